/*
 * Event object carrying a single id string; the empty constructor leaves id null, and the other
 * constructor sets it.
 */
package com.evtavel.net.buz.entity.event;

public class VideoYuGaoEvent {
    public String id;
    public VideoYuGaoEvent(){

    }

    public VideoYuGaoEvent(String id){
        this.id=id;
    }


}
