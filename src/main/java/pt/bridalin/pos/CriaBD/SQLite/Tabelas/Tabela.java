package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.annimon.stream.IntStream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.NetworkUtils;
import pt.bridalin.pos.utils.DateSerializer;
import pt.bridalin.pos.utils.DotNetDateDeserializer;

/**
 * Esta classe é responsável pela criação das tabelas
 * na base de dados.
 *
 * Por cada nova tabela deve ser adicionado um classe
 * que estende-se Tabela.
 */
public abstract class Tabela<T> {
    public static final String COMMONS = "commons";
    public static final String LAST_SYNC = "last_sync_";

    protected SQLiteDatabase db;
    // Tamanho que o código terá sempre.
    protected int tamanhoCodigo;

    // Define o tamanho dos códigos para os valores de todos os clientes.
    protected static final int TAMANHO_UNICO = 10;
    // Define o tamanho dos códigos temporários/números de ordem.
    protected static final int TAMANHO_NUMERO_ORDEM = 30;

    public static String SYNCHRONIZED  = "synchronized";

    /**
     * Column definition for the sync flag: 0 means still to be exported and 1 means synced; the
     * CHECK makes SQLite reject any other value.
     */
    public static final String syncStatment = SYNCHRONIZED + " INTEGER NOT NULL DEFAULT 0 " +
            "CHECK("+SYNCHRONIZED+" IN (0,1))";

    public Tabela(SQLiteDatabase db){
        this.db = db;
    }

    /**
     * Indica o tamanho/nº de carateres que o código
     * de cada ocorrência nesta tabela tem de ter.
     * @return - valor que o código terá.
     */
    public int getTamanhoCodigo(){
        return tamanhoCodigo;
    }

    /**
     * Este método vai criar a tabela e indíces que
     * permitam melhorar as queries.
     * @param ocorrencia - variável que nos diz que se é a
     *                   primeira ocorrência ou não.
     */
    public void cria(boolean ocorrencia){
        //////////  Defenir comandos para a criação de cada tabela (Override) ///////////
    }

    /**
     * Define o tamanho/nº de carateres do código desta tabela.
     * 
     * @param tamanhoCodigo - tamanho do código.
     */
    protected void setTamanhoCodigo(int tamanhoCodigo) {
        this.tamanhoCodigo = tamanhoCodigo;
    }

    public abstract String getChave();

    public abstract String getChave(T object);

    /**
     * Deve conter o nome do campo 'código' desta tabela.
     * @return - nome do campo que guarda o código.
     */
    protected abstract String getCodigo();

    public abstract String getCodigo(T object);

    protected abstract void setChave(String codigo, T object);


    /**
     * Define o formato que tem o código desta tabela. <br/>
     * Este é utilizado tanto para a comparação com os códigos do
     * servidor, como para a criação de novos códigos.
     *
     * @return - formato do código.
     */
    public abstract DecimalFormat getFormatoCodigo();



    /**
     * Nome da coluna de sincronização qualificado com o nome da tabela.
     * @see Tabela#getNomeTabela()
     * @return - nome completo do campo de sincronização.
     */
    public String getSynchronizedCompleto() {
        return getNomeTabela() +"."+SYNCHRONIZED;
    }

    public String getSynchronizedAlias(){
        return getNomeTabela()+"_"+SYNCHRONIZED;
    }


    public String getLastSyncName(){
        return LAST_SYNC+getNomeTabela();
    }

    /**
     * Facilita a criação de um cursor para esta tabela.
     * @param orderBy - Como este deve ser ordenado.
     * @param selection - campos para o query
     * @param selArgs - valores desses campos
     * @return - cursor da query.
     */
    public Cursor getCursor(String orderBy, String selection, String[] selArgs, boolean join, String limit) {
        return getCursor(orderBy, selection, selArgs, join, false, limit);
    }

