/*
 * Lists a client's other addresses from the local database and lets the user add, edit or delete
 * them through dialogs. When opened with EMITE it also acts as a picker and returns the chosen
 * address id to the caller. onCreate reads the client id and that flag from the intent, then
 * carregaDados loads the rows and installs a fresh adapter. Every successful save or delete calls
 * carregaDados again to rebuild the list. abrePopupCriarMorada handles both creating and editing.
 * The inner adapter reads the activity's emite flag and database directly and calls back into that
 * same dialog method.
 */
package pt.bridalin.pos.Main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PaisesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.PaisesAdapter;
import pt.bridalin.pos.Main.Classes.PaisesClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class OutrasMoradasActivity extends AppCompatActivity {
    MyApplication myApplication;
    /**
     * A value of -1 means no client was passed; carregaDados then shows an error and closes the
     * screen instead of loading.
     */
    int id_cliente = -1;
    /**
     * Picker mode: when true, the client's main address is put at the top of the list and tapping
     * a card returns its id through setResult.
     */
    boolean emite = false;

    RecyclerView rv_outras_moradas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outras_moradas);
        myApplication = (MyApplication) getApplication();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        // The hasExtra checks keep the field defaults when the caller leaves an extra out.
        if (getIntent().hasExtra("ID_CLIENTE")){
            this.id_cliente = getIntent().getIntExtra("ID_CLIENTE", -1);
        }

        if (getIntent().hasExtra("EMITE")){
            this.emite = getIntent().getBooleanExtra("EMITE", false);
        }

        rv_outras_moradas = findViewById(R.id.rv_outras_moradas);
        // The layout manager is set here once; carregaDados only swaps adapters, so it must run
        // after this line.
        rv_outras_moradas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        carregaDados();
    }

    private void carregaDados(){
        // Only ids of 0 or above are treated as a real client.
        if (id_cliente > -1){
            ClimoradaTabela climoradaTabela = new ClimoradaTabela(myApplication.getDb());
            List<Climorada> list = climoradaTabela.getMoradasCliente(id_cliente);

            // In picker mode the main address from the client record is inserted at index 0 as a
            // Climorada with id -1 and obs "Principal". The id -1 keeps it out of the edit/delete
            // menu, because onLongClick requires an id above -1, and choosing it returns -1 as
            // ID_CLIMORADA.
            if (emite){
                ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                Clientes c = clientesTabela.getCliente(id_cliente);
                list.add(0, new Climorada(-1, id_cliente, c.getMorada(), c.getLocali(), c.getCp(), c.getPais(), "Principal"));
            }

            // A new adapter replaces the old one on every call, which is how reloads after a save
            // or delete show current data.
            rv_outras_moradas.setAdapter(new OutrasMoradasAdapter(this, list));
        }else{
            // With no usable client id there is nothing to show, so confirming the error also
            // finishes the activity.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao verificar o cliente!")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is reused from another screen; only its btn_adicionar item and the home button
        // are handled below.
        getMenuInflater().inflate(R.menu.menu_produtos_proprios, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passing null opens the dialog in create mode, with empty fields and an insert on save.
        if (item.getItemId() == R.id.btn_adicionar){
            abrePopupCriarMorada(null);
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the address form. A null argument means a new address; otherwise the fields are
     * pre-filled and saving updates that record's id. The country field is filled from a separate
     * picker dialog rather than typed.
     */
    private void abrePopupCriarMorada(Climorada climorada){
        View dialogView = getLayoutInflater().inflate(R.layout.activity_cria_outras_moradas, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextInputEditText txtMorada = dialogView.findViewById(R.id.txt_morada);
        TextInputEditText txtLocali = dialogView.findViewById(R.id.txt_locali);
        TextInputEditText txtCp = dialogView.findViewById(R.id.txt_cp);
        TextInputEditText txtPais = dialogView.findViewById(R.id.txt_pais);
        TextInputEditText txtObs = dialogView.findViewById(R.id.txt_observacoes);

        // Each tap on the country field rebuilds the country list from PaisesTabela and opens a
        // searchable picker; choosing a row writes its code, not its description, into txtPais.
        txtPais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PaisesClass> listaPaises = new ArrayList<>();
                android.app.AlertDialog.Builder dialogPais = new android.app.AlertDialog.Builder(OutrasMoradasActivity.this);
                View dialogViewPais = LayoutInflater.from(OutrasMoradasActivity.this).inflate(R.layout.listview_paises, null);
                dialogPais.setView(dialogViewPais);
                ListView lv_paises = dialogViewPais.findViewById(R.id.lv_paises);
                PaisesTabela paisesTabela = new PaisesTabela(myApplication.getDb());
                Cursor cursor = paisesTabela.getAllPaises();
                // Rows are copied into PaisesClass objects, using the codigo and descri columns,
                // before the cursor is closed, so the adapter never holds the cursor.
                if (cursor.getCount() > 0){
                    while (cursor.moveToNext()){
                        PaisesClass paisesClass = new PaisesClass(
                                cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                cursor.getString(cursor.getColumnIndexOrThrow("descri"))
                        );
                        listaPaises.add(paisesClass);
                    }
                }
                if (cursor != null){
                    cursor.close();
                }

                PaisesAdapter paisesAdapter = new PaisesAdapter(OutrasMoradasActivity.this, listaPaises);
                lv_paises.setAdapter(paisesAdapter);

                EditText txt_search = dialogViewPais.findViewById(R.id.txt_search);
                SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                // TAM_TEXTO is the saved text size, where 0 means unset. For example, a stored 16
                // gives the search box a size of 20; with 0 the layout's size stays.
                int currentSize = sharedPreferences.getInt("TAM_TEXTO", 0);
                if (currentSize > 0) {
                    txt_search.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
                }
                txt_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The search text is lowercased with the default locale and passed through
                        // DadosApp.tiraAcentos before it reaches PaisesAdapter.filter.
                        String text = txt_search.getText().toString().toLowerCase(Locale.getDefault());
                        text = DadosApp.tiraAcentos(text);
                        paisesAdapter.filter(text);
                    }
                });

                Button btnDel = dialogViewPais.findViewById(R.id.btnDel);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the box fires afterTextChanged with empty text, which re-runs
                        // the filter.
                        txt_search.setText("");
                    }
                });


                dialogPais.setCancelable(true);
                dialogPais.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The dialog is created before the item listener is attached so that the listener
                // can capture and dismiss it.
                android.app.AlertDialog alertPais = dialogPais.create();

                lv_paises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Uses the row position to index listaPaises and stores that country's
                        // code in the form field.
                        txtPais.setText(listaPaises.get(i).getCod());
                        alertPais.dismiss();
                    }
                });

                alertPais.show();
            }
        });

        // In edit mode each field is pre-filled; the string concatenation turns every value into a
        // String for setText.
        if (climorada != null){
            txtMorada.setText(""+climorada.getMorada());
            txtLocali.setText(""+climorada.getLocali());
            txtCp.setText(""+climorada.getCp());
            txtPais.setText(""+climorada.getPais());
            txtObs.setText(""+climorada.getObs());
        }

        //CRIA O POPUP
        builder.setView(dialogView);
        builder.setTitle(climorada == null ? "Adicionar Morada" : "Atualizar Morada");

        //AÇÃO BOTAO GUARDAR

        builder.setPositiveButton("Guardar", (dialog, which) -> {
            String morada = txtMorada.getText().toString();
            String locali = txtLocali.getText().toString();
            String cp = txtCp.getText().toString();
            String pais = txtPais.getText().toString();
            String obs = txtObs.getText().toString();
            // The existing id is kept when editing and -1 is used when adding. The client always
            // comes from id_cliente.
            Climorada nova = new Climorada(climorada == null ? -1 : climorada.getId(), id_cliente, morada, locali,
                    cp, pais, obs);


            // An id above -1 means an existing row, so it is updated; -1 means a new row, so it is
            // inserted.
            if (nova.getId() > -1){
                if (new ClimoradaTabela(myApplication.getDb()).atualiza(nova)){
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Sucesso")
                            .setContentText("Morada atualizada com sucesso!")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The list is reloaded before the form is dismissed, so the
                                    // edited address shows at once.
                                    carregaDados();
                                    sDialog.dismissWithAnimation();
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao atualizar a morada!")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // On failure the form is closed as well and the typed values
                                    // are lost; the user has to open it again.
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }else{
                if (new ClimoradaTabela(myApplication.getDb()).insere(nova)){
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Sucesso")
                            .setContentText("Morada adicionada com sucesso!")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The same reload-then-dismiss order is used after an insert.
                                    carregaDados();
                                    sDialog.dismissWithAnimation();
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao adicionar morada!")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        // Cancel discards the form without touching the database.
        builder.setNegativeButton("Cancelar", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.create().show();
    }

    /**
     * RecyclerView adapter for the address cards. It keeps the list reference passed in, so the
     * entry added by carregaDados at index 0 appears as the first card.
     */
    private class OutrasMoradasAdapter extends RecyclerView.Adapter<OutrasMoradasAdapter.ViewHolder>{
        Context context;
        List<Climorada> list = new ArrayList<>();

        public OutrasMoradasAdapter(Context context, List<Climorada> list){
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_outras_moradas, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Each holder stores the Climorada it was last bound to. Its click and long-click handlers
         * therefore act on the current row even after the view is recycled.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
            CardView cv;
            TextView tv_morada, tv_obs, tv_locali, tv_cp;
            Climorada climorada;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_morada = itemView.findViewById(R.id.tv_morada);
                tv_locali = itemView.findViewById(R.id.tv_locali);
                tv_cp = itemView.findViewById(R.id.tv_cp);
                tv_obs = itemView.findViewById(R.id.tv_obs);
                cv = itemView.findViewById(R.id.cv);
                cv.setOnClickListener(this);
                cv.setOnLongClickListener(this);
            }

            public void setData(Climorada c){
                climorada = c;
                tv_morada.setText("Morada: "+ c.getMorada());
                tv_locali.setText("Localidade: " + c.getLocali());
                // Postal code and country share one line; for example, cp "1000" and pais "PT"
                // show as "Código Postal: 1000 - PT".
                tv_cp.setText("Código Postal: " + c.getCp() + " - " + c.getPais());
                tv_obs.setText("Observações: " + c.getObs());
            }

            @Override
            public void onClick(View view) {
                // Taps do nothing outside picker mode. In picker mode the tapped id, which is -1
                // for the main address, goes back as ID_CLIMORADA and the screen closes.
                if (emite){
                    setResult(RESULT_OK, new Intent().putExtra("ID_CLIMORADA", climorada.getId()));
                    finish();
                }
            }

            @Override
            public boolean onLongClick(View view) {
                // The main-address entry (id -1) gets no menu, but the long press is still
                // consumed.
                if (climorada.getId() > -1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Inflates the popup_viaturas layout to get its btn_edit and btn_del buttons.
                    View popupView = getLayoutInflater().inflate(R.layout.popup_viaturas, null);
                    Button btnEdit = popupView.findViewById(R.id.btn_edit);
                    Button btnDel = popupView.findViewById(R.id.btn_del);
                    AlertDialog alertDialog = builder.setView(popupView).create();

                    btnEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view__) {
                            // Editing reopens the same form with this record, so saving takes the
                            // update path.
                            if(climorada.getId() > -1){
                                abrePopupCriarMorada(climorada);
                            }
                            alertDialog.dismiss();
                        }
                    });

                    // Deleting needs a second confirmation before the table is touched.
                    btnDel.setOnClickListener(view__ -> {
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Atenção")
                                .setContentText("Deseja eliminar a morada?")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // On success the list is reloaded and the edit/delete
                                        // popup is closed. On failure only the error is shown and
                                        // the popup stays open.
                                        if (new ClimoradaTabela(myApplication.getDb()).elimina(climorada.getId())) {
                                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("Sucesso")
                                                    .setContentText("Morada eliminada com sucesso!")
                                                    .setConfirmText("Continuar")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                            carregaDados();
                                                            alertDialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Ocorreu um erro ao eliminar a morada!")
                                                    .setConfirmText("Continuar")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                })
                                .setCancelText("Cancelar")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    });

                    alertDialog.show();
                }

                // Returning true consumes the long press, so onClick does not also fire.
                return true;
            }
        }
    }
}
