/*
 * Keeps a local cache of login accounts in an SQLite table with one row per mask user id, through
 * one shared instance. Every method first calls getHelper, which builds a single SqlLiteHelper on
 * first use and then reuses it. saveUserInfo writes a whole row and merges login type and
 * real-name state from the stored row. The update methods change single columns, matched by mask
 * id or by token. Readers log any error and return an empty list or a blank UserInfo, never null.
 * Ordered reads sort by update_time, which only saveUserInfo and updateToken refresh.
 */
package cn.mividor.gyyxsdk.utils.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.utils.LOGGER;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 管理数据库
 */
public class DbHelper {

    /**
     * Shared instance, created lazily by getInstance with no synchronization.
     */
    private static DbHelper mInstance;
    /**
     * Replaced on every getHelper call, but only the context from the first call is handed to
     * SqlLiteHelper.
     */
    private Context mContext;
    /**
     * Built once; every read and write in this class gets its database from it.
     */
    private SqlLiteHelper mHelper;
    /**
     * These public names are also used by SqlLiteHelper to build the CREATE TABLE statement, so
     * table and column names must stay in step with it.
     */
    public static String DB_USERINFO_TABLE = "account_info";//用户基本信息表

    /**
     * Primary key of the table: saveUserInfo's replace and most lookups and updates match on it.
     */
    public static String DB_USERINFO_MASK_USER_ID = "mask_user_id";//数字帐号字段
    public static String DB_USERINFO_ACCOUNT = "account";//帐号字段
    public static String DB_USERINFO_TOKEN = "token"; //token字段
    public static String DB_USERINFO_LOGINTYPE = "login_type";// 登录类型
    public static String DB_USERINFO_REALNAME_STATE = "realname_state";// 用户实名认证状态
    /**
     * Holds System.currentTimeMillis() as a string; the ordered queries sort on it descending, so
     * the newest saved or token-updated account comes first.
     */
    public static String DB_USERINFO_UPDATE_TIME = "update_time";//更新时间

