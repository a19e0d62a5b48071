/*
 * Holds one circle category entry: a sort name plus an icon.
 */
package com.evtavel.net.buz.entity;

/**
 *  圈子分类条目
 **/
public class CircleSort {

    public String icon;

    public String sort;

    public CircleSort(){

    }

    /**
     * Sets icon to an empty string here rather than leaving it null.
     */
    public CircleSort(String sort){

        this.sort = sort;
        this.icon="";
    }


    public String getSort(){
        return sort;
    }

}
