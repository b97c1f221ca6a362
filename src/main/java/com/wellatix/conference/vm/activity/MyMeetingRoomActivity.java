/*
 * Shows the signed-in user's meeting rooms as a paged list with pull-to-refresh and load-more, and
 * lets the user join, share, edit or delete a room. HttpDate asks ConferenceDAO for one page at
 * offset and each. Its callback passes rows to InitData, which builds the list on a first load,
 * replaces it on refresh or appends on load-more, and allows further loading only after a full
 * page. A tap acts on the room's state: state 1 joins through joinCall, state 0 checks again
 * through ConferenceState, and state 2 only shows a message. A long press opens Operation's menu,
 * whose items lead to Share, CreateMeetingActivity or Dell, and these callbacks share list, offset
 * and adapter.
 */
package com.wellatix.conference.vm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.adapter.MeetingRoomAdapter;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.CompanyConference;
import com.wellatix.conference.vm.bean.ConferenceInfo;
import com.wellatix.conference.vm.bean.Request;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.ConferenceDAO;
import com.wellatix.conference.vm.dialog.ShareDialog;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.NumParser;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.util.StrUtils;
import com.wellatix.conference.vm.view.Xlistview.view.WaterDropListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * Serves as the click listener for the back and retry views, and as the list's listener for
 * refresh and load-more.
 */
public class MyMeetingRoomActivity extends BaseActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {

