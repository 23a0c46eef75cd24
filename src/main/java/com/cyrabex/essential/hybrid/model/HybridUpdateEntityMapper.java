package com.cyrabex.essential.hybrid.model;

import com.cyrabex.essential.hybrid.entity.HybridUpdateEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an old-bridge call sent by a page:
 * {"scheme":"near-merchant-native://","path":"...","action":"toast","params":{"content":"..."}}.
 * params may also come as a JSON string; content, title and url are taken from params, or from
 * the top level when params lacks them.
 */
public class HybridUpdateEntityMapper {

    public static HybridUpdateEntity transfer(JSONObject data) {
        HybridUpdateEntity entity = new HybridUpdateEntity();
        if (data == null) {
            return entity;
        }
        entity.setScheme(data.optString("scheme"));
        entity.setPath(data.optString("path"));
        entity.setAction(data.optString("action"));
        JSONObject params = data.optJSONObject("params");
        if (params == null) {
            String text = data.optString("params");
            try {
                params = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                params = new JSONObject();
            }
        }
        entity.setJsonParams(params);
        entity.setContent(params.optString("content", data.optString("content")));
        entity.setTitle(params.optString("title", data.optString("title")));
        entity.setUrl(params.optString("url", data.optString("url")));
        return entity;
    }
}
