/*
 * Holds one list row as plain fields with no checks or parsing. Most fields have both getter and
 * setter. companyno, managephone and managelv have setters only, so within this class they can be
 * written but never read back. A new object starts with signcnt 0 because int fields default to
 * zero.
 */
package com.obraro.networks.bean;

/**
 * One customer, supplier or approver row of a search or approval list; every field but signcnt is
 * text as the server sends it. signcnt is the approver's order in a new approval line, 0 when not picked.
 */
public class SellerInfo {
    private String custid;
    private String custname;
    private String bossname;
    private String address;
    private String companyno;
    private String status;
    private String manageempcd;
    private String managename;
    private String manageposition;
    private String managephone;
    private String managelv;
    private String approval_cd;
    private String approval_date;
    /**
     * setSigncnt accepts any int, negatives and duplicates included, so callers must keep the
     * order numbers of one approval line distinct and from 1 up.
     */
    private int signcnt;

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Nothing in this class reads companyno back.
     */
    public void setCompanyno(String companyno) {
        this.companyno = companyno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getManageempcd() {
        return manageempcd;
    }

    public void setManageempcd(String manageempcd) {
        this.manageempcd = manageempcd;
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

    /**
     * managephone and managelv (next) are stored but have no getter.
     */
    public void setManagephone(String managephone) {
        this.managephone = managephone;
    }

    public void setManagelv(String managelv) {
        this.managelv = managelv;
    }

    public String getApproval_cd() {
        return approval_cd;
    }

    public void setApproval_cd(String approval_cd) {
        this.approval_cd = approval_cd;
    }

    public String getApproval_date() {
        return approval_date;
    }

    public void setApproval_date(String approval_date) {
        this.approval_date = approval_date;
    }

    public int getSigncnt() {
        return signcnt;
    }

    /**
     * Setting 0 puts the row back to "not picked".
     */
    public void setSigncnt(int signcnt) {
        this.signcnt = signcnt;
    }
}
