package com.telvelor.health.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.health.R;

/**
 * A toast-like view shown through the window manager for a custom duration.
 */
public class CToast {
	public static final int LENGTH_SHORT = 2000;
	public static final int LENGTH_LONG = 3500;
	/**
	 * The handler binds to the looper of the thread that constructs CToast, so construct it on a
	 * thread with a looper; every add and remove runs there.
	 */
	private final Handler mHandler = new Handler();
	private View mView;
	private View mNextView;
	private int mDuration = LENGTH_SHORT;
	private int mGravity = Gravity.CENTER;
	private int mX, mY;
	private float mHorizontalMargin;
	private float mVerticalMargin;
	private WindowManager mWM;

	/**
	 * Construct an empty Toast object. You must call {@link #setView} before you can call {@link #show}.
	 * 
	 * @param context The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 */
	public CToast(Context context) {
		init(context);
	}

	/**
	 * Shared by every show; handleShow sets gravity, offsets and margins again each time.
	 */
	private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

	private final Runnable mShow = new Runnable() {
		@Override
		public void run() {
			handleShow();
		}
	};

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			handleHide();
		}
	};

	/**
	 * Set the view to show.
	 * 
	 * @see #getView
	 */
	public void setView(View view) {
		mNextView = view;
	}

	/**
	 * Return the view.
	 * 
	 * @see #setView
	 */
	public View getView() {
		return mNextView;
	}

	/**
	 * Set how long to show the view for.
	 * 
	 * @see #LENGTH_SHORT
	 * @see #LENGTH_LONG
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	/**
	 * Return the duration.
	 * 
	 * @see #setDuration
	 */
	public int getDuration() {
		return mDuration;
	}

	/**
	 * Set the margins of the view.
	 * 
	 * @param horizontalMargin The horizontal margin, in percentage of the container width, between the container's edges and the notification
	 * @param verticalMargin The vertical margin, in percentage of the container height, between the container's edges and the notification
	 * @see #getHorizontalMargin()
	 * @see #getVerticalMargin()
	 */
	public void setMargin(float horizontalMargin, float verticalMargin) {
		mHorizontalMargin = horizontalMargin;
		mVerticalMargin = verticalMargin;
	}

	/**
	 * Return the horizontal margin.
	 */
	public float getHorizontalMargin() {
		return mHorizontalMargin;
	}

	/**
	 * Return the vertical margin.
	 */
	public float getVerticalMargin() {
		return mVerticalMargin;
	}

	/**
	 * Set the location at which the notification should appear on the screen.
	 * 
	 * @see android.view.Gravity
	 * @see #getGravity
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		mGravity = gravity;
		mX = xOffset;
		mY = yOffset;
	}

	/**
	 * Get the location at which the notification should appear on the screen.
	 * 
	 * @see android.view.Gravity
	 * @see #setGravity
	 */
	public int getGravity() {
		return mGravity;
	}

	/**
	 * Return the X offset in pixels to apply to the gravity's location.
	 */
	public int getXOffset() {
		return mX;
	}

	/**
	 * Return the Y offset in pixels to apply to the gravity's location.
	 */
	public int getYOffset() {
		return mY;
	}

	/**
	 * Show the view for the specified duration.
	 */
	public void show() {

		// A duration of zero or less posts no hide, so the view stays until hide() is called.
		mHandler.post(mShow);

		if (mDuration > 0) {
			mHandler.postDelayed(mHide, mDuration);
		}
	}

	/**
	 * Close the view if it's showing, or don't show it if it isn't showing yet. You do not normally have to call this. Normally view will disappear on its
	 * own after the appropriate duration.
	 */
	public void hide() {
		mHandler.post(mHide);
	}

	/**
	 * Called once from the constructor to set up a wrap-content toast window.
	 */
	private void init(Context context) {
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so the window never takes key or touch input from the
		// screen beneath it.
		mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.windowAnimations = android.R.style.Animation_Toast;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.setTitle("Toast");

		mWM = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	private void handleShow() {
		// Runs only when a different view is pending. After handleHide sets mView to null, the
		// same view is added again on the next show.
		if (mView != mNextView) {
			// remove the old view if necessary
			handleHide();
			mView = mNextView;
			int gravity = mGravity;
			mParams.gravity = gravity;
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
				mParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				mParams.verticalWeight = 1.0f;
			}
			mParams.x = mX;
			mParams.y = mY;
			mParams.verticalMargin = mVerticalMargin;
			mParams.horizontalMargin = mHorizontalMargin;
			// Adding a view that is still attached to a window would fail, so it is detached
			// first.
			if (mView.getParent() != null) {
				mWM.removeView(mView);
			}
			mWM.addView(mView, mParams);
		}
	}

	private void handleHide() {
		if (mView != null) {
			// only remove the view if it has actually been added
			if (mView.getParent() != null) {
				mWM.removeView(mView);
			}
			mView = null;
		}
	}

	/**
	 * Make a standard toast to display a message
	 * 
	 * @param context The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param text The text to show. Can be formatted text.
	 * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or {@link #LENGTH_LONG}
	 */
	@SuppressLint("NewApi") public static CToast makeText(Context context, CharSequence text, int duration) {
		// Text size 18 is in sp; the padding values 20 and 10 are raw pixels.
		CToast result = new CToast(context);
		RelativeLayout layout = new RelativeLayout(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(20, 10, 20, 10);
		// View.setBackground exists only from API 16; the NewApi annotation silences the lint
		// check for this call.
		layout.setBackground(context.getResources().getDrawable(R.drawable.corners_bg));
		layout.addView(tv);
		result.mNextView = layout;
		// Fields are set directly; a duration of zero or less shows the toast until hide() is
		// called.
		result.mDuration = duration;
		return result;
	}
}
