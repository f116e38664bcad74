/*
 * Shows the end card after a rewarded video. It reads the serialized entry from the "adcode"
 * extra, then either renders the entry's HTML template in a JavaScript-enabled WebView or
 * downloads its main image on a worker thread and shows it as a clickable banner. onCreate waits
 * for that thread with join, so the bitmap field is filled before it is checked, and a missing
 * image closes the card at once. Every close path goes through onBackPressed, which finishes the
 * activity and fires the listener's complete and close callbacks, so a listener must be set before
 * the card opens.
 */
package com.prilatec.sdk.reward.atom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * The entry, listener and context are static and shared by every instance; each onCreate
 * overwrites mContext, and the WebView client uses it to launch landing pages.
 */
public class RewardAdopCard extends Activity {
	// 로그 네트워크 키
	private static final String CLIENT_NETWORK = "143e7311-4538-11e9-9e1d-02c31b446301";
	// 클릭 경로 포맷
	private static final String ATOM_VIDEO_CLICK_URL = "https://dsp.adnetwork.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s";
	// 엔트리
	private static RewardAdopEntry rewardAdopEntry;
	// 리워드 리스너
	private static RewardAdopListener mRewardAdopListener;
	// 전역 커텍스트
	public static Context mContext;
	// 메인배너
	private Bitmap mainImgBitmap = null;
	// 종료 버튼
	private ImageView adopCardExitBtn;
	// 메인 이미지
	private ImageView adopCardMainImage;
	// 로고 이미지
	private ImageView adopCardLogoImage;
	// 웹뷰
	private WebView webView;

	// 타입 변수
	public static final String END_CARD_IMAGE = "img";
	/**
	 * Values of getEty(): "tem" selects the WebView template, "img" or an empty value selects the
	 * image banner, and any other value hides both views.
	 */
	public static final String END_CARD_HTML = "tem";

	// 엔트리로 클릭경로 생성후 리턴
	private static String parseClickUrl(RewardAdopEntry entry) {
		// Stays null if encoding fails, and String.format then writes the text "null" into the
		// last parameter.
		String encodedClickUrl = null;

		try {
			// Escapes the click destination so its own '?', '=' and '&' do not split the outer
			// query; for example "a?b=1" becomes "a%3Fb%3D1".
			encodedClickUrl = URLEncoder.encode(entry.getClk(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.write_Log(CLIENT_NETWORK, "ADOP Atom Reward parseClickUrl : " + e.toString());
		}

		// The fourteen arguments fill the format's fourteen %s slots in order, so adding a
		// parameter means changing the format and this list together.
		return String.format(ATOM_VIDEO_CLICK_URL, entry.getUi(), entry.getGi(), entry.getCi(), entry.getCmi(), entry.getTi(), entry.getIi(),
				entry.getIgi(), entry.getArea_idx(), entry.getTp(), entry.getTar_price_agency(), entry.getTar_price_fee(), entry.getTar_price_adop(),
				entry.getTr(), encodedClickUrl);
	}

	// 리워드 리스너
	public static void setRewardAdopListener(RewardAdopListener m_listener) {
		// Static, so it outlives the activity; each callback site calls it directly, so it must be
		// set before the card shows.
		mRewardAdopListener = m_listener;
	}

	@Override
	public void onBackPressed() {
		// Also reached from onCreate when no image can be shown, so the listener hears complete
		// and close in that case as well.
		RewardAdopCard.this.finish();
		mRewardAdopListener.onCompleteAd();
		mRewardAdopListener.onCloseAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.adop_card);

		// 전역 컨택스트 세팅
		mContext = this;

		LogUtil.write_Log(CLIENT_NETWORK, "Reward End Card loaded.");

		// Read only from the intent, not from savedInstanceState, and stored in a static field
		// that later click handlers read.
		rewardAdopEntry = (RewardAdopEntry) getIntent().getSerializableExtra("adcode");

		// Locks the screen to the orientation current at creation, while still letting the sensor
		// flip it within that axis.
		int orientation = getResources().getConfiguration().orientation; //현재 화면의 방향 얻어옴
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //가로보기
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 화면 가로 스페이스 센서
		} else { //세로보기
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); //화면 세로 스페이스 센서 고정
		}

		LogUtil.write_Log(CLIENT_NETWORK, " rewardAdopEntry.getEty(): " + rewardAdopEntry.getEty());
		LogUtil.write_Log(CLIENT_NETWORK, " rewardAdopEntry.getEt(): " + rewardAdopEntry.getEt());
		LogUtil.write_Log(CLIENT_NETWORK, " rewardAdopEntry.getRe(): " + rewardAdopEntry.getRe());

		String htmlTemplate = rewardAdopEntry.getEt();

		webView = findViewById(R.id.webView);

		// 템플릿 체크
		if (END_CARD_HTML.equals(rewardAdopEntry.getEty())) {
			// Lets the template's scripts run; the null base URL means relative links in the
			// template resolve against no origin.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadDataWithBaseURL(null, htmlTemplate, "text/html", "UTF-8", null);

			// Both overloads send the link to an external ACTION_VIEW activity and return true, so
			// the WebView itself never navigates away from the template; the WebResourceRequest
			// form is used on newer platforms and the String form on older ones.
			webView.setWebViewClient(new WebViewClient() {
				@TargetApi(Build.VERSION_CODES.N)
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
					mContext.startActivity(intent);
					LogUtil.write_Log(CLIENT_NETWORK, "landing getUrl = " + request.getUrl());
					return true;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
					LogUtil.write_Log(CLIENT_NETWORK, "landing Url = " + url);
					return true;
				}
			});

