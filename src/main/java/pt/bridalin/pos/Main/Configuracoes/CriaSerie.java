/*
 * Screen for creating or editing a document numbering series, storing it in the local SQLite
 * database and optionally registering it with the AT tax service. Saving from the toolbar or the
 * ATCUD button builds a SerieDocumentos from the form. It is either posted to the company server
 * first (PostSerieTask) or saved straight to SQLite. On a successful save the screen switches into
 * edit mode through the static SeriesActivity flags and offers the AT registration
 * (RegistaSeriesAT). That task writes the returned validation codes back into each document-type
 * row and reloads the list. Tapping a row in the list opens dialogs that overwrite that row's
 * validation code or next document number.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.DocsSeriesAdapter;
import pt.bridalin.pos.Main.Classes.SerieClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.NetworkUtils;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.RegistaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.XMLClasse;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.PedidoSeries;
import pt.bridalin.pos.utils.DateSerializer;

/**
 * Whether it creates or edits is decided by the static SeriesActivity.editSerie and
 * SeriesActivity.serie, which this screen also writes after a successful save.
 */
public class CriaSerie extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Database id of the loaded series row; -1 until carregaSerie reads it, and passed unchanged
     * into every SerieDocumentos built for saving.
     */
    int id = -1;

    MyApplication myApplication;

    Button btn_atcud;
    EditText txt_serie;
    EditText txt_descri;
    EditText txt_inicio;
    EditText txt_validacao;
    ListView lv_serie;

    CheckBox cb_doc_man;
    CheckBox cb_iva;

    /**
     * Per-document-type rows of the loaded series, rebuilt by carregaSerie; the list click
     * handlers index it by the tapped position, so it must match the adapter set on lv_serie.
     */
    ArrayList<SerieClass> arrayList;

    /**
     * Kept as a field so the buttons inside the row chooser popup can dismiss it before opening
     * their own edit dialog.
     */
    AlertDialog dialogAlteraSerie;

    /**
     * The database connection is put on the shared application object before the views are wired,
     * because carregaCampos and every table helper here read it from myApplication.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cria_serie);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        myApplication = (MyApplication) getApplicationContext();
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        iniciaCompontentes();

        // In edit mode the form is filled from the series named in SeriesActivity.serie; otherwise
        // it starts empty with today's date as the start.
        if (SeriesActivity.editSerie) carregaCampos();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts like back; save builds the record and picks the remote-first or local-only path,
     * and every item still falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.action_save)
            try {
                // The end date is fixed at 9999-12-31 and the series number is parsed from the
                // text field (an empty one goes as 0, so guardaSerie's empty-field check refuses
                // it); the two checkboxes become 1 or 0.
                SerieDocumentos serieDocumentos = new SerieDocumentos(
                        id,
                        txt_serie.getText().toString().equals("") ? 0 : Integer.valueOf(txt_serie.getText().toString()),
                        cb_doc_man.isChecked() ? 1 : 0,
                        cb_iva.isChecked() ? 1 : 0,
                        DadosApp.FORMATO_DATA_SQLITE.parse(txt_inicio.getText().toString()),
                        DadosApp.FORMATO_DATA_SQLITE.parse("9999-12-31"),
                        txt_descri.getText().toString(),
                        1,
                        "",
                        false);
                // Posting to the server first is only tried for a shared setup creating a
                // brand-new series whose start date is valid; every other case, including edits,
                // goes straight to the local save.
                if (isPartilhado() && !SeriesActivity.editSerie && !existeSerie() && !isDataInicioMaisRecente()) {
                    new PostSerieTask(serieDocumentos).execute();
                } else {
                    guardaSerieSqlite(serieDocumentos);
                }

            } catch (ParseException e) {
                Log.e(this.getPackageName(), Log.getStackTraceString(e));
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titulo_erro))
                        .setContentText(getString(R.string.erro_data_formato_sql))
                        .show();
            }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the validation and insert or update in guardaSerie, and on success puts the screen into
     * edit mode and asks whether to register the series with AT now or later.
     */
    private void guardaSerieSqlite(SerieDocumentos serieDocumentos) throws ParseException {
        if (guardaSerie(serieDocumentos)) {
            Toast.makeText(this, "Guardado com sucesso", Toast.LENGTH_LONG).show();
            // Setting these static flags makes a second save of the same form update the row
            // instead of inserting a duplicate, and lets carregaCampos reload it.
            SeriesActivity.editSerie = true;
            SeriesActivity.serie = txt_serie.getText().toString();
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Comunicar Série para a AT?")
                    .setConfirmText("Comunicar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Registration happens only after the local rows exist, because
                            // RegistaSeriesAT reads the document-type rows of this series from
                            // SQLite.
                            new RegistaSeriesAT(CriaSerie.this, serieDocumentos).execute();
                        }
                    })

                    .setCancelText("Mais tarde")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Choosing "later" still reloads the series so id and the
                            // document-type list reflect what was just stored.
                            carregaSerie(txt_serie.getText().toString());
                        }
                    })

                    .show();
        } else {
            Toast.makeText(this, "Ocorreu um erro ao guardar", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * RESULT_OK is returned whether or not anything was saved, so the caller cannot tell from the
     * result alone.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Binds the views, defaults the start date to today, and attaches the list-row editing dialogs
     * and the ATCUD button handler.
     */
    private void iniciaCompontentes() {
        btn_atcud = findViewById(R.id.btn_atcud);
        txt_serie = findViewById(R.id.txt_serie);
        txt_descri = findViewById(R.id.txt_descri);
        txt_inicio = findViewById(R.id.txt_inicio);
        lv_serie = findViewById(R.id.lv_serie);
        cb_doc_man = findViewById(R.id.cb_doc_man);
        cb_iva = findViewById(R.id.cb_iva);

        // Today's date is written with FORMATO_DATA_AT, while the save path parses this field with
        // FORMATO_DATA_SQLITE.
        txt_inicio.setText(DadosApp.FORMATO_DATA_AT.format(new Date()));

        // Tapping a document-type row opens a chooser with two actions, each replacing the chooser
        // with a single-field input dialog for that row.
        lv_serie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builderInicial = new AlertDialog.Builder(CriaSerie.this);
                LayoutInflater inflateInicial = LayoutInflater.from(CriaSerie.this);
                View popupInicial = inflateInicial.inflate(R.layout.popup_cria_series, null);

                // The title shows the row's document code and series number, for example "Série:
                // FAC-5".
                builderInicial.setTitle("Série: " + arrayList.get(position).getDoc() + "-" + arrayList.get(position).getSerie());

                Button btn_cod_validacao = popupInicial.findViewById(R.id.btn_cod_validacao);
                Button btn_altera_nr_doc = popupInicial.findViewById(R.id.btn_altera_nr_doc);

                btn_cod_validacao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser is closed first so only the input dialog stays on screen.
                        dialogAlteraSerie.dismiss();

                        AlertDialog.Builder builderDescri = new AlertDialog.Builder(CriaSerie.this);
                        LayoutInflater inflateDescri = LayoutInflater.from(CriaSerie.this);
                        View popupDescri = inflateDescri.inflate(R.layout.popup_descritivo, null);

                        TextInputLayout ti_descri = popupDescri.findViewById(R.id.ti_descri);
                        // The field hint shows the row's current getDescri value as a reference
                        // for the user.
                        ti_descri.setHint(arrayList.get(position).getDescri());

                        final EditText txt_descri = popupDescri.findViewById(R.id.txt_descri);

                        builderDescri.setView(popupDescri);

                        // A non-empty entry replaces the row's validation code (the fourth Series
                        // argument) while keeping its document, series, number and id; the row is
                        // matched by document code and series.
                        builderDescri.setPositiveButton("Alterar", (dialog, which) -> {
                            if (txt_descri.getText().toString() == null || txt_descri.getText().toString().equals("")) {
                                new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro").setContentText("Insira um numero")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                dialog.dismiss();

                                            }
                                        })
                                        .show();
                            } else if (new SeriesTabela(myApplication.getDb())
                                    .updateSerie(
                                            new Series(
                                                    arrayList.get(position).getDoc(),
                                                    arrayList.get(position).getSerie(),
                                                    arrayList.get(position).getNumero(),
                                                    txt_descri.getText().toString(),
                                                    arrayList.get(position).getId(),
                                                    false
                                            ),
                                            arrayList.get(position).getDoc(),
                                            arrayList.get(position).getSerie())) {

                                // After a successful update the whole series is reloaded from
                                // SQLite, so the list shows the stored value rather than the typed
                                // one.
                                dialog.dismiss();
                                carregaCampos();
                            } else {
                                new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro").setContentText("Ocorreu um erro")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                dialog.dismiss();

                                            }
                                        })
                                        .show();
                            }
                        });
                        builderDescri.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builderDescri.show();
                    }
                });

                // Same flow as the validation-code dialog, but the entry replaces the row's next
                // document number and keeps its existing validation code.
                btn_altera_nr_doc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAlteraSerie.dismiss();

                        AlertDialog.Builder builderDescri = new AlertDialog.Builder(CriaSerie.this);
                        LayoutInflater inflateDescri = LayoutInflater.from(CriaSerie.this);
                        View popupDescri = inflateDescri.inflate(R.layout.popup_descritivo, null);

                        TextInputLayout ti_descri = popupDescri.findViewById(R.id.ti_descri);
                        ti_descri.setHint(arrayList.get(position).getDescri());

                        final EditText txt_descri = popupDescri.findViewById(R.id.txt_descri);
                        // The numeric keyboard limits typing to digits; text longer than an int
                        // can hold is refused like an empty entry.
                        txt_descri.setInputType(InputType.TYPE_CLASS_NUMBER);

                        builderDescri.setView(popupDescri);

                        builderDescri.setPositiveButton("Alterar", (dialog, which) -> {
                            if (txt_descri.getText().toString() == null || txt_descri.getText().toString().equals("") || !isInteiro(txt_descri.getText().toString())) {
                                new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro").setContentText("Insira um numero")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                dialog.dismiss();

                                            }
                                        })
                                        .show();
                            } else if (new SeriesTabela(myApplication.getDb())
                                    .updateSerie(
                                            new Series(
                                                    arrayList.get(position).getDoc(),
                                                    arrayList.get(position).getSerie(),
                                                    Integer.valueOf(txt_descri.getText().toString()),
                                                    arrayList.get(position).getCod_validacao(),
                                                    arrayList.get(position).getId(),
                                                    false
                                            ),
                                            arrayList.get(position).getDoc(),
                                            arrayList.get(position).getSerie())) {

                                dialog.dismiss();
                                carregaCampos();
                            } else {
                                new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro").setContentText("Ocorreu um erro")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                dialog.dismiss();

                                            }
                                        })
                                        .show();
                            }
                        });
                        builderDescri.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builderDescri.show();
                    }
                });
                builderInicial.setView(popupInicial);
                builderInicial.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Created and stored before showing so the inner button handlers can dismiss it.
                dialogAlteraSerie = builderInicial.create();
                dialogAlteraSerie.show();
            }
        });

        // After a warning that internet is needed, runs the same build-and-save path as the
        // toolbar save; the AT prompt appears only after guardaSerieSqlite succeeds.
        btn_atcud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Ao realizar esta operação irá comunicar a serie para a AT." + "\n" + "Necessário internet para realizar a comunicação")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                try {
                                    SerieDocumentos serieDocumentos = new SerieDocumentos(
                                            id,
                                            txt_serie.getText().toString().equals("") ? 0 : Integer.valueOf(txt_serie.getText().toString()),
                                            cb_doc_man.isChecked() ? 1 : 0,
                                            cb_iva.isChecked() ? 1 : 0,
                                            DadosApp.FORMATO_DATA_SQLITE.parse(txt_inicio.getText().toString()),
                                            DadosApp.FORMATO_DATA_SQLITE.parse("9999-12-31"),
                                            txt_descri.getText().toString(),
                                            1,
                                            "",
                                            false);

                                    // Same routing as the toolbar save: remote-first only for a
                                    // new, shared, non-existing series with a valid start date.
                                    if (isPartilhado() && !SeriesActivity.editSerie && !existeSerie() && !isDataInicioMaisRecente()) {
                                        new PostSerieTask(serieDocumentos).execute();
                                    } else {
                                        guardaSerieSqlite(serieDocumentos);
                                    }

                                } catch (ParseException e) {
                                    Log.e(CriaSerie.this.getPackageName(), Log.getStackTraceString(e));
                                    new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(getString(R.string.titulo_erro))
                                            .setContentText(getString(R.string.erro_data_formato_sql))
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
            }
        });

    }

    /**
     * Does nothing when SeriesActivity.serie is empty, which leaves the form with its defaults.
     */
    private void carregaCampos() {
        if (!SeriesActivity.serie.equals("")) {
            txt_serie.setText(SeriesActivity.serie);
            carregaSerie(SeriesActivity.serie);
        }
    }

    /**
     * Fills the form from the first matching series row, then builds the document-type list from
     * SeriesTabela; if the series is not found the screen closes with RESULT_OK.
     */
    private void carregaSerie(String serie) {
        Cursor cursor = new SeriesDocumentosTabela(myApplication.getDb()).getSerie(serie);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();

            // Keeping the loaded id means the next save sends this id to atualizaSerie instead of
            // -1.
            id = cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID));
            txt_descri.setText(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)));
            txt_inicio.setText(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)));

            cb_doc_man.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)) == 1);
            cb_iva.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)) == 1);

            arrayList = new ArrayList<>();
            // The series text is parsed as an int here, so a non-numeric value throws before the
            // list is built.
            Cursor cursor_series = new SeriesTabela(myApplication.getDb()).getSerie(Integer.valueOf(serie));

            if (cursor_series.getCount() > 0) {

                while (cursor_series.moveToNext()) {
                    arrayList.add(new SerieClass(
                            cursor_series.getString(cursor_series.getColumnIndexOrThrow("doc")),
                            cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie")),
                            cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero")),
                            cursor_series.getString(cursor_series.getColumnIndexOrThrow("validacao")),
                            cursor_series.getInt(cursor_series.getColumnIndexOrThrow("_id")),
                            DadosApp.retornaNomeDoc(cursor_series.getString(cursor_series.getColumnIndexOrThrow("doc"))))
                    );
                }
            }
            cursor_series.close();

            // The adapter receives the same arrayList the click handlers index, keeping positions
            // aligned.
            lv_serie.setAdapter(new DocsSeriesAdapter(CriaSerie.this, arrayList));
        } else {
            Toast.makeText(this, "Série inexistente.", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }
        cursor.close();


    }

    /**
     * Checks run in a fixed order: required fields, then start date against the fixed end date,
     * then update or duplicate-guarded insert; any failure shows a toast and returns false.
     */
    private boolean guardaSerie(SerieDocumentos serieDocumentos) throws ParseException {

        // Only the series and start date are checked; the message also mentions an end date, which
        // the form does not hold.
        if (txt_serie.getText().toString().equals("") || txt_inicio.getText().toString().equals("")) {
            Toast.makeText(this, "Completo os campos Serie, Data Inicio, Data Fim", Toast.LENGTH_LONG).show();
            return false;
        }

        if (isDataInicioMaisRecente()) {
            Toast.makeText(this, "Data Inicio mais recente que Data Fim", Toast.LENGTH_LONG).show();
            return false;
        }

        // In edit mode the duplicate check is skipped, because the series being updated always
        // exists.
        if (SeriesActivity.editSerie) {
            return new SeriesDocumentosTabela(myApplication.getDb()).atualizaSerie(serieDocumentos);
        } else {
            if (existeSerie()) {
                Toast.makeText(this, "Série já existe", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return gravaNovaSerieDocumentos(serieDocumentos);
            }
        }
    }

    /**
     * True only when the start date falls after 9999-12-31; it throws ParseException when the
     * field does not match FORMATO_DATA_SQLITE.
     */
    private boolean isDataInicioMaisRecente() throws ParseException {
        return DadosApp.FORMATO_DATA_SQLITE.parse(txt_inicio.getText().toString()).after(DadosApp.FORMATO_DATA_SQLITE.parse("9999-12-31"));
    }

    /**
     * Inserts the series header and, only if that succeeds, the per-document-type rows.
     */
    private boolean gravaNovaSerieDocumentos(SerieDocumentos serieDocumentos) {
        long result = new SeriesDocumentosTabela(myApplication.getDb()).insert(serieDocumentos);
        // An insert result of -1 means SQLite rejected the row, so no document-type rows are
        // created.
        if (result == -1) {
            return false;
        } else {
            // The synced flag of the header is copied to every document-type row, so a series
            // confirmed by the server stores all its rows as synced.
            return criaSerieDocs(txt_serie.getText().toString(), serieDocumentos.isSynced());
        }
    }

    /**
     * Creates one row per document type (ENC, FAC, FR, FS, GD, GR, GT, NC, ND, ORC, REC), each
     * starting at number 1 with an empty validation code and id -1. It stops at the first failed
     * insert; for example, if GD fails, the ENC, FAC, FR and FS rows already written stay in the
     * table.
     */
    private boolean criaSerieDocs(String serie, boolean synced) {
        //criar series
        Series series = new Series("ENC", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("FAC", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("FR", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("FS", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("GD", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("GR", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("GT", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("NC", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("ND", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("ORC", (Integer.parseInt(serie)), 1, "", -1, synced);
        if (!new SeriesTabela(myApplication.getDb()).insertSerie(series)) {
            return false;
        }
        series = new Series("REC", (Integer.parseInt(serie)), 1, "", -1, synced);
        return new SeriesTabela(myApplication.getDb()).insertSerie(series);


    }

    /**
     * True when SQLite already has a header row for the series typed in the form, whatever the
     * edit mode.
     */
    private boolean existeSerie() {
        Cursor cursor = new SeriesDocumentosTabela(myApplication.getDb()).getSerie(txt_serie.getText().toString());
        boolean existe = cursor.getCount() > 0;
        cursor.close();
        return existe;
    }

    private boolean isPartilhado() {
        return false;
    }

    private boolean isInteiro(String texto) {
        try {
            Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onSelectData() {

    }

    /**
     * Registers every document type of the saved series with AT in the background and stores each
     * returned validation code on the matching local row.
     */
    private class RegistaSeriesAT extends AsyncTask<Void, Void, List<XMLClasse>> {

        SweetAlertDialog sw;
        Context context;
        SerieDocumentos serieDocumentos;

        public RegistaSeriesAT(Context context, SerieDocumentos serieDocumentos) {
            this.context = context;
            this.serieDocumentos = serieDocumentos;
        }

        /**
         * Shows a non-cancelable progress dialog whose cancel button cancels the task while
         * running; a cancelled AsyncTask skips onPostExecute, so no codes are written and the list
         * is not reloaded.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sw = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("A registar...")
                    .setContentText("A registar série...")
                    .setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (getStatus() == Status.RUNNING) {
                                cancel(true);
                            }
                        }
                    });
            sw.setCancelable(false);
            sw.show();

        }

        /**
         * Builds one registration request per document-type row of the series and sends them one
         * after another, collecting each parsed reply; any exception returns the replies
         * already received.
         */
        @Override
        protected List<XMLClasse> doInBackground(Void... voids) {
            List<XMLClasse> lisRegistaSerieAT = new ArrayList<>();
            try {
                List<Series> listSeriesAtcud = new ArrayList<>();
                // Rows are read by the numeric series of the record passed in, not from the form,
                // so the request matches what was saved.
                Cursor cursor = new SeriesTabela(myApplication.getDb()).getSerie(serieDocumentos.getSerie());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        listSeriesAtcud.add(new Series(
                                cursor.getString(cursor.getColumnIndexOrThrow("doc")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("serie")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("numero")),
                                cursor.getString(cursor.getColumnIndexOrThrow("validacao")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                                false));
                    }

                }
                cursor.close();

                if (listSeriesAtcud.size() > 0) {

                    for (Series series : listSeriesAtcud) {
                        // Each request carries the series number, the AT document class and SAF-T
                        // type derived from the local document code, the row's next number and
                        // today's date; the remaining values are fixed.
                        RegistaSerie registaSerie = new RegistaSerie(
                                String.valueOf(serieDocumentos.getSerie()),
                                "N",
                                DadosApp.retornaClasseDocPedidoSeries(DadosApp.retornaTipoDocSaft(series.getDoc())),
                                DadosApp.retornaTipoDocSaft(series.getDoc()),
                                series.getNumero(),
                                DadosApp.FORMATO_DATA_SQLITE.format(new Date()),
                                DadosApp.CERTIFICADO_AT,
                                "PI");
                        // Company data is read from the local database for every request.
                        XMLClasse xmlClasse = new PedidoSeries().registaDoc(context, DadosApp.getEmpresa(myApplication.getDb()), registaSerie);
                        lisRegistaSerieAT.add(xmlClasse);
                    }
                }

                // An empty list (no document-type rows) is returned as is and reported as an error
                // in onPostExecute.
                return lisRegistaSerieAT;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lisRegistaSerieAT;
        }


        /**
         * On a null or empty result only an error dialog is shown; otherwise the rows are re-read
         * and each one takes the validation code from a reply whose document type matches its
         * SAF-T type.
         */
        @Override
        protected void onPostExecute(List<XMLClasse> xmlClasses) {
            super.onPostExecute(xmlClasses);
            sw.dismissWithAnimation();
            if (xmlClasses == null || xmlClasses.size() == 0) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao registar a serie.")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {
                List<Series> listSeriesAtcud = new ArrayList<>();
                Cursor cursor = new SeriesTabela(myApplication.getDb()).getSerie(serieDocumentos.getSerie());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        listSeriesAtcud.add(new Series(
                                cursor.getString(cursor.getColumnIndexOrThrow("doc")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("serie")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("numero")),
                                cursor.getString(cursor.getColumnIndexOrThrow("validacao")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                                false));
                    }

                }
                cursor.close();

                for (Series series : listSeriesAtcud) {
                    for (XMLClasse xmlClasse : xmlClasses) {
                        // Replies without a validation code are ignored, so a partial success
                        // updates only the document types AT accepted.
                        if (xmlClasse.getCod_validacao() != null && !xmlClasse.getCod_validacao().isEmpty()) {
                            if (xmlClasse.getTipo_doc().equals(DadosApp.retornaTipoDocSaft(series.getDoc()))) {
                                series.setCod_validacao(xmlClasse.getCod_validacao());
                                new SeriesTabela(myApplication.getDb())
                                        .updateSerie(series, series.getDoc(), series.getSerie());
                            }
                        }
                    }
                }
            }
            // Runs for both outcomes, reloading the form and list so new validation codes become
            // visible.
            carregaSerie(txt_serie.getText().toString());
        }
    }

    /**
     * Posts a new series to the company server before the local save; only a confirmed server
     * insert leads to storing it in SQLite as synced.
     */
    private class PostSerieTask extends AsyncTask<Void, Void, Boolean> {
        private SweetAlertDialog alertDialog;
        private final SerieDocumentos seriesDocumentos;

        public PostSerieTask(SerieDocumentos seriesDocumentos) {
            this.seriesDocumentos = seriesDocumentos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            alertDialog = new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText(getString(R.string.mensagem_aguardar));
            alertDialog.show();
        }

        /**
         * Returns true for HTTP 200, false for 409 (the series already exists on the server), and
         * null for any other status or an IOException.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {

                // The server base address comes from the "mysettings" preferences, and the company
                // segment is "empr" followed by the current company code.
                SharedPreferences shref = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                String url = DadosApp.getEnderecoBase(shref);

                String pathEmpresa = "empresa";
                String codEmpresa = "empr" + ((MyApplication) getApplication()).getEmpresas().getCodigo();

                // Dates inside SerieDocumentos are written with DateSerializer so the server
                // receives them in that format and not Gson's default.
                String json = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create().toJson(seriesDocumentos);
                // The request body is the JSON record sent with POST to LseriesService.svc under
                // the company path, using the application's configured timeout.
                conn = NetworkUtils.buildOutputRequest(
                        NetworkUtils.getUrl(url, new String[][]{{pathEmpresa, codEmpresa}}, null, "/LseriesService.svc/"),
                        json,
                        "POST",
                        myApplication.getTimeout(),
                        null);

                int statusCode = conn.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
                    return false;
                } else if (statusCode == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (IOException e) {
                Log.e(CriaSerie.this.getPackageName(), Log.getStackTraceString(e));
            } finally {
                // The connection is always released, including after a failed read of the status
                // code.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached for any status other than 200 or 409 and after an IOException, which
            // onPostExecute reports as a general error.
            return null;
        }

        /**
         * Maps the three outcomes to a "series exists on server" dialog, a general error dialog,
         * or a synced local save.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            alertDialog.dismiss();
            SweetAlertDialog responseDialog = new SweetAlertDialog(CriaSerie.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titulo_erro));
            // A Boolean false, not null, means the server answered 409.
            if (result != null && !result) {
                responseDialog.setContentText(getString(R.string.serie_existe_servidor)).show();
            } else if (result == null) {
                responseDialog.setContentText(getString(R.string.erro_geral)).show();
            } else {
                try {
                    // Marking the record synced before saving makes gravaNovaSerieDocumentos store
                    // the header and every document-type row with synced set to true.
                    seriesDocumentos.setSynced(true);
                    guardaSerieSqlite(seriesDocumentos);
                } catch (ParseException e) {
                    Log.e(CriaSerie.this.getPackageName(), Log.getStackTraceString(e));
                    responseDialog.setContentText(getString(R.string.erro_geral)).show();
                }
            }
        }
    }
}
