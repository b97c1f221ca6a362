/*
 * Decides where the app goes at launch and carries conference details from an opened link to the
 * next screen. onCreate reads an optional conference_number and pin_number from a VIEW intent into
 * the number and pin fields, starts a background thread that stores the public domain name, then
 * calls init. When the stored "isload" flag is true, init plays an animation and after one second
 * either re-logs in with the saved name and password (going on to GuideActivity) or opens
 * LoginActivity. Otherwise it shows three swipeable welcome fragments with a row of indicator
 * dots. Every exit forwards number and pin only when both are present.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.UserBean;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.UserDAO;
import com.wellatix.conference.vm.fragment.LoadFragment1;
import com.wellatix.conference.vm.fragment.LoadFragment2;
import com.wellatix.conference.vm.fragment.LoadFragment3;
import com.wellatix.conference.vm.sdk.WellaTixManager;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.NetworkHelper;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面
 */
public class BootPageActivity extends BaseActivity {

	/**
	 * The welcome page list the pager adapter reads; InitLoad2 fills it before attaching the
	 * adapter, since getItem and getCount dereference it directly.
	 */
	public List<Fragment> fragments;
	/**
	 * One dot per welcome page, indexed like the pages so setSelectDot can fill the dot whose
	 * index matches the selected page.
	 */
	public ImageView[] dotimage;
	private LinearLayout group;
	/**
	 * Created only on the animation path, where it delays navigation by one second.
	 */
	private Handler mHandler;
	/**
	 * Conference number and pin taken from a shared link; both stay null on a normal launch.
	 */
	private String number, pin;

	FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		Intent intent = getIntent(); // 获取已有的intent对象

