/*
 * Binds and unbinds QrcodeScanFragment's scanSurface field, in the form ButterKnife looks up by
 * the fragment's class name. The constructor fails if the layout lacks R.id.scan_surface of type
 * ScanSurfaceView; unbind clears the field and throws if it is called a second time.
 */
package com.cyrabex.essential.qrcode.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.essential.R;

public class QrcodeScanFragment_ViewBinding implements Unbinder
{
    private QrcodeScanFragment target;

    @UiThread
    public QrcodeScanFragment_ViewBinding(QrcodeScanFragment target, View source)
    {
        this.target = target;

        target.scanSurface = Utils.findRequiredViewAsType(source, R.id.scan_surface, "field 'scanSurface'", ScanSurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        QrcodeScanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanSurface = null;
    }
}
