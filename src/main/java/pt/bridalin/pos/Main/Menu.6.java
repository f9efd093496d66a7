/*
 * An activity that shows a grid of tile buttons and switches between several tile menus inside one
 * RecyclerView. Each prepareList method sets up the action bar and replaces the shared arrayList
 * with new MenuConfigAdapter entries, each holding an id, a label, an icon and a background.
 * retornaMenu then builds a new adapter over that list and installs a grid layout manager. The
 * activity passes itself as the adapter's ItemListener, so tile taps are delivered back here.
 * verificaSerie loads the document series of the current caixa into MyApplication. terminaSessao
 * and fechaApp ask for confirmation before leaving.
 */
package pt.bridalin.pos.Main;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.MenuConfigAdapter;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Configuracoes.CaixaListActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;

/**
 * Implements RecyclerViewAdapterMenuConfig.ItemListener so that every adapter built in retornaMenu
 * can be handed this activity as its listener.
 */
public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {

    //variaveis
    RecyclerView recyclerView;
    /**
     * Replaced with a new list by each prepareList method, never edited in place; the adapter
     * receives whatever list the field points to at construction time.
     */
    ArrayList<MenuConfigAdapter> arrayList;
    /**
     * Supplies the database, the current caixa and the slot for the loaded SerieDocumentos;
     * verificaSerie dereferences it directly, so it must be set before that method runs.
     */
    MyApplication myApplication;


    /**
     * Returns true only when a series row was found and stored in myApplication. Throws
     * ParseException if INICIO or FIM does not match DadosApp.FORMATO_DATA_SQLITE.
     */
    private boolean verificaSerie() throws ParseException {
        // With no current caixa the method returns false and opens no screen.
        if(myApplication.getCaixa() != null){
            // Reads the SERIE_ID column of the caixas row whose ID matches the current caixa's id;
            // the id is inserted into the SQL as a quoted literal.
            Cursor caixa = (myApplication.getDb().rawQuery("Select " + CaixasTabela.SERIE_ID +
                    " from caixas where " + CaixasTabela.ID + "='" + myApplication.getCaixa().getId() + "'", null));
            // No row for this caixa id gives false without navigation.
            if(caixa.getCount() > 0){
                // A new cursor sits before the first row, so one moveToNext is needed before
                // reading; any rows after the first are ignored.
                caixa.moveToNext();
                // A null column or the value -1 both mean the caixa has no series; the user is
                // sent to CaixaListActivity to assign one, and false tells the caller not to
                // continue.
                if(caixa.getString(0) == null || caixa.getInt(0) == -1){
                    Intent intent = new Intent(this, CaixaListActivity.class);
                    startActivity(intent);
                    return false;
                }else{
                    //carrega a serie associada a caixa
                    Cursor cursor = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(caixa.getInt(0));
                    if(cursor.getCount() > 0){
                        cursor.moveToNext();
                        // Columns are looked up by name through getColumnIndexOrThrow, so a
                        // missing column throws IllegalArgumentException instead of reading the
                        // wrong field; INICIO and FIM are parsed into Date objects, and the final
                        // constructor argument is always false here.
                        myApplication.setSerieDocumentos(new SerieDocumentos(cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                                cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                                cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                                false));
                        // From this point myApplication.getSerieDocumentos holds the series of the
                        // current caixa.
                        return true;
                    }
                    else{
                        // The caixa refers to a series id with no matching row, so false is
                        // returned without navigating anywhere.
                        if(cursor != null)cursor.close();
                        return false;
                    }
                }
            }else{
                if(caixa != null)caixa.close();
                return false;
            }
        }else{
            return false;
        }
    }

    /*Método para qualquer menu no qual carrega a sua respectiva lista e
    mostra essa mesma lista já num novo recyclerview*/
    private void retornaMenu(int menu){
        //menu principal do pos
        if (menu == 0) {
            // menu 0 is the main menu. Values 1 to 5 select configurations, reports, user, system
            // and listings. The prepare call has to come before the adapter is built because it
            // replaces arrayList and the adapter gets the current reference.
            prepareListPrincipal();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            // A new AutoFitGridLayoutManager with the same argument, 500, is created on every
            // switch, so all menus share one grid configuration.
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        }
        //menu de configuraçoes
        else if (menu == 1) {
            // Configurations menu; same build sequence as menu 0.
            prepareListConfig();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);
        }
        //menu de relatorios
        else if (menu == 2) {
            // Reports menu.
            prepareListRelatorios();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        }
        //menu de utilizadores
        else if (menu == 3) {
            // User menu.
            prepareListUtilizadores();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        }
        //menu de sistema
        else if (menu == 4) {
            // System menu.
            prepareListSistema();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);
        }
        //menu de listagens
        else if (menu == 5) {
            // Listings menu.
            prepareListListagens();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        } else {
            // Any other value, for example 6 or -1, shows an error dialog instead of a menu; the
            // RecyclerView keeps its previous content until the user confirms.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro")
                    .setContentText("Não foi possivel carregar o menu")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The dialog is dismissed first, and then the main menu is rebuilt
                            // exactly as for menu 0, so an invalid request always ends on the main
                            // grid.
                            sDialog.cancel();
                            //load menu correto
                            prepareListPrincipal();
                            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
                            recyclerView.setAdapter(myRecyclerViewAdapter);
                            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
                            recyclerView.setLayoutManager(fitGridLayoutManager);
                        }
                    }).show();
        }
    }

    //menu principal
    private void prepareListPrincipal() {
        // The main menu is the root, so both the up arrow and the home icon are hidden; the
        // submenus turn them back on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("PIXautovenda");
        arrayList = new ArrayList<>();

        // The first argument is the tile id. This list mixes literal numbers with one R.id
        // constant (btn_copias); across all lists the literal ids fall between 301 and 331 with no
        // repeats. Tiles appear in insertion order, not id order.
        arrayList.add(new MenuConfigAdapter(301, "Utilizador", R.drawable.user, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(302, getString(R.string.configs), R.drawable.configs, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(303, getString(R.string.sales), R.drawable.vendas, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(304, getString(R.string.label_fecho_caixa), R.drawable.caixa_registradora, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(305, getString(R.string.trans), R.drawable.relatorios, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(325, "Listagens", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_copias, getString(R.string.copia_seg), R.drawable.backup, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(306, "Notas de Atualização", R.drawable.changelog, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(328, "Verifica Atualizações", R.drawable.atualiza, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(307, getString(R.string.end_session), R.drawable.logout, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(308, getString(R.string.exit), R.drawable.sair, R.drawable.btn_blue));

    }

    //menu das configurações
    private void prepareListConfig() {
        // Shows the up arrow that the main menu hides.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_configuracoes);
        arrayList = new ArrayList<>();

        // Every tile in this menu uses an R.id constant as its id rather than a literal number.
        arrayList.add(new MenuConfigAdapter(R.id.btnempresa, getString(R.string.empresa), R.drawable.emrpesa, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btnsistema, getString(R.string.sistema), R.drawable.manutencao, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.botaoCaixas, getString(R.string.caixa), R.drawable.caixa_registradora, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.botaoUtilizadores, getString(R.string.prompt_username), R.drawable.utilizadores, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.botaoZonasImpressao, getString(R.string.botao_zonas_impressao), R.drawable.impress, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_pref, getString(R.string.connect_prefs), R.drawable.conexao, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btnReport, "Configuração de Report", R.drawable.editar_arquivo, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btnResetBD, getString(R.string.t_cnico), R.drawable.tecnico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_verifica_docs, "Verifica BD", R.drawable.verificar_bd, R.drawable.btn_blue));

        // Reads the expiry time from the "ativacao" preferences; when the key is missing, the
        // default 0L gives a Date at the epoch.
        SharedPreferences prefs = getSharedPreferences("ativacao", Context.MODE_PRIVATE);
        Date expiryDate = new Date(prefs.getLong("data_expiracao", 0L));
        Date today = new Date();
        AtivacaoUtils.daysBetween(today, expiryDate);
        // The renew-subscription tile is appended last, after the expiry date has been read.
        arrayList.add(new MenuConfigAdapter(R.id.botaoRenovarSubscricao, getString(R.string.botao_renovar_subscricao), R.drawable.baseline_shopping_basket_white_48, R.drawable.btn_blue));
    }

    //menu dos relatorios
    private void prepareListRelatorios() {
        // Sub-level screen: up arrow visible and title set to "Relatórios".
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Relatórios");
        arrayList = new ArrayList<>();

        // Report tiles use ids 309 to 314; 311, 312 and 313 share the grafico icon, so only the
        // label distinguishes them.
        arrayList.add(new MenuConfigAdapter(309, getString(R.string.movCaixa), R.drawable.movimentos, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(310, getString(R.string.export_saft), R.drawable.saft, R.drawable.btn_blue));

        arrayList.add(new MenuConfigAdapter(311, getString(R.string.vendasIva), R.drawable.grafico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(312, getString(R.string.vendasProd), R.drawable.grafico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(313, "Resumo de Vendas Guia D.", R.drawable.grafico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(314, getString(R.string.inventProds), R.drawable.stock, R.drawable.btn_blue));

    }

    //menu dos utilizadores
    private void prepareListUtilizadores() {
        // User submenu with only two tiles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Utilizador");
        arrayList = new ArrayList<>();
        // Both tiles use R.id constants. The end-session tile here has a different id from the
        // main menu's end-session tile (307), even though both show the same label.
        arrayList.add(new MenuConfigAdapter(R.id.btn_changePW, getString(R.string.change_pw), R.drawable.senha, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_EndSession, getString(R.string.end_session), R.drawable.logout, R.drawable.btn_blue));

    }

    //menu das configurações do sistema
    private void prepareListSistema() {
        // System submenu with the up arrow enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sistema");
        arrayList = new ArrayList<>();
        // Ids 315 to 323 are added out of numeric order (315, 321, 316, 318, 317, ...); grid
        // position follows this insertion order.
        arrayList.add(new MenuConfigAdapter(315, "Séries", R.drawable.series, R.drawable.btn_blue));

        arrayList.add(new MenuConfigAdapter(321, "Definições Docs", R.drawable.definicoes, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(316, "IVA", R.drawable.iva, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(318, "Motivos Isenção IVA", R.drawable.iva, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(317, "Predifinir Tipo Doc", R.drawable.predefinir_doc, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(319, "Definições PDF", R.drawable.pdf_48, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(320, "Caixeiros", R.drawable.caixa_registradora, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(322, "Definições Avançadas", R.drawable.definicoes, R.drawable.btn_blue));
        // The only tile whose icon comes from the platform's android.R.drawable set instead of the
        // app's own resources.
        arrayList.add(new MenuConfigAdapter(323, getString(R.string.title_activity_s_incronizacao), android.R.drawable.ic_popup_sync, R.drawable.btn_blue));
    }

    //menu de listagens
    private void prepareListListagens() {
        // Listings submenu with the up arrow enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Listagens");
        arrayList = new ArrayList<>();
        // Listing ids run from 324 to 331 but leave out 325 and 328, which the main menu uses for
        // its Listagens and Verifica Atualizações tiles.
        arrayList.add(new MenuConfigAdapter(324, "Listagem de Vendas de Produtos por Cliente", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(326, "Listagem de Documentos por Cliente", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(327, "Listagem de Recibos por Cliente", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(329, "Listagem de Documentos", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(330, "Listagem de Clientes", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(331, "Listagem de Produtos", R.drawable.file_document, R.drawable.btn_blue));
    }

    /**
     * Asks for confirmation before ending the session; cancelling only closes the dialog, and the
     * current menu stays on screen.
     */
    private void terminaSessao() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja terminar a sessão?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // Opens Login and then calls finish, so pressing Back on the login screen
                        // does not return to this menu.
                        Intent intent = new Intent(Menu.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setCancelText(getString(R.string.nao))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).show();
    }

    /**
     * Asks for confirmation before closing the app.
     */
    private void fechaApp() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja Sair?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // finishAffinity finishes this activity and every activity below it in the
                        // same task that shares its affinity, not only this screen.
                        finishAffinity();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

}
