/*
 * An input-panel action with a fixed icon and title whose click does nothing; it can hold an
 * account id.
 */
package com.evtavel.net.buz.live.nim;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.evtavel.net.buz.R;

public class PhotoAction extends BaseAction {
    String context = "1111";
    String accId = "";
    Container container;

    public PhotoAction(String accId) {
        // Chains to the no-argument constructor, so the base action's resources are set before
        // accId is stored.
        this();
        this.accId = accId;
    }

    public PhotoAction() {
        super(R.drawable.message_plus_guess_selector, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {



    }
}
