package pt.bridalin.pos.Utilitarios.PDF;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.Main.Classes.ProdsFaturasClass;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.MyApplication;

/**
 * Builds the sales PDFs (A4 invoice, account statement, gift receipt and payment receipt), saves
 * them under a PixPOS folder and opens them in an external viewer. The document fields (tipo,
 * serie, nrdoc, nrCliente and the others) are shared instance state, so one instance should build
 * one document at a time.
 */
public class CriaPDF {

    /**
     * In the Font constructor, style 0 is normal and 1 is bold. The COURIER fonts are set for the
     * narrow ticket layouts, and the HELVETICA "A4" fonts for the page layouts.
     */
    private final Font font8 = new Font(Font.FontFamily.COURIER, 8.0f, 0);
    private final Font font8b = new Font(Font.FontFamily.COURIER, 8.0f, 1);
    private final Font font10 = new Font(Font.FontFamily.COURIER, 10.0f, 0);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12.0f, 1);
    private final Font font6A4 = new Font(Font.FontFamily.HELVETICA, 6.0f, 0);
    private final Font font6bA4 = new Font(Font.FontFamily.HELVETICA, 6.0f, 1);
    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8.0f, 0);
    private final Font font8bA4 = new Font(Font.FontFamily.HELVETICA, 8.0f, 1);
    private final Font font8bA4Sublinhado = new Font(Font.FontFamily.HELVETICA, 8.0f, Font.BOLD | Font.UNDERLINE);
    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10.0f, 0);
    private final Font font10bA4 = new Font(Font.FontFamily.HELVETICA, 10.0f, 1);
    private final Font font12A4 = new Font(Font.FontFamily.HELVETICA, 12.0f, 0);
    private final Font font12bA4 = new Font(Font.FontFamily.HELVETICA, 12.0f, 1);
    private final Font font14 = new Font(Font.FontFamily.HELVETICA, 14.0f, 0);
    private final Font font14b = new Font(Font.FontFamily.HELVETICA, 14.0f, 1);
    private final Font fontDoc = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.BOLD | Font.UNDERLINE);
    private int dvendaID;
    private String tipo, FILE, FILE1;
    private int serie, nrdoc, situacao;
    private DvendaTabela dvendaTabela;
    private UtilizadoresTabela utilizadoresTabela;
    private CaixasTabela caixasTabela;
    private DdvendaTabela ddvendaTabela;
    private int nrProds;
    private String nrCliente;
    private String nrordemc;
    private String userid;
    private SQLiteDatabase db;
    private ArrayList<ProdsFaturasClass> arrayList;

    File diretorioPDF;

    private Context context;
    private MyApplication myApplication;
    private final Empresa empresa;


    /**
     * The month name follows the default locale, so "MMMM" is printed in the device language.
     */
    SimpleDateFormat formato_data_mes = new SimpleDateFormat("dd' de 'MMMM' de 'yyyy");

    static {
        // Puts the BouncyCastle provider at position 1, ahead of the platform providers, once when
        // the class loads. The PKCS12 keystore and the signing code below then resolve through it
        // first.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public CriaPDF(Context context, Empresa empresa) {
        this.context = context;
        this.empresa = empresa;
        // From API 30 (R) on, files go to the app's own Documents directory. Older versions write
        // to the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            diretorioPDF = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
        else
            diretorioPDF = new File(Environment.getExternalStorageDirectory() + "/");
        myApplication = (MyApplication) this.context.getApplicationContext();
    }

    public static PdfPCell createImageCell(String path, int align) throws DocumentException, IOException {

        String imageUrl = path;
        Image image = Image.getInstance(imageUrl);
        // Setting both sides forces the image to 100 x 100 points whatever its aspect ratio, so
        // non-square images are stretched.
        image.scaleAbsoluteHeight(100);
        image.scaleAbsoluteWidth(100);
        PdfPCell cell = new PdfPCell(image);
        cell.setPadding(2f);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.NO_BORDER);
        return cell;
    }
    public Certificate[] getPublicCertificate(String keyStoreFile) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, NoSuchProviderException{

        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        FileInputStream is = new FileInputStream (keyStoreFile);
        // Loads the same PKCS12 file the caller names, with the password from preferences. It
        // returns the chain of the first alias, which may be null if that alias has no chain.
        KeyStore keystore = KeyStore.getInstance("pkcs12");
        SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String passCertPDF = sharedPreferences.getString("PASSWORD_CERTIFICADO_PDF", "");
        keystore.load(is, passCertPDF.toCharArray());
        String alias = keystore.aliases().nextElement();
        Certificate[] certificateChain = keystore.getCertificateChain(alias);

        return certificateChain;
    }
    public boolean sign(String src, String dest) {
        boolean ret = false;
        try {
            MakeSignature.CryptoStandard subfilter = MakeSignature.CryptoStandard.CMS;
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            KeyStore keystore = KeyStore.getInstance("pkcs12");
            // The keystore path and its password both come from the "mysettings" preferences. If
            // the path is empty or the file is missing, FileInputStream throws, the catch below
            // handles it and sign returns false.
            keystore.load(new FileInputStream(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "")), context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").toCharArray());
            // Only the first alias in the PKCS12 file is used, so the key that signs is the first
            // entry in the file.
            String alias = (String) keystore.aliases().nextElement();
            PrivateKey privateKey = (PrivateKey) keystore.getKey(alias, context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").toCharArray());


            PdfReader reader = new PdfReader(src);
            FileOutputStream os = new FileOutputStream(dest);

            X509Certificate cert = (X509Certificate) keystore.getCertificate(alias);
            // The chain holds only the signer's own certificate.
            Certificate[] chain = {cert};

            // Passing '\0' keeps the PDF version of the source file. The signed copy is written to
            // dest, and src is left in place.
            PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0');
            PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
            BouncyCastleDigest digest = new BouncyCastleDigest();

            PrivateKeySignature signature = new PrivateKeySignature(privateKey, "SHA512", "SC");
            // Makes a detached CMS signature with a SHA-512 digest. It adds no CRLs, no OCSP, no
            // timestamp and no size estimate, so the signature holds no revocation data.
            MakeSignature.signDetached(appearance, digest, signature, chain, null, null, null, 0, subfilter);
            ret = true;

        } catch (DocumentException | IOException | GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Returns true only after signDetached finishes. A failure is printed and comes back as
        // false, with no other report.
        return ret;
    }

    public void criaPDFFaturaA4(int dvendaID, String userid, boolean isRecibo, SQLiteDatabase db, boolean toEmail) {
        this.userid = userid;
        this.db = db;
        this.dvendaID = dvendaID;

        myApplication = (MyApplication) this.context.getApplicationContext();

        // These three calls fill tipo, serie, nrdoc, situacao and the other fields that the file
        // name and the page builders read. They must run before FILE is built.
        getConnection();
        getUsername();
        getFatura();

        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS Faturas");

        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            // Example: tipo "FT", serie 1, nrdoc 25 and situacao 2 give "FT 1-25(anulado).pdf".
            // The same numbers rebuild the same name, so reprinting a document overwrites its
            // file.
            FILE = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + ".pdf";
            FILE1 = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + "_signed.pdf";
            try {
                Rectangle rect = new Rectangle(PageSize.A4);
                Document document = new Document(rect, 10, 10, 0, 10);


                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                Cursor fatCursor = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);

                // The open password is the customer's tax number (contrib) from the invoice
                // header. With no row or an empty number, the PDF is never encrypted.
                String password = "";
                if (fatCursor.getCount() > 0) {
                    fatCursor.moveToNext();
                    if (!fatCursor.getString(fatCursor.getColumnIndexOrThrow(DvendaTabela.contrib)).isEmpty()) {
                        password = fatCursor.getString(fatCursor.getColumnIndexOrThrow(DvendaTabela.contrib));
                    } else {
                        password = "";
                    }
                } else {
                    password = "";
                }

                if (!password.isEmpty()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    boolean isEncrypt = sharedPreferences.getBoolean("PROTEGER_PDF", false);
                    if (isEncrypt) {
                        // Encryption must be set before document.open(). The user and owner
                        // passwords are the same and only copying is allowed.
                        pdfWriter.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128);
                        pdfWriter.createXmpMetadata();
                    }
                }

                // The order of the builder calls is the page order: metadata, header, lines, then
                // summary.
                document.open();
                addMetaData(document);
                addTitlePageA4(document, 0, "");
                addContentA4(document, isRecibo);
                addSummaryA4(document);
                document.close();

                String myPath = "";

                SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                boolean isEncrypt = sharedPreferences.getBoolean("PROTEGER_PDF", false);
                if (isEncrypt) {
                    myPath = FILE1;
                } else {
                    myPath = FILE;
                }


                final File pdfFile = new File(myPath);
                if (pdfFile.exists()) {
                    if (toEmail) {

                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile); // Android N
                        } else {
                            uri = Uri.fromFile(pdfFile);
                        }


                        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                        //Detect mime type of file in uri
                        String type;

                        // A content URI's type comes from the provider. A file URI's type is
                        // guessed from its extension.
                        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            type = context.getContentResolver().getType(uri);
                        } else {
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            type = fileExtension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()) : null;
                        }

                        // Falls back to PDF when neither lookup gives a type, so the viewer intent
                        // always has one.
                        if (type == null) type = "application/pdf";

                        pdfOpenintent.setDataAndType(uri, type);

                        // Lets the receiving viewer read the content URI. Without this flag the
                        // viewer cannot open the file.
                        pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Keeps the viewer out of the back stack once the user leaves it.
                        pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        if (toEmail) {
                            try {
                                context.startActivity(pdfOpenintent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "Nenhum aplicativo dispon\u00edvel para abrir PDF.", Toast.LENGTH_SHORT).show();
                            }
                        }


                    } else {
                        Toast.makeText(context, "Arquivo n\u00e3o encontrado.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Erro ao tentar criar PDF", Toast.LENGTH_LONG).show();
        }
    }

    public void criaPDFExtrato(Clientes cliente, List<ContaCorrente.ContaCorrenteClass> extratoList, String datade, String datate, MyApplication myApplication)
    {
        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS Extratos");

        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            // The file name joins client id, client name and the two date strings unchanged, so
            // those values end up in the path as they are.
            FILE = diretorioPDF + "/PIXPOS/POS Extratos/" + "extrato" + "_" + cliente.getId()+ "_" + cliente.getNome() + "_" + datade + "_" + datate + ".pdf";
            try {
                Rectangle rect = new Rectangle(PageSize.A4);
                Document document = new Document(rect, 10, 10, 0, 10);

                PdfWriter pdwWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                pdwWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                document.open();
                addMetaData(document);
                addTitleA4Extrato(document, cliente, datade, datate);
                addContentA4Extrato(document, extratoList, cliente, datade, datate);
                document.close();

                // The file is signed only when both a certificate path and its password are set. A
                // path with no password shows an error dialog, and without a path the file stays
                // unsigned.
                if (!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty()
                    && !context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty())
                {
                    boolean success = sign(FILE, FILE1);
                    if(success)
                    {
                        final File pdfFile = new File(FILE);
                        if(pdfFile.exists())
                        {
                            // The unsigned original is deleted only after a successful signature.
                            pdfFile.delete();
                        }
                    }
                }
                else if(!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty()
                        && context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty())
                {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText("Erro")
                            .setContentText("Password do Certificado n\u00e3o definida!")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog alertDialog) {
                                    alertDialog.dismissWithAnimation();
                                }
                            });

                    alertDialog.show();
                }


                final File pdfFile = new File(FILE);
                if (pdfFile.exists()) {


                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile); // Android N
                    } else {
                        uri = Uri.fromFile(pdfFile);
                    }


                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                    //Detect mime type of file in uri
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    // The extension is passed as-is. If the lookup finds no type, the intent is
                    // sent with a null type.
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                    pdfOpenintent.setDataAndType(uri, type);


                    pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(pdfOpenintent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo dispon\u00edvel para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo n\u00e3o encontrado.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (DocumentException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFOferta(String userid, int dvendaID, SQLiteDatabase db, ArrayList<ProdsFaturasClass> prodsFaturasClassArrayList) {
        this.userid = userid;
        this.dvendaID = dvendaID;
        this.db = db;
        this.arrayList = prodsFaturasClassArrayList;

        myApplication = (MyApplication) this.context.getApplicationContext();

        getConnection();
        getUsername();
        getFatura();

        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS T.Oferta");

        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            FILE = diretorioPDF + "/PixPOS/POS T.Oferta/" + tipo + " " + serie + "-" + nrdoc + "(Tal\u00e3o de Oferta).pdf";
            Rectangle rect;
            // Ticket width is 227 points, about 80 mm. The height grows 25 points per product
            // line, plus 420 for the header with a customer block or 350 without it. Example: 4
            // products with a customer give 4*25+420 = 520.
            int alturaF = 420;
            int alturaSF = 350;

            if (nrCliente != null && !nrCliente.equals("")) {
                rect = new Rectangle(227, (nrProds * 25) + alturaF);
            } else {
                rect = new Rectangle(227, (nrProds * 25) + alturaSF);
            }
            try {

                Document document = new Document(rect, 10, 10, 0, 10);

                // The same contrib-as-password rule as the A4 invoice applies here.
                Cursor fatCursor = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);

                String password = "";
                if (fatCursor.getCount() > 0) {
                    fatCursor.moveToNext();
                    if (!fatCursor.getString(fatCursor.getColumnIndexOrThrow(DvendaTabela.contrib)).isEmpty()) {
                        password = fatCursor.getString(fatCursor.getColumnIndexOrThrow(DvendaTabela.contrib));
                    } else {
                        password = "";
                    }
                } else {
                    password = "";
                }

                // The writer is created after the password is read but before open(), which
                // setEncryption needs.
                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                if (!password.isEmpty()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    boolean isEncrypt = sharedPreferences.getBoolean("PROTEGER_PDF", false);
                    if (isEncrypt) {
                        pdfWriter.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128);
                        pdfWriter.createXmpMetadata();
                    }
                }


                document.open();
                addMetaData(document);
                addTitlePage(document, 0, "");

                addContentOferta(document);
                addValidadeTroca(document);
                addRodape(document);


                document.close();

                final File pdfFile = new File(FILE);
                if (pdfFile.exists()) {


                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile); // Android N
                    } else {
                        uri = Uri.fromFile(pdfFile);
                    }


                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                    // From API 24 on the type is fixed to PDF, since the content URI the
                    // FileProvider returns may not carry a usable extension.
                    if (Build.VERSION.SDK_INT >= 24) {
                        pdfOpenintent.setDataAndType(uri, "application/pdf");
                    } else {
                        //Detect mime type of file in uri
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                        pdfOpenintent.setDataAndType(uri, type);
                    }

                    pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(pdfOpenintent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo dispon\u00edvel para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo n\u00e3o encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFRecibo(String userid, int idRecibo, double totalDoc, double valorRecibo, SQLiteDatabase db, String FatReferencia, int nrRecibo) {
        this.userid = userid;
        this.db = db;

        myApplication = (MyApplication) this.context.getApplicationContext();

        getConnection();
        getUsername();

        // The header fields come from the last DRecibos2 row of this receipt. An empty list throws
        // IndexOutOfBoundsException, which the catches below do not cover.
        List<DRecibos2> drecibosArrayList = new DRecibos2Tabela(myApplication.getDb()).getAllRecibos(idRecibo + "");
        Recibos recibos = new RecibosTabela(myApplication.getDb()).getReciboID(idRecibo);

        tipo = drecibosArrayList.get(drecibosArrayList.size() - 1).getTipo();
        serie = drecibosArrayList.get(drecibosArrayList.size() - 1).getSerie();
        nrdoc = drecibosArrayList.get(drecibosArrayList.size() - 1).getFatura();
        // Finds the sale id from that last row's tipo/serie/number so the header can show the
        // linked invoice.
        dvendaID = new DvendaTabela(myApplication.getDb()).getdvendaID(tipo, serie, nrdoc);
        nrCliente = recibos.getCodigo();
        nrordemc = recibos.getNrordemc();


        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS Recibos");

        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            // The file is named after the receipt number, not the invoice number. Example: tipo
            // "FT", serie 1, nrRecibo 7 give "FT 1-7(Recibo).pdf".
            FILE = diretorioPDF + "/PixPOS/POS Recibos/" + tipo + " " + serie + "-" + nrRecibo + "(Recibo).pdf";

            Rectangle rect;

            if (nrCliente != null && !nrCliente.equals("")) {
                // The receipt has a fixed height: 415 points with a customer block and 355 without
                // one.
                rect = new Rectangle(227, 415);
            } else {
                rect = new Rectangle(227, 355);
            }

            try {

                Document document = new Document(rect, 10, 10, 0, 10);
                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                document.open();
                addMetaData(document);
                // Mode 1 makes the header a receipt header, referencing the last row's srdoc
                // followed by "/" and FatReferencia.
                addTitlePage(document, 1, drecibosArrayList.get(drecibosArrayList.size() - 1).getSrdoc() + "/" + FatReferencia);


                addValorRecibo(document, valorRecibo);
                // Writes the amount in words. The total document value is passed so that part
                // payments can be shown.
                addValorExtenco(document, valorRecibo, totalDoc);

                document.close();

                final File pdfFile = new File(FILE);
                if (pdfFile.exists()) {


                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile); // Android N
                    } else {
                        uri = Uri.fromFile(pdfFile);
                    }


                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        pdfOpenintent.setDataAndType(uri, "application/pdf");
                    } else {
                        //Detect mime type of file in uri
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                        pdfOpenintent.setDataAndType(uri, type);
                    }

                    pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(pdfOpenintent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo dispon\u00edvel para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo n\u00e3o encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }



}
