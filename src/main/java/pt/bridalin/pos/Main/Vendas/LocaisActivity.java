/*
 * Manages the list of locais, showing them in a RecyclerView and letting the user add, edit and
 * delete them. Each change is written through LocaisTabela and followed by a full reload. onCreate
 * opens a new database connection on the shared MyApplication, then prepareListLocais reads every
 * row into Locais objects and hands them to LocaisAdapter with a click callback. A row click opens
 * an edit/delete popup kept in the dialog field, and the nested edit and delete dialogs close it
 * when they finish. New locations get their code from geraCodigo, and the price-table spinner
 * position is stored 1-based.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LocaisTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class LocaisActivity extends AppCompatActivity {

    RecyclerView rv_locais;
    /**
     * Rows from the last prepareListLocais call; the list is replaced on each reload, not updated.
     */
    List<Locais> list;
    /**
     * Edit/delete options popup for the tapped row. It is set in onLocalClick and dismissed from
     * the nested dialogs, so it exists whenever those handlers run.
     */
    AlertDialog dialog;
    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locais);

        myApplication = (MyApplication)this.getApplicationContext();
        // Replaces the connection held by MyApplication; every LocaisTabela built in this screen,
        // and any other code reading getDb afterwards, uses this one.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        rv_locais = findViewById(R.id.rv_locais);
        rv_locais.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        prepareListLocais();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the add button handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_locais, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Returns RESULT_OK to the calling screen whether or not anything changed.
            setResult(RESULT_OK);
            finish();
        }

        // Add flow: a popup with code, name and price-table spinner.
        if(item.getItemId() == R.id.btn_adiciona_local){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            View viewInflated = LayoutInflater.from(this).inflate(R.layout.popup_adiciona_local, null);
            final EditText txt_codigo = viewInflated.findViewById(R.id.txt_codigo);
            final EditText txt_nome = viewInflated.findViewById(R.id.txt_nome);
            final Spinner sp_pvp = viewInflated.findViewById(R.id.sp_pvp);
            // The spinner entries come from R.array.precos_venda1, and their 0-based position maps
            // to the stored table number.
            sp_pvp.setAdapter(ArrayAdapter.createFromResource(this, R.array.precos_venda1, android.R.layout.simple_dropdown_item_1line));
            dialog.setView(viewInflated);




            dialog.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Whatever was typed in the code field is overwritten before saving, so a new
                    // location's code always comes from geraCodigo.
                    txt_codigo.setText(geraCodigo());

                    // An empty name shows an error and saves nothing, and the add popup still
                    // closes below, so the user has to reopen it.
                    if(txt_nome.getText().toString().isEmpty()){
                        new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Insira um nome para o local")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }else{
                        // The spinner position is 0-based and stored 1-based: picking the second
                        // entry (position 1) saves table 2. The id handed to insereLocal is -1;
                        // the row's id is read back from the "id" column on reload.
                        if(new LocaisTabela(myApplication.getDb()).insereLocal(new Locais(-1, txt_codigo.getText().toString(), txt_nome.getText().toString(), sp_pvp.getSelectedItemPosition() + 1 ))){
                            // On success the whole list is reread and a new adapter installed.
                            prepareListLocais();
                        }else{
                            new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("ERRO")
                                    .setContentText("Erro ao guardar Local")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    }

                    // Runs on every path, whether the input was valid or the save failed.
                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            dialog.create().show();
        }

        // Always true, so every menu selection counts as handled.
        return true;
    }

    /**
     * Reads every location row, in the order getDados returns them, into a new list. It then
     * installs a new adapter whose click callback opens the options popup for the tapped row.
     */
    private void prepareListLocais(){
        list = new ArrayList<>();
        Cursor dt = new LocaisTabela(myApplication.getDb()).getDados();
        if(dt.getCount() > 0){
            while(dt.moveToNext()){
                // Columns are looked up by name, so getDados must return "id", "codigo", "nome"
                // and "tabela"; getColumnIndexOrThrow throws IllegalArgumentException if one is
                // missing.
                list.add(new Locais(dt.getInt(dt.getColumnIndexOrThrow("id")), dt.getString(dt.getColumnIndexOrThrow("codigo")),
                        dt.getString(dt.getColumnIndexOrThrow("nome")), dt.getInt(dt.getColumnIndexOrThrow("tabela"))));
            }
        }
        dt.close();

        rv_locais.setAdapter(new LocaisAdapter(this, list, new LocaisAdapter.LocalClick() {
            @Override
            public void onLocalClick(final Locais locais) {

                final AlertDialog.Builder dialog = new AlertDialog.Builder(LocaisActivity.this);
                View viewInflated = LayoutInflater.from(LocaisActivity.this).inflate(R.layout.popup_locais, null);

                Button btn_editar = viewInflated.findViewById(R.id.btn_editar);
                Button btn_eliminar = viewInflated.findViewById(R.id.btn_eliminar);

                btn_editar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The edit flow reuses the add layout, prefilled with the tapped row's
                        // values.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(LocaisActivity.this);

                        View viewInflated = LayoutInflater.from(LocaisActivity.this).inflate(R.layout.popup_adiciona_local, null);
                        final EditText txt_codigo = viewInflated.findViewById(R.id.txt_codigo);
                        final EditText txt_nome = viewInflated.findViewById(R.id.txt_nome);
                        final Spinner sp_pvp = viewInflated.findViewById(R.id.sp_pvp);

                        txt_codigo.setText(locais.getCodigo());
                        txt_nome.setText(locais.getNome());
                        sp_pvp.setAdapter(ArrayAdapter.createFromResource(LocaisActivity.this, R.array.precos_venda1, android.R.layout.simple_dropdown_item_1line));
                        // Inverse of the +1 on save: stored table 3 selects spinner position 2.
                        sp_pvp.setSelection(locais.getPvp()-1);

                        dialog.setView(viewInflated);

                        dialog.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {

                                // With an empty name the error's Ok dismisses the edit dialog, and
                                // the lines after this branch close both dialogs without saving.
                                if(txt_nome.getText().toString().isEmpty()){
                                    new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Insira um nome para o local")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    d.dismiss();
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }else{
                                    // Keeps the row's own id so atualizar targets it; here the
                                    // code is saved as typed, not regenerated.
                                    if(new LocaisTabela(myApplication.getDb()).atualizar(new Locais(locais.getId(),txt_codigo.getText().toString(), txt_nome.getText().toString(), sp_pvp.getSelectedItemPosition() + 1 ))){
                                        // Reload installs a new adapter so the edited values
                                        // appear.
                                        prepareListLocais();
                                    }else{
                                        new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("ERRO")
                                                .setContentText("Erro ao guardar Local")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        d.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }

                                // Both the options popup and the edit dialog close after every
                                // save attempt, successful or not.
                                LocaisActivity.this.dialog.dismiss();
                                d.dismiss();

                            }
                        });
                        // Cancel also closes the options popup behind the edit dialog.
                        dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                LocaisActivity.this.dialog.dismiss();
                                d.dismiss();
                            }
                        });

                        dialog.create().show();

                    }
                });

                btn_eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The location with code "0", the code geraCodigo gives when the table is
                        // empty, can never be deleted.
                        if(locais.getCodigo().equals("0")){
                            new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Não é possivel eliminar este local")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // Closing this error also closes the options popup.
                                            LocaisActivity.this.dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else{
                            new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Atenção")
                                    .setContentText("Deseja eliminar o local?")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Deletes by id, then shows a success or failure
                                            // message; both paths close the options popup when
                                            // acknowledged.
                                            if(new LocaisTabela(myApplication.getDb()).eliminar(locais.getId())){
                                                new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText("")
                                                        .setContentText("Eliminado com sucesso")
                                                        .setConfirmText("Ok")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                LocaisActivity.this.dialog.dismiss();
                                                            }
                                                        }).show();
                                            }else{
                                                new SweetAlertDialog(LocaisActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText("Erro")
                                                        .setContentText("Erro ao eliminar Local")
                                                        .setConfirmText("Ok")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                LocaisActivity.this.dialog.dismiss();
                                                            }
                                                        })
                                                        .show();
                                            }
                                            // The reload runs whether the delete succeeded or
                                            // failed, so the list always mirrors the table.
                                            prepareListLocais();
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setCancelText("Não")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }

                    }
                });

                // The options popup is created here and kept in the field so the button handlers
                // above can close it.
                dialog.setView(viewInflated);
                LocaisActivity.this.dialog = dialog.create();
                LocaisActivity.this.dialog.show();
            }
        }));
    }

    /**
     * Takes the code of the last row from getDados and adds one: codes "0", "1", "2" give "3", and
     * an empty table gives "0". This assumes the last row holds the highest code; if that code is
     * not an integer string, one more than the highest integer code in the table is used.
     */
    private String geraCodigo() {
        String codigo = "";
        Cursor dt = new LocaisTabela(myApplication.getDb()).getDados();
        if(dt.getCount() > 0){
            dt.moveToLast();
            int conta;
            try {
                conta = Integer.valueOf(dt.getString(dt.getColumnIndexOrThrow("codigo")));
            } catch (NumberFormatException e) {
                conta = maiorCodigo(dt);
            }
            conta++;
            codigo = "" + conta;
        }else{
            codigo = "0";
        }
        dt.close();
        return codigo;
    }

    private int maiorCodigo(Cursor dt) {
        int maior = -1;
        dt.moveToPosition(-1);
        while (dt.moveToNext()) {
            try {
                maior = Math.max(maior, Integer.parseInt(dt.getString(dt.getColumnIndexOrThrow("codigo"))));
            } catch (NumberFormatException ignored) {
            }
        }
        return maior;
    }

    /**
     * Shows a snapshot of the locations: the constructor copies the passed list into its own.
     * Later changes to the activity's list appear only when a new adapter is set.
     */
    private static class LocaisAdapter extends RecyclerView.Adapter<LocaisAdapter.ViewHolder>{

        Context context;
        List<Locais> list;
        LocalClick localClick;

        public LocaisAdapter(Context context, List<Locais> list, LocalClick localClick) {
            this.context = context;
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.localClick = localClick;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_locais_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Callback supplied by the activity; it receives the Locais bound to the tapped card.
         */
        public interface LocalClick{
            void onLocalClick(Locais locais);
        }


        /**
         * Binds one location card; the click listener sits on the CardView, not on the whole item
         * view.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            Locais item;
            CardView cv;
            TextView tv_codigo, tv_nome, tv_pvp;
            public ViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv);
                tv_codigo = itemView.findViewById(R.id.tv_codigo);
                tv_nome = itemView.findViewById(R.id.tv_nome);
                tv_pvp = itemView.findViewById(R.id.tv_pvp);
                cv.setOnClickListener(this);
            }

            public void setData(Locais item){
                // Stored so onClick reports the item currently bound, since a holder is recycled
                // across positions.
                this.item = item;
                tv_codigo.setText("Codigo: " + item.getCodigo());
                tv_nome.setText("Nome: " + item.getNome());
                // Shows the stored 1-based table number, not the spinner's label text.
                tv_pvp.setText("PVP: " + item.getPvp());
            }

            @Override
            public void onClick(View v) {
                // With a null callback, taps do nothing.
                if(localClick != null){
                    localClick.onLocalClick(item);
                }
            }
        }
    }
}
