/*
 * Registers, queries, finalizes and cancels document series with the AT series web service over
 * SOAP, and parses the replies. setSoapMsg is the hub. It loads the AT public key and makes a
 * fresh AES key. With that key it encrypts the company password and a UTC timestamp, and it wraps
 * the key itself with the public key. It then builds the envelope through geraRequest and the
 * geraBody methods, posts it over TLS with a client certificate taken from the app assets, saves
 * the raw reply to Downloads and returns it. enviaPedido passes that reply to geraXMLResposta,
 * which parses it with leXMLResposta and merges it into a local XML file of series; the instance
 * methods registaTodos, registaDoc, consultaSerie, finalizaSerie and anulaSerie return parsed
 * XMLClasse objects instead. The encrypted credential fields are static and shared, so geraRequest
 * depends on setSoapMsg having filled them in the same call, and calls running on several threads
 * at once would share them.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Utilitarios.Base64;
import pt.bridalin.pos.Utilitarios.SOAP.AT.GeraEnvelope;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.AnulaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.ConsultaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.FinalizaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.MensagemClasse;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.RegistaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.XMLClasse;

/**
 * Apart from the static credential fields below, the class holds no state of its own, which is why
 * every entry point can simply create new instances.
 */
public class PedidoSeries {
        /**
         * Filled by setSoapMsg from GeraEnvelope.getPublicKeyFromKeystore, where the
         * CERTIFICADO_PUBLICO_AT preference picks which key is loaded; its only use is wrapping
         * simetricKey.
         */
        static Key publicKey; //Certificado publico que se encontra no keystore
        /**
         * Replaced on every setSoapMsg call; it holds 16 bytes because geraChaveSimetrica asks for
         * a 128-bit AES key.
         */
        static byte[] simetricKey; //Chave simétrica* (aleatória) para encriptar a partir de aqui e tudo o resto
        /**
         * Base64 text of the password ciphertext; geraRequest writes it into wss:Password.
         */
        static String b64EncryptedPassword; //Chave de acesso para a AT, encriptada
        /**
         * Base64 text of the encrypted getTimestamp value; geraRequest writes it into wss:Created.
         */
        static String b64EncryptedTimestamp; //Timestamp encriptada
        /**
         * Base64 of the AES key wrapped with publicKey, sent in wss:Nonce; the receiver recovers
         * the AES key from it and uses that key to decrypt the password and the timestamp.
         */
        static String b64EncryptedSimetricKey;

    /**
     * Default endpoint; setSoapMsg uses it only when the URL_AT_SERIES preference is absent.
     */
    private static final String URL_AT_SERIES = "https://servicos.portaldasfinancas.gov.pt:422/SeriesWSService";
    private static final String URL_AT_SERIES_TESTE = "https://servicos.portaldasfinancas.gov.pt:722/SeriesWSService";

    /**
     * SOAPAction header values; setSoapMsg picks one per request type and sends an empty header
     * for any other type.
     */
    private static final String SOAP_ACTION_SERIES_REGISTA = "http://at.gov.pt/SeriesWS/registarSerieRequest";
    private static final String SOAP_ACTION_SERIES_CONSULTA = "http://at.gov.pt/SeriesWS/consultarSeriesRequest";
    private static final String SOAP_ACTION_SERIES_FINALIZA = "http://at.gov.pt/SeriesWS/finalizarSerieRequest";
    private static final String SOAP_ACTION_SERIES_ANULA = "http://at.gov.pt/SeriesWS/anularSerieRequest";

    /**
     * Request type codes shared by enviaPedido, setSoapMsg, geraRequest and leXMLResposta. Any
     * other value produces an envelope with an empty body and an empty SOAPAction, and
     * leXMLResposta then searches for an empty tag name and returns null.
     */
    public static final int PEDIDO_SERIE_REGISTA = 0;
    public static final int PEDIDO_SERIE_CONSULTA = 1;
    public static final int PEDIDO_SERIE_FINALIZA = 2;
    public static final int PEDIDO_SERIE_ANULA = 3;

    /**
     * Day-precision pattern with zero-padded month and day, year first.
     */
    public static final SimpleDateFormat FORMATO_DATA_AT = new SimpleDateFormat("yyyy-MM-dd");
    private final String keystorePasswordTestes = "<KEYSTORE_PASSWORD_TESTES>";
    /**
     * Used twice in setSoapMsg: once to open the PKCS#12 client certificate and once to unlock its
     * private key in the KeyManagerFactory.
     */
    private final String keystorePassword = "CHANGE_ME_KEYSTORE_PASSWORD";    
    /**
     * The pattern 'SSS' prints milliseconds padded to three digits, so 7 ms gives ".007Z". The
     * literal 'Z' is only correct because the static block below sets the zone to UTC.
     */
    private static final SimpleDateFormat TIMESTAMP_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    // A AT exige a timestamp em UTC
    static {TIMESTAMP_FORMATER.setTimeZone(TimeZone.getTimeZone("UTC"));}

    public PedidoSeries() {}

