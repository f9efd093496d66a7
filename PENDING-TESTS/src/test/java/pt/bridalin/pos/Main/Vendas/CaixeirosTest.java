package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * Cash machine "Caixeiros" (Emite, btn_caixeiro with USA_CAIXEIROS on): the payment of the
 * document's total is sent to the machine (stand-in MaquinaCaixeiros on 127.0.0.1:8080), whose
 * answer Emite keeps in resultado.json before offering to issue the document.
 */
@RunWith(RobolectricTestRunner.class)
public class CaixeirosTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void pagamentoEAtendidoPelaMaquina() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            Assume.assumeTrue("port 8080 is free", servicos.caixeiros != null);
            context.getSharedPreferences("mysettings", 0).edit().putBoolean("USA_CAIXEIROS", true).commit();
            Emite emite = TesteApp.abreEmite(context, 12.5);

            emite.findViewById(R.id.btn_caixeiro).performClick();
            File resultado = new File(emite.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "resultado.json");
            TesteApp.espera(resultado::exists);

            JsonObject operacao = JsonParser.parseString(new String(Files.readAllBytes(resultado.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(0, operacao.get("STATUS").getAsInt());
            assertEquals(1250, operacao.get("ENTREGUE").getAsInt());
            assertEquals(1250, servicos.caixeiros.getSaldo());
        }
    }
}
