/*
 * Activity screen that collects the counterpart, addresses, discount, payment toggles, vehicle,
 * warehouse and linked guide for the document type held in MyApplication.getTipoDoc(). Customer
 * and supplier pickers are launched with startActivityForResult, and their ids come back through
 * onActivityResult, which fills the form via carregaCliente or carregaFornecedor. All database
 * access goes through the connection stored in myApplication, so getConnection must have run
 * before any of the loaders. The guide picker fills the shared arrayList and then records the
 * choice in the static selectedGuia. That value outlives the activity and is shown in the title.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.GuiasTransporteAdapter;
import pt.bridalin.pos.Main.Classes.GuiasTransporteClass;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.Main.Configuracoes.LojasActivity;
import pt.bridalin.pos.Main.ForneceActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.DateDialog;

public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Form widgets that the loaders write into. The discount, total and paid fields are rewritten
     * every time carregaCliente runs.
     */
    TextView txtTotal, tv_isencao;
    EditText txtPagou, txtNif, txtNome, txtLocalidade;
    EditText txt_descarga, txt_cp_d, txt_localidade_d, txt_pais_d, txt_pais1, txt_viatura;
    Spinner sp_clienteforncece;
    EditText txtMorada, txtDesc2, txtDesc1, txtCodigoPostal, txtEmail;
    Button btn_moradas;
    ToggleButton tbDinh, tbCheque, tbMB, tbFac, tbFs;

    /**
     * Ids returned by the pickers. codCliente is -1 when no customer is set, which is what
     * removerCliente and an id-less picker result both store.
     */
    int codFornece;
    int codCliente;
    String codClienteSQL;

    /**
     * Base amount that the discount percentage is applied to in carregaCliente. It is read there,
     * not recalculated.
     */
    double total;

    MyApplication myApplication;

    /**
     * The adapter and list are rebuilt on every selecionaGuia call. carregaGuiasTransporte clears
     * and refills arrayList in place, so the field must already hold a list before the first call.
     */
    GuiasTransporteAdapter gtAdapter;
    ArrayList<GuiasTransporteClass> arrayList;

    /**
     * Static, so the chosen guide survives this activity and is shared by every instance. An empty
     * string means no guide is selected, and each cancel or remove path resets it to that.
     */
    public static String selectedGuia = "";

    /**
     * Routes picker results by request code: 1 is the customer, 2 the supplier, 3 an address
     * choice, 400 a vehicle and 103 a payment-terminal reply. Only code 3 checks resultCode. The
     * others act whenever data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 400) {
            if (data != null) {
                String viatura = data.getStringExtra("VIATURAS");
                txt_viatura.setText(viatura);
            }
        }

        if (requestCode == 1) {
            if (data != null) {

                // For document types containing GT or GD, spinner position 0 goes with a customer
                // and position 1 with a supplier. Picking a customer therefore moves the spinner
                // back to 0 so it agrees with the loaded party.
                if ((myApplication.getTipoDoc().contains("GT") || myApplication.getTipoDoc().contains("GD")) && sp_clienteforncece.getSelectedItemPosition() == 1) {
                    sp_clienteforncece.setSelection(0);
                }

                // A missing extra gives -1, the same value used for no customer. What getCliente
                // returns for it decides which branch carregaCliente takes.
                codCliente = data.getIntExtra("ID_CLIENTE", -1);
                carregaCliente(codCliente);
            }
        }

        if (requestCode == 2) {
            if (data != null) {
                // Mirror of the customer case: a supplier result forces spinner position 1.
                if ((myApplication.getTipoDoc().contains("GT") || myApplication.getTipoDoc().contains("GD")) && sp_clienteforncece.getSelectedItemPosition() == 0) {
                    sp_clienteforncece.setSelection(1);
                }

                codFornece = data.getIntExtra("ID_FORNECEDOR", -1);
                carregaFornecedor();

            }
        }

        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                Clientes cli;
                if (data != null) {
                    // An address id of -1 means the customer's main address was chosen. It is
                    // reloaded from the customer record for codCliente, so codCliente must still
                    // be set when this result arrives.
                    if (data.getIntExtra("ID_CLIMORADA", -1) == -1) {
                        ClientesTabela ct = new ClientesTabela(myApplication.getDb());
                        cli = ct.getCliente(codCliente);
                        txtMorada.setText("" + cli.getMorada());
                        txtLocalidade.setText("" + cli.getLocali());
                        txtCodigoPostal.setText("" + cli.getCp());
                        txt_pais1.setText("" + cli.getPais());
                    } else {
                        ClimoradaTabela ct = new ClimoradaTabela(myApplication.getDb());
                        Climorada morada = ct.getMorada(data.getIntExtra("ID_CLIMORADA", -1));

                        // An unknown address id leaves the four address fields as they were.
                        if (morada != null) {
                            txtMorada.setText("" + morada.getMorada());
                            txtLocalidade.setText("" + morada.getLocali());
                            txtCodigoPostal.setText("" + morada.getCp());
                            txt_pais1.setText("" + morada.getPais());
                        }
                    }

                }
            }
        }

        // The terminal reply is only logged. Status, error code, amount and reference are not
        // applied to the form or to any payment toggle.
        if (requestCode == 103) {
            if (data != null) {
                Intent i = data;
                Bundle bundle = i.getBundleExtra("DATA_MPOS");
                if (bundle != null) {
                    String status = bundle.getString("status");
                    String errorCode = bundle.getString("errorCode");
                    String amount = bundle.getString("amount");
                    String reference = bundle.getString("reference");

                    Log.d("SIBS", "STATUS: " + status);
                    Log.d("SIBS", "ERRO: " + errorCode);
                    Log.d("SIBS", "MONTANTE: " + amount);
                    Log.d("SIBS", "REFERENCIA: " + reference);
                }

            }
        }

    }

    //==============================================================================================
    private void carregaViaturas() {
        // Shows the vehicle from the first row getViaturas returns, or clears the field when there
        // are none. On a fresh cursor, moveToNext positions it on that first row.
        DvendaTabela dvt = new DvendaTabela(myApplication.getDb());
        Cursor c1 = dvt.getViaturas();
        if (c1.getCount() > 0) {
            c1.moveToNext();
            txt_viatura.setText(c1.getString(c1.getColumnIndexOrThrow(DvendaTabela.viatura)));
        } else {
            txt_viatura.setText("");
        }
        if (c1 != null && !c1.isClosed()) {
            c1.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    //==============================================================================================
    private void carregaTabHost() {
        // A TabHost looked up by id must have setup() called before tabs are added. Each tab binds
        // a string tag to a content view already in the layout and to a localized label.
        TabHost tabHost = findViewById(R.id.tabHost);
        tabHost.setVisibility(View.VISIBLE);

        tabHost.setup();

        TabHost.TabSpec tabspec = tabHost.newTabSpec("Expedição/Carga");
        tabspec.setContent(R.id.separador_carga);
        tabspec.setIndicator(getString(R.string.separador_carga));
        tabHost.addTab(tabspec);

        tabspec = tabHost.newTabSpec("Descarga");
        tabspec.setContent(R.id.separador_descarga);
        tabspec.setIndicator(getString(R.string.separador_descarga));
        tabHost.addTab(tabspec);

        tabspec = tabHost.newTabSpec("Diversos");
        tabspec.setContent(R.id.separador_diversos);
        tabspec.setIndicator(getString(R.string.separador_diversos));
        tabHost.addTab(tabspec);

    }

    //==============================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The two checks use the same test, so the supplier items and the guide items are always
        // shown in opposite cases. GT, GR and GD get supplier actions, and every other type gets
        // guide selection. Exact equals is used here, while onActivityResult uses contains.
        getMenuInflater().inflate(R.menu.menu_emite, menu);

        if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD")) {
            menu.findItem(R.id.selectFornecedor).setVisible(true);
            menu.findItem(R.id.criaFornecedor).setVisible(true);
        } else {
            menu.findItem(R.id.selectFornecedor).setVisible(false);
            menu.findItem(R.id.criaFornecedor).setVisible(false);
        }

        if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD")) {
            menu.findItem(R.id.selectGuia).setVisible(false);
            menu.findItem(R.id.removeGuia).setVisible(false);

        } else {
            menu.findItem(R.id.selectGuia).setVisible(true);
            menu.findItem(R.id.removeGuia).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    //==============================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The checks are independent ifs, but a menu id matches at most one of them. Every path
        // still falls through to the superclass call.
        if (item.getItemId() == R.id.criaCliente) {
            criaCliente();
        }
        if (item.getItemId() == R.id.selectCliente) {
            selecionaCliente();
        }
        if (item.getItemId() == R.id.removerCliente) {
            // Clearing the customer goes through carregaCliente with -1, so the form is reset to
            // the default counterpart and the discount is reset, rather than the fields simply
            // being cleared here.
            codCliente = -1;
            codClienteSQL = "";
            carregaCliente(-1);
        }

        // The toolbar home action closes the screen with RESULT_CANCELED, so the caller sees no
        // result data.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }

        if (item.getItemId() == R.id.selectFornecedor) {
            selecionaFornece();
        }
        if (item.getItemId() == R.id.criaFornecedor) {
            criaFornece();
        }
        if (item.getItemId() == R.id.selectGuia) {
            selecionaGuia();
        }
        if (item.getItemId() == R.id.removeGuia) {
            // Removing the guide undoes exactly what a selection in selecionaGuia sets: the static
            // value and the title suffix.
            setTitle("PixAutovenda");
            selectedGuia = "";
        }

        return super.onOptionsItemSelected(item);
    }

    //==============================================================================================
    private void getConnection() {
        // Replaces the connection shared through myApplication. Every table helper in this class
        // is built from myApplication.getDb() and reads it at the moment it is created.
        DatabaseHelper db = new DatabaseHelper(this, null);
        myApplication.setDb(db.getConnection());
    }

    //==============================================================================================
    public void alteraFS() {
        // The two document-kind toggles are kept mutually exclusive by always setting both.
        tbFs.setChecked(true);
        tbFac.setChecked(false);
    }

    //==============================================================================================
    public void alteraFac() {
        tbFac.setChecked(true);
        tbFs.setChecked(false);
    }

    //==============================================================================================
    private void alteraDinh() {
        // The three payment toggles form a one-of-three group. Each altera method checks one
        // toggle and unchecks the other two.
        tbDinh.setChecked(true);
        tbCheque.setChecked(false);
        tbMB.setChecked(false);
    }

    //==============================================================================================
    private void alteraCheq() {
        tbDinh.setChecked(false);
        tbCheque.setChecked(true);
        tbMB.setChecked(false);
    }

    //==============================================================================================
    private void alteraMB() {
        tbDinh.setChecked(false);
        tbCheque.setChecked(false);
        tbMB.setChecked(true);
    }

    //==============================================================================================
    private void criaCliente() {
        // Create and select both open the same activity and differ only by the "page" extra (1 or
        // 0). Both use request code 1, so either outcome is handled by the same branch in
        // onActivityResult.
        Intent cliente = new Intent(this, ClientesActivity.class);
        cliente.putExtra("page", 1);
        startActivityForResult(cliente, 1);
    }

    //==============================================================================================
    private void selecionaCliente() {
        Intent cliente = new Intent(this, ClientesActivity.class);
        cliente.putExtra("page", 0);
        startActivityForResult(cliente, 1);
    }

    //==============================================================================================
    private void criaFornece() {
        // Supplier counterpart of the customer launchers, answered under request code 2.
        Intent fornece = new Intent(this, ForneceActivity.class);
        fornece.putExtra("page", 1);
        startActivityForResult(fornece, 2);
    }

    //==============================================================================================
    private void selecionaFornece() {
        Intent fornece = new Intent(this, ForneceActivity.class);
        fornece.putExtra("page", 0);
        startActivityForResult(fornece, 2);
    }

    //==============================================================================================
    private void selecionaGuia() {
        // Refills arrayList before the adapter is built, so the dialog always lists the guides for
        // the current account and location.
        carregaGuiasTransporte();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.popup_guia_transporte, null);
        EditText tv_search = dialogLayout.findViewById(R.id.tv_search);

        SharedPreferences sp = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        //verificar se existe tamanho da letra definido
        int tamanho = sp.getInt("TAM_TEXTO", 0);
        // A stored size replaces the default with that value plus 4. For example, TAM_TEXTO 14
        // gives 18. When nothing is stored (0), the layout's own size is kept.
        if (tamanho > 0) {
            tv_search.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
        }

        ListView listView = dialogLayout.findViewById(R.id.lv_guias);


        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale and has its accents removed
                // before filtering. The adapter presumably normalises its entries the same way for
                // matches to line up.
                String search = DadosApp.tiraAcentos(tv_search.getText().toString().toLowerCase(Locale.getDefault()));
                gtAdapter.filter(search);
            }
        });

        gtAdapter = new GuiasTransporteAdapter(this, arrayList);
        listView.setAdapter(gtAdapter);

        builder.setView(dialogLayout);
        builder.setCancelable(true);

        // Back, outside touch and the cancel button all clear the selection. Opening the picker
        // and leaving it therefore drops any guide chosen earlier.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedGuia = "";
                setTitle("PixAutovenda");
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedGuia = "";
                setTitle("PixAutovenda");
            }
        });

        // The item listener is attached after show() because it needs the AlertDialog instance to
        // dismiss it.
        AlertDialog ad = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the key as tipo-serie/nrdoc. For example, tipo A, serie 3, nrdoc 41 gives
                // "A-3/41". It is indexed into arrayList by the clicked position.
                selectedGuia = arrayList.get(position).getTipo() + "-" + arrayList.get(position).getSerie() + "/" + arrayList.get(position).getNrdoc();
                Toast.makeText(Emite.this, "Guia de Transporte Selecionada: " + selectedGuia, Toast.LENGTH_LONG).show();
                setTitle("PixAutovenda - " + selectedGuia);
                ad.dismiss();
            }
        });


    }

    //==============================================================================================
    private void carregaGuiasTransporte() {
        // First gathers the product codes for the current account and location via getDadosMesa.
        // Then it asks DdvendaTabela for the guides tied to each product code.
        ArrayList<String> codProdutosMesaList = new ArrayList<>();
        ProFaturarTabela pfTabela = new ProFaturarTabela(myApplication.getDb());
        Cursor cursor1 = pfTabela.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

        if (cursor1.getCount() > 0) {
            while (cursor1.moveToNext()) {
                codProdutosMesaList.add(cursor1.getString(cursor1.getColumnIndexOrThrow("cod_produto")));
            }
        }

        if (cursor1 != null) {
            cursor1.close();
        }

        //COD PRODUTOS
        arrayList.clear();
        // One query runs per product code, and each cursor is closed before the next one opens.
        for (int i = 0; i < codProdutosMesaList.size(); i++) {
            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
            Cursor cursor = ddvendaTabela.getGuiasTransporte(codProdutosMesaList.get(i));

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GuiasTransporteClass gtc = new GuiasTransporteClass(
                            cursor.getString(cursor.getColumnIndexOrThrow("tipo")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("serie")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("nrdoc"))
                    );

                    boolean adiciona = true;

                    // Duplicates are detected by nrdoc alone. A guide whose number already appears
                    // is skipped even when its tipo or serie differs. The size==0 case gives the
                    // same result as the loop would.
                    if (arrayList.size() == 0) {
                        arrayList.add(gtc);
                    } else {
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (gtc.getNrdoc() == arrayList.get(j).getNrdoc()) {
                                adiciona = false;
                            }
                        }

                        if (adiciona) {
                            arrayList.add(gtc);
                        }
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }


    }

    //=========================================================================================
    private void carregaCliente(int codCliente) {
        // A found customer fills identity, address and discount. When no customer is found, the
        // form falls back to a default counterpart with zero discount and cleared unloading
        // fields.
        ClientesTabela ct = new ClientesTabela(myApplication.getDb());
        Clientes cliente = ct.getCliente(codCliente);
        if (cliente != null) {
            btn_moradas.setVisibility(View.VISIBLE);
            txtNome.setText(cliente.getNome());
            txtNif.setText(cliente.getContrib());
            txtMorada.setText(cliente.getMorada());
            txtLocalidade.setText(cliente.getLocali());
            txtCodigoPostal.setText(cliente.getCp());
            txt_pais1.setText(cliente.getPais());
            // The email field is only overwritten when the customer has a non-empty email.
            // Otherwise whatever was already typed stays.
            if (cliente.getEmail() != null) {
                if (!cliente.getEmail().isEmpty()) {
                    txtEmail.setText(cliente.getEmail());
                }
            }

            SharedPreferences sp = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            boolean isActivated = sp.getBoolean("CARREGA_CARGA_DESCARGA", false);

            // With the CARREGA_CARGA_DESCARGA setting on, the customer's address is also copied
            // into the unloading tab.
            if (isActivated) {
                txt_descarga.setText("" + cliente.getMorada());
                txt_localidade_d.setText("" + cliente.getLocali());
                txt_cp_d.setText("" + cliente.getCp());
                txt_pais_d.setText("" + cliente.getPais());
            }

            //DESCONTO
            if (cliente.getDesconto() > 0 && myApplication.getTipoDoc().matches("FAC|FS|FR|GT|GR|GCS|GD|GA|ORC|ENC")) {
                txtDesc1.setText(String.valueOf(cliente.getDesconto()));
                if (txtDesc1.getText().toString().isEmpty()) {
                    txtDesc1.setText("0");
                }
                // Any percentage above 100 is reset to 0 before use.
                if (Double.valueOf(txtDesc1.getText().toString().replace("%", "")
                        .replace(" ", "")) > 100) {
                    txtDesc1.setText("0");
                }

                // The percentage is turned into a fraction and applied to the total field. For
                // example, total 200 and discount 10 give 0.10, so desc1 is 20.
                double desconto = Double.valueOf(
                        txtDesc1.getText().toString().replace("%", "")
                                .replace(" ", "")) / 100;
                double desc1 = total * desconto;

                // The formatted amount is reshaped into a plain decimal: dots removed, comma
                // turned into a dot, and whitespace stripped. For example, 1.234,50 becomes
                // 1234.50.
                txtDesc2.setText(DadosApp.formatoTotal.format(desc1)
                        .replace(".", "")
                        .replace(",", ".")
                        .replaceAll("\\s", ""));

                // The % sign is appended only once, so reloading a customer does not stack signs.
                if (!txtDesc1.getText().toString().contains("%")) {
                    txtDesc1.setText(txtDesc1.getText() + "%");
                }

                // The displayed total subtracts the discount from the value returned by
                // getTotal(), while the discount itself was computed from the total field.
                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal() - desc1));

                //PAGOU
                if (myApplication.getTipoDoc().equals("FAC")) {
                    txtPagou.setText("0.00€");
                } else {
                    txtPagou.setText(DadosApp.formatoTotal.format(getTotal())
                            .replace(".", "")
                            .replace(",", ".")
                            .replaceAll("\\s", ""));
                }

                getTotal();

            } else {
                txtDesc1.setText(String.valueOf(0));
                if (txtDesc1.getText().toString().isEmpty()) {
                    txtDesc1.setText("0");
                }
                if (Double.valueOf(txtDesc1.getText().toString().replace("%", "")
                        .replace(" ", "")) > 100) {
                    txtDesc1.setText("0");
                }

                double desconto = Double.valueOf(
                        txtDesc1.getText().toString().replace("%", "")
                                .replace(" ", "")) / 100;
                double desc1 = total * desconto;

                txtDesc2.setText(DadosApp.formatoTotal.format(desc1)
                        .replace(".", "")
                        .replace(",", ".")
                        .replaceAll("\\s", ""));

                if (!txtDesc1.getText().toString().contains("%")) {
                    txtDesc1.setText(txtDesc1.getText() + "%");
                }

                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal() - desc1));

                //PAGOU
                if (myApplication.getTipoDoc().equals("FAC")) {
                    txtPagou.setText("0.00€");
                } else {
                    txtPagou.setText(DadosApp.formatoTotal.format(getTotal())
                            .replace(".", "")
                            .replace(",", ".")
                            .replaceAll("\\s", ""));
                }

                getTotal();
            }


            if (cliente.getIsencao() > 0) {
                tv_isencao.setVisibility(View.VISIBLE);
            } else {
                tv_isencao.setVisibility(View.GONE);
            }
        } else {
            // The addresses button is only offered when a customer is loaded. Here the exemption
            // label follows the company's codmotivo, and it stays as it was when no company record
            // exists.
            btn_moradas.setVisibility(View.GONE);
            Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
            if (empresa != null) {
                if (!empresa.getCodmotivo().isEmpty()) {
                    tv_isencao.setVisibility(View.VISIBLE);
                } else {
                    tv_isencao.setVisibility(View.GONE);
                }
            }

            txtNome.setText("Consumidor Final");
            txtNif.setText("");
            txtMorada.setText("");
            txtLocalidade.setText("");
            txtCodigoPostal.setText("");
            txt_pais1.setText("PT");
            txtEmail.setText("");

            // The discount is forced to 0, so desc1 is always 0 here and txtDesc2 shows a
            // formatted zero. In this branch the total and paid fields are not rewritten.
            double desconto;

            //DESCONTO
            txtDesc1.setText("0");

            desconto = Double.valueOf(
                    txtDesc1.getText().toString().replace("%", "")
                            .replace(" ", "")) / 100;
            double desc1 = total * desconto;

            txtDesc2.setText(DadosApp.formatoTotal.format(desc1)
                    .replace(".", "")
                    .replace(",", ".")
                    .replaceAll("\\s", ""));

            txtDesc1.setText(txtDesc1.getText() + "%");

            // The unloading fields are cleared unconditionally, whatever the
            // CARREGA_CARGA_DESCARGA setting is.
            txt_descarga.setText("");
            txt_localidade_d.setText("");
            txt_cp_d.setText("");
            txt_pais_d.setText("");
        }


        getTotal();
    }

    //==============================================================================================
    private void carregaArmazens(EditText codigo, EditText descri) {

        // Reads every warehouse row and closes the cursor before the dialog is built, so the
        // adapter holds plain Loja objects and no open cursor.
        List<Loja> lojas = new ArrayList<>();
        LojasTabela lojasTabela = new LojasTabela(myApplication.getDb());
        Cursor cursor = lojasTabela.getDados();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Loja l = new Loja(
                        cursor.getInt(cursor.getColumnIndexOrThrow(LojasTabela.ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.CODIGO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.LOCALIZACAO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.DESCRICAO)),
                        false
                );
                lojas.add(l);
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.popup_armazens, null);
        RecyclerView recyclerView = dialogLayout.findViewById(R.id.rv_armazens);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // A tap copies the warehouse code and description into the two EditTexts passed in by the
        // caller. The dialog is not dismissed here, so the user closes it with a button.
        ArmazensAdapter armazensAdapter = new ArmazensAdapter(this, lojas, new ArmazensAdapter.OnClickArmazem() {
            @Override
            public void onClickListener(Loja loja) {
                codigo.setText(loja.getCodigo());
                descri.setText(loja.getDescricao());
            }
        });

        recyclerView.setAdapter(armazensAdapter);

        builder.setView(dialogLayout);
        builder.setCancelable(true);
        // Opens the warehouse screen without waiting for a result. The current list is not
        // reloaded, so a new warehouse appears only the next time this dialog is built.
        builder.setPositiveButton("Criar Armazem", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Emite.this, LojasActivity.class);
                startActivity(i);
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }
}
