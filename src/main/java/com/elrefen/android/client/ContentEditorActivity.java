package com.elrefen.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.android.client.data.Post;
import com.elrefen.android.view.QuickActionPopup;

import java.text.MessageFormat;

/**
 * Activity that fulfills several functions on posting content: Handles new
 * statuses, wall posts and chat conversation messages.
 * 
 */
public class ContentEditorActivity extends Activity {

	/**
	 * Post editor for statuses, wall posts and chat. The origin code sets the maximum length, the
	 * save button state and whether the Twitter box shows.
	 */
	Button saveButton;
	private Button cancelButton;
	EditText contentEditText;
	private TextView titleText;
	private ImageView progressImage;
	private ImageView richMediaButton;
	QuickActionPopup richMediaMenu;
	CheckBox twitterCheckBox;
	TextView charCountText;
	
	Post post;
	int postPosition;
	
	int origin;
	int maxLength = 0;
	/**
	 * Request code for the page picker. It must differ from 50 and 1231231, the contact and photo
	 * codes used in onActivityResult.
	 */
	public static int REQUEST_SELECT_PAGE = 12893712;

	InputMethodManager inputMethodManager;

	private String initialContent = "";

	boolean contentAdded = false;
	private Handler handler = new Handler();

	/**
	 * The text colour changes along with the enabled state, so disabled buttons look dimmed.
	 */
	final void setButtonEnabled(Button button, boolean enabled) {
		if (enabled) {
			button.setEnabled(true);
			button.setTextColor(getResources().getColor(R.color.white));
		} else {
			button.setEnabled(false);
			button.setTextColor(getResources().getColor(R.color.white_disabled));
		}
	}

	/**
	 * Appends text to the current text content if it fits in the maximum
	 * length.
	 * 
	 * @param text
	 *            the rich media element to add
	 * @return true if the data fits in the contents, false otherwise
	 */
	final boolean appendText(String text) {
		String richMediaAdded = text; // data of the rich media element
		int actualInputLength = contentEditText.getText().length(); // Current
		// Length
		// of
		// the
		// input
		// text

		// Calculate if the rich media element would fit in the input (current
		// data
		// plus a space and the required content
		if (actualInputLength + richMediaAdded.length() + 1 <= maxLength) {
			String space = " ";
			// Since it has data, there should be a white space before
			if ((actualInputLength > 0) && !richMediaAdded.equals(space)) {
				// Add the space if the rich media added is not a space (only a
				// space)
				contentEditText.append(" ");
			}
			// Append the rich media element
			contentEditText.append(richMediaAdded);
			// Set cursor at the end
			contentEditText.setSelection(contentEditText.getText().length());
			// Request focus again
			contentEditText.requestFocus();
			// Show soft input
			this.inputMethodManager.showSoftInput(contentEditText, 0);

			// Return true since the data fits
			return true;

		} else {
			Log.d("ContentEditorActivity", "Text does not fit");
			return false;
		}
	}

	static void clearContentAdded(ContentEditorActivity activity) {
		activity.contentAdded = false;
	}

