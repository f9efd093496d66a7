/*
 * Shows the lines of the current sales account and lets the user change the discount on one line.
 * prepareList reads the account's lines for the current location, reprices them for the selected
 * client's price tier and VAT settings, and writes each line's IRS back to the table. It also
 * fills lv_conta and updates the quantity and total labels, and an optional customer display.
 * atualizaLista shows the client in the header and then calls prepareList. The client
 * (Vendas.clientes) and document type spinner (Vendas.sp_tipoDoc) are static state held by Vendas.
 * alteraDesc saves a new discount for the line at selectedCod and then refreshes the list.
 */
package pt.bridalin.pos.Main.Vendas;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ContaAdapter;
import pt.bridalin.pos.Main.Adapters.ProdutosSearchAdapter;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.Main.Classes.ProdutosClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;

public class Conta1 extends AppCompatActivity {

    /**
     * txtNrFs shows the full document number, txtCliente the client name, and txtQt and txtTotal
     * the sums worked out by prepareList.
     */
    TextView txtNrFs,txtCliente,txtTotal,txtQt;
    Button btn_adiciona_cliente,btn_remove_cliente;
    /**
     * Supplies the database, current account, location and document type that every query and
     * total here depends on.
     */
    MyApplication myApplication;
    /**
     * Used only by prepareListProdsSearch, so it must be assigned before that method runs.
     */
    ProdutosTabela produtosTabela;
    /**
     * Used by existeProdFaturas and alteraDesc, so it must be assigned before they run;
     * prepareList builds its own local instance instead.
     */
    ProFaturarTabela proFaturarTabela;
    ListView lv_conta;
    ContaAdapter contaAdapter;
    ProdutosSearchAdapter adapter;
    /**
     * Replaced with a new list on every prepareList call; alteraDesc indexes it with selectedCod,
     * so selectedCod must point into the list currently shown.
     */
    List<ContaClass> contalist=new ArrayList<>();
    int selectedCod;
    /**
     * Both are reset to 0 at the start of prepareList and summed over every line it reads.
     */
    double total,qt;
    /**
     * Three decimal places with grouping, so a quantity of 2.5 shows as 2.500; the separators
     * follow the default locale.
     */
    DecimalFormat formaterQt=new DecimalFormat("#,##0.000");
    ArrayList<ProdutosClass> arraylist=new ArrayList<>();
    /**
     * Added to the shown total for every document type except FS, and reset to 0 at the start of
     * prepareList.
     */
    double iva=0;
    LinearLayout lnButtons;
    private String serie;
    /**
     * Set to true after a discount is saved, at the same moment lnButtons is hidden.
     */
    private boolean showLnButtons;

    // -----------------------------------------------------------------
    private void prepareListProdsSearch(ListView lv_prodsearch) {
        // Cleared first so that calling this method again does not duplicate products in the
        // search list.
        arraylist.clear();
        // Each product row becomes a ProdutosClass built from its codigo, descri, Unidade and Iva
        // columns.
        Cursor res=produtosTabela.getAllProds();
        if (res.getCount() > 0) {
            while (res.moveToNext()) {
                ProdutosClass produtosClass = new ProdutosClass(
                        res.getString(res.getColumnIndexOrThrow("codigo")),
                        res.getString(res.getColumnIndexOrThrow("descri")),
                        res.getInt(res.getColumnIndexOrThrow("Unidade")),
                        res.getInt(res.getColumnIndexOrThrow("Iva"))
                );
                arraylist.add(produtosClass);
            }
        }
        // The cursor is closed once all rows have been copied into arraylist.
        if (res != null)
            res.close();
        // A new adapter is created on every call and bound to the ListView passed in.
        adapter = new ProdutosSearchAdapter(this, arraylist);
        lv_prodsearch.setAdapter(adapter);
    }

