// Stand-in backend paths of the main module, the app update offer and the hot-patch server.
package com.cyrabex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in answers for the main module (MainNetService): home page, data panels, advice, service modules,
 * "me" menu, message lists and badges, merchant info, permissions, app init with the update offer, app config
 * (with the trade list's web statistics page as a URL of this server),
 * and the APK the offer names. State lives in the "main" object of the data file (held in memory, so a
 * test may change it); messages carry a "time" in ms and a "read" flag.
 */
public class MainRoutes {

    public static void install(StandInBackend backend) {
        new MainRoutes(backend).installRoutes();
    }

    private final StandInBackend backend;

    private MainRoutes(StandInBackend backend) {
        this.backend = backend;
    }

    private JsonObject main() {
        return backend.data.getAsJsonObject("main");
    }

    /** The update offer, or null when the data file has none. */
    private JsonObject update() {
        JsonElement update = main().get("update");
        return update == null || !update.isJsonObject() ? null : update.getAsJsonObject();
    }

    private void installRoutes() {
        backend.route("/init", req -> StandInBackend.ok(withUpdate(req, copy(main().get("init")))));
        backend.route("/mchnt/user/v1/conf", req -> !"Android".equals(req.param("app_name")) || param(req, "version", null) == null
                ? StandInBackend.fail("1101", "未知的应用或版本") : user(req, () -> withStatPage(req, copy(main().get("conf")))));
        backend.route("/mchnt/user/v1/home_page", req -> user(req, () -> withIcons(req, copy(main().get("home_page")))));
        backend.route("/mchnt/user/v1/data", req -> user(req, () -> {
            JsonObject body = new JsonObject();
            body.add("panels", main().get("panels"));
            return body;
        }));
        backend.route("/mchnt/user/v1/advice", req -> user(req, () -> {
            JsonArray advices = main().getAsJsonArray("advice");
            int index = Integer.parseInt(param(req, "index", "0"));
            if (advices.size() == 0) {
                return new JsonObject();
            }
            JsonObject advice = copy(advices.get(index % advices.size()));
            advice.addProperty("index", index % advices.size());
            return advice;
        }));
        backend.route("/mchnt/user/v1/service", req -> user(req, () -> {
            JsonObject body = new JsonObject();
            body.add("modules", main().get("modules"));
            return withIcons(req, body);
        }));
        backend.route("/mchnt/user/v1/menu", req -> user(req, () -> main().get("menu")));
        backend.route("/mchnt/user/tab_badge", req -> user(req, () -> {
            int data = newer(main().getAsJsonArray("data_msgs"), Long.parseLong(param(req, "data_stamp", "0")));
            int msg = newer(main().getAsJsonArray("messages"), Long.parseLong(param(req, "msg_stamp", "0")));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("data_badges", data);
            body.put("msg_badges", msg);
            body.put("total", data + msg);
            return body;
        }));
        backend.route("/qmm/near/msg/msg_list", req -> user(req, () -> {
            List<JsonObject> page = page(main().getAsJsonArray("messages"),
                    Integer.parseInt(param(req, "offset", "0")), Integer.parseInt(param(req, "pagesize", "20")));
            int unread = 0;
            for (JsonElement m : main().getAsJsonArray("messages")) {
                if (!m.getAsJsonObject().has("read") || !m.getAsJsonObject().get("read").getAsBoolean()) {
                    unread++;
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("messages", page);
            body.put("new_msg_count", unread);
            return body;
        }));
        backend.route("/mchnt/user/data_list", req -> user(req, () -> {
            int size = Integer.parseInt(param(req, "pagesize", "20"));
            int pageNo = Integer.parseInt(param(req, "page", "1"));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("datas", page(main().getAsJsonArray("data_msgs"), Math.max(0, pageNo - 1) * size, size));
            return body;
        }));
        backend.route("/mchnt/user/mchnt_info", req -> user(req, () -> {
            JsonObject account = backend.account();
            JsonObject info = new JsonObject();
            info.add("userid", account.get("userid"));
            info.add("mobile", account.get("mobile"));
            info.addProperty("sessionid", req.session());
            JsonObject shop = new JsonObject();
            shop.add("shopname", account.get("shopname"));
            info.add("shop_info", shop);
            return info;
        }));
        backend.route("/mchnt/opuser/perms", req -> user(req, () -> main().get("perms")));
        backend.route("/mchnt/user/upinfo", req -> user(req, () -> {
            main().addProperty("last_upinfo_mode", req.param("mode"));
            return null;
        }));
        backend.route("/main/apk", req -> {
            JsonObject update = update();
            req.contentType = "application/vnd.android.package-archive";
            // The body sent under the APK content type is only the UTF-8 bytes of the data file's
            // "apk_text", not an Android package, which is a ZIP archive. When the data file gives
            // no "package_md5", withUpdate computes it over these same bytes, so a client's
            // checksum test on the download still passes.
            return update == null ? StandInBackend.fail("404", "没有更新") : apk(update);
        });
        // hot-patch server: the patch "patch" of the data file, for the app version it names
        backend.route("/patch/query", req -> {
            JsonElement patch = main().get("patch");
            if (patch == null || !patch.isJsonObject() || !patch.getAsJsonObject().get("app_version")
                    .getAsString().equals(req.param("app_version"))) {
                return StandInBackend.ok(null);
            }
            JsonObject offer = copy(patch);
            byte[] file = offer.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
            offer.addProperty("url", base(req) + "patch/file");
            if (!offer.has("md5")) {
                offer.addProperty("md5", md5(file));
            }
            return StandInBackend.ok(offer);
        });
        backend.route("/patch/file", req -> main().getAsJsonObject("patch").get("text").getAsString()
                .getBytes(StandardCharsets.UTF_8));
        backend.route("/main/icon", req -> {
            req.contentType = "image/png";
            return icon(param(req, "color", "FF8100"));
        });
    }

    private interface Answer {
        Object get() throws Exception;
    }

    /** Logged-in paths answer not-logged-in without a session. */
    private Object user(StandInBackend.Request req, Answer answer) throws Exception {
        return backend.user(req) == null ? StandInBackend.notLoggedIn() : StandInBackend.ok(answer.get());
    }

    private static String param(StandInBackend.Request req, String name, String def) {
        String value = req.param(name);
        return value == null || value.isEmpty() ? def : value;
    }

    private static JsonObject copy(JsonElement element) {
        return element == null ? new JsonObject() : element.deepCopy().getAsJsonObject();
    }

    private static String base(StandInBackend.Request req) {
        return "http://" + req.headers.get("host") + "/";
    }

    /** Adds the update offer's fields (AppInitEntity) when the data file holds one newer than the app's version. */
    private JsonObject withUpdate(StandInBackend.Request req, JsonObject body) throws Exception {
        JsonObject update = update();
        if (update != null && newer(update.get("last_version").getAsString(), param(req, "version", "0"))) {
            JsonObject info = body;
            info.add("update_status", update.get("update_status"));
            info.add("last_version", update.get("last_version"));
            info.add("update_desc", update.get("update_desc"));
            info.addProperty("package_url", base(req) + "main/apk?name=near_merchant_"
                    + update.get("last_version").getAsString() + ".apk");
            info.addProperty("package_md5", update.has("package_md5")
                    ? update.get("package_md5").getAsString() : md5(apk(update)));
        }
        return body;
    }

    /** The trade list's web statistics page the data file names (empty: none) becomes a URL of this server. */
    private static JsonObject withStatPage(StandInBackend.Request req, JsonObject conf) {
        JsonElement page = conf.get("is_show_tradelist_statistic");
        if (page != null && !page.getAsString().isEmpty()) {
            conf.addProperty("is_show_tradelist_statistic", base(req) + page.getAsString());
        }
        return conf;
    }

    /** Icons named by colour in the data file become URLs of this server. */
    private static JsonObject withIcons(StandInBackend.Request req, JsonObject body) {
        fillIcons(req, body);
        return body;
    }

    private static void fillIcons(StandInBackend.Request req, JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                fillIcons(req, e);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("icon_color")) {
                object.addProperty("icon", base(req) + "main/icon?color=" + object.get("icon_color").getAsString());
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                fillIcons(req, entry.getValue());
            }
        }
    }

    /** Whether dotted version a is newer than b ("6.10.0" is newer than "6.9.3"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int newer(JsonArray items, long stamp) {
        int count = 0;
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("time").getAsLong() > stamp) {
                count++;
            }
        }
        return count;
    }

    /** Newest first; the returned items are marked read and carry their time as "timestamp". */
    private static List<JsonObject> page(JsonArray items, int offset, int size) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement item : items) {
            sorted.add(item.getAsJsonObject());
        }
        sorted.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < Math.min(sorted.size(), offset + size); i++) {
            sorted.get(i).addProperty("read", true);
            JsonObject out = sorted.get(i).deepCopy();
            out.addProperty("timestamp", String.valueOf(out.get("time").getAsLong()));
            page.add(out);
        }
        return page;
    }

    private static byte[] apk(JsonObject update) {
        return update.get("apk_text").getAsString().getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] icon(String color) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(color, 16)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
