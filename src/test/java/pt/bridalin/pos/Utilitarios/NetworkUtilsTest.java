/*
 * Starts a JDK HttpServer on a free loopback port before each test and stops it after. Its one
 * handler records the method, the path with its query, the Authorization header and the body, then
 * answers 404 with a quoted error text when the query holds empresa=erro, and 200 with a JSON
 * array otherwise. Each test builds a URL and a connection with NetworkUtils. It reads the
 * response code first, because that sends the request, and only then asserts on the recorded
 * fields.
 */
package pt.bridalin.pos.Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back-office sync calls (Tabela, Preferences, CriaSerie) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * Written by the server's handler thread and read by the test once the response has come back.
     */
    private String metodo, caminho, autorizacao, corpo;

    @Before
    public void arranca() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::responde);
        server.start();
        // The base ends in /api, so every recorded path starts with /api followed by the service
        // path.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void para() {
        server.stop(0);
    }

    private void responde(HttpExchange ex) throws IOException {
        metodo = ex.getRequestMethod();
        caminho = ex.getRequestURI().toString();
        autorizacao = ex.getRequestHeaders().getFirst("Authorization");
        // Reads the whole request body before replying, so corpo holds the full payload, or an
        // empty string for a GET.
        corpo = new String(leTudo(ex.getRequestBody()), StandardCharsets.UTF_8);
        boolean erro = caminho.contains("empresa=erro");
        byte[] resposta = (erro ? "\"Empresa não existe\"" : "[{\"codigo\":\"1\"}]").getBytes(StandardCharsets.UTF_8);
        // The declared length is the UTF-8 byte count, which differs from the character count for
        // the error text because of "ã".
        ex.sendResponseHeaders(erro ? 404 : 200, resposta.length);
        OutputStream out = ex.getResponseBody();
        out.write(resposta);
        // Closing the body stream completes the exchange, so the client sees the end of the
        // response.
        out.close();
    }

    @Test
    public void getWithBasicAuthAndQuery() throws IOException {
        // Pairs become the query in the order given, after base plus service path: base +
        // "/DbInfoService.svc/" + "?empresa=empr1&dataac=0".
        URL url = NetworkUtils.getUrl(base, new String[][]{{"empresa", "empr1"}, {"dataac", "0"}}, null, "/DbInfoService.svc/");
        HttpURLConnection con = NetworkUtils.buildGetRequest(url, new String[]{"admin", "segredo"}, 5000);

        // getResponseCode sends the request, so the recorded fields are set only from here on.
        assertTrue(NetworkUtils.isCodeAccepted(con.getResponseCode()));
        assertEquals("[{\"codigo\":\"1\"}]", NetworkUtils.getResponseString(con));
        assertEquals("GET", metodo);
        assertEquals("/api/DbInfoService.svc/?empresa=empr1&dataac=0", caminho);
        assertEquals("Basic YWRtaW46c2VncmVkbw==", autorizacao);
    }

    @Test
    public void putSendsTheJsonBodyToThePathParameter() throws IOException {
        // The path-parameter array is appended straight after the service path:
        // "/api/adminService.svc/1", with no query.
        URL url = NetworkUtils.getUrl(base, null, new String[]{"1"}, "/adminService.svc/");
        // Null credentials mean no Authorization header, as the last assertion below confirms.
        HttpURLConnection con = NetworkUtils.buildOutputRequest(url, "{\"Nome\":\"José\"}", "PUT", 5000, null);

        assertEquals(200, con.getResponseCode());
        assertEquals("PUT", metodo);
        assertEquals("/api/adminService.svc/1", caminho);
        // The handler decodes the body as UTF-8, so an exact match with "José" shows that the body
        // was sent in that encoding.
        assertEquals("{\"Nome\":\"José\"}", corpo);
        assertEquals(null, autorizacao);
    }

    @Test
    public void errorStatusGivesTheServerErrorText() throws IOException {
        URL url = NetworkUtils.getUrl(base, new String[][]{{"empresa", "erro"}}, null, "/DbInfoService.svc/");
        // A null password still yields a Basic header, not a missing one.
        HttpURLConnection con = NetworkUtils.buildGetRequest(url, new String[]{"admin", null}, 5000);

        assertFalse(NetworkUtils.isCodeAccepted(con.getResponseCode()));
        // On an error status, the server's text is read with getErrorString instead of
        // getResponseString.
        assertEquals("\"Empresa não existe\"", NetworkUtils.getErrorString(con));
        assertEquals("Basic YWRtaW46", autorizacao);
    }

    private static byte[] leTudo(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) out.write(b, 0, n);
        return out.toByteArray();
    }
}
