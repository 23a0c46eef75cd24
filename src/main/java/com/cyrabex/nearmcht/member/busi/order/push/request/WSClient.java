/*
 * Sends messages over an IConnection. It builds signed bind, heartbeat and push-acknowledgement
 * messages, wraps each in a SocketRequest that carries the configured timeout and a shared
 * TimeoutHandler, and hands it to WSCall.enqueue. Two periodic jobs run through
 * ScheduleTaskService: the heartbeat, which is this object's own doSchedule, and the rebind job in
 * reBindCallback, with counts and intervals read from PrinterConfigUtils. Pending requests are
 * kept in a static map keyed by sequence number, so every instance shares it, and cancelAllRequest
 * cancels each request's call and then empties the map. While the connection reports it is not
 * connected, the send methods return null without building anything.
 */
package com.cyrabex.nearmcht.member.busi.order.push.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.constants.Constant;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.nearmcht.member.busi.order.push.entity.BindRequest;
import com.cyrabex.nearmcht.member.busi.order.push.entity.HeartbeatRequest;
import com.cyrabex.nearmcht.member.busi.order.push.entity.PushResponse;
import com.cyrabex.nearmcht.member.busi.order.push.entity.WSBaseRequest;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.connection.IConnection;
import com.cyrabex.nearmcht.member.busi.order.push.scheduletask.ScheduleTask;
import com.cyrabex.nearmcht.member.busi.order.push.scheduletask.ScheduleTaskService;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : websocket客户端
 */

public class WSClient implements ScheduleTask.Callback {

    private final static String TAG = "WsClient";

    /**
     * A single handler instance is set into the RequestParam of every request this client builds.
     */
    private TimeoutHandler timeoutHandler;

    private Context mContext;

    /**
     * Static, so all WSClient instances read and write the same map; keys are the requests'
     * sequence numbers.
     */
    private static ConcurrentHashMap<String, SocketRequest> reqQueue = new ConcurrentHashMap();//存放异步socket请求

    private IConnection connection;
    private Gson gson = new Gson();

    /**
     * Private, so create is the only way to obtain an instance.
     */
    private WSClient(Context context, IConnection connection) {
        mContext = context;
        timeoutHandler = new TimeoutHandler();
        this.connection = connection;
    }

    public static WSClient create(Context context, IConnection connection) {
        return new WSClient(context, connection);
    }

    /************************************重新绑定打印机开始******************************************/
    // 重新绑定打印机次数
    private int reBindCount = 0;

    // 重新绑定打印机的周期定时器回调
    private ScheduleTask.Callback reBindCallback = new ScheduleTask.Callback() {
        @Override
        public long doSchedule() {
            // The count goes up before the bind attempt, so the first run counts as attempt 1.
            reBindCount++;
            NearLogger.d("重新绑定打印机次数 " + reBindCount);

            startBindClient();

            int reConnectCount = PrinterConfigUtils
                    .getReConnectPrinterCount(mContext);
            // The returned value is the next delay: 0 once the count reaches the configured
            // reconnect-printer limit, otherwise the reconnect interval. For example, a limit of 3
            // returns the interval after runs 1 and 2 and returns 0 after run 3.
            return reBindCount >= reConnectCount ? 0 : PrinterConfigUtils
                    .getReconnectInterval(mContext);
        }
    };

    /**
     * 停止重新绑定
     */
    public void stopReBindClient() {
        // Reset first, so the count guard in startReBindClient passes again the next time it is
        // called.
        reBindCount = 0;
        ScheduleTaskService.getInstance().getScheduleTaskManager()
                .stopSchedule(reBindCallback);
        NearLogger.d("Stop stopReBindClient...leave");
    }

