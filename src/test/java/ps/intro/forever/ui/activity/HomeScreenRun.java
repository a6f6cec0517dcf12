package ps.intro.forever.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import app.intro.forever.R;

/**
 * Not a test: the README's way to open the app as a user would, under Robolectric, against the stub
 * server on stubs/catalog.tsv, printing what the home screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRun {
    @Test
    public void run() throws Exception {
        AppRunner app = new AppRunner(Files.readString(Path.of("stubs/catalog.tsv")));
        NMasterActivity home = app.openLoaded();
        System.out.println("Expires: " + home.<android.widget.TextView>findViewById(R.id.txt_expire_date).getText());
        System.out.println("Latest movies: " + AppRunner.titles(home, R.id.rv_latest_movies));
        System.out.println("Latest series: " + AppRunner.titles(home, R.id.rv_latest_series));
        System.out.println("Most watched movies: " + AppRunner.titles(home, R.id.rv_most_watched_movies));
        System.out.println("Most watched series: " + AppRunner.titles(home, R.id.rv_most_watched_series));
        app.server.stop(0);
    }
}
