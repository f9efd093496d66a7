/*
 * Creates the colabora table of collaborators and reads it back as Colabora objects; the class has
 * no insert, update or delete of its own.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kotlin.collections.ArrayDeque;

import pt.bridalin.pos.CriaBD.SQLite.Class.Colabora;

public class ColaboraTabela {
    SQLiteDatabase db;
    public final static String TABELA="colabora";

    public final static String ID="id";
    public final static String CODIGO="codigo";
    public final static String DESCRI="descri";
    public final static String FUNCAO="funcao";
    public final static String USERID="userid";

    public ColaboraTabela(SQLiteDatabase db) {
        this.db=db;
    }

    /**
     * Reads the cursor's current row by column name; the cursor must sit on a row holding all five
     * columns.
     */
    public static Colabora retornaColabora(Cursor curCursor){
        return new Colabora(curCursor.getInt(curCursor.getColumnIndexOrThrow(ID)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(CODIGO)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(DESCRI)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(FUNCAO)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(USERID)));
    }

    /**
     * Returns every row with no filter or ordering, or an empty list for an empty table; the
     * cursor is closed before returning.
     */
    public List<Colabora> selecionaColabora() {
        List lstColabora = new ArrayDeque<Colabora>();
        String query="select * from "+ TABELA;

        Cursor curCursor= this.db.rawQuery(query, null);
        if(curCursor.getCount()>0)
        {
            while (curCursor.moveToNext())
            {
                lstColabora.add(retornaColabora(curCursor));
            }
        }
        curCursor.close();
        return lstColabora;
    }

    /**
     * criar a tabela de colabora
     * id, codigo, descri, funcao, userid
     */
    public void cria() {

        // userid gets a default when an insert leaves it out, unlike the other text columns, which
        // stay NULL.
        String query="create table if not exists "+TABELA+" (" +
                ID+" integer primary key autoincrement," +
                CODIGO +" text," +
                DESCRI+" text," +
                FUNCAO+" text," +
                USERID+" text default ''" + ")";
        this.db.execSQL(query);
    }
}
