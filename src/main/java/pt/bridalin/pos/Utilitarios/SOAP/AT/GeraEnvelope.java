/*
 * Builds a SOAP envelope for a transport document, posts it over HTTPS with a client certificate
 * to the documentosTransporte endpoint, and returns the raw response text. Each send first creates
 * a fresh AES key and encrypts the account password and a UTC timestamp with it. It then encrypts
 * the AES key itself with an RSA public key read from a bundled keystore. The three Base64 results
 * go into static fields that createBodyRequest copies into the WS-Security header, so they must be
 * filled before the body is built. The test and production senders differ in client keystore, TLS
 * setup, endpoint preference key, whether the exchange is saved to a file, and what they return on
 * failure.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Utilitarios.Base64;

public class GeraEnvelope {
    /**
     * Production and test endpoints differ only in port; each sender uses its constant only as the
     * default when the matching shared preference holds no URL.
     */
    public static final String URL_AT = "https://servicos.portaldasfinancas.gov.pt:401/sgdtws/documentosTransporte";
    public static final String URL_TESTES = "https://servicos.portaldasfinancas.gov.pt:701/sgdtws/documentosTransporte";
    /**
     * Sent unchanged as the SOAPAction header by both senders.
     */
    private static final String SOAP_ACTION = "https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte/";
    /**
     * Password for the test PKCS12 client keystore; the test sender also uses it for the key
     * manager.
     */
    private final String keystorePasswordTestes = "CHANGE_ME_TEST_KEYSTORE_PASSWORD";
    private final String keystorePassword = "CHANGE_ME_KEYSTORE_PASSWORD";

    /**
     * Per-request crypto state is static, so it is shared by every instance; each sender
     * overwrites all of it before the envelope is built.
     */
    static Key publicKey;
    static byte[] simetricKey;
    static String b64EncryptedSimetricKey;
    static String b64EncryptedPassword;
    static String b64EncryptedTimestamp;

    private static final SimpleDateFormat TIMESTAMP_FORMATER;

    static {
        // The formatter is shared by all calls and fixed to UTC, so the literal 'Z' is accurate;
        // 'SSS' prints milliseconds padded to three digits, e.g. 2024-01-05T10:03:07.005Z for 5 ms.
        TIMESTAMP_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        TIMESTAMP_FORMATER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Concatenates the envelope in a fixed order: the security header from the static fields, then
     * the company, document number and ATCUD, customer, optional destination, origin, movement
     * times, and one Line for each item with a positive quantity. Every model value passes through
     * escapeXml.
     */
    private static String createBodyRequest(Empresa empresa, Dvenda dv, ArrayList<Ddvenda> ddv, String username, boolean outroCliente, Fornecedor fr, String codigoAtcud) {
        // The declared ISO-8859-1 matches the Content-Type header and the one-byte-per-char
        // writeBytes the senders use to put this text on the wire.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
        xml += "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:doc=\"https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte/\">\n";
        xml += "<S:Header>\n";
        xml += "<wss:Security xmlns:wss=\"http://schemas.xmlsoap.org/ws/2002/12/secext\">\n";
        xml += "<wss:UsernameToken>\n";
        xml += "<wss:Username>" + escapeXml(username) + "</wss:Username>\n";
        // These three come from static fields set by the sender; concatenating a field that is
        // still null writes the text null into the header.
        xml += "<wss:Password>" + b64EncryptedPassword + "</wss:Password>\n";
        xml += "<wss:Nonce>" + b64EncryptedSimetricKey + "</wss:Nonce>\n";
        xml += "<wss:Created>" + b64EncryptedTimestamp + "</wss:Created>\n";
        xml += "</wss:UsernameToken>\n";
        xml += "</wss:Security>\n";
        xml += "</S:Header>\n";
        xml += "<S:Body>\n";
        xml += "<doc:envioDocumentoTransporteRequestElem>\n";
        xml += "<TaxRegistrationNumber>" + escapeXml(empresa.getContribuinte()) + "</TaxRegistrationNumber>\n";
        xml += "<CompanyName>" + escapeXml(empresa.getNome()) + "</CompanyName>\n";
        xml += "<CompanyAddress>\n";
        xml += "<Addressdetail>" + escapeXml(empresa.getMorada()) + "</Addressdetail>\n";
        xml += "<City>" + escapeXml(empresa.getLocalizacao()) + "</City>\n";
        xml += "<PostalCode>" + escapeXml(empresa.getCp()) + "</PostalCode>\n";
        xml += "<Country>PT</Country>\n";
        xml += "</CompanyAddress>\n";
        // Joins type, series and number, e.g. tipo GT, serie A and nrdoc 12 give GT-A/12.
        xml += "<DocumentNumber>" + escapeXml(dv.getTipo()) + "-" + escapeXml(dv.getSerie()) + "/" + escapeXml(dv.getNrdoc()) + "</DocumentNumber>\n";
        // The ATCUD is the given code plus the document number, e.g. code ABCD1234 and nrdoc 12
        // give ABCD1234-12.
        xml += "<ATCUD>"+escapeXml(codigoAtcud)+"-"+escapeXml(dv.getNrdoc())+"</ATCUD>\n";
        xml += "<MovementStatus>N</MovementStatus>\n";
        // This is the device's current date, not a date from the sale; any '/' the shared
        // formatter produces becomes '-'.
        xml += "<MovementDate>" + DadosApp.FORMATO_DATA_SQLITE.format(new Date()).replace("/", "-") + "</MovementDate>\n";
        xml += "<MovementType>" + escapeXml(dv.getTipo()) + "</MovementType>\n";
        // When outroCliente is set, the tax id goes out as SupplierTaxID and the address comes
        // from fr, so fr must be non-null; the name still comes from the sale.
        if (outroCliente) {
            xml += "<SupplierTaxID>" + escapeXml(dv.getContrib()) + "</SupplierTaxID>\n";
            xml += "<CustomerAddress>\n";
            xml += "<Addressdetail>" + escapeXml(fr.getMorada()) + "</Addressdetail>\n";
            xml += "<City>" + escapeXml(fr.getLocalidade()) + "</City>\n";
            xml += "<PostalCode>" + escapeXml(fr.getCp()) + "</PostalCode>\n";
            xml += "<Country>PT</Country>\n";
            xml += "</CustomerAddress>\n";
            xml += "<CustomerName>" + escapeXml(dv.getNome()) + "</CustomerName>\n";
        } else {
            xml += "<CustomerTaxID>" + escapeXml(dv.getContrib()) + "</CustomerTaxID>\n";
            // The check below calls equals on getContrib(), so that value must not be null on this
            // branch.
            xml += "<CustomerAddress>\n";
            // caso seja consumidor final usa a morada de destino da venda
            if (dv.getContrib().equals("999999990")) {
                xml += "<Addressdetail>" + escapeXml(dv.getLocald()) + "</Addressdetail>\n";
                xml += "<City>" + escapeXml(dv.getLocalid()) + "</City>\n";
                xml += "<PostalCode>" + escapeXml(dv.getCpd()) + "</PostalCode>\n";
            } else {
                // caso contrario usa os dados da venda
                xml += "<Addressdetail>" + escapeXml(dv.getMorada()) + "</Addressdetail>\n";
                xml += "<City>" + escapeXml(dv.getLocali()) + "</City>\n";
                xml += "<PostalCode>" + escapeXml(dv.getCp()) + "</PostalCode>\n";
            }
            xml += "<Country>PT</Country>\n";
            xml += "</CustomerAddress>\n";
            xml += "<CustomerName>" + escapeXml(dv.getNome()) + "</CustomerName>\n";
        }

        // The destination block is written only when all three destination fields are non-empty;
        // one empty field drops the whole block, and a null one throws.
        if (!dv.getLocald().isEmpty() && !dv.getLocalid().isEmpty() && !dv.getCpd().isEmpty()) {
            xml += "<AddressTo>\n";
            xml += "<Addressdetail>" + escapeXml(dv.getLocald()) + "</Addressdetail>\n";
            xml += "<City>" + escapeXml(dv.getLocalid()) + "</City>\n";
            xml += "<PostalCode>" + escapeXml(dv.getCpd()) + "</PostalCode>\n";
            xml += "<Country>PT</Country>\n";
            xml += "</AddressTo>\n";
        }

        // The origin address is always written, from the loading-place fields of the sale.
        xml += "<AddressFrom>\n";
        xml += "<Addressdetail>" + escapeXml(dv.getLocalc()) + "</Addressdetail>\n";
        xml += "<City>" + escapeXml(dv.getLocalic()) + "</City>\n";
        xml += "<PostalCode>" + escapeXml(dv.getCpc()) + "</PostalCode>\n";
        xml += "<Country>PT</Country>\n";
        xml += "</AddressFrom>\n";

        // The end time is written only when getHorac() is non-empty, and it pairs getDatad() with
        // getHorac(). E.g. hour 14:30 gives the formatted date plus T14:30:00.0Z; a null
        // getDatad() leaves the element present but empty.
        if (!dv.getHorac().equals(""))
            xml += "<MovementEndTime>" + (dv.getDatad() != null ? getDate(dv.getDatad()) + "T" + escapeXml(dv.getHorac()) + ":00" + ".0" + "Z" : "") + "</MovementEndTime>\n";

        // The start time is always written, pairing getDatac() with getHoras(); a null getDatac()
        // gives an empty element.
        xml += "<MovementStartTime>" + (dv.getDatac() != null? getDate(dv.getDatac()) + "T" + escapeXml(dv.getHoras()) + ":00" + ".0" + "Z" : "") + "</MovementStartTime>\n";

        // Items with a quantity of zero or less are skipped; an empty list gives an envelope with
        // no Line elements.
        for (int i = 0; i < ddv.size(); i++) {
            if (ddv.get(i).getQt() > 0) {
                xml += "<Line>\n";
                xml += "<ProductDescription>" + escapeXml(ddv.get(i).getDescri()) + "</ProductDescription>\n";
                xml += "<Quantity>" + ddv.get(i).getQt() + "</Quantity>\n";
                xml += "<UnitOfMeasure>" + escapeXml(ddv.get(i).getUnidade()) + "</UnitOfMeasure>\n";
                xml += "<UnitPrice>" + escapeXml(ddv.get(i).getValoru()) + "</UnitPrice>\n";
                xml += "</Line>\n";
            }
        }
        xml += "</doc:envioDocumentoTransporteRequestElem>\n";
        xml += "</S:Body>\n";
        xml += "</S:Envelope>\n";

        System.out.println(xml);

        return xml;
    }

    /**
     * Replaces the five XML special characters with entities and copies all others unchanged. E.g.
     * A&B <1> becomes A&amp;B &lt;1&gt;. String.valueOf turns a null argument into the four
     * letters null and numbers into their decimal text.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Each call returns a new random 128-bit key, i.e. 16 bytes. If AES is unavailable, the
     * exception is only printed and null is returned.
     */
    public static byte[] geraChaveSimetrica() {
        KeyGenerator keyGen;
        byte[] key = null;
        try {
            keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            key = keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Opens the BKS store bundled in assets, reads the certificate under the fixed alias and
     * returns its public key. getCertificate returns null for an absent alias, so that alias must
     * exist or cert.getPublicKey() throws.
     */
    public static Key getPublicKeyFromKeystore(Context context, boolean certificadoAuditorias) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, InvalidKeyException, NoSuchProviderException, SignatureException, InvalidKeySpecException {
        KeyStore ks = KeyStore.getInstance("BKS");
        InputStream fis = context.getAssets().open("CP2027.bks");
        ks.load(fis, "CHANGE_ME_BKS_PASSWORD".toCharArray());
        Certificate cert = ks.getCertificate("chave cifra publica at (dgita issuing ca2)");

        PublicKey publicKey = cert.getPublicKey();
        fis.close();

        return publicKey;
    }

    /**
     * Reads a DER or PEM X.509 certificate from assets and returns its key; any failure propagates
     * to the caller.
     */
    public static PublicKey getPublicKeyFromCertificate(Context context) throws Exception {
        InputStream inStream = context.getAssets().open("ChavePublicaAT.cer");
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate cert = cf.generateCertificate(inStream);
        PublicKey publicKey = cert.getPublicKey();
        inStream.close();
        return publicKey;

    }

    /**
     * RSA with PKCS#1 v1.5 padding yields ciphertext as long as the key modulus, e.g. 256 bytes
     * for a 2048-bit key, whatever the 16-byte input. The input must be at least 11 bytes shorter
     * than the modulus.
     */
    public static byte[] cypherRequestKey(Key publicKey, byte[] simkey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(simkey);
    }

    /**
     * The text is encoded as UTF-8 and encrypted with AES in ECB mode. PKCS5 padding rounds the
     * length up to the next multiple of 16, e.g. the 24-character timestamp becomes 32 bytes and a
     * 16-byte password becomes 32. Caught crypto failures are printed and give null.
     */
    public static byte[] cypherCredential(byte[] simkey, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(simkey, "AES"));
            byte[] converted = password.getBytes(Charset.forName("UTF-8"));
            return cipher.doFinal(converted);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException |
                 IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The output is always 24 characters; the formatter is already fixed to UTC, so the Calendar's
     * zone does not change the text.
     */
    public static String getTimestamp() {
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return TIMESTAMP_FORMATER.format(cal.getTime());
    }

    /**
     * Supplies only the date part of the movement start and end times; the callers append T, the
     * time and :00.0Z.
     */
    private static String getDate(Date d) {
        return DadosApp.FORMATO_DATA_AT.format(d);
    }


    /*
     * Envia o documento de transporte para o ambiente de testes da AT
     * */
    public String setSoapMsgTeste(Context context, Empresa empresa, Dvenda dv, ArrayList<Ddvenda> ddv, boolean outroCliente, Fornecedor fr, String codigoAtcud) {
        String s = "";
        try {
            // These five steps must keep this order. The AES key must exist before the password
            // and timestamp are encrypted with it, and all three Base64 fields must be set before
            // createBodyRequest reads them. A stored preference of 1 turns into true for the
            // boolean argument.
            publicKey = getPublicKeyFromKeystore(context, context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("CERTIFICADO_PUBLICO_AT", 0) == 1);
            simetricKey = geraChaveSimetrica();
            b64EncryptedPassword = Base64.encodeBytes(cypherCredential(simetricKey, empresa.getPassat()));
            b64EncryptedTimestamp = Base64.encodeBytes(cypherCredential(simetricKey, getTimestamp()));
            b64EncryptedSimetricKey = Base64.encodeBytes(cypherRequestKey(publicKey, simetricKey));
            // The PKCS12 file holds the client certificate for TLS; the finally block closes the
            // asset stream even when loading fails.
            KeyStore ks = KeyStore.getInstance("pkcs12");
            InputStream fis = context.getAssets().open("TesteWebservices2019.pfx");
            try {
                ks.load(fis, keystorePasswordTestes.toCharArray());
            } finally {
                fis.close();
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            // The same password unlocks the private key, so the key entry's password must match
            // the store password.
            kmf.init(ks, keystorePasswordTestes.toCharArray());

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers make the platform's default trust store verify the server; the
            // key managers present the client certificate.
            sslContext.init(kmf.getKeyManagers(), null, null);

            // The endpoint can be redirected through the URL_AT_TESTES preference; without it,
            // URL_TESTES is used.
            HttpsURLConnection myCon = (HttpsURLConnection) (new URL(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("URL_AT_TESTES", URL_TESTES))).openConnection();
            myCon.setSSLSocketFactory(sslContext.getSocketFactory());

            try {
                // The body is built only here, after the static header fields have been filled.
                s = createBodyRequest(empresa, dv, ddv, empresa.getUserat(), outroCliente, fr, codigoAtcud);
                myCon.setRequestMethod("POST");
                myCon.setRequestProperty("SOAPAction", SOAP_ACTION);
                myCon.setRequestProperty("Content-Type", "text/xml; charset=iso-8859-1");
                // The character count equals the byte count because writeBytes sends exactly one
                // byte per char.
                myCon.setRequestProperty("Content-Length", String.valueOf(s.length()));
                myCon.setRequestProperty("Accept", "text/xml");
                myCon.setUseCaches(false);
                // Output must be enabled before getOutputStream, or the body cannot be sent.
                myCon.setDoOutput(true);
                Log.i("response", s);

                DataOutputStream wr = new DataOutputStream(myCon.getOutputStream());
                // writeBytes keeps only the low eight bits of each char, which matches the
                // declared ISO-8859-1 for characters up to U+00FF.
                wr.writeBytes(s);
                wr.flush();
                wr.close();

                Log.i("response", "code=" + myCon.getResponseCode());

                InputStream in;
                // For status 400 and above, the body comes from the error stream, so a SOAP fault
                // is returned as text instead of raising an IOException.
                if (myCon.getResponseCode() < 400) {
                    in = myCon.getInputStream();
                } else {
                    in = myCon.getErrorStream();
                }

                // The reader uses the platform default charset and appends '\n' after every line,
                // so a non-empty result ends with a newline.
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\n');
                }
                rd.close();
                Log.i("response", "" + response.toString());
                return response.toString();


            } catch (Exception e) {
                Log.e("error https", "", e);
            }

        } catch (Exception e) {
            // The inner catch covers the request and response, and this one covers key and TLS
            // setup; both only log before falling through to the null return.
            Log.e("error https", "", e);
        }
        // Any failure yields null, so callers of the test sender must check for it.
        return null;
    }


    /*
     * Envia o documento de transporte para o ambiente de produção da AT
     * */
    public String setSoapMsg(Context context, Empresa empresa, Dvenda dv, ArrayList<Ddvenda> ddv, boolean outroCliente, Fornecedor fr, String codigoAtcud) {
        String s = "";
        try {

            // insertProviderAt does not add a provider whose name is already installed, so the
            // existing BC provider is removed first. Position 1 makes it the first choice for
            // every algorithm lookup in the process.
            if (Security.getProvider("BC") != null)
                Security.removeProvider("BC");
            Security.insertProviderAt(new BouncyCastleProvider(), 1);

            publicKey = getPublicKeyFromKeystore(context, context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("CERTIFICADO_PUBLICO_AT", 0) == 1);
            simetricKey = geraChaveSimetrica();
            b64EncryptedPassword = Base64.encodeBytes(cypherCredential(simetricKey, empresa.getPassat()));
            b64EncryptedTimestamp = Base64.encodeBytes(cypherCredential(simetricKey, getTimestamp()));
            b64EncryptedSimetricKey = Base64.encodeBytes(cypherRequestKey(publicKey, simetricKey));
            KeyStore ks;
            // Here the PKCS12 client keystore is parsed explicitly by the BC provider, unlike the
            // test path.
            ks = KeyStore.getInstance("PKCS12", "BC");
            String cert = "510886191.pfx";
            String password = "CHANGE_ME_KEYSTORE_PASSWORD";
            InputStream fis = context.getAssets().open(cert);
            ks.load(fis, password.toCharArray());


            fis.close();
            // The aliases are only logged for diagnosis; the key manager picks the key entry
            // itself.
            Enumeration<String> aliases = ks.aliases();

            while (aliases.hasMoreElements()) {
                Log.d("CertAlias", aliases.nextElement());
            }

            // Unlike the test path, this uses the platform's default key manager algorithm and
            // requests TLSv1.2 specifically.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(kmf.getKeyManagers(), null, null);
            // The URL_AT preference overrides the production endpoint; without it, URL_AT is used.
            String urlAt = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("URL_AT", URL_AT);

            HttpsURLConnection myCon = (HttpsURLConnection) (new URL(urlAt)).openConnection();
            //Set the Socket Factory with our custom SSL Context
            myCon.setSSLSocketFactory(sslContext.getSocketFactory());

            try {
                s = createBodyRequest(empresa, dv, ddv, empresa.getUserat(), outroCliente, fr, codigoAtcud);
                myCon.setRequestMethod("POST");
                myCon.setRequestProperty("SOAPAction", SOAP_ACTION);
                myCon.setRequestProperty("Content-Type", "text/xml; charset=iso-8859-1");
                myCon.setRequestProperty("Content-Length", String.valueOf(s.length()));
                myCon.setRequestProperty("Accept", "text/xml");
                myCon.setUseCaches(false);
                myCon.setDoOutput(true);
                Log.i("response", s);

                DataOutputStream wr = new DataOutputStream(myCon.getOutputStream());
                wr.writeBytes(s);
                wr.flush();
                wr.close();

                Log.i("response", "code=" + myCon.getResponseCode());

                InputStream in;
                if (myCon.getResponseCode() < 400) {
                    in = myCon.getInputStream();
                } else {
                    in = myCon.getErrorStream();
                }
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\n');
                }
                rd.close();

                // Criar fx para gravar Body.xml
                try {
                    File root;
                    // On API 30 and later, the app-specific Documents directory is used, which
                    // needs no storage permission; older versions use a folder at the root of
                    // external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        root = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/");
                    } else {
                        root = new File(Environment.getExternalStorageDirectory() + "/PixPOS/");
                    }
                    // The result of mkdirs is ignored; if the folder cannot be created, FileWriter
                    // throws an IOException that is caught below, and the response is still
                    // returned.
                    if (!root.exists()) {
                        root.mkdirs(); //this will create folder.
                    }
                    File xml = new File(root, "body.xml");
                    // FileWriter without an append flag truncates the file, so body.xml only ever
                    // holds the latest request and response.
                    FileWriter writer = new FileWriter(xml);
                    writer.append("Request:" + "\n\n" + s + "\n\nResponse:\n\n" + response);
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("response", "" + response.toString());
                return response.toString();


            } catch (Exception e) {
                Log.e("error https", "", e);
            }

        } catch (Exception e) {
            Log.e("error https", "", e);
        }
        // Unlike the test sender, a failure here returns this fixed message instead of null, so
        // callers receive a string in every case.
        return "Ocorreu um erro ao Gerar XML";
    }
}
