// Stand-in backend paths of the person module (passwords, account, bank card, shop, contact, invoice).
package com.cyrabex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Person paths of the stand-in backend (PersonNetService): the manage (administration) password,
 * the login account, the settlement bank card, the shop's information and the invoice information.
 * The manage password is the one EssentialRoutes checks ("essential.manage_password"), the login
 * account the one it logs in ("account", its shop in "shop_info"); card and invoice live in the "person" object.
 */
public class PersonRoutes {

    private final StandInBackend backend;

    private PersonRoutes(StandInBackend backend) {
        this.backend = backend;
    }

    public static void install(StandInBackend backend) {
        new PersonRoutes(backend).install();
    }

    private JsonObject essential() {
        return backend.data.getAsJsonObject("essential");
    }

    private JsonObject person() {
        return backend.data.getAsJsonObject("person");
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private void loggedIn(String path, StandInBackend.Handler handler) {
        backend.route(path, req -> backend.user(req) == null ? StandInBackend.notLoggedIn() : handler.handle(req));
    }

    private void install() {
        loggedIn("/mchnt/user/manage_pwd/set", req -> {
            if (essential().has("manage_password")) {
                return StandInBackend.fail("1201", "管理密码已设置");
            }
            return setManagePassword(req.param("password"));
        });
        loggedIn("/mchnt/user/manage_pwd/change", req -> {
            JsonElement current = essential().get("manage_password");
            if (current == null || !current.getAsString().equals(req.param("old_password"))) {
                return StandInBackend.fail("1202", "管理密码错误");
            }
            return setManagePassword(req.param("new_password"));
        });
        // The app has checked the SMS code (/mchnt/smscode/check) before; the code it checked must come along.
        loggedIn("/mchnt/user/manage_pwd/reset", req -> {
            if (!backend.account().get("mobile").getAsString().equals(req.param("mobile"))
                    || !checked(req.param("mobile"), "reset_manage_pwd", req.param("code"))) {
                return StandInBackend.fail("1203", "手机号或验证码与账号不符");
            }
            return setManagePassword(req.param("password"));
        });
        loggedIn("/mchnt/user/change_username", req -> {
            String username = req.param("username");
            if (username == null || !username.matches("1\\d{10}")) {
                return StandInBackend.fail("1204", "新账号须为手机号");
            }
            if (username.equals(backend.account().get("username").getAsString())) {
                return StandInBackend.fail("1205", "新账号与当前账号相同");
            }
            if ("card".equals(req.param("mode"))) {
                if (!person().getAsJsonObject("bankcard").get("bankaccount").getAsString().equals(req.param("bankaccount"))) {
                    return StandInBackend.fail("1206", "卡号不是结算卡");
                }
            } else if (!checked(backend.account().get("mobile").getAsString(), "change_username", req.param("code"))) {
                return StandInBackend.fail("1207", "验证码未校验");
            }
            String old = backend.account().get("username").getAsString();
            backend.account().addProperty("username", username);
            backend.account().addProperty("mobile", username);
            for (Map.Entry<String, String> session : backend.sessions.entrySet()) {
                if (session.getValue().equals(old) || session.getValue().startsWith(old + "/")) {
                    session.setValue(username + session.getValue().substring(old.length()));
                }
            }
            return StandInBackend.ok(null);
        });
        loggedIn("/mchnt/user/bankinfo", req -> StandInBackend.ok(person().get("bankcard")));
        loggedIn("/mchnt/user/bankinfo/change", req -> {
            String type = req.param("banktype");
            if (!"1".equals(type) && !"2".equals(type)) {
                return StandInBackend.fail("1211", "未知的账户类型");
            }
            for (String field : new String[]{"bankuser", "bankaccount", "headbankname", "bankmobile"}) {
                if (empty(req.param(field))) {
                    return StandInBackend.fail("1212", "缺少" + field);
                }
            }
            if ("2".equals(type) && empty(req.param("cardphoto"))) {
                return StandInBackend.fail("1213", "对公账户须上传开户许可证照片");
            }
            // a photo is the address of one the upload host stored
            String photo = req.param("cardphoto");
            String uploaded = backend.url() + "qiniu/file?key=";
            if (!empty(photo) && !(photo.startsWith(uploaded) && QiniuRoutes.STORED.containsKey(photo.substring(uploaded.length())))) {
                return StandInBackend.fail("1214", "照片未上传");
            }
            JsonObject card = new JsonObject();
            card.addProperty("banktype", Integer.parseInt(type));
            for (String field : new String[]{"bankuser", "bankaccount", "headbankname", "bankmobile", "cardphoto"}) {
                card.addProperty(field, req.param(field));
            }
            person().add("bankcard", card);
            return StandInBackend.ok(null);
        });
        loggedIn("/mchnt/user/shop_edit", req -> {
            if (empty(req.param("shopname"))) {
                return StandInBackend.fail("1221", "缺少店铺名称");
            }
            backend.account().addProperty("shopname", req.param("shopname"));
            JsonObject shop = backend.account().getAsJsonObject("shop_info");
            shop.addProperty("telephone", req.param("telephone"));
            shop.addProperty("address", req.param("address"));
            return StandInBackend.ok(null);
        });
        loggedIn("/mchnt/user/invoice_info", req -> {
            JsonObject invoice = person().getAsJsonObject("invoice").deepCopy();
            invoice.addProperty("title", backend.account().get("shopname").getAsString());
            return StandInBackend.ok(invoice);
        });
    }

    /** Whether the code is the one EssentialRoutes issued to the mobile for the mode and the app checked; it counts once. */
    private boolean checked(String mobile, String mode, String code) {
        return EssentialRoutes.of(backend).checkedCodes.remove(mobile + "/" + mode, code);
    }

    private Object setManagePassword(String password) {
        if (password == null || password.length() < 6) {
            return StandInBackend.fail("1200", "密码至少6位");
        }
        essential().addProperty("manage_password", password);
        return StandInBackend.ok(null);
    }
}
