/*
 * Runs a video meeting room screen: onCreate reads the room number, PIN and caller name from the
 * intent, fetches a participant count over HTTP, then InitView binds the views and calls
 * InitWellaTixManager to join and connect through WellaTixManager. Conference events arrive
 * through the ConferenceDelegate that DelegateListener registers. Participant updates go through
 * the main-thread handler, which rebuilds the list shown in ParticipantsPopWindow, and
 * presentation frames are decoded into the zoomable image view. Menu callbacks toggle the
 * microphone, speaker and camera, invite others and hang up. Hang-up, errors, back presses and
 * some pauses all go through disconnectMedia, whose callback finishes the activity.
 */
package com.wellatix.conference.vm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.adapter.Participants_Adapter;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.PersonSizeBean;
import com.wellatix.conference.vm.popupwindow.MeetingMenuPopWindow;
import com.wellatix.conference.vm.popupwindow.ParticipantsPopWindow;
import com.wellatix.conference.vm.sdk.WellaTixManager;
import com.wellatix.conference.vm.sdk.lib.ConferenceDelegate;
import com.wellatix.conference.vm.sdk.lib.IStatusDataResponse;
import com.wellatix.conference.vm.sdk.lib.IStatusResponse;
import com.wellatix.conference.vm.sdk.lib.Participant;
import com.wellatix.conference.vm.sdk.lib.ServiceResponse;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.MyInputFilter;
import com.wellatix.conference.vm.util.NetworkHelper;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.view.PinchImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Pattern;

/* MeetingRoomActivity
 * 会议室界面
 * */

