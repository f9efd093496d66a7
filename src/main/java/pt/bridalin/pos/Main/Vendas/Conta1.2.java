/*
 * Shows a paged dialog for a composite menu product and turns each pick into a billing line.
 * addMenu reads the product's menu groups (Compped rows), and each group is one page listing the
 * products returned by carregaProdutosMenu. A pick advances the shared pagina field, finds the
 * price rule for the picked product in CompostoTabela (by product first, then by family and
 * subfamily), and may strip VAT. It then inserts a ProFaturar row unless the group is already
 * flagged as added in pedidosClasses. Every listener reads and writes pagina and dialogMenu, and
 * calculaPrecosMenu runs once the last page is passed or the dialog is left.
 */
package pt.bridalin.pos.Main.Vendas;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
 * Activity whose shown part adds the items of a composite menu product to the current account
 * through a non-cancelable dialog.
 */
public class Conta1 extends AppCompatActivity {
	
	/**
	 * Every table access and the account, local and company lookups go through this object, so it
	 * must be non-null before addMenu runs.
	 */
	MyApplication myApplication;
	/**
	 * Dialog para mostrar os produtos que sao compostos variados pelo utilizador
	 */
	private AlertDialog dialogMenu;
	/**
	 * Index into comppedList of the page on screen; it is a field so that the anonymous listeners
	 * can change it, and addMenu resets it on each call.
	 */
	int pagina;

	/**
	 * Records, per menu group identified by ref_pedido, whether an item has already been added, so
	 * that a second pick from the same group can be refused.
	 */
	public static class PedidosClass {
		int pagina;
		String ref_pedido;
		boolean adicionado;

		public PedidosClass(int pagina, String ref_pedido, boolean adicionado){
			this.pagina = pagina;
			this.ref_pedido = ref_pedido;
			this.adicionado = adicionado;
		}

		public int getPagina() {
			return pagina;
		}

		public void setPagina(int pagina) {
			this.pagina = pagina;
		}

		public String getRef_pedido() {
			return ref_pedido;
		}

		public void setRef_pedido(String ref_pedido) {
			this.ref_pedido = ref_pedido;
		}

		public boolean isAdicionado() {
			return adicionado;
		}

		public void setAdicionado(boolean adicionado) {
			this.adicionado = adicionado;
		}
	}


