package pt.bridalin.pos.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the tax authority's (AT) SOAP web services that PedidoSeries and GeraEnvelope call:
 * the series service SeriesWS (registarSerie, consultarSeries, finalizarSerie, anularSerie) and the
 * transport documents service (envioDocumentoTransporteRequestElem). It speaks HTTPS with mutual
 * TLS as the service does: its own certificate (127.0.0.1) and it asks for the client certificate,
 * trusting the app's 510886191.pfx and TesteWebservices2019.pfx (assets). It decrypts the
 * WS-Security header the app builds (the AES key in Nonce with the private key of the public key
 * in the assets ChavePublicaAT.cer/CP2027.bks, then Password and Created) and refuses a request it
 * can't decrypt. A registered series gets a new validation code, kept per NIF (the user's NIF),
 * and can then be consulted, finalised or annulled; a transport document gets a new AT code.
 * The answers have the elements that PedidoSeries and LeitorMensagem read.
 * Its keys are test resources (src/test/resources/stubs/at, password "servidor", made with
 * keytool): servidor.p12 (its TLS key), confianca.p12 (its certificate and the two client ones:
 * a run sets it as the JVM's trust store, javax.net.ssl.trustStore, as the pom does for the tests
 * and the start) and cifra.p12 (the encryption key pair).
 * A run points the app at it with the settings of "mysettings": URL_AT_SERIES =
 * https://127.0.0.1:port/SeriesWSService, URL_AT (and URL_AT_TESTES when TESTE_AT is on) =
 * https://127.0.0.1:port/sgdtws/documentosTransporte.
 */
public class ServidorAT extends ServidorHttp {

    public static final String SENHA = "servidor";

    private static final String NS_SERIES = "http://at.gov.pt/";
    private static final String NS_DOCUMENTOS = "https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte/";

    private final PrivateKey chaveCifra;
    private final SecureRandom aleatorio = new SecureRandom();
    // cada série: nif e os campos de infoSerie, pela ordem em que a AT os devolve
    private final List<Map<String, String>> series = new ArrayList<>();
    // nif|DocumentNumber -> ATDocCodeID
    private final Map<String, String> documentos = new LinkedHashMap<>();

    public ServidorAT(int porta) throws Exception {
        super(criaServidor(porta));
        chaveCifra = (PrivateKey) carrega("cifra.p12").getKey("cifra", SENHA.toCharArray());
    }

