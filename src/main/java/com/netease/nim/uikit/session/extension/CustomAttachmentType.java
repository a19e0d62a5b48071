/*
 * Type codes written to the envelope's type key; CustomAttachParser maps only 2, 10 and 11 to
 * specific classes.
 */
package com.netease.nim.uikit.session.extension;

/**
 * 自定义附件消息类型
 */
public interface CustomAttachmentType {
    int LINK = 10;
    int ZDYPHOTO = 11;

    int Guess = 1;

    int RTS = 4;

    /**
     * 示例贴图消息
     */
    int Sticker = 3;

    /**
     * 阅后即焚消息
     */
    int SnapChat = 2;

}
