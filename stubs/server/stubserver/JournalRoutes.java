package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** Journal paths: journal details, a journal's documents (latest, read, downloaded, collected) and subscriptions. */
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
                .map(e -> s.byId("journals", s(e, "journalId"))).filter(j -> j != null).map(j -> {
                    JsonObject out = journal(s, j);
                    List<JsonObject> docs = newest(s.list("documents"), d -> s(d, "journalId").equals(s(j, "id")), "docPublishTime");
                    String last = docs.isEmpty() ? "" : s(docs.get(0), "docPublishTime").substring(0, 10);
                    out.addProperty("updateCount", last.isEmpty() ? ""
                            : last + ":" + docs.stream().filter(d -> s(d, "docPublishTime").startsWith(last)).count());
                    return out;
                }).collect(Collectors.toList()));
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