    /**
     * Two threads calling this at the same time could each create an instance, because nothing
     * guards the null check.
     */
    public static DbHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DbHelper();
        }
        return mInstance;
    }


    /**
     * The helper is created with the first context seen; later calls return the same helper no
     * matter which context they pass.
     */
    public SqlLiteHelper getHelper(Context context) {
        mContext = context;
        if (mHelper == null) {
            mHelper = new SqlLiteHelper(this, mContext);
        }
        return mHelper;
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(Context context, UserInfo userInfo) {
        try {
            SQLiteDatabase database = getHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            // Null mask id, account and token are stored as empty strings, so these three columns
            // never hold NULL after a save.
            values.put(DB_USERINFO_MASK_USER_ID, userInfo.getMaskUserId()==null?"":userInfo.getMaskUserId());
            values.put(DB_USERINFO_ACCOUNT, userInfo.getAccount()==null?"":userInfo.getAccount());
            values.put(DB_USERINFO_TOKEN, userInfo.getToken()==null?"":userInfo.getToken());
            // Reads the existing row first so the login type and real-name state can be merged
            // instead of blindly overwritten.
            UserInfo storedUserInfo = getCurrentUserInfo(context, userInfo.getMaskUserId());
            // getCurrentUserInfo returns a new UserInfo, never null, even when no row matches. So
            // this branch also runs for an account saved for the first time. Login type is only
            // taken from userInfo when the stored one is empty; otherwise the stored one is kept.
            if (storedUserInfo != null && TextUtils.isEmpty(storedUserInfo.getLoginType())) {
                values.put(DB_USERINFO_LOGINTYPE, userInfo.getLoginType()==null?"":userInfo.getLoginType());
            } else if (storedUserInfo != null) {
                values.put(DB_USERINFO_LOGINTYPE, storedUserInfo.getLoginType());
            }
            // Once a row has real-name state "1" it keeps it; otherwise the incoming value is
            // written, even null. For example, stored "1" and incoming "0" stays "1"; stored "0"
            // and incoming null writes NULL.
            if (storedUserInfo != null) {
                // 已实名的状态不会被覆盖
                if ("1".equals(storedUserInfo.getRealNameState())) {
                    values.put(DB_USERINFO_REALNAME_STATE, "1");
                } else {
                    values.put(DB_USERINFO_REALNAME_STATE, userInfo.getRealNameState());
                }
            }
            // A fresh timestamp moves this account to the top of getUserInfoList,
            // getUserAccountList and getLastTimeLoginAccount.
            values.put(DB_USERINFO_UPDATE_TIME, System.currentTimeMillis() + "");
            // With mask_user_id as primary key, replace deletes any row with the same id and
            // inserts this one, so columns not put in values, such as Id, are not carried over.
            // Failures are only logged, and the caller gets no result to check.
            database.replace(DB_USERINFO_TABLE, null, values);
        } catch (Exception e) {
            LOGGER.info(e);
        }
    }

    /**
     * 返回缓存用户信息列表，按更新时间倒序
     */
    public List<UserInfo> getUserInfoList(Context context) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        List<UserInfo> userAccountList = new ArrayList<UserInfo>();

        Cursor cursor = null;
        try {
            // update_time is declared nvarchar, so SQLite compares it as text; digit strings of
            // equal length sort the same as their numbers.
            cursor = database.query(DB_USERINFO_TABLE, null, null, null, null, null, DB_USERINFO_UPDATE_TIME + " desc");
            // An empty table or a failed query yields an empty list, not null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setMaskUserId(cursor.getString(cursor.getColumnIndex(DB_USERINFO_MASK_USER_ID)));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex(DB_USERINFO_ACCOUNT)));
                    userInfo.setToken(cursor.getString(cursor.getColumnIndex(DB_USERINFO_TOKEN)));
                    userInfo.setLoginType(cursor.getString(cursor.getColumnIndex(DB_USERINFO_LOGINTYPE)));
                    userInfo.setRealNameState(cursor.getString(cursor.getColumnIndex(DB_USERINFO_REALNAME_STATE)));
                    userAccountList.add(userInfo);
                }
            }
        } catch (Exception e) {
            LOGGER.info(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userAccountList;
    }

    /**
     * 返回缓存帐号列表，按更新时间倒序
     */
    public List<String> getUserAccountList(Context context) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        List<String> userAccountList = new ArrayList<String>();

        Cursor cursor = null;
        try {
            // Same ordering as getUserInfoList, but only the account column is collected, which
            // may be "" when a save had no account.
            cursor = database.query(DB_USERINFO_TABLE, null, null, null, null, null, DB_USERINFO_UPDATE_TIME + " desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    userAccountList.add(cursor.getString(cursor.getColumnIndex(DB_USERINFO_ACCOUNT)));
                }
            }
        } catch (Exception e) {
            LOGGER.info(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userAccountList;
    }

    /**
     * 查询当前帐号是否已保存过
     */
    public boolean isHasCurrentAccount(Context context, String maskUserId) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            // A query error returns false, the same as "not saved", so callers cannot tell the two
            // apart.
            cursor = database.query(DB_USERINFO_TABLE, null, DB_USERINFO_MASK_USER_ID + " = ?", new String[]{maskUserId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LOGGER.info(e);
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * 获取当前用户的信息
     */
    public UserInfo getCurrentUserInfo(Context context, String maskUserId) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        UserInfo userInfo = new UserInfo();
        Cursor cursor = null;
        try {
            // When no row matches, the returned UserInfo has every field null; callers should test
            // a field such as the mask id, not the object, to know if the account exists.
            cursor = database.query(DB_USERINFO_TABLE, null, DB_USERINFO_MASK_USER_ID + " = ?", new String[]{maskUserId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                userInfo.setMaskUserId(cursor.getString(cursor.getColumnIndex(DB_USERINFO_MASK_USER_ID)));
                userInfo.setAccount(cursor.getString(cursor.getColumnIndex(DB_USERINFO_ACCOUNT)));
                userInfo.setToken(cursor.getString(cursor.getColumnIndex(DB_USERINFO_TOKEN)));
                userInfo.setLoginType(cursor.getString(cursor.getColumnIndex(DB_USERINFO_LOGINTYPE)));
                userInfo.setRealNameState(cursor.getString(cursor.getColumnIndex(DB_USERINFO_REALNAME_STATE)));
            }
        } catch (Exception e) {
            LOGGER.info(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userInfo;
    }


    /**
     * 根据token获取用户的信息
     */
    public UserInfo getCurrentUserInfoForToken(Context context, String token) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        UserInfo userInfo = new UserInfo();
        Cursor cursor = null;
        try {
            // Nothing keeps token unique and there is no ordering, so if several rows share a
            // token, whichever row SQLite returns first is used.
            cursor = database.query(DB_USERINFO_TABLE, null, DB_USERINFO_TOKEN + " = ?", new String[]{token}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                userInfo.setMaskUserId(cursor.getString(cursor.getColumnIndex(DB_USERINFO_MASK_USER_ID)));
                userInfo.setAccount(cursor.getString(cursor.getColumnIndex(DB_USERINFO_ACCOUNT)));
                userInfo.setToken(cursor.getString(cursor.getColumnIndex(DB_USERINFO_TOKEN)));
                userInfo.setLoginType(cursor.getString(cursor.getColumnIndex(DB_USERINFO_LOGINTYPE)));
                userInfo.setRealNameState(cursor.getString(cursor.getColumnIndex(DB_USERINFO_REALNAME_STATE)));
            }
        } catch (Exception e) {
            LOGGER.info(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * 根据数字帐号更新实名认证状态
     *
     * @param context
     * @param maskUserId
     * @param realNameState
     */
    public boolean updateUserRealNameState(Context context, String maskUserId, String realNameState) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DB_USERINFO_REALNAME_STATE, realNameState);
            // Only the real-name column changes; update_time stays, so list order is unaffected.
            // Unlike saveUserInfo, this can replace a stored "1". Returns true when at least one
            // row matched.
            int rows = database.update(DB_USERINFO_TABLE, contentValues, DB_USERINFO_MASK_USER_ID + " =? ", new String[]{maskUserId});
            return rows > 0 ? true : false;
        } catch (Exception e) {
            LOGGER.info(e);
            return false;
        }
    }



    /**
     * 根据token更新实名认证状态
     *
     * @param context
     * @param token
     * @param realNameState
     */
    public boolean updateUserRealNameStateWithToken(Context context, String token, String realNameState) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DB_USERINFO_REALNAME_STATE, realNameState);
            // Every row holding this token is updated, not just one.
            int rows = database.update(DB_USERINFO_TABLE, contentValues, DB_USERINFO_TOKEN + " =? ", new String[]{token});
            return rows > 0 ? true : false;
        } catch (Exception e) {
            LOGGER.info(e);
            return false;
        }
    }
    /**
     * 更新token
     *
     * @param context
     * @param maskUserId
     * @param token
     */
    public boolean updateToken(Context context, String maskUserId, String token) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DB_USERINFO_TOKEN, token);
            // Refreshing update_time along with the token makes this account the one
            // getLastTimeLoginAccount returns and moves it first in the lists.
            contentValues.put(DB_USERINFO_UPDATE_TIME, System.currentTimeMillis() + "");
            int rows = database.update(DB_USERINFO_TABLE, contentValues, DB_USERINFO_MASK_USER_ID + " =? ", new String[]{maskUserId});
            return rows > 0 ? true : false;
        } catch (Exception e) {
            LOGGER.info(e);
            return false;
        }
    }


    /**
     * 查询上次登录的账号
     */
    public UserInfo getLastTimeLoginAccount(Context context) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        UserInfo userInfo = new UserInfo();
        Cursor cursor = null;
        try {
            // The first row of the descending sort is the most recently saved or token-updated
            // account; an empty table gives a blank UserInfo with null fields.
            cursor = database.query(DB_USERINFO_TABLE, null, null, null, null, null, DB_USERINFO_UPDATE_TIME + " desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                userInfo.setMaskUserId(cursor.getString(cursor.getColumnIndex(DB_USERINFO_MASK_USER_ID)));
                userInfo.setAccount(cursor.getString(cursor.getColumnIndex(DB_USERINFO_ACCOUNT)));
                userInfo.setToken(cursor.getString(cursor.getColumnIndex(DB_USERINFO_TOKEN)));
                userInfo.setLoginType(cursor.getString(cursor.getColumnIndex(DB_USERINFO_LOGINTYPE)));
                userInfo.setRealNameState(cursor.getString(cursor.getColumnIndex(DB_USERINFO_REALNAME_STATE)));
            }
        } catch (Exception e) {
            LOGGER.info(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userInfo;
    }
}
