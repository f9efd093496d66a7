package pt.bridalin.pos.Main.Vendas;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Sales screen. The import, reversal, draft and client state lives in static fields, so every
 * instance of this activity shares it. That state stays in place for as long as the process runs,
 * even when the activity is recreated.
 */
public class Vendas extends AppCompatActivity {
    public static boolean modo_landscape;
    MyApplication myApplication;
    public static boolean modoTablet;

    public static String selectedFamilia = "1";
    public static String selectedSubFamilia = "1";

    /**
     * Static so other classes can read the current document type. Many branches below depend on
     * its selected position, and so do all the iva_incluido calls.
     */
    public static Spinner sp_tipoDoc;

    /**
     * In-memory copy of the lines that the last import, reversal or draft load wrote to the
     * ProFaturar table. Each of those operations replaces the list rather than appending to it.
     */
    public static List<ProFaturar> proFaturarList;

    /**
     * Raised when the imported or reversed document's type differs from the selected one. It is
     * cleared only after a document is emitted.
     */
    public static boolean importa;
    public static boolean estorna;
    /**
     * Id of the imported or reversed document, or -1 when there is none. It returns to -1 when an
     * import yields no lines, and after emission.
     */
    public static int idDvenda_estorna = -1;
    /**
     * Id of the loaded draft, or -1 when there is none. Importing, reversing and emitting all
     * reset it.
     */
    public static int idDvendar_rascunho = -1;

    TextView txtNrFs;
    Button btn_conta;
    Button btn_contas;
    private boolean loadAutoSubFam = false;

    /**
     * null means no client is selected. The title of the client menu item follows this value.
     */
    public static Clientes clientes = null;

    Menu menu;
    Button btn_adiciona_cliente;

    private boolean estorna_doc_emitido = false;

    private double qt;
    /**
     * Must be set before the camera is launched with request 1, because the resulting image is
     * stored against this product code.
     */
    String selectedProdCod;
    String nrdoc;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //seleção da camara
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Camera result. Nothing happens when no image path can be resolved from the returned
            // data.
            String selectedImagePath = getPathFromCameraData(data, this);

