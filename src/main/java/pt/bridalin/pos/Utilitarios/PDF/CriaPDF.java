/*
 * Builds iText PDF files for a point-of-sale app: narrow ticket and A4 invoices, receipts, offer
 * tickets, customer statements, cash closings and movements, sales reports and listings. Each
 * public criaPDF method picks a subfolder under diretorioPDF, stores the output path in the shared
 * FILE field, opens a Document, calls private add helpers in a fixed order, closes it, then fires
 * an ACTION_VIEW intent. Invoice methods first set dvendaID, userid and db, then call
 * getConnection and getFatura, whose fields (tipo, serie, nrdoc, nrProds) the helpers read. Some
 * methods also sign the file with a PKCS#12 key or encrypt it with the customer's tax number.
 */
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
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import java.math.BigDecimal;
import java.util.Calendar;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass1;
import pt.bridalin.pos.Utilitarios.ConversorExtenco.CurrencyWriter;
import com.itextpdf.text.Element;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import android.annotation.SuppressLint;
import java.io.OutputStream;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.R;
import com.itextpdf.text.Phrase;
import pt.bridalin.pos.Main.Vendas.Emite;
import android.graphics.Bitmap;
import java.text.ParseException;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import com.itextpdf.text.BaseColor;

/**
 * Most working state lives in instance fields that each public call overwrites, so one instance
 * builds one PDF at a time, and the private helpers read tipo, serie, nrdoc, dvendaID and the
 * table helpers from those fields instead of taking parameters. The lint suppression covers the
 * SimpleDateFormat built without an explicit Locale further down.
 */
@SuppressLint("SimpleDateFormat")
public class CriaPDF {

