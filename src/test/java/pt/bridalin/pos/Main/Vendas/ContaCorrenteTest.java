/*
 * Robolectric tests of a customer's ledger (ContaCorrente) built by TesteClientes from one unpaid
 * invoice. Each test reaches the screen through the Supervisor's flow, then drives the options
 * menu's statement dialog, a receipt, or DocsRelacionados. Results are checked on what the user
 * would get: printer text captured by the Impressora rule, a PDF file on disk, or a label or
 * message found on screen.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.TesteClientes;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** A customer's current account (contac) after an unpaid invoice, its statement printed or made a PDF. */
@RunWith(RobolectricTestRunner.class)
public class ContaCorrenteTest {

    /**
     * Collects everything sent to the till's printer during a test, so a check needs to read only
     * the text added after a known length.
     */
    @Rule
    public final TesteClientes.Impressora impressora = new TesteClientes.Impressora();

    /** The ledger of the invoiced customer, then its "Extrato" dialog. */
    private ContaCorrente extrato() throws Exception {
        ContaCorrente conta = TesteClientes.contaCorrente(TesteClientes.fatura());
        // the row of the invoice, and the balance under the list
        TesteApp.botao(conta, "FAC 1/1");
        // The unpaid invoice of 12,30 leaves the ledger's balance at -12,30€.
        TesteApp.botao(conta, "-12,30€");
        // The statement dialog comes from the options menu, so callers find it afterwards with
        // TesteApp.ultimoDialogo.
        shadowOf(conta).clickMenuItem(R.id.btn_extrato);
        return conta;
    }

    @Test
    public void extratoImpressoNaImpressoraDaCaixa() throws Exception {
        ContaCorrente conta = extrato();
        // Only text printed after this length belongs to the statement; anything printed earlier
        // in the test is skipped.
        int antes = impressora.texto().length();
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Imprimir extrato"));
        TesteApp.confirma();
        // The printer text is polled until "Totais" appears in the new part, rather than read once
        // right after the confirmation.
        TesteApp.espera(() -> impressora.texto().substring(antes).contains("Totais"));
        String extrato = impressora.texto().substring(antes);
        assertTrue(extrato, extrato.contains("Extrato de Conta Corrente") && extrato.contains(TesteClientes.CLIENTE) && extrato.contains("FAC 1/1"));
    }

    @Test
    public void extratoEmPdf() throws Exception {
        ContaCorrente conta = extrato();
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Emitir PDF"));
        TesteApp.confirma();
        // The PDF is written under the app's external Documents folder, in the PixPOS/POS Extratos
        // subfolder.
        File pasta = new File(conta.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "PixPOS/POS Extratos");
        String[] pdfs = pasta.list();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0], pdfs[0].startsWith("extrato_1_" + TesteClientes.CLIENTE));
    }

    /** An invoice of 12,30 after a global discount of 1,00, with 11,50 paid: its row in DocsRelacionados shows 0,80 due. */
    @Test
    public void documentoComDescontoParcialmentePagoMostraOEmFalta() throws Exception {
        ContaCorrente conta = TesteClientes.contaCorrente(TesteClientes.fatura());
        ((MyApplication) conta.getApplication()).getDb().execSQL("update dvenda set descfpv=1, pago=11.5 where tipo='FAC'");
        TesteApp.toca(conta, "FAC 1/1");
        DocsRelacionados relacionados = TesteApp.segue(conta, DocsRelacionados.class);

        View cartao = TesteApp.botao(relacionados, "FAC-1/1");
        // The label found by text sits somewhere inside the card, so the walk climbs parents until
        // a view that holds tv_pagou.
        while (cartao.findViewById(R.id.tv_pagou) == null) {
            cartao = (View) cartao.getParent();
        }
        TextView emFalta = cartao.findViewById(R.id.tv_pagou);
        assertTrue(emFalta.isShown());
        // The expected text uses the app's own price format, so the check follows its decimal
        // separator and digits.
        assertEquals(DadosApp.formatoPreco.format(0.8), emFalta.getText().toString());
    }

    @Test
    public void extratoSoDoEmFaltaSemDocumentosDepoisDoRecibo() throws Exception {
        ContaCorrente conta = TesteClientes.contaCorrente(TesteClientes.fatura());
        // A receipt for the full 12,30, returned to the ledger with request code 1, pays the
        // invoice and brings the balance to 0,00€.
        TesteApp.devolveResultado(conta, TesteClientes.recibo(conta, "12.30"), 1);
        TesteApp.botao(conta, "0,00€");
        shadowOf(conta).clickMenuItem(R.id.btn_extrato);
        Dialog extrato = TesteApp.ultimoDialogo();
        ((CheckBox) extrato.findViewById(R.id.cb_em_falta)).setChecked(true);
        TesteApp.clica(TesteApp.botao(extrato, "Imprimir extrato"));
        TesteApp.confirma();
        // Finding this message is the assertion; no statement is printed.
        TesteApp.botao(TesteApp.ultimoDialogo(), "Não existem documentos pendentes de pagamento");
    }
}
