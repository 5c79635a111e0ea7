/*
 * Carries VIP status as plain fields: two flags stored as Strings, an int end time and a
 * separately stored formatted form of it, with nothing keeping the two in step.
 */
package com.belnomex.bevatingting.bean;

import java.io.Serializable;

public class VIPInfoBean implements Serializable {
    /**
     * A String, not a boolean, so callers compare text; this class does not define which values
     * mean yes.
     */
    private String is_vip;
    private String is_annual;
    /**
     * Defaults to 0 when never set; setting it does not update end_time_fmt.
     */
    private int end_time;
    private String end_time_fmt;
    public String getIs_vip() {
        return is_vip;
    }
    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }
    public String getIs_annual() {
        return is_annual;
    }
    public void setIs_annual(String is_annual) {
        this.is_annual = is_annual;
    }
    public int getEnd_time() {
        return end_time;
    }
    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
    public String getEnd_time_fmt() {
        return end_time_fmt;
    }
    public void setEnd_time_fmt(String end_time_fmt) {
        this.end_time_fmt = end_time_fmt;
    }

}
