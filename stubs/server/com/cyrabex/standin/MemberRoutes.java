// Stand-in backend paths of the member module (announcements, benefits, member service, coupons, notify, points cards).
package com.cyrabex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in answers for the member module: announcements (AnnounceService), member benefits
 * (BenefitsService), the member-service purchase, new and old flow (BuyService, OldBuyService),
 * red-packet activities and their customers (CouponService), notification coupons and special sales
 * (NotifyService), special-sale redemption (NearService; its /qmm/near/activity paths are the
 * takeout ones that OrderRoutes answers) and points cards (SetPointService). State lives in the
 * "member" object of the data file, held in memory: what is created is listed, changed, closed and
 * counted afterwards. A member-service order is created unpaid (status 0); what pays it is the pay
 * server, which is not here: a test sets its status itself.
 */
public class MemberRoutes {

    public static void install(StandInBackend backend) {
        new MemberRoutes(backend).installRoutes();
    }

    private final StandInBackend backend;
    private int nextId = 5000;

    private MemberRoutes(StandInBackend backend) {
        this.backend = backend;
    }

    private JsonObject member() {
        if (!backend.data.has("member")) {
            backend.data.add("member", new JsonObject());
        }
        return backend.data.getAsJsonObject("member");
    }

    private JsonArray list(String name) {
        if (!member().has(name) || !member().get(name).isJsonArray()) {
            member().add(name, new JsonArray());
        }
        return member().getAsJsonArray(name);
    }

    private JsonObject object(String name) {
        if (!member().has(name) || !member().get(name).isJsonObject()) {
            member().add(name, new JsonObject());
        }
        return member().getAsJsonObject(name);
    }

    private interface Answer {
        Object answer(StandInBackend.Request req) throws Exception;
    }

    private void route(String path, Answer answer) {
        backend.route(path, req -> backend.user(req) == null ? StandInBackend.notLoggedIn() : answer.answer(req));
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String need(StandInBackend.Request req, String name) {
        String value = req.param(name);
        if (value == null) {
            throw new IllegalArgumentException("缺少参数 " + name);
        }
        return value;
    }

    private static String opt(StandInBackend.Request req, String name, String def) {
        String value = req.param(name);
        return value == null ? def : value;
    }

    private static int num(StandInBackend.Request req, String name, int def) {
        String value = req.param(name);
        return value == null || value.isEmpty() ? def : Integer.parseInt(value);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static Object notFound(String what) {
        return StandInBackend.fail("1201", "没有找到" + what);
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    /** The items of one page: page counts from 0. */
    private static JsonArray page(List<JsonElement> items, int pageSize, int page) {
        return slice(items, pageSize * page, pageSize);
    }

    private static JsonArray slice(List<JsonElement> items, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static List<JsonElement> newestFirst(JsonArray array) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(0, e);
        }
        return out;
    }

    private static int count(JsonArray array, String key, String value) {
        int n = 0;
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                n++;
            }
        }
        return n;
    }

