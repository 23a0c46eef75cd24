// Stand-in for the maker's pay SDK module (in.haojin.nearbymerchant.pay), not in the first commit
// and not served.
package in.haojin.nearbymerchant.pay.constant;

public class PayConstant {
    /** Test-server mode of the pay SDK; set by EnvironmentUtils.initPaySdk. */
    public static boolean DEBUG = false;

    public static final String EXTRA_ORDER = "pay_order_json";
    public static final String EXTRA_USER_ID = "pay_user_id";
    public static final String RESULT_RESPCD = "respcd";
    public static final String RESULT_SYSSN = "syssn";
    public static final String RESPCD_SUCCESS = "0000";
    /** The checkout was not paid. */
    public static final String RESPCD_NOT_PAID = "1143";
}
