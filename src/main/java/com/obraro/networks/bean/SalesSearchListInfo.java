/*
 * Holds many String values in one mutable object, and every field has its own getter and setter
 * with no parsing, validation or defaults. Nothing is computed inside: no total, margin, tax or
 * inventory value is derived from any other field. A caller therefore has to set each related
 * value on its own, and an unset field reads back as null. Groups that look alike, such as the
 * gap_, j_ and w_ sets or the tv Result and Text slots, are simply separate fields.
 */
package com.obraro.networks.bean;

public class SalesSearchListInfo {
    private String prodid;
    private String prodname;
    private String cost;
    private String usecls;
    private String vol;

    /**
     * pp, bon, planprice and expireprice are Strings like every field here, so joining two with +
     * concatenates them: "100" + "200" gives "100200". Any arithmetic needs a conversion first.
     */
    private String pp;
    private String bonunit;
    private String bon;
    /**
     * plandate with planprice and expiredate with expireprice are separate fields, and setting a
     * date never touches its price.
     */
    private String plandate;
    private String planprice;
    private String expiredate;
    private String expireprice;


    private String custid;
    private String type;
    private String tvName;
    /**
     * The four Result fields and four Text fields are independent slots with no indexed access, so
     * code that walks them must call each getter in turn.
     */
    private String tvFirstResult;
    private String tvSecondResult;
    private String tvThirdResult;
    private String tvFourthResult;

    private String tvFirstText;
    private String tvSecondText;
    private String tvThirdText;
    private String tvFourthText;
    private String prodtype;
    private String makername;
    private String chul_cost;
    private String balance;
    private String makerid;
    private String empid;


    /**
     * The gap_, j_ and w_ groups each hold four values under different prefixes. None is derived
     * from the others here, so each must be set on its own.
     */
    private String gap_y_inventory;
    private String gap_ip;
    private String gap_chul;
    private String gap_inventory;
    private String j_y_inventory;
    private String j_ip;
    private String j_chul;
    private String j_inventory;
    private String w_y_inventory;
    private String w_ip;
    private String W_chul;
    private String w_inventory;

    private String marginper;
    private String ip_cost;
    /**
     * ip_cost and ipcost are two separate fields with separate accessors, so a value written
     * through setIp_cost does not appear from getIpcost, and the reverse holds too.
     */
    private String ipcost;

    private String sellercd;
    /**
     * total_pp and total_chul_sup are stored as given and are not summed from pp or chul_sup, so
     * the caller supplies every total itself.
     */
    private String total_pp;
    private String total_chul_sup;
    private String chul_sup;
    private String empname;
    private String custname;
    private String total;
    private String vat;
    private String jan_cost;
    /**
     * y_bond and n_bond are independent Strings, and nothing keeps them consistent with balance or
     * jan_cost.
     */
    private String y_bond;
    private String n_bond;

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    /**
     * type and prodtype are different fields with their own accessors, and setting one leaves the
     * other unchanged.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBon() {
        return bon;
    }

    public void setBon(String bon) {
        this.bon = bon;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * vat is stored as given and is not worked out from total or chul_sup.
     */
    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getW_y_inventory() {
        return w_y_inventory;
    }

    public void setW_y_inventory(String w_y_inventory) {
        this.w_y_inventory = w_y_inventory;
    }

    public String getW_ip() {
        return w_ip;
    }

    public void setW_ip(String w_ip) {
        this.w_ip = w_ip;
    }

    /**
     * Reads the field W_chul, the only field here whose name starts with a capital letter.
     */
    public String getW_chul() {
        return W_chul;
    }

    /**
     * Java treats w_chul and W_chul as different names, so the plain assignment reaches the field
     * without this. If the parameter were renamed W_chul, it would shadow the field and the
     * assignment would change nothing.
     */
    public void setW_chul(String w_chul) {
        W_chul = w_chul;
    }

    public String getW_inventory() {
        return w_inventory;
    }

    public void setW_inventory(String w_inventory) {
        this.w_inventory = w_inventory;
    }

    public String getJ_y_inventory() {
        return j_y_inventory;
    }

    public void setJ_y_inventory(String j_y_inventory) {
        this.j_y_inventory = j_y_inventory;
    }

    public String getJ_ip() {
        return j_ip;
    }

    public void setJ_ip(String j_ip) {
        this.j_ip = j_ip;
    }

    public String getJ_chul() {
        return j_chul;
    }

    public void setJ_chul(String j_chul) {
        this.j_chul = j_chul;
    }

    public String getJ_inventory() {
        return j_inventory;
    }

    public void setJ_inventory(String j_inventory) {
        this.j_inventory = j_inventory;
    }

    public String getGap_y_inventory() {
        return gap_y_inventory;
    }

    public void setGap_y_inventory(String gap_y_inventory) {
        this.gap_y_inventory = gap_y_inventory;
    }

    public String getGap_ip() {
        return gap_ip;
    }

