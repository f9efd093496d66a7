/*
 * Keeps the current activity, selected family, selected subfamily and a boolean flag in static
 * fields, so the whole process shares one value of each. The constructor and the setters overwrite
 * these shared values. The static getters return whatever was written last, or null or false
 * before any write.
 */
package pt.bridalin.pos.Class;

import android.app.Activity;

public class Parameters {

    static Activity activity;
    static boolean modoRes;
    static String selectedSubFamilia;
    static String selectedFamilia;

    /**
     * Creating an instance only overwrites the static fields, so a second Parameters replaces the
     * values seen through every reference and every static getter.
     */
    public Parameters(Activity activity, String selectedFamilia, String selectedSubFamilia, boolean modoRes) {
        this.activity = activity;
        this.selectedFamilia = selectedFamilia;
        this.selectedSubFamilia = selectedSubFamilia;
        this.modoRes = modoRes;

    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * This is an instance method, but it writes the same shared static field that the static
     * setters write.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static String getSelectedFamilia() {
        return selectedFamilia;
    }

    public static void setSelectedFamilia(String selectedFamilia) {
        Parameters.selectedFamilia = selectedFamilia;
    }

    public static String getSelectedSubFamilia() {
        return selectedSubFamilia;
    }

    public static void setSelectedSubFamilia(String selectedSubFamilia) {
        Parameters.selectedSubFamilia = selectedSubFamilia;
    }

    public static boolean getModoRes() {
        return modoRes;
    }

    public static void setModoRes(boolean modoRes) {
        Parameters.modoRes = modoRes;
    }
}
