package pt.bridalin.pos.Utilitarios.PDF;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.Toast;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class CriaPDF {

    private Context context;
    private DvendaTabela dvendaTabela;
    private MyApplication myApplication;
    private final Empresa empresa;
    private int dvendaID;
    File diretorioPDF;
    private String  tipo;
    private int serie;
    private int nrdoc, situacao;
    private final Font font10 = new Font(Font.FontFamily.COURIER, 10, Font.NORMAL);
    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);
    private final Font font8bA4 = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);
    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private final Font font10bA4 = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
    private final Font font12A4 = new Font(Font.FontFamily.HELVETICA, 12, Font.NORMAL);
    private final Font font14 = new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
    private final Font font14b = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
    private final Font fontDoc = new Font(Font.FontFamily.HELVETICA, 12, Font.UNDERLINE | Font.BOLD);

    /**
     * Cabeçalho da primeira página A4: dados da empresa, QR, cliente e cabeçalho da tabela de artigos.
     */
    private void addTitlePageA4(Document document, int tipoImpressao, String recPag)
            throws DocumentException {
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor cursor2 = ddvendaTabela.getProdutos(dvendaID);
        // Page count assumes 29 item lines per A4 page. The string split below takes the ceiling
        // of count/29, e.g. 30 lines give 1.0344…, so 1 + 1 = 2 pages, and 58 lines give exactly
        // 2.0, so 2 pages. With zero lines the result is 0, and the footer reads "Página 1/0".
        double linhas = (cursor2.getCount() / 29d);

        // número de páginas: parte inteira, mais uma se houver parte decimal
        String linhasD = String.valueOf(linhas);
        String decimal = linhasD.substring(linhasD.indexOf(".") + 1);
        // This is the integer part, read from the text before the decimal point of
        // Double.toString. It relies on that text always holding a "." and never using exponent
        // notation, which holds for these small quotients.
        double linhasI = Double.valueOf(String.valueOf(linhas).substring(0, String.valueOf(linhas).indexOf(".")));

        double totPagina;
        if (Double.valueOf(decimal) > 0) {
            totPagina = linhasI + 1;
        } else {
            totPagina = linhasI;
        }

        Cursor mCursor5 = null;

        String titulo = "";
        Dvenda dvenda = null;

        int evento = -1;
        // tipoImpressao 0 prints a sales document with its cancellation state, and 1 prints a
        // receipt titled with recPag. Any other value leaves the title empty and evento at -1.
        if (tipoImpressao == 0) {
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Cursor rdv = dvendaTabela.getSituacao(tipo, serie, nrdoc);
            if (rdv.getCount() > 0) {
                rdv.moveToNext();
                // The first row's situacao decides whether "(Documento Anulado)" is printed. Only
                // the value 2 triggers it.
                evento = rdv.getInt(rdv.getColumnIndexOrThrow(DvendaTabela.situacao));
            }
            titulo = DadosApp.retornaNomeDoc(tipo) + " Nr: " + tipo + " " + serie + "/" + nrdoc;

            myApplication.getCaixa().getCodigo();
            myApplication.getUtilizador().getUsername();
        } else if (tipoImpressao == 1) {
            titulo = "Recibo Nº " + recPag;
        }
        try {
            // If getFatura throws ParseException, dvenda stays null. The getTipo/getNrdoc calls
            // that follow then fail before the later null checks are reached.
            dvenda = new DvendaTabela(myApplication.getDb()).getFatura(dvendaID);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //buscar valicadao
        SeriesTabela sTabela = new SeriesTabela(myApplication.getDb());
        Cursor cursor3 = sTabela.getNrDoc(dvenda.getTipo(), dvenda.getSerie());
        // When the series has no row, or its validacao is null or empty, the ATCUD prefix falls
        // back to "0".
        String valicadao = "0";

        if (cursor3.getCount() > 0) {
            cursor3.moveToNext();
            valicadao = cursor3.getString(cursor3.getColumnIndexOrThrow("validacao"));
        }

        // The three columns are split 40/20/40. The rows below must fill them in that order: left
        // company data, middle QR or blank, right labels.
        PdfPTable table = new PdfPTable(new float[]{40f, 20f, 40f});

        table.setWidthPercentage(100f);
        //the number of header rows
        table.setHeaderRows(0);

        table.addCell(getCell(empresa.getNome(), PdfPCell.ALIGN_LEFT, font14b, 0, false));
        table.addCell(getCell("ATCUD: " + ((valicadao != null && !valicadao.isEmpty()) ? valicadao : "0") + "-" + dvenda.getNrdoc() , PdfPCell.ALIGN_CENTER, font8A4, Rectangle.NO_BORDER, false));
        table.addCell(getCell("", Element.ALIGN_RIGHT, font14, 0, false));

        table.addCell(getCell(empresa.getAtividade(), PdfPCell.ALIGN_LEFT, font12A4, 0, false));

        PdfPCell cell = new PdfPCell();

        if (dvenda != null) {
            String strQR = DadosApp.retornaStringQR(dvenda, mCursor5, myApplication);
            Bitmap qrCodeBit = DadosApp.printPhoto(strQR);
            // The QR image goes through a fixed file under diretorioPDF/PixPOS, so each call
            // overwrites the previous one. Image compression failures are only logged.
            try (FileOutputStream outputStreamQR = new FileOutputStream(diretorioPDF + "/PixPOS" + "/qr.png")) {
                qrCodeBit.compress(Bitmap.CompressFormat.PNG, 100, outputStreamQR); // can change quality
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        try {
            // The QR cell spans 7 rows of the middle column. From here on, each row adds only a
            // left and a right cell, so keep the cells in pairs. The IBAN pair is added only when
            // an IBAN exists, and it extends past the span.
            cell = createImageCell(dvenda != null ? diretorioPDF + "/PixPOS" + "/qr.png" : "", Element.ALIGN_RIGHT);
            cell.setRowspan(7);
            table.addCell(cell);
        } catch (IOException e) {
            e.printStackTrace();
            // If the image cannot be loaded, a blank single cell takes its place. The rows after
            // it then no longer line up with a 7-row span.
            table.addCell(getCell("", Element.ALIGN_RIGHT, font10, 0, false));
        }

        table.addCell(getCell(titulo, PdfPCell.ALIGN_RIGHT, fontDoc, 0, false));

        table.addCell(getCell(empresa.getMorada(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        table.addCell(getCell("(Original)", PdfPCell.ALIGN_RIGHT, font10bA4, 0, false));
        table.addCell(getCell(empresa.getCp() + " - " + empresa.getLocalizacao(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        if (evento == 2) {
            table.addCell(getCell("(Documento Anulado)", PdfPCell.ALIGN_RIGHT, fontDoc, 0, false));
        } else {
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, fontDoc, 0, false));
        }
        // The national landline notice is added only when the telephone is non-empty and not "0".
        // The Fax text is always printed as it is.
        table.addCell(getCell("Telefone: " + empresa.getTelefone() + " / Fax: " + empresa.getFax() + ((empresa.getTelefone() != null && !empresa.getTelefone().isEmpty() && !empresa.getTelefone().equals("0")) ? " Chamada para a rede fixa nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        // These document types get a notice that the document is not an invoice. The right cell is
        // added either way, so the pairing holds.
        if (tipo.equals("GT") || tipo.equals("GD") || tipo.equals("GR") || tipo.equals("ENC") || tipo.equals("ORC")) {
            table.addCell(getCell("(Este documento não serve de Fatura)", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        } else {
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        }
        table.addCell(getCell("Telemovel: " + empresa.getTelemovel() + ((empresa.getTelemovel() != null && !empresa.getTelemovel().isEmpty() && !empresa.getTelemovel().equals("0")) ? " Chamada para rede movel nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        table.addCell(getCell("Contribuinte: " + empresa.getContribuinte(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        if ( (empresa.getIban() != null && !empresa.getIban().isEmpty())){
            table.addCell(getCell("IBAN: " + empresa.getIban(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        }

        document.add(table);

        PdfPTable table1 = new PdfPTable(2);
        table1.setWidthPercentage(100f);
        //the number of header rows
        table1.setHeaderRows(0);

        // This uses the field dvendaTabela, not the local one in the tipoImpressao branch. When no
        // row comes back, a toast is shown and the client block is skipped. The later cursor reads
        // then run without a positioned row.
        Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
        if (cursor.getCount() < 1) {
            Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
        } else {
            cursor.moveToNext();

            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table1.addCell(getCell("Exmo(s) Sr(s)", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table1.addCell(getCell(cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.NOME))), PdfPCell.ALIGN_LEFT, font10bA4, 0, false));

            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            // An empty address still gets a " " cell, so table1's two-column pairing stays intact.
            if ((cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.MORADA)))) != null && !cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.MORADA))).isEmpty()) {
                table1.addCell(getCell(cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.MORADA)))
                        , PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            } else {
                table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            }

            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            // City and postal code print only when both are present. Otherwise a single blank cell
            // keeps the row.
            if (cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.CP))) != null && cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.LOCALI))) != null
                    && !cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.CP))).isEmpty() && !cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.LOCALI))).isEmpty()) {
                table1.addCell(getCell(cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.CP))) + " - "
                        + cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.LOCALI))), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            } else {
                table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            }

        }

        document.add(table1);
        Paragraph paragraph = new Paragraph();
        paragraph.setAlignment(Element.ALIGN_RIGHT);
        paragraph.setFont(font8bA4);
        paragraph.add("Página 1/" + (int) totPagina);
        document.add(paragraph);

        PdfPTable table2 = new PdfPTable(new float[]{25f, 25f, 25f, 25f});
        table2.setWidthPercentage(100f);
        //the number of header rows
        table2.setHeaderRows(0);
        // This reads from the same invoice cursor, positioned by the moveToNext above. An empty
        // client code prints as "Final".
        String cliente = cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.CODIGO_CLIENTE)));
        table2.addCell(getCell(
                "Cliente: " + ((cliente != null && !cliente.isEmpty()) ? cliente : "Final")
                , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT, false));

        table2.addCell(getCell(
                "Contribuinte: " + ((cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.contrib))).isEmpty())
                        ? "999999990" : cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.contrib))))
                , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.TOP, false));
        table2.addCell(getCell("Encomenda: "
                , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.TOP | Rectangle.RIGHT, false));
        table2.addCell(getCell("Data Emissão: " + cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.dataemi)))
                , PdfPCell.ALIGN_RIGHT, font10A4, Rectangle.TOP | Rectangle.RIGHT, false));

        // The border flags draw one outer box around the 4x2 block. The top row carries TOP and
        // the bottom row carries BOTTOM, with LEFT and RIGHT on the edge cells.
        table2.addCell(getCell("Vendedor: ", PdfPCell.ALIGN_LEFT, font10A4, Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT, false));
        table2.addCell(getCell("Pagamento: ", PdfPCell.ALIGN_LEFT, font10A4, Rectangle.BOTTOM, false));
        // When there is no AT code, the cell is still added with the same borders, so the box and
        // the 4-column row stay complete.
        if ((cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.atdoccode)))) != null && !cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.atdoccode))).isEmpty()) {
            table2.addCell(getCell("Código AT: " + cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.atdoccode)))
                    , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.BOTTOM | Rectangle.RIGHT, false));
        } else {
            table2.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, Rectangle.BOTTOM | Rectangle.RIGHT, false));
        }
        table2.addCell(getCell("Vencimento: " + cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.datavenc)))
                , PdfPCell.ALIGN_RIGHT, font10A4, Rectangle.RIGHT | Rectangle.BOTTOM | Rectangle.LEFT, false));
        document.add(table2);

        // tabela de artigos
        PdfPTable table4 = new PdfPTable(new float[]{17f, 37f, 12f, 10f, 7f, 7f, 10f});
        table4.setWidthPercentage(100f);
        //the number of header rows
        table4.setHeaderRows(0);

        table4.addCell(getCell("Referencia", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));
        table4.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOTTOM | Rectangle.TOP, true));
        table4.addCell(getCell("Quantidade", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));
        table4.addCell(getCell("Valor Unit.", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOTTOM | Rectangle.TOP, true));
        table4.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));
        table4.addCell(getCell("Desc", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOTTOM | Rectangle.TOP, true));
        table4.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));

        document.add(table4);

    }

}
