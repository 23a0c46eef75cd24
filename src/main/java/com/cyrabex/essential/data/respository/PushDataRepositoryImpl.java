/*
 * Handles push client binding and duplicate detection for incoming push messages. pushBindClientId
 * registers a client id with the push server once the user is logged in. It then records the id in
 * the static bindClientIds map and appends its SDK type to the push_sdk_type preference, and
 * MultiModuleDataRepositoryImpl.pushTokenSet later reads both. hasPushed parses a push payload
 * with Gson and marks it as a repeat if its msgid is already in the Room notify table; entries
 * older than two hours are pruned first.
 */
package com.cyrabex.essential.data.respository;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.PushEntity;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.data.network.MessageNetService;
import com.cyrabex.essential.database.room.dao.NotifyPushDao;
import com.cyrabex.essential.database.room.db.UserDatabase;
import com.cyrabex.essential.database.room.table.NotifyPushDbEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PushDataRepositoryImpl implements PushDataRepository {

    private Context context;
    private SpManager spManager;
    public static final String SEPARATOR_PUSH_TYPE = ",";
    /**
     * Shared with MultiModuleDataRepositoryImpl, which sends the entries as form fields. Keys are
     * clientid_ followed by the SDK type, and a later bind for the same type replaces the earlier
     * id.
     */
    public static final Map<String, String> bindClientIds = new HashMap<>(2);
    private MessageNetService messageNetService;
    private NetMsgHandler msgHandler;
    private NotifyPushDao notifyPushDao;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private static final long TWO_HOUR_LONG_TIME = 2 * 60 * 60 * 1000;

    /**
     * Each call builds a new repository, so instances share only the static map, the preferences
     * and the database.
     */
    public static PushDataRepositoryImpl createPushDataRepository(Context context) {
        return new PushDataRepositoryImpl(context);
    }

    private PushDataRepositoryImpl(Context context) {
        messageNetService = RetrofitCreatorFactory.createPushServerInstance().getService(MessageNetService.class);
        msgHandler = NetMsgHandler.getHandler(context);
        notifyPushDao = UserDatabase.getInstance(context).notifyPushDao();
        spManager = SpManager.getInstance(context);
        this.context = context;
    }

    /**
     * 上传 CliendId 给服务器
     *
     * @param clientId clientId
     * @param sdkType  sdkType
     */
    @Override
    public Observable<ResponseDataWrapper> pushBindClientId(String clientId, String sdkType) {
        // When no user is logged in, the Observable completes without emitting, so no request is
        // sent and nothing is saved.
        return Observable.create(subscriber -> {
            UserCache userCache = UserCache.getInstance(context);
            if (!userCache.hasLogin()) {  //还没登录
                subscriber.onCompleted();
            } else {
                String appVer = ApkUtil.getVersionName(context);
                String deviceId = DeviceUtil.getUniqueDeviceId(context);
                int apkType = ApkUtil.getMetaValueInt(context, "PUSH_APP_TYPE");
                ResponseDataWrapper wrapper = messageNetService.bindPushClientId(appVer, String.valueOf(apkType),
                        deviceId, clientId, sdkType);
                msgHandler.handleError(subscriber, wrapper);

                // bindings of several push SDKs end at once: one at a time, so no saved type is lost
                synchronized (bindClientIds) {
                    saveBindClientId(clientId, sdkType);
                }

                subscriber.onNext(wrapper);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Example: with push_sdk_type empty and sdkType x, the preference becomes x,. Binding y next
     * gives x,y,. A stored x without a trailing comma first gets one, which also gives x,y,. A
     * type that the string already contains is not appended again.
     */
    private void saveBindClientId(String clientId, String sdkType) {
        bindClientIds.put("clientid_" + sdkType, clientId);
        String sdkTypes = spManager.getString("push_sdk_type", "");
        if (TextUtils.isEmpty(sdkTypes) || !sdkTypes.contains(sdkType)) {
            if (!TextUtils.isEmpty(sdkTypes) && !sdkTypes.endsWith(SEPARATOR_PUSH_TYPE)) {
                sdkTypes += SEPARATOR_PUSH_TYPE;
            }

            sdkTypes += sdkType + SEPARATOR_PUSH_TYPE;
            spManager.save("push_sdk_type", sdkTypes);
        }
    }

    @Override
    public Observable<PushEntity> hasPushed(String message, String uuid, long pushTime) {
        // When uuid is not empty, it is set as the QfPushMsgId of the parsed entity. The entity is
        // always emitted with hasPushed set, so repeats are flagged rather than dropped.
        return Observable.create(subscriber -> {
            PushEntity pushEntity = new Gson().fromJson(message, PushEntity.class);
            if (!TextUtils.isEmpty(uuid)) {
                pushEntity.setQfPushMsgId(uuid);
            }
            //检查是否已经推送过该消息
            pushEntity.setHasPushed(isDuplicatePush(pushEntity, pushTime));
            subscriber.onNext(pushEntity);
            subscriber.onCompleted();
        });
    }

    /**
     * The lock is this instance, so the prune, lookup and insert run as one step only among calls
     * on the same repository object. A message with an empty msgid is never a repeat and is not
     * stored. One whose msgid is already stored is a repeat. Any other message is stored with
     * pushTime as a string and reported as new.
     */
    private synchronized boolean isDuplicatePush(PushEntity pushEntity, long pushTime) {
        boolean isDuplicatePush = true;
        // delete all notify push messages pushed more than 2 hours before this push.
        int lessThanTmCount = notifyPushDao.deleteLessThanTm(pushTime - TWO_HOUR_LONG_TIME);
        NearLogger.d("delete old push data count %s", lessThanTmCount);

        if (!TextUtils.isEmpty(pushEntity.getMsgid())) {
            NotifyPushDbEntity entity = notifyPushDao.queryById(pushEntity.getMsgid());
            if (entity == null || TextUtils.isEmpty(entity.getId())) {
                isDuplicatePush = false;
                //save the msg_id
                NotifyPushDbEntity pushDbEntity = new NotifyPushDbEntity();
                pushDbEntity.setId(pushEntity.getMsgid());
                pushDbEntity.setPush_time(String.valueOf(pushTime));
                NearLogger.d("This is a new notify, save it to database, the id is %s", notifyPushDao.insertNotify(pushDbEntity));
            } else {
                NearLogger.d("This notify is existed, just ignore.");
            }
        } else {
            isDuplicatePush = false;
        }
        return isDuplicatePush;
    }
}
