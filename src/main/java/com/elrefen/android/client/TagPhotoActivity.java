/*
 * Android screen that shows one photo and lets the user place friend tags on it, delete them and
 * upload the result. In pick mode the image comes from a URI; otherwise it comes from ImagePool,
 * and the tags already on the photo are read from parcelled PhotoData and kept in initialTags as a
 * baseline. Tag coordinates live on a 0–100 grid in steps of 5, which createTagView maps back to
 * image pixels through cellWidth and cellHeight. A tap shows a box snapped to a grid cell, and a
 * friend picked in FriendListActivity becomes a tag at the box centre. saveTags compares the
 * current tags with the baseline and sends only the differences.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.TagData;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.gui.ItemImageLayout;
import com.elrefen.android.gui.ItemImagePosition;
import com.elrefen.android.gui.ItemLayout;
import com.elrefen.comms.ImagePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagPhotoActivity extends ElrefenActivity {

    ItemImageLayout imageLayout;
    ItemLayout itemLayout;
    private Uri photoUri;
    private String photoId;
    LinearLayout topLayout;
    
    private TextView previewView;
    private Button saveButton;
    private EditText titleField;
    
    /**
     * Label and box are created lazily on the first valid tap and then reused, only being moved
     * and re-shown.
     */
    ItemImagePosition tagLabel;
    ItemImagePosition tagBox;
    /**
     * Side of the square tag box in image pixels: a tenth of the image's larger intrinsic side.
     */
    int tagSize = 0;
    
    /**
     * A twentieth of the image's intrinsic width and height; both stay 0 until onCreate loads an
     * image.
     */
    int cellWidth = 0;
    int cellHeight = 0;

	final static int MODE_PICK = 0;
	final static int MODE_SHOW = 1;
	
	int mode = MODE_PICK;
	
	public List tags;
	/**
	 * tags, viewToTag and idToTag must hold the same set of tags; only addTag and removeTag change
	 * them, and they change all three together.
	 */
	public Map viewToTag;
	public Map idToTag;
	/**
	 * Tags loaded in onCreate, keyed by id; saveTags diffs against this map to find new, moved and
	 * removed tags.
	 */
	public Map initialTags;
	
	ItemImagePosition deleteButtonItem;
	/**
	 * Id of the tag whose delete button was shown last; disconnectService removes that tag.
	 */
	private long selectedId;
	
	static final int TAG_BOX_MSG = 1000;
	static final int DELETE_BUTTON_MSG = 1001;
	
	/**
	 * Request code matched in onActivityResult; RESULT_FRIEND_PICKED is the result code the friend
	 * list must return.
	 */
	static final int REQUEST_PICK_FRIEND = 283674897;
	static final int RESULT_FRIEND_PICKED = 320487;
	
	 protected final Handler handler = new TagPhotoHandler(this);
	
	public TagPhotoActivity() {
		super();
		
		tags = new ArrayList();
		viewToTag = new HashMap();
		idToTag = new HashMap();
		initialTags = new HashMap();
	}

	// Shows the tag box snapped to the grid cell under the touched point,
	// provided the point lies inside the image.
	void showTagBox(float x, float y) {
		Rect rect = imageLayout.getImageRect();
		// Horizontal margin of the centred image, worked out once, on the first call where the
		// image rect has a nonzero width.
		if (offsetX == -1 && rect.width() != 0) {
			offsetX = (imageLayout.getWidth() - rect.width()) / 2;
		}
		// The hit test shifts x by offsetX and shifts the rect down by the top bar height plus
		// getDensityPixels; a touch outside the image does nothing.
		if (x - offsetX >= rect.left && x - offsetX < rect.right
				&& y >= rect.top + topLayout.getHeight() + getDensityPixels()
				&& y < rect.bottom + topLayout.getHeight() + getDensityPixels()) {
			if (null == tagBox) {
				ImageView boxView = new ImageView(this);
				boxView.setImageResource(R.drawable.box);
				tagBox = imageLayout.addTag(tagSize, tagSize, boxView);
			}
			ItemImagePosition box = tagBox;
			if (null == tagLabel) {
				TextView labelView = new TextView(this);
				labelView.setTextColor(Color.WHITE);
				labelView.setText(R.string.add_tag_photo);
				labelView.setBackgroundResource(R.drawable.tag_selected);
				tagLabel = imageLayout.addTag(Gravity.CENTER, labelView);
			}
			ItemImagePosition label = tagLabel;
			float[] point = {x, y};
			imageLayout.mapToImage(point);
			// Snaps to the cell's top-left and centres the larger box on it, e.g. 400x300 image
			// (cell 20x15, tagSize 40) at image point (105,50): x = 5*20-10 = 90, y = 3*15-12 =
			// 33, box (90,33)-(130,73).
			box.sourcePoint[0] = (int) (point[0] / cellWidth) * cellWidth - (tagSize - cellWidth) / 2;
			box.sourcePoint[1] = (int) (point[1] / cellHeight) * cellHeight - (tagSize - cellHeight) / 2;
			box.targetPoint[0] = box.sourcePoint[0] + tagSize;
			box.targetPoint[1] = box.sourcePoint[1] + tagSize;
			// The label hangs just under the box, 2 pixels left of it.
			label.sourcePoint[0] = box.sourcePoint[0] - 2.0F;
			label.sourcePoint[1] = box.targetPoint[1];
			itemLayout.bringItemToFront(box);
			itemLayout.bringItemToFront(label);
			// Cancelling the pending message first means the 2000 ms countdown restarts on every
			// tap.
			handler.removeMessages(TAG_BOX_MSG);
			box.view.setVisibility(View.VISIBLE);
			label.view.setVisibility(View.VISIBLE);
			handler.sendMessageDelayed(handler.obtainMessage(TAG_BOX_MSG), 2000);
		}
	}

	private void createTagView(Tag t) {
		TextView tagView = new TextView(this);
		tagView.setTextColor(Color.BLACK);
		tagView.setText(t.label);
		tagView.setBackgroundResource(R.drawable.tag);
		t.view = tagView;

		// Converts grid units to the pixel centre of the cell, shifted down half a box; grid
		// (25,15) on a 20x15 cell gives (110, 45+7+20=72).
		t.setPosition(t.x / 5 * cellWidth + cellWidth / 2, t.y / 5 * cellHeight
				+ cellHeight / 2 + tagSize / 2, Gravity.CENTER);
	}

	private void addTag(Tag t) {
		
		// A tag with the same id replaces the old one, so each id maps to one tag.
		if (idToTag.containsKey(t.id)) {
			removeTag((Tag) idToTag.get(new Long(t.id)));
		}
		tags.add(t);
		idToTag.put(t.id, t);
		viewToTag.put(t.view, t);
		itemLayout.addItem(t);
	}

	private void removeTag(Tag t) {
		tags.remove(t);
		idToTag.remove(new Long(t.id));
		viewToTag.remove(t.view);
		itemLayout.removeItem(t);
	}

	void pickFriend() {
		Intent intent = new Intent(this, FriendListActivity.class);
		intent.putExtra("title", "Select a friend to add");
		intent.putExtra("include_profile", true);
		startActivityForResult(intent, REQUEST_PICK_FRIEND);
	}

	/**
	 * Tag data (id, label, grid x and y) plus its on-screen position; writeToParcel and the Parcel
	 * constructor must keep the same field order.
	 */
	public static final class Tag extends ItemImagePosition implements Parcelable {
		long id;
		String label;
		public int x;
		public int y;
		
		public Tag(long id, String label, int x, int y) {
			this.id = id;
			this.label = label;
			this.x = x;
			this.y = y;
		}
		
		public Tag(Parcel p) {
			this.id = p.readLong();
			this.label = p.readString();
			this.x = p.readInt();
			this.y = p.readInt();
		}
		
		/**
		 * Copies only id, label, x and y, so a copy has no view until createTagView runs on it.
		 */
		public Tag(Tag t) {
			this.id = t.id;
			this.label = t.label;
			this.x = t.x;
			this.y = t.y;
		}
		
		@Override
		public final int describeContents() {
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(id);
			dest.writeString(label);
			dest.writeInt(x);
			dest.writeInt(y);
		}
		
	    public static final Parcelable.Creator CREATOR
				= new TagPhotoTagCreator();
	}

	@Override
	final void loadData() {
	}
	
	/**
	 * Returns a pixel offset chosen by screen density class, used in showTagBox's vertical hit
	 * test; unlisted densities scale 24 by the density factor, e.g. 2.0 gives 48.
	 */
	final int getDensityPixels() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int pixels = 24;
		    switch(metrics.densityDpi) {
		        case DisplayMetrics.DENSITY_LOW:
		            pixels = 32;
		            Log.i("display", "low");
		            break;

		        case DisplayMetrics.DENSITY_MEDIUM:
		            pixels = 24;
		            Log.i("display", "medium/default");
		            break;

		        case DisplayMetrics.DENSITY_HIGH:
		            pixels = 48;
		            Log.i("display", "high");
		            break;
		        
		        default:
		        	pixels = (int)(24 * metrics.density);
		        	Log.i("display", "Unknown density");
		        	break;
		    }	
		    return pixels;
	}

	@Override
	protected final
	void bindViews() {
		imageLayout = (ItemImageLayout) findViewById(R.id.tag_image_layout);
		itemLayout = imageLayout.getItemLayout();
		saveButton = (Button) findViewById(R.id.bt_save);
		titleField = (EditText) findViewById(R.id.et_title);
		
		InputFilter[] filters = new InputFilter[1];
		// Limits the photo description typed by the user to 64 characters.
		filters[0] = new InputFilter.LengthFilter(64);
		titleField.setFilters(filters);
		
		previewView = (TextView) findViewById(R.id.tv_preview);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
	}
	
	protected final
	void showDeleteButton(Tag t) {
		if (null == deleteButtonItem) {
			ImageView deleteButtonView = new ImageView(this);
			deleteButtonView.setImageResource(R.drawable.delete_button);
			// Created once and reused; each call moves it onto the chosen tag's source point.
			deleteButtonItem = imageLayout.addTag(10, deleteButtonView);
		}
		ItemImagePosition item = deleteButtonItem;
		
		selectedId = t.id;
		item.sourcePoint[0] = t.sourcePoint[0];
		item.sourcePoint[1] = t.sourcePoint[1];
		itemLayout.bringItemToFront(item);
		itemLayout.moveItemToFront(item);
		item.view.setVisibility(View.VISIBLE);
		// Queues DELETE_BUTTON_MSG for 2000 ms after the button is shown.
		handler.sendMessageDelayed(handler.obtainMessage(DELETE_BUTTON_MSG) , 2000);
	}

	@Override
	protected final
	void handleError(ElrefenError error) {
		Log.d("TagPhotoActivity", "Error received "+error.getCode());
		super.handleError(error);
	}
	
	@Override
	protected final
	void bindLogoClick() {
		super.bindLogoClick();

		// Needs imageLayout and saveButton, so onCreate must call bindViews before this.
		imageLayout.setTransformListener(new TagPhotoTouchListener(this));
		imageLayout.setTapListener(new TagPhotoGestureListener(this));
		saveButton.setOnClickListener(new TagPhotoClickListener(this));
	}
	
	int offsetX = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_FRIEND:
			switch (resultCode) {
			case RESULT_FRIEND_PICKED:
					// Needs the tag box from showTagBox: the new tag is placed at the box centre.
					if (data != null && tagBox != null) {
						long id = data.getLongExtra("uid", -1);
						if (id != -1) {
							String name = data
									.getStringExtra("fullname");
							
							int x = (int)(tagBox.sourcePoint[0] + (tagBox.targetPoint[0] - tagBox.sourcePoint[0]) / 2);
							int y = (int)(tagBox.sourcePoint[1] + (tagBox.targetPoint[1] - tagBox.sourcePoint[1]) / 2);
							
							// Pixels to grid units, e.g. box (90,33)-(130,73) on a 20x15 cell:
							// centre (110,53) becomes (5*5, 3*5) = (25,15); the clamps that follow
							// keep both within 0–100.
							x = x / cellWidth * 5;
							y = y / cellHeight * 5;
							
							x = x > 100 ? 100 : x;
							y = y > 100 ? 100 : y;
							
							x = x < 0 ? 0 : x;
							y = y < 0 ? 0 : y;

							Tag t = new Tag(id, name, x, y);
							createTagView(t);
							addTag(t);
					    	// Sends TAG_BOX_MSG at once, with no delay.
					    	handler.sendMessage ( handler.obtainMessage(TAG_BOX_MSG) );
						}
					}
				return;
			default:
				return;
			}
		default:
			break;
		}
		
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_tagphoto);
		bindViews();
		bindLogoClick();
		
		Intent i = getIntent();
		if (null != i) {
			photoId = i.getStringExtra("photo_id");
			// Without a mode extra the screen opens in pick mode; with no photo_id no image or
			// tags are loaded.
			mode = i.getIntExtra("mode", MODE_PICK);
			
			if (null != photoId) {
				if (MODE_PICK == mode) {
					String s = i.getStringExtra("photo_uri");
					if (null != s) {
						photoUri = Uri.parse(s);
					} else {
						// Pick mode cannot go on without a photo URI, so the screen stays empty.
						return;
					}

					if (null != photoUri) {
			            imageLayout.setImageUri(photoUri);
						Drawable d = imageLayout.getImageDrawable();
						boolean ok = false;
						if (null != d) {
							// Grid and box sizes come from the drawable's intrinsic size, so they
							// stay in image pixels whatever the display scale.
							cellWidth = d.getIntrinsicWidth() / 20;
							cellHeight = d.getIntrinsicHeight() / 20;
							
							tagSize = Math.max(d.getIntrinsicHeight(), d.getIntrinsicWidth()) / 10;
							
							imageLayout.getImageRect();
							ok = true;
						}

						if (!ok) {
							Log
									.e("TagPhotoActivity", "Couldn't load image "
											+ photoUri + "!");
							// finish() does not return, so the rest of onCreate still runs after a
							// failed load.
							finish();
						}
					}

					previewView.setVisibility(View.GONE);
					titleField.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.VISIBLE);
				} else {
					String s = i.getStringExtra("photo_uri");
					if (null == s) {
						return;
					}

					if (null != s) {
						imageLayout.setImage(ImagePool.getBitmap(s),
									topLayout.getHeight());
						Drawable d = imageLayout.getImageDrawable();
						boolean ok = false;
						if (null != d) {
							cellWidth = d.getIntrinsicWidth() / 20;
							cellHeight = d.getIntrinsicHeight() / 20;
							
							tagSize = Math.max(d.getIntrinsicHeight(), d.getIntrinsicWidth()) / 10;
							
							imageLayout.getImageRect();
							ok = true;
						}

						if (!ok) {
							Log
									.e("TagPhotoActivity", "Couldn't load image "
											+ s + "!");
							finish();
						}
					}

					// In the non-pick branch photoData is used without a null check, so a
					// photo_data extra is required there.
					PhotoData photoData = (PhotoData) i.getParcelableExtra("photo_data");
					
					if (MODE_SHOW == mode) {
						String s_shTitle = photoData.getDescription();
						// An empty description and the literal text "null" both count as no
						// description.
						if (null != s_shTitle&&s_shTitle.length() > 0 && !s_shTitle.equalsIgnoreCase("null")) {
							previewView.setText(photoData.getDescription());
						} else {
							previewView.setText("");
						}
						previewView.setVisibility(View.VISIBLE);
						titleField.setVisibility(View.GONE);
						saveButton.setVisibility(View.GONE);
					} else { // edit mode
						String s_etTitle = photoData.getDescription();
						if (null != s_etTitle && s_etTitle.length() > 0 && !s_etTitle.equalsIgnoreCase("null")) {
							titleField.setText(photoData.getDescription());
						} else {
							titleField.setText("");
						}
						previewView.setVisibility(View.GONE);
						titleField.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.VISIBLE);
						
						// A photo's isVisible flag decides whether the title can be edited.
						titleField.setEnabled(photoData.isVisible());
						titleField.setClickable(photoData.isVisible());
						titleField.setFocusable(photoData.isVisible());
						
					}
					
	                List<TagData> tagData = photoData.getProfiles();
	                Tag tag;
					for(TagData tagDatum : tagData) {
	                	tag = new Tag(tagDatum.id, tagDatum.name, tagDatum.x, tagDatum.y);
						createTagView(tag);
						addTag(tag);
						// Tags loaded here form the baseline that saveTags compares against.
						initialTags.put(tag.id, tag);
					}
					photoData.getProfiles().clear();
				}
			}
		}
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle icicle) {
        // Restore UI state from the savedInstanceState. 
        // This bundle has also been passed to onCreate.
    	super.onRestoreInstanceState(icicle);
    	
        // Runs after onCreate, so restored tags with the same ids replace the ones onCreate
        // loaded, through addTag's duplicate check.
        Parcelable[] parcels = icicle.getParcelableArray("tags");
        for (int i=0; i<parcels.length; i++) {
        	Tag tag = (Tag)parcels[i];
			createTagView(tag);
			addTag(tag);
        }

        titleField.setText(icicle.getString("title"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	Parcelable[] parcels = new Parcelable[tags.size()];
    	for (int i=0; i<parcels.length; i++) {
    		// Stores copies holding only tag data; views are rebuilt on restore.
    		parcels[i] = new Tag((Tag)tags.get(i));
    	}
    	outState.putParcelableArray("tags", parcels);
        outState.putString("title", titleField.getText().toString());
    }
    
    protected final
    void disconnectService() {
    	// The removed tag leaves idToTag, so if it came from the baseline, saveTags reports it
    	// through addImage.
    	Tag oldTag = (Tag)idToTag.get(selectedId);
    	if (null != oldTag) {
    		removeTag(oldTag);
    		selectedId = -1;
    		deleteButtonItem.view.setVisibility(View.INVISIBLE);
    	}
    }
    
    protected final
    void saveTags() {
    	// With no service binder the screen closes without uploading and without setting a result.
    	if (null != serviceBinder) {

    		PhotoData pd = new PhotoData();
    		pd.setDescription(titleField.getText().toString());
    		
    		Iterator iter = tags.iterator();
    		while (iter.hasNext()) {
    			Tag t = (Tag) iter.next();
    			
    			if (!initialTags.containsKey(t.id)) {
    				// A tag missing from the baseline is sent as a thumbnail only.
    				pd.addThumbnail(t.id, t.x, t.y, "", false);
    			} else {
    				Tag initialTag = (Tag) initialTags.get(t.id);
    				// A baseline tag whose grid position changed is sent both ways; unchanged tags
    				// are left out.
    				if (initialTag.x != t.x || initialTag.y != t.y) {
    					pd.addImage(t.id, t.x, t.y, "", false);
    					pd.addThumbnail(t.id, t.x, t.y, "", false);
    				}
    			}
    		}
    		
    		iter = initialTags.values().iterator();
    		while (iter.hasNext()) {
    			Tag t = (Tag) iter.next();
    			
    			// Baseline tags no longer on screen are sent through addImage alone.
    			if (!idToTag.containsKey(t.id)) {
    				pd.addImage(t.id, t.x, t.y, "", false);
    			}
    		}

    		try {
				serviceBinder.uploadPhotoData(photoId, pd);
			} catch (RemoteException e) {
			}
			
			Intent i = new Intent();
			i.putExtra("photo_data", pd);
			// Returns result code 1 with the change set to the caller whether or not the upload
			// call threw.
			setResult(1, i);
    	} 
    	finish();
    }
}
