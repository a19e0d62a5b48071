/*
 * Holds the parameters for one OKClient request: string values under ordered keys, file paths
 * grouped by key, and an optional JSON body. OKClient reads them through getStringMap, getFileMap
 * and getJson to build either the query string or the request body. Keys keep their insertion
 * order because both maps are LinkedHashMaps.
 */
package com.evtavel.net.buz.net.base_net;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：key 对应值（取出时为列表），另可带文件（同一 key 可多个）或一个 JSON 请求体
 */
public class RequestParam implements Serializable {

    /**
     * Each key maps to a list. add always stores a one-element list, so several values under one
     * key appear only when a list was filled some other way.
     */
    private LinkedHashMap<String, List<String>> stringMap = new LinkedHashMap<>();
    // The files' paths: screens log a RequestParam with Gson, which can't reflect into File.
    private LinkedHashMap<String, List<String>> fileMap = new LinkedHashMap<>();
    /**
     * When this is set, OKClient's buildBody sends it as the whole body and ignores the string
     * values and files.
     */
    private String json;

    /**
     * 设置 key 的值，替换 key 原有的值（同一个 RequestParam 反复请求时，后设的值为准）
     */
    public void add(String key, String value) {
        // A null value is stored as it is. buildQueryUrl, buildBody and getQueryString skip it,
        // and removeEmityStrValue removes it.
        List<String> values = new ArrayList<>();
        values.add(value);
        stringMap.put(key, values);
    }

    public void add(String key, Object value) {
        // String.valueOf turns a number into text, so add("pg", 1) stores "1". A null object stays
        // null instead of becoming the text "null".
        add(key, value == null ? null : String.valueOf(value));
    }

    /**
     * 同 add：key 只留这一个值
     */
    public void addSingle(String key, String value) {
        add(key, value);
    }

    /**
     * 把另一组参数并入，同名 key 以 param 的值为准
     */
    public void addAll(RequestParam param) {
        for (Map.Entry<String, List<String>> entry : param.stringMap.entrySet()) {
            // The lists are copied, so later changes to param do not show up in this object.
            stringMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<String>> entry : param.fileMap.entrySet()) {
            fileMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        // A null JSON in param does not clear a JSON body that is already set here.
        if (param.json != null) {
            json = param.json;
        }
    }

    public void addFile(String key, File file) {
        List<String> files = fileMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileMap.put(key, files);
        }
        // Files are appended, so unlike add, repeated addFile calls under one key build up a list
        // of several files.
        files.add(file.getPath());
    }

    public void addFiles(String key, List<File> files) {
        for (File file : files) {
            addFile(key, file);
        }
    }

    /**
     * 以 JSON 作为请求体发送（post/put）
     */
    public void addJson(JSONObject jsonObject) {
        json = jsonObject.toString();
    }

    public List<String> get(String key) {
        return stringMap.get(key);
    }

    public boolean hasKey(String key) {
        return stringMap.containsKey(key);
    }

    public void remove(String key) {
        stringMap.remove(key);
    }

    /**
     * 去掉 null 和空字符串的值，值全空的 key 一并去掉
     */
    public void removeEmityStrValue() {
        // Explicit iterators are used so that entries can be removed while the loop runs without
        // causing a ConcurrentModificationException.
        Iterator<Map.Entry<String, List<String>>> it = stringMap.entrySet().iterator();
        while (it.hasNext()) {
            List<String> values = it.next().getValue();
            Iterator<String> vit = values.iterator();
            while (vit.hasNext()) {
                String value = vit.next();
                if (value == null || value.isEmpty()) {
                    vit.remove();
                }
            }
            if (values.isEmpty()) {
                it.remove();
            }
        }
    }

    public Map<String, List<String>> getStringMap() {
        // This returns the live map, not a copy, so changes made by a caller change this object.
        return stringMap;
    }

    Map<String, List<File>> getFileMap() {
        // Builds new File objects from the stored paths on every call, so the result can be
        // changed without affecting this object.
        Map<String, List<File>> files = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : fileMap.entrySet()) {
            List<File> list = new ArrayList<>();
            for (String path : entry.getValue()) {
                list.add(new File(path));
            }
            files.put(entry.getKey(), list);
        }
        return files;
    }

    String getJson() {
        return json;
    }

    /**
     * 如 "city=%E5%8C%97%E4%BA%AC&pg=1"，null 值不带
     */
    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, List<String>> entry : stringMap.entrySet()) {
                for (String value : entry.getValue()) {
                    if (value == null) continue;
                    if (sb.length() > 0) sb.append('&');
                    // Keys and values are encoded with URLEncoder as UTF-8, so a space becomes
                    // "+". Pairs follow the order in which the keys were inserted.
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
