/*
 * Defines the data operations the main screens consume, each returned as an RxJava Observable.
 * Most wrap one MainNetService call and emit its data payload. getCachedAccount reads accounts
 * from the local user database. getHomeServiceFromCache reads the last services list saved by
 * getUserServiceConfigAndState, so that cache is empty until the latter has succeeded at least
 * once.
 */
package com.cyrabex.nearmcht.main.data.repository;

import com.cyrabex.essential.data.entity.AppConfigEntity;
import com.cyrabex.essential.data.entity.AppInitEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.database.room.table.SimpleAccountInfo;
import com.cyrabex.nearmcht.main.data.entity.DataMsgListEntity;
import com.cyrabex.nearmcht.main.data.entity.MeTabEntity;
import com.cyrabex.nearmcht.main.data.entity.MerchantAdviceEntity;
import com.cyrabex.nearmcht.main.data.entity.MerchantServiceEntity;
import com.cyrabex.nearmcht.main.data.entity.MerchantServiceModuleListEntity;
import com.cyrabex.nearmcht.main.data.entity.MessageListEntity;
import com.cyrabex.nearmcht.main.data.entity.NewMsgCount;
import com.cyrabex.nearmcht.main.data.entity.PermissionEntity;
import com.cyrabex.nearmcht.main.data.entity.UserMainServiceConfigAndStateEntity;
import com.cyrabex.nearmcht.main.data.entity.UserStatisticsDataListEntity;

import java.util.List;

import rx.Observable;

public interface MainRepository {

    /**
     * 获取消息列表
     *
     * @return {@link MessageListEntity}
     */
    Observable<MessageListEntity> getMessageList(int offset, int pagesize);

    Observable<NewMsgCount> getNewMsgCount(long dataStamp, long msgStamp);

    Observable<MeTabEntity> getMeTabList(String mode);

    Observable<MerchantAdviceEntity> getMchtAdvice(String mode, int index);

    Observable<UserMainServiceConfigAndStateEntity> getUserServiceConfigAndState();

    Observable<UserStatisticsDataListEntity> getUserStatisticsData();

    /**
     * When true, emits accounts whose opid is not empty, otherwise those whose opid is empty;
     * passwords in the emitted list have already been passed through decryption.
     */
    Observable<List<SimpleAccountInfo>> getCachedAccount(boolean haveOpid);

    /**
     * userId is sent as user_id and mode as mode.
     */
    Observable<AppInitEntity> appInit(String userId, String mode);

    Observable<DataMsgListEntity> getDataMsgList(int page, int pagesize);

    Observable<MerchantServiceModuleListEntity> getMchtService();

    /**
     * Fails with an error instead of emitting an empty list when nothing usable has been cached.
     */
    Observable<List<MerchantServiceEntity>> getHomeServiceFromCache();

    Observable<UserLoginEntity> getMchntInfo();

    Observable<PermissionEntity> getUserPermission();

    Observable<AppConfigEntity> appConfig();

    /**
     * Emits a single null and then completes on success, so subscribers should act on completion
     * rather than on the value.
     */
    Observable<Void> upInfo(String mode);

}
