package com.hpplay.link;

import android.app.Activity;
import android.os.Bundle;

import com.ali.fixHelper;
import com.happly.link.R;

public class HpplayCusreActivty extends Activity {

    static {
        // Runs once at class initialization, before onCreate can ever be invoked.
        fixHelper.fixfunc(new int[]{278, 1});
    }

    @Override
    /**
     * Asks for the screen code that the TV shows; OK and Cancel reply to the mirror.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpplay_screen_code);
        findViewById(R.id.hpplay_code_ok).setOnClickListener(new CastActivityClickListener(this));
        findViewById(R.id.hpplay_code_cancel).setOnClickListener(new CastActivityClickListener(this));
    }

}