			webView.bringToFront();
			webView.setVisibility(View.VISIBLE);
			LogUtil.write_Log(CLIENT_NETWORK, "webView.setVisibility(View.VISIBLE);");
		} else {
			//webView 숨기기
			webView.setVisibility(View.GONE);
		}

		adopCardExitBtn = findViewById(R.id.adopCardExitBtn);
		adopCardExitBtn.bringToFront();

		adopCardExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});


		adopCardMainImage = findViewById(R.id.adopCardMainImage);

		LogUtil.write_Log(CLIENT_NETWORK, "TextUtils.isEmpty(rewardAdopEntry.getEty()) : " + TextUtils.isEmpty(rewardAdopEntry.getEty()));

		if(TextUtils.isEmpty(rewardAdopEntry.getEty()) || END_CARD_IMAGE.equals(rewardAdopEntry.getEty())) {
			Thread mainImageThread = new Thread() {
				public void run() {
					try {
						// The scheme test below uses contains, so a URL holding neither "https"
						// nor "http" runs no branch and leaves the bitmap null.
						URL mainImgUrl = new URL(rewardAdopEntry.getRe());

						/**
						 * 배너 이미지 처리
						 */
						if (rewardAdopEntry.getRe().contains("https")) { // https 처리
							HttpsURLConnection conn = null;
							InputStream is = null;

							try {
								conn = (HttpsURLConnection) mainImgUrl.openConnection();
								// Connect and read timeouts of 5000 ms each.
								conn.setConnectTimeout(5000);
								conn.setReadTimeout(5000);
								conn.setDoInput(true);
								conn.connect();

								is = conn.getInputStream();
								// decodeStream yields null for data it cannot decode, which later
								// closes the card.
								mainImgBitmap = BitmapFactory.decodeStream(is);
							} catch (IOException e) {
								LogUtil.write_Log(CLIENT_NETWORK, "RewardAdopCard mainImage(https) IOException : " + e.toString());
							} finally {
								if (is != null) {
									// A close failure throws IOException here, outside the inner
									// catch, and the outer catch (Exception) handles it.
									is.close();
								}
								if (conn != null) {
									conn.disconnect();
								}
							}

						} else if (rewardAdopEntry.getRe().contains("http")) { // http 처리
							HttpURLConnection conn = null;
							InputStream is = null;

							try {
								conn = (HttpURLConnection) mainImgUrl.openConnection();
								conn.setConnectTimeout(5000);
								conn.setReadTimeout(5000);
								conn.setDoInput(true);
								conn.connect();

								is = conn.getInputStream();
								mainImgBitmap = BitmapFactory.decodeStream(is);
							} catch (IOException e) {
								LogUtil.write_Log(CLIENT_NETWORK, "RewardAdopCard mainImage(http) IOException : " + e.toString());
							} finally {
								if (is != null) {
									is.close();
								}
								if (conn != null) {
									conn.disconnect();
								}
							}
						}

					} catch (MalformedURLException e) {
						LogUtil.write_Log(CLIENT_NETWORK, "RewardAdopCard mainImage MalformedURLException : " + e.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			mainImageThread.start();

			/**
			 * 메인이미지 바인딩
			 */
			try {
				// Waits for the worker to end so mainImgBitmap is read only after the download has
				// finished writing it.
				mainImageThread.join();

				// Null means the download or decode failed, or no branch ran; the card then closes
				// and reports completion.
				if (mainImgBitmap == null) {
					onBackPressed();
				} else {
					adopCardMainImage.setImageBitmap(mainImgBitmap);
				}
			} catch (InterruptedException e) {
				LogUtil.write_Log(CLIENT_NETWORK, "RewardAdopCard mainImage InterruptedException : " + e.toString());
				onBackPressed();
			} catch (Exception e) {
				LogUtil.write_Log(CLIENT_NETWORK, "RewardAdopCard mainImage Exception : " + e.toString());
				onBackPressed();
			}

			/**
			 * 메인이미지 리스너
			 */
			adopCardMainImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tracking URL is built from the entry at click time, after which the
					// listener is told of the click.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseClickUrl(rewardAdopEntry)));
					startActivity(intent);
					mRewardAdopListener.onClickAd();
				}
			});


			adopCardLogoImage = findViewById(R.id.adopCardLogoImage);
			adopCardLogoImage.bringToFront();

			adopCardLogoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.adnetwork.example"));
					startActivity(intent);
				}
			});

			adopCardLogoImage.setVisibility(View.VISIBLE);
			LogUtil.write_Log(CLIENT_NETWORK, "adopCardLogoImage.setVisibility(View.VISIBLE); ");
		} else {
			// Reached only for an unrecognised getEty() value, or for "tem", where the WebView
			// shows instead of the image.
			adopCardMainImage.setVisibility(View.GONE);
			LogUtil.write_Log(CLIENT_NETWORK, " adopCardMainImage.setVisibility(View.GONE) ");
		}

	}
}
