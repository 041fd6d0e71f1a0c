/*
 * Holds one product row, with five price tiers kept as strings that nothing here parses or checks.
 * Setters exist only for code, capacity, kind, price4 and price5. The fields productname, unit,
 * price, price2 and price3 have getters alone, so they get values only through direct field access
 * such as reflection.
 */
package com.obraro.networks.bean;

/**
 * One product row of the unit price list; prices are plain integer text.
 */
public class PriceSelectInfo {
    private String code;
    private String productname;
    private String capacity;
    private String kind;
    private String unit;
    /**
     * Each tier stays null until it is set, so callers that parse a tier as a number must handle
     * null and non-numeric text.
     */
    private String price;
    private String price2;
    private String price3;
    private String price4;
    private String price5;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductname() {
        return productname;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice2() {
        return price2;
    }

    public String getPrice3() {
        return price3;
    }

    public String getPrice4() {
        return price4;
    }

    public void setPrice4(String price4) {
        this.price4 = price4;
    }

    public String getPrice5() {
        return price5;
    }

    public void setPrice5(String price5) {
        this.price5 = price5;
    }
}
