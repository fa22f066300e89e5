/*
 * Runs sign-in and sign-up on one screen: a ViewSwitcher holds the login page (child 0) and the
 * registration page, and the title bar's right button toggles between them. Each page checks its
 * fields, builds a URL-encoded query string into a field, then runs an AsyncTask. The task's
 * background step sends the query through Protocol and parses the reply as an integer into a
 * shared field, which onPostExecute reads on the UI thread. A successful login saves the name,
 * optional password and returned id to MyPreference and AppShareData, then picks the next screen
 * from the task code passed in the intent.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.UserInfor;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.MyPreference;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;

/**
 * Also acts as the click listener for the title bar's right button, which switches between the
 * login and registration pages.
 */
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener{
	private ViewSwitcher mViewSwitcher;
	
	
	private TextView userNameView;
	private TextView passWordView;
	private EditText userNameEdit, passWordEdit;
	private Button btnLogin;
	private CheckBox savePassWord;
	
	private Button btnRegisterReg;
	private EditText userNameReg, passWordReg, phoneNum, passWordAgain, userEmail;
	private RadioGroup rgPC;
	private TextView userName1, passWord1, passWordAgain1, phoneNum1, userEmail1;
	
	/**
	 * Query strings are built in the click handlers and read in the tasks' doInBackground, so each
	 * must be assigned before its task is executed.
	 */
	private StringBuilder sBuilderRegister;
	private StringBuilder sBuilder;
	/**
	 * mUserType is sent as obj.type and starts as "local"; only the radio group listener changes
	 * it.
	 */
	private String userName = "", passWord = "", mUserType = "local";
	private UserInfor uInfor;
	
	/**
	 * Both codes are written on the background thread and read in onPostExecute, which runs after
	 * doInBackground returns.
	 */
	private int errCode;
	private int loginCode;
	
	public String mExtraTitle;
	
	private int mTask;
	/**
	 * Task codes come from the "Extra" intent extra and choose where a successful login leads; a
	 * missing extra gives 0, TASK_FINISH.
	 */
	public static int TASK_FINISH = 0;
	public static int TASK_TO_PERSONAL_CENTER = 1;
	public static int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;
	public static int TASK_CHANGE_MAIN_BY_TYPE = 3;
	public static int TASK_SPECIAL_PERSONAL = 4;
	public static int TASK_SPECIAL_COLLECTION = 5;
	private String mType;
	private Class<? extends Activity> clazz;
	private MyPreference mPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);	
		// Must be created before loadInit, which reads the stored name and password from it.
		mPreference = new MyPreference(this);
		mTask = getIntent().getIntExtra("Extra", 0);
		// Target activity class, used only when the task is TASK_CHANGE_MAIN_TAB_BY_CLASS.
		clazz = (Class<? extends Activity>) getIntent().getSerializableExtra("DATA");
		mType = getIntent().getStringExtra("ExtraType");
		initView();
		loadInit();
		loadSetOnClick();
		registerInit();
		registerSetOnClick();
	}

	private void initView() {
		mViewSwitcher = (ViewSwitcher) this.findViewById(R.id.viewSwitcher);
		
		mMainRightView.setOnClickListener(this);
		mMainRightView.setText(R.string.register);
		mMainTitleView.setText(R.string.login);
		// The back view is hidden unless the caller passes ExtraHasBack as true.
		final boolean hasBack = getIntent().getBooleanExtra("ExtraHasBack", false);
		if (hasBack) {
			mMainLeftView.setVisibility(View.VISIBLE);
		} else {
			mMainLeftView.setVisibility(View.INVISIBLE);
		}
		
		mMainRightView.setVisibility(View.VISIBLE);
	}
	
	private void loadInit() {
		userNameView = (TextView) this.findViewById(R.id.load_userName);
		userNameView.setText(R.string.userName);
		passWordView = (TextView) this.findViewById(R.id.load_userPw);
		passWordView.setText(R.string.passWord);
		userNameEdit = (EditText) this.findViewById(R.id.load_userName_edit);
		userNameEdit.setHint(R.string.hintUserName);
		passWordEdit = (EditText) this.findViewById(R.id.load_userPw_edit);
		passWordEdit.setHint(R.string.hintPassword);
		btnLogin = (Button) this.findViewById(R.id.userload_login);
		btnLogin.setText(R.string.login);
		
		// Pre-fills the fields from stored values so a returning user can log in with one tap.
		if(mPreference.userName != null)
			userNameEdit.setText(mPreference.userName);
		if(mPreference.passWord != null)
			passWordEdit.setText(mPreference.passWord);
		savePassWord = (CheckBox) this.findViewById(R.id.auto_save_password);
		savePassWord.setText(R.string.rememberPassword);
		// The box starts checked each time the screen is created, so the password is kept unless
		// the user unchecks it.
		savePassWord.setChecked(true);
	}

	private void registerInit() {
		btnRegisterReg = (Button) findViewById(R.id.register_btn);
		btnRegisterReg.setText(R.string.register);
		userName1 = (TextView) this.findViewById(R.id.register_userName);
		userName1.setText(R.string.userName);
		userEmail1 = (TextView) this.findViewById(R.id.register_email);
		userEmail1.setText(R.string.email);
		passWord1 = (TextView) this.findViewById(R.id.register_pw);
		passWord1.setText(R.string.passWord);
		passWordAgain1 = (TextView) this.findViewById(R.id.register_pwAgain);
		passWordAgain1.setText(R.string.AgainPw);
		phoneNum1 = (TextView) this.findViewById(R.id.register_phoneNum);
		phoneNum1.setText(R.string.PhoneNum);
		userNameReg = (EditText) this.findViewById(R.id.register_userName_edit);
		userNameReg.setHint(R.string.hintUserName);
		userEmail = (EditText) this.findViewById(R.id.register_userEmail_edit);
		userEmail.setHint(R.string.hintemail);
		passWordReg = (EditText) this.findViewById(R.id.register_pw_edit);
		passWordReg.setHint(R.string.hintPassword);
		passWordAgain = (EditText) this.findViewById(R.id.register_pwAgain_edit);
		passWordAgain.setHint(R.string.hintpwagain);
		phoneNum = (EditText) this.findViewById(R.id.register_phoneNum_edit);
		phoneNum.setHint(R.string.hintPhoneNum);
		rgPC = (RadioGroup) findViewById(R.id.rgPC);
		// When the flag is off the group stays hidden and the type stays "local".
		if(TsouConfig.IS_REGIST_QUFEN)
		{
			rgPC.setVisibility(View.VISIBLE);
		}
		rgPC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup rgPC, int checkedId) {
				// Looks up the checked button by id and compares its label with a fixed string; a
				// match sends "company", any other label sends "local".
				int radioButtonId = rgPC.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(radioButtonId);
				if(rb.getText().toString().equals("企业")) {
					mUserType = "company";
				} else {
					mUserType = "local";
				}
			}
		});
	}
	
	private void loadSetOnClick() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userName = userNameEdit.getText().toString();
				passWord = passWordEdit.getText().toString(); 
				// Builds the query before checking input, e.g. name "a b" and password "x" give
				// "?username=a%20b&password=x".
				sBuilder = new StringBuilder();
				sBuilder.append("?username=");
				sBuilder.append(Uri.encode(userName));
				sBuilder.append("&password=");
				sBuilder.append(Uri.encode(passWord));
				
				// Unlike registration, login input is not trimmed, so a password made only of
				// spaces passes this check.
				if (userName.equals("")) {
					userNameEdit.requestFocus();
					userNameEdit.setFocusable(true);
					userNameEdit.setError(mContext.getString(R.string.promptUsername));
				} else if (passWord.equals("")) {
					passWordEdit.requestFocus();
					passWordEdit.setFocusable(true);
					passWordEdit.setError(mContext.getString(R.string.promptPassword));
				} else {						
					// The progress dialog opened here is closed in NetUseLoad.onPostExecute.
					Utils.onCreateDialog(mContext);
					new NetUseLoad().execute();
				}
			}
		});
	}
	
	private void registerSetOnClick() {
		btnRegisterReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Connectivity is checked only after every field passes; with no connection only a
				// toast is shown.
				if (checkInformation()) {
					if (Utils.isConnect(mContext)) {
						sBuilderRegister = new StringBuilder();
						sBuilderRegister.append("?obj.username=");
						sBuilderRegister.append(Uri.encode(uInfor.getName()));
						sBuilderRegister.append("&obj.password=");
						sBuilderRegister.append(Uri.encode(uInfor.getPw()));
						sBuilderRegister.append("&obj.tel=");
						sBuilderRegister.append(Uri.encode(uInfor.getPhone()));
						sBuilderRegister.append("&obj.email=");
						sBuilderRegister.append(Uri.encode(uInfor.getEmail()));
						sBuilderRegister.append("&obj.type=");
						sBuilderRegister.append(mUserType);
						new NetUse().execute();
					} else {
						mToastShow.show();
					}
				}
			}
		});	
	}

	
	/**
	 * Builds a fresh UserInfor from trimmed input each call, then checks name, email, password,
	 * confirmation and match in that order. The first failure focuses its field, shows an error
	 * and returns false. The phone number is not checked and may be empty.
	 */
	private boolean checkInformation() {
		uInfor = new UserInfor();
		uInfor.setName(userNameReg.getText().toString().trim());
		uInfor.setEmail(userEmail.getText().toString().trim());
		uInfor.setPw(passWordReg.getText().toString().trim());
		uInfor.setPwAgain(passWordAgain.getText().toString().trim());
		uInfor.setPhone(phoneNum.getText().toString().trim());
		
		if ( uInfor.getName().equals("")) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			userNameReg.setError(getString(R.string.promptUsername));
			return false;
		} else if ( uInfor.getEmail().equals("")) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			userEmail.setError(getString(R.string.promptemail));
			return false;
		} else if ( uInfor.getPw().equals("") ) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			passWordReg.setError(getString(R.string.promptPassword));
			return false;
		} else if (uInfor.getPwAgain().equals("") ) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			passWordAgain.setError(getString(R.string.promptAgainPw));
			return false;
		} else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			passWordAgain.setError(getString(R.string.promptAgainPw1));
			return false;
		}	
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// showNext wraps around the two children, so the labels are set from whichever child is
		// now shown.
		if (v.getId() ==  R.id.main_right_btn) {
			mViewSwitcher.showNext();
			if (mViewSwitcher.getDisplayedChild() == 0) {
				mMainRightView.setText(R.string.register);
				mMainTitleView.setText(R.string.login);
			} else {
				mMainRightView.setText(R.string.login);
				mMainTitleView.setText(R.string.register);
			}
		}
	}
	
	public class NetUse extends AsyncTask<Void, Void, Void> {	

		@Override
		protected Void doInBackground(Void... params) {
			// Resetting to 0 means a thrown exception, such as a network error or a non-numeric
			// reply, ends in the generic failure toast.
			errCode = 0;
			try {
				// The full URL is the server prefix, then "User_Reg", then the query, then the
				// app's cid.
				String ReturnRegister = Protocol.getInstance(LoadOrRegister.this).getHttpGep(
						NetworkConstant.sPortServe() + "User_Reg" + sBuilderRegister + "&obj.cid=" + TsouConfig.APP_CID);

				errCode = Integer.parseInt(ReturnRegister);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// Reply codes: -1 means the user exists, any other value of zero or below means
			// failure, and any positive value means success.
			if (errCode <= 0) {
				if (errCode == -1) {
					Toast.makeText(LoadOrRegister.this, "该用户已存在！！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoadOrRegister.this, "注册失败！", Toast.LENGTH_SHORT).show();
				}

			} else if (errCode > 0) {
				Toast.makeText(LoadOrRegister.this, "注册成功！", Toast.LENGTH_SHORT).show();
				// From the registration page (child 1) this wraps back to the login page, so the
				// labels are set to match it.
				mViewSwitcher.showNext();
				mViewSwitcher.invalidate();
				mMainRightView.setText(R.string.register);
				mMainTitleView.setText(R.string.login);
				
				userNameEdit.setText(uInfor.getName());
				// The password is copied only when the remember box is checked.
				if (savePassWord.isChecked() ) {
					passWordEdit.setText(uInfor.getPw());
				}
			} else if (errCode == -1) {
				Toast.makeText(LoadOrRegister.this, "帐号已存在或资料不完整！", Toast.LENGTH_SHORT).show();
			}
		}
	}       
	
	public class NetUseLoad extends AsyncTask<Void, Void, Void> {	
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Unlike registration, login passes a relative path to getJsonData.
				String ReturnReg = Protocol.getInstance(LoadOrRegister.this).getJsonData("User_Log" + sBuilder);
				loginCode = Integer.parseInt(ReturnReg);
			} catch (Exception e) {
				e.printStackTrace();
				// Integer.MIN_VALUE marks a transport or parse failure, kept apart from the
				// server's own codes.
				loginCode = Integer.MIN_VALUE; // 连接或应答出错
			}
			return null;
		}
			
		@Override
		protected void onPostExecute(Void result) {
			Utils.onfinishDialog();
			
			// Login codes: MIN_VALUE is a connection error, 0 and -1 are server refusals, and any
			// other value is taken as the user id.
			if (loginCode == Integer.MIN_VALUE) {
				mToastShow.show();
			} else if (loginCode == 0) {
				mToastShow.show(R.string.promptLoginState);
			} else if (loginCode == -1) {
				passWordEdit.requestFocus();
				passWordEdit.setFocusable(true);
				passWordEdit.setError(getString(R.string.promptPwState));
			} else {
				// These editor writes take effect together when saveToPref is called below.
				mPreference.editor.putString("userName", userName);
				if(savePassWord.isChecked()) {
					mPreference.editor.putString("passWord",passWord);
				} else {
					// An unchecked box overwrites any stored password with null.
					mPreference.editor.putString("passWord",null);
				}
				mPreference.editor.putString("userId", String.valueOf(loginCode));
				// In-memory copies let other screens read the logged-in user without going to
				// preferences.
				AppShareData.userId = String.valueOf(loginCode);
				AppShareData.userName = userName;
				AppShareData.passWord = passWord;
		        mPreference.saveToPref();
		        
		        // Hides the keyboard, which may still be open from typing the password.
		        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
				
				TabManager tm = TabManager.instance();
				if(mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
					// Replaces the current tab's content with the class passed in "DATA", then
					// restarts that tab.
					tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("act", new Intent(mContext, clazz)));
					tm.startTabActivity(tm.getCurPosition());
				} else if(mTask == TASK_FINISH) {
					finish();
				} else if(mTask == TASK_TO_PERSONAL_CENTER) {
					startActivity(new Intent(LoadOrRegister.this, PersonalCenterActivity.class));
					finish();
				} else if(mTask == TASK_CHANGE_MAIN_BY_TYPE) {
					// Any type other than the three listed leaves the title empty.
					String title = "";
					if(TypeConstant.COMMENT.equals(mType)) {
						title = getString(R.string.my_comment);
					} else  if(TypeConstant.SHARE.equals(mType)) {
						title = getString(R.string.my_share);
					} else  if(TypeConstant.SHOPPING.equals(mType)) {
						title = getString(R.string.shopping_cart);
					}
					tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("activity", 
							new Skip(tm.getTabHost()).getListIntent(mType, TypeConstant.ID_0, "", title)));
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_SPECIAL_PERSONAL) {
					Intent intent = new Intent(mContext, PersonalCenterActivity.class);
					// A back button is requested only when SPECIAL_INSIDE is off.
					if (!TsouConfig.SPECIAL_INSIDE) {
						intent.putExtra("ExtraHasBack", true);
					}
					startActivity(intent);
					finish();
				} else if (mTask == TASK_SPECIAL_COLLECTION) {
					//加载我的收藏列表
					Intent intent = new Intent(mContext, MainCollectionActivity.class);
					if (!TsouConfig.SPECIAL_INSIDE) {
						intent.putExtra("ExtraHasBack", true);
					}
					startActivity(intent);
					finish();
				}
				
				// Runs after every task branch, so without a bottom tab bar this screen closes
				// even in the tab-changing cases, e.g. TASK_CHANGE_MAIN_BY_TYPE.
				if(!TsouConfig.HOME_HAS_BOTTOM_TAB) {
					finish();
				}
			}
		}
			
			
	} 
}
