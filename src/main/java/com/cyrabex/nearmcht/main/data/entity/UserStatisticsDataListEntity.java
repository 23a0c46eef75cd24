/*
 * Wraps the panels list returned by homeStatisticsData; MainRepositoryImp.getUserStatisticsData
 * emits it unchanged, and toString delegates to the list.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

public class UserStatisticsDataListEntity {

    private List<UserStatisticsDataEntity> panels;

    public List<UserStatisticsDataEntity> getPanels() {
        return panels;
    }

    public void setPanels(List<UserStatisticsDataEntity> panels) {
        this.panels = panels;
    }

    @Override
    public String toString() {
        return "UserStatisticsDataListEntity{" + "panels=" + panels + '}';
    }
}
