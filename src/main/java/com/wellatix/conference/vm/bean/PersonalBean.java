/*
 * Serializable page of messages: a total and a list of entries, each pairing a Message record with
 * its ConferenceInfo. Message repeats CompanyMessage's fields with primitive ints and a String
 * start time.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalBean implements Serializable{

    public int total;
    public List<VmrMessage> vmr_message;

    public  class VmrMessage implements Serializable{

        public Message message;
        public ConferenceInfo conference_management;

        /**
         * Inner, not static, so each Message is bound to an enclosing VmrMessage.
         */
        public class Message implements Serializable{

            public int id;
            public String start_time;
            public Long addresser;
            public String conference_num;
            public String conference_name;
            public int is_viewed;
            public int delete_id;
            public Long sender;
            public String conference_pin;
            public int meeting_id;
        }
    }
}
