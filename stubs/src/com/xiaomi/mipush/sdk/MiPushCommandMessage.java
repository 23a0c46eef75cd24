// Stand-in for the Xiaomi push SDK (shipped only as a jar download, not served by a registry).
package com.xiaomi.mipush.sdk;

import java.util.Collections;
import java.util.List;

/** A command's result; the stand-in has only the successful registration, its id the argument. */
public class MiPushCommandMessage {

    private final List<String> commandArguments;

    MiPushCommandMessage(String regId) {
        commandArguments = Collections.singletonList(regId);
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
