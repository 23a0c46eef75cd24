/*
 * Models one page of the message list fetched with an offset and page size: the messages plus a
 * count of new ones. Each MessagesEntity is a plain holder for one message's id, type, text,
 * title, link, timestamp and referenced item. No accessor validates or transforms a value, so
 * whatever the response carries reaches the caller unchanged.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

public class MessageListEntity {

    private List<MessagesEntity> messages;

    /**
     * Count of new messages reported alongside this page; it is independent of messages.size(),
     * and nothing here keeps the two consistent.
     */
    private int new_msg_count;

    public void setMessages(List<MessagesEntity> messages) {
        this.messages = messages;
    }

    public List<MessagesEntity> getMessages() {
        return messages;
    }

    public int getNew_msg_count() {
        return new_msg_count;
    }

    public void setNew_msg_count(int new_msg_count) {
        this.new_msg_count = new_msg_count;
    }

    /**
     * Static nested, so it can be instantiated on its own without an enclosing MessageListEntity.
     */
    public static class MessagesEntity {
        private String msg_id;
        /**
         * Exposed through setType and getType rather than accessors named after the field, so
         * callers use getType while the stored field stays msg_type.
         */
        private int msg_type;
        private String content;
        private String ref_id;
        private int actiontype;
        private String url;
        private String title;
        /**
         * Kept as a String, so any conversion to a time or number has to happen in the caller.
         */
        private String timestamp;
        private int ref_type;
        private String ref_title;

        public String getRef_title() {
            return ref_title;
        }

        public void setRef_title(String ref_title) {
            this.ref_title = ref_title;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setType(int type) {
            this.msg_type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRef_id(String ref_id) {
            this.ref_id = ref_id;
        }

        public void setActiontype(int actiontype) {
            this.actiontype = actiontype;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public int getType() {
            return msg_type;
        }

        public String getContent() {
            return content;
        }

        public String getRef_id() {
            return ref_id;
        }

        public int getActiontype() {
            return actiontype;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRef_type() {
            return ref_type;
        }

        public void setRef_type(int ref_type) {
            this.ref_type = ref_type;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
