/*
 * Turns one camera-scanned barcode into a row in the ProFaturar table, then closes the screen.
 * onCreate connects a camera preview surface to a barcode detector. The detector's processor posts
 * the first decoded value to the UI thread, which shows it and passes it to addProd. addProd looks
 * the code up through ProdutosTabela and asks for quantity, price, both or nothing, according to
 * the product's pedeqt and pedepreco flags. It offers a lot list from PropriTabela when the
 * product has lots, and inserts a ProFaturar row whose id comes from autoincrementProFaturar. A
 * successful insert sets RESULT_OK before the activity finishes.
 */
package pt.bridalin.pos.Utilitarios.BarcodeScanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

//Activity que permite efetuar scan aos codigos de barras
//Ao efetuarmos a leitura automaticamente tratamos de adicionar o mesmo aos produtos
//Como o processo é realizado por indicaçao de codigo de barras, nao dá dos produtos precisa-se de logo validar e ver se pede quantidade, preço e também se tem lotes

public class BarcodeScanner extends AppCompatActivity {
    /**
     * Application object that supplies the database, the current account (getConta) and the local
     * (getLocal); every inserted row reads all three.
     */
    MyApplication myApplication;
    //Tabelas
    ProFaturarTabela proFaturarTabela;
    ProdutosTabela produtosTabela;

    //etc
    AlertDialog dialog1; // dialog1 = janela de lotes
    //Dados a utilizar para validar se pede preço,qt
    boolean pedeqt=false,pedepreco=false;
    /**
     * Parsed dialog values are kept as fields so the OK listeners can write them and the later
     * lot-click callbacks can still read them after the input dialog has closed.
     */
    double pdqt=0,pdPreco=0;
    int selectMesa=1;

    //BarCodes
    private SurfaceView cameraView;
    /**
     * Feeds decoded frames to the processor set in onCreate; cameraSource pushes frames into it,
     * and both are released in onDestroy.
     */
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Shows the decoded text, and also serves as the View whose post() moves detection handling
     * onto the UI thread.
     */
    private TextView barcodeValue;

    /**
     * Becomes false once the first detection is handed to addProd. Nothing in this class sets it
     * back, so barcodes detected later, while dialogs are open or before finish completes, are
     * ignored.
     */
    boolean adiciona=true;//Variavel que nos indica se ja puxamos barcode ou nao

