/*
 * Turns the "me" menu answer into a MeModel: the edit flag, the rows in the server's groups, and
 * the total number of rows over all groups.
 */
package com.cyrabex.nearmcht.main.model;

import com.cyrabex.essential.model.MeTabModel;
import com.cyrabex.nearmcht.main.data.entity.MeTabEntity;
import com.cyrabex.nearmcht.main.data.entity.MerchantServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the "me" menu answer to its rows, group by group: name as title, recommend as tip.
 */
public class MeModelMapper {

    public MeModel map(MeTabEntity entity) {
        MeModel model = new MeModel();
        // Only the exact value 1 shows the edit entry.
        model.setShowEditEntry(entity.getShow_edit() == 1);
        List<List<MeTabModel>> groups = new ArrayList<>();
        int count = 0;
        for (List<MerchantServiceEntity> menu : entity.getMenus()) {
            List<MeTabModel> tabs = new ArrayList<>();
            for (MerchantServiceEntity service : menu) {
                MeTabModel tab = new MeTabModel();
                tab.setIcon(service.getIcon());
                tab.setTitle(service.getName());
                tab.setTip(service.getRecommend());
                tab.setLink(service.getLink());
                tabs.add(tab);
            }
            // Groups of 3 and 2 entries give a count of 5; an empty group adds 0 but is still
            // kept.
            count += tabs.size();
            groups.add(tabs);
        }
        model.setMeTabModels(groups);
        model.setTabCount(count);
        return model;
    }
}
