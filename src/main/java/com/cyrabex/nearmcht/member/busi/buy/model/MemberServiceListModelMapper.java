/*
 * Flattens the server's service list into display rows. Each price of each goods becomes one
 * ServiceModel, which carries the goods' code, name and description along with that price's code
 * and label.
 */
package com.cyrabex.nearmcht.member.busi.buy.model;

import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceListEntity;

public class MemberServiceListModelMapper {

    /** One row per goods and price; a goods without prices gives no row. */
    public static ServiceListModel transfer(ServiceListEntity entity) {
        ServiceListModel model = new ServiceListModel();
        // Null input yields an empty but non-null model, so callers can iterate its services
        // without a check.
        if (entity == null || entity.goods == null) {
            return model;
        }
        for (ServiceListEntity.Goods goods : entity.goods) {
            if (goods.prices == null) {
                continue;
            }
            for (ServiceListEntity.Price price : goods.prices) {
                ServiceListModel.ServiceModel row = new ServiceListModel.ServiceModel();
                row.goodsCode = goods.goods_code;
                row.goodsName = goods.goods_name;
                row.desc = goods.desc;
                row.priceCode = price.price_code;
                // Example: alias "Year" and amt "99" give priceText "Year 99".
                row.priceText = price.alias + " " + price.amt;
                model.getServices().add(row);
            }
        }
        return model;
    }
}
