/*
 * Collects the amount typed on the base acquiring screen through one of two panels added to
 * payPanel. One panel scans the customer's payment code; the other shows a QR code to the
 * customer. The collect presenter picks the panel, and a second presenter drives the QR code
 * order, sending the code, status text and outcome back into its panel. Either panel can switch to
 * the other, and a finished trade goes back to the collect presenter. Each panel is created on
 * first use and after that only hidden or shown.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.presenter.QrcodeAcquiringPresenter;
import com.cyrabex.nearmcht.trade.presenter.QrcodePayPresenter;
import com.cyrabex.nearmcht.trade.view.QrcodeAcquiringView;
import com.cyrabex.nearmcht.trade.view.QrcodePayView;
import com.cyrabex.nearmcht.trade.widget.ScanPayView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.List;

/**
 * Collects the typed amount by scanning the customer's payment code (scan panel) or by showing a
 * QR code (QR code panel), as the collect presenter chooses. The key events of the device go to
 * the open panel first.
 */
public class QrcodeAcquiringFragment extends BaseAcquiringFragment<QrcodeAcquiringPresenter>
        implements QrcodeAcquiringView, QrcodePayView, ScanPayView.OperateListener {
    /**
     * Collect presenter: receives the amount and each finished trade.
     */
    private QrcodeAcquiringPresenter presenter;
    /**
     * Drives the QR code order: start, close, and the switch to the scan panel.
     */
    private QrcodePayPresenter qrcodePayPresenter;
    /**
     * Both panels are created lazily and stay in payPanel once added; null means not yet used.
     */
    private ScanPayView scanPayView;
    private View qrcodePanel;

    public static QrcodeAcquiringFragment newInstance() {
        return new QrcodeAcquiringFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TradeComponent component = getComponent(TradeComponent.class);
        // Both presenters share the host activity as Interaction; create runs only after both are
        // wired.
        presenter = component.qrcodeAcquiringPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        qrcodePayPresenter = component.qrcodePayPresenter();
        qrcodePayPresenter.setView(this);
        qrcodePayPresenter.setInteraction((Interaction) getActivity());
        presenter.create();
    }

    @Override
    protected void onCollect(CashCollectionType type, String amount) {
        presenter.collectMoney(type, amount);
    }

    @Override
    protected void onClose() {
        presenter.closePage();
    }

    @Override
    public void showScanPayView(List<CashCollectionType> collectionTypes, String money) {
        // Added hidden; making it visible is left to show.
        if (scanPayView == null) {
            scanPayView = new ScanPayView(getActivity());
            scanPayView.setVisibility(View.GONE);
            scanPayView.setOperateListener(this);
            payPanel.addView(scanPayView);
        }
        scanPayView.show(collectionTypes, money);
    }

    @Override
    public void showQrcodePayView(List<CashCollectionType> collectionTypes, String money) {
        if (qrcodePanel == null) {
            qrcodePanel = LayoutInflater.from(getActivity()).inflate(R.layout.trade_view_qrcode_pay, payPanel, false);
            qrcodePanel.findViewById(R.id.tv_qrcode_close).setOnClickListener(v -> qrcodePayPresenter.close());
            qrcodePanel.findViewById(R.id.tv_qrcode_change_to_scan).setOnClickListener(v -> qrcodePayPresenter.changeToScanPay());
            payPanel.addView(qrcodePanel);
        }
        ((ImageView) qrcodePanel.findViewById(R.id.iv_qrcode)).setImageBitmap(null);
        qrcodePanel.setVisibility(View.VISIBLE);
        // The panel is made visible before the order is started.
        qrcodePayPresenter.start(collectionTypes, money);
    }

    private boolean isQrcodePanelShowing() {
        return qrcodePanel != null && qrcodePanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The open panel takes the keys first. With the scan panel open, only the back key can be
        // consumed, and only when that panel handles it; other keys return false without reaching
        // the base class.
        if (scanPayView != null && scanPayView.getVisibility() == View.VISIBLE) {
            return keyCode == KeyEvent.KEYCODE_BACK && scanPayView.onBackKeyPress();
        }
        if (isQrcodePanelShowing()) {
            // Back on the QR code panel closes the order through the presenter instead of leaving
            // the screen.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                qrcodePayPresenter.close();
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- scan panel ----

    @Override
    public void changeToQrcodePay(List<CashCollectionType> collectionTypes, String amt) {
        // The scan panel closes before the QR code panel opens, so one panel is visible and
        // onKeyDown routes keys to it.
        scanPayView.close();
        showQrcodePayView(collectionTypes, amt);
    }

    @Override
    public void tradeFinish(boolean success, TradeModel tradeModel) {
        presenter.tradeFinish(success, tradeModel);
    }

    // ---- QR code panel ----

    @Override
    public void renderQrcode(String qrcode, String amount, String title) {
        ((TextView) qrcodePanel.findViewById(R.id.tv_qrcode_title)).setText(title);
        ((TextView) qrcodePanel.findViewById(R.id.tv_qrcode_amount)).setText(MoneyUtil.getCurrencySymbol(getActivity()) + amount);
        ((ImageView) qrcodePanel.findViewById(R.id.iv_qrcode)).setImageBitmap(createQrcodeBitmap(qrcode, 440));
    }

    /**
     * Expects the panel to exist, which showQrcodePayView ensures before the presenter starts.
     */
    @Override
    public void showWaiting(String text) {
        ((TextView) qrcodePanel.findViewById(R.id.tv_qrcode_status)).setText(text);
    }

    @Override
    public void closeQrcodePay() {
        if (qrcodePanel != null) {
            qrcodePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void payFinish(TradeModel tradeModel) {
        // Hiding the panel first means onDestroyView no longer sees it as showing, so it will not
        // close the finished order.
        closeQrcodePay();
        presenter.tradeFinish(true, tradeModel);
    }

    @Override
    public void changeToScanPay(List<CashCollectionType> collectionTypes, String amount) {
        closeQrcodePay();
        showScanPayView(collectionTypes, amount);
    }

    /**
     * Returns null for empty content or an encoding failure, which leaves the image blank.
     */
    private static Bitmap createQrcodeBitmap(String content, int size) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // One ARGB int per pixel, row by row: with size 440 the array holds 193,600 ints, and
            // x 3, y 2 sits at 2 * 440 + 3 = 883.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Set bits become opaque black and clear bits opaque white.
                    pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            NearLogger.e(e, "create qrcode failed");
            return null;
        }
    }

    /**
     * Leaving the screen closes an order still shown as a QR code.
     */
    @Override
    public void onDestroyView() {
        // Checked before super, while the panel is still in place.
        if (isQrcodePanelShowing()) {
            qrcodePayPresenter.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onActivityCreated never ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
