/*
 * Holds one submitted form with getters only; it has no setters, so nothing changes an instance's
 * fields through this class.
 */
package com.ixdelin.mobile.module.formset.models;

/** A form the user submitted, with its review status (1 waiting, 2 passed, 3 not passed) */
public class FormsetInfo {
    private String objectId;
    private String formTitle;
    private String createdAt;
    /**
     * One of the codes 1, 2 or 3 named on the class, and 0 while no value is filled.
     */
    private int status;
    private boolean showScore;
    private String score;

    public String getObjectId() {
        return objectId;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public String getScore() {
        return score;
    }
}
