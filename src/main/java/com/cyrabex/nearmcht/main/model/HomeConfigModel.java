/*
 * Home screen configuration: the service list, the merchant status code with its note, and flags
 * for balance display, audit updates and group membership. Only HomeConfigModelMapper in this
 * package fills it, because the setters other than setHomeService are package-private.
 */
package com.cyrabex.nearmcht.main.model;

import com.cyrabex.essential.model.MchtServiceModel;

import java.util.List;

public class HomeConfigModel {
    //首页服务节点
    private List<MchtServiceModel> homeService;
    /**
     * 商户认证及欠费状态
     * mchnt_info status：认证状态, 0 或 1 为待认证, 2 为已认证
     * mchnt_info overdue：商户欠费状态(0：无欠费，1：欠费)
     * 1：欠费 (overdue = 1 且 status 为 1 或 2), 2：已认证, 3：待认证
     */
    private int status;
    /**
     * Set only in the overdue case (status 1); otherwise it stays null.
     */
    private String note;
    //余额管理
    private boolean showBalance = false;
    //是否有审核信息更新
    private boolean auditUpdate = false;
    //    是否qf圈子
    private boolean isQfGroup = false;

    public List<MchtServiceModel> getHomeService() {
        return homeService;
    }

    public void setHomeService(List<MchtServiceModel> homeService) {
        this.homeService = homeService;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stays 0 when the mapper has no mchnt_info or the status matches none of its cases, so 0
     * means none of the three documented states.
     */
    void setStatus(int status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    void setNote(String note) {
        this.note = note;
    }

    public boolean isShowBalance() {
        return showBalance;
    }

    void setShowBalance(boolean showBalance) {
        this.showBalance = showBalance;
    }

    public boolean isAuditUpdate() {
        return auditUpdate;
    }

    void setAuditUpdate(boolean auditUpdate) {
        this.auditUpdate = auditUpdate;
    }

    public boolean isQfGroup() {
        return isQfGroup;
    }

    void setQfGroup(boolean qfGroup) {
        isQfGroup = qfGroup;
    }

    @Override
    public String toString() {
        return "HomeConfigModel{" +
                "homeService=" + homeService +
                ", status=" + status +
                ", note='" + note + '\'' +
                ", showBalance=" + showBalance +
                ", isAuditUpdate=" + auditUpdate +
                ", isQfGroup=" + isQfGroup +
                '}';
    }
}
