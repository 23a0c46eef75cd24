package com.cyrabex.essential.data.respository;

import com.cyrabex.essential.data.entity.AccountPayStateEntity;
import com.cyrabex.essential.data.entity.HeadBankInfo;
import com.cyrabex.essential.data.entity.TimeEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.bank.BranchBankInfo;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;

import rx.Observable;

/**
 * 一些通用（前台/近场支付/收款）的数据请求接口
 */

public interface MultiModuleDataRepository {

    Observable<AccountPayStateEntity> getAccountPayState(String code);

    Observable<ResponseDataWrapper> pushTokenSet(boolean isLogout);

    /**
     * 登出
     * @return return true if logout successful.
     */
    Observable<Boolean> logout();

    /**
     * 检查密码是否正确(支付密码 / 登录密码)
     */
    Observable<Boolean> validatePassword(String password, String mode);
    Observable<Boolean> validatePassword(String password, String mode, String opuid);

    /**
     * 登录
     */
    Observable<UserLoginEntity> login(String userPhone, String userPassword);
    Observable<UserLoginEntity> login(String userPhone, String operatorId, String userPassword,
                                      boolean savePassword);

    /**
     * 请求服务器上的当前时间
     */
    Observable<TimeEntity> getCurrentServerTime();

    Observable<BranchBankInfo> getBranchBanks(int provinceId, int headBankId, String preBankId);

    Observable<HeadBankInfo> getHeadBanks();

    /**
     * 检查短信验证码
     * @param mobile 手机号码
     * @param code 验证码
     * @param mode 验证码模式
     * @return true for {@code code} is valide, or not.
     */
    Observable<Boolean> checkSmsCode(String mobile, String code, String mode);

    /**
     * 发送验证短信
     * @param mobile 手机号码
     * @param mode 验证码模式
     * @param group 用户标识符
     */
    Observable<Boolean> sendSmsCode(String mobile, String mode, String group);

}