    // -----------------------------------------------------------------
    private void atualizaLista() {

        // A null Vendas.clientes means no client is selected, so the header shows Consumidor Final
        // and offers the add button instead of the remove button.
        if(Vendas.clientes!=null){
            btn_remove_cliente.setVisibility(View.VISIBLE);
            btn_adiciona_cliente.setVisibility(View.GONE);
            // Removes "lda" and "Lda", and the next line removes any leftover comma. For example,
            // "Silva e Costa, Lda" becomes "Silva e Costa " and then splits into Silva, e and
            // Costa.
            String nome=Vendas.clientes.getNome().replace("lda","").replace("Lda","").replace(",Lda","").replace(", Lda","");
            nome=nome.replace(",","");
            String[] nomepartido=nome.split(" ");
            // Two or more words show only the first and last, so the example above shows "Silva
            // Costa"; a single word is shown as it is.
            if(nomepartido.length>1)
                txtCliente.setText(nomepartido[0]+" "+nomepartido[nomepartido.length-1]);
            else
                txtCliente.setText(nomepartido[0]);
        }else {
            btn_remove_cliente.setVisibility(View.GONE);
            btn_adiciona_cliente.setVisibility(View.VISIBLE);
            txtCliente.setText("Consumidor Final");
        }

        // When an adapter already exists, an empty one is bound and cleared, so the old rows
        // disappear before the list is rebuilt.
        if(contaAdapter!=null) {
            contalist=new ArrayList<ContaClass>();
            contaAdapter = new ContaAdapter(this, R.layout.listview_profaturar, contalist,myApplication);
            lv_conta.setAdapter(contaAdapter);
            contaAdapter.clear();
            contaAdapter.notifyDataSetChanged();
        }

        // prepareList assigns a new contalist, so the adapter must be created after this call to
        // show the fresh rows.
        prepareList();
        contaAdapter = new ContaAdapter(this, R.layout.listview_profaturar, contalist, myApplication);

        lv_conta.setAdapter(contaAdapter);
        lv_conta.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    // ---------------------------------------------------------------------------------------------
    private void prepareList(){
        DecimalFormat df=new DecimalFormat("0.00");
        DecimalFormatSymbols dfs=new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        // The totals are reset so that each call works them out again from the stored lines only.
        total=0;qt=0;iva=0;

        contalist=new ArrayList<ContaClass>();
        ProFaturarTabela proFaturarTabela=new ProFaturarTabela(myApplication.getDb());
        // Loads the lines of the current account number, passed as a string, at the current
        // location.
        Cursor res=proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if(res.getCount()>0) {

            while (res.moveToNext()){

                // Looks up the line's product to get its unit and price tiers; if no product is
                // found, the line keeps its stored preco and unit 0.
                ProdutosTabela produtosTabela=new ProdutosTabela(myApplication.getDb());
                Cursor cursor=produtosTabela.getProdCod(res.getString(res.getColumnIndexOrThrow("cod_produto")));
                double preco=0;
                double irs=0;
                int unidade=0;
                if(cursor.getCount()>0){
                    cursor.moveToNext();
                    unidade=cursor.getInt(cursor.getColumnIndexOrThrow("Unidade"));
                    // se cliente tiver preco por cliente verificar se preco com iva ou sem iva
                    if(Vendas.clientes!=null&&!cursor.getString(cursor.getColumnIndexOrThrow("codigo")).isEmpty()){
                        // Lines whose price is entered at sale time (pedepreco 1), or that belong
                        // to a menu (menu or ref_menu above 0), keep their stored price even when
                        // a client is set.
                        if( cursor.getDouble(cursor.getColumnIndexOrThrow("pedepreco"))==1||
                                res.getInt(res.getColumnIndexOrThrow("menu"))>0||
                                res.getInt(res.getColumnIndexOrThrow("ref_menu"))>0){

                            preco=res.getDouble(res.getColumnIndexOrThrow("preco"));

                        }else{

                            // The client's pvp value 0 to 3 picks column pvp1 to pvp4; any other
                            // value leaves preco at 0.
                            if(Vendas.clientes.getPvp()==0){
                                // The tier price is used as it is only when the company codmotivo
                                // is empty, the client's isencao is 0 or less, and iva_incluido
                                // holds for the selected document type. Otherwise
                                // retornaValorSemIva converts it using the product's Iva code and
                                // the line's discount.
                                if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("")&&Vendas.clientes.getIsencao()<=0&&
                                        DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(),myApplication)){
                                    preco=cursor.getDouble(cursor.getColumnIndexOrThrow("pvp1"));
                                }else{
                                    preco=DadosApp.retornaValorSemIva(cursor.getDouble(cursor.getColumnIndexOrThrow("pvp1")),
                                            cursor.getInt(cursor.getColumnIndexOrThrow("Iva")),1,
                                            res.getDouble(res.getColumnIndexOrThrow("desc")),0,myApplication);
                                }
                            }else if(Vendas.clientes.getPvp()==1){

                                if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("")&&Vendas.clientes.getIsencao()<=0&&
                                        DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(),myApplication)){
                                    preco=cursor.getDouble(cursor.getColumnIndexOrThrow("pvp2"));
                                }else{
                                    preco=DadosApp.retornaValorSemIva(cursor.getDouble(cursor.getColumnIndexOrThrow("pvp2")),
                                            cursor.getInt(cursor.getColumnIndexOrThrow("Iva")),1,
                                            res.getDouble(res.getColumnIndexOrThrow("desc")),0,myApplication);
                                }
                            }else if(Vendas.clientes.getPvp()==2){

                                if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("")&&Vendas.clientes.getIsencao()<=0&&
                                        DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(),myApplication)) {
                                    preco = cursor.getDouble(cursor.getColumnIndexOrThrow("pvp3"));
                                }else{
                                    preco=DadosApp.retornaValorSemIva(cursor.getDouble(cursor.getColumnIndexOrThrow("pvp3")),
                                            cursor.getInt(cursor.getColumnIndexOrThrow("Iva")),1,
                                            res.getDouble(res.getColumnIndexOrThrow("desc")),0,myApplication);
                                }
                            }else if(Vendas.clientes.getPvp()==3){

                                if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("")&&Vendas.clientes.getIsencao()<=0&&
                                        DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(),myApplication)) {
                                    preco = cursor.getDouble(cursor.getColumnIndexOrThrow("pvp4"));
                                }else{
                                    preco=DadosApp.retornaValorSemIva(cursor.getDouble(cursor.getColumnIndexOrThrow("pvp4")),
                                            cursor.getInt(cursor.getColumnIndexOrThrow("Iva")),1,
                                            res.getDouble(res.getColumnIndexOrThrow("desc")),0,myApplication);
                                }

                            }
                        }
                    }else{
                        preco=res.getDouble(res.getColumnIndexOrThrow("preco"));

                    }
                }else{
                    preco=res.getDouble(res.getColumnIndexOrThrow("preco"));
                }
                // IRS applies only to clients with getIrs() == 1 and is computed on the discounted
                // unit price: preco 10 with desc 20 passes 8, together with iva_codigo and qt.
                if(Vendas.clientes!=null&&Vendas.clientes.getIrs()==1){
                    irs= DadosApp.retornaValorIRS(res.getString(res.getColumnIndexOrThrow("cod_produto")),
                            preco-((res.getDouble(res.getColumnIndexOrThrow("desc"))/100)*preco),
                            res.getInt(res.getColumnIndexOrThrow("iva_codigo")),
                            res.getDouble(res.getColumnIndexOrThrow("qt")),myApplication);

                    // The computed IRS is stored against the line's codigo, so the table keeps the
                    // same value that is shown here.
                    proFaturarTabela.updateIRS(res.getInt(res.getColumnIndexOrThrow("codigo")),irs);
                }else{
                    // Without an IRS client, the stored IRS is set to 0, which clears values left
                    // from a client selected earlier.
                    irs=0;
                    proFaturarTabela.updateIRS(res.getInt(res.getColumnIndexOrThrow("codigo")),irs);
                }

                // The line value is (preco minus desc percent of preco) times qt, minus irs. For
                // example, preco 10, desc 20, qt 3 and irs 0.5 give 8 × 3 − 0.5 = 23.5. A pedido
                // value of 1 becomes true.
                ContaClass contaClass=new ContaClass(
                        res.getString(res.getColumnIndexOrThrow("cod_produto")),
                        res.getString(res.getColumnIndexOrThrow("descricao")),
                        res.getDouble(res.getColumnIndexOrThrow("desc")),
                        (preco-(res.getDouble(res.getColumnIndexOrThrow("desc"))*preco/100)) * res.getDouble(res.getColumnIndexOrThrow("qt")) -irs,
                        res.getDouble(res.getColumnIndexOrThrow("qt")),
                        unidade,
                        res.getInt(res.getColumnIndexOrThrow("codigo")),
                        res.getInt(res.getColumnIndexOrThrow("iva_codigo")),
                        Vendas.clientes!=null?Vendas.clientes.getPvp():0,
                        irs,
                        res.getString(res.getColumnIndexOrThrow("propri")),
                        res.getInt(res.getColumnIndexOrThrow("pedido"))==1?true:false
                );

                // The quantity total adds raw quantities whatever the unit, so units and weights
                // are summed together.
                qt+=res.getDouble(res.getColumnIndexOrThrow("qt"));
                // Each line is rounded to NR_CASAS_DECIMAIS before it is added, so the total
                // equals the sum of the rounded lines rather than a rounded grand sum.
                total+=DadosApp.round((preco-(res.getDouble(res.getColumnIndexOrThrow("desc"))*preco/100)) * res.getDouble(res.getColumnIndexOrThrow("qt")) -irs,DadosApp.NR_CASAS_DECIMAIS);

                // The product cursor opened for this line is closed before the next line is read.
                if(cursor!=null)cursor.close();
                contalist.add(contaClass);
            }
            txtQt.setText(formaterQt.format(qt));
            // FS documents show total alone; every other document type shows total plus iva.
            txtTotal.setText(DadosApp.formatoPreco.format(myApplication.getTipoDoc().equals("FS")?total:total+iva));

            // visor cliente
            SharedPreferences sharedPreferences = getSharedPreferences("mysettings",Context.MODE_PRIVATE);
            // The customer display is used only when VISOR_CLIENTE is set in mysettings. It is
            // cleared, sent an empty line, moved to the start of the next line, and then shows the
            // total.
            if (sharedPreferences.getBoolean("VISOR_CLIENTE", false)) {
                VisorClienteFunc visorClienteFunc = new VisorClienteFunc(this);
                visorClienteFunc.clearVisor();
                visorClienteFunc.sendData("",true,false);
                visorClienteFunc.cursorDown();
                visorClienteFunc.cursorStartLine();
                visorClienteFunc.sendData("TOTAL: "+DadosApp.formatoTotalSAFT.format(myApplication.getTipoDoc().equals("FS")?total:total+iva),true,false);
            }

        }else{
            // An account with no lines shows zero quantity and total, and the display shows the
            // next-customer message instead of a total.
            txtQt.setText("0");
            txtTotal.setText("0.00"+"€");

            // visor cliente
            SharedPreferences sharedPreferences = getSharedPreferences("mysettings",Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("VISOR_CLIENTE", false)) {
                VisorClienteFunc visorClienteFunc = new VisorClienteFunc(this);
                visorClienteFunc.clearVisor();
                visorClienteFunc.sendData("  CLIENTE SEGUINTE  ",true,false);
            }
        }
        // The line cursor is closed only after every row has been used.
        if (res != null)
            res.close();
    }

    /**
     * Returns true when the current account at the current location has at least one line; the
     * cursor is closed in both branches before returning.
     */
    public boolean existeProdFaturas(){
        Cursor res=proFaturarTabela.getDadosMesa(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
        if(res.getCount()>0) {
            if (res != null)
                res.close();
            return true;
        }else{
            if (res != null)
                res.close();
            return false;
        }
    }

    private void atualizaConta(){
        // geraNrDoc uses the selected document type and serie, and its result is read back through
        // getNrDocCompleto, so the label must be set after this call.
        DadosApp.geraNrDoc(Vendas.sp_tipoDoc.getSelectedItemPosition(),serie,myApplication);
        txtNrFs.setText(myApplication.getNrDocCompleto());
    }

    //alterar desconto
    private void alteraDesc(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.activity_text_input,null);
        final TextInputLayout til=promptView.findViewById(R.id.inputLayout);
        til.setHint(getString(R.string.desconto));
        final EditText txtInput=til.getEditText();
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings",Context.MODE_PRIVATE);
        // When a text size is saved, the input uses it plus 4; for example, a saved size of 16
        // shows at 20.
        if(sharedPreferences.getInt("TAM_TEXTO",0)>0){
            txtInput.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14)+4);
        }
        // Sets a numeric keyboard that allows a decimal point, for a percentage discount.
        txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtInput.setText("");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptView);
        builder.setCancelable(true);
        // Cancel only closes the dialog; nothing is saved.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {

                // Only a non-empty value from 0 to 100 is saved; an empty or out-of-range value
                // closes the dialog without any message.
                if (!txtInput.getText().toString().isEmpty() && Double.valueOf(txtInput.getText().toString()) >= 0 && Double.valueOf(txtInput.getText().toString()) <= 100) {
                    // Reads the stored row for the selected line's cod at the current account and
                    // location.
                    Cursor res_faturar = proFaturarTabela.getDados(contalist.get(selectedCod).getCod()+"", myApplication.getConta().getConta()+"", myApplication.getLocal().getCodigo());

                    if (res_faturar.getCount() > 0) {
                        res_faturar.moveToNext();

                        // Rebuilds the row from its stored columns, replacing the discount with
                        // the typed value and rounding preco to NR_CASAS_DECIMAIS.
                        ProFaturar proFaturar = new ProFaturar(contalist.get(selectedCod).getCod(),
                                res_faturar.getString(res_faturar.getColumnIndexOrThrow("cod_produto")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("conta")),
                                0,
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("pedido")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("menu")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("ref_menu")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("num_menu")),
                                res_faturar.getDouble(res_faturar.getColumnIndexOrThrow("qt")),
                                Double.valueOf(txtInput.getText().toString()),
                                DadosApp.round(res_faturar.getDouble(res_faturar.getColumnIndexOrThrow("preco")),DadosApp.NR_CASAS_DECIMAIS),//preco
                                res_faturar.getString(res_faturar.getColumnIndexOrThrow("descricao")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("unidade")),
                                res_faturar.getDouble(res_faturar.getColumnIndexOrThrow("iva_codigo")),
                                res_faturar.getString(res_faturar.getColumnIndexOrThrow("propri")),
                                myApplication.getLocal().getCodigo(),
                                res_faturar.getString(res_faturar.getColumnIndexOrThrow("ref_pedido")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("comiva")),
                                res_faturar.getDouble(res_faturar.getColumnIndexOrThrow("irs")),
                                res_faturar.getString(res_faturar.getColumnIndexOrThrow("tipoo")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("serieo")),
                                res_faturar.getInt(res_faturar.getColumnIndexOrThrow("nrdoco"))
                        );

                        // On success, atualizaLista reloads the lines so the totals and IRS
                        // reflect the new discount, and the action buttons are hidden.
                        if (!proFaturarTabela.updateProd(contalist.get(selectedCod).getCod()+"", proFaturar)) {
                            Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                        } else {
                            atualizaLista();
                            lnButtons.setVisibility(View.GONE);
                            showLnButtons=true;
                        }
                    } else {
                        // If no stored row matches the selected line, an error toast is shown and
                        // nothing is changed.
                        Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                    }
                    // The row cursor is closed whether or not the update succeeded.
                    if (res_faturar != null)
                        res_faturar.close();
                }
            }
        });
        AlertDialog alert =builder.create();
        alert.show();
    }

}