    private LinearLayout back_myroom;
    private WaterDropListView meeting_list;
    private MeetingRoomAdapter adapter;
    /**
     * Set from the response on a first load; later loads change it in place and then notify the
     * adapter.
     */
    private List<CompanyConference.Management> list;
    /**
     * Index of the first record asked for; onRefresh and onRestart reset it to 0 and onLoadMore
     * advances it by each (0, 20, 40, ...), back again when that page fails.
     */
    private int offset = 0;
    /**
     * Page size sent with every request, and the row count that InitData treats as a full page.
     */
    private int each = 20;
    /**
     * Read from preferences under "name" and sent unchanged with every page request.
     */
    private String cucm;
    /**
     * Layer shown only the first time data arrives; a touch on it hides it.
     */
    private LinearLayout mb_line;
    /**
     * Full error view shown when a first-load request fails; any successful response hides it
     * again.
     */
    private LinearLayout meeting_net_error;
    private ImageView m_net_error;
    /**
     * Mirrors the persisted "ismb" flag, so mb_line appears at most once across launches.
     */
    public boolean ismb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_meeting_room);
        cucm = SharedPreferencesUtil.GetValueString(this, "name");
        // Read before InitView because the first InitData checks this flag.
        ismb = SharedPreferencesUtil.GetValueBoolean(this, "ismb");
        // Views are bound here before any request starts, so the request callbacks can use them.
        InitView();
        Logging.writeLog(getClass(), "1：我的会议室界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call to report this screen's session to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On coming back to this screen, reloads from offset 0 as a first load, so the list is
        // rebuilt with current data.
        if (Default.Network) {
            Logging.writeLog(getClass(), "2：有网的时候加载，我的会议室数据");
            offset = 0;
            HttpDate(true, -1, cucm, offset, each);
        }
    }

    private void InitView() {
        back_myroom = (LinearLayout) findViewById(R.id.back_myroom);
        meeting_list = (WaterDropListView) findViewById(R.id.meeting_list);
        mb_line = (LinearLayout) findViewById(R.id.mb_line);
        meeting_net_error = (LinearLayout) findViewById(R.id.meeting_net_error);
        m_net_error = (ImageView) findViewById(R.id.m_net_error);
        // Registered before the first request so that refresh and load-more events reach this
        // activity.
        meeting_list.setWaterDropListViewListener(this);
        // Without network nothing is requested here; the list stays empty until a refresh, a retry
        // or a restart.
        if (Default.Network) {
            Logging.writeLog(getClass(), "2：有网的时候加载，我的会议室数据");
            HttpDate(true, -1, cucm, offset, each);
        }
        Listener();
    }

    /**
     * 请求我的会议室数据
     *
     * @param one 是否是第一次请求
     * @param type 刷新模式 1：下拉刷新 2：加载更多 -1:预加载
     */
    public void HttpDate(boolean one, int type, String cucm, int pageOffset, int each) {
        // Only a first load (-1) blocks the screen with a dialog; refresh and load-more rely on
        // the list's own indicators.
        if (type == -1)
            showLoadingDialog("加载中...");
        // The callback runs later, and each callback keeps the one and type of the call that
        // created it.
        ConferenceDAO.HttpMyConferenceDate(cucm, pageOffset, each, new AbstractCallBack<CompanyConference>(getApplication()) {
            @Override
            public void doCallback(CompanyConference response) {
                meeting_net_error.setVisibility(View.GONE);
                // InitData only ever sees at least one row; a first page with none empties a
                // shown list. A page with rows builds the list when none was loaded before.
                if (response != null && response.vmr_companyconferencemanagement.size() > 0) {
                    InitData(one || list == null, type, response);
                } else if (type != 2 && list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Refresh and load-more end here whatever came back.
                if (type == 1) {
                    meeting_list.stopRefresh();
                }
                if (type == 2) {
                    meeting_list.stopLoadMore();
                }
                // Closes the dialog only in the mode that opened it.
                if (type == -1)
                    dismissLoadingDialog();
            }

            @Override
            public void onFailure(VmrException exception) {
                // A failed first load swaps in the error view, whose image retries; later failures
                // keep the rows shown and report the message instead.
                if (one) {
                    meeting_net_error.setVisibility(View.VISIBLE);
                } else {
                    meeting_net_error.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (type == 1) {
                    meeting_list.stopRefresh();
                }
                if (type == 2) {
                    meeting_list.stopLoadMore();
                    // Undoes the step from onLoadMore so the same page is asked for again: offset
                    // 20 became 40, failed, and goes back to 20.
                    offset -= each;
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 需要展示的数据
     *
     * @param one 是否是第一次加载
     * @param type 数据刷新类型
     * @param response 服务器返回的数据
     */
    private void InitData(boolean one, int type, CompanyConference response) {
        // Builds a new adapter only on a first load; otherwise it edits list and calls
        // notifyDataSetChanged.
        if (one) {
            Logging.writeLog(getClass(), "2.1：会议数据赋值");
            list = response.vmr_companyconferencemanagement;
            adapter = new MeetingRoomAdapter(MyMeetingRoomActivity.this, list);
            meeting_list.setAdapter(adapter);
        } else {
            if (type == 1) {
                Logging.writeLog(getClass(), "2.1：下拉刷新会议数据赋值");
                // Empties the existing list in place before copying the new rows into it.
                list.removeAll(list);
                list.addAll(response.vmr_companyconferencemanagement);
            }
            if (type == 2) {
                Logging.writeLog(getClass(), "2.1：上拉刷新会议数据赋值");
                // New rows go after the old ones, matching the offset that onLoadMore advanced.
                list.addAll(response.vmr_companyconferencemanagement);
            }
            adapter.notifyDataSetChanged();
        }
        // A full page means more may follow. With each at 20, offset 0
        // and 20 rows returned, load-more stays on and the next call asks for offset 20; 13 rows
        // marks the last page and turns it off.
        if (response.vmr_companyconferencemanagement.size() >= each) {
            meeting_list.setPullLoadEnable(true);
        } else {
            meeting_list.setPullLoadEnable(false);
        }
        // The first successful data load on the device shows mb_line and stores the flag, so later
        // loads and launches skip it.
        if (ismb == false) {
            mb_line.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setvalue(MyMeetingRoomActivity.this, "ismb", true);
            ismb = true;
        }
    }

    /**
     * 对我的会议室操作
     */
    public void Listener() {
        ClickListener();
        meeting_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Logging.writeLog(getClass(), "3：对会议室做操作");
                    // The position from the list view is taken one above the index in list, then
                    // clamped to 0..size-1; position 1 maps to index 0.
                    int p = position - 1;
                    if (p >= list.size()) {
                        p = list.size() - 1;
                    }
                    if (p < 0) {
                        p = 0;
                    }
                    // Any exception raised while building the menu is logged and swallowed, and
                    // the long press still counts as handled.
                    Operation(p);
                } catch (Exception e) {
                    Logging.writeLog(getClass(), e);
                }
                return true;
            }
        });
        meeting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Taps are ignored until some rows have loaded.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    int p = position - 1;
                    if (p >= list.size()) {
                        p = list.size() - 1;
                    }
                    if (p < 0) {
                        p = 0;
                    }
                    Logging.writeLog(getClass(), "4:加入会议室操作");
                    CompanyConference.Management data = list.get(p);
                    // States 0, 1 and 2 are handled; any other value does nothing.
                    if (data.management.state == 1) {
                        Logging.writeLog(getClass(), "4.1:状态为会议以开始,加入会议室");
                        joinCall(data.management.cucm, data.management.aliases, data.management.conference_pin);
                    } else if (data.management.state == 0) {
                        Logging.writeLog(getClass(), "4.1:状态为会议未开始,在次请求HTTP查看会议室状态");
                        showLoadingDialog("加载中....");
                        // The stored state may be stale, so the room is queried again;
                        // ConferenceState's callbacks close this dialog.
                        ConferenceState(data.management.aliases);
                    } else if (data.management.state == 2) {
                        Logging.writeLog(getClass(), "4.1:状态为会议已结束,在次请求HTTP查看会议室状态");
                        Toast.makeText(MyMeetingRoomActivity.this, "该会议已结束", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logging.writeLog(getClass(), e);
                }
            }
        });
        // Hides the layer on any touch and consumes the event, so rows beneath it do not receive
        // it.
        mb_line.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mb_line.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * 会议未开始,请求HTTP查看会议状态
     */
    private void ConferenceState(String aliases) {
        // Asks for the room's current information by alias and joins only if it reports state 1.
        ConferenceDAO.GetConferenceInfo(aliases, new AbstractCallBack<ConferenceInfo>(getApplication()) {
            @Override
            public void doCallback(ConferenceInfo response) {
                dismissLoadingDialog();
                if (response != null) {
                    if (response.state == 1) {
                        // Joins with the values from the fresh response, not from the list row.
                        joinCall(response.cucm, response.aliases, response.conference_pin);
                    } else {
                        Toast.makeText(MyMeetingRoomActivity.this, "该会议未开始,请稍后...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response is reported as a room that does not exist.
                    Toast.makeText(MyMeetingRoomActivity.this, "会议室不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(VmrException exception) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 进入会议室
     */
    private void joinCall(String myroom, String aliases, String conference_pin) {
        // Opens the call screen; the extra keys cucm_username, join_number and join_pin carry the
        // account, room alias and PIN.
        Intent intent = new Intent(MyMeetingRoomActivity.this, MeetingRoomActivity.class);
        intent.putExtra("cucm_username", myroom);
        intent.putExtra("join_number", aliases);
        intent.putExtra("join_pin", conference_pin);
        startActivity(intent);
    }

    /**
     * 点击事件
     */
    private void ClickListener() {
        back_myroom.setOnClickListener(this);
        m_net_error.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_myroom:
                finish();
                break;
            case R.id.m_net_error:
                // Repeats the first-load request, with dialog, at whatever offset is current.
                HttpDate(true, -1, cucm, offset, each);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again at the first page.
        offset = 0;
        HttpDate(false, 1, cucm, offset, each);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before asking for it; a failure moves it back.
        offset += each;
        HttpDate(false, 2, cucm, offset, each);
    }

    /**
     * The menu depends on the room's state: state 0 offers share, edit and delete, state 1 share
     * and delete, any other state only delete. Each which value is the index of the tapped item in
     * the array.
     */
    private void Operation(final int position) {
        AlertDialog.Builder listitem = new AlertDialog.Builder(MyMeetingRoomActivity.this);
        if (list.get(position).management.state == 0) {
            listitem.setItems(new String[] {"分享", "编辑", "删除"}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Logging.writeLog(getClass(), "3.1：会议室分享");
                            Share(list.get(position).management);
                            break;
                        case 1:
                            // Editing is allowed only if StrUtils.ComparisonMinutes accepts the
                            // start time; otherwise the toast refuses because the meeting starts
                            // in under 5 minutes.
                            boolean time = StrUtils.ComparisonMinutes(list.get(position).management.start_time);
                            if (time) {
                                Logging.writeLog(getClass(), "3.2：修改会议室");
                                Intent intent2 = new Intent(MyMeetingRoomActivity.this, CreateMeetingActivity.class);
                                // The room's management object is handed to CreateMeetingActivity;
                                // on return, onRestart reloads the list.
                                intent2.putExtra("management", list.get(position).management);
                                startActivity(intent2);
                            } else
                                Toast.makeText(MyMeetingRoomActivity.this, "距离开会时间还剩不足5分钟，不可修改。", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Logging.writeLog(getClass(), "3.2：删除会议室");
                            Dell(position, list.get(position).management.id);
                            break;
                    }
                }
            }).create().show();
        } else if (list.get(position).management.state == 1) {
            listitem.setItems(new String[] {"分享", "删除"}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Logging.writeLog(getClass(), "3.1：会议室分享");
                            Share(list.get(position).management);
                            break;
                        case 1:
                            Logging.writeLog(getClass(), "3.2：删除会议室");
                            Dell(position, list.get(position).management.id);
                            break;
                    }
                }
            }).create().show();
        } else {
            listitem.setItems(new String[] {"删除"}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Logging.writeLog(getClass(), "3.2：删除会议室");
                            // Only this menu shows a deleting dialog; Dell's callbacks close it.
                            showLoadingDialog("正在删除...");
                            Dell(position, list.get(position).management.id);
                            break;
                    }
                }
            }).create().show();
        }
    }

    /**
     * 删除会议室
     */
    public void Dell(final int position, int id) {
        // Callers pass position as the index at the moment the menu opened; the room there is kept,
        // and on return code 0 it is removed locally without reloading the page.
        final CompanyConference.Management room = list.get(position);
        ConferenceDAO.HttpDellConference(id, new AbstractCallBack<Request>(getApplication()) {
            @Override
            public void doCallback(Request response) {
                dismissLoadingDialog();
                if (response != null) {
                    // Return code 0 means the server deleted the room; any other code only shows a
                    // failure message.
                    if (response.getReturn_code() == 0) {
                        // Removes the captured object, not whatever sits at position now, so a
                        // list changed meanwhile does not lose the wrong row.
                        list.remove(room);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MyMeetingRoomActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyMeetingRoomActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(VmrException exception) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 会议分享
     */
    private void Share(ConferenceInfo info) {
        // Image attached to both share actions below.
        UMImage image = new UMImage(MyMeetingRoomActivity.this, "http://www.share-host.example/confui/cflogo.png");
        final String conference_aliases = info.aliases;
        // The share link carries the room id encoded by NumParser.toSerialCode.
        final String conference_share = "http://www.share-host.example/ConferenceShare.html?c=" + NumParser.toSerialCode(info.id);
        final String conference_detail = info.cucm + "邀请您视频会议，可以使用星辰视讯APP入会";
        ShareDialog shareDialog = new ShareDialog(MyMeetingRoomActivity.this);
        shareDialog.show();
        // Each menu callback builds its own share action with the same image, title, text and
        // link; only the target platform differs.
        shareDialog.CF_wechat(new ShareDialog.MenuCallback() {

            @Override
            public void OnCallback() {
                new ShareAction(MyMeetingRoomActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image).withTitle("云会议室:" + conference_aliases).withText(conference_detail)
                        .withTargetUrl(conference_share).share();
            }
        });
        shareDialog.CF_wxcircle(new ShareDialog.MenuCallback() {

            @Override
            public void OnCallback() {
                new ShareAction(MyMeetingRoomActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withMedia(image).withTitle("云会议室:" + conference_aliases)
                        .withText(conference_detail).withTargetUrl(conference_share).share();
            }
        });
        shareDialog.QvxiaoShare(new ShareDialog.MenuCallback() {

            @Override
            public void OnCallback() {
            }
        });
    }

    /**
     * Shared by both share actions, and reports success, error or cancel together with the
     * platform's name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MyMeetingRoomActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyMeetingRoomActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyMeetingRoomActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
