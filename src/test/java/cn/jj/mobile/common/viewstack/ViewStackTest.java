/*
 * Checks ViewStack's ordering and the static InFlag and OutFlag values each screen sees. Every
 * Screen writes its active, inactive and destroyed callbacks into a shared log, together with the
 * flag read at that moment, so one list of strings records both the order of the calls and the
 * slide direction. The first test covers push and pop. The second covers removing by identifier,
 * where two screens share an id, and removeAll.
 */
package cn.jj.mobile.common.viewstack;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The order of the screens and the slide direction each one sees while it comes and goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewStackTest {
	/**
	 * Shared by every Screen of one test instance, since Screen is an inner class; the second test
	 * clears it after its pushes.
	 */
	private final List<String> log = new ArrayList<String>();

	private class Screen extends ViewController {
		Screen(int id) {
			super((Context) RuntimeEnvironment.getApplication(), MainController.getInstance(), id);
		}

		@Override
		protected void createView() {
		}

		@Override
		public void onActive() {
			log.add(getIdentifier() + " active in=" + ViewStack.InFlag);
		}

		@Override
		public void onInactive() {
			log.add(getIdentifier() + " inactive out=" + ViewStack.OutFlag);
		}

		@Override
		public void onDestroy() {
			log.add(getIdentifier() + " destroyed out=" + ViewStack.OutFlag);
		}
	}

	@Test
	public void pushKeepsTheOldTopAndPopDestroysTheTopAndActivatesTheNext() {
		ViewStack stack = new ViewStack();
		Screen welcome = new Screen(0);
		Screen menu = new Screen(1);
		stack.push(welcome);
		stack.push(menu);
		assertSame(menu, stack.getTop());
		assertSame(welcome, stack.getSecondTop());
		assertSame(welcome, stack.pop());
		// Push: welcome becomes active with in=1. Next push: welcome goes inactive with out=1,
		// then menu becomes active with in=1. Pop: menu goes inactive and is destroyed with out=2,
		// then welcome becomes active again with in=2.
		assertEquals(Arrays.asList("0 active in=1", "0 inactive out=1", "1 active in=1",
				"1 inactive out=2", "1 destroyed out=2", "0 active in=2"), log);
		assertEquals(ViewStack.ANIM_FLAG_NONE, ViewStack.InFlag);
		assertEquals(ViewStack.ANIM_FLAG_NONE, ViewStack.OutFlag);
		// Popping the last screen removes it and returns null, leaving the stack empty.
		assertNull(stack.pop());
		assertEquals(0, stack.size());
	}

	@Test
	public void removeTakesTheScreenNearestTheTopAndRemoveAllKeepsTheBottom() {
		ViewStack stack = new ViewStack();
		Screen bottom = new Screen(1);
		Screen lobbyBelow = new Screen(3);
		Screen settings = new Screen(11);
		Screen lobbyOnTop = new Screen(3);
		stack.push(bottom);
		stack.push(lobbyBelow);
		stack.push(settings);
		stack.push(lobbyOnTop);
		log.clear();
		// Of the two screens with id 3, only the topmost (lobbyOnTop) is taken, with out=0.
		// Settings becomes the top without logging an active call.
		stack.remove(3);
		assertEquals(Arrays.asList("3 inactive out=0", "3 destroyed out=0"), log);
		assertSame(settings, stack.getTop());
		assertSame(lobbyBelow, stack.get(3));
		// An id no screen has leaves all three in place.
		stack.remove(42);
		assertEquals(3, stack.size());
		stack.removeAll();
		assertEquals(1, stack.size());
		assertSame(bottom, stack.getTop());
		assertTrue(stack.contains(1));
		assertFalse(stack.contains(3));
	}
}
