/* Stand-in for the NetEase IM SDK (not served): the attachment of a message, stored as JSON. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
