package pt.bridalin.pos.Utilitarios.SOAP.AT;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lê a resposta do serviço documentosTransporte da AT (envioDocumentoTransporteResponseElem):
 * devolve o texto a mostrar ao utilizador, um "ReturnCode - ReturnMessage" por cada
 * ResponseStatus (ou a faultstring de um SOAP Fault), e guarda o código AT (ATDocCodeID) em atCod.
 */
public class LeitorMensagem {

    // Código AT do último documento comunicado; vazio quando a AT não o devolveu
    public static String atCod = "";

    /**
     * Uma resposta vazia ou que não é XML (setSoapMsg devolve a sua mensagem de erro) é devolvida
     * tal como veio, e atCod fica vazio.
     */
    public static String leMensagem(String xmlString) {
        atCod = "";
        if (xmlString == null || xmlString.trim().isEmpty()) {
            return "Sem resposta da AT";
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // entidades externas não são lidas
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document doc = db.parse(new InputSource(new StringReader(xmlString)));
            doc.getDocumentElement().normalize();

            String mensagem = "";
            NodeList respostas = doc.getElementsByTagNameNS("*", "ResponseStatus");
            for (int i = 0; i < respostas.getLength(); i++) {
                Element resposta = (Element) respostas.item(i);
                mensagem += leTexto(resposta, "ReturnCode") + " - " + leTexto(resposta, "ReturnMessage") + "\n";
            }

            NodeList falha = doc.getElementsByTagNameNS("*", "faultstring");
            if (falha.getLength() > 0) {
                mensagem += falha.item(0).getTextContent() + "\n";
            }

            atCod = leTexto(doc.getDocumentElement(), "ATDocCodeID");

            return mensagem.isEmpty() ? xmlString : mensagem.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlString;
    }

    private static String leTexto(Element elemento, String tag) {
        NodeList lista = elemento.getElementsByTagNameNS("*", tag);
        return lista.getLength() > 0 ? lista.item(0).getTextContent().trim() : "";
    }
}
