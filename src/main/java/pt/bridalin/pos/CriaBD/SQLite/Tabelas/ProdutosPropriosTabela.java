/*
 * Stores "own product" records in a local SQLite table through a database handle given at
 * construction. cria builds the table, getContentValues turns an object into column values, and
 * retornaProdutosProprios reads a cursor row back into an object. Booleans are written as 1 or 0
 * and read back as true only for 1. Deleting is soft: eliminaProdutoProprio sets ativo to 0, and
 * only the boolean-taking select can hide those rows.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProdutosProprios;

public class ProdutosPropriosTabela {

    public static final String TABELA = "produtos_proprios";
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String BARRAS = "barras";
    public static final String DESCRICAO = "descricao";
    public static final String BOTAO = "botao";
    public static final String UNIDADE = "unidade";
    public static final String COM_BOTAO = "com_botao";
    public static final String ATIVO = "ativo";
    SQLiteDatabase db;

    public ProdutosPropriosTabela(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Reads whichever row the cursor is on, so the caller must already have moved it onto a row.
     * Columns are found by name and throw if absent. com_botao and ativo are true only when the
     * stored value is exactly 1, so a stored 2 reads as false.
     */
    public static ProdutosProprios retornaProdutosProprios(Cursor c) {
        return new ProdutosProprios(
                c.getInt(c.getColumnIndexOrThrow(ID)),
                c.getString(c.getColumnIndexOrThrow(CODIGO)),
                c.getString(c.getColumnIndexOrThrow(BARRAS)),
                c.getString(c.getColumnIndexOrThrow(DESCRICAO)),
                c.getString(c.getColumnIndexOrThrow(BOTAO)),
                c.getInt(c.getColumnIndexOrThrow(UNIDADE)),
                c.getInt(c.getColumnIndexOrThrow(COM_BOTAO)) == 1,
                c.getInt(c.getColumnIndexOrThrow(ATIVO)) == 1);
    }

    /**
     * Because of "if not exists", a second call leaves an existing table and its rows untouched.
     * Rows inserted without com_botao or ativo default to 1 and so read back as active and with a
     * button.
     */
    public void cria() {
        db.execSQL("create table if not exists " + TABELA + " ("
                + ID + " integer primary key autoincrement not null,"
                + CODIGO + " text not null,"
                + BARRAS + " text,"
                + DESCRICAO + " text not null,"
                + BOTAO + " text,"
                + UNIDADE + " integer, "
                + COM_BOTAO + " integer default 1, "
                + ATIVO + " integer default 1"
                + ")");
    }

    /**
     * id is never put, so insert lets SQLite assign the autoincrement id and update never changes
     * it.
     */
    protected ContentValues getContentValues(ProdutosProprios produto) {
        ContentValues values = new ContentValues();
        values.put(CODIGO, produto.getCodigo());
        values.put(BARRAS, produto.getBarras());
        values.put(DESCRICAO, produto.getDescri());
        values.put(BOTAO, produto.getBotao());
        values.put(UNIDADE, produto.getUnidade());
        values.put(COM_BOTAO, produto.isCom_botao() ? 1 : 0);
        values.put(ATIVO, produto.isAtivo() ? 1 : 0);
        return values;
    }

    /**
     * Returns every row, inactive ones included. An empty table gives an empty list, not null.
     */
    public List<ProdutosProprios> selecionaProdutosProprios() {
        List<ProdutosProprios> lista = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + TABELA, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                lista.add(retornaProdutosProprios(c));
            }
        }
        c.close();
        return lista;
    }

    public List<ProdutosProprios> selecionaProdutosProprios(boolean considerarEliminados) {
        List<ProdutosProprios> lista = new ArrayList<>();
        // With true every row is read. With false only rows whose ativo equals 1 are read: the
        // column's integer affinity turns the quoted '1' into the number 1.
        String select = considerarEliminados ?
                "select * from " + TABELA :
                "select * from " + TABELA + " where " + ATIVO + "='1'";
        Cursor c = db.rawQuery(select, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                lista.add(retornaProdutosProprios(c));
            }
        }
        c.close();
        return lista;
    }

    /**
     * Returns the first matching row, or null when no row has this id. The cursor is closed on
     * both paths.
     */
    public ProdutosProprios selecionaProdutoProprio(int id) {
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + ID + "='" + id + "'", null);
        if (c.getCount() > 0) {
            c.moveToNext();
            ProdutosProprios produto = retornaProdutosProprios(c);
            c.close();
            return produto;
        }
        c.close();
        return null;
    }

    public boolean insereProdutoProprio(ProdutosProprios produto) {
        // SQLiteDatabase.insert returns -1 on failure, for example when codigo or descricao is
        // null and breaks "not null". Any row id of 0 or more counts as success.
        return db.insert(TABELA, null, getContentValues(produto)) > -1;
    }

    public boolean atualizaProdutoProprio(ProdutosProprios produto) {
        // Overwrites every mapped column, ativo included, in the row whose id matches the object's
        // id. Returns false when no row matched.
        return db.update(TABELA, getContentValues(produto), ID + "='" + produto.getId() + "'", null) > 0;
    }

    /**
     * The row stays in the table. It drops out of the filtered select but still comes back from
     * the no-argument select and from selecionaProdutoProprio.
     */
    public boolean eliminaProdutoProprio(int id) {
        ContentValues values = new ContentValues();
        values.put(ATIVO, 0);
        return db.update(TABELA, values, ID + "='" + id + "'", null) > 0;
    }

}
