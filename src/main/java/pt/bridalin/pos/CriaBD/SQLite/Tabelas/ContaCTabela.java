/*
 * Stores a customer's current-account movements in SQLite and maps them to and from ContaC objects
 * for the generic Tabela base. Each row is one document, identified by movement type, series and
 * number, with its debit, credit and running balance. insert and recalculaSaldo both rebuild
 * running balances by adding credit minus debit row by row, but they group and order rows
 * differently. Base-class queries through the six-argument getDados are limited to rows with a
 * positive client id. Imports run once per selected year, and each request carries an extra "ano"
 * parameter.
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
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.DadosApp;

/**
 * Table helper whose row key is the numeric id, while updates made by patch match on mov, serie
 * and ndoc.
 */
public class ContaCTabela extends Tabela<ContaC> {
    public static final String TABELA = "contac";
    public static final String ID_CLIENTE = "id_cliente";
    public static final String CODIGO = "codigo";
    public static final String DATA = "data";
    public static final String MOV = "mov";
    public static final String SERIE = "serie";
    public static final String NDOC = "ndoc";
    public static final String DEBITO = "debito";
    public static final String CREDITO = "credito";
    /**
     * Running balance, in the currency of debito and credito: the previous balance plus this row's
     * credit minus its debit.
     */
    public static final String SALDO = "saldo";
    /**
     * Autoincrement primary key; getChave and setChave convert it to and from a string.
     */
    public static final String ID = "id";

