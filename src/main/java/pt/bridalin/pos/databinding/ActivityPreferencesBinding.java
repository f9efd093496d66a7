/*
 * Gives typed access to every view of the activity_preferences layout: buttons, plain and Material
 * text inputs, a spinner, switches, labels and a toolbar under a LinearLayout root. The inflate
 * overloads create the tree and pass its root to bind. bind finds each child by id in a fixed
 * order and throws NullPointerException naming the first id that is absent. When all are present,
 * it hands every view to the private constructor, which stores them in final fields. The class
 * only looks views up, without reading, writing or listening to any of them.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These buttons are held only as view references, and no click listener is set on them anywhere
   * in this class.
   */
  @NonNull
  public final Button botaoMudarPassword;

  @NonNull
  public final Button botaoReinicarSincronizacao;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveSql;

  @NonNull
  public final Button btnTeste;

  @NonNull
  public final Button btnTesteExporta;

  @NonNull
  public final Button btnTesteSql;

  /**
   * Declared as TextInputEditText, unlike plain EditText fields such as editTextPorta. bind casts
   * each found view to its field's declared type, so the layout must use a matching class under
   * each id.
   */
  @NonNull
  public final TextInputEditText editTextComecoSinc;

  @NonNull
  public final EditText editTextPorta;

  @NonNull
  public final Spinner spinnerProtocolo;

  /**
   * Typed as android.widget.Switch, so the views under st_anonimo and st_smb must be that class or
   * a subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch stAnonimo;

  @NonNull
  public final Switch stSmb;

  @NonNull
  public final TextView textView111;

  @NonNull
  public final TextView textView112;

  @NonNull
  public final TextView textViewProtocolo;

  /**
   * Looked up below the root like the other views, so the layout must contain a Toolbar with the
   * id toolbar. Otherwise bind fails on it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtBdNameSql;

  @NonNull
  public final TextInputEditText txtCopias;

  @NonNull
  public final EditText txtEndereco;

  @NonNull
  public final TextInputEditText txtIp;

  @NonNull
  public final TextInputEditText txtIpSql;

  @NonNull
  public final TextInputEditText txtPassSql;

  @NonNull
  public final EditText txtPassword;

  @NonNull
  public final TextInputEditText txtPasswordExporta;

  @NonNull
  public final TextInputEditText txtPortaSql;

  @NonNull
  public final TextInputEditText txtSaft;

  @NonNull
  public final TextInputEditText txtTimeout;

  @NonNull
  public final EditText txtUser;

  @NonNull
  public final TextInputEditText txtUserSql;

  @NonNull
  public final TextInputEditText txtUtilizadorExporta;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. Many parameters share a type, so a swap in bind's argument list would still compile
   * but would bind the wrong view to a field.
   */
  private ActivityPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull Button botaoMudarPassword, @NonNull Button botaoReinicarSincronizacao,
      @NonNull Button btnSave, @NonNull Button btnSaveSql, @NonNull Button btnTeste,
      @NonNull Button btnTesteExporta, @NonNull Button btnTesteSql,
      @NonNull TextInputEditText editTextComecoSinc, @NonNull EditText editTextPorta,
      @NonNull Spinner spinnerProtocolo, @NonNull Switch stAnonimo, @NonNull Switch stSmb,
      @NonNull TextView textView111, @NonNull TextView textView112,
      @NonNull TextView textViewProtocolo, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText txtBdNameSql, @NonNull TextInputEditText txtCopias,
      @NonNull EditText txtEndereco, @NonNull TextInputEditText txtIp,
      @NonNull TextInputEditText txtIpSql, @NonNull TextInputEditText txtPassSql,
      @NonNull EditText txtPassword, @NonNull TextInputEditText txtPasswordExporta,
      @NonNull TextInputEditText txtPortaSql, @NonNull TextInputEditText txtSaft,
      @NonNull TextInputEditText txtTimeout, @NonNull EditText txtUser,
      @NonNull TextInputEditText txtUserSql,
      @NonNull TextInputEditText txtUtilizadorExporta) {
    this.rootView = rootView;
    this.botaoMudarPassword = botaoMudarPassword;
    this.botaoReinicarSincronizacao = botaoReinicarSincronizacao;
    this.btnSave = btnSave;
    this.btnSaveSql = btnSaveSql;
    this.btnTeste = btnTeste;
    this.btnTesteExporta = btnTesteExporta;
    this.btnTesteSql = btnTesteSql;
    this.editTextComecoSinc = editTextComecoSinc;
    this.editTextPorta = editTextPorta;
    this.spinnerProtocolo = spinnerProtocolo;
    this.stAnonimo = stAnonimo;
    this.stSmb = stSmb;
    this.textView111 = textView111;
    this.textView112 = textView112;
    this.textViewProtocolo = textViewProtocolo;
    this.toolbar = toolbar;
    this.txtBdNameSql = txtBdNameSql;
    this.txtCopias = txtCopias;
    this.txtEndereco = txtEndereco;
    this.txtIp = txtIp;
    this.txtIpSql = txtIpSql;
    this.txtPassSql = txtPassSql;
    this.txtPassword = txtPassword;
    this.txtPasswordExporta = txtPasswordExporta;
    this.txtPortaSql = txtPortaSql;
    this.txtSaft = txtSaft;
    this.txtTimeout = txtTimeout;
    this.txtUser = txtUser;
    this.txtUserSql = txtUserSql;
    this.txtUtilizadorExporta = txtUtilizadorExporta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout given to the constructor, which is the view to place on
    // screen.
    return rootView;
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached from
    // any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root and not parent. The root is
    // attached by addView only when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order listed here, which follows the field names alphabetically. With
      // several ids missing, the exception names the first one in this order.
      id = R.id.botaoMudarPassword;
      Button botaoMudarPassword = ViewBindings.findChildViewById(rootView, id);
      if (botaoMudarPassword == null) {
        break missingId;
      }

      id = R.id.botaoReinicarSincronizacao;
      Button botaoReinicarSincronizacao = ViewBindings.findChildViewById(rootView, id);
      if (botaoReinicarSincronizacao == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_sql;
      Button btnSaveSql = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSql == null) {
        break missingId;
      }

      id = R.id.btn_teste;
      Button btnTeste = ViewBindings.findChildViewById(rootView, id);
      if (btnTeste == null) {
        break missingId;
      }

      id = R.id.btn_teste_exporta;
      Button btnTesteExporta = ViewBindings.findChildViewById(rootView, id);
      if (btnTesteExporta == null) {
        break missingId;
      }

      id = R.id.btn_teste_sql;
      Button btnTesteSql = ViewBindings.findChildViewById(rootView, id);
      if (btnTesteSql == null) {
        break missingId;
      }

      // The result is cast to TextInputEditText at this assignment, since findChildViewById infers
      // its return type from the variable. A plain EditText under this id would throw
      // ClassCastException.
      id = R.id.editTextComecoSinc;
      TextInputEditText editTextComecoSinc = ViewBindings.findChildViewById(rootView, id);
      if (editTextComecoSinc == null) {
        break missingId;
      }

      // A plain EditText type accepts any EditText subclass, including a TextInputEditText in the
      // layout.
      id = R.id.editTextPorta;
      EditText editTextPorta = ViewBindings.findChildViewById(rootView, id);
      if (editTextPorta == null) {
        break missingId;
      }

      // A view found under spinnerProtocolo must be a Spinner or a subclass of it. Otherwise the
      // cast on assignment fails.
      id = R.id.spinnerProtocolo;
      Spinner spinnerProtocolo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProtocolo == null) {
        break missingId;
      }

      id = R.id.st_anonimo;
      Switch stAnonimo = ViewBindings.findChildViewById(rootView, id);
      if (stAnonimo == null) {
        break missingId;
      }

      id = R.id.st_smb;
      Switch stSmb = ViewBindings.findChildViewById(rootView, id);
      if (stSmb == null) {
        break missingId;
      }

      id = R.id.textView111;
      TextView textView111 = ViewBindings.findChildViewById(rootView, id);
      if (textView111 == null) {
        break missingId;
      }

      id = R.id.textView112;
      TextView textView112 = ViewBindings.findChildViewById(rootView, id);
      if (textView112 == null) {
        break missingId;
      }

      id = R.id.textViewProtocolo;
      TextView textViewProtocolo = ViewBindings.findChildViewById(rootView, id);
      if (textViewProtocolo == null) {
        break missingId;
      }

      // The lookup searches below rootView, so a toolbar set as the root itself would not be found
      // and would be reported as missing.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_bd_name_sql;
      TextInputEditText txtBdNameSql = ViewBindings.findChildViewById(rootView, id);
      if (txtBdNameSql == null) {
        break missingId;
      }

      id = R.id.txt_copias;
      TextInputEditText txtCopias = ViewBindings.findChildViewById(rootView, id);
      if (txtCopias == null) {
        break missingId;
      }

      id = R.id.txt_endereco;
      EditText txtEndereco = ViewBindings.findChildViewById(rootView, id);
      if (txtEndereco == null) {
        break missingId;
      }

      id = R.id.txt_ip;
      TextInputEditText txtIp = ViewBindings.findChildViewById(rootView, id);
      if (txtIp == null) {
        break missingId;
      }

      id = R.id.txt_ip_sql;
      TextInputEditText txtIpSql = ViewBindings.findChildViewById(rootView, id);
      if (txtIpSql == null) {
        break missingId;
      }

      id = R.id.txt_pass_sql;
      TextInputEditText txtPassSql = ViewBindings.findChildViewById(rootView, id);
      if (txtPassSql == null) {
        break missingId;
      }

      // txt_password and txt_pass_sql are separate ids bound to separate fields, one EditText and
      // one TextInputEditText.
      id = R.id.txt_password;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_password_exporta;
      TextInputEditText txtPasswordExporta = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordExporta == null) {
        break missingId;
      }

      id = R.id.txt_porta_sql;
      TextInputEditText txtPortaSql = ViewBindings.findChildViewById(rootView, id);
      if (txtPortaSql == null) {
        break missingId;
      }

      id = R.id.txt_saft;
      TextInputEditText txtSaft = ViewBindings.findChildViewById(rootView, id);
      if (txtSaft == null) {
        break missingId;
      }

      id = R.id.txt_timeout;
      TextInputEditText txtTimeout = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeout == null) {
        break missingId;
      }

      id = R.id.txt_user;
      EditText txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      id = R.id.txt_user_sql;
      TextInputEditText txtUserSql = ViewBindings.findChildViewById(rootView, id);
      if (txtUserSql == null) {
        break missingId;
      }

      // This is the last check; passing it means every required view was found.
      id = R.id.txt_utilizador_exporta;
      TextInputEditText txtUtilizadorExporta = ViewBindings.findChildViewById(rootView, id);
      if (txtUtilizadorExporta == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a missing child is reported before a
      // root of the wrong class raises ClassCastException. The arguments must keep the
      // constructor's parameter order.
      return new ActivityPreferencesBinding((LinearLayout) rootView, botaoMudarPassword,
          botaoReinicarSincronizacao, btnSave, btnSaveSql, btnTeste, btnTesteExporta, btnTesteSql,
          editTextComecoSinc, editTextPorta, spinnerProtocolo, stAnonimo, stSmb, textView111,
          textView112, textViewProtocolo, toolbar, txtBdNameSql, txtCopias, txtEndereco, txtIp,
          txtIpSql, txtPassSql, txtPassword, txtPasswordExporta, txtPortaSql, txtSaft, txtTimeout,
          txtUser, txtUserSql, txtUtilizadorExporta);
    }
    // Only reached through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
