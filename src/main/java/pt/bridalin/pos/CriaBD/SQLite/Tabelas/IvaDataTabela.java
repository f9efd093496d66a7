/*
 * Stores VAT rate definitions that apply over a date range in the ivadata table, on top of the
 * generic Tabela base. Rows are keyed remotely by id, while getSelection and getSelectionArgs
 * supply a match on code plus start and end date, comparing missing dates as empty text. Dates are
 * written as FORMATO_DATA_SQLITE text and parsed back with the same format in createObject.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.IvaData;
import pt.bridalin.pos.DadosApp;

/**
 * Classe para a gestão da tabela IVA por data
 */

public class IvaDataTabela extends Tabela<IvaData>{

    public static final String TABELA = "ivadata";
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String INICIO = "inico";
    public static final String FIM = "fim";
    public static final String TAXA = "taxa";

    public IvaDataTabela(SQLiteDatabase db) { super(db);}

    @Override
    public void cria(boolean drop) {
        // inico and fim reject blank text through CHECK, but NULL passes, and NULL is how
        // getContentValues stores an absent date.
        db.execSQL("create table if not exists " + TABELA + " ("
                + ID + " integer primary key autoincrement not null, "
                + CODIGO + " text, "
                + INICIO + " text CHECK (TRIM(inico)!=''), "
                + FIM + " text CHECK (TRIM(fim)!=''), "
                + TAXA + " integer,"
                + syncStatment+")");
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<IvaData>>(){};
    }

    @Override
    protected void setChave(String chaveRemoto, IvaData ivaData) {
        ivaData.setId(Integer.parseInt(chaveRemoto));
    }

    @Override
    protected IvaData createObject(Cursor cursor, boolean isCompleto) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        Date inicio = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(INICIO)),DadosApp.FORMATO_DATA_SQLITE);
        Date fim = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(FIM)),DadosApp.FORMATO_DATA_SQLITE);
        int taxa = cursor.getInt(cursor.getColumnIndexOrThrow(TAXA));
        IvaData object = new IvaData(id,codigo,inicio,fim,taxa);
        return object;
    }

    @Override
    public String getChave(IvaData iva) {
        return String.valueOf(iva.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/IvaDataService.svc/";
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getCodigo(IvaData iva) {
        return iva.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // This table has no fixed code format.
        return null;
    }

    @Override
    protected ContentValues getContentValues(IvaData object) {
        // Starts from the base class's values, so the shared columns are filled before the rate
        // fields.
        ContentValues cv = super.getContentValues(object);
        cv.put(CODIGO,object.getCodigo());
        // A null date, or one at or before the epoch (time 0 or less), is stored as NULL; for
        // example, new Date(0) yields NULL rather than a formatted date.
        cv.put(INICIO,object.getInicio() != null && object.getInicio().getTime() > 0 ?
                DadosApp.FORMATO_DATA_SQLITE.format(object.getInicio()) : null);
        cv.put(FIM,object.getFim() != null && object.getFim().getTime() > 0 ?
                DadosApp.FORMATO_DATA_SQLITE.format(object.getFim()) : null);
        cv.put(TAXA,object.getTaxa());
        return cv;
    }

    @Override
    public String getSelection() {
        // ifnull turns stored NULL dates into '', so a row with no end date matches only when the
        // fim argument is the empty string.
        return CODIGO + "=?"+
                " AND ifnull(" + INICIO +",'')=?"+
                " AND ifnull(" + FIM +",'')=?";
    }

    @Override
    public String[] getPathParams(IvaData ivaData) {
        // Extends the base path params with epoch milliseconds of the start date, using 0 when
        // that date is null.
        return (String[]) ArrayUtils.addAll(super.getPathParams(ivaData),
                String.valueOf(ivaData.getInicio() == null ? 0 : ivaData.getInicio().getTime()),
                String.valueOf(ivaData.getInicio() != null ? ivaData.getInicio().getTime() : 0)
            );
    }

    @Override
    public String[] getSelectionArgs(IvaData ivaData) {
        return new String[]{ivaData.getCodigo(),
                DadosApp.getFormattedDate(ivaData.getInicio(),DadosApp.FORMATO_DATA_SQLITE),
                DadosApp.getFormattedDate(ivaData.getFim(),DadosApp.FORMATO_DATA_SQLITE)};
    }

    // Devolve todos os dados referentes à tabela
    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA,null);
    }

    // Insere os dados na tabela
    public boolean insereDados(IvaData iva) {
        long result = db.insert(TABELA, null, getContentValues(iva));
        return (result >= 0);
    }

    // Devolve todas as definições de taxas que tem o código passado
    public Cursor getTaxa(String codigo) {
        // Returns every date range defined for the code; the caller must close the cursor.
        return db.rawQuery("select * from " + TABELA + " where "+ CODIGO +" =?" , new String[]{String.valueOf(codigo)});
    }

    public boolean eliminaRegisto(int id) {
        // True only when a row was actually deleted.
        return db.delete(TABELA,ID + "=" + "'" + id + "'",null) > 0;
    }

    public boolean updateRegisto(int id,IvaData iva) {
        int result = db.update(TABELA, getContentValues(iva), ID + "=" + "'" + id + "'", null);
        return (result > 0);
    }

    // Devolve a data de fim de validade da última definição de taxa para um determinado código
    public String getLastData(String codigo) {
        String dataFim = "";
        // Sorting fim in descending order puts the latest end date first. SQLite sorts NULL
        // lowest, so an open-ended row comes back only when no row for the code has an end date.
        Cursor cursor = db.rawQuery("select * from " + TABELA + " where " + CODIGO + "=?"
                + " order by " + FIM + " desc", new String[]{String.valueOf(codigo)});
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            dataFim = cursor.getString(cursor.getColumnIndexOrThrow(FIM));
        }
        cursor.close();
        // Returns an empty string when the code has no definitions.
        return dataFim;
    }
}
