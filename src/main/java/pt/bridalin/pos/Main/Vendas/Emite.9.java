/*
 * Recalculates the prices of the lines on the current account and writes them back. The customer's
 * price tier and the VAT rules of the company, the customer and the document type decide each
 * price, and the running sum goes into total. It also fills the form fields from a supplier, sums
 * the quantities of a product on the daily guide read from shared preferences, and records a stock
 * movement for a document line. The methods share codCliente, codFornece, total and the
 * application object, which supplies the database, the current account, the cash register and the
 * document type.
 */
package pt.bridalin.pos.Main.Vendas;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Arrays;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FornecedorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.DateDialog;

public class Emite extends AppCompatActivity implements DateDialog.SelectData{



    /**
     * Customer whose price tier and exemption drive the recalculation; any value below zero makes
     * atualizaPrecosProFaturar do nothing, leaving total unchanged.
     */
    int codCliente;
    /**
     * Supplier key read by carregaFornecedor, so it must be set before that call.
     */
    int codFornece;
    MyApplication myApplication;
    EditText txtNif, txtNome,txtMorada,txtLocalidade,txtCodigoPostal,txt_pais1;
    /**
     * Reset to zero, built up line by line and rounded only inside atualizaPrecosProFaturar.
     */
    double total;
    Fornecedor fornecedor;

