/*
 * Keeps product rows in the stockgt table. Each row has an autoincrement id, a document key of
 * tipo, serie and nrdoc, and a product key of codigo_produto and propri. getContentValues turns a
 * StockGuiaTransporte into column values for insert and update, and the static
 * retornaStockGuiaTransporte turns a cursor row back into one, so every reading method shares one
 * mapping. Rows are changed either by id or by the product pair, and the quantity methods read and
 * overwrite qt_stock for that pair.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;

public class StockGuiaTransporteTabela {
    public static final String TABELA = "stockgt";
    public static final String ID = "id";
    public static final String TIPO = "tipo"; //text
    public static final String SERIE = "serie"; //integer
    public static final String NRDOC = "nrdoc"; //integer
    public static final String CODIGO_PRODUTO = "codigo_produto"; // text
    public static final String DESCRI = "descri"; //text
    public static final String PROPRI = "PROPRI"; //text
    public static final String IVA = "iva"; //int
    public static final String QT_INICIO = "qt_inicio"; //real
    public static final String QT_STOCK = "qt_stock"; //real
    public static final String VALORU = "valoru";
    public static final String UNIDADE = "unidade"; // integer
    public static final String COMIVA = "comiva"; //integer
    public static final String IRS = "irs"; //real

    /**
     * Static, so it needs no instance. Each column is located by name, and comiva is true only
     * when the stored integer is 1.
     */
    public static StockGuiaTransporte retornaStockGuiaTransporte (Cursor cursor){

        StockGuiaTransporte transp =  new StockGuiaTransporte(
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(TIPO)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_PRODUTO)),
                cursor.getString(cursor.getColumnIndexOrThrow(DESCRI)),
                cursor.getString(cursor.getColumnIndexOrThrow(PROPRI)),
                cursor.getInt(cursor.getColumnIndexOrThrow(IVA)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(QT_INICIO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(QT_STOCK)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(VALORU)),
                cursor.getInt(cursor.getColumnIndexOrThrow(UNIDADE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(COMIVA))==1,
                cursor.getDouble(cursor.getColumnIndexOrThrow(IRS))
                );

        return transp;
    }

    SQLiteDatabase db;
    public StockGuiaTransporteTabela (SQLiteDatabase db){
        this.db = db;
    }
    /**
     * Creates the table only if it is missing. id is the only column declared not null; all the
     * others accept nulls.
     */
    public void cria(){
        db.execSQL("create table if not exists " + TABELA + " ("
                + ID + " integer primary key autoincrement not null, "
                + TIPO + " text,"
                + SERIE + " integer,"
                + NRDOC + " integer,"
                + CODIGO_PRODUTO + " text,"
                + DESCRI + " text, "
                + PROPRI + " text, "
                + IVA + " int, "
                + QT_INICIO + " real,"
                + QT_STOCK + " real,"
                + VALORU + " real,"
                + UNIDADE + " integer,"
                + COMIVA + " integer,"
                + IRS + " REAL)");
    }

    /**
     * Leaves id out, so insert lets SQLite assign it and an update keeps the row's id unchanged.
     * comiva is stored as 1 or 0.
     */
    public ContentValues getContentValues(StockGuiaTransporte transp) {

        ContentValues cv = new ContentValues();
        cv.put(TIPO, transp.getTipo());
        cv.put(SERIE, transp.getSerie());
        cv.put(NRDOC, transp.getNrdoc());
        cv.put(CODIGO_PRODUTO, transp.getCodigo());
        cv.put(DESCRI, transp.getDescri());
        cv.put(PROPRI, transp.getPropri());
        cv.put(IVA, transp.getIva());
        cv.put(QT_INICIO, transp.getQt_inicio());
        cv.put(QT_STOCK, transp.getQt_stock());
        cv.put(VALORU, transp.getValoru());
        cv.put(UNIDADE, transp.getUnidade());
        cv.put(COMIVA, transp.isComiva() ? 1 : 0);
        cv.put(IRS, transp.getIrs());

        return cv;
    }


    /**
     * Returns all rows in a new list, or an empty list when the table has none.
     */
    public List<StockGuiaTransporte> getDados() {
        List<StockGuiaTransporte> stock = new ArrayList<StockGuiaTransporte>();
        Cursor cursor = db.rawQuery("select * from " + TABELA, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                stock.add(retornaStockGuiaTransporte(cursor));
            }
        }
        cursor.close();

        return stock;
    }

    /**
     * tipo is bound as a parameter, while serie and nrdoc are inlined as quoted numbers; serie 1
     * and nrdoc 42, for example, give serie='1' and nrdoc='42'. SQLite compares these as numbers
     * against the integer columns. A null tipo becomes the text null through String.valueOf, so it
     * matches only rows that hold that text.
     */
    public List<StockGuiaTransporte> getDados(String tipo,int serie,int nrdoc) {
        List<StockGuiaTransporte> stock = new ArrayList<StockGuiaTransporte>();
        Cursor cursor = db.rawQuery("select * from " + TABELA
                + " where "+ TIPO + "=?"
                +" and " + SERIE + "='" + serie + "'"
                +" and " + NRDOC + "='" + nrdoc + "'", new String[]{String.valueOf(tipo)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                stock.add(retornaStockGuiaTransporte(cursor));
            }
        }
        cursor.close();

        return stock;
    }

    /**
     * Precondition: a row with this codigo and propri exists. With several matches the first is
     * returned. With none, moveToFirst leaves the cursor without a valid row, and reading it
     * throws. The cursor is closed in finally after the object is built.
     */
    public StockGuiaTransporte getProdutoPropri(String codigo, String propri) {
        Cursor cursor = db.rawQuery("select * from " + TABELA + " where " + CODIGO_PRODUTO + "=? and "+PROPRI+"=?",
                new String[]{String.valueOf(codigo), String.valueOf(propri)});
        try {
            cursor.moveToFirst();
            return retornaStockGuiaTransporte(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * insert returns the new row id, or -1 on failure, so true means a row was added.
     */
    public boolean insereProduto(StockGuiaTransporte transp) {
        long ok = db.insert(TABELA, null, getContentValues(transp));
        return (ok > -1);
    }

    /**
     * Overwrites every column except id on the row with the object's id; returns false when no row
     * has that id.
     */
    public boolean atualizaProduto(StockGuiaTransporte transp) {
        String where = ID + "='" + transp.getId() + "'";
        long ok = db.update(TABELA, getContentValues(transp), where, null);
        return (ok > 0);
    }

    /**
     * Sets only qt_stock, to the given value rather than adding to it, on every row with this
     * product pair. Returns true when at least one row changed.
     */
    public boolean atualizaProduto(String codigo,String propri, double quantidade)
    {
        ContentValues cv = new ContentValues();
        cv.put(QT_STOCK,quantidade);
        String clausula = " "+ CODIGO_PRODUTO + "=? and "+PROPRI+"=?";
        long ok = db.update(TABELA, cv, clausula, new String[]{String.valueOf(codigo), String.valueOf(propri)});
        return (ok>0);
    }
    /**
     * Deletes by id and returns true only if a row was removed.
     */
    public boolean eliminaProduto(int id) {
        String clausula = ID + "='" + id + "'";
        long ok = db.delete(TABELA, clausula, null);
        return (ok > 0);
    }

    /**
     * Returns qt_stock of the first row for the pair, or 0 when there is none, so a missing
     * product reads the same as an empty stock.
     */
    public double getQuantidade(String codigo,String propri)
    {
        double qt = 0;
        String clausula = CODIGO_PRODUTO + "=? and "+PROPRI+"=?";
        Cursor c = db.rawQuery("select * from "+TABELA+" where "+clausula,
                new String[]{String.valueOf(codigo), String.valueOf(propri)});
        if(c.getCount() > 0) {
            c.moveToNext();
            qt = c.getDouble(c.getColumnIndexOrThrow(QT_STOCK));
        }
        c.close();
        return qt;
    }

    /**
     * True when at least one row has this product pair.
     */
    public boolean existeProduto(String codigo,String propri) {
        String clausula = " "+CODIGO_PRODUTO + "=? and "+PROPRI+"=?";
        Cursor c = db.rawQuery("select * from "+TABELA+" where "+clausula,
                new String[]{String.valueOf(codigo), String.valueOf(propri)});
        int count = c.getCount();
        c.close();
        return (count>0);
    }

    /**
     * Deletes every row. delete with a null where clause returns the number of rows removed, so an
     * already empty table gives false.
     */
    public boolean eliminaProdutos()
    {
        long ok = db.delete(TABELA, null, null);
        return (ok > 0);
    }

}
