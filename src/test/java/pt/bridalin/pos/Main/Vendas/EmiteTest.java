/*
 * Robolectric tests that fill an account, press the issue button on Emite, and then check two
 * things: the rows the issue leaves in dvenda, ddvenda, series, m1, recibos and pro_faturar, and
 * the bytes a loopback printer writes to a temporary file. Vendas and Emite screens come from the
 * TesteVendas and TesteClientes helpers. Only the tests that switch the application to
 * MyApplication.COMPLETO before the click get a document. The refusal tests instead check the
 * message shown and that dvenda stays empty. Tests that print open the printer in
 * try-with-resources, so it is closed even when an assertion fails.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.TesteClientes;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** Emite issues the account's document; the licence, customer and signature rules it keeps. */
@RunWith(RobolectricTestRunner.class)
public class EmiteTest {

    /**
     * Gives each test fresh files to take the printer output, and removes them when the test ends.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void faturaSimplificadaEmitidaAssinadaEImpressa() throws Exception {
        // The loopback printer writes into this file, and esperaImpressao reads it back as text.
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            Vendas vendas = TesteVendas.abreVendas();
            // Issues both products as a simplified invoice. The expected 3.70 is the water line
            // plus the juice line, 1.20 + 2.50, the same prices seen alone in the other tests.
            TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl", "Sumo laranja");
            String impresso = TesteApp.esperaImpressao(papel);

            SQLiteDatabase db = vendas.myApplication.getDb();
            // Columns are read back by index in this select order: type 0, series 1, number 2,
            // total 3, hash 4, nrordema 5.
            Cursor doc = db.rawQuery("select tipo, serie, nrdoc, total, hash, nrordema from dvenda", null);
            assertTrue(doc.moveToFirst());
            // The first document of series 1 gives "FS" + " " + 1 + "/" + 1.
            assertEquals("FS 1/1", doc.getString(0) + " " + doc.getInt(1) + "/" + doc.getInt(2));
            assertEquals(3.70, doc.getDouble(3), 0.001);
            // RSA-SHA1 over the document's data, with no previous document to chain to
            assertEquals(DadosApp.assinaturaDoc("", doc.getString(5), "FS", 1, 1, 3.70).replace("\n", ""), doc.getString(4));
            // One ddvenda detail row per product issued.
            assertEquals("2", TesteVendas.valor(db, "select count(*) from ddvenda where nrdoc=1"));
            // The FS counter in series has moved from 1 to 2, the number the next FS will take.
            assertEquals("2", TesteVendas.valor(db, "select numero from series where doc='FS'"));
            assertEquals("3.7", TesteVendas.valor(db, "select total from m1 where tipo='FS' and nrdoc=1"));
            // Once issued, no pending line is left on the account.
            assertEquals("0", TesteVendas.valor(db, "select count(*) from pro_faturar"));

            // ESC @ is the ESC/POS printer initialise command, so the output has to start with it.
            assertTrue(impresso.startsWith("\u001b@"));
            assertTrue(impresso.contains("Fatura Simplificada Nr:FS 1/1"));
            // The ATCUD is the series' validation code followed by "-" and the document number 1.
            assertTrue(impresso.contains("ATCUD: ATFS1234-1"));
            assertTrue(impresso.contains("Sumo laranja"));
            // Part of the code data printed on the receipt: field G holds the document id and
            // field H the ATCUD code.
            assertTrue(impresso.contains("*G:FS 1/1*H:ATFS1234*"));
            // the hash's characters 1, 11, 21 and 31 before the certified program's number
            String hash = doc.getString(4);
            assertTrue(impresso.contains("" + hash.charAt(0) + hash.charAt(10) + hash.charAt(20) + hash.charAt(30) + "-Processado por programa certificado"));
        }
    }

    /** A paid FAC, one copy per invoice: its automatic receipt is printed once. */
    @Test
    public void faturaPagaImprimeORecibo() throws Exception {
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            // Adds a customer to the shop database that loja() sets up, so that escolheCliente has
            // a row to pick.
            TesteClientes.cliente(TesteClientes.loja());
            Emite emite = TesteClientes.emite(TesteClientes.abreVendas(), TesteClientes.FAC);
            // A Fatura needs customer data. Without this step the issue is refused, as
            // faturaSemDadosDoClienteRecusada shows.
            TesteClientes.escolheCliente(emite);
            ((EditText) emite.findViewById(R.id.txtPagou)).setText("12.30");
            ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
            TesteApp.clica(emite.findViewById(R.id.btnEmitir));
            // Answers the dialog that shows the total. The 12.30 typed as paid makes this a paid
            // invoice.
            TesteApp.confirma("Total:");
            // The output is polled until the receipt's total appears, rather than read at once,
            // because the receipt follows the invoice.
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("Total do Recibo"));

