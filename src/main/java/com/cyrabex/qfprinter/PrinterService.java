/*
 * Defines the Binder contract between printer clients and the printer service, together with both
 * ends of its transport. A client passes the service's binder to asInterface and gets either the
 * in-process Stub itself or a Proxy that packs each call into a Parcel. The Stub's onTransact
 * unpacks the call, runs the implementation and writes the result back. Both ends must agree on
 * the transaction codes and on the argument order, which is the printer id first and then the rest
 * in declaration order.
 */
package com.cyrabex.qfprinter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of {@link com.cyrabex.qfprinter.service.QfPrinterService}: opens printer ports, sends
 * ESC/POS bytes and queries the printer status. Written in the form aidl generates.
 */
public interface PrinterService extends IInterface {

    /**
     * @param portType 2 USB, 3 Ethernet, 4 Bluetooth
     * @return an ordinal of {@link com.cyrabex.qfprinter.command.Common.ERROR_CODE}
     */
    int openPort(int printerId, int portType, String address, int port) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /**
     * @return 0 ready; otherwise flags: 1 offline, 2 paper out, 4 cover open, 8 error, 16 no answer
     */
    int queryPrinterStatus(int printerId, int timeoutMs) throws RemoteException;

    /** @param base64Command the ESC/POS bytes in Base64 */
    int sendEscCommand(int printerId, String base64Command) throws RemoteException;

    /**
     * Server side: a service subclasses Stub, implements the four methods and hands the instance
     * out as its binder.
     */
    abstract class Stub extends Binder implements PrinterService {
        /**
         * The proxy writes this token before the arguments, and enforceInterface checks it on the
         * receiving side, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.cyrabex.qfprinter.PrinterService";
        /**
         * Codes are consecutive in method order, and onTransact relies on that to pass only
         * openPort..sendEscCommand with one range check.
         */
        static final int TRANSACTION_openPort = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_closePort = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryPrinterStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendEscCommand = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when it lives in this process, which
         * skips parcelling. Any other binder gets wrapped in a new Proxy.
         */
        public static PrinterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PrinterService) {
                return (PrinterService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, and the answer tells a
            // client which interface this binder speaks.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_openPort || code > TRANSACTION_sendEscCommand) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Every method takes the printer id first, so it is read once before dispatch. The
            // reads that follow keep the proxy's write order, e.g. openPort reads portType, then
            // address, then port.
            int id = data.readInt();
            switch (code) {
                case TRANSACTION_openPort:
                    int result = openPort(id, data.readInt(), data.readString(), data.readInt());
                    // The status header has to come before the result because the proxy's
                    // readException consumes it first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_closePort:
                    closePort(id);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryPrinterStatus:
                    int status = queryPrinterStatus(id, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Only sendEscCommand can reach default, since the range check let through just
                // the four codes.
                default:
                    int sent = sendEscCommand(id, data.readString());
                    reply.writeNoException();
                    reply.writeInt(sent);
                    return true;
            }
        }

        /**
         * Client side for a service in another process: each method sends its arguments through
         * call and reads the int result, if any, from the reply.
         */
        private static class Proxy implements PrinterService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the token, then each argument by its runtime type: Integer as an int and
             * anything else, including a null String, as a string. The returned reply sits past
             * the exception header, and the caller must recycle it. If the transaction or
             * readException throws, the reply is recycled here instead. The request parcel is
             * recycled on every path.
             */
            private Parcel call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, so service
                    // failures surface to the caller.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private int callForInt(int code, Object... args) throws RemoteException {
                Parcel reply = call(code, args);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int openPort(int printerId, int portType, String address, int port) throws RemoteException {
                return callForInt(TRANSACTION_openPort, printerId, portType, address, port);
            }

            @Override
            public void closePort(int printerId) throws RemoteException {
                // There is no result to read, so the reply is recycled at once.
                call(TRANSACTION_closePort, printerId).recycle();
            }

            @Override
            public int queryPrinterStatus(int printerId, int timeoutMs) throws RemoteException {
                return callForInt(TRANSACTION_queryPrinterStatus, printerId, timeoutMs);
            }

            @Override
            public int sendEscCommand(int printerId, String base64Command) throws RemoteException {
                return callForInt(TRANSACTION_sendEscCommand, printerId, base64Command);
            }
        }
    }
}
