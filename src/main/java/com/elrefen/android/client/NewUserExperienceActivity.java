package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * First-run tour: steps 0 to 7, each a title and a text, with next and back buttons, and buttons
 * to sync the contacts and to open the settings. Next on the last step goes home.
 */
public class NewUserExperienceActivity extends Activity {
	int currentStep = 0;
	View contentLayout;
	TextView titleView;
	TextView contentView;
	ImageView imageView;
	private View previousButton;
	private String[] titles;
	private String[] texts;

	/**
	 * Static so the listener classes can move the tour forward. currentStep must stay below the
	 * length of both titles and texts, because showStep indexes both arrays with it.
	 */
	static void advanceStep(NewUserExperienceActivity activity) {
		activity.currentStep++;
		activity.showStep();
	}

	/**
	 * Titles and texts are parallel arrays read at the same index. INVISIBLE rather than GONE
	 * keeps the back button's space on step 0, so the layout does not shift.
	 */
	final void showStep() {
		titleView.setText(titles[currentStep]);
		contentView.setText(texts[currentStep]);
		previousButton.setVisibility(currentStep > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	final void goHome() {
		// CLEAR_TOP drops the screens stacked above an existing home screen. finish removes the
		// tour, so back does not return to it.
		startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_nue);
		titles = getResources().getStringArray(R.array.nue_titles);
		texts = getResources().getStringArray(R.array.nue_texts);
		contentLayout = findViewById(R.id.ll_nue_content);
		titleView = (TextView) findViewById(R.id.tv_nue_title);
		contentView = (TextView) findViewById(R.id.tv_nue_text);
		imageView = (ImageView) findViewById(R.id.iv_nue_image);
		previousButton = findViewById(R.id.bt_nue_previous);
		previousButton.setOnClickListener(new PreviousStepClickListener(this));
		findViewById(R.id.bt_nue_next).setOnClickListener(new NextStepClickListener(this));
		findViewById(R.id.bt_nue_sync).setOnClickListener(new ContactSyncClickListener(this));
		findViewById(R.id.bt_nue_settings).setOnClickListener(new SettingsClickListener(this));
		// View.post runs this on the UI thread after onCreate has returned.
		contentLayout.post(new NewUserShowRunnable(this));
	}
}
