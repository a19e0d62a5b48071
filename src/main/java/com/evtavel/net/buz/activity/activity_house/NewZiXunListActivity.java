/*
 * Declares an activity screen that adds no behavior to BaseActivity.
 */
package com.evtavel.net.buz.activity.activity_house;

import com.evtavel.net.buz.ui.base.BaseActivity;

public class NewZiXunListActivity  extends BaseActivity{
}
