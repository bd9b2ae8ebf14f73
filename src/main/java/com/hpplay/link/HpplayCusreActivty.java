package com.hpplay.link;

import android.app.Activity;
import android.os.Bundle;

import com.ali.fixHelper;

public class HpplayCusreActivty extends Activity {

    static {
        // Runs once at class initialization, before onCreate can ever be invoked.
        fixHelper.fixfunc(new int[]{278, 1});
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

}
