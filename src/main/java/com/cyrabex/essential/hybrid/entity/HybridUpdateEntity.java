package com.cyrabex.essential.hybrid.entity;

import org.json.JSONObject;

/**
 * One call of the old H5 bridge: the scheme says what kind of call it is, path and action what
 * it asks for, and the parameters carry the rest (content, title, url, request method...).
 */
public class HybridUpdateEntity {
    private String scheme;
    private String path;
    private String action;
    private String content;
    private String title;
    private String url;
    private JSONObject jsonParams = new JSONObject();

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams == null ? new JSONObject() : jsonParams;
    }
}