    public Cursor getCursor(String orderBy, String selection, String[] selArgs, boolean join, boolean returnBlob, String limit) {
        String tableName;
        Cursor cursor;
        // The join tables are appended straight after the table name, so getJoinTables must return
        // valid SQL, such as a JOIN clause with a leading space.
        tableName = getNomeTabela() + (join ? getJoinTables() : "");
        String join1 = join ? getColumnsJoin() : null;
        try {
            // A null column list returns all columns, so large columns are only left out when
            // returnBlob is true and getColumnList is overridden.
            cursor = this.db.query(tableName, returnBlob ? getColumnList() : null, selection, selArgs, null, null, orderBy, limit);
        } catch (Exception e) {
            // SQL errors are rethrown unchecked so callers do not need to declare them.
            throw new RuntimeException(e);
        }
        return cursor;
    }

    public Cursor getCursor(String orderBy, String selection, String[] selArgs, String limit) {
        return  getCursor(orderBy,selection,selArgs,false,limit);
    }

    protected String getJoinTables(){return  "";}
    protected String getColumnsJoin(){return  null;}

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public ArrayList<T> getDados(String orderBy, String selection, String[] selArgs,
                                 boolean returnLob, boolean list, String limit){
        Cursor cursor = getCursor(orderBy, selection, selArgs, limit);
        ArrayList<T> resultados = new ArrayList<>();

        // An empty cursor is already after the last row, so the loop does not run and an empty
        // list is returned.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // With list set, createObjectList is used; its base version returns null, so
            // subclasses that are read in list mode must override it.
            resultados.add((list ? createObjectList(cursor) : createObject(cursor, returnLob)));
            cursor.moveToNext();
        }

        cursor.close();

