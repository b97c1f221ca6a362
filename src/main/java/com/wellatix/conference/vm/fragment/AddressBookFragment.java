/*
 * Browse-only contact list for the signed-in admin. onCreateView builds the view, hides the back
 * button and wires the side letter bar and the search box. It then requests the contacts with the
 * admin id stored at login. The reply is converted by AddressBookActivity.filledData, sorted by
 * pinyin and handed to a SortAdapter. The full sorted list stays in SourceDateList while searches
 * push filtered copies to the adapter. The letter bar and search box do nothing until the adapter
 * exists.
 */
package com.wellatix.conference.vm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.activity.AddressBookActivity;
import com.wellatix.conference.vm.adapter.SortAdapter;
import com.wellatix.conference.vm.bean.PhoneListBean;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.UserDAO;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.view.sortlistview.CharacterParser;
import com.wellatix.conference.vm.view.sortlistview.ClearEditText;
import com.wellatix.conference.vm.view.sortlistview.PinyinComparator;
import com.wellatix.conference.vm.view.sortlistview.SideBar;
import com.wellatix.conference.vm.view.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录页(只浏览, 不显示复选框): 按拼音排序, 字母条跳转, 搜索过滤
 */
public class AddressBookFragment extends Fragment {

	private ListView sortListView;
	private SortAdapter adapter;
	/**
	 * The unfiltered, sorted contacts; filterData always filters from this list, so clearing the
	 * search brings every entry back.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private CharacterParser characterParser = CharacterParser.getInstance();
	private PinyinComparator pinyinComparator = new PinyinComparator();
	/**
	 * The signed-in account name read from preferences, passed to filledData with the contacts.
	 */
	private String username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_address_book, container, false);
		view.findViewById(R.id.back_addbook).setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.address_book_text)).setText("通讯录");
		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) view.findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Before the contacts arrive the adapter is null, which maps to -1 so no jump
				// happens; a -1 from the adapter is skipped the same way.
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		((ClearEditText) view.findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (adapter != null) {
					filterData(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		username = SharedPreferencesUtil.GetValueString(getActivity(), "name");
		int admin_id = SharedPreferencesUtil.GetValueInt(getActivity(), "admin_id");
		// An admin_id of -1 skips the request, which leaves the list empty and shows no toast.
		if (admin_id != -1) {
			GetDate(admin_id);
		}
		Logging.writeLog(getClass(), "1：通讯录页");
		return view;
	}

	// 获取通讯录
	private void GetDate(int admin_id) {
		UserDAO.HttpMailList(admin_id + "", new AbstractCallBack<PhoneListBean>(getActivity().getApplication()) {
			@Override
			public void doCallback(PhoneListBean body) {
				if (body != null && body.account != null) {
					SourceDateList.addAll(AddressBookActivity.filledData(body.account, username));
					// Sorted once here; filtered lists keep this order because filterData walks
					// this list in sequence.
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(getContext(), SourceDateList, true);
					sortListView.setAdapter(adapter);
				} else {
					Toast.makeText(getContext(), "通讯录为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 名称包含输入内容或拼音以输入内容开头的联系人
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		for (SortModel sortModel : SourceDateList) {
			String name = sortModel.getName();
			// A contact matches if its name contains the text as typed or its pinyin starts with
			// it. The pinyin is lowercase, so a query like "Zh" can match names only literally. An
			// empty query matches every contact.
			if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
				filterDateList.add(sortModel);
			}
		}
		adapter.updateListView(filterDateList);
	}
}
