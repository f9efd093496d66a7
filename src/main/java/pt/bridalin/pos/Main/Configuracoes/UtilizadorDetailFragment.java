/*
 * Edits one user's name and permission switches, plus, in a popup, which document types that user
 * may issue, writing through the user and user-document tables. A user parcel in the arguments
 * means edit mode; without one the screen creates a user and hides delete. onCreate reads the
 * arguments, onCreateView fills the views bound by inicializaVistas, and the save and delete
 * actions build a record from the switches and write it. fechaFragmento then closes the pane
 * inside the list activity or goes back in the detail activity. The user with id 1 has its
 * permission controls locked.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadorDocsTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class UtilizadorDetailFragment extends Fragment{

    /**
     * Bundle key under which the hosting activity passes the selected user as a parcel.
     */
    public static final String ARG_UTILIZADOR = "utilizador";

    /**
     * User being edited. Null means a new user is being created, which changes the menu, the save
     * path and whether the document popup opens.
     */
    private Utilizador utilizador;
    private EditText editTextNome;
    private Switch
            switchAcessoConfiguracoes,
            switchAcessoVendas,
            switchAcessoFechoCaixa,
            switchAcessoRelatorios,
            switchPermiteAbrirGaveta,
            switchEliminaLinhasVendas,
            switchEmiteConsultasVendas,
            switchPermiteAnularDocumentos,
            switchPermiteEstornarDocumentos,
            switchPermiteEmitirRecibos,
            switchPermiteEditarProdutos,
            switchAcessoDocumentos;
    /**
     * Opens the popup of permitted document types. It is disabled for the user with id 1 and
     * refuses to open for unsaved users.
     */
    private Button btn_restricao_docs;
    /**
     * Holds the database connection that every table object in this fragment is built from. It is
     * set in onCreate.
     */
    MyApplication myApplication;
    public UtilizadorDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the application's connection with a new one each time this fragment is created,
        // so every later getDb call in this fragment returns it.
        myApplication=((MyApplication) getContext().getApplicationContext());
        myApplication.setDb(new DatabaseHelper(getContext(), null).getConnection());

        // Expects arguments to be set. The detail activity always sets a bundle, empty when no
        // user was chosen, so a missing key leaves utilizador null and the screen in create mode.
        if (getArguments().containsKey(ARG_UTILIZADOR)) {
            utilizador = getArguments().getParcelable(ARG_UTILIZADOR);
            // Looks the collapsing toolbar up in the host activity. The null check covers hosts
            // whose layout lacks it, where the title stays unchanged.
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                // Atualiza a Action Bar com informacao do Objeto
                appBarLayout.setTitle(utilizador.getUsername());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ativa o menu de opcoes do fragmento na Action Bar
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu resource is reused, so items that do not apply here are hidden rather
        // than left out of the resource.
        inflater.inflate(R.menu.menu, menu);
        // Remove function add from this fragment
        menu.findItem(R.id.action_add).setVisible(false); // Nao existe operacao de add
        // Remove function delete from this fragment if objet does not exists
        if (utilizador==null) {
            // A new user has nothing to delete. Hiding the item also means utilizador is non-null
            // whenever the delete branch below runs.
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        super.onCreateOptionsMenu(menu,inflater);
    }

    /**
     * Handles save and delete. Save inserts when there is no stored user and calls altera
     * otherwise, and the write result chooses between closing with a success toast and staying
     * with an error toast. Delete goes through a confirmation dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // res records whether the database write succeeded. For a new user, status and the
        // first-login flag default to 0 and true; on edit they are carried over from the stored
        // user, because no control on screen changes them.
        boolean res=true;
        boolean entrouPelaPrimeiraVez = false;
        int status=0;
        int userid=-1;
        if(utilizador==null){
            entrouPelaPrimeiraVez=true;
        }else{
            status=utilizador.getStatus();
            entrouPelaPrimeiraVez=utilizador.isFirstLogin();
        }

        // The record is built from the current views for every menu item, before the item is
        // checked. userid -1 is a placeholder that is replaced with the stored id on edit. The
        // fourth argument is the literal "000000" for a new user and null when editing.
        Utilizador u = new Utilizador(userid,
                status,
                editTextNome.getText().toString(),
                utilizador==null ? "000000" : null,
                switchAcessoConfiguracoes.isChecked(),
                switchAcessoVendas.isChecked(),
                switchAcessoFechoCaixa.isChecked(),
                switchAcessoRelatorios.isChecked(),
                switchPermiteAbrirGaveta.isChecked(),
                switchEliminaLinhasVendas.isChecked(),
                switchEmiteConsultasVendas.isChecked(),
                switchPermiteAnularDocumentos.isChecked(),
                switchPermiteEstornarDocumentos.isChecked(),
                switchPermiteEmitirRecibos.isChecked(),
                switchPermiteEditarProdutos.isChecked(),
                switchAcessoDocumentos.isChecked(),
                entrouPelaPrimeiraVez,
                false,
                null
        );
        // Instancia CRUD das operacoes
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());

        int id = item.getItemId();
        if (id == R.id.action_save) {
            // If validation fails the method returns false at once, leaving the screen open with
            // the error shown on the name field.
            if(validaCampos()) {
                // Grava Dados (Insert/Update)
                if(utilizador==null){
                    // Verifica se os dados foram gravados com sucesso
                    if (utilizadoresTabela.insert(u) == -1) {
                        res = false;
                    }
                }else{
                    // Keeps the stored id so altera targets the same row rather than the -1
                    // placeholder.
                    u.setUserid(this.utilizador.getUserid());
                    // Verifica se os dados foram alterados com sucesso
                    if (!utilizadoresTabela.altera(u)) {
                        res = false;
                    }
                }

                // Only a successful write closes the screen. On failure it stays open with the
                // entered values, so the user can retry.
                if (res) {
                    fechaFragmento();
                    Toast.makeText(getActivity(), R.string.dados_guardados_sucesso, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.erro_geral, Toast.LENGTH_SHORT).show();
                }
            }else{
                return false;
            }
        } else if (id == R.id.action_delete) {
            // The supervisor cannot be deleted; as in Login, that is id 1 (the id the view locks
            // use) or the username "Supervisor".
            if(utilizador.getUserid()!=1 && !utilizador.getUsername().equals("Supervisor")){
                // Nothing is removed here. Deletion waits for the answer in the confirmation
                // dialog.
                eliminaUtilizador(utilizadoresTabela);
            }else{
                Toast.makeText(getActivity(), "Não é possível realizar esta operação", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the name is checked. An empty name sets an error on the field, moves focus to it and
     * blocks the save; the switches need no check.
     */
    private boolean validaCampos(){
        if(TextUtils.isEmpty(editTextNome.getText().toString())){
            this.editTextNome.setError(getString(R.string.erro_campo_branco));
            this.editTextNome.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * Asks for confirmation first. On Sim it deletes the current user through the given table,
     * then either shows a success dialog and closes this screen, or shows an error dialog and
     * keeps it open. Não only closes the dialog.
     */
    private void eliminaUtilizador(UtilizadoresTabela utilizadoresTabela) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja remover este item?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirmation dialog is closed before the result dialog is shown, so
                        // the two never stack.
                        sDialog.cancel();
                        if (utilizadoresTabela.elimina(utilizador)) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Item eliminado!")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                            // Runs right after the success dialog is shown, without waiting for
                            // its Ok.
                            fechaFragmento();
                        } else{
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
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).show();
    }

    /**
     * Inside the two-pane list activity, the fragment removes itself and the list is rebuilt so it
     * shows the change. In the standalone detail activity, going back closes the whole screen.
     */
    private void fechaFragmento() {
        if (getActivity() instanceof UtilizadorListActivity) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this).commit();
            ((UtilizadorListActivity) getActivity()).setupRecyclerView();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.utilizador_detail, container, false);

        // Must run before the fill-in below, which uses the fields it assigns.
        inicializaVistas(view);

        // In create mode the views keep their layout defaults.
        if (utilizador != null) {
            ((TextView) view.findViewById(R.id.editTextNome)).setText(utilizador.getUsername());
            this.switchAcessoConfiguracoes.setChecked(utilizador.isAcessoConfiguracoes());
            this.switchAcessoVendas.setChecked(utilizador.isAcessoVendas());
            this.switchAcessoFechoCaixa.setChecked(utilizador.isAcessoFechoCaixa());
            this.switchAcessoRelatorios.setChecked(utilizador.isAcessoRelatorios());
            this.switchPermiteAbrirGaveta.setChecked(utilizador.isPermiteAbrirGaveta());
            this.switchEliminaLinhasVendas.setChecked(utilizador.isEliminaLinhasVendas());
            this.switchEmiteConsultasVendas.setChecked(utilizador.isEmiteConsultasVendas());
            this.switchPermiteAnularDocumentos.setChecked(utilizador.isPermiteAnularDocumentos());
            this.switchPermiteEstornarDocumentos.setChecked(utilizador.isPermiteEstornarDocumentos());
            this.switchPermiteEmitirRecibos.setChecked(utilizador.isPermiteEmitirRecibos());
            this.switchPermiteEditarProdutos.setChecked(utilizador.isPermiteEditarProdutos());
            this.switchAcessoDocumentos.setChecked(utilizador.isPermiteAcessoDocumentos());

            // For the user with id 1, all twelve permission switches and the document button are
            // disabled, so its permissions cannot be changed here. The name field stays editable.
            if(utilizador.getUserid()==1){ //supervisor
                this.switchAcessoFechoCaixa.setEnabled(false);
                this.switchAcessoRelatorios.setEnabled(false);
                this.switchAcessoVendas.setEnabled(false);
                this.switchEliminaLinhasVendas.setEnabled(false);
                this.switchEmiteConsultasVendas.setEnabled(false);
                this.switchPermiteAbrirGaveta.setEnabled(false);
                this.switchPermiteAnularDocumentos.setEnabled(false);
                this.switchPermiteEditarProdutos.setEnabled(false);
                this.switchPermiteEmitirRecibos.setEnabled(false);
                this.switchPermiteEstornarDocumentos.setEnabled(false);
                this.switchAcessoConfiguracoes.setEnabled(false);
                this.switchAcessoDocumentos.setEnabled(false);
                this.btn_restricao_docs.setEnabled(false);
            }
        }

        return view;
    }

    /**
     * Binds the view fields used across the fragment, wires the document popup button and applies
     * the saved text size. The switch fields must be bound here before onOptionsItemSelected reads
     * them.
     */
    private void inicializaVistas(View rootView){
        editTextNome = ((EditText) rootView.findViewById(R.id.editTextNome));

        switchAcessoConfiguracoes = (Switch) rootView.findViewById(R.id.switchAcessoConfiguracoes);
        switchAcessoVendas = (Switch) rootView.findViewById(R.id.switchAcessoVendas);
        switchAcessoFechoCaixa = (Switch) rootView.findViewById(R.id.switchAcessoFechoCaixa);
        switchAcessoRelatorios = (Switch) rootView.findViewById(R.id.switchAcessoRelatorios);
        switchPermiteAbrirGaveta = (Switch) rootView.findViewById(R.id.switchPermiteAbrirGaveta);
        switchEliminaLinhasVendas = (Switch) rootView.findViewById(R.id.switchEliminaLinhasVendas);
        switchEmiteConsultasVendas = (Switch) rootView.findViewById(R.id.switchEmiteConsultasVendas);
        switchPermiteAnularDocumentos = (Switch) rootView.findViewById(R.id.switchPermiteAnularDocumentos);
        switchPermiteEstornarDocumentos = (Switch) rootView.findViewById(R.id.switchPermiteEstornarDocumentos);
        switchPermiteEmitirRecibos = (Switch) rootView.findViewById(R.id.switchPermiteEmitirRecibos);
        switchPermiteEditarProdutos = (Switch) rootView.findViewById(R.id.switchPermiteEditarProdutos);
        switchAcessoDocumentos = (Switch) rootView.findViewById(R.id.switchAcessoDocumentos);
        btn_restricao_docs= (Button) rootView.findViewById(R.id.btn_restricao_docs);

        btn_restricao_docs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Document rules are keyed by the stored user id. An unsaved user (null) is
                // refused, and so is any id of 1 or below, with the same message.
                if(utilizador==null || utilizador.getUserid()<=1){
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Guarde o utilizador antes de realizar qualquer alteração aos documentos permitidos")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }
                // The popup is rebuilt on every click, so the boxes show what is in the database
                // when it opens.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View popupView = inflater.inflate(R.layout.popup_escolhe_documento, null);

                // Inicialize os checkboxes do popup
                final CheckBox cb_fs = popupView.findViewById(R.id.cb_fs);
                final CheckBox cb_ft = popupView.findViewById(R.id.cb_ft);
                final CheckBox cb_fr = popupView.findViewById(R.id.cb_fr);
                final CheckBox cb_gt = popupView.findViewById(R.id.cb_gt);
                final CheckBox cb_gr = popupView.findViewById(R.id.cb_gr);
                final CheckBox cb_enc = popupView.findViewById(R.id.cb_enc);
                final CheckBox cb_nc = popupView.findViewById(R.id.cb_nc);
                final CheckBox cb_nd = popupView.findViewById(R.id.cb_nd);
                final CheckBox cb_gd = popupView.findViewById(R.id.cb_gd);
                final CheckBox cb_orc = popupView.findViewById(R.id.cb_orc);
                final CheckBox cb_mov_ativos = popupView.findViewById(R.id.cb_mov_ativos);

                //verifica quais os documentos o utilizador selecionado pode emitir
                UtilizadorDocsTabela tabela = new UtilizadorDocsTabela(myApplication.getDb());
                // Loads the stored rows for this user so the boxes can be pre-checked.
                List<UtilizadorDocs> docs = tabela.selecionaUtilizador(utilizador.getUserid());

                // Each row's type code sets the box it matches. A type with no row, or an empty
                // result, leaves its box at the layout default.
                if(docs.size()>0){
                    for(UtilizadorDocs dt: docs){
                        if(dt.getTipo_doc().equals("FS")) cb_fs.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("FAC")) cb_ft.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("FR")) cb_fr.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("GT")) cb_gt.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("GR")) cb_gr.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("ENC")) cb_enc.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("NC")) cb_nc.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("ND")) cb_nd.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("GD")) cb_gd.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("ORC")) cb_orc.setChecked(dt.isAtivo());
                        if(dt.getTipo_doc().equals("GA")) cb_mov_ativos.setChecked(dt.isAtivo());
                    }
                }

                builder.setView(popupView);

                // Guardar closes the popup and opens a second confirmation, and only its Confirmar
                // writes to the database. The checkbox references captured here are still read
                // after the popup is dismissed.
                builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Atenção")
                                .setContentText("Permitir somente o uso dos documentos selecionados?")
                                .setConfirmText("Confirmar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Ação para o botão "Confirmar"
                                        sweetAlertDialog.dismissWithAnimation();
                                        // ação de atualizar os valores na base de dados
                                        // Obtenha o estado selecionado de cada CheckBox
                                        List<UtilizadorDocs> docs_upd = new ArrayList<>();
                                        // One row per type, eleven in all, each with id -1 and its
                                        // box state. Every type is written this way, not only the
                                        // checked ones.
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"FS",cb_fs.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"FAC",cb_ft.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"FR",cb_fr.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"GT",cb_gt.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"GR",cb_gr.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"ENC",cb_enc.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"NC",cb_nc.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"ND",cb_nd.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"GD",cb_gd.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"ORC",cb_orc.isChecked()));
                                        docs_upd.add(new UtilizadorDocs(-1,utilizador.getUserid(),"GA",cb_mov_ativos.isChecked()));

                                        //verifica se o registo de permissoes do utilizador existe
                                        boolean utilizadorExiste = new UtilizadorDocsTabela(myApplication.getDb()).existeUtilizador(utilizador.getUserid());

                                        for(UtilizadorDocs doc: docs_upd){
                                            if(utilizadorExiste){ //se ja existe atualiza permissao
                                                //atualiza permissao
                                                new UtilizadorDocsTabela(myApplication.getDb()).atualizaDoc(doc);
                                            }else{ //se nao existe insere permissao
                                                //cria permissao
                                                new UtilizadorDocsTabela(myApplication.getDb()).inserirDoc(doc);
                                            }
                                        }
                                    }
                                })
                                .setCancelText("Cancelar")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Ação para o botão "Cancelar"
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        // Closes the popup as soon as the confirmation appears. Cancelling that
                        // confirmation therefore discards the choices made in the popup.
                        dialogInterface.dismiss();
                    }
                });

                // Cancelar closes the popup without touching the database.
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Apenas feche a janela pop-up quando o usuário clicar em "Cancelar"
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        // A stored TAM_TEXTO above 0 sets the name field, every switch and the button to that
        // value plus 4 sp; for example, 12 gives 16. A missing key reads as 0, so the layout sizes
        // are kept. The fallback of 14 in the inner calls is never used, because the key must
        // exist to pass the check.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if(preferences.getInt("TAM_TEXTO",0)>0) {
            editTextNome.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchAcessoFechoCaixa.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchAcessoRelatorios.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchAcessoVendas.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchEliminaLinhasVendas.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchEmiteConsultasVendas.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchPermiteAbrirGaveta.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchPermiteAnularDocumentos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchPermiteEditarProdutos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchPermiteEmitirRecibos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchPermiteEstornarDocumentos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchAcessoConfiguracoes.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            switchAcessoDocumentos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            btn_restricao_docs.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
        }
    }

}
