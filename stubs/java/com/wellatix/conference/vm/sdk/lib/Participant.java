/*
 * Stand-in for the conference SDK (stubs/): one participant of a room as the node reports it.
 */
package com.wellatix.conference.vm.sdk.lib;

public class Participant {
    /** the node's id of this participant */
    String uuid;
    public String displayName;
    public String uri;
    public boolean isMuted;
    public boolean isPresenting;

    @Override
    public String toString() {
        return displayName;
    }
}
