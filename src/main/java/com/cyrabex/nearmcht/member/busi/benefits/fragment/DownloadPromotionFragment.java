/*
 * Shows a promotion address passed in the arguments and lets a tap on the save button ask the
 * injected presenter to download it. Injection happens in onAttach. The address is read once in
 * onCreateView and captured by the click listener, and the presenter is destroyed with the
 * fragment.
 */
package com.cyrabex.nearmcht.member.busi.benefits.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.DownloadPromotionPresenter;
import com.cyrabex.nearmcht.member.busi.benefits.view.DownloadPromotionView;

import javax.inject.Inject;

/** A promotion image (by its address) that the merchant can save to the gallery. */
public class DownloadPromotionFragment extends BaseFragment<DownloadPromotionPresenter>
        implements DownloadPromotionView {
    /**
     * Bundle key that callers must use for the address; onCreateView reads it back with the same
     * key.
     */
    public static final String ARG_URL = "promotion_url";

    @Inject
    DownloadPromotionPresenter presenter;

    public static DownloadPromotionFragment newInstance(Bundle args) {
        DownloadPromotionFragment fragment = new DownloadPromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting here, before onCreateView, means presenter is set by the time the save
        // listener can fire.
        MemberApplication.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_download_promotion, container, false);
        // Missing arguments or a missing key give a null address, which shows as blank text and is
        // still what a tap passes on.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        ((TextView) root.findViewById(R.id.member_promotion_url)).setText(url);
        root.findViewById(R.id.member_promotion_save).setOnClickListener(v -> presenter.downloadPromotion(this, url));
        return root;
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
