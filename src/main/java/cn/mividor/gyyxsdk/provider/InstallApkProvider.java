package cn.mividor.gyyxsdk.provider;

import android.support.v4.content.FileProvider;

/**
 *功能作用：自定义对外暴露的URI
 */
public class InstallApkProvider extends FileProvider {
}
