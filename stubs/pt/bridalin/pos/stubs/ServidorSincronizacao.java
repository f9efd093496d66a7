package pt.bridalin.pos.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the back-office sync server (REST/JSON services "/XxxService.svc/" with basic
 * authentication) that Menu.SyncDadosTask, Tabela.importaTabela/exportaTabela, Preferences (test,
 * password change), CriaSerie (shared series) and ProdutosTabela (product images) talk to.
 * It keeps, per service and company ("empresa"), every object that is exported to it and hands
 * them back on import:
 * - PUT /XxxService.svc/{path...}?empresa=..[&ano=..]: keeps the JSON body under its path (and
 *   year) and answers it back;
 * - GET /XxxService.svc/?empresa=..[&dataac=ms][&ano=..]: the JSON array of the objects of that
 *   company kept since dataac (and of that year, when ano is given and not 0);
 * - POST /XxxService.svc/?empresa=.. with a JSON object (CriaSerie's shared series, posted without
 *   credentials): kept under its "Serie", 409 when that series is already there;
 * - POST /XxxService.svc/{file}?empresa=.. (an image) keeps the bytes, GET of the same path gives
 *   them back (404 when there is none);
 * - GET /DbInfoService.svc/?empresa=..: {"Years":[...]}, this year and the years kept;
 * - PUT /adminService.svc/1 {"Nome","Password"}: changes the password of that user.
 * A run points the app at it with the settings of "mysettings": ENDERECO=127.0.0.1,
 * PROTOCOLO=HTTP, porta=getPorta(), USER and PASSWORD as given here.
 */
public class ServidorSincronizacao extends ServidorHttp {

    private static class Registo {
        final String json;
        final String ano;
        final long quando;

        Registo(String json, String ano, long quando) {
            this.json = json;
            this.ano = ano;
            this.quando = quando;
        }
    }

    private final String utilizador;
    private String password;
    // servico|empresa -> chave (ano|caminho) -> objeto
    private final Map<String, Map<String, Registo>> dados = new LinkedHashMap<>();
    // servico|empresa|ficheiro -> bytes
    private final Map<String, byte[]> ficheiros = new LinkedHashMap<>();

    public ServidorSincronizacao(int porta, String utilizador, String password) throws IOException {
        super(porta);
        this.utilizador = utilizador;
        this.password = password;
    }

    @Override
    protected synchronized void trata(HttpExchange troca) throws Exception {
        // o serviço é o segmento "Xxx.svc"; os segmentos seguintes são os parâmetros do caminho
        String servico = null;
        List<String> caminho = new ArrayList<>();
        for (String segmento : troca.getRequestURI().getRawPath().split("/")) {
            if (servico != null && !segmento.isEmpty()) {
                caminho.add(URLDecoder.decode(segmento.replace("+", "%2B"), "UTF-8"));
            } else if (segmento.toLowerCase().endsWith(".svc")) {
                servico = segmento.toLowerCase();
            }
        }
        if (servico == null) {
            responde(troca, 404, null, new byte[0]);
            return;
        }
        String metodo = troca.getRequestMethod();
        boolean serieNova = metodo.equals("POST") && caminho.isEmpty();
        if (!serieNova && !autenticado(troca)) {
            troca.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"sincronizacao\"");
            respondeJson(troca, 401, "\"Utilizador ou password errados\"");
            return;
        }
        Map<String, String> parametros = parametros(troca);
        String empresa = parametros.getOrDefault("empresa", "");
        String ano = parametros.getOrDefault("ano", "0");
        Map<String, Registo> objetos = dados.computeIfAbsent(servico + "|" + empresa, k -> new LinkedHashMap<>());

        if (servico.equals("dbinfoservice.svc")) {
            TreeSet<Integer> anos = new TreeSet<>();
            anos.add(Calendar.getInstance().get(Calendar.YEAR));
            for (Map.Entry<String, Map<String, Registo>> servicoEmpresa : dados.entrySet()) {
                if (servicoEmpresa.getKey().endsWith("|" + empresa)) {
                    for (Registo registo : servicoEmpresa.getValue().values()) {
                        if (!registo.ano.equals("0")) {
                            anos.add(Integer.valueOf(registo.ano));
                        }
                    }
                }
            }
            respondeJson(troca, 200, "{\"Years\":" + anos.toString().replace(" ", "") + "}");
        } else if (servico.equals("adminservice.svc") && metodo.equals("PUT")) {
            JsonObject conta = JsonParser.parseString(new String(le(troca), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!utilizador.equals(conta.get("Nome").getAsString())) {
                respondeJson(troca, 400, "\"Utilizador desconhecido\"");
                return;
            }
            password = conta.get("Password").getAsString();
            responde(troca, 200, null, new byte[0]);
        } else if (metodo.equals("GET") && !caminho.isEmpty()) {
            byte[] ficheiro = ficheiros.get(servico + "|" + empresa + "|" + String.join("/", caminho));
            responde(troca, ficheiro == null ? 404 : 200, "application/octet-stream", ficheiro == null ? new byte[0] : ficheiro);
        } else if (metodo.equals("GET")) {
            long desde = Long.parseLong(parametros.getOrDefault("dataac", "0"));
            StringBuilder lista = new StringBuilder("[");
            for (Registo registo : objetos.values()) {
                if (registo.quando >= desde && (ano.equals("0") || ano.equals(registo.ano))) {
                    lista.append(lista.length() > 1 ? "," : "").append(registo.json);
                }
            }
            respondeJson(troca, 200, lista.append("]").toString());
        } else if (metodo.equals("PUT") && !caminho.isEmpty()) {
            String json = new String(le(troca), StandardCharsets.UTF_8);
            objetos.put(ano + "|" + String.join("/", caminho), new Registo(json, ano, System.currentTimeMillis()));
            respondeJson(troca, 200, json);
        } else if (serieNova) {
            String json = new String(le(troca), StandardCharsets.UTF_8);
            JsonElement serie = JsonParser.parseString(json).getAsJsonObject().get("Serie");
            String chave = ano + "|" + (serie == null ? "" : serie.getAsString());
            if (objetos.containsKey(chave)) {
                respondeJson(troca, 409, "\"A série já existe\"");
                return;
            }
            objetos.put(chave, new Registo(json, ano, System.currentTimeMillis()));
            respondeJson(troca, 200, json);
        } else if (metodo.equals("POST")) {
            ficheiros.put(servico + "|" + empresa + "|" + String.join("/", caminho), le(troca));
            responde(troca, 200, null, new byte[0]);
        } else {
            responde(troca, 405, null, new byte[0]);
        }
    }

    private boolean autenticado(HttpExchange troca) {
        String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
        String esperado = utilizador + ":" + password;
        return autorizacao != null && autorizacao.startsWith("Basic ")
                && esperado.equals(new String(Base64.getMimeDecoder().decode(autorizacao.substring(6).trim()), StandardCharsets.UTF_8));
    }
}
