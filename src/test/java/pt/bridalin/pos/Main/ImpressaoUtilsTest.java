/*
 * Builds each slip text with ImpressaoUtils from objects made in place and checks its wording. It
 * then sends the text through imprimeDocumentoEthernet over a local socket to a LoopbackPrinter
 * and reads back the file the printer wrote. setUp gives every test a new database, a till whose
 * Ethernet print zone points at the loopback address, a bare Activity and a company, and stores
 * the REC series the receipt uses. The helpers compare raw bytes, because the job is checked in
 * GBK encoding rather than as Java strings.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * The slips that ImpressaoUtils writes besides the document (that one is printed end to end in
 * Vendas.EmiteTest): an order, a receipt, a cash closing and a listing, and that each reaches a
 * network printer (the LoopbackPrinter stand-in) as ESC/POS: ESC @, the text, the cut.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressaoUtilsTest {

    /**
     * The cut sequence every printed job must end with. conta also counts it to tell how many
     * slips an individual order produced.
     */
    private static final byte[] CORTE = {0x1D, 'V', 66, 0};
    /**
     * Passed as the receipt's hash so the receipt text is the same on every run.
     */
    private static final String HASH = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private MyApplication app;
    private Activity activity;
    private Empresa empresa;
    private final Date data = new GregorianCalendar(2025, 2, 5).getTime();

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // A new connection for each test, so series, fecho tables and rows do not carry over from
        // one test to the next.
        app.setDb(new DatabaseHelper(app, null).getConnection());
        Caixa caixa = new Caixa();
        caixa.setId(1);
        caixa.setCodigo("CX1");
        caixa.setNome("Caixa 1");
        caixa.setZonaImpressao(new ZonaImpressao("Z1", "Balcão", "127.0.0.1", "", 1, ZonaImpressao.ETHERNET, 80, false));
        caixa.setZonaImpressaoID(1);
        app.setCaixa(caixa);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        empresa = new Empresa(1, "Pastelaria Central", "Cafetaria", "Rua Direita 1", "Lisboa", "1100-001", "geral@central.pt",
                "", "", "", "", "", "", "210000000", "", "", 501234567, "", "", 0, 0, "", "", "", "", false);
        // The receipt test's ATCUD is this series' code followed by the receipt's number, 3, which
        // gives the expected "WXYZ9876-3".
        new SeriesTabela(app.getDb()).insertSerie(new Series("REC", 1, 4, "WXYZ9876", -1, false));
    }

    @Test
    public void pedidoIndividualSaiNumTalaoCortadoPorLinha() throws Exception {
        ProFaturar bica = new ProFaturar(1, "P1", 1, 0, 0, 0, 0, 0, 2, 0, 0.8, "Bica", 0, 4, "", "L1", "", 1, 0, "", 0, 0);
        ProFaturar tosta = new ProFaturar(2, "P2", 1, 0, 0, 0, 0, 0, 1, 0, 3.5, "Tosta mista", 0, 4, "", "L1", "", 1, 0, "", 0, 0);
        // With individual set to true the order is split into one slip per line. Two products give
        // two slips, so two cuts and a result of 2 from imprimeDocumentoEthernet.
        String texto = new ImpressaoUtils(empresa, null, activity).getPedido(Arrays.asList(bica, tosta), true);

        byte[] impresso = imprime(texto, "", true, 2);
        assertEquals(2, conta(impresso, CORTE));
        String lido = new String(impresso, Charset.forName("GBK"));
        assertTrue(lido.indexOf("Bica") < lido.indexOf("Tosta mista"));
        // The first cut comes before the second product's name, which shows that each line got its
        // own slip.
        assertTrue(lido.indexOf(new String(CORTE, Charset.forName("GBK"))) < lido.indexOf("Tosta mista"));
    }

    @Test
    public void reciboTemDocumentosLiquidadosEValor() throws Exception {
        Recibos recibo = new Recibos(1, 1, 3, 1, 0, data, data, "", 0, 0, "C1", "Maria Silva", "Rua A", "Porto", "4000-001",
                "123456789", "NU", "1", 0, "", null, "", "", "", 1.60, "EUR", "", "", "", HASH, 1, false);
        DRecibos2 linha = new DRecibos2(1, 0, 7, 1, "FS", data, 7, 0, 1.60, "", 1, false);
        String texto = new ImpressaoUtils(empresa, null, activity).getRecibos(recibo, Collections.singletonList(linha));

        assertTrue(texto.contains("Recibo REC 1/3"));
        assertTrue(texto.contains("ATCUD: WXYZ9876-3"));
        assertTrue(texto.contains("Maria Silva"));
        assertTrue(texto.contains("FS 1/7"));
        assertTrue(texto.contains("Total do Recibo"));
        // Whitespace is stripped from the formatted amount, so the check does not depend on a
        // space the price format may insert.
        assertTrue(texto.contains(DadosApp.formatoPreco.format(1.60).replaceAll("\\s", "")));
        imprime(texto, "", false, 1);
    }

    @Test
    public void fechoDeCaixaTemOsValoresDoFecho() throws Exception {
        FechoCaixaTabela fechos = new FechoCaixaTabela(app.getDb(), 1, "CX1");
        // The fecho table for till 1 / CX1 must be created before the row "12" is inserted, and
        // getFechoCaixa reads it back by that number. The row's last value, 140, is expected in
        // the text.
        fechos.cria(false);
        fechos.insert(new Fecho("12", data, "09:00", "ana", data, "19:00", "rui", 100, 10, 20, 30, 50, 140));
        // The 25 passed here is printed next to the stored row's values. The list of days gives
        // the "Vendas do dia" section.
        String texto = new ImpressaoUtils(empresa, null, activity)
                .getFechoCaixa("12", new ArrayList<>(Collections.singletonList("2025-03-05")), 25);

        assertTrue(texto.contains("Fecho de Caixa"));
        assertTrue(texto.contains("12"));
        assertTrue(texto.contains("rui"));
        assertTrue(texto.contains(DadosApp.formatoPreco.format(25)));
        assertTrue(texto.contains(DadosApp.formatoPreco.format(140)));
        assertTrue(texto.contains("Vendas do dia 2025/03/05"));
        imprime(texto, "", false, 1);
    }

    @Test
    public void listagemDeClientesTemCadaCliente() throws Exception {
        Clientes maria = new Clientes("Maria Silva", "123456789", "Rua A", "Porto", "4000-001", "", "220000000", "", "", "", "PT",
                "C1", 0, 1, 0, 0, data, false, null, 0, "", 0, 1);
        Clientes joao = new Clientes("João Sousa", "234567890", "Rua B", "Braga", "4700-001", "", "", "930000000", "", "", "PT",
                "C2", 0, 2, 0, 0, data, false, null, 0, "", 0, 1);
        String texto = new ImpressaoUtils(empresa, null, activity).getListagemClientes(Arrays.asList(maria, joao));

        // Each customer is numbered by its place in the list (1, 2), and the footer counts the
        // list, giving 2.
        assertTrue(texto.contains("1 - Maria Silva"));
        assertTrue(texto.contains("2 - João Sousa"));
        assertTrue(texto.contains("Numero de Clientes: 2"));
        imprime(texto, "", false, 1);
    }

    /**
     * Sends the slip to the loopback printer as the print tasks do and returns what it received,
     * checking the job: ESC @ first, the text's bytes, the cut last.
     */
    private byte[] imprime(String texto, String qr, boolean individual, int resultado) throws Exception {
        File ficheiro = pasta.newFile();
        try (LoopbackPrinter impressora = new LoopbackPrinter(0, ficheiro)) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), impressora.getPorta())) {
                OutputStream out = socket.getOutputStream();
                // The return value is the number of slips sent: 2 for the split order and 1 for a
                // single slip.
                assertEquals(resultado, ImpressaoUtils.imprimeDocumentoEthernet(out, texto, qr, individual));
            }
            // The printer writes the file apart from this thread, so the loop polls every 20 ms,
            // for up to 5 seconds, until the file ends with the cut. Without it the checks below
            // could read a half-written job.
            long limite = System.currentTimeMillis() + 5000;
            while (!termina(Files.readAllBytes(ficheiro.toPath()), CORTE) && System.currentTimeMillis() < limite) {
                Thread.sleep(20);
            }
        }
        byte[] impresso = Files.readAllBytes(ficheiro.toPath());
        assertEquals(0x1B, impresso[0]);
        assertEquals('@', impresso[1]);
        assertTrue(termina(impresso, CORTE));
        // An individual text holds CORTA_PAPEL markers between slips, so only the part before the
        // first marker is matched as one contiguous run of bytes.
        String primeiroTalao = individual ? texto.split(ImpressaoUtils.CORTA_PAPEL)[0] : texto;
        assertTrue(contem(impresso, primeiroTalao.getBytes("GBK")));
        return impresso;
    }

    /**
     * True when bytes ends with fim. It is false when bytes is shorter than fim, for example an
     * empty file read before the printer wrote anything.
     */
    private static boolean termina(byte[] bytes, byte[] fim) {
        return bytes.length >= fim.length
                && Arrays.equals(Arrays.copyOfRange(bytes, bytes.length - fim.length, bytes.length), fim);
    }

    private static boolean contem(byte[] bytes, byte[] parte) {
        return conta(bytes, parte) > 0;
    }

    /**
     * Slides a window one byte at a time and counts every match, overlapping ones included. For
     * example, a two-slip job containing CORTE twice gives 2.
     */
    private static int conta(byte[] bytes, byte[] parte) {
        int n = 0;
        for (int i = 0; i + parte.length <= bytes.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + parte.length), parte)) {
                n++;
            }
        }
        return n;
    }
}
