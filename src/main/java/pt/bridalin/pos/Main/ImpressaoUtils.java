package pt.bridalin.pos.Main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.apache.commons.lang3.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass1;
import pt.bridalin.pos.Main.Configuracoes.DetalhesZonaImpressaoActivity;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.ConversorExtenco.CurrencyWriter;

/**
 * Text of every slip sent to the receipt printer (documents, receipts, orders, cash closing,
 * listings and reports) and the senders that put it on the printer's stream.
 * <p>
 * Each get* method returns the slip as CRLF lines laid out on the column count of the till's
 * print zone (ConfigReport's rule: 40 mm gives 24 columns, 58 mm 32 and any other width 48).
 * Bold, size and alignment are ESC/POS commands written inside the text, so the text can go to
 * the printer as it is (Emite writes it straight to a socket). The senders start the job with
 * ESC @, add the QR code (GS ( k) and cut the paper (GS V 66) after it. An order printed one ticket
 * per line separates the tickets with CORTA_PAPEL, which the senders and ImprimeDocumentoTask turn
 * into cuts.
 */
public class ImpressaoUtils {

    /**
     * Serial Port Profile, the RFCOMM service of the Bluetooth receipt printers.
     */
    public static final UUID STANDARD_SERIAL_PORT_ID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * A rate as a percentage, as 0.23 gives "23%"; parse("23%") gives 0.23.
     */
    public static final DecimalFormat formatoIVA = new DecimalFormat("#0%");

    /**
     * Marks the end of each ticket of an order printed one line per ticket.
     */
    public static final String CORTA_PAPEL = "CUT_PAPER";

    private static final String QUEBRA = DetalhesZonaImpressaoActivity.QUEBRA_LINHA;
    private static final String CENTRO = "\u001ba\u0001";
    private static final String ESQUERDA = "\u001ba\u0000";
    /** ESC ! 0x18: bold and double height, so the column count stays the same. */
    private static final String DESTAQUE = "\u001b!\u0018";
    private static final String NORMAL = "\u001b!\u0000";
    private static final String CHARSET = "GBK";
    private static final String ACTION_USB_PERMISSION = "pt.bridalin.pos.USB_PERMISSION";

    private final Empresa empresa;
    private final Utilizador utilizador;
    private final Activity activity;
    private final MyApplication myApplication;
    private final int colunas;
    /** Rates already read in this slip, by VAT code. */
    private final Map<Integer, Double> taxas = new HashMap<>();

    public ImpressaoUtils(Empresa empresa, Utilizador utilizador, Activity activity) {
        this.empresa = empresa;
        this.utilizador = utilizador;
        this.activity = activity;
        this.myApplication = (MyApplication) activity.getApplicationContext();
        ZonaImpressao zona = myApplication.getCaixa() != null ? myApplication.getCaixa().getZonaImpressao() : null;
        int comprimento = zona != null ? zona.getComprimentoPapel() : 80;
        colunas = comprimento == 40 ? 24 : comprimento == 58 ? 32 : 48;
    }

    public ImpressaoUtils(Activity activity) {
        this(null, null, activity);
    }

    //region Documentos

