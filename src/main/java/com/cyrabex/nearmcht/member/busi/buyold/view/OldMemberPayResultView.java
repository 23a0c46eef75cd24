/*
 * Declares the result screen's rendering of a success flag, goods name, formatted amount and
 * expiry date text, in the form OldMemberPayResultPresenter.init supplies them.
 */
package com.cyrabex.nearmcht.member.busi.buyold.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;
import com.cyrabex.essential.mvp.Interaction;

public interface OldMemberPayResultView extends BaseUiLogicView {
    void initRender(boolean tradeSuccess, String goodsName, String moneyAmount);

    void renderExpireTime(String expireTime);

    interface InteractionListener extends Interaction {

    }
}
