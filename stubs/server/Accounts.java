/*
 * Stand-in for the app's backend, its account part (see StubServer): verification codes, phone
 * check, register, login with password or code, forgotten/changed password, third-party login,
 * check and bind, the third-party ids, logging out and cancelling the account. The routes that
 * lead here are in account.json.
 *
 * Records: "accounts" holds what only the server knows (accId, uId, mobile, pwd as the app sends
 * it (an MD5 hash), token for the IM login, access_token, refresh_token, uId_qq, uId_sina,
 * uId_wechat); "users" holds the public profile (accId, uId, nick, icon, mobile, gender, city,
 * cityId, intro, type "1" user / "2" agent, idCard_verify "0".."3"), which a login's userInfo,
 * /v10/mine/info and /v10/mine/detail answer. No account is made in advance: tests register.
 *
 * Verification codes: POST /v10/verifycode (and /v10/voiceVerifycode) makes a random 6-digit
 * code for the number, prints "stand-in server: verification code for MOBILE: CODE" on stdout and
 * keeps it; read it back with StubServer.code(mobile) or GET /stub/code?mobile=MOBILE (data = the
 * code, null when none was sent). A code stays good until a request that needs it succeeds; a new
 * one, never the same digits, replaces it.
 *
 * Errors (code 400, with the msg the app shows): 验证码错误, 密码错误, 该手机号未注册,
 * 该手机号已注册, 手机号与当前账号不符, 请输入手机号.
 * A code login with an unknown number makes the account (isNewUser "1"), as a quick login does.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last code sent, by mobile. */
    private static final Map<String, String> codes = new HashMap<>();

    static void register() {
        StubServer.RULES.put("account.sendCode", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return sendCode(r);
            }
        });
        StubServer.RULES.put("account.checkPhone", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return StubServer.Reply.ok(null).put("exists", account(r.param("mobile")) != null ? "1" : "0");
            }
        });
        StubServer.RULES.put("account.login", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return login(r);
            }
        });
        StubServer.RULES.put("account.register", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return registerAccount(r);
            }
        });
        StubServer.RULES.put("account.findPwd", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return findPwd(r);
            }
        });
        StubServer.RULES.put("account.codeCheck", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String mobile = r.param("mobile");
                if (!useCode(mobile, r.param("vc"))) {
                    return StubServer.Reply.error(400, "验证码错误");
                }
                return StubServer.Reply.ok(null).put("OPToken", randomHex());
            }
        });
        StubServer.RULES.put("account.thirdLogin", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return thirdLogin(r);
            }
        });
        StubServer.RULES.put("account.thirdCheckPhone", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject acc = account(r.param("mobile"));
                String bound = acc == null ? null : acc.getString(oauthField(r.param("login_type")));
                JSONObject data = new JSONObject(true);
                data.put("isRegistered", acc != null ? "1" : "0");
                data.put("isBinded", bound != null && bound.length() > 0 && !bound.equals(r.param("uid")) ? "1" : "0");
                return StubServer.Reply.ok(data);
            }
        });
        StubServer.RULES.put("account.thirdBind", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return thirdBind(r);
            }
        });
        StubServer.RULES.put("account.oauthInfo", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject acc = StubServer.store().find("accounts", "accId", r.param("accId"));
                if (acc == null) {
                    return StubServer.Reply.error(400, "用户不存在");
                }
                JSONObject data = new JSONObject(true);
                for (String key : new String[]{"accId", "mobile", "uId", "uId_qq", "uId_sina", "uId_wechat"}) {
                    data.put(key, acc.getString(key) == null ? "" : acc.getString(key));
                }
                return StubServer.Reply.ok(data);
            }
        });
        StubServer.RULES.put("account.cancel", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return cancel(r);
            }
        });
        StubServer.RULES.put("account.logout", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject acc = StubServer.store().find("accounts", "accId", r.param("accId"));
                if (acc != null) {
                    acc.put("access_token", "");
                }
                return StubServer.Reply.ok(null);
            }
        });
    }

    static void reset() {
        codes.clear();
    }

    static String lastCode(String mobile) {
        return mobile == null ? null : codes.get(mobile);
    }

    // ------------------------------------------------------------ rules

    private static StubServer.Reply sendCode(StubServer.Request r) {
        String mobile = r.param("mobile");
        if (mobile == null || mobile.length() == 0) {
            return StubServer.Reply.error(400, "请输入手机号");
        }
        String code;
        do {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (code.equals(codes.get(mobile)));
        codes.put(mobile, code);
        System.out.println("stand-in server: verification code for " + mobile + ": " + code);
        return StubServer.Reply.ok(null);
    }

    /** pwd (the app's MD5) when given without a code, else the code; grant_type tells the app's choice. */
    private static StubServer.Reply login(StubServer.Request r) {
        String mobile = r.param("mobile");
        String pwd = r.param("pwd");
        JSONObject acc = account(mobile);
        if (pwd != null) {
            if (acc == null) {
                return StubServer.Reply.error(400, "该手机号未注册");
            }
            if (!pwd.equals(acc.getString("pwd"))) {
                return StubServer.Reply.error(400, "密码错误");
            }
            return StubServer.Reply.ok(loginData(acc, false));
        }
        if (!useCode(mobile, r.param("vc"))) {
            return StubServer.Reply.error(400, "验证码错误");
        }
        boolean isNew = acc == null;
        if (isNew) {
            acc = create(mobile, "", null, null, null, null);
        }
        return StubServer.Reply.ok(loginData(acc, isNew));
    }

    private static StubServer.Reply registerAccount(StubServer.Request r) {
        String mobile = r.param("mobile");
        if (account(mobile) != null) {
            return StubServer.Reply.error(400, "该手机号已注册");
        }
        if (!useCode(mobile, r.param("vc"))) {
            return StubServer.Reply.error(400, "验证码错误");
        }
        JSONObject acc = create(mobile, r.param("pwd"), null, null, null, null);
        return StubServer.Reply.ok(loginData(acc, true));
    }

    private static StubServer.Reply findPwd(StubServer.Request r) {
        String mobile = r.param("mobile");
        JSONObject acc = account(mobile);
        if (acc == null) {
            return StubServer.Reply.error(400, "该手机号未注册");
        }
        if (!useCode(mobile, r.param("vc"))) {
            return StubServer.Reply.error(400, "验证码错误");
        }
        acc.put("pwd", r.param("pwd"));
        return StubServer.Reply.ok(loginData(acc, false));
    }

    /** The data holds isRegistered ("1": an account has this platform uid, with its login). */
    private static StubServer.Reply thirdLogin(StubServer.Request r) {
        String field = oauthField(r.param("login_type"));
        String uid = r.param("uid");
        JSONObject acc = uid == null || uid.length() == 0 ? null : StubServer.store().find("accounts", field, uid);
        if (acc == null) {
            JSONObject data = new JSONObject(true);
            data.put("isRegistered", "0");
            return StubServer.Reply.ok(data);
        }
        JSONObject data = loginData(acc, false);
        data.put("isRegistered", "1");
        return StubServer.Reply.ok(data);
    }

    /** Binds the platform uid to the number's account, made from the platform profile when new. */
    private static StubServer.Reply thirdBind(StubServer.Request r) {
        String mobile = r.param("mobile");
        if (!useCode(mobile, r.param("vc"))) {
            return StubServer.Reply.error(400, "验证码错误");
        }
        String field = oauthField(r.param("login_type"));
        // The uid leaves any other account it was bound to.
        for (JSONObject other : StubServer.store().records("accounts")) {
            if (StubServer.same(other.get(field), r.param("uid"))) {
                other.put(field, "");
            }
        }
        JSONObject acc = account(mobile);
        boolean isNew = acc == null;
        if (isNew) {
            acc = create(mobile, "", r.param("screen_name"), r.param("profile_image_url"), r.param("gender"), r.param("city"));
        }
        acc.put(field, r.param("uid"));
        return StubServer.Reply.ok(loginData(acc, isNew));
    }

    private static StubServer.Reply cancel(StubServer.Request r) {
        String mobile = r.param("mobile");
        JSONObject acc = account(mobile);
        if (acc == null) {
            return StubServer.Reply.error(400, "该手机号未注册");
        }
        String accId = r.param("accId");
        if (accId != null && accId.length() > 0 && !accId.equals(acc.getString("accId"))) {
            return StubServer.Reply.error(400, "手机号与当前账号不符");
        }
        if (!useCode(mobile, r.param("vc"))) {
            return StubServer.Reply.error(400, "验证码错误");
        }
        StubServer.store().records("accounts").remove(acc);
        JSONObject user = StubServer.store().find("users", "accId", acc.getString("accId"));
        if (user != null) {
            StubServer.store().records("users").remove(user);
        }
        return StubServer.Reply.ok(null).put("msg", "注销成功");
    }

    // ------------------------------------------------------------ helpers

    private static JSONObject account(String mobile) {
        if (mobile == null || mobile.length() == 0) {
            return null;
        }
        return StubServer.store().find("accounts", "mobile", mobile);
    }

    /** True (and the code used up) when vc is the code last sent to mobile. */
    static boolean useCode(String mobile, String vc) {
        String code = lastCode(mobile);
        if (code == null || !code.equals(vc)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private static JSONObject create(String mobile, String pwd, String nick, String icon, String gender, String city) {
        StubServer.Store store = StubServer.store();
        long uId = 10000 + store.nextId("accounts");
        String accId = "u" + uId;
        JSONObject acc = new JSONObject(true);
        acc.put("id", uId);
        acc.put("accId", accId);
        acc.put("uId", String.valueOf(uId));
        acc.put("mobile", mobile);
        acc.put("pwd", pwd == null ? "" : pwd);
        acc.put("token", randomHex());
        acc.put("uId_qq", "");
        acc.put("uId_sina", "");
        acc.put("uId_wechat", "");
        store.records("accounts").add(acc);

        JSONObject user = new JSONObject(true);
        user.put("accId", accId);
        user.put("uId", String.valueOf(uId));
        user.put("nick", nick == null || nick.length() == 0 ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nick);
        user.put("icon", icon == null ? "" : icon);
        user.put("mobile", mobile);
        user.put("gender", gender == null ? "" : gender);
        user.put("city", city == null ? "" : city);
        user.put("cityId", "");
        user.put("intro", "");
        user.put("type", "1");
        user.put("idCard_verify", "0");
        store.add("users", user);
        return acc;
    }

    /** What entity.Login reads; a fresh access_token for each login. */
    private static JSONObject loginData(JSONObject acc, boolean isNew) {
        acc.put("access_token", randomHex());
        acc.put("refresh_token", randomHex());
        JSONObject user = StubServer.store().find("users", "accId", acc.getString("accId"));
        JSONObject data = new JSONObject(true);
        data.put("accid", acc.getString("accId"));
        data.put("token", acc.getString("token"));
        data.put("nick", user == null ? "" : user.getString("nick"));
        data.put("access_token", acc.getString("access_token"));
        data.put("refresh_token", acc.getString("refresh_token"));
        data.put("dev_guid", "");
        data.put("uId", acc.getString("uId"));
        data.put("isNewUser", isNew ? "1" : "0");
        data.put("userInfo", user);
        return data;
    }

    /** The account field that keeps a platform's uid ("wechat", "qq", "sina"). */
    private static String oauthField(String loginType) {
        return "uId_" + (loginType == null ? "" : loginType);
    }

    private static String randomHex() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }
}
