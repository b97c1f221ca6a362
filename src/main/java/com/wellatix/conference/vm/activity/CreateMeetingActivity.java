/*
 * Screen for creating a new conference or editing an existing one: it collects a title, a host
 * PIN, a guest PIN, a start and end time, a party count and the invited users, then checks them
 * and sends them to ConferenceDAO. Passing a "management" ConferenceInfo in the intent switches
 * the screen to edit mode, and that object is prefilled and later overwritten and sent as the
 * update. The start time must be picked before the end time. Each accepted time pair triggers
 * GetConferenceNumber, whose answer unlocks the party-count field through InitNumber. A successful
 * save opens a share dialog, and the screen finishes once sharing ends or is skipped.
 */
package com.wellatix.conference.vm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.ConferenceInfo;
import com.wellatix.conference.vm.bean.NumberBean;
import com.wellatix.conference.vm.bean.Request;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.ConferenceDAO;
import com.wellatix.conference.vm.datedialog.DateTimePickerDialog;
import com.wellatix.conference.vm.datedialog.DateTimePickerDialog.OnDateTimeSetListener;
import com.wellatix.conference.vm.dialog.ShareDialog;
import com.wellatix.conference.vm.dialog.ShareDialog.MenuCallback;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.NumParser;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.util.StrUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class CreateMeetingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Party count used both by the address-book gate and by the submit. It is set from
	 * management.number in edit mode, or by numberWatcher when a typed value does not exceed the
	 * fetched surplus; it is not reset when the field is cleared.
	 */
	private int cf_number;//参会方数
	/**
	 * Display names returned by AddressBookActivity; they are joined only for the address_book
	 * label, not for the request.
	 */
	private List<String> list_sm;
	/**
	 * Comma-joined users sent as the users argument of create and update; empty means no invitees
	 * were chosen.
	 */
	public String address_book_users = "";

	/**
	 * Conference being edited, or null when creating; UpadateCF writes the form values into this
	 * same object before sending it.
	 */
	private ConferenceInfo management = null;

	/**
	 * Read from preferences; the start-time branch of showDialog skips the count fetch when it
	 * equals -1.
	 */
	private int admin_id;
	private LinearLayout back_create;
	private EditText meeting_title, password_pin, cf_num,guest_pin;
	private TextView start_time, end_time, address_book, textView;
	private Button save_cf;
	private String username = "";

	public boolean islength = true;
	private DateTimePickerDialog dialog;
	/**
	 * Taken from the "isshow" extra, default true; when true the shared Default.list_addbook is
	 * emptied so selection starts fresh.
	 */
	private Boolean IsShow;
	/**
	 * Kept so InitNumber can remove the watcher bound to an older NumberBean before adding a new
	 * one; without that, every time change would stack another watcher checking a stale surplus.
	 */
	private TextWatcher numberWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_meeting);
		list_sm = new ArrayList<String>();
		// Clearing Default.list_addbook here affects every screen that reads that shared list, so
		// it only happens when the caller did not pass isshow=false.
		IsShow = getIntent().getBooleanExtra("isshow", true);
		if (IsShow) {
			Default.list_addbook.clear();
		}
		management = (ConferenceInfo) getIntent().getSerializableExtra("management");
		InitView();
		Logging.writeLog(getClass(), "1：创建会议室界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void InitView() {
		admin_id = SharedPreferencesUtil.GetValueInt(this, "admin_id");
		username = SharedPreferencesUtil.GetValueString(this, "name");
		back_create=(LinearLayout)findViewById(R.id.back_create);
		meeting_title = (EditText) findViewById(R.id.meeting_title);
		password_pin = (EditText) findViewById(R.id.password_pin);
		guest_pin = (EditText) findViewById(R.id.guest_pin);
		cf_num = (EditText) findViewById(R.id.cf_num);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		address_book = (TextView) findViewById(R.id.address_book);
		save_cf = (Button) findViewById(R.id.save_cf);
		textView=(TextView)findViewById(R.id.textView);

		if (list_sm.size() < 0) {
			address_book.setText("请选择");
		}
		// Edit mode: prefill all fields from the conference, then fetch the free count for its
		// existing time range with its id, which unlocks the count field immediately.
		if (management != null) {
			textView.setText("编辑会议");
			meeting_title.setText(management.conference_theme);
			password_pin.setText(management.conference_pin);
			guest_pin.setText(management.guest_pin);//初始化访客 pin码
			start_time.setText(management.start_time);
			end_time.setText(management.end_time);
			cf_num.setText(management.number + "");
			cf_number = management.number;
			// A null users value is normalised to "" so address_book_users is never null when
			// submitted.
			if (management.users == null) {
				address_book_users = "";
				address_book.setText("");
			} else {
				address_book_users = management.users;
				address_book.setText(management.users);
			}
			GetConferenceNumber(admin_id, start_time.getText().toString(), end_time.getText().toString(), management.id);
		}
		ClickListener();

	}

	private void ClickListener() {
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		address_book.setOnClickListener(this);
		back_create.setOnClickListener(this);
		save_cf.setOnClickListener(this);
		/**
		 * 输入框获取焦点时光标移到末尾
		 */
		TextChangedListener();
		/**
		 * 输入框触摸监听
		 */
		cf_num.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Until InitNumber removes this listener, returning true consumes every touch, so
				// cf_num cannot gain focus from a tap; the toast only nags when a time is missing.
				if(MotionEvent.ACTION_UP==event.getAction()){
					if(start_time.getText().toString().equals("")||end_time.getText().toString().equals("")){
						ShowToast("请选择时间");
					}
				}
				return true;
			}
		});
	}

	/**
	 * Installs focus listeners that move the cursor to the end on focus gain; for guest_pin the
	 * loss of focus also runs the PIN checks.
	 */
	public void TextChangedListener() {
		meeting_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditSelection(meeting_title);
				}
			}
		});

		password_pin.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditSelection(password_pin);
				}
			}
		});
		
		guest_pin.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving guest_pin: a PIN equal to the host PIN is toasted and cleared, while
				// one shorter than 4 characters is only toasted and kept.
				if (!hasFocus) {
					if (password_pin.getText().toString().equals(guest_pin.getText().toString())) {
				         ShowToast("主持人密码和访客密码不能相同");
				         guest_pin.setText("");
			        }else if(guest_pin.getText().toString().length()<4){
			        	 ShowToast("访客密码不能小于4位");
			        }
				}else{
					EditSelection(guest_pin);
				}
			}
		});
	 
	}

	/**
	 * Posting defers setSelection until the current focus event has been handled, so the cursor
	 * lands after the last character instead of wherever the tap placed it.
	 */
	public void EditSelection(EditText edit) {
		edit.post(new Runnable() {
			@Override
			public void run() {
				edit.setSelection(edit.getText().length());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 创建会议
		case R.id.address_book:// 跳转到通讯录,选择联系人.
			if(cf_num.getText().toString().equals("")){
				ShowToast("请输入会议方数");
			}else{
				// At least two parties are required. cf_number holds the last accepted value,
				// which may differ from the text shown if the field was cleared after an accepted
				// entry.
				if(cf_number>1){
					Intent intent = new Intent(this, AddressBookActivity.class);
					// The current user list is passed back only in edit mode, preferring the newer
					// address_book_users over management.users.
					if (management != null) {
						if (address_book_users == "") {
	                        intent.putExtra("users", management.users);
						} else {
	                        intent.putExtra("users", address_book_users);
						}
					}
					intent.putExtra("cf_num", cf_number);
					// Request code 101 is matched with result code 102 in onActivityResult.
					this.startActivityForResult(intent, 101);
				}else{
					ShowToast("方数需大于两方,请重新填写");
					cf_num.setText("");
				}
				
			}
			break;
		case R.id.start_time:
			/**
			 * 访客密码非空、不少于4位、与主持人密码不同且等长时才弹出时间选择
			 */
			if(!guest_pin.getText().toString().equals("")){
				// If guest_pin had focus, clearing it fires its focus-loss check, which supplies
				// the toast for a too-short PIN that this empty branch leaves silent.
				guest_pin.clearFocus();
				if(guest_pin.getText().toString().length()<4){
					
				}else if(password_pin.getText().toString().equals(guest_pin.getText().toString())){
					ShowToast("主持人密码和访客密码不能相同");
				}else if(password_pin.getText().toString().length()!=guest_pin.getText().toString().length()){
					ShowToast("主持人密码和访客密码长度需要一致");
				}else{
					// The picker opens only when the guest PIN is non-empty, at least 4 characters
					// long, different from the host PIN and of the same length.
					showDialog(true);
				}
			}else{
				ShowToast("访客密码不能为空");
			}
             break;
		case R.id.end_time:
			if (!start_time.getText().equals("")) {
				showDialog(false);
			} else {
				Toast.makeText(this, "请先填写开始时间", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.save_cf: // 创建会议室
			// When Default.Network is false the save tap does nothing and shows no message.
			if (Default.Network) {
				Logging.writeLog(getClass(), "2：点击保存对信息做验证");
				IsNull();
			}

			break;
		case R.id.back_create:
			this.finish();
			break;

		}

	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty fields, then minimum
	 * PIN lengths, equal PIN lengths, distinct PINs (which clears the host PIN) and finally emoji,
	 * checked in the title only.
	 */
	private void IsNull() {
		if (meeting_title.getText().toString().equals("")) {
			ShowToast("主题不能为空");
		} else if (password_pin.getText().toString().equals("")) {
			ShowToast("主持人密码不能为空");
		} else if(guest_pin.getText().toString().equals("")){
			ShowToast("访客密码不能为空");
		}else if (start_time.getText().toString().equals("")) {
			ShowToast("开始时间不能为空");
		} else if (end_time.getText().toString().equals("")) {
			ShowToast("结束时间不能为空");
		} else if (cf_num.getText().toString().equals("")) {
			ShowToast("请输入会议方数");
		} else if (password_pin.getText().toString().length() < 4) {
			ShowToast("主持人密码不能小于4位");
		} else if (guest_pin.getText().toString().length() < 4) {
			ShowToast("访客密码不能小于4位");
		} else if (password_pin.getText().toString().length() != guest_pin.getText().toString().length()) {
			ShowToast("主持人密码和访客密码长度需要一致");
		} else if (password_pin.getText().toString().equals(guest_pin.getText().toString())) {
	        ShowToast("主持人密码和访客密码不能相同");
	        password_pin.setText("");
        }else if(containsEmoji(meeting_title.getText().toString())){
        	ShowToast("不支持输入Emoji表情符号");
        }else {
			Logging.writeLog(getClass(), "4：验证成功创建会议");
			// Disabled to block repeat submits. It is enabled again when the create or update
			// fails.
			save_cf.setEnabled(false);
			showLoadingDialog("正在创建...");
			String room_title = meeting_title.getText().toString();
			String room_password = password_pin.getText().toString();
			String guest_password = guest_pin.getText().toString();
			String start_times = start_time.getText().toString();
			String end_times = end_time.getText().toString();
			// management decides the path: null creates a conference with username and admin_id,
			// otherwise the existing conference is updated.
			if (management == null) {
				CreateCF(address_book_users, room_title, room_password, username,admin_id, start_times, end_times, cf_number,guest_password);
			} else {
				UpadateCF(address_book_users, room_title, room_password, start_times, end_times, cf_number,guest_password);
			}
		}
	}
	
	/**
	 * Scans UTF-16 chars and reports true on the first char outside the ranges accepted by
	 * isEmojiCharacter. Emoji beyond the basic plane are stored as surrogates 0xD800–0xDFFF, which
	 * fall in the gap, so "会议😀" hits 0xD83D and returns true; control chars such as 0x1 also
	 * return true.
	 */
	public static boolean containsEmoji(String source) {  
        int len = source.length();  
        for (int i = 0; i < len; i++) {  
           char codePoint = source.charAt(i);  
           if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情  
             return true;  
           }  
        }  
        return false;  
	} 
	
	/**
	 * Returns true for tab, LF, CR, NUL and the basic-plane ranges that exclude surrogates;
	 * containsEmoji treats a false result as an emoji.
	 */
	private static boolean isEmojiCharacter(char codePoint) {  
        return (codePoint == 0x0) ||  
               (codePoint == 0x9) ||                            
               (codePoint == 0xA) ||  
               (codePoint == 0xD) ||  
               ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||  
               ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||   
               ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));  
  }  

	@Override
	public void ShowToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/***
	 * 创建会议
	 * 
	 * @param users
	 * @param room_title
	 * @param room_password
	 * @param start_time
	 * @param end_time
	 * @param cf_number
	 * @param guest_pin 访客密码
	 */
	private void CreateCF(String users, final String room_title, final String room_password, String username, int admin_id, String start_time,String end_time, int cf_number, final String guest_pin) {
		// A null ConferenceInfo counts as failure. Both failure paths re-enable save_cf, and every
		// path dismisses the loading dialog.
		ConferenceDAO.HttpCreateCF(users, room_title, room_password, username, admin_id, start_time, end_time, cf_number,guest_pin, new AbstractCallBack<ConferenceInfo>(this.getApplication()) {
			@Override
			public void doCallback(ConferenceInfo info) {
				if (info != null) {
					Share(info);
				} else {
					save_cf.setEnabled(true);
					ShowToast("创建会议失败");
				}
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(VmrException e) {
				save_cf.setEnabled(true);
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				dismissLoadingDialog();
			}
		});
	}

	/** 
	 * 编辑会议
	 * @param users
	 * @param conference_theme
	 * @param conference_pin
	 * @param guest_pin
	 * @param start_time
	 * @param end_time
	 * @param number
	 */
	private void UpadateCF(String users, String conference_theme, String conference_pin, String start_time, String end_time, int number,String guest_pin) {
		// The fields are copied into management before the request, so after a failed update the
		// object already holds the edited values.
		management.conference_theme = conference_theme;
		management.conference_pin = conference_pin;
		management.start_time = start_time;
		management.end_time = end_time;
		management.users = users;
		management.number = number;
		management.guest_pin = guest_pin;
		ConferenceDAO.HttpUpadateCF(management, new AbstractCallBack<Request>(this.getApplication()) {
			@Override
			public void doCallback(Request request) {
				// Only a non-null Request with return code 0 counts as success; management, now
				// holding the new values, is then shared.
				if (request != null && request.getReturn_code() == 0) {
					Share(management);
				} else {
					save_cf.setEnabled(true);
					ShowToast("编辑会议失败");
				}
				dismissLoadingDialog();
			}
			
			@Override
			public void onFailure(VmrException e) {
				save_cf.setEnabled(true);
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				dismissLoadingDialog();
			}
			
		});
	}

	/**
	 * Builds the share content from the conference: aliases as the title, a link carrying
	 * NumParser.toSerialCode(id), and invitation text naming cucm. It then offers WeChat, WeChat
	 * Moments or skipping, and skipping just finishes the screen.
	 */
	private void Share(ConferenceInfo info) {
		final String icon_url = "http://www.meeting-service.example/confui/cflogo.png";
		UMImage image = new UMImage(this, icon_url);
		String title = info.aliases;
		final String url = "http://www.meeting-service.example/ConferenceShare.html?c=" + NumParser.toSerialCode(info.id);
		String con = info.cucm + "邀请您视频会议，可以使用会议助手APP入会";
		ShareDialog dialog = new ShareDialog(CreateMeetingActivity.this);
		dialog.show();
		// 微信
		dialog.CF_wechat(new MenuCallback() {
			@Override
			public void OnCallback() {
				// Set before the external share starts so onRestart finishes the screen when the
				// user comes back, even if no share callback arrives.
				isShare = true;
				new ShareAction(CreateMeetingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withTitle("云会议室:" + title).withText(con).withTargetUrl(url).share();
			}
		});
		// 朋友圈
		dialog.CF_wxcircle(new MenuCallback() {
			@Override
			public void OnCallback() {
				isShare = true;
				new ShareAction(CreateMeetingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image).withTitle("云会议室:" + title).withText(con).withTargetUrl(url).share();
			}
		});
		// 跳过分享
		dialog.QvxiaoShare(new MenuCallback() {
			@Override
			public void OnCallback() {
				CreateMeetingActivity.this.finish();
			}
		});
		// Touching outside cannot dismiss the dialog, so the user has to choose a share option or
		// skip.
		dialog.setCanceledOnTouchOutside(false);
	}

	private boolean isShare = false;
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning after a share was started closes this screen, so a saved conference is not
		// shown again for editing.
		if (isShare) {
			finish();
		}
	}

	/**
	 * 时间控件
	 * 
	 * @param start_or_end
	 *            true 开始时间 false 结束时间
	 */
	public void showDialog(final boolean start_or_end) {
		// The picker starts at the current time, and its result is validated only inside the
		// callback below.
		dialog = new DateTimePickerDialog(CreateMeetingActivity.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				// Seconds ":00" are appended so the string matches the stored start and end time
				// texts compared against below.
				String result = StrUtils.getStringDate(date) + ":00";
				// In the start branch, a true CompareDate(result, now_time) is treated as the pick
				// being later than now. If an end time already exists, a pick later than the end
				// is kept but clears the end, an equal pick clears the end, and a pick less than 5
				// minutes ahead clears the start. Otherwise the pick is kept and the count is
				// refetched. A past pick only toasts, leaving the old start.
				if (start_or_end == true) {
					// 比较当前时间
					String now_time = StrUtils.getStringDate(System.currentTimeMillis()) + ":00";
					// 判断是否设置结束时间
					if (!end_time.getText().equals("")) {
						if (StrUtils.CompareDate(result, now_time)) {
							if (StrUtils.CompareDate(result, end_time.getText().toString())) {
								start_time.setText(result);
								end_time.setText("");
								Toast.makeText(CreateMeetingActivity.this, "结束时间小于开始时间", Toast.LENGTH_SHORT).show();
							} else if (end_time.getText().toString().equals(result)) {
								end_time.setText("");
								Toast.makeText(CreateMeetingActivity.this, "开始时间结束时间相同", Toast.LENGTH_SHORT).show();
							}else if(!StrUtils.ComparisonMinutes(result)){
								start_time.setText("");
								Toast.makeText(CreateMeetingActivity.this, "开始时间要比当前时间要大于5分钟", Toast.LENGTH_SHORT).show();
							}else {
								if(admin_id!=-1){
									start_time.setText(result);
									if (management != null) {
										GetConferenceNumber(admin_id, start_time.getText().toString(), end_time.getText().toString(), management.id);
									} else {
										GetConferenceNumber(admin_id, start_time.getText().toString(), end_time.getText().toString(), -1);
									}
								}
							}
						} else {
							Toast.makeText(CreateMeetingActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
						}

					} else {
						// 如果开始时间大于 现在时间
						if (StrUtils.CompareDate(result, now_time)) {
							// Without an end time, a start at least 5 minutes in the future is
							// kept with no count fetch, since the fetch needs both times.
							if(!StrUtils.ComparisonMinutes(result)){
								start_time.setText("");
								Toast.makeText(CreateMeetingActivity.this, "开始时间要比当前时间要大于5分钟", Toast.LENGTH_SHORT).show();
							}else {
								start_time.setText(result);
							}
						} else {
							// 如果开始时间小于现在时间
							start_time.setText("");
							Toast.makeText(CreateMeetingActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
						}
					}

					// 判断结束时间和开时间是否相同
				} else {
					// End branch: an equal time toasts and changes nothing. A later time is kept
					// only if ComparisonTime accepts the span (the toast states an 8-hour limit),
					// and it triggers a count fetch with the conference id, or -1 when creating.
					// Any other pick clears the end.
					if (result.equals(start_time.getText().toString())) {
						Toast.makeText(CreateMeetingActivity.this, "开始时间结束时间相同", Toast.LENGTH_SHORT).show();
					} else if (StrUtils.CompareDate(result, start_time.getText().toString())) {
						// 判断开始时间和结束时间小于8小时
						if (StrUtils.ComparisonTime(result, start_time.getText().toString())) {

							end_time.setText(result);
							if(management!=null){
								GetConferenceNumber(admin_id, start_time.getText().toString(), end_time.getText().toString(), management.id);
							}else{
								GetConferenceNumber(admin_id, start_time.getText().toString(), end_time.getText().toString(), -1);
							}
						} else {
							end_time.setText("");
							Toast.makeText(CreateMeetingActivity.this, "开始至结束不能大于8小时", Toast.LENGTH_SHORT).show();
						}
					} else {
						end_time.setText("");
						Toast.makeText(CreateMeetingActivity.this, "结束时间小于开始时间", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Success, error and cancel all toast the platform and finish the screen, so no outcome leaves
	 * the user on the form.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(CreateMeetingActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
			CreateMeetingActivity.this.finish();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(CreateMeetingActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			CreateMeetingActivity.this.finish();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(CreateMeetingActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			CreateMeetingActivity.this.finish();
		}
	};

	// 获取方数
	private void GetConferenceNumber(int admin_id, String start_time, String end_time, int conference_id) {
		Logging.writeLog(getClass(), "2.1：获取方数");
		// Only doCallback is overridden, so request failures are left to AbstractCallBack's own
		// onFailure.
		ConferenceDAO.HttpGetConferenceNumber(admin_id, start_time, end_time, conference_id, new AbstractCallBack<NumberBean>(this.getApplication()) {
			@Override
			public void doCallback(NumberBean bean) {
				if (bean != null) {
					// A surplus of 1 or less cannot hold the two-party minimum, so for example
					// surplus 1 leaves cf_num locked and shows a toast.
					if (bean.surplus > 1) {
						InitNumber(bean);
					} else {
						Toast.makeText(CreateMeetingActivity.this, "当前时间段无可用方数", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CreateMeetingActivity.this, "获取方数失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void InitNumber(final NumberBean numberBean) {
		// The hint shows the limit, the touch lock is removed so the field becomes editable, and
		// the watcher is rebuilt around this bean's surplus.
		cf_num.setHint("最大方数:" + numberBean.surplus);
		cf_num.setOnTouchListener(null);
		cf_num.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditSelection(cf_num);
				}
			}
		});
		cf_num.removeTextChangedListener(numberWatcher);
		numberWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only all-digit text is parsed. With surplus 10, typing "12" toasts and clears
				// the field, while "8" sets cf_number to 8. The setText("") re-enters this method
				// with empty text, which is skipped.
				if (!cf_num.getText().toString().equals("")) {
					if (cf_num.getText().toString().matches("[0-9]+")) {
						int number = Integer.parseInt(cf_num.getText().toString());
						if (number > numberBean.surplus) {
							Toast.makeText(CreateMeetingActivity.this, "输入的方数大于总方数,重新输入", Toast.LENGTH_SHORT).show();
							cf_num.setText("");
						} else {
							cf_number = number;
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		cf_num.addTextChangedListener(numberWatcher);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 101/102 from AddressBookActivity is handled; other results leave the
		// selection unchanged.
		if (requestCode == 101 && resultCode == 102) {
			Logging.writeLog(getClass(), "3:对选择的与会者进行处理");
			// "list" holds display names for the label and "users" holds the values that are
			// submitted, and each is joined separately.
			list_sm = (ArrayList<String>) data.getSerializableExtra("list");
			if (list_sm.size() > 0) {
				address_book.setText(getBook(list_sm));
			} else {
				address_book.setText("");
			}
			List<String> users = data.getStringArrayListExtra("users");
			if (users.size() > 0) {
				address_book_users =getBook(users);
			} else {
				address_book_users = "";
			}
		}
	}

	/**
	 * 获取与会人员
	 *
	 * @param str
	 * @return 以逗号分隔的与会人员
	 */
	public String  getBook(List<String> str) {
		// Callers pass non-empty lists. Each entry is followed by a comma and the last comma is
		// cut off, so ["a","b"] becomes "a,b," and then "a,b".
		String book = "";
		if (str != null) {
			for (String user : str) {
             book += user + ",";
			}
		}
		book=book.substring(0,book.length() - 1);
		return book;
	}
	
}
