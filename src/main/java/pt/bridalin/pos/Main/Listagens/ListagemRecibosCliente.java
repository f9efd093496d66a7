/*
 * Lists receipts in a date range, for one customer or with no customer filter, and lets the user
 * print the list, export it as a PDF, or preview and reprint a single receipt.
 * carregaListagemRecibos reads receipts from RecibosTabela and attaches each one's detail lines
 * from DRecibos2Tabela. It drops lines of type "NC" and hides receipts left with no lines, then
 * puts the result into a new RecyclerView adapter. Two pieces of state are shared by every reload,
 * print and PDF export: the two date fields and idClienteSelecionado. The date fields are changed
 * through DateDialog, whose callback onSelectData either accepts the range and reloads or restores
 * the last valid range. Printing and PDF export use the list held by the current adapter, so they
 * always reflect the last successful load.
 */
package pt.bridalin.pos.Main.Listagens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ClientesAdapter;
import pt.bridalin.pos.Main.Vendas.PreVisualizarDoc;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeListagemTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Implements DateDialog.SelectData so that onSelectData runs after a date is picked into one of
 * the date fields.
 */
public class ListagemRecibosCliente extends AppCompatActivity implements DateDialog.SelectData {

    RecyclerView rv_listagem;
    AlertDialog dialogPopup;
    /**
     * The date fields are passed unchanged to the receipt query as range bounds and are parsed
     * with DadosApp.FORMATO_DATA_SQLITE, so their text must stay in the year-month-day form that
     * onCreate writes.
     */
    EditText txt_cliente, txt_de, txt_ate;
    Button btn_limpa;
    ClientesAdapter clientes_adapter;
    ArrayList<Clientes> arraylist_clientes;
    /**
     * -1 is the value used when no customer is picked; the clear button resets to it, and the
     * print and PDF paths then skip the customer lookup and pass a null customer.
     */
    int idClienteSelecionado = -1;
    /**
     * These hold the last range that passed isValidDateRange, and onSelectData restores both
     * fields to them after a rejected pick. They start empty but are set in onCreate before any
     * date dialog can open.
     */
    private String lastValidDateFrom = "";
    private String lastValidDateTo = "";


    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listagem_recibos_cliente);
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        rv_listagem = findViewById(R.id.rv_listagem);
        rv_listagem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        txt_cliente = findViewById(R.id.txt_cliente);
        txt_de = findViewById(R.id.txt_de);
        txt_ate = findViewById(R.id.txt_ate);
        btn_limpa = findViewById(R.id.btn_limpa);

        // Clearing resets only the customer filter; the date range is kept and the list is
        // reloaded with it.
        btn_limpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_cliente.setText("");
                idClienteSelecionado = -1;
                carregaListagemRecibos(idClienteSelecionado);

            }
        });

        // The default range runs from the same day one month earlier up to today. On a January
        // day, aux_mes drops to 0, so it becomes 12 and the year is decremented, giving the same
        // day in December of the previous year.
        Calendar c = Calendar.getInstance();

        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH) + 1;
        int aux_mes = mes;
        int dia = c.get(Calendar.DAY_OF_MONTH);

        String mes_string = "" + mes,
                dia_string = "" + dia;

        // Single-digit parts get a leading zero, so month 3 becomes "03" and the text matches the
        // parse format used by isValidDateRange.
        if (mes_string.length() == 1) {
            mes_string = "0" + mes_string;
        }

        if (dia_string.length() == 1) {
            dia_string = "0" + dia_string;
        }

        // data_ate is built before ano may be decremented below, so the end date always keeps the
        // current year.
        String data_ate = ano + "-" + mes_string + "-" + dia_string;

        aux_mes--;

        if (aux_mes < 1) {
            aux_mes = 12;
            ano--;
        }
        String aux_mes_string = "" + aux_mes;
        if (aux_mes_string.length() == 1) {
            aux_mes_string = "0" + aux_mes_string;
        }
        Calendar mesAnterior = Calendar.getInstance();
        mesAnterior.add(Calendar.MONTH, -1);
        if (dia > mesAnterior.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            dia_string = "" + mesAnterior.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        String data_de = ano + "-" + aux_mes_string + "-" + dia_string;
        txt_de.setText(data_de);
        txt_ate.setText(data_ate);
        
        // Inicializar valores válidos
        lastValidDateFrom = data_de;
        lastValidDateTo = data_ate;

        // Both date fields open the same kind of DateDialog, bound to the tapped view. Focus is
        // requested first so the picked value lands in that field before onSelectData checks the
        // pair.
        txt_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                DateDialog d = new DateDialog(view, 0);
                d.show(ListagemRecibosCliente.this.getFragmentManager().beginTransaction(), "DatePicker");
            }
        });
        txt_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                DateDialog d = new DateDialog(view, 0);
                d.show(ListagemRecibosCliente.this.getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        // Tapping the customer field opens the searchable customer picker instead of accepting
        // typed input.
        txt_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carregaClientes();
            }
        });

        // The first load uses the default one-month range and no customer filter.
        carregaListagemRecibos(idClienteSelecionado);

    }

    @Override
    public void onSelectData() {
        if (isValidDateRange()) {
            // Salvar os valores atuais como os últimos válidos
            lastValidDateFrom = txt_de.getText().toString();
            lastValidDateTo = txt_ate.getText().toString();
            carregaListagemRecibos(idClienteSelecionado);
        } else {
            // Restaurar os últimos valores válidos
            restoreLastValidDates();
            // Mostrar mensagem de erro
            showInvalidDateError();
        }
    }
    
    /**
     * A range is valid only when both texts parse, the start is not after the end, and neither
     * date is after the current moment; equal start and end dates pass. A date parsed as midnight
     * today is not after now, so today is accepted while tomorrow is not.
     */
    private boolean isValidDateRange() {
        String dateFrom = txt_de.getText().toString();
        String dateTo = txt_ate.getText().toString();
        try {
            Date dFrom = DadosApp.FORMATO_DATA_SQLITE.parse(dateFrom);
            Date dTo = DadosApp.FORMATO_DATA_SQLITE.parse(dateTo);
            if (dFrom.after(dTo)) {
                return false;
            }
            // Datas futuras não são aceites
            Date today = new Date();
            if (dFrom.after(today) || dTo.after(today)) {
                return false;
            }
            return true;
        } catch (ParseException e) {
            // Em caso de erro de parsing, considerar inválido
            return false;
        }
    }
    
    /**
     * Both saved values must be non-empty before the fields are overwritten; since onCreate sets
     * them, this guard matters only if it runs before that point.
     */
    private void restoreLastValidDates() {
        if (!lastValidDateFrom.isEmpty() && !lastValidDateTo.isEmpty()) {
            txt_de.setText(lastValidDateFrom);
            txt_ate.setText(lastValidDateTo);
        }
    }
    
    private void showInvalidDateError() {
        new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Data Inválida")
                .setContentText("Intervalo de datas inválido. Restauradas as últimas datas válidas.")
                .setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listagens, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu branches are independent checks, and every selection also falls through to the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.btn_imprime) {
            imprimeListagem();
        }
        if (item.getItemId() == R.id.btn_cria_pdf) {
            criaPDFListagem();
        }
        if (item.getItemId() == R.id.btn_atualizar){

            carregaListagemRecibos(idClienteSelecionado);

        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * The customer list is rebuilt from every row of ClientesTabela.getDados each time the picker
     * opens. The new adapter is stored in clientes_adapter because the search watcher below
     * filters through that field.
     */
    private void carregaClientes() {

        arraylist_clientes = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater v = LayoutInflater.from(this);

        View view = v.inflate(R.layout.popup_clientes_search, null);
        builder.setView(view);

        final EditText tv_search = view.findViewById(R.id.tv_search);
        tv_search.requestFocus();

        ListView lv_clientes = view.findViewById(R.id.lv_clientes);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Search text is lowercased with the default locale and passed through
                // DadosApp.tiraAcentos before filtering, so a search typed with or without accents
                // reaches the adapter in the same form.
                String text = tv_search.getText().toString().toLowerCase(Locale.getDefault());
                text = DadosApp.tiraAcentos(text);
                clientes_adapter.filter(text);
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
        Cursor clientesCursor = clientesTabela.getDados();
        // Each cursor row is converted with ClientesTabela.retornaCliente into the list that backs
        // the picker and is read back on selection.
        if (clientesCursor.getCount() > 0) {
            while (clientesCursor.moveToNext()) {
                Clientes clientes = ClientesTabela.retornaCliente(clientesCursor);
                arraylist_clientes.add(clientes);
            }
        }
        clientesCursor.close();

        clientes_adapter = new ClientesAdapter(this, arraylist_clientes);
        lv_clientes.setAdapter(clientes_adapter);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Selecting a customer stores its name for display and its id as the active filter,
        // reloads the receipts for the current range, then closes the picker.
        lv_clientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                txt_cliente.setText(arraylist_clientes.get(pos).getNome() + "");
                idClienteSelecionado = arraylist_clientes.get(pos).getId();
                carregaListagemRecibos(idClienteSelecionado);
                dialog.dismiss();
            }
        });

    }


    /**
     * Loading happens in two passes. The first attaches to each receipt its detail lines minus
     * those of type "NC", and only when some remain. The second removes every receipt without
     * attached lines, so a receipt whose lines are all "NC" is not listed. A new adapter is set
     * even when the result is empty, so print and PDF export then find no data.
     */
    private void carregaListagemRecibos(int idCliente) {

        List<Recibos> arraylist_recibos = new ArrayList<>();

        RecibosTabela recibosTabela = new RecibosTabela(myApplication.getDb());
        arraylist_recibos = recibosTabela.getRecibosCliente(idCliente, false, txt_de.getText().toString(), txt_ate.getText().toString());

        if (arraylist_recibos.size() > 0) {

            for (Recibos r : arraylist_recibos) {
                ArrayList<DRecibos2> detalhes = new ArrayList<>();
                //carrega detalhes fatura
                DRecibos2Tabela dRecibos2Tabela = new DRecibos2Tabela(myApplication.getDb());
                // Detail lines are looked up by the receipt ID converted to a string.
                detalhes = dRecibos2Tabela.getAllRecibos("" + r.getID());
                if (detalhes != null) {
                    if (detalhes.size() > 0) {
                        // Removal goes through the iterator because removing from the list inside
                        // a for-each loop would throw ConcurrentModificationException.
                        Iterator<DRecibos2> it = detalhes.iterator();
                        while (it.hasNext()) {
                            DRecibos2 d = it.next();
                            if (d.getTipo().equals("NC")) {
                                it.remove();
                            }
                        }
                        // When every line was filtered out, the receipt's details are left unset,
                        // and the removal pass below drops it.
                        if (detalhes.size() > 0) {
                            r.setDetalhes(detalhes);
                        }
                    }
                }
            }//END FOR RECIBOS

            // The loop walks backwards so that removing index z shifts only elements that were
            // already checked. Example: removing index 2 of 5 moves items 3 and 4 down, and both
            // have already been visited.
            for (int z = arraylist_recibos.size() - 1; z >= 0; z--) {
                if (arraylist_recibos.get(z).getDetalhes() == null) {
                    arraylist_recibos.remove(z);
                }else{
                    if (arraylist_recibos.get(z).getDetalhes().size() <= 0) {
                        arraylist_recibos.remove(z);
                    }
                }

            }//END FOR REMOVE RECIBOS SEM DETALHES

        }//END IF ===> SE EXISTEM RECIBOS FILTARODS


        // imprimeListagem, criaPDFListagem and row clicks all read receipts from this adapter's
        // list, so it is the single source for what is shown and exported.
        rv_listagem.setAdapter(new RecibosAdater(arraylist_recibos));


    }

    /**
     * Builds the action popup for one tapped receipt and keeps it in dialogPopup. Preview opens
     * PreVisualizarDoc with the receipt ID under the "recibo" extra, and reprint calls
     * reimprimeDoc; neither button closes the popup.
     */
    private void abrePopup(final Recibos recibo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.popup_listagem_recibos, null);
        Button btn_previsualizar = view.findViewById(R.id.btn_previsualizar),
                btn_reimprime = view.findViewById(R.id.btn_reimprime);

        btn_previsualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListagemRecibosCliente.this, PreVisualizarDoc.class)
                        .putExtra("recibo", recibo.getID()));
            }
        });

        btn_reimprime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reimprimeDoc(recibo);
            }
        });

        builder.setView(view);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogPopup = builder.create();
        dialogPopup.show();

    }

    private void reimprimeDoc(Recibos recibo) {

        // A print-zone ID below 1 means the till has no print zone selected, so the receipt is
        // rendered as a PDF instead. Otherwise it goes to ImprimeDocumentoTask with the filtered
        // detail lines attached during loading.
        if (myApplication.getCaixa().getZonaImpressaoID() < 1) {//SE A CAIXA NAO TEM NENHUMA ZONA DE IMPRESSAO SELECIONADA

            CriaPDF criaPDF = new CriaPDF(this, DadosApp.getEmpresa(myApplication.getDb()));
            criaPDF.criaPDFRecibo(recibo);

        } else {
            ImprimeDocumentoTask t = new ImprimeDocumentoTask(this, recibo, recibo.getDetalhes(), DadosApp.getEmpresa(myApplication.getDb()));
            t.execute();
        }

    }


    /**
     * The customer is looked up only when one is selected; otherwise null is passed. The dates
     * sent are the current field texts, which always equal the last accepted range because invalid
     * picks are reverted. An empty list shows an error dialog instead of starting the print task.
     */
    private void imprimeListagem() {
        Clientes cliente = null;
        if (idClienteSelecionado != -1) {
            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
            cliente = clientesTabela.getCliente(idClienteSelecionado);
        }

        RecibosAdater adapter = (RecibosAdater) rv_listagem.getAdapter();
        String[] datas = {txt_de.getText().toString(), txt_ate.getText().toString()};
        if (adapter.getRecibosList() != null && adapter.getRecibosList().size() > 0) {
            ImprimeListagemTask t = new ImprimeListagemTask(this, DadosApp.getEmpresa(myApplication.getDb()), adapter.getRecibosList(), datas, cliente, 1);
            t.execute();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foram encontrados dados para realizar esta operação")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();

        }

    }


    /**
     * Works like imprimeListagem but writes a PDF through CriaPDF.criaPDFListagemRecibos. It also
     * shows the no-data error when no adapter is set.
     */
    private void criaPDFListagem() {
        Clientes cliente = null;
        if (idClienteSelecionado != -1) {
            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
            cliente = clientesTabela.getCliente(idClienteSelecionado);
        }

        RecibosAdater adapter = (RecibosAdater) rv_listagem.getAdapter();
        String[] datas = {txt_de.getText().toString(), txt_ate.getText().toString()};
        if (adapter != null) {
            if (adapter.getRecibosList() != null && adapter.getRecibosList().size() > 0) {
                CriaPDF c = new CriaPDF(this, DadosApp.getEmpresa(myApplication.getDb()));
                c.criaPDFListagemRecibos(adapter.getRecibosList(), datas, cliente);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foram encontrados dados para realizar esta operação")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foram encontrados dados para realizar esta operação")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }

    }


    /**
     * Holds the receipt list passed in by reference; the constructor replaces the empty list it
     * starts with, and getRecibosList returns that same list for export.
     */
    private class RecibosAdater extends RecyclerView.Adapter<RecibosAdater.ViewHolder> {

        List<Recibos> recibosList = new ArrayList<>();

        public RecibosAdater(List<Recibos> recibosList) {
            this.recibosList = recibosList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(ListagemRecibosCliente.this).inflate(
                    R.layout.item_list_listagem_recibos, viewGroup, false
            ));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.setData(recibosList.get(i));
        }

        @Override
        public int getItemCount() {
            return recibosList.size();
        }

        public List<Recibos> getRecibosList() {
            return recibosList;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives every row its own type, so a holder is
         * only ever rebound to the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_nome, tv_nif, tv_doc, tv_total, tv_data, tv_falta,tv_total_inc,tv_total_iva;
            CardView cv;
            Recibos item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_nome = itemView.findViewById(R.id.tv_nome);
                tv_nif = itemView.findViewById(R.id.tv_nif);
                tv_doc = itemView.findViewById(R.id.tv_doc);
                tv_total = itemView.findViewById(R.id.tv_total);
                tv_data = itemView.findViewById(R.id.tv_data);
                tv_falta = itemView.findViewById(R.id.tv_falta);
                // The pending-amount field is always hidden in this listing.
                tv_falta.setVisibility(View.GONE);
                tv_total_inc = itemView.findViewById(R.id.tv_total_inc);
                tv_total_iva = itemView.findViewById(R.id.tv_total_iva);
                cv = itemView.findViewById(R.id.cv);

                itemView.setOnClickListener(this);

            }

            public void setData(Recibos item) {
                this.item = item;
                tv_nome.setText(item.getNome() + "");
                tv_nif.setText(item.getContrib() + "");
                // The document label reads "REC " followed by series and number, for example "REC
                // A/12".
                tv_doc.setText("REC " + item.getSerie() + "/" + item.getNrdoc());
                tv_total.setText(DadosApp.formatoTotal.format(item.getTotal()) + "");

                tv_data.setText(DadosApp.FORMATO_DATA.format(item.getDataemi()) + "");

                // Incidence comes from DadosApp.calculaIncidenciaRecibos, and the VAT shown is the
                // total minus that incidence. For example, a total of 123.00 with an incidence of
                // 100.00 shows VAT of 23.00.
                double incidenciaRetencao = DadosApp.calculaIncidenciaRecibos(item, myApplication);
                tv_total_inc.setText("Total Incidência: " + DadosApp.formatoTotal.format(incidenciaRetencao));
                
                tv_total_iva.setText("Total Iva: " + DadosApp.formatoTotal.format(item.getTotal() - incidenciaRetencao));

                // Only receipts with estado 1 get the list_mov card color; other states keep the
                // layout's default color.
                if (item.getEstado() == 1) {

                    cv.setCardBackgroundColor(getResources().getColor(R.color.list_mov));

                }

            }

            @Override
            public void onClick(View view) {
                abrePopup(item);
            }
        }

    }

}
