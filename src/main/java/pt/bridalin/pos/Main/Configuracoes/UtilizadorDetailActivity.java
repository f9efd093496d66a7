/*
 * Shows one user's detail screen on its own, for when the user list is not shown beside it. It
 * sets up the toolbar with an up arrow and copies the optional user parcel from the launching
 * intent into a new fragment's arguments. It adds that fragment once, and pressing up returns to
 * the user list activity.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import pt.bridalin.pos.R;

public class UtilizadorDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilizador_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // it already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // An empty bundle is still passed when no user was sent, and the fragment reads that
            // as creating a new user.
            if (getIntent().hasExtra(UtilizadorDetailFragment.ARG_UTILIZADOR)) {
                arguments.putParcelable(UtilizadorDetailFragment.ARG_UTILIZADOR,
                        getIntent().getParcelableExtra(UtilizadorDetailFragment.ARG_UTILIZADOR));
            }
            UtilizadorDetailFragment fragment = new UtilizadorDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.utilizador_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            navigateUpTo(new Intent(this, UtilizadorListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
