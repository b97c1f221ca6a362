/*
 * Lets the user pick conference participants from a contact list loaded from the server for the
 * stored admin_id, capped by the party count passed in as cf_num. The fetched accounts become
 * SortModel rows sorted by first pinyin letter, shown through SortAdapter, narrowed by the search
 * box and jumped through with the side letter bar. Picks are stored as account numbers in the
 * shared Default.list_addbook. That list is cleared and pre-filled from the comma-separated users
 * extra when the extra is present. Confirming returns the matching display names and numbers with
 * result code 102.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.adapter.SortAdapter;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.PhoneListBean;
import com.wellatix.conference.vm.bean.UserBean;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.UserDAO;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.KeyBoardUtils;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.view.sortlistview.CharacterParser;
import com.wellatix.conference.vm.view.sortlistview.ClearEditText;
import com.wellatix.conference.vm.view.sortlistview.PinyinComparator;
import com.wellatix.conference.vm.view.sortlistview.SideBar;
import com.wellatix.conference.vm.view.sortlistview.SortModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录界面
 */
public class AddressBookActivity extends BaseActivity {
    //--控件
    private TextView address_book_text,text_choice, dialog;
    private SideBar sideBar;
    private ListView sortListView;
    private ClearEditText mClearEditText;
    private LinearLayout back_addbook;

    /**
     * Full sorted list of contacts other than the logged-in user, filled in InitDate.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    /**
     * Raw server response, kept so getUsersName and getUsers can map selected numbers back to
     * accounts; it is null until a fetch succeeds.
     */
    private PhoneListBean bean;

    //-- 1.系统基础参数
    private int num = 0,admin_id;
    /**
     * users_str holds the comma-separated numbers from the users extra; username is the stored
     * login name, compared against account numbers in filledData to leave the user out.
     */
    private String users_str,username="";
    /**
     * Rows shown while a search is active; filterData replaces it, and it is indexed by list
     * position while isSelected is true.
     */
    private List<SortModel> filterDateList=new ArrayList<>();

