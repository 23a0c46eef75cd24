package com.cyrabex.essential.hybrid.jscall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.webview.WVJBWebViewClient;
import com.cyrabex.base.lib.webview.hybird.JsCallData;
import com.cyrabex.essential.hybrid.NativeComponentProvider;
import com.cyrabex.essential.webview.WebLogicPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the calls a page makes on the app to their processors. A page calls
 * {@code window.NearJsBridge.call(func, paramsJson)} (openUri, pageRefresh); old pages send their
 * calls through the WVJB bridge, which go to OldH5CallNativeProcessor.
 */
public class JsCallDispatcher {

    /** Name of this object in the page's window. */
    public static final String JS_INTERFACE_NAME = "NearJsBridge";

    private final List<BaseJsCallProcessor> processors = new ArrayList<>();
    private final OldH5CallNativeProcessor oldH5Processor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsCallDispatcher(NativeComponentProvider componentProvider, WebLogicPresenter presenter) {
        processors.add(new OpenUriProcessor(componentProvider));
        processors.add(new PageRefreshProcessor(componentProvider));
        oldH5Processor = new OldH5CallNativeProcessor(componentProvider, presenter);
    }

    /** @return true when a processor took the call */
    public boolean dispatch(JsCallData call) {
        if (call == null || call.getFunc() == null) {
            return false;
        }
        for (BaseJsCallProcessor processor : processors) {
            if (processor.getFuncName().equals(call.getFunc())) {
                return processor.onHandleJsQuest(call);
            }
        }
        NearLogger.w("no processor for js call %s", call.getFunc());
        return false;
    }

    /** Called by the page (on the WebView's JS thread); handled on the main thread. */
    @JavascriptInterface
    public void call(final String func, final String params) {
        mainHandler.post(() -> dispatch(new JsCallData(func, params == null ? "{}" : params)));
    }

    /** An old-bridge call: data is the call's JSON (object or text). */
    public void dispatchOldH5(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        try {
            JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
            oldH5Processor.handleH5Data(json, callback);
        } catch (JSONException e) {
            NearLogger.e(e, "bad old bridge call %s", data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        oldH5Processor.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        oldH5Processor.destroy();
    }
}
