/*
 * Maps the servc table to Servc objects: cria creates it from the column-name constants, and
 * selecionaServc reads every row back through retornaServc.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Servc;

public class ServcTabela {
    public static final String TABELA = "servc";
    public static final String ID = "id";
    public static final String NRSERV = "nrserv";
    public static final String NRORDEM = "nrordem";
    public static final String ESTADO = "estado";
    public static final String COLABORA = "colabora";

    /**
     * Caller-owned database handle that the methods use without opening or closing it.
     */
    SQLiteDatabase db;
    public ServcTabela (SQLiteDatabase db){
        this.db = db;
    }

    /**
     * The table gets id, nrserv, colabora, nrordem and estado.
     */
    public void cria(){
        db.execSQL("create table if not exists " + TABELA
                + " (" + ID + " integer primary key autoincrement, "
                + NRSERV + " integer,"
                + COLABORA + " text,"
                + NRORDEM + " text,"
                + ESTADO + " integer)");
    }
    /**
     * Loads all rows, unfiltered, into a new list; an empty table yields an empty list. The cursor
     * is closed in finally, so an exception from retornaServc does not leave it open. nrordem is
     * stored and read as text, while nrserv and estado are integers.
     */
    public List<Servc> selecionaServc(){
        List<Servc> lista_servc = new ArrayList<Servc>();
        Cursor cursor = db.rawQuery("select * from " + TABELA, null);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lista_servc.add(retornaServc(cursor));
                }
            }
        } finally {
            cursor.close();
        }
        return lista_servc;
    }
    /**
     * Reads estado by name, so the column set must contain estado or
     * getColumnIndexOrThrow throws for any row; cria and the upgrade to version 116 give it.
     */
    private Servc retornaServc(Cursor cursor) {
        return new Servc(cursor.getInt(cursor.getColumnIndexOrThrow(ID)) ,
                cursor.getInt(cursor.getColumnIndexOrThrow(NRSERV)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLABORA)),
                cursor.getString(cursor.getColumnIndexOrThrow(NRORDEM)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO))
                );
    }



}
