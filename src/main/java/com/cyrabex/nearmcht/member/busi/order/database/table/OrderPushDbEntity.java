package com.cyrabex.nearmcht.member.busi.order.database.table;

/**
 * A pushed order as stored in the order push table: its message id, the Base64 (GBK) text to print,
 * the order data for the receipt, and whether it was printed and receipted.
 */
public class OrderPushDbEntity {
    private String msg_id;
    private String order;
    private String order_data;
    private boolean printed;
    private long time;
    private boolean is_receipt;

    public OrderPushDbEntity(String msgId, String body, String orderData, boolean printed, long time,
                             boolean receipt) {
        this.msg_id = msgId;
        this.order = body;
        this.order_data = orderData;
        this.printed = printed;
        this.time = time;
        this.is_receipt = receipt;
    }

    /** A message that is only the text to print, with no order data. */
    public OrderPushDbEntity(String msgId, String msg, boolean printed, long time) {
        this(msgId, msg, null, printed, time, false);
    }

    public String getMsg_id() {
        return msg_id;
    }

    /** The Base64 text to print. */
    public String getOrder() {
        return order;
    }

    public String getOrder_data() {
        return order_data;
    }

    public boolean isPrinted() {
        return printed;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public long getTime() {
        return time;
    }

    public boolean isIs_receipt() {
        return is_receipt;
    }

    public void setIs_receipt(boolean is_receipt) {
        this.is_receipt = is_receipt;
    }
}
