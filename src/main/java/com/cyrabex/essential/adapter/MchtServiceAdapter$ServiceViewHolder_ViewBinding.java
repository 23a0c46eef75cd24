/*
 * Binds and clears the four views of a service list item. The constructor looks up each id in the
 * item view and assigns the result to the holder. unbind sets those fields back to null, so the
 * holder no longer refers to its views.
 */
package com.cyrabex.essential.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrabex.essential.R;

public class MchtServiceAdapter$ServiceViewHolder_ViewBinding implements Unbinder {
  private MchtServiceAdapter.ServiceViewHolder target;

  @UiThread
  public MchtServiceAdapter$ServiceViewHolder_ViewBinding(MchtServiceAdapter.ServiceViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.dvServiceIcon = Utils.findRequiredViewAsType(source, R.id.dv_service_icon, "field 'dvServiceIcon'", SimpleDraweeView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MchtServiceAdapter.ServiceViewHolder target = this.target;
    // A second unbind throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvServiceIcon = null;
    target.tvServiceName = null;
    target.tvTip = null;
    target.llRoot = null;
  }
}
