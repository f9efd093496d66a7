/*
 * Turns the XML text of a FinalizarSerieResp reply into a FinalizaSerieMsg. It parses the text
 * into a DOM tree and copies the text of named child elements onto the message through its
 * setters. LeMensagem is the one entry point: it takes the series details from infoSerie and the
 * operation result from infoResultOper, then returns after the first response element it finds.
 * Nothing is kept between calls, since each call builds its own parser.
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

public class ConverteFinalizaSerie 
{
	/**
	 * Returns null when the text has no FinalizarSerieResp element or when parsing fails.
	 * Exceptions other than the three caught types reach the caller, such as a
	 * NullPointerException from a missing child tag.
	 */
	public static FinalizaSerieMsg LeMensagem(String xmlString) {
		 try {			 
			 FinalizaSerieMsg msg  = new FinalizaSerieMsg();			 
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
				  
			 // The factory keeps its default settings, so it is not namespace aware. Every tag
			 // lookup below compares the full name as written, prefix included.
			 DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();			 
			 DocumentBuilder db = dbf.newDocumentBuilder();
			 // external entities resolve to nothing
			 db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			 Document doc = db.parse(new InputSource(new StringReader(xmlString)));
			 // Merges adjacent text nodes and drops empty ones across the whole tree before any
			 // value is read.
			 doc.getDocumentElement().normalize();
			  
			 // getElementsByTagName searches every descendant in document order, not only direct
			 // children, so the response element may sit at any depth, for example inside a SOAP
			 // body.
			 NodeList finalizaSerieResp = doc.getElementsByTagName("FinalizarSerieResp");			
			  
			 for(int i=0; i<finalizaSerieResp.getLength(); i++) 
			 { 
				 Node p = finalizaSerieResp.item(i);  
				 if(p.getNodeType() == Node.ELEMENT_NODE)
				 { 
					 Element eSerie = (Element) p;
					 NodeList infoSerie = eSerie.getElementsByTagName("infoSerie");
					  
					 // Each infoSerie block overwrites the values of the one before it. With two
					 // blocks, j=0 sets the fields and j=1 replaces them, so the second block's
					 // values are returned.
					 for(int j=0; j<infoSerie.getLength(); j++) 
					 {
						 Node p1 = infoSerie.item(j);
						 if(p1.getNodeType() == Node.ELEMENT_NODE) 
						 {
							 Element eInfoSerie = (Element) p1;
							 // item(0) is the first matching descendant. If the tag is absent it
							 // is null, and getTextContent throws before any setter in this block
							 // runs.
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
					 
					 // Searched within the same response element as infoSerie but independently of
					 // it, so a reply without infoSerie still gets its result code and message.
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
					 // Returning inside the outer loop means only the first FinalizarSerieResp
					 // element is read; later ones are ignored.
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
	     // Reached when no response element was found, or after a caught exception has been
	     // printed.
	     return null;
	 }	
	
	/**
	 * The values read from a FinalizarSerieResp reply: a MensagemClasse, under the name this converter
	 * returns.
	 */
	static public class FinalizaSerieMsg extends MensagemClasse
	{
		/**
		 * Hands all fifteen values to MensagemClasse in the same order it receives them.
		 */
		public FinalizaSerieMsg (String serie, String tipoSerie, String classeDoc, String tipoDoc, 
				String numInicialSeq, String dataInicioPrevUtiliz,String meioProcessamento, 
				String numCertSWFatur, String codValidacaoSerie, String dataRegisto, String estado, 
				String dataEstado, String nifComunicou, String codResultOper, String msgResultOper)
		{
			super(serie, tipoSerie, classeDoc, tipoDoc, numInicialSeq, dataInicioPrevUtiliz, meioProcessamento,
					numCertSWFatur, codValidacaoSerie, dataRegisto, estado, dataEstado, nifComunicou, codResultOper, msgResultOper);
		}
		
		/**
		 * Used by LeMensagem, which fills every field afterwards through the setters.
		 */
		public FinalizaSerieMsg()
		{
		}
	}
}
