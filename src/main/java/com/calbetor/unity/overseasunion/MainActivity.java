/*
 * Connects a Unity game to a platform SDK (started in onCreate), analytics, Google Play billing
 * and ads. Unity calls the public methods. Getters answer directly. Most other results come back
 * later through listeners, which post UnitySendMessage calls to the OverseaSdk object with an
 * empty, plain-string or JSON payload. Most listener callbacks check InitState, which Initialize
 * sets, so messages raised before the game calls Initialize are dropped. The one exception is the
 * base-SDK init notice: a flag holds it back and sends it once both sides are ready. purchaseMap
 * keeps the latest unconsumed purchase for each game product id. Purchase and query callbacks fill
 * it, and consumption drains it.
 */
package com.calbetor.unity.overseasunion;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.api.BaseSDKInitFinishCallback;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.ZeusGoogleBilling;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unity activity that wires the CyteNia platform, analytics, Google billing and ads SDKs to the
 * game. Results go back as UnitySendMessage calls to the OverseaSdk object, with empty strings,
 * plain strings or JSON text as payload.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Log tag built from the full class name. TagLong calls and the error logs in this class use
     * it.
     */
    private static final String TAG = MainActivity.class.getName();

    /**
     * Set to true only by Initialize in this class and never reset here. It gates almost every
     * message to Unity: a message raised while it is false is skipped, not queued.
     */
    public boolean InitState = false;

    /**
     * Records that the platform init callback fired before Initialize, so Initialize can send
     * BaseSdkInitFinish later. It is cleared once that message goes out.
     */
    private boolean needSendBaseSdkInit = false;

    /**
     * Holds at most one purchase per game product id. A completed purchase first consumes any
     * earlier entry and then replaces it. A purchase query only fills ids that have no entry.
     * consumeAsync removes the entry it consumes.
     */
    private Map<String, PurchaseInfo> purchaseMap = new HashMap<String, PurchaseInfo>();


    /**
     * Full-screen setup runs right after super.onCreate, before the platform lifecycle and init
     * calls. The init debug flag is read from the IsDebugSdk manifest meta-data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreen();

        CyteNiaPlatform.Lifecycle.onCreate(this);


        // The finish callback can arrive before or after Unity calls Initialize. If InitState is
        // already true, the message goes out at once. Otherwise the flag defers it to Initialize,
        // so the notice is not lost in either order.
        CyteNiaPlatform.getInstance().init(getApplication(), IsDebugSdk(), new BaseSDKInitFinishCallback() {
            @Override
            public void onInitFinish() {
               if(InitState){
                   SendBaseSdkInitFinish();
               }else {
                   needSendBaseSdkInit = true;
               }
            }
        });
    }
    /**
     * The game calls this once it can receive messages. It turns on InitState for every later
     * callback and flushes a pending BaseSdkInitFinish. Callbacks that fired earlier and were
     * skipped are not replayed.
     */
    public void Initialize(){

        InitState = true;
        if(needSendBaseSdkInit){
            SendBaseSdkInitFinish();
            needSendBaseSdkInit = false;
        }
    }


    /**
     * Tells the OverseaSdk object that the platform SDK has finished init, with an empty payload.
     * It is reached either from the callback in onCreate or from Initialize, whichever runs
     * second.
     */
    private void SendBaseSdkInitFinish(){

        UnityPlayer.UnitySendMessage("OverseaSdk", "BaseSdkInitFinish", "");
    }

    /**
     * Logs a long string at debug level in pieces, so that tag plus piece stays within 500
     * characters. With a 40-character tag each piece is 460 characters, so a 1000-character string
     * logs as 460, 460 and 80. An empty string logs one empty line.
     */
    public static void TagLong(String tag,String s) {

        int length = 500 - tag.length(); // 500是你设置的每行打印的长度
        while (s.length() > length ) {
            Log.d(tag,  s.substring(0, length));
            s = s.substring(length);
        }
        Log.d(tag,  s);

    }


    /**
     * Reads the boolean IsDebugSdk from the application's manifest meta-data. A missing key gives
     * false from Bundle.getBoolean. With no meta-data at all the bundle is null, and the
     * NullPointerException is caught and logged. Every failure path falls back to false.
     */
    private boolean IsDebugSdk(){
        boolean flag = false;
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            flag = bundle.getBoolean("IsDebugSdk");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,"Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return flag;
    }


    /**
     * Acts only when the manifest flag FullScreen is true and the device runs API 28 or newer. In
     * that case the window lays out behind the system bars and into the display cutout on its
     * short edges. A false or missing flag, or an older device, leaves the window unchanged.
     * Missing meta-data is caught and logged, as in IsDebugSdk.
     */
    private void FullScreen() {
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if(bundle.getBoolean("FullScreen")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,"Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
    }


     /************************ Analytics API ********************************/

    /**
     * 记录功能引导
     * @param guideId 引导Id
     */
    public void onGuideClick(int guideId){
        // Each analytics method from here down to setUserProperty passes its arguments unchanged
        // to the analytics singleton. None of them checks InitState or sends anything back to
        // Unity.
        CyteNiaAnalytics.getInstance().onGuideClick(guideId);
    }

    /**
     * 记录用户等级
     *
     * @param lv 用户等级
     */
    public void onUserLv(int lv) {
        CyteNiaAnalytics.getInstance().onUserLv(lv);

    }

    /**
     * 记录解锁章节
     *
     * @param chapter 解锁章节Id
     */
    public void onUnlockStage(String chapter) {
        CyteNiaAnalytics.getInstance().onUnlockStage(chapter);

    }

    /**
     * 记录关卡关卡开始
     *
     * @param levelId 关卡id
     */
    public void onLevelEnter(String levelId) {
        CyteNiaAnalytics.getInstance().onLevelEnter(levelId);

    }

    /**
     * 记录关卡关卡开始
     *
     * @param levelId 关卡id
     * @param name    关卡名字
     */
    public void onLevelEnter(String levelId, String name) {
        // Overload that also records a level name; the one-argument form sends only the id.
        CyteNiaAnalytics.getInstance().onLevelEnter(levelId, name);

    }

    /**
     * 记录关卡胜利事件
     *
     * @param levelId 关卡id
     * @param score   获得的分数
     */
    public void onLevelWin(String levelId, int score) {
        CyteNiaAnalytics.getInstance().onLevelWin(levelId, score);

    }

    /**
     * 记录关卡胜利事件
     *
     * @param levelId 关卡id
     * @param name    关卡名字
     * @param score   获得的分数
     */
    public void onLevelWin(String levelId, String name, int score) {
        // Same as the two-argument onLevelWin, with the level name added.
        CyteNiaAnalytics.getInstance().onLevelWin(levelId, name, score);

    }

    /**
     * 记录关卡失败事件
     */
    public void onLevelFailed(String levelId, int score) {
        CyteNiaAnalytics.getInstance().onLevelFailed(levelId, score);

    }

    /**
     * 记录关卡失败事件
     */
    public void onLevelFailed(String levelId, String name, int score) {
        // Same as the two-argument onLevelFailed, with the level name added.
        CyteNiaAnalytics.getInstance().onLevelFailed(levelId, name, score);

    }

    /**
     * 道具获取
     *
     * @param propsId   获得道具的Id
     * @param propsName 获得道具的名字
     * @param count     获得道具的数量
     * @param order     获得道具的渠道，例如：Buy、Market、Task、Reward
     */
    public void propsObtain(String propsId, String propsName, int count, int order) {
        CyteNiaAnalytics.getInstance().propsObtain(propsId, propsName, count, order);

    }

    /**
     * 道具消耗
     *
     * @param propsId   消耗道具的Id
     * @param propsName 消耗道具的名字
     * @param count     消耗道具的数量
     * @param order     消耗道具的渠道
     */
    public void propsConsume(String propsId, String propsName, int count, int order) {
        CyteNiaAnalytics.getInstance().propsConsume(propsId, propsName, count, order);

    }

    /**
     * 记录自定义事件
     *
     * @param eventName 自定义事件名字
     */
    public void logCustomEvent(String eventName) {
        CyteNiaAnalytics.getInstance().logCustomEvent(eventName);

    }

    /**
     * 记录自定义事件
     *
     * * @param eventName 自定义事件名字
     * * @param String_value = 键值对以英文逗号分隔，每一对键值对用英文;分隔 例：
     * 	modeType,fundamentals;pkName,zeusmax
     * 
     * * @param Int_value = 键值对以英文逗号分隔，每一对键值对用英文;分隔 例：
     * 	pkId,10622;pkCount,10623
     * 
     * * @param Long_value = 键值对以英文逗号分隔，每一对键值对用英文;分隔 例：
     * 	ip,10622;timeA,10623
     * 
     * * @param Float_value = 键值对以英文逗号分隔，每一对键值对用英文;分隔 例：
     * 	fflt,10622;flot,10623
     * 
     * * @param Double_value = 键值对以英文逗号分隔，每一对键值对用英文;分隔 例：
     * 	dble,10622;abcd,10623
     * 
     * * @param Short_value = 键值对以英文逗号分隔，每一对键值对用英文;分隔 例：
     * 	dble,10622;abcd,10623
     */
    public void logCustomEvent(String eventName, String String_value, String Int_value, String Long_value,String Float_value, String Double_value, String Short_value) {
        // Builds one Bundle from six strings of key,value pairs separated by semicolons, one
        // string per value type. They are read in the order string, int, long, float, double,
        // short. For example, Int_value "pkId,10622;pkCount,10623" stores pkId=10622 and
        // pkCount=10623 as ints. A null argument fails at its split call, before anything is
        // logged.
        Bundle args = new Bundle();

        String[] string_values = String_value.split(";");
        for (int i = 0; i < string_values.length; i++) {
            String[] values = string_values[i].split(",");
            // Entries without a comma are skipped, including the single empty entry that an empty
            // input string splits into. Anything after a second comma is ignored, so "a,1,2"
            // stores a with the value "1".
            if (values.length >= 2) {
                args.putString(values[0], values[1]);
            }
        }

        String[] int_values = Int_value.split(";");
        for (int i = 0; i < int_values.length; i++) {
            String[] values = int_values[i].split(",");
            if (values.length >= 2) {
                // A value that does not parse throws NumberFormatException out of this method, so
                // no event is logged. The long, float, double and short sections below behave the
                // same way.
                args.putInt(values[0], Integer.parseInt(values[1]));
            }
        }

        String[] long_values = Long_value.split(";");
        for (int i = 0; i < long_values.length; i++) {
            String[] values = long_values[i].split(",");
            if (values.length >= 2) {
                args.putLong(values[0], Long.parseLong(values[1]));
            }
        }

        String[] float_values = Float_value.split(";");
        for (int i = 0; i < float_values.length; i++) {
            String[] values = float_values[i].split(",");
            if (values.length >= 2) {
                args.putFloat(values[0], Float.parseFloat(values[1]));
            }
        }

        String[] double_values = Double_value.split(";");
        for (int i = 0; i < double_values.length; i++) {
            String[] values = double_values[i].split(",");
            if (values.length >= 2) {
                args.putDouble(values[0], Double.parseDouble(values[1]));
            }
        }

        String[] short_values = Short_value.split(";");
        for (int i = 0; i < short_values.length; i++) {
            String[] values = short_values[i].split(",");
            if (values.length >= 2) {
                // Short.parseShort accepts only -32768 to 32767, so a value such as 40000 throws
                // here and the event is dropped.
                args.putShort(values[0], Short.parseShort(values[1]));
            }
        }





        // All six sections write into one Bundle. A key repeated in a later section replaces the
        // earlier value, so a key given both as an int and as a short ends up as the short.
        CyteNiaAnalytics.getInstance().logCustomEvent(eventName, args);


    }

    /**
     * 设置用户属性
     *
     * @param key   key
     * @param value value
     */
    public void setUserProperty(String key,String value){
        CyteNiaAnalytics.getInstance().setUserProperty(key,value);
    }


    /** Android 相关***/
    public void launchGooglePlayMarket(){
        // The platform and remote-config methods below return the SDK's answer straight to the
        // caller, not through UnitySendMessage, and do not depend on InitState.
        CyteNiaPlatform.getInstance().launchGooglePlayMarket();
    }

    public String getZeusSdkVersionName(){
        return CyteNiaPlatform.getInstance().getZeusSdkVersionName();
    }

    public int getZeusSdkVersionCode(){
        return CyteNiaPlatform.getInstance().getZeusSdkVersionCode();
    }

    public String getUserSource(){
        return CyteNiaAnalytics.getInstance().getUserSource();

    }

    public String getKeyHash(){
        // The only getter here that passes this activity to the SDK.
        return CyteNiaPlatform.getInstance().getKeyHash(this);
    }

    public String getConfigStringValue(String key){
        return CyteNiaPlatform.getInstance().getConfigStringValue(key);
    }
    public double getConfigDoubleValue(String key){
        return CyteNiaPlatform.getInstance().getConfigDoubleValue(key);
    }
    public long getConfigLongValue(String key){
        return CyteNiaPlatform.getInstance().getConfigLongValue(key);
    }
    public boolean getConfigBooleanValue(String key){
        return CyteNiaPlatform.getInstance().getConfigBooleanValue(key);
    }

    public long getStandardTime(){
        return CyteNiaPlatform.getInstance().getStandardTime();
    }


    /************************ InApp API ********************************/

    /**
    * 初始化内购
    * @param InAppProductIds
    * @param SubsProductIds
    */
    public void initSDKIAP(final String[] InAppProductIds, String[] SubsProductIds, boolean AutoVerifyPurchase) {

        // Attaches every billing listener to the billing singleton and then calls build(this)
        // last, after all listeners are in place. The listeners stay registered, so purchases,
        // queries and consumptions started later by the methods below report through them.
        // Purchase listeners write to purchaseMap whether or not InitState is set.
        ZeusGoogleBilling.getInstance().setAutoVerify(true)
                .setSubProductIds(SubsProductIds)
                .setOnPurchaseFinishedListener(new OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseCompleted(int resultCode, PurchaseInfo purchaseInfo) {
                        Log.e(TAG,"onPurchaseCompleted 内购成功");
                        // Logs the whole purchase as JSON through TagLong, which splits text
                        // longer than one log line.
                        TagLong(TAG,JSON.toJSONString(purchaseInfo));

                        // Unity receives only the result code and game product id, as JSON text
                        // such as {"code":0,"gameProductId":"..."}. The purchase object itself
                        // stays in purchaseMap.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code",resultCode);
                        jsonObject.put("gameProductId", purchaseInfo.getGameProductId());

                        // When a second purchase for the same id completes, remove returns the
                        // older stored purchase and drops it, and that purchase is consumed first.
                        // The new purchase is then stored, so the map never holds two purchases
                        // for one id.
                        if(purchaseMap.containsKey(purchaseInfo.getGameProductId())){
                            ZeusGoogleBilling.getInstance().consumeAsync(purchaseMap.remove(purchaseInfo.getGameProductId()));
                        }

                        purchaseMap.put(purchaseInfo.getGameProductId(),purchaseInfo);

                        // Only the message is gated by InitState; purchaseMap has already been
                        // updated above.
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onPurchaseCompleted", JSON.toJSONString(jsonObject));
                        }
                    }

                    @Override
                    public void onPurchasePending(int resultCode, PurchaseInfo purchaseInfo) {
                        Log.e(TAG,"onPurchasePending 内购未完成");
                        // Pending purchases are reported with their code and id but are not stored
                        // in purchaseMap, so they cannot be consumed through it.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code",resultCode);
                        jsonObject.put("gameProductId", purchaseInfo.getGameProductId());
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onPurchasePending", JSON.toJSONString(jsonObject));
                        }
                    }

                    @Override
                    public void onPurchaseCanceled() {
                        Log.e(TAG,"onPurchaseCanceled 用户放弃购买");
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onPurchaseCanceled", "");
                        }
                    }

                    @Override
                    public void onPurchaseFailed(int resultCode) {
                        Log.e(TAG,"onPurchaseFailed 购买时发生错误 = "+resultCode);
                        if(InitState){
                            // The failure code is sent as its decimal text, e.g. 7 becomes "7".
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onPurchaseFailed", Integer.toString(resultCode));
                        }
                    }

                    @Override
                    public void onPurchaseError(String msg) {
                        Log.e(TAG,"onPurchaseError 购买时发生异常 = "+msg);
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onPurchaseError", msg);
                        }
                    }
                }).setOnQueryHistoryPurchaseListener(new OnQueryHistoryPurchaseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(String skuType, int resultCode, List<PurchaseInfo> purchaseHistoryRecordList) {
                        // The list field holds JSON text, not a nested array. The raw Purchase
                        // objects are serialized to a string first, so Unity must parse that
                        // string a second time. A null history produces the text "[]".
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("skuType", skuType);
                        jsonObject.put("code",resultCode);
                        List<Purchase> purchases = new ArrayList<>();
                        if(purchaseHistoryRecordList != null){
                            for(int i = 0; i < purchaseHistoryRecordList.size(); i++){
                                purchases.add(purchaseHistoryRecordList.get(i).getPurchase());
                            }
                        }
                        jsonObject.put("list", JSON.toJSONString(purchases));

                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onPurchaseHistoryResponse", jsonObject.toJSONString());
                        }
                    }
                }).setOnQueryFinishedListener(new OnQueryFinishedListener() {
                    @Override
                    public void onQuerySuccess(String skuType, List<ProductDetails> productDetailsList) {
                        // An empty product list returns early, so Unity gets nothing for that
                        // query: neither onQuerySuccess nor a failure message.
                        if(productDetailsList.isEmpty()){
                            Log.e(TAG,"onQuerySuccess  = null data   return");
                            return;
                        }
                        // Each entry pairs the game product id with the SKU's original JSON
                        // string. add(i, ...) keeps the SDK's order. Unlike the history message,
                        // list here is a real nested array inside the same JSON text.
                        JSONArray jsonArray  = new JSONArray();
                        for(int i = 0; i < productDetailsList.size(); i++){
                            ProductDetails productDetails = productDetailsList.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("gameProductId",productDetails.getGameProductId());
                            jsonObject.put("OriginalJson",productDetails.getSkuDetails().getOriginalJson());

                            jsonArray.add(i,jsonObject);
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("skuType",skuType);
                        jsonObject.put("list",jsonArray);

                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onQuerySuccess", jsonObject.toJSONString());
                        }


                    }

                    @Override
                    public void onQueryFail(int errorcode, String skuType) {
                        // Failure sends the code together with the SKU type, so Unity can tell
                        // whether the in-app query or the subscription query failed.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code",errorcode);
                        jsonObject.put("skuType",skuType);
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onQueryFail", jsonObject.toJSONString());
                        }
                    }

                    @Override
                    public void onQueryError() {
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onQueryError", "");
                        }
                    }
                }).setOnConsumeFinishedListener(new OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeSuccess(PurchaseInfo purchaseInfo) {
                        if(InitState){
                            // The consume messages send PurchaseInfo.toString(), not JSON, so
                            // their format depends on that class's toString.
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onConsumeSuccess", purchaseInfo.toString());
                        }

                    }

                    @Override
                    public void onConsumeFail(int errorcode, PurchaseInfo purchaseInfo) {
                        // The failure message wraps the error code and that same toString text in
                        // JSON.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code",errorcode);
                        jsonObject.put("msg", purchaseInfo.toString());

                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onConsumeFail", jsonObject.toJSONString());
                        }
                    }

                    @Override
                    public void onRepeatConsume(PurchaseInfo purchaseInfo) {
                        if(InitState){
                            // Sends the same payload form as onConsumeSuccess.
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onRepeatConsume", purchaseInfo.toString());
                        }
                    }
                }).setOnStartSetupFinishedListener(new OnStartSetupFinishedListener() {
                    @Override
                    public void onSetupSuccess() {
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onSetupSuccess", "");
                        }
                    }

                    @Override
                    public void onSetupFail(int errorcode) {
                        // Setup failure sends the error code as text; onSetupError below sends an
                        // empty string.
                        Log.e(TAG,"onSetupFail 错误 = "+errorcode);
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onSetupFail", Integer.toString(errorcode));
                        }
                    }

                    @Override
                    public void onSetupError() {
                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onSetupError", "");
                        }
                    }
                }).setOnVerifyPurchaseListener(new OnVerifyPurchaseListener() {
                    @Override
                    public void onVerifyFinish(GooglePurchase purchase) {
                        if(InitState){
                            // fastjson serializes the whole GooglePurchase through its getters, so
                            // the fields Unity sees follow that class.
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onVerifyFinish", JSON.toJSONString(purchase));
                        }
                    }

                    @Override
                    public void onVerifyError(int code, String msg) {
                        // Verification errors carry the code and message as JSON, in the same
                        // shape as the other error payloads.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code",code);
                        jsonObject.put("msg", msg);

                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onVerifyError", jsonObject.toJSONString());
                        }
                    }
                }).setOnQueryPurchaseAsyncListener(new OnQueryPurchaseAsyncListener() {
                    @Override
                    public void onQueryPurchaseFinish(String skuType, int resultCode, List<PurchaseInfo> purchaseAsyncList) {
                        // Reports the owned purchases as a JSON string of game product ids,
                        // double-encoded like the history list. A null result gives "[]".
                        JSONObject jsonObject = new JSONObject() ;
                        jsonObject.put("skuType",skuType);
                        jsonObject.put("code",resultCode);

                        List<String> gameProductIds = new ArrayList<>();
                        if(purchaseAsyncList != null){
                            for(int i = 0; i < purchaseAsyncList.size(); i++){
                                gameProductIds.add(purchaseAsyncList.get(i).getGameProductId());

                                // Stores only ids that have no entry yet, so a purchase already
                                // stored by onPurchaseCompleted is kept and not replaced by the
                                // queried copy.
                                if(!purchaseMap.containsKey(purchaseAsyncList.get(i).getGameProductId())){
                                    purchaseMap.put(purchaseAsyncList.get(i).getGameProductId(),purchaseAsyncList.get(i));
                                }
                            }
                        }

                        jsonObject.put("list", JSON.toJSONString(gameProductIds));

                        if(InitState){
                            UnityPlayer.UnitySendMessage("OverseaSdk", "onQueryPurchaseFinish", jsonObject.toJSONString());
                        }
                    }
                }).build(this);
    }


    /**
     * 购买商品
     *
     * @param productId 商品id
     * @param strParams 序列化参数
     */
    public void purchaseInApp(String productId, String strParams) {
        // Starts the Google Play purchase flow on this activity. The outcome arrives later through
        // the purchase listeners set in initSDKIAP, not as a return value.
        ZeusGoogleBilling.getInstance().purchaseInApp(this, productId, strParams);
    }

    /**
     * Consumes the stored purchase for the id and drops it from the map. An id with no entry does
     * nothing. The entry is removed as soon as the request is made, before the consume listener
     * reports success or failure.
     */
    private void consumeAsync(String gameProductId){

        if(purchaseMap.containsKey(gameProductId)){
            ZeusGoogleBilling.getInstance().consumeAsync(purchaseMap.get(gameProductId));
            purchaseMap.remove(gameProductId);
        }
    }


    /**
     * 购买订阅
     *
     * @param productId 商品id
     * @param strParams 序列化参数
     */
    public void purchaseSubs(String productId, String strParams){
        // Same flow as purchaseInApp, for subscriptions; results come back through the same
        // purchase listeners.
        ZeusGoogleBilling.getInstance().purchaseSubs(this, productId, strParams);
    }

    /**
     * Hands a raw Purchase and a role to the billing SDK. The result arrives through the verify
     * listener set in initSDKIAP.
     */
    private void verifyPurchase(Purchase purchase,String role){
        ZeusGoogleBilling.getInstance().verifyPurchase(purchase,role);
    }

    public void useCdKey(String cdkey,String role){
        // Reports through its own callback, not the listeners from initSDKIAP. Success forwards
        // the result string unchanged. Failure sends code and message as JSON.
        ZeusGoogleBilling.getInstance().useCdKey(cdkey, role, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onUseCdKeySuccess", result);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",errCode);
                jsonObject.put("msg", msg);

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onUseCdKeyFailure", jsonObject.toJSONString());
                }
            }
        });
    }


     /**
     * 查询可购买商品
     */
    public void queryInventoryInApp() {
        ZeusGoogleBilling.getInstance().queryInventoryInApp();

    }


     /**
     * 查询可订阅商品
     */
    public void queryInventorySubs() {
        ZeusGoogleBilling.getInstance().queryInventorySubs();

    }


    /**
     * 查询已购买商品
     */
    public void queryPurchasesInApp() {

        ZeusGoogleBilling.getInstance().queryPurchasesInAppAsync();
    }


    /**
     *  查询已订阅商品
     */
    public void queryPurchasesSubs (){
        ZeusGoogleBilling.getInstance().queryPurchasesSubsAsync();
    }



    /**
     * 查询内购购买商品的历史
     */
    public void queryHistoryInApp(){
        ZeusGoogleBilling.getInstance().queryHistoryInApp();
    }

    /**
     * 查询订阅的历史
     */
    public void queryHistorySubs(){
        ZeusGoogleBilling.getInstance().queryHistorySubs();
    }


    /**
     * 查询订阅是否有效
     * @param productId
     * @param PurchaseToken
     */
    public void isValidSubscription(String productId, String PurchaseToken){
        // Uses a listener for this call only. A result sends the whole GooglePurchase as JSON. A
        // failure sends code and message.
        ZeusGoogleBilling.getInstance().isValidSubscription(productId,PurchaseToken, new OnQuerySubValidListener() {
            @Override
            public void onQuerySubValidFinish(GooglePurchase purchase) {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onQuerySubValidFinish", JSON.toJSONString(purchase));
                }

            }

            @Override
            public void onQuerySubValidFail(int code, String msg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",code);
                jsonObject.put("msg", msg);

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onQuerySubValidFail", jsonObject.toJSONString());
                }
            }
        });
    }


    /**
     *  通过游戏商品ID返回商品Sku信息
     * @param gameProductId 游戏产品id
     * @return SkuDetail 商品信息
     */
    public String getSkuDetailById(String gameProductId){
        // Returns the SKU details serialized by fastjson as one string, since Unity reads the
        // value as text.
        return JSON.toJSONString(ZeusGoogleBilling.getInstance().getSkuDetailById(gameProductId)) ;
    }

    /**
     * 通过商品Sku 返回商品游戏ID
     * @param sku 谷歌商品可卖卖产品Id
     * @return
     */
    public String getIdBySku(String sku){
        return ZeusGoogleBilling.getInstance().getIdBySku(sku);
    }

    public int getPayCount(){
        // Returns the SDK's count directly, with no message to Unity.
        return ZeusGoogleBilling.getInstance().getPayCount();
    }




    /************************ Admob API ********************************/

    /**
     * 初始化广告sdk
     *
     * @param hashId 测试设备组
     */
    public void initAdSDK(final String[] hashId) {
        // Arrays.asList wraps the test device ids as a fixed-size list. Unlike the other
        // callbacks, the init and reward-load listeners send to Unity without checking InitState,
        // so these messages go out even before Initialize.
        List<String> testDevices = Arrays.asList(hashId);

        CyteNiaAds.getInstance().setInitListener(new InitListener() {
            @Override
            public void onFinish() {
                UnityPlayer.UnitySendMessage("OverseaSdk", "onInitAdSDKFinish", "");
            }

            @Override
            public void onFailed(String msg) {
                UnityPlayer.UnitySendMessage("OverseaSdk", "onInitAdSDKFailed", msg);
            }
        }).setRewardAdLoadListener(new RewardAdLoadListener() {
            @Override
            public void onRewardAdReady() {
                UnityPlayer.UnitySendMessage("OverseaSdk", "onRewardAdReady", "");
            }

            @Override
            public void onRewardAdLoadFailed(int code, String msg) {
                // Load failures carry the code and message as JSON, in the same shape as the other
                // error payloads.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",code);
                jsonObject.put("msg", msg);

                UnityPlayer.UnitySendMessage("OverseaSdk", "onRewardAdLoadFailed",jsonObject.toJSONString());
            }
        }).setTestDeviceHashIds(testDevices).init(this);
    }

    /**
     * 展示一个banner广告
     *
     * @param position BannerAdPosition  0为Bottom,其他为Top
     */
    public void showBannerAd(int position) {
       // 0 maps to Gravity.BOTTOM. Any other value, e.g. 1 or -1, maps to Gravity.TOP.
       int gravity =  position == 0 ? Gravity.BOTTOM:Gravity.TOP;

        // Ads are shown on UnityPlayer.currentActivity, not this. Each show call passes a new
        // listener for that ad, which sends show and hide as empty payloads and errors as code and
        // message JSON.
        CyteNiaAds.getInstance().showBannerAd(UnityPlayer.currentActivity,gravity, new BannerAdListener() {
            @Override
            public void onAdHide() {

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdBannerHide", "");
                }

            }

            @Override
            public void onAdShow() {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdBannerShow", "");
                }

            }

            @Override
            public void onAdError(int code, String msg) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",code);
                jsonObject.put("msg", msg);

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdBannerError", jsonObject.toJSONString());
                }

            }
        });

    }

    /**
     * 隐藏广告Banner
     */
    public void hideBanner() {
        // Passes no listener and sends nothing to Unity itself.
        CyteNiaAds.getInstance().hideBanner();

    }

    public void showInterstitialAd(String placement) {

        // Same listener pattern as banners: show and close send empty payloads, and errors send
        // code and message as JSON, all gated by InitState.
        CyteNiaAds.getInstance().showInterstitialAd(UnityPlayer.currentActivity, placement, new InterstitialAdListener() {
            @Override
            public void onAdClose() {

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdInterstitialClose", "");
                }

            }

            @Override
            public void onAdShow() {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdInterstitialShow", "");
                }

            }

            @Override
            public void onAdError(int code, String msg) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",code);
                jsonObject.put("msg", msg);

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdInterstitialError", jsonObject.toJSONString());
                }
            }
        });
    }

    public boolean hasInterstitialAd() {
        // Synchronous check the game can make before calling showInterstitialAd.
        return CyteNiaAds.getInstance().hasInterstitialAd();
    }

    /**
     * * 播放奖励式视频
     *
     * @param placement 视频广告位
     */
    public void showRewardVideoAd(String placement) {
        // Sends play start, play finish, show and close as separate empty messages, so Unity
        // tracks the video's progress through the order of these messages.
        CyteNiaAds.getInstance().showRewardVideoAd(UnityPlayer.currentActivity, placement, new RewardVideoAdListener() {
            @Override
            public void onVideoPlayStart() {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdRewardVideoPlay", "");
                }

            }

            @Override
            public void onVideoPlayFinish() {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdRewardVideoFinish", "");
                }
            }

            @Override
            public void onAdClose(boolean Rewarded) {
                // Unity gets an empty payload on close whatever the Rewarded value is.
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdRewardVideoClose", "");
                }

            }

            @Override
            public void onAdShow() {
                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdRewardVideoShow", "");
                }

            }

            @Override
            public void onAdError(int code, String msg) {
                // Video errors use the same code and message JSON as the other ad errors.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",code);
                jsonObject.put("msg", msg);

                if(InitState){
                    UnityPlayer.UnitySendMessage("OverseaSdk", "onAdRewardVideoError", jsonObject.toJSONString());
                }

            }
        });
    }

    /**
     * 是否有可播放的激励视频
     *
     * @return true,有可播放的激励视频
     */
    public boolean hasRewardVideoAd() {
        // Synchronous check the game can make before calling showRewardVideoAd.
        return CyteNiaAds.getInstance().hasRewardVideoAd();
    }

    public void onRVButtonShow(String rewardId) {

        // Rewarded-video button events pass the reward id on and send nothing back to Unity.
        CyteNiaAds.getInstance().onRVButtonShow(rewardId);

    }

    public void onRVButtonClick(String rewardId) {

       CyteNiaAds.getInstance().onRVButtonClick(rewardId);
    }

    public int getRVCount() {
        // The ad counters, LTV and version getters below return the SDK's values directly.
        return CyteNiaAds.getInstance().getRVCount();
    }

    public double getAdsLTV(){
        return CyteNiaAds.getInstance().getAdsLTV();
    }

    public String getAdSdkVersionName(){
        return CyteNiaAds.getInstance().getSdkVersionName();
    }

    public int getAdSdkVersionCode(){
        return CyteNiaAds.getInstance().getSdkVersionCode();
    }


    public void MediationTestSuitelaunch() {
        // Opens the mediation test suite on top of this activity.
        MediationTestSuite.launch(this);
    }


    /**
     * Each lifecycle override calls super first and then forwards the same event to
     * CyteNiaPlatform.Lifecycle. New overrides keep that order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        CyteNiaPlatform.Lifecycle.onStart();

        // Tells Unity on each onStart that the app is in the foreground, once InitState is set.
        // UnitySendMessage finds the receiving method by its exact name, so the spelling of the
        // message name must stay as it is.
        if(InitState){
            UnityPlayer.UnitySendMessage("OverseaSdk", "OnApplicationEnterForground", "");
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        CyteNiaPlatform.Lifecycle.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CyteNiaPlatform.Lifecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CyteNiaPlatform.Lifecycle.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CyteNiaPlatform.Lifecycle.onStop();

        // Paired with the foreground message in onStart. onPause and onResume send nothing to
        // Unity.
        if(InitState){
            UnityPlayer.UnitySendMessage("OverseaSdk", "OnApplicationEnterBackground", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CyteNiaPlatform.Lifecycle.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CyteNiaPlatform.Lifecycle.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the platform SDK unchanged, after the superclass has
        // handled them.
        CyteNiaPlatform.Lifecycle.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CyteNiaPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CyteNiaPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Permission results are forwarded with the same arrays the superclass received.
        CyteNiaPlatform.Lifecycle.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }



}
