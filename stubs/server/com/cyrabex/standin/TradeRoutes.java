// Stand-in backend paths of the trade module, also acting as the payment system (code orders stay unpaid until a test marks them paid; card sales are paid).
package com.cyrabex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Trade paths of the stand-in backend: the pay server (scan and QR code orders, which stay unpaid
 * until a test marks them paid; card sales, paid at once; closing; refunds within the refundable
 * amount), the trade query server (list, info, notes, refund history, statistics summed from the
 * trades held, also as the trade list's web page) and the merchant server's customers (with their member page), shops and operators. Seeded from "trade" of the data file; trade
 * times there are minutes before the start.
 */
public class TradeRoutes {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** One order or trade. */
    public static class Trade {
        public String syssn;
        public String busicd;
        /** "payment" or "refund" */
        public String tradeType = "payment";
        public long txamt;
        public String sysdtm;
        public String customerId = "";
        public String shopId;
        public String opuid;
        public String note = "";
        /** "paid", "unpaid" or "closed" */
        public String status = "paid";
        /** pay types a QR code order accepts, as sent */
        public String orderType;
        public String origSyssn;
        public long refunded;
    }

    private static final Map<StandInBackend, TradeRoutes> INSTALLED = new ConcurrentHashMap<>();

    private final StandInBackend backend;
    public final List<Trade> trades = new ArrayList<>();
    private int serial = 1000;

    public static TradeRoutes of(StandInBackend backend) {
        return INSTALLED.get(backend);
    }

    public static void install(StandInBackend backend) {
        TradeRoutes routes = new TradeRoutes(backend);
        INSTALLED.put(backend, routes);
        routes.install();
    }

    private TradeRoutes(StandInBackend backend) {
        this.backend = backend;
        long now = System.currentTimeMillis();
        for (JsonElement element : seed().getAsJsonArray("trades")) {
            JsonObject o = element.getAsJsonObject();
            Trade trade = new Trade();
            trade.syssn = o.get("syssn").getAsString();
            trade.busicd = o.get("busicd").getAsString();
            trade.txamt = o.get("txamt").getAsLong();
            trade.sysdtm = format(now - o.get("minutes_ago").getAsLong() * 60000L);
            trade.shopId = o.get("shop_id").getAsString();
            trade.opuid = o.get("opuid").getAsString();
            trade.customerId = o.get("customer_id").getAsString();
            trades.add(trade);
        }
    }

    private JsonObject seed() {
        return backend.data.getAsJsonObject("trade");
    }

    static String format(long time) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(time));
    }

    /** The payment system's side: the customer paid the order. */
    public synchronized void markPaid(String syssn) {
        Trade trade = trade(syssn);
        if (trade != null && "unpaid".equals(trade.status)) {
            trade.status = "paid";
            trade.sysdtm = format(System.currentTimeMillis());
        }
    }

    public synchronized Trade trade(String syssn) {
        for (Trade trade : trades) {
            if (trade.syssn.equals(syssn)) {
                return trade;
            }
        }
        return null;
    }

    private interface LoggedIn {
        Object handle(StandInBackend.Request request) throws Exception;
    }

    private void route(String path, LoggedIn handler) {
        backend.route(path, request -> {
            if (backend.user(request) == null) {
                return StandInBackend.notLoggedIn();
            }
            synchronized (TradeRoutes.this) {
                return handler.handle(request);
            }
        });
    }

    private void install() {
        route("/trade/v1/payment", r -> createOrder(r, "1145", "等待顾客支付"));
        route("/trade/v1/qrcode/create", r -> createOrder(r, "0000", ""));
        route("/trade/v1/alipay/precreate", r -> createOrder(r, "0000", ""));
        route("/trade/v1/weixin/create", r -> createOrder(r, "0000", ""));
        route("/trade/v1/netspay/create", r -> createOrder(r, "0000", ""));
        route("/trade/v1/card/sale", r -> {
            Map<?, ?> body = (Map<?, ?>) createOrder(r, "0000", "");
            markPaid(String.valueOf(body.get("syssn")));
            return body;
        });
        route("/trade/v1/close", r -> close(r.param("syssn")));
        route("/trade/v1/qrcode/close", r -> close(r.param("syssn")));
        route("/trade/v1/alipay/cancel", r -> close(r.param("ordersn")));
        route("/trade/v1/weixin/close", r -> close(r.param("bank_sn")));
        route("/trade/v1/refund", this::refund);
        route("/trade/v1/baidu/refund", this::refund);
        route("/trade/v1/query", this::query);
        route("/trade/v1/tradelist", this::tradeList);
        route("/trade/v1/tradeinfo", this::tradeInfo);
        route("/trade/v1/note", this::note);
        route("/trade/v1/refund/history", this::refundHistory);
        route("/trade/v1/stat", this::stat);
        route("/mchnt/trade/customer_info", r -> customer("customer_id", r.param("product_id")));
        route("/mchnt/trade/customer_info_openid", r -> customer("openid", r.param("openid")));
        route("/mchnt/trade/more", this::more);
        route("/mchnt/member/detail_page", this::memberPage);
        route("/mchnt/trade/stat_page", this::statPage);
        route("/mchnt/shop/list", r -> StandInBackend.ok(map("shops", seed().getAsJsonArray("shops"))));
        route("/mchnt/opuser/list", this::operators);
    }

    // ---------- pay server ----------

    private Object createOrder(StandInBackend.Request r, String code, String msg) {
        long amount = number(r.param("txamt"));
        if (amount <= 0) {
            return StandInBackend.fail("1101", "金额有误");
        }
        Trade trade = new Trade();
        trade.syssn = "2026" + (++serial) + System.currentTimeMillis() % 100000;
        trade.txamt = amount;
        trade.status = "unpaid";
        trade.sysdtm = format(System.currentTimeMillis());
        // the signed-in operator (none when the merchant signed in himself) and his shop
        String[] user = backend.user(r).split("/", 2);
        trade.opuid = user.length > 1 ? user[1] : "";
        trade.shopId = shopOf(trade.opuid);
        String orderType = r.param("order_type");
        String authCode = r.param("auth_code");
        trade.orderType = orderType;
        if (orderType != null && !orderType.isEmpty()) {
            trade.busicd = orderType.split(",")[0];
        } else if (authCode != null && authCode.matches("(2[5-9]|30).*")) {
            trade.busicd = "alipay";
        } else {
            trade.busicd = r.path.contains("alipay") ? "alipay" : "wx";
        }
        trades.add(trade);
        Map<String, Object> body = "0000".equals(code) ? StandInBackend.ok(null) : StandInBackend.fail(code, msg);
        String qrcode = "standin://pay/" + trade.syssn;
        body.put("syssn", trade.syssn);
        body.put("ordersn", trade.syssn);
        body.put("bank_sn", trade.syssn);
        body.put("qrcode", qrcode);
        body.put("code_url", qrcode);
        body.put("trade_system", "standin");
        body.put("txamt", String.valueOf(amount));
        body.put("sysdtm", trade.sysdtm);
        body.put("busicd", trade.busicd);
        return body;
    }

    private Object close(String syssn) {
        Trade trade = trade(syssn);
        if (trade == null) {
            return StandInBackend.fail("1404", "没有这个订单");
        }
        if ("paid".equals(trade.status)) {
            return StandInBackend.fail("1201", "订单已支付");
        }
        trade.status = "closed";
        Map<String, Object> body = StandInBackend.ok(null);
        body.put("syssn", syssn);
        return body;
    }

    private Object refund(StandInBackend.Request r) {
        Trade trade = trade(r.param("orig_syssn"));
        long amount = number(r.param("txamt"));
        if (trade == null || !"payment".equals(trade.tradeType) || !"paid".equals(trade.status)) {
            return StandInBackend.fail("1404", "没有这笔交易");
        }
        if (amount <= 0) {
            return StandInBackend.fail("1101", "金额有误");
        }
        if (amount > trade.txamt - trade.refunded) {
            return StandInBackend.fail("1181", "退款金额超过可退金额");
        }
        trade.refunded += amount;
        Trade refund = new Trade();
        refund.syssn = "2026" + (++serial) + System.currentTimeMillis() % 100000;
        refund.tradeType = "refund";
        refund.busicd = trade.busicd;
        refund.txamt = amount;
        refund.sysdtm = format(System.currentTimeMillis());
        refund.shopId = trade.shopId;
        refund.opuid = trade.opuid;
        refund.customerId = trade.customerId;
        refund.origSyssn = trade.syssn;
        trades.add(refund);
        Map<String, Object> body = StandInBackend.ok(null);
        body.put("syssn", refund.syssn);
        body.put("orig_syssn", trade.syssn);
        body.put("txamt", String.valueOf(amount));
        body.put("sysdtm", refund.sysdtm);
        return body;
    }

    // ---------- trade query server ----------

    private Object query(StandInBackend.Request r) {
        Trade trade = trade(r.param("syssn"));
        if (trade == null) {
            return StandInBackend.fail("1404", "没有这个订单");
        }
        return StandInBackend.ok(map("syssn", trade.syssn, "order_status", trade.status, "txamt", trade.txamt,
                "busicd", trade.busicd, "sysdtm", trade.sysdtm));
    }

    /** Paid payments and refunds matching the query's time, shop, operator and pay type. */
    private List<Trade> select(StandInBackend.Request r) {
        String start = r.param("start_time");
        String end = r.param("end_time");
        String days = r.param("days");
        long now = System.currentTimeMillis();
        List<Trade> result = new ArrayList<>();
        for (Trade trade : trades) {
            if (!"paid".equals(trade.status)) {
                continue;
            }
            if (days != null && days.length() == 6) {
                if (!trade.sysdtm.startsWith(days.substring(0, 4) + "-" + days.substring(4))) {
                    continue;
                }
            } else if (days != null && !days.isEmpty()) {
                if (trade.sysdtm.compareTo(format(now - Long.parseLong(days) * 86400000L)) < 0) {
                    continue;
                }
            } else if (start != null && end != null
                    && (trade.sysdtm.compareTo(start) < 0 || trade.sysdtm.compareTo(end) > 0)) {
                continue;
            }
            if (!matches(r.param("shop_id"), trade.shopId) || !matches(r.param("opuid"), trade.opuid)
                    || !matches(r.param("trade_type"), trade.busicd) || !matches(r.param("pay_type"), trade.busicd)) {
                continue;
            }
            result.add(trade);
        }
        result.sort(Comparator.comparing((Trade t) -> t.sysdtm).thenComparing(t -> t.syssn).reversed());
        return result;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private Object tradeList(StandInBackend.Request r) {
        List<Trade> selected = select(r);
        int pageNo = Math.max(1, (int) number(r.param("page_no")));
        int pageCount = Math.max(1, (int) number(r.param("page_count")));
        List<Object> records = new ArrayList<>();
        for (int i = (pageNo - 1) * pageCount; i < Math.min(selected.size(), pageNo * pageCount); i++) {
            Trade t = selected.get(i);
            records.add(map("syssn", t.syssn, "busicd", t.busicd, "trade_type", t.tradeType, "txamt", t.txamt,
                    "sysdtm", t.sysdtm, "customer_id", t.customerId, "cancel", 0, "note", t.note));
        }
        return StandInBackend.ok(map("records", records));
    }

    private Object tradeInfo(StandInBackend.Request r) {
        Trade t = trade(r.param("syssn"));
        if (t == null || !"paid".equals(t.status)) {
            return StandInBackend.fail("1404", "没有这笔交易");
        }
        long refundable = "payment".equals(t.tradeType) ? t.txamt - t.refunded : 0;
        Map<String, Object> info = map("cancel", 0, "allow_refund", refundable > 0, "busicd", t.busicd,
                "customer_id", t.customerId, "syssn", t.syssn, "prepay_amt", t.txamt, "txamt", t.txamt,
                "description", seed().getAsJsonObject("descriptions").get(t.busicd).getAsString(),
                "trade_type", t.tradeType, "sysdtm", t.sysdtm, "operator", operatorName(t.opuid),
                "nickname", shopName(t.shopId), "note", t.note, "allow_refund_amt", refundable,
                "orig_syssn", t.origSyssn == null ? "" : t.origSyssn);
        return StandInBackend.ok(info);
    }

    private Object note(StandInBackend.Request r) {
        Trade t = trade(r.param("syssn"));
        if (t == null) {
            return StandInBackend.fail("1404", "没有这笔交易");
        }
        t.note = r.param("note") == null ? "" : r.param("note");
        return StandInBackend.ok(null);
    }

    private Object refundHistory(StandInBackend.Request r) {
        Trade t = trade(r.param("syssn"));
        if (t == null) {
            return StandInBackend.fail("1404", "没有这笔交易");
        }
        List<Object> refunds = new ArrayList<>();
        for (Trade refund : trades) {
            if (t.syssn.equals(refund.origSyssn)) {
                refunds.add(map("syssn", refund.syssn, "txamt", refund.txamt, "sysdtm", refund.sysdtm,
                        "operator", operatorName(refund.opuid)));
            }
        }
        return StandInBackend.ok(map("allow_refund_amt", "payment".equals(t.tradeType) ? t.txamt - t.refunded : 0,
                "refunds", refunds));
    }

    /** Payments and refunds summed, overall and per shop and operator (deal money: net of refunds). */
    private Object stat(StandInBackend.Request r) {
        List<Trade> selected = select(r);
        long[] totals = totals(selected);
        Map<String, long[]> shops = new LinkedHashMap<>();
        Map<String, long[]> operators = new LinkedHashMap<>();
        for (Trade t : selected) {
            boolean refund = "refund".equals(t.tradeType);
            for (long[] item : new long[][]{shops.computeIfAbsent(t.shopId, k -> new long[3]),
                    operators.computeIfAbsent(t.opuid, k -> new long[3])}) {
                if (refund) {
                    item[1] -= t.txamt;
                } else {
                    item[0]++;
                    item[1] += t.txamt;
                    item[2] += t.txamt;
                }
            }
        }
        operators.remove(""); // the merchant's own orders have no operator
        return StandInBackend.ok(map("total_num", totals[0], "total_amt", totals[1], "refund_num", totals[2],
                "refund_amt", totals[3], "shops", items(shops, true), "operators", items(operators, false)));
    }

    /** The trade list's web statistics page: the paid payments and refunds of the query (all when none). */
    private Object statPage(StandInBackend.Request r) {
        long[] totals = totals(select(r));
        r.contentType = "text/html;charset=utf-8";
        return String.format(Locale.US, "<html><body><h1>交易统计</h1><p>%d 笔收款，共 %.2f 元</p><p>%d 笔退款，共 %.2f 元</p>"
                + "</body></html>", totals[0], totals[1] / 100.0, totals[2], totals[3] / 100.0);
    }

    /** Count and amount of the payments, then of the refunds, among the trades. */
    private static long[] totals(List<Trade> trades) {
        long[] totals = new long[4];
        for (Trade t : trades) {
            boolean refund = "refund".equals(t.tradeType);
            totals[refund ? 2 : 0]++;
            totals[refund ? 3 : 1] += t.txamt;
        }
        return totals;
    }

    private List<Object> items(Map<String, long[]> groups, boolean shop) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, long[]> e : groups.entrySet()) {
            items.add(map("id", e.getKey(), "name", shop ? shopName(e.getKey()) : operatorName(e.getKey()),
                    "total_num", e.getValue()[0], "total_amt", e.getValue()[1], "order_amt", e.getValue()[2]));
        }
        return items;
    }

    // ---------- merchant server ----------

    private Object customer(String key, String value) {
        for (JsonElement element : seed().getAsJsonArray("customers")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get(key).getAsString().equals(value)) {
                return StandInBackend.ok(c);
            }
        }
        return StandInBackend.fail("1404", "没有这个顾客");
    }

    /** The member's web page: name, avatar and the customer's paid payments. */
    private Object memberPage(StandInBackend.Request r) {
        String id = r.param("customer_id");
        for (JsonElement element : seed().getAsJsonArray("customers")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("customer_id").getAsString().equals(id)) {
                long count = 0;
                long total = 0;
                for (Trade t : trades) {
                    if (id.equals(t.customerId) && "payment".equals(t.tradeType) && "paid".equals(t.status)) {
                        count++;
                        total += t.txamt;
                    }
                }
                r.contentType = "text/html;charset=utf-8";
                return String.format(Locale.US, "<html><body><img src=\"%s\"><h1>%s</h1><p>%d 笔支付，共 %.2f 元</p>"
                        + "</body></html>", c.get("avatar").getAsString(), c.get("nickname").getAsString(), count,
                        total / 100.0);
            }
        }
        return StandInBackend.fail("1404", "没有这个顾客");
    }

    private Object more(StandInBackend.Request r) {
        List<Object> info = new ArrayList<>();
        String ids = "," + (r.param("customer_ids") == null ? "" : r.param("customer_ids")) + ",";
        for (JsonElement element : seed().getAsJsonArray("customers")) {
            if (ids.contains("," + element.getAsJsonObject().get("customer_id").getAsString() + ",")) {
                info.add(element);
            }
        }
        return StandInBackend.ok(map("info", info));
    }

    private Object operators(StandInBackend.Request r) {
        String shopId = r.param("shop_id");
        List<Object> opusers = new ArrayList<>();
        JsonObject byShop = seed().getAsJsonObject("operators");
        for (Map.Entry<String, JsonElement> e : byShop.entrySet()) {
            if (shopId == null || shopId.isEmpty() || shopId.equals(e.getKey())) {
                for (JsonElement op : e.getValue().getAsJsonArray()) {
                    opusers.add(map("opuid", op.getAsJsonObject().get("opuid").getAsString(),
                            "opname", op.getAsJsonObject().get("opname").getAsString(), "status", 1));
                }
            }
        }
        return StandInBackend.ok(map("opusers", opusers));
    }

    /** The shop the operator works in; the merchant's own (his userid) for no operator or one of no shop. */
    private String shopOf(String opuid) {
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("operators").entrySet()) {
            for (JsonElement op : e.getValue().getAsJsonArray()) {
                if (op.getAsJsonObject().get("opuid").getAsString().equals(opuid)) {
                    return e.getKey();
                }
            }
        }
        return backend.account().get("userid").getAsString();
    }

    private String shopName(String shopId) {
        for (JsonElement element : seed().getAsJsonArray("shops")) {
            if (element.getAsJsonObject().get("shopid").getAsString().equals(shopId)) {
                return element.getAsJsonObject().get("shopname").getAsString();
            }
        }
        return backend.account().get("userid").getAsString().equals(shopId) ? backend.account().get("shopname").getAsString() : "";
    }

    private String operatorName(String opuid) {
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("operators").entrySet()) {
            for (JsonElement op : e.getValue().getAsJsonArray()) {
                if (op.getAsJsonObject().get("opuid").getAsString().equals(opuid)) {
                    return op.getAsJsonObject().get("opname").getAsString();
                }
            }
        }
        return "";
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
