/*
 * Product form: creates a product or edits one (produtos table), with its button image (produt1)
 * and up to five descriptive lines (produt6). Callers: Vendas (addProd and the product buttons,
 * request 16), ProdutosActivity's add button and the edit item of MyProdutoRecyclerViewAdapter.
 * Extras: "edit" (true to edit), "cod" (product code to edit), "barras" (barcode to start a new
 * product with), "selectedFamilia" / "selectedSubFamilia" (family and subfamily ids to preselect).
 * Saving finishes with RESULT_OK. In edit mode the menu also opens the product's composition
 * (ComposicaoActivity), properties and lots (PropriActivity) and stock by warehouse
 * (StocksProdutoActivity).
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt6;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt6Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Android form that builds a product row from its widgets and writes it to the products table,
 * then keeps the product's image row and its descriptive-lines row in step with it. onCreate fills
 * the lookup spinners first, then either loads the row named by the "cod" extra or prepares a
 * blank product, then picks the family and subfamily. codigoEditar is the switch shared by the
 * rest: while it is null saving inserts and checks the code is unused, and once a row has loaded
 * saving updates it and the menu offers the extra screens. Spinner positions are turned back into
 * stored codes through the lists filled in preencheListas, so those lists must be filled before a
 * row is loaded.
 */
public class CriaProdutos extends AppCompatActivity {
    /**
     * Request codes that onActivityResult matches: a picked gallery image and a camera picture to
     * read a barcode from.
     */
    private static final int PEDIDO_IMAGEM = 1;
    private static final int PEDIDO_SCAN = 2;
    /**
     * Ids of the menu items added in code, next to action_save of the shared menu.
     */
    private static final int MENU_COMPOSICAO = Menu.FIRST + 100, MENU_PROPRIEDADES = Menu.FIRST + 101, MENU_STOCKS = Menu.FIRST + 102;
    /**
     * tipo_prod value of each spinner_tipo position (GeraSaft writes 1 as service, 6 as other).
     */
    private static final int[] TIPOS_PRODUTO = {0, 1, 6};

    /**
     * Gives every table helper here its database handle.
     */
    MyApplication myApplication;
    boolean edit;
    /**
     * Code of the product being edited; null for a new product.
     */
    String codigoEditar;
    /**
     * Values of the edited row that the form does not show, kept on update.
     */
    int idProduto = -1, favorito = 0, ordem = 0;
    /**
     * Cost price has no field here; it is passed back unchanged on update and stays 0 for a new
     * product.
     */
    double precoCusto = 0;
    /**
     * Image path chosen for the button; null for no image.
     */
    String imagem;

    EditText txtcodigo, txtbarras, txtdescri, txt_botao;
    /**
     * Index i of both arrays is sale price level i + 1; only one set is visible at a time, chosen
     * by sp_tipo.
     */
    EditText[] txtPvpComIva, txtPvpSemIva;
    /**
     * Index i maps to the columns descritivo(i + 1) and pedevalor(i + 1) of the produt6 row.
     */
    EditText[] txtDescritivo;
    CheckBox[] cbPedevalor;
    CheckBox pedeqt, pedepreco, cb_imprime_pedido;
    Switch sw_ativo;
    Spinner spinnerfamilias, spinnersubfamilias, spinneriva, spinnerunidade, spinner_isencao, spinner_tipo, sp_tipo;
    ImageView icoProd;

