package com.cyrabex.nearmcht.main.model;

import android.text.TextUtils;

import com.cyrabex.essential.model.MchtServiceModel;
import com.cyrabex.nearmcht.main.data.entity.MerchantServiceEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Maps the server's merchant services to the cells the service grid shows. A null list gives an empty
 * one; a missing icon becomes "" (the cell parses it as a URI).
 */
public class ServiceGroupModelMapper {

    @Inject
    public ServiceGroupModelMapper() {
    }

    public List<MchtServiceModel> mapServices(List<MerchantServiceEntity> services) {
        List<MchtServiceModel> models = new ArrayList<>();
        if (services != null) {
            for (MerchantServiceEntity service : services) {
                models.add(map(service));
            }
        }
        return models;
    }

    public MchtServiceModel map(MerchantServiceEntity service) {
        MchtServiceModel model = new MchtServiceModel();
        model.setId(service.getModule());
        model.setName(service.getName());
        model.setIcon(service.getIcon() == null ? "" : service.getIcon());
        model.setLink(service.getLink());
        model.setHasRecommendView(!TextUtils.isEmpty(service.getRecommend()));
        model.setRecommendText(service.getRecommend());
        return model;
    }
}
