/*
 * Shows, for the product code passed in the intent, one RecyclerView that switches between three
 * lists read from the app database: lots (PropriTabela), primary properties (Propri1Tabela) and
 * secondary properties (Propri2Tabela). The action bar title is the shared state that records
 * which list is on screen. The "altera" menu item cycles that title and reloads, and the "cria"
 * popup picks its target table from the same title. Tapping a row opens a dialog with edit and
 * delete buttons. Renaming or deleting a lot is refused when MovStockTabela.existePropri reports
 * it. After each change the list is rebuilt from the database and a new adapter is set.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri2;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.Main.Adapters.PropriAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;

/**
 * Implements DateDialog.SelectData only to receive the picker callback, whose body here is empty.
 */
public class PropriActivity extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Single list widget; its adapter is replaced wholesale by prepareListLotes or
     * prepareListPropri whenever the shown list changes or data is written.
     */
    RecyclerView rv_propri;
    /**
     * Product whose lots and properties are listed; every query and insert in this activity is
     * filtered or tagged by it, and it is null if the intent carries no "codigo_produto" extra.
     */
    private String codigo_produto;
    /**
     * Rows of the property view last loaded; secondary properties are also stored as Propri1 so
     * one PropriAdapter serves both kinds.
     */
    List<Propri1> listPropri;
    /**
     * Lots last loaded by prepareListLotes; the LotesAdapter set at the end of prepareListPropri
     * also reads this list.
     */
    List<Propri> listLotes;
    /**
     * Application object used only to reach getDb() for every table helper created here.
     */
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propri);

        // Must be set before prepareListLotes at the end of onCreate, which needs the database.
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.CustomPopupTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Lotes");
        }

        // Read once here; later reloads and inserts all reuse this value.
        codigo_produto = getIntent().getStringExtra("codigo_produto");

        rv_propri = findViewById(R.id.rv_propri);
        rv_propri.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity starts on the lots view, matching the "Lotes" title set above, which the
        // menu handlers rely on to tell which list is shown.
        prepareListLotes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_propri_lote, menu);
        // Only the create and switch items stay visible; nothing in this class handles R.id.save.
        menu.findItem(R.id.save).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The checks below are separate ifs rather than else-ifs, but each item id matches at most
        // one of them before falling through to the superclass.
        if (id == android.R.id.home) {
            // Returns RESULT_OK to the caller whether or not anything was changed.
            setResult(RESULT_OK);
            finish();
        }

        // Create: one popup serves all three views, and the action bar title decides both which
        // fields are shown and which table the save writes to.
        if (id == R.id.cria) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = LayoutInflater.from(this).inflate(R.layout.popup_propri, null);
            final EditText tv_descri = view.findViewById(R.id.txt_descri);
            final EditText tv_fabrico = view.findViewById(R.id.txt_fabrico);
            final EditText tv_validade = view.findViewById(R.id.txt_validade);

            // Manufacture and expiry dates only apply to lots, so they are hidden when a property
            // view is shown.
            if (getSupportActionBar() != null && !getSupportActionBar().getTitle().equals("Lotes")) {
                tv_fabrico.setVisibility(View.GONE);
                tv_validade.setVisibility(View.GONE);
            }

            // Each date field opens a DateDialog bound to the tapped view; onSelectData does
            // nothing, so the date only reaches the field through the dialog itself.
            tv_fabrico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                    DateDialog fragment = new DateDialog(v, 0);
                    fragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                }
            });

            tv_validade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                    DateDialog fragment = new DateDialog(v, 0);
                    fragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                }
            });


            // The popup is inflated fresh each time, so clearing the fields here only guarantees
            // an empty form.
            tv_descri.setText("");
            tv_fabrico.setText("");
            tv_validade.setText("");

            builder.setView(view);

            builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty description saves nothing, yet the dialog is still dismissed below
                    // without a message.
                    if (!tv_descri.getText().toString().isEmpty()) {
                        // Title "Lotes" writes a lot, "Propriedades Primárias" a primary property,
                        // and any other title a secondary property.
                        if (getSupportActionBar() != null && getSupportActionBar().getTitle().equals("Lotes")) {
                            try {
                                // Empty date fields become null dates; a text that
                                // FORMATO_DATA_SQLITE cannot parse throws ParseException, so the
                                // lot is not created.
                                Propri propri = new Propri(
                                        -1,
                                        codigo_produto,
                                        "",
                                        tv_descri.getText().toString(),
                                        "",
                                        "",
                                        tv_fabrico.getText().toString().isEmpty() ? null : DadosApp.FORMATO_DATA_SQLITE.parse(tv_fabrico.getText().toString()),
                                        tv_validade.getText().toString().isEmpty() ? null : DadosApp.FORMATO_DATA_SQLITE.parse(tv_validade.getText().toString()),
                                        false);

                                // Duplicate check: reads every lot of this product and flags one
                                // whose "descri" is exactly equal (case-sensitive) to the new
                                // description; e.g. existing "L1" blocks a new "L1" but not "l1".
                                Cursor dados = new PropriTabela(myApplication.getDb()).getDados(codigo_produto);
                                boolean existe = false;
                                if (dados.getCount() > 0) {
                                    while (dados.moveToNext()) {
                                        // The loop does not stop at the first match; it only sets
                                        // the flag.
                                        if (propri.getDescri().equals(dados.getString(dados.getColumnIndexOrThrow("descri")))) {
                                            existe = true;
                                        }
                                    }
                                }
                                dados.close();
                                // On a duplicate only an error alert is shown and nothing is
                                // inserted.
                                if (existe) {
                                    new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Já existe um lote com o mesmo nome")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                } else {
                                    new PropriTabela(myApplication.getDb()).insereDados(propri);
                                }
                            } catch (ParseException e) {
                                // A bad date only prints the stack trace; the user gets no message
                                // and the popup still closes.
                                e.printStackTrace();
                            }
                            // Reloads even after an error or duplicate, so the list always
                            // reflects what is stored.
                            prepareListLotes();
                        } else if (getSupportActionBar() != null && getSupportActionBar().getTitle().equals("Propriedades Primárias")) {
                            // Properties are created with the fixed name "Propriedade" and the
                            // typed text as description; no duplicate check is made here, unlike
                            // lots.
                            new Propri1Tabela(myApplication.getDb()).insereDados(
                                    new Propri1(
                                            -1,
                                            codigo_produto,
                                            "",
                                            "Propriedade",
                                            tv_descri.getText().toString()
                                    ));
                            prepareListPropri(1);
                        } else {
                            // Same insert as above but into the secondary table, then the
                            // secondary list is reloaded.
                            new Propri2Tabela(myApplication.getDb()).insereDados(
                                    new Propri2(
                                            -1,
                                            codigo_produto,
                                            "",
                                            "Propriedade",
                                            tv_descri.getText().toString()
                                    ));
                            prepareListPropri(2);
                        }
                    }
                    // Runs on every save press, including the empty-description case.
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Cycles the view Lotes → Propriedades Primárias → Propriedades Secundárias → Lotes; the
        // menu item's own title is set to name the view the next press will show.
        if (id == R.id.altera) {
            if (getSupportActionBar() != null) {
                // The title is changed before prepareListPropri runs, so the title test at the end
                // of that method sees the new title and keeps the property adapter.
                if (getSupportActionBar().getTitle().equals("Lotes")) {
                    getSupportActionBar().setTitle("Propriedades Primárias");
                    prepareListPropri(1);
                    item.setTitle("Propriedades Secundárias");
                } else if (getSupportActionBar().getTitle().equals("Propriedades Primárias")) {
                    getSupportActionBar().setTitle("Propriedades Secundárias");
                    prepareListPropri(2);
                    item.setTitle("Lotes");
                } else {
                    // Any title other than the first two falls back to the lots view, so the cycle
                    // always restarts here.
                    getSupportActionBar().setTitle("Lotes");
                    prepareListLotes();
                    item.setTitle("Propriedades Primárias");
                }
            }
        }

        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads primary (tipo 1) or secondary (any other value) properties for the product and
     * installs a PropriAdapter whose row click opens edit and delete actions; tipo is captured by
     * the inner listeners, so later saves and deletes go to the same table.
     */
    private void prepareListPropri(int tipo) {

        // A new list is built on each call, so the adapter never shares rows with an earlier one.
        listPropri = new ArrayList<>();
        Cursor dados;
        // Both branches query by codigo_produto; only the table helper differs.
        if (tipo == 1) {
            dados = new Propri1Tabela(myApplication.getDb()).getDados(codigo_produto);
        } else {
            dados = new Propri2Tabela(myApplication.getDb()).getDados(codigo_produto);
        }

        // getCount() > 0 only guards the loop; an empty cursor leaves listPropri empty and the
        // adapter shows no rows.
        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                if (tipo == 1) {
                    listPropri.add(new Propri1(
                            dados.getInt(dados.getColumnIndexOrThrow(Propri1Tabela.ID)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri1Tabela.CODIGO)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri1Tabela.DESCRI))
                    ));
                } else {
                    // Secondary rows are read with Propri2Tabela column names but stored as
                    // Propri1, so edits and deletes below must convert them back to Propri2.
                    listPropri.add(new Propri1(
                            dados.getInt(dados.getColumnIndexOrThrow(Propri2Tabela.ID)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri2Tabela.CODIGO)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                            dados.getString(dados.getColumnIndexOrThrow(Propri2Tabela.DESCRI))
                    ));
                }
            }

        }

        dados.close();
        // The click listener captures the tapped Propri1; edits change that object in place before
        // writing it.
        rv_propri.setAdapter(new PropriAdapter(this, listPropri, new PropriAdapter.PropriClick() {
            @Override
            public void onPropriClick(final Propri1 propri1) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PropriActivity.this);

                // Reuses the client options layout; only its edit and delete buttons are wanted,
                // so the current-account button is hidden.
                View view = LayoutInflater.from(PropriActivity.this).inflate(R.layout.defin_clientes, null);
                final Button btn_editar = view.findViewById(R.id.btnEdit);
                final Button btn_apagar = view.findViewById(R.id.btnDel);
                Button btn_ct_c = view.findViewById(R.id.btn_ccorrente);
                btn_ct_c.setVisibility(View.GONE);

                btn_editar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PropriActivity.this);

                        View view = LayoutInflater.from(PropriActivity.this).inflate(R.layout.popup_propri, null);
                        final EditText tv_descri = view.findViewById(R.id.txt_descri);
                        final EditText tv_fabrico = view.findViewById(R.id.txt_fabrico);
                        final EditText tv_validade = view.findViewById(R.id.txt_validade);

                        // Properties have no dates, so the edit popup shows only the description.
                        tv_fabrico.setVisibility(View.GONE);
                        tv_validade.setVisibility(View.GONE);

                        tv_descri.setText(propri1.getDescri());

                        builder.setView(view);

                        builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The description is applied without an empty check, so an empty
                                // text is saved as is.
                                propri1.setDescri(tv_descri.getText().toString());

                                // Type 1 writes the object directly; type 2 copies every field
                                // into a Propri2 for the secondary table.
                                if (tipo == 1) {
                                    new Propri1Tabela(myApplication.getDb()).atualizaDados(propri1);
                                } else {
                                    new Propri2Tabela(myApplication.getDb()).atualizaDados(
                                            new Propri2(propri1.getId(), propri1.getCodigo(), propri1.getPropri(),
                                                    propri1.getNome(), propri1.getDescri()));
                                }

                                // Reloads the same property type so the edited text is shown from
                                // the stored data.
                                prepareListPropri(tipo);

                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                // Property deletion asks for confirmation but, unlike lots, does not check stock
                // movements.
                btn_apagar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Deseja apagar a Propriedade?")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Same table choice as for edits, keyed on the captured
                                        // tipo.
                                        if (tipo == 1) {
                                            new Propri1Tabela(myApplication.getDb()).apagaDados(propri1);
                                        } else {
                                            new Propri2Tabela(myApplication.getDb()).apagaDados(new Propri2(propri1.getId(), propri1.getCodigo(), propri1.getPropri(),
                                                    propri1.getNome(), propri1.getDescri()));
                                        }

                                        // The options dialog opened by the row tap is not
                                        // dismissed here and stays open after the delete.
                                        prepareListPropri(tipo);
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                });

                alertDialog.setView(view);
                alertDialog.setCancelable(true);
                alertDialog.create().show();
            }
        }));

        // Only when the title still reads "Lotes" at this point does this replace the property
        // adapter with a LotesAdapter over listLotes; the handlers in it match those built in
        // prepareListLotes, except the catch clause and the delete confirmation buttons.
        if (getSupportActionBar() != null && getSupportActionBar().getTitle().equals("Lotes")) rv_propri.setAdapter(new LotesAdapter(this, listLotes, new LotesAdapter.PropriClick() {
            @Override
            public void onPropriClick(final Propri propri) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PropriActivity.this);

                View view = LayoutInflater.from(PropriActivity.this).inflate(R.layout.defin_clientes, null);
                final Button btn_editar = view.findViewById(R.id.btnEdit);
                final Button btn_apagar = view.findViewById(R.id.btnDel);
                Button btn_ct_c = view.findViewById(R.id.btn_ccorrente);
                btn_ct_c.setVisibility(View.GONE);

                btn_editar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PropriActivity.this);

                        View view = LayoutInflater.from(PropriActivity.this).inflate(R.layout.popup_propri, null);
                        final EditText tv_descri = view.findViewById(R.id.txt_descri);
                        final EditText tv_fabrico = view.findViewById(R.id.txt_fabrico);
                        final EditText tv_validade = view.findViewById(R.id.txt_validade);

                        tv_fabrico.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.requestFocus();
                                DateDialog fragment = new DateDialog(v, 0);
                                fragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                            }
                        });

                        tv_validade.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.requestFocus();
                                DateDialog fragment = new DateDialog(v, 0);
                                fragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                            }
                        });

                        tv_descri.setText(propri.getDescri());
                        // Null dates are shown as empty fields; stored dates are formatted back
                        // with the same FORMATO_DATA_SQLITE used to parse them.
                        tv_fabrico.setText(propri.getFabrico() != null ? DadosApp.FORMATO_DATA_SQLITE.format(propri.getFabrico()) : "");
                        tv_validade.setText(propri.getValidade() != null ? DadosApp.FORMATO_DATA_SQLITE.format(propri.getValidade()) : "");

                        builder.setView(view);

                        builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Keeps the stored name so it can be used for the usage check and
                                // restored on failure.
                                String descri = propri.getDescri();
                                try {
                                    propri.setDescri(tv_descri.getText().toString());
                                    // Empty date fields leave the existing dates untouched, so a
                                    // date can be changed but not cleared here.
                                    if (!tv_validade.getText().toString().isEmpty()) {
                                        propri.setValidade(DadosApp.FORMATO_DATA_SQLITE.parse(tv_validade.getText().toString()));
                                    }
                                    if (!tv_fabrico.getText().toString().isEmpty()) {
                                        propri.setFabrico(DadosApp.FORMATO_DATA_SQLITE.parse(tv_fabrico.getText().toString()));
                                    }
                                    // Only a rename runs the usage check; unchanged names save
                                    // directly.
                                    if (!descri.equals(propri.getDescri())) {
                                        // the usage check is done with the lot's current name
                                        String novaDescri = propri.getDescri();
                                        propri.setDescri(descri);
                                        // Worked case: renaming "L1" to "L2" sets the name back to
                                        // "L1", checks "L1", and only if that returns false puts
                                        // "L2" back and saves.
                                        if (existeLote(propri)) {
                                            new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Lote já utilizado")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // Restores the typed name before writing, so the
                                            // stored row gets the new description.
                                            propri.setDescri(novaDescri);
                                            new PropriTabela(myApplication.getDb()).atualizaDados(propri);
                                            prepareListLotes();
                                        }
                                    } else {
                                        // Same name: dates may still have changed, so the row is
                                        // written anyway.
                                        new PropriTabela(myApplication.getDb()).atualizaDados(propri);
                                        prepareListLotes();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // A bad date restores the old name on the shared object, but a
                                    // date parsed before the failure stays set in memory.
                                    propri.setDescri(descri);
                                }

                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                btn_apagar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Deseja apagar o Lote?")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // A lot whose check returns true cannot be deleted; only
                                        // an error alert is shown.
                                        if (!existeLote(propri)) {
                                            new PropriTabela(myApplication.getDb()).apagaDados(propri);
                                            prepareListLotes();
                                        } else {
                                            new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Lote já utilizado")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        // The confirm alert is dismissed in both outcomes; the
                                        // options dialog behind it stays open.
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                });

                alertDialog.setView(view);
                alertDialog.setCancelable(true);
                alertDialog.create().show();
            }
        }));

    }

    /**
     * Loads all lots of the product into listLotes and installs a LotesAdapter whose row click
     * opens edit and delete actions; called at start, after each lot change and when the view
     * cycles back to "Lotes".
     */
    private void prepareListLotes() {
        listLotes = new ArrayList<>();
        Cursor dados = new PropriTabela(myApplication.getDb()).getDados(codigo_produto);

        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                // The try sits inside the loop, so a row whose date cannot be parsed is skipped
                // and the remaining rows still load.
                try {
                    // Columns are read by literal names; a null "fabrico" or "validade" becomes a
                    // null date instead of being parsed.
                    listLotes.add(new Propri(
                            dados.getInt(dados.getColumnIndexOrThrow("id")),
                            dados.getString(dados.getColumnIndexOrThrow("codigo")),
                            dados.getString(dados.getColumnIndexOrThrow("nome")),
                            dados.getString(dados.getColumnIndexOrThrow("descri")),
                            dados.getString(dados.getColumnIndexOrThrow("propri1")),
                            dados.getString(dados.getColumnIndexOrThrow("propri2")),
                            dados.getString(dados.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(dados.getString(dados.getColumnIndexOrThrow("fabrico"))) : null,
                            dados.getString(dados.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(dados.getString(dados.getColumnIndexOrThrow("validade"))) : null,
                            false
                    ));
                } catch (ParseException e) {
                    // A skipped row gives no message; the list simply lacks it.
                    e.printStackTrace();
                }
            }

        }

        dados.close();
        // Each reload creates a new adapter, so the listeners below always capture the freshly
        // read Propri objects.
        rv_propri.setAdapter(new LotesAdapter(this, listLotes, new LotesAdapter.PropriClick() {
            @Override
            public void onPropriClick(final Propri propri) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PropriActivity.this);

                View view = LayoutInflater.from(PropriActivity.this).inflate(R.layout.defin_clientes, null);
                final Button btn_editar = view.findViewById(R.id.btnEdit);
                final Button btn_apagar = view.findViewById(R.id.btnDel);
                Button btn_ct_c = view.findViewById(R.id.btn_ccorrente);
                btn_ct_c.setVisibility(View.GONE);

                btn_editar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PropriActivity.this);

                        View view = LayoutInflater.from(PropriActivity.this).inflate(R.layout.popup_propri, null);
                        final EditText tv_descri = view.findViewById(R.id.txt_descri);
                        final EditText tv_fabrico = view.findViewById(R.id.txt_fabrico);
                        final EditText tv_validade = view.findViewById(R.id.txt_validade);

                        tv_fabrico.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.requestFocus();
                                DateDialog fragment = new DateDialog(v, 0);
                                fragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                            }
                        });

                        tv_validade.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.requestFocus();
                                DateDialog fragment = new DateDialog(v, 0);
                                fragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                            }
                        });

                        tv_descri.setText(propri.getDescri());
                        // An empty string in the field later means "keep the current date" on
                        // save.
                        tv_fabrico.setText(propri.getFabrico() != null ? DadosApp.FORMATO_DATA_SQLITE.format(propri.getFabrico()) : "");
                        tv_validade.setText(propri.getValidade() != null ? DadosApp.FORMATO_DATA_SQLITE.format(propri.getValidade()) : "");

                        builder.setView(view);

                        builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Old name kept for the usage check on rename and for the reload
                                // on failure.
                                String descri = propri.getDescri();
                                try {
                                    propri.setDescri(tv_descri.getText().toString());
                                    // Expiry is parsed before manufacture; if manufacture then
                                    // fails, the expiry is already set on the in-memory object.
                                    if (!tv_validade.getText().toString().isEmpty()) {
                                        propri.setValidade(DadosApp.FORMATO_DATA_SQLITE.parse(tv_validade.getText().toString()));
                                    }
                                    if (!tv_fabrico.getText().toString().isEmpty()) {
                                        propri.setFabrico(DadosApp.FORMATO_DATA_SQLITE.parse(tv_fabrico.getText().toString()));
                                    }
                                    // Only a changed description triggers the usage check; see the
                                    // worked case below.
                                    if (!descri.equals(propri.getDescri())) {
                                        // the usage check is done with the lot's current name
                                        String novaDescri = propri.getDescri();
                                        propri.setDescri(descri);
                                        if (existeLote(propri)) {
                                            new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Lote já utilizado")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // Check passed: the new name is put back and the row
                                            // written.
                                            propri.setDescri(novaDescri);
                                            new PropriTabela(myApplication.getDb()).atualizaDados(propri);
                                            prepareListLotes();
                                        }
                                    } else {
                                        new PropriTabela(myApplication.getDb()).atualizaDados(propri);
                                        prepareListLotes();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // On a bad date the list is rebuilt from the database, which
                                    // discards every in-memory change to this lot, including the
                                    // name and any date already set.
                                    prepareListLotes();
                                }

                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                btn_apagar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Deseja apagar o Lote?")
                                .setConfirmText("Sim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirmed delete proceeds only when existeLote returns
                                        // false; otherwise the lot stays and an error is shown.
                                        if (!existeLote(propri)) {
                                            new PropriTabela(myApplication.getDb()).apagaDados(propri);
                                            prepareListLotes();
                                        } else {
                                            new SweetAlertDialog(PropriActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Lote já utilizado")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        // Closes the confirmation in both outcomes; "Não" below
                                        // closes it without changes.
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .setCancelText("Não")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                });

                alertDialog.setView(view);
                alertDialog.setCancelable(true);
                alertDialog.create().show();
            }
        }));

    }

    /**
     * True when the stock movement table's existePropri reports the lot; renames and deletes of
     * lots are refused in that case, while creation never calls it.
     */
    private boolean existeLote(Propri propri) {
        return new MovStockTabela(myApplication.getDb()).existePropri(propri);
    }

    /**
     * Required by DateDialog.SelectData; empty, so choosing a date neither saves nor reloads
     * anything.
     */
    @Override
    public void onSelectData() {

    }
}
