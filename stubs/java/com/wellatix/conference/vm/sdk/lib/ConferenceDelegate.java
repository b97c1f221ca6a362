/*
 * Stand-in for the conference SDK (stubs/): what the node reports while the client follows a room,
 * called on the main thread.
 */
package com.wellatix.conference.vm.sdk.lib;

import java.util.UUID;

public interface ConferenceDelegate {
    void stageUpdate(Participant[] participants);

    void participantChanged(Participant participant);

    void presentationStart(String presenter);

    void presentationFrame(String frame);

    void presentationStop();

    void callDisconnected(UUID callId, String reason);
}
