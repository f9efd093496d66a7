/*
 * Lets the user pick one sale document of the type passed in the "tipo_doc" extra, within a date
 * range, and hands its id back to the caller. onCreate wires up the search field and the two date
 * fields, which both start at today, then calls carregaDados. carregaDados queries DvendaTabela,
 * builds the rows and replaces the adapter. When DateDialog calls onSelectData, the list is loaded
 * again with the dates the fields now show. A valid tap ends the activity with RESULT_OK and the
 * document id as the result Intent's data.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;

public class CarregaDocs extends AppCompatActivity implements DateDialog.SelectData {
    RecyclerView rv_docs;
    TextView tv_procurar, tv_de, tv_ate;
    /**
     * Rows given to the adapter, in reverse of the cursor order; carregaDados replaces both this
     * list and the adapter on every load.
     */
    List<ImportaDocClass> list;
    MyApplication myApplication;
    /**
     * Passed unchanged to getTipoDoc on every load, so a missing extra sends null into the query.
     */
    String tipo_doc;
    ImportaDocAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrega_docs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        tipo_doc = getIntent().getStringExtra("tipo_doc");
        myApplication = ((MyApplication) getApplicationContext());
        tv_procurar = (EditText) findViewById(R.id.tv_procurar);
        tv_de = findViewById(R.id.tv_de);
        tv_ate = findViewById(R.id.tv_ate);
        rv_docs = findViewById(R.id.rv_docs);

        tv_procurar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Search text is lower-cased with the device locale and passed through
                // DadosApp.tiraAcentos before the adapter filters on it; adapter already exists
                // because carregaDados runs at the end of onCreate.
                String text = DadosApp.tiraAcentos(tv_procurar.getText().toString().toLowerCase(Locale.getDefault()));
                adapter.filter(text);
            }
        });

        // These strings go straight into the query as the range bounds, so any text put in the
        // field must keep the FORMATO_DATA_SQLITE format.
        tv_de.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        tv_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                // The clicked field takes focus and is handed to DateDialog; the list reloads when
                // DateDialog calls onSelectData.
                new DateDialog(view, 0).show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        tv_de.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tv_ate.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        tv_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                new DateDialog(view, 0).show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        tv_ate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // First load uses the today-to-today range and creates the adapter that the search watcher
        // needs.
        carregaDados();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button also reports RESULT_OK, but with no data Intent, so only the missing
            // data tells it apart from a chosen document.
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void carregaDados() {
        ArrayList<ImportaDocClass> l = new ArrayList<>();
        list = new ArrayList<>();

        Cursor cursor = new DvendaTabela(myApplication.getDb()).getTipoDoc(tipo_doc, tv_de.getText().toString(), tv_ate.getText().toString());
        String texto;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Rows with situacao 2 are skipped, so those documents never appear in the list.
                if (cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.situacao)) == 2)
                    continue;
                // Label is built from tipo, serie and nrdoc; for example, tipo "FT", serie 1 and
                // nrdoc 25 give "FT 1/25".
                texto = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo)) + " "
                        + cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie)) + "/"
                        + cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                // situacao becomes a status string, with 1 giving "Emitido", 0 giving "Por Emitir"
                // and other values giving "Faturado"; the click handler compares against these
                // exact strings.
                l.add(new ImportaDocClass(cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.ID)),
                        texto, cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.situacao)) == 1 ? "Emitido" : cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.situacao)) == 2 ? "Anulado" :
                        cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.situacao)) == 0 ? "Por Emitir" : "Faturado",
                        cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.dataemi)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.nome)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.total))
                ));
            }
        }

        cursor.close();

        // Copying backwards reverses the cursor order, so rows A, B, C come out as C, B, A.
        for (int i = l.size() - 1; i >= 0; i--)
            list.add(l.get(i));

        rv_docs.setLayoutManager(new LinearLayoutManager(CarregaDocs.this, LinearLayoutManager.VERTICAL, false));
        adapter = new ImportaDocAdapter(list, new ImportaDocAdapter.OnClickDoc() {
            @Override
            public void onClickListener(ImportaDocClass importaDocClass) {
                // A "Por Emitir" row only shows an error dialog and the activity stays open.
                if (importaDocClass.getSituacao().equals("Por Emitir") || importaDocClass.getSituacao().equals("Anulado")) {
                    new SweetAlertDialog(CarregaDocs.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não é possivel importar este Doc.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    Intent intent = new Intent();
                    // For example, id 42 is sent as the Uri string "42"; nothing else is put in
                    // the Intent.
                    intent.setData(Uri.parse(String.valueOf(importaDocClass.getId())));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        rv_docs.setAdapter(adapter);
    }

    @Override
    public void onSelectData() {
        // Rebuilds the list and the adapter from the current date fields, and any text in the
        // search field is not applied again.
        carregaDados();
    }
}
