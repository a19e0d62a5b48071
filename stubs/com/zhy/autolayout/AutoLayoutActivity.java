/* Stand-in for AutoLayout's AutoLayoutActivity (not served): the app's activity base; layouts keep the sizes they declare. */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