        return resultados;
    }

    public ArrayList<T> getDados(String orderBy, String selection, String[] selArgs, boolean list, String limit){
        return getDados(orderBy, selection, selArgs, limit, list);
    }

    public ArrayList<T> getDados(String orderBy, String selection, String[] selArgs, String limit, boolean list){
        return getDados(orderBy, selection, selArgs, false, list, limit);
    }



    public long getContagem(){
        return DatabaseUtils.queryNumEntries(db, getNomeTabela());
    }

    protected boolean isObjetoValido(T object){
        return true;
    }
    public void insertOrUpdate(T object,int tipo){
        // A positive tipo is used as the key for a direct update; 0 or below always inserts.
        if (tipo > 0) {
            updateObjeto(object,String.valueOf(tipo));
            return;
        }
        insert(object);
    }

    /**
     * Esta função é responsável por realizar um update ou um insert dependendo da existência ou não
     * do objeto.
     *
     * @param object - objeto que queremos inserir/atualizar
     * @return - id do objeto.
     */
    public int insertOrUpdate(T object){
        // Returns -1 when the object is rejected, the new row id on insert, 0 when the local row
        // is newer and is kept, or the row count from updateObjeto, which is itself -1 on a
        // constraint violation.
        int resultado;

        // Objects rejected by isObjetoValido are never written.
        if (!isObjetoValido(object)){
            return -1;
        }

        T oldObject = getObjeto(object);

        if(oldObject == null){
            resultado = (int) insert(object);
            // The generated row id becomes the object's key, so later updates by key find the
            // inserted row.
            Tabela.this.setChave(String.valueOf(resultado),object);
        }else{
            // The existing local key is copied onto the incoming object before setObjetoUpdate, so
            // the update writes to the same row and not to a new one.
            Tabela.this.setChave(getChave(oldObject),object);
            setObjetoUpdate(oldObject,object);
            // With the base getUltimaAtualizacao both dates are the epoch, compareTo gives 0, and
            // the object is always updated; only subclasses that return real dates can keep a
            // newer local row.
            if(!isAtualizado(object,oldObject)){
                resultado = updateObjeto(object);
            }else
                resultado = 0;
        }

        return resultado;
    }

    /**
     * Define se o objeto anterior foi atualizado.
     *
     * @param novoObjeto - objeto a inserir/atualizar
     * @param oldObject - objeto atualmente na BD
     * @return - true se o objeto na BD é mais recente que o novo.
     */
    protected boolean isAtualizado(T novoObjeto, T oldObject) {
        Date udAntigo = getUltimaAtualizacao(oldObject);
        Date udNovoObjeto = getUltimaAtualizacao(novoObjeto);

        // True only when the incoming date is strictly earlier; equal dates count as not newer, so
        // the incoming object wins.
        return udNovoObjeto.compareTo(udAntigo) < 0;
    }

    /**
     * Data de quando a atualizacao foi inserida na base
     * de dados.
     *
     * @param object - objeto do qual queremos a ultima atualização.
     * @return - Data da ultima alteracao que nao foi inserida no servidor.
     */
    public Date getUltimaAtualizacao(T object) {
        // The epoch for every object, so no object counts as newer unless a subclass overrides
        // this.
        return new Date(0);
    }

    /**
     * Este método deve colocar nos ContentValues os elementos que irão ser
     * utilizados para fazer a inserção.
     *
     * @param object - Objeto contendo os dados que queremos
     * @return - ContentValues contendo todos e cada um dos dados.
     * @see Tabela#insert
     */
    protected ContentValues getContentValues(T object){
        ContentValues cv = new ContentValues();

        // Every subclass's values start with the sync flag; this cast requires T to extend Objeto.
        cv.put(SYNCHRONIZED, ((Objeto)object).isSynced());

        return cv;
    }

    /**
     * Indica o nome da tabela remota com o número do ano utilizado
     * no fim do nome.
     *
     * @param ano - ano da tabela.
     * @return - nome da tabela no servidor.
     */
    public String getNomeTabelaServidor(int ano){
        // A year of 0 or below adds no suffix; otherwise the year is appended directly, with no
        // separator.
        return getNomeTabela() + ( ano > 0 ? ano : "");
    }

    /**
     * Indica o nome da tabela local.
     *
     * @return nome da tabela local na base de dados SQLiteDatabase.
     */
    abstract public String getNomeTabela();

    /**
     * Permite inserir um registo na tabela.
     *
     * @return id da linha ou -1 se der erro.
     */
    public long insert(T object){
        // SQLiteDatabase.insert returns -1 on failure and does not throw.
        return db.insert(getNomeTabela(),null,getContentValues(object));
    }

    public T createObject(Cursor object){
        return createObject(object, false);
    }

    protected abstract T createObject(Cursor object, boolean list);

    protected T createObjectList(Cursor object){return null;}

    public T getObjeto(T object){
        return getObjeto(getSelection(),getSelectionArgs(object),false);
    }

    /**
     * Este método permite devolver uma ocorência para a tabela.
     *
     * @param id - código do objeto.
     */
    public T getObjeto(long id){
        return getObjeto(getChave(), String.valueOf(id));
    }

    public T getObjeto(String campo,String valor){
        return  getObjeto(campo,valor,false);
    }

    /**
     * Este método permite devolver uma ocorência para a tabela.
     *
     * @param campo - coluna do campo.
     * @param valor - valor do campo.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public T getObjeto(String campo,String valor,boolean returnLob){
        return getObjeto(campo + "=?",new String[]{valor},returnLob);
    }

    public T getObjeto(String selection, String[] selectionArgs,boolean returnLob) {
        Cursor cursor = null;
        try {
            cursor = this.db.query(getNomeTabela(), null, selection, selectionArgs,
                    null, null, null);
            // No matching row gives null; when several rows match, only the first is used.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return createObject(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getSelection(){
        // Compares codes case-insensitively, so "abc" and "ABC" match the same local row.
        return  getCodigo() + "=? COLLATE NOCASE ";
    }

    public String[] getSelectionArgs(T object) {
        return new String[]{getCodigo(object)};
    }

    protected void setAssociations(T object){}

    protected String[] getColumnList() {
        return null;
    }

    public void setCodigo(T object,String codigo){
        return;
    }

    protected void setObjetoUpdate(T oldObject, T object){
        return;
    }


    /**
     * Define qual é o path de cada um dos items desta tabela. Para
     * path's detalhados está é refenciado na class de {@link Objeto}
     * e definido nesta.
     *
     * @param object - objeto que será contruido o path.
     * @return - conjunto de itens do path.
     */
    public String[] getPathParams(T object){
        // Keeps only ASCII letters and digits so the code is usable as a URL path segment;
        // "A-12/3" becomes "A123", and a code with nothing left becomes "0".
        return new String[]{StringUtils.defaultIfBlank(StringUtils.replaceAll(getCodigo(object), "[^A-Za-z0-9]", ""),"0")};
    }

    /**
     * Indica o endpoint onde está tabela irá comunicar.
     * <br/>
     * <b>ERROS</b>: Atenção ao utilizar os carateres nao alfa-numericos '/', '\', '?';
     *               Estes causam um URISyntaxException e não permitem o acesso ao dados da tabela.
     * @return - endpoint da tabela.
     */
    public abstract String getEndpoint();

    /**
     * Método utilizado para identificar o próximo código do gestor.
     * <br/>
     * Caso a tabela nao tenha codigo de gestor é lançado uma exceção.
     *
     * @return - próximo código, já formatado.
     */
    public String getProximoCodigo(String selection,String[] selectionArgs){
        // Casts the manager code to INTEGER so that "10" sorts above "9"; a text sort would put
        // "9" first. With limit "1" only the highest row is read.
        ArrayList<T> listaScalabis = getDados("CAST(" + getCodigoGestor() + " AS INTEGER) DESC",
               selection, selectionArgs, true,"1");
        // Non-numeric codes and an empty table both count as 0 through NumberUtils.toInt. For
        // example, a highest code of 41 gives 42, which getFormatoCodigo then pads to the table's
        // format.
        return getFormatoCodigo().format(NumberUtils.toInt(listaScalabis.size()>0 ?
                        getCodigo(listaScalabis.get(0)) : "0")+1);
    }


    public String getCodigoGestor(){
        // Tables without a manager code cannot use getProximoCodigo.
        throw new UnsupportedOperationException("Esta tabela não tem código de gestor.");
    }


    /**
     * Define qual é a query do URL é chamado.
     *
     * @param codEmpresa - código da empresa
     * @param settings - "ficheiro de settings"
     *
     * @return matriz com os dados da query a concatênar com o URL.
     */
    public String[][] getQueryParameters(String codEmpresa, SharedPreferences settings,int ano,String[][] extraParametros) {
        return  new String[][]{{"empresa", codEmpresa},
                { "dataac", String.valueOf(getLastSyncDate(settings))}};
    }

    protected long getLastSyncDate(SharedPreferences settings){
        // With no stored sync time this falls back to 0, the epoch.
        Date d  = new Date(settings.getLong(getLastSyncName(), 0));

        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Moves the stored time back to the start of its day in the device time zone, so the next
        // import also asks for records changed earlier that same day.
        c.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),0,0,0);
        c.set(Calendar.MILLISECOND, 0);

        return  c.getTimeInMillis();
    }


    /**
     * Este método permite formatar os dados para ficarem conforme a nossa necessidade.
     *
     * @param tableJSONString - String de resposta ao GET.
     * @return - formatado no final.
     * @throws JSONException
     * @see Tabela#importaTabela
     */
    protected String setJsonImport(String tableJSONString) throws JSONException {
        return tableJSONString;
    }

    /**
     * Este é o método executado para cada um dos dados importados para cada uma das tabelas.
     * Neste método devem ser definidas as formas de como atualizar a base. O que deve ser analisado neste método são os
     * conflitos, '<b>ultima atualização</b>' e '<b>id's locais</b>'.
     *
     * @param hostName - endereço do servidor
     * @param codEmpresa - código da empresa
     * @param settings - "ficheiro de settings"
     *
     * @throws IOException - caso exista um problema com a ligação à internet
     * @throws JSONException -  caso exista um problema com o parcemento do JSONArray
     *
     */
    public void importaTabela(String hostName, String codEmpresa, SharedPreferences settings,
                              final SharedPreferences.Editor edit,int ano,Context context,
                              ViewGroup layout,int[] arrayPK,String[][] extraParametros)
            throws IOException, JSONException {
        int i = 0;
        // Authentication and timeout come from the "mysettings" preferences; the timeout defaults
        // to 1500 ms.
        SharedPreferences sessionInfo = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        HttpURLConnection urlConnection;
        urlConnection = NetworkUtils.buildGetRequest(
                NetworkUtils.getUrl(hostName, getQueryParameters(codEmpresa, settings,ano,extraParametros),
                        null, getEndpoint()),
                DadosApp.getAutenticacao(sessionInfo),
                sessionInfo.getInt("TIMEOUT", DadosApp.DEFAULT_TIMEOUT));

        int responseCode = urlConnection.getResponseCode();


        // Both 200 and 204 are accepted; any other status aborts the import and carries the
        // response body in the message.
        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
            throw new IOException(responseCode + ": "+ NetworkUtils.getResponseString(urlConnection));
        }else if(extraParametros == null){
            ((Activity)context).runOnUiThread(()->
                    ((TextView) layout.getChildAt(0)).setText("A importar "+getNomeTabelaServidor(ano)+", por favor aguarde..."));
            ((ProgressBar)layout.getChildAt(1)).setProgress(0);
        }

        List<T> listaT = parseJsonResponse(setJsonImport(NetworkUtils.getResponseString(urlConnection)));
        if (listaT == null) {
            listaT = new ArrayList<>();
        }
        for (T object : listaT) {
            if(extraParametros == null)
                ((ProgressBar)layout.getChildAt(1)).setProgress(((++i)*100)/(listaT.size()));
            importaObjeto(object, context, hostName, codEmpresa, arrayPK, settings, edit, layout);
        }

        // Written only after every object was imported, so a failure midway leaves the previous
        // sync time in place. This only stages the value in the editor; the caller must still
        // commit or apply it.
        edit.putLong(getLastSyncName(), new Date().getTime());
    }

    /**
     * Método para tratar um objeto.
     *
     * @param object - objeto a importar
     * @param context - contexto da aplicação.  Deve ser da classe {@code Activity}.
     * @param endereco - endereço do servidor
     * @param codEmpresa - codigo da empresa
     * @param AnoProcessamento - lista de identificadores a considerar.
     * @param settings - "ficheiro de settings"
     * @param edit - editor das settings
     * @param layout - a view que mostra o progresso da importação.
     * @throws IOException
     * @throws JSONException
     */
    public int importaObjeto(T object, Context context, String endereco, String codEmpresa,
                                int[] AnoProcessamento, SharedPreferences settings, SharedPreferences.Editor edit, ViewGroup layout) throws IOException, JSONException {

        Objeto axiliarO = ((Objeto)object);

        // The object is synchronized against the local database before insertOrUpdate, so the sync
        // flag and related data are set before it is stored.
        axiliarO.synchronize(axiliarO,null,db);

       return insertOrUpdate(object);

    }

    public abstract TypeToken getTypeToken();

    /**
     * Converte a resposta ao webservice num objeto.
     *
     * @param jsonResponseToString - string contendo a resposta do webservice
     * @return resposta parseada para objeto
     * @throws JSONException
     */
    protected List<T> parseJsonResponse(String jsonResponseToString) throws JSONException {
        List<T> objectList;
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DotNetDateDeserializer())
                .create();
        // Dates in the response are read by DotNetDateDeserializer, so the server's date format
        // must match what it expects.
        objectList = gson.fromJson(jsonResponseToString, getTypeToken().getType());
    return objectList;
    }

    /**Exportação dos dados**/
    /**
     * Indica o tipo de objeto desta tabela.
     *
     * @return tipo desta tabela
     */
    public Class<T> getType(){
        return null;
    }

    /**
     * Indica o que será exportado por domínio
     * para a {@link Tabela#exportaTabela(String, String, ViewGroup, Context, SQLiteDatabase, int[]) tabela}
     * do DADOS
     *
     * @param endereco - endereço do servidor
     * @param codEmpresa - código da empresa
     * @param objecto - object que irá ser update/insert em base externa
     * @param context - atividade de referência
     * @param anoTabela - ano usado nos parâmetros da query
     * @param database - base externa
     * @return número de linhas atualizadas localmente
     * @throws Exception
     */
    public int exportaObjeto(String endereco, String codEmpresa, T objecto, Activity context,
                              int anoTabela,SQLiteDatabase database) throws Exception {
        MyApplication app = (MyApplication)context.getApplication();

        ((Objeto)objecto).setObjectExport(database);
        String json = serializeObjectToJson(objecto);
        HttpURLConnection urlConnection;

        // Valores necessários para recolher as informações do ficheiro CO para a atualização.
        SharedPreferences dadosDefaultEmpresa = context.getSharedPreferences(COMMONS, Context.MODE_PRIVATE);

        if(this instanceof SeriesDocumentosTabela){
            ((SerieDocumentos)objecto).getSerie();
        }

        SharedPreferences settings = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // PUT to the endpoint, with the object's code as path parameters and the shared "commons"
        // settings used for the query, including the last sync date.
        urlConnection = NetworkUtils.buildOutputRequest(NetworkUtils.getUrl(endereco,
                        getQueryParameters(codEmpresa, dadosDefaultEmpresa, anoTabela,null),
                        getPathParams(objecto), getEndpoint()),
                json, "PUT", settings.getInt("TIMEOUT", DadosApp.DEFAULT_TIMEOUT), DadosApp.getAutenticacao(settings));

        // Reads the status to complete the request; the status itself is not checked here.
        urlConnection.getResponseCode();
        try {
            String responseStr = NetworkUtils.getResponseString(urlConnection);
            // A blank response body gives null, and that null is passed on to synchronize.
            Objeto objectoResposta = StringUtils.isNotBlank(responseStr) ? new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DotNetDateDeserializer()).create()
                    .fromJson(responseStr, ((Objeto)objecto).getClass()) : null;
            ((Objeto)objecto).synchronize(objectoResposta, this, database);
            // The local row is then updated by its key so the state set by synchronize is saved.
            return updateObjeto(objecto, getChave(objecto));
        } catch (Exception e) {
            // Any failure, including a failed parse or update, is wrapped with the object's
            // description so the record involved can be identified.
            throw new Exception("Ocorreu um erro ao atualizar " + getRepresentacaoObjeto(objecto), e);
        }
    }

    protected String serializeObjectToJson(T objecto) throws JSONException {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateSerializer())
                .create();
        return gson.toJson(objecto);
    }

    /**
     * Método utilizado para realizar o update na tabela local pela chave.
     *
     * @param objecto - objeto a atualizar
     * @param codigo - valor da chave
     * @return o número de linhas afetadas.
     */
    public int updateObjeto(T objecto, String codigo) {
        // Matches by key, unlike updateObjeto(T), which matches by code.
        return updateObjeto(objecto, getChave()+"=?", new String[]{String.valueOf(codigo)});
    }

    /**
     * Método utilizado para realizar o update na base de dados.
     * @param objecto
     * @return o número de linhas afetadas, ou -1 em caso de violação de restrição.
     */
    public int updateObjeto(T objecto) {
        try {
            // Matches rows by code (case-insensitive) and not by key, so every row sharing that
            // code is updated.
            return db.update(getNomeTabela(), getContentValues(objecto), getSelection(),this.getSelectionArgs(objecto));
        } catch (Exception e) {
            // Only constraint violations become -1; any other failure is thrown again.
            if (e instanceof SQLiteConstraintException) {
                Log.e("pt.bridalin.pos", Log.getStackTraceString(e));
                return -1;
            }
            throw e;
        }
    }

    public int updateObjeto(T objecto, String whereClause, String[] whereArgs) {
        return db.update(getNomeTabela(), getContentValues(objecto), whereClause, whereArgs);
    }

    /**
     * Método para comparar os dados do servidor com a base de dados local.
     *
     * @param coluna - Nome do campo que vamos comparar.
     * @param valor - valor do campo.
     * @return  true se encontrou um registo correspondendo.
     * @see #existe(String, String[])
     */
    public boolean existe(String coluna, String valor){
        return existe(coluna+"=?",new String[]{valor});
    }

    /**
     * Método para comparar os dados do servidor com a base de dados local.
     *
     * @param selection - campo que vamos comparar.
     * @param selectionArgs - valor do campo.
     * @return  true se encontrou um registo correspondendo.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public boolean existe(String selection, String[] selectionArgs) {
        try (Cursor cursorVerificacao = db.query(getNomeTabela(), new String[]{getCodigo()}, selection,
                selectionArgs, null, null, null)) {
            // True as soon as one row matches; only the code column is read.
            return cursorVerificacao.moveToFirst();
        }
    }

    /**
     * Texto para suportar a descrição do objeto.
     *
     * @param object - objeto a representar
     * @return representação do objeto em string.
     */
    public String getRepresentacaoObjeto(T object)
    {
        return "" + getNomeObjeto() + ": { " + getCodigo() + " gestor: " + getCodigo(object) + "}";
    }

    public String getNomeObjeto(){
        return getNomeTabela();
    }

    public String toString(){
        return getNomeTabela();
    }

    public boolean hasValidData(T objecto){
        return true;
    }


    /**
     * Método  para filtrar os dados exportados para base externa.
     * Compara o valor de {@link #getDb(Objeto)} do objeto com a lista recebida.
     *
     * @param countTabela - Lista de valores autorizados.
     * @param objecto - objeto a verificar
     * @return true se a tabela está autorizada para ser exportada.
     */
    protected boolean isTable(int[] countTabela, Objeto objecto) {
        // Objects with a value of 0 are always exported; otherwise their value must be in the
        // given list.
        return (getDb(objecto) == 0 || IntStream.of(countTabela).anyMatch(x -> x == getDb(objecto)));
    }


    /**
     * Valor associado ao objeto usado na filtragem e na query ao servidor.
     *
     * @param objecto
     * @return 0 quando não se aplica.
     */
    protected int getDb(Objeto objecto) {
        // 0 means the filter does not apply; see isTable.
        return 0;
    }

    public int getAnoQuery(Objeto objecto){
        return getDb(objecto);
    }

    /**
     * Este método deve retornar o mês, ano ou outro valor necessário para realizar a query à base de servidor.
     *
     * @param dataIncial
     * @return - ano da data.
     */
    protected int getAnoQuery(Date dataIncial) {
        Calendar c = Calendar.getInstance();
        c.setTime(dataIncial);

        // Year of the date in the device time zone.
        return c.get(Calendar.YEAR);
    }

    public void exportaTabela(String endereco, String codEmpresa, ViewGroup layout, Context context,
                              SQLiteDatabase db, final int[] arrayPK) throws Exception {
        //Recolher registos a exportar
        ArrayList<T> listaTodos = getDados(null, getSynchronizedCompleto()+"=?", new String[]{"0"}, true,false,null);//Todos os que não foram sincronizados
        Activity activity = ((Activity) context);

        activity.runOnUiThread(()->
                ((TextView) layout.getChildAt(0)).setText("A exportar "+getNomeTabela()+", "+context.getString(R.string.mensagem_aguardar)));

        int i = 0; //já foram feitos

        for (T objecto : listaTodos) {
            Objeto obj = ((Objeto)objecto);

            if (isTable(arrayPK, obj)) //Table selecionada
            {
                ((ProgressBar)layout.getChildAt(1)).setProgress(((++i)*100)/(listaTodos.size()));
                // Objects that fail hasValidData still count toward progress but are not sent.
                if (hasValidData(objecto)) {

                    exportaObjeto(endereco, codEmpresa, objecto, (Activity) context, getAnoQuery(obj), db);

                }
            }
        }
    }

    /**
     * Este metodo vai apagar dados da tabela consuante certos parâmetros.
     *
     * @param selection
     * @param selectionArgs
     * @return número de linhas apagadas.
     */
    public int apaga(String selection, String[] selectionArgs){
        return  db.delete(getNomeTabela(),selection,selectionArgs);
    }

    /**
     * Este metodo vai apagar dados da tabela consuante certos parâmetros.
     *
     * @param id - chave primária da tabela local
     * @return true se foi efetiva a eliminação do objeto.
     */
    public boolean apaga(long id){
        // True only when at least one row was deleted.
        return db.delete(getNomeTabela(),getChave()+"=?",new String[]{String.valueOf(id)}) > 0;
    }


}
