/*
 * Declares what the payment detail screen must render: the full detail model, then the discount
 * and original price as strings, with no extra interaction callbacks.
 */
package com.cyrabex.nearmcht.member.busi.buyold.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.nearmcht.member.busi.buyold.model.OldMemberPayDetailModel;

public interface OldMemberPayDetailView extends BaseUiLogicView {
    void initRender(OldMemberPayDetailModel model);

    void renderCheapMoney(String cheapedMoney, String originPrice);

    interface InteractionListener extends Interaction {

    }
}
