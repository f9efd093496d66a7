package pt.bridalin.pos.Main.Relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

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
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * SAF-T. The export (Relatórios, "Exportar SAF-T") writes the XML file and offers it to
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

    /**
     * The monthly question at Menu's start answered "Não", then "Sim" to last month's SAF-T: it is
     * made in the app's own documents folder (Android 11 on) and that file is offered to a mail app.
     */
    @Test
    public void saftDoMesAnteriorPedidoAoAbrirOMenu() throws Exception {
        TesteVendas.empresa(TesteVendas.bd());
        Menu menu = TesteApp.entra();
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        TesteApp.confirma();
        TesteApp.espera(() -> !(TesteApp.ultimoDialogo() instanceof ProgressDialog));
        // "SAF-T gerado com sucesso", then "Enviar email para a lista de emails definida?"
        TesteApp.confirma();
        TesteApp.confirma();

        Calendar mes = Calendar.getInstance();
        mes.add(Calendar.MONTH, -1);
        String de = new SimpleDateFormat("yyyy-MM-01").format(mes.getTime());
        mes.set(Calendar.DAY_OF_MONTH, mes.getActualMaximum(Calendar.DAY_OF_MONTH));
        File xml = new File(menu.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "PixPOS/SAFT/" + de + "-saft-" + new SimpleDateFormat("yyyy-MM-dd").format(mes.getTime()) + ".xml");
        assertTrue(xml.getPath(), xml.exists());
        Intent envio = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("the file made is the one attached", FileProvider.getUriForFile(menu, menu.getPackageName() + ".provider", xml), envio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Automatic sending while the device is offline: its wait for the network leaves the other background tasks running. */
    @Test
    public void saftAutomaticoSemRedeNaoPrendeAsOutrasTarefas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the retry interval outlasts the run, so the waiting task stays idle after this test
        context.getSharedPreferences("mysettings", 0).edit().putBoolean("ENVIO_AUTOMATICO_SAFT", true)
                .putInt("PROXIMO_SAFT", 202001).putLong("MINUTOS_SAFT", Long.MAX_VALUE).commit();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TesteVendas.entraComEmpresa();

        CountDownLatch outra = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(outra::countDown);
        assertTrue("another task ran", outra.await(10, TimeUnit.SECONDS));
    }

    /** The SAF-T settings saved with automatic sending off and the port left empty: the rest is saved, the port stays 587. */
    @Test
    public void configuracoesSaftGuardadasSemPorta() throws Exception {
        Menu menu = TesteVendas.entraComEmpresa();
        TesteMenu.toca(menu, "Relatórios", "Exportar SAF-T");
        ExportaSAFT exporta = TesteApp.segue(menu, ExportaSAFT.class);
        TesteRelatorios.menu(exporta, R.id.btn_configuracoes_saft);
        Dialog dialogo = TesteApp.ultimoDialogo();
        TesteApp.escreve(dialogo.findViewById(R.id.txt_email), "loja@127.0.0.1");
        TesteApp.escreve(dialogo.findViewById(R.id.txt_porta), "");
        TesteApp.confirma();

        SharedPreferences definicoes = exporta.getSharedPreferences("mysettings", 0);
        assertEquals("loja@127.0.0.1", definicoes.getString("EMAIL_ENVIO_SAFT", ""));
        assertEquals(587, definicoes.getInt("PORTA_ENVIO_SAFT", 587));
    }

    /**
     * Today's sales (TesteRelatorios) and FR 2 of the customer, also paid by the receipt of FR 1;
     * FR 2 has a net-priced line of 2 x 10.00 at 10% off besides its 12.30 with VAT. The complete
     * SAF-T takes 10% off each unit (18.00 net), and the receipt's Payment has its own ATCUD and
     * one line per invoice paid, each with its own net amount at 23%: 10.00 for FR 1, 28.00 for FR 2.
     */
    @Test
    public void saftCompletoComReciboDeDuasFaturas() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        SQLiteDatabase db = app.getDb();
        TesteRelatorios.vendas(app);
        ClientesTabela clientes = new ClientesTabela(db);
        TesteRelatorios.documento(app, "FR", 2, clientes.getCliente(clientes.getIdByCodigo("C1")), "V1", "Vinho", 1, 12.30, 4);
        int serie = app.getCaixa().getSerieDocumentos().getSerie();
        Ddvenda linha = new Ddvenda("FR", UUID.randomUUID().toString(), serie, 2, null, 0, 0, -1, null, new Date(), "P1", null,
                "Pão", 0, 2, 0, false, 10.00, 4, 0, 10, 0, DadosApp.generateNrOrdem(app), null, null, 0,
                Integer.parseInt(TesteVendas.valor(db, "select max(_id) from dvenda")), String.valueOf(app.getCaixa().getId()), "", false);
        linha.setIva(DadosApp.retornaEscalao(4, app));
        new DdvendaTabela(db).insereDdvenda(linha);
        new DRecibos2Tabela(db).insereDados(new DRecibos2(-1, serie, 1, serie, "FR", new Date(), 2, 0, 34.44,
                DadosApp.generateNrOrdem(app), Integer.parseInt(TesteVendas.valor(db, "select max(_id) from recibos")), false));

        String saft = saftCompletoDoAno(menu);
        assertTrue(saft, saft.contains("<CreditAmount>18.00</CreditAmount>"));
        String pagamento = saft.substring(saft.indexOf("<Payment>"), saft.indexOf("</Payment>"));
        assertTrue(pagamento, pagamento.contains("<ATCUD>ATREC1234</ATCUD>"));
        assertTrue(pagamento, pagamento.contains("<CreditAmount>10.00</CreditAmount>") && pagamento.contains("<CreditAmount>28.00</CreditAmount>"));
    }

    /** An ORC whose line holds a net price (10.00 at 23%, 12.30 with VAT): the complete SAF-T has its 10.00 net and 2.30 VAT. */
    @Test
    public void saftCompletoOrcamentoComPrecoSemIva() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        TesteRelatorios.documento(app, "ORC", 1, null, "V1", "Vinho", 1, 12.30, 4);
        app.getDb().execSQL("update ddvenda set comiva = 0, valoru = 10, descfv = 0 where tipo = 'ORC'");

        String saft = saftCompletoDoAno(menu);
        String trabalho = saft.substring(saft.indexOf("<WorkingDocuments>"), saft.indexOf("</WorkingDocuments>"));
        assertTrue(trabalho, trabalho.contains("<TotalCredit>10.00</TotalCredit>") && trabalho.contains("<CreditAmount>10.00</CreditAmount>")
                && trabalho.contains("<TaxPayable>2.30</TaxPayable><NetTotal>10.00</NetTotal>"));
    }

    /** The complete SAF-T of this year, exported from ExportaSAFT by "email", with no space between tags. */
    private static String saftCompletoDoAno(Menu menu) throws Exception {
        TesteMenu.toca(menu, "Relatórios", "Exportar SAF-T");
        ExportaSAFT exporta = TesteApp.segue(menu, ExportaSAFT.class);
        ((Spinner) exporta.findViewById(R.id.sp_tipo)).setSelection(1);
        ShadowLooper.idleMainLooper();
        TesteApp.clica(exporta.findViewById(R.id.btn_email));
        TesteApp.espera(() -> !(TesteApp.ultimoDialogo() instanceof ProgressDialog));
        TesteApp.confirma();
        TesteApp.confirma();

        int ano = Calendar.getInstance().get(Calendar.YEAR);
        File xml = new File(exporta.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "PixPOS/SAFT/" + ano + "-01-01-saft-" + ano + "-12-31.xml");
        return new String(Files.readAllBytes(xml.toPath()), StandardCharsets.ISO_8859_1).replaceAll(">\\s+<", "><");
    }
}
