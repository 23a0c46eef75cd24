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
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiniuUploaderTaskTest {

    private StandInBackend backend;
    private Field managerField;
    private Object appManager;

    @After
    public void tearDown() throws Exception {
        if (managerField != null) {
            managerField.set(null, appManager);
        }
        backend.stop();
    }

    @Test
    public void uploadsWithTheBackendsTokenAndReportsTheImageUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new StandInBackend().start();
        SpManager.getInstance(app).save("haojinServerUrl", backend.url());
        new EnvironmentUtils(app).initCustomChangedEnvironment();
        NetWorkUtil.initNetWork(app, "");
        // Only the test points the SDK at the stand-in cloud; the app keeps Qiniu's own hosts.
        managerField = QiniuUploaderTask.class.getDeclaredField("uploadManager");
        managerField.setAccessible(true);
        appManager = managerField.get(null);
        String host = backend.url().replace("http://", "") + "qiniu/upload";
        managerField.set(null, new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host})).useHttps(false).build()));

        byte[] content = "shop photo \u0000\u00ff".getBytes("ISO-8859-1");
        File source = new File(app.getCacheDir(), "shop.jpg");
        Files.write(source.toPath(), content);
        QiniuUploaderTask task = new QiniuUploaderTask();
        task.sourceFile(source);
        AtomicReference<Object> outcome = new AtomicReference<>();
        task.execute(new LoaderTaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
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
    }
}
