// Stand-in for the Easemob chat SDK (not served by any registry): only the members this app calls.
// Plain stand-in: the chat service cannot be reached from this build, so there are no groups.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
