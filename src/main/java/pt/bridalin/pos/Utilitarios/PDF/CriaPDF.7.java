package pt.bridalin.pos.Utilitarios.PDF;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.MyApplication;

public class CriaPDF {

    private Context context;
    private MyApplication myApplication;
    private DvendaTabela dvendaTabela;
    private int dvendaID;
    private final Empresa empresa;

    //A4
    private final com.itextpdf.text.Font font10A4 = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private final com.itextpdf.text.Font font10bA4 = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.HELVETICA, 10, Font.BOLD);
    private final com.itextpdf.text.Font font12bA4 = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.HELVETICA, 12, Font.BOLD);
    private int nrProds;

    /**
     * Lays out the item lines of one invoice on A4 and pads the page with blank rows, so the area
     * after the items always starts at the same height. nFat counts the lines used on the current
     * page, and a page holds 29 of them.
     */
    private void addContentA4(Document document, boolean next) throws DocumentException {
        // linhas ocupadas na página atual
        int nFat = 1;
        PdfPTable table;
        double totalv=0;

            // If this cursor is empty, a toast is shown and no items are written. The padding loop
            // at the end still runs from nFat = 1, so the page gets 28 blank rows.
            Cursor c2 = dvendaTabela.getCursorFatura(dvendaID);
            if (c2.getCount() < 1) {
                Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
            } else {
                // Moves onto the first invoice row, which the exemption-reason checks below read
                // for every item.
                c2.moveToNext();
                // Holds the distinct exemption reasons in the order they first appear. They are
                // listed together after the items.
                ArrayList<String> motivo = new ArrayList<>();

                DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                Cursor c = ddvendaTabela.getProdutos(dvendaID);

                if (c.getCount() > 0) {
                    nFat=1;
                    while (c.moveToNext()) {
                        // Each item is its own 7-column table, so every line can have its own cell
                        // settings. These widths must match the padding rows further down.
                        table = new PdfPTable(new float[]{17, 37,12, 10, 7, 7, 10});
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);

                        nFat++;
                        // The length is divided as an integer before the cast, so round() only
                        // ever gets a whole number. A description only counts as extra lines from
                        // 80 characters up. For example, 100 characters gives 100/40 = 2, and nFat
                        // grows by 2 + 1 = 3 more on top of the one line for the item itself.
                        if ((c.getString(c.getColumnIndexOrThrow("descri")).length() / 40) > 1)
                            nFat=nFat + ((int) DadosApp.round((double) (c.getString(c.getColumnIndexOrThrow("descri")).length() / 40), 0) + 1);
                        // The cell value alternates between 14/12 and 2/0 across the columns, and
                        // the alternate values are used only when nFat is exactly 29. That marks
                        // the row that closes the page. A count that jumps past 29 never takes
                        // this branch.
                        table.addCell(getCell("" + c.getString(c.getColumnIndexOrThrow("codigo_produto")), PdfPCell.ALIGN_LEFT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("" + c.getString(c.getColumnIndexOrThrow("descri")), PdfPCell.ALIGN_LEFT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell(c.getString(c.getColumnIndexOrThrow("qt")) + " " + DadosApp.retornaUnidade(c.getInt(c.getColumnIndexOrThrow("unidade"))), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("" + DadosApp.formatoPreco.format(c.getDouble(c.getColumnIndexOrThrow("valoru"))).replace("€", "").replaceAll(" ", ""), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        // The VAT rate is printed only for codes above 1 when the invoice has no
                        // reason of its own, meaning it is empty or "Sem". Otherwise this column
                        // shows an exemption reason.
                        if (c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")) > 1 && (c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).isEmpty() || c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem")))
                            table.addCell(getCell(DadosApp.formatoIVA.format(DadosApp.retornaIVA(c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        else {
                            // The reason is chosen by precedence, with the later check winning:
                            // company default, then invoice, then item. "Sem" and empty both mean
                            // "no reason".
                            String motv = "";
                            if (!empresa.getCodmotivo().isEmpty() && !empresa.getCodmotivo().equals("Sem"))
                                motv = empresa.getCodmotivo();
                            if (!c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).isEmpty() && !c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem"))
                                motv = c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo));
                            if (!c.getString(c.getColumnIndexOrThrow("motivo")).isEmpty() && !c.getString(c.getColumnIndexOrThrow("motivo")).equals("Sem"))
                                motv = c.getString(c.getColumnIndexOrThrow("motivo"));
                            boolean ex = false;
                            // Only non-empty reasons are collected. A reason already in the list
                            // is not added again, so each is printed once.
                            if (!motv.isEmpty()) {
                                for (String mot : motivo) {
                                    if (mot.equals(motv)) {
                                        ex = true;
                                        break;
                                    }
                                }
                                if (!ex) {
                                    motivo.add(motv);
                                }
                            }
                            table.addCell(getCell(motv, PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        }
                        table.addCell(getCell("" + DadosApp.formatoDesc.format((c.getDouble(c.getColumnIndexOrThrow("desconto")) / 100)), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        // The line total is unit price times quantity. The discount shown in the
                        // column before it is not applied here, and the same undiscounted value is
                        // added to totalv below.
                        table.addCell(getCell("" + DadosApp.formatoPreco.format((c.getDouble(c.getColumnIndexOrThrow("valoru")) * c.getDouble(c.getColumnIndexOrThrow("qt")))).replace("€", "").replaceAll(" ", ""), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));

                        document.add(table);
                        totalv+= (c.getDouble(c.getColumnIndexOrThrow("valoru")) * c.getDouble(c.getColumnIndexOrThrow("qt")));

                    }
                    // The exemption block counts one line for the heading plus one per reason, so
                    // the page line count stays in step with what is printed.
                    if (motivo.size() > 0) {
                        table = new PdfPTable(new float[]{17, 37,12, 10, 7, 7, 10});
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);
                        StringBuilder totalmot= new StringBuilder("Motivo(s) isenção:");
                        nFat++;
                        for (String motiv : motivo) {
                            totalmot.append("\n").append(DadosApp.retornaIsencao2(motiv,myApplication));
                            nFat++;
                        }
                        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("" + totalmot, PdfPCell.ALIGN_LEFT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        document.add(table);
                    }
                    // A page break happens only when the count lands exactly on 29. The blank
                    // paragraphs push the content down to the footer area, "Transporte" carries
                    // the running total to the next page, a new header is drawn, and the count
                    // starts again at 1.
                    if (nFat==29){
                        Paragraph p = new Paragraph();
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        document.add(p);
                        p = new Paragraph();
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        document.add(p);
                        table = new PdfPTable(2);
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);
                        table.addCell(getCell("Transporte", PdfPCell.ALIGN_RIGHT, font12bA4, 7,false));
                        table.addCell(getCell(DadosApp.formatoTotal.format(totalv), PdfPCell.ALIGN_RIGHT, font12bA4, 11,false));
                        document.add(table);
                        addTitlePageA4(document, 0, "");
                        nFat = 1;
                    }
                }
            }
            // Fills the rest of the page with empty 7-column rows up to line 28. Row 28 gets the
            // closing-row values, matching what an item would get at nFat 29.
            for (int i = nFat; i < 29; i++) {
            table = new PdfPTable(new float[]{17,37, 12, 10, 7, 7, 10});
            table.setWidthPercentage(100);
            table.setHeaderRows(0);
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, i==28?14:12,false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, i==28?2:0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?14:12,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?2:0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?14:12,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?2:0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?14:12,false));
                document.add(table);
            }

    }

    /**
     * Writes the rows of a customer account statement, followed by totals and a signature block.
     * nrProds counts rows on the current page, and a page holds 29.
     */
    private void addContentA4Extrato(Document document, List<ContaCorrente.ContaCorrenteClass> contaCorrenteList, Clientes clientes, String titulo, String subtitulo) {
        try {
            double debito = 0, credito = 0;
            PdfPTable table;
            nrProds=0;
            for (int i = 0; i < contaCorrenteList.size(); i++) {
                table = new PdfPTable(new float[]{12,  35, 13, 13, 13, 14});
                table.setWidthPercentage(100);
                table.setHeaderRows(0);
                // The closing-row values (14/2/10) are used for the last entry of the list and
                // when nrProds is 32. Every other row gets 12/0/8.
                table.addCell(getCell("" + contaCorrenteList.get(i).getData(), PdfPCell.ALIGN_LEFT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?14:12,false));
                table.addCell(getCell(contaCorrenteList.get(i).getTipo() + " " + DadosApp.retornaNomeDoc(contaCorrenteList.get(i).getTipo()), PdfPCell.ALIGN_LEFT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?2:0,false));
                table.addCell(getCell(contaCorrenteList.get(i).getSerie() + "/" + contaCorrenteList.get(i).getNrdoc(), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?14:12,false));
                table.addCell(getCell("" + DadosApp.formatoPreco.format(contaCorrenteList.get(i).getDebito()), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?2:0,false));
                table.addCell(getCell("" + DadosApp.formatoPreco.format(contaCorrenteList.get(i).getCredito()), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?14:12,false));
                table.addCell(getCell("" + DadosApp.formatoPreco.format(contaCorrenteList.get(i).getSaldo()), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?10:8,false));

                // Receipts ("REC") are shown but left out of the debit and credit totals.
                if(!contaCorrenteList.get(i).getTipo().equals("REC")) {
                    debito = debito + contaCorrenteList.get(i).getDebito();
                    credito = credito + contaCorrenteList.get(i).getCredito();
                }


                document.add(table);
                nrProds++;
                // After 29 rows the count goes back to 1, a padding table and blank paragraphs are
                // written, and the statement header is repeated for the next page.
                if (nrProds==29) {
                    nrProds = 1;
                    table = new PdfPTable(new float[]{12,  35, 13, 13, 13, 14});
                    // The number of padding rows depends on the size of the whole list, not on
                    // this page: it is 34 minus the list size. With 34 or more entries the padding
                    // table gets no cells.
                    for (int k = contaCorrenteList.size(); k < 34; k++) {
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);
                        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, 14,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 2,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 14,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 2,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 14,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 10,false));
                    }
                    document.add(table);
                    Paragraph p = new Paragraph();
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    document.add(p);
                    p = new Paragraph();
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    document.add(p);
                    addTitleA4Extrato(document, clientes,titulo, subtitulo);
                }
            }
            table = new PdfPTable(new float[]{12,  35, 13, 13, 13, 14});
            table.setWidthPercentage(100);
            table.setHeaderRows(0);
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0,false));
            table.addCell(getCell("Totais", PdfPCell.ALIGN_LEFT, font10bA4, 0,false));
            table.addCell(getCell("" + DadosApp.formatoPreco.format(debito), PdfPCell.ALIGN_RIGHT, font10bA4, 0,false));
            table.addCell(getCell("" + DadosApp.formatoPreco.format(credito), PdfPCell.ALIGN_RIGHT, font10bA4, 0,false));
            // The balance is credit minus debit over the non-receipt entries. For example, a debit
            // of 100 and a credit of 30 give -70.
            table.addCell(getCell("" + DadosApp.formatoPreco.format(-debito + credito), PdfPCell.ALIGN_RIGHT, font10bA4, 0,false));
            document.add(table);
            table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.setHeaderRows(0);
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("Com os melhores cumprimentos,", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("O Gerente", PdfPCell.ALIGN_CENTER, font10bA4, 0,false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("___________________________", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            document.add(table);
        } catch (DocumentException de) {
            de.printStackTrace();
        }
    }


}
