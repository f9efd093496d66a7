package pt.bridalin.pos.Utilitarios.Imprime;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * The transport to a network receipt printer (the till's print zone: Ethernet, 127.0.0.1,
 * port 9100; stand-in LoopbackPrinter): an issued document reaches it as one ESC/POS job.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressoraRedeTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void documentoEmitidoChegaAImpressoraEmEscPos() throws Exception {
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            Emite emite = TesteVendas.emite(TesteVendas.abreVendas(), "Agua 33cl");
            ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
            TesteApp.clica(emite.findViewById(R.id.btnEmitir));
            TesteApp.confirma();

            String job = TesteApp.esperaImpressao(papel);
            assertTrue("ESC @ first", job.startsWith("\u001b@"));
            assertTrue("the text", job.contains(TesteVendas.EMPRESA) && job.contains("Agua 33cl"));
            assertTrue("the ATCUD QR code", job.contains("\u001d(k") && job.contains("A:" + TesteVendas.NIF));
            assertTrue("the cut", job.contains("\u001dVB\u0000"));
        }
    }

    /**
     * A drawer setting whose fifth code is empty ("27;112;0;25;", as CaixasTabela saves a
     * four-code sequence from the Gestor): the document still prints, the drawer pulse ending in 0.
     */
    @Test
    public void gavetaSemQuintoCodigoImprime() throws Exception {
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            Emite emite = TesteVendas.emite(TesteVendas.abreVendas(), "Agua 33cl");
            MyApplication app = (MyApplication) emite.getApplication();
            app.setModo(MyApplication.COMPLETO);
            app.getCaixa().setAbreturaGaveta("27;112;0;25;");
            TesteApp.clica(emite.findViewById(R.id.btnEmitir));
            TesteApp.confirma();

            String job = TesteApp.esperaImpressao(papel);
            assertTrue(job, job.contains("Agua 33cl") && job.contains("\u001bp\u0000\u0019\u0000"));
        }
    }
}
