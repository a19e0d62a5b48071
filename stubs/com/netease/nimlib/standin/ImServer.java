/*
 * Stand-in for the NetEase IM SDK (not served): what the IM service keeps, held in memory for every
 * account used on this device: messages, each account's recent conversations and unread counts, teams,
 * IM profiles, friends, per-friend notify switches and chat rooms. Nothing is pre-filled; the profiles
 * (name, avatar) of the accounts the app's backend holds, and the counts of the live a chat room
 * belongs to, are asked of it. The public
 * static methods of the server side (createTeam and the other team changes, addFriend, deleteFriend,
 * closeChatRoom) are what the app's backend would ask the IM service to do; sendFrom is a message from another device.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class ImServer {

    private static final List<ImMessage> messages = new ArrayList<>();
    /** messages saved on one side only (tips): uuid -> the account that saved it */
    private static final Map<String, String> localOnly = new HashMap<>();
    /** account -> uuids that account deleted or cleared from its history */
    private static final Map<String, Set<String>> hidden = new HashMap<>();
    /** account -> session key -> conversation */
    private static final Map<String, Map<String, ImRecentContact>> recents = new HashMap<>();
    private static final Map<String, TeamRecord> teams = new LinkedHashMap<>();
    private static final Map<String, ImUserInfo> users = new HashMap<>();
    /** account -> the accounts whose messages it wants no notification for */
    private static final Map<String, Set<String>> notifyOff = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    /** account -> its friends */
    private static final Map<String, Set<String>> friends = new HashMap<>();

    static class TeamRecord {
        final String id;
        String name;
        String icon;
        final Set<String> members = new LinkedHashSet<>();

        TeamRecord(String id, String name, String icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }
    }

    static class Room {
        final String id;
        final Map<String, ChatRoomMember> online = new LinkedHashMap<>();
        final List<ImChatRoomMessage> history = new ArrayList<>();

        Room(String id) {
            this.id = id;
        }
    }

    static String key(SessionTypeEnum type, String id) {
        return type + "/" + id;
    }

    // ---- the IM service's server side, as the app's backend uses it ----

    /** Forgets everything, as a new IM service would (the backend stand-in starts afresh with it). */
    public static synchronized void reset() {
        messages.clear();
        localOnly.clear();
        hidden.clear();
        recents.clear();
        teams.clear();
        users.clear();
        notifyOff.clear();
        rooms.clear();
        friends.clear();
    }

    /**
     * Makes a team (group chat) known to the IM service, the way the app's backend does when a group is
     * created; members are the accounts in it, the creator included.
     */
    public static synchronized void createTeam(String tid, String name, String icon, String creator, List<String> members) {
        TeamRecord team = new TeamRecord(tid, name, icon);
        if (creator != null) {
            team.members.add(creator);
        }
        if (members != null) {
            team.members.addAll(members);
        }
        teams.put(tid, team);
    }

    /** Renames a team or gives it a new icon (a null value leaves that one as it is). */
    public static synchronized void updateTeam(String tid, String name, String icon) {
        TeamRecord team = teams.get(tid);
        if (team != null) {
            team.name = name != null ? name : team.name;
            team.icon = icon != null ? icon : team.icon;
        }
    }

    /** Puts accounts into a team, as when members are added to the group. */
    public static synchronized void addTeamMembers(String tid, List<String> accounts) {
        TeamRecord team = teams.get(tid);
        if (team != null) {
            team.members.addAll(accounts);
        }
    }

    /** Takes an account out of a team, as when a member quits or is removed. */
    public static synchronized void removeTeamMember(String tid, String account) {
        TeamRecord team = teams.get(tid);
        if (team != null) {
            team.members.remove(account);
        }
    }

    /** Ends a team, as when its group is dissolved. */
    public static synchronized void dismissTeam(String tid) {
        teams.remove(tid);
    }

    /** Makes the two accounts friends, the way the app's backend does when a friend request is accepted. */
    public static void addFriend(String account, String friend) {
        synchronized (ImServer.class) {
            friendsOf(account).add(friend);
            friendsOf(friend).add(account);
        }
        friendChanged(account, friend, true);
    }

    /** Ends the friendship of the two accounts. */
    public static void deleteFriend(String account, String friend) {
        synchronized (ImServer.class) {
            friendsOf(account).remove(friend);
            friendsOf(friend).remove(account);
        }
        friendChanged(account, friend, false);
    }

    /** the logged-in account's observers hear of the change */
    private static void friendChanged(String account, String friend, boolean added) {
        String other = account.equals(ImCore.account) ? friend : friend.equals(ImCore.account) ? account : null;
        if (other != null) {
            ((FriendImpl) ImCore.getService(FriendService.class)).friendChanged(other, added);
        }
    }

    private static Set<String> friendsOf(String account) {
        Set<String> set = friends.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(account, set);
        }
        return set;
    }

    static synchronized List<String> friendAccounts(String account) {
        return account == null ? new ArrayList<String>() : new ArrayList<>(friendsOf(account));
    }

    /**
     * Closes a chat room, the way the app's backend does when a live ends: its members are put out
     * and its messages are gone.
     */
    public static void closeChatRoom(String roomId) {
        boolean wasIn;
        synchronized (ImServer.class) {
            Room room = rooms.remove(roomId);
            if (room == null) {
                return;
            }
            wasIn = ImCore.account != null ? room.online.containsKey(ImCore.account) : hasGuest(room);
        }
        ((ChatRoomImpl) ImCore.getService(ChatRoomService.class)).roomClosed(roomId, wasIn);
    }

    private static boolean hasGuest(Room room) {
        for (ChatRoomMember member : room.online.values()) {
            if (member.getMemberType() == MemberType.GUEST) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delivers a message sent from another device logged in as from (a chat partner's phone, or one
     * of the backend's system accounts): it is stored as sent by from, and this device, when its
     * account is one of the receivers, hears of it as of any incoming message. Returns the message
     * as stored.
     */
    public static IMMessage sendFrom(String from, IMMessage message) {
        ImMessage m = new ImMessage(from, (ImMessage) message);
        m.setStatus(MsgStatusEnum.success);
        MsgImpl.upload(m);
        ImRecentContact recent = store(m);
        if (recent != null && !from.equals(ImCore.account)) {
            ((MsgImpl) ImCore.getService(MsgService.class)).received(m, recent);
        }
        return m;
    }

    // ---- messages ----

    /** Stores a sent message and updates the conversation of the sender and of every receiver. */
    static synchronized ImRecentContact store(ImMessage message) {
        messages.add(message);
        ImRecentContact mine = null;
        for (String account : members(message)) {
            boolean isSender = account.equals(message.getFromAccount());
            ImRecentContact recent = putRecent(account, message, !isSender);
            if (account.equals(ImCore.account)) {
                mine = recent;
            }
        }
        return mine;
    }

    /** Stores a message only in the given account's history (no receiver, no unread count). */
    static synchronized ImRecentContact storeLocal(ImMessage message, String account) {
        messages.add(message);
        localOnly.put(message.getUuid(), account);
        return account == null ? null : putRecent(account, message, false);
    }

    private static ImRecentContact putRecent(String account, ImMessage message, boolean unread) {
        Map<String, ImRecentContact> list = recentsOf(account);
        String id = message.sessionIdFor(account);
        String key = key(message.getSessionType(), id);
        ImRecentContact recent = list.get(key);
        if (recent == null) {
            recent = new ImRecentContact(id, message.getSessionType());
            list.put(key, recent);
        }
        recent.recent = message;
        recent.setMsgStatus(null);
        if (unread) {
            recent.unread.add(message.getUuid());
        }
        return recent;
    }

    /** The accounts that see the message: sender and receiver, or the team's members. */
    private static Set<String> members(ImMessage message) {
        Set<String> accounts = new LinkedHashSet<>();
        String owner = localOnly.get(message.getUuid());
        if (owner != null) {
            accounts.add(owner);
            return accounts;
        }
        if (message.getFromAccount() != null) {
            accounts.add(message.getFromAccount());
        }
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            if (message.getTarget() != null) {
                accounts.add(message.getTarget());
            }
        } else {
            TeamRecord team = teams.get(message.getTarget());
            if (team != null) {
                accounts.addAll(team.members);
            }
        }
        return accounts;
    }

    private static boolean visible(ImMessage message, String account) {
        return account != null && members(message).contains(account) && !hiddenOf(account).contains(message.getUuid());
    }

    /** The account's messages of one conversation, oldest first. */
    static synchronized List<ImMessage> session(String account, SessionTypeEnum type, String id) {
        List<ImMessage> list = new ArrayList<>();
        for (ImMessage message : messages) {
            if (message.getSessionType() == type && visible(message, account) && id != null && id.equals(message.sessionIdFor(account))) {
                list.add(message);
            }
        }
        return list;
    }

    static synchronized ImMessage find(String account, String uuid) {
        for (ImMessage message : messages) {
            if (message.getUuid().equals(uuid) && visible(message, account)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Removes a recalled message for everyone; each conversation falls back to its latest remaining
     * message. With SDKOptions.shouldConsiderRevokedMessageUnreadCount a receiver's unread count drops
     * when the message was still unread.
     */
    static synchronized void remove(ImMessage message) {
        Set<String> accounts = members(message);
        messages.remove(message);
        boolean considerUnread = ImCore.options != null && ImCore.options.shouldConsiderRevokedMessageUnreadCount;
        for (String account : accounts) {
            String id = message.sessionIdFor(account);
            ImRecentContact recent = recentsOf(account).get(key(message.getSessionType(), id));
            if (recent != null && considerUnread) {
                recent.unread.remove(message.getUuid());
            }
            refreshRecent(account, message.getSessionType(), id);
        }
    }

    /** Hides messages from the account's history only. */
    static synchronized void hide(String account, List<ImMessage> list) {
        Set<String> set = hiddenOf(account);
        for (ImMessage message : list) {
            set.add(message.getUuid());
            refreshRecent(account, message.getSessionType(), message.sessionIdFor(account));
        }
    }

    /** Hides every message the account can see; with clearRecent its conversation list is emptied too. */
    static synchronized void hideAll(String account, boolean clearRecent) {
        Set<String> set = hiddenOf(account);
        for (ImMessage message : messages) {
            if (visible(message, account)) {
                set.add(message.getUuid());
            }
        }
        if (clearRecent) {
            recents.remove(account);
        }
    }

    private static void refreshRecent(String account, SessionTypeEnum type, String id) {
        ImRecentContact recent = recentsOf(account).get(key(type, id));
        if (recent == null) {
            return;
        }
        List<ImMessage> left = session(account, type, id);
        recent.recent = left.isEmpty() ? null : left.get(left.size() - 1);
    }

    private static Set<String> hiddenOf(String account) {
        Set<String> set = hidden.get(account);
        if (set == null) {
            set = new HashSet<>();
            hidden.put(account, set);
        }
        return set;
    }

    // ---- recent conversations ----

    private static Map<String, ImRecentContact> recentsOf(String account) {
        Map<String, ImRecentContact> list = recents.get(account);
        if (list == null) {
            list = new LinkedHashMap<>();
            recents.put(account, list);
        }
        return list;
    }

    /** The account's conversations, latest first. */
    static synchronized List<ImRecentContact> recents(String account) {
        List<ImRecentContact> list = new ArrayList<>();
        if (account == null) {
            return list;
        }
        list.addAll(recentsOf(account).values());
        Collections.sort(list, new Comparator<ImRecentContact>() {
            @Override
            public int compare(ImRecentContact a, ImRecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    static synchronized ImRecentContact recent(String account, SessionTypeEnum type, String id) {
        return account == null ? null : recentsOf(account).get(key(type, id));
    }

    /** Removes the conversations with that contact; a null type matches every type. */
    static synchronized List<ImRecentContact> removeRecent(String account, SessionTypeEnum type, String id) {
        List<ImRecentContact> removed = new ArrayList<>();
        if (account == null) {
            return removed;
        }
        Iterator<ImRecentContact> it = recentsOf(account).values().iterator();
        while (it.hasNext()) {
            ImRecentContact recent = it.next();
            if (recent.getContactId().equals(id) && (type == null || recent.getSessionType() == type)) {
                it.remove();
                removed.add(recent);
            }
        }
        return removed;
    }

    // ---- teams ----

    static synchronized TeamRecord team(String tid) {
        return teams.get(tid);
    }

    static synchronized List<TeamRecord> teamsOf(String account) {
        List<TeamRecord> list = new ArrayList<>();
        for (TeamRecord team : teams.values()) {
            if (team.members.contains(account)) {
                list.add(team);
            }
        }
        return list;
    }


    static synchronized boolean isTeamMember(String tid, String account) {
        TeamRecord team = teams.get(tid);
        return team != null && team.members.contains(account);
    }

    // ---- IM profiles ----

    /**
     * The account's profile: the name and avatar the app's backend holds for it (asked at the
     * evtavel.server URL, as the backend registers its accounts with the IM service), so a rename
     * there reaches it; else what the account stored with updateUserInfo.
     */
    static UserInfo getUser(String account) {
        if (account == null) {
            return null;
        }
        ImUserInfo registered = registeredUser(account);
        if (registered != null) {
            return registered;
        }
        synchronized (ImServer.class) {
            return users.get(account);
        }
    }

    /** The backend's profile of the account (/v10/mine/detail), null when it knows none. */
    private static ImUserInfo registeredUser(String account) {
        JSONObject user = ask("/v10/mine/detail?fAccId=", account);
        return user == null ? null : new ImUserInfo(account, user.optString("nick", null), user.optString("icon", null));
    }

    /**
     * The counts of the live whose chat room this is, as the backend keeps them (/api/live by
     * roomId), in the shape the room's notices carry them (viewCount, likeCount); null when it
     * knows no such live.
     */
    static Map<String, Object> liveCounts(String roomId) {
        JSONObject page = ask("/api/live?roomId=", roomId);
        JSONArray lives = page == null ? null : page.optJSONArray("data");
        JSONObject live = lives == null ? null : lives.optJSONObject(0);
        if (live == null) {
            return null;
        }
        Map<String, Object> counts = new HashMap<>();
        counts.put("viewCount", live.optString("count"));
        counts.put("likeCount", live.optString("like"));
        return counts;
    }

    /** The data the backend (at the evtavel.server URL) answers at path followed by the value, null when none. */
    private static JSONObject ask(String path, String value) {
        String server = System.getProperty("evtavel.server");
        if (server == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path
                    + URLEncoder.encode(value, "UTF-8")).openConnection();
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
                return answer.optInt("code") == 200 ? answer.optJSONObject("data") : null;
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    static synchronized void updateUser(String account, String name, boolean setName, String avatar, boolean setAvatar) {
        ImUserInfo old = users.get(account);
        String newName = setName ? name : (old != null ? old.getName() : null);
        String newAvatar = setAvatar ? avatar : (old != null ? old.getAvatar() : null);
        users.put(account, new ImUserInfo(account, newName, newAvatar));
    }

    // ---- per-friend notify switch ----

    static synchronized boolean isNotify(String account, String friend) {
        Set<String> off = notifyOff.get(account);
        return off == null || !off.contains(friend);
    }

    static synchronized void setNotify(String account, String friend, boolean notify) {
        Set<String> off = notifyOff.get(account);
        if (off == null) {
            off = new HashSet<>();
            notifyOff.put(account, off);
        }
        if (notify) {
            off.remove(friend);
        } else {
            off.add(friend);
        }
    }

    // ---- chat rooms ----

    static synchronized Room room(String roomId, boolean create) {
        Room room = rooms.get(roomId);
        if (room == null && create) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    static synchronized ChatRoomMember enterRoom(Room room, String account, String nick, String avatar, MemberType type) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(room.id);
        member.setAccount(account);
        member.setNick(nick);
        member.setAvatar(avatar);
        member.setMemberType(type);
        room.online.put(account, member);
        return member;
    }

    static synchronized void exitRoom(String roomId, String account) {
        Room room = rooms.get(roomId);
        if (room != null) {
            room.online.remove(account);
        }
    }

    public static synchronized ChatRoomMember roomMember(String roomId, String account) {
        Room room = rooms.get(roomId);
        return room == null || account == null ? null : room.online.get(account);
    }

    static synchronized List<ChatRoomMember> roomMembers(Room room) {
        return new ArrayList<>(room.online.values());
    }

    static synchronized void storeRoomMessage(Room room, ImChatRoomMessage message) {
        room.history.add(message);
    }

    static synchronized List<ImChatRoomMessage> roomHistory(Room room) {
        return new ArrayList<>(room.history);
    }
}
