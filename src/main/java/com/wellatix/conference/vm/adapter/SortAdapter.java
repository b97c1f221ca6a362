/*
 * Shows contacts as SortModel rows grouped under letter headers, with an optional checkbox that
 * reflects whether each contact is in the shared Default.list_addbook. A header appears only on
 * the first row of its group. getView gets the row's first sort character from
 * getSectionForPosition and compares the position with getPositionForSection, which scans from the
 * top for the first row with that character. updateListView swaps in a new list and redraws.
 */
package com.wellatix.conference.vm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.view.sortlistview.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private Context mContext;
	private boolean isboxshow = false;//为true时隐藏复选框

	public SortAdapter(Context mContext, List<SortModel> list,boolean isboxshow) {
		this.mContext = mContext;
		this.list = list;
		this.isboxshow = isboxshow;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		// The given list is stored as the adapter's list, so a caller's later changes to it appear
		// at the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so layout_ attributes on the item layout's root are not
			// applied and the ListView supplies default params.
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);  //公共listview的样式
			viewHolder.lin = (LinearLayout) view.findViewById(R.id.lin);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.user_number = (TextView) view.findViewById(R.id.user_number);
			viewHolder.checkbox_book = (ImageView) view.findViewById(R.id.checkbox_book);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		
		if(isboxshow){
			viewHolder.checkbox_book.setVisibility(View.GONE);
		}else{
			viewHolder.checkbox_book.setVisibility(View.VISIBLE);
			// Reset to unchecked first, because a recycled row may still show a checked box from
			// another contact.
			viewHolder.checkbox_book.setImageResource(R.mipmap.checkbox_normal);
			if(Default.list_addbook.size()>0){

				// Selection is matched on the getNumber() string, so every contact whose number is
				// in list_addbook shows as checked.
				if(Default.list_addbook.contains(list.get(position).getNumber())){
					viewHolder.checkbox_book.setImageResource(R.mipmap.checkbox_selected);
				}
				
			}
			
		}

		SortModel mContent1 = list.get(position);
		viewHolder.lin.setVisibility(View.VISIBLE);
		int section = getSectionForPosition(position);
		// Example: sort letters A, A, B give sections 65, 65, 66. getPositionForSection(65) is 0,
		// so row 0 shows "A", row 1 hides its header and row 2 shows "B".
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent1.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.list.get(position).getName());
		viewHolder.user_number.setText(this.list.get(position).getNumber());

		return view;

	}

	final static class ViewHolder {
		LinearLayout lin;
		TextView user_number; 
		TextView tvLetter;  //A,B,C...
		TextView tvTitle;  //联系人姓名
		ImageView checkbox_book;  //复选框
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character's code with no case change, e.g. "B" gives 66; an empty sort
		// string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top on every call, and so on every getView; returns -1 when no row
		// starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母,非英文字母用#代替
	 */
	private String getAlpha(String str) {
		// Trims, then takes the first character in upper case. " zoe" gives "Z" and "5th" gives
		// "#"; an empty or all-blank string throws StringIndexOutOfBoundsException.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式,判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// Returning null means no section objects are offered to callers of the SectionIndexer.
		return null;
	}
}
