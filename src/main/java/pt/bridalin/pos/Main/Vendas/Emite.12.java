/*
 * Turns the values on a sales screen into a new sales document that refers to an existing
 * document. It bills the lines still pending on the current account and place, then writes a
 * receipt, cash movements, a customer-account entry and the next series number. Finally it prints,
 * sends by email or builds a PDF. estornaDoc reads the widgets and the static Vendas state, writes
 * rows through the table helpers in a fixed order, and shares the activity fields idDvenda, troco,
 * totaliva, retencoes and nrVias with the rest of the class. Extra printed copies are driven by a
 * worker thread that waits on a lock until the user confirms each copy in a dialog on the UI
 * thread.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import java.util.List;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Iva;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * The activity holds the form widgets and counters that estornaDoc reads and updates while it
 * builds and stores one document.
 */
public class Emite extends AppCompatActivity implements DateDialog.SelectData {
    /**
     * Holds text such as "Total: 1.234,56€". When IVA is included, estornaDoc strips the prefix
     * and the last character to read the document total back from this label.
     */
    TextView txtTotal;
    /**
     * These boxes are parsed with Double.valueOf after "€", "%" and spaces are removed, so they
     * must hold a number with a dot as decimal separator. Otherwise the outer catch ends the
     * emission before anything is written.
     */
    EditText txtPagou,txtDesc1,txtDesc2;
    /**
     * Copied as typed into the new document header. txtNif also drives the customer lookup, and a
     * non-empty txtEmail sends the finished document down the email path.
     */
    EditText txtNif, txtNome, txtMorada,txtLocalidade,txtCodigoPostal,txtEmail;
    /**
     * Optional transport data. Each empty box becomes "", the two dates become null, and
     * txt_portes becomes 0; txt_data and txt_data_c are parsed with DadosApp.FORMATO_DATA.
     */
    EditText txt_carga, txt_localidade, txt_hora_s, txt_data, txt_cp, txt_pais
            , txt_descarga, txt_localidade_d, txt_cp_d, txt_pais_d, txt_hora_c, txt_data_c
            , txt_viatura, txt_portes, txt_at;
    /**
     * Re-enabled here only when the user dismisses the duplicate-number dialog.
     */
    Button btnEmitir;
    /**
     * The three toggles are read independently. Every checked one receives the full paid amount in
     * the cash rows, and a checked tbCheque also puts pagou into the cheque value of the new
     * header.
     */
    ToggleButton tbDinh, tbCheque, tbMB;

    /**
     * Number of copies to print at a print zone. 0 prints nothing, and values above 1 start the
     * confirm-then-print loop for the extra copies.
     */
    private int nrVias;
    /**
     * When true outside an import, the header is given its own total instead of pagou as the paid
     * value. Afterwards the origin document's paid amount is raised by this document's total.
     */
    private boolean estorna;
    String userid,tipo,serie;
    /**
     * Set from insereFatura and read by every detail line, the receipt PDF and the invoice PDF to
     * find the stored document. A value of 0 or less marks the header insert as failed.
     */
    int idDvenda;
    /**
     * Change handed back. It is forced to 0 when negative, before it is written to the cash table
     * and passed to eliminaProdsConta.
     */
    double troco;
    /**
     * Only totaliva and retencoes are read from these fields here. estornaDoc declares local
     * total, pagou and retencoes that hide the fields of the same name.
     */
    double total,totaliva,retencoes,pagou;
    String nrdoc;

    /**
     * May be null. The print-zone path then defaults to printing values, while the PDF path reads
     * the box directly.
     */
    private CheckBox cb_valoriza;

    /**
     * Supplies the open database, both series numbers, the current cash drawer, account and place,
     * and the printer timeout used throughout the emission.
     */
    MyApplication myApplication;

    /**
     * Builds and saves a document of the type selected in Vendas.sp_tipoDoc that refers back to
     * the document with id idFatura. The steps run in order: parse the screen, resolve the
     * customer and exemption code, take the next number, insert the header and its hash, add one
     * reference line per origin document, update the origin status, optionally issue a receipt,
     * and add the real product lines. Then it updates IRS, cash, customer account and series, and
     * finally prints or mails. No transaction is opened, so a failure midway leaves the earlier
     * rows in place.
     */
    private void estornaDoc(int idFatura) {
        try {
            String nif = txtNif.getText().toString();
            // With IVA included the total comes from the label. "Total: 1.234,56€" loses the
            // prefix, then its last character, giving "1.234,56"; the thousands dots go, giving
            // "1234,56"; the comma becomes a point, giving 1234.56. Otherwise getTotal() supplies
            // the value. This local hides the field total.
            double total = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", "")) : getTotal();
            // "12.50€" becomes 12.5. A comma decimal throws NumberFormatException, which the outer
            // catch absorbs before any row exists.
            double pagou = Double.valueOf(txtPagou.getText().toString().replace("€", ""));
            // Percentage discount for the whole document: "10%" becomes 10, later applied as desc
            // / 100 to each product line's net amount.
            double desc = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
            double desc2 = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));
            // idClient stays -1 when no row matches the NIF. The code below treats a null cliente
            // as a sale without a customer, which leaves the customer code, receipt party fields
            // and current-account entry empty.
            Cursor cliente_nif = new ClientesTabela(myApplication.getDb()).getClienteNif(nif);
            int idClient = -1;
            if (cliente_nif.getCount() > 0) {
                cliente_nif.moveToNext();
                idClient = cliente_nif.getInt(cliente_nif.getColumnIndexOrThrow(ClientesTabela.ID));
            }
            Clientes cliente = new ClientesTabela(myApplication.getDb()).getCliente(idClient);
            Cursor cEmp = new EmpresaTabela(myApplication.getDb()).getDados();
            String codigoMotivoEmpresa = "";
            // Only the first company row is read. An empty table leaves the code as "", so the
            // customer's exemption can be used instead.
            if (cEmp.getCount() > 0) {
                cEmp.moveToNext();
                codigoMotivoEmpresa = cEmp.getString(cEmp.getColumnIndexOrThrow("CODMOTIVO"));
            }
            if (cEmp != null)
                cEmp.close();

            //Caso o código de motivo de isenção da empresa não tenha sido especificado
            //e o cliente tenha, o código de motivo de isenção inserido é do cliente
            if (codigoMotivoEmpresa.equals("") && cliente != null)
                codigoMotivoEmpresa = DadosApp.retornaCodIsencao(cliente.getIsencao());

