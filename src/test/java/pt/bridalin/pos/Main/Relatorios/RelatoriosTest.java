/*
 * Drives the two sales report screens, VendasTaxaIVA and VendasProdFam2, over a shop seeded by
 * loja with today's sales: an FS of 2.12 at 6% (2.00 net, 0.12 VAT) and an FR of 12.30 at 23%
 * (10.00 net, 2.30 VAT), 14.42 in all. Each test opens a report from the menu, idles the main
 * looper so spinner listeners run, and waits for the last dialog to hide before the next step. It
 * then presses the update menu item and reads the result. The totals come from the
 * SweetAlertDialog message, with decimal commas, and the rows from the lv_vendas adapter. Some
 * tests first change the data (a new sub-family, a deleted invoice, an FS moved to till 99) to
 * check what each report leaves out.
 */
package pt.bridalin.pos.Main.Relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** The sales reports (Relatórios), over today's FS (6%) and FR (23%). */
@RunWith(RobolectricTestRunner.class)
public class RelatoriosTest {

    /**
     * Logs in, with or without the loopback printer, and seeds the FS and FR that every test's
     * totals rely on.
     */
    private static Menu loja(boolean impressora) {
        Menu menu = TesteRelatorios.entra(impressora);
        TesteRelatorios.vendas((MyApplication) menu.getApplication());
        return menu;
    }

