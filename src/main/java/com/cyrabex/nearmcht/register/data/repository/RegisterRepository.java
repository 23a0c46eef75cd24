/*
 * Defines the module's data operations as RxJava Observables over the sign-up endpoints. Besides
 * plain lookups, it turns server flags into Booleans: checkIsSigned reports whether an account is
 * signed up, checkIsCorrectSaleManPhone validates a referrer phone, and addShopInfo reports
 * whether shop creation succeeded. In RegisterRepositoryImp a wrong referrer phone arrives as an
 * error rather than as false.
 */
package com.cyrabex.nearmcht.register.data.repository;

import android.support.annotation.Nullable;

import com.cyrabex.essential.data.entity.CityEntity;
import com.cyrabex.essential.data.entity.CityInfoEntity;
import com.cyrabex.essential.data.entity.RegionInfoEntity;
import com.cyrabex.essential.data.entity.RegisterInfo;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.model.CascadeShopTypeEntity;
import com.cyrabex.nearmcht.register.data.entity.BankCardInfo;
import com.cyrabex.nearmcht.register.data.entity.ShopTypeEntity;

import rx.Observable;

/**
 * preSignUp emits only the new user id string, and register emits the login entity returned by
 * signup. The caller supplies every sign-up field in one RegisterInfo.
 */
public interface RegisterRepository {

    /**
     * 通过Q付通行证和手机号验证码注册
     */
    Observable<UserLoginEntity> register(RegisterInfo info);

    /**
     * 获取银行卡信息
     */
    Observable<BankCardInfo> getBankInfoByAccount(String account);

    /**
     * 获取注册城市的信息
     */
    Observable<RegionInfoEntity> getRegisterRegionInfos(Double longitude, Double latitude, String cityname);

    /**
     * 获取具体注册城市的信息
     */
    Observable<RegionInfoEntity> getRegisterRegionInfoWithCity(Double longitude, Double latitude, String cityno);

    /**
     * 获取省份和城市的列表
     */
    Observable<CityInfoEntity> getCityInfo(String queryType);

    /**
     * 预注册
     */
    Observable<String> preSignUp(String userName, String password, String verifyCode);


    /**
     * 添加商店信息
     */
    Observable<Boolean> addShopInfo(String regionid, String address, String typeid, String head_img, @Nullable Double longitude, @Nullable Double latitude, String shopname);

    /**
     * 获取城市列表信息
     */
    Observable<CityEntity> getCities(String areaNo);


    /**
     * 检测是否注册
     *
     * @param userName Q付通的用户名
     */
    Observable<Boolean> checkIsSigned(String userName);

    /**
     * 检测推荐人手机是否正确
     */
    Observable<Boolean> checkIsCorrectSaleManPhone(String phone);

    /**
     * 获取商户分类的信息
     */
    Observable<ShopTypeEntity> getShopType();


    /**
     * 获得两级分类商户信息
     */
    Observable<CascadeShopTypeEntity> getCascadeShopType();

}