    /**
     * Builds the scan pipeline in order: detector, then a camera source sized to the screen, then
     * a surface callback that starts and stops the camera, then the processor that forwards
     * detections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        myApplication = (MyApplication) getApplicationContext();

        // Must run after myApplication is assigned, because both table wrappers take
        // myApplication.getDb().
        getConnection();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        cameraView = (SurfaceView) findViewById(R.id.surface_view);
        barcodeValue = (TextView) findViewById(R.id.barcode_value);

        //Criado o detector
        // Inicia o detector
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // obtem a resoluçao da tela
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The screen size in pixels becomes the requested preview size below.
        display.getSize(size);
        int width = size.x;
        // In portrait the values are passed as (height, width), so a 1080×2340 portrait screen
        // requests a 2340×1080 preview, which matches the camera's landscape-oriented frames. In
        // landscape they are passed unchanged.
        int height = size.y;

        //Verifica orientaçao
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //definir a origem da camera, o tamanho preferido e o foco
            cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(height,width).setAutoFocusEnabled(true).build();
        }
        else {
            //definir a origem da camera, o tamanho preferido e o foco
            cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(width,height).setAutoFocusEnabled(true).build();
        }
        // Ties the camera to the surface's lifetime: the camera can only start once the holder
        // exists, and it must stop when the surface goes away.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // This screen only checks the permission and never requests it; without it the
                    // preview never starts and no detection ever arrives.
                    if (ActivityCompat.checkSelfPermission(BarcodeScanner.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Sem permissao da camara nao se inicia a leitura
                        return;
                    }
                    // An IOException from start is only printed, which leaves the preview off and
                    // the screen waiting.
                    cameraSource.start(cameraView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // When the surface is recreated (for example on returning to the screen),
                // surfaceCreated starts the camera again.
                cameraSource.stop();
            }
        });
        //PROCESSAR OS CODIGOS
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            // Nothing to free here; the detector and camera are released in onDestroy.
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Called for each processed frame off the UI thread; an empty array means that
                // frame contained no barcode.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                //Um codigo foi identificado
                if (barcodes.size() != 0) {
                    // post() runs the handling on the UI thread, where the view and the dialogs
                    // opened by addProd may be touched.
                    barcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            //Codigo adicionado ao txt
                            if(adiciona){
                                // Only the first entry is used when one frame holds several
                                // barcodes.
                                barcodeValue.setText(barcodes.valueAt(0).displayValue);
                                //Temos de tratar de adicionar o que esta la ...
                                addProd(barcodes.valueAt(0).displayValue);
                                // Several runnables can be queued before the first one runs, but
                                // they run one at a time on the UI thread, so only the first finds
                                // adiciona true.
                                adiciona=false;//Ja foi
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing from the home button sets no result, so the caller gets the default canceled
        // result and no row is added.
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //get connection das tabelas
    private void getConnection() {
        // Both wrappers share the application's single database handle.
        proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
        produtosTabela = new ProdutosTabela(myApplication.getDb());
    }
    //Codigo de barras retornado, temos de validar se existe e vermos como é que temos de o adicionar
    private void addProd(String codBarras){
        // Looks up the product by barcode; when several products share a barcode, only the first
        // row is used.
        Cursor rs=produtosTabela.getProdBarras(codBarras);
        if(rs.getCount()>0){
            rs.moveToNext();
            //Dados para validaçoes
            pedeqt = (rs.getInt(rs.getColumnIndexOrThrow("pedeqt")) == 1) ? true:false;
            pedepreco = (rs.getInt(rs.getColumnIndexOrThrow("pedepreco"))==1) ? true:false;

            //Dados que possamos necessitar
            String descri = rs.getString(rs.getColumnIndexOrThrow("descri"));
            int unidade = rs.getInt(rs.getColumnIndexOrThrow("Unidade"));
            int iva = rs.getInt(rs.getColumnIndexOrThrow("Iva"));
            //obtem o código do produto
            String codigo="";
            // A second query on the same barcode that reads only the product code; if it finds no
            // row, codigo stays "" and the lot lookup below uses "".
            Cursor cs = produtosTabela.getProdBarras(codBarras);
            if (cs.getCount()>0){
                cs.moveToNext();
                codigo=cs.getString(cs.getColumnIndexOrThrow("codigo"));
            }
            cs.close();
            //Preço de venda (pvp1)
            double pv = rs.getDouble(rs.getColumnIndexOrThrow("pvp1"));
            // rs is closed here only when a dialog will ask for input, because those branches copy
            // what they need into finals. In the last branch rs stays open: its lot callback and
            // its direct insert read descri, pvp1, Unidade and Iva straight from it.
            if (pedeqt || pedepreco) rs.close();
            //Final
            if(pedeqt==true && pedepreco==false) {
                // Quantity-only branch: the shared text-input layout shows one numeric field
                // labelled as quantity, and the price stays pvp1.
                final View view = LayoutInflater.from(this).inflate(R.layout.activity_text_input, null);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                final TextInputLayout layout = (TextInputLayout) view.findViewById(R.id.inputLayout);
                final EditText tv_input= (EditText) view.findViewById(R.id.txtTextInput);
                // Numeric with decimal flag; the keyboard may still allow a comma, which the parse
                // below handles.
                tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//Define q so possamos inserir numeros
                layout.setHint("Quantidade");
                tv_input.setText("");
                builder1.setView(view);
                //
                final String codFinal=codigo;
                final String descriFinal=descri;
                final int unidadeFinal=unidade;
                final  int ivaFinal=iva;
                final double pcFinal= pv;
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input only shows a toast; nothing is inserted.
                        if (tv_input.getText().toString().isEmpty()) {
                            Toast.makeText(BarcodeScanner.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // A comma is turned into a dot before parsing, so "2,5" becomes
                                // 2.5. Text such as "2.5.1" throws NumberFormatException, which is
                                // caught and stops the insert.
                                pdqt = Double.valueOf(tv_input.getText().toString().replace(',', '.'));
                            } catch (NumberFormatException e) {
                                Toast.makeText(BarcodeScanner.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            //Agora enviar para janela de escolha de propriedades caso tenhamos
                            List<Propri> listproprimtigo = new ArrayList<>();
                            PropriTabela propriTabela;
                            propriTabela = new PropriTabela(myApplication.getDb());
                            // Fetches the lots stored for this product code; the cursor is closed
                            // once the list is built.
                            Cursor rs = propriTabela.getDados(codFinal);
                            if (rs.getCount() > 0) {
                                while (rs.moveToNext()) {
                                    try {
                                        // Each row becomes a Propri with its fabrico and validade
                                        // parsed through FORMATO_DATA_SQLITE. A row whose date
                                        // fails to parse is skipped, so if every row fails the
                                        // product is inserted without a lot.
                                        listproprimtigo.add(new Propri(rs.getInt(rs.getColumnIndexOrThrow("id")), rs.getString(rs.getColumnIndexOrThrow("codigo")), rs.getString(rs.getColumnIndexOrThrow("nome")), rs.getString(rs.getColumnIndexOrThrow("descri")), rs.getString(rs.getColumnIndexOrThrow("propri1")), rs.getString(rs.getColumnIndexOrThrow("propri2")), DadosApp.FORMATO_DATA_SQLITE.parse(rs.getString(rs.getColumnIndexOrThrow("fabrico"))), DadosApp.FORMATO_DATA_SQLITE.parse(rs.getString(rs.getColumnIndexOrThrow("validade"))), false));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            rs.close();
                            // With lots, the row is inserted only after one is picked in the lot
                            // dialog; without lots, it is inserted at once.
                            if (listproprimtigo.size() > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BarcodeScanner.this);
                                builder = retornaJanelaPropri(listproprimtigo, new LotesAdapter.PropriClick() {
                                    @Override
                                    public void onPropriClick(Propri itemPropri) {
                                        // The lot's descri is appended in parentheses: a product
                                        // "Leite" with lot "A1" is stored as "Leite (A1)". The lot
                                        // id is stored as a string, the quantity is pdqt, the
                                        // price is the product's pvp1, and the VAT-included flag
                                        // is 1 or 0 depending on the document type selected in
                                        // Vendas.
                                        ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, pcFinal, descriFinal + " (" + itemPropri.getDescri() + ")", unidadeFinal, ivaFinal, itemPropri.getId() + "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        final boolean inserido = proFaturarTabela.insertProd(proFaturar);
                                        // A lot is expired when its validade is strictly before
                                        // the current instant, so a lot dated yesterday counts as
                                        // expired.
                                        final boolean expirado = itemPropri.getValidade().before(new Date());
                                        // Three outcomes. Inserted and not expired: finish now.
                                        // Inserted and expired: the warning is shown, and
                                        // finishing waits until it is dismissed. Not inserted: an
                                        // error toast, plus the warning if the lot is expired, and
                                        // the screen stays open.
                                        if (!inserido) {
                                            Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                        }else{
                                            setResult(RESULT_OK);
                                            if (!expirado) finish();
                                        }
                                        if(expirado){
                                            SweetAlertDialog pDialog1 = new SweetAlertDialog(BarcodeScanner.this, SweetAlertDialog.WARNING_TYPE);
                                            // Finishing is deferred to the warning's dismissal so
                                            // the activity stays alive long enough for the user to
                                            // read it.
                                            if (inserido) pDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface d) {
                                                    finish();
                                                }
                                            });
                                            pDialog1.setTitleText("Atenção").setContentText("Lote excedeu a data de validade")
                                                    .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            }).show();

                                        }
                                        // dialog1 is assigned right after the builder is created,
                                        // before any lot can be clicked, so it refers to this lot
                                        // dialog here.
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1 = builder.create();
                                dialog1.show();

                            } else {
                                // No lots: the row is stored with an empty lot field and the
                                // product's plain description.
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, pcFinal, descriFinal, unidadeFinal, ivaFinal, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                if (!proFaturarTabela.insertProd(proFaturar)) {
                                    Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                }else{
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    }
                });
                builder1.create().show();
            }
            else if (pedepreco==true && pedeqt==false){
                // Price-only branch: same layout, one field labelled as price; the quantity is
                // fixed and the entered price replaces pvp1.
                final View view3 = LayoutInflater.from(this).inflate(R.layout.activity_text_input, null);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                final TextInputLayout layout =  view3.findViewById(R.id.inputLayout);
                final EditText tv_input = view3.findViewById(R.id.txtTextInput);
                tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//Define q so possamos inserir numeros
                layout.setHint("Preço");
                tv_input.setText("");
                builder3.setView(view3);
                //a quantidade fica a 1
                final String codFinal=codigo;
                final String descriFinal=descri;
                final int unidadeFinal=unidade;
                final  int ivaFinal=iva;
                builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input only shows a toast; nothing is inserted.
                        if (tv_input.getText().toString().isEmpty()) {
                            Toast.makeText(BarcodeScanner.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // Same comma-to-dot parsing as the quantity prompt, so "3,99"
                                // becomes 3.99.
                                pdPreco = Double.valueOf(tv_input.getText().toString().replace(',', '.'));
                            } catch (NumberFormatException e) {
                                Toast.makeText(BarcodeScanner.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            //Agora enviar para janela de escolha de propriedades caso tenhamos
                            List<Propri> listproprimtigo = new ArrayList<>();
                            PropriTabela propriTabela = new PropriTabela(myApplication.getDb());
                            // Same lot lookup as the quantity branch, keyed by the product code
                            // captured above.
                            Cursor rs = propriTabela.getDados(codFinal);
                            if (rs.getCount() > 0) {
                                while (rs.moveToNext()) {
                                    try {
                                        listproprimtigo.add(new Propri(rs.getInt(rs.getColumnIndexOrThrow("id")), rs.getString(rs.getColumnIndexOrThrow("codigo")), rs.getString(rs.getColumnIndexOrThrow("nome")), rs.getString(rs.getColumnIndexOrThrow("descri")), rs.getString(rs.getColumnIndexOrThrow("propri1")), rs.getString(rs.getColumnIndexOrThrow("propri2")), DadosApp.FORMATO_DATA_SQLITE.parse(rs.getString(rs.getColumnIndexOrThrow("fabrico"))), DadosApp.FORMATO_DATA_SQLITE.parse(rs.getString(rs.getColumnIndexOrThrow("validade"))), false));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            rs.close();
                            if (listproprimtigo.size() > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BarcodeScanner.this);
                                builder = retornaJanelaPropri(listproprimtigo, new LotesAdapter.PropriClick() {
                                    @Override
                                    public void onPropriClick(Propri propri) {
                                        // Quantity 1 and the entered pdPreco; the lot description
                                        // is appended in parentheses and its id stored as a
                                        // string.
                                        ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, pdPreco, descriFinal + " (" + propri.getDescri() + ")", unidadeFinal, ivaFinal, propri.getId() + "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        final boolean inserido = proFaturarTabela.insertProd(proFaturar);
                                        // Same strict before-now test: a validade earlier than the
                                        // current instant marks the lot expired.
                                        final boolean expirado = propri.getValidade().before(new Date());
                                        if (!inserido) {
                                            Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                        }else{
                                            setResult(RESULT_OK);
                                            // Without an expired lot the screen closes at once
                                            // after a successful insert.
                                            if (!expirado) finish();
                                        }
                                        if(expirado){
                                            SweetAlertDialog pDialog1 = new SweetAlertDialog(BarcodeScanner.this, SweetAlertDialog.WARNING_TYPE);
                                            // Only when the row was inserted does dismissing the
                                            // warning close the screen; after a failed insert the
                                            // warning just goes away.
                                            if (inserido) pDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface d) {
                                                    finish();
                                                }
                                            });
                                            pDialog1.setTitleText("Atenção").setContentText("Lote excedeu a data de validade")
                                                    .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            }).show();

                                        }
                                        // Closes the lot dialog whatever the insert outcome.
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1 = builder.create();
                                dialog1.show();
                            } else {
                                // No lots: quantity 1, the entered price, and an empty lot field.
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, pdPreco, descriFinal, unidadeFinal, ivaFinal, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                if (!proFaturarTabela.insertProd(proFaturar)) {
                                    Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                }else{
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    }
                });
                builder3.create().show();
            }
            else if (pedepreco==true && pedeqt==true){
                //funçao para selecionar qt e pvp
                final View view3 = LayoutInflater.from(this).inflate(R.layout.activity_text_input, null);
                // Quantity-and-price branch: both fields of the shared layout are used.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                final TextInputLayout layoutqt =  view3.findViewById(R.id.inputLayout);
                final EditText tv_qt = view3.findViewById(R.id.txtTextInput);
                tv_qt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//Define q so possamos inserir numeros
                //
                final TextInputLayout layoutpc = (TextInputLayout) view3.findViewById(R.id.inputLayout1);
                // The second field is shown only in this branch; the single-value prompts leave it
                // in the layout's default state.
                layoutpc.setVisibility(View.VISIBLE);
                final EditText tv_pc = (EditText) view3.findViewById(R.id.txtTextInput1);
                tv_pc.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//Define q so possamos inserir numeros
                //
                layoutqt.setHint("Quantidade");
                tv_qt.setText("");
                layoutpc.setHint("Preço");
                tv_pc.setText("");
                builder3.setView(view3);
                final String codFinal=codigo;
                final String descriFinal=descri;
                final int unidadeFinal=unidade;
                final  int ivaFinal=iva;
                builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quantity is checked before price, so with both empty only the quantity
                        // toast appears.
                        if (tv_qt.getText().toString().isEmpty()) {
                            Toast.makeText(BarcodeScanner.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                        } else if (tv_pc.getText().toString().isEmpty()) {
                            Toast.makeText(BarcodeScanner.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // Both values are parsed in one try. If the price parses but the
                                // quantity does not, pdPreco is already overwritten, yet nothing
                                // is inserted because the catch returns.
                                pdPreco = Double.valueOf(tv_pc.getText().toString().replace(',', '.'));
                                pdqt = Double.valueOf(tv_qt.getText().toString().replace(',', '.'));
                            } catch (NumberFormatException e) {
                                Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                return;
                            }
                            //Agora enviar para janela de escolha de propriedades caso tenhamos
                            List<Propri> listproprimtigo = new ArrayList<>();
                            PropriTabela propriTabela = new PropriTabela(myApplication.getDb());
                            // Same lot lookup as the other branches, keyed by the product code.
                            Cursor rs = propriTabela.getDados(codFinal);
                            if (rs.getCount() > 0) {
                                while (rs.moveToNext()) {
                                    try {
                                        listproprimtigo.add(new Propri(rs.getInt(rs.getColumnIndexOrThrow("id")), rs.getString(rs.getColumnIndexOrThrow("codigo")), rs.getString(rs.getColumnIndexOrThrow("nome")), rs.getString(rs.getColumnIndexOrThrow("descri")), rs.getString(rs.getColumnIndexOrThrow("propri1")), rs.getString(rs.getColumnIndexOrThrow("propri2")), DadosApp.FORMATO_DATA_SQLITE.parse(rs.getString(rs.getColumnIndexOrThrow("fabrico"))), DadosApp.FORMATO_DATA_SQLITE.parse(rs.getString(rs.getColumnIndexOrThrow("validade"))), false));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            rs.close();
                            if (listproprimtigo.size() > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BarcodeScanner.this);
                                builder = retornaJanelaPropri(listproprimtigo, new LotesAdapter.PropriClick() {
                                    @Override
                                    public void onPropriClick(Propri propri) {
                                        // Uses both entered values, pdqt as quantity and pdPreco
                                        // as price, plus the lot suffix and the lot id.
                                        ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, pdPreco, descriFinal + " (" + propri.getDescri() + ")", unidadeFinal, ivaFinal, propri.getId() + "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        final boolean inserido = proFaturarTabela.insertProd(proFaturar);
                                        // Expiry is again a strict comparison of validade with the
                                        // current instant.
                                        final boolean expirado = propri.getValidade().before(new Date());
                                        if (!inserido) {
                                            Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                        }else{
                                            setResult(RESULT_OK);
                                            if (!expirado) finish();
                                        }
                                        if(expirado){
                                            SweetAlertDialog pDialog1 = new SweetAlertDialog(BarcodeScanner.this, SweetAlertDialog.WARNING_TYPE);
                                            // Closing the screen waits for the warning's dismissal
                                            // only after a successful insert.
                                            if (inserido) pDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface d) {
                                                    finish();
                                                }
                                            });
                                            pDialog1.setTitleText("Atenção").setContentText("Lote excedeu a data de validade")
                                                    .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            }).show();

                                        }
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1 = builder.create();
                                dialog1.show();
                            } else {
                                // No lots: the entered quantity and price with an empty lot field.
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, pdPreco, descriFinal, unidadeFinal, ivaFinal, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                if (!proFaturarTabela.insertProd(proFaturar)) {
                                    Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                                }else{
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    }
                });
                builder3.create().show();
            }else{
                //Logo tem de mostrar as propris caso existam
                final String codFinal=codigo;
                //Agora enviar para janela de escolha de propriedades caso tenhamos
                List<Propri> listproprimtigo=new ArrayList<>();
                // No prompt needed: the lots are listed straight away, or the product is added
                // with quantity 1 and its pvp1.
                PropriTabela propriTabela;
                propriTabela = new PropriTabela(myApplication.getDb());
                // dados is a separate cursor from rs, so closing it leaves rs readable for the
                // insert below.
                Cursor dados = propriTabela.getDados(codFinal);
                if (dados.getCount()>0){
                    while(dados.moveToNext()){
                        try {
                            // Each lot row becomes a Propri; rows whose dates fail to parse are
                            // dropped.
                            listproprimtigo.add(new Propri(dados.getInt(dados.getColumnIndexOrThrow("id")),
                                    dados.getString(dados.getColumnIndexOrThrow("codigo")),
                                    dados.getString(dados.getColumnIndexOrThrow("nome")),
                                    dados.getString(dados.getColumnIndexOrThrow("descri")),
                                    dados.getString(dados.getColumnIndexOrThrow("propri1")),
                                    dados.getString(dados.getColumnIndexOrThrow("propri2")),
                                    DadosApp.FORMATO_DATA_SQLITE.parse(dados.getString(dados.getColumnIndexOrThrow("fabrico"))),
                                    DadosApp.FORMATO_DATA_SQLITE.parse(dados.getString(dados.getColumnIndexOrThrow("validade"))), false));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the lot cursor is closed here; the product cursor rs is still needed.
                dados.close();
                if(listproprimtigo.size()>0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(BarcodeScanner.this);
                    builder = retornaJanelaPropri(listproprimtigo, new LotesAdapter.PropriClick() {
                        @Override
                        public void onPropriClick(Propri propri) {
                            // Reads price, description, unit and VAT straight from the still-open
                            // rs, which remains on the product row found by the barcode lookup.
                            ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codFinal,
                                    myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0,
                                    rs.getDouble(rs.getColumnIndexOrThrow("pvp1")),
                                    rs.getString(rs.getColumnIndexOrThrow("descri")) + " (" + propri.getDescri() + ")",
                                    rs.getInt(rs.getColumnIndexOrThrow("Unidade")),
                                    rs.getInt(rs.getColumnIndexOrThrow("Iva")), propri.getId() + "",
                                    myApplication.getLocal().getCodigo(), "",DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                            final boolean inserido = proFaturarTabela.insertProd(proFaturar);
                            // A lot counts as expired when its validade is strictly before the
                            // current instant.
                            final boolean expirado = propri.getValidade().before(new Date());
                            if (!inserido){
                                Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                            }else{
                                setResult(RESULT_OK);
                                if (!expirado) finish();
                            }
                            if(expirado){
                                SweetAlertDialog pDialog1 = new SweetAlertDialog(BarcodeScanner.this, SweetAlertDialog.WARNING_TYPE);
                                if (inserido) pDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface d) {
                                        finish();
                                    }
                                });
                                pDialog1.setTitleText("Atenção").setContentText("Lote excedeu a data de validade")
                                        .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();

                            }
                            // Dismissing here also fires the onDismiss set below, which closes rs.
                            dialog1.dismiss();
                        }
                    });
                    dialog1 = builder.create();
                    // Choosing a lot or Cancelar dismisses the dialog, and rs is done with then.
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            rs.close();
                        }
                    });
                    // The lot dialog cannot be cancelled with the back key or an outside touch, so
                    // the two dismiss paths named above are the only ones that reach the
                    // rs-closing listener.
                    dialog1.show();
                }else {
                // No lots: the values are read from rs before it is closed on the next step.
                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), codigo,
                        myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, rs.getDouble(rs.getColumnIndexOrThrow("pvp1")),
                        rs.getString(rs.getColumnIndexOrThrow("descri")), rs.getInt(rs.getColumnIndexOrThrow("Unidade")),
                        rs.getInt(rs.getColumnIndexOrThrow("Iva")), "", myApplication.getLocal().getCodigo(),
                        "", DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                rs.close();
                // The product cursor is already closed; only the insert result decides between the
                // error toast and finishing.
                if (!proFaturarTabela.insertProd(proFaturar)) {
                    Toast.makeText(BarcodeScanner.this, R.string.error, Toast.LENGTH_LONG).show();
                }else{
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
        }else{
            // Barcode not in the products table: the cursor is closed, a toast is shown and the
            // screen closes with no result set.
            rs.close();
            Toast.makeText(this, "Produto não encontrado.", Toast.LENGTH_LONG).show();
            finish();
        }
    }
    //Função para obter o proximo codigo livre em ProFaturar
    private int autoincrementProFaturar(){
        // Probes codes 1, 2, 3… until one is free, one query per step: if codes 1, 2 and 4 exist,
        // this returns 3. The result is the lowest free number, not one past the highest.
        int count = 0;
        String codigo;
        do {
            count++;
            codigo=String.valueOf(count);
        } while (existeCodigoProFaturar(codigo));
        return count;
    }
    //Verifica se o codigo ja existe em ProFaturar
    private boolean existeCodigoProFaturar(String codigo) {
        // Any row returned for the code means it is taken; the cursor is always closed before
        // returning.
        Cursor r = proFaturarTabela.existeCodigo(codigo);
        boolean existe = r.getCount() > 0 ? true: false;
        r.close();
        return existe;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the bar shows only the home button handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera source is released before the detector it feeds.
        cameraSource.release();
        barcodeDetector.release();
    }
    //Construçao da janela Propri
    private AlertDialog.Builder retornaJanelaPropri(List<Propri> listproprimtigo, LotesAdapter.PropriClick itemclick) {
        // Returns a builder rather than a dialog, so each caller creates the dialog itself, keeps
        // it in dialog1 and can attach its own dismiss listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Propriedades / Lotes");

        final View view_propri = LayoutInflater.from(this).inflate(R.layout.activity_propri, null);
        RecyclerView propriTigo = (RecyclerView) view_propri.findViewById(R.id.rv_propri);
        propriTigo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the caller's click callback, so picking a row runs that branch's
        // insert logic.
        propriTigo.setAdapter(new LotesAdapter(this, listproprimtigo, itemclick));
        builder.setView(view_propri);
        // Not cancelable: only the Cancelar button or a lot click (which calls dialog1.dismiss)
        // can close it.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling inserts nothing and leaves the screen open.
                dialog.dismiss();
            }
        });
        return builder;
    }

}
