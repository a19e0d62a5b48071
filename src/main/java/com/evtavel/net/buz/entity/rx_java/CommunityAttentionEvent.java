/*
 * Event describing an update to one list entry, located by index and optionally by id. The richer
 * constructors also supply the display fields: the name, its first character, the avatar color and
 * the latest content. Any field a constructor does not take stays null.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * 做置顶和取消置顶之类的操作的更新
 */
public class CommunityAttentionEvent   {


    public int index;
    public String id; // 圈子id
    public String lastMomentContent;
    public String communityName;//圈子的名字
    public String colorValue;//圈子头像的颜色
    public String firstName;//圈子名字的第一个字符


    public CommunityAttentionEvent(int index) {
        super();
        this.index = index;
    }
    public CommunityAttentionEvent() {
        super();
    }

    public CommunityAttentionEvent(int index, String id) {
        super();
        this.id = id;
        this.index = index;
    }

    /**
     * 圈子的列表数据的更新
     */
    public CommunityAttentionEvent(int index, String id, String communityName, String firstName, String lastMomentContent, String colorValue ) {
        // Parameters run name, firstName, lastMomentContent, colorValue, which differs from the
        // field order, so match by signature.
        super();
        this.id = id;
        this.index = index;
        this.communityName = communityName;
        this.lastMomentContent = lastMomentContent;
        this.colorValue = colorValue;
        this.firstName = firstName;

    }

    /**
     * 圈子的列表数据的更新
     */
    public CommunityAttentionEvent(int index, String id, String lastMomentContent ) {
        // There is no explicit super() call here, but Java inserts the same implicit call, so the
        // behaviour matches the other constructors.
        this.index = index;
        this.id = id;
        this.lastMomentContent = lastMomentContent;

    }
}
