/*
 * Robolectric tests for receipts. Each test first sets up a customer and an unpaid FAC through
 * TesteClientes: either fatura, or the local faturaDaFS, whose FAC is imported from FS 1/1. It
 * then settles, annuls, re-issues, previews or prints the receipt through the screens. Results are
 * checked in the recibos, drecibos, dvenda, contac and m1 tables and in the printed text captured
 * by the impressora rule. Printed text is awaited with TesteApp.espera and compared only after a
 * length taken before the action. The helpers faturaDaFS and relacionadosDaFS share the path from
 * FS 1/1 to the imported FAC to DocsRelacionados, which several tests reuse.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.TesteClientes;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * Receipts. An unpaid invoice settled from the current account (LiquidarDocsActivity, then
 * Emite's emiteRecibo2); the receipts list (RecibosActivity), where one is annulled, and the
 * multi-document issue (EmissaoRecibos) reached from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecibosTest {

    /**
     * Collects everything printed during a test. Tests note its length before acting and search
     * only the later substring, so the invoice's own print cannot satisfy a receipt check.
     */
    @Rule
    public final TesteClientes.Impressora impressora = new TesteClientes.Impressora();

    /**
     * Returns the first column of the last row, or null when the query has no rows. With several
     * matching rows, the last one is compared.
     */
    private static String valor(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToLast() ? c.getString(0) : null;
        }
    }

    @Test
    public void faturaLiquidadaComReciboDaContaCorrente() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        SQLiteDatabase db = vendas.myApplication.getDb();
        int antes = impressora.texto().length();
        // The helper settles the current account's invoice with 12.30 received and returns the
        // liquidation screen.
        LiquidarDocsActivity liquidar = TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");

        // Looking up the message in the last dialog checks that the success notice appeared.
        TesteApp.botao(TesteApp.ultimoDialogo(), "Recibo emitido");
        // The settled invoice leaves the list of documents to settle, so it becomes empty.
        assertEquals(0, ((ListView) liquidar.findViewById(R.id.lv_ccorrente)).getCount());
        // "12.30" typed is stored as a number, so it reads back as 12.3. situacao 1 is the state
        // of an issued receipt, as the annulment test shows against 2.
        assertEquals("12.3", valor(db, "select total from recibos where serie=1 and nrdoc=1 and situacao=1"));
        assertEquals("12.3", valor(db, "select valor from drecibos where tipo='FAC' and fatura=1 and reciboID=1"));
        assertEquals("12.3", valor(db, "select pago from dvenda where tipo='FAC' and nrdoc=1"));
        // The account movement credits the full 12.3 and leaves a balance of 0.0, so the invoice
        // is fully paid.
        assertEquals("12.3 0.0", valor(db, "select credito || ' ' || saldo from contac where mov='REC' and ndoc=1"));
        assertEquals("12.3", valor(db, "select dinheiro from m1 where tipo='REC' and nrdoc=1"));
        TesteApp.espera(() -> impressora.texto().substring(antes).contains("Total do Recibo"));
        String recibo = impressora.texto().substring(antes);
        assertTrue(recibo, recibo.contains("Recibo REC 1/1") && recibo.contains(TesteClientes.CLIENTE) && recibo.contains("FAC 1/1"));
    }

    /** A receipt of two copies from the current account: Emite stays open until the second copy is confirmed. */
    @Test
    public void reciboDeDuasViasFechaDepoisDaSegunda() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        // Two copies are requested for receipts, with the printer timeout set to 0.
        vendas.myApplication.setNrvias_recibos(2);
        vendas.myApplication.setTimeoutImpressora(0);
        ContaCorrente conta = TesteClientes.contaCorrente(vendas);
        shadowOf(conta).clickMenuItem(R.id.btn_docs);
        LiquidarDocsActivity liquidar = TesteApp.segue(conta, LiquidarDocsActivity.class);
        ListView documentos = liquidar.findViewById(R.id.lv_ccorrente);
        // Clicks the first row directly through the list, which is the unpaid FAC, then accepts
        // the confirmation that opens Emite.
        documentos.performItemClick(documentos.getChildAt(0), 0, 0);
        TesteApp.confirma();
        Emite emite = TesteApp.segue(liquidar, Emite.class);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText("12.30");
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));

        TesteApp.confirma("Continuar impressão 1");
        // The second prompt appears only after the first is confirmed, so the test waits for it.
        // Emite must still be open at that point.
        TesteApp.espera(() -> TesteApp.mensagem().startsWith("Continuar impressão 2"));
        assertFalse(emite.isFinishing());
        TesteApp.confirma("Continuar impressão 2");
        TesteApp.espera(emite::isFinishing);
        assertTrue(emite.isFinishing());
    }

    /**
     * An unpaid FAC made of FS 1/1's lines (imported), then DocsRelacionados of FS 1/1 as DocsEmitidos
     * opens it (tipo/serie/nrdoc): the FAC's receipt issued there, on a till without a print zone
     * (a PDF), the list shows the FAC and its receipt.
     */
    @Test
    public void reciboDosDocumentosRelacionadosMantemOsDocumentos() throws Exception {
        Vendas vendas = faturaDaFS();
        // With print zone 0 the receipt is written as a PDF, which needs the external storage that
        // the next helper makes available.
        vendas.myApplication.getCaixa().setZonaImpressaoID(0);
        TesteApp.armazenamentoExterno();

        DocsRelacionados relacionados = relacionadosDaFS(vendas);
        RecyclerView lista = relacionados.findViewById(R.id.rv_docs);
        TesteVendas.toca(lista, "FAC-1/1");
        // The FAC's row dialog offers btn_emitirRecibo, which opens Emite for that invoice.
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_emitirRecibo));
        Emite emite = TesteApp.segue(relacionados, Emite.class);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText("12.30");
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        TesteApp.espera(emite::isFinishing);
        // the result a device hands back: the one set before Emite's first finish(), the invoice's id
        // (Robolectric keeps the setResult(RESULT_OK) that follows it)
        shadowOf(relacionados).receiveResult(new Intent(relacionados, Emite.class), Activity.RESULT_OK,
                new Intent().putExtra("id", Integer.parseInt(valor(vendas.myApplication.getDb(), "select _id from dvenda where tipo='FAC'"))));
        // Runs the reload triggered by the delivered result before the list is counted.
        ShadowLooper.idleMainLooper();

        // Two items: the FAC and the receipt just issued for it.
        assertEquals(2, lista.getAdapter().getItemCount());
    }

    /** The receipt of 12,30 of that FAC, from the current account: its row under the FAC in DocsRelacionados shows 12,30. */
    @Test
    public void reciboNosDocumentosRelacionadosComOsCentimos() throws Exception {
        Vendas vendas = faturaDaFS();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");

        // The receipt row is found by its text, then the loop climbs to the nearest ancestor that
        // holds a tv_total.
        View cartao = TesteApp.botao(relacionadosDaFS(vendas), "REC-1/1 1");
        while (cartao.findViewById(R.id.tv_total) == null) {
            cartao = (View) cartao.getParent();
        }
        // The expected text uses the app's own price format, so the check follows its decimal
        // separator rather than a fixed "12,30".
        assertEquals(DadosApp.formatoPreco.format(12.3), ((TextView) cartao.findViewById(R.id.tv_total)).getText().toString());
    }

    /** That receipt's "Preview" in DocsRelacionados shows the receipt, not a sale document. */
    @Test
    public void reciboNosDocumentosRelacionadosPreVisualizaORecibo() throws Exception {
        Vendas vendas = faturaDaFS();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");
        DocsRelacionados relacionados = relacionadosDaFS(vendas);
        TesteApp.toca(relacionados, "REC-1/1 1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_preview));
        PreVisualizarDoc previsao = TesteApp.segue(relacionados, PreVisualizarDoc.class);
        assertTrue(((TextView) previsao.findViewById(R.id.tv_doc)).getText().toString().contains("Recibo 1/1"));
    }

    /** That receipt's "Imprimir recibo" in DocsRelacionados prints the receipt again. */
    @Test
    public void reciboNosDocumentosRelacionadosImprimeORecibo() throws Exception {
        Vendas vendas = faturaDaFS();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");
        // The first print is awaited before the length is noted. Otherwise its late text could
        // fall after the mark and pass for the reprint.
        TesteApp.espera(() -> impressora.texto().contains("Total do Recibo"));
        int antes = impressora.texto().length();
        DocsRelacionados relacionados = relacionadosDaFS(vendas);
        TesteApp.toca(relacionados, "REC-1/1 1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.botaoImprimirRecibo));
        TesteApp.espera(() -> impressora.texto().substring(antes).contains("Total do Recibo"));
        assertTrue(impressora.texto().substring(antes).contains("Recibo REC 1/1"));
    }

    /** That FAC paid (12,30) on a till without a print zone: its receipt becomes a PDF. */
    @Test
    public void faturaDaFSPagaSemZonaDeImpressaoFazOPdfDoRecibo() throws Exception {
        TesteClientes.cliente(TesteClientes.loja());
        Vendas vendas = TesteClientes.abreVendas();
        vendas.myApplication.getCaixa().setZonaImpressaoID(0);
        TesteApp.armazenamentoExterno();
        Emite emite = faturaDaFS(vendas);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText("12.30");
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));

        // The PDF is named after the invoice as "FAC 1-1(Recibo).pdf" under the app's external
        // documents directory.
        assertTrue(new File(emite.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "PixPOS/POS Recibos/FAC 1-1(Recibo).pdf").exists());
    }

    /** FS 1/1 of PRODUTO, then an unpaid FAC of CLIENTE made of its lines (Vendas' "Importar"); returns Vendas. */
    private static Vendas faturaDaFS() throws InterruptedException {
        TesteClientes.cliente(TesteClientes.loja());
        Vendas vendas = TesteClientes.abreVendas();
        // The FAC is issued through TesteClientes.emitir and left unpaid, so its receipt can come
        // later.
        TesteClientes.emitir(faturaDaFS(vendas));
        return vendas;
    }

    /** FS 1/1 of PRODUTO, then Emite of a FAC of CLIENTE made of its lines (Vendas' "Importar"). */
    private static Emite faturaDaFS(Vendas vendas) {
        // FS 1/1 is issued first, so there is a document to import from.
        TesteVendas.emiteEmModoCompleto(vendas, TesteClientes.PRODUTO);
        ((Spinner) vendas.findViewById(R.id.spinner1)).setSelection(TesteClientes.FAC);
        // The import goes from ImportaDocs to CarregaDocs, where FS 1/1 is picked and returned,
        // then to btn_adiciona_linhas, which returns the lines to Vendas. Each step is delivered
        // with devolveResultado.
        shadowOf(vendas).clickMenuItem(R.id.importa_doc);
        ImportaDocs importa = TesteApp.segue(vendas, ImportaDocs.class);
        TesteApp.clica(importa.findViewById(R.id.txt_doc));
        CarregaDocs carrega = TesteApp.segue(importa, CarregaDocs.class);
        TesteVendas.toca((RecyclerView) carrega.findViewById(R.id.rv_docs), "FS 1/1");
        TesteApp.devolveResultado(importa, carrega, 100);
        TesteApp.clica(importa.findViewById(R.id.btn_adiciona_linhas));
        TesteApp.devolveResultado(vendas, importa, 200);
        // Emite is returned unissued with the customer chosen, so each caller decides how much is
        // paid.
        Emite emite = TesteVendas.emite(vendas);
        TesteClientes.escolheCliente(emite);
        return emite;
    }

    /** DocsRelacionados of FS 1/1 as DocsEmitidos opens it (tipo/serie/nrdoc): the FAC and its receipts. */
    private static DocsRelacionados relacionadosDaFS(Vendas vendas) {
        shadowOf(vendas).clickMenuItem(R.id.docs);
        DocsEmitidos docs = TesteApp.segue(vendas, DocsEmitidos.class);
        TesteVendas.toca((RecyclerView) docs.findViewById(R.id.rv_docs), "FS-1/1");
        // The FS row's dialog offers btn_docs, which opens DocsRelacionados for that document.
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_docs));
        return TesteApp.segue(docs, DocsRelacionados.class);
    }

    @Test
    public void semDocumentosPorLiquidarNaoAbreALiquidacao() {
        TesteClientes.cliente(TesteClientes.loja());
        ContaCorrente conta = TesteClientes.contaCorrente(TesteClientes.abreVendas());
        // Draining the list first means the assertNull below sees only what btn_docs itself would
        // start.
        while (shadowOf(conta).getNextStartedActivity() != null) {
            // the activities started so far (Robolectric keeps one list for the application)
        }
        shadowOf(conta).clickMenuItem(R.id.btn_docs);
        // With nothing to settle, btn_docs shows this message and starts no activity.
        TesteApp.botao(TesteApp.ultimoDialogo(), "Sem documentos para liquidar");
        assertNull(shadowOf(conta).getNextStartedActivity());
    }

    @Test
    public void reciboAnuladoNaListaEEmitidoDeNovoNaEmissaoDeRecibos() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        SQLiteDatabase db = vendas.myApplication.getDb();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");
        shadowOf(vendas).clickMenuItem(R.id.recibos);
        RecibosActivity recibos = TesteApp.segue(vendas, RecibosActivity.class);
        RecyclerView lista = recibos.findViewById(R.id.lv_recibos);

        TesteApp.clica(lista.findViewHolderForAdapterPosition(0).itemView);
        // Annulling a receipt asks for confirmation before anything changes.
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Anula rec"));
        TesteApp.confirma();
        // situacao 2 marks the receipt annulled, and the invoice's paid amount returns to 0.
        assertEquals("2", valor(db, "select situacao from recibos where nrdoc=1"));
        assertEquals("0", valor(db, "select pago from dvenda where tipo='FAC' and nrdoc=1"));
        // The annulled receipt stays in the list, labelled "(anulado)".
        TesteApp.botao(recibos, "REC 1/1 " + TesteClientes.CLIENTE + " (anulado)");

        TesteApp.clica(lista.findViewHolderForAdapterPosition(0).itemView);
        // The list's "Emite" opens EmissaoRecibos, where a customer is picked from a dialog and
        // then that customer's open documents are listed.
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Emite"));
        EmissaoRecibos emissao = TesteApp.segue(recibos, EmissaoRecibos.class);
        TesteApp.toca(TesteApp.botao(TesteApp.ultimoDialogo(), TesteClientes.CLIENTE));
        RecyclerView documentos = emissao.findViewById(R.id.rv_emissao_recibos);
        // Ticking the document's card selects it for the receipt; btn_emitir_recibos then opens a
        // dialog listing what will be settled.
        TesteApp.clica(documentos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv));
        TesteApp.clica(emissao.findViewById(R.id.btn_emitir_recibos));
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Emitir"));
        TesteApp.confirma();
        // The new receipt is nrdoc 2, issued (situacao 1) for 12.3, and the invoice is fully paid
        // again.
        assertEquals("12.3 1", valor(db, "select total || ' ' || situacao from recibos where nrdoc=2"));
        assertEquals("12.3", valor(db, "select pago from dvenda where tipo='FAC' and nrdoc=1"));
    }

    /**
     * EmissaoRecibos on an invoice partly paid (5,00 of 12,30): an amount typed as 7,30 is refused,
     * and the receipt emitted as proposed settles the 7,30 left.
     */
    @Test
    public void emissaoDeRecibosLiquidaORestoDeUmaFaturaParcialmentePaga() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        SQLiteDatabase db = vendas.myApplication.getDb();
        // the current account's Liquidar with 5.00 received, kept pending ("Sim")
        ContaCorrente conta = TesteClientes.contaCorrente(vendas);
        shadowOf(conta).clickMenuItem(R.id.btn_docs);
        LiquidarDocsActivity liquidar = TesteApp.segue(conta, LiquidarDocsActivity.class);
        ListView porLiquidar = liquidar.findViewById(R.id.lv_ccorrente);
        porLiquidar.performItemClick(porLiquidar.getChildAt(0), 0, 0);
        TesteApp.confirma();
        Emite emite = TesteApp.segue(liquidar, Emite.class);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText("5.00");
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        TesteApp.espera(emite::isFinishing);
        // The receipts list's first row is the 5.00 receipt; its "Emite" action leads into
        // EmissaoRecibos.
        shadowOf(vendas).clickMenuItem(R.id.recibos);
        RecibosActivity recibos = TesteApp.segue(vendas, RecibosActivity.class);
        TesteApp.clica(((RecyclerView) recibos.findViewById(R.id.lv_recibos)).findViewHolderForAdapterPosition(0).itemView);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Emite"));
        EmissaoRecibos emissao = TesteApp.segue(recibos, EmissaoRecibos.class);
        TesteApp.toca(TesteApp.botao(TesteApp.ultimoDialogo(), TesteClientes.CLIENTE));
        RecyclerView documentos = emissao.findViewById(R.id.rv_emissao_recibos);
        TesteApp.clica(documentos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv));
        TesteApp.clica(emissao.findViewById(R.id.btn_emitir_recibos));
        Dialog emitir = TesteApp.ultimoDialogo();
        // an amount typed with a decimal comma is refused with an alert, the proposal stays
        TesteApp.clica(((RecyclerView) emitir.findViewById(R.id.rv_documentos)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv));
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Altera pago"));
        ((EditText) TesteApp.ultimoDialogo().findViewById(R.id.txt_a_liquidar)).setText("7,30");
        // The comma entry is rejected with the "Valor inserido inválido" alert; confirming closes
        // it and the proposed amount stays.
        TesteApp.confirma();
        TesteApp.botao(TesteApp.ultimoDialogo(), "Valor inserido inválido");
        TesteApp.confirma();
        TesteApp.clica(TesteApp.botao(emitir, "Emitir"));
        TesteApp.confirma();
        // The proposal is what is left unpaid: 12.3 − 5.0 = 7.3, recorded on both the receipt and
        // its detail line.
        assertEquals("7.3", valor(db, "select total from recibos where nrdoc=2"));
        assertEquals("7.3", valor(db, "select valor from drecibos where reciboID=(select _id from recibos where nrdoc=2)"));
        // With both receipts, the invoice's paid total reaches its full 12.3.
        assertEquals("12.3", valor(db, "select pago from dvenda where tipo='FAC' and nrdoc=1"));
    }

    /** A receipt already sent to the server, once annulled, is marked to be sent again (its cancellation). */
    @Test
    public void reciboAnuladoVoltaASerEnviadoAoServidor() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        SQLiteDatabase db = vendas.myApplication.getDb();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");
        // Marks the receipt as already sent, so the annulment's effect on the flag can be seen.
        db.execSQL("update recibos set synchronized=1");
        shadowOf(vendas).clickMenuItem(R.id.recibos);
        RecibosActivity recibos = TesteApp.segue(vendas, RecibosActivity.class);
        TesteApp.clica(((RecyclerView) recibos.findViewById(R.id.lv_recibos)).findViewHolderForAdapterPosition(0).itemView);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Anula rec"));
        TesteApp.confirma();
        // Annulling sets situacao to 2 and synchronized back to 0, so the change is queued to be
        // sent again.
        assertEquals("2 0", valor(db, "select situacao || ' ' || synchronized from recibos where nrdoc=1"));
    }

    /** A receipt without a payment date (datap NULL, as the table allows) opens in the preview. */
    @Test
    public void reciboSemDataDePagamentoAbreNaPreVisualizacao() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");
        // Clears the payment date on the stored receipt before it is opened in the preview.
        vendas.myApplication.getDb().execSQL("update recibos set datap=null");
        shadowOf(vendas).clickMenuItem(R.id.recibos);
        RecibosActivity recibos = TesteApp.segue(vendas, RecibosActivity.class);
        TesteApp.clica(((RecyclerView) recibos.findViewById(R.id.lv_recibos)).findViewHolderForAdapterPosition(0).itemView);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Abre recibo"));
        PreVisualizarDoc previsao = TesteApp.segue(recibos, PreVisualizarDoc.class);
        assertTrue(((TextView) previsao.findViewById(R.id.tv_doc)).getText().toString().contains("Recibo 1/1"));
    }

    /** Print in a receipt's preview (it prints documents only) leaves the preview open. */
    @Test
    public void imprimirNaPreVisualizacaoDeUmRecibo() throws Exception {
        Vendas vendas = TesteClientes.fatura();
        TesteClientes.recibo(TesteClientes.contaCorrente(vendas), "12.30");
        shadowOf(vendas).clickMenuItem(R.id.recibos);
        RecibosActivity recibos = TesteApp.segue(vendas, RecibosActivity.class);
        TesteApp.clica(((RecyclerView) recibos.findViewById(R.id.lv_recibos)).findViewHolderForAdapterPosition(0).itemView);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Abre recibo"));
        PreVisualizarDoc previsao = TesteApp.segue(recibos, PreVisualizarDoc.class);
        // After the print action, the preview still shows the receipt's text.
        shadowOf(previsao).clickMenuItem(R.id.btn_imprime);
        assertTrue(((TextView) previsao.findViewById(R.id.tv_doc)).getText().toString().contains("Recibo 1/1"));
    }
}
