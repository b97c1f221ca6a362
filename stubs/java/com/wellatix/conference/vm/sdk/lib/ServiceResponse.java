/*
 * Stand-in for the conference SDK (stubs/): how a call to the conference node ended.
 */
package com.wellatix.conference.vm.sdk.lib;

public enum ServiceResponse {
    Ok, NotReady, PinInvalid, ServerBusy, ConferenceInvalid, Unknown
}
