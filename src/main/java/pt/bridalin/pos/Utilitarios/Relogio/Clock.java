package pt.bridalin.pos.Utilitarios.Relogio;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * Relógio que avisa os ouvintes a cada segundo e a cada mudança de minuto. Os avisos correm na
 * thread principal, para os ouvintes poderem mexer nas vistas.
 */
public class Clock {

    private final Handler handler;
    private final List<OnClockTickListner> listeners = new ArrayList<>();
    private int ultimoMinuto = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Time agora = new Time();
            agora.setToNow();
            for (OnClockTickListner listener : listeners) {
                listener.OnSecondTick(agora);
            }
            if (agora.minute != ultimoMinuto) {
                if (ultimoMinuto != -1) {
                    for (OnClockTickListner listener : listeners) {
                        listener.OnMinuteTick(agora);
                    }
                }
                ultimoMinuto = agora.minute;
            }
            // Alinha o próximo aviso com o início do segundo seguinte.
            handler.postDelayed(this, 1000 - (System.currentTimeMillis() % 1000));
        }
    };

    public Clock(Context context) {
        handler = new Handler(context.getMainLooper());
        handler.post(tick);
    }

    public void AddClockTickListner(OnClockTickListner listener) {
        listeners.add(listener);
    }

    public void StopClock() {
        handler.removeCallbacks(tick);
        listeners.clear();
    }
}
