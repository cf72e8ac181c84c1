package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.module.common.utils.UserManager;

/** Keeps the data that the modules share */
public class CommonManager {
    private static CommonManager instance;

    public static synchronized CommonManager getInstance() {
        if (instance == null) {
            instance = new CommonManager();
        }
        return instance;
    }

    /** drops the shared data held in memory (the signed-in user), so that screens read it anew */
    public void refresh() {
        UserManager.getInstance().reload();
    }
}
