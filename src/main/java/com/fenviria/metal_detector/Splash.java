/*
 * Shows the splash layout for 2000 ms while an interstitial loads. When the delay ends, the ad is
 * shown if it is ready; otherwise Start opens and the splash finishes. Closing the shown ad also
 * opens Start, so both paths lead there.
 */
package com.fenviria.metal_detector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {
	
	/**
	 * Delay in milliseconds between creation and the ad-or-Start decision.
	 */
	private static int SPLASH_TIME_OUT = 2000;
	public InterstitialAd interstitialAd;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		InterstitialAdmob_Load();
		// Set before the delay so it is in place whenever run shows the ad; closing the ad opens
		// Start and finishes the splash.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent i = new Intent(getApplicationContext(),Start.class);
				startActivity(i);
				finish();
				super.onAdClosed();
			}
		});
		
		new Handler().postDelayed(new Runnable() {
			 
            /*
             * After the splash delay, shows the interstitial if it is ready,
             * otherwise opens the start screen.
             */
 
            @Override
            public void run() {  
            	// The user left the splash during the delay: open nothing.
            	if (isFinishing()) return;
            	if (interstitialAd.isLoaded()) {
            		interstitialAd.show();
        	    }else {
        	    	Intent i = new Intent(getApplicationContext(),Start.class);
    				startActivity(i);
    				finish();
        	    }
            }
        }, SPLASH_TIME_OUT);
		
	}
	public void InterstitialAdmob_Load() {
		interstitialAd = new InterstitialAd(Splash.this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));
		AdRequest ad = new AdRequest.Builder().build();
	    interstitialAd.loadAd(ad);
	}
}
