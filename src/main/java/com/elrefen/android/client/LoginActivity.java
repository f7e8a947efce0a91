/*
 * Drives the login screen as a message-driven state machine on uiHandler. Message 1000 shows the
 * form, 1005 starts loading and 1003 leaves for the home or legacy screen. Messages 1004, 1007 and
 * 1008 show a dialog and then return to the form. handleError turns service error codes into these
 * messages. checkServiceState picks the first message once the service is bound, from the loading
 * flag and the intent extras. The typed login and password live in savedLogin and savedPassword
 * across pause and saved instance state, and message 1000 writes them back into the fields.
 */
package com.elrefen.android.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.comms.ElrefenConnectionMonitor;

/**
 * This class implements the login screen.
 *
 */
public class LoginActivity extends ElrefenActivity implements Animation.AnimationListener {

  // Widgets
  EditText loginField;
  EditText passwordField;
  Button loginButton;
  private TextView whatText;
  private TextView getText;
  private ImageView logoView;
  LinearLayout loadingScreen;
  private LinearLayout loginLayout;
  private String extraEmail;

  //Icon for loading screen 
  ImageView loadingProgress ;
  
  //Newer updated logo for APP
  ImageView logoLoadingView ;

  boolean invalidCredentials = false;
  /**
   * Set when message 1004 reports rejected credentials and kept in saved state. While true,
   * loadProfile no longer fills in the profile's e-mail.
   */
  boolean credentialsRejected = false;
  // Workflow
  boolean showNue = false;

  // Input helpers
  String savedLogin = "";
  /**
   * Copied into the password field by message 1000, captured in onPause and cleared to "" after a
   * rejection.
   */
  private String savedPassword = "";
  /**
   * Restored from the saved "Loading" flag, which records whether the loading screen was visible.
   * checkServiceState tests it before any intent extra.
   */
  private boolean loading = false;
  private boolean registered = false;

  /**
   * Holds the last dialog built here so onStop can dismiss it if it is still showing.
   */
  AlertDialog currentDialog;

  /**
   * Builds and shows the dialog describing the service, offering account creation.
   */
  static AlertDialog showWhatIsElrefenDialog(LoginActivity activity) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setInverseBackgroundForced(true);
    builder.setTitle(activity.getString(R.string.login_what_is_elrefen));
    builder.setIcon(R.drawable.icon);
    View view = ((LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.dialog_longcontent, null);
    ((TextView) view.findViewById(R.id.tv_content))
        .setText(activity.getString(R.string.login_what_is_elrefen_desc));
    builder.setView(view);
    builder.setPositiveButton(activity.getString(R.string.login_create_account),
        new LoginRegisterDialogListener(activity));
    // A null listener still dismisses the dialog when the button is pressed.
    builder.setNegativeButton(activity.getString(R.string.login_close_dialog), null);
    // Stored so onStop can dismiss this dialog.
    activity.currentDialog = builder.show();
    return activity.currentDialog;
  }

  static void showLoadingAnimation(LoginActivity activity) {
    activity.logoLoadingView.setVisibility(View.VISIBLE);
    activity.loadingScreen.setVisibility(View.VISIBLE);
    ((AnimationDrawable) activity.loadingProgress.getBackground()).setVisible(true, true);
    ((AnimationDrawable) activity.loadingProgress.getBackground()).start();
  }
  
  /**
   * Posts message 1005 first, which runs LoginFinishRunnable on the UI thread, then queues a
   * LoginTask on the worker thread. It is reached from the ENTER key once the login button is
   * enabled.
   */
  final void disconnectService() {
    LoginTask t;
    uiHandler.sendMessage(uiHandler.obtainMessage(1005));
    t = new LoginTask(this);

    workerThread.enqueue(t);
  }
  
  /**
   * Hides the logo, the fields, both links and the button. Message 1000 makes them visible again.
   */
  final void hideLoginForm(){
    logoView.setVisibility(View.GONE);
    loginField.setVisibility(View.GONE);
    passwordField.setVisibility(View.GONE);
    loginButton.setVisibility(View.GONE);
    whatText.setVisibility(View.GONE);
    getText.setVisibility(View.GONE);
    
  }
  
  
  /**
   * Shows the loading screen and, once bound, lets the service log in with the stored credentials;
   * a missing or rejected login comes back through handleError and shows the form.
   */
  final void loginSuccess() {
    showLoadingAnimation(this);
    // Without a bound service only the animation is shown and no task is queued.
    if (serviceBinder != null) {
      workerThread.enqueue(new StoredLoginTask(this));
    }
  }

