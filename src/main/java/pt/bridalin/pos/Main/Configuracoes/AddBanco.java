/*
 * Shows the activity_add_banco layout and nothing else: no listeners, menu or database access are
 * set up here.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pt.bridalin.pos.R;

public class AddBanco extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_banco);
    }
}
