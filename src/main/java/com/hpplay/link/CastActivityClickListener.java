/*
 * Click handler for the screen-code dialog. When a button is pressed it broadcasts one reply
 * intent, adding the typed code only when OK was pressed, and then closes the activity.
 */
package com.hpplay.link;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ali.fixHelper;
import com.happly.link.R;

class CastActivityClickListener implements View.OnClickListener {
    final HpplayCusreActivty activity;

    static {
        fixHelper.fixfunc(new int[]{783, 1});
    }

    CastActivityClickListener(HpplayCusreActivty activity) {
        this.activity = activity;
    }

    @Override
    /**
     * Sends the typed code (none for Cancel) to the mirror, and closes.
     */
    public void onClick(View view) {
        // setPackage limits the broadcast to receivers in this app's own package. The reply is
        // built before the button is checked, so every button sends one.
        Intent reply = new Intent("com.hpplaysdk.happycast.replyscreencode").setPackage(activity.getPackageName());
        if (view.getId() == R.id.hpplay_code_ok) {
            reply.putExtra("code", ((EditText) activity.findViewById(R.id.hpplay_code)).getText().toString());
        }
        activity.sendBroadcast(reply);
        activity.finish();
    }
}
