package com.cyrabex.nearmcht.member.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.hybrid.HybridUtil;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.ServiceProxy;

/**
 * What the member module offers the other modules through the Router.
 */
public class MemberService implements IMemberService {

    /** The member's page on the o server, shown in the web screen with the merchant's session. */
    static final String MEMBER_DETAIL_PATH = "mchnt/member/detail_page";

    @Override
    public Intent getMemberDetailIntent(Context context, String customerId) {
        String url = ConstValue.withSlash(ConstValue.SERVER_BY_QT_URL) + MEMBER_DETAIL_PATH + "?customer_id=" + Uri.encode(customerId);
        return HybridUtil.getIntent(context, url, "", true);
    }

    /**
     * Starts the order push: init connects once the network listener reports the network; when init
     * already ran (the proxy keeps its context) and the socket is down, connects again.
     */
    @Override
    public void startOrderPushService(Context context) {
        ServiceProxy proxy = ServiceProxy.getInstance();
        proxy.init(context);
        if (!proxy.isConnected()) {
            proxy.connectWs();
        }
    }

    /** Ends the order push (and its printing); nothing to do when it was never started. */
    @Override
    public void stopOrderPushService(Context context) {
        ServiceProxy proxy = ServiceProxy.getInstance();
        if (proxy.getWsClient() != null) {
            proxy.shutdown();
        }
    }
}
