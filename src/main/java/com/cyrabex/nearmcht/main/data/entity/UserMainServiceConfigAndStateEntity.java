/*
 * Holds the home page response from homePageService: the merchant services list, merchant info,
 * and audit and balance state values. Before emitting this object,
 * MainRepositoryImp.getUserServiceConfigAndState serializes the services list with Gson into
 * shared preferences. getHomeServiceFromCache later rebuilds the list from that JSON.
 * MerchantServiceEntity must therefore stay convertible by Gson in both directions.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

public class UserMainServiceConfigAndStateEntity {

    /**
     * If this list is null when the repository caches it, Gson writes the text null.
     * getHomeServiceFromCache then parses that back to null and reports it as a cache error.
     */
    private List<MerchantServiceEntity> services;
    private HomeMemberPayStatusEntity mchnt_info;
    private int audit_state;
    private int audit_update;
    private String audit_title;
    private int balance_enable;
    private int is_qfgroup;

    public List<MerchantServiceEntity> getServices() {
        return services;
    }

    public void setServices(List<MerchantServiceEntity> services) {
        this.services = services;
    }

    public int getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public int getAudit_update() {
        return audit_update;
    }

    public void setAudit_update(int audit_update) {
        this.audit_update = audit_update;
    }

    public String getAudit_title() {
        return audit_title;
    }

    public void setAudit_title(String audit_title) {
        this.audit_title = audit_title;
    }

    public int getBalance_enable() {
        return balance_enable;
    }

    public void setBalance_enable(int balance_enable) {
        this.balance_enable = balance_enable;
    }

    public HomeMemberPayStatusEntity getMchnt_info() {
        return mchnt_info;
    }

    public void setMchnt_info(HomeMemberPayStatusEntity mchnt_info) {
        this.mchnt_info = mchnt_info;
    }

    public int getIs_qfgroup() {
        return is_qfgroup;
    }

    public void setIs_qfgroup(int is_qfgroup) {
        this.is_qfgroup = is_qfgroup;
    }

    @Override
    public String toString() {
        // Only audit_title is wrapped in quotes, being the sole String field; services and
        // mchnt_info print through their own toString.
        return "UserMainServiceConfigAndStateEntity{" + "services=" + services + ", mchnt_info="
                + mchnt_info + ", audit_state=" + audit_state + ", audit_update=" + audit_update
                + ", audit_title=" + "'" + audit_title + '\'' + ", balance_enable="
                + balance_enable + ", is_qfgroup=" + is_qfgroup + '}';
    }
}
