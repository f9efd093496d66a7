/*
 * Shows the synchronised tables twice, in an import list and an export list. A tap asks for
 * confirmation and then resets that table's state. For import, it removes the table's last-sync
 * key from the "commons" preferences. For export, it clears the synchronised flag on every row.
 * preencheLista builds both lists and captures the table array and the direction flag in the click
 * listener.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Reinicia a sincronização de uma tabela. Na importação apaga a data da última sincronização
 * (preferências "commons"), para a próxima importação trazer tudo; na exportação marca todas as
 * linhas como não sincronizadas, para a próxima exportação enviar tudo. As tabelas são as que
 * estão escolhidas em SincronizacaoActivity (DadosApp.getTabelas).
 */
public class ReiniciarSincActivity extends AppCompatActivity {

    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reiniciar_sinc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Reiniciar Sincronização");
        }
        myApplication = (MyApplication) getApplicationContext();

        // The two calls differ only in the suffix passed to DadosApp.getTabelas and in the
        // direction flag.
        preencheLista((ListView) findViewById(R.id.listViewImportar), DadosApp.getTabelas(this, myApplication.getDb(), "_import"), true);
        preencheLista((ListView) findViewById(R.id.listViewExportar), DadosApp.getTabelas(this, myApplication.getDb(), "_export"), false);
    }

    private void preencheLista(ListView listView, final Tabela[] tabelas, final boolean importar) {
        ArrayList<String> nomes = new ArrayList<>();
        // Names are added in array order, so the tapped position i indexes tabelas directly.
        for (Tabela tabela : tabelas) {
            nomes.add(tabela.getNomeTabela());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Tabela tabela = tabelas[i];
                new SweetAlertDialog(ReiniciarSincActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Reiniciar a " + (importar ? "importação" : "exportação") + " de " + tabela.getNomeTabela() + "?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                if (importar) {
                                    // apply writes the removal asynchronously; the key name comes
                                    // from the table itself.
                                    getSharedPreferences("commons", MODE_PRIVATE).edit().remove(tabela.getLastSyncName()).apply();
                                } else {
                                    ContentValues valores = new ContentValues();
                                    valores.put(Tabela.SYNCHRONIZED, false);
                                    // A null where clause updates every row of the table.
                                    myApplication.getDb().update(tabela.getNomeTabela(), valores, null, null);
                                }
                            }
                        })
                        .setCancelText("Não")
                        .show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // There is no return here, so the call falls through to super after finishing.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
