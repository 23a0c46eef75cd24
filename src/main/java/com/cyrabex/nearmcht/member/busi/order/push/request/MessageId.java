package com.cyrabex.nearmcht.member.busi.order.push.request;

/**
 * The next packet id; WSBaseRequest takes it and advances it (1..32766, then 1 again).
 */
public class MessageId {
    public static int messageId = 1;
}
