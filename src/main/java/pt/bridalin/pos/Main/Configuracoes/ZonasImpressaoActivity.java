/*
 * Print zones (zonas_impressao table). From Menu and ConfiguracoesActivity it manages them: a tap
 * opens DetalhesZonaImpressaoActivity on the zone, the floating button opens it empty. When
 * CaixaDetailFragment opens it for a result, a tap returns the zone under
 * "seleciona_zona_impressao" instead. The list is reloaded on every return.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ZonasImpressaoActivity extends AppCompatActivity {
    MyApplication myApplication;
    ListView listViewZonasImpressao;
    List<ZonaImpressao> zonas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zonas_impressao);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        myApplication = (MyApplication) getApplicationContext();

        FloatingActionButton fab = findViewById(R.id.botaoNovaZonaImpressao);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZonasImpressaoActivity.this, DetalhesZonaImpressaoActivity.class));
            }
        });

        listViewZonasImpressao = findViewById(R.id.listViewZonasImpressao);
        listViewZonasImpressao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK, new Intent().putExtra("seleciona_zona_impressao", zonas.get(position)));
                    finish();
                } else {
                    startActivity(new Intent(ZonasImpressaoActivity.this, DetalhesZonaImpressaoActivity.class)
                            .putExtra(DetalhesZonaImpressaoActivity.ARG_ZONA_IMPRESSAO, zonas.get(position)));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        carregaZonas();
    }

    private void carregaZonas() {
        zonas = new ArrayList<>();
        Cursor c = new ZonasImpressaoTabela(myApplication.getDb()).getDados();
        while (c.moveToNext()) {
            zonas.add(new ZonaImpressao(
                    c.getString(c.getColumnIndexOrThrow(ZonasImpressaoTabela.CODIGO)),
                    c.getString(c.getColumnIndexOrThrow(ZonasImpressaoTabela.NOME)),
                    c.getString(c.getColumnIndexOrThrow(ZonasImpressaoTabela.IMPRESSORA)),
                    c.getString(c.getColumnIndexOrThrow(ZonasImpressaoTabela.ENDERECO_MAC)),
                    c.getInt(c.getColumnIndexOrThrow(ZonasImpressaoTabela.ID)),
                    c.getInt(c.getColumnIndexOrThrow(ZonasImpressaoTabela.INTERFACE)),
                    c.getInt(c.getColumnIndexOrThrow(ZonasImpressaoTabela.COMPRIMENTO_PAPEL)),
                    false));
        }
        c.close();

        // One linha_zonas_impressao row per zone: its name under "local", its printer beside it.
        listViewZonasImpressao.setAdapter(new ArrayAdapter<ZonaImpressao>(this, R.layout.linha_zonas_impressao, zonas) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.linha_zonas_impressao, parent, false);
                ((TextView) view.findViewById(R.id.textViewLocal)).setText(getItem(position).getNome());
                ((TextView) view.findViewById(R.id.textViewImpressora)).setText(getItem(position).getImpressora());
                return view;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
