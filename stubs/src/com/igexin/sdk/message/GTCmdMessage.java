// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository).
package com.igexin.sdk.message;

/** Result of an SDK command (tag set, bind alias...). */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
