/*
 * Second step of changing the settlement card. initView shows the holder's name and card number
 * from the arguments, looks up the card's head bank through the register repository and stores its
 * name. submit then checks the bank, the reserved mobile and, when the arguments ask for it, the
 * card photo kept by BankCardChangeInfoPresenter. If there is a photo, it is uploaded first and
 * the address from the upload answer is sent; otherwise an empty string is sent. A successful
 * change brings MyBankCardActivity back to the front and closes this screen.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyrabex.base.lib.utils.UriUtil;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.cyrabex.essential.data.loader.upload.QiniuUploaderTask;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.presenter.BankCardChangeInfoPresenter;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardActivity;
import com.cyrabex.nearmcht.register.data.entity.BankCardInfo;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * 换卡信息: the bank is looked up from the new card number, the reserved mobile typed (and, when the
 * upload is asked for, a photo of the card picked and uploaded); the change is then sent and the bank card
 * screen shown again.
 */
public class BankCardChangeInfoFragment extends PersonFragment<BankCardChangeInfoPresenter>
        implements BankCardChangeInfoPresenter.View {

    /**
     * Argument keys: getInstance writes them, and initView, submit and send read them back.
     */
    private static final String ARG_UPLOAD_PIC = "upload_pic";
    private static final String ARG_ACCOUNT_TYPE = "account_type";
    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_ACCOUNT_BANK = "account_bank";

    private BankCardChangeInfoPresenter presenter;
    private View root;
    /**
     * Stays null until the bank lookup finds a record; submit refuses to send while it is null.
     */
    private String headBankName;

    /** account is the holder's name, accountBank the card number. */
    public static BankCardChangeInfoFragment getInstance(boolean uploadPicPermit, int accountType, String account,
                                                         String accountBank) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_UPLOAD_PIC, uploadPicPermit);
        args.putInt(ARG_ACCOUNT_TYPE, accountType);
        args.putString(ARG_ACCOUNT, account);
        args.putString(ARG_ACCOUNT_BANK, accountBank);
        BankCardChangeInfoFragment fragment = new BankCardChangeInfoFragment();
        fragment.setArguments(args);
        // Set on this instance only. A fragment the system recreates has a null presenter, which
        // initView replaces with a fresh one that holds no picked photo.
        fragment.presenter = new BankCardChangeInfoPresenter(fragment);
        return fragment;
    }

    /**
     * Lets the host activity forward its activity result to handleActivityResult, since the picker
     * is started through the activity.
     */
    public BankCardChangeInfoPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_bank_info;
    }

    @Override
    protected void initView(View root) {
        this.root = root;
        if (presenter == null) {
            presenter = new BankCardChangeInfoPresenter(this);
        }
        // pickCardPhoto starts the picker through this host, so the interaction is set before any
        // click can reach it.
        presenter.setInteraction((BaseActivity) getActivity());
        setScreenTitle(R.string.person_bank_info_title);
        Bundle args = getArguments();
        String card = args.getString(ARG_ACCOUNT_BANK);
        setText(root, R.id.tv_info_user, args.getString(ARG_ACCOUNT));
        setText(root, R.id.tv_info_card, card);
        // The photo button is hidden unless uploadPicPermit was true, so otherwise no photo can be
        // picked.
        root.findViewById(R.id.btn_info_photo).setVisibility(args.getBoolean(ARG_UPLOAD_PIC) ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.btn_info_photo).setOnClickListener(v -> presenter.pickCardPhoto());
        root.findViewById(R.id.btn_info_submit).setOnClickListener(v -> submit());
        // Only the first record's head bank name is used; a null answer or an empty record list
        // leaves headBankName null and shows the unknown-bank toast.
        request(component().registerRepository().getBankInfoByAccount(card), info -> {
            List<BankCardInfo.RecordsEntity> records = info == null ? null : info.getRecords();
            if (records == null || records.isEmpty()) {
                showToast(getString(R.string.person_bank_unknown));
            } else {
                headBankName = records.get(0).getHeadbankname();
                setText(root, R.id.tv_info_bank, headBankName);
            }
        });
    }

    @Override
    public void showCardPhoto(Uri photo) {
        ((ImageView) root.findViewById(R.id.iv_info_photo)).setImageURI(photo);
    }

    private void submit() {
        Bundle args = getArguments();
        // The checks run in order (bank known, mobile filled, photo present when required), and
        // each failure stops with its own message.
        if (headBankName == null) {
            showToast(getString(R.string.person_bank_unknown));
            return;
        }
        if (!required(root, R.id.et_info_mobile, R.string.person_bank_mobile_empty)) {
            return;
        }
        if (args.getBoolean(ARG_UPLOAD_PIC) && presenter.getCardPhoto() == null) {
            showToast(getString(R.string.person_bank_photo_empty));
            return;
        }
        // Reached without a photo only when none is required; the change then goes out with an
        // empty photo address.
        if (presenter.getCardPhoto() == null) {
            send("");
            return;
        }
        // the picked photo goes to the upload host; the change sends the address the upload answers
        showLoading();
        // UriUtil.getPath turns the picked content Uri into a file path for the uploader.
        new QiniuUploaderTask().sourceFilePath(UriUtil.getPath(getContext(), presenter.getCardPhoto()))
                .execute(new LoaderTaskCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize) {
                    }

                    @Override
                    public void onComplete(LoadResult loadResult) {
                        hideLoading();
                        // The upload answer is parsed as a JSON object, and its
                        // QiniuUploaderTask.RESP_URL field becomes the card photo value sent with
                        // the change.
                        send(new JsonParser().parse(loadResult.getUploadFileResult()).getAsJsonObject()
                                .get(QiniuUploaderTask.RESP_URL).getAsString());
                    }

                    @Override
                    public void onError(LoadException cause) {
                        // On upload failure nothing is sent; submitting again repeats the whole
                        // upload.
                        hideLoading();
                        showToast(getString(R.string.person_bank_photo_upload_failed));
                    }
                });
    }

    private void send(String photo) {
        Bundle args = getArguments();
        // The argument order matches changeBankInfo: type, holder name, card number, head bank,
        // mobile, photo. The mobile is read at send time, so after an upload it reflects any edit
        // made in the meantime.
        request(component().personRepository().changeBankInfo(args.getInt(ARG_ACCOUNT_TYPE), args.getString(ARG_ACCOUNT),
                args.getString(ARG_ACCOUNT_BANK), headBankName, text(root, R.id.et_info_mobile), photo), ok -> {
            showToast(getString(R.string.person_bank_changed));
            // CLEAR_TOP with SINGLE_TOP reuses an existing MyBankCardActivity in the task and
            // removes the activities above it, instead of stacking a new copy.
            startActivity(new Intent(getContext(), MyBankCardActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            getActivity().finish();
        });
    }
}
