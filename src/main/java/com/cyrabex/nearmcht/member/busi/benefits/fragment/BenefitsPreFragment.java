/*
 * Preview of the member card for the benefit text given, driven by BenefitsPrePresenter. onAttach
 * injects the presenter and hands it this view and the host activity as Interaction.
 * onActivityCreated passes the arguments bundle to init once the views exist, and onDestroy calls
 * destroy(). The presenter fills the card through renderPreData, and the publish button calls
 * publish().
 */
package com.cyrabex.nearmcht.member.busi.benefits.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.BenefitsPrePresenter;
import com.cyrabex.nearmcht.member.busi.benefits.view.BenefitsPreView;

import javax.inject.Inject;

/** The member card with the benefit text as members will see it, and the publish button. */
public class BenefitsPreFragment extends BaseFragment<BenefitsPrePresenter> implements BenefitsPreView {
    @Inject
    BenefitsPrePresenter presenter;

    private TextView lifeView;
    private TextView titleView;
    private TextView descView;

    public static BenefitsPreFragment newInstance(Bundle args) {
        BenefitsPreFragment fragment = new BenefitsPreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come before setView, because presenter stays null until inject() sets it.
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // The host activity must implement Interaction, or this cast throws ClassCastException.
        presenter.setInteraction((Interaction) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_benefits_pre, container, false);
        lifeView = root.findViewById(R.id.member_benefits_life);
        titleView = root.findViewById(R.id.member_benefits_title);
        descView = root.findViewById(R.id.member_benefits_desc);
        root.findViewById(R.id.member_benefits_publish).setOnClickListener(v -> presenter.publish());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after onCreateView, so renderPreData can write into the three views found
        // there.
        presenter.init(getArguments());
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_benefits_preview_title);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void renderPreData(String life, String title, String desc) {
        lifeView.setText(life);
        titleView.setText(title);
        descView.setText(desc);
    }
}
