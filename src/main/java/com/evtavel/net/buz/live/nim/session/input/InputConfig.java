/*
 * An immutable set of three display flags fixed at construction; because it is Serializable, it
 * can travel as an Intent or Bundle extra.
 */
package com.evtavel.net.buz.live.nim.session.input;

import java.io.Serializable;

/**
 * 输入界面的配置：是否显示语音切换、更多功能和表情按钮
 */
public class InputConfig implements Serializable {

    public final boolean isTextAudioSwitchShow;
    public final boolean isMoreFunctionShow;
    public final boolean isEmojiButtonShow;

    public InputConfig(boolean isTextAudioSwitchShow, boolean isMoreFunctionShow, boolean isEmojiButtonShow) {
        this.isTextAudioSwitchShow = isTextAudioSwitchShow;
        this.isMoreFunctionShow = isMoreFunctionShow;
        this.isEmojiButtonShow = isEmojiButtonShow;
    }
}
