// Stand-in backend paths for takeout, goods and printer binding.
package com.cyrabex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in answers for the order module: mall goods and categories (OrderService, /goods/b/*), takeout
 * items and activities (TakeoutManageService, /qmm/near/*) and printer binding and order receipts
 * (PrinterService, /diancan/*). State lives in the "order" object of the data file, held in memory;
 * every path needs a logged-in session.
 */
public class OrderRoutes {

    public static void install(StandInBackend backend) {
        new OrderRoutes(backend).installRoutes();
    }

    private final StandInBackend backend;
    private int nextId = 1000;

    private OrderRoutes(StandInBackend backend) {
        this.backend = backend;
    }

    private JsonObject order() {
        return backend.data.getAsJsonObject("order");
    }

    private JsonArray list(String name) {
        if (!order().has(name)) {
            order().add(name, new JsonArray());
        }
        return order().getAsJsonArray(name);
    }

    /** The order data of every receipt posted to /diancan/mchnt/auto_order, in order. */
    public static List<String> receipts(StandInBackend backend) {
        List<String> out = new ArrayList<>();
        JsonObject order = backend.data.getAsJsonObject("order");
        if (order.has("receipts")) {
            for (JsonElement e : order.getAsJsonArray("receipts")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private interface Answer {
        Object answer(StandInBackend.Request req) throws Exception;
    }

    private void route(String path, Answer answer) {
        backend.route(path, req -> backend.user(req) == null ? StandInBackend.notLoggedIn() : answer.answer(req));
    }

    private static String need(StandInBackend.Request req, String name) {
        String value = req.param(name);
        if (value == null) {
            throw new IllegalArgumentException("缺少参数 " + name);
        }
        return value;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static Object bad(String what) {
        return StandInBackend.fail("1102", what);
    }

    private static boolean isFlag(String value) {
        return "0".equals(value) || "1".equals(value);
    }

    private static JsonObject body(StandInBackend.Request req) {
        return new JsonParser().parse(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private void installRoutes() {
        installGoods();
        installTakeout();
        installPrinter();
    }

    private void installGoods() {
        route("/goods/b/catelist", req -> {
            String available = req.param("available");
            JsonArray out = new JsonArray();
            for (JsonElement e : list("cates")) {
                if (available == null || available.isEmpty()
                        || available.equals(e.getAsJsonObject().get("available").getAsString())) {
                    out.add(e);
                }
            }
            return StandInBackend.ok(wrap("cates", out));
        });
        route("/goods/b/cateadd", req -> {
            String available = need(req, "available");
            if (!isFlag(available)) {
                return bad("可售状态须为 0 或 1");
            }
            JsonObject cate = new JsonObject();
            cate.addProperty("id", String.valueOf(nextId++));
            cate.addProperty("name", need(req, "name"));
            cate.addProperty("descr", need(req, "descr"));
            cate.addProperty("weight", need(req, "weight"));
            cate.addProperty("available", available);
            list("cates").add(cate);
            return StandInBackend.ok(cate);
        });
        route("/goods/b/cateedit", req -> {
            JsonObject cate = find(list("cates"), "id", need(req, "id"));
            String available = need(req, "available");
            if (cate == null) {
                return bad("没有这个分类");
            }
            if (!isFlag(available)) {
                return bad("可售状态须为 0 或 1");
            }
            cate.addProperty("name", need(req, "name"));
            cate.addProperty("descr", need(req, "descr"));
            cate.addProperty("weight", need(req, "weight"));
            cate.addProperty("available", available);
            return StandInBackend.ok(cate);
        });
        route("/goods/b/catestatus", req -> setAvailable(list("cates"), req));
        route("/goods/b/goodsstatus", req -> setAvailable(list("goods"), req));
        route("/goods/b/catesort", req -> {
            JsonArray ids = body(req).getAsJsonArray("cates");
            JsonArray sorted = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject cate = find(list("cates"), "id", id.getAsString());
                if (cate == null) {
                    return bad("没有这个分类 " + id);
                }
                sorted.add(cate);
            }
            for (JsonElement e : list("cates")) {
                if (!sorted.contains(e)) {
                    sorted.add(e);
                }
            }
            order().add("cates", sorted);
            return StandInBackend.ok(null);
        });
        route("/goods/b/goodslist", req -> {
            String available = req.param("available");
            String cateId = req.param("cate_id");
            if (cateId != null && !cateId.isEmpty() && find(list("cates"), "id", cateId) == null) {
                return bad("没有这个分类");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if ((cateId == null || cateId.isEmpty() || cateId.equals(goods.get("cate_id").getAsString()))
                        && (available == null || available.isEmpty()
                        || available.equals(goods.get("available").getAsString()))) {
                    out.add(goods);
                }
            }
            return StandInBackend.ok(wrap("goods", out));
        });
        route("/goods/b/goodsadd", req -> {
            JsonObject goods = body(req);
            if (!goods.has("cate_id") || find(list("cates"), "id", goods.get("cate_id").getAsString()) == null) {
                return bad("没有这个分类");
            }
            goods.addProperty("id", String.valueOf(nextId++));
            list("goods").add(goods);
            return StandInBackend.ok(goods);
        });
        route("/goods/b/goodsedit", req -> {
            JsonObject edit = body(req);
            JsonObject goods = edit.has("id") ? find(list("goods"), "id", edit.get("id").getAsString()) : null;
            if (goods == null) {
                return bad("没有这个商品");
            }
            for (String key : edit.keySet()) {
                goods.add(key, edit.get(key));
            }
            return StandInBackend.ok(goods);
        });
        route("/goods/b/goodssort", req -> {
            JsonObject sort = body(req);
            String cateId = sort.get("cate_id").getAsString();
            JsonArray sorted = new JsonArray();
            for (JsonElement id : sort.getAsJsonArray("goods")) {
                JsonObject goods = find(list("goods"), "id", id.getAsString());
                if (goods == null || !cateId.equals(goods.get("cate_id").getAsString())) {
                    return bad("分类中没有这个商品 " + id);
                }
                sorted.add(goods);
            }
            for (JsonElement e : list("goods")) {
                if (!sorted.contains(e)) {
                    sorted.add(e);
                }
            }
            order().add("goods", sorted);
            return StandInBackend.ok(null);
        });
        route("/goods/b/goods_del", req -> {
            JsonObject goods = find(list("goods"), "id", need(req, "id"));
            if (goods == null || !goods.get("cate_id").getAsString().equals(need(req, "unionid"))) {
                return bad("分类中没有这个商品");
            }
            list("goods").remove(goods);
            return StandInBackend.ok(null);
        });
    }

    private Object setAvailable(JsonArray array, StandInBackend.Request req) {
        JsonObject o = find(array, "id", need(req, "id"));
        String available = need(req, "available");
        if (o == null || !isFlag(available)) {
            return bad("编号或可售状态有误");
        }
        o.addProperty("available", available);
        return StandInBackend.ok(o);
    }

    private void installTakeout() {
        route("/qmm/near/item/list", req -> {
            int offset = Integer.parseInt(need(req, "offset"));
            int size = Integer.parseInt(need(req, "pagesize"));
            JsonArray items = list("items");
            JsonArray out = new JsonArray();
            for (int i = offset; i < Math.min(items.size(), offset + size); i++) {
                out.add(items.get(i));
            }
            return StandInBackend.ok(wrap("items", out));
        });
        route("/qmm/near/item/new", req -> {
            JsonObject item = item(req, new JsonObject());
            item.addProperty("item_id", String.valueOf(nextId++));
            list("items").add(item);
            return StandInBackend.ok(wrap("item", item));
        });
        route("/qmm/near/item/update", req -> {
            JsonObject item = find(list("items"), "item_id", need(req, "item_id"));
            return item == null ? bad("没有这个商品") : StandInBackend.ok(wrap("item", item(req, item)));
        });
        route("/qmm/near/item/delete", req -> {
            JsonObject item = find(list("items"), "item_id", need(req, "item_id"));
            if (item == null) {
                return bad("没有这个商品");
            }
            list("items").remove(item);
            return StandInBackend.ok(wrap("item", item));
        });
        route("/qmm/near/activity/list", req -> {
            String status = need(req, "status");
            int offset = Integer.parseInt(need(req, "offset"));
            int size = Integer.parseInt(need(req, "PAGE_SIZE"));
            JsonArray matching = new JsonArray();
            for (JsonElement e : list("activities")) {
                if (status.equals(e.getAsJsonObject().get("status").getAsString())) {
                    matching.add(e);
                }
            }
            JsonArray out = new JsonArray();
            for (int i = offset; i < Math.min(matching.size(), offset + size); i++) {
                out.add(matching.get(i));
            }
            return StandInBackend.ok(wrap("activities", out));
        });
        route("/qmm/near/activity/atag_list", req -> StandInBackend.ok(wrap("atag_list", list("atags"))));
        route("/qmm/near/activity/available_time", req -> StandInBackend.ok(wrap("available_time", list("available_time"))));
        route("/qmm/near/activity/new", req -> {
            if (find(list("items"), "item_id", need(req, "item_id")) == null) {
                return bad("没有这个商品");
            }
            JsonObject activity = activity(req, new JsonObject());
            activity.addProperty("id", String.valueOf(nextId++));
            activity.addProperty("item_id", need(req, "item_id"));
            activity.addProperty("atype", Integer.parseInt(need(req, "atype")));
            activity.addProperty("status", 1);
            list("activities").add(activity);
            return StandInBackend.ok(wrap("activity", activity));
        });
        route("/qmm/near/activity/update", req -> {
            JsonObject activity = find(list("activities"), "id", need(req, "activity_id"));
            return activity == null ? bad("没有这个活动")
                    : StandInBackend.ok(wrap("activity", activity(req, activity)));
        });
        route("/qmm/near/activity/transtatus", req -> {
            JsonObject activity = find(list("activities"), "id", need(req, "activity_id"));
            if (activity == null) {
                return bad("没有这个活动");
            }
            activity.addProperty("status", Integer.parseInt(need(req, "status")));
            return StandInBackend.ok(wrap("activity", activity));
        });
    }

    private static JsonObject item(StandInBackend.Request req, JsonObject item) {
        item.addProperty("title", need(req, "title"));
        item.addProperty("descr", need(req, "descr"));
        item.addProperty("price", Float.parseFloat(need(req, "price")));
        item.addProperty("images", need(req, "images"));
        return item;
    }

    private static JsonObject activity(StandInBackend.Request req, JsonObject activity) {
        activity.addProperty("atag", Integer.parseInt(need(req, "atag")));
        activity.addProperty("price", Float.parseFloat(need(req, "price")));
        activity.addProperty("daily_quantity", Integer.parseInt(need(req, "daily_quantity")));
        activity.add("available_date", new JsonParser().parse(need(req, "available_date")));
        activity.add("available_time", new JsonParser().parse(need(req, "available_time")));
        return activity;
    }

    private void installPrinter() {
        route("/diancan/mchnt/getprinterinfo", req -> StandInBackend.ok(list("printers")));
        route("/diancan/bindprinter", req -> {
            JsonObject printer = find(list("printers"), "pid", need(req, "pid"));
            if (printer == null) {
                return bad("没有这台打印机");
            }
            JsonObject out = new JsonObject();
            out.addProperty("pid", printer.get("pid").getAsString());
            return StandInBackend.ok(out);
        });
        route("/diancan/mchnt/addprinter", req -> {
            String deviceId = need(req, "deviceid");
            JsonObject printer = find(list("printers"), "pid", deviceId);
            // a device bound the first time is issued a device id of its own
            if (printer == null) {
                printer = new JsonObject();
                printer.addProperty("pid", deviceId);
                printer.addProperty("deviceid", "D" + nextId++);
                list("printers").add(printer);
            }
            printer.addProperty("printer_name", need(req, "printer_name"));
            printer.addProperty("device_type", need(req, "device_type"));
            JsonObject out = new JsonObject();
            out.addProperty("pid", deviceId);
            out.addProperty("deviceid", printer.get("deviceid").getAsString());
            return StandInBackend.ok(out);
        });
        route("/diancan/mchnt/auto_order", req -> {
            if (!"save_order_id".equals(need(req, "type"))) {
                return bad("未知的类型");
            }
            list("receipts").add(need(req, "order_data"));
            return StandInBackend.ok(null);
        });
    }
}
