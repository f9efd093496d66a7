/*
 * Shows the sold product lines for a date range, optionally narrowed to one customer and one
 * product, and lets the user print the listing or export it as a PDF. Every filter change funnels
 * into carregaResumoVendas: a date callback, a pick in either search dialog, or a clear button.
 * That method queries DdvendaTabela, keeps only the rows with a reference, makes unit prices
 * VAT-inclusive and installs a fresh ResumoVendasProdsClientesAdapter. The two selected ids (-1
 * meaning no filter) and the text of the two date fields are the shared state that reloading,
 * printing and PDF export all read. Printing and PDF export take the rows from the current adapter
 * and look up the matching customer and product records before handing everything on.
 */
package pt.bridalin.pos.Main.Listagens;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ClientesAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeListagemTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Implements DateDialog.SelectData so the date picker can call onSelectData back into this
 * activity.
 */
public class ListagemVendasProdsClientesActivity extends AppCompatActivity implements DateDialog.SelectData {

    MyApplication myApplication;
    RecyclerView rv_listagem;
    /**
     * Replaced on every reload, so printing and PDF export always read the rows of the last
     * applied filters.
     */
    ResumoVendasProdsClientesAdapter resumoVendasProdsClientesAdapter;

    TextView txt_cliente,txt_de,txt_ate,txt_produto;
    Button btn_limpa_cliente,btn_limpa_produto;

    /**
     * -1 means no customer filter. The customer dialog sets it, btn_limpa_cliente resets it, and
     * reload, print and PDF all read it.
     */
    int idClienteSelecionado = -1;
    /**
     * -1 means no product filter. carregaResumoVendas turns -1 into an empty string for the query.
     */
    int idProdutoSelecionado = -1;

    /**
     * Rebuilt each time the customer dialog opens; the dialog's item click resolves the tapped
     * position against this list.
     */
    ArrayList<Clientes> arraylist_clientes;
    ClientesAdapter clientes_adapter;

