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
import com.itextpdf.text.Element;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.MyApplication;

/**
 * Builds the PDF reports (guide summary, customer, product, document and sales
 * listings) and opens them in a PDF viewer.
 */
public class CriaPDF {

    private final Empresa empresa;
    private Context context;
    File diretorioPDF;
    private String FILE;
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);
    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);
    private final Font font10bA4 = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
    private final Font font12bA4 = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
    /**
     * Pattern letters like MMMM follow the default locale, so the month name appears in the device
     * language.
     */
    SimpleDateFormat formato_data_mes = new SimpleDateFormat("dd' de 'MMMM' de 'yyyy");
    private MyApplication myApplication;
    private SQLiteDatabase db;

    /**
     * Writes the guide summary PDF under "PixPOS/POS Resumo Guia D" and opens it. context must
     * already be set, because it is read here for the application, FileProvider and toasts.
     */
    public void criaPDFResumoGuia(SQLiteDatabase db, int id_doc, String doc, List<StockGuiaTransporte> dvendas_guia) {
        // The passed database is stored in the field for later use. It replaces any value set by
        // an earlier call.
        this.db = db;

        myApplication = (MyApplication) context.getApplicationContext();

        getConnection();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Resumo Guia D");
        // If the folder is missing and cannot be created, the method returns with no PDF and no
        // message.
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // The name depends only on id_doc and doc, so a second summary of the same guide
        // overwrites the first.
        FILE = diretorioPDF + "/PixPOS/POS Resumo Guia D/GD_"+id_doc+"_"+doc+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            // The top margin is zero and the left, right and bottom margins are 10 points, so the
            // first table starts at the page edge.
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);
            addEmpresa(document);

            Paragraph preface = new Paragraph();
            addEmptyLine(preface);
            // ResumoVendasGuia.atCode is a static value read at build time. It must already hold
            // the code of this guide, or the header shows another guide's code.
            preface.add(new Paragraph("Nr Doc: GT-"+id_doc+"/"+doc+" - Codigo AT: "+ ResumoVendasGuia.atCode, font12b));
            // This is the time the PDF is built, not a date stored with the guide.
            preface.add(new Paragraph("Data Doc: "+DadosApp.FORMATO_DATA_HORA.format(new Date()), font12b));
            addEmptyLine(preface);
            document.add(preface);

            addGuiaDProds(document, id_doc, doc, dvendas_guia);

            document.close();

            // Existence is checked only after close(), because the writer finishes the file then.
            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                // On API 24 and above the type is fixed to application/pdf. On older versions it
                // is looked up from the ".pdf" extension of the file path.
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath())));
                // The viewer gets read access to the content URI only through this grant. Without
                // it, the viewer cannot open the file.
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The viewer is kept out of the back stack, so leaving it returns to this app.
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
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

    /**
     * Writes the customer listing under "PixPOS/POS Listagens", named by today's date, and opens
     * it.
     */
    public void criaPDFListagemClientes(List<Clientes> listaCL, boolean docs) {
        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        String ms = (c.get(Calendar.MONTH) + 1) +"";
        String ds = c.get(Calendar.DAY_OF_MONTH) +"";
        // Day and month are zero-padded to two digits, so month 3 becomes "03" and day 5 becomes
        // "05". This keeps the file names sortable.
        String m = ms.length() == 1 ? "0"+ms : ms;
        String d = ds.length() == 1 ? "0"+ds : ds;

        // Only the date is in the name, so a second listing on the same day overwrites the first.
        FILE = diretorioPDF + "/PixPOS/POS Listagens/Listagem_Clientes_"+ano+"_"+m+"_"+d+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            // The leading "" turns a null name into the text "null" rather than throwing.
            table_title.addCell(getCell(""+empresa.getNome(), 0, font12bA4, Element.ALIGN_LEFT, false));
            table_title.addCell(getCell(" ", 0, font12bA4, Element.ALIGN_LEFT, false));
            document.add(table_title);

            Paragraph par0 = new Paragraph();
            addEmptyLine(par0);
            PdfPTable table_title1 = new PdfPTable(1);
            table_title1.setWidthPercentage(100);

            table_title1.addCell(getCell("Listagem de Clientes", 2, font12bA4, Element.ALIGN_LEFT, false));
            // The docs flag only picks the subtitle text. Any filtering of listaCL is done by the
            // caller.
            table_title1.addCell(getCell(docs ? "Apresenta clientes com documentos" : "Apresenta todos os documentos", 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell("Data listagem: "+d+"/"+m+"/"+ano, 2, font10bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title1);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            adicionaListagemClientes(document, listaCL);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the product listing under "PixPOS/POS Listagens" and opens it. The file name holds
     * only the date, so same-day listings overwrite each other whatever the ordering or price
     * level.
     */
    public void criaPDFListagemProdutos(List<Produtos> listaPR, int ordena, boolean docs, int pvp) {
        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        String ms = (c.get(Calendar.MONTH) + 1) +"";
        String ds = c.get(Calendar.DAY_OF_MONTH) +"";
        String m = ms.length() == 1 ? "0"+ms : ms;
        String d = ds.length() == 1 ? "0"+ds : ds;

        FILE = diretorioPDF + "/PixPOS/POS Listagens/Listagem_Produtos_"+ano+"_"+m+"_"+d+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            table_title.addCell(getCell(""+empresa.getNome(), 0, font12bA4, Element.ALIGN_LEFT, false));
            document.add(table_title);

            Paragraph par0 = new Paragraph();
            addEmptyLine(par0);
            PdfPTable table_title1 = new PdfPTable(1);
            table_title1.setWidthPercentage(100);

            // pvp is a zero-based price level shown one-based, so pvp 0 prints "PVP 1".
            table_title1.addCell(getCell("Listagem de Produtos - PVP "+(pvp+1), 2, font12bA4, Element.ALIGN_LEFT, false));
            // Any ordena above zero is labelled as grouped by family. The same value is passed on
            // to adicionaListagemProdutos.
            table_title1.addCell(getCell("Tipo de ordem de listagem: "+(ordena > 0 ? "Familias + Produtos" : "Produtos"), 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell(docs ? "Apresenta produtos utilizados" : "Todos os produtos", 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell("Data listagem: "+d+"/"+m+"/"+ano, 2, font12bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title1);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            adicionaListagemProdutos(document, listaPR, ordena, pvp);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the customer documents listing for a date range and opens it. datas must hold at
     * least two entries, start then end. clienteSL null means all customers.
     */
    public void criaPDFListagemDocsClientes(List<Dvenda> listaDV, String[] datas, Clientes clienteSL, List<UtilizadorDocs> userdocs, int tipo_listagem) {

        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // The tax number is appended straight after the end date with no separator. When clienteSL
        // is null nothing is appended.
        FILE = diretorioPDF + "/PixPOS/POS Listagens/List_Docs_Prods_"+datas[0]+"_"+datas[1]+ (clienteSL != null ? clienteSL.getContrib() : "")+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            addEmpresa(document);

            Paragraph titulo_doc = new Paragraph();
            addEmptyLine(titulo_doc);
            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            // tipo_listagem 0 gives the summary title. Any other value gives the detailed title,
            // and the value is also passed to adicionaListagemDocs.
            table_title.addCell(getCell(tipo_listagem == 0 ? "Listagem Documentos Clientes" : "Listagem Documentos Clientes Detalhado", 2, font12bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title);

            // Two columns at 75/25 percent. Every label row adds an empty second cell so the next
            // label starts on a new row.
            PdfPTable table = new PdfPTable(new float[]{75, 25});
            table.setWidthPercentage(100);
            if(clienteSL != null) {
                table.addCell(getCell("Cliente: " + clienteSL.getContrib() + " - " + clienteSL.getNome(), 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                table.addCell(getCell("Todos os Clientes", 0, font8A4, Element.ALIGN_LEFT, false));
            }
            table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));

            table.addCell(getCell("Listagem de " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[0])) + " até " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[1])), 0, font8A4, Element.ALIGN_LEFT, false));
            table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));

            ArrayList<String> nomeDocs = new ArrayList<>();
            for(UtilizadorDocs ud : userdocs) {
                if(ud.isAtivo()) {
                    nomeDocs.add(DadosApp.retornaNomeDoc(ud.getTipo_doc()));
                }
            }
            if(nomeDocs.size() == 11) {
                table.addCell(getCell("Documentos: Todos", 0, font8A4, Element.ALIGN_LEFT, false));
                table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                String docsSL = "";
                for (String codigo : nomeDocs) {
                    docsSL += (docsSL.isEmpty() ? "" : ", ") + codigo;
                }
                PdfPCell cell = getCell("Documentos: " + docsSL, 0, font8A4, Element.ALIGN_LEFT, false);
                // The list cell spans both columns, so it needs no empty filler cell.
                cell.setColspan(2);
                table.addCell(cell);
            }
            document.add(table);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            // Each document's lines are loaded before listing, with one query per document. The
            // query goes through myApplication.getDb(), not through the db field. The loaded lines
            // replace whatever list the document already held.
            for(Dvenda dv : listaDV) {
                DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                ArrayList<Ddvenda> newArrayList1 = (ArrayList<Ddvenda>) ddvendaTabela.getDados(dv.getId());
                dv.setdDvendaLista(newArrayList1);
            }

            adicionaListagemDocs(document, listaDV, tipo_listagem);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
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

    /**
     * Writes the product sales listing for a date range, followed by a VAT summary, and opens it.
     * clienteSL and produtoSL must not be null, because only their sizes are checked.
     */
    public void criaPDFListagemVendasProds(List<Ddvenda> listaDDV, String[] datas, List<Clientes> clienteSL, List<Produtos> produtoSL) {

        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // The customer's tax number is added to the name only when exactly one customer is
        // selected. Empty or several customers give the same name for the same range.
        FILE = diretorioPDF + "/PixPOS/POS Listagens/List_Vendas_Prods_"+datas[0]+"_"+datas[1]+(clienteSL.size() == 1 ? "_"+clienteSL.get(0).getContrib() : "")+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            addEmpresa(document);

            Paragraph titulo_doc = new Paragraph();
            addEmptyLine(titulo_doc);
            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            table_title.addCell(getCell("Vendas de Produtos", 2, font12bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title);

            PdfPTable table = new PdfPTable(new float[]{75, 25});
            table.setWidthPercentage(100);
            if(produtoSL.size() == 1) {
                table.addCell(getCell("Produto: " + (produtoSL.get(0).getBarras() != null && !produtoSL.get(0).getBarras().isEmpty() ? produtoSL.get(0).getBarras() : produtoSL.get(0).getCodigo()) + " - " + produtoSL.get(0).getDescri(), 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                table.addCell(getCell("Produtos: Todos os Produtos", 0, font8A4, Element.ALIGN_LEFT, false));
            }
            // The right column carries the generation date written out in words.
            table.addCell(getCell(formato_data_mes.format(new Date()), 2, font8A4, Element.ALIGN_LEFT, false));

            if(clienteSL.size() == 1) {
                table.addCell(getCell("Cliente: " + clienteSL.get(0).getContrib() + " - " + clienteSL.get(0).getNome(), 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                table.addCell(getCell("Listagem de Todos os Clientes", 0, font8A4, Element.ALIGN_LEFT, false));
            }
            table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));

            table.addCell(getCell("Listagem de " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[0])) + " até " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[1])), 0, font8A4, Element.ALIGN_LEFT, false));
            table.addCell(getCell("", 2, font8A4, Element.ALIGN_LEFT, false));

            document.add(table);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            adicionaListagemVendasProds(document, listaDDV, clienteSL, produtoSL);

            // The VAT table is built from the same lines after the listing, so it appears below it
            // on the page.
            adicionaTabelaTaxasIVA(document, listaDDV);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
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
