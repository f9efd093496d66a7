package pt.bridalin.pos.Main.Relatorios;

import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** #32: the sales reports (Relatórios), over today's FS (6%) and FR (23%). */
@RunWith(RobolectricTestRunner.class)
public class RelatoriosTest {

    private static Menu loja(boolean impressora) {
        Menu menu = TesteRelatorios.entra(impressora);
        TesteRelatorios.vendas((MyApplication) menu.getApplication());
        return menu;
    }

    /** Totals by day: the sums per VAT rate (6%: 0.12, 23%: 2.30) and the total, then printed (ImprimeRelatorioTask). */
    @Test
    public void vendasPorTaxaIva() throws Exception {
        File papel = File.createTempFile("relatorio", ".bin");
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            VendasTaxaIVA relatorio = TesteMenu.abre(loja(true), VendasTaxaIVA.class, "Relatórios", "Vendas por Taxa de IVA");
            ((Spinner) relatorio.findViewById(R.id.sp_tipo)).setSelection(1);
            ShadowLooper.idleMainLooper();
            TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
            TesteRelatorios.menu(relatorio, R.id.btn_update);
            TesteApp.espera(() -> TesteApp.ultimoDialogo() instanceof SweetAlertDialog);
            String totais = TesteApp.mensagem();
            assertTrue(totais, totais.contains("6%: 0,12") && totais.contains("23%: 2,30") && totais.contains("Total Faturado: 14,42"));
            TesteRelatorios.menu(relatorio, R.id.btn_imprime);
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("14.42"));
        }
        String impresso = TesteApp.impresso(papel);
        assertTrue(impresso, impresso.contains("Vendas por Dia") && impresso.contains("12,30"));
    }

    /** Sales by family (the default grouping) into a PDF. */
    @Test
    public void vendasPorFamilia() throws Exception {
        VendasProdFam2 relatorio = TesteMenu.abre(loja(false), VendasProdFam2.class, "Relatórios", "Vendas por Família/Produto");
        ShadowLooper.idleMainLooper();
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_update);
        TesteApp.espera(() -> !TesteApp.ultimoDialogo().isShowing());
        TesteRelatorios.menu(relatorio, R.id.btn_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Vendas Fam-Prods");
        assertTrue(pdf, pdf.contains("Mercearia") && pdf.contains("14,42"));
    }
}
