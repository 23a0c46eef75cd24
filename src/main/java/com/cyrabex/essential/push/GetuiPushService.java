package com.cyrabex.essential.push;

/**
 * The Getui SDK's connection service, declared in the app's manifest under the app's own name as
 * the SDK asks (MyPushManager.initGetuiPush starts it).
 */
public class GetuiPushService extends com.igexin.sdk.PushService {
}
