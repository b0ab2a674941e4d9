/*
 * Mutable holder for one function entry: a name, a selected icon, and optionally a normal icon
 * with an int route or a jump path string.
 */
package com.example.infoxmed_android.bean;

import android.graphics.drawable.Drawable;

public class MyFunctionBean {
    /**
     * Only the first constructor sets route; the others leave it 0.
     */
    int route =  0;
    Drawable drawables;
    Drawable drawables_select;
    String mJumpPath;
    String name;

    public MyFunctionBean(Drawable drawables_select, Drawable drawables, String name, int route) {
        this.drawables_select = drawables_select;
        this.drawables = drawables;
        this.name = name;
        this.route = route;
    }

    /**
     * The only constructor that sets mJumpPath; drawables stays null.
     */
    public MyFunctionBean(Drawable drawables_select, String name, String mJumpPath) {
        this.drawables_select = drawables_select;
        this.name = name;
        this.mJumpPath = mJumpPath;
    }


    /**
     * Leaves drawables and mJumpPath null and route 0, so callers must not rely on them.
     */
    public MyFunctionBean(Drawable drawables_select, String name) {
        this.drawables_select = drawables_select;
        this.name = name;
    }

    public Drawable getDrawables_select() {
        return drawables_select;
    }

    public void setDrawables_select(Drawable drawables_select) {
        this.drawables_select = drawables_select;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public Drawable getDrawables() {
        return drawables;
    }

    public void setDrawables(Drawable drawables) {
        this.drawables = drawables;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmJumpPath() {
        return mJumpPath;
    }

    public void setmJumpPath(String mJumpPath) {
        this.mJumpPath = mJumpPath;
    }
}
