/*
 * Declares click and long-click callbacks, each handed an int position.
 */
package com.evtavel.net.buz.listener;

public interface CommentAdapterClickListener2 {
    void itemClickListence(int position);

    void itemLongClickListence(int position);
}
