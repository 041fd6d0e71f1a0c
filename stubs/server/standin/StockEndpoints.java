package standin;

import static standin.StandInServer.addDays;
import static standin.StandInServer.answer;
import static standin.StandInServer.dash;
import static standin.StandInServer.error;
import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.monthStart;
import static standin.StandInServer.signed;
import static standin.StandInServer.toLong;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock screens: 재고현황 (E37 E38), 매입처별 상품재고 (E39 E40 E41), 창고대비 전산재고 (E42) and 공병재고 (E43 E44).
 * server.md 2 E37-E44, 6.13. Every figure comes from the opening stock and the movement rows of one window.
 */
final class StockEndpoints {

    /** Per product over [F, T]: stock before F (Y), purchases (IPQ), returns (RETQ, negative sales lines),
     * sales (OUTQ, positive lines), and the warehouse log: stock before F (WY), WIP and WCHUL in the window. */
    private static final String PRODUCT_MOVES = "SELECT p.PRODID, p.PRODNAME, p.PRODTYPE, t.NAME AS TYPENAME,"
            + " p.MAKERID, m.MAKERNAME, p.VOL, u.NAME AS USECLS, p.BONUNIT, p.BUYPRICE, p.PRODSTOCK,"
            + " p.OPEN_STOCK + COALESCE((SELECT SUM(i.QTY) FROM purchases i WHERE i.SELLERCD = p.SELLERCD AND i.PRODID = p.PRODID AND i.WORKDATE < ?), 0)"
            + " - COALESCE((SELECT SUM(s.QTY) FROM sales s WHERE s.SELLERCD = p.SELLERCD AND s.PRODID = p.PRODID AND s.WORKDATE < ?), 0) AS Y,"
            + " COALESCE((SELECT SUM(i.QTY) FROM purchases i WHERE i.SELLERCD = p.SELLERCD AND i.PRODID = p.PRODID AND i.WORKDATE BETWEEN ? AND ?), 0) AS IPQ,"
            + " COALESCE((SELECT SUM(-s.QTY) FROM sales s WHERE s.SELLERCD = p.SELLERCD AND s.PRODID = p.PRODID AND s.QTY < 0 AND s.WORKDATE BETWEEN ? AND ?), 0) AS RETQ,"
            + " COALESCE((SELECT SUM(s.QTY) FROM sales s WHERE s.SELLERCD = p.SELLERCD AND s.PRODID = p.PRODID AND s.QTY > 0 AND s.WORKDATE BETWEEN ? AND ?), 0) AS OUTQ,"
            + " p.OPEN_W + COALESCE((SELECT SUM(w.IP - w.CHUL) FROM warehouseLog w WHERE w.SELLERCD = p.SELLERCD AND w.ITEMID = p.PRODID AND w.WORKDATE < ?), 0) AS WY,"
            + " COALESCE((SELECT SUM(w.IP) FROM warehouseLog w WHERE w.SELLERCD = p.SELLERCD AND w.ITEMID = p.PRODID AND w.WORKDATE BETWEEN ? AND ?), 0) AS WIP,"
            + " COALESCE((SELECT SUM(w.CHUL) FROM warehouseLog w WHERE w.SELLERCD = p.SELLERCD AND w.ITEMID = p.PRODID AND w.WORKDATE BETWEEN ? AND ?), 0) AS WCHUL"
            + " FROM products p JOIN prodTypes t ON t.PRODTYPE = p.PRODTYPE JOIN useCls u ON u.USECLS = p.USECLS"
            + " JOIN makers m ON m.SELLERCD = p.SELLERCD AND m.MAKERID = p.MAKERID"
            + " WHERE p.SELLERCD = ? ORDER BY p.PRODTYPE, p.MAKERID, p.PRODID";

