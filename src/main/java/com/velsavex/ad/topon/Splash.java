/*
 * Shows a full-screen, non-cancellable splash dialog built from a layout the caller supplies, with
 * a progress bar that a main-thread handler advances one step per message. onCreate inflates the
 * layout, picks a logo by package-name prefix, and either wires the year view to open a small
 * dialog or hides it, depending on the distribution channel. It then adjusts spacing for landscape
 * and starts the progress loop. show(duration) displays the dialog, posts another progress
 * message, schedules dismissal when duration is positive and stretches the window to fill the
 * screen.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import java.util.Arrays;

public class Splash extends Dialog {
    private Context mContext;
    private ProgressBar progressBar;//声明一个进度条
    private boolean timeOutClose = true;
    private int resId; 			//声明布局文件
    private int progress;//声明记录进度条的进度值
    /**
     * Holds the dialog opened from the year view, so that a tap on its content can dismiss it.
     */
    AlertDialog douyinAlertd = null;
    /**
     * Each message adds one to the progress and re-posts itself with a delay equal to msg.what.
     * Every message sent in this class has what 0, so each next step is queued with no delay.
     */
    private Handler myHandler =new Handler(Looper.getMainLooper()) {       //声明一个消息处理对象，用于循环更新UI

        @Override
        public void handleMessage(Message msg) {
            progress++;        //进度数增加
            progressBar.setProgress(progress);   //设置进度值
            myHandler.sendEmptyMessageDelayed(0, msg.what);
        }
    };

    /**
     * The context must be an Activity, because onCreate casts it to hide the navigation bar and to
     * get a layout inflater.
     */
    public Splash(Context activity, int resId) {
        super(activity);
        this.resId=resId;
        mContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs later in this
        // method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        JNIHelper.hideNavbar((Activity) mContext);
        View view = LayoutInflater.from(getContext()).inflate(resId, null);


        RelativeLayout mainLayout = view.findViewById(R.id.mainlayout);
        progressBar = view.findViewById(R.id.progress_bar);        //获得进度条对象
        ImageView logo = view.findViewById(R.id.logo);
        TextView text1 = view.findViewById(R.id.text1);
        TextView text6 = view.findViewById(R.id.text6);
        // Packages matching none of these prefixes keep the logo the layout defines.
        if(mContext.getPackageName().startsWith("com.ywhy")) {
            logo.setImageResource(R.drawable.yw_logo);
        }else if(mContext.getPackageName().startsWith("com.qhwl")) {
            logo.setImageResource(R.drawable.qh_logo);
        }else if(mContext.getPackageName().startsWith("com.jfwx")) {
            logo.setImageResource(R.drawable.jf_logo);
        }

        // Only channels in this list get a clickable year view; for every other channel the view
        // is removed from the layout with GONE.
        if(Arrays.asList("douyin","mmy","taptap","hykb").contains(JNIHelper.getSdkConfig().channel)){
            view.findViewById(R.id.year).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"year   click >>>>>>>>");
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    View ageView =( (Activity)mContext).getLayoutInflater().inflate(R.layout.suitable_age_layout, null);
                    builder.setView(ageView);
                    ageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // douyinAlertd is assigned only after builder.show returns, hence the
                            // null check.
                            if(douyinAlertd != null){
                                douyinAlertd.dismiss();
                            }
                        }
                    });
                    douyinAlertd = builder.show();
                    // Any orientation setting other than portrait gets a fixed 550 × 350 dp dialog
                    // window.
                    if(!JNIHelper.getSdkConfig().screenOrientation.equals("portrait")){
                        douyinAlertd.getWindow().setLayout(DensityUtil.dip2px(mContext, 550), DensityUtil.dip2px(mContext, 350));
                    }
                }
            });
        }else{
            view.findViewById(R.id.year).setVisibility(View.GONE);
        }


        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // This left padding is raw pixels, while the margins below are converted from dp.
            mainLayout.setPadding(100, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text1.getLayoutParams();
            layoutParams.topMargin = dip2px(mContext, 25);
            text1.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) text6.getLayoutParams();
            layoutParams1.topMargin = dip2px(mContext, 20);
            text6.setLayoutParams(layoutParams1);

            progressBar.getLayoutParams().width = dip2px(mContext, 450);
        }


        setContentView(view);     //初始化Dialog

        //设置沉浸式
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Asks the system to hide the navigation bar while the dialog window has focus.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);

        // Back and outside taps cannot close the splash; it closes only through dismiss, such as
        // the timed one in show.
        setCancelable(false);//不可取消
        setCanceledOnTouchOutside(false);//点击外部区域不会取消

        myHandler.sendEmptyMessage(0);        //发送一个空消息，用于启动myHandler
    }

    /**
     * duration is in milliseconds; zero or less leaves the dialog open until something else
     * dismisses it.
     */
    public void show(int duration) {

        super.show();

        // The first show also runs onCreate, which posts its own message, so at that point two
        // message chains advance the bar.
        myHandler.sendEmptyMessage(0);
        if (duration > 0) {
            // A Handler built without a Looper binds to the calling thread's looper, so show must
            // run on a looper thread such as the main thread.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dismiss();
                }
            }.sendEmptyMessageDelayed(0, duration);
        }

        // Applied after super.show so the created window is resized to fill the screen, with the
        // decor view's padding removed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Rounds to the nearest dp; for example, 100 px at density 3 gives 33.33 + 0.5, which becomes
     * 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics()  .density;

        return (int) (pxValue / scale + 0.5f);
    }

}
