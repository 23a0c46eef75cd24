/*
 * Both directions share one JSON message shape: data, an optional callbackId and handlerName, or a
 * responseId with responseData for answers. Outgoing calls go through sendData and
 * dispatchMessage, which run the script on the main thread. Incoming ones arrive on NativeBridge
 * and are posted to the main thread before handleMessage finds a waiting callback or a handler.
 * responseCallbacks holds each Java callback, keyed by ids built from uniqueId, until the page
 * answers.
 */
package com.cyrabex.base.lib.webview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrabex.base.lib.utils.NearLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JavaScript bridge between a page and the app. Once a page has loaded, the page gets
 * window.WebViewJavascriptBridge with send(data, cb), callHandler(name, data, cb) and
 * registerHandler(name, fn). A message from the page goes to the native handler registered under its
 * name (or the default handler); the handler answers through its WVJBResponseCallback, which calls
 * the page's callback. The app calls the page the same way with send/callHandler.
 */
public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private static final String JS_INTERFACE = "_WVJBNative";
    /**
     * The early return keeps a second injection from resetting the page side; page ids start with
     * "js_" and never clash with the "java_cb_" ids here, and WebViewJavascriptBridgeReady fires
     * once setup is done.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},uid=1;"
            + "function send(m,cb){if(cb){var id='js_'+(uid++);cbs[id]=cb;m.callbackId=id;}"
            + "_WVJBNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(d,cb){send({data:d},cb);},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "_handleMessageFromJava:function(m){"
            + "if(m.responseId){var cb=cbs[m.responseId];if(cb){delete cbs[m.responseId];cb(m.responseData);}return;}"
            + "var h=hs[m.handlerName];if(!h)return;"
            + "h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final WebView webView;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * An entry leaves the map when the page's response carrying its id arrives.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented before use, so the first id is java_cb_1.
     */
    private long uniqueId = 0;

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches NativeBridge.send as _WVJBNative.send, the name BRIDGE_JS calls.
        webView.addJavascriptInterface(new NativeBridge(), JS_INTERFACE);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        try {
            JSONObject message = new JSONObject();
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            dispatchMessage(message);
        } catch (JSONException e) {
            NearLogger.e(e, "build bridge message error.");
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The JSON text is placed inline as the argument: {"data":"hi"} becomes
        // WebViewJavascriptBridge._handleMessageFromJava({"data":"hi"});.
        final String js = "WebViewJavascriptBridge._handleMessageFromJava(" + message.toString() + ");";
        // evaluateJavascript has to run on the WebView's thread, so posting lets send and
        // callHandler be called from any thread.
        mainHandler.post(() -> webView.evaluateJavascript(js, null));
    }

    /**
     * Handles one message from the page, on the main thread.
     */
    void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // A responseId answers an earlier Java call; remove makes the callback run once and a
            // repeated response is ignored.
            if (message.has("responseId")) {
                WVJBResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            // The handler always gets a callback; when the page asked for no answer there is no
            // callbackId and calling it does nothing.
            WVJBResponseCallback callback = data -> {
                if (callbackId == null) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject();
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                    dispatchMessage(response);
                } catch (JSONException e) {
                    NearLogger.e(e, "build bridge response error.");
                }
            };
            String handlerName = message.optString("handlerName", null);
            // A message without handlerName goes to the constructor's default handler, which may
            // be null and is then logged.
            WVJBHandler handler = handlerName == null ? messageHandler : handlers.get(handlerName);
            if (handler == null) {
                NearLogger.w("no bridge handler for '%s'.", handlerName);
                return;
            }
            handler.request(message.opt("data"), callback);
        } catch (JSONException e) {
            NearLogger.e(e, "bad bridge message: %s", json);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Run after every page load, because a new page starts without the bridge object.
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    private class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            // JavascriptInterface methods run on a WebView background thread; posting keeps
            // handleMessage and the maps it touches on the main thread.
            mainHandler.post(() -> handleMessage(json));
        }
    }
}
