/*
 * Serializable counts: a total, a used number and a surplus figure, all ints defaulting to zero.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;

public class NumberBean implements Serializable{
    public int total;
    public int used_num;
    public int surplus;
}
