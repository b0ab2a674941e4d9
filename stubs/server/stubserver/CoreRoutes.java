package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Start-up, session and account paths of the stand-in server (system/*, user/*, sign/*, identity/*). */
class CoreRoutes {
    /** Favourite categories as the app numbers them, and the records each one names. */
    static final Map<String, String> COLLECT_KINDS = Map.of("1", "documents", "2", "news", "3", "videos",
            "5", "collegeDocuments", "6", "playbacks", "9", "fundProjects", "10", "guidelines");
    /** Like categories: 8 = short video. */
    static final Map<String, String> LIKE_KINDS = Map.of("8", "shortVideos");
    /** Per-user history kept inside the user record, never sent back as the profile. */
    static final String[] PRIVATE = {"passWord", "views", "downloads", "collects", "likes", "signDays",
            "devices", "subscriptions", "publishTypeIds"};

    /**
     * A collect with no folderName counts as belonging to this folder (see folder), and the folder
     * list starts with it even when it is empty.
     */
    static final String DEFAULT_FOLDER = "默认收藏夹";
    /** Per favourite kind: the title field, its fallback, and the line shown under it. */
    static final Map<String, String[]> COLLECT_FIELDS = Map.of("documents", new String[]{"docTitleZh", "docTitle", "docSourceJournal"},
            "news", new String[]{"title", "title", "source"}, "videos", new String[]{"title", "title", "author"},
            "collegeDocuments", new String[]{"title", "title", "author"}, "playbacks", new String[]{"title", "title", "speaker"},
            "fundProjects", new String[]{"projectName", "projectName", "leader"}, "guidelines", new String[]{"titleCn", "titleEn", "framer"});

    static void register(StubServer s) {
        s.page("web/invitationVip", (q, user) -> user == null ? html("邀请好友", "请先登录。")
                : html("邀请好友", s(user, "nickName") + "，邀请同事一起使用吧。", "您的邀请码：INV" + s(user, "id")));
        s.page("web/userUseTime", (q, user) -> html("学习时长", "学习时长由应用在本机统计，每30秒更新一次。"));
        // Only the first call with a given deviceId stores a device record, with its channel and
        // firstTime; newDevice is true only on that call.
        s.route("system/getInitInfo", r -> {
            String deviceId = r.need("deviceId", "缺少设备标识");
            boolean known = s.find("devices", "deviceId", deviceId) != null;
            if (!known) {
                JsonObject d = new JsonObject();
                d.addProperty("deviceId", deviceId);
                d.addProperty("channel", r.str("channel"));
                d.addProperty("firstTime", now());
                s.add("devices", d);
            }
            JsonObject out = new JsonObject();
            out.addProperty("deviceId", deviceId);
            out.addProperty("newDevice", !known);
            out.addProperty("serverTime", now());
            return out;
        });
        s.route("system/getPartnerIpInfo", r -> {
            // This route fails every time, so the partner-IP check never succeeds on this server.
            throw new Fail(1, "当前网络不是合作机构IP");
        });
        s.route("system/getHomeCustomMenu2", r -> byCategory(s, "menus", r.id("category")));
        s.route("system/getBannerList", r -> byCategory(s, "banners", r.id("category")));
        s.route("system/upload", r -> {
            r.needUser();
            // Takes the first uploaded file, whatever its form field is called; a request with no
            // file fails with code 1.
            StubServer.Upload file = r.files.values().stream().findFirst().orElseThrow(() -> new Fail(1, "请选择要上传的文件"));
            JsonObject out = new JsonObject();
            out.addProperty("url", s.putFile(file.name, file.contentType, file.bytes));
            return out;
        });
        s.route("system/addLike", r -> like(s, r, true));
        s.route("system/removeLike", r -> like(s, r, false));
        // Answers a bare boolean: whether the user has a collect with this category and item id.
        s.route("system/getCollectStatus", r -> collected(r.needUser(), r.id("category"), r.id("itemId")) != null);
        s.route("system/addCollect", r -> {
            JsonObject user = r.needUser();
            String kind = COLLECT_KINDS.get(r.id("category"));
            // The checks run in order: known category, existing item, not already collected;
            // nothing is stored unless all three pass.
            if (kind == null) throw new Fail(1, "不支持的收藏类型");
            Req.found(s.byId(kind, r.id("itemId")), "收藏的内容不存在");
            if (collected(user, r.id("category"), r.id("itemId")) != null) throw new Fail(1, "已收藏");
            JsonObject c = new JsonObject();
            // The category is stored as a number here, while likes store it as text; entry
            // compares both through idText(s(...)).
            c.addProperty("category", Integer.parseInt(r.id("category")));
            c.addProperty("itemId", r.id("itemId"));
            c.addProperty("folderName", r.has("folderName") ? r.str("folderName") : DEFAULT_FOLDER);
            c.addProperty("time", now());
            arr(user, "collects").add(c);
            return new StubServer.Reply("收藏成功", null);
        });
        s.route("system/removeCollect", r -> {
            JsonObject user = r.needUser();
            JsonObject c = collected(user, r.id("category"), r.id("itemId"));
            if (c == null) throw new Fail(1, "尚未收藏");
            arr(user, "collects").remove(c);
            return new StubServer.Reply("取消收藏成功", null);
        });
        s.route("system/getCollectFolderList", r -> {
            // LinkedHashMap keeps the default folder first and the others in the order their first
            // collect appears; merge counts collects per folder. Collects in the default folder,
            // "A" and "A" give 默认收藏夹 1, A 2.
            Map<String, Integer> folders = new java.util.LinkedHashMap<>();
            folders.put(DEFAULT_FOLDER, 0);
            for (JsonElement e : arr(r.needUser(), "collects")) folders.merge(folder(e.getAsJsonObject()), 1, Integer::sum);
            List<JsonObject> out = new ArrayList<>();
            folders.forEach((name, count) -> {
                JsonObject f = new JsonObject();
                f.addProperty("folderName", name);
                f.addProperty("count", count);
                out.add(f);
            });
            return out;
        });
        s.route("system/getCollectList", r -> {
            JsonObject user = r.needUser();
            String category = r.id("category"), kind = COLLECT_KINDS.get(category);
            if (kind == null) throw new Fail(1, "不支持的收藏类型");
            String folderName = r.has("folderName") ? r.str("folderName") : DEFAULT_FOLDER;
            List<String> terms = terms(r.str("keywords"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr(user, "collects")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = s.byId(kind, idText(s(c, "itemId")));
                // Collects whose item is gone from the data, or that belong to another category or
                // folder, are skipped without error.
                if (item == null || !idText(s(c, "category")).equals(category) || !folder(c).equals(folderName)) continue;
                String[] f = COLLECT_FIELDS.get(kind);
                // Falls back to the second field when the first is empty; a guideline with an
                // empty titleCn shows its titleEn.
                String title = s(item, f[0]).isEmpty() ? s(item, f[1]) : s(item, f[0]);
                JsonObject row = new JsonObject();
                row.addProperty("itemId", i(item, "id"));
                row.addProperty("title", title);
                row.addProperty("info", s(item, f[2]));
                row.addProperty("time", s(c, "time"));
                // A row is kept only when every term matches its title or info; with no terms
                // allMatch is true and every row is kept.
                if (terms.stream().allMatch(t -> matches(row, t, "title", "info"))) out.add(row);
            }
            // Sorts on the time text in descending order, newest first while every time has the
            // same layout.
            out.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
            return out;
        });
        s.route("system/moveCollect", r -> {
            JsonObject user = r.needUser();
            String target = r.need("targetFolderName", "请选择收藏夹");
            String from = r.has("folderName") ? r.str("folderName") : DEFAULT_FOLDER;
            // Moving to the folder the items are already in is refused before anything is changed.
            if (target.equals(from)) throw new Fail(1, "已在该收藏夹中");
            int moved = 0;
            for (JsonElement id : r.list("itemIds")) {
                // Ids that are not collected, or that sit in another folder, are skipped; the
                // route fails only when nothing was moved. Three ids with one in another folder
                // answer "已移动2项到" plus the target folder.
                JsonObject c = collected(user, r.id("category"), idText(id.getAsString()));
                if (c != null && folder(c).equals(from)) {
                    c.addProperty("folderName", target);
                    moved++;
                }
            }
            if (moved == 0) throw new Fail(1, "请选择要移动的收藏");
            return new StubServer.Reply("已移动" + moved + "项到" + target, null);
        });
        s.route("question/getQuickExercise", r -> s.list("quickExercises"));
        // Only type "5" gives the account-deletion notice; any other or missing type gets the
        // generic page.
        s.page("web/notice", (q, user) -> "5".equals(q.get("type")) ? html("账号注销须知",
                "注销前请确认账号内的收藏、下载与认证信息已不再需要。", "注销需通过绑定手机号的短信验证，注销后账号数据将被删除且无法恢复。")
                : html("须知", "暂无内容。"));
        s.route("sign/getTaskStatus", r -> taskStatus(r.needUser()));
        s.route("sign/finishDailyTask", r -> {
            JsonObject user = r.needUser();
            if (!"每日签到".equals(r.str("taskName"))) throw new Fail(1, "任务不存在");
            JsonArray days = arr(user, "signDays");
            // The check runs before today is added, so each date can be signed only once.
            if (signed(user, LocalDate.now())) throw new Fail(1, "今日已签到");
            // As the check-in dialog shows it: 15 once Monday to Saturday of this week are signed.
            boolean week = true;
            // Today is not yet in signDays at this point, so Saturday can count only on a Sunday:
            // signing on Sunday after Monday to Saturday gives 15, while signing on Saturday gives
            // 5.
            for (int n = 0; n < 6; n++) week &= signed(user, LocalDate.now().with(DayOfWeek.MONDAY).plusDays(n));
            int reward = week ? 15 : 5;
            days.add(today());
            user.addProperty("signScore", i(user, "signScore") + reward);
            JsonObject out = taskStatus(user);
            out.addProperty("reward", reward);
            return new StubServer.Reply("签到成功，获得" + reward + "积分", out);
        });

        s.route("user/sendVerifyCode", r -> {
            s.sendCode(phone(r));
            return new StubServer.Reply("验证码已发送", null);
        });
        s.route("user/isRegister", r -> s.find("users", "phone", phone(r)) != null);
        s.route("user/registerByPassword", r -> {
            String phone = phone(r);
            // An existing phone is rejected before the password or code is checked, and the code
            // is checked before anything is stored.
            if (s.find("users", "phone", phone) != null) throw new Fail(1, "该手机号已注册，请直接登录");
            String password = password(r);
            s.checkCode(phone, r.need("verifyCode", "请输入验证码"));
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("passWord", password);
            // The phone already matched an 11-digit pattern, so substring(7) keeps its last four
            // digits: 13812345678 gives "用户5678".
            user.addProperty("nickName", "用户" + phone.substring(7));
            user.addProperty("avatar", "{base}img/9FB3D9.png");
            user.addProperty("enterpriseId", r.str("enterpriseId"));
            user.addProperty("registerFrom", r.str("registerFrom"));
            user.addProperty("registerTime", now());
            user.addProperty("identityType", "");
            user.addProperty("totalUsedTime", 0);
            user.addProperty("certificationType", 0);
            user.addProperty("vipExpiredTime", "");
            // Passing true makes showTrialVipTips true only for a session opened by registration.
            return session(s, s.add("users", user), true);
        });
        s.route("user/loginByPassword", r -> {
            JsonObject user = Req.found(s.find("users", "phone", phone(r)), "该手机号未注册");
            // The stored password is compared as plain text with the one sent.
            if (!s(user, "passWord").equals(r.str("passWord"))) throw new Fail(1, "密码错误");
            return session(s, user, false);
        });
        s.route("user/loginByCode", r -> {
            String phone = phone(r);
            JsonObject user = Req.found(s.find("users", "phone", phone), "该手机号未注册");
            // Registration is checked before the code, so an unknown phone fails with "该手机号未注册".
            s.checkCode(phone, r.need("verifyCode", "请输入验证码"));
            return session(s, user, false);
        });
        s.route("user/getUserInfo", r -> profile(r.needUser()));
        s.route("user/upsertDevice", r -> {
            JsonObject user = r.needUser();
            String deviceId = r.need("deviceId", "缺少设备标识");
            JsonArray devices = arr(user, "devices");
            // Drops the first stored entry with this deviceId and then appends a fresh one, so
            // each deviceId has one entry and the latest is last; the break also stops the loop
            // before the changed array is iterated again.
            for (JsonElement d : devices) {
                if (s(d.getAsJsonObject(), "deviceId").equals(deviceId)) {
                    devices.remove(d);
                    break;
                }
            }
            JsonObject d = copy(r.body, "userId");
            d.addProperty("time", now());
            devices.add(d);
            return null;
        });
        s.route("user/getVipdayGiftStatus", r -> {
            JsonObject out = new JsonObject();
            // vipDay is true on Wednesdays only, and canReceive is false on every call.
            out.addProperty("vipDay", LocalDate.now().getDayOfWeek() == DayOfWeek.WEDNESDAY);
            out.addProperty("isVip", isMember(r.user()));
            out.addProperty("canReceive", false);
            return out;
        });
        s.route("user/deleteAccount", r -> {
            JsonObject user = r.needUser();
            s.checkCode(s(user, "phone"), r.need("verifyCode", "请输入验证码"));
            // The user record is removed from the data and its tokens are dropped only after the
            // verify code passes.
            arr(s.data(), "users").remove(user);
            s.dropTokens(user);
            return new StubServer.Reply("账号已注销", null);
        });
        s.route("identity/uploadInfo", r -> {
            JsonObject user = r.needUser();
            int type = r.num("certificationType", 0);
            // Types 1 to 6 need hospital and title, type 7 needs school, major and education, and
            // type 8 needs company; url must lie under the server's own files/ path.
            if (type < 1 || type > 8) throw new Fail(1, "请选择认证身份");
            r.need("trueName", "请填写真实姓名");
            if (!r.str("url").startsWith(s.baseUrl() + "files/")) throw new Fail(1, "请上传认证材料");
            String[] needed = type <= 6 ? new String[]{"hospital", "title"} : type == 7
                    ? new String[]{"school", "major", "education"} : new String[]{"company"};
            for (String k : needed) r.need(k, "请完善认证信息");
            // Only the fields sent are written, so fields saved by an earlier submission of
            // another type stay on the record.
            for (String k : new String[]{"trueName", "hospital", "departmentId", "title", "school", "major", "education", "company"}) {
                if (r.has(k)) user.addProperty(k, r.str(k));
            }
            user.addProperty("certificationType", type);
            user.addProperty("identityType", String.valueOf(type));
            // The status is set to 1 here; no route in this class changes it afterwards.
            user.addProperty("certificationStatus", 1);
            user.addProperty("certificationUrl", r.str("url"));
            user.addProperty("certificationTime", now());
            return new StubServer.Reply("提交成功，请等待审核", null);
        });
    }

    /** Records of one category (menus, banners), in their sort order. */
    private static List<JsonObject> byCategory(StubServer s, String key, String category) {
        // Sorts by the numeric sort field in ascending order; records with equal sort keep their
        // order in the list.
        return s.list(key).stream().filter(o -> s(o, "category").equals(category))
                .sorted(Comparator.comparingInt(o -> i(o, "sort"))).collect(Collectors.toList());
    }

    private static String phone(Req r) {
        String phone = r.str("phone");
        // Accepts exactly 11 digits that begin with 1.
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
        return phone;
    }

    private static String password(Req r) {
        String password = r.str("passWord");
        // Accepts 6 to 20 characters, both ends included.
        if (password.length() < 6 || password.length() > 20) throw new Fail(1, "密码长度应为6-20位");
        return password;
    }

    /** The LoginBean shape: data.obj.token and data.obj.showTrialVipTips. */
    private static JsonObject session(StubServer s, JsonObject user, boolean registered) {
        JsonObject obj = new JsonObject();
        // Every call issues a new token for the user.
        obj.addProperty("token", s.issueToken(user));
        obj.addProperty("userId", i(user, "id"));
        obj.addProperty("showTrialVipTips", registered);
        JsonObject out = new JsonObject();
        out.add("obj", obj);
        return out;
    }

    /** The profile the app stores: no password or history; membership as the dates say. */
    static JsonObject profile(JsonObject user) {
        // isVip and vipStatus both come from isMember, so they always agree.
        JsonObject p = copy(user, PRIVATE);
        p.addProperty("userId", i(user, "id"));
        p.addProperty("isVip", isMember(user));
        p.addProperty("vipStatus", isMember(user) ? 1 : 0);
        // Compares the month and day part: a birthDate of "1990-05-20" gives "-05-20", and the
        // flag is true when today() ends with it, as long as both share that layout.
        p.addProperty("birthday", !s(user, "birthDate").isEmpty() && today().endsWith(s(user, "birthDate").substring(4)));
        return p;
    }

    /** The user's entry of a category and item in one of the history lists (collects, likes). */
    static JsonObject entry(JsonObject user, String list, String category, String itemId) {
        // Returns the first entry whose category and item id both match, or null when none does.
        for (JsonElement e : arr(user, list)) {
            JsonObject c = e.getAsJsonObject();
            if (idText(s(c, "category")).equals(category) && idText(s(c, "itemId")).equals(itemId)) return c;
        }
        return null;
    }

    private static String folder(JsonObject collect) {
        // A blank folderName counts as the default folder.
        return s(collect, "folderName").isEmpty() ? DEFAULT_FOLDER : s(collect, "folderName");
    }

    static JsonObject collected(JsonObject user, String category, String itemId) {
        return entry(user, "collects", category, itemId);
    }

    static boolean liked(JsonObject user, String category, String itemId) {
        // A null user (no login) counts as not liked.
        return user != null && entry(user, "likes", category, itemId) != null;
    }

    private static Object like(StubServer s, Req r, boolean add) {
        JsonObject user = r.needUser();
        String category = r.id("category"), itemId = r.id("itemId");
        String kind = LIKE_KINDS.get(category);
        if (kind == null) throw new Fail(1, "不支持的点赞类型");
        JsonObject item = Req.found(s.byId(kind, itemId), "内容不存在");
        // Liking twice or unliking something that was never liked is refused before any change.
        if (liked(user, category, itemId) == add) throw new Fail(1, add ? "已点赞" : "尚未点赞");
        if (add) {
            JsonObject l = new JsonObject();
            l.addProperty("category", category);
            l.addProperty("itemId", itemId);
            arr(user, "likes").add(l);
        } else {
            arr(user, "likes").remove(entry(user, "likes", category, itemId));
        }
        // likeCount moves by one and never drops below 0.
        item.addProperty("likeCount", Math.max(0, i(item, "likeCount") + (add ? 1 : -1)));
        return new StubServer.Reply(add ? "点赞成功" : "已取消点赞", null);
    }

    private static boolean signed(JsonObject user, LocalDate day) {
        // Compares each stored day with the ISO date text of the given day, such as 2024-01-08.
        for (JsonElement e : arr(user, "signDays")) if (e.getAsString().equals(day.toString())) return true;
        return false;
    }

    /** This week, Monday to Sunday, with the days the user signed in. */
    private static JsonObject taskStatus(JsonObject user) {
        // with(MONDAY) moves within the ISO week, Monday first, so on a Sunday it goes back six
        // days.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        List<JsonObject> week = new ArrayList<>();
        for (int n = 0; n < 7; n++) {
            JsonObject day = new JsonObject();
            day.addProperty("date", monday.plusDays(n).toString());
            day.addProperty("taskSign", signed(user, monday.plusDays(n)));
            week.add(day);
        }
        JsonObject out = new JsonObject();
        // weekStatus lists seven days, Monday first, each with its date text and whether that day
        // is signed.
        out.add("weekStatus", GSON.toJsonTree(week));
        out.addProperty("signScore", i(user, "signScore"));
        out.addProperty("todaySigned", signed(user, LocalDate.now()));
        return out;
    }
}
