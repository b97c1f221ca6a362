/*
 * Stand-in for the conference SDK (stubs/): a conference address that is not "room@host".
 */
package com.wellatix.conference.vm.sdk.lib;

public class InvalidUriException extends Exception {
    public InvalidUriException(String uri) {
        super("not a conference address: " + uri);
    }
}
