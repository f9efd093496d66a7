package pt.bridalin.pos.Utilitarios.PDF;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class CriaPDF {

    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);
    private final Font font8bA4 = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);
    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private final Font font12bA4 = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

    private MyApplication myApplication;

    /**
     * Lists clients three rows per client in a three-column table, followed by one block of three
     * rows for each extra address the client has.
     */
    private void adicionaListagemClientes(Document document, List<Clientes> clientsLista) throws DocumentException {
        // The table has three columns, so cells fill left to right and wrap every third cell. Each
        // block of three addCell calls is one printed row. Adding or removing a cell shifts every
        // later cell into the wrong column.
        PdfPTable table = new PdfPTable(new float[]{40, 35, 25});
        table.setWidthPercentage(100);



        // The header takes nine cells, which is three rows. It mirrors the nine cells each client
        // writes below, so a label stays above its value.
        table.addCell(getCell("Código", PdfPCell.ALIGN_LEFT, font8bA4, 5, true));
        table.addCell(getCell("Morada", PdfPCell.ALIGN_LEFT, font8bA4, 5, true));
        table.addCell(getCell("Nº de Contrib.", PdfPCell.ALIGN_LEFT, font8bA4, 13, true));

        table.addCell(getCell("Nome", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Localidade", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Telefone / Telemovel", PdfPCell.ALIGN_LEFT, font8bA4, 12, true));

        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Codigo Postal", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Email", PdfPCell.ALIGN_LEFT, font8bA4, 12, true));

        // Counts clients only. Extra address rows do not add to this number.
        int numeroClientes = 0;
        for (Clientes customer : clientsLista) {
            numeroClientes++;
            table.addCell(getCell("" + customer.getId(), PdfPCell.ALIGN_LEFT, font8bA4, 5, false));
            // A null or empty address prints "Desconhecido" instead of a blank cell.
            table.addCell(getCell(customer.getMorada() != null && !customer.getMorada().isEmpty() ? customer.getMorada() : "Desconhecido", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
            table.addCell(getCell(customer.getContrib(), PdfPCell.ALIGN_LEFT, font8A4, 9, false));

            table.addCell(getCell(customer.getNome(), PdfPCell.ALIGN_LEFT, font8bA4, 4, false));
            table.addCell(getCell(customer.getLocali(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            // Both phones print as "telefone / telem". If only one is present, that one prints
            // alone. If neither is present, a single space keeps the cell in the row, so the
            // columns stay aligned.
            if (customer.getTelefone() != null && !customer.getTelefone().isEmpty() && customer.getTelem() != null && !customer.getTelem().isEmpty()) {
                table.addCell(getCell(customer.getTelefone() + " / " + customer.getTelem(), PdfPCell.ALIGN_LEFT, font8A4, 8, false));
            } else {
                if (customer.getTelefone() != null && !customer.getTelefone().isEmpty()) {
                    table.addCell(getCell(customer.getTelefone(), PdfPCell.ALIGN_LEFT, font8A4, 8, false));
                } else if (customer.getTelem() != null && !customer.getTelem().isEmpty()) {
                    table.addCell(getCell(customer.getTelem(), PdfPCell.ALIGN_LEFT, font8A4, 8, false));
                } else {
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 8, false));
                }
            }

            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8bA4, 6, false));
            table.addCell(getCell(customer.getCp(), PdfPCell.ALIGN_LEFT, font8A4, 2, false));
            table.addCell(getCell(customer.getEmail(), PdfPCell.ALIGN_LEFT, font8A4, 10, false));

            // This runs one address lookup per client, inside the loop. The cost grows with the
            // size of the client list.
            ClimoradaTabela climoradaTabela = new ClimoradaTabela(myApplication.getDb());
            List<Climorada> climorada = climoradaTabela.getMoradasCliente(customer.getId());

            if (!climorada.isEmpty()) {
                // Each extra address also takes nine cells, laid out like the client block. The id
                // and name are repeated so the block can be read on its own.
                for (Climorada climorada1 : climorada) {
                    table.addCell(getCell("Outras Moradas de:", PdfPCell.ALIGN_LEFT, font8bA4, 5, false));
                    table.addCell(getCell(climorada1.getMorada() != null && !climorada1.getMorada().isEmpty() ? climorada1.getMorada() : "Desconhecido", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 9, false));
                    table.addCell(getCell(customer.getId() + " ", PdfPCell.ALIGN_LEFT, font8bA4, 4, false));
                    table.addCell(getCell(climorada1.getLocali(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 8, false));

                    table.addCell(getCell(customer.getNome(), PdfPCell.ALIGN_LEFT, font8bA4, 6, false));
                    table.addCell(getCell(climorada1.getCp(), PdfPCell.ALIGN_LEFT, font8A4, 2, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 10, false));
                }
            }
        }

        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 6, false));
        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 6, false));
        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 6, false));
        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 14, false));

        document.add(table);

        // The client count goes in a separate one-column table, so it spans the full width under
        // the listing.
        PdfPTable table1 = new PdfPTable(1);
        table1.setWidthPercentage(100);
        table1.addCell(getCell("Numero de Clientes: " + numeroClientes, PdfPCell.ALIGN_RIGHT, font8bA4, 2, false));
        document.add(table1);
    }

    /**
     * When agrupamento is 0, the listing has a single header. When it is greater than 0, the
     * products are split into family groups, each with its own title and header. A new group
     * starts every time the family changes from the previous product. For the groups to be
     * contiguous, the list must already be ordered by family.
     */
    private void adicionaListagemProdutos(Document document, List<Produtos> produtos, int agrupamento, int nivelDePreco) throws DocumentException {
        PdfPTable table = new PdfPTable(new float[]{15, 50, 15, 5, 15});
        table.setWidthPercentage(100);

        // Without grouping, this header is the only one, and it is added to the document before
        // any product rows.
        if (agrupamento == 0) {
            table.addCell(getCell("Referência", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
            table.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
            table.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
            table.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
            table.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
            document.add(table);
        }

        int numeroProdutos = 0;
        // An empty familiaAtual means no group has been opened yet. It cannot stay empty after the
        // first product: a missing or empty family name falls back to String.valueOf of the
        // numeric family code, which is never empty.
        String familiaAtual = "";

        for (Produtos produto : produtos) {
            // Each product is written as its own five-column table. Group titles and headers can
            // therefore be placed between products in document order.
            PdfPTable table10 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
            table10.setWidthPercentage(100);

            // Opens the first group. It sets familiaAtual to the same value the check further down
            // would compute. That makes the later comparison equal, so the first product does not
            // get a second title and header.
            if (agrupamento > 0 && familiaAtual.isEmpty()) {
                if (produto.getFamilias() != null && produto.getFamilias().getNome() != null && !produto.getFamilias().getNome().isEmpty()) {
                    familiaAtual = produto.getFamilias().getNome();
                } else{
                    familiaAtual = String.valueOf(produto.getFamilia());
                }

                PdfPTable tableFamilia = new PdfPTable( 1);
                tableFamilia.setWidthPercentage(100);
                tableFamilia.addCell( getCell(familiaAtual, PdfPCell.ALIGN_LEFT, font12bA4, 2, false));
                document.add(tableFamilia);

                PdfPTable tableCabecalho = new PdfPTable( new float[]{15, 50, 15, 5, 15});
                tableCabecalho.setWidthPercentage(100);

                tableCabecalho.addCell(getCell("Referência",PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                tableCabecalho.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                tableCabecalho.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                tableCabecalho.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                tableCabecalho.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                document.add(tableCabecalho);

            }


            numeroProdutos++;


            double precoDefinido;
            // Maps the price level to a price field: 1 uses precovenda2, 2 uses precovenda3, 3
            // uses precovenda4. Any other value, including 0 or a negative number, uses
            // precovenda1.
            switch (nivelDePreco) {
                case 1:
                    precoDefinido = produto.getPrecovenda2();
                    break;
                case 2:
                    precoDefinido = produto.getPrecovenda3();
                    break;
                case 3:
                    precoDefinido = produto.getPrecovenda4();
                    break;
                default:
                    precoDefinido = produto.getPrecovenda1();
                    break;
            }

            double iva = DadosApp.retornaIVA(produto.getIva(),myApplication);
            // The stored price is treated as including VAT, and iva is a fraction. For example, a
            // price of 12.30 with iva 0.23 gives 12.30 / 1.23 = 10.00 without VAT.
            double valorSiva = precoDefinido / ((iva) + 1);

            if (agrupamento > 0) {
                PdfPTable tablegroup1 = new PdfPTable(1);
                tablegroup1.setWidthPercentage(100);

                // A product with a family name is grouped by that name. A product without one is
                // grouped by the numeric family code. A name and a code that render the same text
                // count as one group.
                if (produto.getFamilias()!=null && produto.getFamilias().getNome()!=null && !produto.getFamilias().getNome().isEmpty()) {
                    if (!familiaAtual.equals(produto.getFamilias().getNome())) {
                        familiaAtual = produto.getFamilias().getNome();


                        // A row of blank cells separates the previous group from the new family
                        // title.
                        PdfPTable table2 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table2.setWidthPercentage(100);
                        table2.addCell(getCell(" ",PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        document.add(table2);
                        tablegroup1.addCell(getCell(familiaAtual, PdfPCell.ALIGN_LEFT, font12bA4, 2, false));
                        document.add(tablegroup1);

                        PdfPTable table11 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table11.setWidthPercentage(100);
                        table11.addCell(getCell("Referência",PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table11.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table11.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table11.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table11.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        document.add(table11);
                    }
                }else {
                    if (!String.valueOf(produto.getFamilia()).equals(familiaAtual)) {
                        familiaAtual = String.valueOf(produto.getFamilia());

                        PdfPTable table2 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table2.setWidthPercentage(100);
                        table2.addCell(getCell(" ",PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        document.add(table2);

                        tablegroup1.addCell(getCell(familiaAtual, PdfPCell.ALIGN_LEFT, font12bA4, 2, false));
                        document.add(tablegroup1);

                        PdfPTable table12 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table12.setWidthPercentage(100);
                        table12.addCell(getCell("Referência",PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table12.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table12.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table12.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table12.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        document.add(table12);
                    }
                }
            }

            // The column order must match the header order: reference, description, price without
            // VAT per unit, VAT rate, price with VAT.
            table10.addCell(getCell("" + produto.getCodigo(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table10.addCell(getCell("" + produto.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table10.addCell(getCell(DadosApp.formatoTotalSAFT.format(valorSiva) + " / Un", PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
            table10.addCell(getCell("" + DadosApp.formatoIVA.format(iva), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
            table10.addCell(getCell("" + DadosApp.formatoTotalSAFT.format(precoDefinido), PdfPCell.ALIGN_RIGHT, font8A4, 12, false));

            document.add(table10);

        }

        // Cria a tabela
        PdfPTable table1 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
        table1.setWidthPercentage(100);



        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));

        document.add(table1);

        // The product count also goes in a full-width, one-column table.
        PdfPTable table2 = new PdfPTable( 1);
        table2.setWidthPercentage(100);


        table2.addCell(getCell("Numero de Produtos: " + numeroProdutos,PdfPCell.ALIGN_RIGHT,font8bA4,2,false));

        document.add(table2);
    }

    /**
     * Lists sales documents in seven columns. With agrupamento 1, each document gets a heading
     * row, then one row per line item, then a closing totals row. Otherwise, each document takes
     * exactly one row: four cells of document data plus three totals cells.
     */
    private void adicionaListagemDocs(Document document, List<Dvenda> docs, int agrupamento) throws DocumentException {
        PdfPTable table = new PdfPTable(new float[]{10, 10, 10, 35, 10, 10, 15});
        table.setWidthPercentage(100);

        table.addCell(getCell("Documento", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
        table.addCell(getCell("Situação", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
        table.addCell(getCell("Dt Emi.", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
        table.addCell(getCell("Cliente", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
        table.addCell(getCell("Valor", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
        table.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
        table.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));


        double totalGeralFinanceiro = 0;
        double totalGeralProdutos = 0;

        for (Dvenda doc : docs) {
            table.addCell(getCell(doc.getTipo() + "-" + doc.getSerie() + "/" + doc.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            // && binds tighter than ||. The text is "Emitido" when situacao is 1, or when the type
            // is none of FAC, FS and FR. Those three types print "Não Emitido" unless situacao is
            // 1.
            table.addCell(getCell((doc.getSituacao() == 1 || !doc.getTipo().equals("FAC") && !doc.getTipo().equals("FS") && !doc.getTipo().equals("FR") ? "Emitido" : "Não Emitido"), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table.addCell(getCell(DadosApp.FORMATO_DATA2.format(doc.getDataemi()), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table.addCell(getCell((doc.getNome().equals("Consumidor Final")?"999999990":doc.getContrib()) + "-" + doc.getNome(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));

            // Three blanks complete the document's heading row, so the line items begin on a new
            // row.
            if (agrupamento == 1) {
                table.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 12, false));
            }


            // totalGeralProdutos adds up the stored document totals. totalGeralFinanceiro adds up
            // the net amounts recalculated from the lines. The VAT shown in the totals row is the
            // difference between the two.
            totalGeralProdutos = totalGeralProdutos + doc.getTotal();
            double totalDoc = 0;

            for (Ddvenda prod : doc.getdDvendaLista()) {

                if (agrupamento == 1) {
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                    // Quantity, reference and description take columns 3 and 4. The unit value,
                    // VAT and line total fill the last three columns below, in both branches.
                    table.addCell(getCell(DadosApp.formaterQt.format(prod.getQt()) + DadosApp.retornaUnidade(prod.getUnidade()), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                    table.addCell(getCell(prod.getRef() + " - " + prod.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                }

                // Lines with VAT included hold a gross unit value. Lines without it hold a net
                // unit value. Both branches add the net amount to totalDoc.
                if (prod.isComiva()){
                    double quantidade = prod.getQt();
                    double valoru = prod.getValoru();
                    double desconto = prod.getDesconto();

                    // The discount is a percentage. For example, a unit value of 12.30 with a 10%
                    // discount gives 12.30 - 1.23 = 11.07.
                    double valorUnitario = valoru - ((desconto / 100) * valoru);
                    double calcularTotal1 = quantidade * valorUnitario;
                    double calcularIva = (DadosApp.retornaIVA((int) prod.getIvaCodigo(),myApplication) + 1);

                    // total is the net amount, and totalSiva, despite its name, is the VAT
                    // portion. For example, 2 units at 12.30 with rate 0.23 give a gross of 24.60,
                    // a net of 20.00 and VAT of 4.60. Subtracting the VAT from the gross gives
                    // totalCompra = 20.00.
                    double total = calcularTotal1 / calcularIva;
                    double totalSiva = calcularTotal1 - total;

                    double totalCompra = calcularTotal1 - totalSiva;
                    totalDoc = totalDoc + totalCompra;

                    if (agrupamento == 1){
                        // Preço unitário com IVA incluído, separado em valor sem IVA e IVA
                        double valorUnitarioSiva = valorUnitario / calcularIva;
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(valorUnitarioSiva), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(valorUnitario - valorUnitarioSiva), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(calcularTotal1), PdfPCell.ALIGN_RIGHT, font8A4, 12, false));

                    }


                } else {
                    double quantidade = prod.getQt();
                    double valoru = prod.getValoru();
                    double desconto = prod.getDesconto();

                    double taxaIva =     DadosApp.retornaIVA((int) prod.getIvaCodigo(),myApplication)+1;

                    // Here the unit value is already net. For example, 2 units at 10.00 with rate
                    // 0.23 give a net of 20.00 and VAT of 4.60.
                    double totalSIVA = (valoru - ((desconto / 100) * valoru)) * quantidade;

                    double taxaSIVA = taxaIva * totalSIVA;

                    double iva = taxaSIVA - totalSIVA;
                    totalDoc = totalDoc + totalSIVA;

                    if (agrupamento == 1){
                        // Per-unit values are the line amounts divided by the quantity. A quantity
                        // of zero gives a non-numeric result in these two cells.
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format((totalSIVA) / quantidade), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva / quantidade), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format((iva + totalSIVA)), PdfPCell.ALIGN_RIGHT, font8A4, 12, false));
                    }

                }
            }

            totalGeralFinanceiro = totalGeralFinanceiro + totalDoc;
            // Four blanks push the document totals into the last three columns of a new row.
            if (agrupamento == 1){

                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));

            }
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalDoc), PdfPCell.ALIGN_RIGHT, font10A4, 4, false));
            // The VAT column is the stored document total minus the recalculated net. Any rounding
            // difference between the stored total and the line amounts ends up in this column.
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(doc.getTotal() - totalDoc), PdfPCell.ALIGN_RIGHT, font10A4, 4, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(doc.getTotal()), PdfPCell.ALIGN_RIGHT, font10A4, 12, false));
        }

        // The final row has seven cells, one per column. The label sits under the Cliente column,
        // and each total sits under its own header.
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
        table.addCell(getCell("Totais", PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalGeralFinanceiro), PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalGeralProdutos-totalGeralFinanceiro), PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalGeralProdutos), PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));

        document.add(table);
    }

}
