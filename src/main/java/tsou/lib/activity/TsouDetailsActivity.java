/*
 * Shows the detail of one item named by intent extras. It picks a layout from the item's type,
 * loads the item's JSON in a background task, and fills the title, rating, image, price, time and
 * status, address and phone views, plus either a web page or a plain-text body. The bottom bar
 * handles share, collect, comment, buy and cart, dialing and map directions; share, collect, buy,
 * cart and posting a comment open the login screen first when no user is logged in. A comment bar
 * takes turns with a cover bar, and mHideFlag and the static GONE_VISIBLE track whether the emoji
 * grid or the keyboard is up. Keyboard-hide callbacks and the back key use those flags to bring
 * the cover bar back.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.lang.reflect.Type;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.bean.ContentBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;
import tsou.widget.KeyboardLayout;
import tsou.widget.XImageView;

/**
 * 详细页面
 */
@SuppressLint("DefaultLocale")
public class TsouDetailsActivity extends TsouProtocolActivity implements View.OnClickListener {

	private ImageView mWriteIView;
	private RatingBar mRatingBar;
	private TextView mTitleView, mTelePhoneView, mAddressView, mPrice1View, mPrice2View, mStatusView, mContentTitleView;
	private TextView mRegTimeView, mContentView, mTimeView;
	private ImageView mContentArraw;
	private XImageView mContentImage;
	private LinearLayout mCommentLayout;
	private EditText mCommentsEditText;
	private GridView mExpressionGv;
	private Button mExpressionBtn,mSendView;
	private LinearLayout mCoverLayout;
	private InputMethodManager mInputMethodManager;
	private KeyboardLayout mKeyboardLayout;
	/**
	 * Static, so every instance of this activity shares it. It is set to 1 when the keyboard is
	 * expected (comment bar opened, or grid hidden) and to 0 when the emoji grid replaces the
	 * keyboard. Only the value 1 lets a keyboard-hide callback restore the cover bar.
	 */
	private static int GONE_VISIBLE = 0;
	/**
	 * True while the emoji grid is up or after the edit field is tapped; showOrHideIMM flips it,
	 * and the back key checks it to close the comment bar instead of leaving.
	 */
	private boolean mHideFlag = false;
	/**
	 * Filled from intent extras by initData; all but the two coordinates become empty strings when
	 * absent, while the coordinates fall back to the passed bean's values.
	 */
	private String mID, mType, mTypeID, mArticleName, mPageUrl, mMaplat, mMaplng;
	/**
	 * mData is null until the first successful load, so handlers that read it rely on the load
	 * having finished; mOrignalData is the bean passed in and only supplies fallback coordinates.
	 */
	private ContentBean mData, mOrignalData;
	private ViewSwitcher mViewSwitcher;
	/**
	 * Its coordinates replace the item's own when AppShareData.contentSign equals "baidumap".
	 */
	private CompanyInfo mCompanyInfo = CompanyInfo.getCompanyInfo();
	private Bitmap mUploadBitmap;
    private String mCommentText; // 评论内容
	/**
	 * Guards against overlapping fetches: doInBackground skips the network call while it is true,
	 * and each handled branch of onPostExecute resets it.
	 */
	private boolean isLoadData = false;
	private boolean isShowDes = true;
	private View mPriceLayout, mTimeLayout, mStatusLayout;
	private WebView mWebView;
	private UMShareUtil mUMShareUtil;
	private ProgressBar mProgressBar;
	private TextView mHelpView;
	
	/** 获取所有评论个数 */
	public final static Integer TASK_GET_ALL_REPORT_COUNT = 1;
	/** 发表评论 */
	public final static Integer TASK_SEND_REPORT = 2;
	/** 收藏 */
	public final static Integer TASK_COLLECTION = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the layout lookup, because mType and mTypeID make up the layout name.
		initData();

