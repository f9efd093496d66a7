/*
 * Renders a sale document or a receipt as fixed-width text in a TextView, as a preview of the
 * printed slip, and can send the sale document to a printer. onCreate reads the "idDvenda" or
 * "recibo" intent extra. A sale document goes through carregaDoc, which builds the header, its
 * product lines and the company row and passes them to geraDoc for layout. A receipt goes through
 * carregaRecibo, which loads it, hides the QR view and lets geraRecibo lay it out. The print menu
 * action runs imprimeDocumento, which reloads the same data on its own and passes it to
 * ImprimeDocumentoTask with a copy count from getNrVias. All layout code only appends to tv_doc
 * and lines up columns on a 48-character width, so each load depends on the view starting empty.
 */
package pt.bridalin.pos.Main.Vendas;

import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.ConversorExtenco.CurrencyWriter;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;

//Classe que ira simular uma impressao (ja usando o tamanho de uma fatura impressa)
public class PreVisualizarDoc extends AppCompatActivity {
    //Variavel que ira guardar o ID do documento a imprimir
    int idDvenda = -1;
    /**
     * ID of the receipt to show, taken from the "recibo" extra; -1 means none was given. It is
     * only used when idDvenda is also -1.
     */
    int recibo = -1;
    /**
     * Gives access to the database handle, the till's printing zone and the per-document copy
     * counts. It is set in onCreate before any load or print, and every table helper in this class
     * is built from its getDb().
     */
    MyApplication myApplication;
    //textview onde ira aparecer o documento
    TextView tv_doc;
    //image view para os QR Codes
    ImageView iv_qr;

