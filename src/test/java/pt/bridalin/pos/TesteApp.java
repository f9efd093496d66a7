package pt.bridalin.pos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import pt.bridalin.pos.Main.Login;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.stubs.LoopbackPrinter;
import pt.bridalin.pos.stubs.ServidorAtualizacoes;

/**
 * What the tests of the jobs share: the app started as Android starts it (SplashActivity), in
 * demonstration mode behind the activation screen, the login of the Supervisor, and the screens
 * each screen opens, built as the host builds them.
 */
public class TesteApp {

    public static final String PASSWORD = "123456";

    private static ServidorAtualizacoes atualizacoes;

    /**
     * SplashActivity -> activation screen -> "Demonstração" -> Login. Login checks for updates:
     * the setting URL_VERSAO points that at the update stand-in on this machine.
     */
    public static Login arranca() {
        try {
            // FileProvider keeps the roots it read first for the life of the process: each test's folders are new
            Field raizes = FileProvider.class.getDeclaredField("sCache");
            raizes.setAccessible(true);
            ((Map<?, ?>) raizes.get(null)).clear();
            if (atualizacoes == null) {
                atualizacoes = new ServidorAtualizacoes(0, Files.createTempDirectory("atualizacoes").toFile());
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                .putString("URL_VERSAO", "http://127.0.0.1:" + atualizacoes.getPorta() + "/versao.json").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Activity ativacao = segue(splash);
        clica(botao(ativacao, "Demonstração"));
        devolveResultado(splash, ativacao, 1);
        return (Login) segue(splash);
    }

    /** Login of the Supervisor (first login: the new password is set), then the only till: Menu. */
    public static Menu entra() {
        Login login = arranca();
        Spinner utilizadores = login.findViewById(R.id.userspinner);
        for (int i = 0; i < utilizadores.getCount(); i++) {
            if (utilizadores.getItemAtPosition(i).toString().equals("Supervisor")) {
                utilizadores.setSelection(i);
            }
        }
        ((EditText) login.findViewById(R.id.password)).setText("000000");
        clica(login.findViewById(R.id.ok_button));
        AlertDialog nova = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nova.findViewById(R.id.txtPassword)).setText(PASSWORD);
        clica(nova.getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) confirma.findViewById(R.id.txtPassword)).setText(PASSWORD);
        clica(confirma.getButton(DialogInterface.BUTTON_POSITIVE));
        return segue(login, Menu.class);
    }

    /** Builds the activity that activity started first (of those not built yet), with its intent, as the host does. */
    public static Activity segue(Activity activity) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        }
        return constroi(intent);
    }

    /** Builds the activity of class cls that activity started (the others it started are passed over). */
    public static <T extends Activity> T segue(Activity activity, Class<T> cls) {
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return cls.cast(constroi(intent));
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no " + cls.getSimpleName());
    }

    static Activity constroi(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that filho finished with back to pai, under requestCode. */
    public static void devolveResultado(Activity pai, Activity filho, int requestCode) {
        ShadowActivity shadow = shadowOf(filho);
        shadowOf(pai).receiveResult(new Intent(pai, filho.getClass()), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    public static void clica(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles the click on " + view);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The button (or any TextView) with that text on the activity's screen. */
    public static TextView botao(Activity activity, String texto) {
        TextView v = procura(activity.getWindow().getDecorView(), texto);
        if (v == null) {
            throw new AssertionError("no \"" + texto + "\" on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    /** The button (or any TextView) with that text on the dialog shown last. */
    public static TextView botao(Dialog dialog, String texto) {
        TextView v = procura(dialog.getWindow().getDecorView(), texto);
        if (v == null) {
            throw new AssertionError("no \"" + texto + "\" on the dialog");
        }
        return v;
    }

    public static Dialog ultimoDialogo() {
        return ShadowDialog.getLatestDialog();
    }

    static TextView procura(View view, String texto) {
        if (view instanceof TextView && texto.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView v = procura(group.getChildAt(i), texto);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (where background tasks post their results) until condicao holds, 20 s at most. */
    public static void espera(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the dialog shown last: a SweetAlertDialog's confirm button or an AlertDialog's positive one. */
    public static void confirma() {
        Dialog dialogo = ultimoDialogo();
        View botao = dialogo.findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        if (botao == null) {
            botao = dialogo.findViewById(android.R.id.button1);
        }
        clica(botao);
    }

    /** Waits for the dialog whose message starts with inicio (the print tasks show theirs later) and confirms it. */
    public static void confirma(String inicio) throws InterruptedException {
        espera(() -> ultimoDialogo().isShowing() && mensagem().startsWith(inicio));
        if (!mensagem().startsWith(inicio)) {
            throw new AssertionError("no dialog \"" + inicio + "\" but \"" + mensagem() + "\"");
        }
        confirma();
    }

    /** The message of the dialog shown last (SweetAlertDialog or AlertDialog). */
    public static String mensagem() {
        Dialog dialogo = ultimoDialogo();
        TextView texto = dialogo.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        return (texto != null ? texto : (TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Types into a field as a user does: it takes the focus first (forms that read a field when it
     * loses the focus). Robolectric's Activity.getCurrentFocus answers what it was told: it is told.
     */
    public static void escreve(EditText campo, String texto) {
        campo.requestFocus();
        campo.setText(texto);
        Context contexto = campo.getContext();
        while (!(contexto instanceof Activity)) {
            contexto = ((ContextWrapper) contexto).getBaseContext();
        }
        shadowOf((Activity) contexto).setCurrentFocus(campo);
    }

    /** Taps the view, or the first of its parents that takes clicks (a tile, a card, a list row). */
    public static void toca(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        clica(view);
    }

    /** Taps the view that shows texto on the activity's screen, or the first of its parents that takes clicks. */
    public static void toca(Activity activity, String texto) {
        toca(botao(activity, texto));
    }

    /**
     * Builds the activity of class cls that pai started for a result, with pai as its calling
     * activity, as Android sets it for startActivityForResult.
     */
    public static <T extends Activity> T segueResultado(Activity pai, Class<T> cls) {
        T filho = segue(pai, cls);
        shadowOf(filho).setCallingActivity(pai.getComponentName());
        return filho;
    }

    /**
     * External storage as on a device, where it holds the app's own folder (<ext>/Android/data/<package>),
     * which FileProvider shares (Robolectric keeps them apart); returns it.
     */
    public static File armazenamentoExterno() {
        String ficheiros = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ficheiros.substring(0, ficheiros.indexOf("/Android/data/"))));
        return Environment.getExternalStorageDirectory();
    }

    /**
     * A stand-in on the fixed port its device has (the printer's 9100, the cash machine's 8080);
     * waits while another run of the tests holds the port.
     */
    public static <T> T ocupa(Callable<T> servidor) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return servidor.call();
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** The printer stand-in on port 9100 of this machine (print zones at 127.0.0.1 print there), writing to papel. */
    public static LoopbackPrinter impressora(File papel) throws Exception {
        return ocupa(() -> new LoopbackPrinter(LoopbackPrinter.PORTA, papel));
    }

    /** What the printer received so far, byte for byte (the ESC/POS commands, and ASCII text as itself). */
    public static String impresso(File papel) {
        try {
            return new String(Files.readAllBytes(papel.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits for the printer to receive a job, then what it received. */
    public static String esperaImpressao(File papel) throws InterruptedException {
        espera(() -> papel.length() > 0);
        Thread.sleep(300);
        return impresso(papel);
    }
}
