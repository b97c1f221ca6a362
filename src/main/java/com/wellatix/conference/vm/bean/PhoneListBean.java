/*
 * Serializable account list: a count and the UserBean entries.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.List;

public class PhoneListBean implements Serializable{
    public int count;
    public List<UserBean> account;
}
