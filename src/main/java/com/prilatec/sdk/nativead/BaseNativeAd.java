/*
 * A FrameLayout that fetches a list of ad sources from a server, tries them one at a time through
 * network-specific loaders, and falls back to host-supplied house content when none can be used.
 * The host configures it with setAdInfo, setNativeAdContainer and registerViewForInteraction, then
 * calls load or onResume. load runs AdidTask, whose result starts NativeAdViewTask; its filtered,
 * sorted list becomes adList and its first entry is passed to callAdNetwork. loadFailed and
 * loadBiddingFailed move through adList by way of the shared adinfo, adList and nFailCount fields.
 * onPause cancels both tasks and drops every network instance.
 */
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The registered child views and resource ids are handed to whichever network loader callAdNetwork
 * picks, and loadHouseAd fills the same views with house content.
 */
public class BaseNativeAd extends FrameLayout {
	private Activity mActivity;
	private TextView mTitleView;
	private TextView mBodyView;
	private ImageView mIconViewCommon;// For common
	
	private CustomNativeIconView mIconView;
	private CustomNativeImageView mMainImage;
	private Button mAdCallToAction;
	private ViewGroup mAdChoicesContainer;
	private Application mApplication;
	private View mInnerLayout;
	private CustomNativeAdLayout mLayout;
	private int rLayout;
	private int mTitleID;
	private int mTextID;
	private int mIconID;
	private int mContentImageID;
	private int mActionID;
	private int mChoiceContainerID;
	private int mPrivacyIconID;

	private int iHouseIconImage;
	private int iHouseMainImage;
	private String sHouseTitleText;
	private String sHouseBodyText;
	private String sHouseButtonText;

	/**
	 * Facebook and MoPub instances are reused across calls until onPause, while callAdNetwork
	 * replaces the AdMob and AdManager instances on every request.
	 */
	private NativeFacebook AdNetworkFacebook = null;//For common
	private NativeGoogleAdmob AdNetworkAdMob = null;//For common
	
	private NativeGoogleAdManager AdNetworkAdManager=null;
	public ARPMLabel mArpmLabel;
	protected AdEntry adinfo;
	private DeviceInfo info;
	protected List<AdEntry> adList;
	protected ARPMEntry labelInfo;
	private NativeMoPub AdMoPub =null;
	protected AdOption adOpt = new AdOption();
	/**
	 * Index of the adList entry being tried. It is reset to 0 on a new response, on success, and
	 * once the list is used up.
	 */
	private int nFailCount=0;
	private NativeListener mNativeListener = null;
	/**
	 * Taken from the AdEntry built in setAdInfo. An empty value keeps every supported entry;
	 * otherwise only the entry whose order equals its integer value is kept.
	 */
	protected String directNo;

