// Stand-in for the Sunmi printer service AIDL (woyou.aidlservice.jiuiv5.ICallback), which no registry serves.
package woyou.aidlservice.jiuiv5;

import android.os.IInterface;
import android.os.RemoteException;

/** Result callback of the Sunmi printer service; the app always passes null. */
public interface ICallback extends IInterface {
    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;
}
