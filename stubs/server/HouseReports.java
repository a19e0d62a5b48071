/*
 * Part of the stand-in for the app's backend (see StubServer): reports of false listings
 * (HouseClient.houseJuBao, ReportDetailActivity). A user reports a listing once: a second report
 * of the same listing answers "exists": "1" and is not kept again.
 */
package server;

import com.alibaba.fastjson.JSONObject;

final class HouseReports {

    private HouseReports() {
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
    }
}