    public void setGap_ip(String gap_ip) {
        this.gap_ip = gap_ip;
    }

    public String getGap_chul() {
        return gap_chul;
    }

    public void setGap_chul(String gap_chul) {
        this.gap_chul = gap_chul;
    }

    public String getGap_inventory() {
        return gap_inventory;
    }

    public void setGap_inventory(String gap_inventory) {
        this.gap_inventory = gap_inventory;
    }

    public String getProdtype() {
        return prodtype;
    }

    public void setProdtype(String prodtype) {
        this.prodtype = prodtype;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getBonunit() {
        return bonunit;
    }

    public void setBonunit(String bonunit) {
        this.bonunit = bonunit;
    }

    public String getUsecls() {
        return usecls;
    }

    public void setUsecls(String usecls) {
        this.usecls = usecls;
    }

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    /**
     * empid and empname are set separately, and no name is looked up from the id.
     */
    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getChul_sup() {
        return chul_sup;
    }

    public void setChul_sup(String chul_sup) {
        this.chul_sup = chul_sup;
    }

    public String getMarginper() {
        return marginper;
    }

    /**
     * Stores the text as given, and no margin is calculated from ip_cost, ipcost or chul_cost.
     */
    public void setMarginper(String marginper) {
        this.marginper = marginper;
    }

    public String getSellercd() {
        return sellercd;
    }

    public void setSellercd(String sellercd) {
        this.sellercd = sellercd;
    }

    public String getTotal_pp() {
        return total_pp;
    }

    public void setTotal_pp(String total_pp) {
        this.total_pp = total_pp;
    }

    public String getTotal_chul_sup() {
        return total_chul_sup;
    }

    public void setTotal_chul_sup(String total_chul_sup) {
        this.total_chul_sup = total_chul_sup;
    }

    public String getIpcost() {
        return ipcost;
    }

    public void setIpcost(String ipcost) {
        this.ipcost = ipcost;
    }

    /**
     * makerid and makername are independent fields, so changing the id leaves the stored name as
     * it was.
     */
    public String getMakerid() {
        return makerid;
    }

    public void setMakerid(String makerid) {
        this.makerid = makerid;
    }

    public String getMakername() {
        return makername;
    }

    public void setMakername(String makername) {
        this.makername = makername;
    }

    public String getChul_cost() {
        return chul_cost;
    }

    public void setChul_cost(String chul_cost) {
        this.chul_cost = chul_cost;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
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

    public String getY_bond() {
        return y_bond;
    }

    public void setY_bond(String y_bond) {
        this.y_bond = y_bond;
    }

    public String getN_bond() {
        return n_bond;
    }

    public void setN_bond(String n_bond) {
        this.n_bond = n_bond;
    }

    /**
     * custid and custname are independent, so each must be set for both to read back non-null.
     */
    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    /**
     * Returns only what setTvFirstResult stored, or null, with no fallback to tvFirstText.
     */
    public String getTvFirstResult() {
        return tvFirstResult;
    }

    public void setTvFirstResult(String tvFirstResult) {
        this.tvFirstResult = tvFirstResult;
    }

    public String getTvSecondResult() {
        return tvSecondResult;
    }

    public void setTvSecondResult(String tvSecondResult) {
        this.tvSecondResult = tvSecondResult;
    }

    public String getTvThirdResult() {
        return tvThirdResult;
    }

    public void setTvThirdResult(String tvThirdResult) {
        this.tvThirdResult = tvThirdResult;
    }

    public String getTvFourthResult() {
        return tvFourthResult;
    }

    public void setTvFourthResult(String tvFourthResult) {
        this.tvFourthResult = tvFourthResult;
    }

    public String getTvFirstText() {
        return tvFirstText;
    }

    public void setTvFirstText(String tvFirstText) {
        this.tvFirstText = tvFirstText;
    }

    public String getTvSecondText() {
        return tvSecondText;
    }

    public void setTvSecondText(String tvSecondText) {
        this.tvSecondText = tvSecondText;
    }

    public String getTvThirdText() {
        return tvThirdText;
    }

    public void setTvThirdText(String tvThirdText) {
        this.tvThirdText = tvThirdText;
    }

    public String getTvFourthText() {
        return tvFourthText;
    }

    public void setTvFourthText(String tvFourthText) {
        this.tvFourthText = tvFourthText;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Returns the date text unchanged with no formatting, so sorting two dates with compareTo
     * works only if both share one fixed layout.
     */
    public String getPlandate() {
        return plandate;
    }

    public void setPlandate(String plandate) {
        this.plandate = plandate;
    }

    public String getPlanprice() {
        return planprice;
    }

    public void setPlanprice(String planprice) {
        this.planprice = planprice;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    /**
     * DirectorResultInfo also has an expireprice field, but the two beans share no state, so
     * copying between them is left to the caller.
     */
    public String getExpireprice() {
        return expireprice;
    }

    public void setExpireprice(String expireprice) {
        this.expireprice = expireprice;
    }
}
