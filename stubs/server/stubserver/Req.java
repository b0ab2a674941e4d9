package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server: the JSON body (an empty object for an empty or null body),
 * the user named by the ToKen header (null when the token is unknown), uploaded files and paging.
 */
public class Req {
    public final StubServer server;
    public final String path;
    public final JsonObject body;
    public final String token;
    public final Map<String, StubServer.Upload> files;
    private final JsonObject user;

    Req(StubServer server, String path, JsonObject body, String token, Map<String, StubServer.Upload> files) {
        this.server = server;
        this.path = path;
        this.body = body;
        this.token = token;
        this.files = files;
        this.user = server.userByToken(token);
    }

    /** The trimmed text of a body key, "" when absent or null. */
    public String str(String key) {
        return StubServer.s(body, key).trim();
    }

    public boolean has(String key) {
        return !str(key).isEmpty();
    }

    /** A body key as a record id ("7", 7 and 7.0 all give "7"). */
    public String id(String key) {
        return StubServer.idText(str(key));
    }

    public int num(String key, int def) {
        return (int) dbl(key, def);
    }

    public double dbl(String key, double def) {
        try {
            return has(key) ? Double.parseDouble(str(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JsonArray list(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The current user, or null when the token names nobody. */
    public JsonObject user() {
        return user;
    }

    /** The current user; a path that needs one replies code 401 without it. */
    public JsonObject needUser() {
        if (user == null) throw new StubServer.Fail(401, "登录已过期，请重新登录");
        return user;
    }

    public int pageNum() {
        return Math.max(1, num("pageNum", 1));
    }

    public int pageSize() {
        return Math.min(100, Math.max(1, num("pageSize", 10)));
    }

    /** The requested page of an already filtered and ordered list. */
    public <T> List<T> page(List<T> all) {
        int from = Math.min(all.size(), (pageNum() - 1) * pageSize());
        return all.subList(from, Math.min(all.size(), from + pageSize()));
    }

    /** The record itself, or an error reply with the given message when it is null. */
    public static JsonObject found(JsonObject record, String msg) {
        if (record == null) throw new StubServer.Fail(1, msg);
        return record;
    }

    /** A non-blank body key, or an error reply with the given message. */
    public String need(String key, String msg) {
        if (!has(key)) throw new StubServer.Fail(1, msg);
        return str(key);
    }
}
