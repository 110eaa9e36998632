/*
 * Builds anti-addiction settings from the "data" object of a JSON response into public fields.
 * Each login description gets a "HH:mm"-style time, which is pinned to the server's current day
 * and turned into epoch milliseconds. Only descriptions at or after serverTime are kept, in a
 * Stack ordered so the earliest array entry is on top. Any missing key or unparsable time makes
 * the whole parse return null.
 */
package cn.mividor.gyyxsdk.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷配置
 */

public class AntiConfigInfo {
    /**
     * Used both to format serverTime and to parse it back, so the combined times are in the
     * device's default time zone at minute precision.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public String under18LoginTips;//欢迎游客登录
    public long antiAddictForbiddenEndTime;//系统强制禁止游客登录结束时间(秒)
    public long antiAddictForbiddenStartTime;//系统强制禁止游客登录开始时间(秒)
    public long antiAddictIntervalSecond;//游客前12小时登录间隔时间,（12小时后为0）(秒)
    public long serverTime;//当前时间戳
    public boolean antiAddictLogin;//是否开启游客登录(Boolean)
    public boolean antiAddictPay;//是否开启游客充值(Boolean)
    public String antiAddictForbiddenTips;//暂停服务提示
    public String noRealnameLoginTips;//未实名认证用户登录

    public Stack<AntiAddictLoginDesc> antiTimeStack;


    /**
     * Instances come only from covert4Json.
     */
    private AntiConfigInfo() {
    }

    public static class AntiAddictLoginDesc {
        public String dateTime;
        public String tips;
        public long convertDateTime;
    }

    public static AntiConfigInfo covert4Json(String json) {
        try {
            AntiConfigInfo mAntiConfigInfo = new AntiConfigInfo();

            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.getJSONObject("data");
            mAntiConfigInfo.under18LoginTips = obj.getString("under18LoginTips");
            mAntiConfigInfo.antiAddictForbiddenEndTime = obj.getLong("antiAddictForbiddenEndTime");
            mAntiConfigInfo.antiAddictForbiddenStartTime = obj.getLong("antiAddictForbiddenStartTime");
            mAntiConfigInfo.antiAddictIntervalSecond = obj.getLong("antiAddictIntervalSecond");
            mAntiConfigInfo.serverTime = obj.getLong("serverTime");
            mAntiConfigInfo.antiAddictLogin = obj.getBoolean("antiAddictLogin");
            mAntiConfigInfo.antiAddictPay = obj.getBoolean("antiAddictPay");
            mAntiConfigInfo.antiAddictForbiddenTips = obj.getString("antiAddictForbiddenTips");
            mAntiConfigInfo.noRealnameLoginTips = obj.getString("noRealnameLoginTips");

            Stack<AntiAddictLoginDesc> antiTimeStack = new Stack<>();
            JSONArray jsonArray = obj.getJSONArray("antiAddictLoginDesc");
            // Walking the array backwards while pushing leaves the first array element on top: for
            // [A, B, C], peek/pop yields A, then B, then C.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                AntiAddictLoginDesc mAntiAddictLoginDesc = new AntiAddictLoginDesc();
                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                mAntiAddictLoginDesc.dateTime = mJsonObject.getString("dateTime");
                mAntiAddictLoginDesc.tips = mJsonObject.getString("tips");
                // serverTime is formatted as a date-time (the long is read as milliseconds), its
                // date part is kept, dateTime is appended, and the result is parsed back to
                // milliseconds. For example, a server day D and dateTime "21:00" give D 21:00 in
                // epoch millis.
                mAntiAddictLoginDesc.convertDateTime = dateFormat.parse(dateFormat.format(mAntiConfigInfo.serverTime).split(" ")[0] + " " + mAntiAddictLoginDesc.dateTime).getTime();
                // 只添加大于当前时间的配置，减少判断次数
                if (mAntiAddictLoginDesc.convertDateTime >= mAntiConfigInfo.serverTime) {
                    // The comparison is inclusive, so an entry equal to serverTime is kept.
                    antiTimeStack.add(mAntiAddictLoginDesc);
                }
            }
            mAntiConfigInfo.antiTimeStack = antiTimeStack;
            return mAntiConfigInfo;
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            // Callers get null for any JSON or date parse failure; no partly filled object is
            // returned.
            return null;
        }
    }
}
