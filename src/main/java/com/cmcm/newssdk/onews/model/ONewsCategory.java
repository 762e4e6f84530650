/*
 * Models a news category channel with an id, display name, visibility and icon URL, and converts
 * lists of them to and from JSON array text. toJsonArray builds one object per category through
 * toJson, and parseList reads them back with the same KEY_ constants, so output from one is input
 * for the other.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：分类频道的bean
 */
public class ONewsCategory {

    private String categoryId;// 分类id
    private String displayName;// 展示的名称
    private boolean visible;// 是否显示
    private String icon;// 图标url

    public static final String KEY_ID = "id";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_VISIBLE = "visible";
    public static final String KEY_ICON = "icon";
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";

    /**
     * 把数组转换为json
     */
    public static String toJsonArray(List<ONewsCategory> categoryList) {
        // Null categories, and categories whose toJson returns null, are skipped; a null list
        // throws NullPointerException from the loop.
        JSONArray jsonArray = new JSONArray();
        for (ONewsCategory category : categoryList) {
            if (category == null) {
                continue;
            }
            JSONObject jsonObject = category.toJson();
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray.toString();
    }

    /**
     * 解析json字符串为对象列表
     */
    public static List<ONewsCategory> parseList(String jsonStr) {
        List<ONewsCategory> categoryList = new ArrayList<ONewsCategory>();
        // Null or empty text returns an empty, modifiable list, never null.
        if (TextUtils.isEmpty(jsonStr)) {
            return categoryList;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (jsonArray == null) {
                return categoryList;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that is not an object; the catch below then
                // returns the categories parsed before it.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ONewsCategory category = new ONewsCategory();
                category.setCategoryId(jsonObject.optString(KEY_ID));
                category.setDisplayName(jsonObject.optString(KEY_DISPLAY_NAME));
                category.setIcon(jsonObject.optString(KEY_ICON));
                // optBoolean accepts a boolean true or the string "true"; any other value,
                // including a missing key, reads as false.
                category.setVisible(jsonObject.optBoolean(KEY_VISIBLE));
                categoryList.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * 获取分类id
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * 设置分类id
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 是否显示
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 获取list中的显示名称
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 设置list中的显示名称
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 设置icon的url
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 是否显示
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 获取icon的url
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 转换为json
     */
    public JSONObject toJson() {
        // put with a null value leaves the key out, so a category with a null icon is written
        // without "icon" and parseList reads it back as "". If put fails, null is returned and
        // toJsonArray skips that category.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, categoryId);
            jsonObject.put(KEY_DISPLAY_NAME, displayName);
            jsonObject.put(KEY_VISIBLE, visible);
            jsonObject.put(KEY_ICON, icon);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
