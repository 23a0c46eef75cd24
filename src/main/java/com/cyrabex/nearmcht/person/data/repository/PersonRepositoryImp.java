/*
 * Turns each person-module server call into an RxJava 1 Observable. Every public method wraps one
 * PersonNetService call in a lambda and hands it to one of two helpers. The data helper emits the
 * answer's payload; the success helper emits only whether the answer reported success. Both
 * helpers run the blocking call on subscription, pass the wrapper to the shared NetMsgHandler and
 * then emit and complete. So nothing reaches the server until something subscribes, and each
 * subscription makes a new request.
 */
package com.cyrabex.nearmcht.person.data.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.person.data.entity.BankCardEntity;
import com.cyrabex.nearmcht.person.data.entity.InvoiceInfoEntity;
import com.cyrabex.nearmcht.person.data.network.PersonNetService;

import rx.Observable;

/**
 * Retrofit-backed PersonRepository in the style of the other repositories: the blocking call,
 * then NetMsgHandler.handleError, then the answer.
 */
public class PersonRepositoryImp implements PersonRepository {

    /**
     * Both fields are fixed in the constructor and shared by every Observable this instance
     * creates.
     */
    private final PersonNetService netService;
    private final NetMsgHandler messageHandler;

    public PersonRepositoryImp(Context context) {
        this.netService = RetrofitCreatorFactory.createOCyrabexInstance().getService(PersonNetService.class);
        this.messageHandler = NetMsgHandler.getHandler(context);
    }

    /**
     * A deferred server call that returns the raw response wrapper; the lambdas handed to data and
     * success only run when their Observable is subscribed.
     */
    private interface Call<T> {
        ResponseDataWrapper<T> call();
    }

    /**
     * Emits wrapper.data once and then completes; the steps always run in the order call, then
     * handleError with the same subscriber, then onNext.
     */
    private <T> Observable<T> data(Call<T> call) {
        return Observable.<T>unsafeCreate(subscriber -> {
            ResponseDataWrapper<T> wrapper = call.call();
            messageHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * The raw Call lets one helper serve calls of any payload type, since only isSuccess() is
     * read; the unchecked warning comes from that raw use.
     */
    @SuppressWarnings("unchecked")
    private Observable<Boolean> success(Call call) {
        return Observable.<Boolean>unsafeCreate(subscriber -> {
            ResponseDataWrapper wrapper = call.call();
            messageHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.isSuccess());
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> setManagePassword(String password) {
        return success(() -> netService.setManagePassword(password));
    }

    @Override
    public Observable<Boolean> changeManagePassword(String oldPassword, String newPassword) {
        return success(() -> netService.changeManagePassword(oldPassword, newPassword));
    }

    @Override
    public Observable<Boolean> resetManagePassword(String mobile, String code, String password) {
        return success(() -> netService.resetManagePassword(mobile, code, password));
    }

    @Override
    public Observable<Boolean> changeUsernameBySms(String newUsername, String code) {
        // The SMS route sends the mode "sms" with the code and a null card number; the card route
        // below sends "card" with a null code and the card number.
        return success(() -> netService.changeUsername(newUsername, "sms", code, null));
    }

    @Override
    public Observable<Boolean> changeUsernameByCard(String newUsername, String bankAccount) {
        return success(() -> netService.changeUsername(newUsername, "card", null, bankAccount));
    }

    @Override
    public Observable<BankCardEntity> getBankInfo() {
        // A method reference, so getBankInfo is called on each subscription, not when this method
        // returns.
        return data(netService::getBankInfo);
    }

    @Override
    public Observable<Boolean> changeBankInfo(int accountType, String bankUser, String bankAccount,
                                              String headBankName, String bankMobile, String cardPhoto) {
        return success(() -> netService.changeBankInfo(accountType, bankUser, bankAccount, headBankName, bankMobile,
                cardPhoto));
    }

    @Override
    public Observable<Boolean> editShop(String shopName, String telephone, String address) {
        return success(() -> netService.editShop(shopName, telephone, address));
    }

    @Override
    public Observable<InvoiceInfoEntity> getInvoiceInfo() {
        return data(netService::getInvoiceInfo);
    }
}
