package pt.bridalin.pos.Utilitarios.PDF;

import android.content.Context;
import android.database.Cursor;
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
import java.util.ArrayList;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.ProdsFaturasClass;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.MyApplication;

/**
 * Builds PDF invoices: writes the product lines, the totals, the summary,
 * the tax table and the loading and unloading details into the document.
 */
public class CriaPDF {

    private Context context;
    private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font8b = new Font(Font.FontFamily.COURIER, 8, Font.BOLD);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);

    private DdvendaTabela ddvendaTabela;
    private DvendaTabela dvendaTabela;
    private ArrayList<ProdsFaturasClass> arrayList;
    private MyApplication myApplication;
    private int dvendaID;

    private void addContent(Document document, boolean mostraPreco) throws DocumentException {

        PdfPTable table;

        if (mostraPreco) {
            // Relative widths of the five priced columns: description continuation/quantity, unit
            // value, IVA, discount and total. The description cell spans all five.
            table = new PdfPTable(new float[]{30f, 21f, 9f, 15f, 25f});
        } else {
            table = new PdfPTable(new float[]{100f});
        }

        table.setWidthPercentage(100f);
        // The first two rows repeat on every page: the description header and the column header
        // row.
        table.setHeaderRows(2);
        PdfPCell cellDesc = new PdfPCell(new Phrase("Descrição", font8b));
        cellDesc.setHorizontalAlignment(Element.ALIGN_LEFT);
        // The header description cell must span every column. Otherwise the column headers below
        // would shift into the wrong row.
        if (mostraPreco)
            cellDesc.setColspan(5);
        // The description header is open at the bottom. It is joined to the column header row
        // below, whose cells close the box. Borders are iText bit flags: TOP=1, BOTTOM=2, LEFT=4,
        // RIGHT=8.
        cellDesc.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        table.addCell(cellDesc);
        if (mostraPreco) {
            // Border 6 is LEFT|BOTTOM and border 10 is RIGHT|BOTTOM. They close the outer sides of
            // the header box around the middle cells, which have only a bottom border.
            table.addCell(getCell("QT", PdfPCell.ALIGN_LEFT, font8b, 6, false));
            table.addCell(getCell("Valor Unit.", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.BOTTOM, false));
            table.addCell(getCell("IVA", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
            table.addCell(getCell("Desc", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
            table.addCell(getCell("Total", PdfPCell.ALIGN_RIGHT, font8b, 10, false));
        } else {
            // Border 14 is LEFT|RIGHT|BOTTOM. It closes the header box when there is only one
            // column.
            table.addCell(getCell("QT", PdfPCell.ALIGN_LEFT, font8b, 14, false));
        }

        adicionaProdutos(table, mostraPreco);
        document.add(table);

        StringBuilder buildMotivoIsento = new StringBuilder();
        buildMotivoIsento.append("Motivo(s) isenção:");
        Paragraph paragraph = new Paragraph();
        boolean hasMotivos = false;
        // Only the first row of the invoice is read for the document-level exemption reason. An
        // empty reason adds nothing.
        Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            if (!cursor.getString(cursor.getColumnIndexOrThrow("motivo")).equals("")) {
                buildMotivoIsento.append("\n");
                buildMotivoIsento.append(DadosApp.retornaIsencao2(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.motivo)), myApplication));
                hasMotivos = true;
            }
        }

        // Each product with a non-empty reason adds its own line. The same reason can therefore
        // appear more than once.
        Cursor cursorMotivosProds = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        if (cursorMotivosProds.getCount() > 0) {
            while (cursorMotivosProds.moveToNext()) {
                if (!cursorMotivosProds.getString(cursorMotivosProds.getColumnIndexOrThrow("motivo")).equals("")) {
                    buildMotivoIsento.append("\n");
                    buildMotivoIsento.append(DadosApp.retornaIsencao2(cursorMotivosProds.getString(cursorMotivosProds.getColumnIndexOrThrow("motivo")), myApplication));
                    hasMotivos = true;
                }
            }
        }


        // The exemption paragraph is written only when at least one reason was found. If none was
        // found, the "Motivo(s) isenção:" label is not printed.
        if (hasMotivos) {
            paragraph.add(new Paragraph(buildMotivoIsento.toString(), font8));
            addEmptyLine(paragraph);
            document.add(paragraph);
        }
        // Adds the transport guide reference whenever one is selected in Emite.
        if (!Emite.selectedGuia.isEmpty()) {
            Paragraph paragraphGuia = new Paragraph();
            paragraphGuia.add(new Paragraph("Produtos referentes a Guia de Transporte: " + Emite.selectedGuia, font8));
            addEmptyLine(paragraphGuia);
            document.add(paragraphGuia);
        }
        // The totals table is printed only in the priced layout.
        if (mostraPreco)
            adicionaTotais(document);
    }

    private void adicionaProdutos(PdfPTable table, boolean mostraPreco) {

        DdvendaTabela ddvendaTabelaLocal = new DdvendaTabela(myApplication.getDb());
        Cursor cursorProdutos = ddvendaTabelaLocal.getProdutosFatPDF(dvendaID, "");

        if (cursorProdutos.getCount() > 0) {
            while (cursorProdutos.moveToNext()) {

                PdfPCell cellDescri = new PdfPCell(new Phrase(cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("descri")), font8));
                cellDescri.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                if (mostraPreco)
                    cellDescri.setColspan(5);
                cellDescri.setBorder(Rectangle.NO_BORDER);
                table.addCell(cellDescri);

                // Rows whose description contains "Produtos relacionados com" or "Referente a" get
                // only the description cell. The other columns are skipped for them. addSummary
                // uses the same test, so these rows are not counted as articles.
                if (!cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com") && !cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("descri")).contains("Referente a")) {
                    // In the one-column layout this quantity cell is the only other cell, so every
                    // product takes two rows: description, then quantity. In the five-column
                    // layout the description spans all five columns, and the next five cells fill
                    // the row below.
                    table.addCell(getCell(DadosApp.formaterQt.format(cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("qt"))).replace("\\s", "") + DadosApp.retornaUnidade(cursorProdutos.getInt(cursorProdutos.getColumnIndexOrThrow("unidade"))), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                    if (mostraPreco) {
                        table.addCell(getCell(DadosApp.formatoPreco.format(cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("valoru"))).replace("\\s", "").replace("€", ""), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                        // A product with an exemption reason shows that reason in the IVA column
                        // instead of the tax rate.
                        if (!cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("motivo")).isEmpty()) {
                            table.addCell(getCell(cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("motivo")), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                        } else {
                            table.addCell(getCell(DadosApp.formatoIVA.format(DadosApp.retornaIVA(cursorProdutos.getInt(cursorProdutos.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                        }
                        // desconto is stored as a percentage, for example 20. It is divided by 100
                        // before formatting, which points to a percent formatter that multiplies
                        // by 100 again.
                        table.addCell(getCell(DadosApp.formatoDesc.format(cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("desconto")) / 100), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                        // Line total is price × quantity less the discount percentage. For
                        // example, valoru 10, qt 3 and desconto 20 give 30 − 30 × 20 / 100 = 24.
                        // The discount is applied to the gross line and not to the unit price.
                        double totalCalc = cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("valoru")) * cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("qt")) -
                                cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("valoru")) * cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("qt")) * cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("desconto")) / 100;
                        table.addCell(getCell(DadosApp.formatoTotal.format(totalCalc).replace("\\s", "").replace("€", ""), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    }
                }
            }
        }
    }

    private void addContentOferta(Document document) throws DocumentException {
        // Relative widths: reference 60, quantity 20, discount 20. The description spans all
        // three.
        PdfPTable table = new PdfPTable(new float[]{60f, 20f, 20f});

        table.setWidthPercentage(100f);
        table.setHeaderRows(2);

        //Criação dos cabeçalhos da tabela
        //Construção da tabela
        PdfPCell cellDesc = new PdfPCell(new Phrase("Descrição", font8b));
        cellDesc.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellDesc.setColspan(3);
        cellDesc.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        table.addCell(cellDesc);

        table.addCell(getCell("Referência", PdfPCell.ALIGN_LEFT, font8b, 6, false));
        table.addCell(getCell("Qt", PdfPCell.ALIGN_RIGHT, font8, PdfPCell.BOTTOM, false));
        table.addCell(getCell("Desc.", PdfPCell.ALIGN_RIGHT, font8b, 10, false));

        adicionaProdutosOferta(table);

        document.add(table);
    }

    private void adicionaProdutosOferta(PdfPTable table) {
        for (int i = 0; i < arrayList.size(); i++) {
            // Only items marked for printing are written. Others are skipped without leaving a
            // row.
            if (arrayList.get(i).getImprime()) {
                PdfPCell cellDescri = new PdfPCell(new Phrase(arrayList.get(i).getDescri(), font8));
                cellDescri.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cellDescri.setColspan(3);
                cellDescri.setBorder(Rectangle.NO_BORDER);
                table.addCell(cellDescri);

                table.addCell(getCell(arrayList.get(i).getRef(), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                table.addCell(getCell(DadosApp.FORMATO_NUMERO.format(arrayList.get(i).getQt()), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                table.addCell(getCell("" + DadosApp.formatoPer.format(arrayList.get(i).getDesc()), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            }
        }
    }

    /**
     * Reads the totals from the first row of the invoice. If there is no row, a toast is shown and
     * no totals table is added.
     */
    private void adicionaTotais(Document document) throws DocumentException {

        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cursorFatura.getCount() > 0) {
            cursorFatura.moveToNext();
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100f);

            // Border 5 is TOP|LEFT and border 9 is TOP|RIGHT. Together they open the box that the
            // following rows continue with LEFT (4) and RIGHT (8).
            table.addCell(getCell("Total", PdfPCell.ALIGN_LEFT, font8b, 5, false));
            if (!myApplication.getTipoDoc().equals("FS")) {
                // For documents other than "FS", the "Total" row shows the amount before tax and
                // before the global discount. It rebuilds that amount as total − totaliva +
                // totalIrs + descfpv. For example, total 100, totaliva 18.70, totalIrs 0 and
                // descfpv 5 give 86.30.
                table.addCell(getCell(DadosApp.formatoTotal.format(
                        cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total)) -
                                cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totaliva)) +
                                cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))
                                + cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfpv))), PdfPCell.ALIGN_RIGHT, font8, 9, false));
            } else {
                // For "FS" the tax is not subtracted, so this row shows total + totalIrs +
                // descfpv. The "Total de IVA" row is also left out below.
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total)) + cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))
                        + cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfpv))), PdfPCell.ALIGN_RIGHT, font8, 9, false));
            }

            table.addCell(getCell("Desconto (" + DadosApp.formatoPercFat.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp))) + "%)", PdfPCell.ALIGN_LEFT, font8b, 4, false));
            table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfpv))), PdfPCell.ALIGN_RIGHT, font8, 8, false));
            table.addCell(getCell("Portes", PdfPCell.ALIGN_LEFT, font8b, 4, false));
            // Carriage costs of zero or less are shown as the fixed text "0,00€".
            if (cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.portes)) > 0) {
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.portes))), PdfPCell.ALIGN_RIGHT, font8, 8, false));
            } else
                table.addCell(getCell("0,00€", PdfPCell.ALIGN_RIGHT, font8, 8, false));

            // In this branch the "Total de IVA" row is last, so it closes the box with LEFT|BOTTOM
            // (6) and RIGHT|BOTTOM (10). In the "FS" branch, "Retenções" takes that closing role.
            if (!myApplication.getTipoDoc().equals("FS")) {
                table.addCell(getCell("Retenções", PdfPCell.ALIGN_LEFT, font8b, 4, false));
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))), PdfPCell.ALIGN_RIGHT, font8, 8, false));

                table.addCell(getCell("Total de IVA:", PdfPCell.ALIGN_LEFT, font8b, 6, false));
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totaliva))), PdfPCell.ALIGN_RIGHT, font8, 10, false));
            } else {
                table.addCell(getCell("Retenções", PdfPCell.ALIGN_LEFT, font8b, 6, false));
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))), PdfPCell.ALIGN_RIGHT, font8, 10, false));
            }
            table.addCell(getCell("TOTAL", PdfPCell.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
            // The currency sign is removed here because "(EUR)" is already written in front of the
            // value.
            table.addCell(getCell("(EUR)" + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total))).replace("€", ""), PdfPCell.ALIGN_RIGHT, font12b, PdfPCell.NO_BORDER, false));


            document.add(table);
        } else {
            Toast.makeText(context, "Ocorreu um erro ao carregar a fatura.", Toast.LENGTH_LONG).show();
        }
    }

    private void addSummary(Document document) throws DocumentException {
        Cursor cursor = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        // Needs both the product lines and the invoice row. Otherwise only a toast is shown.
        if (cursor.getCount() > 0 & cursorFatura.getCount() > 0) {
            cursor.moveToNext();
            cursorFatura.moveToNext();
            // Counts only real product rows, leaving out the "Produtos relacionados com" and
            // "Referente a" rows. This keeps the count equal to the rows that show a quantity.
            int index = 0;

            PdfPTable table = new PdfPTable(1);
            table.setWidthPercentage(100f);
            Cursor cursorPDF = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
            if (cursorPDF.getCount() > 0) {
                while (cursorPDF.moveToNext()) {
                    if (!cursorPDF.getString(cursorPDF.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com") && !cursorPDF.getString(cursorPDF.getColumnIndexOrThrow("descri")).contains("Referente a")) {
                        index++;
                    }
                }
            }
            // Uses the singular label for exactly one article. Zero articles uses the plural.
            if (index == 1)
                table.addCell(getCell(index + " Artigo", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            else
                table.addCell(getCell(index + " Artigos", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));

            // Any cheque amount other than zero marks the payment as cheque. Otherwise it is shown
            // as cash.
            if (cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.cheque)) == 0) {
                table.addCell(getCell("Pagamento: Numerario", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            } else {
                table.addCell(getCell("Pagamento: Cheque", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            }
            table.addCell(getCell("Pago: " + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.pago))), PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            document.add(table);
        } else {
            Toast.makeText(context, "Ocorreu um erro ao carregar a fatura.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only the header row is written here. The rate rows are added by calculaIVA straight into the
     * document after it.
     */
    private void addTabelaIva(Document document) throws DocumentException {

        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100f);
        table.addCell(getCell("Taxa", PdfPCell.ALIGN_LEFT, font8b, 15, false));
        // Border 3 is TOP|BOTTOM and border 15 is a full box. The middle header cell therefore has
        // no side borders of its own.
        table.addCell(getCell("Incidência", PdfPCell.ALIGN_RIGHT, font8b, 3, false));
        table.addCell(getCell("Valor do IVA", PdfPCell.ALIGN_RIGHT, font8b, 15, false));

        document.add(table);
        calculaIVA(document);
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        document.add(paragraph);
    }

    private void addDetalhes(Document document) throws DocumentException {
        PdfPTable pdfPTable = new PdfPTable(1);
        pdfPTable.setWidthPercentage(100f);
        // Border 15 boxes the title, 12 (LEFT|RIGHT) continues the sides, and the last row closes
        // the bottom with LEFT|BOTTOM|RIGHT.
        pdfPTable.addCell(getCell("Local de Carga", PdfPCell.ALIGN_CENTER, font8b, 15, false));

        // The unloading table is written only when detail data exists. The loading title is always
        // written, followed by a blank line.
        Cursor cursorFat = dvendaTabela.getDetalhesFat(dvendaID);
        if (cursorFat.getCount() > 0) {
            cursorFat.moveToNext();

            pdfPTable.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localc)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localic)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            // Null dates and times are printed as empty text. The location and vehicle fields are
            // not checked for null.
            pdfPTable.addCell(getCell("Data: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datac)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datac)) : ""), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("Hora: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horas)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horas)) : ""), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("Viatura: " + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.viatura)), PdfPCell.ALIGN_LEFT, font8, PdfPCell.LEFT | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));

            document.add(pdfPTable);

            PdfPTable pdfPTable2 = new PdfPTable(1);
            pdfPTable2.setWidthPercentage(100f);
            pdfPTable2.addCell(getCell("Local de Descarga", PdfPCell.ALIGN_CENTER, font8b, 15, false));
            pdfPTable2.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localD)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable2.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localid)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable2.addCell(getCell("Data: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datad)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datad)) : ""), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable2.addCell(getCell("Hora: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horac)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horac)) : ""), PdfPCell.ALIGN_LEFT, font8, PdfPCell.LEFT | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));

            document.add(pdfPTable2);
        }
        Paragraph paragraph1 = new Paragraph();
        addEmptyLine(paragraph1);
        document.add(paragraph1);
    }
}
