package com.am.sample;

import android.app.Activity;
import android.os.Bundle;

import com.am.ammobsdk.AMMobSDK;
import com.am.events.Event;
import com.am.events.IListener;
import com.am.substrate.Substrate;

/**
 * A host app's part: the ad box, the banner in it, the lifecycle calls, and a listener that shows
 * the interstitial.
 */
public class SampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Substrate substrate = new Substrate(this);
        Object banner = AMMobSDK.onCreate(this, substrate.getAdViewGroup(), 0, 0);
        AMMobSDK.amMBannerStart(banner);
        Event.set(new IListener() {
            @Override
            public void show() {
                AMMobSDK.showInterstitial();
            }
        }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AMMobSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AMMobSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        AMMobSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        AMMobSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AMMobSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AMMobSDK.onBackPressed(this);
    }
}
