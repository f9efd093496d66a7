/*
 * Maps client addresses between the climorada SQLite table, Climorada objects and the JSON of a
 * remote address service, filling in the hooks of the generic Tabela base class. Stored rows link
 * to a client by its local numeric id, while the JSON names the client by its Codigo, so both
 * parseJsonResponse and serializeObjectToJson go through ClientesTabela to translate between the
 * two. Next to those hooks, direct insert, update, delete and lookup methods all work on the db
 * handle given to the constructor.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;

public class ClimoradaTabela  extends Tabela<Climorada> {
    public static final String TABELA = "climorada";
    public static final String ID = "id";
    public static final String ID_CLIENTE = "id_cliente";
    public static final String MORADA = "morada";
    public static final String LOCALI = "locali";
    public static final String CP = "cp";
    public static final String PAIS = "pais";
    public static final String OBS = "obs";


    /**
     * Same handle passed to super; the direct queries below and the ClientesTabela lookups use
     * this field.
     */
    SQLiteDatabase db;

    public ClimoradaTabela(SQLiteDatabase db) {
        super(db);
        this.db = db;
    }


    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must sit on a row holding all
     * seven columns or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static Climorada retornaClimorada(Cursor curCursor) {
        return new Climorada(
                curCursor.getInt(curCursor.getColumnIndexOrThrow(ID)),
                curCursor.getInt(curCursor.getColumnIndexOrThrow(ID_CLIENTE)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(MORADA)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(LOCALI)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(CP)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(PAIS)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(OBS))
        );
    }

    public void cria() {
        // The base class fragment syncStatment goes after OBS, which is why the OBS part ends with
        // a comma; "if not exists" makes repeated calls harmless.
        db.execSQL("create table if not exists " + TABELA + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                ID_CLIENTE + " INTEGER NOT NULL, " +
                MORADA + " TEXT, " +
                LOCALI + " TEXT, " +
                CP + " TEXT, " +
                PAIS + " TEXT, " +
                OBS + " TEXT," +
                syncStatment +
                ")");
    }

    @Override
    protected ContentValues getContentValues(Climorada object) {

        // This method adds every column but ID, so on insere the id comes from AUTOINCREMENT
        // unless the base values already carry one.
        ContentValues valuesTabela = super.getContentValues(object);
        valuesTabela.put(ID_CLIENTE, object.getId_cliente());
        valuesTabela.put(MORADA, object.getMorada());
        valuesTabela.put(LOCALI, object.getLocali());
        valuesTabela.put(CP, object.getCp());
        valuesTabela.put(PAIS, object.getPais());
        valuesTabela.put(OBS, object.getObs());
        return valuesTabela;
    }

    @Override
    protected Climorada createObject(Cursor curCursor, boolean fromApi) {
        // Same mapping as retornaClimorada; fromApi does not change the result.
        return new Climorada(
                curCursor.getInt(curCursor.getColumnIndexOrThrow(ID)),
                curCursor.getInt(curCursor.getColumnIndexOrThrow(ID_CLIENTE)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(MORADA)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(LOCALI)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(CP)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(PAIS)),
                curCursor.getString(curCursor.getColumnIndexOrThrow(OBS))
        );
    }

    /**
     * The key of an object is its id as text, stored in the column named by getChave().
     */
    @Override
    public String getChave(Climorada object) {
        return String.valueOf(object.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/MoradasClienteService.svc/";
    }

    @Override
    public String[] getPathParams(Climorada object) {
        return null;
    }

    @Override
    protected void setChave(String id, Climorada object) {

    }

    @Override
    protected List<Climorada> parseJsonResponse(String jsonResponse) throws JSONException {
        List<Climorada> clienteList = new ArrayList<>();
        // A 204 answer has an empty body: nothing new to import.
        if (jsonResponse == null || jsonResponse.isEmpty()) return clienteList;
        // Throws JSONException when the body is not a JSON array; each getString below also throws
        // when its key is missing.
        JSONArray codigos = new JSONArray(jsonResponse);
        ClientesTabela tabelaClientes = new ClientesTabela(this.db);
        for (int i = 0; i < codigos.length(); i++) {
            JSONObject clienteJson = codigos.getJSONObject(i);
            // The server names the client by Codigo; an entry whose code has no local client gets
            // -1 and is dropped, so three entries with one unknown code give a list of two.
            int clienteIdLocal = tabelaClientes.getIdByCodigo(clienteJson.getString("Codigo"));
            if (clienteIdLocal != -1) {
                // -1 marks an id not yet assigned; getContentValues does not write it.
                Climorada objeto = new Climorada(
                        -1,
                        clienteIdLocal,
                        clienteJson.getString("Morada"),
                        clienteJson.getString("Localidade"),
                        clienteJson.getString("CodigoPostal"),
                        clienteJson.getString("Pais"),
                        clienteJson.getString("Observacoes")
                );
                clienteList.add(objeto);
            }
        }
        return clienteList;
    }

    @Override
    protected String getCodigo() {
        return "";
    }

    @Override
    public String getSelection() {
        // Finds a stored address by client, address and locality rather than by id; the three
        // placeholders take the getSelectionArgs values in this same order.
        return ID_CLIENTE + " = ? AND " + MORADA + " = ? AND " + LOCALI + " = ? ";
    }

    @Override
    protected String serializeObjectToJson(Climorada object) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        ClientesTabela tabelaClientes = new ClientesTabela(this.db);
        // Turns the local client id back into the client's Codigo, the reverse of the lookup in
        // parseJsonResponse; the other keys match the names that method reads.
        jsonObject.put("Codigo",tabelaClientes.getCodigoById(object.getId_cliente()));
        jsonObject.put("CodigoPostal", object.getCp());
        jsonObject.put("Localidade", object.getLocali());
        jsonObject.put("Morada", object.getMorada());
        jsonObject.put("Observacoes", object.getObs());
        jsonObject.put("Pais", object.getPais());
        return jsonObject.toString();
    }

    @Override
    public boolean hasValidData(Climorada object) {
        // An address needs a positive client id and non-empty morada and pais; locali, cp and obs
        // may be empty.
        if(object.getId_cliente() <= 0 || object.getMorada().isEmpty() || object.getPais().isEmpty())
        {
            return false;
        }
        return true;
    }

    @Override
    public String[] getSelectionArgs(Climorada object) {
        return new String[]{String.valueOf(object.getId_cliente()), object.getMorada(), object.getLocali()};
    }

    @Override
    public String getCodigo(Climorada object) {
        return "";
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the List<Climorada> type at runtime so Gson can build a
        // list of this element type.
        return new TypeToken<List<Climorada>>() {
        };
    }

    public boolean insere(Climorada object) {
        // insert returns the new row id or -1 on error, so true means a row was added.
        return this.db.insert(TABELA, null, getContentValues(object))>0;
    }

    public boolean atualiza(Climorada object) {
        // Matches by the object's id, so an object still holding -1 from parseJsonResponse updates
        // nothing and returns false.
        return this.db.update(TABELA, getContentValues(object), ID +" = ?", new String[]{String.valueOf(object.getId())})>0;
    }

    public boolean elimina(int id) {
        return this.db.delete(TABELA, ID + " = ?", new String[]{String.valueOf(id)})>0;
    }

    public Climorada getMorada(int id) {
        Cursor cursor = this.db.query(
                TABELA,
                new String[]{ID, ID_CLIENTE, MORADA, LOCALI, CP, PAIS, OBS},
                ID + " = ?",
                new String[]{String.valueOf(id)},
                null, null, null, null);

        // Returns null when no row has the id; the cursor is closed on both paths.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            Climorada morada = retornaClimorada(cursor);
            cursor.close();
            return morada;
        }
        cursor.close();
        return null;
    }
    public List<Climorada> getMoradasCliente(int idCliente){
        List lstMoradas = new ArrayList<Climorada>();
        Cursor curCursor=this.db.query(TABELA, new String[] {ID,ID_CLIENTE,MORADA, LOCALI, CP,PAIS,OBS},
                ID_CLIENTE+ " = ?", new String[]{String.valueOf(idCliente)}, null, null, null, null);
        // An empty list when the client has no addresses; no ordering is given, so rows come in
        // SQLite's own order.
        if(curCursor.getCount()>0) { while (curCursor.moveToNext()) {
            lstMoradas.add(retornaClimorada(curCursor));
        } }
        curCursor.close();
        return lstMoradas;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }
}