    /** Per bottle item over [F, T]: system count before F (JY), collected (HOI) and returned (BAN) in the window,
     * and the warehouse log as for products. */
    private static final String BOTTLE_MOVES = "SELECT b.BOTTLEID AS PRODID, b.PRODNAME, b.VOL, u.NAME AS USECLS, b.BONUNIT,"
            + " b.OPEN_J + COALESCE((SELECT SUM(CASE WHEN e.DIR = 'HOI' THEN e.QTY ELSE -e.QTY END) FROM empties e WHERE e.SELLERCD = b.SELLERCD AND e.BOTTLEID = b.BOTTLEID AND e.WORKDATE < ?), 0) AS JY,"
            + " COALESCE((SELECT SUM(e.QTY) FROM empties e WHERE e.SELLERCD = b.SELLERCD AND e.BOTTLEID = b.BOTTLEID AND e.DIR = 'HOI' AND e.WORKDATE BETWEEN ? AND ?), 0) AS JIP,"
            + " COALESCE((SELECT SUM(e.QTY) FROM empties e WHERE e.SELLERCD = b.SELLERCD AND e.BOTTLEID = b.BOTTLEID AND e.DIR = 'BAN' AND e.WORKDATE BETWEEN ? AND ?), 0) AS JCHUL,"
            + " b.OPEN_W + COALESCE((SELECT SUM(w.IP - w.CHUL) FROM warehouseLog w WHERE w.SELLERCD = b.SELLERCD AND w.ITEMID = b.BOTTLEID AND w.WORKDATE < ?), 0) AS WY,"
            + " COALESCE((SELECT SUM(w.IP) FROM warehouseLog w WHERE w.SELLERCD = b.SELLERCD AND w.ITEMID = b.BOTTLEID AND w.WORKDATE BETWEEN ? AND ?), 0) AS WIP,"
            + " COALESCE((SELECT SUM(w.CHUL) FROM warehouseLog w WHERE w.SELLERCD = b.SELLERCD AND w.ITEMID = b.BOTTLEID AND w.WORKDATE BETWEEN ? AND ?), 0) AS WCHUL"
            + " FROM bottles b JOIN useCls u ON u.USECLS = b.USECLS WHERE b.SELLERCD = ? ORDER BY b.BOTTLEID";

    static void register(StandInServer s) {

        // E37: current stock (at today R) of the seller's products of one type (condi2_prod, 0 = all); the
        // target stock is PRODSTOCK, or the sales of the last 30 days scaled to condi3_day days.
        s.route("/smartView2/liquorInventory/{sellercd}", r -> {
            String today = r.today();
            String type = r.param("condi2_prod", "0");
            long days = toLong(r.param("condi3_day", "0"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : products(s, r.path("sellercd"), addDays(today, -29), today)) {
                long stock = stockAtEnd(p);
                if (!"0".equals(type) && !type.equals(p.get("PRODTYPE")) || "b".equals(r.param("condi4_status")) && stock == 0) {
                    continue;
                }
                long target = days > 0 ? (long) Math.ceil(sold(p) * days / 30.0) : toLong(p.get("PRODSTOCK"));
                Map<String, Object> row = head(p);
                row.put("INVENTORY", fmt(stock));
                row.put("PRODSTOCK", fmt(target));
                row.put("ADDCNT", signed(stock - target));
                row.put("PRODTYPE", p.get("PRODTYPE"));
                row.put("STOCK", stock);
                rows.add(row);
            }
            rows.sort("N".equals(r.param("condi1_order"))
                    ? Comparator.comparing((Map<String, Object> m) -> (String) m.get("PRODTYPE"))
                            .thenComparing(m -> (String) m.get("PRODNAME"))
                    : Comparator.comparing((Map<String, Object> m) -> -toLong(m.get("STOCK")))
                            .thenComparing(m -> (String) m.get("PRODNAME")));
            rows.forEach(m -> {
                m.remove("PRODTYPE");
                m.remove("STOCK");
            });
            return answer("list", rows);
        });

        // E38: one product now: stock at R against PRODSTOCK, this month's and today's movements; TERM echoes
        // the range asked.
        s.route("/smartView2/liquorInventory/{sellercd}/{prodid}", r -> {
            String today = r.today();
            Map<String, Object> month = product(products(s, r.path("sellercd"), monthStart(today), today), r.path("prodid"));
            Map<String, Object> day = product(products(s, r.path("sellercd"), today, today), r.path("prodid"));
            if (month == null) {
                return error("404", "상품 정보가 없습니다");
            }
            long stock = stockAtEnd(month);
            long diff = stock - toLong(month.get("PRODSTOCK"));
            String[] period = r.period();
            Map<String, Object> data = head(month);
            data.remove("PRODID");
            data.putAll(map("INVENTORY", fmt(stock), "PRODSTOCK", fmt(month.get("PRODSTOCK")), "ADDCNT", signed(diff),
                    "STATUS", diff > 0 ? "과잉" : diff < 0 ? "부족" : "적정",
                    "M_IP", fmt(month.get("IPQ")), "M_CHUL", fmt(sold(month)),
                    "D_IP", fmt(day.get("IPQ")), "D_CHUL", fmt(sold(day)),
                    "TERM", dash(period[0]) + " ~ " + dash(period[1])));
            return answer("data1map", data);
        });

        // E39: the period's movements summed by product type.
        s.route("/smartView2/creditGoodsInventory/{sellercd}", r -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> p : products(s, r.path("sellercd"), r.period()[0], r.period()[1])) {
                add(groups.computeIfAbsent(p.get("PRODTYPE"),
                        k -> map("PRODTYPE", k, "PRODNAME", p.get("TYPENAME"))), p);
            }
            return answer("list", formatted(groups));
        });