            // The number is read from the series row for this document type and the documents
            // series, and starts at 0 when there is no row. It is used unchanged, and the series
            // is set to this number plus 1 once the document is saved. A row holding 15 gives
            // document 15 and leaves 16.
            String tipoDoc = DadosApp.getTipoDoc(Vendas.sp_tipoDoc.getSelectedItemPosition());
            Cursor cursor = new SeriesTabela(myApplication.getDb()).getNrDoc(tipoDoc, myApplication.getSerieDocumentos().getSerie());
            int numero_doc = 0;
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                numero_doc = cursor.getInt(cursor.getColumnIndexOrThrow("numero"));
            }

            // The origin document. Its type decides which status updates and import links are
            // written further down.
            Dvenda f = new DvendaTabela(myApplication.getDb()).getFatura(idFatura);

            // Each transport field is optional; an empty box becomes "" here and in the lines that
            // follow.
            String carga = !txt_carga.getText().toString().isEmpty() ? txt_carga.getText().toString() : "";
            String localidade_c = !txt_localidade.getText().toString().isEmpty() ? txt_localidade.getText().toString() : "";
            String hora_saida = !txt_hora_s.getText().toString().isEmpty() ? txt_hora_s.getText().toString() : "";
            // Parsed with DadosApp.FORMATO_DATA. An empty box gives null rather than today's date.
            Date data_cd = !txt_data.getText().toString().isEmpty() ? DadosApp.getDate(txt_data.getText().toString(), DadosApp.FORMATO_DATA) : null;
            String cp = !txt_cp.getText().toString().isEmpty() ? txt_cp.getText().toString() : "";
            String pais = !txt_pais.getText().toString().isEmpty() ? txt_pais.getText().toString() : "";

            String descarga = !txt_descarga.getText().toString().isEmpty() ? txt_descarga.getText().toString() : "";
            String localidade_d = !txt_localidade_d.getText().toString().isEmpty() ? txt_localidade_d.getText().toString() : "";
            String cp_d = !txt_cp_d.getText().toString().isEmpty() ? txt_cp_d.getText().toString() : "";
            String pais_d = !txt_pais_d.getText().toString().isEmpty() ? txt_pais_d.getText().toString() : "";

            String hora_c = !txt_hora_c.getText().toString().isEmpty() ? txt_hora_c.getText().toString() : "";
            Date data_cc = !txt_data_c.getText().toString().isEmpty() ? DadosApp.getDate(txt_data_c.getText().toString(), DadosApp.FORMATO_DATA) : null;

            String matricula_vi = !txt_viatura.getText().toString().isEmpty() ? txt_viatura.getText().toString() : "";
            // Freight charge. When present it must be a dot-decimal number, otherwise the parse
            // failure aborts the whole method.
            double portes = !txt_portes.getText().toString().isEmpty() ? Double.valueOf(txt_portes.getText().toString()) : 0d;
            String at = !txt_at.getText().toString().isEmpty() ? txt_at.getText().toString() : "";


            // Three separate order numbers go into the header. nrordema is also written into the
            // origin document below as its link to this one, and it is part of the signature
            // input.
            String nrordem = DadosApp.generateNrOrdem(myApplication);
            String nrordema = DadosApp.generateNrOrdem(myApplication);
            String nrordemc = DadosApp.generateNrOrdem(myApplication);

            int serie = myApplication.getSerieDocumentos().getSerie();
            // The header is marked 1 for the ENC and GT types and 0 for every other type.
            int guia = tipoDoc.equals("ENC")
                    || tipoDoc.equals("GT")
                    ? 1 : 0;

            Date d = new Date();
            Date data = new Date();
            // The header is passed by position. It gets id -1 for a new row, the documents series
            // and number, the current time for both dates, and the customer id as text when one is
            // known. It also gets the typed name, address and NIF, both discounts, the
            // IVA-included flag, the field retencoes, net total - totaliva, totaliva and total. As
            // paid value it gets total when estorna is set outside an import, otherwise pagou. A
            // 30-character unique string, the order numbers, transport data and exemption code
            // follow.
            Dvenda fatura = new Dvenda(-1,
                    tipoDoc,
                    serie,
                    numero_doc,
                    null,
                    0,
                    0,
                    null,
                    0,
                    0,
                    null,
                    0,
                    0,
                    1,
                    guia,
                    0,
                    d,
                    data,
                    null,
                    null,
                    cliente == null ? null : String.valueOf(cliente.getId()),
                    txtNome.getText().toString(),
                    txtMorada.getText().toString(),
                    txtLocalidade.getText().toString(),
                    txtCodigoPostal.getText().toString(),
                    txtNif.getText().toString(),
                    null,
                    tbCheque.isChecked() ? pagou : 0,
                    null,
                    null,
                    null,
                    0,
                    desc,
                    desc2,
                    null,
                    null,
                    DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                    this.retencoes,
                    total - totaliva,
                    0,
                    this.totaliva,
                    Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                    total,
                    "EUR",
                    (estorna && !Vendas.importa) ? total : pagou,
                    DadosApp.generateUniqueString(30),
                    "",
                    0,
                    at,
                    nrordema,
                    nrordem,
                    nrordemc,
                    "",
                    carga,
                    hora_saida,
                    data_cd,
                    localidade_c,
                    cp,
                    pais,
                    descarga,
                    localidade_d,
                    cp_d,
                    pais_d,
                    hora_c,
                    data_cc,
                    matricula_vi,
                    portes,
                    codigoMotivoEmpresa,
                    false);
            // The full customer object travels with the document so the mail and printing steps
            // that receive fatura can use it.
            fatura.setCliente(cliente);
            // When a document with the same identity is already stored, nothing is written and
            // only the duplicate dialog appears.
            if (!new DvendaTabela(myApplication.getDb()).existeDoc(fatura)) {
                // The returned row id is narrowed to int and kept both in the field and on the
                // object, so the signature and the lines can refer to it.
                idDvenda = (int) new DvendaTabela(myApplication.getDb()).insereFatura(fatura);
                fatura.setId(idDvenda);

                // The signature chains to the previous key of the same type and series and covers
                // nrordema, type, series, number and total; line breaks are removed before it is
                // stored. If storing fails, only an error dialog is shown and the method carries
                // on without the hash set on fatura.
                String hash = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this, myApplication, fatura.getTipo(), fatura.getSerie()),
                        fatura.getNrordema(), fatura.getTipo(), fatura.getSerie(), fatura.getNrdoc(), fatura.getTotal());
                hash = hash.replace("\n", "");
                if (!new DvendaTabela(myApplication.getDb()).setHashDocumento(hash, idDvenda)) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao gerar\no código hash\ndo documento.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    pDialog.show();

                } else {
                    fatura.setHash(hash);
                    // hashctrl is set to 1 only when the signature is not empty, so an empty
                    // result leaves the object's control flag unchanged.
                    if (!hash.isEmpty())
                        fatura.setHashctrl(1);
                }

                // Set to 1 when the header insert fails or a product line cannot be saved. It is
                // checked once at the very end to show the warning dialog.
                int erro = 0;
                List<ProFaturar> listProdutos = new ArrayList<>();
                SQLiteDatabase db = myApplication.getDb();
                // Lines still pending for the current account and place. This first pass keeps a
                // single ProFaturar per origin document, for the reference lines.
                Cursor localTableCursor = new ProFaturarTabela(db).getDadosMesa(myApplication.getConta().getConta() + ""
                        , myApplication.getLocal().getCodigo());
                if (localTableCursor.getCount() > 0) {
                    while (localTableCursor.moveToNext()) {
                        boolean exists = false;
                        // Linear scan on the triple tipoo, serieo, nrdoco. Three lines of ENC 1/7
                        // and one of ORC 1/3 give two entries, each taken from the first matching
                        // row seen.
                        for (ProFaturar pf : listProdutos) {
                            if (pf.getTipoo().equals(localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("tipoo")))
                                    && pf.getSerieo() == localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("serieo"))
                                    && pf.getNrdoco() == localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("nrdoco")))
                                exists = true;
                        }

                        if (!exists) {
                            int codigo = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("codigo"));
                            String cod_produto = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("cod_produto"));
                            int conta = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("conta"));
                            int pedido = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("pedido"));
                            int menu = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("menu"));
                            int ref_menu = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("ref_menu"));
                            int num_menu = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("num_menu"));
                            double qt = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("qt"));
                            double desconto = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("desc"));
                            double preco = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("preco"));
                            String descricao = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("descricao"));
                            int unidade = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("unidade"));
                            double iva_codigo = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("iva_codigo"));
                            String propri = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("propri"));
                            String local = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("local"));
                            String ref_pedido = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("ref_pedido"));
                            int comiva = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("comiva"));
                            double irs = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("irs"));
                            String tipoo = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("tipoo"));
                            int serieo = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("serieo"));
                            int nrdoco = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("nrdoco"));

                            // Copies the row into a ProFaturar, passing 0 in the fourth position.
                            // Afterwards only tipoo, serieo and nrdoco are read from these
                            // objects.
                            ProFaturar prof = new ProFaturar(codigo,
                                    cod_produto,
                                    conta,
                                    0,
                                    pedido,
                                    menu,
                                    ref_menu,
                                    num_menu,
                                    qt,
                                    desconto,
                                    preco,
                                    descricao,
                                    unidade,
                                    iva_codigo,
                                    propri,
                                    local,
                                    ref_pedido,
                                    comiva,
                                    irs,
                                    tipoo,
                                    serieo,
                                    nrdoco);

                            listProdutos.add(prof);
                        }
                    }
                }

                // fatura's line list starts empty and only grows as lines are actually inserted,
                // so it matches what is stored when the printing tasks receive the document.
                List<Ddvenda> listD = new ArrayList<>();
                fatura.setdDvendaLista(new ArrayList<Ddvenda>());
                for (ProFaturar prod : listProdutos) {
                    UUID uuid = UUID.randomUUID();
                    // One reference line per origin document. For ENC series 1 number 7 the
                    // description is "Referente a " + retornaTipoDoc("ENC") + " 1/7". Quantity is
                    // 1 and every amount is 0, so the line adds nothing to the totals.
                    Ddvenda linha = new Ddvenda(tipoDoc,
                            uuid.toString(),
                            fatura.getSerie(),
                            fatura.getNrdoc(),
                            prod.getTipoo(),
                            prod.getSerieo(),
                            prod.getNrdoco(),
                            -1,
                            fatura.getCodigo(),
                            fatura.getDataemi(),
                            "",
                            "",
                            "Referente a " + DadosApp.retornaTipoDoc(prod.getTipoo()) + " " + prod.getSerieo() + "/" + prod.getNrdoco(),
                            1,
                            0.0d, //Quant. Vendida não interessa
                            0.0d, //Preço unitário não interessa
                            DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                            0.00,
                            1d, //Quantidade é sempre 1
                            0.0d,
                            0.0d, //Desconto percentual é sempre 0, não interessa
                            0.0d,// Desconto não interessa
                            DadosApp.generateNrOrdem(myApplication),
                            null,
                            null,
                            0,
                            idDvenda,
                            String.valueOf(myApplication.getCaixa() != null ?myApplication.getCaixa().getId() : ""),
                            "",
                            false);

                    // Reference lines always carry this 0% exempt rate instead of a product rate.
                    Iva iva = new Iva(0, "0%", "PT", "ISE", false);
                    linha.setIva(iva);
                    listD.add(linha);
                }

                // An ENC origin has its state set to "2" as soon as the header exists, before any
                // line is saved.
                if (f.getTipo().equals("ENC")) {
                    new DvendaTabela(myApplication.getDb()).alteraEstadoDoc("2", DadosApp.generateNrOrdem(myApplication), f.getTipo(), f.getSerie(), f.getNrdoc());
                }


                // A non-positive id means the header insert failed. Everything below is then
                // skipped and erro becomes 1.
                if (idDvenda > 0) {
                    // Each reference line is stored, passed to insereStock and only then added to
                    // the in-memory list used for printing.
                    for (Ddvenda d1 : listD) {
                        //-------------CARREGAR PRODUTOS DA LISTA------------//
                        new DdvendaTabela(myApplication.getDb()).insereDdvenda(d1);
                        //atualiza o stock
                        insereStock(fatura, d1);

                        fatura.getdDvendaLista().add(d1);
                    }

                    //Atualiza o documento de origem quando uma fatura ou fatura simplificada
                    //é gerada a partir de uma guia, orçamento ou encomenda importados
                    if (Vendas.importa && (fatura.getTipo().equals("FAC") || fatura.getTipo().equals("FS"))
                            && (f.getTipo().equals("GT") || f.getTipo().equals("GR") || f.getTipo().equals("GD")
                            || f.getTipo().equals("ORC") || f.getTipo().equals("ENC"))|| f.getTipo().equals("GA")) {
                        // Writes nrordema into the origin document so that it points at the
                        // document just created.
                        new DvendaTabela(myApplication.getDb()).atualizaNrordema(nrordema, f.getTipo(), f.getSerie(), f.getNrdoc());

                        // An ENC origin keeps the state "2" set above; the other origin types get
                        // situation "3".
                        if (!f.getTipo().equals("ENC")) {
                            new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("3", DadosApp.generateNrOrdem(myApplication), f.getTipo(), f.getSerie(), f.getNrdoc());
                        }
                    }


                    //----------GERAR RECIBO-------------------//
                    if (fatura.getTipo().equals("FAC") && pagou > 0 ) {
                        // A receipt is issued only for FAC with a positive pagou. Its number comes
                        // from the last REC row of myApplication.getSerie(), which may differ from
                        // the documents series used for the header.
                        Cursor cServ = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", myApplication.getSerie());
                        if (cServ.getCount() > 0) {
                            //Mover para o ultimo registo
                            cServ.moveToLast();
                            int serieInt = myApplication.getSerie();
                            // The receipt takes the stored number unchanged. The REC series moves
                            // on to numero + 1 only after the receipt's detail row is saved.
                            int numeroInt = cServ.getInt(cServ.getColumnIndexOrThrow("numero"));

                            //----------GRAVA INFORMAÇÃO DO RECIBO------------//
                            Date data_emissao = new Date();
                            Date data_criacao = new Date();
                            // Without a customer, every receipt party field below is null.
                            String codigo = cliente != null ? cliente.getCodigo() : null;
                            String nome = cliente != null ? cliente.getNome() : null;
                            String morada = cliente != null ? cliente.getMorada() : null;
                            String localidade = cliente != null ? cliente.getLocali() : null;
                            String cod_postal = cliente != null ? cliente.getCp() : null;
                            String contribuinte = cliente != null ? cliente.getContrib() : null;
                            String retencaoStr = "";
                            String caixaId = (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "";

                            String codigo_validacao = DadosApp.generateUniqueString(9);
                            String nrord = DadosApp.generateNrOrdem(myApplication);
                            String nrordemRecibo = DadosApp.generateNrOrdem(myApplication);
                            String assinatura = "";
                            int hctrl = 0;
                            // New receipt row with id -1 and pagou as its total. The hash starts
                            // empty with control 0 until the insert returns an id.
                            Recibos rec = new Recibos(-1,
                                    serieInt,
                                    numeroInt,
                                    0,
                                    2,
                                    data_emissao,
                                    data_criacao,
                                    "",
                                    0,
                                    0,
                                    codigo,
                                    nome,
                                    morada,
                                    localidade,
                                    cod_postal,
                                    contribuinte,
                                    retencaoStr,
                                    caixaId,
                                    0,
                                    "",
                                    null,
                                    "",
                                    "",
                                    "",
                                    pagou,
                                    "EUR",
                                    codigo_validacao,
                                    nrord,
                                    nrordemRecibo,
                                    assinatura,
                                    hctrl
                                    , false);

                            // A positive id means the row exists. Only then is the signature
                            // computed, chained to the previous REC key, and written both to the
                            // object and to the table.
                            long id = new RecibosTabela(myApplication.getDb()).insereDados(rec);

                            if (id > 0) {
                                assinatura = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this, myApplication, "REC", myApplication.getSerie()),
                                        rec.getNrordemc(),
                                        "REC", myApplication.getSerie(), 1, pagou);
                                rec.setHash(assinatura);
                                rec.setHash_ctrl(1);
                                new RecibosTabela(myApplication.getDb()).atualizaHash((int) id, assinatura);
                            }

                            int seriedetr = myApplication.getSerie();
                            int recibo = cServ.getInt(cursor.getColumnIndexOrThrow("numero"));
                            int serief = fatura.getSerie();
                            String tipof = fatura.getTipo();
                            Date dt = new Date();
                            int nrdocf = fatura.getNrdoc();
                            String nrordemd = DadosApp.generateNrOrdem(myApplication);


                            // Becomes 1 only when the detail insert fails, and that suppresses
                            // printing of the receipt.
                            int falhou = 0;
                            //Gravar informação do detalhe do recibo
                            DRecibos2 recd = new DRecibos2(-1,
                                    seriedetr,
                                    recibo,
                                    serief,
                                    tipof,
                                    dt,
                                    nrdocf,
                                    0,
                                    pagou,
                                    nrordemd,
                                    (int) id
                                    , false);

                            // The detail row ties the receipt to the invoice type, series and
                            // number for the amount pagou, and keeps the receipt row id so they
                            // can be joined.
                            boolean result = new DRecibos2Tabela(myApplication.getDb()).insereDados(recd);
                            if (!result) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                falhou = 1;
                            } else {
                                //MOVIMENTO EM CAIXA CASO EXISTA UM RECIBO
                                double saldocx = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                Date dataMov = new Date();

                                String nrordemmc = DadosApp.generateNrOrdem(myApplication);
                                MovCaixa movc = new MovCaixa("REC",
                                        "E", "N", "", dataMov, nrordemmc, -1,
                                        rec.getSerie(),
                                        String.valueOf(rec.getNrdoc()),
                                        1,
                                        rec.getTotal(),
                                        tbDinh.isChecked() ? rec.getTotal() : 0.00,
                                        tbCheque.isChecked() ? rec.getTotal() : 0.00,
                                        tbMB.isChecked() ? rec.getTotal() : 0.00,
                                        fatura.getPago() > fatura.getTotal() ? fatura.getPago() - fatura.getTotal() : 0.0,
                                        saldocx);


                                // The movement goes into the current drawer's table; the drawer
                                // must be set here, since its id is read without a null check.
                                new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movc);

                                //Atualiza o numero do ultimo Recibo gerado
                                SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                // Rewrites the REC row with numero + 1, keeping its serie,
                                // validacao and _id. A false result only shows a dialog.
                                boolean sucesso = seriesTabela.updateSerie(new Series(
                                                "REC",
                                                cServ.getInt(cServ.getColumnIndexOrThrow("serie")),
                                                cServ.getInt(cServ.getColumnIndexOrThrow("numero")) + 1,
                                                cServ.getString(cServ.getColumnIndexOrThrow("validacao")),
                                                cServ.getInt(cServ.getColumnIndexOrThrow("_id")),
                                                false),
                                        "REC",
                                        cServ.getInt(cServ.getColumnIndexOrThrow("serie")));

                                if (!sucesso) {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao atualizar numero\nde série")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                }


                            }

                            if (falhou == 0) {
                                // Printing needs the company row. Without it, an error dialog and
                                // a toast replace printing.
                                Cursor cursorDados = new EmpresaTabela(myApplication.getDb()).getDados();
                                if (cursorDados.getCount() > 0) {
                                    cursorDados.moveToNext();
                                    final Empresa empresa = getEmpresa(cursorDados);

                                    // A print zone id below 1 sends the receipt to CriaPDF.
                                    // Otherwise the copies go to the drawer's print zone through
                                    // the loop below.
                                    if (myApplication.getCaixa().getZonaImpressaoID() < 1) {//SE A ZONA FOR < 1
                                        CriaPDF cPDF = new CriaPDF(this, empresa);
                                        cPDF.criaPDFRecibo(userid, idDvenda, total, pagou, myApplication.getDb(), String.valueOf(rec.getNrdoc()), fatura.getNrdoc());
                                    } else {//SENÃO IMPRIME NA ZONA DE IMPRESSÃO DA CAIXA
                                        // Final copies so the anonymous Runnable can capture the
                                        // receipt and its detail.
                                        final Recibos finalRec = rec;
                                        final DRecibos2 finalRecd = recd;
                                        // Worker loop for receipt copies. Each pass posts a print,
                                        // then a check, to the UI thread, and waits on lock until
                                        // the dialog's OK button notifies it. Both posts run in
                                        // posting order, so via is already incremented when the
                                        // check reads it. With nrVias 3: pass one prints nothing
                                        // and asks for copy 2, pass two prints and asks for copy
                                        // 3, and pass three prints and clears isEnabled.
                                        Runnable recibo1 = new Runnable() {
                                            private final Object lock = new Object();
                                            int via = 0;
                                            // volatile because the UI thread clears it while the
                                            // worker thread reads it to decide whether to loop
                                            // again.
                                            private volatile boolean isEnabled = true;
                                            // Skips printing on the first pass, so the user
                                            // confirms before this loop prints anything.
                                            private boolean first = true;

                                            @Override
                                            public void run() {
                                                while (isEnabled) {
                                                    if (first) {
                                                        first = false;
                                                    } else {
                                                        Log.e("sample", "Recibo...");

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Runs on the UI thread, where via is also
                                                                // incremented, so the following check sees the new
                                                                // count.
                                                                new ImprimeDocumentoTask(empresa, null, finalRec, finalRecd, Emite.this, true, false, 0, true).execute();
                                                                via++;
                                                            }
                                                        });

                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            // via counts the copies this loop has printed; the
                                                            // prompt names via + 2 as the next copy.
                                                            if (via < nrVias - 1) {//Se for a 1ª impressão a contagem é 0
                                                                try {
                                                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(Emite.this);
                                                                    builderSingle.setTitle("");
                                                                    builderSingle.setCancelable(false);
                                                                    builderSingle.setMessage("Continuar impressão " + (via + 1 + 1) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                    builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();

                                                                            synchronized (lock) {
                                                                                lock.notify();
                                                                            }
                                                                        }
                                                                    });

                                                                    builderSingle.setCancelable(false);
                                                                    // Sleeps on the UI thread for the printer timeout
                                                                    // before showing the prompt, giving the printer time
                                                                    // as the message asks.
                                                                    Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                    builderSingle.show();
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                isEnabled = false;
                                                            }
                                                        }
                                                    });

                                                    // The worker blocks here. The OK handler notifies
                                                    // the same lock object, which starts the next pass.
                                                    synchronized (lock) {
                                                        try {
                                                            Log.e("sample", "work stopped 9. Waiting for dialog click.");
                                                            lock.wait();//버튼 클릭후 동작 재수행을 위해 클릭 신호가 올때까지 기다림
                                                        } catch (InterruptedException e) {
                                                        }
                                                    }

                                                }
                                            }
                                        };
                                        // The loop runs off the UI thread so that lock.wait() does
                                        // not freeze the screen while the dialog is open.
                                        Thread recibo2 = new Thread(recibo1);
                                        recibo2.start();

                                    }
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao carregar listDados da empresa.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                    Toast.makeText(this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                                }

                                if (cursorDados != null)
                                    cursorDados.close();
                            }
                        } else {
                            //Sem série de recibos: o recibo é gerado com o número 1
                            int serieInt = myApplication.getSerie();

                            //----------GRAVA INFORMAÇÃO DO RECIBO------------//
                            Date data_emissao = new Date();
                            Date data_criacao = new Date();
                            String codigo = cliente != null ? cliente.getCodigo() : null;
                            String nome = cliente != null ? cliente.getNome() : null;
                            String morada = cliente != null ? cliente.getMorada() : null;
                            String localidade = cliente != null ? cliente.getLocali() : null;
                            String cod_postal = cliente != null ? cliente.getCp() : null;
                            String contribuinte = cliente != null ? cliente.getContrib() : null;
                            String retencaoStr = "";
                            String caixaId = (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "";

                            String codigo_validacao = DadosApp.generateUniqueString(9);
                            String nrord = DadosApp.generateNrOrdem(myApplication);
                            String nrordemRecibo = DadosApp.generateNrOrdem(myApplication);
                            String assinatura = "";
                            int hctrl = 0;
                            // Same receipt as in the branch above but numbered 1. The REC series
                            // update below still reads its values from cServ.
                            Recibos rec = new Recibos(-1,
                                    serieInt,
                                    1,
                                    0,
                                    2,
                                    data_emissao,
                                    data_criacao,
                                    "",
                                    0,
                                    0,
                                    codigo,
                                    nome,
                                    morada,
                                    localidade,
                                    cod_postal,
                                    contribuinte,
                                    retencaoStr,
                                    caixaId,
                                    0,
                                    "",
                                    null,
                                    "",
                                    "",
                                    "",
                                    pagou,
                                    "EUR",
                                    codigo_validacao,
                                    nrord,
                                    nrordemRecibo,
                                    assinatura,
                                    hctrl
                                    , false);

                            // The signature is computed only after the row exists, because the
                            // table update needs the returned id.
                            long id = new RecibosTabela(myApplication.getDb()).insereDados(rec);

                            if (id > 0) {
                                assinatura = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this, myApplication, "REC", myApplication.getSerie()),
                                        rec.getNrordemc(),
                                        "REC", myApplication.getSerie(), 1, pagou);
                                rec.setHash(assinatura);
                                rec.setHash_ctrl(1);
                                new RecibosTabela(myApplication.getDb()).atualizaHash((int) id, assinatura);
                            }

                            int seriedetr = myApplication.getSerie();
                            int serief = fatura.getSerie();
                            String tipof = fatura.getTipo();
                            Date dt = new Date();
                            int nrdocf = fatura.getNrdoc();
                            String nrordemd = DadosApp.generateNrOrdem(myApplication);

                            //Gravar informação do detalhe do recibo
                            DRecibos2 recd = new DRecibos2(-1,
                                    seriedetr,
                                    1,
                                    serief,
                                    tipof,
                                    dt,
                                    nrdocf,
                                    0,
                                    pagou,
                                    nrordemd,
                                    (int) id
                                    , false);

                            // Detail row for receipt number 1, linked to the invoice and to the
                            // receipt row id in the same way as above.
                            boolean result = new DRecibos2Tabela(myApplication.getDb()).insereDados(recd);
                            if (!result) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                            } else {
                                //MOVIMENTO EM CAIXA CASO EXISTA UM RECIBO
                                double saldocx = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                Date dataMov = new Date();

                                String nrordemmc = DadosApp.generateNrOrdem(myApplication);
                                MovCaixa movc = new MovCaixa("REC",
                                        "E", "N", "", dataMov, nrordemmc, -1,
                                        rec.getSerie(),
                                        String.valueOf(rec.getNrdoc()),
                                        1,
                                        rec.getTotal(),
                                        tbDinh.isChecked() ? rec.getTotal() : 0.00,
                                        tbCheque.isChecked() ? rec.getTotal() : 0.00,
                                        tbMB.isChecked() ? rec.getTotal() : 0.00,
                                        fatura.getPago() > fatura.getTotal() ? fatura.getPago() - fatura.getTotal() : 0.0,
                                        saldocx);


                                new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movc);

                                //Atualiza o numero do ultimo Recibo gerado
                                SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                // Advances the REC row to numero + 1 as in the branch above; a
                                // failure only shows a dialog.
                                boolean sucesso = seriesTabela.updateSerie(new Series(
                                                "REC",
                                                cServ.getInt(cServ.getColumnIndexOrThrow("serie")),
                                                cServ.getInt(cServ.getColumnIndexOrThrow("numero")) + 1,
                                                cServ.getString(cServ.getColumnIndexOrThrow("validacao")),
                                                cServ.getInt(cServ.getColumnIndexOrThrow("_id")),
                                                false),
                                        "REC",
                                        cServ.getInt(cServ.getColumnIndexOrThrow("serie")));

                                if (!sucesso) {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao atualizar numero\nde série")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                }
                            }

                            int falhou = 0;
                            result = new DRecibos2Tabela(myApplication.getDb()).insereDados(recd);
                            if (!result) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                falhou = 1;
                            }

                            // Receipt printing here follows the same PDF-or-print-zone choice and
                            // confirm loop as the first branch.
                            if (falhou == 0) {
                                Cursor cursorDados = new EmpresaTabela(myApplication.getDb()).getDados();
                                if (cursorDados.getCount() > 0) {
                                    cursorDados.moveToNext();
                                    final Empresa empresa = getEmpresa(cursorDados);

                                    if (myApplication.getCaixa().getZonaImpressaoID() < 1) {//SE A ZONA FOR < 1
                                        CriaPDF cPDF = new CriaPDF(this, empresa);
                                        cPDF.criaPDFRecibo(userid, idDvenda, total, pagou, myApplication.getDb(), String.valueOf(rec.getNrdoc()), fatura.getNrdoc());
                                    } else {//SENÃO IMPRIME NA ZONA DE IMPRESSÃO DA CAIXA
                                        final Recibos finalRec = rec;
                                        final DRecibos2 finalRecd = recd;
                                        // Same handshake as the first receipt loop: the print and
                                        // the check are posted in order, then the worker waits on
                                        // lock for the OK click.
                                        Runnable recibo1 = new Runnable() {
                                            private final Object lock = new Object();
                                            int via = 0;
                                            private volatile boolean isEnabled = true;
                                            private boolean first = true;

                                            @Override
                                            public void run() {
                                                while (isEnabled) {
                                                    if (first) {
                                                        first = false;
                                                    } else {
                                                        Log.e("sample", "Recibo...");

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new ImprimeDocumentoTask(empresa, null, finalRec, finalRecd, Emite.this, true, false, 0, true).execute();
                                                                via++;
                                                            }
                                                        });

                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            if (via < nrVias - 1) {//Se for a 1ª impressão a contagem é 0
                                                                try {
                                                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(Emite.this);
                                                                    builderSingle.setTitle("");
                                                                    builderSingle.setCancelable(false);
                                                                    builderSingle.setMessage("Continuar impressão " + (via + 1 + 1) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                    builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();

                                                                            synchronized (lock) {
                                                                                lock.notify();
                                                                            }
                                                                        }
                                                                    });

                                                                    builderSingle.setCancelable(false);
                                                                    Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                    builderSingle.show();
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                isEnabled = false;
                                                            }
                                                        }
                                                    });

                                                    synchronized (lock) {
                                                        try {
                                                            Log.e("sample", "work stopped 10. Waiting for dialog click.");
                                                            lock.wait();//버튼 클릭후 동작 재수행을 위해 클릭 신호가 올때까지 기다림
                                                        } catch (InterruptedException e) {
                                                        }
                                                    }

                                                }
                                            }
                                        };
                                        Thread recibo2 = new Thread(recibo1);
                                        recibo2.start();

                                    }
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao carregar listDados da empresa.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                    Toast.makeText(this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                                }

                                if (cursorDados != null)
                                    cursorDados.close();
                            }
                        }
                        // cServ is closed in both branches once the receipt work is done.
                        if (cServ != null)
                            cServ.close();
                    }

                    //Carrega novamente os produtos da mesa a faturar
                    db = myApplication.getDb();
                    localTableCursor = new ProFaturarTabela(db).getDadosMesa(myApplication.getConta().getConta() + ""
                            , myApplication.getLocal().getCodigo());

                    //Atualiza valor de retenção da Dvenda
                    double retencoes = 0;
                    // retencoes here is a local running sum of the irs column, written to the
                    // header below. It hides the field that was passed to the header constructor.
                    if (localTableCursor.getCount() > 0) {
                        while (localTableCursor.moveToNext()) {
                            //-------------UPDATE TOTAL DE RETENCOES ---------//
                            retencoes = retencoes + (localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("irs")));
                            double valor_iva = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("iva_codigo"));
                            // Net amount from price, IVA code, quantity and the line's own
                            // discount. The document discount is applied on top: with a net of 40
                            // and txtDesc1 at 10, valor_desconto is 40 * 0.10 = 4.0.
                            double preco_sem_iva = DadosApp.retornaValorSemIva(localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("preco")), localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("iva_codigo")), localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("qt")), localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("desc")), 0.0d
                                    , myApplication);
                            double desconto = desc / 100.0d;
                            double valor_desconto = preco_sem_iva * desconto;

                            // The product row supplies the exemption code and the family.
                            // familiaIRS stays 0 unless the family row has an IRS above 0.
                            Cursor cLocal = new ProdutosTabela(myApplication.getDb()).getProdCod(localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("cod_produto")));

                            double familiaIRS = 0.0d;
                            String fundamento = "";
                            String value = "";
                            if (cLocal.getCount() > 0) {
                                cLocal.moveToNext();


                                fundamento = cLocal.getString(cLocal.getColumnIndexOrThrow("codmotivo"));

                                Cursor familia = new FamiliasTabela(myApplication.getDb()).getFamilia(cLocal.getString(cLocal.getColumnIndexOrThrow("Familia")));
                                if (familia.getCount() > 0) {
                                    familia.moveToNext();
                                    if (familia.getDouble(familia.getColumnIndexOrThrow("IRS")) > 0.0d) {
                                        familiaIRS = familia.getDouble(familia.getColumnIndexOrThrow("IRS"));
                                    }
                                }

                                if (familia != null)
                                    familia.close();
                            }


                            // A NULL codmotivo read from the cursor becomes "", so the line never
                            // stores null as its exemption code.
                            if (fundamento == null) {
                                value = "";
                            } else {
                                value = fundamento;
                            }

                            if (cLocal != null)
                                cLocal.close();

                            UUID uuid = UUID.randomUUID();
                            // The priced line takes the origin reference, product code, propri,
                            // description, unit and quantity. It also gets the price, IVA value,
                            // familiaIRS, line discount, valor_desconto, a fresh order number and
                            // idDvenda. The price goes through formatoPreco and back, so "1.234,50
                            // €" becomes 1234.50, carrying only the decimals that format shows.
                            Ddvenda linha = new Ddvenda(tipoDoc,
                                    uuid.toString(),
                                    fatura.getSerie(),
                                    fatura.getNrdoc(),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("tipoo")),
                                    localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("serieo")),
                                    localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("nrdoco")),
                                    -1,
                                    fatura.getCodigo(),
                                    fatura.getDataemi(),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("cod_produto")),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("propri")),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("descricao")),
                                    localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("unidade")),
                                    localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("qt")),
                                    0.0d,
                                    DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                                    Double.valueOf(DadosApp.formatoPreco.format(localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replace("€", "").replaceAll("\\s", "")),
                                    valor_iva,
                                    familiaIRS,
                                    localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("desc")),
                                    valor_desconto,//desconto em euros
                                    DadosApp.generateNrOrdem(myApplication),
                                    null,
                                    null,
                                    0,
                                    idDvenda,
                                    String.valueOf(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""),
                                    value,
                                    false);

                            // iva_codigo is truncated to int to pick the IVA bracket set on the
                            // line.
                            linha.setIva(DadosApp.retornaEscalao((int) valor_iva, myApplication));
                            long saved = new DdvendaTabela(myApplication.getDb()).insereDdvenda(linha);
                            // Only lines that were saved update stock and join fatura's list. A
                            // failed one sets erro, but the loop carries on with the remaining
                            // rows.
                            if ((int) saved > 0) {
                                insereStock(fatura, linha);
                                fatura.getdDvendaLista().add(linha);
                            } else {
                                erro = 1;
                            }
                        }
                    }

                    // The header row and the object both receive the summed IRS, so later printing
                    // sees the same value.
                    new DvendaTabela(myApplication.getDb()).atualizaIRS(idDvenda, retencoes);
                    // When estorna is set and the origin already has a paid amount, the next step
                    // raises that amount by this document's total, e.g. 30 + 20 = 50.
                    fatura.setTotalIrs(retencoes);

                    //Se for o estorno de uma fatura(dívida), o valor pago é atualizado
                    if (estorna && f != null && idFatura > 0 && f.getPago() > 0)
                        new DvendaTabela(myApplication.getDb()).atualizaTotalPagoFat(f.getPago() + fatura.getTotal(), idFatura);

                    // The cash row is written only when a drawer is set. The table name is "m"
                    // followed by the drawer id.
                    if (myApplication.getCaixa() != null) {
                        //Caixa
                        Cursor cursorSaldo;
                        cursorSaldo = myApplication.getDb().rawQuery("select saldo from m" + (myApplication.getCaixa() != null ? (myApplication.getCaixa().getId() + "") : ""), null);

                        // The last row's saldo is taken as the current balance; an empty table
                        // starts from 0.
                        double saldo = 0d;
                        if (cursorSaldo.getCount() > 0) {
                            cursorSaldo.moveToLast();
                            saldo = cursorSaldo.getDouble(0);
                        }

                        //se troco for negativo então atualiza para zero o troco
                        double cartao = 0d;
                        // A negative troco is stored as 0 here and stays 0 for the clearing call
                        // later.
                        if (troco < 0) {
                            troco = 0d;
                        }

                        ContentValues values = new ContentValues();
                        values.put("tipo", tipoDoc);
                        values.put("serie", myApplication.getSerie());
                        values.put("nrdoc", numero_doc);
                        // NC is recorded as an outgoing "S" movement; every other type is an
                        // incoming "E".
                        values.put("tipom", tipoDoc.equals("NC") ? "S" : "E");
                        values.put("fecho", "N");//Não está fechado
                        values.put("descri", "");
                        values.put("data", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                        values.put("total", fatura.getPago());
                        values.put("dinheiro", tbDinh.isChecked() ? fatura.getPago() : 0);
                        values.put("cheque", tbCheque.isChecked() ? fatura.getPago() : 0);
                        values.put("cartao", tbMB.isChecked() ? fatura.getPago() : cartao);
                        values.put("troco", troco);
                        double saldon = 0d;
                        // A balance of 100 with 20 paid gives 120, or 80 when the document is NC.
                        saldon = tipoDoc.equals("NC") ? saldo - fatura.getPago() : saldo + fatura.getPago();
                        values.put("saldo", saldon);

                        values.put("protec", 1);
                        values.put("nrordem", fatura.getNrordeme());
                        //-----------Adiciona caixa-------------------//
                        long insert;
                        // The "mysettings" preference MOV_CAIXA, true by default, decides whether
                        // the row is inserted. insert returns -1 on failure, which only produces a
                        // dialog and a toast.
                        if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean(DadosApp.MOV_CAIXA, true)) {
                            insert = myApplication.getDb().insert("m" + (myApplication.getCaixa() != null ? (myApplication.getCaixa().getId() + "") : ""), null, values);
                            if (insert == -1) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Não foi possivel adicionar o movimento à caixa.")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        });
                                pDialog.show();
                                Toast.makeText(this, "Não foi possivel adicionar o movimento a caixa.", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    //Adiciona movimento á conta corrente
                    if (cliente != null && fatura.getCodigo() != null && !fatura.getCodigo().isEmpty()) {
                        // A current-account entry is written only for a known customer with a
                        // code, and only for the FAC, FS, FR and NC types.
                        if (tipoDoc.equals("FAC") || tipoDoc.equals("FS")
                                || tipoDoc.equals("FR") || tipoDoc.equals("NC")) {
                            if (tipoDoc.equals("NC")) {
                                // NC entry: 0 and the paid value, with the new balance equal to
                                // the previous balance plus the paid value.
                                new ContaCTabela(myApplication.getDb()).insereContaC(
                                        new ContaC(-1,
                                                cliente.getId(),
                                                cliente.getCodigo(),
                                                fatura.getDataemi(),
                                                tipoDoc,
                                                fatura.getSerie(),
                                                fatura.getNrdoc(),
                                                0.0d,
                                                fatura.getPago(),
                                                new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + fatura.getPago(),
                                                false));
                            } else {
                                // The other types record total and paid value, and the balance
                                // becomes previous + (pago - total). A previous -10 with total 50
                                // and 20 paid gives -40.
                                new ContaCTabela(myApplication.getDb()).insereContaC(
                                        new ContaC(-1,
                                                cliente.getId(),
                                                cliente.getCodigo(),
                                                fatura.getDataemi(),
                                                tipoDoc,
                                                fatura.getSerie(),
                                                fatura.getNrdoc(),
                                                fatura.getTotal(),
                                                fatura.getPago(),
                                                new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + (fatura.getPago() - fatura.getTotal()),
                                                false));
                            }
                        }
                    }

                    //Atualizando o numero da série
                    boolean result1 = new SeriesTabela(myApplication.getDb())
                            .updateSerie(
                                    new Series(
                                            fatura.getTipo(),
                                            fatura.getSerie(),
                                            fatura.getNrdoc() + 1,
                                            "",
                                            -1,
                                            false),
                                    fatura.getTipo(),
                                    fatura.getSerie());
                    // The series row for this type and series was just set to nrdoc + 1 with empty
                    // validacao and id -1. A false result only raises a toast.
                    if (!result1) {
                        Toast.makeText(this, pt.bridalin.pos.R.string.error, Toast.LENGTH_LONG).show();
                    }


                    // The company row is required for printing. Without it, the else branch only
                    // shows an error and the pending lines are not cleared.
                    Cursor cursorDados = new EmpresaTabela(myApplication.getDb()).getDados();

                    if (cursorDados.getCount() > 0) {
                        cursorDados.moveToNext();
                        Empresa empresa = getEmpresa(cursorDados);

                        //Atualiza o codigo postal da empresa com o código postal desta
                        String codigo = empresa.getCp();
                        // The company postal code object is built from its cp value and the locali
                        // column of the same row.
                        String localidade = cursorDados.getString(cursorDados.getColumnIndexOrThrow("locali"));
                        CPostal cPostal = new CPostal(codigo, localidade, null, false);
                        empresa.setCodigoPostal(cPostal);

                        // The email lookup uses the NIF stored on the document, not the customer
                        // found earlier.
                        Cursor cliente_nif1 = new ClientesTabela(myApplication.getDb()).getClienteNif(fatura.getContrib());
                        String email_cliente = "";
                        boolean adicionar_email = false;

                        if (cliente_nif1.getCount() > 0) {
                            cliente_nif1.moveToNext();
                            //adiciona email caso a opção do cliente estiver activo
                            if (cliente_nif1.getInt(cliente_nif1.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL)) == 1) {
                                // A stored address is used only when the customer allows email and
                                // the address contains "@".
                                if (cliente_nif1.getString(cliente_nif1.getColumnIndexOrThrow(ClientesTabela.EMAIL)).contains("@")) {
                                    email_cliente = cliente_nif1.getString(cliente_nif1.getColumnIndexOrThrow(ClientesTabela.EMAIL));
                                    adicionar_email = true;
                                }
                            }
                        }
                        // A typed email always wins over the stored one and turns on the email
                        // path.
                        if (!txtEmail.getText().toString().isEmpty()) {
                            email_cliente = txtEmail.getText().toString();
                            adicionar_email = true;
                        }

                        // With an email, modoImpressao receives the document. The print-zone, PDF
                        // and clearing steps below are not run from here.
                        if (adicionar_email) {
                            modoImpressao(empresa, fatura, email_cliente);
                        } else {
                            // A drawer with a print zone above 0 prints through
                            // ImprimeDocumentoTask; any other case builds a PDF.
                            if (myApplication.getCaixa() != null && myApplication.getCaixa().getZonaImpressaoID() > 0) {//SE A ZONA FOR > 0
                                boolean valoriza = true;
                                // When the checkbox is absent, valoriza stays true.
                                if (cb_valoriza != null)
                                    valoriza = cb_valoriza.isChecked();

                                // The first print is started right away with nrVias as its last
                                // count argument.
                                if (nrVias > 0) {
                                    new ImprimeDocumentoTask(empresa, fatura, null, null, this, true, false, nrVias, valoriza).execute();
                                }

                                if (nrVias > 1) {
                                    final boolean finalValoriza = valoriza;
                                    // Loop for the copies after the first. With nrVias 2: pass one
                                    // prints nothing and asks for copy 2; after OK, pass two
                                    // prints with via 0, via becomes 1, and the check 1 < 1 fails.
                                    // That ends the loop, checks the drawer and clears the pending
                                    // lines.
                                    Runnable r1 = new Runnable() {
                                        private final Object lock = new Object();
                                        int via = 0;
                                        private volatile boolean isEnabled = true;
                                        private boolean first = true;

                                        @Override
                                        public void run() {
                                            while (isEnabled) {
                                                if (first) {
                                                    first = false;
                                                } else {
                                                    Log.e("sample", "working...");

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Each copy is printed with via as its count and
                                                            // false in the sixth argument, unlike the first
                                                            // print.
                                                            new ImprimeDocumentoTask(empresa, fatura, null, null, Emite.this, false, false, via, finalValoriza).execute();
                                                            via++;
                                                        }
                                                    });

                                                }
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // While more copies remain, a prompt is shown after
                                                        // the printer timeout; otherwise the loop ends.
                                                        if (via < nrVias - 1) {//Se for a 1ª impressão a contagem é 0
                                                            try {
                                                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Emite.this);
                                                                builderSingle.setTitle("");
                                                                builderSingle.setCancelable(false);
                                                                builderSingle.setMessage("Continuar Impressão " + (via + 1 + 1) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();

                                                                        synchronized (lock) {
                                                                            lock.notify();
                                                                        }
                                                                    }
                                                                });

                                                                builderSingle.setCancelable(false);
                                                                // Sleeps on the UI thread for the printer timeout
                                                                // before the prompt is shown.
                                                                Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                builderSingle.show();
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // Last copy reached: the worker stops looping, the
                                                            // drawer is checked, and the pending lines are
                                                            // cleared only now, after every copy.
                                                            isEnabled = false;

                                                            // When verificaCaixa reports false, abreCaixa is
                                                            // tried; a second false only produces a dialog and a
                                                            // toast.
                                                            if (!verificaCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""))) {
                                                                boolean caixa = abreCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""));
                                                                //SE AINDA FOR FALSE NÃO CONSEGUE ABRIR TEM DE MANUAL
                                                                if (!caixa) {
                                                                    SweetAlertDialog pDialog = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Não foi possivel abrir a caixa")
                                                                            .setConfirmText("Ok")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            });
                                                                    pDialog.show();
                                                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                                }
                                                            }

                                                            eliminaProdsConta(total, pagou, troco);
                                                        }
                                                    }
                                                });

                                                // The worker waits here until the OK click notifies
                                                // the lock.
                                                synchronized (lock) {
                                                    try {
                                                        Log.e("sample", "work stopped 11. Waiting for dialog click.");
                                                        lock.wait();//버튼 클릭후 동작 재수행을 위해 클릭 신호가 올때까지 기다림
                                                    } catch (InterruptedException e) {
                                                    }
                                                }

                                            }
                                        }
                                    };
                                    Thread t1 = new Thread(r1);
                                    t1.start();
                                } else {
                                    // With a single copy, the drawer check and the clearing of
                                    // pending lines happen immediately.
                                    if (!verificaCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""))) {
                                        boolean caixa = abreCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""));
                                        //SE AINDA FOR FALSE NÃO CONSEGUE ABRIR TEM DE MANUAL
                                        if (!caixa) {
                                            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Não foi possivel abrir a caixa")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    });
                                            pDialog.show();
                                            Toast.makeText(this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    // Passes the parsed total and paid value and the clamped
                                    // change.
                                    eliminaProdsConta(total, pagou, troco);
                                }
                            } else {

                                // Without a print zone, the invoice becomes a PDF.
                                // DadosApp.REPORT_A4 chooses the A4 layout, and the checkbox
                                // decides whether values are shown.
                                CriaPDF cPDF = new CriaPDF(this, empresa);
                                if (DadosApp.REPORT_A4)
                                    cPDF.criaPDFFaturaA4(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                                else
                                    cPDF.criaPDFFatura(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);


                                //VERIFICAR SE A CAIXA ESTÁ ABERTA OU FECHADA
                                if (!verificaCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""))) {
                                    // A false from verificaCaixa leads to abreCaixa; a failure
                                    // here is reported only with a toast.
                                    boolean caixa1 = abreCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""));
                                    //SE AINDA FOR FALSE NÃO CONSEGUE ABRIR TEM DE MANUAL
                                    if (!caixa1) {
                                        Toast.makeText(this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                    }
                                }

                                //LIMPAR ITEMS DA MESA DE FATURA
                                eliminaProdsConta(total, pagou, troco);


                            }
                        }
                    } else {
                        // Without company data nothing is printed and eliminaProdsConta is not
                        // called, so the pending lines remain on the account.
                        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Ocorreu um erro")
                                .setContentText("Para imprimir o documento insira os listDados da empresa!")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                });
                        pDialog.show();
                    }
                } else
                    erro = 1;

                // Shown after all other steps when the header or any product line failed to save.
                // The user is told to check and cancel the document before issuing another.
                if (erro != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                    builder.setTitle("Erro");
                    builder.setIcon(pt.bridalin.pos.R.drawable.erro_96);
                    builder.setCancelable(false);
                    builder.setMessage("Ocorreu um erro ao guardar o documento!\nConfirme os dados do documento na página dos documentos.\nNA EXISTÊNCIA DE ERROS ANULE O DOCUMENTO ANTES DE EMITIR UM NOVO!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog builderSingleAlert = builder.create();
                    builderSingleAlert.show();
                }
            } else {
                //SweetAlert
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Já existe um documento com o mesmo numero")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Re-enables the emit button so the user can try again after a
                                // duplicate number.
                                btnEmitir.setEnabled(true);
                            }
                        });
                pDialog.show();
            }
        } catch (Exception e) {
            // Any exception in the method ends up here and is only printed. Rows already written
            // stay stored, and no message reaches the user.
            e.printStackTrace();
        }
    }
}
