/*
 * Dialog-style screen for writing a status from the widget. On modern SDKs, onCreate starts and
 * binds ElrefenService. It wires the editor, character counter, cancel button and save button
 * through separate listener classes, and limits input to 140 characters. It then reads the widget
 * id and finishes when that extra is missing.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elrefen.android.client.util.ClientUtils;

public class WidgetStatusActivity extends Activity {
  protected ServiceConnection connection = new WidgetStatusServiceConnection(this);
  IHomeService service;
  Button saveButton;
  private Button cancelButton;
  CheckBox twitterCheckBox;
  EditText contentEdit;
  TextView charCountView;
  private TextView titleView;

  /**
   * Id of the widget this status belongs to, read from the intent's "id" extra that ElrefenWidget
   * puts in.
   */
  int statusId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or requestWindowFeature throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if(ClientUtils.isModernSdk()){
      startService(new Intent(this, ElrefenService.class));
      bindService(new Intent(this, ElrefenService.class), connection, 1);
    }
    setContentView(R.layout.dialog_widget_status);
    titleView = (TextView) findViewById(R.id.tv_title);
    charCountView = (TextView) findViewById(R.id.tv_char_count);
    saveButton = (Button) findViewById(R.id.bt_save);
    cancelButton = (Button) findViewById(R.id.bt_cancel);
    twitterCheckBox = (CheckBox) findViewById(R.id.checkbox_twitter);
    contentEdit = (EditText) findViewById(R.id.et_content);
    titleView.setText(R.string.content_title_new_status);
    // The checkbox is shown only when the session settings enable it, and takes no layout space
    // otherwise.
    twitterCheckBox.setVisibility(ElrefenSession.getSettings().isTwitterEnabled() ? View.VISIBLE : View.GONE);
    contentEdit.addTextChangedListener(new WidgetStatusTextWatcher(this));
    cancelButton.setOnClickListener(new WidgetStatusCancelListener(this));
    saveButton.setOnClickListener(new WidgetStatusSaveListener(this));
    contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
    Intent intent = getIntent();
    if (intent != null) {
      // -1 marks a missing "id" extra, which makes the activity finish.
      statusId = intent.getIntExtra("id", -1);
      if (statusId == -1) {
        finish();
      }
    }
  }

  @Override
  protected void onDestroy() {
    unbindService(connection);
    super.onDestroy();
  }
}
