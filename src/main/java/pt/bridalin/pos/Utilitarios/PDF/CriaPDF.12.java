package pt.bridalin.pos.Utilitarios.PDF;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class CriaPDF {

	private Context context;

	private MyApplication myApplication;
	private SQLiteDatabase db;
	private int dvendaID;
	private DvendaTabela dvendaTabela;
	private DdvendaTabela ddvendaTabela;
	private CaixasTabela caixasTabela;
	private UtilizadoresTabela utilizadoresTabela;
	private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
	private final Font font8b = new Font(Font.FontFamily.COURIER, 8, Font.BOLD);
	private final Font font10 = new Font(Font.FontFamily.COURIER, 10, Font.NORMAL);
	private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);

	/** IVA **/

	private void carregaIVA(PdfPTable table, Document document, String data) throws DocumentException {

			double descItem, descFinal;

			Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				descFinal = cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.descfp));
			}
			else descFinal = 0;

			Cursor cursorD = ddvendaTabela.getProdutosFatData(data);

			double valorUnitario, valorTotal, valorSemIVA;

			double valorSIVA0 = 0, valorSIVA6 = 0, valorSIVA13 = 0, valorSIVA23 = 0;
			double valorIVA6 = 0, valorIVA13 = 0, valorIVA23 = 0;

			if (cursorD.getCount() > 0) {

				while (cursorD.moveToNext()) {

					// The bracket is chosen by the rate of the code in column 5 times 100 compared
					// exactly with 23, 13, 6 or 0; a rate whose double product is not exactly one
					// of these (for example 0.23*100 giving 23.000000000000004) matches no branch
					// and the line is left out of every total.
					if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 23) {

						// Prices flagged comiva=1 already include VAT; otherwise VAT is added, so
						// valorUnitario is always gross. Example: valoru 10, comiva 0, rate 0.23
						// gives 12.30.
						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						// The document-level discount descFinal is applied per unit before
						// multiplying by the quantity, so every line carries its share of the
						// document discount.
						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						// The per-line discount is a percentage: desconto 10 on a total of 24.60
						// leaves 22.14. It is applied after the document discount, so the two
						// compound rather than add.
						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM

						// VAT is taken back out of the discounted gross: 22.14 / 1.23 = 18.00 net,
						// and 4.14 is VAT.
						valorSemIVA = valorTotal / (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));									// RETIRA IVA

						valorSIVA23 += valorSemIVA;																					// SOMA SEM IVA;
						valorIVA23 += valorTotal - valorSemIVA;		// soma iva

					}

					else if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 13) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						// This value is overwritten two lines further down, so it has no effect on
						// the totals.
						valorTotal = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM
						valorSemIVA = valorTotal / (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));				// RETIRA IVA

						valorSIVA13 += valorSemIVA;
						valorIVA13 += valorTotal - valorSemIVA;

					}

					else if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 6) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM

						valorSemIVA = valorTotal / (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));									// RETIRA IVA

						valorSIVA6 += valorSemIVA;
						valorIVA6 += valorTotal - valorSemIVA;

					}

					else if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 0) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM

						// At rate zero the gross equals the net, so only the net total is kept and
						// the VAT column for this row is printed as a fixed zero.
						valorSIVA0 += valorTotal;

					}

				}

			}

			/* PDF */

			int codigoIVA = -1;

			// Each row label comes from the rate type looked up by its three-letter code; when the
			// type is missing, codigoIVA is -1 and that value is passed to retornaEscalao.
			Cursor cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("ISE");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}

			// Rows are always added in the fixed order of 0, 6, 13 and 23 percent, four cells
			// each, so the caller's table must have four columns; rows with zero totals are still
			// printed.
			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell("0,00\u20ac", PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			// The line order RED, then INT, then NOR pairs RED with the 6 percent sums, INT with
			// 13 and NOR with 23. Swapping the lookups mislabels the amounts.
			cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("RED");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}
			else codigoIVA = -1;

			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA6), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorIVA6), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA6 + valorIVA6), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("INT");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}
			else codigoIVA = -1;

			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA13), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorIVA13), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA13 + valorIVA13), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			// Reset here because the earlier else branches do this inline and this lookup has
			// none, so a failed NOR lookup must not reuse the INT code.
			codigoIVA = -1;

			cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("NOR");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}

			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA23), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorIVA23), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA23 + valorIVA23), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			// The TOTAL row sums the per-bracket values again, so it always matches the rows above
			// it, apart from lines that fell into no bracket.
			table.addCell(getCell("TOTAL", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.BOTTOM, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0 + valorSIVA6 + valorSIVA13 + valorSIVA23), PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(0 + valorIVA6 + valorIVA13 + valorIVA23), PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0 + valorSIVA6 + valorSIVA13 + valorSIVA23 + 0 + valorIVA6 + valorIVA13 + valorIVA23), PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));

			// The table is added to the document here, so any rows the caller adds afterwards will
			// not appear.
			document.add(table);

	}

	/**
	 * Prints one cash movement from the table named m plus the current cash-register id. The table
	 * name is built by string concatenation and cannot be a bound parameter; only tipo and nrdoc
	 * are bound.
	 */
	private void addContentMov(Document document, String tipo, String nrdoc) throws DocumentException{
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		String query = "select * from m" + myApplication.getCaixa().getId() + " where tipo=? and nrdoc=?", dataHora = "", operador = "", descritivo = "", valor = "";
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(tipo), String.valueOf(nrdoc) });
		// When no movement matches, a toast is shown and the PDF is still produced with empty
		// fields.
		if(cursor.getCount() > 0) {
			cursor.moveToNext();
			// Column 15 holds an order-number string; parts 0 and 1 give the date and time, and
			// part 2 is the user key used for the operator lookup below.
			dataHora = DadosApp.getNrOrdemInfo(context, cursor.getString(15), 0) + " - " + DadosApp.getNrOrdemInfo(context, cursor.getString(15), 1);

			Cursor cursor1 = utilizadoresTabela.getUsername(DadosApp.getNrOrdemInfo(context, cursor.getString(15), 2));
			// The operator cursor is read without checking its count, so an unknown user makes
			// getString fail.
			cursor1.moveToNext();
			operador = cursor1.getString(0);
			descritivo = cursor.getString(6);
			valor = DadosApp.formatoPreco.format(cursor.getDouble(8));
		}else Toast.makeText(context, "Movimento não encontrado.", Toast.LENGTH_LONG).show();

		String caixa = "";
		Cursor cursor2 = caixasTabela.getCaixa("" + myApplication.getCaixa().getId());
		if (cursor2.getCount() > 0) {
			cursor2.moveToNext();
			caixa = cursor2.getString(0);
		}
		cursor2.close();

		// This date is the moment of printing, not the date of the movement shown under Data/Hora.
		table.addCell(getCell("Data: " +DadosApp.FORMATO_DATA_SQLITE.format(new Date()), PdfPCell.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
		table.addCell(getCell("Movimento de Caixa", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.NO_BORDER, false));
		table.addCell(getCell("Documento: " +tipo+ "/" +nrdoc, PdfPCell.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));

		document.add(table);

		PdfPTable table1 = new PdfPTable(new float[]{ 40, 60 });
		table1.setWidthPercentage(100);

		table1.addCell(getCell("Caixa: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(caixa, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("Data/Hora: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(dataHora, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("Operador: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(operador, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("Descritivo: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(descritivo, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell("Valor: " + valor, PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));

		document.add(table1);

		Paragraph emptyLine = new Paragraph();
		addEmptyLine(emptyLine);
		emptyLine.add(new Paragraph("Documento Processado por Computador", font8));
		document.add(emptyLine);
	}

	/**
	 * tipo chooses the label for filtro: 0 gives Utilizador and 1 gives Valores. Any other value
	 * adds only the filtro cell, which shifts that two-column row by one cell.
	 */
	private void addResumoVendasDias(String dataI, String dataFim, String filtro, int tipo, Document mDoc) throws DocumentException{
		Paragraph emptyLine = new Paragraph();
		addEmptyLine(emptyLine);
		mDoc.add(emptyLine);

		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);

		table1.addCell(getCell("Resumo de Vendas", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
		mDoc.add(table1);

		PdfPTable table2 = new PdfPTable(new float[]{ 40, 60 });
		table2.setWidthPercentage(100);

		table2.addCell(getCell("Data Inicio: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		// Only the first dash is replaced, so a date like 2020-01-05 becomes 2020/01-05.
		table2.addCell(getCell(dataI.replace("-", "/"), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table2.addCell(getCell("Data Fim: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table2.addCell(getCell(dataFim.replace("-", "/"), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		if(tipo == 0) table2.addCell(getCell("Utilizador: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		else if(tipo == 1) table2.addCell(getCell("Valores: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));

		table2.addCell(getCell(filtro, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		mDoc.add(table2);
	}

	private void addDocumentosTotais(String dataI, String dataF, Document mDoc) throws DocumentException {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		table.addCell(getCell("Documentos", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
		table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));

		String docFSI = "", docFSF = "", docFACI = "", docFACF = "", docNCI = "", docNCF = "";

		// Assumes the rows come back in document order, so the first match of each series is its
		// first number and the last match is its last.
		Cursor cursor = dvendaTabela.getFaturasData(dataI, dataF);
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				// The test is a substring check on the full label, and FS is tested before FAC and
				// NC, so any label containing FS counts as FS even if it also contains another
				// code.
				if ((cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2)).contains("FS")) {
					if (docFSI.isEmpty()) docFSI = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
					docFSF = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
				}
				else if ((cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2)).contains("FAC")) {
					if (docFACI.isEmpty()) docFACI = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
					docFACF = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
				}
				else if ((cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2)).contains("NC")) {
					if (docNCI.isEmpty()) docNCI = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
					docNCF = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
				}

			}

		}

		if (!docFSI.isEmpty()) table.addCell(getCell("- de " + docFSI + " ate " + docFSF, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		if (!docFACI.isEmpty()) table.addCell(getCell("- de " + docFACI + " ate " + docFACF, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		if (!docNCI.isEmpty()) table.addCell(getCell("- de " + docNCI + " ate " + docNCF, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		mDoc.add(table);
	}

	private void addVendasTipoDocTotais(String dataI, String dataFim, Document mDoc) throws DocumentException {

		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		table.addCell(getCell("Vendas por Tipo de Documento", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
		mDoc.add(table);

		table = new PdfPTable(new float[]{ 40, 60 });
		table.setWidthPercentage(100);

		boolean FT = false, FAC = false, FSE = false;
		double valorFT = 0, valorFAC = 0, valorFSE = 0;

		Cursor cursor = dvendaTabela.getFaturasData(dataI, dataFim);

		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				// Unlike addDocumentosTotais, only column 0 is matched here. The amount is read
				// from column 5, and the NC sum is kept in valorFSE.
				if (cursor.getString(0).contains("FS")) {
					valorFT += cursor.getDouble(5);
					FT = true;
				}
				else if (cursor.getString(0).contains("FAC")) {
					valorFAC += cursor.getDouble(5);
					FAC = true;
				}
				else if (cursor.getString(0).contains("NC")) {
					valorFSE += cursor.getDouble(5);
					FSE = true;
				}

			}

		}

		if (FT) {
			table.addCell(getCell("- FS", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorFT), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		}

		if (FAC) {
			table.addCell(getCell("- FAC", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorFAC), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		}

		if (FSE) {
			table.addCell(getCell("- NC", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorFSE), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		}

		// Credit notes are added to the total with the sign they have in column 5, so the total is
		// net only if NC amounts are stored as negatives.
		table.addCell(getCell("TOTAL", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
		table.addCell(getCell(DadosApp.formatoPreco.format(valorFAC + valorFT + valorFSE), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		mDoc.add(table);
	}

}
