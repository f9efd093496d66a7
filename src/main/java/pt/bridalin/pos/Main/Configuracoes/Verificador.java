/*
 * Runs three database maintenance checks over sale documents. verficaHash recomputes each
 * document's signature chain per type and series and compares it with the stored hash. verificaDoc
 * checks each document's total against the sum of its lines. The third button, after two
 * confirmation dialogs, runs AssinaDocsHash in the background to regenerate and store every
 * document's signature. All three read through the connection that onCreate places on the
 * application object and report their results through showMessage.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.Encriptar.SignatureUtils;
import pt.bridalin.pos.Main.Classes.DvendaDocs;
import pt.bridalin.pos.Main.Classes.DvendaHash;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Verificador extends AppCompatActivity {

    Button btn_verifica_hash,btn_verifica_docs,btn_corrige_hash;
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificador);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(pt.bridalin.pos.R.drawable.voltar_65);
            getSupportActionBar().setTitle("Verificador BD");
        }
        myApplication= (MyApplication) getApplicationContext();
        DatabaseHelper db= new DatabaseHelper(this, null);
        // This must run before any button is clicked, since every check reads
        // myApplication.getDb().
        myApplication.setDb(db.getConnection());

        btn_verifica_hash= (Button)findViewById(R.id.btn_verifica_hash);
        btn_verifica_docs= (Button)findViewById(R.id.btn_verifica_docs);
        btn_verifica_hash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verficaHash();
            }
        });
        btn_verifica_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificaDoc();
            }
        });

        btn_corrige_hash=(Button)findViewById(R.id.btn_corrige_hash);
        btn_corrige_hash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The warning comes first; only its confirm button goes on.
                new SweetAlertDialog(Verificador.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Ao iniciar esta operação poderá demorar alguns minutos dependendo do numero de documentos registados.")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                // Queried here only to show the document count and set the
                                // progress maximum; the background task runs its own query. With
                                // zero rows nothing further happens and the warning just closes.
                                final Cursor rs= new DvendaTabela(myApplication.getDb()).getDados();
                                final int nrDocs= rs.getCount();
                                rs.close();
                                if(nrDocs>0) {
                                    new SweetAlertDialog(Verificador.this, SweetAlertDialog.NORMAL_TYPE)
                                            .setTitleText("Nr de Documentos")
                                            .setContentText("Total Docs: " + nrDocs)
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // nrDocs becomes the progress bar's maximum.
                                                    new AssinaDocsHash(Verificador.this, nrDocs).execute();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }

                                sDialog.dismissWithAnimation();

                            }
                        })
                        .setConfirmText("Continuar")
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

    }


    /**
     * Builds the text to sign. It starts with the first eight characters of data split 4-2-2 with
     * dashes, then the same date plus 'T' and characters 8 to 15. Then come type, series and
     * number, the total with two decimals, and the previous hash, each field ending in ';'. data
     * needs at least 16 characters or substring throws. For tipo "FS ", serie 3, nrdoc 17 and
     * total 12.5 the middle reads "FS 3/17;12.50;". An empty or null previous hash adds nothing
     * after the last ';'.
     */
    private String assinaturaDoc(String chaveAnterior,String data,String tipo,int serie,int nrdoc,double total) throws Exception {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Forces a dot separator so the signed text does not depend on the device locale; a comma
        // locale would otherwise give "12,50".
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        String documento=data.substring(0,4)+"-"+data.substring(4,6)+"-"+data.substring(6,8)+";";
        documento=documento+data.substring(0,4)+"-"+data.substring(4,6)+"-"+data.substring(6,8)+"T"+data.substring(8,16)+";";
        documento=documento+tipo.trim()+" "+String.valueOf(serie).trim()+"/"+nrdoc+";";
        documento=documento+decimalFormat.format(total)+";";
        documento=documento+ (TextUtils.isEmpty(chaveAnterior) ? "" : chaveAnterior.trim());
        return assinaDoc(documento);
    }

    private String getChaveAnterior(String tipo,int serie){

        String hash= new DvendaTabela(myApplication.getDb()).getHashAnterior(tipo,serie);
        Log.v("ChaveAnterior",hash);
        return hash;

    }

    /**
     * Returns the signature only when checkSignature accepts it for the same text; otherwise it
     * returns an empty string, which the background task treats as nothing to store.
     */
    private String assinaDoc(String strDoc) throws Exception {
        String signature= SignatureUtils.genSignature(strDoc);

        if(SignatureUtils.checkSignature(signature,strDoc)) {
            return signature;
        }else{
            return "";
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Groups the documents from verificaHash under the ten listed types, then checks each
     * non-empty group. Documents of any other type are left out of the check but still counted in
     * the success total, which uses hashlist.size().
     */
    private void verficaHash() {
        List<DvendaHash> hashlist= new DvendaTabela(myApplication.getDb()).verificaHash(this);

        Map<String, List<DvendaHash>> groupedData = new HashMap<>();
        String[] tipos = {"FAC", "FS", "FR", "GT", "GR", "ENC", "NC", "ND", "GD", "ORC"};

        // Inicializa listas vazias
        for (String tipo : tipos) {
            groupedData.put(tipo, new ArrayList<>());
        }

        // Agrupa os documentos da hashlist por tipo
        for (DvendaHash doc : hashlist) {
            String tipo = doc.getTipo();
            if (groupedData.containsKey(tipo)) {
                groupedData.get(tipo).add(doc);
            }
        }

        List<String> mensagemErro = new ArrayList<>();
        //Para cada tipo de documento, verificar as assinaturas
        for(int i=0;i<10;i++){
            List<DvendaHash> tipoDocumento=groupedData.get(tipos[i]);
            if(!tipoDocumento.isEmpty()){
                String resultado = verificaPorHash(tipoDocumento);
                if (!resultado.isEmpty()) {
                    mensagemErro.add(resultado);
                }
            }
        }

        if(!mensagemErro.isEmpty()){
            String erros = String.join("\n", mensagemErro);
            showMessage("Erro ao validar assinaturas!",erros,pt.bridalin.pos.R.drawable.erro_96);
        }else{
            showMessage("Sucesso","Verificado com sucesso!\nNº de assinaturas:"+hashlist.size(),pt.bridalin.pos.R.drawable.certo_96);
        }
    }

    /**
     * Recomputes the chain in list order. Each document's text ends with the hash just computed
     * for the previous document of the same type and series; the first of each series ends with an
     * empty string. So one series's documents must be consecutive and in issue order, and a series
     * seen again after another restarts its chain. Returns the mismatches as "tipo serie/nrdoc"
     * lines, an empty string when all match, or a generic message if signing throws, dropping
     * mismatches already found.
     */
    private String verificaPorHash(List<DvendaHash> documentosPorTipo) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        String hashAnterior="";
        String erro="";
        String serieAnterior="";

        try{

            for(int i=0;i<documentosPorTipo.size();i++){
                String tipoSerie = documentosPorTipo.get(i).getTipo() + documentosPorTipo.get(i).getSerie();

                // Verifica se mudou para um novo tipo/série
                if (!tipoSerie.equals(serieAnterior)) {
                    hashAnterior = ""; // Reinicia a assinatura anterior
                    serieAnterior = tipoSerie;
                }

                // Date and timestamp are taken already formatted from DvendaHash, so this text
                // must match what assinaturaDoc builds for a correct document to pass.
                String assinaturaDoc =
                        documentosPorTipo.get(i).getData()+";"+documentosPorTipo.get(i).getTimestamp()+";"
                                +documentosPorTipo.get(i).getTipo()+" "+documentosPorTipo.get(i).getSerie()+"/"+documentosPorTipo.get(i).getNrdoc()+";"
                                +decimalFormat.format(documentosPorTipo.get(i).getTotal())+";"+hashAnterior;

                // Newlines are stripped before comparing. The recomputed value, not the stored
                // one, is carried forward, so a bad stored hash is reported for its own document
                // and the following ones are still checked against the recomputed chain.
                hashAnterior = SignatureUtils.genSignature(assinaturaDoc).replace("\n","");

                if(!hashAnterior.equals(documentosPorTipo.get(i).getHash())){
                    erro=erro+(documentosPorTipo.get(i).getTipo()+" "+documentosPorTipo.get(i).getSerie()+"/"+documentosPorTipo.get(i).getNrdoc());
                    if((i+1)<documentosPorTipo.size()){
                        erro+="\n";
                    }
                }
            }
            return erro;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "Ocorreu um erro ao verificar as assinaturas!";
    }



    /**
     * For every document from verficaDocs, loads its lines by id and collects those whose line sum
     * differs from the stored total, one "tipo serie/nrdoc" per line.
     */
    private void verificaDoc(){

        List<DvendaDocs> documentos= new DvendaTabela(myApplication.getDb()).verficaDocs();
        String erros="";

        for(int i=0;i<documentos.size();i++){
            List<Ddvenda> linhas= new DdvendaTabela(myApplication.getDb()).getDados(documentos.get(i).getId());
            double total=documentos.get(i).getTotal();

            if(verificaPorDoc(linhas,total)){
                //se devolver true é por que o total/linhas está errado
                erros=erros+(documentos.get(i).getTipo()+" "+documentos.get(i).getSerie()+"/"+documentos.get(i).getNrdoc()+"\n");
            }
        }

        if(erros.length()>0){
            showMessage("Documentos com erros",erros,pt.bridalin.pos.R.drawable.erro_96);
        }else{
            showMessage("Sucesso","Documentos verificados com sucesso!\nNº de documentos:"+documentos.size(),pt.bridalin.pos.R.drawable.certo_96);
        }

    }

    /**
     * Sums quantity times unit price over the lines, rounds to four decimals by formatting and
     * parsing back, and returns true on mismatch. Lines of 2 x 1.5 and 1 x 0.333333 sum to
     * 3.333333, which becomes 3.3333. A stored total of 3.3333 gives false and 3.33 gives true.
     * With no lines the sum is 0.0, so only a zero total passes.
     */
    private boolean verificaPorDoc(List<Ddvenda> linhas,double total){

        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        double tLinhas=0.0;
        for(int i=0;i<linhas.size();i++){
            tLinhas+=(linhas.get(i).getQt()*linhas.get(i).getValoru());
        }

        // Double.valueOf needs a dot-separated number; the symbols set above keep the formatted
        // text parseable in comma-decimal locales.
        tLinhas= Double.valueOf(decimalFormat.format(tLinhas));
        //se devolver true é por que o total/linhas está errado
        if(tLinhas!=total){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Single-button result dialog shared by both checks.
     */
    private void showMessage(String title,String message,int icon){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog= builder.create();
        dialog.show();
    }



    /**
     * Background rewrite of every document's stored signature; max is the document count shown in
     * the dialog before the task started.
     */
    class AssinaDocsHash extends AsyncTask<Void, Void, Boolean> {

        Context context;
        ProgressDialog progressDialog;
        int max;
        public AssinaDocsHash(Context context,int max) {
            this.context = context;
            this.max=max;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(max);
            progressDialog.setProgress(1);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(symbols);
            int incr=0;

            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            // Re-queries all documents rather than reusing the cursor counted in the dialog.
            Cursor rs= new DvendaTabela(myApplication.getDb()).getDados();
            while (rs.moveToNext()) {
                incr++;
                try {
                    // The previous hash is fetched from the database for each row, after earlier
                    // rows may already have been rewritten by this loop.
                    String hashAnterior = new DvendaTabela(myApplication.getDb()).getHashAnteriorCorrige(rs.getString(rs.getColumnIndexOrThrow(DvendaTabela.tipo)), rs.getInt(rs.getColumnIndexOrThrow(DvendaTabela.serie)),rs.getInt(rs.getColumnIndexOrThrow(DvendaTabela.nrdoc)));
                    String assinatura = assinaturaDoc(hashAnterior,
                            rs.getString(rs.getColumnIndexOrThrow(DvendaTabela.nrordema)),
                            rs.getString(rs.getColumnIndexOrThrow(DvendaTabela.tipo)),
                            rs.getInt(rs.getColumnIndexOrThrow(DvendaTabela.serie)),
                            rs.getInt(rs.getColumnIndexOrThrow(DvendaTabela.nrdoc)),
                            rs.getDouble(rs.getColumnIndexOrThrow(DvendaTabela.total))
                    ).replace("\n", "");

                    // An empty signature, from a failed check in assinaDoc, leaves the stored hash
                    // unchanged. A row that throws is logged and skipped, and the loop goes on.
                    if (assinatura != null && !assinatura.isEmpty()) {
                        new DvendaTabela(myApplication.getDb()).setHashDocumento(assinatura, rs.getInt(rs.getColumnIndexOrThrow(DvendaTabela.ID)));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                // incr counts every row visited, failed ones included, so the bar reaches its
                // maximum once all rows are visited.
                progressDialog.setProgress(incr);
            }
            rs.close();

            // Always returns true; onPostExecute ignores the value and only closes the progress
            // dialog.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
        }
    }

}
