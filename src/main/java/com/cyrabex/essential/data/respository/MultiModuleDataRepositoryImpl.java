/*
 * Implements the shared data requests by wrapping each MutiModuleNeService call in an RxJava
 * Observable whose body runs the blocking request on subscription, so every subscription sends a
 * fresh request on the subscribing thread. Most methods pass the reply to
 * NetMsgHandler.handleError and then emit its data or a Boolean. logout reads respcd itself, and
 * login maps two codes to its own exceptions before it falls back to handleError. A successful
 * login also stores the account in the Room user table. pushTokenSet reads the client ids and the
 * SDK type list that PushDataRepositoryImpl saves.
 */
package com.cyrabex.essential.data.respository;

import android.content.Context;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.data.entity.AccountPayStateEntity;
import com.cyrabex.essential.data.entity.HeadBankInfo;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.TimeEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.ValidatePwResultEntity;
import com.cyrabex.essential.data.entity.bank.BranchBankInfo;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.data.network.MutiModuleNeService;
import com.cyrabex.essential.database.room.dao.UserDao;
import com.cyrabex.essential.database.room.db.UserDatabase;
import com.cyrabex.essential.database.room.table.SimpleAccountInfo;
import com.cyrabex.essential.exception.LoginFailAlertException;
import com.cyrabex.essential.exception.PasswordErrorException;

import rx.Observable;

/**
 * 通用（前台/近场支付/收款）的数据请求接口
 */

public class MultiModuleDataRepositoryImpl implements MultiModuleDataRepository {

    private NetMsgHandler msgHandler;
    /**
     * Both services use the same interface but come from different Retrofit instances: netService
     * from the main server factory, and pushNetService from the push server one, which only
     * pushTokenSet uses.
     */
    private MutiModuleNeService netService;
    private MutiModuleNeService pushNetService;
    /**
     * Room DAO for saved accounts, written only by saveUserAccount after a successful login.
     */
    private UserDao userDao;

    private Context context;
    private SpManager spManager;

    /**
     * The context is kept for the device id, meta value and preference lookups made later inside
     * the Observables.
     */
    public MultiModuleDataRepositoryImpl(Context context) {
        this.context = context;
        netService = RetrofitCreatorFactory.createOCyrabexInstance().getService(MutiModuleNeService.class);
        pushNetService = RetrofitCreatorFactory.createPushServerInstance().getService(MutiModuleNeService.class);
        msgHandler = NetMsgHandler.getHandler(context);
        spManager = SpManager.getInstance(context);

        userDao = UserDatabase.getInstance(context).userDao();
    }

