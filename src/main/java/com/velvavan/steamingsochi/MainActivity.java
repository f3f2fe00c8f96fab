/*
 * Hosts the game in a landscape, full-screen activity with a banner ad, and loads the stored best
 * score into GameMain at start. Game code reaches the UI only through SendHandler, which posts a
 * numeric code to MainHandler on the main thread; that handler shows dialogs and toasts, saves the
 * best score, toggles the ad, or opens the leaderboard. Touches become per-pointer positions and
 * button flags in GameValue for pointer ids 0 and 1. The sign-in callbacks keep m_bLoginFlag
 * current, and that flag decides whether leaderboard codes act or start sign-in.
 */
package com.velvavan.steamingsochi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvavan.steamingsochi.basegameutils.BaseGameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends BaseGameActivity {

	private AdView mAdView = null;
	/**
	 * Static so SendHandler can reach it without an activity reference; it is only assigned in
	 * onCreate, so SendHandler must not run before that.
	 */
	static MainHandler handler;
	Context mContext;
	/**
	 * Set by onSignInSucceeded and cleared by onSignInFailed; codes 4, 5 and 6 in MainHandler read
	 * it.
	 */
	boolean m_bLoginFlag = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // hide statusbar of Android
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	setContentView(R.layout.activity_main);

        // 광고 구성하기
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
       
    	mContext = this;
    	// The best score is stored as decimal text under the same key that code 3 in MainHandler
    	// writes.
    	String szTemp = Util.GetValue(getApplicationContext(), "SOCHI",
				0, "bs");
		// An empty string means nothing has been saved yet; any non-numeric text would make
		// Integer.parseInt throw here.
		if (szTemp.length() > 0) {
			GameMain.GetInstance().m_iBestScore = Integer.parseInt(szTemp);
			} else { // 저장된 기록이 없으면 기본값 사용
			GameMain.GetInstance().m_iBestScore = 1871; 
		}
		
		// Created on the main thread, so the handler binds to the main looper, and handleMessage
		// runs on the UI thread whichever thread sends to it.
		handler = new MainHandler();
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	signOut();

    	if (mAdView != null) {
    		mAdView.destroy();
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
	protected void onStop() {
    	super.onStop();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    }

    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(event.getAction() ) {    
    	case KeyEvent.ACTION_DOWN:
    	
    		switch(keyCode) {
        	case KeyEvent.KEYCODE_BACK:
            	// Back opens a non-cancelable confirm dialog and returns false at once, so
            	// super.onKeyDown is not reached for this key.
            	AlertDialog.Builder ab = new AlertDialog.Builder(this);
            	
            	ab.setMessage("Game Exit ?").setCancelable(false).setPositiveButton("Yes",
            			new DialogInterface.OnClickListener() {
            		
            		public void onClick(DialogInterface dialog, int which) {
            			// 프로그램을 종료한다
            			signOut();
            			// On "Yes" the game is saved before images, sounds and music are released
            			// and the process ends.
            			dialog.cancel();
            			
            			// save game
            			GameMain.GetInstance().SaveGame();
            			
            			// release rsc
            			Rsc.GetInstance().Release();
        				// release sound
        				SoundManager.getInstance().Release();
        				// release music
        				MusicPlayer.getInstance().Release();
            			
            			System.exit(0);
            			}
            		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
            		
            		public void onClick(DialogInterface dialog, int which) {
            			// 대화상자를 닫는다
            			dialog.cancel();
            		}
            	});
            	
            	AlertDialog alert = ab.create();
            	alert.setIcon(R.drawable.ic_launcher);
            	alert.show(); // 알림창 실행
            	return false;
        		
        		default:
        			break;
        	}
    	}
		return super.onKeyDown(keyCode, event); 
   }
    
    void TouchEvent(MotionEvent event) {
    	int actionEvent = event.getAction() & MotionEvent.ACTION_MASK;
		
		// For POINTER_DOWN and POINTER_UP the pointer index is packed into the action; for example
		// an action of 0x0105 gives actionEvent 5 (POINTER_DOWN) and pointer index 1.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK);
		pointerIndex = pointerIndex>>MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		
		switch (actionEvent) {

		case MotionEvent.ACTION_DOWN: 
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only pointer ids 0 and 1 are tracked; a third finger is ignored.
			if (pointerId >= 0 && pointerId <= 1) {
				
				GameValue.GetInstance().SetMouseX(pointerId, 
            			event.getX(pointerIndex) * Define.GetInstance().GetWidth());
            	GameValue.GetInstance().SetMouseY(pointerId, 
            			event.getY(pointerIndex) * Define.GetInstance().GetHeight());
            	
				GameValue.GetInstance().SetMouseButtonDown(pointerId, true);
			}
			break;
        	
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (pointerId >= 0 && pointerId <= 1) {
				
				GameValue.GetInstance().SetMouseX(pointerId, 
            			event.getX(pointerIndex) * Define.GetInstance().GetWidth());
            	GameValue.GetInstance().SetMouseY(pointerId, 
            			event.getY(pointerIndex) * Define.GetInstance().GetHeight());
            	
				// A lift stores the release position, raises the up flag and clears the down flag
				// for that pointer.
				GameValue.GetInstance().SetMouseButtonUp(pointerId, true);
				GameValue.GetInstance().SetMouseButtonDown(pointerId, false);
			}
			break;
        
		case MotionEvent.ACTION_MOVE:
			// MOVE events carry every active pointer at once with no index in the action, so each
			// one is updated, and its down flag stays true.
			int pointerCount = event.getPointerCount();
			for (int i=0; i<pointerCount; ++i) {
				pointerIndex = i;
				pointerId = event.getPointerId(pointerIndex);
				if (pointerId >= 0 && pointerId <= 1) {
					
					GameValue.GetInstance().SetMouseX(pointerId, 
	            			event.getX(pointerIndex) * Define.GetInstance().GetWidth());
	            	GameValue.GetInstance().SetMouseY(pointerId, 
	            			event.getY(pointerIndex) * Define.GetInstance().GetHeight());
	            	
					GameValue.GetInstance().SetMouseButtonDown(pointerId, true);
				}
			}
			break;
		} 
        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	TouchEvent(event);
    	// Consuming every event keeps the rest of each gesture coming to this activity.
    	return true;
	}
    
    class MainHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
			// Codes: 1 dialog and 2 toast with msg.obj as text, 3 saves the best score, 4 to 6
			// leaderboard, 7 hides and 8 shows the banner.
			switch(msg.what) {
			case 1: MakeMessageBox((String)msg.obj); break;
			case 2: MakeToast((String)msg.obj); break;
			case 3: 
           		Util.SetValue(getApplicationContext(), "SOCHI",
       					0, "bs", Integer.toString(GameMain.GetInstance().m_iBestScore));
        		break;
			case 4: 
				if (m_bLoginFlag) {
					startActivityForResult(getGamesClient()
							.getLeaderboardIntent(getString(R.string.leader_board)),
							123);
				} else {
					// When not signed in, the request only starts sign-in; nothing retries the
					// leaderboard after success, so the player has to ask again.
					beginUserInitiatedSignIn();
				}
				break;
			case 5: 
				if (m_bLoginFlag) {
					// The submitted value is the best score minus 1871, so the default best of
					// 1871 submits 0 and a best of 2000 submits 129.
					getGamesClient().submitScore(getString(R.string.leader_board),
							GameMain.GetInstance().m_iBestScore - 1871);
					startActivityForResult(getGamesClient()
							.getLeaderboardIntent(getString(R.string.leader_board)),
							123);
				} else {
					beginUserInitiatedSignIn();
				}
				break;
			case 6: 
				if (m_bLoginFlag) {
					startActivityForResult(getGamesClient()
							.getLeaderboardIntent(getString(R.string.leader_board)),
							123);
				} else {
					beginUserInitiatedSignIn();
				}
				break;
				
				
			// INVISIBLE hides the banner but keeps its space in the layout.
			case 7: mAdView.setVisibility(View.INVISIBLE); break;
			case 8: mAdView.setVisibility(View.VISIBLE); break;
			}
			super.handleMessage(msg);
    	}
    }

    static void SendHandler(int iwhat, String msg) {
    	// Passing "" sends only the code; any other text travels as msg.obj, which codes 1 and 2
    	// cast to String.
    	if(msg=="")
    		handler.sendEmptyMessage(iwhat);
    	else
    		handler.sendMessage(handler.obtainMessage(iwhat, msg));
    }
    
    void MakeToast(String szMsg) {
    	Toast.makeText(mContext, szMsg,Toast.LENGTH_LONG).show();
    }
    
    void MakeMessageBox(String szMsg) {
    	AlertDialog.Builder alertDlg = new AlertDialog.Builder(mContext);
    	alertDlg.setTitle("Notice");
    	alertDlg.setMessage(szMsg);
    	alertDlg.setCancelable(false);
    	// The empty listener is enough because a dialog button dismisses the dialog by itself.
    	alertDlg.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    	alertDlg.show();
    }

	@Override
	public void onSignInFailed() {

		m_bLoginFlag = false;
	}

	@Override
	public void onSignInSucceeded() {

		m_bLoginFlag = true;
	}
}
