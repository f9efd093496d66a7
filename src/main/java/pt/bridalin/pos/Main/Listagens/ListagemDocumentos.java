/*
 * Lists the sales documents dated within a start and end date, filtered by document type through a
 * checkbox popup. carregaListagemDocumentos is the one loading path. It queries the rows, keeps
 * only those whose type is active in filtra_documentos, and installs a new DocumentosAdapter. It
 * runs on creation, after the filter popup is confirmed, from the refresh menu item and from
 * onSelectData. The print and PDF actions do not query again. They take the list held by the
 * current adapter, plus the two date field texts and the filter list, and show an error dialog
 * when there is nothing to export.
 */
package pt.bridalin.pos.Main.Listagens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Vendas.PreVisualizarDoc;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeListagemTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * The activity implements DateDialog.SelectData, and its onSelectData reloads the list using the
 * current texts of both date fields.
 */
public class ListagemDocumentos extends AppCompatActivity implements DateDialog.SelectData{
    RecyclerView rv_listagem;
    /**
     * Holds one entry per document type code, each created active. The filter popup flips the
     * ativo flags in place, and the loader shows a row only if its type equals the code of an
     * active entry, so a type absent from this list is never listed.
     */
    List<UtilizadorDocs> filtra_documentos;
    Button btn_filtro_documentos;
    MyApplication myApplication;
    EditText txt_de, txt_ate;
    /**
     * Keeps the last popup built by abreDocumento in a field so the preview button's listener,
     * created before the dialog exists, can dismiss it when it runs.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listagem_documentos);
        // The cast gives access to getDb for the table queries and is passed to
        // DadosApp.getEmpresa for the print and PDF headers.
        myApplication = (MyApplication) getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Listagem de Documentos");
        }
        // These eleven codes must match the strings tested in the popup switch, in the Filtrar
        // handler and in Dvenda.getTipo, since every comparison is an exact string equality.
        filtra_documentos = new ArrayList<>();
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "FS", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "FAC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "FR", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GT", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GR", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "NC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "ND", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "ENC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GD", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "ORC", true));
        filtra_documentos.add(new UtilizadorDocs(-1, -1, "GA", true));

        btn_filtro_documentos = (Button) findViewById(R.id.btn_filtro_documentos);
        rv_listagem = (RecyclerView) findViewById(R.id.rv_listagem);
        rv_listagem.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        txt_de = (EditText) findViewById(R.id.txt_de);
        txt_ate = (EditText) findViewById(R.id.txt_ate);

        // Intervalo por omissão: do mesmo dia do mês anterior até hoje
        Calendar dataAtual = Calendar.getInstance();
        // Builds year-month-day text by hand; Calendar.MONTH counts from zero, hence the +1, and
        // one-digit values get a leading zero so that month 3 becomes "03" and day 7 becomes "07".
        String ano = dataAtual.get(Calendar.YEAR) + "";
        String mes = (dataAtual.get(Calendar.MONTH) + 1) + "";
        String dia = dataAtual.get(Calendar.DAY_OF_MONTH) + "";
        if (mes.length() == 1)
            mes = "0" + mes;
        if (dia.length() == 1)
            dia = "0" + dia;

        String data_ate = ano + "-" + mes + "-" + dia;

        // Steps the month back by one using the padded string; for month 1, m becomes 0, which
        // wraps to 12 and takes the previous year, while the day of month is reused, capped at
        // the last day of the previous month.
        int m = Integer.parseInt(mes) - 1;
        if (m < 1) {
            m = 12;
            ano = (dataAtual.get(Calendar.YEAR) - 1) + "";
        }
        // m is an int again here, so it is padded once more; for example m = 9 becomes "09".
        mes = m + "";
        if (mes.length() == 1)
            mes = "0" + mes;
        Calendar mesAnterior = Calendar.getInstance();
        mesAnterior.add(Calendar.MONTH, -1);
        if (Integer.parseInt(dia) > mesAnterior.getActualMaximum(Calendar.DAY_OF_MONTH))
            dia = mesAnterior.getActualMaximum(Calendar.DAY_OF_MONTH) + "";
        String data_de = ano + "-" + mes + "-" + dia;

        // The loader and both exports read these field texts directly, so whatever the fields hold
        // is the range sent to getDocumentosCliente and printed in the headers.
        txt_de.setText(data_de);
        txt_ate.setText(data_ate);

        // The tapped field is focused and handed to the picker, which is shown through the
        // framework fragment manager.
        txt_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DateDialog dateDialog = new DateDialog(v, 0);
                dateDialog.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        // Same as the start field, so both fields open an identical picker on their own view.
        txt_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DateDialog dateDialog = new DateDialog(v, 0);
                dateDialog.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        // A new popup is inflated on every tap, so its checkboxes are primed from
        // filtra_documentos to show the last applied filter rather than the layout defaults.
        btn_filtro_documentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListagemDocumentos.this);
                View v = LayoutInflater.from(ListagemDocumentos.this).inflate(R.layout.popup_escolhe_documento, null);

                final CheckBox cb_fs = (CheckBox) v.findViewById(R.id.cb_fs);
                // The FAC entry is tied to the checkbox whose id is cb_ft, not to a cb_fac id.
                final CheckBox cb_fac = (CheckBox) v.findViewById(R.id.cb_ft);
                final CheckBox cb_fr = (CheckBox) v.findViewById(R.id.cb_fr);
                final CheckBox cb_gt = (CheckBox) v.findViewById(R.id.cb_gt);
                final CheckBox cb_gr = (CheckBox) v.findViewById(R.id.cb_gr);
                final CheckBox cb_nc = (CheckBox) v.findViewById(R.id.cb_nc);
                final CheckBox cb_nd = (CheckBox) v.findViewById(R.id.cb_nd);
                final CheckBox cb_enc = (CheckBox) v.findViewById(R.id.cb_enc);
                final CheckBox cb_gd = (CheckBox) v.findViewById(R.id.cb_gd);
                final CheckBox cb_orc = (CheckBox) v.findViewById(R.id.cb_orc);
                // The GA entry is tied to this checkbox, both when priming and when saving.
                final CheckBox cb_mov_ativos = (CheckBox) v.findViewById(R.id.cb_mov_ativos);

                // filtra_documentos is filled in onCreate, so this loop normally primes all
                // checkboxes; any code outside the switch leaves its checkbox untouched.
                if (filtra_documentos.size() > 0) {
                    for (UtilizadorDocs ud : filtra_documentos) {
                        switch (ud.getTipo_doc()) {
                            case "FAC":
                                cb_fac.setChecked(ud.isAtivo());
                                break;
                            case "NC":
                                cb_nc.setChecked(ud.isAtivo());
                                break;
                            case "FR":
                                cb_fr.setChecked(ud.isAtivo());
                                break;
                            case "FS":
                                cb_fs.setChecked(ud.isAtivo());
                                break;
                            case "GA":
                                cb_mov_ativos.setChecked(ud.isAtivo());
                                break;
                            case "GT":
                                cb_gt.setChecked(ud.isAtivo());
                                break;
                            case "GR":
                                cb_gr.setChecked(ud.isAtivo());
                                break;
                            case "ORC":
                                cb_orc.setChecked(ud.isAtivo());
                                break;
                            case "ND":
                                cb_nd.setChecked(ud.isAtivo());
                                break;
                            case "ENC":
                                cb_enc.setChecked(ud.isAtivo());
                                break;
                            case "GD":
                                cb_gd.setChecked(ud.isAtivo());
                                break;
                        }
                    }
                }

                builder.setView(v);
                // On Filtrar, each entry takes the state of its matching checkbox, and the list is
                // reloaded before the popup closes. Cancelar changes no entry, so the next popup
                // shows the previous choice again.
                builder.setPositiveButton("Filtrar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for (UtilizadorDocs ud : filtra_documentos) {
                            if (ud.getTipo_doc().equals("FS"))
                                ud.setAtivo(cb_fs.isChecked());
                            if (ud.getTipo_doc().equals("FAC"))
                                ud.setAtivo(cb_fac.isChecked());
                            if (ud.getTipo_doc().equals("FR"))
                                ud.setAtivo(cb_fr.isChecked());
                            if (ud.getTipo_doc().equals("GT"))
                                ud.setAtivo(cb_gt.isChecked());
                            if (ud.getTipo_doc().equals("GR"))
                                ud.setAtivo(cb_gr.isChecked());
                            if (ud.getTipo_doc().equals("NC"))
                                ud.setAtivo(cb_nc.isChecked());
                            if (ud.getTipo_doc().equals("ND"))
                                ud.setAtivo(cb_nd.isChecked());
                            if (ud.getTipo_doc().equals("ENC"))
                                ud.setAtivo(cb_enc.isChecked());
                            if (ud.getTipo_doc().equals("GD"))
                                ud.setAtivo(cb_gd.isChecked());
                            if (ud.getTipo_doc().equals("ORC"))
                                ud.setAtivo(cb_orc.isChecked());
                            if (ud.getTipo_doc().equals("GA"))
                                ud.setAtivo(cb_mov_ativos.isChecked());
                        }
                        // Reloading rebuilds the adapter, so print and PDF taken after filtering
                        // use the filtered rows.
                        carregaListagemDocumentos();

                        dialogInterface.dismiss();
                    }
                });

                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });

                builder.show();
            }
        });

        carregaListagemDocumentos();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the print, PDF and refresh item ids handled below.
        getMenuInflater().inflate(R.menu.menu_listagens, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item checks are separate ifs, not else-ifs, and the call always returns the
        // superclass result, whichever item was handled.
        if (item.getItemId() == android.R.id.home)
            finish();
        if (item.getItemId() == R.id.btn_imprime)
            imprimeListagem();
        if (item.getItemId() == R.id.btn_cria_pdf)
            criaPDFListagem();
        if (item.getItemId() == R.id.btn_atualizar)
            carregaListagemDocumentos();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Works on the list held by the current adapter, not on a new query. With no adapter, or an
     * empty or null list, it shows an error dialog instead of printing.
     */
    private void imprimeListagem() {
        DocumentosAdapter documentosAdapter = (DocumentosAdapter) rv_listagem.getAdapter();
        if (documentosAdapter != null) {
            List<Dvenda> dvendas = documentosAdapter.getList();
            if (dvendas != null && dvendas.size() > 0) {
                // The print task gets the company data, the rows, the period as a two-element
                // array (start text, then end text), null and the filter list, plus the constant 3
                // as it stands, and is started with execute.
                new ImprimeListagemTask(this, DadosApp.getEmpresa(myApplication), dvendas,
                        new String[]{txt_de.getText().toString(), txt_ate.getText().toString()},
                        null, filtra_documentos, 3).execute();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foram encontrados dados para realizar esta operação")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não forma encontrados dados para realizar esta operação")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Follows the same guards as imprimeListagem. It builds a CriaPDF for the company and passes
     * the same rows, period array, null and filter list, with 0 as the last argument.
     */
    private void criaPDFListagem() {
        DocumentosAdapter documentosAdapter = (DocumentosAdapter) rv_listagem.getAdapter();
        if (documentosAdapter != null) {
            List<Dvenda> dvendas = documentosAdapter.getList();
            if (dvendas != null && dvendas.size() > 0) {
                CriaPDF criaPDF = new CriaPDF(this, DadosApp.getEmpresa(myApplication));
                criaPDF.criaPDFListagemDocsClientes(dvendas, new String[]{txt_de.getText().toString(), txt_ate.getText().toString()},
                        null, filtra_documentos, 0);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foram encontrados dados para realizar esta operação")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foram encontrados dados para realizar esta operação")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Each run builds a fresh list from a query on the date field texts, with -1 as the first
     * argument as it stands. Each row is turned into a Dvenda and kept only when a filter entry
     * with the same type is active. For example, with NC unchecked every NC row is skipped, and a
     * row with a code outside the eleven is never added.
     */
    private void carregaListagemDocumentos() {
        List<Dvenda> dvendas = new ArrayList<>();
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        Cursor dvendasCursor = dvendaTabela.getDocumentosCliente(-1, txt_de.getText().toString(), txt_ate.getText().toString());
        // When the query returns nothing the loop is skipped, and an empty adapter is still
        // installed, which clears the rows shown from the previous load.
        if (dvendasCursor.getCount() > 0) {
            while (dvendasCursor.moveToNext()) {
                Dvenda dvenda = DvendaTabela.retornaDvenda(dvendasCursor);
                // Each code appears once in filtra_documentos, so a row matches at most one entry
                // and is added at most once.
                for (UtilizadorDocs ud : filtra_documentos) {
                    if (ud.getTipo_doc().equals(dvenda.getTipo())) {
                        if (ud.isAtivo()) {
                            dvendas.add(dvenda);
                        }
                    }

                }
            }
        }
        dvendasCursor.close();

        // Replacing the adapter, rather than updating the old one, is what the print and PDF
        // actions rely on to see the latest rows through getAdapter.
        DocumentosAdapter documentosAdapter = new DocumentosAdapter(dvendas);
        rv_listagem.setAdapter(documentosAdapter);
    }

    /**
     * Opens a popup for one document whose only visible action is preview; the estado button is
     * hidden. The dialog is stored in the field before it is shown so the button can close it.
     */
    private void abreDocumento(Dvenda dvenda) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ListagemDocumentos.this);
        View v = LayoutInflater.from(this).inflate(R.layout.popup_listagem, null);
        Button btn_previsualizar = (Button) v.findViewById(R.id.btn_previsualizar);
        Button btn_estado = (Button) v.findViewById(R.id.btn_estado);
        btn_estado.setVisibility(View.GONE);

        btn_previsualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the preview starts, so it is not left open behind
                // the new activity when the user returns.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent previsualiza = new Intent(ListagemDocumentos.this, PreVisualizarDoc.class);
                // The preview activity receives the document by its id under the "idDvenda" extra.
                previsualiza.putExtra("idDvenda", dvenda.getId());
                startActivity(previsualiza);
            }
        });

