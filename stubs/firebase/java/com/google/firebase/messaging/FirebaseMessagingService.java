// Stand-in for Firebase's messaging service: the push host hands each data message to
// onMessageReceived(). No message arrives from outside here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
