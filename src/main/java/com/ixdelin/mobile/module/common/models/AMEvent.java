package com.ixdelin.mobile.module.common.models;

/** The app's EventBus events */
public class AMEvent {

    /** posted (sticky) when the user has signed in */
    public static class Logined {
    }
}
