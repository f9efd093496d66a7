/*
 * Checks that products reach the open account in pro_faturar by each way in: the product button, a
 * scanned barcode (with or without a quantity prompt), a custom item, an imported document and a
 * menu component. The tests also cover the landscape account panel's quantity and discount, a
 * draft removed after issue, and the clock stopping on destroy. Each test opens Vendas through
 * TesteVendas, drives views and dialogs with TesteApp, and then reads the app's database with
 * plain SQL. Screens that Vendas starts are built with TesteApp.segue, and their results are
 * handed back with TesteApp.devolveResultado under the request code that Vendas expects.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.Main.Configuracoes.TesteConfiguracoes;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.Utilitarios.BarcodeScanner.BarcodeScanner;
import pt.bridalin.pos.stubs.ImagemCodigoBarras;

/** Selling - a product's button, or its barcode, puts a line on the open account (pro_faturar). */
@RunWith(RobolectricTestRunner.class)
public class VendasTest {

    /**
     * Each test gets a new folder that is deleted after the test, so imagem can write its PNG
     * under the same name in every test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void botaoDoProdutoJuntaLinhaAConta() throws Exception {
        // Opens a fresh Vendas screen for this test.
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        TesteApp.toca(vendas, "Sumo laranja");

        // Rows are ordered by codigo, and the assertions expect the water line, tapped first, as
        // the first row.
        Cursor linhas = vendas.myApplication.getDb().rawQuery("select cod_produto, qt, preco, conta, local from pro_faturar order by codigo", null);
        assertEquals(2, linhas.getCount());
        linhas.moveToFirst();
        assertEquals(TesteVendas.AGUA, linhas.getString(0));
        // One tap adds quantity 1, at the product's price of 1.20 (compared to within 0.001).
        assertEquals(1, linhas.getDouble(1), 0);
        assertEquals(1.20, linhas.getDouble(2), 0.001);
        // The new line must belong to the account and the local that the application holds as
        // current.
        assertEquals(vendas.myApplication.getConta().getConta(), linhas.getInt(3));
        assertEquals(vendas.myApplication.getLocal().getCodigo(), linhas.getString(4));
    }

    /** Landscape shows the account beside the buttons: its "Desconto" changes the line tapped in its list. */
    @Test
    @Config(qualifiers = "land")
    public void descontoNoPainelDaContaNaLinhaTocada() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        TesteApp.toca(vendas, "Sumo laranja");
        // view_contas is static on Vendas, so the panel is reached through the class and not
        // through the instance.
        ListView linhas = Vendas.view_contas.findViewById(R.id.listview_contas);
        // The list need not keep tap order, so this finds the position of the juice line: 0 if the
        // first row is SUMO, otherwise 1.
        int sumo = TesteVendas.SUMO.equals(((ContaClass) linhas.getItemAtPosition(0)).getCodigoProd()) ? 0 : 1;
        // The child view, position and id are all that index, so the panel's "Desconto" acts on
        // the juice line.
        linhas.performItemClick(linhas.getChildAt(sumo), sumo, sumo);
        TesteVendas.responde(Vendas.view_contas.findViewById(R.id.btnDesc), "10");

