/*
 * Carries the live-room list from the server reply. Each LiveRecordBean holds one room's theme,
 * introduction, location, conference number and start time as strings, with getters and no
 * setters. Both classes are Serializable.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of live_show.json: the rooms that are live now.
 */
public class MeetingListBean implements Serializable {

    /**
     * Null when the reply has no live_record entry, which LiveListActivity checks before use.
     */
    private List<LiveRecordBean> live_record;

    public List<LiveRecordBean> getLive_record() {
        return live_record;
    }

    public static class LiveRecordBean implements Serializable {
        private String theme;
        private String introduce;
        private String location;
        private String conference_number;
        private String start_time;

        public String getTheme() {
            return theme;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getLocation() {
            return location;
        }

        public String getConference_number() {
            return conference_number;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
