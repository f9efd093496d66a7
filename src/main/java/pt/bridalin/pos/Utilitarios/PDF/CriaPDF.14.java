package pt.bridalin.pos.Utilitarios.PDF;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class CriaPDF {
    private Context context;
    private MyApplication myApplication;
    private int dvendaID;

    File diretorioPDF;

    private DvendaTabela dvendaTabela;
    private DdvendaTabela ddvendaTabela;

    private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font8b = new Font(Font.FontFamily.COURIER, 8, Font.BOLD);
    private final Font font10 = new Font(Font.FontFamily.COURIER, 10, Font.NORMAL);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);

    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);

    /**
     * Builds the VAT summary for all product lines invoiced between dataInicio and dataFim. Lines
     * are grouped into fixed buckets of 23, 13, 6 and 0 percent. A line whose rate is none of
     * these is left out of every total.
     */
    private void addMapaIvaVendasProds(String dataInicio, String dataFim, Document doc) throws DocumentException {
        // ---------------- Mapa De IVA Recebido ---------------- //
        PdfPTable ivaTipoLabel = new PdfPTable(1);
        ivaTipoLabel.setWidthPercentage(100f);
        PdfPCell cellTipo = getCell("Mapa de IVA Recebido", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false);
        ivaTipoLabel.addCell(cellTipo);
        doc.add(ivaTipoLabel);
        // Four columns, Taxa, Incidência, Valor IVA and TOTAL, at relative widths 15/30/30/25 of
        // the full page width. Every row must add exactly four cells.
        PdfPTable ivaIncTotLabel = new PdfPTable(new float[]{15f, 30f, 30f, 25f});
        ivaIncTotLabel.setWidthPercentage(100f);
        ivaIncTotLabel.addCell(getCell("Taxa", Element.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell("Incidência", Element.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell("Valor IVA", Element.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell("TOTAL", Element.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
        // Criar Vars
        double ivaTaxa23 = 0, baseTaxa23 = 0,
                ivaTaxa13 = 0, baseTaxa13 = 0,
                ivaTaxa6 = 0, baseTaxa6 = 0,
                baseTaxa0 = 0;
        Cursor cProdutosFatDatas = ddvendaTabela.getProdutosFatDatas(dataInicio, dataFim, "");
        if (cProdutosFatDatas.getCount() > 0) {
            while (cProdutosFatDatas.moveToNext()) {
                DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                // Each product line looks up its own invoice, only to read the document-level
                // discount (descfp). That discount is passed on to retornaValorIva. With no
                // invoice row it stays 0.
                Cursor cFatura = dvendaTabela.getCursorFatura(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("id_dvenda")));
                double desconto = 0;
                if (cFatura.getCount() > 0) {
                    cFatura.moveToNext();
                    desconto = cFatura.getDouble(cFatura.getColumnIndexOrThrow(DvendaTabela.descfp));
                }
                // Taxa de 23 // Taxa de 13 // Taxa de 6 // Taxa de 0
                if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 23) { // 23 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt"));
                    // The line discount is a percentage of the gross line value. A desconto of 10
                    // on a gross of 24.60 removes 2.46.
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = DadosApp.retornaValorIva(cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")),
                            cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")), desconto, myApplication);
                    // The unit price is VAT-inclusive: the base is gross minus line discount minus
                    // VAT. For example, valoru 12.30, qt 2 and desconto 0 give valorProduto 24.60.
                    // If retornaValorIva returns 4.60, the base adds 20.00.
                    baseTaxa23 += valorProduto - descomptProds - valorIva;
                    ivaTaxa23 += valorIva;
                } else if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 13) { // 13 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = DadosApp.retornaValorIva(cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")),
                            cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")), desconto, myApplication);
                    ivaTaxa13 += valorIva;
                    baseTaxa13 += valorProduto - descomptProds - valorIva;
                } else if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 6) { // 6 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = DadosApp.retornaValorIva(cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")),
                            cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")), desconto, myApplication);
                    ivaTaxa6 += valorIva;
                    baseTaxa6 += valorProduto - descomptProds - valorIva;
                } else if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 0) { // 0 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    // Exempt lines carry no VAT, so the whole discounted amount goes to the 0%
                    // base.
                    double valorIva = 0;
                    baseTaxa0 += valorProduto - descomptProds - valorIva;
                }
            }
        }
        // Carregar Códigos Iva
        int codigoPala = -1;
        int codigoRed = -1;
        int codigoInt = -1;
        int codigoNor = -1;
        Cursor ivaPalaTaxa = new IvaTabela(myApplication.getDb()).getTipo("ISE");
        if (ivaPalaTaxa.getCount() > 0) {
            ivaPalaTaxa.moveToNext();
            codigoPala = ivaPalaTaxa.getInt(ivaPalaTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Buscar Códigos do Iva
        Cursor ivaRedTaxa = new IvaTabela(myApplication.getDb()).getTipo("RED");
        if (ivaRedTaxa.getCount() > 0) {
            ivaRedTaxa.moveToNext();
            codigoRed = ivaRedTaxa.getInt(ivaRedTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Buscar Códigos do Iva
        Cursor ivaIntTaxa = new IvaTabela(myApplication.getDb()).getTipo("INT");
        if (ivaIntTaxa.getCount() > 0) {
            ivaIntTaxa.moveToNext();
            codigoInt = ivaIntTaxa.getInt(ivaIntTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Buscar Códigos do Iva
        Cursor ivaNorTaxa = new IvaTabela(myApplication.getDb()).getTipo("NOR");
        if (ivaNorTaxa.getCount() > 0) {
            ivaNorTaxa.moveToNext();
            codigoNor = ivaNorTaxa.getInt(ivaNorTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Dar add dos dados ao Mapa do Iva
        baseTaxa0 = DadosApp.round(baseTaxa0, 2);
        baseTaxa6 = DadosApp.round(baseTaxa6, 2);
        baseTaxa13 = DadosApp.round(baseTaxa13, 2);
        baseTaxa23 = DadosApp.round(baseTaxa23, 2);
        ivaTaxa6 = DadosApp.round(ivaTaxa6, 2);
        ivaTaxa13 = DadosApp.round(ivaTaxa13, 2);
        ivaTaxa23 = DadosApp.round(ivaTaxa23, 2);
        // Taxa 0%
        if (baseTaxa0 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoPala, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(0.0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        }

        // Taxa 6%
        if (baseTaxa6 > 0 && ivaTaxa6 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoRed, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa6), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa6), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa6 + ivaTaxa6), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        }

        // Taxa 13%
        if (baseTaxa13 > 0 && ivaTaxa13 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoInt, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa13), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa13), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa13 + ivaTaxa13), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

        }
        // Taxa 23%
        if (baseTaxa23 > 0 && ivaTaxa23 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoNor, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23 + ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

        }
        // ----------------------
        // Dar add dos totais TOTAL
        ivaIncTotLabel.addCell(getCell("TOTAL", Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23 + baseTaxa13 + baseTaxa6 + baseTaxa0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa6 + ivaTaxa13 + ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23 + baseTaxa13 + baseTaxa6 + baseTaxa0 + ivaTaxa6 + ivaTaxa13 + ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        doc.add(ivaIncTotLabel);
    }

    /**
     * Lists each product on the transport guide with its starting quantity, the quantity sold and
     * what is left. The guide totals are read from static fields in ResumoVendasGuia, which must
     * be filled before this runs.
     */
    private void addGuiaDProds(Document doc, int dvendaID, String tipoDoc, List<StockGuiaTransporte> stockGuiaLista) throws DocumentException {
        PdfPTable vendasLabel = new PdfPTable(4);
        vendasLabel.setWidthPercentage(100f);
        vendasLabel.addCell(getCell("Produto", Element.ALIGN_LEFT, font12b, PdfPCell.BOX, false));
        vendasLabel.addCell(getCell("Stock em Guia", Element.ALIGN_RIGHT, font12b, PdfPCell.BOX, false));
        vendasLabel.addCell(getCell("Quantidade Vendida", Element.ALIGN_RIGHT, font12b, PdfPCell.BOX, false));
        vendasLabel.addCell(getCell("Quantidade em Stock", Element.ALIGN_RIGHT, font12b, PdfPCell.BOX, false));

        for (StockGuiaTransporte stockGuia : stockGuiaLista) {
            vendasLabel.addCell(getCell(stockGuia.getCodigo() + "-" + stockGuia.getDescri(), Element.ALIGN_LEFT, font10, PdfPCell.NO_BORDER, false));
            vendasLabel.addCell(getCell(DadosApp.FORMATO_NUMERO.format(stockGuia.getQt_inicio()), Element.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
            // Sold quantity is derived, not stored: starting quantity minus current stock. For
            // example, 50 at start and 32 in stock prints 18 sold.
            vendasLabel.addCell(getCell(DadosApp.FORMATO_NUMERO.format(stockGuia.getQt_inicio() - stockGuia.getQt_stock()), Element.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
            vendasLabel.addCell(getCell(DadosApp.FORMATO_NUMERO.format(stockGuia.getQt_stock()), Element.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
        }

        // Totais da guia
        vendasLabel.addCell(getCell("Total em" + " Guia: " + DadosApp.formatoPreco.format(ResumoVendasGuia.totalGuia), Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("Total Vendido: " + DadosApp.formatoPreco.format(ResumoVendasGuia.totalVend), Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        // Stock value is derived the same way: the guide total minus the sold total.
        vendasLabel.addCell(getCell("Total em Stock: " + DadosApp.formatoPreco.format(ResumoVendasGuia.totalGuia - ResumoVendasGuia.totalVend), Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        doc.add(vendasLabel);
    }

    /**
     * vistaID chooses the view: 0 is by family, 1 by sub-family, 2 by product. Any other value
     * adds a header table with no cell and rows holding only the total column.
     */
    private void addVendasFamProds(int vistaID, ArrayList<VendasProdsClass> produtosList, Document doc) throws DocumentException {
        // ---------------- Vendas Por Produto ---------------- //
        PdfPTable vendasLabel = new PdfPTable(1);
        vendasLabel.setWidthPercentage(100f);
        if (vistaID == 0) {
            vendasLabel.addCell(getCell("Vendas por Familia", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
        } else if (vistaID == 1) {
            vendasLabel.addCell(getCell("Vendas por Sub-Familia", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
        } else if (vistaID == 2) {
            vendasLabel.addCell(getCell("Vendas por Produto", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
        }

        doc.add(vendasLabel);
        // Two columns, label and amount, at 70/30. Each loop pass adds exactly one cell to each.
        PdfPTable vendasListlLabel1 = new PdfPTable(new float[]{70f, 30f});
        vendasListlLabel1.setWidthPercentage(100f);
        double vendaTotal = 0;
        for (int input = 0; input < produtosList.size(); input++) {
                if (vistaID == 0) {
                    vendasListlLabel1.addCell(getCell(produtosList.get(input).getProd(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                } else if (vistaID == 1) {
                    vendasListlLabel1.addCell(getCell(produtosList.get(input).getCod() + " - " + produtosList.get(input).getProd(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                } else if (vistaID == 2) {
                    // In the product view the unit is parsed with Integer.parseInt. A non-numeric
                    // getUnidade() throws NumberFormatException and stops the whole report.
                    vendasListlLabel1.addCell(getCell(DadosApp.formaterQt.format(produtosList.get(input).getQt()) + DadosApp.retornaUnidade(Integer.parseInt(produtosList.get(input).getUnidade())) + " - " + produtosList.get(input).getProd(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                }
                vendasListlLabel1.addCell(getCell(DadosApp.formatoPreco.format(produtosList.get(input).getTotal()), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                // The grand total is summed from the unrounded line totals, so it can differ by a
                // cent from adding up the printed, formatted values.
                vendaTotal += produtosList.get(input).getTotal();

        }
        // Soma Final
        vendasListlLabel1.addCell(getCell("TOTAL", Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        vendasListlLabel1.addCell(getCell(DadosApp.formatoPreco.format(vendaTotal), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

        doc.add(vendasListlLabel1);
    }

    private void addEmptyLine(Paragraph paragraph) {
        // A single space is used because an empty paragraph does not add any vertical space.
        paragraph.add(new Paragraph(" ", font8));
    }

    private void addRodape(Document doc) throws DocumentException {
        // Reads the invoice row for this instance's dvendaID, not a parameter; the footer always
        // describes that one invoice.
        Cursor cFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cFatura.getCount() > 0) {
            cFatura.moveToNext();
            String hash = cFatura.getString(cFatura.getColumnIndexOrThrow(DvendaTabela.hash));
            if (!hash.equals("")) {
                char hash1 = hash.charAt(0);
                // The footer hash is built from the characters at positions 0, 10, 20 and 30 of
                // the stored hash. A non-empty hash must therefore be at least 31 characters long,
                // or charAt throws StringIndexOutOfBoundsException. An empty hash is kept as is,
                // so the line then starts with " - Processado".
                char hash2 = hash.charAt(10);
                char hash3 = hash.charAt(20);
                char hash4 = hash.charAt(30);
                hash = hash1 + "" + hash2 + "" + hash3 + "" + hash4;
            }
            // 1ª Footer
            PdfPTable footer1 = new PdfPTable(1);
            footer1.setWidthPercentage(100f);
            footer1.addCell(getCell(hash + " - Processado por Programa Certificado Nº 2758/AT", Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            if (!cFatura.getString(cFatura.getColumnIndexOrThrow(DvendaTabela.atdoccode)).isEmpty()) { // Código AT
                footer1.addCell(getCell("Código AT: " + cFatura.getString(cFatura.getColumnIndexOrThrow(DvendaTabela.atdoccode)), Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            }

            footer1.addCell(getCell(context.getString(R.string.app_name) + " www.posvendor.example 2014/" + Calendar.getInstance().get(Calendar.YEAR), Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            doc.add(footer1);

            // 2ª Footer
            PdfPTable footer2 = new PdfPTable(1);
            footer2.setWidthPercentage(100f);

            String numAtCod = "";
            Dvenda dVenda = null;
            try {
                dVenda = new DvendaTabela(myApplication.getDb()).getFatura(dvendaID);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The ATCUD prefix comes from the "validacao" column of the series matching this
            // document's type and series. When there is no such row the prefix falls back to "0".
            Cursor cNrDoc = new SeriesTabela(myApplication.getDb()).getNrDoc(dVenda.getTipo(), dVenda.getSerie());
            if (cNrDoc.getCount() > 0) {
                cNrDoc.moveToNext();
                numAtCod = cNrDoc.getString(cNrDoc.getColumnIndexOrThrow("validacao"));
            } else {
                numAtCod = "0";
            }
            // A null or empty validation code is treated the same as a missing series, so the
            // ATCUD always reads "<code>-<nrdoc>" with a non-empty code.
            if (numAtCod == null || numAtCod.isEmpty()) {
                numAtCod = "0";
            }
            footer2.addCell(getCell(" ", Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            footer2.addCell(getCell("ATCUD: " + numAtCod + "-" + dVenda.getNrdoc(), Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));

            // QR Code
            PdfPCell foto = new PdfPCell();
            String imagePath = "";
            if (dVenda != null) {
                // The QR bitmap is written to PixPOS/qr.png before the cell is built, because
                // createImageCell reads the image back from that path. Every call overwrites the
                // same file, so only the latest invoice's QR stays on disk.
                String stringQR1 = DadosApp.retornaStringQR(dVenda, null, myApplication);
                Bitmap bitmapQr = DadosApp.printPhoto(stringQR1);
                try (FileOutputStream fOut = new FileOutputStream(diretorioPDF + "/PixPOS/" + "qr" + "." + "png")) {
                    bitmapQr.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            try {
                if (dVenda != null) {
                    // The path is set only when a QR was generated. Otherwise createImageCell gets
                    // an empty path, and an IOException falls through to the blank cell below.
                    imagePath = diretorioPDF + "/PixPOS/" + "qr" + "." + "png";
                }
                foto = createImageCell(imagePath, 1);
                // Rowspan do QR Code
                foto.setRowspan(7);
                footer2.addCell(foto);
            } catch (IOException e) {
                e.printStackTrace();
                footer2.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            }

            doc.add(footer2);
        } else {
            Toast.makeText(context, "Ocorreu um erro ao carregar a fatura.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every cell shares 2pt padding. The grey fill (RGB 211,211,211) is applied only when
     * fundoCinza is true; otherwise the background stays transparent.
     */
    private PdfPCell getCell(String text, int alignment, Font font, int border, boolean fundoCinza) {
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setPadding(2f);
        cell.setHorizontalAlignment(alignment);
        cell.setBorder(border);
        if (fundoCinza)
            cell.setBackgroundColor(new BaseColor(211, 211, 211));
        return cell;
    }

    /**
     * Holds one client's accumulated total together with its id, name and taxpayer number.
     */
    private class TotalClientesClass {
        int idCliente;
        String nome, contribuinte;
        double total;

        public TotalClientesClass(int idCliente, String nome, String contribuinte, double total) {
            this.idCliente = idCliente;
            this.nome = nome;
            this.contribuinte = contribuinte;
            this.total = total;
        }

        public int getIdCliente() {
            return idCliente;
        }

        public void setIdCliente(int idCliente) {
            this.idCliente = idCliente;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getContribuinte() {
            return contribuinte;
        }

        public void setContribuinte(String contribuinte) {
            this.contribuinte = contribuinte;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }

    /**
     * Holds one invoice line with every field already formatted as text for printing.
     */
    class Detalhesprodutos {
        String ref;
        String descri;
        String quantidade;
        String valorUnit;
        String iva;
        String desc;
        String total;

        public Detalhesprodutos(String ref, String descri, String quantidade, String valorUnit, String iva, String desc, String total) {
            this.ref = ref;
            this.descri = descri;
            this.quantidade = quantidade;
            this.valorUnit = valorUnit;
            this.iva = iva;
            this.desc = desc;
            this.total = total;
        }

        public String getRef() {
            return ref;
        }

        public String getDescri() {
            return descri;
        }

        public String getQuantidade() {
            return quantidade;
        }

        public String getValorUnit() {
            return valorUnit;
        }

        public String getIva() {
            return iva;
        }

        public String getDesc() {
            return desc;
        }

        public String getTotal() {
            return total;
        }
    }
}
