package com.cyrabex.essential.component.service.member;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.component.lib.service.IComponentService;

/**
 * The member module's services for other modules.
 */
public interface IMemberService extends IComponentService {

    /** The screen with one member's details. */
    Intent getMemberDetailIntent(Context context, String customerId);

    /** Starts receiving (and printing) pushed orders for the logged-in merchant. */
    void startOrderPushService(Context context);

    /** Stops receiving (and printing) pushed orders, e.g. on logout. */
    void stopOrderPushService(Context context);
}
