/*
 * Fragment with two user actions: changing the logged-in user's password and ending the session.
 * The password change goes through two chained dialogs: the first takes a new 6-character
 * password, and the second asks for it again and compares the two. When they match, the current
 * user's row is read back, rebuilt with the new password and saved through the users table. Ending
 * the session just finishes the host activity. Text sizes follow the TAM_TEXTO preference when it
 * is set.
 */
package pt.bridalin.pos.Main.UserPrincipal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Table helpers are created in onViewCreated, so none of the button handlers can run before they
 * exist.
 */
public class UsersPrincipal extends Fragment {
    MyApplication myApplication;
    UtilizadoresTabela utilizadoresTabela;
    Activity mActivity;
    EmpresaTabela empresaTabela;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_users_principal,container,false);
    }

    /**
     * Needs myApplication to be set first; both helpers share the application's current database
     * connection.
     */
    private void getConnection(){
        utilizadoresTabela=new UtilizadoresTabela(myApplication.getDb());
        empresaTabela=new EmpresaTabela((myApplication.getDb()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is cached here because the dialog callbacks run later and use it as their
        // context.
        mActivity=getActivity();
        myApplication=(MyApplication)getContext().getApplicationContext();
        getConnection();
        Button btnCW=(Button)view.findViewById(R.id.btn_changePW);
        Button btnES=(Button)view.findViewById(R.id.btn_EndSession);
        final SharedPreferences preferences=getContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A stored size above zero overrides the layout's text size; the default 14 in the second
        // read is never used because the size is already known to be positive.
        if(preferences.getInt("TAM_TEXTO",0) > 0){
            btnES.setTextSize(preferences.getInt("TAM_TEXTO",14));
            btnCW.setTextSize(preferences.getInt("TAM_TEXTO",14));

        }

        btnCW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                // The same layout is inflated again for the confirmation dialog; each inflation
                // gives separate views, so the two fields never share text.
                final View subView = inflater.inflate(R.layout.activity_mudar_password, null);
                AlertDialog.Builder builderPW = new AlertDialog.Builder(
                        mActivity);
                builderPW.setView(subView);
                builderPW.setCancelable(true);
                final EditText txtPW = (EditText) subView.findViewById(R.id.txtPassword);
                TextView tv=(TextView)subView.findViewById(R.id.textView5);
                // Dialog text is set 4 units larger than the stored size.
                if(preferences.getInt("TAM_TEXTO",0) > 0){
                    tv.setTextSize(preferences.getInt("TAM_TEXTO",14)+4);
                    txtPW.setTextSize(preferences.getInt("TAM_TEXTO",14)+4);
                }
                txtPW.setHint(R.string.prompt_password);
                // The filter limits input to 6 characters, and the check below rejects fewer, so
                // only a password of exactly 6 characters gets past the first dialog.
                InputFilter filter = new InputFilter.LengthFilter(6);
                txtPW.setFilters(new InputFilter[]{filter});

                // Cancel has no action of its own; the dialog just closes and nothing is saved.
                builderPW.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                builderPW.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Captured as final so the confirmation dialog's listener can compare
                        // against it after this dialog has closed.
                        final String pw=String.valueOf(txtPW.getText());
                        if(pw.length()<6){
                            Toast.makeText(mActivity,R.string.error_invalid_password, Toast.LENGTH_LONG).show();
                        } else {
                            LayoutInflater inflater = LayoutInflater.from(mActivity);
                            final View subView = inflater.inflate(R.layout.activity_mudar_password, null);
                            AlertDialog.Builder builderPW2 = new AlertDialog.Builder(
                                    mActivity);
                            builderPW2.setView(subView);
                            builderPW2.setCancelable(true);
                            builderPW2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            final EditText txtPW2 = (EditText) subView.findViewById(R.id.txtPassword);
                            TextView tv2=(TextView)subView.findViewById(R.id.textView5);
                            if(preferences.getInt("TAM_TEXTO",0) > 0){
                                tv2.setTextSize(preferences.getInt("TAM_TEXTO",14)+4);
                                txtPW2.setTextSize(preferences.getInt("TAM_TEXTO",14)+4);
                            }
                            InputFilter filter = new InputFilter.LengthFilter(6);
                            txtPW2.setFilters(new InputFilter[]{filter});

                            txtPW2.setHint(R.string.confirm_password);

                            builderPW2.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // An exact string match is required; any difference shows the
                                    // mismatch message and discards both entries.
                                    if(String.valueOf(txtPW2.getText()).equals(pw)){
                                        // Reads the logged-in user's row by username and assumes
                                        // it exists, since moveToNext's result is not checked.
                                        Cursor c=utilizadoresTabela.getUtilizador(myApplication.getUtilizador().getUsername());
                                        c.moveToNext();
                                        // Columns 0 and 1 are read by position, the rest by name;
                                        // every permission flag is copied as stored, so only the
                                        // password differs from the current row.
                                        Utilizador userAlterado=new Utilizador(
                                                c.getInt(0),
                                                c.getInt(c.getColumnIndexOrThrow("status")),
                                                c.getString(1),
                                                pw,
                                                c.getInt(c.getColumnIndexOrThrow("acesso_configuracoes"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("acesso_vendas"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("acesso_fecho_caixa"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("acesso_relatorios"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("permite_abrir_gaveta"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("elimina_linhas_vendas"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("emite_consultas_vendas"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("permite_anular_documentos"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("permite_estornar_documentos"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("permite_emitir_recibos"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("permite_editar_recibos"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("permite_acesso_documentos_utilizadores"))==1,
                                                c.getInt(c.getColumnIndexOrThrow("first_login"))==1,
                                                false,
                                                null
                                        );
                                        c.close();
                                       // updatePW reports success as a boolean, and each outcome
                                       // gets its own toast; the in-memory user in myApplication
                                       // is not changed here.
                                       if (utilizadoresTabela.updatePW(userAlterado)){
                                            Toast.makeText(mActivity, R.string.update_pw, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(mActivity, R.string.table_error, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(mActivity, R.string.pw_dif, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            builderPW2.create().show();
                        }
                    }
                });
                builderPW.create().show();
            }
        });
        btnES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the session only closes the host activity; no user or session state is
                // cleared here.
                mActivity.finish();
            }
        });
    }

}
