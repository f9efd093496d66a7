/*
 * Stores composto rows keyed by an order (pedido) and a code, each naming either one product or,
 * with an empty produto, a whole family and subfamily, plus a real quantity, two prices and an
 * action value. Callers insert, update and delete single rows by id and look rows up by order
 * together with code, product or family. Most lookups hand back an open Cursor that the caller
 * must close, while the count and existence checks close their own.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;

public class CompostoTabela {
    SQLiteDatabase db;
    public static final String TABELA="composto";

    public static final String ID="id";
    public static final String PEDIDO="pedido";
    public static final String CODIGO="codigo";
    public static final String FAMILIA="familia";
    public static final String SUBFAMILIA="subfamilia";
    public static final String PRODUTO="produto";
    public static final String QT="qt";
    public static final String PRECO="preco";
    public static final String PRECOMENU="precomenu";
    public static final String ACAO="acao";
    public static final String UNICO="unico";

    public CompostoTabela(SQLiteDatabase db) {
        this.db=db;
    }

    /**
     * criar a tabela de composto
     * id, pedido, codigo, familia, subfamilia, produto, qt, preco, precomenu, acao, unico
     */
    public void cria() {
        String query = "create table if not exists " + TABELA + " (" +
                ID + " integer primary key autoincrement," +
                PEDIDO + " text," +
                CODIGO + " text," +
                FAMILIA + " text," +
                SUBFAMILIA + " text," +
                PRODUTO + " text," +
                QT + " real," +
                PRECO + " integer," +
                PRECOMENU + " integer," +
                ACAO + " integer," +
                UNICO + " text" + ")";
        this.db.execSQL(query);
    }

    protected ContentValues getContentValues(Composto composto) {

        // No id is put, so insere gets a fresh AUTOINCREMENT id and atualiza never changes a row's
        // id.
        ContentValues valuesProduto = new ContentValues();
        valuesProduto.put(PEDIDO, composto.getPedido());
        valuesProduto.put(CODIGO, composto.getCodigo());
        valuesProduto.put(FAMILIA, composto.getFamilia());
        valuesProduto.put(SUBFAMILIA, composto.getSubfamilia());
        valuesProduto.put(PRODUTO, composto.getProduto());
        valuesProduto.put(QT, composto.getQt());
        valuesProduto.put(PRECO, composto.getPreco());
        valuesProduto.put(PRECOMENU, composto.getPrecomenu());
        valuesProduto.put(ACAO, composto.getAcao());
        valuesProduto.put(UNICO, composto.getUnico());
        return valuesProduto;
    }

    public boolean insere(Composto composto) {
        long id=this.db.insert(TABELA, null, getContentValues(composto));
        // insert returns -1 on failure, so any other value means a row was added.
        return id>-1;
    }

    public boolean atualiza(int id, Composto composto) {
        // The id goes into the WHERE text as a quoted literal; the integer affinity of the id
        // column turns '5' into 5 for the comparison, so it still matches row 5.
        int recordsUpdated=this.db.update(TABELA,  getContentValues(composto), ID+"='"+id+"'", null);
        return recordsUpdated>0;
    }

    public boolean elimina(int id) {
        int recordsUpdated=this.db.delete(TABELA, ID+"='"+id+"'", null);
        return recordsUpdated>0;
    }

    /**
     * Returns an open cursor over the rows for this order and code; the caller closes it.
     */
    public Cursor getDados(String pedido, String codigo){
        String query="select * from "+TABELA+" where "+PEDIDO+"=? and "+CODIGO+"=?";
        Cursor curCursor=this.db.rawQuery(query, new String[]{String.valueOf(pedido), String.valueOf(codigo)});
        return curCursor;
    }

    public Cursor getDadosPedido(String pedido){
        String query="select * from "+TABELA+" where "+PEDIDO+"=?";
        Cursor curCursor=this.db.rawQuery(query, new String[]{String.valueOf(pedido)});
        return curCursor;
    }

    /**
     * Counts distinct orders that use this code: three rows in orders A, A and B give 2.
     */
    public int getNrPedidosPrecoIncluido( String codigo) {
        String query="select distinct "+PEDIDO+" from "+TABELA+" where "+CODIGO+"=?";
        Cursor cur=this.db.rawQuery(query,new String[]{String.valueOf(codigo)});
        int nrPedidos=cur.getCount();
        cur.close();
        return nrPedidos;
    }

    /**
     * Same query as getNrPedidosPrecoIncluido but hands back the open cursor so the caller can
     * read each order; the caller closes it.
     */
    public Cursor getNrPedidosDistinct( String codigo) {
        String query="select distinct "+PEDIDO+" from "+TABELA+" where "+CODIGO+"=?";
        Cursor cur=this.db.rawQuery(query,new String[]{String.valueOf(codigo)});
        return cur;
    }

    /**
     * Removes every row of the order; false when it had none.
     */
    public boolean eliminaPedido(String pedido){
        int recordsUpdated=this.db.delete(TABELA, PEDIDO+"=?", new String[]{String.valueOf(pedido)});
        return recordsUpdated>0;
    }

    public Cursor getDadosProduto(String pedido,String produto){
        String query="select * from "+TABELA+" where "+PEDIDO+"=? and "+PRODUTO+"=?";
        Cursor curCursor=this.db.rawQuery(query, new String[]{String.valueOf(pedido), String.valueOf(produto)});
        return curCursor;
    }

    public Cursor getDadosFamilia(String pedido,String familia, String subfamilia){
        // Only rows of this order match; an empty produto marks a rule that covers a whole family
        // and subfamily.
        String query="select * from "+TABELA+" where "+PEDIDO+"=? and "+FAMILIA+"=? and "+SUBFAMILIA+"=? and "+PRODUTO+"=''";
        Cursor curCursor=this.db.rawQuery(query, new String[]{String.valueOf(pedido), String.valueOf(familia), String.valueOf(subfamilia)});
        return curCursor;
    }

    /**
     * Uses the same quoted id literal as atualiza; the caller closes the returned cursor.
     */
    public Cursor getDadosID(int id){
        String query="Select * from "+TABELA+" where "+ID+"='"+id+"'";
        return this.db.rawQuery(query, null);
    }

    /**
     * True when the order has a row for this code that either names this product or has an empty
     * produto, so such a row matches any produto passed in.
     */
    public boolean existeProdutoPedido(String pedido, String codigo, String produto) {
        String query="select * from "+TABELA+" where "+PEDIDO+"=? and "+CODIGO+"=?"
                +" and ("+PRODUTO+"=? or "+PRODUTO+"='')";
        Cursor cursor=this.db.rawQuery(query, new String[]{String.valueOf(pedido), String.valueOf(codigo), String.valueOf(produto)});
        int count=cursor.getCount();
        cursor.close();
        return count>0;
    }

}