	/**
	 * Objeto is the composite product; pedidosClasses is the caller's list and is changed in place
	 * when a pick is accepted; opc is copied into each ProFaturar and passed to calculaPrecosMenu.
	 * Nothing is shown when the product has no Compped rows.
	 */
	private void addMenu(Produtos Objeto, List<PedidosClass> pedidosClasses, int opc){
		if(DadosApp.getEmpresa(myApplication) != null) {
			DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
		}

		//primeira pagina cujo pedido ainda nao foi adicionado, -1 se nao houver
		pagina = -1;
		// Setting i to the size ends the loop at the first match, so for flags [true, false,
		// false] pagina becomes 1; an index from pedidosClasses is later used on comppedList, so
		// both lists are expected to line up by position.
		for(int i=0; i<pedidosClasses.size(); i++){
			if(pedidosClasses.get(i).isAdicionado() == false){
				pagina = i;
				i = pedidosClasses.size();
			}
		}
		
		final List<Compped> comppedList = new ArrayList<>();
		ComppedTabela comppedTabela = new ComppedTabela(myApplication.getDb());
		// One row per menu group of the product's codigo, and each becomes a page in the order the
		// cursor returns them.
		Cursor cursor = comppedTabela.getDadosCodigo(Objeto.getCodigo());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()){
				Compped compped = new Compped(
						cursor.getInt(cursor.getColumnIndexOrThrow("id")),
						cursor.getString(cursor.getColumnIndexOrThrow("pedido")),
						cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
						cursor.getInt(cursor.getColumnIndexOrThrow("tipo")),
						cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
				);

				comppedList.add(compped);
			}
		}
		
		// The dialog is only built when at least one group exists, so the get(pagina) calls below
		// never run on an empty list.
		if(comppedList.size() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View view1 = layoutInflater.inflate(R.layout.popup_menu, null);

			Button btn_anterior = view1.findViewById(R.id.btn_anterior);
			Button btn_proximo = view1.findViewById(R.id.btn_proximo);
			Button btn_sair = view1.findViewById(R.id.btn_sair);
			TextView tv_pagina = view1.findViewById(R.id.tv_pagina);
			RecyclerView rv_prods = view1.findViewById(R.id.rv_prods);

			// Label format: with pagina 1 and three groups it reads "2/3 - " followed by that
			// group's descricao; it needs pagina to be a valid index, so at least one entry must
			// still be not added.
			tv_pagina.setText((pagina + 1)+"/"+comppedList.size()+" - "+comppedList.get(pagina).getDescricao());

			// Grid columns are sized from 100 dp converted to pixels.
			rv_prods.setLayoutManager(new AutoFitGridLayoutManager(this, DadosApp.convertDpToPixel(100)));

			// Steps back one page only when not on the first one, then rebuilds the adapter with a
			// pick handler that prices and inserts like the main one.
			btn_anterior.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pagina > 0){
						pagina--;
						tv_pagina.setText((pagina + 1)+"/"+comppedList.size()+" - "+comppedList.get(pagina).getDescricao());

						Vendas.ProdutosMenuAdapter produtosAdapter = new Vendas.ProdutosMenuAdapter(Conta1.this, carregaProdutosMenu(comppedList.get(pagina).getPedido(), comppedList.get(pagina).getCodigo()), new Vendas.ProdutosMenuAdapter.ItemListener(){
							@Override
							public void itemClick(Composto composto) {
								// pagina is advanced before the pick is handled, so the group the
								// pick came from is read below as comppedList.get(pagina-1); a
								// pick on page 0 moves to page 1 and looks up rules of group 0.
								pagina++;
								// Passing the last page closes the dialog, but the method does not
								// return, so the pick is still priced and inserted below.
								if(pagina > comppedList.size()-1){
									dialogMenu.dismiss();
								}
								else{
									tv_pagina.setText((pagina + 1)+"/"+comppedList.size()+" - "+comppedList.get(pagina).getDescricao());

									// Passing this makes the new page's adapter reuse the same
									// handler, so picks chain from page to page.
									Vendas.ProdutosMenuAdapter produtosAdapter = new Vendas.ProdutosMenuAdapter(Conta1.this, carregaProdutosMenu(comppedList.get(pagina).getPedido(), comppedList.get(pagina).getCodigo()), this);
									rv_prods.setAdapter(produtosAdapter);
								}

								String ref_pedido= "";
								int id_doc = -1;
								double precoGlobal = 0;
							
								// The picked product supplies the sale prices, description, unit
								// and VAT rate used for the new line.
								Produtos Prod = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
								
								// A rule tied to this exact product within the group comes first;
								// only the first row of the cursor is read.
								Cursor c = new CompostoTabela(myApplication.getDb()).getDadosProduto(comppedList.get(pagina-1).getPedido(), composto.getProduto());
								if(c.getCount() > 0){
									c.moveToNext();

									id_doc = c.getInt(c.getColumnIndexOrThrow("id"));
									ref_pedido = c.getString(c.getColumnIndexOrThrow("pedido"));

									// The rule's preco column picks which of the four sale prices
									// is charged: 0 makes the item free, 2 uses getPrecovenda2,
									// and any other value leaves the price at 0.
									if(c.getInt(c.getColumnIndexOrThrow("preco")) == 0){
										precoGlobal = 0.0;
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 1){
										precoGlobal = Prod.getPrecovenda1();
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 2){
										precoGlobal = Prod.getPrecovenda2();
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 3){
										precoGlobal = Prod.getPrecovenda3();
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 4){
										precoGlobal = Prod.getPrecovenda4();
									}
								}
								else{
									// Fallback rule matched by family and subfamily; if neither
									// lookup finds a row, id_doc stays -1, ref_pedido stays empty
									// and the price stays 0.
									Cursor c1 = new CompostoTabela(myApplication.getDb()).getDadosFamilia(comppedList.get(pagina-1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
									if(c1.getCount() > 0){
										c1.moveToNext();

										id_doc = c1.getInt(c1.getColumnIndexOrThrow("id"));
										ref_pedido = c1.getString(c1.getColumnIndexOrThrow("pedido"));

										if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 0){
											precoGlobal = 0.0;
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 1){
											precoGlobal = Prod.getPrecovenda1();
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 2){
											precoGlobal = Prod.getPrecovenda2();
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 3){
											precoGlobal = Prod.getPrecovenda3();
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 4){
											precoGlobal = Prod.getPrecovenda4();
										}
									}
								}

								//fica com valor 1 caso a empresa tenha um motivo de isencao de iva definido
								int motivoselecionado = -1;
								if(DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("")) {
									motivoselecionado = 1;
								}

								//caso o motivo de isencao de iva esteja definido o preco fica sem iva
								if(motivoselecionado != -1){
									// With an exemption reason the price is reduced to its net
									// value using the product's rate, and the VAT field of the
									// line below is set to 1 instead of the product's rate.
									precoGlobal = DadosApp.retornaValorSemIva(precoGlobal, Prod.getIva(), 1, 0, 0, myApplication);
								}


								boolean adicionado = false;
								// Any entry with the same ref_pedido that is already flagged
								// blocks the insert; when no rule was found, ref_pedido is empty
								// and only entries with an empty reference match.
								for(PedidosClass pedidosClass1 : pedidosClasses) {
									if (pedidosClass1.getRef_pedido().equals(ref_pedido)) {
										if (pedidosClass1.isAdicionado() == true) {
											adicionado = true;
										}
									}
								}
								
								if(adicionado == false){
									int idCabecalhoAux = 0;
									// The matched rule's id becomes the header link of the line,
									// and 0 is used when no rule was found.
									if(id_doc != -1) {
										idCabecalhoAux = id_doc;
									}

									// New line with id -1, quantity 1 and no discount, and the
									// price rounded to NR_CASAS_DECIMAIS places; the VAT-included
									// flag follows the document type currently selected in
									// Vendas.sp_tipoDoc.
									ProFaturar proFaturar = new ProFaturar(
											-1,
											composto.getProduto(),
											myApplication.getConta().getConta(),
											0,
											0,
											0,
											opc,
											idCabecalhoAux,
											1,//qtd
											0,//desc
											DadosApp.round(precoGlobal, DadosApp.NR_CASAS_DECIMAIS),
											Prod.getDescri(),
											Prod.getUnidade(),
											motivoselecionado == -1 ? Prod.getIva() : 1,
											"",//iva_codigo
											myApplication.getLocal().getCodigo(),
											ref_pedido,
											DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) == true ? 1 : 0,
											0,
											"",
											0,
											0
									);

									ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
									proFaturarTabela.insertProd(proFaturar);
								}
								else{
									// A refused pick only shows this message; the page has already
									// advanced.
									new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
											.setTitleText("Erro")
											.setContentText("Pedido já existe no Menu")
											.setConfirmText("Ok")
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismissWithAnimation();
												}
											})
											.show();
									
								}

								// Menu prices are recalculated once, after the pick made on the
								// last page; picks on earlier pages skip it.
								if(pagina > comppedList.size()-1){
									calculaPrecosMenu(opc);
								}

								// The list is refreshed after every pick, including refused ones.
								atualizaLista();
							}
						});
						rv_prods.setAdapter(produtosAdapter);
					}
				}
			});


			// Moves forward one page only when not on the last one; its pick handler follows the
			// same steps as the previous-page handler.
			btn_proximo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pagina < comppedList.size() -1){
						pagina++;
						tv_pagina.setText((pagina + 1)+"/"+comppedList.size()+" - "+comppedList.get(pagina).getDescricao());

						Vendas.ProdutosMenuAdapter produtosAdapter = new Vendas.ProdutosMenuAdapter(Conta1.this, carregaProdutosMenu(comppedList.get(pagina).getPedido(), comppedList.get(pagina).getCodigo()), new Vendas.ProdutosMenuAdapter.ItemListener(){
							@Override
							public void itemClick(Composto composto) {
								pagina++;
								if(pagina > comppedList.size()-1){
									dialogMenu.dismiss();
								}
								else{
									tv_pagina.setText((pagina + 1)+"/"+comppedList.size()+" - "+comppedList.get(pagina).getDescricao());

									Vendas.ProdutosMenuAdapter produtosAdapter = new Vendas.ProdutosMenuAdapter(Conta1.this, carregaProdutosMenu(comppedList.get(pagina).getPedido(), comppedList.get(pagina).getCodigo()), this);
									rv_prods.setAdapter(produtosAdapter);
								}

								String ref_pedido = "";
								int id_doc = -1;
								double precoGlobal = 0;
								
								Produtos Prod = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
								
								Cursor c = new CompostoTabela(myApplication.getDb()).getDadosProduto(comppedList.get(pagina-1).getPedido(), composto.getProduto());
								if(c.getCount() > 0){
									c.moveToNext();

									id_doc = c.getInt(c.getColumnIndexOrThrow("id"));
									ref_pedido = c.getString(c.getColumnIndexOrThrow("pedido"));

									if(c.getInt(c.getColumnIndexOrThrow("preco")) == 0){
										precoGlobal = 0.0;
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 1){
										precoGlobal = Prod.getPrecovenda1();
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 2){
										precoGlobal = Prod.getPrecovenda2();
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 3){
										precoGlobal = Prod.getPrecovenda3();
									}
									else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 4){
										precoGlobal = Prod.getPrecovenda4();
									}
								}
								else{
									Cursor c1 = new CompostoTabela(myApplication.getDb()).getDadosFamilia(comppedList.get(pagina-1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
									if(c1.getCount() > 0){
										c1.moveToNext();

										id_doc = c1.getInt(c1.getColumnIndexOrThrow("id"));
										ref_pedido = c1.getString(c1.getColumnIndexOrThrow("pedido"));

										if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 0){
											precoGlobal = 0.0;
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 1){
											precoGlobal = Prod.getPrecovenda1();
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 2){
											precoGlobal = Prod.getPrecovenda2();
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 3){
											precoGlobal = Prod.getPrecovenda3();
										}
										else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 4){
											precoGlobal = Prod.getPrecovenda4();
										}
									}
								}

								//fica com valor 1 caso a empresa tenha um motivo de isencao de iva definido
								int motivoselecionado = -1;
								if(DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("")) {
									motivoselecionado = 1;
								}

								//caso o motivo de isencao de iva esteja definido o preco fica sem iva
								if(motivoselecionado != -1){
									// Here the net price uses the menu product Objeto's VAT rate
									// and 0 as the third argument, where the other pick handlers
									// pass the picked product's rate and 1.
									precoGlobal = DadosApp.retornaValorSemIva(precoGlobal, Objeto.getIva(), 0, 0, 0, myApplication);
								}
								
								boolean adicionado = false;
								for(PedidosClass pedidosClass1 : pedidosClasses) {
									if (pedidosClass1.getRef_pedido().equals(ref_pedido)) {
										if (pedidosClass1.isAdicionado() == true) {
											adicionado = true;
										}
									}
								}
								
								if(adicionado == false){
									int idCabecalhoAux = 0;
									if(id_doc != -1) {
										idCabecalhoAux = id_doc;
									}

									ProFaturar proFaturar = new ProFaturar(
											-1,
											composto.getProduto(),
											myApplication.getConta().getConta(),
											0,
											0,
											0,
											opc,
											idCabecalhoAux,
											1,//qtd
											0,//desc
											DadosApp.round(precoGlobal, DadosApp.NR_CASAS_DECIMAIS),
											Prod.getDescri(),
											Prod.getUnidade(),
											motivoselecionado == -1 ? Prod.getIva() : 1,
											"",//iva_codigo
											myApplication.getLocal().getCodigo(),
											ref_pedido,
											DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) == true ? 1 : 0,
											0,
											"",
											0,
											0
									);

									ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
									proFaturarTabela.insertProd(proFaturar);
								}
								else{
									new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
											.setTitleText("Erro")
											.setContentText("Pedido já existe no Menu")
											.setConfirmText("Ok")
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismissWithAnimation();
												}
											})
											.show();
								}

								if(pagina > comppedList.size()-1){
									calculaPrecosMenu(opc);
								}


								atualizaLista();
							}
						});
						rv_prods.setAdapter(produtosAdapter);
					}
				}
			});

			// Recalculates menu prices even when not every page was visited, then closes the
			// dialog; with setCancelable(false) this and passing the last page are the only ways
			// out.
			btn_sair.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					calculaPrecosMenu(opc);
					dialogMenu.dismiss();
				}
			});

			// Adapter for the starting page, the first group that is not yet added; its handler is
			// the only one that also flags groups as added.
			Vendas.ProdutosMenuAdapter produtosAdapter = new Vendas.ProdutosMenuAdapter(this, carregaProdutosMenu(comppedList.get(pagina).getPedido(), comppedList.get(pagina).getCodigo()), new Vendas.ProdutosMenuAdapter.ItemListener(){
				@Override
				public void itemClick(Composto composto) {
					pagina++;
					if(pagina > comppedList.size()-1){
						dialogMenu.dismiss();
					}
					else{
						tv_pagina.setText((pagina + 1)+"/"+comppedList.size()+" - "+comppedList.get(pagina).getDescricao());

						Vendas.ProdutosMenuAdapter produtosAdapter = new Vendas.ProdutosMenuAdapter(Conta1.this, carregaProdutosMenu(comppedList.get(pagina).getPedido(), comppedList.get(pagina).getCodigo()), this);
						rv_prods.setAdapter(produtosAdapter);
					}

					String ref_pedido = "";
					int id_doc = -1;
					double precoGlobal = 0;
					
					Produtos Prod = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
					
					Cursor c = new CompostoTabela(myApplication.getDb()).getDadosProduto(comppedList.get(pagina-1).getPedido(), composto.getProduto());
					if(c.getCount() > 0){
						c.moveToNext();

						id_doc = c.getInt(c.getColumnIndexOrThrow("id"));
						ref_pedido = c.getString(c.getColumnIndexOrThrow("pedido"));

						if(c.getInt(c.getColumnIndexOrThrow("preco")) == 0){
							precoGlobal = 0.0;
						}
						else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 1){
							precoGlobal = Prod.getPrecovenda1();
						}
						else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 2){
							precoGlobal = Prod.getPrecovenda2();
						}
						else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 3){
							precoGlobal = Prod.getPrecovenda3();
						}
						else if(c.getInt(c.getColumnIndexOrThrow("preco")) == 4){
							precoGlobal = Prod.getPrecovenda4();
						}
					}
					else{
						Cursor c1 = new CompostoTabela(myApplication.getDb()).getDadosFamilia(comppedList.get(pagina-1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
						if(c1.getCount() > 0){
							c1.moveToNext();

							id_doc = c1.getInt(c1.getColumnIndexOrThrow("id"));
							ref_pedido = c1.getString(c1.getColumnIndexOrThrow("pedido"));

							if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 0){
								precoGlobal = 0.0;
							}
							else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 1){
								precoGlobal = Prod.getPrecovenda1();
							}
							else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 2){
								precoGlobal = Prod.getPrecovenda2();
							}
							else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 3){
								precoGlobal = Prod.getPrecovenda3();
							}
							else if(c1.getInt(c1.getColumnIndexOrThrow("preco")) == 4){
								precoGlobal = Prod.getPrecovenda4();
							}
						}
					}

					//fica com valor 1 caso a empresa tenha um motivo de isencao de iva definido
					int motivoselecionado = -1;
					if(DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("")) {
						motivoselecionado = 1;
					}

					//caso o motivo de isencao de iva esteja definido o preco fica sem iva
					if(motivoselecionado != -1){
						precoGlobal = DadosApp.retornaValorSemIva(precoGlobal, Prod.getIva(), 1, 0, 0, myApplication);
					}


					boolean adicionado = false;
					for(PedidosClass pedidosClass1 : pedidosClasses) {
						if (pedidosClass1.getRef_pedido().equals(ref_pedido)) {
							if (pedidosClass1.isAdicionado() == true) {
								adicionado = true;
							}
						}
					}

					if(adicionado == false){
						// Replaces every matching entry that is not yet added with a flagged copy;
						// since the list belongs to the caller, the caller sees the flag, and
						// later addMenu calls start from a later page.
						for(int i=0; i<pedidosClasses.size(); i++){
							if(pedidosClasses.get(i).getRef_pedido().equals(ref_pedido)){
								if(pedidosClasses.get(i).isAdicionado() == false){
									pedidosClasses.set(i, new PedidosClass(
											pedidosClasses.get(i).getPagina(),
											pedidosClasses.get(i).getRef_pedido(),
											true)
									);
								}
							}
						}

						int idCabecalhoAux = 0;
						if(id_doc != -1) {
							idCabecalhoAux = id_doc;
						}

						ProFaturar proFaturar = new ProFaturar(
								-1,
								composto.getProduto(),
								myApplication.getConta().getConta(),
								0,
								0,
								0,
								opc,
								idCabecalhoAux,
								1,//qtd
								0,//desc
								DadosApp.round(precoGlobal, DadosApp.NR_CASAS_DECIMAIS),
								Prod.getDescri(),
								Prod.getUnidade(),
								motivoselecionado == -1 ? Prod.getIva() : 1,
								"",//iva_codigo
								myApplication.getLocal().getCodigo(),
								ref_pedido,
								DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) == true ? 1 : 0,
								0,
								"",
								0,
								0
						);

						ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
						proFaturarTabela.insertProd(proFaturar);
					}
					else{
						new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
								.setTitleText("Erro")
								.setContentText("Pedido já existe no Menu")
								.setConfirmText("Ok")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismissWithAnimation();
									}
								})
								.show();
					}

					if(pagina > comppedList.size()-1){
						calculaPrecosMenu(opc);
					}

					atualizaLista();
				}
			});
			// The first adapter is attached before the dialog is created, so the starting page is
			// filled as soon as it shows.
			rv_prods.setAdapter(produtosAdapter);

			builder.setView(view1);
			// dialogMenu is assigned before show, and the listeners only dereference it at click
			// time, after this assignment.
			dialogMenu = builder.create();
			dialogMenu.setCancelable(false);
			dialogMenu.show();
		}
	}
}
