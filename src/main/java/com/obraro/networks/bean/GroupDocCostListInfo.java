/*
 * Holds a month value and two totals, all Strings, set and read through plain accessors with no
 * parsing or checks, so unset fields read back as null.
 */
package com.obraro.networks.bean;

public class GroupDocCostListInfo {
    private String workmonth;
    private String chul_total; // 매출액
    private String credit_total; // 담보

    public String getWorkmonth() {
        return workmonth;
    }

    public void setWorkmonth(String workmonth) {
        this.workmonth = workmonth;
    }

    public String getChul_total() {
        return chul_total;
    }

    public void setChul_total(String chul_total) {
        this.chul_total = chul_total;
    }

    public String getCredit_total() {
        return credit_total;
    }

    public void setCredit_total(String credit_total) {
        this.credit_total = credit_total;
    }
}
