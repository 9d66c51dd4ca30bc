/*
 * Runs the payment side of a recharge screen. It offers the Alipay and WeChat channels, asks the
 * presenter or a server endpoint for an order, then passes the returned payload to the matching
 * SDK, payment plugin, web page or WeChat mini program. Success from the Alipay handler, the
 * plugin callback, the join-pay core event or the Ping++ activity result is sent to
 * delayedHandler, which calls onPaymentFinished a second later. The plugin, join-pay and Ping++
 * paths also send the order fields captured by recordOrderInfo to Tracking. The fields
 * payCategory, alipayType and wxType pick the branch in startPay, showLoadError and
 * recordOrderInfo, so subclasses must set all three before calling startPay.
 */
package com.talvevex.myyw.ui.me.wallet.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.ui.me.wallet.presenter.ChargePresenter;
import com.talvevex.myyw.ui.me.wallet.view.ChargeView;
import com.talvevex.myyw.ui.web.PayWebViewActivity;
import com.talvevex.myyw.utils.pay.PayResult;
import com.pingplusplus.android.Pingpp;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelridor.erban.libcommon.base.factory.PresenterBinding;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.count.IChargeClient;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.ArrPay;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.request.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.pelridor.xchat_framework.util.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@PresenterBinding(value = ChargePresenter.class)
public abstract class AbstractPayFragment<V extends ChargeView, P extends ChargePresenter<V>> extends BaseMvpFragment<V, P> implements ChargeView {

