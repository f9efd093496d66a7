/*
 * Stores families in the "familias" table: a non-blank unique description (column descri), an IRS
 * value, a unique code of up to three characters and a display order. Writes pass through
 * getContentValues; createObject builds a light Familias without order and with sync false, while
 * retornaFamilia reads the order and sync flag too. getSelection and getSelectionArgs let the base
 * match a family by code or by description, and the remaining methods return cursors or lists for
 * the screens, with callers closing the raw cursors.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;

public class FamiliasTabela extends Tabela<Familias> {

    /**
     * Pads codes to three digits, e.g. 7 becomes "007", matching the LENGTH <= 3 check.
     */
    public static final DecimalFormat FORMATO_CODIGO = new DecimalFormat("000");

    public static final String table = "familias";

    public static final String id = "_id";
    public static final String nome = "descri";
    public static final String irs = "IRS";
    public static final String codigo = "codigo";
    public static final String combotao = "ComBotao";
    public static final String desconto = "Desconto";
    public static final String ordem = "ordem";

    /**
     * Table-qualified names and an alias ("familias_descri") for queries that join familias with
     * other tables sharing column names.
     */
    public static final String CODIGO_COMPLETO = table + "." + codigo;

    public static final String ID_COMPLETO = table + "." + id;

    public static final String DESCRICAO_COMPLETA = table + "." + nome;

    public static final String DESCRICAO_ALIAS = table + "_" + nome;

    public FamiliasTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean demo) {
        // descri must be unique, non-null and not blank after TRIM; ordem comes after the sync
        // columns, so column order differs from the field order above.
        db.execSQL("create table if not exists " + table + " (" +
                id + " integer primary key autoincrement, " + nome + " text UNIQUE NOT NULL CHECK (TRIM(" + nome + ")!=''), " + irs + " real, " + codigo +
                " text unique  CHECK ( LENGTH(" + codigo + ") <= 3), " + syncStatment + "," + ordem + " integer )");
    }

    @Override
    protected ContentValues getContentValues(Familias object) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(nome, object.getNome());
        contentValues.put(irs, object.getIrs());
        // A null or empty code is left out, so the column stays NULL on insert; SQLite lets UNIQUE
        // hold many NULLs, so families without a code do not clash.
        if (object.getCodigo() != null && !object.getCodigo().equals(""))
            contentValues.put(codigo, object.getCodigo());
        contentValues.put(ordem, object.getOrdem());
        contentValues.put(SYNCHRONIZED, object.isSynced());

        return contentValues;
    }

    @Override
    public String getSelection() {
        // Matches a row whose code or description equals the object's, so a family is found even
        // if only one of the two is set.
        return codigo + "=? OR " + nome + "=?";
    }

    @Override
    public String[] getSelectionArgs(Familias familias) {
        // defaultString turns a null code or name into "", so neither bind argument is null.
        return new String[]{StringUtils.defaultString(familias.getCodigo()), StringUtils.defaultString(familias.getNome())};
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Familias familias) {
        familias.setId(Integer.parseInt(chave));
    }

    @Override
    protected Familias createObject(Cursor cursor, boolean search) {
        final int idFamilia = cursor.getInt(cursor.getColumnIndexOrThrow(id));
        final String nomeFamilia = cursor.getString(cursor.getColumnIndexOrThrow(nome));
        double irsFamilia = cursor.getDouble(cursor.getColumnIndexOrThrow(irs));
        String codigoFamilia = cursor.getString(cursor.getColumnIndexOrThrow(codigo));
        return new Familias(idFamilia, nomeFamilia, irsFamilia, codigoFamilia, false);
    }

    @Override
    public String getChave(Familias familias) {
        return String.valueOf(familias.getId());
    }

    @Override
    public String getChave() {
        return id;
    }

    @Override
    public String getEndpoint() {
        return "/familiasservice.svc/";
    }

    @Override
    protected String getCodigo() {
        return codigo;
    }

    @Override
    public String getCodigoGestor() {
        return codigo;
    }

    @Override
    protected Familias createObjectList(Cursor cursor) {
        // Builds a Familias from the code alone, the only column getColumnList asks for.
        final String codigoFamilia = cursor.getString(cursor.getColumnIndexOrThrow(codigo));
        return new Familias(codigoFamilia);
    }

    @Override
    protected String[] getColumnList() {
        return new String[]{codigo};
    }

    @Override
    public String getCodigo(Familias familia) {
        return familia.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return FORMATO_CODIGO;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Familias>>(){};
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + table, null);
    }

    public Cursor getFamiliasOrdem(int tipoOrdenacao) {
        Cursor cursor;
        // tipoOrdenacao 1 sorts by description descending, 2 by ordem ascending, and any other
        // value by description ascending.
        if (tipoOrdenacao == 1)
            cursor = db.rawQuery("select * from " + table + " order by " + nome + " desc", null);
        else if (tipoOrdenacao == 2)
            cursor = db.rawQuery("select * from " + table + " order by " + ordem + " asc", null);
        else
            cursor = db.rawQuery("select * from " + table + " order by " + nome + " asc", null);
        return cursor;
    }

    public Cursor getFamilia(String idFamilia) {
        String query = "select * from " + table + " where " + id + "=?";
        return db.rawQuery(query, new String[]{String.valueOf(idFamilia)});
    }

    public Familias getFamilia(int idFamilia){
        return createObject(db.query(table, null, id + "=?", new String[]{String.valueOf(idFamilia)}, null, null, null));
    }

    public Cursor getFamiliaID(String descricao) {
        // Returns a cursor holding only _id for an exact description match; as descri is unique,
        // it has zero or one row.
        String query = "select " + id + " from " + table + " where " + nome + "=?";
        return db.rawQuery(query, new String[]{String.valueOf(descricao)});
    }

    public long insertFamilia(Familias familia) {
        ContentValues contentValues = getContentValues(familia);
        return db.insert(table, null, contentValues);
    }

    public boolean updateFamilia(Familias familia) {
        ContentValues contentValues = getContentValues(familia);
        return db.update(table, contentValues, id + "=?", new String[]{String.valueOf(familia.getId())}) != -1L;
    }

    public boolean eliminaFam(String IdFam) {
        return db.delete(table, id + "=?", new String[]{String.valueOf(IdFam)}) != -1L;
    }

    public boolean atualizaOrdem(Familias familias) {
        ContentValues contentValues = getContentValues(familias);
        // Rewrites every column from getContentValues, not only ordem.
        return db.update(table, contentValues, id + "='" + familias.getId() + "'", null) >= 0;
    }

    public Familias selecionaFamilia(int idFamilia) {
        // retornaFamilia copies the values out before the finally block closes the cursor, so the
        // returned object stays usable.
        Cursor cursor = db.rawQuery("select * from " + table + " where " + id + "='" + idFamilia + "'", null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                return retornaFamilia(cursor);
            } else
                return null;
        } finally {
            cursor.close();
        }
    }

    public List<Familias> selecionaFamilias() {
        List<Familias> familiasList = new ArrayList<>();
        Cursor cursor = getDados();
        if (cursor.getCount() > 0) {
            // moveToNext starts from before the first row, so every row is read once; the cursor
            // is closed after the loop.
            while (cursor.moveToNext()) {
                Familias familias = retornaFamilia(cursor);
                familiasList.add(familias);
            }
        }
        cursor.close();
        return familiasList;
    }

    public Familias retornaFamilia(Cursor cursor) {
        final int idFamilia = cursor.getInt(cursor.getColumnIndexOrThrow(id));
        final String nomeFamilia = cursor.getString(cursor.getColumnIndexOrThrow(nome));
        double irsFamilia = cursor.getDouble(cursor.getColumnIndexOrThrow(irs));
        String codigoFamilia = cursor.getString(cursor.getColumnIndexOrThrow(codigo));
        int ordemFamilia = cursor.getInt(cursor.getColumnIndexOrThrow(ordem));
        // Only a stored value of exactly 1 counts as synced here.
        boolean sync = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;
        return new Familias(idFamilia, nomeFamilia, irsFamilia, codigoFamilia, ordemFamilia,sync);
    }
}
