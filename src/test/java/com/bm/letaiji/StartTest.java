package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.app.App;
import com.bm.letaiji.activity.GuideAc;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.StartAc;
import com.bm.letaiji.fm.FindFm;
import com.bm.letaiji.fm.IndexFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	// The app's services read the host once; the server must be up before they are first used.
	private static final server.Backend SERVER = TestSupport.SERVER;

	@Test
	public void guestGoesFromSplashThroughGuideToMain() {
		assertEquals(null, App.getInstance().getUser_2());
		StartAc start = Robolectric.buildActivity(StartAc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(start.isFinishing());
		GuideAc guide = TestSupport.next(start, GuideAc.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.btn_dian).performClick();
		MainAc main = TestSupport.next(guide, MainAc.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof IndexFm);
	}

	@Test
	public void tabsSwitchAndGuestIsSentToLogin() {
		MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
		main.findViewById(R.id.findLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FindFm find = null;
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof FindFm) {
				find = (FindFm) f;
			}
		}
		assertTrue(find.isVisible());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_top).getVisibility());

		main.findViewById(R.id.meLayout).performClick();
		assertEquals(LoginAc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.indexLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!find.isVisible());
	}
}
