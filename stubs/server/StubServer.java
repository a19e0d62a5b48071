/*
 * Stand-in for the app's backend (the servers behind net/Const and net/*Client, which can't be
 * had here): a small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver.
 *
 * It answers by URL path, whatever the host the app wrote ("/v10/user/login" on any host), always
 * with HTTP 200 and the envelope net/Client.SimpleNetCallback reads:
 *     {"code":200,"msg":"成功","data":...}          success
 *     {"code":400,"msg":"验证码错误"}                  error (any code but 200/209/415; 401, 402
 *                                                     and 403 make the app log out)
 *     {"code":404,"msg":"stand-in server: no route for GET /x"}   no route in the seed
 *
 * Request parameters: the query string for every method, plus the body for POST/PUT/DELETE
 * (application/x-www-form-urlencoded, or multipart/form-data whose files are kept in memory,
 * served at /stub/files/ID, and stand in the parameters as that URL, or an application/json
 * object whose top-level fields become parameters, arrays and objects as they are).
 *
 * Records live in memory, in named collections, loaded at start from the seed: the class path
 * resource server/seed.json (stubs/server/seed.json) and the files its "include" list names, all
 * of one format:
 *
 * {
 *   "include": ["account.json"],                   other seed files beside this one
 *   "collections": { "newsSorts": [ {...}, {...} ] },   records; each file adds to the lists
 *   "routes": [ {
 *       "path": "/v10/article/category/index",       "{name}" segments become parameters
 *       "method": "GET",                             GET/POST/PUT/DELETE; absent: any method
 *       "collection": "newsSorts",
 *       "action": "list",          list | get | add | update | delete | static | rule
 *       "filter": {"city": "city"},   param -> field; equal when the param is given, else skipped
 *       "match":  {"id": "id"},       param -> field; always equal (an absent param is "")
 *       "like":   {"keyword": ["title", "intro"]},   param -> field(s) containing it, when given
 *       "where":  {"type": "6001"},   field -> value; always equal (records of one kind)
 *       "page":   {"page": "pg", "size": "ps", "default": 10},   paging of list (pages from 1)
 *       "newestFirst": true,          list the last added first
 *       "fields": {"content": "text"},   add/update: param -> field; when given, only these are
 *                                        stored, else every param but "ignore" (default:
 *                                        access_token, token) and, for update, the match params
 *       "ignore": ["access_token"],
 *       "defaults": {"ups": 0},       add: put before the params
 *       "set": {"time": "${now}"},    add/update: put after the params
 *       "inc": {"ups": 1},            update: add to numeric fields
 *       "unique": ["accId", "houseId"],   add: no second record with the same values of these
 *       "idField": "id",              add: the record's id field (next number of the collection)
 *       "data": "${items}",           the shape of "data" (default: list ${items}, get/add/update
 *                                     ${item}, delete/static null)
 *       "top": {"exists": "1"},       more top-level fields (the default "msg" too)
 *       "rule": "account.login",      action "rule": the code of that name (RULES) answers
 *       "body": "%PDF-1.4 ...", "contentType": "application/pdf"   action "static": answer this
 *                                     text (its chars as bytes 0-255) as it is, not the envelope
 *   } ]
 * }
 *
 * Templates ("data", "top", "defaults", "set") are JSON whose strings may hold ${name}: a string
 * that is just "${name}" becomes that value as it is (a list, an object, a number), inside a
 * longer string its text. Names: items (this page of the matched records), item (the first
 * matched, added or updated record), item.FIELD, total, page, size, lastPage, count, now
 * ("yyyy-MM-dd HH:mm:ss"), param.NAME. A page object, for example:
 *     "data": {"data": "${items}", "total": "${total}", "current_page": "${page}",
 *              "last_page": "${lastPage}", "per_page": "${size}"}
 *
 * A route whose job needs a rule names it ("action": "rule", "rule": "x.y") and the code puts it
 * in RULES (see Accounts). Unknown paths are logged on stderr.
 *
 * Verification codes the server "sends" are printed on stdout and can be read back with
 * code(mobile) or GET /stub/code?mobile=NUMBER (see Accounts).
 *
 * start() / start(port) start it on 127.0.0.1 (port 0: a free one) with the seed loaded afresh
 * and return the port; stop() stops it. main starts it (port from the first argument, else a
 * free one) and prints the port.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** The code that answers a route with "action": "rule". */
    public interface Rule {
        Reply handle(Request request);
    }

    /** Rules by name, as the seed's routes name them. */
    public static final Map<String, Rule> RULES = new HashMap<>();

    static {
        Accounts.register();
        Mine.register();
        Community.register();
        Lives.register();
        Chats.register();
        Maps.register();
        HouseRules.register();
        HouseForms.register();
        HousePublish.register();
        Circles.register();
    }

    private static final Object LOCK = new Object();
    private static HttpServer httpServer;
    private static int port;
    private static Store store;
    private static List<JSONObject> routes;
    private static Map<Integer, byte[]> files;
    private static Map<Integer, String> fileTypes;

    public static void main(String[] args) throws IOException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(p);
    }

    /** Starts on a free loopback port; returns the port. */
    public static int start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0: a free one) with the seed loaded afresh; returns the port. */
    public static int start(int wantedPort) throws IOException {
        synchronized (LOCK) {
            if (httpServer != null) {
                stop();
            }
            store = new Store();
            routes = new ArrayList<>();
            files = new HashMap<>();
            fileTypes = new HashMap<>();
            Accounts.reset();
            // the IM service the backend talks to starts afresh with it
            com.netease.nimlib.standin.ImServer.reset();
            loadSeed("seed.json");
            Chats.seedTeams();
            httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
            httpServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            httpServer.start();
            port = httpServer.getAddress().getPort();
            return port;
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (httpServer != null) {
                httpServer.stop(0);
                httpServer = null;
            }
        }
    }

    public static int port() {
        return port;
    }

    /** The records, for rules (and tests). */
    public static Store store() {
        return store;
    }

    /** The last verification code sent to this number, or null. */
    public static String code(String mobile) {
        synchronized (LOCK) {
            return Accounts.lastCode(mobile);
        }
    }

    // ---------------------------------------------------------------- seed

    private static void loadSeed(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("stand-in server: seed " + name + " not on the class path (package server)");
        }
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        JSONObject collections = seed.getJSONObject("collections");
        if (collections != null) {
            for (String key : collections.keySet()) {
                JSONArray records = collections.getJSONArray(key);
                for (int i = 0; i < records.size(); i++) {
                    store.add(key, records.getJSONObject(i));
                }
                store.records(key);
            }
        }
        JSONArray rs = seed.getJSONArray("routes");
        if (rs != null) {
            for (int i = 0; i < rs.size(); i++) {
                JSONObject route = rs.getJSONObject(i);
                // A later file may redefine a route: the later one counts.
                for (Iterator<JSONObject> it = routes.iterator(); it.hasNext(); ) {
                    JSONObject old = it.next();
                    if (old.getString("path").equals(route.getString("path"))
                            && String.valueOf(old.getString("method")).equalsIgnoreCase(String.valueOf(route.getString("method")))) {
                        it.remove();
                    }
                }
                routes.add(route);
            }
        }
        JSONArray include = seed.getJSONArray("include");
        if (include != null) {
            for (int i = 0; i < include.size(); i++) {
                loadSeed(include.getString(i));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Request request = new Request(method, path);
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            synchronized (LOCK) {
                if (path.startsWith("/stub/files/")) {
                    Integer id = Integer.valueOf(path.substring("/stub/files/".length()));
                    out = files.get(id);
                    type = fileTypes.get(id);
                    if (out == null) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                } else {
                    if (body.length > 0) {
                        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                            parseMultipart(body, contentType, request.params);
                        } else if (contentType != null && contentType.toLowerCase().startsWith("application/json")) {
                            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8), Feature.OrderedField);
                            if (json != null) {
                                request.params.putAll(json);
                            }
                        } else {
                            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
                        }
                    }
                    Reply reply = answer(request);
                    status = reply.status;
                    if (reply.body != null) {
                        out = reply.body;
                        type = reply.contentType;
                    } else {
                        out = reply.toJson().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Reply.error(500, "stand-in server: " + e).toJson().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (status == 204) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Reply answer(Request request) {
        if (request.path.equals("/stub/code")) {
            return Reply.ok(Accounts.lastCode(request.param("mobile")));
        }
        JSONObject route = findRoute(request);
        if (route == null) {
            System.err.println("stand-in server: no route for " + request.method + " " + request.path + " " + request.params);
            return Reply.error(404, "stand-in server: no route for " + request.method + " " + request.path);
        }
        request.route = route;
        String action = route.getString("action");
        if ("rule".equals(action)) {
            Rule rule = RULES.get(route.getString("rule"));
            if (rule == null) {
                return Reply.error(500, "stand-in server: no rule " + route.getString("rule"));
            }
            return rule.handle(request);
        }
        return generic(request);
    }

    static JSONObject findRoute(Request request) {
        JSONObject found = null;
        for (JSONObject route : routes) {
            String method = route.getString("method");
            if (method != null && !method.equalsIgnoreCase(request.method)) {
                continue;
            }
            String path = route.getString("path");
            if (path.equals(request.path)) {
                return route;
            }
            if (found == null && path.contains("{")) {
                Map<String, String> values = matchPattern(path, request.path);
                if (values != null) {
                    found = route;
                    request.params.putAll(values);
                }
            }
        }
        return found;
    }

    /** "/api/live/{id}" against "/api/live/42": {id=42}, or null when it does not match. */
    private static Map<String, String> matchPattern(String pattern, String path) {
        String[] ps = pattern.split("/");
        String[] xs = path.split("/");
        if (ps.length != xs.length) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].startsWith("{") && ps[i].endsWith("}")) {
                values.put(ps[i].substring(1, ps[i].length() - 1), xs[i]);
            } else if (!ps[i].equals(xs[i])) {
                return null;
            }
        }
        return values;
    }

    // ---------------------------------------------------------------- generic actions

    /** Answers a route by its seed entry alone (list, get, add, update, delete, static). */
    public static Reply generic(Request request) {
        JSONObject route = request.route;
        String action = route.getString("action");
        String name = route.getString("collection");
        Map<String, Object> vars = request.vars();
        Object defaultData = null;
        if ("list".equals(action)) {
            List<JSONObject> matched = select(request);
            if (route.getBooleanValue("newestFirst")) {
                java.util.Collections.reverse(matched);
            }
            int total = matched.size();
            int page = 1;
            int size = total;
            JSONObject paging = route.getJSONObject("page");
            if (paging != null) {
                page = toInt(request.param(paging.getString("page")), 1);
                size = toInt(request.param(paging.getString("size")), paging.getIntValue("default"));
                if (page < 1) {
                    page = 1;
                }
            }
            List<JSONObject> items = matched;
            if (size > 0 && paging != null) {
                int from = Math.min((page - 1) * size, total);
                items = new ArrayList<>(matched.subList(from, Math.min(from + size, total)));
            }
            vars.put("items", items);
            vars.put("item", items.isEmpty() ? null : items.get(0));
            vars.put("total", total);
            vars.put("page", page);
            vars.put("size", size);
            vars.put("lastPage", size > 0 ? Math.max(1, (total + size - 1) / size) : 1);
            vars.put("count", items.size());
            defaultData = "${items}";
        } else if ("get".equals(action)) {
            List<JSONObject> matched = select(request);
            vars.put("item", matched.isEmpty() ? null : matched.get(0));
            vars.put("total", matched.size());
            defaultData = "${item}";
        } else if ("add".equals(action)) {
            JSONObject record = new JSONObject(true);
            JSONObject defaults = route.getJSONObject("defaults");
            if (defaults != null) {
                record.putAll((JSONObject) render(defaults, vars));
            }
            copyParams(request, record, null);
            JSONObject set = route.getJSONObject("set");
            if (set != null) {
                record.putAll((JSONObject) render(set, vars));
            }
            JSONObject existing = null;
            JSONArray unique = route.getJSONArray("unique");
            if (unique != null) {
                for (JSONObject r : store.records(name)) {
                    boolean same = true;
                    for (int i = 0; i < unique.size(); i++) {
                        if (!same(r.get(unique.getString(i)), record.get(unique.getString(i)))) {
                            same = false;
                            break;
                        }
                    }
                    if (same) {
                        existing = r;
                        break;
                    }
                }
            }
            if (existing == null) {
                existing = store.add(name, record, route.getString("idField"));
            }
            vars.put("item", existing);
            defaultData = "${item}";
        } else if ("update".equals(action)) {
            List<JSONObject> matched = select(request);
            JSONObject match = route.getJSONObject("match");
            JSONObject set = route.getJSONObject("set");
            JSONObject inc = route.getJSONObject("inc");
            for (JSONObject record : matched) {
                copyParams(request, record, match == null ? null : match.keySet());
                if (set != null) {
                    record.putAll((JSONObject) render(set, vars));
                }
                if (inc != null) {
                    for (String field : inc.keySet()) {
                        double now = toDouble(record.get(field)) + inc.getDoubleValue(field);
                        record.put(field, now == Math.rint(now) ? (Object) (long) now : (Object) now);
                    }
                }
            }
            vars.put("item", matched.isEmpty() ? null : matched.get(0));
            vars.put("total", matched.size());
            defaultData = "${item}";
        } else if ("delete".equals(action)) {
            List<JSONObject> matched = select(request);
            store.records(name).removeAll(matched);
            vars.put("item", matched.isEmpty() ? null : matched.get(0));
            vars.put("total", matched.size());
        } else if ("static".equals(action) && route.containsKey("body")) {
            Reply raw = new Reply();
            raw.code = 200;
            raw.body = route.getString("body").getBytes(StandardCharsets.ISO_8859_1);
            raw.contentType = route.getString("contentType");
            return raw;
        } else if (!"static".equals(action)) {
            return Reply.error(500, "stand-in server: unknown action " + action);
        }
        Object dataTemplate = route.containsKey("data") ? route.get("data") : defaultData;
        Reply reply = Reply.ok(render(dataTemplate, vars));
        JSONObject top = route.getJSONObject("top");
        if (top != null) {
            reply.top.putAll((JSONObject) render(top, vars));
        }
        return reply;
    }

    /** The records of the route's collection that its filter, match and like select. */
    public static List<JSONObject> select(Request request) {
        return select(request, store.records(request.route.getString("collection")));
    }

    /** The records among these that the request's route filter, match, where and like select. */
    public static List<JSONObject> select(Request request, List<JSONObject> records) {
        JSONObject route = request.route;
        JSONObject filter = route.getJSONObject("filter");
        JSONObject match = route.getJSONObject("match");
        JSONObject like = route.getJSONObject("like");
        JSONObject where = route.getJSONObject("where");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : records) {
            boolean ok = true;
            if (filter != null) {
                for (String key : filter.keySet()) {
                    String value = request.param(key);
                    if (value != null && value.length() > 0 && !same(lookup(record, filter.getString(key)), value)) {
                        ok = false;
                    }
                }
            }
            if (match != null) {
                for (String key : match.keySet()) {
                    String value = request.param(key);
                    if (!same(lookup(record, match.getString(key)), value == null ? "" : value)) {
                        ok = false;
                    }
                }
            }
            if (where != null) {
                for (String field : where.keySet()) {
                    if (!same(lookup(record, field), where.get(field))) {
                        ok = false;
                    }
                }
            }
            if (like != null) {
                for (String key : like.keySet()) {
                    String value = request.param(key);
                    if (value == null || value.length() == 0) {
                        continue;
                    }
                    Object fields = like.get(key);
                    List<Object> names = fields instanceof JSONArray ? (JSONArray) fields : java.util.Collections.singletonList(fields);
                    boolean any = false;
                    for (Object field : names) {
                        Object v = lookup(record, String.valueOf(field));
                        if (v != null && String.valueOf(v).contains(value)) {
                            any = true;
                        }
                    }
                    if (!any) {
                        ok = false;
                    }
                }
            }
            if (ok) {
                out.add(record);
            }
        }
        return out;
    }

    /** Puts the request's params into the record, renamed by the route's "fields". */
    private static void copyParams(Request request, JSONObject record, java.util.Set<String> skip) {
        JSONObject route = request.route;
        JSONObject fields = route.getJSONObject("fields");
        JSONArray ignore = route.getJSONArray("ignore");
        List<String> ignored = new ArrayList<>();
        if (ignore != null) {
            for (int i = 0; i < ignore.size(); i++) {
                ignored.add(ignore.getString(i));
            }
        } else {
            ignored.add("access_token");
            ignored.add("token");
        }
        for (Map.Entry<String, Object> e : request.params.entrySet()) {
            String key = e.getKey();
            if (fields != null) {
                if (fields.containsKey(key)) {
                    record.put(fields.getString(key), e.getValue());
                }
            } else if (!ignored.contains(key) && (skip == null || !skip.contains(key))) {
                record.put(key, e.getValue());
            }
        }
    }

    // ---------------------------------------------------------------- templates

    private static final Pattern TOKEN = Pattern.compile("\\$\\{([^}]+)\\}");

    /** The template with its ${name}s replaced from vars. */
    public static Object render(Object template, Map<String, Object> vars) {
        if (template instanceof String) {
            String s = (String) template;
            Matcher m = TOKEN.matcher(s);
            if (m.matches()) {
                return lookup(vars, m.group(1));
            }
            StringBuffer sb = new StringBuffer();
            m.reset();
            while (m.find()) {
                Object v = lookup(vars, m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : String.valueOf(v)));
            }
            m.appendTail(sb);
            return sb.toString();
        }
        if (template instanceof Map) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) template).entrySet()) {
                out.put(String.valueOf(e.getKey()), render(e.getValue(), vars));
            }
            return out;
        }
        if (template instanceof List) {
            JSONArray out = new JSONArray();
            for (Object o : (List<?>) template) {
                out.add(render(o, vars));
            }
            return out;
        }
        return template;
    }

    /** A dotted name ("item.nick") looked up in nested maps. */
    public static Object lookup(Object root, String name) {
        Object v = root;
        for (String part : name.split("\\.")) {
            if (!(v instanceof Map)) {
                return null;
            }
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    static boolean same(Object a, Object b) {
        String x = a == null ? "" : String.valueOf(a);
        String y = b == null ? "" : String.valueOf(b);
        return x.equals(y);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double toDouble(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- request parsing

    private static void parseQuery(String raw, Map<String, Object> params) throws UnsupportedEncodingException {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            putParam(params, key, value);
        }
    }

    /** A repeated name keeps all its values, as a list. */
    @SuppressWarnings("unchecked")
    private static void putParam(Map<String, Object> params, String key, Object value) {
        Object old = params.get(key);
        if (old == null) {
            params.put(key, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).add(value);
        } else {
            JSONArray list = new JSONArray();
            list.add(old);
            list.add(value);
            params.put(key, list);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, Object> params) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
                if (file.find()) {
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                    putParam(params, name.group(1), keep(content, ct.find() ? ct.group(1).trim() : "application/octet-stream"));
                } else {
                    putParam(params, name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** Keeps the bytes as a file of that type, served at /stub/files/ID; returns its URL. */
    static String keep(byte[] content, String type) {
        int id = files.size() + 1;
        files.put(id, content);
        fileTypes.put(id, type);
        return "http://127.0.0.1:" + port + "/stub/files/" + id;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- types

    /** One request: method, path, parameters (query and body; path {names} too), its route. */
    public static class Request {
        public final String method;
        public final String path;
        /** Values are strings, or lists of strings for a repeated name (a JSON body: its values). */
        public final Map<String, Object> params = new LinkedHashMap<>();
        public JSONObject route;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter's (first) value, or null. */
        public String param(String name) {
            if (name == null) {
                return null;
            }
            Object v = params.get(name);
            if (v instanceof List) {
                List<?> list = (List<?>) v;
                return list.isEmpty() ? null : String.valueOf(list.get(0));
            }
            return (String) v;
        }

        Map<String, Object> vars() {
            Map<String, Object> vars = new HashMap<>();
            vars.put("param", params);
            vars.put("now", now());
            return vars;
        }
    }

    /** One answer in the app's envelope. */
    public static class Reply {
        public int code;
        /** Top-level fields: msg, data and any other the route or rule adds. */
        public final JSONObject top = new JSONObject(true);
        /** The HTTP status a rule answers with (204 sends no body). */
        public int status = 200;
        /** A raw answer (a file) instead of the envelope, and its type. */
        public byte[] body;
        public String contentType;

        public static Reply ok(Object data) {
            Reply r = new Reply();
            r.code = 200;
            r.top.put("msg", "成功");
            r.top.put("data", data);
            return r;
        }

        public static Reply error(int code, String msg) {
            Reply r = new Reply();
            r.code = code;
            r.top.put("msg", msg);
            return r;
        }

        public Reply put(String key, Object value) {
            top.put(key, value);
            return this;
        }

        String toJson() {
            JSONObject o = new JSONObject(true);
            o.put("code", code);
            o.putAll(top);
            return JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue,
                    com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    /** The collections of records. */
    public static class Store {
        private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
        private final Map<String, Long> lastIds = new HashMap<>();

        /** The collection's records (a live list; made empty when new). */
        public List<JSONObject> records(String name) {
            List<JSONObject> list = collections.get(name);
            if (list == null) {
                list = new ArrayList<>();
                collections.put(name, list);
            }
            return list;
        }

        public JSONObject add(String name, JSONObject record) {
            return add(name, record, null);
        }

        /** Adds the record, giving it the collection's next number under idField ("id") when it has none. */
        public JSONObject add(String name, JSONObject record, String idField) {
            String field = idField == null ? "id" : idField;
            Object id = record.get(field);
            if (id == null || String.valueOf(id).length() == 0) {
                record.put(field, nextId(name));
            } else {
                try {
                    long n = Long.parseLong(String.valueOf(id));
                    Long last = lastIds.get(name);
                    if (last == null || n > last) {
                        lastIds.put(name, n);
                    }
                } catch (NumberFormatException ignored) {
                    // a non-numeric id leaves the numbering as it is
                }
            }
            records(name).add(record);
            return record;
        }

        public long nextId(String name) {
            Long last = lastIds.get(name);
            long next = last == null ? 1 : last + 1;
            lastIds.put(name, next);
            return next;
        }

        /** The first record whose field equals value, or null. */
        public JSONObject find(String name, String field, Object value) {
            for (JSONObject r : records(name)) {
                if (same(lookup(r, field), value)) {
                    return r;
                }
            }
            return null;
        }
    }
}
