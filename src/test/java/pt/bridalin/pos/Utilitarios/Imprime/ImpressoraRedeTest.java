package pt.bridalin.pos.Utilitarios.Imprime;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.bridalin.pos.Main.TesteAT;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * #50: the transport to a network receipt printer (the till's print zone: Ethernet, 127.0.0.1,
 * port 9100; stand-in LoopbackPrinter): an issued document reaches it as one ESC/POS job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rPT", shadows = {TesteAT.Separadores.class, TesteAT.Separador.class})
public class ImpressoraRedeTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void documentoEmitidoChegaAImpressoraEmEscPos() throws Exception {
        File papel = pasta.newFile();
        try (LoopbackPrinter impressora = TesteAT.ocupa(() -> new LoopbackPrinter(LoopbackPrinter.PORTA, papel))) {
            Emite emite = TesteAT.emite(TesteAT.abreVendas());
            ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
            TesteApp.clica(emite.findViewById(R.id.btnEmitir));
            TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
            TesteApp.espera(() -> papel.length() > 0);
            Thread.sleep(300);

            String job = new String(Files.readAllBytes(papel.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue("ESC @ first", job.startsWith("\u001b@"));
            assertTrue("the text", job.contains("Loja de Teste") && job.contains(TesteAT.PRODUTO));
            assertTrue("the ATCUD QR code", job.contains("\u001d(k") && job.contains("A:" + TesteAT.NIF));
            assertTrue("the cut", job.contains("\u001dVB\u0000"));
        }
    }
}
