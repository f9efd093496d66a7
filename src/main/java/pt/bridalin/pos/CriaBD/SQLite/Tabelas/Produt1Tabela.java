/*
 * Maps Produt1 objects, which hold a product code, an image, a description and an integer id, to
 * the produt1 table through the generic Tabela base class. The overrides give the base class the
 * key column (_id), the product code column, the service endpoint path and a Gson TypeToken for
 * lists of Produt1, while createObject and getContentValues convert rows and objects. The direct
 * query and insert methods look up and write rows by product code.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;

public class Produt1Tabela extends Tabela<Produt1> {

    public static final String table = "produt1";
    public static final String ID = "_id";

    public static final String descricao = "descricao";
    public static final String PRODUTO_CODIGO = "codigo_produto";

    /**
     * Table-qualified names and the alias let joined queries select this table's id and sync
     * columns without clashing with same-named columns in other tables.
     */
    public static final String ID_COMPLETO = table + "." + ID;


    public static final String imagem = "imagem";
    public static final String SYNCHRONIZED_COMPLETO=table+"."+SYNCHRONIZED;
    public static final String SYNCHRONIZED_ALIAS=table+"_"+SYNCHRONIZED;
    public static final String SYNCHRONIZED_SELECT=SYNCHRONIZED_COMPLETO+" AS "+SYNCHRONIZED_ALIAS;


    public static final String PRODUT1_ENDPOINT = "/Produt1Service.svc/";


    public Produt1Tabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    /**
     * codigo_produto is unique, so each product has at most one row; SQLite applies the cascade
     * delete from produtos only when foreign key enforcement is on for the connection.
     */
    @Override
    public void cria(boolean create) {
        db.execSQL("create table if not exists " + table + " (" +
                PRODUTO_CODIGO + " TEXT UNIQUE NOT NULL, " +
                imagem + " text, " +
                descricao + " text," +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                syncStatment+
                ", foreign key(" + PRODUTO_CODIGO + ") references produtos(codigo) on delete cascade)");

    }

    @Override
    protected ContentValues getContentValues(Produt1 produt) {
        // Starts from the base class values and adds this table's columns; _id is left out so
        // SQLite assigns it.
        ContentValues contentValues = super.getContentValues(produt);
        contentValues.put(PRODUTO_CODIGO, produt.getCodigo());
        contentValues.put(imagem, produt.getImagem());
        // An empty description is not put, so an update keeps the stored description and an insert
        // leaves it null.
        if (!TextUtils.isEmpty(produt.getDescricao()))
            contentValues.put(descricao, produt.getDescricao());
        return contentValues;
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Produt1 object) {
        // The key string must be a decimal integer, otherwise parseInt throws
        // NumberFormatException.
        object.setId(Integer.parseInt(chave));
    }

    public Cursor getDados() {
        String sql = "select * from " + table;
        return db.rawQuery(sql, null);
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic type List<Produt1> available at runtime for
        // Gson.
        return new TypeToken<List<Produt1>>() {
        };
    }

    @Override
    protected Produt1 createObject(Cursor c, boolean sync) {
        // Passes false in the fourth position whatever sync holds; the other values come from the
        // named columns.
        return new Produt1(c.getString(c.getColumnIndexOrThrow(imagem)), c.getString(c.getColumnIndexOrThrow(descricao)), c.getString(c.getColumnIndexOrThrow(PRODUTO_CODIGO)), false, c.getInt(c.getColumnIndexOrThrow(ID)));
    }

    @Override
    public String getChave(Produt1 produt1) {
        return String.valueOf(produt1.getId());
    }

    @Override
    public String getEndpoint() {
        return PRODUT1_ENDPOINT;
    }

    @Override
    protected String getCodigo() {
        return PRODUTO_CODIGO;
    }

    @Override
    public String getCodigo(Produt1 object) {
        return object.getCodigo();
    }

    protected Cursor getDados(String codigo_produto) {
        String sql = "Select * from " + table + " where " + PRODUTO_CODIGO + "=?";
        return db.rawQuery(sql, new String[]{codigo_produto});
    }

    public Cursor getImg(String produto) {
        String sql = "select " + imagem + " from " + table + " where " + PRODUTO_CODIGO + "=?";
        return db.rawQuery(sql, new String[]{produto});
    }

    public Cursor getProduct1(String produto) {

        String sql = "select * from " + table + " where " + PRODUTO_CODIGO + "=?";
        return db.rawQuery(sql, new String[]{produto});
    }

    public boolean insertImg(Produt1 produt) {
        return db.insert(table, null, getContentValues(produt)) != -1;
    }

    public boolean updateImg(String produto, Produt1 produt) {
        // Updates by product code; because that column is unique, at most one row changes.
        return db.update(table, getContentValues(produt), PRODUTO_CODIGO + "=?", new String[]{produto}) != -1;
    }

    @Override
    public long insert(Produt1 produt){
        // Returns the new row id, or -1 when the insert fails, e.g. on a duplicate product code.
        return db.insert(table, null, getContentValues(produt));
    }
}
