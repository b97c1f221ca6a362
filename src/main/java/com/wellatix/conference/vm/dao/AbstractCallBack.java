/*
 * Parses a String response body with GsonUtil into the subclass's type argument and passes it to
 * doCallback, while failures show a short toast. The DAO classes take the Application for their
 * requests from getContext.
 */
package com.wellatix.conference.vm.dao;

import android.app.Application;
import android.widget.Toast;

import com.wellatix.conference.vm.common.ICallback;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.util.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractCallBack<T> implements ICallback<String> {

	private final Application context;
	private final Class<T> cls;

	/**
	 * Only a direct subclass with a concrete type argument works, such as an anonymous
	 * AbstractCallBack<ConferenceInfo>. Any other subclass makes one of the casts below throw
	 * ClassCastException.
	 */
	public AbstractCallBack(Application context) {
		this.context = context;
		// Resolve the bean class from the subclass's generic type argument
		Type superClass = this.getClass().getGenericSuperclass();
		Type type = ((ParameterizedType) superClass)
				.getActualTypeArguments()[0];
		cls = (Class<T>) type;
	}

	public Application getContext() {
		return context;
	}

	@Override
	public void onSuccess(String obj) {
		// doCallback is still called when parsing yields null, so every implementation must accept
		// a null argument.
		T res = GsonUtil.GsonToBean(obj, cls);
		if (res != null) {
			doCallback(res);
		} else {
			doCallback(null);
		}
	}

	@Override
	public void onFailure(VmrException e) {
		Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	public abstract void doCallback(T res);

}
