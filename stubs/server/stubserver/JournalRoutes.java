package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Journal paths: journal details, a journal's documents (latest, read, downloaded, collected), subscriptions,
 * the journal library, the literature search with conditions and the guideline lists.
 */
class JournalRoutes {
    static void register(StubServer s) {
        s.route("home/getJournalFullInfo", r -> journal(s, Req.found(s.byId("journals", r.id("journalId")), "期刊不存在")));
        s.route("home/getDocumentListByJournal", r -> {
            String journalId = journalId(s, r), date = r.str("date");
            return r.page(newest(s.list("documents"), d -> s(d, "journalId").equals(journalId)
                    && s(d, "docPublishTime").startsWith(date), "docPublishTime").stream().map(ReadingRoutes::item).collect(Collectors.toList()));
        });
        s.route("home/getViewDocumentListByJournal", r -> mine(s, r, "views"));
        s.route("home/getDownloadDocumentListByJournal", r -> mine(s, r, "downloads"));
        s.route("home/getCollectDocumentListByJournal", r -> mine(s, r, "collects"));
        s.route("home/getSubscribedJournalList", r -> ReadingRoutes.entries(r.needUser(), "subscriptions").stream()
                .map(e -> s.byId("journals", s(e, "journalId"))).filter(j -> j != null).map(j -> listed(s, j)).collect(Collectors.toList()));
        s.route("home/subscribeJournal", r -> {
            JsonArray subs = arr(r.needUser(), "subscriptions");
            String id = journalId(s, r);
            if (subscription(subs, id) != null) throw new Fail(1, "已订阅该期刊");
            JsonObject e = new JsonObject();
            e.addProperty("journalId", Integer.parseInt(id));
            e.addProperty("time", now());
            subs.add(e);
            return new StubServer.Reply("订阅成功", null);
        });
        s.route("home/cancelSubscribeJournal", r -> {
            JsonArray subs = arr(r.needUser(), "subscriptions");
            JsonObject e = subscription(subs, journalId(s, r));
            if (e == null) throw new Fail(1, "尚未订阅该期刊");
            subs.remove(e);
            return new StubServer.Reply("已取消订阅", null);
        });
        // The journal library: first-level categories, their second-level ones grouped, with journal counts.
        s.route("home/getCategoryGroupList", r -> distinct(s.list("journalCategories"), "firstCategory").stream().map(first -> {
            JsonObject out = new JsonObject();
            out.addProperty("firstCategory", first);
            List<JsonObject> cats = s.list("journalCategories").stream().filter(c -> s(c, "firstCategory").equals(first)).collect(Collectors.toList());
            JsonArray groups = new JsonArray();
            for (String key : distinct(cats, "group")) {
                JsonObject g = new JsonObject();
                g.addProperty("key", key);
                JsonArray value = new JsonArray();
                cats.stream().filter(c -> s(c, "group").equals(key)).forEach(c -> {
                    JsonObject v = new JsonObject();
                    v.add("id", c.get("id"));
                    v.addProperty("secondCategory", s(c, "secondCategory"));
                    v.addProperty("journalCount", s.list("journals").stream().filter(j -> s(j, "secondCategory").equals(s(c, "secondCategory"))).count());
                    value.add(v);
                });
                g.add("value", value);
                groups.add(g);
            }
            out.add("subList", groups);
            return out;
        }).collect(Collectors.toList()));
        // Journals of a second-level category (all for categoryId 0), within an IF range "low-high", highest IF first.
        s.route("home/getJournalList", r -> {
            JsonObject cat = r.num("categoryId", 0) == 0 ? null : Req.found(s.byId("journalCategories", r.id("categoryId")), "分类不存在");
            double low = 0, high = Double.MAX_VALUE;
            if (r.has("ifRange")) {
                String[] range = r.str("ifRange").split("-");
                try {
                    low = Double.parseDouble(range[0]);
                    high = Double.parseDouble(range[1]);
                } catch (RuntimeException e) {
                    throw new Fail(1, "IF范围格式不正确");
                }
                if (range.length != 2 || low > high) throw new Fail(1, "IF范围格式不正确");
            }
            double min = low, max = high;
            return r.page(s.list("journals").stream()
                    .filter(j -> (cat == null || s(j, "secondCategory").equals(s(cat, "secondCategory"))) && d(j, "importFactor") >= min && d(j, "importFactor") <= max)
                    .sorted(Comparator.comparingDouble(j -> -d(j, "importFactor"))).map(j -> listed(s, j)).collect(Collectors.toList()));
        });
        // Documents of one journal matching the words in one field ("" for all searched fields), newest first.
        s.route("home/searchJournalDocument", r -> {
            String journalId = journalId(s, r);
            String[] fields = r.has("field") ? new String[]{r.str("field")} : ReadingRoutes.SEARCHED;
            List<String> words = terms(r.need("keywords", "请输入检索词"));
            return r.page(newest(s.list("documents"), d -> s(d, "journalId").equals(journalId)
                    && words.stream().allMatch(t -> matches(d, t, fields)), "docPublishTime").stream().map(ReadingRoutes::item).collect(Collectors.toList()));
        });
        s.route("home/getSearchDefs", r -> {
            JsonObject out = new JsonObject();
            out.add("notDef", arr(s.data(), "searchFields"));
            return out;
        });
        // Search with field conditions; sort 0 relevance, 1 IF, 2 date, 3 times collected, otherwise (5) date.
        s.route("home/advancedSearch", r -> {
            List<String> words = terms(r.str("keywords"));
            List<JsonObject> conditions = new ArrayList<>();
            for (JsonElement c : r.list("conditions")) conditions.add(c.getAsJsonObject());
            if (words.isEmpty() && conditions.isEmpty()) throw new Fail(1, "请输入检索词");
            int sort = r.num("sort", 5);
            Comparator<JsonObject> order = sort == 0 ? Comparator.comparingLong(d -> -words.stream().filter(t -> matches(d, t, "docTitle", "docTitleZh")).count())
                    : sort == 1 ? Comparator.comparingDouble(doc -> -d(doc, "docIf"))
                    : sort == 3 ? Comparator.comparingLong(d -> -s.list("users").stream().filter(u -> CoreRoutes.collected(u, "1", s(d, "id")) != null).count())
                    : (a, b) -> 0;
            return r.page(newest(s.list("documents"), d -> words.stream().allMatch(t -> matches(d, t, ReadingRoutes.SEARCHED))
                    && conditions.stream().allMatch(c -> matches(d, s(c, "value"), s(c, "field"))), "docPublishTime").stream()
                    .sorted(order).map(ReadingRoutes::item).collect(Collectors.toList()));
        });
        // Guidelines: the most collected first, then the newest.
        s.route("guideline/getGuidelineTop", r -> s.list("guidelines").stream()
                .sorted(Comparator.comparingLong((JsonObject g) -> -s.list("users").stream().filter(u -> CoreRoutes.collected(u, "10", s(g, "id")) != null).count())
                        .thenComparing(g -> -d(g, "docPublishTime"))).limit(10).map(JournalRoutes::guideline).collect(Collectors.toList()));
        s.route("guideline/getFramerList", r -> {
            Map<String, JsonObject> framers = new TreeMap<>();
            for (JsonObject g : s.list("guidelines")) {
                JsonObject f = new JsonObject();
                f.add("id", g.get("framerId"));
                f.addProperty("name", s(g, "framer"));
                framers.put(s(g, "framerId"), f);
            }
            return new ArrayList<>(framers.values());
        });
        s.route("guideline/getGuidelineListByFramer", r -> newest(s.list("guidelines"), g -> s(g, "framerId").equals(r.id("framerId")), "docPublishTime")
                .stream().map(JournalRoutes::guideline).collect(Collectors.toList()));
    }

