/*
 * Joins a room as an extra participant through its own WellaTixManager. The constructor runs
 * JoinConference, createPexKit and connect, waits for Ok, and then starts listenForEvents.
 * participant polls getParticipants by display name, and leave disconnects the media. last holds
 * the latest status reported by any of these callbacks.
 */
package com.wellatix.conference.vm.sdk;

import static com.wellatix.conference.vm.AppTestBase.await;

import android.opengl.GLSurfaceView;
import com.wellatix.conference.vm.sdk.lib.Participant;
import com.wellatix.conference.vm.sdk.lib.ServiceResponse;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;

/** Another participant of a room, joined through WellaTixManager as the app joins. */
public class Member {
    public final WellaTixManager manager = new WellaTixManager(RuntimeEnvironment.getApplication());
    public ServiceResponse last;

    public Member(String name, String number, String pin) {
        manager.JoinConference(name, number, "node.example", pin);
        manager.createPexKit(RuntimeEnvironment.getApplication(), new GLSurfaceView(RuntimeEnvironment.getApplication()));
        manager.connect(status -> last = status);
        // The wait ends only when the status is Ok; any other status keeps it waiting.
        await(name + " joined", () -> last == ServiceResponse.Ok);
        manager.listenForEvents();
    }

    /** Waits for the node to report a participant of that name. */
    public Participant participant(String name) {
        Participant[] found = new Participant[1];
        // The match is stored in found[0] because the lambda cannot assign a local variable.
        await("sees " + name, () -> (found[0] = Arrays.stream(manager.getParticipants())
                .filter(p -> p.displayName.equals(name)).findFirst().orElse(null)) != null);
        return found[0];
    }

    public void leave() {
        // last is cleared first, so that the Ok left over from connect does not end the wait at
        // once.
        last = null;
        manager.disconnectMedia(status -> last = status);
        await("left", () -> last == ServiceResponse.Ok);
    }
}
