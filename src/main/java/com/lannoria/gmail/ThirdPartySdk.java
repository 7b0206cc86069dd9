/*
 * Adapts Google Sign-In to the channel login framework. init builds a GoogleSignInClient that asks
 * for an ID token and the email, and login either reuses a cached unexpired account or launches
 * the sign-in screen, whose result comes back through onActivityResult. Both paths meet in the
 * account overload of realLogin, which falls back to a silent sign-in when the account has no ID
 * token. They then reach the token overload, which posts the token to the login endpoint and
 * reports 1 for success or 6 for failure. init must run before login or logout, since both use
 * mGoogleSignInClient, and login must run before the activity result arrives, because it stores
 * the callback that the result path reports to.
 */
package com.lannoria.gmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lannoria.channelcore.LoginManager;
import com.lannoria.channelcore.ibase.IChannelAdapter;
import com.lannoria.channelcore.ibase.ILoginBase;
import com.lannoria.channelcore.ibase.ISDKBase;
import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.IApplicationBase;
import com.lannoria.www.ibase.ICommonCallback;
import com.melrevo.log.ZGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdPartySdk extends  IChannelAdapter implements  ISDKBase,ILoginBase , IApplicationBase , IActivityBase {
    static {
        // Runs once when the class is first loaded, registering this pair of names with the
        // LoginManager singleton before any instance exists.
        LoginManager.getInstance().registerGameSdkName("GMAIL_LOGIN","gmail_88");
    }
    private static final String TAG = "GMAIL";
    /**
     * Relative path handed to LoginManager.loginReq; the ID token is sent there under the key
     * thirdToken.
     */
    private String GMAIL_LOGIN_URL  = "pay/gmail/loginX";
     private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code used when starting the sign-in intent; onActivityResult ignores any result
     * whose request code differs.
     */
    private  final int  RC_SIGN_IN = 16385;
    /**
     * Callback from the latest login call, kept so the asynchronous activity-result and silent
     * sign-in paths can report back; it stays null until login runs.
     */
    private ICommonCallback<LoginRet> mLoginCallback;

    /**
     * Builds sign-in options that ask for an ID token for the server_client_id resource plus the
     * email, then creates the client. The context must be an Activity or the cast throws
     * ClassCastException, and the callback gets 1 synchronously because nothing here waits on the
     * network.
     */
    @Override
    public void init(Context context, JSONObject init_info, final ICommonCallback<String> callback) {
        ZGLog.e(TAG,"start init");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail().build();

        mGoogleSignInClient = GoogleSignIn.getClient(((Activity)context), gso);
        callback.onFinished(1,"执行完初始化");
    }

    /**
     * Stores the callback first so a later activity result can reach it. A cached account that
     * exists and is not expired goes straight to realLogin; otherwise the interactive sign-in
     * intent is started, and nothing is reported from this call on that path.
     */
    @Override
    public void login(Context context, JSONObject login_info, ICommonCallback<LoginRet> callback) {
        mLoginCallback = callback ;

        Activity activity = ((Activity)context);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || account.isExpired()){
            Log.e(TAG,"last login don't exist or login has expired");
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(),RC_SIGN_IN);
        }else{
           realLogin(context,callback,account);
        }
    }

    /**
     * Reports 1 once the sign-out task completes; the listener does not inspect the task, so the
     * callback receives 1 whatever the outcome.
     */
    @Override
    public void logout(Context context, ICommonCallback<String> callback) {
         mGoogleSignInClient.signOut().addOnCompleteListener((Activity) context, task -> {
                 Log.e(TAG,"注销成功");
                 callback.onFinished(1, "注销成功");
         });
    }

    /**
     * This adapter serves as its own SDK, activity and login interface, so each getter returns
     * this.
     */
    @Override
    public ISDKBase getSDKBase() {
        return this;
    }
     @Override
    public IActivityBase getActivityBase() {
        return this;
    }
    @Override
    public ILoginBase getLoginBase() {
        return this;
    }


    /**
     * Handles only the RC_SIGN_IN request. getResult throws ApiException when sign-in failed or
     * was cancelled, and both that and a null account are reported as 6 to the stored callback.
     */
    @Override
    public void onActivityResult(AppCompatActivity context, int request, int resultCode, Intent data) {
          if (request ==RC_SIGN_IN){
            Log.e(TAG,"mStartForResult onActivity");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account == null){
                    if (mLoginCallback != null)
                        mLoginCallback.onFinished(6,new LoginRet("获取谷歌账号数据异常"));
                    return;
                }
                // Passes the stored callback, since this entry point has no callback of its own.
                realLogin(context,mLoginCallback,account);
            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                if (mLoginCallback != null)mLoginCallback.onFinished(6,new LoginRet("获取谷歌账号数据异常"));
                e.printStackTrace();

            }
        }

    }
    /**
     * Account overload: it uses the account's ID token when present; otherwise a silent sign-in
     * fetches a fresh account, and the token overload runs from that listener.
     */
    private void realLogin(Context context,ICommonCallback<LoginRet> callback,GoogleSignInAccount account){
        String idToken = account.getIdToken();
        if (idToken == null){
            // No ID token cached, try a silent sign-in to obtain one
            mGoogleSignInClient.silentSignIn().addOnCompleteListener((Activity) context, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task){
                    try {
                        Log.e(TAG,"silentSignIn onComplete");
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                          String idToken = account.getIdToken();
                        realLogin(context,callback,idToken);
                    } catch (ApiException e) {
                        Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                        mLoginCallback.onFinished(6,new LoginRet("获取谷歌账号数据异常 msg:"+e.getMessage()));
                        e.printStackTrace();
                    }catch (Exception e){
                        mLoginCallback.onFinished(6,new LoginRet("获取谷歌账号数据异常 msg:"+e.getMessage()));
                        e.printStackTrace();
                    }
                }
            });
            // Returns at once; the outcome arrives later through the listener above.
            return;
        }
        realLogin(context,callback,idToken);
    }
    /**
     * Token overload: a null token ends with 6. Otherwise the token goes out in a one-entry map,
     * and a server ret of 1 maps to 1, any other ret to 6 with the response JSON appended, and a
     * transport error to 6 with its message.
     */
    private void realLogin(Context context,ICommonCallback<LoginRet> callback,String idToken){
        if (idToken == null) {
            mLoginCallback.onFinished(6, new LoginRet("获取谷歌账号数据异常 "));
            return;
        }
        ZGLog.e(TAG, "gmail idToken obtained");
        HashMap<String, Object> params = new HashMap<>();
        params.put("thirdToken", idToken);

        LoginManager.getInstance().loginReq(GMAIL_LOGIN_URL, params, new LoginManager.ILoginReqCallback() {
            @Override
            public void onSuccess(int ret, JSONObject jsonObject) {
                if (ret == 1) {
                    ZGLog.i(TAG, "gmail login success");
                    callback.onFinished(1, new LoginRet("web登录成功"));
                } else {
                    ZGLog.i(TAG, "gmail login failed: " + jsonObject);
                    callback.onFinished(6, new LoginRet("web登录失败：" + jsonObject));
                }
            }

            @Override
            public void onError(String msg) {
                ZGLog.e(TAG, "loginAuth  failed" + msg);
                callback.onFinished(6, new LoginRet("登录失败:" + msg));
            }
        });
    }
}
