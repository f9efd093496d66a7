/*
 * Maps the lojas table of stores onto Loja objects for the Tabela machinery. Rows are keyed by the
 * autoincrement _id, while codigo is a short unique store code. Writes go through
 * getContentValues, which adds the upper-cased code, the description and the location to the base
 * class's values. Reads go through createObject or the two getLoja lookups, which close their own
 * cursors. altera and elimina report success only when exactly one row changes.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;

public class LojasTabela extends Tabela<Loja> {

    public static final String TABELA = "lojas";
    public static final String ALIAS_ARMAZEM_ENTRADA = "armazem_entrada";
    public static final String ALIAS_ARMAZEM_SAIDA = "armazem_saida";
    public static String CODIGO = "codigo";
    public static String ID = "_id";
    public static String DESCRICAO = "descricao";
    public static String LOCALIZACAO = "localizacao";
    public static final String CHAVE_COMPLETA = TABELA + "." + ID;
    /**
     * Matches the CHECK on codigo and reaches the base class through getTamanhoCodigo.
     */
    public static final int TAMANHO_CODIGO = 3;
    public static String CODIGO_COMPLETO = TABELA + "." + CODIGO;
    public static String ALIAS_CODIGO_ENTRADA = "codigo_entrada";
    public static String ALIAS_CODIGO_SAIDA = "codigo_saida";
    public static String DESCRICAO_COMPLETA = TABELA + "." + DESCRICAO;

    public LojasTabela(final SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean existente) {
        // Because codigo and descricao are UNIQUE, SQLite refuses a second store with the same
        // code or description; codigo may be NULL, descricao may not.
        db.execSQL("create table if not exists " + TABELA + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CODIGO + "  TEXT UNIQUE CHECK (LENGTH(" + CODIGO + ") <= " + TAMANHO_CODIGO + ")" +
                ", " + DESCRICAO + " TEXT UNIQUE NOT NULL, " + LOCALIZACAO + " TEXT, " + syncStatment + ")");
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Loja>>() {
        };
    }

    @Override
    public String getNomeTabela() {
        return LojasTabela.TABELA;
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    protected ContentValues getContentValues(final Loja objeto) {
        // Starts from whatever the base class puts for this object and adds the store fields on
        // top.
        final ContentValues contentValues = super.getContentValues(objeto);
        // Upper-casing happens before the UNIQUE and length checks, so "lx1" is stored as "LX1"
        // and collides with an existing "LX1"; a null code throws here.
        contentValues.put(CODIGO, objeto.getCodigo().toUpperCase());
        contentValues.put(DESCRICAO, objeto.getDescricao());
        contentValues.put(LOCALIZACAO, objeto.getLocalizacao());
        return contentValues;
    }


    @Override
    protected Loja createObject(final Cursor cursor, final boolean existente) {
        // The Loja constructor takes the location before the description, the reverse of the
        // column order in getDados.
        return new Loja(cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                cursor.getString(cursor.getColumnIndexOrThrow(LOCALIZACAO)),
                cursor.getString(cursor.getColumnIndexOrThrow(DESCRICAO)),
                false);
    }

    @Override
    public String getChave(final Loja objeto) {
        return String.valueOf(objeto.getId());

    }

    @Override
    public String getEndpoint() {
        return "/LojasService.svc/";
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getCodigo(final Loja objeto) {
        return objeto.getCodigo();
    }

    @Override
    public void setCodigo(final Loja modelLoja, final String codigo) {
        modelLoja.setCodigo(codigo);
    }

    @Override
    public long insert(Loja l) {
        // db.insert returns -1 when a UNIQUE, NOT NULL or length check fails, for example with a
        // four-character code.
        return db.insert(TABELA, null, getContentValues(l));
    }

    @Override
    protected void setChave(final String chave, final Loja objeto) {
        objeto.setId(Integer.parseInt(chave));
    }

    // Method to read data using cursor
    public Cursor getDados() {
        // Only the four store columns are selected, so the columns added by syncStatment are
        // absent from this cursor; the caller must close it.
        String[] numCols = new String[4];
        numCols[0] = CODIGO;
        numCols[1] = ID;
        numCols[2] = DESCRICAO;
        numCols[3] = LOCALIZACAO;
        return db.query(TABELA, numCols, null, null,
                null, null, null);
    }

    public boolean altera(Loja loja) {
        // True only when exactly one row is updated, so an id that is not present gives false.
        return (db.update(TABELA, getContentValues(loja), ID + "=?", new String[]
                {String.valueOf(loja.getId())}) == 1);
    }

    public boolean elimina(Loja loja) {
        // As with altera, deleting an id that is not present returns false rather than throwing.
        return (db.delete(TABELA, ID + "=?", new String[]{String.valueOf(loja.getId())})) == 1;
    }

/**
 * Returns null when no store has this id; the cursor is closed before returning.
 */
public Loja getLoja(int id){
    final String[] numCols = new String[] {ID, CODIGO, DESCRICAO, LOCALIZACAO};
    final Cursor cursor = db.query(TABELA, numCols, ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
    try {
        if(cursor.moveToNext()){
            return new Loja(id, cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)), cursor.getString(cursor.getColumnIndexOrThrow(LOCALIZACAO)), cursor.getString(cursor.getColumnIndexOrThrow(DESCRICAO)), false);
        }
        return null;
    } finally {
        cursor.close();
    }

}

public Loja getLoja(String codigo) {
    final String[] numCols = new String[] {ID, CODIGO, DESCRICAO, LOCALIZACAO};
    // The comparison is case-sensitive and stored codes are upper-cased, so "lx1" does not find
    // "LX1".
    final Cursor cursor = db.query(TABELA, numCols, CODIGO + "=?", new String[]{String.valueOf(codigo)}, null, null, null);
    try {
        if(cursor.moveToNext()){
            // The returned store carries the argument as its code instead of the column value; the
            // two are equal whenever a row matched.
            return new Loja(cursor.getInt(cursor.getColumnIndexOrThrow(ID)), codigo, cursor.getString(cursor.getColumnIndexOrThrow(LOCALIZACAO)), cursor.getString(cursor.getColumnIndexOrThrow(DESCRICAO)), false);
        }
        return null;
    } finally {
        cursor.close();
    }

}

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public int getTamanhoCodigo() {
        return TAMANHO_CODIGO;
    }
}