    /**
     * Created anew each time the product dialog opens; the dialog's TextWatcher reaches the
     * adapter through this field.
     */
    ProdutosAdapter produtosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumo_vendas_prods_clientes);
        // Supplies the database handle that every table helper in this activity is built with.
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Listagem de Vendas de Produtos");
        }

        // The adapter is not set here; carregaResumoVendas installs a new one on each load.
        rv_listagem = (RecyclerView) findViewById(R.id.rv_listagem_prods);
        rv_listagem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        txt_cliente = (TextView) findViewById(R.id.txt_cliente);
        txt_produto = (TextView) findViewById(R.id.txt_produto);
        txt_de = (TextView) findViewById(R.id.txt_de);
        txt_ate = (TextView) findViewById(R.id.txt_ate);
        btn_limpa_cliente = (Button) findViewById(R.id.btn_limpa_cliente);
        btn_limpa_produto = (Button) findViewById(R.id.btn_limpa_produto);


        // Default period: from the same day of the previous month until today
        Calendar calendar = Calendar.getInstance();
        String dataFinal = "";
        String dataAno = "" + calendar.get(Calendar.YEAR);
        String dataMes = "" + (calendar.get(Calendar.MONTH) + 1);
        String dataDia = "" + calendar.get(Calendar.DAY_OF_MONTH);

        // Zero-pads month and day so the text reads as yyyy-MM-dd, e.g. month 9 and day 4 become
        // 09 and 04.
        if(dataMes.length() == 1){
            dataMes = "0" + dataMes;
        }
        if(dataDia.length() == 1){
            dataDia = "0" + dataDia;
        }
        dataFinal = dataAno + "-" + dataMes + "-" + dataDia;
        String dataInicial = "";
        // The start month comes from the padded month text minus one and is padded again, e.g.
        // month 09 gives 08; the year is reused except in January, and the day too, capped at the
        // last day of the previous month.
        int mesAnterior = Integer.parseInt(dataMes) - 1;
        String mes = "" + mesAnterior;
        if(mesAnterior < 1){
            mes = "" + 12;
            dataAno = "" + (Integer.parseInt(dataAno) - 1);
        }
        if(mes.length() == 1){
            mes = "0" + mes;
        }
        Calendar mesPassado = Calendar.getInstance();
        mesPassado.add(Calendar.MONTH, -1);
        if(Integer.parseInt(dataDia) > mesPassado.getActualMaximum(Calendar.DAY_OF_MONTH)){
            dataDia = "" + mesPassado.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        dataInicial = dataAno + "-" + mes + "-" + dataDia;
        // These two texts are the only record of the period: carregaResumoVendas passes them to
        // the query, and printing and PDF put them in the header.
        txt_de.setText(dataInicial);
        txt_ate.setText(dataFinal);


        // Both date fields open a DateDialog bound to the tapped view. The listing is reloaded
        // from onSelectData, not from these handlers.
        txt_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DialogFragment newFragment = new DateDialog(v, 0);
                newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        txt_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DialogFragment newFragment = new DateDialog(v, 0);
                newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        txt_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carregaClientes();
            }
        });

        txt_produto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carregaProduto();
            }
        });

        // Clearing a filter resets its id to -1 and reloads at once, keeping the other filter as
        // it was.
        btn_limpa_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_cliente.setText("");
                idClienteSelecionado = -1;
                carregaResumoVendas(idClienteSelecionado,idProdutoSelecionado);
            }
        });

        btn_limpa_produto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_produto.setText("");
                idProdutoSelecionado = -1;
                carregaResumoVendas(idClienteSelecionado,idProdutoSelecionado);
            }
        });


        // First load, with no customer or product filter and the default period just written into
        // the date fields.
        carregaResumoVendas(idClienteSelecionado,idProdutoSelecionado);


        // Posting the scroll queues it behind the current work, so it runs after the views have
        // been laid out.
        final NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        if (nestedScrollView != null) {
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.scrollTo(0, 0);
                }
            });
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resumo_vendas_prods_clientes,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each id is checked on its own, and the method always returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }

        if(item.getItemId() == R.id.btn_imprime){
            imprimeListagem();
        }
        if(item.getItemId() == R.id.btn_gera_pdf){
            criaPDFListagem();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Called back through DateDialog.SelectData; reloads using whatever the date fields hold at
     * that moment, together with the current ids.
     */
    @Override
    public void onSelectData() {
        carregaResumoVendas(idClienteSelecionado,idProdutoSelecionado);
    }

    /**
     * Gathers the current adapter's rows, the customers and products they refer to and the period,
     * then runs ImprimeListagemTask. When there are no rows, an error dialog is shown instead.
     */
    private void imprimeListagem(){
        List<Ddvenda> ddvendaList = resumoVendasProdsClientesAdapter.getList();
        List<Clientes> clientesList = new ArrayList<>();
        // Header for the output: index 0 is the start date text and index 1 is the end date text,
        // taken as they appear in the fields.
        String[] dadosCab = new String[]{txt_de.getText().toString(),txt_ate.getText().toString()};
        if(ddvendaList.size() > 0){
            // With a customer filter, only that customer is looked up; otherwise each distinct
            // codigo found in the rows is looked up once.
            if(idClienteSelecionado != -1){
                ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                Clientes cliente = clientesTabela.getCliente(idClienteSelecionado);
                clientesList.add(cliente);
            }else{
                boolean erro ;
                // Deduplicates by comparing each row's codigo, parsed as an int, with the ids
                // already collected, e.g. codigos 5, 5, 8 give customers 5 and 8. parseInt throws
                // on non-numeric text, and a customer the table does not return is skipped.
                for (Ddvenda ddvenda : ddvendaList) {
                    erro = false ;
                    for (Clientes c : clientesList ) {
                        if(ddvenda.getCodigo() != null && !ddvenda.getCodigo().isEmpty() && c.getId() == Integer.parseInt(ddvenda.getCodigo())){
                            erro = true ;
                        }
                    }
                    if(!erro){
                        if(ddvenda.getCodigo() != null && !ddvenda.getCodigo().isEmpty() ){
                            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                            Clientes cliente = clientesTabela.getCliente(Integer.parseInt(ddvenda.getCodigo()));
                            if(cliente != null){
                                clientesList.add(cliente);
                            }
                        }
                    }
                }
                // In this branch, a Clientes built with -1 is always appended after the customers
                // found.
                Clientes cliente2 = new Clientes(-1);
                clientesList.add(cliente2);
            }

            List<Produtos> produtosList = new ArrayList<>();
            // With a product filter, the first row getDados returns for that id is converted to a
            // Produtos when the cursor is not empty.
            if(idProdutoSelecionado != -1){
                ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                Cursor cursor = produtosTabela.getDados("" + idProdutoSelecionado);
                if(cursor.getCount() > 0){
                    cursor.moveToNext();
                    produtosList.add(produtosTabela.retornaProduto(cursor));
                }
                cursor.close();
            }else{
                for (Ddvenda ddvenda : ddvendaList) {
                    if( produtosList.size() == 0){
                        ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                        Cursor cursor = produtosTabela.getDadosPorCodigo(ddvenda.getRef());
                        if(cursor.getCount() > 0){
                            cursor.moveToNext();
                            produtosList.add(produtosTabela.retornaProduto(cursor));
                        }
                        cursor.close();
                    }else {
                        boolean erro = false;
                        for (Produtos p : produtosList) {
                            if (p.getCodigo().equals(ddvenda.getRef())) {
                                erro = true;
                            }
                        }
                        if (!erro) {
                            ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                            Cursor cursor = produtosTabela.getDadosPorCodigo(ddvenda.getRef());
                            if(cursor.getCount() > 0){
                                cursor.moveToNext();
                                produtosList.add(produtosTabela.retornaProduto(cursor));
                            }
                            cursor.close();
                        }
                    }
                }
            }

            // Products are passed before customers here; the PDF call takes them in the opposite
            // order.
            ImprimeListagemTask imprimeListagemTask = new ImprimeListagemTask(this, DadosApp.getEmpresa(myApplication.getDb()), ddvendaList,dadosCab,produtosList,clientesList, 2);
            imprimeListagemTask.execute();
        }else{
            new SweetAlertDialog(ListagemVendasProdsClientesActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foram encontrados dados para realizar esta operação")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds the customer and product lists with exactly the same steps as imprimeListagem and
     * hands them to CriaPDF, so a change to one gathering has to be mirrored in the other.
     */
    private void criaPDFListagem(){
        List<Ddvenda> ddvendaList = resumoVendasProdsClientesAdapter.getList();
        List<Clientes> clientesList = new ArrayList<>();
        String[] dadosCab = new String[]{txt_de.getText().toString(),txt_ate.getText().toString()};
        if(ddvendaList.size() > 0){
            if(idClienteSelecionado != -1){
                ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                Clientes cliente = clientesTabela.getCliente(idClienteSelecionado);
                clientesList.add(cliente);
            }else{
                boolean erro ;
                for (Ddvenda ddvenda : ddvendaList) {
                    erro = false ;
                    for (Clientes c : clientesList ) {
                        if(ddvenda.getCodigo() != null && !ddvenda.getCodigo().isEmpty() && c.getId() == Integer.parseInt(ddvenda.getCodigo())){
                            erro = true ;
                        }
                    }
                    if(!erro){
                        if(ddvenda.getCodigo() != null && !ddvenda.getCodigo().isEmpty() ){
                            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                            Clientes cliente = clientesTabela.getCliente(Integer.parseInt(ddvenda.getCodigo()));
                            if(cliente != null){
                                clientesList.add(cliente);
                            }
                        }
                    }
                }
                // Adds the same trailing -1 entry as the print path does.
                Clientes cliente2 = new Clientes(-1);
                clientesList.add(cliente2);
            }

            List<Produtos> produtosList = new ArrayList<>();
            if(idProdutoSelecionado != -1){
                ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                Cursor cursor = produtosTabela.getDados("" + idProdutoSelecionado);
                if(cursor.getCount() > 0){
                    cursor.moveToNext();
                    produtosList.add(produtosTabela.retornaProduto(cursor));
                }
                cursor.close();
            }else{
                for (Ddvenda ddvenda : ddvendaList) {
                    if( produtosList.size() == 0){
                        ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                        Cursor cursor = produtosTabela.getDadosPorCodigo(ddvenda.getRef());
                        if(cursor.getCount() > 0){
                            cursor.moveToNext();
                            produtosList.add(produtosTabela.retornaProduto(cursor));
                        }
                        cursor.close();
                    }else {
                        boolean erro = false;
                        for (Produtos p : produtosList) {
                            if (p.getCodigo().equals(ddvenda.getRef())) {
                                erro = true;
                            }
                        }
                        if (!erro) {
                            ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                            Cursor cursor = produtosTabela.getDadosPorCodigo(ddvenda.getRef());
                            if(cursor.getCount() > 0){
                                cursor.moveToNext();
                                produtosList.add(produtosTabela.retornaProduto(cursor));
                            }
                            cursor.close();
                        }
                    }
                }
            }

            // Customers come before products in this call, unlike in the print task.
            CriaPDF criaPDF = new CriaPDF(ListagemVendasProdsClientesActivity.this,DadosApp.getEmpresa(myApplication.getDb()));
            criaPDF.criaPDFListagemVendasProds(ddvendaList,dadosCab,clientesList,produtosList);
        }else{
            new SweetAlertDialog(ListagemVendasProdsClientesActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foram encontrados dados para realizar esta operação")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Loads every product into the shared search popup layout. A tap sets the product filter and
     * reloads.
     */
    private void carregaProduto(){
        List<Produtos> produtosList = new ArrayList<Produtos>();

        ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
        Cursor cursor = produtosTabela.getAllProds();
        if(cursor.getCount() > 0){
            while (cursor.moveToNext()) {
                produtosList.add(produtosTabela.retornaProduto(cursor));
            }
        }
        cursor.close();

        AlertDialog.Builder builder = new AlertDialog.Builder(ListagemVendasProdsClientesActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_clientes_search, null);
        builder.setView(view);

        final EditText tv_search = (EditText) view.findViewById(R.id.tv_search);
        tv_search.requestFocus();

        final ListView listView = (ListView) view.findViewById(R.id.lv_clientes);

        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is accent-stripped and lowercased before filtering, and
                // ProdutosAdapter.filter normalises it again.
                String text = DadosApp.tiraAcentos(tv_search.getText().toString()).toLowerCase(Locale.getDefault());
                produtosAdapter.filter(text);
            }
        });

        builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The adapter keeps produtosList itself, so filter() edits this list, and the click
        // handler's get(position) reads the same filtered entries the user sees. The watcher above
        // fires only on typing, which comes after this assignment.
        produtosAdapter  = new ProdutosAdapter(ListagemVendasProdsClientesActivity.this,produtosList);
        listView.setAdapter(produtosAdapter);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // A pick shows the description, stores the id, reloads with the current customer filter,
        // then closes the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txt_produto.setText("" + produtosList.get(position).getDescri());
                idProdutoSelecionado = produtosList.get(position).getId();
                carregaResumoVendas(idClienteSelecionado,idProdutoSelecionado);
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same flow as carregaProduto, for customers: a fresh arraylist_clientes is filled
     * from ClientesTabela.getDados and shown through ClientesAdapter.
     */
    private void carregaClientes(){
        arraylist_clientes = new ArrayList<Clientes>();
        AlertDialog.Builder builder = new AlertDialog.Builder(ListagemVendasProdsClientesActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_clientes_search, null);
        builder.setView(view);

        final EditText tv_search = (EditText) view.findViewById(R.id.tv_search);
        tv_search.requestFocus();

        final ListView listView = (ListView) view.findViewById(R.id.lv_clientes);

               tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the text is lowercased before the accents are stripped, the reverse of the
                // order used in the product dialog.
                String text = DadosApp.tiraAcentos(tv_search.getText().toString().toLowerCase(Locale.getDefault()));
                clientes_adapter.filter(text);
            }
        });

        builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
        Cursor cursor = clientesTabela.getDados();
        if(cursor.getCount() > 0){
            while (cursor.moveToNext()) {
                arraylist_clientes.add(clientesTabela.retornaCliente(cursor));
            }
        }
        cursor.close();

        clientes_adapter  = new ClientesAdapter(ListagemVendasProdsClientesActivity.this,arraylist_clientes);
        listView.setAdapter(clientes_adapter);
        final AlertDialog dialog = builder.create();
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is shown and the id becomes the customer filter, then the listing
                // reloads keeping the product filter.
                txt_cliente.setText("" + arraylist_clientes.get(position).getNome());
                idClienteSelecionado = arraylist_clientes.get(position).getId();
                carregaResumoVendas(idClienteSelecionado,idProdutoSelecionado);
                dialog.dismiss();
            }
        });

    }

    /**
     * Queries the sale lines for the customer id, the product id as text (empty when it is -1) and
     * the period text. The customer id is passed on as is, even when it is -1. Only rows with a
     * non-empty reference and no "Referente a" in the description are kept, and a new adapter is
     * installed over them.
     */
    private void carregaResumoVendas(int idCliente,int idProduto){
        List<Ddvenda> ddvendaListQueryTabela = new ArrayList<>();

        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor cursor1 = ddvendaTabela.getProdutosCodigoCliente(idCliente,idProduto != -1 ? ("" + idProduto) : "",txt_de.getText().toString(),txt_ate.getText().toString());
        if(cursor1.getCount() > 0){
            while (cursor1.moveToNext()){
                Ddvenda ddvenda = DdvendaTabela.retornaDdvenda(cursor1);
                if(ddvenda.getRef() != null && !ddvenda.getRef().isEmpty() && !ddvenda.getDescri().contains("Referente a")){
                    // Unit price shown with VAT included
                    if(!ddvenda.isComiva()){
                        ddvenda.setValoru(ddvenda.getValoru() * (DadosApp.retornaIVA((int) ddvenda.getIvaCodigo(),myApplication) + 1.0));
                        ddvenda.setComiva(true);
                    }
                    ddvendaListQueryTabela.add(ddvenda);
                }
            }
        }
        cursor1.close();

        // Every reload replaces the adapter instead of updating the old one, so any filtering
        // state in the previous adapter is lost.
        resumoVendasProdsClientesAdapter = new ResumoVendasProdsClientesAdapter(this,ddvendaListQueryTabela);
        rv_listagem.setAdapter(resumoVendasProdsClientesAdapter);
    }

    /**
     * Shows sale lines in the RecyclerView, working on its own copies of the rows it is given;
     * list holds what is displayed and is what getList returns.
     */
    private class ResumoVendasProdsClientesAdapter extends RecyclerView.Adapter<ResumoVendasProdsClientesAdapter.ViewHolder> {

        List<Ddvenda> list = new ArrayList<Ddvenda>();
        ArrayList<Ddvenda> arrayList = new ArrayList<>();
        Context context;

        public ResumoVendasProdsClientesAdapter(Context context, List<Ddvenda> list) {
            this.context = context;
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.arrayList = new ArrayList<>();
            this.arrayList.addAll(list);
        }

        @Override
        public ResumoVendasProdsClientesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResumoVendasProdsClientesAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_resumo_vendas_prods_clientes, parent, false));
        }

        @Override
        public void onBindViewHolder(ResumoVendasProdsClientesAdapter.ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Returns the displayed list itself rather than a copy, so callers get exactly the rows on
         * screen; an empty list is returned only if list is null.
         */
        public List<Ddvenda> getList () {
            return list == null ? new ArrayList<Ddvenda>() : list;
        }

        //* Filtragem da lista *//
        public void filtra(String text) {
            text = DadosApp.tiraAcentos(text.toLowerCase());
            list.clear();
            if (text.isEmpty()) {
                list.addAll(arrayList);
            } else {
                for (Ddvenda d : arrayList) {
                    if (d.getDescri().toLowerCase().contains(text) ||
                            d.getRef().toLowerCase().contains(text) || d.getTipo().toLowerCase().contains(text)
                            || String.valueOf(d.getSerie()).contains(text) || String.valueOf(d.getNrdoc()).contains(text)
                            || (d.getTipo() + " " + d.getSerie() + "/" + d.getNrdoc()).toLowerCase().contains(text)) {
                        list.add(d);
                    }
                }
            }
            notifyDataSetChanged();
        }

        //* Controlos *//
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_nome, tv_codigo,tv_fatura,tv_data,tv_quantidade,tv_preco;

            Ddvenda ddvenda;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
                tv_codigo = (TextView) itemView.findViewById(R.id.tv_codigo);
                tv_fatura = (TextView) itemView.findViewById(R.id.tv_fatura);
                tv_data = (TextView) itemView.findViewById(R.id.tv_data);
                tv_quantidade = (TextView) itemView.findViewById(R.id.tv_quantidade);
                tv_preco = (TextView) itemView.findViewById(R.id.tv_preco);
            }

            /**
             * Fills one row. The document is shown as tipo, serie and nrdoc (e.g. tipo X, serie 1
             * and nrdoc 25 give "X 1/25"), then the date in the FORMATO_DATA_SQLITE format, the
             * quantity with its unit, and the unit price that carregaResumoVendas already made
             * VAT-inclusive.
             */
            public void setData (Ddvenda ddvenda) {
                this.ddvenda     = ddvenda;
                tv_nome.setText(""+ddvenda.getDescri());
                tv_codigo.setText("Ref: "+ddvenda.getRef());
                tv_fatura.setText(ddvenda.getTipo()+" " + ddvenda.getSerie() + "/"+ddvenda.getNrdoc());

                tv_data.setText("Data: " + DadosApp.FORMATO_DATA_SQLITE.format(ddvenda.getDataemi()));
                tv_quantidade.setText("" +  DadosApp.formaterQt.format(ddvenda.getQt()) + " " + DadosApp.retornaUnidade(ddvenda.getUnidade()));
                tv_preco.setText("Valoru U: " + DadosApp.formatoPreco.format(ddvenda.getValoru()));

            }
        }
    }

    /**
     * ListView adapter for the product picker. It shows and filters the caller's list in place,
     * while arrayList is its own copy of the full list, used to refill it.
     */
    public class ProdutosAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater  ;
        private List<Produtos> produtosList = null ;
        private final ArrayList<Produtos> arrayList;

        public ProdutosAdapter(Context context, List<Produtos> produtosList){
            mContext           = context ;
            this.produtosList  = produtosList ;
            inflater           = LayoutInflater.from(context);
            arrayList          = new ArrayList<Produtos>();
            arrayList.addAll(produtosList);
        }
        private class ViewHolder{
            TextView nome, codigo, rankLabel,countryLabel;
        }

        @Override
        public int getCount() {
            return produtosList.size();
        }

        @Override
        public Object getItem(int position) {
            return produtosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; the click handler in carregaProduto uses the
            // position, not this id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and looks up its views only for a new row; recycled rows get their
            // holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listview_clientes_adapter, null);
                // Locate the TextViews in listview_clientes_adapter.xml
                holder.nome = (TextView) view.findViewById(R.id.tv_nome);
                holder.codigo = (TextView) view.findViewById(R.id.tv_nif);
                holder.rankLabel = (TextView) view.findViewById(R.id.ranklabel);
                holder.countryLabel = (TextView) view.findViewById(R.id.countrylabel);
                holder.countryLabel.setText("Código");
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            // The text size is read from the mysettings preferences on every bind. A stored
            // TAM_TEXTO above zero sets the labels to that size and the name and rankLabel two
            // points larger, e.g. 14 gives 14 and 16; zero or no value keeps the layout's sizes.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("mysettings", MODE_PRIVATE);
            if(sharedPreferences.getInt("TAM_TEXTO",0) > 0){
                holder.countryLabel.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14));
                holder.rankLabel.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14) + 2);
                holder.nome.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14) + 2);
                holder.codigo.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14));
            }

            holder.nome.setText(produtosList.get(position).getDescri());
            holder.codigo.setText( produtosList.get(position).getCodigo());

            return view;
        }
        /**
         * Clears the shown list and refills it from arrayList. Empty text restores every product;
         * otherwise only products whose accent-stripped description, code or barcode contains the
         * normalised text are kept. The view is redrawn at the end.
         */
        public void filter(String s) {
            String frase = DadosApp.tiraAcentos(s.toLowerCase(Locale.getDefault()));
            produtosList.clear();
            if(frase.length() == 0){
                produtosList.addAll(arrayList);
            }else {
                for (Produtos c : arrayList) {
                    if (DadosApp.tiraAcentos(c.getDescri().toLowerCase(Locale.getDefault())).contains(frase) ||
                            c.getCodigo().toLowerCase(Locale.getDefault()).contains(frase) ||
                            c.getBarras().toLowerCase(Locale.getDefault()).contains(frase)  ) {
                        produtosList.add(c);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }
}
