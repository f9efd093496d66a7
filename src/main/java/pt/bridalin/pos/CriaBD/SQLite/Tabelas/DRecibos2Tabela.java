/*
 * Maps receipt detail rows between the drecibos SQLite table and DRecibos2 objects, and supplies
 * the hooks that the generic Tabela import and sync code calls. The schema in cria, the writes in
 * getContentValues and the reads in createObject name the same columns, so a column added to one
 * must be added to the other two. Import runs once for each year in anos. Each downloaded row is
 * stored only when a matching Recibos header is found, and that header's id goes into reciboID.
 * The remaining public methods are direct queries that either build DRecibos2 lists or return open
 * cursors for the caller to close.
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.DadosApp;

public class DRecibos2Tabela extends Tabela<DRecibos2> {

    /**
     * This table is distinct from the one DRecibosTabela uses, which is named drecibo.
     */
    public static final String TABELA = "drecibos";
    public static final String ID = "_id";
    public static final String SRDOC = "srdoc";
    public static final String NRDOC = "nrdoc";
    public static final String SERIE = "serie";
    public static final String TIPO = "tipo";
    public static final String DATAEMI = "dataemi";
    public static final String FATURA = "fatura";
    public static final String PRESTACAO = "prestacao";
    public static final String VALOR = "valor";
    public static final String NRORDEM = "nrordem";
    public static final String RECIBO_ID = "reciboID";

    public DRecibos2Tabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    public void cria(boolean novaConexao) {
        // nrordem must be present, unique and at most 30 characters, so inserting a second row
        // with an existing nrordem fails. createObject later reads a SYNCHRONIZED column, so the
        // base-class syncStatment appended at the end must keep providing it.
        db.execSQL("create table if not exists " + TABELA + " (" + ID + " integer primary key autoincrement, "
                + SRDOC + " integer, "
                + NRDOC + " integer not null, "
                + SERIE + " integer not null, "
                + TIPO + " text, "
                + DATAEMI + " text NOT NULL,"
                + FATURA + " integer, "
                + PRESTACAO + " integer, "
                + VALOR + " real, "
                + NRORDEM + " TEXT UNIQUE NOT NULL CHECK (LENGTH(" + NRORDEM + ") <= 30),"
                + RECIBO_ID + " integer, "
                + syncStatment + ")");
    }

    @Override
    protected ContentValues getContentValues(DRecibos2 objeto) {
        // Starts from the base class's values rather than an empty ContentValues, then adds every
        // column except _id. A null date becomes a null dataemi, which the NOT NULL constraint
        // rejects, so an object without a date cannot be inserted.
        ContentValues values = super.getContentValues(objeto);
        values.put(SRDOC, objeto.getSrdoc());
        values.put(NRDOC, objeto.getNrdoc());
        values.put(SERIE, objeto.getSerie());
        values.put(TIPO, objeto.getTipo());
        values.put(DATAEMI, objeto.getDataemi() != null ? DadosApp.FORMATO_DATA_SQLITE.format(objeto.getDataemi()) : null);
        values.put(FATURA, objeto.getFatura());
        values.put(PRESTACAO, objeto.getPrestacao());
        values.put(VALOR, objeto.getValor());
        values.put(NRORDEM, objeto.getNrordem());
        values.put(RECIBO_ID, objeto.getRecibosId());
        return values;
    }

    @Override
    protected DRecibos2 createObject(Cursor cursor, boolean getIDxml) {
        // Every column is looked up by name, so the column order in the table does not matter. A
        // missing column throws instead of returning a default.
        final int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        final int srdoc = cursor.getInt(cursor.getColumnIndexOrThrow(SRDOC));
        final int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
        final int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
        final String tipo = cursor.getString(cursor.getColumnIndexOrThrow(TIPO));
        final Date dataemi = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)));
        int fatura = cursor.getInt(cursor.getColumnIndexOrThrow(FATURA));
        int prestacao = cursor.getInt(cursor.getColumnIndexOrThrow(PRESTACAO));
        double valor = cursor.getDouble(cursor.getColumnIndexOrThrow(VALOR));
        String nrOrdem = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEM));
        int reciboID = cursor.getInt(cursor.getColumnIndexOrThrow(RECIBO_ID));
        // Any stored value above zero counts as synced, while the list readers further down accept
        // only exactly 1.
        boolean sync = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0;

        return new DRecibos2(id, srdoc, nrdoc, serie, tipo, dataemi, fatura, prestacao, valor, nrOrdem, reciboID, sync);
    }

    @Override
    public int importaObjeto(DRecibos2 objeto, Context context, String nrLoja, String tabela, int[] anos, SharedPreferences preferences, SharedPreferences.Editor editor, ViewGroup viewGroup) throws IOException, JSONException {
        // Links a downloaded detail to its receipt header by matching the header's serie to this
        // object's srdoc and the header's nrdoc to its nrdoc. For example, srdoc 3 and nrdoc 120
        // look up serie=3 AND nrdoc=120. The header's id is copied into recibosId before the base
        // class stores the object.
        RecibosTabela recibosTabela = new RecibosTabela(db);
        Recibos recibos = recibosTabela.getObjeto("serie=? AND nrdoc=?",
                new String[]{String.valueOf(objeto.getSrdoc()), String.valueOf(objeto.getNrdoc())}, false);
        if (recibos != null) {
            objeto.setRecibosId(recibos.getID());
            return super.importaObjeto(objeto, context, nrLoja, tabela, anos, preferences, editor, viewGroup);
        }
        // When no header exists, -1 is returned without calling the base import, so headers must
        // already be imported before their details.
        return -1;
    }

    @Override
    public void importaTabela(String nrLoja, String tabela, SharedPreferences preferences, SharedPreferences.Editor editor, int ano, Context context, ViewGroup viewGroup, int[] anos, String[][] parametros) throws IOException, JSONException {
        // The ano argument is ignored, and the base import runs once for each entry in anos, with
        // that year passed as its ano. An empty anos array imports nothing.
        for (int info : anos)
            super.importaTabela(nrLoja, tabela, preferences, editor, info, context, viewGroup, anos, parametros);
    }

    @Override
    public String getChave(DRecibos2 objeto) {
        // The key is the local autoincrement _id as text.
        return String.valueOf(objeto.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/DReciboService.svc/";
    }

    @Override
    protected String getCodigo() {
        // Names nrordem as the code column. It pairs with getCodigo(objeto), which returns that
        // field's value for one object.
        return NRORDEM;
    }

    /**
     * Leaves the object unchanged, so a key received from the base class is not written back.
     * DRecibosTabela, by contrast, parses it into the id.
     */
    @Override
    protected void setChave(String chave, DRecibos2 objeto) {

    }

    @Override
    public String getCodigo(DRecibos2 objeto) {
        return objeto.getNrordem();
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<DRecibos2>>() {
        };
    }

    @Override
    public String[][] getQueryParameters(String nrLoja, SharedPreferences preferences, int ano, String[][] parametros) {
        // Drops the last pair of the base parameters, then appends an ano pair followed by the
        // caller's parametros. For example, base {A, B, C} and parametros {P} give {A, B, {"ano",
        // year}, P}. The base must return at least one pair, or remove fails on index -1.
        String[][] parametros_base = super.getQueryParameters(nrLoja, preferences, ano, parametros);
        String[][] first = ArrayUtils.remove(parametros_base, parametros_base.length - 1);
        // With commons-lang3, a null parametros leaves only the ano pair here.
        String[][] last = ArrayUtils.addAll(new String[][]{{"ano", String.valueOf(ano)}}, parametros);
        String[][] result = new String[first.length + last.length][];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(last, 0, result, first.length, last.length);
        return result;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    public boolean insereDados(DRecibos2 objeto) {
        // insert returns -1 on failure, for example on a duplicate nrordem, which makes the result
        // false.
        return db.insert(TABELA, null, getContentValues(objeto)) > -1;
    }

    public boolean atualizaDados(DRecibos2 objeto) {
        // Matches on the local _id and reports true only when at least one row changed.
        return db.update(TABELA, getContentValues(objeto), ID + "='" + objeto.getId() + "'", null) > 0;
    }

    /**
     * Returns every detail whose reciboID equals the argument, or an empty list when none match.
     */
    public ArrayList<DRecibos2> getReciboID(int reciboID) {
        ArrayList<DRecibos2> arrayList = new ArrayList<>();
        Cursor res = db.rawQuery("select * from " + TABELA + " where " + RECIBO_ID + "='" + reciboID + "'", null);
        if (res.getCount() > 0) {
            try {
                // A ParseException ends the loop but keeps the rows already read. getAllRecibos,
                // by contrast, returns null in that case.
                while (res.moveToNext()) {
                    arrayList.add(new DRecibos2(res.getInt(res.getColumnIndexOrThrow(ID)),
                            res.getInt(res.getColumnIndexOrThrow(SRDOC)),
                            res.getInt(res.getColumnIndexOrThrow(NRDOC)),
                            res.getInt(res.getColumnIndexOrThrow(SERIE)),
                            res.getString(res.getColumnIndexOrThrow(TIPO)),
                            res.getString(res.getColumnIndexOrThrow(DATAEMI)) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(res.getString(res.getColumnIndexOrThrow(DATAEMI))) : null,
                            res.getInt(res.getColumnIndexOrThrow(FATURA)),
                            res.getInt(res.getColumnIndexOrThrow(PRESTACAO)),
                            res.getDouble(res.getColumnIndexOrThrow(VALOR)),
                            res.getString(res.getColumnIndexOrThrow(NRORDEM)),
                            res.getInt(res.getColumnIndexOrThrow(RECIBO_ID)),
                            res.getInt(res.getColumnIndexOrThrow(SYNCHRONIZED)) == 1));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (res != null && !res.isClosed()) res.close();
        return arrayList;
    }

    /**
     * An empty reciboID lists every row, and any other value is bound as a filter on reciboID.
     * Both branches sort by nrordem, and reciboID must not be null, because equals is called on
     * it.
     */
    public ArrayList<DRecibos2> getAllRecibos(String reciboID) {
        ArrayList<DRecibos2> arrayList = new ArrayList<>();
        if (reciboID.equals("")) {
            Cursor res = db.rawQuery("select * from " + TABELA + " order by +" + NRORDEM + " asc", null);
            if (res.getCount() > 0) {
                while (res.moveToNext()) {
                    try {
                        arrayList.add(new DRecibos2(res.getInt(res.getColumnIndexOrThrow(ID)),
                                res.getInt(res.getColumnIndexOrThrow(SRDOC)),
                                res.getInt(res.getColumnIndexOrThrow(NRDOC)),
                                res.getInt(res.getColumnIndexOrThrow(SERIE)),
                                res.getString(res.getColumnIndexOrThrow(TIPO)),
                                DadosApp.FORMATO_DATA_SQLITE.parse(res.getString(res.getColumnIndexOrThrow(DATAEMI))),
                                res.getInt(res.getColumnIndexOrThrow(FATURA)),
                                res.getInt(res.getColumnIndexOrThrow(PRESTACAO)),
                                res.getDouble(res.getColumnIndexOrThrow(VALOR)),
                                res.getString(res.getColumnIndexOrThrow(NRORDEM)),
                                res.getInt(res.getColumnIndexOrThrow(RECIBO_ID)),
                                res.getInt(res.getColumnIndexOrThrow(SYNCHRONIZED)) == 1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Returns null and drops the rows already read, so callers must handle
                        // null as well as an empty list.
                        return null;
                    }
                }
            }
            if (res != null && !res.isClosed()) res.close();

        } else {
            Cursor res = db.rawQuery("select * from " + TABELA + " where " + RECIBO_ID + "=? order by +" + NRORDEM + " asc", new String[]{reciboID});
            if (res.getCount() > 0) {
                while (res.moveToNext()) {
                    try {
                        arrayList.add(new DRecibos2(res.getInt(res.getColumnIndexOrThrow(ID)),
                                res.getInt(res.getColumnIndexOrThrow(SRDOC)),
                                res.getInt(res.getColumnIndexOrThrow(NRDOC)),
                                res.getInt(res.getColumnIndexOrThrow(SERIE)),
                                res.getString(res.getColumnIndexOrThrow(TIPO)),
                                DadosApp.FORMATO_DATA_SQLITE.parse(res.getString(res.getColumnIndexOrThrow(DATAEMI))),
                                res.getInt(res.getColumnIndexOrThrow(FATURA)),
                                res.getInt(res.getColumnIndexOrThrow(PRESTACAO)),
                                res.getDouble(res.getColumnIndexOrThrow(VALOR)),
                                res.getString(res.getColumnIndexOrThrow(NRORDEM)),
                                res.getInt(res.getColumnIndexOrThrow(RECIBO_ID)),
                                res.getInt(res.getColumnIndexOrThrow(SYNCHRONIZED)) == 1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            if (res != null && !res.isClosed()) res.close();
        }
        return arrayList;
    }

    public ArrayList<DRecibos2> getAllRecibosData(String data1, String data2) {
        ArrayList<DRecibos2> arrayList = new ArrayList<>();
        // dataemi is compared as text, so data1 and data2 must use the FORMATO_DATA_SQLITE layout
        // for the range to hold. Both ends are inclusive.
        Cursor res = db.rawQuery("select * from " + TABELA + " where " + DATAEMI + " between ? and ?", new String[]{String.valueOf(data1), String.valueOf(data2)});
        if (res.getCount() > 0) {
            while (res.moveToNext()) {
                try {
                    arrayList.add(new DRecibos2(res.getInt(res.getColumnIndexOrThrow(ID)),
                            res.getInt(res.getColumnIndexOrThrow(SRDOC)),
                            res.getInt(res.getColumnIndexOrThrow(NRDOC)),
                            res.getInt(res.getColumnIndexOrThrow(SERIE)),
                            res.getString(res.getColumnIndexOrThrow(TIPO)),
                            DadosApp.FORMATO_DATA_SQLITE.parse(res.getString(res.getColumnIndexOrThrow(DATAEMI))),
                            res.getInt(res.getColumnIndexOrThrow(FATURA)),
                            res.getInt(res.getColumnIndexOrThrow(PRESTACAO)),
                            res.getDouble(res.getColumnIndexOrThrow(VALOR)),
                            res.getString(res.getColumnIndexOrThrow(NRORDEM)),
                            res.getInt(res.getColumnIndexOrThrow(RECIBO_ID)),
                            res.getInt(res.getColumnIndexOrThrow(SYNCHRONIZED)) == 1));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // On a non-empty result the method returns here, after closing the cursor.
            res.close();
            return arrayList;
        }
        if (res != null && !res.isClosed()) res.close();
        // An empty result gives null here, whereas getReciboID and getAllRecibos give an empty
        // list.
        return null;
    }

    public Cursor getRecibo(String tipo, int srdoc, int nrdoc) {
        // Filters on tipo and srdoc, and compares the nrdoc argument with the fatura column. The
        // caller must close the returned cursor.
        return db.rawQuery("select * from " + TABELA + " where " + TIPO + "=? and " + SRDOC + "='" + srdoc + "' and " + FATURA + "='" + nrdoc + "'", new String[]{String.valueOf(tipo)});
    }

    public Cursor getReciboFatura(String tipo, int serie, int fatura) {
        // Filters on tipo, serie and fatura. The caller must close the returned cursor.
        return db.rawQuery("select * from " + TABELA + " where " + TIPO + "=? and " + SERIE + "='" + serie + "' and " + FATURA + "='" + fatura + "'", new String[]{String.valueOf(tipo)});
    }

    /**
     * Only reports whether a row exists. The cursor is closed before returning.
     */
    public boolean existeReciboNr(int srdoc, int nrDoc) {
        // Matches srdoc, not serie, together with nrdoc.
        String query = "select * from " + TABELA + " where " + SRDOC + "='" + srdoc + "' and " + NRDOC + "='" + nrDoc + "'";
        Cursor res = db.rawQuery(query, null);
        boolean existe = res.getCount() > 0;
        res.close();
        return existe;
    }

    public Cursor getRecibo(int serie, int nrdoc) {
        // Compares nrdoc with the nrdoc column, while getDocumento below compares the same
        // argument with fatura.
        return db.rawQuery("select * from " + TABELA + " where " + SERIE + " ='" + serie + "' and " + NRDOC + "='" + nrdoc + "'", null);
    }

    public Cursor getDocumento(int serie, int nrdoc){
        // Finds details by serie and invoice number, using the fatura column. The caller must
        // close the cursor.
        return db.rawQuery("select * from " + TABELA + " where " + SERIE + "='" + serie + "' and " + FATURA + "='" + nrdoc + "'", null);
    }
}
