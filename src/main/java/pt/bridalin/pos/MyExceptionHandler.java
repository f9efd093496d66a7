package pt.bridalin.pos;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Em caso de erro não tratado, reabre a aplicação em SplashActivity com os extras "crash"
 * (true) e "stacktrace" (o registo do erro) e termina o processo que falhou.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("crash", true);
        intent.putExtra("stacktrace", Log.getStackTraceString(ex));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
