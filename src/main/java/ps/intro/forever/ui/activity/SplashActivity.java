package ps.intro.forever.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ps.intro.forever.data.DataManager;

/**
 * The launcher: hands DataManager the app's context, opens the home screen and finishes. A restart
 * (IS_RESTARTED) takes the same way, so a fresh home opens and loads again.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance().init(getApplicationContext());
        startActivity(new Intent(this, NMasterActivity.class));
        finish();
    }
}
