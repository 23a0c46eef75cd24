package com.cyrabex.nearmcht.member.busi.buyold.model;

import java.util.List;

/** The old purchase page: what the service gives and its prices. */
public class OldMemberPayModel {
    public String goodsCode;
    public String goodsName;
    public String hint;
    public List<DescriptionModel> descriptions;
    public List<OldMemberPayPriceModel> prices;

    public static class DescriptionModel {
        public String text;
    }
}
