package pt.bridalin.pos.Main.Relatorios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.TesteApp;

/**
 * What the cash and report tests share: the shop (TesteVendas) without its products, with the
 * loopback printer's zone or without a zone, the Supervisor's login into it, today's sales, the
 * till's movements, and the outputs (PDF text).
 */
public class TesteRelatorios {

    public static final String CLIENTE = "Cliente Teste";
    public static final String NIF = "123456789";

    /** The shop, then the Supervisor's login (Login takes the only till) into Menu. */
    public static Menu entra(boolean impressora) {
        TesteApp.armazenamentoExterno();
        if (impressora) {
            TesteVendas.montaLoja(TesteVendas.Sem.PRODUTOS);
        } else {
            TesteVendas.montaLoja(TesteVendas.Sem.IMPRESSORA, TesteVendas.Sem.PRODUTOS);
        }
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
        TesteVendas.produto(db, familia, sub, "P1", "Pão", "", 1.06, 2);
        TesteVendas.produto(db, familia, sub, "V1", "Vinho", "", 12.30, 4);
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
}
