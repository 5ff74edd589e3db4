/*
 * Activity that adds a full-size SurfaceView to its layout and, two seconds later, starts a
 * SoftPlayer on an RTMP URL. The URL is the "rtmp" parameter, or a default host when that is
 * absent, with "/123" appended. onDestroy stops and releases the player. The private onClick
 * toggles on the button's label, either replacing the surface with a new one or adding the current
 * one back.
 */
package net.dortatra.sunniplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;
import com.privenor.player.SoftPlayer;
import com.privenor.player.YoongooplayerListener;

public class MutiPlayerActivity extends Activity{
	
	private SurfaceView surfaceView1;
	private ViewGroup mainGroup;
	/**
	 * Parameter.get is called twice; the fallback is used only when it returns null.
	 */
	private String mUrl = (Parameter.get("rtmp") != null ? Parameter.get("rtmp") : "rtmp://203.0.113.10:1935") + "/123";
	private SoftPlayer player;
	/**
	 * Every callback is empty, so player events have no effect here.
	 */
	private YoongooplayerListener listener = new YoongooplayerListener() {
		
		@Override
		public void onVideoSizeChanged(int width, int height) {
			
		}
		
		@Override
		public void onPlayerStoped() {
			
		}
		
		@Override
		public void onPlayerPlaying() {
			
		}
		
		@Override
		public void onPlayerPositionChanged() {
			
		}
		
		@Override
		public void onPlayerPaused() {
			
		}
		
		@Override
		public void onPlayerEndReached() {
			
		}
		
		@Override
		public void onPlayerEncounteredError() {
			
		}
		
		@Override
		public void onPlayerBuffering(float percent) {
			
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        
        mainGroup = (ViewGroup) findViewById(R.id.advise_layout);
        surfaceView1 = new SurfaceView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
        mainGroup.addView(surfaceView1, lp);
        
        // The player is created only inside this delayed task, so it stays null for the first 2000
        // ms.
        mainGroup.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Nothing starts for a screen already gone.
				if (isDestroyed()) {
					return;
				}
				player = new SoftPlayer(MutiPlayerActivity.this, surfaceView1, listener);
				player.startPlay(mUrl);
			}
		}, 2000);
        
    }

    @Override
    protected void onDestroy() {
        // The player is null when the activity is destroyed before the delayed start runs.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }
    
    private void onClick(View v) {
        Button b = (Button) v;
        // A label of "remove" swaps in a fresh surface and changes the label to "add"; any other
        // label adds surfaceView1 back and sets it to "remove".
        if (b.getText().toString().equals("remove")) {
            mainGroup.removeView(surfaceView1);
            surfaceView1 = new SurfaceView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mainGroup.addView(surfaceView1, lp);
            b.setText("add");
        } else {
            mainGroup.addView(surfaceView1);
            b.setText("remove");
        }
    }
    
}
