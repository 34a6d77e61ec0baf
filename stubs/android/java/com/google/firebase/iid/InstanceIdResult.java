// Stand-in for Firebase Instance ID's InstanceIdResult: written for this project, not the
// original library.
package com.google.firebase.iid;

public interface InstanceIdResult {

    /**
     * The library's interface also has getId.
     */
    String getToken();
}
