/*
 * Works out how much is left on the daily transport guide after the current sale. getProdutos
 * totals the sale's lines by product code and propri. atualizaStockGuiaDiaria subtracts those
 * totals from the stored guide stock, and acertaFicheiroGuiaD does the same against the guide's
 * text file. Both return a shared status code: 1 means every match stayed at or above zero, 2
 * means at least one total was clamped to zero, -2 means nothing matched, and -1 means nothing
 * could be read. guardaProdutosGuiaDiaria replaces the stored guide rows with a given list.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.DateDialog;

public class Emite extends AppCompatActivity implements
        DateDialog.SelectData{

    /**
     * Source of the database handle and of the current conta and local; getProdutos reads all
     * three.
     */
    MyApplication myApplication;

    /**
     * Holds one product total. It has no setters, so the methods change an entry by replacing it
     * with a new instance in the list.
     */
    private class ProdutosGuia {
        String codigo_produto, propri;
        double qt;

        public ProdutosGuia(String codigo_produto, String propri, double qt) {
            this.codigo_produto = codigo_produto;
            this.propri = propri;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public String getPropri() {
            return propri;
        }

        public double getQt() {
            return qt;
        }
    }

    /**
     * Replaces the whole table: it deletes every stored product first, so an empty list leaves the
     * table empty.
     */
    private void guardaProdutosGuiaDiaria(List<StockGuiaTransporte> lista){
        new StockGuiaTransporteTabela(myApplication.getDb()).eliminaProdutos();
        for(StockGuiaTransporte q : lista){
            new StockGuiaTransporteTabela(myApplication.getDb()).insereProduto(q);
        }
    }

    /**
     * Returns -1 only when the table is empty. Once any row matches, the result stays at 1 or 2,
     * and 2 is never downgraded.
     */
    private int atualizaStockGuiaDiaria(List<ProdutosGuia> prods){
        int flagCheio=-1;
        List<StockGuiaTransporte> lista = new StockGuiaTransporteTabela(myApplication.getDb()).getDados();

        if(lista.size()>0){
            for(StockGuiaTransporte q : lista){
                String cod = q.getCodigo();
                String propri = q.getPropri();
                double qtStock = q.getQt_stock();
                boolean flag=false;

                for(ProdutosGuia pg : prods){
                    // A row matches only when both the code and propri are equal, so the same code
                    // with a different propri is left untouched.
                    if(cod.equals(pg.getCodigo_produto()) && propri.equals(pg.getPropri())){
                        flag=true;
                        qtStock -= pg.getQt();
                        // Stock never goes negative. For example, stock 5 minus a sale of 7 gives
                        // 0, and the result becomes 2.
                        if(qtStock<0){
                            qtStock=0;
                            flagCheio=2;
                        }
                        q.setQt_stock(qtStock);
                        if(flagCheio!=2)
                            flagCheio=1;
                    }
                }
                if(!flag && flagCheio!=1 && flagCheio!=2)
                    flagCheio=-2;

                // Every row is written back, including rows with no match and an unchanged
                // quantity.
                new StockGuiaTransporteTabela(myApplication.getDb()).atualizaProduto(q);
            }
        }

        return flagCheio;
    }

    /**
     * Changes the caller's list in place: matched entries become the remaining quantity with an
     * empty propri, and every file code with no match is appended. The result is -2 when nothing
     * matched, and -1 when the file can't be read.
     */
    private int acertaFicheiroGuiaD(ArrayList<ProdutosGuia> prods){
        ArrayList<ProdutosGuia> lst = new ArrayList<ProdutosGuia>();
        int flagCheio=-2;
        SharedPreferences sp = getSharedPreferences("mysettings", 0);

        String seuCaminho;
        // From Android R on, the app-specific documents directory is used; below it, the shared
        // external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            seuCaminho = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
        else
            seuCaminho = String.valueOf(Environment.getExternalStorageDirectory());

        File pasta = new File(seuCaminho + "/PixPOS/Guias Diarias/");
        File f = new File(pasta, "guia_diaria_"+sp.getString(DadosApp.NR_GUIA,"")+".txt");
        try {
            BufferedReader leitor = new BufferedReader(new FileReader(f));
            String linha="";
            String cod = "";
            double qtGuia = 0, qtVenda = 0, total=0;
            while ((linha = leitor.readLine()) != null) {
                boolean flag=false;
                // Each line must contain "-->". Without it, indexOf returns -1, and substring
                // throws an exception that the IOException handler does not catch.
                cod = linha.substring(0, linha.indexOf("-->"));
                qtGuia = retornaQuantidadeGuiaDiariaEmGuia(cod);
                qtVenda = retornaQuantidadeGuiaDiariaVendida(cod);
                // Remaining quantity is the quantity on the guide minus the quantity sold, floored
                // at zero. For example, 10 on the guide and 4 sold gives 6.
                total = qtGuia - qtVenda;
                if(total <0)
                    total=0;
                for(int ii=0; ii<prods.size(); ii++){
                    // Matching here uses the code only; propri is ignored. Several entries with
                    // the same code draw down the same running total in turn.
                    if(cod.equals(prods.get(ii).getCodigo_produto())) {
                        total -= prods.get(ii).getQt();
                        if(total<0){
                            total=0;
                            flagCheio=2;
                        }
                        // Continuing the example, a sale of 8 against 6 remaining clamps to 0 and
                        // stores (cod, "", 0) with result 2.
                        prods.set(ii, new ProdutosGuia(cod, "", total));
                        flag=true;
                        if(flagCheio!=2)
                            flagCheio=1;
                    }
                }
                if(!flag){
                    prods.add(new ProdutosGuia(cod, "", total));
                    if(flagCheio!=1 && flagCheio!=2)
                        flagCheio=-2;

                }
            }
            leitor.close();
            lst.addAll(prods);
        } catch (IOException ex) {
            ex.printStackTrace();
            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao ler o ficheiro")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // A missing file reaches this branch too, since FileNotFoundException is an
            // IOException.
            flagCheio=-1;
        }

        return flagCheio;

    }

    /**
     * Groups the current conta's lines at the current local by code and propri, summing qt. For
     * example, rows A/x 2, A/x 3 and A/y 1 give A/x 5 and A/y 1.
     */
    private ArrayList<ProdutosGuia> getProdutos(){
        ArrayList<ProdutosGuia> lst = new ArrayList<ProdutosGuia>();
        Cursor cursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta()+"", myApplication.getLocal().getCodigo());
        if(cursor.getCount()>0){
            while(cursor.moveToNext()){

                // The empty-list branch below only adds the first row; after that, every row is
                // checked against the existing totals.
                if(lst.size()>0){
                    boolean flag=false;
                    for(int ii=0; ii<lst.size(); ii++){
                        if ( cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")).equals(lst.get(ii).getCodigo_produto()) && cursor.getString(cursor.getColumnIndexOrThrow("propri")).equals(lst.get(ii).getPropri())) {
                            lst.set(ii, new ProdutosGuia(lst.get(ii).getCodigo_produto(), lst.get(ii).getPropri(), lst.get(ii).getQt() + cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
                            flag=true;
                        }
                    }
                    if(!flag)
                        lst.add(new ProdutosGuia(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")), cursor.getString(cursor.getColumnIndexOrThrow("propri")), cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
                }
                else
                    lst.add(new ProdutosGuia(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")), cursor.getString(cursor.getColumnIndexOrThrow("propri")), cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
            }
        }
        // Closed only after all the rows have been copied into the list.
        if (cursor != null) cursor.close();
        return lst;
    }
}