    /**
     * Reads the extras, sets up the views, then picks exactly one loader. The views must be found
     * before that choice, because both loaders write into tv_doc straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById can find the toolbar, tv_doc and iv_qr.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_visualizar_doc);

        // The cast only works because the application context is a MyApplication; any other
        // Application class would throw ClassCastException here.
        myApplication = (MyApplication) getApplicationContext();

        // TopBar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The home-as-up settings below only take effect once this toolbar is the action bar, and
        // getSupportActionBar() is null until then.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Pré-Visualizar Documento");
        }

        // getIntExtra also falls back to -1, so a missing or wrongly typed extra keeps the "not
        // given" value.
        if (getIntent().hasExtra("idDvenda")) {
            //Se contem dados, descodificamos o ID da dvenda
            idDvenda = getIntent().getIntExtra("idDvenda", -1);
        }

        // Same pattern for the receipt ID, with -1 again meaning no receipt.
        if (getIntent().hasExtra("recibo")) {
            recibo = getIntent().getIntExtra("recibo", -1);
        }

        //inicializar o textview que ira conter o documento
        tv_doc = (TextView) findViewById(R.id.tv_doc);
        //inicializar imageview
        iv_qr = (ImageView) findViewById(R.id.iv_qr);

        // When both extras are present the sale document wins. For example, idDvenda=12 with
        // recibo=5 calls carregaDoc(12) and never looks at receipt 5. With neither present, only
        // this message is shown and nothing is queried.
        if (idDvenda == -1 && recibo == -1) {
            tv_doc.setText("Erro ao carregar documento!");
        } else if (idDvenda != -1) {
            //carregar documento
            carregaDoc(idDvenda);
        } else if (recibo != -1) {
            // Reached only when idDvenda is -1, so the receipt path never overlaps the document
            // path.
            carregaRecibo(recibo);
        }
    }

    /**
     * The inflated menu holds btn_imprime, which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating before calling super lets the activity's items sit alongside any that the
        // superclass adds.
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        // Returning the superclass result keeps the default menu display behaviour.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the up arrow and the print button. Any other item is consumed without action because
     * the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() does not return early, so control still runs the print check below. That check
        // cannot match the home ID.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Printing always targets idDvenda, the document chosen in onCreate.
        if (item.getItemId() == R.id.btn_imprime && idDvenda != -1) {
            //Imprime o documento
            try {
                // Printer interface codes 1 and 3 print without checking Bluetooth. Any other code
                // needs verficaBluetooth() to report an enabled adapter first.
                if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3 || myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1) {
                    // Any ParseException thrown while the lines are reloaded is caught by the
                    // catch below.
                    imprimeDocumento(idDvenda);
                } else if (verficaBluetooth()) {
                    // Reached only when the interface is neither 1 nor 3 and the adapter exists
                    // and is on.
                    imprimeDocumento(idDvenda);
                } else {
                    // The adapter exists but is off, so a warning is shown instead of printing.
                    new SweetAlertDialog(PreVisualizarDoc.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Atenção")
                            .setContentText("Bluetooth desligado\n" +
                                    "Não foi possivel imprimir")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                // The dialog only closes itself, so nothing is retried.
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Closing is the only action, so the user has to press print
                                    // again after turning Bluetooth on.
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            } catch (ParseException e) {
                // The stack trace goes to the log and the user only sees the generic error dialog.
                e.printStackTrace();
                // Nothing was sent to the printer, because the exception is thrown while the
                // product list is still being built.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Erro ao imprimir")
                        .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // Dismissing the error leaves the preview unchanged.
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Only closes the dialog, so the preview text stays as it was.
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                        .show();
            }
        }


        // Always true, so the event never reaches other handlers, even for items not handled here.
        return true;
    }

    /**
     * Loads document idFat with its lines and the company record, then hands all three to geraDoc.
     * That method checks the inputs again before drawing anything.
     */
    private void carregaDoc(int idFat) {

        //Vamos carregar o documento id enviado como parametro
        try {

            //Vamos carregar a fatura
            Dvenda fatura = new DvendaTabela(myApplication.getDb()).getFaturaId(idFat);

            //Vamos ler os produtos dessa fatura
            ArrayList<Ddvenda> dDvendaLista = new ArrayList<>();
            // Returns the product lines of this document. Each row carries both its own fields and
            // the "id_dvenda" link back to the header.
            Cursor dDvenda = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idFat);

            // A document with no lines shows an error but still continues. geraDoc then rejects
            // the empty list, and its message replaces this one.
            if (dDvenda.getCount() > 0) {
                // moveToNext starts before the first row, so every row is visited exactly once.
                while (dDvenda.moveToNext()) {

                    //Descodificar o ivaCodigo
                    int ivaCodigo = dDvenda.getInt(dDvenda.getColumnIndexOrThrow("IVA_CODIGO"));

                    // Maps one cursor row to a Ddvenda. dataemi is parsed from text, and a bad
                    // date throws ParseException, which is caught at the end of this method. The
                    // comiva column is stored as an integer, and only 1 counts as true. IVA_CODIGO
                    // is read twice: as an int for the band lookup and as a double for the
                    // constructor.
                    Ddvenda ddvenda = new Ddvenda(dDvenda.getString(dDvenda.getColumnIndexOrThrow("tipo")), dDvenda.getString(dDvenda.getColumnIndexOrThrow("unico")),
                            dDvenda.getInt(dDvenda.getColumnIndexOrThrow("serie")), dDvenda.getInt(dDvenda.getColumnIndexOrThrow("nrdoc")),
                            dDvenda.getString(dDvenda.getColumnIndexOrThrow("tipoo")), dDvenda.getInt(dDvenda.getColumnIndexOrThrow("serieo")),
                            dDvenda.getInt(dDvenda.getColumnIndexOrThrow("nrdoco")), dDvenda.getInt(dDvenda.getColumnIndexOrThrow("_id")),
                            dDvenda.getString(dDvenda.getColumnIndexOrThrow("codigo_cliente")),
                            DadosApp.FORMATO_DATA_SQLITE.parse(dDvenda.getString(dDvenda.getColumnIndexOrThrow("dataemi"))),
                            dDvenda.getString(dDvenda.getColumnIndexOrThrow("codigo_produto")),
                            dDvenda.getString(dDvenda.getColumnIndexOrThrow("propri")), dDvenda.getString(dDvenda.getColumnIndexOrThrow("descri")),
                            dDvenda.getInt(dDvenda.getColumnIndexOrThrow("unidade")), dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("qt")),
                            dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("pcusto")),
                            dDvenda.getInt(dDvenda.getColumnIndexOrThrow("comiva")) == 1,
                            dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("valoru")), dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("IVA_CODIGO")),
                            dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("irs")), dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("desconto")),
                            dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("descfv")), dDvenda.getString(dDvenda.getColumnIndexOrThrow("nrordem")),
                            dDvenda.getString(dDvenda.getColumnIndexOrThrow("menu")), dDvenda.getString(dDvenda.getColumnIndexOrThrow("ref_menu")),
                            dDvenda.getDouble(dDvenda.getColumnIndexOrThrow("preco_menu")), dDvenda.getInt(dDvenda.getColumnIndexOrThrow("id_dvenda")),
                            dDvenda.getString(dDvenda.getColumnIndexOrThrow("caixa")), dDvenda.getString(dDvenda.getColumnIndexOrThrow("motivo")), false);

                    // Attaches the tax band object found from the code, so geraDoc can print its
                    // rate with getIva().getCodigo().
                    ddvenda.setIva(DadosApp.retornaEscalao(ivaCodigo, myApplication));

                    //Adicionar à lista
                    dDvendaLista.add(ddvenda);
                }
            } else {
                // Shown while still building the document. The header and company are loaded
                // anyway afterwards.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Erro ao carregar produtos")
                        .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // The dialog only closes itself. The load has already gone on past this point.
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Dismissing changes nothing else, since the rest of carregaDoc has
                        // already run.
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                        .show();

                // Replaces any earlier text. geraDoc then overwrites it again with its own error
                // because the list is empty.
                tv_doc.setText("Erro ao carregar produtos da fatura!");
            }

            dDvenda.close();

            //Adicionar à fatura a lista de produtos
            fatura.setdDvendaLista(dDvendaLista);

            //Vamos descodificar a empresa
            Cursor cursorEmp = new EmpresaTabela(myApplication.getDb()).getDados();
            // Stays null when the company table is empty. geraDoc treats a null company as a load
            // error and draws nothing.
            Empresa empresa = null;

            // Only the first company row is used, even if the table holds more than one.
            if (cursorEmp.getCount() > 0) {
                // The cursor starts before the first row, so this one move puts it on row 0.
                cursorEmp.moveToNext();
                // Builds the company from the columns shown. Most other fields are filled with
                // empty strings, 0.0 and 0, so they are never available for the preview.
                empresa = new Empresa(cursorEmp.getInt(cursorEmp.getColumnIndexOrThrow("_id")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("nome")),
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Atividade")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Morada")),
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Localizacao")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("CP")), "",
                        "", "", "", "", "", "",
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Telefone")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("telemovel")),
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("FAX")), cursorEmp.getInt(cursorEmp.getColumnIndexOrThrow("Contribuinte")), "",
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("CODMOTIVO")), 0.0, 0, cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("userat")),
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("passat")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("iban")),
                        cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("swift")), false);

                // Builds the postal-code object from the company CP and the "locali" column. The
                // preview itself prints only getCp().
                empresa.setCodigoPostal(new CPostal(empresa.getCp(), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("locali")), null, false));
            }
            cursorEmp.close();

            // Runs even after the empty-lines error above, and geraDoc decides on its own whether
            // it can render.
            geraDoc(fatura, dDvendaLista, empresa);
        } catch (ParseException e) {
            // Reached when a line date fails to parse. The header and company are never passed to
            // geraDoc in that case.
            e.printStackTrace();
            // Same handling as the print path: a log trace plus a modal error.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao carregar a fatura")
                    .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                // Closes only the error dialog.
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Dismissing the dialog leaves the error text in tv_doc.
                    sweetAlertDialog.dismissWithAnimation();
                }
            })
                    .show();

            // setText clears anything appended before it, so only this message remains.
            tv_doc.setText("Erro ao carreagar a fatura!");
        }

    }

    /**
     * Lays out the whole slip on a 48-column grid. The widths in each row add up to 48: the item
     * header is 10+13+5+10+10, the total row 5+43, the tax table 16+16+16. Needs a document, at
     * least one line and a company, or it shows only an error. Per-band totals are gathered while
     * the lines are printed and shown in the tax table at the end.
     */
    private void geraDoc(Dvenda fatura, ArrayList<Ddvenda> DdvendaLista, Empresa empresa) {
        //Criar o documento
        if (fatura != null && DdvendaLista.size() > 0 && empresa != null) {
            //Cabeçalho

            String nomeEmp = empresa.getNome() + "\n";
            // The span covers the trailing newline too, so the enlarged style ends exactly at the
            // line break.
            SpannableString nome_emp_format = new SpannableString(nomeEmp);
            // Bold and a 1.6x size apply to the whole company name line.
            nome_emp_format.setSpan(new StyleSpan(Typeface.BOLD), 0, nome_emp_format.length(), 0);
            // Both spans use flags 0, so text appended later does not take on the enlarged style.
            nome_emp_format.setSpan(new RelativeSizeSpan(1.6f), 0, nome_emp_format.length(), 0);
            // Appending a Spannable keeps its spans, unlike the String.format lines below.
            tv_doc.append(nome_emp_format);


            // A null activity becomes an empty line instead of the text "null", so the header
            // keeps its line count.
            String atividade = (empresa.getAtividade() != null ? empresa.getAtividade() : "") + "\n";
            // The activity line gets its own span object so its size can differ from the name
            // line.
            SpannableString atividade_format = new SpannableString(atividade);
            // 1.4x is smaller than the name's 1.6x, so the two header lines read at different
            // sizes.
            atividade_format.setSpan(new RelativeSizeSpan(1.4f), 0, atividade.length(), 0);
            // Appended as a Spannable so the 1.4x size survives in the view.
            tv_doc.append(atividade_format);

            // %-48s pads on the right but never truncates, so longer values run past the 48
            // columns and wrap in the view.
            tv_doc.append(String.format("%-48s", empresa.getMorada()) + "\n");
            // Same right padding for the location line.
            tv_doc.append(String.format("%-48s", empresa.getLocalizacao()) + "\n");
            // The postal code is printed on its own here, unlike the client block, which joins CP
            // and locality.
            tv_doc.append(String.format("%-48s", empresa.getCp()) + "\n");
            // The tax number is printed as returned by getContribuinte() with no formatting.
            tv_doc.append(String.format("%-48s", "Contribuinte: " + empresa.getContribuinte()) + "\n");
            //Verifica se o telefone tem dados da empresa
            if (StringUtils.isNotBlank(empresa.getTelefone())) {
                // Printed only when the phone number is not blank. StringUtils.isNotBlank treats
                // null, "" and spaces alike.
                tv_doc.append(String.format("%-48s", "Telefone: " + empresa.getTelefone()) + "\n");
            }
            //verifica se o telemovel tem dados da empresa
            if (StringUtils.isNotBlank(empresa.getTelemovel())) {
                // The mobile line has no "\n", so the text that follows continues on the same view
                // line.
                tv_doc.append(String.format("%-48s", "Telemovel: " + empresa.getTelemovel()));
            }
            //Verificar se o fax tem dados da empresa
            if (StringUtils.isNotBlank(empresa.getFax())) {
                // The fax line also ends without a newline.
                tv_doc.append(String.format("%-48s", "Fax: " + empresa.getFax()));
            }
            // Email is always printed, even when it is empty.
            tv_doc.append(String.format("%-48s", "Email: " + empresa.getEmail()) + "\n");
            // Right-aligned (%48s) to the right edge as a preview marker.
            tv_doc.append(String.format("%48s", "(Pré-Visualização)") + "\n");

            //Verificar se este doc está anulado ou não
            if (fatura.getSituacao() == 2) {
                // Situacao 2 adds a bold, enlarged cancelled banner above the document title.
                SpannableString anulado = new SpannableString("(Documento Anulado)\n");
                // Span bounds are taken from the SpannableString itself, so the newline is
                // included.
                anulado.setSpan(new StyleSpan(Typeface.BOLD), 0, anulado.length(), 0);
                // 1.4x matches the activity line size.
                anulado.setSpan(new RelativeSizeSpan(1.4f), 0, anulado.length(), 0);
                // Appended as a Spannable so the bold style is kept.
                tv_doc.append(anulado);
            }

            // Builds the title from the document type code, series and number, right-aligned. For
            // type FR, series 1 and number 25, the tail reads "Nr:FR 1/25" after the name that
            // retornaNomeDoc gives for FR.
            tv_doc.append(String.format("%48s", DadosApp.retornaNomeDoc(fatura.getTipo()) + " Nr:" + fatura.getTipo() + " " + fatura.getSerie() + "/" + fatura.getNrdoc()) + "\n");
            //Criar uma string aue ira guardar o username do utilizador
            String user = "";
            // The operator's username is looked up by piece 2 of the nrordeme text, as
            // DadosApp.getNrOrdemInfo extracts it. When no row matches, user stays "" and the
            // Caixa line ends with " - ".
            Cursor utilizador = new UtilizadoresTabela(myApplication.getDb()).getUsername(DadosApp.getNrOrdemInfo(this, fatura.getNrordeme(), 2));
            // Only the first matching user row is read.
            if (utilizador.getCount() > 0) {
                // Moves from before the first row onto row 0.
                utilizador.moveToNext();
                // Reading "username" throws if the query result lacks that column.
                user = utilizador.getString(utilizador.getColumnIndexOrThrow("username"));
            }
            utilizador.close();

            // The till name comes from the first line. The guard at the top makes sure index 0
            // exists.
            tv_doc.append(String.format("%48s", "Caixa: " + DdvendaLista.get(0).getCaixa() + " - " + user) + "\n");
            //cliente
            tv_doc.append(String.format("%-48s", fatura.getNome()) + "\n");
            // Client tax number, printed as stored.
            tv_doc.append(String.format("%-48s", "Contribuinte: " + fatura.getContrib()) + "\n");
            // The client address uses an 18-column pad, which only sets a minimum width.
            tv_doc.append(String.format("%-18s", fatura.getMorada()) + "\n");
            // Joins CP and locality with " - " on one line.
            tv_doc.append(String.format("%-18s", fatura.getCp() + " - " + fatura.getLocali()) + "\n");
            // This line has no newline so the date below shares it: 18 columns of client code plus
            // 30 right-aligned columns of date make 48.
            if (fatura.getCodigo() != null) {
                tv_doc.append(String.format("%-18s", "Cliente: " + fatura.getCodigo()));
            } else {
                // A null code still prints the label so the date keeps its place on the line.
                tv_doc.append(String.format("%-18s", "Cliente: "));
            }

            // Uses FORMATO_DATA, the display format, not the SQLite format used for parsing.
            tv_doc.append(String.format("%30s", "Data: " + DadosApp.FORMATO_DATA.format(fatura.getDataemi())) + "\n");
            //Descrição dos produtos
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");
            // Column headers for the item rows. 10+13+5+10+10 add up to the 48-column width.
            tv_doc.append(String.format("%-10s", "Qt."));
            // The unit price header is right-aligned over its 13 columns.
            tv_doc.append(String.format("%13s", "Valor Unit."));
            // 5 columns hold either a rate or an exemption code.
            tv_doc.append(String.format("%5s", "IVA"));
            // The discount header uses 10 columns.
            tv_doc.append(String.format("%10s", "Desc."));
            // The Total header closes the 48-column row.
            tv_doc.append(String.format("%10s", "Total") + "\n");

            // Separator under the column headers.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");


            //Variaveis para calcular os totais


            //total global
            double totalGeral = 0.0;

            //ISE
            double baseISE = 0.0;
            //RED
            double RED = 0.0;
            // The RED, INT and NOR bands each keep a tax amount and a taxable base. ISE keeps only
            // a base, because its tax column is printed as zero.
            double baseRED = 0.0;
            //INT
            double INT = 0.0;
            // Accumulators for band code 3.
            double baseINT = 0.0;
            //NOR
            double NOR = 0.0;
            // Accumulators for band code 4.
            double baseNOR = 0.0;

            //criar variavel para guardar o numero de artigos
            int nrArtigos = 0;

            //Percorrer os produtos
            for (int x = 0; x < DdvendaLista.size(); x++) {
                // The description line is printed for every line, including grouping lines that
                // carry no amounts.
                tv_doc.append(String.format("%-48s", DdvendaLista.get(x).getDescri()) + "\n");

                // Lines whose description contains "Produtos relacionados com " show only the
                // description. They add no amounts, are not counted in nrArtigos and do not affect
                // any total.
                if (!DdvendaLista.get(x).getDescri().contains("Produtos relacionados com ")) {

                    // Formats the quantity with the currency formatter, strips the "€" and spaces,
                    // then adds the unit suffix from retornaUnidade. The final replaceAll also
                    // removes any space inside that suffix.
                    tv_doc.append(String.format("%-10s", "" + (DadosApp.formatoTotal.format(DdvendaLista.get(x).getQt()).replace("€", "").replace(" ", "") + DadosApp.retornaUnidade(DdvendaLista.get(x).getUnidade())).replaceAll(" ", "")));
                    // The unit price goes in a 13-column right-aligned field with spaces stripped.
                    tv_doc.append(String.format("%13s", "" + DadosApp.formatoPreco.format(DdvendaLista.get(x).getValoru()).replace(" ", "")));

                    // Picks the IVA column. The rate is shown when the line reason is empty or
                    // contains "Sem", the document reason is empty and the code is above 0.
                    // Otherwise a line reason other than "" or "Sem" is shown on code 1. Otherwise
                    // the document reason is shown. If none of these match, nothing is appended
                    // and the rest of the row shifts 5 columns left.
                    if ((DdvendaLista.get(x).getMotivo().contains("Sem") || DdvendaLista.get(x).getMotivo().equals("")) && fatura.getMotivo().equals("") && DdvendaLista.get(x).getIvaCodigo() > 0) {
                        // The rate comes from the band attached in carregaDoc, formatted with
                        // formatoPer.
                        tv_doc.append(String.format("%5s", "" + DadosApp.formatoPer.format(DadosApp.retornaIVA(DdvendaLista.get(x).getIva().getCodigo(), myApplication))));
                    } else if (!DdvendaLista.get(x).getMotivo().equals("") && !DdvendaLista.get(x).getMotivo().equals("Sem") && DdvendaLista.get(x).getIvaCodigo() == 1) {
                        // The line's own exemption code takes the 5-column slot, right-aligned.
                        tv_doc.append(String.format("%5s", "" + DdvendaLista.get(x).getMotivo()));
                    } else if (!fatura.getMotivo().equals("")) {
                        // A document-wide reason applies when neither line rule matched.
                        tv_doc.append(String.format("%5s", "" + fatura.getMotivo()));
                    }
                    // The discount is shown with the invoice percent format.
                    tv_doc.append(String.format("%10s", "" + DadosApp.formatoPercFat.format(DdvendaLista.get(x).getDesconto())));
                    // The line total shown is valoru × qt before any discount. The width is 11
                    // because the "\n" sits inside the padded text, leaving 10 visible columns.
                    tv_doc.append(String.format("%11s", DadosApp.formatoTotal.format(DdvendaLista.get(x).getValoru() * DdvendaLista.get(x).getQt()).replace(" ", "") + "\n"));

                    // Counts only lines with amounts, matching the "N Artigos" line printed later.
                    nrArtigos++;

                    //Calcular os totais
                    double IvaLinha;
                    // Quantity used both for the gross total and in the per-band base and tax
                    // calls.
                    double qt = DdvendaLista.get(x).getQt();

                    //Se o produto estiver com iva vamos usar
                    //se não vamos tirar o iva ao produto

                    if (DdvendaLista.get(x).isComiva()) {
                        // A price that already includes tax is used as is.
                        IvaLinha = DdvendaLista.get(x).getValoru();
                    } else {
                        // Otherwise tax is added as price × (rate + 1). If retornaIVA gives 0.23,
                        // a unit price of 10 becomes 12.30.
                        IvaLinha = DdvendaLista.get(x).getValoru() * (DadosApp.retornaIVA((int) DdvendaLista.get(x).getIvaCodigo(), myApplication) + 1);
                    }
                    // Adds the gross line total less the line discount. With price 12.30, qt 2 and
                    // no discount this adds 24.60. totalGeral is printed as "Total" and is never
                    // compared with the stored document total.
                    totalGeral += qt * IvaLinha - DadosApp.retornaValorDesconto(IvaLinha, qt, DdvendaLista.get(x).getDesconto());

                    // Codes 1 to 4 feed the ISE, RED, INT and NOR accumulators. Any other code
                    // counts in totalGeral but in no band. The document-level discount is worked
                    // out per unit (quantity 1) from getDescfp() and passed to the base and tax
                    // helpers.
                    if (DdvendaLista.get(x).getIvaCodigo() == 1) {
                        // Per-unit share of the global discount for this gross price.
                        double descFatura = DadosApp.retornaValorDesconto(IvaLinha, 1, fatura.getDescfp());
                        // Exempt lines add only to a base. Their tax is printed as zero.
                        baseISE += DadosApp.retornaValorSemIva(IvaLinha, 1, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                    }

                    // Band 2 adds to both its tax amount and its base.
                    if (DdvendaLista.get(x).getIvaCodigo() == 2) {
                        // Same per-unit global discount as for band 1.
                        double descFatura = DadosApp.retornaValorDesconto(IvaLinha, 1, fatura.getDescfp());
                        // Tax part of this line after both discounts, from DadosApp.
                        RED += DadosApp.retornaValorIva(IvaLinha, 2, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                        // Net base of this line, accumulated separately from the tax.
                        baseRED += DadosApp.retornaValorSemIva(IvaLinha, 2, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                    }

                    // Band 3 follows the same pattern.
                    if (DdvendaLista.get(x).getIvaCodigo() == 3) {
                        // Per-unit global discount for band 3.
                        double descFatura = DadosApp.retornaValorDesconto(IvaLinha, 1, fatura.getDescfp());
                        // Tax amount for band 3.
                        INT += DadosApp.retornaValorIva(IvaLinha, 3, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                        // Base for band 3.
                        baseINT += DadosApp.retornaValorSemIva(IvaLinha, 3, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                    }

                    // Band 4 follows the same pattern.
                    if (DdvendaLista.get(x).getIvaCodigo() == 4) {
                        // Per-unit global discount for band 4.
                        double descFatura = DadosApp.retornaValorDesconto(IvaLinha, 1, fatura.getDescfp());
                        // Tax amount for band 4.
                        NOR += DadosApp.retornaValorIva(IvaLinha, 4, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                        // Base for band 4.
                        baseNOR += DadosApp.retornaValorSemIva(IvaLinha, 4, qt, DdvendaLista.get(x).getDesconto(), descFatura, myApplication);
                    }
                }
            }

            //listar as isenções

            String listaIsencao;
            // Holds "code: description" for the document-level reason, or "" when there is none.
            String valorIsencao;
            // Makes the exemption section appear only once at least one reason has been added, so
            // a header with no entries is never printed.
            boolean existeDados = false;

            // The header is always built but printed only when existeDados is set.
            listaIsencao = String.format("%-48s", "Motivo(s) isenção:") + "\n";

            //Isençao do documento

            if (fatura.getMotivo() != null && !fatura.getMotivo().equals("")) {
                // A document reason is shown as its code followed by its description.
                valorIsencao = fatura.getMotivo() + ": " + DadosApp.retornaIsencao(fatura.getMotivo(), myApplication);
            } else {
                // With no document reason, the check below skips straight to the line reasons.
                valorIsencao = "";
            }

            // Skips reasons containing "Sem" and anything already in the list. The contains test
            // runs on the whole built text, so it also matches inside earlier descriptions.
            if (!valorIsencao.equals("") && !valorIsencao.contains("Sem") && !listaIsencao.contains(valorIsencao)) {
                // Adds the document reason with a newline.
                listaIsencao += String.format("%-48s", valorIsencao) + "\n";
                //Iremos informar que existem dados e que iremos imprimir o codigo e valor
                existeDados = true;
            }

            //Vamos percorrer os artigos para ver se contem isenção
            for (int i = 0; i < DdvendaLista.size(); i++) {

                //Obtemos o motivo de isençao
                String codIsencao = new ProdutosTabela(myApplication.getDb()).returnCodIsencao(DdvendaLista.get(i).getRef());

                //Verificar se existe isençao

                if (codIsencao != null && !codIsencao.equals("")) {
                    // Line reasons come from the product table by reference, not from the line's
                    // motivo. The contains test removes duplicates: two lines with the same code
                    // add it only once.
                    if (!codIsencao.contains("Sem") && !listaIsencao.contains(codIsencao)) {
                        // The code goes on one line.
                        listaIsencao += String.format("%-48s", codIsencao) + "\n";
                        // Its description goes on the next line.
                        listaIsencao += String.format("%-48s", DadosApp.retornaIsencao(codIsencao, myApplication)) + "\n";
                        // The section now has content and will be printed.
                        existeDados = true;
                    }
                }
            }

            // Without any reason, neither the header nor the list is printed.
            if (existeDados) {
                // The list is appended as plain text.
                tv_doc.append(listaIsencao);
            }

            // Separator before the totals.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");


            // 5-column label plus a 43-column right-aligned value fill the 48 columns.
            tv_doc.append(String.format("%-5s", "Total"));
            // Shows the sum worked out from the lines, not the stored document total.
            tv_doc.append(String.format("%43s", DadosApp.formatoTotal.format(totalGeral)) + "\n");

            // Shown only when the global discount amount is positive. The percentage is divided by
            // 100 before formatting, so 10 becomes 0.1 for formatoDesc.
            if (fatura.getDescfpv() > 0.0) {
                // The label is longer than 7, so %-7s adds no padding and the value field sets the
                // alignment.
                tv_doc.append(String.format("%-7s", "Desconto Global (" + DadosApp.formatoDesc.format(fatura.getDescfp() / 100.0) + ")"));
                // The discount value is right-aligned in 25 columns.
                tv_doc.append(String.format("%25s", DadosApp.formatoPreco.format(fatura.getDescfpv())) + "\n");
            }

            // Withholding appears only when positive.
            if (fatura.getTotalIrs() > 0.0) {
                // 10-column label and 38-column value add up to 48.
                tv_doc.append(String.format("%-10s", "Retenções"));
                // The withholding value uses the price format.
                tv_doc.append(String.format("%38s", DadosApp.formatoPreco.format(fatura.getTotalIrs())) + "\n");
            }

            // Separator before the main total.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");

            //Alterar o tamanho do total
            String tot = "TOTAL (EUR) " + DadosApp.formatoTotal.format(fatura.getTotal()) + "\n";

            // The bold total uses the stored fatura.getTotal(), so it can differ from the computed
            // "Total" line above.
            SpannableString total = new SpannableString(tot);
            // Bold over the whole text, including the newline.
            total.setSpan(new StyleSpan(Typeface.BOLD), 0, total.length(), 0);
            // 1.4x size for the total line.
            total.setSpan(new RelativeSizeSpan(1.4f), 0, total.length(), 0);
            // Appended as a Spannable so both spans are kept.
            tv_doc.append(total);
            // Separator after the total.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");

            //Informar nr de artigos
            tv_doc.append(StringUtils.center(nrArtigos + " Artigos", 48) + "\n");

            //Verifica se foi usado cheque ou numerário
            if (fatura.getCheque() > 0.0) {
                // Any positive cheque amount labels the whole payment as cheque. Otherwise it is
                // shown as cash.
                tv_doc.append(StringUtils.center("Pagamento: Cheque", 48) + "\n");
            } else {
                // Cash is the default label when no cheque amount is recorded.
                tv_doc.append(StringUtils.center("Pagamento: Dinheiro", 48) + "\n");
            }

            // Spaces are removed from the paid amount before centring it.
            tv_doc.append(StringUtils.center("Pago: " + DadosApp.formatoTotal.format(fatura.getPago()).replaceAll(" ", ""), 48) + "\n");

            // Separator before the tax summary.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");

            //Taxas IVA
            tv_doc.append(String.format("%16s", "Taxa"));

            // Three 16-column right-aligned columns make the 48-column tax table.
            tv_doc.append(String.format("%16s", "Incidência"));
            // The tax value header ends the table row.
            tv_doc.append(String.format("%16s", "Valor do IVA") + "\n");

            //ISE
            Cursor ise = new IvaTabela(myApplication.getDb()).getTipo("ISE");
            // Band codes are looked up by type name. A missing type leaves -1, which reaches
            // retornaEscalao only if that band's base is positive.
            int codISE = -1;
            // Only the first row of the lookup is used.
            if (ise.getCount() > 0) {
                // Moves from before the first row onto row 0.
                ise.moveToNext();
                // The column name comes from IvaTabela.codigo.
                codISE = ise.getInt(ise.getColumnIndexOrThrow(IvaTabela.codigo));
            }
            //RED
            Cursor red = new IvaTabela(myApplication.getDb()).getTipo("RED");
            // Code for the RED band, -1 if missing.
            int codRED = -1;
            // Only the first row is used.
            if (red.getCount() > 0) {
                // Moves onto row 0.
                red.moveToNext();
                // Reads the code column for RED.
                codRED = red.getInt(red.getColumnIndexOrThrow(IvaTabela.codigo));
            }
            //INT
            Cursor inter = new IvaTabela(myApplication.getDb()).getTipo("INT");
            // Code for the INT band, -1 if missing.
            int codINT = -1;
            // Only the first row is used.
            if (inter.getCount() > 0) {
                // Moves onto row 0.
                inter.moveToNext();
                // Reads the code column for INT.
                codINT = inter.getInt(inter.getColumnIndexOrThrow(IvaTabela.codigo));
            }
            //NOR
            Cursor nor = new IvaTabela(myApplication.getDb()).getTipo("NOR");
            // Code for the NOR band, -1 if missing.
            int codNOR = -1;
            // Only the first row is used.
            if (nor.getCount() > 0) {
                // Moves onto row 0.
                nor.moveToNext();
                // Reads the code column for NOR.
                codNOR = nor.getInt(nor.getColumnIndexOrThrow(IvaTabela.codigo));
            }
            ise.close();
            red.close();
            inter.close();
            nor.close();

            //Por fim vamos imprimir o IVA
            if (baseISE > 0.0) {
                // A band row is printed only when its base is positive, so bands with no lines are
                // left out.
                tv_doc.append(String.format("%16s", DadosApp.retornaEscalao(codISE, myApplication).getDescri()));
                // Base for the exempt band.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(baseISE)));
                // The exempt band always prints a zero tax amount.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(0L)) + "\n");
            }

            // A RED row is printed only when its base is positive.
            if (baseRED > 0.0) {
                // Band description for RED.
                tv_doc.append(String.format("%16s", DadosApp.retornaEscalao(codRED, myApplication).getDescri()));
                // Base for RED.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(baseRED)));
                // Tax amount for RED.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(RED)) + "\n");
            }

            // An INT row is printed only when its base is positive.
            if (baseINT > 0.0) {
                // Band description for INT.
                tv_doc.append(String.format("%16s", DadosApp.retornaEscalao(codINT, myApplication).getDescri()));
                // Base for INT.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(baseINT)));
                // Tax amount for INT.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(INT)) + "\n");
            }

            // A NOR row is printed only when its base is positive.
            if (baseNOR > 0.0) {
                // Band description for NOR.
                tv_doc.append(String.format("%16s", DadosApp.retornaEscalao(codNOR, myApplication).getDescri()));
                // Base for NOR.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(baseNOR)));
                // Tax amount for NOR.
                tv_doc.append(String.format("%16s", DadosApp.formatoTotal.format(NOR)) + "\n");
            }

            //Verificar se é FR (Fatura-Recibo)
            if (fatura.getTipo().equals("FR")) {

                // Only type "FR" gets the received-amount block.
                tv_doc.append("\n");

                // Joins the paid amount with the document's currency text.
                String importanciaRecebida = "Importancia Recebida " + DadosApp.formatoTotal.format(fatura.getPago()) + " " + fatura.getMoeda();

                // Centred on 48 columns.
                tv_doc.append(StringUtils.center(importanciaRecebida, 48) + "\n");

                //Pagamento total ou adiantamento
                if (fatura.getTotal() <= fatura.getPago()) {
                    // Paid at least the total means a full payment. For example, total 50 and paid
                    // 50 gives this line, while paid 30 gives the advance line.
                    tv_doc.append(StringUtils.center("-Pagamento dos Bens/Serviços", 48));
                } else {
                    // Paid less than the total is labelled as an advance.
                    tv_doc.append(StringUtils.center("-Para Adiantamento", 48));
                }

                // Two newlines separate the block from the footer.
                tv_doc.append("\n\n");
            }

            // Takes the single characters at positions 0, 10, 20 and 30 of the hash.
            // StringUtils.substring returns "" past the end, so a shorter hash just gives fewer
            // characters.
            tv_doc.append(StringUtils.center(StringUtils.substring(fatura.getHash(), 0, 1) + StringUtils.substring(fatura.getHash(), 10, 11) + StringUtils.substring(fatura.getHash(), 20, 21) + StringUtils.substring(fatura.getHash(), 30, 31) + " - Processado por Programa", 48) + "\n");
            // This footer is centred on 52 columns, not 48.
            tv_doc.append(StringUtils.center(getString(R.string.certificado) + "2758", 52) + "\n");

            //Vamos obter o codigo AT
            if (fatura.getAtdoccode() != null && !fatura.getAtdoccode().isEmpty()) {
                // Printed only when an AT code is present.
                tv_doc.append(StringUtils.center("Código AT: " + fatura.getAtdoccode(), 48) + "\n");
            }

            // The year is the device's current year at render time, not the document's year.
            tv_doc.append(StringUtils.center(getString(R.string.app_name) + " www.software-pos.example 2014/" + Calendar.getInstance().get(Calendar.YEAR), 48));
            // Final newline after the footer.
            tv_doc.append("\n");

            //Criar o QR Code e inserir na view
            iv_qr.setImageBitmap(DadosApp.printPhoto(DadosApp.retornaStringQR(fatura, null, myApplication)));

        } else {
            // Covers a null document, an empty line list or a null company.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao carregar fatura")
                    .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                // Closes only the error dialog.
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Dismissing leaves the error text in place.
                    sweetAlertDialog.dismissWithAnimation();
                }
            })
                    .show();

            // setText clears anything already in the view.
            tv_doc.setText("Erro ao carregar fatura!");
        }

    }

    //Metodo para imprimir o documento
    private void imprimeDocumento(int idFat) throws ParseException {
        //Obter a empresa
        Cursor cursorEmp = new EmpresaTabela(myApplication.getDb()).getDados();
        // Needs company data first. Without a company row nothing is read from the document tables
        // and only a toast is shown.
        Empresa empresa;
        // Only the first company row is used.
        if (cursorEmp.getCount() > 0) {
            // Moves onto row 0.
            cursorEmp.moveToNext();
            // Same mapping as in carregaDoc, except that CODMOTIVO is not read here and "" is
            // passed in its place.
            empresa = new Empresa(cursorEmp.getInt(cursorEmp.getColumnIndexOrThrow("_id")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("nome")),
                    cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Atividade")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Morada")),
                    cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Localizacao")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("CP")), "",
                    "", "", "", "", "", "",
                    cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("Telefone")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("telemovel")),
                    cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("FAX")), cursorEmp.getInt(cursorEmp.getColumnIndexOrThrow("Contribuinte")), "", "",
                    0.0, 0, cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("userat")),
                    cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("passat")), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("iban")),
                    cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("swift")), false);

            // Postal-code object built from CP and the "locali" column, as in the preview path.
            empresa.setCodigoPostal(new CPostal(empresa.getCp(), cursorEmp.getString(cursorEmp.getColumnIndexOrThrow("locali")), null, false));
            cursorEmp.close();

            //Obter a fatura a imprimir
            Dvenda fatura = new DvendaTabela(myApplication.getDb()).getFatura(idFat);
            // The document comes from getFatura, not getFaturaId, and its id is set explicitly
            // afterwards.
            fatura.setId(idFat);

            // Obter o utilizador
            String nrorderem = fatura.getNrordeme();
            // The user id is the slice of nrordeme from index 16 up to the first "#". If "#" is at
            // index 19, characters 16 to 18 are parsed. A slice that is not numeric throws
            // NumberFormatException, which is not a ParseException.
            int idUtil = Integer.parseInt(StringUtils.substring(nrorderem, 16, StringUtils.indexOf(nrorderem, "#")));

            new UtilizadoresTabela(myApplication.getDb()).getUtilizador(idUtil);

            // Copies the document's postal code into its client object before the print task reads
            // it.
            fatura.getCliente().setCodigoPostal(fatura.getCodigoPostal());

            //Lista de produtos para aquela fatura
            ArrayList<Ddvenda> ddvendaLista = new ArrayList<>();
            // Unlike carregaDoc, an empty result is not reported: the document prints with an
            // empty list.
            Cursor produtos = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idFat);

            // Rows are read only when the cursor has any.
            if (produtos.getCount() > 0) {
                // Visits each row once, starting before the first.
                while (produtos.moveToNext()) {

                    //Descodificar o ivaCodigo
                    int ivaCodigo = produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO"));

                    // Same column mapping as carregaDoc. A bad dataemi throws ParseException up to
                    // onOptionsItemSelected, which shows the print error.
                    Ddvenda ddvenda = new Ddvenda(produtos.getString(produtos.getColumnIndexOrThrow("tipo")), produtos.getString(produtos.getColumnIndexOrThrow("unico")),
                            produtos.getInt(produtos.getColumnIndexOrThrow("serie")), produtos.getInt(produtos.getColumnIndexOrThrow("nrdoc")),
                            produtos.getString(produtos.getColumnIndexOrThrow("tipoo")), produtos.getInt(produtos.getColumnIndexOrThrow("serieo")),
                            produtos.getInt(produtos.getColumnIndexOrThrow("nrdoco")), produtos.getInt(produtos.getColumnIndexOrThrow("_id")),
                            produtos.getString(produtos.getColumnIndexOrThrow("codigo_cliente")),
                            DadosApp.FORMATO_DATA_SQLITE.parse(produtos.getString(produtos.getColumnIndexOrThrow("dataemi"))),
                            produtos.getString(produtos.getColumnIndexOrThrow("codigo_produto")),
                            produtos.getString(produtos.getColumnIndexOrThrow("propri")), produtos.getString(produtos.getColumnIndexOrThrow("descri")),
                            produtos.getInt(produtos.getColumnIndexOrThrow("unidade")), produtos.getDouble(produtos.getColumnIndexOrThrow("qt")),
                            produtos.getDouble(produtos.getColumnIndexOrThrow("pcusto")),
                            produtos.getInt(produtos.getColumnIndexOrThrow("comiva")) == 1,
                            produtos.getDouble(produtos.getColumnIndexOrThrow("valoru")), produtos.getDouble(produtos.getColumnIndexOrThrow("IVA_CODIGO")),
                            produtos.getDouble(produtos.getColumnIndexOrThrow("irs")), produtos.getDouble(produtos.getColumnIndexOrThrow("desconto")),
                            produtos.getDouble(produtos.getColumnIndexOrThrow("descfv")), produtos.getString(produtos.getColumnIndexOrThrow("nrordem")),
                            produtos.getString(produtos.getColumnIndexOrThrow("menu")), produtos.getString(produtos.getColumnIndexOrThrow("ref_menu")),
                            produtos.getDouble(produtos.getColumnIndexOrThrow("preco_menu")), produtos.getInt(produtos.getColumnIndexOrThrow("id_dvenda")),
                            produtos.getString(produtos.getColumnIndexOrThrow("caixa")), produtos.getString(produtos.getColumnIndexOrThrow("motivo")), false);

                    // Band lookup matching the preview path.
                    ddvenda.setIva(DadosApp.retornaEscalao(ivaCodigo, myApplication));

                    //Adicionar à lista
                    ddvendaLista.add(ddvenda);
                }
            }

            produtos.close();

            //Adicionar a lista de produtos à fatura
            fatura.setdDvendaLista(ddvendaLista);

            //tentar imprimir
            new ImprimeDocumentoTask(empresa, fatura, null, null, PreVisualizarDoc.this, true, false, getNrVias(fatura.getTipo()), true).execute();
        } else {
            // No company row means nothing is printed, and only this short toast is shown.
            cursorEmp.close();
            Toast.makeText(this, R.string.introduzir_dados_empresa, Toast.LENGTH_SHORT).show();
        }
    }

    //Metodo para carregar o recibo
    private void carregaRecibo(int idRecibo) {
        //Vamos tentar carregar o recibo com o ID introduzido
        Recibos recibo = new RecibosTabela(myApplication.getDb()).getReciboID(idRecibo);

        // An unknown ID shows an error and leaves tv_doc empty.
        if (recibo != null) {
            //vamos esconder o QR Code ImageView
            iv_qr.setVisibility(View.GONE);
            //vamos gerar o recibo
            geraRecibo(recibo, DadosApp.getEmpresa(myApplication.getDb()));
        } else {
            // The message includes the ID so the missing receipt can be identified.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao carregar o recibo\n" +
                            "(Recibo ID = " + idRecibo + ")")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // Closes only the dialog.
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The activity stays open with an empty document area.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
        }
    }

    //Metodo para gerar o recibo
    private void geraRecibo(Recibos recibo, Empresa empresa) {
        //Cabeçalho

        if (recibo.getDetalhes() != null) {

            // Rendered only when the receipt's detail list is not null. The company header matches
            // the sale layout, with a bold 1.6x name.
            String nomeEmp = empresa.getNome() + "\n";
            // Spans cover the whole name line, newline included.
            SpannableString nome_emp_format = new SpannableString(nomeEmp);
            // Bold over the full name line.
            nome_emp_format.setSpan(new StyleSpan(Typeface.BOLD), 0, nome_emp_format.length(), 0);
            // 1.6x size matches the sale document header.
            nome_emp_format.setSpan(new RelativeSizeSpan(1.6f), 0, nome_emp_format.length(), 0);
            // Appended as a Spannable to keep the styling.
            tv_doc.append(nome_emp_format);


            // Unlike geraDoc, the activity text is not checked for null here.
            String atividade = empresa.getAtividade() + "\n";
            // The activity line gets its own span object.
            SpannableString atividade_format = new SpannableString(atividade);
            // 1.4x size for the activity line.
            atividade_format.setSpan(new RelativeSizeSpan(1.4f), 0, atividade_format.length(), 0);
            // Appended as a Spannable.
            tv_doc.append(atividade_format);

            // Address padded to 48.
            tv_doc.append(String.format("%-48s", empresa.getMorada()) + "\n");
            // Location padded to 48.
            tv_doc.append(String.format("%-48s", empresa.getLocalizacao()) + "\n");
            // Postal code padded to 48.
            tv_doc.append(String.format("%-48s", empresa.getCp()) + "\n");
            // Company tax number.
            tv_doc.append(String.format("%-48s", "Contribuinte: " + empresa.getContribuinte()) + "\n");
            // The phone line is always printed here, even when blank.
            tv_doc.append(String.format("%-48s", "Telefone: " + empresa.getTelefone()) + "\n");
            // Email is always printed.
            tv_doc.append(String.format("%-48s", "Email: " + empresa.getEmail()) + "\n");
            // Right-aligned preview marker, as in geraDoc.
            tv_doc.append(String.format("%48s", "(Pré-Visualização)") + "\n");

            //Verificar se este doc está anulado ou não (Situacao 2 - Anulado)
            if (recibo.getSituacao() == 2) {
                // Situacao 2 marks the receipt as cancelled.
                SpannableString anulado = new SpannableString("(Documento Anulado)\n");
                // Bold span on the banner.
                anulado.setSpan(new StyleSpan(Typeface.BOLD), 0, anulado.length(), 0);
                // 1.4x span on the banner.
                anulado.setSpan(new RelativeSizeSpan(1.4f), 0, anulado.length(), 0);
                // Appended as a Spannable so the bold style is kept.
                tv_doc.append(anulado);
            }
            //Recibo
            tv_doc.append(String.format("%48s", "Recibo " + recibo.getSerie() + "/" + recibo.getNrdoc()) + "\n");
            //Data
            tv_doc.append(String.format("%48s", "Data: " + DadosApp.FORMATO_DATA2.format(recibo.getDataemi())) + "\n");
            //cliente
            tv_doc.append(String.format("%-48s", "Exmo(s). Sr(s)") + "\n");
            // Client name padded to 48.
            tv_doc.append(String.format("%-48s", recibo.getNome()) + "\n");
            // Client address padded to 48.
            tv_doc.append(String.format("%-48s", recibo.getMorada()) + "\n");
            // CP and locality are joined by a single space here, not " - ".
            tv_doc.append(String.format("%-48s", recibo.getCp() + " " + recibo.getLocali()) + "\n");
            // Client tax number.
            tv_doc.append(String.format("%-48s", "Contribuinte: " + recibo.getContrib()) + "\n");

            //Texto de gerado pelo pc
            //criar vazio
            tv_doc.append("\n");
            //frase
            String frase = "Recebemos a quantia de " + new CurrencyWriter().write(BigDecimal.valueOf(recibo.getTotal())) + " para liquidação dos seguintes documentos:";
            // Word-wraps the sentence at 48 columns by splitting it on single spaces.
            String[] splitFrase = frase.split(" ");
            // The wrapped sentence is built here, with each word followed by a space.
            String fraseCompleta = "";
            //splitar a frase para o texto ficar alinhado
            int count = 0;
            // count holds the current line length, including each word's trailing space. At 45
            // characters, adding "documentos" (10+1) gives 56, which is over 48, so the word
            // starts a new line and count resets to 11.
            for (int i = 0; i < splitFrase.length; i++) {
                //incrementar o variavel count
                count += splitFrase[i].length() + 1;
                //comparar com o tamanho total
                if (count <= 48) {
                    // The word fits and stays on the current line.
                    fraseCompleta += splitFrase[i] + " ";
                } else {
                    // A word longer than 48 still goes on its own line, so that line runs past the
                    // width.
                    count = (splitFrase[i] + " ").length();
                    // The newline goes before the word, never after it.
                    fraseCompleta += "\n" + splitFrase[i] + " ";
                }
            }
            //Texto que informa que estes documentos foram pagos
            tv_doc.append(String.format("%-48s", fraseCompleta) + "\n");

            // Separator before the document list.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");

            //formatar colunas
            tv_doc.append(String.format("%-20s", "Documento"));
            // 20+13+15 add up to the 48-column width.
            tv_doc.append(String.format("%13s", "Data Emi."));
            // The amount paid column closes the header row.
            tv_doc.append(String.format("%15s", "Liquidado") + "\n");

            // Separator under the column headers.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");
            //vamos inserir os documentos associados a este recibo
            for (DRecibos2 d : recibo.getDetalhes()) {
                // Shows type, series and invoice number, such as "FAC 1/12", in 20 columns.
                tv_doc.append(String.format("%-20s", d.getTipo() + " " + d.getSerie() + "/" + d.getFatura()));
                // Issue date of the paid document.
                tv_doc.append(String.format("%13s", DadosApp.FORMATO_DATA2.format(d.getDataemi())));
                // Whitespace is removed from the formatted value before right-aligning it in 15
                // columns.
                tv_doc.append(String.format("%15s", DadosApp.formatoPreco.format(d.getValor()).replaceAll("\\s", "")) + "\n");
            }
            // Separator before the receipt total.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");
            //adicionar o total do recibo
            SpannableString total_p = new SpannableString(String.format("%-16s", "Total do Recibo"));
            // 16 label columns plus 18 value columns make 34 characters. At 1.4x size they take
            // about 47.6 normal columns, close to the 48-column width.
            total_p.setSpan(new StyleSpan(Typeface.BOLD), 0, total_p.length(), 0);
            // 1.4x size on the label.
            total_p.setSpan(new RelativeSizeSpan(1.4f), 0, total_p.length(), 0);
            // Label and value are appended as two Spannables on the same line.
            tv_doc.append(total_p);

            // Spaces are removed from the total before right-aligning it in 18 columns.
            SpannableString total = new SpannableString(String.format("%18s", DadosApp.formatoPreco.format(recibo.getTotal()).replaceAll("\\s", "")));
            // Bold span on the value.
            total.setSpan(new StyleSpan(Typeface.BOLD), 0, total.length(), 0);
            // 1.4x span on the value.
            total.setSpan(new RelativeSizeSpan(1.4f), 0, total.length(), 0);
            // Appended as a Spannable to keep both spans.
            tv_doc.append(total);
            // Ends the total line.
            tv_doc.append("\n");

            // Separator after the total.
            tv_doc.append(String.format("%-48s", "------------------------------------------------") + "\n");

            //Tipo de pagamento
            tv_doc.append("\n");

            // Receipts always show cash as the payment type, whatever was recorded.
            tv_doc.append(StringUtils.center("Pagamento: Numerário", 48) + "\n");

            // Blank line before the footer.
            tv_doc.append("\n");

            // Fixed footer text, centred on 48 columns.
            tv_doc.append(StringUtils.center("Processado por Programa Certificado Nº 2758/AT", 48) + "\n");
            // The year is taken from the device clock when the receipt is rendered.
            tv_doc.append(StringUtils.center("VendaMovel - www.software-pos.example - 2014/" + Calendar.getInstance().get(Calendar.YEAR), 48) + "\n");
            // The padded "\n" leaves trailing spaces after the final newline.
            tv_doc.append(String.format("%-48s", "\n"));

        } else {
            // A receipt without detail lines draws nothing and shows this error with its ID.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao carregar os documentos associados ao recibo\n" +
                            "(Recibo ID = " + recibo.getID() + ")")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // Closes only the dialog.
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The preview stays empty.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
        }
    }

    //obtem o nr de vias a imprimir
    private int getNrVias(String nomeDoc) {
        //Consoante o nome do documento vamos buscar o nr de vias
        //FAC - Factura
        if (nomeDoc.equals("FAC")) {
            // Copy counts come from MyApplication settings for each document type code. The
            // matching is exact and case-sensitive.
            return myApplication.getNrvias_fatura();
        }
        //FS - Fatura Simplificada
        else if (nomeDoc.equals("FS")) {
            // "FS" uses the simplified invoice count.
            return myApplication.getNrvias_fatura_simpl();
        }
        //GT - Guia Transporte
        else if (nomeDoc.equals("GT")) {
            // "GT" uses the transport guide count.
            return myApplication.getNrvias_guia_transporte();
        }
        //GR - Guia Remessa
        else if (nomeDoc.equals("GR")) {
            // "GR" uses the delivery guide count.
            return myApplication.getNrvias_guia_remessa();
        }
        //ENC - Encomenda
        else if (nomeDoc.equals("ENC")) {
            // "ENC" uses the order count.
            return myApplication.getNrvias_encomenda();
        }
        //NC - Nota Credito
        else if (nomeDoc.equals("NC")) {
            // "NC" uses the credit note count.
            return myApplication.getNrvias_nota_credito();
        }
        //ND - Nota Debito
        else if (nomeDoc.equals("ND")) {
            // "ND" uses the debit note count.
            return myApplication.getNrvias_nota_debito();
        }


        //GD - Guia Devolução
        if (nomeDoc.equals("GD")) {
            // This second chain behaves the same as continuing the first one, because every branch
            // returns.
            return myApplication.getNrvias_guia_devolucao();
        }
        //ORC - Orçamento
        else if (nomeDoc.equals("ORC")) {
            // "ORC" uses the quote count.
            return myApplication.getNrvias_orcamento();
        }
        //FR - Fatura-Recibo
        else if (nomeDoc.equals("FR")) {
            // "FR" uses the invoice-receipt count.
            return myApplication.getNrvias_fatura_recibo();
        }

        // Any unlisted code, such as "fr" in lower case, prints a single copy.
        return 1; //Se for algum tipo de doc que não usa nenhum vamos usar apenas 1 via
    }

    //Verifica se o bluetooth esta ligado
    private boolean verficaBluetooth() {
        //Obter adaptador
        BluetoothAdapter btAdaptador = BluetoothAdapter.getDefaultAdapter();

        //Se o btadaptador for null nem o bluetotth existe
        if (btAdaptador == null) {
            // A null default adapter means the device has no Bluetooth. The method warns here and
            // returns false, and the caller then shows its own warning as well.
            new SweetAlertDialog(PreVisualizarDoc.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Bluetooth desligado\n" +
                            "Não é possivel imprimir")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // Closes only this dialog.
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Nothing else happens on dismissal.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            // false stops the print.
            return false;
        } else {
            // Only the on/off state is checked. Whether a printer is paired or connected is not
            // checked here.
            return btAdaptador.isEnabled();
        }
    }
}
