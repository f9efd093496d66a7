package pt.bridalin.pos.Utilitarios.PDF;
import android.database.Cursor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.util.ArrayList;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass1;
import pt.bridalin.pos.MyApplication;

public class CriaPDF {

    private MyApplication myApplication;
    private DvendaTabela dvendaTabela;

    // FONTES PARA O DOCUMENTO
    private final Font font8 = new Font(Font.FontFamily.COURIER, 8, Font.NORMAL);
    private final Font font8b = new Font(Font.FontFamily.COURIER, 8, Font.BOLD);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12, Font.BOLD);


    //RELATORIO DE VENDAS
    private void addMapaIvaTotais(ArrayList<VendasTaxaClass> lista, Document doc) throws DocumentException {

        // A single full-width column holds the section title, added to the document before the
        // data table.
        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Mapa de IVA Recebido", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        // The four column weights (15/30/30/25) must stay in step with the four cells added for
        // each row; a row with fewer cells leaves the table's row unfinished.
        PdfPTable cabecalho_iva = new PdfPTable(new float[]{15, 30, 30, 25});
        cabecalho_iva.setWidthPercentage(100);

        //titulos
        cell = getCell("Taxa", Element.ALIGN_LEFT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Incidência", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Valor IVA", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);

        // codigo da taxa isenta

        Cursor cursor = new IvaTabela(myApplication.getDb()).getTipo("ISE");

        int idISE;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idISE = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idISE = -1;
        }

        // codigo da taxa reduzida

        cursor = new IvaTabela(myApplication.getDb()).getTipo("RED");

        int idRED;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idRED = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idRED = -1;
        }

        // codigo da taxa intermedia

        cursor = new IvaTabela(myApplication.getDb()).getTipo("INT");

        int idINT;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idINT = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idINT = -1;
        }

        // codigo da taxa normal

        cursor = new IvaTabela(myApplication.getDb()).getTipo("NOR");

        int idNOR;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idNOR = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idNOR = -1;
        }

        double totalNormal = 0;
        double ivaNormal = 0;
        double totalIntermedio = 0;
        double ivaIntermedio = 0;
        double totalReduzida = 0;
        double ivaReduzida = 0;
        double totalIsenta = 0;


        // Each VendasTaxaClass row carries separate incidence and tax amounts per rate bucket (23,
        // 13, 6 and 0), which are summed over the whole list before any row is drawn.
        for (int i = 0; i < lista.size(); i++) {

            totalNormal = totalNormal + lista.get(i).getInc23();
            ivaNormal = ivaNormal + lista.get(i).getIva23();

            totalIntermedio = totalIntermedio + lista.get(i).getInc13();
            ivaIntermedio = ivaIntermedio + lista.get(i).getIva13();

            totalReduzida = totalReduzida + lista.get(i).getInc6();
            ivaReduzida = ivaReduzida + lista.get(i).getIva6();

            totalIsenta = totalIsenta + lista.get(i).getInc0();

        }

        // The exempt row shows a fixed tax of 0.0, and its total equals the incidence alone.
        // Example: totalIsenta 50 gives 50 | 0,00 | 50.
        if (totalIsenta > 0) {

            // The description comes from retornaEscalao; with idISE set to -1, this call and
            // getDescri must cope with an unknown code.
            cell = getCell(DadosApp.retornaEscalao(idISE, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalIsenta);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double val = 0.0;
            total = DadosApp.formatoPreco.format(val);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double valor = totalIsenta;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
        }

        // A taxed bucket is shown only when both incidence and tax are positive, so a bucket with
        // incidence but zero tax is left out of the rows but still counted in the TOTAL line
        // below.
        if (totalReduzida > 0 && ivaReduzida > 0) {

            cell = getCell(DadosApp.retornaEscalao(idRED, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalReduzida);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(ivaReduzida);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = totalReduzida + ivaReduzida;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (totalIntermedio > 0 && ivaIntermedio > 0) {

            cell = getCell(DadosApp.retornaEscalao(idINT, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalIntermedio);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(ivaIntermedio);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = totalIntermedio + ivaIntermedio;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (totalNormal > 0 && ivaNormal > 0) {

            cell = getCell(DadosApp.retornaEscalao(idNOR, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalNormal);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(ivaNormal);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = totalNormal + ivaNormal;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        //total
        cell = getCell("TOTAL", Element.ALIGN_LEFT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        String total = DadosApp.formatoPreco.format(totalNormal + totalIntermedio + totalReduzida + totalIsenta);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        total = DadosApp.formatoPreco.format(ivaReduzida + ivaIntermedio + ivaNormal);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        double valor = totalNormal + totalIntermedio + totalReduzida + totalIsenta + ivaReduzida + ivaIntermedio + ivaNormal;
        total = DadosApp.formatoPreco.format(valor);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);

        doc.add(cabecalho_iva);


    }

    private void addVendasDocTotais(ArrayList<VendasTaxaClass> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Vendas por Dia", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_f12 = new PdfPTable(new float[]{70, 30});
        cabecalho_f12.setWidthPercentage(100);

        double vendas = 0;
        for (int i = 0; i < lista.size(); i++) {

            // Dates are shown with "-" replaced by "/", one row per list element, in list order.
            cell = getCell(lista.get(i).getData().replace("-", "/"), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(lista.get(i).getTotal());
            cell = getCell(getTotal, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_f12.addCell(cell);

            // The TOTAL sums getTotal over all rows; an empty list still prints TOTAL as 0.
            vendas += lista.get(i).getTotal();

        }

        //total
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);
        String total = DadosApp.formatoPreco.format(vendas);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);

        doc.add(cabecalho_f12);

    }

    //RELATORIO DETALHADO
    private void addDocumentosDetalhado(ArrayList<VendasTaxaClass1> lista, int tipoRel, String dataInicio, String dataFim, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Documentos", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        cell = getCell("", Element.ALIGN_CENTER, font8, 0, false);
        cabecalho.addCell(cell);

        String inicioFs = "";
        String fimFs = "";
        String inicioFac = "";
        String fimFac = "";
        String inicioNc = "";
        String fimNc = "";

        // With tipoRel 0 the ranges come from the list passed in; any other value queries
        // dvendaTabela by date range and ignores lista.
        if (tipoRel == 0) {

            for (int i = 0; i < lista.size(); i++) {

                String texto = lista.get(i).getDocumento();

                // The check order matters: a name holding both "FS" and "NC", say, is counted only
                // as FS. Names are matched with contains, so any name holding the text counts.
                if (texto.contains("FS")) {

                    // The first match sets the start of the range and every match moves the end,
                    // so the range relies on the rows' own order. Example: FS 1/3, FS 2/3, FS 3/3
                    // gives "de FS 1/3 ate FS 3/3".
                    if (inicioFs.isEmpty())
                        inicioFs = lista.get(i).getDocumento();

                    fimFs = lista.get(i).getDocumento();

                } else if (texto.contains("FAC")) {

                    if (inicioFac.isEmpty())
                        inicioFac = lista.get(i).getDocumento();

                    fimFac = lista.get(i).getDocumento();

                } else if (texto.contains("NC")) {

                    if (inicioNc.isEmpty())
                        inicioNc = lista.get(i).getDocumento();

                    fimNc = lista.get(i).getDocumento();

                }

            }


        } else {

            Cursor cursor_detalhes = dvendaTabela.getFaturasData(dataInicio, dataFim);

            if (cursor_detalhes.getCount() > 0) {

                while (cursor_detalhes.moveToNext()) {

                    // The label is built as column 0, a space, column 1, "/", column 2, the same
                    // format used for the range ends below.
                    String texto = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    if (texto.contains("FS")) {

                        if (inicioFs.isEmpty())
                            inicioFs = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                        fimFs = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    } else if (texto.contains("FAC")) {

                        if (inicioFac.isEmpty())
                            inicioFac = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                        fimFac = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    } else if (texto.contains("NC")) {

                        if (inicioNc.isEmpty())
                            inicioNc = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                        fimNc = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    }

                }


            }


        }

        // A type with no matching document leaves its start empty, so its range line is not added.
        if (!inicioFs.isEmpty()) {
            cell = getCell("- de " + inicioFs + " ate " + fimFs, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho.addCell(cell);
        }

        if (!inicioFac.isEmpty()) {
            cell = getCell("- de " + inicioFac + " ate " + fimFac, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho.addCell(cell);
        }

        if (!inicioNc.isEmpty()) {
            cell = getCell("- de " + inicioNc + " ate " + fimNc, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho.addCell(cell);
        }

        doc.add(cabecalho);

    }

    private void addVendasTipoDocDetalhado(ArrayList<VendasTaxaClass1> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Vendas por Tipo de Documento", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_f12 = new PdfPTable(new float[]{40, 60});
        cabecalho_f12.setWidthPercentage(100);

        double fs = 0;
        double fac = 0;
        double nc = 0;

        boolean exibeFs = false;
        boolean exibeFac = false;
        boolean exibeNc = false;

        for (int i = 0; i < lista.size(); i++) {

            // Types are tested in the order FS, FAC, NC with contains, so each row adds to one
            // bucket at most; rows matching none of the three are left out of the TOTAL as well.
            if (lista.get(i).getDocumento().contains("FS")) {

                exibeFs = true;

                fs += lista.get(i).getTotal();


            } else if (lista.get(i).getDocumento().contains("FAC")) {

                exibeFac = true;

                fac += lista.get(i).getTotal();

            } else if (lista.get(i).getDocumento().contains("NC")) {

                exibeNc = true;

                nc += lista.get(i).getTotal();

            }

        }

        // A type's line appears if any row matched it, even when its sum is zero.
        if (exibeFs) {
            cell = getCell("- FS", Element.ALIGN_LEFT, font8b, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(fs);
            cell = getCell(getTotal, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);
        }

        if (exibeFac) {
            cell = getCell("- FAC", Element.ALIGN_LEFT, font8b, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(fac);
            cell = getCell(getTotal, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);
        }

        if (exibeNc) {
            cell = getCell("- NC", Element.ALIGN_LEFT, font8b, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(nc);
            cell = getCell(getTotal, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);
        }


        //total
        cell = getCell("TOTAL", Element.ALIGN_LEFT, font8b, 0, false);
        cabecalho_f12.addCell(cell);
        // NC amounts are added as they are, so any reduction depends on their totals already
        // carrying a negative sign.
        String total = DadosApp.formatoPreco.format(fac + fs + nc);
        cell = getCell(total, Element.ALIGN_LEFT, font8, 0, false);
        cabecalho_f12.addCell(cell);


        doc.add(cabecalho_f12);

    }

    private void addMapaIvaDetalhado(ArrayList<VendasTaxaClass1> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Mapa de IVA Recebido", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_iva = new PdfPTable(new float[]{15, 30, 30, 25});
        cabecalho_iva.setWidthPercentage(100);

        //titulos
        cell = getCell("Taxa", Element.ALIGN_LEFT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Incidência", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Valor IVA", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);

        double inc23 = 0;
        double inc13 = 0;
        double inc6 = 0;
        double inc0 = 0;

        double iva23 = 0;
        double iva13 = 0;
        double iva6 = 0;


        for (int i = 0; i < lista.size(); i++) {

            inc23 += lista.get(i).getInci23();
            inc13 += lista.get(i).getInci13();
            inc6 += lista.get(i).getInci6();
            inc0 += lista.get(i).getInci0();

            iva23 += lista.get(i).getIva23();
            iva13 += lista.get(i).getIva13();
            iva6 += lista.get(i).getIva6();


        }


        Cursor cursor = new IvaTabela(myApplication.getDb()).getTipo("ISE");

        int idISE;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idISE = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idISE = -1;
        }

        // codigo da taxa reduzida

        cursor = new IvaTabela(myApplication.getDb()).getTipo("RED");

        int idRED;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idRED = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idRED = -1;
        }

        // codigo da taxa intermedia

        cursor = new IvaTabela(myApplication.getDb()).getTipo("INT");

        int idINT;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idINT = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idINT = -1;
        }

        // codigo da taxa normal

        cursor = new IvaTabela(myApplication.getDb()).getTipo("NOR");

        int idNOR;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idNOR = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idNOR = -1;
        }

        // Same layout as the totals map: the exempt row shows zero tax, and each taxed rate needs
        // positive incidence and tax to get a row.
        if (inc0 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idISE, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc0);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double val = 0.0;
            total = DadosApp.formatoPreco.format(val);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double valor = inc0;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
        }

        if (inc6 > 0 && iva6 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idRED, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc6);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(iva6);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = inc6 + iva6;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (inc13 > 0 && iva13 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idINT, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc13);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(iva13);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = inc13 + iva13;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (inc23 > 0 && iva23 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idNOR, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc23);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(iva23);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = inc23 + iva23;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }


        //total
        cell = getCell("TOTAL", Element.ALIGN_LEFT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        // Totals include every bucket, including ones whose row was not drawn.
        String total = DadosApp.formatoPreco.format(inc23 + inc13 + inc6 + inc0);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        total = DadosApp.formatoPreco.format(iva6 + iva13 + iva23);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        double valor = inc23 + inc13 + inc6 + inc0 + iva6 + iva13 + iva23;
        total = DadosApp.formatoPreco.format(valor);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);

        doc.add(cabecalho_iva);


    }

    private void addVendasDocDetalhado(ArrayList<VendasTaxaClass1> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Vendas por Documento", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_f12 = new PdfPTable(new float[]{70, 30});
        cabecalho_f12.setWidthPercentage(100);

        double vendas = 0;
        double totalGeral = 0;
        // Throws on an empty list, since get(0) needs at least one element; callers must pass a
        // non-empty list.
        String tipoDocAtual = lista.get(0).getDocumento();

        String nomeDoc = "";
        // Rows are grouped by runs of equal document names, so the list must already be ordered by
        // document for each document to get one subtotal row; a name that reappears later starts a
        // second row.
        for (int i = 0; i < lista.size(); i++) {

            nomeDoc = lista.get(i).getDocumento();

            // NC documents are skipped entirely: they add nothing to any subtotal or to
            // totalGeral, and they do not end the current run. If the last element is NC, the
            // final subtotal row below is never written.
            if (nomeDoc.contains("NC"))
                continue;


            if (tipoDocAtual.equals(nomeDoc)) {

                vendas += lista.get(i).getTotal();

            } else {

                //subtotal do documento anterior
                cell = getCell(lista.get(i).getData().replace("-", "/") + " - " + tipoDocAtual, Element.ALIGN_LEFT, font8, 0, false);
                cabecalho_f12.addCell(cell);

                String getTotal = DadosApp.formatoPreco.format(vendas);
                cell = getCell(getTotal, Element.ALIGN_RIGHT, font8, 0, false);
                cabecalho_f12.addCell(cell);

                // Starts the new run's sum with this row's total, so it is not added a second time
                // on the next pass.
                vendas = lista.get(i).getTotal();

            }


            // Updated after the comparison above, so the next row is compared against the document
            // just processed.
            tipoDocAtual = lista.get(i).getDocumento();

            totalGeral += lista.get(i).getTotal();


            // The last run has no following row to close it, so its subtotal is written here.
            // Example: names A, A, B with totals 10, 5, 7 give one row for A with 15 when B is
            // reached and one row for B with 7 here, with TOTAL 22.
            if (i == lista.size() - 1) {

                //subtotal do ultimo documento
                cell = getCell(lista.get(i).getData().replace("-", "/") + " - " + tipoDocAtual, Element.ALIGN_LEFT, font8, 0, false);
                cabecalho_f12.addCell(cell);

                String getTotal = DadosApp.formatoPreco.format(vendas);
                cell = getCell(getTotal, Element.ALIGN_RIGHT, font8, 0, false);
                cabecalho_f12.addCell(cell);

            }

        }

        //total
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);
        String total = DadosApp.formatoPreco.format(totalGeral);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);

        doc.add(cabecalho_f12);


    }


}
