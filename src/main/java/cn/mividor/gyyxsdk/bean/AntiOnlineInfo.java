/*
 * Turns the "data" object of an online-time response into limits and reminders, keeping
 * second-based fields alongside millisecond copies. Reminder entries whose offset is still ahead
 * of the time already spent online go into a Stack, with the first array entry on top. A JSON
 * error returns null.
 */
package cn.mividor.gyyxsdk.bean;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登出通知
 */

public class AntiOnlineInfo {
    public long loginTime;//登录时间
    public long loginMillisecond;//登录时间
    public long serverTime;//服务器时间
    public String overtimeTips;//超时登出提示
    public long maximumOnLineTime;//本次上线最长时间，超过需通知用户并调用退出接口
    public long maximumOnLineMillisecond;//本次上线最长时间，超过需通知用户并调用退出接口

    public Stack<AntiOnlineDesc> antiOnlineStack;

    public static class AntiOnlineDesc {
        public String dateTime;//时间点（截取要展示的时分秒，如需判断，统一加一个24小时等于结束时间再判断）
        public long dateTimeMillisecond;//时间点（截取要展示的时分秒，如需判断，统一加一个24小时等于结束时间再判断）
        public String tips;//提醒内容
    }

    public static AntiOnlineInfo covert4Json(String json) {
        try {
            AntiOnlineInfo mAntiOnlineInfo = new AntiOnlineInfo();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.getJSONObject("data");
            // Read from the "onLineSecond" key in seconds; the millisecond copy is derived on the
            // next lines.
            mAntiOnlineInfo.loginTime = obj.getLong("onLineSecond");
            mAntiOnlineInfo.overtimeTips = obj.getString("overtimeTips");
            mAntiOnlineInfo.loginMillisecond = mAntiOnlineInfo.loginTime * 1000;
            mAntiOnlineInfo.maximumOnLineTime = obj.getLong("maximumOnLineTime");
            mAntiOnlineInfo.maximumOnLineMillisecond = mAntiOnlineInfo.maximumOnLineTime * 1000;
            mAntiOnlineInfo.serverTime = obj.getLong("serverTime");


            Stack<AntiOnlineDesc> antiOnlineStack = new Stack<>();
            JSONArray jsonArray = obj.getJSONArray("maximumOnLineTimeDesc");
            // Reverse iteration plus push keeps array order when popping: the first element comes
            // out first.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                AntiOnlineDesc mDesc = new AntiOnlineDesc();
                mDesc.dateTime = mJsonObject.getString("dateTime");
                // dateTime holds whole seconds as text; a non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle, so it
                // reaches the caller.
                mDesc.dateTimeMillisecond = Long.parseLong(mDesc.dateTime) * 1000;
                mDesc.tips = mJsonObject.getString("tips");
                // Strictly greater: with onLineSecond 600, dateTime "1800" (1,800,000 ms) is kept,
                // while "600" is dropped.
                if (mDesc.dateTimeMillisecond > mAntiOnlineInfo.loginMillisecond) {
                    antiOnlineStack.add(mDesc);
                }
            }
            mAntiOnlineInfo.antiOnlineStack = antiOnlineStack;
            return mAntiOnlineInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
