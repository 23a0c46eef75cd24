/*
 * Runs the log library end to end under Robolectric. Tests log lines, fire the upload alarm by
 * hand, and the backend started per test records each received upload in its "log_uploads" array.
 * setUp sends log files to a temporary folder and points the server settings at the backend.
 * tearDown puts the changed LogConfig fields back. Logging and uploads run on the log executor, so
 * each test drains it before checking files or uploads.
 */
package com.cyrabex.base.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cyrabex.base.lib.exception.NearFabric;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.secretconfig.SecretConfigActivity;
import com.cyrabex.standin.LogRoutes;
import com.cyrabex.standin.StandInBackend;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInBackend backend;
    private Application app;
    /**
     * These static LogConfig values are changed by tests and restored in tearDown.
     */
    private String savedDir;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend().start();
        app = RuntimeEnvironment.getApplication();
        savedDir = LogConfig.LogCacheDir;
        savedUrl = LogConfig.LogUploadUrl2;
        // A new temporary folder per test means each test starts with no log files.
        LogConfig.LogCacheDir = folder.getRoot().getAbsolutePath();
        // the log server is reached through the saved server settings
        SpManager.getInstance(app).save("qtServerUrl", backend.url());
        GlobalApplicationLike.initServerApiUrl(app);
    }

    @After
    public void tearDown() {
        LogConfig.LogCacheDir = savedDir;
        LogConfig.LogUploadUrl2 = savedUrl;
        backend.stop();
    }

    /** Waits until the log executor has run everything queued so far. */
    private static void drain() throws Exception {
        // The 30-second cap on get makes a stuck executor fail the test with a timeout instead of
        // hanging it.
        AsyncTaskExecutors.executeTask(() -> { }).get(30, TimeUnit.SECONDS);
    }

    private void fireAlarm() throws Exception {
        // Calls the receiver directly with the alarm's action instead of waiting for AlarmManager,
        // then drains so the work it queued is done.
        new AlarmTaskReceiver().onReceive(app, new Intent(AlarmTaskReceiver.ACTION_LOG_TASK));
        drain();
    }

    private JsonArray uploads() {
        return backend.data.getAsJsonArray("log_uploads");
    }

    @Test
    public void initSetsTheRepeatingUploadAlarm() {
        NearFabric.initFabric(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // init schedules one repeating alarm, with LogUploadPeriod as its interval and
        // ACTION_LOG_TASK as its intent action.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(LogConfig.LogUploadPeriod, alarm.getIntervalMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmTaskReceiver.ACTION_LOG_TASK, intent.getAction());

        NearFabric.initFabric(app);
        // A second init still leaves one alarm, and releaseRes cancels it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        CyrabexLogLibrary.getInstance().releaseRes(app);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmUploadsTheLogAndDeletesWhatTheServerTook() throws Exception {
        NearFabric.setUserId("10001");
        NearFabric.logException(new IllegalStateException("boom"));
        CyrabexLogLibrary.getInstance().log("second line");
        drain();
        assertTrue(LogFileManager.getInstance().getLogFile().exists());

        fireAlarm();

        assertEquals(1, uploads().size());
        JsonArray lines = uploads().get(0).getAsJsonArray();
        assertEquals(2, lines.size());
        // Both lines go in one upload in logged order, and the exception line carries the user id
        // set beforehand.
        assertTrue(lines.get(0).getAsString().contains("exception user:10001 java.lang.IllegalStateException: boom"));
        assertTrue(lines.get(1).getAsString().endsWith(" second line"));
        // After a successful upload, neither the current log nor any waiting file is left.
        assertFalse(LogFileManager.getInstance().getLogFile().exists());
        assertTrue(LogFileManager.getInstance().getWaitingLogFiles().isEmpty());

        // nothing new: nothing is sent
        fireAlarm();
        assertEquals(1, uploads().size());
    }

    @Test
    public void postStringSendsItsContentToTheUploadServer() {
        // The text is sent as is, and the backend records it as one string.
        assertNotNull(new HttpEngine().postString("one log line"));
        assertEquals("one log line", uploads().get(0).getAsString());
    }

    @Test
    public void aGzippedAnswerIsReadWhole() {
        String answer = "{\"respcd\":\"0000\"}";
        // This route answers with a gzip body and the matching Content-Encoding header, so
        // postString must return the unpacked text.
        backend.route("/gzipped", request -> {
            request.responseHeaders.put("Content-Encoding", "gzip");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(answer.getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        });
        // postString posts to LogUploadUrl, so pointing that field at the gzip route is enough.
        LogConfig.LogUploadUrl = backend.url() + "gzipped";
        assertEquals(answer, new HttpEngine().postString("one log line"));
    }

    @Test
    public void aFullLogFileIsHandedOverAndNothingIsDropped() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Each line is 1000 'x' characters plus its index, 1001 in all, and eight such lines
            // force one handover of the current file.
            CyrabexLogLibrary.getInstance().log(new String(new char[1000]).replace('\0', 'x') + i);
        }
        drain();
        List<File> waiting = LogFileManager.getInstance().getWaitingLogFiles();
        assertEquals(1, waiting.size());
        // The lines in the waiting file and the new current file add up to all eight, so none are
        // lost at the switch.
        assertEquals(8, Files.readAllLines(waiting.get(0).toPath()).size()
                + Files.readAllLines(LogFileManager.getInstance().getLogFile().toPath()).size());
    }

    @Test
    public void failedUploadWaitsAndExpiredLogsAreCleaned() throws Exception {
        // No route answers this path, so uploads fail and the log stays on the device.
        LogConfig.LogUploadUrl2 = backend.url() + "no-log-server-here";
        CyrabexLogLibrary.getInstance().log("kept line");
        drain();
        fireAlarm();
        List<File> waiting = LogFileManager.getInstance().getWaitingLogFiles();
        assertEquals(1, waiting.size());

        // the manual upload of the secret settings screen reports the failure
        CyrabexLogLibrary.getInstance().log("current");
        drain();
        assertFalse(LogUploadManager.uploadLogFile(LogFileManager.getInstance().getLogFile()).isUploadSuccess());

        File old = waiting.get(0);
        // Backdating the file one day past LogExpirePeriod makes the next alarm delete it as
        // expired.
        assertTrue(old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(LogConfig.LogExpirePeriod + 1)));
        fireAlarm();
        List<File> left = LogFileManager.getInstance().getWaitingLogFiles();
        assertFalse(left.contains(old));
        // One younger waiting file is left.
        assertEquals(1, left.size());

        // a one-off library with a 1-day expiry keeps what is younger than a day
        AsyncTaskExecutors.executeTask(new com.cyrabex.base.lib.log.task.CleanExpireLogFileTask(app, new CyrabexLogLibrary.Builder().expirePeriod(1).build()));
        drain();
        // The remaining file is under a day old, so this cleanup keeps it.
        assertEquals(1, LogFileManager.getInstance().getWaitingLogFiles().size());

        // With a working route, the next alarm sends the waiting log as one upload and empties the
        // waiting list.
        LogConfig.LogUploadUrl2 = backend.url() + LogRoutes.PATH_ANALYSIS;
        fireAlarm();
        assertNotNull(uploads());
        assertEquals(1, uploads().size());
        assertTrue(LogFileManager.getInstance().getWaitingLogFiles().isEmpty());
    }

    @Test
    public void theSecretSettingsScreenToastsAFailedManualUpload() throws Exception {
        LogConfig.LogUploadUrl2 = backend.url() + "no-log-server-here";
        CyrabexLogLibrary.getInstance().log("current");
        drain();
        SecretConfigActivity screen = Robolectric.buildActivity(SecretConfigActivity.class).setup().get();
        screen.findViewById(com.cyrabex.nearmcht.person.R.id.rl_upload_log).performClick();
        // Waits until the latest toast shows the upload-failure text.
        assertTrue(StandInSession.await(() -> "日志文件上传失败！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
