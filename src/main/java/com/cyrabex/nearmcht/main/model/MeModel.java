/*
 * Data for the "me" tab: an edit-entry flag, tabs grouped as a list of lists, and a tab count. All
 * three have public setters and no checks.
 */
package com.cyrabex.nearmcht.main.model;

import com.cyrabex.essential.model.MeTabModel;

import java.util.List;

public class MeModel {
    private boolean showEditEntry;
    /**
     * Each inner list is one group of tabs.
     */
    private List<List<MeTabModel>> meTabModels;
    /**
     * Stored separately and not computed from meTabModels, so it matches the list only if the
     * caller sets both.
     */
    private int tabCount;

    public boolean isShowEditEntry() {
        return showEditEntry;
    }

    public void setShowEditEntry(boolean showEditEntry) {
        this.showEditEntry = showEditEntry;
    }

    public List<List<MeTabModel>> getMeTabModels() {
        return meTabModels;
    }

    public void setMeTabModels(List<List<MeTabModel>> meTabModels) {
        this.meTabModels = meTabModels;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }
}
