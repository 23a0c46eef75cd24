/*
 * Carries the service modules list parsed from the mchtServices response, which
 * MainRepositoryImp.getMchtService emits as is; toString embeds the list's own toString.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

public class MerchantServiceModuleListEntity {

    private List<MerchantServiceModuleEntity> modules;

    public List<MerchantServiceModuleEntity> getModules() {
        return modules;
    }

    public void setModules(List<MerchantServiceModuleEntity> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        return "MerchantServiceModuleListEntity{" + "modules=" + modules + '}';
    }
}
