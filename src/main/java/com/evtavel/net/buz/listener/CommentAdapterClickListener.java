/*
 * Declares two callbacks, for an item and for a part, each handed an int position.
 */
package com.evtavel.net.buz.listener;

public interface CommentAdapterClickListener {

    void itemClickListence(int position);
    void partClickListence(int position);
}
