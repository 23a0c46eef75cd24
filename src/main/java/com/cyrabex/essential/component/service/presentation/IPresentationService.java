package com.cyrabex.essential.component.service.presentation;

import android.content.Context;

import com.cyrabex.component.lib.service.IComponentService;

/**
 * The presentation (person) module's services for other modules.
 */
public interface IPresentationService extends IComponentService {

    /** Ends the customer-service chat session, e.g. on logout. */
    void stopSobotChat(Context context);
}
