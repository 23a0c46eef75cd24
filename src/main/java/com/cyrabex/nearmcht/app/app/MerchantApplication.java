/*
 * Tinker's Application entry point: it enables every patch type, loads through TinkerLoader, and
 * delegates lifecycle calls to AppApplicationLifeCycle. That class is named by a string literal,
 * so renaming it requires updating this literal.
 */
package com.cyrabex.nearmcht.app.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MerchantApplication extends TinkerApplication {
    public MerchantApplication() {
        super(
                ShareConstants.TINKER_ENABLE_ALL,
                "com.cyrabex.nearmcht.app.app.AppApplicationLifeCycle",
                "com.tencent.tinker.loader.TinkerLoader",
                false
        );
    }
}