    /** A journal with its document count per year ("yyyy:n yyyy:n"; this year with 0 when it has none). */
    static JsonObject journal(StubServer s, JsonObject j) {
        Map<String, Integer> years = new TreeMap<>();
        for (JsonObject d : s.list("documents")) {
            if (s(d, "journalId").equals(s(j, "id"))) years.merge(s(d, "docPublishTime").substring(0, 4), 1, Integer::sum);
        }
        if (years.isEmpty()) years.put(String.valueOf(LocalDate.now().getYear()), 0);
        JsonObject out = j.deepCopy();
        out.addProperty("yearsCount", years.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(" ")));
        return out;
    }

    /** A journal in lists, with its last update: "yyyy-MM-dd:count" of its newest day, "" when it has no documents. */
    private static JsonObject listed(StubServer s, JsonObject j) {
        JsonObject out = journal(s, j);
        List<JsonObject> docs = newest(s.list("documents"), d -> s(d, "journalId").equals(s(j, "id")), "docPublishTime");
        String last = docs.isEmpty() ? "" : s(docs.get(0), "docPublishTime").substring(0, 10);
        out.addProperty("updateCount", last.isEmpty() ? ""
                : last + ":" + docs.stream().filter(d -> s(d, "docPublishTime").startsWith(last)).count());
        return out;
    }

    private static JsonObject subscription(JsonArray subs, String journalId) {
        for (JsonElement e : subs) {
            if (s(e.getAsJsonObject(), "journalId").equals(journalId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject guideline(JsonObject g) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "titleEn", "titleCn"}) out.add(k, g.get(k));
        return out;
    }

    private static String journalId(StubServer s, Req r) {
        return s(Req.found(s.byId("journals", r.id("journalId")), "期刊不存在"), "id");
    }

    /** The user's read, downloaded or collected documents of one journal since startDay, latest first. */
    private static List<JsonObject> mine(StubServer s, Req r, String list) {
        JsonObject user = r.needUser();
        String journalId = journalId(s, r), since = r.str("startDay");
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (JsonObject e : newest(ReadingRoutes.entries(user, list), e -> s(e, "time").compareTo(since) >= 0
                && (!list.equals("collects") || s(e, "category").equals("1")), "time")) {
            ids.add(s(e, list.equals("collects") ? "itemId" : "documentId"));
        }
        return r.page(ids.stream().map(id -> s.byId("documents", id))
                .filter(d -> d != null && s(d, "journalId").equals(journalId)).map(ReadingRoutes::item).collect(Collectors.toList()));
    }
}
