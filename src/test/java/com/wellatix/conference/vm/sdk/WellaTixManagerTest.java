/*
 * Exercises WellaTixManager calls that no screen makes, using two Member participants in room
 * 1001. The node's participant records are checked through server.participants, and the manager's
 * private state through ReflectionHelpers.
 */
package com.wellatix.conference.vm.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.sdk.lib.Participant;
import com.wellatix.conference.vm.sdk.lib.ServiceResponse;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class WellaTixManagerTest extends AppTestBase {

    /**
     * Returns the node's record for the given display name in room 1001; orElseThrow fails the
     * test if there is none.
     */
    private JsonObject onNode(String name) {
        return server.participants("1001").stream().filter(p -> p.get("displayName").getAsString().equals(name)).findFirst().orElseThrow();
    }

    /**
     * last is cleared before the call so that an earlier Ok cannot satisfy the wait. The call's
     * callback must set member.last itself, as each call below does.
     */
    private static void await(Member member, String what, Runnable call) {
        member.last = null;
        call.run();
        AppTestBase.await(what, () -> member.last == ServiceResponse.Ok);
    }

    /** The calls no screen makes reach the SDK client, and the room actions change the node. */
    @Test
    public void roomActionsReachTheNode() throws Exception {
        Member host = new Member("张伟", "1001", "1234");
        new Member("Bob", "1001", "5678");
        WellaTixManager manager = host.manager;
        // The host has to see Bob in its own participant list before it can act on him, because
        // the deny and allow calls take that Participant.
        Participant seen = host.participant("Bob");

        await(host, "mute all", () -> manager.muteAll(status -> host.last = status));
        // Mute all mutes Bob but leaves the host who issued it unmuted.
        assertTrue(onNode("Bob").get("isMuted").getAsBoolean());
        assertFalse(onNode("张伟").get("isMuted").getAsBoolean());
        await(host, "unmute all", () -> manager.unmuteAll(status -> host.last = status));
        assertFalse(onNode("Bob").get("isMuted").getAsBoolean());

        await(host, "deny", () -> manager.denyRxPresentationParticipant(seen, status -> host.last = status));
        assertFalse(onNode("Bob").get("rxPresentation").getAsBoolean());
        await(host, "allow", () -> manager.allowRxPresentationParticipant(seen, status -> host.last = status));
        assertTrue(onNode("Bob").get("rxPresentation").getAsBoolean());
        // Any existing file is accepted; three bytes are enough for the node to mark the host as
        // presenting.
        File slide = File.createTempFile("slide", ".png");
        Files.write(slide.toPath(), new byte[] {1, 2, 3});
        await(host, "present", () -> manager.postPresentation(slide, status -> host.last = status));
        assertTrue(onNode("张伟").get("isPresenting").getAsBoolean());
        await(host, "stop", () -> manager.stopPresenting(status -> host.last = status));
        assertFalse(onNode("张伟").get("isPresenting").getAsBoolean());

        // setVideoMute and moveSelfView are checked only in private state: the videoMuted flag of
        // the manager's conference object, and the selfView array of its pexContext, which holds
        // the four numbers passed to moveSelfView in the same order.
        Object conference = ReflectionHelpers.getField(manager, "conference");
        manager.setVideoMute(true);
        assertTrue((Boolean) ReflectionHelpers.getField(conference, "videoMuted"));
        manager.moveSelfView(10, 20, 160, 120);
        assertArrayEquals(new int[] {10, 20, 160, 120}, (int[]) ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "pexContext"), "selfView"));
    }
}
