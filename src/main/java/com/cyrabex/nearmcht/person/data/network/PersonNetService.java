package com.cyrabex.nearmcht.person.data.network;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.person.data.entity.BankCardEntity;
import com.cyrabex.nearmcht.person.data.entity.InvoiceInfoEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * The person module's calls on the o host: administration (manage) password, login account,
 * settlement bank card, shop information and invoice information. Each call blocks.
 */
public interface PersonNetService {

    /** 首次设置管理员密码 */
    @FormUrlEncoded
    @POST("/mchnt/user/manage_pwd/set")
    ResponseDataWrapper setManagePassword(@Field("password") String password);

    /** 修改管理员密码 */
    @FormUrlEncoded
    @POST("/mchnt/user/manage_pwd/change")
    ResponseDataWrapper changeManagePassword(@Field("old_password") String oldPassword,
                                             @Field("new_password") String newPassword);

    /** 通过短信验证码重置管理员密码 */
    @FormUrlEncoded
    @POST("/mchnt/user/manage_pwd/reset")
    ResponseDataWrapper resetManagePassword(@Field("mobile") String mobile, @Field("code") String code,
                                            @Field("password") String password);

    /** 更换登录账号; mode "sms" takes the code, mode "card" the settlement card number */
    @FormUrlEncoded
    @POST("/mchnt/user/change_username")
    ResponseDataWrapper changeUsername(@Field("username") String newUsername, @Field("mode") String mode,
                                       @Field("code") String code, @Field("bankaccount") String bankAccount);

    /** 结算银行卡信息 */
    @GET("/mchnt/user/bankinfo")
    ResponseDataWrapper<BankCardEntity> getBankInfo();

    /** 更换结算银行卡 */
    @FormUrlEncoded
    @POST("/mchnt/user/bankinfo/change")
    ResponseDataWrapper changeBankInfo(@Field("banktype") int accountType, @Field("bankuser") String bankUser,
                                       @Field("bankaccount") String bankAccount,
                                       @Field("headbankname") String headBankName,
                                       @Field("bankmobile") String bankMobile, @Field("cardphoto") String cardPhoto);

    /** 修改门店信息 */
    @FormUrlEncoded
    @POST("/mchnt/user/shop_edit")
    ResponseDataWrapper editShop(@Field("shopname") String shopName, @Field("telephone") String telephone,
                                 @Field("address") String address);

    /** 开票信息 */
    @GET("/mchnt/user/invoice_info")
    ResponseDataWrapper<InvoiceInfoEntity> getInvoiceInfo();
}
