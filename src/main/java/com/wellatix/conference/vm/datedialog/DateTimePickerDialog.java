/*
 * Shows a date picker and a 24-hour time picker preset from a time in milliseconds. On confirm it
 * rebuilds a Calendar from the picked fields and hands its milliseconds to the listener. Seconds
 * and milliseconds are zeroed, so the result is a whole minute. The cancel button has no listener
 * and only closes the dialog.
 */
package com.wellatix.conference.vm.datedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.wellatix.conference.vm.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框, 确定时把选中的时间(毫秒, 秒为0)交给OnDateTimeSetListener
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DatePicker date_picker;
	private TimePicker time_picker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		View view = getLayoutInflater().inflate(R.layout.dialog_date_time, null);
		date_picker = (DatePicker) view.findViewById(R.id.date_picker);
		time_picker = (TimePicker) view.findViewById(R.id.time_picker);
		// The pickers are filled in the default time zone and onClick reads them back in the same
		// zone, so a time round-trips with only its seconds lost: 10:15:42 comes back as 10:15:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		date_picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		time_picker.setIs24HourView(true);
		time_picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		time_picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		setView(view);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a listener, confirming just closes the dialog and the picked time is dropped.
		if (listener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth(),
					time_picker.getCurrentHour(), time_picker.getCurrentMinute(), 0);
			// Calendar.set with six fields keeps the milliseconds of the current time, so they
			// have to be cleared separately.
			calendar.set(Calendar.MILLISECOND, 0);
			listener.OnDateTimeSet(this, calendar.getTimeInMillis());
		}
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}
}