    /**
     * Dispatches on tipoPedido and casts objectClasse to the matching request class, so a
     * mismatched object throws ClassCastException. Each branch sends the request through
     * setSoapMsg, then merges the reply into ficherioResposta through geraXMLResposta and returns
     * the reply text with entities replaced. An unknown type returns the empty string without any
     * network call.
     */
    public static String enviaPedido(Context context, Empresa empresa, int tipoPedido, String ficherioResposta, Object objectClasse) throws Exception{
        String xmlResposta = "";
        if (tipoPedido == PEDIDO_SERIE_REGISTA) {
            // 1 - verifica se está marcado a TODOS
            RegistaSerie registaSerie = (RegistaSerie) objectClasse;
            // A null tipoDoc throws NullPointerException here, before anything is sent.
            if (registaSerie.getTipoDoc().equals("TODOS")) {
                List<String> listaTipoDocTodos = new ArrayList<>();
                listaTipoDocTodos.add("FT");
                listaTipoDocTodos.add("FS");
                listaTipoDocTodos.add("FR");
                listaTipoDocTodos.add("ND");
                listaTipoDocTodos.add("NC");
                listaTipoDocTodos.add("GR");
                listaTipoDocTodos.add("GT");
                listaTipoDocTodos.add("GA");
                listaTipoDocTodos.add("GC");
                listaTipoDocTodos.add("GD");
                listaTipoDocTodos.add("CM");
                listaTipoDocTodos.add("CC");
                listaTipoDocTodos.add("FC");
                listaTipoDocTodos.add("FO");
                listaTipoDocTodos.add("NE");
                listaTipoDocTodos.add("OU");
                listaTipoDocTodos.add("OR");
                listaTipoDocTodos.add("PF");
                listaTipoDocTodos.add("RP");
                listaTipoDocTodos.add("RE");
                listaTipoDocTodos.add("CS");
                listaTipoDocTodos.add("LD");
                listaTipoDocTodos.add("RA");
                listaTipoDocTodos.add("RC");
                listaTipoDocTodos.add("RG");

                for (String tipoDoc : listaTipoDocTodos) {
                    registaSerie.setTipoDoc(tipoDoc);
                    // The document class is derived from the type on each pass, so it stays
                    // consistent with the tipoDoc just set.
                    registaSerie.setClasseDoc(DadosApp.retornaClasseDocPedidoSeries(tipoDoc));
                    // The argument runs first: setSoapMsg sends and returns the reply, then
                    // geraXMLResposta parses it and updates the file. xmlResposta is overwritten
                    // on each pass, so only the 25th reply text is returned, even though all 25
                    // reach the file.
                    xmlResposta = new PedidoSeries().geraXMLResposta(context, tipoPedido, new PedidoSeries().setSoapMsg(context, empresa, false, tipoPedido, registaSerie), ficherioResposta);
                }
                return xmlResposta;

            } else {
                // A single named type takes one round trip, and its result falls through to the
                // final return.
                xmlResposta = new PedidoSeries().geraXMLResposta(context, tipoPedido, new PedidoSeries().setSoapMsg(context, empresa, false, tipoPedido, registaSerie), ficherioResposta);
            }

        } else if (tipoPedido == PEDIDO_SERIE_CONSULTA) {
            // A query is merged into the file like the other types; geraXMLResposta reads only the
            // first consultarSeriesResp element.
            return  new PedidoSeries().geraXMLResposta(context, tipoPedido, new PedidoSeries().setSoapMsg(context, empresa, false, tipoPedido, (ConsultaSerie) objectClasse), ficherioResposta);

        } else if (tipoPedido == PEDIDO_SERIE_FINALIZA) {
            return  new PedidoSeries().geraXMLResposta(context, tipoPedido, new PedidoSeries().setSoapMsg(context, empresa, false, tipoPedido, (FinalizaSerie) objectClasse), ficherioResposta);

        } else if (tipoPedido == PEDIDO_SERIE_ANULA) {
            return  new PedidoSeries().geraXMLResposta(context, tipoPedido, new PedidoSeries().setSoapMsg(context, empresa, false, tipoPedido, (AnulaSerie) objectClasse), ficherioResposta);

        }
        return xmlResposta;
    }

    /**
     * Asks the JCA provider for a random 128-bit AES key and returns its raw 16 bytes.
     */
    public static byte[] geraChaveSimetrica() {
        KeyGenerator kgen = null;
        try {
            kgen = KeyGenerator.getInstance("AES");
            kgen.init(128);

            SecretKey key = kgen.generateKey();
            byte[] symmetricKey = key.getEncoded();

            return symmetricKey;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null only when no AES provider exists; setSoapMsg passes the result straight
            // to GeraEnvelope without checking it.
            return null;
        }
    }

    /**
     * Returns the current UTC time, shifted by one hour when a preference asks for it. The shift
     * runs in both directions, so 23:30 plus one hour rolls over to 00:30 of the next day.
     */
    public static String getTimestamp(Context context) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // If both AUMENTA_HORA_AT and DIMINUI_HORA_AT are set, only the forward shift applies,
        // because of the else-if.
        if (sharedPreferences.getBoolean("AUMENTA_HORA_AT", false)) {
            // UTC has no daylight saving, so adding one hour always moves the instant by exactly
            // 3600 seconds; for example 10:15:30.007 becomes 11:15:30.007Z.
            cal.add(Calendar.HOUR, 1);

        } else if (sharedPreferences.getBoolean("DIMINUI_HORA_AT", false)) {
            cal.add(Calendar.HOUR, -1);
        }

