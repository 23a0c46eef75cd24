/*
 * Implements MainRepository by wrapping blocking MainNetService calls, the user database DAO and
 * shared-preference storage in RxJava Observables. appInit uses the app-config service instance,
 * getMessageList the wxCyrabex one, and every other network method the oCyrabex one. Each
 * Observable does its work inside its OnSubscribe, so nothing runs until subscription and every
 * subscription repeats the work. That work runs on the subscribing thread, which for network calls
 * must not be the Android main thread. Most network methods pass the response to
 * NetMsgHandler.handleError, then emit its data and complete.
 */
package com.cyrabex.nearmcht.main.data.repository;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.base.lib.exception.RequestException;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.essential.data.entity.AppConfigEntity;
import com.cyrabex.essential.data.entity.AppInitEntity;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.database.room.dao.UserDao;
import com.cyrabex.essential.database.room.db.UserDatabase;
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
import com.cyrabex.nearmcht.main.data.network.MainNetService;

import java.util.List;

import rx.Observable;

public class MainRepositoryImp implements MainRepository {

    /**
     * AppConfig应用
     */
    private final MainNetService appConfigService;
    /**
     * wxCyrabex
     */
    private final MainNetService wxCyrabexService;

    /**
     * oCyrabex
     */
    private final MainNetService oCyrabexService;
    /**
     * Source of cached accounts for getCachedAccount, obtained once in the constructor.
     */
    private UserDao userDao;

    /**
     * Shared store holding the home services JSON; getUserServiceConfigAndState writes the key
     * that getHomeServiceFromCache reads.
     */
    private SpManager spManager;
    private NetMsgHandler netMsgHandler;

    /**
     * Kept so version, meta value and device lookups can run later, inside each Observable at
     * subscription time.
     */
    private Context context;

    /**
     * The three services share the MainNetService interface but come from different factory
     * methods. The same path can therefore resolve against different hosts, depending on which
     * field a method calls.
     */
    public MainRepositoryImp(Context context) {
        this.context = context;
        appConfigService = RetrofitCreatorFactory.createAppConfigInstance()
                .getService(MainNetService.class);
        wxCyrabexService = RetrofitCreatorFactory.createWxCyrabexInstance()
                .getService(MainNetService.class);
        oCyrabexService = RetrofitCreatorFactory.createOCyrabexInstance()
                .getService(MainNetService.class);
        netMsgHandler = NetMsgHandler.getHandler(context);
        userDao = UserDatabase.getInstance(context).userDao();
        spManager = SpManager.getInstance(context);
    }

