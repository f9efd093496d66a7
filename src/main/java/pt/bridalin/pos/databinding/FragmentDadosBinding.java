/*
 * Binds the fragment_dados layout to typed fields under a RelativeLayout root: two check boxes, a
 * spinner, a text view and seventeen text inputs, one of them a Material TextInputEditText. The
 * inflate overloads build the view tree and pass its root to bind. bind finds the 21 children by
 * id in a fixed order and is the only caller of the private constructor. Each instance therefore
 * holds all 21 views, and the first id not found stops construction with an exception naming it.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class FragmentDadosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbServico;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final TextView textView77;

  @NonNull
  public final EditText txtatividade;

  @NonNull
  public final EditText txtcae;

  @NonNull
  public final EditText txtcapital;

  @NonNull
  public final EditText txtconserv;

  @NonNull
  public final EditText txtcp;

  @NonNull
  public final EditText txtemail;

  @NonNull
  public final EditText txtempresa;

  @NonNull
  public final EditText txtfax;

  @NonNull
  public final EditText txtiban;

  @NonNull
  public final EditText txtlocali;

  @NonNull
  public final EditText txtmorada;

  @NonNull
  public final EditText txtnif;

  @NonNull
  public final EditText txtreg;

  @NonNull
  public final EditText txtswift;

  @NonNull
  public final EditText txttelef;

  /**
   * The only text field typed as TextInputEditText; the view with id txttelem must be that class,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText txttelem;

  @NonNull
  public final EditText txtweb;

  /**
   * Sixteen parameters are EditText and two are CheckBox, so swapped arguments still compile; the
   * order must match the call in bind and the assignments below.
   */
  private FragmentDadosBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbServico,
      @NonNull CheckBox checkBox, @NonNull Spinner spinner2, @NonNull TextView textView77,
      @NonNull EditText txtatividade, @NonNull EditText txtcae, @NonNull EditText txtcapital,
      @NonNull EditText txtconserv, @NonNull EditText txtcp, @NonNull EditText txtemail,
      @NonNull EditText txtempresa, @NonNull EditText txtfax, @NonNull EditText txtiban,
      @NonNull EditText txtlocali, @NonNull EditText txtmorada, @NonNull EditText txtnif,
      @NonNull EditText txtreg, @NonNull EditText txtswift, @NonNull EditText txttelef,
      @NonNull TextInputEditText txttelem, @NonNull EditText txtweb) {
    this.rootView = rootView;
    this.cbServico = cbServico;
    this.checkBox = checkBox;
    this.spinner2 = spinner2;
    this.textView77 = textView77;
    this.txtatividade = txtatividade;
    this.txtcae = txtcae;
    this.txtcapital = txtcapital;
    this.txtconserv = txtconserv;
    this.txtcp = txtcp;
    this.txtemail = txtemail;
    this.txtempresa = txtempresa;
    this.txtfax = txtfax;
    this.txtiban = txtiban;
    this.txtlocali = txtlocali;
    this.txtmorada = txtmorada;
    this.txtnif = txtnif;
    this.txtreg = txtreg;
    this.txtswift = txtswift;
    this.txttelef = txttelef;
    this.txttelem = txttelem;
    this.txtweb = txtweb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that was passed to bind, so getRoot().findViewById works on the same
    // tree these fields point into.
    return rootView;
  }

  @NonNull
  public static FragmentDadosBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached, and its own layout_ params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root itself, which bind needs.
    // addView below attaches it instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dados, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDadosBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // Each break skips the constructor call and lands on the error code below, with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.cb_servico;
      CheckBox cbServico = ViewBindings.findChildViewById(rootView, id);
      if (cbServico == null) {
        break missingId;
      }

      // A view found under this id but of a class other than CheckBox throws ClassCastException on
      // assignment rather than taking the missing-view path.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.textView77;
      TextView textView77 = ViewBindings.findChildViewById(rootView, id);
      if (textView77 == null) {
        break missingId;
      }

      id = R.id.txtatividade;
      EditText txtatividade = ViewBindings.findChildViewById(rootView, id);
      if (txtatividade == null) {
        break missingId;
      }

      id = R.id.txtcae;
      EditText txtcae = ViewBindings.findChildViewById(rootView, id);
      if (txtcae == null) {
        break missingId;
      }

      id = R.id.txtcapital;
      EditText txtcapital = ViewBindings.findChildViewById(rootView, id);
      if (txtcapital == null) {
        break missingId;
      }

      id = R.id.txtconserv;
      EditText txtconserv = ViewBindings.findChildViewById(rootView, id);
      if (txtconserv == null) {
        break missingId;
      }

      id = R.id.txtcp;
      EditText txtcp = ViewBindings.findChildViewById(rootView, id);
      if (txtcp == null) {
        break missingId;
      }

      id = R.id.txtemail;
      EditText txtemail = ViewBindings.findChildViewById(rootView, id);
      if (txtemail == null) {
        break missingId;
      }

      id = R.id.txtempresa;
      EditText txtempresa = ViewBindings.findChildViewById(rootView, id);
      if (txtempresa == null) {
        break missingId;
      }

      id = R.id.txtfax;
      EditText txtfax = ViewBindings.findChildViewById(rootView, id);
      if (txtfax == null) {
        break missingId;
      }

      id = R.id.txtiban;
      EditText txtiban = ViewBindings.findChildViewById(rootView, id);
      if (txtiban == null) {
        break missingId;
      }

      id = R.id.txtlocali;
      EditText txtlocali = ViewBindings.findChildViewById(rootView, id);
      if (txtlocali == null) {
        break missingId;
      }

      id = R.id.txtmorada;
      EditText txtmorada = ViewBindings.findChildViewById(rootView, id);
      if (txtmorada == null) {
        break missingId;
      }

      id = R.id.txtnif;
      EditText txtnif = ViewBindings.findChildViewById(rootView, id);
      if (txtnif == null) {
        break missingId;
      }

      id = R.id.txtreg;
      EditText txtreg = ViewBindings.findChildViewById(rootView, id);
      if (txtreg == null) {
        break missingId;
      }

      id = R.id.txtswift;
      EditText txtswift = ViewBindings.findChildViewById(rootView, id);
      if (txtswift == null) {
        break missingId;
      }

      id = R.id.txttelef;
      EditText txttelef = ViewBindings.findChildViewById(rootView, id);
      if (txttelef == null) {
        break missingId;
      }

      id = R.id.txttelem;
      TextInputEditText txttelem = ViewBindings.findChildViewById(rootView, id);
      if (txttelem == null) {
        break missingId;
      }

      id = R.id.txtweb;
      EditText txtweb = ViewBindings.findChildViewById(rootView, id);
      if (txtweb == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; binding a view with another root
      // type throws ClassCastException.
      return new FragmentDadosBinding((RelativeLayout) rootView, cbServico, checkBox, spinner2,
          textView77, txtatividade, txtcae, txtcapital, txtconserv, txtcp, txtemail, txtempresa,
          txtfax, txtiban, txtlocali, txtmorada, txtnif, txtreg, txtswift, txttelef, txttelem,
          txtweb);
    }
    // For example, if every view through txttelem is found but txtweb is not, id is R.id.txtweb
    // and the message ends with its name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
