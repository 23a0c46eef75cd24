/*
 * Converts the server's main-service configuration entity into a HomeConfigModel. Services are
 * delegated to ServiceGroupModelMapper, the balance, audit and group flags come from 0/1 integers,
 * and the merchant status is reduced to codes 1, 2 or 3. As a side effect it saves the audit state
 * and title to shared preferences under keys tied to the current user id. Any exception during
 * mapping becomes a ParseDomainDataException.
 */
package com.cyrabex.nearmcht.main.model;

import android.content.Context;

import com.cyrabex.base.lib.exception.ParseDomainDataException;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.main.data.entity.HomeMemberPayStatusEntity;
import com.cyrabex.nearmcht.main.data.entity.UserMainServiceConfigAndStateEntity;

import javax.inject.Inject;

public class HomeConfigModelMapper {
    private SpManager spManager;
    private Context context;
    private ServiceGroupModelMapper serviceGroupModelMapper;

    @Inject
    public HomeConfigModelMapper(Context context, SpManager spManager, ServiceGroupModelMapper serviceGroupModelMapper) {
        this.spManager = spManager;
        this.context = context;
        this.serviceGroupModelMapper = serviceGroupModelMapper;
    }

    /**
     * A null entity causes an exception on its first getter and ends up as
     * ParseDomainDataException.
     */
    public HomeConfigModel map(UserMainServiceConfigAndStateEntity userMainServiceConfigEntity) {
        try {
            HomeConfigModel homeConfigModel = new HomeConfigModel();
            // service
            homeConfigModel.setHomeService(serviceGroupModelMapper.mapServices(userMainServiceConfigEntity.getServices()));

            // 余额管理开关
            if (userMainServiceConfigEntity.getBalance_enable() == 1) {
                // A balance_enable value other than 1 or 0 matches neither branch and keeps the
                // default false, so the balance is shown only for 1.
                homeConfigModel.setShowBalance(true);
            } else if (userMainServiceConfigEntity.getBalance_enable() == 0) {
                homeConfigModel.setShowBalance(false);
            }

            // 保存审核信息，保存至userId的sp中
            String userId = UserCache.getInstance(context).getUserId();
            // The user id is appended to the key so each user's audit data is kept apart; user
            // "42" gives int_audit_state42.
            spManager.save("int_audit_state" + userId, userMainServiceConfigEntity.getAudit_state());
            spManager.save("string_audit_title" + userId, userMainServiceConfigEntity.getAudit_title());
            homeConfigModel.setAuditUpdate(userMainServiceConfigEntity.getAudit_update() == 1);

            //商户是否欠款
            HomeMemberPayStatusEntity memberPayStatusEntity = userMainServiceConfigEntity.getMchnt_info();
            // Without mchnt_info, status stays 0 and note stays null.
            if (memberPayStatusEntity != null) {
                int memberStatus = memberPayStatusEntity.getStatus();
                // Overdue is checked first, so status 1 with overdue 1 gives 1, not 3; status 1
                // with overdue 0 gives 3, status 2 with overdue 0 gives 2, and status 5 leaves 0.
                if (memberPayStatusEntity.getOverdue() == 1 && (memberStatus == 1 || memberStatus == 2)) {
                    //是否欠款
                    homeConfigModel.setStatus(1);
                    homeConfigModel.setNote(memberPayStatusEntity.getNote());
                } else if (memberStatus == 0 || memberStatus == 1) {
                    //待认证
                    homeConfigModel.setStatus(3);
                } else if (memberStatus == 2) {
                    //已认证
                    homeConfigModel.setStatus(2);
                }
            }

            // 用户是否是圈子成员
            homeConfigModel.setQfGroup(userMainServiceConfigEntity.getIs_qfgroup() == 1);

            return homeConfigModel;

        } catch (Exception e) {
            e.printStackTrace();
            // The preference values written above are not rolled back when a later step throws.
            throw new ParseDomainDataException(context);
        }
    }

}
