package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Doctor and hospital paths (doctor/*). Filters arrive as one string of clauses
 * "@@AND$$field$$value" (CityDialog: area "province-city", city "全部" = the whole province;
 * DepartmentDialog: keshi; the filter pop-up: grade, title, xingzhi, property, index "全国百强");
 * values of one field are alternatives (repeated clauses or "a,b"), different fields all apply.
 */
class DoctorRoutes {
    static void register(StubServer s) {
        s.route("doctor/search", r -> {
            List<String> terms = terms(r.str("keywords"));
            String[] fields = searchFields(r.str("field"));
            Map<String, List<String>> filter = filters(r.str("filter"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject d : s.list("doctors")) {
                JsonObject flat = flat(s, d);
                if (terms.stream().allMatch(t -> matches(flat, t, fields)) && passes(s, filter, d, hospital(s, d))) hits.add(flat);
            }
            hits.sort(Comparator.comparing((JsonObject o) -> terms.stream().anyMatch(t -> matches(o, t, "name")) ? 0 : 1)
                    .thenComparing(DoctorRoutes::byRank));
            return page(r, hits, o -> doctorItem(o, terms, 0));
        });
        s.route("doctor/getDoctorListByHospital", r -> {
            JsonObject h = Req.found(s.byId("hospitals", r.id("hospitalId")), "医院不存在");
            Map<String, List<String>> filter = filters(r.str("filter"));
            List<JsonObject> hits = s.list("doctors").stream().filter(d -> s(d, "hospitalId").equals(s(h, "id")) && passes(s, filter, d, h))
                    .map(d -> flat(s, d)).sorted(Comparator.comparingInt(DoctorRoutes::titleRank)).collect(Collectors.toList());
            return page(r, hits, o -> doctorItem(o, List.of(), 0));
        });
        s.route("doctor/getNearbyDoctorList", r -> {
            double lat = latitude(r), lng = r.dbl("myLongitude", 0), max = r.dbl("maxDistance", 5);
            Map<String, List<String>> filter = filters(r.str("filter"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject d : s.list("doctors")) {
                JsonObject h = hospital(s, d);
                double km = km(lat, lng, d(h, "latitude"), d(h, "longitude"));
                if (km <= max && passes(s, filter, d, h)) hits.add(doctorItem(flat(s, d), List.of(), km));
            }
            hits.sort(Comparator.comparingDouble((JsonObject o) -> d(o, "distance")).thenComparingInt(o -> i(o, "id")));
            return page(r, hits, o -> o);
        });
        s.route("doctor/getNearbyHospitalList", r -> {
            double lat = latitude(r), lng = r.dbl("myLongitude", 0), max = r.dbl("maxDistance", 5);
            Map<String, List<String>> filter = filters(r.str("filter"));
            return s.list("hospitals").stream()
                    .map(h -> hospitalItem(s, h, List.of(), km(lat, lng, d(h, "latitude"), d(h, "longitude"))))
                    .filter(h -> d(h, "distance") <= max && passes(s, filter, null, h))
                    .sorted(Comparator.comparingDouble(h -> d(h, "distance"))).collect(Collectors.toList());
        });
        s.route("doctor/searchHospital", r -> {
            List<String> terms = terms(r.str("keywords"));
            Map<String, List<String>> filter = filters(r.str("filter"));
            List<JsonObject> hits = s.list("hospitals").stream()
                    .filter(h -> terms.stream().allMatch(t -> matches(h, t, "hospital", "fnoHospital", "province", "city", "address"))
                            && passes(s, filter, null, h))
                    .sorted(DoctorRoutes::byRank).collect(Collectors.toList());
            return page(r, hits, h -> hospitalItem(s, h, terms, 0));
        });
        s.route("doctor/getFilterDict", r -> {
            JsonObject h = r.has("hospitalId") ? Req.found(s.byId("hospitals", r.id("hospitalId")), "医院不存在") : null;
            List<JsonObject> hospitals = h == null ? s.list("hospitals") : List.of(h);
            List<JsonObject> doctors = s.list("doctors").stream()
                    .filter(d -> h == null || s(d, "hospitalId").equals(s(h, "id"))).collect(Collectors.toList());
            JsonObject out = new JsonObject();
            out.add("keshi", groups(doctors, "firstCategory", "secondCategory", "secondCategories"));
            out.add("area", groups(hospitals, "province", "city", "cities"));
            out.add("grade", GSON.toJsonTree(distinct(hospitals, "grade")));
            out.add("title", GSON.toJsonTree(distinct(doctors, "jobTitle")));
            out.add("xingzhi", GSON.toJsonTree(distinct(hospitals, "xingzhi")));
            out.add("property", GSON.toJsonTree(distinct(hospitals, "property")));
            return out;
        });
        s.route("doctor/getDoctorInfo", r -> flat(s, Req.found(s.byId("doctors", r.id("doctorId")), "医生不存在")));
        s.route("doctor/getHospitalInfo", r -> hospitalItem(s, Req.found(s.byId("hospitals", r.id("hospitalId")), "医院不存在"), List.of(), 0));
        s.route("doctor/getHospitalRanking", r -> {
            JsonObject h = Req.found(s.byId("hospitals", r.id("hospitalId")), "医院不存在");
            JsonObject out = h.has("rankings") ? h.getAsJsonObject("rankings").deepCopy() : new JsonObject();
            for (String k : new String[]{"nationwideList", "departmentList", "reputationList", "hospitalRankingList", "divisionList"}) arr(out, k);
            return out;
        });
    }

    /** Parses the filter string into field -> accepted values. */
    static Map<String, List<String>> filters(String filter) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String clause : filter.split("@@")) {
            String[] p = clause.split("\\$\\$");
            if (p.length < 3) continue;
            for (String v : p[2].split("[,，|]")) {
                if (!v.trim().isEmpty()) out.computeIfAbsent(p[1].trim(), k -> new ArrayList<>()).add(v.trim());
            }
        }
        return out;
    }

    /** Whether a doctor (or, with doctor null, a hospital) passes every field of the filter. */
    static boolean passes(StubServer s, Map<String, List<String>> filter, JsonObject doctor, JsonObject h) {
        for (Map.Entry<String, List<String>> f : filter.entrySet()) {
            if (f.getValue().stream().noneMatch(v -> fits(s, f.getKey(), v, doctor, h))) return false;
        }
        return true;
    }

    private static boolean fits(StubServer s, String field, String v, JsonObject doctor, JsonObject h) {
        switch (field) {
            case "area":
                String[] pc = v.split("-", 2);
                return s(h, "province").equals(pc[0]) && (pc.length < 2 || pc[1].equals("全部") || pc[1].isEmpty() || s(h, "city").equals(pc[1]));
            case "index":
                return i(h, "index") > 0 && i(h, "index") <= 100;
            case "keshi":
            case "title":
                if (doctor == null) return s.list("doctors").stream().anyMatch(d -> s(d, "hospitalId").equals(s(h, "id")) && fits(s, field, v, d, h));
                return field.equals("title") ? s(doctor, "jobTitle").equals(v) : s(doctor, "secondCategory").equals(v) || s(doctor, "firstCategory").equals(v);
            default:
                return s(doctor != null && doctor.has(field) ? doctor : h, field).equals(v);
        }
    }

    /** The record fields that a search "field" chip (R.array.search_doctor) searches in. */
    private static String[] searchFields(String field) {
        if (field.contains("医生") || field.contains("姓名")) return new String[]{"name"};
        if (field.contains("医院")) return new String[]{"hospital", "fnoHospital"};
        if (field.contains("科室")) return new String[]{"firstCategory", "secondCategory"};
        if (field.contains("擅长") || field.contains("疾病")) return new String[]{"summary"};
        return new String[]{"name", "hospital", "fnoHospital", "firstCategory", "secondCategory", "summary"};
    }

    static JsonObject hospital(StubServer s, JsonObject doctor) {
        return s.byId("hospitals", s(doctor, "hospitalId"));
    }

    /** A doctor with its hospital's name, full name, grade, ranking and place. */
    static JsonObject flat(StubServer s, JsonObject doctor) {
        JsonObject out = doctor.deepCopy();
        JsonObject h = hospital(s, doctor);
        for (String k : new String[]{"hospital", "fnoHospital", "grade", "index", "province", "city"}) out.add(k, h.get(k));
        out.addProperty("hospitalId", s(h, "id"));
        return out;
    }

    private static JsonObject doctorItem(JsonObject flat, List<String> terms, double km) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "name", "avatar", "jobTitle", "firstCategory", "secondCategory", "summary", "hospitalId", "hospital", "grade", "index"}) {
            out.add(k, flat.get(k));
        }
        out.addProperty("distance", km);
        if (!terms.isEmpty()) {
            out.addProperty("highLightName", em(s(flat, "name"), terms));
            out.addProperty("highLightHospital", em(s(flat, "hospital"), terms));
            out.addProperty("highLightSecondCategory", em(s(flat, "secondCategory"), terms));
        }
        return out;
    }

    static JsonObject hospitalItem(StubServer s, JsonObject h, List<String> terms, double km) {
        JsonObject out = copy(h, "rankings");
        out.addProperty("doctorCount", s.list("doctors").stream().filter(d -> s(d, "hospitalId").equals(s(h, "id"))).count());
        out.addProperty("distance", km);
        if (!terms.isEmpty()) out.addProperty("highLightHospital", em(s(h, "hospital"), terms));
        return out;
    }

    /** One page of rows, each carrying the number of all hits. */
    private static List<JsonObject> page(Req r, List<JsonObject> hits, java.util.function.Function<JsonObject, JsonObject> item) {
        List<JsonObject> rows = r.page(hits).stream().map(item).collect(Collectors.toList());
        rows.forEach(o -> o.addProperty("totalHits", hits.size()));
        return rows;
    }

    /** Best national ranking first (0 = unranked, last), then by id. */
    private static int byRank(JsonObject a, JsonObject b) {
        int ra = i(a, "index") > 0 ? i(a, "index") : Integer.MAX_VALUE, rb = i(b, "index") > 0 ? i(b, "index") : Integer.MAX_VALUE;
        return ra != rb ? Integer.compare(ra, rb) : Integer.compare(i(a, "id"), i(b, "id"));
    }

    private static int titleRank(JsonObject d) {
        int n = List.of("主任医师", "副主任医师", "主治医师", "住院医师").indexOf(s(d, "jobTitle"));
        return (n < 0 ? 9 : n) * 100000 + i(d, "id");
    }

    /** Groups records by one field, listing the distinct values of another under each group. */
    private static JsonArray groups(List<JsonObject> records, String by, String field, String listName) {
        JsonArray out = new JsonArray();
        for (String key : distinct(records, by)) {
            JsonObject g = new JsonObject();
            g.addProperty(by, key);
            g.add(listName, GSON.toJsonTree(distinct(records.stream().filter(o -> s(o, by).equals(key)).collect(Collectors.toList()), field)));
            out.add(g);
        }
        return out;
    }

    private static double latitude(Req r) {
        if (!r.has("myLatitude") || !r.has("myLongitude")) throw new Fail(1, "无法获取您的位置");
        return r.dbl("myLatitude", 0);
    }

    /** Great-circle distance in km, to one decimal (at least 0.1 so that it shows). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.max(0.1, Math.round(km * 10) / 10.0);
    }
}
