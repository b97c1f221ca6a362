package com.wellatix.conference.vm.bean;

/**
 * Reply of change_description, the same shape as Request.
 */
public class RequestAccount extends Request {
}