public class MeetingRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in InitWellaTixManager; every later call on it assumes InitView has already
     * run.
     */
    private WellaTixManager wellatix;
    private GLSurfaceView videoView;
    private PinchImageView image;
    private ProgressBar progressbar_load;
    private TextView text_layout_2;
    private ImageView participants_img, down_img;
    private LinearLayout menu_img2, title_menu;
    private TextView participants_count;
    /**
     * Holds the participants shown by the popup's adapter; it stays null until the first stage
     * update builds it.
     */
    private ArrayList<Participant> list_participants;
    private ParticipantsPopWindow participantsPopWindow;
    private MeetingMenuPopWindow meetingmenupopwindow;
    private AlertDialog dialog;

    private String join_number;
    private String join_pin;
    private AudioManager androidAudioManager;
    /**
     * The caller name passed in the intent; invites are allowed only when it equals the stored
     * user name.
     */
    private String cucm;
    /**
     * isShow becomes false while a presentation is showing; isspeaker true means the next speaker
     * tap turns the speaker on.
     */
    private boolean isShow = true, isspeaker = true;
    private String username = "", description = "";
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, and delegate callbacks posted here run there. Message 1 hides the title bar and
     * closes both popups. Message 2 refetches the participant list from the manager.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    title_menu.setVisibility(View.GONE);
                    participantsPopWindow.dismiss();
                    meetingmenupopwindow.dismiss();
                    break;
                case 2:
                    Logging.writeLog(this.getClass(), "5: 与会者阶段更新");
                    Participant[] list = wellatix.getParticipants();
                    Log.e("WellatixStageUpdate", "" + wellatix.getParticipants().length);
                    // Tag 0 means no adapter exists yet, so the list and adapter are built and
                    // bound once; later updates reuse them.
                    if (Tag == 0) {
                        list_participants = getArrayParticipant(list);
                        participantsPopWindow.adapter = new Participants_Adapter(getApplicationContext(), list_participants,
                                wellatix, cucm);
                        participantsPopWindow.participants_list.setAdapter(participantsPopWindow.adapter);
                        Tag = 1;
                    } else {
                        // Empties and refills the same list object that was passed to the adapter,
                        // then notifies it, instead of building a new adapter on every update.
                        list_participants.removeAll(list_participants);
                        list_participants.addAll(getArrayParticipant(list));
                        participantsPopWindow.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reset to 0 on each successful connect, so the next stage update rebuilds the adapter.
     */
    private int Tag = 0;
    /**
     * Last decoded presentation frame; recycled when the presentation stops.
     */
    private Bitmap bitmap = null;
    /**
     * The default handler found on create: uncaught exceptions are passed on to it, and it is put
     * back on destroy.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for the length of the call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        setContentView(R.layout.activity_meeting_room);
        Logging.writeLog(this.getClass(), "1:视频界面");

        try {
            // This replaces the process-wide default handler, so an uncaught exception on any
            // thread without its own handler is logged and tears down the media. The previous
            // default handler is then called, as without this screen.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.e("MeetingRoomActivity",
                            String.format("Uncaught Exception detected in thread %s %s", thread, ex));
                    Logging.writeLog(this.getClass(), ex);
                    disconnectMedia();
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    }
                }
            });
        } catch (SecurityException e) {
            Logging.writeLog(this.getClass(), e);
            Log.e("MainActivity", String.format("Could not set the Default Uncaught Exception Handler %s", e));
        }
        if (!Default.Network) {
            finish();
        }
        cucm = getIntent().getStringExtra("cucm_username");
        join_number = getIntent().getStringExtra("join_number");
        join_pin = getIntent().getStringExtra("join_pin");
        androidAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        username = SharedPreferencesUtil.GetValueString(this, "name");
        description = SharedPreferencesUtil.GetValueString(this, "description");


        // Asks the server for the room's participant count. The label shows count + 1, so a reply
        // count of 3 displays "4". Only the success callback is handled.
        OkGo.<String>get("http://api.meeting.example:6080/meeting/conference/vmr/show").
                params("conference_number", join_number).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Gson gson = new Gson();
                        PersonSizeBean personBean = gson.fromJson(body, PersonSizeBean.class);
                        int size = personBean.getCount();
                        participants_count.setText("" + (size + 1));
                    }
                });

        // Runs after the intent values are read, because InitView shows join_number and joins with
        // join_number and join_pin.
        InitView();
    }

    /**
     * Binds the views, creates each popup only if it is missing, then sets up the conference
     * manager and the listeners. The popups must exist before MenuListener registers callbacks on
     * them.
     */
    private void InitView() {
        videoView = (GLSurfaceView) findViewById(R.id.videoView);
        image = (PinchImageView) findViewById(R.id.image_cf);
        progressbar_load = (ProgressBar) findViewById(R.id.progressbar_load);
        text_layout_2 = (TextView) findViewById(R.id.text_layout_2);//会议室号
        text_layout_2.setText(join_number);
        menu_img2 = (LinearLayout) findViewById(R.id.menu_img2);
        down_img = (ImageView) findViewById(R.id.down_img);
        down_img.setVisibility(View.GONE);
        participants_img = (ImageView) findViewById(R.id.participants_img);
        title_menu = (LinearLayout) findViewById(R.id.title_menu);
        participants_count = (TextView) findViewById(R.id.participants_count);//会议室成员个数
        if (participantsPopWindow == null) {
            participantsPopWindow = new ParticipantsPopWindow(this);
        }
        if (meetingmenupopwindow == null) {
            meetingmenupopwindow = new MeetingMenuPopWindow(this);
        }
        InitWellaTixManager();
        ClickListener();
        MenuListener();

        // Sends message 1 after 5000 ms, which hides the title bar and closes any open popup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 5000);//5秒后隐藏布局
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger-up toggles the title bar between shown and hidden. Returning true consumes
        // every touch event that reaches the activity.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (title_menu.getVisibility() == View.VISIBLE) {
                title_menu.setVisibility(View.GONE);
            } else if (title_menu.getVisibility() == View.GONE) {
                title_menu.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * Joins with the stored domain, defaulting to an empty string when the preference is missing.
     * The display location is the description, or the user name when the description is null. The
     * media kit is created on videoView before the connect call.
     */
    public void InitWellaTixManager() {
        if (wellatix == null) {
            String name = SharedPreferencesUtil.GetValueString(this, "domainame");
            String domain = name == null ? "" : name;
            wellatix = new WellaTixManager(MeetingRoomActivity.this);
            //加入会议室
            String location = description == null ? username : description;
            wellatix.JoinConference(location, join_number, domain, join_pin);
            //开启会议链接
            wellatix.createPexKit(getApplicationContext(), videoView);
            // Connects only when isLoggedIn reports true; otherwise it just shows a toast.
            if (wellatix.isLoggedIn()) {
                connectConference();
            } else {
                Toast.makeText(this, "该用户已连接", Toast.LENGTH_SHORT).show();
            }

        }
        // The delegate is registered on every call, even when wellatix already exists.
        DelegateListener();
    }

    private void connectConference() {
        wellatix.connect(new IStatusResponse() {
            public void response(ServiceResponse status) {
                Logging.writeLog(this.getClass(), "2:会议室连接状态=" + status);
                // Every status other than Ok closes the activity. Only the final fallback branch
                // disconnects media before finishing, and an Ok that comes after the screen was
                // left hangs up again.
                if (ServiceResponse.Ok == status && isFinishing()) {
                    disconnectMedia();
                } else if (ServiceResponse.Ok == status) {
                    Logging.writeLog(this.getClass(), "2.1:会议室连接成功");
                    progressbar_load.setVisibility(View.GONE);
                    wellatix.setAudioMute(false);
                    // Events are listened for only after an Ok connect, so delegate callbacks such
                    // as stageUpdate follow a successful join.
                    wellatix.listenForEvents();
                    Tag = 0;
                } else if (ServiceResponse.NotReady == status) {
                    Logging.writeLog(this.getClass(), "2.1:会议室连接失败:未准备好");
                    Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
                    MeetingRoomActivity.this.finish();
                } else if (ServiceResponse.PinInvalid == status) {
                    Logging.writeLog(this.getClass(), "2.1:会议室连接失败:Pin码无效");
                    Toast.makeText(getApplicationContext(), "Pin码无效", Toast.LENGTH_SHORT).show();
                    MeetingRoomActivity.this.finish();
                } else if (ServiceResponse.ServerBusy == status) {
                    Logging.writeLog(this.getClass(), "2.1:会议室连接失败:服务器繁忙");
                    Toast.makeText(getApplicationContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
                    MeetingRoomActivity.this.finish();
                } else if (ServiceResponse.ConferenceInvalid == status) {
                    Logging.writeLog(this.getClass(), "2.1:会议室连接失败:会议室无效");
                    Toast.makeText(getApplicationContext(), "会议室无效", Toast.LENGTH_SHORT).show();
                    MeetingRoomActivity.this.finish();
                } else if (ServiceResponse.Unknown == status) {
                    Logging.writeLog(this.getClass(), "2.1:会议室连接失败:未知错误");
                    Toast.makeText(getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
                    MeetingRoomActivity.this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), "加入会议室失败,请重新加入", Toast.LENGTH_SHORT).show();
                    disconnectMedia();
                    MeetingRoomActivity.this.finish();
                }
            }
        });
    }

    /**
     * down_img is hidden in InitView, so the participant popup cannot be opened through it while
     * it stays hidden.
     */
    public void ClickListener() {
        menu_img2.setOnClickListener(this);
        down_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_img2:
                Logging.writeLog(this.getClass(), "4:操作菜单显示");
                // Each popup is anchored to its own view: the menu to menu_img2, and the
                // participant list to participants_img rather than to the view that was clicked.
                meetingmenupopwindow.showPopupWindow(menu_img2);
                break;
            case R.id.down_img:
                Logging.writeLog(this.getClass(), "3:与会者菜单显示");
                participantsPopWindow.showPopupWindow(participants_img);
                break;
            default:
                break;
        }
    }

    /**
     * Registers one callback for each menu action: invite, mute, hang up, speaker and camera
     * switch. It needs meetingmenupopwindow to exist, so it runs after InitView creates it.
     */
    public void MenuListener() {
        meetingmenupopwindow.UserAdd(new MeetingMenuPopWindow.MeetingMenuCallback() {
            @Override
            public void OnCallback() {
                // Inviting is allowed only when the intent's caller name is present and equals the
                // stored user name; a null cucm gets the same refusal toast.
                if (cucm != null) {
                    if (cucm.equals(username)) {
                        Logging.writeLog(this.getClass(), "4.1:邀请用户操作");
                        showDialog();    //邀请新用户
                    } else {
                        Toast.makeText(MeetingRoomActivity.this, "您没有权限邀请用户", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MeetingRoomActivity.this, "您没有权限邀请用户", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //静音操作
        meetingmenupopwindow.Mute(new MeetingMenuPopWindow.MeetingMenuCallback() {
            @Override
            public void OnCallback() {
                Logging.writeLog(this.getClass(), "4.2:静音操作");
                // Mutes through the system AudioManager rather than the conference, and picks the
                // icon from the current mute state, so the two stay in step.
                if (!androidAudioManager.isMicrophoneMute()) {
                    meetingmenupopwindow.mute_all.setImageResource(R.mipmap.jingyin_yes);
                    androidAudioManager.setMicrophoneMute(true);
                } else {
                    meetingmenupopwindow.mute_all.setImageResource(R.mipmap.jingyin_no);
                    androidAudioManager.setMicrophoneMute(false);
                }
            }
        });
        //退出
        meetingmenupopwindow.CallEnd(new MeetingMenuPopWindow.MeetingMenuCallback() {
            @Override
            public void OnCallback() {
                showTextDialog();
            }
        });
        //扬声器操作
        meetingmenupopwindow.Speaker(new MeetingMenuPopWindow.MeetingMenuCallback() {
            @Override
            public void OnCallback() {
                Logging.writeLog(this.getClass(), "4.5：扬声器操作");
                // isspeaker starts true, so the first tap opens the speaker and shows the "no"
                // icon; the next tap closes it.
                if (isspeaker) {
                    wellatix.OpenSpeaker(MeetingRoomActivity.this);
                    meetingmenupopwindow.speaker_img.setImageResource(R.mipmap.yangsheng_no);
                    isspeaker = false;
                } else {
                    wellatix.CloseSpeaker(MeetingRoomActivity.this);
                    meetingmenupopwindow.speaker_img.setImageResource(R.mipmap.yangsheng_yes);
                    isspeaker = true;
                }
            }
        });
        //摄像头装换
        meetingmenupopwindow.CameraSwitch(new MeetingMenuPopWindow.MeetingMenuCallback() {
            @Override
            public void OnCallback() {
                Logging.writeLog(this.getClass(), "4.5：摄像头装换操作");
                // The loading dialog is shown before the async toggle and dismissed in its
                // callback whatever the status, so it does not stay open after a failed switch.
                showLoadingDialog("切换中...");
                meetingmenupopwindow.dismiss();
                wellatix.toggleCameraSwitch(new IStatusResponse() {
                    @Override
                    public void response(ServiceResponse status) {
                        if (status != ServiceResponse.Ok) {
                            Log.i("Wellatix", "摄像头切换失败");
                        }
                        dismissLoadingDialog();
                    }
                });

            }
        });
    }

    /**
     * Asks for confirmation first. Confirming starts disconnectMedia, whose callback finishes the
     * activity; cancelling only closes the dialog.
     */
    public void showTextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog1 = builder.setTitle("提示").setMessage("您确定要挂断吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog2, int which) {
                Logging.writeLog(this.getClass(), "4.3：挂断操作");
                showLoadingDialog("正在挂断...");
                disconnectMedia();
                dialog2.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog2, int which) {
                dialog2.dismiss();
            }
        }).create();
        dialog1.show();
    }

    private void showDialog() {
        final EditText editText = new EditText(this);
        editText.setHint("输入地址(如name@meeting.example)来呼叫");
        // The input filter built from Default.digits controls which characters can be typed into
        // the address field.
        InputFilter[] filters1 = {new MyInputFilter(this, Default.digits)};
        editText.setFilters(filters1);
        dialog = new AlertDialog.Builder(this).setTitle("邀请新的与会者").setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputText = editText.getText().toString();
                if (inputText.equals("")) {
                    Toast.makeText(MeetingRoomActivity.this, "邀请与会人号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Only input that passes isEmail is dialled, as a SIP call with role "guest".
                    // The result status is shown as a toast whether it is Ok or not.
                    if (isEmail(inputText)) {
                        wellatix.dialout("sip", inputText, "guest", new IStatusResponse() {
                            public void response(ServiceResponse status) {
                                if (status == ServiceResponse.Ok) {
                                    Toast.makeText(getApplicationContext(), status + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), status + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.dismiss();
                    } else {
                        ShowToast("号码格式不正确");
                    }
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * 判断是否是邮箱格式
     */
    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        return p.matcher(strEmail).matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView needs the activity's pause and resume passed on so its render thread stops
        // and restarts with the screen.
        videoView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        MobclickAgent.onPause(this);
        // Hangs up on pause whenever NetworkHelper.isMobileConnected returns false. The disconnect
        // callback then finishes the activity.
        if (!NetworkHelper.isMobileConnected(MeetingRoomActivity.this)) {
            disconnectMedia();
        }
    }

    /**
     * Shared teardown for the uncaught-exception handler, a failed connect, a hang-up, a pause and
     * the back key. The callback always closes the speaker and unmutes the microphone. On Ok it
     * also clears the participant list, and in every case it finishes the activity.
     */
    private void disconnectMedia() {

        wellatix.disconnectMedia(new IStatusResponse() {
            public void response(ServiceResponse status) {
                wellatix.CloseSpeaker(MeetingRoomActivity.this);
                MeetingRoomActivity.this.androidAudioManager.setMicrophoneMute(false);
                if (ServiceResponse.Ok == status) {
                    Log.i("Wellatix", "release token status is " + status);
                    // list_participants is null until the first stage update, and the adapter
                    // exists only after that, so the null check also guards the adapter call.
                    if (list_participants != null) {
                        list_participants.clear();
                        participantsPopWindow.adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.i("Wellatix:", "" + status);
                    ShowToast("会议挂断失败,请稍后再试.");
                }
                MeetingRoomActivity.this.finish();
            }
        });
    }

    public void DelegateListener() {
        wellatix.Delegate(new ConferenceDelegate() {
            // The array passed in is not used; message 2 fetches a fresh list from the manager on
            // the handler's thread.
            public void stageUpdate(Participant[] participant) {
                handler.sendEmptyMessage(2);
            }

            public void presentationStart(String presentationSize) {
                // Shows the presentation view and marks a presentation as active. When an earlier
                // frame exists, the view is blanked until the first new frame arrives.
                image.setVisibility(View.VISIBLE);
                isShow = false;
                if (bitmap != null) {
                    image.setImageBitmap(null);
                }
            }

            public void presentationFrame(String presentationCode) {
                // Each frame notice triggers a fetch. A null byte array leaves the previous image
                // in place; otherwise the bytes are decoded and shown.
                wellatix.FetchPresentation(new IStatusDataResponse() {
                    public void response(ServiceResponse status, byte[] photo) {
                        if (photo != null) {
                            bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            public void presentationStop() {
                image.setVisibility(View.GONE);
                isShow = true;
                if (bitmap != null) {
                    // Frees the last decoded frame's pixel memory once the view is hidden.
                    bitmap.recycle();
                }
            }

            // Ending from the remote side skips disconnectMedia; it clears the list and finishes
            // the activity directly.
            public void callDisconnected(UUID callId, String reason) {
                Toast.makeText(getApplication(), "会议被挂断", Toast.LENGTH_SHORT).show();
                if (list_participants != null) {
                    list_participants.clear();
                    participantsPopWindow.adapter.notifyDataSetChanged();
                }
                MeetingRoomActivity.this.finish();
            }

            public void participantChanged(Participant participant) {
                Toast.makeText(getApplication(), participant.toString() + "=" + participant.isMuted, Toast.LENGTH_SHORT).show();
                if (list_participants != null) {
                    // Matches by display name and swaps in the new object. Collections.replaceAll
                    // replaces every element equal to the old one, so duplicate display names are
                    // all covered.
                    for (int i = 0; i < list_participants.size(); i++) {
                        if (list_participants.get(i).displayName.equals(participant.displayName)) {
                            Participant p = list_participants.get(i);
                            Collections.replaceAll(list_participants, p, participant);
                        }
                    }
                }
                if (list_participants != null) {
                    participantsPopWindow.adapter.notifyDataSetChanged();
                }
                // A full refetch follows the in-place swap, so the list ends up matching the
                // manager's list anyway.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Copies the array into a new list in the same order; a null array gives an empty list. It
     * also updates isShow: while isShow is true, each participant sets it to false if presenting
     * and to true if not. Once it is false it stays false. For example, with isShow true, [not
     * presenting, presenting, not presenting] leaves it false.
     */
    private ArrayList<Participant> getArrayParticipant(Participant[] participants) {
        ArrayList<Participant> arr = new ArrayList<Participant>();
        if (participants != null) {
            for (int i = 0; i < participants.length; i++) {
                if (isShow) {
                    if (participants[i].isPresenting) {
                        isShow = false;
                    } else {
                        isShow = true;
                    }
                }
                arr.add(participants[i]);
            }
        }
        return arr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the handler saved in onCreate, so this screen's teardown is no longer called
        // after the activity is gone.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs disconnectMedia when isLoggedIn is false and finish otherwise. The key is then
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!wellatix.isLoggedIn()) {
                disconnectMedia();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
