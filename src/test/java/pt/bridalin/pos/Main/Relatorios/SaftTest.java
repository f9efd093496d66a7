package pt.bridalin.pos.Main.Relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * #48, #49: SAF-T. The export (Relatórios, "Exportar SAF-T") writes the XML file and offers it to
 * a mail app; the automatic monthly SAF-T (Menu start, EnviaSAFTContabilista ->
 * SendEmailTaskContabilista) reaches the accountant's mailbox (GreenMail, SMTP on this machine)
 * with last month's XML attached.
 */
@RunWith(RobolectricTestRunner.class)
public class SaftTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /** The complete SAF-T (the whole year) made by the e-mail button, then offered to a mail app. */
    @Test
    public void saftCompletoExportadoEOferecidoPorEmail() throws Exception {
        Menu menu = TesteVendas.entraComEmpresa();
        TesteMenu.toca(menu, "Relatórios", "Exportar SAF-T");
        ExportaSAFT exporta = TesteApp.segue(menu, ExportaSAFT.class);
        ((Spinner) exporta.findViewById(R.id.sp_tipo)).setSelection(1);
        ShadowLooper.idleMainLooper();
        TesteApp.clica(exporta.findViewById(R.id.btn_email));
        TesteApp.espera(() -> !(TesteApp.ultimoDialogo() instanceof ProgressDialog));
        // "SAF-T gerado com sucesso", then "Enviar email para a lista de emails definida?"
        TesteApp.confirma();
        TesteApp.confirma();

        int ano = Calendar.getInstance().get(Calendar.YEAR);
        File xml = new File(exporta.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "PixPOS/SAFT/" + ano + "-01-01-saft-" + ano + "-12-31.xml");
        String saft = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue("complete: with the movement of goods", saft.contains("<MovementOfGoods>") && saft.contains(TesteVendas.NIF));
        Intent envio = shadowOf(exporta).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertTrue(envio.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(xml.getName()));
    }

    @Test
    public void saftMensalChegaAoContabilistaEmAnexo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            servicos.smtp.setUser("loja@127.0.0.1", "senha-mail");
            // as the SAF-T settings popup saves them
            context.getSharedPreferences("mysettings", 0).edit().putString("EMAIL_ENVIO_SAFT", "loja@127.0.0.1")
                    .putString("PASSWORD_ENVIO_SAFT", "senha-mail").putString("EMAILS", "contabilista@127.0.0.1")
                    .putBoolean("ENVIO_AUTOMATICO_SAFT", true).putInt("PROXIMO_SAFT", 202001).commit();

            TesteVendas.entraComEmpresa();
            assertTrue("the mail arrived", servicos.smtp.waitForIncomingEmail(20000, 1));

            MimeMessage mail = servicos.smtp.getReceivedMessages()[0];
            assertEquals("contabilista@127.0.0.1", mail.getAllRecipients()[0].toString());
            BodyPart anexo = ((MimeMultipart) mail.getContent()).getBodyPart(1);
            assertTrue(anexo.getFileName(), anexo.getFileName().matches("\\d{4}-\\d{2}-01-saft-\\d{4}-\\d{2}-\\d{2}\\.xml"));
            assertTrue("the SAF-T XML", GreenMailUtil.getBody(anexo).contains("AuditFile"));
            // sent: the next automatic SAF-T is next month's, so a later start does not mail this one again
            Calendar proximo = Calendar.getInstance();
            proximo.add(Calendar.MONTH, 1);
            int esperado = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(proximo.getTime()));
            TesteApp.espera(() -> context.getSharedPreferences("mysettings", 0).getInt("PROXIMO_SAFT", 0) == esperado);
            assertEquals(esperado, context.getSharedPreferences("mysettings", 0).getInt("PROXIMO_SAFT", 0));
        }
    }
}
