/*
 * Turns the CustomersEntity page that the repository returns into the NewCustomerListModel the
 * new-customers screen shows. It copies the total and then copies each customer row field by
 * field.
 */
package com.cyrabex.nearmcht.member.busi.coupon.model;

import com.cyrabex.nearmcht.member.busi.coupon.entity.CustomersEntity;

import javax.inject.Inject;

public class NewCustomersModelMapper {

    @Inject
    public NewCustomersModelMapper() {
    }

    public NewCustomerListModel transfer(CustomersEntity entity) {
        NewCustomerListModel model = new NewCustomerListModel();
        // A null entity gives an empty model with total 0, never null, so callers can read
        // customers without a check.
        if (entity == null) {
            return model;
        }
        model.total = entity.total;
        // A null customer list keeps the total as sent but leaves the rows empty.
        if (entity.customers != null) {
            for (CustomersEntity.Customer customer : entity.customers) {
                NewCustomerModel row = new NewCustomerModel();
                row.customerId = customer.customer_id;
                row.nickname = customer.nickname;
                row.avatar = customer.avatar;
                row.obtainTime = customer.obtain_time;
                row.amount = customer.amt;
                model.customers.add(row);
            }
        }
        return model;
    }
}
