package pt.bridalin.pos.Main.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog that shows today's date and passes the picked day back as a Date to the fragment tagged
 * "fragment_alert".
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DatePickerListener mListener;

    public interface DatePickerListener {
        void onFinishEdit(Date data);

    }

    public static DatePickerFragment newInstance() {
        DatePickerFragment frag = new DatePickerFragment();
        return frag;
    }


    /**
     * @param savedInstanceState The last saved instance state of the Fragment,
     *                           or null if this is a freshly created Fragment.
     * @return Return a new Dialog instance to be displayed by the Fragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, and the picker gives the same range, so month passes
        // straight through. Hour, minute and second stay at the current time, not midnight.
        c.set(year, month, day);
        Date data = c.getTime();

        if (mListener != null) {
            mListener.onFinishEdit(data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is looked up by the tag "fragment_alert", not taken from the activity.
        // Attaching fails unless a fragment with that tag exists and implements
        // DatePickerListener.
        Fragment parent = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("fragment_alert");

        if (parent instanceof DatePickerFragment.DatePickerListener) {
            mListener = (DatePickerFragment.DatePickerListener) parent;
        } else {
            throw new RuntimeException(context.toString() + " must implement DatePickerListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a date set after detach is not delivered to a stale host.
        mListener = null;
    }

}