    private static KeyStore carrega(String nome) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = ServidorAT.class.getResourceAsStream("/stubs/at/" + nome)) {
            keyStore.load(in, SENHA.toCharArray());
        }
        return keyStore;
    }

    private static HttpsServer criaServidor(int porta) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(carrega("servidor.p12"), SENHA.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(carrega("confianca.p12"));
        SSLContext contexto = SSLContext.getInstance("TLS");
        contexto.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsServer servidor = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(contexto) {
            @Override
            public void configure(HttpsParameters parametros) {
                SSLParameters ssl = contexto.getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                parametros.setSSLParameters(ssl);
            }
        });
        return servidor;
    }

    /** The validation code of the active series serie/tipoDoc, or null. */
    public synchronized String getCodigoValidacao(String serie, String tipoDoc) {
        for (Map<String, String> s : series) {
            if (s.get("serie").equals(serie) && s.get("tipoDoc").equals(tipoDoc) && s.get("estado").equals("A")) {
                return s.get("codValidacaoSerie");
            }
        }
        return null;
    }

    /** The AT code given to the transport document numbered documento (e.g. "GT-1/5"), or null. */
    public synchronized String getCodigoDocumento(String documento) {
        for (Map.Entry<String, String> d : documentos.entrySet()) {
            if (d.getKey().endsWith("|" + documento)) {
                return d.getValue();
            }
        }
        return null;
    }

    @Override
    protected synchronized void trata(HttpExchange troca) throws Exception {
        // a app escreve um byte por carater (writeBytes), seja qual for o encoding declarado
        String pedido = new String(le(troca), StandardCharsets.ISO_8859_1);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(pedido)));

        String utilizador = texto(doc.getDocumentElement(), "Username");
        String password;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, chaveCifra);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(base64(texto(doc.getDocumentElement(), "Nonce"))), "AES"));
            password = new String(aes.doFinal(base64(texto(doc.getDocumentElement(), "Password"))), StandardCharsets.UTF_8);
            aes.doFinal(base64(texto(doc.getDocumentElement(), "Created")));
        } catch (Exception e) {
            password = "";
        }
        if (utilizador.isEmpty() || password.isEmpty()) {
            falha(troca, "Autenticação falhou: credenciais em falta ou que não se decifram");
            return;
        }
        String nif = utilizador.split("/")[0];

        Element corpo = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
        Element operacao = null;
        for (Node n = corpo == null ? null : corpo.getFirstChild(); n != null && operacao == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                operacao = (Element) n;
            }
        }
        String nome = operacao == null ? "" : operacao.getLocalName();
        switch (nome) {
            case "registarSerie":
                registaSerie(troca, nif, operacao);
                break;
            case "consultarSeries":
                List<Map<String, String>> encontradas = new ArrayList<>();
                for (Map<String, String> s : series) {
                    if (s.get("nif").equals(nif) && corresponde(s, operacao)) {
                        encontradas.add(s);
                    }
                }
                respondeSeries(troca, "consultarSeries", encontradas, 2002, "Consulta efetuada com sucesso");
                break;
            case "finalizarSerie":
            case "anularSerie":
                terminaSerie(troca, nif, nome, operacao);
                break;
            case "envioDocumentoTransporteRequestElem":
                comunicaDocumento(troca, operacao);
                break;
            default:
                falha(troca, "Operação desconhecida: " + nome);
        }
    }

    private void registaSerie(HttpExchange troca, String nif, Element pedido) throws Exception {
        for (Map<String, String> s : series) {
            if (s.get("nif").equals(nif) && s.get("serie").equals(texto(pedido, "serie"))
                    && s.get("tipoDoc").equals(texto(pedido, "tipoDoc")) && s.get("estado").equals("A")) {
                respondeSeries(troca, "registarSerie", new ArrayList<>(), 3001, "A série já se encontra registada e ativa para este tipo de documento");
                return;
            }
        }
        Map<String, String> s = new LinkedHashMap<>();
        s.put("nif", nif);
        for (String campo : new String[]{"serie", "tipoSerie", "classeDoc", "tipoDoc", "numInicialSeq", "dataInicioPrevUtiliz", "meioProcessamento", "numCertSWFatur"}) {
            s.put(campo, texto(pedido, campo));
        }
        s.put("codValidacaoSerie", novoCodigoValidacao());
        s.put("dataRegisto", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        s.put("estado", "A");
        s.put("dataEstado", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        s.put("nifComunicou", nif);
        series.add(s);
        List<Map<String, String>> registada = new ArrayList<>();
        registada.add(s);
        respondeSeries(troca, "registarSerie", registada, 2001, "Série registada com sucesso");
    }

    private void terminaSerie(HttpExchange troca, String nif, String operacao, Element pedido) throws Exception {
        Map<String, String> serie = null;
        for (Map<String, String> s : series) {
            if (s.get("nif").equals(nif) && s.get("serie").equals(texto(pedido, "serie")) && s.get("classeDoc").equals(texto(pedido, "classeDoc"))
                    && s.get("tipoDoc").equals(texto(pedido, "tipoDoc")) && s.get("codValidacaoSerie").equals(texto(pedido, "codValidacaoSerie"))) {
                serie = s;
            }
        }
        List<Map<String, String>> resultado = new ArrayList<>();
        if (serie == null) {
            respondeSeries(troca, operacao, resultado, 3002, "Série não encontrada");
        } else if (!serie.get("estado").equals("A")) {
            respondeSeries(troca, operacao, resultado, 3003, "A série não está ativa");
        } else if (operacao.equals("anularSerie") && !texto(pedido, "declaracaoNaoEmissao").equals("true")) {
            respondeSeries(troca, operacao, resultado, 3004, "A anulação exige a declaração de não emissão de documentos");
        } else {
            serie.put("estado", operacao.equals("anularSerie") ? "N" : "F");
            serie.put("dataEstado", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            resultado.add(serie);
            respondeSeries(troca, operacao, resultado, 2003, operacao.equals("anularSerie") ? "Série anulada com sucesso" : "Série finalizada com sucesso");
        }
    }

    private void comunicaDocumento(HttpExchange troca, Element pedido) throws Exception {
        String documento = texto(pedido, "DocumentNumber");
        String chave = texto(pedido, "TaxRegistrationNumber") + "|" + documento;
        String codigo = "";
        String retorno;
        String mensagem;
        if (documento.isEmpty()) {
            retorno = "-1";
            mensagem = "Falta o número do documento";
        } else if (documentos.containsKey(chave)) {
            retorno = "-2";
            mensagem = "O documento " + documento + " já foi comunicado";
        } else {
            do {
                codigo = String.valueOf(100000000 + aleatorio.nextInt(900000000));
            } while (documentos.containsValue(codigo));
            documentos.put(chave, codigo);
            retorno = "0";
            mensagem = "Documento registado com sucesso.";
        }
        String corpo = "<ns2:envioDocumentoTransporteResponseElem xmlns:ns2=\"" + NS_DOCUMENTOS + "\">"
                + "<ResponseStatus><ReturnCode>" + retorno + "</ReturnCode><ReturnMessage>" + escapa(mensagem) + "</ReturnMessage></ResponseStatus>"
                + "<DocumentNumber>" + escapa(documento) + "</DocumentNumber>"
                + (codigo.isEmpty() ? "" : "<ATDocCodeID>" + codigo + "</ATDocCodeID>")
                + "</ns2:envioDocumentoTransporteResponseElem>";
        respondeSoap(troca, 200, corpo);
    }

    // Os filtros do pedido de consulta: cada elemento enviado tem de ser igual; as datas de registo limitam o intervalo
    private static boolean corresponde(Map<String, String> serie, Element filtros) {
        for (Node n = filtros.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String campo = n.getLocalName();
                String valor = n.getTextContent().trim();
                if (campo.equals("dataRegistoDe") ? serie.get("dataRegisto").compareTo(valor) < 0
                        : campo.equals("dataRegistoAte") ? serie.get("dataRegisto").compareTo(valor) > 0
                        : serie.containsKey(campo) && !serie.get(campo).equals(valor)) {
                    return false;
                }
            }
        }
        return true;
    }

    private String novoCodigoValidacao() {
        String letras = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder codigo = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                codigo.append(letras.charAt(aleatorio.nextInt(letras.length())));
            }
            boolean usado = false;
            for (Map<String, String> s : series) {
                usado |= s.get("codValidacaoSerie").contentEquals(codigo);
            }
            if (!usado) {
                return codigo.toString();
            }
        }
    }

    private static void respondeSeries(HttpExchange troca, String operacao, List<Map<String, String>> lista, int codigo, String mensagem) throws Exception {
        StringBuilder corpo = new StringBuilder("<ns2:" + operacao + "Response xmlns:ns2=\"" + NS_SERIES + "\"><" + operacao + "Resp>");
        for (Map<String, String> s : lista) {
            corpo.append("<infoSerie>");
            for (Map.Entry<String, String> campo : s.entrySet()) {
                if (!campo.getKey().equals("nif")) {
                    corpo.append('<').append(campo.getKey()).append('>').append(escapa(campo.getValue())).append("</").append(campo.getKey()).append('>');
                }
            }
            corpo.append("</infoSerie>");
        }
        corpo.append("<infoResultOper><codResultOper>").append(codigo).append("</codResultOper><msgResultOper>")
                .append(escapa(mensagem)).append("</msgResultOper></infoResultOper>");
        respondeSoap(troca, 200, corpo.append("</").append(operacao).append("Resp></ns2:").append(operacao).append("Response>").toString());
    }

    private static void falha(HttpExchange troca, String mensagem) throws Exception {
        respondeSoap(troca, 500, "<S:Fault><faultcode>S:Client</faultcode><faultstring>" + escapa(mensagem) + "</faultstring></S:Fault>");
    }

    private static void respondeSoap(HttpExchange troca, int codigo, String corpo) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + corpo + "</S:Body></S:Envelope>";
        responde(troca, codigo, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String texto(Element elemento, String nome) {
        NodeList lista = elemento.getElementsByTagNameNS("*", nome);
        return lista.getLength() == 0 ? "" : lista.item(0).getTextContent().trim();
    }

    private static byte[] base64(String texto) {
        return Base64.getMimeDecoder().decode(texto);
    }

    private static String escapa(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
