package pt.bridalin.pos.Main.Vendas;

import android.database.Cursor;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.text.DecimalFormat;
import java.util.ArrayList;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PedidosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class Vendas extends AppCompatActivity {

    // Estrutura de informação para agrupar as propriedfades de um vetor (ordering)
    public ArrayList<Integer> alCodOrdering;
    public ArrayList<String> alDescriptionOrdering;
    public ArrayList<String> alDescOrdering;
    public ArrayList<String> alPriceOrdering;
    public ArrayList<String> alQtOrdering;
    public ArrayList<String> alCodProdutoOrdering;
    public ArrayList<String> alUniOrdering;

    // Estrutura de informação para agrupar as propriedfades de um vetor (ordered)
    public ArrayList<Integer> alCodOrdered;
    public ArrayList<String> alDescriptionOrdered;
    public ArrayList<String> alDescOrdered;
    public ArrayList<String> alPriceOrdered;
    public ArrayList<String> alQtOrdered;
    public ArrayList<String> alUniOrdered;

    MyApplication myApplication;

    int selectMesa;

    TextView txtQt;
    TextView txtTotal;

    double totalOrders;
    double qtOrders;


    DecimalFormat formaterQt;

    /**
     * Rebuilds every ordering list from scratch for the selected table, so repeated calls replace
     * rather than append. An empty result leaves the lists empty and shows zero totals.
     */
    private void carregaOrdering() {
        Cursor c = new PedidosTabela(myApplication.getDb()).getDadosMesa(String.valueOf(selectMesa));

        double qt = 0;
        double total = 0;

        alCodOrdering = new ArrayList<>();
        alDescriptionOrdering = new ArrayList<>();
        alDescOrdering = new ArrayList<>();
        alPriceOrdering = new ArrayList<>();
        alQtOrdering = new ArrayList<>();
        alCodProdutoOrdering = new ArrayList<>();    //Estoy creando ArrayList Codigo Sistema
        alUniOrdering = new ArrayList<>();

        Cursor cProd;

        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                //Calculo de valor total
                qt += c.getDouble(c.getColumnIndexOrThrow("qt"));
                total += (c.getDouble(c.getColumnIndexOrThrow("preco"))) * (c.getDouble(c.getColumnIndexOrThrow("qt")));

                alCodOrdering.add(c.getInt(c.getColumnIndexOrThrow("codigos")));
                alQtOrdering.add(c.getString(c.getColumnIndexOrThrow("qt")));
                alCodProdutoOrdering.add(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                alDescOrdering.add(c.getString(c.getColumnIndexOrThrow("desc")));
                // Stores the line total (price times quantity), not the unit price, e.g. preco 2.5
                // and qt 3 is stored as "7.5".
                alPriceOrdering.add(String.valueOf((c.getDouble(c.getColumnIndexOrThrow("preco"))) * (c.getDouble(c.getColumnIndexOrThrow("qt")))));

                String codigo = c.getString(c.getColumnIndexOrThrow("cod_produto"));

                cProd = new ProdutosTabela(myApplication.getDb()).getProdCod(codigo);

                // Description and unit are appended only when the product code is found, so these
                // two lists can end up shorter than the other ordering lists.
                if (cProd.getCount() > 0) {
                    cProd.moveToNext();
                    String desc = cProd.getString(cProd.getColumnIndexOrThrow("descri"));

                    alDescriptionOrdering.add(desc);

                    String unidade = DadosApp.retornaUnidade(cProd.getInt(cProd.getColumnIndexOrThrow("Unidade")));   //Estoy agregando aqui la Unidade

                    alUniOrdering.add(unidade);
                }
                // A product cursor is opened for every order row, so it is closed here each time
                // round.
                if (cProd != null)
                    cProd.close();
            }
        }
        if (c != null)
            c.close();

        txtQt.setText(formaterQt.format(qt));
        txtTotal.setText(DadosApp.formatoPreco.format(total));
    }

    /**
     * Fills the ordered lists and resets the qtOrders and totalOrders fields, but, unlike
     * carregaOrdering, does not update any TextView.
     */
    public void carregaOrders() {
        Cursor c;
        Cursor cProd;

        qtOrders = 0;
        totalOrders = 0;
        double desconto;

        c = new ProFaturarTabela(myApplication.getDb()).getDadosMesa("" + myApplication.getConta().getConta(),
                myApplication.getLocal().getCodigo());

        alCodOrdered = new ArrayList<>();
        alDescriptionOrdered = new ArrayList<>();
        alDescOrdered = new ArrayList<>();
        alPriceOrdered = new ArrayList<>();
        alQtOrdered = new ArrayList<>();
        alUniOrdered = new ArrayList<>();

        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                //Calculo de valor total
                desconto = (c.getDouble(c.getColumnIndexOrThrow("desc"))) / 100;
                qtOrders += c.getDouble(c.getColumnIndexOrThrow("qt"));
                // The desc column is a percentage taken off the unit price before multiplying by
                // quantity, e.g. preco 10, desc 20, qt 2 gives (10 - 2) * 2 = 16.
                totalOrders += ((c.getDouble(c.getColumnIndexOrThrow("preco"))) - ((c.getDouble(c.getColumnIndexOrThrow("preco"))) * desconto)) * (c.getDouble(c.getColumnIndexOrThrow("qt")));

                alCodOrdered.add(c.getInt(c.getColumnIndexOrThrow("codigo")));
                alQtOrdered.add(c.getString(c.getColumnIndexOrThrow("qt")));
                alDescOrdered.add(c.getString(c.getColumnIndexOrThrow("desc")));
                // Unlike the ordering list, this keeps the raw unit price with no quantity or
                // discount applied.
                alPriceOrdered.add(c.getString(c.getColumnIndexOrThrow("preco")));

                String codigo = c.getString(c.getColumnIndexOrThrow("cod_produto"));
                cProd = new ProdutosTabela(myApplication.getDb()).getProdCod(codigo);

                if (cProd.getCount() > 0) {
                    cProd.moveToNext();
                    alDescriptionOrdered.add(cProd.getString(cProd.getColumnIndexOrThrow("descri")));

                    String unidade = DadosApp.retornaUnidade(cProd.getInt(c.getColumnIndexOrThrow("unidade")));   //Estoy agregando aqui la Unidade

                    alUniOrdered.add(unidade);
                }
                if (cProd != null)
                    cProd.close();
            }
        }
        if (c != null)
            c.close();
    }
}
