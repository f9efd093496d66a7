/*
 * Reads and writes the pro_faturar table, which holds the line items of an open account (conta) at
 * a location (local), each with quantity, price, discount, VAT code, menu links and an order
 * (pedido) flag. retornaProFaturar and getContentValues convert between a full-row cursor and a
 * ProFaturar object, and the query, insert, update and transfer methods build on them. Most
 * lookups filter on the conta and local pair, so both must be supplied together. isPedidoCompleto
 * reads CompostoTabela, verificaMotivosIsencao reads ProdutosTabela, and both use the same
 * database handle as this table.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.Main.Vendas.Conta1;

public class ProFaturarTabela {

    /**
     * Column name constants shared by every query in the class; some Java names differ from their
     * stored names, e.g. quantidade is column qt, desconto is desc and produto is cod_produto.
     */
    public static final String table = "pro_faturar";
    public static final String codigo = "codigo";
    public static final String quantidade = "qt";
    public static final String desconto = "desc";
    public static final String produto = "cod_produto";
    public static final String IVA_CODIGO = "iva_codigo";
    public static final String conta = "conta";
    public static final String ref_menu = "ref_menu";
    public static final String num_menu = "num_menu";
    public static final String menu = "menu";
    public static final String pedido = "pedido";
    public static final String preco = "preco";
    public static final String descri = "descricao";
    public static final String unidade = "unidade";
    public static final String propri = "propri";
    public static final String local = "local";
    public static final String refPedido = "ref_pedido";
    public static final String COMIVA = "comiva";
    public static final String IRS = "irs";
    public static final String PRODUTO_PROPRIO = "produto_proprio";
    public static final String TIPOO = "tipoo";
    public static final String SERIEO = "serieo";
    public static final String NRDOCO = "nrdoco";
    /**
     * Every method runs on this handle, so the caller decides which database is open and owns its
     * lifecycle.
     */
    private final SQLiteDatabase db;

    public ProFaturarTabela(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Builds a ProFaturar from the cursor's current row, so the caller must already have
     * positioned the cursor. getColumnIndexOrThrow throws if any listed column is missing, so
     * narrow cursors such as getDadosMesaDistinct cannot be passed here. The fourth argument is
     * fixed at 0, and produto_proprio becomes true only when the stored value is exactly 1.
     */
    public static ProFaturar retornaProFaturar(Cursor c){
        return new ProFaturar(c.getInt(c.getColumnIndexOrThrow(codigo)),c.getString(c.getColumnIndexOrThrow(produto)),
                (c.getInt(c.getColumnIndexOrThrow(conta))),0, (c.getInt(c.getColumnIndexOrThrow(pedido))),
                c.getInt(c.getColumnIndexOrThrow(menu)), c.getInt(c.getColumnIndexOrThrow(ref_menu)),
                c.getInt(c.getColumnIndexOrThrow(num_menu)), c.getDouble(c.getColumnIndexOrThrow(quantidade)),
                c.getDouble(c.getColumnIndexOrThrow(desconto)),c.getDouble(c.getColumnIndexOrThrow(preco)), c.getString(c.getColumnIndexOrThrow(descri)),
                (c.getInt(c.getColumnIndexOrThrow(unidade))), c.getDouble(c.getColumnIndexOrThrow(IVA_CODIGO)),
                c.getString(c.getColumnIndexOrThrow(propri)),c.getString(c.getColumnIndexOrThrow(local)), c.getString(c.getColumnIndexOrThrow(refPedido)),
                c.getInt(c.getColumnIndexOrThrow(COMIVA)),c.getDouble(c.getColumnIndexOrThrow(IRS)),
                c.getInt(c.getColumnIndexOrThrow(PRODUTO_PROPRIO)) == 1,c.getString(c.getColumnIndexOrThrow(TIPOO)),
                c.getInt(c.getColumnIndexOrThrow(SERIEO)),c.getInt(c.getColumnIndexOrThrow(NRDOCO)));
    }

    /**
     * create table if not exists leaves an existing table untouched, so adding a column here has
     * no effect on an installed database. iva_codigo must be present and references iva's key, and
     * ref_pedido defaults to an empty string.
     */
    public void cria() {
        db.execSQL("create table if not exists " + table + " (" +
                codigo + " integer primary key  autoincrement not null, " +
                quantidade + " real, " +
                desconto + " real, " +
                produto + " text not null, " +
                preco + " real, " +
                conta + " integer, " +
                pedido + " integer, " +
                menu + " integer, " +
                ref_menu + " integer, " +
                num_menu + " integer, " +
                descri + " text, " +
                unidade + " integer, " +
                IVA_CODIGO + " INTEGER NOT NULL," +
                propri + " text," +
                local + " text," +
                refPedido + " text default ''," +
                COMIVA + " integer," +
                IRS + " real," +
                PRODUTO_PROPRIO + " integer, " +
                TIPOO + " text," +
                SERIEO + " integer," +
                NRDOCO + " integer," +
                "FOREIGN KEY(" + IVA_CODIGO + ") REFERENCES iva(" + IvaTabela.codigo + "))");
    }

    /**
     * Puts every column except codigo, so inserts get an autoincrement key and updates never
     * change a row's key.
     */
    public ContentValues getContentValues(ProFaturar profaturar) {
        ContentValues values = new ContentValues();
        values.put(quantidade, profaturar.getQuantidade());
        values.put(desconto, profaturar.getDesconto());
        values.put(produto, profaturar.getProduto());
        values.put(preco, profaturar.getPreco());
        values.put(conta, profaturar.getConta());
        values.put(pedido, profaturar.getPedido());
        values.put(menu, profaturar.getMenu());
        values.put(ref_menu, profaturar.getRef_menu());
        values.put(num_menu, profaturar.getNum_menu());
        values.put(descri, profaturar.getDescri());
        values.put(unidade, profaturar.getUnidade());
        values.put(IVA_CODIGO, profaturar.getIva());
        values.put(propri, profaturar.getPropri());
        values.put(local, profaturar.getLocal());
        values.put(refPedido, profaturar.getRefPedido());
        values.put(COMIVA, profaturar.getComiva());
        values.put(IRS, profaturar.getIrs());
        // Stored as 1 or 0, which matches the == 1 test used when rows are read back.
        values.put(PRODUTO_PROPRIO, profaturar.isProduto_proprio() ? 1 : 0);
        values.put(TIPOO,profaturar.getTipoo());
        values.put(SERIEO,profaturar.getSerieo());
        values.put(NRDOCO,profaturar.getNrdoco());
        return values;
    }

    public String getNomeTabela() {
        return table;
    }

    public Cursor getDados(String codigo, String conta, String local) {
        // The LEFT JOIN keeps line items whose iva_codigo has no matching iva row; for those rows
        // the aliased VAT description comes back null.
        String sql = "select " +
                table + ".*," +
                IvaTabela.descri + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + " from " +
                table +
                " LEFT JOIN iva ON " + IVA_CODIGO + " = " + IvaTabela.CODIGO_COMPLETO +
                " where " + ProFaturarTabela.table + "." + ProFaturarTabela.codigo + "=? and " + ProFaturarTabela.table + "." + ProFaturarTabela.conta + "=? and " + ProFaturarTabela.table + "." + ProFaturarTabela.local + "=?";

        // Parameters are bound in the order codigo, conta, local, matching the three placeholders.
        return db.rawQuery(sql, new String[]{codigo, conta, local});
    }

    /**
     * Returns every row with no join, so there is no VAT description alias in this cursor.
     */
    public Cursor getDados() {
        String sql = "select * from " + table;
        return db.rawQuery(sql, null);
    }

    /**
     * Same join as getDados but filtered only by account and location, so it returns every line
     * item of one table or tab.
     */
    public Cursor getDadosMesa(String conta, String local) {
        String sql = "select " +
                table + ".*," +
                IvaTabela.descri + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + " from " +
                table +
                " LEFT JOIN iva ON " + IVA_CODIGO + " = " + IvaTabela.CODIGO_COMPLETO +
                " where " + ProFaturarTabela.table + "." + ProFaturarTabela.conta + "=? and " + ProFaturarTabela.local + "=?";
        return db.rawQuery(sql, new String[]{conta, local});
    }

    /**
     * Returns each distinct pair of product code and description once, e.g. three rows of the same
     * product yield one row.
     */
    public Cursor getDadosMesaDistinct(String conta, String local) {
        String sql = "select distinct cod_produto, descricao from " + table + " where " + ProFaturarTabela.conta + "=? and " + ProFaturarTabela.local + "=?";
        return db.rawQuery(sql, new String[]{conta, local});
    }

    /**
     * Lists each account number that has at least one line item at the given location.
     */
    public Cursor getDadosLocalDistinctConta(String local) {
        String sql = "select distinct conta from " + table + " where " + ProFaturarTabela.local + "=?";
        return db.rawQuery(sql, new String[]{local});
    }

    /**
     * Selects plain table rows, without the VAT join, for one product in one account.
     */
    public Cursor getDadosMesaProduto(String produto, String conta, String local) {
        String sql = "select * from " + table + " where " + ProFaturarTabela.produto + "=? and " + ProFaturarTabela.conta + "=? and " + ProFaturarTabela.local + "=?";
        return db.rawQuery(sql, new String[]{produto, conta, local});
    }

    public Cursor getCodigo() {
        String sql = "select codigo from " + table;
        return db.rawQuery(sql, null);
    }

    /**
     * The caller decides existence from the cursor's row count.
     */
    public Cursor existeCodigo(String codigo) {
        String sql = "select codigo from " + table + " where " + this.codigo + "=?";
        return db.rawQuery(sql, new String[]{codigo});
    }

    /**
     * SQLite's insert returns -1 on failure, so true means a row was added.
     */
    public boolean insertProd(ProFaturar profaturar) {
        return db.insert(table, null, getContentValues(profaturar)) != -1;
    }

    public boolean deleteConta(String conta) {
        return db.delete(table, ProFaturarTabela.conta + "=?", new String[]{conta}) >= 0;
    }

    public boolean deleteProd(String codigo) {
        return db.delete(table, this.codigo + "=?", new String[]{codigo}) >= 0;
    }

    public boolean updateProd(String codigo, ProFaturar profaturar) {
        return db.update(table, getContentValues(profaturar), this.codigo + "=?", new String[]{codigo}) != -1;
    }

    /**
     * Matches on product code, not on codigo, so every row holding that product receives the same
     * values, including conta and local.
     */
    public boolean updateProdCodigo(String cod, ProFaturar profaturar) {
        return db.update(table, getContentValues(profaturar), produto + "=?", new String[]{cod}) > -1;
    }

    public boolean deleteAllProd() {
        return db.delete(table, null, null) != -1;
    }

    /**
     * Clears one account at one location only; the same account number at another location is
     * kept.
     */
    public boolean deleteAllProdConta(String conta, String local) {
        return db.delete(table, ProFaturarTabela.conta + "=? and " + ProFaturarTabela.local + "=?", new String[]{conta, local}) != -1;
    }

    /**
     * Moves every line item from the hidden account and location to the open one by rewriting each
     * row in place with conta_aberta and local_aberto. Returns false when the source has no rows,
     * so nothing is changed.
     */
    public boolean transfere_conta(int conta_oculta, String local_oculto, int conta_aberta, String local_aberto) {
        Cursor c = getDadosMesa(conta_oculta + "", local_oculto);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // produto_proprio is read as in retornaProFaturar, so the update keeps the row's flag.
                ProFaturar profaturar = new ProFaturar(c.getInt(c.getColumnIndexOrThrow(codigo)), c.getString(c.getColumnIndexOrThrow(produto)), conta_aberta, 0,  (c.getInt(c.getColumnIndexOrThrow(pedido))), c.getInt(c.getColumnIndexOrThrow(menu)), c.getInt(c.getColumnIndexOrThrow(ref_menu)), c.getInt(c.getColumnIndexOrThrow(num_menu)), c.getDouble(c.getColumnIndexOrThrow(quantidade)), c.getDouble(c.getColumnIndexOrThrow(desconto)), c.getDouble(c.getColumnIndexOrThrow(preco)), c.getString(c.getColumnIndexOrThrow(descri)), (c.getInt(c.getColumnIndexOrThrow(unidade))), c.getDouble(c.getColumnIndexOrThrow(IVA_CODIGO)), c.getString(c.getColumnIndexOrThrow(propri)), local_aberto, c.getString(c.getColumnIndexOrThrow(refPedido)), c.getInt(c.getColumnIndexOrThrow(COMIVA)),c.getDouble(c.getColumnIndexOrThrow(IRS)), c.getInt(c.getColumnIndexOrThrow(PRODUTO_PROPRIO)) == 1, c.getString(c.getColumnIndexOrThrow(TIPOO)), c.getInt(c.getColumnIndexOrThrow(SERIEO)), c.getInt(c.getColumnIndexOrThrow(NRDOCO)));
                // The where clause uses the old location and account, so only rows still belonging
                // to the source are rewritten, and codigo is kept.
                db.update(table, getContentValues(profaturar), this.codigo + "=? and " + ProFaturarTabela.local + "=? and " + ProFaturarTabela.conta + "=?",
                        new String[]{String.valueOf(profaturar.getCodigo()), local_oculto, String.valueOf(conta_oculta)});
            }
            // Reaching here means the source had at least one row; the individual update results
            // are not checked.
            return true;
        }
        return false;
    }

    /**
     * Collects rows that are either a menu itself (menu equals the code) or belong to it (ref_menu
     * equals the code); with no match it returns an empty list.
     */
    public List<ProFaturar> getRefPedido(int menuCodigo) {
        List<ProFaturar> lista = new ArrayList<>();
        String sql = "select * from " + table + " where " + menu + "='" + menuCodigo + "'" + " or " + ref_menu + "='" + menuCodigo + "'";
        Cursor c = db.rawQuery(sql, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // Uses a constructor without the produto_proprio argument, unlike
                // retornaProFaturar.
                lista.add(new ProFaturar(c.getInt(c.getColumnIndexOrThrow(codigo)), c.getString(c.getColumnIndexOrThrow(produto)), (c.getInt(c.getColumnIndexOrThrow(conta))),0, (c.getInt(c.getColumnIndexOrThrow(pedido))), c.getInt(c.getColumnIndexOrThrow(menu)), c.getInt(c.getColumnIndexOrThrow(ref_menu)), c.getInt(c.getColumnIndexOrThrow(num_menu)), c.getDouble(c.getColumnIndexOrThrow(quantidade)), c.getDouble(c.getColumnIndexOrThrow(desconto)), c.getDouble(c.getColumnIndexOrThrow(preco)), c.getString(c.getColumnIndexOrThrow(descri)), (c.getInt(c.getColumnIndexOrThrow(unidade))), c.getDouble(c.getColumnIndexOrThrow(IVA_CODIGO)), c.getString(c.getColumnIndexOrThrow(propri)), c.getString(c.getColumnIndexOrThrow(local)), c.getString(c.getColumnIndexOrThrow(refPedido)), c.getInt(c.getColumnIndexOrThrow(COMIVA)),c.getDouble(c.getColumnIndexOrThrow(IRS)), c.getString(c.getColumnIndexOrThrow(TIPOO)), c.getInt(c.getColumnIndexOrThrow(SERIEO)), c.getInt(c.getColumnIndexOrThrow(NRDOCO))));
            }
            return lista;
        } else {
            return lista;
        }
    }

    /**
     * True only when the line item with this codigo, in this account and location, has menu
     * greater than zero.
     */
    public boolean isMenu(String conta, String local, int codigo) {
        String sql = "select * from " + table + " where " + ProFaturarTabela.conta + "=? and " + ProFaturarTabela.local + "=? and " + this.codigo + "=? and menu > 0";
        return db.rawQuery(sql, new String[]{conta, local, String.valueOf(codigo)}).getCount() > 0;
    }

    /**
     * Lists the order steps (pedidos) of the product on line item codigo and marks which ones
     * already have a line item in its menu. Returns an empty list when codigo does not exist.
     */
    public List<Conta1.PedidosClass> isPedidoCompleto(int codigo) {
        List<Conta1.PedidosClass> pedidosLista = new ArrayList<>();
        int count = 0;
        //obter o codigo do produto
        String sql = "select * from " + table + " where " + this.codigo + "='" + codigo + "'";
        Cursor c = db.rawQuery(sql, null);
        if (c.getCount() > 0) {

            // codigo is the primary key, so at most one row exists and only the first is read.
            c.moveToNext();
            String codProduto = c.getString(c.getColumnIndexOrThrow(produto));

            String menu = c.getString(c.getColumnIndexOrThrow(ProFaturarTabela.menu));

            //obter o nr de pedido que este produto tem
            CompostoTabela compostoTabela = new CompostoTabela(db);
            // Distinct order steps come from the composite definition of the product, not from
            // this table.
            Cursor c1 = compostoTabela.getNrPedidosDistinct(codProduto);

            if (c1.getCount() > 0) {
                while (c1.moveToNext()) {
                    count++;
                    // count numbers the steps from 1 in cursor order; e.g. steps A and B become
                    // (1, A, false) and (2, B, false).
                    pedidosLista.add(new Conta1.PedidosClass(count, c1.getString(c1.getColumnIndexOrThrow(CompostoTabela.PEDIDO)), false));
                }
            }

            // Rows whose ref_menu equals this line's menu value are the items already chosen for
            // this menu.
            String sql2 = "select " + ProFaturarTabela.refPedido + " from " + table + " where " + ProFaturarTabela.ref_menu + "=?";
            Cursor c2 = db.rawQuery(sql2, new String[]{menu});
            if (c2.getCount() > 0) {
                while (c2.moveToNext()) {
                    for (int i = 0; i < pedidosLista.size(); i++) {
                        // A chosen item with ref_pedido B turns (2, B, false) into (2, B, true);
                        // the page number is kept and every matching entry is replaced.
                        if (pedidosLista.get(i).getRef_pedido().equals(c2.getString(c2.getColumnIndexOrThrow(refPedido)))) {
                            pedidosLista.set(i, new Conta1.PedidosClass(pedidosLista.get(i).getPagina(), pedidosLista.get(i).getRef_pedido(), true));
                        }
                    }
                }
            }
        }

        return pedidosLista;
    }

    public Cursor existePedido(int refMenu, String refPedido) {
        String sql = "select * from " + table + " where " + ref_menu + "=? and " + ProFaturarTabela.refPedido + "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(refMenu), refPedido});
    }

    /**
     * Changes only the irs column of one line item, leaving all other values as stored.
     */
    public boolean updateIRS(int codigo, double irs) {
        ContentValues values = new ContentValues();
        values.put(IRS, irs);
        return db.update(table, values, "codigo='" + codigo + "'", null) > -1;
    }

    /**
     * Sets the order flag to 1; true only when at least one row was changed, so an unknown codigo
     * gives false.
     */
    public boolean atualizaPedido(int codigo) {
        ContentValues values = new ContentValues();
        values.put(pedido, 1);
        return db.update(table, values, "codigo='" + codigo + "'", null) > 0;
    }

    /**
     * Returns the line items of one account and location whose pedido is still 0, i.e. not yet
     * marked by atualizaPedido.
     */
    public List<ProFaturar> getPorPedir(String conta, String local) {
        List<ProFaturar> faturars = new ArrayList<>();

        String sql = "select * from " + table + " where " + pedido + "='0' and " +
                ProFaturarTabela.conta + "=? and " + ProFaturarTabela.local + "=?";

        Cursor c = db.rawQuery(sql, new String[]{conta, local});
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                ProFaturar profaturar = retornaProFaturar(c);
                faturars.add(profaturar);
            }
        }

        return faturars;
    }

    /**
     * Checks that every VAT-exempt line item (iva_codigo 0) of the account has an exemption reason
     * on its product.
     */
    public boolean verificaMotivosIsencao(String local_origem, int conta_origem) {
        String sql = "select * from " + ProFaturarTabela.table + " where " + ProFaturarTabela.local + "=? and " + ProFaturarTabela.conta + "=?";
        Cursor c = db.rawQuery(sql, new String[]{local_origem, String.valueOf(conta_origem)});
        boolean temMotivoIsencao = true;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // Only rows with iva_codigo 0 are checked; items with any other VAT code are
                // skipped.
                if (c.getInt(c.getColumnIndex(ProFaturarTabela.IVA_CODIGO)) == 0) {
                    ProdutosTabela produtosTabela = new ProdutosTabela(db);
                    String codIsencao = produtosTabela.returnCodIsencao(c.getString(c.getColumnIndex(ProFaturarTabela.produto)));
                    // A null or empty exemption code fails the check, and the loop stops at the
                    // first such row.
                    if (codIsencao == null || codIsencao.isEmpty()) {
                        temMotivoIsencao = false;
                        break;
                    }
                }
            }
        }
        // Starts as true, so an account with no line items, or with no exempt items, passes.
        return temMotivoIsencao;
    }
}
