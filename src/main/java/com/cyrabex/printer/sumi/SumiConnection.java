/*
 * Turns the queued print commands into calls on the printer service held in woyouService.
 * startPrint walks mPrintCommandList, which comes from BaseConnection, in queue order. For each
 * command it switches on the tag, casts the positional parameters and makes one or more service
 * calls. If every command goes through, the callback gets success and the queue is cleared. The
 * first exception stops the loop, reports failure and leaves the queue as it was.
 * queryPrinterStatus does not ask the device.
 */
package com.cyrabex.printer.sumi;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyrabex.printer.base.BaseConnection;
import com.cyrabex.printer.base.PrintCommand;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.aio.BytesUtil;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class SumiConnection extends BaseConnection {

    // 商米打印服务接口
    private IWoyouService woyouService;

    private Context mContext;

    /**
     * The service is stored without a null check. With a null service, the first queued command
     * throws a NullPointerException inside startPrint's try block, and that is reported through
     * onPrintFail.
     */
    public SumiConnection(Context ctx, IWoyouService woyouService) {
        mContext = ctx;
        this.woyouService = woyouService;
    }

    @Override
    public void startPrint(Printer.PrintCallBack callBack) {
        // A null or empty queue prints nothing and is reported as a failure.
        if (mPrintCommandList == null || mPrintCommandList.size() <= 0) {
            if (callBack != null)
                callBack.onPrintFail("no print command queued");
            return;
        }

        try {

            // Commands are sent one by one in list order, with no batching or reordering, so each
            // setting command is issued before the commands queued after it.
            for (PrintCommand printCommand : mPrintCommandList) {

                PrintCommand.CommandTag commandTag = printCommand.getCommandTag();
                switch (commandTag) {
                    case COMMAND_TAG_SET_FONT_SIZE:
                        // Parameter 0 must be a non-null Integer; null fails when it is unboxed.
                        // The code maps 0 to 25, 1 to 32 and 2 to 40. Any other value keeps the
                        // default of 32, so a size of 5 is sent as 32.
                        int fontSize = (Integer) printCommand.getCommandParam()[0];
                        int serviceFontSize = 32;
                        switch (fontSize) {
                            case 0:
                                serviceFontSize = 25;
                                break;
                            case 1:
                                serviceFontSize = 32;
                                break;
                            case 2:
                                serviceFontSize = 40;
                                break;
                        }
                        woyouService.setFontSize(serviceFontSize, null);
                        break;

                    case COMMAND_TAG_SET_ALIGNMENT:
                        PrinterConnection.Alignment alignment = (PrinterConnection.Alignment) printCommand.getCommandParam()[0];
                        // The enum is mapped to service codes: left is 0, center is 1 and right is
                        // 2. A null alignment throws in the switch and ends the print as a
                        // failure.
                        switch (alignment) {
                            case ALIMENT_LEFT:
                                woyouService.setAlignment(0, null);
                                break;
                            case ALIMENT_RIGHT:
                                woyouService.setAlignment(2, null);
                                break;
                            case ALIMENT_CENTER:
                                woyouService.setAlignment(1, null);
                                break;
                        }
                        break;

                    case COMMAND_TAG_PRINT_STRING:
                         String printStr = (String)printCommand.getCommandParam()[0];
                        // A newline is appended, so each string command ends its own line.
                        woyouService.printText(printStr + "\n", null);
                        break;


                    case COMMAND_TAG_PRINT_IMAGE:
                        Bitmap bitmap = (Bitmap) printCommand.getCommandParam()[0];

                        // The newline after the bitmap makes the next output start on a fresh
                        // line.
                        woyouService.printBitmap(bitmap, null);
                        woyouService.printText("\n", null);

                        break;
                    case COMMAND_TAG_FEED_LINE:
                        int feedLines = (Integer) printCommand.getCommandParam()[0];
                        woyouService.lineWrap(feedLines, null);
                        break;
                    case COMMAND_TAG_FULL_LINE:
                        // 打印灰色实线
                        woyouService.printText("\n", null);
                        // Newlines before and after keep the raw gray block on a line of its own,
                        // apart from the text around it.
                        byte[] block = BytesUtil.initGrayBlock(2, 384);
                        woyouService.sendRAWData(block, null);
                        woyouService.printText("\n", null);
                        break;
                    case COMMAND_TAG_DASH_LINE:
                        // The dash line is a fixed string and is not scaled to the current font
                        // size or paper width.
                        woyouService.printText("-----------------------------" + "\n", null);
                        break;
                    case COMMAND_TAG_COLUMNS_TEXT:
                        // Parameters 0, 1 and 2 are parallel arrays of text, widths and
                        // alignments. They are passed on unchecked, so their lengths must match
                        // for the service.
                        String[] columnsText = (String[]) printCommand.getCommandParam()[0];
                        int[] columnsWidth = (int[]) printCommand.getCommandParam()[1];
                        int[] columnsAlign = (int[]) printCommand.getCommandParam()[2];
                        woyouService.printColumnsText(columnsText, columnsWidth, columnsAlign, null);
                        break;
                    case COMMAND_TAG_COLUMNS_STRING:
                        String[] columnsString = (String[]) printCommand.getCommandParam()[0];
                        int[] columnsSringWidth = (int[]) printCommand.getCommandParam()[1];
                        int[] columnsSringAlign = (int[]) printCommand.getCommandParam()[2];
                        woyouService.printColumnsString(columnsString, columnsSringWidth, columnsSringAlign, null);
                        break;
                    case COMMAND_TAG_BARCODE:
                        String barCodeStr = (String) printCommand.getCommandParam()[0];
                        int barCodeWidth = (Integer) printCommand.getCommandParam()[1];
                        // Only the barcode data and the width come from the command. Every other
                        // argument is a fixed literal.
                        woyouService.printBarCode(barCodeStr, 8, barCodeWidth, 6, 2, null);
                        break;

                    case COMMAND_TAG_QRCODE:
                        String qrCodeStr = (String) printCommand.getCommandParam()[0];
                        // Only the content string comes from the command. The size and level
                        // arguments are fixed.
                        woyouService.printQRCode(qrCodeStr, 10, 2, null);
                        break;

                    default:
                        // An unsupported tag is logged and skipped, so the print can still end in
                        // success.
                        PrinterManager.getInstance().getLogger().e("nonsupport print command tag : " + commandTag);
                        break;
                }

            }
            // Success is reported before the clear, so the commands are still in the list while
            // onPrintSuc runs.
            if (callBack != null)
                callBack.onPrintSuc();

            mPrintCommandList.clear();
        } catch (Exception e) {
            // The queue is not cleared on failure. Calling startPrint again resends every queued
            // command, including those already printed before the error.
            e.printStackTrace();
            if (callBack != null)
                callBack.onPrintFail(e.getMessage());
        }

    }

    @Override
    public int queryPrinterStatus() {
        // The same constant is returned whatever state the device is in.
        return 4;
    }
}
