// Stand-in for Tencent Tinker's com.tencent.tinker.loader.shareutil.ShareConstants (Tinker is not served by
// any registry): the flag values and names the app reads.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int TINKER_DISABLE = 0x00;
    public static final int TINKER_DEX_MASK = 0x01;
    public static final int TINKER_NATIVE_LIBRARY_MASK = 0x02;
    public static final int TINKER_RESOURCE_MASK = 0x04;
    public static final int TINKER_ENABLE_ALL = TINKER_DEX_MASK | TINKER_NATIVE_LIBRARY_MASK | TINKER_RESOURCE_MASK;

    /** Suffix of the process that applies patches. */
    public static final String PATCH_PROCESS_SUFFIX = ":patch";
    /** Result code put into the load-result intent. */
    public static final String INTENT_RETURN_CODE = "intent_return_code";
    public static final int ERROR_LOAD_OK = 0;
    public static final int ERROR_LOAD_DISABLE = -1;
    public static final int ERROR_LOAD_PATCH_INFO_NOT_EXIST = -3;
}
