package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.BarcodeScanner.BarcodeScanner;

/**
 * Sales screen. Menu actions add lines to the current account's ProFaturar table, open related
 * screens, and reload family, sub-family and product lists.
 */
public class Vendas extends AppCompatActivity {

    /**
     * Static selection state outlives this activity and is read by other screens. "1" is the
     * starting family and sub-family.
     */
    public static String selectedFamilia="1", selectedSubFamilia="1";
    MyApplication myApplication;
    /**
     * Static flags are passed as extras when the receipt screen opens.
     */
    public static boolean modoTablet=false, modo_landscape=false, estorna=false, importa=false;
    /**
     * -1 is the starting value of both ids before any reversal or draft is set.
     */
    public static int idDvenda_estorna=-1, idDvendar_rascunho=-1;
    static public Spinner sp_tipoDoc;
    TextView txtCliente;
    Menu menu;
    public static Clientes clientes=null;
    Button btn_adiciona_cliente;
    private boolean loadAutoSubFam;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // home falls through to the if chain and super after finish(). action_produts returns true
        // at once and skips them.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_produts:
                Intent intent = new Intent(this, ProdutosActivity.class);
                startActivityForResult(intent, 1000);
                return true;
        }

        // These checks run after the switch for every item. Each id matches at most one branch,
        // and all of them end in super.onOptionsItemSelected.
        if (item.getItemId()==R.id.docs){
            Intent intent2=new Intent(this, DocsEmitidos.class);
            startActivityForResult(intent2,201);
        }
        if (item.getItemId()==R.id.receipt) {
            // The receipt always goes out with table 1 and modoRes "0". The import, reversal and
            // draft state come from the static fields.
            Intent intent2 = getIntentEmite(new Intent(this, Conta1.class));
            intent2.putExtra("nrMesa", 1);

            intent2.putExtra("modoRes", "0");
            intent2.putExtra("importa", importa);
            intent2.putExtra("estorna", estorna);
            intent2.putExtra("idDvenda_estorna", idDvenda_estorna);
            intent2.putExtra("id_dvendar", idDvendar_rascunho);
            intent2.putExtra("userid", myApplication.getUtilizador().getUserid());

            startActivityForResult(intent2, 17);
        }
        if (item.getItemId()==R.id.addFam){
            Intent intent2=new Intent(this, Add_Familias.class);
            startActivityForResult(intent2,14);
        }

        if (item.getItemId()==R.id.addSubFam){
            Intent intent2=new Intent(this, Add_SubFamilias.class);
            startActivityForResult(intent2,15);
        }

        if (item.getItemId()==R.id.addProd){
            // Without product-edit permission the item does nothing, with no message.
            if (myApplication.getUtilizador().isPermiteEditarProdutos()) {
                Intent intent2 = new Intent(this, CriaProdutos.class);
                intent2.putExtra("edit", false);
                intent2.putExtra("barras", "");
                intent2.putExtra("selectedFamilia", selectedFamilia);
                intent2.putExtra("selectedSubFamilia", selectedSubFamilia);
                startActivityForResult(intent2, 16);
            }
        }

        if (item.getItemId()==R.id.itemPersonalizado){
            // Custom items are refused while an imported document is loaded.
            if (!importa) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogLayout = LayoutInflater.from(this).inflate(R.layout.popup_item_personalizado, null);
                builder.setView(dialogLayout);

                EditText tv_descri = (EditText) dialogLayout.findViewById(R.id.editTextDescricao);
                EditText tv_qt = (EditText) dialogLayout.findViewById(R.id.editTextQuantidade);
                Spinner sp_uni = (Spinner) dialogLayout.findViewById(R.id.spinnerUnidade);
                EditText tv_valorUni = (EditText) dialogLayout.findViewById(R.id.editTextValorUnitario);
                Spinner sp_iva = (Spinner) dialogLayout.findViewById(R.id.spinnerIva);
                EditText tv_desconto = (EditText) dialogLayout.findViewById(R.id.editTextDesconto);

                builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Position 0 of the VAT spinner means no VAT and is refused.
                        if (sp_iva.getSelectedItemPosition() == 0) {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Produto sem IVA!")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            // Checks run in order: VAT, description, price, quantity. Only the
                            // first failure is shown.
                            if (tv_descri.getText().toString().isEmpty()) {
                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Adicione uma descrição.")
                                        .setContentText("")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .show();
                            } else {

                                if (tv_valorUni.getText().toString().isEmpty()) {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Adicione um preço.")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            })
                                            .show();
                                } else {

                                    if (tv_qt.getText().toString().isEmpty()) {
                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Adicione uma Quantidade.")
                                                .setContentText("")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    } else {

                                        // The defaults only matter for the discount: quantity and
                                        // price were checked non-empty above. Text that
                                        // Double.valueOf cannot parse throws NumberFormatException
                                        // here.
                                        double quantidade = 1, valorUnitario = 0, desconto = 0;

                                        if (!tv_qt.getText().toString().isEmpty())
                                            quantidade = Double.valueOf(tv_qt.getText().toString());
                                        if (!tv_desconto.getText().toString().isEmpty())
                                            desconto = Double.valueOf(tv_desconto.getText().toString());
                                        if (!tv_valorUni.getText().toString().isEmpty())
                                            valorUnitario = Double.valueOf(tv_valorUni.getText().toString());

                                        // Only the first company row is read. With no rows, motivo
                                        // stays empty and the chosen VAT option is used.
                                        Cursor dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                        String motivo = "";
                                        if (dados_empresa.getCount() > 0) {
                                            dados_empresa.moveToNext();
                                            motivo = dados_empresa.getString(dados_empresa.getColumnIndexOrThrow("CODMOTIVO"));
                                        }
                                        if (dados_empresa != null)
                                            dados_empresa.close();

                                        // with an exemption reason the item takes the first VAT option
                                        ProFaturar pro;
                                        // The chosen VAT option is stored as spinner position + 1.
                                        // Position 0 was rejected above, so position 2 becomes 3.
                                        if (motivo.isEmpty()) {
                                            // id -1 and product code "0" mark a custom item. The
                                            // price is rounded to NR_CASAS_DECIMAIS before
                                            // storing. The last VAT flag is 1 when the selected
                                            // document type includes VAT.
                                            pro = new ProFaturar(-1,
                                                    "0",
                                                    myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                    quantidade, desconto,
                                                    DadosApp.round(valorUnitario,DadosApp.NR_CASAS_DECIMAIS), tv_descri.getText().toString(),
                                                    sp_uni.getSelectedItemPosition(), (sp_iva.getSelectedItemPosition() + 1),
                                                    "",
                                                    myApplication.getLocal().getCodigo(), "",
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    0.0,"",0,0);
                                        } else {
                                            pro = new ProFaturar(-1,
                                                    "0",
                                                    myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                    quantidade, desconto,
                                                    DadosApp.round(valorUnitario,DadosApp.NR_CASAS_DECIMAIS), tv_descri.getText().toString(),
                                                    sp_uni.getSelectedItemPosition(), 1.0,
                                                    "",
                                                    myApplication.getLocal().getCodigo(), "",
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    0.0,"",0,0);
                                        }

                                        // A failed insert only shows an error. The account refresh
                                        // and the dismiss below still run.
                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(pro)) {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Ocorreu um erro.")
                                                    .setContentText("")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        // Only tablet and landscape layouts show the account list,
                                        // so only they refresh it.
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }

                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // TAM_TEXTO is read with default 0 only to test whether it was ever set. Once it
                // is above 0, the default 18 is never used. A stored 14 gives 18.
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                if (settings.getInt("TAM_TEXTO", 0) > 0) {
                    tv_descri.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    tv_qt.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    tv_valorUni.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    TextView txt_uni = (TextView) dialogLayout.findViewById(R.id.textViewUnidade);
                    TextView txt_iva = (TextView) dialogLayout.findViewById(R.id.textViewIva);
                    txt_iva.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    txt_uni.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    tv_desconto.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                }

                AlertDialog dialog = builder.create();
                // Not cancelable, so only Save or Cancel closes it.
                dialog.setCancelable(false);
                dialog.show();
            }else{
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não é possivel\nadicionar produtos\nnão existentes\nno documento importado!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }

        if (item.getItemId()==R.id.recibos) {
            Intent intent2 = new Intent(this, RecibosActivity.class);
            startActivity(intent2);
        }

        if (item.getItemId()==R.id.cria_guia){
            // Confirming first deletes every line of the current account and location, then copies
            // in each transport stock with a quantity above zero. Lines at zero or below are
            // dropped. Insert results are not checked, so a failed row is silently skipped.
            // Cancelling leaves the account untouched.
            SweetAlertDialog guiaDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Deseja importar os stocks restantes da Guia Diária anterior?")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            new ProFaturarTabela(myApplication.getDb()).deleteAllProdConta(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
                            // The type is switched to position 3 before the loop, so iva_incluido
                            // below reads the new type for every imported line.
                            sp_tipoDoc.setSelection(3);
                            for(StockGuiaTransporte stock : new StockGuiaTransporteTabela(myApplication.getDb()).getDados()){
                                if (stock.getQt_stock()>0) {
                                    ProFaturar pro = new ProFaturar(autoincrementProFaturar(),
                                            stock.getCodigo(),
                                            myApplication.getConta().getConta(), 0, 0, 0, 0, 0, stock.getQt_stock(), 0.0,
                                            DadosApp.round(stock.getValoru(),DadosApp.NR_CASAS_DECIMAIS), stock.getDescri(), stock.getUnidade(), stock.getIva(),
                                            stock.getPropri(),
                                            myApplication.getLocal().getCodigo(), "",
                                            DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                            0.0,"",0,0);

                                    new ProFaturarTabela(myApplication.getDb()).insertProd(pro);
                                }
                            }
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
            guiaDialog.setCancelable(false);
            guiaDialog.show();
        }

        if (item.getItemId()==R.id.scan){
            Intent intent2=new Intent(this,BarcodeScanner.class);
            // info 1 is passed to the scanner; the result returns under request code 13.
            intent2.putExtra("info",1);
            startActivityForResult(intent2,13);
        }

        if (item.getItemId()==R.id.descritivo){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.popup_descritivo, null);

            final EditText txt_descritivo=(EditText) inflate.findViewById(R.id.txt_descri);
            SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // As above, the default 14 is never reached because the value is already known to be
            // above 0.
            if(settings.getInt("TAM_TEXTO", 0)>0)
                txt_descritivo.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);

            builder.setView(inflate);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A description-only line: quantity, price and discount 0, VAT code 1.0, empty
                    // product code. Empty text is accepted.
                    ProFaturar pro =new ProFaturar(autoincrementProFaturar(),
                                    "",
                                    myApplication.getConta().getConta(),0, 0, 0, 0, 0,
                                    0.0, 0.0,
                                    0.0, txt_descritivo.getText().toString(),
                                    0, 1.0,
                                    "",
                                    myApplication.getLocal().getCodigo(), "",
                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                    0.0,"",0,0);

                    if(!new ProFaturarTabela(myApplication.getDb()).insertProd(pro)){
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.error_invalid_username))
                                .setContentText("")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
        if (item.getItemId()==R.id.clientes) {
            Intent intentClientes = new Intent(this, ClientesActivity.class);
            intentClientes.putExtra("page", 0);
            // Shares request code 202 with the client button, so their results cannot be told
            // apart by code.
            startActivityForResult(intentClientes, 202);
        }

        if (item.getItemId()==R.id.ordena){
            Intent intent2=new Intent(this,TrocarOrdem2.class);
            intent2.putExtra("modotablet", modoTablet || modo_landscape);
            startActivity(intent2);
        }
        if (item.getItemId()==R.id.ordem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.popup_ordem, null);


            final RadioGroup rb = (RadioGroup) dialogLayout.findViewById(R.id.rb);
            RadioButton rb_asc = (RadioButton) dialogLayout.findViewById(R.id.rb_asc);
            RadioButton rb_desc = (RadioButton) dialogLayout.findViewById(R.id.rb_desc);
            RadioButton rb_pers = (RadioButton) dialogLayout.findViewById(R.id.rb_pers);

            SharedPreferences settings=getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // ORDEM: 0 ascending, 1 descending, 2 personalised. Any other stored value shows
            // ascending.
            int ordem=settings.getInt("ORDEM",0);

            if (ordem==1){
                rb_desc.setChecked(true);
                rb_asc.setChecked(false);
                rb_pers.setChecked(false);
            }else
                if (ordem==2){
                    rb_pers.setChecked(true);
                    rb_asc.setChecked(false);
                    rb_desc.setChecked(false);
                }else {
                    rb_asc.setChecked(true);
                    rb_desc.setChecked(false);
                    rb_pers.setChecked(false);
                }

            // this is set the view from XML inside AlertDialog
            builder.setView(dialogLayout);
            // disallow cancel of AlertDialog on click of back button and outside touch
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // With no radio checked, nothing is written, but the lists below still reload
                    // with the stored order.
                    dialog.dismiss();
                    int selectedId = rb.getCheckedRadioButtonId();
                    SharedPreferences settings=getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    if (selectedId== R.id.rb_asc) {
                        editor.putInt("ORDEM", 0).apply();
                    }
                    if (selectedId== R.id.rb_desc) {
                        editor.putInt("ORDEM", 1).apply();
                    }
                    if (selectedId== R.id.rb_pers) {
                        editor.putInt("ORDEM", 2).apply();
                    }

                    // Families, then sub-families, then products are reloaded, so every list picks
                    // up the order just saved.
                    recarregaFamilias();
                    recarregaSubFamilias(selectedFamilia);
                    recarregaProdutos(selectedFamilia,selectedSubFamilia);
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();
        }

        if (item.getItemId()==R.id.importa_doc) {
            Intent intent2=new Intent(this,ImportaDocs.class);
            startActivityForResult(intent2,200);
        }
        if (item.getItemId()==R.id.btn_historico_preco) {
            // The client id is sent as text, or empty when no client is selected.
            startActivityForResult(new Intent(this, HistoricoPrecosActivity.class).putExtra("Cliente",(clientes!=null? clientes.getId()+"":"")), 18);
        }
        if (item.getItemId()==R.id.btn_adiciona_cliente) {
            // This item toggles. With no client it opens the picker; with a client it clears it
            // back to "Consumidor Final".
            if(clientes==null){
                startActivityForResult(new Intent(this, ClientesActivity.class), 202);
            }else{
                clientes = null;
                // menu can still be null if the options menu was never created, so the title
                // update is skipped.
                if (menu != null) {
                    MenuItem mMenuItem = menu.findItem(R.id.btn_adiciona_cliente);
                    mMenuItem.setTitle("Selecionar Cliente");
                }
                if (modo_landscape) {
                    txtCliente.setText("Consumidor Final");
                    atualizaContas();
                } else if (modoTablet) {
                    txtCliente.setText("Consumidor Final");
                    atualizaContas();
                }

                // The full reload runs only if the selected sub-family still exists in the
                // selected family; otherwise only families are reloaded. Products use the saved
                // sub-family unless auto-load is on.
                if (existeSubFamilia(selectedFamilia,selectedSubFamilia)){
                    recarregaFamilias();
                    recarregaSubFamilias(selectedFamilia);
                    recarregaProdutos(selectedFamilia,(myApplication.isLoadAutoSubFam() ? selectedSubFamilia : myApplication.getSelectedSubFam()));
                }else{
                    recarregaFamilias();
                }
            }
        }

        if (item.getItemId()==R.id.btn_criar_produto_proprio) {
            startActivity(new Intent(this,ProdutosPropriosActivity.class).putExtra("SELECIONA",false));
        }
          if (item.getItemId()==R.id.btn_adiciona_produto_proprio) {
            startActivity(new Intent(this,ProdutosPropriosActivity.class).putExtra("SELECIONA",true));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // loadAutoSubFam skips exactly one reload and then resets, so the next resume reloads
        // normally.
        if (!loadAutoSubFam) {
            if (existeSubFamilia(selectedFamilia, selectedSubFamilia)) {
                recarregaFamilias();
                recarregaSubFamilias(selectedFamilia);
                recarregaProdutos(selectedFamilia, selectedSubFamilia);
            } else
                recarregaFamilias();
        }else loadAutoSubFam=false;
        // Unlike the item handlers, only modoTablet refreshes accounts here. Landscape alone does
        // not.
        if(modoTablet) {
            atualizaContas();
        }
    }

    // true when the given sub-family exists in the given family
    private boolean existeSubFamilia(String selectedFamilia, String selectedSubFamilia) {
        SubFamiliasTabela sft=new SubFamiliasTabela(myApplication.getDb());
        Cursor dados=sft.getSubFamilia(selectedFamilia,selectedSubFamilia);
        if (dados.getCount()>0){
            if (dados!=null) dados.close();
            return true;
        }else{
            if (dados!=null) dados.close();
            return false;
        }
    }

}
