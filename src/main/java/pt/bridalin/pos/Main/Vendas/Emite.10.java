/*
 * Turns the items staged for the current account and location into a stored sale document. It is
 * either an editable draft (Dvendar with Ddvendar lines) or a final document (Dvenda with Ddvenda
 * lines). For a final document, emiteDoc then chains a signature hash, may add a receipt, records
 * a cash movement and a customer account entry, advances the series number, and prints, emails or
 * writes a PDF. Form widgets supply totals, payment and transport data, and MyApplication supplies
 * the shared database. Fields such as idDvendar, troco, nrVias and estorna carry state into
 * emiteDoc, and extra print copies run on a thread that waits for one dialog confirmation per
 * copy.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Iva;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Holds text shaped as "Total: " followed by the amount and one trailing character. The
     * IVA-included branch of emiteDoc strips the prefix and drops the last character before
     * parsing, so this layout is a precondition of that branch.
     */
    TextView txtTotal;
    /**
     * Discount amount shown with a euro sign. emiteDoc removes the sign and whitespace and parses
     * the rest with Double.valueOf straight into the header, so the text must use '.' as its
     * decimal separator.
     */
    EditText txtDesc2;
    EditText txtNome;
    EditText txtNif;
    EditText txtMorada;
    EditText txtCodigoPostal;
    EditText txtLocalidade;
    EditText txtEmail;
    /**
     * Its checked state is the valoriza flag handed to ImprimeDocumentoTask and CriaPDF. The
     * print-zone branch falls back to true when the box is null.
     */
    private CheckBox cb_valoriza;
    /**
     * Amount paid. emiteDoc removes the euro sign and whitespace and parses it with
     * Double.valueOf, so "12.50 €" gives 12.5, while a comma decimal throws before anything is
     * stored. The value feeds the stored paid amount, the receipt amount and the cash movement.
     */
    EditText txtPagou;
    /**
     * The three toggles choose the payment columns of the cash movement: each checked toggle
     * receives the full paid amount and each unchecked one receives zero. A checked cheque toggle
     * also makes emiteDoc pass the paid amount, instead of zero, to one argument of the document
     * constructor.
     */
    ToggleButton tbDinh;
    ToggleButton tbCheque;
    ToggleButton tbMB;
    Button btnEmitir;
    /**
     * Transport fields, from txt_carga through txt_at, are copied into the document only when
     * non-empty. Empty text leaves "", a null date or a zero carriage cost. The two date fields
     * are parsed with DadosApp.FORMATO_DATA and txt_portes with Double.valueOf.
     */
    EditText txt_carga;
    EditText txt_descarga;
    EditText txt_data_c;
    EditText txt_cp;
    EditText txt_localidade;
    EditText txt_portes;
    EditText txt_viatura;
    EditText txt_hora_s;
    EditText txt_hora_c;
    EditText txt_data;
    EditText txt_cp_d;
    EditText txt_pais;
    EditText txt_localidade_d;
    EditText txt_pais_d;
    EditText txt_at;

    /**
     * Row id returned by insereFatura for the final document. Every line row is linked to it, and
     * CriaPDF loads the document by it. A value of zero or less makes every line insert be skipped
     * and the document count as failed.
     */
    int idDvenda;
    /**
     * Passed unchanged to CriaPDF when the document is written as a PDF.
     */
    String userid;
    /**
     * retencoes and totaliva go straight into the header, and the net amount stored there is total
     * minus totaliva. With total 123 and totaliva 23, the header gets a net of 100.
     */
    double retencoes;
    double totaliva;
    /**
     * emiteDoc declares a local named pagou, so this field is neither read nor written inside that
     * method.
     */
    double pagou;
    /**
     * Change to give back. emiteDoc raises a negative value to zero before writing it into the
     * cash movement, and passes it on to eliminaProdsConta.
     */
    double troco;
    /**
     * Id of the draft saved from this screen. A value above -1 makes the next draft save overwrite
     * that row and replace its lines instead of inserting a new draft.
     */
    int idDvendar;

    /**
     * Number of printed copies. On the print-zone path, zero prints nothing, one prints once
     * without starting a thread, and larger values start the confirmation thread for the remaining
     * copies.
     */
    private int nrVias;
    /**
     * When true, the paid amount stored on the document is its total rather than the amount typed
     * in txtPagou.
     */
    private boolean estorna;
    String serie;
    /**
     * Source of the database, caixa, current account, location, series and document number used
     * throughout emiteDoc.
     */
    MyApplication myApplication;

    /**
     * Stores a document of type tipo and, for a final document, runs every follow-up step. perc is
     * the percentage applied to each line value to get its irs_linha; taxa_scais is stored in the
     * header. deseja_nota_credito links the document to a GT, loja_gera_recibo forces a receipt,
     * and deseja_guardar selects draft instead of final. Form-field parsing errors throw before
     * any row is written, while database failures are reported through dialogs.
     */
    private void emiteDoc(String tipo, Clientes cliente, double perc, double taxa_scais,
                          String referencia, boolean deseja_nota_credito, boolean loja_gera_recibo, boolean deseja_guardar) throws Exception {
        System.out.println("EmiteDoc(Emite:7259):" + deseja_nota_credito+ "\nRecibo: "+loja_gera_recibo+"\nRascunho: "+deseja_guardar);
        double total;

        // Set only from the customer's exemption code below. empresa_isenta covers the
        // company-wide case, and either flag switches the line calculation to
        // DadosApp.retornaValorSemIva.
        boolean documento_isento = false;

            // When IVA is included, the total comes from the label instead of getTotal(). For
            // "Total: 1.234,56€", removing the prefix and the last character leaves "1.234,56".
            // Dropping the thousands dot and turning the comma into a dot then gives 1234.56.
            if (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {

                total = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "")
                        .substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1)
                        .replace(".", "").replace(",", ".").
                                replaceAll("\\s", ""));
            } else {

                total = getTotal();
            }

        //Valor pago
       double pagou = Double.valueOf(txtPagou.getText().toString().replace("€", "").replaceAll("\\s", ""));
        //Documento Isento
        String motivo_iva_isento = "";
        boolean empresa_isenta = false;
        // The company's CODMOTIVO decides exemption for the whole company. A non-empty code sets
        // empresa_isenta and becomes the exemption reason stored in the header. With no company
        // row, the reason stays empty.
        Cursor cur = new EmpresaTabela(myApplication.getDb()).getDados();
        if (cur.getCount() > 0) {
            cur.moveToNext();
            motivo_iva_isento = cur.getString(cur.getColumnIndexOrThrow("CODMOTIVO"));
            if (motivo_iva_isento == null || motivo_iva_isento.isEmpty()) {
                empresa_isenta = false;
            } else {
                empresa_isenta = true;
            }
        } else {
            motivo_iva_isento = "";
        }

        if (cur != null) {
            cur.close();
        }

        // The customer's exemption is consulted only when the company has no reason of its own, so
        // a company code always wins. A non-empty customer code marks just this document as exempt
        // and is stored as its reason.
        if (motivo_iva_isento.equals("") && cliente != null) {
            motivo_iva_isento = DadosApp.retornaCodIsencao(cliente.getIsencao());
            if (motivo_iva_isento != null && !motivo_iva_isento.isEmpty())
                //doc isento
                documento_isento = true;
            else
                documento_isento = false;
        }

        //inicializa
        String local_carga = "";
        String morada_carga = "";
        String cp_carga = "";
        String pais_carga = "";
        String local_descarga = "";
        String cp_descarga = "";
        String localidade_descarga = "";
        String pais_descarga = "";
        String viatura = "";
        String hora_carga = "";
        String hora_descarga = "";
        Date data_carga = null;
        Date data_descarga = null;
        double valor_portes = 0;
        String at = "";

        if(!txt_carga.getText().toString().isEmpty()){
            local_carga = txt_carga.getText().toString();
        }
        // The load address, morada_carga, is taken from txt_localidade.
        if(!txt_localidade.getText().toString().isEmpty()){
            morada_carga = txt_localidade.getText().toString();
        }
        if(!txt_hora_s.getText().toString().isEmpty()){
            hora_carga = txt_hora_s.getText().toString();
        }
        if(!txt_data.getText().toString().isEmpty()){
            // The load date is parsed from txt_data and the unload date from txt_data_c, both with
            // the same format.
            data_carga = DadosApp.getDate(txt_data.getText().toString(),DadosApp.FORMATO_DATA);
        }
        if(!txt_cp.getText().toString().isEmpty()){
            cp_carga = txt_cp.getText().toString();
        }
        if(!txt_pais.getText().toString().isEmpty()){
            pais_carga = txt_pais.getText().toString();
        }
        if(!txt_descarga.getText().toString().isEmpty()){
            local_descarga = txt_descarga.getText().toString();
        }
        if(!txt_localidade_d.getText().toString().isEmpty()){
            localidade_descarga = txt_localidade_d.getText().toString();
        }
        if(!txt_cp_d.getText().toString().isEmpty()){
            cp_descarga = txt_cp_d.getText().toString();
        }
        if(!txt_pais_d.getText().toString().isEmpty()){
            pais_descarga = txt_pais_d.getText().toString();
        }
        if(!txt_hora_c.getText().toString().isEmpty()){
            hora_descarga = txt_hora_c.getText().toString();
        }
        if(!txt_data_c.getText().toString().isEmpty()){
            data_descarga = DadosApp.getDate(txt_data_c.getText().toString(),DadosApp.FORMATO_DATA);
        }
        if(!txt_viatura.getText().toString().isEmpty()){
            viatura =  txt_viatura.getText().toString();
        }
        if(!txt_portes.getText().toString().isEmpty()){
            // Carriage cost is parsed with plain Double.valueOf, so this field also needs '.' as
            // its decimal separator.
            valor_portes = Double.valueOf(txt_portes.getText().toString());
        }
        if(!txt_at.getText().toString().isEmpty()){
            at = txt_at.getText().toString();
        }

        // nrordem is generated once and passed as one order-number argument of the header. The
        // other order-number argument and every line call generateNrOrdem again.
        String nrordem = DadosApp.generateNrOrdem(myApplication);
        Dvendar dvenda_rascunho = null;
        Dvenda dvenda = null;

        Log.d("DEBUG", "Adiciona relacionados: " + deseja_nota_credito);
        // With deseja_nota_credito, the header records a GT origin. Its series comes from
        // myApplication.getSerie() and its number from the NR_GUIA preference, which is 0 when
        // unset; a non-numeric preference makes Integer.valueOf throw here.
        if (deseja_nota_credito) {
            int serie_guia = myApplication.getSerie();
            String numaux = this.getSharedPreferences("mysettings", MODE_PRIVATE).getString(DadosApp.NR_GUIA, "");
            int nr_guia = 0;
            if (!numaux.equals("")) {
                nr_guia = Integer.valueOf(numaux);
            }
            // The draft and final constructors differ in one flag argument: 0 for the draft and 1
            // for the final document. The draft also receives the price level (the customer's pvp,
            // or the caixa's selling price without a customer) plus one, and the store code. Both
            // store estorna ? total : pagou as the paid amount and total - totaliva as the net
            // amount.
            if(deseja_guardar) {
                dvenda_rascunho = new Dvendar(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), "GT", serie_guia, nr_guia, null,
                        0, 0, null, 0, 0, 0,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,
                        nrordem,DadosApp.generateNrOrdem(myApplication),referencia,"",local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,(cliente==null?myApplication.getCaixa().getPrecoVenda():cliente.getPvp())+1,myApplication.getCaixa().getLoja().getCodigo(),false);
                        // Through DvendarTabela, the referenced GT (type "GT", serie_guia,
                        // nr_guia) gets situation "3" and a fresh order number. This happens
                        // before the draft itself is stored.
                        new DvendarTabela(myApplication.getDb()).alteraSituacaoFat("3", DadosApp.generateNrOrdem(myApplication), "GT", serie_guia, nr_guia);
            }else{
                dvenda = new Dvenda(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), "GT", serie_guia, nr_guia, null,
                        0, 0, null, 0, 0, 1,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,nrordem,DadosApp.generateNrOrdem(myApplication),
                        referencia,"",local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,false);
                        // Same marking through DvendaTabela. It runs before the duplicate-number
                        // check further down.
                        new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("3", DadosApp.generateNrOrdem(myApplication), "GT", serie_guia, nr_guia);
            }
        } else {
           // Without a GT link, the origin type is null and the origin series and number are 0;
           // the other arguments match the GT variants.
           if(deseja_guardar) {
                dvenda_rascunho = new Dvendar(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), null, 0, 0, null,
                        0, 0, null, 0, 0, 0,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,nrordem,DadosApp.generateNrOrdem(myApplication),referencia,"",
                        local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,(cliente==null?myApplication.getCaixa().getPrecoVenda():cliente.getPvp())+1,myApplication.getCaixa().getLoja().getCodigo(),false);
            } else {
                dvenda = new Dvenda(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), null, 0, 0, null,
                        0, 0, null, 0, 0, 1,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,nrordem,DadosApp.generateNrOrdem(myApplication),referencia,"",local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,false);
            }
        }
        Log.d("DEPURACAO", "Antes do if(rascunhoParam), valor = " + deseja_guardar);
        // Draft path. The header is written first so its id can be stamped on every line. The
        // closing dialog finishes the screen with a draft result only on success.
        if(deseja_guardar){
            Log.d("DEPURACAO", ">>> BLOCO RASCUNHO executado");
            dvenda_rascunho.setCliente(cliente);
            // An existing draft id means the header is updated in place and all its old lines are
            // removed, so saving the same draft again does not duplicate lines. Otherwise the new
            // row id is kept in idDvendar for the next save.
            if(idDvendar > -1) {
                dvenda_rascunho.setId(idDvendar);
                new DvendarTabela(myApplication.getDb()).atualizaDvendar(dvenda_rascunho);

                new DdvendarTabela(myApplication.getDb()).remover(dvenda_rascunho.getId());
            }else{
                idDvendar = (int)new DvendarTabela(myApplication.getDb()).insereFatura(dvenda_rascunho);
                dvenda_rascunho.setId(idDvendar);
            }
            double subivaperc = 0;

            double soma_irs = 0;
            int resultado2 = 0;
            // Lines come from the staging table for the current account number and location code.
            // The final path runs the same query, so the staged items must still be there when
            // emiteDoc runs.
            Cursor linhas_doc = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
            if(linhas_doc.getCount()>0) {
                dvenda_rascunho.setdDvendarLista(new ArrayList<Ddvendar>());
                while (linhas_doc.moveToNext()) {
                    double irs_linha = 0;

                    // soma_irs adds up the stored irs column of each staged line. It is what
                    // atualizaIRS later writes to the header, independent of the irs_linha
                    // computed below.
                    soma_irs += linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("irs"));
                    subivaperc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("iva_codigo"));

                    // For a non-exempt document, the line value is preco*qt less its discount
                    // percentage, and then perc percent of that. Example: preco 10, qt 3, desc 10
                    // and perc 25 give 30 - 3 = 27, then 6.75. Exempt documents or companies
                    // instead use DadosApp.retornaValorSemIva with location 1 and a last argument
                    // of 0, followed by the same perc.
                    if(!documento_isento && !empresa_isenta) {
                        irs_linha = (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) -
                                ((linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) *   //valor bruto
                                        (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")) / 100));
                        irs_linha *= (perc / 100);
                    }else{
                        int localizacao_aux = 1;
                        irs_linha = DadosApp.retornaValorSemIva(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")),
                                localizacao_aux, linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                                linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),0,myApplication);
                        irs_linha *= (perc / 100);
                    }

                    //razao
                    Cursor cursor = new ProdutosTabela(myApplication.getDb()).getProdCod(linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")));
                    // The product row supplies the codmotivo stored on the line (null becomes "")
                    // and its family. The family's IRS value is copied only when it is above zero,
                    // and an unknown product leaves "" and 0.
                    String codmotivoprod = "";
                    double irsfamilia = 0;
                    if(cursor.getCount()>0){
                        cursor.moveToNext();
                        codmotivoprod = cursor.getString(cursor.getColumnIndexOrThrow("codmotivo"));
                        Cursor cursor1 = new FamiliasTabela(myApplication.getDb()).getFamilia(cursor.getString(cursor.getColumnIndexOrThrow("Familia")));
                        if(cursor1.getCount()>0){
                            cursor1.moveToNext();
                            if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"))>0){
                                double valor_total_item = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"));
                                double quantidade = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"));
                                double percentagem_desc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc"));

                                irsfamilia = cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"));
                            }
                        }
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        if(codmotivoprod==null){
                            codmotivoprod = "";
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    // Each line copies series, number, origin, customer code and issue date from
                    // the header, plus the draft id. The unit price is formatted by
                    // DadosApp.formatoPreco and parsed back: '.' is dropped, ',' becomes '.', and
                    // the euro sign and spaces are removed, so the stored price carries the
                    // formatter's rounding.
                    Ddvendar linhas = new Ddvendar(tipo,
                            UUID.randomUUID().toString(), dvenda_rascunho.getSerie(), dvenda_rascunho.getNrdoc(), dvenda_rascunho.getTipoo(), dvenda_rascunho.getSerieo(),
                            dvenda_rascunho.getNrdoco(), -1, dvenda_rascunho.getCodigo(), dvenda_rascunho.getDataemi(),
                            linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")),
                            linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("propri")),
                            linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("descricao")),
                            linhas_doc.getInt(linhas_doc.getColumnIndexOrThrow("unidade")),
                            linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                            0,
                            DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                            Double.valueOf(DadosApp.formatoPreco.format(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"))).
                                    replace(".", "").replace(",", ".").replace("€", "")
                                    .replaceAll("\\s", "")),
                            subivaperc,
                            irsfamilia,
                            linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),
                            irs_linha,
                            DadosApp.generateNrOrdem(myApplication), null, null, 0,
                            idDvendar,
                            myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "",
                            codmotivoprod,
                            false);
                    // The IVA rate object is looked up from iva_codigo truncated to int.
                    linhas.setIva(DadosApp.retornaEscalao((int) subivaperc, myApplication));
                    // Lines are stored only with a positive draft id and are added to the
                    // in-memory list only when the insert returns a positive id. resultado2 keeps
                    // the result of the latest insert.
                    if(idDvendar>0) {
                        resultado2 = (int) new DdvendarTabela(myApplication.getDb()).insereDdvendar(linhas);
                        if (resultado2 > 0) {
                            dvenda_rascunho.getdDvendarLista().add(linhas);
                        }
                    }
                }
                Log.d("DEBUG", "Adiciona relacionados: " + deseja_nota_credito);
                // The GT link adds one line with an empty product code whose description names the
                // GT by myApplication.getSerie() and the NR_GUIA preference, with a fixed 0% "ISE"
                // rate. The GT identified by myApplication.getSerie() and getNrDoc() then gets a
                // new order number and situation "3".
                if (deseja_nota_credito) {
                    SharedPreferences pref = this.getSharedPreferences("mysettings", MODE_PRIVATE);
                    //Adiciona linha aos documentos
                    Ddvendar dvendar_aux = new Ddvendar(tipo, UUID.randomUUID().toString(), dvenda_rascunho.getSerie(), dvenda_rascunho.getNrdoc(), dvenda_rascunho.getTipoo(), dvenda_rascunho.getSerieo(),
                            dvenda_rascunho.getNrdoco(), -1, dvenda_rascunho.getCodigo(), dvenda_rascunho.getDataemi(),
                            "", "", "Produtos relacionados com a GT " + myApplication.getSerie() + "/" + pref.getString(DadosApp.NR_GUIA, ""), 1, 0, 0,
                            DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                            0, 1, 0,
                            0, 0, DadosApp.generateNrOrdem(myApplication), null, null, 0,
                            idDvendar,
                            myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", "", false);
                    dvendar_aux.setIva(new Iva(0, "0%", "PT", "ISE", false));
                    long result = new DdvendarTabela(myApplication.getDb()).insereDdvendar(dvendar_aux);
                    // resultado2 now holds the result of this extra line, so when a GT is linked,
                    // this insert alone decides the success test below.
                    resultado2= (int) result;
                    dvenda_rascunho.getdDvendarLista().add(dvendar_aux);
                    //atualiza n de ordem faturas
                    new DvendarTabela(myApplication.getDb()).atualizaNrordema(DadosApp.generateNrOrdem(myApplication), "GT", myApplication.getSerie(), myApplication.getNrDoc());
                    new DvendarTabela(myApplication.getDb()).alteraSituacaoFat("3", "", "GT", myApplication.getSerie(), myApplication.getNrDoc());
                }
            }

            //Atualiza IRS
            if (linhas_doc != null && !linhas_doc.isClosed()) {
                linhas_doc.close();
            }
            // The summed IRS is written to the header even when no lines were staged.
            new DvendarTabela(myApplication.getDb()).atualizaIRS(idDvendar, soma_irs);
            dvenda_rascunho.setTotalIrs(soma_irs);

            // Success needs a positive draft id and a positive last line insert. With no staged
            // lines, resultado2 stays 0 and the error dialog is shown while the header row remains
            // saved.
            if(idDvendar>0 && resultado2>0) {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Sucesso")
                        .setContentText("Documento guardado nos rascunhos")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                // The caller receives RESULT_OK with "rascunho" set to true, and
                                // the screen closes only after the user confirms.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("rascunho", true);
                                setResult(RESULT_OK, returnIntent);
                                finish();

                            }
                        })
                        .show();
            }else{
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao guardar o rascunho")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }else{
            // Final path. The number is checked for duplicates, then the header is inserted and
            // signed and the lines are stored with stock updates. The method goes on to receipt,
            // cash, account, series and output only if every line was stored.
            dvenda.setCliente(cliente);
            //atualiza hash
            if (!new DvendaTabela(myApplication.getDb()).existeDoc(dvenda)) {
                idDvenda = (int)new DvendaTabela(myApplication.getDb()).insereFatura(dvenda);
                dvenda.setId(idDvenda);

                // The signature chains to the previous key for the same type and series, and
                // covers the header's nrordema, type, series, number and total. Newlines are
                // removed before the hash is saved.
                String chave_anterior = DadosApp.getChaveAnterior(this, myApplication,dvenda.getTipo(),dvenda.getSerie());
                String hash = DadosApp.assinaturaDoc(chave_anterior, dvenda.getNrordema(), dvenda.getTipo(),
                        dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal()).replace("\n", "");

                boolean updatehash = new DvendaTabela(myApplication.getDb()).setHashDocumento(hash, idDvenda);
                // A failed hash update only shows a dialog, and the method carries on with the
                // lines. On success, hashctrl is set to 1 whenever the hash is non-empty.
                if (!updatehash) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao gerar\no código hash\n do documento.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    dvenda.setHash(hash);
                    if (!hash.isEmpty()) {
                        dvenda.setHashctrl(1);
                    }
                }


                //vendas linhas
                double subivaperc = 0;
                double soma_irs = 0;
                int resultado = 0;
                int i = 0;
                Cursor linhas_doc = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
                if(linhas_doc.getCount()>0) {
                    dvenda.setdDvendaLista(new ArrayList<Ddvenda>());
                    while (linhas_doc.moveToNext()) {
                        double irs_linha = 0;

                        soma_irs += linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("irs"));
                        subivaperc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("iva_codigo"));

                        if(!documento_isento && !empresa_isenta) {
                            irs_linha = (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) -
                                    ((linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) *   //valor bruto
                                            (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")) / 100));
                            irs_linha *= (perc / 100);
                        }else{
                            int localizacao_aux = 1;
                            irs_linha = DadosApp.retornaValorSemIva(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")),
                                    localizacao_aux, linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                                    linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),0,myApplication);
                            irs_linha *= (perc / 100);
                        }

                        //razao
                        Cursor cursor = new ProdutosTabela(myApplication.getDb()).getProdCod(linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")));
                        String codmotivoprod = "";
                        double irsfamilia = 0;
                        if(cursor.getCount()>0){
                            cursor.moveToNext();
                            codmotivoprod = cursor.getString(cursor.getColumnIndexOrThrow("codmotivo"));
                            Cursor cursor1 = new FamiliasTabela(myApplication.getDb()).getFamilia(cursor.getString(cursor.getColumnIndexOrThrow("Familia")));
                            if(cursor1.getCount()>0){
                                cursor1.moveToNext();
                                if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"))>0){
                                    double valor_total_item = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"));
                                    double quantidade = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"));
                                    double percentagem_desc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc"));

                                    irsfamilia = cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"));
                                }
                            }
                            if (cursor1 != null) {
                                cursor1.close();
                            }
                            if(codmotivoprod==null){
                                codmotivoprod = "";
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }


                        Ddvenda linhas = new Ddvenda(tipo,
                                UUID.randomUUID().toString(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTipoo(), dvenda.getSerieo(),
                                dvenda.getNrdoco(), -1, dvenda.getCodigo(), dvenda.getDataemi(),
                                linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")),
                                linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("propri")),
                                linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("descricao")),
                                linhas_doc.getInt(linhas_doc.getColumnIndexOrThrow("unidade")),
                                linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                                0,
                                DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                                Double.valueOf(DadosApp.formatoPreco.format(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"))).
                                        replace(".", "").replace(",", ".").replace("€", "")
                                        .replaceAll("\\s", "")),
                                subivaperc,
                                irsfamilia,
                                linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),
                                irs_linha,
                                DadosApp.generateNrOrdem(myApplication), null, null, 0,
                                idDvenda,
                                myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "",
                                codmotivoprod,
                                false);
                        linhas.setIva(DadosApp.retornaEscalao((int) subivaperc, myApplication));
                        if(idDvenda>0) {
                            resultado = (int) new DdvendaTabela(myApplication.getDb()).insereDdvenda(linhas);
                            if (resultado > 0) {
                                // Stock is updated through insereStock only for lines that were
                                // stored, with one call per line.
                                insereStock(dvenda, linhas);
                                dvenda.getdDvendaLista().add(linhas);
                            }else{
                                i=1;
                            }
                        }else{
                            i=1;
                        }
                    }

                    Log.d("DEBUG", "Adiciona relacionados: " + deseja_nota_credito);
                    // The GT line is added only when every product line was stored. Stock and the
                    // in-memory list are updated for it right after its insert.
                    if (deseja_nota_credito && i==0) {
                        SharedPreferences pref = this.getSharedPreferences("mysettings", MODE_PRIVATE);
                        //Adiciona linha aos documentos
                        Ddvenda dvendar_aux = new Ddvenda(tipo, UUID.randomUUID().toString(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTipoo(), dvenda.getSerieo(),
                                dvenda.getNrdoco(), -1, dvenda.getCodigo(), dvenda.getDataemi(),
                                "", "", "Produtos relacionados com a GT " + myApplication.getSerie() + "/" + pref.getString(DadosApp.NR_GUIA, ""), 1, 0, 0,
                                DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                                0, 1, 0,
                                0, 0, DadosApp.generateNrOrdem(myApplication), null, null, 0,
                                idDvenda,
                                myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", "", false);
                        dvendar_aux.setIva(new Iva(0, "0%", "PT", "ISE", false));
                        new DdvendaTabela(myApplication.getDb()).insereDdvenda(dvendar_aux);
                        insereStock(dvenda, dvendar_aux);
                        dvenda.getdDvendaLista().add(dvendar_aux);
                        //atualiza n de ordem faturas
                        new DvendaTabela(myApplication.getDb()).atualizaNrordema(DadosApp.generateNrOrdem(myApplication), "GT", myApplication.getSerie(), myApplication.getNrDoc());
                        new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("3", "", "GT", myApplication.getSerie(), myApplication.getNrDoc());
                    }
                }

                //Atualiza IRS
                if (linhas_doc != null && !linhas_doc.isClosed()) {
                    linhas_doc.close();
                }
                // When any line failed, the stored header and the lines already stored stay as
                // they are. The method returns after a non-cancelable dialog, skipping receipt,
                // cash movement, customer account, series update and output.
                if(i==0) {
                    new DvendaTabela(myApplication.getDb()).atualizaIRS(idDvenda, soma_irs);
                    dvenda.setTotalIrs(soma_irs);
                }else{
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Erro");
                    dialogBuilder.setIcon(R.drawable.erro_96);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage("Ocorreu um erro ao guardar o documento!\nConfirme os dados do documento na página dos documentos.\nNA EXISTÊNCIA DE ERROS ANULE O DOCUMENTO ANTES DE EMITIR UM NOVO!");

                    //caso pressione o botao
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogo1, int id) {
                            dialogo1.dismiss();
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    return;
                }

            } else {
                // existeDoc found a document with the same identification. Nothing is stored for
                // this document, btnEmitir is re-enabled on Ok, and the method returns.
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Já existe um documento com o mesmo numero")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                btnEmitir.setEnabled(true);
                            }
                        })
                        .show();
                return;
            }
            // Because && binds tighter than ||, a receipt is made for a paid FAC or whenever
            // loja_gera_recibo is true. A FAC with pagou 0 and loja_gera_recibo false gets none;
            // any type with loja_gera_recibo true gets one.
            if (dvenda.getTipo().equals("FAC") && pagou > 0 || loja_gera_recibo) {
                //Gerar recibo automaticamente
                boolean result;
                // The last REC row of the current series gives the receipt number nr. serie3 holds
                // nr + 1, to be saved as the next number after the receipt is built.
                Cursor cursor2 = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", myApplication.getSerie());
                Series serie3 = null;
                boolean falha = false;
                Recibos recibos = null;
                DRecibos2 drecibo2 = null;
                int idRecibo;
                if (cursor2.getCount() > 0) {
                    cursor2.moveToLast();
                    serie3 = new Series(cursor2.getString(cursor2.getColumnIndexOrThrow("doc")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("serie")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("numero")) + 1,
                            cursor2.getString(cursor2.getColumnIndexOrThrow("validacao")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("_id")), false);
                    int nr = cursor2.getInt(cursor2.getColumnIndexOrThrow("numero"));
                    // The receipt copies the customer code, name, address, postcode and tax number
                    // from the document and carries pagou as its amount.
                    recibos = new Recibos(-1, myApplication.getSerie(), nr, 1,
                            2, new Date(), new Date(), null,
                            0, 0, dvenda.getCodigo(), dvenda.getNome(),
                            dvenda.getMorada(), dvenda.getLocali(), dvenda.getCp(),
                            dvenda.getContrib(), "", myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", 0, "", null, "",
                            "", "", pagou, "EUR", DadosApp.generateUniqueString(9), DadosApp.generateNrOrdem(myApplication), DadosApp.generateNrOrdem(myApplication), "", 0, false);
                    idRecibo = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                    // Only a stored receipt is signed. The previous REC key, its nrordemc, type
                    // "REC", the series, the literal 1 and pagou go into DadosApp.assinaturaDoc,
                    // and atualizaHash writes the result.
                    if (idRecibo > 0) {
                        String chave_anterior = DadosApp.getChaveAnterior(this, myApplication,"REC",myApplication.getSerie());
                        String hash = DadosApp.assinaturaDoc(chave_anterior, recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagou);
                        recibos.setHash(hash);
                        recibos.setHash_ctrl(1);

                        new RecibosTabela(myApplication.getDb()).atualizaHash(idRecibo, hash);
                    }
                    // The DRecibos2 row ties the receipt number and idRecibo to the document's
                    // series, type and number with the paid amount. Its insert result sets falha,
                    // which gates receipt printing.
                    drecibo2 = new DRecibos2(-1, myApplication.getSerie(), nr, dvenda.getSerie(), dvenda.getTipo(),
                            new Date(), dvenda.getNrdoc(), 0, pagou, DadosApp.generateNrOrdem(myApplication), idRecibo, false);
                    result = new DRecibos2Tabela(myApplication.getDb()).insereDados(drecibo2);
                    if (!result) {
                        falha = true;
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao gerar Recibo")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        Toast.makeText(this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                    } else {
                        falha = false;
                    }
                } else {
                    //Gera primeiro recibo
                    recibos = new Recibos(-1, myApplication.getSerie(), 1, 1,
                            2, new Date(), new Date(), null,
                            0, 0, dvenda.getCodigo(), dvenda.getNome(),
                            dvenda.getMorada(), dvenda.getLocali(), dvenda.getCp(),
                            dvenda.getContrib(), "", myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", 0, "", null, "",
                            "", "", pagou, "EUR", DadosApp.generateUniqueString(9), DadosApp.generateNrOrdem(myApplication), DadosApp.generateNrOrdem(myApplication), "", 0, false);
                    // In this branch no REC row exists for the series, so the receipt is numbered
                    // 1. Storing, signing and linking follow the branch above.
                    idRecibo = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                    if (idRecibo > 0) {
                        String chave_anterior = DadosApp.getChaveAnterior(this, myApplication,"REC",myApplication.getSerie());
                        String hash = DadosApp.assinaturaDoc(chave_anterior, recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagou);
                        recibos.setHash(hash);
                        recibos.setHash_ctrl(1);
                        new RecibosTabela(myApplication.getDb()).atualizaHash(idRecibo, hash);
                    }
                    drecibo2 = new DRecibos2(-1, myApplication.getSerie(), 1, dvenda.getSerie(), dvenda.getTipo(),
                            new Date(), dvenda.getNrdoc(), 0, pagou, DadosApp.generateNrOrdem(myApplication), idRecibo, false);
                    result = new DRecibos2Tabela(myApplication.getDb()).insereDados(drecibo2);
                    if (!result) {
                        falha = true;
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao gerar Recibo")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        Toast.makeText(this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                    } else {
                        falha = false;
                    }
                }
                if (cursor2 != null) {
                    cursor2.close();
                }

                // Receipt copies: the first pass prints nothing and only asks the user. Each Ok
                // wakes the thread through lock, and the next pass prints one receipt on the UI
                // thread and increments via. When via reaches nrVias - 1, the dialog runnable
                // clears isEnabled instead of asking again.
                if (!falha) {
                    Empresa empresa = null;
                    Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        // getEmpresa builds the company from the current cursor row. A missing row
                        // leaves empresa null for the print task and shows an error.
                        empresa = getEmpresa(cursor);
                    } else {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao carregar listDados da empresa.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        Toast.makeText(this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                    // Final copies, so the anonymous classes below can read them.
                    Empresa finalEmpresa = empresa;
                    Recibos finalRecibos = recibos;
                    DRecibos2 finalDRecibos = drecibo2;
                    new Thread(new Runnable() {

                        // lock pairs the worker's wait with the dialog button's notify. via counts
                        // printed copies and is changed only inside runnables posted to the UI
                        // thread.
                        private final Object lock = new Object();
                        int via = 0;
                        private volatile boolean isEnabled = true;
                        private boolean first = true;

                        @Override
                        public void run() {
                            while (isEnabled) {

                                if (first)
                                    first = false;
                                else {
                                    Log.e("sample", "Recibo...");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new ImprimeDocumentoTask(finalEmpresa, null, finalRecibos, finalDRecibos, Emite.this, true, false, 0, true).execute();
                                            via++;
                                        }
                                    });
                                }


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (via < nrVias - 1) {
                                            String msg = "";

                                            try {
                                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                                                dialogBuilder.setTitle("");
                                                dialogBuilder.setCancelable(false);
                                                msg = "Continuar impressão " + (via + 2) + "?\nCertifique-se que a impressora não esteja ocupada!";
                                                dialogBuilder.setMessage(msg);

                                                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogo1, int id) {
                                                        dialogo1.dismiss();
                                                        synchronized (lock) {
                                                            lock.notify();
                                                        }
                                                    }
                                                });
                                                dialogBuilder.setCancelable(false);

                                            // The sleep of getTimeoutImpressora(true) milliseconds
                                            // runs before the dialog is shown, so the question
                                            // appears only after that delay. The message numbers
                                            // the next copy as via + 2.
                                            Thread.sleep(myApplication.getTimeoutImpressora(true));
                                            dialogBuilder.show();

                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            isEnabled = false;

                                        }
                                    }
                                });
                                // The worker blocks here until a dialog Ok calls notify on the
                                // same lock. An interrupt is ignored, and the loop then re-checks
                                // isEnabled.
                                synchronized (lock) {

                                    try {
                                        Log.e("sample", "work stopped 7. Waiting for dialog click.");
                                        lock.wait();
                                    } catch (InterruptedException e) {

                                    }
                                }
                            }
                        }
                    }).start();
                }

                // The REC series is moved to the number held in serie3; a failure only shows a
                // dialog.
                boolean quantaux1 = new SeriesTabela(myApplication.getDb()).updateSerie(serie3, "REC", serie3.getSerie());
                if (!quantaux1) {
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao atualizar numero\nde série")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

            }
            // Cash movement: the last saldo in the table named "m" plus the caixa id is read, and
            // a new row adds the paid amount to it, so saldo 100 and pago 20 give 120. NC rows are
            // marked "S" and all other types "E".
            double saldo = 0;
            if (myApplication.getCaixa() != null) {
                //seleciona ultimo saldo
                Cursor cursor = myApplication.getDb().rawQuery("select saldo from m" + (this.myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    saldo = cursor.getDouble(0);
                }

                if (troco < 0) {
                    troco = 0;
                }

                ContentValues newValues = new ContentValues();
                newValues.put("tipo", tipo);
                newValues.put("serie", myApplication.getSerie());
                newValues.put("nrdoc", myApplication.getNrDoc());
                newValues.put("tipom", (tipo.equals("NC") ? "S" : "E"));
                newValues.put("fecho", "N");
                newValues.put("descri", "");
                newValues.put("data", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                // The paid amount stored on the document enters the total and every checked
                // payment column; when estorna is set, this is the document total.
                newValues.put("total", dvenda.getPago());

                newValues.put("dinheiro", tbDinh.isChecked() ? dvenda.getPago() : 0);
                newValues.put("cheque", tbCheque.isChecked() ? dvenda.getPago() : 0);
                newValues.put("cartao", tbMB.isChecked() ? dvenda.getPago() : 0);

                newValues.put("troco", troco);
                newValues.put("saldo", saldo + dvenda.getPago());
                newValues.put("protec", 1);
                newValues.put("nrordem", dvenda.getNrordeme());

                SharedPreferences settings = this.getSharedPreferences("mysettings", MODE_PRIVATE);
                // The row is written only when the MOV_CAIXA setting is on (default true). A
                // failed insert returns -1 and shows a dialog and a toast; nothing else is undone.
                boolean mov_caixa = settings.getBoolean(DadosApp.MOV_CAIXA, true);
                if (mov_caixa && myApplication.getDb().insert("m" + (this.myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""), null, newValues) == -1) {
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não foi possivel adicionar o movimento à caixa.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    Toast.makeText(Emite.this, "Não foi possivel adicionar o movimento a caixa.", Toast.LENGTH_LONG).show();
                }
            }
            //validação do cliente
            if ((cliente != null && dvenda.getCodigo() != null && !dvenda.getCodigo().isEmpty()) && (tipo.equals("FAC") || tipo.equals("FS") || tipo.equals("FR") || tipo.equals("NC"))) {
                //tabela de controlo conta clientes
                if (tipo.equals("NC")) {
                    // A customer account entry is made only for a known customer with a non-empty
                    // code and type FAC, FS, FR or NC, and its balance is the last balance from
                    // retornaSaldo plus the movement. NC records only the paid amount, so balance
                    // -30 and pago 10 give -20.
                    new ContaCTabela(myApplication.getDb()).insereContaC(new ContaC(-1, cliente.getId(), cliente.getCodigo(),
                            dvenda.getDataemi(), tipo, dvenda.getSerie(), dvenda.getNrdoc(), 0, dvenda.getPago(),
                            new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + dvenda.getPago(), false));

                } else {
                    // Other types record both total and paid, and the balance moves by pago -
                    // total: balance 0, total 50 and pago 20 give -30.
                    new ContaCTabela(myApplication.getDb()).insereContaC(new ContaC(-1, cliente.getId(), cliente.getCodigo(),
                            dvenda.getDataemi(), tipo, dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal(), dvenda.getPago(),
                            new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + (dvenda.getPago() - dvenda.getTotal()), false));

                }
            }

            //update nr doc em series

            int nr_doc = dvenda.getNrdoc() + 1;
            Series serie2 = null;
            serie2 = new Series(dvenda.getTipo(), dvenda.getSerie(), nr_doc, "", -1, false);

            // The series for this type is set to the document number plus one, so the next
            // document of this type takes the following number; a failed update only shows a
            // toast.
            boolean quantaux = new SeriesTabela(myApplication.getDb()).updateSerie(serie2, dvenda.getTipo(), +dvenda.getSerie());
            if (!quantaux) {
                Toast.makeText(Emite.this, R.string.error, Toast.LENGTH_LONG).show();
            }

            //Imprimir doc.
            Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
            // Output needs the company row, whose locali column fills the company's postcode
            // object. Without that row only an error dialog is shown, while everything above is
            // already stored.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                Empresa empresa2 = getEmpresa(cursor);
                empresa2.setCodigoPostal(new CPostal(empresa2.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali")), null, false));

                Cursor cursor2 = new ClientesTabela(myApplication.getDb()).getClienteNif(dvenda.getContrib());
                String email = "";
                boolean envia_email = false;
                // A customer found by the document's tax number is emailed only when its
                // authorization column is 1 and its email contains '@'. A non-empty txtEmail
                // overrides that address and forces sending even when no customer matches.
                if (cursor2.getCount() > 0) {
                    //possivel cliente
                    cursor2.moveToNext();
                    int autorizacao_email = cursor2.getInt(cursor2.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL));
                    if (autorizacao_email == 1 && cursor2.getString(cursor2.getColumnIndexOrThrow(ClientesTabela.EMAIL)).contains("@")) {
                        envia_email = true;
                        email = cursor2.getString(cursor2.getColumnIndexOrThrow(ClientesTabela.EMAIL));
                    }
                }
                if (!txtEmail.getText().toString().isEmpty()) {
                    email = txtEmail.getText().toString();
                    envia_email = true;
                }
                // Email output goes through modoImpressao. Otherwise, a caixa with a positive
                // print zone prints on the printer, and every other case writes a PDF.
                if (envia_email) {
                    modoImpressao(empresa2, dvenda, email);
                } else {
                    if(myApplication.getCaixa()!=null && myApplication.getCaixa().getZonaImpressaoID() > 0) {
                        boolean valoriza_stock = true;
                        if(cb_valoriza != null) {
                            valoriza_stock = cb_valoriza.isChecked();
                        }
                        // The first print passes nrVias to the task; any further copies are driven
                        // by the thread below.
                        if(nrVias > 0){
                            new ImprimeDocumentoTask(empresa2, dvenda, null, null,
                                    this, true, false, nrVias, valoriza_stock).execute();
                        }
                        // With nrVias 3, the first pass asks "Continuar Impressão 2?". Ok prints
                        // copy via 0 and asks for copy 3; Ok prints via 1, making via 2. That
                        // pass's runnable then stops the loop, handles the drawer and calls
                        // eliminaProdsConta, so together with the first print three copies come
                        // out.
                        if(nrVias > 1) {
                            Dvenda finalDvenda = dvenda;
                            boolean finalValoriza_stock = valoriza_stock;
                            double finalPagou1 = pagou;
                            new Thread(new Runnable() {

                                private final Object lock = new Object();
                                int via = 0;
                                private volatile boolean isEnabled = true;
                                private boolean first = true;

                                @Override
                                public void run() {
                                    while (isEnabled) {

                                        if (first)
                                            first = false;
                                        else {
                                            Log.e("sample", "working...");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    new ImprimeDocumentoTask(empresa2, finalDvenda, null, null, Emite.this, false, false, via, finalValoriza_stock).execute();
                                                    via++;
                                                }
                                            });
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg = "";
                                                if (via < nrVias - 1) {
                                                    try {
                                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                                                        dialogBuilder.setTitle("");
                                                        msg = "Continuar Impressão " + (via + 2) + "?" + "\nCertifique-se que a impressora não esteja ocupada!";
                                                        dialogBuilder.setMessage(msg);
                                                        dialogBuilder.setCancelable(false);

                                                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogo1, int id) {
                                                                    dialogo1.dismiss();
                                                                    synchronized (lock) {
                                                                        lock.notify();
                                                                    }
                                                                }
                                                            });
                                                            dialogBuilder.setCancelable(false);
                                                        Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                            dialogBuilder.show();

                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // Drawer handling and eliminaProdsConta wait for the
                                                    // last copy, so they run only after every further
                                                    // copy has been confirmed.
                                                    isEnabled = false;
                                                    //Abre a caixa no ultimo print
                                                    //Abertura da caixa
                                                    if (!verificaCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                                        if (!abreCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                    .setTitleText("Erro")
                                                                    .setContentText("Não foi possivel abrir a caixa")
                                                                    .setConfirmText("Ok")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismissWithAnimation();
                                                                        }
                                                                    })
                                                                    .show();
                                                            Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                    //Depois de abrir a caixa, elimina os dados da conta
                                                    eliminaProdsConta(total, finalPagou1, troco);
                                                }
                                            }
                                        });
                                        synchronized (lock) {

                                            try {
                                                Log.e("sample", "work stopped 8. Waiting for dialog click.");
                                                lock.wait();
                                            } catch (InterruptedException e) {

                                            }
                                        }
                                    }

                                }
                            }).start();
                        }else {
                            //Abertura da caixa
                            if (!verificaCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                // With at most one copy, drawer handling and eliminaProdsConta run
                                // at once, with the same verificaCaixa-then-abreCaixa order.
                                if (!abreCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Não foi possivel abrir a caixa")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                }
                            }
                            //Depois de abrir a caixa, elimina os dados da conta
                            eliminaProdsConta(total, pagou, troco);
                        }


                    }else {
                        // PDF path: DadosApp.REPORT_A4 chooses the A4 layout, and the document is
                        // loaded by idDvenda. The drawer is then handled with only a toast on
                        // failure before eliminaProdsConta.
                        CriaPDF pdf = new CriaPDF(this, empresa2);
                        if (DadosApp.REPORT_A4) {
                            pdf.criaPDFFaturaA4(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                        } else {
                            pdf.criaPDFFatura(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                        }

                        //Abertura da caixa
                        if (!verificaCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                            if (!abreCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                            }
                        }
                        //Depois de abrir a caixa, elimina os dados da conta
                        eliminaProdsConta(total, pagou, troco);
                    }

                }
            } else {
                // Without company data nothing is printed or sent and eliminaProdsConta is not
                // called, though the document, the cash movement and the series update are already
                // stored.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Ocorreu um erro")
                        .setContentText("Para imprimir o documento insira os listDados da empresa!")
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



    }//emiteDoc()
}//Emite
