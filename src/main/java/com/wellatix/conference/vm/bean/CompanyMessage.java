/*
 * Serializable record of a message tied to a conference: name, number, PIN, start time,
 * description, sender and addresser ids, a viewed value, a delete id and a meeting id, all behind
 * plain getters and setters.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.Date;

public class CompanyMessage implements Serializable{
    /**
     * All fields use boxed types, so an unset value reads as null; assigning a getter result to a
     * long or int without a null check throws NullPointerException.
     */
    private Long id;
    private String conference_name;
    /**
     * Held as a java.util.Date, unlike the String start times in ConferenceInfo and
     * PersonalBean.Message; the getter and setter pass the same mutable object through, so edits
     * to it show up here.
     */
    private Date start_time;
    private String conference_num;
    private Long sender;
    private Long delete_id;
    private String description;
    private String conference_pin;
    private Long addresser;
    /**
     * Integer, not boolean, so the viewed state is whatever number is stored, and null when never
     * set.
     */
    private Integer is_viewed;
    private Long meeting_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSender() {
        return sender;
    }

    public void setSender(Long sender) {
        this.sender = sender;
    }

    public Long getAddresser() {
        return addresser;
    }

    public void setAddresser(Long addresser) {
        this.addresser = addresser;
    }

    public String getConference_name() {
        return conference_name;
    }

    public void setConference_name(String conference_name) {
        this.conference_name = conference_name;
    }

    public String getConference_num() {
        return conference_num;
    }

    public void setConference_num(String conference_num) {
        this.conference_num = conference_num;
    }

    public String getConference_pin() {
        return conference_pin;
    }

    public void setConference_pin(String conference_pin) {
        this.conference_pin = conference_pin;
    }

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDelete_id() {
        return delete_id;
    }

    public void setDelete_id(Long delete_id) {
        this.delete_id = delete_id;
    }

    public Integer getIs_viewed() {
        return is_viewed;
    }

    public void setIs_viewed(Integer is_viewed) {
        this.is_viewed = is_viewed;
    }

    public Long getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(Long meeting_id) {
        this.meeting_id = meeting_id;
    }
}
