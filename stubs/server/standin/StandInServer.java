/*
 * StandInServer: a stand-in for the app's backend server (the "smartView2" API behind RequestService and the two
 * product GETs), which can't be had here. It is a small HTTP server on 127.0.0.1 over an in-memory H2 database
 * that standin.sql creates and fills at every start. It stores no answers: each answer is computed from its tables
 * and the request, and the write endpoints change the tables, so later reads show the change.
 * What each endpoint must answer is in the shared spec, spec/server.md.
 *
 * Start: StandInServer.start(0) in a test (a free port; getPort() tells which), or main() from the command line.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.util.ScriptReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    /** One endpoint: computes the JSON object of the answer (code, msg and the keys the callers read). */
    public interface Endpoint {
        Map<String, Object> handle(Request req) throws Exception;
    }

    private static final AtomicInteger DB_COUNT = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;   // yyyyMMdd

    private final List<String[]> templates = new ArrayList<>();
    private final List<Endpoint> endpoints = new ArrayList<>();
    private final Connection db;
    private HttpServer http;
    private ExecutorService pool;

    private StandInServer() throws Exception {
        String url = "jdbc:h2:mem:standin" + DB_COUNT.incrementAndGet() + "_" + System.nanoTime();
        db = new org.h2.Driver().connect(url, new Properties());
        runScript(readSeed());

        // The endpoint groups, one file per screen family. Add one line for each new group.
        LoginEndpoints.register(this);
        ScheduleEndpoints.register(this);
        ShopEndpoints.register(this);
        AnalysisEndpoints.register(this);
        WorkMarkEndpoints.register(this);
        StockEndpoints.register(this);
        BondEndpoints.register(this);
        ProductEndpoints.register(this);
        OilEndpoints.register(this);
        LedgerEndpoints.register(this);
        GroupDocEndpoints.register(this);
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts a stand-in with a fresh database on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) throws Exception {
        StandInServer server = new StandInServer();
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/", server::exchange);
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            db.close();
        } catch (Exception e) {
            // the in-memory database goes with the connection anyway
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = start(port);
        System.out.println("StandInServer: http://127.0.0.1:" + server.getPort());
    }

    // ------------------------------------------------------------------ routing

    /**
     * Adds an endpoint. The template is a path like "/smartView2/auth/app/{phoneNo}/{appVer}"; the method of the
     * request does not matter. A request matches when it has as many segments and every literal segment is equal;
     * when several match, the one with a literal segment where the other has a {param} wins (left to right), and of
     * two with the same template the one added last (a test may replace an answer this way).
     */
    public void route(String template, Endpoint endpoint) {
        templates.add(segments(template));
        endpoints.add(endpoint);
    }

    private void exchange(HttpExchange ex) {
        Map<String, Object> answer;
        String path = ex.getRequestURI().getRawPath();
        try {
            String[] segs = segments(path);
            for (int i = 0; i < segs.length; i++) {
                segs[i] = decode(segs[i]);
            }
            int best = -1;
            String bestRank = null;
            for (int i = 0; i < templates.size(); i++) {
                String rank = rank(templates.get(i), segs);
                if (rank != null && (bestRank == null || rank.compareTo(bestRank) >= 0)) {
                    best = i;
                    bestRank = rank;
                }
            }
            if (best < 0) {
                answer = error("404", "없는 경로입니다: " + path);
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                String[] t = templates.get(best);
                for (int i = 0; i < t.length; i++) {
                    if (t[i].startsWith("{")) {
                        params.put(t[i].substring(1, t[i].length() - 1), segs[i]);
                    }
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (this) {
                    Request req = new Request(ex.getRequestMethod(), path, params,
                            parseQuery(ex.getRequestURI().getRawQuery()), body, today());
                    answer = endpoints.get(best).handle(req);
                }
                if (answer == null) {
                    answer = error("500", "응답이 없습니다");
                }
                answer.putIfAbsent("code", "200");
                answer.putIfAbsent("msg", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = error("500", String.valueOf(e));
        }
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("standin: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + answer.get("code"));
        }
        try {
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (java.io.IOException e) {
            // the app went away before the answer was written, e.g. at the end of a test
        } finally {
            ex.close();
        }
    }

    /** "1" for each literal segment and "0" for each {param}, or null when the template does not match. */
    private static String rank(String[] template, String[] segs) {
        if (template.length != segs.length) {
            return null;
        }
        StringBuilder rank = new StringBuilder();
        for (int i = 0; i < template.length; i++) {
            if (template[i].startsWith("{")) {
                rank.append('0');
            } else if (template[i].equals(segs[i])) {
                rank.append('1');
            } else {
                return null;
            }
        }
        return rank.toString();
    }

    /** "/a//b/" → ["a", "", "b", ""]: empty segments are values too. */
    private static String[] segments(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.split("/", -1);
    }

    /** Query string → map, each name and value form-decoded as UTF-8: '+' is a space (OkHttp sends '+' as %2B). */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name.replace('+', ' ')), decode(value.replace('+', ' ')));
        }
        return query;
    }

    /** Percent-decoding as UTF-8; a '%' without two hex digits and a '+' are kept as they are. */
    static String decode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ database

    /** Runs a SELECT; one map per row, keyed by column LABEL, in column order. Values are bound to the '?'s. */
    public synchronized List<Map<String, Object>> query(String sql, Object... params) throws Exception {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            bind(st, params);
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                List<Map<String, Object>> rows = new ArrayList<>();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
                return rows;
            }
        }
    }

    /** Runs an INSERT, UPDATE or DELETE; returns the number of rows changed. */
    public synchronized int update(String sql, Object... params) throws Exception {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            bind(st, params);
            return st.executeUpdate();
        }
    }

    /** The first row, or null when there is none. */
    public Map<String, Object> queryOne(String sql, Object... params) throws Exception {
        List<Map<String, Object>> rows = query(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first column of the first row as a number; 0 when there is no row or it is NULL. */
    public long queryLong(String sql, Object... params) throws Exception {
        Map<String, Object> row = queryOne(sql, params);
        return row == null ? 0 : toLong(row.values().iterator().next());
    }

    /** The first column of the first row as text; "" when there is no row or it is NULL. */
    public String queryString(String sql, Object... params) throws Exception {
        Map<String, Object> row = queryOne(sql, params);
        Object v = row == null ? null : row.values().iterator().next();
        return v == null ? "" : String.valueOf(v);
    }

    /** The server's "today" as yyyyMMdd (table meta, set to the real date when the seed is loaded). */
    public String today() throws Exception {
        String t = queryString("SELECT TODAY FROM meta");
        return t.isEmpty() ? LocalDate.now().format(YMD) : t;
    }

    private static void bind(PreparedStatement st, Object[] params) throws Exception {
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i]);
        }
    }

    /** standin.sql from the classpath (the pom adds stubs/server/**.sql to the test resources), else from disk. */
    private static String readSeed() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin.sql")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Path file = Paths.get("stubs", "server", "standin.sql");
        if (!Files.exists(file)) {
            throw new IllegalStateException("standin.sql is neither on the classpath nor at " + file.toAbsolutePath());
        }
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private void runScript(String script) throws Exception {
        ScriptReader statements = new ScriptReader(new StringReader(script));
        try (Statement st = db.createStatement()) {
            String sql;
            while ((sql = statements.readStatement()) != null) {
                if (sql.trim().isEmpty()) {
                    continue;
                }
                try {
                    st.execute(sql);
                } catch (Exception e) {
                    throw new IllegalStateException("standin.sql failed at: " + sql.trim(), e);
                }
            }
        }
    }

    // ------------------------------------------------------------------ answers

    /** A new answer {"code":"200","msg":""}; endpoints put their keys into it. */
    public static Map<String, Object> ok() {
        return ok("");
    }

    public static Map<String, Object> ok(String msg) {
        return error("200", msg);
    }

    /** A "200" answer that carries one value under the given key. */
    public static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> out = ok();
        out.put(key, value);
        return out;
    }

    /** An answer with another code, e.g. error("404", "업소 정보가 없습니다"); HTTP status is 200 all the same. */
    public static Map<String, Object> error(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** A map from key, value pairs in order: map("CASH", fmt(total), "MEMO", ""). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    // ------------------------------------------------------------------ formats (server.md 6.0)

    /** A number from a column value (Integer, Long, BigDecimal, numeric text); null and "" give 0. */
    public static long toLong(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return Math.round(((Number) v).doubleValue());
        }
        String s = v.toString().replace(",", "").trim();
        return s.isEmpty() ? 0 : Math.round(Double.parseDouble(s));
    }

    /** "#,##0" with a leading '-': 1234500 → "1,234,500", -3000 → "-3,000", 0 or null → "0". */
    public static String fmt(Object n) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return f.format(toLong(n));
    }

    /** part / whole · 100 with one decimal, "12.3"; a zero whole gives "0.0". */
    public static String pct(Object part, Object whole) {
        double w = v(whole);
        if (w == 0) {
            return "0.0";
        }
        return BigDecimal.valueOf(v(part) * 100 / w).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** "+12", "-3" or "0", no separators (ADDCNT). */
    public static String signed(Object n) {
        long x = toLong(n);
        return x > 0 ? "+" + x : String.valueOf(x);
    }

    /** yyyyMMdd → yyyy-MM-dd, yyyyMM → yyyy-MM; null or "" → "". */
    public static String dash(String d) {
        if (d == null || d.isEmpty()) {
            return "";
        }
        if (d.length() == 8) {
            return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
        }
        if (d.length() == 6) {
            return d.substring(0, 4) + "-" + d.substring(4);
        }
        return d;
    }

    /** Phone numbers compared by login: digits only, a leading 82 becomes 0 (server.md 6.1). */
    public static String norm(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.startsWith("82") ? "0" + digits.substring(2) : digits;
    }

    private static double v(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return o == null || o.toString().trim().isEmpty() ? 0 : Double.parseDouble(o.toString().replace(",", ""));
    }

    // ------------------------------------------------------------------ dates (server.md 0.3, 6.0)

    /**
     * The period [F, T] as yyyyMMdd from workdate1 / workdate2: 8 digits as given; 6 digits (yyyyMM) mean the
     * first day of that month for F and the last day for T; anything else (missing, empty) means today.
     */
    public static String[] period(String workdate1, String workdate2, String today) {
        return new String[] {day(workdate1, today, false), day(workdate2, today, true)};
    }

    private static String day(String w, String today, boolean end) {
        if (w != null && w.matches("\\d{8}")) {
            return w;
        }
        if (w != null && w.matches("\\d{6}")) {
            return end ? monthEnd(w) : w + "01";
        }
        return today;
    }

    /** yyyyMMdd plus n days (n may be negative): addDays(F, -1) is "F−1". */
    public static String addDays(String yyyymmdd, int n) {
        return LocalDate.parse(yyyymmdd, YMD).plusDays(n).format(YMD);
    }

    /** First day of the month of a yyyyMM or yyyyMMdd value, as yyyyMMdd. */
    public static String monthStart(String d) {
        return d.substring(0, 6) + "01";
    }

    /** Last day of the month of a yyyyMM or yyyyMMdd value, as yyyyMMdd. */
    public static String monthEnd(String d) {
        YearMonth m = YearMonth.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)));
        return m.atEndOfMonth().format(YMD);
    }

    /** Every yyyyMM from the month of `from` to the month of `to`, ascending (yyyyMM or yyyyMMdd inputs). */
    public static List<String> months(String from, String to) {
        List<String> months = new ArrayList<>();
        YearMonth m = YearMonth.of(Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(4, 6)));
        YearMonth last = YearMonth.of(Integer.parseInt(to.substring(0, 4)), Integer.parseInt(to.substring(4, 6)));
        for (; !m.isAfter(last); m = m.plusMonths(1)) {
            months.add(String.format("%04d%02d", m.getYear(), m.getMonthValue()));
        }
        return months;
    }
}
