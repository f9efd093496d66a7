/*
 * Records a stock adjustment for one product in one store. The dialog shows the current stock,
 * takes a counted quantity, and saves the difference as a MovStock row. onViewCreated resolves the
 * product and store, either from the arguments or from saved state, and setStockLoja fills the
 * count, current-stock and adjustment fields. onEditorAction recomputes the adjustment when the
 * count is submitted. Picker activities return through onActivityResult, which updates loja,
 * produto or the propri text and refreshes the stock. guardaRegisto saves the row and notifies the
 * host. Extra movement and product fields exist only when opened from InventStocks.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Stocks;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksView;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Configuracoes.LojasActivity;
import pt.bridalin.pos.Main.Fragments.DatePickerFragment;
import pt.bridalin.pos.Main.MovimentosActivity;
import pt.bridalin.pos.Main.Relatorios.InventStocks;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Dialogo para registar um movimento de acerto de stock a partir da contagem do produto numa loja
 */

public class DialogNovoMovimento extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener, DatePickerFragment.DatePickerListener {

    /**
     * Argument keys for newInstance; ARG_PRODUTO and ARG_LOJA also key the saved instance state,
     * so one key serves both paths in onViewCreated.
     */
    public static final String TITULO = "title";
    private static final String ARG_LOJA = "loja";
    private static final String ARG_PRODUTO = "produto";
    private static final String ARG_PARENT_ACTIVITY = "parent_activity";
    /**
     * Request codes let onActivityResult tell apart which picker activity returned.
     */
    private static final int PEDIDO_SELECIONA_LOJA = 1;
    private static final int PEDIDO_SELECIONA_MOVIMENTO = 2;
    private static final int PEDIDO_SELECIONA_PRODUTO = 3;
    private static final int PEDIDO_SELECIONA_PROPRI = 4;
    private EditText     editTextAcerto;
    private EditText     editTextStockAtual;
    private EditText     editTextContagem;
    private EditText     editTextDataContagem;
    private EditText     editTextArmazem;
    /**
     * editTextMovimento and editTextProduto stay null unless the parent argument names
     * InventStocks; getTipoMovimento relies on that null check.
     */
    private EditText     editTextMovimento;
    private EditText     editTextProduto;
    /**
     * The propri text feeds both the stock lookup in setStockLoja and the saved movement, so
     * changing it requires a stock refresh.
     */
    private EditText     propri;

    private Loja loja;
    private Produtos produto;
    MyApplication myApplication;


