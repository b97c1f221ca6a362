/*
 * Holds a reply carrying a request string, a return code and message, a participant count and a
 * participants value, plus the nested ParticipantsBean describing one participant's name, type,
 * address, mute flags, layout and related settings. Unlike most beans here it is not Serializable,
 * and its fields are private behind getters and setters.
 */
package com.wellatix.conference.vm.bean;

import java.util.List;

public class PersonSizeBean {

    private String request;
    private int return_code;
    private String return_message;
    /**
     * Starts at 0 so an unset count reads as zero; nothing ties it to the size of participants.
     */
    private int count = 0;
    /**
     * Declared as Object while the only setter accepts a List<ParticipantsBean>; getParticipants
     * therefore returns Object and callers must cast, which throws ClassCastException if the
     * stored value has another type.
     */
    private Object participants;

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object getParticipants() {
        return participants;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here; null is
     * stored as is.
     */
    public void setParticipants(List<ParticipantsBean> participants) {
        this.participants = participants;
    }

    /**
     * Static nested, so it can be created without a PersonSizeBean, unlike the inner classes in
     * NSA and PersonalBean.
     */
    public static class ParticipantsBean {

        private String participant_id;
        private String participant_name;
        private String conference_name;
        private String participant_type;
        /**
         * This and the other Object fields take whatever value is set, so their real type is fixed
         * only by the code that fills them.
         */
        private Object factory_conference_id;
        private Object call_state;
        private String address;
        /**
         * Primitive booleans and ints default to false and 0, so a missing value cannot be told
         * apart from a real false or zero.
         */
        private boolean audio_rx_muted;
        private boolean video_rx_muted;
        private String layout;
        private Object platform_type;
        private int search_state;
        private boolean show_all_desc;
        private Object description;
        /**
         * ifuP is a plain int with no range check in its setter.
         */
        private int ifuP;

        public String getParticipant_id() {
            return participant_id;
        }

        public void setParticipant_id(String participant_id) {
            this.participant_id = participant_id;
        }

        public String getParticipant_name() {
            return participant_name;
        }

        public void setParticipant_name(String participant_name) {
            this.participant_name = participant_name;
        }

        public String getConference_name() {
            return conference_name;
        }

        public void setConference_name(String conference_name) {
            this.conference_name = conference_name;
        }

        public String getParticipant_type() {
            return participant_type;
        }

        public void setParticipant_type(String participant_type) {
            this.participant_type = participant_type;
        }

        public Object getFactory_conference_id() {
            return factory_conference_id;
        }

        public void setFactory_conference_id(Object factory_conference_id) {
            this.factory_conference_id = factory_conference_id;
        }

        public Object getCall_state() {
            return call_state;
        }

        public void setCall_state(Object call_state) {
            this.call_state = call_state;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isAudio_rx_muted() {
            return audio_rx_muted;
        }

        public void setAudio_rx_muted(boolean audio_rx_muted) {
            this.audio_rx_muted = audio_rx_muted;
        }

        public boolean isVideo_rx_muted() {
            return video_rx_muted;
        }

        public void setVideo_rx_muted(boolean video_rx_muted) {
            this.video_rx_muted = video_rx_muted;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public Object getPlatform_type() {
            return platform_type;
        }

        public void setPlatform_type(Object platform_type) {
            this.platform_type = platform_type;
        }

        public int getSearch_state() {
            return search_state;
        }

        public void setSearch_state(int search_state) {
            this.search_state = search_state;
        }

        public boolean isShow_all_desc() {
            return show_all_desc;
        }

        public void setShow_all_desc(boolean show_all_desc) {
            this.show_all_desc = show_all_desc;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public int getIfuP() {
            return ifuP;
        }

        public void setIfuP(int ifuP) {
            this.ifuP = ifuP;
        }
    }
}