    /**
     * 为true 表示搜索框正在输入，此时，选择联系人时候应该去filterDataList 取去 而不是SourceDateList
     */
    private boolean isSelected =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_book);
        // cf_num defaults to -1 when missing; then num-1 is -2, so neither size check in the item
        // click passes and rows cannot be toggled.
        num = getIntent().getIntExtra("cf_num",-1);
        users_str = getIntent().getStringExtra("users");
        initViews();

        Logging.writeLog(getClass(), "1：通讯录界面");//埋点
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟数据统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟数据统计
        MobclickAgent.onPause(this);
        // Hides the soft keyboard when the screen is left.
        KeyBoardUtils.closeKeybord(mClearEditText,this);
    }

    private void initViews() {
        back_addbook = (LinearLayout) findViewById(R.id.back_addbook);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        address_book_text = (TextView) findViewById(R.id.address_book_text);
        address_book_text.setText("通讯录");

        text_choice = (TextView) findViewById(R.id.address_book_text_choice);
        text_choice.setVisibility(View.VISIBLE);
        // The count includes selections still held in the shared list from earlier visits, until
        // InitDate clears them.
        text_choice.setText("确定(" + Default.list_addbook.size() + ")");

        //获取登录账号
        admin_id = SharedPreferencesUtil.GetValueInt(AddressBookActivity.this, "admin_id");
        //获取登录用户名
        username = SharedPreferencesUtil.GetValueString(AddressBookActivity.this, "name");

        // An admin_id of -1 skips the fetch, leaving the list empty and the adapter null.
        if (admin_id!=-1) {
            GetDate(admin_id);
        }
        Listener();
    }

    private void Listener() {

        back_addbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView book_check = (ImageView) view.findViewById(R.id.checkbox_book);
                //如果已选用户数等于num-1
                if (Default.list_addbook.size() == num-1) {
                    // A blank trimmed search box means the position indexes the full list;
                    // otherwise it indexes the filtered list.
                    if (mClearEditText.getText().toString().trim().equals("")) {
                        if (Default.list_addbook.contains(SourceDateList.get(position).getNumber())) {
                            // 如果已选人员列表中有，则可进入取消选择动作
                            Common_phone_book(book_check, position);
                        } else {
                            Toast.makeText(AddressBookActivity.this, "您选择的人员数量已到达方数", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (Default.list_addbook.contains(filterDateList.get(position).getNumber())) {
                            // 如果已选人员列表中有，则可进入取消选择动作
                            Common_phone_book(book_check, position);
                        } else {
                            Toast.makeText(AddressBookActivity.this, "您选择的人员数量已到达方数", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (Default.list_addbook.size() < num-1) {
                       Common_phone_book(book_check, position);
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                if (SourceDateList.size() > 0) {
                    filterData(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //确定点击后事件
        text_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果列表用户人数少于1 则为返回键
                if (SourceDateList.size()>=1) {
                    // Selections pre-filled from the users extra bypass the item-click cap, so
                    // this check is where an oversized selection is rejected.
                    if (Default.list_addbook.size() < num) {
                        Logging.writeLog(getClass(), "2：选择完与会人点击确定");//埋点

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("list", AddressBookActivity.this.getUsersName());
                        intent.putStringArrayListExtra("users", AddressBookActivity.this.getUsers());
                        // Result code 102 carries both lists, under the keys list and users.
                        setResult(102,intent);
                        finish();
                    } else {
                        Toast.makeText(AddressBookActivity.this, "您选择的用户数与方数不符合", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    finish();
                }
            }
        });
    }

    //获取联系人用户名，当有备注时返回备注，无添加备注使用账号
    public ArrayList<String> getUsersName(){
        // Output follows the order of bean.account, not the order of selection, and a number
        // selected twice appears twice.
        ArrayList<String> list=new ArrayList<>();
        for (int i = 0; i < bean.account.size(); i++) {
            for (int j = 0; j < Default.list_addbook.size(); j++) {
                if (Default.list_addbook.get(j).equals(bean.account.get(i).number)){
                    if (bean.account.get(i).description!=null){
                        list.add(bean.account.get(i).description);
                    }else{
                        list.add(bean.account.get(i).number);
                    }
                }
            }
        }
        return list;
    }

    //获取联系人账号，按号码匹配已选人员
    public ArrayList<String> getUsers(){
        // This uses the same loops and matching as getUsersName, adding one entry per match, so
        // the two returned lists line up index by index.
        ArrayList<String> list=new ArrayList<>();
        for (int i = 0; i < bean.account.size(); i++) {
            for (int j = 0; j < Default.list_addbook.size(); j++) {
                if (Default.list_addbook.get(j).equals(bean.account.get(i).number)){
                    list.add(bean.account.get(i).number);
                }
            }
        }
        return list;
    }



    /**
     * Toggles the tapped row's number in the shared selection and swaps its checkbox image, then
     * refreshes the confirm label with the new count. isSelected decides whether position indexes
     * filterDateList or SourceDateList, so it must match the list the adapter is showing.
     */
    public void Common_phone_book(ImageView book_check, int position) {
        if (isSelected) {
            if (Default.list_addbook.contains(filterDateList.get(position).getNumber())) {
                book_check.setImageResource(R.mipmap.checkbox_normal);
                Default.list_addbook.remove(filterDateList.get(position).getNumber());
            } else {
                book_check.setImageResource(R.mipmap.checkbox_selected);
                Default.list_addbook.add(filterDateList.get(position).getNumber());
            }
        }else{
            if (Default.list_addbook.contains(SourceDateList.get(position).getNumber())) {
                book_check.setImageResource(R.mipmap.checkbox_normal);
                Default.list_addbook.remove(SourceDateList.get(position).getNumber());
            } else {
                book_check.setImageResource(R.mipmap.checkbox_selected);
                Default.list_addbook.add(SourceDateList.get(position).getNumber());
            }
        }
        text_choice.setText("确定(" + Default.list_addbook.size() + ")");
    }

    /**
     * 为ListView填充数据
     */
    public static List<SortModel> filledData(List<UserBean> bean, String username) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < bean.size(); i++) {
            if (!bean.get(i).number.equals(username)) {
                SortModel sortModel = new SortModel();
                String pinyin;
                //有添加备注，使用备注
                if (bean.get(i).description!=null) {
                    sortModel.setName(bean.get(i).description);
                    // 汉字转换成拼音
                    pinyin = CharacterParser.getInstance().getSelling(bean.get(i).description).substring(0, 1).toUpperCase();
                }else{
                    sortModel.setName(bean.get(i).username);
                    // 汉字转换成拼音
                    pinyin = CharacterParser.getInstance().getSelling(bean.get(i).username).substring(0, 1).toUpperCase();
                }
                sortModel.setNumber(bean.get(i).number);


                // 正则表达式，判断首字母是否是英文字母
                if (pinyin.matches("[A-Z]")) {
                    sortModel.setSortLetters(pinyin.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // This local list takes the name of the field and is copied to this.filterDateList only at
        // the end.
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            if (SourceDateList!=null) {
                // An empty query reuses the SourceDateList instance itself, so the sort below runs
                // on the source list. isSelected is cleared so that clicks index the full list.
                filterDateList = SourceDateList;
            }
            isSelected =false;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches when its name contains the query text or its pinyin begins with
                // it.
                if (name.indexOf(filterStr) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        isSelected =true;
        }

        // 根据a-z进行排序
        if (filterDateList!=null){
            this.filterDateList =filterDateList;
            Collections.sort(filterDateList, pinyinComparator);
            // filterData runs only after SourceDateList has rows, and InitDate adds those rows
            // just before it creates the adapter.
            adapter.updateListView(filterDateList);
        }


    }
    // 获取通讯录
    public void GetDate(int userId) {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadingDialog("数据加载中..");
        UserDAO.HttpMailList(userId + "", new AbstractCallBack<PhoneListBean>(getApplication()) {
            @Override
            public void doCallback(PhoneListBean body) {
                // A null body leaves the list and the adapter empty.
                if (body != null) {
                    InitDate(body);

                } else {
                    Toast.makeText(AddressBookActivity.this, "通讯录为空", Toast.LENGTH_SHORT).show();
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
     * 数据处理
     */
    private void InitDate(PhoneListBean head_bean) {
        // bean is stored first because getUsersName and getUsers read its accounts later.
        bean = head_bean;
        SourceDateList.addAll(filledData(bean.account, username));
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        //初始化联系人

        if (users_str!=null){
            //-- 清除上次的人员记录
            Default.list_addbook.clear();
            //-- 存入本次的预加入会议人员
            this.UPInitUser(SourceDateList,users_str);
            text_choice.setText("确定(" + Default.list_addbook.size() + ")");
        }

        // The adapter receives the SourceDateList instance itself, so rows are shown in the pinyin
        // order set just above.
        adapter = new SortAdapter(AddressBookActivity.this, SourceDateList,false);
        sortListView.setAdapter(adapter);
        sortListView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds each number from the comma-split string that matches a contact in book, in the string's
     * order; numbers with no matching contact are dropped. Example: "a,b" with only b present adds
     * just b.
     */
    public void UPInitUser(List<SortModel> book, String users_str) {
        if (users_str!=null) {
            String[] users = users_str.split(",");
            for (int i = 0; i < users.length; i++) {
                for (int j = 0; j < book.size(); j++) {
                    if (book.get(j).getNumber().equals(users[i])) {
                        Default.list_addbook.add(book.get(j).getNumber());
                    }
                }
            }
        }
    }
}
