/*
 * Wraps one Conference session and the PexKit video surface behind a single object, which screens
 * call in a set order. JoinConference builds the conference from a number, host and pin;
 * createPexKit builds the video context; connect then logs in, requests a token and escalates
 * media onto that context. disconnectMedia reverses this by dropping media and then releasing the
 * token. Most other methods just forward to the conference and do nothing while it is null. Two
 * static methods resolve a domain in two network steps, first an adcode and then the domain for
 * it, and report the result through Request.
 */
package com.wellatix.conference.vm.sdk;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.StrictMode;
import android.util.Log;

import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.sdk.bean.CityAdcode;
import com.wellatix.conference.vm.sdk.bean.CityProvince;
import com.wellatix.conference.vm.sdk.dao.WellaTixManagerDao;
import com.wellatix.conference.vm.sdk.lib.Conference;
import com.wellatix.conference.vm.sdk.lib.ConferenceDelegate;
import com.wellatix.conference.vm.sdk.lib.IStatusDataResponse;
import com.wellatix.conference.vm.sdk.lib.IStatusResponse;
import com.wellatix.conference.vm.sdk.lib.InvalidUriException;
import com.wellatix.conference.vm.sdk.lib.Participant;
import com.wellatix.conference.vm.sdk.lib.PexKit;
import com.wellatix.conference.vm.sdk.lib.ServiceResponse;
import com.wellatix.conference.vm.util.Logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

/**
 * 会议室接入管理
 *
 */
public class WellaTixManager {
    /**
     * Shared by every forwarding method. Each of them null-checks it, except getParticipants.
     */
    private Conference conference = null;
    /**
     * Set by createPexKit. It is read inside connect's callbacks and by moveSelfView, so it must
     * exist before media escalation is reached.
     */
    private PexKit pexContext = null;
    /**
     * Until OpenSpeaker saves a value, this holds the int default 0, and that is the value
     * CloseSpeaker would write back.
     */
    private int currVolume;
    private Context context;

    /**
     * The stored context is not used by OpenSpeaker or CloseSpeaker, which each take their own
     * Context argument.
     */
    public WellaTixManager(Context context) {
        this.context = context;
    }

    /**
     * 返回会议室参加人员
     *
     * @return
     */
    public Participant[] getParticipants() {
        // There is no null check here, so calling this before a successful JoinConference throws
        // NullPointerException.
        return conference.getParticipants();
    }

    /**
     * 会议室已创建且尚未登录时返回true
     *
     * @return
     */
    public boolean isLoggedIn() {
        // connect uses this same condition (non-null and not logged in) as its guard.
        return conference != null && !conference.isLoggedIn();
    }

    /**
     * 加入会议室
     *
     * @param number
     * @param pin
     */
    @SuppressWarnings("all")
    public void JoinConference(String title, String number, String url, String pin) {
        try {
            Logging.writeLog(this.getClass(), "1:会议室初始化");
            if (url == null || url.equals("")) {
                url = "conference.example";
            }
    		// The URI is "<number>@<url>", for example "room1" and "host" give "room1@host".
    		// If it fails to parse, conference keeps its previous value.
    		conference = new Conference(title, new URI(number + "@" + url), pin);
        } catch (InvalidUriException e) {
            // Both parse failures are only logged; the caller gets no error back.
            Logging.writeLog(this.getClass(), e);
        } catch (URISyntaxException e) {
            Logging.writeLog(this.getClass(), e);
        }
    }

    /**
     * 创建显示视频的PexKit
     *
     * @param context
     */
    public void createPexKit(Context context, GLSurfaceView DisplayView) {
        try {
            Logging.writeLog(this.getClass(), "2: 初始化显示视频的View");
            // If PexKit.create throws, the exception is logged and pexContext keeps its previous
            // value, which is null on first use.
            pexContext = PexKit.create(context, DisplayView);
        } catch (Exception e) {
            Logging.writeLog(this.getClass(), e);
        }
    }

    /**
     * 调整本地视频画面的位置和大小
     *
     * @param x, y, width, height
     */
    public void moveSelfView(Integer x, Integer y, Integer width, Integer height) {
        try {
            Logging.writeLog(this.getClass(), "2.1: 对视频的View做调整");
            // If createPexKit has not succeeded, this call fails on a null pexContext and the
            // exception is only logged.
            pexContext.moveSelfView(x, y, width, height);
        } catch (Exception e) {
            Logging.writeLog(this.getClass(), e);
        }
    }

