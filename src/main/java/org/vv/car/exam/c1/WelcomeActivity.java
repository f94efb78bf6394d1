/*
 * Splash screen that gates entry to MainActivity. Half a second after creation it checks the
 * "1.75" flag in the "config" preferences. If the flag is unset it shows a non-cancelable
 * agreement dialog, and agreeing stores the flag and continues; otherwise it continues straight
 * away. Continuing either waits two seconds and jumps, or shows a splash ad in the container whose
 * dismissal or failure leads on to MainActivity. The canJump field, set by the lifecycle methods
 * and by next, makes the jump wait until the activity is in the foreground.
 */
package org.vv.car.exam.c1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.mirevik.protocal.UserAgreeFirstDialog;
import com.mirevik.protocal.UserProtocolActivity;

import org.vv.business.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WelcomeActivity extends AppCompatActivity implements SplashADListener{

	private static final String TAG = "WelcomeActivity";
	
	private SplashAD splashAD;
	ViewGroup container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		container = findViewById(R.id.v_welcome);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				SharedPreferences preferences = getSharedPreferences("config",
	        	            Context.MODE_PRIVATE);
				// The flag defaults to false, so a first launch or cleared app data shows the
				// dialog.
				if(!preferences.getBoolean("1.75", false)) {
					showPrivacyProtocolDialog();
				} else {
					requestAD();
				}
			}
		}, 500);
	}
	
	private void showPrivacyProtocolDialog() {
		UserAgreeFirstDialog dialog = UserAgreeFirstDialog
				.newInstance(getString(R.string.app_name), false, false, false);
		dialog.setListener(new UserAgreeFirstDialog.IListener() {
			@Override
			public void agree() {
				SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
				editor.putBoolean("1.75", true);
				editor.apply();
				requestAD();
			}

			@Override
			public void refuse() {
				// Refusing closes the splash screen without reaching MainActivity.
				finish();
			}

			@Override
			public void showAgreement() {
				Intent intent = new Intent(WelcomeActivity.this, UserProtocolActivity.class);
				intent.putExtra("isAgreement", true);
				startActivity(intent);
			}

			@Override
			public void showSafe() {
				Intent intent = new Intent(WelcomeActivity.this, UserProtocolActivity.class);
				intent.putExtra("isAgreement", false);
				startActivity(intent);
			}
		});
		dialog.setCancelable(false);
		dialog.show(getSupportFragmentManager(), "agreement");
	}
	
	private void requestAD() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	    final String str = "2019-12-04 10:39:35";
	    try{
	        Date d = sdf.parse(str);
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(d);
	        cal.add(Calendar.HOUR, 72);
	      // The parsed timestamp plus 72 hours forms a cutoff. Before the cutoff, the ad is
	      // skipped in favour of a plain two-second delay. From the cutoff on, a splash ad is
	      // fetched into container, with this activity as its listener.
	      if(Calendar.getInstance().getTime().before(cal.getTime())) {
	    	  jumpDelayed();
	      } else {
	    	  splashAD = new SplashAD(this, Constants.APPID, Constants.SplashPosID,
	  	    		this, 0);
	  	    splashAD.fetchAndShowIn(container);
	      }
	    }catch(ParseException e){
	    }
	}
	
	private void jumpDelayed() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
		    	finish();
		    	overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		}, 2000);
	}
	
	/**
	 * This flag is false while the activity is paused, and onResume and next flip it. If an ad is
	 * dismissed while the activity is in the background, next only sets the flag. The following
	 * onResume then calls next again, which now starts MainActivity.
	 */
	public boolean canJump = false;
	
	@Override
	protected void onPause() {
		super.onPause();
		this.canJump = false;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        if (this.canJump) {
            this.next();
        }
        canJump = true;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		// Back and home are swallowed, so the splash cannot be left by key while the agreement
		// dialog or ad is pending.
		case KeyEvent.KEYCODE_HOME:// 监控/拦截/屏蔽系統按键
		{
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 广告完成
	 */
	@Override
	public void onADDismissed() {
		this.next();
	}

	@Override
	public void onNoAD(AdError adError) {
		Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
				adError.getErrorMsg()));
		this.jumpDelayed();
	}
	
	private void next() {
        if (this.canJump) {
            this.startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            this.canJump = true;
        }
    }

	@Override
	public void onADClicked() {
		
	}

	@Override
	public void onADExposure() {
		
	}

	@Override
	public void onADPresent() {
		
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		
	}
}
