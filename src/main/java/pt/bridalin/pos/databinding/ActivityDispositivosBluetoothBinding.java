/*
 * Wraps the activity_dispositivos_bluetooth layout: a LinearLayout root with a ListView,
 * listViewDipositivosBluetooth, and a ProgressBar. Inflation is done by one of the inflate
 * overloads and then always goes through bind. bind verifies both views exist before constructing
 * the object, so callers of a returned binding never see null fields.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityDispositivosBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field and id names are spelled listViewDipositivosBluetooth, so code referring to them must
   * use that exact spelling.
   */
  @NonNull
  public final ListView listViewDipositivosBluetooth;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityDispositivosBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewDipositivosBluetooth, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.listViewDipositivosBluetooth = listViewDipositivosBluetooth;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDispositivosBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form leaves the root unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDispositivosBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; addView below attaches it when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_dispositivos_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDispositivosBluetoothBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The list is checked before the progress bar; with both absent, the error names the list.
    missingId: {
      id = R.id.listViewDipositivosBluetooth;
      ListView listViewDipositivosBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (listViewDipositivosBluetooth == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root other than a LinearLayout would fail this cast with ClassCastException.
      return new ActivityDispositivosBluetoothBinding((LinearLayout) rootView,
          listViewDipositivosBluetooth, progressBar);
    }
    // Converts the failing id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
