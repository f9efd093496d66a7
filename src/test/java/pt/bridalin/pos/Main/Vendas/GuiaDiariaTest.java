/*
 * Robolectric tests for the daily transport guide (GT) flow. The first test issues a GT for five
 * units and marks it as the day's guide. Sales then take units from its stock in stockgt, and the
 * guide-creation menu puts what remains back on the account as a pending line. The second test
 * rebuilds Emite while its time picker is open, then checks that the picked time reaches the new
 * screen's field. Both tests rely on the static Vendas.sp_tipoDoc spinner, where position 3 is the
 * guide type.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.Utilitarios.TimeDialog;

/** The daily transport guide - its stock goes down with each sale and what remains comes back into the account. */
@RunWith(RobolectricTestRunner.class)
public class GuiaDiariaTest {

    @Test
    public void vendaDesceOStockDaGuiaEORestanteVoltaAConta() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // Position 3 selects the transport guide, as the "GT" type checked in stockgt confirms.
        Vendas.sp_tipoDoc.setSelection(3);
        TesteApp.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        // Sets the line quantity to 5, which becomes the guide's starting stock.
        TesteVendas.responde(conta.findViewById(R.id.btnQt), "5");
        Emite emite = TesteVendas.paga(conta);
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        ((EditText) emite.findViewById(R.id.txt_hora_s)).setText("23:59");
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        // Each confirma answers one of Emite's dialogs, in the order they appear during the issue.
        TesteApp.confirma("Confirma emissão sem o código da AT?");
        TesteApp.confirma("Continuar Impressão 2?");
        TesteApp.confirma("Deseja que esta Guia seja utilizada durante o dia de hoje?");
        TesteApp.confirma("Total:");
        // The results go back in order, from Emite to the account (code 11) and from the account
        // to Vendas (code 17).
        TesteApp.devolveResultado(conta, emite, 11);
        TesteApp.devolveResultado(vendas, conta, 17);

        SQLiteDatabase db = vendas.myApplication.getDb();
        // NR_GUIA in the mysettings preferences now holds guide 1 as the day's guide.
        assertEquals("1", vendas.getSharedPreferences("mysettings", 0).getString(DadosApp.NR_GUIA, ""));
        assertEquals("GT 1 5.0", TesteVendas.valor(db, "select tipo || ' ' || nrdoc || ' ' || qt_stock from stockgt where codigo_produto='P1'"));

        // Back to position 0 for a normal sale.
        Vendas.sp_tipoDoc.setSelection(0);
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl", "Agua 33cl");
        // Two units sold from the guide leave 5 - 2 = 3.
        assertEquals("3", TesteVendas.valor(db, "select qt_stock from stockgt where codigo_produto='P1'"));

        // The guide-creation menu asks for a confirmation, then switches the type back to the
        // guide.
        shadowOf(vendas).clickMenuItem(R.id.cria_guia);
        TesteApp.confirma();
        assertEquals(3, Vendas.sp_tipoDoc.getSelectedItemPosition());
        // The 3 units left in the guide come back as a pending line for P1.
        assertEquals("P1 3.0", TesteVendas.valor(db, "select cod_produto || ' ' || qt from pro_faturar"));
    }

    /** The departure time picked after the screen is rotated (the picker rebuilt by the system) lands in the rebuilt screen's field. */
    @Test
    public void horaDeSaidaEscolhidaDepoisDeRodarOEcra() {
        Vendas vendas = TesteVendas.abreVendas();
        Vendas.sp_tipoDoc.setSelection(3);
        TesteApp.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        // The pay button starts Emite. The next started intent is used to build it as a controller
        // that can be recreated.
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        ActivityController<Emite> emite = Robolectric.buildActivity(Emite.class, shadowOf(conta).getNextStartedActivity()).setup();
        // Tapping the departure-time field opens the time picker fragment tagged "TimePicker".
        TesteApp.clica(emite.get().findViewById(R.id.txt_hora_s));
        // recreate rebuilds the activity as a rotation would. The picker fragment is then found
        // again in the new activity.
        emite.recreate();
        ShadowLooper.idleMainLooper();
        ((TimeDialog) emite.get().getFragmentManager().findFragmentByTag("TimePicker")).onTimeSet(null, 7, 5);

        // 7 hours and 5 minutes are written zero-padded as "07:05".
        assertEquals("07:05", ((EditText) emite.get().findViewById(R.id.txt_hora_s)).getText().toString());
    }
}
