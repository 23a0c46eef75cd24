/*
 * Groups the four results the home screen needs: app config, home config, merchant advice and data
 * cards. Its fields are public and set directly, with no checks.
 */
package com.cyrabex.nearmcht.main.model;

import com.cyrabex.essential.data.entity.cache.HomeAppConfigModel;

import java.util.List;

public class HomeGroupModelData {

    public HomeAppConfigModel homeAppConfigModel;
    public HomeConfigModel homeConfigModel;
    public MchtAdviceModel mchtAdviceModel;
    public List<HomeDataCardModel> dataCards;

}