    /**
     * List index equals the position in spinnerfamilias, which is how a selection is turned back
     * into a family.
     */
    List<Familias> familias = new ArrayList<>();
    List<SubFamilias> subFamilias = new ArrayList<>();
    /**
     * Parallel to the entries of spinneriva and spinner_isencao: position i of the spinner holds
     * the code at index i.
     */
    List<Integer> codigosIva = new ArrayList<>();
    List<String> codigosIsencao = new ArrayList<>();
    /**
     * Subfamily id to select once the subfamily spinner is filled for the chosen family.
     */
    String familiaInicial, subFamiliaInicial;
    /**
     * True while the prices are typed without VAT (second position of sp_tipo).
     */
    boolean precosSemIva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cria_produtos);
        myApplication = (MyApplication) getApplicationContext();

        // Read before the toolbar so the title shows the right mode.
        edit = getIntent().getBooleanExtra("edit", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle(edit ? "Editar Produto" : "Novo Produto");
        }

        txtcodigo = findViewById(R.id.txtcodigo);
        txtbarras = findViewById(R.id.txtbarras);
        txtdescri = findViewById(R.id.txtdescri);
        txt_botao = findViewById(R.id.txt_botao);
        txtPvpComIva = new EditText[]{findViewById(R.id.txtPvp1ComIva), findViewById(R.id.txtPvp2ComIva), findViewById(R.id.txtPvp3ComIva), findViewById(R.id.txtPvp4ComIva)};
        txtPvpSemIva = new EditText[]{findViewById(R.id.txtPvp1SemIva), findViewById(R.id.txtPvp2SemIva), findViewById(R.id.txtPvp3SemIva), findViewById(R.id.txtPvp4SemIva)};
        txtDescritivo = new EditText[]{findViewById(R.id.txt_descritivo_1), findViewById(R.id.txt_descritivo_2), findViewById(R.id.txt_descritivo_3), findViewById(R.id.txt_descritivo_4), findViewById(R.id.txt_descritivo_5)};
        cbPedevalor = new CheckBox[]{findViewById(R.id.cb_pedevalor_1), findViewById(R.id.cb_pedevalor_2), findViewById(R.id.cb_pedevalor_3), findViewById(R.id.cb_pedevalor_4), findViewById(R.id.cb_pedevalor_5)};
        pedeqt = findViewById(R.id.pedeqt);
        pedepreco = findViewById(R.id.pedepreco);
        cb_imprime_pedido = findViewById(R.id.cb_imprime_pedido);
        sw_ativo = findViewById(R.id.sw_ativo);
        spinnerfamilias = findViewById(R.id.spinnerfamilias);
        spinnersubfamilias = findViewById(R.id.spinnersubfamilias);
        spinneriva = findViewById(R.id.spinneriva);
        spinnerunidade = findViewById(R.id.spinnerunidade);
        spinner_isencao = findViewById(R.id.spinner_isencao);
        spinner_tipo = findViewById(R.id.spinner_tipo);
        sp_tipo = findViewById(R.id.sp_tipo);
        icoProd = findViewById(R.id.icoProd);

        // Must run before carregaProduto, which looks up the stored VAT and exemption codes in the
        // lists filled here.
        preencheListas();

        findViewById(R.id.btn_select_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PEDIDO_IMAGEM);
            }
        });
        findViewById(R.id.btn_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagem = null;
                mostraImagem();
            }
        });
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PEDIDO_SCAN);
            }
        });

        familiaInicial = getIntent().getStringExtra("selectedFamilia");
        subFamiliaInicial = getIntent().getStringExtra("selectedSubFamilia");
        // An edit request with no code falls through to the new-product branch, so codigoEditar
        // stays null and saving inserts.
        if (edit && !TextUtils.isEmpty(getIntent().getStringExtra("cod"))) {
            carregaProduto(getIntent().getStringExtra("cod"));
        } else {
            // New products start active, and may start with a barcode passed in from a scan on the
            // calling screen.
            sw_ativo.setChecked(true);
            txtbarras.setText(getIntent().getStringExtra("barras"));
        }
        // Runs after carregaProduto so a loaded row's family replaces the caller's; when nothing
        // matches, the spinner stays on its first family.
        for (int i = 0; i < familias.size(); i++) {
            if (String.valueOf(familias.get(i).getId()).equals(familiaInicial)) {
                spinnerfamilias.setSelection(i);
            }
        }
        // Called directly so the subfamily list matches the chosen family now, using
        // subFamiliaInicial to preselect; the family listener also reloads it when it fires.
        carregaSubFamilias();
        // Shows the loaded image, or the default logo for a new product.
        mostraImagem();
    }

    /**
     * Fills the spinners whose lists do not depend on the product.
     */
    private void preencheListas() {
        // Replaces the empty list, so the index-to-family mapping holds only from here on.
        familias = new FamiliasTabela(myApplication.getDb()).selecionaFamilias();
        List<String> nomes = new ArrayList<>();
        for (Familias f : familias) {
            nomes.add(f.getNome());
        }
        spinnerfamilias.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nomes));
        // Every family change rebuilds the subfamily list, and carregaSubFamilias reselects
        // subFamiliaInicial if the new family has it.
        spinnerfamilias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carregaSubFamilias();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> ivas = new ArrayList<>();
        Cursor c = new IvaTabela(myApplication.getDb()).getDados();
        while (c.moveToNext()) {
            // Added in the same order as the labels, keeping codigosIva and the spinner entries
            // aligned.
            codigosIva.add(c.getInt(c.getColumnIndexOrThrow(IvaTabela.codigo)));
            // defaultString turns a null espaco into an empty string so the label never reads
            // "null".
            ivas.add(c.getString(c.getColumnIndexOrThrow(IvaTabela.descri)) + " " + StringUtils.defaultString(c.getString(c.getColumnIndexOrThrow(IvaTabela.espaco))));
        }
        c.close();
        spinneriva.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ivas));
        spinneriva.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An exemption reason only applies to a 0% rate.
                spinner_isencao.setVisibility(taxaIva() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> motivos = new ArrayList<>();
        c = new MotivosIsencaoTabela(myApplication.getDb()).getDados();
        while (c.moveToNext()) {
            // The code is kept apart from the label, as the label also carries the reason text.
            codigosIsencao.add(c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.CODIGO)));
            motivos.add(c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.CODIGO)) + " - " + c.getString(c.getColumnIndexOrThrow(MotivosIsencaoTabela.MOTIVO)));
        }
        c.close();
        spinner_isencao.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, motivos));

        List<String> unidades = new ArrayList<>();
        // Each entry's second element is the label; the spinner position itself is what gets
        // stored as the unit.
        for (Object[] medida : Produtos.MEDIDAS) {
            unidades.add(String.valueOf(medida[1]));
        }
        spinnerunidade.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, unidades));

        // Positions here are mapped to stored values through TIPOS_PRODUTO.
        spinner_tipo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Produto", "Serviço", "Outros"}));

        // Prices are stored with VAT; the second position lets them be typed without it.
        sp_tipo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Preços com IVA", "Preços sem IVA"}));
        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // precosSemIva holds the mode currently shown, so the loop runs only on a real
                // switch; the first callback at position 0 converts nothing.
                boolean semIva = position == 1;
                // Uses the rate selected at the moment of the switch; if taxaIva() gives 0.23,
                // taxa is 1.23 and a price of 12.30 with VAT becomes 10.0 without it.
                double taxa = 1 + taxaIva();
                // The prices typed so far are carried over to the other set of fields.
                for (int i = 0; i < 4 && semIva != precosSemIva; i++) {
                    if (semIva) {
                        txtPvpSemIva[i].setText(formata(valor(txtPvpComIva[i]) / taxa));
                    } else {
                        txtPvpComIva[i].setText(formata(valor(txtPvpSemIva[i]) * taxa));
                    }
                }
                // Recorded after converting so the next switch knows which set holds the current
                // prices.
                precosSemIva = semIva;
                findViewById(R.id.layoutPvpComIva).setVisibility(semIva ? View.GONE : View.VISIBLE);
                findViewById(R.id.layoutPvpSemIva).setVisibility(semIva ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void carregaSubFamilias() {
        // Position is -1 when there are no families; that, or any out-of-range position, yields an
        // empty subfamily list.
        int posicao = spinnerfamilias.getSelectedItemPosition();
        subFamilias = posicao >= 0 && posicao < familias.size()
                ? new SubFamiliasTabela(myApplication.getDb()).getTipopList(familias.get(posicao).getId())
                : new ArrayList<SubFamilias>();
        List<String> nomes = new ArrayList<>();
        // Falls back to the first subfamily when subFamiliaInicial is null or not in this family.
        int selecao = 0;
        for (int i = 0; i < subFamilias.size(); i++) {
            nomes.add(subFamilias.get(i).getDescri());
            if (String.valueOf(subFamilias.get(i).getId()).equals(subFamiliaInicial)) {
                selecao = i;
            }
        }
        spinnersubfamilias.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nomes));
        // Selecting after setting the adapter restores the wanted subfamily each time the list is
        // rebuilt.
        spinnersubfamilias.setSelection(selecao);
    }

    /**
     * Loads the row with this code into the form, with its image and descriptive lines.
     */
    private void carregaProduto(String codigo) {
        Cursor c = new ProdutosTabela(myApplication.getDb()).getProdCod(codigo);
        // When no row has the code, codigoEditar stays null, so the form acts as a new product and
        // saving inserts.
        if (!c.moveToFirst()) {
            c.close();
            Toast.makeText(this, R.string.erro_obter_dados, Toast.LENGTH_LONG).show();
            return;
        }
        // Set only once the row is found, which is what switches saving to update and adds the
        // extra menu items.
        codigoEditar = codigo;
        idProduto = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.id));
        favorito = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.favorito));
        ordem = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.ordem));
        precoCusto = c.getDouble(c.getColumnIndexOrThrow(ProdutosTabela.PRECO_CUSTO));
        txtcodigo.setText(codigo);
        // The code is the key other tables refer to, so it is not changed here.
        txtcodigo.setEnabled(false);
        txtbarras.setText(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.barras)));
        txtdescri.setText(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.descri)));
        txt_botao.setText(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.botao)));
        // Column names in price-level order, so index i fills txtPvpComIva[i]; stored prices
        // include VAT.
        String[] precos = {ProdutosTabela.precovenda1, ProdutosTabela.precovenda2, ProdutosTabela.precovenda3, ProdutosTabela.precovenda4};
        for (int i = 0; i < 4; i++) {
            txtPvpComIva[i].setText(formata(c.getDouble(c.getColumnIndexOrThrow(precos[i]))));
        }
        pedeqt.setChecked(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.pedeqt)) == 1);
        pedepreco.setChecked(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.pedepreco)) == 1);
        cb_imprime_pedido.setChecked(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.imprime_pedido)) == 1);
        sw_ativo.setChecked(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.activo)) == 1);

        // indexOf gives -1 for a code no longer in the VAT table, and Math.max turns that into the
        // first rate.
        int posIva = codigosIva.indexOf(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.iva)));
        spinneriva.setSelection(Math.max(posIva, 0));
        // A null or unknown reason also gives -1 and falls back to the first reason.
        int posMotivo = codigosIsencao.indexOf(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.motivo)));
        spinner_isencao.setSelection(Math.max(posMotivo, 0));
        int unidade = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.unidade));
        // The unit is stored as a spinner position; a value outside MEDIDAS falls back to position
        // 0.
        spinnerunidade.setSelection(unidade >= 0 && unidade < Produtos.MEDIDAS.length ? unidade : 0);
        int tipo = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.tipo_produto));
        // A stored type not in TIPOS_PRODUTO leaves spinner_tipo on its first position, "Produto".
        for (int i = 0; i < TIPOS_PRODUTO.length; i++) {
            if (TIPOS_PRODUTO[i] == tipo) {
                spinner_tipo.setSelection(i);
            }
        }
        // The family and subfamily of the row win over the ones the caller passed.
        familiaInicial = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.familia));
        subFamiliaInicial = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.subfamilia));
        c.close();

        // Only the first image row for the code is read.
        Cursor img = new Produt1Tabela(myApplication.getDb()).getImg(codigo);
        if (img.moveToFirst()) {
            imagem = img.getString(img.getColumnIndexOrThrow(Produt1Tabela.imagem));
        }
        img.close();

        Cursor d = new Produt6Tabela(myApplication.getDb()).seleciona(codigo);
        // Without a produt6 row the five lines stay empty and unchecked.
        if (d.moveToFirst()) {
            for (int i = 0; i < 5; i++) {
                // Column names are built as descritivo1 to descritivo5 and pedevalor1 to
                // pedevalor5.
                txtDescritivo[i].setText(d.getString(d.getColumnIndexOrThrow("descritivo" + (i + 1))));
                cbPedevalor[i].setChecked(d.getInt(d.getColumnIndexOrThrow("pedevalor" + (i + 1))) == 1);
            }
        }
        d.close();
    }

    private void mostraImagem() {
        // decodeFile returns null for a path that cannot be decoded, so a missing file also falls
        // back to the logo.
        Bitmap bitmap = TextUtils.isEmpty(imagem) ? null : BitmapFactory.decodeFile(imagem);
        if (bitmap != null) {
            icoProd.setImageBitmap(bitmap);
        } else {
            icoProd.setImageResource(R.drawable.logo);
        }
    }

    private double taxaIva() {
        // Position -1 (no VAT rows) gives a rate of 0, which also shows the exemption spinner.
        int posicao = spinneriva.getSelectedItemPosition();
        return posicao >= 0 && posicao < codigosIva.size() ? DadosApp.retornaIVA(codigosIva.get(posicao), myApplication) : 0;
    }

    /**
     * Accepts a comma as decimal separator, so "12,5" reads as 12.5; empty or unparsable text
     * reads as 0.
     */
    private static double valor(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString().replace(",", "."));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds to NR_CASAS_DECIMAIS and prints the double as is, so 10 shows as "10.0".
     */
    private static String formata(double valor) {
        return String.valueOf(DadosApp.round(valor, DadosApp.NR_CASAS_DECIMAIS));
    }

    /**
     * Validates and writes the product, then its image row and descriptive lines. Code (at most
     * 15 characters, not in use), description, family and subfamily are required; a new product
     * also has to pass the demonstration limit.
     */
    private void guardaProduto() {
        ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
        String codigo = txtcodigo.getText().toString().trim();
        String barras = txtbarras.getText().toString().trim();
        String descri = txtdescri.getText().toString().trim();

        // An empty code and a too-long code show different messages on the same field.
        if (codigo.isEmpty() || codigo.length() > ProdutosTabela.TAMANHO_CODIGO) {
            txtcodigo.setError(getString(codigo.isEmpty() ? R.string.erro_campo_branco : R.string.erro_formato_numero));
            txtcodigo.requestFocus();
            return;
        }
        // Only new products are checked, as an edited product keeps its code in the disabled
        // field.
        if (codigoEditar == null) {
            Cursor existe = produtosTabela.getProdCod(codigo);
            boolean existeCodigo = existe.getCount() > 0;
            existe.close();
            if (existeCodigo) {
                txtcodigo.setError(getString(R.string.codigo_existe));
                txtcodigo.requestFocus();
                return;
            }
        }
        // An empty barcode is allowed; only the length is limited.
        if (barras.length() > ProdutosTabela.TAMANHO_CODIGO_BARRAS) {
            txtbarras.setError(getString(R.string.erro_formato_numero));
            txtbarras.requestFocus();
            return;
        }
        if (descri.isEmpty()) {
            txtdescri.setError(getString(R.string.erro_campo_branco));
            txtdescri.requestFocus();
            return;
        }
        // The empty-list check also covers a family that has no subfamilies.
        if (spinnerfamilias.getSelectedItemPosition() < 0 || spinnersubfamilias.getSelectedItemPosition() < 0
                || subFamilias.isEmpty()) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Escolha a família e a subfamília do produto")
                    .setConfirmText("Ok")
                    .show();
            return;
        }
        // The demonstration limit is checked last, after every field has passed, and only for
        // inserts.
        if (codigoEditar == null && !DadosApp.isInsertAllowed(this, produtosTabela)) {
            return;
        }

        Familias familia = familias.get(spinnerfamilias.getSelectedItemPosition());
        SubFamilias subFamilia = subFamilias.get(spinnersubfamilias.getSelectedItemPosition());
        // With no VAT rows the code 0 is stored; otherwise a position of -1 falls back to the
        // first code.
        int codigoIva = codigosIva.isEmpty() ? 0 : codigosIva.get(Math.max(spinneriva.getSelectedItemPosition(), 0));
        // A reason is stored only for a 0% rate and when reasons exist; otherwise the empty
        // string.
        String codmotivo = taxaIva() == 0 && spinner_isencao.getSelectedItemPosition() >= 0 && !codigosIsencao.isEmpty()
                ? codigosIsencao.get(spinner_isencao.getSelectedItemPosition()) : "";

        double[] pvp = new double[4];
        double taxa = 1 + taxaIva();
        // Prices typed without VAT are stored with it, rounded: 10 with a rate of 0.23 gives 12.3;
        // prices typed with VAT are stored exactly as parsed.
        for (int i = 0; i < 4; i++) {
            pvp[i] = precosSemIva
                    ? DadosApp.round(valor(txtPvpSemIva[i]) * taxa, DadosApp.NR_CASAS_DECIMAIS)
                    : valor(txtPvpComIva[i]);
        }
        // An empty button text falls back to the description.
        String botao = txt_botao.getText().toString().trim().isEmpty() ? descri : txt_botao.getText().toString().trim();

        // A new product gets idProduto -1 and the next order from getOrdem for its family and
        // subfamily; an edited one keeps its loaded id, order and favorite flag.
        Produtos produto = new Produtos(familia.getId(), subFamilia.getId(), pedeqt.isChecked() ? 1 : 0,
                pedepreco.isChecked() ? 1 : 0, barras, descri, precoCusto, pvp[0], pvp[1], pvp[2], pvp[3],
                codigoIva, spinnerunidade.getSelectedItemPosition(), favorito, idProduto, codigo, botao, new Date(),
                familia.getCodigo(), subFamilia.getCodigo(), false, familia, subFamilia, null, codmotivo,
                codigoEditar == null ? produtosTabela.getOrdem(String.valueOf(familia.getId()), String.valueOf(subFamilia.getId())) : ordem,
                0, TIPOS_PRODUTO[Math.max(spinner_tipo.getSelectedItemPosition(), 0)], sw_ativo.isChecked() ? 1 : 0,
                cb_imprime_pedido.isChecked() ? 1 : 0);

        // insertProdutos signals failure with -1, updateProduto with false; on either, the screen
        // stays open and the image and descriptive rows are not touched.
        boolean ok = codigoEditar == null ? produtosTabela.insertProdutos(produto) != -1 : produtosTabela.updateProduto(produto);
        if (!ok) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText(getString(R.string.erro_guarda_produto))
                    .setConfirmText("Ok")
                    .show();
            return;
        }

        Produt1Tabela produt1Tabela = new Produt1Tabela(myApplication.getDb());
        // Whether a row exists decides between delete, update and insert, so each product has at
        // most one image row written from here.
        Cursor img = produt1Tabela.getImg(codigo);
        boolean temImagem = img.getCount() > 0;
        img.close();
        // A cleared image deletes the stored row instead of keeping an empty path.
        if (TextUtils.isEmpty(imagem)) {
            if (temImagem) {
                produt1Tabela.apaga(Produt1Tabela.PRODUTO_CODIGO + "=?", new String[]{codigo});
            }
        } else if (temImagem) {
            produt1Tabela.updateImg(codigo, new Produt1(imagem, descri, codigo, false, -1));
        } else {
            produt1Tabela.insertImg(new Produt1(imagem, descri, codigo, false, -1));
        }

        // Vendas trims each line, so empty lines are stored as "" rather than null.
        Produt6 produt6 = new Produt6(-1, codigo, txtDescritivo[0].getText().toString(), txtDescritivo[1].getText().toString(),
                txtDescritivo[2].getText().toString(), txtDescritivo[3].getText().toString(), txtDescritivo[4].getText().toString(),
                cbPedevalor[0].isChecked() ? 1 : 0, cbPedevalor[1].isChecked() ? 1 : 0, cbPedevalor[2].isChecked() ? 1 : 0,
                cbPedevalor[3].isChecked() ? 1 : 0, cbPedevalor[4].isChecked() ? 1 : 0);
        Produt6Tabela produt6Tabela = new Produt6Tabela(myApplication.getDb());
        // Update first and insert only when no row was updated, so repeated saves keep one produt6
        // row per code.
        if (!produt6Tabela.atualiza(produt6)) {
            produt6Tabela.insere(produt6);
        }

        Toast.makeText(this, R.string.dados_guardados_sucesso, Toast.LENGTH_LONG).show();
        // Callers that started this for a result reload their product lists on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reads the barcode in a camera picture with the same Google Play services detector the
     * sales screen uses.
     */
    private void leCodigoBarras(Bitmap fotografia) {
        BarcodeDetector detector = new BarcodeDetector.Builder(this).build();
        // A detector that is not operational or a null picture gives an empty result, which ends
        // in the no-results toast.
        SparseArray<Barcode> codigos = detector.isOperational() && fotografia != null
                ? detector.detect(new Frame.Builder().setBitmap(fotografia).build()) : new SparseArray<Barcode>();
        // Released right after the single detection, as a new detector is built for each picture.
        detector.release();
        if (codigos.size() > 0) {
            // Only the first code found is used when the picture holds several.
            txtbarras.setText(codigos.valueAt(0).rawValue);
        } else {
            Toast.makeText(this, R.string.erro_sem_resultados, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PEDIDO_IMAGEM && resultCode == RESULT_OK && data != null) {
            // The picked image's content URI is turned into a file path, since mostraImagem and
            // produt1 work with paths.
            imagem = Vendas.getPathFromCameraData(data, this);
            mostraImagem();
        } else if (requestCode == PEDIDO_SCAN && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output URI the camera returns only a small bitmap in the "data" extra,
            // and that is what gets scanned.
            leCodigoBarras((Bitmap) data.getExtras().get("data"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu holds actions for other screens; all but save are hidden here.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        // These screens work on a stored product, so they are offered only when editing.
        if (codigoEditar != null) {
            menu.add(Menu.NONE, MENU_COMPOSICAO, Menu.NONE, "Composição");
            menu.add(Menu.NONE, MENU_PROPRIEDADES, Menu.NONE, "Propriedades / Lotes");
            menu.add(Menu.NONE, MENU_STOCKS, Menu.NONE, "Stocks");
        }
        // Items are added only when onCreateOptionsMenu runs after carregaProduto, which sets
        // codigoEditar during onCreate.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaves without saving, so the result stays the default and callers do not reload.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            guardaProduto();
        } else if (item.getItemId() == MENU_COMPOSICAO) {
            // Each screen gets the product code under the extra key it reads.
            startActivity(new Intent(this, ComposicaoActivity.class).putExtra(ComposicaoActivity.CODIGO, codigoEditar));
        } else if (item.getItemId() == MENU_PROPRIEDADES) {
            startActivity(new Intent(this, PropriActivity.class).putExtra("codigo_produto", codigoEditar));
        } else if (item.getItemId() == MENU_STOCKS) {
            // Stocks needs the product object, so the row is loaded again by code from the
            // database.
            startActivity(new Intent(this, StocksProdutoActivity.class).putExtra("arg_produto",
                    new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(codigoEditar)));
        }
        // Returns the superclass result even after handling an item.
        return super.onOptionsItemSelected(item);
    }
}
