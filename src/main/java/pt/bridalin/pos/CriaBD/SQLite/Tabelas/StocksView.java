/*
 * Builds a SQLite view of stock balances from the mov_stock movement table and reads it in several
 * shapes. The constructor keeps the open database handle. All query methods select from
 * stocks_view by name, so cria must run before any of them. They then read a single balance, a
 * per-product cursor, a whole-inventory list or a per-shop list. The constants hold the view and
 * column names, some qualified with the subquery aliases, so the SQL strings can be assembled from
 * them.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Stocks;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.InventStocksClass;

public class StocksView {
    public static final String VIEW = "stocks_view";
    public static final String VALOR = "valor";
    public static final String STOCK = "stock";
    public static final String MOVIMENTOS_ENTRADA = "movimentos_entrada";
    public static final String MOVIMENTOS_SAIDA = "movimentos_saida";
    public static final String SOMA_ENTRADA = "soma_entrada";
    public static final String SOMA_SAIDA = "soma_saida";
    public static final String SOMA_ENTRADA_COMPLETO = MOVIMENTOS_ENTRADA + "." + SOMA_ENTRADA;
    public static final String SOMA_SADIA_COMPLETO = MOVIMENTOS_SAIDA + "." + SOMA_SAIDA;
    public static final String LOJA_ENTRADA_ENTRADA = MOVIMENTOS_ENTRADA + "." + MovStockTabela.LOCALE;
    public static final String LOJA_SAIDA_SAIDA = MOVIMENTOS_SAIDA + "." + MovStockTabela.LOCALS;
    public static final String PROPRI_ENTRADA = MOVIMENTOS_ENTRADA + "." + MovStockTabela.PROPRI;
    public static final String PROPRI_SAIDA = MOVIMENTOS_SAIDA + "." + MovStockTabela.PROPRI;
    public static final String CODIGO_PRODUTO_ENTRADA = MOVIMENTOS_ENTRADA + "." + MovStockTabela.CODIGO_PRODUTO;
    public static final String CODIGO_PRODUTO_SAIDA = MOVIMENTOS_SAIDA + "." + MovStockTabela.CODIGO_PRODUTO;
    private final SQLiteDatabase db;

    public StocksView(SQLiteDatabase db) {
        this.db = db;
    }

    // Stock per shop, owner and product: sum of entries minus sum of exits
    public void cria() {

        // Entries are rows with a non-empty LOCALE and exits are rows with a non-empty LOCALS;
        // each side is summed per owner, shop (case-insensitive) and product, then the two sides
        // are joined on all three. Because the join starts from entries, a combination with exits
        // but no entries gets no row. One with entries only keeps its full sum through coalesce:
        // entries 10 and exits 3 give 7, entries 10 and no exits give 10. The final LEFT JOIN to
        // lojas adds description and location, which stay null when the shop code has no match.
        db.execSQL("CREATE VIEW IF NOT EXISTS " + VIEW + " AS  SELECT " + LojasTabela.DESCRICAO + "," + PROPRI_ENTRADA + "," + LojasTabela.LOCALIZACAO + "," +
                MovStockTabela.LOCALE + "," + CODIGO_PRODUTO_ENTRADA + ", (" +
                SOMA_ENTRADA + " - coalesce(" + SOMA_SAIDA + ",0)) AS " + STOCK +
                " FROM " +
                "(SELECT " + MovStockTabela.CODIGO_PRODUTO + "," + MovStockTabela.PROPRI + "," + MovStockTabela.LOCALE + ", SUM(" + MovStockTabela.QT + ") AS " + SOMA_ENTRADA + " FROM mov_stock WHERE " +
                MovStockTabela.LOCALE + " !='' GROUP BY " + MovStockTabela.PROPRI + "," + MovStockTabela.LOCALE + " COLLATE NOCASE," +
                MovStockTabela.CODIGO_PRODUTO + ") " + MOVIMENTOS_ENTRADA +
                " LEFT JOIN " +
                "(SELECT " + MovStockTabela.CODIGO_PRODUTO + "," + MovStockTabela.PROPRI + "," + MovStockTabela.LOCALS + ", SUM(" + MovStockTabela.QT + ") AS " + SOMA_SAIDA + " FROM mov_stock WHERE " + MovStockTabela.LOCALS + " !='' GROUP BY " + MovStockTabela.PROPRI + "," + MovStockTabela.LOCALS +
                " COLLATE NOCASE," + MovStockTabela.CODIGO_PRODUTO + ") " + MOVIMENTOS_SAIDA + " ON " + LOJA_ENTRADA_ENTRADA + "=" + LOJA_SAIDA_SAIDA + " COLLATE NOCASE AND "
                + CODIGO_PRODUTO_ENTRADA + " = " + CODIGO_PRODUTO_SAIDA + " AND " + PROPRI_ENTRADA + "=" + PROPRI_SAIDA + " LEFT JOIN lojas"
                + " ON " + MovStockTabela.LOCALE + "=" + LojasTabela.CODIGO_COMPLETO + " COLLATE NOCASE");
    }


    /**
     * Looks up one balance by product code, shop code (case-insensitive) and owner. When the view
     * has no row for that combination it returns a Stocks of 0.0 rather than null, and the cursor
     * is closed on both paths.
     */
    public Stocks getStock(Produtos produtos, Loja loja, String propri) {
        String[] col = {STOCK};
        Cursor cursor = db.query(VIEW, col, MovStockTabela.CODIGO_PRODUTO + "=? AND " + MovStockTabela.LOCALE + "=? " +
                "COLLATE NOCASE AND " + MovStockTabela.PROPRI + "=?", new String[]{produtos.getCodigo(), loja.getCodigo(), propri}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return new Stocks(cursor.getDouble(cursor.getColumnIndexOrThrow(STOCK)));
            } else {
                return new Stocks(0.0);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns an open cursor that the caller must close, with one row per shop and owner holding
     * the product. rowid is aliased to _id as Android cursor adapters expect. VALOR is cost price
     * times stock, formatted as text with two decimals: 2.5 times 4 gives "10.00".
     */
    public Cursor getStocks(Produtos produto) {
        String[] fields = new String[]{VIEW + ".rowid _id", LojasTabela.DESCRICAO, MovStockTabela.PROPRI, LojasTabela.LOCALIZACAO, STOCK, "printf(\"%.2f\",preco_custo * " + STOCK + ") as " + VALOR};
        return db.query(VIEW + " LEFT JOIN produtos ON " + MovStockTabela.CODIGO_PRODUTO + " = codigo", fields, MovStockTabela.CODIGO_PRODUTO + "=?", new String[]{produto.getCodigo()}, null, null, null);
    }

    public ArrayList<InventStocksClass> getInventarioStock() {
        // Every product is listed, grouped by codigo and ordered by description, with its stock
        // summed over all shops and owners; products without view rows get a null sum.
        String[] col = new String[]{"codigo", "Barras", "Unidade", "descri", "SUM(" + STOCK + ")"};
        Cursor cursor = db.query("produtos LEFT JOIN (" + "SELECT " + MovStockTabela.CODIGO_PRODUTO + ", " + STOCK + " FROM " + VIEW + ") " +
                        "ON " + MovStockTabela.CODIGO_PRODUTO + "=codigo",
                col, null, null, "codigo", null, "descri");
        ArrayList<InventStocksClass> lista = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Cursor columns are read by position, so the indexes follow col: code, description,
            // unit as int, barcode, summed stock.
            lista.add(new InventStocksClass(cursor.getString(0), cursor.getString(3), cursor.getInt(2), cursor.getString(1), cursor.getDouble(4)));
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

    public ArrayList<Stocks> getStocksLojas(String codigoProduto) {
        String[] colunas = {LojasTabela.CODIGO, LojasTabela.DESCRICAO, STOCK};
        // The product code binds to the placeholder inside the subquery, since the outer selection
        // is null. A shop appears once per matching view row, so more than once when several
        // owners hold stock there, and shops without stock for the product still appear with a
        // null STOCK. Shop codes are matched here without NOCASE.
        Cursor cursor = db.query("lojas LEFT JOIN" +
                        " (SELECT " + STOCK + ", " + MovStockTabela.CODIGO_PRODUTO + ", "
                        + MovStockTabela.LOCALE
                        + " FROM " + VIEW + " WHERE " + MovStockTabela.CODIGO_PRODUTO + "=?)" +
                        " ON " + LojasTabela.CODIGO + "=" + MovStockTabela.LOCALE
                , colunas, null, new String[]{codigoProduto}, null, null, null
        );
        ArrayList<Stocks> lista = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            lista.add(new Stocks(new Loja(cursor.getString(0), cursor.getString(1), false),
                    cursor.getDouble(2)));
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

    public ArrayList<Produtos> getStockProdutos(Date date) {
        // The date is formatted with the application's SQLite date pattern and bound twice, once
        // for each subquery, so only movements dated strictly after it are counted.
        String data = DadosApp.FORMATO_DATA_SQLITE.format(date);
        // Unlike the view, the sums here run per product across all shops and owners. A product
        // with later exits but no later entries, or with no later movements at all, gets a null
        // stock from the outer LEFT JOIN.
        Cursor cur = db.rawQuery("SELECT codigo," + STOCK + ",descri FROM produtos LEFT JOIN ( SELECT " + CODIGO_PRODUTO_ENTRADA +
                ",(" + SOMA_ENTRADA + "- COALESCE( " + SOMA_SAIDA + ",0)) AS " + STOCK +
                " FROM ( SELECT SUM(" + MovStockTabela.QT + ") AS " + SOMA_ENTRADA + "," +
                MovStockTabela.CODIGO_PRODUTO + " FROM mov_stock WHERE " +
                MovStockTabela.LOCALE + "!=" + "'' AND " + MovStockTabela.DATA + ">? GROUP BY " + MovStockTabela.CODIGO_PRODUTO + ")" + " " + MOVIMENTOS_ENTRADA +
                " LEFT JOIN (SELECT SUM(" + MovStockTabela.QT + ") AS " + SOMA_SAIDA + ","
                + MovStockTabela.CODIGO_PRODUTO + " FROM mov_stock" +
                " WHERE " + MovStockTabela.LOCALS + " !=" + "'' AND " + MovStockTabela.DATA + ">? GROUP BY " + MovStockTabela.CODIGO_PRODUTO + ") " +
                MOVIMENTOS_SAIDA + " ON " + CODIGO_PRODUTO_ENTRADA + "=" + CODIGO_PRODUTO_SAIDA +
                ") ON codigo = " + MovStockTabela.CODIGO_PRODUTO, new String[]{data, data});

        ArrayList<Produtos> listaProdutos = new ArrayList<>();
        Produtos produtos;
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // Each product carries only code, stock and description; every other field is whatever
            // the builder leaves by default.
            produtos = new ProdutosBuilder().setCodigo(cur.getString(0)).setStock(cur.getDouble(1)).setDescri(cur.getString(2)).createProdutos();
            listaProdutos.add(produtos);
            cur.moveToNext();
        }
        cur.close();
        return listaProdutos;
    }
}
