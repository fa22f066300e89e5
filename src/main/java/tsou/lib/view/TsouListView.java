/*
 * Builds a configurable list screen whose content is chosen by string extras that setIntent reads
 * into fields. initView then builds an XListView with an optional search bar, needs radio filter,
 * ad header, order-detail header and a shopping or address footer. setAdapter picks a TsouAdapter
 * subclass for the type and creates it by reflection. getData asks mCommonAsyncTask for ads,
 * channels or a page of items, and each result reaches onDataAttached through setDataSource.
 * Searches and the needs filter rewrite mType and mExtra before reloading, while a broadcast
 * receiver and the adapters' reflush callback clear the list and reload it.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.ADLayout;
import tsou.widget.XListView;

/**
 * Serves as its own pull-to-load listener and item click and long-click listener; clicks routed
 * through BaseView arrive in onClick for the title-bar right button, the retry help text and the
 * order button.
 */
public class TsouListView extends BaseView implements XListView.IXListViewListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{
	private String TAG;
	private XListView mXListView;
	private TextView mHelpView;
	private EditText mSearchView;
	private ProgressBar mProgressBar;
	private ViewSwitcher mViewSwitcher;
	
	private TsouAdapter mBaseAdapter;
	private ADLayout mADLayout;
	
	/**
	 * Current request parameters; search and the needs filter rewrite mType and mExtra, so they
	 * can differ from what the intent carried.
	 */
	private String mType,mTypeID,mChid,mExtra , mOrignalExtra;
	/**
	 * Values as read from the intent; setAdapter can also overwrite mOrignalType when a search
	 * extra names a type or when the shared main-search state is set.
	 */
	private String mOrignalType,mOrignalTypeID,mOrignalChid;
	private String mTitle;
	
	/**
	 * True from the start of getData until onDataAttached finishes; onLoadMore checks it so a pull
	 * does not stack a second request.
	 */
	private boolean isLoadData = false;
	/**
	 * From the ExtraHasRight extra; setMainRightView shows the title-bar action button only when
	 * this is true.
	 */
	private boolean mHasRight;
	private View searchView, mNeedsView;
	
	private Button btnOrder;
	private RelativeLayout rlFooter;
	private TextView tvTotal;
	
	/**
	 * Filled only for the order-detail type, from the ExtraContentBean extra;
	 * initOrderDetialHeader and the pay branch of onClick read it.
	 */
	private OrderBean orderBean;
	/**
	 * Written by the background address lookup in initOrderDetialHeader and read only in that
	 * task's onPostExecute.
	 */
	private AddressBean addressBean;
	private TextView mTvOrderNum,mTvOrderTime,mTvTotalCost,mTvNum,mTvPayStatus,mTvPayAccount,mTvOrderStatus,mTvPayTime,mTvName,mTvPhone,mTvPostcode,mTvAddress;
	private Intent mIntent;
	private ToastShow mToastShow;
	/**
	 * This constructor registers the order broadcast receiver at once; the intent-taking
	 * constructor leaves registration to onResume.
	 */
	public TsouListView(Context context) {
		super(context);
		register();
		mToastShow = ToastShow.getInstance(context) ;
	}
	/**
	 * Reads the list parameters and keeps the intent itself, which initView forwards to an
	 * embedded activity in the TXT 1100 case.
	 */
	public TsouListView(Context context, Intent intent) {
		super(context);
		setIntent(intent);
		mIntent = intent ;
		mToastShow = ToastShow.getInstance(context) ;
	}
	
	/**
	 * Paired with onPause, which unregisters the receiver, and onResume, which calls this again to
	 * register it anew.
	 */
	private void register()
	{
		IntentFilter inFilter 	= new IntentFilter();
		inFilter.addAction(OrderReceiverAction);
				
		mContext.registerReceiver(broadReceiver, inFilter);
	}
	
