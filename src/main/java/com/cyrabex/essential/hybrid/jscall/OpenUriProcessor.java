/*
 * Handles the openUri bridge call by reading a "uri" string from the JSON params and starting an
 * activity for it, limited to components of this app's own package. It returns true only when an
 * activity start was issued, and false for other function names, malformed JSON, a missing key or
 * an empty uri.
 */
package com.cyrabex.essential.hybrid.jscall;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyrabex.base.lib.mvp.NearInteraction;
import com.cyrabex.base.lib.webview.hybird.JsCallData;
import com.cyrabex.essential.hybrid.NativeComponentProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUriProcessor extends BaseJsCallProcessor {

    public static final String FUNC_NAME = "openUri";

    public OpenUriProcessor(NativeComponentProvider componentProvider) {
        super(componentProvider);
    }

    @Override
    public boolean onHandleJsQuest(JsCallData call) {
        if (FUNC_NAME.equals(call.getFunc())) {
            try {
                // Params must be a JSON object; parse errors are logged and the method falls
                // through to false.
                JSONObject json = new JSONObject(call.getParams());

                // JSONObject.get throws JSONException when the key is absent, which ends in the
                // same false result.
                String uri = (String) json.get("uri");
                if (!TextUtils.isEmpty(uri)) {
                    Uri targetUri = Uri.parse(uri);
                    if (targetUri != null) {
                        NearInteraction webInteraction = componentProvider.provideWebInteraction();

                        Intent intent = new Intent();
                        // The intent has no action or component, only data plus the app's package,
                        // so it can resolve only to this app's activities whose filters match the
                        // URI.
                        intent.setPackage(componentProvider.provideApplicationContext().getPackageName());
                        intent.setData(targetUri);
                        webInteraction.startNearActivity(intent);

                        return true;
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    @Override
    public String getFuncName() {
        return FUNC_NAME;
    }
}
