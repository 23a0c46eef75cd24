package com.cyrabex.essential.hybrid.jscall;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.webview.hybird.JsCallData;
import com.cyrabex.essential.hybrid.NativeComponentProvider;
import com.cyrabex.essential.mvp.NearWebLogicView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the pageRefresh bridge call by turning the page's pull-to-refresh on or off from the
 * "close" field of its JSON params. It claims every pageRefresh call, even one whose params fail
 * to parse.
 */
public class PageRefreshProcessor extends BaseJsCallProcessor {
    public static final String FUNC_NAME = "pageRefresh";

    /**
     * The value of "close" that means pull-to-refresh should be enabled; any other value disables
     * it.
     */
    private static final String CODE_REFRESH_OPEN = "0";

    private NearWebLogicView nearWebLogicView;

    public PageRefreshProcessor(NativeComponentProvider componentProvider) {
        super(componentProvider);
        nearWebLogicView = componentProvider.provideWebLogicView();
    }

    @Override
    public boolean onHandleJsQuest(JsCallData call) {
        if (FUNC_NAME.equals(call.getFunc())) {
            String params = call.getParams();
            try {
                JSONObject json = new JSONObject(params);
                // optString returns an empty string when the key is missing, so a missing "close"
                // disables refresh; for example, {"close":"0"} enables it and {"close":"1"}
                // disables it.
                String close = json.optString("close");
                if (TextUtils.equals(close, CODE_REFRESH_OPEN)) {
                    nearWebLogicView.enablePullRefresh(true);
                } else {
                    nearWebLogicView.enablePullRefresh(false);
                }
                NearLogger.d("module is" + close);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Returns true even after a JSON error, in which case the refresh state is left
            // unchanged.
            return true;
        }
        return false;
    }


    @Override
    public String getFuncName() {
        return FUNC_NAME;
    }
}
