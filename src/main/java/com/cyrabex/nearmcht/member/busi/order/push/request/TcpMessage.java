package com.cyrabex.nearmcht.member.busi.order.push.request;

import com.cyrabex.nearmcht.member.busi.order.push.entity.WSBaseRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One packet on the push connection: its JSON text and its sequence id (the pkg_id), by which an answer is
 * matched to its request.
 */
public class TcpMessage {
    private static final Gson GSON = new Gson();

    private String sequenceId;
    private String body;

    public TcpMessage() {
    }

    /** A packet received from the server. */
    public static TcpMessage fromBody(String body) {
        TcpMessage message = new TcpMessage();
        message.body = body;
        try {
            message.sequenceId = new JSONObject(body).optString("pkg_id", null);
        } catch (JSONException e) {
            message.sequenceId = null;
        }
        return message;
    }

    public void setRequest(WSBaseRequest request) {
        body = GSON.toJson(request);
        sequenceId = request.getPkg_id();
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public String getBody() {
        return body;
    }
}
