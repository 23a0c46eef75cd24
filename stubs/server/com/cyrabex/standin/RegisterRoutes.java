// Stand-in backend paths of the register module (sign-up, checks, regions, cities, shop types, shop create).
package com.cyrabex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Register paths of the stand-in backend (RegisterNetService): sign-up and pre-sign-up (with an SMS
 * code EssentialRoutes issued), the user/salesman check, bank lookup by card number, provinces
 * ("regions"), cities, shop types and shop creation (which gives the account its shop). State is the
 * "register" object of the data file. A signed-up merchant becomes the served "account", so he can log in
 * at once; the accounts signed up before stay in "register.accounts", where the login finds them.
 */
public class RegisterRoutes {

    private final StandInBackend backend;

    private RegisterRoutes(StandInBackend backend) {
        this.backend = backend;
    }

    public static void install(StandInBackend backend) {
        new RegisterRoutes(backend).install();
    }

    private JsonObject register() {
        return backend.data.getAsJsonObject("register");
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private void install() {
        backend.route("/mchnt/user/check", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            String username = req.param("username");
            if ("saleman".equals(req.param("mode"))) {
                boolean saleman = contains(register().getAsJsonArray("salesmen"), username);
                result.put("is_saleman", saleman ? 1 : 0);
                Map<String, Object> body = StandInBackend.ok(result);
                if (!saleman) {
                    body.put("respmsg", "不是业务员的手机号");
                }
                return body;
            }
            JsonObject existing = find(username);
            result.put("is_signup", existing == null ? 0 : 1);
            if (existing != null) {
                result.put("userid", existing.get("userid").getAsString());
            }
            return StandInBackend.ok(result);
        });
        backend.route("/mchnt/user/pre_signup", req -> {
            Object refused = checkNewAccount(req);
            if (refused != null) {
                return refused;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userid", String.valueOf(nextUserId()));
            return StandInBackend.ok(result);
        });
        backend.route("/mchnt/user/signup", req -> {
            Object refused = checkNewAccount(req);
            if (refused != null) {
                return refused;
            }
            String saleman = req.param("saleman_mobile");
            if (!empty(saleman) && !contains(register().getAsJsonArray("salesmen"), saleman)) {
                return StandInBackend.fail("1303", "不是业务员的手机号");
            }
            if (empty(req.param("shopname"))) {
                return StandInBackend.fail("1304", "缺少店铺名称");
            }
            JsonObject created = new JsonObject();
            created.addProperty("username", req.param("username"));
            created.addProperty("password", req.param("password"));
            created.addProperty("userid", nextUserId());
            created.addProperty("shopname", req.param("shopname"));
            created.addProperty("mobile", req.param("username"));
            created.addProperty("cate", "merchant");
            EssentialRoutes.of(backend).smsCodes.remove(req.param("username") + "/signup");
            register().getAsJsonArray("accounts").add(backend.account());
            backend.data.add("account", created);
            String session = backend.login(req, req.param("username"));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("sessionid", session);
            user.put("userid", created.get("userid").getAsLong());
            user.put("mobile", req.param("username"));
            Map<String, Object> shop = new LinkedHashMap<>();
            shop.put("shopname", req.param("shopname"));
            shop.put("province", req.param("province"));
            shop.put("city", req.param("city"));
            shop.put("address", req.param("address"));
            shop.put("telephone", req.param("landline"));
            created.add("shop_info", StandInBackend.GSON.toJsonTree(shop));
            user.put("shop_info", shop);
            return StandInBackend.ok(user);
        });
        backend.route("/mchnt/tool/cardsinfo", req -> {
            JsonArray records = new JsonArray();
            String card = req.param("q");
            for (JsonElement element : register().getAsJsonArray("cardbins")) {
                JsonObject bin = element.getAsJsonObject();
                if (card != null && card.startsWith(bin.get("prefix").getAsString())) {
                    JsonObject record = bin.deepCopy();
                    record.remove("prefix");
                    records.add(record);
                }
            }
            return StandInBackend.ok(with("records", records));
        });
        backend.route("/mchnt/tool/shoptypes", req -> StandInBackend.ok(with("shoptypes", register().get("shoptypes"))));
        backend.route("/mchnt/tool/get_regions", req -> {
            JsonArray provinces = new JsonArray();
            String cityNo = req.param("city_no");
            String cityName = req.param("city_name");
            for (JsonElement element : register().getAsJsonArray("provinces")) {
                JsonObject province = element.getAsJsonObject();
                boolean match = empty(cityNo) && empty(cityName);
                for (JsonElement city : province.getAsJsonArray("cities")) {
                    JsonObject c = city.getAsJsonObject();
                    match |= c.get("city_no").getAsString().equals(cityNo) || c.get("city_name").getAsString().equals(cityName);
                }
                if (match) {
                    JsonObject region = new JsonObject();
                    region.add("areaid", province.get("areaid"));
                    region.add("areaname", province.get("areaname"));
                    provinces.add(region);
                }
            }
            if (provinces.size() == 0 && empty(cityNo)) {
                // an unknown city name (e.g. from a location) gets every province to choose from
                for (JsonElement element : register().getAsJsonArray("provinces")) {
                    JsonObject region = new JsonObject();
                    region.add("areaid", element.getAsJsonObject().get("areaid"));
                    region.add("areaname", element.getAsJsonObject().get("areaname"));
                    provinces.add(region);
                }
            }
            return StandInBackend.ok(with("provinces", provinces));
        });
        backend.route("/mchnt/tool/cities", req -> {
            JsonObject province = province(req.param("area_no"));
            return province == null ? StandInBackend.fail("1311", "未知的地区")
                    : StandInBackend.ok(with("cities", province.get("cities")));
        });
        // The province and city of the city that query_type names (by its number or name).
        backend.route("/mchnt/tool/areacities", req -> {
            for (JsonElement element : register().getAsJsonArray("provinces")) {
                JsonObject province = element.getAsJsonObject();
                for (JsonElement c : province.getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject();
                    if (city.get("city_no").getAsString().equals(req.param("query_type"))
                            || city.get("city_name").getAsString().equals(req.param("query_type"))) {
                        Map<String, Object> result = new LinkedHashMap<>();
                        result.put("province", province.get("areaname").getAsString());
                        result.put("province_no", province.get("areaid").getAsString());
                        result.put("city", city.get("city_name").getAsString());
                        result.put("city_no", city.get("city_no").getAsString());
                        return StandInBackend.ok(result);
                    }
                }
            }
            return StandInBackend.fail("1311", "未知的地区");
        });
        backend.route("/mchnt/user/shop_create", req -> {
            if (backend.user(req) == null) {
                return StandInBackend.notLoggedIn();
            }
            if (empty(req.param("shopname")) || empty(req.param("address"))) {
                return StandInBackend.fail("1321", "须填写店铺名称和地址");
            }
            if (!knownCity(req.param("regionid"))) {
                return StandInBackend.fail("1322", "未知的地区");
            }
            if (!contains(typeIds(register().getAsJsonArray("shoptypes"), new JsonArray()), req.param("typeid"))) {
                return StandInBackend.fail("1323", "未知的店铺类型");
            }
            JsonObject shop = new JsonObject();
            JsonArray shops = register().getAsJsonArray("shops");
            shop.addProperty("shopid", String.valueOf(shops.size() + 1));
            shop.addProperty("userid", backend.account().get("userid").getAsLong());
            for (String field : new String[]{"shopname", "address", "regionid", "typeid", "head_img", "longitude",
                    "latitude", "udid"}) {
                shop.addProperty(field, req.param(field));
            }
            shops.add(shop);
            // the account now has its shop: later answers carry its name and address and ask for no more
            backend.account().addProperty("needAddInformation", false);
            backend.account().addProperty("shopname", req.param("shopname"));
            backend.account().getAsJsonObject("shop_info").addProperty("address", req.param("address"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("shopid", shop.get("shopid").getAsString());
            return StandInBackend.ok(result);
        });
    }

    /**
     * Refuses a taken user name, an empty password and any code but the one EssentialRoutes issued to the mobile
     * for sign-up (mode "signup"), which the sign-up uses up.
     */
    private Object checkNewAccount(StandInBackend.Request req) {
        String username = req.param("username");
        if (username == null || !username.matches("1\\d{10}")) {
            return StandInBackend.fail("1300", "账号须为手机号");
        }
        if (find(username) != null) {
            return StandInBackend.fail("1301", "账号已存在");
        }
        if (empty(req.param("password"))) {
            return StandInBackend.fail("1302", "缺少密码");
        }
        EssentialRoutes essential = EssentialRoutes.of(backend);
        String issued = essential == null ? null : essential.smsCodes.get(username + "/signup");
        return issued != null && issued.equals(req.param("code")) ? null : StandInBackend.fail("1103", "验证码错误");
    }

    private JsonObject find(String username) {
        if (backend.account().get("username").getAsString().equals(username)) {
            return backend.account();
        }
        for (JsonElement element : register().getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private long nextUserId() {
        long max = backend.account().get("userid").getAsLong();
        for (JsonElement element : register().getAsJsonArray("accounts")) {
            max = Math.max(max, element.getAsJsonObject().get("userid").getAsLong());
        }
        return max + 1;
    }

    private JsonObject province(String areaId) {
        for (JsonElement element : register().getAsJsonArray("provinces")) {
            if (element.getAsJsonObject().get("areaid").getAsString().equals(areaId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean knownCity(String cityNo) {
        for (JsonElement element : register().getAsJsonArray("provinces")) {
            for (JsonElement city : element.getAsJsonObject().getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("city_no").getAsString().equals(cityNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The ids of every type and sub type. */
    private static JsonArray typeIds(JsonArray types, JsonArray into) {
        for (JsonElement element : types) {
            into.add(element.getAsJsonObject().get("id"));
            if (element.getAsJsonObject().has("shoptypes")) {
                typeIds(element.getAsJsonObject().getAsJsonArray("shoptypes"), into);
            }
        }
        return into;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
