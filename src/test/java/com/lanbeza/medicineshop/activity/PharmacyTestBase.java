package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shared steps of the pharmacist, signing and payment tests: opening the screens the way the app
 * does, picking a photo through ImagePickerActivity, and drawing on a signature pad.
 */
abstract class PharmacyTestBase extends AppTestBase {

    /** Home tab → 药师管理, as HomeFragment starts it. */
    protected PharmacistManagementActivity openPharmacists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.pharmacist_management));
        Intent intent = nextStarted(main);
        assertEquals(PharmacistManagementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PharmacistManagementActivity.class, intent).setup().get();
    }

    /** Builds the activity that caller has just started for a result. */
    protected static <T extends Activity> T follow(Activity caller, Class<T> screen) {
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished child's result back to the caller, through the caller's own code. */
    protected static void returnResult(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The certificate image → picker → album returns a real PNG → the picker's compressed file. */
    protected static void pickFromAlbum(Activity caller) throws Exception {
        click(caller.findViewById(R.id.certificate_image));
        ImagePickerActivity picker = follow(caller, ImagePickerActivity.class);
        click(picker.findViewById(R.id.select_from_album));
        Intent album = shadowOf(picker).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        File photo = new File(picker.getCacheDir(), "album.png");
        writePng(new FileOutputStream(photo));
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(picker::isFinishing);
        returnResult(caller, picker);
    }

    /** The certificate image → picker → camera writes a real PNG into the picker's output URI. */
    protected static void pickWithCamera(Activity caller) throws Exception {
        click(caller.findViewById(R.id.certificate_image));
        ImagePickerActivity picker = follow(caller, ImagePickerActivity.class);
        click(picker.findViewById(R.id.select_from_camera));
        Intent camera = shadowOf(picker).peekNextStartedActivityForResult().intent;
        writePng(picker, camera);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(picker::isFinishing);
        returnResult(caller, picker);
    }

    /** Writes a real PNG where the camera intent's output URI points, as the camera app would. */
    protected static void writePng(ImagePickerActivity picker, Intent camera) throws Exception {
        Uri output = camera.getParcelableExtra("output");
        writePng(new FileOutputStream(new File(new File(picker.getExternalCacheDir(), "kmhealth"), output.getLastPathSegment())));
    }

    private static void writePng(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 140, 200));
        try (OutputStream o = out) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** A stroke on a signature pad, as a finger would draw it. */
    protected static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 40, 0));
    }

    /** The text of a view inside the row at an adapter position. */
    protected static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The consultation list tab of MainActivity, in its unfinished (0) or finished (1) tab. */
    protected static RecyclerView consultations(MainActivity main, int tab) {
        click(main.mTabLayout.getTabAt(1).view); // the fragment's own tabs share the id
        View list = main.getSupportFragmentManager().getFragments().get(1).getView();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return list.findViewById(R.id.recyclerView);
    }

    /** Clicks the action button of the consultation row with this id; returns the button's text. */
    protected static String clickRowAction(RecyclerView rows, String demandId) {
        waitUntil(() -> action(rows, demandId) != null);
        TextView action = action(rows, demandId);
        String label = action.getText().toString();
        click(action);
        return label;
    }

    /** The action button of the consultation row with this id, or null (position 0 is the header). */
    protected static TextView action(RecyclerView rows, String demandId) {
        for (int p = 1; p < rows.getAdapter().getItemCount() - 1; p++) {
            View row = row(rows, p);
            if (("就诊号：" + demandId).equals(((TextView) row.findViewById(R.id.interrogation_number)).getText().toString())) {
                return row.findViewById(R.id.interrogation_click);
            }
        }
        return null;
    }
}
