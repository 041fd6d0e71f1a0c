package standin;

import com.google.gson.Gson;

import java.util.Map;

/** One request to the stand-in: {params} of the path, the query string and the body, all decoded as UTF-8. */
public final class Request {

    public final String method;
    public final String path;                    // raw path as sent
    public final Map<String, String> pathParams; // from the {names} of the route template
    public final Map<String, String> query;      // the TR map of the app
    public final String body;                    // "" for every call but the two group-document writes
    private final String today;

    Request(String method, String path, Map<String, String> pathParams, Map<String, String> query, String body,
            String today) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = query;
        this.body = body;
        this.today = today;
    }

    /** A {param} of the path; "" when absent (an empty segment is "" too). */
    public String path(String name) {
        String v = pathParams.get(name);
        return v == null ? "" : v;
    }

    /** A query parameter; "" when absent. */
    public String param(String name) {
        String v = query.get(name);
        return v == null ? "" : v;
    }

    /** A query parameter, or def when it is absent or empty. */
    public String param(String name, String def) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public boolean has(String name) {
        return query.containsKey(name);
    }

    /** The text the two group-document writes send: the JSON string body if there is one, else query bodyData. */
    public String bodyText() {
        String b = body == null ? "" : body.trim();
        if (b.startsWith("\"")) {
            try {
                String s = new Gson().fromJson(b, String.class);
                if (s != null) {
                    return s;
                }
            } catch (RuntimeException e) {
                // not a JSON string after all: fall back to the query
            }
        }
        return param("bodyData");
    }

    /** The server's today, yyyyMMdd. */
    public String today() {
        return today;
    }

    /** [F, T] as yyyyMMdd from workdate1 / workdate2 (6 or 8 digits; missing or empty → today). */
    public String[] period() {
        return StandInServer.period(param("workdate1"), param("workdate2"), today);
    }
}
