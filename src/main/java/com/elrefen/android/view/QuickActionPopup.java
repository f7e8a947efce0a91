/*
 * Wraps a PopupWindow that shows an inflated quick-action layout centered horizontally on the
 * screen, above its anchor or below it when there is no room above. At construction, bindButtons
 * calls the listener's onActionClick once for each ImageButton found directly inside a TableRow
 * child, passing the button and its id. The touch interceptor dismisses the popup on touches
 * outside it, and dismiss and isShowing delegate to the window.
 */
package com.elrefen.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TableRow;

import com.elrefen.android.client.R;

public final class QuickActionPopup {
    protected final View anchor;
    private ViewGroup contentView;
    private Context context = null;
    private final LayoutInflater inflater;
    private QuickActionListener listener;
    private final PopupWindow popup;
    private final WindowManager windowManager;

    /**
     * The listener may be null, in which case bindButtons does nothing.
     */
    public static QuickActionPopup create(View anchor, QuickActionListener listener) {
        return new QuickActionPopup(anchor, listener);
    }

    private QuickActionPopup(View anchor, QuickActionListener listener) {
        this.anchor = anchor;
        this.context = this.anchor.getContext();
        // "window" and "layout_inflater" are the system service names for the WindowManager and
        // the LayoutInflater.
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (listener != null) {
            this.listener = listener;
        }
        // The content must be inflated before bindButtons runs, because bindButtons walks its
        // children.
        this.contentView = (ViewGroup) this.inflater.inflate(R.layout.quick_action_popout_rich_media, null);
        bindButtons();
        this.popup = new PopupWindow(this.context);
        this.popup.setTouchable(true);
        this.popup.setTouchInterceptor(new QuickActionTouchListener(this));
        // -2 is WRAP_CONTENT, so the window takes the size of its content.
        this.popup.setWidth(-2);
        this.popup.setHeight(-2);
        this.popup.setTouchable(true);
        this.popup.setFocusable(true);
        // Outside touches make the window deliver ACTION_OUTSIDE events, which
        // QuickActionTouchListener uses to dismiss it.
        this.popup.setOutsideTouchable(true);
        this.popup.setContentView(this.contentView);
    }

    private void bindButtons() {
        // Only direct TableRow children and the ImageButtons directly inside them are visited;
        // deeper views are skipped.
        if (this.contentView != null && this.listener != null) {
            for (int q = 0; q < this.contentView.getChildCount(); q++) {
                int w;
                View v = this.contentView.getChildAt(q);
                if (v instanceof TableRow) {
                    TableRow r = (TableRow) v;
                    for (w = 0; w < r.getChildCount(); w++) {
                        View i = r.getChildAt(w);
                        if (i instanceof ImageButton) {
                            this.listener.onActionClick(i, i.getId());
                        }
                    }
                }
            }
        }
    }

    public final void dismiss() {
        this.popup.dismiss();
    }

    public final boolean isShowing() {
        return this.popup.isShowing();
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // A null listener is ignored, and any previous dismiss listener stays in place.
        if (listener != null) {
            this.popup.setOnDismissListener(listener);
        }
    }

    public final void show() {
        int pw;
        int[] location = new int[2];
        this.anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1] + this.anchor.getHeight());
        // The content is measured here so its size is known before the position is chosen.
        this.contentView.measure(-2, -2);
        int txtWidth = this.contentView.getMeasuredWidth();
        int popUpHeight = this.contentView.getMeasuredHeight();
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        // The popup is centered on the screen regardless of the anchor's x; for example, a screen
        // 480 wide and content 300 wide give an xPos of 90.
        int xPos = (screenWidth - txtWidth) / 2;
        int yPos = anchorRect.top - popUpHeight;
        // Show below the anchor when there is no room above it
        if (popUpHeight > anchorRect.top) {
            // For example, an anchor with top 100 and a popup 150 high places the popup at the
            // anchor's bottom edge.
            pw = anchorRect.bottom;
        } else {
            pw = yPos;
        }
        this.popup.setAnimationStyle(R.anim.grow_from_bottom);
        // With no gravity bits set, xPos and pw are taken from the top-left corner, which matches
        // the screen location read from the anchor.
        this.popup.showAtLocation(this.anchor, 0, xPos, pw);
    }
}
