package com.fenviria.metal_detector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Menu screen. Each button shows the interstitial first if it is loaded and runs its action when
 * the ad closes. Otherwise the action runs at once.
 */
public class Start extends Activity {
	Button share, rate, more;
	public InterstitialAd interstitialAd;
	Button start;
	Boolean checker = true;
	AdListener startListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		share = findViewById(R.id.btn_share);
		rate = findViewById(R.id.btn_rate);
		more = findViewById(R.id.btn_more);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		InterstitialAdmob_Load();
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					share();
				}
				// The ad holds a single listener, so this replaces the one set in onCreate. From
				// now on, closing an ad that share, rate or more shows runs share().
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						share();
						super.onAdClosed();
					}
				});
			}
		});
		
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					rate();
				}
				// Replaces the ad listener: later ads shown by share, rate or more run rate().
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						rate();
						super.onAdClosed();
					}
				});
			
			}
		});
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					more();
				}
				// Replaces the ad listener: later ads shown by share, rate or more run more().
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						more();
						super.onAdClosed();
					}
				});
			
			}
		});

		start = findViewById(R.id.button1);
		start.setBackgroundResource(R.drawable.selection);

		// Returning true consumes every touch, so the button gets no click callback. The action
		// happens on ACTION_UP only.
		start.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start.setBackgroundResource(R.drawable.selection);

					break;
				case MotionEvent.ACTION_UP:

					if (interstitialAd.isLoaded()) {
						// share, rate or more may have replaced the listener: closing this ad opens
						// the detector.
						interstitialAd.setAdListener(startListener);
						interstitialAd.show();
					} else {
						start.setBackgroundResource(R.drawable.selection);
						Intent i = new Intent(Start.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
					}

					break;

				}
				return true;
			}

		});

		// Set last in onCreate, so this stays the active listener until share, rate or more
		// replaces it. start sets it again before it shows the ad.
		interstitialAd.setAdListener(startListener = new AdListener() {
			@Override
			public void onAdClosed() {
				start.setBackgroundResource(R.drawable.selection);
				Intent i = new Intent(Start.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				super.onAdClosed();
			}
		});
	}
	

	public void rate() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=com.fenviria.metal_detector"));
		startActivity(i);
	}

	public void more() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
		startActivity(i);

	}
	public void share() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(
                      Intent.EXTRA_TEXT,
                      "Now Detect Metal With Your Phone:\n\nhttps://play.google.com/store/apps/details?id=com.fenviria.metal_detector");
          share.setType("text/plain");
         startActivity(share);

   }
	
	@Override
	public void onBackPressed() {
			  
	    // Leaves the menu without showing an ad.
	    super.onBackPressed();
	}
	/**
	 * Replaces this screen's interstitial with a new one and starts loading it. Buttons
	 * pressed before loading ends skip the ad.
	 */
	public void InterstitialAdmob_Load() {
		interstitialAd = new InterstitialAd(Start.this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));
		AdRequest ad = new AdRequest.Builder().build();
	    interstitialAd.loadAd(ad);
	}
}
