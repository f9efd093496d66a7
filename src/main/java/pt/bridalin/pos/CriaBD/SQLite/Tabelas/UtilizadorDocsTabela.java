/*
 * Stores for each user whether a document type is enabled: one row per user id and tipo_doc, with
 * ativo kept as 1 or 0. permiteDoc reads these rows to decide whether a user may issue a document
 * type. When a user has no row for a type, that type is allowed.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;

public class UtilizadorDocsTabela {


    public static final String TABELA = "utilizadores_docs";

    public static final String ID = "id";
    public static final String UTILIZADOR = "userid";
    public static final String TIPO_DOC = "tipo_doc";
    public static final String ATIVO = "ativo";
    SQLiteDatabase db;

    public UtilizadorDocsTabela(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Any ativo value other than 1, including 0, reads as false.
     */
    public static UtilizadorDocs retornaUtilizadorDocs(final Cursor cursor) {
        return new UtilizadorDocs(
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(UTILIZADOR)),
                cursor.getString(cursor.getColumnIndexOrThrow(TIPO_DOC)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ATIVO))==1
        );
    }

    public void cria() {
        db.execSQL(
                "create table if not exists " + TABELA + " (" +
                        ID + " integer primary key autoincrement not null," +
                        UTILIZADOR + " integer," +
                        TIPO_DOC + " text," +
                        ATIVO + " integer" +
                        ")");
    }

    /**
     * The id is left out, so inserts get a new autoincrement id and updates leave the stored id
     * unchanged.
     */
    protected ContentValues getContentValues(final UtilizadorDocs object) {
        final ContentValues values = new ContentValues();
        values.put(UTILIZADOR, object.getUserid());
        values.put(TIPO_DOC, object.getTipo_doc());
        values.put(ATIVO, object.isAtivo() ? 1 : 0);
        return values;
    }

    public List<UtilizadorDocs> selecionaUtilizador(final int userid) {
        List<UtilizadorDocs> user = new ArrayList<>();
        // userid is an int placed in quotes, and the integer affinity of the column converts '5'
        // back to 5 before comparing.
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + UTILIZADOR + "='" + userid + "'", null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                user.add(retornaUtilizadorDocs(c));
            }
        }
        c.close();
        return user;
    }

    public boolean inserirDoc(final UtilizadorDocs docs) {

        long val = db.insert(TABELA, null, getContentValues(docs));
        // Autoincrement ids start at 1, so any successful insert gives a value above 0, and a
        // failed one gives -1.
        return val > 0;
    }

    public boolean atualizaDoc(final UtilizadorDocs docs) {
        // Matches on user and document type rather than on id, so every row for that pair is
        // overwritten. It returns false when no such row exists yet, in which case the caller must
        // use inserirDoc instead.
        String where = UTILIZADOR + "='" + docs.getUserid() + "' and " + TIPO_DOC + "=?";

        int val = db.update(TABELA, getContentValues(docs), where, new String[]{String.valueOf(docs.getTipo_doc())});
        return val > 0;
    }

    public boolean eliminaDoc(int id) {

        return db.delete(TABELA, ID + "='" + id + "'", null) > 0;
    }

    public boolean existeUtilizador(int id) {
        String qu = "select * from " + TABELA + " where " + UTILIZADOR + "='" + id + "'";
        Cursor c = db.rawQuery(qu, null);
        boolean existe = c.getCount() > 0;
        c.close();
        return existe;
    }

    /**
     * Permission is granted by default. Only a row that exists with ativo not equal to 1 denies
     * it. For example, user 5 with a FAC row where ativo is 0 gets false for FAC, while NC with no
     * row gets true.
     */
    public boolean permiteDoc(final String tipoDoc, final int user) {
        Cursor c = null;
        String qu = "select * from " + TABELA + " where " + TIPO_DOC + "=? and " + UTILIZADOR + "='" + user + "'";
        c = db.rawQuery(qu, new String[]{String.valueOf(tipoDoc)});

        if (c.getCount() > 0) {
            // If several rows match, only the first one read decides the result.
            if (c.moveToNext()) {
                boolean ativo = c.getInt(c.getColumnIndexOrThrow(ATIVO)) == 1;
                c.close();
                return ativo;
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return true;

    }

}
