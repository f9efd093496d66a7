/*
 * Customers screen: a two-page pager with the list (Clientes1) and the customer form (Clientes2).
 * The "page" extra picks the page shown first: 0 the list, 1 an empty form for a new customer.
 * Every caller starts it for a result. A tap on a row, or saving the form, returns the customer's
 * id under ID_CLIENTE; leaving with back returns no data, so the caller keeps its customer. A long
 * press on a row opens the defin_clientes popup: edit, delete and current account.
 */
package pt.bridalin.pos.Main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ClientesAdapter;
import pt.bridalin.pos.Main.Fragments.Clientes.Clientes1;
import pt.bridalin.pos.Main.Fragments.Clientes.Clientes2;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Each page fragment hands its inflated view back through one of the two callbacks, and the
 * activity then owns all widgets, listeners and database work.
 */
public class ClientesActivity extends AppCompatActivity implements Clientes1.LoadCilentes1, Clientes2.LoadClientes2 {

    /**
     * Source of the database handle for every ClientesTabela built here.
     */
    MyApplication myApplication;
    ViewPager viewPager;

    /**
     * Widgets of the list page; null until Clientes1 calls onLoadClientes1.
     */
    ListView list_clients;
    Spinner sp_filtro;
    EditText txt_search;
    /**
     * Rows as last loaded; click positions index into this list, and each load replaces it with a
     * new one.
     */
    List<Clientes> listaClientes = new ArrayList<>();
    ClientesAdapter clientesAdapter;

    /**
     * Widgets of the form page; null until onLoadClientes2, and txt_nome being null is the check
     * used for whether the form exists.
     */
    EditText txt_codigo, txt_nome, txt_nif, txt_morada, txt_locali, txt_cp, txt_pais, txt_filial,
            txt_telef, txt_telem, txt_fax, txt_email, txt_nrcartao, txt_obs, txt_desc, codigoGestor;
    Spinner sp_pvp, sp_isentiva;
    CheckBox cb_irs, cb_autorizacao;
    Switch sw_ativo;

    /**
     * Customer shown in the form; null while the form holds a new customer.
     */
    Clientes clienteEditar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplicationContext();