        // cal.getTime() gives an instant, so the Calendar's zone matters only for the arithmetic;
        // the printed zone comes from TIMESTAMP_FORMATER, which is fixed to UTC.
        return TIMESTAMP_FORMATER.format(cal.getTime());
    }

    private static String getDate(Date date){
        // Formats with the date pattern kept in DadosApp, not with the constant declared in this
        // class.
        return DadosApp.FORMATO_DATA_AT.format(date);
    }

    //registaTodos --> Faz 25 pedidos a AT (25 tipos de docs), guarda as respostas em XMLClasse e retorna a lista
    public List<XMLClasse> registaTodos(Context context, Empresa empresa, RegistaSerie registaSerie) throws Exception {
        // One XMLClasse per type, in the same order as the list below.
        List<XMLClasse> listaRegistosXML = new ArrayList<>();
        List<String> listaTipoDocTodos = new ArrayList<>();
        listaTipoDocTodos.add("FT");
        listaTipoDocTodos.add("FS");
        listaTipoDocTodos.add("FR");
        listaTipoDocTodos.add("ND");
        listaTipoDocTodos.add("NC");
        listaTipoDocTodos.add("GR");
        listaTipoDocTodos.add("GT");
        listaTipoDocTodos.add("GA");
        listaTipoDocTodos.add("GC");
        listaTipoDocTodos.add("GD");
        listaTipoDocTodos.add("CM");
        listaTipoDocTodos.add("CC");
        listaTipoDocTodos.add("FC");
        listaTipoDocTodos.add("FO");
        listaTipoDocTodos.add("NE");
        listaTipoDocTodos.add("OU");
        listaTipoDocTodos.add("OR");
        listaTipoDocTodos.add("PF");
        listaTipoDocTodos.add("RP");
        listaTipoDocTodos.add("RE");
        listaTipoDocTodos.add("CS");
        listaTipoDocTodos.add("LD");
        listaTipoDocTodos.add("RA");
        listaTipoDocTodos.add("RC");
        listaTipoDocTodos.add("RG");

        // As in enviaPedido, the caller's RegistaSerie is changed in place on every pass.
        for (String tipoDoc : listaTipoDocTodos) {
            registaSerie.setTipoDoc(tipoDoc);
            registaSerie.setClasseDoc(DadosApp.retornaClasseDocPedidoSeries(tipoDoc));
            // The reply goes straight to leXMLResposta, without the entity replacement that
            // geraXMLResposta applies.
            String respostaSoap = new PedidoSeries().setSoapMsg(context, empresa, false, PEDIDO_SERIE_REGISTA, registaSerie);
            // leXMLResposta returns null when the reply has no registarSerieResp element or fails
            // to parse. The getters below then throw NullPointerException, which ends the loop and
            // discards the results already collected.
            MensagemClasse mesagemClasse = leXMLResposta(PEDIDO_SERIE_REGISTA, respostaSoap);
            XMLClasse xmlClasse = new XMLClasse(mesagemClasse.getSerie(), mesagemClasse.getTipoSerie(), mesagemClasse.getTipoDoc(),
                    mesagemClasse.getCodValidacaoSerie(), mesagemClasse.getDataInicioPrevUtiliz(), mesagemClasse.getEstado(),
                    mesagemClasse.getDataEstado(), mesagemClasse.getMsgResultOper());
            listaRegistosXML.add(xmlClasse);
        }
        return listaRegistosXML;
    }

    //registaDoc --> Regista a série e retorna a resposta da AT em XMLClasse
    public XMLClasse registaDoc(Context context, Empresa empresa, RegistaSerie registaSerie) throws Exception {
        // One registration for whatever tipoDoc and classeDoc the caller set; a null parse result
        // throws NullPointerException on the getters below.
        String respostaSoap = new PedidoSeries().setSoapMsg(context, empresa, false,  PEDIDO_SERIE_REGISTA, registaSerie);
        MensagemClasse mesagemClasse = leXMLResposta(PEDIDO_SERIE_REGISTA, respostaSoap);
        return new XMLClasse(mesagemClasse.getSerie(), mesagemClasse.getTipoSerie(), mesagemClasse.getTipoDoc(),
                mesagemClasse.getCodValidacaoSerie(), mesagemClasse.getDataInicioPrevUtiliz(), mesagemClasse.getEstado(),
                mesagemClasse.getDataEstado(), mesagemClasse.getMsgResultOper());
    }

    /**
     * Returns one entry per infoSerie in the reply, followed by one entry per infoResultOper that
     * carries only the message. The result is empty when the reply fails to parse.
     */
    public List<XMLClasse> consultaSerie(Context context, Empresa empresa, ConsultaSerie consultaSerie) throws Exception {
        List<XMLClasse> listaRegistosXML = new ArrayList<>();
        String respostaSoap = new PedidoSeries().setSoapMsg(context, empresa, false,  PEDIDO_SERIE_CONSULTA, consultaSerie);
        return leXMLRespostaConsulta(respostaSoap);
    }

    /**
     * Sends finalizarSerie and maps the first finalizarSerieResp element to an XMLClasse; a
     * missing element ends in NullPointerException.
     */
    public XMLClasse finalizaSerie(Context context, Empresa empresa, FinalizaSerie finalizaSerie) throws Exception {
        String respostaSoap = new PedidoSeries().setSoapMsg(context, empresa, false,  PEDIDO_SERIE_FINALIZA, finalizaSerie);
        MensagemClasse mesagemClasse = leXMLResposta(PEDIDO_SERIE_FINALIZA, respostaSoap);
        return new XMLClasse(mesagemClasse.getSerie(), mesagemClasse.getTipoSerie(), mesagemClasse.getTipoDoc(),
                mesagemClasse.getCodValidacaoSerie(), mesagemClasse.getDataInicioPrevUtiliz(), mesagemClasse.getEstado(),
                mesagemClasse.getDataEstado(), mesagemClasse.getMsgResultOper());
    }

    /**
     * Sends anularSerie and maps the first anularSerieResp element the same way.
     */
    public XMLClasse anulaSerie(Context context, Empresa empresa, AnulaSerie anulaSerie) throws Exception {
        String respostaSoap = new PedidoSeries().setSoapMsg(context, empresa, false,  PEDIDO_SERIE_ANULA, anulaSerie);
        MensagemClasse mesagemClasse = leXMLResposta(PEDIDO_SERIE_ANULA, respostaSoap);
        return new XMLClasse(mesagemClasse.getSerie(), mesagemClasse.getTipoSerie(), mesagemClasse.getTipoDoc(),
                mesagemClasse.getCodValidacaoSerie(), mesagemClasse.getDataInicioPrevUtiliz(), mesagemClasse.getEstado(),
                mesagemClasse.getDataEstado(), mesagemClasse.getMsgResultOper());
    }

    // geraXMLResposta --> Lê a resposta da AT e acrescenta a série ao ficheiro XML de respostas
    private String geraXMLResposta(Context context, int tipoPedido, String respostaSoap, String ficheiroResposta) {

        // A AT devolve os caracteres acentuados como entidades numéricas
        String respostaSoapTratada = corrigeResposta(respostaSoap);
        // Parsing happens outside the try block. A null result surfaces only inside the block
        // below, when its getters run, and is then rethrown as RuntimeException.
        MensagemClasse mesagemClasse = leXMLResposta(tipoPedido, respostaSoapTratada);
        try {
            List<XMLClasse> listaRegistosXML = new ArrayList<>();
            File newFile = new File(ficheiroResposta);
            // Verifica se existe, se sim -> lê-> adiciona msg resposta no array e os grava em novo ficheiro
            if (!newFile.exists()) {
                // Creates an empty file on the first run, so there is nothing to read back and the
                // list starts empty.
                newFile.createNewFile();

            } else {
                // Entries are rebuilt from the file; tipo_serie comes back empty because the
                // writer below never stores it.
                listaRegistosXML = leFicheirosXMLExistente(ficheiroResposta);
            }

            boolean seriesExistente = false;
            if (listaRegistosXML.size() > 0) {
                for (XMLClasse registosXML : listaRegistosXML) {
                    // An entry counts as a duplicate only when tipo_doc, nr_serie and
                    // cod_validacao all match. For example, a stored series A of type FT with code
                    // C1 blocks a new reply for that same triple but not one for A, FT, C2.
                    if (registosXML.getTipo_doc().equals(mesagemClasse.getTipoDoc()) && registosXML.getNr_serie().equals(mesagemClasse.getSerie()) && registosXML.getCod_validacao().equals(mesagemClasse.getCodValidacaoSerie())) {
                        seriesExistente = true;
                    }
                }
            }
            // The file is rewritten only when the reply adds something new; otherwise it is left
            // untouched.
            if (!seriesExistente) {
                // Adiciona novo registo
                listaRegistosXML.add(new XMLClasse(mesagemClasse.getSerie(), mesagemClasse.getTipoSerie(),
                        mesagemClasse.getTipoDoc(), mesagemClasse.getCodValidacaoSerie(), mesagemClasse.getDataInicioPrevUtiliz(),
                        mesagemClasse.getEstado(), mesagemClasse.getDataEstado(), mesagemClasse.getMsgResultOper()));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.newDocument();

                // Render novo ficheiro
                Element lista_series = doc.createElement("lista_series");
                doc.appendChild(lista_series);
                for (XMLClasse registoXML : listaRegistosXML) {
                    Element serie = doc.createElement("serie");
                    lista_series.appendChild(serie);

                    Element nr_serie = doc.createElement("nr_serie");
                    nr_serie.appendChild(doc.createTextNode(registoXML.getNr_serie()));
                    serie.appendChild(nr_serie);

                    Element tipo_doc = doc.createElement("tipo_doc");
                    tipo_doc.appendChild(doc.createTextNode(registoXML.getTipo_doc()));
                    serie.appendChild(tipo_doc);

                    Element cod_validacao = doc.createElement("cod_validacao");
                    cod_validacao.appendChild(doc.createTextNode(registoXML.getCod_validacao()));
                    serie.appendChild(cod_validacao);

                    Element data_inicio = doc.createElement("data_inicio");
                    data_inicio.appendChild(doc.createTextNode(registoXML.getData_inicio()));
                    serie.appendChild(data_inicio);

                    Element estado = doc.createElement("estado");
                    estado.appendChild(doc.createTextNode(registoXML.getEstado()));
                    serie.appendChild(estado);

                    Element data_estado = doc.createElement("data_estado");
                    data_estado.appendChild(doc.createTextNode(registoXML.getData_estado()));
                    serie.appendChild(data_estado);

                    Element msg_resposta = doc.createElement("msg_resposta");
                    msg_resposta.appendChild(doc.createTextNode(registoXML.getMsg_resposta()));
                    serie.appendChild(msg_resposta);
                }

                // Serializes the whole list, old entries plus the new one, replacing the file's
                // previous contents instead of appending to it.
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // The indent-amount key is an Apache xalan output property; a transformer that
                // does not know it ignores it and uses its own indentation.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                DOMSource domSource = new DOMSource(doc);
                StreamResult streamResult = new StreamResult(new File(ficheiroResposta));
                transformer.transform(domSource, streamResult);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // File and XML failures reach the caller unchecked, so enviaPedido propagates them
            // even though it declares only Exception.
            throw new RuntimeException(e);
        }
        // Returns the corrected reply text, not the file contents.
        return respostaSoapTratada;
    }
    /**
     * Reads back the file written by geraXMLResposta. Any exception, whether a missing file,
     * malformed XML or a missing child element, stops the loop and returns the entries collected
     * so far.
     */
    private List<XMLClasse> leFicheirosXMLExistente(String ficheiroResposta){
        List<XMLClasse> xmlClasseList = new ArrayList<>();
        // Ler ficheiro interno
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // The secure-processing feature makes the parser apply its processing limits while
            // reading the file.
            dbFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(ficheiroResposta);
            doc.getDocumentElement().normalize();

            NodeList series = doc.getElementsByTagName("serie");
            for (int i = 0; i < series.getLength(); i++) {
                Node serieNode = series.item(i);

                if (serieNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element serie = (Element) serieNode;
                    // A missing child makes item(0) null and getTextContent throw; the catch below
                    // turns that into a partial list.
                    String nr_serie = serie.getElementsByTagName("nr_serie").item(0).getTextContent();
                    // O ficheiro gravado não inclui o tipo_serie
                    Node tipoSerieNode = serie.getElementsByTagName("tipo_serie").item(0);
                    // Defaults to the empty string so XMLClasse always receives a non-null value
                    // here.
                    String tipo_serie = tipoSerieNode != null ? tipoSerieNode.getTextContent() : "";
                    String tipo_doc = serie.getElementsByTagName("tipo_doc").item(0).getTextContent();
                    String cod_validacao = serie.getElementsByTagName("cod_validacao").item(0).getTextContent();
                    String data_inicio = serie.getElementsByTagName("data_inicio").item(0).getTextContent();
                    String estado = serie.getElementsByTagName("estado").item(0).getTextContent();
                    String data_estado = serie.getElementsByTagName("data_estado").item(0).getTextContent();
                    String msg_resposta = serie.getElementsByTagName("msg_resposta").item(0).getTextContent();
                    xmlClasseList.add(new XMLClasse(nr_serie, tipo_serie, tipo_doc, cod_validacao, data_inicio, estado, data_estado, msg_resposta));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlClasseList;
    }
    /**
     * Unlike leXMLResposta, collects every infoSerie as its own entry and then appends a
     * message-only entry for each infoResultOper. A reply with two series and one result therefore
     * yields three entries, the last holding only msgResultOper. Parse errors are printed and
     * return what was gathered so far.
     */
    private List<XMLClasse> leXMLRespostaConsulta(String mensagem) {
        List<XMLClasse> listaRegistosXML = new ArrayList<>();
        //Tratamento da mensagem seguindo o XML --> vamos criar a instancia
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        //Reservar um construtor do documento
        DocumentBuilder db = null;

        //Objecto Documento
        Document doc = null;

        //Elemento
        Element elementoMsgResposta = null;
        Element elementoMsgConsultar = null;

        //Nodes
        Node nodoElemento = null;
        Node nodoInfoSerie = null;
        Node nodoInfoResultOper = null;

        //Node List
        NodeList nlPedido = null;

        //Dados do XML de Resposta
        String serie;
        String tipoSerie;
        String numInicialSeq;
        String dataInicioPrevUtiliz;
        String meioProcessamento;
        String numCertSWFatur;
        String codValidacaoSerie;
        String dataRegisto;
        String estado;
        String dataEstado;
        String nifComunicou;

        String classeDoc;
        String tipoDoc;

        String codResultOper;
        String msgResultOper;

        MensagemClasse mesagemClasse;

        //Construir o documento a partir da respostaSoap formatado em XML
        try {
            db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(mensagem));
            // The factory is not namespace-aware, so getElementsByTagName matches the full element
            // name; a prefixed element such as x:consultarSeriesResp would not match.
            doc = db.parse(is);

            // Acede ao elemento principal
            doc.getDocumentElement().normalize();

            //Verificar se a mensagem é de consulta
            nlPedido = doc.getElementsByTagName("consultarSeriesResp");

            // Every consultarSeriesResp element contributes its own entries, in document order.
            for (int indPedido = 0; indPedido < nlPedido.getLength(); indPedido++) {

                //Obter o node Doc correspondente ao indicie do pedido - elemento
                nodoElemento = nlPedido.item(indPedido);

                //Test o Node
                if (nodoElemento.getNodeType() == Node.ELEMENT_NODE) {
                    mesagemClasse = new MensagemClasse();
                    elementoMsgConsultar = (Element) nodoElemento;

                    //Tratar o consultarSerie
                    NodeList nlinfoSerie = elementoMsgConsultar.getElementsByTagName("infoSerie");

                    // Each infoSerie requires all thirteen children listed below; if one is
                    // missing, the whole parse stops at that point.
                    for (int ind = 0; ind < nlinfoSerie.getLength(); ind++) {

                        //Obter nodo infoSerie
                        nodoInfoSerie = nlinfoSerie.item(ind);

                        if (nodoInfoSerie.getNodeType() == Node.ELEMENT_NODE) {
                            elementoMsgResposta = (Element) nodoInfoSerie;

                            //Obter os dados
                            serie = elementoMsgResposta.getElementsByTagName("serie").item(0).getTextContent();
                            tipoSerie = elementoMsgResposta.getElementsByTagName("tipoSerie").item(0).getTextContent();
                            classeDoc = elementoMsgResposta.getElementsByTagName("classeDoc").item(0).getTextContent();
                            tipoDoc = elementoMsgResposta.getElementsByTagName("tipoDoc").item(0).getTextContent();
                            numInicialSeq = elementoMsgResposta.getElementsByTagName("numInicialSeq").item(0).getTextContent();
                            dataInicioPrevUtiliz = elementoMsgResposta.getElementsByTagName("dataInicioPrevUtiliz").item(0).getTextContent();
                            meioProcessamento = elementoMsgResposta.getElementsByTagName("meioProcessamento").item(0).getTextContent();
                            numCertSWFatur = elementoMsgResposta.getElementsByTagName("numCertSWFatur").item(0).getTextContent();
                            codValidacaoSerie = elementoMsgResposta.getElementsByTagName("codValidacaoSerie").item(0).getTextContent();
                            dataRegisto = elementoMsgResposta.getElementsByTagName("dataRegisto").item(0).getTextContent();
                            estado = elementoMsgResposta.getElementsByTagName("estado").item(0).getTextContent();
                            dataEstado = elementoMsgResposta.getElementsByTagName("dataEstado").item(0).getTextContent();
                            nifComunicou = elementoMsgResposta.getElementsByTagName("nifComunicou").item(0).getTextContent();

                            mesagemClasse.setSerie(serie);
                            mesagemClasse.setTipoSerie(tipoSerie);
                            mesagemClasse.setClasseDoc(classeDoc);
                            mesagemClasse.setTipoDoc(classeDoc);
                            mesagemClasse.setTipoDoc(tipoDoc);
                            mesagemClasse.setNumInicialSeq(numInicialSeq);
                            mesagemClasse.setDataInicioPrevUtiliz(dataInicioPrevUtiliz);
                            mesagemClasse.setMeioProcessamento(meioProcessamento);
                            mesagemClasse.setNumCertSWFatur(numCertSWFatur);
                            mesagemClasse.setCodValidacaoSerie(codValidacaoSerie);
                            mesagemClasse.setDataRegisto(dataRegisto);
                            mesagemClasse.setEstado(estado);
                            mesagemClasse.setDataEstado(dataEstado);
                            mesagemClasse.setNifComunicou(nifComunicou);
                            // Series entries carry an empty message; result entries carry empty
                            // series fields. That is how callers can tell the two kinds apart in
                            // the single list.
                            XMLClasse xmlClasse = new XMLClasse(serie, tipoSerie, tipoDoc, codValidacaoSerie,
                                    dataInicioPrevUtiliz, estado, dataEstado, "");
                            listaRegistosXML.add(xmlClasse);
                        }
                    }// fim for infoSerie

                    //Tratar os resultados da operação --> infoResultOper
                    NodeList nlinfoResultOper = elementoMsgConsultar.getElementsByTagName("infoResultOper");
                    for (int i = 0; i < nlinfoResultOper.getLength(); i++) {

                        //Obter o nodo de infoResultOper
                        nodoInfoResultOper = nlinfoResultOper.item(i);

                        if (nodoInfoResultOper.getNodeType() == Node.ELEMENT_NODE) {
                            elementoMsgResposta = (Element) nodoInfoResultOper;

                            //Obter o código de resultado da operação
                            codResultOper = elementoMsgResposta.getElementsByTagName("codResultOper").item(0).getTextContent();
                            msgResultOper = elementoMsgResposta.getElementsByTagName("msgResultOper").item(0).getTextContent();

                            // Only msgResultOper is kept from the result block; codResultOper is
                            // read but not stored in the entry.
                            XMLClasse xmlClasse = new XMLClasse("","",
                                    "", "",
                                    "", "", "", msgResultOper);
                            listaRegistosXML.add(xmlClasse);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaRegistosXML;
    }

    //leXMLResposta --> para analisar a resposta que obtivemos apos ter enviado a msg para a AT
    private MensagemClasse leXMLResposta(int tipoMsg, String mensagem) {

        //Tratamento da mensagem seguindo o XML --> vamos criar a instancia
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        //Reservar um construtor do documento
        DocumentBuilder db = null;

        //Objecto Documento
        Document doc = null;

        //Elemento
        Element elementoMsgPedido = null;
        Element elementoMsgResposta = null;

        //Nodes
        Node nodoElemento = null;
        Node nodoInfoSerie = null;
        Node nodoInfoResultOper = null;

        //Node List
        NodeList nlPedido = null;

        //Dados do XML de Resposta
        String serie;
        String tipoSerie;
        String numInicialSeq;
        String dataInicioPrevUtiliz;
        String meioProcessamento;
        String numCertSWFatur;
        String codValidacaoSerie;
        String dataRegisto;
        String estado;
        String dataEstado;
        String nifComunicou;

        String classeDoc;
        String tipoDoc;

        String codResultOper;
        String msgResultOper;

        MensagemClasse mesagemClasse;

        //Construir o documento a partir da respostaSoap formatado em XML
        try {
            db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(mensagem));
            doc = db.parse(is);

            // Acede ao elemento principal
            doc.getDocumentElement().normalize();

            String tag = "";
            // There is no default case: an unknown type keeps the empty tag, finds no elements and
            // falls through to return null.
            switch (tipoMsg) {
                case PedidoSeries.PEDIDO_SERIE_REGISTA:
                    tag = "registarSerieResp";
                    break;
                case PedidoSeries.PEDIDO_SERIE_CONSULTA:
                    tag = "consultarSeriesResp";
                    break;
                case PedidoSeries.PEDIDO_SERIE_FINALIZA:
                    tag = "finalizarSerieResp";
                    break;
                case PedidoSeries.PEDIDO_SERIE_ANULA:
                    tag = "anularSerieResp";
            }

            //Obter os nodes da resposta ao pedido
            nlPedido = doc.getElementsByTagName(tag);

            for (int indPedido = 0; indPedido < nlPedido.getLength(); indPedido++) {

                //Obter o node Doc correspondente ao indicie do pedido - elemento
                nodoElemento = nlPedido.item(indPedido);

                //Test o Node
                if (nodoElemento.getNodeType() == Node.ELEMENT_NODE) {
                    // Fields with no matching block keep whatever MensagemClasse holds after
                    // construction.
                    mesagemClasse = new MensagemClasse();
                    elementoMsgPedido = (Element) nodoElemento;

                    //Tratar o infoSerie
                    NodeList nlinfoSerie = elementoMsgPedido.getElementsByTagName("infoSerie");

                    for (int ind = 0; ind < nlinfoSerie.getLength(); ind++) {

                        //Obter nodo infoSerie
                        nodoInfoSerie = nlinfoSerie.item(ind);

                        if (nodoInfoSerie.getNodeType() == Node.ELEMENT_NODE) {
                            elementoMsgResposta = (Element) nodoInfoSerie;

                            //Obter os dados
                            serie = elementoMsgResposta.getElementsByTagName("serie").item(0).getTextContent();
                            tipoSerie = elementoMsgResposta.getElementsByTagName("tipoSerie").item(0).getTextContent();
                            classeDoc = elementoMsgResposta.getElementsByTagName("classeDoc").item(0).getTextContent();
                            tipoDoc = elementoMsgResposta.getElementsByTagName("tipoDoc").item(0).getTextContent();
                            numInicialSeq = elementoMsgResposta.getElementsByTagName("numInicialSeq").item(0).getTextContent();
                            dataInicioPrevUtiliz = elementoMsgResposta.getElementsByTagName("dataInicioPrevUtiliz").item(0).getTextContent();
                            meioProcessamento = elementoMsgResposta.getElementsByTagName("meioProcessamento").item(0).getTextContent();
                            numCertSWFatur = elementoMsgResposta.getElementsByTagName("numCertSWFatur").item(0).getTextContent();
                            codValidacaoSerie = elementoMsgResposta.getElementsByTagName("codValidacaoSerie").item(0).getTextContent();
                            dataRegisto = elementoMsgResposta.getElementsByTagName("dataRegisto").item(0).getTextContent();
                            estado = elementoMsgResposta.getElementsByTagName("estado").item(0).getTextContent();
                            dataEstado = elementoMsgResposta.getElementsByTagName("dataEstado").item(0).getTextContent();
                            nifComunicou = elementoMsgResposta.getElementsByTagName("nifComunicou").item(0).getTextContent();

                            mesagemClasse.setSerie(serie);
                            mesagemClasse.setTipoSerie(tipoSerie);
                            mesagemClasse.setClasseDoc(classeDoc);
                            mesagemClasse.setTipoDoc(classeDoc);
                            mesagemClasse.setTipoDoc(tipoDoc);
                            mesagemClasse.setNumInicialSeq(numInicialSeq);
                            mesagemClasse.setDataInicioPrevUtiliz(dataInicioPrevUtiliz);
                            mesagemClasse.setMeioProcessamento(meioProcessamento);
                            mesagemClasse.setNumCertSWFatur(numCertSWFatur);
                            mesagemClasse.setCodValidacaoSerie(codValidacaoSerie);
                            mesagemClasse.setDataRegisto(dataRegisto);
                            mesagemClasse.setEstado(estado);
                            mesagemClasse.setDataEstado(dataEstado);
                            mesagemClasse.setNifComunicou(nifComunicou);
                        }
                    }

                    //Tratar os resultados da operação --> infoResultOper
                    NodeList nlinfoResultOper = elementoMsgPedido.getElementsByTagName("infoResultOper");
                    // The result code and message come from the last infoResultOper inside the
                    // chosen response element.
                    for (int i = 0; i < nlinfoResultOper.getLength(); i++) {

                        //Obter o nodo de infoResultOper
                        nodoInfoResultOper = nlinfoResultOper.item(i);

                        if (nodoInfoResultOper.getNodeType() == Node.ELEMENT_NODE) {
                            elementoMsgResposta = (Element) nodoInfoResultOper;

                            //Obter o código de resultado da operação
                            codResultOper = elementoMsgResposta.getElementsByTagName("codResultOper").item(0).getTextContent();
                            msgResultOper = elementoMsgResposta.getElementsByTagName("msgResultOper").item(0).getTextContent();

                            mesagemClasse.setCodResultOper(codResultOper);
                            mesagemClasse.setMsgResultOper(msgResultOper);
                        }
                    }
                    // Returning here means any later response elements are ignored.
                    return mesagemClasse;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //--------------------------------------------------------------
    //               Métodos Privados                              -
    //--------------------------------------------------------------
    String geraBodyRegisto(Object objectClasse) {
        // Values are concatenated unescaped, so they must not contain XML markup characters, and a
        // null getter inserts the text null. The element order is fixed: serie, tipoSerie,
        // classeDoc, tipoDoc, numInicialSeq, dataInicioPrevUtiliz, numCertSWFatur,
        // meioProcessamento. A null argument returns null, which geraRequest then appends as the
        // text null.
        if (objectClasse != null) {
            RegistaSerie registaSerie = (RegistaSerie) objectClasse;
            String soap = "<ns0:registarSerie xmlns:ns0=\"http://at.gov.pt/\">\n" +
                    "<serie>" + registaSerie.getSerie() + "</serie>\n";
            soap += "<tipoSerie>" + registaSerie.getTipoSerie() + "</tipoSerie>\n";
            soap += "<classeDoc>" + registaSerie.getClasseDoc() + "</classeDoc>\n";
            soap += "<tipoDoc>" + registaSerie.getTipoDoc() + "</tipoDoc>\n";
            soap += "<numInicialSeq>" + registaSerie.getNumInicialSeq() + "</numInicialSeq>\n";
            soap += "<dataInicioPrevUtiliz>" + registaSerie.getDataInicioPrevUtiliz() + "</dataInicioPrevUtiliz>\n";
            soap += "<numCertSWFatur>" + registaSerie.getNumCertSWFatur() + "</numCertSWFatur>\n";
            soap += "<meioProcessamento>" + registaSerie.getMeioProcessamento() + "</meioProcessamento>\n";
            soap += "</ns0:registarSerie>\n";
            return soap;
        }
        return null;
    }
    /**
     * Builds the query filter. Each field is included only when it is non-null, non-empty and not
     * the literal text null, so unset filters are left out. For example, with only tipoDoc set to
     * FT the body is the consultarSeries wrapper around a single tipoDoc element.
     */
    String geraBodyConsulta(Object objectClasse) {
        if (objectClasse != null) {
            ConsultaSerie consultaSerie = (ConsultaSerie) objectClasse;
            String soap = "";
            // The wrapper's opening tag is written in both branches; this branch also adds serie
            // right after it.
            if (consultaSerie.getSerie() != null  && !consultaSerie.getSerie().isEmpty() && !consultaSerie.getSerie().equals("null")){
                soap ="<ns0:consultarSeries xmlns:ns0=\"http://at.gov.pt/\">\n" +
                        "<serie>" + consultaSerie.getSerie() + "</serie>";
            }else{
                soap ="<ns0:consultarSeries xmlns:ns0=\"http://at.gov.pt/\">\n";
            }

            if (consultaSerie.getTipoSerie() != null  && !consultaSerie.getTipoSerie().isEmpty() && !consultaSerie.getTipoSerie().equals("null")){
                soap +="<tipoSerie>" + consultaSerie.getTipoSerie() + "</tipoSerie>";
            }

            if (consultaSerie.getClasseDoc() != null  && !consultaSerie.getClasseDoc().isEmpty() && !consultaSerie.getClasseDoc().equals("null")){
                soap +="<classeDoc>" + consultaSerie.getClasseDoc() + "</classeDoc>";
            }

            if (consultaSerie.getTipoDoc() != null  && !consultaSerie.getTipoDoc().isEmpty() && !consultaSerie.getTipoDoc().equals("null")){
                soap +="<tipoDoc>" + consultaSerie.getTipoDoc() + "</tipoDoc>";
            }

            if (consultaSerie.getCodValidacaoSerie() != null  && !consultaSerie.getCodValidacaoSerie().isEmpty() && !consultaSerie.getCodValidacaoSerie().equals("null")){
                soap +="<codValidacaoSerie>" + consultaSerie.getCodValidacaoSerie() + "</codValidacaoSerie>";
            }

            if (consultaSerie.getDataRegistoDe() != null  && !consultaSerie.getDataRegistoDe().isEmpty() && !consultaSerie.getDataRegistoDe().equals("null")){
                soap +="<dataRegistoDe>" + consultaSerie.getDataRegistoDe() + "</dataRegistoDe>";
            }

            if (consultaSerie.getDataRegistoAte() != null  && !consultaSerie.getDataRegistoAte().isEmpty() && !consultaSerie.getDataRegistoAte().equals("null")){
                soap +="<dataRegistoAte>" + consultaSerie.getDataRegistoAte() + "</dataRegistoAte>";
            }

            if (consultaSerie.getEstado() != null  && !consultaSerie.getEstado().isEmpty() && !consultaSerie.getEstado().equals("null")){
                soap +="<estado>" + consultaSerie.getEstado() + "</estado>";
            }

            if (consultaSerie.getMeioProcessamento() != null  && !consultaSerie.getMeioProcessamento().isEmpty() && !consultaSerie.getMeioProcessamento().equals("null")){
                soap += "<meioProcessamento>" + consultaSerie.getMeioProcessamento() + "</meioProcessamento>";
            }

            // The closing tag is always written, so an all-empty filter still yields a well-formed
            // empty request.
            soap +="</ns0:consultarSeries>";

            return soap;
        }
        return null;
    }
    /**
     * Writes serie, classeDoc, tipoDoc, codValidacaoSerie and seqUltimoDocEmitido every time,
     * unescaped. justificacao is optional and is the only field passed through escapaXml.
     */
    String geraBodyFinaliza(Object objectClasse) {
        if (objectClasse != null) {
            FinalizaSerie finalizaSerie = (FinalizaSerie) objectClasse;
            String soap = "<ns0:finalizarSerie xmlns:ns0=\"http://at.gov.pt/\">\n" +
                    "<serie>" + finalizaSerie.getSerie() + "</serie>";
            soap += "<classeDoc>" + finalizaSerie.getClasseDoc() + "</classeDoc>";
            soap += "<tipoDoc>" + finalizaSerie.getTipoDoc() + "</tipoDoc>";
            soap += "<codValidacaoSerie>" + finalizaSerie.getCodValidacaoSerie() + "</codValidacaoSerie>";
            soap += "<seqUltimoDocEmitido>" + finalizaSerie.getSeqUltimoDocEmitido() + "</seqUltimoDocEmitido>";

            // Same inclusion test as the query filters: null, empty or the text null leaves the
            // element out.
            if (finalizaSerie.getJustificacao() != null  && !finalizaSerie.getJustificacao().isEmpty() && !finalizaSerie.getJustificacao().equals("null")){
                soap += "<justificacao>" + escapaXml(finalizaSerie.getJustificacao()) + "</justificacao>";
            }

            soap += "</ns0:finalizarSerie>";
            return soap;
        }
        return null;
    }
    /**
     * Every field is always written. Only motivo is escaped, and a null motivo becomes the text
     * null because escapaXml returns null. declaracaoNaoEmissao prints as true or false.
     */
    String geraBodyAnula(Object objectClasse) {
        if (objectClasse != null) {
            AnulaSerie anulaSerie = (AnulaSerie) objectClasse;
            String soap = "<ns0:anularSerie xmlns:ns0=\"http://at.gov.pt/\">\n" +
                    "<serie>" + anulaSerie.getSerie() + "</serie>";
            soap += "<classeDoc>" + anulaSerie.getClasseDoc() + "</classeDoc>";
            soap += "<tipoDoc>" + anulaSerie.getTipoDoc() + "</tipoDoc>";
            soap += "<codValidacaoSerie>" + anulaSerie.getCodValidacaoSerie() + "</codValidacaoSerie>";
            soap += "<motivo>" + escapaXml(anulaSerie.getMotivo()) + "</motivo>";
            soap += "<declaracaoNaoEmissao>" + anulaSerie.isDeclaracaoNaoEmissao()+ "</declaracaoNaoEmissao>";
            soap += "</ns0:anularSerie>";
            return soap;
        }
        return null;
    }

    /**
     * Escapes the three characters that break element text. The ampersand goes first so the
     * entities added for angle brackets are not escaped again; for example A&B<C becomes
     * A&amp;B&lt;C. Quotes are left as they are, since they are harmless inside element content.
     */
    private static String escapaXml(String texto) {
        if (texto == null) {
            return null;
        }
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // corrigeResposta --> substitui as entidades numéricas dos caracteres acentuados
    private String corrigeResposta(String respostaSoap){
        // replaceAll takes a regex, but &, #, digits and ; are not special in a regex, so each
        // call behaves as a literal replacement. Only these five entities are handled; any others
        // remain for the XML parser to decode. A null reply throws NullPointerException at the
        // first contains call.
        if (respostaSoap.contains("&#233;")){
            respostaSoap = respostaSoap.replaceAll("&#233;", "é");
        }

        if (respostaSoap.contains("&#231;")){
            respostaSoap = respostaSoap.replaceAll("&#231;", "ç");
        }

        if (respostaSoap.contains("&#227;")){
            respostaSoap = respostaSoap.replaceAll("&#227;", "ã");
        }

        if (respostaSoap.contains("&#237;")){
            respostaSoap = respostaSoap.replaceAll("&#237;", "í");
        }

        if (respostaSoap.contains("&#243;")){
            respostaSoap = respostaSoap.replaceAll("&#243;", "ó");
        }
        return respostaSoap;
    }

    //setSoapMsg --> a mensagem que vai ser enviada para a AT -> registarSerieRequest, finalizarSerieRequest, etc...
    public String setSoapMsg(Context context, Empresa empresa, boolean initialPowerOn, int tipoPedido, Object objectClasse) throws Exception {

        //Variaveis
        String request;

        String respostaSoap = "";

        // The mysettings preferences hold the certificate choice, the endpoint override and the
        // hour-shift flags used by getTimestamp.
        SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Only the value 1 selects the production public key; a missing preference reads as 0 and
        // selects the other one.
        boolean useProdCert = (sharedPreferences.getInt("CERTIFICADO_PUBLICO_AT", 0) == 1);
        publicKey = GeraEnvelope.getPublicKeyFromKeystore(context, useProdCert);

        //Gerar a chave simétrica e com esta a password, data e a nounce --> vai ser usada a mesma para todas
        simetricKey = geraChaveSimetrica();
        // Order matters: the key must exist before the password and timestamp are encrypted, and
        // all three static fields must be set before geraRequest runs further down.
        byte[] arrayByteEncryptedPassword = GeraEnvelope.cypherCredential(simetricKey, empresa.getPassat());
        b64EncryptedPassword = Base64.encodeBytes(arrayByteEncryptedPassword);
        // The timestamp is taken at this moment; the reply file name calls getTimestamp again
        // later, so the two can differ.
        byte[] arrayByteEncryptedTimestamp = GeraEnvelope.cypherCredential(simetricKey, getTimestamp(context));
        b64EncryptedTimestamp = Base64.encodeBytes(arrayByteEncryptedTimestamp);
        // Only the public-key holder can unwrap this key, which ties the password and timestamp
        // ciphertexts to this one request.
        byte[] arrayByteEncryptedSecretKey = GeraEnvelope.cypherRequestKey(publicKey, simetricKey);
        b64EncryptedSimetricKey = Base64.encodeBytes(arrayByteEncryptedSecretKey);

        //Definir o URL --> AT de PRODUÇÃO
        final URL url;

        SSLContext sslContext = null;
        // Produção
        url = new URL(sharedPreferences.getString("URL_AT_SERIES", URL_AT_SERIES));
        KeyStore ks = KeyStore.getInstance("pkcs12");
        // The client certificate is a PKCS#12 file in the APK assets; the finally block closes the
        // stream even when load fails.
        InputStream keyStream = context.getAssets().open("510886191.pfx");
        try {
            ks.load(keyStream, keystorePassword.toCharArray());
        } finally {
            keyStream.close();
        }
        // The key managers present this certificate during the TLS handshake so the server can
        // authenticate the client.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
        kmf.init(ks, keystorePassword.toCharArray());

        // The TLSv1.3 context is used where the platform supports it, and the generic TLS
        // context otherwise. A null trust-manager argument
        // keeps the default trust store.
        sslContext = SSLContext.getInstance(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "TLSv1.3" : "TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        //Criar a ligação
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // The custom socket factory applies only to this connection; other HTTPS traffic in the
        // app keeps the platform default.
        connection.setSSLSocketFactory(sslContext.getSocketFactory());

        //Definir o SOAPINPUT de acordo com o pedido para a AT
        String SOAP_Input;
        switch (tipoPedido) {
            case PedidoSeries.PEDIDO_SERIE_REGISTA:
                SOAP_Input = SOAP_ACTION_SERIES_REGISTA;
                break;
            case PedidoSeries.PEDIDO_SERIE_CONSULTA:
                SOAP_Input = SOAP_ACTION_SERIES_CONSULTA;
                break;
            case PedidoSeries.PEDIDO_SERIE_FINALIZA:
                SOAP_Input = SOAP_ACTION_SERIES_FINALIZA;
                break;
            case PedidoSeries.PEDIDO_SERIE_ANULA:
                SOAP_Input = SOAP_ACTION_SERIES_ANULA;
                break;

            default:
                SOAP_Input = "";
                break;
        }

        //Construir o request --> Corresponde ao envelope
        request = geraRequest(empresa.getUserat(), tipoPedido, objectClasse);

        //Criar pedido
        connection.setRequestMethod("POST");
        connection.setRequestProperty("SOAPAction", SOAP_Input);
        // writeBytes below sends one byte per char, the low eight bits, so the char count used for
        // Content-Length equals the number of bytes sent. Characters above U+00FF do not survive
        // that conversion.
        connection.setRequestProperty("Content-Type", "text/xml; charset=iso-8859-1");
        connection.setRequestProperty("Content-Length", String.valueOf(request.length()));
        connection.setRequestProperty("Accept", "text/xml");
        //Definir os caches
        connection.setUseCaches(false);
        // Setting doOutput is what allows a request body, as required for the POST.
        connection.setDoOutput(true);

        Log.i("response", request);

        //criar o objecto de dataOutputStream
        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());

        //Escrever em formato de bytes
        dataOutputStream.writeBytes(request);
        dataOutputStream.flush();
        dataOutputStream.close();

        // getResponseCode sends the request and waits for the status; the second call reuses the
        // cached value.
        Log.i("response", "code=" + connection.getResponseCode());
        //Resposta
        InputStream is;
        // Status codes of 400 and above are read from the error stream, so SOAP faults still come
        // back as text for the parsers.
        if (connection.getResponseCode() < 400) {
            is = connection.getInputStream();
        } else
            is = connection.getErrorStream();

        //Escrever o XML
        BufferedReader in = new BufferedReader(
                new InputStreamReader(is));
        String linha;
        StringBuffer result = new StringBuffer();
        // A newline follows every line read, so the returned text always ends with one.
        while ((linha = in.readLine()) != null) {
            result.append(linha);
            result.append('\n');
        }
        in.close();

        // A copy of every raw reply is saved; the name embeds a fresh timestamp, so the hour-shift
        // preference affects the name as well.
        String nomeFicheiro = "resposta_AT_" + getTimestamp(context) + ".txt";
        // On API 29 and above the file goes through a MediaStore insert into the shared Downloads
        // collection; older versions write a File in the public Downloads directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ (usa MediaStore)
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, nomeFicheiro);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");

            Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentResolver resolver = context.getContentResolver();
            Uri fileUri = resolver.insert(collection, values);

            try (OutputStream outputStream = resolver.openOutputStream(fileUri)) {
                outputStream.write(result.toString().getBytes());
                Log.d("Arquivo", "Salvo em Downloads via MediaStore");
            } catch (IOException e) {
                // Save failures are only printed; the reply is still returned to the caller.
                e.printStackTrace();
            }

        } else {
            // Android 9 ou inferior
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File arquivo = new File(downloadsDir, nomeFicheiro);
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(arquivo));
                writer.write(result.toString());
                writer.close();
                Log.d("Arquivo", "Salvo diretamente em: " + arquivo.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        System.out.println(result);
        // Returns the raw text; entity replacement happens later, in geraXMLResposta.
        respostaSoap = result.toString();

        return respostaSoap;
    }
    /**
     * Wraps the body in a SOAP envelope whose WS-Security UsernameToken carries the plain username
     * plus the encrypted password, wrapped key and timestamp from the static fields. An unknown
     * tipoPedido leaves the body empty.
     */
    private String geraRequest(String uertat, int tipoPedido, Object objectClasse){

        //Preparar a mensagem a enviar
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "<S:Header>\n" +
                "<wss:Security xmlns:wss=\"http://schemas.xmlsoap.org/ws/2002/12/secext\">\n" +
                "<wss:UsernameToken>\n";
        // The username is inserted without escaping.
        request += "<wss:Username>" + uertat + "</wss:Username>\n";
        request += "<wss:Password>" + b64EncryptedPassword + "</wss:Password>\n";
        request += "<wss:Nonce>" + b64EncryptedSimetricKey + "</wss:Nonce>\n";
        request += "<wss:Created>" + b64EncryptedTimestamp + "</wss:Created>\n";
        request += "</wss:UsernameToken>\n";
        request += "</wss:Security>\n";
        request += "</S:Header>\n";
        request += "<S:Body>\n";

        //Pedido
        switch (tipoPedido) {
            case PedidoSeries.PEDIDO_SERIE_REGISTA:
                request += geraBodyRegisto(objectClasse);
                break;

            case PedidoSeries.PEDIDO_SERIE_CONSULTA:
                request += geraBodyConsulta(objectClasse);
                break;

            case PedidoSeries.PEDIDO_SERIE_FINALIZA:
                request += geraBodyFinaliza(objectClasse);
                break;

            case PedidoSeries.PEDIDO_SERIE_ANULA:
                request += geraBodyAnula(objectClasse);
                break;
        }

        //Finalizar
        request += "</S:Body>\n";
        request += "</S:Envelope>";

        return request;
    }
}
