/*
 * A WebView subclass that inflates a layout into itself and then drives an inner WebView found in
 * that layout. Callers set the address with setWebUrl and then call loadWebUrl. That method shows
 * a wait dialog, starts the load, configures the settings and installs the clients. The chrome
 * client dismisses the dialog once progress reaches 100. The back key steps back through the inner
 * view's history before falling through to default handling.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;

public class GyWebView extends WebView {
    private WebView wbContent;
    private WebView layout;
    /**
     * Read only by loadWebUrl, so setWebUrl has to be called before it.
     */
    private String webUrl;
    /**
     * Created in loadWebUrl and dismissed by the chrome client through this same field, so a
     * second loadWebUrl replaces the reference the client will dismiss.
     */
    private Dialog dialog;

    public GyWebView(Context context) {
        super(context);
        init(context);
    }

    public GyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout and returns this, so layout is this view
     * and wbContent is looked up among its children.
     */
    private void init(Context context) {
        if (layout == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (WebView) inflater.inflate(
                    RHelper.getLayoutResIDByName(context, "flypig_widget_webview"),
                    this);
        }
        wbContent = (WebView) layout
                .findViewById(RHelper.getIdResIDByName(context, "wb_webview_content"));
    }

    public void loadWebUrl(Context context) {
        dialog = UIThreadUtil.showWaitDialog(context);
        //获取websettings设置对象
        WebSettings settings = wbContent.getSettings();
        //调用webview的loadurl()方法加载指定url网页
        wbContent.loadUrl(webUrl);
        settings.setSupportZoom(true);//设置是否支持缩放
        settings.setBuiltInZoomControls(true);
        // 支持js脚本
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(false);
        wbContent.requestFocus();
        // Loading the URL in the same view and returning true keeps link navigation inside this
        // view instead of handing it to another app.
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wbContent.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 设置按返回键网页后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key only when there is history to go back to; otherwise default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && wbContent.canGoBack()) {
            wbContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the final progress value closes the dialog; intermediate values leave it
            // showing.
            if (newProgress == 100) {
                dialog.dismiss();//加载完网页进度条消失
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
