// Stand-in backend paths shared by all modules (login, logout, passwords, SMS codes, banks, push binding, Qiniu token).
package com.cyrabex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Essential paths of the stand-in backend: login/logout (the session cookie), password check, pay
 * info, server time, banks, SMS codes (only codes it issued pass the check, once), push token and
 * client-id binding, and the Qiniu upload token. Accounts come from "account" (the merchant; a merchant
 * signed up before, kept in "register.accounts", becomes it again when he logs in) and "essential.operators"
 * of the data file.
 */
public class EssentialRoutes {

    /** Wrong passwords in a row after which the account is locked (answer 2102). */
    static final int MAX_WRONG_PASSWORDS = 5;

    private final StandInBackend backend;
    /** mobile + "/" + mode -> issued code; what the tests read to finish an SMS check. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** mobile + "/" + mode -> code that passed the check; the step it proves takes it (once). */
    public final Map<String, String> checkedCodes = new ConcurrentHashMap<>();
    /** user name -> wrong passwords in a row. */
    private final Map<String, Integer> wrongPasswords = new ConcurrentHashMap<>();
    /** device id -> last token state sent (params of android_token_set). */
    public final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    /** sdk + "/" + client id -> user name it is bound to. */
    public final Map<String, String> pushBindings = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** The routes object installed on a backend (for tests that read its state). */
    private static final Map<StandInBackend, EssentialRoutes> INSTALLED = new ConcurrentHashMap<>();

    public static EssentialRoutes of(StandInBackend backend) {
        return INSTALLED.get(backend);
    }

    public static void install(StandInBackend backend) {
        EssentialRoutes routes = new EssentialRoutes(backend);
        INSTALLED.put(backend, routes);
        routes.install();
    }

    private EssentialRoutes(StandInBackend backend) {
        this.backend = backend;
    }

    private JsonObject essential() {
        return backend.data.getAsJsonObject("essential");
    }

    private interface Answer {
        Object answer(StandInBackend.Request req) throws Exception;
    }

    private void loggedIn(String path, Answer answer) {
        backend.route(path, req -> backend.user(req) == null ? StandInBackend.notLoggedIn() : answer.answer(req));
    }

