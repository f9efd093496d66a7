/*
 * Closes the current cash register's open session and then backs up the databases. On creation the
 * activity reads the session rows and the open movements from the register's own tables ("fecho"
 * or "m" followed by the register id). It sums the receipts by payment kind and the exits, and
 * shows the totals. Confirming the close writes those totals to the session row, stamps the open
 * movements with the new closing number, appends a closing movement and prints or builds a PDF
 * report. A backup follows, into a stored document-tree folder or into a folder picked in
 * DirChooser, and older copies beyond the configured count are then deleted.
 */
package pt.bridalin.pos.Main.FechoCaixa;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.itextpdf.text.Rectangle;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeFechoCaixaTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

public class FechoCaixa extends AppCompatActivity{


    /**
     * Disabled when there are no open receipts and as soon as a close is confirmed, so a second
     * close cannot start from this screen.
     */
    Button btn_fechar_caixa;



    /**
     * nrFecho is the closing number built in getDadosFecho from the current year, a slash and the
     * previous number plus one; opera and dataHoraa hold the operator and the opening date and
     * time of the last session row, for display.
     */
    private String nrFecho, opera,dataHoraa;
    /**
     * Totals of the open session, all starting at 0: saldo, dinheiro, cheque, cartao and troco are
     * summed from open receipts (saldo also includes saldoAnt), sDinheiro from open exits, and
     * movsUtil is the net of unprotected movements. fecharCaixa writes these fields without
     * reading the tables again.
     */
    private double saldo,saldoAnt, dinheiro, cheque, cartao, maneio,sDinheiro,movsUtil,troco;
    /**
     * Request code for DirChooser; onActivityResult acts only on results that carry this code.
     */
    private final int BD = 10;
    /**
     * This is set when the copy in exportaBD fails, so the finally block there skips the success
     * dialog and the trimming of old copies.
     */
    boolean erro=false;

    /**
     * Application object that holds the database connection, the current register and the
     * logged-in user, which every query here reads.
     */
    MyApplication myApplication;
/**
 * Days covered by the session, filled by carregaDias and passed to the print task or the PDF
 * builder; it stays null until carregaDias runs.
 */
ArrayList<String> datas;

