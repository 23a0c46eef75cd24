/*
 * Declares the push operations: binding a push SDK's client id on the server and checking whether
 * a received push message was already handled.
 */
package com.cyrabex.essential.data.respository;

import com.cyrabex.essential.data.entity.PushEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;

import rx.Observable;

public interface PushDataRepository {
    Observable<ResponseDataWrapper> pushBindClientId(String clientId, String sdkType);
    Observable<PushEntity> hasPushed(String message, String uuid, long pushTime);

}
