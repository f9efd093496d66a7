/*
 * Lists, for each product on the current account (conta) at the current location, the prices the
 * chosen client paid for it in earlier sales documents, and lets the user apply one of those
 * prices to the product. onCreate reads the client code, sets up the toolbar and the child-click
 * handler, and then calls carregaDados. carregaDados fills list and listHashMap from the local
 * SQLite tables. The inner adapter and the click handler both read those two structures by group
 * and child position. Confirming a price rebuilds that product's account rows with the new unit
 * price and writes them back through ProFaturarTabela.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class HistoricoPrecosActivity extends AppCompatActivity {

    ExpandableListView lv_historico;
    /**
     * Maps each product group to its price rows. ProdutosProFaturar does not override equals or
     * hashCode, so keys match by identity, and every lookup must use the same instance that is
     * stored in list, as the adapter and the click listener do.
     */
    HashMap<ProdutosProFaturar, List<HistoricoPrecosClass>> listHashMap;
    /**
     * Sets the group order for the list view: a groupPosition in the adapter or the click listener
     * is an index into this list.
     */
    List<ProdutosProFaturar> list;
    MyApplication myApplication;
    /**
     * Client code from the launching Intent's "Cliente" extra. It filters the history queries in
     * carregaDados, so it must be set before that call.
     */
    String codCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_precos);

        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        Intent i = getIntent();
        codCliente = i.getStringExtra("Cliente");

        // The dialog does not stop onCreate. The view is still set up and carregaDados still runs
        // with the empty code, and the activity closes only when Ok is pressed.
        if(codCliente.isEmpty()){
            new SweetAlertDialog(HistoricoPrecosActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Adicione um Cliente ao documento para carregar o histórico de Preços")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
        }

        lv_historico = findViewById(R.id.lv_historico);
        // Tapping a history row offers to apply that row's price to the product of its group.
        lv_historico.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                new SweetAlertDialog(HistoricoPrecosActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("")
                        .setContentText("Usar este preço no Produto?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(@NonNull SweetAlertDialog sweetAlertDialog) {
                                // Fetches the product's rows in the current account and location,
                                // the same scope carregaDados used to build the groups.
                                Cursor cursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesaProduto(list.get(groupPosition).getCodigo(), String.valueOf(myApplication.getConta().getConta()), myApplication.getLocal().getCodigo());
                                if(cursor.getCount() > 0){
                                    while (cursor.moveToNext()){
                                        String codigo = list.get(groupPosition).codigo;

                                        // Rebuilds each row from its own columns but replaces the
                                        // unit price with the chosen history price and takes the
                                        // location from the application. The fourth argument is
                                        // passed as 0 instead of being read from the cursor.
                                        ProFaturar proFaturar = new ProFaturar(
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("codigo")),
                                                    cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("conta")),
                                                    0,
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("pedido")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("menu")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("num_menu")),
                                                    cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),
                                                    cursor.getDouble(cursor.getColumnIndexOrThrow("desc")), // desconto
                                                    Objects.requireNonNull(listHashMap.get(list.get(groupPosition))).get(childPosition).getPreco(),
                                                    cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("unidade")),
                                                    cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo")),
                                                    cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                                                    myApplication.getLocal().getCodigo(),
                                                    cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("comiva")),
                                                    cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                                                    cursor.getString(cursor.getColumnIndexOrThrow("tipoo")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("serieo")),
                                                    cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco")));
                                        // Writes the rebuilt row back, keyed by the group's
                                        // product code, once for each row the cursor returned.
                                        new ProFaturarTabela(myApplication.getDb()).updateProdCodigo(codigo, proFaturar);
                                    }
                                }
                                // Closed whether or not any rows matched.
                                cursor.close();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(@NonNull SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

                // Returning true marks the click as handled as soon as the dialog is shown,
                // whatever the user then chooses.
                return true;
            }
        });
        // Called after the listener is attached. list and listHashMap are filled here and are read
        // later by the listener when a row is tapped.
        carregaDados();

    }


    /**
     * Builds the groups and their children with one query for the distinct products of the account
     * at this location, then one history query per product for codCliente. For example, a product
     * sold twice before to the client gives one group with two children. A product never sold to
     * the client gives a group with no children.
     */
    private void carregaDados(){
        list = new ArrayList<>();
        listHashMap = new HashMap<>();

        Cursor cursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesaDistinct(String.valueOf(myApplication.getConta().getConta()), myApplication.getLocal().getCodigo());
        if(cursor.getCount() > 0){
            while (cursor.moveToNext()){
                // Rows without a product code are skipped, so they never become groups.
                if(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")) != null && !cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")).isEmpty()) {
                    list.add(new ProdutosProFaturar(
                            cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                            cursor.getString(cursor.getColumnIndexOrThrow("descricao"))));
                }
            }
        }
        cursor.close();

        // Only when at least one product exists is an adapter built; otherwise the error dialog
        // below is shown.
        if(list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                List<HistoricoPrecosClass> list1 = new ArrayList<>();
                Cursor cursor1 = new DdvendaTabela(myApplication.getDb()).getProdutoCliente(list.get(i).getCodigo(), codCliente);

                if(cursor1.getCount() > 0){
                    while (cursor1.moveToNext()){
                        // The document label joins type, series and number: tipo "FT", serie 1 and
                        // nrdoc 25 give "FT 1-25". valoru becomes the price applied when the row
                        // is chosen.
                        list1.add(new HistoricoPrecosClass(
                                        cursor1.getString(cursor1.getColumnIndexOrThrow("codigo_produto")),
                                        cursor1.getString(cursor1.getColumnIndexOrThrow("dataemi")),
                                        cursor1.getString(cursor1.getColumnIndexOrThrow("descri")),
                                        cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")) + " " + cursor1.getInt(cursor1.getColumnIndexOrThrow("serie")) + "-" + cursor1.getInt(cursor1.getColumnIndexOrThrow("nrdoc")),
                                        cursor1.getDouble(cursor1.getColumnIndexOrThrow("valoru"))
                                )
                        );
                    }
                }
                cursor1.close();
                // Stored even when empty, so getChildrenCount and getChild find a list for every
                // group.
                listHashMap.put(list.get(i), list1);
            }

            // The adapter receives the same list and map references that the click listener reads.
            ExpandableHistoricoPrecos adapter = new ExpandableHistoricoPrecos(HistoricoPrecosActivity.this, list, listHashMap);
            lv_historico.setAdapter(adapter);
        }else{
            // With no products the adapter is never set, and confirming the dialog closes the
            // activity.
            new SweetAlertDialog(HistoricoPrecosActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Adicione produtos na conta para carregar o histórico de preços do produto")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Group key holding the product code and description taken from the account rows.
     */
    private class ProdutosProFaturar{
        String codigo, nome;

        public ProdutosProFaturar(String codigo, String nome) {
            this.codigo = codigo;
            this.nome = nome;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    /**
     * One earlier sale of a product to the client: product code, issue date, description, document
     * label and unit price.
     */
    private class HistoricoPrecosClass{

        String codigoProduto, data, nome, documento;
        double preco;

        public HistoricoPrecosClass(String codigoProduto, String data, String nome, String documento, double preco) {
            this.codigoProduto = codigoProduto;
            this.data = data;
            this.nome = nome;
            this.documento = documento;
            this.preco = preco;
        }

        public String getCodigoProduto() {
            return codigoProduto;
        }

        public void setCodigoProduto(String codigoProduto) {
            this.codigoProduto = codigoProduto;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public double getPreco() {
            return preco;
        }

        public void setPreco(double preco) {
            this.preco = preco;
        }
    }

    /**
     * Expandable adapter over the activity's groups and map. Children are found through the group
     * instance, so the map must hold an entry for every group in listDataHeader.
     */
    private class ExpandableHistoricoPrecos extends BaseExpandableListAdapter {
        private final Context context;
        private final List<ProdutosProFaturar> listDataHeader;
        private final HashMap<ProdutosProFaturar, List<HistoricoPrecosClass>> listHashMap;

        public ExpandableHistoricoPrecos(Context context, List<ProdutosProFaturar> listDataHeader, HashMap<ProdutosProFaturar, List<HistoricoPrecosClass>> listHashMap) {
            this.context = context;
            this.listDataHeader = listDataHeader;
            this.listHashMap = listHashMap;
        }

        @Override
        public int getGroupCount() {
            return this.listDataHeader.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this.listHashMap.get(this.listDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns only the name, while getGroupView shows the code and the name.
            return this.listDataHeader.get(groupPosition).getNome();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.listHashMap.get(this.listDataHeader.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids restart at 0 in every group, so they are not unique, which matches
            // hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The header reads code, a dash and name, for example "A12 - Cafe".
            String headerTitle = this.listDataHeader.get(groupPosition).getCodigo() + " - " + this.listDataHeader.get(groupPosition).getNome();
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so layout parameters on the root of list_group are
                // not applied; a recycled convertView skips inflation.
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }

            TextView lblListHeader = convertView.findViewById(R.id.lbListHeader);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            String documento = "Documento: " + this.listHashMap.get(this.listDataHeader.get(groupPosition)).get(childPosition).getDocumento();
            // The price text uses the shared DadosApp.formatoPreco, the same format used for
            // totals elsewhere.
            String preco = "Preço: " + DadosApp.formatoPreco.format(this.listHashMap.get(this.listDataHeader.get(groupPosition)).get(childPosition).getPreco());
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item1, null);
            }

            TextView txtDocumento = convertView.findViewById(R.id.lbListDoc);
            txtDocumento.setText(documento);

            TextView txtPreco = convertView.findViewById(R.id.lbListPreco);
            txtPreco.setText(preco);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

}