    /** Totals by day: the sums per VAT rate (6%: 0.12, 23%: 2.30) and the total, then printed (ImprimeRelatorioTask). */
    @Test
    public void vendasPorTaxaIva() throws Exception {
        // The temporary file is the printer's paper. Closing the printer at the end of the try
        // block lets the final read see everything written.
        File papel = File.createTempFile("relatorio", ".bin");
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            VendasTaxaIVA relatorio = TesteMenu.abre(loja(true), VendasTaxaIVA.class, "Relatórios", "Vendas por Taxa de IVA");
            ((Spinner) relatorio.findViewById(R.id.sp_tipo)).setSelection(1);
            // Runs the spinner's selection listener, which starts the reload whose dialog the next
            // line waits out.
            ShadowLooper.idleMainLooper();
            TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
            TesteRelatorios.menu(relatorio, R.id.btn_update);
            // Update ends by showing the totals in a SweetAlertDialog, so its arrival marks the
            // report as done.
            TesteApp.espera(() -> TesteApp.ultimoDialogo() instanceof SweetAlertDialog);
            String totais = TesteApp.mensagem();
            // Worked sums: 0.12 VAT at 6% and 2.30 at 23%, and 2.12 + 12.30 = 14,42 billed,
            // written with decimal commas.
            assertTrue(totais, totais.contains("6%: 0,12") && totais.contains("23%: 2,30") && totais.contains("Total Faturado: 14,42"));
            TesteRelatorios.menu(relatorio, R.id.btn_imprime);
            // The printed text holds the total with a point, 14.42, so this wait ends once
            // printing has reached the total.
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("14.42"));
        }
        String impresso = TesteApp.impresso(papel);
        // Besides the title, the printout also holds the 12,30 amount in the comma form.
        assertTrue(impresso, impresso.contains("Vendas por Dia") && impresso.contains("12,30"));
    }

    /**
     * Sales by sub-family: Pão (Geral) and Vinho (Vinhos) of one family stay two rows with their own
     * totals, and a product whose sub-family is gone (Queijo) gets a row of its own.
     */
    @Test
    public void vendasPorSubFamilia() throws Exception {
        Menu menu = loja(false);
        MyApplication app = (MyApplication) menu.getApplication();
        SQLiteDatabase db = app.getDb();
        // Finds the family that owns the Geral sub-family, so the new sub-family joins that same
        // family.
        int familia = Integer.parseInt(TesteVendas.valor(db, "select familia from subfamilias where descri='Geral'"));
        // The new row's id is what products store as their sub-family.
        int vinhos = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("", "", "Vinhos", familia, -1, 0, false));
        // Moving Vinho (V1) to Vinhos should split the family's sales into two sub-family rows.
        db.execSQL("update produtos set tipo=? where codigo='V1'", new Object[]{vinhos});
        // Queijo is added to the same family, the case the test calls a product whose sub-family
        // is gone.
        TesteVendas.produto(db, familia, 99, "Q1", "Queijo", "", 5.00, 4);
        // FS 2 sells one Queijo at 5.00, the amount expected on its own row.
        TesteRelatorios.documento(app, "FS", 2, null, "Q1", "Queijo", 1, 5.00, 4);

        VendasProdFam2 relatorio = TesteMenu.abre(menu, VendasProdFam2.class, "Relatórios", "Vendas por Família/Produto");
        // Opening runs one load, changing the spinner runs another and update a third; each must
        // end before the next step.
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        ((Spinner) relatorio.findViewById(R.id.sp_tipo)).setSelection(1);
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());

        ListView lista = relatorio.findViewById(R.id.lv_vendas);
        StringBuilder linhas = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            VendasProdsClass linha = (VendasProdsClass) lista.getAdapter().getItem(i);
            // Locale.US keeps a decimal point whatever the device locale, so the expected string
            // is fixed.
            linhas.append(linha.getProd()).append('=').append(String.format(Locale.US, "%.2f", linha.getTotal())).append(';');
        }
        // Geral keeps Pão's 2.12, Vinhos gets Vinho's 12.30, and Queijo's row comes last with an
        // empty name and 5.00.
        assertEquals("Geral=2.12;Vinhos=12.30;=5.00;", linhas.toString());
    }

    /** Sales by product after FS 1 was deleted as Técnico deletes a document (its line stays): only Vinho is counted. */
    @Test
    public void vendasPorProdutoSemDocumentoDaLinha() throws Exception {
        Menu menu = loja(false);
        MyApplication app = (MyApplication) menu.getApplication();
        // Removes FS 1 (Pão, 2.12) from the till's own series, leaving the FR as the only counted
        // sale.
        new DvendaTabela(app.getDb()).eliminaFat("FS", String.valueOf(app.getCaixa().getSerieDocumentos().getSerie()), "1");

        VendasProdFam2 relatorio = TesteMenu.abre(menu, VendasProdFam2.class, "Relatórios", "Vendas por Família/Produto");
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        ((Spinner) relatorio.findViewById(R.id.sp_tipo)).setSelection(2);
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        // Only the FR's 12.30 is expected, in the app's own total format.
        assertEquals(DadosApp.formatoTotal.format(12.30), TesteRelatorios.texto(relatorio, R.id.tv_total));
    }

    /** The detailed list, then the type changed to totals by day: the old detailed rows are no longer shown. */
    @Test
    public void trocaDeTipoLimpaDetalhado() throws Exception {
        // No spinner is changed, so update runs the screen's starting report type, the detailed
        // list.
        VendasTaxaIVA relatorio = TesteMenu.abre(loja(false), VendasTaxaIVA.class, "Relatórios", "Vendas por Taxa de IVA");
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> TesteApp.ultimoDialogo() instanceof SweetAlertDialog);
        ListView lista = relatorio.findViewById(R.id.lv_vendas);
        // Two rows, one for each seeded document.
        assertEquals(2, lista.getAdapter().getCount());

        ((Spinner) relatorio.findViewById(R.id.sp_tipo)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // The totals dialog from the earlier update is still the last dialog at first. The wait
        // needs a newer dialog that has also closed before the list is checked.
        TesteApp.espera(() -> !(TesteApp.ultimoDialogo() instanceof SweetAlertDialog) && !TesteApp.ultimoDialogo().isShowing());
        // Either no adapter or an empty one counts as the old rows being gone.
        assertEquals(0, lista.getAdapter() == null ? 0 : lista.getAdapter().getCount());
    }

    /** The detailed list of this till: FS 2, sold at another till, is not listed nor counted. */
    @Test
    public void detalhadoDaCaixaEscolhida() throws Exception {
        // Sets up FS 2 at till 99. sp_docs position 1 then limits the report to the chosen till,
        // as this test's title says.
        VendasTaxaIVA relatorio = relatorioComFS2DeOutraCaixa();
        ((Spinner) relatorio.findViewById(R.id.sp_docs)).setSelection(1);
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> TesteApp.ultimoDialogo() instanceof SweetAlertDialog);
        String totais = TesteApp.mensagem();
        // Had FS 2 counted, the total would be 14.42 + 12.30 = 26.72 instead of 14,42.
        assertTrue(totais, totais.contains("Total Faturado: 14,42"));
        // Still two rows: FS 1 and the FR, without FS 2.
        assertEquals(2, ((ListView) relatorio.findViewById(R.id.lv_vendas)).getAdapter().getCount());
    }

    /** The month of this till: FS 2, sold at another till, is not counted. */
    @Test
    public void mensalDaCaixaEscolhida() throws Exception {
        // Position 2 of sp_tipo is the monthly report, filtered to the till as in the detailed
        // test.
        VendasTaxaIVA relatorio = relatorioComFS2DeOutraCaixa();
        ((Spinner) relatorio.findViewById(R.id.sp_tipo)).setSelection(2);
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        ((Spinner) relatorio.findViewById(R.id.sp_docs)).setSelection(1);
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> TesteApp.ultimoDialogo() instanceof SweetAlertDialog);
        String totais = TesteApp.mensagem();
        assertTrue(totais, totais.contains("Total Faturado: 14,42"));
    }

    /** "Vendas por Taxa de IVA" opened on the shop, with FS 2 (12,30) sold at another till (99). */
    private static VendasTaxaIVA relatorioComFS2DeOutraCaixa() throws Exception {
        Menu menu = loja(false);
        MyApplication app = (MyApplication) menu.getApplication();
        // FS 2 sells one Vinho at 12.30 at 23%, first under this till.
        TesteRelatorios.documento(app, "FS", 2, null, "V1", "Vinho", 1, 12.30, 4);
        // Only the ddvenda rows of FS 2 are moved to till 99.
        app.getDb().execSQL("update ddvenda set caixa='99' where tipo='FS' and nrdoc=2");
        VendasTaxaIVA relatorio = TesteMenu.abre(menu, VendasTaxaIVA.class, "Relatórios", "Vendas por Taxa de IVA");
        ShadowLooper.idleMainLooper();
        // Waits out the load run by opening the screen, so callers start from a finished report.
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        return relatorio;
    }

    /** Sales by family (the default grouping) into a PDF. */
    @Test
    public void vendasPorFamilia() throws Exception {
        // The spinners are left as they open, so the report groups by family, the default.
        VendasProdFam2 relatorio = TesteMenu.abre(loja(false), VendasProdFam2.class, "Relatórios", "Vendas por Família/Produto");
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Vendas Fam-Prods");
        // The PDF must name the family, Mercearia, and hold the day's 14,42 total.
        assertTrue(pdf, pdf.contains("Mercearia") && pdf.contains("14,42"));
    }
}
