/*
 * Manages the subfamilias table: its schema, the conversion between rows and SubFamilias objects,
 * and lookups, inserts, updates and deletes keyed by row id or parent family. The overrides supply
 * the Tabela base with the key column, column lists, sync endpoint, path parameters and the
 * selection that matches an existing row. The public helpers run their own SQL against the same
 * database handle. Of the two row readers, createObject leaves ordem unread and the sync flag
 * false, while retornaSubFamilia reads both. The two content-value builders differ in whether
 * empty codes are written.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;

public class SubFamiliasTabela extends Tabela<SubFamilias> {

    public static final String table = "subfamilias";
    public static final String desconto = table;
    public static final String combotao = table;
    public static final String irs = table;
    public static final String id = "_id";
    public static final String descri = "descri";
    public static final String familia = "familia";
    public static final String codigo = "codigo";
    public static final String codigoFamilia = "codigoFamilia";
    public static final String ordem = "ordem";
    public static final String ID_COMPLETO = table + "." + id;
    public static final String CODIGO_COMPLETO = table + "." + codigo;
    public static final String DESCRICAO_COMPLETA = table + "." + descri;
    public static final String DESCRICAO_ALIAS = table + "_" + descri;

    public SubFamiliasTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String getChave() {
        return id;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<SubFamilias>>() {
        };
    }

    @Override
    protected SubFamilias createObject(Cursor cursor, boolean hasId) {
        // Reads code, family code, description, family id and row id by column name, so the cursor
        // must include all five. ordem is not read, and the sync argument is fixed at false.
        return new SubFamilias(cursor.getString(cursor.getColumnIndexOrThrow(codigo)), cursor.getString(cursor.getColumnIndexOrThrow(codigoFamilia)), cursor.getString(cursor.getColumnIndexOrThrow(descri)), cursor.getInt(cursor.getColumnIndexOrThrow(familia)), cursor.getInt(cursor.getColumnIndexOrThrow(id)), false);
    }

    @Override
    protected SubFamilias createObjectList(Cursor cursor) {
        // Reads only the two columns that getColumnList lists, so the two methods must stay in
        // step.
        return new SubFamilias(cursor.getString(cursor.getColumnIndexOrThrow(codigo)), cursor.getString(cursor.getColumnIndexOrThrow(codigoFamilia)));
    }

    @Override
    protected String[] getColumnList() {
        return new String[]{codigo, codigoFamilia};
    }

    @Override
    public String getChave(SubFamilias f) {
        // The id travels as text here and is turned back by setChave.
        return String.valueOf(f.getId());
    }

    @Override
    public String getEndpoint() {
        return "/TipoPService.svc/";
    }

    @Override
    public String[] getPathParams(SubFamilias f) {
        // Path parameters go family code first, then the subfamily's own code.
        return new String[]{f.getCodigoFamilia(), f.getCodigo()};
    }

    @Override
    protected String getCodigo() {
        return id;
    }

    @Override
    public String getSelection() {
        // Written without brackets, SQL precedence makes this match either both codes together or
        // the description alone.
        return codigoFamilia + "=? AND " + codigo + "=? OR " + descri + "=?";
    }

    @Override
    public String[] getSelectionArgs(SubFamilias f) {
        // defaultString turns a null description into an empty string, so the third argument is
        // never null.
        return new String[]{f.getCodigoFamilia(), f.getCodigo(), StringUtils.defaultString(f.getDescri())};
    }

    @Override
    protected void setChave(String key, SubFamilias obj) {
        // A key that is not an integer makes parseInt throw NumberFormatException.
        obj.setId(Integer.parseInt(key));
    }

    @Override
    public String getCodigo(SubFamilias f) {
        return f.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return FamiliasTabela.FORMATO_CODIGO;
    }

    @Override
    public String getCodigoGestor() {
        return codigo;
    }

    @Override
    public void cria(boolean isWeb) {
        // The description must be unique and not blank after trimming, codigo is limited to three
        // characters, and each codigo and codigoFamilia pair is unique. The inherited syncStatment
        // fragment is spliced in among the columns.
        db.execSQL("create table if not exists " + table + " (" + id + " integer primary key autoincrement "
                + ", " + descri + " text UNIQUE NOT NULL CHECK (TRIM(" + descri + ")!=''), "
                + familia + " integer not null, " + codigo + " text CHECK ( LENGTH(" + codigo + ") <= 3),"
                + codigoFamilia + " TEXT CHECK ( LENGTH(" + codigo + ") <= 3), " + syncStatment + "," + ordem + " integer, "
                + "UNIQUE(" + codigo + "," + codigoFamilia + ") , "
                + "foreign key (" + familia + ") references familias(_id), "
                + "foreign key (" + codigoFamilia + ") references familias(codigo))");
    }

    @Override
    protected ContentValues getContentValues(SubFamilias object) {
        // Starts from the base values and then adds columns. The family id is written only when
        // positive, and each code only when non-empty. An update therefore leaves a stored code as
        // it is instead of clearing it, and an insert leaves that code null.
        ContentValues contentValues = super.getContentValues(object);
        contentValues.put(descri, object.getDescri());
        if (object.getFamilia() > 0) {
            contentValues.put(familia, object.getFamilia());
        }
        if (object.getCodigo() != null && !object.getCodigo().equals("")) {
            contentValues.put(codigo, object.getCodigo());
        }
        if (object.getCodigoFamilia() != null && !object.getCodigoFamilia().equals("")) {
            contentValues.put(codigoFamilia, object.getCodigoFamilia());
        }
        contentValues.put(ordem, object.getOrdem());
        return contentValues;


    }

    protected ContentValues getContentValues2(SubFamilias object) {
        // Unlike getContentValues, both codes are always written, so a null or empty code replaces
        // the stored one; updateSubFam uses this version.
        ContentValues contentValues = super.getContentValues(object);
        contentValues.put(descri, object.getDescri());
        if (object.getFamilia() > 0) {
            contentValues.put(familia, object.getFamilia());
        }
        contentValues.put(codigo, object.getCodigo());
        contentValues.put(codigoFamilia, object.getCodigoFamilia());
        contentValues.put(ordem, object.getOrdem());
        return contentValues;
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    public Cursor getSubFamilias(String id) {
        String SELECT_SUB_STMT = "select * from " + table + " where " + familia + "=?";

        return db.rawQuery(SELECT_SUB_STMT, new String[]{String.valueOf(id)});
    }

    public Cursor getSubFamiliasOrdem(String id, int ordem) {

        // ordem 1 sorts by description descending, 2 sorts by the ordem column ascending, and any
        // other value sorts by description ascending.
        if (ordem == 1) {
            return db.rawQuery("select * from " + table + " where familia=? order by "
                    + " " + this.descri + " desc", new String[]{String.valueOf(id)});
        }
        if (ordem == 2) {
            return db.rawQuery("select * from " + table + " where familia=? order by "
                    + " " + this.ordem + " asc", new String[]{String.valueOf(id)});
        }
        return db.rawQuery("select * from " + table + " where familia=? order by "
                + " " + this.descri + " asc", new String[]{String.valueOf(id)});
    }

    public ArrayList<SubFamilias> getTipopList(int idFam) {
        // The int family id is passed on as text to the family filter of getSubFamilias.
        Cursor cur = getSubFamilias(String.valueOf(idFam));
        ArrayList<SubFamilias> tipo = new ArrayList<SubFamilias>();
        SubFamilias t;
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // The cursor is closed once every row is read.
            t = createObject(cur);
            tipo.add(t);
            cur.moveToNext();
        }
        cur.close();
        return tipo;
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + table, null);
    }

    public Cursor getSubFamilia(String idFamilia, String idSubFamilia) {
        String SELECT_STMT = "select * from " + table + " where " + id + "=?";

        return db.rawQuery(SELECT_STMT, new String[]{String.valueOf(idSubFamilia)});
    }

    public Cursor getSubFamilia2(String idFamilia, String subFamilia) {
        // descri is unique across the whole table, so at most one row matches.
        String SELECT_STMT = "Select * from " + table + " where " + familia + "=? and " + descri + "=?";
        return db.rawQuery(SELECT_STMT, new String[]{String.valueOf(idFamilia), String.valueOf(subFamilia)});
    }

    public Cursor getSubFamilia3(int idSubFamilia) {
        String SELECT_STMT = "Select * from " + table + " where " + id + "='" + idSubFamilia + "'";
        return db.rawQuery(SELECT_STMT, null);
    }


    public long insertSubFamilia(SubFamilias subFamilia) {
        ContentValues initialValues = getContentValues(subFamilia);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // on a duplicate description.
        return db.insert(table, null, initialValues);

    }

    public boolean eliminaSubFamilia(String idFamilia, String subFamilia) {
        return db.delete(table, familia + "=? and " + id + "=?", new String[]{String.valueOf(idFamilia), String.valueOf(subFamilia)}) != -1;
    }

    public boolean updateSubFam(SubFamilias subFamilia) {
        // Matches on both the family id and the row id, and writes through getContentValues2.
        return db.update(table, getContentValues2(subFamilia), familia + "='" + subFamilia.getFamilia() + "' and " + id + "='"
                + subFamilia.getId() + "'", null) != -1;
    }

    public SubFamilias getSubFamilia(int idSubFamilia) {
        // Returns null when no row has that id; otherwise it builds the first row through
        // createObject. The cursor is closed in finally either way.
        Cursor c = db.query(table, null, id + "=?", new String[]{String.valueOf(idSubFamilia)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return createObject(c);
            }
            return null;
        } finally {
            c.close();
        }
    }

    public boolean updateSubFam2(SubFamilias subFamilia) {
        // Updates by row id alone with getContentValues, so empty codes and a non-positive family
        // id keep their stored values.
        return db.update(table, getContentValues(subFamilia), id + "='"
                + subFamilia.getId() + "'", null) != -1;
    }

    @Override
    public String getRepresentacaoObjeto(SubFamilias object) {
        // Builds a readable label from the object name, manager code, family code and description.
        return getNomeObjeto() + ": { codigo gestor: " + getCodigo(object) + "}, codigoFamilia: " + object.getCodigoFamilia() + ", descri: " + object.getDescri() + "}";
    }

    public boolean eliminaFam(String idFamilia) {
        // Removes every subfamily whose family column holds the given id.
        return db.delete(table, familia + "=?", new String[]{String.valueOf(idFamilia)}) != -1;
    }

    public boolean atualizaOrdem(SubFamilias subFamilia) {
        // Same row-id update as updateSubFam2, reporting success when the affected count is not
        // negative.
        return db.update(table, getContentValues(subFamilia), id + "='" + subFamilia.getId() + "'", null) > -1;
    }

    public SubFamilias selecionaSubFamilia(int id) {
        SubFamilias v;
        Cursor cur = db.rawQuery("select * from " + table + " where " + this.id + "='" + id + "'", null);
        try {
            // Returns null when no row matches. Otherwise it reads the first row through
            // retornaSubFamilia, so ordem and the sync flag are filled, unlike getSubFamilia(int).
            if (cur.getCount() > 0) {
                cur.moveToNext();
                v = retornaSubFamilia(cur);
                return v;
            }
            return null;
        } finally {
            cur.close();
        }
    }

    public SubFamilias retornaSubFamilia(Cursor cursor) {
        // Reads seven columns including ordem; the sync flag is true only when SYNCHRONIZED holds
        // exactly 1.
        return new SubFamilias(cursor.getString(cursor.getColumnIndexOrThrow(codigo)), cursor.getString(cursor.getColumnIndexOrThrow(codigoFamilia)), cursor.getString(cursor.getColumnIndexOrThrow(descri)), cursor.getInt(cursor.getColumnIndexOrThrow(familia)), cursor.getInt(cursor.getColumnIndexOrThrow(id)), cursor.getInt(cursor.getColumnIndexOrThrow(ordem)), (cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1));
    }
}
