/*
 * Stores which users may work on which register, as pairs of register id and user id referring to
 * the "caixas" and "acessos" tables. Rows are written with insere and read back as raw cursors.
 * The base class's endpoint, code, key and object-mapping overrides here return null. CaixasTabela
 * reads the links through getUtilizadores in createObject, and replaces them with elimina(Caixa)
 * followed by insere during import.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;

public class CaixasUtilizadorTabela extends Tabela<Caixa> {

    public static final String TABELA = "caixas_utilizador";
    static public String ID = "_id";
    static public String CAIXA_ID = "caixa_id";
    static public String UTILIZADOR_ID = "utilizador_id";

    public CaixasUtilizadorTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Caixa>>() {
        };
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    public String getEndpoint() {
        return null;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    protected String getCodigo() {
        return null;
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getCodigo(Caixa obj) {
        return null;
    }

    @Override
    protected Caixa createObject(Cursor cursor, boolean showDeleted) {
        return null;
    }

    @Override
    protected ContentValues getContentValues(Caixa object) {
        return null;
    }

    /**
     * Builds the row from plain ids together with the sync flag column. insere always passes
     * false.
     */
    protected ContentValues getContentValues(int caixa, int utilizador,
                                             boolean isSynchronized) {
        ContentValues values = new ContentValues();
        values.put(CAIXA_ID, caixa);
        values.put(CaixasUtilizadorTabela.UTILIZADOR_ID, utilizador);
        values.put(SYNCHRONIZED, isSynchronized);
        return values;
    }

    @Override
    protected void setChave(String chave, Caixa object) {
        // Parses the key as an integer and throws NumberFormatException on text that is not a
        // number.
        object.setId(Integer.parseInt(chave));
    }

    @Override
    public String getChave(Caixa object) {
        return null;
    }

    @Override
    public void cria(boolean addSyncColumns) {
        // Deleting a register or a user cascades to its links, but SQLite applies this only on a
        // connection with foreign keys enabled. The UNIQUE pair lets each user be linked to a
        // register at most once.
        db.execSQL("create table if not exists " + TABELA + " (" +
                CaixasUtilizadorTabela.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CaixasUtilizadorTabela.CAIXA_ID + " INTEGER NOT NULL, " +
                CaixasUtilizadorTabela.UTILIZADOR_ID + " INTEGER NOT NULL, " + syncStatment +
                ",FOREIGN KEY (" + CaixasUtilizadorTabela.CAIXA_ID + ") REFERENCES " +
                CaixasTabela.TABELA + " (" + CaixasTabela.ID + ") ON DELETE CASCADE" +
                ",FOREIGN KEY (" + CaixasUtilizadorTabela.UTILIZADOR_ID + ") REFERENCES " +
                "acessos (_id) ON DELETE CASCADE, " +
                "UNIQUE (" + CaixasUtilizadorTabela.UTILIZADOR_ID + ","
                + CaixasUtilizadorTabela.CAIXA_ID + "))");
    }

    /**
     * Returns username, acessos._id and nr_operador for every user linked to the register id. The
     * caller must close the cursor.
     */
    public Cursor getUtilizadores(int id) {
        final String[] colunas = {"username", "acessos._id",
                "nr_operador"};
        return db.query(TABELA +
                        " JOIN acessos" +
                        " ON " + CaixasUtilizadorTabela.UTILIZADOR_ID + " = acessos._id",
                colunas,
                CaixasUtilizadorTabela.CAIXA_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
    }


    public long insere(int codigoCaixa, int utilizadorID) {
        // A pair that already exists breaks the UNIQUE constraint, so db.insert returns -1.
        return db.insert(TABELA, null, getContentValues(codigoCaixa, utilizadorID, false));
    }

    public boolean elimina(Utilizador utilizador, Caixa caixa) {
        final int deleted =
                db.delete(TABELA, UTILIZADOR_ID + "=? AND " + CaixasUtilizadorTabela.CAIXA_ID + "=?",
                        new String[]{String.valueOf(utilizador.getUserid()),
                                String.valueOf(caixa.getId())});
        // The UNIQUE pair allows at most one matching row, so true means that row existed and was
        // removed.
        return deleted == 1;
    }

    public boolean elimina(Caixa caixa) {
        // Removes every link of the register and returns false when it had none.
        final int deleted = db.delete(TABELA, CAIXA_ID + "=?", new String[]{String.valueOf(caixa.getId())});
        return deleted > 0;
    }

    public Cursor getCaixas(String idUtilizador) {
        String query = "select " + CAIXA_ID + " from " + TABELA +
                " where " + UTILIZADOR_ID + "=?";
        // Returns the caixa_id of every register linked to the given user id. The caller must
        // close the cursor.
        return db.rawQuery(query, new String[]{idUtilizador});
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA, null);
    }
}
