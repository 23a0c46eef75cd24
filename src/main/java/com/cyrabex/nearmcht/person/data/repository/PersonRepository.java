package com.cyrabex.nearmcht.person.data.repository;

import com.cyrabex.nearmcht.person.data.entity.BankCardEntity;
import com.cyrabex.nearmcht.person.data.entity.InvoiceInfoEntity;

import rx.Observable;

/**
 * The person module's data. Every method returns a cold Observable that calls the server on
 * subscription (on the subscribing thread); a failed answer reaches onError.
 */
public interface PersonRepository {

    Observable<Boolean> setManagePassword(String password);

    Observable<Boolean> changeManagePassword(String oldPassword, String newPassword);

    Observable<Boolean> resetManagePassword(String mobile, String code, String password);

    /** Changes the login account after the SMS code sent to the current mobile was checked. */
    Observable<Boolean> changeUsernameBySms(String newUsername, String code);

    /** Changes the login account proven by the settlement card number. */
    Observable<Boolean> changeUsernameByCard(String newUsername, String bankAccount);

    Observable<BankCardEntity> getBankInfo();

    Observable<Boolean> changeBankInfo(int accountType, String bankUser, String bankAccount, String headBankName,
                                       String bankMobile, String cardPhoto);

    Observable<Boolean> editShop(String shopName, String telephone, String address);

    Observable<InvoiceInfoEntity> getInvoiceInfo();
}
