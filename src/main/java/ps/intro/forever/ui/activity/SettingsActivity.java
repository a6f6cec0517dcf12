package ps.intro.forever.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with no code beyond AppCompatActivity; the home's settings item opens it.
 */
public class SettingsActivity extends AppCompatActivity {
}
