/*
 * Implements RegisterRepository on top of the Retrofit service. Every method returns a cold
 * Observable whose subscribe action makes one blocking HTTP call, hands the response and the
 * subscriber to the shared NetMsgHandler, then emits a value taken from the response. Because the
 * call runs on whatever thread subscribes, callers must subscribe on a background thread, since
 * Android rejects network access on the main thread. Nothing is cached, so each subscription
 * repeats the request. The context serves both the message handler and the device id sent with
 * signup and shop creation.
 */
package com.cyrabex.nearmcht.register.data.repository;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.essential.data.entity.CityEntity;
import com.cyrabex.essential.data.entity.CityInfoEntity;
import com.cyrabex.essential.data.entity.RegionInfoEntity;
import com.cyrabex.essential.data.entity.RegisterInfo;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.model.CascadeShopTypeEntity;
import com.cyrabex.nearmcht.register.data.entity.BankCardInfo;
import com.cyrabex.nearmcht.register.data.entity.IsSignedEntity;
import com.cyrabex.nearmcht.register.data.entity.PreSignupEntity;
import com.cyrabex.nearmcht.register.data.entity.ShopTypeEntity;
import com.cyrabex.nearmcht.register.data.network.RegisterNetService;

import rx.Observable;

public class RegisterRepositoryImp implements RegisterRepository {

    /**
     * Built once in the constructor from the shared Retrofit factory and reused by every method.
     */
    private RegisterNetService netService;
    private final NetMsgHandler messageHandler;
    private final Context context;


    /**
     * Needs a Context up front, because NetMsgHandler is looked up with it and later calls read
     * the device id from it.
     */
    public RegisterRepositoryImp(Context context) {
        this.netService = RetrofitCreatorFactory.createOCyrabexInstance().getService(RegisterNetService.class);
        this.messageHandler = NetMsgHandler.getHandler(context);
        this.context = context;
    }