	// Moves the last character one position forward by inserting a space
	// before it
	static boolean insertSpaceBeforeLastChar(ContentEditorActivity activity) {
		int length = activity.contentEditText.getText().length();
		if (length + 1 <= activity.maxLength) {
			String text = activity.contentEditText.getText().toString();
			activity.contentEditText.setText(text.substring(0, length - 1));
			EditText editText = activity.contentEditText;
			length--;
			editText.append(" " + text.substring(length));
			activity.contentEditText.setSelection(activity.contentEditText
					.getText().length());
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		return super.onContextItemSelected(menuItem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dismiss QuickActionMenu if shown
		if (richMediaMenu != null) {
			richMediaMenu.dismiss();
		}

		if (requestCode == 50) {
			// For the contact picker, the result code must match the picker's own code; RESULT_OK
			// is not what is checked here. A uid of -1 means no contact was picked.
			if (resultCode == 320487
					&& data != null) {
				long pickedContactUid = data.getLongExtra("uid", -1L);
				if (pickedContactUid != -1) {
					boolean contactAdded = this.appendText(MessageFormat.format(
							"www.socialsite.example/#m=Profile&func=index&user_id={0}",
							String.valueOf(pickedContactUid)));
					if (!contactAdded) {
						Toast.makeText(this, getString(R.string.data_does_not_fit),
								Toast.LENGTH_SHORT).show();
					} else {
						this.contentAdded = true;
					}
				}
			}
		} else if (requestCode == 1231231) {
			if (data != null) {
				// Retrieve the collection & the album id
				String collectionId = data
						.getStringExtra("extra_collection_id");
				if (collectionId != null && !collectionId.equals("")) {
					String albumId = data
							.getStringExtra("extra_album_id");
					String albumType = "1";
					// albumId is read without a null check. Type "2" marks uploaded albums, and
					// any other id gives "1".
					if (albumId.equalsIgnoreCase("uploaded")) {
						albumType = "2";
					}

					// The key is "<album>_<photo>"; a picked photo comes as its bare id
					if (collectionId.indexOf('_') < 0) {
						collectionId = albumId + "_" + collectionId;
					}
					String themeId = collectionId
							.split("_")[0];
					String fieldId = collectionId
							.split("_")[1];

					boolean photoAdded = this
							.appendText(MessageFormat
									.format(
											"www.socialsite.example/#m=Photo&func=view_photo&collection_key={0}-{1}-{2}-{3}",
											albumType, String
													.valueOf(ElrefenSession
															.getProfile()
															.getUid()),
											themeId, fieldId));

					if (!photoAdded) {
						Toast.makeText(this, getString(R.string.data_does_not_fit),
								Toast.LENGTH_SHORT).show();
						this.richMediaButton.clearFocus();
					} else {
						this.contentAdded = true;
					}
				}
			}
		} else if (requestCode == ContentEditorActivity.REQUEST_SELECT_PAGE) {
			if (data != null) {
				String pickedPageProfileKey = data
						.getStringExtra("extra_selection_mode_result");
				if (pickedPageProfileKey != null
						&& !pickedPageProfileKey.equals("")) {
					boolean pageAdded = this.appendText(MessageFormat.format(
							"www.socialsite.example/#m=Page&func=index&page_key={0}",
							pickedPageProfileKey));

					if (!pageAdded) {
						Toast.makeText(this, getString(R.string.data_does_not_fit),
								Toast.LENGTH_SHORT).show();
						this.richMediaButton.clearFocus();
					} else {
						this.contentAdded = true;
					}
				}

			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_content_editor);

		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Input Extras
		Intent i = getIntent();
		if (i != null) {
			if (i.hasExtra("contenteditoractivity_extra_origin")) {
				// If the origin extra is missing, finish() is called, but set-up below still runs
				// with origin 0 and maxLength 1000.
				this.origin = i.getIntExtra("contenteditoractivity_extra_origin", -1);
			} else {
				Log.d("ContentEditorActivity", "No Action Requested");
				this.finish();
			}

			if (i.hasExtra("contenteditoractivity_extra_content")) {
				this.initialContent = i.getStringExtra("contenteditoractivity_extra_content");
			}

			this.post = (Post) i.getParcelableExtra("contenteditoractivity_extra_post");
			this.postPosition = i.getIntExtra("contenteditoractivity_extra_post_pos", -1);

			// Widgets
			this.saveButton = (Button) this.findViewById(R.id.bt_save);
			this.setButtonEnabled(this.saveButton, false);
			this.cancelButton = (Button) this.findViewById(R.id.bt_cancel);
			this.contentEditText = (EditText) this.findViewById(R.id.et_content);
			this.titleText = (TextView) this.findViewById(R.id.tv_title);
			this.titleText.setText(R.string.content_title_new_status);
			this.progressImage = (ImageView) this.findViewById(R.id.pb_progress);
			this.twitterCheckBox = (CheckBox) this.findViewById(R.id.checkbox_twitter);
			this.charCountText = (TextView) this.findViewById(R.id.tv_char_count);
			this.richMediaButton = (ImageView) this.findViewById(R.id.ib_rich_media);

			// VISIBILITY OF THE TWITTER FEATURE
			// Hide the Twitter Checkbox by default
			if (this.origin == 10) {
				this.twitterCheckBox
						.setVisibility(ElrefenSession.getSettings()
								.isTwitterEnabled() ? View.VISIBLE
								: View.INVISIBLE);
			} else {
				this.twitterCheckBox.setVisibility(View.INVISIBLE);
			}

			// MAX LENGTH OF THE STATUS/WALL POST/CHAT MESSAGE
			if ((this.origin == 10) || (this.origin == 13)) {
				// Origins 10 and 13 allow 140 chars, 12 allows 20000, 14 allows 2000, and all
				// others allow 1000. The LengthFilter below enforces the same limit on typing.
				this.maxLength = 140;
			} else if (this.origin == 12) {
				this.maxLength = 20000;
			} else if (this.origin == 14) {
				this.maxLength = 2000;
			} else {
				this.maxLength = 1000;
			}

			this.contentEditText
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });

			// INITIAL LABEL CHAR COUNT (MAX_LENGTH)
			this.charCountText.setText("" + this.maxLength);

			// SET BUTTON STATUS
			// If it can be empty (new status) enable it
			if ((this.origin == 10) || (this.origin == 13)) {
				// These origins may be saved empty, so the button starts enabled.
				this.setButtonEnabled(this.saveButton, true);
			} else {
				// Disable the button
				this.setButtonEnabled(this.saveButton, false);
			}

			// DONE BUTTON TEXT CHANGE ACCORDING (new content/edit)
			if (this.origin == 10) {
				this.saveButton.setText(R.string.content_save);
			} else {
				this.saveButton.setText(R.string.button_chatbox_send);
			}

			// Buttons
			this.saveButton.setOnClickListener(new ContentEditorDoneListener(this));
			this.cancelButton.setOnClickListener(new ContentEditorCancelListener(this));

			this.contentEditText.addTextChangedListener(new ContentEditorTextWatcher(this));
			this.contentEditText
					.setOnEditorActionListener(new ContentEditorEditorActionListener(this));

			this.contentEditText
					.setOnFocusChangeListener(new ContentEditorFocusListener(this));

			// Rich Media Popup Menu
			this.richMediaMenu = QuickActionPopup.create(richMediaButton,
					new RichMediaButtonsListener(this));
			this.richMediaMenu.setOnDismissListener(new ContentEditorPopupDismissListener(
					this));
			this.richMediaButton.setOnClickListener(new ContentEditorPopupToggleListener(
					this));
			// END RICH MEDIA

			if (!this.initialContent.equals("")) {

				// Strictly less than maxLength leaves room for the trailing space. appendText
				// still rejects the text if it already needs the separator.
				if (this.initialContent.length() < this.maxLength) {
					this.appendText(this.initialContent + " ");
					this.setButtonEnabled(this.saveButton, true);
				} else {
					Toast.makeText(this, getString(R.string.data_does_not_fit),
							Toast.LENGTH_SHORT).show();
				}
			}

			// Set title text
			int titleId = i.getIntExtra("contenteditoractivity_extra_title", R.string.Elrefen);
			this.titleText.setText(titleId);

			int hintId = i.getIntExtra("contenteditoractivity_extra_hint", R.string.hint_chatbox);
			this.contentEditText.setHint(hintId);
		} else {
			this.finish();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back press cancels. Key repeats go to the superclass.
			if (event.getRepeatCount() == 0) {
				setResult(Activity.RESULT_CANCELED);
				this.finish();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// This counter is shared with ElrefenActivity. Each increment here must be matched by the
		// decrement in onStop.
		ElrefenActivity.startedCount++;
		super.onStart();
	}

	@Override
	protected void onStop() {
		ElrefenActivity.startedCount--;
		if (this.richMediaMenu != null && this.richMediaMenu.isShowing()) {
			this.richMediaMenu.dismiss();
		}
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is applied after super.finish(), on every path that closes the editor.
		this.overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
	}

}