    /**
     * 退出会议室
     *
     * @param statusResponse
     */
    public void disconnectMedia(final IStatusResponse statusResponse) {
        try {
            // Only a logged-in conference is torn down. Otherwise statusResponse is never called.
            if (conference != null && conference.isLoggedIn()) {
                Logging.writeLog(this.getClass(), "4: 断开会议室连接");
                conference.disconnectMedia(new IStatusResponse() {
                    @Override
                    public void response(ServiceResponse status) {
                        try {
                            Logging.writeLog(this.getClass(), "4.1: 释放Token,释放Token返回的状态=" + status);
                            // The token is released whatever status the disconnect returned. The
                            // caller's statusResponse receives the release result, not the
                            // disconnect result.
                            conference.releaseToken(statusResponse);
                        } catch (Exception e) {
                            Logging.writeLog(this.getClass(), e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logging.writeLog(this.getClass(), e);
        }

    }

    /**
     * 连接会议室
     *
     * @param statusResponse
     */
    public void connect(final IStatusResponse statusResponse) {
        try {
            if (conference != null && !conference.isLoggedIn()) {
                Logging.writeLog(this.getClass(), "3: 连接会议室");
                // Chain is connect, then requestToken, then escalateMedia. Each step starts in the
                // previous callback whatever status came back, since the status is only logged.
                // statusResponse sees only the escalateMedia result and is never called if the
                // guard fails.
                conference.connect(new IStatusResponse() {
                    @Override
                    public void response(ServiceResponse status) {
                        try {
                            Logging.writeLog(this.getClass(), "3.1: 会议室会议室返回的状态=" + status);
                            conference.requestToken(new IStatusResponse() {
                                @Override
                                public void response(ServiceResponse status) {
                                    try {
                                        Logging.writeLog(this.getClass(), "3.2: 请求token,返回的请求状态=" + status);
                                        // Reads pexContext when this callback runs, not when
                                        // connect was called, so a createPexKit that finishes in
                                        // between is still picked up.
                                        conference.escalateMedia(pexContext, statusResponse);
                                    } catch (Exception e) {
                                        Logging.writeLog(this.getClass(), e);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Logging.writeLog(this.getClass(), e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logging.writeLog(this.getClass(), e);
        }

    }

    /**
     * 设置是否静音
     */
    public void setAudioMute(boolean mute) {
        if (conference != null)
            conference.setAudioMute(mute);
    }

    /**
     * 设置是否隐藏图像
     */
    public void setVideoMute(boolean mute) {
        if (conference != null)
            conference.setVideoMute(mute);
    }

    /**
     * 随时监听会议状态
     */
    public void listenForEvents() {
        if (conference != null)
            conference.listenForEvents();
    }

    /**
     * 设置静音所有人数
     */
    public void muteAll(IStatusResponse statusResponse) {
        // Like the other forwarders, this does nothing while conference is null, and
        // statusResponse is then never called.
        if (conference != null)
            conference.muteAll(statusResponse);
    }

    /**
     * 取消静音所有人数
     */
    public void unmuteAll(IStatusResponse statusResponse) {
        if (conference != null)
            conference.unmuteAll(statusResponse);
    }

    /**
     * 前后摄像头的切换
     *
     * @param statusResponse
     */
    public void toggleCameraSwitch(IStatusResponse statusResponse) {
        if (conference != null)
            conference.toggleCameraSwitch(statusResponse);
    }

    /**
     * 打开扬声器
     */
    @SuppressWarnings("deprecation")
    public void OpenSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The voice-call volume is saved when the speaker is turned on, before it is raised to
            // maximum, so CloseSpeaker can restore it.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.STREAM_VOICE_CALL);
            }
        } catch (Exception e) {
            // Failures are printed to the stack trace, not written through Logging as in the
            // conference methods.
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void CloseSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Volume is restored only if the speaker was on. The audio mode set by OpenSpeaker
                // is left unchanged.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            currVolume,
                            AudioManager.STREAM_VOICE_CALL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除和会议中特定的成员
     *
     * @param participant
     * @param statusResponse
     */
    public void disconnectParticipant(Participant participant, IStatusResponse statusResponse) {
        if (conference != null)
            conference.disconnectParticipant(participant, statusResponse);
    }

    /**
     * 对会议中的特定成员进行静音
     *
     * @param participant
     * @param statusResponse
     */
    public void muteParticipant(Participant participant, IStatusResponse statusResponse) {
        if (conference != null)
            conference.muteParticipant(participant, statusResponse);
    }

    /**
     * 对会议中的特定成员进行取消静音
     *
     * @param participant
     * @param statusResponse
     */
    public void unMuteParticipant(Participant participant, IStatusResponse statusResponse) {
        if (conference != null)
            conference.unmuteParticipant(participant, statusResponse);
    }

    /**
     * 禁止会议中的特定成员接收演示
     *
     * @param participant
     * @param statusResponse
     */
    public void denyRxPresentationParticipant(Participant participant, IStatusResponse statusResponse) {
        if (conference != null)
            conference.denyRxPresentationParticipant(participant, statusResponse);
    }

    /**
     * 允许会议中的特定成员接收演示
     *
     * @param participant
     * @param statusResponse
     */
    public void allowRxPresentationParticipant(Participant participant, IStatusResponse statusResponse) {
        if (conference != null)
            conference.allowRxPresentationParticipant(participant, statusResponse);
    }

    /**
     * 设置会议事件的监听
     *
     * @param delegate
     */
    public void Delegate(ConferenceDelegate delegate) {
        if (conference != null)
            conference.setDelegate(delegate);
    }

    /**
     * 获取演示文稿
     *
     * @param dataResponse
     */
    public void FetchPresentation(IStatusDataResponse dataResponse) {
        if (conference != null)
            conference.fetchPresentation(true, dataResponse);
    }

    /**
     * Receives the outcome of the two-step lookup: either the resolved domain or the literal
     * string "error".
     */
    public interface Request {
        void getRequest(String domain);
    }

    /**
     * 获取域名解析的ip
     *
     * @param domain
     */
    @SuppressWarnings("all")
    private String getIP(String domain) {
        // Installs thread and VM StrictMode policies before the lookup. Network use on this thread
        // is only logged, but a leaked closable or SQLite object anywhere in the process then
        // kills it. These policies stay in force after the method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);
        // An empty domain falls back to the default host; a null domain throws on equals.
        if (domain.equals("")) {
            domain = "conference.example";
        }
        InetAddress ipv4 = null;
        try {
            // This DNS resolution blocks the calling thread.
            ipv4 = InetAddress.getByName(domain);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // The result is the address prefixed with '@', the same separator JoinConference puts
        // between number and host.
        String ip = "@" + ipv4.getHostAddress();
        Log.w("ConfApp", ip);
        return ip;
    }

    /**
     * 向另一个会议室打电话呼叫
     *
     * @param destination
     * @param ip
     * @param secret
     * @param statusResponse
     */
    public void dialout(String destination, String ip, String secret, IStatusResponse statusResponse) {
        if (conference != null)
            conference.dialout(destination, ip, secret, statusResponse);
    }

    /**
     * 更新当前显示的演示文件
     */
    public void postPresentation(File file, IStatusResponse response) {
        try {
            if (conference != null)
                conference.postPresentation(file, response);
        } catch (FileNotFoundException e) {
            // A missing file ends the method quietly: response is not called and nothing is
            // logged.
            return;
        }
    }

    /**
     * 停止播发当前的演示文稿
     *
     * @param response
     */
    public void stopPresenting(IStatusResponse response) {
        if (conference != null)
            conference.stopPresenting(response);
    }

    /**
     * 获取城市Adcode
     */
    public static void GetDomainName(final Application context, final WellaTixManager.Request request) {
        // Step one of the lookup. A failure, a null result or an info value other than "OK"
        // reports "error"; only an OK result moves on to getAdcodeDomain with its adcode.
        WellaTixManagerDao.GetDomainName(new AbstractCallBack<CityAdcode>(context) {
            @Override
            public void doCallback(CityAdcode result) {
                if (result != null) {
                    if (result.info.equals("OK")) {
                        getAdcodeDomain(context, result.adcode, request);
                    } else {
                        request.getRequest("error");
                    }
                } else {
                    request.getRequest("error");
                }
            }

            @Override
            public void onFailure(VmrException exception) {
                Log.i("ConfApp", exception.getMessage());
                request.getRequest("error");
            }

        });

    }

    /**
     * 获取Adcode对应的DOMAIN
     *
     * @param adcode
     * @param request
     */
    private static void getAdcodeDomain(Application application, String adcode, final WellaTixManager.Request request) {
        // Step two. The domain comes from bean.getLinks().getPexip_domain(). A null bean, an empty
        // domain or a failed request all report "error", so callers have to treat that literal as
        // the failure value.
        WellaTixManagerDao.getAdcodeDomain(adcode, new AbstractCallBack<CityProvince>(application) {
            @Override
            public void doCallback(CityProvince bean) {
                Log.d("WellaTixManager", "地址Bean:" + bean);
                if (bean != null) {
                    Log.d("WellaTixManager", "地址:" + bean.getLinks().getPexip_domain());
                    if (!"".equals(bean.getLinks().getPexip_domain())) {
                        request.getRequest(bean.getLinks().getPexip_domain());
                    } else {
                        request.getRequest("error");
                    }
                } else {
                    request.getRequest("error");
                }
            }

            @Override
            public void onFailure(VmrException exception) {
                Log.i("ConfApp", exception.getMessage());
                request.getRequest("error");
            }
        });
    }

}
