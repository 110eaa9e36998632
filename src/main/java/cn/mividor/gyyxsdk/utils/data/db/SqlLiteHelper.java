/*
 * Opens the SQLite database "GYYX" at version 1 and, when the database is first created, builds
 * the account_info table from DbHelper's column names. DbHelper creates one instance and requests
 * databases from it. Opening is synchronized, and close does nothing.
 */
package cn.mividor.gyyxsdk.utils.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.mividor.gyyxsdk.utils.LogUtil;

/**
 * @Description: 管理数据库
 */
public class SqlLiteHelper extends SQLiteOpenHelper {

    private final DbHelper dbHelper;
    private static final String DB_NAME = "GYYX";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only logs, so the table schema
     * would stay as it is.
     */
    private static final int DB_VERSION = 1;//数据库版本

    public SqlLiteHelper(DbHelper dbHelper, Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.dbHelper = dbHelper;
    }

    /**
     * Synchronized on this helper, so concurrent callers open the database one at a time.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }


    // 数据库保持打开，不关闭
    @Override
    public synchronized void close() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(getAccountInfoDBSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        LogUtil.i("旧数据库版本-> " + oldVersion + "  新数据库版本-> " + newVersion);
    }

    private String getAccountInfoDBSql() {

        // The primary key on mask_user_id is what makes saveUserInfo's replace overwrite an
        // account's row instead of adding a second one.
        String sql = " CREATE TABLE " + DbHelper.DB_USERINFO_TABLE
                + "(" + "Id integer , "

                + DbHelper.DB_USERINFO_MASK_USER_ID + " nvarchar(50),"   //account ID

                + DbHelper.DB_USERINFO_ACCOUNT + " nvarchar(32) ,"   //帐号

                + DbHelper.DB_USERINFO_TOKEN + " nvarchar(255) ,"   //Token

                + DbHelper.DB_USERINFO_LOGINTYPE + " nvarchar(32) ,"   //登录类型

                + DbHelper.DB_USERINFO_REALNAME_STATE + " nvarchar(2)," //实名认证状态

                + DbHelper.DB_USERINFO_UPDATE_TIME + " nvarchar(50)," //更新时间



                + "primary key(" + DbHelper.DB_USERINFO_MASK_USER_ID + "))";


        return sql;

    }
}
