/*
 * A member level that carries only its numeric id, which can be read and set.
 */
package com.ixdelin.mobile.module.common.models;

/** A member level */
public class Level {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