    /**
     * Either parcelable may be null: a null store makes setLoja fall back to the first store in
     * the database, and a null product leaves the stock fields unfilled.
     */
    public static DialogNovoMovimento newInstance(String title, Produtos produtos, Loja loja, String parentActivity) {
        DialogNovoMovimento frag = new DialogNovoMovimento();
        Bundle args = new Bundle();
        args.putString(TITULO, title);
        args.putParcelable(ARG_PRODUTO, produtos);
        args.putParcelable(ARG_LOJA, loja);
        args.putString(ARG_PARENT_ACTIVITY, parentActivity);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setTitle(R.string.novo_movimento);
        View view = inflater.inflate(R.layout.dialog_novo_movimento, container);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window is built.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application object supplies the shared database used by setStockLoja and
        // guardaRegisto, so it must be set before setStockLoja runs below.
        myApplication = (MyApplication) getContext().getApplicationContext();

        Button botao_adicionar = (Button) view.findViewById(R.id.botaoAdicionar);
        botao_adicionar.setOnClickListener(this);
        Button botao_cancelar = (Button) view.findViewById(R.id.botaoCancelar);
        botao_cancelar.setOnClickListener(this);

         // editTextLoja and the editTextArmazem field point at the same view; the local is used
         // for the click listener and text size, the field for its text.
         EditText editTextLoja = view.findViewById(R.id.editTextArmazem);
        editTextLoja.setOnClickListener(this);
        editTextStockAtual = view.findViewById(R.id.editTextStockAtual);
        editTextContagem = view.findViewById(R.id.editTextContagem);
        editTextAcerto = view.findViewById(R.id.editTextAcerto);
        editTextDataContagem= view.findViewById(R.id.editTextDataContagem);
        // The default is the current date in the same format that guardaRegisto later parses, so
        // an untouched field saves without a ParseException.
        editTextDataContagem.setText(DadosApp.FORMATO_DATA_HORA.format(new Date()));
        editTextDataContagem.setOnClickListener(this);

        // The adjustment is recomputed only when the keyboard action is sent on the count field,
        // not on every keystroke.
        editTextContagem.setOnEditorActionListener(this);

         editTextArmazem = view.findViewById(R.id.editTextArmazem);
        propri = view.findViewById(R.id.editTextPropri);
        propri.setOnClickListener(this);

         //garante campos extra apenas no caso de este dialogo ser chamado a partir do InventarioStocks
        if (StringUtils.equals(getArguments().getString(ARG_PARENT_ACTIVITY),InventStocks.class.getName())) {
             editTextMovimento = view.findViewById(R.id.editTextMovimento);
             editTextProduto = view.findViewById(R.id.editTextProduto);
            editTextMovimento.setVisibility(View.VISIBLE);
            editTextProduto.setVisibility(View.VISIBLE);
            editTextMovimento.setOnClickListener(this);
            editTextProduto.setOnClickListener(this);
        }

        if (savedInstanceState == null) {
            //standard initialization code goes here
            produto = getProduto();
            // setLoja writes the store description into editTextArmazem, so it must run after that
            // field is looked up above.
            setLoja();

        }else {
            //fragmento a ser restaurado: recupera o produto e a loja guardados
            produto = savedInstanceState.getParcelable(ARG_PRODUTO);
            loja = savedInstanceState.getParcelable(ARG_LOJA);

        }

        // Runs after the product and store are known; it overwrites the count and current stock
        // with the stored stock and resets the adjustment to zero.
        setStockLoja();

        SharedPreferences prefs = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // Sizes change only when TAM_TEXTO is positive; for example TAM_TEXTO 16 gives 20sp fields
        // and 16sp buttons.
        if (prefs.getInt("TAM_TEXTO",0)>0){
            editTextDataContagem.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            editTextLoja.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            editTextContagem.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            editTextStockAtual.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            editTextAcerto.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            botao_adicionar.setTextSize(prefs.getInt("TAM_TEXTO",14));
            botao_cancelar.setTextSize(prefs.getInt("TAM_TEXTO",14));

        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves loja and produto because picker results may have replaced the values from the
        // arguments, and the restore branch of onViewCreated reads them back.
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_PRODUTO, produto);
        outState.putParcelable(ARG_LOJA, loja);
    }

    /**
     * Uses the store from the arguments, or else the first store the query returns; with no
     * stores, loja stays null and guardaRegisto refuses to save.
     */
    private void setLoja() {
        loja = getArguments().getParcelable(ARG_LOJA);
        //se no parcelable nao estiver nenhuma loja selecionada entao vamos usar a primeira loja que encontrarmos
        if (loja == null){
            DatabaseHelper dbhelper = new DatabaseHelper(getActivity(),null);
            LojasTabela lojasTabela = new LojasTabela(dbhelper.getReadableDatabase());
            ArrayList<Loja> listaLojas = lojasTabela.getDados(null,null,null,"1",false);
            dbhelper.close();
            if (!listaLojas.isEmpty()) loja = listaLojas.get(0);
        }
        //coloca no editext a descricao da loja selecionada
        if (loja != null) editTextArmazem.setText(loja.getDescricao());
    }

