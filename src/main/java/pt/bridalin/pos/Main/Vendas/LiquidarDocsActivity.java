/*
 * Lists a customer's sale documents that still have an unpaid balance and lets a permitted user
 * issue a receipt for one of them. onCreate reads the customer key from the intent and calls
 * prepareList. prepareList walks the current-account cursor, sums the receipt values already
 * recorded against each document and keeps only the partly paid ones. A row click checks the
 * user's permission and asks for confirmation, then emiteRecibo opens Emite for the remaining
 * amount. When Emite returns RESULT_OK, onActivityResult shows a confirmation and rebuilds the
 * list.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class LiquidarDocsActivity extends AppCompatActivity {

    /**
     * Replaced on every prepareList call, and each new adapter gets a freshly built list.
     */
    LiquidarAdapter adapter;

    ListView lv_ccorrente;
    MyApplication myApplication;
    /**
     * Request code for the receipt screen; onActivityResult acts only on results tagged with it.
     */
    private final static int RECIBO = 1;

    /**
     * Customer key taken from the "codCliente" extra and kept so the list can be reloaded after a
     * receipt is issued.
     */
    String nif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liquidar_docs);
        myApplication = (MyApplication) this.getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Liquidar Documentos");
        }

        lv_ccorrente = findViewById(R.id.lv_ccorrente);
        // Null if the starting intent carries no "codCliente" extra; it is passed as is to the
        // account query.
        nif = getIntent().getStringExtra("codCliente");

        prepareList(nif);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items are also reported as handled, because the method always returns true.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    /**
     * Builds the outstanding-document list from scratch and installs a new adapter and click
     * listener, so a second call fully replaces the earlier list.
     */
    private void prepareList(final String nif) {
        final List<LiquidarClass> list = new ArrayList<>();
        final Cursor dt = new DvendaTabela(myApplication.getDb()).getContaCorrente3(nif);

        if(dt.getCount() > 0){
            while(dt.moveToNext()){
                // Documents of type "FS" are never listed, and their receipts are not even looked
                // up.
                if(dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")){
                    continue;
                }else{
                    double total = 0;
                    // Fetches the receipt lines already issued against this document, matched by
                    // type, series and number.
                    Cursor dt2 = new DRecibos2Tabela(myApplication.getDb()).getReciboFatura(dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.tipo)),
                            dt.getInt(dt.getColumnIndexOrThrow(DvendaTabela.serie)),
                            dt.getInt(dt.getColumnIndexOrThrow(DvendaTabela.nrdoc)));
                    if(dt2.getCount() > 0){
                        while(dt2.moveToNext()){
                            // Example: receipt lines of 30 and 20 give a paid total of 50; with no
                            // receipt lines the total stays 0.
                            total += dt2.getDouble(dt2.getColumnIndexOrThrow("valor"));
                        }
                    }
                    dt2.close();
                    // Only documents whose paid sum is below the document total pass: a document
                    // of 100 with 50 paid is kept, and one with 100 paid is dropped.
                    if(total < dt.getDouble(dt.getColumnIndexOrThrow(DvendaTabela.total))){
                        // Type "FR" documents are excluded even when the comparison above would
                        // keep them.
                        if(!dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FR") ){
                            // Argument order matters here: the paid sum comes before the document
                            // total.
                            list.add(new LiquidarClass(dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.tipo)),
                                    dt.getInt(dt.getColumnIndexOrThrow(DvendaTabela.serie)),
                                    dt.getInt(dt.getColumnIndexOrThrow(DvendaTabela.nrdoc)),
                                    dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.dataemi)),
                                    dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.nome)),
                                    dt.getString(dt.getColumnIndexOrThrow(DvendaTabela.contrib)),
                                    total,
                                    dt.getDouble(dt.getColumnIndexOrThrow(DvendaTabela.total))));
                        }

                    }
                }
            }
        }

        dt.close();

        adapter = new LiquidarAdapter(this, list);
        lv_ccorrente.setAdapter(adapter);
        // The listener closes over this build's list, so the clicked position indexes the same
        // list the adapter shows.
        lv_ccorrente.setOnItemClickListener((parent, view, position, id) -> {
            // The permission is read at click time, so a change to the current user applies
            // without a reload.
            if(myApplication.getUtilizador().isPermiteEmitirRecibos()){
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Deseja emitir este recibo?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener((sweetAlertDialog) -> {
                            emiteRecibo(list, position);
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCancelText("Não")
                        .setCancelClickListener((sweetAlertDialog) -> sweetAlertDialog.dismissWithAnimation())
                        .show();
            }else{
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem permissão para emitir recibos")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Rejects an already settled row, and otherwise opens Emite for the outstanding amount.
     */
    private void emiteRecibo(List<LiquidarClass> list, int position) {
        double total = list.get(position).getTotal();
        double pago = list.get(position).getPago();

        // Stops here when getTotal is not above getPago, so Emite is never started with a zero or
        // negative amount.
        if(total <= pago){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro")
                    .setContentText("Recibo já foi pago na totalidade")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }else{
            Intent intent = new Intent(this, Emite.class);

            intent.putExtra("tipo", list.get(position).getTipo());
            // Number and series travel as strings under "doc" and "serie" and again as ints under
            // the "_Rec" keys below, so Emite receives both forms.
            intent.putExtra("doc", String.valueOf(list.get(position).getNrdoc()));
            intent.putExtra("serie", String.valueOf(list.get(position).getSerie()));
            // The amount still owed: getTotal minus getPago.
            intent.putExtra("total", total - pago);

            intent.putExtra("userid", String.valueOf(myApplication.getUtilizador().getUserid()));
            // Marks this Emite session as a receipt.
            intent.putExtra("recibo", true);

            intent.putExtra("tipo_Rec", list.get(position).getTipo());
            intent.putExtra("serie_Rec", list.get(position).getSerie());
            intent.putExtra("nrDoc_Rec", list.get(position).getNrdoc());

            // The result comes back through onActivityResult under the RECIBO code.
            startActivityForResult(intent, RECIBO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RECIBO){
            if(resultCode == RESULT_OK){
                // Android 9 (API level P) gets the platform AlertDialog; every other version gets
                // the SweetAlertDialog below.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Recibo emitido");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }else{
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Recibo emitido")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // Rereads the database so a document settled by this receipt leaves the list; a
                // cancelled Emite leaves the list unchanged.
                prepareList(nif);
            }
        }
    }
}
