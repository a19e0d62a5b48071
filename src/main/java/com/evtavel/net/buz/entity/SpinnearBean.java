/*
 * One option of a drop-down: its shown name, its value, its highlight colour and whether it is
 * picked.
 */
package com.evtavel.net.buz.entity;

/** 下拉选择的一个选项（名称、取值、选中颜色和是否选中） */
public class SpinnearBean {
    private String paraName;
    private String paraValue;
    /**
     * The colour is kept as a string. selectedState starts false, so a new option stays unselected
     * until setSelectedState(true) is called.
     */
    private String checkColor;
    private boolean selectedState;

    public String getParaName() {
        return paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public String getParaValue() {
        return paraValue;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    public String getCheckColor() {
        return checkColor;
    }

    public void setCheckColor(String checkColor) {
        this.checkColor = checkColor;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }
}
