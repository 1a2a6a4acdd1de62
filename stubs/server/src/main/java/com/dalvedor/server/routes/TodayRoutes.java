package com.dalvedor.server.routes;

import com.dalvedor.server.Failure;
import com.dalvedor.server.Envelope;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the Today tab (biz/today/today/api/TodayApi), under BASE_API_FXR_URL. The status counts
 * what waits for the user in the other parts' tables: today's open tasks (today-task-tasks), unhandled
 * events (today-task-events), waiting micro-station demo requests (today-track-micro-station-trials),
 * orders not yet valid (office-order-legacy), unhandled leads (today-task-leads), trainings to give
 * (today-track-training-tasks), passed marketing materials newer than the last preview (today-biz-jokes),
 * open feedback (today-biz-feedback), waiting approvals (today-track-approvals), today's plans not yet
 * left (today-track-visit-plans) and open notes (today-task-notes); and today's visit and call champions
 * from the rankings' tables (today-visit-visits, today-visit-calls, today-visit-likes). The visit check
 * answers true when one of the user's store visits (customer-visit-records) has no description.
 */
public final class TodayRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/Today/GetBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            int user = TodayVisitRoutes.signedIn(me);
            if (TodayVisitRoutes.number(TodayVisitRoutes.param(req, "dalvedorUserID"), user) != user) throw new Failure("只能查看自己的数据");
            return status(store, user, TodayVisitRoutes.param(req, "jokeLastPrewTime"),
                    TodayVisitRoutes.number(TodayVisitRoutes.param(req, "businessPropertyID"), 0));
        });
        router.get(FXR, "api/Today/IsVisitDataIntegrated", Envelope.RESPONSE, (req, me) -> {
            int user = TodayVisitRoutes.signedIn(me);
            for (JsonObject v : store.where("customer-visit-records", "dalvedorUserID", user)) {
                if (TodayVisitRoutes.text(v, "description").isEmpty()) return true;
            }
            return false;
        });
    }

    private static JsonObject status(Store store, int me, String lastPreview, int businessProperty) {
        String today = TodayVisitRoutes.day(0);
        JsonObject o = new JsonObject();
        o.addProperty("TodayTaskCount", count(store, "today-task-tasks", r -> is(r, "planExecutor", me) && is(r, "status", 0) && is(r, "dayOffset", 0)));
        o.addProperty("CompanyEventCount", count(store, "today-task-events", r -> is(r, "DalvedorUserID", me) && !r.get("Handled").getAsBoolean()));
        o.addProperty("TrialRequest", count(store, "today-track-micro-station-trials", r -> is(r, "status", 0)));
        o.addProperty("PendingOrderCount", count(store, "office-order-legacy", r -> is(r, "dalvedorUserID", me) && is(r, "valid", 0)));
        o.addProperty("ClueSaleCount", count(store, "today-task-leads", r -> is(r, "DalvedorUserID", me) && is(r, "DealResult", 0)));
        o.addProperty("TrainingCount", count(store, "today-track-training-tasks", r -> is(r, "dalvedorUserID", me) && is(r, "status", 1)));
        o.addProperty("JokeCount", count(store, "today-biz-jokes", r -> is(r, "status", 1)
                && TodayVisitRoutes.text(r, "createTime").compareTo(lastPreview) > 0));
        o.addProperty("FeedbackCount", count(store, "today-biz-feedback", r -> is(r, "status", 0)));
        o.addProperty("ApproveCount", count(store, "today-track-approvals", r -> is(r, "status", 0)));
        o.addProperty("VisitPlanCount", count(store, "today-track-visit-plans", r -> is(r, "executorID", me)
                && TodayVisitRoutes.text(r, "leaveTime").isEmpty()
                && (TodayVisitRoutes.text(r, "planTime").startsWith("today ") || TodayVisitRoutes.text(r, "planTime").startsWith(today))));
        o.addProperty("DalvedorNoteCount", count(store, "today-task-notes", r -> is(r, "dealDalvedorUserID", me) && is(r, "status", 0)));

        Map<Integer, Integer> visits = new LinkedHashMap<>(), seconds = new LinkedHashMap<>();
        for (JsonObject v : TodayVisitRoutes.timed(store, "today-visit-visits")) {
            if (TodayVisitRoutes.text(v, "CreateTime").startsWith(today)) visits.merge(v.get("dalvedorUserID").getAsInt(), 1, Integer::sum);
        }
        for (JsonObject c : TodayVisitRoutes.timed(store, "today-visit-calls")) {
            if (TodayVisitRoutes.text(c, "CallTime").startsWith(today)) seconds.merge(c.get("dalvedorUserID").getAsInt(), c.get("CallTimeSeconds").getAsInt(), Integer::sum);
        }
        int visitChampion = champion(visits), callChampion = champion(seconds);
        o.addProperty("MaxVisitCountDalvedorUserID", visitChampion);
        o.addProperty("MaxVisitCountUserName", name(store, visitChampion));
        o.addProperty("MaxVisitCountTeamName", team(store, visitChampion));
        o.addProperty("MaxVisitCount", visits.getOrDefault(visitChampion, 0));
        o.addProperty("TodayVisitCount", visits.getOrDefault(me, 0));
        o.addProperty("MaxCallTimeDalvedorUserID", callChampion);
        o.addProperty("MaxCallTimeUserName", name(store, callChampion));
        o.addProperty("MaxCallTimeTeamName", team(store, callChampion));
        o.addProperty("MaxCallTime", seconds.getOrDefault(callChampion, 0));
        o.addProperty("TodayCallTime", seconds.getOrDefault(me, 0));
        // The likes today of the champion the user's card shows, and whether one is the user's: the call
        // champion for the telesales and first business departments (business properties 3 and 4), else the visit champion.
        int liked = businessProperty == 3 || businessProperty == 4 ? callChampion : visitChampion, likes = 0, mine = 0;
        for (JsonObject like : TodayVisitRoutes.timed(store, "today-visit-likes")) {
            if (like.get("ToDalvedorUserID").getAsInt() != liked || !TodayVisitRoutes.text(like, "CreateTime").startsWith(today)) continue;
            likes++;
            if (like.get("FromDalvedorUserID").getAsInt() == me) mine = 1;
        }
        o.addProperty("ThumbsUpCount", likes);
        o.addProperty("ThumbsUpStatus", mine);
        return o;
    }

    private interface Test {
        boolean test(JsonObject record);
    }

    private static int count(Store store, String table, Test test) {
        int n = 0;
        for (JsonObject r : store.table(table)) if (test.test(r)) n++;
        return n;
    }

    private static boolean is(JsonObject r, String key, int value) {
        return r.has(key) && !r.get(key).isJsonNull() && r.get(key).getAsInt() == value;
    }

    /** The user with the highest value (the first one on a tie); 0 when nobody has any. */
    private static int champion(Map<Integer, Integer> values) {
        int best = 0, max = 0;
        for (Map.Entry<Integer, Integer> e : values.entrySet()) {
            if (e.getValue() > max) {
                max = e.getValue();
                best = e.getKey();
            }
        }
        return best;
    }

    private static String name(Store store, int user) {
        for (JsonObject s : store.staff()) {
            if (s.get("DalvedorUserID").getAsInt() == user) return TodayVisitRoutes.text(s, "DalvedorUserName");
        }
        return "";
    }

    /** The name of the user's first team (an organisation under a department); "" if none. */
    private static String team(Store store, int user) {
        List<JsonObject> memberships = store.where("user-organizations", "DalvedorUserID", user);
        for (JsonObject m : memberships) {
            JsonObject org = store.find("organizations", "OrganizationID", m.get("OrganizationID").getAsInt());
            if (org != null && org.get("ParentID").getAsInt() != 0) return TodayVisitRoutes.text(org, "Name");
        }
        return "";
    }
}