		// Only a VIEW intent carrying a data URI is read for shared conference details; other
		// launches leave number and pin null.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) { // 判断是否是VIEW
																// action
			Uri uri = intent.getData(); // 获取intent里的data
			if (uri != null) {
				number = uri.getQueryParameter("conference_number");
				pin = uri.getQueryParameter("pin_number");
				// The pin is logged as a mask, never as its value.
				Log.i("分享", "conference_number:"+number+"，pin_number："+(pin != null ? "****" : "null"));
			}
		}

		// 获取公有域名
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetDomainName();
			}
		}).start();
		init();
	}

	/**
	 * 判断是否启动过
	 */
	private void init() {
		// When "isload" is true the animation and auto-login path runs; otherwise the three
		// welcome pages are shown.
		Boolean isFirstLoad = SharedPreferencesUtil.GetValueBoolean(this, "isload");
		if (isFirstLoad) {
			// 显示启动动画等操作
			initAnimation();
		} else {
			// 第一次启动显示引导界面
			InitLoad2();
		}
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

	/**
	 * 启动动画界面，结束后跳转登录/主界面
	 */
	private void initAnimation() {
		setContentView(R.layout.activity_bootpage);
		mHandler = new Handler();
		Animation ll_head = AnimationUtils.loadAnimation(BootPageActivity.this, R.anim.slide);
		ImageView load_image = (ImageView) findViewById(R.id.load_image);
		load_image.startAnimation(ll_head);
		// The "login_vmr" flag is set to true by a successful httpLogin, so a true value means
		// saved credentials exist for a silent re-login.
		final Boolean loading = SharedPreferencesUtil.GetValueBoolean(BootPageActivity.this, "login_vmr");
		try {
			if (loading) {
				// 登录过直接进主界面
				Logging.writeLog(getClass(), "1：启动界面");
				final String name = SharedPreferencesUtil.GetValueString(BootPageActivity.this, "name");
				final String pass = SharedPreferencesUtil.GetValueString(BootPageActivity.this, "pass");
				// Without a network a silent login cannot succeed, so the user is sent to the
				// login screen after the same one-second delay.
				if (!NetworkHelper.isNetworkConnected(BootPageActivity.this)) {
					Logging.writeLog(getClass(), "1.1:没网就跳转到登录界面");
					// The 1000 ms delay leaves the launch animation on screen before the next
					// screen replaces it.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							ToLogin();
						}
					}, 1000);
				} else {
					Logging.writeLog(getClass(), "1.2：有网，用户登录过,跳转到主界面");
					mHandler.postDelayed(new Runnable() {
						public void run() {
							httpLogin(name, pass);
						}
					}, 1000);
				}
			} else {
				// 到登录界面
				Logging.writeLog(getClass(), "2：用户没有登录过跳转到登录界面");
				mHandler.postDelayed(new Runnable() {
					public void run() {
						ToLogin();
					}
				}, 1000);
			}

		} catch (Exception e) {
			Logging.writeLog(getClass(), e);
			// Any exception while preparing the delayed navigation falls back to the login screen
			// at once.
			ToLogin();
		}
	}

	/**
	 * 跳转到登录界面
	 */
	public void ToLogin() {
		// Several paths can call this; once the activity is finishing, a later call returns
		// without opening a second LoginActivity.
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent(BootPageActivity.this, LoginActivity.class);
		// Number and pin are forwarded only as a pair, so the next screen never receives half a
		// conference link.
		if(number!=null&&pin!=null){
			Logging.writeLog(getClass(), "3：判断号码或者密码是否为空");
			intent.putExtra("number", number);
			intent.putExtra("pin", pin);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 登录
	 * 
	 * @param name
	 * @param pass
	 */
	public void httpLogin(String name, String pass) {
		UserDAO.HttpLogin(name, pass, new AbstractCallBack<UserBean>(getApplication()) {

			@Override
			public void doCallback(UserBean param) {
				// A null bean counts as a failed login and goes back to the login screen with a
				// message.
				if (param != null) {
					// Only a bean with a username saves credentials and moves on; one without a
					// username leaves this screen as it is.
					if (param.username != null) {
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "login_vmr", true);
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "name", param.username);
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "pass", param.password);
						// The stored description falls back to the username, so later reads of
						// "description" get a displayable name.
						if (param.description != null) {
							SharedPreferencesUtil.setvalue(BootPageActivity.this, "description", param.description);
						} else {
							SharedPreferencesUtil.setvalue(BootPageActivity.this, "description", param.username);
						}
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "admin_id", param.admin_id);
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "account_id", param.account_id);
						SkipActivity(param);
					}
				} else {
					Toast.makeText(BootPageActivity.this, "登录失败,请重新填写账号密码", Toast.LENGTH_LONG).show();
					ToLogin();
				}
			}

			@Override
			public void onFailure(VmrException e) {
				super.onFailure(e);
				// A request failure also ends at the login screen, after the callback's base
				// handling.
				ToLogin();
			}
		});
	}

	/**
	 * 跳转
	 * 
	 * @param userBean
	 */
	public void SkipActivity(UserBean userBean) {
		Intent intent = new Intent(BootPageActivity.this, GuideActivity.class);
		intent.putExtra("userbean", userBean);
		// Same pair rule as ToLogin: GuideActivity joins a shared conference only when both values
		// arrive.
		if(number!=null&&pin!=null){
			intent.putExtra("number", number);
			intent.putExtra("pin", pin);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 获取公共域名
	 */
	private void GetDomainName() {
		// When Default.Network is false no lookup is made and the login screen is opened.
		if (Default.Network) {
			WellaTixManager.GetDomainName(getApplication(), new WellaTixManager.Request() {
				@Override
				public void getRequest(String result) {
					Logging.e("ssssssss", result);
					// An "error" result stores an empty domain, so a stale value from an earlier
					// launch is not kept.
					if (result.equals("error")) {
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "domainame", "");
					} else {
						SharedPreferencesUtil.setvalue(BootPageActivity.this, "domainame", result);
						Log.d("BootPageActivity", "diandiansss" + result);
					}
				}
			});
		} else {
			ToLogin();
		}
	}

	/**
	 * 引导页
	 */
	public void InitLoad2() {
		setContentView(R.layout.activity_load2);
		// The fragments must be assigned before setAdapter, because the adapter reads this list as
		// soon as it is attached.
		fragments = getimagesdate();
		ViewPager viewPager = (ViewPager) findViewById(R.id.load_page);
		group = (LinearLayout) findViewById(R.id.group);
		viewPager.setAdapter(fragmentPagerAdapter);
		showdotimage();// 添加小点
		Logging.writeLog(getClass(), "1：引导界面");
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// getimagesdate builds a fresh list of three fragments just to read its size, so
				// the last index is 2; on that page the dots are hidden.
				if (position == getimagesdate().size() - 1) {
					group.setVisibility(View.GONE);
				} else {
					group.setVisibility(View.VISIBLE);
				}
				setSelectDot(position);
			};
		});
	}

	// 存储欢迎页面
	public List<Fragment> getimagesdate() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		Fragment fragment1 = new LoadFragment1();
		Fragment fragment2 = new LoadFragment2();
		Fragment fragment3 = new LoadFragment3();
		Bundle bundle = new Bundle();
		// Only the third page receives the shared number and pin as arguments, possibly null when
		// the app was not opened from a link.
		bundle.putString("number", this.number);
		bundle.putString("pin", this.pin);
		fragment3.setArguments(bundle);
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		return fragments;
	}

	// 添加小点
	private void showdotimage() {
		// The dot count comes from the same three-page list, keeping dots and pages equal in
		// number.
		int sumdot = getimagesdate().size();
		dotimage = new ImageView[sumdot];
		for (int i = 0; i < dotimage.length; i++) {
			ImageView imageview = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 10-pixel margin on all sides spaces the dots apart.
			params.setMargins(10, 10, 10, 10);
			imageview.setLayoutParams(params);

			// The first dot starts filled because the pager opens on page 0 and onPageSelected
			// does not fire for the first page.
			if (i == 0) {
				imageview.setImageResource(R.mipmap.yuandian_yes);
			} else {
				imageview.setImageResource(R.mipmap.yuandian_no);
			}
			// Ids start at 1, so the dots get ids 1 to 3 for pages 0 to 2.
			imageview.setId(i + 1);
			dotimage[i] = imageview;
			group.addView(imageview);
		}
	}

	// 小点效果
	private void setSelectDot(int i) {
		// Every dot is reset on each call, so exactly one dot is filled after any page change.
		for (int j = 0; j < dotimage.length; j++) {
			if (i == j) {
				dotimage[j].setImageResource(R.mipmap.yuandian_yes);// 选中是实心的小点
			} else {
				dotimage[j].setImageResource(R.mipmap.yuandian_no);// 没选中是空心的小点
			}
		}
	}
}
