/*
 * Shows and performs a cash-register closing. carregaDados reads the last closing and the
 * movements since then to build the next closing number, the operator, the opening date and time,
 * and the per-payment totals, which it keeps in fields. The button checks for open accounts, asks
 * for confirmation and then calls fechaCaixa. fechaCaixa reuses those same fields to update the
 * closing row, stamp the pending movements, insert a closing movement, and either print or build a
 * PDF. carregaDias fills datas, which both output paths need, so it must run before either of
 * them.
 */
package pt.bridalin.pos.Main.FechoCaixa;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.itextpdf.text.Rectangle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeFechoCaixaTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

public class FechoCaixa1 extends AppCompatActivity {

    TextView tv_fecho, tv_caixa, tv_data, tv_user, tv_maneio, tv_saldoAnt, tv_dinheiro, tv_cheques, tv_cartao, tv_saidas, tv_saldo;
    Button btn_fechar_caixa;
    /**
     * Running totals that carregaDados builds with += and fechaCaixa later writes unchanged, so
     * the closing stores exactly what the screen showed.
     */
    double total, saldoAnterior, dinheiro, cheque, cartao, saida_dinheiro;
    /**
     * fecho holds the closing identifier in the form "year/number", for example "Y/8", and it is
     * reused as the document number of the closing movement.
     */
    String operadora, dataAbertura, horaAbertura, fecho;
    /**
     * Filled by carregaDias with one yyyy-MM-dd string per day the closing covers, and passed to
     * the print task or the PDF builder.
     */
    ArrayList<String> datas;
    MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The totals are reset here because carregaDados only adds to them; leftover values would
        // otherwise be counted twice.
        total = 0;
        saldoAnterior = 0;
        dinheiro = 0;
        cheque = 0;
        cartao = 0;
        saida_dinheiro = 0;
        operadora = "";
        dataAbertura = "";
        horaAbertura = "";
        fecho = "";
        setContentView(R.layout.fragment_fecho_caixa);

        myApplication = (MyApplication)getApplicationContext();
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        btn_fechar_caixa    = (Button)findViewById(R.id.btn_fechar_caixa);
        tv_fecho            = (TextView)findViewById(R.id.tv_fecho);
        tv_caixa            = (TextView)findViewById(R.id.tv_caixa);
        tv_data             = (TextView)findViewById(R.id.tv_data);
        tv_user             = (TextView)findViewById(R.id.tv_user);
        tv_maneio           = (TextView)findViewById(R.id.tv_maneio);
        tv_saldoAnt         = (TextView)findViewById(R.id.tv_saldoAnt);
        tv_dinheiro         = (TextView)findViewById(R.id.tv_dinheiro);
        tv_cheques          = (TextView)findViewById(R.id.tv_cheques);
        tv_cartao           = (TextView)findViewById(R.id.tv_cartao);
        tv_saidas           = (TextView)findViewById(R.id.tv_saidas);
        tv_saldo            = (TextView)findViewById(R.id.tv_saldo);
        // This must come after the view lookups, because carregaDados writes to every TextView and
        // may disable btn_fechar_caixa.
        carregaDados();

