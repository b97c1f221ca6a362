/*
 * Holder for one contact: a display name, a number, and the sort-letter string that
 * PinyinComparator orders by. All fields start null and are set through the setters.
 */
package com.wellatix.conference.vm.view.sortlistview;

/**
 * 通讯录中的一个联系人: 显示名, 号码和排序用的首字母
 */
public class SortModel {
	private String name;
	private String number;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
