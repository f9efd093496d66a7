package pt.bridalin.pos.Utilitarios.PDF;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class CriaPDF {
    private Context context;
    private MyApplication myApplication;

    private int dvendaID;
    private DvendaTabela dvendaTabela;
    private DdvendaTabela ddvendaTabela;

    private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);
    private final Font font8bA4 = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);
    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private final Font font12bA4 = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

    /**
     * Writes the A4 footer: a legal note and the hash line, then one nested table holding load
     * place, the VAT table by rate, the totals, the unload place and observations. Amounts by rate
     * are rebuilt from the sale lines here, while Total, Portes and Deduções are read straight
     * from the sale record.
     */
    private void addSummaryA4(Document document) throws DocumentException {
        // viva* hold the VAT amount per rate and invat* hold the taxable base per rate. The 0%
        // bucket only ever receives base, so viva0 prints as zero.
        double viva0 = 0;
        double viva6 = 0;
        double viva13 = 0;
        double viva23 = 0;
        double invat0 = 0;
        double invat6 = 0;
        double invat13 = 0;
        double invat23 = 0;

        // Read from the descfp column of the sale and passed to retornaValorDesconto for every
        // line. It stays 0 when the sale cursor is empty.
        double totalec = 0;

        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        // On an empty result only a Toast is shown. Everything after this block still reads
        // cursorFatura columns.
        if (cursorFatura.getCount() < 1) {
            Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
        } else {
            cursorFatura.moveToNext();

            String codhash = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.hash));

            String msg;
            // Records of type "GT" print a blank line in place of the legal note.
            if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("GT")) {
                msg = " ";
            } else {
                msg = "(Alinea f do nº 5 do Artº 36 do CIVA) Os artigos/serviços facturados foram colocados à disposição do adquirente nesta data.";
            }
            Paragraph popHash = new Paragraph(msg, font8A4);
            popHash.setAlignment(Element.ALIGN_CENTER);
            document.add(popHash);
            popHash.clear();

            // The prefix is built from the characters at indexes 0, 10, 20 and 30 of the stored
            // hash. StringUtils.substring returns an empty string for any index past the end, so a
            // short hash gives a shorter prefix. The end year comes from the device clock when the
            // PDF is generated.
            popHash = new Paragraph(StringUtils.substring(codhash, 0, 1) + StringUtils.substring(codhash, 10, 11) + StringUtils.substring(codhash, 20, 21) + StringUtils.substring(codhash, 30, 31) + "- Processado por Programa Certificado Nº 2758/AT - " + context.getString(R.string.app_name) + " 2014/" + Calendar.getInstance().get(Calendar.YEAR) +  " - www.vendor.example", font8A4);
            popHash.setAlignment(Element.ALIGN_CENTER);
            document.add(popHash);

            totalec = cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp));
        }

        double linhaT = 0;
        double linhaValorIva = 0;
        double valoroSemIva = 0;

        double desconto = 0;
        double totaldesconto = 0;

        // The rate branch below reads the IVA code from column index 5, but the rate itself is
        // taken from the IVA_CODIGO column. Both must refer to the same column for a line to land
        // in the right bucket.
        Cursor cursorLinhas = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        if (cursorLinhas.getCount() > 0) {
            while (cursorLinhas.moveToNext()) {

                //Taxa IVA de 23%
                if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 23) {

                    // comiva == 1 means valoru already includes VAT. Otherwise VAT is added here,
                    // so valoroSemIva holds a gross unit price from this point on. For example,
                    // valoru 10.00 at 23% gives 12.30.
                    valoroSemIva = cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("comiva")) == 1 ? cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"))
                            : cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                    // The amount from retornaValorDesconto is taken off per unit, before the
                    // quantity is applied.
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    // The line discount is a percentage of the gross line amount. Continuing the
                    // example: qt 2 gives 24.60, and desconto 10 gives 2.46 off, so linhaT is
                    // 22.14.
                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    // Removes VAT from the gross line amount. 22.14 / 1.23 = 18.00 base, and the
                    // difference of 4.14 is added to VAT.
                    linhaValorIva = linhaT / (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

                    viva23 += linhaT - linhaValorIva;
                    invat23 += linhaValorIva;

                    //Taxa IVA de 13%
                } else if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 13) {

                    // Same steps as the 23% branch. For example, 10.00 at 13% becomes 11.30 gross.
                    valoroSemIva = cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("comiva")) == 1 ? cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"))
                            : cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    linhaValorIva = linhaT / (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

                    viva13 += linhaT - linhaValorIva;
                    invat13 += linhaValorIva;

                    //Taxa IVA de 6%
                } else if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 6) {

                    // Same steps as the 23% branch. For example, 10.00 at 6% becomes 10.60 gross.
                    valoroSemIva = cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("comiva")) == 1 ? cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"))
                            : cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    linhaValorIva = linhaT / (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

                    viva6 += linhaT - linhaValorIva;
                    invat6 += linhaValorIva;

                    //Taxa IVA de 0%
                } else if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 0) {

                    // At 0% the unit price is used as is, with no comiva check. The whole line
                    // amount goes to the base.
                    valoroSemIva = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    invat0 += linhaT;

                }

            }
        }

        // Load table: the first cell spans both columns as a header row. Place and date print
        // fallbacks when empty or null. Expedição and Viatura are concatenated directly, so a null
        // value prints as "null".
        PdfPTable tableSummary = new PdfPTable(2);
        tableSummary.setHeaderRows(1);
        tableSummary.setWidthPercentage(100);
        PdfPCell c4 = getCell("Local de Carga", Element.ALIGN_CENTER, font10A4, 15, true);
        c4.setColspan(2);
        tableSummary.addCell(c4);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localc)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localc)).isEmpty()) {
            c4 = getCell("" + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localc)), Element.ALIGN_LEFT, font8A4, 12, false);
        } else {
            c4 = getCell("N/ Instalações\n\n", Element.ALIGN_LEFT, font8A4, 12, false);
        }
        c4.setColspan(2);
        tableSummary.addCell(c4);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datac)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datac)).isEmpty()) {
            c4 = getCell("Data: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datac)), Element.ALIGN_LEFT, font8A4, 4, false);
        } else {
            c4 = getCell("Data: ", Element.ALIGN_LEFT, font8A4, 4, false);
        }
        tableSummary.addCell(c4);
        tableSummary.addCell(getCell("Hora: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.horas)), Element.ALIGN_RIGHT, font8A4, 8, false));
        c4 = getCell("Expedicao: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.expedi)), Element.ALIGN_LEFT, font8A4, 12, false);
        c4.setColspan(2);
        tableSummary.addCell(c4);
        c4 = getCell("Viatura: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.viatura)), Element.ALIGN_LEFT, font8bA4, 14, false);
        c4.setColspan(2);
        tableSummary.addCell(c4);

        // Columns 20/40/40 hold rate, base and VAT. All four rates are always printed, even at
        // zero.
        PdfPTable tableSummary2 = new PdfPTable(new float[]{20, 40, 40});
        tableSummary2.setHeaderRows(1);
        tableSummary2.setWidthPercentage(100);
        c4 = getCell("Taxa", Element.ALIGN_CENTER, font8bA4, 15, true);
        tableSummary2.addCell(c4);
        c4 = getCell("Incidência", Element.ALIGN_RIGHT, font8bA4, 11, true);
        tableSummary2.addCell(c4);
        c4 = getCell("Valor I.V.A.", Element.ALIGN_RIGHT, font8bA4, 11, true);
        tableSummary2.addCell(c4);

        tableSummary2.addCell(getCell("0%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat0), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva0), Element.ALIGN_RIGHT, font8A4, 8, false));

        tableSummary2.addCell(getCell("6%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat6), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva6), Element.ALIGN_RIGHT, font8A4, 8, false));

        tableSummary2.addCell(getCell("13%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat13), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva13), Element.ALIGN_RIGHT, font8A4, 8, false));

        tableSummary2.addCell(getCell("23%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat23), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva23), Element.ALIGN_RIGHT, font8A4, 8, false));

        c4 = getCell("Totais", Element.ALIGN_RIGHT, font8bA4, 15, false);
        tableSummary2.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(invat0 + invat6 + invat13 + invat23), Element.ALIGN_RIGHT, font8bA4, 11, false);
        tableSummary2.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0 + viva0 + viva6 + viva13 + viva23), Element.ALIGN_RIGHT, font8bA4, 11, false);
        tableSummary2.addCell(c4);

        // Total Iliquido and Total Sem I.V.A. both print the same sum of bases. The financial
        // discount and charges lines are fixed at 0.
        PdfPTable tableSummary4 = new PdfPTable(new float[]{65, 35});
        tableSummary4.setWidthPercentage(100);
        tableSummary4.setHeaderRows(0);
        c4 = getCell("Total Iliquido", Element.ALIGN_LEFT, font8bA4, 5, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(invat0 + invat6 + invat13 + invat23), Element.ALIGN_RIGHT, font8A4, 9, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Desconto Comercial", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(totaldesconto), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Desconto Fin(" + 0 + "%)", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Portes", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.portes))), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Encargos Fin(0.00%)", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Total Sem I.V.A.", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(invat0 + invat6 + invat13 + invat23), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Deduções", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Total de I.V.A.", Element.ALIGN_LEFT, font8bA4, 6, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0 + viva0 + viva6 + viva13 + viva23), Element.ALIGN_RIGHT, font8A4, 10, false);
        tableSummary4.addCell(c4);
        c4 = getCell("Total", Element.ALIGN_LEFT, font12bA4, 6, true);
        tableSummary4.addCell(c4);
        // The grand total comes from the stored total column, not from the sums above, so it can
        // differ from base plus VAT.
        c4 = getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total))), Element.ALIGN_RIGHT, font12bA4, 10, true);
        tableSummary4.addCell(c4);

        PdfPTable tableSummary5 = new PdfPTable(2);
        tableSummary5.setHeaderRows(1);
        tableSummary5.setWidthPercentage(100);
        PdfPCell c2 = getCell("Local Descarga", Element.ALIGN_CENTER, font8bA4, 15, true);
        c2.setColspan(2);
        tableSummary5.addCell(c2);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localD)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localD)).isEmpty()) {
            c2 = getCell("" + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localD)), Element.ALIGN_LEFT, font8A4, 12, false);
        } else {
            c2 = getCell("Morada Cliente\n\n", Element.ALIGN_LEFT, font8A4, 12, false);
        }
        c2.setColspan(2);
        tableSummary5.addCell(c2);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datad)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datad)).isEmpty()) {
            c2 = getCell("Data: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datad)), Element.ALIGN_LEFT, font8A4, 6, false);
        } else {
            c2 = getCell("Data: ", Element.ALIGN_LEFT, font8A4, 6, false);
        }
        tableSummary5.addCell(c2);
        tableSummary5.addCell(getCell("Hora: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.horac)), Element.ALIGN_RIGHT, font8A4, 10, false));

        PdfPTable tableSummary6 = new PdfPTable(1);
        tableSummary6.setWidthPercentage(100);
        tableSummary6.setHeaderRows(1);
        c2 = getCell("Observações", Element.ALIGN_CENTER, font8bA4, 15, true);
        tableSummary6.addCell(c2);
        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.obs)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.obs)).isEmpty()) {
            c2 = getCell("" + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.obs)), Element.ALIGN_LEFT, font8A4, 14, false);
        } else {
            c2 = getCell("\n\n\n", Element.ALIGN_LEFT, font8A4, 14, false);
        }
        tableSummary6.addCell(c2);

        // Outer grid with 32/2/32/2/32 columns, where the 2-wide columns are blank spacers. Cells
        // fill left to right in the order they are added. Row 1 holds load, the VAT table and
        // totals, with totals spanning 3 rows. Rows 2 and 3 hold unload and observations, each
        // spanning 2 rows. Changing the order of addCell calls or a rowspan moves the blocks.
        PdfPTable tableSummary7 = new PdfPTable(new float[]{32, 2, 32, 2, 32});
        tableSummary7.setHeaderRows(0);
        tableSummary7.setWidthPercentage(100);
        PdfPCell cC1 = new PdfPCell();
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.addElement(tableSummary);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary2);
        cC1.setBorder(Rectangle.NO_BORDER);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary4);
        cC1.setBorder(Rectangle.NO_BORDER);
        // Rowspan 3 lets the totals block run alongside the unload and observations rows.
        cC1.setRowspan(3);
        tableSummary7.addCell(cC1);
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary5);
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.setRowspan(2);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary6);
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.setRowspan(2);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        document.add(tableSummary7);
    }

    /**
     * Adds the customer block to the preface, reading columns 20 to 25 of the sale cursor by
     * position. A change to the column order of getCursorFatura changes what prints here.
     */
    private void insereCliente(Paragraph preface) {
        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cursorFatura.getCount() < 1) {
            Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
        } else {
            cursorFatura.moveToNext();

            preface.add(new Paragraph("Exmo(s) Sr(s)", font8));
            // Columns 21 to 24 print an empty paragraph when null, which keeps the block at a
            // fixed line count.
            preface.add(new Paragraph(cursorFatura.getString(21) != null ? cursorFatura.getString(21) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(22) != null ? cursorFatura.getString(22) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(23) != null ? cursorFatura.getString(23) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(24) != null ? cursorFatura.getString(24) : "", font8));
            // Column 25 is printed with the "Contribuinte:" label only when it is not an empty
            // string.
            preface.add(new Paragraph(!cursorFatura.getString(25).equals("") ? "Contribuinte: " + cursorFatura.getString(25) : "", font8));
            // Column 20 is printed with the "Nr Cliente:" label when not null.
            preface.add(new Paragraph(cursorFatura.getString(20) != null ? "Nr Cliente: " + cursorFatura.getString(20) : "", font8));

        }
    }

}
