/*
 * Holds three String values, each with a plain getter and setter and no parsing, checks or
 * defaults, so a field that was never set reads back as null.
 */
package com.obraro.networks.bean;

public class CareWareInfo {
    private String workdate;
    private String jiprodclsname;
    private String box;

    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public String getJiprodclsname() {
        return jiprodclsname;
    }

    public void setJiprodclsname(String jiprodclsname) {
        this.jiprodclsname = jiprodclsname;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }
}
