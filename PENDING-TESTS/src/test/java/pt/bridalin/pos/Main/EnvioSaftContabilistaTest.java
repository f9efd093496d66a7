package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * Automatic monthly SAF-T to the accountant (Menu start, EnviaSAFTContabilista ->
 * SendEmailTaskContabilista): the accountant's mailbox (GreenMail, over SMTP on this machine)
 * receives the mail with last month's SAF-T XML attached.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvioSaftContabilistaTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void saftChegaAoContabilistaEmAnexo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            servicos.smtp.setUser("loja@127.0.0.1", "senha-mail");
            // As the SAF-T settings popup saves them
            context.getSharedPreferences("mysettings", 0).edit().putString("EMAIL_ENVIO_SAFT", "loja@127.0.0.1")
                    .putString("PASSWORD_ENVIO_SAFT", "senha-mail").putString("EMAILS", "contabilista@127.0.0.1")
                    .putBoolean("ENVIO_AUTOMATICO_SAFT", true).putInt("PROXIMO_SAFT", 202001).commit();

            TesteApp.abreMenu(context);
            assertTrue("the mail arrived", servicos.smtp.waitForIncomingEmail(20000, 1));

            MimeMessage mail = servicos.smtp.getReceivedMessages()[0];
            assertEquals("contabilista@127.0.0.1", mail.getAllRecipients()[0].toString());
            BodyPart anexo = ((MimeMultipart) mail.getContent()).getBodyPart(1);
            assertTrue(anexo.getFileName(), anexo.getFileName().matches("\\d{4}-\\d{2}-01-saft-\\d{4}-\\d{2}-\\d{2}\\.xml"));
            assertTrue("the SAF-T XML", GreenMailUtil.getBody(anexo).contains("AuditFile"));
        }
    }
}
