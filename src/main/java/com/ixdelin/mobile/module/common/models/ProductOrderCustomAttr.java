/*
 * Holds one custom field of an order line together with the values entered for it.
 * CustomFieldHelper reads the title, the required flag and the value to build its rows, and its
 * text watcher writes typed text back through setValue.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** A custom field on an order, with the values filled in */
public class ProductOrderCustomAttr implements Serializable {
    private String key;
    private String text;
    private int type;
    private List<String> options;
    private boolean required;
    private boolean allowAdminEdit;
    private boolean allowUserEdit;
    private List<Integer> notVisibleMemberLevels;
    private int userVisible;
    /**
     * The entered values. For display they are joined with a full-width comma, and a null list
     * shows as empty. Any edit replaces the list with a one-element list holding the whole typed
     * text.
     */
    private List<String> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * The helper adds the "*" to the title only when the field is editable.
     */
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setAllowAdminEdit(boolean allowAdminEdit) {
        this.allowAdminEdit = allowAdminEdit;
    }

    public void setAllowUserEdit(boolean allowUserEdit) {
        this.allowUserEdit = allowUserEdit;
    }

    public void setNotVisibleMemberLevels(List<Integer> notVisibleMemberLevels) {
        this.notVisibleMemberLevels = notVisibleMemberLevels;
    }

    public void setUserVisible(int userVisible) {
        this.userVisible = userVisible;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
