/*
 * Keeps a local cache of the tag data used on publishing screens, with one copy for no community
 * and one per community id, and hands out tags from it. getPublishHeader first asks the server for
 * a timestamp and downloads the data only when that differs from the stored timestamp or no cached
 * copy exists. Downloaded data is saved before its timestamp, and failures during the download
 * fall back to any cached copy. findTags and getHouseLists read only the cache, so they find
 * nothing until a download has succeeded.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.text.TextUtils;

import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.entity.house.TagsBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 发布相关通用类
 */

public class GetHouseLabelClass {

    /**
     * 通用类标签刷新
     */
    public static void getPublishHeader(final String communityIdorNull, final OnGetDataListener listener) {

        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("opType", "timestamp");

        HouseClient.getPublishHouseTimeStamps(requestParam,
                new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        // The stored timestamp key is prefixed with the community id when one is
                        // given; for community "c1" the key is
                        // "c1soufang_publishHeader_timestamp". A differing timestamp triggers a
                        // download that saves the new one.
                        if (!TextUtils.equals(result, TextUtils.isEmpty(communityIdorNull) ? LocalValue
                                .getSingleString("soufang_publishHeader_timestamp") :
                                LocalValue.getSingleString(communityIdorNull + "soufang_publishHeader_timestamp")
                        )) {
                            getPublishHeaderData(communityIdorNull, listener, result);
                        } else {
                            if (getHouseLists(communityIdorNull) == null) {
                                // The timestamps match but the data is missing, so it is
                                // downloaded again without rewriting the timestamp.
                                getPublishHeaderData(communityIdorNull, listener);
                            } else {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        if (listener != null) {
                            // The state code is passed on as text rather than the server's error
                            // message.
                            listener.onError(state + "");
                        }
                    }

                    @Override
                    public void onNetError(int code) {
                        if (listener != null) {
                            listener.onError(code + "");
                        }
                    }
                });
    }


    private static void getPublishHeaderData(final String communityId, final OnGetDataListener listener) {
        getPublishHeaderData(communityId, listener, null);
    }

    /**
     * A null timestamp means only the data is saved; otherwise the timestamp is stored after the
     * data, so a run that fails before saving data leaves the old timestamp and the next call
     * downloads again.
     */
    private static void getPublishHeaderData(final String communityId, final OnGetDataListener listener, final String timestamp) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("opType", "data");
        if (!Tool.isEmptyStr(communityId)) {
            requestParam.add("communityId", communityId);
        }

        HouseClient.getPublishHouseLists(requestParam,
                new Client.RequestCallback<HouseLists>() {
                    @Override
                    public void onSuccess(HouseLists result) throws JSONException {
                        if (result != null) {
                            if (!TextUtils.isEmpty(communityId)) {
                                LocalValue.saveSingleObject(communityId + "soufang_publishheader_community_data", result);
                            } else {
                                LocalValue.saveSingleObject("soufang_publishHeader_normal_data", result);
                            }
                            if (timestamp != null) {
                                if (!TextUtils.isEmpty(communityId)) {
                                    LocalValue.saveSingleString(communityId + "soufang_publishHeader_timestamp", timestamp);
                                } else {
                                    LocalValue.saveSingleString("soufang_publishHeader_timestamp", timestamp);
                                }
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            dealError(Tool.ERROR_STE, communityId, listener);
                        }
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        dealError(error, communityId, listener);
                    }

                    @Override
                    public void onNetError(int code) {
                        dealError(Tool.ERROR_STE, communityId, listener);
                    }
                });

    }


    /**
     * An error is reported only when nothing is cached for this community; otherwise the caller is
     * told success and works from the older cached data.
     */
    private static void dealError(String error, String communityId, OnGetDataListener listener) {
        if (getHouseLists(communityId) == null) {
            if (listener != null) {
                listener.onError(error);
            }
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    public static List<TagsBean> findTags(String communityIdorNull, int trade, String type) {
        List<TagsBean> list = new ArrayList<>();

        HouseLists houseLists = getHouseLists(communityIdorNull);
        if (houseLists == null) {
            // With nothing cached, an empty list is returned, never null.
            return list;
        }

        // Walks trade groups, then their sections, then entries; the break leaves only the
        // innermost loop, so each section contributes the tags of at most its first entry whose
        // type matches. For example, two matching sections each add their own tag list.
        for (int i = 0; i < houseLists.getData().size(); i++) {
            if (houseLists.getData().get(i).getTrade() == trade) {
                for (int j = 0; j < houseLists.getData().get(i).getData().size(); j++) {
                    for (int k = 0; k < houseLists.getData().get(i).getData().get(j).getData().size(); k++) {
                        if (TextUtils.equals(houseLists.getData().get(i).getData().get(j).getData().get(k).getType()
                                , type)) {
                            list.addAll(houseLists.getData().get(i).getData().get(j).getData().get(k).getTags());
                            break;
                        }
                    }
                }
            }
        }

        return list;
    }


    public static HouseLists getHouseLists(String community) {
        // An empty or null id selects the shared copy; any other id is prefixed onto the community
        // key.
        if (!TextUtils.isEmpty(community)) {
            return (HouseLists) LocalValue.getSingleObject(community + "soufang_publishheader_community_data", HouseLists.class);
        } else {
            return (HouseLists) LocalValue.getSingleObject("soufang_publishHeader_normal_data", HouseLists.class);
        }
    }

    public interface OnGetDataListener {
        public void onSuccess();

        public void onError(String error);
    }
}
