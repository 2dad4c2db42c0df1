/*
 * Stores the user's analytics consent in the app's default shared preferences and asks for it with
 * a dialog. The consent is stored as an enum name. The dialog appears only while the stored value
 * reads back as UNKNOWN. Accepting saves ACCEPTED and then notifies the context through
 * AnalyticsDialogCallback; declining saves DECLINED. getConsentState and setConsentState are
 * static, so other code can read or change consent without an instance.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.analytics.Tracker;
import com.tellaza.sewingassistant.callbacks.AnalyticsDialogCallback;

public class AnalyticsHelper
{
    /**
     * Preference key that holds the consent enum's name.
     */
    private static final String ANALYTICS_TAG = "analytics";
    private static Tracker tracker;

    public enum ConsentState
    {
        UNKNOWN,
        ACCEPTED,
        DECLINED;

        /**
         * Turns a stored string back into a state. Any string that is not exactly a constant's
         * name falls through the exception from valueOf to UNKNOWN, and so does the default
         * returned when nothing has been stored yet.
         */
        public static ConsentState toEnum(String value) {
            try {
                return ConsentState.valueOf(value);
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
    }


    /**
     * Does nothing once a decision is stored, so calling this on every launch shows the dialog
     * only until the user picks an answer.
     */
    public void showConsentDialog(final Context context) {

        if (AnalyticsHelper.getConsentState(context) == ConsentState.UNKNOWN)
        {
            String message = context.getString(R.string.welcome_body_1) + "\n\n" + context.getString(R.string.welcome_body_2);


            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            // The builder is made non-cancelable, so back presses and outside touches cannot
            // dismiss it; the user must choose a button.
            builder.setTitle(R.string.welcome_heading)
                    .setMessage(message)
                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Consent is saved before the callback runs, so code in the callback
                            // already reads ACCEPTED.
                            setConsentState(context, ConsentState.ACCEPTED);

                            // The context passed to showConsentDialog must implement
                            // AnalyticsDialogCallback, or this cast throws ClassCastException when
                            // Accept is tapped.
                            AnalyticsDialogCallback callback = (AnalyticsDialogCallback)context;
                            if (callback != null) {
                                callback.onAnalyticsAllowedClicked();
                            }
                        }
                    })
                    .setNegativeButton(R.string.decline, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            setConsentState(context, ConsentState.DECLINED);
                        }
                    })
                    .setCancelable(false);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private boolean hasGivenConsent(Context context)
    {
        // True only for ACCEPTED; both DECLINED and UNKNOWN count as no consent.
        return getConsentState(context) == ConsentState.ACCEPTED;
    }

    public static ConsentState getConsentState(Context context)
    {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String consentStr = defaultSharedPreferences.getString(AnalyticsHelper.ANALYTICS_TAG, "");
        return ConsentState.toEnum(consentStr);
    }

    public static void setConsentState(Context context, ConsentState state)
    {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // For these constants, toString returns the constant name, so toEnum can read the stored
        // value back.
        editor.putString(AnalyticsHelper.ANALYTICS_TAG, state.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getConsentState already sees the new state.
        editor.apply();
    }
}
