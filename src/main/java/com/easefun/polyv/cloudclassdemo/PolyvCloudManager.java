/*
 * Connects a viewer to a live channel in two network steps and then opens the watch screen.
 * initPolyv sets up the SDK clients and stores the user ID, app ID and secret in static fields. It
 * must run before checkToken, which reads those fields. checkToken shows a shared progress dialog
 * and checks the login token. On success it passes the credentials to the link-mic, live and VOD
 * clients and calls requestLiveStatus, which fetches the channel status, derives the participant
 * flag and hands off to startPolyvLogin. All state is static and shared across calls.
 */
package com.easefun.polyv.cloudclassdemo;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.easefun.polyv.businesssdk.PolyvChatDomainManager;
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.easefun.polyv.thirdpart.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class PolyvCloudManager {
    private static final String TAG = "PolyvCloudClassApp";
    /**
     * These values are written only by initPolyv and read by checkToken and its callbacks.
     */
    private static String mAppId = "";
    private static String mAppSecret = "";
    private static String mUserId = "";
    private static String config="";
    // 加解密向量
    private static String iv="YOUR_AES_IV";
    private static String aeskey="YOUR_AES_KEY";

    // 监听token
    private static Disposable mDisposable;

    // 监听状态
    private static Disposable verifyDispose;
    private Disposable liveDetailDisposable;

    /**
     * One dialog is shared by all checkToken calls; when it is null, the next call builds a new
     * one with the context it is given.
     */
    private static ProgressDialog progress;
    /*
     * 带直播和点播
     */
    public static void initPolyv(Application application, String userId, String appId, String appSecret) {
        // 初始化设置Debug模式
        PolyvCommonLog.setDebug(true);
        PolyvLiveSDKClient.getInstance().initContext(application);
        PolyvLiveSDKClient.getInstance().enableHttpDns(false);
        //点播
        PolyvVodSDKClient.getInstance().setConfig(config,aeskey,iv);
        // 初始化属性
        mUserId = userId;
        mAppId = appId;
        mAppSecret = appSecret;
    }

    public static void checkToken(String account,String nickName,String avatar,final Context context, String channelId) {
        // A dialog left over from an earlier call is reused, so it keeps the context it was first
        // built with, not the one passed now.
        if(progress==null) {
            progress = new ProgressDialog(context, R.style.CommProgressDialog);
            progress.setMessage("正在连接直播间。。。");
            progress.setCanceledOnTouchOutside(false);
        }
        // The listener is replaced on every call. Dismissing the dialog disposes mDisposable, so
        // closing it before the token check answers cancels that request and stops the flow.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mDisposable!=null) {
                    mDisposable.dispose();
                }
                // a dialog closed by the user is not shown again for another screen
                if (progress == dialog) {
                    progress = null;
                }
            }
        });
        progress.show();
        // mDisposable is overwritten here, so only the latest token request can be cancelled from
        // the dialog.
        mDisposable = PolyvLoginManager.checkLoginToken(mUserId, mAppSecret, mAppId,
                channelId, "", new PolyvrResponseCallback<PolyvChatDomain>() {
            @Override
            public void onSuccess(PolyvChatDomain data) {
                // The credentials reach the link-mic, live and VOD clients only after a successful
                // token check, and before the status request starts.
                PolyvLinkMicClient.getInstance().setAppIdSecret(mAppId, mAppSecret);
                PolyvLiveSDKClient.getInstance().setAppIdSecret(mAppId, mAppSecret);
                PolyvVodSDKClient.getInstance().initConfig(mAppId,mAppSecret);
                requestLiveStatus(account,nickName,avatar,context,channelId, mUserId);
                // Dismissing also fires the listener, which disposes mDisposable, the token
                // request that has just finished. It does not touch verifyDispose, so the status
                // request started above keeps running.
                progress.dismiss();
                progress = null;
                PolyvChatDomainManager.getInstance().setChatDomain(data);
            }
            // On failure or error the dialog is closed and the response or exception text is shown
            // as a long toast; the flow ends there and no watch page opens.
            @Override
            public void onFailure(PolyvResponseBean<PolyvChatDomain> errorBean) {
                super.onFailure(errorBean);
                progress.dismiss();
                progress = null;

                ToastUtils.showLong(errorBean.toString());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                progress.dismiss();
                progress = null;
                ToastUtils.showLong(error.toString());
            }
        });
    }

    /**
     * On success this opens the watch page. On failure or error only the base callback's handling
     * runs, so no page is opened.
     */
    private static void requestLiveStatus(final String account, final String nickName,
                                          final String avatar, final Context context, final String channelId, final String userId) {
        // 获取直播状态
        verifyDispose = PolyvResponseExcutor.excuteUndefinData(
                PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(channelId),
                new PolyvrResponseCallback<PolyvLiveStatusVO>() {
                    @Override
                    public void onSuccess(PolyvLiveStatusVO data) {
                        // Expects a comma-separated status string with at least two parts.
                        // withParticipant is true only when the second part is exactly "alone",
                        // e.g. "a,alone" gives true and "a,b" gives false.
                        String[] dataArr = data.getData().split(",");
                        // 判断频道连麦类型，进入频道的观看页
                        boolean withParticipant = "alone".equals(dataArr[1]);
                        // android、原生使用认证方法
                        startPolyvLogin(channelId, nickName, avatar, context, account, userId, withParticipant);
                    }

                    @Override
                    public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> errorBean) {
                        super.onFailure(errorBean);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * 登录android、原生观看
     *
     * @param channelId       频道号
     * @param nickName        观看时显示的昵称
     * @param avatar          观看时显示的头像
     * @param withParticipant true:带连麦，false:纯直播
     */
    public static void startPolyvLogin(String channelId, String nickName, String avatar, Context context,
                                       String liveId, String userId, boolean withParticipant) {
        // android、原生类型入口
        PolyvCloudClassHomeActivity.startActivityForLiveWithParticipant(channelId, nickName, avatar, context, liveId, userId, withParticipant, false,"agora");
    }

}
