package com.valvorio.gamebox.domain;

/**
 * A rebate application: the recharge time, the role it is for and its review state ("0" waiting,
 * "1" paid out).
 */
public class RebateBean {

    private String time;
    private String zone;
    private String rolename;
    private String status;

    public String getTime() { return time; }
    public String getZone() { return zone; }
    public String getRolename() { return rolename; }
    public String getStatus() { return status; }
}
