/*
 * Maps print zones (a code, a name, a printer target with its interface type, an optional MAC
 * address and a paper width) between the "zonas_impressao" table and ZonaImpressao through the
 * Tabela base. The code is free text of up to 10 characters: getFormatoCodigo returns null and
 * getTamanhoCodigo returns 10, so codes are not zero-padded numbers. getContentValues and
 * createObject convert in each direction, and getZonaImpressao builds an object from its own
 * projection.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;

public class ZonasImpressaoTabela extends Tabela<ZonaImpressao> {

    public static String CODIGO = "codigo";
    public static String NOME = "nome";
    public static String IMPRESSORA = "impressora";
    public static String ID = "_id";
    public static final int TAMANHO_CODIGO = 10;
    public static final String INTERFACE = "interface";
    public static final String ENDERECO_MAC = "endereco_mac";
    public static final String COMPRIMENTO_PAPEL = "comprimento_papel";
    public static final String TABELA = "zonas_impressao";
    public static final String CHAVE_COMPLETA = TABELA+"."+ID;
    public static final String NOME_COMPLETO = TABELA + "."+NOME;

    public ZonasImpressaoTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean recria) {
        // The CHECK clauses only admit interface 1, 2 or 3 and paper widths of 40, 58 or 80, with
        // 40 as the default. The code is unique and at most 10 characters long. "interface" and
        // "endereco_mac" are written here as literals, so renaming INTERFACE or ENDERECO_MAC also
        // needs this string changed.
        db.execSQL("create table if not exists " + TABELA + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CODIGO + " TEXT UNIQUE CHECK (LENGTH("+CODIGO+") <= "+TAMANHO_CODIGO+")," +
                NOME + " TEXT NOT NULL," +
                " interface INTEGER NOT NULL CHECK (interface IN (1,2,3))," + IMPRESSORA +
                " TEXT NOT NULL," +
                "endereco_mac TEXT, " +
                COMPRIMENTO_PAPEL + " INTEGER NOT NULL DEFAULT 40 " +
                "CHECK (" + COMPRIMENTO_PAPEL + " IN (40,58,80)), "  + syncStatment + " )");
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    protected ContentValues getContentValues(ZonaImpressao zonaImpressao) {
        ContentValues initialValues = super.getContentValues(zonaImpressao);
        initialValues.put(CODIGO, zonaImpressao.getCodigo());
        initialValues.put(NOME, zonaImpressao.getNome());
        initialValues.put(IMPRESSORA, zonaImpressao.getImpressora());
        initialValues.put(INTERFACE, zonaImpressao.getInterfaceImpressora());
        initialValues.put(ENDERECO_MAC, zonaImpressao.getEnderecoMac());
        // A width of 0 or less is left out. An insert then gets the default of 40 and an update
        // keeps the stored width. Positive widths other than 40, 58 or 80 fail the CHECK.
        if(zonaImpressao.getComprimentoPapel()>0)
            initialValues.put(COMPRIMENTO_PAPEL, zonaImpressao.getComprimentoPapel());
        return initialValues;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<ZonaImpressao>>(){};
    }

    @Override
    protected ZonaImpressao createObject(Cursor cursor, boolean expand) {
        // Argument order is code, name, printer, MAC, id, interface, paper width, then false. The
        // cursor must include all seven of these columns.
        return new ZonaImpressao(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)), cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                cursor.getString(cursor.getColumnIndexOrThrow(IMPRESSORA)), cursor.getString(cursor.getColumnIndexOrThrow(ENDERECO_MAC)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)), cursor.getInt(cursor.getColumnIndexOrThrow(INTERFACE)), cursor.getInt(cursor.getColumnIndexOrThrow(COMPRIMENTO_PAPEL)),
                false);
    }

    @Override
    public String getChave(ZonaImpressao zonaImpressao) {
        return String.valueOf(zonaImpressao.getId());
    }

    @Override
    public String getEndpoint() {
        return "/ZonasImpressaoService.svc/";
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }


    @Override
    public DecimalFormat getFormatoCodigo() {
        // Null because codes are free text. Their limit comes from getTamanhoCodigo instead.
        return null;
    }
    @Override
    public int getTamanhoCodigo() {
        return TAMANHO_CODIGO;
    }

    @Override
    public void setCodigo(ZonaImpressao zonaImpressao, String codigo) {
        zonaImpressao.setCodigo(codigo);
    }

    @Override
    public String getCodigo(ZonaImpressao t) {
        return t.getCodigo();
    }

    @Override
    public long insert(ZonaImpressao zonaImpressao){
        // Returns the new row id, or -1 when a CHECK or the unique code rejects the row.
        return db.insert(TABELA, null, getContentValues(zonaImpressao));
    }

    @Override
    protected void setChave(String chave, ZonaImpressao t) {
        // Expects numeric text. Anything else throws NumberFormatException.
        t.setId(Integer.parseInt(chave));
    }



    public int altera(ZonaImpressao zonaImpressao){
        // Returns the number of rows changed, 0 when no zone has this id.
        return db.update(TABELA, getContentValues(zonaImpressao), ID+"=?", new String[]{String.valueOf(zonaImpressao.getId())});
    }

    public Cursor getDados() {
        // The seven mapped columns for every zone. The caller closes the cursor.
        String[] colunas = {
            ZonasImpressaoTabela.ID,
            ZonasImpressaoTabela.CODIGO,
            ZonasImpressaoTabela.NOME,
            ZonasImpressaoTabela.INTERFACE,
            ZonasImpressaoTabela.IMPRESSORA,
                ZonasImpressaoTabela.ENDERECO_MAC,
                ZonasImpressaoTabela.COMPRIMENTO_PAPEL
        };

        return db.query(TABELA, colunas,
                null,
                null,
                null, null, null);
    }

    public ZonaImpressao getZonaImpressao(int id) {
        String[] colunas = {
                ZonasImpressaoTabela.ID,
                ZonasImpressaoTabela.CODIGO,
                ZonasImpressaoTabela.NOME,
                ZonasImpressaoTabela.INTERFACE,
                ZonasImpressaoTabela.IMPRESSORA,
                ZonasImpressaoTabela.ENDERECO_MAC,
                ZonasImpressaoTabela.COMPRIMENTO_PAPEL

        };

        // Returns null when no row has this id. The id passed in is reused rather than read back,
        // and the finally block closes the cursor on both return paths.
        Cursor cursor = db.query(TABELA, colunas,
                ZonasImpressaoTabela.ID+"=?",
                new String[]{String.valueOf(id)},
                null, null, null);
        try {
        if (cursor.moveToNext()) {
            return new ZonaImpressao(
                    cursor.getString(cursor.getColumnIndexOrThrow(ZonasImpressaoTabela.CODIGO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ZonasImpressaoTabela.NOME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ZonasImpressaoTabela.IMPRESSORA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ZonasImpressaoTabela.ENDERECO_MAC)),
                    id,
                    cursor.getInt(cursor.getColumnIndexOrThrow(INTERFACE)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COMPRIMENTO_PAPEL)),
                    false);
        }
        return null;
        } finally {
            cursor.close();
        }
    }

    public int elimina(ZonaImpressao zonaImpressao){
        // Returns the number of rows deleted, 0 for an unknown id.
        return db.delete(TABELA, ZonasImpressaoTabela.ID+"=?", new String[]{String.valueOf(zonaImpressao.getId())});
    }
}
