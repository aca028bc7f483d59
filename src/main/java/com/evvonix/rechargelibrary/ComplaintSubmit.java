/*
 * Shows a recharge order passed in through Intent extras, lets the user pick a complaint type and
 * a handling method, and can read a replacement card number by NFC before validating the form and
 * sending the complaint through lntApi. onCreate runs init, which binds views, reads extras and
 * builds dialogs and the NFC adapter, then setListener wires the controls. Choosing a non-first
 * handling item calls nfcIsOpen to show the card prompt; onResume enables foreground dispatch,
 * onNewIntent hands the tag to LntNfc and NfcLogicalNo, and their results reach handler, which
 * fills the card field. Session state such as LNTReData.nfc and device details is shared through
 * static LNTReData fields.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.nfclibrary.NfcLogicalNo;
import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.ILNTApi;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.BaseSuccess;
import com.evvonix.rechargelibrary.bean.apiParam.ComplaintParam;
import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.AppUtilLNT;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.TimeDataUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComplaintSubmit extends Activity {
	private ILNTApi lntApi;// api
	private Spinner complaint_type;// 投诉类型
	private TextView card_num;// 卡号
	private TextView order_num;// 订单号
	private TextView recharge_time;// 充值时间
	private TextView recharge_money;// 充值金额
	private Spinner dispose_type;// 处理方式
	private EditText add_recharge_card_num;// 补充卡号
	private EditText complaint_contact;// 联系人
	private EditText complaint_contact_tel;// 联系电话
	private EditText complaint_describe;// 投诉描述
	private Button complaint_btn_submit;// 投诉提交
	private ImageView img_break;// 返回按钮
	private LinearLayout layout_addrecharge_num;// 有无显示重新获取卡号的页面

	private Activity activity;
	/**
	 * Filled from the "order" extra in init and sent as the order number on submit.
	 */
	private String order = "";// 订单号
	private String amount = "";// 金额
	/**
	 * Only checked for being non-empty before submitting; an empty value asks the user to log in
	 * again.
	 */
	private String username = "";// 用户名

	/**
	 * Toggled by clicks on the replacement-card field, so only every second click calls nfcIsOpen
	 * again.
	 */
	private boolean nfc_show = false;// 是否显示NFC
	private LNTReHttpClient mLNTReHttpClient;
	private DialogCollections mDialogcollections;
	private DialogWait mDialogWait;
	private DialogView mDialogView;
	private NFCUtil mNfcUtil;
	private DialogOpenNfc mDialogOpenNfc;
	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	private NfcLogicalNo nfcLogicalNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(CPResourceUtil.getLayoutId(this,
				"lntsdk_activity_complaint_submit"));
		activity = this;
		init();
		this.setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause turns off foreground dispatch, so it is turned back on each time; if the
		// open-NFC dialog is still up (for example the user went to system settings), getNfc
		// re-checks NFC and may show the card prompt.
		this.getNfcAdapter();
		if (mDialogOpenNfc.isShowing()) {
			this.getNfc();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mNfcAdapter != null) {
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * Only tech-discovered intents are handled; both readers post to handler, and an exception
	 * from NfcLogicalNo is caught and ignored, leaving the card prompt open.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			LNTReData.nfc = new LntNfc(activity, handler, intent);
			nfcLogicalNo = new NfcLogicalNo(this, handler);
			try {
				nfcLogicalNo.onNewIntent(intent);
			} catch (Exception e) {
			}

		}
	}

	private void init() {
		lntApi = new LNTApiImpl(this);
		complaint_type = (Spinner) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_type_spinner"));
		card_num = (TextView) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_card_num"));
		order_num = (TextView) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_order_num"));
		recharge_time = (TextView) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_recharge_time"));
		recharge_money = (TextView) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_recharge_money"));
		dispose_type = (Spinner) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_dispose_type_spinner"));
		add_recharge_card_num = (EditText) findViewById(CPResourceUtil.getId(
				this, "lntsdk_complaint_add_recharge_card_num"));
		complaint_contact = (EditText) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_contact"));
		complaint_contact_tel = (EditText) findViewById(CPResourceUtil.getId(
				this, "lntsdk_complaint_contact_tel"));
		complaint_describe = (EditText) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_describe"));
		complaint_btn_submit = (Button) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_btn_submit"));
		img_break = (ImageView) findViewById(CPResourceUtil.getId(this,
				"lntsdk_complaint_submit_break_image"));
		layout_addrecharge_num = (LinearLayout) findViewById(CPResourceUtil
				.getId(this, "lntsdk_complaint_layout_addrecharge_num"));

		// Mode 0 is MODE_PRIVATE; the preferences are kept in the static LNTReData.mShared for
		// other classes.
		LNTReData.mShared = getSharedPreferences("recharge_mac", 0);
		order_num.requestFocus();
		// 获取其他页面传递过来的值
		Intent intent = getIntent();
		order = intent.getStringExtra("order");
		String time = intent.getStringExtra("time");
		amount = intent.getStringExtra("amount");
		// The amount extra is in fen and is shown in yuan using Double's own text form, e.g.
		// "1050" becomes 10.5 and is shown as "10.5 元".
		Double cost = Double.parseDouble(amount) / 100;// 转元
		String card = intent.getStringExtra("card");
		order_num.setText(order);
		recharge_time.setText(time);
		recharge_money.setText(cost + " 元");
		card_num.setText(card);

		username = getIntent().getStringExtra("username");
		mLNTReHttpClient = new LNTReHttpClient();
		mDialogcollections = new DialogCollections(this);
		mDialogWait = new DialogWait(this);
		mDialogOpenNfc = new DialogOpenNfc(this);
		// 请把卡片放在感应区

		mDialogView = new DialogView(this, this.getResources().getIdentifier(
				"lntsdk_please", "drawable", this.getPackageName()),
				"请把卡片放在感应区！");
		mNfcUtil = new NFCUtil(this);
		mDialogWait.setTips("正在提交...");

		// The adapter and pending intent are set only when NFC is supported and switched on;
		// otherwise mNfcAdapter stays null, onResume and onPause skip dispatch, and nfcIsOpen
		// fills them in later.
		if (mNfcUtil.isSupportNFCFunction()) {
			if (mNfcUtil.isNFCFFunctionOpen()) {
				mNfcAdapter = this.mNfcUtil.getNfcAdapter();
				mPendingIntent = this.mNfcUtil
						.getmPendingIntent(this.getClass());
			}

		}

	}

	private void setListener() {
		complaint_btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				complaintSubmit();
			}
		});

		dispose_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 hides the replacement-card row; any other position shows it and
				// starts the NFC prompt. getDisposeType decides the code from the item text, not
				// this position.
				if (position == 0) {
					layout_addrecharge_num.setVisibility(View.GONE);
				} else {
					layout_addrecharge_num.setVisibility(View.VISIBLE);
					nfcIsOpen();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 获取重新充值卡号
		add_recharge_card_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nfc_show) {
					nfc_show = false;
					nfcIsOpen();
				} else {
					nfc_show = true;
				}

			}
		});
		img_break.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComplaintSubmit.this.finish();
			}
		});
	}

	private void complaintSubmit() {
		// 获取设备信息
		TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
		// Device details are written to static LNTReData fields before any input check runs;
		// connecttype gets "2" only when it has no value yet.
		LNTReData.terminalno = tm.getDeviceId();
		LNTReData.terminalmodel = android.os.Build.MODEL;
		LNTReData.manufacturer = android.os.Build.MANUFACTURER;
		LNTReData.terminalver = android.os.Build.VERSION.RELEASE;
		LNTReData.appversioncode = AppUtilLNT.getAppVersionCode(this)+"";
		if (TextUtils.isEmpty(LNTReData.connecttype)) {
			LNTReData.connecttype = "2";
		}

		// 联系人
		String contact = complaint_contact.getText().toString();
		String tel = complaint_contact_tel.getText().toString();
		String describe = complaint_describe.getText().toString();
		// Leading and trailing whitespace is trimmed, so a description made only of whitespace
		// counts as empty below.
		describe = describe.trim();
		String addRecharge = add_recharge_card_num.getText().toString();

		// 获取充值日期前10位
		String rechargeTime = recharge_time.getText().toString();
		if (TextUtils.isEmpty(rechargeTime)) {
			rechargeTime = TimeDataUtil.getSysTime();
		} else {
			// Keeps only the first ten characters of the shown recharge time; when the field is
			// empty the current system time from TimeDataUtil is used.
			rechargeTime = rechargeTime.substring(0, 10);
		}

		String cardNum = card_num.getText().toString();

		Log.i("NFC", addRecharge.length() + "");
		// 如果补充卡号为空 并且处理方式选择了换卡补充
		if (TextUtils.isEmpty(addRecharge)
				&& getDisposeType().equals("02")) {
			showToast("补充卡号不能为空");
			return;
		}
		if (TextUtils.isEmpty(addRecharge)
				&& getDisposeType().equals("01")) {
			addRecharge = cardNum;
		}
		// The length rule applies to the fallback too, so an original card number that is neither
		// 10 nor 16 characters also stops the submit.
		if (addRecharge.length() != 10 && addRecharge.length() != 16) {
			showToast("补充卡号为十位或十六位数字");
			return;
		}
		// For change-card handling, the last ten characters of both numbers are compared, so a
		// 10-digit entry equal to the tail of a 16-digit original card number is rejected as the
		// same card.
		if(getDisposeType().equals("02")){
			String temp=cardNum;
			 try {
				 if(cardNum.length()>10){
					 temp=cardNum.substring(cardNum.length() - 10,cardNum.length());
				 }
				 String tempOrder=addRecharge;
				 if(tempOrder.length()>10){
					 tempOrder = addRecharge.substring(addRecharge.length() - 10,addRecharge.length());
				 }
				 if(temp.equals(tempOrder)){
					 showToast("换卡补充,输入的卡号需要与原卡号不一致");
					 return;
				 }
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		// 十位卡号补全为十六位
		if (addRecharge.length() == 10) {
			addRecharge = "510000" + addRecharge;
		}
		// 验证电话号码
		// The checks run in order: contact, phone, phone format, description, then username. The
		// first one that fails shows its toast and nothing is sent.
		if(!TextUtils.isEmpty(contact)){
			if(!TextUtils.isEmpty(tel)){
				if(isMobileNO(tel)){
					if(!TextUtils.isEmpty(describe)){
						if(!TextUtils.isEmpty(username)){
							complaintSubmit(
									order,
									contact,
									describe,tel,
									getDisposeType(), addRecharge);
						}else{
							this.showToast("用户名为空请重新登录");
						}
					}else{
						this.showToast("请填写投诉描述");
					}
				}else{
					this.showToast("请填写正确的手机号码");
				}
			}else{
				this.showToast("请填写联系人电话");
			}
		}else{
			this.showToast("请填写联系人姓名");
		}
	}

	/**
	 * 提交投诉
	 * 
	 * @param orderNumber
	 *            订单号
	 * @param contact
	 *            联系人
	 * @param remark
	 *            投诉描述
	 * @param phone
	 *            联系电话
	 * @param handleType
	 *            处理方式
	 * @param cardNumber
	 *            补充卡号，仅换卡补充时提交
	 */
	private void complaintSubmit(String orderNumber,String contact,String remark,String phone,String handleType,String cardNumber) {
		// The complaint type is read from its spinner at this point; destcardnum is set only for
		// "02", so with "01" the card number is not put in the request.
		ComplaintParam param=new ComplaintParam();
		param.setOrderNumber(orderNumber);
		param.setContact(contact);
		param.setRemark(remark);
		param.setPhone(phone);
		param.setHandletype(handleType);
		param.setComplainttype(getComplaintType());
		if(handleType!=null&&handleType.equals("02")){
			param.setDestcardnum(cardNumber);
		}
		// onStart shows the wait dialog and onFinal hides it; on success a return dialog is shown
		// whose positive button closes the activity, and on error the message passed to onError is
		// shown as a toast.
		lntApi.complaintSubmit(param, BaseSuccess.class, new BaseCallBackLNT() {
			
			@Override
			public void onStart() {
				super.onStart();
				try {
					if(mDialogWait!=null&&!mDialogWait.isShowing()){
						mDialogWait.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinal() {
				super.onFinal();
				if(mDialogWait.isShowing()){
					mDialogWait.dismiss();
				}
			}
			@Override
			public void onMsgComplete(Object successMsg, String msg) {
				String text = ComplaintSubmit.this.getResources().getString(CPResourceUtil.getStringId(ComplaintSubmit.this, "lntsdk_complaint_submit_success"));
				ComplaintSubmit.this.mDialogcollections.setDialogTextGravity(text);
				ComplaintSubmit.this.mDialogcollections
						.setDialogListener(new DialogListener() {
							@Override
							public void positive(Object... obj) {
								ComplaintSubmit.this.finish();
							}

							@Override
							public void negative() {
							}
						});
				ComplaintSubmit.this.mDialogcollections.showReturnDialog();
			}

			@Override
			public void onError(Exception e, String errorMsg) {
				// 提示错误信息
				ComplaintSubmit.this.showToast(errorMsg);
			}
		});
				
	}

	/**
	 * Runs on the main thread and receives the NFC reader results. Cases 0 and 1 clear
	 * LNTReData.nfc so the next nfcIsOpen shows the prompt again; a number read after the prompt
	 * was closed is dropped. Cases 13 and 15 repeat the submit failure and success handling of the
	 * API callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// NFC读取卡号成功
				LNTReData.nfc = null;
				if (mDialogView.isShowing()) {
					add_recharge_card_num.setText(parserCardNumber(msg.obj.toString()));
					mDialogView.dismiss();
				}
				break;
			case 1:// NFC读取卡号失败
				LNTReData.nfc = null;
				ToastUtil.showToast(ComplaintSubmit.this, msg.obj.toString());
				break;
			case 13:// 提交失败
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				showToast((String) msg.obj);
				break;
			case 15:// 提交成功

				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				String text = ComplaintSubmit.this.getResources().getString(CPResourceUtil.getStringId(ComplaintSubmit.this, "lntsdk_complaint_submit_success"));
				ComplaintSubmit.this.mDialogcollections.setDialogTextGravity(text);
				ComplaintSubmit.this.mDialogcollections
						.setDialogListener(new DialogListener() {
							@Override
							public void positive(Object... obj) {
								ComplaintSubmit.this.finish();
							}

							@Override
							public void negative() {
							}
						});
				ComplaintSubmit.this.mDialogcollections.showReturnDialog();
				break;
			}
		}
	};

	/**
	 * 获取投诉类型
	 * 
	 * @return 投诉类型
	 */
	private String getComplaintType() {
		String type = "01";
		// Only the exact text "充值失败" maps to "01"; every other item maps to "09".
		String complaintType = complaint_type.getSelectedItem().toString();
		if (complaintType.equals("充值失败")) { // 充值失败
			type = "01";
		} else { // 其它
			type = "09";
		}
		return type;
	}

	/**
	 * 获取想要用的处理方式 原卡补充或换卡补充
	 */
	private String getDisposeType() {
		String dispose = "01";
		// Only the exact text "原卡补充" gives "01"; every other item gives "02".
		String disposeType = dispose_type.getSelectedItem().toString();
		if (disposeType.equals("原卡补充")) {
			dispose = "01";
		} else {
			dispose = "02";
		}
		return dispose;
	}

	/* 判断电话号码 */
	private boolean isMobileNO(String mobiles) {
		// Requires exactly eleven digits starting with one of the listed prefixes, e.g.
		// "13812345678" matches while a ten-digit number or "12812345678" does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[0-3,5-9])|(18[0-9])|(17[6-8])|(14[5,7]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends discovered tags to this activity's onNewIntent while it is resumed; does nothing until
	 * an adapter has been obtained.
	 */
	private void getNfcAdapter() {
		if (mNfcAdapter != null) {
			this.mNfcAdapter.enableForegroundDispatch(this, this.mPendingIntent,
					NFCUtil.getmFilter(), NFCUtil.getmTecList());
		}

	}

	/**
	 * Three outcomes: NFC on closes the open-NFC dialog, refreshes the adapter and shows the card
	 * prompt unless a read is pending; NFC off shows the open-NFC dialog; no NFC hardware shows a
	 * toast.
	 */
	private void nfcIsOpen() {
		if (this.mNfcUtil.isSupportNFCFunction()) {
			if (this.mNfcUtil.isNFCFFunctionOpen()) {
				if (this.mDialogOpenNfc.isShowing()) {
					this.mDialogOpenNfc.dismiss();
				}
				mNfcAdapter = this.mNfcUtil.getNfcAdapter();
				this.mPendingIntent = this.mNfcUtil
						.getmPendingIntent(this.getClass());
				if (LNTReData.nfc == null) {
					mDialogView.show();
				}

			} else {
				if (!this.mDialogOpenNfc.isShowing()) {
					this.mDialogOpenNfc.show();
				}
			}
		} else {
			ToastUtil.showToastLong(this, "lntsdk_no_nfc");
		}
	}

	private String parserCardNumber(String strCardNumber) {
		LNTReData.LntLog("NFC", "strCardNumber = " + strCardNumber);
		String cardNumber = JsonUtil.parserString(strCardNumber);
		// A true result from Verification.verificationData counts as a failed read: a toast is
		// shown and an empty string is put in the field.
		if (Verification.verificationData(cardNumber)) {
			this.showToast("读取卡号失败");
			return "";
		}
		return cardNumber;
	}

	private void getNfc() {
		// Acts only when no read is pending, re-checking NFC and re-enabling foreground dispatch.
		if (LNTReData.nfc == null) {
			nfcIsOpen();
			this.getNfcAdapter();
		}
	}
}
