package com.wellatix.conference.vm.bean;

import java.io.Serializable;

/**
 * Reply of the update and delete calls. return_code 0 means done.
 */
public class Request implements Serializable {
    private int return_code;

    public int getReturn_code() {
        return return_code;
    }
}
