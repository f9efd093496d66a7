package pt.bridalin.pos.Utilitarios.PDF;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

/**
 * Date formats here use the default locale, so month names in formato_data_mes follow the device
 * language.
 */
@SuppressLint("SimpleDateFormat")
public class CriaPDF {

    private String FILE;
    private String userid;
    private SQLiteDatabase db;
    private Context context;
    private UtilizadoresTabela utilizadoresTabela;
    private DvendaTabela dvendaTabela;
    private DdvendaTabela ddvendaTabela;
    private CaixasTabela caixasTabela;
    private int dvendaID,situacao, nrdoc, serie,nrProds;
    private String tipo,nrCliente,nrordemc;
    private MyApplication myApplication;
    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);
    private final Font font8bA4 = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);
    private final Font font8bA4Sublinhado = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD | Font.UNDERLINE);
    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private final Font font10bA4 = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
    private final Font font12bA4 = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
    /**
     * SimpleDateFormat is not thread-safe, so this instance must not be shared across threads.
     */
    SimpleDateFormat formato_data_mes = new SimpleDateFormat("dd' de 'MMMM' de 'yyyy");
    
    File diretorioPDF;

    private void addMetaData(Document document) {
        document.addTitle("Documento PDF");
        document.addAuthor("Exemplo Software");
        document.addCreator("PixAutovenda");
    }

    private void adicionaListagemVendasProds(Document document, List<Ddvenda> listaItens, List<Clientes> listaClientes,List<Produtos> listaProdutos) throws DocumentException {

        // The six relative column widths must match the six cells added per row: product,
        // document, date, quantity, unit value, total.
        PdfPTable table = new PdfPTable(new float[]{45, 10,  10, 15, 10,10});
        table.setWidthPercentage(100);
        table.addCell(getCell("Produto", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, true));
        table.addCell(getCell("Documento", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM, true));
        table.addCell(getCell("Data", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, true));
        table.addCell(getCell("Quantidade", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM, true));
        table.addCell(getCell("Valor Unitario", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, true));
        table.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM | PdfPCell.RIGHT, true));
        double tempTotal = 0, total = 0;
        for (Clientes element : listaClientes) {
            if (element.getId() == -1) {
                table.addCell(getCell("999999990 - Consumidor Final", PdfPCell.ALIGN_LEFT, font8bA4Sublinhado, PdfPCell.NO_BORDER, false));
            } else {
                table.addCell(getCell(element.getContrib() + " - " + element.getNome(), PdfPCell.ALIGN_LEFT, font8bA4Sublinhado, PdfPCell.NO_BORDER, false));
            }
            // These five empty cells pad the client header row to the table's six columns. Each
            // row added below must also total six cells, or later cells shift into the wrong
            // columns.
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            // The full item list is scanned once per client, so the cost is clients times items,
            // and every item row must fill exactly six cells to keep the table aligned.
            for (Ddvenda element2 : listaItens) {
                // Lines without a client code belong to the final consumer (id -1)
                if ((element2.getCodigo() == null && element.getId() == -1)) {
                    tempTotal = tempTotal + (element2.getQt() * element2.getValoru());
                    // A new ProdutosTabela is built for every printed line to look up the product
                    // code or barcode.
                    table.addCell(getCell(new ProdutosTabela(myApplication.getDb()).getCodigo_CodigoBarras(element2.getRef()) + "-" + element2.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(element2.getTipo() + "-" + element2.getSerie() + "/" + element2.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.FORMATO_DATA2.format(element2.getDataemi()), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formaterQt.format(element2.getQt())+ " " + DadosApp.retornaUnidade(element2.getUnidade()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()*element2.getQt()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                } else if ((element2.getCodigo() != null && element.getId() == Integer.parseInt(element2.getCodigo()))) {
                    tempTotal = tempTotal + (element2.getQt() * element2.getValoru());
                    table.addCell(getCell(new ProdutosTabela(myApplication.getDb()).getCodigo_CodigoBarras(element2.getRef()) + "-" + element2.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(element2.getTipo() + "-" + element2.getSerie() + "/" + element2.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.FORMATO_DATA2.format(element2.getDataemi()), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formaterQt.format(element2.getQt())+ " " + DadosApp.retornaUnidade(element2.getUnidade()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()*element2.getQt()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                }
            }
            // tempTotal is added to the general total here and is reset only at the end of the
            // loop body, so it must be zeroed before the next client is processed.
            total = total + tempTotal;
            table.addCell(getCell("TOTAL DO CLIENTE", PdfPCell.ALIGN_LEFT, font8bA4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(tempTotal), PdfPCell.ALIGN_RIGHT, font8bA4, 0, false));
            // This row of six blank cells only separates one client block from the next.
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8bA4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8bA4, 0, false));
            tempTotal = 0;
        }
        table.addCell(getCell("TOTAL GERAL", PdfPCell.ALIGN_LEFT, font8bA4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(total), PdfPCell.ALIGN_RIGHT, font8bA4, 0, false));

        document.add(table);
    }

    private void adicionaTabelaTaxasIVA(Document document, List<Ddvenda> listaItens) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        document.add(paragraph);

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        table.addCell(getCell("Taxas", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Incidencia", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        table.addCell(getCell("Valor IVA", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));
        double qt = 0, pu = 0, iva = 0, pr = 0, base = 0, total = 0, iva23 = 0, iva13 = 0, iva6 = 0, bti0 = 0, bti6 = 0, bti13 = 0, bti23 = 0;
        double ly1 = 0, ly2 = 0, ly3 = 0;
        double valor_taxa_iva;
        for (Ddvenda element : listaItens) {
            if (element.isComiva()) {
                // Price already includes VAT: split it into base and VAT
                qt = element.getQt();
                pu = element.getValoru();
                pr = element.getDesconto();
                valor_taxa_iva = 1 + DadosApp.retornaIVA((int) element.getIvaCodigo(),myApplication);
                // The discount is a percentage of the unit price, applied before multiplying by
                // quantity. Example: pu 10, pr 10, qt 3 gives (10 - 1) * 3 = 27.
                base = ((pu - (pu * (pr / 100)))) * qt;
                // Price includes VAT, so VAT is the gross minus gross divided by (1 + rate).
                // Example: 123 at 23% gives 123 - 123/1.23 = 23 VAT and 100 base.
                iva = base - (base / valor_taxa_iva);
                // In this branch "total" is the net base after removing VAT, and it is what
                // accumulates into the bti buckets, not the gross amount.
                total = base - iva;
                // Tax code 1 only adds to the 0% base and no VAT is accumulated for it. Codes
                // outside 1 to 4 are dropped from every total in this table.
                if ((int) element.getIvaCodigo() == 1) {
                    bti0 += total;
                } else if ((int) element.getIvaCodigo() == 2) {
                    iva6 += iva;
                    bti6 += total;
                } else if ((int) element.getIvaCodigo() == 3) {
                    iva13 += iva;
                    bti13 += total;
                } else if ((int) element.getIvaCodigo() == 4) {
                    iva23 += iva;
                    bti23 += total;
                }
            }else{
                // Price without VAT: VAT is added on top of the base
                qt = element.getQt();
                pu = element.getValoru();
                pr = element.getDesconto();
        
                valor_taxa_iva = 1 + DadosApp.retornaIVA((int) element.getIvaCodigo(),myApplication);
        
                base = ((pu - (pu * (pr / 100)))) * qt;
                // Price excludes VAT, so the gross is base * (1 + rate) and VAT is gross minus
                // base. Example: base 100 at 23% gives 123 - 100 = 23.
                iva = base * valor_taxa_iva;
                iva = iva - base;
        
                if (element.getIvaCodigo() == 1) {
                    bti0 += base;
                } else if (element.getIvaCodigo() == 2) {
                    iva6 += iva;
                    bti6 += base;
                } else if (element.getIvaCodigo() == 3) {
                    iva13 += iva;
                    bti13 += base;
                } else if (element.getIvaCodigo() == 4) {
                    iva23 += iva;
                    bti23 += base;
                }
            }
        }
        // Each row total is its base plus its VAT. The 0% row has no VAT bucket and shows the base
        // as its total.
        ly1 = bti6 + iva6;
        ly2 = bti13 + iva13;
        ly3 = bti23 + iva23;
        // A rate row is printed only when its base is positive, so rates with a zero or net
        // negative base (for example returns only) are left out of the table.
        if (bti0 > 0) {
            table.addCell(getCell("0%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(0L), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        if (bti6 > 0) {
            table.addCell(getCell("6%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti6), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva6), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(ly1), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        if (bti13 > 0) {
            table.addCell(getCell("13%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti13), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva13), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(ly2), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        if (bti23 > 0) {
            table.addCell(getCell("23%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti23), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva23), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(ly3), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        table.addCell(getCell("Total", PdfPCell.ALIGN_LEFT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0 + bti6 + bti13 + bti23), PdfPCell.ALIGN_RIGHT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva6 + iva13 + iva23), PdfPCell.ALIGN_RIGHT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT, false));
        // The grand total is recomputed from the buckets rather than summed from the per-row
        // totals, so it includes only tax codes 1 to 4.
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0 + bti6 + bti13 + bti23 + iva6 + iva13 + iva23), PdfPCell.ALIGN_RIGHT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
        document.add(table);
    }

    public void criaPDFListagemRecibos(List<Recibos> listaRecibos, String[] periodo,Clientes cliente) {

        // myApplication is assigned here, before any helper that uses it. This needs context to be
        // set beforehand, or the call throws NullPointerException.
        myApplication = (MyApplication) context.getApplicationContext();
        File dir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        // PDF generation is skipped silently when the directory neither exists nor can be created.
        if (dir.exists() || dir.mkdirs()) {
            // The file name is built from the period strings and, if present, the client's tax
            // number. Generating the same listing again overwrites the earlier file.
            FILE = diretorioPDF + "/PixPOS/POS Listagens/List_Rec_" + periodo[0] + "_" + periodo[1] + (cliente != null ? "_" + cliente.getContrib() : "") + ".pdf";
            try {
                Rectangle pagesize = new Rectangle(PageSize.A4);
                // The top margin is zero, while the other margins are 10 points.
                Document document = new Document(pagesize, 10, 10, 00, 10);
                OutputStream output = new FileOutputStream(FILE);
                PdfWriter.getInstance(document, output);
                document.open();
                addMetaData(document);
                addEmpresa(document);
                Paragraph paragraph = new Paragraph();
                addEmptyLine(paragraph);

                PdfPTable tabela = new PdfPTable(1);
                tabela.setWidthPercentage(100);
                tabela.addCell(getCell("Recibos de Clientes", PdfPCell.ALIGN_RIGHT, font12bA4, PdfPCell.BOTTOM,false));
                document.add(tabela);

                PdfPTable Rtable1 = new PdfPTable(new float[]{75, 25});
                Rtable1.setWidthPercentage(100);
                if (cliente != null) {
                    Rtable1.addCell(getCell("Cliente: " + cliente.getContrib() + " - " + cliente.getNome(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                }else{
                    Rtable1.addCell(getCell("Listagem de Todos os Clientes", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                }
                Rtable1.addCell(getCell(formato_data_mes.format(new Date()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                Rtable1.addCell(getCell("Listagem de " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(periodo[0])) + " até " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(periodo[1])), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                Rtable1.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                document.add(Rtable1);
                paragraph = new Paragraph();
                addEmptyLine(paragraph);
                document.add(paragraph);

                adicionaListagemRecibos(listaRecibos, document);

                // The document must be closed before the file is opened for viewing, because
                // closing flushes the PDF to the output stream.
                document.close();
                File file = new File(FILE);
                if (file.exists()) {

                    Uri path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    } else {
                        path = Uri.fromFile(file);
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(path, "application/pdf");
                    } else {
                        // Before API 24 the MIME type is derived from the file extension, which
                        // for ".pdf" resolves through MimeTypeMap.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()));
                        intent.setDataAndType(path, mimeType);
                    }

                    // This grants the viewer app temporary read access to the content URI. Without
                    // it, the FileProvider URI cannot be opened.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    // When no app can handle PDFs, the user sees a toast instead of the app
                    // crashing.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException de) {
                de.printStackTrace();
            }
        }
    }
    private void adicionaListagemRecibos(List<Recibos> listaRecibos, Document document) {

        PdfPTable table = new PdfPTable(new float[]{10, 10, 10, 15, 45, 10});
        table.setWidthPercentage(100);
        table.addCell(getCell("Numero", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Sit.", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        table.addCell(getCell("Emissão", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Pagamento", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        table.addCell(getCell("Cliente", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Valor", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));

        double totalRecibos=0;
        double incidenciaRecibos=0;
        // Add all rows

        for (Recibos element : listaRecibos) {
            table.addCell(getCell(element.getSerie() + "/" + element.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            // Only situacao 1 gets a label, and any other value leaves the cell empty.
            table.addCell(getCell(element.getSituacao()==1?"Emitido":"", PdfPCell.ALIGN_CENTER, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            table.addCell(getCell(DadosApp.FORMATO_DATA2.format(element.getDataemi()), PdfPCell.ALIGN_CENTER, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            // Estado 1 means unpaid, and every other value is shown as paid.
            table.addCell(getCell(element.getEstado()==1?"Por Pagar":"Pago", PdfPCell.ALIGN_CENTER, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            table.addCell(getCell(element.getContrib() + " - " + element.getNome(), PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element.getTotal()), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            totalRecibos += element.getTotal();
            // Incidence is computed per receipt by DadosApp. The VAT column is then derived as
            // total minus incidence, not summed separately.
            incidenciaRecibos += DadosApp.calculaIncidenciaRecibos(element,myApplication);
        }
        // Four blank cells place "Total" and its value under the last two of the six columns.
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("Total", PdfPCell.ALIGN_RIGHT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalRecibos), PdfPCell.ALIGN_RIGHT, font10A4, PdfPCell.NO_BORDER, false));
        // Create 3 columns table
        PdfPTable mainTable = new PdfPTable(3);
        mainTable.setWidthPercentage(100);
        mainTable.addCell(getCell("Total Incidencia", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        mainTable.addCell(getCell("Total IVA", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        mainTable.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        mainTable.addCell(getCell(DadosApp.formatoTotalSAFT.format(incidenciaRecibos), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.NO_BORDER, false));
        // Total VAT is shown as the gross total minus the incidence, so it always makes the three
        // columns add up.
        mainTable.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalRecibos-incidenciaRecibos), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.NO_BORDER, false));
        mainTable.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalRecibos), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.NO_BORDER, false));
        try {
            document.add(table);
            Paragraph paragraph = new Paragraph();
            addEmptyLine(paragraph);
            addEmptyLine(paragraph);
            document.add(paragraph);
            document.add(mainTable);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * This must run before getUsername or getFatura, because they use these table helpers built on
     * db.
     */
    private void getConnection() {
        utilizadoresTabela = new UtilizadoresTabela(db);
        dvendaTabela = new DvendaTabela(db);
        ddvendaTabela = new DdvendaTabela(db);
        caixasTabela = new CaixasTabela(db);
    }

    private void getUsername(){
        // The cursor is only positioned on its first row and nothing is read from it.
        Cursor cursorDados = utilizadoresTabela.getUsername(userid);
        if (cursorDados.getCount() > 0) {
            cursorDados.moveToNext();
        }
    }

    private void getFatura() {
        Cursor cursorFatura = null;
        cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        // When no invoice is found a toast is shown, and the fields keep their previous values.
        if (cursorFatura.getCount() < 1) {
            Toast.makeText(context, "Erro ao Carregar Fatura", Toast.LENGTH_LONG).show();
        } else {
            // Only the first row is read, so dvendaID is expected to identify a single invoice.
            cursorFatura.moveToNext();
            tipo = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo));
            serie = cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.serie));
            nrdoc = cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            situacao = cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.situacao));
            nrCliente = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.CODIGO_CLIENTE));
            nrordemc = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.nrordemc));
        }
        // The product count is read even when the invoice was not found.
        nrProds = ddvendaTabela.getProdutosFatPDF(dvendaID,"").getCount();
    }


}
