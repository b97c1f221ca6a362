/*
 * Shows the signed-in user's meeting invitations in a pull-to-refresh list, pages them from the
 * server through ConferenceDAO, and lets the user join a meeting or delete an invitation. Every
 * load goes through HttpDate with a mode: -1 for a first or retried load with a loading dialog, 1
 * for pull-to-refresh and 2 for load-more. Non-empty pages go to initData, which either installs a
 * new adapter or refills or appends to messageList in place. offset and each are shared by
 * onRefresh, onLoadMore, onRestart and the retry click. A tap routes by the invitation's
 * conference state, a long press leads through Operation to Dell, and every join ends in joinCall.
 */
package com.wellatix.conference.vm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.adapter.PersonalMessageAdapter;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.ConferenceInfo;
import com.wellatix.conference.vm.bean.PersonalBean;
import com.wellatix.conference.vm.bean.Request;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.ConferenceDAO;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.view.Xlistview.view.WaterDropListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @ClassName: PersonalCenterActivity
 * @Comment: 受邀会议室界面
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {

    /**
     * Shown when a first-page load fails; any successful response hides it again.
     */
    private LinearLayout personal_net_error;

    /**
     * Tapping this image repeats the first-page load through onClick.
     */
    private ImageView net_error;

    /**
     * Created in initData together with messageList, so the null checks on messageList also guard
     * it.
     */
    private PersonalMessageAdapter adapter;

    /**
     * Holds the list object from the first non-empty response; refresh and load-more change this
     * same list and then notify the adapter.
     */
    private List<PersonalBean.VmrMessage> messageList;

    /**
     * Page start sent with each request. onRefresh resets it to 0 and onLoadMore advances it by
     * each, so it runs 0, 20, 40, and a failed load-more takes it back. onRestart resets it to 0;
     * retries reuse the current value.
     */
    private int offset = 0;

    /**
     * Page size, also the full-page threshold in initData.
     */
    private int each = 20;

    private WaterDropListView listView;

    private LinearLayout back_personal;

    /**
     * The user name stored under "name", sent as the user name when loading and as the recipient
     * when deleting.
     */
    private String addresser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_center);
        // Read before initView, because initView may start the first request with it.
        addresser = SharedPreferencesUtil.GetValueString(this, "name");// 登陆者的用户名
        initView();
        Logging.writeLog(getClass(), "1：受邀会议界面");
    }

    /**
     * 友盟数据统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟数据统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When Default.Network is false no request is made and the list keeps what it already
        // shows.
        if (Default.Network) {// 连接网络
            Logging.writeLog(getClass(), "2：加载受邀会议界面数据");
            offset = 0;
            // firstPage true means a non-empty result replaces the list and installs a new
            // adapter.
            HttpDate(true, -1, addresser, offset, each);
        }
    }

    private void initView() {
        back_personal = (LinearLayout) findViewById(R.id.back_personal);
        listView = (WaterDropListView) findViewById(R.id.message_list);
        listView.setWaterDropListViewListener(this);
        personal_net_error = (LinearLayout) findViewById(R.id.personal_net_error);
        net_error = (ImageView) findViewById(R.id.net_error);
        if (Default.Network) {
            Logging.writeLog(getClass(), "2：加载受邀会议界面数据");
            // offset is still 0 here, so this asks for the first page of 20.
            HttpDate(true, -1, addresser, offset, each);
        }
        ClickListener();
    }

    /**
     * @Title: HttpDate
     * @Description: HTTP请求受邀会议数据
     * @param firstPage 是否首次加载
     * @param refreshMode 请求类型
     * @param name 用户名
     * @param offset 偏移量
     * @param count 获取条数
     * @return void
     */
    private void HttpDate(final boolean firstPage, final int refreshMode, String name, int offset, int count) {
        // Only mode -1 shows the blocking dialog; refresh and load-more rely on the list's own
        // indicators, yet every callback path still calls dismissLoadingDialog.
        if (refreshMode == -1) {
            showLoadingDialog("加载中...");
        }
        ConferenceDAO.HttpNewsDate(name, offset, count, new AbstractCallBack<PersonalBean>(getApplication()) {// 回调接口
                @Override
                public void doCallback(PersonalBean responese) {
                    personal_net_error.setVisibility(View.GONE);
                    // A null response, a null message list or an empty one falls through to the
                    // branches below.
                    if (responese != null && responese.vmr_message != null && responese.vmr_message.size() > 0) {
                        try {
                            // A page with messages builds the list when none was loaded before.
                            initData(firstPage || messageList == null, refreshMode, responese.vmr_message);// 赋值数据
                        } catch (Exception e) {
                            // A failure inside initData is only logged; the stop calls and the
                            // dialog dismissal below still run.
                            Logging.writeLog(getClass(), e);
                        }
                    } else if (refreshMode != 2 && messageList != null) {
                        // A first page with no messages empties the shown list.
                        messageList.clear();
                        adapter.notifyDataSetChanged();
                    } else if (messageList != null && refreshMode == 2) {
                        // No messages during load-more tells the user there is nothing more.
                        Toast.makeText(PersonalCenterActivity.this, "数据加载完了。", Toast.LENGTH_SHORT).show();
                    }
                    // Refresh and load-more end here whatever came back.
                    if (refreshMode == 1) {
                        listView.stopRefresh();
                    }
                    if (refreshMode == 2) {
                        listView.stopLoadMore();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(VmrException error) {
                    // A first-page failure shows the error panel; refresh and load-more keep the
                    // list and show the error text as a long toast.
                    if (firstPage) {
                        personal_net_error.setVisibility(View.VISIBLE);
                    } else {
                        personal_net_error.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    if (refreshMode == 1) {// 下拉刷新
                        listView.stopRefresh();
                    }
                    if (refreshMode == 2) {// 上拉加载
                        listView.stopLoadMore();
                        // Undoes the advance made in onLoadMore, e.g. 40 back to 20, so the next
                        // pull asks for the same page again.
                        PersonalCenterActivity.this.offset -= each;
                    }
                    dismissLoadingDialog();
                }
            });
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @param firstPage
     * @param refreshMode
     * @param messagelist
     * @return void
     */
    private void initData(boolean firstPage, int refreshMode, List<PersonalBean.VmrMessage> messagelist) {
        // On a first page messageList becomes the response list itself and a new adapter is set on
        // the list view.
        if (firstPage) {
            Logging.writeLog(getClass(), "3：受邀会议数据赋值");
            messageList = messagelist;
            adapter = new PersonalMessageAdapter(this, messageList);
            listView.setAdapter(adapter);
        } else {
            if (refreshMode == 1) {// 下拉刷新
                Logging.writeLog(getClass(), "4：下拉刷新受邀会议数据");
                // removeAll on the list itself empties it, so the refreshed page replaces the old
                // items.
                messageList.removeAll(messageList);
                messageList.addAll(messagelist);
            }
            if (refreshMode == 2) {// 上拉加载
                Logging.writeLog(getClass(), "5：上拉刷新受邀会议数据");
                messageList.addAll(messagelist);// 赋值数据
            }
            adapter.notifyDataSetChanged();
        }
        // A full page turns load-more on and a short page, e.g. 7 items, turns it off. Empty pages
        // never reach here, so the last non-empty page decides.
        if (messagelist.size() >= each) { // 每页请求的数目
            listView.setPullLoadEnable(true);// 是否上拉加载
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * @Title: ClickListener
     * @Description: 所有的点击事件
     * @return void
     */
    private void ClickListener() {
        back_personal.setOnClickListener(this);
        net_error.setOnClickListener(this);
        Listener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_personal:
            finish();
            break;
        case R.id.net_error:
            Logging.writeLog(getClass(), "6：加载数据失败,点击加载受邀会议数据");
            // Uses firstPage true and mode -1, so the dialog shows and a non-empty result replaces
            // the list.
            HttpDate(true, -1, addresser, offset, each);// 在次HTTP请求数据
            break;
        }
    }

    /**
     * @Title: Listener
     * @Description: 监听列表的操作
     * @return void
     */
    private void Listener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (messageList == null || messageList.isEmpty())
                        return;
                    // Shifts the position down by one and clamps it into the list, e.g. position 0
                    // maps to item 0 and any position past the end maps to the last item.
                    int pos = (position - 1);
                    if (pos >= messageList.size())
                        pos = messageList.size() - 1;
                    if (pos < 0)
                        pos = 0;
                    PersonalBean.VmrMessage vmrMessage = messageList.get(pos);
                    Logging.writeLog(getClass(), "7:加入受邀会议室操作");
                    // States 0, 1 and 2 are handled; any other state does nothing, and a missing
                    // field throws into the catch below.
                    if (vmrMessage.conference_management.state == 0) {// 未开始,请求HTTP查看会议室状态
                        Logging.writeLog(getClass(), "7.1:受邀状态为会议未开始,在次请求HTTP查看会议室状态");
                        showLoadingDialog("加载中....");
                        // The dialog shown above is dismissed in ConferenceState's callbacks.
                        ConferenceState(vmrMessage.message.conference_num);
                    } else if (vmrMessage.conference_management.state == 1) {// 以开始,直接加入会议室
                        Logging.writeLog(getClass(), "7.1:受邀状态为会议以开始,加入会议室");
                        // Joins with the invitation's own conference number and PIN, without
                        // asking the server first.
                        joinCall(vmrMessage.conference_management.cucm, vmrMessage.message.conference_num,
                            vmrMessage.message.conference_pin);
                    } else if ((vmrMessage.conference_management.state == 2)) {// 已结束
                        Logging.writeLog(getClass(), "7.1:受邀状态为会议已结束,在次请求HTTP查看会议室状态");
                        Toast.makeText(PersonalCenterActivity.this, "该会议已结束", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logging.writeLog(getClass(), e);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same shift, bounds handling and empty-list check as the short click. A null list
                // lands in the catch block.
                int pos = (position - 1);
                try {
                    if (messageList.isEmpty())
                        return true;
                    if (pos >= messageList.size())
                        pos = messageList.size() - 1;
                    if (pos < 0)
                        pos = 0;
                    // The clamped index is kept by Operation's dialog until the user picks delete.
                    Operation(pos);
                } catch (Exception e) {
                    Logging.writeLog(getClass(), e);
                }
                return true;
            }
        });
    }

    /**
     * @Title: Operation
     * @Description: 会议邀请通知操作
     * @param position
     * @return void
     */
    private void Operation(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A single item, so the only handled index is 0.
        String[] items = { "删除" };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Logging.writeLog(getClass(), "8：删除受邀会议");
                    showLoadingDialog("正在删除...");
                    // Reads the item at the saved index from the current list, which may have been
                    // reloaded while the dialog was open.
                    Dell(position, messageList.get(position).message.id, addresser);
                }
            }
        });
        builder.create().show();
    }

    /**
     * @Title: Dell
     * @Description: 删除受邀会议请求
     * @param position
     * @param id
     * @param recipient
     * @return void
     */
    public void Dell(final int position, int id, String recipient) {
        final PersonalBean.VmrMessage message = messageList.get(position);
        // The server deletes by message id and recipient; each callback path dismisses the
        // "正在删除..." dialog.
        ConferenceDAO.HttpDellNews(id, recipient, new AbstractCallBack<Request>(getApplication()) {// 回调接口
                @Override
                public void doCallback(Request responese) {
                    if (responese != null) {
                        // Return code 0 is success; any other code keeps the item and shows a
                        // failure toast.
                        if (responese.getReturn_code() == 0) {
                            // The invitation itself is removed, so a reload since the dialog
                            // opened takes nothing else away.
                            messageList.remove(message);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PersonalCenterActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "邀请通知为空", Toast.LENGTH_SHORT).show();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(VmrException error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    dismissLoadingDialog();
                }
            });
    }

    /**
     * @Title: ConferenceState
     * @Description: HTTP请求会议室状态
     * @param number
     * @return void
     */
    private void ConferenceState(String number) {
        ConferenceDAO.GetConferenceInfo(number, new AbstractCallBack<ConferenceInfo>(getApplication()) {
            @Override
            public void doCallback(ConferenceInfo responese) {
                if (responese != null) {
                    // Only a server state of 1 joins, using the server-returned aliases as the
                    // join number; any other state only shows a toast.
                    if (responese.state == 1) {
                        joinCall(responese.cucm, responese.aliases, responese.conference_pin);// 加入会议
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "该会议还未开始,请稍后再进", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PersonalCenterActivity.this, "会议室不存在", Toast.LENGTH_SHORT).show();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(VmrException error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * @Title: joinCall
     * @Description: 加入会议操作
     * @param cucmUsername
     * @param Aliases
     * @param ConferencePin
     * @return void
     */
    private void joinCall(String cucmUsername, String Aliases, String ConferencePin) {
        Logging.writeLog(getClass(), "9:加入会议");
        // The three values go in as string extras under these keys.
        Intent intent = new Intent(this, MeetingRoomActivity.class);
        intent.putExtra("cucm_username", cucmUsername);// 创建者
        intent.putExtra("join_number", Aliases);// 会议号
        intent.putExtra("join_pin", ConferencePin);// 会议密码
        startActivity(intent);
    }

    /**
     * @Title: onRefresh
     * @Description: 下拉刷新
     * @return void
     */
    @Override
    public void onRefresh() {
        // Refresh restarts at offset 0 with firstPage false. If no list exists yet, HttpDate's
        // null check on messageList builds it as a first page.
        offset = 0;
        HttpDate(false, 1, addresser, offset, each);// 在次HTTP请求数据
    }

    /**
     * @Title: onLoadMore
     * @Description: 上拉加载
     * @return void
     */
    @Override
    public void onLoadMore() {
        // The offset is advanced before the request. A failed load-more takes it back.
        offset = (offset + each);
        HttpDate(false, 2, addresser, offset, each);// 在次HTTP请求数据
    }
}
