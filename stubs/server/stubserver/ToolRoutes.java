package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/** Medical tool paths (medtools/*: research progress, clinical trials, diseases, drug registers, NSFC) and news. */
class ToolRoutes {
    /** NSFC dictionary fields and the field their "parent" names (ejxk under yjxk, sjxk under ejxk). */
    static final Map<String, String> FUND_PARENTS = Map.of("ejxk", "yjxk", "sjxk", "ejxk");
    /** The fields of the fund search that must equal the chosen value. */
    static final List<String> FUND_FIELDS = List.of("xmlb", "xkfl", "yjxk", "ejxk", "sjxk");
    /** The year whose fund projects only members see (the app's newest fund data). */
    static final int MEMBER_YEAR = 2023;
    /** Default fund order: newest year first, then by id. */
    static final Comparator<JsonObject> FUND_ORDER = Comparator.comparingInt((JsonObject p) -> -i(p, "year")).thenComparingInt(p -> i(p, "id"));

    static void register(StubServer s) {
        s.route("medtools/getResearchProgressList", r -> r.page(newest(s.list("researchProgress"), o -> true, "publishTime")));
        s.route("medtools/getClinicTestFisrtLevel", r -> s.list("clinicTests").stream()
                .sorted(Comparator.comparingInt(o -> i(o, "sort"))).map(c -> {
                    JsonObject out = c.deepCopy();
                    out.addProperty("trialCount", trials(s, s(c, "id"), "").size());
                    return out;
                }).collect(Collectors.toList()));
        s.route("medtools/getClinicTestList", r -> r.page(trials(s, r.id("firstLevelId"), r.str("keywords"))));
        s.route("medtools/searchResearchProgress", r -> {
            List<String> terms = terms(r.need("keywords", "请输入搜索内容"));
            return r.page(newest(s.list("researchProgress"), o -> terms.stream().allMatch(t -> matches(o, t, "title", "content")), "publishTime"));
        });
        s.route("medtools/getDiseaseSecondLevel", r -> {
            String first = s(Req.found(s.byId("diseaseCategories", r.id("firstLevelId")), "疾病分类不存在"), "id");
            return s.list("diseaseCategories").stream().filter(c -> s(c, "parentId").equals(first)).map(c -> {
                JsonObject out = c.deepCopy();
                out.addProperty("diseaseCount", diseases(s, s(c, "id"), "").size());
                return out;
            }).collect(Collectors.toList());
        });
        s.route("medtools/getDiseaseList", r -> r.page(diseases(s, r.id("secondLevelId"), "")));
        s.route("medtools/searchByDiseaseName", r -> r.page(diseases(s, r.id("secondLevelId"), r.need("keywords", "请输入疾病名称"))));
        s.route("medtools/getByDrugName", r -> {
            String name = r.need("drugName", "请输入药品名称");
            return newest(s.list("fdaApplications"), o -> s(o, "drugName").equalsIgnoreCase(name), "approvalDate").stream().map(o -> {
                JsonObject out = o.deepCopy();
                String[] formRoute = s(o, "form").split(";", 2);
                out.addProperty("form", formRoute[0]);
                out.addProperty("route", formRoute.length > 1 ? formRoute[1] : "");
                return out;
            }).collect(Collectors.toList());
        });
        s.route("medtools/searchDrug", r -> {
            List<String> terms = terms(r.need("keywords", "请输入药品名称"));
            List<JsonObject> hits = new ArrayList<>();
            for (String name : distinct(s.list("fdaApplications"), "drugName")) {
                if (terms.stream().allMatch(t -> name.toLowerCase(Locale.ROOT).contains(t.toLowerCase(Locale.ROOT)))) {
                    hits.add(drugHit(name, "1", name, "FDA"));
                }
            }
            for (String type : List.of("2", "3")) {
                for (JsonObject d : s.list("drugs")) {
                    if (s(d, "type").equals(type) && terms.stream().allMatch(t -> matches(d, t, "productName", "englishName", "productNameC", "productNameE"))) {
                        hits.add(drugHit(s(d, "id"), type, s(d, "productName") + s(d, "productNameC"), s(d, "approvalNumber") + s(d, "registrationNumber")));
                    }
                }
            }
            return r.page(hits);
        });
        s.route("medtools/getDetailByIdAndType", r -> {
            JsonObject drug = Req.found(s.byId("drugs", r.id("id")), "药品不存在");
            if (!s(drug, "type").equals(r.str("type"))) throw new Fail(1, "药品不存在");
            return drug;
        });
        s.route("medtools/gzr/getGzrjjFieldDict", r -> {
            String field = r.need("field", "缺少字段");
            String parentField = FUND_PARENTS.get(field), parent = r.str("parent");
            return distinct(s.list("fundProjects").stream()
                    .filter(p -> parentField == null || parent.isEmpty() || s(p, parentField).equals(parent)).collect(Collectors.toList()), field);
        });
        s.route("medtools/gzr/searchGzrjj", r -> {
            boolean member = isMember(r.user());
            double[] amount = range(r.str("etAmount")), years = range(r.str("etTime"));
            List<String> terms = terms(r.str("keywords"));
            List<JsonObject> hits = s.list("fundProjects").stream().filter(p -> (member || i(p, "year") != MEMBER_YEAR)
                    && holds(p, "projectName", r.str("etEnterProjectName")) && holds(p, "leader", r.str("etResponsiblePersonName"))
                    && holds(p, "unit", r.str("etUnitName")) && holds(p, "approvalNumber", r.str("etProjectApprovalNumber"))
                    && FUND_FIELDS.stream().allMatch(f -> !r.has(f) || s(p, f).equals(r.str(f)))
                    && d(p, "amount") >= amount[0] && d(p, "amount") <= amount[1] && i(p, "year") >= years[0] && i(p, "year") <= years[1]
                    && terms.stream().allMatch(t -> matches(p, t, "projectName", "leader", "unit"))).collect(Collectors.toList());
            // The sort pop-up's codes: 0 relevance, 1 amount, 3 oldest year first; 2 and 5 keep FUND_ORDER.
            switch (r.id("sort")) {
                case "0":
                    hits.sort(Comparator.comparingLong((JsonObject p) -> -terms.stream().filter(t -> matches(p, t, "projectName")).count()).thenComparing(FUND_ORDER));
                    break;
                case "1":
                    hits.sort(Comparator.comparingDouble((JsonObject p) -> -d(p, "amount")).thenComparing(FUND_ORDER));
                    break;
                case "3":
                    hits.sort(Comparator.comparingInt((JsonObject p) -> i(p, "year")).thenComparing(FUND_ORDER));
                    break;
                default:
                    hits.sort(FUND_ORDER);
            }
            return r.page(hits);
        });
        s.route("news/getNewsById", r -> {
            JsonObject news = s.byId("news", r.id("id"));
            return news == null ? List.of() : List.of(news);
        });
        s.route("news/getLatestNewsByCategory", r -> {
            String category = r.id("category");
            return r.page(newest(s.list("news"), n -> category.isEmpty() || s(n, "category").equals(category), "publishTime"));
        });
    }

