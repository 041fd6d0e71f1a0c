/*
 * Keeps eight String values in a mutable object, each set and read through its own getter and
 * setter. Nothing is validated, trimmed or defaulted, so a field that was never set reads back as
 * null. No field is derived from another, so a caller that changes one value must update any
 * related ones itself.
 */
package com.obraro.networks.bean;

public class LoginUserInfo {
    private String empid;
    private String managename;
    private String manageposition;
    private String biz_no;

    /**
     * managelv is text, so comparing two levels with compareTo orders them by characters: "10"
     * sorts before "2".
     */
    private String managelv;

    private String bizfnm;
    private String sellercd;
    /**
     * privacy_agree is a String rather than a boolean, so code that tests it must compare text and
     * decide how a null value counts.
     */
    private String privacy_agree;

    public String getPrivacy_agree() {
        return privacy_agree;
    }

    public void setPrivacy_agree(String privacy_agree) {
        this.privacy_agree = privacy_agree;
    }

    public String getManagelv() {
        return managelv;
    }

    public void setManagelv(String managelv) {
        this.managelv = managelv;
    }

    public String getSellercd() {
        return sellercd;
    }

    public void setSellercd(String sellercd) {
        this.sellercd = sellercd;
    }

    public String getBizfnm() {
        return bizfnm;
    }

    public void setBizfnm(String bizfnm) {
        this.bizfnm = bizfnm;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getManagename() {
        return managename;
    }

    public void setManagename(String managename) {
        this.managename = managename;
    }

    public String getManageposition() {
        return manageposition;
    }

    public void setManageposition(String manageposition) {
        this.manageposition = manageposition;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }
}
