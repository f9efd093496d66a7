/*
 * Keeps per-table restaurant accounts in the conta table: table number, total, number of people,
 * time, person in charge and a mode. getDadosMesa reads mode '1' as closed and '0' as open. Row
 * values always come from the static getters of Contas through getContextValues, which is shared
 * by updateMesa and insertMesa. The single-column getters use the same open-mode filter and
 * table-number ordering, so their rows can be paired by position when table numbers differ. All
 * read methods return cursors that the caller must close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Contas;

public class ContasTabela {
    public final static String table = "conta";
    /**
     * The table-number column is named conta, the same text as the table name.
     */
    public final static String mesa = "conta";
    public final static String total = "total";
    public final static String nr_pessoas = "nr_pessoas";
    public final static String hora = "hora";
    public final static String respon = "respon";
    public final static String modo = "modo";
    private final SQLiteDatabase db;

    public ContasTabela(SQLiteDatabase db){
        this.db = db;
    }

    public void cria(){
        // The column order matches the constants: conta, total, nr_pessoas, hora, respon, modo.
        db.execSQL("create table if not exists conta (conta integer, total real, nr_pessoas integer, hora text, respon text, modo integer)");
    }

    public ContentValues getContextValues() {
        // Takes a snapshot of the values currently held in Contas.
        ContentValues ct = new ContentValues();
        ct.put(ContasTabela.mesa, Contas.getMesa());
        ct.put(ContasTabela.total, Contas.getTotal());
        ct.put(ContasTabela.nr_pessoas, Contas.getNr_pessoas());
        ct.put(ContasTabela.hora,Contas.getHora());
        ct.put(ContasTabela.respon,Contas.getRespon());
        ct.put(ContasTabela.modo,Contas.getModo());
        return ct;
    }

    public String getNomeTabela() {
        return table;
    }

    public Cursor getDados() {
        // All accounts, open and closed, ordered by table number.
        Cursor result = db.rawQuery("select * from " + table + " order by " + ContasTabela.mesa + " asc", null);
        return result;
    }

    public Cursor getMesas() {
        Cursor result = db.rawQuery("select " + ContasTabela.mesa + " from " + table + " where " + ContasTabela.modo + "='0'" + " order by " + ContasTabela.mesa + " asc", null);
        return result;
    }

    public Cursor getRespons() {
        Cursor result = db.rawQuery("select " + ContasTabela.respon + " from " + table + " where " + ContasTabela.modo + "='0'" + " order by " + ContasTabela.mesa + " asc", null);
        return result;
    }

    public Cursor getHora() {
        Cursor result = db.rawQuery("select " + ContasTabela.hora + " from " + table + " where " + ContasTabela.modo + "='0'" + " order by " + ContasTabela.mesa + " asc", null);
        return result;
    }

    public Cursor getTotal() {
        Cursor result = db.rawQuery("select " + ContasTabela.total + " from " + table + " where " + ContasTabela.modo + "='0'" + " order by " + ContasTabela.mesa + " asc", null);
        return result;
    }

    public Cursor getNrPessoas() {
        Cursor result = db.rawQuery("select " + ContasTabela.nr_pessoas + " from " + table + " where " + ContasTabela.modo + "='0'" + " order by " + ContasTabela.mesa + " asc", null);
        return result;
    }
    public Cursor getMesa(String mesa,String modo) {
        // The cursor is non-empty exactly when an account exists for that table number and mode.
        Cursor result = db.rawQuery("select " + ContasTabela.mesa + " from " + table + " where " + ContasTabela.mesa + "=? and " + ContasTabela.modo + "=?",
                new String[]{String.valueOf(mesa), String.valueOf(modo)});
        return result;
    }

    public Cursor getDadosMesa(String mesa, boolean fechada) {
        Cursor result;
        String q;
        // fechada selects mode '1'; otherwise mode '0'.
        if(fechada){
            q="select * from " + table + " where " + ContasTabela.mesa + "=?" + " and " + ContasTabela.modo + "='1'";
            result = db.rawQuery(q, new String[]{String.valueOf(mesa)});
        }else{
            q="select * from " + table + " where " + ContasTabela.mesa + "=?" + " and " + ContasTabela.modo + "='0'";
            result = db.rawQuery(q, new String[]{String.valueOf(mesa)});
        }
        return result;
    }

    public boolean deleteMesa(String mesa, String modop) {
        // Deletes every row for the table number and mode. The result compares the deleted-row
        // count with zero, so deleting no rows also yields true.
        return db.delete(table, ContasTabela.mesa + "=? and " + ContasTabela.modo + "=?", new String[]{String.valueOf(mesa), String.valueOf(modop)}) >= 0;
    }

    public boolean updateMesa(String mesa, String modop) {
        ContentValues ct = getContextValues();
        // Rows matched by the given table number and mode receive all current Contas values,
        // including table number and mode. This can move an account from mode '0' to '1'.
        return db.update(table, ct, ContasTabela.mesa + "=? and " + ContasTabela.modo + "=?", new String[]{String.valueOf(mesa), String.valueOf(modop)}) != -1;
    }

    public boolean insertMesa(String mesa, String modop) {
        ContentValues ct = getContextValues();
        // The new row, including its table number and mode, is built from Contas by
        // getContextValues. The result is false only when insert returns -1.
        return db.insert(table, null, ct) != -1;
    }

}
