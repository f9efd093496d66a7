package pt.bridalin.pos.Utilitarios.PDF;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.ConversorExtenco.CurrencyWriter;

public class CriaPDF {
    private SQLiteDatabase db;
    private MyApplication myApplication;
    private Context context;

    private DvendaTabela dvendaTabela;
    private int dvendaID;
    private DdvendaTabela ddvendaTabela;

    // Propriedade relativo aos tipos de Letra
    private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font8b = new Font(Font.FontFamily.COURIER, 8, Font.BOLD);
    private final Font font10 = new Font(Font.FontFamily.COURIER, 10, Font.NORMAL);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);

    private String tipo;
    private int serie;
    private int nrdoc;

    /**
     * Builds the VAT summary table for the invoice dvendaID: one row per rate band that has a
     * positive base or VAT, with columns description, base (incidência) and VAT value.
     */
    private void calculaIVA(Document doc) throws DocumentException {

        Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
        // Accumulators per band. The 0% band keeps only a base, because its VAT is always zero.
        double incidencia23 = 0, incidencia13 = 0, incidencia6 = 0, valorIVA23 = 0, valorIVA13 = 0, valorIVA6 = 0, incidencia0 = 0;
        double desconto = 0;
        // The document-level discount (descfp) is read from the first row of the invoice cursor.
        // It stays 0 when the invoice has no row.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            desconto = cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.descfp));
        }

        Cursor curPDF = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        if (curPDF.getCount() > 0) {
            // Each product line is assigned to a band by the rate looked up from column 5. The
            // arithmetic inside each band uses the rate looked up from IVA_CODIGO.
            while (curPDF.moveToNext()) {

                // Calcula IVAs
                if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 23) {
                    double valor = 0.0;
                    // A comiva of 1 means valoru already includes VAT. Otherwise VAT is added so
                    // every branch works from the gross unit price.
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    // The document discount is taken off the gross unit price before quantity and
                    // line discount are applied. The order matters because the line discount is a
                    // percentage of the already reduced total.
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double descontoValor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    double totalLinhaSDesc = totalLinha - descontoValor;
                    // Splits the gross line total into base and VAT. Example at 23%: unit 12.30
                    // with VAT, qt 2, line discount 10, no document discount. That gives 24.60,
                    // then 22.14 after discount, base 22.14 / 1.23 = 18.00 and VAT 4.14.
                    double totalRec = totalLinhaSDesc / (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    double iva = totalLinhaSDesc - totalRec;
                    valorIVA23 += iva;
                    incidencia23 += totalRec;
                } else if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 13) {
                    double valor = 0.0;
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double totalLinhaSDesc = totalLinha - curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    double totalRec = totalLinhaSDesc / (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    double iva = totalLinhaSDesc - totalRec;

                    valorIVA13 += iva;
                    incidencia13 += totalRec;
                } else if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 6) {
                    double valor = 0.0;
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double totalLinhaSDesc = totalLinha - curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    double totalRec = totalLinhaSDesc / (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    double iva = totalLinhaSDesc - totalRec;
                    valorIVA6 += iva;
                    incidencia6 += totalRec;
                } else if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 0) {
                    double valor = 0.0;
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double totalLinhaSDesc = totalLinha - curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    incidencia0 += totalLinhaSDesc;
                }
            }
        } else {
            Toast.makeText(context, "Ocorreu um erro a carregar os Produtos da fatura.", Toast.LENGTH_LONG).show();
        }

        PdfPTable tableIVA = new PdfPTable(3);

        tableIVA.setWidthPercentage(100);
        IvaTabela ivaTabela = new IvaTabela(myApplication.getDb());
        // Looks up the codes of the ISE, RED, INT and NOR rate types so each band row can show its
        // description. A code stays -1 when its type has no row.
        Cursor cursor2 = ivaTabela.getTipo("ISE");
        int codigo = -1;
        if (cursor2.getCount() > 0) {
            cursor2.moveToNext();
            codigo = cursor2.getInt(cursor2.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        int codigoISE = codigo;
        Cursor cursor3 = new IvaTabela(myApplication.getDb()).getTipo("RED");
        codigo = -1;
        if (cursor3.getCount() > 0) {
            cursor3.moveToNext();
            codigo = cursor3.getInt(cursor3.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        int codigoRED = codigo;
        Cursor cursor4 = new IvaTabela(myApplication.getDb()).getTipo("INT");
        codigo = -1;
        if (cursor4.getCount() > 0) {
            cursor4.moveToNext();
            codigo = cursor4.getInt(cursor4.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        int codigoINT = codigo;
        Cursor cursor5 = new IvaTabela(myApplication.getDb()).getTipo("NOR");
        codigo = -1;
        if (cursor5.getCount() > 0) {
            cursor5.moveToNext();
            codigo = cursor5.getInt(cursor5.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        int codigoNOR = codigo;

        // The rows are written in the fixed order 0%, 6%, 13%, 23%, and only bands with a positive
        // total appear. Lines with a rate outside these four are counted in no band.
        if (incidencia0 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoISE, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia0), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(0.0d), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));

        }
        if (incidencia6 > 0 || valorIVA6 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoRED, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia6), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(valorIVA6), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));

        }
        if (incidencia13 > 0 || valorIVA13 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoINT, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia13), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(valorIVA13), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));

        }
        if (incidencia23 > 0 || valorIVA23 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoNOR, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia23), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(valorIVA23), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
        }
        doc.add(tableIVA);
    }

    // Validade de troca
    private void addValidadeTroca(Document document) throws DocumentException {
        PdfPTable tableValTroca = new PdfPTable(1);

        tableValTroca.setWidthPercentage(100);

        tableValTroca.addCell(getCell("Obrigado Pela Sua Preferência", Rectangle.ALIGN_CENTER, font12b, Rectangle.TOP | Rectangle.BOTTOM, false));
        tableValTroca.addCell(getCell("Válido por 15 dias", Rectangle.ALIGN_CENTER, font12b, Rectangle.NO_BORDER, false));
        tableValTroca.addCell(getCell("para efeito de troca", Rectangle.ALIGN_CENTER, font12b, Rectangle.BOTTOM, false));

        document.add(tableValTroca);

    }

    /**
     * Writes one row per receipt detail (type series/number and amount), then a total row equal to
     * the sum of the detail amounts.
     */
    private void addTabelaDocumentos(Document document, Recibos recibo) throws DocumentException {
        double total = 0d;
        PdfPTable tableDocumento = new PdfPTable(2);
        tableDocumento.setWidthPercentage(100);
        tableDocumento.addCell(getCell("Doc.", Rectangle.ALIGN_LEFT, font8, Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM, false));
        tableDocumento.addCell(getCell("Recebido", Rectangle.ALIGN_RIGHT, font8, Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM, false));
        for (DRecibos2 drec : recibo.getDetalhes()) {
            total += drec.getValor();
            tableDocumento.addCell(getCell(drec.getTipo() + " " + drec.getSerie() + "/" + drec.getFatura(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            // Removes the euro sign from the formatted price, because the total row carries
            // "(EUR)" as its own prefix.
            tableDocumento.addCell(getCell(DadosApp.formatoPreco.format(drec.getValor()).replaceAll("\u20AC", ""), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
        }
        tableDocumento.addCell(getCell("Total do Recibo", Rectangle.ALIGN_LEFT, font10, Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM, false));
        tableDocumento.addCell(getCell("(EUR) " + DadosApp.formatoPreco.format(total).replaceAll("\u20AC", ""), Rectangle.ALIGN_RIGHT, font10, Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM, false));

        document.add(tableDocumento);
    }

    private void addValorRecibo(Document document, double valorRecebido) throws DocumentException {
        PdfPTable tableVrecibo = new PdfPTable(2);
        tableVrecibo.setWidthPercentage(100);
        tableVrecibo.addCell(getCell("Valor Recebido", Rectangle.ALIGN_LEFT, font12b, Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM, false));
        tableVrecibo.addCell(getCell(DadosApp.formatoPreco.format(valorRecebido), Rectangle.ALIGN_RIGHT, font12b, Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM, false));
        document.add(tableVrecibo);
    }

    /**
     * Writes the received amount in words and a settlement note. tipo, serie and nrdoc must be set
     * before this is called, because tipo.equals fails on null.
     */
    private void addValorExtenco(Document document, double valorRecebido, double total) throws DocumentException {
        Paragraph preface = new Paragraph();
        preface.add(new Paragraph("Recebemos a Quantia de:", font10));
        CurrencyWriter cr = new CurrencyWriter();
        preface.add(new Paragraph(cr.write(new BigDecimal(valorRecebido)), font10));
        preface.add(new Paragraph("Referente a :", font10));
        // A payment smaller than the invoice total is reported as partial, together with the
        // outstanding difference. An equal or larger payment is reported as total settlement.
        if (valorRecebido < total) {
            if (tipo.equals("FS")) {
                preface.add(new Paragraph("LIQUIDAÇÃO PARCIAL DA FATURA SIMPLIFICADA Nr. " + serie + "/" + nrdoc, font10));
            } else {
                preface.add(new Paragraph("LIQUIDAÇÃO PARCIAL DA FATURA Nr. " + serie + "/" + nrdoc, font10));
            }
            double porLiquidar = total - valorRecebido;
            // Drops the last character of the formatted amount and appends "EUR" in its place.
            preface.add(new Paragraph("FICA POR LIQUIDAR:" + DadosApp.formatoPreco.format(porLiquidar).substring(0, DadosApp.formatoPreco.format(porLiquidar).length() - 1) + "EUR", font10));
        } else {
            if (tipo.equals("FS")) {
                preface.add(new Paragraph("LIQUIDAÇÃO TOTAL DA FATURA SIMPLIFICADA Nr. " + serie + "/" + nrdoc, font10));
            } else {
                preface.add(new Paragraph("LIQUIDAÇÃO TOTAL DA FATURA Nr. " + serie + "/" + nrdoc, font10));
            }
        }

        addEmptyLine(preface);
        preface.add(new Paragraph("Documento Processado por Computador", font8));

        document.add(preface);
    }

    /**
     * Writes the cash-close report from the last row of the table fecho<caixaId>. The columns are
     * read by position, so the table's column order must not change.
     */
    private void addFecho(Document doc, double saldoAnterior, String numFecho) throws DocumentException {
        String dataHoraFecho = "", operadorAb = "", operadorHC = "", dataHoraAbert = "";
        String sql = "select * from fecho" + myApplication.getCaixa().getId();
        Cursor curFecho = db.rawQuery(sql, null);
        double entradasCartao = 0, entradasMoeda = 0, entradasCheque = 0, saidas = 0, fm = 0, saldo = 0, movUser = 0;
        // The user movements are summed before the close row is read. This sum is used in the
        // current balance.
        movUser = getMovUtilizador();
        if (curFecho.getCount() > 0) {
            // Only the most recent close row is used. With no rows every field stays empty or 0.
            curFecho.moveToLast();
            dataHoraAbert = curFecho.getString(1).replace("-", "/");
            dataHoraAbert = dataHoraAbert + " - " + curFecho.getString(2);
            operadorAb = curFecho.getString(3);
            dataHoraFecho = StringUtils.replace(curFecho.getString(4), "-", "/");
            dataHoraFecho = dataHoraFecho + " - " + curFecho.getString(5);
            operadorHC = curFecho.getString(6);
            fm = curFecho.getDouble(11);

            entradasMoeda = curFecho.getDouble(7);

            entradasCheque = curFecho.getDouble(9);

            entradasCartao = curFecho.getDouble(10);

            saidas = curFecho.getDouble(8);

            // The current balance is the cash inflows plus the net user movements. Cheque, card,
            // outflows, fundo de maneio and the previous balance are shown but are not added in.
            saldo = entradasMoeda + movUser - 0;
        }
        curFecho.close();

        Paragraph paragraph = new Paragraph();

        addEmptyLine(paragraph);
        doc.add(paragraph);

        // Two columns at 60/40: labels on the right of the first column and values on the left of
        // the second.
        PdfPTable tableFecho = new PdfPTable(new float[]{60, 40});
        tableFecho.setWidthPercentage(100);

        PdfPCell cellTituloFecho = new PdfPCell(new Phrase("Fecho de Caixa", font12b));
        cellTituloFecho.setColspan(2);
        cellTituloFecho.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTituloFecho.setBorder(Rectangle.BOTTOM);
        tableFecho.addCell(cellTituloFecho);

        tableFecho.addCell(getCell("Caixa :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(myApplication.getCaixa().getNome(), Rectangle.ALIGN_LEFT, font8b, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Data/Hora-Abertura :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(dataHoraAbert, Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Operador :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(operadorAb, Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Fecho Nr :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(numFecho, Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Data/Hora-Fecho :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(dataHoraFecho, Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Operador :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(operadorHC, Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Fundo Maneio :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(fm), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Saldo Anterior :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(saldoAnterior), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Entradas-Cheques :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(entradasCheque), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Entradas-Cartão VISA/MB :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(entradasCartao), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Entradas-Dinheiro :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(entradasMoeda), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Saidas-Dinheiro :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(saidas), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Saldo Actual", Rectangle.ALIGN_LEFT, font12b, Rectangle.BOTTOM | Rectangle.LEFT, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(saldo), Rectangle.ALIGN_RIGHT, font12b, Rectangle.BOTTOM | Rectangle.RIGHT, false));

        doc.add(tableFecho);
    }

    /**
     * Net of the unprotected movements (protec='0') in table m<caixaId>. "E" adds and "S"
     * subtracts. Any other type shows a toast and is left out of the sum. Example: E 50, S 20, E 5
     * gives 35.
     */
    private double getMovUtilizador() {
        double movUser = 0;
        String sql = "select total, tipom from m" + myApplication.getCaixa().getId() + " where protec='0' order by nrordem asc";
        Cursor curM = db.rawQuery(sql, null);
        if (curM.getCount() > 0) {
            while (curM.moveToNext()) {
                // A null tipom makes the switch throw a NullPointerException rather than reach the
                // default branch.
                switch (curM.getString(1)) {
                    case "E":
                        movUser += curM.getDouble(0);
                        break;
                    case "S":
                        movUser -= curM.getDouble(0);
                        break;
                    default:
                        Toast.makeText(context, "Ocorreu um erro ao carregar o Movimento", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
        curM.close();
        return movUser;
    }

    /**
     * Writes one VAT table per date in datas, in list order. Each table has a header with the date
     * shown with "/" and the column titles. carregaIVA fills its rows.
     */
    private void addResumoVendasFecho(Document doc, ArrayList<String> datas) throws DocumentException {
        int tam = datas.size();
        Paragraph paragraph = new Paragraph();
        PdfPTable table2 = new PdfPTable(1);
        table2.setWidthPercentage(100);
        addEmptyLine(paragraph);
        doc.add(paragraph);
        // table2 holds only the section title. It is built here but is not added to the document
        // in this method.
        table2.addCell(getCell("Resumo de Vendas", Rectangle.ALIGN_CENTER, font12b, Rectangle.NO_BORDER, false));
        for (int i = 0; i < tam; i++) {
            PdfPTable table = new PdfPTable(new float[]{15, 30, 30, 25});
            table.setWidthPercentage(100);
            PdfPCell cellDataVendas = new PdfPCell(new Phrase("Vendas do dia " + datas.get(i).replace("-", "/"), font10));
            cellDataVendas.setColspan(4);
            cellDataVendas.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellDataVendas.setBorder(Rectangle.NO_BORDER);
            table.addCell(cellDataVendas);
            table.addCell(getCell("IVA", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            table.addCell(getCell("Incidência", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            table.addCell(getCell("Valor do IVA", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            table.addCell(getCell("TOTAL", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            carregaIVA(table, doc, datas.get(i));
        }
        // The same empty-line paragraph is added again to space the certification footer from the
        // daily tables.
        doc.add(paragraph);
        PdfPTable table3 = new PdfPTable(1);
        table3.setWidthPercentage(100);
        table3.addCell(getCell("Processado por Programa Certificado Nº 0464/AT", Rectangle.ALIGN_CENTER, font8, Rectangle.NO_BORDER, false));
        doc.add(table3);
    }

}
