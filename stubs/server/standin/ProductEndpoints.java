package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.error;
import static standin.StandInServer.toLong;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/** 상품단가정보: product search (G1 prodSearchList) and one product's prices and stock (G2 prodSearchInfo).
 * Both are plain GETs of thread/ThreadBase*, read with GetJsonString / GetJsonDouble. server.md 2 G1, G2, 6.14. */
final class ProductEndpoints {

    static void register(StandInServer s) {

        // G1: the seller's products whose name or id contains prodTxt, ignoring case; an empty prodTxt gives all.
        // USECLS is the code (0 일반, 1 유흥, 2 공용, 3 할인매장); the row's SELLERCD becomes the path of G2.
        s.route("/smartView2/prodSearchList/{sellercd}", r -> {
            String txt = r.param("prodTxt");
            return answer("prodList", s.query(
                    "SELECT PRODNAME, PRODID, USECLS, SELLERCD FROM products WHERE SELLERCD = ?"
                    + " AND (? = '' OR LOCATE(LOWER(?), LOWER(PRODNAME)) > 0 OR LOCATE(LOWER(?), LOWER(PRODID)) > 0)"
                    + " ORDER BY PRODID", r.path("sellercd"), txt, txt, txt));
        });

        // G2: prices for one box (unitType BOX, k = BONUNIT bottles) or one bottle (BON, k = 1) at the price of the
        // usage useCls, the deposits, the markup of the sales over the purchase price, and the stock today.
        s.route("/smartView2/prodSearchInfo/{sellercd}", r -> {
            Map<String, Object> p = s.queryOne(
                    "SELECT p.*, b.DEPOSIT AS BOTTLE_DEPOSIT, c.DEPOSIT AS CRATE_DEPOSIT, p.OPEN_STOCK"
                    + " + (SELECT COALESCE(SUM(i.QTY), 0) FROM purchases i WHERE i.SELLERCD = p.SELLERCD"
                    + "    AND i.PRODID = p.PRODID AND i.WORKDATE <= ?)"
                    + " - (SELECT COALESCE(SUM(x.QTY), 0) FROM sales x WHERE x.SELLERCD = p.SELLERCD"
                    + "    AND x.PRODID = p.PRODID AND x.WORKDATE <= ?) AS STOCK"
                    + " FROM products p"
                    + " LEFT JOIN bottles b ON b.SELLERCD = p.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
                    + " LEFT JOIN bottles c ON c.SELLERCD = p.SELLERCD AND c.BOTTLEID = p.CRATEID"
                    + " WHERE p.SELLERCD = ? AND p.PRODID = ?",
                    r.today(), r.today(), r.path("sellercd"), r.param("prodId"));
            if (p == null) {
                return error("404", "상품 정보가 없습니다");
            }
            long stock = toLong(p.get("STOCK"));
            if ("Y".equals(r.param("stockYn")) && stock <= 0) {
                return error("404", "재고가 없는 상품입니다.");
            }
            boolean box = "BOX".equals(r.param("unitType"));
            long unit = Math.max(1, toLong(p.get("BONUNIT")));
            long k = box ? unit : 1;
            long crate = toLong(p.get("CRATE_DEPOSIT"));
            long sup = toLong(p.get("1".equals(r.param("useCls")) ? "PRICE1" : "PRICE0")) * k;
            long buySup = toLong(p.get("BUYPRICE")) * k;
            double margin = buySup == 0 ? 0 : BigDecimal.valueOf((sup - buySup) * 100.0 / buySup)
                    .setScale(1, RoundingMode.HALF_UP).doubleValue();
            return answer("prodInfo", StandInServer.map(
                    "SUP", sup, "VAT", Math.round(sup / 10.0),
                    "BUYSUP", buySup, "BUYVAT", Math.round(buySup / 10.0),
                    "YONGBO", box ? crate : Math.round((double) crate / unit),
                    "GONGBO", toLong(p.get("BOTTLE_DEPOSIT")) * k,
                    "MARGIN", margin,
                    "NOWBOX", Math.floorDiv(stock, unit), "NOWBON", Math.floorMod(stock, unit), "BONUNIT", unit,
                    "VOL", p.get("VOL") + "" + p.get("VOLCLS"), "STARTDATE", p.get("STARTDATE")));
        });
    }
}