	/**
	 * Field initializers run before the constructor body, so register can use this action and the
	 * receiver even though they are declared below it.
	 */
	private String OrderReceiverAction = "notifyOrderDataList";
	/**
	 * Any broadcast with this action clears the list and reloads it through flushData.
	 */
	private BroadcastReceiver broadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
        	if(intent.getAction().equals(OrderReceiverAction))
        	{
        		flushData();
        	}
        }
    };
	/**
	 * Handed to ShoppingAdapter and AddressAdapter in setAdapter, so a change made inside a row
	 * reloads the whole list.
	 */
	public ShoppingAdapter.ReflushListener reflushListener = new ShoppingAdapter.ReflushListener() 
	{
		@Override
		public void reflush() 
		{
			flushData();
		}
	};
	
	/**
	 * Ads are not requested again here, because getData receives false.
	 */
	public void flushData()
	{
		// A list without an adapter loaded nothing, so it has nothing to reload either.
		if(mBaseAdapter == null)
		{
			return;
		}
		mBaseAdapter.clear();
		getData(false);
	}
	
	
	public ADLayout getADLayout()
	{
		return mADLayout;
	}
	
	public BaseAdapter getBaseAdapter()
	{
		return mBaseAdapter;
	}
	
	/**
	 * Removes the receiver that onResume or the first constructor registered.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if(broadReceiver != null)
		{
			mContext.unregisterReceiver(broadReceiver);
		}
	}
	
	/**
	 * Builds the page for the type read in setIntent; the TXT type with id 1100 instead embeds the
	 * activity described by the saved intent, with its title bar turned off, and skips everything
	 * else.
	 */
	@Override
	protected void initView() 
	{
		if (TypeConstant.TXT.equals(mType) && TypeConstant.ID_1100.equals(mTypeID))
		{
			// The ExtraTitle string serves as the id of the embedded activity in the local
			// activity manager.
			mContainer = getLocalActivityManager().startActivity(mIntent.getStringExtra("ExtraTitle"), 
					 mIntent.putExtra("ExtraTitleBarAble",false)).getDecorView();
		}else
		{
			mContainer = inflate(R.layout.list_activity, null) ;
			// Optional background for this type: getIdentifier returns 0 when no drawable of that
			// name exists, e.g. type "a" with id "8" looks up bg_inbody_a_8.
			int resid = mContext.getResources().getIdentifier("bg_inbody_"+mType+"_"+mTypeID, "drawable", mContext.getPackageName());
			if(resid != 0)
			{
				mContainer.setBackgroundResource(resid);
			}
			mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			
			mHelpView = (TextView) findViewById(R.id.listHelpText);
			mXListView = (XListView) findViewById(R.id.xListView);
			mXListView.setXListViewListener(this);
			mXListView.setOnItemLongClickListener(this);
			// Shopping, address, order and order-detail lists are single-page, so pulling up to
			// load more is turned off for them.
			if(HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS,
					TypeConstant.ORDER,TypeConstant.ORDERDETIAL))
			{
				mXListView.setPullLoadEnable(false);
			}else
			{
				mXListView.setPullLoadEnable(true);
			}
			// Only shopping and address lists set rlFooter, tvTotal and btnOrder; onDataAttached
			// and onClick touch these views only for those types.
			if(HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS))
			{
				rlFooter = (RelativeLayout) findViewById(R.id.shopping_footer);
				rlFooter.setVisibility(View.VISIBLE);
				
				tvTotal = (TextView) findViewById(R.id.tvTotal);
				btnOrder = (Button) findViewById(R.id.btnOrder);
				btnOrder.setOnClickListener(this);
			}
			
			// Types listed in the config get a decorative image as their first header, ahead of
			// any order or ad header added later.
			if(HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_HEADER_TYPE_ARRAY))
			{
				ImageView iv = new ImageView(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(lp);
				iv.setImageResource(TsouRescourse.drawable.LIST_VIEW_HEAD_BG);
				mXListView.addHeaderView(iv);
			}
			
			if(!TsouConfig.LISTVIEW_HAS_DIVIDER)
				mXListView.setDivider(null);
			
			// 根据不同类型和别名设置listview分割线
			if(TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY != null && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY != null)
			{
				// Each entry of the type array pairs with the id list at the same index; a null or
				// missing id list gives every id of that type a divider, otherwise only listed ids
				// get one.
				int length = TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY.length;
				for(int i = 0; i < length; ++i)
				{
					if(HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY[i]))
					{
						if(TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY.length > i && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i] != null)
						{
							if(HelpClass.isEqual(mTypeID, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i]))
							{
								mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
							}
						}else
						{
							mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
						}
					}
				}
			}else if(HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY))
			{
				mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
			}
			
			// Override for APP_CID "1247": a company list with type id 10 never shows a divider,
			// whatever the rules above chose.
			if(TsouConfig.APP_CID.equals("1247") && mType.equals(TypeConstant.COMPANY) && mTypeID.equals("10"))
			{
				mXListView.setDivider(null);
			}
			
			// The search-bar decision runs through layered rules, later ones overriding earlier
			// ones: built-in type and id pairs, then the config search arrays, then the all-search
			// switch, then the blog rule.
			boolean isNeedSearch = false;
			if(TypeConstant.SEARCH.equals(mType))
			{
				isNeedSearch =  false;
			}else if(TypeConstant.NEWS.equals(mType))
			{
				if(HelpClass.isEqual(mTypeID, "100", "8"))
				{
					isNeedSearch =  true;
				}
			}else if(TypeConstant.NEEDS.equals(mType))
			{
				if(HelpClass.isEqual(mTypeID, "8"))
				{
					isNeedSearch =  true;
				}
			}else if(TypeConstant.COMPANY.equals(mType))
			{
				if(HelpClass.isEqual(mTypeID, "8"))
				{
					isNeedSearch =  true;
				}
			}
			
			/** 支持多个栏目都有搜索按钮 **/
			String [] searchTypeArray = TsouConfig.SEARCH_TYPE_ARRAY;
			// Same index pairing as the divider arrays: when no id list exists at index i, every
			// id of searchTypeArray[i] gets a search bar.
			String [][] searchTypeIdArray = TsouConfig.SEARCH_TYPEID_ARRAY;
			
			if(searchTypeArray != null)
			{
				int length = searchTypeArray.length;
				for(int i = 0; i < length; ++i)
				{
					if(HelpClass.isEqual(mType, searchTypeArray[i]))
					{
						if(searchTypeIdArray != null && searchTypeIdArray.length > i)
						{
							if(HelpClass.isEqual(mTypeID, searchTypeIdArray[i]))
							{
								isNeedSearch = true;
							}
						}else
						{
							isNeedSearch = true;
						}
					}
				}
			}
			
			// When APP_CID is "1233" or all-search is on, this replaces every earlier result:
			// exactly the six listed content types get a search bar and all other types lose it.
			if(TsouConfig.APP_CID.equals("1233") || TsouConfig.IS_ALL_NEED_SEARCH)
			{
				if(mType.equals(TypeConstant.NEWS) || mType.equals(TypeConstant.IMAGE) || mType.equals(TypeConstant.PRODUCT) ||
						mType.equals(TypeConstant.NEEDS) || mType.equals(TypeConstant.BLOG) || mType.equals(TypeConstant.COMPANY))
				{
					isNeedSearch = true;
				}else
				{
					isNeedSearch = false;
				}
			}
			
			// Applied last, so blog ids 0 and 1 show search even when the all-search rule turned
			// it off.
			if(mType.equals(TypeConstant.BLOG) && (mTypeID.equals("0") || mTypeID.equals("1")))
			{
				isNeedSearch = true;
			}
			
			// The bar goes in at index 0 of the list's parent, so it sits above the list instead
			// of scrolling with it as a header.
			if(isNeedSearch)
			{
				((ViewGroup)mXListView.getParent()).addView(initSearchView(),0);
			}
			
			// Without separate needs pages, a radio filter for the needs kind goes above the list;
			// it is added after the search bar at the same index 0, so it ends up above the bar.
			if(TypeConstant.NEEDS.equals(mType) && !TsouConfig.NEEDS_SEPARATE)
			{
				initNeedsView();
				((ViewGroup)mXListView.getParent()).addView(mNeedsView,0);
			}
			
			// The order-detail header shows order and delivery-address fields; orderBean must
			// already have been set by setIntent.
			if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				View view = initOrderDetialHeader();
				mXListView.addHeaderView(view);
			}
			
			// The ad layout resource is looked up by type and id, and the result, 0 when no such
			// layout exists, is passed to ADLayout unchanged.
			int resId = mContext.getResources().getIdentifier("ad_gallery_"+mType+"_"+mTypeID, "layout", mContext.getPackageName());
			mADLayout = new ADLayout(mContext,resId);
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Custom indicator drawables are applied only when both the selected and the
			// unselected names resolve.
			int selected = mContext.getResources().getIdentifier("bg_roll2_"+mType+"_"+mTypeID, "drawable", mContext.getPackageName());
			int unSelected = mContext.getResources().getIdentifier("bg_roll_"+mType+"_"+mTypeID, "drawable", mContext.getPackageName());
			
			if(selected != 0 && unSelected != 0)
			{
				mADLayout.setSelectRescource(selected,unSelected);
			}
			
			mADLayout.setLayoutParams(p);
			// Starts hidden and outside the list; the ad callback in getData adds it as a header
			// only after ads load successfully.
			mADLayout.setVisibility(View.GONE);
			
			// A failure while choosing or reflectively building the adapter is only logged; if
			// construction failed, mBaseAdapter stays null and the empty-state branch below runs.
			try {
				setAdapter();//根据不同类型的数据设置不同的adapter
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Passing true is the only way ads are requested, so they load once per page creation.
			// Without an adapter (no class for this type, or it failed to build) nothing is loaded.
			if(mBaseAdapter != null)
			{
				getData(true);
			}else
			{
				mProgressBar.setVisibility(View.GONE);
				mHelpView.setText(R.string.data_load_empty);
			}
		}
	}
	
	/**
	 * Fills the order fields synchronously from orderBean. It then fetches the delivery address
	 * for orderBean.getAddr() in the background and fills the address fields only when a non-empty
	 * reply other than [] parses.
	 */
	private View initOrderDetialHeader() 
	{
		View headerBlock = LayoutInflater.from(getContext()).inflate(R.layout.block_product_order_details_header, null);
		mTvOrderNum 	= (TextView) headerBlock.findViewById(R.id.orderNum);
		mTvOrderTime 	= (TextView) headerBlock.findViewById(R.id.orderTime);
		mTvTotalCost 	= (TextView) headerBlock.findViewById(R.id.totalCost);
		mTvNum 			= (TextView) headerBlock.findViewById(R.id.num);
		mTvPayStatus 	= (TextView) headerBlock.findViewById(R.id.payStatus);
		mTvPayAccount 	= (TextView) headerBlock.findViewById(R.id.payAccount);
		mTvOrderStatus 	= (TextView) headerBlock.findViewById(R.id.orderStatus);
		mTvPayTime 		= (TextView) headerBlock.findViewById(R.id.payTime);
		
		mTvName 		= (TextView) headerBlock.findViewById(R.id.name);
		mTvPhone 		= (TextView) headerBlock.findViewById(R.id.phone);
		mTvPostcode 	= (TextView) headerBlock.findViewById(R.id.postcode);
		mTvAddress 		= (TextView) headerBlock.findViewById(R.id.address);
		
		mTvOrderNum.setText(orderBean.getOrdernum());
		mTvOrderTime.setText(orderBean.getRegtime());
		mTvTotalCost.setText(orderBean.getPrice());
		mTvNum.setText(orderBean.getNum());
		mTvPayStatus.setText(orderBean.getPayStatusString());
		mTvOrderStatus.setText(orderBean.getSendStatusString());
		mTvPayAccount.setText(orderBean.getPayInfo());
		mTvPayTime.setText(orderBean.getPayTime());
		
		new AsyncTask<String, Void, Integer>() 
		{

			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) 
			{
				// This relative Address_Json path goes to Protocol as is, while the order requests
				// in this class build their URLs through ServersPort.
				String httpUrl 	= "Address_Json?id="+ params[0];
				Type listType 	= new TypeToken<AddressBean>(){}.getType(); 
				Gson gson 		= new Gson ();
				String JSONString = null;
				try 
				{
					JSONString = Protocol.getInstance(mContext).
							getJsonData(httpUrl);
					
					if(JSONString == null)
						return 0;
					else if(!JSONString.isEmpty() && !JSONString.equals( "[]") )
					{
						// The reply is parsed as a single AddressBean object.
						addressBean = gson.fromJson(JSONString, listType);
						return 1;
					}
					else if(JSONString.equals("[]"))
						return 0;
				} catch (Exception e)
				{
					return 0;
				} 
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) 
			{
				// Only result 1 has a case; the 0 returned for null, empty, [] or an exception
				// leaves the address fields as inflated.
				switch(result)
				{
					case 1:
						mTvName.setText(addressBean.getRealname());
						mTvPhone.setText(addressBean.getTel());
						mTvPostcode.setText(addressBean.getPostcode());
						mTvAddress.setText(addressBean.getAddress());
						break;
				}
			}
			
		}.execute(orderBean.getAddr());
		return headerBlock;
	}

	/**
	 * The inflated root is itself the RadioGroup; each RadioButton's tag string becomes mExtra,
	 * the needs kind sent with the request.
	 */
	private void initNeedsView()
	{
		mNeedsView = View.inflate(mContext, R.layout.list_needs_part, null);
		RadioGroup rg = (RadioGroup) mNeedsView;
		for(int i=0; i<rg.getChildCount(); i++)
		{
			View v = rg.getChildAt(i);
			if(v instanceof RadioButton)
			{
				RadioButton rb = (RadioButton)v;
				// Ids become child indexes, so check(View.NO_ID) in doSearch clears them all.
				rb.setId(i);
				rb.setTextColor(mContext.getResources().getColorStateList(R.color.needs_radio_button_color));
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked)
						{
							// Resetting mType undoes an earlier search, so later pages load needs
							// again.
							mType = TypeConstant.NEEDS;
							// Every button needs a tag in the layout, since the tag's string form
							// becomes the request extra.
							mExtra = buttonView.getTag().toString();
							if(mBaseAdapter instanceof NeedsAdapter){
								((NeedsAdapter)mBaseAdapter).setNeedsType(mExtra);
							}
							
							if(mBaseAdapter != null){
								mBaseAdapter.clear();
								// Clearing the search text shows that the keyword no longer
								// applies to the list.
								if(mSearchView != null)mSearchView.setText("");
								getData(false);
							}
						}
					}
				});
				
				// Checking the first button fires the listener at once, but mBaseAdapter is still
				// null because setAdapter runs later in initView, so this only sets mType and
				// mExtra from the first tag without loading.
				if(i == 0)rb.setChecked(true);
			}
		}
		
	}
	/**
	 * 重新注册广播
	 */
	@Override
	public void onResume ()
	{
		super.onResume();
		register();
		
		// Each return to the page also empties the search box and restores its hint, while the
		// list keeps whatever it last loaded.
		if(mSearchView != null)
		{
			mSearchView.setText("");
			mSearchView.setHint("请输入产品名称");
		}
	}
	
	
	/**
	 * Both the keyboard search action and a released Enter key call doSearch with the trimmed
	 * text; a blank entry only shows a toast.
	 */
	private View initSearchView()
	{
		searchView = View.inflate(mContext, R.layout.list_search_part, null);
		mSearchView = (EditText)searchView.findViewById(R.id.search_EditText);
		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
				{
					String str ="";
					if(v != null)
						str = v.getText().toString().trim();
					if (!TextUtils.isEmpty(str)) 
					{
						doSearch(str);
		    		}else
		    		{
		    			ToastShow.getInstance(mContext).show("关键词不能为空");
		    		}
				}
				// Returns true in every case, so the editor action is consumed even for keys that
				// are not search keys.
				return true;
			}
		});
		
		return searchView;
	}
	
	/**
	 * Encodes the keyword and the original type as keyword||type in mExtra, e.g. keyword shoes
	 * with original type p becomes shoes||p; setAdapter splits on the same separator when a page
	 * opens with a search extra.
	 */
	private void doSearch(String str)
	{
		// The buttons' listeners react only to becoming checked, so clearing the check does not
		// start a needs reload.
		if(mNeedsView != null)
		{
			((RadioGroup)mNeedsView).check(View.NO_ID);
		}
		
		mExtra = str + "||" + mOrignalType;
		mBaseAdapter.clear();
		// The type is set after mExtra so this request and the next pages go to the search task.
		mType = TypeConstant.SEARCH;
		getData(false);
	}
	
	/**
	 * Handles each list result passed on by setDataSource: a non-empty success fills the list,
	 * EMPTY and failure show help text, and a success with a null or empty list only clears the
	 * loading flag.
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		if(result.type == AsyncResult.ResultType.SUCCESS)
		{
			if(result.list != null && result.list.size() > 0)
			{
				// The switcher moves off its loading child only when that child is showing, so
				// later pages do not toggle it back.
				if(mViewSwitcher.getDisplayedChild() == 0)
				{
					mViewSwitcher.showNext();
				}
				
				if(TypeConstant.SHOPPING.equals(mType))
				{
					rlFooter.setVisibility(View.VISIBLE);
					// The total covers this result's items only; shopping lists have pull-to-load
					// turned off in initView.
					setTotalMoneyText(result.list);
				}else if(TypeConstant.ADDRESS.equals(mType))
				{
					rlFooter.setVisibility(View.VISIBLE);
					tvTotal.setText("选择完地址后点击下定单");
				}
				
				// With separate needs pages, the list is filtered on the client to beans whose
				// type equals this page's type id, e.g. with mTypeID 2 only rows of type 2 stay;
				// every bean must be a NeedsBean for the cast.
				if(HelpClass.isEqual(mOrignalType, TypeConstant.NEEDS) && TsouConfig.NEEDS_SEPARATE)
				{
					List data = new ArrayList<TsouBean>();
					for(TsouBean bean : result.list)
					{
						if(HelpClass.isEqual(((NeedsBean)bean).getType(), mTypeID))
						{
							data.add(bean);
						}
					}
					
					// If filtering leaves nothing, the page is shown like an EMPTY result and the
					// method returns after clearing isLoadData, so mType is not reset to tempType
					// on this path.
					if(data.size() == 0)
					{
						mProgressBar.setVisibility(View.GONE);
						mHelpView.setText(R.string.data_load_empty);
						mHelpView.setOnClickListener(null);
						mXListView.stopLoadMoreEnd();
						
						if(HelpClass.isEqual(mType, TypeConstant.SHOPPING,TypeConstant.ADDRESS))
						{
							rlFooter.setVisibility(View.GONE);
						}
						
						isLoadData = false;
						return;
					}
					
					result.list = data;
				}
					
				mBaseAdapter.refresh(result.list);
				
				mXListView.stopLoadMore();
			}
			
		}else if(result.type == AsyncResult.ResultType.EMPTY)
		{
			// EMPTY calls stopLoadMoreEnd and makes the help text non-clickable, while FAILED and
			// ERROR below leave it clickable so onClick can retry.
			mProgressBar.setVisibility(View.GONE);
			mHelpView.setText(R.string.data_load_empty);
			mHelpView.setOnClickListener(null);
			mXListView.stopLoadMoreEnd();
			
			if(HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS))
			{
				rlFooter.setVisibility(View.GONE);
			}
		}
		else if(result.type == AsyncResult.ResultType.FAILED || result.type == AsyncResult.ResultType.ERROR)
		{
			// A tap on the help text then reaches onClick, which calls getData again and removes
			// this listener.
			mProgressBar.setVisibility(View.GONE);
			mHelpView.setText(R.string.data_load_try);
			mHelpView.setOnClickListener(this);
			
			mXListView.stopLoadMore();
			
			if(HelpClass.isEqual(mType, TypeConstant.SHOPPING,TypeConstant.ADDRESS))
			{
				rlFooter.setVisibility(View.GONE);
			}
		}
		
		isLoadData = false;
		
		// Every load ends by restoring the type captured in setIntent, except after a search: its
		// next page is the search's own, until the needs filter sets the list's type again.
		if(!TypeConstant.SEARCH.equals(mType))
		{
			mType = tempType;
		}
	}
	
	/**
	 * The type captured by setIntent; onDataAttached copies it back into mType after each load
	 * that is not a search.
	 */
	private String tempType;
	
	/**
	 * Starts one asynchronous load for the current mType, mChid, mTypeID and mExtra and the
	 * adapter's page index; MENU loads channels instead of items. Both callbacks pass the result
	 * to setDataSource. The item path needs mBaseAdapter, which is why flushData and initView
	 * check for it first.
	 */
	private void getData(boolean isInitAD)
	{
		isLoadData = true;
		
		// Even on the first load, ads are skipped for search, comment, share, shopping, order,
		// address and order-detail lists.
		if(isInitAD && HelpClass.isNotEquals(mType, TypeConstant.SEARCH, TypeConstant.COMMENT,TypeConstant.SHARE,TypeConstant.SHOPPING,TypeConstant.ORDER,
				TypeConstant.ADDRESS,TypeConstant.ORDERDETIAL))
		{
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
				@Override
				public void onResult(AsyncResult.ResultType status ,AsyncResult<ADBean> result,
						Async.LoadedFrom loadedFrom) 
				{
					if(result.type == AsyncResult.ResultType.SUCCESS)
					{
						mADLayout.openAutoScroll();
						mADLayout.getADTitleView().setVisibility(View.VISIBLE);
						((FrameLayout.LayoutParams)mADLayout.getADPointLayout().getLayoutParams()).gravity = Gravity.RIGHT | Gravity.BOTTOM;
						mADLayout.invalidate();
						
						// The ad view becomes a header only after a successful load, so it lands
						// behind any header image or order header already added.
						mXListView.addHeaderView(mADLayout);
					}
				}
			});
		}
		
		if (mType.equals(TypeConstant.MENU))
		{
			mCommonAsyncTask.taskInitChannel(ServersPort.getInstance().Channel_List(mChid), new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
				@Override
				public void onResult(AsyncResult.ResultType status ,AsyncResult<ChannelBean> result,
						Async.LoadedFrom loadedFrom) 
				{
					setDataSource(result);
				}
			});
		}else
		{
			mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, mBaseAdapter.getPageIndex(),
					new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
				@Override
				public void onResult(AsyncResult.ResultType status ,AsyncResult<TsouBean> result,
						Async.LoadedFrom loadedFrom) 
				{
					setDataSource(result);
				}
			});
		}
	}
	

	/**
	 * Maps mType to an adapter class, mostly taken from TsouConfig, and builds it through its
	 * (Context) constructor; an unmatched type leaves clazz null and mBaseAdapter as it was.
	 */
	private void setAdapter() throws Exception
	{
		Class<?extends TsouAdapter> clazz = null;
		
		if(TypeConstant.NEWS.equals(mType))
			clazz = TsouConfig.ADAPTER_NEWS;
		else if(TypeConstant.SEARCH.equals(mType))
			{
				// A search extra of the form keyword||type recurses with the embedded type so
				// results use that type's adapter, then restores SEARCH; e.g. shoes||p picks p's
				// adapter and sets mOrignalType to p. A bare keyword uses ADAPTER_SEARCH.
				final String[] extras = mExtra.split("[|][|]");
				if(extras.length > 1)
				{
					mOrignalType = mType = extras[1];
					setAdapter();
					mType = TypeConstant.SEARCH;
				}else
				{
					clazz = TsouConfig.ADAPTER_SEARCH;
				}
			}
		
		else if(TypeConstant.SHOW.equals(mType))
			clazz = TsouConfig.ADAPTER_SHOW;
		else if(TypeConstant.BLOG.equals(mType))
			clazz = TsouConfig.ADAPTER_BLOG;
		else if(TypeConstant.COMPANY.equals(mType))
			clazz = TsouConfig.ADAPTER_COMPANY;
		else if(TypeConstant.IMAGE.equals(mType))
			clazz = TsouConfig.ADAPTER_IMAGE;
		else if(TypeConstant.GROUP.equals(mType))
			clazz = TsouConfig.ADAPTER_GROUP;
		else if(TypeConstant.PRODUCT.equals(mType))
			clazz = TsouConfig.ADAPTER_PRODUCT;
		else if(TypeConstant.COMMENT.equals(mType))
			clazz = TsouConfig.ADAPTER_COMMENT;
		else if(TypeConstant.SHARE.equals(mType))
			clazz = TsouConfig.ADAPTER_SHARE;
		else if(TypeConstant.NEEDS.equals(mType))
			clazz = TsouConfig.ADAPTER_NEEDS;
		else if(TypeConstant.SHOPPING.equals(mType))
			clazz = TsouConfig.ADAPTER_SHOPPING;
		else if(TypeConstant.ORDER.equals(mType))
			clazz = TsouConfig.ADAPTER_ORDER;
		else if(TypeConstant.ADDRESS.equals(mType))
			clazz = TsouConfig.ADAPTER_ADDRESS;
		else if(TypeConstant.ORDERDETIAL.equals(mType))
			clazz = TsouConfig.ADAPTER_ORDERDETIAL;
		else if(TypeConstant.TXT.equals(mType))
		{
			// TXT ids other than top, 2 and hot leave clazz null, so such lists get no adapter and
			// show the empty text.
			if(TypeConstant.ID_TOP.equals(mTypeID))
				clazz = TsouConfig.ADAPTER_TXT_TOP;
			else if(TypeConstant.ID_2.equals(mTypeID))
				clazz = TsouConfig.ADAPTER_TXT_NEW;
			else if(TypeConstant.ID_HOT.equals(mTypeID))
				clazz = TsouConfig.ADAPTER_TXT_HOT;
		}
		else if (TypeConstant.MENU.equals(mType)) 
		{
			// Menus with no type id use the vertical adapter and others the column adapter;
			// neither pages.
			if(HelpClass.isEmpty(mTypeID))
			{
				clazz = TsouConfig.ADAPTER_VERTICAL;
			}else
			{
				clazz = TsouConfig.ADAPTER_LISTCOLUMN;
			}
			mXListView.setPullLoadEnable(false);
			
		}else if(HelpClass.isEmpty(mType))
		{
			// An empty type falls back to HomeListAdapter.
			clazz = HomeListAdapter.class;
		}
		
		if(clazz != null)
		{
			// Each adapter class must have a public constructor that takes only a Context;
			// otherwise getConstructor throws and initView logs it.
			mBaseAdapter = clazz.getConstructor(Context.class).newInstance(mContext);
			if(mBaseAdapter instanceof ListColumnAdapter)
			{
				((ListColumnAdapter)mBaseAdapter).calc(mXListView);
			}
		}
		
		if(mBaseAdapter != null)
		{
			if(mType == TypeConstant.SEARCH && !HelpClass.isEmpty(mOrignalType))
			{
				mBaseAdapter.setType(mOrignalType, mTypeID);
			}else
			{
				mBaseAdapter.setType(mType, mTypeID);
			}
			
			// NeedsAdapter starts with needs kind "1"; the radio filter changes it later through
			// setNeedsType.
			if(mBaseAdapter instanceof NeedsAdapter)
			{
				((NeedsAdapter)mBaseAdapter).setNeedsType("1");
			}
			else if(mBaseAdapter instanceof ShoppingAdapter)
			{
				((ShoppingAdapter)mBaseAdapter).setReflushListener(reflushListener);
				// Order detail reuses the shopping adapter with editing turned off.
				if(TypeConstant.ORDERDETIAL.equals(mType))
				{
					((ShoppingAdapter)mBaseAdapter).enableEdit(false);
				}
			}else if(mBaseAdapter instanceof AddressAdapter)
			{
				((AddressAdapter)mBaseAdapter).setReflushListener(reflushListener);
			}
			
			if(mBaseAdapter.isNeedOnItemClick())//是否需要监听click事件，如果不需要，把selector设为透明
			{
				mXListView.setOnItemClickListener(this);
			}else
			{
				mXListView.setSelector(R.drawable.acquiescein);
			}
			mXListView.setAdapter(mBaseAdapter);
		}
		
		// With global search on and a search started from the main page, mOrignalType takes the
		// shared current type, which onItemClick uses to choose the detail screen; onDestroy
		// clears that shared state.
		if(TsouConfig.SEARCH_ALL && AppShareData.isMainSearch && AppShareData.currentType != null)
		{
			mOrignalType = AppShareData.currentType;
		}
	}
	
	/**
	 * Copies the list extras into fields, turning missing ones into empty strings so later equals
	 * calls on them do not meet null, and keeps an untouched copy of each one.
	 */
	@Override
	public void setIntent(Intent intent) 
	{
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
		mTitle = intent.getStringExtra("ExtraTitle");
		
		mType = (mType == null)?"":mType;
		mOrignalType = mType;
		
		mTypeID = (mTypeID == null)?"":mTypeID;
		mOrignalTypeID = mTypeID;
		
		mChid = (mChid == null)?"":mChid;
		mOrignalChid = mChid;
		
		mExtra = (mExtra == null)?"":mExtra;
		mOrignalExtra = mExtra;
		
		// Only order detail reads orderBean; for other types it stays null, and the code that uses
		// it runs only for order detail.
		if(TypeConstant.ORDERDETIAL.equals(mType))
		orderBean = (OrderBean)intent.getSerializableExtra("ExtraContentBean");
		
		tempType = mType;
	}
	
	/**
	 * The right button appears only when ExtraHasRight was true; its label defaults to the publish
	 * text and is replaced for shopping, address and order detail, and its clicks reach the
	 * main_right_btn branch of onClick.
	 */
	@Override
	public void setMainRightView(Button btn) 
	{
		super.setMainRightView(btn);
		if(mHasRight)
		{
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setText("发布");
			mMainRightView.setOnClickListener(this);
			if(TypeConstant.SHOPPING.equals(mType))
			{
				mMainRightView.setText("订单");
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				mMainRightView.setText("新地址");
			}else if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				mMainRightView.setText("付款");
			}
		}
	}
	
	/**
	 * Dispatches on the view id: the title-bar right button acts per list type, the help text
	 * retries a failed load, and btnOrder moves the shopping and address flow forward.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.main_right_btn)
		{
			if(TypeConstant.BLOG.equals(mType))
			{
				Intent intent = new Intent(mContext,EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", mChid);
				// onActivityResult does not check the request codes passed here; it reloads for
				// any result.
				startActivityForResult(intent, 100);
			}else if(TypeConstant.NEEDS.equals(mType))
			{
				Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
				
				String result;
				
				// Separate needs pages name the form after this page's title; otherwise a fixed
				// generic title is used.
				if(TsouConfig.NEEDS_SEPARATE)
				{
					result = "发布" + mTitle;
				}else
				{
					result = "发布供求";
				}
				
				intent.putExtra("ExtraTitle", result);
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraTypeID", mTypeID);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 1);
			}else if(TypeConstant.SHOPPING.equals(mType))
			{
				Intent intent = new Skip(getContext()).getListIntent(TypeConstant.ORDER, TypeConstant.ID_0, "", getContext().getString(R.string.order));
				startActivity(intent);
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				Intent intent = new Intent(mContext,TsouAddressActivity.class);
				intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
				intent.putExtra("ExtraHasRight", true);
				startActivityForResult(intent, 1);
			}else if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				// Send status "0" opens the Alipay payment page in a web view; any other status
				// asks the server to confirm receipt and only shows a toast, without reloading.
				if(orderBean.getSendStatus().equals("0"))
				{
					String url	= NetworkConstant.sPortServe()+"Alipay_Send?str="+orderBean.getOrdernum();
					AppShareData.contentSign = TypeConstant.TXT;
					Intent intent = new Intent(mContext,WebViewShow.class);
					intent.putExtra("ExtraWebUrl",url);
					intent.putExtra("ExtraTitle","支付宝");
					mContext.startActivity(intent);
				}else
				{
					new AsyncTask<String, Void, Integer>() 
					{

						@SuppressLint("NewApi")
						@Override
						protected Integer doInBackground(String... params) 
						{
							String httpUrl 	= ServersPort.getInstance().Order_Status(params[0]);
							String JSONString = null;
							try 
							{
								JSONString = Protocol.getInstance(mContext).
										getJsonData(httpUrl);
								if(JSONString == null)
									return -1;
								else if(!JSONString.isEmpty() && !JSONString.equals( "[]") )
								{
									// Only a reply of exactly 1 counts as confirmed; any other
									// text, [], empty or null gives -1.
									if(JSONString.equals("1"))
										return 1;
									else
										return -1;
								}
								else
									return -1;
							} catch (AppException e)
							{
								// Only AppException is caught here; the method then falls through
								// to -1.
								e.printStackTrace();
							} 
							return -1;
						}

						@Override
						protected void onPostExecute(Integer result) 
						{
							switch(result)
							{
								case 1:
									
									mToastShow.show("确认收货成功");
									break;
								default:
									mToastShow.show("确认收货失败");
									break;
							}
						}
						
					}.execute(orderBean.getId());
				}
			}
		}else if(v.getId() == R.id.listHelpText)
		{
			// Shows loading again before retrying; the listener is removed right after the request
			// starts, so further taps start no more loads.
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			
			getData(false);
			
			mHelpView.setOnClickListener(null);
		}else if(v.getId() == R.id.btnOrder)
		{
			if(TypeConstant.SHOPPING.equals(mType))
			{
				// An empty cart only shows a toast; otherwise the address list opens with its
				// right button on, and its outcome returns through onActivityResult.
				if(mBaseAdapter.getCount() <= 0){
					mToastShow.show("购物车为空");
				}else{
					Intent intent = new Skip(mContext).getListIntent(TypeConstant.ADDRESS, TypeConstant.ID_0, "", mContext.getString(R.string.address))
					.putExtra("ExtraHasRight", true);
					startActivityForResult(intent, 0);
				}
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				// The button stays unclickable until createOrder's onPostExecute enables it again,
				// so one tap sends one order request.
				findViewById(R.id.btnOrder).setClickable(false);
				String addressId = ((AddressAdapter)mBaseAdapter).getCheckedAddressId();
				createOrder(addressId);
			}
		}
	}

	/**
	 * Sends the chosen address id to the order-add endpoint; any non-empty reply other than []
	 * counts as success. The host activity finishes either way, and only success sets result 100,
	 * which the shopping page's onActivityResult turns into a click that opens its order list.
	 */
	private void createOrder(String address)
	{
		new AsyncTask<String, Void, Integer>() 
		{

			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) 
			{
				String httpUrl 	= ServersPort.getInstance().Order_Add(params[0]);
				String JSONString = null;
				try 
				{
					JSONString = Protocol.getInstance(mContext).
							getJsonData(httpUrl);
					
					if(JSONString == null)
						return -1;
					else if(!JSONString.isEmpty() && !JSONString.equals( "[]") )
					{
						return 1;
					}
					else
						return -1;
				} catch (AppException e)
				{
					e.printStackTrace();
				} 
				return -1;
			}

			@Override
			protected void onPostExecute(Integer result) 
			{
				// mContext must be an Activity, since the result is set on it and it is finished.
				Activity act = (Activity)mContext;
				findViewById(R.id.btnOrder).setClickable(true);
				switch(result)
				{
					case 1:
						mToastShow.show("已成功生成一条订单");
						act.setResult(100);
						act.finish();
						break;
					default:
						mToastShow.show("订单生成失败");
						act.finish();
						break;
				}
			}
			
		}.execute(address);
	}
	
	@Override
	protected boolean isNeedRefreshed() 
	{
		return true;
	}
	
	/**
	 * Ignored while a load is running; otherwise fetches the next page using the adapter's page
	 * index.
	 */
	@Override
	public void onLoadMore() 
	{
		if(!isLoadData)
		{
			getData(false);
		}
	}
	
	/**
	 * Turns the list position into an adapter index by subtracting headers, e.g. with two headers
	 * position 3 becomes index 1, then routes by type to a detail screen, an order-detail list, an
	 * address choice or a sub-channel list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		XListView listView = (XListView) parent;
        int headerCount = listView.getHeaderViewsCount();
        
        final int pos = position - headerCount;
        
        if (pos < 0 || pos >= listView.getCount()) 
        {
            Log.v(TAG, "Invalid position:"+pos+" headerCount:"+headerCount);
            return;
        }
        
        if(mBaseAdapter != null && mBaseAdapter.getList().size() > pos)
        {
        	Skip skip = new Skip(mContext);
        	// The search, share and shopping branches test mOrignalType, which doSearch leaves
        	// intact, while the order, address and menu branches test mType.
        	if(TypeConstant.COMMENT.equals(mType) && TypeConstant.ID_0.equals(mTypeID))
        	{
        		MyCommentsBean bean = (MyCommentsBean) mBaseAdapter.getList().get(pos);
        		skip.skipToContentActivityForResult((Activity) mContext,bean.getType(), "", bean);
        	}else if(TypeConstant.SEARCH.equals(mOrignalType)){
        		// Only a page opened as a plain search keeps SEARCH as its original type; its
        		// items open as news content.
        		skip.skipToContentActivity(TypeConstant.NEWS,mTypeID, mBaseAdapter.getItem(pos));
        	}else if(TypeConstant.SHARE.equals(mOrignalType)){
        		skip.skipToContentActivity(mBaseAdapter.getItem(pos).getType(),mTypeID, mBaseAdapter.getItem(pos));
        	}else if(TypeConstant.SHOPPING.equals(mOrignalType)	|| TypeConstant.ORDERDETIAL.equals(mOrignalType))
        	{
        		ShoppingBean data = (ShoppingBean) mBaseAdapter.getItem(pos);
        		// Rows with isGroup "1" open as group content and all others as product content.
        		if(data.getIsGroup() != null && data.getIsGroup().equals("1")){
        			skip.skipToContentActivity(TypeConstant.GROUP, mTypeID, mBaseAdapter.getItem(pos));	
        		}
				else
				{
					skip.skipToContentActivity(TypeConstant.PRODUCT, mTypeID, mBaseAdapter.getItem(pos));
				}
        	}
        	else if(TypeConstant.ORDER.equals(mType))
        	{
        		OrderBean  bean = (OrderBean) mBaseAdapter.getItem(pos);
				// The order number travels as the list extra and the bean as ExtraContentBean,
				// which setIntent on the new page reads for the order-detail header.
				Intent intent = new Skip(mContext).getListIntent(TypeConstant.ORDERDETIAL, TypeConstant.ID_0, bean.getOrdernum(), mContext.getString(R.string.order_detial))
						.putExtra("ExtraContentBean", bean).putExtra("ExtraHasRight", true);
				startActivity(intent);
        	}else if(TypeConstant.ADDRESS.equals(mType))
        	{
        		// The row view's tag must hold an Integer position; that value, not pos, is marked
        		// as checked, and invalidating the data set redraws the selection.
        		int pos1 = (Integer)view.getTag();
				((AddressAdapter)mBaseAdapter).setCheckedPosiiton(pos1);
				mBaseAdapter.notifyDataSetInvalidated();
        	}else if(TypeConstant.MENU.equals(mType))
        	{
        		skip.skipToListActivity((ChannelBean) mBaseAdapter.getItem(pos));
        	}
        	else
        	{
        			skip.skipToContentActivity(mOrignalType,mTypeID, mBaseAdapter.getItem(pos));
        	}
        }
	}
	
	/**
	 * Any result from a child page reloads the list; result 100, sent after createOrder succeeds,
	 * also clicks the right button, so a shopping page then opens its order list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		mBaseAdapter.clear();
		getData(false);
		if(resultCode ==100)
		{
			mMainRightView.performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Only the own-comments list (comment type, id 0) acts: after confirmation it deletes the
	 * comment at the header-adjusted index and, on success, clears the list and loads again. Any
	 * position in range returns true, so the long press is consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) 
	{
		XListView listView = (XListView) parent;
        int headerCount = listView.getHeaderViewsCount();
        
        final int pos = position - headerCount;
        
        if (position < 0 || position >= listView.getCount()) 
        {
            Log.v(TAG, "Invalid position:"+position+" headerCount:"+headerCount);
            return  false;
        }
        
        if(TypeConstant.COMMENT.equals(mType) && TypeConstant.ID_0.equals(mTypeID))
		{
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.delete)
					.setMessage(R.string.tip_delete)
					.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							CommentsAdapter adapter = (CommentsAdapter)mBaseAdapter;
							final MyCommentsBean bean = adapter.getItem(pos);
							
							mCommonAsyncTask.taskDeleteMyComment(bean.getLogo(),bean.getId(), new Async.TaskStatusListener<AsyncResult<Integer>>() 
							{
								@Override
								public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t,	Async.LoadedFrom loadedFrom) 
								{
									if(status == AsyncResult.ResultType.SUCCESS)
									{
										mBaseAdapter.clear();
										// onLoadMore is used as the reload entry here; it calls
										// getData only when isLoadData is false.
										onLoadMore();
									}
								}
							});
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}
		
		return true;
	}
	
	/**
	 * Sums price times quantity over ShoppingBean rows, e.g. price 12.5 with quantity 2 plus price
	 * 3 with quantity 1 gives 28, shown as 28.00; a zero sum shows the fixed 0.0 text. Prices and
	 * quantities must parse as floats, or parseFloat throws.
	 */
	private void setTotalMoneyText(List<? extends TsouBean> data)
	{
		float sum = 0f;
		for(TsouBean bean : data)
		{
			if(bean instanceof ShoppingBean)
			{
				sum += Float.parseFloat(((ShoppingBean)bean).getPrice()) * Float.parseFloat(((ShoppingBean)bean).getNum());
			}
		}
		
		if(sum != 0)
		{
			DecimalFormat df=new DecimalFormat("#.00");
			tvTotal.setText("合计：" + df.format(sum) + "元");
		}else
		{
			tvTotal.setText("合计：" + "0.0" + "元");
		}
	}
	
	/**
	 * Resets the shared main-search state that setAdapter reads, so the next list opened does not
	 * take over this page's original type.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		AppShareData.isMainSearch = false;
		AppShareData.currentType = null;
	}
}