        // There is no layout of its own: tabs over a pager. The pager keeps a fixed id so the
        // fragment manager finds it again when the activity is recreated.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.frameLayout);
        layout.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the pager take all the height the tabs leave.
        layout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Clientes");
        }

        // FragmentPagerAdapter keeps each page once created and asks getItem only for a position
        // it has no fragment for; with this behaviour only the visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // New instances are made only the first time a page is needed or after recreation;
                // the callbacks then rewire the widgets.
                return position == 0 ? new Clientes1() : new Clientes2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Clientes" : "Dados do Cliente";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Without the extra this is 0, the list; with 1 the form shows empty because clienteEditar
        // starts null.
        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }

    @Override
    public void onLoadClientes1(View view) {
        list_clients = view.findViewById(R.id.list_clients);
        sp_filtro = view.findViewById(R.id.sp_filtro);
        txt_search = view.findViewById(R.id.txt_search);
        Button btnSearch = view.findViewById(R.id.btnSearch);

        // Position 0 is active customers, 1 inactive; carregaClientes passes "position != 1" as
        // the active flag.
        sp_filtro.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Ativos", "Inativos"}));
        // Each change of filter reloads from the database instead of filtering the current rows.
        sp_filtro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                carregaClientes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null only before the first load.
                if (clientesAdapter != null) {
                    clientesAdapter.filter(txt_search.getText().toString());
                }
            }
        });

        list_clients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes listaClientes as last loaded.
                Clientes cliente = listaClientes.get(position);
                // Started for a result (every caller does): the tap picks the customer.
                if (getCallingActivity() != null) {
                    devolveCliente(cliente.getId());
                } else {
                    abreOpcoes(cliente);
                }
            }
        });

        list_clients.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                abreOpcoes(listaClientes.get(position));
                // Returning true consumes the long press so the short click is not fired too.
                return true;
            }
        });

        // First load once the list page exists.
        carregaClientes();
    }

    @Override
    public void onLoadClientes2(View view) {
        txt_codigo = view.findViewById(R.id.txt_codigo);
        codigoGestor = view.findViewById(R.id.codigoGestor);
        txt_nome = view.findViewById(R.id.txt_nome);
        txt_nif = view.findViewById(R.id.txt_nif);
        txt_morada = view.findViewById(R.id.txt_morada);
        txt_locali = view.findViewById(R.id.txt_locali);
        txt_cp = view.findViewById(R.id.txt_cp);
        txt_pais = view.findViewById(R.id.txt_pais);
        txt_filial = view.findViewById(R.id.txt_filial);
        txt_telef = view.findViewById(R.id.txt_telef);
        txt_telem = view.findViewById(R.id.txt_telem);
        txt_fax = view.findViewById(R.id.txt_fax);
        txt_email = view.findViewById(R.id.txt_email);
        txt_nrcartao = view.findViewById(R.id.txt_nrcartao);
        txt_obs = view.findViewById(R.id.txt_obs);
        txt_desc = view.findViewById(R.id.txt_desc);
        sp_pvp = view.findViewById(R.id.sp_pvp);
        sp_isentiva = view.findViewById(R.id.sp_isentiva);
        cb_irs = view.findViewById(R.id.cb_irs);
        cb_autorizacao = view.findViewById(R.id.cb_autorizacao);
        sw_ativo = view.findViewById(R.id.sw_ativo);

        // The internal id is shown, not typed.
        txt_codigo.setEnabled(false);

        // Position = stored pvp (0 = preço 1), as in LocaisActivity.
        sp_pvp.setAdapter(ArrayAdapter.createFromResource(this, R.array.precos_venda1, android.R.layout.simple_dropdown_item_1line));

        // Position = stored isencao: 0 none, 1..30 the codes of DadosApp.retornaCodIsencao.
        List<String> isencoes = new ArrayList<>();
        isencoes.add("Sem isenção");
        // Thirty entries after "Sem isenção", so spinner position i is stored isencao i: 31 items
        // in all.
        for (int i = 1; i <= 30; i++) {
            isencoes.add(DadosApp.retornaIsencao2(DadosApp.retornaCodIsencao(i), myApplication));
        }
        sp_isentiva.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, isencoes));

        Button btn_outras_moradas = view.findViewById(R.id.btn_outras_moradas);
        btn_outras_moradas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other addresses need the id of a saved customer, so a form holding a new
                // customer is refused with a message.
                if (clienteEditar != null) {
                    startActivity(new Intent(ClientesActivity.this, OutrasMoradasActivity.class).putExtra("ID_CLIENTE", clienteEditar.getId()));
                } else {
                    Toast.makeText(ClientesActivity.this, "Guarde primeiro o cliente", Toast.LENGTH_LONG).show();
                }
            }
        });

        // If edit was chosen before this page was built, clienteEditar is already set and the form
        // shows it now.
        preencheFormulario();
    }

    private void carregaClientes() {
        // The list page may not be created yet; onLoadClientes1 loads it when it is.
        if (list_clients == null) {
            return;
        }
        // true loads active customers, false inactive ones.
        listaClientes = new ClientesTabela(myApplication.getDb()).getDadosList(sp_filtro.getSelectedItemPosition() != 1);
        clientesAdapter = new ClientesAdapter(this, listaClientes);
        list_clients.setAdapter(clientesAdapter);
        // The search text is reapplied so a reload keeps the current filter.
        if (txt_search.getText().length() > 0) {
            clientesAdapter.filter(txt_search.getText().toString());
        }
    }

    private void devolveCliente(int idCliente) {
        // For a customer with id 42 the caller gets RESULT_OK with ID_CLIENTE 42 and this screen
        // closes.
        setResult(RESULT_OK, new Intent().putExtra("ID_CLIENTE", idCliente));
        finish();
    }

    /**
     * Popup of the long press: edit opens the form on the customer, delete asks first, and the
     * current-account button opens ContaCorrente with the customer's NIF and id.
     */
    private void abreOpcoes(final Clientes cliente) {
        // No parent because the view becomes the dialog's content.
        View view = getLayoutInflater().inflate(R.layout.defin_clientes, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(cliente.getNome()).setView(view).create();

        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The full record is read again by id rather than taken from the list row.
                clienteEditar = new ClientesTabela(myApplication.getDb()).getCliente(cliente.getId());
                preencheFormulario();
                viewPager.setCurrentItem(1);
            }
        });

        view.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SweetAlertDialog(ClientesActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Deseja eliminar o cliente " + cliente.getNome() + "?")
                        .setConfirmText("Sim")
                        .setCancelText("Não")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                new ClientesTabela(myApplication.getDb()).deleteCli(cliente.getId());
                                // If the deleted customer is in the form, the form is cleared so a
                                // later save inserts a new customer instead of updating a deleted
                                // id.
                                if (clienteEditar != null && clienteEditar.getId() == cliente.getId()) {
                                    clienteEditar = null;
                                    preencheFormulario();
                                }
                                // Reload so the deleted row leaves the list.
                                carregaClientes();
                            }
                        })
                        .show();
            }
        });

        view.findViewById(R.id.btn_ccorrente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ClientesActivity.this, ContaCorrente.class);
                // ContaCorrente gets the NIF under CLIENTE and the internal id under ID_CLIENTE.
                intent.putExtra("CLIENTE", cliente.getContrib());
                intent.putExtra("ID_CLIENTE", cliente.getId());
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Fills the form from clienteEditar, or empties it for a new customer (active, country PT).
     */
    private void preencheFormulario() {
        // The form page is not built yet; onLoadClientes2 calls this again once it is.
        if (txt_nome == null) {
            return;
        }
        Clientes c = clienteEditar;
        // Shows the read-only internal id, empty for a new customer.
        txt_codigo.setText(c != null ? String.valueOf(c.getId()) : "");
        codigoGestor.setText(c != null ? c.getCodigo() : "");
        txt_nome.setText(c != null ? c.getNome() : "");
        txt_nif.setText(c != null ? c.getContrib() : "");
        txt_morada.setText(c != null ? c.getMorada() : "");
        txt_locali.setText(c != null ? c.getLocali() : "");
        txt_cp.setText(c != null ? c.getCp() : "");
        txt_pais.setText(c != null ? c.getPais() : "PT");
        txt_filial.setText(c != null ? c.getFilial() : "");
        txt_telef.setText(c != null ? c.getTelefone() : "");
        txt_telem.setText(c != null ? c.getTelem() : "");
        txt_fax.setText(c != null ? c.getFax() : "");
        txt_email.setText(c != null ? c.getEmail() : "");
        txt_nrcartao.setText(c != null ? c.getNr_cartao() : "");
        txt_obs.setText(c != null ? c.getObs() : "");
        // A new customer starts with discount "0".
        txt_desc.setText(c != null ? String.valueOf(c.getDesconto()) : "0");
        // A stored pvp at or past the spinner's item count falls back to position 0: with 3
        // prices, a stored 5 shows the first.
        sp_pvp.setSelection(c != null && c.getPvp() < sp_pvp.getCount() ? c.getPvp() : 0);
        sp_isentiva.setSelection(c != null && c.getIsencao() < sp_isentiva.getCount() ? c.getIsencao() : 0);
        cb_irs.setChecked(c != null && c.getIrs() == 1);
        cb_autorizacao.setChecked(c != null && c.getAutorizacao() == 1);
        // A new customer starts active.
        sw_ativo.setChecked(c == null || c.getActivo() == 1);
    }

    /**
     * Inserts or updates the customer in the form. Name and NIF are required; a Portuguese NIF
     * must pass DadosApp.validaNIF. A new customer without a code gets the next free one.
     */
    private void guardaCliente() {
        String nome = txt_nome.getText().toString().trim();
        String nif = txt_nif.getText().toString().trim();
        String pais = txt_pais.getText().toString().trim();

        // On an error the form page is brought forward and the field is focused, so the message is
        // seen even from the list page.
        if (nome.isEmpty()) {
            txt_nome.setError(getString(R.string.erro_campo_branco));
            viewPager.setCurrentItem(1);
            txt_nome.requestFocus();
            return;
        }
        // The NIF check runs only for country PT, in any case ("pt" too); for any other country a
        // non-empty NIF passes.
        if (nif.isEmpty() || (pais.equalsIgnoreCase("PT") && !DadosApp.validaNIF(nif))) {
            txt_nif.setError("Contribuinte inválido");
            viewPager.setCurrentItem(1);
            txt_nif.requestFocus();
            return;
        }

        double desconto;
        try {
            // A comma is read as decimal point: "12,5" gives 12.5; text that does not parse gives
            // 0.
            desconto = Double.parseDouble(txt_desc.getText().toString().replace(",", "."));
        } catch (NumberFormatException e) {
            desconto = 0;
        }

        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
        String codigo = codigoGestor.getText().toString().trim();
        // Only a new customer with no code gets one; an edit keeps whatever code is typed, even
        // empty.
        if (clienteEditar == null && TextUtils.isEmpty(codigo)) {
            codigo = clientesTabela.getProximoCodigo(null, null);
        }

        Clientes cliente = new Clientes(nome, nif, txt_morada.getText().toString(), txt_locali.getText().toString(),
                txt_cp.getText().toString(), txt_filial.getText().toString(), txt_telef.getText().toString(),
                txt_telem.getText().toString(), txt_fax.getText().toString(), txt_nrcartao.getText().toString(),
                pais, codigo, cb_irs.isChecked() ? 1 : 0, clienteEditar != null ? clienteEditar.getId() : -1,
                sp_pvp.getSelectedItemPosition(), sp_isentiva.getSelectedItemPosition(), new Date(), false, null,
                desconto, txt_email.getText().toString(), cb_autorizacao.isChecked() ? 1 : 0,
                txt_obs.getText().toString(), sw_ativo.isChecked() ? 1 : 0);

        int idCliente;
        if (clienteEditar != null) {
            // The update is keyed by the id of the customer being edited.
            clientesTabela.updateCliente(clienteEditar.getId(), cliente);
            idCliente = clienteEditar.getId();
        } else if (clientesTabela.insertCliente(cliente)) {
            // The new row's id is found by its code, so that code must identify one customer.
            idCliente = clientesTabela.getIdByCodigo(codigo);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel guardar o cliente")
                    .setConfirmText("Ok")
                    .show();
            return;
        }

        Toast.makeText(this, R.string.dados_guardados_sucesso, Toast.LENGTH_LONG).show();
        // When started for a result, the saved customer is returned and the screen closes.
        if (getCallingActivity() != null) {
            devolveCliente(idCliente);
            return;
        }
        // The saved record becomes the one in the form, so a second save updates it instead of
        // inserting a duplicate.
        clienteEditar = clientesTabela.getCliente(idCliente);
        carregaClientes();
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Only save and add are shown; the other shared menu items stay hidden.
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_add).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Add clears the form to a new customer and switches to that page.
        if (item.getItemId() == R.id.action_add) {
            clienteEditar = null;
            preencheFormulario();
            viewPager.setCurrentItem(1);
        }
        // Ignored until the form page exists, since guardaCliente reads its fields.
        if (item.getItemId() == R.id.action_save && txt_nome != null) {
            guardaCliente();
        }
        return super.onOptionsItemSelected(item);
    }
}
