/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. popStarA only calls
 * Activity members through it, so it is a plain Activity and no more.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
