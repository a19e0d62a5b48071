/*
 * Serializable tag model that mixes server data with UI state. id and name come from the JSON,
 * while checked, selected and the three drawable resource ids are set by screens to track
 * selection and styling.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

/** 房源特色标签。checked、selected 记录界面上的选中；背景和左右图标为 0 时用默认样式 */
public class TagsBean implements Serializable {
    /**
     * Defaults to 0 when absent.
     */
    private int id;
    private String name;
    /**
     * checked and selected are independent flags; no code here keeps them in step.
     */
    private boolean checked;
    private boolean selected;
    /**
     * Android resource ids. 0 is the "no resource" value the class comment treats as the default
     * style.
     */
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }
}
