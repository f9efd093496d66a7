/*
 * Robolectric tests of the sales documents screens reached from Vendas' options menu:
 * DocsEmitidos, its drafts, import, related documents, preview, reprint and PDF. The docs helper
 * opens DocsEmitidos; notaDeCredito reverses FS 1/1 there and issues the credit note back in
 * Vendas, and several tests build on it. Each step that ends a screen passes its result back with
 * TesteApp.devolveResultado and a request code, as the system would. Printouts go to a
 * LoopbackPrinter writing to a temporary file, and state is checked in the dvenda, ddvenda,
 * ddvendar and pro_faturar tables or in static fields of Vendas and DadosApp.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.DocsEmitidosAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** Drafts and the credit note, both reached from Vendas' "Documentos" (DocsEmitidos). */
@RunWith(RobolectricTestRunner.class)
public class DocumentosTest {

    /**
     * Fresh files serve as the printer's paper in the printing tests.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void rascunhoGuardadoVoltaAContaPelosRascunhos() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Sumo laranja");
        Conta1 conta = TesteVendas.conta(vendas);
        Emite emite = TesteVendas.paga(conta);
        TesteApp.clica(emite.findViewById(R.id.btn_guarda_rascunho));
        TesteApp.confirma();
        // Saving the draft asks for confirmation twice before Emite is done.
        TesteApp.confirma();
        TesteApp.devolveResultado(conta, emite, 11);
        SQLiteDatabase db = vendas.myApplication.getDb();
        // The draft keeps Sumo (P2) in ddvendar, while the subquery's 0 shows the open account was
        // emptied.
        assertEquals("P2|0", TesteVendas.valor(db, "select codigo_produto || '|' || (select count(*) from pro_faturar) from ddvendar"));

        DocsEmitidos docs = docs(vendas);
        // Options menu item 1 of DocsEmitidos leads to the drafts list.
        shadowOf(docs).clickMenuItem(1);
        RascunhosActivity rascunhos = TesteApp.segue(docs, RascunhosActivity.class);
        TesteVendas.toca((RecyclerView) rascunhos.findViewById(R.id.rv_docs), "Documento Nr: 1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_usar_documento));
        TesteApp.confirma();
        TesteApp.devolveResultado(docs, rascunhos, 1);
        // The results travel back one screen at a time: drafts to DocsEmitidos with code 1, then
        // DocsEmitidos to Vendas with code 201.
        TesteApp.devolveResultado(vendas, docs, 201);

        assertEquals("P2", TesteVendas.valor(db, "select cod_produto from pro_faturar"));
        // Vendas records the draft's id, 1, alongside the restored line.
        assertEquals(1, Vendas.idDvendar_rascunho);
    }

    @Test
    public void estornoEmiteNotaDeCreditoDoDocumento() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl", "Sumo laranja");
        notaDeCredito(vendas);

        SQLiteDatabase db = vendas.myApplication.getDb();
        // The credit note totals 1,20 + 2,50 = 3,70, the whole of the document it reverses.
        assertEquals("NC 1 3.7", TesteVendas.valor(db, "select tipo || ' ' || nrdoc || ' ' || total from dvenda where tipo='NC'"));
        // Each of the two lines names FS 1/1 as its origin and keeps a positive quantity.
        assertEquals("2", TesteVendas.valor(db, "select count(*) from ddvenda where tipo='NC' and tipoo='FS' and serieo=1 and nrdoco=1 and qt>0"));
    }

    @Test
    public void documentoImportadoJuntaAsSuasLinhasAConta() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl", "Sumo laranja");
        shadowOf(vendas).clickMenuItem(R.id.importa_doc);
        ImportaDocs importa = TesteApp.segue(vendas, ImportaDocs.class);
        TesteApp.clica(importa.findViewById(R.id.txt_doc));
        CarregaDocs carrega = TesteApp.segue(importa, CarregaDocs.class);
        TesteVendas.toca((RecyclerView) carrega.findViewById(R.id.rv_docs), "FS 1/1");
        // Codes 100 and 200 hand the chosen document to ImportaDocs, then its lines to Vendas.
        TesteApp.devolveResultado(importa, carrega, 100);
        TesteApp.clica(importa.findViewById(R.id.btn_adiciona_linhas));
        TesteApp.devolveResultado(vendas, importa, 200);

        // Both lines come from FS 1/1, so the bare origin columns read the same whichever row
        // SQLite takes them from.
        assertEquals("P1 P2 FS 1/1", TesteVendas.valor(vendas.myApplication.getDb(),
                "select group_concat(cod_produto, ' ') || ' ' || tipoo || ' ' || serieo || '/' || nrdoco from pro_faturar"));
    }

    @Test
    public void documentosRelacionadosPreVisualizaEImprime() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        notaDeCredito(vendas);
        DocsEmitidos docs = docs(vendas);
        // DocsEmitidos labels documents with a dash ("FS-1/1"), unlike the "FS 1/1" on printouts
        // and in the preview.
        TesteVendas.toca((RecyclerView) docs.findViewById(R.id.rv_docs), "FS-1/1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_docs));
        DocsRelacionados relacionados = TesteApp.segue(docs, DocsRelacionados.class);
        TesteVendas.toca((RecyclerView) relacionados.findViewById(R.id.rv_docs), "NC-1/1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_preview));
        // The preview, opened for the credit note, must name the document it refers to; the
        // printout of the same screen is checked for that too.
        PreVisualizarDoc previsao = TesteApp.segue(relacionados, PreVisualizarDoc.class);

        String texto = ((TextView) previsao.findViewById(R.id.tv_doc)).getText().toString();
        assertTrue(texto.contains("Nota de Crédito Nr:NC 1/1"));
        assertTrue(texto.contains("Referente a FS 1/1"));
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            shadowOf(previsao).clickMenuItem(R.id.btn_imprime);
            assertTrue(TesteApp.esperaImpressao(papel).contains("Referente a FS 1/1"));
        }
    }

    /** DocsRelacionados' reprint ("2ª Via") of NC 1/1, two copies: the click returns at once, the duplicate follows. */
    @Test
    public void reimpressaoDeDuasViasNaoPrendeOEcra() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        notaDeCredito(vendas);
        DocsEmitidos docs = docs(vendas);
        TesteVendas.toca((RecyclerView) docs.findViewById(R.id.rv_docs), "FS-1/1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_docs));
        DocsRelacionados relacionados = TesteApp.segue(docs, DocsRelacionados.class);
        TesteVendas.toca((RecyclerView) relacionados.findViewById(R.id.rv_docs), "NC-1/1");
        // The reprint button opens a second dialog whose print button is the one timed below.
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.botaoImprimirFatura));
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            long inicio = System.currentTimeMillis();
            TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_imprime));
            // The click must return in under five seconds, so the two copies are printed without
            // holding the screen.
            assertTrue(System.currentTimeMillis() - inicio < 5000);
            // The duplicate is the last copy, so waiting for it means both copies have reached the
            // paper.
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("Duplicado (2a Via)"));
            assertTrue(TesteApp.impresso(papel).contains("Original (2a Via)"));
            assertTrue(TesteApp.impresso(papel).contains("Duplicado (2a Via)"));
        }
    }

    /** DocsEmitidos' "PDF" of FS 1/1 in the A4 layout with protected PDFs on: the PDF written is opened in a viewer. */
    @Test
    public void pdfA4ProtegidoAbreNoVisualizador() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        vendas.getSharedPreferences("mysettings", 0).edit().putBoolean("PROTEGER_PDF", true).commit();
        // A static flag shared by every test in the JVM, so the finally block puts it back to
        // false.
        DadosApp.REPORT_A4 = true;
        try {
            DocsEmitidos docs = docs(vendas);
            TesteVendas.toca((RecyclerView) docs.findViewById(R.id.rv_docs), "FS-1/1");
            TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_PDF));
            // The PDF is handed to a viewer through the next activity started by DocsEmitidos.
            Intent visualizador = shadowOf(docs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, visualizador.getAction());
            // The slash of FS 1/1 becomes a dash in the file name.
            assertTrue(visualizador.getData().toString(), visualizador.getData().getLastPathSegment().equals("FS 1-1.pdf"));
        } finally {
            DadosApp.REPORT_A4 = false;
        }
    }

    /** DocsEmitidos' search for text no document has, then its adapter given an empty query: every document again. */
    @Test
    public void procuraVaziaRepoeTodosOsDocumentos() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        DocsEmitidos docs = docs(vendas);
        RecyclerView lista = docs.findViewById(R.id.rv_docs);
        // The count before searching is every document, kept to compare after the filter is
        // cleared.
        int todos = lista.getAdapter().getItemCount();
        ((EditText) docs.findViewById(R.id.txt_procura)).setText("zzz");
        DocsEmitidosAdapter adapter = (DocsEmitidosAdapter) lista.getAdapter();
        assertEquals(0, adapter.getItemCount());
        adapter.filter("");
        assertEquals(todos, adapter.getItemCount());
    }

    /** DocsEmitidos' "Estornar" of FS 1/1, then the credit note issued from Vendas (now on NC). */
    private static void notaDeCredito(Vendas vendas) throws InterruptedException {
        DocsEmitidos docs = docs(vendas);
        TesteVendas.toca((RecyclerView) docs.findViewById(R.id.rv_docs), "FS-1/1");
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_Estornar));
        TesteApp.confirma();
        TesteApp.devolveResultado(vendas, docs, 201);
        // Returning from the reversal switches Vendas' document type to the credit note at
        // position 7.
        assertEquals(7, Vendas.sp_tipoDoc.getSelectedItemPosition());
        Emite emite = TesteVendas.paga(TesteVendas.conta(vendas));
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        // The two dialogs are confirmed by their text, the print prompt first and the total
        // second.
        TesteApp.confirma("Continuar Impressão 2?");
        TesteApp.confirma("Total:");
    }

    /**
     * Opens DocsEmitidos from Vendas' options menu and builds that screen.
     */
    private static DocsEmitidos docs(Vendas vendas) {
        shadowOf(vendas).clickMenuItem(R.id.docs);
        return TesteApp.segue(vendas, DocsEmitidos.class);
    }
}
