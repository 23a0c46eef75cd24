/*
 * Shows a list of service entries in a RecyclerView, where each row gets an icon loaded from a
 * URI, a name and an optional recommendation tip. notifyDataChanged stores the new list and
 * redraws every row; until it is called, the item count is zero. Clicking a row hides its tip and
 * reports the bound position to the listener.
 */
package com.cyrabex.essential.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrabex.essential.R;
import com.cyrabex.essential.R2;
import com.cyrabex.essential.model.MchtServiceModel;

import java.util.List;

public class MchtServiceAdapter extends RecyclerView.Adapter<MchtServiceAdapter.ServiceViewHolder> {

    private Context context;
    private List<MchtServiceModel> models;
    private MchtServiceClickListener clickListener;

    public MchtServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself; a null list empties the view.
     */
    public void notifyDataChanged(List<MchtServiceModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void setClickListener(MchtServiceClickListener listener) {
        clickListener = listener;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Skips binding when the position lies beyond the current list.
        if (position < models.size()) {
            MchtServiceModel model = models.get(holder.getAdapterPosition());
            holder.dvServiceIcon.setImageURI(Uri.parse(model.getIcon()));
            holder.tvServiceName.setText(model.getName());
            // The tip shows only when the flag is set and the text is non-empty. Every other case
            // must set GONE, because a recycled holder may still be showing an earlier row's tip.
            if (model.isHasRecommendView()) {
                String tip = model.getRecommendText();
                if (!TextUtils.isEmpty(tip)) {
                    holder.tvTip.setText(tip);
                    holder.tvTip.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTip.setVisibility(View.GONE);
                }
            } else {
                holder.tvTip.setVisibility(View.GONE);
            }

            // Each bind replaces the row's previous listener, and the listener reports the
            // position given at bind time.
            holder.llRoot.setOnClickListener(view -> {
                holder.tvTip.setVisibility(View.GONE);
                if (clickListener != null) {
                    clickListener.onItemClick(position, view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.dv_service_icon)
        SimpleDraweeView dvServiceIcon;
        @BindView(R2.id.tv_service_name)
        TextView tvServiceName;
        @BindView(R2.id.tv_tip)
        TextView tvTip;
        @BindView(R2.id.ll_root)
        ConstraintLayout llRoot;

        ServiceViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the item view.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface MchtServiceClickListener {
        void onItemClick(int position, View view);
    }
}
