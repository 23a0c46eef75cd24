/*
 * Fetches the invoice information when the view is built, fills in the title and tax number, and
 * draws the text from toQrContent as a QR code. encode turns ZXing's BitMatrix into a bitmap pixel
 * by pixel. An encoding failure shows the generic retry error, while the two texts stay filled.
 */
package com.cyrabex.nearmcht.person.ui.fragment.me;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.fragment.PersonFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * 开票二维码: the merchant's invoice information from the server as a QR code a customer scans to
 * fill in the invoice, with the invoice title and tax number beside it.
 */
public class InvoiceQrcodeFragment extends PersonFragment<BasePresenter> {

    /**
     * Width and height in pixels of both the matrix and the bitmap; encode allocates 480 * 480 =
     * 230,400 ints, about 0.9 MB at ARGB_8888.
     */
    private static final int QRCODE_SIZE = 480;

    public static InvoiceQrcodeFragment newInstance() {
        return new InvoiceQrcodeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_invoice_qrcode;
    }

    @Override
    protected void initView(View root) {
        request(component().personRepository().getInvoiceInfo(), invoice -> {
            setText(root, R.id.tv_invoice_title, invoice.getTitle());
            setText(root, R.id.tv_invoice_tax_no, invoice.getTax_no());
            try {
                ((ImageView) root.findViewById(R.id.iv_invoice_qrcode))
                        .setImageBitmap(encode(invoice.toQrContent(), QRCODE_SIZE));
            } catch (WriterException e) {
                showError(getString(R.string.data_error_please_retry));
            }
        });
    }

    static Bitmap encode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major index: with size 480, pixel x=3, y=2 lands at 2 * 480 + 3 = 963; set
                // modules become black and all others white.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
