/*
 * Sends one POST request, reads the reply line by line and turns records with one tag per line
 * into rows of the local product table. convertXML writes the request body, then reads the normal
 * or the error stream depending on the status code. It fills one Produtos object from the
 * recognised tags, and on each closing product tag either updates the row with that code or
 * inserts a new one. The database handle comes from the caller and is left open, while the reader
 * and the connection are released in a finally block.
 */
package pt.bridalin.pos.Utilitarios.SOAP.Gestor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;

public class GestorSoap
{
    private static void convertXML(Context context, SQLiteDatabase db) throws IOException {

        URL url = new URL("");
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("","");

        // The body has to be written before getResponseCode is called, because reading the
        // response ends the request phase; writeBytes keeps only the low eight bits of each char,
        // so the body goes out as single-byte text.
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.writeBytes("Pedido");
        out.flush();
        out.close();

        InputStream is;
        // Statuses below 400 use the normal stream; for 4xx or 5xx getInputStream would throw, so
        // a reply such as 404 is read from the error stream and parsed by the same loop.
        if (connection.getResponseCode() < 400) {
            is = connection.getInputStream();
        } else {
            is = connection.getErrorStream(); // Hay error
        }
        // getErrorStream returns null when the server sent no error body; the connection is
        // released here because the finally block below does not yet cover this point.
        if (is == null) {
            connection.disconnect();
            throw new IOException("Empty error response");
        }

        // InputStreamReader decodes with the platform default charset, which must match the
        // encoding of the reply.
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        try {
        String line;
        StringBuffer response = new StringBuffer();
        // Holds the record being assembled; any field whose tag does not appear in a record keeps
        // the value the builder gave it.
        Produtos refProdutos = new ProdutosBuilder().createProdutos();
        // Each line holds one tag; a closing </produto> stores the product built so far
        while ((line = rd.readLine()) != null) {
            response.append(line);
            response.append('\n');
            line = line.trim();
            // The line is trimmed and the tag text removed, so "  <codigo>A1</codigo>" gives
            // "A1". For numeric tags, Integer.valueOf and
            // Double.valueOf throw NumberFormatException on an empty value, which stops the rest
            // of the feed.
            if (line.contains("<codigo>")) {
                // Branches are tried in order and the first tag found on the line wins, so each
                // line sets at most one field.
                refProdutos.setCodigo(line.replace("<codigo>", "").replace("</codigo>", ""));
            } else if (line.contains("<barras>")) {
                refProdutos.setBarras(line.replace("<barras>", "").replace("</barras>", ""));
            } else if (line.contains("<descri>")) {
                refProdutos.setDescri(line.replace("<descri>", "").replace("</descri>", ""));
            } else if (line.contains("<tipopro>")) {
                // The <tipopro> value is stored as the sub-family, so tag names and setter names
                // do not always match.
                refProdutos.setSubfamilia(Integer.valueOf(line.replace("<tipopro>", "").replace("</tipopro>", "")));
            } else if (line.contains("<familia>")) {
                refProdutos.setFamilia(Integer.valueOf(line.replace("<familia>", "").replace("</familia>", "")));
            } else if (line.contains("<unidade>")) {
                refProdutos.setUnidade(Integer.valueOf(line.replace("<unidade>", "").replace("</unidade>", "")));
            } else if (line.contains("<pvp1>")) {
                // Double.valueOf accepts a value such as "12.50" but throws on "12,50", so prices
                // must use a dot as the decimal separator.
                refProdutos.setPrecovenda1(Double.valueOf(line.replace("<pvp1>", "").replace("</pvp1>", "")));
            } else if (line.contains("<pcusto>")) {
                refProdutos.setPrecoCusto(Double.valueOf(line.replace("<pcusto>", "").replace("</pcusto>", "")));
            } else if (line.contains("<pvp2>")) {
                refProdutos.setPrecovenda2(Double.valueOf(line.replace("<pvp2>", "").replace("</pvp2>", "")));
            } else if (line.contains("<pvp3>")) {
                refProdutos.setPrecovenda3(Double.valueOf(line.replace("<pvp3>", "").replace("</pvp3>", "")));
            } else if (line.contains("<pvp4>")) {
                refProdutos.setPrecovenda4(Double.valueOf(line.replace("<pvp4>", "").replace("</pvp4>", "")));
            } else if (line.contains("<iva>")) {
                refProdutos.setIva(Integer.valueOf(line.replace("<iva>", "").replace("</iva>", "")));
            } else if (line.contains("<nomebotao>")) {
                refProdutos.setBotao(line.replace("<nomebotao>", "").replace("</nomebotao>", ""));
            } else if (line.contains("<pedeqt>")) {
                refProdutos.setPedeqt(Integer.valueOf(line.replace("<pedeqt>", "").replace("</pedeqt>", "")));
            } else if (line.contains("<pedepreco>")) {
                refProdutos.setPedepreco(Integer.valueOf(line.replace("<pedepreco>", "").replace("</pedepreco>", "")));
            } else if (line.contains("</produto>")) {
                ProdutosTabela produtosTabela = new ProdutosTabela(db);
                // Records are matched by code; the cursor is closed before the write so it is not
                // left open during the update or insert.
                Cursor cursor = produtosTabela.getProdCod(refProdutos.getCodigo());
                boolean existe = cursor.getCount() > 0;
                cursor.close();
                // Both paths replace refProdutos with a fresh object so the next record starts
                // clean; if two records in one feed share the code A1, the first inserts and the
                // second updates that row.
                if (existe) {
                    produtosTabela.updateProduto(refProdutos);
                    refProdutos = new ProdutosBuilder().createProdutos();
                } else {
                    produtosTabela.insertProdutos(refProdutos);
                    refProdutos = new ProdutosBuilder().createProdutos();
                }
            }
        }
        } finally {
            // Runs even when parsing throws, so the reader is closed and the connection released
            // on every path out of the loop.
            rd.close();
            connection.disconnect();
        }
    }
}
