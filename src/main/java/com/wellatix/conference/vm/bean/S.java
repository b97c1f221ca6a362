/*
 * Serializable holder of a list of SS entries, each a code and name string pair.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.List;

public class S implements Serializable{
    public class SS implements Serializable{
        public String code;
        public String name;
    }

    public List<SS> value;
}
