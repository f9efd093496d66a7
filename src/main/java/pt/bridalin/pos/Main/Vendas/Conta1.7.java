/*
 * Screen for one sale account (conta) at a location, reacting to what its child activities return
 * through onActivityResult. After a document is emitted it clears the account's pending lines in
 * ProFaturarTabela and shows total, paid and change. It may then delete the loaded draft header
 * and lines and closes with RESULT_OK. Other results relabel the account button after an account
 * switch, move pending lines to the new account, or attach a client and update the menu title. The
 * helpers read those pending lines, keyed by myApplication's current conta and local, and so share
 * the static Vendas fields (clientes, proFaturarList, idDvendar_rascunho) with the rest of the
 * sales flow.
 */
package pt.bridalin.pos.Main.Vendas;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Every database access goes through myApplication, so it must be set before any result or helper
 * below runs.
 */
public class Conta1 extends AppCompatActivity {

    Button btn_adiciona_cliente;
    Button btn_conta;
    Button btn_remove_cliente;
    /**
     * Can be null when a result arrives before the options menu exists; the client branch checks
     * this before touching menu items.
     */
    Menu menu;

    /**
     * Values above -1 mean a draft is loaded for this sale; after a document is emitted, the
     * draft-removal prompt appears only for such values, and it resets to -1 once both the header
     * and its lines are deleted.
     */
    int idDvendar_rascunho;
    /**
     * Cleared to -1 together with estorna whenever a non-draft document is emitted, so a later
     * sale does not carry over the previous reversal target.
     */
    int idDvenda_estorna;
    boolean estorna;

    int pagina;

