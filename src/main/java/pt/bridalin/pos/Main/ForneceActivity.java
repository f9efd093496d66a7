/*
 * Suppliers screen, opened by Emite for a result: a two-page pager with the list (Fornecedor1)
 * and the supplier form (Fornecedor2). The "page" extra picks the first page: 0 to pick, 1 an
 * empty form to create. A tap on a row, or saving the form, returns the supplier's id under
 * ID_FORNECEDOR; back returns no data. A long press on a row offers edit and delete.
 */
package pt.bridalin.pos.Main;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FornecedorTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ForneceAdapter;
import pt.bridalin.pos.Main.Classes.ForneceClass;
import pt.bridalin.pos.Main.Fragments.Fornecedores.Fornecedor1;
import pt.bridalin.pos.Main.Fragments.Fornecedores.Fornecedor2;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Implements both page callbacks, so the list and form widgets live in this activity's fields.
 * They stay null until the matching page hands over its view. That is why carregaFornecedores,
 * preencheFormulario and the save action check them first.
 */
public class ForneceActivity extends AppCompatActivity implements Fornecedor1.LoadFornece1, Fornecedor2.LoadFornece2 {

    /**
     * Payment terms offered in sp_fpaga; the chosen text is stored in fornece.fpaga.
     */
    static final List<String> FORMAS_PAGAMENTO = Arrays.asList("Pronto pagamento", "30 dias", "60 dias", "90 dias");

    MyApplication myApplication;
    ViewPager viewPager;

    ListView list_fornece;
    EditText txt_search;
    /**
     * The row click handlers index this list by the clicked position. carregaFornecedores replaces
     * it with a new list on every load and gives the same list to the adapter.
     */
    List<ForneceClass> listaFornece = new ArrayList<>();
    ForneceAdapter forneceAdapter;

    EditText txt_codigo, codigoGestor, txt_nome, txt_nif, txt_morada, txt_locali, txt_cp, txt_pais,
            txt_telef, txt_telem, txt_fax, txt_email, txt_naci, txt_banco, txt_depend, txt_nib,
            txt_iban, txt_swift, txt_limcre;
    Spinner sp_fpaga;

    /**
     * Supplier shown in the form; null while the form holds a new supplier.
     */
    Fornecedor fornecedorEditar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplicationContext();

