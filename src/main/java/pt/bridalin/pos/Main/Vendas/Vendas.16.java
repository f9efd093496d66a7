package pt.bridalin.pos.Main.Vendas;
import android.database.Cursor;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class Vendas extends AppCompatActivity {

    MyApplication myApplication;

    /**
     * Pairs a product code with the quantity summed over all related-document lines that share it;
     * one entry per distinct code.
     */
    class ProdutosTotais{

        String codigo_produto;
        double qt;

        public ProdutosTotais(String codigo_produto, double qt) {
            this.codigo_produto = codigo_produto;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public void setCodigo_produto(String codigo_produto) {
            this.codigo_produto = codigo_produto;
        }

        public double getQt() {
            return qt;
        }

        public void setQt(double qt) {
            this.qt = qt;
        }

    }

    private int mSelectedPosSubFam;
    /*
     **
     **
     **  retorna a escolha da sub família para obter os produtos
     **
     **
     */
    public void onReturnSubFamPos(int pos){
        mSelectedPosSubFam=pos;
    }

    /**
     * Builds the lines still open for crediting on document iddv: each line's quantity minus what
     * related documents already hold for the same product. For example, if 10 units were sold and
     * related lines hold 3 and 2, the result carries 5. If the related total is equal or larger,
     * the line is left out. If no related line has the product, the full quantity is kept.
     */
    private ArrayList<Ddvenda> verificaNotasCredito(int iddv) {

        ArrayList<Ddvenda> notaVenda = new ArrayList<>();
        ArrayList<Ddvenda> notasObj = new ArrayList<>();
        int serieOrigemD=0;
        int NdOrigemD=0;
        String tipoDocOrigemD="";
        // obter o tipo, serie e numero de documento de origem
        Cursor docsOrigem = new DdvendaTabela(myApplication.getDb()).getProdutos(iddv);
        // With no rows, notaVenda stays empty, so the method returns an empty list whatever the
        // related query below finds.
        if(docsOrigem.getCount()>0) {
            while (docsOrigem.moveToNext()) {
                notaVenda.add(new Ddvenda(docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("tipo")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("unico")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("serie")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("nrdoc")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("tipoo")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("serieo")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("nrdoco")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("_id")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("codigo_cliente")),
                        DadosApp.getDate(docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("dataemi"))),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("codigo_produto")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("propri")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("descri")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("unidade")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("qt")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("pcusto")),
                        true,
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("valoru")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("IVA_CODIGO")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("irs")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("desconto")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("descfv")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("nrordem")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("menu")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("ref_menu")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("preco_menu")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("id_dvenda")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("caixa")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("motivo")),
                        false));
            }
            // The while loop leaves the cursor past the last row, so it is moved back to read the
            // type, series and number. These are taken from the first row only.
            docsOrigem.moveToFirst();
            tipoDocOrigemD = docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("tipo"));
            serieOrigemD = docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("serie"));
            NdOrigemD = docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("nrdoc"));
        }
        docsOrigem.close();

        // Related lines are looked up by the type, series and number read above, not by iddv.
        Cursor cursorProdsDocRel = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipoDocOrigemD,serieOrigemD,NdOrigemD);
        if(cursorProdsDocRel.getCount()>0) {
            while (cursorProdsDocRel.moveToNext()) {
                // Only lines with a positive quantity count towards what has already been
                // credited. Zero or negative lines are ignored.
                if(cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("qt")) > 0) {
                notasObj.add(new Ddvenda(cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("tipo")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("unico")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("serie")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("nrdoc")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("tipoo")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("serieo")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("nrdoco")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("_id")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("codigo_cliente")),
                        DadosApp.getDate(cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("dataemi"))),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("codigo_produto")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("propri")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("descri")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("unidade")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("qt")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("pcusto")),
                        true,
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("valoru")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("IVA_CODIGO")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("irs")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("desconto")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("descfv")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("nrordem")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("menu")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("ref_menu")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("preco_menu")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("id_dvenda")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("caixa")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("motivo")),
                        false));
                }
            }
        }
        cursorProdsDocRel.close();

        // obtem os produtos do doc relacionado agrupados por referenciaproduto
            ArrayList<ProdutosTotais> prodTot=new ArrayList<>();
            // The totals must be complete before any sale line is compared. Comparing against
            // single related lines would subtract only part of what was credited for a product.
            for(int i=0;i<notasObj.size();i++ ) {
                if(prodTot.size()==0)
                    prodTot.add(new ProdutosTotais(notasObj.get(i).getRef(),notasObj.get(i).getQt()));
                else {
                    boolean existe = false;
                    // Codes in prodTot are unique, so at most one entry matches and the loop needs
                    // no early exit.
                    for (int j = 0; j < prodTot.size(); j++) {
                        if (prodTot.get(j).getCodigo_produto().equals(notasObj.get(i).getRef())) {
                            // The entry is replaced by a new object with the summed quantity
                            // rather than updated through setQt.
                            prodTot.set(j,new ProdutosTotais(
                                    prodTot.get(j).getCodigo_produto()
                                    ,prodTot.get(j).getQt() + notasObj.get(i).getQt()));
                            existe=true;
                        }
                    }
                    if(!existe)
                        prodTot.add(new ProdutosTotais(notasObj.get(i).getRef(),notasObj.get(i).getQt()));
                }
            }

        // ve se o produto existe para fazer a diminuicao caso a qt credito sejam maior que a venda
        ArrayList<Ddvenda> notaCredito = new ArrayList<>();
        // Each sale line is compared against the full total for its product. If the document has
        // two lines with the same product, the total is subtracted from each separately. For
        // example, lines of 5 and 3 against a total of 4 give one line of 1 and drop the line of
        // 3.
        for (int i = 0; i < notaVenda.size(); i++) {
            boolean existeAlterKeyCompara=false;
            for (int j = 0; j < prodTot.size(); j++) {
                if (notaVenda.get(i).getRef().equals(prodTot.get(j).getCodigo_produto())) {
                    // A sale quantity equal to or below the credited total adds nothing. The line
                    // counts as fully covered.
                    if (notaVenda.get(i).getQt() > prodTot.get(j).getQt()) {
                                notaCredito.add(new Ddvenda(
                                    notaVenda.get(i).getTipo(),
                                    notaVenda.get(i).getUnico(),
                                    notaVenda.get(i).getSerie(),
                                    notaVenda.get(i).getNrdoc(),
                                    notaVenda.get(i).getTipoo(),
                                    notaVenda.get(i).getSerieo(),
                                    notaVenda.get(i).getNrdoco(),
                                    notaVenda.get(i).getId(),
                                    notaVenda.get(i).getCodigo(),
                                    notaVenda.get(i).getDataemi(),
                                    notaVenda.get(i).getRef(),
                                    notaVenda.get(i).getPropri(),
                                    notaVenda.get(i).getDescri(),
                                    notaVenda.get(i).getUnidade(),
                                    ( notaVenda.get(i).getQt() - prodTot.get(j).getQt() ) ,
                                    notaVenda.get(i).getPcusto(),
                                    notaVenda.get(i).getComiva(),
                                    notaVenda.get(i).getValoru(),
                                    notaVenda.get(i).getIvaCodigo(),
                                    notaVenda.get(i).getIrs(),
                                    notaVenda.get(i).getDesconto(),
                                    notaVenda.get(i).getDescfv(),
                                    notaVenda.get(i).getNrordem(),
                                    notaVenda.get(i).getMenu(),
                                    notaVenda.get(i).getRef_menu(),
                                    notaVenda.get(i).getPreco_menu(),
                                    notaVenda.get(i).getIdDvenda(),
                                    notaVenda.get(i).getCaixa(),
                                    notaVenda.get(i).getMotivo(),
                                    false
                                    ));
                    }
                    // Set whether or not a reduced line was added, so a covered product is not
                    // re-added below with its full quantity.
                    existeAlterKeyCompara=true;
                }
            }
            // produto sem creditos no doc relacionado: entra com a quantidade total
            if(!existeAlterKeyCompara){
                notaCredito.add(new Ddvenda(
                        notaVenda.get(i).getTipo(),
                        notaVenda.get(i).getUnico(),
                        notaVenda.get(i).getSerie(),
                        notaVenda.get(i).getNrdoc(),
                        notaVenda.get(i).getTipoo(),
                        notaVenda.get(i).getSerieo(),
                        notaVenda.get(i).getNrdoco(),
                        notaVenda.get(i).getId(),
                        notaVenda.get(i).getCodigo(),
                        notaVenda.get(i).getDataemi(),
                        notaVenda.get(i).getRef(),
                        notaVenda.get(i).getPropri(),
                        notaVenda.get(i).getDescri(),
                        notaVenda.get(i).getUnidade(),
                        notaVenda.get(i).getQt(),
                        notaVenda.get(i).getPcusto(),
                        notaVenda.get(i).getComiva(),
                        notaVenda.get(i).getValoru(),
                        notaVenda.get(i).getIvaCodigo(),
                        notaVenda.get(i).getIrs(),
                        notaVenda.get(i).getDesconto(),
                        notaVenda.get(i).getDescfv(),
                        notaVenda.get(i).getNrordem(),
                        notaVenda.get(i).getMenu(),
                        notaVenda.get(i).getRef_menu(),
                        notaVenda.get(i).getPreco_menu(),
                        notaVenda.get(i).getIdDvenda(),
                        notaVenda.get(i).getCaixa(),
                        notaVenda.get(i).getMotivo(),
                        false
                ));
            }
        }
        // Lines keep the sale document's fields unchanged apart from the quantity.
        return notaCredito;
    }
}
