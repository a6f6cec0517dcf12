package ps.intro.forever.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.intro.forever.AppUtils;
import app.intro.forever.R;
import backend.CatalogServer;

/**
 * Starts the stub server on a catalog, points the app's server setting at it, sets up Picasso's provider
 * as Android would, and opens the app from its launcher screen.
 */
class AppRunner {
    final Path catalog;
    final HttpServer server;

    AppRunner(String catalogText) throws IOException {
        catalog = Files.createTempFile("catalog", ".tsv");
        Files.writeString(catalog, catalogText);
        server = CatalogServer.start(catalog, 0);
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SP_VAR_SERVER_URL", "http://localhost:" + server.getAddress().getPort() + "/").apply();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Opens the launcher screen with the given intent, then the home screen it starts.
     */
    ActivityController<NMasterActivity> open(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return Robolectric.buildActivity(NMasterActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /**
     * Opens the app and waits until the home has loaded everything; channels load last.
     */
    NMasterActivity openLoaded() {
        NMasterActivity home = open(null).get();
        waitFor(() -> channelsState(home) != 0);
        return home;
    }

    static int channelsState(NMasterActivity home) {
        return ReflectionHelpers.getField(home, "channelsState");
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * The titles on the cards of one row, in their order.
     */
    static List<String> titles(NMasterActivity home, int row) {
        RecyclerView list = home.findViewById(row);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        return titles;
    }
}
