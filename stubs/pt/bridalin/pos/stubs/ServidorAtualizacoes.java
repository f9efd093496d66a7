package pt.bridalin.pos.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host of the app's updates (the version file that DadosApp.VerificaAtualizacao
 * reads and the APKs that DadosApp.descarregaAPK/downloadFile fetch). It serves a folder: each
 * APK in it named as the app names the ones it downloads, PixAutovenda_V{versao}_{apk}.apk, is a
 * version, and a text file beside it with the same name and .txt holds its changelog, a line per
 * item. GET /versao.json answers {"versoes":[{"apk":..,"versao":..,"link":..,"changelog":[..]}]}
 * built from the folder at that moment, with each link pointing back here; GET /{file}.apk sends
 * that APK.
 * A run points the app at it with the setting URL_VERSAO of "mysettings" =
 * http://127.0.0.1:port/versao.json.
 */
public class ServidorAtualizacoes extends ServidorHttp {

    private static final Pattern APK = Pattern.compile(".*_V(.+)_(\\d+)\\.apk");

    private final File pasta;

    public ServidorAtualizacoes(int porta, File pasta) throws IOException {
        super(porta);
        this.pasta = pasta;
    }

    @Override
    protected void trata(HttpExchange troca) throws Exception {
        String nome = new File(troca.getRequestURI().getPath()).getName();
        File[] ficheiros = pasta.listFiles();
        if (nome.endsWith(".json")) {
            JsonArray versoes = new JsonArray();
            if (ficheiros != null) {
                Arrays.sort(ficheiros);
                for (File apk : ficheiros) {
                    Matcher m = APK.matcher(apk.getName());
                    if (m.matches()) {
                        JsonObject versao = new JsonObject();
                        versao.addProperty("apk", Integer.parseInt(m.group(2)));
                        versao.addProperty("versao", m.group(1));
                        versao.addProperty("link", "http://127.0.0.1:" + getPorta() + "/" + apk.getName());
                        JsonArray changelog = new JsonArray();
                        File notas = new File(pasta, apk.getName().replaceAll("\\.apk$", ".txt"));
                        if (notas.exists()) {
                            for (String linha : Files.readAllLines(notas.toPath(), StandardCharsets.UTF_8)) {
                                if (!linha.trim().isEmpty()) {
                                    changelog.add(linha.trim());
                                }
                            }
                        }
                        versao.add("changelog", changelog);
                        versoes.add(versao);
                    }
                }
            }
            JsonObject resposta = new JsonObject();
            resposta.add("versoes", versoes);
            respondeJson(troca, 200, resposta.toString());
        } else if (nome.endsWith(".apk") && new File(pasta, nome).isFile()) {
            responde(troca, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(pasta, nome).toPath()));
        } else {
            responde(troca, 404, null, new byte[0]);
        }
    }
}
