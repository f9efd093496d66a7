package pt.bridalin.pos.Main.Vendas;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class Vendas extends AppCompatActivity {
    /**
     * These are static, so the selection is shared by every instance of the screen. It starts at
     * "1" until another is chosen.
     */
    public static String selectedFamilia = "1"; // Familia selecionada para mostrar produtos.
    public static String selectedSubFamilia = "1"; // SubFamilia selecionada para mostrar produtos.
    private List<Produtos> prodsList; // Lista de produtos a mostrar.
    MyApplication myApplication; // Declaracao da class myApplication
    String selectedProdCod; // Codigo selecionado do produto

    private boolean verificaProdFaturas(String codigoProd) {
        boolean ok = false;
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor c = ddvendaTabela.existeProd(codigoProd);
        // A product counts as used when the query returns at least one row, and the cursor is
        // closed before returning.
        if (c.getCount() > 0) {
            ok = true;
            if (c!=null) {c.close();}
        }
        if (c!=null) {c.close();}
        return ok;
    }

    private void carregaProdutos(String familia, String subfamilia) {

        Cursor principal = null;
        Cursor secundario = null;
        SharedPreferences preferences;
        preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        // Sort type from the settings, 0 when ORDEM was never saved.
        int tipoOrdem = preferences.getInt("ORDEM", 0);

        // The list is replaced before the query runs, so a failure leaves it empty or partly
        // filled rather than holding the previous products.
        prodsList = new ArrayList<>(); // Iniciar o array prodsList
        try {
            ProdutosTabela prodTab = new ProdutosTabela(myApplication.getDb());
            principal = prodTab.getProdsOrdem(familia, subfamilia, tipoOrdem);
            if (principal.getCount() > 0) { // Verifica se é possivel fazer get ao cursor
                while (principal.moveToNext()) { // Percorre todos os produtos encontrados para a familia e subfamilia selecionadas
                    // Rows with activo other than 1 are skipped, so prodsList keeps the query
                    // order minus the inactive products.
                    if (principal.getInt(principal.getColumnIndexOrThrow("activo")) == 1) {
                        Produt1 p1 = null; // p1 a null
                        // One query per active product. Only the first matching row is read, and
                        // p1 stays null when there is none.
                        secundario = new Produt1Tabela(myApplication.getDb()).getProduct1(principal.getString(principal.getColumnIndexOrThrow("codigo"))); // get produt1 relativo ao produto
                        if (secundario.getCount() > 0) { // Verifica se é possivel fazer get ao cursor
                            secundario.moveToNext();
                            p1 = new Produt1(secundario.getString(secundario.getColumnIndexOrThrow("imagem")),
                                    secundario.getString(secundario.getColumnIndexOrThrow("descricao")),
                                    secundario.getString(secundario.getColumnIndexOrThrow("codigo_produto")),
                                    false,
                                    secundario.getInt(secundario.getColumnIndexOrThrow("_id")));
                        }
                        // Closed inside the loop because secundario is reassigned on every active
                        // product. The finally block only covers a failure partway through a row.
                        if (secundario != null) {
                            secundario.close();
                        }
                        // The subfamily comes from the "tipo" column. The family and subfamily
                        // codes and objects are left empty or null and synced is false, since this
                        // query does not supply them.
                        Produtos p = new ProdutosBuilder()
                                .setFamilia(principal.getInt(principal.getColumnIndexOrThrow("Familia")))
                                .setSubfamilia(principal.getInt(principal.getColumnIndexOrThrow("tipo")))
                                .setPedeqt(principal.getInt(principal.getColumnIndexOrThrow("pedeqt")))
                                .setPedepreco(principal.getInt(principal.getColumnIndexOrThrow("pedepreco")))
                                .setBarras(principal.getString(principal.getColumnIndexOrThrow("Barras")))
                                .setDescri(principal.getString(principal.getColumnIndexOrThrow("descri")))
                                .setPrecovenda1(principal.getDouble(principal.getColumnIndexOrThrow("pvp1")))
                                .setPrecovenda2(principal.getDouble(principal.getColumnIndexOrThrow("pvp2")))
                                .setPrecovenda3(principal.getDouble(principal.getColumnIndexOrThrow("pvp3")))
                                .setPrecovenda4(principal.getDouble(principal.getColumnIndexOrThrow("pvp4")))
                                .setIva(principal.getInt(principal.getColumnIndexOrThrow("Iva")))
                                .setUnidade(principal.getInt(principal.getColumnIndexOrThrow("Unidade")))
                                .setFavorito(principal.getInt(principal.getColumnIndexOrThrow("favorito")))
                                .setId(principal.getInt(principal.getColumnIndexOrThrow("_id")))
                                .setCodigo(principal.getString(principal.getColumnIndexOrThrow("codigo")))
                                .setBotao(principal.getString(principal.getColumnIndexOrThrow("botao")))
                                .setDataac(DadosApp.getDate(principal.getString(principal.getColumnIndexOrThrow("dataac"))))
                                .setCodigoFamilia("")
                                .setCodigoSubFamilia("")
                                .setSynced(false)
                                .setFamiliasObject(null)
                                .setSubFamiliaObject(null)
                                .setProdut1(p1)
                                .setCodmotivo(principal.getString(principal.getColumnIndexOrThrow("codmotivo")))
                                .setOrdem(principal.getInt(principal.getColumnIndexOrThrow("ordem")))
                                .setActivo(principal.getInt(principal.getColumnIndexOrThrow("activo")))
                                .createProdutos();
                        prodsList.add(p);
                    }
                }
            }
        } finally {
            if (principal != null) {
                principal.close();
            }
            if (secundario != null) {
                secundario.close();
            }
        }
    }

    private void adicionarFav() {
        int maxFav;
        ProdutosTabela prodTab;
        Cursor c;
        boolean ok;
        prodTab = new ProdutosTabela(myApplication.getDb());
        c = prodTab.getFavoritos();
        if (c.getCount() > 0) { // Verifica se é possivel fazer get ao cursor
            if (c.moveToLast()) { // Vai para o ultimo favorito
                // The new favorite takes column 1 of the last returned row plus one, so a last
                // value of 4 gives 5. With no favorites it starts at 1.
                maxFav = c.getInt(1);
                maxFav = maxFav + 1;
            } else {
                maxFav = 1;
            }
        } else {
            maxFav = 1;
        }
        if (c != null) {
            c.close();
        }
        prodTab = new ProdutosTabela(myApplication.getDb());
        ok = prodTab.atualizaFav(selectedProdCod, maxFav);
        if (ok) {
            Toast.makeText(this, "Adicionado aos Favoritos", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Ocorreu um erro ao tentar adicionar aos favoritos", Toast.LENGTH_LONG).show();
        }
    }

    private void editarProduto() {
        // Vai iniciar a editar o produto selecionado
        Intent iFormulario;
        iFormulario = new Intent(this, CriaProdutos.class);
        iFormulario.putExtra("edit", true);
        iFormulario.putExtra("cod", selectedProdCod);
        iFormulario.putExtra("selectedFamilia", selectedFamilia);
        iFormulario.putExtra("selectedSubFamilia", selectedSubFamilia);
        // Request code 16 marks the edit form result, and the extras tell the form which product
        // and family to open.
        startActivityForResult(iFormulario, 16);
    }

    private void mudarImgProd() {
        // Vai iniciar a mudar o icon do produto selecionado
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks the result of the gallery image pick.
        startActivityForResult(intent, 1);
    }

    private void eliminarProduto() {
        // Vai iniciar a eliminar o produto selecionado
        ProdutosTabela prodTab = new ProdutosTabela(myApplication.getDb());
        boolean ok = prodTab.deleteProd(selectedProdCod);
        if (ok) {
            Toast.makeText(this, "Produto eliminado", Toast.LENGTH_LONG).show();
            // The list is only reloaded after a successful delete, using the family and subfamily
            // currently selected.
            recarregaProdutos(selectedFamilia, selectedSubFamilia);
        } else {
            Toast.makeText(this, "Erro ao eliminar Produto", Toast.LENGTH_LONG).show();
        }
    }

}
