/*
 * A plain data holder: a numeric room id and a nested pull URL.
 */
package com.evtavel.net.buz.live.server.entity;

/**
 * 进入直播聊天室接口(enterChatRoom)返回的数据：聊天室 id 和直播流地址
 */
public class RoomInfoEntity {

    public int roomid;
    public LiveInfo live;

    public static class LiveInfo {
        public String rtmpPullUrl;
    }
}
