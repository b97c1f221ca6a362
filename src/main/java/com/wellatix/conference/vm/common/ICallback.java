/*
 * Result contract for network requests: onSuccess gets the parsed reply, onFailure a VmrException.
 */
package com.wellatix.conference.vm.common;

/**
 * 网络请求回调
 */
public interface ICallback<T> {

	void onSuccess(T obj);

	void onFailure(VmrException e);
}
