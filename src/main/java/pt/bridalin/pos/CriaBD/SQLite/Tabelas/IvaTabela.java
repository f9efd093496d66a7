/*
 * Maps the SQLite table iva onto Iva objects for the generic Tabela machinery, with one row per
 * tax rate keyed by the integer codigo. The overrides give the base class the table name, the key
 * column, row-to-object and object-to-row conversion, the Gson list type and the service endpoint.
 * importaObjeto runs the base import and then also stores each IvaData attached to the server
 * object, through an IvaDataTabela on the same database. The remaining methods are direct queries
 * that return open cursors, which the caller closes.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Iva;
import pt.bridalin.pos.CriaBD.SQLite.Class.IvaData;

public class IvaTabela extends Tabela<Iva> {
    public static String codigo = "codigo";
    public static final String table = "iva";
    public static String CODIGO_COMPLETO = table + "." + codigo;
    public static String descri = "descri";
    public static String DESCRICAO_COMPLETA = table + "." + descri;
    public static final String ALIAS_IVA_DESCRICAO = "iva_" + descri;
    public static String espaco = "espaco";
    public static String tipo = "tipo";

    public IvaTabela(final SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic argument List<Iva> at run time, so Gson can
        // rebuild a typed list from JSON.
        return new TypeToken<List<Iva>>() {
        };
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Iva objeto) {
        // Throws NumberFormatException when chave is not a decimal integer: "7" sets codigo 7, but
        // "7a" fails.
        objeto.setCodigo(Integer.parseInt(chave));
    }

    @Override
    public String getChave() {
        return codigo;
    }

    @Override
    public void cria(boolean syncStatmentExistente) {
        db.execSQL("create table if not exists " + table + " ("
                + codigo + " integer primary key autoincrement not null, "
                + descri + " text, " + espaco + " text,"
                + tipo + " text, " + syncStatment + ")");
    }

    @Override
    protected ContentValues getContentValues(final Iva objeto) {
        ContentValues values = new ContentValues();
        // codigo is written explicitly, so an insert keeps the caller's code instead of taking the
        // next autoincrement value.
        values.put(codigo, objeto.getCodigo());
        values.put(descri, objeto.getDescri());
        values.put(espaco, objeto.getEspaco());
        values.put(tipo, objeto.getTipo());
        values.put(SYNCHRONIZED, objeto.isSynced());
        return values;
    }

    @Override
    protected Iva createObject(final Cursor cursor, final boolean syncStatmentExistente) {
        // The last constructor argument is false for every row read here, whatever the stored sync
        // column holds.
        return new Iva(cursor.getInt(cursor.getColumnIndexOrThrow(codigo)),
                cursor.getString(cursor.getColumnIndexOrThrow(descri)),
                cursor.getString(cursor.getColumnIndexOrThrow(espaco)),
                cursor.getString(cursor.getColumnIndexOrThrow(tipo)), false);
    }


    @Override
    public int importaObjeto(final Iva objetoServidor, final Context context, final String nomeEstabelecimento, final String hash, final int[] anos, final SharedPreferences sharedPreferences, final SharedPreferences.Editor preferencesEditor, final ViewGroup layout) throws IOException, JSONException {
        int import_;
        // The method returns only the base import's result; the nested IvaData imports below do
        // not change it, and their own results are discarded.
        import_ = super.importaObjeto(objetoServidor, context, nomeEstabelecimento, hash, anos, sharedPreferences, preferencesEditor, layout);
        final ArrayList<IvaData> ivaDataServidor = objetoServidor.getIvaData();
        // Nothing runs when the list is null or empty, so a rate without dated entries imports
        // only its own row.
        if (CollectionUtils.isNotEmpty(ivaDataServidor)) {
            // One IvaDataTabela is shared by all entries of this rate and writes through the same
            // db as this table.
            final IvaDataTabela ivaDataTabela = new IvaDataTabela(db);
            for (final IvaData ivaData : ivaDataServidor) {
                ivaDataTabela.importaObjeto(ivaData, context, nomeEstabelecimento, hash, anos, sharedPreferences, preferencesEditor, layout);
            }
        }
        return import_;
    }

    @Override
    public String getChave(final Iva objeto) {
        return String.valueOf(objeto.getCodigo());
    }

    @Override
    public String getEndpoint() {
        return "/IvaService.svc/";
    }

    @Override
    protected String getCodigo() {
        return IvaTabela.codigo;
    }

    @Override
    public String getCodigo(final Iva objeto) {
        return String.valueOf(objeto.getCodigo());
    }

    // Method to read data using cursor
    public Cursor getDados() {
        String sql = "select * from " + getNomeTabela() + " order by " + codigo + " asc";
        return db.rawQuery(sql, null);
    }

    public Cursor getIva(String desc) {
        String sql = "select * from " + getNomeTabela() + " where " + descri +
                "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(desc)});
    }

    public Cursor getIva(int cod) {
        // SQLite applies the column's integer affinity to the quoted literal, so cod 5 becomes '5'
        // and still matches the row whose codigo is 5.
        String sql = "select * from " + getNomeTabela() + " where " + codigo + "='" + cod + "'";
        return db.rawQuery(sql, null);
    }

    public Cursor getTipo(String tipoIva) {
        return db.rawQuery("select * from " + getNomeTabela() + " where " + tipo + "=?", new String[]{String.valueOf(tipoIva)});
    }

    @Override
    public long insert(Iva objeto) {
        return db.insert(getNomeTabela(), null, getContentValues(objeto));
    }


    public boolean updateTaxa(Iva objeto) {
        // The result is true unless update reports -1, so a codigo with no matching row still
        // gives true.
        return db.update(getNomeTabela(), getContentValues(objeto), codigo + "='" + objeto.getCodigo() + "'", null) != -1;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }
}