    /**
     * A sale document (invoice, guide, order, quote...) with the lines of dvenda.getdDvendaLista().
     * via names the copy ("Original", "Duplicado (2a Via)"...). Without valorizada only
     * quantities and descriptions are printed.
     */
    public String getFatura(String via, Dvenda dvenda, boolean valorizada) {
        StringBuilder sb = new StringBuilder(cabecalho());
        if (dvenda.getSituacao() == 2) {
            sb.append(CENTRO).append(DESTAQUE).append("(Documento Anulado)").append(NORMAL).append(ESQUERDA).append(QUEBRA);
        }
        sb.append(direita(DadosApp.retornaNomeDoc(dvenda.getTipo()) + " Nr:" + dvenda.getTipo() + " " + dvenda.getSerie() + "/" + dvenda.getNrdoc()));
        sb.append(direita(via));
        sb.append(direita("ATCUD: " + atcud(dvenda.getTipo(), dvenda.getSerie(), dvenda.getNrdoc())));
        sb.append(direita("Caixa: " + (myApplication.getCaixa() != null ? myApplication.getCaixa().getNome() : "")
                + (utilizador != null ? " - " + utilizador.getUsername() : "")));
        sb.append(esquerda(dvenda.getNome()));
        sb.append(esquerda("Contribuinte: " + StringUtils.defaultString(dvenda.getContrib())));
        if (StringUtils.isNotBlank(dvenda.getMorada())) {
            sb.append(esquerda(dvenda.getMorada()));
        }
        if (StringUtils.isNotBlank(dvenda.getCp()) || StringUtils.isNotBlank(dvenda.getLocali())) {
            sb.append(esquerda(StringUtils.defaultString(dvenda.getCp()) + " - " + StringUtils.defaultString(dvenda.getLocali())));
        }
        sb.append(linha("Cliente: " + StringUtils.defaultString(dvenda.getCodigo()), "Data: "
                + (dvenda.getDataemi() != null ? DadosApp.FORMATO_DATA.format(dvenda.getDataemi()) : "")
                + (StringUtils.isNotBlank(dvenda.getHoras()) ? " " + dvenda.getHoras() : "")));
        if (dvenda.getTipo().matches("GT|GR|GD|GA")) {
            if (StringUtils.isNotBlank(dvenda.getLocalc())) {
                sb.append(esquerda("Carga: " + dvenda.getLocalc()
                        + (dvenda.getDatac() != null ? " " + DadosApp.FORMATO_DATA.format(dvenda.getDatac()) : "")
                        + " " + StringUtils.defaultString(dvenda.getHorac())));
            }
            if (StringUtils.isNotBlank(dvenda.getLocald())) {
                sb.append(esquerda("Descarga: " + dvenda.getLocald()));
            }
            if (StringUtils.isNotBlank(dvenda.getViatura())) {
                sb.append(esquerda("Viatura: " + dvenda.getViatura()));
            }
        }
        sb.append(separador());
        if (valorizada && colunas >= 48) {
            sb.append(tabela(new int[]{21, 27, 10, 21, 21}, "Qt.", "Valor Unit.", "IVA", "Desc.", "Total"));
        } else if (valorizada) {
            sb.append(linha("Qt. x Valor Unit. IVA", "Total"));
        } else {
            sb.append(esquerda("Qt."));
        }
        sb.append(separador());

        String motivoDoc = StringUtils.defaultString(dvenda.getMotivo());
        double totalGeral = 0;
        int nrArtigos = 0;
        // Base and VAT by rate, worked out as PreVisualizarDoc does.
        TreeMap<Double, double[]> mapaIva = new TreeMap<>();
        ArrayList<Ddvenda> linhas = dvenda.getdDvendaLista() != null ? dvenda.getdDvendaLista() : new ArrayList<Ddvenda>();
        for (Ddvenda ddvenda : linhas) {
            sb.append(esquerda(ddvenda.getDescri()));
            if (StringUtils.defaultString(ddvenda.getDescri()).contains("Produtos relacionados com ")) {
                continue;
            }
            nrArtigos++;
            int codigoIva = (int) ddvenda.getIvaCodigo();
            String qt = (DadosApp.formatoTotal.format(ddvenda.getQt()).replace("€", "") + DadosApp.retornaUnidade(ddvenda.getUnidade())).replaceAll("\\s", "");
            if (!valorizada) {
                sb.append(esquerda(qt));
                continue;
            }
            String motivoLinha = StringUtils.defaultString(ddvenda.getMotivo());
            String colunaIva = "";
            if ((motivoLinha.contains("Sem") || motivoLinha.isEmpty()) && motivoDoc.isEmpty() && codigoIva > 0) {
                colunaIva = formatoIVA.format(taxa(codigoIva));
            } else if (!motivoLinha.isEmpty() && !motivoLinha.equals("Sem") && codigoIva == 1) {
                colunaIva = motivoLinha;
            } else if (!motivoDoc.isEmpty()) {
                colunaIva = motivoDoc;
            }
            String valorUnit = DadosApp.formatoPreco.format(ddvenda.getValoru()).replaceAll("\\s", "");
            String totalLinha = DadosApp.formatoTotal.format(ddvenda.getValoru() * ddvenda.getQt()).replaceAll("\\s", "");
            if (colunas >= 48) {
                sb.append(tabela(new int[]{21, 27, 10, 21, 21}, qt, valorUnit, colunaIva,
                        DadosApp.formatoPercFat.format(ddvenda.getDesconto()), totalLinha));
            } else {
                // Narrow paper: the same values on one line, the discount below when there is one.
                sb.append(linha(qt + " x " + valorUnit + " " + colunaIva, totalLinha));
                if (ddvenda.getDesconto() > 0) {
                    sb.append(esquerda("  Desc. " + DadosApp.formatoPercFat.format(ddvenda.getDesconto())));
                }
            }

            double precoComIva = ddvenda.isComiva() ? ddvenda.getValoru() : ddvenda.getValoru() * (taxa(codigoIva) + 1);
            totalGeral += ddvenda.getQt() * precoComIva - DadosApp.retornaValorDesconto(precoComIva, ddvenda.getQt(), ddvenda.getDesconto());
            double descFatura = DadosApp.retornaValorDesconto(precoComIva, 1, dvenda.getDescfp());
            acumula(mapaIva, codigoIva, precoComIva, ddvenda.getQt(), ddvenda.getDesconto(), descFatura);
        }
        sb.append(isencoes(motivoDoc, linhas));

        sb.append(separador());
        if (valorizada) {
            sb.append(linha("Total", DadosApp.formatoTotal.format(totalGeral)));
            if (dvenda.getDescfpv() > 0.0) {
                sb.append(linha("Desconto Global (" + DadosApp.formatoDesc.format(dvenda.getDescfp() / 100.0) + ")", DadosApp.formatoPreco.format(dvenda.getDescfpv())));
            }
            if (dvenda.getTotalIrs() > 0.0) {
                sb.append(linha("Retenções", DadosApp.formatoPreco.format(dvenda.getTotalIrs())));
            }
            sb.append(separador());
            sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("TOTAL (EUR)", DadosApp.formatoTotal.format(dvenda.getTotal())), QUEBRA)).append(NORMAL).append(QUEBRA);
            sb.append(separador());
        }
        sb.append(centro(nrArtigos + " Artigos"));
        if (valorizada) {
            sb.append(centro(dvenda.getCheque() > 0.0 ? "Pagamento: Cheque" : "Pagamento: Dinheiro"));
            sb.append(centro("Pago: " + DadosApp.formatoTotal.format(dvenda.getPago()).replaceAll("\\s", "")));
            sb.append(separador());
            sb.append(mapaIva(mapaIva, false));
            if (dvenda.getTipo().equals("FR")) {
                sb.append(QUEBRA);
                sb.append(centro("Importancia Recebida " + DadosApp.formatoTotal.format(dvenda.getPago()) + " " + StringUtils.defaultString(dvenda.getMoeda())));
                sb.append(centro(dvenda.getTotal() <= dvenda.getPago() ? "-Pagamento dos Bens/Serviços" : "-Para Adiantamento"));
            }
        }
        sb.append(QUEBRA);
        if (StringUtils.isNotBlank(dvenda.getAtdoccode())) {
            sb.append(centro("Código AT: " + dvenda.getAtdoccode()));
        }
        sb.append(rodape(dvenda.getHash()));
        return sb.toString();
    }

    /**
     * A receipt that settles one document.
     */
    public String getRecibo(Recibos recibos, DRecibos2 dRecibos) {
        return getRecibos(recibos, Collections.singletonList(dRecibos));
    }

    /**
     * A receipt with the documents it settles, laid out as PreVisualizarDoc's preview.
     */
    public String getRecibos(Recibos recibos, List<DRecibos2> dRecibos) {
        StringBuilder sb = new StringBuilder(cabecalho());
        if (recibos.getSituacao() == 2) {
            sb.append(CENTRO).append(DESTAQUE).append("(Documento Anulado)").append(NORMAL).append(ESQUERDA).append(QUEBRA);
        }
        sb.append(direita("Recibo REC " + recibos.getSerie() + "/" + recibos.getNrdoc()));
        sb.append(direita("ATCUD: " + atcud("REC", recibos.getSerie(), recibos.getNrdoc())));
        sb.append(direita("Data: " + (recibos.getDataemi() != null ? DadosApp.FORMATO_DATA2.format(recibos.getDataemi()) : "")));
        if (utilizador != null) {
            sb.append(direita("Operador: " + utilizador.getUsername()));
        }
        sb.append(esquerda("Exmo(s). Sr(s)"));
        sb.append(esquerda(recibos.getNome()));
        if (StringUtils.isNotBlank(recibos.getMorada())) {
            sb.append(esquerda(recibos.getMorada()));
        }
        sb.append(esquerda(StringUtils.defaultString(recibos.getCp()) + " " + StringUtils.defaultString(recibos.getLocali())));
        sb.append(esquerda("Contribuinte: " + StringUtils.defaultString(recibos.getContrib())));
        sb.append(QUEBRA);
        for (String l : quebraTexto("Recebemos a quantia de " + new CurrencyWriter().write(BigDecimal.valueOf(recibos.getTotal()))
                + " para liquidação dos seguintes documentos:")) {
            sb.append(esquerda(l));
        }
        sb.append(separador());
        sb.append(tabela(new int[]{34, 36, 30}, "Documento", "Data Emi.", "Liquidado"));
        sb.append(separador());
        for (DRecibos2 d : dRecibos) {
            sb.append(tabela(new int[]{34, 36, 30}, d.getTipo() + " " + d.getSerie() + "/" + d.getFatura(),
                    d.getDataemi() != null ? DadosApp.FORMATO_DATA2.format(d.getDataemi()) : "",
                    DadosApp.formatoPreco.format(d.getValor()).replaceAll("\\s", "")));
        }
        sb.append(separador());
        sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("Total do Recibo", DadosApp.formatoPreco.format(recibos.getTotal()).replaceAll("\\s", "")), QUEBRA)).append(NORMAL).append(QUEBRA);
        sb.append(separador());
        sb.append(QUEBRA);
        sb.append(centro("Pagamento: Numerário"));
        sb.append(QUEBRA);
        sb.append(rodape(recibos.getHash_ctrl() == 1 ? recibos.getHash() : ""));
        return sb.toString();
    }

    /**
     * The kitchen/bar order of the account's lines not yet ordered. With individual every line is
     * a ticket of its own, each ending in CORTA_PAPEL.
     */
    public String getPedido(List<ProFaturar> proFaturarList, boolean individual) {
        String cabecalho = CENTRO + DESTAQUE + "PEDIDO" + NORMAL + QUEBRA + ESQUERDA
                + (myApplication.getLocal() != null ? esquerda("Local: " + myApplication.getLocal().getNome()) : "")
                + (myApplication.getConta() != null ? esquerda("Conta: " + myApplication.getConta().getConta()
                + (StringUtils.isNotBlank(myApplication.getConta().getDescricao()) ? " - " + myApplication.getConta().getDescricao() : "")) : "")
                + esquerda(DadosApp.FORMATO_DATA_HORA.format(new Date()))
                + separador();
        StringBuilder sb = new StringBuilder();
        if (!individual) {
            sb.append(cabecalho);
        }
        for (ProFaturar pro : proFaturarList) {
            if (individual) {
                sb.append(cabecalho);
            }
            sb.append(DESTAQUE).append(DadosApp.formaterQt.format(pro.getQuantidade())).append(" x ").append(pro.getDescri()).append(NORMAL).append(QUEBRA);
            if (StringUtils.isNotBlank(pro.getPropri())) {
                sb.append(esquerda("  " + pro.getPropri()));
            }
            if (individual) {
                sb.append(CORTA_PAPEL).append(QUEBRA);
            }
        }
        return sb.toString();
    }

    /**
     * The test page: its title, the time and a ruler of the column count.
     */
    public String getTeste() {
        StringBuilder sb = new StringBuilder(QUEBRA);
        sb.append(CENTRO).append(DESTAQUE).append("Impressao Teste").append(NORMAL).append(QUEBRA).append(ESQUERDA);
        sb.append(esquerda(DadosApp.FORMATO_DATA_HORA.format(new Date())));
        sb.append(separador());
        StringBuilder regua = new StringBuilder();
        for (int i = 1; i <= colunas; i++) {
            regua.append(i % 10);
        }
        sb.append(regua).append(QUEBRA);
        return sb.toString();
    }

    //endregion

    //region Fecho de caixa

    /**
     * The cash closing numeroFecho of the till, with its sales by VAT rate for each day of datas
     * ("yyyy-MM-dd"), as CriaPDF's closing PDF.
     */
    public String getFechoCaixa(String numeroFecho, ArrayList<String> datas, double saldoAnterior) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Fecho de Caixa"));
        int idCaixa = myApplication.getCaixa().getId();
        Cursor c = new FechoCaixaTabela(myApplication.getDb(), idCaixa, myApplication.getCaixa().getCodigo()).getFecho(numeroFecho);
        sb.append(linha("Caixa:", myApplication.getCaixa().getNome()));
        sb.append(linha("Fecho Nr:", numeroFecho));
        if (c.moveToLast()) {
            sb.append(linha("Abertura:", texto(c, FechoCaixaTabela.DATA_ABERTURA).replace("-", "/") + " - " + texto(c, FechoCaixaTabela.HORA_ABERTURA)));
            sb.append(linha("Operador:", texto(c, FechoCaixaTabela.OPERADOR_ABERTURA)));
            sb.append(linha("Fecho:", texto(c, FechoCaixaTabela.DATA_FECHO).replace("-", "/") + " - " + texto(c, FechoCaixaTabela.HORA_FECHO)));
            sb.append(linha("Operador:", texto(c, FechoCaixaTabela.OPERADOR_FECHO)));
            sb.append(separador());
            sb.append(linha("Fundo Maneio:", preco(c, FechoCaixaTabela.FUNDO)));
            sb.append(linha("Saldo Anterior:", DadosApp.formatoPreco.format(saldoAnterior)));
            sb.append(separador());
            sb.append(linha("Entradas-Cheques:", preco(c, FechoCaixaTabela.CHEQUE)));
            sb.append(linha("Entradas-Cartão VISA/MB:", preco(c, FechoCaixaTabela.CARTAO)));
            sb.append(linha("Entradas-Dinheiro:", preco(c, FechoCaixaTabela.DINHEIRO)));
            sb.append(linha("Saidas-Dinheiro:", preco(c, FechoCaixaTabela.S_DINHEIRO)));
            sb.append(separador());
            sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("Saldo Actual", preco(c, FechoCaixaTabela.SALDO)), QUEBRA)).append(NORMAL).append(QUEBRA);
        }
        c.close();

        sb.append(titulo("Resumo de Vendas"));
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        for (String data : datas) {
            sb.append(direita("Vendas do dia " + data.replace("-", "/")));
            TreeMap<Double, double[]> porTaxa = new TreeMap<>();
            Cursor linhas = ddvendaTabela.getProdutosFatDatas(data, data, String.valueOf(idCaixa));
            while (linhas.moveToNext()) {
                int codigoIva = linhas.getInt(linhas.getColumnIndexOrThrow("IVA_CODIGO"));
                double valoru = linhas.getDouble(linhas.getColumnIndexOrThrow("valoru"));
                double preco = linhas.getInt(linhas.getColumnIndexOrThrow("comiva")) == 1 ? valoru : valoru * (taxa(codigoIva) + 1);
                double qt = linhas.getDouble(linhas.getColumnIndexOrThrow("qt"));
                acumula(porTaxa, codigoIva, preco, qt, linhas.getDouble(linhas.getColumnIndexOrThrow("desconto")), 0);
            }
            linhas.close();
            sb.append(mapaIva(porTaxa, true));
        }
        sb.append(QUEBRA);
        sb.append(centro("Processado por programa certificado n.º " + DadosApp.CERTIFICADO_AT + "/AT"));
        return sb.toString();
    }

    //endregion

    //region Listagens

    /**
     * Receipts of a client (or of all clients) issued between dataInicio and dataFim.
     */
    public String getListagemRecibosCliente(List<Recibos> recibos, String dataInicio, String dataFim, Clientes cliente) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Recibos de Clientes"));
        sb.append(esquerda(cliente != null ? "Cliente: " + cliente.getContrib() + " - " + cliente.getNome() : "Todos os Clientes"));
        sb.append(esquerda("Listagem de " + dataInicio + " até " + dataFim));
        sb.append(separador());
        double total = 0, incidencia = 0;
        for (Recibos recibo : recibos) {
            sb.append(tabela(new int[]{30, 35, 35}, recibo.getSerie() + "/" + recibo.getNrdoc(),
                    recibo.getDataemi() != null ? DadosApp.FORMATO_DATA2.format(recibo.getDataemi()) : "",
                    recibo.getEstado() == 1 ? "Por Pagar" : "Pago"));
            sb.append(linha(recibo.getContrib() + " - " + recibo.getNome(), DadosApp.formatoTotalSAFT.format(recibo.getTotal())));
            total += recibo.getTotal();
            incidencia += DadosApp.calculaIncidenciaRecibos(recibo, myApplication);
        }
        sb.append(separador());
        sb.append(linha("Total Incidencia", DadosApp.formatoTotalSAFT.format(incidencia)));
        sb.append(linha("Total IVA", DadosApp.formatoTotalSAFT.format(total - incidencia)));
        sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("Total", DadosApp.formatoTotalSAFT.format(total)), QUEBRA)).append(NORMAL).append(QUEBRA);
        return sb.toString();
    }

    /**
     * Product lines sold to each client of clientes (id -1 is the final consumer), limited to
     * produtos when the screen filtered them.
     */
    public String getListagemVendasProdsCliente(List<Ddvenda> linhas, String dataInicio, String dataFim, List<Produtos> produtos, List<Clientes> clientes) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Vendas de Produtos por Cliente"));
        sb.append(esquerda("Listagem de " + dataInicio + " até " + dataFim));
        if (produtos != null && !produtos.isEmpty()) {
            StringBuilder nomes = new StringBuilder();
            for (Produtos p : produtos) {
                nomes.append(nomes.length() > 0 ? ", " : "").append(p.getCodigo());
            }
            sb.append(esquerda("Produtos: " + nomes));
        }
        sb.append(separador());
        double totalGeral = 0;
        for (Clientes cliente : clientes) {
            sb.append(esquerda(cliente.getId() == -1 ? "999999990 - Consumidor Final" : cliente.getContrib() + " - " + cliente.getNome()));
            double totalCliente = 0;
            for (Ddvenda d : linhas) {
                boolean doCliente = d.getCodigo() == null ? cliente.getId() == -1 : String.valueOf(cliente.getId()).equals(d.getCodigo());
                if (!doCliente) {
                    continue;
                }
                sb.append(esquerda(" " + d.getRef() + "-" + d.getDescri()));
                sb.append(linha(" " + d.getTipo() + "-" + d.getSerie() + "/" + d.getNrdoc() + " "
                                + (d.getDataemi() != null ? DadosApp.FORMATO_DATA2.format(d.getDataemi()) : ""),
                        DadosApp.formaterQt.format(d.getQt()) + DadosApp.retornaUnidade(d.getUnidade())
                                + " " + DadosApp.formatoTotalSAFT.format(d.getValoru() * d.getQt())));
                totalCliente += d.getValoru() * d.getQt();
            }
            sb.append(linha("TOTAL DO CLIENTE", DadosApp.formatoTotalSAFT.format(totalCliente)));
            sb.append(QUEBRA);
            totalGeral += totalCliente;
        }
        sb.append(separador());
        sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("TOTAL GERAL", DadosApp.formatoTotalSAFT.format(totalGeral)), QUEBRA)).append(NORMAL).append(QUEBRA);
        return sb.toString();
    }

    /**
     * Documents of a client (or of all clients) between dataInicio and dataFim, of the types the
     * user filtered.
     */
    public String getListagemDocumentosCliente(List<Dvenda> documentos, String dataInicio, String dataFim, Clientes cliente, List<UtilizadorDocs> filtraDocumentos) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Listagem Documentos Clientes"));
        sb.append(esquerda(cliente != null ? "Cliente: " + cliente.getContrib() + " - " + cliente.getNome() : "Todos os Clientes"));
        sb.append(esquerda("Listagem de " + dataInicio + " até " + dataFim));
        if (filtraDocumentos != null) {
            StringBuilder tipos = new StringBuilder();
            for (UtilizadorDocs ud : filtraDocumentos) {
                if (ud.isAtivo()) {
                    tipos.append(tipos.length() > 0 ? ", " : "").append(ud.getTipo_doc());
                }
            }
            for (String l : quebraTexto("Documentos: " + tipos)) {
                sb.append(esquerda(l));
            }
        }
        sb.append(separador());
        double total = 0;
        for (Dvenda doc : documentos) {
            sb.append(linha(doc.getTipo() + "-" + doc.getSerie() + "/" + doc.getNrdoc(),
                    (doc.getDataemi() != null ? DadosApp.FORMATO_DATA2.format(doc.getDataemi()) : "")
                            + (doc.getSituacao() == 2 ? " Anulado" : "")));
            sb.append(linha(("Consumidor Final".equals(doc.getNome()) ? "999999990" : doc.getContrib()) + "-" + doc.getNome(),
                    DadosApp.formatoTotalSAFT.format(doc.getTotal())));
            total += doc.getTotal();
        }
        sb.append(separador());
        sb.append(esquerda("Numero de Documentos: " + documentos.size()));
        sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("Total", DadosApp.formatoTotalSAFT.format(total)), QUEBRA)).append(NORMAL).append(QUEBRA);
        return sb.toString();
    }

    public String getListagemClientes(List<Clientes> clientes) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Listagem de Clientes"));
        for (Clientes cliente : clientes) {
            sb.append(esquerda(cliente.getId() + " - " + cliente.getNome()));
            sb.append(esquerda("Contrib.: " + StringUtils.defaultString(cliente.getContrib())));
            sb.append(esquerda(StringUtils.isNotBlank(cliente.getMorada()) ? cliente.getMorada() : "Desconhecido"));
            if (StringUtils.isNotBlank(cliente.getCp()) || StringUtils.isNotBlank(cliente.getLocali())) {
                sb.append(esquerda(StringUtils.defaultString(cliente.getCp()) + " " + StringUtils.defaultString(cliente.getLocali())));
            }
            String telefones = StringUtils.defaultString(cliente.getTelefone())
                    + (StringUtils.isNotBlank(cliente.getTelefone()) && StringUtils.isNotBlank(cliente.getTelem()) ? " / " : "")
                    + StringUtils.defaultString(cliente.getTelem());
            if (StringUtils.isNotBlank(telefones)) {
                sb.append(esquerda("Tel.: " + telefones));
            }
            if (StringUtils.isNotBlank(cliente.getEmail())) {
                sb.append(esquerda(cliente.getEmail()));
            }
            sb.append(separador());
        }
        sb.append(direita("Numero de Clientes: " + clientes.size()));
        return sb.toString();
    }

    public String getListagemProdutos(List<Produtos> produtos) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Listagem de Produtos"));
        sb.append(tabela(new int[]{40, 20, 40}, "Preço", "IVA", "Preço C/IVA"));
        sb.append(separador());
        for (Produtos produto : produtos) {
            double iva = taxa(produto.getIva());
            sb.append(esquerda(produto.getCodigo() + " - " + produto.getDescri()));
            sb.append(tabela(new int[]{40, 20, 40}, DadosApp.formatoTotalSAFT.format(produto.getPrecovenda1() / (iva + 1)) + " / Un",
                    formatoIVA.format(iva), DadosApp.formatoTotalSAFT.format(produto.getPrecovenda1())));
        }
        sb.append(separador());
        sb.append(direita("Numero de Produtos: " + produtos.size()));
        return sb.toString();
    }

    //endregion

    //region Relatorios

    /**
     * The current account statement of a client: documents and receipts with their running
     * balance, as ContaCorrente lists them.
     */
    public String getExtratoCliente(List<ContaCorrente.ContaCorrenteClass> movimentos, Clientes cliente) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Extrato de Conta Corrente"));
        if (cliente != null) {
            sb.append(esquerda("Cliente: " + cliente.getContrib() + " - " + cliente.getNome()));
        }
        sb.append(esquerda("Data: " + DadosApp.FORMATO_DATA.format(new Date())));
        sb.append(separador());
        sb.append(tabela(new int[]{34, 33, 33}, "Débito", "Crédito", "Saldo"));
        sb.append(separador());
        double debito = 0, credito = 0;
        for (ContaCorrente.ContaCorrenteClass m : movimentos) {
            sb.append(linha(m.getTipo() + " " + m.getSerie() + "/" + m.getNrdoc(), m.getData()));
            sb.append(tabela(new int[]{34, 33, 33}, DadosApp.formatoPreco.format(m.getDebito()),
                    DadosApp.formatoPreco.format(m.getCredito()), DadosApp.formatoPreco.format(m.getSaldo())));
            if (!m.getTipo().equals("REC")) {
                debito += m.getDebito();
                credito += m.getCredito();
            }
        }
        sb.append(separador());
        sb.append(esquerda("Totais"));
        sb.append(tabela(new int[]{34, 33, 33}, DadosApp.formatoPreco.format(debito),
                DadosApp.formatoPreco.format(credito), DadosApp.formatoPreco.format(credito - debito)));
        return sb.toString();
    }

    /**
     * Sales by day and the VAT received in the period (the totals view of VendasTaxaIVA).
     */
    public String getResumoVendasIva(Date[] datas, String utilizadorSelecionado, int tipoConsulta, ArrayList<VendasTaxaClass> lista) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(cabecalhoRelatorio("Resumo de Vendas", datas, utilizadorSelecionado));
        sb.append(titulo("Vendas por Dia"));
        double total = 0;
        double[] inc = new double[4];
        double[] iva = new double[4];
        for (VendasTaxaClass v : lista) {
            sb.append(linha(v.getData().replace("-", "/"), DadosApp.formatoPreco.format(v.getTotal())));
            total += v.getTotal();
            inc[0] += v.getInc0();
            inc[1] += v.getInc6();
            inc[2] += v.getInc13();
            inc[3] += v.getInc23();
            iva[1] += v.getIva6();
            iva[2] += v.getIva13();
            iva[3] += v.getIva23();
        }
        sb.append(linha("TOTAL", DadosApp.formatoPreco.format(total)));
        sb.append(titulo("Mapa de IVA Recebido"));
        sb.append(mapaIva(escaloes(inc, iva), true));
        return sb.toString();
    }

    /**
     * Sales by document (tipoConsulta 0) or by month (2) and the VAT received in the period.
     */
    public String getResumoVendasIvaDetalhado(Date[] datas, String utilizadorSelecionado, int tipoConsulta, ArrayList<VendasTaxaClass1> lista) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(cabecalhoRelatorio(tipoConsulta == 2 ? "Resumo de Vendas Mensal" : "Resumo de Vendas", datas, utilizadorSelecionado));
        sb.append(titulo("Vendas por Documento"));
        double total = 0;
        double[] inc = new double[4];
        double[] iva = new double[4];
        for (VendasTaxaClass1 v : lista) {
            sb.append(linha(v.getData().replace("-", "/") + " " + v.getDocumento(), DadosApp.formatoPreco.format(v.getTotal())));
            if (StringUtils.isNotBlank(v.getCliente())) {
                sb.append(esquerda("  " + v.getCliente()));
            }
            total += v.getTotal();
            inc[0] += v.getInci0();
            inc[1] += v.getInci6();
            inc[2] += v.getInci13();
            inc[3] += v.getInci23();
            iva[1] += v.getIva6();
            iva[2] += v.getIva13();
            iva[3] += v.getIva23();
        }
        sb.append(linha("TOTAL", DadosApp.formatoPreco.format(total)));
        sb.append(titulo("Mapa de IVA Recebido"));
        sb.append(mapaIva(escaloes(inc, iva), true));
        return sb.toString();
    }

    /**
     * The stock carried on the guide nrGuia of the series: what was loaded, sold and is left.
     */
    public String getResumoVendasGuia(int serie, String nrGuia, List<StockGuiaTransporte> produtos) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(titulo("Resumo da Guia GT " + serie + "/" + nrGuia));
        sb.append(tabela(new int[]{34, 33, 33}, "Guia", "Vendido", "Stock"));
        sb.append(separador());
        double totalGuia = 0, totalVendido = 0;
        for (StockGuiaTransporte p : produtos) {
            sb.append(esquerda(p.getCodigo() + "-" + p.getDescri()));
            sb.append(tabela(new int[]{34, 33, 33}, DadosApp.FORMATO_NUMERO.format(p.getQt_inicio()),
                    DadosApp.FORMATO_NUMERO.format(p.getQt_inicio() - p.getQt_stock()), DadosApp.FORMATO_NUMERO.format(p.getQt_stock())));
            totalGuia += p.getValoru() * p.getQt_inicio();
            totalVendido += p.getValoru() * (p.getQt_inicio() - p.getQt_stock());
        }
        sb.append(separador());
        sb.append(linha("Total em Guia:", DadosApp.formatoPreco.format(totalGuia)));
        sb.append(linha("Total Vendido:", DadosApp.formatoPreco.format(totalVendido)));
        sb.append(linha("Total em Stock:", DadosApp.formatoPreco.format(totalGuia - totalVendido)));
        return sb.toString();
    }

    /**
     * Sales by family (tipoConsulta 0), sub-family (1) or product (2) in the period.
     */
    public String getVendasProdutoFamilia(Date[] datas, boolean comIva, int tipoConsulta, ArrayList<VendasProdsClass> lista) {
        StringBuilder sb = new StringBuilder(cabecalho());
        sb.append(cabecalhoRelatorio(tipoConsulta == 0 ? "Vendas por Familia" : tipoConsulta == 1 ? "Vendas por Sub-Familia" : "Vendas por Produto", datas, null));
        sb.append(esquerda(comIva ? "Valores com IVA" : "Valores sem IVA"));
        sb.append(separador());
        double total = 0;
        for (VendasProdsClass v : lista) {
            String descricao;
            if (tipoConsulta == 1) {
                descricao = v.getCod() + " - " + v.getProd();
            } else if (tipoConsulta == 2) {
                descricao = DadosApp.formaterQt.format(v.getQt()) + DadosApp.retornaUnidade(Integer.parseInt(v.getUnidade())) + " - " + v.getProd();
            } else {
                descricao = v.getProd();
            }
            sb.append(linha(descricao, DadosApp.formatoPreco.format(v.getTotal())));
            total += v.getTotal();
        }
        sb.append(separador());
        sb.append(DESTAQUE).append(StringUtils.stripEnd(linha("TOTAL", DadosApp.formatoPreco.format(total)), QUEBRA)).append(NORMAL).append(QUEBRA);
        return sb.toString();
    }

    //endregion

    //region Envio para a impressora

    /**
     * Sends the text (and the QR code, when qr is not empty) to a network printer's stream and
     * cuts the paper. Returns 1 when sent, 2 when an order went out ticket by ticket, 0 when the
     * stream failed.
     */
    public static int imprimeDocumentoEthernet(OutputStream outputStream, String texto, String qr, boolean pedidoIndividual) {
        try {
            outputStream.write(retornaBytes(texto, qr, pedidoIndividual));
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return pedidoIndividual ? 2 : 1;
    }

    /**
     * As imprimeDocumentoEthernet, on the stream of a Bluetooth printer's RFCOMM socket.
     */
    public static int imprimeDocumentoBluetooth(OutputStream outputStream, String texto, String qr, boolean pedidoIndividual) {
        return imprimeDocumentoEthernet(outputStream, texto, qr, pedidoIndividual);
    }

    /**
     * Sends the job to a USB printer by bulk transfers. Returns 1 or 2 as imprimeDocumentoEthernet,
     * -4 when the device can't be opened, -5 without a bulk OUT endpoint, -6 when the permission
     * is not granted yet (it is asked for), -7 without a printer, -8 when the interface can't be
     * claimed, 0 when a transfer fails.
     */
    public static int sendToPrinterUSB(Activity activity, String texto, UsbDevice usbDevice, String qr, boolean pedidoIndividual) {
        if (usbDevice == null) {
            return -7;
        }
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        if (!usbManager.hasPermission(usbDevice)) {
            usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(activity, 0,
                    new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE));
            return -6;
        }
        UsbInterface usbInterface = null;
        UsbEndpoint endpoint = null;
        for (int i = 0; i < usbDevice.getInterfaceCount() && endpoint == null; i++) {
            usbInterface = usbDevice.getInterface(i);
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint e = usbInterface.getEndpoint(j);
                if (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && e.getDirection() == UsbConstants.USB_DIR_OUT) {
                    endpoint = e;
                    break;
                }
            }
        }
        if (endpoint == null) {
            return -5;
        }
        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
        if (connection == null) {
            return -4;
        }
        try {
            if (!connection.claimInterface(usbInterface, true)) {
                return -8;
            }
            byte[] bytes = retornaBytes(texto, qr, pedidoIndividual);
            for (int enviado = 0; enviado < bytes.length; enviado += 16384) {
                byte[] bloco = Arrays.copyOfRange(bytes, enviado, Math.min(bytes.length, enviado + 16384));
                if (connection.bulkTransfer(endpoint, bloco, bloco.length, 5000) < 0) {
                    return 0;
                }
            }
            connection.releaseInterface(usbInterface);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        } finally {
            connection.close();
        }
        return pedidoIndividual ? 2 : 1;
    }

    /**
     * The printer job: ESC @, the text, the QR code and a cut. An order printed ticket by ticket
     * is one such job per ticket; what follows the last ticket's mark (its line break, the drawer
     * command that the tasks add) is sent as it is, with no cut.
     */
    private static byte[] retornaBytes(String texto, String qr, boolean pedidoIndividual) throws UnsupportedEncodingException {
        String[] partes = pedidoIndividual ? StringUtils.defaultString(texto).split(CORTA_PAPEL, -1) : new String[]{StringUtils.defaultString(texto), ""};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < partes.length - 1; i++) {
            escreve(bytes, new byte[]{0x1B, '@'});
            escreve(bytes, partes[i].getBytes(CHARSET));
            if (qr != null && !qr.isEmpty()) {
                byte[] dados = qr.getBytes(CHARSET);
                int tamanho = dados.length + 3;
                escreve(bytes, new byte[]{0x0A, 0x1B, 'a', 1,
                        0x1D, '(', 'k', 4, 0, '1', 'A', '2', 0,     // modelo 2
                        0x1D, '(', 'k', 3, 0, '1', 'C', 5,          // modulo de 5 pontos
                        0x1D, '(', 'k', 3, 0, '1', 'E', '1',        // correcao de erros M
                        0x1D, '(', 'k', (byte) tamanho, (byte) (tamanho >> 8), '1', 'P', '0'});
                escreve(bytes, dados);
                escreve(bytes, new byte[]{0x1D, '(', 'k', 3, 0, '1', 'Q', '0', 0x0A, 0x1B, 'a', 0});
            }
            escreve(bytes, new byte[]{0x0A, 0x1D, 'V', 66, 0});
        }
        String resto = partes[partes.length - 1];
        if (!resto.equals(QUEBRA)) {
            escreve(bytes, resto.getBytes(CHARSET));
        }
        return bytes.toByteArray();
    }

    private static void escreve(ByteArrayOutputStream bytes, byte[] dados) {
        bytes.write(dados, 0, dados.length);
    }

    //endregion

    //region Formatação

    /**
     * The company header: the lines of the custom report (ConfigReport) when UTILIZAR_CUSTOM_REPORT
     * is on, otherwise the company's data as PreVisualizarDoc shows it.
     */
    private String cabecalho() {
        if (empresa == null) {
            return "";
        }
        SharedPreferences prefs = activity.getSharedPreferences(DadosApp.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        List<String> linhas = new ArrayList<>();
        String nome;
        String atividade;
        if (prefs.getBoolean("UTILIZAR_CUSTOM_REPORT", false)) {
            nome = prefs.getString(DadosApp.LINHA_1, "").isEmpty() ? empresa.getNome() : prefs.getString(DadosApp.LINHA_1, "");
            atividade = prefs.getString(DadosApp.LINHA_2, "").isEmpty() ? empresa.getAtividade() : prefs.getString(DadosApp.LINHA_2, "");
            // Lines 3 to 9: the contribuinte goes on line LINHA_CONTRIBUINTE + 3, the other lines
            // take their saved text or, in order, the company's address, place, postal code,
            // phone, mobile and e-mail.
            String[] omissao = {empresa.getMorada(), empresa.getLocalizacao(), empresa.getCp(),
                    empresa.getTelefone(), empresa.getTelemovel(), empresa.getEmail()};
            int linhaContribuinte = prefs.getInt(DadosApp.LINHA_CONTRIBUINTE, 3) + 3;
            int k = 0;
            for (int n = 3; n <= 9; n++) {
                if (n == linhaContribuinte) {
                    linhas.add("Contribuinte: " + empresa.getContribuinte());
                } else {
                    String guardada = prefs.getString("LINHA_" + n, "");
                    linhas.add(guardada.isEmpty() && k < omissao.length ? omissao[k] : guardada);
                    k++;
                }
            }
            if (linhaContribuinte > 9) {
                linhas.add("Contribuinte: " + empresa.getContribuinte());
            }
        } else {
            nome = empresa.getNome();
            atividade = empresa.getAtividade();
            linhas.add(empresa.getMorada());
            linhas.add(empresa.getLocalizacao());
            linhas.add(empresa.getCp());
            linhas.add("Contribuinte: " + empresa.getContribuinte());
            linhas.add(StringUtils.isNotBlank(empresa.getTelefone()) ? "Telefone: " + empresa.getTelefone() : "");
            linhas.add(StringUtils.isNotBlank(empresa.getTelemovel()) ? "Telemovel: " + empresa.getTelemovel() : "");
            linhas.add(StringUtils.isNotBlank(empresa.getFax()) ? "Fax: " + empresa.getFax() : "");
            linhas.add(StringUtils.isNotBlank(empresa.getEmail()) ? "Email: " + empresa.getEmail() : "");
        }
        StringBuilder sb = new StringBuilder(CENTRO).append(DESTAQUE).append(StringUtils.defaultString(nome)).append(NORMAL).append(QUEBRA);
        if (StringUtils.isNotBlank(atividade)) {
            sb.append(atividade).append(QUEBRA);
        }
        for (String l : linhas) {
            if (StringUtils.isNotBlank(l) && !l.equals("0")) {
                sb.append(l).append(QUEBRA);
            }
        }
        sb.append(ESQUERDA).append(QUEBRA);
        return sb.toString();
    }

    /**
     * The closing lines of a document: the four hash characters (positions 0, 10, 20 and 30) with
     * the certified program text, the custom report's free text and the program line.
     */
    private String rodape(String hash) {
        StringBuilder sb = new StringBuilder();
        String caracteres = StringUtils.substring(hash, 0, 1) + StringUtils.substring(hash, 10, 11)
                + StringUtils.substring(hash, 20, 21) + StringUtils.substring(hash, 30, 31);
        for (String l : quebraTexto((caracteres.isEmpty() ? "" : caracteres + "-") + "Processado por programa certificado n.º "
                + DadosApp.CERTIFICADO_AT + "/AT")) {
            sb.append(centro(l));
        }
        String outros = activity.getSharedPreferences(DadosApp.SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(DadosApp.LINHA_OUTROS, "");
        if (StringUtils.isNotBlank(outros)) {
            for (String l : quebraTexto(outros)) {
                sb.append(centro(l));
            }
        }
        sb.append(centro(activity.getString(R.string.app_name) + " " + DadosApp.SITE + " " + DadosApp.ANO_INICIO + "/" + Calendar.getInstance().get(Calendar.YEAR)));
        return sb.toString();
    }

    /**
     * Exemption reasons of the document and of its products, each once.
     */
    private String isencoes(String motivoDoc, List<Ddvenda> linhas) {
        StringBuilder lista = new StringBuilder();
        if (!motivoDoc.isEmpty() && !motivoDoc.contains("Sem")) {
            lista.append(esquerda(motivoDoc + ": " + DadosApp.retornaIsencao(motivoDoc, myApplication)));
        }
        ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
        for (Ddvenda ddvenda : linhas) {
            String codigo = ddvenda.getRef() != null ? produtosTabela.returnCodIsencao(ddvenda.getRef()) : null;
            if (codigo != null && !codigo.isEmpty() && !codigo.contains("Sem") && lista.indexOf(codigo) < 0) {
                lista.append(esquerda(codigo));
                lista.append(esquerda(DadosApp.retornaIsencao(codigo, myApplication)));
            }
        }
        return lista.length() > 0 ? esquerda("Motivo(s) isenção:") + lista : "";
    }

    /**
     * The VAT table: rate, base and VAT of each rate with a base, and with comTotal a total column
     * and a total row.
     */
    private String mapaIva(Map<Double, double[]> valores, boolean comTotal) {
        int[] pesos = comTotal ? new int[]{16, 28, 28, 28} : new int[]{33, 34, 33};
        StringBuilder sb = new StringBuilder(comTotal ? tabela(pesos, "Taxa", "Incidência", "IVA", "Total")
                : tabela(pesos, "Taxa", "Incidência", "Valor do IVA"));
        double base = 0, iva = 0;
        for (Map.Entry<Double, double[]> e : valores.entrySet()) {
            double[] v = e.getValue();
            if (v[0] <= 0.0) {
                continue;
            }
            base += v[0];
            iva += v[1];
            String b = DadosApp.formatoTotal.format(v[0]);
            String i = DadosApp.formatoTotal.format(v[1]);
            String taxa = formatoIVA.format(e.getKey());
            sb.append(comTotal ? tabela(pesos, taxa, b, i, DadosApp.formatoTotal.format(v[0] + v[1])) : tabela(pesos, taxa, b, i));
        }
        if (comTotal) {
            sb.append(tabela(pesos, "TOTAL", DadosApp.formatoTotal.format(base), DadosApp.formatoTotal.format(iva), DadosApp.formatoTotal.format(base + iva)));
        }
        return sb.toString();
    }

    /**
     * The fixed 0, 6, 13 and 23 percent buckets of the sales reports, by rate.
     */
    private Map<Double, double[]> escaloes(double[] inc, double[] iva) {
        double[] percentagens = {0, 0.06, 0.13, 0.23};
        Map<Double, double[]> mapa = new TreeMap<>();
        for (int i = 0; i < 4; i++) {
            mapa.put(percentagens[i], new double[]{inc[i], iva[i]});
        }
        return mapa;
    }

    /**
     * Adds a line's base and VAT to its rate in mapa (price with VAT, as DadosApp's helpers take
     * it).
     */
    private void acumula(Map<Double, double[]> mapa, int codigoIva, double precoComIva, double qt, double desconto, double descontoValor) {
        double[] valores = mapa.get(taxa(codigoIva));
        if (valores == null) {
            valores = new double[2];
            mapa.put(taxa(codigoIva), valores);
        }
        valores[0] += DadosApp.retornaValorSemIva(precoComIva, codigoIva, qt, desconto, descontoValor, myApplication);
        valores[1] += DadosApp.retornaValorIva(precoComIva, codigoIva, qt, desconto, descontoValor, myApplication);
    }

    private String cabecalhoRelatorio(String titulo, Date[] datas, String utilizadorSelecionado) {
        StringBuilder sb = new StringBuilder(titulo(titulo));
        if (datas != null && datas.length > 1) {
            sb.append(linha("Data Inicio:", DadosApp.FORMATO_DATA.format(datas[0])));
            sb.append(linha("Data Fim:", DadosApp.FORMATO_DATA.format(datas[1])));
        }
        if (StringUtils.isNotBlank(utilizadorSelecionado)) {
            sb.append(linha("Utilizador:", utilizadorSelecionado));
        }
        return sb.toString();
    }

    /**
     * ATCUD: the validation code of the series (validacao) and the number; "0" when the series
     * has none.
     */
    private String atcud(String tipo, int serie, int nrdoc) {
        String validacao = null;
        Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc(tipo, serie);
        if (c.moveToNext()) {
            validacao = c.getString(c.getColumnIndexOrThrow("validacao"));
        }
        c.close();
        return (StringUtils.isEmpty(validacao) ? "0" : validacao) + "-" + nrdoc;
    }

    private double taxa(int codigoIva) {
        Double taxa = taxas.get(codigoIva);
        if (taxa == null) {
            taxa = DadosApp.retornaIVA(codigoIva, myApplication);
            taxas.put(codigoIva, taxa);
        }
        return taxa;
    }

    private static String texto(Cursor c, String coluna) {
        return StringUtils.defaultString(c.getString(c.getColumnIndexOrThrow(coluna)));
    }

    private static String preco(Cursor c, String coluna) {
        return DadosApp.formatoPreco.format(c.getDouble(c.getColumnIndexOrThrow(coluna)));
    }

    private String titulo(String texto) {
        return QUEBRA + CENTRO + DESTAQUE + texto + NORMAL + QUEBRA + ESQUERDA + separador();
    }

    private String separador() {
        return StringUtils.repeat('-', colunas) + QUEBRA;
    }

    private String esquerda(String texto) {
        return StringUtils.defaultString(texto) + QUEBRA;
    }

    private String direita(String texto) {
        return StringUtils.leftPad(StringUtils.defaultString(texto), colunas) + QUEBRA;
    }

    private String centro(String texto) {
        return StringUtils.stripEnd(StringUtils.center(StringUtils.defaultString(texto), colunas), " ") + QUEBRA;
    }

    /**
     * texto on the left and valor on the right of one line; texto is cut to fit.
     */
    private String linha(String texto, String valor) {
        String v = StringUtils.defaultString(valor);
        int largura = Math.max(0, colunas - v.length() - 1);
        return StringUtils.rightPad(StringUtils.left(StringUtils.defaultString(texto), largura), largura) + " " + v + QUEBRA;
    }

    /**
     * One row of columns whose widths are pesos percent of the line: the first column on the
     * left, the others on the right, each cut to its width.
     */
    private String tabela(int[] pesos, String... textos) {
        StringBuilder sb = new StringBuilder();
        int usadas = 0;
        for (int i = 0; i < textos.length; i++) {
            int largura = i == textos.length - 1 ? colunas - usadas : colunas * pesos[i] / 100;
            usadas += largura;
            String t = StringUtils.defaultString(textos[i]);
            sb.append(i == 0 ? StringUtils.rightPad(StringUtils.left(t, largura), largura)
                    : StringUtils.leftPad(StringUtils.left(t, largura - 1), largura));
        }
        return sb.append(QUEBRA).toString();
    }

    /**
     * Splits texto on spaces into lines of at most the column count, as PreVisualizarDoc wraps the
     * receipt's sentence.
     */
    private List<String> quebraTexto(String texto) {
        List<String> linhas = new ArrayList<>();
        StringBuilder atual = new StringBuilder();
        for (String palavra : StringUtils.defaultString(texto).split(" ")) {
            if (atual.length() > 0 && atual.length() + 1 + palavra.length() > colunas) {
                linhas.add(atual.toString());
                atual.setLength(0);
            }
            atual.append(atual.length() > 0 ? " " : "").append(palavra);
        }
        if (atual.length() > 0) {
            linhas.add(atual.toString());
        }
        return linhas;
    }

    //endregion
}
