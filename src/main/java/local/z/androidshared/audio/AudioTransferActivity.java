/*
 * Activity that logs its creation and finishes at once, so starting it shows nothing and returns
 * to whatever was underneath.
 */
package local.z.androidshared.audio;

import android.app.Activity;
import android.os.Bundle;

import local.z.androidshared.GlobalFunKt;

public final class AudioTransferActivity
        extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalFunKt.mylog("AudioTransferActivity onCreate");
        finish();
    }

}