        btn_fechar_caixa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The open-accounts check runs before the confirmation dialog, so a blocked
                // closing never reaches fechaCaixa.
                if(existeContasAbertas()){
                    new SweetAlertDialog(FechoCaixa1.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Operação cancelada!\nExistem contas abertas por emitir!")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }

                new SweetAlertDialog(FechoCaixa1.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Continuar com fecho de caixa?")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                fechaCaixa();
                            }
                    })
                    .setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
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
     * Returns true only when the VERIFICA_CONTAS_ABERTAS preference is on (it defaults to false)
     * and the ProFaturarTabela query returns at least one row; the cursor is closed before
     * returning.
     */
    private boolean existeContasAbertas(){
        SharedPreferences preferencias = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if(preferencias.getBoolean("VERIFICA_CONTAS_ABERTAS", false)){
            ProFaturarTabela tabela = new ProFaturarTabela(myApplication.getDb());
            Cursor contas = tabela.getDados();
            boolean existe = contas.getCount() > 0;
            contas.close();
            if(existe)
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar home arrow is handled; it finishes the activity and still passes the
        // event to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void carregaDados(){
        Cursor c;

        // fecho starts with the current calendar year; the sequence number is appended below.
        fecho = Calendar.getInstance().get(Calendar.YEAR) + "/";
        FechoCaixaTabela tabela = new FechoCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId(),
                myApplication.getCaixa().getCodigoGestor());
        // The first row of this cursor supplies the operator, opening date and opening hour. A
        // second row, when present, supplies the previous balance; with a single row,
        // saldoAnterior keeps the 0 set in onCreate.
        c = tabela.getUltimoFecho();
        if(c.getCount() > 0){
            c.moveToNext();
            operadora = c.getString(c.getColumnIndexOrThrow("opera"));
            dataAbertura = c.getString(c.getColumnIndexOrThrow("dataa"));
            horaAbertura = c.getString(c.getColumnIndexOrThrow("horaa"));
            if(c.getCount() > 1){
                c.moveToNext();
                saldoAnterior = c.getDouble(c.getColumnIndexOrThrow("saldo"));
            }
        }else{
            saldoAnterior = 0;
        }
        c.close();


        MovCaixaTabela mov = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId());
        c = mov.getUltimoFecho();
        if(c.getCount() > 0){
            int nr_fecho;
            c.moveToNext();
            // The number after the first "/" is taken and incremented: a stored "X/7" yields 7 and
            // so fecho ends in 8. An empty suffix counts as 0, giving 1. The count keeps going
            // even when the year prefix changes.
            String value = c.getString(c.getColumnIndexOrThrow(MovCaixaTabela.FECHO));
            value = value.substring(value.indexOf("/") + 1);
            value = value.isEmpty() ? "0" : value;
            nr_fecho = Integer.valueOf(value);
            nr_fecho++;
            fecho += nr_fecho;
        }else
            fecho += "1";
        c.close();

