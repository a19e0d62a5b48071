/*
 * Stand-in for the app's backend, the checks and parts of publishing a listing (see StubServer).
 * The routes that lead here are in house.json.
 *
 * house.verifyArea      POST /v10/house/verifyArea: the districts of the city, from its filter
 *                       header as the map's routes read them: [{id, name, verifyType, verify}].
 *                       A district that "verifyAreas" names (cityId, cityAreaId, verifyType) needs
 *                       its house verified (verify true, that type); an entry without cityAreaId
 *                       names every other district of its city, one with a houseType ("sale",
 *                       "rent", as the form sends it) that trade only; the others need nothing.
 * house.verifyHouse     POST /v10/house/verifyHouse: the house "verifiedHouses" keeps under the
 *                       inspection number (housingInspectionNum) in the city: data {cityArea,
 *                       community, building, roomStr, acreage, OwnerCardNo}; code 300
 *                       "核验编码无效" when none.
 * user.mobileCheck      POST /v10/user/mobileCheck: whether a listing's contact number (mobile)
 *                       needs a code: data {flag}: "false" for the account's own number or one it
 *                       confirmed before ("confirmedMobiles"), else "true".
 * user.checkVerifyCode  POST /v10/verifycode/checkVerifyCode: the code (verifyCode) against the
 *                       one last sent to the number, as the account routes check it; a right code
 *                       is used up and the number kept in "confirmedMobiles" for the account.
 *                       400 "验证码错误" otherwise.
 * verify.imgs           POST /v10/verify/imgs: the proof pictures sent (idCard_pic1, idCard_pic2,
 *                       photo; files as their URLs) kept in "verifications" for the account;
 *                       data: all its pictures.
 * house.rents           POST /v10/house/rents: with "action", a room of a shared rental: a new one
 *                       is kept in "rentRooms" under parentId (a new group when none is sent) with
 *                       its rent by the month (priceUnit 1: 元/月) and its pictures (the kept
 *                       imgs and the img[] files: yImg, sImg, firstImg),
 *                       roomId edits one, operate "delete" deletes it; data: the room. Without "action", the listing itself,
 *                       as house.publish.
 * house.rentsDetail     GET /v10/house/rentsDetail: the rooms of parentId, in the order added.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HousePublish {

    private HousePublish() {
    }

    static void register() {
        StubServer.RULES.put("house.verifyArea", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONArray districts = new JSONArray();
                for (JSONObject area : Maps.areas(r.param("city"), false).values()) {
                    if ("0".equals(area.getString("id"))) {
                        continue;
                    }
                    JSONObject verified = null;
                    for (JSONObject v : StubServer.store().records("verifyAreas")) {
                        if (StubServer.same(v.get("cityId"), r.param("cityId"))
                                && (v.get("houseType") == null || StubServer.same(v.get("houseType"), r.param("houseType")))
                                && (v.get("cityAreaId") == null
                                ? verified == null : StubServer.same(v.get("cityAreaId"), area.get("id")))) {
                            verified = v;
                        }
                    }
                    JSONObject district = new JSONObject(true);
                    district.put("id", area.getString("id"));
                    district.put("name", area.getString("name"));
                    district.put("verifyType", verified == null ? "" : verified.getString("verifyType"));
                    district.put("verify", verified != null);
                    districts.add(district);
                }
                return StubServer.Reply.ok(districts);
            }
        });
        StubServer.RULES.put("house.verifyHouse", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                for (JSONObject house : StubServer.store().records("verifiedHouses")) {
                    if (StubServer.same(house.get("city"), r.param("city"))
                            && StubServer.same(house.get("housingInspectionNum"), r.param("housingInspectionNum"))) {
                        return StubServer.Reply.ok(house);
                    }
                }
                return StubServer.Reply.error(300, "核验编码无效");
            }
        });
        StubServer.RULES.put("user.mobileCheck", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String accId = r.param("accId");
                String mobile = r.param("mobile");
                JSONObject user = StubServer.store().find("users", "accId", accId);
                boolean known = user != null && StubServer.same(user.get("mobile"), mobile);
                for (JSONObject confirmed : StubServer.store().records("confirmedMobiles")) {
                    known |= StubServer.same(confirmed.get("accId"), accId) && StubServer.same(confirmed.get("mobile"), mobile);
                }
                JSONObject data = new JSONObject(true);
                data.put("flag", known ? "false" : "true");
                return StubServer.Reply.ok(data);
            }
        });
        StubServer.RULES.put("user.checkVerifyCode", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                if (!Accounts.useCode(r.param("mobile"), r.param("verifyCode"))) {
                    return StubServer.Reply.error(400, "验证码错误");
                }
                JSONObject confirmed = new JSONObject(true);
                confirmed.put("accId", r.param("accId"));
                confirmed.put("mobile", r.param("mobile"));
                StubServer.store().add("confirmedMobiles", confirmed);
                return StubServer.Reply.ok(null);
            }
        });
        StubServer.RULES.put("verify.imgs", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject pictures = StubServer.store().find("verifications", "accId", r.param("accId"));
                if (pictures == null) {
                    pictures = new JSONObject(true);
                    pictures.put("accId", r.param("accId"));
                    StubServer.store().add("verifications", pictures);
                }
                for (String key : new String[]{"idCard_pic1", "idCard_pic2", "photo"}) {
                    if (r.param(key) != null) {
                        pictures.put(key, r.param(key));
                    }
                }
                return StubServer.Reply.ok(pictures);
            }
        });
        StubServer.RULES.put("house.rents", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return r.param("action") == null ? HouseRules.publish(r) : room(r);
            }
        });
        StubServer.RULES.put("house.rentsDetail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> rooms = new ArrayList<>();
                for (JSONObject room : StubServer.store().records("rentRooms")) {
                    if (StubServer.same(room.get("parentId"), r.param("parentId"))) {
                        rooms.add(room);
                    }
                }
                return StubServer.Reply.ok(rooms);
            }
        });
    }

    private static StubServer.Reply room(StubServer.Request r) {
        List<JSONObject> rooms = StubServer.store().records("rentRooms");
        String parentId = r.param("parentId");
        String roomId = r.param("roomId");
        JSONObject room = null;
        for (Iterator<JSONObject> it = rooms.iterator(); it.hasNext(); ) {
            JSONObject one = it.next();
            if (roomId != null && StubServer.same(one.get("roomId"), roomId) && StubServer.same(one.get("parentId"), parentId)) {
                room = one;
                if ("delete".equals(r.param("operate"))) {
                    it.remove();
                    return StubServer.Reply.ok(room);
                }
            }
        }
        if (roomId != null && room == null) {
            return StubServer.Reply.error(400, "房间不存在");
        }
        if (room == null) {
            room = new JSONObject(true);
            room.put("parentId", parentId == null || parentId.isEmpty() ? "" + StubServer.store().nextId("rentGroups") : parentId);
            room.put("roomId", "" + StubServer.store().nextId("rentRooms"));
            // a room's rent is by the month (元/月), a unit the room form does not send
            room.put("priceUnit", 1);
            rooms.add(room);
        }
        for (String key : new String[]{"renterLimit", "price", "acreage", "faceToDetail", "equipmentDetail"}) {
            room.put(key, r.param(key));
        }
        // an edit sends the pictures it keeps (imgs), both send the new ones as files (img[])
        List<String> pictures = new ArrayList<>();
        String kept = r.param("imgs");
        if (kept != null && !kept.isEmpty()) {
            for (String url : kept.split(",")) {
                pictures.add(url);
            }
        }
        Object sent = r.params.get("img[]");
        if (sent instanceof List) {
            for (Object url : (List<?>) sent) {
                pictures.add(String.valueOf(url));
            }
        } else if (sent != null) {
            pictures.add(String.valueOf(sent));
        }
        room.put("yImg", String.join(",", pictures));
        room.put("sImg", room.getString("yImg"));
        room.put("firstImg", pictures.isEmpty() ? "" : pictures.get(0));
        return StubServer.Reply.ok(room);
    }
}
