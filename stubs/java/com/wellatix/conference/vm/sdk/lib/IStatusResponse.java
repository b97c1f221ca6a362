/*
 * Stand-in for the conference SDK (stubs/): told on the main thread how a call ended.
 */
package com.wellatix.conference.vm.sdk.lib;

public interface IStatusResponse {
    void response(ServiceResponse status);
}
