/*
 * Shows a client's sales documents issued in a date range, filtered by document type, and lets
 * them be printed or exported to PDF. onCreate builds an all-active type filter, fills the date
 * fields with one month ago and today, wires the pickers and buttons, then loads the list. Every
 * reload goes through carregaListagemDocs, which reads idClienteSelecionado, the two date texts
 * and filtra_documentos, then replaces the RecyclerView adapter. Printing and PDF export read
 * their rows back from that adapter, so they always output exactly what is on screen. Client
 * choice, date choice, type filter, clearing and refresh all end in the same reload.
 */
package pt.bridalin.pos.Main.Listagens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ClientesAdapter;
import pt.bridalin.pos.Main.Vendas.PreVisualizarDoc;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeListagemTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Implements DateDialog.SelectData so the date picker can call back into onSelectData and trigger
 * a reload after a date is chosen.
 */
public class ListagemDocsCliente extends AppCompatActivity implements DateDialog.SelectData {

    MyApplication myApplication;
    EditText txt_cliente, txt_de, txt_ate;
    Button btn_eliminar, btn_filtro_documentos;
    Spinner sp_tipo;
    /**
     * One entry per document type code. The isAtivo flag decides whether documents of that type
     * are kept. Shared by the filter popup, the list loader and the print/PDF exports.
     */
    List<UtilizadorDocs> filtra_documentos;
    /**
     * Id of the chosen client, or -1 when none is chosen. Print and PDF only look the client up
     * when this is greater than -1.
     */
    int idClienteSelecionado = -1;
    RecyclerView rv_listagem;
    ClientesAdapter clientes_adapter;
    /**
     * Rebuilt on every open of the client popup. The item click listener indexes into it by the
     * clicked position.
     */
    ArrayList<Clientes> arraylist_clientes;
    /**
     * Holds the last dialog built by abreDocumento, so its preview button can dismiss it before
     * starting the preview activity.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_docs_cliente);

        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Listagem de Documentos por Cliente");
        }

        // Starts with every known type active, so the first load shows all types. A document whose
        // type code is not in this list is never shown, because the loader only keeps codes that
        // match an entry here.
        filtra_documentos = new ArrayList<>();
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "FS", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "FAC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "FR", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GT", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GR", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "NC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "ND", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "ENC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GD", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "ORC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GA", true));

        // RecyclerView de listagem de documentos
        this.rv_listagem = (RecyclerView) this.findViewById(R.id.rv_listagem);
        this.rv_listagem.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));

        this.sp_tipo = (Spinner) this.findViewById(R.id.sp_tipo);
        this.btn_eliminar = (Button) this.findViewById(R.id.btn_eliminar);
        this.btn_filtro_documentos = (Button) this.findViewById(R.id.btn_filtro_documentos);

        // Inicializa as componentes que correspondem aos dados do cliente
        this.txt_cliente = (EditText) this.findViewById(R.id.txt_cliente);

        this.txt_de = (EditText) this.findViewById(R.id.txt_de);
        this.txt_ate = (EditText) this.findViewById(R.id.txt_ate);

        // Builds zero-padded yyyy-MM-dd strings for today and for the same day one month earlier.
        // These become the default range. They are read back as text by the document query.
        Calendar calendar = Calendar.getInstance();
        String ano = "" + calendar.get(Calendar.YEAR);
        String mes = "" + (calendar.get(Calendar.MONTH) + 1);
        String dia = "" + calendar.get(Calendar.DAY_OF_MONTH);

        if (mes.length() == 1)
            mes = "0" + mes;

        if (dia.length() == 1)
            dia = "0" + dia;

        String hoje = ano + "-" + mes + "-" + dia;
        // The month string is parsed back to a number before subtracting. For example, "03"
        // becomes 3 and then 2, stored as "2" and padded later to "02".
        int minus1Mes = Integer.parseInt(mes) - 1;
        mes = "" + minus1Mes;

        // Em janeiro, o mês anterior pertence ao ano anterior
        if (minus1Mes < 1) {
            mes = "12";
            ano = "" + (calendar.get(Calendar.YEAR) - 1);
        }

        // Pads again because the subtraction dropped the leading zero. In January the month
        // becomes "12" and the year drops by one, so day 15 of January in year Y gives
        // (Y-1)-12-15.
        if (mes.length() == 1)
            mes = "0" + mes;

        // The day of the month is reused from today's date, capped at the last day of the previous
        // month. Only the month and, in January, the year move back.
        Calendar mesAnterior = Calendar.getInstance();
        mesAnterior.add(Calendar.MONTH, -1);
        if (Integer.parseInt(dia) > mesAnterior.getActualMaximum(Calendar.DAY_OF_MONTH))
            dia = "" + mesAnterior.getActualMaximum(Calendar.DAY_OF_MONTH);
        String umMesAtras = ano + "-" + mes + "-" + dia;

        // Dados da data de
        this.txt_de.setText(umMesAtras);
        // Data atual na data ate
        this.txt_ate.setText(hoje);



        // Both date fields open the same DateDialog with the clicked view. Focus is requested
        // first so the picker has a definite target field. The reload happens later through
        // onSelectData, not here.
        this.txt_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dá foco a componente clicada
                v.requestFocus();

                // Mostra a janela de seleção de data
                DateDialog fragment = new DateDialog(v, 0);
                fragment.show(ListagemDocsCliente.this.getFragmentManager().beginTransaction(),
                        "DatePicker");
            }
        });

        this.txt_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dá foco a componente clicada
                v.requestFocus();

                // Mostra a janela de seleção de data
                DateDialog fragment = new DateDialog(v, 0);
                fragment.show(ListagemDocsCliente.this.getFragmentManager().beginTransaction(),
                        "DatePicker");
            }
        });

        // Método para escolher o cliente
        this.txt_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carregaClientes();
            }
        });


        // Any spinner change reloads with the current client. The spinner position itself is not
        // used by the query. It is only passed to the PDF export.
        this.sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carregaListagemDocs(idClienteSelecionado);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Eliminar cliente selecionando
        this.btn_eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove o cliente e o seu id da janela
                txt_cliente.setText("");
                // Going back to -1 clears the client choice. The reload then queries with -1
                // instead of a real client id.
                idClienteSelecionado = -1;

                // Limpa os documentos apresentados e volta a introduzir todos os documentos sem
                // filtragem
                carregaListagemDocs(idClienteSelecionado);
            }
        });

        // Método que abre a popup de filtragem por tipo de documento
        this.btn_filtro_documentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh popup each time, so checkbox states come only from
                // filtra_documentos and never from an earlier popup.
                AlertDialog.Builder builder = new AlertDialog.Builder(ListagemDocsCliente.this);
                View view = LayoutInflater.from(ListagemDocsCliente.this)
                        .inflate(R.layout.popup_escolhe_documento, null);

                final CheckBox
                        cb_fs, cb_fac, cb_fr, cb_gt, cb_gr, cb_nc, cb_nd, cb_enc, cb_gd, cb_orc,
                        cb_mov_ativos;

                cb_fs = view.findViewById(R.id.cb_fs);
                cb_fac = view.findViewById(R.id.cb_ft);
                cb_fr = view.findViewById(R.id.cb_fr);
                cb_gt = view.findViewById(R.id.cb_gt);
                cb_gr = view.findViewById(R.id.cb_gr);
                cb_nc = view.findViewById(R.id.cb_nc);
                cb_nd = view.findViewById(R.id.cb_nd);
                cb_enc = view.findViewById(R.id.cb_enc);
                cb_gd = view.findViewById(R.id.cb_gd);
                cb_orc = view.findViewById(R.id.cb_orc);
                cb_mov_ativos = view.findViewById(R.id.cb_mov_ativos);

                // Copies each entry's isAtivo flag into its checkbox. The "GA" code maps to the
                // cb_mov_ativos box, and "FAC" uses the box with id cb_ft. A code with no case
                // here is left untouched.
                if (filtra_documentos.size() > 0) {
                    for (UtilizadorDocs documentos : filtra_documentos) {
                        switch (documentos.getTipo_doc()) {
                            case "FS":
                                cb_fs.setChecked(documentos.isAtivo());
                                break;
                            case "FAC":
                                cb_fac.setChecked(documentos.isAtivo());
                                break;
                            case "FR":
                                cb_fr.setChecked(documentos.isAtivo());
                                break;
                            case "GT":
                                cb_gt.setChecked(documentos.isAtivo());
                                break;
                            case "GR":
                                cb_gr.setChecked(documentos.isAtivo());
                                break;
                            case "NC":
                                cb_nc.setChecked(documentos.isAtivo());
                                break;
                            case "ND":
                                cb_nd.setChecked(documentos.isAtivo());
                                break;
                            case "ENC":
                                cb_enc.setChecked(documentos.isAtivo());
                                break;
                            case "GD":
                                cb_gd.setChecked(documentos.isAtivo());
                                break;
                            case "ORC":
                                cb_orc.setChecked(documentos.isAtivo());
                                break;
                            case "GA":
                                cb_mov_ativos.setChecked(documentos.isAtivo());
                                break;
                        }
                    }
                }

                builder.setView(view);

                builder.setPositiveButton("Filtrar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes every checkbox back into its matching filter entry before
                        // reloading. A type that is not checked is hidden from the list, the
                        // printout and the PDF, since they all read the same list.
                        for (UtilizadorDocs documentos : filtra_documentos) {
                            if (documentos.getTipo_doc().equals("FS"))
                                documentos.setAtivo(cb_fs.isChecked());

                            if (documentos.getTipo_doc().equals("FAC"))
                                documentos.setAtivo(cb_fac.isChecked());

                            if (documentos.getTipo_doc().equals("FR"))
                                documentos.setAtivo(cb_fr.isChecked());

                            if (documentos.getTipo_doc().equals("GT"))
                                documentos.setAtivo(cb_gt.isChecked());

                            if (documentos.getTipo_doc().equals("GR"))
                                documentos.setAtivo(cb_gr.isChecked());

                            if (documentos.getTipo_doc().equals("NC"))
                                documentos.setAtivo(cb_nc.isChecked());

                            if (documentos.getTipo_doc().equals("ND"))
                                documentos.setAtivo(cb_nd.isChecked());

                            if (documentos.getTipo_doc().equals("ENC"))
                                documentos.setAtivo(cb_enc.isChecked());

                            if (documentos.getTipo_doc().equals("GD"))
                                documentos.setAtivo(cb_gd.isChecked());

                            if (documentos.getTipo_doc().equals("ORC"))
                                documentos.setAtivo(cb_orc.isChecked());

                            if (documentos.getTipo_doc().equals("GA"))
                                documentos.setAtivo(cb_mov_ativos.isChecked());
                        }

                        // The reload runs before the popup is dismissed, so the list behind it is
                        // already updated when it closes. Cancel changes nothing in
                        // filtra_documentos.
                        carregaListagemDocs(idClienteSelecionado);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // First load, run once all views and listeners exist. It passes 0 as the client id and
        // uses the default date range and the all-active filter.
        this.carregaListagemDocs(0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_listagens, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id is checked with its own if, and the call always falls through to super.
        // Refresh reruns the query with the current client, dates and filter.
        if (item.getItemId() == android.R.id.home)
            finish();

        if (item.getItemId() == R.id.btn_imprime)
            this.imprimeListagem();

        if (item.getItemId() == R.id.btn_cria_pdf)
            this.criaPDFListagem();

        if (item.getItemId() == R.id.btn_atualizar)
            this.carregaListagemDocs(idClienteSelecionado);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Prints the rows currently held by the adapter. If no adapter is set it shows a load error.
     * If the list is empty it shows a no-data error and prints nothing.
     */
    private void imprimeListagem() {
        // Obtém a lista de dados do adapter
        DocsAdapter docsAdapter = (DocsAdapter) rv_listagem.getAdapter();
        if (docsAdapter != null) {
            List<Dvenda> dados = docsAdapter.getList();

            if (dados.size() > 0) {
                // Inicializa a tabela cliente
                ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());

                // Obtém o cliente selecionado
                Clientes cliente = null;

                // With no client chosen, cliente stays null and the print task receives null.
                if (idClienteSelecionado > -1)
                    cliente = clientesTabela.getCliente(idClienteSelecionado);

                // Passes the company data, the on-screen rows, a two-element array holding the
                // from and to date texts, the optional client and the type filter, so the printout
                // can show the same criteria. The task is started with execute.
                ImprimeListagemTask imprime_staff = new ImprimeListagemTask(this,
                        DadosApp.getEmpresa(myApplication.getDb()), dados,
                        new String[]{
                                txt_de.getText().toString(),
                                txt_ate.getText().toString()
                        },
                        cliente,
                        filtra_documentos, 3);

                imprime_staff.execute();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText("Erro");
                dialog.setContentText("Não foram encontrados dados para realizar esta operação");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

                dialog.show();
            }
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Erro");
            dialog.setContentText("Ocorreu um erro ao carregar a listagem");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });

            dialog.show();
        }
    }

    /**
     * Same flow as imprimeListagem, with the same null-adapter and empty-list errors, but it
     * produces a PDF instead of printing.
     */
    private void criaPDFListagem() {
        // Obtém a lista de dados do adapter
        DocsAdapter docsAdapter = (DocsAdapter) rv_listagem.getAdapter();
        if (docsAdapter != null) {
            List<Dvenda> dados = docsAdapter.getList();

            if (dados.size() > 0) {
                // Inicializa a tabela cliente
                ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());

                // Obtém o cliente selecionado
                Clientes cliente = null;

                if (idClienteSelecionado > -1)
                    cliente = clientesTabela.getCliente(idClienteSelecionado);

                // Unlike printing, this passes the spinner's selected position as the last
                // argument, and the company lookup receives myApplication instead of the database
                // handle.
                CriaPDF pdf = new CriaPDF(this, DadosApp.getEmpresa(myApplication));
                pdf.criaPDFListagemDocsClientes(dados,
                        new String[]{
                                txt_de.getText().toString(),
                                txt_ate.getText().toString()
                        },
                        cliente,
                        filtra_documentos, sp_tipo.getSelectedItemPosition());
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText("Erro");
                dialog.setContentText("Não foram encontrados dados para realizar esta operação");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

                dialog.show();
            }
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Erro");
            dialog.setContentText("Ocorreu um erro ao carregar a listagem");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });

            dialog.show();
        }
    }

    /**
     * Opens a searchable client picker. The adapter is created after the dialog is built but
     * before it is shown, and the item listener is attached after show. Picking a client sets the
     * name and id and reloads the list.
     */
    private void carregaClientes() {
        this.arraylist_clientes = new ArrayList<>();

        // Cria uma nova caixa de diálogo AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout_view = LayoutInflater.from(this).inflate(
                R.layout.popup_clientes_search, null);


        builder.setView(layout_view);

        final EditText tv_search = (EditText) layout_view.findViewById(R.id.tv_search);
        tv_search.requestFocus();
        final ListView lista_clientes = (ListView) layout_view.findViewById(R.id.lv_clientes);

        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search text is lowercased with the device locale and passed through
                // DadosApp.tiraAcentos before being handed to the adapter's filter. This runs
                // after every keystroke.
                String search = DadosApp.tiraAcentos(tv_search.getText().toString().toLowerCase(
                        Locale.getDefault()));

                clientes_adapter.filter(search);
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Reads every row from the clients cursor into arraylist_clientes. With zero rows the
        // adapter gets an empty list and the popup shows no clients.
        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
        Cursor dados = clientesTabela.getDados();

        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                this.arraylist_clientes.add(ClientesTabela.retornaCliente(dados));
            }
        }
        dados.close();

        clientes_adapter = new ClientesAdapter(this, this.arraylist_clientes);
        lista_clientes.setAdapter(clientes_adapter);


        final AlertDialog dialog = builder.create();
        dialog.show();

        // The id is read from arraylist_clientes at the clicked position. The picker dismisses
        // itself only after the reload has replaced the document list.
        lista_clientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txt_cliente.setText("" + arraylist_clientes.get(position).getNome());
                idClienteSelecionado = arraylist_clientes.get(position).getId();

                // Carrega a nova listagem de documentos
                carregaListagemDocs(idClienteSelecionado);

                dialog.dismiss();
            }
        });
    }

    /**
     * Core loader. It queries documents for the given client id and the current from/to texts,
     * keeps each row only if its type matches an active filter entry, then installs a new
     * DocsAdapter with the result.
     */
    private void carregaListagemDocs(int idCliente) {
        // Cria uma nova lista
        List<Dvenda> dados = new ArrayList<>();

        // Obtém a lista de documentos de venda
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        // The date strings are passed exactly as they appear in the fields, so their yyyy-MM-dd
        // form must be kept for the query.
        Cursor documentos = dvendaTabela.getDocumentosCliente(idCliente,
                txt_de.getText().toString(), txt_ate.getText().toString());

        // An empty cursor skips the loop, and an adapter with an empty list is still installed.
        // That replaces whatever was shown before and makes print/PDF report no data.
        if (documentos.getCount() > 0) {
            while (documentos.moveToNext()) {
                Dvenda documento = DvendaTabela.retornaDvenda(documentos);

                // Each type code appears once in filtra_documentos, so a document is added at most
                // once. A document whose type has no entry, or whose entry is inactive, is
                // dropped.
                for (UtilizadorDocs documentos_filtro : filtra_documentos) {
                    if (documentos_filtro.getTipo_doc().equals(documento.getTipo())) {
                        if (documentos_filtro.isAtivo())
                            dados.add(documento);
                    }
                }
            }
        }

        documentos.close();

        // Define o adapter no recyclerview
        rv_listagem.setAdapter(new DocsAdapter(dados));
    }

    /**
     * Called through DateDialog.SelectData after a date is picked, so changing either date
     * refreshes the list with the current client and filter.
     */
    @Override
    public void onSelectData() {
        this.carregaListagemDocs(idClienteSelecionado);
    }

    /**
     * Shows a popup with a preview button for one document and hides the state button. Preview
     * opens PreVisualizarDoc with the document id under the "idDvenda" extra.
     */
    private void abreDocumento(final Dvenda doc) {
        // Cria uma nova caixa de diálogo AlertDialog com o layout predifinido
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view_layout = LayoutInflater.from(this).inflate(R.layout.popup_listagem, null);

        Button btn_visualizar = (Button) view_layout.findViewById(R.id.btn_previsualizar);
        Button btn_estado = (Button) view_layout.findViewById(R.id.btn_estado);

        btn_estado.setVisibility(View.GONE);

        btn_visualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the dialog field assigned below. It is set before the user can press the
                // button, because create runs before show.
                if (dialog != null)
                    dialog.dismiss();

                Intent intent = new Intent(ListagemDocsCliente.this, PreVisualizarDoc.class);
                intent.putExtra("idDvenda", doc.getId());
                startActivity(intent);
            }
        });

        builder.setView(view_layout);
        dialog = builder.create();
        dialog.show();
    }

    /*
    ADAPTER PERSONALIZADO
    -----------------------------------------------
    Adapter personalizado que permite identificar um documento e a serie ao qual pertence
     */
    private class DocsAdapter extends RecyclerView.Adapter<DocsAdapter.ViewHolder> {
        List<Dvenda> list;

        /**
         * Keeps the given list itself, not a copy. getList therefore returns the same rows that
         * were loaded.
         */
        public DocsAdapter(List<Dvenda> list) {
            super();
            List<Dvenda> arrayList = new ArrayList<>();
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.list_adapter_faturas, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(this.list.get(position));
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        /**
         * Never returns null, so print and PDF can call size() on the result directly.
         */
        public List<Dvenda> getList() {
            if (list != null)
                return list;

            return new ArrayList<>();
        }

        /**
         * Ids and view types are both the row position, so every position gets its own value.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Binds one document to a card. The card's click listener is this holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView cv;
            TextView tv_fatura, tv_total, tv_cliente, tv_nif, tv_pagou, textView12, textView14,
                    tv_data;
            Dvenda item;

            public ViewHolder(View itemView) {
                super(itemView);

                this.tv_fatura = (TextView) itemView.findViewById(R.id.tv_fatura);
                this.tv_total = (TextView) itemView.findViewById(R.id.tv_total);
                this.tv_cliente = (TextView) itemView.findViewById(R.id.tv_cliente);
                this.tv_nif = (TextView) itemView.findViewById(R.id.tv_nif);
                this.textView14 = (TextView) itemView.findViewById(R.id.textView14);
                this.textView12 = (TextView) itemView.findViewById(R.id.textView12);
                this.tv_pagou = (TextView) itemView.findViewById(R.id.tv_pagou);
                this.tv_data = (TextView) itemView.findViewById(R.id.tv_data);

                this.cv = (CardView) itemView.findViewById(R.id.cv_fat);

                // Seta um listener no cardview
                this.cv.setOnClickListener(this);
            }

            /**
             * Title is type, series and number, such as "FS A/12". The NIF label and value are
             * hidden when the contribuinte is null.
             */
            public void setData(Dvenda item) {
                this.item = item;

                this.tv_fatura.setText(this.item.getTipo() + " " + this.item
                        .getSerie() + "/" + this.item.getNrdoc());

                // Escreve o nome do cliente
                this.tv_cliente.setText(this.item.getNome());

                // Escreve o número de contribuinte do cliente, ocultando-o quando não existe
                if (this.item.getContrib() == null) {
                    // Only the null case hides them. A non-null value, empty or not, shows them
                    // and is written into tv_nif.
                    this.textView14.setVisibility(View.GONE);
                    this.tv_nif.setVisibility(View.GONE);
                }
                else {
                    this.textView14.setVisibility(View.VISIBLE);
                    this.tv_nif.setVisibility(View.VISIBLE);
                    this.tv_nif.setText(this.item.getContrib());
                }

                this.tv_total.setText(DadosApp.formatoTotal.format(this.item.getTotal()));
                this.tv_data.setText(DadosApp.FORMATO_DATA.format(this.item.getDataemi()));

                // Caso o documento se encontre anulado altera a cor de fundo do CardView
                if (this.item.getSituacao() == 2) {
                    // The paid label and value are hidden in both branches. Only the cancelled
                    // case (situacao 2) uses the fatura_anul background.
                    textView12.setVisibility(View.GONE);
                    tv_pagou.setVisibility(View.GONE);
                    this.cv.setCardBackgroundColor(ListagemDocsCliente.this.getResources().getColor(
                            R.color.fatura_anul));
                } else {
                    this.textView12.setVisibility(View.GONE);
                    this.tv_pagou.setVisibility(View.GONE);

                    // Only ENC documents get a suffix: estado 2 adds " (Fechado)" and estado 1
                    // adds " (Pendente)". Every non-cancelled document gets a white card.
                    this.cv.setCardBackgroundColor(Color.WHITE);
                    if (this.item.getTipo().equals("ENC") && this.item.getEstado() == 2)
                        this.tv_fatura.setText(this.tv_fatura.getText().toString() + " (Fechado)");
                    else if (this.item.getTipo().equals("ENC") && this.item.getEstado() == 1)
                        this.tv_fatura.setText(this.tv_fatura.getText().toString() + " (Pendente)");
                    else
                        this.cv.setCardBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public void onClick(View v) {
            }
        }
    }
}