    /** Diseases of one second-level category (all when blank) whose name or alias holds the keywords. */
    private static List<JsonObject> diseases(StubServer s, String categoryId, String keywords) {
        return s.list("diseases").stream()
                .filter(d -> (categoryId.isEmpty() || categoryId.equals("0") || s(d, "categoryId").equals(categoryId))
                        && terms(keywords).stream().allMatch(t -> matches(d, t, "name", "alias")))
                .collect(Collectors.toList());
    }

    /** Trials of one first-level category (all when blank or 0) whose title or content holds the keywords. */
    private static List<JsonObject> trials(StubServer s, String firstLevelId, String keywords) {
        return newest(s.list("clinicTrials"), t -> (firstLevelId.isEmpty() || firstLevelId.equals("0") || s(t, "firstLevelId").equals(firstLevelId))
                && terms(keywords).stream().allMatch(k -> matches(t, k, "title", "content")), "publishTime");
    }

    private static JsonObject drugHit(String id, String type, String name, String detail) {
        JsonObject hit = new JsonObject();
        hit.addProperty("id", id);
        hit.addProperty("type", Integer.parseInt(type));
        hit.addProperty("name", name);
        hit.addProperty("detail", detail);
        return hit;
    }

    /** A blank condition, or the field holds it. */
    private static boolean holds(JsonObject o, String field, String condition) {
        return condition.isEmpty() || matches(o, condition, field);
    }

    /** "min-max" as two numbers; blank or unreadable means no bound. */
    private static double[] range(String text) {
        String[] parts = text.split("-", 2);
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return new double[]{Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};
        }
    }
}
