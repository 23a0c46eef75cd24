/*
 * Runs ClientStat's event recording and upload inside the app environment that TradeTestEnv
 * builds, with its server at a local StandInBackend. Each upload the server receives is appended
 * as one string to the backend's "stat_uploads" JSON array. The tests cover three things: an event
 * recorded when a screen opens, event files kept on disk when upload fails and deleted once the
 * server accepts them, and the single periodic upload job. tearDown stops the environment after
 * each test.
 */
package com.cyrabex.clientstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.cyrabex.clientstat.upload.UploadJobService;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.trade.TradeTestEnv;
import com.cyrabex.nearmcht.trade.activity.AcquiringActivity;
import com.cyrabex.standin.StandInBackend;
import com.cyrabex.standin.StatRoutes;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The app's start (GlobalApplicationLike, via TradeTestEnv) joins NearStatistic to ClientStat and
 * points its upload at the saved server setting, here the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientStatTest {

    private TradeTestEnv env;
    private StandInBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        env = new TradeTestEnv();
        backend = env.backend;
        app = env.app;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Read fresh on every call, so the count reflects all uploads received so far.
     */
    private JsonArray uploads() {
        return backend.data.getAsJsonArray("stat_uploads");
    }

    @Test
    public void openingTheCollectMoneyScreenRecordsItsEvent() {
        // Taking the activity through its setup lifecycle is what records its page event;
        // uploadEventFiles returns true when the server accepts the files.
        Robolectric.buildActivity(AcquiringActivity.class).setup();
        assertTrue(ClientStat.getInstance().uploadEventFiles(app));
        assertEquals(1, uploads().size());
        String line = null;
        // An upload body holds one JSON event per line. The test picks the START_COLLECTION_PAGE
        // line and checks that it carries a "role" field.
        for (String l : uploads().get(0).getAsString().split("\n")) {
            if (l.startsWith("{\"event\":\"START_COLLECTION_PAGE\"")) {
                line = l;
            }
        }
        assertTrue(line != null && line.contains("\"role\""));
        // After a successful upload no event files are left to send.
        assertTrue(ClientStat.getInstance().getEventFiles(app).isEmpty());
    }

    @Test
    public void eachFileIsSentOnceAndKeptUntilTheServerTakesIt() {
        // The app start pointed the upload at the backend URL plus StatRoutes.PATH; this config is
        // saved to restore later.
        ClientStat.Config good = ClientStat.getInstance().getConfig();
        assertEquals(backend.url() + StatRoutes.PATH, good.getServerUrl());
        // Re-init with a path the server has no route for, so the upload fails, returns false and
        // leaves the event file on disk.
        ClientStat.getInstance().init(app, new ClientStat.Config(backend.url() + "no-stat-server-here"));
        NearStatistic.onSdkEvent(app, "first");
        assertFalse(ClientStat.getInstance().uploadEventFiles(app));
        List<File> kept = ClientStat.getInstance().getEventFiles(app);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).exists());

        // Back on the good config, one upload call sends both the kept file and the newer one.
        // That is why the count is 2: the first holds "first", the second only "second".
        ClientStat.getInstance().init(app, good);
        NearStatistic.onSdkEvent(app, "second");
        assertTrue(ClientStat.getInstance().uploadEventFiles(app));
        assertEquals(2, uploads().size());
        assertTrue(uploads().get(0).getAsString().contains("\"first\""));
        assertFalse(uploads().get(1).getAsString().contains("\"first\""));
        assertTrue(uploads().get(1).getAsString().contains("\"second\""));
        // The file kept after the failed attempt is deleted once the server has taken it.
        assertFalse(kept.get(0).exists());
        assertTrue(ClientStat.getInstance().getEventFiles(app).isEmpty());
    }

    @Test
    public void uploadJobIsScheduledOnceWithItsPeriod() {
        // Two events are recorded, yet only one job may be pending, so recording an event does not
        // add a duplicate job.
        NearStatistic.onSdkEvent(app, "a");
        NearStatistic.onSdkEvent(app, "b");
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        // The job has id 250, repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms and runs
        // UploadJobService.
        assertEquals(250, job.getId());
        assertTrue(job.isPeriodic());
        assertEquals(24L * 60 * 60 * 1000, job.getIntervalMillis());
        assertEquals(UploadJobService.class.getName(), job.getService().getClassName());
    }
}
