package com.cyrabex.essential.component.service.login;

import android.content.Context;

import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.utils.CommonUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Logs the merchant out: the server forgets the push token and the session, then the local data is
 * cleared and the login screen opens. A failed server call does not stop the local logout.
 */
public class LoginOutServiceManager {

    private static final LoginOutServiceManager INSTANCE = new LoginOutServiceManager();

    private LoginOutServiceManager() {
    }

    public static LoginOutServiceManager getInstance() {
        return INSTANCE;
    }

    public void loginOut(Context context, boolean isToast) {
        MultiModuleDataRepository repository = new MultiModuleDataRepositoryImpl(context.getApplicationContext());
        Observable.concat(
                repository.pushTokenSet(true).map(wrapper -> true).onErrorReturn(e -> false),
                repository.logout().first().onErrorReturn(e -> false))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> CommonUtil.clearAndReLogin(context, isToast),
                        e -> CommonUtil.clearAndReLogin(context, isToast));
    }
}
