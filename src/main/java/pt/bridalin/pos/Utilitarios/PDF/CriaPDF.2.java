package pt.bridalin.pos.Utilitarios.PDF;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass1;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.ConversorExtenco.CurrencyWriter;

public class CriaPDF {
    private String FILE;
    private SQLiteDatabase db;
    private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font10 = new Font(Font.FontFamily.COURIER, 10, Font.NORMAL);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);
    File diretorioPDF;
    private Context context;
    private final Empresa empresa;
    private MyApplication myApplication;

    public void criaPDFRecibo(Recibos recibo) {
        File directory = new File(diretorioPDF + "/PixPOS/POS Recibos");

        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }

        if (success) {
            // Series and number make the name unique per receipt. Generating the same receipt
            // again overwrites its earlier PDF.
            String filePath = diretorioPDF + "/PixPOS/POS Recibos/REC " + recibo.getSerie() + "-" + recibo.getNrdoc() + ".pdf";
            Rectangle pageSize;
            // The shorter page is used only when the code is present but empty. A null code or a
            // non-empty code gets the taller page, so that branch is the one that leaves room for
            // the code.
            if (recibo.getCodigo() != null && recibo.getCodigo().isEmpty())
                pageSize = new Rectangle(227, 355); // largura / altura
            else
                pageSize = new Rectangle(227, 415); // largura / altura
            try {
                // Margins are left, right, top, bottom in points. A top margin of 0 starts the
                // header at the very edge, and adicionaCabecalho adds an empty line first to give
                // some room.
                Document document = new Document(pageSize, 10, 10, 0, 10);
                // The writer must be attached before open(). A FileNotFoundException here, for
                // example when storage is unwritable, skips all content and the viewer, and only
                // leaves a stack trace.
                PdfWriter.getInstance(document, new FileOutputStream(filePath));
                // Content can be added only between open() and close(). The helper calls below add
                // to the page in this order, and that order is the order printed.
                document.open();
                addMetaData(document);
                adicionaCabecalho(document, recibo);
                addTabelaDocumentos(document, recibo);

                Paragraph paragraph = new Paragraph();
                addEmptyLine(paragraph);
                document.add(paragraph);

                PdfPTable tabelaDocumentos = new PdfPTable(1);
                tabelaDocumentos.setWidthPercentage(100);
                tabelaDocumentos.addCell(getCell("Pagamento: Numerario", PdfPCell.ALIGN_CENTER, font10, 0, false));
                document.add(tabelaDocumentos);
                // The same paragraph, holding one empty line, is added a second time as a spacer
                // after the payment table.
                document.add(paragraph);

                PdfPTable certificado = new PdfPTable(1);
                certificado.setWidthPercentage(100);

                certificado.addCell(getCell("", PdfPCell.ALIGN_CENTER, font8, 0, false));
                certificado.addCell(getCell("Processado por Programa Certificado Nº2758/AT", PdfPCell.ALIGN_CENTER, font8, 0, false));
                // The final year is read from the clock at print time, so the range always ends in
                // the current year.
                certificado.addCell(getCell("PixAutovenda - www.posvendor.example 2014/" + Calendar.getInstance().get(Calendar.YEAR), PdfPCell.ALIGN_CENTER, font8, 0, false));
                document.add(certificado);

                // close() flushes the PDF to disk, so the existence check and the viewer must come
                // after it.
                document.close();
                File pdfFile = new File(filePath);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    } else {
                        uri = Uri.fromFile(pdfFile);
                    }
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // This keeps the viewer out of the back stack, so returning leaves the POS
                    // screen on top and not the PDF.
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This writes the company block, the receipt number, the date, the customer block and the
     * amount in words, in that order. The company name, activity, address, locality and postcode
     * are always printed. Phone, fax, CAE, registry office and capital are printed only when
     * present.
     */
    private void adicionaCabecalho(Document document, Recibos recibo) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        paragraph.add(new Paragraph(empresa.getNome(), font12b));
        paragraph.add(new Paragraph(empresa.getAtividade(), font10));
        paragraph.add(new Paragraph(empresa.getMorada(), font8));
        paragraph.add(new Paragraph(empresa.getLocalizacao(), font8));
        paragraph.add(new Paragraph(empresa.getCp(), font8));
        paragraph.add(new Paragraph("Contribuinte: " + empresa.getContribuinte(), font8));
        // Phone and fax are printed together only when both are non-null and non-empty. With only
        // one of them, the branches below print that one alone. The fixed-line notice goes only
        // with a phone number, never with a fax alone.
        if (empresa.getTelefone() != null && empresa.getFax() != null && empresa.getTelefone().isEmpty() == false && empresa.getFax().isEmpty() == false) {
            paragraph.add(new Paragraph("Tel/Fax: " + empresa.getTelefone() + "/" + empresa.getFax(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional", font8));
        } else if (empresa.getTelefone() != null && empresa.getTelefone().isEmpty() == false) {
            paragraph.add(new Paragraph("Tel: " + empresa.getTelefone(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional", font8));
        } else if (empresa.getFax() != null && empresa.getFax().isEmpty() == false) {
            paragraph.add(new Paragraph("Fax: " + empresa.getFax(), font8));
        }
        if (empresa.getCae() != null && empresa.getCae().isEmpty() == false) {
            paragraph.add(new Paragraph("CAE: " + empresa.getCae(), font8));
        }
        if (empresa.getConserv() != null && empresa.getConserv().isEmpty() == false) {
            paragraph.add(new Paragraph("Conservatoria: " + empresa.getConserv(), font8));
        }
        // Capital is printed only when it is above zero, so a zero or negative value hides the
        // line.
        if (empresa.getCapital() > 0) {
            paragraph.add(new Paragraph("Capital: " + DadosApp.formatoPreco.format(empresa.getCapital()), font8));
        }

        document.add(paragraph);

        PdfPTable tabelaDocumentos = new PdfPTable(1);
        tabelaDocumentos.setWidthPercentage(100);
        tabelaDocumentos.addCell(getCell("Recibo Nº " + recibo.getSerie() + "/" + recibo.getNrdoc(), PdfPCell.ALIGN_RIGHT, font10, 0, false));
        document.add(tabelaDocumentos);

        tabelaDocumentos = new PdfPTable(2);
        tabelaDocumentos.setWidthPercentage(100);
        tabelaDocumentos.addCell(getCell("Exmo(s). Sr(s)", PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell("Data: " + DadosApp.FORMATO_DATA2.format(recibo.getDataemi()), PdfPCell.ALIGN_CENTER, font8, 0, false));
        document.add(tabelaDocumentos);

        tabelaDocumentos = new PdfPTable(1);
        tabelaDocumentos.setWidthPercentage(100);
        // Concatenating with "" makes a null name or address print as "null" and not fail.
        tabelaDocumentos.addCell(getCell("" + recibo.getNome(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell("" + recibo.getMorada(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell(recibo.getCp() + " " + recibo.getLocali(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell("Contribuinte: " + recibo.getContrib(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        document.add(tabelaDocumentos);

        paragraph = new Paragraph();
        addEmptyLine(paragraph);
        // The total is written out in words through BigDecimal. Built from a double, it carries
        // the exact binary value of that double and not the rounded decimal shown elsewhere.
        paragraph.add(new Paragraph("Recebemos a quantia de " + new CurrencyWriter().write(new BigDecimal(recibo.getTotal())) + " para liquidação dos seguintes Documentos:", font8));
        addEmptyLine(paragraph);
        document.add(paragraph);
    }

    /**
     * pageSize comes from the caller, so the closing-report length is set by whoever calls this.
     * The database is kept in the field for the helpers that follow.
     */
    public void criaPDFFechoCaixa(String diaFechoCaixa, double valorFechoCaixa, SQLiteDatabase database, Rectangle pageSize, ArrayList<String> contas_documentos) {
        this.db = database;
        // The application object is fetched here, before the helpers run, because they may need
        // it. The cast assumes the app's Application class is MyApplication.
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Fecho de Caixa");
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }
        if (success) {
            // Slashes in the day would create subfolders, so they are replaced with dashes. For
            // example, "05/03/2024" becomes "05-03-2024.pdf".
            FILE = diretorioPDF + "/PixPOS/POS Fecho de Caixa/" + diaFechoCaixa.replace("/", "-") + ".pdf";
            try {
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addFecho(document, valorFechoCaixa, diaFechoCaixa);
                addResumoVendasFecho(document, contas_documentos);
                document.close();

                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFMovimento(String mes, String ano, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Movimentos");
        boolean success = true;
        if (!directory.exists())
            success = directory.mkdirs();

        if (success) {
            // One file per month and year: running the report again for the same month overwrites
            // it.
            FILE = diretorioPDF + "/PixPOS/POS Movimentos/" + mes + "-" + ano + ".pdf";

            try {
                // The movement report uses the narrow receipt width with a short page, so longer
                // content flows onto further pages of the same size.
                Rectangle pageSize = new Rectangle(227, 200);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addContentMov(document, mes, ano);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // Unlike the other reports, the type here always comes from the extension,
                    // even on API 24+.
                    target.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFVendasTaxaDetalhado(String dataInicio, String dataFim, String replace, ArrayList<VendasTaxaClass1> taxaivas, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Taxa IVA");
        boolean success = true;
        if (!directory.exists())
            success = directory.mkdirs();

        if (success) {
            // Dashes in the dates become colons so that the dashes in the name separate only the
            // start date, the end date, the suffix and "-Detalhado".
            FILE = diretorioPDF + "/PixPOS/POS Vendas Taxa IVA/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + "-Detalhado.pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                // The value 0 selects the tax-rate variant of the summary. criaPDFVendasProds
                // passes 1.
                addResumoVendasDias(dataInicio, dataFim, replace, 0, document);
                // In this variant the list is passed and the date strings are empty. The product
                // report does the reverse, passing a null list with the dates.
                addDocumentosDetalhado(taxaivas, 0, "", "", document);
                addVendasTipoDocDetalhado(taxaivas, document);
                addMapaIvaDetalhado(taxaivas, document);
                addVendasDocDetalhado(taxaivas, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFVendasTaxaTotais(String dataInicio, String dataFim, String replace, ArrayList<VendasTaxaClass> taxaivas, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Taxa IVA");
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }
        if (success) {
            // This path matches the one built in criaPDFVendasTaxaMes for the same dates and
            // suffix, so the later run replaces the earlier file.
            FILE = diretorioPDF + "/PixPOS/POS Vendas Taxa IVA/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + "-Totais.pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addResumoVendasDias(dataInicio, dataFim, replace, 0, document);
                // The totals report rebuilds the document and type sections from the date range.
                // The list is used only for the tax map and the per-document totals.
                addDocumentosTotais(dataInicio, dataFim, document);
                addVendasTipoDocTotais(dataInicio, dataFim, document);
                addMapaIvaTotais(taxaivas, document);
                addVendasDocTotais(taxaivas, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFVendasTaxaMes(String dataInicio, String dataFim, String replace, ArrayList<VendasTaxaClass1> taxaivas, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Taxa IVA");
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }

        if (success) {
            // This uses the same "-Totais" name as criaPDFVendasTaxaTotais while filling the page
            // with the detailed sections.
            FILE = diretorioPDF + "/PixPOS/POS Vendas Taxa IVA/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + "-Totais.pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addResumoVendasDias(dataInicio, dataFim, replace, 0, document);
                addDocumentosDetalhado(taxaivas, 0, "", "", document);
                addVendasTipoDocDetalhado(taxaivas, document);
                addMapaIvaDetalhado(taxaivas, document);
                addVendasDocDetalhado(taxaivas, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFVendasProds(String dataInicio, String dataFim, String replace, int radioButton, ArrayList<VendasProdsClass> vendasProds, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Fam-Prods");
        boolean success = true;
        if (!directory.exists())
            success = directory.mkdirs();

        if (success) {
            // Dates get the same dash-to-colon treatment as the tax reports, but with no suffix
            // after the replace value.
            FILE = diretorioPDF + "/PixPOS/POS Vendas Fam-Prods/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + ".pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                // The value 1 selects the product variant of the summary and of the documents
                // section below.
                addResumoVendasDias(dataInicio, dataFim, replace, 1, document);
                addDocumentosDetalhado(null, 1, dataInicio, dataFim, document);
                addMapaIvaVendasProds(dataInicio, dataFim, document);
                // radioButton is passed through unchanged and decides how the family and product
                // sales list is grouped or shown.
                addVendasFamProds(radioButton, vendasProds, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }
}
