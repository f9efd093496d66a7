/*
 * Stores order lines in the SQLite table pedidos without the Tabela base class. The table has no
 * primary key or unique constraint, so several lines can share a codigos value and every query or
 * change by code touches all of them. Rows are written from static accessors on Pedidos rather
 * than from an instance, so a caller must set those values before calling insertProd or
 * updateProd.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Pedidos;

public class PedidosTabela {

    public static final String table = "pedidos";
    private final SQLiteDatabase db;
    public static final String codigo = "codigos";
    public static final String quantidade = "qt";
    public static final String desconto = "desc";
    public static final String produto = "cod_produto";
    public static final String preco = "preco";
    public static final String conta = "conta";
    public static final String pedido = "pedido";
    public static final String menu = "menu";
    public static final String ref_menu = "ref_menu";
    public static final String num_menu = "num_menu";

    public PedidosTabela(SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        // With no key and no UNIQUE constraint, inserting the same codigos twice gives two rows.
        db.execSQL("create table if not exists " + getNomeTabela() + " (" +
                codigo + " integer not null, " +
                quantidade + " real, " +
                desconto + " real, " +
                produto + " integer, " +
                preco + " real, " +
                conta + " integer, " +
                pedido + " integer, " +
                menu + " integer, " +
                ref_menu + " integer, " +
                num_menu + " integer)");
    }

    public ContentValues getContentValues() {
        // Every value comes from static getters on Pedidos, so all callers share one pending order
        // line. This object holds no state of its own beyond db.
        ContentValues cv = new ContentValues();
        cv.put(codigo, Pedidos.getCodigo());
        cv.put(quantidade, Pedidos.getQuantidade());
        cv.put(desconto, Pedidos.getDesconto());
        cv.put(produto, Pedidos.getProduto());
        cv.put(preco, Pedidos.getPreco());
        cv.put(conta, Pedidos.getConta());
        cv.put(pedido, Pedidos.getPedido());
        cv.put(menu, Pedidos.getMenu());
        cv.put(ref_menu, Pedidos.getRef_menu());
        cv.put(num_menu, Pedidos.getNum_menu());
        return cv;
    }

    public String getNomeTabela() {
        return table;
    }

    public Cursor getDados(String cod) {
        // codigos has integer affinity, so SQLite converts a numeric text argument before
        // comparing it: "5" finds code 5.
        return db.rawQuery("select * from " + getNomeTabela() + " where codigos=?", new String[]{String.valueOf(cod)});
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + getNomeTabela(), null);
    }

    public Cursor getDadosMesa(String conta) {
        // Returns every line whose conta matches, as text converted by the column's integer
        // affinity.
        return db.rawQuery("select * from " + getNomeTabela() + " where conta=?", new String[]{String.valueOf(conta)});
    }

    public Cursor getCodigo() {
        return db.rawQuery("select " + codigo + " from " + getNomeTabela(), null);
    }

    public Cursor existeCodigo(String cod) {
        // A non-empty cursor means the code is already present. The caller must close it.
        return db.rawQuery("select " + codigo + " from " + getNomeTabela() + " where " + codigo + "=?", new String[]{String.valueOf(cod)});
    }

    public boolean insertProd() {
        return db.insert(getNomeTabela(), null, getContentValues()) != -1;
    }

    public boolean deleteConta(String codigo) {
        // Removes every line of that account, and a delete that matches nothing also returns true.
        return db.delete(getNomeTabela(), conta + "=?", new String[]{String.valueOf(codigo)}) >= 0;
    }

    public boolean deleteProd(int cod) {
        return db.delete(getNomeTabela(), codigo + "='" + cod + "'", null) >= 0;
    }

    public boolean updateProd(Integer numero) {
        // Overwrites every row with that codigos using the current static Pedidos values, codigos
        // itself included.
        return db.update(getNomeTabela(), getContentValues(), codigo + "='" + numero + "'", null) != -1;
    }

}
