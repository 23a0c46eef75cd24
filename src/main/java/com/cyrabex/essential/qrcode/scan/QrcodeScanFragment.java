/*
 * Hosts a ScanSurfaceView inside a fragment, forwards the fragment lifecycle to it and turns
 * decoded results into a call to the abstract onScanResult. The view is bound in onCreateView,
 * given its drawables and this fragment as listener in onActivityCreated, resumed in onResume, and
 * both paused and shut down in onPause. onDestroyView unbinds it and leaves scanSurface null,
 * which the later null checks allow for. A decode without a payload, or a failed redeem, restarts
 * the preview after 200 ms so scanning goes on without user action.
 */
package com.cyrabex.essential.qrcode.scan;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrabex.essential.R;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.ui.BaseFragment;

public abstract class QrcodeScanFragment<M extends BasePresenter>
        extends BaseFragment<M>
        implements QrcodeScanView, ScanSurfaceView.ScanSuccessListener
{
    @BindView(R.id.scan_surface)
    ScanSurfaceView scanSurface;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    )
    {
        View v = inflater.inflate(R.layout.common_qrcode_scan, container, false);
        // The returned Unbinder is kept so onDestroyView can clear scanSurface again.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initScanSurface();
        // Registered before onResume starts the camera, so the first decode already has a
        // listener.
        scanSurface.setScanSuccessListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        scanSurface.onResume();
    }

    protected void setScanHint(int hintResId)
    {
        scanSurface.setScanHint(hintResId);
    }

    private void initScanSurface()
    {
        scanSurface.setScanBackgroundResource(R.drawable.qr_scaner);
        scanSurface.setScanLineSource(R.drawable.qr_scan_line);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (scanSurface != null) {
            scanSurface.onPause();
            scanSurface.onDestroy();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onScanSuccess(Message message)
    {
        // A message without a payload gives no result: the preview restarts in 200 ms instead of
        // onScanResult being called.
        if (message.obj != null) {
            onScanResult(message.obj.toString());
        } else if (scanSurface != null) {
            scanSurface.restartPreviewAfterDelay(200);
        }
    }

    @Override
    public void redeemSuc()
    {
    }

    @Override
    public void redeemFail()
    {
        if (scanSurface != null) {
            scanSurface.restartPreviewAfterDelay(200);
        }
    }

    public abstract void onScanResult(String result);

}
