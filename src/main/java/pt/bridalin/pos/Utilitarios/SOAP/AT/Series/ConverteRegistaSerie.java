/*
 * Reads the XML text of a RegistarSerieResp reply into a RegistaSerieMsg. The text is parsed into
 * a DOM tree, and the text of named child elements is copied onto the message through its setters.
 * leMensagem, the one entry point, takes the series details from infoSerie and the result code and
 * message from infoResultOper. Each call builds its own parser and shares no state with other
 * calls.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.MensagemClasse;

public class ConverteRegistaSerie 
{
	/**
	 * Gives null when no RegistarSerieResp element exists or when a configuration, IO or SAX error
	 * occurs. Any other exception, such as a NullPointerException from an absent child tag, is not
	 * caught here.
	 */
	public static RegistaSerieMsg leMensagem(String xmlString) { 
		 try { 
			 RegistaSerieMsg msg  = new RegistaSerieMsg(); 
			 
			 String serie = null;			 
			 String tipoSerie = null;
			 String classeDoc = null;
			 String tipoDoc = null;
			 String numInicialSeq = null;
			 String dataInicioPrevUtiliz = null;
			 String meioProcessamento = null;
			 String numCertSWFatur = null;
			 String codValidacaoSerie = null;
			 String dataRegisto = null;
			 String estado = null;
			 String dataEstado = null;
			 String nifComunicou = null;
			 String codResultOper = null;
			 String msgResultOper = null;

			 // With default factory settings the parser is not namespace aware. Tag names below
			 // must therefore match exactly as written in the reply, prefix and all.
			 DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();
			 DocumentBuilder db = dbf.newDocumentBuilder();
			 // external entities resolve to nothing
			 db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			 Document doc = db.parse(new InputSource(new StringReader(xmlString)));

			 // Normalizing joins neighbouring text nodes and removes empty ones throughout the
			 // tree before the values are read.
			 doc.getDocumentElement().normalize();

			 // The lookup covers all descendants of the document, so the response element is found
			 // however deeply it is nested.
			 NodeList registaSerieResp = doc.getElementsByTagName("RegistarSerieResp");  
			 for(int i=0; i<registaSerieResp.getLength(); i++){ 
			
				 Node p = registaSerieResp.item(i); 
				 
				 if(p.getNodeType() == Node.ELEMENT_NODE){ 
					 Element eSerie = (Element) p;
					 
					 NodeList infoSerie = eSerie.getElementsByTagName("infoSerie");
					 
					 // Every infoSerie block replaces the values set by the previous one. For
					 // blocks A and B, j=0 stores A's values and j=1 overwrites them, leaving B's.
					 for(int j=0; j<infoSerie.getLength(); j++) 
					 {
						 Node p1 = infoSerie.item(j);
						 
						 if(p1.getNodeType() == Node.ELEMENT_NODE) 
						 {
							 Element eInfoSerie = (Element) p1;
							 
							 // Takes the first descendant with this name. When none exists,
							 // item(0) is null and the call throws, so no setter in this block is
							 // reached.
							 serie = eInfoSerie.getElementsByTagName("serie").item(0).getTextContent();
							 tipoSerie = eInfoSerie.getElementsByTagName("tipoSerie").item(0).getTextContent();
							 classeDoc = eInfoSerie.getElementsByTagName("classeDoc").item(0).getTextContent();
							 tipoDoc = eInfoSerie.getElementsByTagName("tipoDoc").item(0).getTextContent();
							 numInicialSeq = eInfoSerie.getElementsByTagName("numInicialSeq").item(0).getTextContent();
							 dataInicioPrevUtiliz = eInfoSerie.getElementsByTagName("dataInicioPrevUtiliz").item(0).getTextContent();
							 meioProcessamento = eInfoSerie.getElementsByTagName("meioProcessamento").item(0).getTextContent();
							 numCertSWFatur = eInfoSerie.getElementsByTagName("numCertSWFatur").item(0).getTextContent();
							 codValidacaoSerie = eInfoSerie.getElementsByTagName("codValidacaoSerie").item(0).getTextContent();
							 dataRegisto = eInfoSerie.getElementsByTagName("dataRegisto").item(0).getTextContent();
							 estado = eInfoSerie.getElementsByTagName("estado").item(0).getTextContent();
							 dataEstado = eInfoSerie.getElementsByTagName("dataEstado").item(0).getTextContent();
							 nifComunicou = eInfoSerie.getElementsByTagName("nifComunicou").item(0).getTextContent(); 			 							
							 
							 msg.setSerie(serie);
							 msg.setTipoSerie(tipoSerie);
							 msg.setClasseDoc(classeDoc);
							 msg.setTipoDoc(tipoDoc);
							 msg.setNumInicialSeq(numInicialSeq);
							 msg.setDataInicioPrevUtiliz(dataInicioPrevUtiliz);
							 msg.setMeioProcessamento(meioProcessamento);
							 msg.setNumCertSWFatur(numCertSWFatur);
							 msg.setCodValidacaoSerie(codValidacaoSerie);
							 msg.setDataRegisto(dataRegisto);
							 msg.setEstado(estado);
							 msg.setDataEstado(dataEstado);
							 msg.setNifComunicou(nifComunicou);
						 }
					 }	
					 
					 // Looked up under the same response element but apart from infoSerie, so the
					 // result fields are set even when infoSerie is missing.
					 NodeList inforResultOper = eSerie.getElementsByTagName("infoResultOper");
					 
					 for(int j=0; j<inforResultOper.getLength(); j++) 
					 {
						 Node p1 = inforResultOper.item(j);

						 if(p1.getNodeType() == Node.ELEMENT_NODE) 
						 {
							 Element eInfoSerie = (Element) p1;
							 
							 codResultOper = eInfoSerie.getElementsByTagName("codResultOper").item(0).getTextContent(); 
							 msgResultOper = eInfoSerie.getElementsByTagName("msgResultOper").item(0).getTextContent();							 
							 
							 msg.setCodResultOper(codResultOper);
							 msg.setMsgResultOper(msgResultOper);
						 }						
					 }
					 // The return sits inside the outer loop, so only the first RegistarSerieResp
					 // element is converted; later ones are skipped.
					 return msg;
				 } 
			 } 

		 }
	     catch (ParserConfigurationException pce) {
	         pce.printStackTrace();
	     }
	     catch (IOException ie) {
	         ie.printStackTrace();
	     }
	     catch (SAXException sae) {
	         sae.printStackTrace();
	     }
	     // Reached when no element matched the response tag, or after a caught exception's stack
	     // trace has been printed.
	     return null;
	 } 
	
	/**
	 * The values read from a RegistarSerieResp reply: a MensagemClasse, under the name this converter
	 * returns.
	 */
	static public class RegistaSerieMsg extends MensagemClasse
	{
		/**
		 * Passes the fifteen values straight to MensagemClasse in the order received.
		 */
		public RegistaSerieMsg (String serie, String tipoSerie, String classeDoc, String tipoDoc, 
				String numInicialSeq, String dataInicioPrevUtiliz,String meioProcessamento, 
				String numCertSWFatur, String codValidacaoSerie, String dataRegisto, String estado, 
				String dataEstado, String nifComunicou, String codResultOper, String msgResultOper)
		{
			super(serie, tipoSerie, classeDoc, tipoDoc, numInicialSeq, dataInicioPrevUtiliz, meioProcessamento,
					numCertSWFatur, codValidacaoSerie, dataRegisto, estado, dataEstado, nifComunicou, codResultOper, msgResultOper);
		}
		
		/**
		 * leMensagem starts from this empty message and sets each field afterwards.
		 */
		public RegistaSerieMsg()
		{
		}
	}
}