    @Override
    public Observable<CityInfoEntity> getCityInfo(final String queryType) {

        // The lambda runs once per subscription. handleError receives the wrapper before its data
        // is read, and then the unwrapped data is emitted, followed by completion.
        return Observable.<CityInfoEntity>unsafeCreate((subscriber) -> {
            ResponseDataWrapper<CityInfoEntity> responseDataWrapper = netService.getCityList(queryType);
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CascadeShopTypeEntity> getCascadeShopType() {
        return Observable.<CascadeShopTypeEntity>unsafeCreate((subscriber) -> {
            ResponseDataWrapper<CascadeShopTypeEntity> responseDataWrapper = netService.getCascadeShopTypes();
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> checkIsSigned(final String userName) {
        return Observable.<Boolean>unsafeCreate((subscriber) -> {
            // Mode "user" selects the account check; the same endpoint with "saleman" serves
            // checkIsCorrectSaleManPhone.
            ResponseDataWrapper<IsSignedEntity> responseDataWrapper = netService.checkIsSigned(userName, "user");
            messageHandler.handleError(subscriber, responseDataWrapper);
            // Only an is_signup of exactly 1 maps to true; 0 or any other value, for example 2,
            // emits false.
            if (responseDataWrapper.data.getIs_signup() == 1) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> checkIsCorrectSaleManPhone(String phone) {
        return Observable.<Boolean>unsafeCreate((subscriber) -> {
            // The phone goes in the username field with mode "saleman", so the same check endpoint
            // answers whether it belongs to a salesperson.
            ResponseDataWrapper<IsSignedEntity> responseDataWrapper = netService.checkIsSigned(phone, "saleman");
            messageHandler.handleError(subscriber, responseDataWrapper);
            // A match emits true and completes. This method never emits false, so subscribers
            // learn of a wrong phone only through onError.
            if (responseDataWrapper.data.getIs_saleman() == 1) {
                subscriber.onNext(true);
                subscriber.onCompleted();
            } else {
                // Uses the server's respmsg as the error text and falls back to a fixed message
                // when it is null or empty. The error code is "-1" in both cases.
                if (TextUtils.isEmpty(responseDataWrapper.respmsg)) {
                    subscriber.onError(new NearNetWorkException("推荐人手机号错误", "-1"));
                } else {
                    subscriber.onError(new NearNetWorkException(responseDataWrapper.respmsg, "-1"));
                }
            }
        });
    }

    @Override
    public Observable<String> preSignUp(final String userName, final String password, final String verifyCode) {
        return Observable.<String>unsafeCreate((subscriber) -> {
            ResponseDataWrapper<PreSignupEntity> responseDataWrapper = netService.preSignUp(userName, password, verifyCode);
            messageHandler.handleError(subscriber, responseDataWrapper);
            // Only the user id is taken from the pre-signup data; no other field of
            // PreSignupEntity is emitted.
            subscriber.onNext(responseDataWrapper.data.getUserid());
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<RegionInfoEntity> getRegisterRegionInfos(final Double longitude, final Double latitude, final String cityname) {
        return Observable.<RegionInfoEntity>unsafeCreate((subscriber) -> {
            // Sends the city name and coordinates; any of them that is null is left out of the
            // query.
            ResponseDataWrapper<RegionInfoEntity> responseDataWrapper = netService.getRegionsWithLocation(longitude,
                    latitude, cityname);
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<RegionInfoEntity> getRegisterRegionInfoWithCity(Double longitude, Double latitude, String cityno) {
        return Observable.<RegionInfoEntity>unsafeCreate((subscriber) -> {
            // Mind the argument order: the service takes the city number first, unlike this
            // method's own parameters.
            ResponseDataWrapper<RegionInfoEntity> responseDataWrapper = netService.getRegionsWithCityId(
                    cityno, longitude, latitude);
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> addShopInfo(final String regionid, final String address,
                                           final String typeid, final String head_img, @Nullable final Double longitude, @Nullable final Double latitude, final String shopname) {
        return Observable.<Boolean>unsafeCreate((subscriber) -> {
            // The device id is added here from DeviceUtil, so callers pass only shop details. Null
            // coordinates are left out of the form.
            ResponseDataWrapper responseDataWrapper = netService.createShop(regionid, address, typeid, head_img, longitude, latitude, DeviceUtil.getUniqueDeviceId(context), shopname);
            messageHandler.handleError(subscriber, responseDataWrapper);
            // The result comes from the wrapper's isSuccess, not from body data, because
            // createShop returns an untyped wrapper.
            if (responseDataWrapper.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<ShopTypeEntity> getShopType() {
        return Observable.<ShopTypeEntity>unsafeCreate((subscriber) -> {
            ResponseDataWrapper<ShopTypeEntity> responseDataWrapper = netService.getShopTypes();
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BankCardInfo> getBankInfoByAccount(final String account) {
        return Observable.<BankCardInfo>unsafeCreate((subscriber) -> {
            // The account string is sent as query parameter q, and the matched banks come back in
            // BankCardInfo.records.
            ResponseDataWrapper<BankCardInfo> responseDataWrapper = netService.getBankCardInfo(account);
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<UserLoginEntity> register(final RegisterInfo info) {
        // Edits the caller's RegisterInfo in place before sending, so the cleared coordinates
        // remain in it after the call.
        return Observable.<UserLoginEntity>unsafeCreate(subscriber -> {

            // Only the exact text null is cleared, and the cleared values are then sent as empty
            // strings. A real null reference is left as is, and Retrofit then leaves it out of the
            // form.
            String longitude = info.getLongitude();
            String latitude = info.getLatitude();
            //字符串"null"的经纬度置为空串
            if (longitude != null && longitude.equals("null")) {
                info.setLongitude("");
            }
            if (latitude != null && latitude.equals("null")) {
                info.setLatitude("");
            }

            // Arguments are positional and all Strings, so their order must match regist exactly.
            // For example, getAddress feeds the location field and getDetailAddress the address
            // field, while getCurLongitude and getCurLatitude go to sign_lng and sign_lat.
            ResponseDataWrapper<UserLoginEntity> responseDataWrapper = netService.regist(
                    info.getPhoneNum(),
                    info.getPassword(),
                    info.getSaleManPhone(),
                    info.getBankuser(),
                    info.getIdCardNum(),
                    info.getImgIdCardFrontTag(),
                    info.getImgIdCardBackTag(),
                    info.getImgIdCardHandHoldTag(),
                    info.getBanktype(),
                    info.getBankprovince(),
                    info.getBankcity(),
                    info.getBankname(),
                    info.getHeadbankname(),
                    info.getBankcode(),
                    info.getBankOpenPhone(),
                    info.getBankaccount(),
                    info.getShopname(),
                    info.getShopTypeId(),
                    info.getProvince(),
                    info.getCity(),
                    info.getAddress(),
                    info.getDetailAddress(),
                    info.getLandline(),
                    info.getLongitude(),
                    info.getLatitude(),
                    info.getCurLongitude(),
                    info.getCurLatitude(),
                    info.getShopOutsideImgTag(),
                    info.getShopInsideImgTag(),
                    info.getSmsCheckCode(),
                    DeviceUtil.getUniqueDeviceId(context),
                    info.getProvinceId());
            messageHandler.handleError(subscriber, responseDataWrapper);
            // Emits the UserLoginEntity from the signup response as the single result.
            subscriber.onNext(responseDataWrapper.data);

            subscriber.onCompleted();
        });

    }

    @Override
    public Observable<CityEntity> getCities(String areaNo) {
        return Observable.<CityEntity>unsafeCreate(subscriber -> {
            // The area number passes straight through to the cities endpoint, and the data is
            // emitted unchanged.
            ResponseDataWrapper<CityEntity> responseDataWrapper = netService.getCities(areaNo);
            messageHandler.handleError(subscriber, responseDataWrapper);
            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }


}
