/*
 * Drives the home screen under Robolectric against the catalog server, checking the order of its
 * rows, where its items lead and how channel loading behaves. Each test gets a fresh AppRunner,
 * which means a new temporary catalog and a new server port. Most tests wait for channelsState to
 * leave 0, because channels load last. Some tests rewrite the catalog mid-run to see what reloads,
 * which works because the server rereads the file on every request. The started helper consumes
 * intents in order, so its calls must follow the order of the clicks.
 */
package ps.intro.forever.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ps.intro.forever.ui.activity.AppRunner.channelsState;
import static ps.intro.forever.ui.activity.AppRunner.titles;
import static ps.intro.forever.ui.activity.AppRunner.waitFor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import app.intro.forever.AppUtils;
import app.intro.forever.R;
import ps.intro.forever.data.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Second was added after First and has more views; Alpha was added after Beta but has fewer
     * views. This makes the latest order and the most-watched order differ for series. The catalog
     * also holds one package with one channel.
     */
    private static final String CATALOG = "movies\t1\t5\tFirst\tfile:///missing.png\t2026-01-01\t10\n"
            + "movies\t2\t5\tSecond\t\t2026-03-01\t30\n"
            + "series\t7\t8\tAlpha\t\t2026-02-01\t5\n"
            + "series\t8\t8\tBeta\t\t2026-01-15\t50\n"
            + "packages\t1\tNews\n"
            + "channels\t100\t1\tNews One\thttp://localhost/news\n";

    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        // Writes CATALOG to a new file and points the app's server setting at a free port before
        // any screen opens.
        app = new AppRunner(CATALOG);
    }

    @After
    public void stopServer() {
        app.server.stop(0);
    }

    @Test
    public void launcherOpensHomeWithStoredExpiryDate() {
        // Set before opening, so the home must show this value unchanged.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE", "2027-01-31").apply();
        NMasterActivity home = app.openLoaded();
        assertEquals("2027-01-31", ((TextView) home.findViewById(R.id.txt_expire_date)).getText().toString());
    }

    @Test
    public void rowsFillInServerOrderAndMostWatchedReloadsOnStart() throws Exception {
        // The controller is kept so the same activity can be driven through a restart later.
        ActivityController<NMasterActivity> controller = app.open(null);
        NMasterActivity home = controller.get();
        waitFor(() -> channelsState(home) != 0);
        // The latest rows are ordered newest first: Second then First, and Alpha then Beta. The
        // most-watched rows are ordered by views: 30 before 10 gives Second then First, and 50
        // before 5 gives Beta then Alpha.
        assertEquals(List.of("Second", "First"), titles(home, R.id.rv_latest_movies));
        assertEquals(List.of("Alpha", "Beta"), titles(home, R.id.rv_latest_series));
        assertEquals(List.of("Second", "First"), titles(home, R.id.rv_most_watched_movies));
        assertEquals(List.of("Beta", "Alpha"), titles(home, R.id.rv_most_watched_series));

        // Raises First's views from 10 to 99. The pattern matches only that line, because the
        // channel line has 100 followed by a tab.
        Files.writeString(app.catalog, CATALOG.replace("\t10\n", "\t99\n"));
        // Leaves and returns to the same activity without recreating it, so only what the home
        // reloads on start can change.
        controller.pause().stop().restart().start().resume();
        // With 99 views First now leads the most-watched movies, while the latest movies keep
        // their order because no added day changed.
        waitFor(() -> titles(home, R.id.rv_most_watched_movies).get(0).equals("First"));
        assertEquals(List.of("First", "Second"), titles(home, R.id.rv_most_watched_movies));
        assertEquals(List.of("Second", "First"), titles(home, R.id.rv_latest_movies));
    }

    @Test
    public void emptyCategoryShowsNotice() throws Exception {
        // Drops every series line, so each series request returns an empty array.
        Files.writeString(app.catalog, CATALOG.replaceAll("series.*\n", ""));
        NMasterActivity home = app.openLoaded();
        // The empty series answers must raise the notice without stopping the movie rows from
        // filling.
        assertTrue(ShadowToast.showedToast("This category is empty."));
        assertEquals(List.of("Second", "First"), titles(home, R.id.rv_latest_movies));
    }

    @Test
    public void cardClickOpensDetailsAndFocusShowsTitle() {
        NMasterActivity home = app.openLoaded();
        View movie = card(home, R.id.rv_latest_movies);
        movie.performClick();
        Intent intent = started(home, MovieDetailsActivity.class);
        // The first latest-movies card is Second, whose id is 2.
        assertEquals(2, intent.getIntExtra("MOVIE_ID", 0));

        card(home, R.id.rv_most_watched_series).performClick();
        intent = started(home, SeriesDetailsActivity.class);
        // The first most-watched series is Beta with 50 views; its mediaId 8 goes out as
        // SERIES_ID.
        assertEquals(8, intent.getIntExtra("SERIES_ID", 0));

        View title = movie.findViewById(R.id.title);
        // Scale is set on the item view, which is the holder's parent, while visibility is set on
        // the title inside the holder.
        View itemView = (View) movie.getParent();
        movie.requestFocus();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(1.2f, itemView.getScaleX(), 0);
        // Moving focus to another row's card undoes both changes: the title is hidden and the
        // scale returns to 1.
        card(home, R.id.rv_latest_series).requestFocus();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(1f, itemView.getScaleX(), 0);
    }

    @Test
    public void menuItemFocusEnlargesIt() {
        NMasterActivity home = app.openLoaded();
        View movies = home.findViewById(R.id.main_menu_item_movies);
        movies.requestFocus();
        assertEquals(1.2f, movies.getScaleY(), 0);
        // Besides scaling to 1.2, focus lifts the item to z 100 so it draws above its neighbours.
        assertEquals(100f, movies.getZ(), 0);
        // Each item handles its own focus change: focus moving to exit shrinks movies back and
        // enlarges exit.
        home.findViewById(R.id.nav_bar_item_exit).requestFocus();
        assertEquals(1f, movies.getScaleY(), 0);
        assertEquals(1.2f, home.findViewById(R.id.nav_bar_item_exit).getScaleY(), 0);
    }

    @Test
    public void settingsOpensSettings() {
        NMasterActivity home = app.openLoaded();
        home.findViewById(R.id.nav_bar_item_settings).performClick();
        started(home, SettingsActivity.class);
    }

    @Test
    public void radioOpensChannelsOfItsCategory() {
        NMasterActivity home = app.openLoaded();
        home.findViewById(R.id.main_menu_item_radio).performClick();
        Intent intent = started(home, ChannelsActivity.class);
        // The radio item passes a fixed parent category of 193 to the channels screen.
        assertEquals(193, intent.getIntExtra("PARENT_CATEGORY", 0));
    }

    @Test
    public void mediaItemsOpenLiveInTheirMode() {
        NMasterActivity home = app.openLoaded();
        // Each pair is a menu item and the ACTIVITY_MODE it must pass; each click is matched with
        // its own started intent in turn.
        int[][] modes = {{R.id.main_menu_item_movies, 2}, {R.id.main_menu_item_series, 3},
                {R.id.main_menu_item_movies_series, 4}, {R.id.main_menu_item_wrestling, 7}, {R.id.main_menu_item_shahid, 6}};
        for (int[] mode : modes) {
            home.findViewById(mode[0]).performClick();
            Intent intent = started(home, LiveActivity.class);
            assertEquals(mode[1], intent.getIntExtra("ACTIVITY_MODE", 0));
        }
    }

    @Test
    public void youtubeOpensTheAppOrTheSite() {
        NMasterActivity home = app.openLoaded();
        home.findViewById(R.id.main_menu_item_youtube).performClick();
        // With nothing installed that answers to YouTube's launcher, the click opens the site
        // address instead.
        assertEquals("http://www.youtube.com/", shadowOf(home).getNextStartedActivity().getDataString());

        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Main");
        // Registers a launcher activity under YouTube's package, so the second click starts that
        // component.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(youtube, filter);
        home.findViewById(R.id.main_menu_item_youtube).performClick();
        assertEquals(youtube, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void exitFinishesOnlyOnOk() {
        NMasterActivity home = app.openLoaded();
        // Cancel leaves the home open; only OK finishes it.
        answer(home, R.id.nav_bar_item_exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        answer(home, R.id.nav_bar_item_exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void resetClearsStoredDataAndOpensLogin() {
        NMasterActivity home = app.openLoaded();
        DatabaseHelper db = new DatabaseHelper(home);
        // The one stored channel shows there is data for the reset to clear.
        assertEquals(1, db.getChannels().size());
        answer(home, R.id.nav_bar_item_reset, AlertDialog.BUTTON_POSITIVE);
        // OK must wipe every preference, including the server address AppRunner set, and empty
        // both tables.
        assertTrue(AppUtils.getPreferences(home).getAll().isEmpty());
        assertTrue(db.getPackages().isEmpty());
        assertTrue(db.getChannels().isEmpty());
        started(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void restartOpensLauncherAndAFreshHome() {
        NMasterActivity home = app.openLoaded();
        home.findViewById(R.id.nav_bar_item_restart).performClick();
        // Restart goes back through the launcher, flagged with IS_RESTARTED, and finishes this
        // home.
        Intent intent = started(home, SplashActivity.class);
        assertTrue(intent.getBooleanExtra("IS_RESTARTED", false));
        assertTrue(home.isFinishing());

        // Passing that same intent to the launcher gives a new home, which loads its rows again.
        NMasterActivity fresh = app.open(intent).get();
        waitFor(() -> channelsState(fresh) != 0);
        assertEquals(List.of("Second", "First"), titles(fresh, R.id.rv_latest_movies));
    }

    @Test
    public void liveWaitsForChannelsThenOpensPlayer() {
        // Opened without waiting, so the first live click lands while channelsState is still 0.
        NMasterActivity home = app.open(null).get();
        home.findViewById(R.id.main_menu_item_live).performClick();
        assertEquals("Please wait, the app is downloading the channels list.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // State 1 marks channels as loaded; only then does live start the player, in mode 1.
        waitFor(() -> channelsState(home) == 1);
        home.findViewById(R.id.main_menu_item_live).performClick();
        Intent intent = started(home, PlayerActivity.class);
        assertEquals(1, intent.getIntExtra("ACTIVITY_MODE", 0));
    }

    @Test
    public void liveAfterFailureDownloadsAgain() throws Exception {
        // With the catalog gone, the server answers 500 to every call, so loading fails and
        // channelsState becomes 2.
        Files.delete(app.catalog);
        NMasterActivity home = app.openLoaded();
        assertEquals(2, channelsState(home));

        Files.writeString(app.catalog, CATALOG);
        // In state 2 a live click reports the failure and downloads again, this time finding the
        // restored catalog.
        home.findViewById(R.id.main_menu_item_live).performClick();
        assertEquals("The app failed to download the channels list, trying again...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> channelsState(home) == 1);
        assertEquals(1, new DatabaseHelper(home).getChannels().size());
    }

    @Test
    public void storedChannelsAnswerWithoutServer() {
        app.openLoaded();
        app.server.stop(0);
        // The second open, with the server down, reaches state 1 only if the home takes the stored
        // channels rather than forcing a download.
        assertEquals(1, channelsState(app.openLoaded()));
    }

    @Test
    public void refreshReplacesPackagesOrReportsFailure() throws Exception {
        NMasterActivity home = app.openLoaded();
        // Package 1, News, becomes package 3, World; the channel line still names package 1.
        Files.writeString(app.catalog, CATALOG.replace("1\tNews\n", "3\tWorld\n"));
        answer(home, R.id.nav_bar_item_refresh, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.txt_updating_packages)));
        waitFor(() -> ShadowToast.showedToast(home.getString(R.string.txt_packages_updated_successfully)));
        assertEquals("World", new DatabaseHelper(home).getPackages().get(0).name);
        // A single row named World means refresh removed package 1 first, because savePackages
        // alone would have left id 1 beside id 3.
        assertEquals(1, new DatabaseHelper(home).getPackages().size());

        // With the server down, the same refresh must end in the failure notice.
        app.server.stop(0);
        answer(home, R.id.nav_bar_item_refresh, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast(home.getString(R.string.txt_packages_updated_failed)));
    }

    /**
     * Clicks a nav bar item and one button of the confirm dialog it shows.
     */
    private static void answer(NMasterActivity home, int item, int button) {
        home.findViewById(item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the tasks the button queued on the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(NMasterActivity home, Class<?> screen) {
        // Takes the next started intent off the queue, so each call checks the next start in
        // order.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View card(NMasterActivity home, int row) {
        RecyclerView list = home.findViewById(row);
        // Position 0 must already be laid out; the holder view inside the card is the view these
        // tests click and focus.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.holder);
    }
}
