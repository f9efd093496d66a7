/*
 * Shows a list of products with their family, sub-family, IVA rate and one chosen sale price,
 * which can be filtered and sorted, and lets that list be printed or exported as a PDF. Three
 * spinners (family, sort order, price level) and a checkbox each pass the same four values to
 * carregaProdutos. That method reads products from the local database, fills in missing family and
 * sub-family objects, sorts them and installs a new ProdutosAdapter. That adapter's list is what
 * printing and PDF export read, so both work on the list from the latest load. The family spinner
 * and the listeners share familiasList, so a spinner position is also an index into that list.
 */
package pt.bridalin.pos.Main.Listagens;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeListagemTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

public class ListagemProdutos extends AppCompatActivity {

    /**
     * Holds the product list. Every load replaces its adapter, and printing and PDF export read
     * the products back from whichever adapter is current.
     */
    RecyclerView rv_produtos;
    /**
     * Application object that supplies the database handle used by every table helper in this
     * activity.
     */
    MyApplication myApplication;
    /**
     * sp_listagem picks a family, sp_ordenar the sort order (0 by description, 1 by family then
     * description), and sp_pvp the price level (positions 0 to 3).
     */
    Spinner sp_listagem, sp_ordenar, sp_pvp;
    /**
     * When checked, the list is built from the distinct product codes returned by DdvendaTabela
     * instead of from the whole product table.
     */
    CheckBox cb_produtos_utilizados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listagem_produtos);
        myApplication = ((MyApplication) getApplicationContext());
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Listagem de Produtos");
        }

        cb_produtos_utilizados = findViewById(R.id.cb_produtos_utilizados);
        sp_listagem = findViewById(R.id.sp_listagem);
        sp_ordenar = findViewById(R.id.sp_ordenar);
        sp_pvp = findViewById(R.id.sp_pvp);
        rv_produtos = findViewById(R.id.rv_produtos);
        rv_produtos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
        final List<Familias> familiasList = familiasTabela.selecionaFamilias();
        familiasList.add(0, new Familias(0, "Todos", 0.0, "", false));
        List<String> ordenacao = new ArrayList<>();
        ordenacao.add("Produtos");
        ordenacao.add("Familias + Produtos");
        // The position of each entry is the ordenar value that carregaProdutos receives, so
        // reordering these strings changes which sort is applied.
        ArrayAdapter<String> ordenacaoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ordenacao);
        sp_ordenar.setAdapter(ordenacaoAdapter);
        sp_ordenar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sp_ordenar gets its adapter and listener before sp_listagem is given its
                // FamiliasAdapter, so this listener checks for a null adapter and otherwise
                // indexes familiasList directly.
                FamiliasAdapter familiasAdapter = (FamiliasAdapter) sp_listagem.getAdapter();
                if (familiasAdapter != null && familiasAdapter.getItem(sp_listagem.getSelectedItemPosition()) != null) {
                    carregaProdutos(cb_produtos_utilizados.isChecked(), Objects.requireNonNull(familiasAdapter.getItem(sp_listagem.getSelectedItemPosition())).getId(), sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
                } else {
                    carregaProdutos(cb_produtos_utilizados.isChecked(), familiasList.get(sp_listagem.getSelectedItemPosition()).getId(), sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter wraps the same familiasList instance the listeners index, which keeps
        // spinner positions and list indexes aligned.
        FamiliasAdapter familiasAdapter = new FamiliasAdapter(this, android.R.layout.simple_spinner_dropdown_item, familiasList);
        sp_listagem.setAdapter(familiasAdapter);
        sp_listagem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position picks the family, and the other three inputs are read from
                // the current state of the other controls, so each reload applies all filters
                // together.
                carregaProdutos(cb_produtos_utilizados.isChecked(), familiasList.get(position).getId(), sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The index in this array is the pvp value handed to ProdutosAdapter: 0 selects
        // precovenda1, up to 3 for precovenda4.
        String[] pvp = new String[]{"PVP1", "PVP2", "PVP3", "PVP4"};
        ArrayAdapter<String> pvpAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, pvp);
        sp_pvp.setAdapter(pvpAdapter);
        sp_pvp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carregaProdutos(cb_produtos_utilizados.isChecked(), familiasList.get(sp_listagem.getSelectedItemPosition()).getId(), sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cb_produtos_utilizados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FamiliasAdapter familiasAdapter = (FamiliasAdapter) sp_listagem.getAdapter();
                if (familiasAdapter != null && familiasAdapter.getItem(sp_listagem.getSelectedItemPosition()) != null) {
                    carregaProdutos(isChecked, Objects.requireNonNull(familiasAdapter.getItem(sp_listagem.getSelectedItemPosition())).getId(), sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
                } else {
                    // With no family adapter or item available, -1 is passed as the family id, the
                    // same value used for the first load.
                    carregaProdutos(isChecked, -1, sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
                }
            }
        });

        carregaProdutos(cb_produtos_utilizados.isChecked(), -1, sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Items from this menu are dispatched by id in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_listagens, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is returned for every item, including the ones handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.btn_cria_pdf:
                criaPDFListagem();
                break;
            case R.id.btn_atualizar:
                // Refresh queries the database again with the current control values, using the
                // adapter's selected family when one is available and -1 otherwise.
                FamiliasAdapter familiasAdapter = (FamiliasAdapter) sp_listagem.getAdapter();
                if (familiasAdapter != null && familiasAdapter.getItem(sp_listagem.getSelectedItemPosition()) != null) {
                    carregaProdutos(cb_produtos_utilizados.isChecked(), Objects.requireNonNull(familiasAdapter.getItem(sp_listagem.getSelectedItemPosition())).getId(), sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
                } else {
                    carregaProdutos(cb_produtos_utilizados.isChecked(), -1, sp_ordenar.getSelectedItemPosition(), sp_pvp.getSelectedItemPosition());
                }
                break;
            case R.id.btn_imprime:
                imprimeListagem();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prints the products held by the current ProdutosAdapter, already filtered and sorted as
     * shown. With no adapter or an empty list, it shows an error dialog and ImprimeListagemTask is
     * never created.
     */
    private void imprimeListagem() {
        ProdutosAdapter produtosAdapter = (ProdutosAdapter) rv_produtos.getAdapter();

        if (produtosAdapter != null) {
            List<Produtos> produtos = produtosAdapter.getList();
            if (produtos.size() > 0) {
                new ImprimeListagemTask(this, DadosApp.getEmpresa(myApplication.getDb()), produtos, 5).execute();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foi possivel recolher dados da listagem")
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
                    .setContentText("Não foi possivel recolher dados da listagem")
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
     * Builds a PDF from the same adapter list and passes CriaPDF the current sort order,
     * used-products flag and price level. A missing adapter or an empty list produces an error
     * dialog instead.
     */
    private void criaPDFListagem() {
        ProdutosAdapter produtosAdapter = (ProdutosAdapter) rv_produtos.getAdapter();
        if (produtosAdapter != null) {
            List<Produtos> produtos = produtosAdapter.getList();
            if (produtos.size() > 0) {
                CriaPDF criaPDF = new CriaPDF(this, DadosApp.getEmpresa(myApplication));
                criaPDF.criaPDFListagemProdutos(produtos, sp_ordenar.getSelectedItemPosition(), cb_produtos_utilizados.isChecked(), sp_pvp.getSelectedItemPosition());
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foi possivel recolher dados da lista")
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
                    .setContentText("Não foi possivel recolher dados da lista")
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
     * Rebuilds the list in four steps. It picks the source (products seen in sales, or the product
     * table filtered by familia_id), attaches missing family and sub-family objects, sorts by
     * ordenar and installs a new adapter with the pvp level. It runs on every control change and
     * on refresh, and queries the database each time.
     */
    private void carregaProdutos(boolean produtos_utilizados, int familia_id, int ordenar, int pvp) {
        List<Produtos> produtos = new ArrayList<>();

        if (produtos_utilizados) {
            // Only products that already appear in sales lines
            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
            // Each row carries one codigo_produto, and each code is looked up individually in the
            // products table.
            Cursor cursor = ddvendaTabela.getProdutosDistinct(familia_id);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                    Cursor cursorProdutos = produtosTabela.getDadosPorCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")));
                    // A sales code with no matching product row is skipped, and only the first
                    // matching row is turned into a Produtos.
                    if (cursorProdutos.getCount() > 0) {
                        cursorProdutos.moveToNext();
                        produtos.add(ProdutosTabela.retornaProduto(cursorProdutos));
                    }
                    // Each per-code cursor is closed inside the loop, so only one product cursor
                    // is open at a time besides the outer one.
                    cursorProdutos.close();
                }
            }
            cursor.close();
        } else {
            ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
            // The result list comes entirely from selecionaProdutos, which receives familia_id
            // unchanged.
            produtos = produtosTabela.selecionaProdutos(familia_id);
        }

        for (Produtos produto : produtos) {
            if (produto != null) {
                // Family and sub-family objects are looked up by their numeric ids only when not
                // already set. The row display and the family sort both read them.
                if (produto.getFamilias() == null) {
                    FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
                    produto.setFamilias(familiasTabela.selecionaFamilia(produto.getFamilia()));
                }

                if (produto.getSubFamilias() == null) {
                    SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());
                    produto.setSubFamilias(subFamiliasTabela.selecionaSubFamilia(produto.getSubfamilia()));
                }
            }
        }

        // Example for ordenar 0: descriptions "agua", "Bolo" and "arroz" sort as agua, arroz,
        // Bolo, because case is ignored.
        if (ordenar == 0) {
            Collections.sort(produtos, new Comparator<Produtos>() {
                @Override
                public int compare(Produtos produtos1, Produtos produtos2) {
                    return produtos1.getDescri().compareToIgnoreCase(produtos2.getDescri());
                }
            });
        } else {
            Collections.sort(produtos, new Comparator<Produtos>() {
                @Override
                public int compare(Produtos produtos1, Produtos produtos2) {
                    // When both family names are present and non-empty, the lower-cased family
                    // names decide first, then the lower-cased descriptions. Example: Bebidas/Sumo
                    // against bebidas/Agua tie on family, so Agua comes first.
                    if (produtos1.getFamilias() != null && produtos2.getFamilias() != null && produtos1.getFamilias().getNome() != null && produtos2.getFamilias().getNome() != null && !produtos1.getFamilias().getNome().isEmpty() && !produtos2.getFamilias().getNome().isEmpty()) {
                        return new CompareToBuilder().append(produtos1.getFamilias().getNome().toLowerCase(), produtos2.getFamilias().getNome().toLowerCase()).append(produtos1.getDescri().toLowerCase(), produtos2.getDescri().toLowerCase()).toComparison();
                    } else {
                        // If either product lacks a usable family name, the numeric family ids are
                        // compared instead, then the descriptions. For example, family ids 2 and 5
                        // put the family 2 product first.
                        return new CompareToBuilder().append(produtos1.getFamilia(), produtos2.getFamilia()).append(produtos1.getDescri().toLowerCase(), produtos2.getDescri().toLowerCase()).toComparison();
                    }
                }
            });
        }

        // A new adapter is created on every load, so the list read by print and PDF export is
        // always the one from the latest call.
        ProdutosAdapter produtosAdapter = new ProdutosAdapter(this, produtos, pvp);
        rv_produtos.setAdapter(produtosAdapter);
    }

    /**
     * Spinner adapter over familiasList that sets each row's text to the family's nome and its
     * colour to black, replacing the text the base adapter would set.
     */
    private class FamiliasAdapter extends ArrayAdapter<Familias> {
        Context context;
        List<Familias> familiasList;

        public FamiliasAdapter(@NonNull Context context, int resource, @NonNull List<Familias> familiasList) {
            super(context, resource, familiasList);
            this.context = context;
            this.familiasList = familiasList;
        }

        @Override
        public int getCount() {
            return familiasList.size();
        }

        @Nullable
        @Override
        public Familias getItem(int position) {
            return familiasList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, and callers get the family id through
            // getItem(position).getId().
            return position;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView lbl = (TextView) super.getView(position, convertView, parent);
            lbl.setTextColor(Color.BLACK);
            lbl.setText(familiasList.get(position).getNome());
            return lbl;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Drop-down rows are also built with super.getView, so they use the layout resource
            // passed to the constructor and get the same text and colour as the closed spinner.
            TextView lbl = (TextView) super.getView(position, convertView, parent);
            lbl.setTextColor(Color.BLACK);
            lbl.setText(familiasList.get(position).getNome());
            return lbl;
        }
    }

    /**
     * Renders the product rows, and pvp selects which of the four sale prices each row shows.
     */
    private class ProdutosAdapter extends RecyclerView.Adapter<ProdutosAdapter.ViewHolder> {
        Context context;
        List<Produtos> list;
        int pvp;

        public ProdutosAdapter(Context context, List<Produtos> list, int pvp) {
            this.context = context;
            this.list = list;
            this.pvp = pvp;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_produtos, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public List<Produtos> getList() {
            // Never returns null, so callers can call size() on the result without a check.
            return (list != null) ? list : new ArrayList<>();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_produto, tv_codigo, tv_familia, tv_sub_familia, tv_preco_sem_iva, tv_iva, tv_preco_com_iva;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_produto = itemView.findViewById(R.id.tv_produto);
                tv_codigo = itemView.findViewById(R.id.tv_codigo);
                tv_familia = itemView.findViewById(R.id.tv_familia);
                tv_sub_familia = itemView.findViewById(R.id.tv_sub_familia);
                tv_preco_sem_iva = itemView.findViewById(R.id.tv_preco_sem_iva);
                tv_iva = itemView.findViewById(R.id.tv_iva);
                tv_preco_com_iva = itemView.findViewById(R.id.tv_preco_com_iva);
            }

            public void setData(Produtos produto) {
                // Concatenating with an empty string turns a null description into the text "null"
                // rather than passing null to setText.
                tv_produto.setText(produto.getDescri() + "");
                // The code is shown when it is non-null and non-empty, and otherwise the numeric
                // id is shown. For example, code "" with id 42 shows "Código: 42".
                tv_codigo.setText("Código: " + ((produto.getCodigo() != null) && (!produto.getCodigo().isEmpty()) ? produto.getCodigo() : produto.getId()));
                // Without a resolved Familias object, the raw family id is shown after the label;
                // the sub-family line below follows the same rule.
                tv_familia.setText((produto.getFamilias() != null) ? "Familia: " + produto.getFamilias().getNome() : "Familia: " + produto.getFamilia());
                tv_sub_familia.setText((produto.getSubFamilias() != null) ? "Sub-Familia: " + produto.getSubFamilias().getDescri() : "Sub-Familia: " + produto.getSubfamilia());
                // The rate comes from DadosApp.retornaIVA applied to the product's IVA field,
                // formatted with DadosApp.formatoIVA.
                tv_iva.setText("IVA: " + DadosApp.formatoIVA.format(DadosApp.retornaIVA(produto.getIva(), myApplication)));

                // Spinner position 0..3 maps to PVP1..PVP4
                switch (pvp) {
                    // The with-IVA figure is the stored price itself, and the without-IVA figure
                    // is derived from it by DadosApp.retornaValorSemIva. Example: picking "PVP3"
                    // gives position 2, which reads precovenda3.
                    case 1:
                        tv_preco_sem_iva.setText("Preço S/IVA: " + DadosApp.formatoPreco.format(DadosApp.retornaValorSemIva(produto.getPrecovenda2(), produto.getIva(), 1, 0, 0, myApplication)));
                        tv_preco_com_iva.setText("Preço C/IVA: " + DadosApp.formatoPreco.format(produto.getPrecovenda2()));
                        break;
                    case 2:
                        tv_preco_sem_iva.setText("Preço S/IVA: " + DadosApp.formatoPreco.format(DadosApp.retornaValorSemIva(produto.getPrecovenda3(), produto.getIva(), 1, 0, 0, myApplication)));
                        tv_preco_com_iva.setText("Preço C/IVA: " + DadosApp.formatoPreco.format(produto.getPrecovenda3()));
                        break;
                    case 3:
                        tv_preco_sem_iva.setText("Preço S/IVA: " + DadosApp.formatoPreco.format(DadosApp.retornaValorSemIva(produto.getPrecovenda4(), produto.getIva(), 1, 0, 0, myApplication)));
                        tv_preco_com_iva.setText("Preço C/IVA: " + DadosApp.formatoPreco.format(produto.getPrecovenda4()));
                        break;
                    // Position 0, and any value outside 1 to 3, ends up here and uses precovenda1.
                    default:
                        tv_preco_sem_iva.setText("Preço S/IVA: " + DadosApp.formatoPreco.format(DadosApp.retornaValorSemIva(produto.getPrecovenda1(), produto.getIva(), 1, 0, 0, myApplication)));
                        tv_preco_com_iva.setText("Preço C/IVA: " + DadosApp.formatoPreco.format(produto.getPrecovenda1()));
                        break;
                }
            }
        }
    }
}
