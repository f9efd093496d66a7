/*
 * Holds state that lives as long as the app process and is shared by its activities, which reach
 * this object by casting getApplication() or through the static getAppContext(). When the process
 * starts, onCreate stores the application context, starts the Stetho debugging bridge and calls
 * writeLogCatToFile. That method prunes older .txt logs in a log folder on external storage and
 * then starts a logcat process that writes error-level entries to a new timestamped file. The
 * remaining fields fall into two groups, both read and written through plain accessors. The
 * session group holds utilizador, caixa, the document series, number and type, the family and
 * subfamily selection, the open database and empresas. The settings group holds per-document copy
 * counts, the iva_ and pergunta_ flags, timeouts and printing options. resetVar clears the session
 * group and leaves most settings in place.
 */
package pt.bridalin.pos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.multidex.MultiDexApplication;

import com.annimon.stream.Stream;
import com.facebook.stetho.Stetho;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;

/**
 * Extends MultiDexApplication, which installs multidex support when the application attaches to
 * its base context, before onCreate runs.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * modo holds one of these two codes; modo is public and also has a setter, so code may change
     * it either way.
     */
    public static final int DEMONSTRACAO = 1;
    public static final int COMPLETO = 2;
    /**
     * Starts as DEMONSTRACAO and stays so until setModo is called, for example from
     * SplashActivity.
     */
    public int modo = DEMONSTRACAO;

    private Utilizador utilizador;
    private Caixa caixa;
    private SerieDocumentos serieDocumentos;
    private int nrDoc;
    private String nrDocCompleto;
    private int serie;
    private String tipoDoc;
    /**
     * Holds a reference to a View, so that view stays reachable from the Application until a
     * setter replaces it or resetVar clears it.
     */
    private View mSelectedViewFam;
    /**
     * A new instance starts at 0 because int fields default to 0, and only resetVar moves it to
     * -1; code that reads -1 as "nothing selected" does not see -1 before the first reset.
     */
    private int mSelectedPositionFam;
    private View mSelectedViewSubFam;
    private int mSelectedPositionSubFam;
    private boolean loadAutoSubFam = true;
    private String selectedSubFam;
    private boolean imprime = true;
    /**
     * Only a reference is kept here; nothing in this class opens or closes the database.
     */
    private SQLiteDatabase db;
    private Empresas empresas;
    private boolean avisoDataExpiracao = true;
    private boolean emite_sem_stock = false;
    private boolean imprime_qr_partes = false;
    /**
     * Stored in seconds; getTimeoutImpressora(true) multiplies by 1000 when a caller needs
     * milliseconds.
     */
    private int timeoutImpressora = 5;
    /**
     * Unlike timeoutImpressora, getTimeout returns this raw value, so callers get 15000 with no
     * unit conversion.
     */
    private int timeout = 15000; //1 segundo 1000
    private int ano_sync = 1998;
    private int nrvias_fatura = 4;
    private int nrvias_fatura_simpl = 1;
    private int nrvias_guia_transporte = 2;
    private int nrvias_guia_remessa = 2;
    private int nrvias_encomenda = 2;
    private int nrvias_nota_credito = 2;
    private int nrvias_nota_debito = 2;
    private int nrvias_guia_devolucao = 2;
    private int nrvias_fatura_pro_forma = 2;
    private int nrvias_folha_obra = 2;
    private int nrvias_guia_consignacao = 2;
    private int nrvias_orcamento = 2;
    private int nrvias_fatura_recibo = 2;
    private int nrvias_guia_ativos_proprios = 2;
    private int nrvias_recibos = 1;
    private Locais local;
    private D_contas conta;
    private boolean iva_ft = false;
    private boolean iva_fs = false;
    private boolean iva_fr = false;
    private boolean iva_gt = false;
    private boolean iva_gr = false;
    private boolean iva_enc = false;
    private boolean iva_nc = false;
    private boolean iva_nd = false;
    private boolean iva_gd = false;
    private boolean iva_orc = false;
    private boolean iva_ga = false;
    private boolean pergunta_ft = false;
    private boolean pergunta_fs = false;
    private boolean pergunta_fr = false;
    private boolean pergunta_gt = false;
    private boolean pergunta_gr = false;
    private boolean pergunta_enc = false;
    private boolean pergunta_nc = false;
    private boolean pergunta_nd = false;
    private boolean pergunta_gd = false;
    private boolean pergunta_orc = false;
    private boolean pergunta_ga = false;
    private boolean pergunta_rec = false;
    private boolean consumidor_final_1_via = false;
    private boolean imprime_pedidos;
    private boolean senhas;
    private boolean imprime_pedido_individual;
    private boolean api_premier;
    private boolean imagem_senhas;
    private boolean mostraPreco;
    /**
     * Static, so code without a Context can reach it; it stays null until onCreate assigns it.
     */
    private static Context context;


    /**
     * Returns null if called before MyApplication.onCreate has run, for example from a static
     * initializer that runs earlier.
     */
    public static Context getAppContext() {
        return MyApplication.context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it in a static field
        // does not keep any activity alive.
        MyApplication.context = getApplicationContext();
         // Stetho.initializeWithDefaults sets up the Stetho debugging bridge with its default
         // inspectors.
         Stetho.initializeWithDefaults(this);

        // Runs once per process start, so each start creates a new log file.
        this.writeLogCatToFile();

    }

    /**
     * Chooses a base folder named after app_name, makes sure base/log exists and keeps the
     * folder's .txt files down to five. It then clears the logcat buffer and starts a logcat
     * process that appends to a new timestamped file. Nothing happens when external storage is not
     * mounted for writing.
     */
    private void writeLogCatToFile() {

        if (isExternalStorageWritable()) {

            File pastaPrincipal;
            // From Android 11 (API 30) the base folder is inside the app-specific Documents
            // directory. Older versions use the root of shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pastaPrincipal = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + this.getString(R.string.app_name));
            } else {
                pastaPrincipal = new File(Environment.getExternalStorageDirectory() + "/" + this.getString(R.string.app_name));
            }

            File pastaLogCat = new File(pastaPrincipal + "/log");

            // Milliseconds are in the name, so two starts within the same second still get
            // different files, for example logcat_2024-03-05_14.07.09.123.txt.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS");
            File file = new File(pastaLogCat, "logcat_" + df.format(new Date()) + ".txt");

            // mkdir creates a single level only, so the base folder must be created before its log
            // subfolder; the return values are not checked.
            if (!pastaPrincipal.exists()) {
                pastaPrincipal.mkdir();
            }

            if (!pastaLogCat.exists()) {
                pastaLogCat.mkdir();
            }

            // If either mkdir failed, pruning is skipped, but the logcat process below is still
            // started.
            if (pastaLogCat.isDirectory()) {

                // Lists only files ending in .txt directly inside the log folder, without
                // descending into subfolders.
                LinkedList<File> listaFicheiros = (LinkedList<File>) FileUtils.listFiles(pastaLogCat, new String[]{"txt"}, false);
                // Sorted by lastModified in ascending order, so index 0 is always the oldest file.
                List<File> files = Stream.of(listaFicheiros)
                        .sortBy(File::lastModified)
                        .toList();

                //Limpar ficheiros na pasta LOG
                while (files.size() > 5) {
                    // Deletes the oldest file and drops it from the list even if delete returns
                    // false, so the loop always ends. For example, 8 files lose the 3 oldest and 5
                    // remain. The new file is not in this list yet, so once logcat creates it the
                    // folder holds up to six.
                    files.get(0).delete();
                    files.remove(0);
                }

            }

            try {

                // Clearing the buffer first keeps older buffered entries out of the new file, so
                // it starts with entries written after this call.
                Runtime.getRuntime().exec("logcat -c");
                // No shell is involved, so each argument is passed to logcat separately. An app's
                // logcat only shows entries from the app itself, so the file holds this package's log.
                Runtime.getRuntime().exec(new String[]{"logcat", "-f", file.getPath(), "*:E"});

            } catch (IOException e) {
                // Reached when Runtime.exec cannot start a process; the trace goes both to
                // standard error and to logcat under the package name.
                e.printStackTrace();
                Log.e(this.getPackageName(), Log.getStackTraceString(e));
            }

        } else {
            isExternalStorageReadable();
        }

    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false, so writeLogCatToFile does
        // nothing then.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Unlike the writable check, a read-only mount (MEDIA_MOUNTED_READ_ONLY) also returns
        // true.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the session state, for example on logout. Positions go to -1, meaning nothing is
     * selected, and loadAutoSubFam goes back to its initial true. Print copy counts, IVA and
     * pergunta flags, modo, local and conta are left unchanged.
     */
    public void resetVar() {
        // Besides the settings named above, avisoDataExpiracao, both timeouts, ano_sync,
        // imprime_qr_partes, consumidor_final_1_via and the pedidos, senhas, api_premier and
        // mostraPreco flags also keep their values.
        utilizador = null;
        caixa = null;
        serieDocumentos = null;
        nrDoc = 0;
        nrDocCompleto = null;
        serie = 0;
        tipoDoc = null;
        mSelectedViewFam = null;
        mSelectedPositionFam = -1;
        mSelectedViewSubFam = null;
        mSelectedPositionSubFam = -1;
        loadAutoSubFam = true;
        selectedSubFam = null;
        imprime = true;
        // Only the reference is cleared; resetVar does not call close on the database, so whoever
        // opened it decides when it is closed.
        db = null;
        empresas = null;
        // emite_sem_stock goes back to its initial false, whereas avisoDataExpiracao, which also
        // starts as a fixed default, is left as it was.
        emite_sem_stock = false;
    }

    public boolean isEmite_sem_stock() {
        return emite_sem_stock;
    }

    public void setEmite_sem_stock(boolean emite_sem_stock) {
        this.emite_sem_stock = emite_sem_stock;
    }

    public int getModo() {
        return modo;
    }

    /**
     * No check is made, so any int is stored; the rest of this class only ever uses DEMONSTRACAO
     * or COMPLETO.
     */
    public void setModo(int modo) {
        this.modo = modo;
    }

    public Utilizador getUtilizador() {
        return utilizador;
    }

    public void setUtilizador(Utilizador utilizador) {
        this.utilizador = utilizador;
    }

    public Caixa getCaixa() {
        return caixa;
    }

    public void setCaixa(Caixa caixa) {
        this.caixa = caixa;
    }

    public SerieDocumentos getSerieDocumentos() {
        return serieDocumentos;
    }

    public void setSerieDocumentos(SerieDocumentos serieDocumentos) {
        this.serieDocumentos = serieDocumentos;
    }

    public int getNrDoc() {
        return nrDoc;
    }

    public void setNrDoc(int nrDoc) {
        this.nrDoc = nrDoc;
    }

    public String getNrDocCompleto() {
        return nrDocCompleto;
    }

    public void setNrDocCompleto(String nrDocCompleto) {
        this.nrDocCompleto = nrDocCompleto;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public View getmSelectedViewFam() {
        return mSelectedViewFam;
    }

    public void setmSelectedViewFam(View mSelectedViewFam) {
        this.mSelectedViewFam = mSelectedViewFam;
    }

    public int getmSelectedPositionFam() {
        return mSelectedPositionFam;
    }

    public void setmSelectedPositionFam(int mSelectedPositionFam) {
        this.mSelectedPositionFam = mSelectedPositionFam;
    }

    public View getmSelectedViewSubFam() {
        return mSelectedViewSubFam;
    }

    public void setmSelectedViewSubFam(View mSelectedViewSubFam) {
        this.mSelectedViewSubFam = mSelectedViewSubFam;
    }

    public int getmSelectedPositionSubFam() {
        return mSelectedPositionSubFam;
    }

    public void setmSelectedPositionSubFam(int mSelectedPositionSubFam) {
        this.mSelectedPositionSubFam = mSelectedPositionSubFam;
    }

    public boolean isLoadAutoSubFam() {
        return loadAutoSubFam;
    }

    public String getSelectedSubFam() {
        return selectedSubFam;
    }

    public void setImprime(boolean imprime) {
        this.imprime = imprime;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public Empresas getEmpresas() {
        return empresas;
    }

    public void setEmpresas(Empresas empresas) {
        this.empresas = empresas;
    }

    public boolean isAvisoDataExpiracao() {
        return avisoDataExpiracao;
    }

    public void setAvisoDataExpiracao(boolean avisoDataExpiracao) {
        this.avisoDataExpiracao = avisoDataExpiracao;
    }

    /**
     * In milliseconds, matching the initial 15000.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Replaces the initial 1998; this class has no getter for it.
     */
    public void setAno_sync(int ano_sync) {
        this.ano_sync = ano_sync;
    }

    public int getNrvias_fatura() {
        return nrvias_fatura;
    }

    public void setNrvias_fatura(int nrvias_fatura) {
        this.nrvias_fatura = nrvias_fatura;
    }

    public int getNrvias_fatura_simpl() {
        return nrvias_fatura_simpl;
    }

    public void setNrvias_fatura_simpl(int nrvias_fatura_simpl) {
        this.nrvias_fatura_simpl = nrvias_fatura_simpl;
    }

    public int getNrvias_guia_transporte() {
        return nrvias_guia_transporte;
    }

    public void setNrvias_guia_transporte(int nrvias_guia_transporte) {
        this.nrvias_guia_transporte = nrvias_guia_transporte;
    }

    public int getNrvias_guia_remessa() {
        return nrvias_guia_remessa;
    }

    public void setNrvias_guia_remessa(int nrvias_guia_remessa) {
        this.nrvias_guia_remessa = nrvias_guia_remessa;
    }

    public int getNrvias_encomenda() {
        return nrvias_encomenda;
    }

    public void setNrvias_encomenda(int nrvias_encomenda) {
        this.nrvias_encomenda = nrvias_encomenda;
    }

    public int getNrvias_nota_credito() {
        return nrvias_nota_credito;
    }

    public void setNrvias_nota_credito(int nrvias_nota_credito) {
        this.nrvias_nota_credito = nrvias_nota_credito;
    }

    public int getNrvias_nota_debito() {
        return nrvias_nota_debito;
    }

    public void setNrvias_nota_debito(int nrvias_nota_debito) {
        this.nrvias_nota_debito = nrvias_nota_debito;
    }

    public int getNrvias_guia_devolucao() {
        return nrvias_guia_devolucao;
    }

    public void setNrvias_guia_devolucao(int nrvias_guia_devolucao) {
        this.nrvias_guia_devolucao = nrvias_guia_devolucao;
    }

    public void setNrvias_fatura_pro_forma(int nrvias_fatura_pro_forma) {
        this.nrvias_fatura_pro_forma = nrvias_fatura_pro_forma;
    }

    public void setNrvias_folha_obra(int nrvias_folha_obra) {
        this.nrvias_folha_obra = nrvias_folha_obra;
    }

    public void setNrvias_guia_consignacao(int nrvias_guia_consignacao) {
        this.nrvias_guia_consignacao = nrvias_guia_consignacao;
    }

    public int getNrvias_orcamento() {
        return nrvias_orcamento;
    }

    public void setNrvias_orcamento(int nrvias_orcamento) {
        this.nrvias_orcamento = nrvias_orcamento;
    }

    public int getNrvias_fatura_recibo() {
        return nrvias_fatura_recibo;
    }

    public void setNrvias_fatura_recibo(int nrvias_fatura_recibo) {
        this.nrvias_fatura_recibo = nrvias_fatura_recibo;
    }

    public int getNrvias_guia_ativos_proprios() {
        return nrvias_guia_ativos_proprios;
    }

    public void setNrvias_guia_ativos_proprios(int nrvias_guia_ativos_proprios) {
        this.nrvias_guia_ativos_proprios = nrvias_guia_ativos_proprios;
    }

    public int getNrvias_recibos() {
        return nrvias_recibos;
    }

    public void setNrvias_recibos(int nrvias_recibos) {
        this.nrvias_recibos = nrvias_recibos;
    }

    public Locais getLocal() {
        return local;
    }

    public void setLocal(Locais local) {
        this.local = local;
    }

    public D_contas getConta() {
        return conta;
    }

    public void setConta(D_contas conta) {
        this.conta = conta;
    }

    public boolean isIva_ft() {
        return iva_ft;
    }

    public void setIva_ft(boolean iva_ft) {
        this.iva_ft = iva_ft;
    }

    public boolean isIva_fs() {
        return iva_fs;
    }

    public void setIva_fs(boolean iva_fs) {
        this.iva_fs = iva_fs;
    }

    public boolean isIva_fr() {
        return iva_fr;
    }

    public void setIva_fr(boolean iva_fr) {
        this.iva_fr = iva_fr;
    }

    public boolean isIva_gt() {
        return iva_gt;
    }

    public void setIva_gt(boolean iva_gt) {
        this.iva_gt = iva_gt;
    }

    public boolean isIva_gr() {
        return iva_gr;
    }

    public void setIva_gr(boolean iva_gr) {
        this.iva_gr = iva_gr;
    }

    public boolean isIva_enc() {
        return iva_enc;
    }

    public void setIva_enc(boolean iva_enc) {
        this.iva_enc = iva_enc;
    }

    public boolean isIva_nc() {
        return iva_nc;
    }

    public void setIva_nc(boolean iva_nc) {
        this.iva_nc = iva_nc;
    }

    public boolean isIva_nd() {
        return iva_nd;
    }

    public void setIva_nd(boolean iva_nd) {
        this.iva_nd = iva_nd;
    }

    public boolean isIva_gd() {
        return iva_gd;
    }

    public void setIva_gd(boolean iva_gd) {
        this.iva_gd = iva_gd;
    }

    public boolean isIva_orc() {
        return iva_orc;
    }

    public void setIva_orc(boolean iva_orc) {
        this.iva_orc = iva_orc;
    }

    public boolean isIva_ga() {
        return iva_ga;
    }

    public void setIva_ga(boolean iva_ga) {
        this.iva_ga = iva_ga;
    }

    public boolean isPergunta_ft() {
        return pergunta_ft;
    }

    public void setPergunta_ft(boolean pergunta_ft) {
        this.pergunta_ft = pergunta_ft;
    }

    public boolean isPergunta_fs() {
        return pergunta_fs;
    }

    public void setPergunta_fs(boolean pergunta_fs) {
        this.pergunta_fs = pergunta_fs;
    }

    public boolean isPergunta_fr() {
        return pergunta_fr;
    }

    public void setPergunta_fr(boolean pergunta_fr) {
        this.pergunta_fr = pergunta_fr;
    }

    public boolean isPergunta_gt() {
        return pergunta_gt;
    }

    public void setPergunta_gt(boolean pergunta_gt) {
        this.pergunta_gt = pergunta_gt;
    }

    public boolean isPergunta_gr() {
        return pergunta_gr;
    }

    public void setPergunta_gr(boolean pergunta_gr) {
        this.pergunta_gr = pergunta_gr;
    }

    public boolean isPergunta_enc() {
        return pergunta_enc;
    }

    public void setPergunta_enc(boolean pergunta_enc) {
        this.pergunta_enc = pergunta_enc;
    }

    public boolean isPergunta_nc() {
        return pergunta_nc;
    }

    public void setPergunta_nc(boolean pergunta_nc) {
        this.pergunta_nc = pergunta_nc;
    }

    public boolean isPergunta_nd() {
        return pergunta_nd;
    }

    public void setPergunta_nd(boolean pergunta_nd) {
        this.pergunta_nd = pergunta_nd;
    }

    public boolean isPergunta_gd() {
        return pergunta_gd;
    }

    public void setPergunta_gd(boolean pergunta_gd) {
        this.pergunta_gd = pergunta_gd;
    }

    public boolean isPergunta_orc() {
        return pergunta_orc;
    }

    public void setPergunta_orc(boolean pergunta_orc) {
        this.pergunta_orc = pergunta_orc;
    }

    public boolean isPergunta_ga() {
        return pergunta_ga;
    }

    public void setPergunta_ga(boolean pergunta_ga) {
        this.pergunta_ga = pergunta_ga;
    }

    public boolean isPergunta_rec() {
        return pergunta_rec;
    }

    public void setPergunta_rec(boolean pergunta_rec) {
        this.pergunta_rec = pergunta_rec;
    }

    public boolean isConsumidor_final_1_via() {
        return consumidor_final_1_via;
    }

    public void setConsumidor_final_1_via(boolean consumidor_final_1_via) {
        this.consumidor_final_1_via = consumidor_final_1_via;
    }

    /**
     * Passing true returns the value in milliseconds, for example 5 becomes 5000. Passing false
     * returns the stored value, which is in seconds.
     */
    public int getTimeoutImpressora(boolean emMilissegundos) {
        // The multiplication is int arithmetic, so stored values above 2147483 seconds wrap around
        // to a wrong result.
        if (emMilissegundos) return this.timeoutImpressora * 1000;
        else return timeoutImpressora;
    }

    public void setTimeoutImpressora(int timeoutImpressora) {
        this.timeoutImpressora = timeoutImpressora;
    }

    public boolean isImprime_qr_partes() {
        return imprime_qr_partes;
    }

    public void setImprime_qr_partes(boolean imprime_qr_partes) {
        this.imprime_qr_partes = imprime_qr_partes;
    }

    public void setImprime_Pedidos(boolean imprime_pedidos) {
        this.imprime_pedidos = imprime_pedidos;
    }

    public boolean isImprime_pedidos() {
        return imprime_pedidos;
    }

    public boolean isImprime_pedido_individual() {
        return imprime_pedido_individual;
    }

    public void setImprime_pedido_individual(boolean imprime_pedido_individual) {
        this.imprime_pedido_individual = imprime_pedido_individual;
    }

    public boolean isSenhas() {
        return senhas;
    }

    public void setSenhas(boolean senhas) {
        this.senhas = senhas;
    }

    public boolean isApi_premier() {
        return api_premier;
    }

    public void setApi_premier(boolean api_premier) {
        this.api_premier = api_premier;
    }

    public boolean isImagem_senhas() {
        return imagem_senhas;
    }

    public void setImagem_senhas(boolean imagem_senhas) {
        this.imagem_senhas = imagem_senhas;
    }

    public boolean isMostraPreco() {
        return mostraPreco;
    }

    public void setMostraPreco(boolean mostraPreco) {
        this.mostraPreco = mostraPreco;
    }

}