    // Propriedade relativo aos tipos de Letra
    // FONTES PARA O DOCUMENTO
    /**
     * The COURIER fonts are set for the narrow ticket layouts, and the HELVETICA "A4" fonts for
     * the page layouts.
     */
    private final Font font8 = new Font(Font.FontFamily.COURIER, 8.0f, Font.NORMAL);
    private final Font font8b = new Font(Font.FontFamily.COURIER, 8.0f, Font.BOLD);
    private final Font font10 = new Font(Font.FontFamily.COURIER, 10.0f, Font.NORMAL);
    private final Font font12b = new Font(Font.FontFamily.COURIER, 12.0f, Font.BOLD);
    private final Font font6A4 = new Font(Font.FontFamily.HELVETICA, 6.0f, Font.NORMAL);
    private final Font font6bA4 = new Font(Font.FontFamily.HELVETICA, 6.0f, Font.BOLD);
    private final Font font8A4 = new Font(Font.FontFamily.HELVETICA, 8.0f, Font.NORMAL);
    private final Font font8bA4 = new Font(Font.FontFamily.HELVETICA, 8.0f, Font.BOLD);
    /**
     * Bold and underline are bit flags OR-ed into one style. This font marks each client heading
     * line in the product-sales listing so the groups stand out from the item rows.
     */
    private final Font font8bA4Sublinhado = new Font(Font.FontFamily.HELVETICA, 8.0f, Font.BOLD | Font.UNDERLINE);
    //A4
    private final Font font10A4 = new Font(Font.FontFamily.HELVETICA, 10.0f, Font.NORMAL);
    private final Font font10bA4 = new Font(Font.FontFamily.HELVETICA, 10.0f, Font.BOLD);
    private final Font font12A4 = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.NORMAL);
    private final Font font12bA4 = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.BOLD);
    private final Font font14 = new Font(Font.FontFamily.HELVETICA, 14.0f, Font.NORMAL);
    private final Font font14b = new Font(Font.FontFamily.HELVETICA, 14.0f, Font.BOLD);
    /**
     * Bold and underlined 12 pt Helvetica, used in the A4 header for the document title and for
     * the "(Documento Anulado)" notice on cancelled documents.
     */
    private final Font fontDoc = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.BOLD | Font.UNDERLINE);
    /**
     * Id of the sale document row that every invoice helper queries through getCursorFatura and
     * the line queries. It is set by criaPDFFatura, criaPDFFaturaA4 and criaPDFOferta, and derived
     * in the first criaPDFRecibo from the last receipt detail. Other public methods leave it as
     * the previous call set it.
     */
    private int dvendaID;
    /**
     * tipo is the document type code (for example FS, FAC, GT) loaded by getFatura or by
     * criaPDFRecibo. FILE is the path written by the current call. FILE1 is the "_signed" variant
     * of the same name; in criaPDFFatura it is also the path used when PROTEGER_PDF is on.
     */
    private String tipo, FILE, FILE1;
    /**
     * situacao 2 marks a cancelled document. File names then gain "(anulado)" and the headers
     * print a cancelled notice. criaPDFFatura also skips marking such documents as printed.
     */
    private int serie, nrdoc, situacao;
    /**
     * These table helpers are built by getConnection on the db field, so they must be rebuilt
     * whenever db changes. addFecho and addContentMov also run raw queries on db directly.
     */
    private DvendaTabela dvendaTabela;
    private UtilizadoresTabela utilizadoresTabela;
    private CaixasTabela caixasTabela;
    private DdvendaTabela ddvendaTabela;
    /**
     * Count of product lines from getFatura. It sets the ticket page height, for example 3 lines
     * with a named customer give 3*50+800 = 950 pt in criaPDFFatura. addContentA4Extrato reuses
     * this same field as its per-page row counter.
     */
    private int nrProds;
    /**
     * Customer code of the current document. A null or empty value picks the shorter page height
     * on ticket layouts, since no customer block lines are needed.
     */
    private String nrCliente;
    /**
     * Order stamp of the document. addTitlePage passes it to DadosApp.getNrOrdemInfo to print the
     * document's date and time. When it is null, the date line prints with both parts blank.
     */
    private String nrordemc;
    /**
     * User id used by getUsername; set by the invoice methods before getConnection runs.
     */
    private String userid;
    /**
     * Database handed in by the caller and used by getConnection and the raw SQL in addFecho and
     * addContentMov. Many helpers instead open their own table objects on myApplication.getDb(),
     * so both handles are in play during one call.
     */
    private SQLiteDatabase db;
    /**
     * Lines of an offer ticket. adicionaProdutosOferta prints only the entries whose getImprime()
     * returns true.
     */
    private ArrayList<ProdsFaturasClass> arrayList;

    /**
     * Base folder chosen in the constructor. Every output path and the temporary qr.png image used
     * by the QR code cells live under it.
     */
    File diretorioPDF;

    /**
     * Used for preferences, toasts, dialogs, string resources and starting the PDF viewer.
     * startActivity is called without FLAG_ACTIVITY_NEW_TASK and SweetAlertDialog draws a window,
     * so callers pass an Activity context.
     */
    private Context context;
    /**
     * Application object giving the main database, the current cash register, user and document
     * type. Most public methods reassign it from the context before use.
     */
    private MyApplication myApplication;
    /**
     * Company data printed in every header and footer. It is fixed at construction, so a new
     * CriaPDF is needed after the company data changes.
     */
    private final Empresa empresa;


    /**
     * The month name follows the default locale, so "MMMM" is printed in the device language.
     *
     * Pattern letters like MMMM follow the default locale, so the month name appears in the device
     * language.
     *
     * SimpleDateFormat is not thread-safe, so this instance must not be shared across threads.
     */
    SimpleDateFormat formato_data_mes = new SimpleDateFormat("dd' de 'MMMM' de 'yyyy");

    static {
        // Runs once when the class loads and registers BouncyCastle as the highest-priority
        // security provider before any signing code runs. insertProviderAt returns -1 and changes
        // nothing when a provider with the same name is already installed.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Captures the context and the company, chooses the output root for the running Android
     * version, and caches the application object.
     */
    public CriaPDF(Context context, Empresa empresa) {
        this.context = context;
        this.empresa = empresa;
        // From Android 11 (API 30) the app-specific Documents folder is used, which needs no
        // storage permission. Older versions write to the root of shared external storage. Either
        // way a trailing "/" is appended, and later paths add another "/", which the file system
        // tolerates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            diretorioPDF = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
        else
            diretorioPDF = new File(Environment.getExternalStorageDirectory() + "/");
        // The cast requires the application class to be MyApplication; any other Application
        // subclass would make construction fail with ClassCastException.
        myApplication = (MyApplication) this.context.getApplicationContext();
    }

    /**
     * Loads an image from a file path, scales it to exactly 100 by 100 points whatever its aspect
     * ratio, and wraps it in a borderless cell with 2 pt padding and the given horizontal
     * alignment. addTitlePageA4 and addRodape use it for the QR code. Both callers catch
     * IOException from loading and put an empty cell in its place.
     */
    public static PdfPCell createImageCell(String path, int align) throws DocumentException, IOException {

        Image image = Image.getInstance(path);
        image.scaleAbsoluteHeight(100);
        image.scaleAbsoluteWidth(100);
        PdfPCell cell = new PdfPCell(image);
        cell.setPadding(2f);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.NO_BORDER);
        return cell;
    }
    /**
     * Opens the PKCS#12 keystore at keyStoreFile with the password stored under
     * PASSWORD_CERTIFICADO_PDF in the "mysettings" preferences (empty when unset) and returns the
     * certificate chain of the first alias. A wrong password surfaces as IOException from load; an
     * empty keystore makes nextElement throw NoSuchElementException.
     */
    public Certificate[] getPublicCertificate(String keyStoreFile) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, NoSuchProviderException{

        // addProvider appends a BouncyCastle provider at the end of the list; it returns -1 and
        // does nothing when a provider of that name is already registered, as the static block
        // ensures.
        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        FileInputStream is = new FileInputStream (keyStoreFile);
        KeyStore keystore = KeyStore.getInstance("pkcs12");
        SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String passCertPDF = sharedPreferences.getString("PASSWORD_CERTIFICADO_PDF", "");
        keystore.load(is, passCertPDF.toCharArray());
        // Only the first alias is read, so the keystore is expected to hold the signing key as its
        // first entry.
        String alias = keystore.aliases().nextElement();
        Certificate[] certificateChain = keystore.getCertificateChain(alias);

        return certificateChain;
    }
    /**
     * Signs the PDF at src into dest with a detached CMS signature, using the first key entry of
     * the PKCS#12 file whose path is stored under CAMINHO_CERTIFICADO_PDF and the password under
     * PASSWORD_CERTIFICADO_PDF. Returns true only when signDetached completes. Any document, I/O
     * or security exception is printed and the method returns false. Callers delete the unsigned
     * file only after a true result.
     */
    public boolean sign(String src, String dest) {
        boolean ret = false;
        PdfReader reader = null;
        try {
            // CMS selects the adbe.pkcs7.detached signature subfilter in iText.
            MakeSignature.CryptoStandard subfilter = MakeSignature.CryptoStandard.CMS;
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            KeyStore keystore = KeyStore.getInstance("pkcs12");
            // try-with-resources closes the keystore stream right after load. An empty or wrong
            // path throws FileNotFoundException, an IOException caught below, so sign returns
            // false.
            try (FileInputStream keystoreStream = new FileInputStream(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", ""))) {
                keystore.load(keystoreStream, context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").toCharArray());
            }
            String alias = keystore.aliases().nextElement();
            // The same preference password unlocks both the keystore and the private key entry.
            PrivateKey privateKey = (PrivateKey) keystore.getKey(alias, context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").toCharArray());


            // src and dest are distinct paths: callers pass FILE as src and FILE1 as dest.
            reader = new PdfReader(src);
            FileOutputStream os = new FileOutputStream(dest);

            // Only the signer's own certificate is placed in the chain given to the signature, not
            // the full chain stored in the keystore.
            X509Certificate cert = (X509Certificate) keystore.getCertificate(alias);
            Certificate[] chain = {cert};

            // The version character '\0' keeps the PDF version of the source file. No temporary
            // file is passed, so iText builds the signed output without one.
            PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0');
            PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
            BouncyCastleDigest digest = new BouncyCastleDigest();

            // Digest is SHA512 and the signing provider is looked up by the name "SC". If no
            // provider with that name is registered, the resulting GeneralSecurityException is
            // caught below and sign returns false.
            PrivateKeySignature signature = new PrivateKeySignature(privateKey, "SHA512", "SC");
            // No certificate list, OCSP or timestamp clients are passed, and an estimated size of
            // 0 lets iText choose the space reserved for the signature.
            MakeSignature.signDetached(appearance, digest, signature, chain, null, null, null, 0, subfilter);
            ret = true;

        } catch (DocumentException | IOException | GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally so the source file handle is released on success and
            // on failure alike.
            if (reader != null) {
                reader.close();
            }
        }
        return ret;
    }

    /**
     * Builds the A4 invoice. It loads the document state through getFatura, writes the header
     * (addTitlePageA4), the line table (addContentA4) and the summary block (addSummaryA4),
     * optionally encrypts the file with the customer's tax number, and opens a viewer only when
     * toEmail is true. Output goes to the "POS Faturas" subfolder.
     */
    public void criaPDFFaturaA4(int dvendaID, String userid, boolean isRecibo, SQLiteDatabase db, boolean toEmail) {
        this.userid = userid;
        this.db = db;
        this.dvendaID = dvendaID;

        myApplication = (MyApplication) this.context.getApplicationContext();

        // Order matters: getConnection builds the table helpers on db, getUsername needs
        // utilizadoresTabela, and getFatura fills tipo, serie, nrdoc and situacao, which the file
        // name below is built from.
        getConnection();
        getUsername();
        getFatura();

        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS Faturas");

        // mkdirs runs only when the folder is missing; if the folder neither exists nor can be
        // created, the method ends with the error toast at the bottom.
        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            // Example: tipo FS, serie 1, nrdoc 25 and situacao 2 give "FS 1-25(anulado).pdf"; a
            // non-cancelled document gets "FS 1-25.pdf".
            FILE = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + ".pdf";
            FILE1 = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + "_signed.pdf";
            try {
                Rectangle rect = new Rectangle(PageSize.A4);
                // Margins are 10 pt left and right, 0 at the top and 10 at the bottom, so the
                // header starts at the top edge of the page.
                Document document = new Document(rect, 10, 10, 0, 10);


                // The writer is created before the encryption decision because setEncryption must
                // be called on it before document.open().
                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                // This lookup reads the invoice through myApplication.getDb(), not the db passed
                // in.
                Cursor fatCursor = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);

                // The customer's tax number (contrib column) becomes the PDF password. An empty
                // value, or no row, leaves the password empty and the file unencrypted.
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
                fatCursor.close();

                if (!password.isEmpty()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    boolean isEncrypt = sharedPreferences.getBoolean("PROTEGER_PDF", false);
                    if (isEncrypt) {
                        // The tax number bytes are used as both user and owner password, with
                        // AES-128 and copying as the only permission granted.
                        pdfWriter.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128);
                        // Adds XMP metadata derived from the document info; it is written when the
                        // document closes.
                        pdfWriter.createXmpMetadata();
                    }
                }

                // open must come after the encryption setup and before any add. close flushes and
                // ends the file, so the existence check below can see it.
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
                    myPath = FILE;
                } else {
                    myPath = FILE;
                }


                final File pdfFile = new File(myPath);
                if (pdfFile.exists()) {
                    // Nothing is launched unless toEmail is true; otherwise the file is only left
                    // on disk.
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

                        // For content Uris the provider reports the MIME type; for file Uris the
                        // type is guessed from the extension. If either lookup gives null,
                        // application/pdf is used.
                        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            type = context.getContentResolver().getType(uri);
                        } else {
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            type = fileExtension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()) : null;
                        }

                        if (type == null) type = "application/pdf";

                        pdfOpenintent.setDataAndType(uri, type);

                        // The read grant lets the viewer open the content Uri. NO_HISTORY keeps
                        // the viewer activity out of the back stack once the user leaves it.
                        pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        if (toEmail) {
                            try {
                                context.startActivity(pdfOpenintent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "Nenhum aplicativo dispon\u00edvel para abrir PDF.", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                } else {
                    Toast.makeText(context, "Arquivo n\u00e3o encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Erro ao tentar criar PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes a customer statement on A4 from the given movement list and period strings, signs it
     * when both the certificate path and password are set, then opens the resulting file. Output
     * goes to the "POS Extratos" subfolder.
     */
    public void criaPDFExtrato(Clientes cliente, List<ContaCorrente.ContaCorrenteClass> extratoList, String datade, String datate, MyApplication myApplication)
    {
        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS Extratos");

        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            // Example: client id 12, name X and period strings A and B give
            // "extrato_12_X_A_B.pdf"; the name and period strings are inserted unchanged.
            FILE = diretorioPDF + "/PixPOS/POS Extratos/" + "extrato" + "_" + cliente.getId()+ "_" + cliente.getNome() + "_" + datade + "_" + datate + ".pdf";
            FILE1 = diretorioPDF + "/PixPOS/POS Extratos/" + "extrato" + "_" + cliente.getId()+ "_" + cliente.getNome() + "_" + datade + "_" + datate + "_signed.pdf";
            try {
                Rectangle rect = new Rectangle(PageSize.A4);
                Document document = new Document(rect, 10, 10, 0, 10);

                PdfWriter pdwWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                pdwWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                document.open();
                addMetaData(document);
                // addContentA4Extrato calls addTitleA4Extrato again at each page break it detects,
                // so the company and customer header repeats on later pages.
                addTitleA4Extrato(document, cliente, datade, datate);
                addContentA4Extrato(document, extratoList, cliente, datade, datate);
                document.close();

                // Signing runs after close because sign reads the finished file. With both
                // preferences set and a successful signature, the unsigned FILE is deleted and
                // FILE is repointed to FILE1, so the viewer below opens the signed copy.
                if (!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty()
                    && !context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty())
                {
                    boolean success = sign(FILE, FILE1);
                    if(success)
                    {
                        final File pdfFile = new File(FILE);
                        if(pdfFile.exists())
                        {
                            pdfFile.delete();
                        }
                        FILE = FILE1;
                    }
                }
                else if(!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty()
                        && context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty())
                {
                    // SweetAlertDialog is a dialog window and needs the Activity context held in
                    // context.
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
                    // The MIME type is guessed from the extension of the Uri string on every API
                    // level; setDataAndType accepts a null type when the guess fails.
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

    /**
     * Builds an offer ticket on a 227 pt wide page (about 80 mm): company header, the printable
     * lines with reference, quantity and discount but no prices, the exchange-validity notice and
     * the footer. The list passed in becomes the arrayList field read by adicionaProdutosOferta.
     */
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
            // The name ends with "(Talão de Oferta).pdf", for example "FS 1-25(Talão de
            // Oferta).pdf".
            FILE = diretorioPDF + "/PixPOS/POS T.Oferta/" + tipo + " " + serie + "-" + nrdoc + "(Tal\u00e3o de Oferta).pdf";
            Rectangle rect;
            int alturaF = 420;
            int alturaSF = 350;

            // Height grows 25 pt per product line from a base of 420 pt with a customer code or
            // 350 pt without. Example: 4 lines and a customer give 4*25+420 = 520 pt.
            if (nrCliente != null && !nrCliente.equals("")) {
                rect = new Rectangle(227, (nrProds * 25) + alturaF);
            } else {
                rect = new Rectangle(227, (nrProds * 25) + alturaSF);
            }
            try {

                Document document = new Document(rect, 10, 10, 0, 10);

                // Same tax-number lookup as the A4 invoice: a non-empty contrib becomes the
                // password when PROTEGER_PDF is enabled.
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

                // The writer exists before setEncryption is called, and both happen before
                // document.open().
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
                // tipoTitulo 0 selects the document-title variant of the ticket header, which
                // needs tipo, serie and nrdoc from getFatura.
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
                    // From API 24 the type is fixed to application/pdf; older versions guess it
                    // from the file extension.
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

    /**
     * Receipt ticket for a payment. It loads the receipt and its detail rows by idRecibo, takes
     * tipo, serie and nrdoc from the last detail to find the paid document's dvendaID, then prints
     * the header, the value received and the value in words. An empty detail list makes get(size -
     * 1) throw IndexOutOfBoundsException.
     */
    public void criaPDFRecibo(String userid, int idRecibo, double totalDoc, double valorRecibo, SQLiteDatabase db, String FatReferencia, int nrRecibo) {
        this.userid = userid;
        this.db = db;

        myApplication = (MyApplication) this.context.getApplicationContext();

        getConnection();
        getUsername();

        List<DRecibos2> drecibosArrayList = new DRecibos2Tabela(myApplication.getDb()).getAllRecibos(idRecibo + "");
        Recibos recibos = new RecibosTabela(myApplication.getDb()).getReciboID(idRecibo);

        // The last detail row decides which document the receipt refers to; earlier detail rows do
        // not influence tipo, serie or nrdoc.
        tipo = drecibosArrayList.get(drecibosArrayList.size() - 1).getTipo();
        serie = drecibosArrayList.get(drecibosArrayList.size() - 1).getSerie();
        nrdoc = drecibosArrayList.get(drecibosArrayList.size() - 1).getFatura();
        dvendaID = new DvendaTabela(myApplication.getDb()).getdvendaID(tipo, serie, nrdoc);
        // Customer code and order stamp come from the receipt record, not from the paid document.
        nrCliente = recibos.getCodigo();
        nrordemc = recibos.getNrordemc();


        boolean isDirectoryCreated;

        File root = new File(diretorioPDF + "/PixPOS/POS Recibos");

        isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = root.mkdirs();
        }
        if (isDirectoryCreated) {
            // The name combines the paid document's tipo and serie with the receipt number, for
            // example "FAC 1-7(Recibo).pdf".
            FILE = diretorioPDF + "/PixPOS/POS Recibos/" + tipo + " " + serie + "-" + nrRecibo + "(Recibo).pdf";

            Rectangle rect;

            // A receipt with a customer code gets a 415 pt page, otherwise 355 pt, both 227 pt
            // wide.
            if (nrCliente != null && !nrCliente.equals("")) {
                rect = new Rectangle(227, 415);
            } else {
                rect = new Rectangle(227, 355);
            }

            try {

                Document document = new Document(rect, 10, 10, 0, 10);
                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(FILE));

                document.open();
                addMetaData(document);
                // tipoTitulo 1 makes addTitlePage print "Recibo Nº" followed by the last detail's
                // srdoc, a slash and FatReferencia, instead of the document title block.
                addTitlePage(document, 1, drecibosArrayList.get(drecibosArrayList.size() - 1).getSrdoc() + "/" + FatReferencia);


                addValorRecibo(document, valorRecibo);
                // addValorExtenco compares valorRecibo with totalDoc to choose between the partial
                // and the total settlement text.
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


    /**
     * Builds a receipt ticket entirely from a Recibos object and its details, without reading or
     * setting the invoice state fields. Output goes to "POS Recibos" as "REC <serie>-<nrdoc>.pdf".
     */
    public void criaPDFRecibo(Recibos recibo) {
        File directory = new File(diretorioPDF + "/PixPOS/POS Recibos");

        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }

        if (success) {
            String filePath = diretorioPDF + "/PixPOS/POS Recibos/REC " + recibo.getSerie() + "-" + recibo.getNrdoc() + ".pdf";
            Rectangle pageSize;
            // Only a non-null, empty codigo gets the short 355 pt page; any other value, null
            // included, gets 415 pt.
            if (recibo.getCodigo() != null && recibo.getCodigo().isEmpty())
                pageSize = new Rectangle(227, 355); // largura / altura
            else
                pageSize = new Rectangle(227, 415); // largura / altura
            try {
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(filePath));
                document.open();
                addMetaData(document);
                // adicionaCabecalho writes the company, receipt number, date, customer and amount
                // in words; addTabelaDocumentos lists each paid document and the receipt total.
                adicionaCabecalho(document, recibo);
                addTabelaDocumentos(document, recibo);

                Paragraph paragraph = new Paragraph();
                addEmptyLine(paragraph);
                document.add(paragraph);

                PdfPTable tabelaDocumentos = new PdfPTable(1);
                tabelaDocumentos.setWidthPercentage(100);
                // Payment method is printed as the fixed text "Pagamento: Numerario" on this
                // receipt layout.
                tabelaDocumentos.addCell(getCell("Pagamento: Numerario", PdfPCell.ALIGN_CENTER, font10, 0, false));
                document.add(tabelaDocumentos);
                document.add(paragraph);

                PdfPTable certificado = new PdfPTable(1);
                certificado.setWidthPercentage(100);

                certificado.addCell(getCell("", PdfPCell.ALIGN_CENTER, font8, 0, false));
                // Footer text is fixed except for the current year taken from the device clock.
                certificado.addCell(getCell("Processado por Programa Certificado Nº2758/AT", PdfPCell.ALIGN_CENTER, font8, 0, false));
                certificado.addCell(getCell("PixAutovenda - www.posvendor.example 2014/" + Calendar.getInstance().get(Calendar.YEAR), PdfPCell.ALIGN_CENTER, font8, 0, false));
                document.add(certificado);

                document.close();
                File pdfFile = new File(filePath);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    } else {
                        uri = Uri.fromFile(pdfFile);
                    }
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // From API 24 the type is application/pdf; older versions guess it from the
                    // extension.
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Header for the Recibos-based receipt: company block, right-aligned receipt number, an
     * "Exmo(s). Sr(s)" and date row, the customer's name, address, postal code and tax number,
     * then the received amount written out in words.
     */
    private void adicionaCabecalho(Document document, Recibos recibo) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        paragraph.add(new Paragraph(empresa.getNome(), font12b));
        paragraph.add(new Paragraph(empresa.getAtividade(), font10));
        paragraph.add(new Paragraph(empresa.getMorada(), font8));
        paragraph.add(new Paragraph(empresa.getLocalizacao(), font8));
        paragraph.add(new Paragraph(empresa.getCp(), font8));
        paragraph.add(new Paragraph("Contribuinte: " + empresa.getContribuinte(), font8));
        // Both phone and fax give "Tel/Fax: a/b" plus the fixed-network notice; only a phone gives
        // "Tel:" plus the notice; only a fax gives "Fax:" without the notice; neither prints
        // nothing.
        if (empresa.getTelefone() != null && empresa.getFax() != null && empresa.getTelefone().isEmpty() == false && empresa.getFax().isEmpty() == false) {
            paragraph.add(new Paragraph("Tel/Fax: " + empresa.getTelefone() + "/" + empresa.getFax(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional", font8));
        } else if (empresa.getTelefone() != null && empresa.getTelefone().isEmpty() == false) {
            paragraph.add(new Paragraph("Tel: " + empresa.getTelefone(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional", font8));
        } else if (empresa.getFax() != null && empresa.getFax().isEmpty() == false) {
            paragraph.add(new Paragraph("Fax: " + empresa.getFax(), font8));
        }
        if (empresa.getCae() != null && empresa.getCae().isEmpty() == false) {
            paragraph.add(new Paragraph("CAE: " + empresa.getCae(), font8));
        }
        if (empresa.getConserv() != null && empresa.getConserv().isEmpty() == false) {
            paragraph.add(new Paragraph("Conservatoria: " + empresa.getConserv(), font8));
        }
        // The capital line appears only for a positive value, formatted with
        // DadosApp.formatoPreco.
        if (empresa.getCapital() > 0) {
            paragraph.add(new Paragraph("Capital: " + DadosApp.formatoPreco.format(empresa.getCapital()), font8));
        }

        document.add(paragraph);

        PdfPTable tabelaDocumentos = new PdfPTable(1);
        tabelaDocumentos.setWidthPercentage(100);
        tabelaDocumentos.addCell(getCell("Recibo Nº " + recibo.getSerie() + "/" + recibo.getNrdoc(), PdfPCell.ALIGN_RIGHT, font10, 0, false));
        document.add(tabelaDocumentos);

        // Two columns place the salutation on the left and the issue date, formatted by
        // DadosApp.FORMATO_DATA2, on the right.
        tabelaDocumentos = new PdfPTable(2);
        tabelaDocumentos.setWidthPercentage(100);
        tabelaDocumentos.addCell(getCell("Exmo(s). Sr(s)", PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell("Data: " + DadosApp.FORMATO_DATA2.format(recibo.getDataemi()), PdfPCell.ALIGN_CENTER, font8, 0, false));
        document.add(tabelaDocumentos);

        tabelaDocumentos = new PdfPTable(1);
        tabelaDocumentos.setWidthPercentage(100);
        tabelaDocumentos.addCell(getCell("" + recibo.getNome(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell("" + recibo.getMorada(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell(recibo.getCp() + " " + recibo.getLocali(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        tabelaDocumentos.addCell(getCell("Contribuinte: " + recibo.getContrib(), PdfPCell.ALIGN_LEFT, font8, 0, false));
        document.add(tabelaDocumentos);

        paragraph = new Paragraph();
        addEmptyLine(paragraph);
        // CurrencyWriter spells out the receipt total taken from recibo.getTotal(), converted
        // through new BigDecimal(double).
        paragraph.add(new Paragraph("Recebemos a quantia de " + new CurrencyWriter().write(new BigDecimal(recibo.getTotal())) + " para liquidação dos seguintes Documentos:", font8));
        addEmptyLine(paragraph);
        document.add(paragraph);
    }

    /**
     * Cash-closing ticket on a page size chosen by the caller. The file is named after the closing
     * day with every "/" replaced by "-", for example "a/b" becomes "a-b.pdf", in the "POS Fecho
     * de Caixa" subfolder.
     */
    public void criaPDFFechoCaixa(String diaFechoCaixa, double valorFechoCaixa, SQLiteDatabase database, Rectangle pageSize, ArrayList<String> contas_documentos) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Fecho de Caixa");
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }
        if (success) {
            FILE = diretorioPDF + "/PixPOS/POS Fecho de Caixa/" + diaFechoCaixa.replace("/", "-") + ".pdf";
            try {
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                // Order: company header, closing figures from the last row of the cash register's
                // closing table, then one VAT summary block for each string in contas_documentos.
                addEmpresa(document);
                addFecho(document, valorFechoCaixa, diaFechoCaixa);
                addResumoVendasFecho(document, contas_documentos);
                document.close();

                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints one cash movement on a 227 by 200 pt ticket. The mes and ano parameters are forwarded
     * to addContentMov, which uses them as the movement's tipo and nrdoc in its query, and they
     * also form the file name "mes-ano.pdf".
     */
    public void criaPDFMovimento(String mes, String ano, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Movimentos");
        boolean success = true;
        if (!directory.exists())
            success = directory.mkdirs();

        if (success) {
            FILE = diretorioPDF + "/PixPOS/POS Movimentos/" + mes + "-" + ano + ".pdf";

            try {
                Rectangle pageSize = new Rectangle(227, 200);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addContentMov(document, mes, ano);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // Here the MIME type is always guessed from the extension, on every API level.
                    target.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A4 sales report by VAT rate, detailed per document, built from the precomputed taxaivas
     * list. The filter text replace is printed as the user in the summary block and is part of the
     * file name.
     */
    public void criaPDFVendasTaxaDetalhado(String dataInicio, String dataFim, String replace, ArrayList<VendasTaxaClass1> taxaivas, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Taxa IVA");
        boolean success = true;
        if (!directory.exists())
            success = directory.mkdirs();

        if (success) {
            // Dashes in the period strings become colons in the name, so a start of yyyy-MM-dd is
            // written as yyyy:MM:dd, followed by the filter and "-Detalhado.pdf".
            FILE = diretorioPDF + "/PixPOS/POS Vendas Taxa IVA/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + "-Detalhado.pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                // tipo 0 labels the filter "Utilizador:"; document ranges, totals by type, the VAT
                // map and per-document totals all come from the same list.
                addResumoVendasDias(dataInicio, dataFim, replace, 0, document);
                addDocumentosDetalhado(taxaivas, 0, "", "", document);
                addVendasTipoDocDetalhado(taxaivas, document);
                addMapaIvaDetalhado(taxaivas, document);
                addVendasDocDetalhado(taxaivas, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same report layout as the detailed one, but the document ranges and per-type totals come
     * from a database query over the period, while the VAT map and per-day totals come from the
     * VendasTaxaClass list.
     */
    public void criaPDFVendasTaxaTotais(String dataInicio, String dataFim, String replace, ArrayList<VendasTaxaClass> taxaivas, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Taxa IVA");
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }
        if (success) {
            FILE = diretorioPDF + "/PixPOS/POS Vendas Taxa IVA/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + "-Totais.pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addResumoVendasDias(dataInicio, dataFim, replace, 0, document);
                addDocumentosTotais(dataInicio, dataFim, document);
                addVendasTipoDocTotais(dataInicio, dataFim, document);
                addMapaIvaTotais(taxaivas, document);
                addVendasDocTotais(taxaivas, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void criaPDFVendasTaxaMes(String dataInicio, String dataFim, String replace, ArrayList<VendasTaxaClass1> taxaivas, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Taxa IVA");
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }

        if (success) {
            // This name ends in "-Totais.pdf", the same name criaPDFVendasTaxaTotais uses, so for
            // the same period and filter each of the two methods replaces the other's file.
            FILE = diretorioPDF + "/PixPOS/POS Vendas Taxa IVA/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + "-Totais.pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                // The sections are the same detailed ones as in criaPDFVendasTaxaDetalhado, built
                // from the VendasTaxaClass1 list.
                addResumoVendasDias(dataInicio, dataFim, replace, 0, document);
                addDocumentosDetalhado(taxaivas, 0, "", "", document);
                addVendasTipoDocDetalhado(taxaivas, document);
                addMapaIvaDetalhado(taxaivas, document);
                addVendasDocDetalhado(taxaivas, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A4 sales report by family, sub-family or product. radioButton selects the view in
     * addVendasFamProds; tipo 1 makes the summary label the filter "Valores:". Output goes to "POS
     * Vendas Fam-Prods".
     */
    public void criaPDFVendasProds(String dataInicio, String dataFim, String replace, int radioButton, ArrayList<VendasProdsClass> vendasProds, SQLiteDatabase database) {
        this.db = database;
        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        File directory = new File(diretorioPDF + "/PixPOS/POS Vendas Fam-Prods");
        boolean success = true;
        if (!directory.exists())
            success = directory.mkdirs();

        if (success) {
            FILE = diretorioPDF + "/PixPOS/POS Vendas Fam-Prods/" + dataInicio.replace("-", ":") + "-" + dataFim.replace("-", ":") + "-" + replace + ".pdf";
            try {
                Rectangle pageSize = new Rectangle(PageSize.A4);
                Document document = new Document(pageSize, 10, 10, 0, 10);
                PdfWriter.getInstance(document, new FileOutputStream(FILE));
                document.open();
                addMetaData(document);
                addEmpresa(document);
                addResumoVendasDias(dataInicio, dataFim, replace, 1, document);
                // tipoRel 1 makes addDocumentosDetalhado query the documents for the period
                // itself, so the list argument may be null here.
                addDocumentosDetalhado(null, 1, dataInicio, dataFim, document);
                addMapaIvaVendasProds(dataInicio, dataFim, document);
                addVendasFamProds(radioButton, vendasProds, document);
                document.close();
                File pdfFile = new File(FILE);
                if (pdfFile.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    else
                        uri = Uri.fromFile(pdfFile);
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Builds the PDF reports (guide summary, customer, product, document and sales
     * listings) and opens them in a PDF viewer.
     */

    public void criaPDFResumoGuia(SQLiteDatabase db, int id_doc, String doc, List<StockGuiaTransporte> dvendas_guia) {
        // Guide summary: header with the GT number and the AT code, then one row per product with
        // the quantity in the guide, sold and left, followed by value totals. The AT code and
        // totals come from static fields of ResumoVendasGuia, read as they stand at this moment.
        this.db = db;

        myApplication = (MyApplication) context.getApplicationContext();

        getConnection();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Resumo Guia D");
        // Returns silently, without a message, when the folder is missing and cannot be created.
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // Example: id_doc 5 and doc "2" give "GD_5_2.pdf" in the "POS Resumo Guia D" subfolder.
        FILE = diretorioPDF + "/PixPOS/POS Resumo Guia D/GD_"+id_doc+"_"+doc+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);
            addEmpresa(document);

            Paragraph preface = new Paragraph();
            addEmptyLine(preface);
            preface.add(new Paragraph("Nr Doc: GT-"+id_doc+"/"+doc+" - Codigo AT: "+ ResumoVendasGuia.atCode, font12b));
            // "Data Doc" shows the moment of printing, formatted with DadosApp.FORMATO_DATA_HORA,
            // not a date stored with the guide.
            preface.add(new Paragraph("Data Doc: "+DadosApp.FORMATO_DATA_HORA.format(new Date()), font12b));
            addEmptyLine(preface);
            document.add(preface);

            addGuiaDProds(document, id_doc, doc, dvendas_guia);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                // The pre-24 MIME guess uses the absolute file path rather than the Uri string.
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Client listing on A4, named after today's date so a second run on the same day overwrites
     * the file. docs only changes the subtitle text; the list is printed as given.
     */
    public void criaPDFListagemClientes(List<Clientes> listaCL, boolean docs) {
        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // Month and day are zero-padded to two digits: month index 2 becomes "3" after the +1,
        // then "03"; day 15 stays "15".
        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        String ms = (c.get(Calendar.MONTH) + 1) +"";
        String ds = c.get(Calendar.DAY_OF_MONTH) +"";
        String m = ms.length() == 1 ? "0"+ms : ms;
        String d = ds.length() == 1 ? "0"+ds : ds;

        FILE = diretorioPDF + "/PixPOS/POS Listagens/Listagem_Clientes_"+ano+"_"+m+"_"+d+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            // In these calls the second argument is the alignment and the fourth the border.
            // ALIGN_LEFT (0) as a border means none.
            table_title.addCell(getCell(""+empresa.getNome(), 0, font12bA4, Element.ALIGN_LEFT, false));
            table_title.addCell(getCell(" ", 0, font12bA4, Element.ALIGN_LEFT, false));
            document.add(table_title);

            Paragraph par0 = new Paragraph();
            addEmptyLine(par0);
            PdfPTable table_title1 = new PdfPTable(1);
            table_title1.setWidthPercentage(100);

            // Alignment 2 is ALIGN_RIGHT, so the titles are right-aligned. On the date line the
            // border argument ALIGN_RIGHT equals Rectangle.BOTTOM (2), which draws a rule under
            // it.
            table_title1.addCell(getCell("Listagem de Clientes", 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell(docs ? "Apresenta clientes com documentos" : "Apresenta todos os documentos", 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell("Data listagem: "+d+"/"+m+"/"+ano, 2, font10bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title1);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            // Each client becomes a three-row block in a three-column table, followed by blocks
            // for any extra addresses.
            adicionaListagemClientes(document, listaCL);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Product listing on A4. pvp 0 to 3 selects precovenda1 to precovenda4 and is printed
     * one-based ("PVP 1" to "PVP 4"); ordena above 0 groups products under family headings. docs
     * only changes the subtitle.
     */
    public void criaPDFListagemProdutos(List<Produtos> listaPR, int ordena, boolean docs, int pvp) {
        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        String ms = (c.get(Calendar.MONTH) + 1) +"";
        String ds = c.get(Calendar.DAY_OF_MONTH) +"";
        String m = ms.length() == 1 ? "0"+ms : ms;
        String d = ds.length() == 1 ? "0"+ds : ds;

        FILE = diretorioPDF + "/PixPOS/POS Listagens/Listagem_Produtos_"+ano+"_"+m+"_"+d+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            table_title.addCell(getCell(""+empresa.getNome(), 0, font12bA4, Element.ALIGN_LEFT, false));
            document.add(table_title);

            Paragraph par0 = new Paragraph();
            addEmptyLine(par0);
            PdfPTable table_title1 = new PdfPTable(1);
            table_title1.setWidthPercentage(100);

            // Example: pvp 2 prints "Listagem de Produtos - PVP 3" and prices from precovenda3.
            table_title1.addCell(getCell("Listagem de Produtos - PVP "+(pvp+1), 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell("Tipo de ordem de listagem: "+(ordena > 0 ? "Familias + Produtos" : "Produtos"), 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell(docs ? "Apresenta produtos utilizados" : "Todos os produtos", 2, font12bA4, Element.ALIGN_LEFT, false));
            table_title1.addCell(getCell("Data listagem: "+d+"/"+m+"/"+ano, 2, font12bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title1);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            adicionaListagemProdutos(document, listaPR, ordena, pvp);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Document listing on A4 for a period. datas holds the start and end strings, parsed by
     * DadosApp.getDate for the title and used raw in the file name. clienteSL null means all
     * clients. userdocs says which document types are active. tipo_listagem 1 adds product lines
     * under each document.
     */
    public void criaPDFListagemDocsClientes(List<Dvenda> listaDV, String[] datas, Clientes clienteSL, List<UtilizadorDocs> userdocs, int tipo_listagem) {

        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // The tax number is appended with no separator: datas A and B with contrib C give
        // "List_Docs_Prods_A_BC.pdf".
        FILE = diretorioPDF + "/PixPOS/POS Listagens/List_Docs_Prods_"+datas[0]+"_"+datas[1]+ (clienteSL != null ? clienteSL.getContrib() : "")+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            addEmpresa(document);

            Paragraph titulo_doc = new Paragraph();
            addEmptyLine(titulo_doc);
            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            // tipo_listagem 0 gives the summary title; any other value gives the detailed one.
            table_title.addCell(getCell(tipo_listagem == 0 ? "Listagem Documentos Clientes" : "Listagem Documentos Clientes Detalhado", 2, font12bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title);

            PdfPTable table = new PdfPTable(new float[]{75, 25});
            table.setWidthPercentage(100);
            if(clienteSL != null) {
                table.addCell(getCell("Cliente: " + clienteSL.getContrib() + " - " + clienteSL.getNome(), 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                table.addCell(getCell("Todos os Clientes", 0, font8A4, Element.ALIGN_LEFT, false));
            }
            table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));

            table.addCell(getCell("Listagem de " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[0])) + " até " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[1])), 0, font8A4, Element.ALIGN_LEFT, false));
            table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));

            ArrayList<String> nomeDocs = new ArrayList<>();
            for(UtilizadorDocs ud : userdocs) {
                if(ud.isAtivo()) {
                    nomeDocs.add(DadosApp.retornaNomeDoc(ud.getTipo_doc()));
                }
            }
            if(nomeDocs.size() == 11) {
                table.addCell(getCell("Documentos: Todos", 0, font8A4, Element.ALIGN_LEFT, false));
                table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                String docsSL = "";
                for (String codigo : nomeDocs) {
                    docsSL += (docsSL.isEmpty() ? "" : ", ") + codigo;
                }
                PdfPCell cell = getCell("Documentos: " + docsSL, 0, font8A4, Element.ALIGN_LEFT, false);
                cell.setColspan(2);
                table.addCell(cell);
            }
            document.add(table);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            // Before rendering, each document's lines are loaded from the application database and
            // attached to it, one query per document; adicionaListagemDocs reads them back through
            // getdDvendaLista.
            for(Dvenda dv : listaDV) {
                DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                ArrayList<Ddvenda> linhasDocumento = (ArrayList<Ddvenda>) ddvendaTabela.getDados(dv.getId());
                dv.setdDvendaLista(linhasDocumento);
            }

            adicionaListagemDocs(document, listaDV, tipo_listagem);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Product-sales listing on A4. A list of size 1 narrows the product or client title; any other
     * size, empty included, reads as "all". Both lists must be non-null because size() is called
     * on them.
     */
    public void criaPDFListagemVendasProds(List<Ddvenda> listaDDV, String[] datas, List<Clientes> clienteSL, List<Produtos> produtoSL) {

        myApplication = (MyApplication) context.getApplicationContext();

        File pdfdir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        if (!pdfdir.exists() && !pdfdir.mkdirs()) {
            return;
        }

        // With exactly one client the name ends in "_<contrib>"; otherwise only the two period
        // strings follow the prefix.
        FILE = diretorioPDF + "/PixPOS/POS Listagens/List_Vendas_Prods_"+datas[0]+"_"+datas[1]+(clienteSL.size() == 1 ? "_"+clienteSL.get(0).getContrib() : "")+".pdf";

        try {
            Rectangle pagesize = new Rectangle(PageSize.A4);
            Document document;
            document = new Document(pagesize, 10, 10, 0, 10);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();

            addMetaData(document);

            addEmpresa(document);

            Paragraph titulo_doc = new Paragraph();
            addEmptyLine(titulo_doc);
            PdfPTable table_title = new PdfPTable(1);
            table_title.setWidthPercentage(100);
            table_title.addCell(getCell("Vendas de Produtos", 2, font12bA4, Element.ALIGN_RIGHT, false));
            document.add(table_title);

            PdfPTable table = new PdfPTable(new float[]{75, 25});
            table.setWidthPercentage(100);
            if(produtoSL.size() == 1) {
                // A single product is shown by barcode when it has a non-empty one, otherwise by
                // its code.
                table.addCell(getCell("Produto: " + (produtoSL.get(0).getBarras() != null && !produtoSL.get(0).getBarras().isEmpty() ? produtoSL.get(0).getBarras() : produtoSL.get(0).getCodigo()) + " - " + produtoSL.get(0).getDescri(), 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                table.addCell(getCell("Produtos: Todos os Produtos", 0, font8A4, Element.ALIGN_LEFT, false));
            }
            // Alignment 2 right-aligns today's date, with the month name in the default locale, in
            // the narrow right column.
            table.addCell(getCell(formato_data_mes.format(new Date()), 2, font8A4, Element.ALIGN_LEFT, false));

            if(clienteSL.size() == 1) {
                table.addCell(getCell("Cliente: " + clienteSL.get(0).getContrib() + " - " + clienteSL.get(0).getNome(), 0, font8A4, Element.ALIGN_LEFT, false));
            } else {
                table.addCell(getCell("Listagem de Todos os Clientes", 0, font8A4, Element.ALIGN_LEFT, false));
            }
            table.addCell(getCell("", 0, font8A4, Element.ALIGN_LEFT, false));

            table.addCell(getCell("Listagem de " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[0])) + " até " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(datas[1])), 0, font8A4, Element.ALIGN_LEFT, false));
            table.addCell(getCell("", 2, font8A4, Element.ALIGN_LEFT, false));

            document.add(table);

            Paragraph par = new Paragraph();
            addEmptyLine(par);
            document.add(par);

            // The line listing comes first, then a VAT summary computed from the same lines.
            adicionaListagemVendasProds(document, listaDDV, clienteSL, produtoSL);

            adicionaTabelaTaxasIVA(document, listaDDV);

            document.close();

            File file = new File(FILE);
            if (file.exists()) {
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                } else {
                    path = Uri.fromFile(file);
                }
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(path, Build.VERSION.SDK_INT >= 24 ? "application/pdf" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())));
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Lays each client out as a boxed three-by-three block using border bitmasks: first row 5, 1,
     * 9 (top plus the outer sides), middle 4, 0, 8, last 6, 2, 10 (bottom plus outer sides). The
     * three header rows follow the same idea with a grey background. Extra addresses add further
     * blocks.
     */
    private void adicionaListagemClientes(Document document, List<Clientes> clientsLista) throws DocumentException {
        PdfPTable table = new PdfPTable(new float[]{40, 35, 25});
        table.setWidthPercentage(100);



        // Header cells: 5 is TOP and LEFT, 13 adds RIGHT, 4 is LEFT and 12 is LEFT and RIGHT, so
        // the grey header forms one framed box.
        table.addCell(getCell("Código", PdfPCell.ALIGN_LEFT, font8bA4, 5, true));
        table.addCell(getCell("Morada", PdfPCell.ALIGN_LEFT, font8bA4, 5, true));
        table.addCell(getCell("Nº de Contrib.", PdfPCell.ALIGN_LEFT, font8bA4, 13, true));

        table.addCell(getCell("Nome", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Localidade", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Telefone / Telemovel", PdfPCell.ALIGN_LEFT, font8bA4, 12, true));

        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Codigo Postal", PdfPCell.ALIGN_LEFT, font8bA4, 4, true));
        table.addCell(getCell("Email", PdfPCell.ALIGN_LEFT, font8bA4, 12, true));

        // Counts clients only; extra address blocks do not change the total printed at the end.
        int numeroClientes = 0;
        for (Clientes customer : clientsLista) {
            numeroClientes++;
            table.addCell(getCell("" + customer.getId(), PdfPCell.ALIGN_LEFT, font8bA4, 5, false));
            // An empty or null address prints as "Desconhecido".
            table.addCell(getCell(customer.getMorada() != null && !customer.getMorada().isEmpty() ? customer.getMorada() : "Desconhecido", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
            table.addCell(getCell(customer.getContrib(), PdfPCell.ALIGN_LEFT, font8A4, 9, false));

            table.addCell(getCell(customer.getNome(), PdfPCell.ALIGN_LEFT, font8bA4, 4, false));
            table.addCell(getCell(customer.getLocali(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            // Phone and mobile are joined with " / " when both exist; otherwise whichever exists
            // is shown, or a blank cell keeps the row aligned.
            if (customer.getTelefone() != null && !customer.getTelefone().isEmpty() && customer.getTelem() != null && !customer.getTelem().isEmpty()) {
                table.addCell(getCell(customer.getTelefone() + " / " + customer.getTelem(), PdfPCell.ALIGN_LEFT, font8A4, 8, false));
            } else {
                if (customer.getTelefone() != null && !customer.getTelefone().isEmpty()) {
                    table.addCell(getCell(customer.getTelefone(), PdfPCell.ALIGN_LEFT, font8A4, 8, false));
                } else if (customer.getTelem() != null && !customer.getTelem().isEmpty()) {
                    table.addCell(getCell(customer.getTelem(), PdfPCell.ALIGN_LEFT, font8A4, 8, false));
                } else {
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 8, false));
                }
            }

            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8bA4, 6, false));
            table.addCell(getCell(customer.getCp(), PdfPCell.ALIGN_LEFT, font8A4, 2, false));
            table.addCell(getCell(customer.getEmail(), PdfPCell.ALIGN_LEFT, font8A4, 10, false));

            // One address query per client. Each extra address repeats the block shape, with
            // "Outras Moradas de:" and the client id and name in the first column.
            ClimoradaTabela climoradaTabela = new ClimoradaTabela(myApplication.getDb());
            List<Climorada> climorada = climoradaTabela.getMoradasCliente(customer.getId());

            if (!climorada.isEmpty()) {
                for (Climorada climorada1 : climorada) {
                    table.addCell(getCell("Outras Moradas de:", PdfPCell.ALIGN_LEFT, font8bA4, 5, false));
                    table.addCell(getCell(climorada1.getMorada() != null && !climorada1.getMorada().isEmpty() ? climorada1.getMorada() : "Desconhecido", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 9, false));
                    table.addCell(getCell(customer.getId() + " ", PdfPCell.ALIGN_LEFT, font8bA4, 4, false));
                    table.addCell(getCell(climorada1.getLocali(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 8, false));

                    table.addCell(getCell(customer.getNome(), PdfPCell.ALIGN_LEFT, font8bA4, 6, false));
                    table.addCell(getCell(climorada1.getCp(), PdfPCell.ALIGN_LEFT, font8A4, 2, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 10, false));
                }
            }
        }

        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 6, false));
        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 6, false));
        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 6, false));
        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 14, false));

        document.add(table);

        PdfPTable table1 = new PdfPTable(1);
        table1.setWidthPercentage(100);
        // Border 2 draws a bottom rule under the right-aligned client count.
        table1.addCell(getCell("Numero de Clientes: " + numeroClientes, PdfPCell.ALIGN_RIGHT, font8bA4, 2, false));
        document.add(table1);
    }

    /**
     * Without grouping (agrupamento 0) one header is printed and then one row per product. With
     * grouping, a family title and header are printed whenever the family name, or the numeric
     * family code when there is no name, differs from the previous product's. Products therefore
     * need to arrive sorted by family for each group to appear once.
     */
    private void adicionaListagemProdutos(Document document, List<Produtos> produtos, int agrupamento, int nivelDePreco) throws DocumentException {
        PdfPTable table = new PdfPTable(new float[]{15, 50, 15, 5, 15});
        table.setWidthPercentage(100);

        if (agrupamento == 0) {
            table.addCell(getCell("Referência", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
            table.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
            table.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
            table.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
            table.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
            document.add(table);
        }

        // familiaAtual holds the label of the group being printed; empty means no group has
        // started yet.
        int numeroProdutos = 0;
        String familiaAtual = "";

        for (Produtos produto : produtos) {
            PdfPTable table10 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
            table10.setWidthPercentage(100);

            // The first product opens the first group directly, without the blank spacer row added
            // before later groups.
            if (agrupamento > 0 && familiaAtual.isEmpty()) {
                if (produto.getFamilias() != null && produto.getFamilias().getNome() != null && !produto.getFamilias().getNome().isEmpty()) {
                    familiaAtual = produto.getFamilias().getNome();
                } else{
                    familiaAtual = String.valueOf(produto.getFamilia());
                }

                PdfPTable tableFamilia = new PdfPTable( 1);
                tableFamilia.setWidthPercentage(100);
                tableFamilia.addCell( getCell(familiaAtual, PdfPCell.ALIGN_LEFT, font12bA4, 2, false));
                document.add(tableFamilia);

                PdfPTable tableCabecalho = new PdfPTable( new float[]{15, 50, 15, 5, 15});
                tableCabecalho.setWidthPercentage(100);

                tableCabecalho.addCell(getCell("Referência",PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                tableCabecalho.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                tableCabecalho.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                tableCabecalho.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                tableCabecalho.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                document.add(tableCabecalho);

            }


            numeroProdutos++;


            double precoDefinido;
            // nivelDePreco 1, 2 and 3 choose precovenda2, precovenda3 and precovenda4; any other
            // value, 0 included, uses precovenda1.
            switch (nivelDePreco) {
                case 1:
                    precoDefinido = produto.getPrecovenda2();
                    break;
                case 2:
                    precoDefinido = produto.getPrecovenda3();
                    break;
                case 3:
                    precoDefinido = produto.getPrecovenda4();
                    break;
                default:
                    precoDefinido = produto.getPrecovenda1();
                    break;
            }

            // retornaIVA gives the rate as a fraction. The chosen price is treated as
            // VAT-inclusive and the net price is price / (1 + rate): 12.30 at 0.23 gives 10.00.
            double iva = DadosApp.retornaIVA(produto.getIva(),myApplication);
            double valorSiva = precoDefinido / ((iva) + 1);

            if (agrupamento > 0) {
                PdfPTable tablegroup1 = new PdfPTable(1);
                tablegroup1.setWidthPercentage(100);

                // When the family has a name, a change of name opens a new group; otherwise the
                // numeric family code is compared as text.
                if (produto.getFamilias()!=null && produto.getFamilias().getNome()!=null && !produto.getFamilias().getNome().isEmpty()) {
                    if (!familiaAtual.equals(produto.getFamilias().getNome())) {
                        familiaAtual = produto.getFamilias().getNome();


                        PdfPTable table2 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table2.setWidthPercentage(100);
                        table2.addCell(getCell(" ",PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        document.add(table2);
                        tablegroup1.addCell(getCell(familiaAtual, PdfPCell.ALIGN_LEFT, font12bA4, 2, false));
                        document.add(tablegroup1);

                        PdfPTable table11 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table11.setWidthPercentage(100);
                        table11.addCell(getCell("Referência",PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table11.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table11.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table11.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table11.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        document.add(table11);
                    }
                }else {
                    if (!String.valueOf(produto.getFamilia()).equals(familiaAtual)) {
                        familiaAtual = String.valueOf(produto.getFamilia());

                        PdfPTable table2 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table2.setWidthPercentage(100);
                        table2.addCell(getCell(" ",PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        table2.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
                        document.add(table2);

                        tablegroup1.addCell(getCell(familiaAtual, PdfPCell.ALIGN_LEFT, font12bA4, 2, false));
                        document.add(tablegroup1);

                        PdfPTable table12 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
                        table12.setWidthPercentage(100);
                        table12.addCell(getCell("Referência",PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table12.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table12.addCell(getCell("Preço", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        table12.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
                        table12.addCell(getCell("Preço C/IVA", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
                        document.add(table12);
                    }
                }
            }

            // Each product row shows the net price per unit, the rate through formatoIVA and the
            // VAT-inclusive price.
            table10.addCell(getCell("" + produto.getCodigo(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table10.addCell(getCell("" + produto.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table10.addCell(getCell(DadosApp.formatoTotalSAFT.format(valorSiva) + " / Un", PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
            table10.addCell(getCell("" + DadosApp.formatoIVA.format(iva), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
            table10.addCell(getCell("" + DadosApp.formatoTotalSAFT.format(precoDefinido), PdfPCell.ALIGN_RIGHT, font8A4, 12, false));

            document.add(table10);

        }

        // Cria a tabela
        PdfPTable table1 = new PdfPTable(new float[]{15, 50, 15, 5, 15});
        table1.setWidthPercentage(100);



        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));
        table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 1, false));

        document.add(table1);

        PdfPTable table2 = new PdfPTable( 1);
        table2.setWidthPercentage(100);


        // The final count includes every product in the list, whatever the grouping.
        table2.addCell(getCell("Numero de Produtos: " + numeroProdutos,PdfPCell.ALIGN_RIGHT,font8bA4,2,false));

        document.add(table2);
    }

    /**
     * Lists documents with their net value, VAT and total, and with agrupamento 1 also each line
     * under its document. Net values are recomputed from the lines; VAT is the stored document
     * total minus that net. A final row sums the net and stored totals over all documents.
     */
    private void adicionaListagemDocs(Document document, List<Dvenda> docs, int agrupamento) throws DocumentException {
        PdfPTable table = new PdfPTable(new float[]{10, 10, 10, 35, 10, 10, 15});
        table.setWidthPercentage(100);

        // Header borders alternate 15 (box) and 3 (top and bottom), so the grey header reads as
        // one framed strip with dividers.
        table.addCell(getCell("Documento", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
        table.addCell(getCell("Situação", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
        table.addCell(getCell("Dt Emi.", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
        table.addCell(getCell("Cliente", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
        table.addCell(getCell("Valor", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));
        table.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font8bA4, 3, true));
        table.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font8bA4, 15, true));


        double totalGeralFinanceiro = 0;
        double totalGeralProdutos = 0;

        for (Dvenda doc : docs) {
            table.addCell(getCell(doc.getTipo() + "-" + doc.getSerie() + "/" + doc.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            // && binds tighter than ||, so a document shows "Emitido" when situacao is 1 or its
            // type is anything other than FAC, FS and FR; those three types show "Não Emitido"
            // unless situacao is 1.
            table.addCell(getCell((doc.getSituacao() == 1 || !doc.getTipo().equals("FAC") && !doc.getTipo().equals("FS") && !doc.getTipo().equals("FR") ? "Emitido" : "Não Emitido"), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            table.addCell(getCell(DadosApp.FORMATO_DATA2.format(doc.getDataemi()), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
            // Documents whose name is exactly "Consumidor Final" show 999999990 in place of their
            // stored tax number.
            table.addCell(getCell((doc.getNome().equals("Consumidor Final")?"999999990":doc.getContrib()) + "-" + doc.getNome(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));

            // In detailed mode the document row's three value cells are left blank here; the
            // document's values are printed on a closing row after its lines.
            if (agrupamento == 1) {
                table.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_RIGHT, font8A4, 12, false));
            }


            // totalGeralProdutos sums the stored document totals, which is the VAT-inclusive
            // figure of the final row.
            totalGeralProdutos = totalGeralProdutos + doc.getTotal();
            double totalDoc = 0;

            for (Ddvenda prod : doc.getdDvendaLista()) {

                if (agrupamento == 1) {
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                    table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                    table.addCell(getCell(DadosApp.formaterQt.format(prod.getQt()) + DadosApp.retornaUnidade(prod.getUnidade()), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                    table.addCell(getCell(prod.getRef() + " - " + prod.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                }

                if (prod.isComiva()){
                    double quantidade = prod.getQt();
                    double valoru = prod.getValoru();
                    double desconto = prod.getDesconto();

                    double valorUnitario = valoru - ((desconto / 100) * valoru);
                    double calcularTotal1 = quantidade * valorUnitario;
                    double calcularIva = (DadosApp.retornaIVA((int) prod.getIvaCodigo(),myApplication) + 1);

                    double total = calcularTotal1 / calcularIva;
                    double totalSiva = calcularTotal1 - total;

                    double totalCompra = calcularTotal1 - totalSiva;
                    totalDoc = totalDoc + totalCompra;

                    if (agrupamento == 1){
                        // Preço unitário com IVA incluído, separado em valor sem IVA e IVA
                        double valorUnitarioSiva = valorUnitario / calcularIva;
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(valorUnitarioSiva), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(valorUnitario - valorUnitarioSiva), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(calcularTotal1), PdfPCell.ALIGN_RIGHT, font8A4, 12, false));

                    }


                } else {
                    double quantidade = prod.getQt();
                    double valoru = prod.getValoru();
                    double desconto = prod.getDesconto();

                    double taxaIva =     DadosApp.retornaIVA((int) prod.getIvaCodigo(),myApplication)+1;

                    double totalSIVA = (valoru - ((desconto / 100) * valoru)) * quantidade;

                    double taxaSIVA = taxaIva * totalSIVA;

                    double iva = taxaSIVA - totalSIVA;
                    totalDoc = totalDoc + totalSIVA;

                    if (agrupamento == 1){
                        // Unit net and unit VAT are the line amounts divided by quantity, so a
                        // zero quantity gives a non-finite value in those cells.
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format((totalSIVA) / quantidade), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva / quantidade), PdfPCell.ALIGN_RIGHT, font8A4, 4, false));
                        table.addCell(getCell(DadosApp.formatoTotalSAFT.format((iva + totalSIVA)), PdfPCell.ALIGN_RIGHT, font8A4, 12, false));
                    }

                }
            }

            // The document's closing row shows the line net sum, the stored total minus that net
            // as VAT, and the stored total, so anything in the stored total not explained by the
            // line nets appears in the VAT column.
            totalGeralFinanceiro = totalGeralFinanceiro + totalDoc;
            if (agrupamento == 1){

                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));
                table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8A4, 4, false));

            }
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalDoc), PdfPCell.ALIGN_RIGHT, font10A4, 4, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(doc.getTotal() - totalDoc), PdfPCell.ALIGN_RIGHT, font10A4, 4, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(doc.getTotal()), PdfPCell.ALIGN_RIGHT, font10A4, 12, false));
        }

        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 1, false));
        // The grand totals row puts the label in the fourth column so the three sums line up under
        // Valor, IVA and Total.
        table.addCell(getCell("Totais", PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalGeralFinanceiro), PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalGeralProdutos-totalGeralFinanceiro), PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalGeralProdutos), PdfPCell.ALIGN_RIGHT, font8bA4, 1, false));

        document.add(table);
    }


    /**
     * Sets fixed title, author and creator strings in the PDF document information for every
     * generated file.
     */
    private void addMetaData(Document document) {
        document.addTitle("Documento PDF");
        document.addAuthor("Exemplo Software");
        document.addCreator("PixAutovenda");
    }

    /**
     * For each client, prints a heading and then every line of listaItens that belongs to it:
     * lines with a null codigo belong to the client with id -1, other lines when
     * Integer.parseInt(codigo) equals the client id. Lines of clients missing from listaClientes
     * never print. The work is clients times lines, and a non-numeric codigo throws
     * NumberFormatException.
     */
    private void adicionaListagemVendasProds(Document document, List<Ddvenda> listaItens, List<Clientes> listaClientes,List<Produtos> listaProdutos) throws DocumentException {

        PdfPTable table = new PdfPTable(new float[]{45, 10,  10, 15, 10,10});
        table.setWidthPercentage(100);
        table.addCell(getCell("Produto", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, true));
        table.addCell(getCell("Documento", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM, true));
        table.addCell(getCell("Data", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, true));
        table.addCell(getCell("Quantidade", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM, true));
        table.addCell(getCell("Valor Unitario", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, true));
        table.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM | PdfPCell.RIGHT, true));
        // tempTotal collects one client's sum and is reset after its subtotal row; total
        // accumulates the grand total.
        double tempTotal = 0, total = 0;
        for (Clientes element : listaClientes) {
            if (element.getId() == -1) {
                // The client with id -1 is printed with the fixed label "999999990 - Consumidor
                // Final".
                table.addCell(getCell("999999990 - Consumidor Final", PdfPCell.ALIGN_LEFT, font8bA4Sublinhado, PdfPCell.NO_BORDER, false));
            } else {
                table.addCell(getCell(element.getContrib() + " - " + element.getNome(), PdfPCell.ALIGN_LEFT, font8bA4Sublinhado, PdfPCell.NO_BORDER, false));
            }
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            for (Ddvenda element2 : listaItens) {
                // Lines without a client code belong to the final consumer (id -1)
                if ((element2.getCodigo() == null && element.getId() == -1)) {
                    // Amounts here are quantity times unit value, without line discount or VAT
                    // adjustment.
                    tempTotal = tempTotal + (element2.getQt() * element2.getValoru());
                    // The product's code or barcode is looked up with one query per printed line.
                    table.addCell(getCell(new ProdutosTabela(myApplication.getDb()).getCodigo_CodigoBarras(element2.getRef()) + "-" + element2.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(element2.getTipo() + "-" + element2.getSerie() + "/" + element2.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.FORMATO_DATA2.format(element2.getDataemi()), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formaterQt.format(element2.getQt())+ " " + DadosApp.retornaUnidade(element2.getUnidade()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()*element2.getQt()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                } else if ((element2.getCodigo() != null && element.getId() == Integer.parseInt(element2.getCodigo()))) {
                    tempTotal = tempTotal + (element2.getQt() * element2.getValoru());
                    table.addCell(getCell(new ProdutosTabela(myApplication.getDb()).getCodigo_CodigoBarras(element2.getRef()) + "-" + element2.getDescri(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(element2.getTipo() + "-" + element2.getSerie() + "/" + element2.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.FORMATO_DATA2.format(element2.getDataemi()), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formaterQt.format(element2.getQt())+ " " + DadosApp.retornaUnidade(element2.getUnidade()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                    table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element2.getValoru()*element2.getQt()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                }
            }
            total = total + tempTotal;
            // After each client comes a "TOTAL DO CLIENTE" row and then an empty spacer row, six
            // cells each, to fill the six columns.
            table.addCell(getCell("TOTAL DO CLIENTE", PdfPCell.ALIGN_LEFT, font8bA4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(tempTotal), PdfPCell.ALIGN_RIGHT, font8bA4, 0, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font8bA4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8bA4, 0, false));
            tempTotal = 0;
        }
        table.addCell(getCell("TOTAL GERAL", PdfPCell.ALIGN_LEFT, font8bA4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(total), PdfPCell.ALIGN_RIGHT, font8bA4, 0, false));

        document.add(table);
    }

    /**
     * Sums the lines into four buckets by IVA code: 1 as the 0% row, 2 as 6%, 3 as 13%, 4 as 23%.
     * The row labels are fixed text while the rates come from retornaIVA. Lines with any other
     * code are left out. Each bucket ends with net (bti) and VAT amounts.
     */
    private void adicionaTabelaTaxasIVA(Document document, List<Ddvenda> listaItens) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        document.add(paragraph);

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        table.addCell(getCell("Taxas", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Incidencia", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        table.addCell(getCell("Valor IVA", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font8bA4, PdfPCell.TOP | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));
        double qt = 0, pu = 0, iva = 0, pr = 0, base = 0, total = 0, iva23 = 0, iva13 = 0, iva6 = 0, bti0 = 0, bti6 = 0, bti13 = 0, bti23 = 0;
        double ly1 = 0, ly2 = 0, ly3 = 0;
        double valor_taxa_iva;
        for (Ddvenda element : listaItens) {
            if (element.isComiva()) {
                // Price already includes VAT: split it into base and VAT
                qt = element.getQt();
                pu = element.getValoru();
                pr = element.getDesconto();
                valor_taxa_iva = 1 + DadosApp.retornaIVA((int) element.getIvaCodigo(),myApplication);
                // Base is the discounted line amount: valoru 10, desconto 10, qt 3 give (10 - 1) *
                // 3 = 27.
                base = ((pu - (pu * (pr / 100)))) * qt;
                // VAT-inclusive lines: a base of 123 at rate 0.23 gives iva = 123 - 100 = 23 and
                // net total 100, so bti23 gets 100 and iva23 gets 23.
                iva = base - (base / valor_taxa_iva);
                total = base - iva;
                if ((int) element.getIvaCodigo() == 1) {
                    bti0 += total;
                } else if ((int) element.getIvaCodigo() == 2) {
                    iva6 += iva;
                    bti6 += total;
                } else if ((int) element.getIvaCodigo() == 3) {
                    iva13 += iva;
                    bti13 += total;
                } else if ((int) element.getIvaCodigo() == 4) {
                    iva23 += iva;
                    bti23 += total;
                }
            }else{
                // Price without VAT: VAT is added on top of the base
                qt = element.getQt();
                pu = element.getValoru();
                pr = element.getDesconto();
        
                valor_taxa_iva = 1 + DadosApp.retornaIVA((int) element.getIvaCodigo(),myApplication);
        
                base = ((pu - (pu * (pr / 100)))) * qt;
                // VAT-exclusive lines: a base of 100 at 0.23 gives 123 - 100 = 23 of VAT, and the
                // base itself is added to the net bucket.
                iva = base * valor_taxa_iva;
                iva = iva - base;
        
                if (element.getIvaCodigo() == 1) {
                    bti0 += base;
                } else if (element.getIvaCodigo() == 2) {
                    iva6 += iva;
                    bti6 += base;
                } else if (element.getIvaCodigo() == 3) {
                    iva13 += iva;
                    bti13 += base;
                } else if (element.getIvaCodigo() == 4) {
                    iva23 += iva;
                    bti23 += base;
                }
            }
        }
        // Per-rate totals are net plus VAT; the 0% row uses the net alone.
        ly1 = bti6 + iva6;
        ly2 = bti13 + iva13;
        ly3 = bti23 + iva23;
        // A rate row appears only when its net amount is positive, so a rate holding only negative
        // (credit) lines leaves no row although it counts in the totals.
        if (bti0 > 0) {
            table.addCell(getCell("0%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(0L), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        if (bti6 > 0) {
            table.addCell(getCell("6%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti6), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva6), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(ly1), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        if (bti13 > 0) {
            table.addCell(getCell("13%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti13), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva13), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(ly2), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        if (bti23 > 0) {
            table.addCell(getCell("23%", PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti23), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva23), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(ly3), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.LEFT | PdfPCell.RIGHT, false));
        }
        // The totals row always appears and sums all four net buckets and the three VAT buckets.
        table.addCell(getCell("Total", PdfPCell.ALIGN_LEFT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0 + bti6 + bti13 + bti23), PdfPCell.ALIGN_RIGHT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(iva6 + iva13 + iva23), PdfPCell.ALIGN_RIGHT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(bti0 + bti6 + bti13 + bti23 + iva6 + iva13 + iva23), PdfPCell.ALIGN_RIGHT, font8bA4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
        document.add(table);
    }

    /**
     * Receipt listing on A4 for a period, optionally for one client, written to "POS Listagens" as
     * "List_Rec_<start>_<end>[_<contrib>].pdf".
     */
    public void criaPDFListagemRecibos(List<Recibos> listaRecibos, String[] periodo,Clientes cliente) {

        myApplication = (MyApplication) context.getApplicationContext();
        File dir = new File(diretorioPDF + "/PixPOS/POS Listagens");
        // exists() is checked first, so mkdirs runs only for a missing folder; the body is skipped
        // when it cannot be created.
        if (dir.exists() || dir.mkdirs()) {
            FILE = diretorioPDF + "/PixPOS/POS Listagens/List_Rec_" + periodo[0] + "_" + periodo[1] + (cliente != null ? "_" + cliente.getContrib() : "") + ".pdf";
            try {
                Rectangle pagesize = new Rectangle(PageSize.A4);
                Document document = new Document(pagesize, 10, 10, 00, 10);
                OutputStream output = new FileOutputStream(FILE);
                // The writer owns the stream and closes it when the document closes.
                PdfWriter.getInstance(document, output);
                document.open();
                addMetaData(document);
                addEmpresa(document);
                Paragraph paragraph = new Paragraph();
                addEmptyLine(paragraph);

                PdfPTable tabela = new PdfPTable(1);
                tabela.setWidthPercentage(100);
                // Border BOTTOM draws a rule under the right-aligned title.
                tabela.addCell(getCell("Recibos de Clientes", PdfPCell.ALIGN_RIGHT, font12bA4, PdfPCell.BOTTOM,false));
                document.add(tabela);

                PdfPTable Rtable1 = new PdfPTable(new float[]{75, 25});
                Rtable1.setWidthPercentage(100);
                if (cliente != null) {
                    Rtable1.addCell(getCell("Cliente: " + cliente.getContrib() + " - " + cliente.getNome(), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                }else{
                    Rtable1.addCell(getCell("Listagem de Todos os Clientes", PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                }
                Rtable1.addCell(getCell(formato_data_mes.format(new Date()), PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                Rtable1.addCell(getCell("Listagem de " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(periodo[0])) + " até " + DadosApp.FORMATO_DATA.format(DadosApp.getDate(periodo[1])), PdfPCell.ALIGN_LEFT, font8A4, 0, false));
                Rtable1.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8A4, 0, false));
                document.add(Rtable1);
                paragraph = new Paragraph();
                addEmptyLine(paragraph);
                document.add(paragraph);

                adicionaListagemRecibos(listaRecibos, document);

                document.close();
                File file = new File(FILE);
                if (file.exists()) {

                    Uri path;
                    // Build.VERSION_CODES.N is API 24, the same threshold written as a literal in
                    // the other methods.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    } else {
                        path = Uri.fromFile(file);
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(path, "application/pdf");
                    } else {
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()));
                        intent.setDataAndType(path, mimeType);
                    }

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException de) {
                de.printStackTrace();
            }
        }
    }
    /**
     * One row per receipt with number, state, issue date, payment state, client and value, then a
     * total row and a three-column block of incidence, VAT and total. A DocumentException while
     * adding is printed here, so the caller still closes the document.
     */
    private void adicionaListagemRecibos(List<Recibos> listaRecibos, Document document) {

        PdfPTable table = new PdfPTable(new float[]{10, 10, 10, 15, 45, 10});
        table.setWidthPercentage(100);
        table.addCell(getCell("Numero", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Sit.", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        table.addCell(getCell("Emissão", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Pagamento", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        table.addCell(getCell("Cliente", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        table.addCell(getCell("Valor", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));

        double totalRecibos=0;
        double incidenciaRecibos=0;
        // Add all rows

        for (Recibos element : listaRecibos) {
            table.addCell(getCell(element.getSerie() + "/" + element.getNrdoc(), PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            // situacao 1 prints "Emitido"; any other value leaves the cell blank.
            table.addCell(getCell(element.getSituacao()==1?"Emitido":"", PdfPCell.ALIGN_CENTER, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            table.addCell(getCell(DadosApp.FORMATO_DATA2.format(element.getDataemi()), PdfPCell.ALIGN_CENTER, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            // estado 1 prints "Por Pagar"; any other value prints "Pago".
            table.addCell(getCell(element.getEstado()==1?"Por Pagar":"Pago", PdfPCell.ALIGN_CENTER, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            table.addCell(getCell(element.getContrib() + " - " + element.getNome(), PdfPCell.ALIGN_LEFT, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            table.addCell(getCell(DadosApp.formatoTotalSAFT.format(element.getTotal()), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT, false));
            totalRecibos += element.getTotal();
            // Incidence per receipt comes from DadosApp.calculaIncidenciaRecibos; the summary's
            // VAT is the receipt total minus that summed incidence.
            incidenciaRecibos += DadosApp.calculaIncidenciaRecibos(element,myApplication);
        }
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell("Total", PdfPCell.ALIGN_RIGHT, font10A4, PdfPCell.NO_BORDER, false));
        table.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalRecibos), PdfPCell.ALIGN_RIGHT, font10A4, PdfPCell.NO_BORDER, false));
        // Create 3 columns table
        PdfPTable mainTable = new PdfPTable(3);
        mainTable.setWidthPercentage(100);
        mainTable.addCell(getCell("Total Incidencia", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        mainTable.addCell(getCell("Total IVA", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.TOP | PdfPCell.BOTTOM, false));
        mainTable.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font10bA4, PdfPCell.BOX, false));
        mainTable.addCell(getCell(DadosApp.formatoTotalSAFT.format(incidenciaRecibos), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.NO_BORDER, false));
        mainTable.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalRecibos-incidenciaRecibos), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.NO_BORDER, false));
        mainTable.addCell(getCell(DadosApp.formatoTotalSAFT.format(totalRecibos), PdfPCell.ALIGN_RIGHT, font8A4, PdfPCell.NO_BORDER, false));
        try {
            document.add(table);
            Paragraph paragraph = new Paragraph();
            addEmptyLine(paragraph);
            addEmptyLine(paragraph);
            document.add(paragraph);
            document.add(mainTable);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the four table helpers on the current db field; it must run after db is assigned and
     * before getUsername, getFatura and the helpers that use dvendaTabela, ddvendaTabela,
     * utilizadoresTabela or caixasTabela.
     */
    private void getConnection() {
        utilizadoresTabela = new UtilizadoresTabela(db);
        dvendaTabela = new DvendaTabela(db);
        ddvendaTabela = new DdvendaTabela(db);
        caixasTabela = new CaixasTabela(db);
    }

    private void getUsername(){
        Cursor cursorDados = utilizadoresTabela.getUsername(userid);
        if (cursorDados.getCount() > 0) {
            cursorDados.moveToNext();
        }
        cursorDados.close();
    }

    /**
     * Copies the current document's type, series, number, state, customer code and order stamp
     * into the shared fields, then counts its product lines into nrProds. When the document is
     * missing it only shows a toast, and the fields keep the values of the previous call, which
     * then feed the file name and page height.
     */
    private void getFatura() {
        Cursor cursorFatura = null;
        cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cursorFatura.getCount() < 1) {
            Toast.makeText(context, "Erro ao Carregar Fatura", Toast.LENGTH_LONG).show();
        } else {
            cursorFatura.moveToNext();
            tipo = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo));
            serie = cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.serie));
            nrdoc = cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            situacao = cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.situacao));
            nrCliente = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.CODIGO_CLIENTE));
            nrordemc = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.nrordemc));
        }
        cursorFatura.close();
        // The empty filter string passes no extra restriction to getProdutosFatPDF; its count sets
        // the ticket page height.
        Cursor cursorProdutos = ddvendaTabela.getProdutosFatPDF(dvendaID,"");
        nrProds = cursorProdutos.getCount();
        cursorProdutos.close();
    }

    /*
     * Builds the PDF documents for invoices and statements.
     */

    private void addEmpresa(Document document) throws DocumentException {
        // Company header for reports such as cash closing, movements, sales and listings. Fields
        // are compared through String.valueOf with "0", so a numeric zero or the text "0" hides
        // them; a null phone is not "0" and prints as the text null.
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        paragraph.add(new Paragraph(empresa.getNome(), font12b));
        paragraph.add(new Paragraph(empresa.getAtividade(), font10));
        paragraph.add(new Paragraph(empresa.getMorada(), font8));
        paragraph.add(new Paragraph(empresa.getLocalizacao(), font8));
        paragraph.add(new Paragraph(empresa.getCp(), font8));
        if (!String.valueOf(empresa.getContribuinte()).equals("0")) {
            paragraph.add(new Paragraph("Contribuinte: " + empresa.getContribuinte(), font8));
        }
        // Phone alone appears when the fax is "0"; phone and fax appear together when neither is
        // "0"; a fax without a phone prints neither line.
        if (!String.valueOf(empresa.getTelefone()).equals("0") && String.valueOf(empresa.getFax()).equals("0")) {
            paragraph.add(new Paragraph("Tel: " + empresa.getTelefone(), font8));
            // This notice uses the default font rather than font8, so it prints larger than the
            // lines around it.
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional"));
        }
        if (!String.valueOf(empresa.getTelefone()).equals("0") && !String.valueOf(empresa.getFax()).equals("0")) {
            paragraph.add(new Paragraph("Tel/Fax: " + empresa.getTelefone() + "/" + empresa.getFax(), font8));
            paragraph.add(new Paragraph("Chamada para a rede fixa nacional"));
        }
        if (empresa.getCae() != null && !empresa.getCae().isEmpty()) {
            paragraph.add(new Paragraph("CAE: " + empresa.getCae(), font8));
        }
        if (empresa.getConserv() != null && !empresa.getConserv().isEmpty()) {
            paragraph.add(new Paragraph("Conservatoria: " + empresa.getConserv(), font8));
        }
        if (empresa.getCapital() > 0.0) {
            paragraph.add(new Paragraph("Capital: " + DadosApp.formatoPreco.format(empresa.getCapital()), font8));
        }
        document.add(paragraph);
    }

    /**
     * Ticket header shared by criaPDFFatura, criaPDFOferta and criaPDFRecibo. tipoTitulo 0 prints
     * the cancelled notice, "(Original)", the document title by type and the cashier line; 1
     * prints "Recibo Nº" plus nrRecibo; any other value prints neither. The customer block and the
     * date line follow in every case.
     */
    private void addTitlePage(Document document, int tipoTitulo, String nrRecibo) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        paragraph.add(new Paragraph(empresa.getNome(), font12b));
        paragraph.add(new Paragraph(empresa.getAtividade(), font10));
        paragraph.add(new Paragraph(empresa.getMorada(), font8));
        paragraph.add(new Paragraph(empresa.getLocalizacao(), font8));
        paragraph.add(new Paragraph(empresa.getCp(), font8));
        paragraph.add(new Paragraph("Contribuinte: " + empresa.getContribuinte(), font8));
        paragraph.add(new Paragraph("Tel/Fax: " + empresa.getTelefone() + "/" + empresa.getFax(), font8));
        paragraph.add(new Paragraph("Chamada para a rede fixa nacional", font8));
        if (empresa.getCae() != null && !empresa.getCae().isEmpty()) {
            paragraph.add(new Paragraph("CAE: " + empresa.getCae(), font8));
        }
        if (empresa.getConserv() != null && !empresa.getConserv().isEmpty()) {
            paragraph.add(new Paragraph("Conservatoria: " + empresa.getConserv(), font8));
        }
        if (empresa.getCapital() > 0.0) {
            paragraph.add(new Paragraph("Capital: " + DadosApp.formatoPreco.format(empresa.getCapital()), font8));
        }
        if (empresa.getIban() != null && !empresa.getIban().isEmpty()) {
            paragraph.add(new Paragraph("IBAN: " + empresa.getIban(), font8));
        }
        document.add(paragraph);

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        if (tipoTitulo == 0) {
            // The state is read again from the database by type, series and number rather than
            // taken from the situacao field.
            Cursor cursorSituacao = new DvendaTabela(myApplication.getDb()).getSituacao(this.tipo, serie, nrdoc);
            int estado = 0;
            if (cursorSituacao.getCount() > 0) {
                cursorSituacao.moveToNext();
                estado = cursorSituacao.getInt(cursorSituacao.getColumnIndexOrThrow(DvendaTabela.situacao));
            }
            cursorSituacao.close();
            if (estado == 2) {
                table.addCell(getCell("Documento Anulado", Element.ALIGN_RIGHT, font12b, PdfPCell.NO_BORDER, false));
            }
            table.addCell(getCell("(Original)", Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

            // FR, FS, NC, ND and FAC print only their title; GD, GR, GT, ENC and ORC add "(Este
            // Documento Não Serve de Fatura)" first; any other type prints no title line.
            switch (this.tipo) {
                case "FR":
                case "FS":
                case "NC":
                case "ND":
                case "FAC":
                    table.addCell(getCell(Series.getDocumentoDescricao(this.tipo, context) + " Nr: " + this.tipo
                            + " " + serie + "/" + nrdoc, Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    break;
                case "GD":
                case "GR":
                case "GT":
                case "ENC":
                case "ORC":
                    table.addCell(getCell("(Este Documento Não Serve de Fatura)", Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    table.addCell(getCell(Series.getDocumentoDescricao(this.tipo, context) + " Nr: " + this.tipo
                            + " " + serie + "/" + nrdoc, Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    break;
                default:
                    break;
            }
            // The register part "Caixa:001" is fixed text; only the username of the logged-in user
            // changes.
            table.addCell(getCell("Caixa:001 - " + myApplication.getUtilizador().getUsername(), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            document.add(table);
        } else if (tipoTitulo == 1) {
            table.addCell(getCell("Recibo Nº " + nrRecibo, Element.ALIGN_RIGHT, font12b, PdfPCell.NO_BORDER, false));
            document.add(table);
        }

        paragraph.clear();
        // insereCliente fills the reused paragraph with the customer lines read from the current
        // document.
        insereCliente(paragraph);
        document.add(paragraph);

        PdfPTable table1 = new PdfPTable(1);
        table1.setWidthPercentage(100);
        String dataOrdem = "";
        String horaOrdem = "";
        // Without an order stamp both parts stay empty and the line reads "Data:  - ".
        if (nrordemc != null) {
            dataOrdem = DadosApp.getNrOrdemInfo(context, nrordemc, 5);
            horaOrdem = DadosApp.getNrOrdemInfo(context, nrordemc, 1);
        }
        table1.addCell(getCell("Data: " + dataOrdem + " - " + horaOrdem, Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        document.add(table1);

        paragraph.clear();
        addEmptyLine(paragraph);
        document.add(paragraph);
    }

    /**
     * Ticket invoice 227 pt wide. It writes header, lines, optional totals, summary and VAT table,
     * transport details for GT, FAC and GR, and the footer; marks the document as printed; signs
     * it when configured; and opens it when abrirPDF is true.
     */
    public void criaPDFFatura(int dvendaID, String userID, boolean mostrarTotais, SQLiteDatabase db, boolean abrirPDF) {
        this.userid = userID;
        this.db = db;
        this.dvendaID = dvendaID;

        myApplication = (MyApplication) context.getApplicationContext();
        getConnection();
        getUsername();
        getFatura();

        boolean existe = true;
        File file = new File(diretorioPDF.getAbsolutePath() + "/PixPOS/POS Faturas");

        if (!file.exists()) { // Pasta ainda não existe
            existe = file.mkdirs(); // Criar as pastas
        }

        if (existe) {

            FILE = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + ".pdf";
            FILE1 = diretorioPDF + "/PixPOS/POS Faturas/" + tipo + " " + serie + "-" + nrdoc + "" + (situacao == 2 ? "(anulado)" : "") + "_signed.pdf";

            Rectangle newRectangle;
            if (nrCliente != null && !nrCliente.equals("")) {
                // Height is nrProds * 50 plus 800 (FS 730) with a customer code, or 750 (FS 670)
                // without. Example: 5 lines, FS, no customer: 5*50+670 = 920 pt.
                newRectangle = new Rectangle(227, nrProds * 50 + (tipo.equals("FS") ? 730 : 800));
            } else {
                newRectangle = new Rectangle(227, nrProds * 50 + (tipo.equals("FS") ? 670 : 750));
            }

            try {
                Document document = new Document(newRectangle, 10, 10, 0.0f, 10);

                String contib = "";
                // The contrib column of the document is read first, since it decides whether the
                // writer must be encrypted.
                Cursor cursorFatura1 = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);
                if (cursorFatura1.getCount() > 0) {
                    cursorFatura1.moveToFirst();
                    if (!cursorFatura1.getString(cursorFatura1.getColumnIndexOrThrow(DvendaTabela.contrib)).isEmpty()) {
                        contib = cursorFatura1.getString(cursorFatura1.getColumnIndexOrThrow(DvendaTabela.contrib));
                    }
                }
                cursorFatura1.close();

                // With PROTEGER_PDF on, the writer targets FILE1 directly; otherwise it writes
                // FILE.
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PROTEGER_PDF", false) ? FILE1 : FILE));

                // O contribuinte do cliente serve de password do PDF protegido
                if (!contib.isEmpty() && context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PROTEGER_PDF", false)) {
                    // The encryption type and an empty permission set are passed as literals to
                    // setEncryption, which must run before document.open().
                    int estilo = 16;
                    int permissions = 0;
                    writer.setEncryption(contib.getBytes(), contib.getBytes(), estilo, permissions);
                    writer.createXmpMetadata();
                }

                document.open();
                addMetaData(document);
                addTitlePage(document, 0, "");
                // Prices, totals, payment summary and the VAT table appear only when mostrarTotais
                // is true; without it the ticket lists only descriptions and quantities.
                addContent(document, mostrarTotais);
                if (mostrarTotais) {
                    addSummary(document);
                }
                Paragraph paragraph2 = new Paragraph();
                addEmptyLine(paragraph2);
                document.add(paragraph2);
                if (mostrarTotais) {
                    addTabelaIva(document);
                }

                // Load and unload places are printed only for GT, FAC and GR documents.
                if (tipo.equals("GT") || tipo.equals("FAC") || tipo.equals("GR")) {
                    addDetalhes(document);
                }
                addRodape(document);
                document.close();

                // After the file is written, a document whose situacao is not 2 gets situacao "1"
                // and a new order number through alteraSituacaoFat, so generating this PDF changes
                // the database; cancelled documents stay as they are.
                Cursor cursorFatura = new DvendaTabela(myApplication.getDb()).getCursorFatura(dvendaID);
                if (cursorFatura.getCount() > 0) {
                    cursorFatura.moveToFirst();
                    if (cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.situacao)) != 2) {
                        new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("1", DadosApp.generateNrOrdem(myApplication),
                                cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)),
                                cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.serie)),
                                cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.nrdoc)));
                    }
                }
                cursorFatura.close();

                boolean assinado = false;
                // With both a certificate path and a password, FILE is signed into FILE1 and FILE
                // is deleted only when signing returns true.
                if (!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty() && !context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty()) {
                    if (sign(FILE, FILE1)) {
                        assinado = true;
                        File origin = new File(FILE);
                        if (origin.exists()) {
                            origin.delete();
                        }
                    }
                } else if (!context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("CAMINHO_CERTIFICADO_PDF", "").isEmpty() && context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("PASSWORD_CERTIFICADO_PDF", "").isEmpty()) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Password do Certificado não definida!")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // The signed file is opened when signing succeeded. Otherwise the path written
                // above is opened, which depends on PROTEGER_PDF.
                String filename = assinado || context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PROTEGER_PDF", false) ? FILE1 : FILE;
                File file2 = new File(filename);
                if (file2.exists()) {

                    // The viewer starts only when abrirPDF is true; otherwise the file is only
                    // left on disk.
                    if (abrirPDF) {
                        Uri path;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2);
                        } else {
                            path = Uri.fromFile(file2);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String type = null;
                        // Content Uris take the MIME type from the provider; file Uris from the
                        // lowercase extension; application/pdf is the fallback.
                        if (path.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            type = context.getContentResolver().getType(path);
                        } else {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                            if (extension != null) {
                                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                            }
                        }
                        if (type == null) {
                            type = "application/pdf"; // Tipo padrão para PDF
                        }
                        intent.setDataAndType(path, type);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Nenhum aplicativo disponível para abrir PDF.", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(context, "Arquivo não encontrado.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Erro ao tentar criar PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Two-column A4 statement header: company data on the left with an empty right column, the
     * customer block, today's issue date, the client id and the period, then the column titles of
     * the movement table. addContentA4Extrato calls it again at each page break. A
     * DocumentException is printed here and not rethrown.
     */
    private void addTitleA4Extrato(Document document, Clientes cliente, String dataI, String dataF) {
        try {
            //CRIA O CABECALHO
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.addCell(getCell(empresa.getNome(), Element.ALIGN_LEFT, font14b, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font14, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(empresa.getAtividade(), Element.ALIGN_LEFT, font14, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font14, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(empresa.getMorada(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(empresa.getCp() + " - " + empresa.getLocalizacao(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            // The fixed-network notice is appended only for a phone that is non-null, non-empty
            // and not "0"; the fax is printed as stored.
            table.addCell(getCell("Telefone: " + empresa.getTelefone() + " / Fax: " + empresa.getFax() + ((empresa.getTelefone() != null && !empresa.getTelefone().isEmpty() && !empresa.getTelefone().equals("0")) ? " Chamada para a rede fixa nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            // The mobile-network notice follows the same rule for the mobile number.
            table.addCell(getCell("Telemovel: " + empresa.getTelemovel() + ((empresa.getTelemovel() != null && !empresa.getTelemovel().isEmpty() && !empresa.getTelemovel().equals("0")) ? " Chamada para rede movel nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Contribuinte: " + empresa.getContribuinte(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Exmo(s) Sr(s)", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(cliente.getNome(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(cliente.getMorada() + "", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(cliente.getCp() + " - " + cliente.getLocali(), Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            // Issue date is today, zero-padded: day 5 and month index 1 become "05/02/" plus the
            // year.
            Calendar calendar = Calendar.getInstance();

            String dia = calendar.get(Calendar.DAY_OF_MONTH) + "";
            if (dia.length() == 1) {
                dia = "0" + dia;
            }
            String mes = (calendar.get(Calendar.MONTH) + 1) + "";
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            String ano = calendar.get(Calendar.YEAR) + "";

            table.addCell(getCell("Data de Emissão: " + dia + "/" + mes + "/" + ano, Element.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("Cliente: " + cliente.getId(), PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell("De " + dataI + " Até: " + dataF, PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, PdfPCell.NO_BORDER, false));
            document.add(table);

            // Column widths 12/35/13/13/13/14 match the movement rows, so the titles line up with
            // the values below.
            PdfPTable table1 = new PdfPTable(new float[]{12f, 35f, 13f, 13f, 13f, 14f});
            table1.setWidthPercentage(100);
            table1.setHeaderRows(0);
            // Borders alternate between a full box and top-and-bottom only, so neighbouring cells
            // share their vertical rules.
            table1.addCell(getCell("Data", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, false));
            table1.addCell(getCell("Movimento", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM, false));
            table1.addCell(getCell("Nr. Doc", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, false));
            table1.addCell(getCell("Débito", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM, false));
            table1.addCell(getCell("Crédito", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, false));
            table1.addCell(getCell("SALDO", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.TOP | Rectangle.BOTTOM | Rectangle.RIGHT, false));
            document.add(table1);


        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes one seven-column row table per invoice line while nFat counts lines used on the page,
     * long descriptions counting extra. Cell borders are LEFT|RIGHT (12) or none (0), switching to
     * bottom-closed variants (14, 2) when nFat is 29. Exemption reasons are collected once each
     * and listed after the lines. Empty rows pad the line box up to 28.
     */
    private void addContentA4(Document document, boolean next) throws DocumentException {
        // linhas ocupadas na página atual
        int nFat = 1;
        PdfPTable table;
        double totalv=0;

            Cursor c2 = dvendaTabela.getCursorFatura(dvendaID);
            if (c2.getCount() < 1) {
                Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
            } else {
                c2.moveToNext();
                ArrayList<String> motivo = new ArrayList<>();

                DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                Cursor c = ddvendaTabela.getProdutos(dvendaID);

                if (c.getCount() > 0) {
                    nFat=1;
                    while (c.moveToNext()) {
                        table = new PdfPTable(new float[]{17, 37,12, 10, 7, 7, 10});
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);

                        // Descriptions of 80 or more characters add len/40 (integer division) plus
                        // 1 lines: 130 characters give 130/40 = 3, so nFat grows by 4; 79
                        // characters add nothing.
                        nFat++;
                        if ((c.getString(c.getColumnIndexOrThrow("descri")).length() / 40) > 1)
                            nFat=nFat + ((int) DadosApp.round((double) (c.getString(c.getColumnIndexOrThrow("descri")).length() / 40), 0) + 1);
                        // Columns alternate 12 and 0, so every column edge gets one vertical rule.
                        // When nFat is 29 the cells switch to 14 and 2, which add the bottom rule.
                        table.addCell(getCell("" + c.getString(c.getColumnIndexOrThrow("codigo_produto")), PdfPCell.ALIGN_LEFT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("" + c.getString(c.getColumnIndexOrThrow("descri")), PdfPCell.ALIGN_LEFT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell(c.getString(c.getColumnIndexOrThrow("qt")) + " " + DadosApp.retornaUnidade(c.getInt(c.getColumnIndexOrThrow("unidade"))), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("" + DadosApp.formatoPreco.format(c.getDouble(c.getColumnIndexOrThrow("valoru"))).replace("€", "").replaceAll(" ", ""), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        // The rate is printed when the line's IVA code is above 1 and the
                        // document's motivo is empty or "Sem"; otherwise the column shows an
                        // exemption reason code.
                        if (c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")) > 1 && (c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).isEmpty() || c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem")))
                            table.addCell(getCell(DadosApp.formatoIVA.format(DadosApp.retornaIVA(c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        else {
                            // The reason comes from the company's codmotivo, replaced by the
                            // document's motivo, replaced by the line's motivo, the most specific
                            // non-empty value winning; "Sem" counts as no reason.
                            String motv = "";
                            if (!empresa.getCodmotivo().isEmpty() && !empresa.getCodmotivo().equals("Sem"))
                                motv = empresa.getCodmotivo();
                            if (!c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).isEmpty() && !c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem"))
                                motv = c2.getString(c2.getColumnIndexOrThrow(DvendaTabela.motivo));
                            if (!c.getString(c.getColumnIndexOrThrow("motivo")).isEmpty() && !c.getString(c.getColumnIndexOrThrow("motivo")).equals("Sem"))
                                motv = c.getString(c.getColumnIndexOrThrow("motivo"));
                            // Each distinct reason is stored once so the closing list names it
                            // only one time.
                            boolean ex = false;
                            if (!motv.isEmpty()) {
                                for (String mot : motivo) {
                                    if (mot.equals(motv)) {
                                        ex = true;
                                        break;
                                    }
                                }
                                if (!ex) {
                                    motivo.add(motv);
                                }
                            }
                            table.addCell(getCell(motv, PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        }
                        table.addCell(getCell("" + DadosApp.formatoDesc.format((c.getDouble(c.getColumnIndexOrThrow("desconto")) / 100)), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        // The total column and totalv use valoru times qt; the line discount
                        // appears only in its own column.
                        table.addCell(getCell("" + DadosApp.formatoPreco.format((c.getDouble(c.getColumnIndexOrThrow("valoru")) * c.getDouble(c.getColumnIndexOrThrow("qt")))).replace("€", "").replaceAll(" ", ""), PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));

                        document.add(table);
                        totalv+= (c.getDouble(c.getColumnIndexOrThrow("valoru")) * c.getDouble(c.getColumnIndexOrThrow("qt")));

                    }
                    // The reasons row counts one line for the title plus one per reason toward
                    // nFat.
                    if (motivo.size() > 0) {
                        table = new PdfPTable(new float[]{17, 37,12, 10, 7, 7, 10});
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);
                        StringBuilder totalmot= new StringBuilder("Motivo(s) isenção:");
                        nFat++;
                        for (String motiv : motivo) {
                            // DadosApp.retornaIsencao2 turns each stored reason code into its
                            // printed text.
                            totalmot.append("\n").append(DadosApp.retornaIsencao2(motiv,myApplication));
                            nFat++;
                        }
                        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("" + totalmot, PdfPCell.ALIGN_LEFT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?2:0,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, nFat==29?14:12,false));
                        document.add(table);
                    }
                    // Checked once, after all lines: when exactly 29 lines are used, it adds
                    // spacing, a "Transporte" row with the running total, a fresh A4 header, and
                    // resets nFat to 1.
                    if (nFat==29){
                        Paragraph p = new Paragraph();
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        document.add(p);
                        p = new Paragraph();
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        addEmptyLine(p);
                        document.add(p);
                        table = new PdfPTable(2);
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);
                        table.addCell(getCell("Transporte", PdfPCell.ALIGN_RIGHT, font12bA4, 7,false));
                        table.addCell(getCell(DadosApp.formatoTotal.format(totalv), PdfPCell.ALIGN_RIGHT, font12bA4, 11,false));
                        document.add(table);
                        addTitlePageA4(document, 0, "");
                        nFat = 1;
                    }
                }
                c.close();
            }
            c2.close();
            // Pads from nFat up to 28 with empty rows; row 28 gets the bottom borders that close
            // the box. Example: nFat 10 adds 19 rows. With nFat of 29 or more nothing is added.
            for (int i = nFat; i < 29; i++) {
            table = new PdfPTable(new float[]{17,37, 12, 10, 7, 7, 10});
            table.setWidthPercentage(100);
            table.setHeaderRows(0);
            table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, i==28?14:12,false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, i==28?2:0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?14:12,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?2:0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?14:12,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?2:0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, i==28?14:12,false));
                document.add(table);
            }

    }

    /**
     * Writes one row per movement with date, type and name, number, debit, credit and balance.
     * Every 29 rows it adds padding and repeats the header. A totals row and a signature block
     * follow. A DocumentException is printed and ends the output early.
     */
    private void addContentA4Extrato(Document document, List<ContaCorrente.ContaCorrenteClass> contaCorrenteList, Clientes clientes, String titulo, String subtitulo) {
        try {
            double debito = 0, credito = 0;
            PdfPTable table;
            // The shared nrProds field is reset and reused here as the per-page row counter.
            nrProds=0;
            for (int i = 0; i < contaCorrenteList.size(); i++) {
                table = new PdfPTable(new float[]{12,  35, 13, 13, 13, 14});
                table.setWidthPercentage(100);
                table.setHeaderRows(0);
                // The last movement, or a row written when the counter is 32, gets borders with a
                // bottom rule (14, 2, 10) instead of sides only (12, 0, 8).
                table.addCell(getCell("" + contaCorrenteList.get(i).getData(), PdfPCell.ALIGN_LEFT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?14:12,false));
                table.addCell(getCell(contaCorrenteList.get(i).getTipo() + " " + DadosApp.retornaNomeDoc(contaCorrenteList.get(i).getTipo()), PdfPCell.ALIGN_LEFT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?2:0,false));
                table.addCell(getCell(contaCorrenteList.get(i).getSerie() + "/" + contaCorrenteList.get(i).getNrdoc(), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?14:12,false));
                table.addCell(getCell("" + DadosApp.formatoPreco.format(contaCorrenteList.get(i).getDebito()), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?2:0,false));
                table.addCell(getCell("" + DadosApp.formatoPreco.format(contaCorrenteList.get(i).getCredito()), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?14:12,false));
                table.addCell(getCell("" + DadosApp.formatoPreco.format(contaCorrenteList.get(i).getSaldo()), PdfPCell.ALIGN_RIGHT, font10A4, nrProds==32 || i==contaCorrenteList.size()-1?10:8,false));

                // Receipts (type REC) are printed but left out of the debit and credit totals.
                if(!contaCorrenteList.get(i).getTipo().equals("REC")) {
                    debito = debito + contaCorrenteList.get(i).getDebito();
                    credito = credito + contaCorrenteList.get(i).getCredito();
                }


                document.add(table);
                nrProds++;
                // After 29 rows the counter resets to 1. The padding loop runs from the list size
                // up to 33, so its row count depends on the total number of movements: 30
                // movements add 4 padding rows, 34 or more add none.
                if (nrProds==29) {
                    nrProds = 1;
                    table = new PdfPTable(new float[]{12,  35, 13, 13, 13, 14});
                    for (int k = contaCorrenteList.size(); k < 34; k++) {
                        table.setWidthPercentage(100);
                        table.setHeaderRows(0);
                        table.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, 14,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 2,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 14,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 2,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 14,false));
                        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 10,false));
                    }
                    document.add(table);
                    Paragraph p = new Paragraph();
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    document.add(p);
                    p = new Paragraph();
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    addEmptyLine(p);
                    document.add(p);
                    addTitleA4Extrato(document, clientes,titulo, subtitulo);
                }
            }
            table = new PdfPTable(new float[]{12,  35, 13, 13, 13, 14});
            table.setWidthPercentage(100);
            table.setHeaderRows(0);
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0,false));
            table.addCell(getCell("Totais", PdfPCell.ALIGN_LEFT, font10bA4, 0,false));
            table.addCell(getCell("" + DadosApp.formatoPreco.format(debito), PdfPCell.ALIGN_RIGHT, font10bA4, 0,false));
            table.addCell(getCell("" + DadosApp.formatoPreco.format(credito), PdfPCell.ALIGN_RIGHT, font10bA4, 0,false));
            // The balance of the totals row is credit minus debit: debit 150 and credit 100 print
            // -50.
            table.addCell(getCell("" + DadosApp.formatoPreco.format(-debito + credito), PdfPCell.ALIGN_RIGHT, font10bA4, 0,false));
            document.add(table);
            table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.setHeaderRows(0);
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("Com os melhores cumprimentos,", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("O Gerente", PdfPCell.ALIGN_CENTER, font10bA4, 0,false));
            table.addCell(getCell(" ", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            table.addCell(getCell("___________________________", PdfPCell.ALIGN_CENTER, font10A4, 0,false));
            document.add(table);
        } catch (DocumentException de) {
            de.printStackTrace();
        }
    }


    /**
     * Reads the invoice header (hash, discount, places, charges, totals) and recomputes net and
     * VAT per rate from the lines, then lays four sub-tables into one wide container: load place,
     * VAT map, totals, unload place and notes. cursorFatura stays open from the first read until
     * the notes are read.
     */
    private void addSummaryA4(Document document) throws DocumentException {
        double viva0 = 0;
        double viva6 = 0;
        double viva13 = 0;
        double viva23 = 0;
        double invat0 = 0;
        double invat6 = 0;
        double invat13 = 0;
        double invat23 = 0;

        double totalec = 0;

        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cursorFatura.getCount() < 1) {
            Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
        } else {
            cursorFatura.moveToNext();

            // The stored hash supplies four characters to the certification line below.
            String codhash = cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.hash));

            String msg;
            // GT documents get a blank line instead of the legal notice about goods made
            // available.
            if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("GT")) {
                msg = " ";
            } else {
                msg = "(Alinea f do nº 5 do Artº 36 do CIVA) Os artigos/serviços facturados foram colocados à disposição do adquirente nesta data.";
            }
            Paragraph popHash = new Paragraph(msg, font8A4);
            popHash.setAlignment(Element.ALIGN_CENTER);
            document.add(popHash);
            popHash.clear();

            // StringUtils.substring returns an empty string for positions past the end, so a hash
            // shorter than 31 characters yields fewer than four characters instead of an
            // exception.
            popHash = new Paragraph(StringUtils.substring(codhash, 0, 1) + StringUtils.substring(codhash, 10, 11) + StringUtils.substring(codhash, 20, 21) + StringUtils.substring(codhash, 30, 31) + "- Processado por Programa Certificado Nº 2758/AT - " + context.getString(R.string.app_name) + " 2014/" + Calendar.getInstance().get(Calendar.YEAR) +  " - www.vendor.example", font8A4);
            popHash.setAlignment(Element.ALIGN_CENTER);
            document.add(popHash);

            // totalec is the document-level discount percentage (descfp), applied to each unit
            // through DadosApp.retornaValorDesconto before quantity.
            totalec = cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp));
        }

        double linhaT = 0;
        double linhaValorIva = 0;
        double valoroSemIva = 0;

        double desconto = 0;
        double totaldesconto = 0;

        Cursor cursorLinhas = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        if (cursorLinhas.getCount() > 0) {
            while (cursorLinhas.moveToNext()) {

                //Taxa IVA de 23%
                if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 23) {

                    // Lines already with VAT keep their unit value; others are grossed up.
                    // Example: valoru 10 without VAT, qt 2, no discounts: 12.30, then 24.60, net
                    // 24.60 / 1.23 = 20.00, so invat23 gets 20.00 and viva23 gets 4.60.
                    valoroSemIva = cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("comiva")) == 1 ? cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"))
                            : cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    // Despite its name, linhaValorIva is the net part of the line; the VAT is
                    // linhaT minus it.
                    linhaValorIva = linhaT / (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

                    viva23 += linhaT - linhaValorIva;
                    invat23 += linhaValorIva;

                    //Taxa IVA de 13%
                } else if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 13) {

                    valoroSemIva = cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("comiva")) == 1 ? cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"))
                            : cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    linhaValorIva = linhaT / (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

                    viva13 += linhaT - linhaValorIva;
                    invat13 += linhaValorIva;

                    //Taxa IVA de 6%
                } else if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 6) {

                    valoroSemIva = cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("comiva")) == 1 ? cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"))
                            : cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    linhaValorIva = linhaT / (1 + DadosApp.retornaIVA(cursorLinhas.getInt(cursorLinhas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

                    viva6 += linhaT - linhaValorIva;
                    invat6 += linhaValorIva;

                    //Taxa IVA de 0%
                } else if (DadosApp.retornaIVA(cursorLinhas.getInt(5), myApplication) * 100 == 0) {

                    // At 0% gross and net are equal, so the unit value is used directly and the
                    // whole amount goes to invat0.
                    valoroSemIva = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("valoru"));
                    double descontotemp = DadosApp.retornaValorDesconto(valoroSemIva, 1, totalec);
                    valoroSemIva -= descontotemp;
                    double quantidade = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("qt"));
                    valoroSemIva *= quantidade;

                    desconto = cursorLinhas.getDouble(cursorLinhas.getColumnIndexOrThrow("desconto")) / 100 * valoroSemIva;

                    linhaT = valoroSemIva - desconto;

                    invat0 += linhaT;

                }

            }
        }
        cursorLinhas.close();

        PdfPTable tableSummary = new PdfPTable(2);
        tableSummary.setHeaderRows(1);
        tableSummary.setWidthPercentage(100);
        PdfPCell c4 = getCell("Local de Carga", Element.ALIGN_CENTER, font10A4, 15, true);
        c4.setColspan(2);
        tableSummary.addCell(c4);

        // An empty load place prints "N/ Instalações" with two blank lines to keep the box height.
        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localc)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localc)).isEmpty()) {
            c4 = getCell("" + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localc)), Element.ALIGN_LEFT, font8A4, 12, false);
        } else {
            c4 = getCell("N/ Instalações\n\n", Element.ALIGN_LEFT, font8A4, 12, false);
        }
        c4.setColspan(2);
        tableSummary.addCell(c4);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datac)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datac)).isEmpty()) {
            c4 = getCell("Data: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datac)), Element.ALIGN_LEFT, font8A4, 4, false);
        } else {
            c4 = getCell("Data: ", Element.ALIGN_LEFT, font8A4, 4, false);
        }
        tableSummary.addCell(c4);
        tableSummary.addCell(getCell("Hora: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.horas)), Element.ALIGN_RIGHT, font8A4, 8, false));
        c4 = getCell("Expedicao: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.expedi)), Element.ALIGN_LEFT, font8A4, 12, false);
        c4.setColspan(2);
        tableSummary.addCell(c4);
        c4 = getCell("Viatura: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.viatura)), Element.ALIGN_LEFT, font8bA4, 14, false);
        c4.setColspan(2);
        tableSummary.addCell(c4);

        PdfPTable tableSummary2 = new PdfPTable(new float[]{20, 40, 40});
        tableSummary2.setHeaderRows(1);
        tableSummary2.setWidthPercentage(100);
        c4 = getCell("Taxa", Element.ALIGN_CENTER, font8bA4, 15, true);
        tableSummary2.addCell(c4);
        c4 = getCell("Incidência", Element.ALIGN_RIGHT, font8bA4, 11, true);
        tableSummary2.addCell(c4);
        c4 = getCell("Valor I.V.A.", Element.ALIGN_RIGHT, font8bA4, 11, true);
        tableSummary2.addCell(c4);

        // All four rate rows print even when zero, unlike the ticket's VAT table, which skips
        // empty rates.
        tableSummary2.addCell(getCell("0%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat0), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva0), Element.ALIGN_RIGHT, font8A4, 8, false));

        tableSummary2.addCell(getCell("6%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat6), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva6), Element.ALIGN_RIGHT, font8A4, 8, false));

        tableSummary2.addCell(getCell("13%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat13), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva13), Element.ALIGN_RIGHT, font8A4, 8, false));

        tableSummary2.addCell(getCell("23%", Element.ALIGN_RIGHT, font8A4, 12, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(invat23), Element.ALIGN_RIGHT, font8A4, 8, false));
        tableSummary2.addCell(getCell("" + DadosApp.formatoTotal.format(viva23), Element.ALIGN_RIGHT, font8A4, 8, false));

        c4 = getCell("Totais", Element.ALIGN_RIGHT, font8bA4, 15, false);
        tableSummary2.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(invat0 + invat6 + invat13 + invat23), Element.ALIGN_RIGHT, font8bA4, 11, false);
        tableSummary2.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0 + viva0 + viva6 + viva13 + viva23), Element.ALIGN_RIGHT, font8bA4, 11, false);
        tableSummary2.addCell(c4);

        PdfPTable tableSummary4 = new PdfPTable(new float[]{65, 35});
        tableSummary4.setWidthPercentage(100);
        tableSummary4.setHeaderRows(0);
        c4 = getCell("Total Iliquido", Element.ALIGN_LEFT, font8bA4, 5, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(invat0 + invat6 + invat13 + invat23), Element.ALIGN_RIGHT, font8A4, 9, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Desconto Comercial", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(totaldesconto), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Desconto Fin(" + 0 + "%)", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Portes", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.portes))), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Encargos Fin(0.00%)", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Total Sem I.V.A.", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(invat0 + invat6 + invat13 + invat23), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Deduções", Element.ALIGN_LEFT, font8bA4, 4, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))), Element.ALIGN_RIGHT, font8A4, 8, false);
        tableSummary4.addCell(c4);

        c4 = getCell("Total de I.V.A.", Element.ALIGN_LEFT, font8bA4, 6, false);
        tableSummary4.addCell(c4);
        c4 = getCell("" + DadosApp.formatoTotal.format(0 + viva0 + viva6 + viva13 + viva23), Element.ALIGN_RIGHT, font8A4, 10, false);
        tableSummary4.addCell(c4);
        c4 = getCell("Total", Element.ALIGN_LEFT, font12bA4, 6, true);
        tableSummary4.addCell(c4);
        // The final Total comes from the stored document total, not from the recomputed sums
        // above.
        c4 = getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total))), Element.ALIGN_RIGHT, font12bA4, 10, true);
        tableSummary4.addCell(c4);

        PdfPTable tableSummary5 = new PdfPTable(2);
        tableSummary5.setHeaderRows(1);
        tableSummary5.setWidthPercentage(100);
        PdfPCell c2 = getCell("Local Descarga", Element.ALIGN_CENTER, font8bA4, 15, true);
        c2.setColspan(2);
        tableSummary5.addCell(c2);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localD)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localD)).isEmpty()) {
            c2 = getCell("" + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.localD)), Element.ALIGN_LEFT, font8A4, 12, false);
        } else {
            // An empty unload place prints "Morada Cliente" with two blank lines, keeping the box
            // the same height.
            c2 = getCell("Morada Cliente\n\n", Element.ALIGN_LEFT, font8A4, 12, false);
        }
        c2.setColspan(2);
        tableSummary5.addCell(c2);

        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datad)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datad)).isEmpty()) {
            c2 = getCell("Data: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.datad)), Element.ALIGN_LEFT, font8A4, 6, false);
        } else {
            c2 = getCell("Data: ", Element.ALIGN_LEFT, font8A4, 6, false);
        }
        tableSummary5.addCell(c2);
        tableSummary5.addCell(getCell("Hora: " + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.horac)), Element.ALIGN_RIGHT, font8A4, 10, false));

        PdfPTable tableSummary6 = new PdfPTable(1);
        tableSummary6.setWidthPercentage(100);
        tableSummary6.setHeaderRows(1);
        c2 = getCell("Observações", Element.ALIGN_CENTER, font8bA4, 15, true);
        tableSummary6.addCell(c2);
        if (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.obs)) != null && !cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.obs)).isEmpty()) {
            c2 = getCell("" + cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.obs)), Element.ALIGN_LEFT, font8A4, 14, false);
        } else {
            c2 = getCell("\n\n\n", Element.ALIGN_LEFT, font8A4, 14, false);
        }
        tableSummary6.addCell(c2);
        cursorFatura.close();

        // Widths 32/2/32/2/32 give three content columns separated by thin gaps. The first row
        // holds load place, VAT map and the totals table, which spans three rows; the second row
        // starts the unload place and notes, each spanning two rows.
        PdfPTable tableSummary7 = new PdfPTable(new float[]{32, 2, 32, 2, 32});
        tableSummary7.setHeaderRows(0);
        tableSummary7.setWidthPercentage(100);
        PdfPCell cC1 = new PdfPCell();
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.addElement(tableSummary);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary2);
        cC1.setBorder(Rectangle.NO_BORDER);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary4);
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.setRowspan(3);
        tableSummary7.addCell(cC1);
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary5);
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.setRowspan(2);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        cC1 = new PdfPCell();
        cC1.addElement(tableSummary6);
        cC1.setBorder(Rectangle.NO_BORDER);
        cC1.setRowspan(2);
        tableSummary7.addCell(cC1);
        tableSummary7.addCell(getCell("", Element.ALIGN_LEFT, font8A4, 0, false));
        document.add(tableSummary7);
    }

    /**
     * Reads customer data by column position 20 to 25 of the getCursorFatura row, so it depends on
     * that query's column order: 21 to 24 are name and address lines (null prints empty), 25 the
     * tax number (empty gives a blank line) and 20 the client code shown as "Nr Cliente".
     */
    private void insereCliente(Paragraph preface) {
        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cursorFatura.getCount() < 1) {
            Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
        } else {
            cursorFatura.moveToNext();

            preface.add(new Paragraph("Exmo(s) Sr(s)", font8));
            preface.add(new Paragraph(cursorFatura.getString(21) != null ? cursorFatura.getString(21) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(22) != null ? cursorFatura.getString(22) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(23) != null ? cursorFatura.getString(23) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(24) != null ? cursorFatura.getString(24) : "", font8));
            preface.add(new Paragraph(!cursorFatura.getString(25).equals("") ? "Contribuinte: " + cursorFatura.getString(25) : "", font8));
            preface.add(new Paragraph(cursorFatura.getString(20) != null ? "Nr Cliente: " + cursorFatura.getString(20) : "", font8));

        }
        cursorFatura.close();
    }

    /*
     * Builds PDF invoices: writes the product lines, the totals, the summary,
     * the tax table and the loading and unloading details into the document.
     */

    private void addContent(Document document, boolean mostraPreco) throws DocumentException {

        // With prices the table has five columns and each line takes two rows: the description
        // across all five, then the values. Without prices it has one column. setHeaderRows(2)
        // repeats the two header rows if the table breaks across pages.
        PdfPTable table;

        if (mostraPreco) {
            table = new PdfPTable(new float[]{30f, 21f, 9f, 15f, 25f});
        } else {
            table = new PdfPTable(new float[]{100f});
        }

        table.setWidthPercentage(100f);
        table.setHeaderRows(2);
        PdfPCell cellDesc = new PdfPCell(new Phrase("Descrição", font8b));
        cellDesc.setHorizontalAlignment(Element.ALIGN_LEFT);
        if (mostraPreco)
            cellDesc.setColspan(5);
        cellDesc.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        table.addCell(cellDesc);
        if (mostraPreco) {
            table.addCell(getCell("QT", PdfPCell.ALIGN_LEFT, font8b, 6, false));
            table.addCell(getCell("Valor Unit.", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.BOTTOM, false));
            table.addCell(getCell("IVA", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
            table.addCell(getCell("Desc", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
            table.addCell(getCell("Total", PdfPCell.ALIGN_RIGHT, font8b, 10, false));
        } else {
            table.addCell(getCell("QT", PdfPCell.ALIGN_LEFT, font8b, 14, false));
        }

        // adicionaProdutos adds the line rows to the same table so they stay under the repeated
        // headers.
        adicionaProdutos(table, mostraPreco);
        document.add(table);

        // Exemption texts come from the document's motivo and then from each line's motivo, in
        // order and without removing repeats, each converted by DadosApp.retornaIsencao2.
        StringBuilder buildMotivoIsento = new StringBuilder();
        buildMotivoIsento.append("Motivo(s) isenção:");
        Paragraph paragraph = new Paragraph();
        boolean hasMotivos = false;
        Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            if (!cursor.getString(cursor.getColumnIndexOrThrow("motivo")).equals("")) {
                buildMotivoIsento.append("\n");
                buildMotivoIsento.append(DadosApp.retornaIsencao2(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.motivo)), myApplication));
                hasMotivos = true;
            }
        }
        cursor.close();

        Cursor cursorMotivosProds = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        if (cursorMotivosProds.getCount() > 0) {
            while (cursorMotivosProds.moveToNext()) {
                if (!cursorMotivosProds.getString(cursorMotivosProds.getColumnIndexOrThrow("motivo")).equals("")) {
                    buildMotivoIsento.append("\n");
                    buildMotivoIsento.append(DadosApp.retornaIsencao2(cursorMotivosProds.getString(cursorMotivosProds.getColumnIndexOrThrow("motivo")), myApplication));
                    hasMotivos = true;
                }
            }
        }
        cursorMotivosProds.close();


        if (hasMotivos) {
            paragraph.add(new Paragraph(buildMotivoIsento.toString(), font8));
            addEmptyLine(paragraph);
            document.add(paragraph);
        }
        // Emite.selectedGuia is a static value set by the sale screen; a non-empty value adds the
        // line naming the transport guide.
        if (!Emite.selectedGuia.isEmpty()) {
            Paragraph paragraphGuia = new Paragraph();
            paragraphGuia.add(new Paragraph("Produtos referentes a Guia de Transporte: " + Emite.selectedGuia, font8));
            addEmptyLine(paragraphGuia);
            document.add(paragraphGuia);
        }
        if (mostraPreco)
            adicionaTotais(document);
    }

    /**
     * Each line adds a description row, then its values unless the description contains "Produtos
     * relacionados com" or "Referente a", which marks a text-only line. Example: valoru 5, qt 3,
     * desconto 10 print a total of 15 - 1.5 = 13.50. Spaces and the euro sign are stripped to fit
     * the narrow columns.
     */
    private void adicionaProdutos(PdfPTable table, boolean mostraPreco) {

        DdvendaTabela ddvendaTabelaLocal = new DdvendaTabela(myApplication.getDb());
        Cursor cursorProdutos = ddvendaTabelaLocal.getProdutosFatPDF(dvendaID, "");

        if (cursorProdutos.getCount() > 0) {
            while (cursorProdutos.moveToNext()) {

                PdfPCell cellDescri = new PdfPCell(new Phrase(cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("descri")), font8));
                cellDescri.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                if (mostraPreco)
                    cellDescri.setColspan(5);
                cellDescri.setBorder(Rectangle.NO_BORDER);
                table.addCell(cellDescri);

                if (!cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com") && !cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("descri")).contains("Referente a")) {
                    table.addCell(getCell(DadosApp.formaterQt.format(cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("qt"))).replaceAll("\\s", "") + DadosApp.retornaUnidade(cursorProdutos.getInt(cursorProdutos.getColumnIndexOrThrow("unidade"))), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                    if (mostraPreco) {
                        table.addCell(getCell(DadosApp.formatoPreco.format(cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("valoru"))).replaceAll("\\s", "").replace("€", ""), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                        // A line with a stored motivo shows that code in the IVA column instead of
                        // the rate.
                        if (!cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("motivo")).isEmpty()) {
                            table.addCell(getCell(cursorProdutos.getString(cursorProdutos.getColumnIndexOrThrow("motivo")), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                        } else {
                            table.addCell(getCell(DadosApp.formatoIVA.format(DadosApp.retornaIVA(cursorProdutos.getInt(cursorProdutos.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                        }
                        table.addCell(getCell(DadosApp.formatoDesc.format(cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("desconto")) / 100), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                        double totalCalc = cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("valoru")) * cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("qt")) -
                                cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("valoru")) * cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("qt")) * cursorProdutos.getDouble(cursorProdutos.getColumnIndexOrThrow("desconto")) / 100;
                        table.addCell(getCell(DadosApp.formatoTotal.format(totalCalc).replaceAll("\\s", "").replace("€", ""), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                    }
                }
            }
        }
        cursorProdutos.close();
    }

    /**
     * Offer ticket table of three columns: the description on a full-width row, then reference,
     * quantity and discount, with no prices. The two header rows repeat on page breaks.
     */
    private void addContentOferta(Document document) throws DocumentException {
        PdfPTable table = new PdfPTable(new float[]{60f, 20f, 20f});

        table.setWidthPercentage(100f);
        table.setHeaderRows(2);

        //Criação dos cabeçalhos da tabela
        //Construção da tabela
        PdfPCell cellDesc = new PdfPCell(new Phrase("Descrição", font8b));
        cellDesc.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellDesc.setColspan(3);
        cellDesc.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        table.addCell(cellDesc);

        table.addCell(getCell("Referência", PdfPCell.ALIGN_LEFT, font8b, 6, false));
        table.addCell(getCell("Qt", PdfPCell.ALIGN_RIGHT, font8, PdfPCell.BOTTOM, false));
        table.addCell(getCell("Desc.", PdfPCell.ALIGN_RIGHT, font8b, 10, false));

        adicionaProdutosOferta(table);

        document.add(table);
    }

    /**
     * Only entries with getImprime() true are printed; the others are skipped without affecting
     * the layout.
     */
    private void adicionaProdutosOferta(PdfPTable table) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getImprime()) {
                PdfPCell cellDescri = new PdfPCell(new Phrase(arrayList.get(i).getDescri(), font8));
                cellDescri.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cellDescri.setColspan(3);
                cellDescri.setBorder(Rectangle.NO_BORDER);
                table.addCell(cellDescri);

                table.addCell(getCell(arrayList.get(i).getRef(), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                table.addCell(getCell(DadosApp.FORMATO_NUMERO.format(arrayList.get(i).getQt()), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                table.addCell(getCell("" + DadosApp.formatoPer.format(arrayList.get(i).getDesc()), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            }
        }
    }

    /**
     * Totals block of the ticket invoice. The layout is chosen by myApplication.getTipoDoc(), the
     * application's current document type, not by this document's tipo. Non-FS: first line is
     * total - totaliva + totalIrs + descfpv, for example 123 - 23 + 0 + 0 = 100, followed by
     * discount, charges, retentions and VAT. FS: total + totalIrs + descfpv, with no VAT row.
     */
    private void adicionaTotais(Document document) throws DocumentException {

        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cursorFatura.getCount() > 0) {
            cursorFatura.moveToNext();
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100f);

            table.addCell(getCell("Total", PdfPCell.ALIGN_LEFT, font8b, 5, false));
            if (!myApplication.getTipoDoc().equals("FS")) {
                table.addCell(getCell(DadosApp.formatoTotal.format(
                        cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total)) -
                                cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totaliva)) +
                                cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))
                                + cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfpv))), PdfPCell.ALIGN_RIGHT, font8, 9, false));
            } else {
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total)) + cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))
                        + cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfpv))), PdfPCell.ALIGN_RIGHT, font8, 9, false));
            }

            // The discount label shows the percentage descfp and the value cell shows the amount
            // descfpv.
            table.addCell(getCell("Desconto (" + DadosApp.formatoPercFat.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp))) + "%)", PdfPCell.ALIGN_LEFT, font8b, 4, false));
            table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfpv))), PdfPCell.ALIGN_RIGHT, font8, 8, false));
            table.addCell(getCell("Portes", PdfPCell.ALIGN_LEFT, font8b, 4, false));
            // Charges of zero or less print the fixed text "0,00€".
            if (cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.portes)) > 0) {
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.portes))), PdfPCell.ALIGN_RIGHT, font8, 8, false));
            } else
                table.addCell(getCell("0,00€", PdfPCell.ALIGN_RIGHT, font8, 8, false));

            if (!myApplication.getTipoDoc().equals("FS")) {
                table.addCell(getCell("Retenções", PdfPCell.ALIGN_LEFT, font8b, 4, false));
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))), PdfPCell.ALIGN_RIGHT, font8, 8, false));

                table.addCell(getCell("Total de IVA:", PdfPCell.ALIGN_LEFT, font8b, 6, false));
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totaliva))), PdfPCell.ALIGN_RIGHT, font8, 10, false));
            } else {
                table.addCell(getCell("Retenções", PdfPCell.ALIGN_LEFT, font8b, 6, false));
                table.addCell(getCell(DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.totalIrs))), PdfPCell.ALIGN_RIGHT, font8, 10, false));
            }
            table.addCell(getCell("TOTAL", PdfPCell.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
            // The final total is prefixed "(EUR)" and the euro sign from the formatter is removed.
            table.addCell(getCell("(EUR)" + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.total))).replace("€", ""), PdfPCell.ALIGN_RIGHT, font12b, PdfPCell.NO_BORDER, false));


            document.add(table);
        } else {
            Toast.makeText(context, "Ocorreu um erro ao carregar a fatura.", Toast.LENGTH_LONG).show();
        }
        cursorFatura.close();
    }

    /**
     * Counts the printed articles, skipping text-only lines, and writes "1 Artigo" or "n Artigos",
     * the payment method ("Cheque" when the cheque amount is non-zero, otherwise "Numerario") and
     * the amount paid. With no lines or no document it only shows a toast.
     */
    private void addSummary(Document document) throws DocumentException {
        Cursor cursor = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        Cursor cursorFatura = dvendaTabela.getCursorFatura(dvendaID);
        // A single & evaluates both counts; both cursors are opened either way and closed at the
        // end.
        if (cursor.getCount() > 0 & cursorFatura.getCount() > 0) {
            cursor.moveToNext();
            cursorFatura.moveToNext();
            int index = 0;

            PdfPTable table = new PdfPTable(1);
            table.setWidthPercentage(100f);
            Cursor cursorPDF = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
            if (cursorPDF.getCount() > 0) {
                while (cursorPDF.moveToNext()) {
                    if (!cursorPDF.getString(cursorPDF.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com") && !cursorPDF.getString(cursorPDF.getColumnIndexOrThrow("descri")).contains("Referente a")) {
                        index++;
                    }
                }
            }
            cursorPDF.close();
            if (index == 1)
                table.addCell(getCell(index + " Artigo", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            else
                table.addCell(getCell(index + " Artigos", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));

            if (cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.cheque)) == 0) {
                table.addCell(getCell("Pagamento: Numerario", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            } else {
                table.addCell(getCell("Pagamento: Cheque", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            }
            table.addCell(getCell("Pago: " + DadosApp.formatoTotal.format(cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.pago))), PdfPCell.ALIGN_CENTER, font8b, PdfPCell.NO_BORDER, false));
            document.add(table);
        } else {
            Toast.makeText(context, "Ocorreu um erro ao carregar a fatura.", Toast.LENGTH_LONG).show();
        }
        cursor.close();
        cursorFatura.close();

    }

    /**
     * Writes the three-column header as its own table; calculaIVA then appends the data rows as a
     * second table with the same three columns.
     */
    private void addTabelaIva(Document document) throws DocumentException {

        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100f);
        table.addCell(getCell("Taxa", PdfPCell.ALIGN_LEFT, font8b, 15, false));
        table.addCell(getCell("Incidência", PdfPCell.ALIGN_RIGHT, font8b, 3, false));
        table.addCell(getCell("Valor do IVA", PdfPCell.ALIGN_RIGHT, font8b, 15, false));

        document.add(table);
        calculaIVA(document);
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph);
        document.add(paragraph);
    }

    /**
     * Load and unload place tables from getDetalhesFat, each with address lines, date, time and,
     * for loading, the vehicle. Without a row only the spacer paragraph is added.
     */
    private void addDetalhes(Document document) throws DocumentException {
        PdfPTable pdfPTable = new PdfPTable(1);
        pdfPTable.setWidthPercentage(100f);
        pdfPTable.addCell(getCell("Local de Carga", PdfPCell.ALIGN_CENTER, font8b, 15, false));

        Cursor cursorFat = dvendaTabela.getDetalhesFat(dvendaID);
        if (cursorFat.getCount() > 0) {
            cursorFat.moveToNext();

            pdfPTable.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localc)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localic)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("Data: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datac)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datac)) : ""), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("Hora: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horas)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horas)) : ""), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable.addCell(getCell("Viatura: " + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.viatura)), PdfPCell.ALIGN_LEFT, font8, PdfPCell.LEFT | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));

            document.add(pdfPTable);

            PdfPTable pdfPTable2 = new PdfPTable(1);
            pdfPTable2.setWidthPercentage(100f);
            pdfPTable2.addCell(getCell("Local de Descarga", PdfPCell.ALIGN_CENTER, font8b, 15, false));
            pdfPTable2.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localD)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable2.addCell(getCell("" + cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.localid)), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable2.addCell(getCell("Data: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datad)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.datad)) : ""), PdfPCell.ALIGN_LEFT, font8, 12, false));
            pdfPTable2.addCell(getCell("Hora: " + (cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horac)) != null ? cursorFat.getString(cursorFat.getColumnIndexOrThrow(DvendaTabela.horac)) : ""), PdfPCell.ALIGN_LEFT, font8, PdfPCell.LEFT | PdfPCell.BOTTOM | PdfPCell.RIGHT, false));

            document.add(pdfPTable2);
        }
        cursorFat.close();
        Paragraph paragraph1 = new Paragraph();
        addEmptyLine(paragraph1);
        document.add(paragraph1);
    }


    /**
     * Cabeçalho da primeira página A4: dados da empresa, QR, cliente e cabeçalho da tabela de artigos.
     */
    private void addTitlePageA4(Document document, int tipoImpressao, String recPag)
            throws DocumentException {
        // Page count from the number of lines at 29 per page, split into integer and decimal parts
        // of the double's text: 30 lines give 1.034…, so 2 pages; 29 lines give 1.0, so 1; no
        // lines give 0.
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor cursor2 = ddvendaTabela.getProdutos(dvendaID);
        double linhas = (cursor2.getCount() / 29d);
        cursor2.close();

        // número de páginas: parte inteira, mais uma se houver parte decimal
        String linhasD = String.valueOf(linhas);
        String decimal = linhasD.substring(linhasD.indexOf(".") + 1);
        double linhasI = Double.valueOf(String.valueOf(linhas).substring(0, String.valueOf(linhas).indexOf(".")));

        double totPagina;
        if (Double.valueOf(decimal) > 0) {
            totPagina = linhasI + 1;
        } else {
            totPagina = linhasI;
        }

        String titulo = "";
        Dvenda dvenda = null;

        // evento holds the stored state; 2 makes the header print "(Documento Anulado)".
        int evento = -1;
        if (tipoImpressao == 0) {
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Cursor rdv = dvendaTabela.getSituacao(tipo, serie, nrdoc);
            if (rdv.getCount() > 0) {
                rdv.moveToNext();
                evento = rdv.getInt(rdv.getColumnIndexOrThrow(DvendaTabela.situacao));
            }
            rdv.close();
            // The title is the document's name from DadosApp.retornaNomeDoc plus "Nr:", type,
            // series and number, for example "... Nr: FAC 1/25".
            titulo = DadosApp.retornaNomeDoc(tipo) + " Nr: " + tipo + " " + serie + "/" + nrdoc;

            myApplication.getCaixa().getCodigo();
            myApplication.getUtilizador().getUsername();
        } else if (tipoImpressao == 1) {
            // For receipts the title is "Recibo Nº" followed by recPag.
            titulo = "Recibo Nº " + recPag;
        }
        try {
            dvenda = new DvendaTabela(myApplication.getDb()).getFatura(dvendaID);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //buscar valicadao
        SeriesTabela sTabela = new SeriesTabela(myApplication.getDb());
        // The series' validacao value prefixes the ATCUD; when the series has no row, or the value
        // is null or empty, "0" is used, giving "ATCUD: 0-25".
        Cursor cursor3 = sTabela.getNrDoc(dvenda.getTipo(), dvenda.getSerie());
        String valicadao = "0";

        if (cursor3.getCount() > 0) {
            cursor3.moveToNext();
            valicadao = cursor3.getString(cursor3.getColumnIndexOrThrow("validacao"));
        }
        cursor3.close();

        PdfPTable table = new PdfPTable(new float[]{40f, 20f, 40f});

        table.setWidthPercentage(100f);
        //the number of header rows
        table.setHeaderRows(0);

        // Three columns 40/20/40: company lines on the left, the QR code in the middle, title and
        // status notices on the right.
        table.addCell(getCell(empresa.getNome(), PdfPCell.ALIGN_LEFT, font14b, 0, false));
        table.addCell(getCell("ATCUD: " + ((valicadao != null && !valicadao.isEmpty()) ? valicadao : "0") + "-" + dvenda.getNrdoc() , PdfPCell.ALIGN_CENTER, font8A4, Rectangle.NO_BORDER, false));
        table.addCell(getCell("", Element.ALIGN_RIGHT, font14, 0, false));

        table.addCell(getCell(empresa.getAtividade(), PdfPCell.ALIGN_LEFT, font12A4, 0, false));

        PdfPCell cell = new PdfPCell();

        if (dvenda != null) {
            // The QR bitmap is written to a fixed qr.png under diretorioPDF and read back by
            // createImageCell, so each document replaces the previous image.
            String strQR = DadosApp.retornaStringQR(dvenda, null, myApplication);
            Bitmap qrCodeBit = DadosApp.printPhoto(strQR);
            try (FileOutputStream outputStreamQR = new FileOutputStream(diretorioPDF + "/PixPOS" + "/qr.png")) {
                qrCodeBit.compress(Bitmap.CompressFormat.PNG, 100, outputStreamQR); // can change quality
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        try {
            cell = createImageCell(dvenda != null ? diretorioPDF + "/PixPOS" + "/qr.png" : "", Element.ALIGN_RIGHT);
            // The QR cell spans seven rows of the middle column, beside the company address lines
            // on the left and the title and notices on the right.
            cell.setRowspan(7);
            table.addCell(cell);
        } catch (IOException e) {
            e.printStackTrace();
            table.addCell(getCell("", Element.ALIGN_RIGHT, font10, 0, false));
        }

        table.addCell(getCell(titulo, PdfPCell.ALIGN_RIGHT, fontDoc, 0, false));

        table.addCell(getCell(empresa.getMorada(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        table.addCell(getCell("(Original)", PdfPCell.ALIGN_RIGHT, font10bA4, 0, false));
        table.addCell(getCell(empresa.getCp() + " - " + empresa.getLocalizacao(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        if (evento == 2) {
            table.addCell(getCell("(Documento Anulado)", PdfPCell.ALIGN_RIGHT, fontDoc, 0, false));
        } else {
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, fontDoc, 0, false));
        }
        table.addCell(getCell("Telefone: " + empresa.getTelefone() + " / Fax: " + empresa.getFax() + ((empresa.getTelefone() != null && !empresa.getTelefone().isEmpty() && !empresa.getTelefone().equals("0")) ? " Chamada para a rede fixa nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        // GT, GD, GR, ENC and ORC documents print "(Este documento não serve de Fatura)" on the
        // right; other types leave the cell empty.
        if (tipo.equals("GT") || tipo.equals("GD") || tipo.equals("GR") || tipo.equals("ENC") || tipo.equals("ORC")) {
            table.addCell(getCell("(Este documento não serve de Fatura)", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        } else {
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        }
        table.addCell(getCell("Telemovel: " + empresa.getTelemovel() + ((empresa.getTelemovel() != null && !empresa.getTelemovel().isEmpty() && !empresa.getTelemovel().equals("0")) ? " Chamada para rede movel nacional" : ""), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        table.addCell(getCell("Contribuinte: " + empresa.getContribuinte(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
        table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        // The IBAN row appears only when the company has one; it adds a cell in each outer column.
        if ( (empresa.getIban() != null && !empresa.getIban().isEmpty())){
            table.addCell(getCell("IBAN: " + empresa.getIban(), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, 0, false));
        }

        document.add(table);

        PdfPTable table1 = new PdfPTable(2);
        table1.setWidthPercentage(100f);
        //the number of header rows
        table1.setHeaderRows(0);

        // The customer block sits in the right half of a two-column table, the left cells left
        // empty.
        Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
        if (cursor.getCount() < 1) {
            Toast.makeText(context, "Erro ao carregar fatura.", Toast.LENGTH_LONG).show();
        } else {
            cursor.moveToNext();

            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table1.addCell(getCell("Exmo(s) Sr(s)", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            table1.addCell(getCell(cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.NOME))), PdfPCell.ALIGN_LEFT, font10bA4, 0, false));

            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            if ((cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.MORADA)))) != null && !cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.MORADA))).isEmpty()) {
                table1.addCell(getCell(cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.MORADA)))
                        , PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            } else {
                table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            }

            table1.addCell(getCell("", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            if (cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.CP))) != null && cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.LOCALI))) != null
                    && !cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.CP))).isEmpty() && !cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.LOCALI))).isEmpty()) {
                table1.addCell(getCell(cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.CP))) + " - "
                        + cursor.getString(cursor.getColumnIndexOrThrow((ClientesTabela.LOCALI))), PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            } else {
                table1.addCell(getCell(" ", PdfPCell.ALIGN_LEFT, font10A4, 0, false));
            }

        }

        document.add(table1);
        Paragraph paragraph = new Paragraph();
        paragraph.setAlignment(Element.ALIGN_RIGHT);
        paragraph.setFont(font8bA4);
        // The page marker always reads "Página 1/" followed by the total computed above.
        paragraph.add("Página 1/" + (int) totPagina);
        document.add(paragraph);

        PdfPTable table2 = new PdfPTable(new float[]{25f, 25f, 25f, 25f});
        table2.setWidthPercentage(100f);
        //the number of header rows
        table2.setHeaderRows(0);
        // A document without a client code shows "Cliente: Final".
        String cliente = cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.CODIGO_CLIENTE)));
        table2.addCell(getCell(
                "Cliente: " + ((cliente != null && !cliente.isEmpty()) ? cliente : "Final")
                , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT, false));

        // An empty tax number on the document shows 999999990.
        table2.addCell(getCell(
                "Contribuinte: " + ((cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.contrib))).isEmpty())
                        ? "999999990" : cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.contrib))))
                , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.TOP, false));
        table2.addCell(getCell("Encomenda: "
                , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.TOP | Rectangle.RIGHT, false));
        table2.addCell(getCell("Data Emissão: " + cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.dataemi)))
                , PdfPCell.ALIGN_RIGHT, font10A4, Rectangle.TOP | Rectangle.RIGHT, false));

        table2.addCell(getCell("Vendedor: ", PdfPCell.ALIGN_LEFT, font10A4, Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT, false));
        table2.addCell(getCell("Pagamento: ", PdfPCell.ALIGN_LEFT, font10A4, Rectangle.BOTTOM, false));
        if ((cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.atdoccode)))) != null && !cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.atdoccode))).isEmpty()) {
            table2.addCell(getCell("Código AT: " + cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.atdoccode)))
                    , PdfPCell.ALIGN_LEFT, font10A4, Rectangle.BOTTOM | Rectangle.RIGHT, false));
        } else {
            table2.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font10A4, Rectangle.BOTTOM | Rectangle.RIGHT, false));
        }
        table2.addCell(getCell("Vencimento: " + cursor.getString(cursor.getColumnIndexOrThrow((DvendaTabela.datavenc)))
                , PdfPCell.ALIGN_RIGHT, font10A4, Rectangle.RIGHT | Rectangle.BOTTOM | Rectangle.LEFT, false));
        document.add(table2);
        cursor.close();

        // tabela de artigos
        PdfPTable table4 = new PdfPTable(new float[]{17f, 37f, 12f, 10f, 7f, 7f, 10f});
        // Same column widths as the line rows in addContentA4, so these titles sit over their
        // values.
        table4.setWidthPercentage(100f);
        //the number of header rows
        table4.setHeaderRows(0);

        table4.addCell(getCell("Referencia", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));
        table4.addCell(getCell("Descrição", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOTTOM | Rectangle.TOP, true));
        table4.addCell(getCell("Quantidade", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));
        table4.addCell(getCell("Valor Unit.", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOTTOM | Rectangle.TOP, true));
        table4.addCell(getCell("IVA", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));
        table4.addCell(getCell("Desc", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOTTOM | Rectangle.TOP, true));
        table4.addCell(getCell("Total", PdfPCell.ALIGN_CENTER, font10bA4, Rectangle.BOX, true));

        document.add(table4);

    }


    /**
     * Same per-rate computation as addSummaryA4, using the document discount descfp for every
     * line. Only rates with a positive amount print, labelled by DadosApp.retornaEscalao with the
     * codes of the IVA types ISE, RED, INT and NOR; a type not found gives code -1.
     */
    private void calculaIVA(Document doc) throws DocumentException {

        Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
        double incidencia23 = 0, incidencia13 = 0, incidencia6 = 0, valorIVA23 = 0, valorIVA13 = 0, valorIVA6 = 0, incidencia0 = 0;
        double desconto = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            desconto = cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.descfp));
        }
        cursor.close();

        Cursor curPDF = ddvendaTabela.getProdutosFatPDF(dvendaID, "");
        if (curPDF.getCount() > 0) {
            while (curPDF.moveToNext()) {

                // Calcula IVAs
                if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 23) {
                    double valor = 0.0;
                    // A VAT-inclusive unit value is kept; otherwise it is grossed up by 1 + rate.
                    // The line total after discounts is divided by 1 + rate to split net and VAT:
                    // 24.60 at 0.23 gives 20.00 net and 4.60 VAT.
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double descontoValor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    double totalLinhaSDesc = totalLinha - descontoValor;
                    double totalRec = totalLinhaSDesc / (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    double iva = totalLinhaSDesc - totalRec;
                    valorIVA23 += iva;
                    incidencia23 += totalRec;
                } else if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 13) {
                    double valor = 0.0;
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double totalLinhaSDesc = totalLinha - curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    double totalRec = totalLinhaSDesc / (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    double iva = totalLinhaSDesc - totalRec;

                    valorIVA13 += iva;
                    incidencia13 += totalRec;
                } else if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 6) {
                    double valor = 0.0;
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double totalLinhaSDesc = totalLinha - curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    double totalRec = totalLinhaSDesc / (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    double iva = totalLinhaSDesc - totalRec;
                    valorIVA6 += iva;
                    incidencia6 += totalRec;
                } else if (DadosApp.retornaIVA(curPDF.getInt(5), myApplication) * 100 == 0) {
                    double valor = 0.0;
                    if (curPDF.getInt(curPDF.getColumnIndexOrThrow("comiva")) == 1) {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru"));
                    } else {
                        valor = curPDF.getDouble(curPDF.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(curPDF.getInt(curPDF.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                    }
                    valor = valor - DadosApp.retornaValorDesconto(valor, 1, desconto);
                    double totalLinha = valor * curPDF.getDouble(curPDF.getColumnIndexOrThrow("qt"));
                    double totalLinhaSDesc = totalLinha - curPDF.getDouble(curPDF.getColumnIndexOrThrow("desconto")) / 100 * totalLinha;
                    // At 0% the discounted line total is all incidence; there is no VAT to split.
                    incidencia0 += totalLinhaSDesc;
                }
            }
        } else {
            Toast.makeText(context, "Ocorreu um erro a carregar os Produtos da fatura.", Toast.LENGTH_LONG).show();
        }
        curPDF.close();

        PdfPTable tableIVA = new PdfPTable(3);

        tableIVA.setWidthPercentage(100);
        IvaTabela ivaTabela = new IvaTabela(myApplication.getDb());
        // Each lookup opens a cursor for one IVA type and keeps -1 when the type has no row.
        Cursor cursor2 = ivaTabela.getTipo("ISE");
        int codigo = -1;
        if (cursor2.getCount() > 0) {
            cursor2.moveToNext();
            codigo = cursor2.getInt(cursor2.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursor2.close();
        int codigoISE = codigo;
        Cursor cursor3 = new IvaTabela(myApplication.getDb()).getTipo("RED");
        codigo = -1;
        if (cursor3.getCount() > 0) {
            cursor3.moveToNext();
            codigo = cursor3.getInt(cursor3.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursor3.close();
        int codigoRED = codigo;
        Cursor cursor4 = new IvaTabela(myApplication.getDb()).getTipo("INT");
        codigo = -1;
        if (cursor4.getCount() > 0) {
            cursor4.moveToNext();
            codigo = cursor4.getInt(cursor4.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursor4.close();
        int codigoINT = codigo;
        Cursor cursor5 = new IvaTabela(myApplication.getDb()).getTipo("NOR");
        codigo = -1;
        if (cursor5.getCount() > 0) {
            cursor5.moveToNext();
            codigo = cursor5.getInt(cursor5.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursor5.close();
        int codigoNOR = codigo;

        // The exempt row prints only with positive incidence; the other rates print when incidence
        // or VAT is positive.
        if (incidencia0 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoISE, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia0), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(0.0d), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));

        }
        if (incidencia6 > 0 || valorIVA6 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoRED, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia6), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(valorIVA6), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));

        }
        if (incidencia13 > 0 || valorIVA13 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoINT, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia13), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(valorIVA13), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));

        }
        if (incidencia23 > 0 || valorIVA23 > 0) {
            tableIVA.addCell(getCell(DadosApp.retornaEscalao(codigoNOR, myApplication).getDescri(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(incidencia23), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
            tableIVA.addCell(getCell(DadosApp.formatoTotal.format(valorIVA23), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
        }
        doc.add(tableIVA);
    }

    // Validade de troca
    private void addValidadeTroca(Document document) throws DocumentException {
        // Fixed closing text for the offer ticket: a thank-you line and a 15-day exchange
        // validity, framed by top and bottom rules.
        PdfPTable tableValTroca = new PdfPTable(1);

        tableValTroca.setWidthPercentage(100);

        tableValTroca.addCell(getCell("Obrigado Pela Sua Preferência", Rectangle.ALIGN_CENTER, font12b, Rectangle.TOP | Rectangle.BOTTOM, false));
        tableValTroca.addCell(getCell("Válido por 15 dias", Rectangle.ALIGN_CENTER, font12b, Rectangle.NO_BORDER, false));
        tableValTroca.addCell(getCell("para efeito de troca", Rectangle.ALIGN_CENTER, font12b, Rectangle.BOTTOM, false));

        document.add(tableValTroca);

    }

    /**
     * Lists each paid document with its received value, then the sum of those values as the
     * receipt total; the euro sign is removed from each formatted amount.
     */
    private void addTabelaDocumentos(Document document, Recibos recibo) throws DocumentException {
        double total = 0d;
        PdfPTable tableDocumento = new PdfPTable(2);
        tableDocumento.setWidthPercentage(100);
        tableDocumento.addCell(getCell("Doc.", Rectangle.ALIGN_LEFT, font8, Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM, false));
        tableDocumento.addCell(getCell("Recebido", Rectangle.ALIGN_RIGHT, font8, Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM, false));
        for (DRecibos2 drec : recibo.getDetalhes()) {
            total += drec.getValor();
            tableDocumento.addCell(getCell(drec.getTipo() + " " + drec.getSerie() + "/" + drec.getFatura(), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));
            tableDocumento.addCell(getCell(DadosApp.formatoPreco.format(drec.getValor()).replaceAll("\u20AC", ""), Rectangle.ALIGN_RIGHT, font8, Rectangle.NO_BORDER, false));
        }
        tableDocumento.addCell(getCell("Total do Recibo", Rectangle.ALIGN_LEFT, font10, Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM, false));
        tableDocumento.addCell(getCell("(EUR) " + DadosApp.formatoPreco.format(total).replaceAll("\u20AC", ""), Rectangle.ALIGN_RIGHT, font10, Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM, false));

        document.add(tableDocumento);
    }

    /**
     * One bold row with the received value, framed left, top, bottom and right across its two
     * cells.
     */
    private void addValorRecibo(Document document, double valorRecebido) throws DocumentException {
        PdfPTable tableVrecibo = new PdfPTable(2);
        tableVrecibo.setWidthPercentage(100);
        tableVrecibo.addCell(getCell("Valor Recebido", Rectangle.ALIGN_LEFT, font12b, Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM, false));
        tableVrecibo.addCell(getCell(DadosApp.formatoPreco.format(valorRecebido), Rectangle.ALIGN_RIGHT, font12b, Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM, false));
        document.add(tableVrecibo);
    }

    /**
     * Writes the received amount in words and the settlement text, using the tipo, serie and nrdoc
     * fields set by criaPDFRecibo. A value below the total is a partial settlement and prints what
     * is left: total 100 and received 60 leave 40. FS documents are named as simplified invoices.
     */
    private void addValorExtenco(Document document, double valorRecebido, double total) throws DocumentException {
        Paragraph preface = new Paragraph();
        preface.add(new Paragraph("Recebemos a Quantia de:", font10));
        CurrencyWriter cr = new CurrencyWriter();
        preface.add(new Paragraph(cr.write(new BigDecimal(valorRecebido)), font10));
        preface.add(new Paragraph("Referente a :", font10));
        if (valorRecebido < total) {
            if (tipo.equals("FS")) {
                preface.add(new Paragraph("LIQUIDAÇÃO PARCIAL DA FATURA SIMPLIFICADA Nr. " + serie + "/" + nrdoc, font10));
            } else {
                preface.add(new Paragraph("LIQUIDAÇÃO PARCIAL DA FATURA Nr. " + serie + "/" + nrdoc, font10));
            }
            double porLiquidar = total - valorRecebido;
            // The last character of the formatted amount is dropped and "EUR" appended; if the
            // formatter ends with "€", "40,00 €" becomes "40,00 EUR".
            preface.add(new Paragraph("FICA POR LIQUIDAR:" + DadosApp.formatoPreco.format(porLiquidar).substring(0, DadosApp.formatoPreco.format(porLiquidar).length() - 1) + "EUR", font10));
        } else {
            if (tipo.equals("FS")) {
                preface.add(new Paragraph("LIQUIDAÇÃO TOTAL DA FATURA SIMPLIFICADA Nr. " + serie + "/" + nrdoc, font10));
            } else {
                preface.add(new Paragraph("LIQUIDAÇÃO TOTAL DA FATURA Nr. " + serie + "/" + nrdoc, font10));
            }
        }

        addEmptyLine(preface);
        preface.add(new Paragraph("Documento Processado por Computador", font8));

        document.add(preface);
    }

    /**
     * Reads the last row of the table "fecho" plus the register id by column position: 1 and 2
     * opening date and time, 3 opener, 4 and 5 closing date and time, 6 closer, 7 cash, 8
     * outflows, 9 cheques, 10 cards, 11 fundo de maneio, 12 balance. saldoAnterior and numFecho
     * come from the caller.
     */
    private void addFecho(Document doc, double saldoAnterior, String numFecho) throws DocumentException {
        String dataHoraFecho = "", operadorAb = "", operadorHC = "", dataHoraAbert = "";
        String sql = "select * from fecho" + myApplication.getCaixa().getId();
        Cursor curFecho = db.rawQuery(sql, null);
        double entradasCartao = 0, entradasMoeda = 0, entradasCheque = 0, saidas = 0, fm = 0, saldo = 0;
        if (curFecho.getCount() > 0) {
            // moveToLast takes the last row in the query's natural order as the current closing.
            curFecho.moveToLast();
            // Dashes in the stored dates are shown as slashes.
            dataHoraAbert = curFecho.getString(1).replace("-", "/");
            dataHoraAbert = dataHoraAbert + " - " + curFecho.getString(2);
            operadorAb = curFecho.getString(3);
            dataHoraFecho = StringUtils.replace(curFecho.getString(4), "-", "/");
            dataHoraFecho = dataHoraFecho + " - " + curFecho.getString(5);
            operadorHC = curFecho.getString(6);
            fm = curFecho.getDouble(11);

            entradasMoeda = curFecho.getDouble(7);

            entradasCheque = curFecho.getDouble(9);

            entradasCartao = curFecho.getDouble(10);

            saidas = curFecho.getDouble(8);

            // The current balance is the closing's own balance (saldo), as the screen and the
            // printout show it.
            saldo = curFecho.getDouble(12);
        }
        curFecho.close();

        Paragraph paragraph = new Paragraph();

        addEmptyLine(paragraph);
        doc.add(paragraph);

        PdfPTable tableFecho = new PdfPTable(new float[]{60, 40});
        tableFecho.setWidthPercentage(100);

        PdfPCell cellTituloFecho = new PdfPCell(new Phrase("Fecho de Caixa", font12b));
        cellTituloFecho.setColspan(2);
        cellTituloFecho.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTituloFecho.setBorder(Rectangle.BOTTOM);
        tableFecho.addCell(cellTituloFecho);

        tableFecho.addCell(getCell("Caixa :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(myApplication.getCaixa().getNome(), Rectangle.ALIGN_LEFT, font8b, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Data/Hora-Abertura :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(dataHoraAbert, Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Operador :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(operadorAb, Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Fecho Nr :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(numFecho, Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Data/Hora-Fecho :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(dataHoraFecho, Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Operador :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(operadorHC, Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Fundo Maneio :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(fm), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Saldo Anterior :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(saldoAnterior), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Entradas-Cheques :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(entradasCheque), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Entradas-Cartão VISA/MB :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.NO_BORDER, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(entradasCartao), Rectangle.ALIGN_LEFT, font8, Rectangle.NO_BORDER, false));

        tableFecho.addCell(getCell("Entradas-Dinheiro :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(entradasMoeda), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Saidas-Dinheiro :", Rectangle.ALIGN_RIGHT, font8b, Rectangle.BOTTOM, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(saidas), Rectangle.ALIGN_LEFT, font8, Rectangle.BOTTOM, false));

        tableFecho.addCell(getCell("Saldo Actual", Rectangle.ALIGN_LEFT, font12b, Rectangle.BOTTOM | Rectangle.LEFT, false));
        tableFecho.addCell(getCell(DadosApp.formatoPreco.format(saldo), Rectangle.ALIGN_RIGHT, font12b, Rectangle.BOTTOM | Rectangle.RIGHT, false));

        doc.add(tableFecho);
    }

    /**
     * Sums the unprotected movements of the table "m" plus the register id in order: type E adds
     * the total, S subtracts it, any other type shows an error toast for that row and adds
     * nothing.
     */
    private double getMovUtilizador() {
        double movUser = 0;
        String sql = "select total, tipom from m" + myApplication.getCaixa().getId() + " where protec='0' order by nrordem asc";
        Cursor curM = db.rawQuery(sql, null);
        if (curM.getCount() > 0) {
            while (curM.moveToNext()) {
                switch (curM.getString(1)) {
                    case "E":
                        movUser += curM.getDouble(0);
                        break;
                    case "S":
                        movUser -= curM.getDouble(0);
                        break;
                    default:
                        Toast.makeText(context, "Ocorreu um erro ao carregar o Movimento", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
        curM.close();
        return movUser;
    }

    /**
     * For each date string, builds a four-column table with the day heading and the IVA,
     * Incidência, Valor do IVA and TOTAL titles; carregaIVA then fills and adds it. A
     * certification line closes the section.
     */
    private void addResumoVendasFecho(Document doc, ArrayList<String> datas) throws DocumentException {
        int tam = datas.size();
        Paragraph paragraph = new Paragraph();
        PdfPTable table2 = new PdfPTable(1);
        table2.setWidthPercentage(100);
        addEmptyLine(paragraph);
        doc.add(paragraph);
        table2.addCell(getCell("Resumo de Vendas", Rectangle.ALIGN_CENTER, font12b, Rectangle.NO_BORDER, false));
        for (int i = 0; i < tam; i++) {
            PdfPTable table = new PdfPTable(new float[]{15, 30, 30, 25});
            table.setWidthPercentage(100);
            PdfPCell cellDataVendas = new PdfPCell(new Phrase("Vendas do dia " + datas.get(i).replace("-", "/"), font10));
            cellDataVendas.setColspan(4);
            cellDataVendas.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellDataVendas.setBorder(Rectangle.NO_BORDER);
            table.addCell(cellDataVendas);
            table.addCell(getCell("IVA", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            table.addCell(getCell("Incidência", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            table.addCell(getCell("Valor do IVA", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            table.addCell(getCell("TOTAL", Rectangle.ALIGN_CENTER, font8b, Rectangle.BOX, false));
            carregaIVA(table, doc, datas.get(i));
        }
        doc.add(paragraph);
        PdfPTable table3 = new PdfPTable(1);
        table3.setWidthPercentage(100);
        table3.addCell(getCell("Processado por Programa Certificado Nº 0464/AT", Rectangle.ALIGN_CENTER, font8, Rectangle.NO_BORDER, false));
        doc.add(table3);
    }


	/** IVA **/

	private void carregaIVA(PdfPTable table, Document document, String data) throws DocumentException {

			// Per-day VAT block. The document discount descFinal is read from the document at the
			// dvendaID field and applied to every line of the day from getProdutosFatData. All
			// four rate rows print even at zero. Example at 6%: valoru 10.60 with VAT, qt 1, no
			// discounts: total 10.60, net 10.00, VAT 0.60.
			double descItem, descFinal;

			Cursor cursor = dvendaTabela.getCursorFatura(dvendaID);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				descFinal = cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.descfp));
			}
			else descFinal = 0;

			Cursor cursorD = ddvendaTabela.getProdutosFatData(data);

			double valorUnitario, valorTotal, valorSemIVA;

			double valorSIVA0 = 0, valorSIVA6 = 0, valorSIVA13 = 0, valorSIVA23 = 0;
			double valorIVA6 = 0, valorIVA13 = 0, valorIVA23 = 0;

			if (cursorD.getCount() > 0) {

				while (cursorD.moveToNext()) {

					if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 23) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						// Line discounts apply after the document discount and the quantity.
						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM

						valorSemIVA = valorTotal / (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));									// RETIRA IVA

						valorSIVA23 += valorSemIVA;																					// SOMA SEM IVA;
						valorIVA23 += valorTotal - valorSemIVA;		// soma iva

					}

					else if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 13) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						valorTotal = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM
						valorSemIVA = valorTotal / (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));				// RETIRA IVA

						valorSIVA13 += valorSemIVA;
						valorIVA13 += valorTotal - valorSemIVA;

					}

					else if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 6) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM

						valorSemIVA = valorTotal / (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));									// RETIRA IVA

						valorSIVA6 += valorSemIVA;
						valorIVA6 += valorTotal - valorSemIVA;

					}

					else if ( ((DadosApp.retornaIVA(cursorD.getInt(5), myApplication)) * 100) == 0) {

						if( cursorD.getInt(cursorD.getColumnIndexOrThrow("comiva")) == 1) valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru"));
						else valorUnitario = cursorD.getDouble(cursorD.getColumnIndexOrThrow("valoru")) * (1 + DadosApp.retornaIVA(cursorD.getInt(cursorD.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));

						descItem = DadosApp.retornaValorDesconto(valorUnitario, 1, descFinal);
						valorTotal = (valorUnitario - descItem) * cursorD.getDouble(cursorD.getColumnIndexOrThrow("qt"));

						valorTotal = valorTotal - (cursorD.getDouble(cursorD.getColumnIndexOrThrow("desconto")) / 100 * valorTotal);				// APLICA DESCONTOS POR ITEM

						// At 0% the discounted total is all incidence.
						valorSIVA0 += valorTotal;

					}

				}

			}

			/* PDF */

			int codigoIVA = -1;

			Cursor cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("ISE");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}

			// Rate labels come from DadosApp.retornaEscalao with the code of each IVA type; the
			// exempt row's VAT cell is the fixed text "0,00€".
			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell("0,00\u20ac", PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("RED");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}
			else codigoIVA = -1;

			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA6), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorIVA6), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA6 + valorIVA6), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("INT");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}
			else codigoIVA = -1;

			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA13), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorIVA13), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA13 + valorIVA13), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			codigoIVA = -1;

			cursorIVA = new IvaTabela(myApplication.getDb()).getTipo("NOR");
			if (cursorIVA.getCount() > 0) {
				cursorIVA.moveToNext();
				codigoIVA = cursorIVA.getInt(cursorIVA.getColumnIndexOrThrow(IvaTabela.codigo));
			}

			table.addCell(getCell(DadosApp.retornaEscalao(codigoIVA, myApplication).getDescri(), PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA23), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorIVA23), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA23 + valorIVA23), PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

			// The totals row sums the four incidences and the three VAT amounts; bottom borders
			// close the table.
			table.addCell(getCell("TOTAL", PdfPCell.ALIGN_CENTER, font8b, PdfPCell.BOTTOM, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0 + valorSIVA6 + valorSIVA13 + valorSIVA23), PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(0 + valorIVA6 + valorIVA13 + valorIVA23), PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorSIVA0 + valorSIVA6 + valorSIVA13 + valorSIVA23 + 0 + valorIVA6 + valorIVA13 + valorIVA23), PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.BOTTOM, false));

			document.add(table);

	}

	/**
	 * Prints one movement of the table "m" plus the register id, selected by the tipo and nrdoc
	 * values bound as query arguments. Position 15 is the order stamp, read by getNrOrdemInfo as
	 * date (0), time (1) and user id (2); position 6 is the description and 8 the value. A missing
	 * movement leaves the fields empty and shows a toast.
	 */
	private void addContentMov(Document document, String tipo, String nrdoc) throws DocumentException{
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		String query = "select * from m" + myApplication.getCaixa().getId() + " where tipo=? and nrdoc=?", dataHora = "", operador = "", descritivo = "", valor = "";
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(tipo), String.valueOf(nrdoc) });
		if(cursor.getCount() > 0) {
			cursor.moveToNext();
			dataHora = DadosApp.getNrOrdemInfo(context, cursor.getString(15), 0) + " - " + DadosApp.getNrOrdemInfo(context, cursor.getString(15), 1);

			// The user id taken from the order stamp is looked up for the operator name in the
			// first column.
			Cursor cursor1 = utilizadoresTabela.getUsername(DadosApp.getNrOrdemInfo(context, cursor.getString(15), 2));
			cursor1.moveToNext();
			operador = cursor1.getString(0);
			descritivo = cursor.getString(6);
			valor = DadosApp.formatoPreco.format(cursor.getDouble(8));
		}else Toast.makeText(context, "Movimento não encontrado.", Toast.LENGTH_LONG).show();

		String caixa = "";
		// The register name comes from the first column of its row; an unknown register prints an
		// empty name.
		Cursor cursor2 = caixasTabela.getCaixa("" + myApplication.getCaixa().getId());
		if (cursor2.getCount() > 0) {
			cursor2.moveToNext();
			caixa = cursor2.getString(0);
		}
		cursor2.close();

		// The "Data:" line shows today's date in DadosApp.FORMATO_DATA_SQLITE format, not the
		// movement's date.
		table.addCell(getCell("Data: " +DadosApp.FORMATO_DATA_SQLITE.format(new Date()), PdfPCell.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
		table.addCell(getCell("Movimento de Caixa", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.NO_BORDER, false));
		table.addCell(getCell("Documento: " +tipo+ "/" +nrdoc, PdfPCell.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));

		document.add(table);

		PdfPTable table1 = new PdfPTable(new float[]{ 40, 60 });
		table1.setWidthPercentage(100);

		table1.addCell(getCell("Caixa: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(caixa, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("Data/Hora: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(dataHora, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("Operador: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(operador, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("Descritivo: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell(descritivo, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table1.addCell(getCell("", PdfPCell.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
		table1.addCell(getCell("Valor: " + valor, PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));

		document.add(table1);

		Paragraph emptyLine = new Paragraph();
		addEmptyLine(emptyLine);
		emptyLine.add(new Paragraph("Documento Processado por Computador", font8));
		document.add(emptyLine);
	}

	/**
	 * Summary block for sales reports: title, start and end dates with "-" shown as "/", then the
	 * filter labelled "Utilizador:" for tipo 0 or "Valores:" for tipo 1. Any other tipo adds the
	 * filter cell without its label.
	 */
	private void addResumoVendasDias(String dataI, String dataFim, String filtro, int tipo, Document mDoc) throws DocumentException{
		Paragraph emptyLine = new Paragraph();
		addEmptyLine(emptyLine);
		mDoc.add(emptyLine);

		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);

		table1.addCell(getCell("Resumo de Vendas", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
		mDoc.add(table1);

		PdfPTable table2 = new PdfPTable(new float[]{ 40, 60 });
		table2.setWidthPercentage(100);

		table2.addCell(getCell("Data Inicio: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table2.addCell(getCell(dataI.replace("-", "/"), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		table2.addCell(getCell("Data Fim: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		table2.addCell(getCell(dataFim.replace("-", "/"), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		if(tipo == 0) table2.addCell(getCell("Utilizador: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
		else if(tipo == 1) table2.addCell(getCell("Valores: ", PdfPCell.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));

		table2.addCell(getCell(filtro, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		mDoc.add(table2);
	}

	/**
	 * First and last document per type, in the order the query returns them. The type is found by
	 * contains on the joined "type series/number" text, testing FS, then FAC, then NC. Example: FS
	 * 1/3, FS 1/4, FS 1/9 print "- de FS 1/3 ate FS 1/9".
	 */
	private void addDocumentosTotais(String dataI, String dataF, Document mDoc) throws DocumentException {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		table.addCell(getCell("Documentos", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
		table.addCell(getCell("", PdfPCell.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));

		String docFSI = "", docFSF = "", docFACI = "", docFACF = "", docNCI = "", docNCF = "";

		Cursor cursor = dvendaTabela.getFaturasData(dataI, dataF);
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				if ((cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2)).contains("FS")) {
					if (docFSI.isEmpty()) docFSI = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
					docFSF = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
				}
				else if ((cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2)).contains("FAC")) {
					if (docFACI.isEmpty()) docFACI = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
					docFACF = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
				}
				else if ((cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2)).contains("NC")) {
					if (docNCI.isEmpty()) docNCI = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
					docNCF = cursor.getString(0) + " " + cursor.getString(1) + "/" + cursor.getString(2);
				}

			}

		}

		if (!docFSI.isEmpty()) table.addCell(getCell("- de " + docFSI + " ate " + docFSF, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		if (!docFACI.isEmpty()) table.addCell(getCell("- de " + docFACI + " ate " + docFACF, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		if (!docNCI.isEmpty()) table.addCell(getCell("- de " + docNCI + " ate " + docNCF, PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		mDoc.add(table);
	}

	/**
	 * Sums column position 5 of each document per type (FS, FAC, NC) for the period. Only types
	 * present print a row; TOTAL adds all three sums as stored, so NC amounts count with the sign
	 * they have in the database.
	 */
	private void addVendasTipoDocTotais(String dataI, String dataFim, Document mDoc) throws DocumentException {

		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		table.addCell(getCell("Vendas por Tipo de Documento", PdfPCell.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
		mDoc.add(table);

		table = new PdfPTable(new float[]{ 40, 60 });
		table.setWidthPercentage(100);

		boolean FT = false, FAC = false, FSE = false;
		double valorFT = 0, valorFAC = 0, valorFSE = 0;

		Cursor cursor = dvendaTabela.getFaturasData(dataI, dataFim);

		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				if (cursor.getString(0).contains("FS")) {
					valorFT += cursor.getDouble(5);
					FT = true;
				}
				else if (cursor.getString(0).contains("FAC")) {
					valorFAC += cursor.getDouble(5);
					FAC = true;
				}
				else if (cursor.getString(0).contains("NC")) {
					valorFSE += cursor.getDouble(5);
					FSE = true;
				}

			}

		}

		if (FT) {
			table.addCell(getCell("- FS", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorFT), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		}

		if (FAC) {
			table.addCell(getCell("- FAC", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorFAC), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		}

		if (FSE) {
			table.addCell(getCell("- NC", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
			table.addCell(getCell(DadosApp.formatoPreco.format(valorFSE), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
		}

		table.addCell(getCell("TOTAL", PdfPCell.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
		table.addCell(getCell(DadosApp.formatoPreco.format(valorFAC + valorFT + valorFSE), PdfPCell.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));

		mDoc.add(table);
	}



    //RELATORIO DE VENDAS
    private void addMapaIvaTotais(ArrayList<VendasTaxaClass> lista, Document doc) throws DocumentException {

        // VAT map for the totals report: sums incidence and VAT per rate over the per-day list.
        // The exempt row needs positive incidence; the other rates need both incidence and VAT
        // positive. The TOTAL row always prints and includes all four incidences.
        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Mapa de IVA Recebido", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_iva = new PdfPTable(new float[]{15, 30, 30, 25});
        cabecalho_iva.setWidthPercentage(100);

        //titulos
        cell = getCell("Taxa", Element.ALIGN_LEFT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Incidência", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Valor IVA", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);

        // codigo da taxa isenta

        Cursor cursor = new IvaTabela(myApplication.getDb()).getTipo("ISE");

        // Each IVA type code is looked up by name and set to -1 when missing; retornaEscalao gives
        // the row label for it.
        int idISE;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idISE = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idISE = -1;
        }

        // codigo da taxa reduzida

        cursor = new IvaTabela(myApplication.getDb()).getTipo("RED");

        int idRED;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idRED = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idRED = -1;
        }

        // codigo da taxa intermedia

        cursor = new IvaTabela(myApplication.getDb()).getTipo("INT");

        int idINT;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idINT = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idINT = -1;
        }

        // codigo da taxa normal

        cursor = new IvaTabela(myApplication.getDb()).getTipo("NOR");

        int idNOR;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idNOR = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idNOR = -1;
        }

        double totalNormal = 0;
        double ivaNormal = 0;
        double totalIntermedio = 0;
        double ivaIntermedio = 0;
        double totalReduzida = 0;
        double ivaReduzida = 0;
        double totalIsenta = 0;


        for (int i = 0; i < lista.size(); i++) {

            totalNormal = totalNormal + lista.get(i).getInc23();
            ivaNormal = ivaNormal + lista.get(i).getIva23();

            totalIntermedio = totalIntermedio + lista.get(i).getInc13();
            ivaIntermedio = ivaIntermedio + lista.get(i).getIva13();

            totalReduzida = totalReduzida + lista.get(i).getInc6();
            ivaReduzida = ivaReduzida + lista.get(i).getIva6();

            totalIsenta = totalIsenta + lista.get(i).getInc0();

        }

        if (totalIsenta > 0) {

            cell = getCell(DadosApp.retornaEscalao(idISE, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalIsenta);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double val = 0.0;
            total = DadosApp.formatoPreco.format(val);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double valor = totalIsenta;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
        }

        if (totalReduzida > 0 && ivaReduzida > 0) {

            cell = getCell(DadosApp.retornaEscalao(idRED, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalReduzida);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(ivaReduzida);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = totalReduzida + ivaReduzida;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (totalIntermedio > 0 && ivaIntermedio > 0) {

            cell = getCell(DadosApp.retornaEscalao(idINT, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalIntermedio);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(ivaIntermedio);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = totalIntermedio + ivaIntermedio;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (totalNormal > 0 && ivaNormal > 0) {

            cell = getCell(DadosApp.retornaEscalao(idNOR, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(totalNormal);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(ivaNormal);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = totalNormal + ivaNormal;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        //total
        cell = getCell("TOTAL", Element.ALIGN_LEFT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        String total = DadosApp.formatoPreco.format(totalNormal + totalIntermedio + totalReduzida + totalIsenta);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        total = DadosApp.formatoPreco.format(ivaReduzida + ivaIntermedio + ivaNormal);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        double valor = totalNormal + totalIntermedio + totalReduzida + totalIsenta + ivaReduzida + ivaIntermedio + ivaNormal;
        total = DadosApp.formatoPreco.format(valor);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);

        doc.add(cabecalho_iva);


    }

    /**
     * One row per day from the list, dates with "-" shown as "/", then the sum of all day totals.
     */
    private void addVendasDocTotais(ArrayList<VendasTaxaClass> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Vendas por Dia", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_f12 = new PdfPTable(new float[]{70, 30});
        cabecalho_f12.setWidthPercentage(100);

        double vendas = 0;
        for (int i = 0; i < lista.size(); i++) {

            cell = getCell(lista.get(i).getData().replace("-", "/"), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(lista.get(i).getTotal());
            cell = getCell(getTotal, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_f12.addCell(cell);

            vendas += lista.get(i).getTotal();

        }

        //total
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);
        String total = DadosApp.formatoPreco.format(vendas);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);

        doc.add(cabecalho_f12);

    }

    //RELATORIO DETALHADO
    private void addDocumentosDetalhado(ArrayList<VendasTaxaClass1> lista, int tipoRel, String dataInicio, String dataFim, Document doc) throws DocumentException {

        // Document ranges for the reports. tipoRel 0 reads the document names from the list; any
        // other value queries the documents of the period and joins "type series/number". The same
        // FS, FAC, NC order and first and last logic apply in both branches.
        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Documentos", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        cell = getCell("", Element.ALIGN_CENTER, font8, 0, false);
        cabecalho.addCell(cell);

        String inicioFs = "";
        String fimFs = "";
        String inicioFac = "";
        String fimFac = "";
        String inicioNc = "";
        String fimNc = "";

        if (tipoRel == 0) {

            for (int i = 0; i < lista.size(); i++) {

                String texto = lista.get(i).getDocumento();

                if (texto.contains("FS")) {

                    if (inicioFs.isEmpty())
                        inicioFs = lista.get(i).getDocumento();

                    fimFs = lista.get(i).getDocumento();

                } else if (texto.contains("FAC")) {

                    if (inicioFac.isEmpty())
                        inicioFac = lista.get(i).getDocumento();

                    fimFac = lista.get(i).getDocumento();

                } else if (texto.contains("NC")) {

                    if (inicioNc.isEmpty())
                        inicioNc = lista.get(i).getDocumento();

                    fimNc = lista.get(i).getDocumento();

                }

            }


        } else {

            Cursor cursor_detalhes = dvendaTabela.getFaturasData(dataInicio, dataFim);

            if (cursor_detalhes.getCount() > 0) {

                while (cursor_detalhes.moveToNext()) {

                    String texto = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    if (texto.contains("FS")) {

                        if (inicioFs.isEmpty())
                            inicioFs = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                        fimFs = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    } else if (texto.contains("FAC")) {

                        if (inicioFac.isEmpty())
                            inicioFac = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                        fimFac = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    } else if (texto.contains("NC")) {

                        if (inicioNc.isEmpty())
                            inicioNc = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                        fimNc = cursor_detalhes.getString(0) + " " + cursor_detalhes.getString(1) + "/" + cursor_detalhes.getString(2);

                    }

                }


            }


        }

        if (!inicioFs.isEmpty()) {
            cell = getCell("- de " + inicioFs + " ate " + fimFs, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho.addCell(cell);
        }

        if (!inicioFac.isEmpty()) {
            cell = getCell("- de " + inicioFac + " ate " + fimFac, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho.addCell(cell);
        }

        if (!inicioNc.isEmpty()) {
            cell = getCell("- de " + inicioNc + " ate " + fimNc, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho.addCell(cell);
        }

        doc.add(cabecalho);

    }

    /**
     * Sums list totals by document name containing FS, FAC or NC; only types present get a row,
     * and TOTAL adds all three sums.
     */
    private void addVendasTipoDocDetalhado(ArrayList<VendasTaxaClass1> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Vendas por Tipo de Documento", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_f12 = new PdfPTable(new float[]{40, 60});
        cabecalho_f12.setWidthPercentage(100);

        double fs = 0;
        double fac = 0;
        double nc = 0;

        boolean exibeFs = false;
        boolean exibeFac = false;
        boolean exibeNc = false;

        for (int i = 0; i < lista.size(); i++) {

            if (lista.get(i).getDocumento().contains("FS")) {

                exibeFs = true;

                fs += lista.get(i).getTotal();


            } else if (lista.get(i).getDocumento().contains("FAC")) {

                exibeFac = true;

                fac += lista.get(i).getTotal();

            } else if (lista.get(i).getDocumento().contains("NC")) {

                exibeNc = true;

                nc += lista.get(i).getTotal();

            }

        }

        if (exibeFs) {
            cell = getCell("- FS", Element.ALIGN_LEFT, font8b, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(fs);
            cell = getCell(getTotal, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);
        }

        if (exibeFac) {
            cell = getCell("- FAC", Element.ALIGN_LEFT, font8b, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(fac);
            cell = getCell(getTotal, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);
        }

        if (exibeNc) {
            cell = getCell("- NC", Element.ALIGN_LEFT, font8b, 0, false);
            cabecalho_f12.addCell(cell);

            String getTotal = DadosApp.formatoPreco.format(nc);
            cell = getCell(getTotal, Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_f12.addCell(cell);
        }


        //total
        cell = getCell("TOTAL", Element.ALIGN_LEFT, font8b, 0, false);
        cabecalho_f12.addCell(cell);
        String total = DadosApp.formatoPreco.format(fac + fs + nc);
        cell = getCell(total, Element.ALIGN_LEFT, font8, 0, false);
        cabecalho_f12.addCell(cell);


        doc.add(cabecalho_f12);

    }

    /**
     * Same VAT map as addMapaIvaTotais, built from the per-document VendasTaxaClass1 list and its
     * incidence and VAT getters.
     */
    private void addMapaIvaDetalhado(ArrayList<VendasTaxaClass1> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Mapa de IVA Recebido", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_iva = new PdfPTable(new float[]{15, 30, 30, 25});
        cabecalho_iva.setWidthPercentage(100);

        //titulos
        cell = getCell("Taxa", Element.ALIGN_LEFT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Incidência", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("Valor IVA", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8b, 0, false);
        cabecalho_iva.addCell(cell);

        double inc23 = 0;
        double inc13 = 0;
        double inc6 = 0;
        double inc0 = 0;

        double iva23 = 0;
        double iva13 = 0;
        double iva6 = 0;


        for (int i = 0; i < lista.size(); i++) {

            inc23 += lista.get(i).getInci23();
            inc13 += lista.get(i).getInci13();
            inc6 += lista.get(i).getInci6();
            inc0 += lista.get(i).getInci0();

            iva23 += lista.get(i).getIva23();
            iva13 += lista.get(i).getIva13();
            iva6 += lista.get(i).getIva6();


        }


        Cursor cursor = new IvaTabela(myApplication.getDb()).getTipo("ISE");

        int idISE;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idISE = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idISE = -1;
        }

        // codigo da taxa reduzida

        cursor = new IvaTabela(myApplication.getDb()).getTipo("RED");

        int idRED;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idRED = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idRED = -1;
        }

        // codigo da taxa intermedia

        cursor = new IvaTabela(myApplication.getDb()).getTipo("INT");

        int idINT;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idINT = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idINT = -1;
        }

        // codigo da taxa normal

        cursor = new IvaTabela(myApplication.getDb()).getTipo("NOR");

        int idNOR;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            idNOR = cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
        } else {
            idNOR = -1;
        }

        if (inc0 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idISE, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc0);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double val = 0.0;
            total = DadosApp.formatoPreco.format(val);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

            double valor = inc0;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
        }

        if (inc6 > 0 && iva6 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idRED, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc6);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(iva6);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = inc6 + iva6;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (inc13 > 0 && iva13 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idINT, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc13);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(iva13);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = inc13 + iva13;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }

        if (inc23 > 0 && iva23 > 0) {

            cell = getCell(DadosApp.retornaEscalao(idNOR, myApplication).getDescri(), Element.ALIGN_LEFT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            String total = DadosApp.formatoPreco.format(inc23);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            total = DadosApp.formatoPreco.format(iva23);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);
            double valor = inc23 + iva23;
            total = DadosApp.formatoPreco.format(valor);
            cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
            cabecalho_iva.addCell(cell);

        }


        //total
        cell = getCell("TOTAL", Element.ALIGN_LEFT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        String total = DadosApp.formatoPreco.format(inc23 + inc13 + inc6 + inc0);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        total = DadosApp.formatoPreco.format(iva6 + iva13 + iva23);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);
        double valor = inc23 + inc13 + inc6 + inc0 + iva6 + iva13 + iva23;
        total = DadosApp.formatoPreco.format(valor);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_iva.addCell(cell);

        doc.add(cabecalho_iva);


    }

    /**
     * Groups consecutive entries with the same documento string, skipping NC entries. A change
     * prints the previous group's sum, labelled with the date of the entry that starts the new
     * group; the last entry prints its own group. Example: A 10, A 5, B 7 print "A" 15, then "B"
     * 7, and a TOTAL of 22. An empty list throws at get(0).
     */
    private void addVendasDocDetalhado(ArrayList<VendasTaxaClass1> lista, Document doc) throws DocumentException {

        PdfPTable cabecalho = new PdfPTable(1);
        cabecalho.setWidthPercentage(100);

        //titulo
        PdfPCell cell = getCell("Vendas por Documento", Element.ALIGN_CENTER, font12b, 15, false);
        cabecalho.addCell(cell);
        doc.add(cabecalho);

        PdfPTable cabecalho_f12 = new PdfPTable(new float[]{70, 30});
        cabecalho_f12.setWidthPercentage(100);

        double vendas = 0;
        double totalGeral = 0;
        String tipoDocAtual = lista.get(0).getDocumento();

        String nomeDoc = "";
        for (int i = 0; i < lista.size(); i++) {

            nomeDoc = lista.get(i).getDocumento();

            if (nomeDoc.contains("NC"))
                continue;


            if (tipoDocAtual.equals(nomeDoc)) {

                vendas += lista.get(i).getTotal();

            } else {

                //subtotal do documento anterior
                cell = getCell(lista.get(i).getData().replace("-", "/") + " - " + tipoDocAtual, Element.ALIGN_LEFT, font8, 0, false);
                cabecalho_f12.addCell(cell);

                String getTotal = DadosApp.formatoPreco.format(vendas);
                cell = getCell(getTotal, Element.ALIGN_RIGHT, font8, 0, false);
                cabecalho_f12.addCell(cell);

                vendas = lista.get(i).getTotal();

            }


            tipoDocAtual = lista.get(i).getDocumento();

            // totalGeral counts only the entries that were not skipped, so NC documents are
            // outside the TOTAL.
            totalGeral += lista.get(i).getTotal();


            if (i == lista.size() - 1) {

                //subtotal do ultimo documento
                cell = getCell(lista.get(i).getData().replace("-", "/") + " - " + tipoDocAtual, Element.ALIGN_LEFT, font8, 0, false);
                cabecalho_f12.addCell(cell);

                String getTotal = DadosApp.formatoPreco.format(vendas);
                cell = getCell(getTotal, Element.ALIGN_RIGHT, font8, 0, false);
                cabecalho_f12.addCell(cell);

            }

        }

        //total
        cell = getCell("TOTAL", Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);
        String total = DadosApp.formatoPreco.format(totalGeral);
        cell = getCell(total, Element.ALIGN_RIGHT, font8, 0, false);
        cabecalho_f12.addCell(cell);

        doc.add(cabecalho_f12);


    }


    /**
     * VAT map for the family and product report. For each line of the period: gross is valoru
     * times qt, minus the line discount and minus the VAT from DadosApp.retornaValorIva, which
     * also receives the line's own document discount. Values are rounded to two decimals before
     * they are compared and printed.
     */
    private void addMapaIvaVendasProds(String dataInicio, String dataFim, Document doc) throws DocumentException {
        // ---------------- Mapa De IVA Recebido ---------------- //
        PdfPTable ivaTipoLabel = new PdfPTable(1);
        ivaTipoLabel.setWidthPercentage(100f);
        PdfPCell cellTipo = getCell("Mapa de IVA Recebido", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false);
        ivaTipoLabel.addCell(cellTipo);
        doc.add(ivaTipoLabel);
        PdfPTable ivaIncTotLabel = new PdfPTable(new float[]{15f, 30f, 30f, 25f});
        ivaIncTotLabel.setWidthPercentage(100f);
        ivaIncTotLabel.addCell(getCell("Taxa", Element.ALIGN_LEFT, font8b, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell("Incidência", Element.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell("Valor IVA", Element.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell("TOTAL", Element.ALIGN_RIGHT, font8b, PdfPCell.NO_BORDER, false));
        // Criar Vars
        double ivaTaxa23 = 0, baseTaxa23 = 0,
                ivaTaxa13 = 0, baseTaxa13 = 0,
                ivaTaxa6 = 0, baseTaxa6 = 0,
                baseTaxa0 = 0;
        Cursor cProdutosFatDatas = ddvendaTabela.getProdutosFatDatas(dataInicio, dataFim, "");
        if (cProdutosFatDatas.getCount() > 0) {
            while (cProdutosFatDatas.moveToNext()) {
                DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                // The line's document is fetched on every iteration to read its descfp discount,
                // one query per line.
                Cursor cFatura = dvendaTabela.getCursorFatura(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("id_dvenda")));
                double desconto = 0;
                if (cFatura.getCount() > 0) {
                    cFatura.moveToNext();
                    desconto = cFatura.getDouble(cFatura.getColumnIndexOrThrow(DvendaTabela.descfp));
                }
                // Taxa de 23 // Taxa de 13 // Taxa de 6 // Taxa de 0
                if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 23) { // 23 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = DadosApp.retornaValorIva(cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")),
                            cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")), desconto, myApplication);
                    baseTaxa23 += valorProduto - descomptProds - valorIva;
                    ivaTaxa23 += valorIva;
                } else if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 13) { // 13 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = DadosApp.retornaValorIva(cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")),
                            cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")), desconto, myApplication);
                    ivaTaxa13 += valorIva;
                    baseTaxa13 += valorProduto - descomptProds - valorIva;
                } else if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 6) { // 6 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = DadosApp.retornaValorIva(cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")),
                            cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt")),
                            cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")), desconto, myApplication);
                    ivaTaxa6 += valorIva;
                    baseTaxa6 += valorProduto - descomptProds - valorIva;
                } else if ((DadosApp.retornaIVA(cProdutosFatDatas.getInt(cProdutosFatDatas.getColumnIndexOrThrow("IVA_CODIGO")), myApplication)) * 100 == 0) { // 0 %
                    double valorProduto = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("valoru")) * cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("qt"));
                    double descomptProds = cProdutosFatDatas.getDouble(cProdutosFatDatas.getColumnIndexOrThrow("desconto")) / 100 * valorProduto;
                    double valorIva = 0;
                    baseTaxa0 += valorProduto - descomptProds - valorIva;
                }
            }
        }
        // Carregar Códigos Iva
        int codigoPala = -1;
        int codigoRed = -1;
        int codigoInt = -1;
        int codigoNor = -1;
        Cursor ivaPalaTaxa = new IvaTabela(myApplication.getDb()).getTipo("ISE");
        if (ivaPalaTaxa.getCount() > 0) {
            ivaPalaTaxa.moveToNext();
            codigoPala = ivaPalaTaxa.getInt(ivaPalaTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Buscar Códigos do Iva
        Cursor ivaRedTaxa = new IvaTabela(myApplication.getDb()).getTipo("RED");
        if (ivaRedTaxa.getCount() > 0) {
            ivaRedTaxa.moveToNext();
            codigoRed = ivaRedTaxa.getInt(ivaRedTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Buscar Códigos do Iva
        Cursor ivaIntTaxa = new IvaTabela(myApplication.getDb()).getTipo("INT");
        if (ivaIntTaxa.getCount() > 0) {
            ivaIntTaxa.moveToNext();
            codigoInt = ivaIntTaxa.getInt(ivaIntTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Buscar Códigos do Iva
        Cursor ivaNorTaxa = new IvaTabela(myApplication.getDb()).getTipo("NOR");
        if (ivaNorTaxa.getCount() > 0) {
            ivaNorTaxa.moveToNext();
            codigoNor = ivaNorTaxa.getInt(ivaNorTaxa.getColumnIndexOrThrow(IvaTabela.codigo));
        }

        // Dar add dos dados ao Mapa do Iva
        baseTaxa0 = DadosApp.round(baseTaxa0, 2);
        baseTaxa6 = DadosApp.round(baseTaxa6, 2);
        baseTaxa13 = DadosApp.round(baseTaxa13, 2);
        baseTaxa23 = DadosApp.round(baseTaxa23, 2);
        ivaTaxa6 = DadosApp.round(ivaTaxa6, 2);
        ivaTaxa13 = DadosApp.round(ivaTaxa13, 2);
        ivaTaxa23 = DadosApp.round(ivaTaxa23, 2);
        // Taxa 0%
        if (baseTaxa0 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoPala, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(0.0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        }

        // Taxa 6%
        if (baseTaxa6 > 0 && ivaTaxa6 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoRed, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa6), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa6), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa6 + ivaTaxa6), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        }

        // Taxa 13%
        if (baseTaxa13 > 0 && ivaTaxa13 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoInt, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa13), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa13), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa13 + ivaTaxa13), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

        }
        // Taxa 23%
        if (baseTaxa23 > 0 && ivaTaxa23 > 0) {
            ivaIncTotLabel.addCell(getCell(DadosApp.retornaEscalao(codigoNor, myApplication).getDescri(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
            ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23 + ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

        }
        // ----------------------
        // Dar add dos totais TOTAL
        ivaIncTotLabel.addCell(getCell("TOTAL", Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23 + baseTaxa13 + baseTaxa6 + baseTaxa0), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(ivaTaxa6 + ivaTaxa13 + ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        ivaIncTotLabel.addCell(getCell(DadosApp.formatoPreco.format(baseTaxa23 + baseTaxa13 + baseTaxa6 + baseTaxa0 + ivaTaxa6 + ivaTaxa13 + ivaTaxa23), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        doc.add(ivaIncTotLabel);
    }

    /**
     * One row per guide product: the starting quantity, sold = qt_inicio - qt_stock (10 and 4 give
     * 6), and remaining stock. The value totals come from the static ResumoVendasGuia.totalGuia
     * and totalVend, with stock value as their difference.
     */
    private void addGuiaDProds(Document doc, int dvendaID, String tipoDoc, List<StockGuiaTransporte> stockGuiaLista) throws DocumentException {
        PdfPTable vendasLabel = new PdfPTable(4);
        vendasLabel.setWidthPercentage(100f);
        vendasLabel.addCell(getCell("Produto", Element.ALIGN_LEFT, font12b, PdfPCell.BOX, false));
        vendasLabel.addCell(getCell("Stock em Guia", Element.ALIGN_RIGHT, font12b, PdfPCell.BOX, false));
        vendasLabel.addCell(getCell("Quantidade Vendida", Element.ALIGN_RIGHT, font12b, PdfPCell.BOX, false));
        vendasLabel.addCell(getCell("Quantidade em Stock", Element.ALIGN_RIGHT, font12b, PdfPCell.BOX, false));

        for (StockGuiaTransporte stockGuia : stockGuiaLista) {
            vendasLabel.addCell(getCell(stockGuia.getCodigo() + "-" + stockGuia.getDescri(), Element.ALIGN_LEFT, font10, PdfPCell.NO_BORDER, false));
            vendasLabel.addCell(getCell(DadosApp.FORMATO_NUMERO.format(stockGuia.getQt_inicio()), Element.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
            vendasLabel.addCell(getCell(DadosApp.FORMATO_NUMERO.format(stockGuia.getQt_inicio() - stockGuia.getQt_stock()), Element.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
            vendasLabel.addCell(getCell(DadosApp.FORMATO_NUMERO.format(stockGuia.getQt_stock()), Element.ALIGN_RIGHT, font10, PdfPCell.NO_BORDER, false));
        }

        // Totais da guia
        vendasLabel.addCell(getCell("Total em" + " Guia: " + DadosApp.formatoPreco.format(ResumoVendasGuia.totalGuia), Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("Total Vendido: " + DadosApp.formatoPreco.format(ResumoVendasGuia.totalVend), Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("Total em Stock: " + DadosApp.formatoPreco.format(ResumoVendasGuia.totalGuia - ResumoVendasGuia.totalVend), Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        vendasLabel.addCell(getCell("", Element.ALIGN_LEFT, font12b, PdfPCell.NO_BORDER, false));
        doc.add(vendasLabel);
    }

    /**
     * vistaID 0 lists family names, 1 "code - name", 2 quantity, unit and name; the unit string is
     * parsed as an int. With any other vistaID only the amount cells are added, so two amounts
     * share each row. The TOTAL row sums all amounts.
     */
    private void addVendasFamProds(int vistaID, ArrayList<VendasProdsClass> produtosList, Document doc) throws DocumentException {
        // ---------------- Vendas Por Produto ---------------- //
        PdfPTable vendasLabel = new PdfPTable(1);
        vendasLabel.setWidthPercentage(100f);
        if (vistaID == 0) {
            vendasLabel.addCell(getCell("Vendas por Familia", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
        } else if (vistaID == 1) {
            vendasLabel.addCell(getCell("Vendas por Sub-Familia", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
        } else if (vistaID == 2) {
            vendasLabel.addCell(getCell("Vendas por Produto", Element.ALIGN_CENTER, font12b, PdfPCell.BOX, false));
        }

        doc.add(vendasLabel);
        PdfPTable vendasListlLabel1 = new PdfPTable(new float[]{70f, 30f});
        vendasListlLabel1.setWidthPercentage(100f);
        double vendaTotal = 0;
        for (int input = 0; input < produtosList.size(); input++) {
                if (vistaID == 0) {
                    vendasListlLabel1.addCell(getCell(produtosList.get(input).getProd(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                } else if (vistaID == 1) {
                    vendasListlLabel1.addCell(getCell(produtosList.get(input).getCod() + " - " + produtosList.get(input).getProd(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                } else if (vistaID == 2) {
                    vendasListlLabel1.addCell(getCell(DadosApp.formaterQt.format(produtosList.get(input).getQt()) + DadosApp.retornaUnidade(Integer.parseInt(produtosList.get(input).getUnidade())) + " - " + produtosList.get(input).getProd(), Element.ALIGN_LEFT, font8, PdfPCell.NO_BORDER, false));
                }
                vendasListlLabel1.addCell(getCell(DadosApp.formatoPreco.format(produtosList.get(input).getTotal()), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
                vendaTotal += produtosList.get(input).getTotal();

        }
        // Soma Final
        vendasListlLabel1.addCell(getCell("TOTAL", Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));
        vendasListlLabel1.addCell(getCell(DadosApp.formatoPreco.format(vendaTotal), Element.ALIGN_RIGHT, font8, PdfPCell.NO_BORDER, false));

        doc.add(vendasListlLabel1);
    }

    /**
     * Adds a paragraph holding a single space in 8 pt Courier, which produces one small blank
     * line.
     */
    private void addEmptyLine(Paragraph paragraph) {
        paragraph.add(new Paragraph(" ", font8));
    }

    /**
     * Ticket footer: four hash characters with the certification text, the AT code when present,
     * the app name with the current year, then the ATCUD and the QR code. A non-empty hash needs
     * at least 31 characters for the four charAt reads; an empty hash prints as nothing.
     */
    private void addRodape(Document doc) throws DocumentException {
        Cursor cFatura = dvendaTabela.getCursorFatura(dvendaID);
        if (cFatura.getCount() > 0) {
            cFatura.moveToNext();
            String hash = cFatura.getString(cFatura.getColumnIndexOrThrow(DvendaTabela.hash));
            if (!hash.equals("")) {
                char hash1 = hash.charAt(0);
                char hash2 = hash.charAt(10);
                char hash3 = hash.charAt(20);
                char hash4 = hash.charAt(30);
                // Characters 0, 10, 20 and 30 are joined: a hash starting
                // "ABCDEFGHIJKLMNOPQRSTUVWXYZ01234" gives "AKU4".
                hash = hash1 + "" + hash2 + "" + hash3 + "" + hash4;
            }
            // 1ª Footer
            PdfPTable footer1 = new PdfPTable(1);
            footer1.setWidthPercentage(100f);
            footer1.addCell(getCell(hash + " - Processado por Programa Certificado Nº 2758/AT", Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            // The AT code line appears only when the stored code is non-empty.
            if (!cFatura.getString(cFatura.getColumnIndexOrThrow(DvendaTabela.atdoccode)).isEmpty()) { // Código AT
                footer1.addCell(getCell("Código AT: " + cFatura.getString(cFatura.getColumnIndexOrThrow(DvendaTabela.atdoccode)), Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            }

            footer1.addCell(getCell(context.getString(R.string.app_name) + " www.posvendor.example 2014/" + Calendar.getInstance().get(Calendar.YEAR), Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            doc.add(footer1);

            // 2ª Footer
            PdfPTable footer2 = new PdfPTable(1);
            footer2.setWidthPercentage(100f);

            String numAtCod = "";
            Dvenda dVenda = null;
            try {
                dVenda = new DvendaTabela(myApplication.getDb()).getFatura(dvendaID);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The ATCUD is the series' validacao value, or "0" when missing or empty, followed by
            // "-" and the document number.
            Cursor cNrDoc = new SeriesTabela(myApplication.getDb()).getNrDoc(dVenda.getTipo(), dVenda.getSerie());
            if (cNrDoc.getCount() > 0) {
                cNrDoc.moveToNext();
                numAtCod = cNrDoc.getString(cNrDoc.getColumnIndexOrThrow("validacao"));
            } else {
                numAtCod = "0";
            }
            cNrDoc.close();
            if (numAtCod == null || numAtCod.isEmpty()) {
                numAtCod = "0";
            }
            footer2.addCell(getCell(" ", Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));
            footer2.addCell(getCell("ATCUD: " + numAtCod + "-" + dVenda.getNrdoc(), Element.ALIGN_CENTER, font8, PdfPCell.NO_BORDER, false));

            // QR Code
            PdfPCell foto = new PdfPCell();
            String imagePath = "";
            if (dVenda != null) {
                String stringQR1 = DadosApp.retornaStringQR(dVenda, null, myApplication);
                Bitmap bitmapQr = DadosApp.printPhoto(stringQR1);
                // The QR image is written to the same qr.png file the A4 header uses, and read
                // back just below.
                try (FileOutputStream fOut = new FileOutputStream(diretorioPDF + "/PixPOS/" + "qr" + "." + "png")) {
                    bitmapQr.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            try {
                if (dVenda != null) {
                    imagePath = diretorioPDF + "/PixPOS/" + "qr" + "." + "png";
                }
                // Alignment 1 centres the QR cell; its rowspan of 7 has no other rows beside it in
                // this one-column table.
                foto = createImageCell(imagePath, 1);
                // Rowspan do QR Code
                foto.setRowspan(7);
                footer2.addCell(foto);
            } catch (IOException e) {
                e.printStackTrace();
                footer2.addCell(getCell("", Element.ALIGN_CENTER, font10A4, PdfPCell.NO_BORDER, false));
            }

            doc.add(footer2);
        } else {
            Toast.makeText(context, "Ocorreu um erro ao carregar a fatura.", Toast.LENGTH_LONG).show();
        }
        cFatura.close();
    }

    /**
     * Builds a one-phrase cell with 2 pt padding. border is the iText bitmask TOP 1, BOTTOM 2,
     * LEFT 4, RIGHT 8, BOX 15: 12 draws left and right and 14 adds the bottom. fundoCinza fills
     * the cell with light grey RGB 211, 211, 211 for table headers.
     */
    private PdfPCell getCell(String text, int alignment, Font font, int border, boolean fundoCinza) {
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setPadding(2f);
        cell.setHorizontalAlignment(alignment);
        cell.setBorder(border);
        if (fundoCinza)
            cell.setBackgroundColor(new BaseColor(211, 211, 211));
        return cell;
    }

    /**
     * Holder pairing a client id, name and tax number with a running total; all fields can be
     * changed through setters.
     */
    private class TotalClientesClass {
        int idCliente;
        String nome, contribuinte;
        double total;

        public TotalClientesClass(int idCliente, String nome, String contribuinte, double total) {
            this.idCliente = idCliente;
            this.nome = nome;
            this.contribuinte = contribuinte;
            this.total = total;
        }

        public int getIdCliente() {
            return idCliente;
        }

        public void setIdCliente(int idCliente) {
            this.idCliente = idCliente;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getContribuinte() {
            return contribuinte;
        }

        public void setContribuinte(String contribuinte) {
            this.contribuinte = contribuinte;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }

    /**
     * Holder of one product line as display strings: reference, description, quantity, unit value,
     * rate, discount and total, set only in the constructor.
     */
    class Detalhesprodutos {
        String ref;
        String descri;
        String quantidade;
        String valorUnit;
        String iva;
        String desc;
        String total;

        public Detalhesprodutos(String ref, String descri, String quantidade, String valorUnit, String iva, String desc, String total) {
            this.ref = ref;
            this.descri = descri;
            this.quantidade = quantidade;
            this.valorUnit = valorUnit;
            this.iva = iva;
            this.desc = desc;
            this.total = total;
        }

        public String getRef() {
            return ref;
        }

        public String getDescri() {
            return descri;
        }

        public String getQuantidade() {
            return quantidade;
        }

        public String getValorUnit() {
            return valorUnit;
        }

        public String getIva() {
            return iva;
        }

        public String getDesc() {
            return desc;
        }

        public String getTotal() {
            return total;
        }
    }
}
