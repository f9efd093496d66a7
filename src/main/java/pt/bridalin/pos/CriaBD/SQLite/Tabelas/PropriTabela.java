/*
 * Maps Propri records, which include manufacture and validity dates, to and from the propri table
 * on top of Tabela's shared machinery. getContentValues extends the base class's values, and
 * createObject also reads the SYNCHRONIZED column. Rows are keyed by integer id. Descri, not the
 * codigo column, serves as each record's code, and the pair (codigo, descri) must be unique.
 * Unlike the other Tabela subclasses here, this class keeps no handle of its own: every query uses
 * the db field it inherits.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.DadosApp;

public class PropriTabela extends Tabela<Propri> {

    public static final String TABELA = "propri";
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String NOME = "nome";
    public static final String DESCRI = "descri";
    public static final String PROPRI1 = "propri1";
    public static final String PROPRI2 = "propri2";
    public static final String FABRICO = "fabrico";
    public static final String VALIDADE = "validade";

    public PropriTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String getNomeTabela() {
        return PropriTabela.TABELA;
    }

    @Override
    protected void setChave(String chave, Propri object) {
        // Throws NumberFormatException when the key is not an integer string.
        object.setId(Integer.parseInt(chave));
    }

    @Override
    public void cria(boolean muitosProdutos) {
        db.execSQL("create table if not exists " + TABELA + " ("
                + ID + " integer primary key autoincrement,"
                + CODIGO + " text, "
                + NOME + " text,"
                + DESCRI + " text,"
                + PROPRI1 + " text,"
                + PROPRI2 + " text,"
                + FABRICO + " date,"
                + VALIDADE + " date,"
                + Tabela.syncStatment
                + ", UNIQUE (" + CODIGO + "," + DESCRI + ")"
                + ")");
    }

    @Override
    protected ContentValues getContentValues(Propri propri) {
        // Starts from the base class's values, so any columns Tabela fills are kept and these are
        // added on top.
        ContentValues values = super.getContentValues(propri);
        values.put(CODIGO, propri.getCodigo());
        values.put(NOME, propri.getNome());
        values.put(DESCRI, propri.getDescri());
        values.put(PROPRI1, propri.getPropri1());
        values.put(PROPRI2, propri.getPropri2());
        // A missing date, or one at or before the epoch, is stored as NULL. For example, a Date
        // with getTime() == 0 gives NULL instead of a formatted string.
        values.put(FABRICO, (propri.getFabrico() != null && propri.getFabrico().getTime() > 0) ? DadosApp.FORMATO_DATA_SQLITE.format(propri.getFabrico()) : null);
        values.put(VALIDADE, (propri.getValidade() != null && propri.getValidade().getTime() > 0) ? DadosApp.FORMATO_DATA_SQLITE.format(propri.getValidade()) : null);
        return values;
    }

    @Override
    protected Propri createObject(Cursor cursor, boolean mostraEliminados) {
        return new Propri(
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                cursor.getString(cursor.getColumnIndexOrThrow(DESCRI)),
                cursor.getString(cursor.getColumnIndexOrThrow(PROPRI1)),
                cursor.getString(cursor.getColumnIndexOrThrow(PROPRI2)),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(FABRICO))),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(VALIDADE))),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0
        );
    }

    @Override
    public String getEndpoint() {
        // Unlike the other tables here, this one returns a service path for Tabela to use.
        return "/PropriService.svc/";
    }

    @Override
    public String getChave(Propri propri) {
        return String.valueOf(propri.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    protected String getCodigo() {
        // The description column acts as the code, matching getCodigo(Propri) below, which returns
        // getDescri().
        return DESCRI;
    }

    @Override
    public String getCodigo(Propri object) {
        return object.getDescri();
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Propri>>() {
        };
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }


    public boolean insereDados(Propri propri) {
        // False when insert returns -1, for example when the (codigo, descri) pair already exists.
        return db.insert(TABELA, null, getContentValues(propri)) >= 0;
    }

    @Override
    protected String[] getColumnList() {
        // rowid is aliased as _id, the column name Android's CursorAdapter classes require. The
        // other three columns are the ones exposed alongside it.
        return new String[]{
                "rowid _id",
                DESCRI,
                FABRICO,
                VALIDADE
        };
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA, null);
    }

    public Cursor getDados(int id) {
        return db.rawQuery("select * from " + TABELA + " where " + ID + "='" + id + "'", null);
    }

    public Cursor getDados(String codigo) {
        // Filters on the codigo column even though getCodigo() names descri. A null code becomes
        // the literal text "null".
        return db.rawQuery("select * from " + TABELA + " where " + CODIGO + "=?", new String[]{String.valueOf(codigo)});
    }

    public boolean atualizaDados(Propri prop) {
        // Rewrites the mapped columns, including anything super.getContentValues adds, in the row
        // whose id matches.
        return db.update(TABELA, getContentValues(prop), ID + "='" + prop.getId() + "'", null) > 0;
    }

    public boolean apagaDados(Propri prop) {
        // Hard delete by id. Returns false when nothing matched.
        return db.delete(TABELA, ID + "='" + prop.getId() + "'", null) > 0;
    }

}
