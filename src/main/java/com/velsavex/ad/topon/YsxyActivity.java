/*
 * Shows a splash layout, then checks a stored flag for whether the user already accepted the
 * privacy policy. If so it waits 3 seconds and moves on; if not it shows a dialog that can't be
 * cancelled, whose accept button saves the flag, loads the ad config and moves on, while decline
 * only shows a toast. Moving on means toActivity, which starts the ad SDK with the app id and key
 * from the config, starts the tracking SDK when a key is set, and switches to the splash ad
 * activity.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.core.api.ATSDK;
import com.reyun.tracking.sdk.Tracking;
import com.zenbevio.vd.AppExit;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdConfig;
import com.velsavex.jni.AdParamUtil;
import com.velsavex.jni.JNIHelper;

public class YsxyActivity extends Activity {

    /**
     * Set to this in onCreate; the helpers use it as their context.
     */
    private Activity _app;
    SharedPreferences sPreferences = null;
    SharedPreferences.Editor editor = null;

    private AlertDialog alertd = null;

    /**
     * Key passed to JNIHelper.getAdConfig to pick this network's config.
     */
    public String name = "ToPonAd";
    public AdConfig adConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        AppExit.check(this);

        super.onCreate(savedInstanceState);

        _app = this;

        setContentView(R.layout.splash_ad_show);
        showDialogYsxy();
        // On Android 9 and later the window may draw into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    //存储隐私协议信息到本地
    public void saveysxydata(boolean agreed){
        // commit writes synchronously, so the flag is stored before the caller continues.
        sPreferences = _app.getSharedPreferences("ysxy_config", MODE_PRIVATE);
        editor = sPreferences.edit();//获取编辑器
        // The flag lives under the key "isMarried" in the "ysxy_config" preferences; getysxydata
        // reads the same file and key, with false when absent.
        editor.putBoolean("isMarried", agreed);
        editor.commit();//提交修改
    }

    public boolean getysxydata(){
        sPreferences = _app.getSharedPreferences("ysxy_config", MODE_PRIVATE);
        return sPreferences.getBoolean("isMarried",false);
    }

    /** Dialog
     * @说明 展示隐私政策
     */
    public void showDialogYsxy(){

        // A Splash built from the welcome layout is shown before either branch below runs.
        _app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开屏
                new Splash(_app, R.layout.welcome_layout).show(0);
            }
        });

        //是否同意过隐私政策
        if(!getysxydata()){
            ysxy();
        }else{
            // The already-accepted path sets the same ToPonAd flag that the accept button sets.
            ToPonAd.isysxy = true;
            //初始化SDK
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    toActivity();
                }
            };
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * 转入启动屏广告的类
     */
    public void toActivity(){

        // The app id and key for the SDK start come from this config, so the lookup must come
        // first.
        adConfig = JNIHelper.getAdConfig(name);

        //初始化广告
        ATSDK.setNetworkLogDebug(false);
        ATSDK.init(this, adConfig.app_id, adConfig.app_key);
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"doApplication: 初始化  app_id："+ adConfig.app_id+"  app_key:"+adConfig.app_key + " adConfig.hotCloudKey>>>" + adConfig.hotCloudKey);


        //如果有配置hotCloudKey数据，则初始化热云
        if(adConfig.hotCloudKey != null && !adConfig.hotCloudKey.equals("")){
            //初始化热云
            Tracking.initWithKeyAndChannelId((Application)getApplicationContext(), adConfig.hotCloudKey, "_default_");
            // The device id is registered as the account id right after the tracking SDK starts.
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        }


        // Switches to the splash ad activity by its class name.
        JNIHelper.curActivityToActivity(this,"com.velsavex.ad.topon.SplashAdShowActivity");
    }

    /**
     *
     * @说明 阅读引导
     */
    private void ysxy(){

        //创建Dialog的步骤
        AlertDialog.Builder builder= new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.ysxy_layout, null);
        // Back presses can't dismiss the dialog, so only the accept button closes it.
        builder.setCancelable(false);//禁止取消对话框

        //隐私协议
        TextView privacyText = layout.findViewById(R.id.text5);
        privacyText.setClickable(true);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Both links open WebActivity; the user agreement link adds jumpType "userText"
                // while the privacy link sends no extra.
                intent.setClass(_app, WebActivity.class);//跳转webview
                _app.startActivity(intent);
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 查看隐私政策 ");
            }
        });
        //用户协议
        TextView userAgreementText = layout.findViewById(R.id.userText);
        userAgreementText.setClickable(true);
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(_app, WebActivity.class);//跳转webview
                intent.putExtra("jumpType","userText");
                _app.startActivity(intent);
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 查看用户协议 ");
            }
        });
        //不同意
        TextView no_btn = layout.findViewById(R.id.dialog_no);
        no_btn.setClickable(true);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only shows the message, and the dialog stays open.
                Toast toast = Toast.makeText(_app,"您需要阅读并同意才可以使用本应用",Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 不同意隐私政策 退出游戏 ");
            }
        });

        //为按钮绑定点击事件监听器
        TextView yes = layout.findViewById(R.id.dialog_yes);

        // AdParamUtil.initAdConfig and the saved flag come before dismissing and before toActivity
        // reads the config and starts the SDK.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToPonAd.isysxy = true;
                //初始化配置
                AdParamUtil.initAdConfig(_app);
                //存储隐私协议信息
                saveysxydata(true);
                //关闭阅读引导
                if(alertd != null){
                    alertd.dismiss();
                }
                //隐藏底部导航
                JNIHelper.hideNavbar(_app);
                //初始化SDK
                toActivity();
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 同意隐私政策继续游戏 ");
            }
        });
        builder.setView(layout); // 加载自定义的xml布局
        // builder.show creates and shows the dialog at once, so alertd is set before any button
        // can be pressed.
        alertd = builder.show();

        // In any orientation other than portrait the dialog gets wrap-content width and a fixed
        // 350 dp height.
        if( !JNIHelper.getSdkConfig().screenOrientation.equals("portrait") ){
            alertd.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(_app, 350));
        }
    }
}