            if (selectedImagePath != null) {

                Cursor c_prod_cod = new ProdutosTabela(myApplication.getDb()).getProdCod(selectedProdCod);

                // Only the first matching product row is used. An unknown code shows an error
                // toast, and the products are still reloaded.
                if (c_prod_cod.getCount() > 0) {
                    c_prod_cod.moveToNext();
                    String prodName = c_prod_cod.getString(c_prod_cod.getColumnIndexOrThrow("descricao"));
                    Produt1 prodImg = new Produt1(selectedImagePath, prodName, selectedProdCod, false, -1);

                    Cursor c_img = new Produt1Tabela(myApplication.getDb()).getImg(selectedProdCod);

                    // Keeps one image row per product code: an existing row is updated, otherwise
                    // a new row is inserted.
                    if (c_img.getCount() > 0) {
                        new Produt1Tabela(myApplication.getDb()).updateImg(selectedProdCod, prodImg);
                    } else {
                        new Produt1Tabela(myApplication.getDb()).insertImg(prodImg);
                    }

                    if (c_img != null) {
                        c_img.close();
                    }
                } else {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                }

                if (c_prod_cod != null) {
                    c_prod_cod.close();
                }

                // Reloads the current family and subfamily so the product grid shows the new
                // image.
                recarregaProdutos(selectedFamilia, selectedSubFamilia);
            }
        }else if(requestCode == 1000 && resultCode == RESULT_OK) { //Resultado da câmara de scan

            // Scanner result. The code arrives in the "product_code" extra and is looked up in the
            // "codigo" column.
            String barcodeValue = data.getStringExtra("product_code");

            // This lookup opens its own readable database through DatabaseHelper instead of using
            // myApplication.getDb().
            ProdutosTabela produTab = new ProdutosTabela(new DatabaseHelper(this,null).getReadableDatabase());
            Produtos product = produTab.getObjeto("codigo", barcodeValue);

            // Menu products go through addMenu with the next order number; all other products go
            // through addProduct.
            if(isMenu(product)){
                addMenu(product, null, getProximoNrPedido());
            }else{
                addProduct(product);
            }
        }
        // Result 101 on request 200 imports an existing document into the current account. The
        // account keeps whatever lines it already holds.
        if(requestCode == 200 && resultCode == 101 && data != null){
            SQLiteDatabase db = myApplication.getDb();

            // Despite its name, this becomes true when any line of the account has a null or empty
            // tipoo, meaning a line with no origin document. Lines that do carry a tipoo leave it
            // unchanged.
            boolean conta_tem_documento = false;

            // Reads the rows of the current account at the current location. The account number is
            // passed as a string.
            Cursor c_conta = new ProFaturarTabela(db).getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

            if (c_conta.getCount() > 0) {
                while (c_conta.moveToNext()) {
                    String tipoo = c_conta.getString(c_conta.getColumnIndexOrThrow("tipoo"));
                    if (tipoo != null && !tipoo.isEmpty()) {
                        //tem doc emitido
                    } else {
                        conta_tem_documento = true;
                    }
                }
            }

            // The import is refused only for spinner positions 7 and 8, and only when the account
            // holds lines without an origin document. For any other position the imported lines
            // are added next to the existing ones.
            if((sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8) && conta_tem_documento){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Conta já contem produtos, não é possivel importar o documento!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            } else {
                //verifica se os documentos são de naturezas diferentes
                boolean tipos_diferentes = false;

                try {
                    // The string form of the returned Uri must be a plain integer id.
                    // Integer.valueOf throws NumberFormatException for anything else, and the
                    // ParseException handler below does not catch it.
                    Dvenda dvendaTab = new DvendaTabela(myApplication.getDb()).getFatura(Integer.valueOf(String.valueOf(data.getData())));

                    //natureza do documento atual
                    String naturezaDocAtual = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());

                    //natureza do documento a importar
                    String naturezaDocEst = dvendaTab.getTipo();

                    if (!naturezaDocAtual.equals(naturezaDocEst)) {
                        tipos_diferentes = true; //documentos de naturezas diferentes
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    tipos_diferentes = true;
                }

                if (tipos_diferentes) {
                    // importa is only ever raised on this path, never lowered. It is cleared after
                    // a document is emitted.
                    importa = true;
                }

                proFaturarList = new ArrayList<>();

                idDvenda_estorna = Integer.valueOf(String.valueOf(data.getData()));

                // Unlike the results 102 and 201, this path does not clear the account first. Each
                // line is also inserted as soon as it is built, not collected and inserted
                // afterwards.
                Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idDvenda_estorna);

                if (c_prod_fatura.getCount() > 0) {

                    while (c_prod_fatura.moveToNext()) {
                        // The source line is stored without IVA but the selected document type
                        // includes it, so the unit price is grossed up. For example, 10.00 with a
                        // rate of 0.23 from retornaIVA becomes 10.00 × 1.23 = 12.30, which is then
                        // rounded to NR_CASAS_DECIMAIS.
                        if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                            int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                            double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) *( DadosApp.retornaIVA(iva, myApplication) + 1 ) ;
                            double valoru = valoru_iva_inc;
                            double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                            double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                            // Each imported line gets id -1 and the current account and location,
                            // whatever document it came from. Its comiva flag follows the selected
                            // document type, not the source line.
                            ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                    c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                            proFaturarList.add(proFatura);

                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFatura);

                        } else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                            int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                            double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                            double valoru = valoru_iva_sem;
                            double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                            double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                            ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(myApplication.getmSelectedPositionFam(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                    c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                            proFaturarList.add(proFatura);

                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFatura);
                        } else {
                            String codigo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                            double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));
                            double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                            double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                            ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                    c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                            proFaturarList.add(proFatura);

                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFatura);
                        }
                    }
                }

                // This cursor is closed only when the import goes ahead; c_conta is closed
                // afterwards in either case.
                c_prod_fatura.close();
            }

            if (c_conta != null) c_conta.close();

            // The account panel is refreshed only in the tablet and landscape layouts.
            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        // Result 102 on request 200 imports a document whose lines replace the account contents.
        if (requestCode == 200 && resultCode == 102 && data != null) {

            idDvendar_rascunho = -1; //ao dar import limpar o rascunho

            boolean mesmo_tipo_doc = false;

            try {

                // A ParseException leaves mesmo_tipo_doc false, so importa gets raised.
                int nrdoc = Integer.valueOf(String.valueOf(data.getData()));

                Dvenda dvendaTab = new DvendaTabela(myApplication.getDb()).getFatura(nrdoc);

                String codigoDoc = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());

                mesmo_tipo_doc = codigoDoc.equals(dvendaTab.getTipo());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(!mesmo_tipo_doc){
                importa = true; //tipos de documentos diferentes
            }

                proFaturarList = new ArrayList<>();

                SQLiteDatabase db_rascunho = myApplication.getDb();

                // deleteAllProd takes no account or location, unlike the deleteAllProdConta call
                // used after a document is emitted.
                new ProFaturarTabela(db_rascunho).deleteAllProd(); //limpa conta

                idDvenda_estorna = Integer.valueOf(String.valueOf(data.getData()));

                //recolher as linhas do documento e ver se os produtos existem em NC, se existirem subrair as quantidades

                if (sp_tipoDoc.getSelectedItemPosition() == 8) {

                    // These defaults stay in place if the document row is not found. The
                    // related-document query then runs with an empty tipo and zero serie and
                    // nrdoc.
                    int serie = 0;
                    String tipo = "";
                    int nrdoc = 0;

                    Cursor cursor = new DvendaTabela(myApplication.getDb()).getTipoSerieNrdoc(idDvenda_estorna);

                    if (cursor.getCount() > 0) {
                        // Only the first row is read.
                        cursor.moveToNext();
                        tipo = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                        serie = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                        nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                    }

                    List<Ddvenda> linhasRecolhidasRel = new ArrayList<>();
                    List<Ddvenda> linhasRecolhidas = new ArrayList<>();

                    // Fetches the lines of the documents related to this one by tipo, serie and
                    // nrdoc. Their quantities are subtracted from the source lines below.
                    Cursor cursor_cod_rel = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipo, serie, nrdoc);

                    if(cursor_cod_rel.getCount() > 0) {
                        while (cursor_cod_rel.moveToNext()) {

                            try {
                                String tipo_nc = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipo"));
                                String unico = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("unico"));
                                int serie_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serie"));
                                int nrdoc_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoc"));
                                String tipoo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipoo"));
                                int serieo = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serieo"));
                                int nrdoco = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoco"));
                                int _id = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("_id"));
                                String codigo_cliente = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_cliente"));
                                // A related row whose dataemi does not parse is skipped, so
                                // nothing is subtracted for it.
                                Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("dataemi")));
                                String codigo_produto = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_produto"));
                                String propri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("propri"));
                                String descri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("descri"));
                                int unidade = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("unidade"));
                                double qt = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("qt"));
                                double pcusto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("pcusto"));
                                boolean comiva = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("comiva")) == 0 ? false : true;
                                double valoru = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("valoru"));
                                double IVA_CODIGO = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("IVA_CODIGO"));
                                double irs = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("irs"));
                                double desconto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("desconto"));
                                double descfv = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("descfv"));
                                String nrordem = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("nrordem"));
                                String menu = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("menu"));
                                // Ddvenda receives the ref_menu column in its ref argument. Both
                                // the matching below and the product code handed to ProFaturar
                                // rely on that value.
                                String ref = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("ref_menu"));
                                double preco_menu = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("preco_menu"));
                                int id_dvenda = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("id_dvenda"));
                                String caixa = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("caixa"));
                                String motivo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("motivo"));

                                Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                        propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                        irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                linhasRecolhidasRel.add(linha);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // These two paths read the lines with getProdutos; the other paths use
                    // getProdutosFat.
                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutos(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    // The line's comiva is set from the selected document type,
                                    // because valoru has already been converted to that type.
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasRecolhidas.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasRecolhidas.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasRecolhidas.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Every line with a non-empty ref is reduced by each related line that carries
                    // the same ref, so the reductions add up. For example, qt 5 against related
                    // lines of 2 and 1 leaves 2. The price becomes that of the last matching
                    // related line. Lines with a null or empty ref keep their quantity and price.
                    for(int i = 0; i < linhasRecolhidas.size(); i++){
                        if(linhasRecolhidas.get(i).getRef() != null && !linhasRecolhidas.get(i).getRef().isEmpty()){
                            //linha com referência
                            for(int j = 0; j < linhasRecolhidasRel.size(); j++) {
                                if (linhasRecolhidasRel.get(j).getRef() != null && !linhasRecolhidasRel.get(j).getRef().isEmpty()) {
                                    if(linhasRecolhidas.get(i).getRef().equals(linhasRecolhidasRel.get(j).getRef())){
                                        //linha com referencias iguais
                                        Ddvenda linhaNova = linhasRecolhidas.get(i);
                                        // Nothing bounds this result. If the related lines add up
                                        // to more than this line, the quantity goes to zero or
                                        // below.
                                        linhaNova.setQt(linhaNova.getQt() - linhasRecolhidasRel.get(j).getQt());
                                        linhaNova.setValoru(linhasRecolhidasRel.get(j).getValoru());
                                        linhasRecolhidas.set(i, linhaNova);
                                    }
                                }
                            }
                        }
                    }

                    // The new list holds the same Ddvenda objects as linhasRecolhidas, not copies
                    // of them.
                    List<Ddvenda> linhasProdutosConvertidos = new ArrayList<>();

                    //copiar linhas recolhidas para produtos convertidos
                    for(int i = 0; i < linhasRecolhidas.size(); i++){
                        linhasProdutosConvertidos.add(linhasRecolhidas.get(i));
                    }

                    //guardar em memoria as linhas convertidas
                    for (int j = 0; j < linhasProdutosConvertidos.size(); j++) {

                        // The account line takes getRef() as its product code, not codigo_produto.
                        String codigo = linhasProdutosConvertidos.get(j).getRef();
                        double qt = linhasProdutosConvertidos.get(j).getQt();
                        double desconto = linhasProdutosConvertidos.get(j).getDesconto();
                        double valoru = linhasProdutosConvertidos.get(j).getValoru();

                        ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, linhasProdutosConvertidos.get(j).getDescri(), linhasProdutosConvertidos.get(j).getUnidade(), linhasProdutosConvertidos.get(j).getIvaCodigo(), linhasProdutosConvertidos.get(j).getPropri(), myApplication.getLocal().getCodigo(), "", linhasProdutosConvertidos.get(j).getComiva() ? 1 : 0, linhasProdutosConvertidos.get(j).getIrs(),
                                linhasProdutosConvertidos.get(j).getTipo(), linhasProdutosConvertidos.get(j).getSerie(), linhasProdutosConvertidos.get(j).getNrdoc());

                        proFaturarList.add(proFatura);
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();

                }else{

                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else {
                                String codigo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));

                                ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);
                            }
                        }
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();

                }

                // proFaturarList was just created, so it is never null at this point. An empty
                // list means nothing was imported, and idDvenda_estorna goes back to -1.
                if (proFaturarList != null) {
                    if (proFaturarList.size() > 0) {
                        for (int i = 0; i < proFaturarList.size(); i++) {
                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturarList.get(i));
                        }
                    } else {
                        idDvenda_estorna = -1;
                    }
                }


            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        // Result 102 on request 201 with the "estorna" extra set to true reverses an emitted
        // document into the account.
        if (requestCode == 201 && resultCode == 102) {

            if(data != null && data.hasExtra("estorna") && data.getBooleanExtra("estorna", false) == true) {
                idDvendar_rascunho = -1; //estornar limpa o nr rascunho

                estorna_doc_emitido = data.getBooleanExtra("estorna", false);

                // Position 7 has to be selected before the type comparison and the position test
                // below, because both of them read the spinner.
                sp_tipoDoc.setSelection(7);//estornar nota de credito

                boolean mesmo_tipo_doc = false;

                try {

                    int nrdoc = Integer.valueOf(String.valueOf(data.getData()));

                    Dvenda dvendaTab = new DvendaTabela(myApplication.getDb()).getFatura(nrdoc);

                    String codigoDoc = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());

                    mesmo_tipo_doc = codigoDoc.equals(dvendaTab.getTipo());

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!mesmo_tipo_doc) {
                    importa = true; //tipos de documentos diferentes
                }

                proFaturarList = new ArrayList<>();

                SQLiteDatabase db = myApplication.getDb();

                // The account is cleared before the reversal lines are built. If every line turns
                // out to be credited already, the account is left empty.
                new ProFaturarTabela(db).deleteAllProd();

                idDvenda_estorna = Integer.valueOf(String.valueOf(data.getData()));

                //recolher as linhas do documento e ver se os produtos existem em NC, se existirem subrair as quantidades

                if (sp_tipoDoc.getSelectedItemPosition() == 7) {

                    int serie = 0;
                    String tipo = "";
                    int nrdoc = 0;

                    Cursor cursor = new DvendaTabela(myApplication.getDb()).getTipoSerieNrdoc(idDvenda_estorna);

                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        tipo = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                        serie = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                        nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                    }

                    // Both lists are filled from cursors, and a row whose dataemi fails to parse
                    // is left out of its list.
                    List<Ddvenda> linhasRecolhidasRel = new ArrayList<>();
                    List<Ddvenda> linhasProdutosConvertidos = new ArrayList<>();

                    Cursor cursor_cod_rel = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipo, serie, nrdoc);

                    if(cursor_cod_rel.getCount() > 0) {
                        while (cursor_cod_rel.moveToNext()) {

                            try {
                                String tipo_nc = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipo"));
                                String unico = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("unico"));
                                int serie_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serie"));
                                int nrdoc_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoc"));
                                String tipoo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipoo"));
                                int serieo = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serieo"));
                                int nrdoco = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoco"));
                                int _id = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("_id"));
                                String codigo_cliente = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_cliente"));
                                Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("dataemi")));
                                String codigo_produto = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_produto"));
                                String propri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("propri"));
                                String descri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("descri"));
                                int unidade = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("unidade"));
                                double qt = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("qt"));
                                double pcusto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("pcusto"));
                                boolean comiva = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("comiva")) == 0 ? false : true;
                                double valoru = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("valoru"));
                                double IVA_CODIGO = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("IVA_CODIGO"));
                                double irs = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("irs"));
                                double desconto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("desconto"));
                                double descfv = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("descfv"));
                                String nrordem = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("nrordem"));
                                String menu = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("menu"));
                                String ref = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("ref_menu"));
                                double preco_menu = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("preco_menu"));
                                int id_dvenda = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("id_dvenda"));
                                String caixa = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("caixa"));
                                String motivo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("motivo"));

                                Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                        propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                        irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                linhasRecolhidasRel.add(linha);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutos(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt_prod = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt_prod, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasProdutosConvertidos.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt_prod = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt_prod, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasProdutosConvertidos.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt_prod = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt_prod, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasProdutosConvertidos.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // This is the same subtraction as in the import path. Every related line with
                    // an equal ref lowers the quantity, and the last match sets the price. For
                    // example, qt 4 minus related lines of 1 and 1 gives 2.
                    for(int i = 0; i < linhasProdutosConvertidos.size(); i++){

                        if(linhasProdutosConvertidos.get(i).getRef() != null && !linhasProdutosConvertidos.get(i).getRef().isEmpty()){
                            //linha com referência
                            for(int j = 0; j < linhasRecolhidasRel.size(); j++) {
                                if (linhasRecolhidasRel.get(j).getRef() != null && !linhasRecolhidasRel.get(j).getRef().isEmpty()) {
                                    if(linhasProdutosConvertidos.get(i).getRef().equals(linhasRecolhidasRel.get(j).getRef())){
                                        //linha com referencias iguais
                                        Ddvenda linhaNova = linhasProdutosConvertidos.get(i);
                                        linhaNova.setQt(linhaNova.getQt() - linhasRecolhidasRel.get(j).getQt());
                                        linhaNova.setValoru(linhasRecolhidasRel.get(j).getValoru());
                                        linhasProdutosConvertidos.set(i, linhaNova);
                                    }
                                }
                            }
                        }
                    }

                    //fica true se nenhuma linha com referência tiver quantidade por emitir
                    boolean pode_emitir = true;
                    // Despite its name, this list receives every converted line. That includes
                    // lines without a ref and lines whose quantity has dropped to zero or below.
                    List<Ddvenda> linhasRecolhidasSemRefEQTZerada = new ArrayList<>();

                    for(int i = 0; i < linhasProdutosConvertidos.size(); i++) {
                        linhasRecolhidasSemRefEQTZerada.add(linhasProdutosConvertidos.get(i));

                        // Only lines with a ref decide the outcome. A single ref line that still
                        // has quantity left, such as 2 of 5 not yet credited, is enough to allow
                        // emission.
                        if(linhasProdutosConvertidos.get(i).getRef() != null && !linhasProdutosConvertidos.get(i).getRef().isEmpty() && linhasProdutosConvertidos.get(i).getQt() > 0){
                            pode_emitir = false;
                        }
                    }

                    // The warning also appears when no line has a ref at all, because pode_emitir
                    // turns false only for a ref line with quantity above zero. proFaturarList
                    // then stays empty, so idDvenda_estorna is reset to -1 further down.
                    if(linhasRecolhidasSemRefEQTZerada.isEmpty() || pode_emitir) {

                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Atenção")
                                .setContentText("Todas as linhas já emitidas em NC")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }else{

                        // Every line goes into the account, including ref lines that are already
                        // fully credited. For example, a line of qt 3 whose related lines add up
                        // to 3 is added with qt 0.
                        for (int j = 0; j < linhasRecolhidasSemRefEQTZerada.size(); j++) {
                            String codigo = linhasRecolhidasSemRefEQTZerada.get(j).getRef();
                            double qt = linhasRecolhidasSemRefEQTZerada.get(j).getQt();
                            double desconto = linhasRecolhidasSemRefEQTZerada.get(j).getDesconto();
                            double valoru = linhasRecolhidasSemRefEQTZerada.get(j).getValoru();

                            ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, linhasRecolhidasSemRefEQTZerada.get(j).getDescri(), linhasRecolhidasSemRefEQTZerada.get(j).getUnidade(), linhasRecolhidasSemRefEQTZerada.get(j).getIvaCodigo(), linhasRecolhidasSemRefEQTZerada.get(j).getPropri(), myApplication.getLocal().getCodigo(), "", linhasRecolhidasSemRefEQTZerada.get(j).getComiva() ? 1 : 0, linhasRecolhidasSemRefEQTZerada.get(j).getIrs(),
                                    linhasRecolhidasSemRefEQTZerada.get(j).getTipo(), linhasRecolhidasSemRefEQTZerada.get(j).getSerie(), linhasRecolhidasSemRefEQTZerada.get(j).getNrdoc());

                            proFaturarList.add(proFatura);
                        }
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();

                }else{

                    // Lines on this path carry their ref_pedido value, whereas the 102 import
                    // passes an empty string in that slot.
                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_pedido")), DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_pedido")), DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else {
                                String codigo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));

                                ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_pedido")), DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);
                            }
                        }
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();
                }

                if (proFaturarList != null) {
                    if (proFaturarList.size() > 0) {
                        for (int i = 0; i < proFaturarList.size(); i++) {
                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturarList.get(i));
                        }
                    } else {
                        idDvenda_estorna = -1;
                    }
                }


                if (modoTablet || Vendas.modo_landscape) {
                    atualizaContas();
                }

            }else if(data != null && data.hasExtra("ID_DVENDAR") && data.getIntExtra("ID_DVENDAR", -1) > -1){

                SQLiteDatabase db = myApplication.getDb();

                Dvendar dvendar = new DvendarTabela(db).getDocumento(data.getIntExtra("ID_DVENDAR", -1));

                // Kept so that emitting a document can later offer to remove this draft.
                idDvendar_rascunho = dvendar.getId();

                //selecionar cliente se tiver sido importado
                if(dvendar.getCodigo() != null){

                    Clientes clienteTab = new ClientesTabela(db).getClienteContrib(dvendar.getContrib());

                    clientes = clienteTab;

                    if(clienteTab != null){
                        Toast.makeText(this, "Cliente selecionado: " + clienteTab.getNome(), Toast.LENGTH_LONG).show();

                        if(menu != null){
                            if (clientes != null){
                                menu.findItem(R.id.btn_adiciona_cliente).setTitle("Remover Cliente");
                            }else{
                                menu.findItem(R.id.btn_adiciona_cliente).setTitle("Selecionar Cliente");
                            }
                        }

                        if (modoTablet || Vendas.modo_landscape) {
                            atualizaContas();
                        }

                        //recarregar listas
                        if(existeSubFamilia(selectedFamilia, selectedSubFamilia)){

                            // Families, subfamilies and products are reloaded only when the
                            // selected subfamily still exists. Otherwise only the families are
                            // reloaded.
                            recarregaFamilias();

                            recarregaSubFamilias(Vendas.selectedFamilia);

                            if(myApplication.isLoadAutoSubFam()){
                                recarregaProdutos(selectedFamilia, selectedSubFamilia); //subfamilia autoload
                            }else{
                                //subfamilia selecionada
                                recarregaProdutos(Vendas.selectedFamilia, myApplication.getSelectedSubFam());
                            }


                        }else{
                            recarregaFamilias();
                        }
                    }
                }

                // The spinner is set from the draft before its lines are converted, because every
                // iva_incluido call in the loop reads the spinner position. The first matching
                // entry wins; if no entry matches, the current selection stays.
                String nome_tipo_doc = DadosApp.retornaNomeDoc(dvendar.getTipo());

                String[] tipos_docs_list = getResources().getStringArray(R.array.tipo_doc);

                int index_tipo_doc = -1;

                for (int i = 0; i < tipos_docs_list.length; i++){
                    if(tipos_docs_list[i].equals(nome_tipo_doc)){
                        index_tipo_doc = i;
                        break;
                    }
                }

                if(index_tipo_doc != -1) sp_tipoDoc.setSelection(index_tipo_doc);

                //popular lista
                proFaturarList = new ArrayList<>();

                //limpar todos os produtos
                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                // Every account line is removed before the draft lines are inserted.
                proFaturarTabela.deleteAllProd();

                for (Ddvendar ddvendar: dvendar.getdDvendarLista()) {

                    // Same IVA conversion as the import paths, driven by the draft line's own
                    // comiva flag and the selected document type.
                    if(ddvendar.isComiva() == false && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == true){
                        //com iva incluido
                        int iva = (int) ddvendar.getIvaCodigo();
                        double valoru_iva_inc = ddvendar.getValoru() *( DadosApp.retornaIVA(iva, myApplication) + 1 ) ;
                        double valoru = valoru_iva_inc;
                        double qt = ddvendar.getQt();
                        double desconto = ddvendar.getDesconto();

                        // The draft's tipoo, serieo and nrdoco fill the slots that the import
                        // paths fill from tipo, serie and nrdoc. getRef() is used as the product
                        // code.
                        ProFaturar proFatura = new ProFaturar(-1, ddvendar.getRef(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, ddvendar.getDescri(), ddvendar.getUnidade(), ddvendar.getIvaCodigo(), ddvendar.getPropri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, ddvendar.getIrs(),
                                ddvendar.getTipoo(), ddvendar.getSerieo(), ddvendar.getNrdoco());

                        proFaturarList.add(proFatura);
                    }else if(ddvendar.isComiva() == true && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false){
                        //comiva = true - iva incluido

                        int iva = (int) ddvendar.getIvaCodigo();
                        double valoru_iva_sem = DadosApp.retornaValorSemIva(ddvendar.getValoru(), iva, 1, 0, 0, myApplication);
                        double valoru = valoru_iva_sem;
                        double qt = ddvendar.getQt();
                        double desconto = ddvendar.getDesconto();

                        ProFaturar proFatura = new ProFaturar(-1, ddvendar.getRef(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, ddvendar.getDescri(), ddvendar.getUnidade(), ddvendar.getIvaCodigo(), ddvendar.getPropri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, ddvendar.getIrs(),
                                ddvendar.getTipoo(), ddvendar.getSerieo(), ddvendar.getNrdoco());

                        proFaturarList.add(proFatura);
                    }else{
                        ProFaturar proFatura = new ProFaturar(-1, ddvendar.getRef(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, ddvendar.getQt(), ddvendar.getDesconto(), ddvendar.getValoru(), ddvendar.getDescri(), ddvendar.getUnidade(), ddvendar.getIvaCodigo(), ddvendar.getPropri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, ddvendar.getIrs(),
                                ddvendar.getTipoo(), ddvendar.getSerieo(), ddvendar.getNrdoco());

                        proFaturarList.add(proFatura);
                    }
                }

                if(proFaturarList != null && proFaturarList.size() > 0){
                    for (int j = 0; j < proFaturarList.size(); j++){
                        new ProFaturarTabela(db).insertProd(proFaturarList.get(j));
                    }
                }

                if (modoTablet || Vendas.modo_landscape) {
                    atualizaContas();
                }
            }
        }
        // Request 18 refreshes the account for any result code and in every layout.
        if (requestCode == 18) {
            atualizaContas();
        }
        // When the "rascunho" extra is true the sale was saved as a draft. Only the account's
        // lines are removed; the import, reversal, draft and client state is kept.
        if (requestCode == 12 && resultCode == RESULT_OK) {

            if(data != null && data.hasExtra("rascunho") && data.getBooleanExtra("rascunho", false)) {
                SQLiteDatabase db = myApplication.getDb();

                // Scoped to the current account and location only.
                new ProFaturarTabela(db).deleteAllProdConta("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

                //Atualizar conta
                atualizaContas();

            }else{

                // After emission, all shared import, reversal, draft and client state is reset, so
                // the next sale starts from nothing.
                importa = false;
                estorna = false;
                idDvenda_estorna = -1;
                idDvendar_rascunho = -1;

                clientes = null;

                proFaturarList = new ArrayList<>();

                SQLiteDatabase db = myApplication.getDb();

                new ProFaturarTabela(db).deleteAllProdConta("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

                if (modoTablet || Vendas.modo_landscape) {

                    if (data != null) {
                        // Positions 3 to 8 show only the total. The other positions also show the
                        // amount paid and the change, taken from the "pagou" and "troco" extras.
                        if (sp_tipoDoc.getSelectedItemPosition() == 3 || sp_tipoDoc.getSelectedItemPosition() == 4 || sp_tipoDoc.getSelectedItemPosition() == 5 || sp_tipoDoc.getSelectedItemPosition() == 6 || sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8) {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Documento emitido")
                                    .setContentText("Total: " + data.getStringExtra("total"))
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            sDialog.cancel();

                                            if(idDvendar_rascunho > -1){

                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Atenção")
                                                        .setContentText("Remover documento dos rascunhos?")
                                                        .setConfirmText("Continuar")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                DvendarTabela dvendarTab = new DvendarTabela(myApplication.getDb());

                                                                //remover idDvendar_rascunho associado da db
                                                                if(dvendarTab.remover(idDvendar_rascunho)){

                                                                    if(new DdvendarTabela(myApplication.getDb()).remover(idDvendar_rascunho)){
                                                                        idDvendar_rascunho = -1;
                                                                        idDvendar_rascunho = -1;
                                                                    }else{
                                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Ocorreu um erro ao eliminar as linhas do rascunho")
                                                                                .setConfirmText("Continuar")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();

                                                                        // Ends only this click handler.
                                                                        return;
                                                                    }
                                                                }else{
                                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Ocorreu um erro ao eliminar o documento dos rascunhos")
                                                                            .setConfirmText("Continuar")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            }).show();
                                                                }
                                                            }
                                                        })
                                                        .setCancelText("Cancelar")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        }).show();
                                            }

                                            // The next document number is generated only when this
                                            // dialog is confirmed.
                                            DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);

                                            if (modoTablet || Vendas.modo_landscape) {
                                                // txtNrFs is written only in the tablet and
                                                // landscape layouts.
                                                txtNrFs.setText(myApplication.getNrDocCompleto());
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Documento emitido")
                                    .setContentText("Total: " + data.getStringExtra("total") + "\n" + "Pagou: " + data.getStringExtra("pagou") + "\n" + "Troco: " + data.getStringExtra("troco"))
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            sDialog.cancel();

                                            if(idDvendar_rascunho > -1){

                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Atenção")
                                                        .setContentText("Remover documento dos rascunhos?")
                                                        .setConfirmText("Continuar")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                DvendarTabela dvendarTab = new DvendarTabela(myApplication.getDb());

                                                                //remover idDvendar_rascunho associado da db
                                                                if(dvendarTab.remover(idDvendar_rascunho)){
                                                                    //eliminar as linhas do rascunho
                                                                    DdvendarTabela ddvendarTab = new DdvendarTabela(myApplication.getDb());

                                                                    if(ddvendarTab.remover(idDvendar_rascunho)){
                                                                        idDvendar_rascunho = -1;
                                                                        idDvendar_rascunho = -1;
                                                                    }else{
                                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Ocorreu um erro ao eliminar as linhas do rascunho")
                                                                                .setConfirmText("Continuar")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();

                                                                        return;
                                                                    }
                                                                }else{
                                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Ocorreu um erro ao eliminar o documento dos rascunhos")
                                                                            .setConfirmText("Continuar")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            }).show();
                                                                }
                                                            }
                                                        })
                                                        .setCancelText("Cancelar")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        }).show();
                                            }

                                            DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);
                                            if (modoTablet || Vendas.modo_landscape) {
                                                txtNrFs.setText(myApplication.getNrDocCompleto());
                                            }
                                        }
                                    })
                                    .show();
                        }

                        atualizaContas();

                        if (modoTablet || Vendas.modo_landscape) {
                            atualizaContas();
                        }
                    } else {
                        // atualiza o numero de doc
                        DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);
                        if (modoTablet || Vendas.modo_landscape) {
                            txtNrFs.setText(myApplication.getNrDocCompleto());
                        }
                        atualizaContas();

                        if (modoTablet || Vendas.modo_landscape) {
                            atualizaContas();
                        }
                    }
                }
            }
        }
        // Requests 14, 15 and 16 reload their lists for any result code.
        if (requestCode == 14) {
            recarregaFamilias();
        }
        if (requestCode == 15) {
            recarregaSubFamilias(selectedFamilia);
        }
        if (requestCode == 13) {
            //atualizar conta
            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        if (requestCode == 16) {
            // Forces the subfamily autoload before the products are reloaded.
            loadAutoSubFam = true;
            recarregaProdutos(selectedFamilia, selectedSubFamilia);
        }
        if (requestCode == 17 && resultCode == RESULT_OK) {
            if (!modoTablet && !Vendas.modo_landscape) {
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            } else {
                btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
                atualizaContas();
            }
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (!modoTablet && !Vendas.modo_landscape) {
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            } else {
                btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            }

            // data is read without a null check, so the caller has to return an Intent along with
            // RESULT_OK. CONTA_ANTERIOR defaults to -1.
            int conta_anterior = data.getIntExtra("CONTA_ANTERIOR", -1);
            String local_anterior = data.getStringExtra("LOCAL_ANTERIOR");
            SQLiteDatabase db = myApplication.getDb();

            // Moves the lines from the previous account and location to the current ones.
            new ProFaturarTabela(db).transfere_conta(conta_anterior, local_anterior, myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        // 0 is RESULT_CANCELED. This block runs for any request code that comes back cancelled, in
        // addition to any branch above that matched.
        if (resultCode == 0) {
            if (!modoTablet && !Vendas.modo_landscape) {
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            } else {
                btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
                atualizaContas();
            }
        }
        // Any result code that comes with data selects a client. The id defaults to -1.
        if(requestCode == 202 && data != null){

            //selecionar cliente
           clientes = new ClientesTabela(myApplication.getDb()).getCliente(data.getIntExtra("ID_CLIENTE", -1));

            // The lookup result is used without a null check, so the returned id has to match an
            // existing client.
            Toast.makeText(this, "Cliente selecionado: " + clientes.getNome(), Toast.LENGTH_LONG).show();

            if(menu != null){
                if (clientes != null){
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Remover Cliente");
                }else{
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Selecionar Cliente");
                }
            }

            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }

            //recarregar listas
            if(existeSubFamilia(selectedFamilia, selectedSubFamilia)){

                // Reached only when the selected subfamily exists; otherwise only the families are
                // reloaded.
                recarregaFamilias();

                recarregaSubFamilias(Vendas.selectedFamilia);

                // With autoload on, the stored subfamily is used; otherwise the subfamily held in
                // MyApplication is used.
                if(myApplication.isLoadAutoSubFam()){
                    recarregaProdutos(selectedFamilia, selectedSubFamilia); //subfamilia autoload
                }else{
                    //subfamilia selecionada
                    recarregaProdutos(Vendas.selectedFamilia, myApplication.getSelectedSubFam());
                }


            }else{
                recarregaFamilias();
            }
        }
    }

}
