/*
 * Stores eight String values in a mutable object, each written and read through its own getter and
 * setter with no parsing or checks. Every value, including oilliter, oilpay and oilkm, stays as
 * text, so any conversion or arithmetic is left to the caller. A field that was never set reads
 * back as null.
 */
package com.obraro.networks.bean;

public class ControlCarInfo {
    /**
     * oilseq is a String, so ordering two of them with compareTo sorts by characters: "10" comes
     * before "9".
     */
    private String oilseq;
    private String oildate;
    private String oiltypename;
    /**
     * oiltype and oiltypename are separate fields, and setting one never updates the other, so a
     * caller that needs both must set both.
     */
    private String oiltype;
    private String oilliter;
    private String oilpay;
    private String oilkm;
    private String oilmemo;

    public String getOiltypename() {
        return oiltypename;
    }

    public void setOiltypename(String oiltypename) {
        this.oiltypename = oiltypename;
    }

    public String getOilseq() {
        return oilseq;
    }

    public void setOilseq(String oilseq) {
        this.oilseq = oilseq;
    }

    public String getOildate() {
        return oildate;
    }

    public void setOildate(String oildate) {
        this.oildate = oildate;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getOilliter() {
        return oilliter;
    }

    public void setOilliter(String oilliter) {
        this.oilliter = oilliter;
    }

    public String getOilpay() {
        return oilpay;
    }

    public void setOilpay(String oilpay) {
        this.oilpay = oilpay;
    }

    public String getOilkm() {
        return oilkm;
    }

    public void setOilkm(String oilkm) {
        this.oilkm = oilkm;
    }

    public String getOilmemo() {
        return oilmemo;
    }

    public void setOilmemo(String oilmemo) {
        this.oilmemo = oilmemo;
    }
}
