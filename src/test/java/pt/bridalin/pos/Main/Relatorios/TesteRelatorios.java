package pt.bridalin.pos.Main.Relatorios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * What the cash and report tests share: a shop (company, a series of this year, one till, with the
 * loopback printer's zone or without a zone) saved through the app's own Tabelas classes as the
 * settings screens save them, the Supervisor's login into it, the Menu tiles, and the outputs
 * (PDF text, printer bytes).
 */
public class TesteRelatorios {

    public static final String EMPRESA = "Loja Teste";
    public static final String CLIENTE = "Cliente Teste";
    public static final String NIF = "123456789";

    /** The shop, then the Supervisor's login (Login takes the only till) into Menu. */
    public static Menu entra(boolean impressora) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // as on a device, the app's own folder (<ext>/Android/data/<pkg>) lies in external storage, which FileProvider shares
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        SQLiteDatabase db = new DatabaseHelper(app, null).getConnection();
        new EmpresaTabela(db).insereEmpresa(new Empresa(1, EMPRESA, "Comércio", "Rua Teste", "Lisboa", "1000-100", "", "", "", "",
                "", "", "", "210000000", "", "", 510886191, "", "", 0.0, 0, "", "", "", "", false));
        Calendar ano = Calendar.getInstance();
        ano.set(Calendar.DAY_OF_YEAR, 1);
        Date inicio = ano.getTime();
        ano.add(Calendar.YEAR, 1);
        ano.add(Calendar.DAY_OF_YEAR, -1);
        int serie = (int) new SeriesDocumentosTabela(db).insert(new SerieDocumentos(-1, Calendar.getInstance().get(Calendar.YEAR),
                0, 0, inicio, ano.getTime(), "", 1, "", false));
        int zona = 0;
        String endereco = null;
        if (impressora) {
            endereco = "127.0.0.1";
            zona = (int) new ZonasImpressaoTabela(db).insert(new ZonaImpressao("BALCAO", "Balcão", endereco, "", -1, 1, 40, false));
        }
        new CaixasTabela(db).insereCaixa(new Caixa(UUID.randomUUID().toString(), "Caixa 1", 1, endereco, null, "27;112;0;25;250;",
                -1, 0, 1, 2, serie, zona, 50.0, "", null));
        Menu menu = TesteApp.entra();
        // Menu asks once a month whether the SAF-T was sent: yes
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        return menu;
    }

    /**
     * Today's sales, as Emite writes them (header, lines with their VAT code, the FR's receipt and
     * its link), of a family, two products and a customer saved as their screens save them:
     * FS 1 to the final consumer, 2 x Pão at 1.06 (6%); FR 1 to the customer, 1 x Vinho at 12.30 (23%).
     */
    public static void vendas(MyApplication app) {
        SQLiteDatabase db = app.getDb();
        int familia = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Mercearia", 0.0, "", 0, false));
        int sub = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Geral", familia, -1, 0, false));
        for (Object[] p : new Object[][]{{"P1", "Pão", 1.06, 2}, {"V1", "Vinho", 12.30, 4}}) {
            new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(familia).setSubfamilia(sub).setBarras("")
                    .setDescri((String) p[1]).setPrecovenda1((Double) p[2]).setIva((Integer) p[3]).setId(-1).setCodigo((String) p[0])
                    .setBotao("").setDataac(new Date()).setCodigoFamilia("").setCodigoSubFamilia("").setCodmotivo("").setActivo(1)
                    .createProdutos());
        }
        ClientesTabela clientes = new ClientesTabela(db);
        clientes.insertCliente(new Clientes(CLIENTE, NIF, "Rua do Cliente", "Porto", "4000-100", "", "", "", "", "", "PT", "C1",
                0, -1, 1, 0, new Date(), false, null, 0, "", 0, 1));
        Clientes cliente = clientes.getCliente(clientes.getIdByCodigo("C1"));
        documento(app, "FS", 1, null, "P1", "Pão", 2, 1.06, 2);
        documento(app, "FR", 1, cliente, "V1", "Vinho", 1, 12.30, 4);
        int serie = app.getCaixa().getSerieDocumentos().getSerie();
        int recibo = (int) new RecibosTabela(db).insereDados(new Recibos(-1, serie, 1, 0, 2, new Date(), new Date(), "", 0, 0,
                String.valueOf(cliente.getId()), CLIENTE, cliente.getMorada(), cliente.getLocali(), cliente.getCp(), NIF, "",
                String.valueOf(app.getCaixa().getId()), 0, "", null, "", "", "", 12.30, "EUR", DadosApp.generateUniqueString(9),
                DadosApp.generateNrOrdem(app), DadosApp.generateNrOrdem(app), "", 0, false));
        new DRecibos2Tabela(db).insereDados(new DRecibos2(-1, serie, 1, serie, "FR", new Date(), 1, 0, 12.30,
                DadosApp.generateNrOrdem(app), recibo, false));
    }

    /** One document of one line (price with VAT included), as Emite.emiteFatura writes it. */
    static void documento(MyApplication app, String tipo, int nrdoc, Clientes cliente, String ref, String descri, double qt,
                         double preco, int iva) {
        Date hoje = new Date();
        double total = qt * preco;
        double totalIva = total - total / (1 + DadosApp.retornaIVA(iva, app));
        int serie = app.getCaixa().getSerieDocumentos().getSerie();
        String codigo = cliente == null ? null : String.valueOf(cliente.getId());
        Dvenda dvenda = new Dvenda(-1, tipo, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 1, 0, 0, hoje, hoje, null, null,
                codigo, cliente == null ? "Consumidor Final" : cliente.getNome(), cliente == null ? "" : cliente.getMorada(),
                cliente == null ? "" : cliente.getLocali(), cliente == null ? "" : cliente.getCp(),
                cliente == null ? "999999990" : cliente.getContrib(), null, 0, null, null, null, 0, 0, 0, null, null, true, 0.0,
                total - totalIva, 0.0, totalIva, 0, total, "EUR", total, UUID.randomUUID().toString(), "", 0, "",
                DadosApp.generateNrOrdem(app), DadosApp.generateNrOrdem(app), DadosApp.generateNrOrdem(app), "", null, null, null,
                null, null, null, null, null, null, null, null, null, null, 0, "", false);
        int id = (int) new DvendaTabela(app.getDb()).insereFatura(dvenda);
        Ddvenda linha = new Ddvenda(tipo, UUID.randomUUID().toString(), serie, nrdoc, null, 0, 0, -1, codigo, hoje, ref, null,
                descri, 0, qt, 0, true, preco, iva, 0, 0, total, DadosApp.generateNrOrdem(app), null, null, 0, id,
                String.valueOf(app.getCaixa().getId()), "", false);
        linha.setIva(DadosApp.retornaEscalao(iva, app));
        new DdvendaTabela(app.getDb()).insereDdvenda(linha);
    }

    /** The till opened as a sale opens it (Emite.abreCaixa): an open closing row of today. */
    public static void abreCaixa(MyApplication app) {
        Date agora = new Date();
        new FechoCaixaTabela(app.getDb(), app.getCaixa().getId(), null).insert(new Fecho("", agora, DadosApp.formatoHora.format(agora),
                app.getUtilizador().getUsername(), null, null, null, 0, 0, 0, 0, 0, 0));
    }

    /**
     * An open cash movement (fecho 'N') of this till, as a sale leaves it (protec 1) or as a manual
     * entry/exit of MovCaixa does (protec 0).
     */
    public static void movimento(MyApplication app, String tipo, String tipom, int nrdoc, double dinheiro, double cheque, double cartao, int protec) {
        new MovCaixaTabela(app.getDb(), app.getCaixa().getId()).insereMov(app.getDb(), new MovCaixa(tipo, tipom, "N", "", new Date(),
                DadosApp.generateNrOrdem(app), -1, app.getCaixa().getSerieDocumentos().getSerie(), String.valueOf(nrdoc), protec,
                dinheiro + cheque + cartao, dinheiro, cheque, cartao, 0, 0), app);
    }

    /** Clicks the Menu tiles with those labels, the last opening a screen of class cls. */
    public static <T extends Activity> T abre(Menu menu, Class<T> cls, String... tiles) {
        for (String texto : tiles) {
            tile(menu, texto);
        }
        return TesteApp.segue(menu, cls);
    }

    /** Clicks the Menu tile with that label (scrolling the grid to it). */
    public static void tile(Menu menu, String texto) {
        RecyclerView grelha = menu.findViewById(R.id.recyclerView);
        View v = null;
        for (int i = 0; v == null && i < grelha.getAdapter().getItemCount(); i++) {
            grelha.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < grelha.getChildCount(); j++) {
                View tile = grelha.getChildAt(j);
                if (texto.equals(((TextView) tile.findViewById(R.id.textView)).getText().toString())) {
                    v = tile;
                }
            }
        }
        TesteApp.clica(v);
    }

    /** Runs an action-bar menu item of the activity. */
    public static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    public static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The PDF file under the app's PixPOS/<pasta> folder. */
    public static File pdf(String pasta, String nome) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS),
                "PixPOS/" + pasta + "/" + nome);
    }

    /** The text of the only PDF in the app's PixPOS/<pasta> folder. */
    public static String textoPdf(String pasta) throws IOException {
        File[] ficheiros = pdf(pasta, "").listFiles();
        if (ficheiros == null || ficheiros.length != 1) {
            throw new AssertionError("not one PDF in " + pasta);
        }
        return textoPdf(ficheiros[0]);
    }

    /** The text of every page of a PDF. */
    public static String textoPdf(File ficheiro) throws IOException {
        PdfReader reader = new PdfReader(ficheiro.getAbsolutePath());
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            sb.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        }
        reader.close();
        return sb.toString();
    }

    /** The loopback printer on the port the app prints to (9100); waits while another run holds it. */
    public static LoopbackPrinter impressora(File ficheiro) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new LoopbackPrinter(LoopbackPrinter.PORTA, ficheiro);
            } catch (BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** What the loopback printer received. */
    public static String impresso(File ficheiro) {
        try {
            return new String(Files.readAllBytes(ficheiro.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
