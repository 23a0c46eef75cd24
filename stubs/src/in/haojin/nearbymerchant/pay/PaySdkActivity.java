// Billing stand-in for the maker's pay SDK module (in.haojin.nearbymerchant.pay), not in the first
// commit and not served. No payment channel can be reached, so every checkout answers "not paid";
// only a test's own call to answerPaidForTest makes the next checkout answer paid.
package in.haojin.nearbymerchant.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import in.haojin.nearbymerchant.pay.constant.PayConstant;

public class PaySdkActivity extends Activity {

    private static String paidSyssn;

    public static Intent getCallingIntent(Context context, String orderJson, String userId) {
        Intent intent = new Intent(context, PaySdkActivity.class);
        intent.putExtra(PayConstant.EXTRA_ORDER, orderJson);
        intent.putExtra(PayConstant.EXTRA_USER_ID, userId);
        return intent;
    }

    /** For tests only: the next checkout answers paid with this serial number. */
    public static synchronized void answerPaidForTest(String syssn) {
        paidSyssn = syssn;
    }

    private static synchronized String takePaid() {
        String syssn = paidSyssn;
        paidSyssn = null;
        return syssn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String syssn = takePaid();
        if (syssn != null && getIntent().getStringExtra(PayConstant.EXTRA_ORDER) != null) {
            result.putExtra(PayConstant.RESULT_RESPCD, PayConstant.RESPCD_SUCCESS);
            result.putExtra(PayConstant.RESULT_SYSSN, syssn);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(PayConstant.RESULT_RESPCD, PayConstant.RESPCD_NOT_PAID);
            result.putExtra(PayConstant.RESULT_SYSSN, "");
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