    /**
     * Channel sub-type codes read by startPay, showLoadError and recordOrderInfo. Per the branch
     * comments, payCategory 1 is Alipay and 2 is WeChat, and buildPayTypes may overwrite
     * payCategory from the server's default pay type.
     */
    protected int alipayType=1;
    protected int wxType=1;
    protected int payCategory= 2;
    private IpaynowPlugin payPlugin;
    /**
     * Holds the fragment only weakly, so a completion message still queued after the fragment is
     * gone does nothing.
     */
    private PayResultHandler<V,P> delayedHandler = new PayResultHandler<>(this);
    /**
     * Order number, route label and amount (in yuan) written by recordOrderInfo and sent by
     * reportPayment. If recordOrderInfo returns early, the last recorded values are sent again.
     */
    private String orderNo="";
    private String paymentType="";
    private double currencyAmount=0;
    // 支付宝 SDK 结果处理，"9000" 表示支付成功
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled, and their obj must be the Map result of
            // the Alipay SDK, which PayResult parses.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map) msg.obj);
                payResult.getResult();
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    // Waits one second before calling onPaymentFinished through the weak-reference
                    // handler.
                    delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(), 1000L);
                } else {
                    showToast("支付失败！");
                }
            }
        }
    };

    @Override
    public void onInit() {
        // The plugin has to exist before alipayType 3 orders reach showLoadError and before
        // onDestroy, which both call it without a null check.
        initPlugin();
    }

    public void initPlugin() {
        //获取插件实例，注意Activity的传递
        payPlugin = IpaynowPlugin.getInstance().init(getActivity());
        payPlugin.unCkeckEnvironment();
        //设置回调，用于接收交易状态
        payPlugin.setCallResultReceiver(resp -> handleIpaynowResult(resp));
    }

    /**
     * 处理支付插件的交易结果回调
     */
    private void handleIpaynowResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        StringBuilder resultInfo = new StringBuilder();
        if (respCode.equals("00")) {
            resultInfo.append("交易状态:成功");
            // Only the success code schedules completion and reports the payment. The other codes
            // just build text.
            delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(), 1000L);

            reportPayment();
        } else if (respCode.equals("02")) {
            resultInfo.append("交易状态:取消");

        } else if (respCode.equals("01")) {
            resultInfo.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                    .append("原因:"+respMsg);
        } else if (respCode.equals("03")) {
            resultInfo.append("交易状态:未知").append("\n").append("原因:"+respMsg);
        } else {
            resultInfo.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
        }
        String resultInfoStr = resultInfo.toString();
        showToast("onIpaynowTransResult:"+resultInfoStr);

    }

    /**
     * Builds the channel list with WeChat entries first, then Alipay, each only if VersionsCore
     * allows it. A non-empty server array is used as given. Otherwise one entry is built with
     * position 0, the matching type (2 WeChat, 1 Alipay) and the configured channel. The default
     * pay type marks the first entry of its channel as selected and sets payCategory. Example:
     * default "1", both channels allowed, WeChat array empty, Alipay array of three gives [built
     * WeChat entry unselected, Alipay#0 selected, Alipay#1, Alipay#2] and payCategory 1. If the
     * default matches neither channel, payCategory keeps its previous value.
     */
    protected  List<ArrPay> buildPayTypes(){
        List<ArrPay> arrPays=new ArrayList<>();
        String payType = CoreManager.getCore(VersionsCore.class).getDefaultPayType();
        if (CoreManager.getCore(VersionsCore.class).canUseWXPay()){
            List<ArrPay> arr = CoreManager.getCore(VersionsCore.class).getWxPayArr();
            boolean wxPay = StringUtils.equals(payType, "2");
            if(CollectionUtils.isNotEmpty(arr)){
                if(wxPay) {
                    //微信渠道
                    payCategory = 2;
                    try {
                        arr.get(0).setSelect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                arrPays.addAll(arr);
            }else{
                ArrPay wxPayPojo = new ArrPay();
                wxPayPojo.setPosition(0);
                wxPayPojo.setType(2);
                wxPayPojo.setChannel(CoreManager.getCore(VersionsCore.class).getWxPayChannel());
                if (wxPay) {
                    payCategory = 2;
                    wxPayPojo.setSelect(true);
                }
                arrPays.add(wxPayPojo);
            }
        }
        if (CoreManager.getCore(VersionsCore.class).canUseAliPay()){
            List<ArrPay> arr = CoreManager.getCore(VersionsCore.class).getAliPayArr();
            boolean aliPay = StringUtils.equals(payType, "1");
            if (CollectionUtils.isNotEmpty(arr)) {
                if (aliPay) {
                    payCategory = 1;
                    //支付宝渠道
                    try {
                        arr.get(0).setSelect(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                arrPays.addAll(arr);
            }else {
                ArrPay aliPayPojo = new ArrPay();
                aliPayPojo.setPosition(0);
                aliPayPojo.setType(1);
                aliPayPojo.setChannel(CoreManager.getCore(VersionsCore.class).getAliPayChannel());
                if (aliPay) {
                    payCategory = 1;
                    aliPayPojo.setSelect(true);
                }
                arrPays.add(aliPayPojo);

            }
        }
        return arrPays;
    }

    /**
     * Used when the cached login has no user number. It fetches the current user from the server
     * and opens the sand Alipay H5 page with the fetched number. With no logged-in uid it returns
     * without any message.
     */
    public void startSandAliPay(String chargeProdId){
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (uid<=0){
            return;
        }
        Map<String, String> params = DefaultParams.create();
        params.put("queryUid", String.valueOf(uid));
        params.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpClient.getInstance().get(UriProvider.getUserInfo(), params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                // The callback is untyped, so the result is cast here to a user ServiceResult.
                ServiceResult<UserInfo> response = (ServiceResult)result;
                handleUserResult(response);


            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showLong(e.toString());
            }

            public void handleUserResult(ServiceResult<UserInfo> response){
                if (response != null) {
                    if (response.isSuccess()) {
                        UserInfo userInfo = response.getData();
                        if (null == userInfo) {
                            return;
                        }
                        long erbanNo = userInfo.getErbanNo();
                        if (erbanNo <= 0) {
                            ToastUtils.showShort("调起失败，请重新登录!");
                            return;
                        }

                        // Example: user number 123 and product "p1" give
                        // base?userNo=123&chargeProdId=p1&payChannel=sand_alipay_h5.
                        String url = WebUrl.getAliSandChargeUrl() + "?userNo=" + erbanNo + "&chargeProdId=" + chargeProdId + "&payChannel=" + "sand_alipay_h5";
                        PayWebViewActivity.start(activity, url);
                    } else {
                        ToastUtils.showLong(response.getMessage());
                    }
                } else {
                    ToastUtils.showLong("调起失败");
                }

            }
        });
    }

    //检查用户
    private void checkUserAndSandWxPay(String chargeProdId){
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (uid<=0){
            return;
        }
        Map<String, String> params = DefaultParams.create();
        params.put("queryUid", String.valueOf(uid));
        params.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpClient.getInstance().get(UriProvider.getUserInfo(), params, new HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {


                // A null response ends silently, with no toast.
                if (response != null) {
                    if (response.isSuccess()) {
                        UserInfo userInfo = response.getData();
                        if (null==userInfo)return;
                        long erbanNo = userInfo.getErbanNo();
                        if (erbanNo <= 0) {
                            ToastUtils.showShort("调起失败，请重新登录!");
                            return;
                        }
                        // Passing false stops a second round trip. startSandWxPay reads the cached
                        // login user again, not this response, so if the cache still has no number
                        // it just returns.
                        startSandWxPay(false,chargeProdId);
                    }else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }


            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.toString());
            }
        });
    }

    /**
     * Posts the user number, product and sand_wx_h5 channel to get an H5 payment URL and opens it
     * in PayWebViewActivity. When the cached number is missing, isCheckUser true allows one server
     * check through checkUserAndSandWxPay, and false gives up at once.
     */
    private void startSandWxPay(boolean isCheckUser, String chargeProdId) {
         long erbanNo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo();
        if (erbanNo<=0){
            if(isCheckUser){
                checkUserAndSandWxPay(chargeProdId);
            }
            return;
        }
        Map<String,String> params = DefaultParams.create();
        params.put("userNo",""+erbanNo);
        params.put("chargeProdId",chargeProdId);
        params.put("payChannel","sand_wx_h5");

        HttpClient.getInstance().post(UriProvider.getWxWebApplyUrl(), params, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                       String url = response.getData();

                        PayWebViewActivity.start(activity,url);
                    }else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }


            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.toString());
            }
        });
    }

    /**
     * 启动充值
     */
    protected void startPay(String chargeProdId) {
        if(StringUtils.isEmpty(chargeProdId)){
            ToastUtils.showShort("chargeProdId 不能为null");
            return;
        }
        if (payCategory == 1) {//支付宝
            if (!CoreManager.getCore(VersionsCore.class).canUseAliPay())return;
            if(alipayType == 1) {//Ping++ 支付宝
                getPresenter().requestOrder(activity, chargeProdId,"alipay");
            }else if (alipayType == 3){//支付插件 支付宝
                getPresenter().loadPayOrder(activity, chargeProdId);
            }else if (alipayType ==  4){//杉德支付
                // With a cached user number the H5 URL is built locally. Otherwise startSandAliPay
                // fetches the user first.
                long erbanNo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo();
                if (erbanNo <= 0) {
                    startSandAliPay(chargeProdId);
                    return;
                }
                String url = WebUrl.getAliSandChargeUrl()+"?userNo="+erbanNo + "&chargeProdId="+chargeProdId+"&payChannel=" + "sand_alipay_h5";
                PayWebViewActivity.start(getContext(), url);
            }else if (alipayType ==  5){//速盈支付
                getPresenter().requestPay(activity, chargeProdId,"suying_alipay_h5");
            }else if (alipayType ==  6){//zyf 支付宝h5
                getPresenter().requestPayWithExtra(activity, UriProvider.requestAliZyf(),chargeProdId,"zyf_alipay_h5");
            }else {
                showToast("参数异常");
            }
        } else if (payCategory == 2) {//微信

                if(!CoreManager.getCore(VersionsCore.class).canUseWXPay()) return;
                // Every WeChat sub-type, including the H5 ones, requires the WeChat client to be
                // installed.
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    ToastMessageUtils.show("未安装微信APP");
                    return;
                }

                if(wxType == 1) {//Ping++ 微信
                    getPresenter().requestOrder(activity, chargeProdId, "wx");
                }else if(wxType == 2){//汇聚微信app
                    getPresenter().loadPayInfo(chargeProdId,"WEIXIN_APP");
                }else if(wxType == 3){//汇聚微信小程序
                    getPresenter().loadPayInfo(chargeProdId,"WEIXIN_APP3");
                }else if (wxType == 4){//杉德微信
                    startSandWxPay(true,chargeProdId);
                }else if (wxType == 5){
                    //不做处理
                }else if (wxType == 6){//zyf 微信h5
                    getPresenter().requestPayWithExtra(activity, UriProvider.requestWxZyf(), chargeProdId,"zyf_wx_h5");
                }else {
                    getPresenter().loadPayInfo(chargeProdId,"WEIXIN_APP");
                }
        }
    }

    /**
     * Static nested class, so a one-second delayed completion message does not hold a strong
     * reference to the fragment. It runs on the looper of the thread that built the fragment's
     * fields.
     */
    private static class PayResultHandler<V extends ChargeView, P extends ChargePresenter<V>> extends Handler {
        private WeakReference<AbstractPayFragment<V, P>> activityRef;

        PayResultHandler(AbstractPayFragment<V, P> activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null){
                return;
            }
            AbstractPayFragment<V, P> activity = activityRef.get();
            if (activity != null) {
                activity.onPaymentFinished();
            }
        }
    }

    /**
     * Subclass hook run about one second after a payment route reports success, for example to
     * refresh balances.
     */
    protected abstract void onPaymentFinished();

    /**
     * Launches the WeChat mini-program pay page for wxType 3. The whole payload is parsed as JSON
     * for original_id and also placed unchanged in the page path. Any exception shows a toast.
     */
    private void showMemberError(String rc_Result) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(rc_Result);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.path = "pages/payIndex/payIndex?rc_result=" + rc_Result;
            req.userName = jsonWrapper.getString("original_id");
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
            req.miniprogramType = 0;
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("拉起微信支付失败");
        }

    }

    /**
     * Despite the name, the message is handled as the order payload returned by the presenter. It
     * is recorded for tracking first, then routed. For Alipay: type 3 goes to the plugin, 2 does
     * nothing, 5 and 6 open the payload as a URL, and anything else goes to Ping++ as a charge.
     * For WeChat: type 1 goes to Ping++, 3 to the raw mini program, 6 to a URL, and anything else
     * to showMemberFailure. A null message is ignored.
     */
    @Override
    public void showLoadError(String message) {
        if (message != null) {
            recordOrderInfo(message);
            if (payCategory == 1) {  //支付宝
                if (alipayType == 3) {
                    payPlugin.pay(message);
                }else if(alipayType == 2){
                    //不做处理
                }else if (alipayType ==  5){//速盈支付
                    PayWebViewActivity.start(getContext(), message);
                }else if (alipayType ==  6){//zyf 支付宝h5
                    PayWebViewActivity.start(getContext(), message);
                }else {
                    Pingpp.createPayment(this, message);
                }
            } else if (payCategory == 2) {//微信
                if (wxType == 1) {//微信拉起支付
                    Pingpp.createPayment(this, message);
                }else if(wxType == 3){//微信小程序
                    showMemberError(message);
                }else if(wxType == 6){//H5 支付页
                    PayWebViewActivity.start(getContext(), message);
                }
                else {
                    showMemberFailure(message);
                }
            }else {
                showToast("发起充值失败，请联系客服人员!");
            }
        }
    }
    @Override
    public void showPayError(String message) {
        showToast(message);
    }
    /**
     * Failures here show a toast.
     */
    private void showMemberFailure(String responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo);
            String rc_result = object.optString("rc_Result");
            JSONObject object1 = new JSONObject(rc_result);
            String original_id = object1.optString("original_id");

            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = original_id;
            req.path = "pages/payIndex/payIndex?rc_result=" + rc_result;
            req.miniprogramType = 0;
            api.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
            showToast("拉起微信支付失败");
        }
    }

    /**
     * 汇聚微信支付结果
     */
    @CoreEvent(value = IPayCoreClient.class)
    public void onJoinPayWxResp(boolean isSuccess) {
        if (isSuccess) {
            delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(), 1000L);
            reportPayment();
            showToast("支付成功！");
        } else {
            showToast("支付失败！");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult: ");
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // A result intent with no extras or no pay_result gives no feedback at all.
            if (null != data && null != data.getExtras()) {
                String result = data.getExtras().getString("pay_result");
                if (result!=null){
                    String errorMsg = data.getExtras().getString("error_msg");
                    String extraMsg = data.getExtras().getString("extra_msg");// 错误信息
                    Logger.i(tag,"errorMsg:" +errorMsg+ "extraMsg:" + extraMsg);
                    CoreManager.notifyClients(IChargeClient.class, "chargeAction",result);
                    if ("success".equals(result)) {
                        delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(), 1000L);
                        reportPayment();
                        showToast("支付成功！");
                    } else if ("cancel".equals(result)) {
                        showToast("支付被取消！");
                    } else {
                        showToast("支付失败！");
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }
    @Override
    public void onDestroy() {
        // Pending completion messages are dropped before teardown, so onPaymentFinished cannot run
        // on a destroyed fragment.
        delayedHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        payPlugin.onActivityDestroy();
    }

    /**
     * Fills orderNo, paymentType and currencyAmount from the order payload, using the same type
     * codes as showLoadError. It does nothing when the network is unavailable. Because paymentType
     * is set before parsing, a payload that is not JSON (such as a URL from Alipay types 5 and 6)
     * throws JSONException here. That leaves the new label with the old order number and amount.
     */
    private void recordOrderInfo(String responseInfo) {
        if (!NetworkUtils2.isAvailable(activity) || responseInfo == null) {
            return;
        }
        JSONObject object = null
                ;
        try {
            if (payCategory == 1) {//支付宝
                if(alipayType == 3){
                    paymentType = "iPayNow-Alipay";
                    // The plugin payload is key=value pairs joined by &. Example:
                    // "mhtOrderNo=A1&mhtOrderAmt=1500" gives order A1 and amount 15.0, since the
                    // amount is in cents. split("=")[1] keeps only the text between the first and
                    // second '='.
                    String[] s = responseInfo.split("&");
                    for (int i = 0; i < s.length; i++) {
                        int index = s[i].indexOf("mhtOrderNo=");
                        if (index != -1) {
                            orderNo = s[i].split("=")[1];
                        }
                        int index2 = s[i].indexOf("mhtOrderAmt=");
                        if (index2 != -1) {
                            currencyAmount = Double.valueOf(s[i].split("=")[1])/100;
                        }
                    }
                }else{
                     paymentType = "Ping++-Alipay";
                    object = new JSONObject(responseInfo);
                    orderNo = object.optString("orderNo");
                    // Ping++ amounts are in cents: amount 600 records 6.0.
                    currencyAmount = object.getDouble("amount")/100;
                }
            } else if (payCategory == 2) {//微信
                if(wxType == 1){
                paymentType = "Ping++-WeiXin";
                object = new JSONObject(responseInfo);
                orderNo = object.optString("orderNo");
                currencyAmount = object.getDouble("amount")/100;
                }else{
                    // Join-pay payloads carry the order in r2_OrderNo and the amount inside the
                    // nested rc_Result JSON as order_amout. That amount is used without division,
                    // and an empty value keeps the previous amount.
                    paymentType = "HuiJu-WeiXin";
                    object = new JSONObject(responseInfo);
                    orderNo = object.optString("r2_OrderNo");
                    String rc_result = object.optString("rc_Result");
                    JSONObject rc_object = new JSONObject(rc_result);
                    String order_amount = rc_object.optString("order_amout");
                    if (!TextUtils.isEmpty(order_amount)){
                        currencyAmount = Double.valueOf(order_amount);
                    }
                }
            }
            LogUtil2.debug("DZHTEST", "orderNoStr:" + orderNo);
            LogUtil2.debug("DZHTEST", "paymentType:" + paymentType);
            LogUtil2.debug("DZHTEST", "currencyAmount:" + currencyAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the last recorded order to Tracking in CNY with the amount narrowed to float. Nothing
     * is sent when the network is unavailable.
     */
    private void reportPayment() {
        if (!NetworkUtils2.isAvailable(activity)) {
            return;
        }
        Tracking.setPayment(orderNo,paymentType, "CNY",(float) currencyAmount);
    }
}
