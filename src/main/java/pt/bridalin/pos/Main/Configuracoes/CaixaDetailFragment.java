/*
 * Edits one till ("Caixa") record in a two-tab form and saves it to the app's SQLite database. The
 * record arrives as a parcelable argument. onCreateView builds the tabs. onActivityCreated binds
 * the widgets first and only then copies the record into them, because carregaCaixa writes to
 * fields that inicializaVistas assigns. The caixa field is shared by every picker: the store,
 * print-zone, document-series and user pickers each create it on first use, then fill in their
 * part. Saving validates the name and copies the widgets back into it. It then inserts or updates
 * the row and rewrites its user links. It refreshes the application-wide current till and series
 * when this till is the current one or none is set. Finally it creates the till's closing and
 * movement tables if they are absent.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasUtilizadorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.UtilizadoresAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * A fragment representing a single Caixa detail screen.
 */
public class CaixaDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which the caller passes the parcelable Caixa to edit; when it is absent
     * the fragment starts with no record and creates one lazily.
     */
    public static final String ARG_CAIXA = "caixa";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * store pick (1) from a user pick (2) or a print-zone pick (3).
     */
    public static final int PEDIDO_SELECIONA_LOJA = 1;
    public static final int PEDIDO_SELECIONA_UTILIZADOR = 2;
    public static final String TAB_GERAL = "Geral";
    public static final String TAB_CONFIGURACAO = "Configuracao";
    MyApplication myApplication;
    private static final int PEDIDO_SELECIONA_IMPRESSORA = 3;
    /**
     * Record being edited. It stays null until loaded from the arguments or until a picker, the
     * printer-removal button or gravaCaixa creates an empty Caixa. A positive id means the row
     * already exists in the database.
     */
    private Caixa caixa;
    private EditText editTextCaixa;
    private EditText editTextCodGestor;
    private EditText editTextArmazem;
    private Spinner spinnerPrecoVenda;
    private EditText editTextSerieDocumentos;
    private RecyclerView recyclerViewUtilizadores;
    private EditText editTextZonaImpressao;
    private EditText editTextImpressora;
    private EditText editTextLocalizacao;
    /**
     * The five cash-drawer code spinners, in order. Their selected values are joined into one
     * semicolon-separated string when saving and split back when loading.
     */
    private Spinner[] spinnersAbertura;
    private Spinner spinnerTipoTicket;
    private Spinner spinnerFechoCaixa;
    private EditText editTextFundoManeio;
    private Button botaoSelecionarImpressora;
    private Button botaoRemoveImpressora;
    private TabHost tabHost;
    private Button btn_cria_serie;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CaixaDetailFragment() {
    }

    /**
     * Reads the argument record and shows its name in the host activity's collapsing toolbar when
     * that layout exists. Options-menu participation is enabled here so the save and delete
     * actions reach this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object owns the shared database handle and the current till and series
        // that gravaCaixa may replace.
        myApplication = (MyApplication)this.getContext().getApplicationContext();

        // getArguments() must be non-null here; the fragment expects to be created with an
        // arguments bundle even when no record is passed.
        if (getArguments().containsKey(ARG_CAIXA)) {
            caixa = getArguments().getParcelable(ARG_CAIXA);

            CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout)
                this.getActivity().findViewById(R.id.toolbar_layout);
            // In layouts without the collapsing toolbar, for example when the fragment sits beside
            // the list, the lookup returns null and the title is simply skipped.
            if (appBarLayout != null)
                appBarLayout.setTitle(caixa.getNome());
        }
        setHasOptionsMenu(true);
    }

    /**
     * Copies every stored value of caixa into the widgets. It expects loja, serieDocumentos and
     * zonaImpressao to be non-null, since their getters are dereferenced directly. It must run
     * after inicializaVistas, which binds the widgets and fills the drawer spinners.
     */
    private void carregaCaixa() {
        this.editTextCaixa.setText(caixa.getNome());
        this.editTextCodGestor.setText(caixa.getCodigoGestor());
        this.editTextArmazem.setText(caixa.getLoja().getDescricao());
        // Stored price level, ticket type and closing mode are 1-based while spinner positions are
        // 0-based, so one is subtracted here and added back in gravaCaixa: stored 2 selects
        // position 1.
        this.spinnerPrecoVenda.setSelection(caixa.getPrecoVenda() - 1);
        this.editTextSerieDocumentos.setText(String.valueOf(caixa.getSerieDocumentos().getSerie()));
        UtilizadoresAdapter adapter = new UtilizadoresAdapter(caixa.getUtilizadores(), getActivity());
        this.recyclerViewUtilizadores.setAdapter(adapter);
        this.editTextZonaImpressao.setText(caixa.getZonaImpressao().getNome());
        this.editTextImpressora.setText(caixa.getImpressora());
        this.editTextLocalizacao.setText(caixa.getLocalizacao());
        if(caixa.getAbreturaGaveta() != null) {
            // The drawer string is split on ';'. A saved value such as "27;112;0;25;250;" yields
            // five parts, because split drops the trailing empty string. Each part is used
            // directly as a spinner position.
            String[] valores = caixa.getAbreturaGaveta().split(";");
            // The loop stops at whichever is shorter, the stored parts or the five spinners, so a
            // shorter string leaves the remaining spinners at their defaults. Empty parts are
            // skipped for the same reason.
            for(int i = 0; i < valores.length && i < this.spinnersAbertura.length; i++)
                if(!valores[i].isEmpty())
                    this.spinnersAbertura[i].setSelection(Integer.parseInt(valores[i].trim()));
        }
        this.spinnerTipoTicket.setSelection(caixa.getTipoTicket() - 1);
        this.spinnerFechoCaixa.setSelection(caixa.getFecho() -1);
        // The float (fundo de maneio) is shown through the shared price format, which is the
        // format gravaCaixa parses back.
        this.editTextFundoManeio.setText(DadosApp.formatoPreco.format(caixa.getFundo()));
    }

    /**
     * Inflates the save and delete actions for this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_caixas, menu);
        // Deleting is hidden for a record that has no database row yet: either no record exists or
        // its id is below 1.
        if(caixa == null || caixa.getId() < 1)
            menu.findItem(R.id.action_delete).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Routes the action-bar save and delete items. A ParseException from gravaCaixa, raised by the
     * float field or the series dates, is shown as a generic error dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_save) {
            try {
                gravaCaixa();
            } catch (ParseException e) {
                e.printStackTrace();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Ocorreu um erro")
                        .setContentText("")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }
        } else if(item.getItemId() == R.id.action_delete)
            apagaCaixa();
        // The superclass result is returned for both handled items too.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before deleting the till; only the "Sim" button touches the database.
     */
    private void apagaCaixa() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja anular a Caixa?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // The row is removed through the table helper. The field is then cleared
                        // so nothing further on this screen refers to the deleted record, and the
                        // fragment closes.
                        CaixasTabela caixasTabela = new CaixasTabela(myApplication.getDb());
                        caixasTabela.elimina(caixa);

                        caixa = null;

                        fechaFragmento();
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

    /**
     * Closes the detail view in the way that fits its host. In the list activity (two-pane) the
     * fragment is removed and the list rebuilt so added, renamed or deleted tills show up. Any
     * other host just goes back.
     */
    private void fechaFragmento() {

        if (this.getActivity() instanceof CaixaListActivity) {
            this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            CaixaListActivity listActivity = (CaixaListActivity) this.getActivity();
            // Rebuilding the list adapter makes it re-read the tills from the database after the
            // change.
            listActivity.setupRecyclerView((RecyclerView) listActivity.getRecyclerViewCaixas());
        } else
            this.getActivity().onBackPressed();
    }

    /**
     * Writes the form back into caixa and persists it, then brings the dependent state in line.
     * The order matters: the row id must exist before the user links are written and before the
     * per-till tables, named after the id, are checked.
     */
    private void gravaCaixa() throws ParseException {

        // Only the till name is required; on failure validaCampos has already marked the field and
        // nothing is saved.
        if(!validaCampos())
            return;

        // No picker was used and no record was passed, so a fresh Caixa is created; its id is not
        // positive, so the insert branch below is taken.
        if (caixa == null)
            caixa = new Caixa();

        caixa.setNome(this.editTextCaixa.getText().toString());
        caixa.setCodigoGestor(this.editTextCodGestor.getText().toString());
        // Spinner positions are stored plus one, the inverse of carregaCaixa: position 0 is saved
        // as 1.
        caixa.setPrecoVenda(this.spinnerPrecoVenda.getSelectedItemPosition() + 1);
        caixa.setImpressora(this.editTextImpressora.getText().toString());
        caixa.setLocalizacao(this.editTextLocalizacao.getText().toString());
        // Each spinner's selected Integer is appended with a trailing ';', so the five defaults
        // give "27;112;0;25;250;".
        String abrGaveta = "";
        for(Spinner spinner : spinnersAbertura){
            abrGaveta += spinner.getSelectedItem() + ";";
        }
        caixa.setAbreturaGaveta(abrGaveta);
        caixa.setTipoTicket(this.spinnerTipoTicket.getSelectedItemPosition() + 1);
        caixa.setFecho(this.spinnerFechoCaixa.getSelectedItemPosition() + 1);
        // Parsing with the same price format that displayed the value accepts the formatted text.
        // Text that the format cannot parse throws ParseException before anything is written to
        // the database.
        caixa.setFundo(DadosApp.formatoPreco.parse(this.editTextFundoManeio.getText().toString()).doubleValue());

        int idCaixa = 0;
        CaixasTabela caixasTabela = new CaixasTabela(myApplication.getDb());

        // For an existing row, idCaixa becomes only a success flag, 1 if the update reported
        // success and 0 otherwise, not the row id.
        if(caixa.getId() > 0)
            idCaixa = caixasTabela.altera(caixa) ? 1 : 0;
        else {
            // New rows get a random UUID code before insertion. The id returned by the insert is
            // narrowed to int and stored on the record, so later steps and table names use it.
            caixa.setCodigo(UUID.randomUUID().toString());
            idCaixa = (int) caixasTabela.insereCaixa(caixa);
            caixa.setId(idCaixa);
        }

        // A value of 0 or less means the update or the insert failed; the error dialog at the end
        // is shown and nothing else changes.
        if(idCaixa > 0) {

            CaixasUtilizadorTabela caixasUtilizadorTabela = new CaixasUtilizadorTabela(myApplication.getDb());
            // The user links are replaced rather than merged: every existing link for this till is
            // deleted, then one link is inserted per user in the in-memory list. Removals made in
            // the list are therefore persisted.
            caixasUtilizadorTabela.elimina(caixa);

            if(this.caixa.getUtilizadores() != null)
                for(Utilizador utilizador : this.caixa.getUtilizadores())
                    caixasUtilizadorTabela.insere(caixa.getId(), utilizador.getUserid());

            // No current till is set in the application, so the one just saved becomes current. It
            // is re-read from the database so the application holds the stored form of the record.
            if(myApplication.getCaixa() == null) {
                // Primeira caixa configurada com sucesso
                myApplication.setCaixa(new CaixasTabela(myApplication.getDb())
                        .getCaixa(caixa.getId()));

                SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
                // Loads the series row by the id chosen in selecionaSerie. When no row matches,
                // the application's series is left unchanged. In either case the cursor is closed
                // afterwards.
                Cursor dadosSerie = seriesDocumentosTabela.getSerieID(caixa.getSerieID());
                // moveToNext moves from before the first row onto the first row; only that row is
                // read.
                if(dadosSerie.getCount() > 0) {
                    dadosSerie.moveToNext();

                    Date dataInicio = null;
                    // Start and end dates are parsed only when the column holds a non-empty
                    // string, so missing dates stay null, which validaSerieDocumentos treats as
                    // unrestricted.
                    if(dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)) != null &&
                            !dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)).isEmpty())
                        dataInicio = DadosApp.FORMATO_DATA_SQLITE.parse(
                                dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))
                        );
                    Date dataFim = null;
                    if(dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)) != null &&
                            !dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)).isEmpty())
                        dataFim = DadosApp.FORMATO_DATA_SQLITE.parse(
                                dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))
                        );
                    // Unlike selecionaSerie, which passes 0, this series takes its state from the
                    // stored ESTADO column. getColumnIndexOrThrow throws if a named column is
                    // missing from the cursor.
                    SerieDocumentos serieDocumentos = new SerieDocumentos(
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            dataInicio,
                            dataFim,
                            dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                            dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false);
                    // From here on, the application uses this series as its current one alongside
                    // the new current till.
                    myApplication.setSerieDocumentos(serieDocumentos);
                }
                dadosSerie.close();

            } else if(myApplication.getCaixa().getId() == caixa.getId()) {
                // Está a configurar caixa utilizada
                myApplication.setCaixa(new CaixasTabela(myApplication.getDb())
                        .getCaixa(caixa.getId()));

                // Same reload as above, done because the till being edited is the one the
                // application is currently using, so its cached copy and series must reflect the
                // saved values.
                SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
                Cursor dadosSerie = seriesDocumentosTabela.getSerieID(caixa.getSerieID());
                if(dadosSerie.getCount() > 0) {
                    dadosSerie.moveToNext();

                    Date dataInicio = null;
                    if(dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)) != null &&
                            !dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)).isEmpty())
                        dataInicio = DadosApp.FORMATO_DATA_SQLITE.parse(
                                dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))
                        );
                    Date dataFim = null;
                    if(dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)) != null &&
                            !dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)).isEmpty())
                        dataFim = DadosApp.FORMATO_DATA_SQLITE.parse(
                                dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))
                        );
                    SerieDocumentos serieDocumentos = new SerieDocumentos(
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            dataInicio,
                            dataFim,
                            dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            dadosSerie.getInt(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                            dadosSerie.getString(dadosSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false);
                    myApplication.setSerieDocumentos(serieDocumentos);
                }
                dadosSerie.close();
            }

            // Verifica se a tabela de fecho da caixa existe
            if(!existeTabelaFechoCaixa(caixa.getId())) {
                // Each till has its own closing table named "fecho" plus the id; for id 7 that is
                // fecho7. It is created through the table helper only when sqlite_master lists no
                // such table.
                FechoCaixaTabela fechoCaixaTabela = new FechoCaixaTabela(myApplication.getDb(), caixa.getId(), null);
                fechoCaixaTabela.cria(false);
            }

            // Verifica se a tabela de movimentos de caixa existe
            if(!existeTabelaMovCaixa(caixa.getId())) {
                // Likewise, the per-till movement table is named "m" plus the id, for example m7,
                // and is created only if absent.
                MovCaixaTabela movCaixaTabela = new MovCaixaTabela(myApplication.getDb(), caixa.getId());
                movCaixaTabela.cria(false);
            }

            // Mostra a mensagem de sucesso e fecha a janela
            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Caixa guardada com sucesso")
                    .setContentText("")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            // Interface 3: impressora USB, procura o dispositivo pelo productId
                            if(myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
                                // The saved print zone's address field is compared with each known
                                // USB printer's productId as a decimal string. The last matching
                                // device becomes the selected printer, and with no match the
                                // previous selection stays.
                                for(UsbDevice usbDevice : DadosApp.printerList) {
                                    // This reads the application's current till, which may be a
                                    // different till from the one just saved when that one is not
                                    // current.
                                    if(String.valueOf(usbDevice.getProductId()).equals(myApplication.getCaixa().getZonaImpressao().getEnderecoMac())) {
                                        DadosApp.selectedPrinter = usbDevice;
                                    }
                                }
                            }
                            // The fragment closes only after the success dialog is confirmed, so
                            // the user sees the result first.
                            fechaFragmento();
                        }
                    })
                    .show();
        } else {
            // Shown when the update flag or the insert id is not positive; the form stays open
            // with its values so the user can retry.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro")
                    .setContentText("Não foi possivel inserir a caixa")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds a CREATE TABLE IF NOT EXISTS statement for the movement table "m" plus the id, with
     * the shared sync columns from Tabela appended, and runs it directly.
     */
    private void criaTabelaMovCaixa(int id) {
        String sqlStat = "create table if not exists m" + id +" ( " +
                "id integer primary key autoincrement, tipo text, serie integer, nrdoc integer, tipom text, fecho text, " +
                "descri text, data text, total real,dinheiro real, cheque real, cartao real, troco real, saldo real, protec integer, " +
                "nrordem text," + Tabela.syncStatment + ")";
        myApplication.getDb().execSQL(sqlStat);
    }

    /**
     * Checks sqlite_master for a table named "m" plus the id. Any returned row means it exists;
     * the cursor is closed before returning.
     */
    private boolean existeTabelaMovCaixa(int id) {
        String sqlStat = "SELECT name FROM sqlite_master WHERE type='table' AND name='m" + id + "'";
        Cursor c = myApplication.getDb().rawQuery(sqlStat, null);
        boolean existe = c.getCount() > 0;
        c.close();
        return existe;
    }

    /**
     * Builds and runs the CREATE TABLE IF NOT EXISTS statement for the closing table "fecho" plus
     * the id. Its fecho column is unique and the shared sync columns are appended.
     */
    private void criaTabelaFechoCaixa(int id) {
        String sqlStat = "create table if not exists fecho" + id + " (" +
                "fecho text unique, dataa text, horaa text, opera text, dataf text, " +
                "horaf text, operf text, dinheiro real, sdinheiro real, cheque real, cartao real," +
                "fundo real, saldo real," + Tabela.syncStatment + ")";
        myApplication.getDb().execSQL(sqlStat);
    }

    /**
     * Same sqlite_master lookup as existeTabelaMovCaixa, for the "fecho" plus id table.
     */
    private boolean existeTabelaFechoCaixa(int id) {

        String sqlStat = "SELECT name FROM sqlite_master WHERE type='table' AND name='fecho" + id + "'";
        Cursor c = myApplication.getDb().rawQuery(sqlStat, null);
        boolean existe = c.getCount() > 0;
        c.close();
        return existe;
    }

    /**
     * Returns false when the till name is empty, marking the field with an error and focusing it.
     * No other field is checked.
     */
    private boolean validaCampos() {

        if(TextUtils.isEmpty(this.editTextCaixa.getText().toString())) {
            this.editTextCaixa.setError(getString(R.string.erro_campo_branco));
            this.editTextCaixa.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Inflates the layout and sets up the two tabs and the users toolbar. Widget lookups that need
     * the finished view are left to inicializaVistas in onActivityCreated.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.caixa_detail, container, false);

        // setup() must run before any tab is added when the TabHost is found by id instead of
        // living in a TabActivity.
        TabHost tabs=(TabHost)rootView.findViewById(R.id.tabHost);
        tabs.setup();

        // Each tab shows an existing child view of the layout by id, so both panes are already
        // inflated and only their visibility switches.
        TabHost.TabSpec spec = tabs.newTabSpec(TAB_GERAL);
        spec.setContent(R.id.separador_geral);
        spec.setIndicator(getString(R.string.separador_geral));
        tabs.addTab(spec);

        TabHost.TabSpec specConfiguracao = tabs.newTabSpec(TAB_CONFIGURACAO);
        specConfiguracao.setContent(R.id.separador_configuracao);
        specConfiguracao.setIndicator(getString(R.string.separador_configuracao));
        tabs.addTab(specConfiguracao);

        // The users list has its own toolbar with add and delete actions, separate from the
        // fragment's options menu.
        Toolbar toolbarUtilizadores = (Toolbar) rootView.findViewById(R.id.toolbarUtilizadores);
        toolbarUtilizadores.inflateMenu(R.menu.menu_utilizadores);
        toolbarUtilizadores.setTitle(R.string.utilizadores_acesso);
        toolbarUtilizadores.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menuClickUtilizadores(item);
                // Returning false reports the click as unhandled even though menuClickUtilizadores
                // has acted on it.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Handles the users toolbar. Delete removes the user selected in the adapter after
     * confirmation, and add opens the picker.
     */
    private void menuClickUtilizadores( MenuItem item) {

        if(item.getItemId() == R.id.action_delete) {

            // Nothing happens when no user is selected; the adapter is expected to be a
            // UtilizadoresAdapter, as set in onActivityCreated and carregaCaixa.
            if(((UtilizadoresAdapter) this.recyclerViewUtilizadores.getAdapter()).getUtilizadorSelecionado() != null) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Tem a certeza que deseja remover este este item?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The selected object is removed from caixa's list by equality. A
                                // new adapter is then installed so the list and its selection
                                // start fresh.
                                caixa.getUtilizadores().remove(((UtilizadoresAdapter) recyclerViewUtilizadores.getAdapter()).getUtilizadorSelecionado());
                                UtilizadoresAdapter adapter = new UtilizadoresAdapter(caixa.getUtilizadores(), getActivity());
                                recyclerViewUtilizadores.setAdapter(adapter);
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }


        } else if(item.getItemId() == R.id.action_add) {

            this.mostraUtilizadores();
        }
    }

    /**
     * Lists the usernames from the users table in a dialog bound directly to a cursor. The picked
     * user is appended to caixa's list unless a user with the same userid is already there.
     */
    private void mostraUtilizadores() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.operadores);
        builder.create();

        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
        // The cursor is shared by the list and the click handler, and is closed only when the
        // dialog is dismissed.
        final Cursor dados = utilizadoresTabela.getDados();
        builder.setCursor(dados, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clicked position equals the cursor row, so the cursor is moved there before
                // reading the username and _id columns.
                dados.moveToPosition(which);
                Utilizador utilizador = new Utilizador(dados.getString(dados.getColumnIndexOrThrow("username")), dados.getInt(
                        dados.getColumnIndexOrThrow("_id")), false);

                // Picking a user before any record exists creates one with an empty list so the
                // user can be attached.
                if(caixa == null) {
                    caixa = new Caixa();
                    caixa.setUtilizadores(new ArrayList<Utilizador>());
                }

                // Duplicates are detected by comparing userid only. On a match an error dialog is
                // shown and the method returns without adding.
                if(caixa.getUtilizadores() != null)
                    for(Utilizador utilizadorExistente : caixa.getUtilizadores())
                        if(utilizadorExistente.getUserid() == utilizador.getUserid()) {

                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Utilizador já adicionado!")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();

                            return;
                        }

                // Covers a record created by another picker, whose user list may still be null.
                if(caixa.getUtilizadores() == null)
                    caixa.setUtilizadores(new ArrayList<Utilizador>());
                caixa.getUtilizadores().add(utilizador);

                // A new adapter is swapped in over the grown list, and notifyDataSetChanged then
                // redraws it.
                recyclerViewUtilizadores.swapAdapter(new UtilizadoresAdapter(caixa.getUtilizadores(), getActivity()), false);
                recyclerViewUtilizadores.getAdapter().notifyDataSetChanged();
            }
        }, "username");
        builder.setOnDismissListener(dialog -> dados.close());
        builder.show();
    }

    /**
     * Runs once the view exists. Widgets are bound first; then either the record is loaded into
     * them or the users list starts empty so later adapter casts succeed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.inicializaVistas();
        if(this.caixa != null)
            carregaCaixa();
        else {
            this.recyclerViewUtilizadores.setAdapter(new UtilizadoresAdapter(new ArrayList<Utilizador>(), getActivity()));
        }
    }

    /**
     * Binds every widget and wires the listeners. It applies the optional text-size preference and
     * keeps the tab backgrounds in step with the current tab. It must run before carregaCaixa and
     * before any click handler that reads the fields.
     */
    private void inicializaVistas() {

        // The drawer spinners are filled before anything else so carregaCaixa can later select
        // stored values in them.
        inicializaSpinnersAberturaGaveta();

        TextView textViewCaixa = (TextView) getView().findViewById(R.id.textViewCaixa);
        TextView textViewCaixa2 = (TextView) getView().findViewById(R.id.textViewCaixa2);
        TextView textViewCodCaixa = (TextView) getView().findViewById(R.id.textView15);
        TextView textViewPrecoVenda = (TextView) getView().findViewById(R.id.textViewPrecoVenda);
        TextView textViewSeriesDocumentos = (TextView) getView().findViewById(R.id.textViewSeriesDocumentos);
        TextView textViewZonaImpressao = (TextView) getView().findViewById(R.id.textViewZonaImpressao);
        TextView textViewImpressora = (TextView) getView().findViewById(R.id.textViewImpressora);
        TextView textViewLocalizacao = (TextView) getView().findViewById(R.id.textViewLocalizacao);
        TextView textViewGaveta = (TextView) getView().findViewById(R.id.textViewGaveta);
        TextView textViewTipoTiket = (TextView) getView().findViewById(R.id.textViewTipoTicket);
        TextView textViewFechoCaixa = (TextView) getView().findViewById(R.id.textViewFechoCaixa);
        TextView textViewFundoManeio = (TextView) getView().findViewById(R.id.textViewFundoManeio);
        editTextCaixa = (EditText) getView().findViewById(R.id.editTextCaixa);
        editTextCodGestor = (EditText) getView().findViewById(R.id.editTextCodCaixa);
        editTextArmazem = (EditText) getView().findViewById(R.id.editTextArmazem);
        spinnerPrecoVenda = (Spinner) getView().findViewById(R.id.spinnerPrecoVenda);
        editTextSerieDocumentos = (EditText) getView().findViewById(R.id.editTextSerieDocumentos);
        editTextZonaImpressao = (EditText) getView().findViewById(R.id.editTextZonaImpressao);
        editTextImpressora = (EditText) getView().findViewById(R.id.editTextImpressora);
        editTextLocalizacao = (EditText) getView().findViewById(R.id.editTextLocalizacao);
        spinnerTipoTicket = (Spinner) getView().findViewById(R.id.spinnerTipoTicket);
        spinnerFechoCaixa = (Spinner) getView().findViewById(R.id.spinnerFechoCaixa);
        // Default closing-mode position 1 is saved as value 2 unless carregaCaixa or the user
        // changes it.
        spinnerFechoCaixa.setSelection(1);
        editTextFundoManeio = (EditText) getView().findViewById(R.id.editTextFundoManeio);
        botaoSelecionarImpressora = (Button) getView().findViewById(R.id.botaoSelecionarImpressora);
        botaoRemoveImpressora = (Button) getView().findViewById(R.id.botaoRemoveImpressora);
        this.tabHost = (TabHost) getView().findViewById(R.id.tabHost);
        btn_cria_serie = (Button) getView().findViewById(R.id.btn_cria_serie);

        // A new till starts with a float of zero in the shared price format; carregaCaixa
        // overwrites it for an existing record.
        editTextFundoManeio.setText(DadosApp.formatoPreco.format(0.00));
        this.recyclerViewUtilizadores = (RecyclerView) getView().findViewById(R.id.recyclerViewUtilizadores);
        // Nested scrolling is enabled so the vertical users list scrolls together with its
        // enclosing layout.
        recyclerViewUtilizadores.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ViewCompat.setNestedScrollingEnabled(recyclerViewUtilizadores, true);

        // The store field acts as a button: tapping it opens the store picker whose result arrives
        // in onActivityResult.
        this.editTextArmazem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionaArmazem();
            }
        });

        botaoSelecionarImpressora.setOnClickListener(this);
        botaoRemoveImpressora.setOnClickListener(this);
        btn_cria_serie.setOnClickListener(this);
        editTextSerieDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Pressing the keyboard's done action reformats the float.
        editTextFundoManeio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE)
                    validaFundoManeio();
                // Returning false lets the default done handling, such as hiding the keyboard,
                // still run.
                return false;
            }
        });

        // Text size comes from the app's "mysettings" preferences. It is applied only when
        // TAM_TEXTO is positive, and labels and fields get that size plus 4: a stored 12 gives 16.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if(sharedPref.getInt("TAM_TEXTO", 0) > 0) {
            textViewCaixa.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewCaixa2.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewCodCaixa.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewPrecoVenda.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewSeriesDocumentos.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextArmazem.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextFundoManeio.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextCaixa.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextCodGestor.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextImpressora.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextLocalizacao.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextSerieDocumentos.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            editTextZonaImpressao.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            btn_cria_serie.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            // The printer-selection button gets the stored size without the extra 4.
            botaoSelecionarImpressora.setTextSize(sharedPref.getInt("TAM_TEXTO", 14));
            textViewZonaImpressao.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewFechoCaixa.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewFundoManeio.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewGaveta.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewImpressora.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewTipoTiket.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
            textViewLocalizacao.setTextSize(sharedPref.getInt("TAM_TEXTO", 14) + 4);
        }


        // Every tab indicator is first given the unselected background, and then the current one
        // is marked, so exactly one shows as selected.
        if(this.tabHost != null) {
            for(int c = 0; c < this.tabHost.getTabWidget().getChildCount(); c++)
                this.tabHost.getTabWidget().getChildAt(c).setBackgroundResource(R.drawable.btn_page_unselected);

            this.tabHost.getTabWidget().getChildAt(this.tabHost.getCurrentTab()).setBackgroundResource(R.drawable.btn_page_selected);
        }

        // The same reset-then-mark pass runs on every tab change, because TabHost does not swap
        // these custom backgrounds itself.
        this.tabHost.setOnTabChangedListener(s -> {
            for(int c = 0; c < this.tabHost.getTabWidget().getChildCount(); c++)
                this.tabHost.getTabWidget().getChildAt(c).setBackgroundResource(R.drawable.btn_page_unselected);

            this.tabHost.getTabWidget().getChildAt(this.tabHost.getCurrentTab()).setBackgroundResource(R.drawable.btn_page_selected);
        });
    }

    /**
     * Fills each of the five drawer spinners with the integers 0 to 254 and selects their
     * defaults.
     */
    private void inicializaSpinnersAberturaGaveta() {

        this.spinnersAbertura = new Spinner[] {
                (Spinner) getView().findViewById(R.id.spinnerAbertura1),
                (Spinner) getView().findViewById(R.id.spinnerAbertura2),
                (Spinner) getView().findViewById(R.id.spinnerAbertura3),
                (Spinner) getView().findViewById(R.id.spinnerAbertura4),
                (Spinner) getView().findViewById(R.id.spinnerAbertura5),
        };

        for(Spinner spinner : this.spinnersAbertura) {
            spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item));
        }

        // Items are added in ascending order, so position i holds the Integer i. That is why
        // carregaCaixa can pass a stored number straight to setSelection and gravaCaixa can save
        // getSelectedItem.
        for(int i = 0; i < 255; i++) {

            for(Spinner spinner : this.spinnersAbertura)
                ((ArrayAdapter) spinner.getAdapter()).add(i);
        }

        // Default positions, which are also the default values, for a till with no stored drawer
        // string.
        this.spinnersAbertura[0].setSelection(27);
        this.spinnersAbertura[1].setSelection(112);
        this.spinnersAbertura[2].setSelection(0);
        this.spinnersAbertura[3].setSelection(25);
        this.spinnersAbertura[4].setSelection(250);
    }

    /**
     * Opens the store list for selection; the result comes back under PEDIDO_SELECIONA_LOJA.
     */
    private void selecionaArmazem() {

        Intent intent = new Intent(getActivity(), LojasActivity.class);
        // The launching activity's class name is passed along, presumably so the store screen can
        // tell who called it.
        intent.putExtra("parent_activity", this.getActivity().getClass().getName());
        startActivityForResult(intent, PEDIDO_SELECIONA_LOJA);
    }

    /**
     * Rewrites the float field in the price format. Text that Double.parseDouble rejects, such as
     * an empty field, is replaced with a formatted zero.
     */
    private void validaFundoManeio() {

        try {
            // Plain input such as "50" is parsed as 50.0 and shown in the price format.
            this.editTextFundoManeio.setText(DadosApp.formatoPreco.format(Double.parseDouble(this.editTextFundoManeio.getText().toString())));
        } catch (NumberFormatException e) {
            this.editTextFundoManeio.setText(DadosApp.formatoPreco.format(0.0));
        }
    }

    /**
     * Shows the active document series, with their number and observations, in a dialog that
     * cannot be cancelled by tapping outside. The picked row becomes caixa's series only if today
     * lies within its dates.
     */
    private void selecionaSerie() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.create();
        builder.setTitle(R.string.label_serie_documentos);
        builder.setCancelable(false);

        SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
        // The cursor backs the adapter for the whole life of the dialog and is closed from the
        // dismiss listener.
        Cursor seriesDocumentos = seriesDocumentosTabela.getSeriesAtivas();
        final SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(getActivity(), R.layout.linha_series_documentos, seriesDocumentos,
                new String[] {SeriesDocumentosTabela.SERIE, SeriesDocumentosTabela.OBSERVACOES},
                new int[] {R.id.textViewSerie, R.id.textViewObservacoes}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        builder.setAdapter(simpleCursorAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    Cursor cursor = (Cursor) simpleCursorAdapter.getItem(which);

                    Date dataInicio = null;
                    if(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)) != null &&
                            !cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)).isEmpty())
                        dataInicio = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO)));
                    Date dataFim = null;
                    if(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)) != null &&
                            !cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)).isEmpty())
                        dataFim = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM)));

                    // The series is built from the clicked row with state 0; gravaCaixa later
                    // reloads the stored state when this till becomes current.
                    SerieDocumentos serieDocumentos = new SerieDocumentos(
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            dataInicio,
                            dataFim,
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            0,
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false);

                    // Picking a series before any record exists creates one so the choice can be
                    // stored.
                    if(caixa == null)
                        caixa = new Caixa();

                    // Both the object and its id are stored: the id is what gravaCaixa uses to
                    // reload the series, and the number is what the field displays.
                    if(validaSerieDocumentos(serieDocumentos)) {
                        caixa.setSerieDocumentos(serieDocumentos);
                        caixa.setSerieID(serieDocumentos.getId());
                        editTextSerieDocumentos.setText(String.valueOf(serieDocumentos.getSerie()));
                    } else {
                        // An out-of-range series leaves caixa's current series untouched and only
                        // shows the message.
                        serieDocumentosInvalida();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    mostraErro();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Closes the cursor once the dialog goes away by either path, a pick or Cancel.
        builder.setOnDismissListener(dialogInterface -> seriesDocumentos.close());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Generic error dialog, shown here when a series date cannot be parsed.
     */
    private void mostraErro() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Ocorreu um erro")
                .setContentText("")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Shown when the picked series' start and end dates do not enclose the current moment.
     */
    private void serieDocumentosInvalida() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("")
                .setContentText("Série de documentos inválida para a data atual!")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * A series with no start or no end date is accepted. Otherwise the current instant must lie
     * strictly after the start and strictly before the end, so a moment exactly equal to either
     * bound is rejected.
     */
    private boolean validaSerieDocumentos(SerieDocumentos serieDocumentos) {

        Date dataAtual = new Date();

        if(serieDocumentos.getInicio() == null)
            return true;
        if(serieDocumentos.getFim() == null)
            return true;

        if(dataAtual.after(serieDocumentos.getInicio()) &&
            dataAtual.before(serieDocumentos.getFim()))
            return true;

        return false;
    }

    /**
     * Applies results from the store and print-zone pickers. Other request codes and any result
     * other than RESULT_OK are ignored, and data is read only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == PEDIDO_SELECIONA_LOJA) {
            if(resultCode == Activity.RESULT_OK) {

                // The picked store arrives as a parcelable extra "loja"; only its description is
                // shown, while the whole object is kept on caixa for saving.
                Loja loja = data.getParcelableExtra("loja");
                if(this.caixa == null)
                    caixa = new Caixa();
                caixa.setLoja(loja);
                this.editTextArmazem.setText(loja.getDescricao());
            }
        } else if(requestCode == PEDIDO_SELECIONA_IMPRESSORA) {
            if(resultCode == Activity.RESULT_OK) {

                // The print zone's id is stored alongside the object, and the zone's printer fills
                // the printer field, which gravaCaixa saves as the till's printer.
                ZonaImpressao zonaImpressao = data.getParcelableExtra("seleciona_zona_impressao");
                if(this.caixa == null)
                    caixa = new Caixa();
                caixa.setZonaImpressao(zonaImpressao);
                caixa.setZonaImpressaoID(zonaImpressao.getId());
                this.editTextZonaImpressao.setText(zonaImpressao.getNome());
                this.editTextImpressora.setText(zonaImpressao.getImpressora());
            }
        }
    }

    /**
     * Handles the three buttons registered with this fragment as listener in inicializaVistas.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.botaoSelecionarImpressora) {
            // Opens the print-zone list; its pick arrives in onActivityResult under
            // PEDIDO_SELECIONA_IMPRESSORA.
            startActivityForResult(new Intent(getActivity(), ZonasImpressaoActivity.class), PEDIDO_SELECIONA_IMPRESSORA);
        } else if (id == R.id.botaoRemoveImpressora) {
            // Removing the printer clears the zone object, sets its id to 0 and empties both
            // fields. A record is created first if none exists so the cleared zone can be
            // recorded.
            if(this.caixa == null)
                caixa = new Caixa();
            this.caixa.setZonaImpressao(null);
            this.caixa.setZonaImpressaoID(0);
            this.editTextZonaImpressao.setText("");
            this.editTextImpressora.setText("");
        } else if (id == R.id.btn_cria_serie) {
            this.selecionaSerie();
        }

    }
}
