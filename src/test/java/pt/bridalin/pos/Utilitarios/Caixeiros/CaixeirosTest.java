package pt.bridalin.pos.Utilitarios.Caixeiros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;

import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.MaquinaCaixeiros;

/**
 * The cash machine "Caixeiros" (USA_CAIXEIROS on; stand-in MaquinaCaixeiros on port 8080 of
 * SERVIDOR_CAIXEIROS): Emite's Caixeiros button has the machine take the document's total, then
 * issues the document.
 */
@RunWith(RobolectricTestRunner.class)
public class CaixeirosTest {

    @Test
    public void maquinaRecebeOTotalEODocumentoEEmitido() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                .putBoolean("USA_CAIXEIROS", true).putString("SERVIDOR_CAIXEIROS", "127.0.0.1").commit();
        retrofitComoNoAndroid();
        try (MaquinaCaixeiros maquina = TesteApp.ocupa(() -> new MaquinaCaixeiros(MaquinaCaixeiros.PORTA))) {
            Emite emite = TesteVendas.emite(TesteVendas.abreVendas(), "Agua 33cl");
            TesteApp.clica(emite.findViewById(R.id.btn_caixeiro));
            TesteApp.espera(() -> maquina.getSaldo() > 0 && TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null);
            assertEquals("the machine took 1,20 €", 120, maquina.getSaldo());
            // "Operação Concluida - Emitir Fatura?"
            TesteApp.confirma();

            try (Cursor fatura = ((MyApplication) emite.getApplication()).getDb().rawQuery("select total from dvenda where tipo='FS' and nrdoc=1", null)) {
                fatura.moveToFirst();
                assertEquals(1.20, fatura.getDouble(0), 0.001);
            }
        }
    }

    /** The wait dialog stays up while the machine has not answered, and closes once it has. */
    @Test
    public void esperaPelaRespostaDaMaquina() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                .putBoolean("USA_CAIXEIROS", true).putString("SERVIDOR_CAIXEIROS", "127.0.0.1").commit();
        retrofitComoNoAndroid();
        try (MaquinaCaixeiros maquina = TesteApp.ocupa(() -> new MaquinaCaixeiros(MaquinaCaixeiros.PORTA))) {
            Emite emite = TesteVendas.emite(TesteVendas.abreVendas(), "Agua 33cl");
            Dialog aguarde;
            // Holding the machine keeps it from answering
            synchronized (maquina) {
                TesteApp.clica(emite.findViewById(R.id.btn_caixeiro));
                aguarde = TesteApp.ultimoDialogo();
                for (int i = 0; i < 20; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(50);
                }
                assertTrue("\"A carregar resposta...\" is still shown", aguarde.isShowing());
            }
            TesteApp.espera(() -> !aguarde.isShowing());
            assertFalse(aguarde.isShowing());
            assertEquals("Emitir Fatura?", TesteApp.mensagem());
        }
    }

    /** MainCaixeiros with the server, the operation and the timeout (posto, operador and valor left out): the machine's answer is written out. */
    @Test
    public void mainSemPostoOperadorEValor() throws Exception {
        retrofitComoNoAndroid();
        File erro = new File(Environment.getExternalStorageDirectory(), "erro.json");
        try (MaquinaCaixeiros maquina = TesteApp.ocupa(() -> new MaquinaCaixeiros(MaquinaCaixeiros.PORTA))) {
            new MainCaixeiros().mainCaixeiros(new String[]{"127.0.0.1", MainCaixeiros.STATUS, "30"});
            TesteApp.espera(erro::exists);
        }
        // The stand-in answers only PAY and SAI, so STATUS gets its 404
        assertTrue(FileUtils.readFileToString(erro, StandardCharsets.UTF_8).contains("\"codigo\":404"));
    }

    /**
     * Retrofit hands its answers to the main thread, as Emite's callback needs, when it runs on
     * Android, which it tells by the VM's name; here its platform is taken with the device's name
     * (OkHttp's first, with this JVM's name, as it has no Android TLS classes to use here).
     */
    private static void retrofitComoNoAndroid() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
