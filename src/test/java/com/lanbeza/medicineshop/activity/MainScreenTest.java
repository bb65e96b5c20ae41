/*
 * Runs MainActivity through its lifecycle and checks several things: switching tabs hides all
 * fragments but one; the home banner pages every 3 s and stops while the screen is stopped; back
 * starts the launcher; and a recreation leaves exactly three fragments in the frame. assertShown
 * and passMillis drive Robolectric's main looper, so the banner's timing is simulated clock time,
 * not real waiting.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.Screens;
import com.lanbeza.medicineshop.fragment.HomeFragment;
import com.lanbeza.medicineshop.fragment.ListFragment;
import com.lanbeza.medicineshop.fragment.MeFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 3: the main screen's tabs and the home banner.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitchTheFragmentsAndTheBannerPlays() throws Exception {
        login("agent01", "123456");
        ActivityController<MainActivity> controller = Screens.startMain();
        MainActivity main = controller.get();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof HomeFragment);
        assertTrue(fragments.get(1) instanceof ListFragment);
        assertTrue(fragments.get(2) instanceof MeFragment);
        assertShown(fragments, 0);
        // The order 1, 2, 0 visits each tab and ends back at home, so every fragment is seen both
        // shown and hidden.
        for (int tab : new int[]{1, 2, 0}) {
            Screens.showTab(main, tab);
            assertShown(fragments, tab);
        }

        // Three images from the fragment's ImageLoader (Glide), paged every 3 s; each loads as it
        // comes on show.
        Banner banner = main.findViewById(R.id.home_banner);
        assertEquals(4, banner.getChildCount());
        waitUntil(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertEquals(0, banner.getCurrentItem());
        for (int i = 1; i <= 3; i++) {
            passMillis(3000);
            // Each 3 s period moves the banner one page, so i = 1, 2, 3 gives items 1, 2, 0,
            // wrapping back to the first image.
            assertEquals(i % 3, banner.getCurrentItem());
            ImageView image = (ImageView) banner.getChildAt(i % 3);
            waitUntil(() -> image.getDrawable() != null);
        }

        // Stopping the screen stops the banner (HomeFragment.onStop → stopAutoPlay).
        controller.pause().stop();
        // If the banner still played, 9 s would be three page turns. Staying at 0 shows that it
        // stopped.
        passMillis(9000);
        assertEquals(0, banner.getCurrentItem());
        controller.start().resume();
        passMillis(3000);
        // After the restart, play resumes from item 0, so one period moves it to 1.
        assertEquals(1, banner.getCurrentItem());

        // Back goes to the launcher and keeps the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = nextStarted(main);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // Recreated (a rotation), the screen holds its three fragments once, the home tab shown.
        controller.recreate();
        // removeIf works on a copy, which leaves the fragment manager's own list as it is.
        fragments = new ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        // Only fragments placed in fragment_frame are counted, so any fragment in another
        // container does not inflate the count of three.
        fragments.removeIf(fragment -> fragment.getId() != R.id.fragment_frame);
        assertEquals(3, fragments.size());
        assertShown(fragments, 0);
    }

    private static void assertShown(List<Fragment> fragments, int shown) {
        // Idling runs pending fragment transactions before the hidden flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            // Every index except the shown one must be hidden; the message names the index that
            // failed.
            assertEquals("fragment " + i, i != shown, fragments.get(i).isHidden());
        }
    }

    private static void passMillis(long millis) {
        // idleFor advances the main looper's clock and runs every task due by then, so posted
        // banner timers fire at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
