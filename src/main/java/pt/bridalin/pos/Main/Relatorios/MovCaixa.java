/*
 * Shows the cash-register movements of the current till for a chosen date range. From the list the
 * user can view a movement's details, delete a movement that is not yet in a closing, add a cash
 * entry or exit, and open or print a cash-closing ("FC") document. Loading always goes through
 * CarregaDados, whose background step prepareListMov queries the till's table "m"+id and then
 * swaps in both arrayList and the adapter on the UI thread. Click handlers index arrayList by list
 * position. The spinner of adicionaMov reads three lists built by iniciaMov. carregaDias fills
 * datas before imprimeDocumento passes it on, and getConnection must run before any table helper
 * or query is used.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.itextpdf.text.Rectangle;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.TipoMovTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.MovAdapter;
import pt.bridalin.pos.Main.Classes.MovimetosClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeFechoCaixaTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Implements DateDialog.SelectData so that onSelectData can reload the list after a date is picked
 * in either range field.
 */
public class MovCaixa extends AppCompatActivity implements DateDialog.SelectData {

    MyApplication myApplication;
    TextView tv_de;
    TextView tv_ate;
    ListView lv_mov;

    /**
     * Backing data for lv_mov. Every popup handler reads it by the tapped position, so it is
     * replaced together with the adapter in prepareListMov to keep positions and rows matching.
     */
    ArrayList<MovimetosClass> arrayList=new ArrayList<>();
    MovAdapter movAdapter;
    UtilizadoresTabela utilizadoresTabela;
    TipoMovTabela tipoMovTabela;
    /**
     * Parallel lists filled by iniciaMov: display labels, type codes and movement directions.
     * Every use reads them at the spinner's selected position, so they must line up index by
     * index.
     */
    ArrayList<String> alDescri,alTipo,alTipom;
    EmpresaTabela empresaTabela;
    /**
     * Day strings from the closing's first to last day, built by carregaDias and handed to the
     * closing printer or PDF builder.
     */
    ArrayList<String> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mov_caixa);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.CustomPopupTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Movimentos de Caixa");
        }
        myApplication=(MyApplication)getApplicationContext();
        // Opens the database before any other step, because the table helpers and the initial load
        // both depend on it.
        getConnection();
        final Calendar calendar = Calendar.getInstance();
        int ano=calendar.get(Calendar.YEAR);
        String mes =""+calendar.get(Calendar.MONTH);
        if(mes.equals("0")){
            mes="12";
        }
        String dia=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        tv_de=(EditText)findViewById(R.id.tv_de);
        // Both bounds start at today in the SQLite date format, so the first load lists only
        // today's movements; the query's BETWEEN includes both ends.
        tv_de.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        tv_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                // The tapped field is handed to the dialog; the list is reloaded through
                // onSelectData rather than here.
                DateDialog newFragment = new DateDialog(v, 0);
                newFragment.show(getFragmentManager().beginTransaction(),"DatePicker");
            }
        });
        tv_ate=(EditText)findViewById(R.id.tv_ate);
        tv_ate.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        tv_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DateDialog newFragment = new DateDialog(v,0);
                newFragment.show(getFragmentManager().beginTransaction(),"DatePicker");

            }
        });
        lv_mov=(ListView)findViewById(R.id.lv_mov);
        // Each tap builds a fresh popup of actions (details, PDF/print, delete) for the movement
        // at that position.
        lv_mov.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LayoutInflater factory = LayoutInflater.from(MovCaixa.this);
                final View alertView = factory.inflate(R.layout.popup_mov, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MovCaixa.this);
                builder.setView(alertView);

                TextView tv_movimento=(TextView)alertView.findViewById(R.id.tv_movimento);
                Button btn_detalhes=(Button)alertView.findViewById(R.id.btn_detalhes);
                Button btn_pdf=(Button)alertView.findViewById(R.id.btn_pdf);
                // When the till has a print zone (id above 0), the button is relabelled to print
                // the closing, matching its click handler, which prints instead of opening a PDF.
                if(myApplication.getCaixa().getZonaImpressaoID()>0){
                    btn_pdf.setText(R.string.imprimir_fecho_caixa);
                }
                // Disabled by default. It is enabled only for an "FC" row whose protec value is
                // exactly 1.
                btn_pdf.setEnabled(false);
                Button btn_eliminar=(Button)alertView.findViewById(R.id.btn_eliminar);
                SharedPreferences prefs=getSharedPreferences("mysettings",MODE_PRIVATE);
                // A stored size of 0, the default when the key is absent, means no override. When
                // it is positive, the same positive value is read again, so the fallback 14 is not
                // reached.
                if(prefs.getInt("TAM_TEXTO",0)>0){
                    btn_detalhes.setTextSize(prefs.getInt("TAM_TEXTO",14));
                    btn_eliminar.setTextSize(prefs.getInt("TAM_TEXTO",14));
                    btn_pdf.setTextSize(prefs.getInt("TAM_TEXTO",14));
                }

                // Any movement with protec above 0 cannot be deleted from this popup.
                if(arrayList.get(position).getProtec()>0){
                    btn_eliminar.setEnabled(false);
                }
                if(arrayList.get(position).getTipo().equals("FC") && arrayList.get(position).getProtec()==1){
                    btn_pdf.setEnabled(true);
                }


                // Closing numbers are shown without a series, e.g. "Movimento: FC-5". Other types
                // get type, series and number, e.g. "Movimento: ENT-A/5".
                if(arrayList.get(position).getTipo().equals("FC")){
                    tv_movimento.setText("Movimento: "+arrayList.get(position).getTipo()+"-"+arrayList.get(position).getNrdoc());
                }else{
                    tv_movimento.setText("Movimento: "+arrayList.get(position).getTipo()+"-"+arrayList.get(position).getSerie()+"/"+arrayList.get(position).getNrdoc());
                }
                // The dialog is created before the listeners are attached so each handler can
                // dismiss it after acting.
                final AlertDialog dialog =builder.create();
                btn_detalhes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abreDetalhes(position);
                        dialog.dismiss();
                    }
                });

                btn_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       String nrdoc= arrayList.get(position).getNrdoc();
                       // The same test as the label above, so the button does what its text says:
                       // print when there is a print zone, otherwise open the stored PDF.
                       if( myApplication.getCaixa().getZonaImpressaoID()>0){
                          imprimeDocumento(nrdoc);
                       }else{
                           abrePDF(nrdoc);
                       }
                       dialog.dismiss();
                    }
                });

                btn_eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only rows whose fecho flag is "N" may be deleted, and only after
                        // confirmation. Any other value means the movement is already counted in a
                        // closing, and an error is shown instead.
                        if(arrayList.get(position).getFecho().equals("N")){
                            new SweetAlertDialog(MovCaixa.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Deseja elimiar o movimento")
                                    .setContentText("")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            eliminar(position);
                                        }
                                    })
                                    .setCancelText("Não")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }else{
                            new SweetAlertDialog(MovCaixa.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("")
                                    .setContentText("Movimento já contabilizado no Fecho de Caixa")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                dialog.show();
            }
        });
        SharedPreferences prefs=getSharedPreferences("mysettings",MODE_PRIVATE);
        if(prefs.getInt("TAM_TEXTO",0)>0){
            // The date fields use the preferred size plus 4, e.g. 14 becomes 18.
            tv_ate.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            tv_de.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
        }
        // Initial load. It runs after the listeners and text sizes are set up and uses the
        // today-to-today range set above.
        new CarregaDados(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conta, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch(id){
            // The home arrow closes the screen. The item id still passes on to the addbtn test,
            // which does not match, and then to the superclass.
            case android.R.id.home:
                MovCaixa.this.finish();
        }
        // The add button only asks for confirmation. The entry form itself is built by
        // adicionaMov.
        if (id == R.id.addbtn) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Deseja adicionar um novo movimento?")
                        .setContentText("")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                adicionaMov();

                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Stores the new connection on MyApplication so the rest of the app shares it, then binds the
     * user, movement-type and company helpers to that same connection.
     */
    private void getConnection(){
        myApplication.setDb(new DatabaseHelper(this,null).getConnection());
        utilizadoresTabela=new UtilizadoresTabela(myApplication.getDb());
        tipoMovTabela=new TipoMovTabela(myApplication.getDb());
        empresaTabela=new EmpresaTabela(myApplication.getDb());

    }
    /**
     * Runs on CarregaDados' worker thread. It compares the date column against the two field texts
     * as strings, so both must be in the stored date format.
     */
    private void prepareListMov(){
        final ArrayList<MovimetosClass> lista=new ArrayList<>();
        String sql="select * from m"+myApplication.getCaixa().getId()+" where data between ? and ?";
        Cursor c=myApplication.getDb().rawQuery(sql,new String[]{tv_de.getText().toString(),tv_ate.getText().toString()});
        if(c.getCount()>0){
            while(c.moveToNext()){

                // Column 15 holds a packed order value. getNrOrdemInfo pulls the operator code out
                // of it with part 2, the date with part 0 and the time with part 1.
                String nrordem=DadosApp.getNrOrdemInfo(MovCaixa.this,c.getString(15),2);
                Cursor c1= utilizadoresTabela.getUsername(nrordem);
                // The operator code is replaced by the username when a user row matches. Otherwise
                // the raw code is shown.
                if(c1.getCount()>0){
                    c1.moveToNext();
                    nrordem=c1.getString(0);
                }
                c1.close();
                String data= DadosApp.getNrOrdemInfo(MovCaixa.this,c.getString(15),0);
                String hora= DadosApp.getNrOrdemInfo(MovCaixa.this,c.getString(15),1);
                MovimetosClass movimetosClass;
                // For closing rows, the balance comes from the closing table for that document
                // number, or 0 when no closing row exists. That balance fills both slots that
                // other rows take from columns 13 and 8.
                if(c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.TIPO)).equals("FC")){
                    double saldo=0;
                    FechoCaixaTabela fechoCaixaTabela=new FechoCaixaTabela(myApplication.getDb(),myApplication.getCaixa().getId(),myApplication.getCaixa().getCodigo());
                    Cursor c2=fechoCaixaTabela.getFecho(c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.NRDOC)));
                    if(c2.getCount()>0){
                        c2.moveToNext();
                        saldo=c2.getDouble(c2.getColumnIndexOrThrow("saldo"));
                    }
                    c2.close();
                    movimetosClass=new MovimetosClass(c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.TIPOM)),nrordem,
                            c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.NRDOC)),
                            c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.SERIE)),
                            c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.TIPO)),
                            data, hora, c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.FECHO)),
                            saldo, c.getDouble(c.getColumnIndexOrThrow(MovCaixaTabela.DINHEIRO)),
                            c.getDouble(c.getColumnIndexOrThrow(MovCaixaTabela.CHEQUE)),
                            c.getDouble(c.getColumnIndexOrThrow(MovCaixaTabela.CARTAO)),
                            saldo,
                            c.getInt(c.getColumnIndexOrThrow(MovCaixaTabela.PROTEC)));
                }else{
                    // Non-closing rows are read by column position. Going by the named reads
                    // above, these are: type at 1, series at 2, document at 3, direction at 4,
                    // fecho at 5, cash at 9, cheque at 10 and card at 11, with 13 and 8 in the
                    // balance and total slots and protec at 14.
                    movimetosClass=new MovimetosClass(c.getString(4),nrordem, c.getString(3),
                            c.getString(2),c.getString(1),data,hora,c.getString(5),c.getDouble(13),c.getDouble(9),
                            c.getDouble(10),c.getDouble(11),c.getDouble(8),c.getInt(14));

                }

                lista.add(movimetosClass);
            }
        }
        c.close();
        // The adapter is built off the UI thread, but it is attached, and arrayList is swapped,
        // only on the UI thread. Item clicks therefore never see a list that differs from the one
        // displayed.
        movAdapter=new MovAdapter(this,lista);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                arrayList=lista;
                lv_mov.setAdapter(movAdapter);
            }
        });

    }
    private void adicionaMov(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View alertView = factory.inflate(R.layout.popup_add_mov, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        final TextView tv_num=(TextView)alertView.findViewById(R.id.tv_num);
        tv_num.setText("1");
        final Spinner sp_mov=(Spinner)alertView.findViewById(R.id.sp_mov);
        // Fills the spinner and the three parallel lists. This must happen before getNrMov, which
        // reads alTipo at the selected position.
        iniciaMov(sp_mov);
        // The proposed number is the current counter of the type selected in the spinner; it is
        // read again for the type selected when the movement is saved.
        tv_num.setText(String.valueOf(getNrMov(sp_mov)));
        final TextView tv_descri=(TextView) alertView.findViewById(R.id.tv_descri);
        final TextView tv_valor=(TextView)alertView.findViewById(R.id.tv_valor);
        // The amount field starts at "0.00", so an unchanged form saves a zero-value movement.
        tv_valor.setText("0.00");
        builder.setPositiveButton(R.string.add,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               double valor;
               try{
                   // A comma is turned into a dot so "12,50" parses as 12.5. Text that still
                   // cannot be parsed shows a toast and returns before anything is saved or
                   // reloaded.
                   valor=Double.valueOf(tv_valor.getText().toString().replace(",","."));
               }catch(NumberFormatException e){
                   Toast t=Toast.makeText(MovCaixa.this,"Valor inválido.",Toast.LENGTH_LONG);
                   t.show();
                   return;
               }
               // The new running balance starts from the balance of the row with the highest
               // nrordem. For direction "E" it is previous plus amount, for any other direction
               // previous minus amount: with 100 and 20, an entry gives 120 and an exit 80.
               double saldo=getSaldoAnt();
                tv_num.setText(String.valueOf(getNrMov(sp_mov)));
                // The amount is passed twice, followed by three zeros, and the last argument is
                // the running balance computed above. The series comes from the till's document
                // series and the number from the refreshed counter.
                pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa movCaixa =new pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa(
                        alTipo.get(sp_mov.getSelectedItemPosition()),
                        alTipom.get(sp_mov.getSelectedItemPosition()),
                        "N",
                        tv_descri.getText().toString(),
                        new Date(),
                        DadosApp.generateNrOrdem(myApplication),
                        -1,
                        myApplication.getCaixa().getSerieDocumentos().getSerie(),
                        tv_num.getText().toString(),
                        0,
                        valor,
                        valor,0.0,0.0,0.0,
                        alTipom.get(sp_mov.getSelectedItemPosition()).equals("E")?((saldo)+valor):(saldo-valor)
                );
                MovCaixaTabela movCaixaTabela=new MovCaixaTabela(myApplication.getDb(),-1);
                boolean r=movCaixaTabela.insereMov(myApplication.getDb(),movCaixa,myApplication);
                if(!r){
                    Toast t=Toast.makeText(MovCaixa.this,"Ocorreu um erro ao criar o movimento.",Toast.LENGTH_LONG);
                    t.show();
                }else{
                    ContentValues contentValues=new ContentValues();
                    // After a successful insert, the type's counter in tipomcx is set to the saved
                    // number plus one, e.g. counter 7 saves movement 7 and leaves 8 for the next
                    // one.
                    contentValues.put("contador",getNrMov(sp_mov)+1);
                    long i=myApplication.getDb().update("tipomcx",
                            contentValues,"codigo='"+alTipo.get(sp_mov.getSelectedItemPosition())+"'",
                            null);
                    // A PDF of the new movement is made only when company data exists. Without it,
                    // the movement is still saved and only a toast explains the missing PDF.
                    Cursor c=empresaTabela.getDados();
                    if(c.getCount()>0){
                        c.moveToNext();
                        Empresa empresa=getEmpresa(c);
                        CriaPDF cridaPDF=new CriaPDF(MovCaixa.this,empresa);
                        cridaPDF.criaPDFMovimento(alTipo.get(sp_mov.getSelectedItemPosition()),tv_num.getText().toString(),
                                myApplication.getDb());
                    }
                    else{
                        Toast t=Toast.makeText(MovCaixa.this,"Para criar PDF do Fecho de Caixa insira os dados da empresa!",Toast.LENGTH_LONG);
                        t.show();
                    }
                    c.close();
                    // A failed counter update is reported only after the PDF step. The movement
                    // itself is already stored at that point.
                    if(i==-1){
                        Toast t=Toast.makeText(MovCaixa.this,"Ocorreu um erro ao atualizar o numero de movimento.",Toast.LENGTH_LONG);
                        t.show();
                    }
                }
                // The list is reloaded whether or not the insert succeeded, so what is shown
                // always comes from the table.
                new CarregaDados(MovCaixa.this).execute();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog=builder.create();
        // Back and outside taps do not close the form; only Add or Cancel do.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Builds the three lists from three separate queries, keeping only entrance/exit rows: labels
     * "Entrada em Caixa"/"Saida de Caixa", codes "ENT"/"SAI", and, for direction, column 0 of rows
     * whose column 1 is ENT or SAI. Their alignment depends on each query returning these rows in
     * the same order.
     */
    private void iniciaMov(Spinner sp_mov){
        alDescri=new ArrayList<>();
        alTipo=new ArrayList<>();
        alTipom=new ArrayList<>();
        Cursor c=tipoMovTabela.getDescri();
        if(c.getCount()>0){
            while (c.moveToNext()){
                if(c.getString(0).equals("Entrada em Caixa") || c.getString(0).equals("Saida de Caixa")){
                    alDescri.add(c.getString(0));
                }
            }
        }
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,alDescri);
        sp_mov.setAdapter(arrayAdapter);

        c.close();
        c=tipoMovTabela.getTipo();
        if(c.getCount()>0){
            while (c.moveToNext()){
                if(c.getString(0).equals("ENT")||c.getString(0).equals("SAI")){
                    alTipo.add(c.getString(0));
                }
            }
        }
        c.close();
        c=tipoMovTabela.getTipom();
        if(c.getCount()>0){
            while (c.moveToNext()){
                if(c.getString(1).equals("ENT")||c.getString(1).equals("SAI")){
                    alTipom.add(c.getString(0));
                }
            }
        }
        c.close();


    }
    /**
     * Returns the current counter stored for the selected type code. When no row is found, it
     * warns and returns 0.
     */
    private int getNrMov(Spinner sp_mov){
        int valor=0;
        Cursor c=tipoMovTabela.getNumero(alTipo.get(sp_mov.getSelectedItemPosition()));
        if(c.getCount()>0){
            c.moveToNext();
            valor=c.getInt(0);
        }
        else{
            Toast t=Toast.makeText(MovCaixa.this,"Ocorreu um erro ao carregar os tipos de movimentos.",Toast.LENGTH_LONG);
            t.show();
        }
        c.close();
        return valor;
    }

    /**
     * Reads every balance in nrordem order and keeps the last, i.e. the latest movement's running
     * balance. An empty table gives 0.
     */
    private double getSaldoAnt(){
        double saldo=0;
        String sql="select saldo from m"+myApplication.getCaixa().getId()+" order by nrordem asc";
        Cursor c=myApplication.getDb().rawQuery(sql,null);

        if(c.getCount()>0){
            c.moveToLast();
            saldo=c.getDouble(0);

        }
        c.close();
        return saldo;
    }

    /**
     * Fills the details popup entirely from the cached MovimetosClass at that position, apart from
     * the type description, which is looked up in the database.
     */
    private void abreDetalhes(int position) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View alertView = factory.inflate(R.layout.popup_detalhes_mov, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        TextView tv_mov=(TextView)alertView.findViewById(R.id.tv_mov);
        TextView tv_nrdoc=(TextView)alertView.findViewById(R.id.tv_nrdoc);
        TextView tv_tipom=(TextView)alertView.findViewById(R.id.tv_tipom);
        TextView tv_operador=(TextView)alertView.findViewById(R.id.tv_operador);
        TextView tv_data=(TextView)alertView.findViewById(R.id.tv_data);
        TextView tv_dinheiro=(TextView)alertView.findViewById(R.id.tv_dinheiro);
        TextView tv_cheque=(TextView)alertView.findViewById(R.id.tv_cheque);
        TextView tv_cartao=(TextView)alertView.findViewById(R.id.tv_cartao);
        TextView tv_total=(TextView)alertView.findViewById(R.id.tv_total);
        tv_mov.setText(arrayList.get(position).getTipo()+" - "+getDescriMov(arrayList.get(position).getTipo()));

        // When the series is null, only the number is shown; otherwise "series/number".
        tv_nrdoc.setText(((arrayList.get(position).getSerie()!=null?arrayList.get(position).getSerie()+"/":""))+arrayList.get(position).getNrdoc());
        String tipom="";
        // Direction "E" shows "Entrada" and "S" shows "Saida". Any other value leaves the field
        // blank.
        if(arrayList.get(position).getTipom().equals("E")){
            tipom="Entrada";
        }else if(arrayList.get(position).getTipom().equals("S")){
            tipom="Saida";
        }
        tv_tipom.setText(tipom);
        tv_operador.setText(arrayList.get(position).getOperador());
        tv_data.setText(arrayList.get(position).getData()+" - "+arrayList.get(position).getHora());
        tv_dinheiro.setText(DadosApp.formatoPreco.format(arrayList.get(position).getDinheiro()));
        tv_cheque.setText(DadosApp.formatoPreco.format(arrayList.get(position).getCheque()));
        tv_cartao.setText(DadosApp.formatoPreco.format(arrayList.get(position).getCartao()));
        tv_total.setText(DadosApp.formatoPreco.format(arrayList.get(position).getTotal()));
        // The listener is empty because the dialog closes itself on the positive button; nothing
        // else needs to happen.
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        builder.create().show();
    }
    /**
     * Uses the description from the movement-type table when a row exists. With no row, "FS" gets
     * a fixed label and any other type an empty string.
     */
    private String getDescriMov(String tipo){
        String valor="";
        Cursor c=tipoMovTabela.getDescriMov(tipo);
        if(c.getCount()>0){
            c.moveToNext();
            valor=c.getString(0);
        }else if(tipo.equals("FS")){
            valor="Fatura Simplificada";
        }
        c.close();
        return valor;
    }

    private void abrePDF(String nrdoc) {

        // On Android 11 (API R) and later, PDFs live under the app-specific documents folder;
        // earlier versions use the external storage root. In both cases a "PixPOS/POS Fecho de
        // Caixa" subfolder is used.
        File dir = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory())+ "/PixPOS/POS Fecho de Caixa/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Slashes in the document number become dashes so the number forms one file name, e.g.
        // "A/12" becomes "A-12.pdf".
        String path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Fecho de Caixa/" + nrdoc.replace("/", "-") + ".pdf";
        File file = new File(path);
        if (file.exists()) {
            // From Android N, the file is passed through the FileProvider with authority package
            // name plus ".provider", with read permission granted to the viewer. NO_HISTORY keeps
            // the viewer off the back stack.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                Intent intent=new Intent(Intent.ACTION_VIEW);
                Uri contentUri = Uri.parse( "content:///"+path);
                File pdfFile= new File(contentUri.getPath());
                if(pdfFile.exists()){
                    Uri pdfUri = FileProvider.getUriForFile(
                            MovCaixa.this,
                            getPackageName() + ".provider", pdfFile);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }


            }else{
                // Before Android N, a plain file URI is sent, with the MIME type guessed from the
                // ".pdf" extension.
                Uri fileUri = Uri.parse("file:///"+path);
                String type = null;
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                if (extension != null) {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    type = mime.getMimeTypeFromExtension(extension);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, type);
                startActivity(intent);
            }
        }else{
            // When the PDF is missing, the user can rebuild it from the stored closing data
            // through imprimeDocumento.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("PDF não existe!")
                    .setContentText("Deseja criar um novo apartir do Fecho de Caixa?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            imprimeDocumento(nrdoc);
                        }
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        }
    }
    /**
     * Requires a company row; without one, only an error dialog is shown.
     */
    private void imprimeDocumento(String nrdoc){

        Cursor c=empresaTabela.getDados();
        if(c.getCount()>0){
            c.moveToNext();
            // Fills datas with the closing's days and returns how many there are.
            int diasimp=carregaDias(nrdoc);
            // The page is 227 points wide and grows by 80 per day on top of 390, e.g. 3 days give
            // 390 + 240 = 630.
            Rectangle pageSize=new Rectangle(227, 390+(diasimp*80));
            Empresa empresa=getEmpresa(c);
            if(myApplication.getCaixa().getZonaImpressaoID()>0){
                // With a print zone, the closing is printed by an async task; otherwise the PDF is
                // built. Both receive the till's latest running balance and the day list.
                ImprimeFechoCaixaTask imprimeFechoCaixaTask=new ImprimeFechoCaixaTask(empresa,MovCaixa.this,nrdoc,getSaldoAnt(),datas);
                imprimeFechoCaixaTask.execute();
            }else{
                CriaPDF cridaPDF=new CriaPDF(MovCaixa.this,empresa);
                cridaPDF.criaPDFFechoCaixa(nrdoc,getSaldoAnt(),myApplication.getDb(),pageSize,datas);
            }


        }else{
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro")
                    .setContentText("")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        }
        c.close();
    }
    /**
     * Maps the cursor's current row into an Empresa, so the caller must already have moved onto a
     * row. Constructor slots not read from the table get empty strings, 0.0, 0 or false.
     */
    private Empresa getEmpresa(Cursor c){
        Empresa empresa=new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")),c.getString(c.getColumnIndexOrThrow("nome")),c.getString(c.getColumnIndexOrThrow("Atividade")),
                c.getString(c.getColumnIndexOrThrow("Morada")),c.getString(c.getColumnIndexOrThrow("Localizacao")),
                c.getString(c.getColumnIndexOrThrow("CP")),"","","","","","","",
                c.getString(c.getColumnIndexOrThrow("Telefone")),c.getString(c.getColumnIndexOrThrow("telemovel")),c.getString(c.getColumnIndexOrThrow("FAX")),
                c.getInt(c.getColumnIndexOrThrow("Contribuinte")),"","",0.0,0,c.getString(c.getColumnIndexOrThrow("userat")),
                c.getString(c.getColumnIndexOrThrow("passat")),c.getString(c.getColumnIndexOrThrow("iban")),c.getString(c.getColumnIndexOrThrow("swift")),false);
        return empresa;
    }
    /**
     * Reads the closing's first and last dates and lists every day between them, inclusive, as
     * zero-padded year-month-day strings. It returns that count. With no matching row, both dates
     * stay empty, so the list holds one empty string and the result is 1.
     */
    private int carregaDias(String nrdoc){
        String dataa,dataf;
        dataa="";
        dataf="";
        String sq="select dataa, dataf from fecho"+myApplication.getCaixa().getId()+" where fecho='"+nrdoc+"'";
        Cursor c=myApplication.getDb().rawQuery(sq,null);

        if(c.getCount()>0){
            c.moveToNext();
            dataa=c.getString(0);
            dataf=c.getString(1);
        }
        c.close();
        datas=new ArrayList<>();

        // When the closing spans one day, only that day is listed. Otherwise days are generated
        // one at a time until the generated string equals the last date.
        if(!dataa.equals(dataf)){

            datas.add(dataa);
            boolean b=false;
            do{
                // The pieces are cut by position, assuming the form year-month-day: the day is the
                // last two characters, the month sits between index 5 and three before the end,
                // and the year is everything before the last six characters.
                int dia=Integer.valueOf(dataa.substring(dataa.length()-2));
                int mes=Integer.valueOf(dataa.substring(5,dataa.length()-3));
                int ano=Integer.valueOf(dataa.substring(0,dataa.length()-6));
                int nr=getDiasMes(mes,ano);
                dia=dia+1;
                // A day past 31 moves to day 1 of the next month. This is the only branch that
                // rolls the year, which covers December since it has 31 days.
                if(dia>31){
                    mes++;
                    if(mes>12){
                        mes=1;
                        ano=ano+1;
                    }
                    dia=1;
                }else if(nr==28){
                    if(dia>28){
                        mes++;
                        dia=1;
                    }
                } else if(nr==29){
                    if(dia>29){
                        mes++;
                        dia=1;
                    }
                }else if(nr==30){
                    if(dia>30){
                        mes++;
                        dia=1;
                    }
                }
                String sdia=String.valueOf(dia);
                String smes=String.valueOf(mes);
                // Single digits are zero-padded so the generated string can match the stored last
                // date exactly, e.g. day 3 of month 7 becomes "07-03".
                if(sdia.length()==1){
                    sdia="0"+sdia;
                }
                if(smes.length()==1){
                    smes="0"+smes;
                }
                dataa=String.valueOf(ano)+"-"+smes+"-"+sdia;
                datas.add(dataa);
                if(dataa.equals(dataf)){
                    b=true;
                }

            }while(!b);
        }else{
            datas.add(dataa);
        }
        return datas.size();
    }
    /**
     * Gregorian month lengths. February has 29 days when the year is divisible by 400, or by 4 but
     * not by 100, so 2000 gives 29 and 1900 gives 28.
     */
    private int getDiasMes(int mes,int ano){
        int nr=0;
        if(mes==2){
            if(ano%400==0){
                nr=29;
            }else if(ano%4==0 && ano%100!=0){
                nr=29;
            }else{
                nr=28;

            }
        }else if(mes==4||mes==6||mes==9||mes==11){
            nr=30;
        }else{
            nr=31;
        }
        return nr;
    }

    /**
     * Deletes every row of this till's table whose type and document number match the tapped
     * movement. The list is reloaded only on the success path.
     */
    private void eliminar(final int position){
        String sql="m"+myApplication.getCaixa().getId();
        long i=myApplication.getDb().delete(sql,"tipo='"+arrayList.get(position).getTipo()+"' and nrdoc='"+arrayList.get(position).getNrdoc()+"'",null);
        if(i==-1){
            Toast t=Toast.makeText(MovCaixa.this,"Ocorreu um erro ao eliminar o movimento.",Toast.LENGTH_LONG);
            t.show();
        }else{
            Toast t=Toast.makeText(MovCaixa.this,"Movimento eliminado com sucesso.",Toast.LENGTH_LONG);
            t.show();
            new CarregaDados(this).execute();
        }
    }
    /**
     * Called after a date is picked in either range field, so the list follows the new range.
     */
    @Override
    public void onSelectData() {
        new CarregaDados(this).execute();
    }

    /**
     * Shows a blocking progress dialog on the UI thread, loads the list in the background through
     * prepareListMov, then dismisses the dialog. The Context passed in must be an Activity so the
     * dialog can be shown.
     */
    private class CarregaDados extends AsyncTask<String,Void,String>{

        Context context;
        private ProgressDialog progressDialog;

        public CarregaDados(Context c){
            this.context=c;
        }

        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog=ProgressDialog.show(context,"A carregar","Por favor aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            prepareListMov();
            return null;
        }
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }
}
