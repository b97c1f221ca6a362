/*
 * Serializable account record with ids, validity and deduction dates, domain, username, password,
 * number, type and state, NAT and MCU group settings, limits, uuid, platform and descriptions.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;

public class UserBean implements Serializable{
    public int account_id;
    public int admin_id;
    public String validity;
    public String deduct_date;
    public int operator_id;
    public String domain;
    public String mnt_admin_description;
    public String username;
    public String password;
    public String register;
    public String number;
    public int sync;
    public String factor_id;
    public String type;
    /**
     * state is a String, while sync, allow_called, router_status and is_try are ints defaulting to
     * 0.
     */
    public String state;
    public String mnt_guest_description;
    public int allow_called;
    public int router_status;
    public int is_try;
    public String uri;
    public String nat_set_desc;
    public int nat_set_id;
    public String mcu_group_desc;
    public int mcu_group_id;
    public String limit_model;
    public String limit_mac;
    public String uuid;
    public String platform;
    public String description;
}
