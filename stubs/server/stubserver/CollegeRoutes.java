package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.stream.Collectors;

/** College paths: selected materials, meeting notices, live replays and short videos. */
class CollegeRoutes {
    static void register(StubServer s) {
        s.route("college/document/getByClassify", r -> {
            String classify = r.id("classify");
            return r.page(newest(s.list("collegeDocuments"), o -> s(o, "classify").equals(classify), "publishTime").stream().map(o -> {
                JsonObject out = o.deepCopy();
                out.addProperty("fileUrl", "{base}pdf/college-" + s(o, "id") + ".pdf");
                return out;
            }).collect(Collectors.toList()));
        });
        s.route("college/meeting/getAllCountry", r -> distinct(s.list("meetings"), "country"));
        s.route("college/meeting/getAllDepartment", r -> distinct(s.list("meetings"), "department"));
        s.route("college/meeting/getGlobalMeetingList", r -> {
            String country = any(r.str("country")), department = any(r.str("department")), year = r.str("year");
            return r.page(s.list("meetings").stream()
                    .filter(m -> (country.isEmpty() || s(m, "country").equals(country)) && (department.isEmpty() || s(m, "department").equals(department))
                            && (year.isEmpty() || year.equals("0") || s(m, "startTime").startsWith(year.replace("年", ""))))
                    .sorted(Comparator.comparing(m -> s(m, "startTime"))).collect(Collectors.toList()));
        });
        s.route("college/meeting/getPlaybackList", r -> r.page(newest(s.list("playbacks"), o -> true, "liveTime")));
        s.route("college/shortVideo/getShortVideoList", r -> r.page(newest(s.list("shortVideos"), o -> true, "publishTime")).stream().map(v -> {
            JsonObject out = v.deepCopy();
            out.addProperty("isLike", CoreRoutes.liked(r.user(), "8", s(v, "id")) ? 1 : 0);
            return out;
        }).collect(Collectors.toList()));
    }

    /** "全部" (and blank) mean no filter. */
    private static String any(String value) {
        return value.equals("全部") ? "" : value;
    }
}