            String impresso = TesteApp.impresso(papel);
            // The printed text is passed as the failure message, so a failing run shows what was
            // printed.
            assertTrue(impresso, impresso.contains("Recibo REC 1/1") && impresso.contains("Fatura Nr:FAC 1/1"));
        }
    }

    @Test
    public void emDemonstracaoEmitirRecusa() throws Exception {
        // The mode is not set to COMPLETO here, so Emite runs without a valid activation key.
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        Emite emite = TesteVendas.paga(TesteVendas.conta(vendas));
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));

        assertTrue(TesteApp.mensagem().startsWith("Chave de Ativação errada/fora de validade"));
        // The refusal comes before any document row is written.
        assertEquals("0", TesteVendas.valor(vendas.myApplication.getDb(), "select count(*) from dvenda"));
    }

    @Test
    public void segundaFaturaAssinaOHashDaPrimeira() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // Two separate FS documents, the first with water only and the second with juice only.
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        TesteVendas.emiteEmModoCompleto(vendas, "Sumo laranja");

        Cursor docs = vendas.myApplication.getDb().rawQuery("select nrdoc, hash, nrordema from dvenda order by nrdoc", null);
        docs.moveToFirst();
        String primeiro = docs.getString(1);
        docs.moveToNext();
        // The second row, in nrdoc order, is document 2.
        assertEquals(2, docs.getInt(0));
        // The second signature takes the first document's stored hash as its previous value, where
        // the first document used an empty string. This chains the documents, and 2.50 is the
        // juice total.
        assertEquals(DadosApp.assinaturaDoc(primeiro, docs.getString(2), "FS", 1, 2, 2.50).replace("\n", ""), docs.getString(1));
    }

    /** A paid FAC in a series without a REC row: receipt 1 is issued and the REC and FAC numbers move on. */
    @Test
    public void faturaPagaSemSerieDeRecibosAvancaAsSeries() throws Exception {
        SQLiteDatabase db = TesteClientes.loja();
        TesteClientes.cliente(db);
        // Removes the REC row, so Emite has to start the receipt series itself.
        db.execSQL("delete from series where doc='REC'");
        Emite emite = TesteClientes.emite(TesteClientes.abreVendas(), TesteClientes.FAC);
        TesteClientes.escolheCliente(emite);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText("12.30");
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        TesteApp.confirma("Total:");

        // Receipt number 1, with a total of 12.3, which is the amount typed as paid.
        assertEquals("1 12.3", TesteVendas.valor(db, "select nrdoc || ' ' || total from recibos"));
        // Both counters end at 2: FAC after invoice 1 and REC after receipt 1.
        assertEquals("2 2", TesteVendas.valor(db, "select (select numero from series where doc='FAC') || ' ' || numero from series where doc='REC'"));
    }

    @Test
    public void faturaSemDadosDoClienteRecusada() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // sp_tipoDoc is static on Vendas. Position 1 picks the Fatura type, which then needs
        // customer data that this account lacks.
        Vendas.sp_tipoDoc.setSelection(1);
        TesteApp.toca(vendas, "Agua 33cl");
        Emite emite = TesteVendas.paga(TesteVendas.conta(vendas));
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));

        assertTrue(TesteApp.mensagem().startsWith("Não é possivel emitir uma Fatura sem os dados do cliente"));
        // Nothing is written when the invoice is refused.
        assertEquals("0", TesteVendas.valor(vendas.myApplication.getDb(), "select count(*) from dvenda"));
    }

    /** A GT to the consumer-final NIF typed in: refused as issued without a client. */
    @Test
    public void guiaParaONifDoConsumidorFinalRecusada() throws Exception {
        // Opens Emite for a transport guide with no customer picked. Only the NIF field is filled,
        // with the consumer-final number.
        Emite emite = TesteClientes.emite(TesteClientes.vendas(), TesteClientes.GT);
        ((EditText) emite.findViewById(R.id.txtNIF)).setText("999999990");
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));

        // The consumer-final NIF does not count as a customer for a GT.
        assertTrue(TesteApp.mensagem().startsWith("Sem Cliente Selecionado"));
        assertEquals("0", TesteVendas.valor(((MyApplication) emite.getApplication()).getDb(), "select count(*) from dvenda"));
    }
}
