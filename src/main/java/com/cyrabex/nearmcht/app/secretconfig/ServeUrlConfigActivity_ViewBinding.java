/*
 * Wires ServeUrlConfigActivity's views from a source view. Each required view is looked up by id,
 * cast to its field's type and stored on the activity, and five views also get a listener that
 * calls an activity method. Those five views are kept in this binding so unbind can detach their
 * listeners after nulling the activity's fields. unbind may run once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.cyrabex.nearmcht.app.secretconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.essential.widget.DropEditText;
import com.cyrabex.nearmcht.app.R;
import com.rey.material.widget.CheckBox;

/**
 * Assigns ServeUrlConfigActivity's view fields, click handlers and the checked-change handler from
 * the given source view, and undoes them in unbind.
 */
public class ServeUrlConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated unbind.
   */
  private ServeUrlConfigActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View viewEnvChoose;
  private View viewQtEnvChoose;
  private View viewHttpsVerify;
  private View viewFilterPostForm;
  private View viewRestartApp;

  @UiThread
  public ServeUrlConfigActivity_ViewBinding(ServeUrlConfigActivity target) {
    // Uses the activity's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServeUrlConfigActivity_ViewBinding(final ServeUrlConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source view; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_secret_config_env_choose, "field 'llSecretConfigEnvChoose' and method 'onKeyOffline'");
    target.llSecretConfigEnvChoose = Utils.castView(view, R.id.ll_secret_config_env_choose, "field 'llSecretConfigEnvChoose'", LinearLayout.class);
    viewEnvChoose = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyOffline();
      }
    });
    target.tvSecreteConfigEnvChoose = Utils.findRequiredViewAsType(source, R.id.tv_secrete_config_env_choose, "field 'tvSecreteConfigEnvChoose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_secret_config_qt_env_choose, "field 'llSecretConfigQtEnvChoose' and method 'onKeyOnlineTest'");
    target.llSecretConfigQtEnvChoose = Utils.castView(view, R.id.ll_secret_config_qt_env_choose, "field 'llSecretConfigQtEnvChoose'", LinearLayout.class);
    viewQtEnvChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyOnlineTest();
      }
    });
    // A plain click on the checkbox, not a change of its checked state, calls onKeyOnline.
    view = Utils.findRequiredView(source, R.id.checkbox_https_verify, "field 'cbHttpsVerify' and method 'onKeyOnline'");
    target.cbHttpsVerify = Utils.castView(view, R.id.checkbox_https_verify, "field 'cbHttpsVerify'", CheckBox.class);
    viewHttpsVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyOnline();
      }
    });
    target.tvSecreteConfigQtEnvChoose = Utils.findRequiredViewAsType(source, R.id.tv_secrete_config_qt_env_choose, "field 'tvSecreteConfigQtEnvChoose'", TextView.class);
    // These views only fill fields: each is looked up and cast in one call with no listener, so
    // unbind just nulls them.
    target.dropEditMerchantEnvHaojin = Utils.findRequiredViewAsType(source, R.id.dropedit_merchant_env_haojin, "field 'dropEditMerchantEnvHaojin'", DropEditText.class);
    target.dropEditEnvQt = Utils.findRequiredViewAsType(source, R.id.dropedit_env_qt, "field 'dropEditEnvQt'", DropEditText.class);
    target.detBigMerchant = Utils.findRequiredViewAsType(source, R.id.dropedit_big_merchant, "field 'detBigMerchant'", DropEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_secret_config_restart_app, "field 'tvSecretConfigRestartApp' and method 'onRestartAppClick'");
    target.tvSecretConfigRestartApp = Utils.castView(view, R.id.tv_secret_config_restart_app, "field 'tvSecretConfigRestartApp'", TextView.class);
    viewRestartApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartAppClick();
      }
    });
    // Only a checked-change handler, no field: the view is kept to clear its listener in unbind.
    view = Utils.findRequiredView(source, R.id.cb_filter_post_form, "method 'onCheckFilterPost'");
    viewFilterPostForm = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the new checked state, and fires whenever that state changes, including through
        // setChecked in code.
        target.onCheckFilterPost(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServeUrlConfigActivity target = this.target;
    // Clearing target first makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the activity.
    target.llSecretConfigEnvChoose = null;
    target.tvSecreteConfigEnvChoose = null;
    target.llSecretConfigQtEnvChoose = null;
    target.cbHttpsVerify = null;
    target.tvSecreteConfigQtEnvChoose = null;
    target.dropEditMerchantEnvHaojin = null;
    target.dropEditEnvQt = null;
    target.detBigMerchant = null;
    target.tvSecretConfigRestartApp = null;

    // Each listener captures target, so detaching it removes the view's reference back to the
    // activity.
    viewEnvChoose.setOnClickListener(null);
    viewEnvChoose = null;
    viewQtEnvChoose.setOnClickListener(null);
    viewQtEnvChoose = null;
    viewHttpsVerify.setOnClickListener(null);
    viewHttpsVerify = null;
    viewRestartApp.setOnClickListener(null);
    viewRestartApp = null;
    ((CompoundButton) viewFilterPostForm).setOnCheckedChangeListener(null);
    viewFilterPostForm = null;
  }
}
