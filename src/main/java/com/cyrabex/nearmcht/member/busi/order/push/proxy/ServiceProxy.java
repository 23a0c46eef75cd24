/*
 * Singleton that keeps the order push websocket alive, receives pushed orders and hands them to
 * the auto-print manager. init wires the print manager, order database, scheduled tasks,
 * connection, WSClient and network listener once. After that, network changes come back as handler
 * messages to networkStateChanged, which either connects (connectWs, which binds the device first
 * if needed) or disconnects. As the connection's ImpsConnection, the proxy gets connectedNotify
 * and receiveMsg. Received bodies are routed by pkg_type to rebind, heartbeat or order handling,
 * and each order is acknowledged, checked for duplicates, saved and printed. init must run before
 * the other methods, because connection and wsClient stay null until then.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.essential.constants.Constant;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.order.database.table.OrderPushDbEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.BindPrinterResponse;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.nearmcht.member.busi.order.push.db.OrderDbManager;
import com.cyrabex.nearmcht.member.busi.order.push.entity.PrintOrderEntity;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.connection.IConnection;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.connection.OkHttpWebSocketConnection;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.print.AutoPrintManager;
import com.cyrabex.nearmcht.member.busi.order.push.request.ImpsConnection;
import com.cyrabex.nearmcht.member.busi.order.push.request.SocketRequest;
import com.cyrabex.nearmcht.member.busi.order.push.request.TcpMessage;
import com.cyrabex.nearmcht.member.busi.order.push.request.WSClient;
import com.cyrabex.nearmcht.member.busi.order.push.scheduletask.ScheduleTaskService;
import com.cyrabex.nearmcht.member.busi.order.repository.OrderRepoImp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProxy implements ImpsConnection {

    /**
     * Created lazily by getInstance and shared across the process.
     */
    private static ServiceProxy serviceProxy;
    private ServiceHandler mServiceHandler;
    private IConnection connection;
    private WSClient wsClient;
    private AutoPrintManager mPrintManager;

    /**
     * Application context set by init and cleared by shutdown. init runs only while this is null,
     * so calling shutdown and then init wires everything again.
     */
    private Context mContext;
    /*监听网络状态，当网络状态变化，是否进行连接相关操作*/
    private NetworkConnectivityListener mNetworkConnectivityListener;

    private static final int EVENT_NETWORK_STATE_CHANGED = 200;

    private OrderDbManager mOrderDbManager;
    /**
     * Read from PrinterConfigUtils in initPrinterConnection; it is 0 until then and is used only
     * as the print_plan statistic value.
     */
    private int mPrintPlan = 0;

    /**
     * The handler is created here so it already exists when initListener registers it with the
     * network listener.
     */
    private ServiceProxy() {
        mServiceHandler = new ServiceHandler(this);
    }


    public WSClient getWsClient() {
        return wsClient;
    }

    /**
     * initPrinterConnection is passed false here because connection is still null at this point,
     * and the true branch calls connection.disConnect. After a shutdown, the existing connection
     * and wsClient are kept and only the listener is registered again.
     */
    public void init(Context context) {
        if (mContext == null) {
            NearLogger.i("-------init Service Proxy------");
            mContext = context.getApplicationContext();
            initPrinterConnection(context,false);
            if (mOrderDbManager == null)
                mOrderDbManager = OrderDbManager.getInstance(context);
            ScheduleTaskService.getInstance().init(mContext);
            if (connection == null)
                connection = OkHttpWebSocketConnection.getInstance(mContext);
            if (wsClient == null)
                wsClient = WSClient.create(mContext, connection);
            // Comes after connection is created, because initListener adds this proxy to
            // connection as a callback.
            initListener(mContext);
        }
    }

    /**
     * With changePrinter true, the manager switches to the new plan and the socket is dropped with
     * reconnection requested, so this path needs init to have run.
     */
    public void initPrinterConnection(Context context,boolean changePrinter){
        int printPlan = PrinterConfigUtils.getPrinterPlan(context);
        mPrintPlan = printPlan;
        mPrintManager = AutoPrintManager.getInstance(context, printPlan);
        if(changePrinter){
            mPrintManager.changePrintPlane(printPlan);
            /*断开当前连接，以便重新连接*/
            connection.disConnect(true);
        }

    }

    private void initListener(Context context) {
        // The null guard stops repeated calls from registering the handler or the callback twice;
        // stopNetworkListener resets the field to null.
        if (mNetworkConnectivityListener == null) {
            mNetworkConnectivityListener = new NetworkConnectivityListener();
            mNetworkConnectivityListener.registerHandler(mServiceHandler, EVENT_NETWORK_STATE_CHANGED);
            mNetworkConnectivityListener.startListening(context);
            connection.addImpsConnection(this);
        }

    }

    public static ServiceProxy getInstance() {
        if (serviceProxy == null) {
            synchronized (ServiceProxy.class) {
                if (serviceProxy == null) {
                    serviceProxy = new ServiceProxy();
                }
            }
        }
        return serviceProxy;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public ServiceHandler getServiceHandler() {
        return mServiceHandler;
    }


    /**
     * 网络变化回调
     */
    private void networkStateChanged() {
        // Does nothing when the listener has been stopped or reports no network info.
        if (mNetworkConnectivityListener == null) {
            NearLogger.d("networkStateChanged: return");
            return;
        }

        NetworkInfo networkInfo = mNetworkConnectivityListener.getNetworkInfo();
        if (networkInfo == null) {
            NearLogger.d("networkInfo = null");
            return;
        }

        NetworkInfo.State state = networkInfo.getState()/*CONNECTED:连接 SUSPENDED:暂停连接 DISCONNECTED:断开连接*/
        ;

        // CONNECTED starts the connect flow. DISCONNECTED and SUSPENDED go through
        // connectedNotify(false, false), which disconnects without reconnection and also shuts
        // down scheduled tasks. All other states are ignored.
        switch (state) {
            case CONNECTED:
                NearLogger.d("CONNECTED");
                connectWs();
                break;
            case DISCONNECTED:
            case SUSPENDED:
                NearLogger.d("DISCONNECTED");
                connectedNotify(false, false);
                break;
            case DISCONNECTING:
                break;
            case CONNECTING:
                break;
            case UNKNOWN:
                break;
            default:
                break;
        }

    }

    @Override
    public void receiveMsg(TcpMessage message) {
        // If the reply's sequence id matches a pending request, that request's call is cancelled.
        // The body is parsed either way.
        SocketRequest socketRequest = wsClient.getSocketRequest(message.getSequenceId());

        if (socketRequest != null) {
            socketRequest.getCall().cancel();
        }
        parseMessage(message.getBody());
    }

    @Override
    public void sentMessage(String msg) {

    }

    @Override
    public void connectedNotify(boolean connectStatus, boolean isNeedReconnection) {
        NearLogger.d("connectedNotify:ConnectStatus:" + connectStatus);
        // A successful connection is followed by binding the client; any other status tears the
        // connection down.
        if (connectStatus) {
            startBindClient();

        } else {
            disConnectWs(isNeedReconnection);
        }
    }

    /**
     * 绑定客户端
     */
    private void startBindClient() {
        wsClient.startBindClient();
    }


    /**
     * 断开连接
     */
    private void disConnectWs(boolean isNeedReconnection) {
        connection.disConnect(isNeedReconnection);
        // Scheduled tasks are kept when a reconnect is wanted and stopped only on a final
        // disconnect. Pending requests are cancelled in both cases.
        if (!isNeedReconnection)
            ScheduleTaskService.getInstance().shutdown();
        wsClient.cancelAllRequest();
    }

    /**
     * Without a stored user id no connection is kept; without a bound device id this device is bound first.
     */
    public void connectWs() {
        // Example: with a user id stored but no bind device id, bindDevice runs, and startConnect
        // runs only after the server returns an id.
        String userId = PrinterConfigUtils.getUserId(mContext);
        NearLogger.d("userId = " + userId);
        if (TextUtils.isEmpty(userId))
            this.connection.disConnect(false);
        else if (TextUtils.isEmpty(PrinterConfigUtils.getBindDeviceId(mContext)))
            bindDevice();
        else
            startConnect();
    }

    /**
     * Binds this device (all-in-one or Bluetooth printer host) to the shop, saves the device id the
     * server answers and connects.
     */
    private void bindDevice() {
        // The device type argument depends on DeviceUtil.isSummiDevice(). Only onNext saves the
        // returned id and connects, so if binding fails nothing is stored and the next connectWs
        // tries to bind again.
        new OrderRepoImp(mContext).bindSunmiAndBtPrinter(DeviceUtil.getUniqueDeviceId(mContext),
                DeviceUtil.getDeviceName(), DeviceUtil.isSummiDevice() ? "sunmi" : "bt")
                .compose(ReactiveExecutor.asycTransformer())
                .subscribe(new DefaultSubscriber<BindPrinterResponse>(mContext) {
                    @Override
                    public void onNext(BindPrinterResponse response) {
                        PrinterConfigUtils.saveBindDeviceId(mContext, response.deviceid);
                        startConnect();
                    }
                });
    }

    /**
     * 连接websocket
     */
    private void startConnect() {
        // If either constant is empty, a toast is shown and the connection is dropped without
        // reconnection. Otherwise it connects only when not already connected, so repeated network
        // events do not open a second socket.
        if (TextUtils.isEmpty(Constant.app_type) || TextUtils.isEmpty(Constant.secret_key)) {
            ToastUtil.showLong(mContext, mContext.getString(R.string.check_manifest));
            this.connection.disConnect(false);
        } else if (!isConnected()) {
            String pushUrl = PrinterConfigUtils.getPushUrl(mContext);
            NearLogger.d("startConnect pushUrl --------> " + pushUrl);
            this.connection.connect(pushUrl);
        }

    }

    /**
     * Requests, scheduled tasks and the network listener are stopped first. Then the callbacks are
     * removed and the socket is closed without reconnection. The print manager is destroyed only
     * if init or initPrinterConnection created it.
     */
    public void shutdown() {
        clearAll();
        connection.removeAllImpsConnection();
        connection.disConnect(false);
        mContext = null;

        if(mPrintManager != null){
            mPrintManager.destroy();
        }

    }

    private void clearAll() {
        wsClient.cancelAllRequest();
        ScheduleTaskService.getInstance().shutdown();
        stopNetworkListener();
    }

    private void stopNetworkListener() {
        if (mNetworkConnectivityListener != null) {
            NearLogger.d("unregisterHandler mNetworkConnectivityListener");
            mNetworkConnectivityListener.unregisterHandler(mServiceHandler);
            mNetworkConnectivityListener.stopListening();
            mNetworkConnectivityListener = null;
        }
    }

    /**
     * 解析消息，判断进入那个流程
     *
     * @param body body is json
     */
    private void parseMessage(String body) {
        // Bodies that are not JSON, or that have no pkg_type, are dropped after the exception is
        // printed.
        try {
            JSONObject jsonBody = new JSONObject(body);
            if (jsonBody.has("pkg_type")) {
                String pkgType = jsonBody.getString("pkg_type");
                switch (pkgType) {
                    // "04" starts a rebind; "05" acts only when respcd is present, ending the
                    // rebind and starting the heartbeat; "06" carries an order.
                    case "04":
                        wsClient.startReBindClient();
                        break;
                    case "05":
                        if (jsonBody.has("respcd")) {
                            wsClient.stopReBindClient();
                            wsClient.startHeartBeat();
                        }
                        break;
                    case "06":
                        parseBody(jsonBody);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析业务体
     *
     * @param jsonBody json string
     * @throws JSONException json
     */
    private void parseBody(JSONObject jsonBody) throws JSONException {
        // A missing msg_id or an empty msg drops the push before it is acknowledged.
        String msgId = getMsgId(jsonBody);
        if (TextUtils.isEmpty(msgId)) {
            NearLogger.d("-------> 数据无效！");
            return;
        }
        String msg = getMsg(jsonBody);

        // msg 为空则不处理
        if (TextUtils.isEmpty(msg))
            return;

        try {
            NearLogger.i("receive msg id is %s", msgId);
            // 向服务器确认已收到推送，确认成功后再处理订单
            if (wsClient.sendPushResponse(jsonBody)) {
                NearLogger.i("send_order_confirm_suc_%s", msgId);
                OrderPushDbEntity order;
                try {
                    // If msg does not parse as PrintOrderEntity, Gson's JsonSyntaxException leads
                    // to the constructor that keeps the raw msg text.
                    PrintOrderEntity orderEntity = new Gson().fromJson(msg, PrintOrderEntity.class);
                    order = new OrderPushDbEntity(msgId, orderEntity.body, orderEntity.order_data,
                            false, System.currentTimeMillis(), false);
                } catch (JsonSyntaxException e) {
                    order = new OrderPushDbEntity(msgId, msg, false, System.currentTimeMillis());
                }


                // Duplicate check against the database, so a msg id that was already handled is
                // not printed twice.
                if (mOrderDbManager.checkOrderExisted(order)) {
                    NearLogger.e("This order has printed, just ignore. The msg id is %s", msgId);
                } else {
                    NearLogger.i("This order does not printed yet!");
                    Map<String, String> map = new HashMap<>();
                    map.put("print_plan", mPrintPlan + "");
                    NearStatistic.onSdkEvent(mContext, "ws_push_receive_order", map);
                    mOrderDbManager.saveNewOrder2Db(order);
                    // The order is saved before printing, so a second delivery of the same push is
                    // caught by checkOrderExisted. The whole block's exceptions are caught and
                    // only printed.
                    mPrintManager.printOrder(Collections.singletonList(order));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the key is missing or getString throws; parseBody treats that
     * as invalid data.
     */
    private String getMsgId(JSONObject jsonBody) {
        String msgId = "";
        if (jsonBody.has("msg_id")) {
            try {
                msgId = jsonBody.getString("msg_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msgId;
    }

    /**
     * Same pattern as getMsgId: an empty result makes parseBody ignore the push.
     */
    private String getMsg(JSONObject jsonBody) {
        String msg = "";
        if (jsonBody.has("msg")) {
            try {
                msg = jsonBody.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * Through BaseHandler's weak reference, messages are dropped once the proxy is collected. The
     * private constructor means only ServiceProxy creates it.
     */
    public final static class ServiceHandler extends BaseHandler<ServiceProxy> {

        private ServiceHandler(ServiceProxy serviceProxy) {
            super(serviceProxy);
        }

        @Override
        public void onHandleMessage(Message msg, ServiceProxy ref) {
            // Only EVENT_NETWORK_STATE_CHANGED, the code initListener registers with the network
            // listener, is handled; other codes are ignored.
            switch (msg.what) {
                case EVENT_NETWORK_STATE_CHANGED:
                    ref.networkStateChanged();
                    break;
                default:
                    break;
            }
        }
    }

}
