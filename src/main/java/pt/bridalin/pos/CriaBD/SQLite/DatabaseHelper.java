/*
 * Creates, upgrades and seeds the point-of-sale SQLite database, which is always kept in one file
 * named pos.db. SQLiteOpenHelper calls onCreate for a file with no schema. onCreate builds every
 * table through its Tabela class and fills the reference rows: supervisor login, VAT rates,
 * exemption reasons, countries and a default location. When the stored version is below version,
 * onUpgrade runs five range methods in ascending order, and inside them each step is guarded by
 * oldVersion < N, so a file at version V replays every step whose N is above V. alteraTabela,
 * alteraCodigo, apagaCodigo and tableExists are the shared tools those steps use to rebuild a
 * table under its current definition while keeping its rows. Further private methods build sample
 * and demonstration rows with the same table classes.
 */
package pt.bridalin.pos.CriaBD.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.IvaData;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MotivosIsencao;
import pt.bridalin.pos.CriaBD.SQLite.Class.Paises;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.BancosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CPostalTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasUtilizadorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ColaboraTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContPedidosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContactosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.D_contasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FornecedorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaDataTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LocaisTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PaisesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PedidosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt6Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosPropriosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SerieservTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ServTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ServcTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ServdTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksView;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.TipoMovStoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.TipoMovTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadorDocsTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ViaturasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class DatabaseHelper extends SQLiteOpenHelper{

    private static final boolean DADOS_FICTICIOS = false; //ATENÇÃO A MUDAR AQUI !!!!!
    /**
     * Schema version written into the file after a successful create or upgrade. Raising it makes
     * the next open call onUpgrade with the stored number as oldVersion. A schema change therefore
     * needs two things: a bump here and a step guarded by oldVersion below the new number.
     * onCreate must also build the final schema by itself, because a new file goes straight to
     * onCreate and never passes through onUpgrade.
     */
    public static final int version = 116;
    /**
     * Shared by every instance. It is assigned from MyApplication.getAppContext() each time
     * getDabaseName runs, which happens on every construction, and again at the start of onCreate.
     */
    static MyApplication myApplication;

    /**
     * Context passed to the constructor. onCreate shows its error dialog with it, and the steps
     * for 95 and 97 open the commons SharedPreferences through it.
     */
    Context ctx;

    /**
     * The Empresas argument only reaches getDabaseName, which ignores it, so every instance opens
     * the same file whatever company is passed; the static accessors pass null. Nothing is opened
     * here. The file is opened on the first getReadableDatabase or getWritableDatabase call, and
     * that call is also where onCreate or onUpgrade run.
     */
    public DatabaseHelper(Context context, Empresas emp) {
        super(context, getDabaseName(emp,context), null, version);
        ctx=context;
    }

    /**
     * Returns the absolute path of pos.db inside the app's database directory and ignores both the
     * company and any per-company naming. It is evaluated as an argument to super(...), so it runs
     * before the constructor body and the static myApplication is already set by the time the
     * helper object exists.
     */
    public static String getDabaseName(Empresas emp, Context context) {
        myApplication = (MyApplication)MyApplication.getAppContext();
        String filename = "pos.db";
        File dbPath = context.getDatabasePath(filename);
        String dbPathName = dbPath.getAbsolutePath();
        return dbPathName;
    }

    /**
     * Each call builds a new helper and opens the file, so the first call on a new or outdated
     * file runs onCreate or onUpgrade on the calling thread. getReadableDatabase normally returns
     * a writable handle and falls back to read-only only when the file cannot be opened for
     * writing.
     */
    public static SQLiteDatabase getBdLeitura(Context context) {
        return new DatabaseHelper(context, null).getReadableDatabase();
    }

    /**
     * Same path as getBdLeitura but insists on a writable handle, so a failure to open for writing
     * throws instead of falling back to read-only.
     */
    public static SQLiteDatabase getBdEscrita(Context context) {
        return new DatabaseHelper(context, null).getWritableDatabase();
    }

    //CRIAR BASE DE DADOS
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once per file, inside the open call that found no schema. MyApplication is handed
        // this handle before any table is built, so anything reading the database from
        // MyApplication during the build sees the database being created rather than opening
        // another one.
        myApplication = (MyApplication)MyApplication.getAppContext();
        myApplication.setDb(db);

        // The user table is built and its supervisor row inserted before every other table. A
        // failed insert is only logged, and creation carries on without that row.
        UtilizadoresTabela utilizadoresTabela=new UtilizadoresTabela(db);
        utilizadoresTabela.cria(true);
        if (insertAcessos(db)) Log.v("BD","User Adicionado");
        else Log.v("BD","Ocorreu um erro.");

        // Tables are created in this order: clients, families and subfamilies, products, sales
        // documents, series, VAT, receipts, print zones, shops, tills, stock tables and the stock
        // view, then the rest. The boolean passed to cria is each table class's own flag;
        // alteraTabela passes the same flag as its drop argument. A table added here must also get
        // a creation step for existing files, as the 109 and 115 steps do for dvendar, ddvendar
        // and climorada.
        new EmpresaTabela(db).cria(true);
        new ClientesTabela(db).cria(true);
        new ContactosTabela(db).cria();
        new FamiliasTabela(db).cria(true);
        new SubFamiliasTabela(db).cria(true);
        new ProdutosTabela(db).cria(true);
        new Produt1Tabela(db).cria(true);
        new CompostoTabela(db).cria();
        new ComppedTabela(db).cria();
        new ContasTabela(db).cria();
        new CPostalTabela(db).cria(true);
        new DvendaTabela(db).cria(true);
        new DdvendaTabela(db).cria(true);
        new DvendarTabela(db).cria(true);
        new DdvendarTabela(db).cria(true);
        new ProFaturarTabela(db).cria();
        new PedidosTabela(db).cria();
        new BancosTabela(db).cria(true);
        new SeriesDocumentosTabela(db).cria(true);
        new SeriesTabela(db).cria(true);
        new IvaTabela(db).cria(true);
        new IvaDataTabela(db).cria(true);
        // Receipts and their detail table are created with cria(false), the same call the receipt
        // conversion steps for 40, 41 and 50 use, so a new file and an upgraded one get the same
        // definition.
        new RecibosTabela(db).cria(false);
        new DRecibos2Tabela(db).cria(false);
        new ZonasImpressaoTabela(db).cria(true);
        new LojasTabela(db).cria(true);
        new CaixasTabela(db).cria();
        new CaixasUtilizadorTabela(db).cria(true);
        new TipoMovTabela(db).cria();
        new MovStockTabela(db).cria(true);
        new StocksTabela(db).cria(true);
        new TipoMovStoTabela(db).cria(true);
        new StocksView(db).cria();
        new FornecedorTabela(db).cria(true);
        new PaisesTabela(db).cria(true);
        new MotivosIsencaoTabela(db).cria();
        new ViaturasTabela(db).cria();
        new PropriTabela(db).cria(false);
        new Propri1Tabela(db).cria();
        new Propri2Tabela(db).cria();
        // Exemption reasons and countries are inserted right after their tables exist. They are
        // the same full lists that the 57 and 7 upgrade steps insert into older files.
        insereMotivosIsencao(db);
        insertPaises(db);
        new Produt6Tabela(db).cria();
        new D_contasTabela(db).cria();
        new LocaisTabela(db).cria();
        // The default local goes in right after the locais table is created, as in the 69 upgrade
        // step.
        adicionaLocal(db);
        new ContaCTabela(db).cria();
        new ServcTabela(db).cria();
        new ServTabela(db).cria();
        new ServdTabela(db).cria();
        new SerieservTabela(db).cria();
        new ColaboraTabela(db).cria();
        new UtilizadorDocsTabela(db).cria();
        new StockGuiaTransporteTabela(db).cria();
        new ContPedidosTabela(db).cria();
        new ProdutosPropriosTabela(db).cria();
        new ClimoradaTabela(db).cria();

        // insertIva runs last, after both the iva and ivadata tables exist. A failure leads only
        // to a dialog and a log line. The tables already built stay, and because onCreate returns
        // normally the helper still commits and records the version, so onCreate will not run
        // again for this file.
        if (insertIva(db)) Log.v("DB","Tabela IVA criada");
        else {
            // The dialog is built on ctx, the constructor's context, and shown from whatever
            // thread opened the database; its single button only dismisses it.
            SweetAlertDialog pDialog = new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("ERRO")
                    .setContentText("Criação da tabela iva!")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            sDialog.dismissWithAnimation();
                        }
                    });
            pDialog.show();
            Log.v("DB", "Erro Tabela IVA");
        }


    }

    /**
     * Fills a new database with sample rows. The order matters: the postal code list feeds the
     * client step, and the shops, print zones, series and users come back carrying their new row
     * ids. insereCaixasFicticias needs those ids to link tills to them. The company row goes in
     * last with id 1.
     */
    private void insereDadosFicticios(SQLiteDatabase db) {

        ArrayList<CPostal> list= insereCodigosPostais(db);
        insereClientes(db,list);

        FamiliasTabela familiasTabela = new FamiliasTabela(db);
        familiasTabela.insertFamilia(new Familias(-1, "Entradas", 0.0, null,0, false));
        familiasTabela.insertFamilia(new Familias(-1, "Pratos", 0.0, null,0, false));
        familiasTabela.insertFamilia(new Familias(-1, "Bebidas", 0.0, null,0, false));
        familiasTabela.insertFamilia(new Familias(-1, "Sobremesas", 0.0, null,0, false));

        ProdutosTabela pt = new ProdutosTabela(db);
        DvendaTabela dvenda = new DvendaTabela(db);

        ArrayList<Loja> lojas=insereLojasFicticias(db);
        ArrayList<ZonaImpressao> zonaImpressao =insereZonasImpressaoFicticias(db);
        ArrayList<SerieDocumentos> series=insereSeriesDocumentoFicticios(db);
        ArrayList<Utilizador> utilizadores =insereUtilizadoresFicticios(db);
        insereCaixasFicticias(db, zonaImpressao, lojas , series , utilizadores );

        EmpresaTabela empresas = new EmpresaTabela(db);
        Empresa empresa = new Empresa(1, "Bar Exemplo", null, null, null, null, null, null, null, null, null, null, null, "", "", "", 0, null, null, 0.0, 0, "", "", "", "",false);
        empresas.insereEmpresa(empresa);

    }

    /**
     * Inserts one sample postal code. It is added to the returned list only when insert gives a
     * positive row id, so a failed insert returns an empty list to the client step.
     */
    private ArrayList<CPostal> insereCodigosPostais(SQLiteDatabase db) {
        ArrayList<CPostal> listaCP=new ArrayList<>();
        CPostalTabela cpostaltabela=new CPostalTabela(db);

        CPostal cpostal=new CPostal("0000-000","Localidade Exemplo","Apartado 0",false);
        long id=cpostaltabela.insert(cpostal);
        if (id>0){
            listaCP.add(cpostal);
        }
        return listaCP;
    }

    private Dvenda insereDvenda(Utilizador user,Caixa caixa,Empresa empresa ,Clientes cliente){
        DvendaTabela dvendaTabela=new DvendaTabela(myApplication.getDb());
        Caixa cx=myApplication.getCaixa();
        myApplication.setCaixa(cx);
        return  null;
    }


    /**
     * Inserts two sample shops, each with a fresh UUID string as its code, and copies the row id
     * returned by insert into the object, narrowed to int. The list order is fixed: index 0 is the
     * first shop, which insereCaixasFicticias attaches to the third till.
     */
    private ArrayList<Loja> insereLojasFicticias(SQLiteDatabase db) {
        LojasTabela lojasTabela = new LojasTabela(db);
        String code = UUID.randomUUID().toString();

        Loja lj = new Loja(-1, code, "Vila Real", "Loja Alfa",false);

        long code2 = lojasTabela.insert(lj);
        lj.setId((int)code2);

        code = UUID.randomUUID().toString();
        Loja lj2 = new Loja(-1, code, "Braga", "Loja Beta",false);

        code2 = lojasTabela.insert(lj2);
        lj2.setId((int)code2);

        ArrayList<Loja> lojas=new ArrayList<>();
        lojas.add(lj);
        lojas.add(lj2);

        return lojas;
    }

    /**
     * Inserts two sample print zones, one Bluetooth and one network printer, and stores each new
     * row id in its object. insereCaixasFicticias reads both index 0 and index 1, so both entries
     * must stay, in this order.
     */
    private ArrayList<ZonaImpressao> insereZonasImpressaoFicticias(SQLiteDatabase db) {

        ZonasImpressaoTabela zonasImpressaoTabela = new ZonasImpressaoTabela(db);

        String code = UUID.randomUUID().toString();
        ZonaImpressao impressao = new ZonaImpressao(code, "Bluetooth", "T9 BT Printer", "8C:DE:52:0B:36:54", -1, 2, 40,false);

        long code2 = zonasImpressaoTabela.insert(impressao);
        impressao.setId((int) code2);

        code = UUID.randomUUID().toString();
        ZonaImpressao impressao2 = new ZonaImpressao(code, "Impressora Ethernet", "192.168.1.114", "", -1, 1, 40,false);

        code2 = zonasImpressaoTabela.insert(impressao2);
        impressao2.setId((int) code2);

        ArrayList<ZonaImpressao> list=new ArrayList<>();
        list.add(impressao);
        list.add(impressao2);

        return list;
    }

    /**
     * Builds one document series covering a whole fixed year. The same Calendar is first moved to
     * the first day of January and then to the last day of December, so both dates keep the
     * current time of day. insereCaixasFicticias reads the stored id as series.get(0).
     */
    private ArrayList<SerieDocumentos> insereSeriesDocumentoFicticios(SQLiteDatabase db) {

        SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(db);

        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, 2016);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        now.set(Calendar.DAY_OF_MONTH, 1);
        Date dataInicial = now.getTime();

        now.set(Calendar.YEAR, 2016);
        now.set(Calendar.MONTH, Calendar.DECEMBER);
        now.set(Calendar.DAY_OF_MONTH, 31);
        Date dataFinal = now.getTime();

        SerieDocumentos serieDocumentos = new SerieDocumentos(-1, 2016, 0, 0, dataInicial, dataFinal, "ano de 2016", 1, "",false);

        long code2 = seriesDocumentosTabela.insert(serieDocumentos);
        serieDocumentos.setId((int) code2);

        ArrayList<SerieDocumentos> series=new ArrayList<>();
        series.add(serieDocumentos);
        return series;
    }

    /**
     * Inserts three sample users that differ only in which single permission flag is false, and
     * writes each returned row id back through setUserid. insereUtilizadoresCaixa reads them at
     * indexes 0, 1 and 2.
     */
    private ArrayList<Utilizador> insereUtilizadoresFicticios(SQLiteDatabase db) {
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(db);

        Utilizador utilizador = new Utilizador(-1, 0, "Ana Exemplo", "000000", true, true, true, true, true, true, true, false, true, true, true, true, true,false, null);
        Utilizador utilizador2 = new Utilizador(-1, 0, "Bruno Exemplo", "000000", true, true, true, true, false, true, true, true, true, true, true, true, true,false, null);
        Utilizador utilizador3 = new Utilizador(-1, 0, "Carla Exemplo", "000000", true, true, true, true, true, true, false, true, true, true, true, true, true,false, null);

        long userId1 = utilizadoresTabela.insert(utilizador);
        utilizador.setUserid((int) userId1);

        long userId2 = utilizadoresTabela.insert(utilizador2);
        utilizador2.setUserid((int) userId2);

        long userId3 = utilizadoresTabela.insert(utilizador3);
        utilizador3.setUserid((int) userId3);

        ArrayList<Utilizador> list=new ArrayList<>();
        list.add(utilizador);
        list.add(utilizador2);
        list.add(utilizador3);

        return list;
    }

    /**
     * Links the users at indexes 0, 1 and 2 to one till. A list shorter than three throws
     * IndexOutOfBoundsException, and a longer one has only its first three users linked.
     */
    private void insereUtilizadoresCaixa(SQLiteDatabase db, ArrayList<Utilizador> utilizadores,Caixa caixa ) {
        CaixasUtilizadorTabela caixasUtilizadorTabela =new CaixasUtilizadorTabela(db);

        caixasUtilizadorTabela.insere(caixa.getId(),utilizadores.get(0).getUserid() );
        caixasUtilizadorTabela.insere(caixa.getId(),utilizadores.get(1).getUserid() );
        caixasUtilizadorTabela.insere(caixa.getId(),utilizadores.get(2).getUserid() );
    }

    /**
     * Inserts three sample tills. The first names no printer and passes 0 for shop, series and
     * zone. The second takes the printer and id of zone index 1. The third takes zone index 0, the
     * first shop, the first series, and 50.0 where the others pass 0.0. Only the third till's new
     * id is kept, and the sample users are linked to that till alone.
     */
    private void insereCaixasFicticias(SQLiteDatabase db, ArrayList<ZonaImpressao> zonas, ArrayList<Loja> lojas, ArrayList<SerieDocumentos> series,ArrayList<Utilizador> utilizadores) {
        CaixasTabela caixasTabela = new CaixasTabela(db);
        Caixa cx =new Caixa(UUID.randomUUID().toString(), "caixa1", 1, null, null, "27;112;0;25;250;", -1, 0, 1,1,0,0,0.0,"",null);
        caixasTabela.insereCaixa(cx);

        cx =new Caixa(UUID.randomUUID().toString(), "caixa2", 1, zonas.get(1).getImpressora(), null, "27;112;0;25;250;", -1, 0, 1,1,0, zonas.get(1).getId(),0.0,"",null);
        caixasTabela.insereCaixa(cx);

        cx =new Caixa(UUID.randomUUID().toString(), "caixa3", 1, zonas.get(0).getImpressora(), null, "27;112;0;25;250;", -1, lojas.get(0).getId(), 1,1, series.get(0).getId(), zonas.get(0).getId(),50.0,"",null);
        long caixaId= caixasTabela.insereCaixa(cx);
        cx.setId((int) caixaId);

        insereUtilizadoresCaixa(db,utilizadores,cx);

    }


    //ATUALIZAR BASE DE DADOS
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this inside one transaction, so an exception anywhere rolls back
        // every step and leaves the stored version unchanged. All five range methods get the same
        // oldVersion and decide step by step, so the calls must stay in ascending order, because
        // later steps rely on tables shaped by earlier ones. Example: a file at version 100 skips
        // every step in the first three methods, runs the 102 to 108 steps of update87to108, and
        // then every step of update109toAtual.
        update1to20(db, oldVersion);
        update21to40(db, oldVersion);
        update41to84(db, oldVersion);
        update87to108(db, oldVersion);
        update109toAtual(db,oldVersion);
    }

    /**
     * Steps for versions 109 to 116. Every step here that adds a column to dvendar or ddvendar
     * first reads table_info, because ALTER TABLE ADD COLUMN throws when the column already exists
     * and a throw would roll back the whole upgrade. The 114 and 116 steps add their columns
     * without that check.
     */
    public void update109toAtual(SQLiteDatabase db ,int oldVersion)
    {
        if (oldVersion < 109) {
            // dvendar and ddvendar first appear in this step for existing files; onCreate builds
            // both directly for new ones.
            new DvendarTabela(db).cria(true);
            new DdvendarTabela(db).cria(true);

        }

        if (oldVersion < 110) {

            //Verificar se a coluna existe
            boolean existe =false;
            Cursor cursor = db.rawQuery("PRAGMA table_info(dvendar)", null);
            if(cursor != null){
                while(cursor.moveToNext()){
                    String columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    if("id_servidor".equals(columnName)){
                        existe = true;
                        break;
                    }
                }
                cursor.close();
            }

            //Verificar se a coluna existe
            boolean existe1 =false;
            Cursor cursor1 = db.rawQuery("PRAGMA table_info(ddvendar)", null);
            if(cursor1 != null){
                while(cursor1.moveToNext()){
                    String columnName = cursor1.getString(cursor1.getColumnIndexOrThrow("name"));
                    if("id_dvendar_servidor".equals(columnName)){
                        existe1 = true;
                        break;
                    }
                }
                cursor1.close();
            }

            // Both ALTERs run only after both cursors are closed. Each new column is a nullable
            // INTEGER with no default, so rows already stored hold NULL in it.
            if(!existe) {
                db.execSQL("ALTER TABLE dvendar ADD COLUMN id_servidor INTEGER;");
            }
            if (!existe1) {
                db.execSQL("ALTER TABLE ddvendar ADD COLUMN id_dvendar_servidor INTEGER;");
            }
        }

        if (oldVersion < 111) {
            //Verificar se a coluna existe
            boolean existeTabela =false;
            // Both scans read the same dvendar column list, once per name. The names compared and
            // added come from the DvendarTabela constants, so renaming one of those constants
            // changes which column is looked for and created.
            Cursor cursor = db.rawQuery("PRAGMA table_info(dvendar)", null);
            if(cursor != null){
                while(cursor.moveToNext()){
                    String columnName2 = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    if(DvendarTabela.tabela.equals(columnName2)){
                        existeTabela = true;
                        break;
                    }
                }
                cursor.close();
            }

            //Verificar se a coluna existe
            boolean existeLoja =false;
            Cursor cursor2 = db.rawQuery("PRAGMA table_info(dvendar)", null);
            if(cursor2 != null){
                while(cursor2.moveToNext()){
                    String columnName2 = cursor2.getString(cursor2.getColumnIndexOrThrow("name"));
                    if(DvendarTabela.loja.equals(columnName2)){
                        existeLoja = true;
                        break;
                    }
                }
                cursor2.close();
            }

            // tabela is added as INTEGER and loja as TEXT, both without a default, so existing
            // sale rows hold NULL in them until rewritten.
            if(!existeTabela) {
                db.execSQL("ALTER TABLE dvendar ADD COLUMN " + DvendarTabela.tabela + " INTEGER;");
            }
            if (!existeLoja) {
                db.execSQL("ALTER TABLE dvendar ADD COLUMN " + DvendarTabela.loja + " TEXT;");
            }
        }

        if (oldVersion < 114) {
            // Added with no table_info check. The default '' gives every client already stored an
            // empty string rather than NULL.
            db.execSQL("ALTER TABLE clientes ADD COLUMN " + ClientesTabela.OBS + " TEXT default ''");
        }

        if( oldVersion < 115){
            // The client address table is new for files below 115; new files get it from onCreate.
            new ClimoradaTabela(db).cria();
        }

        // Before 86 servc is created above with estado already; later installs lack it.
        if (oldVersion >= 86 && oldVersion < 116) {
            db.execSQL("alter table " + ServcTabela.TABELA + " add column " + ServcTabela.ESTADO + " integer");
        }

    }

    /**
     * Steps for versions 87 to 108. Some rebuild a table through alteraTabela, several add columns
     * whose DEFAULT fills the rows already stored, two clear sync markers kept in
     * SharedPreferences instead of in the database, and the last two add exemption codes.
     */
    public void update87to108(SQLiteDatabase db ,int oldVersion)
    {

        if (oldVersion < 87) {
            StocksView stocksView = new StocksView(db);
            // The view is dropped and created again so its definition matches StocksView's current
            // one. DROP VIEW without IF EXISTS needs the view to be present when this step runs.
            db.execSQL("drop view stocks_view");
            stocksView.cria();

            SeriesDocumentosTabela tabela = new SeriesDocumentosTabela(db);
            // series_documentos is rebuilt by row-by-row copy with the filter SERIE > ?, bound to
            // "0". Only rows whose serie is above 0 reach the new table; rows with serie 0 or
            // below stay behind in tmp and are dropped with it.
            alteraTabela(db, tabela, false, true, "tmp",SeriesDocumentosTabela.SERIE+ ">?",new String[]{"0"});
        }

        if (oldVersion < 88) {
            // An empty table_info result means colabora does not exist yet, so it is created. The
            // do-while compares every column name with userid. If no column matched, userid is
            // added with default '', so rows already present hold an empty string.
            Cursor ir = db.rawQuery("PRAGMA table_info(colabora)", null);
            boolean temcolunanome = false;
            if (ir.moveToFirst()) {
                do {
                    if (ir.getString(ir.getColumnIndexOrThrow("name")).equals("userid")) {
                        temcolunanome = true;
                    }
                } while (ir.moveToNext());
            } else {
                new ColaboraTabela(db).cria();
            }

            if (!temcolunanome) {
                db.execSQL("alter table colabora add column userid text default ''");
            }
        }

        if (oldVersion < 89) {

            PropriTabela tabelaproprietarios = new PropriTabela(db);
            // The proprietary table is rebuilt by row-by-row copy with no filter, so every row is
            // kept and goes through PropriTabela's own createObject and insert.
            alteraTabela(db, tabelaproprietarios, false, true, "tmp", null, null);

            DdvendaTabela ddvendaTabela=new DdvendaTabela(db);
            // Splits property text out of sale-line descriptions. Every ddvenda row is read. Rows
            // whose descri holds a "(" have descri and propri rewritten, and the stock movements
            // of the same document line get the same propri.
            Cursor iq=ddvendaTabela.getDados();
            if(iq.getCount() > 0) {
                while (iq.moveToNext()) {

                    if (iq.getString(iq.getColumnIndexOrThrow("descri")).contains("(")) {

                        String tipodoc = iq.getString(iq.getColumnIndexOrThrow("tipo"));
                        int serie = iq.getInt(iq.getColumnIndexOrThrow("serie"));
                        int nrdoc = iq.getInt(iq.getColumnIndexOrThrow("nrdoc"));
                        String codigoproduto = iq.getString(iq.getColumnIndexOrThrow("codigo_produto"));
                        String textotodo = iq.getString(iq.getColumnIndexOrThrow("descri"));

                        // Splits a description of the form "text (property)" at the first "(" and
                        // the first ")" after it. For example, "Camisola (Azul)" gives descri "Camisola "
                        // with the trailing space kept, and propri "Azul". Only rows whose descri
                        // contains "(" reach this point, and a row with no ")" after it is
                        // skipped.
                        if (textotodo.indexOf(")", textotodo.indexOf("(")) < 0) continue;
                        String propri = textotodo.substring(textotodo.indexOf("(") + 1, textotodo.indexOf(")", textotodo.indexOf("(")));
                        String descri = textotodo.substring(0, textotodo.indexOf("("));

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("descri", descri);
                        contentValues.put("propri", propri);
                        boolean erro = false;
                        // Each line is updated through its own _id. The erro flag only decides
                        // whether a log line is written; nothing after it reads the flag.
                        if (db.update("ddvenda", contentValues, "_id='" + iq.getInt(iq.getColumnIndexOrThrow("_id")) + "'", null) > 0) erro = false;
                        else {
                            erro = true;
                            Log.v("Erro PROPRI", "Ddvenda ID" + iq.getInt(iq.getColumnIndexOrThrow("_id")));
                        }


                        // The stock movements of the same line are matched by document type,
                        // series, number and product code, all bound as strings. Each match gets
                        // the new propri and SYNCHRONIZED = 0, which marks it as not yet
                        // synchronised so the change is sent again.
                        Cursor cr = db.rawQuery("select * from mov_stock where " + MovStockTabela.MOV + "=?" +
                                " and " + MovStockTabela.SERIE + "=?" +
                                " and " + MovStockTabela.NRDOC + "=?" +
                                " and " + MovStockTabela.CODIGO_PRODUTO + "=?",
                                new String[]{String.valueOf(tipodoc), String.valueOf(serie), String.valueOf(nrdoc), String.valueOf(codigoproduto)});
                        if (cr.getCount() > 0) {
                            erro = false;
                            while (cr.moveToNext()) {
                                ContentValues contentValues2 = new ContentValues();
                                contentValues2.put(MovStockTabela.PROPRI, propri);
                                contentValues2.put(MovStockTabela.SYNCHRONIZED, 0);

                                if (db.update("mov_stock", contentValues2, MovStockTabela.CHAVE + "='" + cr.getInt(cr.getColumnIndexOrThrow(MovStockTabela.CHAVE)) + "'", null) > 0)
                                    erro = false;
                                else {
                                    erro = true;
                                    Log.v("Erro PROPRI", "MovStock ID" + cr.getInt(cr.getColumnIndexOrThrow(MovStockTabela.CHAVE)));
                                }
                            }
                        }
                        cr.close();
                    }
                }
            }

        }

        if (oldVersion < 90) {
            // preco_custo is added with no default, so products already stored hold NULL as their
            // cost price.
            db.execSQL("alter table produtos add column preco_custo REAL");
        }

        if (oldVersion < 91) {
            // corbotao has no default either, so existing products hold NULL there.
            db.execSQL("alter table produtos add column corbotao integer");
        }

        if (oldVersion < 92) {
            new UtilizadorDocsTabela(db).cria();
        }

        if (oldVersion < 93) {
            // Default 1 means every user already in acessos gets the new permission switched on,
            // since SQLite fills an added column with its default in rows that already exist.
            db.execSQL("alter table acessos add column permite_acesso_documentos_utilizadores integer default 1");
        }

        if (oldVersion < 94) {
            new StockGuiaTransporteTabela(db).cria();
        }

        if (oldVersion < 95) {

            // Removing both last_sync keys from the commons preferences clears the stored sync
            // markers for products and clients. commit writes synchronously, so the change is on
            // disk before the upgrade continues. The 97 step repeats it, so a file older than 95
            // clears them twice with the same result.
            SharedPreferences.Editor editor = ctx.getSharedPreferences("commons", Context.MODE_PRIVATE).edit();
            editor.remove("last_sync_produtos");
            editor.remove("last_sync_clientes");
            editor.commit();
        }
        if (oldVersion < 96) {
            // activo defaults to 1 in both tables, so every product and client stored before this
            // step counts as active afterwards.
            db.execSQL("alter table produtos add column activo integer default 1");
            db.execSQL("alter table clientes add column "+ClientesTabela.ACTIVO+" integer default 1");

        }
        if (oldVersion < 97) {
            SharedPreferences.Editor editor = ctx.getSharedPreferences("commons", Context.MODE_PRIVATE).edit();
            editor.remove("last_sync_produtos");
            editor.remove("last_sync_clientes");
            editor.commit();
        }

        if (oldVersion < 98) {
            new ProdutosPropriosTabela(db).cria();
        }

        if (oldVersion < 99) {
            // produto_proprio defaults to 0, so lines already pending in pro_faturar are marked as
            // not using that flag.
            db.execSQL("alter table pro_faturar add column produto_proprio integer default 0");
        }

        if (oldVersion < 102) {
            // No step exists for 100 or 101; after 99 the next change is at 102. imprime_pedido
            // defaults to 0 for products already stored.
            db.execSQL("alter table produtos add column imprime_pedido integer default 0");
        }

        if (oldVersion < 103) {
            new ContPedidosTabela(db).cria();
        }

        if (oldVersion < 104) {
            // Series rows already stored get an empty validacao string.
            db.execSQL("alter table series add column validacao text default ''");
        }

        if (oldVersion < 105) {
            // Receipts already stored get hash '' and hashctrl 0.
            db.execSQL("alter table recibos add column hash text default ''");
            db.execSQL("alter table recibos add column hashctrl integer default 0");
        }

        if (oldVersion < 106) {
            // The three new pro_faturar columns start as '', 0 and 0 for lines already present.
            db.execSQL("alter table pro_faturar add column tipoo text default ''");
            db.execSQL("alter table pro_faturar add column serieo integer default 0");
            db.execSQL("alter table pro_faturar add column nrdoco integer default 0");
        }

        // New installs get these codes from insereMotivosIsencao, which onCreate calls; existing
        // installs get them only through this block and the one for 108 (those older than 57 get the
        // full list at 57). A new exemption code has to go in both places: the full list for fresh
        // databases and a new versioned block for upgrades.
        if (oldVersion < 107 && oldVersion >= 57) {
            MotivosIsencao motivo_isencao6 = new MotivosIsencao(-1, "Outras isenções", "M19", new Date());
            MotivosIsencao motivo_isencao7 = new MotivosIsencao(-1, "IVA - Regime forfetário", "M20", new Date());
            MotivosIsencao motivo_isencao8 = new MotivosIsencao(-1, "IVA - Não confere direito a dedução", "M21", new Date());
            MotivosIsencao motivo_isencao9 = new MotivosIsencao(-1, "Mercadorias à consignação", "M25", new Date());
            MotivosIsencao motivo_isencao11 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M30", new Date());
            MotivosIsencao motivo_isencao12 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M31", new Date());
            MotivosIsencao motivo_isencao13 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M32", new Date());
            MotivosIsencao motivo_isencao14 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M33", new Date());
            MotivosIsencao motivo_isencao16 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M40", new Date());
            MotivosIsencao motivo_isencao17 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M41", new Date());
            MotivosIsencao motivo_isencao18 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M42", new Date());
            MotivosIsencao motivo_isencao19 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M43", new Date());

            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao6);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao7);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao8);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao9);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao11);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao12);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao13);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao14);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao16);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao17);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao18);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao19);
        }

        if (oldVersion < 108 && oldVersion >= 57) {
            MotivosIsencao motivo_isencao10 = new MotivosIsencao(-1, "Isenção de IVA com direito à dedução no cabaz alimentar", "M26", new Date());
            MotivosIsencao motivo_isencao15 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M34", new Date());
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao10);
            new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao15);

        }
    }

    /**
     * Steps for versions 41 to 86. The last two steps bring a file to 85 and 86 and sit here
     * before update87to108 runs. Many steps rebuild tables with insert … select *, so they rely on
     * each table class's current definition matching the column layout the earlier steps left.
     */
    public void update41to84(SQLiteDatabase db, int oldVersion) {


        if (oldVersion < 41) {

            // The receipts are read into memory first because the table is dropped before the
            // current RecibosTabela definition recreates it. Each stored Recibos object is then
            // inserted again. A null or empty list leaves the new table empty.
            ArrayList<Recibos> recibos_todos = new RecibosTabela(db).getAllRecibos();

            db.execSQL("drop table recibos");

            RecibosTabela variostabela = new RecibosTabela(db);
            variostabela.cria(false);

            if (recibos_todos != null && recibos_todos.size() > 0) {
                for (int j = 0; j < recibos_todos.size(); j++) {
                    variostabela.insereDados(recibos_todos.get(j));
                }
            }

        }

        if (oldVersion < 42) {
            RecibosTabela tabela1 = new RecibosTabela(db);
            // The 42 and 43 steps rebuild with insert … select *, which needs the recreated table
            // to have the same number of columns, in the same order, as the renamed one.
            alteraTabela(db, tabela1, false, false, "tmp", null, null);
            DRecibos2Tabela tabela2 = new DRecibos2Tabela(db);
            alteraTabela(db, tabela2, false, false, "tmp", null, null);
        }

        if (oldVersion < 43) {
            RecibosTabela tabela1 = new RecibosTabela(db);
            alteraTabela(db, tabela1, false, false, "tmp", null, null);
        }

        if (oldVersion < 44) {
            ClientesTabela tabela1 = new ClientesTabela(db);
            alteraTabela(db, tabela1, false, false, "tmp", null, null);
        }

        if (oldVersion < 45) {
            // Adds ordem and numbers products within each subfamily. The code walks families, then
            // each family's subfamilies, then that family's and subfamily's products, giving them
            // 0, 1, 2 … in cursor order. A subfamily with three products gives them 0, 1 and 2,
            // and the next one starts again at 0. Products whose family has no subfamily are never
            // visited and keep NULL.
            db.execSQL("alter table produtos add column ordem integer");

            int ordemtipop = 0;

            Cursor famicursor = new FamiliasTabela(db).getDados();

            if (famicursor.getCount() > 0) {

                while (famicursor.moveToNext()) {

                    Cursor tipopcursor = new SubFamiliasTabela(db).getSubFamilias(famicursor.getString(famicursor.getColumnIndexOrThrow("_id")));

                    if (tipopcursor.getCount() > 0) {
                        while (tipopcursor.moveToNext()) {

                            ArrayList<Produtos> produ = new ArrayList<>();

                            Cursor pcursor = new ProdutosTabela(db).getProds2(famicursor.getString(famicursor.getColumnIndexOrThrow("_id")), tipopcursor.getString(tipopcursor.getColumnIndexOrThrow("_id")));

                            if (pcursor.getCount() > 0) {

                                while (pcursor.moveToNext()) {
                                    // Each product is rebuilt from its row with ordem set to the
                                    // running counter. The family and subfamily codes are set to
                                    // "" and the linked objects to null before updateProduto
                                    // receives it. The objects are only collected here; they are
                                    // written after pcursor is closed.
                                    Produtos p = new ProdutosBuilder()
                                            .setFamilia(pcursor.getInt(pcursor.getColumnIndexOrThrow("Familia")))
                                            .setSubfamilia(pcursor.getInt(pcursor.getColumnIndexOrThrow("tipo")))
                                            .setPedeqt(pcursor.getInt(pcursor.getColumnIndexOrThrow("pedeqt")))
                                            .setPedepreco(pcursor.getInt(pcursor.getColumnIndexOrThrow("pedepreco")))
                                            .setBarras(pcursor.getString(pcursor.getColumnIndexOrThrow("Barras")))
                                            .setDescri(pcursor.getString(pcursor.getColumnIndexOrThrow("descri")))
                                            .setPrecovenda1(pcursor.getDouble(pcursor.getColumnIndexOrThrow("pvp1")))
                                            .setPrecovenda2(pcursor.getDouble(pcursor.getColumnIndexOrThrow("pvp2")))
                                            .setPrecovenda3(pcursor.getDouble(pcursor.getColumnIndexOrThrow("pvp3")))
                                            .setPrecovenda4(pcursor.getDouble(pcursor.getColumnIndexOrThrow("pvp4")))
                                            .setIva(pcursor.getInt(pcursor.getColumnIndexOrThrow("Iva")))
                                            .setUnidade(pcursor.getInt(pcursor.getColumnIndexOrThrow("Unidade")))
                                            .setFavorito(pcursor.getInt(pcursor.getColumnIndexOrThrow("favorito")))
                                            .setId(pcursor.getInt(pcursor.getColumnIndexOrThrow("_id")))
                                            .setCodigo(pcursor.getString(pcursor.getColumnIndexOrThrow("codigo")))
                                            .setBotao(pcursor.getString(pcursor.getColumnIndexOrThrow("botao")))
                                            .setDataac(DadosApp.getDate(pcursor.getString(pcursor.getColumnIndexOrThrow("dataac"))))
                                            .setCodigoFamilia("")
                                            .setCodigoSubFamilia("")
                                            .setSynced(false)
                                            .setFamiliasObject(null)
                                            .setSubFamiliaObject(null)
                                            .setProdut1(null)
                                            .setCodmotivo(pcursor.getString(pcursor.getColumnIndexOrThrow("codmotivo")))
                                            .setOrdem(ordemtipop)
                                            .createProdutos();
                                    produ.add(p);
                                    ordemtipop++;
                                }
                            }
                            pcursor.close();
                            for (int x = 0; x < produ.size(); x++) {
                                new ProdutosTabela(db).updateProduto(produ.get(x));
                            }
                            // The counter restarts for every subfamily, and again when the next
                            // family begins.
                            ordemtipop = 0;
                        }
                        ordemtipop = 0;
                    }
                    tipopcursor.close();
                }
            }
        }

        if (oldVersion < 46) {

            String[] colunas = {"id", "inico", "fim"};

            Cursor cursor = null;
            try {
                // Rewrites ivadata dates from FORMATO_DATA into FORMATO_DATA_SQLITE. The filter
                // picks rows where either column is non-empty, with ifnull turning NULL into ''
                // for the comparison. A column that getDate cannot parse is left out of the
                // update, and a row where neither column parses is not updated at all.
                cursor = db.query("ivadata", colunas, "ifnull(inico,'') != ? or ifnull(fim,'') != ?", new String[]{"", ""}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Date inico = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow("inico")), DadosApp.FORMATO_DATA);
                    Date fim = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow("fim")), DadosApp.FORMATO_DATA);

                    ContentValues contentValues = new ContentValues();

                    if (inico != null)
                        contentValues.put("inico", DadosApp.FORMATO_DATA_SQLITE.format(inico));
                    if (fim != null) contentValues.put("fim", DadosApp.FORMATO_DATA_SQLITE.format(fim));

                    if (inico != null || fim != null) {
                        db.update("ivadata", contentValues, "id=?", new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("id")))});
                    }
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        if (oldVersion < 47) {

            String[] colunas = {"id", "inico", "fim"};

            Cursor cursor = null;
            try {
                // Rows whose inico or fim is blank after TRIM are written back one column at a
                // time, as the reformatted date or as NULL when getDate returns null. NULL columns
                // do not match TRIM(...) = '' and are not selected. After the rewrite, ivadata is
                // rebuilt by select * copy.
                cursor = db.query("ivadata", colunas, " TRIM(inico)=? OR  TRIM(fim)=? ", new String[]{"", ""}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Date inico = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow("inico")), DadosApp.FORMATO_DATA);
                    Date fim = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow("fim")), DadosApp.FORMATO_DATA);

                    ContentValues contentValues = new ContentValues();

                    contentValues.put("inico", inico == null ? null : DadosApp.FORMATO_DATA_SQLITE.format(inico));
                    contentValues.put("fim", fim == null ? null : DadosApp.FORMATO_DATA_SQLITE.format(fim));
                    db.update("ivadata", contentValues, "id=?", new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("id")))});
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            IvaDataTabela tabela1 = new IvaDataTabela(db);
            alteraTabela(db, tabela1, false, false, "tmp", null, null);
        }

        if (oldVersion < 48) {

            // ordem is added before the rebuild, so the renamed table already has the column when
            // its rows are copied with select *. The temp names tmpFamilias and tmpTipoP are used
            // as given, since defaultString returns its first argument whenever that argument is
            // not null.
            db.execSQL("alter table familias add column ordem integer");

            if (tableExists(db, new FamiliasTabela(db).getNomeTabela())) {
                String temp = StringUtils.defaultString("tmpFamilias", "tmp");
                db.execSQL("ALTER TABLE familias rename to " + temp);
                new FamiliasTabela(db).cria(false);
                db.execSQL("insert into familias select * from " + temp);
                db.execSQL("drop table " + temp);
            }

            db.execSQL("alter table subfamilias add column ordem integer");

            if (tableExists(db, new SubFamiliasTabela(db).getNomeTabela())) {

                String temp = StringUtils.defaultString("tmpTipoP", "tmp");
                db.execSQL("ALTER TABLE subfamilias rename to " + temp);
                new SubFamiliasTabela(db).cria(false);
                db.execSQL("insert into subfamilias select * from " + temp);
                db.execSQL("drop table " + temp);
            }
        }

        if (oldVersion < 50) {
            new DRecibos2Tabela(db).cria(false);
        }

        if (oldVersion < 51) {
            // syncStatment supplies the whole column definition after ADD COLUMN, so tipomsto gets
            // the same flag definition the Tabela class declares.
            db.execSQL("alter table tipomsto add column " + Tabela.syncStatment);
        }

        if (oldVersion < 52) {

            CPostalTabela tabela1 = new CPostalTabela(db);
            // GLOB '*[0-9]*' matches any value holding at least one digit. A postal code with no
            // digit, such as "abc", is deleted, while "12ab" is kept. The table is then rebuilt,
            // and the null temp name becomes "tmp" inside alteraTabela.
            tabela1.apaga("cpostal NOT GLOB '*[0-9]*'", null);
            alteraTabela(db, tabela1, false, false, null, null, null);

        }

        if (oldVersion < 53) {

            // Families get ordem 0, 1, 2 … in cursor order. Within each family its subfamilies get
            // 0, 1, 2 …, and that counter restarts for every family. Two families with two and
            // three subfamilies give the families 0 and 1, and the subfamilies 0, 1 and then 0, 1,
            // 2.
            Cursor famicursor = new FamiliasTabela(db).getDados();

            int ordem = 0;
            int ordemsub = 0;

            if (famicursor.getCount() > 0) {
                while (famicursor.moveToNext()) {
                    Familias f = new Familias(famicursor.getInt(famicursor.getColumnIndexOrThrow("_id")),
                            famicursor.getString(famicursor.getColumnIndexOrThrow("descri")),
                            famicursor.getDouble(famicursor.getColumnIndexOrThrow("IRS")),
                            famicursor.getString(famicursor.getColumnIndexOrThrow("codigo")), ordem, false);

                    new FamiliasTabela(db).atualizaOrdem(f);

                    Cursor c1 = new SubFamiliasTabela(db).getSubFamilias(famicursor.getString(famicursor.getColumnIndexOrThrow("_id")));
                    if (c1.getCount() > 0) {
                        while (c1.moveToNext()) {
                            SubFamilias t = new SubFamilias(c1.getString(c1.getColumnIndexOrThrow("codigo")),
                                    c1.getString(c1.getColumnIndexOrThrow("codigoFamilia")),
                                    c1.getString(c1.getColumnIndexOrThrow("descri")),
                                    c1.getInt(c1.getColumnIndexOrThrow("familia")),
                                    c1.getInt(c1.getColumnIndexOrThrow("_id")), ordemsub, false);

                            new SubFamiliasTabela(db).atualizaOrdem(t);
                            ordemsub++;
                        }
                        ordemsub = 0;
                    }
                    ordem++;
                }
                ordemsub = 0;
            }
        }

        if (oldVersion < 55) {

            // empresa is rebuilt by hand with select * copy. tmp is dropped only when the
            // recreated table has rows, so an empty company table leaves tmp in place.
            db.execSQL("alter table empresa rename to tmp");
            new EmpresaTabela(db).cria(true);
            db.execSQL("insert into empresa select * from tmp");

            if (new EmpresaTabela(db).getDados().getCount() > 0) {
                db.execSQL("drop table tmp");
            }

        }

        if (oldVersion < 56) {
            // zonas_impressao is dropped and recreated empty, so print zones stored before this
            // step are not carried over.
            db.execSQL("drop table zonas_impressao");
            new ZonasImpressaoTabela(db).cria(false);
        }

        if (oldVersion < 57) {
            // The exemption table is replaced by the full list from insereMotivosIsencao, the same
            // list onCreate inserts. DROP TABLE without IF EXISTS needs the table to be present.
            db.execSQL("drop table motivos_isencao");
            new MotivosIsencaoTabela(db).cria();
            insereMotivosIsencao(db);
        }

        if (oldVersion < 58) {
            MovStockTabela tabela1 = new MovStockTabela(db);
            // A null temp name makes alteraTabela use "tmp"; mov_stock is copied with select *.
            alteraTabela(db, tabela1, false, false, null, null, null);
        }

        if (oldVersion < 59) {
            // estado is added with no declared type and default 1, so series already stored count
            // as estado 1.
            db.execSQL("alter table series_documentos add column " + SeriesDocumentosTabela.ESTADO + " default 1");
        }

        if (oldVersion < 60) {
            StocksView stocksView = new StocksView(db);
            // Same refresh as the 87 step: drop the view and build it from StocksView's current
            // definition.
            db.execSQL("drop view stocks_view");
            stocksView.cria();
        }

        if (oldVersion < 61) {
            new ViaturasTabela(db).cria();
        }

        if (oldVersion < 62) {
            new PropriTabela(db).cria(false);
        }

        if (oldVersion < 63) {
            db.execSQL("alter table pro_faturar add column propri text default ''");
        }

        if (oldVersion < 64) {
            //ir buscar todos os recibos
            ArrayList<Recibos> recibos1 = new RecibosTabela(db).getAllRecibos();

            if (recibos1 != null && recibos1.size() > 0) {
                for (int k = 0; k < recibos1.size(); k++) {

                    Recibos recibo_normal = recibos1.get(k);

                    // A receipt whose caixa holds a '-' or is at least 36 characters long, the
                    // length of a UUID string, is treated as a till code. That code is replaced
                    // with the till's numeric id found by getCaixaCodigo. If no till has that
                    // code, the receipt keeps its value. Example: caixa "3" is left alone, while a
                    // 36-character code belonging to till 3 becomes "3".
                    if (recibo_normal.getCaixa().contains("-") || recibo_normal.getCaixa().length() >= 36) {
                        Cursor icc = new CaixasTabela(db).getCaixaCodigo(recibo_normal.getCaixa());
                        if (icc.getCount() > 0) {
                            icc.moveToNext();
                            recibo_normal.setCaixa("" + icc.getInt(icc.getColumnIndexOrThrow(CaixasTabela.ID)));
                            new RecibosTabela(db).atualizaDados(recibo_normal);
                        }
                        icc.close();

                    }
                }
            }
        }

        if (oldVersion < 65) {
            new Propri1Tabela(db).cria();
            new Propri2Tabela(db).cria();
        }

        if (oldVersion < 66) {
            //Ivas
            db.delete("ivadata", null, null);
            new IvaDataTabela(db).insereDados(new IvaData(-1, "1", null, null, 0));
            new IvaDataTabela(db).insereDados(new IvaData(-1, "2", null, null, 6));
            new IvaDataTabela(db).insereDados(new IvaData(-1, "3", null, null, 13));
            new IvaDataTabela(db).insereDados(new IvaData(-1, "4", null, null, 23));
        }

        if (oldVersion < 67) {
            // tipo_prod defaults to 0 for every product already stored.
            db.execSQL("alter table produtos add column tipo_prod integer default 0");
        }

        if (oldVersion < 68) {
            new Produt6Tabela(db).cria();
        }

        // Brings in d_contas, locais and the default local. pro_faturar gains a local column with
        // no default, so lines already pending hold NULL.
        if (oldVersion < 69) {
            new D_contasTabela(db).cria();
            new LocaisTabela(db).cria();
            adicionaLocal(db);
            db.execSQL("alter table pro_faturar add column local text");
        }

        if (oldVersion < 71) {
            // Both tables are dropped and recreated empty, so their rows are not kept; both must
            // exist for DROP TABLE without IF EXISTS.
            db.execSQL("drop table composto");
            db.execSQL("drop table compped");
            new CompostoTabela(db).cria();
            new ComppedTabela(db).cria();
        }

        if (oldVersion < 73) {
            // For each row getSeries returns, a row with document type FR and the same serie
            // number is inserted. A cursor with three rows therefore adds three FR rows; an empty
            // cursor adds none.
            Cursor seriescursor = new SeriesTabela(db).getSeries();

            if (seriescursor.getCount() > 0) {
                while (seriescursor.moveToNext()) {
                    new SeriesTabela(db).insertSerie(new Series("FR", seriescursor.getInt(seriescursor.getColumnIndexOrThrow("serie")), 1, "", -1, false));
                }
            }
        }

        if (oldVersion < 74) {
            // Adds the sale trigger defined in DvendaTabela to files older than 74.
            new DvendaTabela(db).triggerAtualizaSerie();
        }

        if (oldVersion < 75) {
            // email has no default and autorizacao_email defaults to 0, so clients already stored
            // have NULL email and the flag off.
            db.execSQL("alter table clientes add column " + ClientesTabela.EMAIL + " text");
            db.execSQL("alter table clientes add column " + ClientesTabela.AUTORIZACAO_EMAIL + " integer default 0");
        }

        if (oldVersion < 76) {
            // telemovel is added with no type or default; the 77 step then sets it to '' for the
            // stored company.
            db.execSQL("alter table empresa add column telemovel");
        }

        if (oldVersion < 77) {
            // Runs only when empresa has rows. The company is loaded through DadosApp, given an
            // empty mobile number, and written back through atualizaTelemovel.
            if (new EmpresaTabela(db).getDados().getCount() > 0) {

                Empresa empresa = DadosApp.getEmpresa(db);
                empresa.setTelemovel("");
                new EmpresaTabela(db).atualizaTelemovel(empresa);
            }
        }

        if (oldVersion < 78) {
            db.execSQL("alter table pro_faturar add column ref_pedido default ''");
        }

        if (oldVersion < 79) {

            ContentValues cv = new ContentValues();
            cv.put("Telefone", "");
            // Phone, fax and card fields holding exactly the string "0" become '' in both empresa
            // and clientes; any other value, including NULL, is left untouched.
            db.update("empresa", cv, "Telefone=?", new String[]{"0"});

            ContentValues cv1 = new ContentValues();
            cv1.put("FAX", "");
            db.update("empresa", cv1, "FAX=?", new String[]{"0"});


            ContentValues cv2 = new ContentValues();
            cv2.put(ClientesTabela.TELEFONE, "");
            db.update("clientes", cv2, ClientesTabela.TELEFONE + "=?", new String[]{"0"});

            ContentValues cv3 = new ContentValues();
            cv3.put(ClientesTabela.TELEM, "");
            db.update("clientes", cv3, ClientesTabela.TELEM + "=?", new String[]{"0"});

            ContentValues cv4 = new ContentValues();
            cv4.put(ClientesTabela.FAX, "");
            db.update("clientes", cv4, ClientesTabela.FAX + "=?", new String[]{"0"});


            ContentValues cv5 = new ContentValues();
            cv5.put(ClientesTabela.NR_CARTAO, "");
            db.update("clientes", cv5, ClientesTabela.NR_CARTAO + "=?", new String[]{"0"});
        }

        if (oldVersion < 80) {
            new ContaCTabela(db).cria();
        }

        if (oldVersion < 81) {

            // comiva defaults to 1 and irs to 0 for lines already in pro_faturar.
            db.execSQL("alter table pro_faturar add column comiva" + " integer default 1");

            db.execSQL("alter table pro_faturar add column irs" + " real default 0");
        }

        if (oldVersion < 82) {
            new ServTabela(db).cria();
            new ServdTabela(db).cria();
            new SerieservTabela(db).cria();
        }

        if (oldVersion < 83) {
            new ColaboraTabela(db).cria();
        }

        if (oldVersion < 84) {
            // iban and swift default to '' for the stored company.
            db.execSQL("alter table empresa add column iban text default''");
            db.execSQL("alter table empresa add column swift text default''");
        }

        if (oldVersion < 85) {

            db.execSQL("alter table series_documentos add column " + SeriesDocumentosTabela.VALIDACAO + " text default ''");
        }

        if (oldVersion < 86) {
            // servc is created here for files below 86; the 116 step in update109toAtual covers
            // the estado column for files at 86 or above.
            new ServcTabela(db).cria();
        }

    }

    /**
     * Steps for versions 21 to 40. The 21 step adds the synchronised flag to most tables; the flag
     * is NOT NULL, defaults to 0 and is limited by CHECK to 0 or 1, so every row already stored
     * starts as not synchronised. Later steps rebuild tables and convert the old drecibo receipts
     * into recibos and a second detail table.
     */
    private void update21to40(SQLiteDatabase db, int oldVersion) {

        if (oldVersion < 21) {

            //bancos
            db.execSQL("alter table bancos add column codigo TEXT CHECK ( LENGTH(codigo) <= 8)");


            // bancos first gains a codigo limited to 8 characters by a CHECK, then the flag, and
            // is then rebuilt with drop true so its final definition comes from BancosTabela.
            db.execSQL("alter table bancos add column " + BancosTabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + BancosTabela.SYNCHRONIZED + " IN (0,1))");

            BancosTabela tabela = new BancosTabela(db);
            alteraTabela(db, tabela, true, false, "tmp", null, null);

            //caixasutilizador
            db.execSQL("alter table caixas_utilizador add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //cpostal
            db.execSQL("alter table cpostal add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //ddvenda
            db.execSQL("alter table ddvenda add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //drecibo
            db.execSQL("alter table drecibo add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //dvenda
            db.execSQL("alter table dvenda add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //empresa
            db.execSQL("alter table empresa add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //familias
            db.execSQL("alter table familias add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
            FamiliasTabela familiasTabela = new FamiliasTabela(db);
            // apagaCodigo rebuilds familias and then writes every row back with an empty codigo.
            apagaCodigo(familiasTabela, db);

            //fornece
            db.execSQL("alter table fornece add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //fornecedor
            FornecedorTabela tabela1 = new FornecedorTabela(db);
            // fornecedor is rebuilt with drop true instead of getting the flag through ALTER.
            alteraTabela(db, tabela1, true, false, "tmp", null, null);

            //iva
            db.execSQL("alter table iva add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //lojas
            db.execSQL("alter table lojas add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
            LojasTabela tabela2 = new LojasTabela(db);
            // Shop codes longer than LojasTabela's code length are shortened by alteraCodigo,
            // which also rebuilds the table afterwards.
            alteraCodigo(tabela2, db);

            //mov_stock
            db.execSQL("alter table mov_stock add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //paises
            db.execSQL("alter table paises add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //produt1
            db.execSQL("alter table produt1 add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //produtos
            db.execSQL("alter table produtos add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //series_documentos
            db.execSQL("alter table series_documentos add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //series
            db.execSQL("alter table series add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //stocks
            db.execSQL("alter table stocks add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            //subfamilias
            db.execSQL("alter table subfamilias add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
            SubFamiliasTabela tabela3 = new SubFamiliasTabela(db);
            // Subfamilies lose both codigo and codigoFamilia through apagaCodigo.
            apagaCodigo(tabela3, db);


            //acessos
            db.execSQL("alter table acessos add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");


            // zonasimpressao
            db.execSQL("alter table zonas_impressao add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");

            ZonasImpressaoTabela tabela4 = new ZonasImpressaoTabela(db);
            // Print-zone codes go through the same shortening and rebuild as the shop codes.
            alteraCodigo(tabela4, db);

        }

        if (oldVersion < 22) {
            // clients get the same flag one version later, in a step of their own.
            db.execSQL("alter table clientes add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
        }

        if (oldVersion < 23) {
            Produt1Tabela tabela = new Produt1Tabela(db);
            // produt1 is rebuilt with drop true.
            alteraTabela(db, tabela, true, false, "tmp", null, null);
        }

        if (oldVersion < 24) {
            ArrayList<Tabela> tabelas = new ArrayList<>();
            tabelas.add(new BancosTabela(db));
            tabelas.add(new CaixasUtilizadorTabela(db));
            tabelas.add(new CPostalTabela(db));
            tabelas.add(new DdvendaTabela(db));
            tabelas.add(new DRecibosTabela(db));
            tabelas.add(new DvendaTabela(db));
            tabelas.add(new EmpresaTabela(db));
            tabelas.add(new FamiliasTabela(db));
            tabelas.add(new FornecedorTabela(db));
            tabelas.add(new IvaTabela(db));
            tabelas.add(new LojasTabela(db));
            tabelas.add(new MovStockTabela(db));
            tabelas.add(new PaisesTabela(db));
            tabelas.add(new Produt1Tabela(db));
            tabelas.add(new ProdutosTabela(db));
            tabelas.add(new SeriesDocumentosTabela(db));
            tabelas.add(new SeriesTabela(db));
            tabelas.add(new StocksTabela(db));
            tabelas.add(new SubFamiliasTabela(db));
            tabelas.add(new UtilizadoresTabela(db));
            tabelas.add(new ZonasImpressaoTabela(db));
            tabelas.add(new ClientesTabela(db));

            // The bound 22 equals the number of tables added above; a table appended to the list
            // is only rebuilt if the bound is raised with it.
            for (int i = 0; i < 22; i++) {
                Tabela tabela = tabelas.get(i);
                alteraTabela(db, tabela, false, false, "tmp", null, null);
            }
        }

        if (oldVersion < 25) {
            DvendaTabela tabela = new DvendaTabela(db);
            // dvenda is rebuilt once more, one version after the bulk rebuild.
            alteraTabela(db, tabela, false, false, "tmp", null, null);
        }

        if (oldVersion < 26) {
            // Users already stored get an empty operator number.
            db.execSQL("alter table acessos add column nr_operador text default ''");
        }

        if (oldVersion < 27) {
            db.execSQL("alter table caixas add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
        }

        if (oldVersion < 28) {
            // Only till 1's movement table, named TABLE followed by "1", gets the flag here.
            db.execSQL("alter table " + MovCaixaTabela.TABLE + "1 add column " + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
        } else if (oldVersion < 29) {
            // Because of the else, this runs only for a file at exactly version 28. Files older
            // than 16 get the view from the 16 step, which creates it when sqlite_master lacks it.
            StocksView stocksview = new StocksView(db);
            stocksview.cria();
        }

        if (oldVersion < 30) {
            // ivadata is created and given the four default rates, codes "1" to "4" at 0, 6, 13
            // and 23.
            new IvaDataTabela(db).cria(true);
            new IvaDataTabela(db).insereDados(new IvaData(-1, "1", null, null, 0));
            new IvaDataTabela(db).insereDados(new IvaData(-1, "2", null, null, 6));
            new IvaDataTabela(db).insereDados(new IvaData(-1, "3", null, null, 13));
            new IvaDataTabela(db).insereDados(new IvaData(-1, "4", null, null, 23));
        }

        if (oldVersion < 31) {
            // codmotivo defaults to '', so products already stored have no exemption code.
            db.execSQL("alter table produtos add column codmotivo text default ''");
        }

        if (oldVersion < 32) {
            // Tills are read from caixas, and each till's own tables, named by its id, get the
            // flag. For till 4 these are TABLE + "4" and fecho4. Both tables must exist for every
            // till returned.
            ArrayList<Caixa> caixas = new CaixasTabela(db).getDados(null, null, null, false, null);
            for (Caixa caixa : caixas) {
                db.execSQL("alter table " + MovCaixaTabela.TABLE + caixa.getId() + " add column " + Tabela.SYNCHRONIZED + " INTEGER NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
                db.execSQL("alter table fecho" + caixa.getId() + " add column " + Tabela.SYNCHRONIZED + " INTEGER NOT NULL DEFAULT 0 CHECK(" + Tabela.SYNCHRONIZED + " IN (0,1))");
            }
        }

        if (oldVersion < 33) {
            UtilizadoresTabela utbd = new UtilizadoresTabela(db);
            alteraTabela(db, utbd, false, false, "tmp", null, null);
            // After acessos is rebuilt, user row 1, if present, gets an operator number formatted
            // from 0 by the table's own code format.
            Utilizador utilizador1 = utbd.getObjeto(1L);
            if (utilizador1 != null) {
                utilizador1.setNrOperador(utbd.getFormatoCodigo().format(0L));
                utbd.updateObjeto(utilizador1, String.valueOf(1));
            }

            ArrayList<Caixa> caixas = new CaixasTabela(db).getDados(null, null, null, false, null);
            for (Caixa caixa : caixas) {
                // Each till's closing table is rebuilt through a FechoCaixaTabela built from the
                // till id and manager code.
                FechoCaixaTabela cx = new FechoCaixaTabela(db, caixa.getId(), caixa.getCodigoGestor());
                alteraTabela(db, cx, false, false, "tmp", null, null);
            }
        }

        if (oldVersion < 34) {
            // The same motivo column, default '', is added to both the sale header and its lines.
            db.execSQL("alter table dvenda add column " + DvendaTabela.motivo + " text default ''");
            db.execSQL("alter table ddvenda add column " + DvendaTabela.motivo + " text default ''");

        }

        if (oldVersion < 35) {
            // desconto defaults to 0 for clients already stored.
            db.execSQL("alter table clientes add column " + ClientesTabela.DESCONTO + " real default 0");
        }

        if (oldVersion < 36) {
            ArrayList<Caixa> caixas = new CaixasTabela(db).getDados(null, null, null, false, null);
            for (Caixa caixa : caixas) {
                // Only tills whose own movement table exists are rebuilt; others are skipped.
                if (tableExists(db, MovCaixaTabela.TABLE + caixa.getId())) {
                    MovCaixaTabela tc = new MovCaixaTabela(db, caixa.getId(), caixa.getCodigoGestor());
                    alteraTabela(db, tc, false, false, "tmp", null, null);
                }
            }

        }

        if (oldVersion < 37) {
            SeriesTabela st = new SeriesTabela(db);
            alteraTabela(db, st, false, false, "tmp", null, null);
        }

        if (oldVersion < 38) {
            DRecibosTabela dr = new DRecibosTabela(db);
            alteraTabela(db, dr, false, false, "tmp", null, null);
        }

        if (oldVersion < 39) {
            PaisesTabela pt = new PaisesTabela(db);
            // paises is rebuilt by row-by-row copy, so each row goes through PaisesTabela's
            // createObject and insert.
            alteraTabela(db, pt, false, true, "tmp", null, null);
        }

        if (oldVersion < 40) {

            // The old drecibo rows are converted only when no recibos table exists; a file that
            // already has recibos skips the whole conversion and keeps drecibo as it is.
            String a1 = "SELECT name FROM sqlite_master WHERE type='table' and name='recibos' order by name asc";
            Cursor aq1 = db.rawQuery(a1, null);

            if (aq1.getCount() <= 0) {

                ArrayList<DRecibos2> drecibos_todos = new ArrayList<>();
                ArrayList<Recibos> recibos_todos = new ArrayList<>();


                //ir buscar os dados a drecibo
                Cursor drecibos1 = new DRecibosTabela(db).getAllRecibos("");

                if (drecibos1.getCount() > 0) {

                    while (drecibos1.moveToNext()) {

                        // The referenced document's series and number are pulled out of the FATURA
                        // text by the DadosApp helpers. An empty result becomes "0" so that
                        // Integer.valueOf below gets a number.
                        String serie_doc = DadosApp.retornaSerie(drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.FATURA)));
                        if (serie_doc.equals("")) serie_doc = "0";
                        String nr_doc = DadosApp.retornaNr(drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.FATURA)));
                        if (nr_doc.equals("")) nr_doc = "0";


                        // A row whose VALOR exceeds TOTAL_FAC gets type 2, and any other row gets
                        // type 1. For example, 120 against 100 gives 2, and 100 against 100 gives
                        // 1.
                        final int tipo_rd;
                        if (drecibos1.getDouble(drecibos1.getColumnIndexOrThrow(DRecibosTabela.VALOR)) > drecibos1.getDouble(drecibos1.getColumnIndexOrThrow(DRecibosTabela.TOTAL_FAC)))
                            tipo_rd = 2; //pagamento
                        else tipo_rd = 1; //recibo


                        Clientes cliente = null;
                        // The client is looked up only when ID_CLIENTE is neither null nor empty.
                        // Otherwise every client field of the receipt below is an empty string.
                        if (!(drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.ID_CLIENTE)) == null) && !drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.ID_CLIENTE)).isEmpty())
                            cliente = new ClientesTabela(db).getCliente(drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.ID_CLIENTE)));


                        // DATAEMI is read as DRecibosTabela reads it (yyyy-MM-dd, else dd/MM/yyyy).
                        // A date that parses as neither keeps its row, dated as the day of the
                        // conversion like datap, since drecibo is dropped below.
                        Date dataemi = DadosApp.tryParseDate(drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.DATAEMI)));
                        if (dataemi == null) dataemi = new Date();

                        DRecibos2 drecibo = new DRecibos2(-1, drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.SERIE)),
                                drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.NRDOC)),
                                Integer.valueOf(serie_doc),
                                DadosApp.retornaTipoDoc(drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.FATURA))),
                                dataemi,
                                Integer.valueOf(nr_doc),
                                drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.PRESTACAO)),
                                drecibos1.getDouble(drecibos1.getColumnIndexOrThrow(DRecibosTabela.VALOR)),
                                drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.NRORDEM)),
                                drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.DVENDA_ID)),
                                false);


                        drecibos_todos.add(drecibo);

                        // Each drecibo row becomes one Recibos header with operator 1, currency
                        // EUR and a string from generateUniqueString(9). NRORDEM fills two fields.
                        // The header carries TOTAL_FAC, while the DRecibos2 line built above
                        // carries VALOR.
                        Recibos recibo = new Recibos(-1,
                                drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.SERIE)),
                                drecibos1.getInt(drecibos1.getColumnIndexOrThrow(DRecibosTabela.NRDOC)),
                                1, //operador default
                                tipo_rd,
                                dataemi,
                                new Date(), null, 0, 0,
                                cliente != null ? cliente.getCodigo() : "",
                                cliente != null ? cliente.getNome() : "",
                                cliente != null ? cliente.getMorada() : "",
                                cliente != null ? cliente.getLocali() : "",
                                cliente != null ? cliente.getCp() : "",
                                cliente != null ? cliente.getContrib() : "",
                                "", "", 0, "", null, "", "", "",
                                drecibos1.getDouble(drecibos1.getColumnIndexOrThrow(DRecibosTabela.TOTAL_FAC)), "EUR", DadosApp.generateUniqueString(9),
                                drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.NRORDEM)),
                                drecibos1.getString(drecibos1.getColumnIndexOrThrow(DRecibosTabela.NRORDEM)),
                                "", 0, false);

                        recibos_todos.add(recibo);
                    }
                }

                // drecibo is dropped only after every row is held in memory. The new tables are
                // then created and filled, headers first and lines second.
                db.execSQL("drop table drecibo");

                DRecibos2Tabela dtabela = new DRecibos2Tabela(db);
                dtabela.cria(false);

                RecibosTabela variostabela = new RecibosTabela(db);
                variostabela.cria(false);

                if (recibos_todos != null && recibos_todos.size() > 0) {
                    for (int j = 0; j < recibos_todos.size(); j++) {
                        variostabela.insereDados(recibos_todos.get(j));
                    }
                }

                if (drecibos_todos != null && drecibos_todos.size() > 0) {
                    for (int j = 0; j < drecibos_todos.size(); j++) {
                        dtabela.insereDados(drecibos_todos.get(j));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the table with drop true, then reads every row back as an object and writes it
     * again with codigo set to "". Subfamilies also get an empty codigoFamilia. Each row is
     * updated under the key getChave returns for it.
     */
    public void apagaCodigo(Tabela tabela, SQLiteDatabase db) {
        alteraTabela(db, tabela, true, false, "tmp", null, null);
        ArrayList<Object> dados = tabela.getDados(null, null, null, false, null);
        for (Object object : dados) {
            tabela.setCodigo(object, "");
            if (tabela instanceof SubFamiliasTabela) {
                SubFamilias subfam = (SubFamilias) object;
                subfam.setCodigoFamilia("");
            }
            tabela.updateObjeto(object, tabela.getChave(object));
        }
    }

    /**
     * Counts sqlite_master entries of type table whose name equals tableName exactly. A null name,
     * a null handle or a closed handle returns false without querying. A view name also gives
     * false, since only type table is counted.
     */
    boolean tableExists(SQLiteDatabase DB, String tableName) {
        if (tableName == null || DB == null || !DB.isOpen()) {
            return false;
        }
        Cursor cursor = DB.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Shortens every code longer than getTamanhoCodigo by removing hyphens and keeping the first
     * getTamanhoCodigo characters. With a length of 8, the 14-character "ab12-cd34-ef56" becomes
     * "ab12cd34". The test uses the code with its hyphens, so a code at or below the limit keeps
     * them, and a null code counts as length 0 and is skipped. The updates come before the
     * rebuild, so the copy carries the shortened codes.
     */
    public void alteraCodigo(Tabela tabela, SQLiteDatabase db) {

        ArrayList<Object> dados = tabela.getDados(null, null, null, false, null);
        for (Object object : dados) {
            if (StringUtils.length(tabela.getCodigo(object)) > tabela.getTamanhoCodigo()) {
                tabela.setCodigo(object, StringUtils.substring(tabela.getCodigo(object).replace("-", ""), 0, tabela.getTamanhoCodigo()));
                tabela.updateObjeto(object, tabela.getChave(object));
            }
        }
        alteraTabela(db, tabela, true, false, "tmp", null, null);
    }

    /**
     * Gives a table its current definition while keeping its rows. It renames the table to
     * nometabela ("tmp" when null), calls cria(drop), copies the rows across and drops the renamed
     * table. With copiarViaQuery, rows matching where/whereargs become objects through
     * createObject and go through the table's insert. Otherwise insert … select * copies every row
     * by position, needs matching column counts and ignores where. A missing table means nothing
     * happens. The temp name must not already exist.
     */
    public void alteraTabela(SQLiteDatabase db, Tabela tabela, boolean drop, boolean copiarViaQuery, String nometabela, String where, String[] whereargs) {
        if (tableExists(db, tabela.getNomeTabela())) {
            String temp = StringUtils.defaultString(nometabela, "tmp");
            db.execSQL("ALTER TABLE " + tabela.getNomeTabela() + " rename to " + temp);
            tabela.cria(drop);

            if (copiarViaQuery) {
                Cursor cursor = null;
                try {
                    cursor = db.query(temp, null, where, whereargs, null, null, null);
                    // Walks the renamed table with moveToFirst and isAfterLast, so an empty result
                    // inserts nothing; the cursor is closed in finally even when an insert throws.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Object dado = tabela.createObject(cursor);
                        tabela.insert(dado);
                        cursor.moveToNext();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                db.execSQL("insert into " + tabela.getNomeTabela() + " select * from " + temp);
            }
            db.execSQL("drop table " + temp);
        }
    }

    /**
     * Steps for versions 2 to 20. Several rebuild a table by hand with rename to tmp, cria, insert
     * … select * and drop tmp, the same sequence alteraTabela performs.
     */
    public void update1to20(SQLiteDatabase db, int oldVersion) {

        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE clientes ADD COLUMN pvp integer default 0");
        }
        if (oldVersion < 3) {
            // produt1 and pro_faturar are dropped if present and recreated empty, so their rows
            // are not kept.
            db.execSQL("drop table if exists produt1");
            Produt1Tabela tabela1 = new Produt1Tabela(db);
            tabela1.cria(true);

            db.execSQL("drop table if exists pro_faturar");
            ProFaturarTabela tabela2 = new ProFaturarTabela(db);
            tabela2.cria();
        }
        if (oldVersion < 4) {
            db.execSQL("alter table produtos rename to tmp");
            ProdutosTabela tab_prods = new ProdutosTabela(db);
            tab_prods.cria(true);

            db.execSQL("insert into produtos select * from tmp");

            // tmp is dropped only when the recreated produtos table has rows after the copy; an
            // empty table leaves tmp in place.
            Cursor cur = tab_prods.getAllProds();
            if (cur.getCount() > 0) {
                db.execSQL("drop table tmp");
            }
        }
        if (oldVersion < 5) {
            db.execSQL("alter table drecibo add column " + DRecibosTabela.ID_CLIENTE + " text default ''");

            db.execSQL("alter table drecibo rename to tmp");
            DRecibosTabela tab_prods = new DRecibosTabela(db);
            tab_prods.cria(true);

            db.execSQL("insert into drecibo select * from tmp");

            // If the copy leaves drecibo empty, the new table is dropped and tmp is renamed back,
            // so drecibo keeps its old definition; otherwise tmp is dropped.
            Cursor cur = tab_prods.getAllRecibos("");
            if (cur.getCount() > 0) {
                db.execSQL(" drop table tmp");
            } else {
                db.execSQL("drop table drecibo");
                db.execSQL("alter table tmp rename to drecibo");
            }
        }
        if (oldVersion < 6) {
            db.execSQL("alter table drecibo add column " + DRecibosTabela.DVENDA_ID + " integer");
        }
        if (oldVersion < 7) {
            PaisesTabela tabela = new PaisesTabela(db);
            tabela.cria(true);
            insertPaises(db);
        }
        if (oldVersion < 8) {
            db.execSQL("alter table clientes add column isencao integer default 0");
        }
        if (oldVersion < 9) {
            db.execSQL("alter table clientes rename to tmp");
            ClientesTabela tab_prods = new ClientesTabela(db);
            tab_prods.cria(true);

            db.execSQL("insert into clientes select * from tmp");

            // Same check as the produtos step: tmp is dropped only when clientes has rows after
            // the copy.
            Cursor cur = tab_prods.getAllClientes();
            if (cur.getCount() > 0) {
                db.execSQL("drop table tmp");
            }
        }
        if (oldVersion < 11) {
            db.execSQL("alter table clientes add column " + ClientesTabela.dataac + " text");
        }
        if (oldVersion < 12) {

            // Shifts every VAT code up by one. The statements run from the highest code down so a
            // moved row is not moved again. Going upward instead, a '0' row would become '1', then
            // '2', '3' and finally '4'; in this order '0' becomes '1' only after the old '1' rows
            // have already moved to '2'. Product rows and sale lines get the same shift.
            db.execSQL("update produtos set Iva='4' where Iva='3'");
            db.execSQL("update produtos set Iva='3' where Iva='2'");
            db.execSQL("update produtos set Iva='2' where Iva='1'");
            db.execSQL("update produtos set Iva='1' where Iva='0'");
            db.execSQL("update ddvenda set IVA_CODIGO='4' where IVA_CODIGO='3'");
            db.execSQL("update ddvenda set IVA_CODIGO='3' where IVA_CODIGO='2'");
            db.execSQL("update ddvenda set IVA_CODIGO='2' where IVA_CODIGO='1'");
            db.execSQL("update ddvenda set IVA_CODIGO='1' where IVA_CODIGO='0'");
        }
        if (oldVersion < 13) {
            db.execSQL("ALTER TABLE familias ADD codigo TEXT");
            FamiliasTabela tabela = new FamiliasTabela(db);
            int ordem = 0;
            ArrayList<Familias> familias = tabela.getDados(null, null, null, false, null);
            for (Familias familia : familias) {
                // Each family gets a three-digit code from its position. ++ordem runs before
                // formatting, so the first family becomes 001, the second 002 and the tenth 010.
                // The codes are written first and the table is rebuilt afterwards.
                DecimalFormat fcformat = new DecimalFormat("000");
                String codigo = fcformat.format(++ordem);
                familia.setCodigo(codigo);
                tabela.updateFamilia(familia);
            }
            db.execSQL("ALTER TABLE familias rename to tmp");
            tabela.cria(true);
            db.execSQL("insert into familias select * from tmp");
            db.execSQL("drop table tmp");
        }
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE subfamilias ADD codigo TEXT");
            db.execSQL("ALTER TABLE subfamilias ADD codigoFamilia TEXT");
            SubFamiliasTabela tabela = new SubFamiliasTabela(db);
            FamiliasTabela familiasTabela = new FamiliasTabela(db);
            ArrayList<Familias> familias = familiasTabela.getDados(null, null, null, false, null);
            for (Familias familia : familias) {
                // Numbering restarts for every family, so each family's subfamilies get 001, 002
                // …. Each subfamily also copies its family's code, which the 13 step has just
                // assigned.
                int ordem = 0;
                ArrayList<SubFamilias> subfamilias = tabela.getTipopList(familia.getId());
                for (SubFamilias subp : subfamilias) {
                    subp.setCodigoFamilia(familia.getCodigo());
                    DecimalFormat fcformat = new DecimalFormat("000");
                    String codigo = fcformat.format(++ordem);
                    subp.setCodigo(codigo);
                    tabela.updateSubFam(subp);
                }
            }
            db.execSQL("ALTER TABLE subfamilias rename to tmp");
            tabela.cria(true);
            db.execSQL("insert into subfamilias select * from tmp");
            db.execSQL("drop table tmp");
        }
        if (oldVersion < 15) {
            // codigo_gestor is limited to 3 characters by a CHECK on the column.
            db.execSQL("ALTER TABLE caixas ADD " + CaixasTabela.CODIGO_GESTOR + " TEXT CHECK ( LENGTH(" + CaixasTabela.CODIGO_GESTOR + ") <= 3)");
        }

        if (oldVersion < 16) {
            // The view is created only when sqlite_master has no view with that name.
            String a1 = "SELECT name FROM sqlite_master WHERE type='view' AND name='stocks_view'";
            Cursor aq1 = db.rawQuery(a1, null);
            if (aq1.getCount() <= 0) {
                StocksView stocksView = new StocksView(db);
                stocksView.cria();
            }
        }
        if (oldVersion < 17) {

            ProdutosTabela tabela = new ProdutosTabela(db);
            // Both columns are added before the rename, so tmp already holds them when its rows
            // are copied with select *.
            db.execSQL("ALTER TABLE produtos ADD codigoFamilia TEXT");
            db.execSQL("ALTER TABLE produtos ADD codigoTipoP TEXT");
            db.execSQL("ALTER TABLE produtos rename to tmp");
            tabela.cria(true);
            db.execSQL("insert into produtos select * from tmp");
            db.execSQL("drop table tmp");
        }
        if (oldVersion < 19) {
            ProdutosTabela tabela = new ProdutosTabela(db);
            ArrayList<Produtos> produtos = tabela.getDados(null, null, null, false, null);
            for (Produtos produto : produtos) {

                // Codes over 15 characters lose their hyphens and are cut to 15. Barcodes over 18
                // characters are cut to 18, with nothing removed first. A 36-character UUID code
                // becomes its first 15 characters once the hyphens are gone. A null value counts
                // as length 0, and a product is written back only when one of the two changed.
                int codigosize = StringUtils.length(produto.getCodigo());
                boolean codigogrande = codigosize > 15;

                int barrassize = StringUtils.length(produto.getBarras());
                boolean barrasgrande = barrassize > 18;

                if (codigogrande || barrasgrande) {
                    if (codigogrande) {
                        produto.setCodigo(StringUtils.substring(produto.getCodigo().replace("-", ""), 0, 15));
                    }
                    if (barrasgrande) {
                        produto.setBarras(StringUtils.substring(produto.getBarras(), 0, 18));
                    }
                    tabela.updateProduto(produto.getId(), produto);
                }
            }
            db.execSQL("ALTER TABLE produtos rename to tmp");
            tabela.cria(true);
            db.execSQL("insert into produtos select * from tmp");
            db.execSQL("drop table tmp");
        }
        if (oldVersion < 20) {
            ClientesTabela tabela = new ClientesTabela(db);
            ArrayList<Clientes> clientes = tabela.getDados(null, null, null, false, null);
            for (Clientes cliente : clientes) {

                // Client codes over 5 characters lose their hyphens and are cut to 5. For example,
                // "C-000123" becomes "C000123" and then "C0001"; codes of 5 or fewer characters
                // are left alone.
                int codigosize = StringUtils.length(cliente.getCodigo());
                boolean codigogrande = codigosize > 5;

                if (codigogrande) {
                    cliente.setCodigo(StringUtils.substring(cliente.getCodigo().replace("-", ""), 0, 5));
                    tabela.updateCliente(cliente.getId(), cliente);
                }
            }
            db.execSQL("ALTER TABLE clientes rename to tmp");
            tabela.cria(true);
            db.execSQL("insert into clientes select * from tmp");
            db.execSQL("drop table tmp");
        }

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    /**
     * Inserts the initial supervisor login with fixed default credentials, operator number 0000
     * and first_login set to 1. db.insert returns -1 on failure, so true means the row was
     * written.
     */
    public boolean insertAcessos(SQLiteDatabase db) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("username", "Supervisor");
        contentvalues.put("password", "000000");
        contentvalues.put("nr_operador", "0000");
        contentvalues.put("first_login", 1);
        return db.insert("acessos", null, contentvalues) != -1;
    }

    /**
     * Inserts the four VAT rows for PT, ISE at 0%, RED at 6%, INT at 13% and NOR at 23%, and only
     * when all four succeed inserts the matching ivadata rates 0, 6, 13 and 23 under codes "1" to
     * "4". It returns true only when all eight inserts succeed. If an ivadata insert fails, the
     * iva rows already written stay.
     */
    public boolean insertIva(SQLiteDatabase db) {
        ContentValues values1 = new ContentValues();
        values1.put(IvaTabela.descri, "0%");
        values1.put(IvaTabela.espaco, "PT");
        values1.put(IvaTabela.tipo, "ISE");
        long code1 = db.insert("iva", null, values1);

        ContentValues values2 = new ContentValues();
        values2.put(IvaTabela.descri, "6%");
        values2.put(IvaTabela.espaco, "PT");
        values2.put(IvaTabela.tipo, "RED");
        long code2 = db.insert("iva", null, values2);

        ContentValues values3 = new ContentValues();
        values3.put(IvaTabela.descri, "13%");
        values3.put(IvaTabela.espaco, "PT");
        values3.put(IvaTabela.tipo, "INT");
        long code3 = db.insert("iva", null, values3);

        ContentValues values4 = new ContentValues();
        values4.put(IvaTabela.descri, "23%");
        values4.put(IvaTabela.espaco, "PT");
        values4.put(IvaTabela.tipo, "NOR");
        long code4 = db.insert("iva", null, values4);

        if (code1 != -1 && code2 != -1 && code3 != -1 && code4 != -1) {
            boolean inserts1 = new IvaDataTabela(db).insereDados(new IvaData(-1, "1", null, null, 0));
            boolean inserts2 = new IvaDataTabela(db).insereDados(new IvaData(-1, "2", null, null, 6));
            boolean inserts3 = new IvaDataTabela(db).insereDados(new IvaData(-1, "3", null, null, 13));
            boolean inserts4 = new IvaDataTabela(db).insereDados(new IvaData(-1, "4", null, null, 23));
            if (inserts1 && inserts2 && inserts3 && inserts4) return true;
            else return false;
        } else {
            return false;
        }
    }

    /**
     * Inserts 31 exemption reasons, from the "Sem Motivo" row with an empty code up to M99, all
     * stamped with the same Date. onCreate and the 57 step call it. The 107 and 108 steps add some
     * of the same codes one by one to files upgraded past 57.
     */
    private void insereMotivosIsencao(SQLiteDatabase db) {
        Date date = new Date();

        MotivosIsencao motivo_isencao = new MotivosIsencao(-1, "Sem Motivo", "", date);
        MotivosIsencao motivo_isencao1 = new MotivosIsencao(-1, "Artigo 16.º n.º 6 do CIVA (ou similar)", "M01", date);
        MotivosIsencao motivo_isencao2 = new MotivosIsencao(-1, "Artigo 6.º do Decreto-Lei n.º 198/90, 19 de Junho", "M02", date);
        MotivosIsencao motivo_isencao3 = new MotivosIsencao(-1, "Exigibilidade de caixa", "M03", date);
        MotivosIsencao motivo_isencao4 = new MotivosIsencao(-1, "Isento artigo 13.º do CIVA (ou similar)", "M04", date);
        MotivosIsencao motivo_isencao5 = new MotivosIsencao(-1, "Isento artigo 14.º do CIVA (ou similar)", "M05", date);
        MotivosIsencao motivo_isencao6 = new MotivosIsencao(-1, "Isento artigo 15.º do CIVA (ou similar)", "M06", date);
        MotivosIsencao motivo_isencao7 = new MotivosIsencao(-1, "Isento artigo 9.º do CIVA (ou similar)", "M07", date);
        MotivosIsencao motivo_isencao8 = new MotivosIsencao(-1, "IVA - não confere direito a dedução", "M09", date);
        MotivosIsencao motivo_isencao9 = new MotivosIsencao(-1, "IVA - Regime de isenção", "M10", date);
        MotivosIsencao motivo_isencao10 = new MotivosIsencao(-1, "Regime particular do tabaco", "M11", date);
        MotivosIsencao motivo_isencao11 = new MotivosIsencao(-1, "Regime de margem de lucro - Agências de viagens", "M12", date);
        MotivosIsencao motivo_isencao12 = new MotivosIsencao(-1, "Regime de margem de lucro - Bens em segunda mão", "M13", date);
        MotivosIsencao motivo_isencao13 = new MotivosIsencao(-1, "Regime de margem de lucro - Objetos de arte", "M14", date);
        MotivosIsencao motivo_isencao14 = new MotivosIsencao(-1, "Regime de margem de lucro - Objetos de coleção e antiguidades", "M15", date);
        MotivosIsencao motivo_isencao15 = new MotivosIsencao(-1, "Isento artigo 14.º do RITI (ou similar)", "M16", date);
        MotivosIsencao motivo_isencao16 = new MotivosIsencao(-1, "Outras isenções", "M19", date);
        MotivosIsencao motivo_isencao17 = new MotivosIsencao(-1, "IVA - Regime forfetário", "M20", date);
        MotivosIsencao motivo_isencao18 = new MotivosIsencao(-1, "IVA - Não confere direito a dedução", "M21", date);
        MotivosIsencao motivo_isencao19 = new MotivosIsencao(-1, "Mercadorias à consignação", "M25", date);
        MotivosIsencao motivo_isencao20 = new MotivosIsencao(-1, "Isenção de IVA com direito à dedução no cabaz alimentar", "M26", date);
        MotivosIsencao motivo_isencao21 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M30", date);
        MotivosIsencao motivo_isencao22 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M31", date);
        MotivosIsencao motivo_isencao23 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M32", date);
        MotivosIsencao motivo_isencao24 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M33", date);
        MotivosIsencao motivo_isencao25 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M34", date);
        MotivosIsencao motivo_isencao26 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M40", date);
        MotivosIsencao motivo_isencao27 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M41", date);
        MotivosIsencao motivo_isencao28 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M42", date);
        MotivosIsencao motivo_isencao29 = new MotivosIsencao(-1, "IVA - Autoliquidação", "M43", date);
        MotivosIsencao motivo_isencao30 = new MotivosIsencao(-1, "Não sujeito; Não tributado (ou similar)", "M99", date);

        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao1);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao2);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao3);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao4);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao5);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao6);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao7);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao8);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao9);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao10);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao11);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao12);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao13);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao14);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao15);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao16);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao17);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao18);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao19);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao20);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao21);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao22);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao23);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao24);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao25);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao26);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao27);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao28);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao29);
        new MotivosIsencaoTabela(db).insereMotivo(motivo_isencao30);

    }

    /**
     * Inserts 239 countries, each with a two-letter code and a Portuguese name, one at a time,
     * each through a new PaisesTabela. onCreate and the 7 step call it.
     */
    public void insertPaises(SQLiteDatabase db) {
        Paises pais1 = new Paises(-1, "AD", "Andorra", false);
        new PaisesTabela(db).insertPais(pais1);
        Paises pais2 = new Paises(-1, "AE", "Emiratos Arabes Unidos", false);
        new PaisesTabela(db).insertPais(pais2);
        Paises pais3 = new Paises(-1, "AF", "Afeganistão", false);
        new PaisesTabela(db).insertPais(pais3);
        Paises pais4 = new Paises(-1, "AG", "Antigua Barbuda", false);
        new PaisesTabela(db).insertPais(pais4);
        Paises pais5 = new Paises(-1, "AI", "Anguila", false);
        new PaisesTabela(db).insertPais(pais5);
        Paises pais6 = new Paises(-1, "AL", "Albania", false);
        new PaisesTabela(db).insertPais(pais6);
        Paises pais7 = new Paises(-1, "AM", "Armenia", false);
        new PaisesTabela(db).insertPais(pais7);
        Paises pais8 = new Paises(-1, "AN", "Antilhas Holandesas", false);
        new PaisesTabela(db).insertPais(pais8);
        Paises pais9 = new Paises(-1, "AO", "Angola", false);
        new PaisesTabela(db).insertPais(pais9);
        Paises pais10 = new Paises(-1, "AR", "Argentina", false);
        new PaisesTabela(db).insertPais(pais10);
        Paises pais11 = new Paises(-1, "AS", "Samoa Americana", false);
        new PaisesTabela(db).insertPais(pais11);
        Paises pais12 = new Paises(-1, "AT", "Austria", false);
        new PaisesTabela(db).insertPais(pais12);
        Paises pais13 = new Paises(-1, "AU", "Australia", false);
        new PaisesTabela(db).insertPais(pais13);
        Paises pais14 = new Paises(-1, "AW", "Auba", false);
        new PaisesTabela(db).insertPais(pais14);
        Paises pais15 = new Paises(-1, "AX", "Ilhas Aland", false);
        new PaisesTabela(db).insertPais(pais15);
        Paises pais16 = new Paises(-1, "AZ", "Azerbeijão", false);
        new PaisesTabela(db).insertPais(pais16);
        Paises pais17 = new Paises(-1, "BA", "Bosnia e Herzegovina", false);
        new PaisesTabela(db).insertPais(pais17);
        Paises pais18 = new Paises(-1, "BB", "Barbados", false);
        new PaisesTabela(db).insertPais(pais18);
        Paises pais19 = new Paises(-1, "BD", "Bangladesh", false);
        new PaisesTabela(db).insertPais(pais19);
        Paises pais20 = new Paises(-1, "BE", "Bélgica", false);
        new PaisesTabela(db).insertPais(pais20);
        Paises pais21 = new Paises(-1, "BF", "Burkina Faso", false);
        new PaisesTabela(db).insertPais(pais21);
        Paises pais22 = new Paises(-1, "BG", "Bulgaria", false);
        new PaisesTabela(db).insertPais(pais22);
        Paises pais23 = new Paises(-1, "BH", "Barem", false);
        new PaisesTabela(db).insertPais(pais23);
        Paises pais24 = new Paises(-1, "BI", "Burundi", false);
        new PaisesTabela(db).insertPais(pais24);
        Paises pais25 = new Paises(-1, "BJ", "Benim", false);
        new PaisesTabela(db).insertPais(pais25);
        Paises pais26 = new Paises(-1, "BM", "Bermuda", false);
        new PaisesTabela(db).insertPais(pais26);
        Paises pais27 = new Paises(-1, "BN", "Brunei Darussalam", false);
        new PaisesTabela(db).insertPais(pais27);
        Paises pais28 = new Paises(-1, "BO", "Bilivia", false);
        new PaisesTabela(db).insertPais(pais28);
        Paises pais29 = new Paises(-1, "BR", "Brasil", false);
        new PaisesTabela(db).insertPais(pais29);
        Paises pais30 = new Paises(-1, "BS", "Bahamas", false);
        new PaisesTabela(db).insertPais(pais30);
        Paises pais31 = new Paises(-1, "BT", "Butao", false);
        new PaisesTabela(db).insertPais(pais31);
        Paises pais32 = new Paises(-1, "BV", "Ilhas Bouvet", false);
        new PaisesTabela(db).insertPais(pais32);
        Paises pais33 = new Paises(-1, "BW", "Botswana", false);
        new PaisesTabela(db).insertPais(pais33);
        Paises pais34 = new Paises(-1, "BY", "Bielorrusia", false);
        new PaisesTabela(db).insertPais(pais34);
        Paises pais35 = new Paises(-1, "BZ", "Belize", false);
        new PaisesTabela(db).insertPais(pais35);
        Paises pais36 = new Paises(-1, "CA", "Canada", false);
        new PaisesTabela(db).insertPais(pais36);
        Paises pais37 = new Paises(-1, "CC", "Ilhas Cocos(Kelling)", false);
        new PaisesTabela(db).insertPais(pais37);
        Paises pais38 = new Paises(-1, "CD", "Republica Democrática do Congo", false);
        new PaisesTabela(db).insertPais(pais38);
        Paises pais39 = new Paises(-1, "CF", "Centro Africana (Republica", false);
        new PaisesTabela(db).insertPais(pais39);
        Paises pais40 = new Paises(-1, "CG", "Congo", false);
        new PaisesTabela(db).insertPais(pais40);
        Paises pais41 = new Paises(-1, "CH", "Suiça", false);
        new PaisesTabela(db).insertPais(pais41);
        Paises pais42 = new Paises(-1, "CI", "Costa de Marfim", false);
        new PaisesTabela(db).insertPais(pais42);
        Paises pais43 = new Paises(-1, "CK", "Ilhas Cook", false);
        new PaisesTabela(db).insertPais(pais43);
        Paises pais44 = new Paises(-1, "CL", "Chile", false);
        new PaisesTabela(db).insertPais(pais44);
        Paises pais45 = new Paises(-1, "CM", "Camaroes", false);
        new PaisesTabela(db).insertPais(pais45);
        Paises pais46 = new Paises(-1, "CN", "China", false);
        new PaisesTabela(db).insertPais(pais46);
        Paises pais47 = new Paises(-1, "CO", "Colombia", false);
        new PaisesTabela(db).insertPais(pais47);
        Paises pais48 = new Paises(-1, "CR", "Costa Rica", false);
        new PaisesTabela(db).insertPais(pais48);
        Paises pais49 = new Paises(-1, "CS", "Servia e Montenegro", false);
        new PaisesTabela(db).insertPais(pais49);
        Paises pais50 = new Paises(-1, "CU", "Cuba", false);
        new PaisesTabela(db).insertPais(pais50);
        Paises pais51 = new Paises(-1, "CV", "Cabo Verde", false);
        new PaisesTabela(db).insertPais(pais51);
        Paises pais52 = new Paises(-1, "CX", "Ilha Christmas", false);
        new PaisesTabela(db).insertPais(pais52);
        Paises pais53 = new Paises(-1, "CY", "Chipre", false);
        new PaisesTabela(db).insertPais(pais53);
        Paises pais54 = new Paises(-1, "CZ", "Republica Checa", false);
        new PaisesTabela(db).insertPais(pais54);
        Paises pais55 = new Paises(-1, "DE", "Alemanha", false);
        new PaisesTabela(db).insertPais(pais55);
        Paises pais56 = new Paises(-1, "DJ", "Jibuti", false);
        new PaisesTabela(db).insertPais(pais56);
        Paises pais57 = new Paises(-1, "DK", "Dinamarca", false);
        new PaisesTabela(db).insertPais(pais57);
        Paises pais58 = new Paises(-1, "DM", "Dominicana", false);
        new PaisesTabela(db).insertPais(pais58);
        Paises pais59 = new Paises(-1, "DO", "Republica Dominicana", false);
        new PaisesTabela(db).insertPais(pais59);
        Paises pais60 = new Paises(-1, "DZ", "Argelia", false);
        new PaisesTabela(db).insertPais(pais60);
        Paises pais61 = new Paises(-1, "EC", "Equador", false);
        new PaisesTabela(db).insertPais(pais61);
        Paises pais62 = new Paises(-1, "EE", "Estonia", false);
        new PaisesTabela(db).insertPais(pais62);
        Paises pais63 = new Paises(-1, "EG", "Egipto", false);
        new PaisesTabela(db).insertPais(pais63);
        Paises pais64 = new Paises(-1, "EH", "Sara Ocidental", false);
        new PaisesTabela(db).insertPais(pais64);
        Paises pais65 = new Paises(-1, "ER", "Eritreia", false);
        new PaisesTabela(db).insertPais(pais65);
        Paises pais66 = new Paises(-1, "ES", "Espanha", false);
        new PaisesTabela(db).insertPais(pais66);
        Paises pais67 = new Paises(-1, "ET", "Etiopia", false);
        new PaisesTabela(db).insertPais(pais67);
        Paises pais68 = new Paises(-1, "FJ", "Ilhas Fuji", false);
        new PaisesTabela(db).insertPais(pais68);
        Paises pais69 = new Paises(-1, "FK", "Ilhas Falkland (Maldivas)", false);
        new PaisesTabela(db).insertPais(pais69);
        Paises pais70 = new Paises(-1, "FM", "Micronesia", false);
        new PaisesTabela(db).insertPais(pais70);
        Paises pais71 = new Paises(-1, "FO", "Ilhas Faroe", false);
        new PaisesTabela(db).insertPais(pais71);
        Paises pais72 = new Paises(-1, "FR", "França", false);
        new PaisesTabela(db).insertPais(pais72);
        Paises pais73 = new Paises(-1, "GA", "Gabao", false);
        new PaisesTabela(db).insertPais(pais73);
        Paises pais74 = new Paises(-1, "GB", "Reino Unido", false);
        new PaisesTabela(db).insertPais(pais74);
        Paises pais75 = new Paises(-1, "GD", "Granada", false);
        new PaisesTabela(db).insertPais(pais75);
        Paises pais76 = new Paises(-1, "GE", "Georgia", false);
        new PaisesTabela(db).insertPais(pais76);
        Paises pais77 = new Paises(-1, "GF", "Guina Francesa", false);
        new PaisesTabela(db).insertPais(pais77);
        Paises pais78 = new Paises(-1, "GG", "Gernsey", false);
        new PaisesTabela(db).insertPais(pais78);
        Paises pais79 = new Paises(-1, "GH", "Gana", false);
        new PaisesTabela(db).insertPais(pais79);
        Paises pais80 = new Paises(-1, "GL", "Gronelandia", false);
        new PaisesTabela(db).insertPais(pais80);
        Paises pais81 = new Paises(-1, "GM", "Gambia", false);
        new PaisesTabela(db).insertPais(pais81);
        Paises pais82 = new Paises(-1, "GN", "Guine", false);
        new PaisesTabela(db).insertPais(pais82);
        Paises pais83 = new Paises(-1, "GP", "Guadalope", false);
        new PaisesTabela(db).insertPais(pais83);
        Paises pais84 = new Paises(-1, "GQ", "Guine Equatorial", false);
        new PaisesTabela(db).insertPais(pais84);
        Paises pais85 = new Paises(-1, "GS", "Georgia do Sul e Ilhas", false);
        new PaisesTabela(db).insertPais(pais85);
        Paises pais86 = new Paises(-1, "GU", "Guam", false);
        new PaisesTabela(db).insertPais(pais86);
        Paises pais87 = new Paises(-1, "GW", "Guine-Bissau", false);
        new PaisesTabela(db).insertPais(pais87);
        Paises pais88 = new Paises(-1, "GY", "Guiana", false);
        new PaisesTabela(db).insertPais(pais88);
        Paises pais89 = new Paises(-1, "HK", "Hong Kong", false);
        new PaisesTabela(db).insertPais(pais89);
        Paises pais90 = new Paises(-1, "HM", "Ilhas Heard e Ilhas McDonald", false);
        new PaisesTabela(db).insertPais(pais90);
        Paises pais91 = new Paises(-1, "HN", "Honduras", false);
        new PaisesTabela(db).insertPais(pais91);
        Paises pais92 = new Paises(-1, "HR", "Croacia", false);
        new PaisesTabela(db).insertPais(pais92);
        Paises pais93 = new Paises(-1, "HT", "Haiti", false);
        new PaisesTabela(db).insertPais(pais93);
        Paises pais94 = new Paises(-1, "HU", "Hungria", false);
        new PaisesTabela(db).insertPais(pais94);
        Paises pais95 = new Paises(-1, "ID", "Indonesia", false);
        new PaisesTabela(db).insertPais(pais95);
        Paises pais96 = new Paises(-1, "IE", "Irlanda", false);
        new PaisesTabela(db).insertPais(pais96);
        Paises pais97 = new Paises(-1, "IL", "Israel", false);
        new PaisesTabela(db).insertPais(pais97);
        Paises pais98 = new Paises(-1, "IM", "Ilha de Man", false);
        new PaisesTabela(db).insertPais(pais98);
        Paises pais99 = new Paises(-1, "IN", "India", false);
        new PaisesTabela(db).insertPais(pais99);
        Paises pais100 = new Paises(-1, "IO", "Territoria Britanico do Oceano", false);
        new PaisesTabela(db).insertPais(pais100);
        Paises pais101 = new Paises(-1, "IQ", "Iraque", false);
        new PaisesTabela(db).insertPais(pais101);
        Paises pais102 = new Paises(-1, "IR", "Irao", false);
        new PaisesTabela(db).insertPais(pais102);
        Paises pais103 = new Paises(-1, "IS", "Islandia", false);
        new PaisesTabela(db).insertPais(pais103);
        Paises pais104 = new Paises(-1, "IT", "Italia", false);
        new PaisesTabela(db).insertPais(pais104);
        Paises pais105 = new Paises(-1, "JE", "Jersey", false);
        new PaisesTabela(db).insertPais(pais105);
        Paises pais106 = new Paises(-1, "JM", "Jamaica", false);
        new PaisesTabela(db).insertPais(pais106);
        Paises pais107 = new Paises(-1, "JO", "Jordania", false);
        new PaisesTabela(db).insertPais(pais107);
        Paises pais108 = new Paises(-1, "JP", "Japao", false);
        new PaisesTabela(db).insertPais(pais108);
        Paises pais109 = new Paises(-1, "KE", "Kenya", false);
        new PaisesTabela(db).insertPais(pais109);
        Paises pais110 = new Paises(-1, "KG", "Quirguizistao", false);
        new PaisesTabela(db).insertPais(pais110);
        Paises pais111 = new Paises(-1, "KH", "Camboja", false);
        new PaisesTabela(db).insertPais(pais111);
        Paises pais112 = new Paises(-1, "KI", "Kiribati", false);
        new PaisesTabela(db).insertPais(pais112);
        Paises pais113 = new Paises(-1, "KM", "Comores", false);
        new PaisesTabela(db).insertPais(pais113);
        Paises pais114 = new Paises(-1, "KN", "Sao Cristovao e Nevis", false);
        new PaisesTabela(db).insertPais(pais114);
        Paises pais115 = new Paises(-1, "KP", "Republica Democratica da Coreia", false);
        new PaisesTabela(db).insertPais(pais115);
        Paises pais116 = new Paises(-1, "KR", "Republica da Coreia", false);
        new PaisesTabela(db).insertPais(pais116);
        Paises pais117 = new Paises(-1, "KW", "Kwait", false);
        new PaisesTabela(db).insertPais(pais117);
        Paises pais118 = new Paises(-1, "KY", "Ilhas Caimao", false);
        new PaisesTabela(db).insertPais(pais118);
        Paises pais119 = new Paises(-1, "KZ", "Kazaquistao", false);
        new PaisesTabela(db).insertPais(pais119);
        Paises pais120 = new Paises(-1, "LA", "Republica Democratica de Laos", false);
        new PaisesTabela(db).insertPais(pais120);
        Paises pais121 = new Paises(-1, "LB", "Libano", false);
        new PaisesTabela(db).insertPais(pais121);
        Paises pais122 = new Paises(-1, "LC", "Santa Lucia", false);
        new PaisesTabela(db).insertPais(pais122);
        Paises pais123 = new Paises(-1, "LI", "Liechtenstein", false);
        new PaisesTabela(db).insertPais(pais123);
        Paises pais124 = new Paises(-1, "LK", "Sri Lanka", false);
        new PaisesTabela(db).insertPais(pais124);
        Paises pais125 = new Paises(-1, "LR", "Liberia", false);
        new PaisesTabela(db).insertPais(pais125);
        Paises pais126 = new Paises(-1, "LS", "Lesoto", false);
        new PaisesTabela(db).insertPais(pais126);
        Paises pais127 = new Paises(-1, "LT", "Lituania", false);
        new PaisesTabela(db).insertPais(pais127);
        Paises pais128 = new Paises(-1, "LU", "Luxemburgo", false);
        new PaisesTabela(db).insertPais(pais128);
        Paises pais129 = new Paises(-1, "LV", "Letonia", false);
        new PaisesTabela(db).insertPais(pais129);
        Paises pais130 = new Paises(-1, "LY", "Libia", false);
        new PaisesTabela(db).insertPais(pais130);
        Paises pais131 = new Paises(-1, "MA", "Marrocos", false);
        new PaisesTabela(db).insertPais(pais131);
        Paises pais132 = new Paises(-1, "MC", "Monaco", false);
        new PaisesTabela(db).insertPais(pais132);
        Paises pais133 = new Paises(-1, "MD", "Republica da Moldavia", false);
        new PaisesTabela(db).insertPais(pais133);
        Paises pais134 = new Paises(-1, "ME", "Republica de Montenegro", false);
        new PaisesTabela(db).insertPais(pais134);
        Paises pais135 = new Paises(-1, "MG", "Madagascar", false);
        new PaisesTabela(db).insertPais(pais135);
        Paises pais136 = new Paises(-1, "MH", "Ilhas Marshal", false);
        new PaisesTabela(db).insertPais(pais136);
        Paises pais137 = new Paises(-1, "MK", "Mcedonia", false);
        new PaisesTabela(db).insertPais(pais137);
        Paises pais138 = new Paises(-1, "ML", "Mali", false);
        new PaisesTabela(db).insertPais(pais138);
        Paises pais139 = new Paises(-1, "MM", "Myanmar", false);
        new PaisesTabela(db).insertPais(pais139);
        Paises pais140 = new Paises(-1, "MN", "Mongolia", false);
        new PaisesTabela(db).insertPais(pais140);
        Paises pais141 = new Paises(-1, "MO", "Macau", false);
        new PaisesTabela(db).insertPais(pais141);
        Paises pais142 = new Paises(-1, "MP", "Ilhas Marianas do Norte", false);
        new PaisesTabela(db).insertPais(pais142);
        Paises pais143 = new Paises(-1, "MQ", "Martinica", false);
        new PaisesTabela(db).insertPais(pais143);
        Paises pais144 = new Paises(-1, "MR", "Mauritania", false);
        new PaisesTabela(db).insertPais(pais144);
        Paises pais145 = new Paises(-1, "MS", "Monserrate", false);
        new PaisesTabela(db).insertPais(pais145);
        Paises pais146 = new Paises(-1, "MT", "Malta", false);
        new PaisesTabela(db).insertPais(pais146);
        Paises pais147 = new Paises(-1, "MU", "Mauricias", false);
        new PaisesTabela(db).insertPais(pais147);
        Paises pais148 = new Paises(-1, "MV", "Maldivas", false);
        new PaisesTabela(db).insertPais(pais148);
        Paises pais149 = new Paises(-1, "MW", "Malawi", false);
        new PaisesTabela(db).insertPais(pais149);
        Paises pais150 = new Paises(-1, "MX", "Mexico", false);
        new PaisesTabela(db).insertPais(pais150);
        Paises pais151 = new Paises(-1, "MY", "Malasia", false);
        new PaisesTabela(db).insertPais(pais151);
        Paises pais152 = new Paises(-1, "MZ", "Moçambique", false);
        new PaisesTabela(db).insertPais(pais152);
        Paises pais153 = new Paises(-1, "NA", "Namibia", false);
        new PaisesTabela(db).insertPais(pais153);
        Paises pais154 = new Paises(-1, "NC", "Nova Caledonia", false);
        new PaisesTabela(db).insertPais(pais154);
        Paises pais155 = new Paises(-1, "NE", "Niger", false);
        new PaisesTabela(db).insertPais(pais155);
        Paises pais156 = new Paises(-1, "NF", "Ilhas Norfolk", false);
        new PaisesTabela(db).insertPais(pais156);
        Paises pais157 = new Paises(-1, "NG", "Nigeria", false);
        new PaisesTabela(db).insertPais(pais157);
        Paises pais158 = new Paises(-1, "NI", "Nicaragua", false);
        new PaisesTabela(db).insertPais(pais158);
        Paises pais159 = new Paises(-1, "NL", "Paises Baixos", false);
        new PaisesTabela(db).insertPais(pais159);
        Paises pais160 = new Paises(-1, "NO", "Noruega", false);
        new PaisesTabela(db).insertPais(pais160);
        Paises pais161 = new Paises(-1, "NP", "Nepal", false);
        new PaisesTabela(db).insertPais(pais161);
        Paises pais162 = new Paises(-1, "NR", "Nauru", false);
        new PaisesTabela(db).insertPais(pais162);
        Paises pais163 = new Paises(-1, "NU", "Niue", false);
        new PaisesTabela(db).insertPais(pais163);
        Paises pais164 = new Paises(-1, "NZ", "Nova Zelandia", false);
        new PaisesTabela(db).insertPais(pais164);
        Paises pais165 = new Paises(-1, "OM", "Oma", false);
        new PaisesTabela(db).insertPais(pais165);
        Paises pais166 = new Paises(-1, "PA", "Panama", false);
        new PaisesTabela(db).insertPais(pais166);
        Paises pais167 = new Paises(-1, "PE", "Peru", false);
        new PaisesTabela(db).insertPais(pais167);
        Paises pais168 = new Paises(-1, "PF", "Polinesia Francesa", false);
        new PaisesTabela(db).insertPais(pais168);
        Paises pais169 = new Paises(-1, "PQ", "Paquasia-Nova Guine", false);
        new PaisesTabela(db).insertPais(pais169);
        Paises pais170 = new Paises(-1, "PH", "Filipinas", false);
        new PaisesTabela(db).insertPais(pais170);
        Paises pais171 = new Paises(-1, "PK", "Paquistao", false);
        new PaisesTabela(db).insertPais(pais171);
        Paises pais172 = new Paises(-1, "PL", "Polonia", false);
        new PaisesTabela(db).insertPais(pais172);
        Paises pais173 = new Paises(-1, "PM", "Sao Pedro e Miquelon", false);
        new PaisesTabela(db).insertPais(pais173);
        Paises pais174 = new Paises(-1, "PN", "Pitcairn", false);
        new PaisesTabela(db).insertPais(pais174);
        Paises pais175 = new Paises(-1, "PR", "Porto Rico", false);
        new PaisesTabela(db).insertPais(pais175);
        Paises pais176 = new Paises(-1, "PS", "Territorio Palestiniano", false);
        new PaisesTabela(db).insertPais(pais176);
        Paises pais177 = new Paises(-1, "PT", "Portugal", false);
        new PaisesTabela(db).insertPais(pais177);
        Paises pais178 = new Paises(-1, "PW", "Palau", false);
        new PaisesTabela(db).insertPais(pais178);
        Paises pais179 = new Paises(-1, "PY", "Paraguai", false);
        new PaisesTabela(db).insertPais(pais179);
        Paises pais180 = new Paises(-1, "QA", "Catar", false);
        new PaisesTabela(db).insertPais(pais180);
        Paises pais181 = new Paises(-1, "RE", "Reuniao", false);
        new PaisesTabela(db).insertPais(pais181);
        Paises pais182 = new Paises(-1, "RO", "Romenia", false);
        new PaisesTabela(db).insertPais(pais182);
        Paises pais183 = new Paises(-1, "RS", "Servia", false);
        new PaisesTabela(db).insertPais(pais183);
        Paises pais184 = new Paises(-1, "RU", "Russia", false);
        new PaisesTabela(db).insertPais(pais184);
        Paises pais185 = new Paises(-1, "RW", "Ruanda", false);
        new PaisesTabela(db).insertPais(pais185);
        Paises pais186 = new Paises(-1, "SA", "Arabia Saudita", false);
        new PaisesTabela(db).insertPais(pais186);
        Paises pais187 = new Paises(-1, "SB", "Ilhas Salomao", false);
        new PaisesTabela(db).insertPais(pais187);
        Paises pais188 = new Paises(-1, "SC", "Seychelles", false);
        new PaisesTabela(db).insertPais(pais188);
        Paises pais189 = new Paises(-1, "SD", "Sudao", false);
        new PaisesTabela(db).insertPais(pais189);
        Paises pais190 = new Paises(-1, "SE", "Suecia", false);
        new PaisesTabela(db).insertPais(pais190);
        Paises pais191 = new Paises(-1, "SG", "Singapura", false);
        new PaisesTabela(db).insertPais(pais191);
        Paises pais192 = new Paises(-1, "SH", "Santa Helena", false);
        new PaisesTabela(db).insertPais(pais192);
        Paises pais193 = new Paises(-1, "SI", "Eslovenia", false);
        new PaisesTabela(db).insertPais(pais193);
        Paises pais194 = new Paises(-1, "SJ", "Svalbard e a Ilha de Jan Mayen", false);
        new PaisesTabela(db).insertPais(pais194);
        Paises pais195 = new Paises(-1, "SK", "Eslovaquia", false);
        new PaisesTabela(db).insertPais(pais195);
        Paises pais196 = new Paises(-1, "SL", "Serra Leoa", false);
        new PaisesTabela(db).insertPais(pais196);
        Paises pais197 = new Paises(-1, "SM", "Sao Marino", false);
        new PaisesTabela(db).insertPais(pais197);
        Paises pais198 = new Paises(-1, "SN", "Senegal", false);
        new PaisesTabela(db).insertPais(pais198);
        Paises pais199 = new Paises(-1, "SO", "Somalia", false);
        new PaisesTabela(db).insertPais(pais199);
        Paises pais200 = new Paises(-1, "SR", "Suriname", false);
        new PaisesTabela(db).insertPais(pais200);
        Paises pais201 = new Paises(-1, "ST", "Sao Tome e Principe", false);
        new PaisesTabela(db).insertPais(pais201);
        Paises pais202 = new Paises(-1, "SV", "El Salvador", false);
        new PaisesTabela(db).insertPais(pais202);
        Paises pais203 = new Paises(-1, "SY", "Siria", false);
        new PaisesTabela(db).insertPais(pais203);
        Paises pais204 = new Paises(-1, "SZ", "Suazilandia", false);
        new PaisesTabela(db).insertPais(pais204);
        Paises pais205 = new Paises(-1, "TC", "Turcos e Caicos (Ilhas)", false);
        new PaisesTabela(db).insertPais(pais205);
        Paises pais206 = new Paises(-1, "TD", "Chade", false);
        new PaisesTabela(db).insertPais(pais206);
        Paises pais207 = new Paises(-1, "TF", "Territorios Franceses do Sul", false);
        new PaisesTabela(db).insertPais(pais207);
        Paises pais208 = new Paises(-1, "TG", "Togo", false);
        new PaisesTabela(db).insertPais(pais208);
        Paises pais209 = new Paises(-1, "TH", "Tailandia", false);
        new PaisesTabela(db).insertPais(pais209);
        Paises pais210 = new Paises(-1, "TJ", "Tajiquistao", false);
        new PaisesTabela(db).insertPais(pais210);
        Paises pais211 = new Paises(-1, "TK", "Tokelau", false);
        new PaisesTabela(db).insertPais(pais211);
        Paises pais212 = new Paises(-1, "TL", "Timor Leste", false);
        new PaisesTabela(db).insertPais(pais212);
        Paises pais213 = new Paises(-1, "TM", "Turquemenistao", false);
        new PaisesTabela(db).insertPais(pais213);
        Paises pais214 = new Paises(-1, "TN", "Tunisia", false);
        new PaisesTabela(db).insertPais(pais214);
        Paises pais215 = new Paises(-1, "TO", "Tonga", false);
        new PaisesTabela(db).insertPais(pais215);
        Paises pais216 = new Paises(-1, "TR", "Turquia", false);
        new PaisesTabela(db).insertPais(pais216);
        Paises pais217 = new Paises(-1, "TT", "Trindade e Tobago", false);
        new PaisesTabela(db).insertPais(pais217);
        Paises pais218 = new Paises(-1, "TV", "Tuvalo", false);
        new PaisesTabela(db).insertPais(pais218);
        Paises pais219 = new Paises(-1, "TW", "Taiwan", false);
        new PaisesTabela(db).insertPais(pais219);
        Paises pais220 = new Paises(-1, "TZ", "Tanzania", false);
        new PaisesTabela(db).insertPais(pais220);
        Paises pais221 = new Paises(-1, "UA", "Ucrania", false);
        new PaisesTabela(db).insertPais(pais221);
        Paises pais222 = new Paises(-1, "UG", "Uganda", false);
        new PaisesTabela(db).insertPais(pais222);
        Paises pais223 = new Paises(-1, "US", "Estados Unidos", false);
        new PaisesTabela(db).insertPais(pais223);
        Paises pais224 = new Paises(-1, "UY", "Uruguai", false);
        new PaisesTabela(db).insertPais(pais224);
        Paises pais225 = new Paises(-1, "UZ", "Usbequistao", false);
        new PaisesTabela(db).insertPais(pais225);
        Paises pais226 = new Paises(-1, "VA", "Santa Fe", false);
        new PaisesTabela(db).insertPais(pais226);
        Paises pais227 = new Paises(-1, "VC", "Sao Vicente e Granadinas", false);
        new PaisesTabela(db).insertPais(pais227);
        Paises pais228 = new Paises(-1, "VE", "Venezuela", false);
        new PaisesTabela(db).insertPais(pais228);
        Paises pais229 = new Paises(-1, "VG", "Ilhas Virgens (Britanicas)", false);
        new PaisesTabela(db).insertPais(pais229);
        Paises pais230 = new Paises(-1, "VI", "Ilhas Virgens (Estados Unidos)", false);
        new PaisesTabela(db).insertPais(pais230);
        Paises pais231 = new Paises(-1, "VN", "Vietname", false);
        new PaisesTabela(db).insertPais(pais231);
        Paises pais232 = new Paises(-1, "VU", "Vanuatu", false);
        new PaisesTabela(db).insertPais(pais232);
        Paises pais233 = new Paises(-1, "WF", "Wallis e Futuana (Ilhas)", false);
        new PaisesTabela(db).insertPais(pais233);
        Paises pais234 = new Paises(-1, "WS", "Samoa", false);
        new PaisesTabela(db).insertPais(pais234);
        Paises pais235 = new Paises(-1, "YE", "Iemen", false);
        new PaisesTabela(db).insertPais(pais235);
        Paises pais236 = new Paises(-1, "YT", "Mayotte", false);
        new PaisesTabela(db).insertPais(pais236);
        Paises pais237 = new Paises(-1, "ZA", "Africa do Sul", false);
        new PaisesTabela(db).insertPais(pais237);
        Paises pais238 = new Paises(-1, "ZM", "Zambia", false);
        new PaisesTabela(db).insertPais(pais238);
        Paises pais239 = new Paises(-1, "ZW", "Zimbabwe", false);
        new PaisesTabela(db).insertPais(pais239);
    }

    /**
     * Returns the writable database, creating or upgrading it first if needed, and turns
     * write-ahead logging off on it. SQLiteOpenHelper keeps the handle it opened, so later calls
     * on this helper get that same handle with WAL off.
     */
    public SQLiteDatabase getConnection() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.disableWriteAheadLogging();
        return db;
    }

    /**
     * Seeds a demonstration catalogue: three families with ordem 0 to 2, seven subfamilies, and
     * bread, pastry and drink products. Each product code is a random number below 9999 written as
     * text. Bread uses VAT code 2 and everything else code 4, which the default ivadata rows map
     * to 6% and 23%. It ends with a company row with id 1.
     */
    private void dadosDemonstracao(SQLiteDatabase db) {

        int idfam1 = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Bebidas", 0.0, "",0,false));
        int idfam2 = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Padaria", 0.0, "",1,false));
        int idfam3 = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Pastelaria", 0.0, "",2,false));

        // Subfamily ordem counts within each family. The two bread subfamilies get 0 and 1 and the
        // two pastry ones 0 and 1, while the three drink subfamilies all get 0.
        int idtipo1 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Centeio", idfam2,-1,0,false));
        int idtipo11 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Integral", idfam2,-1,1,false));

        int idtipo2 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Bolos", idfam3,-1,0,false));
        int idtipo3 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Croissants", idfam3,-1,1,false));

        int idtipo4 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Aguas", idfam1,-1,0,false));
        int idtipo5 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Refrigerantes", idfam1,-1,0,false));
        int idtipo6 = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Sumos", idfam1,-1,0,false));

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio Comprido M").setPrecovenda1(1.4).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio Comprido P").setPrecovenda1(0.85).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio Espalmado M").setPrecovenda1(1.4).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio Espalmado G").setPrecovenda1(2.05).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio G").setPrecovenda1(2.05).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio M").setPrecovenda1(1.4).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Centeio P").setPrecovenda1(0.85).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        // Only the two roll items set pedeqt to 1; every other product passes 0.
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo1).setPedeqt(1).setPedepreco(0).setBarras("").setDescri("Papo-Secos").setPrecovenda1(0.14).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo11).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Integral G").setPrecovenda1(1.8).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo11).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Integral P").setPrecovenda1(0.9).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam2).setSubfamilia(idtipo11).setPedeqt(1).setPedepreco(0).setBarras("").setDescri("Papo-Seco").setPrecovenda1(0.17).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(2).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo2).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Cavacas G").setPrecovenda1(1).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo2).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Cavacas M").setPrecovenda1(0.9).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo2).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Cavacas P").setPrecovenda1(0.8).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo2).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Pao de Lo").setPrecovenda1(8).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo3).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Chocolate").setPrecovenda1(0.8).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo3).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Simples").setPrecovenda1(0.8).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo3).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Misto").setPrecovenda1(1).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam3).setSubfamilia(idtipo3).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Chourico").setPrecovenda1(1).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo4).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Luso").setPrecovenda1(0.6).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo4).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Castelo").setPrecovenda1(0.7).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo4).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Pedras").setPrecovenda1(0.8).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo6).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Compal").setPrecovenda1(1).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo6).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Santal").setPrecovenda1(1).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo6).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Ice-Tea").setPrecovenda1(1.2).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo5).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Coca-Cola").setPrecovenda1(1.2).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo5).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Sumol").setPrecovenda1(1.2).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(idfam1).setSubfamilia(idtipo5).setPedeqt(0).setPedepreco(0).setBarras("").setDescri("Fanta").setPrecovenda1(1.2).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4).setUnidade(0).setFavorito(0).setId(-1).setCodigo(String.valueOf(new Random().nextInt(9999))).setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null).setCodmotivo("Sem").setOrdem(0).createProdutos());

        new EmpresaTabela(db).insereEmpresa(new Empresa(1, "Empresa Demo", "Exemplo", "Morada Demo", "Demo", "1000-100", "", "", "", "", "", "", "", "123456789", "", "", 510886191, "", "Sem Isenção", 0.0, 0, "", "", "", "",false));
    }

    private void insereClientes(SQLiteDatabase db,ArrayList<CPostal> listacp) {
    }

    /**
     * Inserts the default local with codigo "0" and tabela 1. The insert result is not checked, so
     * a failure leaves locais empty without any notice.
     */
    private void adicionaLocal(SQLiteDatabase db) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("codigo", "0");
        contentvalues.put("nome", "Balcão");
        contentvalues.put("tabela", 1);
        db.insert("locais", null, contentvalues);
    }
}