    public ContaCTabela(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    public void cria() {
        // Created only if missing, so an existing table keeps its old columns. syncStatment, from
        // the base class, supplies the trailing column definitions that include SYNCHRONIZED.
        db.execSQL("create table if not exists " + TABELA + " (" +
                ID + " integer primary key autoincrement not null, "
                + ID_CLIENTE + " integer, " +
                CODIGO + " text," +
                DATA + " text," +
                MOV + " text, " +
                SERIE + " integer," +
                NDOC + " intger, " +
                DEBITO + " real," +
                CREDITO + " real, " +
                SALDO + " real," +
                syncStatment + ")");
    }

    @Override
    protected ContentValues getContentValues(ContaC element) {
        // Starts from the base values, so the base class's own columns are written together with
        // these.
        ContentValues contentValues = super.getContentValues(element);
        contentValues.put(ID_CLIENTE, element.getId_cliente());
        // A null code or date is stored as an empty string rather than SQL NULL.
        contentValues.put(CODIGO, element.getCodigo() != null ? element.getCodigo() : "");
        contentValues.put(DATA, element.getData() != null ? DadosApp.FORMATO_DATA_SQLITE.format(element.getData()) : "");
        contentValues.put(MOV, element.getMov());
        contentValues.put(SERIE, element.getSerie());
        contentValues.put(NDOC, element.getNdoc());
        // Amounts are rounded to two decimals through DadosApp.round before storage.
        contentValues.put(DEBITO, DadosApp.round(element.getDebito(), 2));
        contentValues.put(CREDITO, DadosApp.round(element.getCredito(), 2));
        contentValues.put(SALDO, DadosApp.round(element.getSaldo(), 2));
        return contentValues;
    }

    @Override
    public String[] getPathParams(ContaC element) {
        // Requests for this table use no path parameters.
        return null;
    }

    @Override
    public String getSelection() {
        // A row is matched by document identity, not by id; the placeholders must stay in the
        // order mov, serie, ndoc.
        return MOV + "=? AND " +
                SERIE + " =? AND " +NDOC + "=?";
    }

    @Override
    public String[] getSelectionArgs(ContaC element) {
        // Values follow getSelection's placeholder order; for example, type FAC, series 1 and
        // number 25 give {"FAC", "1", "25"}.
        return new String[]{
                element.getMov(), String.valueOf(element.getSerie()), String.valueOf(element.getNdoc())
        };
    }

    @Override
    public long insert(ContaC element) {
        long insert = super.insert(element);
        // The balance rebuild runs only when the base insert reports a positive row id.
        if (insert > 0) {
            // recompute the running balance of every movement with this code, in date order
            double s = 0;
            // Loads every movement sharing the inserted row's code, passing DATA as the column
            // argument to the base query.
            ArrayList<ContaC> dados = getDados(DATA, CODIGO + "=?", new String[]{element.getCodigo()}, false, null);
            for (ContaC c : dados) {
                // Example: credits 100 then 0 with debits 30 then 50 give balances 70 and then 20,
                // because s carries the previous row's balance.
                c.setSaldo(s + c.getCredito() - c.getDebito());
                ContentValues contentValues = new ContentValues();
                contentValues.put(SALDO, c.getSaldo());
                // Only SALDO is written, and the row is found by mov, serie and ndoc, so every row
                // sharing those three values gets the same balance.
                patch(contentValues, c);
                s = c.getSaldo();
            }
        }
        return insert;
    }

    private void patch(ContentValues contentValues, ContaC contaC) {
        // Updates only the columns present in contentValues and leaves SYNCHRONIZED unchanged,
        // unlike atualizaSaldo.
        db.update(TABELA, contentValues, getSelection(), getSelectionArgs(contaC));
    }

    @Override
    protected ContaC createObject(Cursor cursor, boolean relations) {
        String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        // The synchronized flag is true for any value above 0. Dates are converted by
        // DadosApp.getDate.
        return new ContaC(cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ID_CLIENTE)),
                codigo,
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATA))),
                cursor.getString(cursor.getColumnIndexOrThrow(MOV)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(NDOC)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(DEBITO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(CREDITO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(SALDO)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0);
    }

    @Override
    public String getChave(ContaC element) {
        // The key is the row id as text; setChave parses it back.
        return String.valueOf(element.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/ContaCorrenteService.svc/" ;
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getCodigo(ContaC element) {
        return element.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // Codes are formatted as five zero-padded digits; for example, 42 becomes "00042".
        return new DecimalFormat("00000");
    }

    @Override
    public TypeToken getTypeToken() {
        // Gson uses this type to read a list of ContaC from the service.
        return new TypeToken<List<ContaC>>() {
        };
    }


    /**
     * Returns one client's movements of types FAC, FS, FR and REC, oldest id first. A row whose
     * date fails to parse is skipped; this includes the empty string stored for a null date. Every
     * result has its synchronized flag set to false.
     */
    public List<ContaC> getContaCorrenteCliente(String id) {
        List<ContaC> contaCList = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + ID_CLIENTE + "=? and (mov='FAC' or mov='FS' or mov='FR' or mov='REC') order by id asc",
                new String[]{String.valueOf(id)});
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                try {
                    contaCList.add(new ContaC(c.getInt(c.getColumnIndexOrThrow(ID)), c.getInt(c.getColumnIndexOrThrow(ID_CLIENTE)),
                            c.getString(c.getColumnIndexOrThrow(CODIGO)),
                            DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DATA))), c.getString(c.getColumnIndexOrThrow(MOV)), c.getInt(c.getColumnIndexOrThrow(SERIE)),
                            c.getInt(c.getColumnIndexOrThrow(NDOC)), c.getDouble(c.getColumnIndexOrThrow(DEBITO)),
                            c.getDouble(c.getColumnIndexOrThrow(CREDITO)), c.getDouble(c.getColumnIndexOrThrow(SALDO)), false));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        c.close();
        return contaCList;
    }

    /**
     * Same as the String overload but also includes NC rows. recalculaSaldo uses it to rebuild
     * balances.
     */
    public List<ContaC> getContaCorrenteCliente2(String idCLiente) {
        List<ContaC> contaCList = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + ID_CLIENTE + "=? and (mov='FAC' or mov='FS' or mov='FR' or mov='REC' or mov='NC') order by id asc",
                new String[]{String.valueOf(idCLiente)});
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                try {
                    contaCList.add(new ContaC(c.getInt(c.getColumnIndexOrThrow(ID)), c.getInt(c.getColumnIndexOrThrow(ID_CLIENTE)),
                            c.getString(c.getColumnIndexOrThrow(CODIGO)),
                            DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DATA))),
                            c.getString(c.getColumnIndexOrThrow(MOV)), c.getInt(c.getColumnIndexOrThrow(SERIE)),
                            c.getInt(c.getColumnIndexOrThrow(NDOC)), c.getDouble(c.getColumnIndexOrThrow(DEBITO)),
                            c.getDouble(c.getColumnIndexOrThrow(CREDITO)), c.getDouble(c.getColumnIndexOrThrow(SALDO)), false));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        c.close();
        return contaCList;
    }


    /**
     * An id of -1 selects all clients whose date falls between the two bounds, both ends included.
     * Any other id filters by that client and the five types with no date condition, and args
     * stays null.
     */
    public List<ContaC> getContaCorrenteClienteData(int idcliente, String datainicial, String datafinal) {
        List<ContaC> contaCList = new ArrayList<>();
        String sql;
        String[] args = null;
        if (idcliente == -1) {
            sql = "select * from " + TABELA + " where (mov='FAC' or mov='FS' or mov='FR' or mov='REC' or mov='NC') and (" + DATA +
                    " between ? and ? ) order by id asc";
            args = new String[]{String.valueOf(datainicial), String.valueOf(datafinal)};
        } else
            sql = "select * from " + TABELA + " where " + ID_CLIENTE + "='" + idcliente + "' and (mov='FAC' or mov='FS' or mov='FR' or mov='REC' or mov='NC') " +
  "order by id asc";
        Cursor c = db.rawQuery(sql, args);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                try {
                    contaCList.add(new ContaC(c.getInt(c.getColumnIndexOrThrow(ID)), c.getInt(c.getColumnIndexOrThrow(ID_CLIENTE)),
                            c.getString(c.getColumnIndexOrThrow(CODIGO)),
                            DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DATA))),
                            c.getString(c.getColumnIndexOrThrow(MOV)), c.getInt(c.getColumnIndexOrThrow(SERIE)),
                            c.getInt(c.getColumnIndexOrThrow(NDOC)), c.getDouble(c.getColumnIndexOrThrow(DEBITO)),
                            c.getDouble(c.getColumnIndexOrThrow(CREDITO)), c.getDouble(c.getColumnIndexOrThrow(SALDO)), false));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        c.close();
        return contaCList;
    }

    /**
     * An id of -1 lists every client's movements of the five types. Results are newest first, with
     * descending id order.
     */
    public List<ContaC> getContaCorrenteCliente(int id) {
        List<ContaC> contaCList = new ArrayList<>();
        String sql;
        if (id == -1) {
            sql = "select * from " + TABELA + " where (mov='FAC' or mov='FS' or mov='FR' or mov='REC' or mov='NC') order by id desc";
        } else {
            sql = "select * from " + TABELA + " where " + ID_CLIENTE + "='" + id + "' and (mov='FAC' or mov='FS' or mov='FR' or mov='REC' or mov='NC') order by id desc";
        }
        Cursor c = db.rawQuery(sql,
                null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                try {
                    contaCList.add(new ContaC(c.getInt(c.getColumnIndexOrThrow(ID)), c.getInt(c.getColumnIndexOrThrow(ID_CLIENTE)),
                            c.getString(c.getColumnIndexOrThrow(CODIGO)),
                            DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DATA))),
                            c.getString(c.getColumnIndexOrThrow(MOV)),
                            c.getInt(c.getColumnIndexOrThrow(SERIE)),
                            c.getInt(c.getColumnIndexOrThrow(NDOC)), c.getDouble(c.getColumnIndexOrThrow(DEBITO)),
                            c.getDouble(c.getColumnIndexOrThrow(CREDITO)), c.getDouble(c.getColumnIndexOrThrow(SALDO)), false));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        c.close();
        return contaCList;
    }

    /**
     * Limits one client's FAC, FS, FR and REC rows to an inclusive text comparison on DATA,
     * ordered by that column. The bounds must use the same text format as FORMATO_DATA_SQLITE.
     */
    public List<ContaC> getContaCorrenteCliente(int id, String datainicio, String datafim) {
        List<ContaC> contaCList = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + ID_CLIENTE + "='" + id + "' and (mov='FAC' or mov='FS' or mov='FR' or mov='REC') and (" + DATA + " between ? and ?" +
                " ) order by data asc", new String[]{String.valueOf(datainicio), String.valueOf(datafim)});
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                try {
                    contaCList.add(new ContaC(c.getInt(c.getColumnIndexOrThrow(ID)), c.getInt(c.getColumnIndexOrThrow(ID_CLIENTE)),
                            c.getString(c.getColumnIndexOrThrow(CODIGO)), DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DATA))), c.getString(c.getColumnIndexOrThrow(MOV)),
                            c.getInt(c.getColumnIndexOrThrow(SERIE)), c.getInt(c.getColumnIndexOrThrow(NDOC)),
                            c.getDouble(c.getColumnIndexOrThrow(DEBITO)), c.getDouble(c.getColumnIndexOrThrow(CREDITO)),
                            c.getDouble(c.getColumnIndexOrThrow(SALDO)), false));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        c.close();
        return contaCList;
    }

    @Override
    public String[][] getQueryParameters(String column, SharedPreferences prefs, int year, String[][] backup) {
        // Keeps the base parameters in order and appends one pair {"ano", year}; two base pairs
        // become three, the last carrying the year.
        String[][] queryParameters = super.getQueryParameters(column, prefs, year, backup);
        String[][] yearParams = new String[][]{
                {"ano", String.valueOf(year)}
        };
        String[][] params = new String[queryParameters.length + 1][];
        System.arraycopy(queryParameters, 0, params, 0, queryParameters.length);
        System.arraycopy(yearParams, 0, params, queryParameters.length, 1);
        return params;
    }

    @Override
    public void importaTabela(String ip, String column, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, int year, Context context, ViewGroup vg, int[] anoseleccionar, String[][] backup) throws IOException, JSONException {
        // Runs the base import once for each year in anoseleccionar, in array order, passing that
        // year instead of the year argument. An empty array imports nothing.
        for (int y : anoseleccionar) {
            super.importaTabela(ip, column, sharedPreferences, editor, y, context, vg, anoseleccionar, backup);
        }
    }

    // restricts every query to rows that belong to a client
    @Override
    public ArrayList<ContaC> getDados(String column, String selection, String[] selectionArgs, boolean distinct, boolean limit, String groupBy) {
        // " AND " is added only when the incoming selection has content; for example, "codigo=?"
        // becomes "codigo=? AND id_cliente>?".
        selection += StringUtils.isNotBlank(selection) ? " AND " : "";
        selection += ID_CLIENTE + ">?";
        List<String> original = new ArrayList<>();
        if (selectionArgs != null) {
            original.addAll(Arrays.asList(selectionArgs));
        }
        // "0" goes last so it binds to the id_cliente placeholder appended at the end of the
        // selection.
        original.add("0");
        // The list always holds at least "0", so an array is always passed.
        selectionArgs = original.size() > 0 ? original.toArray(new String[1]) : null;
        return super.getDados(column, selection, selectionArgs, distinct, limit, groupBy);
    }

    public boolean insereContaC(ContaC contaC) {
        // A direct insert that does not rebuild balances. True unless SQLiteDatabase.insert
        // returns -1.
        return db.insert(TABELA, null, getContentValues(contaC)) > -1;
    }

    @Override
    protected void setChave(String chave, ContaC element) {
        element.setId(Integer.parseInt(chave));
    }

    public boolean atualizaSaldo(double saldo, int id) {
        ContentValues cv = new ContentValues();
        // The balance is rounded to two decimals again. SYNCHRONIZED is set to 0, so the row reads
        // as unsynchronized. True only if at least one row changed.
        cv.put(SALDO, DadosApp.round(saldo, 2));
        cv.put(SYNCHRONIZED, 0);
        return db.update(TABELA, cv, "id='" + id + "'", null) > 0;
    }

    public boolean atualizaContac(ContaC contaC) {
        // Rewrites every column from getContentValues, including the base columns, for the row
        // with this id.
        return db.update(TABELA, getContentValues(contaC), "id='" + contaC.getId() + "'", null) > 0;
    }

    public double retornaSaldo(int id) {
        double saldo = 0.0;
        // Reads the balance of the client's highest-id row across all movement types. Returns 0.0
        // when the client has no rows.
        Cursor c = db.rawQuery("select saldo from " + TABELA + " where " + ID_CLIENTE + "='" + id + "' order by id desc", null);
        if (c.getCount() > 0) {
            c.moveToNext();
            saldo = DadosApp.round(c.getDouble(c.getColumnIndexOrThrow(SALDO)), 2);
        }
        c.close();
        return saldo;
    }

    public Cursor getDados() {
        // Returns a raw cursor over the whole table; the caller must close it.
        return db.rawQuery("select * from " + TABELA, null);
    }

    public void recalculaSaldo() {
        ArrayList<String> lista = new ArrayList<String>();

        // Collects each distinct client id, including null if any row lacks one.
        Cursor c = db.rawQuery("select distinct (" + ID_CLIENTE + ") from " + TABELA, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                lista.add(c.getString(c.getColumnIndexOrThrow(ID_CLIENTE)));
            }
        }
        c.close();
        for (int i = 0; i < lista.size(); i++) {
            double saldo = 0;
            ArrayList<ContaC> contaCList = new ArrayList<>();
            contaCList = (ArrayList<ContaC>) getContaCorrenteCliente2(lista.get(i));
            for (int j = 0; j < contaCList.size(); j++) {
                // Example: REC with credit 50, then FAC with debit 80, gives balances 50 and -30.
                // Rows skipped by getContaCorrenteCliente2 neither receive a balance nor count
                // toward it.
                saldo += contaCList.get(j).getCredito() - contaCList.get(j).getDebito();
                // Each row is written as soon as its balance is known, through atualizaSaldo,
                // which also marks it unsynchronized.
                atualizaSaldo(DadosApp.round(saldo, 2), contaCList.get(j).getId());
            }
        }

    }

    public boolean existeMovimento(String codigo, String mov, int serie, int ndoc) {
        boolean verifica = false;
        // True when any row has the same code, type, series and number.
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + CODIGO + "=? and " + MOV + "=? and " + SERIE + "=? and " + NDOC + "=?",
                new String[]{String.valueOf(codigo), String.valueOf(mov), String.valueOf(serie), String.valueOf(ndoc)});
        if (c.getCount() > 0) {
            verifica = true;
        }
        c.close();
        return verifica;
    }

    public List<ContaC> selecionaContacCliente(String id) {
        List<ContaC> contaCList = new ArrayList<>();
        // The where clause tests id_cliente alone, so SQLite keeps rows whose id_cliente is
        // non-null and non-zero. Rows come in id order and are built by retornaContaC.
        Cursor c = db.rawQuery("select * from " + TABELA + " where " + ID_CLIENTE + " order by id asc", null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                contaCList.add(retornaContaC(c));
            }
        }
        c.close();
        return contaCList;
    }

    public ContaC retornaContaC(Cursor cursor) {
        // The flag here is true only when the column equals 1, whereas createObject accepts any
        // value above 0.
        boolean sync = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;
        return new ContaC(cursor.getInt(cursor.getColumnIndexOrThrow(ID)), cursor.getInt(cursor.getColumnIndexOrThrow(ID_CLIENTE)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATA))),
                cursor.getString(cursor.getColumnIndexOrThrow(MOV)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(NDOC)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(DEBITO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(CREDITO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(SALDO)), sync);
    }
}
