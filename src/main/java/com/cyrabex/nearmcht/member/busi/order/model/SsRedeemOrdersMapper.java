package com.cyrabex.nearmcht.member.busi.order.model;

import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrder;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrderGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Flattens the day groups into one row per order (each row keeps its day), so the list size counts
 * orders, which is the offset the next page asks for.
 */
public class SsRedeemOrdersMapper {

    @Inject
    public SsRedeemOrdersMapper() {
    }

    public List<SsRedeemOrderViewModel> map(List<SpecialSaleOrderGroup> groups) {
        List<SsRedeemOrderViewModel> rows = new ArrayList<>();
        if (groups == null) {
            return rows;
        }
        for (SpecialSaleOrderGroup group : groups) {
            if (group == null || group.orders == null) {
                continue;
            }
            for (SpecialSaleOrder order : group.orders) {
                rows.add(new SsRedeemOrderViewModel(group.date, order.title, order.redeem_code, order.price,
                        order.redeem_time));
            }
        }
        return rows;
    }
}
