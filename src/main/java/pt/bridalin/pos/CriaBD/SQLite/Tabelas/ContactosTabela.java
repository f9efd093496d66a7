/*
 * Creates and reads the contactos table, which holds a contact's name, role, phone, fax, mobile
 * and email under a numeric code. getContentValues reads the static getters of Contactos rather
 * than an argument, so it reflects whatever contact is held there. Both getDados methods return
 * open cursors that the caller must close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Contactos;

public class ContactosTabela {
    public static final String table = "contactos";
    private final SQLiteDatabase db;
    public final static String codigo = "codigo";
    public final static String nome = "nome";
    public final static String funcao = "funcao";
    public final static String telef = "telef";
    public final static String fax = "fax";
    public final static String telem = "telem";
    public final static String email = "email";

    public ContactosTabela(SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        // The table has no primary key or unique constraint, so repeated codes can coexist.
        db.execSQL("create table if not exists contactos (codigo integer, nome text, funcao text, telef integer, fax integer, telem integer, email text)");
    }

    protected ContentValues getContentValues() {
        ContentValues initialValues = new ContentValues();

        // Every value comes from the static state of Contactos.
        initialValues.put(codigo, Contactos.getCodigo());
        initialValues.put(nome, Contactos.getNome());
        initialValues.put(funcao, Contactos.getFuncao());
        initialValues.put(telef, Contactos.getTelef());
        initialValues.put(telem, Contactos.getTelem());
        initialValues.put(fax, Contactos.getFax());
        initialValues.put(email, Contactos.getEmail());

        return initialValues;
    }

    protected String getNomeTabela() {
        return table;
    }

    protected Cursor getDados(String cod) {
        // Returns all rows for the code, bound as a query parameter.
        String command = "Select * from " + table + " where " + codigo + "=?";
        Cursor result = db.rawQuery(command, new String[]{String.valueOf(cod)});
        return result;
    }

    public Cursor getDados() {
        Cursor result = db.rawQuery("select * from " + table, null);
        return result;
    }
}
