/*
 * VAT exemption reasons (motivos_isencao table), opened from Menu and Sistema. A tap shows the
 * reason's details, a long press offers edit and remove (popup_motivo). Edit and the add action
 * open CriaMotivo (TIPO 101 with the row's values, or 100 for a new one); the list is reloaded
 * when it returns.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class MotivosIsencaoActivity extends AppCompatActivity {
    /**
     * The only request code; onActivityResult uses it just to trigger a reload.
     */
    private static final int PEDIDO_CRIA_MOTIVO = 1;
    MyApplication myApplication;
    RecyclerView rv_motivos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivos_isencao);
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Motivos de Isenção");
        }

        rv_motivos = findViewById(R.id.rv_motivos);
        rv_motivos.setLayoutManager(new LinearLayoutManager(this));
        carregaMotivos();
    }

    private void carregaMotivos() {
        // Each row is {id, code, reason, date}. preencheMotivo and abreOpcoes rely on these index
        // positions.
        List<String[]> motivos = new ArrayList<>();
        Cursor c = new MotivosIsencaoTabela(myApplication.getDb()).getDados();
        while (c.moveToNext()) {
            motivos.add(new String[]{
                    c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.ID)),
                    c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.CODIGO)),
                    c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.MOTIVO)),
                    c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.DATA))});
        }
        c.close();
        // A new adapter is built on every reload, so the RecyclerView always shows a fresh copy of
        // the table.
        rv_motivos.setAdapter(new MotivosAdapter(motivos));
    }

    /**
     * Fills the three value fields shared by list_item_motivo and detalhes_motivo.
     */
    private void preencheMotivo(View view, String[] motivo) {
        ((TextView) view.findViewById(R.id.tv_motivo)).setText(motivo[1]);
        ((TextView) view.findViewById(R.id.tv_descri)).setText(motivo[2]);
        ((TextView) view.findViewById(R.id.tv_data)).setText(motivo[3]);
    }

    private void mostraDetalhes(String[] motivo) {
        // detalhes_motivo uses the same three view ids as the list row, so preencheMotivo fills
        // both.
        View view = getLayoutInflater().inflate(R.layout.detalhes_motivo, null);
        preencheMotivo(view, motivo);
        new AlertDialog.Builder(this).setView(view).setPositiveButton("Ok", null).show();
    }

    private void abreOpcoes(final String[] motivo) {
        View view = getLayoutInflater().inflate(R.layout.popup_motivo, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(motivo[1]).setView(view).create();

        view.findViewById(R.id.btn_editar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options popup is closed before the form opens, so it is not still showing
                // when the user comes back.
                dialog.dismiss();
                Intent intent = new Intent(MotivosIsencaoActivity.this, CriaMotivo.class);
                intent.putExtra(CriaMotivo.TIPO, 101);
                // The id column is read as text with getString, so it is parsed back to an int for
                // the extra.
                intent.putExtra(CriaMotivo.ID, Integer.parseInt(motivo[0]));
                intent.putExtra(CriaMotivo.CODIGO, motivo[1]);
                intent.putExtra(CriaMotivo.MOTIVO, motivo[2]);
                intent.putExtra(CriaMotivo.DATA, motivo[3]);
                startActivityForResult(intent, PEDIDO_CRIA_MOTIVO);
            }
        });

        view.findViewById(R.id.btn_remover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SweetAlertDialog(MotivosIsencaoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Deseja remover o motivo " + motivo[1] + "?")
                        .setConfirmText("Sim")
                        .setCancelText("Não")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The row is deleted by its parsed id, and the list reloads at
                                // once instead of waiting for a result.
                                new MotivosIsencaoTabela(myApplication.getDb()).deleteMotivo(Integer.parseInt(motivo[0]));
                                carregaMotivos();
                            }
                        })
                        .show();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload ignores resultCode, so it also runs when CriaMotivo is cancelled.
        if (requestCode == PEDIDO_CRIA_MOTIVO) {
            carregaMotivos();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The shared menu resource holds several actions; only add is shown on this screen.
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
            // TIPO 100 carries no row values, unlike the edit path with TIPO 101. The call then
            // falls through to super's return value.
            startActivityForResult(new Intent(this, CriaMotivo.class).putExtra(CriaMotivo.TIPO, 100), PEDIDO_CRIA_MOTIVO);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so it can call preencheMotivo, mostraDetalhes and abreOpcoes on
     * the enclosing activity.
     */
    class MotivosAdapter extends RecyclerView.Adapter<MotivosAdapter.ViewHolder> {
        private final List<String[]> motivos;

        MotivosAdapter(List<String[]> motivos) {
            this.motivos = motivos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_motivo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final String[] motivo = motivos.get(position);
            // Views are recycled, so the listeners are set on every bind. Each one captures the
            // row bound at that moment.
            preencheMotivo(holder.itemView, motivo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mostraDetalhes(motivo);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    abreOpcoes(motivo);
                    // Returning true consumes the long press, so the tap handler does not also
                    // open the details.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return motivos.size();
        }

        /**
         * Holds no view references; preencheMotivo looks the fields up again on each bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View view) {
                super(view);
            }
        }
    }
}
