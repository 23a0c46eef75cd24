/*
 * Maps server statistics entities to home data cards, choosing the card class by the entity's
 * dismode. "census" gives a plain HomeDataCardModel, "actv" gives a HomeActDataCardModelModel that
 * also carries activity info, and both copy the title, color, link and data rows the same way. Any
 * other dismode yields null, and the list overload adds that null to its result.
 */
package com.cyrabex.nearmcht.main.model;

import com.cyrabex.nearmcht.main.data.entity.UserStatisticsDataEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeDataCardMapper {
    @Inject
    public HomeDataCardMapper() {
    }

    /**
     * A null input list yields an empty list, never null.
     */
    public List<HomeDataCardModel> map(List<UserStatisticsDataEntity> userStatisticsList) {
        List<HomeDataCardModel> homeDataCardModelList = new ArrayList<>();
        if (userStatisticsList != null) {
            for (UserStatisticsDataEntity userStatisticsDataEntity : userStatisticsList) {
                // The element is added even when map returns null for an unknown dismode.
                homeDataCardModelList.add(map(userStatisticsDataEntity));
            }
        }
        return homeDataCardModelList;
    }

    /**
     * A null dismode throws NullPointerException because switching on a null String throws; an
     * unknown value returns null.
     */
    public HomeDataCardModel map(UserStatisticsDataEntity userStatisticsDataEntity) {
        HomeDataCardModel homeDataCardModel = null;
        switch (userStatisticsDataEntity.getDismode()) {
            case "census": {
                homeDataCardModel = new HomeDataCardModel("census");
                homeDataCardModel.setCardTitle(userStatisticsDataEntity.getTitle());
                homeDataCardModel.setCardColor(userStatisticsDataEntity.getColor());
                homeDataCardModel.setClickUrl(userStatisticsDataEntity.getLink());
                List<HomeDataCardModel.CardData> cardDataList = new ArrayList<>();
                // A null datas list throws NullPointerException here; an empty one gives a card
                // with no rows.
                for (UserStatisticsDataEntity.StatisticsData statisticsData : userStatisticsDataEntity.getDatas()) {
                    HomeDataCardModel.CardData cardData = new HomeDataCardModel.CardData();
                    // Each row copies count, desc, unit and more into data, dataDesc, dataUnit and
                    // dataExplain.
                    cardData.setData(statisticsData.getCount());
                    cardData.setDataDesc(statisticsData.getDesc());
                    cardData.setDataUnit(statisticsData.getUnit());
                    cardData.setDataExplain(statisticsData.getMore());
                    cardDataList.add(cardData);
                }
                homeDataCardModel.setData(cardDataList);
                break;
            }
            case "actv": {
                // Created as the subclass so the casts below always succeed.
                homeDataCardModel = new HomeActDataCardModelModel("actv");
                homeDataCardModel.setCardTitle(userStatisticsDataEntity.getTitle());
                homeDataCardModel.setCardColor(userStatisticsDataEntity.getColor());
                homeDataCardModel.setClickUrl(userStatisticsDataEntity.getLink());
                List<HomeDataCardModel.CardData> cardDataList = new ArrayList<>();
                for (UserStatisticsDataEntity.StatisticsData statisticsData : userStatisticsDataEntity.getDatas()) {
                    HomeDataCardModel.CardData cardData = new HomeDataCardModel.CardData();
                    cardData.setData(statisticsData.getCount());
                    cardData.setDataDesc(statisticsData.getDesc());
                    cardData.setDataUnit(statisticsData.getUnit());
                    cardData.setDataExplain(statisticsData.getMore());
                    cardDataList.add(cardData);
                }
                homeDataCardModel.setData(cardDataList);

                //活动信息
                UserStatisticsDataEntity.ActInfo actInfo = userStatisticsDataEntity.getActv_info();
                ((HomeActDataCardModelModel) homeDataCardModel).setActName(actInfo.getTitle());
                ((HomeActDataCardModelModel) homeDataCardModel).setActDesc(actInfo.getDesc());
                ((HomeActDataCardModelModel) homeDataCardModel).setActIcon(actInfo.getIcon());
                break;
            }
        }

        return homeDataCardModel;

    }
}
