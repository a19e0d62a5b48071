/*
 * Gson-mapped filter options for decoration services: three independent string lists, each null
 * when its key is absent.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

/** 装修服务的筛选项：风格、功能间、施工部位 */
public class DecorationFilterEntity {
    private List<String> style;
    private List<String> function;
    private List<String> part;

    public List<String> getStyle() {
        return style;
    }

    public void setStyle(List<String> style) {
        this.style = style;
    }

    public List<String> getFunction() {
        return function;
    }

    public void setFunction(List<String> function) {
        this.function = function;
    }

    public List<String> getPart() {
        return part;
    }

    public void setPart(List<String> part) {
        this.part = part;
    }
}
