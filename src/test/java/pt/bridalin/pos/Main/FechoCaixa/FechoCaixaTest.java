package pt.bridalin.pos.Main.FechoCaixa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.Relatorios.TesteRelatorios;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** The cash closing (Menu tile "Fecho de Caixa"). */
@RunWith(RobolectricTestRunner.class)
public class FechoCaixaTest {

    private static final String NR = Calendar.getInstance().get(Calendar.YEAR) + "/1";

    /** A till opened by a sale: a cash sale of 20, a card sale of 10 and a manual exit of 5. */
    private static FechoCaixa1 abreFecho(Menu menu) {
        MyApplication app = (MyApplication) menu.getApplication();
        TesteRelatorios.abreCaixa(app);
        TesteRelatorios.vendas(app);
        TesteRelatorios.movimento(app, "FS", "E", 1, 20, 0, 0, 1);
        TesteRelatorios.movimento(app, "FS", "E", 2, 0, 0, 10, 1);
        TesteRelatorios.movimento(app, "SAI", "S", 1, 5, 0, 0, 0);
        return TesteMenu.abre(menu, FechoCaixa1.class, "Fecho de Caixa");
    }

    private static void confirma(FechoCaixa1 fecho) {
        TesteApp.clica(fecho.findViewById(R.id.btn_fechar_caixa));
        TesteApp.confirma();
    }

    /** Totals since the opening (balance = entries - exits), the closing row, the tagged movements, the FC movement and the PDF. */
    @Test
    public void fechaCaixaEmPdf() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        FechoCaixa1 fecho = abreFecho(menu);
        assertEquals(NR, TesteRelatorios.texto(fecho, R.id.tv_fecho));
        assertEquals(DadosApp.formatoPreco.format(20), TesteRelatorios.texto(fecho, R.id.tv_dinheiro));
        assertEquals(DadosApp.formatoPreco.format(10), TesteRelatorios.texto(fecho, R.id.tv_cartao));
        assertEquals(DadosApp.formatoPreco.format(5), TesteRelatorios.texto(fecho, R.id.tv_saidas));
        assertEquals(DadosApp.formatoPreco.format(25), TesteRelatorios.texto(fecho, R.id.tv_saldo));

        confirma(fecho);
        MyApplication app = (MyApplication) menu.getApplication();
        Cursor c = app.getDb().rawQuery("select saldo from fecho1 where fecho=?", new String[]{NR});
        assertTrue(c.moveToNext());
        assertEquals(25, c.getDouble(0), 0.001);
        c = app.getDb().rawQuery("select count(*) from m1 where fecho='N'", null);
        c.moveToNext();
        assertEquals(0, c.getInt(0));
        c = app.getDb().rawQuery("select total from m1 where tipo='FC' and nrdoc=?", new String[]{NR});
        assertTrue(c.moveToNext());
        assertEquals(30, c.getDouble(0), 0.001);
        String pdf = TesteRelatorios.textoPdf(TesteRelatorios.pdf("POS Fecho de Caixa", NR.replace("/", "-") + ".pdf"));
        // the day's sales by VAT rate: 23% incidence 10.00, VAT 2.30
        assertTrue(pdf, pdf.contains(NR) && pdf.contains(DadosApp.formatoPreco.format(20))
                && pdf.contains(DadosApp.formatoPreco.format(2.30) + " " + DadosApp.formatoPreco.format(12.30)));
        // the PDF's balance is the closing's (25), not the cash in plus every manual movement (20 - 5)
        assertTrue(pdf, pdf.contains("Saldo Actual " + DadosApp.formatoPreco.format(25)));
    }

    /** A till whose balance carries over (fecho mode 1), closed for the first time: the FC movement's saldo is the net (25). */
    @Test
    public void primeiroFechoComSaldoTransitado() {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        app.getCaixa().setFecho(1);
        confirma(abreFecho(menu));
        Cursor c = app.getDb().rawQuery("select saldo from m1 where tipo='FC' and nrdoc=?", new String[]{NR});
        assertTrue(c.moveToNext());
        assertEquals(25, c.getDouble(0), 0.001);
    }

    /** A till with a print zone (the loopback printer on this machine) prints the closing. */
    @Test
    public void fechaCaixaNaImpressora() throws Exception {
        File papel = File.createTempFile("fecho", ".bin");
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            confirma(abreFecho(TesteRelatorios.entra(true)));
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("Saldo Actual"));
        }
        String impresso = TesteApp.impresso(papel);
        assertTrue(impresso, impresso.contains("Fecho de Caixa") && impresso.contains(NR) && impresso.contains("25,00"));
    }

    /** With VERIFICA_CONTAS_ABERTAS on, an account still open (a pro_faturar row) stops the closing. */
    @Test
    public void recusaComContasAbertas() {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        app.getSharedPreferences("mysettings", 0).edit().putBoolean("VERIFICA_CONTAS_ABERTAS", true).commit();
        new ProFaturarTabela(app.getDb()).insertProd(new ProFaturar(1, "P1", 1, 0, 0, 0, 0, 0, 1, 0, 1.06, "Pão", 0, 2, "",
                "0", "", 1, 0, "", 0, 0));
        FechoCaixa1 fecho = abreFecho(menu);
        TesteApp.clica(fecho.findViewById(R.id.btn_fechar_caixa));
        TesteApp.botao(TesteApp.ultimoDialogo(), "Operação cancelada! Existem contas abertas por emitir!");
        Cursor c = app.getDb().rawQuery("select count(*) from fecho1 where fecho=''", null);
        c.moveToNext();
        assertEquals(1, c.getInt(0));
    }
}
