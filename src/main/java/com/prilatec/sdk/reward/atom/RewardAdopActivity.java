package com.prilatec.sdk.reward.atom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.R;

/**
 * Full-screen reward video. The duration countdown, not video completion, ends the ad and opens
 * RewardAdopCard. The static listener must be set before launch, because its callbacks are invoked
 * directly.
 */
public class RewardAdopActivity extends Activity {
	// 로그 네트워크 키
	private static final String CLIENT_NETWORK = "143e7311-4538-11e9-9e1d-02c31b446301";
	// 리워드 엔트리
	private RewardAdopEntry rewardAdopEntry;
	// 전역 커텍스트
	public static Context mContext;
	// 리워드 리스너
	private static RewardAdopListener mRewardAdopListener;
	// 첫 시작 타이머 클래스
	private CountDownTimer mCountDownTimerForDuration;
	// 중지버튼 등장 타이머 클래스
	private CountDownTimer mCountDownTimerForExitBtn;
	// 중지버튼
	private ImageView adopExitBtn;
	// 잔여시간 텍스트 뷰
	private TextView secondTxtView;
	// 비디오 뷰
	private VideoView videoView;
	// 비디오가 멈춘 시점
	private int stopPosition;
	// 첫 타이머 저장시간
	private long saveTimerForDuration = 0;
	// 중지버튼 저장시간
	private long saveTimerForExitBtn = 0;
	// 첫 재생 여부
	private boolean isFirstPlay = true;

