package pt.bridalin.pos.Main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import pt.bridalin.pos.Main.Configuracoes.Tecnico;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.ArmazenamentoExterno;

/**
 * What the tests of the backups and of the sync share: the device's storage as the app finds it
 * from Android 11 on (its data under Environment.getDataDirectory()/data/<package>, the external
 * storage's documents behind the system's pickers: ArmazenamentoExterno), Menu with the company's
 * data, and the technician's screen.
 */
public class TesteServicos {

    /** The device's storage, the company (TesteVendas), then the Supervisor's login into Menu. */
    public static Menu menuComEmpresa() {
        armazenamento();
        return TesteVendas.entraComEmpresa();
    }

    private static File dadosAndroid;

    /** The device's folders: the app's data where the code names it (in a folder of the test), the storage's provider, the device's id. */
    public static void armazenamento() {
        File dados = RuntimeEnvironment.getApplication().getDataDir();
        File android = new File(dados.getParentFile(), "android-data");
        dadosAndroid = dadosAndroid != null ? dadosAndroid : Environment.getDataDirectory();
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", android);
        if (!Environment.getDataDirectory().equals(android)) {
            throw new AssertionError("the data directory is " + Environment.getDataDirectory());
        }
        try {
            new File(android, "data").mkdirs();
            Files.createSymbolicLink(new File(android, "data/" + RuntimeEnvironment.getApplication().getPackageName()).toPath(), dados.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = ArmazenamentoExterno.AUTORIDADE;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ArmazenamentoExterno.class).create(info);
        ArmazenamentoExterno.aoCriar = TesteServicos::abre;
        pasta("");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Gives the tests that follow in this JVM the data directory back. */
    public static void repoe() {
        if (dadosAndroid != null) {
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", dadosAndroid);
        }
    }

    /** The streams of a document (Robolectric's ParcelFileDescriptor can't open its file on this JVM). */
    private static void abre(Uri documento) {
        File f = ArmazenamentoExterno.ficheiro(documento);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerOutputStreamSupplier(documento, () -> {
            try {
                return new FileOutputStream(f);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        resolver.registerInputStreamSupplier(documento, () -> {
            try {
                return new FileInputStream(f);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A folder of the external storage (holding, as on a device, the app's external files). */
    public static File pasta(String nome) {
        File pasta = new File(TesteApp.armazenamentoExterno(), nome);
        pasta.mkdirs();
        return pasta;
    }

    /** The system's folder picker, opened by pai, hands back the folder pasta of the storage. */
    public static void escolhePasta(Activity pai, String pasta) {
        responde(pai, Intent.ACTION_OPEN_DOCUMENT_TREE, ArmazenamentoExterno.arvore(pasta));
    }

    /** The system's file picker, opened by pai, hands back the file caminho of the storage. */
    public static void escolheFicheiro(Activity pai, String caminho) {
        abre(ArmazenamentoExterno.documento(caminho));
        responde(pai, Intent.ACTION_OPEN_DOCUMENT, ArmazenamentoExterno.documento(caminho));
    }

    private static void responde(Activity pai, String acao, Uri uri) {
        ShadowLooper.idleMainLooper();
        for (Intent pedido; (pedido = shadowOf(pai).getNextStartedActivity()) != null; ) {
            if (acao.equals(pedido.getAction())) {
                shadowOf(pai).receiveResult(pedido, Activity.RESULT_OK,
                        new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(pai.getClass().getSimpleName() + " opened no " + acao);
    }

    /** Menu's tile Técnico (its level 1), opened with the technician's password of the day (date and device). */
    public static Tecnico tecnico(Menu menu) {
        TesteMenu.toca(menu, menu.getString(R.string.t_cnico));
        Tecnico tecnico = TesteApp.segue(menu, Tecnico.class);
        AlertDialog pedido = ShadowAlertDialog.getLatestAlertDialog();
        String data = ((TextView) pedido.findViewById(R.id.tv_data)).getText().toString();
        String serial = ((TextView) pedido.findViewById(R.id.tv_serial)).getText().toString();
        ((EditText) pedido.findViewById(R.id.et_pass)).setText(data.substring(0, 2) + data.substring(data.length() - 2)
                + serial.substring(0, 2) + serial.substring(serial.length() - 2));
        TesteApp.clica(pedido.getButton(DialogInterface.BUTTON_POSITIVE));
        return tecnico;
    }
}
