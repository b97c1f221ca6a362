/*
 * IP location reply with two public strings: the status text and the city code.
 */
package com.wellatix.conference.vm.sdk.bean;

import java.io.Serializable;

/**
 * IP定位结果: info为"OK"时adcode为所在城市编码
 */
public class CityAdcode implements Serializable {
    public String info;
    public String adcode;
}