    public void startReBindClient() {
        NearLogger.d("startReBindClient()");
        int maxRetryCount = PrinterConfigUtils
                .getMsgResendCount(mContext);
        // Schedules only while fewer attempts have run than the configured message resend count,
        // and the first bind attempt then waits one reconnect interval.
        if (reBindCount < maxRetryCount) {
            long delay = PrinterConfigUtils
                    .getReconnectInterval(mContext);
            ScheduleTaskService.getInstance().getScheduleTaskManager()
                    .startSchedule(reBindCallback, delay);
        }
    }

    /************************************重新绑定打印机结束******************************************/

    /**
     * @return boolean
     * @Description:注意: 发送数据包的msgid与下发数据包里的msgid一样
     * @param:@param pushJson
     * @param:@throws JSONException
     * @return:boolean
     */
    public boolean sendPushResponse(JSONObject pushJson) throws JSONException {
        PushResponse pushResponse = new PushResponse();
        // The reply reuses the msg_id of the pushed JSON, and getString throws JSONException if
        // that key is missing.
        pushResponse.setMsgid(pushJson.getString("msg_id"));
        pushResponse.setApptype(Constant.app_type);

        // getSign is called only after msgid and apptype are set, so the signature is taken with
        // those fields in place.
        String sign = pushResponse.getSign();
        pushResponse.setSign(sign);

        String sendStr = gson.toJson(pushResponse);
        return sendMessage(sendStr);
    }

    /**
     * description:开始绑定WebSocket
     */
    public void startBindClient() {
        String userId = PrinterConfigUtils
                .getUserId(mContext);
        BindRequest bindReq = new BindRequest();
        bindReq.setUserid(userId);
        bindReq.setApptype(Constant.app_type);

        String deviceId = getBindDeviceId();
        // With no bound device id there is nothing to bind, so the connection is closed instead of
        // sending, and the log prints the empty value.
        if (TextUtils.isEmpty(deviceId)) {
            NearLogger.e("the bind printer id is %s, just close the websocket.", deviceId);
            connection.disConnect(false);
        } else {
            bindReq.setDeviceid(deviceId);
            String sign = bindReq.getSign();
            bindReq.setSign(sign);

            // needResponse true here also sets needResend, so the bind request is marked both to
            // wait for a response and to be resent.
            sendRequest(bindReq, true);
        }
    }

    public String getBindDeviceId() {
        return PrinterConfigUtils.getBindDeviceId(mContext);
    }