        // total vendas
        List<MovCaixa> movimentos = mov.getUltimosMovimentos();
        if(movimentos.size() > 0){
            String username;
            UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
            c = utilizadoresTabela.getUsername(DadosApp.getNrOrdemInfo(this, movimentos.get(0).getNrordem(), 2));
            if(c.getCount() > 0){
                c.moveToNext();
                username = c.getString(c.getColumnIndexOrThrow("username"));
                operadora = username;
            }
            c.close();
            dataAbertura = DadosApp.getNrOrdemInfo(this, movimentos.get(0).getNrordem(), 0);
            horaAbertura = DadosApp.getNrOrdemInfo(this, movimentos.get(0).getNrordem(), 1);
        }else {
            // With no movements, closing is disabled and the loop below does nothing, so every
            // total stays 0 on screen.
            btn_fechar_caixa.setEnabled(false);
            new SweetAlertDialog(FechoCaixa1.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não existem movimentos desde o ultimo fecho de caixa")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                 @Override
                                                 public void onClick(SweetAlertDialog sDialog) {
                                                     sDialog.dismissWithAnimation();
                                                 }
                                             })
                    .show();
        }

        // Entries ("E") add to total and to each payment method. Exits ("S") add to saida_dinheiro
        // and are subtracted from total. Any other type is ignored. Example: an E of 10 paid in
        // cash and an S of 3 give total 7, dinheiro 10, saidas 3.
        for (MovCaixa m : movimentos){
            if(m.getTipom().equals("E")){
                total += m.getTotal();

                dinheiro += m.getDinheiro();
                cheque += m.getCheque();
                cartao += m.getCartao();

            }else if(m.getTipom().equals("S")){
                saida_dinheiro += m.getTotal();
                total -= m.getTotal();
            }
        }

        tv_fecho.setText(fecho);
        tv_caixa.setText(myApplication.getCaixa().getId() + " - " + myApplication.getCaixa().getNome());
        tv_data.setText(dataAbertura + " - " + horaAbertura);
        tv_user.setText(operadora);
        tv_maneio.setText("" + DadosApp.formatoPreco.format(myApplication.getCaixa().getFundo()));
        tv_saldoAnt.setText(DadosApp.formatoPreco.format(saldoAnterior));
        tv_dinheiro.setText(DadosApp.formatoPreco.format(dinheiro));
        tv_cheques.setText(DadosApp.formatoPreco.format(cheque));
        tv_cartao.setText(DadosApp.formatoPreco.format(cartao));
        tv_saidas.setText(DadosApp.formatoPreco.format(saida_dinheiro));
        tv_saldo.setText(DadosApp.formatoPreco.format(total));
    }

    /**
     * Writes happen in a fixed order: update the closing row, then stamp the pending movements,
     * then insert the closing movement, then produce output. A failed first update returns before
     * any of the later writes.
     */
    private void fechaCaixa(){
        ContentValues valores;
        valores = new ContentValues();
        valores.put(MovCaixaTabela.SYNCHRONIZED, false);
        valores.put("fecho", fecho);
        valores.put("dataf", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        valores.put("horaf", DadosApp.formatoHora.format(new Date()));
        valores.put("operf", myApplication.getUtilizador().getUsername());
        valores.put("dinheiro", dinheiro);
        valores.put("sdinheiro", saida_dinheiro);
        valores.put("cheque", cheque);
        valores.put("cartao", cartao);
        valores.put("fundo", myApplication.getCaixa().getFundo());
        valores.put("saldo", total);

        // This instance is built only to supply the selection clause and its arguments for the
        // update; the caixa id 0 and null code are not used by the call below.
        FechoCaixaTabela fechoCaixaTabela = new FechoCaixaTabela(myApplication.getDb(), 0, null);
        // The table name is "fecho" followed by the caixa id, the same per-register naming that
        // carregaDias queries.
        if(myApplication.getDb().update("fecho" + myApplication.getCaixa().getId(), valores, fechoCaixaTabela.getSelection(),
                fechoCaixaTabela.getSelectionArgs(new Fecho(""))) == -1){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao fechar a caixa")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                 @Override
                                                 public void onClick(SweetAlertDialog sDialog) {
                                                     sDialog.dismissWithAnimation();
                                                 }
                                             })
                    .show();
            return;
        }

        valores = new ContentValues();
        valores.put("fecho", fecho);
        valores.put(MovCaixaTabela.SYNCHRONIZED, false);
        // Every movement of this register still marked fecho='N' is tagged with the new closing
        // number and flagged unsynchronized. This is what excludes those movements from the next
        // closing.
        myApplication.getDb().update("m" + myApplication.getCaixa().getId(), valores, "fecho='N'", null);

        // MOVIMENTO FECHO
        valores = new ContentValues();
        valores.put(FechoCaixaTabela.SYNCHRONIZED, false);
        valores.put("tipo", "FC");
        valores.put("nrdoc", fecho);
        valores.put("tipom", "S");
        valores.put("fecho", fecho);
        valores.put("data", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        // The movement total is the sum of the three payment methods and leaves out exits.
        // Example: dinheiro 10, cheque 0, cartao 5 gives 15.
        valores.put("total", dinheiro + cheque + cartao);
        valores.put("dinheiro", dinheiro);
        valores.put("cheque", cheque);
        valores.put("cartao", cartao);

        // When the register's getFecho() is 2, the balance restarts at 0 on every closing.
        // Otherwise it is carried forward from the last "FC" movement.
        if(myApplication.getCaixa().getFecho() == 2){
            valores.put("saldo", 0);
        }
        else{
            Cursor cursor = myApplication.getDb().rawQuery("select * from m" + myApplication.getCaixa().getId() +
                " where tipo ='FC'", null);
            // With no earlier "FC" movement, the last saldo counts as 0.
            double saldoFecho = 0;
            if(cursor.moveToLast())
                saldoFecho = cursor.getDouble(cursor.getColumnIndexOrThrow("saldo"));
            cursor.close();

            // Example: a previous FC saldo of 100, receipts of 15 and exits of 3 give a new saldo
            // of 112.
            valores.put("saldo", saldoFecho + (dinheiro + cartao + cheque - saida_dinheiro));

        }

        valores.put("protec", 1);
        valores.put("nrordem", DadosApp.generateNrOrdem(myApplication));

        SharedPreferences preferencias = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The closing movement is inserted only when the MOV_CAIXA preference is on (it defaults
        // to true). The button is disabled either way, which stops a second closing from this
        // screen.
        if(preferencias.getBoolean(DadosApp.MOV_CAIXA, true))
            myApplication.getDb().insert("m" + myApplication.getCaixa().getId(), null, valores);
        btn_fechar_caixa.setEnabled(false);

        EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
        Cursor c = empresaTabela.getDados();
        Empresa empresa;
        // Output needs a company row. The Empresa is built from the first row, with empty strings
        // and zeros for the fields this screen does not read. Without a company row, only a toast
        // is shown, after the database writes have already happened.
        if(c.getCount() > 0){
            c.moveToNext();
            empresa = new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")), c.getString(c.getColumnIndexOrThrow("nome")),
                    c.getString(c.getColumnIndexOrThrow("Atividade")), c.getString(c.getColumnIndexOrThrow("Morada")),
                    c.getString(c.getColumnIndexOrThrow("Localizacao")), c.getString(c.getColumnIndexOrThrow("CP")),
                    "", "", "", "", "", "", "",
                    c.getString(c.getColumnIndexOrThrow("Telefone")), c.getString(c.getColumnIndexOrThrow("telemovel")),
                    c.getString(c.getColumnIndexOrThrow("FAX")), c.getInt(c.getColumnIndexOrThrow("Contribuinte")),
                    "", "", 0, 0, c.getString(c.getColumnIndexOrThrow("userat")),
                    c.getString(c.getColumnIndexOrThrow("passat")),
                    c.getString(c.getColumnIndexOrThrow("iban")), c.getString(c.getColumnIndexOrThrow("swift")), false
            );
            c.close();

            // The page is 227 wide and 390 plus 100 per covered day tall; for example, 3 days give
            // 690. carregaDias also fills datas here, which both branches below use.
            Rectangle rectangle = new Rectangle(227, 100 * carregaDias() + 390);


            // A register with a print zone id above 0 sends the closing to the print task;
            // otherwise a PDF is generated.
            if(myApplication.getCaixa().getZonaImpressaoID() > 0){
                ImprimeFechoCaixaTask imprimeFechoCaixaTask = new ImprimeFechoCaixaTask(empresa, this, fecho,
                        saldoAnterior, datas);
                imprimeFechoCaixaTask.execute();
            }else{
                CriaPDF criaPDF = new CriaPDF(this, empresa);
                criaPDF.criaPDFFechoCaixa(fecho, saldoAnterior, myApplication.getDb(), rectangle, this.datas);
            }
            return;
        }
        c.close();
        Toast.makeText(this, "Para criar PDF do Fecho de Caixa insira os dados da empresa!", Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the opening and closing dates of this closing from the row fechaCaixa just updated. It
     * lists every day from dataa to dataf inclusive and returns the count. The fecho value is
     * concatenated straight into the SQL text.
     */
    private int carregaDias(){
        String query = "select dataa, dataf from fecho" + myApplication.getCaixa().getId() + " where fecho='" + fecho + "'";
        Cursor c = myApplication.getDb().rawQuery(query, null);
        String dataa = "", dataf = "";
        if(c.getCount() > 0){
            c.moveToNext();
            dataa = c.getString(0);
            dataf = c.getString(1);
        }
        c.close();

        datas = new ArrayList<>();
        boolean fim = false;
        // Equal dates give a single entry. If no row was found, both dates are "" and are treated
        // the same way, so the result is 1.
        if(dataa.equals(dataf)){
            datas.add(dataa);
        }else {
            datas.add(dataa);
            do {
                // The date is split by position, assuming yyyy-MM-dd: the day is the last two
                // characters, the month sits between the dashes, and the year is everything before
                // the month.
                int dd = Integer.valueOf(dataa.substring(dataa.length() - 2));
                int mm = Integer.valueOf(dataa.substring(5, dataa.length() - 3));
                int yy = Integer.valueOf(dataa.substring(0, dataa.length() - 6));

                int meses_dias = getDiasMes(mm, yy);

                String dia, mes;
                dd++;
                // A day past 31 always starts a new month, and month 13 becomes January of the
                // next year. Shorter months roll over through the getDiasMes check instead.
                // Example: 30 of month 1 becomes 31, and the next step makes 32, which becomes 01
                // of month 2.
                if (dd > 31) {
                    dd = 1;
                    if (++mm > 12) {
                        mm = 1;
                        yy++;
                    }
                } else if ((meses_dias == 28 && dd > 28) || (meses_dias == 29 && dd > 29) || (meses_dias == 30 && dd > 30)) {
                    dd = 1;
                    mm++;
                }

                // Day and month are zero-padded to two digits so the string matches the yyyy-MM-dd
                // format of dataf for the equality test below.
                dia = String.valueOf(dd);
                mes = String.valueOf(mm);
                if (dia.length() == 1)
                    dia = "0" + dia;
                if (mes.length() == 1)
                    mes = "0" + mes;

                dataa = yy + "-" + mes + "-" + dia;
                datas.add(dataa);
                // The loop stops when the generated day equals dataf, so the end date is included
                // in datas.
                fim = dataa != null && dataa.equals(dataf);
            }while (!fim);
        }

        return datas.size();
    }

    /**
     * Returns the month length using the Gregorian leap-year rule: years divisible by 400 are
     * leap, years divisible by 4 but not by 100 are leap, and all others are not. So February has
     * 29 days in 2000 and 28 in 1900.
     */
    private int getDiasMes(int mm, int yy){
        switch (mm){
            case 2:
                if ((yy % 400) == 0)
                    return 29;
                else if ((yy % 4) == 0) {
                    if ((yy % 100) == 0)
                        return  28;
                    else
                        return  29;
                }
                else
                    return 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
