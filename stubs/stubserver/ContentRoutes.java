// Stand-in for the maker's OTT server, content part: answers the routes of ott-data.json, filtering and paging their items.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A route of ott-data.json "routes" is keyed by a path, where a {name} segment binds a request
 * parameter. It has:
 * <ul>
 * <li>"reply": an object or array answered as it is, or</li>
 * <li>"items": a list (inline, or the name of a list under "lists", or of a store filled by
 * "save"). Each request parameter whose name is a field of an item keeps only the items whose
 * field equals it; then "shape" decides the reply: "list" (the default: an array, or a page when
 * the request sends the page parameter), "array", "page", "result" ({"result": all}) or "one"
 * (the first item, or null; an empty parameter value matches no set field).</li>
 * <li>"page"/"pageSize" (names of the page-number and page-size parameters, default "pageNo" and
 * "pageSize"), "size" (default page size, 10), "extra" (keys added to a page or result object).</li>
 * <li>"session": true answers {"unlogined": true} without a session; "auth": true answers
 * "denied" (default {"result": "false"}) unless the user has a running package or a request
 * value is listed under "free"; "save": "name" stores the request's parameters with the user's
 * uCode and time under that name.</li>
 * </ul>
 * In every reply a string starting with "/media/" gets the server's address in front and "$now"
 * becomes the current time in milliseconds.
 */
class ContentRoutes {

    private final OttServer server;
    private final JsonObject data;
    private final Map<String, JsonArray> stores = new HashMap<>();

    ContentRoutes(OttServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    void reset() {
        synchronized (stores) {
            stores.clear();
        }
    }

    JsonObject product(String id) {
        for (JsonElement e : list("products")) {
            if (id != null && id.equals(OttServer.str(e.getAsJsonObject(), "id", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userTemplate() {
        return data.has("user") ? data.getAsJsonObject("user").deepCopy() : new JsonObject();
    }

    JsonElement handle(OttServer.Req r) {
        JsonObject route = null;
        Map<String, String> params = null;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("routes").entrySet()) {
            Map<String, String> bound = match(e.getKey(), r.path);
            if (bound != null && (route == null || !e.getKey().contains("{"))) {
                route = e.getValue().getAsJsonObject();
                params = bound;
            }
        }
        if (route == null) {
            return null;
        }
        r.params.putAll(params);
        if (bool(route, "session") && r.uCode == null) {
            return OttServer.unlogined();
        }
        if (bool(route, "auth") && !server.paidUser(r.uCode) && !free(r.params)) {
            return route.has("denied") ? route.get("denied") : OttServer.obj("result", new JsonPrimitive("false"));
        }
        if (route.has("save")) {
            JsonObject rec = new JsonObject();
            for (Map.Entry<String, String> p : r.params.entrySet()) {
                if (!"Cookie".equals(p.getKey())) {
                    rec.addProperty(p.getKey(), p.getValue());
                }
            }
            rec.addProperty("uCode", r.uCode == null ? "" : r.uCode);
            rec.addProperty("time", String.valueOf(System.currentTimeMillis()));
            synchronized (stores) {
                stores.computeIfAbsent(route.get("save").getAsString(), k -> new JsonArray()).add(rec);
            }
        }
        if (route.has("reply")) {
            return route.get("reply");
        }
        return answer(route, r);
    }

    private JsonElement answer(JsonObject route, OttServer.Req r) {
        JsonElement source = route.get("items");
        JsonArray items;
        if (source.isJsonArray()) {
            items = source.getAsJsonArray();
        } else if (data.has("lists") && data.getAsJsonObject("lists").has(source.getAsString())) {
            items = list(source.getAsString());
        } else {
            synchronized (stores) {
                items = stores.getOrDefault(source.getAsString(), new JsonArray()).deepCopy();
            }
            // A store only shows the caller's own records.
            r.params.put("uCode", r.uCode == null ? "" : r.uCode);
        }
        String pageParam = OttServer.str(route, "page", "pageNo");
        String sizeParam = OttServer.str(route, "pageSize", "pageSize");
        String shape = OttServer.str(route, "shape", "list");
        boolean one = "one".equals(shape);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            if (matches(e.getAsJsonObject(), r.params, pageParam, sizeParam, one)) {
                found.add(e.getAsJsonObject());
            }
        }
        String pageNo = r.params.get(pageParam);
        if (one) {
            return found.isEmpty() ? JsonNull.INSTANCE : found.get(0);
        }
        if ("result".equals(shape)) {
            return withExtra(OttServer.obj("result", toArray(found)), route);
        }
        if ("array".equals(shape) || ("list".equals(shape) && (pageNo == null || pageNo.isEmpty()))) {
            return toArray(found);
        }
        int size = parse(r.params.get(sizeParam), route.has("size") ? route.get("size").getAsInt() : 10);
        int totalPages = Math.max(1, (found.size() + size - 1) / size);
        int no = Math.min(Math.max(1, parse(pageNo, 1)), totalPages);
        JsonObject page = OttServer.obj("result", toArray(found.subList((no - 1) * size, Math.min(found.size(), no * size))));
        page.addProperty("pageNo", no);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", found.size());
        page.addProperty("totalPages", totalPages);
        page.addProperty("hasNext", no < totalPages);
        page.addProperty("hasPre", no > 1);
        page.addProperty("nextPage", no < totalPages ? no + 1 : no);
        page.addProperty("prePage", no > 1 ? no - 1 : no);
        return withExtra(page, route);
    }

    /** A list skips empty parameters; a "one" route names its record, so there an empty value matches no set field. */
    private static boolean matches(JsonObject item, Map<String, String> params, String pageParam, String sizeParam, boolean one) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String key = p.getKey();
            if ((p.getValue().isEmpty() && !one) || key.equals("Cookie") || key.equals(pageParam) || key.equals(sizeParam)) {
                continue;
            }
            JsonElement field = item.get(key);
            if (field != null && field.isJsonPrimitive() && !field.getAsString().equals(p.getValue())) {
                return false;
            }
        }
        return true;
    }

    private boolean free(Map<String, String> params) {
        JsonArray free = list("free");
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!p.getKey().equals("Cookie") && free.contains(new JsonPrimitive(p.getValue()))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray list(String name) {
        if (data.has(name)) {
            return data.getAsJsonArray(name);
        }
        JsonObject lists = data.getAsJsonObject("lists");
        return lists != null && lists.has(name) ? lists.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject withExtra(JsonObject o, JsonObject route) {
        if (route.has("extra")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("extra").entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** The parameters bound by the template's {name} segments, or null when the path does not fit. */
    static Map<String, String> match(String template, String path) {
        String[] t = template.split("/");
        String[] p = path.split("/");
        if (t.length != p.length) {
            return null;
        }
        Map<String, String> bound = new HashMap<>();
        for (int i = 0; i < t.length; i++) {
            if (t[i].startsWith("{") && t[i].endsWith("}")) {
                bound.put(t[i].substring(1, t[i].length() - 1), p[i]);
            } else if (!t[i].equals(p[i])) {
                return null;
            }
        }
        return bound;
    }

    static JsonElement rewrite(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/media/")) {
                return new JsonPrimitive(base + s);
            }
            return "$now".equals(s) ? new JsonPrimitive(String.valueOf(System.currentTimeMillis())) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(rewrite(x, base));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), rewrite(x.getValue(), base));
            }
            return o;
        }
        return e;
    }
}
