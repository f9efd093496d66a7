/*
 * Keeps vehicles (code, description and registration) in a standalone "viaturas" table that does
 * not use the Tabela base. cria must run before the other calls. getContentValues carries only
 * description and registration: on insert the code comes from autoincrement, and on update it is
 * used only to pick the row.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Viaturas;

public class ViaturasTabela {
    SQLiteDatabase db;
    private final String TABELA = "viaturas";
    public static String CODIGO = "codigo";
    public static String DESCRI = "descri";
    public static String MATRICULA = "matricula";



    public ViaturasTabela(SQLiteDatabase db){
        this.db = db;
    }

    public void cria(){
        db.execSQL("create table if not exists "+TABELA+" ("
                +CODIGO+" integer primary key autoincrement not null, "
                +DESCRI+" text,"
                +MATRICULA+" text not null)");
    }

    protected ContentValues getContentValues(Viaturas viaturas) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DESCRI, viaturas.getDescri());
        initialValues.put(MATRICULA, viaturas.getMatricula());
        return initialValues;
    }

    public List<Viaturas> getAllViaturas(){
        List<Viaturas> viaturasb = new ArrayList<>();
        // Sorted by description ascending. Vehicles with a NULL description come first, since
        // SQLite sorts NULL lowest.
        Cursor viatCursor = db.rawQuery("select * from "+TABELA+" order by "+DESCRI+" asc",null);
        // With no rows the loop is skipped and an empty list is returned, never null.
        if(viatCursor.getCount()>0){
            while (viatCursor.moveToNext()){
                viaturasb.add(new Viaturas
                    (
                        viatCursor.getInt(viatCursor.getColumnIndexOrThrow(CODIGO)),
                        viatCursor.getString(viatCursor.getColumnIndexOrThrow(DESCRI)),
                        viatCursor.getString(viatCursor.getColumnIndexOrThrow(MATRICULA)))
                );
            }
        }
        viatCursor.close();
        return viaturasb;
    }

    public boolean inserirViaturas(Viaturas viaturas){
        // insert returns -1 on failure, e.g. a null registration against NOT NULL, so only a real
        // row id gives true.
        return db.insert(TABELA,null, getContentValues(viaturas))>-1;
    }
    public boolean atualizaViatura(Viaturas viaturas){
        // Matches the row by its code and returns true when any row changed.
        return db.update(TABELA,getContentValues(viaturas),CODIGO+"="+"'"+viaturas.getCodigo()+"'",null)>0;
    }

    public boolean apagaViatura(int codigo){
        // True when a row with this code was deleted, and false for an unknown code.
        return db.delete(TABELA,CODIGO+"="+codigo,null)>0;
    }
}
