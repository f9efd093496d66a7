package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;

/**
 * Sales screen. Builds bill lines in the ProFaturar table, including menu products that are
 * assembled page by page in a popup.
 */
public class Vendas extends AppCompatActivity {

    /**
     * The selected document type is read every time a line is inserted, to set the IVA-included
     * flag through DadosApp.iva_incluido.
     */
    public static Spinner sp_tipoDoc;

    // VARIAVEIS
    MyApplication myApplication;
    /**
     * Index into compPedList of the popup page now shown. It is shared and changed by every
     * listener in addMenu, and reset at the start of each call.
     */
    int pagina = 0;
    /**
     * Kept as a field so the item and button listeners created before the dialog is built can
     * dismiss it later.
     */
    private AlertDialog dialogMenu;


    /**
     * Opens the component popup for a menu product. A null pedidos means a new menu: the menu
     * product is inserted as a line first and paging starts at page 0. A non-null pedidos means
     * the popup starts on the first entry not yet added. Each component picked is inserted under
     * idPedido.
     */
    private void addMenu(Produtos produtoMenu, List<Conta1.PedidosClass> pedidos, int idPedido) {
        pagina = 0;
        if (pedidos != null) {
            // Starts at -1 so that only an entry not yet added can set the starting page.
            pagina = -1;
            for (int i = 0; i < pedidos.size(); i++) {
                if (!pedidos.get(i).isAdicionado()) {
                    pagina = i; // vai para a primeira pagina onde não foi adicionado.
                    // Ends the loop like a break, so the first entry not yet added wins. Example:
                    // flags [true, false, false] give pagina 1.
                    i = pedidos.size();
                }
            }
        }
        // List order defines page order, and pagina indexes it directly.
        final List<Compped> compPedList = new ArrayList<>();
        Cursor cursorCompPedido = new ComppedTabela(myApplication.getDb()).getDadosCodigo(produtoMenu.getCodigo());
        // With no rows there are no pages and no popup opens. A new menu still gets its menu
        // product line below.
        if (cursorCompPedido.getCount() > 0) {
            while (cursorCompPedido.moveToNext()) {
                compPedList.add(new Compped(cursorCompPedido.getInt(cursorCompPedido.getColumnIndexOrThrow("id")),
                        cursorCompPedido.getString(cursorCompPedido.getColumnIndexOrThrow("pedido")),
                        cursorCompPedido.getString(cursorCompPedido.getColumnIndexOrThrow("codigo")),
                        cursorCompPedido.getInt(cursorCompPedido.getColumnIndexOrThrow("tipo")),
                        cursorCompPedido.getString(cursorCompPedido.getColumnIndexOrThrow("descricao"))
                ));
            }
        }
        // Only a new menu inserts the menu product itself. An existing menu only reopens the popup
        // for its component pages.
        if (pedidos == null) {
            // The entity counts as exempt when the company has a non-empty codmotivo. The price is
            // then stored without IVA and the IVA field is set to 1.
            boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
            ProFaturar proFaturar = new ProFaturar(-1, produtoMenu.getCodigo(), myApplication.getConta().getConta(),
                    0, 0, idPedido, 0,
                    0, 1, 0,
                    DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(produtoMenu.getPrecovenda1(),
                            produtoMenu.getIva(), 1, 0, 0, myApplication)
                            : produtoMenu.getPrecovenda1(), DadosApp.NR_CASAS_DECIMAIS),
                    produtoMenu.getDescri(), produtoMenu.getUnidade(), (motivoIsento ? 1 : produtoMenu.getIva()) ,
                    "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
            new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
        }
        // The dialog is only built when there is at least one component page to choose from.
        if (compPedList.size() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.popup_menu, null);
            final Button btn_anterior = view.findViewById(R.id.btn_anterior);
            final Button btn_proximo = view.findViewById(R.id.btn_proximo);
            final Button btn_sair = view.findViewById(R.id.btn_sair);
            final TextView tv_pagina = view.findViewById(R.id.tv_pagina);
            final RecyclerView rv_prods = view.findViewById(R.id.rv_prods);
            // The label is 1-based. Example: pagina 1 of 4 pages shows "2/4 - " followed by that
            // page's description.
            tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
            // The column count adapts to the width, with cells of about 100 dp.
            rv_prods.setLayoutManager(new AutoFitGridLayoutManager(this, DadosApp.convertDpToPixel(100)));
            // Vai para a pagina anterior
            btn_anterior.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps pagina from going below the first page.
                    if (pagina > 0) {
                        pagina--;
                        tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                        // Rebuilds the grid for the new page. Its item listener repeats the logic
                        // of the initial listener and keeps using pagina from this point on.
                        rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), new ProdutosMenuAdapter.ItemListener() {
                            @Override
                            public void itemClick(Composto composto) {
                                // QUando o item eh clicado, avança para a proxima pagina
                                pagina++;
                                // pagina already points at the next page here. All lookups below
                                // use pagina - 1 to reach the page the item was picked on.
                                if (pagina > compPedList.size() - 1) {
                                    // Closing the dialog does not stop this method. The picked
                                    // item is still priced and inserted below.
                                    dialogMenu.dismiss();
                                } else {
                                    tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                                    // Passing this keeps the same listener for the next page's
                                    // grid.
                                    rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), this));
                                }
                                // Procura o dados do produto
                                Produtos produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
                                // Vai buscar o preco do produto
                                Cursor cursorCompostoProd = new CompostoTabela(myApplication.getDb()).getDadosProduto(compPedList.get(pagina - 1).getPedido(), composto.getProduto());
                                int idProd = -1;
                                String refped = "";
                                double preco = 0;
                                // A row defined for this exact product takes precedence over a
                                // family row. Only the first row of either cursor is read.
                                if (cursorCompostoProd.getCount() > 0) {
                                    if (cursorCompostoProd.moveToNext()) {
                                        // Lê o preço definido para o produto
                                        idProd = cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("id"));
                                        refped = cursorCompostoProd.getString(cursorCompostoProd.getColumnIndexOrThrow("pedido"));
                                        // The preco column selects which of the product's four
                                        // sale prices to use. A value of 0, or anything outside 1
                                        // to 4, leaves preco at 0, so the component is added at no
                                        // cost.
                                        if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) != 0) {
                                            if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 1) {
                                                // preco 1
                                                preco = produtos.getPrecovenda1();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 2) {
                                                preco = produtos.getPrecovenda2();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 3) {
                                                preco = produtos.getPrecovenda3();
                                                produtos.getIva();

                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 4) {
                                                preco = produtos.getPrecovenda4();
                                                produtos.getIva();
                                            }
                                        }
                                    }
                                } else {
                                    // Fallback used when no product row exists. It matches the
                                    // page's pedido by the item's family and subfamily.
                                    Cursor cursorCompostoFam = new CompostoTabela(myApplication.getDb()).getDadosFamilia(compPedList.get(pagina - 1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
                                    if (cursorCompostoFam.getCount() > 0) {
                                        if (cursorCompostoFam.moveToNext()) {
                                            // Lê o preço definido para a familia
                                            idProd = cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("id"));
                                            refped = cursorCompostoFam.getString(cursorCompostoFam.getColumnIndexOrThrow("pedido"));
                                            if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) != 0) {
                                                if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 1) {
                                                    // preco 1
                                                    preco = produtos.getPrecovenda1();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 2) {
                                                    preco = produtos.getPrecovenda2();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 3) {
                                                    preco = produtos.getPrecovenda3();
                                                    produtos.getIva();

                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 4) {
                                                    preco = produtos.getPrecovenda4();
                                                    produtos.getIva();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Vamos verificar se entidade eh isenta
                                boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
                                // Não adiciona se o pedido já foi adicionado ao menu
                                boolean adicionar = true;
                                // Rejects the pick when an entry with the same pedido reference is
                                // already marked as added. This stops a second component being
                                // inserted for the same page of an existing menu.
                                if (pedidos != null) {
                                    for (Conta1.PedidosClass pedido : pedidos) {
                                        if (pedido.getRef_pedido().equals(refped) && pedido.isAdicionado()) {
                                            adicionar = false;
                                            break;
                                        }
                                    }
                                }
                                if (!adicionar) {
                                    // não adicionou pois o pedido ja existe
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Pedido já existe no Menu")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                                // Inserir na tabela ProFaturar
                                if (adicionar) {
                                    // When no Composto row matched, 0 is stored instead of -1,
                                    // together with an empty refped and a price of 0.
                                    if (idProd == -1) {
                                        idProd = 0;
                                    }
                                    ProFaturar proFaturar = new ProFaturar(-1, composto.getProduto(), myApplication.getConta().getConta(),
                                            0, 0, 0, idPedido, idProd, 1, 0,
                                            DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(preco, produtos.getIva(), 1, 0, 0, myApplication) : preco, DadosApp.NR_CASAS_DECIMAIS),
                                            produtos.getDescri(), produtos.getUnidade(), (motivoIsento ? 1 : produtos.getIva()), "",
                                            myApplication.getLocal().getCodigo(), refped, DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                    new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                }
                                // Totals are recalculated only once the last page has been passed.
                                // Leaving early goes through btn_sair instead.
                                if (pagina > compPedList.size() - 1) {
                                    calculaPrecosMenu(idPedido);
                                }
                            }
                        }));
                    }
                }

            });
            // Vai para a próxima pagina
            btn_proximo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps pagina from moving past the last page. Finishing the menu happens by
                    // picking an item on the last page.
                    if (pagina < compPedList.size() - 1) {
                        pagina++;
                        tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                        // Same item handling as the initial listener. Pages reached through this
                        // button keep this listener for later picks.
                        rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), new ProdutosMenuAdapter.ItemListener() {
                            @Override
                            public void itemClick(Composto composto) {
                                // QUando o item eh clicado, avança para a proxima pagina
                                pagina++;
                                if (pagina > compPedList.size() - 1) {
                                    dialogMenu.dismiss();
                                } else {
                                    tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                                    rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), this));
                                }
                                // Procura o dados do produto
                                Produtos produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
                                // Vai buscar o preco do produto
                                Cursor cursorCompostoProd = new CompostoTabela(myApplication.getDb()).getDadosProduto(compPedList.get(pagina - 1).getPedido(), composto.getProduto());
                                int idProd = -1;
                                String refped = "";
                                double preco = 0;
                                if (cursorCompostoProd.getCount() > 0) {
                                    if (cursorCompostoProd.moveToNext()) {
                                        // Lê o preço definido para o produto
                                        idProd = cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("id"));
                                        refped = cursorCompostoProd.getString(cursorCompostoProd.getColumnIndexOrThrow("pedido"));
                                        if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) != 0) {
                                            if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 1) {
                                                // preco 1
                                                preco = produtos.getPrecovenda1();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 2) {
                                                preco = produtos.getPrecovenda2();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 3) {
                                                preco = produtos.getPrecovenda3();
                                                produtos.getIva();

                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 4) {
                                                preco = produtos.getPrecovenda4();
                                                produtos.getIva();
                                            }
                                        }
                                    }
                                } else {
                                    Cursor cursorCompostoFam = new CompostoTabela(myApplication.getDb()).getDadosFamilia(compPedList.get(pagina - 1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
                                    if (cursorCompostoFam.getCount() > 0) {
                                        if (cursorCompostoFam.moveToNext()) {
                                            // Lê o preço definido para a familia
                                            idProd = cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("id"));
                                            refped = cursorCompostoFam.getString(cursorCompostoFam.getColumnIndexOrThrow("pedido"));
                                            if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) != 0) {
                                                if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 1) {
                                                    // preco 1
                                                    preco = produtos.getPrecovenda1();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 2) {
                                                    preco = produtos.getPrecovenda2();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 3) {
                                                    preco = produtos.getPrecovenda3();
                                                    produtos.getIva();

                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 4) {
                                                    preco = produtos.getPrecovenda4();
                                                    produtos.getIva();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Vamos verificar se entidade eh isenta
                                boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
                                // Não adiciona se o pedido já foi adicionado ao menu
                                boolean adicionar = true;
                                if (pedidos != null) {
                                    for (Conta1.PedidosClass pedido : pedidos) {
                                        if (pedido.getRef_pedido().equals(refped) && pedido.isAdicionado()) {
                                            adicionar = false;
                                            break;
                                        }
                                    }
                                }
                                if (!adicionar) {
                                    // não adicionou pois o pedido ja existe
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Pedido já existe no Menu")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                                // Inserir na tabela ProFaturar
                                if (adicionar) {
                                    if (idProd == -1) {
                                        idProd = 0;
                                    }
                                    ProFaturar proFaturar = new ProFaturar(-1, composto.getProduto(), myApplication.getConta().getConta(),
                                            0, 0, 0, idPedido, idProd, 1, 0,
                                            DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(preco, produtoMenu.getIva(), 0, 0, 0, myApplication) : preco, DadosApp.NR_CASAS_DECIMAIS),
                                            produtos.getDescri(), produtos.getUnidade(), (motivoIsento ? 1 : produtos.getIva()), "",
                                            myApplication.getLocal().getCodigo(), refped, DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                    new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                }
                                if (pagina > compPedList.size() - 1) {
                                    calculaPrecosMenu(idPedido);
                                }
                            }
                        }));
                    }
                }

            });
            // Sair do popdown
            btn_sair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recalculates before closing, so lines already inserted are totalled even
                    // when pages remain unanswered.
                    calculaPrecosMenu(idPedido);
                    dialogMenu.dismiss();
                }
            });
            // Grid for the starting page. Its listener is passed on with this as the user advances
            // by picking items.
            rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), new ProdutosMenuAdapter.ItemListener() {
                @Override
                public void itemClick(Composto composto) {
                    // QUando o item eh clicado, avança para a proxima pagina
                    pagina++;
                    // Past the last page the dialog closes. The insert and recalculation below
                    // still run for this final pick.
                    if (pagina > compPedList.size() - 1) {
                        dialogMenu.dismiss();
                    } else {
                        tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                        rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), this));
                    }
                    // Procura o dados do produto
                    Produtos produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
                    // Vai buscar o preco do produto
                    Cursor cursorCompostoProd = new CompostoTabela(myApplication.getDb()).getDadosProduto(compPedList.get(pagina - 1).getPedido(), composto.getProduto());
                    int idProd = -1;
                    String refped = "";
                    double preco = 0;
                    if (cursorCompostoProd.getCount() > 0) {
                        if (cursorCompostoProd.moveToNext()) {
                            // Lê o preço definido para o produto
                            idProd = cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("id"));
                            refped = cursorCompostoProd.getString(cursorCompostoProd.getColumnIndexOrThrow("pedido"));
                            if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) != 0) {
                                if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 1) {
                                    // preco 1
                                    preco = produtos.getPrecovenda1();
                                    produtos.getIva();
                                } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 2) {
                                    preco = produtos.getPrecovenda2();
                                    produtos.getIva();
                                } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 3) {
                                    preco = produtos.getPrecovenda3();
                                    produtos.getIva();

                                } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 4) {
                                    preco = produtos.getPrecovenda4();
                                    produtos.getIva();
                                }
                            }
                        }
                    } else {
                        Cursor cursorCompostoFam = new CompostoTabela(myApplication.getDb()).getDadosFamilia(compPedList.get(pagina - 1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
                        if (cursorCompostoFam.getCount() > 0) {
                            if (cursorCompostoFam.moveToNext()) {
                                // Lê o preço definido para a familia
                                idProd = cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("id"));
                                refped = cursorCompostoFam.getString(cursorCompostoFam.getColumnIndexOrThrow("pedido"));
                                if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) != 0) {
                                    if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 1) {
                                        // preco 1
                                        preco = produtos.getPrecovenda1();
                                        produtos.getIva();
                                    } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 2) {
                                        preco = produtos.getPrecovenda2();
                                        produtos.getIva();
                                    } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 3) {
                                        preco = produtos.getPrecovenda3();
                                        produtos.getIva();

                                    } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 4) {
                                        preco = produtos.getPrecovenda4();
                                        produtos.getIva();
                                    }
                                }
                            }
                        }
                    }
                    // Vamos verificar se entidade eh isenta
                    boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
                    // Não adiciona se o pedido já foi adicionado ao menu
                    boolean adicionar = true;
                    // For an existing menu, a pedido reference already marked as added blocks a
                    // second insert. An error dialog is shown instead.
                    if (pedidos != null) {
                        for (Conta1.PedidosClass pedido : pedidos) {
                            if (pedido.getRef_pedido().equals(refped) && pedido.isAdicionado()) {
                                adicionar = false;
                                break;
                            }
                        }
                    }
                    if (!adicionar) {
                        // não adicionou pois o pedido ja existe
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Pedido já existe no Menu")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                    // Inserir na tabela ProFaturar
                    if (adicionar) {
                        // Se estiver no menu e existir o valor do item coloca como adicionado para que o outro botão não o coloque
                        if (pedidos != null) {
                            // Marks matching entries as added by replacing them with a new
                            // PedidosClass that keeps the page and reference. Later picks with the
                            // same refped are then refused by the check above.
                            for (int i = 0; i < pedidos.size(); i++) {
                                if (pedidos.get(i).getRef_pedido().equals(refped) && !pedidos.get(i).isAdicionado()) {
                                    pedidos.set(i, new Conta1.PedidosClass(pedidos.get(i).getPagina(), pedidos.get(i).getRef_pedido(), true));
                                }
                            }
                        }
                        // No matching Composto row leaves idProd at -1, so 0 is stored in its
                        // place.
                        if (idProd == -1) {
                            idProd = 0;
                        }
                        ProFaturar proFaturar = new ProFaturar(-1, composto.getProduto(), myApplication.getConta().getConta(),
                                0, 0, 0, idPedido, idProd, 1, 0,
                                DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(preco, produtos.getIva(), 1, 0, 0, myApplication) : preco, DadosApp.NR_CASAS_DECIMAIS),
                                produtos.getDescri(), produtos.getUnidade(), (motivoIsento ? 1 : produtos.getIva()), "",
                                myApplication.getLocal().getCodigo(), refped, DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                        new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    }
                    // Runs after the last insert, so the totals include the final component.
                    if (pagina > compPedList.size() - 1) {
                        calculaPrecosMenu(idPedido);
                    }
                }
            }));
            builder.setView(view);
            dialogMenu = builder.create();
            // Back and outside touches cannot close the popup. The only ways out are btn_sair or
            // passing the last page, and both run calculaPrecosMenu.
            dialogMenu.setCancelable(false);
            dialogMenu.show();
        }
    }

}
