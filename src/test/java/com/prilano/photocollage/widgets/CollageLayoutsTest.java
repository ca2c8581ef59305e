package com.prilano.photocollage.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.graphics.Point;

import com.prilano.photocollage.WorkSpace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layout tables of the collage views, seen through their hit-testing on a 16 x 16 grid of points. */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutsTest {

	@Test
	public void layoutsAreDistinctWithOneToTwelveSlotsEachTakingTapsAndNoneOverlapping() {
		Host host = new Host();
		WorkSpace.width = WorkSpace.height = 120;
		WorkSpace.cornerRadius = 0;
		// without lines the plain layouts tile the collage: every point lies in exactly one slot
		WorkSpace.lineThinkness = 0;
		check(new CollageImagesViewSimple(host), 63, 0, true);
		// a fancy slot lying over others is cut out of them: no point lies in two slots
		WorkSpace.lineThinkness = 0.02f;
		check(new CollageImagesViewComplex(host), 64, 256, false);
	}

	/** The views' context takes their taps; these tests only hit-test. */
	private static class Host extends ContextWrapper implements CollageImagesView.OnGridImagesViewListener {
		Host() {
			super(RuntimeEnvironment.getApplication());
		}

		public void onRequestPopupMenu(int num, Point pt) {
		}

		public void onPickPopupMenu(int num, Point pt) {
		}
	}

	private static void check(CollageImagesView view, int count, int first, boolean tiles) {
		Set<String> seen = new HashSet<String>();
		for (int n = 0; n < count; n++) {
			view.setGridNumber(first + n);
			List slots = view instanceof CollageImagesViewSimple ? ((CollageImagesViewSimple) view)._images : ((CollageImagesViewComplex) view)._images;
			assertTrue("layout " + n, slots.size() >= 1 && slots.size() <= 12);
			// which slot takes each point, slots named in the order they are met
			StringBuilder map = new StringBuilder();
			Map<Integer, Character> names = new HashMap<Integer, Character>();
			for (int y = 0; y < 16; y++) {
				for (int x = 0; x < 16; x++) {
					Point pt = new Point((2 * x + 1) * WorkSpace.width / 32, (2 * y + 1) * WorkSpace.height / 32);
					int in = 0, i = -1;
					for (int k = slots.size() - 1; k >= 0; k--) {
						if (((ComplexImageDetails) slots.get(k)).isPointInThis(pt)) {
							in++;
							i = k;
						}
					}
					assertTrue("layout " + n + " at " + pt, tiles ? in == 1 : in <= 1);
					names.putIfAbsent(i, (char) ('a' + names.size()));
					map.append(names.get(i));
				}
			}
			names.remove(-1);
			assertEquals("slots taking taps in layout " + n, slots.size(), names.size());
			assertTrue("layout " + n + " repeats another", seen.add(map.toString()));
		}
	}
}