  /** The "what is" link opens the dialog that offers to create an account. */
  final void verifyFields() {
    showWhatIsElrefenDialog(this);
  }

  final void showMessageDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.Elrefen);
    builder.setMessage(message);
    builder.setPositiveButton(getString(R.string.login_close_dialog), null);
    currentDialog = builder.show();
  }

  private void hideLoadingAnimation(){
	loadingScreen.setVisibility(View.GONE);
    logoLoadingView.setVisibility(View.GONE);
    ((AnimationDrawable) loadingProgress.getBackground()).stop();
    
  }

  @Override
  final void bindViews() {
    super.bindViews();
    loginField = (EditText) findViewById(R.id.et_login);
    passwordField = (EditText) findViewById(R.id.et_password);
    loginButton = (Button) findViewById(R.id.bt_login);
    whatText = (TextView) findViewById(R.id.et_what);
    getText = (TextView) findViewById(R.id.et_get);
    
	loginLayout = (LinearLayout) findViewById(R.id.ll_login);
	
    loadingScreen = (LinearLayout) findViewById(R.id.ll_loading_screen_inner);
  	// The progress image is searched inside the loading screen rather than the whole window.
  	loadingProgress = ((ImageView) loadingScreen.findViewById(R.id.iv_loading_progress));
  	logoView = (ImageView) findViewById(R.id.iv_logo);
  	logoLoadingView = (ImageView) findViewById(R.id.iv_logo_loading);
  	
  }

  /**
   * Takes care of target class messages
   */
  @Override
  public final void handleMessage(final Message m) {
    switch (m.what) {

      // Fires UI
      case 1000:
        // Message 1000 restores the fields and enables the button only when both are non-empty.
        // Login "a" with an empty password leaves it disabled. When the form was hidden, it is
        // shown again and the loading animation is hidden.
        loginField.setText(savedLogin);
        passwordField.setText(savedPassword);
        whatText.setMovementMethod(LinkMovementMethod.getInstance());
        getText.setMovementMethod(LinkMovementMethod.getInstance());
        loginButton.setEnabled((loginField.getText().length() > 0) && (passwordField.getText().length() > 0));
        if (!(loginField.getVisibility() == View.VISIBLE)) {
        	logoView.setVisibility(View.VISIBLE);
        	loginField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            whatText.setVisibility(View.VISIBLE);
            getText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setEnabled((loginField.getText().length() > 0) && (passwordField.getText().length() > 0));
            hideLoadingAnimation();
          }
        break;

      // Fires when trying to log in with service
      case 1001:
        // Hides the keyboard and finishes with result RESULT_FIRST_USER + 1.
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        setResult(RESULT_FIRST_USER + 1);
        finish();
        break;

      // Hide stuff
    case 1002:
    	// Message 1002 hides the form and then posts message 2 to the same handler.
    	hideLoginForm();
        uiHandler.sendMessage(uiHandler.obtainMessage(2));
        break;

      // Loading finished: go to NUE if the tour was not shown yet
      case 1003:
        // On a modern SDK, while the tour is not yet shown (showNue) the service is told to auto-login and
        // start a session before Home opens. Otherwise Home is brought forward with CLEAR_TOP. An
        // older SDK goes to the legacy screen and this activity finishes.
        hideLoadingAnimation();
        // Result 3 is set before any of the branches below starts another activity.
        setResult(3);
        if (ClientUtils.isModernSdk()) {
          if (showNue) {
            // Cleared first so the tour intent goes out only once per bind.
            showNue = false;
            try {
              serviceBinder.setNueDisplayed(true);
              serviceBinder.startSession();
            } catch (RemoteException re) {
              // A RemoteException here is only printed; HomeActivity is still started with
              // show_nue.
              re.printStackTrace();
            }
            Intent i = new Intent(this,HomeActivity.class);
            i.putExtra("show_nue",true);
            startActivity(i);
          } else {
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
          }
        } else {
          // Older SDKs replace the task with the legacy screen, and this activity finishes.
          startActivity(new Intent(this, LegacyModeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
          finish();
        }
        break;

      // Invalid credentials
      case 1004:
        showMessageDialog(getResources().getString(R.string.toast_invalid_credentials));
        // Message 1004 wipes the password and the session hash and marks the rejection. It then
        // posts 1000, so the form comes back with an empty password and a disabled button.
        savedPassword = "";
        session.setMd5Hash("");
        credentialsRejected = true;
        uiHandler.sendMessage(uiHandler.obtainMessage(1000));
        break;

      // Start loading
      case 1005:
        // Message 1005 defers the actual work to LoginFinishRunnable on the UI thread.
        runOnUiThread(new LoginFinishRunnable(this));
        break;

      case 1006:
        finish();
        break;

      // Network error
      case 1007:
        showMessageDialog(getResources().getString(R.string.toast_cant_login));
        // The form is re-shown 500 ms after the dialog appears rather than at once.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1000), 500);
        break;
        
      // Account deactivated
      case 1008:
          showMessageDialog(getResources().getString(R.string.login_error_account_deactivated));
          uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1000), 500);
          break;

      default:
        Log.d("LoginActivity", "Message unrecognized " + m.what);
        break;
    }
  }

  /**
   * Acts on an error, could do additional job based on super behaviour.
   */
  @Override
  protected final void handleError(final ElrefenError m) {
    Log.d("LoginActivity", "Error Received: " + m.getCode() + " " + m.getMessage());
    // Codes -10 map to 1004 and -9 to 1000. Codes -6, 103, 301 and 305 map to 1007. Code -4 maps
    // to 1007 only when the connection monitor reports no connection. Code 104 is handled below,
    // and every other code goes to the superclass.
    switch (m.getCode()) {
      case -10:
        uiHandler.sendMessage(uiHandler.obtainMessage(1004));
        break;
      case -9:
        uiHandler.sendMessage(uiHandler.obtainMessage(1000));
        break;
      case -6:
      case 103:
      case 301:
      case 305:
    	uiHandler.sendMessage(uiHandler.obtainMessage(1007));
    	break;
      case -4:
		if (!ElrefenConnectionMonitor.isConnected()) {
		  uiHandler.sendMessage(uiHandler.obtainMessage(1007));
		}
		break;
	  case 104:
		// Code 104 always re-shows the form. With a session id it also opens
		// NotConfirmedEmailActivity carrying that id; without one it posts 1008, the
		// deactivated-account dialog.
		uiHandler.sendMessage(uiHandler.obtainMessage(1000));
		String s = m.getSid();
		if(s!=null) {
			Intent intent = new Intent(this, NotConfirmedEmailActivity.class);
			intent.putExtra("extraSessionId", s);
			startActivity(intent);
		} else {
		uiHandler.sendMessage(uiHandler.obtainMessage(1008));
		}
		break;
    default:
      super.handleError(m);
      break;
    }
  }

  @Override
  final void loadData() {
    // Loading data here means moving on: message 1003 starts the next screen.
    uiHandler.sendMessage(uiHandler.obtainMessage(1003));
  }

  @Override
  protected final void bindLogoClick() {
    // One watcher instance is shared by both fields, so an edit to either one re-runs the same
    // check.
    loginButton.setOnClickListener(new LoginButtonClickListener(this));
    LoginFieldsTextWatcher r = new LoginFieldsTextWatcher(this);
    loginField.addTextChangedListener(r);
    passwordField.addTextChangedListener(r);
    passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
    whatText.setOnClickListener(new LoginClickListener(this));
    getText.setOnClickListener(new LoginRegisterClickListener(this));
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // Ignored.
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Ignored.
  }
  
  /**
   * The checks run in a fixed order: the restored loading flag first, then the Relogin, Loading
   * and Clean_login extras, then serviceStatus. Relogin posts 1005 after 500 ms, Loading posts it
   * at once, and Clean_login shows the form. If serviceStatus is 3 and no extra matches, nothing
   * is posted here. The superclass check always runs last.
   */
  @Override
  protected final void checkServiceState() {
    try {
      Log.d("LoginActivity", "Service Bound");
      // Until the tour has been shown once, message 1003 later shows the first-run flow.
      if (!serviceBinder.isNueDisplayed()) {
          showNue = true;
      }
    } catch (RemoteException re) {
      Log.e("LoginActivity", "Remote Exception", re);
      re.printStackTrace();
    }
    if (this.loading) {
      uiHandler.sendMessage(uiHandler.obtainMessage(1005));
    } else {
      // Kill sequence (on back from logged in other screen)
       if (this.getIntent().getBooleanExtra("Relogin", false)) {
           uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1005), 500);
       } else if (this.getIntent().getBooleanExtra("Loading", false)) {
        uiHandler.sendMessage(uiHandler.obtainMessage(1005));
      } else if (this.getIntent().getBooleanExtra("Clean_login", false)) {
        uiHandler.sendMessage(uiHandler.obtainMessage(1000));
      } else if (this.serviceStatus != 3) {
        uiHandler.sendMessage(uiHandler.obtainMessage(1005));
      }
    }
    
    super.checkServiceState();
  }

  @Override
  protected final void loadProfile() {
    super.loadProfile();
    // The profile's e-mail prefills the login only while the field is empty and no rejection has
    // happened.
    if ((profile != null) && (savedLogin.equals("") && !credentialsRejected)) {
      savedLogin = profile.getEmail();
    }
  }

  /*
   * Main region
   */

  /**
   * Default onCreate, binds views, restores saved state and checks the
   * connection.
   *
   * @param bundle
   */
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.screen_login);
    bindViews();
    bindLogoClick();

     // Saved state takes priority. Without a bundle, loading starts false.
     if (bundle != null) {
      credentialsRejected = bundle.getBoolean("invalid-credentials");
      savedLogin = bundle.getString("login");
      savedPassword = bundle.getString("pass");
      this.loading = bundle.getBoolean("Loading");
    } else {
      this.loading = false;
    }

    if (!ElrefenConnectionMonitor.isInitialized()){
    	ElrefenConnectionMonitor.refreshState(this);
    }
    // finish() does not return from onCreate, so the rest still runs when offline, including the
    // 1005 post below.
    if (!ElrefenConnectionMonitor.refreshIsConnected(getApplicationContext())){
  	  Logger.logDebug("LoginActivity","No Internet Connection available "+ElrefenConnectionMonitor.describe());
  	  Toast.makeText(this,R.string.toast_no_connection,Toast.LENGTH_LONG).show();
  	  this.finish();
    }
    
    Intent i = getIntent();
    //have extras?
    if (i!=null) {
		extraEmail = i.getStringExtra("extraEmail");
		registered = i.getBooleanExtra("extraResultRegistration", false);
		// The registration e-mail replaces the login only when the intent also flags a successful
		// registration.
		if(extraEmail!=null && registered==true){
			// returning to login after registering
			savedLogin=extraEmail;
			Toast.makeText(getBaseContext(), "Registration successful", Toast.LENGTH_SHORT).show();
		}
    }//intent
    
    
    // Loading always starts here, before the service state is known.
    uiHandler.sendMessage(uiHandler.obtainMessage(1005));

  }

  /**
   * onKeyDown override, handles input from BACK, ENTER and other buttons
   * depending on desired behaviour.
   *
   * @param keyCode
   * @param m
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent m) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // BACK marks hasPending before finishing.
      hasPending = true;
      finish();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
      Logger.logInfo("LoginActivity", "Login enabled? " + loginButton.isEnabled());
      if (loginButton.isEnabled()) {
        // The button is disabled before the login starts, so a second ENTER returns false instead
        // of starting another login.
        loginButton.setEnabled(false);
        disconnectService();
        return true;
      }
      return false;
    }
    return super.onKeyDown(keyCode, m);
  }

  @Override
  protected void onPause() {
    // The field contents are captured here so message 1000 can put them back later.
    savedLogin = loginField.getText().toString();
    savedPassword = passwordField.getText().toString();
    super.onPause();
  }

  @Override
  protected void onRestart() {
    try {
     // Loading resumes after a restart only when the service reports it is still working.
     if ((serviceBinder != null) && serviceBinder.isWorking() && (uiHandler != null)) {
       uiHandler.sendMessage(uiHandler.obtainMessage(1005));
      }
    } catch (RemoteException re) {
      Log.e("LoginActivity", "Remote Exception", re);
      re.printStackTrace();
    }
    super.onRestart();
  }

  /**
   * Saves instance state
   *
   * @param bundle
   */
  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putBoolean("invalid-credentials", credentialsRejected);
    bundle.putString("login", loginField.getText().toString());
    bundle.putString("pass", passwordField.getText().toString());
    // Records whether the loading screen is visible; onCreate reads this back into the loading
    // field.
    bundle.putBoolean("Loading", loadingScreen.getVisibility() == View.VISIBLE);
  }

  @Override
  protected void onStop() {
    // An open dialog is dismissed before the activity stops.
    if (isDialogShowing(currentDialog)) {
      currentDialog.dismiss();
    }
    super.onStop();
  }

}
