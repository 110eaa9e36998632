/*
 * Carries one preference request. The context and listener go to the DataManagerParams base, the
 * enum constant selects the key, saveData holds the value to write and returnData receives the
 * value read. Callers set saveData before handing the object to save, while get fills returnData
 * and returns this same object.
 */
package cn.mividor.gyyxsdk.utils.data.nativedata;

import android.content.Context;

import cn.mividor.gyyxsdk.utils.data.DataManagerParams;
import cn.mividor.gyyxsdk.utils.data.GyyxDataListener;

/**
 * 说明：sp存储  运行数据
 */

public class SystemDataManagerParams extends DataManagerParams<String> {

    private SharepreferenceEnum spEunm;

    private String returnData;

    private String saveData;


    public SystemDataManagerParams(Context context, GyyxDataListener<String> listener,SharepreferenceEnum sharepreferenceEnum) {
        super(context, listener);
        setSpEunm(sharepreferenceEnum);
    }

    public SharepreferenceEnum getSpEunm() {
        return spEunm;
    }

    public void setSpEunm(SharepreferenceEnum spEunm) {
        this.spEunm = spEunm;
    }

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public String getSaveData() {
        return saveData;
    }

    public void setSaveData(String saveData) {
        this.saveData = saveData;
    }

}
