/*
 * Share panel built on a full-screen PopupWindow: a backdrop fades in while a sheet of share
 * targets slides up, and tapping a target hands the stored map of title, text, image URL and link
 * to OnekeyShare for that platform. The constructor loads the animations, inflates the layout and
 * configures the window once; showPop places it at the bottom above any navigation bar. popdiss
 * plays the exit animations, and the fade-out end callback is what dismisses the window and clears
 * isshow. setHashMap must be given a map with the key constants below before any share or copy
 * button is tapped.
 */
package cn.lornelor.broadcast.personview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDKUtils implements View.OnClickListener {

    private HashMap<String  ,String> hashMap;
    private  View parent;

    /**
     * Keys read from the map passed to setHashMap; the SHARE_URL value serves as title link, share
     * link, site link and copied text.
     */
    public static final String SHARE_URL="share_url";
    public static final String SHARE_IMAGE_URL="share_imageurl";
    public static final String SHARE_TEXT_CONTENT="share_context";
    public static final String SHARE_TITLE="share_title";
    /**
     * True from showPop until the fade-out animation ends, not merely until popdiss is called.
     */
    private boolean isshow=false;
    public  ShareSDKUtils(Activity activity){
        this.activity=activity;
       
        alphaIn = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
        // setFillAfter keeps each fade's final alpha after the animation finishes instead of
        // snapping back.
        alphaIn.setFillAfter(true);
        alphaOut = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
        alphaOut.setFillAfter(true);
        translate_show = AnimationUtils.loadAnimation(activity, R.anim.translate_show_anim);
        translate_hide = AnimationUtils.loadAnimation(activity, R.anim.translate_hidden_anim);
        
        // Dismissal waits for the end of the fade-out, so the exit animations are seen before the
        // window goes away.
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
                isshow=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        popView = View.inflate(activity, R.layout.share_sdk_layout, null);
        alphaView=popView.findViewById(R.id.alphaview);
        alphaView.setOnClickListener(this);
        translateView=popView.findViewById(R.id.translationlayout);
        popView.findViewById(R.id.share_wechat).setOnClickListener(this);
        popView.findViewById(R.id.share_wechatmom).setOnClickListener(this);
        popView.findViewById(R.id.share_qq).setOnClickListener(this);
        popView.findViewById(R.id.share_weibo).setOnClickListener(this);
        popView.findViewById(R.id.share_copylink).setOnClickListener(this);
        popView.findViewById(R.id.share_card_01).setOnClickListener(this);
        // MATCH_PARENT in both directions makes the backdrop cover the screen, so taps outside the
        // sheet land on alphaView.
        popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setClippingEnabled(false);//不裁剪弹窗剪切到屏幕
        popupWindow.setContentView(popView);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(0);//关闭动画系统默认出来的动画
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置可触摸（非背景区域）
        popupWindow.setTouchable(true);
        // 设置可聚焦
        popupWindow.setFocusable(true);
        // 外部可以点击
        popupWindow.setOutsideTouchable(true);

        //获取导航栏的高度
        navigationbarHeight = StatusBarUtils.getNavigationBarHeight(activity);

        //导航栏是否存在
        navigationBarExist = StatusBarUtils.navigationBarExist(activity);
    }
    
    private View popView;
    private PopupWindow popupWindow;

    /**
     * Bottom offset in pixels used when a navigation bar is present; set in the constructor.
     */
    int navigationbarHeight=0;
    private Activity activity;
    private Animation alphaIn, alphaOut;
    private final Animation translate_show;
    private final Animation translate_hide;

    private View alphaView;
    private final boolean navigationBarExist;
    private View translateView;

    public void setHashMap(HashMap hashmap) {
        this.hashMap = hashmap;
    }



    public void showPop() {
        parent = activity.getWindow().getDecorView().getRootView();
        // Lifting the window by the navigation bar height keeps the sheet above the bar; a
        // 144-pixel bar, for example, shifts it up 144 pixels.
        if (navigationBarExist){//有虚拟键盘
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, navigationbarHeight);
        }else {//没有虚拟键盘
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        // Clearing first cancels any fade or slide still running from an earlier show or hide.
        alphaView.clearAnimation();
        alphaView.startAnimation(alphaIn);
        translateView.clearAnimation();
        translateView.startAnimation(translate_show);
        isshow=true;
    }
    /**
     * Same as showPop() but anchors to the first child of the activity's content view rather than
     * the decor root.
     */
    public void showPop(int where) {
        parent = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        if (navigationBarExist){//有虚拟键盘
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, navigationbarHeight);
        }else {//没有虚拟键盘
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        alphaView.clearAnimation();
        alphaView.startAnimation(alphaIn);
        translateView.clearAnimation();
        translateView.startAnimation(translate_show);
        isshow=true;
    }

    @Override
    public void onClick(View v) {
        // Each listed id ends in popdiss, so any tap inside the panel starts the exit animation;
        // share_card_01 and the backdrop only close it.
        switch (v.getId()) {
            case R.id.share_wechat:
                showShare(activity, Wechat.NAME, hashMap);
                popdiss();
                break;
            case R.id.share_wechatmom:
                showShare(activity, WechatMoments.NAME, hashMap);
                popdiss();
                break;
            case R.id.share_qq:
                showShare(activity, QQ.NAME, hashMap);
                popdiss();
                break;
            case R.id.share_weibo:
                showShare(activity, SinaWeibo.NAME, hashMap);
                popdiss();
                break;
            case R.id.share_copylink:
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("content", hashMap.get(SHARE_URL)));
                Toast.makeText(activity, "链接已经复制", Toast.LENGTH_SHORT).show();
                popdiss();
                break;
            case R.id.share_card_01:
                popdiss();
                break;
            case R.id.alphaview:
                popdiss();
                break;
        }
    }

    /**
     * Static so it can be used without a panel; a null platform skips setPlatform, and every text
     * field is read from the map, so the map must be non-null.
     */
    public static void showShare(Activity activity, String platform, HashMap<String, String> hashMap) {
        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(hashMap.get(SHARE_TITLE));
        // titleUrl标题跳转链接
        oks.setTitleUrl(hashMap.get(SHARE_URL));
        // text是分享文本
        oks.setText(hashMap.get(SHARE_TEXT_CONTENT));
        //imageUrl是图片的网络路径
        oks.setImageUrl(hashMap.get(SHARE_IMAGE_URL));
        // url分享链接
        oks.setUrl(hashMap.get(SHARE_URL));
        // comment是对这条分享的评论
        oks.setComment(hashMap.get(SHARE_TEXT_CONTENT));
        // site是分享此内容的网站名称
        oks.setSite(activity.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(hashMap.get(SHARE_URL));

        // 启动分享GUI
        oks.show(activity);
    }

    //弹窗消失
    public void popdiss() {
         // Starts fade-out and slide-down together; the window itself is dismissed only when
         // alphaOut ends.
         alphaView.clearAnimation();
         alphaView.startAnimation(alphaOut);
         translateView.clearAnimation();
         translateView.startAnimation(translate_hide);
    }

 /**
  * Reports whether the panel counts as showing, which stays true throughout the exit animation.
  */
 public boolean isIsshow(){
     return isshow;
 }
    
    
}
