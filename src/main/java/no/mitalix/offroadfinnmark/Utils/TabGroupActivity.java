/*
 * Keeps idList in step with the children of the LocalActivityManager, and the last id is the
 * screen on show. Each push, pop or reset changes idList first. It then asks the manager to start
 * or destroy the child and replaces the group's content view with the top child's window. Back and
 * a child's finish() both lead to finishFromChild, which pops one level.
 */
package no.mitalix.offroadfinnmark.Utils;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * Content of one tab: a stack of child screens, of which the top one is shown. A child's finish()
 * or Back returns to the child below it.
 */
public class TabGroupActivity extends ActivityGroup {

	/**
	 * Ordered as a stack. An id appears at most once, because startChildActivity removes it before
	 * appending it.
	 */
	private ArrayList<String> idList = new ArrayList<String>();

	/**
	 * Starts a child screen on top of the stack and shows it.
	 */
	public void startChildActivity(String id, Intent intent) {
		// Removing the id first moves an id that is already on the stack to the top instead of
		// listing it twice.
		idList.remove(id);
		idList.add(id);
		showChild(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Closes every child screen but the first and shows the first again. Children call this from
	 * their onResume, so it runs once that resume has ended.
	 */
	public void backToFirst() {
		new Handler().post(new Runnable() {
			public void run() {
				// With fewer than two entries the first screen is already showing, so nothing is
				// destroyed or redrawn.
				if (idList.size() < 2)
					return;
				while (idList.size() > 1)
					removeTop();
				showTop();
			}
		});
	}

	@Override
	public void finishFromChild(Activity child) {
		// On the last child the group finishes itself instead of being left with an empty tab.
		if (idList.size() < 2) {
			finish();
			return;
		}
		removeTop();
		showTop();
	}

	/**
	 * Back closes the child on top before the child itself sees the key; the child's finish()
	 * comes back here through finishFromChild, and on the first child the whole tab bar closes.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
			return super.dispatchKeyEvent(event);
		// Only the key release finishes the child. Returning true for both halves consumes the
		// press as well, so the child never receives either.
		if (event.getAction() == KeyEvent.ACTION_UP)
			getLocalActivityManager().getCurrentActivity().finish();
		return true;
	}

	private void removeTop() {
		String id = idList.remove(idList.size() - 1);
		// Destroys the child as well as forgetting its id, so a later start under the same id
		// builds a new screen.
		getLocalActivityManager().destroyActivity(id, true);
	}

	private void showTop() {
		String id = idList.get(idList.size() - 1);
		// Shows the new top child again with the intent it was started with.
		showChild(id, getLocalActivityManager().getActivity(id).getIntent());
	}

	private void showChild(String id, Intent intent) {
		LocalActivityManager manager = getLocalActivityManager();
		// The group's whole content becomes the child's window, which is why only one child is
		// visible at a time.
		setContentView(manager.startActivity(id, intent).getDecorView());
	}
}
