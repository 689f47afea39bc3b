package com.drabelix.invitationcardmaker.baseclass;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' shared base.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Called right before another app's screen (picker, camera) is started for a result; the app
     * keeps no state that must change then.
     */
    public void beforeStartExternalActivity() {
    }
}
