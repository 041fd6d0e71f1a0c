/*
 * Holds one record of shop-related text values as fourteen String fields, each with a plain getter
 * and setter and no validation or conversion. Every value, including the cost-named ones, stays a
 * String, so any parsing into numbers happens in callers. toString prints all fields in
 * declaration order.
 */
package com.obraro.networks.bean;

public class ShopInfo {
    /**
     * Every field is null until its setter runs; nothing in the class requires any of them to be
     * set.
     */
    private String custid;
    private String note;
    private String phone;
    private String address;
    private String custname;
    private String bossname;
    private String companyno;
    private String comment1;
    private String comment2;
    private String chul_sup;
    /**
     * ip_cost and jan_cost are kept as raw text, so a blank or non-numeric value passes through
     * unchanged.
     */
    private String ip_cost;
    private String jan_cost;
    private String status;
    private String stopcls;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a null field prints as 'null' because string
        // concatenation turns null into that text, so the output cannot tell a null from the
        // literal word.
        return "ShopInfo{" +
                "custid='" + custid + '\'' +
                ", note='" + note + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", custname='" + custname + '\'' +
                ", bossname='" + bossname + '\'' +
                ", companyno='" + companyno + '\'' +
                ", comment1='" + comment1 + '\'' +
                ", comment2='" + comment2 + '\'' +
                ", chul_sup='" + chul_sup + '\'' +
                ", ip_cost='" + ip_cost + '\'' +
                ", jan_cost='" + jan_cost + '\'' +
                ", status='" + status + '\'' +
                ", stopcls='" + stopcls + '\'' +
                '}';
    }

    public String getStopcls() {
        return stopcls;
    }

    public void setStopcls(String stopcls) {
        this.stopcls = stopcls;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getBossname() {
        return bossname;
    }

    public void setBossname(String bossname) {
        this.bossname = bossname;
    }

    public String getCompanyno() {
        return companyno;
    }

    public void setCompanyno(String companyno) {
        this.companyno = companyno;
    }

    /**
     * Accessor names copy the underscore in the field name, giving getChul_sup rather than
     * getChulSup; getIp_cost and getJan_cost follow the same spelling.
     */
    public String getChul_sup() {
        return chul_sup;
    }

    public void setChul_sup(String chul_sup) {
        this.chul_sup = chul_sup;
    }

    public String getIp_cost() {
        return ip_cost;
    }

    public void setIp_cost(String ip_cost) {
        this.ip_cost = ip_cost;
    }

    public String getJan_cost() {
        return jan_cost;
    }

    public void setJan_cost(String jan_cost) {
        this.jan_cost = jan_cost;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }
}
