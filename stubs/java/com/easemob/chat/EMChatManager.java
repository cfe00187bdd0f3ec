// Stand-in for the Easemob chat SDK (not served by any registry): only the members this app calls.
// Plain stand-in: the chat service cannot be reached from this build, so login() always reports
// onError (on the main thread) and there is never a session to load or end.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

public class EMChatManager {

    /** Error code given to login callbacks: the chat service is not there. */
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_SERVICE_UNAVAILABLE, "chat service not available");
            }
        });
    }

    /** No one is ever signed in, so there are no conversations. */
    public void loadAllConversations() {
    }

    /** No one is ever signed in, so there is nothing to end. */
    public void logout() {
    }
}
