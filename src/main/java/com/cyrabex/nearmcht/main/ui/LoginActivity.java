/*
 * Checks the typed account and password and signs in through the shared repository on an IO
 * thread, with the answer on the main thread; a success goes on to onLoginSuccess. The
 * subscription is kept so onDestroy can drop it. The button stays disabled while a request is out,
 * and only an error enables it again, because a success finishes the screen.
 */
package com.cyrabex.nearmcht.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.respository.MultiModuleDataRepository;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.manager.MyPushManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs the merchant in. Also opened by nearmcht://view-login after a logout or a forced re-login, when
 * the push that ran for the old session is stopped. A sign-in caches the user, sets the session on the
 * network layer, starts push and opens the main screen; a failure shows the server's message.
 */
public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;
    private TextView tvError;
    private Button btnLogin;
    private Subscription loginSubscription;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_login);
        setHasAppBar(false);
        etAccount = findViewById(R.id.et_login_account);
        etPassword = findViewById(R.id.et_login_password);
        tvError = findViewById(R.id.tv_login_error);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> login());

        // Push stops only on a launch with data and no signed-in user; a plain launch leaves push
        // alone.
        if (getIntent().getData() != null && !UserCache.getInstance(this).hasLogin()) {
            // opened by the logout deep link: the old session's push must not go on
            MyPushManager.getInstance().stopPush(getApplicationContext());
        }
        // Prefills the account field with the cached mobile number.
        etAccount.setText(UserCache.getInstance(this).getMobile());
    }

    private void login() {
        // Only the account is trimmed; the password is sent as typed, spaces included.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // An account of only spaces counts as empty, and then nothing is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.main_login_empty));
            return;
        }
        tvError.setVisibility(View.GONE);
        // Blocks a second request while one is out.
        btnLogin.setEnabled(false);
        MultiModuleDataRepository repository = new MultiModuleDataRepositoryImpl(getApplicationContext());
        loginSubscription = repository.login(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserLoginEntity>(this) {
                    @Override
                    public void onNext(UserLoginEntity user) {
                        onLoginSuccess(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first. Then the button works again and the
                        // exception's message fills the error line.
                        super.onError(e);
                        btnLogin.setEnabled(true);
                        showError(e.getMessage());
                    }
                });
    }

    private void onLoginSuccess(UserLoginEntity user) {
        Context app = getApplicationContext();
        // The user is cached first, because the main screen reads the shop name and user id from
        // this cache.
        UserCache.getInstance(app).cacheUser(user);
        NetWorkUtil.initNetWork(app, user.getSessionid());
        MyPushManager.getInstance().startPush(app);
        startActivity(MainActivity.getCallingIntent(this));
        // Takes sign-in off the back stack, so Back from the home does not return here.
        finish();
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Null until a valid tap. Unsubscribing keeps callbacks from reaching a destroyed screen.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