        // Same frame as ClientesActivity: tabs over a pager with a fixed id.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        // FragmentPagerAdapter attaches and finds its fragments through the pager's view id, so
        // the pager built in code needs one.
        viewPager.setId(R.id.frameLayout);
        layout.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the pager all the height the tab strip leaves.
        layout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Fornecedores");
        }

        // With this behaviour only the page on screen is resumed; the other page's fragment goes
        // no further than started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem is asked only when the manager holds no fragment for that position yet,
                // so each page gets one fragment instance.
                return position == 0 ? new Fornecedor1() : new Fornecedor2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Fornecedores" : "Dados do Fornecedor";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra gives 0, the list. With page 1, fornecedorEditar is still null, so the
        // form opens empty for a new supplier.
        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }

    @Override
    public void onLoadFornece1(View view) {
        list_fornece = view.findViewById(R.id.list_fornece);
        txt_search = view.findViewById(R.id.txt_search);
        Button btnSearch = view.findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after carregaFornecedores has run, so a search before
                // that does nothing.
                if (forneceAdapter != null) {
                    forneceAdapter.filter(txt_search.getText().toString());
                }
            }
        });

        list_fornece.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Picking a row ends the screen at once with that supplier's cod as the result.
                devolveFornecedor(listaFornece.get(position).getCod());
            }
        });

        list_fornece.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                abreOpcoes(listaFornece.get(position));
                // Returning true consumes the long press, so the plain click handler does not also
                // return the row.
                return true;
            }
        });

        carregaFornecedores();
    }

    @Override
    public void onLoadFornece2(View view) {
        TabHost tabHost = view.findViewById(R.id.tabHost);
        // A TabHost taken from a layout with findViewById must have setup() called before any tab
        // is added.
        tabHost.setup();
        adicionaSeparador(tabHost, "Principal", R.id.principal);
        adicionaSeparador(tabHost, "Pessoal", R.id.pessoal);
        adicionaSeparador(tabHost, "Comercial", R.id.comercial);
        adicionaSeparador(tabHost, "Conta Corrente", R.id.conta_corrente);
        adicionaSeparador(tabHost, "Outros Documentos", R.id.outros_documentos);

        txt_codigo = view.findViewById(R.id.txt_codigo);
        codigoGestor = view.findViewById(R.id.codigoGestor);
        txt_nome = view.findViewById(R.id.txt_nome);
        txt_nif = view.findViewById(R.id.txt_nif);
        txt_morada = view.findViewById(R.id.txt_morada);
        txt_locali = view.findViewById(R.id.txt_locali);
        txt_cp = view.findViewById(R.id.txt_cp);
        txt_pais = view.findViewById(R.id.txt_pais);
        txt_telef = view.findViewById(R.id.txt_telef);
        txt_telem = view.findViewById(R.id.txt_telem);
        txt_fax = view.findViewById(R.id.txt_fax);
        txt_email = view.findViewById(R.id.txt_email);
        txt_naci = view.findViewById(R.id.txt_naci);
        txt_banco = view.findViewById(R.id.txt_banco);
        txt_depend = view.findViewById(R.id.txt_depend);
        txt_nib = view.findViewById(R.id.txt_nib);
        txt_iban = view.findViewById(R.id.txt_iban);
        txt_swift = view.findViewById(R.id.txt_swift);
        txt_limcre = view.findViewById(R.id.txt_limcre);
        sp_fpaga = view.findViewById(R.id.sp_fpaga);

        // The id comes from the database, so it is shown read-only.
        txt_codigo.setEnabled(false);
        sp_fpaga.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, FORMAS_PAGAMENTO));
        // The payment terms are a fixed list, so there is nothing for this button to add.
        view.findViewById(R.id.btn_addFPaga).setVisibility(View.GONE);

        // Fills the form at once. An edit chosen before this page existed set fornecedorEditar,
        // but its preencheFormulario call returned early; this call shows that supplier.
        preencheFormulario();
    }

    /**
     * The title serves as both the tab's tag and its label; conteudo is the id of a view already
     * inside the TabHost.
     */
    private void adicionaSeparador(TabHost tabHost, String titulo, int conteudo) {
        TabHost.TabSpec spec = tabHost.newTabSpec(titulo);
        spec.setContent(conteudo);
        spec.setIndicator(titulo);
        tabHost.addTab(spec);
    }

    private void carregaFornecedores() {
        // Returns until the list page has delivered its view; onLoadFornece1 calls this again once
        // it has.
        if (list_fornece == null) {
            return;
        }
        listaFornece = new ArrayList<>();
        // Only the ID, NOME and CONTRIB columns are read from each row. The cursor is closed once
        // all rows are copied.
        Cursor c = new FornecedorTabela(myApplication.getDb()).getAllFornece();
        while (c.moveToNext()) {
            listaFornece.add(new ForneceClass(c.getInt(c.getColumnIndexOrThrow(FornecedorTabela.ID)),
                    c.getString(c.getColumnIndexOrThrow(FornecedorTabela.NOME)),
                    c.getString(c.getColumnIndexOrThrow(FornecedorTabela.CONTRIB))));
        }
        c.close();
        forneceAdapter = new ForneceAdapter(this, listaFornece);
        list_fornece.setAdapter(forneceAdapter);
    }

    private void devolveFornecedor(int idFornecedor) {
        // The caller reads the id under ID_FORNECEDOR with RESULT_OK; finish() follows at once.
        setResult(RESULT_OK, new Intent().putExtra("ID_FORNECEDOR", idFornecedor));
        finish();
    }

    private void abreOpcoes(final ForneceClass fornece) {
        View view = getLayoutInflater().inflate(R.layout.defin_clientes, null);
        // The popup is shared with customers; suppliers have no current account here.
        view.findViewById(R.id.btn_ccorrente).setVisibility(View.GONE);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(fornece.getNome()).setView(view).create();

        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Loads the full record by the row's cod, since the list row holds only id, name
                // and NIF.
                fornecedorEditar = new FornecedorTabela(myApplication.getDb()).getFornecedor(fornece.getCod());
                preencheFormulario();
                viewPager.setCurrentItem(1);
            }
        });

        view.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SweetAlertDialog(ForneceActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Deseja eliminar o fornecedor " + fornece.getNome() + "?")
                        .setConfirmText("Sim")
                        .setCancelText("Não")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                new FornecedorTabela(myApplication.getDb()).deleteFornece(fornece.getCod());
                                // If the deleted supplier is the one open in the form, the form
                                // resets to a new supplier. Saving then inserts instead of
                                // updating the removed id.
                                if (fornecedorEditar != null && fornecedorEditar.getId() == fornece.getCod()) {
                                    fornecedorEditar = null;
                                    preencheFormulario();
                                }
                                // Reloads from the table so the deleted row disappears and row
                                // positions match listaFornece again.
                                carregaFornecedores();
                            }
                        })
                        .show();
            }
        });

        dialog.show();
    }

    private void preencheFormulario() {
        // The form widgets are null until the form page has delivered its view.
        if (txt_nome == null) {
            return;
        }
        Fornecedor f = fornecedorEditar;
        txt_codigo.setText(f != null ? String.valueOf(f.getId()) : "");
        codigoGestor.setText(f != null ? f.getCodigo() : "");
        txt_nome.setText(f != null ? f.getNome() : "");
        txt_nif.setText(f != null ? f.getContrib() : "");
        txt_morada.setText(f != null ? f.getMorada() : "");
        txt_locali.setText(f != null ? f.getLocalidade() : "");
        txt_cp.setText(f != null ? f.getCp() : "");
        // A new supplier starts with country PT. guardaFornecedor uses that value to decide
        // whether the NIF must pass validaNIF.
        txt_pais.setText(f != null ? f.getPais() : "PT");
        txt_telef.setText(f != null ? f.getTelefone() : "");
        txt_telem.setText(f != null ? f.getTelem() : "");
        txt_fax.setText(f != null ? f.getFax() : "");
        txt_email.setText(f != null ? f.getEmail() : "");
        txt_naci.setText(f != null ? f.getNaci() : "");
        txt_banco.setText(f != null ? f.getBanco() : "");
        txt_depend.setText(f != null ? f.getDepend() : "");
        txt_nib.setText(f != null ? f.getNib() : "");
        txt_iban.setText(f != null ? f.getIban() : "");
        txt_swift.setText(f != null ? f.getSwift() : "");
        // A new supplier shows "0" as its credit limit, which parses back to 0 on save.
        txt_limcre.setText(f != null ? String.valueOf(f.getLimcre()) : "0");
        // A stored term such as "30 dias" selects index 1. A null or unknown term falls back to
        // index 0, "Pronto pagamento".
        sp_fpaga.setSelection(f != null && FORMAS_PAGAMENTO.contains(f.getFpaga()) ? FORMAS_PAGAMENTO.indexOf(f.getFpaga()) : 0);
    }

    /**
     * Inserts or updates the supplier in the form. Name and NIF are required (both NOT NULL in
     * fornece); a Portuguese NIF must pass DadosApp.validaNIF. Fields the form does not show keep
     * the values of the supplier being edited.
     */
    private void guardaFornecedor() {
        // Name, NIF and country are trimmed before the checks, so a name of only spaces counts as
        // empty.
        String nome = txt_nome.getText().toString().trim();
        String nif = txt_nif.getText().toString().trim();
        String pais = txt_pais.getText().toString().trim();

        if (nome.isEmpty()) {
            txt_nome.setError(getString(R.string.erro_campo_branco));
            // Switches to the form page so the error is visible, since the save action can be
            // chosen while the list page is showing.
            viewPager.setCurrentItem(1);
            txt_nome.requestFocus();
            return;
        }
        // The country check ignores case, so "pt" also needs a valid NIF. With country "ES", any
        // non-empty NIF passes.
        if (nif.isEmpty() || (pais.equalsIgnoreCase("PT") && !DadosApp.validaNIF(nif))) {
            txt_nif.setError("Contribuinte inválido");
            viewPager.setCurrentItem(1);
            txt_nif.requestFocus();
            return;
        }

        double limcre;
        try {
            // A comma is read as the decimal mark: "150,5" gives 150.5. Text that still fails to
            // parse, such as "1.500,50", becomes 1.500.50 and falls back to 0.
            limcre = Double.parseDouble(txt_limcre.getText().toString().replace(",", "."));
        } catch (NumberFormatException e) {
            limcre = 0;
        }

        FornecedorTabela fornecedorTabela = new FornecedorTabela(myApplication.getDb());
        String codigo = codigoGestor.getText().toString().trim();
        // Only a new supplier with a blank code gets the table's next code. An edited supplier
        // keeps whatever code the form holds, blank included.
        if (fornecedorEditar == null && TextUtils.isEmpty(codigo)) {
            codigo = fornecedorTabela.getProximoCodigo(null, null);
        }

        Fornecedor f = fornecedorEditar;
        // A new supplier gets id -1. Fields the form lacks are copied from the edited supplier, or
        // for a new one set to "", "EUR" or 0. The first Date is always now, while the second
        // keeps the edited supplier's value.
        Fornecedor fornecedor = new Fornecedor(f != null ? f.getId() : -1, nome,
                txt_morada.getText().toString(), txt_locali.getText().toString(), txt_cp.getText().toString(),
                txt_telef.getText().toString(), txt_fax.getText().toString(), txt_telem.getText().toString(),
                txt_email.getText().toString(),
                f != null ? f.getPweb() : "", f != null ? f.getLogin() : "", f != null ? f.getPassw() : "",
                pais, sp_fpaga.getSelectedItem().toString(),
                f != null ? f.getMoeda() : "EUR", f != null ? f.getExpedi() : "", f != null ? f.getCcusto() : "",
                f != null ? f.getObserva() : "", new Date(), f != null ? f.getDataab() : new Date(), nif,
                f != null ? f.getReg_com() : "", f != null ? f.getConserv() : "", f != null ? f.getCae() : "",
                f != null ? f.getHorario() : "", txt_naci.getText().toString(), txt_banco.getText().toString(),
                txt_depend.getText().toString(), txt_nib.getText().toString(), txt_iban.getText().toString(),
                txt_swift.getText().toString(), codigo, limcre, f != null ? f.getCapital() : 0, false);

        int idFornecedor;
        if (f != null) {
            // The update is keyed by the id as text. Its outcome is not checked, so the success
            // toast follows either way.
            fornecedorTabela.updateFornece(String.valueOf(f.getId()), fornecedor);
            idFornecedor = f.getId();
        } else if (fornecedorTabela.insertFornece(fornecedor)) {
            // After an insert, the new id is found by looking the row up through its code.
            idFornecedor = fornecedorTabela.getFornecedorCod(codigo).getId();
        } else {
            // On a failed insert the screen stays open with the form intact, and no result is set.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel guardar o fornecedor")
                    .setConfirmText("Ok")
                    .show();
            return;
        }

        Toast.makeText(this, R.string.dados_guardados_sucesso, Toast.LENGTH_LONG).show();
        // Both update and insert end here, returning the saved id to the caller and closing the
        // screen.
        devolveFornecedor(idFornecedor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is shared; only save and add are shown on this screen.
        getMenuInflater().inflate(R.menu.menu, menu);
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
            // Finishing without setResult leaves the result as RESULT_CANCELED, with no data for
            // the caller.
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_add) {
            // Clearing fornecedorEditar makes the next save insert a new supplier.
            fornecedorEditar = null;
            preencheFormulario();
            viewPager.setCurrentItem(1);
        }
        // Saving needs the form widgets, which exist only after the form page has delivered its
        // view.
        if (item.getItemId() == R.id.action_save && txt_nome != null) {
            guardaFornecedor();
        }
        // Add and save also reach super after being handled here.
        return super.onOptionsItemSelected(item);
    }
}
