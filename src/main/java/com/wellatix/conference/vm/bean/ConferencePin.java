/*
 * Serializable pair of host and guest PIN strings.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;

public class ConferencePin implements Serializable{
    public String host_pin;
    public String guest_pin;
}
