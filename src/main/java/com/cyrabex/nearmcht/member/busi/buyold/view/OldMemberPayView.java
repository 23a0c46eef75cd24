/*
 * Declares how the member purchase screen renders descriptions, price options and a hint, and the
 * two navigation callbacks its listener must provide.
 */
package com.cyrabex.nearmcht.member.busi.buyold.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.nearmcht.member.busi.buyold.model.OldMemberPayModel;
import com.cyrabex.nearmcht.member.busi.buyold.model.OldMemberPayPriceModel;
import com.cyrabex.nearmcht.member.busi.buyold.pcl.OldMemberPayPcl;

import java.util.List;

public interface OldMemberPayView extends BaseUiLogicView {

    void renderDescriptionList(List<OldMemberPayModel.DescriptionModel> descriptionModels);

    void renderPriceInfoList(List<OldMemberPayPriceModel> oldMemberPayPriceModels);

    void renderHint(String hint);

    interface InteractionListener extends Interaction {

        void goToPaySdkActivity(String orderSn, String goodsName);

        /**
         * The pcl is the same type that OldMemberPayResultPresenter.getArguments packs for the
         * result screen.
         */
        void goToPayResultActivity(OldMemberPayPcl pcl);
    }
}
