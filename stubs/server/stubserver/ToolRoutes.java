package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Medical tool paths (medtools/*: research progress, clinical trials, diseases, drug registers, NSFC) and news. */
class ToolRoutes {
    /** NSFC dictionary fields and the field their "parent" names (ejxk under yjxk, sjxk under ejxk). */
    static final Map<String, String> FUND_PARENTS = Map.of("ejxk", "yjxk", "sjxk", "ejxk");

    static void register(StubServer s) {
        s.route("medtools/getResearchProgressList", r -> r.page(newest(s.list("researchProgress"), o -> true, "publishTime")));
        s.route("medtools/getClinicTestFisrtLevel", r -> s.list("clinicTests").stream()
                .sorted(Comparator.comparingInt(o -> i(o, "sort"))).collect(Collectors.toList()));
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
            return newest(s.list("fdaApplications"), o -> s(o, "drugName").equalsIgnoreCase(name), "approvalDate");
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
}
