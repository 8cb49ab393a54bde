/*
 * Starts the launcher screen and waits up to about ten seconds for it to open another screen. It
 * then builds that screen and prints its visible views, depth first.
 */
package com.zenviria.inoutsolution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app (README): launches the manifest's launcher activity in
 * Robolectric with the stand-in servers up, follows it to the screen it opens, and prints what
 * that screen shows. Not part of the test run: mvn -q test -Dtest=AppStarter
 */
public class AppStarter extends AppHarness {

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name, hence the unchecked cast.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Screen: " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void print(View view) {
		// A hidden view returns before the loop, so its whole subtree is left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " (selected)" : "";
			// Prints the text if any, else the hint in brackets, else (empty); a checked
			// CompoundButton gets (selected) after it.
			System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : text.getHint() != null ? "[" + text.getHint() + "]" : "(empty)") + checked);
		} else if (view.getContentDescription() != null) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	@Test
	public void start() throws Exception {
		Activity splash = show(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenviria.inoutsolution"));
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		print(show(next(splash)).findViewById(android.R.id.content));
	}
}
