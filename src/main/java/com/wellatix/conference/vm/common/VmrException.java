/*
 * Checked exception for a failed request, built from a plain message or from a Volley error whose
 * message and cause it keeps.
 */
package com.wellatix.conference.vm.common;

import com.android.volley.VolleyError;

/**
 * 网络请求失败时交给ICallback的异常, 消息可直接提示给用户
 */
public class VmrException extends Exception {

	public VmrException(String message) {
		super(message);
	}

	public VmrException(VolleyError error) {
		super(error.getMessage(), error);
	}
}
