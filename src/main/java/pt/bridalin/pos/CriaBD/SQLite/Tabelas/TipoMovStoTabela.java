/*
 * Keeps the SQLite table of stock movement types, where each row is a text code and a unique
 * description, plus the extra columns the base class adds through syncStatment. It also fills in
 * the hooks the generic Tabela base needs to write, read and sync these rows. The list of types is
 * seeded only when the table is created with recria set. Rows become ContentValues through
 * getContentValues and are read back through createObject or getMov.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;

public class TipoMovStoTabela extends Tabela<TipoMovSto> {
    public static final String TABLE = "tipomsto";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_COMPLETO = TABLE + "." + CODIGO;
    public static final String DESCRI = "descri";
    public static final String DESCRICAO_COMPLETA = TABLE + "." + DESCRI;
    public static final String ENTRADA = "ENT";
    public static final String SAIDA = "SAI";
    public static final String INVENTARIO = "INV";
    public static final String INVENTARIO_DESCRICAO = "Inventário";

    public TipoMovStoTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String getNomeTabela() {
        return TABLE;
    }

    @Override
    public void cria(boolean recria) {
        // The CHECK clauses reject codes and descriptions that are empty or only whitespace, and
        // UNIQUE on descri means two codes can never share a description.
        db.execSQL("create table if not exists " + getNomeTabela()
                + " ( " + getCodigo() + " text PRIMARY KEY NOT NULL CHECK (TRIM(" + getCodigo()
                + ")!=''), " + DESCRI + " text UNIQUE NOT NULL CHECK (TRIM(" + DESCRI + ")!=''), "
                + syncStatment + ")");
        if (recria) {
            insereAllMovSto();
        }
    }

    /**
     * Inserts 27 fixed types, including those under the ENTRADA, SAIDA and INVENTARIO codes.
     * db.insert returns -1 instead of throwing when a row breaks the key or UNIQUE constraint, so
     * rows that already exist are kept and the rest still go in.
     */
    private void insereAllMovSto() {
        TipoMovSto m = new TipoMovSto("AFC", "AutoFatura");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("ALC", "Aviso Lançamento em Conta");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("CIN", "Consumo Interno");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("CP", "Composição de Produto");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("DC", "Consulta de Venda");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("ENC", "Encomenda");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("ENT", "Entrada em Stock");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("FAC", "Fatura");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("FO", "Folha Obra");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("FP", "Fatura Pró-Forma");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("FS", "Fatura Simplificada");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("GA", "Guia Mov. de Ativos Próprios");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("GCS", "Guia de Consignação");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("GD", "Guia de Devolução");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("GR", "Guia de Remessa");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("GT", "Guia de Transporte");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("NC", "Nota de Crédito");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("ND", "Nota de Débito");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("OP", "Ordem de Produção");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("OPF", "Pagamento a Fornecedor");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("ORC", "Orçamento");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("REC", "Recibo");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("SAI", "Saida de Stock");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("SRV", "Serviço");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("TLV", "Talao de Venda");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto("VD", "Venda a Dinheiro");
        db.insert(getNomeTabela(), null, getContentValues(m));
        m = new TipoMovSto(INVENTARIO, INVENTARIO_DESCRICAO);
        db.insert(getNomeTabela(), null, getContentValues(m));
    }

    @Override
    protected ContentValues getContentValues(TipoMovSto movSto) {
        // Starts from the base class values so its own columns stay in the row, then adds code and
        // description.
        ContentValues values = super.getContentValues(movSto);
        values.put(getCodigo(), movSto.getCodigo());
        values.put(DESCRI, movSto.getDescri());
        return values;
    }

    @Override
    protected TipoMovSto createObject(final Cursor cursor, boolean ativo) {
        // The ativo flag is ignored; only code and description are read from the row.
        return new TipoMovSto(cursor.getString(cursor.getColumnIndexOrThrow(getCodigo())),
                cursor.getString(cursor.getColumnIndexOrThrow(DESCRI)));
    }

    @Override
    protected void setChave(String s, TipoMovSto tipoCliente) {
        // sem codigo auto
    }

    @Override
    public String getChave(TipoMovSto object) {
        return object.getCodigo();
    }

    @Override
    public String getCodigo(TipoMovSto object) {
        return object.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public String getEndpoint() {
        return "/TipoMovimentoStockService.svc/";
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getChave() {
        return CODIGO;
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic type List<TipoMovSto> at runtime, so Gson can
        // rebuild a typed list from JSON.
        return new TypeToken<List<TipoMovSto>>() {
        };
    }

    @Override
    protected boolean isAtualizado(TipoMovSto object1, TipoMovSto object2) {
        // Returns true for any pair, whatever fields they hold.
        return true;
    }

    public boolean insereMovSto(TipoMovSto c) {

        // Returns false when SQLite rejects the row, for example when its code or description is
        // already present, or when either one is blank.
        long val = db.insert(getNomeTabela(), null, getContentValues(c));
        return (val != -1);

    }

    public Cursor getDados() {
        Cursor c = null;
        // Aliasing rowid as _id gives the cursor the column Android's CursorAdapter requires. The
        // caller owns the returned cursor, which is ordered by code, and must close it.
        final String[] qColumns = new String[]{"rowid as _id", "*"};
        c = db.query(false, getNomeTabela(), qColumns, null, null, null, null, getCodigo(), null, null);
        return c;
    }

    public TipoMovSto getMov(String codigo) {
        Cursor c = null;
        String qu = "select * from " + getNomeTabela() + " where " + getCodigo() + " =?";
        // String.valueOf on a null String yields the text "null", so a null code looks up that
        // literal and returns null rather than throwing.
        c = db.rawQuery(qu, new String[]{String.valueOf(codigo)});
        try {
            if (c.getCount() > 0) {
                // Only the first matching row is read, and the primary key allows at most one.
                c.moveToNext();
                return new TipoMovSto(c.getString(c.getColumnIndexOrThrow(getCodigo())), c.getString(c.getColumnIndexOrThrow(DESCRI)));
            } else return null;
        } finally {
            // The cursor is closed on both the found and not-found paths before the method
            // returns.
            c.close();
        }
    }
}
