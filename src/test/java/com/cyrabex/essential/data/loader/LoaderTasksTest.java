package com.cyrabex.essential.data.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.data.loader.download.OkHttpDLTask;
import com.cyrabex.essential.data.loader.upload.QFImageUploaderTask;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.essential.utils.EnvironmentUtils;
import com.cyrabex.standin.FeatureRoutes;
import com.cyrabex.standin.StandInBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderTasksTest {

    private Application app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new StandInBackend().start();
        SpManager.getInstance(app).save("qtServerUrl", backend.url());
        new EnvironmentUtils(app).initCustomChangedEnvironment();
        NetWorkUtil.initNetWork(app, "");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void uploadIsStoredAndDownloadsBackToAFile() throws Exception {
        byte[] content = "receipt image bytes \u0000\u00ff".getBytes("ISO-8859-1");
        File source = new File(app.getCacheDir(), "receipt.png");
        Files.write(source.toPath(), content);

        QFImageUploaderTask upload = new QFImageUploaderTask(app);
        upload.sourceFile(source);
        JSONObject answer = new JSONObject(upload.execute().getUploadFileResult());
        assertEquals("0000", answer.getString("respcd"));
        JSONObject data = answer.getJSONObject("data");
        assertArrayEquals(content, FeatureRoutes.UPLOADS.get(data.getString("name")));

        File dir = new File(app.getCacheDir(), "downloads");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        OkHttpDLTask download = new OkHttpDLTask(app);
        download.downloadUrl(data.getString("url")).storeFileDir(dir.getAbsolutePath()).storeFileName("copy.png");
        LoaderTaskCallback.LoadResult result = download.execute();
        assertEquals(new File(dir, "copy.png").getAbsolutePath(), result.getDownloadFilePath());
        assertArrayEquals(content, Files.readAllBytes(new File(result.getDownloadFilePath()).toPath()));
    }

    @Test
    public void asyncDownloadReportsOnTheCallersLooperAndFailuresAreErrors() throws Exception {
        FeatureRoutes.UPLOADS.put("menu.txt", "menu".getBytes("UTF-8"));
        File dir = new File(app.getCacheDir(), "async");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        List<String> events = new ArrayList<>();
        LoaderTaskCallback callback = new LoaderTaskCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
                events.add("progress " + currentSize + "/" + totalSize);
            }

            @Override
            public void onComplete(LoadResult loadResult) {
                events.add("complete " + loadResult.getDownloadFilePath());
            }

            @Override
            public void onError(LoadException cause) {
                events.add("error");
            }
        };
        new OkHttpDLTask(app).downloadUrl(backend.url() + "mchnt/tool/upload/file?name=menu.txt")
                .storeFileDir(dir.getAbsolutePath()).storeFileName("menu.txt").execute(callback);
        waitFor(events, "complete " + new File(dir, "menu.txt").getAbsolutePath());
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress 4/4"));

        // A missing file (the server answers 404) ends in onError, not in a file.
        events.clear();
        new OkHttpDLTask(app).downloadUrl(backend.url() + "no/such/file")
                .storeFileDir(dir.getAbsolutePath()).storeFileName("missing.txt").execute(callback);
        waitFor(events, "error");

        // An upload of a file that is not there fails before any request.
        events.clear();
        QFImageUploaderTask upload = new QFImageUploaderTask(app);
        upload.sourceFile(new File(dir, "not-there.png"));
        upload.execute(callback);
        assertEquals("[error]", events.toString());
        try {
            new OkHttpDLTask(app).downloadUrl(backend.url() + "no/such/file").execute();
            fail("a 404 download must throw");
        } catch (LoadException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    private static void waitFor(List<String> events, String last) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!events.contains(last) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events + " lacks " + last, events.contains(last));
    }
}