    /**
     * Visits every line of the current account, works out a new unit price, adds quantity times
     * price less discount to total, and saves the line with that price.
     */
    private void atualizaPrecosProFaturar()
    {
        if(codCliente>-1)
        {
            int contem;
            double  precoCliente=0;
            total=0;
            // Loaded once for the whole loop: getPvp picks the price column and getIsencao
            // triggers VAT removal for every line.
            Clientes cliente=new ClientesTabela(myApplication.getDb()).getCliente(codCliente);
            // Lines are selected by the current account number, passed as text, and the current
            // place code.
            Cursor dados_conta=new ProFaturarTabela(myApplication.getDb()).getDadosMesa(""+this.myApplication.getConta().getConta(),this.myApplication.getLocal().getCodigo());
            if(dados_conta.getCount()>0)
            {
                while (dados_conta.moveToNext())
                {
                    // The product row is looked up by the line's product code; when it is missing,
                    // the line's stored price is used instead.
                    Cursor dados=new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(dados_conta.getString(dados_conta.getColumnIndexOrThrow("cod_produto")));

                    // comiva equal to 1 means the stored price already includes VAT; the removal
                    // rules below only apply when it does.
                    if(dados_conta.getInt(dados_conta.getColumnIndexOrThrow("comiva"))==1)
                        contem=1;
                    else
                        contem=0;

                    if(dados.getCount()>0)
                    {
                        dados.moveToNext();

                        // The tier price is used only for a product that does not ask for its
                        // price, is neither a menu nor part of one, and has a non-zero line code;
                        // any other line keeps its stored preco.
                        if(dados.getInt(dados.getColumnIndexOrThrow("pedepreco"))!=1 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("ref_menu"))<=0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("menu"))<=0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("codigo"))!=0) // se nao for combinado
                        {
                            // Tier 0 reads pvp1, 1 reads pvp2, 2 reads pvp3 and 3 reads pvp4; any
                            // other tier value makes the price 0.
                            if(cliente.getPvp()==0)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp1"));

                                // For a line not flagged as VAT-included, the tier price is passed
                                // through retornaValorSemIva with the product's Iva code.
                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                            }
                            else if(cliente.getPvp()==1)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp2"));

                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);

                            }
                            else if(cliente.getPvp()==2)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp3"));

                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                            }
                            else if(cliente.getPvp()==3)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp4"));

                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                            }
                            else
                                precoCliente=0;
                        }
                        else
                            precoCliente=dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("preco"));

                        // dados da empresa
                        Cursor dadosE = new EmpresaTabela(myApplication.getDb()).getDados();
                        // The company cursor is opened again for every line, and it must sit on
                        // its first row before getEmpresa reads the columns of the current row.
                        if(dadosE.getCount() > 0){
                            dadosE.moveToNext();
                        }

                        //verificar se a empresa tem motivo de isencao
                        if(getEmpresa(dadosE) != null && !getEmpresa(dadosE).getCodmotivo().equals("") && dados.getInt(dados.getColumnIndexOrThrow("pedepreco")) == 0 && contem != 0) {
                            // The first matching rule removes VAT: the company has a non-empty
                            // exemption code, the customer is exempt and the line's iva_codigo is
                            // above 1, or the selected document type does not include VAT. Each
                            // rule also needs pedepreco 0 and a VAT-included line.
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                        }// se o cliente for isento retirar o IVA ao produto
                        else if(cliente.getIsencao()> 0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")) > 1 && dados.getInt(dados.getColumnIndexOrThrow("pedepreco")) == 0 && contem != 0)
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                        else if(!DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(),myApplication) && dados.getInt(dados.getColumnIndexOrThrow("pedepreco"))==0 && contem!=0)
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);

                        // The company cursor is closed before the next line so that one cursor is
                        // not left open per account line.
                        if(dadosE != null && !dadosE.isClosed()){
                            dadosE.close();;
                        }

                        // Line value is qt × price minus retornaValorDesconto; for example qt 2 at
                        // 5.00 gives 10.00 before the discount on desc is taken off.
                        total+= dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt"))*precoCliente-DadosApp.retornaValorDesconto(precoCliente,dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("desc")));

                    }
                    else
                    {
                        // With no product row the stored price is kept, and VAT is removed using
                        // the line's own iva_codigo. Here only the company and customer exemption
                        // rules apply; the customer rule does not look at comiva, and the
                        // document-type rule is not checked.
                        precoCliente=dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("preco"));

                        // dados da empresa
                        Cursor dadosE = new EmpresaTabela(myApplication.getDb()).getDados();
                        if(dadosE.getCount() > 0){
                            dadosE.moveToNext();
                        }

                        //verificar se a empresa tem motivo de isencao
                        if(getEmpresa(dadosE) != null && !getEmpresa(dadosE).getCodmotivo().equals("") && contem != 0) {
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")),1,0,0,myApplication);
                        }
                        else if(cliente.getIsencao()> 0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")) > 1)
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")),1,0,0,myApplication);

                        if(dadosE != null && !dadosE.isClosed()){
                            dadosE.close();;
                        }

                        total+= dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt"))*precoCliente-DadosApp.retornaValorDesconto(precoCliente,dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("desc")));
                    }

                    // Closes the product cursor on both paths, whether or not the product row was
                    // found.
                    if(dados != null ){
                        dados.close();;
                    }

                    // The line is rebuilt with its own values except the new price, a fixed 0 for
                    // the fourth field, and a VAT code of 1 when the customer is exempt.
                    ProFaturar consumo= new ProFaturar(dados_conta.getInt(dados_conta.getColumnIndexOrThrow("codigo")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("cod_produto")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("conta")),0,dados_conta.getInt(dados_conta.getColumnIndexOrThrow("pedido")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("menu")),
                            dados_conta.getInt(dados_conta.getColumnIndexOrThrow("ref_menu")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("num_menu")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("desc")),precoCliente,dados_conta.getString(dados_conta.getColumnIndexOrThrow("descricao")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("unidade")),
                            cliente.getIsencao()>0? 1:dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("iva_codigo")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("propri")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("local")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("ref_pedido")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("comiva")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("irs")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("tipoo")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("serieo")),
                            dados_conta.getInt(dados_conta.getColumnIndexOrThrow("nrdoco")));
                    // The update is keyed by the line's codigo; a failure only shows a message and
                    // the loop moves on to the next line.
                    if(!new ProFaturarTabela(myApplication.getDb()).updateProd(String.valueOf(consumo.getCodigo()),consumo))
                    {
                        Toast.makeText(this,"Ocorreu um erro ao atualizar os preços de venda dos produtos.",Toast.LENGTH_LONG).show();
                    }
                }
            }
            if(dados_conta != null){
                dados_conta.close();;
            }
            // Rounding happens once at the end, so the per-line values are summed at full
            // precision.
            total= DadosApp.round(total, DadosApp.NR_CASAS_DECIMAIS);
        }
    }

    /**
     * Copies the name, tax number, address, locality, postcode and country of the supplier at
     * codFornece into the form; the text fields must already be bound.
     */
    private void carregaFornecedor(){
        this.fornecedor = new FornecedorTabela(this.myApplication.getDb()).getFornecedor(codFornece);
        this.txtNome.setText(this.fornecedor.getNome());
        this.txtNif.setText(this.fornecedor.getContrib());
        this.txtMorada.setText(this.fornecedor.getMorada());
        this.txtLocalidade.setText(this.fornecedor.getLocalidade());
        this.txtCodigoPostal.setText(this.fornecedor.getCp());
        this.txt_pais1.setText(this.fornecedor.getPais());
    }

    // Check if there is any connectivity
    private boolean isNetworkAvailable() {
        // The connectivity service is taken from the activity's context.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; a missing
        // network counts as unavailable.
        return (info != null && info.isConnected());
    }

    /**
     * Adds up the qt column of every row for this product under the current document series and
     * the guide number kept in shared preferences.
     */
    private double retornaQuantidadeGuiaDiariaVendida(String codProduto)
    {
        double total=0;
        SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The stored guide number is parsed as an integer, so a non-numeric stored value makes
        // Integer.valueOf throw NumberFormatException; when none is stored, -1 is used.
        Cursor docsDiarios=new DdvendaTabela(myApplication.getDb()).getQtProdDiaria(myApplication.getSerieDocumentos().getSerie(),Integer.valueOf(preferences.getString(DadosApp.NR_GUIA, "-1")),codProduto);
        if(docsDiarios.getCount()>0)
        {
            while (docsDiarios.moveToNext())
            {
                total+=docsDiarios.getDouble(docsDiarios.getColumnIndexOrThrow("qt"));
            }
        }
        // The cursor is closed before the sum is returned; when no rows are found, the result is
        // 0.
        if(docsDiarios != null && !docsDiarios.isClosed()){
            docsDiarios.close();;
        }
        return  total;
    }

    /**
     * Adds up the qt column of the rows on the guide for this product, in the same way as the
     * daily sale sum but through getProdsGuia.
     */
    private double retornaQuantidadeGuiaDiariaEmGuia(String codProduto)
    {
        double total=0;
        SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Unlike the daily sale sum, the guide number goes to the query as stored text and is not
        // parsed.
        Cursor docsDiarios=new DdvendaTabela(myApplication.getDb()).getProdsGuia(preferences.getString(DadosApp.NR_GUIA, ""),myApplication.getSerieDocumentos().getSerie(),codProduto);
        if(docsDiarios.getCount()>0)
        {
            while (docsDiarios.moveToNext())
            {
                total+=docsDiarios.getDouble(docsDiarios.getColumnIndexOrThrow("qt"));
            }
        }
        if(docsDiarios != null && !docsDiarios.isClosed()){
            docsDiarios.close();;
        }
        return  total;
    }

    /**
     * Builds an Empresa from whatever row the cursor is on, so the caller must have moved it to a
     * row first. Several fields are filled with fixed empty strings, 0 or false rather than read
     * from the cursor.
     */
    private Empresa getEmpresa(Cursor cursor)
    {
        Empresa empresa;
        empresa = new Empresa(
                cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                cursor.getString(cursor.getColumnIndexOrThrow("Atividade")),
                cursor.getString(cursor.getColumnIndexOrThrow("Morada")),
                cursor.getString(cursor.getColumnIndexOrThrow("Localizacao")),
                cursor.getString(cursor.getColumnIndexOrThrow("CP")),
                cursor.getString(cursor.getColumnIndexOrThrow("EMAIL")),
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("REG_COM")),
                cursor.getString(cursor.getColumnIndexOrThrow("CONSERV")),
                cursor.getString(cursor.getColumnIndexOrThrow("CAE")),
                "",
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("Telefone")),
                cursor.getString(cursor.getColumnIndexOrThrow("telemovel")),
                cursor.getString(cursor.getColumnIndexOrThrow("FAX")),
                cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte")),
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("CODMOTIVO")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("CAPITAL")),
                0,
                cursor.getString(cursor.getColumnIndexOrThrow("userat")),
                cursor.getString(cursor.getColumnIndexOrThrow("passat")),
                cursor.getString(cursor.getColumnIndexOrThrow("iban")),
                cursor.getString(cursor.getColumnIndexOrThrow("swift")),
                false);
        return  empresa;
    }

    // region Stock Movements

        private void insereStock(Dvenda documento, Ddvenda detalheDocumento) {

            getIntent().getStringExtra("DOCUMENTO_SELECIONADO");

            // Nothing is recorded unless there is a cash register with a store id above zero, the
            // line has a non-blank reference, and the document type is FAC, FS, FR, ND, NC or GD.
            if (myApplication.getCaixa() == null || myApplication.getCaixa().getLojaId() <= 0 ||
                    StringUtils.isBlank(detalheDocumento.getRef()) || !Arrays.asList("FAC", "FS", "FR", "ND", "NC", "GD").contains(myApplication.getTipoDoc())) return;

            // For NC and GD the store goes into the first store argument of the movement; for
            // every other allowed type it goes into the second.
            final boolean lDevolucao = Arrays.asList("NC", "GD").contains(myApplication.getTipoDoc());

            // The store is loaded from the cash register's store id, already checked above zero by
            // the guard.
            Loja objLoja = new LojasTabela(myApplication.getDb()).getObjeto(myApplication.getCaixa().getLojaId());

            // The movement takes the line's propri and quantity, a number from generateNrOrdem,
            // the current date, the document series and number as text, the product by its
            // reference, and a movement type named by the document type.
            MovStock objMovStock = new MovStock(detalheDocumento.getPropri(),
                    DadosApp.generateNrOrdem(myApplication),
                    new Date(),
                    documento.getSerie(),
                    String.valueOf(documento.getNrdoc()),
                    1,
                    detalheDocumento.getQt(),
                    0,
                    new Produtos(detalheDocumento.getRef()),
                    lDevolucao ? objLoja : null,
                    lDevolucao ? null : objLoja,
                    new TipoMovSto(myApplication.getTipoDoc()),
                    false,
                    null,
                    null,
                    null,
                    null,
                    -1
            );

            // The result of the insert is not checked, so a failed insert does not stop the
            // caller.
            new MovStockTabela(myApplication.getDb()).insertStock(objMovStock);
        }

    // endregion
}
