package pt.bridalin.pos.Utilitarios.PDF;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

/**
 * Builds the PDF documents for invoices and statements.
 */
public class CriaPDF {

    private final Font font8 =
            new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font10 =
            new Font(Font.FontFamily.COURIER, 10, Font.NORMAL);
    private final Font font12b =
            new Font(Font.FontFamily.COURIER, 12, Font.BOLD);
    private final Font font10A4 =
            new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private final Font font10bA4 =
            new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
    private final Font font14 =
            new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
    private final Font font14b =
            new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
    File diretorioPDF;
    private String FILE, FILE1;
    private String userid, nrordemc;
    private int nrProds, dvendaID, nrdoc, situacao, serie;
    private String tipo, nrCliente;
    private SQLiteDatabase db;
    private Context context;
    private MyApplication myApplication;
    private final Empresa empresa;

    private void addEmpresa(Document document) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        paragraph.add(new Paragraph(empresa.getNome(), font12b));
        paragraph.add(new Paragraph(empresa.getAtividade(), font10));
        paragraph.add(new Paragraph(empresa.getMorada(), font8));
        paragraph.add(new Paragraph(empresa.getLocalizacao(), font8));
        paragraph.add(new Paragraph(empresa.getCp(), font8));
        // The tax number, phone and fax are compared as text against "0", so a stored 0 counts as
        // unset and is left off.
        if (!String.valueOf(empresa.getContribuinte()).equals("0")) {
            paragraph.add(new Paragraph("Contribuinte: " + empresa.getContribuinte(), font8));
        }
        // Phone alone prints "Tel". Phone and fax together print "Tel/Fax". If only the fax is
        // set, no phone line is printed at all.
        if (!String.valueOf(empresa.getTelefone()).equals("0") && String.valueOf(empresa.getFax()).equals("0")) {
            paragraph.add(new Paragraph("Tel: " + empresa.getTelefone(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional"));
        }
        if (!String.valueOf(empresa.getTelefone()).equals("0") && !String.valueOf(empresa.getFax()).equals("0")) {
            paragraph.add(new Paragraph("Tel/Fax: " + empresa.getTelefone() + "/" + empresa.getFax(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional"));
        }
        if (empresa.getCae() != null && !empresa.getCae().isEmpty()) {
            paragraph.add(new Paragraph("CAE: " + empresa.getCae(), font8));
        }
        if (empresa.getConserv() != null && !empresa.getConserv().isEmpty()) {
            paragraph.add(new Paragraph("Conservatoria: " + empresa.getConserv(), font8));
        }
        if (empresa.getCapital() > 0.0) {
            paragraph.add(new Paragraph("Capital: " + DadosApp.formatoPreco.format(empresa.getCapital()), font8));
        }
        document.add(paragraph);
    }

    /**
     * Receipt header. tipoTitulo 0 is a sale document with status, type and till line, 1 is a
     * receipt with the number given in nrRecibo, and any other value adds no title table. Unlike
     * addEmpresa, the tax number and phone/fax are printed even when 0.
     */
    private void addTitlePage(Document document, int tipoTitulo, String nrRecibo) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        paragraph.add(new Paragraph(empresa.getNome(), font12b));
        paragraph.add(new Paragraph(empresa.getAtividade(), font10));
        paragraph.add(new Paragraph(empresa.getMorada(), font8));
        paragraph.add(new Paragraph(empresa.getLocalizacao(), font8));
        paragraph.add(new Paragraph(empresa.getCp(), font8));
        paragraph.add(new Paragraph("Contribuinte: " + empresa.getContribuinte(), font8));
        paragraph.add(new Paragraph("Tel/Fax: " + empresa.getTelefone() + "/" + empresa.getFax(), font8));
        paragraph.add(new Paragraph("Chamada para a rede fixa nacional", font8));
        if (empresa.getCae() != null && !empresa.getCae().isEmpty()) {
            paragraph.add(new Paragraph("CAE: " + empresa.getCae(), font8));
        }
        if (empresa.getConserv() != null && !empresa.getConserv().isEmpty()) {
            paragraph.add(new Paragraph("Conservatoria: " + empresa.getConserv(), font8));
        }
        if (empresa.getCapital() > 0.0) {
            paragraph.add(new Paragraph("Capital: " + DadosApp.formatoPreco.format(empresa.getCapital()), font8));
        }
        if (empresa.getIban() != null && !empresa.getIban().isEmpty()) {
            paragraph.add(new Paragraph("IBAN: " + empresa.getIban(), font8));
        }
        document.add(paragraph);

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        if (tipoTitulo == 0) {
            // The status is read fresh from the table by type, series and number. With no matching
            // row it stays 0, so the document is not shown as cancelled.
            Cursor cursorSituacao = new DvendaTabela(myApplication.getDb()).getSituacao(this.tipo, serie, nrdoc);
            int estado = 0;
            if (cursorSituacao.getCount() > 0) {
                cursorSituacao.moveToNext();
                estado = cursorSituacao.getInt(cursorSituacao.getColumnIndexOrThrow(DvendaTabela.situacao));
            }
            if (estado == 2) {
                table.addCell(getCell("Documento Anulado", Element.ALIGN_RIGHT, font12b, PdfPCell.NO_BORDER, false));
            }
            table.addCell(getCell("(Original)", Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

            // Invoice-type codes print only the number. Guides, orders and quotes first state that
            // they are not an invoice. Any other code prints no number line.
            switch (this.tipo) {
                case "FR":
                case "FS":
                case "NC":
                case "ND":
                case "FAC":
                    table.addCell(getCell(Series.getDocumentoDescricao(this.tipo, context) + " Nr: " + this.tipo
                            + " " + serie + "/" + nrdoc, Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    break;
                case "GD":
                case "GR":
                case "GT":
                case "ENC":
                case "ORC":
                    table.addCell(getCell("(Este Documento Não Serve de Fatura)", Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    table.addCell(getCell(Series.getDocumentoDescricao(this.tipo, context) + " Nr: " + this.tipo
                            + " " + serie + "/" + nrdoc, Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    break;
                default:
                    break;
            }
            table.addCell(getCell("Caixa:001 - " + myApplication.getUtilizador().getUsername(), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            document.add(table);
        } else if (tipoTitulo == 1) {
            table.addCell(getCell("Recibo Nº " + nrRecibo, Element.ALIGN_RIGHT, font12b, PdfPCell.NO_BORDER, false));
            document.add(table);
        }

        // The paragraph is cleared and reused, because document.add has already rendered the
        // earlier content.
        paragraph.clear();
        insereCliente(paragraph);
        document.add(paragraph);

        PdfPTable table1 = new PdfPTable(1);
        table1.setWidthPercentage(100);
        String dataOrdem = "";
        String horaOrdem = "";
        // Without an order number the date line prints as "Data:  - ".
        if (nrordemc != null) {
            dataOrdem = DadosApp.getNrOrdemInfo(context, nrordemc, 5);
            horaOrdem = DadosApp.getNrOrdemInfo(context, nrordemc, 1);
        }
        table1.addCell(getCell("Data: " + dataOrdem + " - " + horaOrdem, Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        document.add(table1);

        paragraph.clear();
        addEmptyLine(paragraph);
        document.add(paragraph);
    }

    /**
     * Builds the receipt PDF for one sale, then marks the sale as issued. It can optionally sign
     * the file and open it in a viewer. The sale's data is loaded through getConnection,
     * getUsername and getFatura before any paths are built. This needs context to be set already.
     */
    public void criaPDFFatura(int dvendaID, String userID, boolean mostrarTotais, SQLiteDatabase db, boolean abrirPDF) {
        this.userid = userID;
        this.db = db;
        this.dvendaID = dvendaID;

        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        getUsername();
        getFatura();

        boolean existe = true;
        File file = new File(diretorioPDF.getAbsolutePath() + "/PixPOS/POS Faturas");

        // mkdirs returns false if creation fails. In that case nothing is written and only a toast
        // is shown.
        if (!file.exists()) { // Pasta ainda não existe
            existe = file.mkdirs(); // Criar as pastas
        }

        if (existe) {

            // File name is type, series and number, with "(anulado)" appended when situacao is 2.
            // The "_signed" name below shares the same stem, so both paths must be built from the
            // same values.
            FILE = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + ".pdf";
            FILE1 = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + "_signed.pdf";

            Rectangle newRectangle;
            if (nrCliente != null && !nrCliente.equals("")) {
                // Receipt page is 227 points wide and grows 50 points per product line. The base
                // height adds room for the header: with a client set, an FS with 3 products is
                // 3*50+730 = 880 points tall and any other type is 3*50+800 = 950. Without a
                // client the bases drop to 670 and 750.
                newRectangle = new Rectangle(227, nrProds * 50 + (tipo.equals("FS") ? 730 : 800));
            } else {
                newRectangle = new Rectangle(227, nrProds * 50 + (tipo.equals("FS") ? 670 : 750));
            }

            try {
                Document document = new Document(newRectangle, 10, 10, 0.0f, 10);

                String contib = "";
                Cursor cursorFatura1 = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);
                if (cursorFatura1.getCount() > 0) {
                    cursorFatura1.moveToFirst();
                    if (!cursorFatura1.getString(cursorFatura1.getColumnIndexOrThrow(DvendaTabela.contrib)).isEmpty()) {
                        contib = cursorFatura1.getString(cursorFatura1.getColumnIndexOrThrow(DvendaTabela.contrib));
                    }
                }

                // With PROTEGER_PDF on, the document is written straight to the "_signed" path
                // instead of the plain one. That choice must match the one used later to find the
                // file to open.
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PROTEGER_PDF", false) ? FILE1 : FILE));

                // O contribuinte do cliente serve de password do PDF protegido
                if (!contib.isEmpty() && context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PROTEGER_PDF", false)) {
                    // 16 is passed as the encryption mode argument and 0 grants no permissions.
                    int estilo = 16;
                    int permissions = 0;
                    // The client's tax number from the sale is both the user and the owner
                    // password. Encryption is applied only when that number is non-empty, so a
                    // protected setting with no client tax number gives an unencrypted file at the
                    // "_signed" path.
                    writer.setEncryption(contib.getBytes(), contib.getBytes(), estilo, permissions);
                    // XMP metadata is created only on the encrypted path, and must be set before
                    // document.open() writes the header.
                    writer.createXmpMetadata();
                }

                // Encryption settings above only take effect because they come before open();
                // every add below needs the document open.
                document.open();
                addMetaData(document);
                addTitlePage(document, 0, "");
                addContent(document, mostrarTotais);
                if (mostrarTotais) {
                    addSummary(document);
                }
                Paragraph paragraph2 = new Paragraph();
                addEmptyLine(paragraph2);
                document.add(paragraph2);
                if (mostrarTotais) {
                    addTabelaIva(document);
                }

                if (tipo.equals("GT") || tipo.equals("FAC") || tipo.equals("GR")) {
                    addDetalhes(document);
                }
                addRodape(document);
                document.close();

                // Runs after close(), so the sale is marked with situacao "1" and a fresh order
                // number only once the PDF was written. A cancelled sale (situacao 2) is left
                // unchanged.
                Cursor cursorFatura = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);
                if (cursorFatura.getCount() > 0) {
                    cursorFatura.moveToFirst();
                    if (cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.situacao)) != 2) {
                        new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("1", DadosApp.generateNrOrdem(myApplication),
                                cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)),
                                cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.serie)),
                                cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.nrdoc)));
                    }
                }

                // Signing needs both a certificate path and a password. The signed output goes to
                // FILE1, and the plain FILE is deleted only when sign reports success.
                if (!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty() && !context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty()) {
                    if (sign(FILE, FILE1)) {
                        File origin = new File(FILE);
                        if (origin.exists()) {
                            origin.delete();
                        }
                    }
                } else if (!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty() && context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty()) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Password do Certificado não definida!")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // Which path is opened depends only on PROTEGER_PDF, not on whether signing ran. A
                // signed file is opened only when protection is also on. Without protection the
                // signed file is never opened, and the plain one it replaced has been deleted,
                // which shows "Arquivo não encontrado".
                String filename = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PROTEGER_PDF", false) ? FILE1 : FILE;
                File file2 = new File(filename);
                if (file2.exists()) {

                    if (abrirPDF) {
                        Uri path;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2);
                        } else {
                            path = Uri.fromFile(file2);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String type = null;
                        // A content URI gets its type from the provider, and a file URI gets it
                        // from the extension. Either may yield null, which falls back to
                        // application/pdf.
                        if (path.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            type = context.getContentResolver().getType(path);
                        } else {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                            if (extension != null) {
                                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                            }
                        }
                        if (type == null) {
                            type = "application/pdf"; // Tipo padrão para PDF
                        }
                        intent.setDataAndType(path, type);
                        // The read grant lets the viewer open the content URI. NO_HISTORY keeps
                        // the viewer out of the back stack.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Erro ao tentar criar PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A4 statement header in a two-column table whose right column is left blank, followed by the
     * column headings of the movement table. Cells must be added in pairs, because a row with only
     * one cell is not drawn.
     */
    private void addTitleA4Extrato(Document document, Clientes cliente, String dataI, String dataF) {
        try {
            //CRIA O CABECALHO
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.addCell(getCell(empresa.getNome(), Element.ALIGN_LEFT, font14b, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font14, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(empresa.getAtividade(), Element.ALIGN_LEFT, font14, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font14, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(empresa.getMorada(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(empresa.getCp() + " - " + empresa.getLocalizacao(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Telefone: " + empresa.getTelefone() + " / Fax: " + empresa.getFax() + ((empresa.getTelefone() != null && !empresa.getTelefone().isEmpty() && !empresa.getTelefone().equals("0")) ? " Chamada para a rede fixa nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Telemovel: " + empresa.getTelemovel() + ((empresa.getTelemovel() != null && !empresa.getTelemovel().isEmpty() && !empresa.getTelemovel().equals("0")) ? " Chamada para rede movel nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Contribuinte: " + empresa.getContribuinte(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Exmo(s) Sr(s)", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(cliente.getNome(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(cliente.getMorada() + "", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(cliente.getCp() + " - " + cliente.getLocali(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            Calendar calendar = Calendar.getInstance();

            // Day and month are zero-padded to two digits, for example 5 March gives "05/03". The
            // month from Calendar starts at 0, hence the +1.
            String dia = calendar.get(Calendar.DAY_OF_MONTH) + "";
            if (dia.length() == 1) {
                dia = "0" + dia;
            }
            String mes = (calendar.get(Calendar.MONTH) + 1) + "";
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            String ano = calendar.get(Calendar.YEAR) + "";

            table.addCell(getCell("Data de Emissão: " + dia + "/" + mes + "/" + ano, Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Cliente: " + cliente.getId(), PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("De " + dataI + " Até: " + dataF, PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            document.add(table);

            // Six relative widths adding up to 100, so each value is a percentage of the page
            // width. Date and amount columns get full borders and the others only top and bottom,
            // so that neighbouring borders aren't drawn twice.
            PdfPTable table1 = new PdfPTable(new float[]{12f, 35f, 13f, 13f, 13f, 14f});
            table1.setWidthPercentage(100);
            table1.setHeaderRows(0);
            table1.addCell(getCell("Data", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, false));
            table1.addCell(getCell("Movimento", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM, false));
            table1.addCell(getCell("Nr. Doc", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, false));
            table1.addCell(getCell("Débito", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM, false));
            table1.addCell(getCell("Crédito", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, false));
            table1.addCell(getCell("SALDO", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.RIGHT, false));
            document.add(table1);


        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
