package com.zennolix.streets.night.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final File themeFile = new File(Constant.PATH, "theme.txt");
    private MainActivity activity;

    @Before
    public void start() {
        themeFile.delete();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startShowsThreeSliderPages() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void startPublishesThemeColour() {
        String colour = String.valueOf(activity.getResources().getColor(R.color.color_code));
        assertEquals(colour, PreferenceManager.getDefaultSharedPreferences(activity).getString("color", null));
    }

    @Test
    public void applyWithoutPermissionAsksForItAndShowsNoDialog() {
        activity.findViewById(R.id.tvApply).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void applyYesWritesThemeAndFontAndStaysApplied() throws Exception {
        AlertDialog dialog = confirmApply();
        assertEquals("Are you sure you want to apply Streets Night Theme ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(activity.getPackageName(), new String(Files.readAllBytes(themeFile.toPath())));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/numberfont.otf")),
                Files.readAllBytes(Paths.get(Constant.FONT_FILE_PATH, "numberfont.otf")));
        assertEquals(View.GONE, activity.findViewById(R.id.tvApply).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvApplied).getVisibility());

        MainActivity later = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, later.findViewById(R.id.tvApply).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.tvApplied).getVisibility());
    }

    @Test
    public void applyNoClosesDialogAndWritesNothing() {
        AlertDialog dialog = confirmApply();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(themeFile.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvApply).getVisibility());
    }

    @Test
    public void ratingBarHidesOrOpensStore() {
        View rating = activity.findViewById(R.id.lout_rating);
        activity.findViewById(R.id.tvNotnow).performClick();
        assertTrue(rating.getAnimation() != null);
        assertEquals(View.GONE, rating.getVisibility());

        activity.findViewById(R.id.tvRate).performClick();
        assertEquals("market://details?id=com.zennolix.streets.night.theme",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutAStoreAppSaysSoInsteadOfCrashing() {
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tvRate).performClick();
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog confirmApply() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tvApply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }
}
