/*
 * Sets up and drives the Fresco image pipeline. init builds the pipeline on the app's OkHttp
 * client, so images are fetched with that client. resizeLoad binds a resized, post-processed image
 * request to a drawee view, and clearCache empties the pipeline's caches. resizeLoad depends on
 * init having run, since Fresco's controller builder requires initialization.
 */
package com.cyrabex.essential.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyrabex.base.lib.network.OkHttp3Creator;

import okhttp3.OkHttpClient;

public class FrescoUtil {

    public static void init(Context context) {
        OkHttpClient client = OkHttp3Creator.instance(context).getOkHttp3Client();
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, client).build();
        // Fresco should be initialized once per process, before any drawee view is inflated or
        // loaded.
        Fresco.initialize(context, config);
    }

    public static void resizeLoad(Uri uri, SimpleDraweeView draweeView,
                                  BasePostprocessor postprocessor,
                                  int width, int height,
                                  BaseControllerListener listener) {
        // ResizeOptions lets the decoder downsample toward the requested size. For example, a
        // 4000x3000 photo requested at 400x300 decodes near 400x300 instead of full size.
        // Auto-rotate applies EXIF orientation, and progressive rendering shows partial JPEG scans
        // as they arrive.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(listener)
                .build();
        draweeView.setController(controller);
    }

    public static void clearCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The null check skips the clear when there is no pipeline. The three calls together empty
        // both memory and disk caches.
        if (imagePipeline != null) {
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();
        }
    }
}
