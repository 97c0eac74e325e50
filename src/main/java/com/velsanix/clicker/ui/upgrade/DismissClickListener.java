/*
 * Stateless shared dialog button listener that just dismisses the dialog it belongs to.
 */
package com.velsanix.clicker.ui.upgrade;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
