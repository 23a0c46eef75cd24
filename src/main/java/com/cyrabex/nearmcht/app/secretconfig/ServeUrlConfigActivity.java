/*
 * Lets a tester choose server endpoints for three backends and whether HTTPS certificates are
 * verified, then saves the choice and restarts the app. Each DropEditText offers "label-URL"
 * presets through UrlAdapter and starts out showing the current ConstValue URL. The three preset
 * handlers fill all three fields together, switch ConstValue's environment and store the
 * environment type. onRestartAppClick strips the labels with extractUrl, writes the URLs into
 * ConstValue and SpManager, calls GlobalApplicationLike.initServerApiUrl and kills all the app's
 * processes. Per AppApplicationLifeCycle, the saved server settings are applied on the next start.
 */
package com.cyrabex.nearmcht.app.secretconfig;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.constants.EnvType;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.essential.widget.DropEditText;
import com.cyrabex.nearmcht.app.R;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class ServeUrlConfigActivity extends BaseActivity {
    @BindView(R.id.ll_secret_config_env_choose)
    LinearLayout llSecretConfigEnvChoose;
    @BindView(R.id.tv_secrete_config_env_choose)
    TextView tvSecreteConfigEnvChoose;
    @BindView(R.id.ll_secret_config_qt_env_choose)
    LinearLayout llSecretConfigQtEnvChoose;
    @BindView(R.id.checkbox_https_verify)
    CheckBox cbHttpsVerify;
    @BindView(R.id.tv_secrete_config_qt_env_choose)
    TextView tvSecreteConfigQtEnvChoose;
    @BindView(R.id.dropedit_merchant_env_haojin)
    DropEditText dropEditMerchantEnvHaojin;
    @BindView(R.id.dropedit_env_qt)
    DropEditText dropEditEnvQt;
    @BindView(R.id.dropedit_big_merchant)
    DropEditText detBigMerchant;
    @BindView(R.id.tv_secret_config_restart_app)
    TextView tvSecretConfigRestartApp;

    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Used by the preset handlers and the filter checkbox; the restart handler creates its own
     * instance instead.
     */
    private SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servel_url_config);
        initAppBar();
        // Binding comes after setContentView so the views exist; every @BindView field is null
        // before this line.
        unbinder = ButterKnife.bind(this);
        ArrayList<String> haojinEditTextList = new ArrayList<>();
        haojinEditTextList.add("线上服务器-https://wx.pay.example");
        haojinEditTextList.add("线上测试服务器-http://203.0.113.1:6202");
        haojinEditTextList.add("线下服务器(内网)-http://203.0.113.1:6202");
        dropEditMerchantEnvHaojin.setAdapter(new UrlAdapter(haojinEditTextList));

        ArrayList<String> qtList = new ArrayList<>();
        qtList.add("线上服务器-https://o.pay.example/");
        qtList.add("线上测试服务器-https://o.qa.pay-test.example");
        qtList.add("线下服务器(内网)-https://yyk.qa.pay-test.example");
        dropEditEnvQt.setAdapter(new UrlAdapter(qtList));

        ArrayList<String> detList = new ArrayList<>();
        detList.add("线上支付环境-https://sh.pay.example");
        detList.add("沙盒环境-http://203.0.113.2:9091");
        detList.add("线下测试环境-https://yyk.qa.pay-test.example");
        detBigMerchant.setAdapter(new UrlAdapter(detList));

        dropEditMerchantEnvHaojin.setText(ConstValue.SERVER_BY_HAOJIN_URL);
        dropEditEnvQt.setText(ConstValue.SERVER_BY_QT_URL);
        detBigMerchant.setText(ConstValue.GOODS_MANAGE_URL);
        // The checkbox starts checked only in the store environment.
        cbHttpsVerify.setCheckedImmediately(ConstValue.IS_STORE_ENV);
        cbHttpsVerify.setChecked(ConstValue.IS_STORE_ENV);
        spManager = new SpManager(this);
        spManager.setCommitMode(false);

    }


    /**
     * Presents a fixed list of preset strings; the list passed in becomes the adapter's list.
     * getView creates a new TextView on every call and does not reuse convertView.
     */
    class UrlAdapter extends BaseAdapter {

        private ArrayList<String> items = new ArrayList<>();

        public UrlAdapter(ArrayList<String> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since presets have no other identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(ServeUrlConfigActivity.this);
            textView.setText(items.get(position));
            return textView;
        }
    }


    @Override
    protected NearFragment onCreateFragment() {
        return null;
    }

    /**
     * Offline preset: it turns HTTPS verification off, fills all three fields with labeled offline
     * entries, and stores ENV_TYPE_OFFLINE under "evn_type". The labels are removed later by
     * extractUrl.
     */
    @OnClick(R.id.ll_secret_config_env_choose)
    void onKeyOffline() {
        cbHttpsVerify.setCheckedImmediately(false);
        dropEditMerchantEnvHaojin.getEditText().setText("线下服务器(内网)-http://203.0.113.1:6202");
        dropEditEnvQt.getEditText().setText("线下服务器(内网)-https://yyk.qa.pay-test.example");
        detBigMerchant.getEditText().setText("线下测试环境-https://yyk.qa.pay-test.example");
        // Whatever this switch sets for the three backend URLs is overwritten from the fields when
        // onRestartAppClick runs without an exception.
        ConstValue.changeEnvToOffLineDebug();
        spManager.save("evn_type", EnvType.ENV_TYPE_OFFLINE.toString());

    }

    /**
     * Online-test preset; it follows the same steps as the offline one but with the test servers
     * and ENV_TYPE_QA.
     */
    @OnClick(R.id.ll_secret_config_qt_env_choose)
    void onKeyOnlineTest() {
        cbHttpsVerify.setCheckedImmediately(false);
        dropEditMerchantEnvHaojin.getEditText().setText("线上测试服务器-http://203.0.113.1:6202");
        dropEditEnvQt.getEditText().setText("线上测试服务器-https://o.qa.pay-test.example");
        detBigMerchant.getEditText().setText("沙盒环境-http://203.0.113.2:9091");
        ConstValue.changeEvnToQA();
        spManager.save("evn_type", EnvType.ENV_TYPE_QA.toString());
    }

    /**
     * Bound to a click on the checkbox itself, so every tap applies the online preset and leaves
     * the box checked through setCheckedImmediately(true).
     */
    @OnClick(R.id.checkbox_https_verify)
    void onKeyOnline() {
        cbHttpsVerify.setCheckedImmediately(true);
        dropEditMerchantEnvHaojin.getEditText().setText("线上服务器-https://wx.pay.example");
        dropEditEnvQt.getEditText().setText("线上服务器-https://o.pay.example/");
        detBigMerchant.getEditText().setText("线上支付环境-https://sh.pay.example");
        ConstValue.changeEvnToOnline();
        spManager.save("evn_type", EnvType.ENV_TYPE_ONLINE.toString());
    }

    /**
     * Stores the checkbox state as a boolean under "config_filter_post_form".
     */
    @OnCheckedChanged(R.id.cb_filter_post_form)
    void onCheckFilterPost(boolean isChecked) {
        if (isChecked) {
            spManager.save("config_filter_post_form",true);
        } else {
            spManager.save("config_filter_post_form",false);
        }

    }

    @OnClick(R.id.tv_secret_config_restart_app)
    void onRestartAppClick() {
        // Starts as false, so if an exception skips reading the checkbox, verification is saved as
        // off.
        boolean isVerifyHttpsCertificate = false;
        try {
            ConstValue.SERVER_BY_HAOJIN_URL = extractUrl(dropEditMerchantEnvHaojin.getText());
            NearLogger.v("haojinUrl--"+extractUrl(dropEditMerchantEnvHaojin.getText()));
            // Only the plain-HTTP 6202 address sets the second URL, to the https form of the same
            // host. Any other choice leaves SERVER_BY_HAOJIN_URL2 at its previous value, which is
            // still saved below.
            if (ConstValue.SERVER_BY_HAOJIN_URL.equals("http://203.0.113.1:6202")) {
                ConstValue.SERVER_BY_HAOJIN_URL2 = "https://203.0.113.1:6202";
            }

            ConstValue.SERVER_BY_QT_URL = extractUrl(dropEditEnvQt.getText());
            NearLogger.v("qtUrl--"+extractUrl(dropEditEnvQt.getText()));
            ConstValue.GOODS_MANAGE_URL = extractUrl(detBigMerchant.getText());
            NearLogger.v("bigMerchantUrl--"+extractUrl(detBigMerchant.getText()));

            isVerifyHttpsCertificate = cbHttpsVerify.isChecked();
            NearLogger.v("isVerifyHttpsCertificate--"+isVerifyHttpsCertificate);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // A fresh SpManager on the application context is used here. The hot-fix URL is saved
        // unchanged, because this screen does not edit it.
        SpManager spManager = new SpManager(getApplicationContext());
        spManager.setCommitMode(false);
        spManager.save("haojinServerUrl", ConstValue.SERVER_BY_HAOJIN_URL);
        spManager.save("haojinServerUrl2", ConstValue.SERVER_BY_HAOJIN_URL2);
        spManager.save("qtServerUrl", ConstValue.SERVER_BY_QT_URL);
        spManager.save("bigMerchantServerUrl", ConstValue.GOODS_MANAGE_URL);
        spManager.save("hotfixServerUrl", ConstValue.SERVER_HOT_FIX_URL);

        spManager.save("verify_https_certificate", isVerifyHttpsCertificate);
        // Saving and initServerApiUrl both happen before killAllProcess, which is the last step.
        GlobalApplicationLike.initServerApiUrl(this);
        ApkUtil.killAllProcess(this);
    }

    /**
     * Returns the text after the first '-', or the whole text when there is none or when it is
     * already an unlabeled URL. For example, "a-b-c" gives "b-c" and "https://a-b.example" stays.
     */
    private String extractUrl(String src) {
        // Checking startsWith("http") keeps an unlabeled URL whole even when it contains a dash.
        int dash = src.indexOf("-");
        if (dash != -1 && !src.startsWith("http"))
            return src.substring(dash + 1);
        return src;
    }

    private void initAppBar() {
        setHasAppBar(true);
        getAppBar().setTitle(getString(R.string.app_title_secret_config));
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, v -> finish());
        getAppBar().setShowRight(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        unbinder.unbind();
    }
}
