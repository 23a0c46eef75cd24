/*
 * Lists the channels a swipe-card manager can be created for. Each constant carries a short name,
 * which only toString reads, and SwipeCardManagerFactory maps each constant to an implementation
 * class.
 */
package com.cyrabex.swipe.base;

/**
 * 刷卡支付渠道
 */
public enum SwipeCardChannel {

    /** 默认渠道 **/
    SWIPE_CARD_CHANNEL_CYRABEX("cyrabex"),

    SWIPE_CARD_CHANNEL_HUIFU("huifu");

    private String channelName;
    SwipeCardChannel(String name){
        channelName = name;
    }

    /**
     * Appends Enum.toString, e.g. "SwipeCardChannel{channelName='cyrabex'}
     * SWIPE_CARD_CHANNEL_CYRABEX".
     */
    @Override
    public String toString() {
        return "SwipeCardChannel{" +
                "channelName='" + channelName + '\'' +
                "} " + super.toString();
    }
}