    @Override
    public Observable<AppInitEntity> appInit(String userId, String mode) {
        // Only init goes to the app-config host. The caller's userId and mode become the user_id
        // and mode query values.
        return Observable.unsafeCreate(subscriber -> {

            // Gathered inside the subscription, so each subscription re-reads these values from
            // the context and the device.
            String appId = ApkUtil.getMetaValue(context, "INIT_APPID");
            String version = ApkUtil.getVersionName(context);
            String device = DeviceUtil.getDeviceName();
            // For example, a Build.VERSION.RELEASE of "13" yields "Android 13" as the os_ver
            // value.
            String osVersion = "Android " + Build.VERSION.RELEASE;

            ResponseDataWrapper<AppInitEntity> wrapper = appConfigService.appInit(appId,
                    version, device, osVersion, userId, mode);
            // The wrapper is handed to NetMsgHandler together with the subscriber, leaving failure
            // reporting to the handler; the onNext below runs once handleError returns.
            netMsgHandler.handleError(subscriber, wrapper);
            // Emits only the payload, so subscribers never see the wrapper's other fields.
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * The flag is named opidNotEmpty here and haveOpid in MainRepository; true selects accounts
     * whose opid is not empty.
     */
    @Override
    public Observable<List<SimpleAccountInfo>> getCachedAccount(boolean opidNotEmpty) {
        return Observable.unsafeCreate(subscriber -> {

            List<SimpleAccountInfo> list;
            if (opidNotEmpty) {
                list = userDao.queryByOpidNotEmpty();
            } else {
                list = userDao.queryByOpidEmpty();
            }

            // Replaces each stored password with its decrypted form inside the objects the DAO
            // returned, so the emitted list carries usable passwords. An empty query result skips
            // the loop and emits an empty list.
            for (SimpleAccountInfo info : list) {
                String encrypted = info.getPassWord();
                String decrypted = SecurityUtil.decryptBase64(encrypted);
                info.setPassWord(decrypted);
            }

            subscriber.onNext(list);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<MessageListEntity> getMessageList(int offset, int pagesize) {
        return Observable.unsafeCreate(subscriber -> {

            // The message list is the only request sent through the wxCyrabex instance; offset and
            // pagesize pass through unchanged.
            ResponseDataWrapper<MessageListEntity> wrapper = wxCyrabexService.getMessageList(offset,
                    pagesize);
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<NewMsgCount> getNewMsgCount(long dataStamp, long msgStamp) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<NewMsgCount> wrapper = oCyrabexService.getNewMsgCount(dataStamp,
                    msgStamp);
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<DataMsgListEntity> getDataMsgList(int page, int pagesize) {
        return Observable.unsafeCreate(subscriber -> {
            // The int page and pagesize widen to the long parameters MainNetService declares.
            ResponseDataWrapper<DataMsgListEntity> dataWrapper = oCyrabexService.getDataMsgList(page,
                    pagesize);
            netMsgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<MerchantServiceModuleListEntity> getMchtService() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<MerchantServiceModuleListEntity> wrapper = oCyrabexService
                    .mchtServices();
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<MeTabEntity> getMeTabList(String mode) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<MeTabEntity> wrapper = oCyrabexService.getTabList(mode);
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<MerchantAdviceEntity> getMchtAdvice(String mode, int index) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<MerchantAdviceEntity> wrapper = oCyrabexService.homeAdvice(mode,
                    index);
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<UserMainServiceConfigAndStateEntity> getUserServiceConfigAndState() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<UserMainServiceConfigAndStateEntity> wrapper = oCyrabexService
                    .homePageService();
            netMsgHandler.handleError(subscriber, wrapper);

            // Caches the services list before emitting, so a later getHomeServiceFromCache sees
            // this response; each successful subscription overwrites the previous cache.
            String gsonService = new Gson().toJson(wrapper.data.getServices());
            NearLogger.d("cacheHomeService: gsonService = %s", gsonService);
            // This key must stay identical to the one getHomeServiceFromCache reads, or the cache
            // will always appear empty.
            spManager.save("string_home_services", gsonService);

            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<UserLoginEntity> getMchntInfo() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<UserLoginEntity> wrapper = oCyrabexService.getMchntInfo();
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<PermissionEntity> getUserPermission() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<PermissionEntity> wrapper = oCyrabexService.getUserPermission();
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<UserStatisticsDataListEntity> getUserStatisticsData() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<UserStatisticsDataListEntity> wrapper = oCyrabexService
                    .homeStatisticsData();
            netMsgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<MerchantServiceEntity>> getHomeServiceFromCache() {

        final Observable.OnSubscribe<List<MerchantServiceEntity>> subscribe = subscriber -> {
            //get from cache
            List<MerchantServiceEntity> cacheServices = null;
            // Falls back to an empty string when nothing has been saved, which TextUtils.isEmpty
            // treats the same as a stored empty value.
            String cachedJson = spManager.getString("string_home_services", "");
            if (!TextUtils.isEmpty(cachedJson)) {
                // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
                // builds MerchantServiceEntity objects instead of generic maps. A stored "[]"
                // yields an empty, non-null list, which is emitted.
                cacheServices = new Gson().fromJson(cachedJson,
                        new TypeToken<List<MerchantServiceEntity>>() {
                        }.getType());
            }
            NearLogger.d("getHomeServiceFromCache: cacheServices = %s", cacheServices);

            // Null means no usable cache: either nothing was stored or the JSON parsed to null. It
            // is reported as a RequestException rather than as an empty list.
            if (cacheServices == null) {
                subscriber.onError(new RequestException("get home service cache error"));
            } else {
                subscriber.onNext(cacheServices);
            }
            subscriber.onCompleted();
        };
        return Observable.unsafeCreate(subscribe);
    }

    @Override
    public Observable<AppConfigEntity> appConfig() {
        // Uses Observable.create instead of unsafeCreate; the version name is still read at
        // subscription time and sent with the fixed app name Android.
        return Observable.create(subscriber -> {
            String version = ApkUtil.getVersionName(context);
            ResponseDataWrapper<AppConfigEntity> entityResponseDataWrapper = oCyrabexService
                    .appConfig(version, "Android");

            netMsgHandler.handleError(subscriber, entityResponseDataWrapper);
            subscriber.onNext(entityResponseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Void> upInfo(String mode) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper wrapper = oCyrabexService.userInfo(mode);
            netMsgHandler.handleError(subscriber, wrapper);
            // The endpoint has no typed payload, so a single null is emitted to signal success
            // before completion.
            subscriber.onNext(null);
            subscriber.onCompleted();
        });
    }
}