    @Override
    public Observable<AccountPayStateEntity> getAccountPayState(String code) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<AccountPayStateEntity> wrapper = netService.userPayInfo(code);
            msgHandler.handleError(subscriber, wrapper);

            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * Sends is_logout as 1 or 0 from isLogout and app_type from the int that
     * ApkUtil.getMetaValueInt returns for PUSH_APP_TYPE. Each entry of
     * PushDataRepositoryImpl.bindClientIds is sent as an extra form field named
     * clientid_<sdkType>, so only SDKs bound earlier in this process are reported.
     */
    @Override
    public Observable<ResponseDataWrapper> pushTokenSet(boolean isLogout) {
        return Observable.unsafeCreate(subscriber -> {
            String deviceId = DeviceUtil.getUniqueDeviceId(context);
            int apkType = ApkUtil.getMetaValueInt(context, "PUSH_APP_TYPE");
            String sdksType = getPushSdkTypes();
            ResponseDataWrapper wrapper = pushNetService.pushTokenSet(deviceId,
                    String.valueOf(apkType), isLogout ? 1 : 0, sdksType, PushDataRepositoryImpl.bindClientIds);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper);
            subscriber.onCompleted();
        });
    }

    /**
     * Turns the saved list, which saveBindClientId always writes with a trailing comma, into the
     * server's form by dropping that last character: a,b, becomes a,b. An empty or missing value
     * stays empty.
     */
    private String getPushSdkTypes() {
        String sdksType = spManager.getString("push_sdk_type", "");
        if (!TextUtils.isEmpty(sdksType) && sdksType.endsWith(PushDataRepositoryImpl.SEPARATOR_PUSH_TYPE)) {
            sdksType = sdksType.substring(0, sdksType.length() - 1);
        }
        return sdksType;
    }

    /**
     * Emits true only when respcd is 0000, and false for any other code or for a null reply. This
     * method does not pass the reply to handleError, so a failed logout reaches the subscriber as
     * false.
     */
    @Override
    public Observable<Boolean> logout() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper wrapper = netService.logoutQianTai();
            if (wrapper == null ) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                if (wrapper.respcd.equals("0000")) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> validatePassword(String password, String mode) {
        return validatePassword(password, mode, null);
    }

    /**
     * An empty mode or opuid is turned into null so that Retrofit leaves that form field out; the
     * two-argument overload passes a null opuid. Emits true only when data.result equals success
     * ignoring case (for example SUCCESS), and false for any other value or a null result.
     */
    @Override
    public Observable<Boolean> validatePassword(String password, String mode, String opuid) {
        final String opuidTmp = TextUtils.isEmpty(opuid) ? null : opuid;
        final String modeTmp = TextUtils.isEmpty(mode) ? null : mode;

        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<ValidatePwResultEntity> wrapper = netService.validatePasswd(password, modeTmp, opuidTmp);
            msgHandler.handleError(subscriber, wrapper);

            String result = wrapper.data.result;
            subscriber.onNext(result != null && result.equalsIgnoreCase("success"));
            subscriber.onCompleted();
        });
    }

    /**
     * Login without an operator: sends an empty opuid and keeps the password in the saved account.
     */
    @Override
    public Observable<UserLoginEntity> login(String userPhone, String userPassword) {
        return login(userPhone, "", userPassword, true);
    }

    /**
     * On success the account is saved first and then data is emitted. respcd 2101 becomes a
     * PasswordErrorException and 2102 a LoginFailAlertException, both carrying respmsg. Any other
     * code goes to handleError.
     */
    @Override
    public Observable<UserLoginEntity> login(String username, String opuid, String password, boolean savePassword) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<UserLoginEntity> wrapper = netService.loginQianTai(username, opuid, password,
                    DeviceUtil.getUniqueDeviceId(context));
            if (wrapper.isSuccess()) {
                saveUserAccount(username, opuid, password, savePassword);
                subscriber.onNext(wrapper.data);
            } else if ("2101".equals(wrapper.respcd)) {
                subscriber.onError(new PasswordErrorException(wrapper.respmsg));
            } else if ("2102".equals(wrapper.respcd)) {
                subscriber.onError(new LoginFailAlertException(wrapper.respmsg));
            } else {
                msgHandler.handleError(subscriber, wrapper);
            }

            subscriber.onCompleted();
        });
    }

    /**
     * Keeps one row per pair of phone and operator id by deleting any existing rows for the pair
     * before inserting the new one. The password is stored after SecurityUtil.encyptBase64 when
     * savePassword is true, and as an empty string otherwise.
     */
    private void saveUserAccount(String phone, String operatorId, String password, boolean savePassword) {
        String passwordEncrypted = SecurityUtil.encyptBase64(password);
        SimpleAccountInfo userInfo = new SimpleAccountInfo();
        userInfo.setUserName(phone);
        userInfo.setOperatorId(operatorId);
        userInfo.setPassWord(savePassword ? passwordEncrypted : "");

        // The delete is an argument of the log call, so it runs whether or not debug logging
        // prints anything.
        NearLogger.d("delete user '%s', operator '%s', count is %s", phone, operatorId,
                userDao.deleteByPhoneAndOpid(phone, operatorId));
        userDao.insertUser(userInfo);
    }

    /**
     * Emits the TimeEntity from the data field after handleError has been given the reply.
     */
    @Override
    public Observable<TimeEntity> getCurrentServerTime() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<TimeEntity> wrapper = netService.getServerTime();
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * The third argument is sent as the keyword query parameter of the branch bank lookup.
     */
    @Override
    public Observable<BranchBankInfo> getBranchBanks(int cityId, int headbankId, String preBankId) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<BranchBankInfo> wrapper = netService.getBranchBanks(cityId, headbankId, preBankId);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<HeadBankInfo> getHeadBanks() {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<HeadBankInfo> wrapper = netService.getHeadBanks();
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }


    /**
     * The emitted Boolean is the reply's isSuccess, taken after handleError has been given the
     * reply.
     */
    @Override
    public Observable<Boolean> checkSmsCode(String mobile, String code, String mode) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper wrapper = netService.checkSmsCode(mobile, code, mode);
            msgHandler.handleError(subscriber, wrapper);

            if (wrapper.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }

            subscriber.onCompleted();
        });
    }

    /**
     * Follows the same rule as checkSmsCode: the Boolean is the reply's isSuccess, and group is
     * sent as its own query parameter.
     */
    @Override
    public Observable<Boolean> sendSmsCode(String mobile, String mode, String group) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper wrapper = netService.sendSmsCode(mobile, mode, group);
            msgHandler.handleError(subscriber, wrapper);
            if (wrapper.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }

            subscriber.onCompleted();
        });
    }
}
