package pt.bridalin.pos.Utilitarios.BarcodeScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.stubs.ImagemCodigoBarras;

/**
 * Selling by barcode (#8): the code in a picture, read by the camera stand-in and handed to the
 * scanner screen's own detector processor, puts the product on the open account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BarcodeScannerTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void codigoLidoNumaImagemJuntaOProdutoAConta() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setDb(new DatabaseHelper(app, null).getConnection());
        app.setConta(new D_contas(1, "L1", 1, 0, "Mesa 1"));
        app.setLocal(new Locais(1, "L1", "Sala", 1));
        // the sales screen's document type spinner, which the scanner reads for the VAT mode
        Vendas.sp_tipoDoc = new Spinner(app);
        ContentValues produto = new ContentValues();
        produto.put("codigo", "P1");
        produto.put("descri", "Agua 33cl");
        produto.put(ProdutosTabela.barras, "5601234567892");
        produto.put(ProdutosTabela.precovenda1, 1.20);
        produto.put("Unidade", 0);
        produto.put(ProdutosTabela.iva, 4);
        produto.put(ProdutosTabela.pedeqt, 0);
        produto.put(ProdutosTabela.pedepreco, 0);
        app.getDb().insert(ProdutosTabela.table, null, produto);

        BarcodeScanner ecra = Robolectric.buildActivity(BarcodeScanner.class).setup().get();
        ImagemCodigoBarras.entrega(ecra, ImagemCodigoBarras.le(imagem("5601234567892")));
        shadowOf(Looper.getMainLooper()).idle();

        List<ProFaturar> linhas = new ProFaturarTabela(app.getDb()).getPorPedir("1", "L1");
        assertEquals(1, linhas.size());
        assertEquals("P1", linhas.get(0).getProduto());
        assertTrue(ecra.isFinishing());
    }

    /** A PNG of the EAN-13 code, as a camera would see it. */
    private File imagem(String codigo) throws Exception {
        BitMatrix matriz = new MultiFormatWriter().encode(codigo, BarcodeFormat.EAN_13, 400, 150);
        Bitmap bitmap = Bitmap.createBitmap(matriz.getWidth(), matriz.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matriz.getWidth(); x++) {
            for (int y = 0; y < matriz.getHeight(); y++) {
                bitmap.setPixel(x, y, matriz.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File ficheiro = pasta.newFile("codigo.png");
        try (FileOutputStream out = new FileOutputStream(ficheiro)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ficheiro;
    }
}
