package pt.bridalin.pos.Main.Vendas;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ContaAdapter;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Vendas extends AppCompatActivity {

    static ListView lvContas;
    public static View view_contas;
    ContaAdapter contaAdapter;

    List<ContaClass> contalist;

    TextView txtNrFs;

    public static boolean modoTablet;
    public static boolean modo_landscape;

    MyApplication myApplication;

    //Retorna se existe serie ativa
    private boolean existeSeries() {
        // A missing caixa or a series id of -1 or below means no series is linked.
        if (myApplication.getCaixa() == null || myApplication.getCaixa().getSerieID() <= -1)
            return false;

        Cursor resultSerie = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(myApplication.getCaixa().getSerieID());
        if (resultSerie.getCount() > 0) {
            resultSerie.moveToNext();
            int estado = resultSerie.getInt(resultSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO));
            // Only the first matching row is read; a series counts as active only when ESTADO is
            // 1.
            return estado == 1;
        }
        return false;
    }

    //Verifica se tem algum produto isento de iva
    private boolean verificaProdutosIsencao() {
        Cursor resultMesa = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (resultMesa.getCount() > 0)
            while (resultMesa.moveToNext()) {
                Cursor resultProd = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(resultMesa.getString(resultMesa.getColumnIndexOrThrow("cod_produto")));
                if (resultProd.getCount() > 0) {
                    resultProd.moveToNext();
                    // Returns on the first product flagged Iva == 1 that has an empty codmotivo.
                    // Lines whose product code finds no product are skipped.
                    if (resultProd.getInt(resultProd.getColumnIndexOrThrow("Iva")) == 1
                            && resultProd.getString(resultProd.getColumnIndexOrThrow("codmotivo")).equals(""))
                        return true;
                }
            }
        return false;
    }

    //verifica se a nota de crédito ja foi criada
    private boolean verficaNC(int nrfacturaiva) {
        boolean divergencia = false;
        Cursor resultDoc = new DvendaTabela(myApplication.getDb()).getTipoSerieNrdoc(nrfacturaiva);
        String tipo = "";
        int serie = 0, nrdoc = 0;

        if (resultDoc.getCount() > 0) {
            resultDoc.moveToNext();
            tipo = resultDoc.getString(resultDoc.getColumnIndexOrThrow(DvendaTabela.tipo));
            serie = resultDoc.getInt(resultDoc.getColumnIndexOrThrow(DvendaTabela.serie));
            nrdoc = resultDoc.getInt(resultDoc.getColumnIndexOrThrow(DvendaTabela.nrdoc));

        }
        List<Ddvenda> dadosDocRelacionado = new ArrayList<>();
        List<Ddvenda> dadosDocrnc = new ArrayList<>();
        Ddvenda objDdvenda;
        // An empty tipo means no document was found for nrfacturaiva; the whole comparison is
        // skipped and the method returns false.
        if (!tipo.isEmpty()) {
            Cursor resultDocRelac = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipo, serie, nrdoc);
            if (resultDocRelac.getCount() > 0) {
                while (resultDocRelac.moveToNext()) {
                    try {
                        objDdvenda = new Ddvenda(resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("tipo")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("unico")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("serie")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("nrdoc")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("tipoo")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("serieo")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("nrdoco")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("_id")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("codigo_cliente")),
                                DadosApp.FORMATO_DATA_SQLITE.parse(resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("dataemi"))),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("codigo_produto")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("propri")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("descri")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("unidade")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("qt")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("pcusto")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("comiva")) != 0,
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("valoru")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("IVA_CODIGO")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("irs")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("desconto")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("descfv")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("nrordem")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("menu")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("ref_menu")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("preco_menu")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("id_dvenda")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("caixa")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("motivo")), false
                        );
                        dadosDocRelacionado.add(objDdvenda);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The invoice's own lines are summed by qt and by valoru, and the related documents'
            // lines are summed the same way below, so the two sets of totals are directly
            // comparable.
            List<Ddvenda> ddvendaList = new DdvendaTabela(myApplication.getDb()).getDados(nrfacturaiva);

            double qtSDoc = 0;
            double valorSDoc = 0;
            for (int i = 0; i < ddvendaList.size(); i++) {
                qtSDoc = qtSDoc + ddvendaList.get(i).getQt();
                valorSDoc = valorSDoc + ddvendaList.get(i).getValoru();
            }

            double qtDoc = 0;
            double valorDoc = 0;
            for (int i = 0; i < dadosDocRelacionado.size(); i++) {
                qtDoc = qtDoc + dadosDocRelacionado.get(i).getQt();
                valorDoc = valorDoc + dadosDocRelacionado.get(i).getValoru();
            }

            // df is the shared DadosApp.formatoPrecoSAFT instance, so setting '.' as decimal
            // separator here changes it for every later user of that formatter too.
            DecimalFormat df = DadosApp.formatoPrecoSAFT;
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');

            df.setDecimalFormatSymbols(decimalFormatSymbols);

            Cursor resultMesa = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

            if (resultMesa.getCount() > 0) {
                while (resultMesa.moveToNext()) {

                    int codigo = resultMesa.getInt(resultMesa.getColumnIndexOrThrow("codigo"));
                    String cod_Prod = resultMesa.getString(resultMesa.getColumnIndexOrThrow("cod_produto"));
                    double qt = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("qt"));
                    double desc = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("desc"));

                    double pre = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("preco"))
                            - (resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("preco"))
                            * resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("desc"))) / 100;

                    double totalRetiraIVA = pre * resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("qt"));

                    double semIva = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("qt"));

                    String x = df.format(totalRetiraIVA);
                    double aux_preco = Double.valueOf(x.replaceAll("\\s", ""));
                }
            }

            // The credit is taken as still missing when the invoice's summed quantity exceeds the
            // related documents' summed quantity, e.g. invoice lines of 3 and 2 (5) against
            // related lines of 2 gives 3 and returns true. Value is compared only when the
            // quantity difference is zero or negative; equal or smaller totals on both give false.
            double diferencaQt = qtSDoc - qtDoc;
            double diferencaValor = valorSDoc - valorDoc;

            if (diferencaQt > 0) {
                divergencia = true;
            } else if (diferencaValor > 0) {
                divergencia = true;
            }

        }
        return divergencia;
    }

    private boolean existemDocsPosteriores() {
        // Reads the last invoice of the series currently set in myApplication, so that series must
        // be set before this is called.
        Cursor cUltimoRegisto = new DvendaTabela(myApplication.getDb()).getNrOrdemUltimaFatura(myApplication.getSerieDocumentos().getSerie());
        if (cUltimoRegisto.getCount() > 0) {
            cUltimoRegisto.moveToNext();
            try {
                String nrordem = cUltimoRegisto.getString(cUltimoRegisto.getColumnIndexOrThrow(DvendaTabela.nrordemc));

                String data = DadosApp.getNrOrdemInfo(this, nrordem, 0).replaceAll("/", "");
                String hora = DadosApp.getNrOrdemInfo(this, nrordem, 1).replaceAll(":", "");

                // The text is parsed as yyyyMMddHHmmss, so the date part returned by
                // getNrOrdemInfo must be in year/month/day order once the slashes are stripped.
                // Any other order fails the parse or gives a wrong time.
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                Date d = f.parse(data + hora);
                // True only when the last invoice of the series is stamped later than the device
                // clock. A parse failure or an empty result gives false.
                return d.after(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if (cUltimoRegisto != null)
            cUltimoRegisto.close();

        return false;
    }

    // Retorna valor produtos à faturar sem IVA
    private double getTotalSemIVA() {
        double totalR = 0;
        Cursor resultPFaturar = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (resultPFaturar.getCount() > 0) {
            while (resultPFaturar.moveToNext()) {
                totalR = totalR +
                        DadosApp.retornaValorSemIva(resultPFaturar.getDouble(resultPFaturar.getColumnIndexOrThrow("preco")),
                                resultPFaturar.getInt(resultPFaturar.getColumnIndexOrThrow("iva_codigo")),
                                resultPFaturar.getDouble(resultPFaturar.getColumnIndexOrThrow("qt")),
                                resultPFaturar.getDouble(resultPFaturar.getColumnIndexOrThrow("desc")),
                                0.0,
                                myApplication
                        );
            }
        }

        if (resultPFaturar != null)
            resultPFaturar.close();

        return totalR;
    }

    public void atualizaContas() {

        //Verifica se caixa tem ligada à serie ativa
        if (myApplication != null && myApplication.getCaixa() != null && myApplication.getCaixa().getSerieID() > 0 && existeSeries()) {
            Cursor resultSeries = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(myApplication.getCaixa().getSerieID());
            if (resultSeries.getCount() > 0) {
                resultSeries.moveToNext();
                // Caches the active series in myApplication; existemDocsPosteriores reads it from
                // there.
                myApplication.setSerieDocumentos(new SerieDocumentos(resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                        DadosApp.getDate(resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                        DadosApp.getDate(resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                        resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                        resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)), false));

            }

            if (resultSeries != null)
                resultSeries.close();
        }
        onLoadContas(view_contas);
        view_contas.setPadding(0, 0, 0, 0);
        // An existing adapter is first replaced with one over an empty list and cleared, so the
        // old rows are gone before prepareListContas runs and a fresh adapter is built.
        if (contaAdapter != null) {
            contalist = new ArrayList<>();
            contaAdapter = new ContaAdapter(this, R.layout.listview_profaturar, contalist, myApplication);
            lvContas.setAdapter(contaAdapter);
            contaAdapter.clear();
            contaAdapter.notifyDataSetChanged();
        }
        prepareListContas();

        // A new adapter is always set, whether or not one existed before.
        contaAdapter = new ContaAdapter(this, R.layout.listview_profaturar, contalist, myApplication);
        lvContas.setAdapter(contaAdapter);
        // Multi-select mode is used only on a phone in portrait; tablet or landscape shows the
        // full document number in txtNrFs instead.
        if (!modoTablet && !modo_landscape) {
            lvContas.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        } else {
            txtNrFs.setText(myApplication.getNrDocCompleto());
        }
    }

    /**
     * True when the current account and location have at least one line to invoice. The cursor is
     * closed on both paths.
     */
    public boolean existeProdFaturas() {
        Cursor resultPFaturar = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (resultPFaturar.getCount() > 0) {

            if (resultPFaturar != null)
                resultPFaturar.close();

            return true;
        }

        if (resultPFaturar != null)
            resultPFaturar.close();

        return false;
    }


}
