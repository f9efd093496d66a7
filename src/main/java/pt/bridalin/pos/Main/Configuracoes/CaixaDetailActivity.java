/*
 * Hosts a CaixaDetailFragment inside caixa_detail_container. Any Parcelable extra named "caixa"
 * from the launching intent is passed on as the fragment's argument. The fragment is added only on
 * a fresh start, and the Up button returns to CaixaListActivity.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.utils.StatusBarUtils;

public class CaixaDetailActivity extends AppCompatActivity{
    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caixa_detail);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        StatusBarUtils.setupStatusBarWithAppBar(this, appBarLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        myApplication = (MyApplication) getApplicationContext();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.botaoNovaLoja);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            // The extra is copied only when present. Without it, the fragment receives an empty
            // Bundle and gets no "caixa" argument.
            if(getIntent().hasExtra("caixa"))
            arguments.putParcelable("caixa", (Caixa) getIntent().getParcelableExtra("caixa"));
            CaixaDetailFragment caixaDetailFragment = new CaixaDetailFragment();
            caixaDetailFragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.caixa_detail_container, caixaDetailFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown.
            navigateUpTo(new Intent(this, CaixaListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