    private void install() {
        backend.route("/mchnt/user/login", this::login);
        loggedIn("/mchnt/user/logout", req -> {
            backend.sessions.remove(req.session());
            return StandInBackend.ok(null);
        });
        loggedIn("/mchnt/user/validate_password", req -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("result", expectedPassword(req).equals(req.param("password")) ? "success" : "fail");
            return StandInBackend.ok(result);
        });
        loggedIn("/mchnt/user/v1/pay_info", req -> {
            JsonObject payInfo = essential().getAsJsonObject("pay_info");
            String code = req.param("code");
            if (code != null && payInfo.has(code)) {
                return StandInBackend.ok(payInfo.get(code));
            }
            Map<String, Object> never = new LinkedHashMap<>();
            never.put("status", 0);
            never.put("overdue", 0);
            return StandInBackend.ok(never);
        });
        backend.route("/mchnt/tool/sysdt", req -> {
            Map<String, String> time = new LinkedHashMap<>();
            time.put("sysdt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            return StandInBackend.ok(time);
        });
        loggedIn("/mchnt/tool/headbanks", req -> StandInBackend.ok(records(essential().getAsJsonArray("headbanks"))));
        loggedIn("/mchnt/tool/branchbanks", this::branchBanks);
        backend.route("/mchnt/smscode/send", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StandInBackend.fail("1101", "手机号有误");
            }
            smsCodes.put(mobile + "/" + req.param("mode"), String.format(Locale.US, "%06d", random.nextInt(1000000)));
            return StandInBackend.ok(null);
        });
        backend.route("/mchnt/smscode/check", req -> {
            String key = req.param("mobile") + "/" + req.param("mode");
            String issued = smsCodes.get(key);
            if (issued == null || !issued.equals(req.param("code"))) {
                return StandInBackend.fail("1103", "验证码错误");
            }
            checkedCodes.put(key, smsCodes.remove(key));
            return StandInBackend.ok(null);
        });
        backend.route("/qmm/wd/app/near/android_token_set", req -> {
            String deviceId = req.param("deviceid");
            if (deviceId == null || deviceId.isEmpty()) {
                return StandInBackend.fail("1101", "缺少设备号");
            }
            pushTokens.put(deviceId, new LinkedHashMap<>(req.params));
            return StandInBackend.ok(null);
        });
        loggedIn("/qmm/wd/app/near/android_bind", req -> {
            String clientId = req.param("clientid");
            if (clientId == null || clientId.isEmpty()) {
                return StandInBackend.fail("1101", "缺少推送客户端号");
            }
            pushBindings.put(req.param("sdk") + "/" + clientId, backend.user(req));
            return StandInBackend.ok(null);
        });
        backend.route("/qmm/near/qiniu/neartoken", req -> {
            Map<String, Object> token = new LinkedHashMap<>();
            String key = (req.param("func") == null ? "default_func" : req.param("func")) + "/"
                    + (req.param("refid") == null ? "default_tag" : req.param("refid")) + "/"
                    + Long.toHexString(System.nanoTime());
            token.put("upload_token", QiniuRoutes.uploadToken(key));
            token.put("key", key);
            token.put("img_url", backend.url() + "qiniu/file?key=" + key);
            token.put("no_callback", 1);
            return StandInBackend.ok(token);
        });
    }

    /** The merchant logs in with his password; an operator with his opuid and his own password. */
    private Object login(StandInBackend.Request req) {
        String username = req.param("username");
        JsonObject account = account(username);
        String opuid = req.param("opuid") == null ? "" : req.param("opuid");
        if (account == null) {
            return StandInBackend.fail("2102", "账号不存在");
        }
        JsonObject operator = opuid.isEmpty() ? null : operator(opuid);
        if (!opuid.isEmpty() && operator == null) {
            return StandInBackend.fail("2102", "操作员不存在");
        }
        String loginName = username + (opuid.isEmpty() ? "" : "/" + opuid);
        int wrong = wrongPasswords.getOrDefault(loginName, 0);
        if (wrong >= MAX_WRONG_PASSWORDS) {
            return StandInBackend.fail("2102", "密码错误次数过多，账号已锁定");
        }
        String password = operator == null ? account.get("password").getAsString() : operator.get("password").getAsString();
        if (!password.equals(req.param("password"))) {
            wrongPasswords.put(loginName, wrong + 1);
            return StandInBackend.fail("2101", "密码错误");
        }
        wrongPasswords.remove(loginName);
        if (account != backend.account()) {
            // the merchant signed up before becomes the served account again
            JsonArray others = backend.data.getAsJsonObject("register").getAsJsonArray("accounts");
            others.remove(account);
            others.add(backend.account());
            backend.data.add("account", account);
        }
        String session = backend.login(req, username + (opuid.isEmpty() ? "" : "/" + opuid));
        return StandInBackend.ok(userEntity(account, operator, session));
    }

    /** The served account or one a sign-up kept in "register.accounts", by user name; null when none has it. */
    private JsonObject account(String username) {
        if (backend.account().get("username").getAsString().equals(username)) {
            return backend.account();
        }
        for (JsonElement element : backend.data.getAsJsonObject("register").getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> userEntity(JsonObject account, JsonObject operator, String session) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("sessionid", session);
        user.put("userid", account.get("userid").getAsLong());
        user.put("mobile", account.get("mobile").getAsString());
        JsonObject shop = account.getAsJsonObject("shop_info").deepCopy();
        shop.add("shopname", account.get("shopname"));
        user.put("shop_info", shop);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("cate", account.get("cate").getAsString());
        profile.put("jointime", "2026-01-01 00:00:00");
        user.put("profile", profile);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("currency", 156);
        channel.put("rate", 100);
        channel.put("country", "CN");
        channel.put("currency_sign", "\uffe5");
        channel.put("timezone", "+0800");
        user.put("channel_info", channel);
        if (operator != null) {
            Map<String, Object> opinfo = new LinkedHashMap<>();
            opinfo.put("opuid", operator.get("opuid").getAsString());
            opinfo.put("opname", operator.get("opname").getAsString());
            user.put("opinfo", opinfo);
        }
        user.put("hasSetManagePassword", essential().has("manage_password") ? 1 : 0);
        user.put("needAddInformation", account.has("needAddInformation") && account.get("needAddInformation").getAsBoolean());
        return user;
    }

    private JsonObject operator(String opuid) {
        for (JsonElement element : essential().getAsJsonArray("operators")) {
            if (opuid.equals(element.getAsJsonObject().get("opuid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Mode "manage" checks the manage password; otherwise the logged-in account's own password. */
    private String expectedPassword(StandInBackend.Request req) {
        if ("manage".equals(req.param("mode"))) {
            return essential().get("manage_password").getAsString();
        }
        String user = backend.user(req);
        int slash = user.indexOf('/');
        if (slash > 0) {
            JsonObject operator = operator(user.substring(slash + 1));
            return operator == null ? "" : operator.get("password").getAsString();
        }
        return backend.account().get("password").getAsString();
    }

    private Object branchBanks(StandInBackend.Request req) {
        List<JsonElement> found = new ArrayList<>();
        String keyword = req.param("keyword");
        for (JsonElement element : essential().getAsJsonArray("branchbanks")) {
            JsonObject bank = element.getAsJsonObject();
            if (String.valueOf(bank.get("cityid").getAsInt()).equals(req.param("cityid"))
                    && String.valueOf(bank.get("headbankid").getAsInt()).equals(req.param("headbankid"))
                    && (keyword == null || keyword.isEmpty() || bank.get("brchbank_name").getAsString().contains(keyword))) {
                found.add(bank);
            }
        }
        JsonArray array = new JsonArray();
        found.forEach(array::add);
        return StandInBackend.ok(records(array));
    }

    private static Map<String, Object> records(JsonArray array) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", array);
        return data;
    }
}
