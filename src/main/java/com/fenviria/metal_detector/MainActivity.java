/*
 * Turns magnetometer readings into a metal detector screen. onSensorChanged is registered in
 * check_sensor and onResume. It truncates each axis to int, derives the field magnitude and shows
 * X and Y. It rotates a needle and, at 60 µT or more, shows a blinking alert with vibration and an
 * optional sound. ChartTask ticks every 200 ms and, on the UI thread, plots the latest magnitude
 * field against its tick count, so the chart and the sensor callback share that field; setupChart
 * must therefore run before the task starts.
 */
package com.fenviria.metal_detector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MainActivity extends Activity implements SensorEventListener {

	public InterstitialAd interstitialAd;
	public GraphicalView mChart;
	public XYSeries magnitudeSeries;
	public XYMultipleSeriesDataset dataset;
	public XYSeriesRenderer magnitudeRenderer;
	public XYMultipleSeriesRenderer multiRenderer;
	TextView magneticX, magneticY, magneticMagnitude;
    TextView TD ;
	SensorEventListener accelSensorEventListener;
  	/**
  	 * x, y and zValue hold the current reading's axes after truncation to int.
  	 */
  	int x,spare,zValue,y,z;
    /**
     * Angle the needle's last animation ended at, so the next rotation starts from there instead
     * of jumping.
     */
    private float currentDegree = 0f;
	/**
	 * Latest field strength in µT as an int. onSensorChanged writes it, and ChartTask's updates
	 * and the next threshold test read it; it starts at 0.
	 */
	int magnitude;
    private SensorManager sensorManager = null;
    ToggleButton tg ;
    /**
     * 1 while the sound toggle is on and 2 while it is off; the detection branch uses it to start
     * or stop alarmPlayer.
     */
    int decision;
    LinearLayout chartContainer;
    ImageView imageneedle;
    Animation needleAnimation;
    ImageView img;
    Vibrator vibs;
    MediaPlayer alarmPlayer;
    Sensor magneticSensor;
    ChartTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    /************************************Vibration**********************************/
		
	    vibs = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		check_sensor();
		InterstitialAdmob_Load();

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		magneticX = findViewById(R.id.tx);
		magneticY = findViewById(R.id.ty);
		magneticMagnitude = findViewById(R.id.tz);
		imageneedle=findViewById(R.id.imageneedle);
	    TD = findViewById(R.id.td);
	    tg = findViewById(R.id.sound);
	    // Clearing every text leaves the mute or unmute background as the only sign of the
	    // toggle's state.
	    tg.setText(null);
	    tg.setTextOn(null);
	    tg.setTextOff(null);
	    tg.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener()
	    {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	        {
	            if(isChecked)
	            {
	               // Each switch back on builds a fresh prepared player, so the previous one is
	               // released first to free its resources.
	               if (alarmPlayer != null) alarmPlayer.release();
	               alarmPlayer = MediaPlayer.create(getApplicationContext(), R.raw.h);
	               decision = 1;
	               tg.setBackgroundResource(R.drawable.unmute);
	            }
	            else
	            {
	               decision = 2;
	               tg.setBackgroundResource(R.drawable.mute);
	            }
	        }
	    }); 
	    // If this changes the state, the listener runs, which creates alarmPlayer and sets
	    // decision to 1 before sensor events arrive.
	    tg.setChecked(true);
	  
		// The chart must exist before the task starts, because onProgressUpdate writes to
		// magnitudeSeries and repaints mChart.
		setupChart();
		task = new ChartTask();
		task.execute();
		
	}
	
	   /**
	    * Looks up the default magnetometer. Without one, a dialog that can't be dismissed
	    * otherwise finishes the activity from its OK button; with one, the activity is registered
	    * for readings at the normal rate.
	    */
	   public void check_sensor()
       {
              sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);                              // initialise sensor
              magneticSensor = sensorManager.getDefaultSensor( Sensor.TYPE_MAGNETIC_FIELD);

           if( magneticSensor == null){

              AlertDialog alertDialog = new AlertDialog.Builder( MainActivity.this).setMessage(
                     "Sorry! \n you don't have Magnetic field Sensor in your device ")
                     .setCancelable(false).setPositiveButton("OK",
                           new DialogInterface.OnClickListener()
                           {
                              public void onClick(DialogInterface dialog, int which)
                              {
                   finish();
                              }
                           }).show();

           }else
           {
              sensorManager.registerListener(this,
                     magneticSensor , SensorManager.SENSOR_DELAY_NORMAL);
           }
          
       }
	   
	   /**
	    * Produces one blink. A worker thread waits 50 ms and posts to the UI thread, which hides
	    * TD if it is shown and calls blinkText again; that second pass, 50 ms later, finds TD
	    * hidden, shows it and stops. Each detection event starts one more blink.
	    */
	   private void blinkText(){
			final Handler handler = new Handler();
			new Thread(new Runnable() 
			{         
		    	public void run()
		    	{
		    		int timeToBlink = 50;    //in milliseconds
		    		try{Thread.sleep(timeToBlink);}catch (Exception e) {}
		    		handler.post(new Runnable() {
		        		public void run() {  
		        			TextView txt = findViewById(R.id.td);     
		        			if (txt.getVisibility() == TextView.VISIBLE){
		        				blinkText();
		        				txt.setVisibility(TextView.INVISIBLE);
		        			}else{
		        				txt.setVisibility(TextView.VISIBLE);       			
		        			}   
		        		}
		        	});
		    	}
			}).start();
		}
	
	/**
	 * Builds a one-series line chart around magnitudeSeries, the object ChartTask appends to, and
	 * adds the view to chart_container; zoom and pan are off and the Y axis starts at 0.
	 */
	public void setupChart() {
		magnitudeSeries = new XYSeries("");
		// Creating a dataset to hold each series
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(magnitudeSeries);

		// Creating XYSeriesRenderer to customize magnitudeSeries
		magnitudeRenderer = new XYSeriesRenderer();
		magnitudeRenderer.setColor(Color.WHITE);
		
		
		magnitudeRenderer.setLineWidth(3);

		multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setChartTitle("Magnetic Field Chart");
		multiRenderer.setChartTitleTextSize(20);
		multiRenderer.setXTitle("Seconds");
		multiRenderer.setAxisTitleTextSize(20);
		multiRenderer.setYTitle("uT");
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setXAxisMin(20);
		
		multiRenderer.setLabelsTextSize(15);
		multiRenderer.setLegendTextSize(15);
		multiRenderer.setLabelsColor(Color.WHITE);
		multiRenderer.setXLabelsColor(Color.WHITE);
		
		multiRenderer.setYAxisMin(0);
		multiRenderer.setBackgroundColor(Color.TRANSPARENT); 

		multiRenderer.setMarginsColor(Color.TRANSPARENT);

		// Adding magnitudeRenderer to multipleRenderer
		// Note: The order of adding dataseries to dataset and renderers to
		// multipleRenderer
		// should be same
		multiRenderer.addSeriesRenderer(magnitudeRenderer);

		// Getting a reference to LinearLayout of the MainActivity Layout
		chartContainer = findViewById(R.id.chart_container);
		
		// Creating a Line Chart
		mChart = ChartFactory.getLineChartView(getBaseContext(), dataset,
				multiRenderer);
		// Adding the Line Chart to the LinearLayout
		chartContainer.addView(mChart);
	}
	
	/**
	 * Acts as a timer that only ends when cancelled. doInBackground publishes a rising counter
	 * about every 200 ms, so counter 50 lands roughly 10 s after start.
	 */
	public class ChartTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			int x = 0;
			try {
				while (true) {
					publishProgress(Integer.toString(x++),
							Integer.toString(new Random().nextInt(1000)));
					Thread.sleep(200);
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(String... item) {
			// Runs on the UI thread like onSensorChanged, so it plots the counter against whatever
			// magnitude the most recent reading left.
			magnitudeSeries.add(Integer.parseInt(item[0]),magnitude);
			
			mChart.repaint();

		}

	}
	
	
	
		@Override
       protected void onPause() {
              // Stops readings while the screen is hidden; onStop repeats this and onResume
              // registers again.
              sensorManager.unregisterListener(this);
              super.onPause();

       }

       @Override
       protected void onStop() {
              sensorManager.unregisterListener(this);
              super.onStop();

       }

       @Override
       protected void onDestroy() {
              // Ends ChartTask: it never ends by itself and would hold the executor that the next
              // visit's task waits for.
              task.cancel(true);
              if (alarmPlayer != null) alarmPlayer.release();
              super.onDestroy();
       }

       @Override
       protected void onResume() {
              super.onResume();
              // Registers again after onPause, using the same normal delay as check_sensor.
              sensorManager.registerListener(this,
              sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
              SensorManager.SENSOR_DELAY_NORMAL);

       }

@Override
public void onSensorChanged(SensorEvent event) {




              synchronized (this)
              {
                     if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                           magneticX.setText(Float.toString(event.values[0]));
                           magneticY.setText(Float.toString(event.values[1]));
                            // Casting truncates toward zero, so fractional µT are dropped before
                            // squaring.
                            x=(int)event.values[0];
                           y= (int)event.values[1];
                        zValue=(int)event.values[2];            
                           
                       
		  // Runs before magnitude is recomputed below, so the alert follows the previous reading;
		  // the first event sees 0 and shows nothing.
		  if (magnitude >= 60)
						{
			TD.setText("METAL DETECTED");
			TD.setVisibility(View.VISIBLE);
			vibs.vibrate(200);
			// With sound on, the clip starts or keeps playing on each event above the threshold;
			// with sound off, it is stopped.
			if(decision== 1)
			{
			alarmPlayer.start();
			
			} else
			{
				alarmPlayer.stop();
				
			}
			
			 blinkText();
		
		}
						else
						{
							// Below the threshold, the alert is hidden and any vibration still
							// running is cut short.
							TD.setVisibility(View.INVISIBLE);
							vibs.cancel();
							
						}
                           // Example: axes 30.7, -40.2 and 20.9 become 30, -40 and 20, so the sum
                           // of squares is 900 + 1600 + 400 = 2900 and sqrt(2900) ≈ 53.85
                           // truncates to 53.
                           magnitude = (int) Math .sqrt(x*x + y*y + zValue * zValue );
                           
                         
                           
                           magneticMagnitude.setText(magnitude+"uT");  
                           
				            // Rotates the needle about its centre to magnitude × 3 degrees, so 53
				            // µT gives 159°. fillAfter keeps the needle at that angle after the 15
				            // ms animation, and currentDegree records it as the next start.
				            RotateAnimation ra = new RotateAnimation(            
				                    currentDegree,                
				                    magnitude*3,                
				                    Animation.RELATIVE_TO_SELF, 0.5f,            
				                    Animation.RELATIVE_TO_SELF,                 
				                    0.5f);            
				            
				            // Set the animation's parameters            
				            ra.setDuration(15);                         
				            ra.setFillAfter(true);            

				            
				            imageneedle.startAnimation(ra);                    
				            currentDegree =magnitude*3;
                     }
              }
       }
@Override
public void onAccuracyChanged(Sensor sensor, int accuracy)
{


}

	/**
	 * Shows the interstitial if it has finished loading and otherwise finishes at once; the
	 * listener set afterwards finishes the activity when the shown ad is closed.
	 */
	@Override
	public void onBackPressed() {
		   
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
	    }else {
	    finish();
	    }
	    interstitialAd.setAdListener(new AdListener() {
	    	public void onAdClosed() {			
	    		finish();
	        }
	       });	    
	   super.onBackPressed();
	}
	
	/**
	 * Replaces this screen's interstitial with a new one and starts loading it. isLoaded stays
	 * false until loading finishes.
	 */
	public void InterstitialAdmob_Load() {
		interstitialAd = new InterstitialAd(MainActivity.this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));
		AdRequest ad = new AdRequest.Builder().build();
	    interstitialAd.loadAd(ad);
	}
}
