/*
 * Wraps HttpURLConnection for JSON calls. getUrl builds the address, and every builder opens its
 * connection through abreLigacao with the same method, timeouts and optional Basic header. The
 * output builders have already sent the body by the time they return. The returned connection is
 * then read for its status, checked with isCodeAccepted and read with getResponseString or
 * getErrorString. getErro turns a thrown exception into a message for the user. All methods are
 * static and share no state between calls.
 */
package pt.bridalin.pos.Utilitarios;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Pedidos HTTP ao servidor de sincronização (serviços REST/JSON). A autenticação é básica, com
 * {utilizador, password} (ver DadosApp.getAutenticacao); o timeout (ms) vale para a ligação e
 * para a leitura.
 */
public class NetworkUtils {

    private NetworkUtils() {}

    /**
     * Monta enderecoBase + endpoint + parâmetros de caminho separados por '/' + query.
     * Ex.: ("https://srv/api", {{"empresa","empr1"}}, {"12"}, "/DvendaService.svc/")
     * dá "https://srv/api/DvendaService.svc/12?empresa=empr1".
     */
    public static URL getUrl(String enderecoBase, String[][] query, String[] pathParams, String endpoint) throws MalformedURLException {
        // The first path parameter is appended with no separator, so endpoint must end with '/'
        // when pathParams are given.
        StringBuilder url = new StringBuilder(enderecoBase).append(endpoint);
        if (pathParams != null) {
            for (int i = 0; i < pathParams.length; i++) {
                // URLEncoder produces form encoding, which turns a space into '+'. In a path '+'
                // is literal, so it becomes %20: "a b" gives "a+b", then "a%20b". A '/' inside a
                // parameter is encoded as %2F, so it stays one segment.
                url.append(i > 0 ? "/" : "").append(encode(pathParams[i]).replace("+", "%20"));
            }
        }
        if (query != null) {
            for (int i = 0; i < query.length; i++) {
                // Keys and values keep form encoding, where '+' reads as a space; a null value
                // becomes "" through encode, giving "key=".
                url.append(i == 0 ? "?" : "&").append(encode(query[i][0])).append('=').append(encode(query[i][1]));
            }
        }
        return new URL(url.toString());
    }

    public static HttpURLConnection buildGetRequest(URL url, String[] autenticacao, int timeout) throws IOException {
        // Nothing is sent yet; the request goes out on the first getResponseCode or getInputStream
        // call.
        HttpURLConnection connection = abreLigacao(url, "GET", timeout, autenticacao);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    /**
     * Envia o corpo JSON com o método dado (POST/PUT); a resposta lê-se depois com
     * getResponseCode/getResponseString.
     */
    public static HttpURLConnection buildOutputRequest(URL url, String json, String metodo, int timeout, String[] autenticacao) throws IOException {
        HttpURLConnection connection = abreLigacao(url, metodo, timeout, autenticacao);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Headers must be set before escreve, because getOutputStream connects and
        // setRequestProperty is no longer allowed after that.
        escreve(connection, json.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    /**
     * Envia o conteúdo de um ficheiro (imagem) como corpo do pedido.
     */
    public static HttpURLConnection uploadImgae(URL url, InputStream in, String metodo, int timeout, String[] autenticacao) throws IOException {
        HttpURLConnection connection = abreLigacao(url, metodo, timeout, autenticacao);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // The whole stream is read into memory first so its length is known for fixed-length
        // streaming; leTudo also closes the given stream.
        escreve(connection, leTudo(in));
        return connection;
    }

    public static boolean isCodeAccepted(int responseCode) {
        // Only 2xx counts: 204 is accepted, while 304 and 401 are not.
        return responseCode >= 200 && responseCode < 300;
    }

    /**
     * Corpo da resposta; com um código de erro (>= 400) é o corpo de erro do servidor.
     * Sem corpo devolve "".
     */
    public static String getResponseString(HttpURLConnection connection) throws IOException {
        // For 4xx/5xx getInputStream throws, so the error stream is read instead; that stream can
        // be null when the server sent no body.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return in == null ? "" : new String(leTudo(in), StandardCharsets.UTF_8);
    }

    /**
     * Texto de erro do servidor; se vier vazio, o código e a mensagem HTTP (ex.: "401 Unauthorized").
     */
    public static String getErrorString(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getErrorStream();
        String erro = in == null ? "" : new String(leTudo(in), StandardCharsets.UTF_8).trim();
        return erro.isEmpty() ? connection.getResponseCode() + " " + connection.getResponseMessage() : erro;
    }

    /**
     * Mensagem de erro para mostrar ao utilizador; nunca é vazia.
     */
    public static String getErro(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return "O servidor não respondeu a tempo.";
        } else if (e instanceof UnknownHostException) {
            return "Servidor não encontrado: " + e.getMessage();
        } else if (e instanceof ConnectException) {
            return "Não foi possível ligar ao servidor.";
        }
        // Any other exception shows its message, or toString (the class name) when the message is
        // null or empty.
        return e.getMessage() != null && !e.getMessage().isEmpty() ? e.getMessage() : e.toString();
    }

    private static HttpURLConnection abreLigacao(URL url, String metodo, int timeout, String[] autenticacao) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(metodo);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        if (autenticacao != null) {
            // Needs at least two entries; a null password is sent as empty, so {"user", null}
            // becomes "user:" before Base64.
            String credenciais = autenticacao[0] + ":" + (autenticacao[1] == null ? "" : autenticacao[1]);
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeBytes(credenciais.getBytes(StandardCharsets.UTF_8)));
        }
        return connection;
    }

    private static void escreve(HttpURLConnection connection, byte[] corpo) throws IOException {
        connection.setDoOutput(true);
        // Fixed-length mode sends a Content-Length header and streams the body without buffering a
        // second copy.
        connection.setFixedLengthStreamingMode(corpo.length);
        // getOutputStream opens the connection; closing in finally releases the stream even when
        // write fails.
        OutputStream out = connection.getOutputStream();
        try {
            out.write(corpo);
        } finally {
            out.close();
        }
    }

    private static byte[] leTudo(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int lidos;
        try {
            // read returns -1 only at end of stream; the finally closes the input even when a read
            // fails.
            while ((lidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, lidos);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static String encode(String valor) {
        try {
            return URLEncoder.encode(valor == null ? "" : valor, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
