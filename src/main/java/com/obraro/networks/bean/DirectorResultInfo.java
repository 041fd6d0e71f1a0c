/*
 * Gathers many values in one mutable object. Single values are stored through setters, and seven
 * lists, three prod lists and four sup lists, grow through add methods that only append. Callers
 * fill the bean first and read it afterwards. The list getters hand out the backing lists
 * themselves, so every holder of a reference shares one state. No method computes, converts or
 * cross-checks anything, so totals, counts and list lengths agree only if the caller keeps them in
 * step.
 */
package com.obraro.networks.bean;

import java.util.ArrayList;

/**
 * Result bean that mixes single string totals with parallel lists; every value but the month's
 * dataYN flag is a String and none is parsed or checked here.
 */
public class DirectorResultInfo {
    /**
     * These nine values share one declaration but are independent fields, and each stays null
     * until its own setter runs.
     */
    private String chul_total, credit_total, ip_total, hoi_gong, hoi_bo, hoi_stong, hoi_fee, hoi_co2, hoi_yong;
    private String bond;
    private String lastdate;
    private String lastcollect;
    private String balance;

    /**
     * Each list is created when the object is built, so its getter never returns null, and a list
     * that was never filled is simply empty.
     */
    private ArrayList<String> prodNameList = new ArrayList<String>();
    private ArrayList<String> prodCntList = new ArrayList<String>();
    private ArrayList<String> prodTotalList = new ArrayList<String>();

    /**
     * Nothing here keeps these four lists the same length. A reader that pairs them by index
     * relies on the caller making one add call to each per row: three addSupName calls with only
     * two addSupDate calls leave the third name without a date.
     */
    private ArrayList<String> supDateList = new ArrayList<String>();
    private ArrayList<String> supNameList = new ArrayList<String>();
    private ArrayList<String> supCntList = new ArrayList<String>();
    private ArrayList<String> supPriceList = new ArrayList<String>();

    private String debtlastdate;
    private String debt;

    private String expireprice;
    /**
     * ip_cost and the cost field declared below are separate values with their own accessors, and
     * writing one leaves the other as it was.
     */
    private String ip_cost, prodname, cnt, total_ip, ip_gongbo, ip_yongbo, ip_vat, ip_sup, total_ip_cnt;
    private String gongbo, gongfee, gongtotal, yongbo, yongfee, yongtotal, cost;
    /**
     * These single values are distinct from the lists that the add methods fill, even where a
     * parameter name matches one of these fields.
     */
    private String workdate, jiprodclsname, price, prodcnt;
    /**
     * dcnt and scnt are stored text and are never derived from list sizes, so they can differ from
     * getSupCntList().size() unless the caller keeps them aligned.
     */
    private String dcnt, scnt, strMonths;
    /**
     * dataYN is the only primitive field, so it reads false rather than null before setDataYN is
     * called.
     */
    private boolean dataYN;

    /**
     * Returns the live list rather than a copy, so a caller's add or clear changes what every
     * later reader of this bean sees.
     */
    public ArrayList<String> getSupNameList() {
        return supNameList;
    }

    /**
     * Calling it twice adds two entries and never replaces the first.
     */
    public void addSupName(String jiprodclsname) {
        // Writes only to supNameList. The jiprodclsname field shares the parameter's name but
        // stays untouched, so getJiprodclsname does not reflect this call.
        this.supNameList.add(jiprodclsname);
    }

    public ArrayList<String> getSupPriceList() {
        return supPriceList;
    }

    public void addSupPrice(String price) {
        // Appends to supPriceList only, and the value returned by getPrice stays the same.
        this.supPriceList.add(price);
    }

    public ArrayList<String> getSupCntList() {
        return supCntList;
    }

    public void addSupCnt(String cnt) {
        // Appends to supCntList, while the single cnt value read by getCnt is kept separately.
        this.supCntList.add(cnt);
    }

    public ArrayList<String> getSupDateList() {
        return supDateList;
    }

    /**
     * Appends rather than replaces, the same as the other add methods.
     */
    public void addSupDate(String workdate) {
        // Changes only supDateList, and the workdate field keeps whatever setWorkdate stored.
        this.supDateList.add(workdate);
    }

    public void addProdName(String prodname) {
        // Appends to prodNameList and leaves the prodname field read by getProdname unchanged.
        this.prodNameList.add(prodname);
    }

    public ArrayList<String> getProdNameList() {
        return prodNameList;
    }

    public void addProdCnt(String prodcnt) {
        // Adds to prodCntList without changing the prodcnt field.
        this.prodCntList.add(prodcnt);
    }

    public ArrayList<String> getProdCntList() {
        return prodCntList;
    }

    /**
     * Appends to prodTotalList and never sets the chul_total field: after addProdTotal("500"),
     * getChul_total still returns its earlier value or null.
     */
    public void addProdTotal(String chul_total) {
        this.prodTotalList.add(chul_total);
    }

