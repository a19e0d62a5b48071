/*
 * Holds the app's two chat logins, a full user and a temporary chat user. Each is cached in a
 * static field and mirrored in LocalValue under its own key. Reads use the cached object first,
 * otherwise they load it from storage and cache it. A login missing required fields is wiped on
 * save or load, so it reads as logged out. Live-room data is kept only in memory.
 */
package com.evtavel.net.buz.chatConfig;

import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.live.server.entity.RoomInfoEntity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;

public class UserInfoValue {


    private static final String KEY = "imom_uiv";
    private static final String TEMPORARYKEY = "temporary_imom_uiv";
    private static Login cacheUser;   // 保存要用户信息
    private static Login temporaryCacheUser;   // 保存要临时聊天里的用户信息
    //直播间数据
    private static RoomInfoEntity roomInfoEntity;

    /**
     * 保存当前用户
     * @param user
     */
    public static void save(Login user) {
        cacheUser = user;
        LocalValue.saveSingleObject(KEY, user);
        if(cacheUser != null){
            // An incomplete login (accid or token null) is first stored and then wiped from both
            // cache and storage, so isLogin() stays false afterwards.
            if(isFangUserBroken(cacheUser)){
                delete();
            }
        }
    }

    public static Login get() {
        if (cacheUser != null) {
            return cacheUser;
        }
        // Lazy load on the first read after process start; later reads hit cacheUser.
        Object o = LocalValue.getSingleObject(KEY, Login.class);
        if (o == null) {
            return null;
        }
        cacheUser = (Login) o;
        // A stored login missing accid or token is wiped here; delete() nulls cacheUser, so null
        // is returned.
        if(isFangUserBroken(cacheUser)){
            delete();
        }
        return cacheUser;
    }

    public static boolean isLogin() {
        return get() != null;
    }

    public static void delete() {
        cacheUser = null;
        // save(null) overwrites the stored value with null; the incomplete-login check is skipped
        // for null.
        UserInfoValue.save(null);
    }

    /**
     * 保存临时聊天的用户
     * @param user
     */
    public static void saveTem(Login user) {
        temporaryCacheUser = user;
        LocalValue.saveSingleObject(TEMPORARYKEY, user);

        if(temporaryCacheUser != null){
            // The temporary login is validated on access_token rather than token, so its rule
            // differs from the full login's.
            if(isFangUser(temporaryCacheUser)){
                deleteTem();
            }
        }
    }

    public static Login getTem() {
        if (temporaryCacheUser != null) {
            return temporaryCacheUser;
        }
        Object o = LocalValue.getSingleObject(TEMPORARYKEY, Login.class);
        DLog.log("getTem-----------");
        if (o == null) {
            return null;
        }
        DLog.log("getTem-----------=========");
        temporaryCacheUser = (Login) o;
        DLog.log(temporaryCacheUser.accid);
        // An incomplete stored temporary login is wiped, and deleteTem leaves temporaryCacheUser
        // null, so null is returned.
        if(isFangUser(temporaryCacheUser)){
            deleteTem();
        }
        return temporaryCacheUser;
    }

    public static boolean isLoginTem() {
        return getTem() != null;
    }

    public static void deleteTem() {
        DLog.log("deleteTem--------------");
        temporaryCacheUser = null;
        UserInfoValue.saveTem(null);
    }
    /**
     * 判断用户信息是否不完整   不完整的话 值将被删除
     */
    private static boolean isFangUserBroken(Login cacheUser) {
        if(cacheUser.accid == null || cacheUser.token == null){
            return true;
        }
        return false;
    }

    private static boolean isFangUser(Login cacheUser) {
        if(cacheUser.accid == null || cacheUser.access_token == null){
            return true;
        }
        return false;
    }

    /**
     * Returns "" rather than null when no full login exists; a temporary login is never consulted.
     */
    public static String getMyAccId(){
       return isLogin() ? UserInfoValue.get().accid : "";
    }
    public static String getMyAccessToken(){
        return isLogin() ? UserInfoValue.get().access_token : "";
    }


    /***直播间数据***/
    public static void setRoomInfoEntity(RoomInfoEntity entity) {
        // Held only in a static field, so it is not persisted and is lost when the process ends.
        roomInfoEntity = entity;
    }

    /***直播间数据***/
    public static RoomInfoEntity getRoomInfoEntity() {
        return roomInfoEntity;
    }

}
