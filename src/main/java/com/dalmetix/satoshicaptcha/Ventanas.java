/*
 * Shows a maintenance alert whose only way out is a button that finishes the activity. Its texts
 * come from Text, so they are empty until a Text loader has run.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Ventanas {
    /**
     * The listener reads this field when the button is clicked, not when the dialog is built. If a
     * second call comes first, the first dialog's button finishes the activity passed last.
     */
    public static Activity activity;

    public static void ventanaMantenimiento(Activity actividad)
    {
        activity = actividad;
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Ups!")
                .setMessage(Text.mantenimiento)
                .setPositiveButton(Text.salir, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.finish();
                    }

                })
                .setCancelable(false)
                .show();
    }

}