    /**
     * Like the other list getters, this hands back the backing list itself.
     */
    public ArrayList<String> getProdTotalList() {
        return prodTotalList;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getYongbo() {
        return yongbo;
    }

    public void setYongbo(String yongbo) {
        this.yongbo = yongbo;
    }

    public String getYongfee() {
        return yongfee;
    }

    public void setYongfee(String yongfee) {
        this.yongfee = yongfee;
    }

    public String getYongtotal() {
        return yongtotal;
    }

    public void setYongtotal(String yongtotal) {
        this.yongtotal = yongtotal;
    }

    public String getGongbo() {
        return gongbo;
    }

    public void setGongbo(String gongbo) {
        this.gongbo = gongbo;
    }

    public String getGongfee() {
        return gongfee;
    }

    public void setGongfee(String gongfee) {
        this.gongfee = gongfee;
    }

    public String getGongtotal() {
        return gongtotal;
    }

    public void setGongtotal(String gongtotal) {
        this.gongtotal = gongtotal;
    }

    public String getTotal_ip_cnt() {
        return total_ip_cnt;
    }

    public void setTotal_ip_cnt(String total_ip_cnt) {
        this.total_ip_cnt = total_ip_cnt;
    }

    public String getIp_sup() {
        return ip_sup;
    }

    public void setIp_sup(String ip_sup) {
        this.ip_sup = ip_sup;
    }

    public String getIp_vat() {
        return ip_vat;
    }

    public void setIp_vat(String ip_vat) {
        this.ip_vat = ip_vat;
    }

    public String getIp_yongbo() {
        return ip_yongbo;
    }

    public void setIp_yongbo(String ip_yongbo) {
        this.ip_yongbo = ip_yongbo;
    }

    public String getIp_gongbo() {
        return ip_gongbo;
    }

    public void setIp_gongbo(String ip_gongbo) {
        this.ip_gongbo = ip_gongbo;
    }

    public String getTotal_ip() {
        return total_ip;
    }

    public void setTotal_ip(String total_ip) {
        this.total_ip = total_ip;
    }

    public String getIp_cost() {
        return ip_cost;
    }

    public void setIp_cost(String ip_cost) {
        this.ip_cost = ip_cost;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getChul_total() {
        return chul_total;
    }

    public void setChul_total(String chul_total) {
        // Stores only the single total, and prodTotalList is unaffected.
        this.chul_total = chul_total;
    }

    public String getCredit_total() {
        return credit_total;
    }

    public void setCredit_total(String credit_total) {
        this.credit_total = credit_total;
    }

    public String getIp_total() {
        return ip_total;
    }

    public void setIp_total(String ip_total) {
        this.ip_total = ip_total;
    }

    public String getHoi_gong() {
        return hoi_gong;
    }

    public void setHoi_gong(String hoi_gong) {
        this.hoi_gong = hoi_gong;
    }

    public String getHoi_bo() {
        return hoi_bo;
    }

    public void setHoi_bo(String hoi_bo) {
        this.hoi_bo = hoi_bo;
    }

    public String getHoi_stong() {
        return hoi_stong;
    }

    public void setHoi_stong(String hoi_stong) {
        this.hoi_stong = hoi_stong;
    }

    public String getHoi_fee() {
        return hoi_fee;
    }

    public void setHoi_fee(String hoi_fee) {
        this.hoi_fee = hoi_fee;
    }

    public String getHoi_co2() {
        return hoi_co2;
    }

    public void setHoi_co2(String hoi_co2) {
        this.hoi_co2 = hoi_co2;
    }

    public String getHoi_yong() {
        return hoi_yong;
    }

    public void setHoi_yong(String hoi_yong) {
        this.hoi_yong = hoi_yong;
    }

    public String getBond() {
        return bond;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public String getLastdate() {
        return lastdate;
    }

    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }

    public String getLastcollect() {
        return lastcollect;
    }

    public void setLastcollect(String lastcollect) {
        this.lastcollect = lastcollect;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDebtlastdate() {
        return debtlastdate;
    }

    public void setDebtlastdate(String debtlastdate) {
        this.debtlastdate = debtlastdate;
    }

    public String getDebt() {
        return debt;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public String getExpireprice() {
        return expireprice;
    }

    public void setExpireprice(String expireprice) {
        this.expireprice = expireprice;
    }

    public String getJiprodclsname() {
        return jiprodclsname;
    }

    public void setJiprodclsname(String jiprodclsname) {
        this.jiprodclsname = jiprodclsname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public String getProdcnt() {
        return prodcnt;
    }

    public void setProdcnt(String prodcnt) {
        this.prodcnt = prodcnt;
    }

    public String getDcnt() {
        return dcnt;
    }

    public void setDcnt(String dcnt) {
        this.dcnt = dcnt;
    }

    public String getScnt() {
        return scnt;
    }

    public void setScnt(String scnt) {
        this.scnt = scnt;
    }

    /**
     * Held as a String like the totals here, so the caller decides its format.
     */
    public String getStrMonths() {
        return strMonths;
    }

    public void setStrMonths(String strMonths) {
        this.strMonths = strMonths;
    }

    public boolean isDataYN() {
        return dataYN;
    }

    public void setDataYN(boolean dataYN) {
        // Overwrites the flag each time it is called, and passing false is the only way back to
        // the default state.
        this.dataYN = dataYN;
    }
}
