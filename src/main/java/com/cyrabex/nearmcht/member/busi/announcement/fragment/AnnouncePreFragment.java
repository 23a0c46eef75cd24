/*
 * Preview screen for a draft announcement, driven by AnnouncePrePresenter. onAttach injects the
 * presenter from the member component and gives it this view and the host activity as Interaction.
 * onCreate calls create(), onActivityCreated passes the arguments bundle to initArgs, and
 * onDestroy calls destroy(). The presenter then calls back the render, progress and error methods.
 * A tap on the error view retries getPreviewData, and the publish button calls createMarket.
 */
package com.cyrabex.nearmcht.member.busi.announcement.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.announcement.model.AnnounceModel;
import com.cyrabex.nearmcht.member.busi.announcement.presenter.AnnouncePrePresenter;
import com.cyrabex.nearmcht.member.busi.announcement.view.AnnouncePreView;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;

import java.util.List;

import javax.inject.Inject;

/**
 * The announcement as customers will see it, with the publish button.
 */
public class AnnouncePreFragment extends BaseFragment<AnnouncePrePresenter> implements AnnouncePreView {
    /**
     * Filled by inject() in onAttach and null before that, so no presenter call may come earlier.
     */
    @Inject
    AnnouncePrePresenter presenter;

    private TextView contentView;
    private TextView periodView;
    private LinearLayout preShowLayout;
    private TextView errorView;
    private View progressView;

    public static AnnouncePreFragment newInstance(Bundle args) {
        AnnouncePreFragment fragment = new AnnouncePreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to come before setView, because presenter stays null until inject() sets
        // it.
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // The host activity must implement Interaction, or this cast throws ClassCastException.
        presenter.setListener((Interaction) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_announce_pre, container, false);
        contentView = root.findViewById(R.id.member_announce_content);
        periodView = root.findViewById(R.id.member_announce_period);
        preShowLayout = root.findViewById(R.id.member_announce_pre_show);
        errorView = root.findViewById(R.id.member_announce_error);
        progressView = root.findViewById(R.id.member_announce_progress);
        // The error view doubles as the retry button.
        errorView.setOnClickListener(v -> presenter.getPreviewData());
        root.findViewById(R.id.member_announce_publish).setOnClickListener(v -> presenter.createMarket());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initArgs runs here, after onCreateView, so the views it may render into already exist.
        presenter.initArgs(getArguments());
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_announce_preview_title);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void renderPreData(AnnounceModel model) {
        contentView.setText(model.getContent());
        periodView.setText(model.getPeriod());
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rows from scratch: the old rows are removed first, so a null list leaves the
     * layout empty. Each entry becomes one TextView with its title on the first line and its
     * content below.
     */
    @Override
    public void renderPreShow(List<NotifyCouponPreEntity.PreShow> preShows) {
        preShowLayout.removeAllViews();
        if (preShows == null) {
            return;
        }
        for (NotifyCouponPreEntity.PreShow preShow : preShows) {
            TextView row = new TextView(getContext());
            row.setText(preShow.title + "\n" + preShow.content);
            preShowLayout.addView(row);
        }
    }

    @Override
    public void setErrorPageVisible(boolean visible, String msg) {
        // The text is replaced on every call, including calls that hide the view.
        errorView.setText(msg);
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
