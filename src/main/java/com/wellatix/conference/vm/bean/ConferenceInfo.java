/*
 * Serializable description of one conference: ids, name, PINs, start, end and creation times as
 * strings, theme and view settings, guest permission, state and a users string. CompanyConference
 * and PersonalBean both embed it.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;

public class ConferenceInfo implements Serializable{

    public int id;
    public String aliases;
    public int admin_id;
    public String conference_name;
    public String conference_pin;
    public String start_time;
    public String end_time;
    public int time_difference;
    public String host_view;
    public String ivr_theme_id;
    public String cucm;
    public String create_time;
    public String guest_pin;
    public int number;
    public String conference_theme;
    public String type;
    public boolean allow_guests;
    public int state;
    public String users;
}
