/*
 * Maps the serv table of an SQLite database to Serv objects. The column-name constants are shared
 * by cria, which creates the table, and retornaServ, which reads a row back by those names, so
 * renaming a constant changes the schema and the reader together. cria must have run on the
 * database before selecionaServ, which loads every row into a list.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Serv;

public class ServTabela {
    public final static String TABELA = "serv";
    public final static String ID = "id";
    public final static String NUMERO = "numero"; // inteiro
    public final static String DATA = "data";
    public final static String DATAR = "datar";
    public final static String HORAR = "horar";
    public final static String SERVICO = "servico";
    public final static String TIPO = "tipo";
    public final static String RECEBIDO = "recebido";
    public final static String LIDO1 = "lido1";
    public final static String FECHADO = "fechado";
    public final static String LIDO2 = "lido2";
    public final static String CLIENTE = "cliente";
    public final static String NOME = "nome";
    public final static String MORADA = "morada";
    public final static String LOCALI = "locali";
    public final static String C_POSTAL = "c_postal";
    public final static String PESSOA = "pessoa";
    public final static String TELEF = "telef";
    public final static String FAX = "fax";
    public final static String TELEM = "telem";
    public final static String HORARIO = "horario";
    public final static String ZONA = "zona";
    public final static String SITUACAO = "situacao";
    public final static String FACTURAR = "facturar";
    public final static String COMIVA = "comiva";
    public final static String REFFACTURA = "reffactura";
    public final static String NRFAC = "nrfac";
    public final static String RESPONS = "respons";
    public final static String OBS = "obs";
    public final static String SOLICITADO = "solicitado";
    public final static String EXECUTAR = "executar";
    public final static String EXECUTADO = "executado";
    public final static String NRORDEM = "nrordem";


    public final static String PEDENTE = "Pendente";
    public final static String CONCLUIDO = "Concluido";
    public final static String POR_FATURAR = "Por Facturar";

   /**
    * The database handle is given by the caller and is never opened or closed here; every method
    * runs its SQL on it directly.
    */
   SQLiteDatabase db;

    public ServTabela(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Creates the table only when it is absent, so repeated calls are harmless. A serv table that
     * already exists with other columns is left as it is, and no missing column is added. Apart
     * from the key, numero is the only column declared not null, so an insert without it fails.
     * facturar, comiva and nrfac are integers, and all the others are text.
     */
    public void cria (){
        db.execSQL("create table if not exists " + TABELA
                + " (" + ID + " integer primary key autoincrement, "
                + NUMERO + " integer not null,"
                + DATA + " text,"
                + DATAR + " text, "
                + HORAR + " text,"
                + SERVICO + " text,"
                + TIPO + " text,"
                + RECEBIDO + " text,"
                + LIDO1 + " text,"
                + FECHADO + " text,"
                + LIDO2 + " text,"
                + CLIENTE + " text,"
                + NOME + " text,"
                + MORADA + " text, "
                + LOCALI + " text,"
                + C_POSTAL + " text, "
                + PESSOA + " text, "
                + TELEF + " text,"
                + FAX + " text, "
                + TELEM + " text,"
                + HORARIO + " text,"
                + ZONA + " text, "
                + SITUACAO + " text,"
                + FACTURAR + " integer,"
                + COMIVA + " integer,"
                + REFFACTURA + " text,"
                + NRFAC + " integer,"
                + RESPONS + " text,"
                + OBS + " text,"
                + SOLICITADO + " text,"
                + EXECUTAR + " text,"
                + EXECUTADO + " text,"
                + NRORDEM + " text)" );
    }


    /**
     * Returns all rows as Serv objects with no filter and no order clause, so the order is
     * whatever SQLite yields. An empty table gives an empty list, never null.
     */
    public  List<Serv> selecionaServ(){
        List<Serv> lista_serv = new ArrayList<Serv>();
        Cursor cursor = db.rawQuery("select * from " + TABELA, null);
        try {
        // The count test only skips the loop: moveToNext, starting from the position before the
        // first row, already returns false on an empty result.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lista_serv.add(retornaServ(cursor));
            }
        }
        } finally {
            // Closing in finally releases the cursor even when retornaServ throws for a missing
            // column.
            cursor.close();
        }
        return lista_serv;
    }

    /**
     * Builds one Serv from the cursor's current row. Each column is found by name with
     * getColumnIndexOrThrow, so the select's column order does not matter, but a table lacking any
     * of these columns makes it throw IllegalArgumentException. The arguments are positional, so
     * their order here is what ties each column to a Serv field. comiva becomes a boolean that is
     * true only for the stored integer 1; a stored 0 or 2 both give false.
     */
    private Serv retornaServ(Cursor cursor) {
        return new Serv(cursor.getInt(cursor.getColumnIndexOrThrow(ID)) ,
                cursor.getInt(cursor.getColumnIndexOrThrow(NUMERO)),
                cursor.getString(cursor.getColumnIndexOrThrow(DATA)),
                cursor.getString(cursor.getColumnIndexOrThrow(DATAR)),
                cursor.getString(cursor.getColumnIndexOrThrow(HORAR)),
                cursor.getString(cursor.getColumnIndexOrThrow(SERVICO)),
                cursor.getString(cursor.getColumnIndexOrThrow(TIPO)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECEBIDO)),
                cursor.getString(cursor.getColumnIndexOrThrow(LIDO1)),
                cursor.getString(cursor.getColumnIndexOrThrow(FECHADO)),
                cursor.getString(cursor.getColumnIndexOrThrow(LIDO2)),
                cursor.getString(cursor.getColumnIndexOrThrow(CLIENTE)),
                cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                cursor.getString(cursor.getColumnIndexOrThrow(LOCALI)),
                cursor.getString(cursor.getColumnIndexOrThrow(C_POSTAL)),
                cursor.getString(cursor.getColumnIndexOrThrow(PESSOA)),
                cursor.getString(cursor.getColumnIndexOrThrow(TELEF)),
                cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                cursor.getString(cursor.getColumnIndexOrThrow(HORARIO)),
                cursor.getString(cursor.getColumnIndexOrThrow(ZONA)),
                cursor.getString(cursor.getColumnIndexOrThrow(SITUACAO)),
                cursor.getInt(cursor.getColumnIndexOrThrow(FACTURAR)),
                cursor.getInt(cursor.getColumnIndexOrThrow(COMIVA))==1,
                cursor.getString(cursor.getColumnIndexOrThrow(REFFACTURA)),
                cursor.getInt(cursor.getColumnIndexOrThrow(NRFAC)),
                cursor.getString(cursor.getColumnIndexOrThrow(RESPONS)),
                cursor.getString(cursor.getColumnIndexOrThrow(OBS)),
                cursor.getString(cursor.getColumnIndexOrThrow(SOLICITADO)),
                cursor.getString(cursor.getColumnIndexOrThrow(EXECUTAR)),
                cursor.getString(cursor.getColumnIndexOrThrow(EXECUTADO)),
                cursor.getString(cursor.getColumnIndexOrThrow(NRORDEM))

        );

    }

}
