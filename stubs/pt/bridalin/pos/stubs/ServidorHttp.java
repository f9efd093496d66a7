package pt.bridalin.pos.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Common part of the HTTP stand-ins of stubs/ (the back-office sync server, the tax authority's
 * services, Google Drive, the update host, the cash machine): a JDK HTTP server on this machine's
 * loopback that hands every request to trata. It runs on the JVM of the tests and of the start
 * (com.sun.net.httpserver is not part of Android; the app never starts it). Port 0 takes a free port.
 */
public abstract class ServidorHttp implements Closeable {

    protected final HttpServer servidor;

    protected ServidorHttp(HttpServer servidor) {
        this.servidor = servidor;
        servidor.createContext("/", troca -> {
            try {
                trata(troca);
            } catch (Exception e) {
                responde(troca, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                troca.close();
            }
        });
        servidor.start();
    }

    protected ServidorHttp(int porta) throws IOException {
        this(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0));
    }

    protected abstract void trata(HttpExchange troca) throws Exception;

    public int getPorta() {
        return servidor.getAddress().getPort();
    }

    /** The request body, unzipped when it was sent with Content-Encoding gzip. */
    protected static byte[] le(HttpExchange troca) throws IOException {
        InputStream in = troca.getRequestBody();
        if ("gzip".equalsIgnoreCase(troca.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(new ByteArrayInputStream(in.readAllBytes()));
        }
        return in.readAllBytes();
    }

    protected static void responde(HttpExchange troca, int codigo, String tipo, byte[] corpo) throws IOException {
        if (tipo != null) {
            troca.getResponseHeaders().set("Content-Type", tipo);
        }
        troca.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
        if (corpo.length > 0) {
            try (OutputStream out = troca.getResponseBody()) {
                out.write(corpo);
            }
        }
    }

    protected static void respondeJson(HttpExchange troca, int codigo, String json) throws IOException {
        responde(troca, codigo, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The query parameters of the request, decoded (a repeated name keeps its last value). */
    protected static Map<String, String> parametros(HttpExchange troca) throws UnsupportedEncodingException {
        Map<String, String> parametros = new LinkedHashMap<>();
        String query = troca.getRequestURI().getRawQuery();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                String nome = URLDecoder.decode(igual < 0 ? par : par.substring(0, igual), "UTF-8");
                parametros.put(nome, igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
            }
        }
        return parametros;
    }

    @Override
    public void close() {
        servidor.stop(0);
    }
}
