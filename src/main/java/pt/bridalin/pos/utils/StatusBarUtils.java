package pt.bridalin.pos.utils;

import android.app.Activity;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Quando a janela desenha por baixo da barra de estado (edge-to-edge), a AppBarLayout recebe como
 * margem de cima a altura dessa barra, para a toolbar não ficar tapada.
 */
public class StatusBarUtils {

    private StatusBarUtils() {}

    public static void setupStatusBarWithAppBar(Activity activity, AppBarLayout appBarLayout) {
        final int paddingTopOriginal = appBarLayout.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, insets) -> {
            Insets barra = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(v.getPaddingLeft(), paddingTopOriginal + barra.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(appBarLayout);
    }
}
