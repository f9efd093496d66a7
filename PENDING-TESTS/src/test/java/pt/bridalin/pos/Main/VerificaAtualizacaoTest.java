package pt.bridalin.pos.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.bridalin.pos.Main.Adapters.MenuConfigAdapter;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * Update check (Menu tile 328 "Verifica Atualizações", DadosApp.VerificaAtualizacao): a newer
 * version on the update host (stand-in ServidorAtualizacoes) is offered with its changelog, and
 * "Atualizar" downloads its APK.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificaAtualizacaoTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void novaVersaoEOferecidaEDescarregada() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            File versoes = new File(pasta.getRoot(), "atualizacoes");
            versoes.mkdirs();
            byte[] apk = "PK\3\4 nova versao".getBytes(StandardCharsets.ISO_8859_1);
            // versionCode of the app is 1 (manifest)
            Files.write(new File(versoes, "PixAutovenda_V1.1_2.apk").toPath(), apk);
            Files.write(new File(versoes, "PixAutovenda_V1.1_2.txt").toPath(), "Nova listagem de vendas\nCorreções no SAF-T\n".getBytes(StandardCharsets.UTF_8));

            Menu menu = TesteApp.abreMenu(context);
            Dialog antes = ShadowDialog.getLatestDialog();
            menu.onItemClick(new MenuConfigAdapter(328, "Verifica Atualizações", R.drawable.atualiza, R.drawable.btn_blue));
            TesteApp.espera(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog().findViewById(R.id.btn_atualizar) != null);

            Dialog oferta = ShadowDialog.getLatestDialog();
            assertEquals("the changelog", 2, ((RecyclerView) oferta.findViewById(R.id.rv_changelog)).getAdapter().getItemCount());
            oferta.findViewById(R.id.btn_atualizar).performClick();
            File descarregado = new File(menu.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "APPS/PixAutovenda_V1.1_2.apk");
            TesteApp.espera(() -> descarregado.length() == apk.length);
            assertArrayEquals(apk, Files.readAllBytes(descarregado.toPath()));
        }
    }
}
