/*
 * Maps the servd table to Servd objects. cria creates the table from the column-name constants,
 * and selecionaServd returns only the rows with a given numero, building each one with
 * retornaServd.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Servd;

public class ServdTabela {

    //Tabela
    public final static String _TABELA = "servd";

    //Campos
    public final static String ID = "id";
    public final static String NUMERO = "numero"; //inteiro
    public final static String CLIENTE = "cliente";
    public final static String REF = "ref";
    public final static String REF2 = "ref2";
    public final static String PROPRI = "propri";
    public final static String DESCRI = "descri";
    public final static String UNIDADE = "unidade";
    public final static String IVA = "iva"; //inteiro
    public final static String IRS = "irs";
    public final static String DESCONTO = "desconto";
    public final static String QT = "qt";
    public final static String ARMAZEM = "armazem";
    public final static String VALOR = "valor";
    public final static String TIPO = "tipo";
    public final static String NRFAC = "nrfac"; //inteiro
    public final static String SERIE = "serie";
    public final static String NRORDEM = "nrordem";
    public final static String UNICO = "unico";

    /**
     * Database handle supplied by the caller; this class neither opens nor closes it.
     */
    SQLiteDatabase db;

    public ServdTabela(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Creates the table if it is absent; an existing servd table keeps its columns. numero is
     * required. irs, desconto, qt and valor are real; unidade, iva, nrfac and serie are integer;
     * the rest are text. The column order here differs from the argument order in retornaServd,
     * which is harmless because columns are read by name.
     */
    public void cria (){
        db.execSQL("create table if not exists " +_TABELA+ " (" +
                ID + " integer primary key autoincrement, " +
                NUMERO + " integer not null, " +
                CLIENTE + " text," +
                REF + " text," +
                REF2 + " text," +
                PROPRI + " text," +
                DESCRI + " text," +
                UNIDADE + " integer," +
                IVA + " integer," +
                IRS + " real," +
                DESCONTO + " real," +
                QT + " real," +
                ARMAZEM + " text," +
                VALOR + " real," +
                NRFAC + " integer," +
                NRORDEM + " text," +
                UNICO + " text," +
                SERIE + " integer, " +
                TIPO + " text)");
    }

    /**
     * Returns every row whose numero equals the argument, or an empty list. The int is inlined as
     * a quoted literal, so for 5 the query is select * from servd where numero='5'. SQLite
     * compares that literal as the number 5 because numero has integer affinity, so it still
     * matches rows holding the integer.
     */
    public List<Servd> selecionaServd(int numero){
        List<Servd> lista_servd = new ArrayList<Servd>();
        Cursor c = db.rawQuery("select * from " + _TABELA+ " where " + NUMERO + "='" + numero +"'", null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                lista_servd.add(retornaServd(c));
            }
        }
        c.close();
        return lista_servd;
    }

    /**
     * Reads the current row by column name, so a missing column throws from getColumnIndexOrThrow.
     * Real columns are read as doubles and integer ones as ints. The positional arguments pass
     * tipo before nrfac, serie, nrordem and unico, unlike the table's column order.
     */
    private Servd retornaServd(Cursor c) {
        Servd servd = new Servd(c.getInt(c.getColumnIndexOrThrow(ID)),
                c.getInt(c.getColumnIndexOrThrow(NUMERO)),
                c.getString(c.getColumnIndexOrThrow(CLIENTE)),
                c.getString(c.getColumnIndexOrThrow(REF)),
                c.getString(c.getColumnIndexOrThrow(REF2)),
                c.getString(c.getColumnIndexOrThrow(PROPRI)),
                c.getString(c.getColumnIndexOrThrow(DESCRI)),
                c.getInt(c.getColumnIndexOrThrow(UNIDADE)),
                c.getInt(c.getColumnIndexOrThrow(IVA)),
                c.getDouble(c.getColumnIndexOrThrow(IRS)),
                c.getDouble(c.getColumnIndexOrThrow(DESCONTO)),
                c.getDouble(c.getColumnIndexOrThrow(QT)),
                c.getString(c.getColumnIndexOrThrow(ARMAZEM)),
                c.getDouble(c.getColumnIndexOrThrow(VALOR)),
                c.getString(c.getColumnIndexOrThrow(TIPO)),
                c.getInt(c.getColumnIndexOrThrow(NRFAC)),
                c.getInt(c.getColumnIndexOrThrow(SERIE)),
                c.getString(c.getColumnIndexOrThrow(NRORDEM)),
                c.getString(c.getColumnIndexOrThrow(UNICO)));

        return servd;

    }
}
