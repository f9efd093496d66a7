/*
 * Passes hand-built SOAP replies from AT's transport-document service to leMensagem and checks two
 * things: the "code - message" text it returns and the static atCod it leaves behind. Because
 * atCod is static and shared across tests, the refusal test sets it first. This proves that a
 * reply without an ATDocCodeID clears it.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The AT reply to a transport document (Emite's AT button): the text shown and the AT code kept. */
public class LeitorMensagemTest {

    /**
     * Places the status block and the code element around a fixed DocumentNumber. Passing "" for
     * codigoAT leaves the ATDocCodeID element out entirely.
     */
    private static String resposta(String status, String codigoAT) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<ns2:envioDocumentoTransporteResponseElem xmlns:ns2=\"https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte/\">"
                + status + "<DocumentNumber>GT-1/12</DocumentNumber>" + codigoAT
                + "</ns2:envioDocumentoTransporteResponseElem></S:Body></S:Envelope>\n";
    }

    @Test
    public void registeredDocumentGivesCodeMessageAndAtCode() {
        String texto = LeitorMensagem.leMensagem(resposta(
                "<ResponseStatus><ReturnCode>0</ReturnCode><ReturnMessage>Documento registado com sucesso.</ReturnMessage></ResponseStatus>",
                "<ATDocCodeID>AB12CD34EF</ATDocCodeID>"));

        // The text is ReturnCode, then " - ", then ReturnMessage.
        assertEquals("0 - Documento registado com sucesso.", texto);
        assertEquals("AB12CD34EF", LeitorMensagem.atCod);
    }

    @Test
    public void refusedDocumentClearsTheAtCodeOfTheLastOne() {
        LeitorMensagem.atCod = "AB12CD34EF";

        String texto = LeitorMensagem.leMensagem(resposta(
                "<ResponseStatus><ReturnCode>-3</ReturnCode><ReturnMessage>Erro na data de carga.</ReturnMessage></ResponseStatus>", ""));

        assertEquals("-3 - Erro na data de carga.", texto);
        assertEquals("", LeitorMensagem.atCod);
        // Input that is not a SOAP reply comes back unchanged.
        assertEquals("Ocorreu um erro ao Gerar XML", LeitorMensagem.leMensagem("Ocorreu um erro ao Gerar XML"));
    }
}
