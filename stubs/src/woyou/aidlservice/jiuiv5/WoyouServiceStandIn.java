// Stand-in for the Sunmi built-in printer service (package woyou.aidlservice.jiuiv5), which exists only on
// Sunmi devices: it records what it is asked to print. Tests hand it out as the bound binder.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class WoyouServiceStandIn extends IWoyouService.Stub {

    /** Every call, e.g. "printText:hello\n". */
    public final List<String> calls = new ArrayList<>();
    /** The printed text, in order. */
    public final StringBuilder text = new StringBuilder();
    /** When true every call fails as a printer out of order would. */
    public volatile boolean refuse;

    /**
     * Every printer call made through the interface ends here and is only recorded, so nothing
     * reaches a printer, and the callback argument is never invoked, unlike the Sunmi service,
     * which reports results through a non-null callback.
     */
    private synchronized void record(String call) throws RemoteException {
        if (refuse) {
            throw new RemoteException("printer refused " + call);
        }
        calls.add(call);
    }

    public synchronized String printedText() {
        return text.toString();
    }

    @Override
    public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
        record("setFontSize:" + fontSize);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        record("setAlignment:" + alignment);
    }

    @Override
    public synchronized void printText(String t, ICallback callback) throws RemoteException {
        record("printText:" + t);
        text.append(t);
    }

    @Override
    public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        record("printBitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Override
    public void lineWrap(int n, ICallback callback) throws RemoteException {
        record("lineWrap:" + n);
    }

    @Override
    public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
        record("sendRAWData:" + data.length);
    }

    @Override
    public synchronized void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback)
            throws RemoteException {
        record("printColumnsText:" + String.join("|", texts));
        text.append(String.join(" ", texts)).append('\n');
    }

    @Override
    public synchronized void printColumnsString(String[] texts, int[] widths, int[] aligns, ICallback callback)
            throws RemoteException {
        record("printColumnsString:" + String.join("|", texts));
        text.append(String.join(" ", texts)).append('\n');
    }

    @Override
    public void printBarCode(String data, int symbology, int height, int width, int textPosition,
                             ICallback callback) throws RemoteException {
        record("printBarCode:" + data);
    }

    @Override
    public void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback)
            throws RemoteException {
        record("printQRCode:" + data);
    }
}
