/*
 * Binds and unbinds the four child views of ScanSurfaceView, in the form ButterKnife looks up by
 * the view's class name.
 */
package com.cyrabex.essential.qrcode.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.essential.R;

public class ScanSurfaceView_ViewBinding implements Unbinder
{
    private ScanSurfaceView target;

    @UiThread
    public ScanSurfaceView_ViewBinding(ScanSurfaceView target)
    {
        // Used when the view binds itself: the view is both the owner of the fields and the root
        // searched for the children.
        this(target, target);
    }

    @UiThread
    public ScanSurfaceView_ViewBinding(ScanSurfaceView target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or, for the typed fields, if the view has
        // another type, so a layout without one of these children fails at bind time.
        target.scanPreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'scanPreview'", SurfaceView.class);
        target.scanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'scanLine'", ImageView.class);
        target.captureCropView = Utils.findRequiredView(source, R.id.capture_crop_view, "field 'captureCropView'");
        target.tvScanHint = Utils.findRequiredViewAsType(source, R.id.tv_scan_hint, "field 'tvScanHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ScanSurfaceView target = this.target;
        // A second unbind throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanPreview = null;
        target.scanLine = null;
        target.captureCropView = null;
        target.tvScanHint = null;
    }
}
