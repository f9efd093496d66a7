/*
 * Lists saved sales drafts (Dvendar headers read through DvendarTabela) as cards and lets the user
 * narrow them with a search box. The search field and the button pass lower-cased, accent-stripped
 * text to the adapter's filter. Tapping a card opens mostraPopup, which offers two actions.
 * Reusing a draft returns its id to the calling activity with RESULT_OK and closes this screen.
 * Deleting removes the header and then its lines, and reloads the list from the database. Leaving
 * through the toolbar home arrow reports RESULT_CANCELED with no data.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class RascunhosActivity extends AppCompatActivity {
    /**
     * Holds the adapter installed by carregaRascunhos; the search listeners read it back with
     * getAdapter and cast it to RascunhosAdapter.
     */
    RecyclerView rv_docs;
    /**
     * Application object that supplies the database connection used both for loading and for
     * deleting drafts.
     */
    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rascunhos);
        // Must be assigned before carregaRascunhos runs at the end of onCreate, since loading
        // opens the tables through it.
        myApplication = (MyApplication) getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Rascunhos");
        }

        rv_docs = findViewById(R.id.rv_docs);
        rv_docs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        EditText txt_procurar = findViewById(R.id.txt_procurar);

        // Only afterTextChanged does work, so the list is refiltered after every edit, as the user
        // types.
        txt_procurar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter can be null here if text changes before carregaRascunhos has
                // installed it, hence the check below.
                RascunhosAdapter adapter = (RascunhosAdapter) rv_docs.getAdapter();
                // Empty text becomes "", which filter treats as show-all; otherwise the text is
                // normalised here and again inside filter, which is harmless because lower-casing
                // and accent stripping give the same result when repeated.
                String str = txt_procurar != null && !txt_procurar.getText().toString().isEmpty() ? DadosApp.tiraAcentos(txt_procurar.getText().toString().toLowerCase(Locale.getDefault())) : "";

                if (adapter != null) {
                    adapter.filter(str);
                }
            }
        });

        Button btnSearch = findViewById(R.id.btnSearch);
        // Runs the same filter on demand with the current box text, lower-cased and
        // accent-stripped in the same way as the watcher.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RascunhosAdapter adapter = (RascunhosAdapter) rv_docs.getAdapter();
                adapter.filter(DadosApp.tiraAcentos(txt_procurar.getText().toString().toLowerCase(Locale.getDefault())));
            }
        });

        // The list is loaded once here; after a successful delete it is loaded again from the
        // success dialog.
        carregaRascunhos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is acted on, but true is returned for every item, so no selection
        // reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            // The caller can tell this exit from the reuse path, which returns RESULT_OK with
            // extras.
            setResult(RESULT_CANCELED);
            finish();
        }
        return true;
    }

    /**
     * Builds a new adapter from every stored draft header, which drops any active filter; text
     * already in the search box is not reapplied until it changes or the button is pressed.
     */
    private void carregaRascunhos(){
        DvendarTabela dvendarTabela = new DvendarTabela(myApplication.getDb());
        List<Dvendar> itens = new ArrayList<>();

        itens =  dvendarTabela.getDvendarList();
        // The adapter copies the list into its own two lists, so later filtering never changes
        // this one.
        rv_docs.setAdapter(new RascunhosAdapter(itens));
    }

    /**
     * Both popup buttons ask for confirmation in a SweetAlertDialog warning before acting, so a
     * single tap on the popup never reuses or deletes a draft by itself.
     */
    private void mostraPopup(Dvendar dvendar) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // Inflated with no parent because the AlertDialog provides the container through setView.
        View mView = LayoutInflater.from(this).inflate(R.layout.popup_rascunhos, null);
        Button btnUsar = mView.findViewById(R.id.btn_usar_documento);
        Button btnEliminar = mView.findViewById(R.id.btn_eliminar_documento);

        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();

        btnUsar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog pDialog = new SweetAlertDialog(RascunhosActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("Atenção")
                        .setContentText("Continuar com a emissão deste documento?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The caller receives three extras: estorna false, rascunho true
                                // and the draft id under ID_DVENDAR. These keys must match what
                                // the caller reads from the result.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("estorna", false);
                                returnIntent.putExtra("rascunho", true);
                                returnIntent.putExtra("ID_DVENDAR", dvendar.getId());
                                setResult(Activity.RESULT_OK, returnIntent);
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                .show();
            }
        });

        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog pDialog = new SweetAlertDialog(RascunhosActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("Atenção")
                        .setContentText("Remover rascunho?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Deletion has two steps keyed by the same draft id: the header
                                // through DvendarTabela, then its lines through DdvendarTabela.
                                // The lines are only attempted when the header removal returns
                                // true. If the header removal fails, neither the header nor the
                                // lines are touched.
                                DvendarTabela dvendarTabela = new DvendarTabela(myApplication.getDb());
                                if (dvendarTabela.remover(dvendar.getId())) {
                                    dialog.dismiss();
                                    DdvendarTabela ddvendarTabela = new DdvendarTabela(myApplication.getDb());
                                    // If this returns false, the header has already been removed,
                                    // and only the line error dialog is shown.
                                    if (ddvendarTabela.remover(dvendar.getId())) {
                                        new SweetAlertDialog(RascunhosActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Sucesso")
                                                .setContentText("Rascunho removido")
                                                .setConfirmText("Continuar")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        // The reload waits for the success dialog to be
                                                        // confirmed, so the deleted card stays on screen
                                                        // until then.
                                                        carregaRascunhos();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // On this error path the list is not reloaded, so the card
                                        // remains visible even though its header row was already
                                        // removed.
                                        new SweetAlertDialog(RascunhosActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Erro ao remover linhas do rascunho")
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
                                    // The header removal failed, so the draft stays and the list
                                    // is left as it was.
                                    new SweetAlertDialog(RascunhosActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao remover rascunho")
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
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

        // Cancelable, so back or a tap outside closes the popup without any action.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Keeps two lists. dvendarList is what is displayed and is rebuilt by filter. arrayList is the
     * full set copied at construction and is never changed afterwards, so every filter starts from
     * all drafts.
     */
    class RascunhosAdapter extends RecyclerView.Adapter<RascunhosAdapter.ViewHolder> {
        List<Dvendar> dvendarList = new ArrayList<>();
        List<Dvendar> arrayList = new ArrayList<>();

        public RascunhosAdapter(List<Dvendar> dvendarList) {
            // Copies instead of aliasing, so clearing dvendarList in filter never touches
            // arrayList or the caller's list.
            this.dvendarList.addAll(dvendarList);
            arrayList.addAll(dvendarList);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Reuses the invoice row layout; attachToRoot is false because the RecyclerView
            // attaches the row itself.
            return new ViewHolder(inflater.inflate(R.layout.list_adapter_faturas, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions index the filtered list, not the full set.
            Dvendar item = dvendarList.get(position);
            holder.setData(item);
        }

        public int getItemCount() {
            return dvendarList.size();
        }

        /**
         * A null query leaves the displayed list as it is but still notifies. Any other query is
         * normalised again, so callers may pass raw text. An item matches when the query appears
         * in its name, in its document label, or in its getContrib value when that is not null.
         * Example: tipo FT, serie A, nrdoc 12 gives the label "FT-A/12", which matches the query
         * "ft-a".
         */
        public void filter(String queryText) {
            if(queryText != null) {
                queryText = DadosApp.tiraAcentos(queryText.toLowerCase(Locale.getDefault()));
                dvendarList.clear();
                if(queryText.length() == 0) {
                    dvendarList.addAll(arrayList);
                } else {
                    for(Dvendar item : arrayList) {
                        // The label is lower-cased before matching but not accent-stripped, unlike
                        // the name.
                        String fatura = item.getTipo() + "-" + item.getSerie() + "/" + item.getNrdoc();
                        // getNome must not be null here, whereas getContrib is null-checked.
                        if(DadosApp.tiraAcentos(item.getNome().toLowerCase(Locale.getDefault())).contains(queryText) ||
                                fatura.toLowerCase(Locale.getDefault()).contains(queryText) || (item.getContrib() != null && item.getContrib().toLowerCase(Locale.getDefault()).contains(queryText))) {
                            dvendarList.add(item);
                        }
                    }
                }
            }
            // A full refresh, because the filtered list can shrink or grow arbitrarily.
            notifyDataSetChanged();
        }

        /**
         * Returns the live displayed list, not a copy.
         */
        public List<Dvendar> getList() {
            return dvendarList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_fatura, tv_total, tv_cliente, tv_nif, textView14, textView12, tv_pagou, tv_data;
            CardView cv;
            /**
             * Replaced on every bind, so a tap opens the draft currently shown in this recycled
             * holder.
             */
            Dvendar item;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_fatura = itemView.findViewById(R.id.tv_fatura);
                tv_total = itemView.findViewById(R.id.tv_total);
                tv_cliente = itemView.findViewById(R.id.tv_cliente);
                tv_nif = itemView.findViewById(R.id.tv_nif);
                textView14 = itemView.findViewById(R.id.textView14);
                textView12 = itemView.findViewById(R.id.textView12);
                tv_pagou = itemView.findViewById(R.id.tv_pagou);
                tv_data = itemView.findViewById(R.id.tv_data);
                cv = itemView.findViewById(R.id.cv_fat);
                // The listener is registered once per holder; the item it acts on comes from
                // setData.
                cv.setOnClickListener(this);
            }

            public void setData(Dvendar item) {
                this.item = item;
                // The card shows the draft's database id, not the tipo-serie/nrdoc label that the
                // search matches against.
                tv_fatura.setText("Documento Nr: " + item.getId());
                tv_cliente.setText(item.getNome());
                // With no getContrib value, both the label and the value views are hidden;
                // otherwise both are shown and the text is set.
                if (item.getContrib() == null) {
                    textView14.setVisibility(View.GONE);
                    tv_nif.setVisibility(View.GONE);
                } else {
                    textView14.setVisibility(View.VISIBLE);
                    tv_nif.setVisibility(View.VISIBLE);
                    tv_nif.setText(item.getContrib());
                }
                tv_total.setText(DadosApp.formatoTotal.format(item.getTotal()));
                tv_data.setText(DadosApp.FORMATO_DATA.format(item.getDataemi()));

                // Situacao 2 gets the fatura_anul background. Every other draft has the same two
                // payment views hidden. An ENC with estado 2 gets " (Fechado)" and one with estado
                // 1 gets " (Pendente)". All of these drafts get a white card.
                if (item.getSituacao() == 2) {
                    textView12.setVisibility(View.GONE);
                    tv_pagou.setVisibility(View.GONE);
                    cv.setCardBackgroundColor(getResources().getColor(R.color.fatura_anul));
                } else {
                    textView12.setVisibility(View.GONE);
                    tv_pagou.setVisibility(View.GONE);
                    cv.setCardBackgroundColor(Color.WHITE);
                    // getTipo must not be null, because equals is called on it.
                    if (item.getTipo().equals("ENC") && item.getEstado() == 2) {
                        tv_fatura.setText(tv_fatura.getText().toString() + " (Fechado)");
                    } else if (item.getTipo().equals("ENC") && item.getEstado() == 1) {
                        tv_fatura.setText(tv_fatura.getText().toString() + " (Pendente)");
                    } else {
                        cv.setCardBackgroundColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void onClick(View view) {
                mostraPopup(item);
            }
        }

    }
}