        builder.setView(v);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onSelectData() {
        // The date picker path ends here, so choosing a date reloads using both field texts as
        // they are now.
        carregaListagemDocumentos();
    }

    /**
     * Wraps the list it is given without copying it, and getList hands back that same reference
     * for the exports.
     */
    private class DocumentosAdapter extends RecyclerView.Adapter<DocumentosAdapter.ViewHolder> {
        List<Dvenda> list;

        public DocumentosAdapter(List<Dvenda> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
            // still using the parent's layout parameters.
            return new ViewHolder(LayoutInflater.from(ListagemDocumentos.this).inflate(R.layout.list_adapter_faturas, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public List<Dvenda> getList() {
            return list;
        }

        /**
         * Each holder remembers the Dvenda it last showed in item, and registers itself as the
         * card's click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            Dvenda item;
            CardView cv;
            TextView tv_fatura, tv_total, tv_cliente, tv_nif, tv_data;
            TextView textView12, tv_pagou, textView14;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_fatura = (TextView) itemView.findViewById(R.id.tv_fatura);
                tv_total = (TextView) itemView.findViewById(R.id.tv_total);
                tv_cliente = (TextView) itemView.findViewById(R.id.tv_cliente);
                tv_nif = (TextView) itemView.findViewById(R.id.tv_nif);
                textView14 = (TextView) itemView.findViewById(R.id.textView14);
                textView12 = (TextView) itemView.findViewById(R.id.textView12);
                tv_pagou = (TextView) itemView.findViewById(R.id.tv_pagou);
                tv_data = (TextView) itemView.findViewById(R.id.tv_data);

                cv = (CardView) itemView.findViewById(R.id.cv_fat);

                cv.setOnClickListener(this);
            }

            /**
             * Every bind first resets the heading to type, series and number, e.g. type FR, series
             * A and number 12 give "FR A/12". Because of this reset, the status suffix added below
             * never builds up across rebinds.
             */
            public void setData(Dvenda item) {
                this.item = item;
                tv_fatura.setText(item.getTipo() + " " + item.getSerie() + "/" + item.getNrdoc());
                tv_cliente.setText(item.getNome());
                // A null contrib hides both the tax number and its label (textView14); otherwise
                // both are shown and the number text is set.
                if (item.getContrib() == null) {
                    textView14.setVisibility(View.GONE);
                    tv_nif.setVisibility(View.GONE);
                } else {
                    textView14.setVisibility(View.VISIBLE);
                    tv_nif.setVisibility(View.VISIBLE);
                    tv_nif.setText(item.getContrib());
                }

                // Total and issue date are formatted with the shared formatters in DadosApp.
                tv_total.setText(DadosApp.formatoTotal.format(item.getTotal()));
                tv_data.setText(DadosApp.FORMATO_DATA.format(item.getDataemi()));
                // Situacao 2 gives the card the fatura_anul colour. In every case the payment
                // label and value are hidden.
                if (item.getSituacao() == 2) {
                    textView12.setVisibility(View.GONE);
                    tv_pagou.setVisibility(View.GONE);
                    cv.setCardBackgroundColor(getResources().getColor(R.color.fatura_anul));
                } else {
                    textView12.setVisibility(View.GONE);
                    tv_pagou.setVisibility(View.GONE);
                    // Only ENC rows get a status suffix: estado 2 gives, for example, "ENC A/5
                    // (Fechado)" and estado 1 gives "(Pendente)". Every non-situacao-2 row is
                    // painted white.
                    cv.setCardBackgroundColor(Color.WHITE);
                    if (item.getTipo().equals("ENC") && item.getEstado() == 2) {
                        String texto = tv_fatura.getText().toString();
                        texto += " (Fechado)";
                        tv_fatura.setText(texto);
                    } else if (item.getTipo().equals("ENC") && item.getEstado() == 1) {
                        String texto = tv_fatura.getText().toString();
                        texto += " (Pendente)";
                        tv_fatura.setText(texto);
                    } else
                        cv.setCardBackgroundColor(Color.WHITE);
                }

            }

            @Override
            public void onClick(View v) {
            }
        }
    }
}