    /**
     * Builds the screen, opens the database and loads the totals. The order of the loads matters:
     * getConnection must run before any query, and getDadosFecho must precede getEntradas because
     * the receipts total adds saldoAnt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fecho_caixa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        myApplication = (MyApplication) getApplicationContext();

        getConnection();

        btn_fechar_caixa=(Button)findViewById(R.id.btn_fechar_caixa);

        TextView tvFecho = (TextView)findViewById(R.id.tv_fecho);
        TextView tvCaixa = (TextView)findViewById(R.id.tv_caixa);
        TextView tvData = (TextView)findViewById(R.id.tv_data);
        TextView tvUser = (TextView)findViewById(R.id.tv_user);
        TextView tvManeio = (TextView)findViewById(R.id.tv_maneio);
        TextView tvSaldoAnt = (TextView)findViewById(R.id.tv_saldoAnt);
        TextView tvDinheiro=(TextView)findViewById(R.id.tv_dinheiro);
        TextView tvCheques = (TextView)findViewById(R.id.tv_cheques);
        TextView tvCartao = (TextView)findViewById(R.id.tv_cartao);
        TextView tvSaidas = (TextView) findViewById(R.id.tv_saidas);
        TextView tvSaldo = (TextView)findViewById(R.id.tv_saldo);
        TextView tvExtra1 = findViewById(R.id.textView19);
        TextView tvExtra2 = findViewById(R.id.textView20);
        TextView tvExtra3 = findViewById(R.id.textView21);
        TextView tvExtra4 = findViewById(R.id.textView22);
        TextView tvExtra5 = findViewById(R.id.textView23);
        TextView tvExtra6 = findViewById(R.id.textView24);
        TextView tvExtra7 = findViewById(R.id.textView25);
        TextView tvExtra8 = findViewById(R.id.textView26);
        TextView tvExtra9 = findViewById(R.id.textView27);
        TextView tvExtra10 = findViewById(R.id.textView28);
        TextView tvExtra11 = findViewById(R.id.textView30);

        // The size is applied only when TAM_TEXTO is stored above 0. The button takes the stored
        // value and each label takes four more, so a stored 14 gives labels of 18.
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings",MODE_PRIVATE);
        if (sharedPreferences.getInt("TAM_TEXTO",0) > 0) {
            btn_fechar_caixa.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            tvFecho.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvCaixa.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvData.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvUser.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvManeio.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvSaldoAnt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvDinheiro.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvCheques.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvCartao.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvSaidas.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvSaldo.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra1.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra2.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra3.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra4.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra5.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra6.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra7.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra8.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra9.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra10.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            tvExtra11.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
        }



        // getEntradas may disable the button, which is why btn_fechar_caixa is looked up above
        // before these calls.
        getDadosFecho();
        getEntradas();
        getSaidas();
        getMovUtilizador();
        tvFecho.setText(nrFecho);
        tvCaixa.setText(myApplication.getCaixa().getNome());
        tvData.setText(dataHoraa);
        tvUser.setText(opera);
        tvManeio.setText(DadosApp.formatoPreco.format(myApplication.getCaixa().getFundo()));
        tvSaldoAnt.setText(DadosApp.formatoPreco.format(saldoAnt));
        tvDinheiro.setText(DadosApp.formatoPreco.format(dinheiro));
        tvCheques.setText(DadosApp.formatoPreco.format(cheque));
        tvCartao.setText(DadosApp.formatoPreco.format(cartao));
        tvSaidas.setText(DadosApp.formatoPreco.format(sDinheiro));
        // The balance shown adds the net of unprotected movements to the receipts total, while
        // fecharCaixa stores receipts by kind minus exits.
        tvSaldo.setText(DadosApp.formatoPreco.format(saldo+movsUtil));

        btn_fechar_caixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written until the user confirms; "Não" only dismisses the dialog.
                new SweetAlertDialog(FechoCaixa.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Deseja fechar a caixa?")
                        .setContentText("")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.cancel();

                                // Disabling the button before fecharCaixa keeps a second tap from
                                // closing the session twice while the dialogs that follow are on
                                // screen.
                                btn_fechar_caixa.setEnabled(false);

                                fecharCaixa();
                                // GESTOR defaults to true, so unless it is stored as false the
                                // folder is picked each time through DirChooser; otherwise the
                                // stored CAMINHO_BD is used directly.
                                if(!getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR", true)) {

                                    // An empty CAMINHO_BD means no folder was saved. The close has
                                    // already been written, so only the copy is skipped.
                                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_BD", "").equals("")) {
                                        new SweetAlertDialog(FechoCaixa.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Atenção")
                                                .setContentText("Caminho da Cópia de Seg. não definido!\n Cópia não foi efectuada.")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();

                                                    }
                                                })
                                                .show();
                                    } else {

                                        Uri uri = Uri.parse(getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_BD", ""));
                                        exportaBD(uri);
                                    }

                                }else{

                                    // The "exporta" extra asks DirChooser for an export. Its
                                    // answer returns to onActivityResult under request code BD.
                                    Intent intent = new Intent(FechoCaixa.this, DirChooser.class);
                                    intent.putExtra("exporta", true);
                                    startActivityForResult(intent, BD);
                                }

                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Handles DirChooser's answer and does nothing when no intent comes back. A slash is appended
     * to PATH when it lacks one, so later file names join cleanly. With EXPORTA set, the databases
     * are copied there at once; otherwise the path is stored as CAMINHO_BD for later closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == BD)) {

            if (data != null) {


                String caminho;
                if (!data.getStringExtra("PATH").endsWith("/")) {
                    caminho = data.getStringExtra("PATH") + "/";
                } else {
                    caminho = data.getStringExtra("PATH");
                }

                if (data.getBooleanExtra("EXPORTA", false)) {

                    exportDB(caminho);
                } else {

                    SharedPreferences mySharedPreferences = getSharedPreferences("mysettings", MODE_PRIVATE);
                    SharedPreferences.Editor myEditor = mySharedPreferences.edit();
                    // apply writes in the background. Later closes read this value when GESTOR is
                    // false.
                    myEditor.putString("CAMINHO_BD", caminho);
                    myEditor.apply();

                    new SweetAlertDialog(FechoCaixa.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Guardado Com Sucesso")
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

        }

    }

    /**
     * The back arrow set up in onCreate closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a connection through DatabaseHelper and stores it on the application object, where
     * every query in this class fetches it through getDb.
     */
    private void getConnection() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this, null);
        myApplication.setDb(databaseHelper.getConnection());
    }

    /**
     * Closes a stream or channel when it is not null, printing and swallowing any IOException so
     * that cleanup in a finally block does not replace the outcome of the copy.
     */
    private void fechaStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes the close. First the session row gets the closing date, time and operator, the
     * totals, and saldo as receipts minus exits; dinheiro 100, cheque 20, cartao 30 and sDinheiro
     * 50 store 100. Only when that update changes a row are the open movements stamped, a closing
     * movement inserted and the report produced.
     */
    private void fecharCaixa() {

        ContentValues values = new ContentValues();
        values.put(MovCaixaTabela.SYNCHRONIZED, false);
        values.put("fecho", nrFecho);
        values.put("dataf", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        values.put("horaf", DadosApp.formatoHora.format(new Date()));
        values.put("operf", myApplication.getUtilizador().getUsername());
        values.put("dinheiro", dinheiro);
        values.put("sdinheiro", sDinheiro);
        values.put("cheque", cheque);
        values.put("cartao", cartao);
        values.put("fundo", myApplication.getCaixa().getFundo());
        values.put("saldo", (dinheiro + cartao + cheque) - sDinheiro);

        FechoCaixaTabela fechoCaixaTabela = new FechoCaixaTabela(myApplication.getDb(), 0, null);

        // The selection comes from FechoCaixaTabela built with an empty Fecho. The row chosen is
        // whatever that selection matches in the "fecho<caixaId>" table. A result of no updated
        // rows stops the rest of the closing.
        if (myApplication.getDb().update("fecho" + myApplication.getCaixa().getId(), values, fechoCaixaTabela.getSelection(), fechoCaixaTabela.getSelectionArgs(new Fecho(""))) <= 0) {
            // On failure this toast is the only outcome: no movement is touched and no report is
            // made, though the caller still goes on to the backup.
            Toast.makeText(this, "Ocorreu um erro ao fechar a caixa.", Toast.LENGTH_LONG).show();
        }else{
            // actualiza movs
          Double saldoAntMov = getSaldoAntMov();

            // saldoAntMov was read just above, before this stamp. After the update below no row
            // matches getSaldoAntMov's fecho='N' query, so a later call would return 0.
            ContentValues valuesMov = new ContentValues();
            valuesMov.put("fecho", nrFecho);
            valuesMov.put(MovCaixaTabela.SYNCHRONIZED, false);
            // Once stamped with nrFecho these rows also drop out of getEntradas and getSaidas,
            // which only read fecho='N'.
            myApplication.getDb().update("m" + myApplication.getCaixa().getId(), valuesMov, "fecho='N'", null);

            // The closing movement is recorded as an exit (tipom "S") of type FC. Its total is the
            // sum of receipts by kind, without subtracting exits.
            ContentValues valuesFc = new ContentValues();
            valuesFc.put(FechoCaixaTabela.SYNCHRONIZED,false);
            valuesFc.put("tipo","FC");
            valuesFc.put("nrdoc",nrFecho);
            valuesFc.put("tipom","S");
            valuesFc.put("fecho", nrFecho);
            valuesFc.put("data", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
            valuesFc.put("total", (dinheiro + cheque + cartao));
            valuesFc.put("dinheiro",dinheiro);
            valuesFc.put("cheque",cheque);
            valuesFc.put("cartao", cartao);
            // When the register's fecho mode is 2, the balance counts down from the last open
            // movement's saldo: a last saldo of 500 and a net of 100 store 400. Any other mode
            // adds the net to the previous FC row's saldo.
            if (myApplication.getCaixa().getFecho() == 2){
                valuesFc.put("saldo",saldoAntMov - ((dinheiro + cartao + cheque) - sDinheiro));
            }else {
                // buscar o saldo anterior e alterar
                Cursor cursor = myApplication.getDb().rawQuery("select * from m" + myApplication.getCaixa().getId() + " where tipo ='FC'", null);
                // This reads the FC rows before the insert below, so the last one is the previous
                // closing's balance, or 0 on the first closing; 250 plus a net of 100 stores 350.
                double saldoFc = cursor.moveToLast() ? cursor.getDouble(cursor.getColumnIndexOrThrow("saldo")) : 0;
                cursor.close();

                valuesFc.put("saldo",saldoFc+((dinheiro + cartao + cheque) - sDinheiro));
            }

            // protec 1 keeps this row out of getMovUtilizador, which only sums rows with protec
            // '0'.
            valuesFc.put("protec",1);
            // getSaldoAntMov and getMovUtilizador order movements by nrordem.
            valuesFc.put("nrordem", DadosApp.generateNrOrdem(myApplication));

            getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean(DadosApp.MOV_CAIXA, true);
            myApplication.getDb().insert("m" + myApplication.getCaixa().getId(), null, valuesFc);

            //preencher dados da empresa para contruir o pdf do fecho de caixa
            EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
            // Only the first company row is used. Fields not read from it are passed as empty
            // strings, zeros or false.
            Cursor c_empresa = empresaTabela.getDados();

            if (c_empresa.getCount() > 0) {
                c_empresa.moveToNext();

                Empresa empresa = new Empresa(c_empresa.getInt(c_empresa.getColumnIndexOrThrow("_id")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("nome")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("Atividade")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("Morada")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("Localizacao")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("CP")),
                        "", "", "", "", "", "", "",
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("Telefone")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("telemovel")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("FAX")),
                        c_empresa.getInt(c_empresa.getColumnIndexOrThrow("Contribuinte")),
                        "", "", 0, 0,
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("userat")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("passat")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("iban")),
                        c_empresa.getString(c_empresa.getColumnIndexOrThrow("swift")),
                false);

                // The ticket is 227 wide and gains 100 in height for each day covered; a session
                // spanning 3 days gives 100 * 3 + 390 = 690. carregaDias also fills datas, which
                // both branches below pass on, so this line must run before them.
                Rectangle pageSize = new Rectangle(227, (100 * carregaDias()) + 390);



                // Verifica se a impressora está activa.
                if (myApplication.getCaixa().getZonaImpressaoID()>0){

                    // Both the print task and the PDF builder get the same closing number,
                    // previous balance and day list.
                    new ImprimeFechoCaixaTask(empresa, FechoCaixa.this,nrFecho,saldoAnt,datas).execute();
                }else {

                    new CriaPDF(this,empresa).criaPDFFechoCaixa(nrFecho,saldoAnt,myApplication.getDb(),pageSize,datas);
                }
            } else {
                // Without company data the close still stands and only the report is skipped.
                Toast.makeText(FechoCaixa.this, "Para criar PDF do Fecho de Caixa insira os dados da empresa!", Toast.LENGTH_LONG).show();
            }
            c_empresa.close();

        }

    }

    /**
     * Puts each day from the session's opening date to its closing date, inclusive, into datas and
     * returns the count. The dates are handled as zero-padded year-month-day text, and the loop
     * ends when the text it rebuilds equals the closing date.
     */
    private int carregaDias() {
        String query = "select dataa, dataf from fecho" + myApplication.getCaixa().getId() + " where fecho='" + nrFecho + "'";


        Cursor c_datas = myApplication.getDb().rawQuery(query, null);

        String diaInicio = "";
        String diaFim = "";
        // With no matching row both dates stay empty and equal, so datas holds one empty string
        // and the count is 1.
        if (c_datas.getCount() > 0) {

            c_datas.moveToNext();
            diaInicio = c_datas.getString(0);
            diaFim = c_datas.getString(1);
        }
        c_datas.close();

        datas = new ArrayList<>();

        // Opening and closing on the same day give one entry and a count of 1.
        if (diaInicio.equals(diaFim)) {
            datas.add(diaInicio);
        } else {
            datas.add(diaInicio);


            boolean fim = false;

            do {

                // For a ten-character date the day is the last two characters, the month
                // characters 5 and 6, and the year the first four.
                int dia = Integer.valueOf(diaInicio.substring(diaInicio.length() - 2));
                int mes = Integer.valueOf(diaInicio.substring(5, diaInicio.length() - 3));
                int ano = Integer.valueOf(diaInicio.substring(0, diaInicio.length() - 6));


                int diasNoMes = getDiasMes(mes, ano);


                // A 31-day month rolls over only past 31, and December then moves to January of
                // the next year. Shorter months roll at their own length, so day 28 of a 28-day
                // February steps to day 1 of month 3.
                dia++;
                if (dia > 31) {
                    dia = 1;
                    mes++;
                    if (mes > 12) {
                        ano++;
                        mes = 1;
                    }
                } else {
                    if (diasNoMes == 28 && dia > 28) {
                        dia = 1;
                        mes++;
                    } else if (diasNoMes == 29 && dia > 29) {
                        dia = 1;
                        mes++;
                    } else if (diasNoMes == 30 && dia > 30) {
                        dia = 1;
                        mes++;
                    }
                }

                String auxdia = String.valueOf(dia);
                String auxmes = String.valueOf(mes);
                // Zero padding keeps the rebuilt text in the same form as diaFim, which the
                // equality test below depends on.
                if (auxdia.length() == 1) {
                    auxdia = "0" + auxdia;
                }
                if (auxmes.length() == 1) {
                    auxmes = "0" + auxmes;
                }

                diaInicio = ano + "-" + auxmes + "-" + auxdia;
                datas.add(diaInicio);

                if (diaInicio != null &&
                        diaInicio.equals(diaFim)) {
                    fim = true;
                }

            } while (!fim);


        }

        return datas.size();
    }

    /**
     * Returns the number of days in a month by the Gregorian leap rule. February has 29 days in
     * years divisible by 400, or by 4 but not by 100, so a year divisible by 100 but not by 400
     * gives 28.
     */
    private int getDiasMes(int mes, int ano) {
        if (mes == 2) {
            if ((ano % 400) == 0 || ((ano % 4) == 0 && (ano % 100 != 0))) {
                return 29;
            } else {
                return 28;
            }
        } else if (mes == 4 || mes == 6 || mes == 9 || mes == 11) {
            return 30;
        } else {
            return 31;
        }
    }

    /**
     * Reads every session row of the register. The row before the last supplies the previous
     * closing number and balance. The last row supplies the operator and the opening date and time
     * shown on screen. A register with a single row starts at number 1 with balance 0, and with no
     * rows these fields stay unset.
     */
    private void getDadosFecho() {
        String query = "select fecho, saldo, dataa, horaa, opera from fecho" + myApplication.getCaixa().getId();

        Cursor c_fecho = myApplication.getDb().rawQuery(query, null);


        if (c_fecho.getCount() > 0) {


            // On a single-row cursor moveToPrevious leaves the first row, but that branch reads no
            // column.
            c_fecho.moveToLast();
            c_fecho.moveToPrevious();

            Calendar c = Calendar.getInstance();
            int ano = c.get(Calendar.YEAR);
            nrFecho = "";

            if (c_fecho.getCount() == 1) {

                nrFecho = ano + "/1";
                saldoAnt = 0.00;

            } else {

                // The stored number is read from its sixth character on and increased by one. A
                // stored number whose text after its first five characters is 7 gives the current
                // year, a slash and 8.
                nrFecho = ano + "/" + (Integer.valueOf(c_fecho.getString(0).substring(5)) + 1);
                saldoAnt = c_fecho.getDouble(1);

            }
            // The last row is reread here so that the operator and opening time come from it and
            // not from the previous row.
            c_fecho.moveToLast();
            opera = c_fecho.getString(4);
            dataHoraa = c_fecho.getString(2) + " / " + c_fecho.getString(3);
        }
        c_fecho.close();
    }

    /**
     * Sums open receipts (fecho 'N', tipom 'E') by column position: column 8 goes to saldo, 9 to
     * dinheiro, 10 to cheque, 11 to cartao and 12 to troco, so these indexes follow the table's
     * column order. saldoAnt is added once after the loop, so receipts of 120 with saldoAnt 30
     * give 150.
     */
    private void getEntradas() {
        String query = "select * from m" + myApplication.getCaixa().getId() + " where fecho='N' and tipom='E'";

        Cursor c_entradas = myApplication.getDb().rawQuery(query, null);

        if (c_entradas.getCount() > 0) {
            saldo = 0;
            dinheiro = 0;
            cheque = 0;
            cartao = 0;
            troco = 0;

            while (c_entradas.moveToNext()) {
                saldo += c_entradas.getDouble(8);
                dinheiro += c_entradas.getDouble(9);
                cheque += c_entradas.getDouble(10);
                cartao += c_entradas.getDouble(11);
                troco += c_entradas.getDouble(12);
            }
            saldo += saldoAnt;
        } else {
            // With nothing to sum the close is disabled. The totals are not reset on this path, so
            // they keep their previous values, which are 0 on first load.
            new SweetAlertDialog(FechoCaixa.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Sem Movimentos.\nCaixa Fechada")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();

            btn_fechar_caixa.setEnabled(false);
        }
        c_entradas.close();
    }

    /**
     * Sums the TOTAL of open exits into sDinheiro. The field is reset to 0 first, so no exits give
     * 0.
     */
    private void getSaidas() {

        String query = "select * from m" + myApplication.getCaixa().getId() + " where fecho='N' and tipom='S'";

        Cursor c_saidas = myApplication.getDb().rawQuery(query, null);

        sDinheiro = 0;
        if (c_saidas.getCount() > 0) {
            while (c_saidas.moveToNext()) {
                sDinheiro += c_saidas.getDouble(c_saidas.getColumnIndexOrThrow(MovCaixaTabela.TOTAL));
            }

        }
        c_saidas.close();
    }

    /**
     * Returns the saldo of the open movement with the highest nrordem, or 0 when there is none.
     * fecharCaixa calls it before stamping the movements, because afterwards no open rows remain.
     */
    private double getSaldoAntMov() {

        double saldoAnt = 0;

        String query = "select saldo from m" + myApplication.getCaixa().getId() + " where fecho='N' order by nrordem asc";

        Cursor c_movs = myApplication.getDb().rawQuery(query, null);

        if(c_movs.getCount()>0){
            c_movs.moveToLast();
            saldoAnt = c_movs.getDouble(0);
        }
        c_movs.close();

        return saldoAnt;
    }

    /**
     * Nets the movements with protec '0'; the query has no fecho filter. Exits subtract their
     * total and entries add it, while any other tipom shows a toast and is left out. movsUtil is
     * not reset here, so the sum is added to whatever it already holds; onCreate calls this method
     * once.
     */
    private void getMovUtilizador() {

        String query = "select total, tipom from m" + myApplication.getCaixa().getId() + " where protec='0' order by nrordem asc";

        Cursor c_movs = myApplication.getDb().rawQuery(query, null);

        if (c_movs.getCount() > 0) {
            while (c_movs.moveToNext()) {
                if (c_movs.getString(1).equals("S")) {
                    movsUtil -= c_movs.getDouble(0);
                }else if(c_movs.getString(1).equals("E")){
                    movsUtil += c_movs.getDouble(0);
                }else{
                    Toast.makeText(FechoCaixa.this,"Ocorreu um erro ao carregar o Movimento",Toast.LENGTH_LONG).show();
                }
            }
        }
        c_movs.close();

    }

    /**
     * Backs up both databases into a folder reached through the Storage Access Framework. Two
     * empty files are created first with the copy timestamp in their names, with slashes turned
     * into dashes so the names hold no path separator. The database files are then copied into
     * them, and after a successful copy older copies beyond NR_COPIAS are deleted.
     */
    private void exportaBD(Uri path) {

        DocumentFile pasta = DocumentFile.fromTreeUri(this, path);

        DocumentFile backupPos = pasta.createFile("application/x-sqlite3", "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        DocumentFile backupGeral = pasta.createFile("application/x-sqlite3", "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

        File bdPos = new File(DatabaseHelper.getDabaseName(null, this));
        File bdGeral =  new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/geral.db");

        // A null file means createFile failed in this folder, and the method stops before any
        // copy.
        if (backupPos == null) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem Permissões!\nDefina o caminho da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return;
        }


        // Verifica espaço livre
        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VERIFICA_ESPACO", false)) {
            // Runs only when VERIFICA_ESPACO is on. It compares the two database sizes together
            // against the folder's free space, and on a shortfall removes the empty files just
            // created so no zero-length copy is left.
            if ((bdPos.length() + bdGeral.length() > DadosApp.getFreeSpace(this, pasta.getUri()))) {
                new SweetAlertDialog(FechoCaixa.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Espaço insuficiente")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

                backupPos.delete();
                if (backupGeral != null) {
                    backupGeral.delete();
                }
                return;
            }
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            // Backup DB POS
            DocumentFile[] files = pasta.listFiles();

            for (DocumentFile ficheiro : files) {
            }

            Toast.makeText(FechoCaixa.this,"A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();

            in = new FileInputStream(bdPos);
            // The destination is opened through the content resolver because a tree document has a
            // content URI, not a file path.
            out = getContentResolver().openOutputStream(backupPos.getUri());


            // Copies in 1 KB chunks until read returns no more bytes.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // Each stream is closed and set to null at once, so fechaStream in the finally block
            // skips it and the variables can hold the next pair.
            in.close();
            in = null;

            // write the output file (You have now copied the file)
            out.close();
            out = null;

            // Backup DB Geral
            Toast.makeText(FechoCaixa.this,"A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();

            in = new FileInputStream(new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/geral.db"));
            out = getContentResolver().openOutputStream(backupGeral.getUri());

            byte[] bufferGeral = new byte[1024];
            int readGeral;
            while ((readGeral = in.read(bufferGeral)) > 0) {
                out.write(bufferGeral, 0, readGeral);
            }
            in.close();
            in = null;

            // write the output file (You have now copied the file)
            out.close();
            out = null;

        } catch (IOException e) {
            // The streams of the copy in progress stay open here and are closed in the finally
            // block.
            e.printStackTrace();
            erro = true;
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel realizar a cópia da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            erro = true;
                            sweetAlertDialog.dismissWithAnimation();

                        }
                    })
                    .show();

        } finally {
            // Runs on success and on failure. Any stream left open by an exception is closed here.
            fechaStream(in);
            fechaStream(out);
            if (!erro) {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia finalizada com Sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        })
                        .show();

                // NR_COPIAS defaults to 1, so by default a single pair of copies is kept.
                double nrCopias = getSharedPreferences("mysettings",MODE_PRIVATE).getInt("NR_COPIAS", 1);


                // Copies are split by name into geral and pos lists and each list is sorted by
                // name, ignoring case. A geral entry is paired with the pos entry at the same
                // index, and deletion starts from the front of each list.
                ArrayList<DocumentFile> geral = new ArrayList<>();
                ArrayList<DocumentFile> pos = new ArrayList<>();

                DocumentFile[] ficheiros = pasta.listFiles();
                if(ficheiros != null) {

                    for (int i = 0; i < ficheiros.length; i++) {
                        if (ficheiros[i].getName().contains("geral_")) {
                            geral.add(ficheiros[i]);
                        } else if (ficheiros[i].getName().contains("pos_")) {
                            pos.add(ficheiros[i]);
                        }
                    }

                    Collections.sort(geral, new Comparator<DocumentFile>() {
                        @Override
                        public int compare(DocumentFile documentFile, DocumentFile t1) {
                            return documentFile.getName().compareToIgnoreCase(t1.getName());

                        }
                    });

                    Collections.sort(pos, new Comparator<DocumentFile>() {
                        @Override
                        public int compare(DocumentFile documentFile, DocumentFile t1) {
                            return documentFile.getName().compareToIgnoreCase(t1.getName());

                        }
                    });


                    // restantes counts the geral copies still present, and deletion continues
                    // while more than nrCopias remain: 5 copies with NR_COPIAS 3 delete entries 0
                    // and 1 and keep 3. A pos file is deleted only after its geral partner is, and
                    // the loop stops at the end of the shorter list.
                    int restantes = geral.size();
                    for (int i = 0; i < geral.size() && i < pos.size(); i++) {
                        if (restantes > nrCopias) {
                            Log.v("Apagou", "Apagou " + geral.get(i).getName());
                            DocumentFile ficheiroGeral = geral.get(i);
                            DocumentFile ficheiroPos = pos.get(i);


                            if(ficheiroGeral.delete()){
                                restantes--;

                                ficheiroPos.delete();
                            }

                        }

                    }
                }

            }
        }
    }

    /**
     * Backs up both databases into a plain file-system directory, creating it when missing. When
     * the POS database exists, both databases are copied into timestamped files through
     * FileChannel transfers. The pos.db file at the fixed data path is then streamed into the same
     * POS backup file. A result dialog follows, and older copies beyond NR_COPIAS are deleted
     * unless an IOException occurred.
     */
    private void exportDB(String path) {

        File sd = new File(path);
        File backup = new File(path, "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        File backupGeral = new File(path, "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");



        boolean falhou = false;
        try {
            File directory = new File(path);
            boolean direct = true;
            if (!directory.exists()) {
                // direct stays true when the directory already exists, so only a failed mkdirs
                // leads to the error dialog below.
                direct = directory.mkdirs();
            }

            if (direct) {

                File backupPosDb = getDatabasePath(DatabaseHelper.getDabaseName(null, this));
                File backupGeralDb = getDatabasePath("geral.db");

                if (backupPosDb.exists()) {
                    FileChannel src = null;
                    FileChannel srcGeral = null;
                    FileChannel dst = null;
                    FileChannel dstGeral = null;
                    try {
                        // Both sources are opened before either output file is created, so a
                        // missing geral.db throws before any backup file is written.
                        src = new FileInputStream(backupPosDb).getChannel();
                        srcGeral = new FileInputStream(backupGeralDb).getChannel();

                        dst = new FileOutputStream(backup).getChannel();
                        dstGeral = new FileOutputStream(backupGeral).getChannel();

                        // transferFrom copies src.size() bytes starting at position 0 of the new
                        // file. Each channel is closed here and again by fechaStream in the
                        // finally block, which covers an exception during a transfer.
                        dst.transferFrom(src, 0, src.size());
                        dstGeral.transferFrom(srcGeral, 0, srcGeral.size());
                        src.close();
                        srcGeral.close();
                        dst.close();
                        dstGeral.close();
                    } finally {
                        fechaStream(src);
                        fechaStream(srcGeral);
                        fechaStream(dst);
                        fechaStream(dstGeral);
                    }

                }

            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("")
                        .setContentText("Não foi possivel criar o directório!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }

            // This stream copy writes into backup again, so the POS backup ends with the content
            // of pos.db at this fixed path.
            String direPos = Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/pos.db";
            InputStream in = new FileInputStream(new File(direPos));
            OutputStream out = null;
            try {
                out = new FileOutputStream(backup);

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } finally {
                fechaStream(in);
                fechaStream(out);
            }

        } catch (IOException e) {
            // An IOException only sets falhou; the finally block then shows the error dialog and
            // deletes no copies.
            e.printStackTrace();
            falhou = true;
        } catch (Exception e) {
            // Any other exception shows its own error dialog here, and falhou stays false.
            e.printStackTrace();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao efectuar o Backup dos dados")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                        }
                    })
                    .show();
        } finally {

            if (falhou) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Erro ao efectuar o Backup dos dados")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else if(Build.VERSION_CODES.P == Build.VERSION.SDK_INT){//if Android P

                // On Android P (API 28) a standard AlertDialog names the POS backup file; other
                // versions show the directory instead.
                AlertDialog.Builder adb = new AlertDialog.Builder(FechoCaixa.this);
                adb.setIcon(R.drawable.check_circle_outline);
                adb.setMessage("Cópia de Segurança criada em\n" + backup);
                adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog ad = adb.create();
                ad.show();
            }else {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia de Segurança criada em\n" + path)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }

            // Old copies are trimmed the same way as in exportaBD, by name lists sorted ignoring
            // case and paired by index. Each File is rebuilt from path and name before it is
            // deleted.
            double nrCopias = getSharedPreferences("mysettings",MODE_PRIVATE).getInt("NR_COPIAS", 1);


            ArrayList<File> geral = new ArrayList<>();
            ArrayList<File> pos = new ArrayList<>();

            File[] ficheiros = sd.listFiles();
            // listFiles returns null when sd cannot be listed as a directory, and the empty array
            // makes the trimming do nothing.
            if (ficheiros == null) {
                ficheiros = new File[0];
            }
            for (int i = 0; i < ficheiros.length; i++) {
                if (ficheiros[i].getName().contains("geral_")) {
                    geral.add(ficheiros[i]);
                } else if (ficheiros[i].getName().contains("pos_")) {
                    pos.add(ficheiros[i]);
                }
            }

            Collections.sort(geral, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    return file.getName().compareToIgnoreCase(t1.getName());

                }
            });

            Collections.sort(pos, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    return file.getName().compareToIgnoreCase(t1.getName());

                }
            });


            int restantes = geral.size();
            for (int i = 0; i < geral.size() && i < pos.size(); i++) {
                // falhou is checked on each pass, so after an IOException nothing is deleted.
                if (!falhou && restantes > nrCopias) {
                    File ficheiroGeral = new File(path,geral.get(i).getName());
                    File ficheiroPos = new File(path,pos.get(i).getName());
                    if(ficheiroGeral.delete()){
                        restantes--;

                        ficheiroPos.delete();
                    }

                }

            }

        }
    }
}
