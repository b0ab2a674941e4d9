package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.stream.Collectors;

/**
 * College paths: selected materials, meeting notices (and each meeting's page), live replays, short
 * videos and the course videos of the college feed (recommended, top, recent, detail).
 */
class CollegeRoutes {
    static void register(StubServer s) {
        s.route("college/document/getByClassify", r -> {
            String classify = r.id("classify");
            // Each answer row is a copy carrying a fileUrl made from the record id, so id 12 gives
            // "{base}pdf/college-12.pdf".
            return r.page(newest(s.list("collegeDocuments"), o -> s(o, "classify").equals(classify), "publishTime").stream().map(o -> {
                JsonObject out = o.deepCopy();
                out.addProperty("fileUrl", "{base}pdf/college-" + s(o, "id") + ".pdf");
                return out;
            }).collect(Collectors.toList()));
        });
        s.route("college/meeting/getAllCountry", r -> distinct(s.list("meetings"), "country"));
        s.route("college/meeting/getAllDepartment", r -> distinct(s.list("meetings"), "department"));
        s.route("college/meeting/getGlobalMeetingList", r -> {
            // A blank year or "0" keeps every year; otherwise "年" is removed and startTime must
            // begin with the rest, so "2023年" keeps a meeting whose startTime starts with "2023".
            String country = any(r.str("country")), department = any(r.str("department")), year = r.str("year");
            // Sorting compares startTime as text, so earlier meetings come first only while every
            // startTime has the same layout.
            return r.page(s.list("meetings").stream()
                    .filter(m -> (country.isEmpty() || s(m, "country").equals(country)) && (department.isEmpty() || s(m, "department").equals(department))
                            && (year.isEmpty() || year.equals("0") || s(m, "startTime").startsWith(year.replace("年", ""))))
                    .sorted(Comparator.comparing(m -> s(m, "startTime"))).collect(Collectors.toList()));
        });
        s.page("web/meeting", (q, user) -> {
            // A missing or unknown id yields the "会议不存在" page rather than an error.
            JsonObject m = s.byId("meetings", idText(q.getOrDefault("id", "")));
            return m == null ? html("会议官网", "会议不存在。") : html(s(m, "title"), "会议时间：" + s(m, "startTime") + " ~ " + s(m, "endTime"),
                    "会议地点：" + s(m, "country") + " · " + s(m, "city"), "主办方：" + s(m, "organizer"));
        });
        s.route("college/meeting/getPlaybackList", r -> r.page(newest(s.list("playbacks"), o -> true, "liveTime")));
        // Paging happens before the copies are made, so only the rows of the requested page get an
        // isLike flag.
        s.route("college/shortVideo/getShortVideoList", r -> r.page(newest(s.list("shortVideos"), o -> true, "publishTime")).stream().map(v -> {
            JsonObject out = v.deepCopy();
            // This is 1 only when the caller has liked the video under like category "8"; liked
            // returns false when there is no user, so a request without a login sees 0.
            out.addProperty("isLike", CoreRoutes.liked(r.user(), "8", s(v, "id")) ? 1 : 0);
            return out;
        }).collect(Collectors.toList()));
        s.route("college/meeting/getPlaybackDetail", r -> {
            JsonObject p = Req.found(s.byId("playbacks", r.id("id")), "回放不存在");
            JsonObject out = new JsonObject();
            out.addProperty("id", i(p, "id"));
            out.addProperty("title", s(p, "title"));
            // subTitle joins liveTime and hospital with one space.
            out.addProperty("subTitle", s(p, "liveTime") + " " + s(p, "hospital"));
            out.addProperty("author", s(p, "speaker"));
            out.addProperty("videoPic", s(p, "pic"));
            out.addProperty("videoUrl", s(p, "videoUrl"));
            return out;
        });
        // Takes the first video that newest returns, or null when the list is empty.
        s.route("college/video/getRecommend", r -> newest(s.list("videos"), o -> true, "createTime").stream().findFirst().orElse(null));
        // Negating viewCount sorts the most viewed first; Stream.sorted is stable, so videos with
        // equal counts keep their order in the list.
        s.route("college/video/getVideoTop", r -> r.page(s.list("videos").stream()
                .sorted(Comparator.comparing((JsonObject o) -> -d(o, "viewCount"))).collect(Collectors.toList())));
        s.route("college/video/getRecentNew", r -> {
            String department = any(r.str("department"));
            return r.page(newest(s.list("videos"), o -> department.isEmpty() || s(o, "department").equals(department), "createTime"));
        });
        s.route("college/video/getAllDepartment", r -> distinct(s.list("videos"), "department"));
        // Answers the stored record itself rather than a copy.
        s.route("college/video/getVideoDetail", r -> Req.found(s.byId("videos", r.id("id")), "视频不存在"));
    }

    /** "全部" (and blank) mean no filter. */
    private static String any(String value) {
        // Only the exact text "全部" is mapped to blank; a blank value stays blank, and the filters
        // above treat blank as no filter as well.
        return value.equals("全部") ? "" : value;
    }
}
