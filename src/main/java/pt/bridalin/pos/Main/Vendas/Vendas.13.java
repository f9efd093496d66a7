package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.math.NumberUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Vendas extends AppCompatActivity {
    public static boolean modoTablet;
    public static boolean modo_landscape;
    MyApplication myApplication;

    /**
     * Returns the next menu number for the current account at the current local.
     */
    private int getProximoNrPedido() {
        int res = 0;
        List<ProFaturar> lista = new ArrayList<>();
        ProFaturarTabela tProFat = new ProFaturarTabela(myApplication.getDb());
        Cursor c4 = tProFat.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());
        ProFaturar pFatu;
        if (c4.getCount() > 0) {
            while (c4.moveToNext()) {
                pFatu = new ProFaturar(
                        c4.getInt(c4.getColumnIndexOrThrow("codigo")),
                        c4.getString(c4.getColumnIndexOrThrow("cod_produto")),
                        c4.getInt(c4.getColumnIndexOrThrow("conta")),
                        0,
                        c4.getInt(c4.getColumnIndexOrThrow("pedido")),
                        c4.getInt(c4.getColumnIndexOrThrow("menu")),
                        c4.getInt(c4.getColumnIndexOrThrow("ref_menu")),
                        c4.getInt(c4.getColumnIndexOrThrow("num_menu")),
                        c4.getDouble(c4.getColumnIndexOrThrow("qt")),
                        c4.getDouble(c4.getColumnIndexOrThrow("desc")),
                        DadosApp.round(c4.getDouble(c4.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                        c4.getString(c4.getColumnIndexOrThrow("descricao")),
                        c4.getInt(c4.getColumnIndexOrThrow("unidade")),
                        c4.getDouble(c4.getColumnIndexOrThrow("iva_codigo")),
                        c4.getString(c4.getColumnIndexOrThrow("propri")),
                        c4.getString(c4.getColumnIndexOrThrow("local")),
                        c4.getString(c4.getColumnIndexOrThrow("ref_pedido")),
                        c4.getInt(c4.getColumnIndexOrThrow("comiva")),
                        c4.getDouble(c4.getColumnIndexOrThrow("irs")),
                        c4.getString(c4.getColumnIndexOrThrow("tipoo")),
                        c4.getInt(c4.getColumnIndexOrThrow("serieo")),
                        c4.getInt(c4.getColumnIndexOrThrow("nrdoco")));
                lista.add(pFatu);
            }
        }
        // The result is one past the highest menu value among the rows. For example, menus 0, 2
        // and 5 give 6, and an account with no rows gives 1.
        for (ProFaturar pf : lista) {
            if (res < pf.getMenu()) {
                res = pf.getMenu();
            }
        }
        res += 1;
        return res;
    }
    /**
     * Recomputes the stored prices of the rows of one order line that is a menu, then writes them
     * back through updateProd.
     */
    private void calculaPrecosMenu(int refPedido) {
        double valorMenu = 0;
        double qtMenu = 0;
        // Defaults to 2, so no price is redistributed when no menu row exists or compped has no
        // entry for it.
        int tipoPP = 2;
        List<ProFaturar> lst = new ArrayList<>();
        ProFaturarTabela tProFat = new ProFaturarTabela(myApplication.getDb());
        lst = tProFat.getRefPedido(refPedido);
        if (lst.size() > 0) {
            // When several rows have menu > 0, the last one wins: tipoPP, valorMenu and qtMenu all
            // come from it. The value uses the product's pvp1 and falls back to the row's stored
            // price when the product is not found.
            for (ProFaturar pf : lst) {
                if (pf.getMenu() > 0) {
                    String cod_produto = pf.getProduto();
                    //verifica se é menu que é preco principal ou da soma dos precos dos elemntos
                    ComppedTabela tComp = new ComppedTabela(myApplication.getDb());
                    Cursor cMenu = tComp.getDadosCodigo(pf.getProduto());
                    if (cMenu.getCount() > 0) {
                        cMenu.moveToNext();
                        tipoPP = cMenu.getInt(cMenu.getColumnIndexOrThrow("tipo"));
                    }
                    ProdutosTabela prodsTab = new ProdutosTabela(myApplication.getDb());
                    Cursor pCursor = prodsTab.getDadosPorCodigo(pf.getProduto());
                    if (pCursor.getCount() > 0) {
                        pCursor.moveToNext();
                        valorMenu = pCursor.getDouble(pCursor.getColumnIndexOrThrow("pvp1")) * pf.getQuantidade();
                        qtMenu = pf.getQuantidade();
                    } else {
                        valorMenu = pf.getPreco() * pf.getQuantidade();
                        qtMenu = pf.getQuantidade();
                    }
                }
            }
        }
        // Only tipo 1 spreads the menu price over its components; any other tipo leaves the rows
        // as stored.
        if (tipoPP == 1) {
            //é preco principal
            ProdutosTabela prodsTab;
            Cursor pCursor;
            double preco = 0;
            // somapreco sums every component of this menu, including those whose composto row has
            // preco != 0. Those rows keep their own price below, so the shares handed out then add
            // up to less than valorMenu.
            double somapreco = 0;

            for (ProFaturar pf : lst) {
                if (pf.getRef_menu() == refPedido) {
                        prodsTab = new ProdutosTabela(myApplication.getDb());
                        pCursor = prodsTab.getDadosPorCodigo(pf.getProduto());
                        preco = 0;
                        if (pCursor.getCount() > 0) {
                            pCursor.moveToNext();
                            preco = pCursor.getDouble(pCursor.getColumnIndexOrThrow("pvp1"));
                            somapreco += DadosApp.round(preco,2) * qtMenu;
                        }
                }
            }
            for(ProFaturar pf : lst) {
                if (pf.getRef_menu() == refPedido) {
                    prodsTab = new ProdutosTabela(myApplication.getDb());
                    pCursor = prodsTab.getDadosPorCodigo(pf.getProduto());
                    preco = 0;
                    if (pCursor.getCount() > 0) {
                        pCursor.moveToNext();
                        preco = pCursor.getDouble(pCursor.getColumnIndexOrThrow("pvp1"));
                    }
                    CompostoTabela comp = new CompostoTabela(myApplication.getDb());
                    Cursor cComp = comp.getDadosID(pf.getNum_menu());
                    if (cComp.getCount() > 0) {
                        cComp.moveToNext();
                        if (cComp.getInt(cComp.getColumnIndexOrThrow("preco")) == 0) {
                            // Each component gets a per-unit share of the menu value in proportion
                            // to its rounded pvp1. For example, a menu worth 10.00 at quantity 1
                            // with components at 3.00 and 5.00 gives somapreco 8 and prices 3.75
                            // and 6.25. At quantity 2, valorMenu is 20 and somapreco is 16, so the
                            // prices are again 3.75 and 6.25.
                            pf.setPreco(DadosApp.round(DadosApp.round(preco,2) * qtMenu / somapreco * valorMenu / qtMenu, 2));
                            // The composto pedido number is prefixed only when the description
                            // does not already start with it, so repeated recalculations do not
                            // stack prefixes.
                            if (pf.getDescri().indexOf("" + cComp.getInt(cComp.getColumnIndexOrThrow("pedido"))) != 0) {
                                pf.setDescri(cComp.getInt(cComp.getColumnIndexOrThrow("pedido")) + " - " + pf.getDescri());
                            }
                            ProFaturarTabela pfTab = new ProFaturarTabela(myApplication.getDb());
                            pfTab.updateProd("" + pf.getCodigo(), pf);
                        }
                    }
                }
            }
            // Header rows (menu equal to refPedido) are set to price 0 and marked once with "# ",
            // so after repricing the menu's value is carried only by its component rows.
            for(ProFaturar pf : lst) {
                if(pf.getMenu() == refPedido) {
                    pf.setPreco(0);
                    if(pf.getDescri().indexOf("#") != 0) {
                        pf.setDescri("# " + pf.getDescri());
                    }
                    ProFaturarTabela pfTab = new ProFaturarTabela(myApplication.getDb());
                    pfTab.updateProd("" + pf.getCodigo(), pf);
                }
            }
        }
        // These static flags are shared by every instance; the account view is refreshed only in
        // tablet or landscape mode.
        if (modoTablet || modo_landscape) {
            atualizaContas();
        }
    }
    /**
     * Builds the list of choices for one menu from its composto rows. An empty cursor gives an
     * empty list.
     */
    private List<Composto> carregaProdutosMenu(String refPedido, String mMenu) {
        List<Composto> res = new ArrayList<>();
        CompostoTabela cTabela = new CompostoTabela(myApplication.getDb());
        Cursor cComp = cTabela.getDados(refPedido,mMenu);
        if(cComp.getCount() > 0) {
            FamiliasTabela famTabela;
            Cursor cFamilias;
            Cursor cSubFamilias;
            SubFamiliasTabela subFamsTabela;
            ProdutosTabela prodsTabela;
            while(cComp.moveToNext()) {
                famTabela = new FamiliasTabela(myApplication.getDb());
                cFamilias = famTabela.getFamilia(cComp.getString(cComp.getColumnIndexOrThrow("familia")));
                // Family and subfamily descriptions stay empty when no matching row is found.
                String fam = "";
                if (cFamilias.getCount() > 0) {
                    cFamilias.moveToNext();
                    fam = cFamilias.getString(cFamilias.getColumnIndexOrThrow("descri"));
                }
                subFamsTabela = new SubFamiliasTabela(myApplication.getDb());
                cSubFamilias = subFamsTabela.getSubFamilia(cComp.getString(cComp.getColumnIndexOrThrow("familia")),cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")));
                String subfam = "";
                if (cSubFamilias.getCount() > 0) {
                    cSubFamilias.moveToNext();
                    subfam = cSubFamilias.getString(cSubFamilias.getColumnIndexOrThrow("descri"));
                }
                String desc = "";
                // An empty produto means the slot accepts any product of the family and subfamily.
                // It expands into one Composto per product, all sharing the composto id, qt and
                // price flags.
                if(cComp.getString(cComp.getColumnIndexOrThrow("produto")).equals("")) {
                    prodsTabela = new ProdutosTabela(myApplication.getDb());
                    Cursor pCursor = prodsTabela.getProds2(cComp.getString(cComp.getColumnIndexOrThrow("familia")),
                            cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")));
                    if(pCursor.getCount() > 0) {
                        while(pCursor.moveToNext()) {
                            Composto comp = new Composto(
                                    cComp.getInt(cComp.getColumnIndexOrThrow("id")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("pedido")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("codigo")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("familia")),
                                    fam,
                                    cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")),
                                    subfam,
                                    pCursor.getString(pCursor.getColumnIndexOrThrow("codigo")),
                                    pCursor.getString(pCursor.getColumnIndexOrThrow("descri")),
                            cComp.getDouble(cComp.getColumnIndexOrThrow("qt")),
                                    cComp.getInt(cComp.getColumnIndexOrThrow("preco")),
                                    cComp.getInt(cComp.getColumnIndexOrThrow("precomenu")),
                                    cComp.getInt(cComp.getColumnIndexOrThrow("acao")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("unico"))
                            );
                            res.add(comp);
                        }
                    }
                } else {
                    prodsTabela = new ProdutosTabela(myApplication.getDb());
                    Cursor pCursor = prodsTabela.getDadosPorCodigo(cComp.getString(cComp.getColumnIndexOrThrow("produto")));
                    if(pCursor.getCount() > 0) {
                        pCursor.moveToNext();
                        // desc stays empty when the product code is not in the product table, but
                        // the entry is still added.
                        desc = pCursor.getString(pCursor.getColumnIndexOrThrow("descri"));
                    }
                    pCursor.close();
                    Composto comp = new Composto(
                            cComp.getInt(cComp.getColumnIndexOrThrow("id")),
                            cComp.getString(cComp.getColumnIndexOrThrow("pedido")),
                            cComp.getString(cComp.getColumnIndexOrThrow("codigo")),
                            cComp.getString(cComp.getColumnIndexOrThrow("familia")),
                            fam,
                            cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")),
                            subfam,
                            cComp.getString(cComp.getColumnIndexOrThrow("produto")),
                            desc,
                            cComp.getDouble(cComp.getColumnIndexOrThrow("qt")),
                            cComp.getInt(cComp.getColumnIndexOrThrow("preco")),
                            cComp.getInt(cComp.getColumnIndexOrThrow("precomenu")),
                            cComp.getInt(cComp.getColumnIndexOrThrow("acao")),
                            cComp.getString(cComp.getColumnIndexOrThrow("unico"))
                    );
                    res.add(comp);
                }
            }
        }
        cComp.close();
        return res;
    }
    /**
     * Options dialog for a family. It is shown only to users allowed to edit products; anyone else
     * gets an error dialog instead.
     */
    public void famDefin(String fam) {
        if (myApplication.getUtilizador().isPermiteEditarProdutos()) {
            View panel = LayoutInflater.from(this).inflate(R.layout.activity_defin_fam_subfam, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setView(panel);
            final AlertDialog dialog = alerta.create();
            Button btnEditarFam = panel.findViewById(R.id.btnEdit);
            Button btnMover = panel.findViewById(R.id.btnMove);
            Button btnEliminar = panel.findViewById(R.id.btnDelete);
            Button btnIrs = panel.findViewById(R.id.btn_edit_irs);

            panel.findViewById(R.id.btnEditFamily)
                    .setOnClickListener(v -> {
                        dialog.dismiss();
                        // NumberUtils.toLong gives 0 when fam is not a number, so the editor is
                        // opened with id 0.
                        startActivity(new Intent(this, Add_Familias.class)
                                .putExtra("EXTRA_FAMILIA_ID", NumberUtils.toLong(fam)));
                    });

            btnEditarFam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editFam(fam);
                }
            });
            // Moving is not performed; it only shows a notice.
            btnMover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(Vendas.this, "Espere por futuras versões!", Toast.LENGTH_LONG).show();
                }
            });
            btnEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only delete closes the options dialog; edit and IRS open their input dialog
                    // on top and leave it behind.
                    eliminaFam(fam);
                    dialog.dismiss();
                }
            });
            btnIrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editIRS(fam);
                }
            });
            dialog.show();
        } else {
            final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro").setContentText("Utilizador sem permissoes").setConfirmText("Continuar").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            });
            sDialog.show();
        }
    }
    private void editFam(String fam) {
        View panel = LayoutInflater.from(this).inflate(R.layout.activity_text_input,null);
        TextInputLayout txtLayout = panel.findViewById(R.id.inputLayout);
        txtLayout.setHint(getString(R.string.descri));
        EditText txtInput = txtLayout.getEditText();
        txtInput.setText("");
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setView(panel);
        alerta.setCancelable(true);
        alerta.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alerta.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                double irs = 0;
                FamiliasTabela fTabela = new FamiliasTabela(myApplication.getDb());
                Cursor c = fTabela.getFamilia(fam);
                String codigo = "";
                if(c.getCount() > 0) {
                    c.moveToNext();
                    // If the family is not found, IRS is saved as 0 and codigo as empty.
                    irs = c.getDouble(c.getColumnIndexOrThrow("IRS"));
                    codigo = c.getString(c.getColumnIndexOrThrow("codigo"));
                }
                if(c != null) c.close();
                // fam must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. The typed description replaces the old one even when
                // empty, while IRS and codigo are re-read from the current row so they are kept.
                Familias fam1 = new Familias(Integer.valueOf(fam),txtInput.getText().toString(),
                        irs,codigo,0,false);
                if(!fTabela.updateFamilia(fam1)) {
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                } else {
                    recarregaFamilias();
                }
            }
        });
        alerta.create().show();
    }
    private void editIRS(String fam) {
        View panel = LayoutInflater.from(this).inflate(R.layout.activity_text_input,null);
        TextInputLayout txtLayout = panel.findViewById(R.id.inputLayout);
        txtLayout.setHint(getString(R.string.irs));
        EditText txtInput = txtLayout.getEditText();
        txtInput.setText("");
        // setRawInputType only picks the keyboard; it does not filter what is typed, which is why
        // the value is parsed under a try below.
        txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setView(panel);
        alerta.setCancelable(true);
        alerta.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alerta.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String descri = "";
                FamiliasTabela fTabela = new FamiliasTabela(myApplication.getDb());
                Cursor c = fTabela.getFamilia(fam);
                String codigo = "";
                if(c.getCount() > 0) {
                    c.moveToNext();
                    descri = c.getString(c.getColumnIndexOrThrow("descri"));
                    codigo = c.getString(c.getColumnIndexOrThrow("codigo"));
                }
                if(c != null) c.close();
                double irs;
                try {
                    irs = Double.valueOf(txtInput.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric value typed by the user
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the IRS changes; the description and codigo are carried over from the
                // current row.
                Familias fam1 = new Familias(Integer.valueOf(fam),descri,
                        irs,codigo,
                        0,false);
                if(!fTabela.updateFamilia(fam1)) {
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                } else {
                    recarregaFamilias();
                }
            }
        });
        alerta.create().show();
    }
    private void eliminaFam(String fam) {
        final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.warning)).setContentText("Deseja eliminar a familia?").setConfirmText("Sim").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The confirmation is closed before deleting. A failure shows an error dialog, and
                // success reloads the families.
                sDialog.cancel();
                FamiliasTabela fTabela = new FamiliasTabela(myApplication.getDb());
                Boolean res = fTabela.eliminaFam(fam);
                if(!res) {
                    SweetAlertDialog sDialog1;
                    sDialog1 = new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ocorreu um erro!")
                            .setContentText("")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            });
                    sDialog1.show();
                } else {
                    recarregaFamilias();
                }
            }
        }).setCancelText("Não").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        });

        sDialog.show();
    }

    //Funcoes subFamilia
    public void subFamDefin(String fam, String subfam) {
        // Same flow as famDefin, but for a subfamily and without the IRS option.
        if(myApplication.getUtilizador().isPermiteEditarProdutos()) {
            View panel = LayoutInflater.from(this).inflate(R.layout.activity_defin_fam_subfam, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setView(panel);
            final AlertDialog dialog = alerta.create();
            Button btnEditarSubFam = panel.findViewById(R.id.btnEdit);
            Button btnMover = panel.findViewById(R.id.btnMove);
            Button btnEliminar = panel.findViewById(R.id.btnDelete);
            Button btnIrs = panel.findViewById(R.id.btn_edit_irs);
            // The shared layout's family button is relabelled here to open the subfamily editor.
            Button btnEditarTipoP = panel.findViewById(R.id.btnEditFamily);
            btnEditarTipoP.setText(getString(R.string.botaoEditarTipoP));
            btnIrs.setVisibility(View.GONE);
            btnEditarTipoP.setOnClickListener(v -> {
                dialog.dismiss();
                // NumberUtils.toLong gives 0 when subfam is not a number.
                startActivity(new Intent(this, Add_SubFamilias.class)
                        .putExtra("EXTRA_TIPOP_ID", NumberUtils.toLong(subfam)));
            });

            // Unlike the family dialog, every action here also closes the options dialog.
            btnEditarSubFam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editSubFamilia(fam,subfam);
                    dialog.dismiss();
                }
            });
            btnMover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(Vendas.this,"Espere por futuras versões!",Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            btnEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eliminaSubFam(fam,subfam);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro").setContentText("Utilizador sem permiss\u00f5es").setConfirmText("Continuar").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            });
            sDialog.show();
        }
    }
}
