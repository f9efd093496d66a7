/*
 * Activity where the user picks a document type in a spinner and then taps the text field to open
 * CarregaDocs for that type. The record id that CarregaDocs returns is looked up through
 * DvendaTabela, and the document is shown as serie/number. Either button then closes the screen
 * with result ADICIONA or CRIA and puts the chosen id in the intent data. Which types are offered
 * depends on the selection in Vendas.sp_tipoDoc, a static spinner read from the calling screen.
 * Changing the type here clears the chosen document, so a stale id is not returned for a different
 * type.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

import static pt.bridalin.pos.Main.Vendas.Vendas.sp_tipoDoc;

public class ImportaDocs extends AppCompatActivity {

    /**
     * Application object, used only to get the database handle for the lookup in onActivityResult.
     */
    MyApplication myApplication;

    Spinner sp_docs;
    EditText txt_doc;
    Button btn_adiciona_linhas;
    Button btn_novo_doc;

    /**
     * Document codes kept in the same order as the spinner labels, so a spinner position indexes
     * straight into this list; filled by carregaDocs.
     */
    ArrayList<String> docs;

    /**
     * Result codes sent back to the caller: both carry the same data, and only the code tells the
     * caller which button was pressed.
     */
    public static final int ADICIONA = 101;
    public static final int CRIA = 102;
    /**
     * Request code that marks results coming back from CarregaDocs.
     */
    int RETORNA_DOC = 100;

    /**
     * Id of the chosen document, or -1 when none is chosen; it is set in onActivityResult and
     * reset when the spinner selection changes or the lookup fails.
     */
    int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importa_docs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Importar Documentos");
        }

        myApplication = (MyApplication)getApplicationContext();

        sp_docs = findViewById(R.id.sp_docs);
        txt_doc = findViewById(R.id.txt_doc);
        btn_adiciona_linhas = findViewById(R.id.btn_adiciona_linhas);
        btn_novo_doc = findViewById(R.id.btn_novo_doc);

        int aux = sp_tipoDoc != null ? sp_tipoDoc.getSelectedItemPosition() : AdapterView.INVALID_POSITION;

        btn_adiciona_linhas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is filled only after a successful lookup, so an empty field means no
                // document has been chosen.
                if(txt_doc.getText().toString().isEmpty()){
                    new SweetAlertDialog(ImportaDocs.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Nenhum documento\nselecionado")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }

                Intent data = new Intent();
                // The id travels as a URI string, for example 42 becomes "42"; with no id the
                // intent is returned without data.
                if(id != -1)
                    data.setData(Uri.parse(String.valueOf(id)));
                setResult(ADICIONA, data);
                finish();
            }
        });

        btn_novo_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txt_doc.getText().toString().isEmpty()){
                    new SweetAlertDialog(ImportaDocs.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Nenhum documento\nselecionado")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }

                Intent data = new Intent();
                // Same encoding as the add button; only the result code differs.
                if(id != -1)
                    data.setData(Uri.parse(String.valueOf(id)));
                setResult(CRIA, data);
                finish();
            }
        });

        txt_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the code at the selected position, for example "FAC" for position 1, so
                // docs must match the spinner order set in carregaDocs.
                startActivityForResult(new Intent(ImportaDocs.this, CarregaDocs.class).putExtra("tipo_doc", docs.get(sp_docs.getSelectedItemPosition())), RETORNA_DOC);
            }
        });

        sp_docs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new type makes the previous choice meaningless, so the text and id are cleared
                // together to keep the empty-text check valid.
                txt_doc.setText("");
                id = -1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Runs after the listeners are attached, so the spinner gets its items once everything is
        // wired.
        carregaDocs();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if
                (item.getItemId() == android.R.id.home) {
            // The Up arrow returns RESULT_CANCELED with no data, so the caller can tell it apart
            // from ADICIONA and CRIA.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Fills the label and code lists in parallel: eleven types normally, or only the three invoice
     * types when sp_tipoDoc is at position 7.
     */
    private void carregaDocs() {
        ArrayList<String> items = new ArrayList<>();
        docs = new ArrayList<>();
        // When sp_tipoDoc is null or has no items, the code falls through to the full list of
        // eleven types.
        if (sp_tipoDoc != null && sp_tipoDoc.getAdapter().getCount() > 0) {

            // Document type at position 7 can only import invoices
            if (sp_tipoDoc.getSelectedItemPosition() == 7) {
                items.add("Fatura Simplificada");
                docs.add("FS");

                items.add("Fatura");
                docs.add("FAC");

                items.add("Fatura/Recibo");
                docs.add("FR");
            } else {
                items.add("Fatura Simplificada");
                docs.add("FS");

                items.add("Fatura");
                docs.add("FAC");

                items.add("Fatura/Recibo");
                docs.add("FR");

                items.add("Guia Transporte");
                docs.add("GT");

                items.add("Guia Remessa");
                docs.add("GR");

                items.add("Encomenda");
                docs.add("ENC");

                items.add("Nota de Crédito");
                docs.add("NC");

                items.add("Nota de Débito");
                docs.add("ND");

                items.add("Guia de Devolução");
                docs.add("GD");

                items.add("Orçamento");
                docs.add("ORC");

                items.add("Guia Mov. Ativos Próprios");
                docs.add("GA");
            }
        } else {
            items.add("Fatura Simplificada");
            docs.add("FS");

            items.add("Fatura");
            docs.add("FAC");

            items.add("Fatura/Recibo");
            docs.add("FR");

            items.add("Guia Transporte");
            docs.add("GT");

            items.add("Guia Remessa");
            docs.add("GR");

            items.add("Encomenda");
            docs.add("ENC");

            items.add("Nota de Crédito");
            docs.add("NC");

            items.add("Nota de Débito");
            docs.add("ND");

            items.add("Guia de Devolução");
            docs.add("GD");

            items.add("Orçamento");
            docs.add("ORC");

            items.add("Guia Mov. Ativos Próprios");
            docs.add("GA");
        }
        // The adapter shows only the labels; the codes stay in docs under the same index.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items);
        sp_docs.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results from the RETORNA_DOC request with data are handled; anything
        // else keeps the current choice.
        if (resultCode == RESULT_OK){
            if (requestCode == RETORNA_DOC) {
                if (data != null) {
                    // Reverses the URI encoding, so data "42" gives id 42.
                    id = Integer.valueOf(String.valueOf(data.getData()));

                    DvendaTabela doc = new DvendaTabela(myApplication.getDb());
                    try {
                        // A ParseException clears both the text and id, so the buttons treat the
                        // selection as missing.
                        Dvenda fatura = doc.getFatura(id);
                        // Shows series and number joined by a slash, for example series A and
                        // number 15 gives "A/15".
                        txt_doc.setText(fatura.getSerie() +"/"+ fatura.getNrdoc());
                    } catch (ParseException e) {
                        txt_doc.setText("");
                        id = -1;
                        e.printStackTrace();
                    }
                }
            }
        }
        // The superclass is still called so that other result handling goes on as usual.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
