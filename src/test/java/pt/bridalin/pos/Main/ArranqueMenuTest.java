/*
 * Each test prepares the database or settings, enters Menu with TesteApp.entra and checks where
 * Menu.onCreate sends the user next. With no company, the Empresa tile leads to Empresa. A till on
 * an unvalidated series raises a warning that leads to SeriesActivity. With a company, a validated
 * series and ABRE_VENDAS set, Vendas opens.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.Main.Configuracoes.Empresa;
import pt.bridalin.pos.Main.Configuracoes.SeriesActivity;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** What Menu.onCreate does at the start (with the daily backup and SAF-T reminder at their defaults). */
@RunWith(RobolectricTestRunner.class)
public class ArranqueMenuTest {

    @Test
    public void semEmpresaMostraConfiguracoesEAbreEmpresa() {
        Menu menu = TesteApp.entra();
        TesteMenu.tile(menu, R.id.btnempresa);
        TesteApp.segue(menu, Empresa.class);
    }

    @Test
    public void serieFSSemValidacaoAvisaEAbreSeries() throws Exception {
        SQLiteDatabase db = TesteVendas.bd();
        // The series is created with false and no company is added; the till on it is what
        // triggers the "Atenção" warning.
        TesteVendas.caixa(db, "Caixa 1", TesteVendas.serie(db, 2025, false), 0, 0);
        Menu menu = TesteApp.entra();
        SweetAlertDialog aviso = (SweetAlertDialog) TesteApp.ultimoDialogo();
        assertEquals("Atenção", aviso.getTitleText());
        // Confirming the warning is what starts SeriesActivity.
        TesteApp.clica(aviso.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        TesteApp.segue(menu, SeriesActivity.class);
    }

    @Test
    public void abreVendasAbreAsVendas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TesteVendas.bd();
        TesteVendas.empresa(db);
        // Unlike the other tests, there is a company and the series is created with true, so
        // neither of their screens comes before Vendas.
        TesteVendas.caixa(db, "Caixa 1", TesteVendas.serie(db, 2025, true), 0, 0);
        // Committed before entra, so Menu reads the flag when it is created.
        context.getSharedPreferences("mysettings", 0).edit().putBoolean("ABRE_VENDAS", true).commit();
        Menu menu = TesteApp.entra();
        TesteApp.segue(menu, Vendas.class);
    }
}
