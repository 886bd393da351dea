package com.zennolix.streets.night.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fragment.CategoryListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The lists fetched from the content server stand-in (stubs/server), started here with its
 * default data.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @BeforeClass
    public static void startContentServer() throws Exception {
        try {
            Class.forName("ContentServer").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } catch (InvocationTargetException e) {
            // Already started by an earlier test sandbox of this run.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
    }

    @Test
    public void mainScreenListsGroupTwoAndOpensAThemeInTheStore() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.wallpapergrid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(5, grid.getAdapter().getItemViewType(0));
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        assertEquals("Rainy Avenue Downtown Lights Harbour Bridge", names(grid, 1));

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("market://details?id=com.themes.harbour.bridge",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollToTheEndAsksMainActivityForMore() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Field totalCount = MainActivity.class.getDeclaredField("totalCount");
        totalCount.setAccessible(true);
        totalCount.setInt(controller.get(), 100);
        RecyclerView grid = (RecyclerView) controller.setup().get().findViewById(R.id.wallpapergrid);
        waitFor(() -> grid.getAdapter() != null);
        grid.scrollToPosition(3);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(0, grid.getAdapter().getItemViewType(4));
    }

    @Test
    public void moreThemesShowsCategoryTabsEachWithItsOwnThemes() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tvMoreContent).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MoreContentActivity activity = Robolectric.buildActivity(MoreContentActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3 && activity.getSupportFragmentManager().getFragments().size() == 3);
        assertEquals("NIGHT", tabs.getTabAt(0).getText());
        assertEquals("CITY", tabs.getTabAt(1).getText());
        assertEquals("NEON", tabs.getTabAt(2).getText());

        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter() != null);
            String expected = "1".equals(fragment.getArguments().getString("id")) ? "Midnight Road Starry Lane"
                    : "2".equals(fragment.getArguments().getString("id")) ? "Rainy Avenue Downtown Lights Harbour Bridge"
                    : "Pink Glow";
            assertEquals(expected, names(list, 0));
        }
    }

    @Test
    public void categoryWithoutThemesShowsTheServersMessage() throws Exception {
        MoreContentActivity activity = Robolectric.setupActivity(MoreContentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CategoryListFragment.newInstance("9")).commitNow();
        waitFor(() -> "No themes".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreThemesStaysUsableWithoutAnAdAndBackArrowFinishesWithOk() throws Exception {
        MoreContentActivity activity = Robolectric.setupActivity(MoreContentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Streets Night Theme", toolbar.getTitle());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The names of the laid-out theme rows from the given position on, joined by spaces. */
    private static String names(RecyclerView list, int from) {
        StringBuilder names = new StringBuilder();
        for (int i = from; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            names.append(i > from ? " " : "").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText());
        }
        return names.toString();
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