	/**
	 * Unlike the Activity constructors, this one leaves mActivity and mApplication unset, so
	 * getCurrentActivity returns null.
	 */
	@Deprecated
	public BaseNativeAd(Context context) {
		super(context);
		initUI();
	}
	@Deprecated
	public BaseNativeAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		mApplication = (Application) context.getApplicationContext();
		initUI();
	}
	public BaseNativeAd(Activity context) {
		super(context);
		this.mActivity = context;
		mApplication = mActivity.getApplication();
		initUI();
	}
	public BaseNativeAd(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = context;
		mApplication = mActivity.getApplication();
		initUI();
	}

	/**
	 * Any exception here is logged and swallowed, so the view is still built even when the device
	 * info or label task setup fails.
	 */
	protected void initUI() {
		try{
			info = new DeviceInfo(getContext());
			info.getDeviceInfo();
			new ARPMLabel.AdidTask(this).execute();
			this.removeAllViews();
		}catch (Exception e){
			LogUtil.write_Log("","Bidmad BaseNativeAd initUI error : "+e.toString());
		}
	}
	
	/**
	 * setAdInfo must have run first, because AdidTask.onPostExecute writes the ADID into adinfo
	 * and builds the request URL from it.
	 */
	public void load(){
		mAdidTask = new AdidTask(this);
		mAdidTask.execute();
	}

	AdidTask mAdidTask;
	NativeAdViewTask mNativeAdViewTask;

	private class AdidTask extends AsyncTask<Void, Void, String> {
		private final Object owner;

		public AdidTask(Object owner) {
			this.owner = owner;
		}

		@Override
		protected String doInBackground(Void... params) {
			// A failed ADID lookup is only logged, and the request then goes out with an empty
			// ADID.
			String _adid="";
			try{
				_adid=Common.getADID(getContext());
			}catch (Exception e){
				LogUtil.write_Log("","ARPMLabel Adid Check Fail : "+e.getMessage());
			}
			return _adid;
		}
		

		@Override
		protected void onPostExecute(String adid) {
			// Runs on the UI thread. It stores the ADID on adinfo so that NativeAdViewTask copies
			// it into every entry it builds.
			adinfo.setAdid(adid);
			mNativeAdViewTask = new NativeAdViewTask(ConnectionUtil.makeUrl(adinfo,info.getCountry().toUpperCase()),getContext(),adinfo);
			mNativeAdViewTask.execute();
		}
	}

	/**
	 * Fetches and parses the ad list off the UI thread. Every failure path calls cancel with
	 * isHouseAd set, so AsyncTask calls onCancelled instead of onPostExecute.
	 */
	private class NativeAdViewTask extends AsyncTask<Void, Void, List<AdEntry>> {

		private String _url;
		private Context mContext;
		private boolean isHouseAd = false;

		private String _zoneid = "";
		private String _realzoneid = "";
		private String _adid = "";

		static final String ADCODE = "adcode";
		static final String PUBID = "pubid";
		static final String PASSBACK = "passback";
		static final String ADTYPE = "adtype";
		static final String ADVIDX = "advidx";
		static final String AREAIDX = "areaidx";
		static final String ADWEIGHT = "adweight";
		static final String ORDER = "order";
		static final String WIDTH = "width";
		static final String HEIGHT = "height";
		static final String PRICE = "adv_price";

		/**
		 * The zone id and ADID are copied from the entry now, so later changes to adinfo do not
		 * affect the entries this response builds.
		 */
		public NativeAdViewTask(String url, Context context,AdEntry _entry) {
			_url = url;
			mContext = context;
			_zoneid = _entry.getZoneid();	
			_adid = _entry.getAdid();	
		}

		@Override
		protected List<AdEntry> doInBackground(Void... params) {
			List<AdEntry> data = new ArrayList<AdEntry>();
			try {
				JSONObject _main = ConnectionUtil.getJSONFromUrl(_url);
				LogUtil.write_Log("","AD_URL : "+_url);
				String command = null;
				// cancel does not stop doInBackground. With a null response the next line throws,
				// and the catch block cancels again.
				if (_main == null) {
					isHouseAd = true;
					cancel(isHouseAd);
				}
				command = _main.getString("command");
				// Processing continues after a non-ok command, but because the task is cancelled
				// its result is never delivered.
				if (!command.equals("ok")) {
					isHouseAd = true;
					cancel(isHouseAd);
				}
				mArpmLabel = new ARPMLabel();
				labelInfo = mArpmLabel.labelInfoParsing(_main);

				JSONObject _ads = _main.getJSONObject("ads");

				// One UUID is shared by every entry built from this response.
				String _zone_uuid = UUID.randomUUID().toString();

				// The first pass finds the area index of the entry whose order is 1. If several
				// match, the last one iterated wins; if none match, _realzoneid stays empty for
				// every entry.
				Iterator<String> _order_itr = _ads.keys();
				while (_order_itr.hasNext()) {
					JSONObject _ad = _ads.getJSONObject(_order_itr.next());
					if (_ad.has(AREAIDX) && _ad.has(ORDER) && _ad.getInt(ORDER) == 1) {
						_realzoneid = _ad.getString(AREAIDX);
					}
				}

				Iterator<String> _ad_itr = _ads.keys();
				while (_ad_itr.hasNext()) {
					JSONObject _ad = _ads.getJSONObject(_ad_itr.next());

					/* AdEntry */
					String _ad_code = (_ad.has(ADCODE) ? _ad
							.getString(ADCODE) : "");
					String _pub_id = (_ad.has(PUBID) ? _ad
							.getString(PUBID) : "");
					String _passback = (_ad.has(PASSBACK) ? _ad
							.getString(PASSBACK) : "");
					String _ad_type = (_ad.has(ADTYPE) ? _ad
							.getString(ADTYPE) : "");
					String _adv_idx = (_ad.has(ADVIDX) ? _ad
							.getString(ADVIDX) : "");
					String _area_idx = (_ad.has(AREAIDX) ? _ad
							.getString(AREAIDX) : "");
					String _ad_weight = (_ad.has(ADWEIGHT) ? _ad
							.getString(ADWEIGHT) : "");
					Integer _order = (_ad.has(ORDER) ? _ad.getInt(ORDER)
							: 0);
					String _width = (_ad.has(WIDTH) ? _ad.getString(WIDTH)
							: "");
					String _height = (_ad.has(HEIGHT) ? _ad
							.getString(HEIGHT) : "");
					String _price = (_ad.has(PRICE) ? _ad
							.getString(PRICE) : "");

					AdEntry data_entry = new AdEntry("");
					data_entry.setAdid(_adid);
					data_entry.setZoneid(_zoneid);
					data_entry.setUuid(_zone_uuid);
					data_entry.setWidth(_width);
					data_entry.setHeight(_height);
					data_entry.setAdcode(_ad_code);
					data_entry.setPubid(_pub_id);
					data_entry.setAdtype(_ad_type);
					data_entry.setAdvidx(_adv_idx);
					data_entry.setAreaidx(_area_idx);
					data_entry.setOrder(_order);
					data_entry.setPrice(_price);
					data_entry.setRealzoneid(_realzoneid);
					int ad_type=-1;
					// Only these four type strings are recognised, using the same mapping as
					// callAdNetwork. An entry of any other type is never added to the list.
					switch (_ad_type){
						case "9868ea6b-5afd-11e7-8214-02c31b446301":
							ad_type=0;
							break;
						case "ce56da00-1a18-11e9-9ed2-02c31b446301":
							ad_type=1;
							break;
						case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
							ad_type=2;
							break;
						case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
							ad_type=3;
							break;
					}
					switch (ad_type) {
						case 0: // AdFacebook
						case 1: // AdMob
						case 2: // AdManager
						case 3: // MoPub
							// Example: with directNo "2", only a supported entry whose order is 2
							// is kept. If no entry matches, data is empty and the house fallback
							// below is used.
							if(ConsentUtil.checkSupport(mContext,_ad_type)&&(directNo.equals("")||(data_entry.getOrder()==Integer.parseInt(directNo)))) {
								data.add(data_entry);
							}
							break;
					}
				}

				// An empty list is treated like a failed response, so onCancelled decides between
				// the house ad and onFailedAd.
				if (data.size() < 1) {
					LogUtil.write_Log("","adList null");
					isHouseAd = true;
					cancel(isHouseAd);
				}

			} catch (Exception e) {
				isHouseAd = true;
				cancel(isHouseAd);
			}
			
			// The sort runs on every path, including cancelled ones; the list order decides which
			// network loadFailed tries next.
			Collections.sort(data, new AdEntry.CompareOrderAsc());
			for(AdEntry datalog : data){
				LogUtil.write_Log("", "BaseAdView log : "+datalog.toString());
			}
			return data;
		}
		@Override
		protected void onCancelled() {
			// isHouseAd is false when the cancel came from onPause, so a paused view reports
			// nothing to the listener.
			if(isHouseAd) {
				try {
					LogUtil.write_Log("","Fail Load AD");
					// A nonzero house main image resource is what marks house content as
					// configured. Without it the listener gets onFailedAd.
					if (iHouseMainImage != 0) {
						LogUtil.write_Log("","Fail Load AD loadHouseAd");
						loadHouseAd();
						LogUtil.write_Log("","Fail Load AD loadHouseAd Success");
						if(BaseNativeAd.this.mNativeListener!=null) {
							BaseNativeAd.this.mNativeListener.onSuccessAd();
							BaseNativeAd.this.mNativeListener.onSuccessHouseAd();
						}
					} else {
						if(BaseNativeAd.this.mNativeListener!=null) {
							BaseNativeAd.this.mNativeListener.onFailedAd();
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}

		}
		
		/**
		 * Runs only when the task was not cancelled, so data should hold at least one entry here.
		 */
		@Override
		protected void onPostExecute(List<AdEntry> data) {
			super.onPostExecute(data);
			try {
				adList = data;
				// nFailCount is the waterfall index into adList. A new response starts at its first
				// entry, whatever index an unfinished earlier waterfall had reached.
				nFailCount = 0;
				adinfo = adList.get(nFailCount);
				BaseNativeAd.this.removeAllViews();
				// Stale views from any earlier ad are removed before the new network fills the
				// container.
				callAdNetwork(adinfo.getAdtype());

			} catch (Exception e) {
				LogUtil.write_Log("","AsyncTask onPostExecute Error");
				e.printStackTrace();
				isHouseAd = true;
				// Any error while starting the first network is handled like a failed fetch, by
				// calling onCancelled directly.
				onCancelled();
			}
		}

	} 

	private void callAdNetwork(String type){
		callAdNetwork(type,null);
	}
	/**
	 * The request log is sent before the type is resolved, so even an unrecognised type is logged
	 * as a request. The Double argument is not used.
	 */
	private void callAdNetwork(String type, Double d) {
		ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_REQ.getName(),adinfo);
		int ad_type=-1;
		switch (type){
			case "9868ea6b-5afd-11e7-8214-02c31b446301":
				ad_type=0;
				break;
			case "ce56da00-1a18-11e9-9ed2-02c31b446301":
				ad_type=1;
				break;
			case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
				ad_type=2;
				break;
			case "3419a3a1-4bc1-11ea-a87c-02c31b446301":
				ad_type=3;
				break;
		}
		switch (ad_type) {
		case 0: // AdFacebook
			if (AdNetworkFacebook == null) {
				AdNetworkFacebook = new NativeFacebook();
			}
			AdNetworkFacebook.loadNativeAd(this, adinfo, 
					getNativeAdContainer(),
					getIconImage(), 
					getTitleText(), 
					getBodyText(), 
					getMainImage(), 
					getAdChoicesContainer(), 
					getAdCallToAction(),
					labelInfo
					);
			break;
		case 1: // AdMob
			// Resetting to null makes the check below always true, so AdMob gets a fresh loader
			// for each request.
			AdNetworkAdMob=null;
			if (AdNetworkAdMob == null) {
				AdNetworkAdMob = new NativeGoogleAdmob();
			}
			// Only the AdMob loader receives adOpt, so setMute and setChildDirected affect only
			// this path.
			AdNetworkAdMob.loadNativeAd(this, adinfo, getNativeAdContainer(),
					getIconImage(), getTitleText(), getBodyText(),
					getMainImage(), getAdChoicesContainer(),
					getAdCallToAction(),
					labelInfo,
					adOpt
					);
			break;
		case 2: // AdManager
			AdNetworkAdManager=null;
			if (AdNetworkAdManager == null) {
				AdNetworkAdManager = new NativeGoogleAdManager();
			}
			AdNetworkAdManager.loadNativeAd(this, adinfo, getNativeAdContainer(),
					getIconImage(), getTitleText(), getBodyText(),
					getMainImage(), getAdChoicesContainer(),
					getAdCallToAction(),
					labelInfo
					);
			break;
		case 3: // MoPub
			if (AdMoPub == null) {
				AdMoPub = new NativeMoPub();
			}
			// MoPub takes the layout resource and the stored view ids instead of the view objects.
			AdMoPub.loadNativeAd(this, getNativeAdContainer(), adinfo,getRLayout(),getmContentImageID(), getmIconID(), getmTitleID(), getmTextID(), getmActionID(), labelInfo);
			break;
		default:
			nFailCount++;
			break;
		}
	}
	/**
	 * Resetting the index here means a later failure report starts the search again from the first
	 * entry.
	 */
	protected void loadSuccess() {
		nFailCount = 0;
		ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_LOAD.getName(),adinfo);
		if(mNativeListener!=null)mNativeListener.onSuccessAd();

	}

	/**
	 * Walks the list in order. Example with three entries: a failure at index 0 moves to 1, then
	 * to 2, and a third failure gives 3 >= 3, so a no-show log is sent and the house ad or
	 * onFailedAd follows.
	 */
	protected void loadFailed(String err) {
		nFailCount++;
		this.removeAllViews();
		ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),err,adinfo);
		// Checked before reading adList, so the index never goes past the last entry.
		if (nFailCount >= adList.size()) {
			ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_NOSHOW.getName(),adinfo);
			if (iHouseMainImage != 0) { // Set-up HouseAd
				loadHouseAd();
				// The house log is sent only when a listener is set, while the house ad itself is
				// shown either way.
				if(mNativeListener!=null) {
					ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_HOUSE.getName(),adinfo);
					mNativeListener.onSuccessAd();
					mNativeListener.onSuccessHouseAd();
				}
			} else {
				if(mNativeListener!=null)mNativeListener.onFailedAd();
			}
			// Reset so the next response or reload starts from the first entry again.
			nFailCount = 0;
		} else {
			adinfo = adList.get(nFailCount);
			callAdNetwork(adinfo.getAdtype());
		}
	}

	protected void loadClose() {
	}

	/**
	 * Like loadFailed, this advances the index past the failed entry and then requests the next
	 * one, but it sends no error log.
	 */
	protected void loadBiddingFailed(String err) {
		nFailCount++;
		this.removeAllViews();
		if (nFailCount >= adList.size()) {
			if (iHouseMainImage != 0) { // Set-up HouseAd
				loadHouseAd();
				if(mNativeListener!=null) {
					mNativeListener.onSuccessAd();
					mNativeListener.onSuccessHouseAd();
				}
			} else {
				if(mNativeListener!=null)mNativeListener.onFailedAd();
			}
			nFailCount = 0;
		} else {
			adinfo = adList.get(nFailCount);
			callAdNetwork(adinfo.getAdtype());
		}
	}
	/**
	 * The inflated layout is shown in the container's house layout. Each view is filled only if it
	 * was registered. Title and body are changed only when house text was set.
	 */
	public void loadHouseAd(){
		LogUtil.write_Log("","loadHouseAd : "+getHouseTitleText());
		// The inner layout comes from setNativeAdContainer, and the views filled below are the
		// ones found in it by registerViewForInteraction.
		if (getNativeAdContainer() != null) {
			getNativeAdContainer().init("HOUSE");
			getNativeAdContainer().getDefaultLayout().addView(getNativeAdInnerContainer());
		}
		if ((getTitleText() != null) && (getHouseTitleText() != null)) {
			getTitleText().setText(getHouseTitleText());
		}
		if ((getBodyText() != null) && (getHouseBodyText() != null)) {
			getBodyText().setText(getHouseBodyText());
		}
		if (getIconImage() != null) {
			getIconImage().init("HOUSE");
			getIconImage().getIconView().setImageResource(getHouseIconImage());
		}
		if (getMainImage() != null) {
			getMainImage().init("HOUSE");
			getMainImage().getImageView().setImageResource(getHouseMainImage());
		}
		LogUtil.write_Log("","getAdCallToAction() : "+ getAdCallToAction());
		// The call-to-action is made visible whenever the button was registered, even if no house
		// button text was set.
		if(getAdCallToAction() != null) {
			getAdCallToAction().setText(getHouseAdCallToActionText());
			getAdCallToAction().setVisibility(View.VISIBLE);
		}
	}
	protected void onClicked(String tag) {
		LogUtil.write_Log("","onClicked(String"+tag+" )");
		ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_CLICK.getName(),adinfo);
		if(mNativeListener!=null) {
			mNativeListener.onClickedAd();
			LogUtil.write_Log(tag,tag+" - onClicked() : ");
		}
	}
	/**
	 * Loads only when no fetch task exists or the last one was cancelled. After onPause both task
	 * fields are null, so resuming always reloads; a fetch that ran to completion does not trigger
	 * another load.
	 */
	public void onResume(){
		if(getContext() != null) {
			if (mNativeAdViewTask == null) {
				load();
			} else {
				if(mNativeAdViewTask.isCancelled()){
					load();
				}
			}
		}
	}

	/**
	 * Destroys every network instance and cancels the pending ADID lookup and fetch. The fetch is
	 * cancelled with isHouseAd false, so no listener callback follows.
	 */
	public void onPause(){
		if(getContext() != null) {
			if (mAdidTask != null) {
				mAdidTask.cancel(true);
				mAdidTask = null;
			}
			if (AdNetworkFacebook != null) {
				AdNetworkFacebook.nativeOnDestroy();
				AdNetworkFacebook=null;
			}
			if (mNativeAdViewTask != null) {
				mNativeAdViewTask.cancel(true);
				mNativeAdViewTask=null;
			}
			if (AdNetworkAdMob != null) {
				AdNetworkAdMob.nativeOnDestroy();
				AdNetworkAdMob=null;
			}
			if (AdNetworkAdManager != null) {
				AdNetworkAdManager.nativeOnDestroy();
				AdNetworkAdManager=null;
			}
			if (AdMoPub != null) {
				AdMoPub.nativeOnDestroy();
				AdMoPub=null;
			}
		}
	}

	protected Button getAdCallToAction() {
		return mAdCallToAction;
	}

	protected ViewGroup getAdChoicesContainer() {
		return mAdChoicesContainer;
	}

	protected TextView getBodyText() {
		return mBodyView;
	}

	public Activity getCurrentActivity(){
			return mActivity;
		}

	public String getHouseAdCallToActionText(){
		return sHouseButtonText;
	}

	public String getHouseBodyText(){
		return sHouseBodyText;
	}

	public int getHouseIconImage(){
		return iHouseIconImage;
	}

	public int getHouseMainImage(){
		return iHouseMainImage;
	}

	public String getHouseTitleText(){
		return sHouseTitleText;
	}

	protected CustomNativeIconView getIconImage() {
		return mIconView;
	}

	protected CustomNativeAdLayout getNativeAdContainer() {
		return mLayout;
	}

	protected View getNativeAdInnerContainer() {
		return mInnerLayout;
	}

	protected TextView getTitleText() {
		return mTitleView;
	}

	/**
	 * setNativeAdContainer must be called first, because every view is looked up inside the layout
	 * it inflated. berMainImageID is used only for lookup, berContentImageID and berPrivacyIconID
	 * are only stored, and berIconID is used both ways.
	 */
	public void registerViewForInteraction(int berContentImageID,int berMainImageID,int berIconID,int berIconImageID,int berTextID,int berTitleID,int berActionID,int berChoiceContainerID,int berPrivacyIconID){

		View innerLayout = mInnerLayout;
		CustomNativeImageView mainimage = innerLayout.findViewById(berMainImageID);
		ImageView commonicon = innerLayout.findViewById(berIconID);//For common
		final CustomNativeIconView icon = innerLayout.findViewById(berIconImageID);
		TextView body = innerLayout.findViewById(berTextID);
		TextView title = innerLayout.findViewById(berTitleID);
		Button actionButton = innerLayout.findViewById(berActionID);
		ViewGroup adChoices = innerLayout.findViewById(berChoiceContainerID);

		this.setMainImage(mainimage);
		this.setBodyText(body);
		this.setTitleText(title);
		this.setCommonIconImage(commonicon);//For common
		this.setIconImage(icon);
		this.setAdCallToAction(actionButton);
		this.setAdChoicesContainer(adChoices);

		this.setContentImageID(berContentImageID);
		this.setTitleID(berTitleID);
		this.setTextID(berTextID);
		this.setIconID(berIconID);
		this.setActionID(berActionID);
		this.setAdChoicesContainerID(berChoiceContainerID);
		this.setPrivacyIconID(berPrivacyIconID);
		
	}

	protected void setAdCallToAction(Button adCallToAction) {
		mAdCallToAction = adCallToAction;
	}

	protected void setAdChoicesContainer(ViewGroup adChoicesContainer) {
		mAdChoicesContainer = adChoicesContainer;
	}

	/**
	 * Should run before load, since it supplies the adinfo and directNo that the tasks read.
	 */
	public void setAdInfo(String adinfoStr){
		adinfo = new AdEntry(adinfoStr);
		directNo=adinfo.getDirectNo();
	}

	protected void setBodyText(TextView text) {
		mBodyView = text;
	}

	public void setChildDirected(boolean b){
		adOpt.setChildDirected(b);
	}

	public void setHouseAdCallToActionText(String text){
		sHouseButtonText = text;
	}

	public void setHouseBodyText(String text){
		sHouseBodyText = text;
	}

	public void setHouseIconImage(int res){
		iHouseIconImage = res;
	}

	public void setHouseMainImage(int res){
		iHouseMainImage = res;
	}

	public void setHouseTitleText(String text){
		sHouseTitleText = text;
	}

	protected void setIconImage(CustomNativeIconView view) {
		mIconView = view;
	}
	public void setMute(boolean b){
		adOpt.setMute(b);
	}

	/**
	 * The layout is inflated without a parent; loadHouseAd later attaches it to the container's
	 * default layout.
	 */
	public void setNativeAdContainer(CustomNativeAdLayout layout,int rLayout) {
		mLayout = layout;
		this.rLayout = rLayout;
		mInnerLayout = LayoutInflater.from(getContext()).inflate(rLayout, null);
	}

	public void setNativeAdListener(NativeListener nativeListener) {
		mNativeListener = nativeListener;
	}

	protected void setTitleText(TextView text) {
		mTitleView = text;
	}

	private ImageView getCommonIconImage(){// For common
		return mIconViewCommon;
	}
		/**
		 * Returns the view registered under berMainImageID, which the Facebook, AdMob, AdManager
		 * and house paths fill.
		 */
		private CustomNativeImageView getMainImage() {
		return mMainImage;
	}

	private void setCommonIconImage(ImageView view) {// For common
		mIconViewCommon = view;
	}
	private void setMainImage(CustomNativeImageView view) {
		mMainImage = view;
	}

	/**
	 * Passed only to the MoPub loader.
	 */
	private int getRLayout(){
		return rLayout;
	}

	private void setActionID(int ID) {
		mActionID = ID;
	}

	private void setAdChoicesContainerID(int ID) {
		mChoiceContainerID = ID;
	}

	private void setContentImageID(int ID) {
		mContentImageID = ID;
	}

	private void setIconID(int ID) {
		mIconID = ID;
	}

	private void setPrivacyIconID(int ID) { this.mPrivacyIconID = ID; }

	private void setTextID(int ID) {
		mTextID = ID;
	}

	private void setTitleID(int ID) {
		mTitleID = ID;
	}

	/**
	 * These stored ids are read only when building the MoPub request.
	 */
	private int getmActionID() {
		return mActionID;
	}

	private int getmChoiceContainerID() {
		return mChoiceContainerID;
	}

	private int getmContentImageID() {
		return mContentImageID;
	}

	private int getmIconID() {
		return mIconID;
	}

	private int getmPrivacyIconID() { return mPrivacyIconID; }

	private int getmTextID() {
		return mTextID;
	}

	private int getmTitleID() {
		return mTitleID;
	}

}
