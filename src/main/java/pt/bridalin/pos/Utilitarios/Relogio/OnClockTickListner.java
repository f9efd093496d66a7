/*
 * Callback for a clock source, with separate second and minute ticks, each passing a Time.
 */
package pt.bridalin.pos.Utilitarios.Relogio;

import android.text.format.Time;

public interface OnClockTickListner {
    void OnSecondTick(Time t);
    void OnMinuteTick(Time t);
}
