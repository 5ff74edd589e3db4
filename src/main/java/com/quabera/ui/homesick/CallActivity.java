/*
 * Runs one voice or video call screen. It either takes an existing session by id, for an incoming
 * call, or starts a new outgoing call to a contact's number. It then reacts to call-library
 * broadcasts that carry a session, and each receiver ignores intents whose session differs from
 * mCallSession. The status receiver switches between the voice and video layouts and starts the
 * duration timer once the call is active. Video views come from CallApi, are sized from the
 * display, detached in onStop, re-added in onStart and released in onDestroy along with the
 * receivers, dialog and timer.
 */
package com.quabera.ui.homesick;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.privenor.niceplay.uhd.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallActivity extends ActivityBase {
    private static final String TAG = "CallActivity";

    @ViewInject(R.id.player_framelayout) 
    private RelativeLayout mFrameLayout = null;
    
    @ViewInject(R.id.voice_view) 
    private RelativeLayout mRelativeLayout = null;
    
    @ViewInject(R.id.name) 
    private TextView mTvName = null;
    
    @ViewInject(R.id.time) 
    private TextView mTvTime = null;
    
    @ViewInject(R.id.head_image) 
    private ImageView mHeadImgae = null;
    
    @ViewInject(R.id.switch_tv) 
    private TextView mTvSwitchTv = null;
    
    @ViewInject(R.id.dial) 
    private TextView mTvDial = null;
    
    @ViewInject(R.id.mute) 
    private TextView mTvMute = null;
    
    @ViewInject(R.id.hand_up) 
    private TextView mTvHandUp = null;
    
    @ViewInject(R.id.hand_free) 
    private TextView mTvHandFree = null;

    @ViewInject(R.id.callout_view) 
    private LinearLayout mLinearLayoutCallOut = null;


    @ViewInject(R.id.callin_view) 
    private LinearLayout mLinearLayoutCallIn = null;    

    @ViewInject(R.id.hand_free_callin) 
    private TextView mTvHandFreeCallin = null;
    
    @ViewInject(R.id.callin_audio) 
    private TextView mTvCallinAudio = null;
    
    @ViewInject(R.id.callin_video) 
    private TextView mTvCallinVideo = null;    

    /**
     * Replaced in onCreate by the ContactBean intent extra, which may be null.
     */
    private ContactBean mContactBean = new ContactBean();
    
    /**
     * Last contact list handed to qComplete; a later null result leaves it unchanged.
     */
    private List<ContactBean> mList = null;

    /**
     * The session every receiver compares against; replaced by the foreground session when the
     * call becomes active.
     */
    private CallSession mCallSession = null;

    /**
     * Starts true, so an outgoing call from onCreate is a video call; the answer buttons and the
     * switch button change it, and onDestroy clears it.
     */
    private boolean isVideoCall = true;
    
    private boolean isMute = false;
    
    /**
     * Peer number, taken from the session or contact in onCreate and refreshed when the call turns
     * active.
     */
    private String mPhone = null;
    
    private SurfaceView remoteVideoView;
    private SurfaceView localVideoView;
    /**
     * Display rotation passed to getCameraOrientation by the camera-started receiver and by the
     * switch button.
     */
    private int lastDisplayRotation = 0;
    /**
     * Held so the invitation buttons and onDestroy can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Set by onStop when it detaches the video views, so onStart re-adds them only after a real
     * stop.
     */
    private boolean hasStoped=false;

    /** 通话时长 */
    private int callTime;

    /** 计时器 */
    private Timer timer;
    
    /**
     * Finds the contact whose phone matches mContactBean, copies that contact's name and shows it
     * in the name field.
     */
    private ContactBeanManager.queryComplete qComplete = new ContactBeanManager.queryComplete() {
        
        @Override
        public void queryDone(List<ContactBean> list) {
            // A null result keeps the previous list, so the loop below runs over mList as it was.
            if (null != list) {
                mList = list;
            }
            // The first entry with the same phone wins; its name overwrites the one in
            // mContactBean.
            for (ContactBean bean : mList) {
                if(mContactBean.getPhone().equals(bean.getPhone())){
                    mContactBean.setName(bean.getName());
                    break;
                }
            }
            // A null or empty name falls back to the quality_0 string resource.
            if (null != mContactBean.getName() && !"".equals(mContactBean.getName())) {
                mTvName.setText(mContactBean.getName());
            } else {
                mTvName.setText(getString(R.string.quality_0));
            }

            mPhone = mContactBean.getPhone();
        
        }
    };
    
    /**
     * Created with the activity on the main thread, so the timer task can post text updates to the
     * UI through it.
     */
    private Handler handler = new Handler();

    private BroadcastReceiver callStatusChangedReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each receiver reads the session from the call_session extra and drops broadcasts for
            // any other session.
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }

            // A missing status defaults to 0, which is handled like status 0 and closes the
            // screen.
            int state = intent.getIntExtra("new_status", 0);

            switch (state) {
                case 0: {
                   SWToast.getToast().toast("exit.....", true);
                   finish();
                    break;
                }
                case 4: { // active状态
                    // Type 0 shows the voice layout; any other type shows the video frame, sets
                    // pause mode 1 and builds the video views.
                    if(callSessionTemp.getType() == 0) {
                        mFrameLayout.setVisibility(View.GONE);
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        mLinearLayoutCallIn.setVisibility(View.GONE);
                        mLinearLayoutCallOut.setVisibility(View.VISIBLE);
                        // Switches to the foreground session, so later broadcasts are compared
                        // against the session that is actually talking.
                        mCallSession = CallApi.getForegroudCallSession();
                        mPhone = mCallSession.getPeer().getNumber();
                    } else {
                        mFrameLayout.setVisibility(View.VISIBLE);
                        mRelativeLayout.setVisibility(View.GONE);    
                        mLinearLayoutCallIn.setVisibility(View.GONE);
                        mLinearLayoutCallOut.setVisibility(View.VISIBLE);
                        CallApi.setPauseMode(1);
                        mCallSession = CallApi.getForegroudCallSession();
                        // No foreground session means the call has ended, so the screen closes
                        // without starting the timer.
                        if (mCallSession == null) {
                            LogApi.d("V2OIP", "ACT_DemoCallTalkingVideo onCreate: no call is talking any more.");
                            finish();
                            break;
                        } else {
                            mFrameLayout.setBackgroundColor(Color.GRAY);
                            mPhone = mCallSession.getPeer().getNumber();
                            // With fewer than two cameras the camera switch button stays disabled.
                            if (CallApi.getCameraCount() < 2) {
                                mTvSwitchTv.setEnabled(false);
                            }
                            // Rotation is set before the views exist; then the views are added and
                            // the library is told to render into them.
                            setCameraRotate();
                            createVideoView();
                            mCallSession.showVideoWindow();
                        }
                    }
                    
                    
                    // Duration counting starts from the session's own start time, not from when
                    // this broadcast arrives.
                    startCallTimeTask();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Once the camera runs, applies the camera rotation for lastDisplayRotation and shows the
     * local preview above the remote view.
     */
    private BroadcastReceiver cameraStartedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogApi.d("V2OIP", "receive cameraStarted broadcast");
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
            int cameraRotate = getCameraOrientation(lastDisplayRotation);
            CallApi.setCameraRotate(cameraRotate);
            localVideoView.setVisibility(View.VISIBLE);
            mFrameLayout.bringChildToFront(localVideoView);

        }
    };


    /**
     * After a camera switch, shows the local preview again and re-enables the switch button.
     */
    private BroadcastReceiver cameraSwitchedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogApi.d("V2OIP", "receive cameraSwitched broadcast");
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
            localVideoView.setVisibility(View.VISIBLE);
            mTvSwitchTv.setEnabled(true);
        }
    };
    /**
     * On the first remote frames, shows the remote view at full size and shrinks the local view to
     * the 180 by 240 corner box, keeping it on top.
     */
    private BroadcastReceiver remoteVideoStreamArrivedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
            remoteVideoView.setVisibility(View.VISIBLE);
            mFrameLayout.updateViewLayout(remoteVideoView, getRemoteViewMetrics());
            mFrameLayout.updateViewLayout(localVideoView, getLocalViewMetrics());
            mFrameLayout.bringChildToFront(localVideoView);
        }
    };
    
    /**
     * Asks the user whether to accept the peer's request to add video, and answers the session
     * with the choice.
     */
    private BroadcastReceiver callTypeChangeInvitationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(CallActivity.this);
            builder.setTitle("Add Video Invitation");
            builder.setMessage("The other party is inviting a video call, accept or not?");
            
            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Answers the peer, then dismisses and clears the stored dialog so onDestroy
                    // does not dismiss it again.
                    mCallSession.acceptAddVideo();
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            });
            builder.setNegativeButton("Reject", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    mCallSession.rejectAddVideo();
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            });
            // Stored in the field so onDestroy can dismiss it if the activity closes while the
            // dialog is open.
            alertDialog = builder.create();
            alertDialog.show();
        }
    };

    private BroadcastReceiver callTypeChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
        }
    };

    private BroadcastReceiver callTypeChangeRejectedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
            // Tells the user that a video request sent from the switch button was refused.
            SWToast.getToast().toast("You invitation is rejected", true);
        }
    };

    private BroadcastReceiver callQosReportReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession callSessionTemp = (CallSession) intent.getSerializableExtra("call_session");
            if (!mCallSession.equals(callSessionTemp)) {
                return;
            }
            int quality = intent.getIntExtra("call_qos", 1);
            switch (quality) {
                default:
                    break;
            }
        }
    };
    
    /**
     * Handles every call button; initView routes all of them here, and the view id picks the
     * action.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch_tv:
                    
                    // On a video call, the first press clears isVideoCall; with two or more
                    // cameras it also swaps the camera, hides the frame and recomputes the
                    // rotation for the new camera.
                    if(isVideoCall){
                        isVideoCall = false;
                        if (CallApi.getCameraCount() >= 2) {
                            CallApi.switchCamera();
                            mFrameLayout.setVisibility(View.GONE);
                            LogApi.d("V2OIP", "onClick_CameraSwitch displayRotation" + lastDisplayRotation);
                            int cameraRotate = getCameraOrientation(lastDisplayRotation);
                            CallApi.setCameraRotate(cameraRotate);
                        }
                    } else {
                        // Otherwise the flag is set again and, if the session allows it, a request
                        // to add video is sent; the answer arrives through the type-change
                        // receivers.
                        isVideoCall = true;
                        if(mCallSession.isAbleToAddVideo()){
                            mCallSession.addVideo();
                            SWToast.getToast().toast("Sent the invitation, waiting for peer accepting...", true);
                        }
                    }
                    break;
                case R.id.mute:
                    // Toggles the local flag and mutes or unmutes the session to match.
                    isMute = !isMute;
                    if (isMute) {
                        mCallSession.mute();
                        mTvMute.setCompoundDrawables(null, getDrawable(R.drawable.mute), null, null);
                    } else {
                        mCallSession.unMute();
                        mTvMute.setCompoundDrawables(null, getDrawable(R.drawable.mute), null, null);
                    }
                    break;
                case R.id.hand_up:
                    // A session with a non-zero error code is closed locally; otherwise terminate
                    // ends the call, and the status 0 broadcast then closes the screen.
                    if (mCallSession.getErrCode() != 0) {
                        finish();
                    } else {
                        mCallSession.terminate();
                    }
                    break;
                case R.id.hand_free:
                    // Sets the speakerphone to the opposite of its current state.
                    AudioManager audioManamger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    boolean isSpeakerOn = false;
                    if (audioManamger.isSpeakerphoneOn()) {
                        isSpeakerOn = false;
                    } else {
                        isSpeakerOn = true;
                    }
                    audioManamger.setSpeakerphoneOn(isSpeakerOn);

                    if (isSpeakerOn) {
                        mTvHandFree.setCompoundDrawables(null, getDrawable(R.drawable.handfree_cancel), null, null);
                    } else {
                        mTvHandFree.setCompoundDrawables(null, getDrawable(R.drawable.handfree_cancel), null, null);
                    }
                    break;
                // Incoming-call answers: 0 accepts as audio, 1 as video; the layout changes when
                // the active status broadcast arrives.
                case R.id.callin_audio:
                    isVideoCall = false;
                    mCallSession.accept(0);
                    break;

                case R.id.callin_video:
                    isVideoCall = true;
                    mCallSession.accept(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses between the incoming and outgoing modes from the intent and registers the receivers
     * only when one of them applies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_content);
        ViewUtils.inject(this);
        initView(); 
        Intent intent = getIntent();
        // 255 is the default when no session id is passed; onStart and onStop compare the session
        // id against the same value.
        long sessionId = intent.getLongExtra("session_id", 255L);

        mCallSession = CallApi.getCallSessionById(sessionId);
        
        // getExtras() must not be null here; the ContactBean extra itself may be absent.
        mContactBean = (ContactBean)intent.getExtras().getSerializable("ContactBean");

        // A known session means an incoming call, so the voice layout with the answer buttons is
        // shown.
        if (null != mCallSession) {
            mFrameLayout.setVisibility(View.GONE);
            mRelativeLayout.setVisibility(View.VISIBLE);
            mLinearLayoutCallOut.setVisibility(View.GONE);
            mLinearLayoutCallIn.setVisibility(View.VISIBLE);                   
            mPhone = mCallSession.getPeer().getNumber();
        } else if (null != mContactBean){

            // No session but a contact means an outgoing call: show the video frame and the
            // in-call buttons, then dial the contact's number.
            mFrameLayout.setVisibility(View.VISIBLE);
            mRelativeLayout.setVisibility(View.GONE);
            mLinearLayoutCallOut.setVisibility(View.VISIBLE);
            mLinearLayoutCallIn.setVisibility(View.GONE);            
            mPhone = mContactBean.getPhone();
            initCall();            
        }else {
            // With neither a session nor a contact, the screen closes before any receiver is
            // registered.
            Log.i(TAG, "mCallSession = " + mCallSession + "mContactBean = "+ mContactBean);
            finish();
            return;
        }       

        // 注册通话接收广播
        registerReceivers();

    }
    
    /**
     * Routes every button to mClickListener; must run after ViewUtils.inject so the fields are
     * set.
     */
    private void initView() {
        mTvSwitchTv.setOnClickListener(mClickListener);
        mTvDial.setOnClickListener(mClickListener);
        mTvHandFree.setOnClickListener(mClickListener);
        mTvHandUp.setOnClickListener(mClickListener);
        mTvMute.setOnClickListener(mClickListener);
        
        mTvHandFreeCallin.setOnClickListener(mClickListener);
        mTvCallinAudio.setOnClickListener(mClickListener);
        mTvCallinVideo.setOnClickListener(mClickListener);        
    }

    /**
     * Registers with the app's LocalBroadcastManager, so only in-process broadcasts with these
     * actions reach the receivers; unRegisterReceivers mirrors this list.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callStatusChangedReceive,
                new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callTypeChangeInvitationReceiver,
                new IntentFilter("com.huawei.rcs.call.TYPE_CHANGE_INVITATION"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callTypeChangedReceiver,
                new IntentFilter("com.huawei.rcs.call.TYPE_CHANGED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callTypeChangeRejectedReceiver,
                new IntentFilter("com.huawei.rcs.call.TYPE_CHANGE_REJECTED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callQosReportReceiver,
                new IntentFilter("com.huawei.rcs.call.QOS_REPORT"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(remoteVideoStreamArrivedReceiver,
                new IntentFilter("com.huawei.rcs.call.VIDEO_STREAM_ARRIVED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(cameraSwitchedReceiver,
                new IntentFilter("com.huawei.rcs.call.CAMERA_SWITCHED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(cameraStartedReceiver,
                new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));
    }


    
    /**
     * Starts a video or audio call to mPhone depending on isVideoCall; the returned session
     * replaces mCallSession.
     */
    private void initCall() {  
        if(isVideoCall) {
            mCallSession = CallApi.initiateVideoCall(mPhone);
        } else {
            mCallSession = CallApi.initiateAudioCall(mPhone);
        }
        // A non-zero error code shows a toast and closes the screen after 3000 ms, leaving time to
        // read it.
        if (mCallSession.getErrCode() != 0) {
            SWToast.getToast().toast("initiate call failed", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            }, 3000);
        }
    }
    
    /** 停止计时器 */
    private void stopCallTimeTask() {
        // Cancelling and then nulling the timer makes repeated calls harmless, which onDestroy
        // relies on.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /** 启动计时器 */
    private void startCallTimeTask() {
        // The start time is in milliseconds here, so a call that began 65000 ms ago starts
        // counting at 65 seconds.
        timer = new Timer();
        callTime = (int) ((System.currentTimeMillis() - mCallSession
                .getOccurDate()) / 1000);

        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                // The task runs on the Timer thread, so it only bumps the counter and posts the
                // text change to the main-thread handler.
                callTime++;
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        mTvTime.setText(SysApi.PhoneUtils.getCallDurationTime(callTime));
                    }
                });
            }
        };

        /*
         * 每间隔1秒发送一次
         */
        timer.schedule(task, 1000, 1000);
    }
    
    /**
     * Fixed 180 by 240 pixel box pinned to the bottom-right corner of the frame.
     */
    private RelativeLayout.LayoutParams getLocalViewMetrics() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(180, 240);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return lp;
    }

    /**
     * Creates each view once; both start hidden and use the remote size until the remote-stream
     * receiver shrinks the local one.
     */
    private void createVideoView() {
        if (remoteVideoView == null) {
            remoteVideoView = CallApi.createRemoteVideoView(getApplicationContext());
            mFrameLayout.addView(remoteVideoView, getRemoteViewMetrics());
            remoteVideoView.setVisibility(View.GONE);
        }
        if (localVideoView == null) {
            localVideoView = CallApi.createLocalVideoView(getApplicationContext());
            mFrameLayout.addView(localVideoView, getRemoteViewMetrics());
            localVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the remote view as a 3:4 box across the shorter screen side, centred vertically. For a
     * 1920 by 1080 display getDisplayMetrics gives {1920, 1080}, so the width is 1080 and the
     * height is 1080 * 4 / 3 = 1440.
     */
    private RelativeLayout.LayoutParams getRemoteViewMetrics() {
        int metrics[] = new int[2];
        getDisplayMetrics(CallActivity.this, metrics);
        RelativeLayout.LayoutParams rp;
        int rmtHeight;
        // metrics[0] is never smaller than metrics[1]; on a square screen the else branch uses the
        // same value.
        if (metrics[0] > metrics[1]) {
            rmtHeight = metrics[1] * 4 / 3;
            rp = new RelativeLayout.LayoutParams(metrics[1], rmtHeight);
        } else {
            rmtHeight = metrics[0] * 4 / 3;
            rp = new RelativeLayout.LayoutParams(metrics[0], rmtHeight);
        }
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        return rp;
    }
    
    /**
     * Writes the longer screen side into metrics[0] and the shorter into metrics[1], so a portrait
     * 1080 by 1920 screen gives {1920, 1080}; the caller must pass its own array to see the
     * result.
     */
    @SuppressWarnings("deprecation")
    private void getDisplayMetrics(Context context, int[] metrics) {
        if (metrics == null) {
            metrics = new int[2];
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        int localAsHeight = 0;
        // landscape order: the longer side is stored as width
        if (screenHeight > screenWidth) {
            localAsHeight = screenWidth;
            screenWidth = screenHeight;
            screenHeight = localAsHeight;
        }

        metrics[0] = screenWidth;
        metrics[1] = screenHeight;
    }


    /**
     * Computes the camera rotation for the current display rotation and hands it to the call
     * library.
     */
    private void setCameraRotate() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int displayRotation = display.getRotation();
        int cameraRotate = getCameraOrientation(displayRotation);
        CallApi.setCameraRotate(cameraRotate);
    }

    /**
     * Returns the rotation to apply to the camera image and, as a side effect, sets the render
     * rotation to the display degrees.
     */
    private int getCameraOrientation(int displayRotation) {

        boolean mirror;
        int degrees = 0;
        // mirror is true only when there are two or more cameras and camera index 0 is selected.
        if (CallApi.getCameraCount() < 2) {
            mirror = false;
            LogApi.d("V2OIP", "getCameraOrientation getCameraCount " + CallApi.getCameraCount());
        } else {
            mirror = CallApi.getCamera() == 0;
        }
        int cameraOrientation = CallApi.getCameraRotate();
        // Display rotations 90 and 270 map to 270 and 90 degrees; an unknown value logs an error
        // and keeps 0.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 270;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 90;
                break;
            default:
                LogApi.e("V2OIP", "getCameraOrientation wrong displayRotation " + displayRotation);
                break;
        }

        CallApi.setVideoRenderRotate(degrees);

        int result;
        // Mirrored cameras add the degrees and other cameras subtract them; adding 360 keeps the
        // result non-negative. With cameraOrientation 90 and ROTATION_90 (degrees 270), the
        // mirrored result is (90 + 270) % 360 = 0 and the other is (90 - 270 + 360) % 360 = 180.
        if (mirror) {
            result = (cameraOrientation + degrees) % 360;
        } else {
            result = (cameraOrientation - degrees + 360) % 360;
        }

        return result;
    }

    /**
     * Must list the same receivers as registerReceivers.
     */
    private void unRegisterReceivers() {

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callStatusChangedReceive);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callTypeChangeInvitationReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callTypeChangedReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callTypeChangeRejectedReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callQosReportReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(remoteVideoStreamArrivedReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(cameraSwitchedReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(cameraStartedReceiver);
    }
    
    /**
     * Each view is removed from the layout before the call library deletes it, and the field is
     * nulled so createVideoView would build a new one.
     */
    private void destroyVideoView() {
        if (localVideoView != null) {
            localVideoView.setVisibility(View.GONE);
            mFrameLayout.removeView(localVideoView);

            CallApi.deleteLocalVideoView(localVideoView);
            localVideoView = null;
        }

        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.GONE);
            mFrameLayout.removeView(remoteVideoView);

            CallApi.deleteRemoteVideoView(remoteVideoView);
            remoteVideoView = null;
        }
    }
    
    
    
 
    /**
     * After a stop, shows the video window again and re-adds both views: the remote one at full
     * size and the local one in the corner on top.
     */
    @Override
    public void onStart() { 
        super.onStart();
        // Runs only when a video view exists and the session id is not the 255 default.
        if((null != localVideoView || null != remoteVideoView) && 255L != mCallSession.getSessionId()) {
            if(hasStoped){
                mCallSession.showVideoWindow();
                mFrameLayout.addView(remoteVideoView, getRemoteViewMetrics());
                mFrameLayout.addView(localVideoView, getLocalViewMetrics());
                mFrameLayout.bringChildToFront(localVideoView);
            }
       } 
    }
    /**
     * While the screen is not visible, hides the video window and empties the frame layout, then
     * records the stop for onStart.
     */
    @Override
    public void onStop(){
           super.onStop();
           if((null != localVideoView || null != remoteVideoView) && 255L != mCallSession.getSessionId()){
                mCallSession.hideVideoWindow();
                mFrameLayout.removeAllViews();
                hasStoped = true;
           }
        
    }
 
    
    /**
     * Tears down in order: receivers first, so no broadcast touches released views, then the
     * dialog, the timer and the video views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isVideoCall = false;

        unRegisterReceivers();

        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        
        stopCallTimeTask();
                
        destroyVideoView();

    }

}
