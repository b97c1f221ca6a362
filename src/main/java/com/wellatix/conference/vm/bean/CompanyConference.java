/*
 * Serializable wrapper for a list of Management entries, each holding one ConferenceInfo in its
 * management field.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyConference implements Serializable{

    public List<Management> vmr_companyconferencemanagement;

    public class Management{

        public ConferenceInfo management;
    }
}