    /**
     * Routes each click by view id; the movement and product ids only get listeners when opened
     * from InventStocks. A ParseException from the date or adjustment text leaves the dialog open
     * with an error toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.botaoAdicionar) {
            try {
                guardaRegisto();
            } catch (ParseException e) {
                Log.e(getActivity().getPackageName(), Log.getStackTraceString(e));
                Toast.makeText(getActivity(), R.string.erro_conversao_dados, Toast.LENGTH_SHORT).show();
            }

        }else if (v.getId() == R.id.editTextArmazem){
            selecionaArmazem();

        }else if (v.getId() == R.id.editTextPropri){
            selecionaPropri();

        }else if (v.getId() == R.id.editTextMovimento){
            Intent browseMovimentos= new Intent(getActivity(),MovimentosActivity.class);
            browseMovimentos.putExtra(MovimentosActivity.PARENT_ACTIVITY,getClass().getName());
            startActivityForResult(browseMovimentos,PEDIDO_SELECIONA_MOVIMENTO);

        }else if (v.getId() == R.id.editTextProduto){
            Intent produtos = new Intent(getActivity(), ProdutosActivity.class);
            startActivityForResult(produtos,PEDIDO_SELECIONA_PRODUTO);

        } else if (v.getId() == R.id.botaoCancelar) {
            this.dismiss();

        } else if (v.getId() == R.id.editTextDataContagem) {
            // The chosen date comes back through onFinishEdit, the DatePickerListener callback.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            DatePickerFragment dateEditFragment = DatePickerFragment.newInstance();
            dateEditFragment.show(fm, "fragment_date_picker");
        }
    }

    /**
     * Saves the value currently in the adjustment field, as last computed by onEditorAction. The
     * sign picks the store slot while the quantity is stored unsigned: an adjustment of -3 gives
     * qt 3 with the store as exit warehouse; +2 gives qt 2 as entry; 0 leaves both warehouses
     * null.
     */
    private void guardaRegisto() throws ParseException {

        Date dataContagem = DadosApp.FORMATO_DATA_HORA.parse(editTextDataContagem.getText().toString());
        double qtTotal = DadosApp.FORMATO_NUMERO.parse(editTextAcerto.getText().toString()).doubleValue();
        MovStockBuilder builder = new MovStockBuilder()
                .setNrordem(DadosApp.generateNrOrdem(myApplication)) //codigo que vai abrir incrementado automaticamente
                .setData(dataContagem) //data do acerto de stocks é a data da contagem
                .setSerie(0)
                .setNrdoc(null)
                .setProtec(0)
                .setQt(Math.abs(qtTotal)) //é importante usar o valor absoluto
                .setValoru(0.0)
                .setProduto(produto)
                .setArmazemEntrada(qtTotal>0?loja:null) //dependendo do sinal do acerto a loja é colocada no campo do armazem de entrada ou armazem de saida
                .setArmazemSaida(qtTotal<0?loja:null)
                .setTipoMovimentosStock(getTipoMovimento())
                .setPropri(propri.getText().toString())
                .setSynced(false)
                .setCodigoProduto(null);
        MovStock movStock = builder.createMovStock();

        //algumas validacoes dos dados antes de serem gravados
        if (loja != null && new MovStockTabela(myApplication.getDb()).insertStock(movStock)) { //consegue gravar sem erros

            this.dismiss();
            //ao fim destas instruções o dialogo fica fechado
            //notifica a atividade que algo mudou e que a lista deve ser atualizada
            if (getActivity() instanceof InventarioStocksActivity) ((InventarioStocksActivity) getActivity()).atualizaRecyclerView();
            else ((DialogNovoMovimentoListener) getActivity()).onFinishDialogNovo();


        } else {  //se algum dos campos obrigatórios estiver vazio mostra um aviso
            Toast.makeText(getActivity(), R.string.aviso_preencher_campos, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Outside InventStocks the type is always INV. Otherwise the code is the text before the first
     * dash, trimmed: "AJ - Acerto" gives "AJ", and an empty field gives null.
     */
    private TipoMovSto getTipoMovimento() {
         //adquire o código de movimento se este dialogo foi chamado pelo InventarioStocks
        String codigo = "INV"; //codigo INV significa inventario
        if (editTextMovimento!=null) {
            codigo = StringUtils.defaultIfBlank(StringUtils.substringBefore(editTextMovimento.getText().toString(),"-").trim(),null); //separa o codigo do restante texto que identifica o movimento
        }
        return new TipoMovSto(codigo, "");
    }

    private void selecionaArmazem() {
        Intent lojasBrowse = new Intent(getActivity(), LojasActivity.class);
        // Passes the host activity's class name as the parent, unlike the movement browser, which
        // gets this dialog's class name.
        lojasBrowse.putExtra("parent_activity", getActivity().getClass().getName());
        startActivityForResult(lojasBrowse, PEDIDO_SELECIONA_LOJA);
    }

    /**
     * The propri picker is keyed by product code, so without a product it only shows a warning.
     */
    private void selecionaPropri() {
        if (produto == null) {
            Toast.makeText(getActivity(), R.string.aviso_preencher_campos, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent selecionaPropri = new Intent(getActivity(), SelecionaPropriActivity.class);
        selecionaPropri.putExtra(SelecionaPropriActivity.PRODUTO_ARG, produto.getCodigo());
        startActivityForResult(selecionaPropri, PEDIDO_SELECIONA_PROPRI);
    }



    /**
     * Each branch acts only on RESULT_OK, so a cancelled picker leaves the current selection
     * untouched. Store, product and propri changes all call setStockLoja, which resets the count
     * and adjustment to the new stock.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == PEDIDO_SELECIONA_LOJA) {
            //seleciona uma loja
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                //captura a loja selecionada pelo o utilizador e coloca o texto respetivo no editext
                loja = data.getParcelableExtra("loja");
                editTextArmazem.setText(loja.getDescricao());
                setStockLoja();
            }
        }else if (requestCode == PEDIDO_SELECIONA_MOVIMENTO) {
            //seleciona um movimento de stocks
            //Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                TipoMovSto movSto = data.getParcelableExtra("movimento_id");
                // Writes "code - description", which getTipoMovimento later splits at the first
                // dash.
                editTextMovimento.setText(movSto.getCodigo() + " - " + movSto.getDescri());
            }
        }else if (requestCode == PEDIDO_SELECIONA_PRODUTO) {
            //seleciona um produto
            //Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String productCode = data.getStringExtra("product_code");
                DatabaseHelper dbhelper = new DatabaseHelper(getContext(),null);
                ProdutosTabela produtosTabela = new ProdutosTabela(dbhelper.getReadableDatabase());
                // Looks the product up by code in a short-lived helper that is closed right after
                // the read.
                produto = produtosTabela.getObjeto("codigo", productCode);
                dbhelper.close();
                editTextProduto.setText(produto.getDescri());
                setStockLoja();
            }
        }else if (requestCode == PEDIDO_SELECIONA_PROPRI) {
            //seleciona o propri
            //Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String txtPropri = data.getStringExtra("arg_propri");
                propri.setText(txtPropri);
                setStockLoja();
            }
        }

    }

    /**
     * Does nothing until both store and product are known. The count starts equal to the stock, so
     * the adjustment starts at zero: stock 12 shows count 12, current 12 and adjustment 0.
     */
    private void setStockLoja() {
         if (loja!=null && produto != null){
             StocksView stocksView = new StocksView(myApplication.getDb());
             Stocks stocks = stocksView.getStock(produto,loja,propri.getText().toString());

             editTextContagem.setText(DadosApp.FORMATO_NUMERO.format(stocks.getStock()));
             editTextStockAtual.setText(DadosApp.FORMATO_NUMERO.format(stocks.getStock()));
             editTextAcerto.setText(DadosApp.FORMATO_NUMERO.format(0.0));
         }
    }

    private Produtos getProduto () {
        return getArguments().getParcelable(ARG_PRODUTO);
    }

    /**
     * Parses the count with the local number format first and falls back to Double.parseDouble.
     * Then it sets adjustment = count - current stock, e.g. count 7 with stock 10 gives -3.
     * Returning false lets the keyboard action keep its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        double contagem = 0;
        double stockAtual = 0.0;
            //recebe a qt contada
           try{
               String textoContagem = v.getText().toString();
               ParsePosition posicao = new ParsePosition(0);
               // The ParsePosition overload does not throw, so the next line rejects a null result
               // or text left unparsed, e.g. trailing letters, to force the fallback.
               Number numero = DadosApp.FORMATO_NUMERO.parse(textoContagem, posicao);
               if (numero == null || posicao.getIndex() != textoContagem.length()) throw new ParseException(textoContagem, posicao.getIndex());
               contagem = numero.doubleValue();
           } catch (ParseException e) {
             //se o numero nao estiver no formato local usa o formato dos US
                  try {
                      contagem = Double.parseDouble(v.getText().toString());// adiciona String a double
                  } catch (NumberFormatException ex) {
                      Log.e(getActivity().getPackageName(), Log.getStackTraceString(ex));
                      Toast.makeText(getActivity(), R.string.erro_formato_numero, Toast.LENGTH_SHORT).show();
                      return false;
                  }
              }
        // The current stock field was written by setStockLoja in the same format, so a parse error
        // here means the field was edited by hand.
        try{
            //recebe o stock atual ate a data da contagem
            stockAtual = DadosApp.FORMATO_NUMERO.parse(editTextStockAtual.getText().toString()).doubleValue();
        } catch (ParseException e) {
            Log.e(getActivity().getPackageName(), Log.getStackTraceString(e));
            Toast.makeText(getActivity(), R.string.erro_formato_numero, Toast.LENGTH_SHORT).show();
            return false;
        }

            //acerta de modo a que stockatual + acerto = stock contado
            editTextAcerto.setText(DadosApp.FORMATO_NUMERO.format(contagem-stockAtual));

            //atualiza a qt contada a mostar no fragment
            editTextContagem.setText( DadosApp.FORMATO_NUMERO.format(contagem));

        return false;
    }

    @Override
    public void onFinishEdit(Date date) {
        editTextDataContagem.setText(DadosApp.FORMATO_DATA_HORA.format(date));
    }

    /**
     * Implemented by hosts other than InventarioStocksActivity; called only after a successful
     * insert.
     */
    public interface DialogNovoMovimentoListener {
        void onFinishDialogNovo();
    }
}
