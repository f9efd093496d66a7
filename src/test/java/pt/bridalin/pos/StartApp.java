package pt.bridalin.pos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * The start (README: mvn -Pstart test), not a test. It does the host's part: Robolectric creates the
 * Application of the manifest, this launches SplashActivity as Android does, starts each activity that
 * the shown one starts, hands results back to the activity that asked for them, and writes a PNG of each
 * screen it shows to target/screens/. It stops when the shown screen starts nothing more (it waits for
 * the user there).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shown;

    @Test
    public void start() throws Exception {
        // The network printer's stand-in (stubs/): a print zone at 127.0.0.1 prints into target/impressora.bin.
        try {
            new LoopbackPrinter(LoopbackPrinter.PORTA, new File("target/impressora.bin"));
        } catch (IOException e) {
            System.out.println("start: port " + LoopbackPrinter.PORTA + " is taken, no loopback printer (" + e.getMessage() + ")");
        }
        // The outside services' stand-ins (stubs/) and the settings that point the app at them.
        System.out.println("start: stand-ins on this machine: " + new ServicosLocais(RuntimeEnvironment.getApplication(), new File("target/servicos")));
        Class<? extends Activity> splash;
        try {
            splash = Class.forName("pt.bridalin.pos.SplashActivity").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The app can't start yet: pt.bridalin.pos.SplashActivity is not in the build"
                    + " (see README, files left out of the build).");
            return;
        }
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Deque<Integer> requests = new ArrayDeque<>();
        stack.push(Robolectric.buildActivity(splash, new Intent(Intent.ACTION_MAIN)).setup());
        requests.push(-1);
        for (int step = 0; step < 30 && !stack.isEmpty(); step++) {
            ShadowLooper.idleMainLooper();
            Activity top = stack.peek().get();
            ShadowActivity shadow = shadowOf(top);
            if (!top.isFinishing()) {
                save(top);
            }
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("start: " + top.getClass().getSimpleName() + " -> " + cls.getSimpleName());
                stack.push(Robolectric.buildActivity(cls, next.intent).setup());
                requests.push(next.requestCode);
                continue;
            }
            if (top.isFinishing()) {
                stack.pop();
                int request = requests.pop();
                if (request >= 0 && !stack.isEmpty()) {
                    shadowOf(stack.peek().get()).receiveResult(
                            new Intent(top, top.getClass()), shadow.getResultCode(), shadow.getResultIntent());
                }
                continue;
            }
            System.out.println("start: " + top.getClass().getSimpleName() + " is shown and waits for the user");
            break;
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("start: screen " + out);
    }
}