		// Looks up a layout specific to the type, e.g. type "news" with type id "3" looks for
		// "detail_activity_news_3"; getIdentifier returns 0 when no such layout exists, which
		// selects the generic one.
		int resID = mContext.getResources().getIdentifier(
				"detail_activity_" + mType + "_" + mTypeID, "layout",
				mContext.getPackageName());
		if (resID == 0) {
			resID = R.layout.detail_activity;
		}
		setContentView(resID);
		mUMShareUtil = new UMShareUtil(this, TsouConfig.APP_WX_ID);
		// Views must be bound before the task starts, since onPostExecute writes into them.
		intView();
		new BeanAsyncTask().execute();
	}

	private void initData() {
		Intent intent = getIntent();
		// Assumes the intent carries an extras bundle; getExtras() returning null would throw
		// here.
		mID = intent.getExtras().getString("ExtraID");
		mArticleName = intent.getExtras().getString("ExtraShareTitle");
		mPageUrl = intent.getExtras().getString("ExtraPageURL");
		mMaplat = intent.getExtras().getString("ExtraLAT");
		mMaplng = intent.getExtras().getString("ExtraLNG");
		mType = getIntent().getStringExtra("ExtraType");
		mTypeID = getIntent().getStringExtra("ExtraTypeID");
		mOrignalData = (ContentBean) getIntent().getSerializableExtra("ExtraContentBean");
		// A blank bean keeps the coordinate fallbacks below from dereferencing null.
		mOrignalData = mOrignalData == null ? new ContentBean() : mOrignalData;
		mID = mID == null ? "" : mID;
		mArticleName = mArticleName == null ? "" : mArticleName;
		mPageUrl = mPageUrl == null ? "" : mPageUrl;
		// An empty or missing coordinate extra is replaced by the passed bean's value, which may
		// itself be null; the map handler then catches the failed parse.
		mMaplat = (mMaplat == null || mMaplat.equals("")) ? mOrignalData.getMaplat() : mMaplat;
		mMaplng = (mMaplng == null || mMaplng.equals("")) ? mOrignalData.getMaplng() : mMaplng;
		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate too, so the count is fetched on first display and refreshed on every
		// return, e.g. from the comment list or the login screen.
		getAllCommentCount();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void intView() {
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mKeyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
		// The listener below restores the cover bar when the keyboard closes.
		mKeyboardLayout.setOnkbdStateListener(new onKybdsChange());

		// When the count is not shown, the right button becomes a text or icon button; when it is
		// shown, getAllCommentCount writes the number into it.
		if (TsouConfig.DETAIL_SHOW_RIGHT) {
			mMainRightView.setVisibility(View.VISIBLE);
			if (!TsouConfig.DETAIL_SHOW_COUNT) {
				if (TsouConfig.DETAIL_RIGHT_TXT) {
					mMainRightView.setBackgroundResource(R.drawable.bt_select);
					mMainRightView.setText("查看评论");
				}else{
					mMainRightView.setBackgroundResource(R.drawable.bt_comment_select);
					mMainRightView.setText("");
				}
			}
		} else {
			mMainRightView.setVisibility(View.GONE);
		}
		
		// Writes into static TsouConfig flags, so they stay off for the rest of the process; the
		// right button then acts as a home button in onClick, and the comment entry moves to
		// content_comment.
		if(TsouConfig.HAS_BACK_HOME){
			TsouConfig.DETAIL_SHOW_COUNT = false;
			TsouConfig.DETAIL_RIGHT_TXT = false;
			TsouConfig.DETAIL_SHOW_RIGHT = false;
			mMainRightView.setBackgroundResource(R.drawable.bt_comment_select);
			mMainRightView.setVisibility(View.VISIBLE);
			findViewById(R.id.content_comment).setVisibility(View.VISIBLE);
		}
		mMainRightView.setOnClickListener(this);
		
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		
		mTitleView = (TextView) findViewById(R.id.content_title);
		mRegTimeView = (TextView) findViewById(R.id.content_regtime);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		mContentImage = (XImageView) findViewById(R.id.content_img);
		mContentView = (TextView) findViewById(R.id.content_content);
		mContentTitleView = (TextView) findViewById(R.id.content_content_title);
		mContentArraw = (ImageView) findViewById(R.id.content_arraw);
		mTelePhoneView = (TextView) findViewById(R.id.content_tel);
		mAddressView = (TextView) findViewById(R.id.content_location);
		mExpressionBtn = (Button) findViewById(R.id.btn_expression);
		mSendView = (Button) findViewById(R.id.btn_send);
		
		findViewById(R.id.content_share).setOnClickListener(this);
		findViewById(R.id.content_comment).setOnClickListener(this);
		// Blog and needs items cannot be shared, so their share button is hidden.
		if (TypeConstant.BLOG.equals(mType)|| TypeConstant.NEEDS.equals(mType)) {
			findViewById(R.id.content_share).setVisibility(View.GONE);
		}
		findViewById(R.id.content_collection).setOnClickListener(this);
		findViewById(R.id.content_tel_iv).setOnClickListener(this);
		findViewById(R.id.content_location_iv).setOnClickListener(this);
		findViewById(R.id.content_share1).setOnClickListener(this);
		findViewById(R.id.content_collection1).setOnClickListener(this);
		findViewById(R.id.content_buy).setOnClickListener(this);
		findViewById(R.id.content_shopping_cart).setOnClickListener(this);

		mExpressionGv = (GridView) findViewById(R.id.gv_message_exfaces);
		mExpressionGv.setVisibility(View.GONE);
		mCommentsEditText = (EditText) findViewById(R.id.et_comments);
		mCommentsEditText.setOnClickListener(this);
		mWriteIView = (ImageView) findViewById(R.id.content_write_comment);
		mSendView.setText(R.string.send_list);
		mCommentLayout = (LinearLayout) findViewById(R.id.content_comment_layout);
		mCoverLayout = (LinearLayout) findViewById(R.id.content_cover_layout);

		mPriceLayout = findViewById(R.id.content_layout_price);
		mPrice1View = (TextView) findViewById(R.id.content_price1);
		mPrice2View = (TextView) findViewById(R.id.content_price2);
		mTimeLayout = findViewById(R.id.content_layout_time);
		mTimeView = (TextView) findViewById(R.id.content_time);
		mStatusLayout = findViewById(R.id.content_layout_status);
		mStatusView = (TextView) findViewById(R.id.content_status);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// CallClient receives the web area's own switcher, separate from the page-level
		// mViewSwitcher.
		mWebView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();
		
		mExpressionBtn.setOnClickListener(this);
		mSendView.setOnClickListener(this);
		
		mWriteIView.setOnClickListener(this);
		mContentView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; each id is matched by one branch of this chain.
		if (v.getId() == R.id.content_buy) {
			// buy
			addToShoppingCart();
		} else if (v.getId() == R.id.content_shopping_cart) {
			// cart
			goToShoppingCart();
		} else if (v.getId() == R.id.main_right_btn) {
			// In home-button mode it returns to the home screen with CLEAR_TOP. The tab host is
			// chosen unless the app uses the sliding-menu category or has no bottom tab; otherwise
			// the button opens the comment list.
			if (TsouConfig.HAS_BACK_HOME) {
				if (TsouConfig.APP_CATEGORY != TsouConfig.Category.SLIDINGMENU && TsouConfig.HOME_HAS_BOTTOM_TAB) {
					startActivity(new Intent(this, MainTabhostActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("ExtraTitleBarAble", false));
				} else {
					startActivity(new Intent(this, MainHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("ExtraTitleBarAble", false));
				}
			} else {
				Skip skip = new Skip(this);
				skip.skipToCommentActivity(mID, mType, "评论列表");
			}
		} else if (v.getId() == R.id.content_comment) {
			Skip skip = new Skip(this);
			skip.skipToCommentActivity(mID, mType, "评论列表");

		} else if (v.getId() == R.id.listHelpText) {
			// 需要加载数据
			mDataPage = 1;
			// Retry after a failed load: shows the loading state and starts a fresh task. The
			// click listener is removed so repeated taps cannot queue more tasks until a failure
			// branch sets it again.
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			new BeanAsyncTask().execute();
			mHelpView.setOnClickListener(null);
		} else if (v.getId() == R.id.et_comments) {
			// Setting the flag first makes showOrHideIMM take its hide-grid, show-keyboard branch.
			mHideFlag = true;
			showOrHideIMM();
		} else if (v.getId() == R.id.content_collection1 || v.getId() == R.id.content_collection) {
			collect();
		} else if (v.getId() == R.id.btn_expression) {
			showOrHideIMM();
		} else if (v.getId() == R.id.btn_send) {
			speakView();
		} else if (v.getId() == R.id.content_share1 || v.getId() == R.id.content_share) {
			if (!isUserLogin()) {
				startActivity(new Intent(this, LoadOrRegister.class).putExtra(
						"Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true));
			} else {

				// Reads mData, so sharing expects the detail to have loaded. The link is server
				// base + mPageUrl + mID, with the title placed before it.
				String strShare = "发现一条不错的信息，分享给你们哦！  " + mData.getTitle() + "   "
						+ NetworkConstant.sPortServe() + mPageUrl + mID;

				// Share type 1 goes through UMShareUtil; any other value uses UMSnsService, whose
				// callback records the share on the server only when the status is UPDATED.
				if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
					mUMShareUtil.share(strShare, TsouConfig.ISWX);
				} else {
					UMSnsService.share(this, strShare, new UMSnsService.DataSendCallbackListener() {

						@Override
						public void onDataSendFinished(UMSnsService.RETURN_STATUS status, UMSnsService.SHARE_TO shareTo) {

							if (status == UMSnsService.RETURN_STATUS.UPDATED) {
								mCommonAsyncTask.taskShareAdd(mID, mType, mData.getTitle(), null);
							}
						}

						@Override
						public void onDataSendFailedWithException(UMSNSException exception, UMSnsService.SHARE_TO shareTo) {

						}
					});
				}
			}
		} else if (v.getId() == R.id.content_write_comment) {
			// Swaps the cover bar for the comment bar; GONE_VISIBLE = 1 lets the next keyboard
			// hide swap them back.
			mCoverLayout.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.VISIBLE);
			openKeyboard();
			mCommentsEditText.requestFocus();
			GONE_VISIBLE=1;
		} else if (v.getId() == R.id.content_location_iv) {
			double lat, lng;

			// A null or non-numeric coordinate makes Double.valueOf throw, which lands in the
			// catch and shows the no-coordinates toast.
			try {
				if (AppShareData.contentSign.equals("baidumap")) {
					lat = Double.valueOf(mCompanyInfo.getMaplat());
					lng = Double.valueOf(mCompanyInfo.getMaplng());
				} else {
					lat = Double.valueOf(mMaplat);
					lng = Double.valueOf(mMaplng);
				}

			} catch (Exception e) {
				mToastShow.show("抱歉，没有坐标不能定位");
				return;
			}

			// Treats 0,0 as no coordinates, the same as a failed parse.
			if (lat == 0 && lng == 0) {
				mToastShow.show("抱歉，没有坐标不能定位");
			} else {

				try {
					// Builds a driving-directions intent URI from the current position in
					// StaticConstant to the item. A bad URI throws URISyntaxException, and a
					// missing target app makes startActivity throw; both lead to the download
					// dialog.
					Intent intent = Intent.getIntent("intent://map/direction?origin=" + StaticConstant.latitude + ","
							+ StaticConstant.longitude + "&destination=" + lat + "," + lng + "&mode=driving&src="
							+ mContext.getPackageName() + "|"
							+ mContext.getResources().getString(R.string.app_name)
							+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					startActivity(intent);
				} catch (Exception e) {

					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("下载提示").setMessage(
							"是否下载百度地图");

					builder.setPositiveButton(
							this.getString(R.string.yes),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									mToastShow.show("应用正在下载中...稍后将会安装");
									// The flag is cleared before UpdateSoft starts its download
									// service.
									TsouConfig.IS_UPDATE = false;
									new UpdateSoft(TsouDetailsActivity.this, false).startDownService();
								}
							}).setNeutralButton(this.getString(R.string.no),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();

								}
							}).show();

				}

			}

		} else if (v.getId() == R.id.content_tel_iv) {
			// Dials only when a number exists; ACTION_DIAL opens the dialer prefilled and does not
			// place the call.
			if (mData.getTel() != null && !mData.getTel().equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData.getTel()));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to the share library's SSO handler; for request codes it did not start,
		// getSsoHandler yields null and nothing happens.
		UMSsoHandler ssoHandler = mUMShareUtil.getController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private void addToShoppingCart() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra(
					"Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// A sale price of 0 means no quote, so buying is refused with a toast.
			if (mData.getPrice2() == 0) {
				mToastShow.show("暂无报价，不能购买，敬请期待！");
			} else {
				// Sent as the string "1" for group items and "0" for anything else.
				int isGroup = 0;
				if (TypeConstant.GROUP.equals(mType)) {
					isGroup = 1;
				}
				mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", mID, null);
			}
		}
	}

	private void goToShoppingCart() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra(
					"Extra", LoadOrRegister.TASK_FINISH));
		} else {
			Skip skip = new Skip(this);
			// The cart is shown as a list screen of the SHOPPING type.
			Intent intent = skip.getListIntent(TypeConstant.SHOPPING, TypeConstant.ID_0, "", getString(R.string.shopping_cart));
			startActivity(intent);
		}
	}

	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// Passes a null listener, so this screen shows no result of its own.
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	/**
	 * 发表评论
	 */
	private void speakView() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			if (Utils.isConnect(mContext)) {
				// Trimmed first, so a comment of only spaces counts as empty and is rejected.
				mCommentText = mCommentsEditText.getText().toString().trim();
				if (!"".equals(mCommentText)) {
					// Sends mUploadBitmap along with the text. On success it clears the field,
					// hides the keyboard and refreshes the count; on failure the text stays for
					// another try.
					mCommonAsyncTask.taskSendReport(mID, mType, mData.getTitle(), mCommentText, mUploadBitmap,
							new Async.TaskStatusListener<AsyncResult<Integer>>() {

								@Override
								public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result, Async.LoadedFrom loadedFrom) {

									if (status == AsyncResult.ResultType.SUCCESS) {
										mCommentsEditText.setText("");
										mCommentsEditText.clearFocus();
										closeKeyboard();
										getAllCommentCount();
									}
								}
							});
				} else {
					mToastShow.show("请输入内容之后再评论");
				}
			} else {

				mToastShow.show();
			}
		}
	}

	/**
	 * 获取评论个数
	 */
	private void getAllCommentCount() {
		// Does nothing unless the count is enabled; with the text option it only sets a fixed
		// label, otherwise the fetched count replaces the button text, e.g. 12 comments show "12",
		// and any failure shows "0".
		if (TsouConfig.DETAIL_SHOW_COUNT) {
			if (TsouConfig.DETAIL_RIGHT_TXT) {
				mMainRightView.setText("查看评论");
			}else{
				mCommonAsyncTask.taskGetAllCommentCount(mType, mID, new Async.TaskStatusListener<AsyncResult<Integer>>() {

					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result, Async.LoadedFrom loadedFrom) {

						if (status == AsyncResult.ResultType.SUCCESS) {
							mMainRightView.setText(String.valueOf(result.getT()));
						} else {
							mMainRightView.setText("0");
						}
					}
				});
			}

		}
	}

	/**
	 * 显示或隐藏图片表情和键盘
	 */
	private void showOrHideIMM() {
		// Toggles between the emoji grid and the keyboard; each branch sets GONE_VISIBLE, flips
		// mHideFlag and swaps the button icon to offer the other input.
		if (!mHideFlag) {// 显示表情选择框
			GONE_VISIBLE = 0;
			mInputMethodManager.hideSoftInputFromWindow(mExpressionBtn.getWindowToken(), 0); // 隐藏键盘
			showFace();
			mExpressionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyboard));
			mHideFlag = true;
		} else {// 隐藏表情选择框
			GONE_VISIBLE = 1;
			mInputMethodManager.showSoftInput(mCommentsEditText, 0);
			hideFace();
			mExpressionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.expression));
			mHideFlag = false;
		}
	}

	private void showFace() {
		// The tag is 1 while the grid is visible and null after hideFace.
		mExpressionBtn.setTag(1);
		mExpressionGv.setVisibility(View.VISIBLE);
	}

	private void hideFace() {
		mExpressionBtn.setTag(null);
		mExpressionGv.setVisibility(View.GONE);
	}

	/**
	 * 显示键盘
	 */
	private void openKeyboard() {
		// Calls toggleSoftInput as well as showSoftInput; the caller requests focus on the edit
		// field only after this returns.
		mInputMethodManager.showSoftInput(mCommentsEditText, InputMethodManager.RESULT_SHOWN);
		mInputMethodManager.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	

	/**
	 * 隐藏键盘
	 */
	private void closeKeyboard() {
		// Uses the root layout's window token, so it closes the keyboard whichever view has focus.
		mInputMethodManager.hideSoftInputFromWindow(mKeyboardLayout.getWindowToken(), 0); // 隐藏键盘
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false without reaching super. Back with mHideFlag set closes the grid
		// and comment bar instead of finishing, and handled stays false; the case then falls
		// through to default, which only breaks.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mHideFlag) {
				mExpressionGv.setVisibility(View.GONE);
				mCoverLayout.setVisibility(View.VISIBLE);
				mCommentLayout.setVisibility(View.GONE);
				mHideFlag = false;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		default:
			break;
		}
		return handled;
	}

	/**
	 * 读取数据
	 */
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {

		@Override
		@SuppressLint("NewApi")
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {

			// Outcomes: a null response becomes FAILED, an empty string FAILED, "[]" EMPTY, and
			// any thrown exception, including a Gson parse error, ERROR. Any other text is parsed
			// into result.t without setting a type here.
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();

			if (isLoadData != true) {
				Gson gson = new Gson();
				isLoadData = true;
				String httpUrl = mServersPort.Detail(mType, mID);
				// A TypeToken for a single bean, because the detail endpoint returns one object
				// rather than a list.
				Type listType = new TypeToken<ContentBean>() {
				}.getType();
				try {
					String JSONString = mProtocol.getJsonData(httpUrl);
					if (JSONString != null) {
						if (JSONString.isEmpty() || JSONString.equals("[]")) {
							if (JSONString.equals("[]")) {
								result.type = AsyncResult.ResultType.EMPTY;
							} else {
								result.type = AsyncResult.ResultType.FAILED;
							}
						} else {
							result.t = gson.fromJson(JSONString, listType);
							// Stamps the bean with the screen's type, and onPostExecute stamps it
							// again on the main thread.
							result.t.setType(mType);
						}
					} else {
						result.type = AsyncResult.ResultType.FAILED;
					}
				} catch (Exception e) {
					result.type = AsyncResult.ResultType.ERROR;
				}
			}
			return result;
		}

		protected void onPostExecute(AsyncResult<ContentBean> result) {
			super.onPostExecute(result);
			if (result.type == AsyncResult.ResultType.SUCCESS) {

				if (result.t != null) {
					// Child 0 is the loading view; the switch moves to the content only once, so a
					// retry after success does not flip it back.
					if (mViewSwitcher.getDisplayedChild() == 0) {
						mViewSwitcher.showNext();
					}

					isLoadData = false;
					mData = result.t;
					mData.setType(mType);
					mArticleName = mData.getTitle();

					if (!HelpClass.isEmpty(mData.getTitle())) {
						mTitleView.setText(mData.getTitle());
					}

					if (!HelpClass.isEmpty(mData.getRegtime())) {
						mRegTimeView.setText(mData.getRegtime());
					}

					mRatingBar.setRating(mData.getScoreFloat());

					// Hides the image container when the logo is missing or is "0.gif" in any
					// letter case, e.g. "0.GIF".
					if (!HelpClass.isEmpty(mData.getLogo()) && !mData.getLogo().toLowerCase().equals("0.gif")) {
						mContentImage.setImageURL2(mData.getLogo(), true);
						((View) mContentImage.getParent()).setVisibility(View.VISIBLE);
					} else {
						((View) mContentImage.getParent()).setVisibility(View.GONE);
					}

					// Show items get a time range and an HTML status line, while group and product
					// items get two prices. Price1 is drawn struck through, and a price of 0 shows
					// the no-quote text instead of "￥0".
					if (TypeConstant.SHOW.equals(mType)) {
						mTimeLayout.setVisibility(View.VISIBLE);
						mTimeView.setText(mData.getStarttime() + "至" + mData.getEndtime());
						mStatusLayout.setVisibility(View.VISIBLE);
						mStatusView.setText(Html.fromHtml(mData.getStatus()));
					} else if (HelpClass.isEqual(mType, TypeConstant.GROUP, TypeConstant.PRODUCT)) {
						mPriceLayout.setVisibility(View.VISIBLE);
						mPrice1View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						if (mData.getPrice1() == 0) {
							mPrice1View.setText("暂无报价");
						} else {
							mPrice1View.setText("￥" + mData.getPrice1());
						}
						if (mData.getPrice2() == 0) {
							mPrice2View.setText("暂无报价");
						} else {
							mPrice2View.setText("￥" + mData.getPrice2());
						}
						// Buy and cart buttons appear only for apps of the SHOPPING category.
						if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SHOPPING) {
							findViewById(R.id.content_buy).setVisibility(View.VISIBLE);
							findViewById(R.id.content_shopping_cart).setVisibility(View.VISIBLE);
						}
					}

					// The body page is server base + page path for the type + mID; blog items show
					// the plain content text and hide the web view's container instead.
					String url = NetworkConstant.sPortServe() + Skip.getPageURL(mType) + mID;
					if (TypeConstant.BLOG.equals(mType)) {
						mContentView.setVisibility(View.VISIBLE);
						mContentView.setText(mData.getContent());
						((View) mWebView.getParent()).setVisibility(View.GONE);
					} else {
						mWebView.loadUrl(url);
					}

					if (!HelpClass.isEmpty(mData.getAddress())) {
						mAddressView.setText(mData.getAddress());
					} else {
						((View) mAddressView.getParent()).setVisibility(View.GONE);
					}
					if (!HelpClass.isEmpty(mData.getTel())) {
						mTelePhoneView.setText(mData.getTel());
					} else {
						((View) mTelePhoneView.getParent()).setVisibility(View.GONE);
					}
					// When both the phone and the address are empty, their shared grandparent row
					// is hidden too.
					if (HelpClass.isEmpty(mData.getTel()) && HelpClass.isEmpty(mData.getAddress())) { 
						((View) mTelePhoneView.getParent().getParent()).setVisibility(View.GONE);
					}
				} else {
					// SUCCESS without a bean is handled like a failure, with retry enabled.
					isLoadData = false;
					mToastShow.show(R.string.data_load_failed);
					mProgressBar.setVisibility(View.GONE);
					mHelpView.setText(R.string.data_load_try);
					mHelpView.setOnClickListener(TsouDetailsActivity.this);
				}
			} else if (result.type == AsyncResult.ResultType.EMPTY) {
				isLoadData = false;
				mToastShow.show(R.string.data_load_end);
				mProgressBar.setVisibility(View.GONE);
				mHelpView.setText(R.string.data_load_empty);
				// Empty data gets no retry listener, since reloading would return the same result.
				mHelpView.setOnClickListener(null);
			} else if (result.type == AsyncResult.ResultType.FAILED || result.type == AsyncResult.ResultType.ERROR) {
				isLoadData = false;
				mToastShow.show(R.string.data_load_failed);
				mProgressBar.setVisibility(View.GONE);
				mHelpView.setText(R.string.data_load_try);
				// Failure and error make the help text a retry button, handled by the listHelpText
				// branch of onClick.
				mHelpView.setOnClickListener(TsouDetailsActivity.this);
			}

		}
	}

	class onKybdsChange implements KeyboardLayout.onKybdsChangeListener {
		public void onKeyBoardStateChange(int state) {
			switch (state) {
			// KEYBOARD_STATE_HIDE from KeyboardLayout is treated as the keyboard closing. The cover
			// bar returns only when GONE_VISIBLE is 1, which keeps the comment bar up while the emoji
			// grid has replaced the keyboard.
			case KeyboardLayout.KEYBOARD_STATE_HIDE:
				// 键盘收起后恢复底部栏
				if (GONE_VISIBLE == 1) {
					mCoverLayout.setVisibility(View.VISIBLE);
					mCommentLayout.setVisibility(View.GONE);
				}
				break;
			// Other keyboard states, including showing, leave both bars unchanged.
			default:
				break;
			}
		}
	}
}
