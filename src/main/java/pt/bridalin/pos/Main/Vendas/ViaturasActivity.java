/*
 * Vehicles (viaturas table) for transport documents. Emite opens it for a result under request
 * 400: a tap on a card returns the vehicle's plate under VIATURAS, which Emite writes into its
 * vehicle field; back returns no data. A long press offers edit and delete, and the add action
 * opens the same form empty.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Viaturas;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ViaturasTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Keeps no list of its own: every reload asks ViaturasTabela for all rows and installs a new
 * adapter, and each save and delete calls carregaViaturas, so the screen shows the table as it
 * stands after each change.
 */
public class ViaturasActivity extends AppCompatActivity {
    MyApplication myApplication;
    RecyclerView lv_viaturas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viaturas);
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Viaturas");
        }

        lv_viaturas = findViewById(R.id.lv_viaturas);
        lv_viaturas.setLayoutManager(new LinearLayoutManager(this));
        // Loaded here only; later reloads come from the form and from delete, since there is no
        // onResume.
        carregaViaturas();
    }

    private void carregaViaturas() {
        // A new adapter on every call replaces the old one and its list.
        lv_viaturas.setAdapter(new ViaturasAdapter(new ViaturasTabela(myApplication.getDb()).getAllViaturas()));
    }

    /**
     * Form for a new vehicle (null) or for editing one. The plate is required (NOT NULL column).
     */
    private void abreFormulario(final Viaturas viatura) {
        View view = getLayoutInflater().inflate(R.layout.popup_edit_viaturas, null);
        final EditText txt_codigo = view.findViewById(R.id.txt_codigo);
        final EditText txt_descri = view.findViewById(R.id.txt_descri);
        final EditText txt_matricula = view.findViewById(R.id.txt_matricula);

        // The code is the table's autoincrement key, so it is only shown.
        txt_codigo.setEnabled(false);
        // For a new vehicle the code field stays blank; the insert below passes -1 as the code.
        if (viatura != null) {
            txt_codigo.setText(String.valueOf(viatura.getCodigo()));
            txt_descri.setText(viatura.getDescri());
            txt_matricula.setText(viatura.getMatricula());
        }

        // A null listener still makes the "Guardar" button appear; its real handler is attached
        // further down.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("Guardar", null)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        // getButton is called after show because the dialog's button views exist only once it is
        // shown.
        dialog.show();
        // Set after show so a missing plate keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate is trimmed, so "  " counts as empty and " AB-12 " is saved as "AB-12";
                // the description is saved untrimmed.
                String matricula = txt_matricula.getText().toString().trim();
                if (matricula.isEmpty()) {
                    txt_matricula.setError(getString(R.string.erro_campo_branco));
                    return;
                }
                ViaturasTabela viaturasTabela = new ViaturasTabela(myApplication.getDb());
                boolean ok;
                // No vehicle means add, with -1 as the code; otherwise the existing code goes to
                // atualizaViatura with the new text.
                if (viatura == null) {
                    ok = viaturasTabela.inserirViaturas(new Viaturas(-1, txt_descri.getText().toString(), matricula));
                } else {
                    ok = viaturasTabela.atualizaViatura(new Viaturas(viatura.getCodigo(), txt_descri.getText().toString(), matricula));
                }
                // On failure the form stays open with the typed values, so the save can be tried
                // again.
                if (ok) {
                    dialog.dismiss();
                    carregaViaturas();
                } else {
                    new SweetAlertDialog(ViaturasActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não foi possivel guardar a viatura")
                            .setConfirmText("Ok")
                            .show();
                }
            }
        });
    }

    /**
     * Options for one vehicle, titled with its plate: a long press opens it, and so does a tap
     * when no activity is waiting for a result.
     */
    private void abreOpcoes(final Viaturas viatura) {
        View view = getLayoutInflater().inflate(R.layout.popup_viaturas, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(viatura.getMatricula()).setView(view).create();

        view.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                abreFormulario(viatura);
            }
        });

        view.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SweetAlertDialog(ViaturasActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Deseja eliminar a viatura?")
                        .setConfirmText("Sim")
                        .setCancelText("Não")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The list is reloaded right after apagaViatura returns.
                                new ViaturasTabela(myApplication.getDb()).apagaViatura(viatura.getCodigo());
                                carregaViaturas();
                            }
                        })
                        .show();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Shared menu resource; on this screen only the add action is visible.
        menu.findItem(R.id.action_add).setVisible(true);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_add) {
            // Opens the form empty, for a new vehicle.
            abreFormulario(null);
        }
        return super.onOptionsItemSelected(item);
    }

    class ViaturasAdapter extends RecyclerView.Adapter<ViaturasAdapter.ViewHolder> {
        private final List<Viaturas> viaturas;

        ViaturasAdapter(List<Viaturas> viaturas) {
            this.viaturas = viaturas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_viaturas, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Viaturas viatura = viaturas.get(position);
            holder.tv_matricula.setText(viatura.getMatricula());
            holder.tv_nome.setText(viatura.getDescri());

            // getCallingActivity is non-null only when this activity was started for a result, so
            // a tap picks the vehicle there and opens the options otherwise.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picker for Emite: the plate goes back as text.
                    if (getCallingActivity() != null) {
                        // Only the plate string goes back; the code and description are not
                        // returned.
                        setResult(RESULT_OK, new Intent().putExtra("VIATURAS", viatura.getMatricula()));
                        finish();
                    } else {
                        abreOpcoes(viatura);
                    }
                }
            });
            // A long press always opens the options, so a vehicle can be edited or deleted even in
            // picker mode; returning true consumes the press so no click follows.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    abreOpcoes(viatura);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return viaturas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tv_matricula, tv_nome;

            ViewHolder(View view) {
                super(view);
                tv_matricula = view.findViewById(R.id.tv_matricula);
                tv_nome = view.findViewById(R.id.tv_nome);
            }
        }
    }
}
