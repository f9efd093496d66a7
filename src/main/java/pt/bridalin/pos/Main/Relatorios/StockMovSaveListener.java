/*
 * Saves one stock movement from a dialog with store, movement, product, quantity and entry/exit
 * fields, then reloads the activity's stock list. The checks run in a fixed order and only the
 * first failing one is reported, so each click shows at most one toast. On success, the store is
 * looked up by its shown description and a MovStock is built with the current date and a fresh
 * order number. The movement is written through a writable connection opened for this call and
 * closed afterwards.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Date;

import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksView;
import pt.bridalin.pos.DadosApp;

class StockMovSaveListener implements android.content.DialogInterface.OnClickListener {
    final InventStocks inventStocks;
    final Spinner sp_arm;
    final Spinner sp_mov;
    final EditText tv_prod;
    final EditText tv_stock;
    final Spinner sp_tipo;

    StockMovSaveListener(final InventStocks inventStocks, final Spinner sp_arm, final Spinner sp_mov, final EditText tv_prod, final EditText tv_stock, final Spinner sp_tipo) {
        this.inventStocks = inventStocks;
        this.sp_arm = sp_arm;
        this.sp_mov = sp_mov;
        this.tv_prod = tv_prod;
        this.tv_stock = tv_stock;
        this.sp_tipo = sp_tipo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Spinner positions index the activity's parallel lists filled by carregaArm and
        // carregaMov; "-1" is the placeholder those methods add when their table is empty.
        if (inventStocks.alLocalArm.get(sp_arm.getSelectedItemPosition()).equals("-1")) {
            Toast.makeText(inventStocks, "Selecione um Armazém válido.", Toast.LENGTH_LONG).show();
        } else if (inventStocks.alCodMov.get(sp_mov.getSelectedItemPosition()).equals("-1")) {
            Toast.makeText(inventStocks, "Selecione um Movimento válido.", Toast.LENGTH_LONG).show();
        } else if (tv_prod.getText().toString().isEmpty()) {
            Toast.makeText(inventStocks, "Selecione um Produto", Toast.LENGTH_LONG).show();
        } else if (tv_stock.getText().toString().isEmpty()) {
            Toast.makeText(inventStocks, "Insira a quantidade de stock.", Toast.LENGTH_LONG).show();
        } else if (!NumberUtils.isParsable(tv_stock.getText().toString().replace(",", "."))) {
            Toast.makeText(inventStocks, "Insira uma quantidade de stock válida.", Toast.LENGTH_LONG).show();
        } else {
            SQLiteDatabase dbWrite = new DatabaseHelper(inventStocks, null).getWritableDatabase();
            LojasTabela lojasTabela = new LojasTabela(dbWrite);
            Loja loja = lojasTabela.getObjeto(LojasTabela.DESCRICAO, (String) sp_arm.getSelectedItem());
            StocksView stocksView = new StocksView(inventStocks.myApplication.getDb());
            stocksView.getStock(new Produtos(tv_prod.getText().toString()), loja, "");
            MovStock movStock = new MovStockBuilder().setTipoMovimentosStock(new TipoMovSto((String) sp_mov.getSelectedItem())).setProduto(new Produtos(tv_prod.getText().toString())).setData(new Date()).setQt(NumberUtils.toDouble(tv_stock.getText().toString().replace(",", ".")))
                    .setNrordem(DadosApp.generateNrOrdem(inventStocks.myApplication))
                    .setArmazemEntrada(sp_tipo.getSelectedItem().toString().equals("ENT") ? loja : null)
                    .setArmazemSaida(!sp_tipo.getSelectedItem().toString().equals("ENT") ? loja : null)
                    .createMovStock();
            MovStockTabela movStockTabela = new MovStockTabela(dbWrite);
            movStockTabela.insertStock(movStock);
            dbWrite.close();

            // Reloads the main list from the database after the insert.
            inventStocks.prepareListStocks();
        }
    }
}
