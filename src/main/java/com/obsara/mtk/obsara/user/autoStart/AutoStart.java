/*
 * Broadcast receiver that, for any intent it receives, builds a user from the delivered context
 * and asks it to start its services.
 */
package com.obsara.mtk.obsara.user.autoStart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsara.mtk.obsara.user.user;

public class AutoStart extends BroadcastReceiver {
    public user user;
    @Override
    public void onReceive(Context context, Intent intent) {
        user = new user(context);
        user.startServices();
    }
}
