/*
 * Shows the outcome of a recharge using values other screens left in static LNTReData fields: the
 * order number, the card number chosen by connection type, the amount, and optionally the balance.
 * Its button reports success to ConnectionActivity's callback, clears the session's NFC, business
 * and OMA state, and closes the screen.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.OMAUtil;

/**
 * 交易成功页面
 */
public class ConfirmActivity extends Activity{
    private TextView cz_ok_order;
    private TextView cz_ok_cost;
    private TextView lntsdk_cz_ok_cardid;
    private TextView lntsdk_cz_ok_date;
    private Button cz_ok_button;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ConfirmActivity.this.getResources().getIdentifier("lntsdk_activity_recharge_confirm", "layout", ConfirmActivity.this.getPackageName()));
        init();
    }
    
    private void init(){
    	cz_ok_order=(TextView)findViewById(ConfirmActivity.this.getResources().getIdentifier("lntsdk_cz_ok_order", "id", ConfirmActivity.this.getPackageName()));
    	cz_ok_cost=(TextView)findViewById(ConfirmActivity.this.getResources().getIdentifier("lntsdk_cz_ok_cost", "id", ConfirmActivity.this.getPackageName()));
    	lntsdk_cz_ok_cardid=(TextView)findViewById(ConfirmActivity.this.getResources().getIdentifier("lntsdk_cz_ok_cardid", "id", ConfirmActivity.this.getPackageName()));
    	lntsdk_cz_ok_date=(TextView)findViewById(ConfirmActivity.this.getResources().getIdentifier("lntsdk_cz_ok_date", "id", ConfirmActivity.this.getPackageName()));
    	cz_ok_button=(Button)findViewById(ConfirmActivity.this.getResources().getIdentifier("lntsdk_cz_ok_button", "id", ConfirmActivity.this.getPackageName()));
    	
		cz_ok_order.setText("订单号：" + LNTReData.createAutoLoadOrder_order);// 订单号
		// The connection type picks which stored card number to show; any value above LINKLOVE
		// uses ble_ljid, and a value matching no branch leaves the card text as the layout set it.
		if(LNTReData.connect_type == RechargeUtil.NFC){
			lntsdk_cz_ok_cardid.setText("卡    号：" + LNTReData.nfc_ljid);// 卡号
		}else if(LNTReData.connect_type == RechargeUtil.BLUETOOTH){
			lntsdk_cz_ok_cardid.setText("卡    号：" + LNTReData.sh_ljid);// 卡号
		}else if(LNTReData.connect_type == RechargeUtil.WATCH){
			lntsdk_cz_ok_cardid.setText("卡    号：" + LNTReData.wq_ljid);// 卡号
		}else if(LNTReData.connect_type == RechargeUtil.OMA){
			lntsdk_cz_ok_cardid.setText("卡    号：" + LNTReData.oma_ljid);// 卡号
		}else if(LNTReData.connect_type == RechargeUtil.LINKLOVE){
			lntsdk_cz_ok_cardid.setText("卡    号：" + LNTReData.linklove_ljid);// 卡号
		}else if(LNTReData.connect_type > RechargeUtil.LINKLOVE){
			lntsdk_cz_ok_cardid.setText("卡    号：" + LNTReData.ble_ljid);// 卡号
		}
		
    	String amount=LNTReData.cz_cost + "";
    	// cz_cost is in fen, e.g. 1050 becomes 10.5 and is formatted with two decimals.
    	Double cost = Double.parseDouble(amount) / 100;// 转元
    	// The extra defaults to true, so the balance row stays hidden unless the caller passes
    	// false.
    	boolean rechargeSuccess = getIntent().getBooleanExtra("rechargeSuccess", true);
		cz_ok_cost.setText("金    额：" + LNTReData.formatTwoDecimals(cost.doubleValue()) + " 元");// 充值金额以分为单位，显示时转成元
		if(rechargeSuccess){
			lntsdk_cz_ok_date.setVisibility(View.GONE);
		}else{
			lntsdk_cz_ok_date.setVisibility(View.VISIBLE);
		}
		lntsdk_cz_ok_date.setText("余    额：" + LNTReData.sh_balance + " 元");// 余额
		
		cz_ok_button.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// The callback is told first; the static state is then reset and isFirst set back
        		// to true so the next recharge starts fresh.
        		if(ConnectionActivity.rechargeCallback!=null){
        			ConnectionActivity.rechargeCallback.onSuccess("SUCCESS");
        		}
        		
                LNTReData.nfc = null;
                if (LNTReData.business != null) {
                    LNTReData.business = null;
                }
                
                if (LNTReData.mSEService != null) {
                    OMAUtil.closeConnect();
                }
                LNTReData.isFirst = true;
        		ConfirmActivity.this.finish();

        	}
        });
    }
   
}
