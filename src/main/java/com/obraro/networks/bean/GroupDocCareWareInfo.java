/*
 * Holds three String values through plain getters and setters. cnt is kept as text, so counting or
 * summing it needs a conversion by the caller.
 */
package com.obraro.networks.bean;

public class GroupDocCareWareInfo {
    private String workdate;
    private String jiprodclsname;
    private String cnt;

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

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }
}
