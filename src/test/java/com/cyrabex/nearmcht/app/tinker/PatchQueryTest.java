package com.cyrabex.nearmcht.app.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.app.tinker.reporter.PatchQueryListener;
import com.cyrabex.patch.CyrabexPatch;
import com.cyrabex.standin.StandInBackend;
import com.google.gson.JsonObject;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start sets the hot-patch client up and asks the patch server for a patch of this version; the
 * client checks the downloaded file's MD5 and hands it to Tinker; a wrong MD5 is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PatchQueryTest {

    private Application app;
    private StandInBackend backend;
    private final Boolean[] outcome = new Boolean[1];

    @Before
    public void setUp() throws Exception {
        app = StartHarness.startApp();
        CyrabexPatch.getInstance(app).addPatchListener(new PatchQueryListener() {
            @Override
            public void onQueryFailure(Throwable e) {
                outcome[0] = false;
            }

            @Override
            public void onDownloadFailure(Throwable e) {
                outcome[0] = false;
            }

            @Override
            public void onPatchApplied(boolean success) {
                outcome[0] = success;
            }
        });
        // this start's query, to the compiled-in patch server, which isn't reached, ends first
        assertTrue(StartHarness.waitFor(() -> outcome[0] != null, 15000));
        outcome[0] = null;
        backend = StartHarness.pointAtStandIn(app);
        Tinker.with(app).cleanPatch();
        JsonObject patch = new JsonObject();
        patch.addProperty("app_version", "6.9.2");
        patch.addProperty("version", "1");
        patch.addProperty("text", "patch 1 for 6.9.2");
        backend.data.getAsJsonObject("main").add("patch", patch);
    }

    @After
    public void tearDown() {
        Tinker.with(app).cleanPatch();
        backend.stop();
    }

    private void query() throws Exception {
        // the next start, a new process with the compiled-in servers, sets the client up after the
        // saved server settings (the stand-in as hot-fix server) are applied and queries it
        ConstValue.changeEvnToOnline();
        StartHarness.startApp();
        app.onCreate();
        assertTrue(StartHarness.waitFor(() -> outcome[0] != null, 15000));
    }

    @Test
    public void offeredPatchIsDownloadedAndHandedToTinker() throws Exception {
        query();
        assertTrue(outcome[0]);
        File pending = Tinker.with(app).getPendingPatch();
        assertNotNull(pending);
        assertEquals("patch 1 for 6.9.2", new String(Files.readAllBytes(pending.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void patchWithWrongMd5IsRefused() throws Exception {
        backend.data.getAsJsonObject("main").getAsJsonObject("patch").addProperty("md5", "0123456789abcdef");
        query();
        assertEquals(Boolean.FALSE, outcome[0]);
        assertNull(Tinker.with(app).getPendingPatch());
    }
}
