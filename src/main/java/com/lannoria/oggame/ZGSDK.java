/*
 * Public facade the game calls for SDK setup, login, payment, logout, analytics and lifecycle
 * events, all reached through one lazily created shared instance. Each call turns its arguments
 * into JSON or channel objects and hands them to the channel, statistics, report, ad or lifecycle
 * managers, then maps their integer result codes onto the caller's callbacks. Login and logout
 * share the user state held in ZGSDKBase: login reuses it when present, and a successful channel
 * logout clears it. The host activity is expected to forward its lifecycle callbacks through the
 * onCreate to onActivityResult methods.
 */
package com.lannoria.oggame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.channelcore.LoginManager;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.www.agreement.PromptAgreement;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zgsdk.adcore.AdManager;
import com.lannoria.zrouter_api.EventType;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZGSDK {

    private static final String TAG = "ZGSDK";

    /**
     * Holder class: the JVM creates the instance only when getInstance first touches InnerClass,
     * and class initialization makes that creation thread-safe without locks.
     */
    private static class InnerClass {
        private static final ZGSDK ins = new ZGSDK();
    }

    public static ZGSDK getInstance() {
        return InnerClass.ins;
    }


    /**
     * SDK INIT
     *
     * @param context   Application Context
     * @param callBack  callback
     */
    public void init(Context context, ICommonCallback<String> callBack) {

        // The callback gets the real code, with a fixed message on success and the data
        // otherwise. The agreement prompt and privacy event below run straight after this call,
        // without waiting for the callback.
        com.lannoria.www.sdkcompose.ZGSDK.getInstance().init(context, (code, data) -> {
            ZGLog.d(TAG, "初始化获取结果(多插件以第一个初始化的结果进行通知) code:" + code + " data:" + data);
            callBack.onFinished(code, code == 1 ? "初始化成功" : data);
        });

        // desc: 引导弹窗展示
        PromptAgreement.agreementProtocol();
        // desc: 接受隐私协议
        LiveEventBus.get(EventType.ON_ACCEPT_PRIVACY_PROTOCOL).post("");
    }

    /**
     * desc: 是否开启 log 打印
     *
     * @param isDebug true 开启
     */
    public void setLogDebug(boolean isDebug) {
        // Only true has an effect; passing false does not switch debug logging back off.
        if (isDebug) {
            ZGLog.setDebugModel();
        }
    }

    /**
     * desc: 登录
     *
     * @param context     上下文 (需要 Activity 类型的上下文)
     * @param loginType   LoginType.FACEBOOK_LOGIN:使用FB登录 LoginType.GMAIL_LOGIN使用谷歌登录 LoginType.GUEST_LOGIN使用游客登录
     * @param accountListener 登录回调
     */
    public void login(Context context, String loginType, IAccountCallback<UserInfoResult> accountListener) {

        // When ZGSDKBase already holds both the user JSON and the user info, the cached user is
        // returned at once and loginType is ignored, so no channel login runs.
        if (ZGSDKBase.getInstance().getUserJson() != null && ZGSDKBase.getInstance().getUserInfo() != null) {
            accountListener.onSuccess(convertLoginResult(ZGSDKBase.getInstance().getUserJson()));
            return;
        }

        // Example: LoginType.GUEST_LOGIN becomes the single key loginstyle with value GUEST_LOGIN,
        // which is all the channel login receives.
        JSONObject object = new ZGJsonBuilder().add("loginstyle", loginType).build();

        ChannelSDK.getInstance().login(context, object, new ICommonCallback<String>() {
            @Override
            public void onFinished(int code, String data) {
                // For login, code 1 is success and 7 is cancel; every other code is reported as a
                // failure with the channel's data string.
                if (code == 1) {
                    // Ads start only after a successful channel login, and because of the cast the
                    // context passed to login must be an Activity.
                    AdManager.instance.initAd((Activity) context);
                    // The result is read back from ZGSDKBase rather than parsed from data, so it
                    // relies on the channel login having stored the user JSON there; a null object
                    // would make convertLoginResult throw.
                    accountListener.onSuccess(convertLoginResult(ZGSDKBase.getInstance().getUserJson()));
                } else if (code == 7) {
                    accountListener.onCancel();
                } else {
                    accountListener.onFailed(data);
                }
            }
        });
    }

    /**
     * Copies eight fields from the user JSON. Because optInt and optString are used, a missing key
     * gives 0 or an empty string instead of an exception, but object itself must be non-null.
     */
    private UserInfoResult convertLoginResult(JSONObject object) {
        UserInfoResult loginResult = new UserInfoResult();

        loginResult.setRet(object.optInt("ret"));
        loginResult.setMsg(object.optString("msg"));
        loginResult.setRegStatus(object.optString("regStatus"));
        loginResult.setUserId(object.optString("userId"));
        loginResult.setNickName(object.optString("nickName"));
        loginResult.setIconUrl(object.optString("iconUrl"));
        loginResult.setToken(object.optString("token"));
        loginResult.setTime(object.optString("time"));

        return loginResult;
    }

    /**
     * desc: 支付
     *
     * @param context      上下文
     * @param info         支付配置信息
     * @param payListener  支付回调信息
     */
    public void pay(Context context, ZGPayInfo info, IPayCallback<PayResult> payListener) {
        ChannelSDK.getInstance().pay(context, convertPayInfo(info), new ICommonCallback<String>() {
            @Override
            public void onFinished(int code, String data) {

                // Pay uses its own codes: 1 for success, 1006 for cancel, and anything else for a
                // failure that carries the raw data.
                if (code == 1) {

                    JSONObject rs = null;
                    // If data does not parse as JSON, the trace is printed and onSuccess still
                    // receives a PayResult whose fields, ret included, were never set.
                    try {
                        rs = new JSONObject(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PayResult result = new PayResult();

                    if(rs != null){
                        result.setRet(1);
                        // The order id comes from the c_paymentId key of the channel result.
                        result.setOrderId(rs.optString("c_paymentId"));
                        result.setMsg(rs.optString("msg"));
                        result.setPrice(rs.optString("price"));
                        result.setProductId(rs.optString("productId"));
                    }

                    payListener.onSuccess(result);
                } else if(code == 1006){
                    payListener.onCancel();
                } else {
                    payListener.onFailed(data);
                }

            }
        });
    }

    private OrangeInfo convertPayInfo(ZGPayInfo zgPayInfo) {
        // goodscount is fixed at 1, so each order is for a single item whatever the ZGPayInfo
        // holds.
        JSONObject field = new ZGJsonBuilder().add("goodsname", zgPayInfo.getGoodsName()).add("goodsid", zgPayInfo.getGoodsId())
                .add("goodsdesc", zgPayInfo.getGoodsDesc()).add("price", zgPayInfo.getPrice()).add("goodscount", 1)
                .add("extra", zgPayInfo.getExtra()).build();
        // The compose SDK, not this class, turns the field JSON into the OrangeInfo that the
        // channel pay call takes.
        return com.lannoria.www.sdkcompose.ZGSDK.getInstance().buildOrangeInfo(field);
    }

    /**
     * desc: 退出 (多渠道 所有登录方式 需要全部退出)
     *
     * @param context 上下文
     */
    public void logout(Context context) {
        // Issues one logout per channel in the login list, keyed by the channel's meta name.
        // Results arrive only in these inner callbacks, and nothing is reported back to the
        // caller.
        for (final ChannelOwn channelOwn : ChannelSDK.getInstance().getChannelLoginList()) {
            LoginManager.getInstance().logout(context, channelOwn.getMeta().getName(), new ICommonCallback<String>() {

                @Override
                public void onFinished(int code, String data) {
                    ZGLog.i(TAG, "logout:" + code + ",data:" + data);
                    // Any single channel that returns code 1 clears the ZGSDKBase user data that
                    // login checks for its shortcut.
                    if (code == 1) {
                        ZGSDKBase.getInstance().clearUserInfo();
                    }
                }
            });
        }
    }

    /**
     * desc: 事件统计
     *
     * @param context 上下文
     * @param eventName 收集事件名称
     * @param eventParam 收集事件参数
     */
    public void log(Context context, String eventName, Map<String, String> eventParam) {

        // Each map pair becomes an object put into array. For example, level mapped to 3 gives
        // eventParamName level and eventParamValue 3. A null map throws inside the try; the trace
        // is printed and the event is still sent.
        JSONArray array = new JSONArray();
        JSONObject obj = new ZGJsonBuilder().add("eventName", eventName).add("data", array).build();
        try{
            for (Map.Entry<String, String> entry : eventParam.entrySet()) {
                array.put(new ZGJsonBuilder().add("eventParamName", entry.getKey()).add("eventParamValue", entry.getValue()).build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every custom event goes out under the same code, 30000.
        StatisticManager.getInstance().eventAchieved(context, 30000, obj);
    }


    /**
     * desc: 上报
     *
     * @param context 上下文
     * @param eventName 事件名称
     * @param extra 事件额外参数
     */
    public void report(Context context, String eventName, ArrayList<String> extra) {
        // eventName + "|" + extra 采用 ‘#’号分割
        String value = String.format("%s|%s", eventName, String.join("#", extra));
        // Example: eventName buy with extra [a, b] sends buy|a#b. An empty list sends buy|, and a
        // null list makes String.join throw before anything is reported.
        ReportManager.getInstance().eventReport(47, 47005, value);
    }

    /**
     * desc: 生命周期 onCreate
     *
     * @param activity AppCompatActivity
     */
    public void onCreate(AppCompatActivity activity) {
        // desc: 声明生命周期管理者 绑定
        LifeCycleManager.getInstance().onCreate(activity);
    }

    /**
     * desc: 生命周期 onResume
     *
     * @param activity AppCompatActivity
     */
    public void onResume(AppCompatActivity activity) {
        // desc: 声明生命周期管理者
        LifeCycleManager.getInstance().onResume(activity);

    }

    /**
     * desc: 生命周期 onPause
     *
     * @param activity AppCompatActivity
     */
    public void onPause(AppCompatActivity activity) {
        // desc: 声明生命周期管理者
        LifeCycleManager.getInstance().onPause(activity);
    }

    /**
     * desc: 生命周期 onDestroy
     *
     * @param activity AppCompatActivity
     */
    public void onDestroy(AppCompatActivity activity) {
        // desc: 声明生命周期管理者
        LifeCycleManager.getInstance().onDestroy(activity);

    }

    /**
     * desc: 生命周期 onActivityResult
     *
     * @param activity AppCompatActivity
     */
    public void onActivityResult(final AppCompatActivity activity, final int requestCode, int resultCode, Intent data) {
        // The host must call this from its own onActivityResult so that LifeCycleManager receives
        // the request code, result code and intent.
        LifeCycleManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Static helper, usable without getInstance; it converts dp to whole pixels through
     * AndroidUtils.
     */
    public static int dip2px(Context context, float dipValue) {
        return AndroidUtils.dip2px(context, dipValue);
    }

    /**
     * The inverse conversion, which keeps a fractional float result.
     */
    public static float px2dip(Context context, float pxValue) {
        return AndroidUtils.px2dip(context, pxValue);
    }


    /**
     * ZGSDK CALL CUSTOMER
     * @param context               Activity
     * @param extraVar              extra custom parameters
     */
    public void callCustomer(Context context, String extraVar){
        // Passes the extra string straight to the compose SDK, which shows the customer-service
        // dialog.
        com.lannoria.www.sdkcompose.ZGSDK.getInstance().showCustomDialogWithExtra(context, extraVar);
    }
}
