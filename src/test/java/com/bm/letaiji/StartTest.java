/*
 * Drives the app under Robolectric, advancing the main looper by hand after each step so posted
 * work and fragment changes have run before asserting: a guest goes from the splash screen through
 * the guide into the main screen and switches tabs, and a recreated main screen must keep one
 * fragment per tab opened.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.app.App;
import com.bm.letaiji.activity.GuideAc;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.StartAc;
import com.bm.letaiji.fm.FindFm;
import com.bm.letaiji.fm.IndexFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void guestGoesFromSplashThroughGuideToMainAndSwitchesTabs() {
		assertEquals(null, App.getInstance().getCurrentUser());
		StartAc start = TestSupport.launch(StartAc.class);
		// Moves the main looper's clock on by one second, so work the splash screen posted with a
		// delay runs and it can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(start.isFinishing());
		GuideAc guide = TestSupport.next(start, GuideAc.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Jumps straight to the last guide page, whose count comes from the pager's adapter.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.btn_dian).performClick();
		MainAc main = TestSupport.next(guide, MainAc.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof IndexFm);

		main.findViewById(R.id.findLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FindFm find = null;
		// If no fragment is a FindFm, find stays null and the visibility check below throws.
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof FindFm) {
				find = (FindFm) f;
			}
		}
		assertTrue(find.isVisible());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_top).getVisibility());
		main.findViewById(R.id.indexLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!find.isVisible());
	}

	@Test
	public void recreatedMainKeepsOneFragmentPerOpenedTab() {
		ActivityController<MainAc> controller = Robolectric.buildActivity(MainAc.class).setup();
		controller.get().findViewById(R.id.findLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// Two fragments, the index one from setup and the find one from the click; a recreate that
		// added its own copies would give more.
		assertEquals(2, controller.get().getFragmentManager().getFragments().size());
	}
}