        // The inner select orders rows by product code, so the concatenation always reads P1 then
        // P2, and only P2 carries the 10 discount.
        assertEquals("P1 0.0|P2 10.0", TesteVendas.valor(vendas.myApplication.getDb(), "select group_concat(cod_produto || ' ' || desc, '|') from (select * from pro_faturar order by cod_produto)"));
    }

    @Test
    public void codigoDeBarrasLidoJuntaOProduto() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // The scan menu item starts BarcodeScanner, which segue builds as the host would.
        shadowOf(vendas).clickMenuItem(R.id.scan);
        BarcodeScanner leitor = TesteApp.segue(vendas, BarcodeScanner.class);
        // Hands the decoded image to the scanner in place of a camera frame.
        ImagemCodigoBarras.entrega(leitor, ImagemCodigoBarras.le(imagem("5601234567892")));
        // espera returns without failing after 20 s, so the assertTrue below is the real check
        // that the scanner finished.
        TesteApp.espera(leitor::isFinishing);

        assertTrue(leitor.isFinishing());
        assertEquals(TesteVendas.AGUA, TesteVendas.valor(vendas.myApplication.getDb(), "select cod_produto from pro_faturar"));
    }

    /** A product that asks for its quantity, read by its barcode: "1,5" typed with the decimal comma. */
    @Test
    public void codigoDeBarrasComQuantidadeDecimalComVirgula() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // With pedeqt set, the scanned product asks for its quantity in a dialog instead of adding
        // 1.
        vendas.myApplication.getDb().execSQL("update produtos set pedeqt=1 where codigo=?", new Object[]{TesteVendas.AGUA});
        shadowOf(vendas).clickMenuItem(R.id.scan);
        BarcodeScanner leitor = TesteApp.segue(vendas, BarcodeScanner.class);
        ImagemCodigoBarras.entrega(leitor, ImagemCodigoBarras.le(imagem("5601234567892")));
        // Waits for the quantity dialog, which is the latest AlertDialog that holds txtTextInput.
        TesteApp.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtTextInput) != null);
        AlertDialog quantidade = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) quantidade.findViewById(R.id.txtTextInput)).setText("1,5");
        // The stored quantity must read "1.5", so the comma typed here is taken as the decimal
        // separator.
        TesteApp.clica(quantidade.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(leitor.isFinishing());
        assertEquals("1.5", TesteVendas.valor(vendas.myApplication.getDb(), "select qt from pro_faturar"));
    }

    @Test
    public void itemPersonalizadoGuardaIvaEUnidadeEscolhidos() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // Opens the custom item form as the latest dialog.
        shadowOf(vendas).clickMenuItem(R.id.itemPersonalizado);
        Dialog item = TesteApp.ultimoDialogo();
        // escreve gives each field the focus before typing, so a form that reads a field on focus
        // loss still gets the value.
        TesteApp.escreve(item.findViewById(R.id.editTextDescricao), "Bolo caseiro");
        TesteApp.escreve(item.findViewById(R.id.editTextQuantidade), "2");
        TesteApp.escreve(item.findViewById(R.id.editTextValorUnitario), "3.10");
        // The assertion expects IVA spinner position 3 to store iva_codigo 4, and unit position 4
        // to store unidade 4.
        TesteConfiguracoes.escolhe(item.findViewById(R.id.spinnerIva), 3);
        TesteConfiguracoes.escolhe(item.findViewById(R.id.spinnerUnidade), 4);
        // Confirms the latest dialog, through its SweetAlert confirm button or its AlertDialog
        // positive button.
        TesteApp.confirma();

        assertEquals("Bolo caseiro|4|4", TesteVendas.valor(vendas.myApplication.getDb(), "select descricao||'|'||iva_codigo||'|'||unidade from pro_faturar"));
    }

    /**
     * Landscape: a draft saved from Emite and loaded again from "Rascunhos", then Emite's result for
     * an issued document (its totals): the summary's "Ok" offers to remove the draft, and removes it.
     */
    @Test
    @Config(qualifiers = "land")
    public void rascunhoEmitidoEmPaisagemPodeSerRemovido() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Sumo laranja");
        Emite emite = paga(vendas);
        // Saves the account as a draft from Emite; the two confirmations answer the dialogs that
        // saving shows.
        TesteApp.clica(emite.findViewById(R.id.btn_guarda_rascunho));
        TesteApp.confirma();
        TesteApp.confirma();
        // Returns Emite's result to Vendas under request 12.
        TesteApp.devolveResultado(vendas, emite, 12);
        shadowOf(vendas).clickMenuItem(R.id.docs);
        DocsEmitidos docs = TesteApp.segue(vendas, DocsEmitidos.class);
        // Menu item id 1 on DocsEmitidos opens RascunhosActivity.
        shadowOf(docs).clickMenuItem(1);
        RascunhosActivity rascunhos = TesteApp.segue(docs, RascunhosActivity.class);
        TesteVendas.toca((RecyclerView) rascunhos.findViewById(R.id.rv_docs), "Documento Nr: 1");
        // "Usar documento" in the draft's dialog loads the draft back, and the confirmation after
        // it accepts that.
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_usar_documento));
        TesteApp.confirma();
        // Results travel back up the chain: RascunhosActivity to DocsEmitidos under 1, then
        // DocsEmitidos to Vendas under 201.
        TesteApp.devolveResultado(docs, rascunhos, 1);
        TesteApp.devolveResultado(vendas, docs, 201);
        // Emite's OK result is built by hand with the totals that an issued document returns, as
        // formatted strings.
        shadowOf(vendas).receiveResult(new Intent(vendas, Emite.class), Activity.RESULT_OK,
                new Intent().putExtra("total", "2,50 €").putExtra("pagou", "2,50 €").putExtra("troco", "0,00 €"));
        // The summary dialog appears later, so confirma waits for the message that starts with
        // "Total:" before pressing "Ok".
        TesteApp.confirma("Total:");
        TesteApp.confirma("Remover documento dos rascunhos?");

        // Zero rows in dvendar means the draft was removed.
        assertEquals("0", TesteVendas.valor(vendas.myApplication.getDb(), "select count(*) from dvendar"));
    }

    /** FS 1/1 issued with VAT in its prices, then imported once FS is set without VAT: the line comes without VAT, flagged so. */
    @Test
    public void documentoComIvaImportadoParaTipoSemIva() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // Issues FS 1/1 for the water while FS prices still include VAT.
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        // From here the FS type is set to prices without VAT, which applies when the document is
        // imported.
        vendas.myApplication.setIva_fs(false);
        shadowOf(vendas).clickMenuItem(R.id.importa_doc);
        ImportaDocs importa = TesteApp.segue(vendas, ImportaDocs.class);
        TesteApp.clica(importa.findViewById(R.id.txt_doc));
        CarregaDocs carrega = TesteApp.segue(importa, CarregaDocs.class);
        TesteVendas.toca((RecyclerView) carrega.findViewById(R.id.rv_docs), "FS 1/1");
        // The chosen document goes back to ImportaDocs under 100, and its lines go back to Vendas
        // under 200.
        TesteApp.devolveResultado(importa, carrega, 100);
        TesteApp.clica(importa.findViewById(R.id.btn_adiciona_linhas));
        TesteApp.devolveResultado(vendas, importa, 200);

        // The price becomes 0.98, not the 1.20 read in the first test, and comiva 0 flags the line
        // as stored without VAT.
        assertEquals("0.98 0", TesteVendas.valor(vendas.myApplication.getDb(), "select preco || ' ' || comiva from pro_faturar"));
    }

    /** A company exempt from VAT: the menu's component picked on the page "Próximo" shows goes on at its price without VAT. */
    @Test
    public void componenteDoMenuNaPaginaSeguinteSemIva() throws Exception {
        // Builds the store first, so that the menu and its components are in the database before
        // Vendas loads.
        SQLiteDatabase db = TesteVendas.montaLoja();
        db.execSQL("update empresa set CODMOTIVO='M07'");
        // The menu M1 takes the family and type of the first row in produtos, with price 6.00.
        TesteVendas.produto(db, Integer.parseInt(TesteVendas.valor(db, "select Familia from produtos")),
                Integer.parseInt(TesteVendas.valor(db, "select tipo from produtos")), "M1", "Menu", "", 6.00, 4);
        // The menu has two groups of components, A and B, with one product each: A is the water
        // and B is the juice.
        new ComppedTabela(db).insere(new Compped(-1, "A", "M1", 2, "Agua"));
        new ComppedTabela(db).insere(new Compped(-1, "B", "M1", 2, "Sumo"));
        new CompostoTabela(db).insere(new Composto(-1, "A", "M1", "", "", TesteVendas.AGUA, 1, 1, 0, 0, ""));
        new CompostoTabela(db).insere(new Composto(-1, "B", "M1", "", "", TesteVendas.SUMO, 1, 1, 0, 0, ""));
        // Vendas opens after a full login, so it reads the data set up above.
        Vendas vendas = TesteVendas.abreVendas(TesteApp.entra());
        TesteApp.toca(vendas, "Menu");
        Dialog menu = TesteApp.ultimoDialogo();
        // "Próximo" moves the menu dialog from group A to group B, where the juice is offered.
        TesteApp.clica(menu.findViewById(R.id.btn_proximo));
        TesteVendas.toca((RecyclerView) menu.findViewById(R.id.rv_prods), "Sumo laranja");

        // The juice goes on as a menu component at 2.03, the price that the test expects without
        // VAT.
        assertEquals("2.03", TesteVendas.valor(db, "select preco from pro_faturar where cod_produto='P2'"));
    }

    /** Landscape: the account panel's "Quantidade" and "Desconto" saved with the field empty leave the line as it was. */
    @Test
    @Config(qualifiers = "land")
    public void quantidadeEDescontoVaziosNoPainelDaConta() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        ListView linhas = Vendas.view_contas.findViewById(R.id.listview_contas);
        // Selects the only line, the water, in the account panel.
        linhas.performItemClick(linhas.getChildAt(0), 0, 0);
        // An empty answer to "Quantidade" and then to "Desconto".
        TesteVendas.responde(Vendas.view_contas.findViewById(R.id.btnQt), "");
        TesteVendas.responde(Vendas.view_contas.findViewById(R.id.btnDesc), "");

        // Quantity 1.0 and discount 0.0 show that the line is as it was after the single tap.
        assertEquals("1.0 0.0", TesteVendas.valor(vendas.myApplication.getDb(), "select qt || ' ' || desc from pro_faturar"));
    }

    /** Landscape: the clock that blinks txt_hora every second stops once Vendas is destroyed. */
    @Test
    @Config(qualifiers = "land")
    public void relogioParaQuandoVendasEDestruida() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TextView hora = vendas.findViewById(R.id.txt_hora);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(vendas);
        // The text is read after the destroy, so the 1 s advance below can only change it if the
        // clock still runs.
        String antes = hora.getText().toString();
        // One second on the main looper is one clock tick, which would change txt_hora if the
        // clock were still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(antes, hora.getText().toString());
    }

    /** Landscape's "Pagar" (btn_pagar): the document screen, Emite. */
    private static Emite paga(Vendas vendas) {
        // The landscape "Pagar" button starts Emite, which segue then builds.
        TesteApp.clica(vendas.findViewById(R.id.btn_pagar));
        return TesteApp.segue(vendas, Emite.class);
    }

    /** A PNG of the EAN-13 code, as the camera would see it. */
    private File imagem(String codigo) throws Exception {
        // Encodes the digits as an EAN-13 bit matrix of 400 by 150.
        BitMatrix matriz = new MultiFormatWriter().encode(codigo, BarcodeFormat.EAN_13, 400, 150);
        Bitmap bitmap = Bitmap.createBitmap(matriz.getWidth(), matriz.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matriz.getWidth(); x++) {
            for (int y = 0; y < matriz.getHeight(); y++) {
                // Set cells become black pixels and the rest white, which gives a high-contrast
                // image for the decoder.
                bitmap.setPixel(x, y, matriz.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // newFile throws if the file already exists, so imagem can run only once per test.
        File ficheiro = pasta.newFile("codigo.png");
        try (FileOutputStream out = new FileOutputStream(ficheiro)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ficheiro;
    }
}