        // E40: the period's movements of one product type, summed by supplier.
        s.route("/smartView2/creditGoodsInventory/{sellercd}/{prodtype}", r -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> p : products(s, r.path("sellercd"), r.period()[0], r.period()[1])) {
                if (r.path("prodtype").equals(p.get("PRODTYPE"))) {
                    add(groups.computeIfAbsent(p.get("MAKERID"),
                            k -> map("MAKERID", k, "MAKERNAME", p.get("MAKERNAME"))), p);
                }
            }
            return answer("list", formatted(groups));
        });

        // E41: the period's movements of each product of one type and supplier.
        s.route("/smartView2/creditGoodsInventory/{sellercd}/{prodtype}/{makerid}", r -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> p : products(s, r.path("sellercd"), r.period()[0], r.period()[1])) {
                if (r.path("prodtype").equals(p.get("PRODTYPE")) && r.path("makerid").equals(p.get("MAKERID"))) {
                    add(groups.computeIfAbsent(p.get("PRODID"), k -> head(p)), p);
                }
            }
            return answer("list", formatted(groups));
        });

        // E42: per product, the warehouse log (W) against the system stock (J) over the period; returns count
        // as incoming on both sides, as the warehouse takes them in.
        s.route("/smartView2/warehouseCompare/{sellercd}", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : products(s, r.path("sellercd"), r.period()[0], r.period()[1])) {
                rows.add(compare(head(p), toLong(p.get("Y")), toLong(p.get("IPQ")) + toLong(p.get("RETQ")),
                        toLong(p.get("OUTQ")), p));
            }
            rows.sort(Comparator.comparing(m -> (String) m.get("PRODID")));
            return answer("list", rows);
        });

        // E43: per bottle item, the warehouse log against the system count (collected in, returned out).
        s.route("/smartView2/emptyBottleInventory/{sellercd}", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : bottles(s, r.path("sellercd"), r.period())) {
                rows.add(compare(head(b), toLong(b.get("JY")), toLong(b.get("JIP")), toLong(b.get("JCHUL")), b));
            }
            return answer("list", rows);
        });

        // E44: one bottle item's system count over the period, as a one-row list.
        s.route("/smartView2/emptyBottleInventory/{sellercd}/{prodid}", r -> {
            Map<String, Object> b = product(bottles(s, r.path("sellercd"), r.period()), r.path("prodid"));
            if (b == null) {
                return error("404", "상품 정보가 없습니다");
            }
            Map<String, Object> row = compare(head(b), toLong(b.get("JY")), toLong(b.get("JIP")), toLong(b.get("JCHUL")), b);
            row.keySet().removeIf(k -> k.startsWith("W_") || k.startsWith("GAP_") || k.equals("PRODID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row);
            return answer("list", rows);
        });
    }

    private static List<Map<String, Object>> products(StandInServer s, String seller, String from, String to)
            throws Exception {
        return s.query(PRODUCT_MOVES, from, from, from, to, from, to, from, to, from, from, to, from, to, seller);
    }

    private static List<Map<String, Object>> bottles(StandInServer s, String seller, String[] period) throws Exception {
        String from = period[0];
        String to = period[1];
        return s.query(BOTTLE_MOVES, from, from, to, from, to, from, from, to, from, to, seller);
    }

    private static Map<String, Object> product(List<Map<String, Object>> rows, String id) {
        return rows.stream().filter(m -> id.equals(m.get("PRODID"))).findFirst().orElse(null);
    }

    /** PRODID, PRODNAME, VOL, USECLS (label) and BONUNIT of a product or bottle row. */
    private static Map<String, Object> head(Map<String, Object> p) {
        return map("PRODID", p.get("PRODID"), "PRODNAME", p.get("PRODNAME"), "VOL", p.get("VOL"),
                "USECLS", p.get("USECLS"), "BONUNIT", String.valueOf(p.get("BONUNIT")));
    }

    /** Net sales of the window: sold lines less returns. */
    private static long sold(Map<String, Object> p) {
        return toLong(p.get("OUTQ")) - toLong(p.get("RETQ"));
    }

    /** Stock at the end of the window: Y + purchases + returns − sales. */
    private static long stockAtEnd(Map<String, Object> p) {
        return toLong(p.get("Y")) + toLong(p.get("IPQ")) - sold(p);
    }

    /** Adds one product's period figures (quantities, and costs at its BUYPRICE) to a group's sums. */
    private static void add(Map<String, Object> group, Map<String, Object> p) {
        long cost = toLong(p.get("BUYPRICE"));
        long[] q = {toLong(p.get("Y")), toLong(p.get("IPQ")), sold(p), stockAtEnd(p)};
        String[] keys = {"Y_INVENTORY", "IP", "CHUL", "T_INVENTORY", "Y_COST", "IP_COST", "CHUL_COST", "T_COST"};
        for (int i = 0; i < keys.length; i++) {
            group.merge(keys[i], q[i % 4] * (i < 4 ? 1 : cost), (a, b) -> toLong(a) + toLong(b));
        }
    }

    /** The groups as rows, every sum formatted "#,##0". */
    private static List<Map<String, Object>> formatted(Map<Object, Map<String, Object>> groups) {
        List<Map<String, Object>> rows = new ArrayList<>(groups.values());
        for (Map<String, Object> row : rows) {
            row.replaceAll((k, v) -> v instanceof Long ? fmt(v) : v);
        }
        return rows;
    }

    /** W (warehouse log), J (system) and GAP = W − J for before, in, out and after the period. */
    private static Map<String, Object> compare(Map<String, Object> row, long jy, long jip, long jchul,
            Map<String, Object> w) {
        long[] j = {jy, jip, jchul, jy + jip - jchul};
        long wy = toLong(w.get("WY"));
        long[] ws = {wy, toLong(w.get("WIP")), toLong(w.get("WCHUL")), wy + toLong(w.get("WIP")) - toLong(w.get("WCHUL"))};
        String[] keys = {"Y_INVENTORY", "IP", "CHUL", "INVENTORY"};
        for (int i = 0; i < 4; i++) {
            row.put("W_" + keys[i], fmt(ws[i]));
            row.put("J_" + keys[i], fmt(j[i]));
            row.put("GAP_" + keys[i], fmt(ws[i] - j[i]));
        }
        return row;
    }
}
