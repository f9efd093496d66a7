/*
 * Loads the receipts for a date range from RecibosTabela into listaRecibos, then filters that
 * cached list by client name in memory, so a date change queries the database and typing a name
 * does not. The date picker reports back through onSelectData, which reloads. A tap on a row opens
 * a dialog whose buttons hand the receipt to a preview activity, the print task or the PDF
 * builder. Annulment first marks the receipt through RecibosTabela, then lowers the paid amount of
 * each document its detail lines point to, and reloads.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Recibos emitidos entre duas datas, filtrados pelo nome do cliente. Cada recibo pode ser
 * pré-visualizado, reimpresso, passado a PDF ou anulado; daqui também se emitem novos recibos
 * (EmissaoRecibos). Aberto por Vendas (btn_recibos) sem extras nem resultado.
 */
public class RecibosActivity extends AppCompatActivity implements DateDialog.SelectData {

    MyApplication myApplication;
    RecyclerView lv_recibos;
    EditText txt_de, txt_ate, tv_nome;
    /**
     * Result of the last date query; mostraRecibos filters this list, so it must be filled by
     * carregaRecibos before anything shows. Starts empty so a filter run before the first load
     * finds no rows.
     */
    List<Recibos> listaRecibos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recibos);
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Recibos");
        }

        // A parte de listagens deste layout não se usa aqui
        findViewById(R.id.sp_tipo_listagem).setVisibility(View.GONE);
        findViewById(R.id.sp_listagem).setVisibility(View.GONE);
        findViewById(R.id.tv_listagem).setVisibility(View.GONE);
        findViewById(R.id.lv_listagem_recibos).setVisibility(View.GONE);

        lv_recibos = findViewById(R.id.lv_recibos);
        lv_recibos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        txt_de = findViewById(R.id.txt_de);
        txt_ate = findViewById(R.id.txt_ate);
        tv_nome = findViewById(R.id.tv_nome);

        // Por omissão, do primeiro dia do mês até hoje
        Calendar cal = Calendar.getInstance();
        // The fields hold text in DadosApp.FORMATO_DATA_SQLITE, and carregaRecibos passes that
        // text to the query as is, so both fields must keep that format.
        txt_ate.setText(DadosApp.FORMATO_DATA_SQLITE.format(cal.getTime()));
        // The end date is written before the calendar moves to day 1: on the 17th the range is day
        // 1 to day 17 of the same month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        txt_de.setText(DadosApp.FORMATO_DATA_SQLITE.format(cal.getTime()));

        // One listener serves both fields; the tapped view goes to DateDialog, and the pick comes
        // back through onSelectData.
        View.OnClickListener escolheData = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                new DateDialog(view, 0).show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        };
        txt_de.setOnClickListener(escolheData);
        txt_ate.setOnClickListener(escolheData);

        tv_nome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only re-filters the cached listaRecibos; no new query is made.
                mostraRecibos();
            }
        });

        // Limpa o filtro do cliente
        Button btn_del = findViewById(R.id.btn_del);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_nome.setText("");
            }
        });

        // First load, with the default month range.
        carregaRecibos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once a date is picked; reloads with both fields, and the name filter survives because
     * mostraRecibos reads tv_nome again.
     */
    @Override
    public void onSelectData() {
        carregaRecibos();
    }

    /**
     * Queries with the text of txt_de and txt_ate, replaces listaRecibos, then applies the name
     * filter again.
     */
    private void carregaRecibos() {
        listaRecibos = new RecibosTabela(myApplication.getDb())
                .getRecibosData(txt_de.getText().toString(), txt_ate.getText().toString());
        mostraRecibos();
    }

    private void mostraRecibos() {
        // Both sides are lower-cased and passed through DadosApp.tiraAcentos. An empty filter
        // keeps every row; a receipt with a null name shows only while the filter is empty.
        String nome = DadosApp.tiraAcentos(tv_nome.getText().toString().toLowerCase());
        final List<Recibos> lista = new ArrayList<>();
        for (Recibos recibo : listaRecibos) {
            if (nome.isEmpty() || (recibo.getNome() != null
                    && DadosApp.tiraAcentos(recibo.getNome().toLowerCase()).contains(nome))) {
                lista.add(recibo);
            }
        }
        // A new anonymous adapter per filter run, bound to the local list; the empty ViewHolder
        // subclass exists because RecyclerView.ViewHolder is abstract.
        lv_recibos.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_recibos, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The label reads like "REC A/12 name", with " (anulado)" when situacao is 2, the
                // same value abrePopup checks to hide the annul button.
                final Recibos recibo = lista.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_doc)).setText("REC " + recibo.getSerie() + "/"
                        + recibo.getNrdoc() + " " + recibo.getNome() + (recibo.getSituacao() == 2 ? " (anulado)" : ""));
                ((TextView) holder.itemView.findViewById(R.id.tv_data)).setText(recibo.getDataemi() != null
                        ? DadosApp.FORMATO_DATA.format(recibo.getDataemi()) : "");
                ((TextView) holder.itemView.findViewById(R.id.tv_valor)).setText(DadosApp.formatoTotal.format(recibo.getTotal()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        abrePopup(recibo);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return lista.size();
            }
        });
    }

    /**
     * Builds the per-receipt dialog; every button dismisses it before acting, so it never stays
     * behind the next screen or prompt.
     */
    private void abrePopup(final Recibos recibo) {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_recibos, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Recibo " + recibo.getSerie() + "/" + recibo.getNrdoc())
                .setView(v)
                .create();

        v.findViewById(R.id.btn_email).setVisibility(View.GONE);

        v.findViewById(R.id.btn_abre_recibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // PreVisualizarDoc receives only the receipt id, under "recibo".
                startActivity(new Intent(RecibosActivity.this, PreVisualizarDoc.class).putExtra("recibo", recibo.getID()));
            }
        });
        v.findViewById(R.id.btn_reimprime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sem zona de impressão na caixa, o recibo sai em PDF (como em ListagemRecibosCliente)
                if (myApplication.getCaixa().getZonaImpressaoID() < 1) {
                    new CriaPDF(RecibosActivity.this, DadosApp.getEmpresa(myApplication.getDb())).criaPDFRecibo(recibo);
                } else {
                    // The print task gets the receipt, its detail lines and the company data read
                    // from the database at this moment.
                    new ImprimeDocumentoTask(RecibosActivity.this, recibo, recibo.getDetalhes(), DadosApp.getEmpresa(myApplication.getDb())).execute();
                }
            }
        });
        v.findViewById(R.id.btn_cria_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new CriaPDF(RecibosActivity.this, DadosApp.getEmpresa(myApplication.getDb())).criaPDFRecibo(recibo);
            }
        });
        v.findViewById(R.id.btn_emite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens with no extras and no result. Nothing reloads this list on return:
                // carregaRecibos runs only from onCreate, a date pick or an annulment.
                startActivity(new Intent(RecibosActivity.this, EmissaoRecibos.class));
            }
        });

        Button btn_anula_rec = v.findViewById(R.id.btn_anula_rec);
        // Hidden when the receipt is already annulled or the user lacks the annul permission; the
        // listener below is still set, but a GONE button cannot be tapped.
        if (recibo.getSituacao() == 2 || !myApplication.getUtilizador().isPermiteAnularDocumentos()) {
            btn_anula_rec.setVisibility(View.GONE);
        }
        btn_anula_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A second confirmation is needed; only "Sim" goes on to anulaRecibo.
                new SweetAlertDialog(RecibosActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Anular o recibo " + recibo.getSerie() + "/" + recibo.getNrdoc() + "?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                anulaRecibo(recibo);
                            }
                        })
                        .setCancelText("Não")
                        .show();
            }
        });
        dialog.show();
    }

    /**
     * Marca o recibo como anulado (situação 2) e retira aos documentos que liquidava o valor pago
     * por ele.
     */
    private void anulaRecibo(Recibos recibo) {
        // The receipt is marked first; if that fails, the paid amounts are left untouched and the
        // list is not reloaded.
        if (!new RecibosTabela(myApplication.getDb()).anulaRecibo(recibo.getID())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao anular o recibo.")
                    .show();
            return;
        }
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        // With null details no document is touched. For each line, the document it names has its
        // paid amount lowered by the line's value: pago 100 with a line of 40 becomes 60.
        if (recibo.getDetalhes() != null) {
            for (DRecibos2 linha : recibo.getDetalhes()) {
                try {
                    Dvenda dvenda = dvendaTabela.getFatura(linha.getTipo(), linha.getSerie(), linha.getFatura());
                    if (dvenda != null) {
                        dvendaTabela.atualizaTotalPagoFat(dvenda.getPago() - linha.getValor(), dvenda.getId());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reloads so the row now shows " (anulado)" and loses the annul button.
        carregaRecibos();
    }
}
