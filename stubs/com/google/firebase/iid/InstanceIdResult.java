// Stand-in for Firebase Instance ID (firebase-iid): the result of FirebaseInstanceId.getInstanceId(). Not the real SDK.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
