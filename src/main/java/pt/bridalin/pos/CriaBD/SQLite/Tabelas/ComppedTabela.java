/*
 * Creates and edits the compped table, whose rows hold an order, a code, an integer type and a
 * description. Rows are inserted, updated and deleted one at a time by id, read back by code, or
 * all rewritten together by code.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;

public class ComppedTabela {
    SQLiteDatabase db;
    public static final String TABELA="compped";

    public static final String ID="id";
    public static final String PEDIDO="pedido";
    public static final String CODIGO="codigo";
    public static final String TIPO="tipo";
    public static final String DESCRICAO="descricao";

    public ComppedTabela(SQLiteDatabase db) {
        this.db=db;
    }

    /**
     * criar a tabela de compPed
     * id, pedido, codigo, tipo, descricao
     */

    public void cria() {

        String query="create table if not exists "+TABELA+" (" +
                ID+" integer primary key autoincrement, " +
                PEDIDO+" text," +
                CODIGO+" text," +
                TIPO+" integer," +
                DESCRICAO+" text" + ")";
        this.db.execSQL(query);
    }

    protected ContentValues getContentValues(Compped compped) {

        // No id is put, so inserts get an AUTOINCREMENT id and updates keep each row's id.
        ContentValues valuesProduto=new ContentValues();
        valuesProduto.put(PEDIDO,compped.getPedido());
        valuesProduto.put(CODIGO,compped.getCodigo());
        valuesProduto.put(TIPO,compped.getTipo());
        valuesProduto.put(DESCRICAO,compped.getDescricao());
        return valuesProduto;
    }

    public boolean insere(Compped compped) {
        long id=this.db.insert(TABELA, null, getContentValues(compped));
        // insert returns -1 on failure, so any other value means success.
        return id>-1;
    }

    public boolean atualiza(int id, Compped compped) {
        int recordsUpdated=this.db.update(TABELA,  getContentValues(compped), ID+"='"+id+"'", null);
        return recordsUpdated>0;
    }

    public boolean elimina(int id) {
        int recordsUpdated=this.db.delete(TABELA, ID+"='"+id+"'", null);
        return recordsUpdated>0;
    }

    public Cursor getDadosCodigo(String codigo){
        // Sorted by id ascending, which under AUTOINCREMENT is the order the rows were inserted;
        // the caller closes the cursor.
        String query="select * from "+TABELA+" where "+CODIGO+"=? order by "+ID+" asc";
        Cursor curCursor=this.db.rawQuery(query, new String[]{String.valueOf(codigo)});
        return curCursor;
    }

    /**
     * Gives every row whose codigo equals codCompPed the same values, including compped's own
     * codigo; false when no row matched.
     */
    public boolean atualizaCodigo(String codCompPed, Compped compped) {
        int recordsUpdated=this.db.update(TABELA,  getContentValues(compped), CODIGO+"=?", new String[]{String.valueOf(codCompPed)});
        return recordsUpdated>0;
    }
}
