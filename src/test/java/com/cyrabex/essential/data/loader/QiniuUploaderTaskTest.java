package com.cyrabex.essential.data.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.data.loader.upload.QiniuUploaderTask;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.essential.utils.EnvironmentUtils;
import com.cyrabex.standin.QiniuRoutes;
import com.cyrabex.standin.StandInBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiniuUploaderTaskTest {

    private StandInBackend backend;

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void uploadsWithTheBackendsTokenAndReportsTheImageUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new StandInBackend().start();
        SpManager.getInstance(app).save("haojinServerUrl", backend.url());
        new EnvironmentUtils(app).initCustomChangedEnvironment();
        NetWorkUtil.initNetWork(app, "");

        byte[] content = "shop photo \u0000\u00ff".getBytes("ISO-8859-1");
        File source = new File(app.getCacheDir(), "shop.jpg");
        Files.write(source.toPath(), content);
        QiniuUploaderTask task = new QiniuUploaderTask();
        task.sourceFile(source);
        AtomicReference<Object> outcome = new AtomicReference<>();
        AtomicLong progressTotal = new AtomicLong();
        task.execute(new LoaderTaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
                progressTotal.set(totalSize);
            }

            @Override
            public void onComplete(LoadResult loadResult) {
                outcome.set(loadResult);
            }

            @Override
            public void onError(LoadException cause) {
                outcome.set(cause);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof LoaderTaskCallback.LoadResult);
        JSONObject result = new JSONObject(((LoaderTaskCallback.LoadResult) outcome.get()).getUploadFileResult());
        String key = result.getString(QiniuUploaderTask.RESP_KEY);
        assertArrayEquals(content, QiniuRoutes.STORED.get(key));
        assertEquals(backend.url() + "qiniu/file?key=" + key, result.getString(QiniuUploaderTask.RESP_URL));
        assertTrue(key.startsWith("default_func/default_tag/"));
        // progress counts against the file's own size
        assertEquals(content.length, progressTotal.get());
    }
}
