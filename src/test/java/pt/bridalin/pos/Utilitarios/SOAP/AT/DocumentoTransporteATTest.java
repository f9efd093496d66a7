package pt.bridalin.pos.Utilitarios.SOAP.AT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * A transport guide communicated to AT from Emite (button AT, stand-in ServidorAT over
 * mutual TLS): the AT code of the answer fills the AT field and the guide is issued with it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentoTransporteATTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void guiaDeTransporteEmitidaComOCodigoDaAT() throws Exception {
        try (ServicosLocais servicos = new ServicosLocais(RuntimeEnvironment.getApplication(), pasta.getRoot())) {
            Vendas vendas = TesteVendas.abreVendas();
            Vendas.sp_tipoDoc.setSelection(4); // Guia de Transporte
            Emite emite = TesteVendas.emite(vendas, "Agua 33cl");
            ((EditText) emite.findViewById(R.id.txt_hora_s)).setText("10:00");
            TesteApp.clica(emite.findViewById(R.id.btn_at));
            // "Ao obter o Código irá emitir automaticamente o documento"
            TesteApp.confirma();
            TesteApp.espera(() -> TesteApp.ultimoDialogo() instanceof AlertDialog);
            TesteApp.clica(((AlertDialog) TesteApp.ultimoDialogo()).getButton(DialogInterface.BUTTON_POSITIVE));

            String codigo = servicos.at.getCodigoDocumento("GT-1/1");
            assertNotNull("AT registered the guide", codigo);
            assertEquals(codigo, ((EditText) emite.findViewById(R.id.txt_at)).getText().toString());
            try (Cursor guia = ((MyApplication) vendas.getApplication()).getDb().rawQuery("select atdoccode from dvenda where tipo='GT' and nrdoc=1", null)) {
                guia.moveToFirst();
                assertEquals(codigo, guia.getString(0));
            }
        }
    }
}
