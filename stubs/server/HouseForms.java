/*
 * Part of the stand-in for the app's backend (see StubServer): the house forms (reports, reviews,
 * sign-ups) whose answers the seed's generic actions can't express.
 *  - house.report (HouseClient.houseJuBao, ReportDetailActivity): a user reports a listing once;
 *    a second report of the same listing answers "exists": "1" and is not kept again.
 *  - house.comment.list / house.comment.add (HouseClient.getCommentList / addComment, reviews of a
 *    new-house project): commentLevel 0 lists every level (5 好评, 3 中评, 1 差评), newest first;
 *    "count" gives the number per level (全部 first); a review carries its writer's nick and photo,
 *    and its likers (accIds): "like" says whether the asking account (accId) is one of them.
 *  - house.comment.like / house.comment.unlike (HouseClient.postCommonUp / deleteCommomUp): the
 *    account (accId) likes the review (commentId), or no longer does; the review keeps its likers
 *    and its likeCount. 404 for a review that is not there.
 *  - house.clue (POST /api/clue): a sign-up (报名) for a project, kept in "clues". The sign-up
 *    dialog (TitleTwoButtonDialog, through OkGo) sends its form type and reads HTTP 204 as done;
 *    the group-buy forms (HouseClient.teamBuySignUp) send no type and read the envelope's code.
 *    A clue keeps its sign-up time as created_at, which the sales office's sign-up list shows.
 *  - house.tourSignUp (SeeHouseClient.postHouseHouseTourSignUp): a sign-up for a house-viewing
 *    tour, checked against the last code sent to its mobile (vc), kept in "tourSignUps"; its
 *    people (num) count among the tour's sign-ups (hasSignUpNum, of "houseTours" or "carTours").
 *  - house.compare.index / house.compare.detail (HouseClient.compareIndex / compareDetail, a JSON
 *    body {"data": [{"id", "houseType1", "houseType2"}]}): the projects asked for, as list rows,
 *    and side by side (detail: per project its sections of key / value rows).
 *  - house.newCommunity.detail (HouseClient.getNewHouseDetail, NewHouseSeeMoreActivity): a project
 *    as data and its information as "detail": sections (基本信息, 销售信息, 楼盘概况), each one group
 *    of the project's key / value rows that have a value.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HouseForms {

    /** The review levels ReviewHouseActivity offers (commentLevel 5, 3, 1), after 全部 (0). */
    private static final String[] NAMES = {"全部", "好评", "中评", "差评"};
    private static final int[] LEVELS = {0, 5, 3, 1};

    private HouseForms() {
    }

    static void register() {
        StubServer.RULES.put("house.report", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String accId = r.param("accId");
                String id = r.param("id");
                for (JSONObject report : StubServer.store().records("reports")) {
                    if (StubServer.same(report.get("accId"), accId) && StubServer.same(report.get("id"), id)) {
                        return StubServer.Reply.ok(null).put("exists", "1");
                    }
                }
                JSONObject report = new JSONObject(true);
                report.putAll(r.params);
                report.remove("access_token");
                report.remove("token");
                report.put("time", StubServer.now());
                StubServer.store().records("reports").add(report);
                return StubServer.Reply.ok(null).put("exists", "0");
            }
        });
        StubServer.RULES.put("house.clue", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject clue = new JSONObject(true);
                clue.putAll(r.params);
                clue.put("created_at", StubServer.now());
                StubServer.store().add("clues", clue);
                StubServer.Reply reply = StubServer.Reply.ok(null);
                if (r.param("type") != null) {
                    reply.status = 204;
                }
                return reply;
            }
        });
        StubServer.RULES.put("house.tourSignUp", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String code = Accounts.lastCode(r.param("mobile"));
                if (code == null || !code.equals(r.param("vc"))) {
                    return StubServer.Reply.error(400, "验证码错误");
                }
                JSONObject signUp = new JSONObject(true);
                signUp.putAll(r.params);
                signUp.put("time", StubServer.now());
                StubServer.store().add("tourSignUps", signUp);
                for (String tours : new String[]{"houseTours", "carTours"}) {
                    JSONObject tour = StubServer.store().find(tours, "id", r.param("houseTourId"));
                    if (tour != null) {
                        tour.put("hasSignUpNum", String.valueOf(tour.getIntValue("hasSignUpNum") + Circles.toInt(r.param("num"))));
                    }
                }
                return StubServer.Reply.ok(null);
            }
        });
        StubServer.RULES.put("house.compare.index", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return StubServer.Reply.ok(compared(r));
            }
        });
        StubServer.RULES.put("house.compare.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> projects = compared(r);
                JSONArray detail = new JSONArray();
                for (JSONObject p : projects) {
                    JSONArray sections = new JSONArray();
                    sections.add(section("基本信息", p, new String[][]{{"楼盘名称", "name"}, {"参考均价", "showPrice"},
                            {"销售状态", "sellState"}, {"区域", "cityArea"}, {"商圈", "businessArea"}}));
                    sections.add(section("开盘信息", p, new String[][]{{"开盘时间", "openTime"}, {"楼盘地址", "address"},
                            {"预售证", "preSalePermit"}}));
                    detail.add(sections);
                }
                return StubServer.Reply.ok(projects).put("detail", detail).put("shareUrl", "");
            }
        });
        StubServer.RULES.put("house.comment.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String level = r.param("commentLevel");
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject c : StubServer.store().records("houseComments")) {
                    if (StubServer.same(c.get("communityId"), r.param("communityId"))
                            && StubServer.same(c.get("typeId"), r.param("typeId"))) {
                        all.add(c);
                    }
                }
                JSONArray data = new JSONArray();
                int[] counts = new int[LEVELS.length];
                for (int i = all.size() - 1; i >= 0; i--) {
                    JSONObject c = all.get(i);
                    for (int k = 1; k < LEVELS.length; k++) {
                        if (c.getIntValue("commentLevel") == LEVELS[k]) {
                            counts[k]++;
                        }
                    }
                    if (level == null || "0".equals(level) || StubServer.same(c.get("commentLevel"), level)) {
                        JSONObject row = new JSONObject(true);
                        row.putAll(c);
                        row.put("like", likers(c).contains(r.param("accId")));
                        data.add(row);
                    }
                }
                JSONArray count = new JSONArray();
                for (int i = 0; i < LEVELS.length; i++) {
                    JSONObject o = new JSONObject(true);
                    o.put("key", NAMES[i]);
                    o.put("value", i == 0 ? all.size() : counts[i]);
                    o.put("level", LEVELS[i]);
                    count.add(o);
                }
                return StubServer.Reply.ok(data).put("count", count);
            }
        });
        StubServer.RULES.put("house.comment.add", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject user = StubServer.store().find("users", "accId", r.param("accId"));
                JSONObject c = new JSONObject(true);
                c.put("accid", r.param("accId"));
                c.put("communityId", r.param("communityId"));
                c.put("typeId", r.param("typeId"));
                c.put("commentLevel", r.param("commentLevel"));
                c.put("comment", r.param("comment"));
                c.put("anonymity", r.param("anonymity"));
                c.put("nick", "1".equals(r.param("anonymity")) || user == null ? "匿名用户" : user.getString("nick"));
                c.put("photo", user == null ? "" : user.getString("icon"));
                c.put("timeCreate", StubServer.now());
                c.put("likeCount", "0");
                c.put("reviewsCount", "0");
                c.put("like", false);
                StubServer.store().add("houseComments", c);
                return StubServer.Reply.ok(c);
            }
        });
        StubServer.RULES.put("house.comment.like", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return like(r, true);
            }
        });
        StubServer.RULES.put("house.comment.unlike", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return like(r, false);
            }
        });
        StubServer.RULES.put("house.newCommunity.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject p = StubServer.store().find("communities", "id", r.param("id"));
                if (p == null) {
                    return StubServer.Reply.error(404, "楼盘不存在");
                }
                JSONArray detail = new JSONArray();
                detail(detail, "基本信息", p, new String[][]{{"楼盘名称：", "name"}, {"参考均价：", "showPrice"},
                        {"销售状态：", "sellState"}, {"区域：", "cityArea"}, {"商圈：", "businessArea"}, {"楼盘地址：", "address"}});
                detail(detail, "销售信息", p, new String[][]{{"开盘时间：", "openTimeDesc"}, {"预售证：", "preSalePermit"},
                        {"售楼电话：", "bigcode400"}});
                detail(detail, "楼盘概况", p, new String[][]{{"开发商：", "developerName"}, {"物业公司：", "propertyName"},
                        {"楼栋总数：", "buildingCount"}});
                return StubServer.Reply.ok(p).put("detail", detail);
            }
        });
    }

    /** The projects (of "communities") the JSON body's data asks for, in its order. */
    private static List<JSONObject> compared(StubServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        Object data = r.params.get("data");
        if (data instanceof List) {
            for (Object o : (List<?>) data) {
                if (o instanceof JSONObject) {
                    JSONObject p = StubServer.store().find("communities", "id", ((JSONObject) o).get("id"));
                    if (p != null) {
                        out.add(p);
                    }
                }
            }
        }
        return out;
    }

    /** One section of the comparison: its name and the project's rows (label, field). */
    private static JSONObject section(String name, JSONObject project, String[][] rows) {
        JSONArray values = new JSONArray();
        for (String[] row : rows) {
            values.add(row(row[0], project.getString(row[1])));
        }
        JSONObject section = new JSONObject(true);
        section.put("key", name);
        section.put("value", values);
        return section;
    }

    /** Adds a detail section: its name and one group of the project's rows that have a value; none when no row has. */
    private static void detail(JSONArray detail, String name, JSONObject project, String[][] rows) {
        JSONArray group = new JSONArray();
        for (String[] row : rows) {
            String value = project.getString(row[1]);
            if (value != null && value.length() > 0) {
                group.add(row(row[0], value));
            }
        }
        if (!group.isEmpty()) {
            JSONArray groups = new JSONArray();
            groups.add(group);
            JSONObject section = new JSONObject(true);
            section.put("key", name);
            section.put("value", groups);
            detail.add(section);
        }
    }

    private static JSONObject row(String key, String value) {
        JSONObject v = new JSONObject(true);
        v.put("key", key);
        v.put("value", value);
        return v;
    }

    /** The review's likers (accIds), kept on it. */
    private static JSONArray likers(JSONObject review) {
        JSONArray likers = review.getJSONArray("likers");
        if (likers == null) {
            likers = new JSONArray();
            review.put("likers", likers);
        }
        return likers;
    }

    /** accId likes the review commentId (or no longer does): its likers and likeCount change. */
    private static StubServer.Reply like(StubServer.Request r, boolean like) {
        JSONObject review = StubServer.store().find("houseComments", "id", r.param("commentId"));
        if (review == null) {
            return StubServer.Reply.error(404, "点评不存在");
        }
        JSONArray likers = likers(review);
        String accId = r.param("accId");
        if (like && !likers.contains(accId)) {
            likers.add(accId);
        } else if (!like) {
            likers.remove(accId);
        }
        review.put("likeCount", String.valueOf(likers.size()));
        return StubServer.Reply.ok(null);
    }
}
