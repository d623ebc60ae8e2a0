// Stand-in for the 360 game SDK's screen (sign-in and payment service, not rebuilt): an empty
// activity; Matrix answers for it.
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
