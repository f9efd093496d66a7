/*
 * Shows a client list screen. carregaClientes builds a list of Clientes from the database, sorts
 * it and installs a new ClientesAdapter. The checkbox, both spinners and the refresh menu item all
 * rebuild the list from the three current control values. The adapter is the only holder of the
 * shown list, so printing and PDF export read it back through getList and show an error dialog
 * when it is missing or empty. With the checkbox ticked, the list comes from invoice clients
 * instead of the client table, and the active filter is then ignored.
 */
package pt.bridalin.pos.Main.Listagens;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeListagemTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

public class ListagemClientes extends AppCompatActivity {
    /**
     * Application object; its getDb supplies the database handle for every table query here.
     */
    MyApplication myApplication;
    RecyclerView rv_clientes;
    CheckBox cb_documentos;
    Spinner sp_listagem, sp_ordenar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listagem_clientes);

        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Listagem de Clientes");
        }


        cb_documentos = (CheckBox)findViewById(R.id.cb_documentos);

        rv_clientes = (RecyclerView)findViewById(R.id.rv_clientes);
        rv_clientes.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // The listener reads sp_listagem and sp_ordenar only when the box changes, which is after
        // onCreate has assigned them, so registering it before they are found works.
        cb_documentos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                carregaClientes(isChecked, sp_listagem.getSelectedItemPosition(), sp_ordenar.getSelectedItemPosition());
            }
        });

        sp_listagem = (Spinner)findViewById(R.id.sp_listagem);
        sp_listagem.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Todos","Ativo","Inativo"}));


        sp_ordenar = (Spinner)findViewById(R.id.sp_ordenar);
        // Position 1 (Código) sorts by id; any other position sorts by name.
        sp_ordenar.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Nome","Código"}));

        // Spinners report their initial selection once laid out, so these listeners can reload the
        // list again after the direct call at the end of onCreate.
        sp_listagem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carregaClientes(cb_documentos.isChecked(), position, sp_ordenar.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_ordenar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carregaClientes(cb_documentos.isChecked(), sp_listagem.getSelectedItemPosition(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // First load, using the controls' current values.
        carregaClientes(cb_documentos.isChecked(), sp_listagem.getSelectedItemPosition(), sp_ordenar.getSelectedItemPosition());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listagens, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case still reaches super.onOptionsItemSelected, whose result is returned.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.btn_atualizar:
                carregaClientes(cb_documentos.isChecked(), sp_listagem.getSelectedItemPosition(), sp_ordenar.getSelectedItemPosition());
                break;
            case R.id.btn_cria_pdf:
                criaPDFListagem();

                break;
            case R.id.btn_imprime:
                imprimeListagem();

                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Prints the rows currently in the adapter, in their shown order, through ImprimeListagemTask;
     * the int 4 is passed to the task as given. A null adapter and an empty list, for example when
     * no client matches the filter, both give an error dialog instead of a print job.
     */
    private void imprimeListagem() {
        ClientesAdapter adapter = (ClientesAdapter)rv_clientes.getAdapter();
        if(adapter != null){
            List<Clientes> list = adapter.getList();

            if(list.size() > 0){
                new ImprimeListagemTask(this, DadosApp.getEmpresa(myApplication), list, 4).execute();
            } else {
                new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foi possivel recolher dados da listagem")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel recolher os dados da listagem")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Runs the same adapter and empty-list checks as imprimeListagem, then writes the adapter list
     * to a PDF; the checkbox state is also passed to criaPDFListagemClientes.
     */
    private void criaPDFListagem() {
        ClientesAdapter adapter = (ClientesAdapter)rv_clientes.getAdapter();
        if(adapter != null){
            List<Clientes> list = adapter.getList();

            if(list.size() > 0){
                CriaPDF criaPDF = new CriaPDF(this, DadosApp.getEmpresa(myApplication));
                criaPDF.criaPDFListagemClientes(list, cb_documentos.isChecked());
            } else {
                new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foi possivel recolher dados da listagem")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel recolher dados da listagem")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * correspondencia picks the source, ativo is the sp_listagem position and ordem the sp_ordenar
     * position. Each call builds a fresh list and a fresh adapter, so the RecyclerView always
     * shows a full replacement rather than an update of the previous list.
     */
    private void carregaClientes(boolean correspondencia, int ativo, int ordem) {
        List<Clientes> list = null;

        // Invoice branch: each cursor row's contrib is looked up in the client table, and rows
        // with no matching client are skipped. A contrib that appears on several rows adds that
        // client once per row.
        if(correspondencia){
            list = new ArrayList<>();
            Cursor c = new DvendaTabela(myApplication.getDb()).getFaturasClientes();
            // The getCount check only skips the loop for an empty cursor; moveToNext starts from
            // before the first row.
            if(c.getCount() > 0){
                while (c.moveToNext()){
                    Clientes cliente = new ClientesTabela(myApplication.getDb()).getClienteContrib(c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib)));
                    if(cliente != null){
                        list.add(cliente);
                    }
                }
            }
            // Released after the loop, whether or not any rows were read.
            if(c != null){
                c.close();
            }

        } else {
            if(ativo == 0){
                list = new ArrayList<>(new ClientesTabela(myApplication.getDb()).getDadosList(true));
                list.addAll(new ClientesTabela(myApplication.getDb()).getDadosList(false));
            } else {
                list = new ClientesTabela(myApplication.getDb()).getDadosList(ativo != 2);
            }
        }

        // Sorting is in place on the list that goes into the adapter. Example: ids 7, 2, 5 become
        // 2, 5, 7 for Código; for Nome, "ana" comes before "Bruno" because case is ignored.
        if(ordem == 1){
            Collections.sort(list, new Comparator<Clientes>() {
                @Override
                public int compare(Clientes o1, Clientes o2) {
                    return Integer.compare(o1.getId(), o2.getId());
                }
            });
        } else {
            Collections.sort(list, new Comparator<Clientes>() {
                @Override
                public int compare(Clientes o1, Clientes o2) {
                    return o1.getNome().compareToIgnoreCase(o2.getNome());
                }
            });
        }

        // Setting a new adapter makes the RecyclerView rebind every row from the new list.
        ClientesAdapter adapter = new ClientesAdapter(this, list);
        rv_clientes.setAdapter(adapter);
    }

    /**
     * Keeps the list it was given by reference; getItemCount and onBindViewHolder read it
     * directly, and the activity reads it back through getList for printing and the PDF.
     */
    private class ClientesAdapter extends RecyclerView.Adapter<ClientesAdapter.ViewHolder>{
        Context context;
        List<Clientes>list;

        public ClientesAdapter(Context context, List<Clientes> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_clientes, parent, false));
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
         * Never returns null, so callers can call size() directly; an empty result triggers their
         * error dialogs.
         */
        public List<Clientes> getList() {
            if(list != null){
                return list;
            } else {
                return new ArrayList<>();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_nome, tv_contrib;


            public ViewHolder(View itemView) {
                super(itemView);

                tv_nome = (TextView)itemView.findViewById(R.id.tv_nome);
                tv_contrib = (TextView)itemView.findViewById(R.id.tv_contrib);

            }

            /**
             * A null name shows blank. A present contrib gets the "NIF:" prefix, so 123456789
             * shows as "NIF:123456789"; a null contrib leaves the field blank.
             */
            public void setData(Clientes object) {
                tv_nome.setText(object.getNome() != null ? ""+object.getNome() : "");
                tv_contrib.setText(object.getContrib() != null ? "NIF:"+object.getContrib() : "");

            }
        }
    }
}
