/*
 * Holds the per-build constants for this channel package: analytics, ad and app identifiers, the
 * package type name and the known channel names. getDefaultParams selects one channel and one free
 * flag by fixed index into those arrays.
 */
package com.priritro.tvzt.common.czyw001.config;

import java.util.HashMap;
import java.util.Map;

public class ChannelConfig {
    public static final String emptyValue = "";                  //空值
    public static final String umengAppKey = "YOUR_UMENG_APP_KEY";      //自己在友盟分析的key
    public static final String dangbeiAdAppKey = "YOUR_DANGBEI_AD_APP_KEY";
    public static final String dangbeiAdAppSecret = "YOUR_DANGBEI_AD_APP_SECRET";
    public static final String miAppId = "YOUR_MI_APP_ID";
    public static final String legacyAppId ="YOUR_APP_ID";
    public static final String apkTypeName = "zk_yw";                 //此渠道包的名称
    /**
     * Values for the isFree parameter; getDefaultParams takes index 1, which is false.
     */
    public static final boolean[] freeFlags = {true,false};
    public static final String[] channelNames = {"3jidi","doMyBox","DangBei","3jidi_7PO","ShaFa","3jidi_PPTV",
            "YunOS","Letv","XiaoMi","3jidi_DuoLe","3jidi_BeeMK","3jidi_ZhuoYing","HuanWang","mm_10086_tb","3jidi_7PO_2",
            "3jidi_PPTV_2","3jidi_DuoLe_2","3jidi_BeeMK_2","3jidi_phone_YingYBao","YueMe","DangBei_YunOs","DangBei_2",
            "ShaFa_2","doMyBox_2","XiaoMi_2","3jidi_Ishi","3jidi_CAN","3jidi_whaley","3jidi_iqiyi","3jidi_BBK","3jidi_zeasn",
            "NewTV","FunTV","WangSuTV",};
    /*
    配置渠道包的基础参数
     */
    public static Map<String, Object> getDefaultParams() {
        // A new map is built on each call, so a caller that changes it does not affect others.
        // With the current indexes it holds channel "doMyBox", apkType "zk_yw" and isFree false.
        Map<String, Object> params = new HashMap<>();
        params.put("channel",channelNames[1]);
        params.put("apkType",apkTypeName);
        params.put("isFree",freeFlags[1]);
        return  params;
    }
}
