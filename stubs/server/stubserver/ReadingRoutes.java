package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/** Literature paths: documents, citations, full text, search, publication types, feedback, downloads, guidelines. */
class ReadingRoutes {
    static final String[] SEARCHED = {"docTitle", "docTitleZh", "docAbstract", "docAbstractZh", "docAuthor", "docAuthorZh",
            "docAffiliation", "docKeywords", "docSourceJournal"};

    /** Lets the app's dialog push text into an AI page ($setContent) and close it ($closedWs). */
    private static final String AI_SCRIPT = "<p id=\"c\"></p><script>function $setContent(t){document.getElementById('c').textContent=t}"
            + "function $closedWs(){}</script></body>";

    static void register(StubServer s) {
        // The AI pages (LinkWeb): no AI engine here, they show what the records hold.
        s.page("web/aiTranslate", (q, user) -> {
            JsonObject doc = s.byId("documents", idText(q.getOrDefault("docId", "")));
            String page = user == null ? html("AI翻译", "请先登录后使用AI翻译。")
                    : doc == null ? html("AI翻译", "本地服务不提供机器翻译，以下为原文：")
                    : html("AI翻译", s(doc, "docTitle"), s(doc, "docTitleZh"), s(doc, "docAbstractZh").isEmpty() ? "该文献暂无译文" : s(doc, "docAbstractZh"));
            return page.replace("</body>", AI_SCRIPT);
        });
        s.page("web/aiReply", (q, user) -> {
            JsonObject doc = s.find("documents", "docTitle", q.getOrDefault("content", ""));
            return (user == null ? html("AI解读", "请先登录后使用AI解读。") : doc == null ? html("AI解读", "未找到该文献。")
                    : html("AI解读", s(doc, "docTitleZh"), "研究要点：" + s(doc, "docAbstractZh"), "关键词：" + s(doc, "docKeywords"))).replace("</body>", AI_SCRIPT);
        });
        s.page("web/aiGuideReply", (q, user) -> {
            JsonObject g = s.find("guidelines", "titleEn", q.getOrDefault("content", ""));
            return (user == null ? html("AI解读", "请先登录后使用AI解读。") : g == null ? html("AI解读", "未找到该指南。")
                    : html("AI解读", s(g, "titleCn"), "指南要点：" + (s(g, "docAbstractZh").isEmpty() ? s(g, "docAbstract") : s(g, "docAbstractZh")),
                    "制定者：" + s(g, "framer"))).replace("</body>", AI_SCRIPT);
        });
        s.route("home/getDocumentById", r -> {
            JsonObject doc = document(s, r.id("documentId"));
            if (r.user() != null) remember(r.user(), "views", s(doc, "id"));
            return copy(doc, "sectionsZh", "figures");
        });
        s.route("home/translateByDocumentId", r -> {
            JsonObject doc = document(s, r.id("documentId"));
            if (s(doc, "docTitleZh").isEmpty() && s(doc, "docAbstractZh").isEmpty()) throw new Fail(1, "该文献暂无译文");
            JsonObject out = new JsonObject();
            out.addProperty("docTitleZh", s(doc, "docTitleZh"));
            out.addProperty("docAbstractZh", s(doc, "docAbstractZh"));
            return out;
        });
        s.route("home/getFigures", r -> {
            JsonObject doc = Req.found(s.find("documents", "pmid", r.need("pmid", "缺少PMID")), "文献不存在");
            return arr(doc.deepCopy(), "figures");
        });
        s.route("home/getCitationFormat", r -> citations(s, document(s, r.id("documentId"))));
        s.route("home/getPdfFileLinkView", r -> {
            JsonObject user = r.needUser();
            JsonObject doc = document(s, r.id("documentId"));
            if (!"1".equals(s(doc, "qiniuUrl"))) throw new Fail(1, "该文献暂无全文");
            if (!isMember(user)) throw new Fail(1, "查看全文为会员权益，请开通会员后使用");
            String ticket = UUID.randomUUID().toString().replace("-", "");
            s.pdfTickets.put(ticket, s(doc, "id"));
            remember(user, "downloads", s(doc, "id"));
            return new StubServer.Reply("获取成功", "{base}pdf/document-" + s(doc, "id") + ".pdf?ticket=" + ticket);
        });
        s.route("home/getChinesePdf", r -> {
            JsonObject doc = document(s, r.id("documentId"));
            if (arr(doc.deepCopy(), "sectionsZh").size() == 0) throw new Fail(1, "该文献暂无中文全文");
            JsonObject out = new JsonObject();
            out.addProperty("titleZh", s(doc, "docTitleZh"));
            out.addProperty("abstractZh", s(doc, "docAbstractZh"));
            out.add("sections", doc.get("sectionsZh"));
            return out;
        });
        s.route("home/getSimilarDocument", r -> {
            JsonObject doc = document(s, r.id("documentId"));
            Set<String> words = keywords(doc);
            return s.list("documents").stream()
                    .filter(o -> o != doc && keywords(o).stream().anyMatch(words::contains))
                    .sorted(Comparator.comparingLong((JsonObject o) -> -keywords(o).stream().filter(words::contains).count())
                            .thenComparing(o -> s(o, "docPublishTime"), Comparator.reverseOrder()))
                    .limit(r.pageSize()).map(ReadingRoutes::item).collect(Collectors.toList());
        });
        s.route("home/search", r -> {
            List<String> terms = terms(r.need("keywords", "请输入检索词"));
            Comparator<JsonObject> order = r.num("sort", 0) == 1 ? Comparator.comparingDouble(o -> -d(o, "docIf"))
                    : r.num("sort", 0) == 2 ? Comparator.comparing((JsonObject o) -> s(o, "docPublishTime")).reversed()
                    : Comparator.comparingLong(o -> -terms.stream().filter(t -> matches(o, t, "docTitle", "docTitleZh")).count());
            return r.page(s.list("documents").stream().filter(o -> terms.stream().allMatch(t -> matches(o, t, SEARCHED)))
                    .sorted(order.thenComparing(o -> s(o, "docPublishTime"), Comparator.reverseOrder()))
                    .map(ReadingRoutes::item).collect(Collectors.toList()));
        });
        s.route("home/getAllPublishTypes", r -> s.list("publishTypes"));
        s.route("home/getCustomPublishTypes", r -> {
            JsonArray chosen = arr(r.needUser(), "publishTypeIds");
            return s.list("publishTypes").stream()
                    .filter(t -> chosen.size() == 0 ? t.has("isDefault") && t.get("isDefault").getAsBoolean() : chosen.contains(t.get("id")))
                    .collect(Collectors.toList());
        });
        s.route("home/uploadCustomPublishTypes", r -> {
            JsonObject user = r.needUser();
            JsonArray ids = new JsonArray();
            for (JsonElement e : r.list("publishTypeIds")) {
                ids.add(Req.found(s.byId("publishTypes", e.getAsString()), "文献类型不存在").get("id"));
            }
            user.add("publishTypeIds", ids);
            return new StubServer.Reply(ids.size() == 0 ? "已恢复默认设置" : "设置成功", null);
        });
        s.route("system/feedback/insertDocumentFeedback", r -> {
            JsonObject user = r.needUser();
            if (!Arrays.asList("文献求助", "原文纠错").contains(r.str("feedbackType"))) throw new Fail(1, "反馈类型不正确");
            document(s, r.id("documentId"));
            r.need("feedbackContent", "请填写反馈内容");
            JsonObject f = copy(r.body);
            f.addProperty("userId", i(user, "id"));
            f.addProperty("time", now());
            s.add("feedbacks", f);
            return new StubServer.Reply("提交成功", null);
        });
        s.route("user/getDownloadRecords", r -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject e : newest(entries(r.needUser(), "downloads"), o -> true, "time")) {
                JsonObject doc = s.byId("documents", s(e, "documentId"));
                if (doc == null) continue;
                JsonObject row = item(doc);
                row.addProperty("downloadTime", s(e, "time"));
                days.computeIfAbsent(s(e, "time").substring(0, 10), k -> new JsonArray()).add(row);
            }
            List<JsonObject> out = new ArrayList<>();
            days.forEach((day, rows) -> {
                JsonObject g = new JsonObject();
                g.addProperty("date", day);
                g.add("list", rows);
                out.add(g);
            });
            return out;
        });
        s.route("guideline/getGuidelineById", r -> {
            JsonObject g = copy(Req.found(s.byId("guidelines", r.id("guidelineId")), "指南不存在"));
            g.addProperty("qiniuUrl", g.has("pdf") && g.get("pdf").getAsBoolean() ? "{base}pdf/guideline-" + s(g, "id") + ".pdf" : "");
            return g;
        });
    }

    static JsonObject document(StubServer s, String id) {
        return Req.found(s.byId("documents", id), "文献不存在");
    }

    /** The row of a document in lists (search, similar, journal lists, downloads). */
    static JsonObject item(JsonObject doc) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "pmid", "docTitle", "docTitleZh", "docAuthor", "docSourceJournal", "journalId", "docDoi",
                "docIf", "docPublishType", "docKeywords", "docPublishTime", "qiniuUrl"}) {
            out.add(k, doc.get(k));
        }
        return out;
    }

    /** Adds (or moves to now) a document in one of the user's history lists. */
    static void remember(JsonObject user, String list, String documentId) {
        JsonArray a = arr(user, list);
        for (JsonElement e : a) {
            if (idText(s(e.getAsJsonObject(), "documentId")).equals(documentId)) {
                a.remove(e);
                break;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("documentId", documentId);
        entry.addProperty("time", now());
        a.add(entry);
    }

    static List<JsonObject> entries(JsonObject user, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(user, list)) out.add(e.getAsJsonObject());
        return out;
    }

    private static Set<String> keywords(JsonObject doc) {
        return Arrays.stream(s(doc, "docKeywords").toLowerCase(Locale.ROOT).split("[;,]"))
                .map(String::trim).filter(k -> !k.isEmpty()).collect(Collectors.toSet());
    }

    /** AMA, APA, MLA and NLM citations built from the document record and its journal. */
    static JsonObject citations(StubServer s, JsonObject d) {
        List<String> authors = Arrays.stream(s(d, "docAuthor").split(",\\s*")).filter(a -> !a.isEmpty()).collect(Collectors.toList());
        String title = s(d, "docTitle").replaceAll("\\.$", "");
        String journal = s(d, "docSourceJournal");
        JsonObject j = s.byId("journals", s(d, "journalId"));
        String abbr = j == null ? journal : s(j, "shortName");
        LocalDate date = LocalDate.parse(s(d, "docPublishTime").substring(0, 10));
        String vol = s(d, "docVolume"), issue = s(d, "docIssue"), pages = s(d, "docPages"), doi = s(d, "docDoi");
        String volIssue = vol + (issue.isEmpty() ? "" : "(" + issue + ")");
        String ama = (authors.size() > 6 ? String.join(", ", authors.subList(0, 3)) + ", et al" : String.join(", ", authors));
        List<String> apa = authors.stream().map(ReadingRoutes::surnameFirst).collect(Collectors.toList());
        String apaNames = apa.size() > 1 ? String.join(", ", apa.subList(0, apa.size() - 1)) + ", & " + apa.get(apa.size() - 1) : String.join("", apa);
        String mla = apa.isEmpty() ? "" : apa.get(0) + (authors.size() == 2 ? ", and " + givenFirst(authors.get(1)) + "." : authors.size() > 2 ? ", et al." : "");
        JsonObject out = new JsonObject();
        out.addProperty("citeAma", ama + ". " + title + ". " + abbr + ". " + date.getYear() + ";" + volIssue + ":" + pages + ". doi:" + doi);
        out.addProperty("citeApa", apaNames + " (" + date.getYear() + "). " + title + ". " + journal + ", " + volIssue + ", " + pages
                + ". https://doi.org/" + doi);
        out.addProperty("citeMla", mla + " \"" + title + ".\" " + journal + ", vol. " + vol + (issue.isEmpty() ? "" : ", no. " + issue)
                + ", " + date.getYear() + ", pp. " + pages + ".");
        out.addProperty("citeNlm", String.join(", ", authors) + ". " + title + ". " + abbr + ". " + date.getYear() + " "
                + date.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + date.getDayOfMonth() + ";" + volIssue + ":" + pages
                + ". doi: " + doi + ". PMID: " + s(d, "pmid") + ".");
        return out;
    }

    /** "Wang LH" becomes "Wang, L. H.". */
    private static String surnameFirst(String author) {
        int cut = author.lastIndexOf(' ');
        return cut < 0 ? author : author.substring(0, cut) + ", " + initials(author.substring(cut + 1));
    }

    /** "Wang LH" becomes "L. H. Wang". */
    private static String givenFirst(String author) {
        int cut = author.lastIndexOf(' ');
        return cut < 0 ? author : initials(author.substring(cut + 1)) + " " + author.substring(0, cut);
    }

    private static String initials(String letters) {
        return letters.chars().mapToObj(c -> (char) c + ".").collect(Collectors.joining(" "));
    }
}
