/*
 * Constants for the default custom menu layout and its title, cancel, send and write view ids.
 */
package com.evtavel.net.buz.util.floting;

import com.evtavel.net.buz.R;

public class DefaultEditorHolder {

    public static final int DEFAULT_LAYOUT = R.layout.default_custom_menu_layout;
    public static final int DEFAULT_TITLE = R.id.title;
    public static final int DEFAULT_ID_CANCEL = R.id.cancel;
    public static final int DEFAULT_ID_SEND= R.id.send;
    public static final int DEFAULT_ID_WRITE = R.id.iv_write;

}
