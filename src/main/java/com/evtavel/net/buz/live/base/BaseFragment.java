package com.evtavel.net.buz.live.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the live-room fragments: subclasses inflate their own view in onCreateView and look up
 * its children with findView once the view exists (from onViewCreated on).
 */
public class BaseFragment extends Fragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }
}
