/*
 * Domain lookup reply for a city; the domain sits inside a nested links object, which is null if
 * the reply omits it.
 */
package com.wellatix.conference.vm.sdk.bean;

import java.io.Serializable;

/**
 * 城市对应的会议节点, links.pexip_domain为会议室所在的主机
 */
public class CityProvince implements Serializable {

    private Links links;

    public Links getLinks() {
        return links;
    }

    public static class Links implements Serializable {
        private String pexip_domain;

        public String getPexip_domain() {
            return pexip_domain;
        }
    }
}