    /**
     * 提交请求的方法
     *
     * @param request      请求
     * @param needResponse 数据是否发送后需要响应，true表示需要，反之为false
     */
    public WSCall sendRequest(TcpMessage request, boolean needResponse) {
        // Returns null when disconnected; callers also get null if building or enqueueing throws,
        // because the exception is only printed.
        if (!connection.isConnected()) {
            return null;
        }

        WSCall call = null;
        try {
            RequestParam param = new RequestParam();
            int timeout = PrinterConfigUtils
                    .getMsgTimeout(mContext);
            param.setTimeout(timeout);
            param.setTimeHandler(timeoutHandler);
            SocketRequest req = new SocketRequest(param, request);
            req.setNeedRsp(needResponse);

            // Resend follows needResponse, so only requests that expect an answer start out
            // flagged for resend; TimeoutHandler clears the flag when it re-enqueues after a type
            // -1 timeout.
            req.setNeedResend(needResponse);
            call = WSCall.enqueue(mContext, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //返回调用对象
        return call;
    }

    public WSCall sendRequest(WSBaseRequest request, boolean needRspSignal) {
        if (!connection.isConnected()) {
            return null;
        }

        // Wraps the typed request in a TcpMessage and delegates to the overload above, which
        // checks the connection again and applies the timeout settings.
        TcpMessage msg = new TcpMessage();
        msg.setRequest(request);

        return sendRequest(msg, needRspSignal);
    }


    /**
     * description:发送心跳包
     */
    public void sendHeartBeatRequest() {
        NearLogger.d("------->sendHeartBeatRequest");
        try {
            HeartbeatRequest heartBeatReq = new HeartbeatRequest();
            heartBeatReq.setApptype(Constant.app_type);
            String sign = heartBeatReq.getSign();
            heartBeatReq.setSign(sign);

            // Sent with needResponse false, so needRsp and needResend are both false for
            // heartbeats.
            sendRequest(heartBeatReq, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param msg
     * @return boolean
     * @Description:发送数据
     * @param:@param msg
     * @param:@return
     * @return:boolean
     */
    public boolean sendMessage(String msg) {
        return connection.sendMessage(msg);
    }

    /************************************开始心跳包处理开始******************************************/

    public void startHeartBeat() {
        // Passes this object as the callback, so doSchedule below runs after each heartbeat
        // interval.
        ScheduleTaskService.getInstance().getScheduleTaskManager()
                .startSchedule(this, getHeartBeatInterval());
    }

    private long getHeartBeatInterval() {
        return PrinterConfigUtils.getHeartbeatInterval();
    }

    /**
     * description:停止心跳
     */
    public void stopHeartBeat() {
        ScheduleTaskService.getInstance().getScheduleTaskManager()
                .stopSchedule(this);
        NearLogger.d("Stop HeartBeat...leave");
    }

    @Override
    public long doSchedule() {
        long delay = 0;
        // When disconnected, nothing is sent and 0 is returned as the delay; otherwise a heartbeat
        // goes out and the heartbeat interval is returned.
        if (!connection.isConnected()) {
            delay = 0;
        } else {
            sendHeartBeatRequest();
            delay = getHeartBeatInterval();
        }
        return delay;
    }
    /************************************开始心跳包处理结束******************************************/

    /************************************清空系列开始******************************************/

    /**
     * description:取消所有请求
     */
    public void cancelAllRequest() {
        NearLogger.d("cancelAllRequest");
        // Cancels the WSCall of each pending request, then clears the whole map; entries without a
        // call are removed without a cancel.
        if (!isEmptyReqQueue()) {
            // The ConcurrentHashMap enumeration does not throw if other threads add or remove
            // entries while it runs.
            Enumeration<SocketRequest> enumeration = reqQueue.elements();
            SocketRequest req = null;
            while (enumeration.hasMoreElements()) {
                req = enumeration.nextElement();
                if (req != null) {
                    WSCall call = req.getCall();
                    if (call != null) {
                        call.cancel();
                    }
                }
            }
            delAllSocketRequest();
        }
    }


    /**
     * description:清空请求队列
     */
    private void delAllSocketRequest() {
        if (!isEmptyReqQueue()) {
            reqQueue.clear();
        }
    }

    /**
     * description:判断请求队列是否为空
     */
    private boolean isEmptyReqQueue() {
        return reqQueue == null || reqQueue.isEmpty();
    }
    /************************************清空系列结束******************************************/


    /************************************异步请求队列处理系列开始******************************************/

    public SocketRequest getSocketRequest(String sequenceNumber) {
        SocketRequest req = null;
        // Returns null for an empty map or an empty or null sequence number; the check also keeps
        // a null key away from ConcurrentHashMap.get, which would throw on it.
        if (!isEmptyReqQueue() && !TextUtils.isEmpty(sequenceNumber)) {
            req = reqQueue.get(sequenceNumber);
        }
        return req;
    }

    public void delSocketRequest(SocketRequest req) {
        if (req != null) {
            // Removes by the request's sequence number, so it removes whichever entry is stored
            // under that key.
            delSocketRequest(req.getSequenceNumber());
        }
    }

    private void delSocketRequest(String sequenceNumber) {
        if (!isEmptyReqQueue() && !TextUtils.isEmpty(sequenceNumber)) {
            reqQueue.remove(sequenceNumber);
        }
    }

    public void addSocketRequest(SocketRequest req) {
        // A request whose sequence number is already a key replaces the earlier entry.
        if (req != null && reqQueue != null) {
            reqQueue.put(req.getSequenceNumber(), req);
        }
    }
    /************************************异步请求队列处理系列结束******************************************/
}
