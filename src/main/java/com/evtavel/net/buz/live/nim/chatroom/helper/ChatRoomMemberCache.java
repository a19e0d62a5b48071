/*
 * A process-wide member store shared by all callers through one eagerly created instance. Every
 * method locks that instance, and saveMembers takes the same lock again through saveMember, which
 * Java's reentrant monitors allow.
 */
package com.evtavel.net.buz.live.nim.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室成员缓存：roomId -> (account -> member)，进入聊天室和拉取成员时由 NimController 存入
 */
public class ChatRoomMemberCache {

    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();

    private final Map<String, Map<String, ChatRoomMember>> cache = new HashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        return members == null ? null : members.get(account);
    }

    public synchronized void saveMember(ChatRoomMember member) {
        // The inner map for a room is created on the first save; a later save for the same account
        // replaces the earlier member.
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        if (members == null) {
            members = new HashMap<>();
            cache.put(member.getRoomId(), members);
        }
        members.put(member.getAccount(), member);
    }

    public synchronized void saveMembers(List<ChatRoomMember> members) {
        for (ChatRoomMember member : members) {
            saveMember(member);
        }
    }

    public synchronized void clearRoomCache(String roomId) {
        cache.remove(roomId);
    }
}
