// Stand-in for the Pangle ad SDK's download delegate activity
// (com.ss.android.downloadlib.activity.TTDelegateActivity): the SDK cannot be had here and shows
// no ads, so this activity is never started; only its type is needed.
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
