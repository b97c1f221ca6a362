/*
 * Stand-in for the conference SDK (stubs/): a small working client of the conference node that the
 * stand-in server serves at the host of the address "room@host" (HTTP, protocol in stubs/README.md).
 * Every reply and every event reaches the app on the main thread. Microphone, camera and video are a
 * device here: they stay local (see PexKit).
 */
package com.wellatix.conference.vm.sdk.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Conference {
    private static final Gson gson = new Gson();
    private final String title, alias, host, pin;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile ConferenceDelegate delegate;
    private volatile String token, uuid;
    private volatile boolean listening;
    private volatile Participant[] participants = new Participant[0];
    private ServiceResponse joinStatus = ServiceResponse.NotReady;
    private volatile PexKit pexKit;
    boolean audioMuted, videoMuted;

    public Conference(String title, URI uri, String pin) throws InvalidUriException {
        String address = uri.toString();
        int at = address.indexOf('@');
        if (at <= 0 || at == address.length() - 1) {
            throw new InvalidUriException(address);
        }
        this.title = title;
        this.alias = address.substring(0, at);
        this.host = address.substring(at + 1);
        this.pin = pin;
    }

    private static final class Reply {
        int code = -1;
        byte[] body = new byte[0];

        JsonElement json() {
            return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
        }
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request to the node, on the calling thread; code -1 when the node cannot be reached. */
    private Reply call(String method, String path, byte[] data) {
        Reply reply = new Reply();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/node/" + enc(alias) + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (data != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data);
                }
            }
            reply.code = c.getResponseCode();
            InputStream in = reply.code < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                reply.body = bytes.toByteArray();
            }
        } catch (IOException e) {
            Log.w("Conference", method + " " + path + ": " + e);
        }
        return reply;
    }

    private static ServiceResponse status(int code) {
        switch (code) {
            case 200:
                return ServiceResponse.Ok;
            case 403:
                return ServiceResponse.PinInvalid;
            case 404:
                return ServiceResponse.ConferenceInvalid;
            case 503:
                return ServiceResponse.ServerBusy;
            default:
                return ServiceResponse.Unknown;
        }
    }

    private void deliver(final IStatusResponse response, final ServiceResponse status) {
        if (response != null) {
            main.post(new Runnable() {
                public void run() {
                    response.response(status);
                }
            });
        }
    }

    /** A room action in this participant's name: NotReady until joined. */
    private void action(final String path, final byte[] data, final IStatusResponse response) {
        worker.execute(new Runnable() {
            public void run() {
                String joined = token;
                if (joined == null) {
                    deliver(response, ServiceResponse.NotReady);
                } else {
                    String query = (path.contains("?") ? "&" : "?") + "token=" + enc(joined);
                    deliver(response, status(call("POST", path + query, data).code));
                }
            }
        });
    }

    public void setDelegate(ConferenceDelegate delegate) {
        this.delegate = delegate;
    }

    /** Checks that the room exists on the node. */
    public void connect(final IStatusResponse response) {
        worker.execute(new Runnable() {
            public void run() {
                deliver(response, status(call("GET", "", null).code));
            }
        });
    }

    /** Joins the room with the PIN; the node gives the role that belongs to the PIN. */
    public void requestToken(final IStatusResponse response) {
        worker.execute(new Runnable() {
            public void run() {
                Reply reply = call("POST", "/join?pin=" + enc(pin) + "&display_name=" + enc(title), null);
                if (reply.code == 200) {
                    JsonObject joined = reply.json().getAsJsonObject();
                    uuid = joined.get("uuid").getAsString();
                    token = joined.get("token").getAsString();
                }
                joinStatus = status(reply.code);
                deliver(response, joinStatus);
            }
        });
    }

    /** Starts the media once joined; otherwise reports why the join failed. */
    public void escalateMedia(final PexKit kit, final IStatusResponse response) {
        worker.execute(new Runnable() {
            public void run() {
                if (joinStatus == ServiceResponse.Ok) {
                    pexKit = kit;
                }
                deliver(response, joinStatus);
            }
        });
    }

    public boolean isLoggedIn() {
        return token != null;
    }

    public void disconnectMedia(IStatusResponse response) {
        pexKit = null;
        deliver(response, ServiceResponse.Ok);
    }

    /** Leaves the room on the node. */
    public void releaseToken(final IStatusResponse response) {
        action("/leave", null, new IStatusResponse() {
            public void response(ServiceResponse status) {
                if (status == ServiceResponse.Ok) {
                    token = null;
                    listening = false;
                }
                if (response != null) {
                    response.response(status);
                }
            }
        });
    }

    public Participant[] getParticipants() {
        return participants;
    }

    /** Follows the room's events on the node until this client leaves or is removed. */
    public void listenForEvents() {
        if (listening) {
            return;
        }
        listening = true;
        new Thread(new Runnable() {
            public void run() {
                Reply reply = call("GET", "/participants", null);
                if (reply.code != 200) {
                    listening = false;
                    return;
                }
                JsonObject state = reply.json().getAsJsonObject();
                long since = state.get("seq").getAsLong();
                handle("stage", state.get("participants"));
                while (listening) {
                    reply = call("GET", "/events?uuid=" + enc(uuid) + "&since=" + since, null);
                    if (reply.code != 200) {
                        listening = false;
                        break;
                    }
                    for (JsonElement element : reply.json().getAsJsonArray()) {
                        JsonObject event = element.getAsJsonObject();
                        since = event.get("seq").getAsLong();
                        handle(event.get("type").getAsString(), event.get("data"));
                    }
                }
            }
        }, "conference-events").start();
    }

    private void handle(String type, JsonElement data) {
        final ConferenceDelegate d = delegate;
        Runnable call = null;
        if (type.equals("stage")) {
            final Participant[] stage = gson.fromJson(data, Participant[].class);
            participants = stage;
            call = new Runnable() {
                public void run() {
                    d.stageUpdate(stage);
                }
            };
        } else if (type.equals("participant")) {
            final Participant changed = gson.fromJson(data, Participant.class);
            Participant[] stage = participants.clone();
            for (int i = 0; i < stage.length; i++) {
                if (stage[i].uuid.equals(changed.uuid)) {
                    stage[i] = changed;
                }
            }
            participants = stage;
            call = new Runnable() {
                public void run() {
                    d.participantChanged(changed);
                }
            };
        } else if (type.equals("presentation_start")) {
            final String presenter = data.getAsJsonObject().get("presenter").getAsString();
            call = new Runnable() {
                public void run() {
                    d.presentationStart(presenter);
                }
            };
        } else if (type.equals("presentation_frame")) {
            final String frame = data.getAsJsonObject().get("frame").getAsString();
            call = new Runnable() {
                public void run() {
                    d.presentationFrame(frame);
                }
            };
        } else if (type.equals("presentation_stop")) {
            call = new Runnable() {
                public void run() {
                    d.presentationStop();
                }
            };
        } else if (type.equals("disconnect") && data.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
            token = null;
            listening = false;
            final UUID callId = UUID.fromString(uuid);
            final String reason = data.getAsJsonObject().get("reason").getAsString();
            call = new Runnable() {
                public void run() {
                    d.callDisconnected(callId, reason);
                }
            };
        }
        if (call != null && d != null) {
            main.post(call);
        }
    }

    public void muteParticipant(Participant participant, IStatusResponse response) {
        action("/participants/" + participant.uuid + "/mute", null, response);
    }

    public void unmuteParticipant(Participant participant, IStatusResponse response) {
        action("/participants/" + participant.uuid + "/unmute", null, response);
    }

    public void disconnectParticipant(Participant participant, IStatusResponse response) {
        action("/participants/" + participant.uuid + "/disconnect", null, response);
    }

    public void allowRxPresentationParticipant(Participant participant, IStatusResponse response) {
        action("/participants/" + participant.uuid + "/allow_rx_presentation", null, response);
    }

    public void denyRxPresentationParticipant(Participant participant, IStatusResponse response) {
        action("/participants/" + participant.uuid + "/deny_rx_presentation", null, response);
    }

    public void muteAll(IStatusResponse response) {
        action("/mute_all", null, response);
    }

    public void unmuteAll(IStatusResponse response) {
        action("/unmute_all", null, response);
    }

    /** Calls the destination into the room; the node adds it as a participant. */
    public void dialout(String protocol, String destination, String role, IStatusResponse response) {
        action("/dialout?protocol=" + enc(protocol) + "&destination=" + enc(destination) + "&role=" + enc(role), null, response);
    }

    /** Shows the picture in the file to the room as this participant's presentation. */
    public void postPresentation(File file, IStatusResponse response) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        try {
            action("/presentation", Files.readAllBytes(file.toPath()), response);
        } catch (IOException e) {
            throw new FileNotFoundException(file.getPath() + ": " + e.getMessage());
        }
    }

    public void stopPresenting(IStatusResponse response) {
        action("/presentation/stop", null, response);
    }

    /** Fetches the picture being presented in the room. */
    public void fetchPresentation(boolean fullSize, final IStatusDataResponse response) {
        worker.execute(new Runnable() {
            public void run() {
                final Reply reply = call("GET", "/presentation?uuid=" + enc(uuid), null);
                main.post(new Runnable() {
                    public void run() {
                        response.response(status(reply.code), reply.code == 200 ? reply.body : null);
                    }
                });
            }
        });
    }

    public void setAudioMute(boolean mute) {
        audioMuted = mute;
    }

    public void setVideoMute(boolean mute) {
        videoMuted = mute;
    }

    /** Switches between the front and back camera of the media device. */
    public void toggleCameraSwitch(IStatusResponse response) {
        if (pexKit == null) {
            deliver(response, ServiceResponse.NotReady);
        } else {
            pexKit.frontCamera = !pexKit.frontCamera;
            deliver(response, ServiceResponse.Ok);
        }
    }
}
