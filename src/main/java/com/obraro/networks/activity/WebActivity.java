/*
 * Hosts a WebView that opens the URL from the intent's "URL" extra with the "SELLERCD" extra
 * appended, or a fixed page when no URL is given. onCreate configures JavaScript, zoom, multiple
 * windows and uncached loading, attaches the two inner clients and loads the page. WebViewClientEx
 * shows the progress bar from page start to page finish and toasts load errors, while
 * WebChromeClientEx feeds load progress into the same bar. onActivityResult passes a "HOME" result
 * up to the caller and closes this screen.
 */
package com.obraro.networks.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.smartview.R;

public class WebActivity extends BaseActivity {
  ProgressBar mProgressbar;
  WebView mWeb;
  WebViewClientEx mWebViewClientEx;
  WebChromeClientEx mWebChromeClientEx;
  Button mBtnClose;
  View.OnClickListener mOnClickListener;
  BridgeJavascriptEx mBridgeJavascriptEx;
  String mStrUrl;
  String mStrTitle;
  private Toolbar mToolbar;


  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);

    mOnClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the close button is given this listener.
        if (v == mBtnClose) {
          finish();
        }
      }
    };


    mToolbar = (Toolbar) findViewById(R.id.toolbar);

    mBtnClose = (Button)findViewById(R.id.btn_close);
    mBtnClose.setOnClickListener(mOnClickListener);

    mWeb = (WebView)this.findViewById(R.id.webview);
    mProgressbar = (ProgressBar) findViewById(R.id.progress);
    // Hidden until the first onPageStarted shows it.
    mProgressbar.setVisibility(View.GONE);

    mWebViewClientEx = new WebViewClientEx(this);
    mWebChromeClientEx = new WebChromeClientEx();
    mBridgeJavascriptEx = new BridgeJavascriptEx();

    mWeb.setWebViewClient(mWebViewClientEx);
    mWeb.setWebChromeClient(mWebChromeClientEx);
    mWeb.setHorizontalScrollBarEnabled(false);
    // JavaScript is turned on here and again through webSettings below; both names
    // refer to the same settings object.
    mWeb.getSettings().setJavaScriptEnabled(true);
    mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    mWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // clearCache(true) also deletes disk files; together with LOAD_NO_CACHE every page load goes
    // to the network.
    mWeb.clearCache(true);
    WebSettings webSettings = mWeb.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // Pages may request new windows, but onCreateWindow below returns false, so no window is
    // created.
    webSettings.setSupportMultipleWindows(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);

    String strUrl = "";
      String strsellercd = "";

    Intent intent = getIntent();
    if( intent != null )
    {
      strUrl = getIntent().getStringExtra("URL");
        strsellercd = getIntent().getStringExtra("SELLERCD");
    }
    // The seller code is appended as is; for example, URL "page?seller=" with SELLERCD "S01"
    // becomes "page?seller=S01", and a missing SELLERCD appends the text "null".
    if(strUrl != null) {
      // A null URL and an empty URL both fall back to the fixed page; the toolbar title is set
      // only when a URL was supplied.
      if (strUrl.length() > 0) {
        TextView tv = (TextView) this.findViewById(R.id.toolTitle);
        tv.setText("테스트(웹뷰)");

        strUrl = strUrl + strsellercd;
      }else{
          strUrl  = "https://www.service.example/privacy/smartview.jsp";
      }
    }else{
        strUrl  = "https://www.service.example/privacy/smartview.jsp";
    }
    mWeb.loadUrl(strUrl);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if( data != null )
    {
      String strMessage = data.getStringExtra("RESULT");
      if( strMessage != null )
      {
        // Matched ignoring case, so "home" also qualifies; the result is forwarded as "HOME" with
        // RESULT_OK so the caller can react to it in turn.
        if( strMessage.compareToIgnoreCase("HOME") == 0 )
        {
          Intent resultIntent = new Intent();
          resultIntent.putExtra( "RESULT", "HOME");
          setResult(RESULT_OK, resultIntent);
          finish();
        }
      }
    }
  }


  /**
   * Shows the progress bar while pages load and reports load errors.
   */
  public class WebViewClientEx extends WebViewClient {

    /**
     * @param context
     */
    public WebViewClientEx(Context context)
    {
    }

    public void Destroy()
    {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Returning false keeps every link inside this WebView instead of handing it to another app.
      return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      // Paired with onPageFinished and onReceivedError, both of which hide the bar again.
      mProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      mProgressbar.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      mProgressbar.setVisibility(View.GONE);
      Toast.makeText(WebActivity.this, description, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Forwards page load progress to the progress bar.
   */
  public class WebChromeClientEx extends WebChromeClient {

    public WebChromeClientEx()
    {

    }

    public void Destroy()
    {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // newProgress runs from 0 to 100.
      WebActivity.this.mProgressbar.setProgress(newProgress);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
      // Returning false declines the new window, so the request is dropped.
      return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
      // Returning false lets the WebView show its default alert dialog.
      return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {


      // Returning false leaves confirm dialogs to the WebView's default handling.
      return false;
    }
  }

  /**
   * Placeholder for a JavaScript bridge; it is not attached to the WebView.
   */
  public class BridgeJavascriptEx{
    BridgeJavascriptEx()
    {

    }

    void Destroy()
    {

    }


  }
}
