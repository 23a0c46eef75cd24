/*
 * Butter Knife binding for ScanPayView: the constructor looks up every bound field by id and wires
 * the flash, back and switch-to-QR views to their ScanPayView methods. Those three views are kept
 * so unbind can detach their listeners. unbind clears all fields and throws if it is called twice.
 */
package com.cyrabex.nearmcht.trade.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.nearmcht.trade.R;

public class ScanPayView_ViewBinding implements Unbinder {
  private ScanPayView target;

  private View viewOpenFlash;

  private View viewBack;

  private View viewChange;

  @UiThread
  public ScanPayView_ViewBinding(ScanPayView target) {
    // Binding against the target itself makes its own inflated layout the root for all lookups.
    this(target, target);
  }

  @UiThread
  public ScanPayView_ViewBinding(final ScanPayView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, with the quoted name in the message.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_naviation_title, "field 'tvNavigationTitle'", TextView.class);
    target.capturePreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'capturePreview'", SurfaceView.class);
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    target.captureCropView = Utils.findRequiredViewAsType(source, R.id.capture_crop_view, "field 'captureCropView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_open_flash, "field 'ivOpenFlash' and method 'onClickOpenFlash'");
    target.ivOpenFlash = Utils.castView(view, R.id.iv_open_flash, "field 'ivOpenFlash'", ImageView.class);
    viewOpenFlash = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOpenFlash();
      }
    });
    target.tvMoneySymbol = Utils.findRequiredViewAsType(source, R.id.tv_money_symbol, "field 'tvMoneySymbol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_header_left, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_change_to_qrcode, "method 'onClickChange'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanPayView target = this.target;
    // The target is nulled first, so a second unbind fails here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.capturePreview = null;
    target.captureScanLine = null;
    target.tvAmt = null;
    target.captureCropView = null;
    target.ivOpenFlash = null;
    target.tvMoneySymbol = null;

    // Listeners are removed so that the views no longer hold the cleared target through their
    // click handlers.
    viewOpenFlash.setOnClickListener(null);
    viewOpenFlash = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
