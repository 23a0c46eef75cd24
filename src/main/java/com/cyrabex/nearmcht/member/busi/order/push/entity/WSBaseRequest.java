/*
 * Base for websocket requests: each new instance takes its package id from the shared MessageId
 * counter.
 */
package com.cyrabex.nearmcht.member.busi.order.push.entity;

import com.cyrabex.nearmcht.member.busi.order.push.request.MessageId;

public class WSBaseRequest {

    public String pkg_id;

    public WSBaseRequest(){
        setPkg_id();
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id() {
        // The id is the counter's current value as text, read before the increment.
        pkg_id = MessageId.messageId + "";
        MessageId.messageId++;
        // Once the counter reaches 32767 it restarts at 1, so ids cycle instead of growing.
        if (MessageId.messageId >= 32767) {
            MessageId.messageId = 1;
        }
    }


}
