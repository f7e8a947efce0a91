/*
 * Hosts the mobile site in a WebView for a chat-only mode. onCreate binds the layout, adds a new
 * WebView to its container, sets two cookies for the site's domain (one with the session id, one
 * with an app marker), syncs them and loads the home page. It then shows a confirmation dialog
 * until chat-only mode has been accepted, and a short toast after that. The options menu uses
 * fixed numeric item ids, and Back walks back through the WebView's history before leaving the
 * screen.
 */
package com.elrefen.android.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elrefen.android.client.data.ElrefenError;

public class LegacyModeActivity extends ElrefenActivity
{

	LegacyModeActivity self = this;
	private WebView webview;
	private RelativeLayout mainView;


	@Override
	final protected void bindViews()
	{
		super.bindViews();
		mainView = (RelativeLayout)findViewById(R.id.legacy_root);
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.screen_legacy);

		bindViews();
      
        
    	bindLogoClick();
        
        // The cookie sync manager must exist before CookieManager cookies are synced below.
        CookieSyncManager.createInstance(this);
        LinearLayout ll = (LinearLayout) mainView.findViewById(R.id.ll_web);
        webview = new WebView(this);
        ll.addView(webview);
        setContentView(mainView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new ActivityWebViewClient(this));
        // The cookies are set and synced before loadUrl, so the first page request carries them.
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie("http://m.social.example/","mid="+session.getSettings().sessionId+
                         "; domain=.social.example");
        cm.setCookie("http://m.social.example/","app=android; domain=.social.example");
        CookieSyncManager.getInstance().sync();
        webview.loadUrl("http://m.social.example/");

		// The dialog appears only while chat-only mode has not been accepted; otherwise the same
		// text is shown as a short toast.
		if(!session.isChatOnlyAccepted())
        {
            showChatOnlyDialog();
        }
        else
        {
            Toast toast = Toast.makeText(this, getText(R.string.chat_only_toast), Toast.LENGTH_SHORT);
            toast.show();
        }
	}


	/** Tells that only chat works here; any button accepts it for good. */
	final void showChatOnlyDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Elrefen);
		builder.setMessage(R.string.chat_only_toast);
		builder.setPositiveButton(android.R.string.ok, new ConfirmDialogClickListener(this));
		builder.show();
	}

	/** Logs out of the service and closes. */
	final void logoutService()
	{
		uiHandler.post(new ShutdownRunnable(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The ids match the items added in onCreateOptionsMenu. 1201 is consumed with no action,
		// 1202 and 1203 start image picking and photo capture, and unknown ids return false.
		switch (item.getItemId())
        {
		case 1199:
			webview.reload();
			break;	
		case 1201:
			break;
		case 1202:
			pickImageFromGallery();
			break;
		case 1203:
			takePhoto();
			break;
		case 1204:
			logoutService();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	@Override
	final void loadData()
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 1199, 0, getString(R.string.mi_refresh)).setIcon(R.drawable.ic_menu_refresh);
		menu.add(0, 1201, 0, getString(R.string.mi_chat)).setIcon(R.drawable.ic_menu_chat);
		menu.add(0, 1204, 0, getString(R.string.mi_exit)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes to the previous page while the WebView has history; on the first page it goes
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
		{
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected final void handleError(ElrefenError pException)
    {
    	Log.d("LegacyModeActivity", "Error received " + pException.getCode());
    	super.handleError(pException);
    }	
}
