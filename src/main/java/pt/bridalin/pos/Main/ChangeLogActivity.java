/*
 * Shows the release-notes screen. The header gives the version name, version code and database
 * version, and a RecyclerView lists the Changelog entries built by carregaChangelog. Leaving
 * through the button or Back stores the installed version code under "VERSAO" in the "mysettings"
 * preferences, then closes the activity.
 */
package pt.bridalin.pos.Main;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ChangeLogActivity extends AppCompatActivity {

    MyApplication myApplication;

    TextView tv_versao;
    RecyclerView rv_changelog;

    /**
     * Item type codes given to ChangelogItems; the notes in carregaChangelog use BUG.
     */
    public static final int NORMAL = 0;
    public static final int FUNCIONALIDADE = 1;
    public static final int BUG = 2;
    public static final int CUSTOM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_log);

        myApplication = (MyApplication) getApplicationContext();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notas de Lançamento");
        }

        tv_versao = findViewById(R.id.tv_versao);
        rv_changelog = findViewById(R.id.rv_changelog);

        PackageInfo packageInfo = null;
        String versionName = "";
        int versionCode = 0;
        // If the package lookup fails, the header shows an empty version name and code 0.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The database version comes from the shared database held by MyApplication.
        tv_versao.setText("Versão: " + versionName + "\nVersão APK: " + versionCode + "\nVersão BD: " + myApplication.getDb().getVersion());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_changelog.setLayoutManager(linearLayoutManager);
        rv_changelog.setAdapter(new RecyclerViewChangelog(ChangeLogActivity.this, carregaChangelog()));

        Button btn_sair = findViewById(R.id.btn_sair);
        // The button goes through onBackPressed so that both ways out save the version code.
        btn_sair.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * super.onBackPressed is not called; finish() closes the activity only after the version is
     * saved.
     */
    @Override
    public void onBackPressed() {

        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            // The version code is looked up again here rather than kept from onCreate; a failed
            // lookup stores 0.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences p = getSharedPreferences("mysettings", MODE_PRIVATE);
        // apply() writes in the background, so finish() does not wait for the write to disk.
        p.edit().putInt("VERSAO", versionCode).apply();

        finish();
    }

    /**
     * The notes are hard-coded: each release is one Changelog with a title and its list of
     * ChangelogItems.
     */
    private List<Changelog> carregaChangelog(){
        List<Changelog> changelogList = new ArrayList<>();

        List<ChangelogItems> items = new ArrayList<>();
        items.add(new ChangelogItems(BUG, "Correção da gravação do banco selecionado no dropdown da empresa"));
        items.add(new ChangelogItems(BUG, "Correção da persistência de dados bancários na gestão de empresas"));
        changelogList.add(new Changelog("23.08 - Data:29/10/2025", items));

        return changelogList;
    }
}
