/*
 * Turns the queued print commands inherited from the base connection into one ESC command stream
 * and sends it to the printer service for one printer id; it also queries status and closes the
 * port through that service. startPrint walks the queue in order and translates each tag into
 * EscCommand calls. It then flattens the byte list, Base64-encodes it and hands it over in one
 * remote call. The queue is cleared only after a send that throws nothing, so a failed print
 * leaves the commands in place for another attempt.
 */
package com.cyrabex.printer.external;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.cyrabex.printer.base.BaseConnection;
import com.cyrabex.printer.base.PrintCommand;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.PrinterStatusCode;
import com.cyrabex.printer.base.utils.SecurityUtils;
import com.cyrabex.qfprinter.PrinterService;
import com.cyrabex.qfprinter.command.EscCommand;

import java.util.List;

public class BaseExternalConnection extends BaseConnection {
    /**
     * Remote service proxy handed over by the printer that created this connection; every print,
     * status query and port close goes through it.
     */
    private PrinterService mPrinterService;
    /**
     * Port id on the service; each remote call passes it so the service knows which open port to
     * use.
     */
    private int mPrinterId;

    public BaseExternalConnection(Context context, PrinterService printerService, int printerId) {
        this.mPrinterService = printerService;
        this.mPrinterId = printerId;
    }

    @Override
    public void startPrint(Printer.PrintCallBack callBack) {
        //we should build a esc cmd according to printer command list;

        if (mPrintCommandList != null && mPrintCommandList.size() > 0) {
            try {
                // A new builder for each call, so only this queue's commands end up in the bytes
                // sent.
                EscCommand escCommand = new EscCommand();
                PrintCommand.CommandTag tag;
                for (PrintCommand command : mPrintCommandList) {
                    tag = command.getCommandTag();
                    switch (tag) {
                        case COMMAND_TAG_SET_FONT_SIZE:
                            // The size arrives as an Integer in the first parameter and is widened
                            // to float for the thresholds in setPrintFontSize; a parameter of
                            // another type makes the cast throw, which fails the whole print.
                            setPrintFontSize(((Integer) command.getCommandParam()[0]).floatValue(), escCommand);
                            break;
                        case COMMAND_TAG_SET_ALIGNMENT:
                            PrinterConnection.Alignment alignment = (PrinterConnection.Alignment) command.getCommandParam()[0];
                            switch (alignment) {
                                case ALIMENT_LEFT:
                                    escCommand.setAlignLeft();
                                    break;
                                case ALIMENT_CENTER:
                                    escCommand.setAlignCenter();
                                    break;
                                case ALIMENT_RIGHT:
                                    escCommand.setAlignRight();
                                    break;
                            }
                            break;
                        case COMMAND_TAG_PRINT_STRING:
                            // A newline is appended so each printed string ends its own line.
                            escCommand.addText((String) command.getCommandParam()[0] + "\n");
                            break;
                        case COMMAND_TAG_PRINT_IMAGE:
                            escCommand.addDownloadNvBitImage(new Bitmap[]{(Bitmap) command.getCommandParam()[0]});
                            break;
                        case COMMAND_TAG_COLUMNS_TEXT:
                            // Column texts are written back to back with no separator or newline
                            // added, so any spacing must already be inside the strings.
                            String[] texts = (String[]) command.getCommandParam()[0];
                            for (String text : texts) {
                                escCommand.addText(text);
                            }
                            break;
                        case COMMAND_TAG_FULL_LINE:
                            escCommand.addText("------------------------------\n");
                            break;
                        case COMMAND_TAG_FEED_LINE:
                            // The line count is narrowed to a byte before it goes into the
                            // command.
                            escCommand.addPrintAndFeedLines(((Integer) command.getCommandParam()[0]).byteValue());
                            break;
                        case COMMAND_TAG_CUTE_PAPER:
                            escCommand.addCutPaper();
                            break;
                        default:
                            PrinterManager.getInstance().getLogger().e("unknown print command tag : %s" + tag);
                            break;
                    }
                }

                // Flattens the builder's bytes, Base64-encodes them and sends the text in one
                // remote call; GBK only decodes the ASCII Base64 output into a String.
                mPrinterService.sendEscCommand(mPrinterId, SecurityUtils.encyptBASE64(changeList2ByteArray(escCommand.getCommand()), "GBK"));
                if (callBack != null) {
                    callBack.onPrintSuc();
                }
                // Cleared only after the send and the success callback complete; if either throws,
                // the catch reports failure and the queue stays for a retry.
                mPrintCommandList.clear();
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onPrintFail(e.getMessage());
                }
            }

        } else if (callBack != null) {
            // Nothing queued: nothing is sent, and the caller hears a failure.
            callBack.onPrintFail("no print command queued");
        }
    }

    /**
     * Unboxes the builder's byte list into a primitive array of the same length, keeping order.
     */
    private byte[] changeList2ByteArray(List<Byte> byteList) {
        byte[] byteArray = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            byteArray[i] = byteList.get(i);
        }
        return byteArray;
    }

    /**
     * Maps the size onto three character zoom levels: up to 25 is normal, above 25 up to 32
     * doubles width and height, and anything larger triples them; for example 28 is above 25 and
     * not above 32, so it gets MUL_2.
     */
    private void setPrintFontSize(float fontSize, EscCommand escCommand) throws Exception {
        if (fontSize <= 25.0F) {
            escCommand.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        } else if (fontSize <= 32.0F) {
            escCommand.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
        } else {
            escCommand.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_3, EscCommand.HEIGHT_ZOOM.MUL_3);
        }
    }

    @Override
    public int queryPrinterStatus() {
        // This default is returned when the remote call throws or returns a code not handled
        // below; a code of 8, for instance, reports connection failure.
        int printerStatus = PrinterStatusCode.STATUS_CONNECT_FAIL;
        int returnStatusCode;
        try {
            returnStatusCode = mPrinterService.queryPrinterStatus(mPrinterId, 2000);
            PrinterManager.getInstance().getLogger().d("query printer status return code is " + returnStatusCode);
            // Raw service codes map as 0 to OK, 2 or 4 to paper out, and 16 to reconnect.
            switch (returnStatusCode) {
                case 0:
                    printerStatus = PrinterStatusCode.STATUS_OK;
                    break;
                case 2:
                case 4:
                    //the report also value is STATE_BUSY;
                    printerStatus = PrinterStatusCode.STATUS_PAPER_OUT;
                    break;
                case 16:
                    printerStatus = PrinterStatusCode.STATUS_RECONNECT;
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        return printerStatus;
    }

    /**
     * Runs the base class teardown first, then closes this printer's port on the service; a remote
     * failure while closing is only printed.
     */
    @Override
    public void disConnect() {
        super.disConnect();
        try {
            mPrinterService.closePort(mPrinterId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
