package com.cyrabex.nearmcht.member.busi.buy.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;
import com.cyrabex.nearmcht.member.busi.buy.model.ServiceListModel;

public interface MemberServiceView extends BaseLogicView {
    void renderData(ServiceListModel model);

    /** Hands the created order (JSON text) to the pay SDK for this user. */
    void payService(String orderJson, String userId);
}