	/**
	 * 타이머 관련
	 */
	// 첫 시작 타이머
	private void CountDownTimerForDuration(long time) {
		secondTxtView.setVisibility(View.VISIBLE);
		// Marks that the first-play setup has run, so a later onPrepared resumes from the saved
		// times instead of the full duration.
		isFirstPlay = false;
		mCountDownTimerForDuration = new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {
				// Remaining time is kept for restarts. For example, a 30000 ms video paused with
				// 12400 ms left restarts a new timer at 12400.
				saveTimerForDuration = millisUntilFinished;
				// Integer division truncates, so 12400 ms shows as "12 seconds remaining".
				secondTxtView.setText(millisUntilFinished / 1000 + " seconds remaining");
			}

			public void onFinish() {
				// This is the only path to the end card; the completion listener does nothing.
				completeReward();
			}
		}.start();
	}

	/**
	 * 중지버튼 타이머
	 */
	// 중지버튼 타이머
	private void CountDownTimerForExitBtn(long time) {
		// The button stays hidden until this timer finishes; any restart of the timer hides it
		// again.
		adopExitBtn.setVisibility(View.GONE);
		mCountDownTimerForExitBtn = new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {
				saveTimerForExitBtn = millisUntilFinished;
			}

			public void onFinish() {
				adopExitBtn.setVisibility(View.VISIBLE);
			}
		}.start();
	}

	/**
	 * 리워드 엔드카드 등장
	 */
	private void completeReward() {
		RewardedVideoAdop.requestAtomVideoLog("cp");
		// The player finishes before the card starts. mContext is still this activity and is used
		// to launch the card.
		finish();

		Intent intent = new Intent(mContext, RewardAdopCard.class);
		// The card reads the entry back under the same "adcode" key.
		intent.putExtra("adcode", rewardAdopEntry);
		mContext.startActivity(intent);
	}

	/**
	 * 리워드 리스너 세터
	 */
	public static void setRewardAdopListener(RewardAdopListener m_listener) {
		mRewardAdopListener = m_listener;
	}

	/**
	 * 생명주기 관련 함수
	 */
	// 중지 관련 메소드
	private void timerPause() {
		// Cancelling leaves saveTimerForDuration and saveTimerForExitBtn at their last tick for
		// the next restart.
		mCountDownTimerForDuration.cancel(); // 총플레이시간 타이머
		mCountDownTimerForExitBtn.cancel(); // 중지버튼랜덤타이머
	}

	@Override
	public void onBackPressed() {
		// Back never closes the player directly; it shows the skip confirmation and pauses.
		findViewById(R.id.skipDialog).setVisibility(View.VISIBLE);

		videoPause();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Entry 처리
			if (savedInstanceState != null) {
				// On recreation, the position and entry come from the saved state instead of the
				// launching intent.
				stopPosition = savedInstanceState.getInt("position");
				rewardAdopEntry = (RewardAdopEntry) savedInstanceState.getSerializable("adcode");
			} else {
				rewardAdopEntry = (RewardAdopEntry) getIntent().getSerializableExtra("adcode");
			}

			// 전역 컨택스트 세팅
			mContext = this;

			// 타이틀바 숨기기
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 화면 꽉 채우기
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.adop_reward_portrait);
			videoView = findViewById(R.id.adopRewardView);

			adopExitBtn = findViewById(R.id.adopExitBtn);

			// The launch orientation is locked using its sensor variant, so the video can flip 180
			// degrees but never rotate to the other orientation.
			int orientation = getResources().getConfiguration().orientation; //현재 화면의 방향 얻어옴

			/**
			 * 비디오 강제 화면 고정 (회전 방지)
			 */
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //가로보기
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 화면 가로 스페이스 센서
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				// setMargins takes pixels; this is a 100 px right margin in landscape only.
				params.setMargins(0,0,100,0);

				videoView.setLayoutParams(params);
			} else { //세로보기
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); //화면 세로 스페이스 센서 고정
			}

			/**
			 * Skip 중단 버튼
			 */
			View adopSkipCancel = findViewById(R.id.btn_skip_cancle);
			View adopSkipOk = findViewById(R.id.btn_skip_ok);
			adopSkipCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					findViewById(R.id.skipDialog).setVisibility(View.GONE);
					videoRestart();
					// Resumes from the remaining time saved at the pause.
					CountDownTimerForDuration(saveTimerForDuration);

					// The exit timer is restarted only while the button is hidden; restarting it
					// would hide a button already shown.
					if(adopExitBtn.getVisibility() != View.VISIBLE) {
						CountDownTimerForExitBtn(saveTimerForExitBtn);
					}
				}
			});

			adopSkipOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A confirmed skip reports skipped then closed, logs "sk", and never reaches
					// the end card.
					mRewardAdopListener.onSkippedAd();
					mRewardAdopListener.onCloseAd();

					RewardedVideoAdop.requestAtomVideoLog("sk");
					finish();
				}
			});

			// MediaController 생성 및 설정
			MediaController mediaController;
			mediaController = new MediaController(this);
			// The controller stays hidden, so there is no seek bar and the video cannot be seeked
			// past the timers.
			mediaController.setAnchorView(videoView);
			mediaController.setMediaPlayer(videoView);
			videoView.setMediaController(mediaController);

			// 동영상 시간조절바 없애기
			mediaController.setVisibility(View.GONE);

			Uri video = Uri.parse(rewardAdopEntry.getIn());
			videoView.setVideoURI(video);

			videoView.requestFocus();

			// start log
			RewardedVideoAdop.requestAtomVideoLog("st");

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// 영상종료
				}
			});

			adopExitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					// Returning true marks the error as handled, so VideoView neither shows its
					// own error dialog nor calls the completion listener.
					LogUtil.write_Log(CLIENT_NETWORK, "VideoView Exception : " + what);
					// videoPause stops the timers only while the video plays, which a failed
					// video no longer does.
					if (mCountDownTimerForDuration != null) {
						timerPause();
					}
					mRewardAdopListener.onFailedAd();
					finish();
					return true;
				}
			});

			// 프로그래스바 관련
			final ProgressDialog loading = new ProgressDialog(this);
			// The dialog cannot be cancelled by the user; only the first onPrepared dismisses it.
			loading.setCancelable(false);
			loading.setMessage(getString(R.string.reward_loading));
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.show();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					if(isFirstPlay) {
						// On first play the duration timer uses the video length, the exit button
						// appears after 10000 ms, and onOpenAd fires once.
						CountDownTimerForDuration(videoView.getDuration());   // 애드팝 첫 플레이 시작시간
						CountDownTimerForExitBtn(10000); // 10초뒤 닫기 버튼 등장
						loading.dismiss();

						mRewardAdopListener.onOpenAd();
					} else if (findViewById(R.id.skipDialog).getVisibility() != View.VISIBLE) {
						// Behind the skip dialog the timers wait for its cancel, which restarts them.
						CountDownTimerForDuration(saveTimerForDuration);   // 저장된 남은 플레이 시간
						if (adopExitBtn.getVisibility() != View.VISIBLE) {
							CountDownTimerForExitBtn(saveTimerForExitBtn); // 저장된 닫기 버튼 남은 시간
						}
					}

					int currentPosition = mediaPlayer.getCurrentPosition();
					LogUtil.write_Log(CLIENT_NETWORK, currentPosition + "  /   동영상시작!!!!");
				}
			});

			// This must be assigned before any timer ticks. Timers start only from onPrepared or
			// the skip dialog, both after onCreate.
			secondTxtView = findViewById(R.id.adopSecondsTxtView);
		} catch (Exception e)   {
			LogUtil.write_Log(CLIENT_NETWORK, "RewardAdopActivity Exception : " + e.toString());
			// Any setup failure closes the player and reports onFailedAd.
			finish();
			mRewardAdopListener.onFailedAd();
		}
	}

	protected void onPause() {
		super.onPause();

		videoPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", stopPosition);
		outState.putSerializable("adcode", rewardAdopEntry);
	}

	protected void onResume() {
		super.onResume();

		// The skip dialog keeps the video paused until it is answered.
		if (findViewById(R.id.skipDialog).getVisibility() != View.VISIBLE) {
			this.videoRestart();
		}
	}

	// 비디오 중지 메소드
	private void videoPause() {
		// This acts only while playing, so back followed by onPause does not overwrite
		// stopPosition or cancel twice.
		if (videoView != null && videoView.isPlaying()) {
			stopPosition = videoView.getCurrentPosition();
			videoView.pause();

			timerPause();
		}
	}

	// 비디오 재생 메소드
	private void videoRestart() {
		if (videoView != null) {
			// onResume also runs on first launch, when stopPosition is 0.
			videoView.seekTo(stopPosition);
			videoView.start();
		}
	}
}
