/*
 * Describes the stocks table, where each row holds a stock quantity per codigo, loja and local,
 * linked by foreign keys to produtos and lojas. It extends Tabela, overriding its hooks with the
 * table name, key column, create statement, column values and a Gson type token; the sync column
 * definition comes from the base class's syncStatment. Its own query methods return raw cursors on
 * the inherited db handle, and the caller must close each one.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Stocks;

public class StocksTabela extends Tabela<Stocks> {

    //Tabela
    public static final String TABLE = "stocks";

    //Campos
    public static String ID = "_id"; //integer
    public static String CODIGO = "codigo"; //text
    public static String LOJA = "loja";
    public static String PROPRI = "propri"; //text
    public static String LOCAL = "local"; //text
    public static String STOCK = "stock"; //real
    public static String DATA = "data"; //text

    public static String PRODUTO_ID = "produto_id"; //integer FK
    public static String LOJA_ID = "loja_id"; //integer FK

    /**
     * Table-qualified key, stocks._id. Joins need it because produtos also has an _id column,
     * which would make a bare _id ambiguous.
     */
    public static String CHAVE_COMPLETA = TABLE + "." + ID;

    public StocksTabela(SQLiteDatabase db) {
        super(db);
    }


    /**
     * Creates the table if it is absent, splicing syncStatment from the base class in before the
     * foreign keys. produto_id and loja_id are not null, so every row must reference both. SQLite
     * checks these references only when foreign key support is turned on for the connection.
     */
    @Override
    public void cria (boolean ativa_sync){
        db.execSQL("create table if not exists " +TABLE + " ("
                + ID + " integer primary key autoincrement,"
                + CODIGO + " text,"
                + LOJA + " text,"
                + PROPRI + " text,"
                + LOCAL + " text,"
                + STOCK + " real,"
                + DATA + " text,"
                + PRODUTO_ID + " INTEGER NOT NULL,"
                + LOJA_ID + " INTEGER NOT NULL, "
                + syncStatment + ", "
                + "FOREIGN KEY (" + PRODUTO_ID + ") REFERENCES produtos(_id), "
                + "FOREIGN KEY (" + LOJA_ID + ") REFERENCES lojas(" + LojasTabela.ID + "))");
    }

    @Override
    public String getEndpoint() {
        return null;
    }


    @Override
    public String getNomeTabela() {
        return TABLE;
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getChave(Stocks stocks) {
        return null;
    }

    /**
     * Starts from the base class's values and adds this table's columns. getProduto() and
     * getLoja() must both be non-null, since their ids fill the required produto_id and loja_id.
     */
    @Override
    protected ContentValues getContentValues(Stocks stocks) {
        ContentValues cv = super.getContentValues(stocks);

        cv.put(CODIGO,stocks.getCodigo());
        cv.put(LOJA,stocks.getLojaCodigo());
        cv.put(PROPRI,stocks.getPropri());
        cv.put(LOCAL,stocks.getLocal());
        cv.put(STOCK,stocks.getStock());
        cv.put(DATA,stocks.getData());
        cv.put(PRODUTO_ID,stocks.getProduto().getId());
        cv.put(LOJA_ID,stocks.getLoja().getId());

        return cv;
    }


    @Override
    protected void setChave(String chave, Stocks stocks) {

    }

    @Override
    protected String getCodigo() {

        return null;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }
    @Override
    public String getCodigo(Stocks stock) {
        return null;
    }

    @Override
    protected Stocks createObject(Cursor cursor, boolean isServer) {
        return null;
    }

    /**
     * The anonymous subclass keeps the generic type List<Stocks> at run time, which Gson needs to
     * deserialize a JSON array into a list of Stocks.
     */
    @Override
    public TypeToken getTypeToken() {

        return new TypeToken<List<Stocks>>() {};
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + TABLE, null);
    }


    public Cursor getProdCod(String cod) {
        String sql = "select * from " + TABLE + " where " + CODIGO + "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(cod)});
    }

    /**
     * between includes both ends and compares data as text, so dates match correctly only in a
     * format whose text order equals date order.
     */
    public Cursor getProdCodData(String cod,String data_ini,String data_fim){
        String sql = "select * from " + TABLE + " where (" +
                DATA + " between ? and ?)" +
                " and " + CODIGO + "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(data_ini), String.valueOf(data_fim), String.valueOf(cod)});
    }

    /**
     * Returns each distinct pair of loja and local that has rows for the product in the date
     * range.
     */
    public Cursor getDistArmData(String cod,String data_ini,String data_fim){
        String sql = "select distinct " + LOJA+", "+LOCAL +" from "+ TABLE +
                " where (" + DATA + " between ? and ?)" +
                " and " + CODIGO + "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(data_ini), String.valueOf(data_fim), String.valueOf(cod)});
    }

    /**
     * The bound values follow the order of the placeholders, dates first, which differs from the
     * order of the method's parameters.
     */
    public Cursor getArmProdData(String loc,String loja,String cod,String data_ini,String data_fim){
        String sql = "select * from " + TABLE + " where (" +
                DATA + " between ? and ?)" +
                " and (" + LOCAL + "=?)" +
                " and (" + LOJA + "=?)" +
                " and (" + CODIGO + "=?)";
        return db.rawQuery(sql, new String[]{String.valueOf(data_ini), String.valueOf(data_fim),
                String.valueOf(loc), String.valueOf(loja), String.valueOf(cod)});
    }

    public Cursor getProdID(String id) {
        String sql = "select * from " + TABLE + " where " + ID + "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(id)});
    }

    public Cursor getProds() {
        return db.rawQuery("select * from " + TABLE, null);
    }

    /**
     * True unless insert reports failure with -1.
     */
    public boolean insereStock(Stocks stocks)
    {
        long ok = db.insert(TABLE, null, getContentValues(stocks));
        return (ok != -1);
    }

    /**
     * armazem is compared with the loja column, and the cursor holds only the stock column.
     */
    public Cursor getArmCodProd(String armazem, String cod_prod) {
        String sql = "select " + STOCK + " from " + TABLE
                + " where "+ LOJA + "=? and " + CODIGO + "=?";

        return db.rawQuery(sql, new String[]{String.valueOf(armazem), String.valueOf(cod_prod)});
    }

    /**
     * The left joins keep stock rows whose product or store is missing, with null in the lojas
     * description. The projection uses CHAVE_COMPLETA to select the stocks id without ambiguity.
     */
    public Cursor getDados(int produtoID) {
        String[] fields = new String[]{CHAVE_COMPLETA, LojasTabela.DESCRICAO, LOCAL, STOCK, };

        return db.query(TABLE + " LEFT JOIN produtos ON " + PRODUTO_ID + " = produtos._id"
                        + " LEFT JOIN lojas ON " + LOJA_ID + " = " + LojasTabela.CHAVE_COMPLETA,
                fields, PRODUTO_ID+"=?", new String[]{String.valueOf(produtoID)}, null, null, null, null);
    }



    /**
     * Writes all of s's values over every row matching loja and codigo. update returns the count
     * of changed rows, so the result is true even when that count is 0.
     */
    public boolean updateStock(String loja,String codigo, Stocks s){
        long ret = db.update(TABLE, getContentValues(s), LOJA + "=? and " + CODIGO + "=?",
                new String[]{String.valueOf(loja), String.valueOf(codigo)});


        return (ret != -1);
    }

}
