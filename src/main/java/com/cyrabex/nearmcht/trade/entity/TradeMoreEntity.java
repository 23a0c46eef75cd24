package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.MemberEntity;

import java.util.List;

/**
 * Member details of the customers of a page of trades.
 */
public class TradeMoreEntity {
    private List<MemberEntity> info;

    public List<MemberEntity> getInfo() {
        return info;
    }
}
