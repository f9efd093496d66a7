/*
 * Keeps the list of companies in the "empresas" table: an autoincrement id, a unique code of at
 * most three characters and a unique, non-null name of at most 50 characters. Rows become Empresas
 * objects built from those three columns, while writes carry only the sync flag, code and name, so
 * SQLite assigns the id. getUltimaEmpresa finds the highest code, and generateCodigo steps on from
 * it, checking each candidate with getEmpresa, until it finds a free code.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.EmpresasBuilder;

public class EmpresasTabela extends Tabela<Empresas> {

    public static final String TABELA = "empresas";

    public static final String CHAVE = "_id";
    public static final String CODIGO = "codigo";
    public static final String NOME = "nome";

    public static final String ENDPOINT = "/EmpresasService.svc/";

    public EmpresasTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    protected ContentValues getContentValues(Empresas empresas) {
        // The id is never put, so insert takes the autoincrement value and altera keeps the
        // existing id.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(SYNCHRONIZED, empresas.isSynced());
        contentValues.put(CODIGO, empresas.getCodigo());
        contentValues.put(NOME, empresas.getNome());
        return contentValues;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Empresas>>() {
        };
    }

    /**
     * Static twin of createObject, so a cursor can be turned into an Empresas without an instance;
     * the cursor must include _id, codigo and nome.
     */
    public static Empresas getObjeto(Cursor cursor) {
        return new Empresas(cursor.getInt(cursor.getColumnIndexOrThrow(CHAVE)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                cursor.getString(cursor.getColumnIndexOrThrow(NOME)));
    }

    @Override
    public String getChave(Empresas empresas) {
        return String.valueOf(empresas.getId());
    }

    @Override
    public String getChave() {
        return CHAVE;
    }

    @Override
    public String getEndpoint() {
        return ENDPOINT;
    }

    public Empresas getUltimaEmpresa() {
        // Ordering a TEXT column descending is lexical: "010" beats "009", but "99" beats "100";
        // LIMIT 1 keeps the top row, and an empty table gives null.
        final Cursor cursor = db.query(true, TABELA, null, null, null, null, null, CODIGO + " DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return getObjeto(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected Empresas createObject(Cursor cursor,boolean completo) {
        return new Empresas(cursor.getInt(cursor.getColumnIndexOrThrow(CHAVE)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                cursor.getString(cursor.getColumnIndexOrThrow(NOME)));
    }

    @Override
    public void cria(boolean demo) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA + " (" +
                CHAVE + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CODIGO + " TEXT UNIQUE CHECK ( LENGTH (" + CODIGO + ") <= 3)," +
                NOME + " TEXT UNIQUE NOT NULL CHECK ( LENGTH(" + NOME + ") <= 50), " +
                syncStatment + ")");
        if (demo)
            insert(new EmpresasBuilder().setId(-1).setCodigo("001").setNome("Demonstração").createEmpresas());
    }

    public Empresas getEmpresa(String codigo) {
        // Exact string match on the code, so "8" and "008" are different codes; returns null when
        // none matches, and the finally block always closes the cursor.
        final Cursor cursor = db.query(true, TABELA, null, CODIGO + "=?", new String[]{codigo}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return getObjeto(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public Cursor obtemEmpresas() {
        // The caller owns the returned cursor and must close it.
        return db.query(false, TABELA, null, null, null, null, null, null, null);
    }

    @Override
    public long insert(Empresas empresas) {
        return db.insert(TABELA, null, getContentValues(empresas));
    }

    @Override
    protected void setChave(String chave, Empresas empresas) {
        empresas.setId(Integer.parseInt(chave));
    }

    public long altera(Empresas empresas) {
        // Returns the number of rows changed, 0 when no row has this id.
        return db.update(TABELA, getContentValues(empresas), CHAVE + "=?", new String[]{String.valueOf(empresas.getId())});
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    /**
     * Candidate codes are unpadded: after "007" the next is "8". A taken candidate becomes the new
     * base for the next try, and after 20 tries the last candidate is returned even if it is
     * taken.
     */
    protected String generateCodigo() {
        Empresas ultimaEmpresa = getUltimaEmpresa();
        String newCodigo;
        int tentativas = 0;
        Empresas codigo;
        do {
            // isNumeric is false for null, empty or non-digit codes, which then fall to a random
            // code; a code of 999 also does, as nextInt(1, 1000) yields 1 to 999.
            if (StringUtils.isNumeric(ultimaEmpresa.getCodigo())) {
                int aux = Integer.parseInt(ultimaEmpresa.getCodigo());
                if (aux < 999) {
                    newCodigo = String.valueOf(++aux);
                } else
                    newCodigo = String.valueOf(RandomUtils.nextInt(1, 1000));
            } else
                newCodigo = String.valueOf(RandomUtils.nextInt(1, 1000));
            codigo = getEmpresa(newCodigo);
            if (codigo != null)
                ultimaEmpresa = codigo;
            tentativas++;
        } while (codigo != null && tentativas < 20);
        return newCodigo;
    }

    @Override
    public String getCodigo(Empresas empresas) {
        return empresas.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }
}
