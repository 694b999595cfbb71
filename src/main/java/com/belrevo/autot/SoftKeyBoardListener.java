package com.belrevo.autot;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window: a drop of more than 200 px means the soft
 * keyboard opened, a rise of as much that it closed. The height given is the change.
 */
public class SoftKeyBoardListener {
	private final View rootView;
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener listener;
	
	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);
		
		void keyBoardHide(int height);
	}
	
	private SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
				} else if (rootViewVisibleHeight - visibleHeight > 200) {
					listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
					rootViewVisibleHeight = visibleHeight;
				} else if (visibleHeight - rootViewVisibleHeight > 200) {
					listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
					rootViewVisibleHeight = visibleHeight;
				}
			}
		});
	}
	
	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		new SoftKeyBoardListener(activity).listener = listener;
	}
}
