/*
 * Shows a date picker opened at today's date, writes the chosen date into a target EditText and
 * then notifies the host activity. The target view and a format flag come from the two-argument
 * constructor. On recreation only the flag and the view's id are saved, so onDateSet finds the
 * view again by that id.
 */
package pt.bridalin.ativacao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DateDialog extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    SelectData selectData;

    EditText tv_date;
    /**
     * A value of 0 writes yyyy-MM-dd and 1 writes dd/MM/yyyy; any other value leaves the field
     * unchanged.
     */
    int info;
    int tvDateId = View.NO_ID;

    public DateDialog() {
    }

    public DateDialog(View v, int info) {
        this.tv_date = (EditText) v;
        this.info = info;
    }

    public interface SelectData {
        void onSelectData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("info", info);
        if (tv_date != null) {
            outState.putInt("tv_date_id", tv_date.getId());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            info = savedInstanceState.getInt("info", info);
            tvDateId = savedInstanceState.getInt("tv_date_id", View.NO_ID);
        }
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Throws ClassCastException if the host activity does not implement SelectData.
        selectData = (SelectData) getActivity();
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The month is 0-based, so index 2 with day 5 gives "03" and "05".
        String s1 = "" + (monthOfYear + 1);
        if (s1.length() == 1) {
            s1 = "0" + s1;
        }
        String s2 = "" + dayOfMonth;
        if (s2.length() == 1) {
            s2 = "0" + s2;
        }
        // After recreation tv_date is null, so the view is looked up by its saved id.
        if (tv_date == null && tvDateId != View.NO_ID && getActivity() != null) {
            tv_date = (EditText) getActivity().findViewById(tvDateId);
        }
        if (tv_date != null && info == 0) {
            tv_date.setText(year + "-" + s1 + "-" + s2);
        } else if (tv_date != null && info == 1) {
            tv_date.setText(s2 + "/" + s1 + "/" + year);
        }
        if (selectData != null) {
            selectData.onSelectData();
        }
    }
}
