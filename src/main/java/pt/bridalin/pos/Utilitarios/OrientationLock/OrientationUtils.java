/*
 * Static helpers that pin an Activity's requested screen orientation to landscape or portrait, or
 * hand the choice back to the system.
 */
package pt.bridalin.pos.Utilitarios.OrientationLock;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * helpers.
     */
    private OrientationUtils(){}

    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

}
