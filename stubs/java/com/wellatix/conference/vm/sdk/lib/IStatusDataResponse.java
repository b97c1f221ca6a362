/*
 * Stand-in for the conference SDK (stubs/): told on the main thread how a fetch ended, with its data.
 */
package com.wellatix.conference.vm.sdk.lib;

public interface IStatusDataResponse {
    void response(ServiceResponse status, byte[] data);
}
