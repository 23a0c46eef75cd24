/*
 * Converts every Retrofit failure into a RequestException carrying a localized message chosen by
 * the failure kind, after logging the raw error. Conversion and HTTP failures are also passed to
 * NearFabric.logException; network and unexpected ones are not. The returned exception, not the
 * RetrofitError, is what reaches the error callbacks.
 */
package com.cyrabex.essential.network;

import android.content.Context;

import com.cyrabex.base.lib.R;
import com.cyrabex.base.lib.exception.NearFabric;
import com.cyrabex.base.lib.exception.RequestException;
import com.cyrabex.base.lib.utils.NearLogger;

import java.net.UnknownHostException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Description: 接口异常的统一处理
 */
public class HErrorHandler implements ErrorHandler {
    private Context context;
    public HErrorHandler(Context context) {
        this.context = context;
    }

    @Override public Throwable handleError(RetrofitError cause) {
        NearLogger.log(cause);
        String msg = context.getString(R.string.data_error_please_retry);
        RequestException retrofitError;
        switch (cause.getKind()) {
            case CONVERSION:
                msg = context.getString(R.string.data_parse_err);
                NearFabric.logException(cause);
                retrofitError = new RequestException(msg);
                break;
            case HTTP:
                msg = context.getString(R.string.has_alittle_problem);
                NearFabric.logException(cause);
                retrofitError = new RequestException(msg);
                break;
            case NETWORK:
                // An UnknownHostException underneath means the host name could not be resolved, so
                // the DNS message replaces the general network one.
                if (cause.getCause() instanceof UnknownHostException) {
                    msg = context.getString(R.string.dns_timeout_please_check);
                } else {
                    msg = context.getString(R.string.network_err_please_check);
                }
                retrofitError = new RequestException(msg);
                break;
            case UNEXPECTED:
                msg =  context.getString(R.string.network_err_please_check);
                retrofitError = new RequestException(msg);
                break;
            // Any other kind keeps the generic retry message set at the top.
            default:
                retrofitError = new RequestException(msg);
        }
        //返回到界面onError(Throwable ex)
        return retrofitError;
    }
}
