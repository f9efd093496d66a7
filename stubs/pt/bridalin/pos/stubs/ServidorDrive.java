package pt.bridalin.pos.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Google Drive's upload service (files.create of the Drive v3 API), to which
 * DriveServiceHelper.saveFile sends the database backups through the Drive client. The client
 * uploads in the resumable way: POST /upload/drive/v3/files?uploadType=resumable with the file's
 * metadata (JSON, its "name"), answered with the session's address in Location, then PUT of the
 * content to that address (Content-Range bytes a-b/total; 308 until the last part). Each finished
 * upload is kept as a file of the folder given here, under the name of its metadata, and answered
 * with {"id":..,"name":..}.
 * The Google sign-in that builds the app's Drive client (Menu.handleSignInResult) can't run here,
 * so a run hands DriveServiceHelper a Drive client that it builds itself with
 * Drive.Builder(...).setRootUrl("http://127.0.0.1:" + getPorta() + "/").
 */
public class ServidorDrive extends ServidorHttp {

    private static final Pattern INTERVALO = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    private final File pasta;
    // upload_id -> nome do ficheiro; upload_id -> conteúdo recebido até agora
    private final Map<String, String> nomes = new LinkedHashMap<>();
    private final Map<String, ByteArrayOutputStream> conteudos = new LinkedHashMap<>();

    public ServidorDrive(int porta, File pasta) throws IOException {
        super(porta);
        this.pasta = pasta;
        pasta.mkdirs();
    }

    @Override
    protected synchronized void trata(HttpExchange troca) throws Exception {
        Map<String, String> parametros = parametros(troca);
        String sessao = parametros.get("upload_id");
        if (troca.getRequestMethod().equals("POST") && "resumable".equals(parametros.get("uploadType"))) {
            String metadados = new String(le(troca), StandardCharsets.UTF_8);
            JsonElement nome = metadados.isEmpty() ? null : JsonParser.parseString(metadados).getAsJsonObject().get("name");
            sessao = UUID.randomUUID().toString();
            nomes.put(sessao, nome == null ? "Untitled" : new File(nome.getAsString()).getName());
            conteudos.put(sessao, new ByteArrayOutputStream());
            troca.getResponseHeaders().set("Location", "http://127.0.0.1:" + getPorta()
                    + troca.getRequestURI().getRawPath() + "?uploadType=resumable&upload_id=" + sessao);
            responde(troca, 200, null, new byte[0]);
        } else if (troca.getRequestMethod().equals("PUT") && sessao != null && conteudos.containsKey(sessao)) {
            ByteArrayOutputStream conteudo = conteudos.get(sessao);
            conteudo.write(le(troca));
            Matcher intervalo = INTERVALO.matcher(String.valueOf(troca.getRequestHeaders().getFirst("Content-Range")));
            if (intervalo.matches() && Long.parseLong(intervalo.group(2)) + 1 < Long.parseLong(intervalo.group(3))) {
                troca.getResponseHeaders().set("Range", "bytes=0-" + (conteudo.size() - 1));
                responde(troca, 308, null, new byte[0]);
                return;
            }
            Files.write(new File(pasta, nomes.get(sessao)).toPath(), conteudo.toByteArray());
            conteudos.remove(sessao);
            respondeJson(troca, 200, "{\"id\":\"" + sessao + "\",\"name\":\"" + nomes.get(sessao).replace("\"", "\\\"") + "\"}");
        } else {
            respondeJson(troca, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
        }
    }
}
