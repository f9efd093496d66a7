package pt.bridalin.pos.Utilitarios;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Escolha de uma hora (24 h); a hora escolhida é escrita na vista dada no formato "HH:mm".
 */
public class TimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    TextView tv_hora;
    int tvHoraId = View.NO_ID;

    public TimeDialog() {
    }

    public TimeDialog(View v) {
        this.tv_hora = (TextView) v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tv_hora != null) {
            outState.putInt("tv_hora_id", tv_hora.getId());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tvHoraId = savedInstanceState.getInt("tv_hora_id", View.NO_ID);
        }
        final Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (tv_hora == null && tvHoraId != View.NO_ID && getActivity() != null) {
            tv_hora = (TextView) getActivity().findViewById(tvHoraId);
        }
        tv_hora.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }
}
