/*
 * Binds SecretConfigModel entries to list rows whose root view must be a TextView. Each row shows
 * the entry's name; tapping it starts the entry's activity class, or shows a not-found toast when
 * that class is null. setData copies the entries into the adapter's own list, so later changes to
 * the caller's list do not show until setData is called again.
 */
package com.cyrabex.nearmcht.app.secretconfig;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.nearmcht.app.R;

import java.util.ArrayList;
import java.util.List;

public class SecretAdapter extends RecyclerView.Adapter<SecretAdapter.ViewHolder> {

    private List<SecretConfigModel> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public SecretAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears before adding, so calling this twice with the same list does not duplicate rows.
     */
    public void setData(List<SecretConfigModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.app_item_secret_config, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView().setText(data.get(position).getName());
        // The listener captures the bind-time position and reads the entry only when tapped. An
        // empty Intent is filled in only when a class is present.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            if (null == data.get(position).getClassType()) {
                ToastUtil.showLong(context, context.getString(R.string.secret_class_type_not_found));
            } else {
                intent.setClass(context, data.get(position).getClassType());
                // Starts from the context given to the constructor, which is the menu activity in
                // AppSecretConfigActivity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The item layout's root must itself be a TextView; any other root makes this throw at
         * bind time.
         */
        private TextView textView() {
            if (itemView instanceof TextView) {
                return (TextView) itemView;
            }
            throw new RuntimeException("什么鬼？");
        }
    }
}
