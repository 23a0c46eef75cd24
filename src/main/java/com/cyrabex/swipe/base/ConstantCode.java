package com.cyrabex.swipe.base;

/**
 * Holds shared integer codes for swipe-card flows: two request codes in the 5100s, result codes
 * from 9001 to 9008 for timeouts, back presses, success, failure and errors, and a separate SDK
 * session-timeout code of 1117.
 */
public class ConstantCode {

    public static final int REQUEST_CODE_SWIPE_CARD = 5100;
    public static final int REQUEST_CODE_CANCEL = 5101;

    public static final int RESULT_CODE_WAIT_TIMEOUT = 9001;
    public static final int RESULT_CODE_INPUT_TIMEOUT = 9002;
    public static final int RESULT_CODE_CLICK_BACK = 9003;
    public static final int RESULT_CODE_SUCCESS_BACK = 9004;
    public static final int RESULT_CODE_FAILURE_BACK = 9005;
    public static final int RESULT_CODE_BUSSICD_ERROR = 9006;
    public static final int RESULT_CODE_ACCOUNT_DEVICE_ERROR = 9007;
    public static final int RESULT_CODE_APP_PERMISSION_DENIED = 9008;

    // SDK 走流程， session 超时的 code码
    public static final int RESULT_CODE_SESSION_TIME_OUT = 1117;




}