    /**
     * Source of the database handle and of the current account and local; every table query here
     * is scoped by getConta().getConta() and getLocal().getCodigo().
     */
    MyApplication myApplication;
    AlertDialog dialog1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of issuing a document. Extras read here are "rascunho", "total", "pagou" and
        // "troco".
        if(requestCode==11&&resultCode==RESULT_OK){
            // The selected client is dropped for every successful emission result, including the
            // draft-save case and the null-data case.
            Vendas.clientes=null;

            // With no data the activity just finishes, without setResult and without touching the
            // pending lines.
            if(data==null){
                finish();
            } else if (data != null && data.hasExtra("rascunho") && data.getBooleanExtra("rascunho", false)) {
                        //caso seja esta opção, não mostra janela com documento emitido mas apenas os produtos são retirados das linhas temporárias
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        // Draft-save case: the account's pending lines are removed but no summary
                        // is shown, the activity stays open, and estorna and idDvenda_estorna keep
                        // their values.
                        proFaturarTabela.deleteAllProdConta(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            } else {
                        estorna = false;
                        idDvenda_estorna = -1;
                        // A fresh list replaces the shared static one so the sales screen shows no
                        // leftover lines once it resumes.
                        Vendas.proFaturarList = new ArrayList<>();
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        // The conta number is turned into a String by concatenation because
                        // deleteAllProdConta takes the account key as text, as getDadosMesa does
                        // elsewhere in this class.
                        proFaturarTabela.deleteAllProdConta(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

                        // Below Android P (API 28) the summary uses SweetAlertDialog; from P on it
                        // uses the platform AlertDialog. Both branches then run the same
                        // draft-removal flow.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Documento emitido")
                                    .setContentText("Total: " + data.getStringExtra("total") + "\nPagou: " + data.getStringExtra("pagou") + "\nTroco: " + data.getStringExtra("troco"))
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // The summary is dismissed before the draft prompt
                                            // opens, so two dialogs never stack.
                                            sDialog.dismissWithAnimation();

                                            if (idDvendar_rascunho > -1) {
                                                new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Atenção")
                                                        .setContentText("Remover documento dos rascunhos?")
                                                        .setConfirmText("Continuar")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                // The finally block closes the screen with RESULT_OK
                                                                // whether the deletions succeed, fail or throw; any
                                                                // error dialog is shown just before finish runs.
                                                                try {
                                                                    DvendarTabela dvendar = new DvendarTabela(myApplication.getDb());
                                                                    // The header is removed first; its lines are only
                                                                    // attempted when that succeeds. If the header
                                                                    // removal fails, the lines stay untouched and only
                                                                    // the header error is shown.
                                                                    if (dvendar.remover(idDvendar_rascunho) == true) {
                                                                        DdvendarTabela ddvendar = new DdvendarTabela(myApplication.getDb());
                                                                        if (ddvendar.remover(idDvendar_rascunho) == false) {
                                                                            new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText("Erro")
                                                                                    .setContentText("Ocorreu um erro ao eliminar as linhas do rascunho")
                                                                                    .setConfirmText("Continuar")
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                            sDialog.dismissWithAnimation();
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        } else {
                                                                            // Both the local id and the static copy in Vendas
                                                                            // are reset, so the sales screen no longer points at
                                                                            // a draft that is gone.
                                                                            idDvendar_rascunho = -1;
                                                                            Vendas.idDvendar_rascunho = -1;
                                                                        }
                                                                    } else {
                                                                        new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Ocorreu um erro ao eliminar o documento dos rascunhos")
                                                                                .setConfirmText("Continuar")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    }
                                                                } finally {
                                                                    setResult(RESULT_OK);
                                                                    finish();
                                                                }
                                                            }
                                                        })
                                                        .setCancelText("Cancelar")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                                // Cancel keeps the draft in storage but still ends
                                                                // the sale screen with RESULT_OK.
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                // No draft loaded, so nothing needs deleting and the
                                                // screen closes straight away.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            // Platform dialog path, used on API 28 and above; its Ok handler
                            // mirrors the SweetAlertDialog flow above step for step.
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                            mBuilder.setIcon(R.drawable.check_circle_outline);
                            mBuilder.setTitle("Documento Emitido");
                            mBuilder.setMessage("Total: " + data.getStringExtra("total") + "\nPagou: " + data.getStringExtra("pagou") + "\nTroco: " + data.getStringExtra("troco"));
                            mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same check as in the pre-P branch: the draft prompt appears
                                    // only when a draft id above -1 is held.
                                    if (idDvendar_rascunho > -1) {
                                        new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Atenção")
                                                .setContentText("Remover documento dos rascunhos?")
                                                .setConfirmText("Continuar")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();

                                                        // As above, finally guarantees setResult(RESULT_OK)
                                                        // and finish after the delete attempt, whatever its
                                                        // outcome.
                                                        try {
                                                            DvendarTabela dvendar = new DvendarTabela(myApplication.getDb());
                                                            // Header before lines again; a failed header removal
                                                            // leaves the draft lines in place.
                                                            if (dvendar.remover(idDvendar_rascunho) == true) {
                                                                DdvendarTabela ddvendar = new DdvendarTabela(myApplication.getDb());
                                                                if (ddvendar.remover(idDvendar_rascunho) == false) {
                                                                    new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Ocorreu um erro ao eliminar as linhas do rascunho")
                                                                            .setConfirmText("Continuar")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            })
                                                                            .show();
                                                                } else {
                                                                    // Clearing both ids keeps the activity and the
                                                                    // static Vendas state in agreement after a full
                                                                    // delete.
                                                                    idDvendar_rascunho = -1;
                                                                    Vendas.idDvendar_rascunho = -1;
                                                                }
                                                            } else {
                                                                new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText("Erro")
                                                                        .setContentText("Ocorreu um erro ao eliminar o documento dos rascunhos")
                                                                        .setConfirmText("Continuar")
                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                sDialog.dismissWithAnimation();
                                                                            }
                                                                        })
                                                                        .show();
                                                            }
                                                        } finally {
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    }
                                                })
                                                .setCancelText("Cancelar")
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        // Cancelling keeps the draft but still returns
                                                        // RESULT_OK to the caller.
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                            AlertDialog alert = mBuilder.create();
                            // Not cancelable, so Back or an outside tap cannot close the summary
                            // without running the Ok handler, the only path here that finishes the
                            // screen.
                            alert.setCancelable(false);
                            alert.show();
                        }
            }
        }

        if(requestCode==17&&resultCode==RESULT_OK){
            // The label is built from the account already current in myApplication; its format is
            // "Conta: <local name> - <account description>".
            btn_conta.setText("Conta: "+myApplication.getLocal().getNome()+" - "+myApplication.getConta().getDescricao());
            atualizaLista();
        }

        // Account switch with line transfer. The data intent is dereferenced without a null check,
        // so the caller must send the previous-account extras.
        if(requestCode==10&&resultCode==RESULT_OK){
            btn_conta.setText("Conta: "+myApplication.getLocal().getNome()+" - "+myApplication.getConta().getDescricao());

            //transfere os produtos da conta anterior para a conta atual
            ProFaturarTabela f = new ProFaturarTabela(myApplication.getDb());
            // Lines move from CONTA_ANTERIOR/LOCAL_ANTERIOR to the account now current in
            // myApplication, so myApplication must already hold the new account. A missing
            // CONTA_ANTERIOR extra arrives as -1.
            f.transfere_conta(data.getIntExtra("CONTA_ANTERIOR",-1), data.getStringExtra("LOCAL_ANTERIOR"), myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

            // Refresh only after the transfer, so the list shows the moved lines.
            atualizaLista();
        }

        //adiciona cliente
        if(requestCode==12&&data!=null){
            btn_adiciona_cliente.setVisibility(View.GONE);
            btn_remove_cliente.setVisibility(View.VISIBLE);

            // -1 is used when the intent carries no ID_CLIENTE extra; getCliente then receives
            // that value.
            int id_cliente=data.getIntExtra("ID_CLIENTE",-1);
            Vendas.clientes=new ClientesTabela(myApplication.getDb()).getCliente(id_cliente);

            // The menu title follows the loaded client: "Remover Cliente" when one was found,
            // otherwise "Selecionar Cliente".
            if(menu!=null){
                if(Vendas.clientes!=null){
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Remover Cliente");
                }else{
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Selecionar Cliente");
                }
            }

            // Reads the client name straight from the lookup result, so getCliente must have
            // returned a client here.
            Toast.makeText(this,"Cliente selecionado: "+Vendas.clientes.getNome(),Toast.LENGTH_LONG).show();

            atualizaLista();
        }//FIM cliente

        // Any return from request 13 reloads the list, whether it was confirmed or cancelled.
        if(requestCode==13){
            atualizaLista();
        }
    }

    /**
     * Walks the pending lines of the current account and, for each, looks up its product by
     * cod_produto. It returns true at the first product whose Iva column is 1 and whose codmotivo
     * is an empty string, then stops. Lines whose product is not found are skipped, and an empty
     * account gives false. Example: line A's product has Iva 2, line B's has Iva 1 and codmotivo
     * "", so the loop returns true at B.
     */
    private boolean verificaProdutosIsencao() {
        boolean resultado = false;

        ProFaturarTabela p = new ProFaturarTabela(myApplication.getDb());
        Cursor c = p.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                ProdutosTabela ptabela = new ProdutosTabela(myApplication.getDb());
                Cursor v = ptabela.getDadosPorCodigo(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                if (v.getCount() > 0) {
                    // Only the first matching product row is read, even if the code matches more
                    // than one.
                    v.moveToNext();
                    if (v.getInt(v.getColumnIndexOrThrow("Iva")) == 1) {
                        if (v.getString(v.getColumnIndexOrThrow("codmotivo")).equals("")) {
                            resultado = true;
                            break;
                        }
                    }
                }
            }
        }
        return resultado;
    }

    //Janela com a lista de propriedades / lotes
    private AlertDialog.Builder retornaJanelaPropri(List<Propri> listaPropri, LotesAdapter.PropriClick propriClick) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("Propriedades / Lotes");

        // Inflated without a parent because the dialog takes ownership of the view through
        // setView.
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_propri, null);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv_propri);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new LotesAdapter(this, listaPropri, propriClick));

        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        mBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return mBuilder;
    }

    /**
     * Looks up the tipo, serie and nrdoc of the document with id id_docorig, then compares its
     * lines with the lines of documents related to it. It returns true when the original's summed
     * qt exceeds the related documents' summed qt, or, failing that, when its summed valoru is
     * larger. When the id is not found, tipoorig stays empty and the result is false. Example:
     * original qt 3 and valoru 10 against related qt 2 and valoru 6 gives true. Against related qt
     * 3 and valoru 10 it gives false.
     */
    private boolean verficaNC(int id_docorig) {
        boolean resultado=false;

        String tipoorig="";
        int serieorig=0;
        int nrdocorig=0;
        DvendaTabela dvenda=new DvendaTabela(myApplication.getDb());
        Cursor q=dvenda.getTipoSerieNrdoc(id_docorig);
        // Only the first row is used; without one, the three values keep their defaults and the
        // branch below is skipped.
        if(q.getCount()>0){
            q.moveToNext();
            tipoorig=q.getString(q.getColumnIndexOrThrow(DvendaTabela.tipo));
            serieorig=q.getInt(q.getColumnIndexOrThrow(DvendaTabela.serie));
            nrdocorig=q.getInt(q.getColumnIndexOrThrow(DvendaTabela.nrdoc));
        }

        List<Ddvenda> ddvendaList1=new ArrayList<>();
        List<Ddvenda> ddvendaList2=new ArrayList<>();
        if(!tipoorig.isEmpty()){
            //Vai buscar os produtos dos documentos relacionados com o documento original
            DdvendaTabela ddvenda=new DdvendaTabela(myApplication.getDb());
            Cursor c=ddvenda.getProdsDocRelacionado(tipoorig,serieorig,nrdocorig);
            if(c.getCount()>0){
                while (c.moveToNext()){
                    try {
                        // Maps one related-line row into a Ddvenda: comiva 0 becomes false and any
                        // other value true, and dataemi is parsed with
                        // DadosApp.FORMATO_DATA_SQLITE.
                        Ddvenda d = new Ddvenda(
                                c.getString(c.getColumnIndexOrThrow("tipo")),
                                c.getString(c.getColumnIndexOrThrow("unico")),
                                c.getInt(c.getColumnIndexOrThrow("serie")),
                                c.getInt(c.getColumnIndexOrThrow("nrdoc")),
                                c.getString(c.getColumnIndexOrThrow("tipoo")),
                                c.getInt(c.getColumnIndexOrThrow("serieo")),
                                c.getInt(c.getColumnIndexOrThrow("nrdoco")),
                                c.getInt(c.getColumnIndexOrThrow("_id")),
                                c.getString(c.getColumnIndexOrThrow("codigo_cliente")),
                                DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow("dataemi"))),
                                c.getString(c.getColumnIndexOrThrow("codigo_produto")),
                                c.getString(c.getColumnIndexOrThrow("propri")),
                                c.getString(c.getColumnIndexOrThrow("descri")),
                                c.getInt(c.getColumnIndexOrThrow("unidade")),
                                c.getDouble(c.getColumnIndexOrThrow("qt")),
                                c.getDouble(c.getColumnIndexOrThrow("pcusto")),
                                c.getInt(c.getColumnIndexOrThrow("comiva")) == 0 ? false : true,
                                c.getDouble(c.getColumnIndexOrThrow("valoru")),
                                c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")),
                                c.getDouble(c.getColumnIndexOrThrow("irs")),
                                c.getDouble(c.getColumnIndexOrThrow("desconto")),
                                c.getDouble(c.getColumnIndexOrThrow("descfv")),
                                c.getString(c.getColumnIndexOrThrow("nrordem")),
                                c.getString(c.getColumnIndexOrThrow("menu")),
                                c.getString(c.getColumnIndexOrThrow("ref_menu")),
                                c.getDouble(c.getColumnIndexOrThrow("preco_menu")),
                                c.getInt(c.getColumnIndexOrThrow("id_dvenda")),
                                c.getString(c.getColumnIndexOrThrow("caixa")),
                                c.getString(c.getColumnIndexOrThrow("motivo")),
                                false
                        );
                        ddvendaList1.add(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            //Vai buscar os produtos do documento original
            ddvendaList2=new DdvendaTabela(myApplication.getDb()).getDados(id_docorig);

            //Verifica valores
            double totalprod1=0;double totalvalor1=0;
            double totalprod2=0;double totalvalor2=0;
            double totalvalor=0;
            // valoru is summed as stored, not multiplied by qt, and the related-line sum below is
            // built the same way.
            for(int i=0;i<ddvendaList2.size();i++){
                totalprod2+=ddvendaList2.get(i).getQt();
                totalvalor2+=ddvendaList2.get(i).getValoru();
            }

            for(int i=0;i<ddvendaList1.size();i++){
                totalprod1+=ddvendaList1.get(i).getQt();
                totalvalor1+=ddvendaList1.get(i).getValoru();
            }

            // The formatter object is the one DadosApp.formatoPrecoSAFT refers to, so setting '.'
            // as its decimal separator changes it for every other user too. The separator makes
            // format output readable by Double.valueOf.
            DecimalFormat format = DadosApp.formatoPrecoSAFT;
            DecimalFormatSymbols symbol = new DecimalFormatSymbols();
            symbol.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(symbol);

            //Produtos inseridos
            ProFaturarTabela proFaturarTabela=new ProFaturarTabela(myApplication.getDb());
            Cursor cPro=proFaturarTabela.getDadosMesa(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
            if(cPro.getCount()>0){
                while (cPro.moveToNext()){
                    int codigo=cPro.getInt(cPro.getColumnIndexOrThrow("codigo"));
                    String cod_produto=cPro.getString(cPro.getColumnIndexOrThrow("cod_produto"));
                    double qt=cPro.getDouble(cPro.getColumnIndexOrThrow("qt"));
                    double desconto=cPro.getDouble(cPro.getColumnIndexOrThrow("desc"));
                    // Price after the percentage discount, for example preco 10 and desc 20 give
                    // 10 - (10*20)/100 = 8, and total is 8 times qt.
                    double preco=cPro.getDouble(cPro.getColumnIndexOrThrow("preco")) - ((cPro.getDouble(cPro.getColumnIndexOrThrow("preco")) * cPro.getDouble(cPro.getColumnIndexOrThrow("desc"))) / 100);
                    double total=preco*cPro.getDouble(cPro.getColumnIndexOrThrow("qt"));
                    // Whitespace is stripped from the formatted text before parsing because
                    // grouping output may contain spaces, which Double.valueOf rejects.
                    double totalSemIVA=cPro.getDouble(cPro.getColumnIndexOrThrow("qt"))*Double.valueOf(format.format(total).replaceAll("\\s","")).doubleValue();
                }
            }

            //Fim Produtos inseridos


            totalvalor=totalvalor2-totalvalor1;
            // The quantity difference is tested first; value is compared only when the original's
            // quantity is not greater than the related total.
            if((totalprod2-totalprod1)>0){
                return true;
            }else{
                if(totalvalor>0){
                    return true;
                }else{
                    return false;
                }
            }

        }
        return resultado;
    }

    /**
     * Sums, over the current account's pending lines, what DadosApp.retornaValorSemIva returns for
     * each line's preco, iva_codigo, qt and desc, passing 0.0 as the fifth argument. An account
     * with no lines gives 0.0.
     */
    private double getTotalSemIVA() {
        double total = 0.0;
        ProFaturarTabela f = new ProFaturarTabela(myApplication.getDb());
        Cursor c = f.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                total += DadosApp.retornaValorSemIva(c.getDouble(c.getColumnIndexOrThrow("preco")), c.getInt(c.getColumnIndexOrThrow("iva_codigo")), c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0.0, myApplication);
            }
        }

        // The cursor is closed once the loop has consumed it.
        if (c != null) {
            c.close();
        }

        return total;
    }

    /**
     * Holder of a page number, an order reference and an added flag. Being static, it keeps no
     * reference to the activity and can be built without one. All three fields are set in the
     * constructor and can be changed later through the setters.
     */
    public static class PedidosClass {
        int pagina;
        String ref_pedido;
        boolean adicionado;

        public PedidosClass(int pagina, String ref_pedido, boolean adicionado) {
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
}