    private static void copy(StandInBackend.Request req, JsonObject into, String... names) {
        for (String name : names) {
            if (req.param(name) != null) {
                into.addProperty(name, req.param(name));
            }
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private void installRoutes() {
        installAnnouncements();
        installBenefits();
        installRecharge();
        installCoupons();
        installNotify();
        installRedeem();
        installPointCards();
    }

    // ---------- announcements: /mchnt/notify/promotion/*, /mchnt/member/actv_* ----------

    private void installAnnouncements() {
        route("/mchnt/notify/promotion/rule", req -> StandInBackend.ok(object("announce_rule")));
        route("/mchnt/notify/promotion/preview", req -> StandInBackend.ok(list("announce_preview")));
        route("/mchnt/notify/promotion_effect/list", req -> StandInBackend.ok(wrap("activities",
                page(newestFirst(list("announcements")), num(req, "pagesize", 10), num(req, "page", 0)))));
        route("/mchnt/notify/promotion/summary", req -> {
            JsonArray all = list("announcements");
            JsonObject summary = new JsonObject();
            summary.addProperty("total", all.size());
            summary.addProperty("running", count(all, "state", "1"));
            int pv = 0;
            for (JsonElement e : all) {
                pv += e.getAsJsonObject().get("pv").getAsInt();
            }
            summary.addProperty("pv", pv);
            return StandInBackend.ok(summary);
        });
        route("/mchnt/member/actv_create", req -> {
            String content = need(req, "content");
            if (content.trim().isEmpty()) {
                return StandInBackend.fail("1102", "内容为空");
            }
            JsonObject act = new JsonObject();
            act.addProperty("id", newId());
            act.addProperty("content", content);
            act.addProperty("start_time", need(req, "start_time"));
            act.addProperty("expire_time", need(req, "expire_time"));
            act.addProperty("state", 1);
            act.addProperty("pv", 0);
            list("announcements").add(act);
            return StandInBackend.ok(act);
        });
        route("/mchnt/member/actv_manage", req -> {
            JsonObject act = find(list("announcements"), "id", need(req, "id"));
            if (act == null) {
                return notFound("公告");
            }
            if ("del".equals(need(req, "type"))) {
                list("announcements").remove(act);
            } else {
                act.addProperty("state", 2);
            }
            return StandInBackend.ok(act);
        });
    }

    // ---------- member benefits: /mchnt/member/privilege/* ----------

    private void installBenefits() {
        route("/mchnt/member/privilege/display", req -> StandInBackend.ok(list("benefit_rules")));
        route("/mchnt/member/privilege/index", req -> StandInBackend.ok(object("benefit")));
        route("/mchnt/member/privilege/create", req -> {
            JsonObject benefit = object("benefit");
            if (!str(benefit, "id").isEmpty()) {
                return StandInBackend.fail("1103", "店铺已有会员特权");
            }
            benefit.addProperty("id", newId());
            benefit.addProperty("content", need(req, "content"));
            benefit.addProperty("status", "1");
            return StandInBackend.ok(benefit);
        });
        route("/mchnt/member/privilege/edit", req -> {
            JsonObject benefit = object("benefit");
            if (!need(req, "id").equals(str(benefit, "id"))) {
                return notFound("会员特权");
            }
            copy(req, benefit, "status", "content");
            return StandInBackend.ok(benefit);
        });
    }

    // ---------- member service: /mchnt/recharge/{v1,v2}/* ----------

    private JsonObject goods(String goodsCode) {
        return find(list("services"), "goods_code", goodsCode);
    }

    private JsonObject price(JsonObject goods, String priceCode) {
        return goods == null ? null : find(goods.getAsJsonArray("prices"), "price_code", priceCode);
    }

    /** The promo code's discount in yuan, or null when there is no such code. */
    private String promo(String code) {
        JsonObject codes = object("promo_codes");
        return code == null || !codes.has(code) ? null : codes.get(code).getAsString();
    }

    private Object createOrder(StandInBackend.Request req, boolean withPromo) {
        JsonObject goods = goods(need(req, "goods_code"));
        JsonObject price = price(goods, need(req, "price_code"));
        if (price == null) {
            return notFound("服务价格");
        }
        String cheap = "0";
        if (withPromo && !opt(req, "promo_code", "").isEmpty()) {
            cheap = promo(req.param("promo_code"));
            if (cheap == null) {
                return StandInBackend.fail("1104", "优惠码无效");
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("syssn", "2026" + newId());
        order.addProperty("goods_code", str(goods, "goods_code"));
        order.addProperty("price_code", str(price, "price_code"));
        order.addProperty("goods_name", str(goods, "goods_name"));
        order.addProperty("origin_amt", str(price, "amt"));
        order.addProperty("cheap_amt", cheap);
        order.addProperty("txamt", new java.math.BigDecimal(str(price, "amt"))
                .subtract(new java.math.BigDecimal(cheap)).toPlainString());
        order.addProperty("status", 0);
        order.addProperty("expire_time", "");
        list("recharge_orders").add(order);
        return StandInBackend.ok(order);
    }

    private void installRecharge() {
        route("/mchnt/recharge/v1/goods_info", req -> {
            JsonObject info = wrap("goods", list("services"));
            JsonArray first = list("services").size() == 0 ? new JsonArray() : list("services").get(0).getAsJsonObject().getAsJsonArray("prices");
            info.add("prices", first);
            info.addProperty("hint", str(member(), "service_hint"));
            if (list("services").size() > 0) {
                JsonObject goods = list("services").get(0).getAsJsonObject();
                info.addProperty("goods_code", str(goods, "goods_code"));
                info.addProperty("goods_name", str(goods, "goods_name"));
                info.add("descriptions", goods.get("descriptions"));
            }
            return StandInBackend.ok(info);
        });
        route("/mchnt/recharge/v2/goods_info", req -> {
            if (list("services").size() == 0) {
                return notFound("服务");
            }
            JsonObject info = list("services").get(0).getAsJsonObject().deepCopy();
            info.addProperty("expire_time", str(member(), "service_expire_time"));
            return StandInBackend.ok(info);
        });
        route("/mchnt/recharge/v1/create_order", req -> createOrder(req, true));
        route("/mchnt/recharge/v2/create_order", req -> createOrder(req, true));
        route("/mchnt/recharge/v1/query", req -> {
            JsonObject order = find(list("recharge_orders"), "syssn", need(req, "syssn"));
            return order == null ? notFound("订单") : StandInBackend.ok(order);
        });
        route("/mchnt/recharge/v1/record", req -> {
            String status = opt(req, "status", "");
            List<JsonElement> orders = new ArrayList<>();
            for (JsonElement e : newestFirst(list("recharge_orders"))) {
                if (status.isEmpty() || status.equals(str(e.getAsJsonObject(), "status"))) {
                    orders.add(e);
                }
            }
            return StandInBackend.ok(wrap("records", page(orders, num(req, "pagesize", 10), num(req, "page", 0))));
        });
        Answer checkPromo = req -> {
            if (price(goods(need(req, "goods_code")), need(req, "price_code")) == null) {
                return notFound("服务价格");
            }
            String cheap = promo(need(req, "promo_code"));
            if (cheap == null) {
                return StandInBackend.fail("1104", "优惠码无效");
            }
            JsonObject body = new JsonObject();
            body.addProperty("promo_code", req.param("promo_code"));
            body.addProperty("amt", cheap);
            return StandInBackend.ok(body);
        };
        route("/mchnt/recharge/v1/promo_code", checkPromo);
        route("/mchnt/recharge/v2/promo_code", checkPromo);
        route("/mchnt/recharge/v2/preview", req -> {
            JsonObject price = price(goods(need(req, "goods_code")), need(req, "price_code"));
            if (price == null) {
                return notFound("服务价格");
            }
            String cheap = promo(opt(req, "promo_code", ""));
            cheap = cheap == null ? "0" : cheap;
            JsonObject body = new JsonObject();
            body.addProperty("goods_code", req.param("goods_code"));
            body.addProperty("price_code", req.param("price_code"));
            body.addProperty("origin_amt", str(price, "amt"));
            body.addProperty("cheap_amt", cheap);
            body.addProperty("txamt", new java.math.BigDecimal(str(price, "amt"))
                    .subtract(new java.math.BigDecimal(cheap)).toPlainString());
            return StandInBackend.ok(body);
        });
    }

    // ---------- red-packet activities: /mchnt/activity/* ----------

    private void installCoupons() {
        route("/mchnt/activity/create", req -> {
            JsonObject act = new JsonObject();
            act.addProperty("id", newId());
            copy(req, act, "title", "total_amt", "amt_min", "amt_max", "obtain_limit_amt", "use_limit_amt",
                    "coupon_lifetime", "start_time", "expire_time", "type", "coupon_offset");
            if (str(act, "title").isEmpty() || str(act, "total_amt").isEmpty()) {
                return StandInBackend.fail("1102", "须填写名称和预算");
            }
            if (new java.math.BigDecimal(str(act, "amt_min")).compareTo(new java.math.BigDecimal(str(act, "amt_max"))) > 0) {
                return StandInBackend.fail("1102", "最小金额大于最大金额");
            }
            act.addProperty("state", 1);
            act.addProperty("obtain_num", 0);
            act.addProperty("use_num", 0);
            list("coupons").add(act);
            return StandInBackend.ok(wrap("id", new JsonPrimitive(str(act, "id"))));
        });
        route("/mchnt/activity/change", req -> {
            JsonObject act = find(list("coupons"), "id", need(req, "id"));
            if (act == null) {
                return notFound("活动");
            }
            act.addProperty("state", 3);
            return StandInBackend.ok(act);
        });
        route("/mchnt/activity/list", req -> {
            String state = opt(req, "state", "0");
            List<JsonElement> acts = new ArrayList<>();
            for (JsonElement e : newestFirst(list("coupons"))) {
                if ("0".equals(state) || state.equals(str(e.getAsJsonObject(), "state"))) {
                    JsonObject act = e.getAsJsonObject().deepCopy();
                    act.addProperty("customer_num", customersOf(str(act, "id")).size());
                    acts.add(act);
                }
            }
            JsonObject body = wrap("activities", page(acts, num(req, "pagesize", 10), num(req, "page", 0)));
            body.addProperty("total", acts.size());
            return StandInBackend.ok(body);
        });
        route("/mchnt/activity/info", req -> {
            JsonObject act = find(list("coupons"), "id", need(req, "id"));
            if (act == null) {
                return notFound("活动");
            }
            JsonObject body = act.deepCopy();
            body.addProperty("customer_num", customersOf(str(act, "id")).size());
            return StandInBackend.ok(body);
        });
        route("/mchnt/activity/customer", req -> {
            String id = need(req, "activity_id");
            if (find(list("coupons"), "id", id) == null) {
                return notFound("活动");
            }
            List<JsonElement> customers = customersOf(id);
            JsonObject body = wrap("customers", page(customers, num(req, "pagesize", 10), num(req, "page", 0)));
            body.addProperty("total", customers.size());
            return StandInBackend.ok(body);
        });
        route("/mchnt/activity/template", req -> {
            JsonObject template = object("coupon_template").deepCopy();
            template.addProperty("start_time", opt(req, "start_time", ""));
            template.addProperty("expire_time", opt(req, "expire_time", ""));
            return StandInBackend.ok(template);
        });
    }

    /** The customers who took a red packet of the activity (kept under "coupon_customers"), newest first. */
    private List<JsonElement> customersOf(String activityId) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : newestFirst(list("coupon_customers"))) {
            if (activityId.equals(str(e.getAsJsonObject(), "activity_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    // ---------- notification coupons and special sales: /mchnt/notify/{coupon,sale}/* ----------

    private void installNotify() {
        route("/mchnt/notify/type_list", req -> StandInBackend.ok(list("notify_types")));
        route("/mchnt/notify/summary", req -> {
            JsonObject summary = new JsonObject();
            summary.addProperty("coupon_count", list("notify_coupons").size());
            summary.addProperty("sale_count", list("special_sales").size());
            summary.addProperty("member_count", member().has("member_count") ? member().get("member_count").getAsInt() : 0);
            return StandInBackend.ok(summary);
        });
        route("/mchnt/notify/coupon/summary", req -> {
            JsonObject summary = new JsonObject();
            summary.addProperty("total", list("notify_coupons").size());
            summary.addProperty("running", count(list("notify_coupons"), "state", "1"));
            return StandInBackend.ok(summary);
        });
        route("/mchnt/notify/coupon/list", req -> {
            JsonObject body = wrap("coupons", slice(newestFirst(list("notify_coupons")), num(req, "offset", 0), num(req, "limit", 10)));
            body.addProperty("total", list("notify_coupons").size());
            return StandInBackend.ok(body);
        });
        route("/mchnt/notify/coupon/create", req -> {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", newId());
            copy(req, coupon, "name", "count", "content");
            coupon.addProperty("state", 1);
            list("notify_coupons").add(coupon);
            return StandInBackend.ok(coupon);
        });
        route("/mchnt/notify/coupon/info", req -> {
            JsonObject coupon = find(list("notify_coupons"), "id", need(req, "id"));
            return coupon == null ? notFound("红包") : StandInBackend.ok(coupon);
        });
        route("/mchnt/notify/coupon/rule", req -> StandInBackend.ok(object("notify_coupon_rule")));
        route("/mchnt/notify/coupon/preview", req -> StandInBackend.ok(list("announce_preview")));
        route("/mchnt/notify/coupon/delete", req -> {
            JsonObject coupon = find(list("notify_coupons"), "id", need(req, "id"));
            if (coupon == null) {
                return notFound("红包");
            }
            list("notify_coupons").remove(coupon);
            return StandInBackend.ok(null);
        });
        route("/mchnt/notify/sale/rule", req -> StandInBackend.ok(object("special_sale_rule")));
        route("/mchnt/notify/sale/list", req -> {
            JsonObject body = wrap("sales", slice(newestFirst(list("special_sales")), num(req, "offset", 0), num(req, "limit", 10)));
            body.addProperty("total", list("special_sales").size());
            return StandInBackend.ok(body);
        });
        route("/mchnt/notify/sale/summary", req -> {
            JsonObject summary = new JsonObject();
            summary.addProperty("total", list("special_sales").size());
            summary.addProperty("running", count(list("special_sales"), "state", "1"));
            summary.addProperty("redeemed", list("redeemed_orders").size());
            return StandInBackend.ok(summary);
        });
        route("/mchnt/notify/sale/delete", req -> {
            JsonObject sale = find(list("special_sales"), "id", need(req, "id"));
            if (sale == null) {
                return notFound("特卖");
            }
            list("special_sales").remove(sale);
            return StandInBackend.ok(null);
        });
        route("/mchnt/notify/sale/create", req -> {
            JsonObject sale = new JsonObject();
            sale.addProperty("id", newId());
            return saveSale(req, sale, true);
        });
        route("/mchnt/notify/sale/change", req -> {
            JsonObject sale = find(list("special_sales"), "id", need(req, "id"));
            return sale == null ? notFound("特卖") : saveSale(req, sale, false);
        });
    }

    private Object saveSale(StandInBackend.Request req, JsonObject sale, boolean isNew) {
        copy(req, sale, "name", "start_date", "end_date", "start_time", "end_time", "coupon", "service",
                "login_action", "task_id", "menu_id");
        sale.addProperty("daily_amounts", num(req, "daily_amounts", 0));
        if (isNew) {
            sale.addProperty("state", 1);
            sale.addProperty("redeemed", 0);
            list("special_sales").add(sale);
        }
        return StandInBackend.ok(sale);
    }

    // ---------- special-sale redemption: /qmm/order/*, /qmm/sale_detail ----------

    private void installRedeem() {
        route("/qmm/order/redeem_orders_v2", req -> {
            JsonArray orders = slice(newestFirst(list("redeemed_orders")), num(req, "offset", 0), num(req, "limit", 10));
            JsonArray blocks = new JsonArray();
            JsonObject block = null;
            for (JsonElement e : orders) {
                String date = str(e.getAsJsonObject(), "redeem_time").split(" ")[0];
                if (block == null || !date.equals(str(block, "date"))) {
                    block = new JsonObject();
                    block.addProperty("date", date);
                    block.add("orders", new JsonArray());
                    blocks.add(block);
                }
                block.getAsJsonArray("orders").add(e);
            }
            return StandInBackend.ok(wrap("blocks", blocks));
        });
        route("/qmm/order/redeem", req -> {
            String code = need(req, "rcode");
            JsonObject sold = find(list("redeem_codes"), "code", code);
            if (sold == null) {
                return StandInBackend.fail("1201", "没有订单使用此兑换码");
            }
            if (find(list("redeemed_orders"), "redeem_code", code) != null) {
                return StandInBackend.fail("1202", "此兑换码已核销");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", newId());
            order.addProperty("title", str(sold, "title"));
            order.addProperty("redeem_code", code);
            order.addProperty("price", str(sold, "price"));
            order.addProperty("nickname", str(sold, "nickname"));
            order.addProperty("redeem_time", now("yyyy-MM-dd HH:mm:ss"));
            list("redeemed_orders").add(order);
            JsonObject sale = find(list("special_sales"), "id", str(sold, "sale_id"));
            if (sale != null) {
                sale.addProperty("redeemed", sale.get("redeemed").getAsInt() + 1);
            }
            return StandInBackend.ok(order);
        });
        route("/qmm/sale_detail", req -> {
            JsonObject sale = find(list("special_sales"), "id", need(req, "activity_id"));
            return sale == null ? notFound("特卖") : StandInBackend.ok(sale);
        });
    }

    // ---------- points cards: /mchnt/card/v1/* ----------

    private void installPointCards() {
        route("/mchnt/card/v1/actv_create", req -> {
            JsonObject card = new JsonObject();
            card.addProperty("id", newId());
            saveCard(req, card);
            card.addProperty("state", 1);
            card.addProperty("statement", "");
            list("point_cards").add(card);
            return StandInBackend.ok(wrap("id", new JsonPrimitive(str(card, "id"))));
        });
        route("/mchnt/card/v1/actv_change", req -> {
            JsonObject card = find(list("point_cards"), "id", need(req, "id"));
            if (card == null) {
                return notFound("活动");
            }
            saveCard(req, card);
            return StandInBackend.ok(wrap("id", new JsonPrimitive(str(card, "id"))));
        });
        route("/mchnt/card/v1/customer_list", req -> {
            List<JsonElement> customers = new ArrayList<>();
            for (JsonElement e : list("point_customers")) {
                if (need(req, "id").equals(str(e.getAsJsonObject(), "activity_id"))) {
                    customers.add(e);
                }
            }
            return StandInBackend.ok(wrap("customers", page(customers, num(req, "pagesize", 10), num(req, "page", 0))));
        });
        route("/mchnt/card/v1/exchange_list", req -> {
            List<JsonElement> exchanges = new ArrayList<>();
            for (JsonElement e : newestFirst(list("point_exchanges"))) {
                if (need(req, "id").equals(str(e.getAsJsonObject(), "activity_id"))) {
                    exchanges.add(e);
                }
            }
            return StandInBackend.ok(wrap("exchanges", page(exchanges, num(req, "pagesize", 10), num(req, "page", 0))));
        });
        route("/mchnt/card/v1/exchange_goods", req -> {
            JsonObject exchange = find(list("point_exchanges"), "id", need(req, "id"));
            if (exchange == null || !need(req, "code").equals(str(exchange, "code"))) {
                return notFound("兑换记录");
            }
            exchange.addProperty("state", 1);
            return StandInBackend.ok(exchange);
        });
        route("/mchnt/card/v1/actv_extend", req -> {
            JsonObject card = find(list("point_cards"), "id", need(req, "id"));
            if (card == null) {
                return notFound("活动");
            }
            card.addProperty("expire_time", need(req, "expire_time"));
            return StandInBackend.ok(card);
        });
        route("/mchnt/card/v1/actv_close", req -> {
            JsonObject card = find(list("point_cards"), "id", need(req, "id"));
            if (card == null) {
                return notFound("活动");
            }
            if (!"1".equals(str(card, "state"))) {
                return StandInBackend.fail("1203", "活动已结束");
            }
            String end = opt(req, "expire_time", "");
            String statement = need(req, "statement");
            if (statement.trim().isEmpty()) {
                return StandInBackend.fail("1102", "说明为空");
            }
            card.addProperty("statement", statement);
            if (end.isEmpty()) {
                card.addProperty("expire_time", now("yyyy-MM-dd"));
                card.addProperty("state", 2);
            } else {
                card.addProperty("expire_time", end);
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", str(card, "id"));
            body.addProperty("expire_time", end);
            body.addProperty("result", 1);
            return StandInBackend.ok(body);
        });
        route("/mchnt/card/v1/actv_list", req -> {
            String state = opt(req, "state", "0");
            List<JsonElement> cards = new ArrayList<>();
            for (JsonElement e : newestFirst(list("point_cards"))) {
                if ("0".equals(state) || state.equals(str(e.getAsJsonObject(), "state"))) {
                    cards.add(e);
                }
            }
            JsonObject body = wrap("activities", page(cards, num(req, "pagesize", 10), num(req, "page", 0)));
            body.addProperty("server_time", System.currentTimeMillis());
            return StandInBackend.ok(body);
        });
        route("/mchnt/card/v1/actv_index", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("total_activities", list("point_cards").size());
            body.addProperty("running", count(list("point_cards"), "state", "1"));
            body.addProperty("members", list("point_customers").size());
            return StandInBackend.ok(body);
        });
    }

    private static void saveCard(StandInBackend.Request req, JsonObject card) {
        copy(req, card, "obtain_amt", "obtain_limit", "goods_name", "goods_amt", "start_time", "expire_time",
                "exchange_pt");
    }
}
