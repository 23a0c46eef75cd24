/*
 * Connects SecretConfigActivity to its layout. The constructor looks up each required id in a
 * source view, casts it to the declared field type and stores it in the activity's field. For
 * click-bound ids it also attaches a DebouncingOnClickListener that calls the matching activity
 * method. It keeps each clicked view so unbind can detach the listener later. unbind clears the
 * target, the fields and the listeners, and a second call throws.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.nearmcht.person.R;

public class SecretConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SecretConfigActivity target;

  /**
   * One field per click-bound id, held only so unbind can detach its listener.
   */
  private View viewActivityJump;
  private View viewUiTest;
  private View viewWebViewScan;
  private View viewWebViewOpen;
  private View viewUploadLog;
  private View viewDelExpiredLog;
  private View viewSendSystemPush;
  private View viewSendDataPush;
  private View viewLanguageSet;
  private View viewTtsTest;
  private View viewAppParamConfig;
  private View viewDeviceInfo;
  private View viewChooseHttpsCert;

  @UiThread
  public SecretConfigActivity_ViewBinding(SecretConfigActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretConfigActivity_ViewBinding(final SecretConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, putting
    // the description string in the message.
    target.tvSecretConfigTestEnvSet = Utils.findRequiredViewAsType(source, R.id.tv_secret_config_test_env_set, "field 'tvSecretConfigTestEnvSet'", TextView.class);
    target.llPartBankcardInfo = Utils.findRequiredViewAsType(source, R.id.ll_part_bankcard_info, "field 'llPartBankcardInfo'", LinearLayout.class);
    target.tvAppInfo = Utils.findRequiredViewAsType(source, R.id.tv_app_info, "field 'tvAppInfo'", TextView.class);
    // This id is bound twice: as a field (checked by castView) and as the source of a click that
    // calls onActivityJump.
    view = Utils.findRequiredView(source, R.id.rl_activity_jump, "field 'rlActivityJump' and method 'onActivityJump'");
    target.rlActivityJump = Utils.castView(view, R.id.rl_activity_jump, "field 'rlActivityJump'", RelativeLayout.class);
    viewActivityJump = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click's
    // re-enable post has run, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityJump();
      }
    });
    target.rlAppInfo = Utils.findRequiredViewAsType(source, R.id.rl_app_info, "field 'rlAppInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_ui_test, "field 'rlUiTest' and method 'onUiComponentTest'");
    target.rlUiTest = Utils.castView(view, R.id.rl_ui_test, "field 'rlUiTest'", RelativeLayout.class);
    viewUiTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUiComponentTest();
      }
    });
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_webview_url, "field 'etUrl'", EditText.class);
    // Bound only for its click method, so no activity field is assigned for this id.
    view = Utils.findRequiredView(source, R.id.iv_webview_scan, "method 'onClickWebViewScan'");
    viewWebViewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWebViewScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_webview_open, "method 'onClickWebViewOpen'");
    viewWebViewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWebViewOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upload_log, "method 'onClickUploadLog'");
    viewUploadLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_del_expired_log, "method 'onClickDelLog'");
    viewDelExpiredLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_system_push, "method 'onClickSendSystemPushBtn'");
    viewSendSystemPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendSystemPushBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_data_push, "method 'onClickSendDataPushBtn'");
    viewSendDataPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendDataPushBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_activity_language, "method 'onClickLanguageSet'");
    viewLanguageSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguageSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tts_test, "method 'onClickTtsTest'");
    viewTtsTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTtsTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_app_param_config, "method 'onClickAppParamConfig'");
    viewAppParamConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAppParamConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_info, "method 'onClickGetDeviceInfo'");
    viewDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetDeviceInfo();
      }
    });
    // The handler name must match the activity method exactly, spelling included, because it is
    // called directly below.
    view = Utils.findRequiredView(source, R.id.rl_choose_https_cert, "method 'onClickChooseHtppsCert'");
    viewChooseHttpsCert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseHtppsCert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretConfigActivity target = this.target;
    // Guards against unbinding twice; the target is cleared first so any later call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.tvSecretConfigTestEnvSet = null;
    target.llPartBankcardInfo = null;
    target.tvAppInfo = null;
    target.rlActivityJump = null;
    target.rlAppInfo = null;
    target.rlUiTest = null;
    target.etUrl = null;

    // Removing each listener drops the anonymous listener's reference to the target before the
    // view field is cleared.
    viewActivityJump.setOnClickListener(null);
    viewActivityJump = null;
    viewUiTest.setOnClickListener(null);
    viewUiTest = null;
    viewWebViewScan.setOnClickListener(null);
    viewWebViewScan = null;
    viewWebViewOpen.setOnClickListener(null);
    viewWebViewOpen = null;
    viewUploadLog.setOnClickListener(null);
    viewUploadLog = null;
    viewDelExpiredLog.setOnClickListener(null);
    viewDelExpiredLog = null;
    viewSendSystemPush.setOnClickListener(null);
    viewSendSystemPush = null;
    viewSendDataPush.setOnClickListener(null);
    viewSendDataPush = null;
    viewLanguageSet.setOnClickListener(null);
    viewLanguageSet = null;
    viewTtsTest.setOnClickListener(null);
    viewTtsTest = null;
    viewAppParamConfig.setOnClickListener(null);
    viewAppParamConfig = null;
    viewDeviceInfo.setOnClickListener(null);
    viewDeviceInfo = null;
    viewChooseHttpsCert.setOnClickListener(null);
    viewChooseHttpsCert = null;
  }
}
