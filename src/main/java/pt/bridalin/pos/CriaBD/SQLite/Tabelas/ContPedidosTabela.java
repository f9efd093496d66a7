/*
 * Keeps a running ordered quantity per product code in cont_pedidos. adicionaDados is the entry
 * point: it inserts a row for a code not yet seen, or adds the new quantity to the stored one and
 * writes the total back to every row with that code.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.ContPedidos;

public class ContPedidosTabela {
    SQLiteDatabase db;
    public final static String TABELA="cont_pedidos";

    public final static String CODIGO_PRODUTO="codigo_produto";
    public final static String QUANTIDADE_PEDIDA="qt_pedida";
    public final static String ID="id";


    public ContPedidosTabela(SQLiteDatabase db) {
        this.db=db;
    }

    public void cria() {
        String sql="create table if not exists "+TABELA+" (" +
                ID+" integer primary key autoincrement, " +
                CODIGO_PRODUTO+" text," +
                QUANTIDADE_PEDIDA+" real" + ")";
        this.db.execSQL(sql);
    }

    /**
     * No id is put, so updates keep each row's id.
     */
    public ContentValues getContentValues(ContPedidos cont) {

        ContentValues values = new ContentValues();
        values.put(CODIGO_PRODUTO, cont.getCodigo());
        values.put(QUANTIDADE_PEDIDA, cont.getQt_pedida());
        return values;
    }

    public ContPedidos retornaDados(String codigoProduto) {
        String query="select * from "+TABELA+" where "+CODIGO_PRODUTO+"=?";
        Cursor curCOntPed=this.db.rawQuery(query, new String[]{String.valueOf(codigoProduto)});
        // The object is built before finally closes the cursor, which happens on both the found
        // and the not-found path.
        try {
            if (curCOntPed.getCount()>0) {
                curCOntPed.moveToNext();
                return retornaContPedidos(curCOntPed);
            }
            return null;
        } finally {
            curCOntPed.close();
        }
    }

    public boolean insereDados(ContPedidos contPedidos) {
        long id=this.db.insert(TABELA, null, getContentValues(contPedidos));
        // AUTOINCREMENT ids start at 1 and a failed insert returns -1, so true means a row was
        // added.
        return id>0;
    }

    public boolean atualizaDados(ContPedidos contPedidos) {
        // Updates by product code, so every row with that code gets this quantity.
        int recordsUpdated=this.db.update(TABELA,  getContentValues(contPedidos), CODIGO_PRODUTO+"=?", new String[]{String.valueOf(contPedidos.getCodigo())});
        return recordsUpdated>0;
    }

    public boolean adicionaDados(ContPedidos contPedidos) {
        if(!existeDados(contPedidos.getCodigo())){
            return insereDados(contPedidos);
        }
        // Runs only once existeDados has found a row; a stored 2.5 plus a new 1.5 writes back 4.0,
        // and the caller's object is changed in place to hold that total.
        ContPedidos antigoCont=retornaDados(contPedidos.getCodigo());

        contPedidos.setQt_pedida(contPedidos.getQt_pedida()+antigoCont.getQt_pedida());
        return atualizaDados(contPedidos);
    }

    public boolean existeDados(String codigoProduto) {
        String query="select * from "+TABELA+" where "+CODIGO_PRODUTO+"=?";
        Cursor curCOntPed=this.db.rawQuery(query, new String[]{String.valueOf(codigoProduto)});
        boolean existe=curCOntPed.getCount()>0;
        curCOntPed.close();
        return existe;
    }

    /**
     * The cursor must sit on a row holding id, codigo_produto and qt_pedida.
     */
    public ContPedidos retornaContPedidos(Cursor cursor)
    {
        return new ContPedidos(cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_PRODUTO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(QUANTIDADE_PEDIDA)));
    }
}
