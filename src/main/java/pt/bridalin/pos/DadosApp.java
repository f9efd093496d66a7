/*
 * Static toolkit shared by the sales screens. It holds preference and intent-extra key constants,
 * shared date and number formats, and helpers that read the SQLite tables through the *Tabela
 * classes to build document numbers, IVA amounts, QR payload strings and signature input. USB
 * printers are tracked in the static printerList and printerListAdapter, which iniciaImpressoraUSB
 * creates; it must run before usbReceiver or scanConnectedPrinters touch them. Update checks run
 * as AsyncTasks: VerificaAtualizacao fetches a JSON version list and, on the user's choice, starts
 * DescarregaAtualizacao, kept in the static descarregaAtualizacaoTask so its progress dialog can
 * cancel it. Several statics (arrayIVA, save, localizacao_copia_string, selectedPrinter) are
 * written by one method and read by others, and the static format objects are shared by every
 * caller.
 */
package pt.bridalin.pos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.jasypt.util.text.BasicTextEncryptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import pt.bridalin.ativacao.AtivacaoActivity;
import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Iva;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.BancosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FornecedorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaDataTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PaisesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.TipoMovStoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.Encriptar.SignatureUtils;
import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.ConsultaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.XMLClasse;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.PedidoSeries;
import pt.bridalin.pos.Utilitarios.SibsClasses.MessageToSend;

/**
 * Apart from the instance field testBytes, every member here is static, so callers use DadosApp.x
 * without creating an instance. The nested AsyncTask classes do network and database work in
 * doInBackground and report the result through dialogs built on the Context they were given.
 */
public class DadosApp {

    //NEXGO
    public static final String PACKAGE_NAME = "pt.sibs.android.mpos.sibsPagamentosQLY.NexGo";
    /**
     * Together with PACKAGE_NAME this names the explicit component that startSmartPOSPayment
     * targets. The string constants that follow are the keys under which that method packs its
     * extras Bundle, and DATA_MPOS is the key the whole Bundle travels under. Changing any of
     * these values changes what the target component receives.
     */
    public static final String ACTIVITY_NAME = "pt.sibs.android.mpos.sibsPagamentosQLY.NexGo.activities.MainActivity";
    public static final String DATA_MPOS = "DATA_MPOS";
    public static final String PACKAGE_ID = "PACKAGE_ID";
    public static final String API_TOKEN = "API_TOKEN";
    public static final String BASE64REFERENCE = "BASE64REFERENCE";
    public static final String CALL_IN_APP_FECHO = "CALL_IN_APP_FECHO";
    public static final String BYPASS_INSERT_VALUE = "BYPASS_INSERT_VALUE";
    public static final String EDITABLE_REFERENCE = "EDITABLE_REFERENCE";
    public static final String API_TOKEN_ID = "API_TOKEN_ID";
    public static final String REQUEST_KEY = "REQUEST_KEY";
    public static final String REQUEST_RESPONSE = "REQUEST_RESPONSE";
    public static final String CALLING_STATUS_KEY = "status";
    public static final String CALLING_REF = "reference";
    public static final String CALLING_AMOUNT_KEY = "amount";
    public static final String CALLING_ERROR_KEY = "errorCode";
    /**
     * Request code that startSmartPOSPayment places in the extras under REQUEST_KEY, so a reply
     * can be matched against the same number.
     */
    public static final int REQUEST_PAGAMENTO_SIBS = 103;
    /**
     * Preference keys in the SHARED_PREFERENCES file whose stored values become the API_TOKEN and
     * API_TOKEN_ID extras. When a key is absent, startSmartPOSPayment sends an empty string in its
     * place.
     */
    public static final String TOKEN_SIBS = "TOKEN_SIBS";
    public static final String TOKEN_ID_SIBS = "TOKEN_ID_SIBS";

    /**
     * The format objects below are single shared instances. SimpleDateFormat keeps internal state
     * while parsing and is not synchronized, and every caller of this class uses these same
     * objects. FORMATO_DATA_SQLITE is the default pattern for getDate, entreDatas and
     * tryFormatDate. It also produces the QR F field once its dashes are stripped, so yyyy-MM-dd
     * becomes eight digits yyyyMMdd.
     */
    public static final SimpleDateFormat FORMATO_DATA_SQLITE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMATO_DATA_HORA_SQLITE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMATO_DATA_HORA_GUIA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMATO_DATA = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat FORMATO_DATA_HORA = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * The time part uses underscores where the other patterns use colons, and the date part uses
     * slashes.
     */
    public static final SimpleDateFormat FORMATO_DATA_HORA_COPIA = new SimpleDateFormat("yyyy/MM/dd HH_mm_ss");
    public static final SimpleDateFormat FORMATO_DATA_DBF = new SimpleDateFormat("dd-MM-yy");
    public static final SimpleDateFormat FORMATO_DATA2 = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat FORMATO_DATA_AT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMATO_HORA = new SimpleDateFormat("HH:mm");
    /**
     * Always prints three decimals, so 2.5 becomes 2.500. The decimal separator comes from the
     * device's default locale because no symbols are set.
     */
    public static final DecimalFormat formaterQt = new DecimalFormat("#0.000");
    public static final SimpleDateFormat FORMATO_HORA_COMPLETA = new SimpleDateFormat("HH:mm:ss");

    /**
     * Password given to the jasypt BasicTextEncryptor in decryptText. Any value stored under the
     * PASSWORD preference must have been encrypted by a jasypt text encryptor with this same
     * password, or decryption fails.
     */
    public static final String CHAVE = "YOUR_ENCRYPTION_PASSWORD";
    public static final String VERSAO = "VERSAO";
    /**
     * Appended unchanged as the R field of every QR payload that retornaStringQR builds.
     */
    public static final String CERTIFICADO_AT = "2758";
    public static final String ANO_INICIO = "2014";
    public static final String SITE = "www.posvendas.example";
    /**
     * Name of the main preferences file. usbReceiver and VerificaAtualizacao open the same file
     * through the literal "mysettings" rather than this constant, so renaming the constant alone
     * would split the settings across two files.
     */
    public static final String SHARED_PREFERENCES = "mysettings";
    public static final String EMPRESA_PREFIX = "empr";

    public static final int ASC = 0;
    public static final int DESC = 1;
    public static final int PERS = 2;
    public static final int DIALOGO_AVISO = 1;
    public static final int DEFAULT_TIMEOUT = 1500;

    private static final Boolean forceCLaim = true;

    public static boolean REPORT_A4 = false;

    public static final String CONSUMIDOR_FINAL_1_VIA = "CONSUMIDOR_FINAL_1VIA";

    public static SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat formatoDataFat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
    /**
     * The euro sign is a literal in the pattern, so 3.5 prints as 3.50€ whatever the device's
     * currency settings are.
     */
    public static DecimalFormat formatoPreco = new DecimalFormat("#0.00€");
    /**
     * No symbols are set on these DecimalFormat objects, so the decimal separator follows the
     * device's default locale, which is a comma in Portuguese locales. assinaturaDoc instead
     * builds its own formatter with '.' forced. formatoPrecoSAFT supplies every amount in the QR
     * payload.
     */
    public static DecimalFormat formatoPrecoSAFT = new DecimalFormat("#0.00");
    public static DecimalFormat formatoTotal = new DecimalFormat("#0.00€");
    public static DecimalFormat formatoTotalSAFT = new DecimalFormat("#0.00");
    /**
     * Groups digits in threes and shows three decimals: 12345.6 prints as 12,345.600 in an English
     * locale, with the separators swapped in locales that use a decimal comma.
     */
    public static DecimalFormat FORMATO_NUMERO = new DecimalFormat("#,##0.000");
    public static DecimalFormat formatoPercFat = new DecimalFormat("#,##0.000");
    public static DecimalFormat FORMATO_QT_VISOR = new DecimalFormat("#0");
    /**
     * Percent patterns multiply by 100 before printing. formatoIVA shows 0.23 as 23%, and
     * formatoDesc below shows 0.1 as 10.00% with the locale's separator. Callers must pass
     * fractions, not whole percentages. formatoPer is the locale's own percent format.
     */
    public static DecimalFormat formatoIVA = new DecimalFormat("#0%");
    public static NumberFormat formatoPer = NumberFormat.getPercentInstance();
    public static DecimalFormat formatoDesc = new DecimalFormat("#0.00%");
    public static DecimalFormat formatoPrecoDvenda = new DecimalFormat("#,##0.00");


    //DADOS DE EMPRESA****************************************************************************
    public static String ETHERNET = "ethernet";
    /**
     * Connection-type labels. Unlike the keys around them these are not final, so any code can
     * reassign them at run time.
     */
    public static String BLUETOOTH = "bluetooth";
    public static String USB = "usb";

    /**
     * Settings are stored under the string value, not the constant name. LINHA_2 stores under
     * "LINHA2", with no underscore, so any code that reads or writes that setting through a
     * literal must use that spelling.
     */
    public static final String LINHA_CONTRIBUINTE = "LINHA_CONTRIBUINTE";
    public static final String LINHA_2 = "LINHA2";
    public static final String LINHA_1 = "LINHA_1";
    public static final String LINHA_3 = "LINHA_3";
    public static final String LINHA_4 = "LINHA_4";
    public static final String LINHA_5 = "LINHA_5";
    public static final String LINHA_6 = "LINHA_6";
    public static final String LINHA_7 = "LINHA_7";
    public static final String LINHA_8 = "LINHA_8";
    public static final String LINHA_9 = "LINHA_9";
    public static final String LINHA_OUTROS = "LINHA_OUTROS";

    //DADOS PARA GUIAS
    public static String DATA_GUIA = "DATA_GUIA";
    public static String NR_GUIA = "NR_GUIA";

    public static String TIPO_DOCUMENTO = "TIPO_DOCUMENTO";

    public static final String SERIAL_PORT_VISOR = "SERIAL_PORT_VISOR";

    //CONFIGURACOES******************************************************************************************

    public static final String ENVIO_AUTOMATICO_SAFT = "ENVIO_AUTOMATICO_SAFT";
    /**
     * Each constant in these groups is a SharedPreferences key. What lands on disk is the string
     * value, so changing a value leaves settings saved under the old key unreachable. Some values
     * differ from their constant names, for instance DIMINUI_HORA and AUMENTA_HORA store under
     * names ending in _AT.
     */
    public static final String MINUTOS_SAFT = "MINUTOS_SAFT";
    public static final String FATURA_RAPIDA = "FATURA_RAPIDA";
    public static final String CAMINHO_SAFT = "CAMINHO_SAFT";
    public static final String CARREGA_PRECO = "CARREGA_PRECO";
    public static final String ATIVA_REFERENCIA = "ATIVA_REFERENCIA";
    public static final String NR_COPIAS = "NR_COPIAS";
    public static final String LOCALIZACAO_BD = "LOCALIZACAO_BD";
    public static final String CAMINHO_BD = "CAMINHO_BD";

    public static final String ENDERECO_COPIAS = "ENDERECO_COPIAS";
    public static final String COPIAS_CLOUD = "COPIAS_CLOUD";
    public static final String FAZER_COPIA_DRIVE = "FAZER_COPIA_DRIVE";

    //HORAS DE COPIA DE SEGURANCA
    public static final String HORAS_COPIAS = "HORAS_COPIAS";
    public static final String PROXIMA_COPIA = "PROXIMA_COPIA";
    /**
     * Path of the file that backupDbGoogleDrive uploads. That method takes no path argument, so
     * this must hold the backup file's location before it is called.
     */
    public static String localizacao_copia_string = "";
    public static final String PASS_SQL = "PASS_SQL";
    public static final String USER_SQL = "USER_SQL";
    public static final String IP_SQL = "IP_SQL";
    public static final String PORTA_SQL = "PORTA_SQL";
    public static final String DB_SQL = "DB_SQL";
    public static final String DECIMAIS = "DECIMAIS";
    public static final String CAMINHO_CERTIFICADO_PDF = "CAMINHO_CERTIFICADO_PDF";
    public static final String PASSWORD_CERTIFICADO_PDF = "PASSWORD_CERTIFICADO_PDF";
    public static final String PROTEGER_PDF = "PROTEGER_PDF";
    public static final String CERTIFICADO_PUBLICO_AT = "CERTIFICADO_PUBLICO_AT";
    public static final String TIPO_REPORT = "TIPO_REPORT";
    public static final String ALTURA_FAM = "ALTURA_FAM";
    public static final String LARGURA_FAM = "LARGURA_FAM";

    //Iva dos documentos
    public static final String IVA_FR = "IVA_FR";
    /**
     * Keys for the per-document-type IVA switches. iva_incluido picks the matching flag through
     * MyApplication getters by document index rather than reading these keys directly.
     */
    public static final String IVA_GR = "IVA_GR";
    public static final String IVA_GT = "IVA_GT";
    public static final String IVA_FS = "IVA_FS";
    public static final String IVA_FT = "IVA_FT";
    public static final String IVA_ENC = "IVA_ENC";
    public static final String IVA_NC = "IVA_NC";
    public static final String IVA_ND = "IVA_ND";
    public static final String IVA_GD = "IVA_GD";
    public static final String IVA_ORC = "IVA_ORC";
    public static final String IVA_GA = "IVA_GA";

    public static final String EMITE_SEM_STOCK = "EMITE_SEM_STOCK";
    public static final String EMITE_DOC_PEDIDO = "EMITE_DOC_PEDIDO";

    public static final String USA_CAIXEIROS = "USA_CAIXEIROS";
    public static final String EMAIL_ENVIO_SAFT = "EMAIL_ENVIO_SAFT";

    public static final String ABRE_VENDAS = "ABRE_VENDAS";
    public static final String ADICIONA_PRODS = "ADICIONA_PRODS";

    public static final String LARGURA_PRODS = "LARGURA_PRODS";
    public static final String ALTURA_PRODS = "ALTURA_PRODS";

    public static final String CARREGA_CARGA_DESCARGA = "CARREGA_CARGA_DESCARGA";

    public static final String ANONIMO = "ANONIMO";
    public static final String GESTOR = "GESTOR";

    public static final String TAM_TEXTO = "TAM_TEXTO";

    public static final String PASSWORD_ENVIO_SAFT = "PASSWORD_ENVIO_SAFT";

    public static final String PASSWORD_EXPORTA = "PASSWORD_EXPORTA";
    public static final String UTILIZADOR_EXPORTA = "UTILIZADOR_EXPORTA";

    public static final String PROXIMO_SAFT = "PROXIMO_SAFT";

    public static final String DIMINUI_HORA = "DIMINUI_HORA_AT";
    public static final String AUMENTA_HORA = "AUMENTA_HORA_AT";

    public static final String API_PREMIER = "API_PREMIER";
    public static final String SERVIDOR_CAIXEIROS = "SERVIDOR_CAIXEIROS";
    public static final String TIMEOUT_CAIXEIROS = "TIMEOUT_CAIXEIROS";
    public static final String ESPACAMENTO_IMPRESSORA = "ESPACAMENTO_IMPRESSORA";

    public static final String HOST_ENVIO_SAFT = "HOST_ENVIO_SAFT";
    public static final String PORTA_ENVIO_SAFT = "PORTA_ENVIO_SAFT";
    public static final String ENDERECO_SAFT = "ENDERECO_SAFT";
    public static final String TIPO_CONEXAO = "TIPO_CONEXAO";
    public static String MOV_CAIXA = "MOV_CAIXA";

    public static String PERMITE_EMITIR_RECIBOS = "PERMITE_EMITIR_RECIBOS";

    public static String IMPRIME_QR_PARTES = "IMPRIME_QR_PARTES";

    public static final String ANO_SYNC = "ANO_SYNC";
    public static final String EMAILS = "EMAILS";
    public static final String EMAILS_COPIA = "EMAILS_COPIA";
    /**
     * getEnderecoBase(SharedPreferences) reads ENDERECO and PROTOCOLO together with the literal
     * int key "porta", and getServidor also reads ENDERECO.
     */
    public static final String ENDERECO = "ENDERECO";
    public static final String HOSTNAME = "HOSTNAME";
    public static final String PROTOCOLO = "PROTOCOLO";
    /**
     * getAutenticacao reads the literals "USER" and "PASSWORD", which equal these values, so the
     * constants and those literals must stay identical.
     */
    public static final String USER = "USER";
    public static final String PASSWORD = "PASSWORD";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String TESTE_AT = "TESTE_AT";
    public static final String MOSTRAR_TROCO = "MOSTRAR_TROCO";
    public static final String NR_CONTAS = "NR_CONTAS";
    public static final String PRECO_BOTAO = "PRECO_BOTAO";
    public static final String UTILIZA_LOCAIS_CONTAS = "UTILIZA_LOCAIS_CONTAS";
    public static final String VALORIZADA = "VALORIZADA";
    public static final String VERIFICA_CONTAS_ABERTAS = "VERIFICA_CONTAS_ABERTAS";
    public static final String VERIFICA_ESPACO = "VERIFICA_ESPACO";
    public static final String VERIFICA_ISENCAO = "VERIFICA_ISENCAO";
    /**
     * Set to true by ConsultaSeriesAT once a series check returns series and none of them has type
     * F.
     */
    public static final String VERIFICA_SERIE_FORMACAO = "VERIFICA_SERIE_FORMACAO";

    //IMPRESSAO*********************************************************************************************

    public static final String IMPRIME = "IMPRIME";
    /**
     * The PERGUNTA_ and NRVIA_ keys hold per-document-type settings. perguntaVias and getNrVias
     * return the corresponding values through MyApplication getters, keyed by the internal type
     * code.
     */
    public static final String NC_RECIBO = "NC_RECIBO";
    public static final String PERGUNTA_FR = "PERGUNTA_FR";
    public static final String PERGUNTA_FS = "PERGUNTA_FS";
    public static final String PERGUNTA_FT = "PERGUNTA_FT";
    public static final String PERGUNTA_GT = "PERGUNTA_GT";
    public static final String PERGUNTA_GR = "PERGUNTA_GR";
    public static final String PERGUNTA_GD = "PERGUNTA_GD";
    public static final String PERGUNTA_ORC = "PERGUNTA_ORC";
    public static final String PERGUNTA_NC = "PERGUNTA_NC";
    public static final String PERGUNTA_ND = "PERGUNTA_ND";
    public static final String PERGUNTA_GA = "PERGUNTA_GA";
    public static final String PERGUNTA_REC = "PERGUNTA_REC";
    public static final String PERGUNTA_ENC = "PERGUNTA_ENC";
    public static final String NRVIA_FATURA_RECIBO = "NRVIA_FATURA_RECIBO";
    public static final String NRVIA_GUIA_TRANSPORTE = "NRVIA_GUIA_TRANSPORTE";
    public static final String NRVIA_GUIA_REMESSA = "NRVIA_GUIA_REMESSA";
    public static final String NRVIA_GUIA_DEVOLUCAO = "NRVIA_GUIA_DEVOLUCAO";
    public static final String NRVIA_ORCAMENTO = "NRVIA_ORCAMENTO";
    public static final String NRVIA_NOTA_CREDITO = "NRVIA_NOTA_CREDITO";
    public static final String NRVIA_NOTA_DEBITO = "NRVIA_NOTA_DEBITO";
    public static final String NRVIA_ENCOMENDA = "NRVIA_ENCOMENDA";
    public static final String NRVIA_GUIA_ATIVOS_PROPRIOS = "NRVIA_GUIA_ATIVOS_PROPRIOS";
    public static final String NRVIA_FATURA = "NRVIA_FATURA";
    public static final String NRVIA_FATURA_PRO_FORMA = "NRVIA_FATURA_PRO_FORMA";
    public static final String NRVIA_FATURA_SIMPL = "NRVIA_FATURA_SIMPL";

    public static final String NRVIA_FOLHA_OBRA = "NRVIA_FOLHA_OBRA";
    public static final String NRVIA_GUIA_CONSIGNACAO = "NRVIA_GUIA_CONSIGNACAO";
    public static final String NRVIAS_RECIBOS = "NRVIAS_RECIBOS";
    public static final String ROTACAO = "ROTACAO";
    public static final String IMPRIME_LOGO = "IMPRIME_LOGO";

    //VISOR***********************************************************************************************
    public static final String VISOR_CLIENTE = "VISOR_CLIENTE";
    public static final String SENHAS = "SENHAS";
    public static final String IMAGEM_SENHAS = "IMAGEM_SENHAS";
    public static final String SMBV1 = "SMBV1";
    public static final String TEXTO_SENHAS = "TEXTO_SENHAS";

    //ZONAS PARA IMPRESSÃO DE PEDIDOS******************************************************
    public static final String IMPRIME_PEDIDOS = "IMPRIME_PEDIDOS";
    public static final String IMPRIME_PEDIDO_INDIVIDUAL = "IMPRIME_PEDIDO_INDIVIDUAL";
    public static final String UTILIZAR_CUSTOM_REPORT = "UTILIZAR_CUSTOM_REPORT";

    public static final String PERGUNTA_SAFT = "PERGUNTA_SAFT";
    public static final String GAS = "GAS";

    public static final String SERVICOS = "SERVICOS";

    //SHARED PREFERENCES*******************************************************************************
    public static final String MENU = "MENU";
    public static final String ORDEM = "ORDEM";

    public static final String UNIR_PRODUTOS = "UNIR_PRODUTOS";
    public static final String TIMEOUT_IMPRESSORA = "TIMEOUT_IMPRESSORA";

    /**
     * Rebuilt by carregaIVA with one entry per IVA row. An entry is null when retornaEscalao finds
     * no rate period covering today, so readers must allow for nulls.
     */
    public static ArrayList<Iva> arrayIVA = new ArrayList<Iva>();

    public static final String TAG_SELECT_SQL = "SELECT_SQL";
    public static final String TAG_INSERT_SQL = "INSERT_SQL";
    public static final String TAG_UPDATE_SQL = "UPDATE_SQL";

    public static int NR_CASAS_DECIMAIS = 2;

    /**
     * Outcome of a Google Drive upload. The success and failure listeners in backupDbGoogleDrive
     * write it when the upload completes, not when that method returns.
     */
    static boolean save = false;

    /**
     * USB state shared through statics. usbManager, printerList and printerListAdapter are
     * assigned by iniciaImpressoraUSB; until that runs they are null, and addPrinterToList,
     * removePrinterFromList and scanConnectedPrinters throw NullPointerException.
     */
    public static UsbManager usbManager;
    /**
     * The printer chosen for printing. usbReceiver clears it when that same device is detached.
     */
    public static UsbDevice selectedPrinter;
    public static List<UsbDevice> printerList;
    public static PrinterListAdapter printerListAdapter;
    public static UsbManager mUsbManager;
    static HashMap<String, UsbDevice> mDeviceList;
    static Iterator<UsbDevice> mDeviceIterator;
    public static UsbDevice mDevice;

    public static UsbInterface intf;
    public static UsbInterface mInterface;
    public static UsbEndpoint mEndPoint;
    public static UsbDeviceConnection mConnection;

    private static PendingIntent mPermissionIntent;

    byte[] testBytes;

    /**
     * Action string matched by the first branch of usbReceiver. A permission request's
     * PendingIntent must carry exactly this action, and the receiver must be registered for it, or
     * the grant is never recorded.
     */
    private static final String ACTION_USB_PERMISSION = "pt.bridalin.pos.USB_PERMISSION";

    /**
     * Tests interface classes rather than the device class, so a composite device with at least
     * one printer-class interface counts as a printer. A device with no interfaces returns false.
     */
    public static boolean isPrinter(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes duplicates with List.contains, which relies on UsbDevice.equals, so a device
     * reported both by a scan and by an attach broadcast is listed once. The adapter is notified
     * only when something was actually added.
     */
    public static void addPrinterToList(UsbDevice device) {
        if (!printerList.contains(device)) {
            printerList.add(device);
            printerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes by equality and notifies the adapter even when the device was not in the list.
     */
    public static void removePrinterFromList(UsbDevice device) {
        printerList.remove(device);
        printerListAdapter.notifyDataSetChanged();
    }

    /**
     * Single shared receiver for three actions: permission results, attaches and detaches. It
     * receives nothing until some caller registers it with an IntentFilter naming those actions.
     * Attach and detach keep printerList in step with the hardware, while permission results are
     * recorded in the "mysettings" preferences.
     */
    public static final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver object itself, so permission results arriving together are
                // handled one at a time.
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            // Save permission in SharedPreferences
                            SharedPreferences prefs = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The key joins a fixed prefix and UsbDevice.getDeviceId; id 1002
                            // gives "UsbPermission1002". Android can give a device a new id after
                            // it is unplugged and plugged back, so a stored flag may not match
                            // that device's later id.
                            editor.putBoolean("UsbPermission" + usbDevice.getDeviceId(), true);
                            editor.apply();
                        }
                    } else {
                        // A denial only shows a toast. A true flag stored earlier under the same
                        // id is left as it was.
                        Toast.makeText(context, "Permissão negada para dispositivo USB", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // Attach broadcasts add only devices that pass isPrinter, so other USB devices
                // never enter the list through this branch.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null && isPrinter(usbDevice)) {
                    Log.d("USB", "Device attached: " + usbDevice.getDeviceName());
                    addPrinterToList(usbDevice);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Clearing the selection does not depend on isPrinter: it happens for any detached
                // device equal to selectedPrinter. List removal then runs only for printer-class
                // devices.
                if (usbDevice != null && selectedPrinter != null && selectedPrinter.equals(usbDevice)) {
                    selectedPrinter = null;
                }
                if (usbDevice != null && isPrinter(usbDevice)) {
                    Log.d("USB", "Device detached: " + usbDevice.getDeviceName());
                    removePrinterFromList(usbDevice);
                }
            }
        }
    };

    /**
     * getInstallerPackageName returns null when no installer was recorded, for example after an
     * adb install, so such installs fail this check. Installs by any package outside the two
     * listed names fail as well.
     */
    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * Turns a dotted version name into a comparable double. It splits at the first dot into at
     * most two parts, removes every remaining dot from the second part, and parses the result.
     * "2.10.3" becomes 2.103 and "3" becomes 3.0. A null or empty input gives 0, and non-numeric
     * parts make parsing fail, which also returns 0.
     */
    public static double getVersionNameDouble(String versaoIn) {
        String[] versao = StringUtils.split(versaoIn, ".", 2);
        double versaoAtual = 0;
        if (versao != null && versao.length > 0) {
            try {
                String valorVersao = versao[0] + "." + StringUtils.remove(versao.length > 1 ? versao[1] : "0", ".");

                if (valorVersao != null) {
                    versaoAtual = Double.parseDouble(valorVersao);
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return versaoAtual;
    }

    /**
     * Must run before any other USB helper. It fetches the UsbManager, creates a fresh list and
     * adapter, then fills them from the devices already attached. Calling it again replaces the
     * adapter object, so a RecyclerView still bound to the old adapter stops receiving updates.
     */
    public static void iniciaImpressoraUSB(final Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Obter lista de impressoras USB conectadas
        printerList = new ArrayList<>();
        printerListAdapter = new PrinterListAdapter(context, printerList);
        DadosApp.scanConnectedPrinters();
    }

    /**
     * Clears the list and re-adds every attached device that passes isPrinter. The final notify
     * covers the case where nothing was added, because addPrinterToList notifies only on an
     * addition.
     */
    public static void scanConnectedPrinters() {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        printerList.clear();
        for (UsbDevice device : deviceList.values()) {
            if (isPrinter(device)) {
                addPrinterToList(device);
            }
        }
        printerListAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the year to start syncing from and treats the last element as the latest year. It
     * returns today's year if present, otherwise the last year when today is later, otherwise the
     * first element. With {2021, 2022, 2023}: 2022 gives 2022, 2025 gives 2023, 2019 gives 2021.
     * An empty or null array falls through to arrayAnos[0] and throws.
     */
    public static int getInicioSincronizacao(int[] arrayAnos, int anoHoje) {
        if (ArrayUtils.contains(arrayAnos, anoHoje)) {
            return anoHoje;
        }
        if (ArrayUtils.isNotEmpty(arrayAnos) && anoHoje > arrayAnos[arrayAnos.length - 1]) {
            return arrayAnos[arrayAnos.length - 1];
        }
        return arrayAnos[0];

    }



    /**
     * Opaque ARGB colours that generateQRCode uses for set and unset modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final int QR_CODE_MARGIN = 1;
    private static final int QR_CODE_SIZE = 300; // Tamanho do QR code em pixels

    /**
     * Encodes content as a QR code with ZXing's default hints. It copies the matrix into a
     * row-major pixel array, index y * width + x, and builds the bitmap in one setPixels call.
     * Width and height come from QR_CODE_SIZE rather than from the matrix, so the copy relies on
     * the writer returning a 300 by 300 matrix. RGB_565 drops alpha, but both colours are opaque
     * so nothing is lost. Encoding failures are logged and give null.
     */
    public static Bitmap generateQRCode(String content) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE, null);
            int width = QR_CODE_SIZE;
            int height = QR_CODE_SIZE;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    } else {
                        pixels[y * width + x] = WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gera um código QR (versão 10, correção M) como bitmap a preto e branco.
     */
    public static Bitmap printPhoto(String string) {
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // Fixing the version at 10 gives every code the same module count whatever the content
            // length. ZXing rejects content too long for that version at level M with a
            // WriterException, which this method logs and turns into a null return.
            hintMap.put(EncodeHintType.QR_VERSION, 10);
            // Leaves a quiet zone of four modules on each side, so the symbol is inset within the
            // 300 by 300 output.
            hintMap.put(EncodeHintType.MARGIN, 4);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(string, BarcodeFormat.QR_CODE, 300, 300, hintMap);
            // Dimensions are read from the matrix rather than assumed, and each pixel is written
            // separately with setPixel.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the same object when the size already matches. Otherwise it works on a mutable copy
     * and scales so the shorter side equals min(width, height), keeping the aspect ratio. 800x600
     * with target 400x300 gives 400x300, but 600x800 with the same target gives 300x400, so the
     * result need not fit inside width by height. An image whose shorter side is already small
     * enough comes back as an unscaled copy, and any exception returns what input points to at
     * that moment.
     */
    public static Bitmap resizeBitmap(Bitmap input, int width, int height) {
        if (input.getHeight() == height && input.getWidth() == width) {
            return input;
        }

        int maxSize = Math.min(width, height);

        try {
            input = input.copy(input.getConfig(), true);

            if (input.getHeight() <= input.getWidth()) {
                if (input.getHeight() > maxSize) {
                    double ratio = (double) input.getWidth() / (double) input.getHeight();
                    int widthNew = (int) (maxSize * ratio);
                    return Bitmap.createScaledBitmap(input, widthNew, maxSize, false);
                }
            } else {
                if (input.getWidth() > maxSize) {
                    double ratio = (double) input.getHeight() / (double) input.getWidth();
                    int heightNew = (int) (maxSize * ratio);
                    return Bitmap.createScaledBitmap(input, maxSize, heightNew, false);
                }
            }
        } catch (Exception e) {
            return input;
        }

        return input;
    }

    /**
     * Builds the QR payload as key:value pairs joined by '*'. A lone receipt takes the receipt
     * path. Whenever fat is non-null the receipt is ignored, and the document path runs only for
     * the type codes in the regex, so any other type, or two nulls, gives an empty string. Both
     * paths read the series row for H and take Q characters from the stored hash, so the hash must
     * already be present.
     */
    public static String retornaStringQR(Dvenda fat, Recibos recibo, MyApplication myApplication) {
        String chaveQR = "";

        if (fat != null || recibo != null) {
            if (fat == null && recibo != null) {

                String hash = "";
                // The H field is the "validacao" column of the REC series row for this receipt's
                // series. With no row, or a null or empty value, it falls back to the text "0".
                Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", recibo.getSerie());
                if (c.getCount() > 0) {
                    c.moveToNext();
                    hash = c.getString(c.getColumnIndexOrThrow("validacao"));
                }
                c.close();
                if (hash == null || hash.isEmpty()) {
                    hash = "0";
                }

                chaveQR = "A:" + DadosApp.getEmpresa(myApplication).getContribuinte();
                chaveQR += "*B:" + recibo.getContrib();
                chaveQR += "*C:" + "PT";
                chaveQR += "*D:" + "RG";
                // Situacao 2 gives "A" in field E; any other value gives "N".
                chaveQR += "*E:"+(recibo.getSituacao()==2?"A":"N");
                // The date is formatted yyyy-MM-dd and its dashes removed, giving eight digits in
                // yyyyMMdd order.
                chaveQR += "*F:" + DadosApp.FORMATO_DATA_SQLITE.format(recibo.getDataemi()).replace("-", "");
                chaveQR += "*G:" + "REC" + " " + recibo.getSerie() + "/" + recibo.getNrdoc();
                chaveQR += "*H:" + hash;
                chaveQR += "*I1:" + "0";
                // A receipt carries no tax breakdown. L and O both carry the receipt total through
                // formatoPrecoSAFT, N and P are fixed at "0.00", and I1 is the literal "0".
                chaveQR += "*L:" + DadosApp.formatoPrecoSAFT.format(recibo.getTotal());
                chaveQR += "*N:" + "0.00";
                chaveQR += "*O:" + DadosApp.formatoPrecoSAFT.format(recibo.getTotal());
                chaveQR += "*P:" + "0.00";
                // Q gets characters only when hash_ctrl is 1. It takes positions 0, 10, 20 and 30
                // of the hash, so the hash must be at least 31 characters or substring throws. For
                // any other hash_ctrl the Q key is still written, with an empty value.
                if (recibo.getHash_ctrl() == 1) {

                    String code = recibo.getHash().substring(0, 1) + recibo.getHash().substring(10, 11) + recibo.getHash().substring(20, 21) + recibo.getHash().substring(30, 31);

                    chaveQR += "*Q:" + code;
                } else {
                    chaveQR += "*Q:";
                }
                chaveQR += "*R:" + DadosApp.CERTIFICADO_AT;
            }

            // String.matches requires the whole type to equal one alternative, so "FA" or "FACX"
            // do not match. REC is in the list too, so a Dvenda typed REC takes this path.
            if (fat != null && (fat.getTipo().matches("FAC|FS|GT|GR|GD|ENC|NC|ND|ORC|FR|GA|REC"))) {

                String hash = "";
                // Same H lookup as for receipts, but keyed by the document's own type and series.
                Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc(fat.getTipo(), fat.getSerie());
                if (c.getCount() > 0) {
                    c.moveToNext();
                    hash = c.getString(c.getColumnIndexOrThrow("validacao"));
                }
                c.close();
                if (hash == null || hash.isEmpty()) {
                    hash = "0";
                }
                // Accumulators by IVA code: totais for code 1, totaliva1 and totaliva3 for code
                // 2's base and tax, totaliva2 and totaliva4 for code 3, totaliva5 and totaliva6
                // for code 4.
                double totais = 0.0, totaliva1 = 0.0, totaliva2 = 0.0, totaliva3 = 0.0, totaliva4 = 0.0, totaliva5 = 0.0, totaliva6 = 0.0;

                // When type, series and number are set, the totals, hash and situacao in the
                // payload come from the stored record rather than from the caller's object. A
                // ParseException during the reload surfaces as an unchecked RuntimeException.
                if (fat.getId() >= 0 && fat.getTipo() != null && fat.getSerie() > 0 && fat.getNrdoc() > 0) {
                    // Substitui fat pelo resultado de getFatura
                    try {
                        fat = new DvendaTabela(myApplication.getDb()).getFatura(fat.getTipo(), fat.getSerie(), fat.getNrdoc());
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }

                // Lines are fetched by the id of the reloaded record.
                List<Ddvenda> detalhes = new DdvendaTabela(myApplication.getDb()).getDdvenda(fat.getId());

                // Lines without a ref are skipped. Code 1 adds quantity times unit price with no
                // discount applied. Codes 2 to 4 split the discounted gross through
                // retornaValorSemIva and retornaValorIva, and any other code adds nothing.
                // Example, code 2 at a 23% rate with valoru 12.30, qt 2 and no discounts: base
                // 24.60 / 1.23 = 20.00, tax 4.60. The base call passes the document's getDescfpv
                // as the per-unit discount, while the tax call passes the line's getDescfv.
                for (Ddvenda ddvenda : detalhes) {
                    if (ddvenda.getRef() != null && !ddvenda.getRef().isEmpty()) {
                        if (ddvenda.getIvaCodigo() == 1) {
                            totais += ddvenda.getQt() * ddvenda.getValoru();
                        } else if (ddvenda.getIvaCodigo() == 2) {
                            totaliva1 += retornaValorSemIva(ddvenda.getValoru(), (int) ddvenda.getIvaCodigo(), ddvenda.getQt(), ddvenda.getDesconto(), fat.getDescfpv(), myApplication);
                            totaliva3 += retornaValorIva(ddvenda.getValoru(), (int) ddvenda.getIvaCodigo(), ddvenda.getQt(), ddvenda.getDesconto(), ddvenda.getDescfv(), myApplication);
                        } else if (ddvenda.getIvaCodigo() == 3) {
                            totaliva2 += retornaValorSemIva(ddvenda.getValoru(), (int) ddvenda.getIvaCodigo(), ddvenda.getQt(), ddvenda.getDesconto(), fat.getDescfpv(), myApplication);
                            totaliva4 += retornaValorIva(ddvenda.getValoru(), (int) ddvenda.getIvaCodigo(), ddvenda.getQt(), ddvenda.getDesconto(), ddvenda.getDescfv(), myApplication);
                        } else if (ddvenda.getIvaCodigo() == 4) {
                            totaliva5 += retornaValorSemIva(ddvenda.getValoru(), (int) ddvenda.getIvaCodigo(), ddvenda.getQt(), ddvenda.getDesconto(), fat.getDescfpv(), myApplication);
                            totaliva6 += retornaValorIva(ddvenda.getValoru(), (int) ddvenda.getIvaCodigo(), ddvenda.getQt(), ddvenda.getDesconto(), ddvenda.getDescfv(), myApplication);
                        }
                    }
                }

                chaveQR = "A:" + DadosApp.getEmpresa(myApplication).getContribuinte();
                // An empty taxpayer number is replaced by a fixed nine-digit value, and a null one
                // fails on isEmpty. A null country becomes "PT" in both C and I1.
                chaveQR += "*B:" + (fat.getContrib().isEmpty() ? "999999990" : fat.getContrib());
                chaveQR += "*C:" + (fat.getPais() == null ? "PT" : fat.getPais());
                // D holds the external type code from retornaTipoDocSaft, so FAC becomes FT. G
                // keeps the internal code, as in "FAC 3/15".
                chaveQR += "*D:" + DadosApp.retornaTipoDocSaft(fat.getTipo());
                chaveQR += "*E:"+(fat.getSituacao()==2?"A":"N");
                chaveQR += "*F:" + DadosApp.FORMATO_DATA_SQLITE.format(fat.getDataemi()).replace("-", "");
                chaveQR += "*G:" + fat.getTipo() + " " + fat.getSerie() + "/" + fat.getNrdoc();
                chaveQR += "*H:" + hash;
                chaveQR += "*I1:" + (fat.getPais() != null ? fat.getPais() : "PT");
                // I2 to I8 come from the line loop: I2 is the code 1 total, I3 and I4 the code 2
                // base and tax, I5 and I6 code 3, I7 and I8 code 4.
                chaveQR += "*I2:" + DadosApp.formatoPrecoSAFT.format(totais);
                chaveQR += "*I3:" + DadosApp.formatoPrecoSAFT.format(totaliva1);
                chaveQR += "*I4:" + DadosApp.formatoPrecoSAFT.format(totaliva3);
                chaveQR += "*I5:" + DadosApp.formatoPrecoSAFT.format(totaliva2);
                chaveQR += "*I6:" + DadosApp.formatoPrecoSAFT.format(totaliva4);
                chaveQR += "*I7:" + DadosApp.formatoPrecoSAFT.format(totaliva5);
                chaveQR += "*I8:" + DadosApp.formatoPrecoSAFT.format(totaliva6);
                // N and O are the stored document totals and are not recomputed from I2 to I8.
                chaveQR += "*N:" + DadosApp.formatoPrecoSAFT.format(fat.getTotaliva());
                chaveQR += "*O:" + DadosApp.formatoPrecoSAFT.format(fat.getTotal());
                // Campo Q: um carácter de cada uma de quatro posições fixas do hash
                String verificationString = fat.getHash().substring(0, 1)
                        + fat.getHash().substring(10, 11)
                        + fat.getHash().substring(20, 21)
                        + fat.getHash().substring(30, 31);
                // Unlike the receipt path, there is no hash_ctrl test here: the hash must exist
                // and be at least 31 characters long, or this throws.
                chaveQR += "*Q:" + verificationString;
                chaveQR += "*R:" + DadosApp.CERTIFICADO_AT;

            }
        }
        return chaveQR;
    }

    /**
     * Assembles scheme, host, optional port and path. The port suffix is left out for 0, for HTTP
     * with 80 and for HTTPS with 443; any other port is added as ':port'. endereco is split at its
     * first '/' only, so "srv/api/v1" gives host "srv" and path "/api/v1", and with HTTP and port
     * 8080 the port sits between them. StringUtils.split skips leading separators, so "/srv" still
     * yields host "srv". A null or empty endereco gives "". A null tipo throws whenever porta is
     * non-zero or endereco is non-empty.
     */
    public static String getEnderecoBase(int porta, String endereco, String tipo) {
        final String[] split = StringUtils.split(endereco, "/", 2);
        String enderecoBase = "";
        String porta_server = (porta == 0
                || (tipo.equalsIgnoreCase("HTTP") && porta == 80)
                || (tipo.equalsIgnoreCase("HTTPS") && porta == 443)
                ? ""
                : ":" + porta);
        if (ArrayUtils.getLength(split) > 0) {
            enderecoBase = tipo.toLowerCase() + "://" + split[0] + porta_server;
        }
        if (ArrayUtils.getLength(split) > 1) {
            enderecoBase += "/" + split[1];
        }
        return enderecoBase;
    }

    /**
     * Maps a UsbConstants class code to an English label. Codes not in the switch give the default
     * text.
     */
    public static String translateDeviceClass(int deviceClass) {

        switch (deviceClass) {

            case UsbConstants.USB_CLASS_APP_SPEC:

                return "Application specific USB class";

            case UsbConstants.USB_CLASS_AUDIO:

                return "USB class for audio devices";

            case UsbConstants.USB_CLASS_CDC_DATA:

                return "USB class for CDC devices (communications device class)";

            case UsbConstants.USB_CLASS_COMM:

                return "USB class for communication devices";

            case UsbConstants.USB_CLASS_CONTENT_SEC:

                return "USB class for content security devices";

            case UsbConstants.USB_CLASS_CSCID:

                return "USB class for content smart card devices";

            case UsbConstants.USB_CLASS_HID:

                return "USB class for human interface devices (for example, mice and keyboards)";

            case UsbConstants.USB_CLASS_HUB:

                return "USB class for USB hubs";

            case UsbConstants.USB_CLASS_MASS_STORAGE:

                return "USB class for mass storage devices";

            case UsbConstants.USB_CLASS_MISC:

                return "USB class for wireless miscellaneous devices";

            case UsbConstants.USB_CLASS_PER_INTERFACE:

                return "USB class indicating that the class is determined on a per-interface basis";

            case UsbConstants.USB_CLASS_PHYSICA:

                return "USB class for physical devices";

            case UsbConstants.USB_CLASS_PRINTER:

                return "USB class for printers";

            case UsbConstants.USB_CLASS_STILL_IMAGE:

                return "USB class for still image devices (digital cameras)";

            case UsbConstants.USB_CLASS_VENDOR_SPEC:

                return "Vendor specific USB class";

            case UsbConstants.USB_CLASS_VIDEO:

                return "USB class for video devices";

            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:

                return "USB class for wireless controller devices";

            default:

                return "Unknown USB class!";

        }

    }

    /**
     * Builds an e-mail signature from company fields plus a fixed bilingual notice. Each
     * Html.fromHtml result is a Spanned, which string concatenation turns into plain text, so
     * bold, fonts, colours and link markup are lost and only the text with "\n" separators
     * remains. A null empresa blanks every company field. On a non-null empresa, Atividade alone
     * is null-checked; any other null field appears as the text "null".
     */
    public static String assinaturaHTML(Empresa empresa) {
        return Html.fromHtml(
                "<P align=left>"
                        + "<FONT size=2 face=Arial>"
                        + "<SPAN style=\"FONT-WEIGHT: normal\">Com os melhores Cumprimentos,<BR></SPAN></FONT>"
                        + "<FONT face=Arial>"
                        + "<FONT size=2><B>"
                        + (empresa != null && empresa.getAtividade() != null ? empresa.getAtividade() : "") + "<BR></B></FONT></FONT>"
                        + "<FONT face=Arial><FONT size=2><SPAN style=\"FONT-WEIGHT: normal\"><BR></SPAN></FONT></FONT>"
                        + "<FONT face=Arial><FONT size=3><I><B>"
                        + (empresa != null ? empresa.getNome() : "") + "</B></I></FONT></FONT>"
                        + "<FONT face=Arial><FONT size=2><B><BR></B></FONT></FONT>"
                        + "<FONT face=Arial><FONT style=\"FONT-SIZE: 8pt\" size=1><SPAN style=\"FONT-WEIGHT: normal\">Telefone : "
                        + (empresa != null ? empresa.getTelefone() : "") + " <BR>Fax : "
                        + (empresa != null ? empresa.getFax() : "") + "<BR>Email : "
                        + (empresa != null ? empresa.getEmail() : "") + "<BR></SPAN></FONT></FONT>"
                        + "<FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 8pt\" size=1>"
                        + (empresa != null ? empresa.getPweb() : "") + "<BR><BR></FONT></FONT>"
                        + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN "
                        + "style=\"FONT-STYLE: normal\"><SPAN style=\"FONT-WEIGHT: normal\">Este e-mail é "
                        + "gerado automaticamente pelo Software </SPAN></SPAN></FONT></FONT></STRONG>"
                        + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN "
                        + "style=\"FONT-STYLE: normal\"><FONT color=#004080>PixAutovenda</FONT>.</SPAN></FONT></FONT></STRONG>"
                        + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><BR><A "
                        + "href=\"http://www.posvendas.example\"><FONT color=#000000>www.posvendas.example</FONT></A></FONT></FONT></STRONG></P><PRE style=\"TEXT-ALIGN: left\">"
                        + "<FONT face=\"Arial, sans-serif\">"
                        + "<FONT style=\"FONT-SIZE: 9pt\" size=2>"
                        + "<B>AVISO DE CONFIDENCIALIDADE</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT face=\"Arial, sans-serif\"><FONT size=1><B>Se recebeu este e-mail por engano, agradecemos a sua "
                        + "devolução e aviso ao remetente e a sua eliminação sem reprodução.</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT face=\"Arial, sans-serif\"><FONT size=1><B>A mensagem e eventuais anexos são susceptíveis de "
                        + "conter informação confidencial ou sujeita a sigilo profissional,</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT face=\"Arial, sans-serif\"><FONT size=1><B>ao regime legal de protecção de dados pessoais, "
                        + "de direitos de autor ou outro, pelo que a sua divulgação depende</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT face=\"Arial, sans-serif\"><FONT size=1><B>de autorização do remetente. A mensagem foi filtrada "
                        + "por um detector de vírus, pelo que o remetente não se responsabiliza</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT face=\"Arial, sans-serif\"><FONT size=1><B>por danos provocados por terceiros no sistema de "
                        + "informação do destinatário.</B></FONT></FONT>")

                + "\n"
                + Html.fromHtml(
                "<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>If you have received this e-mail transmission "
                        + "by mistake, please return it to sender and delete it, do not use, disclose or keep</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>its contents. The message or attachments,"
                        + " if any, may be confidential or subject to professional confidentiality, personal data</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>protection, copyright or other legal disclosure "
                        + "restrictions, and, therefore, access by anyone else is subject to the sender's</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>authorization. A virus checker sweeps outgoing "
                        + "e-mail. Therefore the sender does not accept any responsibility or liability</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml(
                "<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>whatsoever for any adverse effects on your systems "
                        + "or data arising from intercepted, corrupted or virus-infected e-mail.</B></FONT></FONT></FONT></PRE>")
                + "";
    }

    /**
     * Downloads an update file into the update directory. On Android 11 (R) and later that is the
     * app's own Documents/APPS folder; earlier it is the root of shared external storage.
     * ficheiro[0] is the file name and ficheiro[1] the URL. A null array, a failure to create the
     * file, or a failed download all give null; otherwise the result is the File that downloadFile
     * wrote.
     */
    public static File descarregaAPK(Context context, String[] ficheiro) {
        final String root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/APPS/";
        } else {
            root = Environment.getExternalStorageDirectory() + "/";
        }
        File myDir = new File(root);
        // mkdir creates only the last path level, so on R and later it depends on the Documents
        // folder that getExternalFilesDir creates. An existing directory is left as it is.
        myDir.mkdir();

        if (ficheiro != null) {

            File file = new File(myDir, ficheiro[0]);

            try {
                file.createNewFile();
                return downloadFile(ficheiro[1], file);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Describes one available update: the file name to save under, the download link and the
     * changelog entries. The two-argument constructor leaves the changelog null, so
     * VerificaAtualizacao sets it right after construction; ChangelogAdapter copies it with
     * addAll, which would throw on null.
     */
    private static class AtualizacoesClass {
        String link;
        String ficheiro;
        ArrayList<String> changelogArrayList;

        public AtualizacoesClass(String ficheiro, String link, ArrayList<String> changelogArrayList) {
            this.ficheiro = ficheiro;
            this.link = link;
            this.changelogArrayList = changelogArrayList;
        }

        public AtualizacoesClass(String ficheiro, String link) {
            this.ficheiro = ficheiro;
            this.link = link;
        }

        public String getFicheiro() {
            return ficheiro;
        }

        public void setFicheiro(String ficheiro) {
            this.ficheiro = ficheiro;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public ArrayList<String> getChangelogArrayList() {
            return changelogArrayList;
        }

        public void setChangelogArrayList(ArrayList<String> changelogArrayList) {
            this.changelogArrayList = changelogArrayList;
        }
    }

    /**
     * Checks for a newer release. In the background it downloads a JSON list, saves it as
     * versao.json beside the update files, reads it back and returns the entry to install. On the
     * UI thread it then shows the changelog dialog, or, when mensagem_sem_updates is true, a
     * notice that nothing newer exists. Any I/O, JSON or package error also returns null, so an
     * error shows the same notice as having no update.
     */
    public static class VerificaAtualizacao extends AsyncTask<Void, Void, AtualizacoesClass> {
        Context context;
        AlertDialog dialog;
        /**
         * When false, a null result ends silently; when true, the user is told that no newer
         * version was found.
         */
        boolean mensagem_sem_updates;

        public VerificaAtualizacao(Context context, boolean mensagem_sem_updates) {
            this.context = context;
            this.mensagem_sem_updates = mensagem_sem_updates;
        }

        @Override
        protected AtualizacoesClass doInBackground(Void... voids) {

            File myDir;

            // Same directory choice as descarregaAPK and DescarregaAtualizacao, so the JSON list
            // and the downloaded package share one folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                myDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/APPS/");
            } else {
                myDir = new File(Environment.getExternalStorageDirectory() + "/");
            }

            myDir.mkdirs();

            File file = new File(myDir, "versao.json");

            FileOutputStream fos = null;
            InputStream in = null;
            FileInputStream inputStream = null;
            HttpURLConnection c = null;

            try {
                // createNewFile does nothing if the file exists, and opening the FileOutputStream
                // then truncates it, so each run starts from an empty file.
                file.createNewFile();

                fos = new FileOutputStream(file);

                // The list address comes from the URL_VERSAO preference, with a built-in fallback
                // when that key is not set.
                String url = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("URL_VERSAO", "https://dl.dropboxusercontent.com/s/f8cpz7kuoqq1l2h/versao_pixautovenda.json?dl=0");
                java.net.URL u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                in = c.getInputStream();
                final int DOWNLOAD_BUFFER_SIZE = 1024;
                byte[] buffer1 = new byte[DOWNLOAD_BUFFER_SIZE];
                int bufferLength = 0; //used to store a temporary size of the buffer
                // Copies in 1024-byte chunks until read reports end of stream. A blocking read
                // into a non-empty buffer does not return 0, so the '> 0' test stops only at -1.
                while ((bufferLength = in.read(buffer1)) > 0) {
                    fos.write(buffer1, 0, bufferLength);
                }
                // Closing here makes sure every byte is on disk before the file is read back
                // below. The finally block closes it a second time, which FileOutputStream
                // ignores.
                fos.close();

                inputStream = new FileInputStream(file);

                // For a local file, available() is the number of bytes left, so it sizes the
                // buffer for the whole file. The loop keeps reading until that many bytes have
                // arrived or the stream ends.
                int size = inputStream.available();
                byte[] buff = new byte[size];

                int lidos = 0;
                while (lidos < size) {
                    int n = inputStream.read(buff, lidos, size - lidos);
                    if (n == -1) break;
                    lidos += n;
                }

                // Decoded with the platform default charset, which is UTF-8 on Android.
                String json = new String(buff);
                inputStream.close();

                String link;

                int currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("versoes");

                JSONObject objeto;
                int apkVersion;
                String versionName;
                AtualizacoesClass atualizacoesClass = null;

                ArrayList<String> arrayList = new ArrayList<>();

                // Every entry whose apk code is above the installed versionCode overwrites the
                // previous candidate, so the last qualifying entry in array order wins. With
                // installed code 40 and entries 41 then 42 the result is 42; with 42 then 41 it is
                // 41. The file name joins a fixed prefix, the versao string and the apk number.
                for (int i = 0; i < jsonArray.length(); i++) {
                    objeto = jsonArray.getJSONObject(i);
                    apkVersion = objeto.getInt("apk");
                    versionName = objeto.getString("versao");
                    link = objeto.getString("link");

                    if (apkVersion > currentVersionCode) {
                        atualizacoesClass = new AtualizacoesClass("PixAutovenda_V" + versionName + "_" + apkVersion + ".apk", link);

                        // A qualifying entry must carry a changelog array. If it is missing,
                        // getJSONArray throws JSONException and the whole check returns null.
                        JSONArray logArray = objeto.getJSONArray("changelog");
                        arrayList = new ArrayList<>();

                        for (int j = 0; j < logArray.length(); j++) {
                            String item = logArray.getString(j);
                            arrayList.add(item);
                        }

                        atualizacoesClass.setChangelogArrayList(arrayList);
                    }
                }

                return atualizacoesClass;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    if (in != null)
                        in.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (c != null)
                    c.disconnect();
            }

            return null;

        }

        /**
         * Runs on the UI thread. The context must be an Activity, because AlertDialog needs a
         * window token to show.
         */
        @Override
        protected void onPostExecute(AtualizacoesClass atualizacao) {
            super.onPostExecute(atualizacao);

            if (atualizacao != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                View view = LayoutInflater.from(context).inflate(R.layout.popup_nova_atualizacao, null);

                RecyclerView rv_changelog = view.findViewById(R.id.rv_changelog);
                Button btn_atualizar = view.findViewById(R.id.btn_atualizar);
                Button btn_cancelar = view.findViewById(R.id.btn_cancelar);

                rv_changelog.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                rv_changelog.setAdapter(new ChangelogAdapter(context, atualizacao.getChangelogArrayList()));

                // Each tap creates a fresh DescarregaAtualizacao, because an AsyncTask can run
                // only once, and stores it in the static field before executing it. The progress
                // dialog's cancel button finds the running task through that field.
                btn_atualizar.setOnClickListener((vew1) -> {

                    if (dialog != null) dialog.dismiss();

                    DadosApp.descarregaAtualizacaoTask = new DescarregaAtualizacao(context, new String[]{
                            atualizacao.getFicheiro(),
                            atualizacao.getLink()
                    });

                    DadosApp.descarregaAtualizacaoTask.execute();
                });

                btn_cancelar.setOnClickListener((vew1) -> {

                    if (dialog != null) dialog.dismiss();
                });

                builder.setView(view);
                // Back presses and outside taps do not close this dialog, so it closes only
                // through its two buttons.
                builder.setCancelable(false);

                dialog = builder.create();
                dialog.show();
            } else {
                if (mensagem_sem_updates) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("Atualização").setContentText("Não foram encontradas novas versões da aplicação").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * The latest update download task. VerificaAtualizacao's update button writes it and
     * DescarregaAtualizacao's cancel button reads it; each new download replaces the reference.
     */
    static DescarregaAtualizacao descarregaAtualizacaoTask = null;

    /**
     * Shows each changelog string as one card. A string is split at newlines: the first line
     * becomes the card title and the remaining lines go to a nested list.
     */
    private static class ChangelogAdapter extends RecyclerView.Adapter<ChangelogAdapter.ViewHolder> {
        ArrayList<String> sList = new ArrayList<>();
        Context context;

        public ChangelogAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;

            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not reach it.
            this.sList.addAll(arrayList);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_changelog_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.setData(sList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return sList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cv;
            TextView tv_title;
            RecyclerView rv_items_changelog;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                cv = itemView.findViewById(R.id.cv);
                tv_title = itemView.findViewById(R.id.tv_title);
                rv_items_changelog = itemView.findViewById(R.id.rv_items_changelog);

                rv_items_changelog.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }

            public void setData(String s, int pos) {

                // Only the card for the first changelog string gets the list_mov background
                // colour.
                if (pos == 0) {
                    cv.setCardBackgroundColor(context.getResources().getColor(R.color.list_mov));
                }

                ArrayList<String> arrayList = new ArrayList<>();

                // Example: "V2\nNovo: menu\nBug: print" gives the title "V2" and the nested items
                // "Novo: menu" and "Bug: print". A string without newlines gets only a title, and
                // the nested adapter is not set.
                String[] stringSplit = s.split("\n");

                for (int i = 0; i < stringSplit.length; i++) {
                    if (i == 0) {
                        tv_title.setText("" + stringSplit[i]);
                    } else {
                        arrayList.add(stringSplit[i]);
                    }
                }

                if (arrayList.size() > 0) {
                    rv_items_changelog.setAdapter(new ChangelogItemAdapter(context, arrayList));
                }

            }
        }
    }

    /**
     * Lists the lines of one changelog card and colours each one by a marker in its text.
     */
    private static class ChangelogItemAdapter extends RecyclerView.Adapter<ChangelogItemAdapter.ViewHolder> {
        ArrayList<String> arrayList = new ArrayList<>();
        Context context;

        public ChangelogItemAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;

            this.arrayList.addAll(arrayList);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_custom, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.setData(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_text;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_text = itemView.findViewById(R.id.tv_text);
            }

            public void setData(String s) {
                tv_text.setText("" + s);

                // Lines containing "Novo:" are green, those containing "Bug:" red, and the rest
                // dark grey. "Novo:" is tested first, so a line with both markers is green. Every
                // line is set in bold.
                if (s.contains("Novo:")) {
                    tv_text.setTextColor(Color.rgb(111, 188, 98));
                    tv_text.setTypeface(null, Typeface.BOLD);
                } else if (s.contains("Bug:")) {
                    tv_text.setTextColor(Color.rgb(209, 87, 87));
                    tv_text.setTypeface(null, Typeface.BOLD);
                } else {
                    tv_text.setTextColor(Color.rgb(60, 60, 60));
                    tv_text.setTypeface(null, Typeface.BOLD);
                }
            }
        }
    }

    /**
     * Downloads the chosen update file while a progress dialog is shown. The dialog starts
     * indeterminate and switches to a 0 to 100 bar when the first progress value arrives, which
     * happens only when the content length is known. A null result means failure.
     */
    private static class DescarregaAtualizacao extends AsyncTask<Void, Integer, File> {

        Context context;
        String[] fileInfo;
        ProgressDialog mProgressDialog;

        public DescarregaAtualizacao(Context context, String[] fileInfo) {
            this.context = context;
            this.fileInfo = fileInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("A descarregar...");

            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);

            // The dialog itself cannot be cancelled, so this button is the only way to stop a
            // download. It reaches the task through the static descarregaAtualizacaoTask and calls
            // cancel(true). After cancellation AsyncTask calls onCancelled instead of
            // onPostExecute, so the dialog has to be dismissed here.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (DadosApp.descarregaAtualizacaoTask != null && !DadosApp.descarregaAtualizacaoTask.isCancelled()) {
                        DadosApp.descarregaAtualizacaoTask.cancel(true);
                    }

                    dialog.dismiss();
                }
            });

            mProgressDialog.show();
        }

        /**
         * fileInfo[0] is the file name and fileInfo[1] the URL. The target file is created and
         * opened, which empties it, before the connection is made, so a rejected or failed request
         * leaves an empty or partial file behind.
         */
        @Override
        protected File doInBackground(Void... voids) {
            String link = fileInfo[1];

            File file = null;

            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                File myDir;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    myDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/APPS/");
                } else {
                    myDir = new File(Environment.getExternalStorageDirectory() + "/");
                }

                myDir.mkdir();

                file = new File(myDir, fileInfo[0]);

                file.createNewFile();

                output = new FileOutputStream(file);

                URL url = new URL(link);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                long fileLength = connection.getContentLength();

                // When the server sends no length, a provider-specific length header is tried. If
                // that header is also missing the length stays -1 and no progress is published.
                if (fileLength == -1) {
                    String contentLength = connection.getHeaderField("X-Dropbox-Content-Length");

                    if (contentLength != null)
                        fileLength = Long.parseLong(contentLength);
                }

                // download the file
                input = connection.getInputStream();

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // Returning here leaves a partial file on disk; the task's cancelled state
                        // means onPostExecute will not run.
                        return null;
                    }
                    // The percentage uses long arithmetic, so total * 100 does not overflow for
                    // large files; 2048 of 8192 bytes gives 25.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.close();

            } catch (Exception e) {

                System.out.println("exception in DownloadFile: --------" + e.toString());
                e.printStackTrace();
                // Every failure is logged and turned into null, including a length header that
                // does not parse as a number.
                return null;

            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null)
                    connection.disconnect();

            }

            return file;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The first progress value switches the dialog from indeterminate to a 0 to 100 bar.
            mProgressDialog.setIndeterminate(false);

            mProgressDialog.setMax(100);

            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File ficheiro) {
            super.onPostExecute(ficheiro);

            mProgressDialog.dismiss();

            // The file is only saved, not opened. Both dialogs simply close, leaving installation
            // to the user.
            if (ficheiro != null) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("Atenção").setContentText("Atualização descarregada com sucesso\nPara instalar ir ao gestor de ficheiros e procurar o ficheiro")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro").setContentText("Ocorreu um erro ao descargar a atualização").setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
            }
        }


    }

    /**
     * Streams the URL's body into outputFile in 1024-byte chunks and returns that File, or null on
     * any exception. No status code is checked here. HttpURLConnection.getInputStream throws for
     * statuses of 400 and above, which lands in the catch, but by then the output file has already
     * been opened and emptied.
     */
    public static File downloadFile(String url, File outputFile) {
        FileOutputStream fos = null;
        InputStream in = null;
        HttpURLConnection c = null;
        try {
            fos = new FileOutputStream(outputFile);
            java.net.URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.connect();

            in = c.getInputStream();
            final int DOWNLOAD_BUFFER_SIZE = 1024;
            byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
            int bufferLength = 0; //used to store a temporary size of the buffer
            while ((bufferLength = in.read(buffer)) > 0) {
                fos.write(buffer, 0, bufferLength);
            }
            fos.close();
            return outputFile;
        } catch (Exception e) {
            System.out.println("exception in DownloadFile: --------" + e.toString());
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (c != null)
                c.disconnect();
        }
    }

    /**
     * Replaces the listed Portuguese accented letters with plain ones and deletes º, ª and &.
     * Letters not listed, such as è or ü, pass through unchanged. "Ação & Cª" becomes "Acao  C",
     * with two spaces where the & was. A null input gives an empty string. replaceAll takes a
     * regex, but none of these characters is special in regex syntax.
     */
    public static String tiraAcentos(String texto) {
        if (texto == null) {
            return "";
        }
        if (texto.contains("á")) {
            texto = texto.replaceAll("á", "a");
        }
        if (texto.contains("à")) {
            texto = texto.replaceAll("à", "a");
        }
        if (texto.contains("ã")) {
            texto = texto.replaceAll("ã", "a");
        }
        if (texto.contains("Ã")) {
            texto = texto.replaceAll("Ã", "A");
        }
        if (texto.contains("â")) {
            texto = texto.replaceAll("â", "a");
        }
        if (texto.contains("é")) {
            texto = texto.replaceAll("é", "e");
        }
        if (texto.contains("ê")) {
            texto = texto.replaceAll("ê", "e");
        }
        if (texto.contains("í")) {
            texto = texto.replaceAll("í", "i");
        }
        if (texto.contains("ó")) {
            texto = texto.replaceAll("ó", "o");
        }
        if (texto.contains("õ")) {
            texto = texto.replaceAll("õ", "o");
        }
        if (texto.contains("ô")) {
            texto = texto.replaceAll("ô", "o");
        }
        if (texto.contains("ú")) {
            texto = texto.replaceAll("ú", "u");
        }
        if (texto.contains("ç")) {
            texto = texto.replaceAll("ç", "c");
        }
        if (texto.contains("Ç")) {
            texto = texto.replaceAll("Ç", "C");
        }
        if (texto.contains("Á")) {
            texto = texto.replaceAll("Á", "A");
        }
        if (texto.contains("À")) {
            texto = texto.replaceAll("À", "A");
        }
        if (texto.contains("Ã")) {
            texto = texto.replaceAll("Ã", "A");
        }
        if (texto.contains("Â")) {
            texto = texto.replaceAll("Â", "A");
        }
        if (texto.contains("É")) {
            texto = texto.replaceAll("É", "E");
        }
        if (texto.contains("Ê")) {
            texto = texto.replaceAll("Ê", "E");
        }
        if (texto.contains("Í")) {
            texto = texto.replaceAll("Í", "I");
        }
        if (texto.contains("Ó")) {
            texto = texto.replaceAll("Ó", "O");
        }
        if (texto.contains("Õ")) {
            texto = texto.replaceAll("Õ", "O");
        }
        if (texto.contains("Ú")) {
            texto = texto.replaceAll("Ú", "U");
        }
        if (texto.contains("Ç")) {
            texto = texto.replaceAll("Ç", "C");
        }
        if (texto.contains("º")) {
            texto = texto.replaceAll("º", "");
        }
        if (texto.contains("ª")) {
            texto = texto.replaceAll("ª", "");
        }
        return texto.contains("&") ? texto.replaceAll("&", "") : texto;
    }

    /**
     * Maps a unit index from 0 to 18 to its short label; any other index gives " -- ".
     */
    public static String retornaUnidade(int unidade) {
        switch (unidade) {
            case 0:
                return "Un";
            case 1:
                return "m";
            case 2:
                return "m2";
            case 3:
                return "m3";
            case 4:
                return "Kg";
            case 5:
                return "Km";
            case 6:
                return "Litro";
            case 7:
                return "Hora";
            case 8:
                return "Caixa";
            case 9:
                return "Ton.";
            case 10:
                return "Pack";
            case 11:
                return "Kwh";
            case 12:
                return "ha";
            case 13:
                return "Jorna";
            case 14:
                return "Rolo";
            case 15:
                return "Par";
            case 16:
                return "Dia(s)";
            case 17:
                return "KVarh";
            case 18:
                return "Milhar";
            default:
                return " -- ";
        }
    }

    /**
     * Maps a list position to an exemption code. The positions are consecutive but the codes are
     * not, so the position is not the code number: 7 gives M07, 8 gives M09 and 16 gives M19.
     * Positions outside 1 to 30 give an empty string.
     */
    public static String retornaCodIsencao(int posicao) {
        switch (posicao) {
            case 1:
                return "M01";
            case 2:
                return "M02";
            case 3:
                return "M03";
            case 4:
                return "M04";
            case 5:
                return "M05";
            case 6:
                return "M06";
            case 7:
                return "M07";
            case 8:
                return "M09";
            case 9:
                return "M10";
            case 10:
                return "M11";
            case 11:
                return "M12";
            case 12:
                return "M13";
            case 13:
                return "M14";
            case 14:
                return "M15";
            case 15:
                return "M16";
            case 16:
                return "M19";
            case 17:
                return "M20";
            case 18:
                return "M21";
            case 19:
                return "M25";
            case 20:
                return "M26";
            case 21:
                return "M30";
            case 22:
                return "M31";
            case 23:
                return "M32";
            case 24:
                return "M33";
            case 25:
                return "M34";
            case 26:
                return "M40";
            case 27:
                return "M41";
            case 28:
                return "M42";
            case 29:
                return "M43";
            case 30:
                return "M99";
            default:
                return "";
        }
    }

    /**
     * Reads the motive text for a code from MotivosIsencaoTabela. retornaIsencao2 falls back to
     * this for codes it does not list.
     */
    public static String retornaIsencao(String codigo, MyApplication myApplication) {
        return new MotivosIsencaoTabela(myApplication.getDb()).getMotivo(codigo);
    }

    /**
     * Returns "CODE - description" for the listed codes and falls back to the database for any
     * other code, so myApplication is used only in that fallback. The "CODE - " prefix is six
     * characters long, which retornaCodigoIsencaoSQL and retornaMotivoIsecaoSQL rely on when they
     * split the text. A null code throws in the switch.
     */
    public static String retornaIsencao2(String codigo, MyApplication myApplication) {
        switch (codigo) {
            case "M01":
                return "M01 - Artigo 16.º n.º 6 do CIVA (ou similar)";
            case "M02":
                return "M02 - Artigo 6.º do Decreto-Lei n.º 198/90, 19 de Junho";
            case "M03":
                return "M03 - Exigibilidade de caixa";
            case "M04":
                return "M04 - Isento artigo 13.º do CIVA (ou similar)";
            case "M05":
                return "M05 - Isento artigo 14.º do CIVA (ou similar)";
            case "M06":
                return "M06 - Isento artigo 15.º do CIVA (ou similar)";
            case "M07":
                return "M07 - Isento artigo 9.º do CIVA (ou similar)";
            case "M08":
                return "M08 - IVA - autoliquidação";
            case "M09":
                return "M09 - IVA - não confere direito a dedução";
            case "M10":
                return "M10 - IVA - Regime de isenção";
            case "M11":
                return "M11 - Regime particular do tabaco";
            case "M12":
                return "M12 - Regime de margem de lucro - Agências de viagens";
            case "M13":
                return "M13 - Regime de margem de lucro - Bens em segunda mão";
            case "M14":
                return "M14 - Regime de margem de lucro - Objetos de arte";
            case "M15":
                return "M15 - Regime de margem de lucro - Objetos de coleção e antiguidades";
            case "M16":
                return "M16 - Isento artigo 14.º do RITI (ou similar)";
            case "M19":
                return "M19 - Outras isenções";
            case "M20":
                return "M20 - IVA - Regime forfetário";
            case "M21":
                return "M21 - IVA - Não confere direito a dedução";
            case "M25":
                return "M25 - Mercadorias à consignação";
            case "M26":
                return "M26 - Isenção de IVA com direito à dedução no cabaz alimentar";
            case "M30":
                return "M30 - IVA - autoliquidação";
            case "M31":
                return "M31 - IVA - autoliquidação";
            case "M32":
                return "M32 - IVA - autoliquidação";
            case "M33":
                return "M33 - IVA - autoliquidação";
            case "M34":
                return "M34 - IVA - autoliquidação";
            case "M40":
                return "M40 - IVA - autoliquidação";
            case "M41":
                return "M41 - IVA - autoliquidação";
            case "M42":
                return "M42 - IVA - autoliquidação";
            case "M43":
                return "M43 - IVA - autoliquidação";
            case "M99":
                return "M99 - Não sujeito; Não tributado (ou similar)";
            default:
                return retornaIsencao(codigo, myApplication);
        }
    }

    /**
     * Takes the first three characters: "M07 - Isento artigo 9.º do CIVA (ou similar)" gives
     * "M07". Null or empty gives "", and a non-empty string shorter than three characters throws.
     */
    public static String retornaCodigoIsencaoSQL(String motivo) {
        if (motivo != null && !motivo.isEmpty()) {
            return motivo.substring(0, 3);
        }
        return "";
    }

    /**
     * Drops the first six characters, the "Mxx - " prefix, so the same example gives "Isento
     * artigo 9.º do CIVA (ou similar)". A non-empty string shorter than six characters throws.
     */
    public static String retornaMotivoIsecaoSQL(String motivo) {
        if (motivo != null && !motivo.isEmpty()) {
            return motivo.substring(6);
        }
        return "";
    }

    /**
     * Like retornaIsencao2 but without the code prefix. Most codes return at once. M09 and M10
     * break out of the switch and return motivo: M09 with its starting text, M10 after replacing
     * it. M25 replaces motivo before falling into M21's return, while M21 itself returns the
     * starting text. Unknown codes give "", and a null code throws.
     */
    public static String retornaIsencaoSAFT(String codigo) {
        String motivo = "IVA - Não confere direito a dedução";
        switch (codigo) {
            case "M01":
                return "Artigo 16.º n.º 6 do CIVA (ou similar)";
            case "M02":
                return "Artigo 6.º do Decreto-Lei n.º 198/90, 19 de Junho";
            case "M03":
                return "Exigibilidade de caixa";
            case "M04":
                return "Isento artigo 13.º do CIVA (ou similar)";
            case "M05":
                return "Isento artigo 14.º do CIVA (ou similar)";
            case "M06":
                return "Isento artigo 15.º do CIVA (ou similar)";
            case "M07":
                return "Isento artigo 9.º do CIVA (ou similar)";
            case "M08":
            case "M30":
            case "M31":
            case "M32":
            case "M33":
            case "M34":
            case "M40":
            case "M41":
            case "M42":
            case "M43":
                return "IVA - autoliquidação";
            case "M09":
                break;
            case "M10":
                motivo = "IVA - Regime de isenção";
                break;
            case "M11":
                return "Regime particular do tabaco";
            case "M12":
                return "Regime de margem de lucro - Agências de viagens";
            case "M13":
                return "Regime de margem de lucro - Bens em segunda mão";
            case "M14":
                return "Regime de margem de lucro - Objetos de arte";
            case "M15":
                return "Regime de margem de lucro - Objetos de coleção e antiguidades";
            case "M16":
                return "Isento artigo 14.º do RITI (ou similar)";
            case "M19":
                return "Outras isenções";
            case "M20":
                return "IVA - Regime forfetário";
            case "M25":
                motivo = "Mercadorias à consignação";
                // continua para o retorno de M21
            case "M21":
                return motivo;
            case "M26":
                return "Isenção de IVA com direito à dedução no cabaz alimentar";
            case "M99":
                return "Não sujeito; Não tributado (ou similar)";
            default:
                return "";
        }
        return motivo;
    }

    /**
     * Groups external document codes into four classes. Only external codes match, so internal
     * codes such as FAC, ENC, ORC or REC give "" unless they are first converted with
     * retornaTipoDocSaft; FT, for example, gives "SI".
     */
    public static String retornaClasseDocPedidoSeries(String tipoDoc) {
        switch (tipoDoc) {
            case "CC":
            case "CM":
            case "CS":
            case "FC":
            case "FO":
            case "LD":
            case "NE":
            case "OR":
            case "OU":
            case "PF":
            case "RA":
            case "RE":
            case "RP":
                return "WD";
            case "FR":
            case "FS":
            case "FT":
            case "NC":
            case "ND":
                return "SI";
            case "GA":
            case "GC":
            case "GD":
            case "GR":
            case "GT":
                return "MG";
            case "RC":
            case "RG":
                return "PY";
            default:
                return "";
        }
    }

    /**
     * Encrypts with Blowfish using the provider's default mode and padding, since only the
     * algorithm name is given, and returns Base64 without line breaks. The key is the string's
     * bytes in the platform charset. Any failure is logged and rethrown wrapped in a plain
     * Exception.
     */
    public static String encrypt(String texto, String chave) throws Exception {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(chave.getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encriptado = cipher.doFinal(texto.getBytes());
            return Base64.encodeToString(encriptado, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Reverses encrypt: decodes Base64 without line breaks, then runs Blowfish with the same
     * default transformation and a key built the same way, so both sides must use the same key
     * string. The bytes are turned back into text with the platform charset.
     */
    public static String decrypt(String texto, String chave) throws Exception {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(chave.getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] desencriptado = cipher.doFinal(Base64.decode(texto, Base64.NO_WRAP));
            return new String(desencriptado);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Finds the IVA row for codigo, then walks its rate periods. Each period that entreDatas
     * accepts for today yields an Iva whose description is the whole-number rate plus '%', so 23
     * becomes "23%", and writes that rate back to the IVA table. The last matching period wins.
     * With no IVA row or no matching period the result is null, and retornaIVA, which dereferences
     * it, then throws.
     */
    public static Iva retornaEscalao(int codigo, MyApplication myApplication) {
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Cursor c = new IvaTabela(myApplication.getDb()).getIva(codigo);
        Iva iva = null;
        if (c.getCount() > 0) {
            c.moveToNext();
            Cursor taxas = new IvaDataTabela(myApplication.getDb())
                    .getTaxa(c.getString(c.getColumnIndexOrThrow(IvaTabela.codigo)));
            if (taxas.getCount() > 0) {
                while (taxas.moveToNext()) {
                    // getColumnIndexOrThrow needs columns named exactly "inico", "fim" and "taxa".
                    // A blank start or end counts as a match in entreDatas, so an open-ended
                    // period always applies.
                    if (entreDatas(taxas.getString(taxas.getColumnIndexOrThrow("inico")),
                            taxas.getString(taxas.getColumnIndexOrThrow("fim")), hoje)) {
                        int taxa = taxas.getInt(taxas.getColumnIndexOrThrow("taxa"));
                        iva = new Iva(c.getInt(c.getColumnIndexOrThrow(IvaTabela.codigo)), taxa + "%",
                                c.getString(c.getColumnIndexOrThrow(IvaTabela.espaco)),
                                c.getString(c.getColumnIndexOrThrow(IvaTabela.tipo)), false);
                        // The update runs for every matching period, so each call to this method,
                        // and therefore each retornaIVA call, also writes to the database.
                        new IvaTabela(myApplication.getDb())
                                .updateTaxa(new Iva(c.getInt(c.getColumnIndexOrThrow(IvaTabela.codigo)), taxa + "%",
                                        c.getString(c.getColumnIndexOrThrow(IvaTabela.espaco)),
                                        c.getString(c.getColumnIndexOrThrow(IvaTabela.tipo)), false));
                    }
                }
            }
            taxas.close();
        }
        c.close();
        return iva;
    }

    /**
     * Returns the tax contained in a price that already includes tax. The per-unit descontoValor
     * is subtracted before multiplying by qt, then the percentage desconto is applied, and the tax
     * is what remains after dividing by 1 plus the rate. At 23%, valor 12.30, descontoValor 0, qt
     * 2 and desconto 10: 24.60, then 22.14, base 18.00, tax 4.14.
     */
    public static double retornaValorIva(double valor, int codigoIva, double qt, double desconto, double descontoValor, MyApplication myApplication) {
        double taxa = retornaIVA(codigoIva, myApplication) + 1.0;
        double total = (valor - descontoValor) * qt;
        double totalComDesconto = total - desconto / 100.0 * total;
        return totalComDesconto - totalComDesconto / taxa;
    }

    /**
     * Same steps as retornaValorIva, but returns the base: the example there gives 22.14 / 1.23 =
     * 18.00.
     */
    public static double retornaValorSemIva(double valor, int codigoIva, double qt, double desconto, double descontoValor, MyApplication myApplication) {
        double taxa = retornaIVA(codigoIva, myApplication) + 1.0;
        double total = (valor - descontoValor) * qt;
        return (total - desconto / 100.0 * total) / taxa;
    }

    /**
     * Applies two percentage discounts in turn, descontoFinal first and desconto on what remains,
     * then removes tax. At 23%, valor 10, qt 1 and both discounts 10: 10, then 9.00, then 8.10,
     * and a base of about 6.585. Unlike retornaValorSemIva there is no per-unit amount discount.
     */
    public static double retornaValorSemIvaSaft(double valor, int codigoIva, double qt, double desconto, double descontoFinal,
            MyApplication myApplication) {
        double taxa = retornaIVA(codigoIva, myApplication) + 1.0;
        double total = valor * qt;
        double totalComDescontoFinal = total - descontoFinal / 100.0 * total;
        return (totalComDescontoFinal - desconto / 100.0 * totalComDescontoFinal) / taxa;
    }

    /**
     * Drops the last character of the description, expected to be '%', and divides by 100, so
     * "23%" gives 0.23. Each call queries the database through retornaEscalao and throws when no
     * current rate exists.
     */
    public static double retornaIVA(int codigoIva, MyApplication myApplication) {
        String descri = retornaEscalao(codigoIva, myApplication).getDescri();
        return Double.parseDouble(descri.substring(0, descri.length() - 1)) / 100.0;
    }

    /**
     * Returns the code itself for each listed type, except DC, which becomes CV; anything else
     * gives "". A null tipo throws.
     */
    public static String retornaTipoDoc(String tipo) {
        if (tipo.equals("ALC")) {
            return "ALC";
        }
        if (tipo.equals("DC")) {
            return "CV";
        }
        if (tipo.equals("ENC")) {
            return "ENC";
        }
        if (tipo.equals("EXT")) {
            return "EXT";
        }
        if (tipo.equals("FAC")) {
            return "FAC";
        }
        if (tipo.equals("FAG")) {
            return "FAG";
        }
        if (tipo.equals("FO")) {
            return "FO";
        }
        if (tipo.equals("FP")) {
            return "FP";
        }
        if (tipo.equals("FS")) {
            return "FS";
        }
        if (tipo.equals("GA")) {
            return "GA";
        }
        if (tipo.equals("GCS")) {
            return "GCS";
        }
        if (tipo.equals("GD")) {
            return "GD";
        }
        if (tipo.equals("GR")) {
            return "GR";
        }
        if (tipo.equals("GT")) {
            return "GT";
        }
        if (tipo.equals("NC")) {
            return "NC";
        }
        if (tipo.equals("ND")) {
            return "ND";
        }
        if (tipo.equals("ORC")) {
            return "ORC";
        }
        if (tipo.equals("REC")) {
            return "REC";
        }
        if (tipo.equals("TLV")) {
            return "TLV";
        }
        if (tipo.equals("VD")) {
            return "VD";
        }
        if (tipo.equals("FR")) {
            return "FR";
        }
        return "";
    }

    /**
     * Converts internal codes to external ones: FAC to FT, ENC to NE, ORC to OR, REC to RC. The
     * other listed codes map to themselves, and any unlisted code, such as GA, passes through
     * unchanged instead of becoming "".
     */
    public static String retornaTipoDocSaft(String tipo) {
        if (tipo.equals("FS")) {
            return "FS";
        }
        if (tipo.equals("FAC")) {
            return "FT";
        }
        if (tipo.equals("GT")) {
            return "GT";
        }
        if (tipo.equals("GR")) {
            return "GR";
        }
        if (tipo.equals("ENC")) {
            return "NE";
        }
        if (tipo.equals("NC")) {
            return "NC";
        }
        if (tipo.equals("ND")) {
            return "ND";
        }
        if (tipo.equals("GD")) {
            return "GD";
        }
        if (tipo.equals("ORC")) {
            return "OR";
        }
        if (tipo.equals("FR")) {
            return "FR";
        }
        return tipo.equals("REC") ? "RC" : tipo;
    }

    /**
     * Inverse of the four renames in retornaTipoDocSaft: FT to FAC, NE to ENC, OR to ORC, RC to
     * REC; everything else comes back unchanged. Round trip:
     * retornaTipoDocInterno(retornaTipoDocSaft("FAC")) is "FAC".
     */
    public static String retornaTipoDocInterno(String tipo) {
        if (tipo.equals("FT")) {
            return "FAC";
        }
        if (tipo.equals("NE")) {
            return "ENC";
        }
        if (tipo.equals("OR")) {
            return "ORC";
        }
        return tipo.equals("RC") ? "REC" : tipo;
    }

    /**
     * Number of copies to print for an internal type code; types not listed, such as GA or REC,
     * print one copy.
     */
    public static int getNrVias(String tipo, MyApplication myApplication) {
        if (tipo.equals("FAC")) {
            return myApplication.getNrvias_fatura();
        }
        if (tipo.equals("FS")) {
            return myApplication.getNrvias_fatura_simpl();
        }
        if (tipo.equals("GT")) {
            return myApplication.getNrvias_guia_transporte();
        }
        if (tipo.equals("GR")) {
            return myApplication.getNrvias_guia_remessa();
        }
        if (tipo.equals("ENC")) {
            return myApplication.getNrvias_encomenda();
        }
        if (tipo.equals("NC")) {
            return myApplication.getNrvias_nota_credito();
        }
        if (tipo.equals("ND")) {
            return myApplication.getNrvias_nota_debito();
        }
        if (tipo.equals("GD")) {
            return myApplication.getNrvias_guia_devolucao();
        }
        if (tipo.equals("ORC")) {
            return myApplication.getNrvias_orcamento();
        }
        if (tipo.equals("FR")) {
            return myApplication.getNrvias_fatura_recibo();
        }
        return 1;
    }

    /**
     * Whether to ask about copies for an internal type code; types not listed give false.
     */
    public static boolean perguntaVias(String tipo, MyApplication myApplication) {
        if (tipo.equals("FAC")) {
            return myApplication.isPergunta_ft();
        }
        if (tipo.equals("FS")) {
            return myApplication.isPergunta_fs();
        }
        if (tipo.equals("FR")) {
            return myApplication.isPergunta_fr();
        }
        if (tipo.equals("GT")) {
            return myApplication.isPergunta_gt();
        }
        if (tipo.equals("GR")) {
            return myApplication.isPergunta_gr();
        }
        if (tipo.equals("ENC")) {
            return myApplication.isPergunta_enc();
        }
        if (tipo.equals("NC")) {
            return myApplication.isPergunta_nc();
        }
        if (tipo.equals("ND")) {
            return myApplication.isPergunta_nd();
        }
        if (tipo.equals("GD")) {
            return myApplication.isPergunta_gd();
        }
        if (tipo.equals("ORC")) {
            return myApplication.isPergunta_orc();
        }
        if (tipo.equals("GA")) {
            return myApplication.isPergunta_ga();
        }
        if (tipo.equals("REC")) {
            return myApplication.isPergunta_rec();
        }
        return false;
    }

    /**
     * Extracts the series from a full number. With a '-' it takes everything from index 3, which
     * fits a two-letter type followed by the dash; otherwise, with a space, it takes what follows
     * the first space. It then cuts at '/'. "FAC 3/15" gives "3" and "FS-2/9" gives "2". Strings
     * shorter than three characters give "", and a '/' with neither separator makes substring(0,
     * -1) throw.
     */
    public static String retornaSerie(String nrDocCompleto) {
        String serie = "";
        if (nrDocCompleto.length() >= 3) {
            if (nrDocCompleto.contains("-")) {
                serie = nrDocCompleto.substring(3);
            } else if (nrDocCompleto.contains(" ")) {
                serie = nrDocCompleto.substring(nrDocCompleto.indexOf(" ") + 1);
            }
            if (nrDocCompleto.contains("/")) {
                return serie.substring(0, serie.indexOf("/"));
            }
        }
        return serie;
    }

    /**
     * Everything after the first '/': "FAC 3/15" gives "15", and a string without '/' gives "".
     */
    public static String retornaNr(String nrDocCompleto) {
        if (nrDocCompleto.contains("/")) {
            return nrDocCompleto.substring(nrDocCompleto.indexOf("/") + 1);
        }
        return "";
    }

    /**
     * Builds an order number: the date as yyyyMMdd, the time as HH:mm:ss with colons, the user id,
     * '#', the caixa id or nothing, '#', then a random number from 100000000 to 999999998, so the
     * tail is always nine digits. With user 7 and caixa 2 it ends in "7#2#" plus nine digits after
     * 16 date and time characters. Time comes from the device's default time zone.
     */
    public static String generateNrOrdem(MyApplication myApplication) {
        String utilizador = "" + myApplication.getUtilizador().getUserid();
        String caixa = myApplication.getCaixa() != null ? "" + myApplication.getCaixa().getId() : "";
        Calendar calendar = Calendar.getInstance();
        String ano = String.valueOf(calendar.get(Calendar.YEAR));
        String mes = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String dia = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String hora = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minuto = String.valueOf(calendar.get(Calendar.MINUTE));
        String segundo = String.valueOf(calendar.get(Calendar.SECOND));
        // The first 16 characters follow the layout that assinaturaDoc reads from data_emiss, and
        // getNrOrdemInfo reads the fields back by these fixed positions.
        return ano + (mes.length() == 1 ? "0" + mes : mes) + (dia.length() == 1 ? "0" + dia : dia)
                + (hora.length() == 1 ? "0" + hora : hora) + ":" + (minuto.length() == 1 ? "0" + minuto : minuto) + ":"
                + (segundo.length() == 1 ? "0" + segundo : segundo) + utilizador + "#" + caixa + "#"
                + (new Random().nextInt(899999999) + 100000000);
    }

    /**
     * Reads fields back from an order number by fixed positions. tipo 0 gives yyyy/MM/dd, 4 gives
     * dd/MM/yyyy, 5 dd-MM-yyyy and 6 yyyy-MM-dd, all from the first eight characters; 1 gives
     * characters 8 to 15, the HH:mm:ss time. tipo 3 returns everything from index 20. Any other
     * tipo shows a toast and returns the input.
     */
    public static String getNrOrdemInfo(Context context, String nrOrdem, int tipo) {
        if (tipo == 0) {
            String data = nrOrdem.substring(0, 8);
            return data.substring(0, data.length() - 4) + "/" + data.substring(4, data.length() - 2) + "/" + data.substring(6);
        }
        if (tipo == 1) {
            return nrOrdem.substring(8, 16);
        }
        if (tipo == 2) {
            // When a '#' is present, tipo 2 drops a 12-character tail: for "...7#2#123456789" the
            // tail "#2#123456789" goes and "7" remains. The tail is 12 characters only when the
            // caixa id is one digit.
            return nrOrdem.substring(16, nrOrdem.contains("#") ? nrOrdem.length() - 12 : nrOrdem.length() - 10);
        }
        if (tipo == 3) {
            return nrOrdem.substring(20);
        }
        if (tipo == 4) {
            String data = nrOrdem.substring(0, 8);
            String ano = data.substring(0, data.length() - 4);
            String mes = data.substring(4, data.length() - 2);
            return data.substring(6) + "/" + mes + "/" + ano;
        }
        if (tipo == 5) {
            String data = nrOrdem.substring(0, 8);
            String ano = data.substring(0, data.length() - 4);
            String mes = data.substring(4, data.length() - 2);
            return data.substring(6) + "-" + mes + "-" + ano;
        }
        if (tipo == 6) {
            String data = nrOrdem.substring(0, 8);
            return data.substring(0, data.length() - 4) + "-" + data.substring(4, data.length() - 2) + "-" + data.substring(6);
        }
        Toast.makeText(context, "Ocorreu um erro.", Toast.LENGTH_LONG).show();
        return nrOrdem;
    }

    /**
     * Same as getNrOrdemInfo, except that tipo 2 always drops a 10-character tail and tipo 3
     * returns the last 10 characters.
     */
    public static String getNrOrdemInfoSQL(Context context, String nrOrdem, int tipo) {
        if (tipo == 0) {
            String data = nrOrdem.substring(0, 8);
            return data.substring(0, data.length() - 4) + "/" + data.substring(4, data.length() - 2) + "/" + data.substring(6);
        }
        if (tipo == 1) {
            return nrOrdem.substring(8, 16);
        }
        if (tipo == 2) {
            return nrOrdem.substring(16, nrOrdem.length() - 10);
        }
        if (tipo == 3) {
            return nrOrdem.substring(nrOrdem.length() - 10);
        }
        if (tipo == 4) {
            String data = nrOrdem.substring(0, 8);
            String ano = data.substring(0, data.length() - 4);
            String mes = data.substring(4, data.length() - 2);
            return data.substring(6) + "/" + mes + "/" + ano;
        }
        if (tipo == 5) {
            String data = nrOrdem.substring(0, 8);
            String ano = data.substring(0, data.length() - 4);
            String mes = data.substring(4, data.length() - 2);
            return data.substring(6) + "-" + mes + "-" + ano;
        }
        if (tipo == 6) {
            String data = nrOrdem.substring(0, 8);
            return data.substring(0, data.length() - 4) + "-" + data.substring(4, data.length() - 2) + "-" + data.substring(6);
        }
        Toast.makeText(context, "Ocorreu um erro.", Toast.LENGTH_LONG).show();
        return nrOrdem;
    }

    /**
     * Computes an IRS amount for a line. The product's family supplies an IRS percentage, which is
     * applied to the unit price without tax and multiplied by qt. An unknown product looks up
     * family "-1", and a missing family gives 0. Example: valor 123 at a 23% rate, IRS 25, qt 2
     * gives 100 * 0.25 * 2 = 50.
     */
    public static double retornaValorIRS(String ref, double valor, int codigoIva, double qt, MyApplication myApplication) {
        Cursor produto = new ProdutosTabela(myApplication.getDb()).getProdCod(ref);
        String familia;
        if (produto.getCount() > 0) {
            produto.moveToNext();
            familia = produto.getString(produto.getColumnIndexOrThrow("Familia"));
        } else {
            familia = "-1";
        }
        Cursor c = new FamiliasTabela(myApplication.getDb()).getFamilia(familia);
        double irs;
        if (c.getCount() > 0) {
            c.moveToNext();
            irs = c.getDouble(c.getColumnIndexOrThrow("IRS"));
        } else {
            irs = 0.0;
        }
        return retornaValorSemIva(valor, codigoIva, 1.0, 0.0, 0.0, myApplication) * (irs / 100.0) * qt;
    }

    /**
     * Checks a nine-digit taxpayer number by its check digit. Spaces are removed and the result
     * trimmed; an empty value is accepted. The first eight digits are weighted 9 down to 2 and
     * summed; remainders 0 and 1 mod 11 give 0, any other remainder gives 11 minus it, and that
     * must equal the ninth digit. "123456789": sum 156, 156 mod 11 = 2, 11 - 2 = 9, matching the
     * last digit. A leading 0 fails, non-digits throw NumberFormatException, and null throws.
     */
    public static boolean validaNIF(String contribuinte) {
        // Padding to 15 characters and trimming again only strips whitespace; values longer than
        // 15 characters are not shortened.
        String nif = String.format("%-15s", contribuinte.replace(" ", "")).trim();
        if (nif.isEmpty()) {
            return true;
        }
        if (nif.length() != 9) {
            return false;
        }
        if (!nif.startsWith("1") && !nif.startsWith("2") && !nif.startsWith("3") && !nif.startsWith("4")
                && !nif.startsWith("5") && !nif.startsWith("6") && !nif.startsWith("7") && !nif.startsWith("8")
                && !nif.startsWith("9")) {
            return false;
        }
        int soma = 0;
        for (int i = 0; i < 8; i++) {
            soma += Integer.parseInt(nif.substring(i, i + 1)) * (9 - i);
        }
        int resto = soma % 11;
        return (resto != 0 && resto != 1 ? 11 - resto : 0) == Integer.parseInt(nif.substring(8, 9));
    }

    /**
     * Maps a document index to its internal code. Indexes 3 and 4 both give GT, and anything
     * outside 0 to 11 gives "". geraNrDoc and iva_incluido use the same indexes.
     */
    public static String getTipoDoc(int tipo) {
        if (tipo == 0) {
            return "FS";
        }
        if (tipo == 1) {
            return "FAC";
        }
        if (tipo == 2) {
            return "FR";
        }
        if (tipo == 3) {
            return "GT";
        }
        if (tipo == 4) {
            return "GT";
        }
        if (tipo == 5) {
            return "GR";
        }
        if (tipo == 6) {
            return "ENC";
        }
        if (tipo == 7) {
            return "NC";
        }
        if (tipo == 8) {
            return "ND";
        }
        if (tipo == 9) {
            return "GD";
        }
        if (tipo == 10) {
            return "ORC";
        }
        if (tipo == 11) {
            return "GA";
        }
        return "";
    }

    /**
     * tipo is a SweetAlertDialog type constant; the OK button cancels the dialog.
     */
    public static void mostraDialogo(int tipo, String mensagem, Context context) {
        new SweetAlertDialog(context, tipo).setTitleText("").setContentText(mensagem).setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).show();
    }

    /**
     * Replaces arrayIVA with a new list holding the current rate for each IVA row. Each element
     * costs one retornaEscalao call, which also writes the rate back to the table.
     */
    public static void carregaIVA(MyApplication myApplication, Activity activity) {
        arrayIVA = new ArrayList<>();
        Cursor c = new IvaTabela(myApplication.getDb()).getDados();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                arrayIVA.add(retornaEscalao(c.getInt(c.getColumnIndexOrThrow(IvaTabela.codigo)), myApplication));
            }
        }
        c.close();
    }

    public static String retornaNomeDoc(String tipo) {
        if (tipo.equals("ALC")) {
            return "Aviso Lançamento em Conta";
        }
        if (tipo.equals("DC")) {
            return "Consulta de Venda";
        }
        if (tipo.equals("ENC")) {
            return "Encomenda";
        }
        if (tipo.equals("EXT")) {
            return "Extrato";
        }
        if (tipo.equals("FAC")) {
            return "Fatura";
        }
        if (tipo.equals("FAG")) {
            return "Fatura Agregada";
        }
        if (tipo.equals("FO")) {
            return "Folha de Obra";
        }
        if (tipo.equals("FP")) {
            return "Fatura Pró-Forma";
        }
        if (tipo.equals("FS")) {
            return "Fatura Simplificada";
        }
        if (tipo.equals("GA")) {
            return "Guia Mov. Ativos Próprios";
        }
        if (tipo.equals("GCS")) {
            return "Guia de Consignação";
        }
        if (tipo.equals("GD")) {
            return "Guia de Devolução";
        }
        if (tipo.equals("GR")) {
            return "Guia de Remessa";
        }
        if (tipo.equals("GT")) {
            return "Guia de Transporte";
        }
        if (tipo.equals("NC")) {
            return "Nota de Crédito";
        }
        if (tipo.equals("ND")) {
            return "Nota de Débito";
        }
        if (tipo.equals("ORC")) {
            return "Orçamento";
        }
        if (tipo.equals("REC")) {
            return "Recibo";
        }
        if (tipo.equals("TLV")) {
            return "Talão de Venda";
        }
        if (tipo.equals("VD")) {
            return "Venda a Dinheiro";
        }
        if (tipo.equals("FR")) {
            return "Fatura/Recibo";
        }
        return "";
    }

    /**
     * Month number 1 to 12 to its Portuguese name; other numbers give "". retornaNrMes is its
     * exact, case-sensitive inverse and gives 0 for unknown names.
     */
    public static String retornaMes(int mes) {
        if (mes == 1) {
            return "Janeiro";
        }
        if (mes == 2) {
            return "Fevereiro";
        }
        if (mes == 3) {
            return "Março";
        }
        if (mes == 4) {
            return "Abril";
        }
        if (mes == 5) {
            return "Maio";
        }
        if (mes == 6) {
            return "Junho";
        }
        if (mes == 7) {
            return "Julho";
        }
        if (mes == 8) {
            return "Agosto";
        }
        if (mes == 9) {
            return "Setembro";
        }
        if (mes == 10) {
            return "Outubro";
        }
        if (mes == 11) {
            return "Novembro";
        }
        if (mes == 12) {
            return "Dezembro";
        }
        return "";
    }

    public static int retornaNrMes(String mes) {
        if (mes.equals("Janeiro")) {
            return 1;
        }
        if (mes.equals("Fevereiro")) {
            return 2;
        }
        if (mes.equals("Março")) {
            return 3;
        }
        if (mes.equals("Abril")) {
            return 4;
        }
        if (mes.equals("Maio")) {
            return 5;
        }
        if (mes.equals("Junho")) {
            return 6;
        }
        if (mes.equals("Julho")) {
            return 7;
        }
        if (mes.equals("Agosto")) {
            return 8;
        }
        if (mes.equals("Setembro")) {
            return 9;
        }
        if (mes.equals("Outubro")) {
            return 10;
        }
        if (mes.equals("Novembro")) {
            return 11;
        }
        if (mes.equals("Dezembro")) {
            return 12;
        }
        return 0;
    }

    /**
     * Prepares MyApplication for a new document of index tipo, using the same indexes as
     * getTipoDoc. It sets the internal type and a full number "TYPE serie/". When the series row
     * exists, it also stores the numero column as nrDoc and appends it, so tipo 1, serie "3",
     * numero 15 gives "FAC 3/15". With no row the full number ends at "/" and nrDoc keeps its
     * earlier value. serie must parse as an int.
     */
    public static void geraNrDoc(int tipo, String serie, MyApplication myApplication) {
        if (tipo == 0) {
            myApplication.setNrDocCompleto("FS " + serie + "/");
            myApplication.setTipoDoc("FS");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("FS", Integer.parseInt(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getInt(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 1) {
            myApplication.setNrDocCompleto("FAC " + serie + "/");
            myApplication.setTipoDoc("FAC");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("FAC", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 2) {
            myApplication.setNrDocCompleto("FR " + serie + "/");
            myApplication.setTipoDoc("FR");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("FR", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 3) {
            myApplication.setNrDocCompleto("GT " + serie + "/");
            myApplication.setTipoDoc("GT");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("GT", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 4) {
            // This branch writes GT with no space before the series, unlike tipo 3, so series 3
            // and number 15 read "GT3/15".
            myApplication.setNrDocCompleto("GT" + serie + "/");
            myApplication.setTipoDoc("GT");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("GT", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 5) {
            myApplication.setNrDocCompleto("GR " + serie + "/");
            myApplication.setTipoDoc("GR");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("GR", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 6) {
            myApplication.setNrDocCompleto("ENC " + serie + "/");
            myApplication.setTipoDoc("ENC");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("ENC", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 7) {
            myApplication.setNrDocCompleto("NC " + serie + "/");
            myApplication.setTipoDoc("NC");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("NC", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 8) {
            myApplication.setNrDocCompleto("ND " + serie + "/");
            myApplication.setTipoDoc("ND");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("ND", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 9) {
            myApplication.setNrDocCompleto("GD " + serie + "/");
            myApplication.setTipoDoc("GD");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("GD", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 10) {
            myApplication.setNrDocCompleto("ORC " + serie + "/");
            myApplication.setTipoDoc("ORC");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("ORC", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        } else if (tipo == 11) {
            myApplication.setNrDocCompleto("GA " + serie + "/");
            myApplication.setTipoDoc("GA");
            Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("GA", Integer.valueOf(serie));
            if (c.getCount() > 0) {
                c.moveToNext();
                myApplication.setNrDoc(c.getInt(c.getColumnIndexOrThrow("numero")));
                myApplication.setNrDocCompleto(myApplication.getNrDocCompleto()
                        + c.getString(c.getColumnIndexOrThrow("numero")));
            }
            c.close();
        }
        // Runs for every tipo, including values outside 0 to 11 that set nothing else.
        myApplication.setSerie(Integer.valueOf(serie));
    }

    /**
     * Reads numero from the REC series row for the current document series, or -1 when no row
     * exists.
     */
    public static int geraNrRecibo(MyApplication myApplication) {
        Cursor c = new SeriesTabela(myApplication.getDb())
                .getNrDoc("REC", myApplication.getSerieDocumentos().getSerie());
        int numero = -1;
        if (c.getCount() > 0) {
            c.moveToNext();
            numero = c.getInt(c.getColumnIndexOrThrow("numero"));
        }
        c.close();
        return numero;
    }

    /**
     * When the "usar_enedereco_externo" flag is set (the key is spelled that way), returns the
     * external address as stored. Otherwise returns the part of ENDERECO before its first '/', or
     * the whole value when there is none; "srv/api" gives "srv".
     */
    public static String getServidor(SharedPreferences preferences) {
        if (preferences.getBoolean("usar_enedereco_externo", false)) {
            return preferences.getString("endereco_externo", "");
        } else {
            return StringUtils.substringBefore(preferences.getString(DadosApp.ENDERECO, ""), "/");
        }
    }

    /**
     * The defaults are HTTPS, an empty address and port 0, so with nothing stored the result is
     * "".
     */
    public static String getEnderecoBase(SharedPreferences preferences) {
        int porta;
        String endereco;
        String tipo;


        tipo = preferences.getString(DadosApp.PROTOCOLO, "HTTPS");
        endereco = preferences.getString(DadosApp.ENDERECO, "");
        porta = preferences.getInt("porta", 0);

        return getEnderecoBase(porta, endereco, tipo);
    }

    /**
     * Sums the amounts of the documents listed in the receipt's details. A document with tax above
     * zero adds its getTotali. Otherwise each line adds quantity times unit price less its
     * percentage discount. Lines flagged isComiva are further reduced to their base: qt 2, valoru
     * 12.30 and 10% off at 23% give 22.14, then 18.00. All four per-code totals are added together
     * at the end, and lines with codes outside 1 to 4 contribute nothing.
     */
    public static double calculaIncidenciaRecibos(Recibos recibo, MyApplication myApplication) {
        double total = 0.0, totaliva1 = 0.0, totaliva2 = 0.0, totaliva3 = 0.0;

        List<DRecibos2> detalhes = recibo.getDetalhes();

        for (DRecibos2 detalhe : detalhes) {

            try {
                String tipo = detalhe.getTipo();
                int serie = detalhe.getSerie();
                int nrDoc = detalhe.getFatura();

                Dvenda venda = new DvendaTabela(myApplication.getDb()).getFatura(tipo, serie, nrDoc);

                if (venda != null) {
                    if (venda.getTotaliva() > 0) {
                        total += venda.getTotali();
                    } else {

                        List<Ddvenda> detalhes2 = new ArrayList<>();

                        detalhes2 = new DdvendaTabela(myApplication.getDb()).getDdvenda(venda.getId());

                        for (Ddvenda ddvenda : detalhes2) {
                            if (ddvenda.isComiva()) {
                                double incidencia = ddvenda.getQt() * ddvenda.getValoru();

                                double valorDesc = (ddvenda.getDesconto() / 100) * incidencia;
                                // semIva holds the tax part of the discounted amount, so
                                // subtracting it on the next line leaves the base.
                                double semIva = (incidencia - valorDesc) - ((incidencia - valorDesc) / (retornaIVA((int) ddvenda.getIvaCodigo(), myApplication) + 1));
                                incidencia = (incidencia - valorDesc) - semIva;

                                if ((int) ddvenda.getIvaCodigo() == 1) {
                                    total += incidencia;
                                } else {
                                    if ((int) ddvenda.getIvaCodigo() == 2) {
                                        totaliva1 += incidencia;
                                    } else if ((int) ddvenda.getIvaCodigo() == 3) {
                                        totaliva2 += incidencia;
                                    } else if ((int) ddvenda.getIvaCodigo() == 4) {
                                        totaliva3 += incidencia;
                                    }
                                }
                            } else {
                                double incidencia = ddvenda.getQt() * ddvenda.getValoru();

                                double valorDesc = (ddvenda.getDesconto() / 100) * incidencia;
                                double iva = retornaIVA((int) ddvenda.getIvaCodigo(), myApplication);
                                incidencia = (incidencia - valorDesc);

                                if ((int) ddvenda.getIvaCodigo() == 1) {
                                    total += incidencia;
                                } else {
                                    if ((int) ddvenda.getIvaCodigo() == 2) {
                                        totaliva1 += incidencia;
                                    } else if ((int) ddvenda.getIvaCodigo() == 3) {
                                        totaliva2 += incidencia;
                                    } else if ((int) ddvenda.getIvaCodigo() == 4) {
                                        totaliva3 += incidencia;
                                    }
                                }
                            }
                        }

                    }

                }

            } catch (ParseException e) {
                // A ParseException skips only this detail; the sum continues with the next one.
                e.printStackTrace();
            }

        }

        return (total + totaliva1 + totaliva2 + totaliva3);
    }

    /**
     * Limits inserts while the app is not activated. When isAtivo is not true, a table that
     * already holds 5 or more rows blocks the insert with an error dialog and returns false, so a
     * table with 4 rows still accepts a fifth. context must be an Activity, because isAtivo
     * receives it cast.
     */
    public static boolean isInsertAllowed(Context context, Tabela tabela) {
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        if (BooleanUtils.isNotTrue(DadosApp.isAtivo((Activity) context))) {
            long value = tabela.getContagem();
            if (value >= 5) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getString(R.string.erro_demo))
                        .setContentText(context.getString(R.string.mensagem_demo) + "\n" + context.getString(R.string.mensagem_limite_demo) + " " + getDescricaoTabela(tabela, context) + " " + context.getString(R.string.limite_atingido_demo))
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether data is later than dataAntes, reading day, month and year by fixed positions.
     * An empty data with a non-empty dataAntes counts as later. Otherwise a later year wins;
     * failing that, a later month with a year not earlier; failing that, a later day with month
     * and year not earlier. Equal dates give false. Day 20 of month 5 against day 1 of month 6 in
     * the same year gives true through the month rule.
     */
    public static boolean distingueDatas(String dataAntes, String data, int check) {
        int anoA, mesA, diaA;
        int anoB, mesB, diaB;

        //check 1: dd/MM/yyyy, restantes: yyyy-MM-dd
        if(check==1) {
            if ((!dataAntes.isEmpty() && data.isEmpty())) return true;

            diaA = Integer.valueOf(dataAntes.substring(0, 2));
            mesA = Integer.valueOf(dataAntes.substring(3, 5));
            anoA = Integer.valueOf(dataAntes.substring(6, 10));

            diaB = Integer.valueOf(data.substring(0, 2));
            mesB = Integer.valueOf(data.substring(3, 5));
            anoB = Integer.valueOf(data.substring(6, 10));
        }else{
            if ((!dataAntes.isEmpty() && data.isEmpty())) return true;

            anoA = Integer.valueOf(dataAntes.substring(0, 4));
            mesA = Integer.valueOf(dataAntes.substring(5, 7));
            diaA = Integer.valueOf(dataAntes.substring(8, 10));

            anoB = Integer.valueOf(data.substring(0, 4));
            mesB = Integer.valueOf(data.substring(5, 7));
            diaB = Integer.valueOf(data.substring(8, 10));
        }

        if(anoB>anoA){
            return true;
        }else{
            if(mesB>mesA && anoB>=anoA){
                return true;
            }else{
                if(diaB>diaA && mesB>=mesA && anoB>=anoA){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    /**
     * Both bounds are parsed as yyyy-MM-dd and compared, inclusive at both ends, with today's
     * date. Today is formatted and parsed back so that the time of day is dropped. A bound that
     * fails to parse becomes null, and compareTo then throws.
     */
    public static boolean entreDatas(String inicioStr, String fimStr, String atualStr) {

        // Se a data inicial ou a data final estiverem vazias, retornar true
        if (StringUtils.isBlank(inicioStr) || StringUtils.isBlank(fimStr)) {
            return true;
        }

        SimpleDateFormat format = FORMATO_DATA_SQLITE;
        Date inicio = getDate(inicioStr, format);
        Date fim = getDate(fimStr, format);
        Date atual = getDate(format.format(new Date()));

        // Verificar se a data atual está entre a data inicial e a data final
        if (inicio.compareTo(atual) <= 0 && fim.compareTo(atual) >= 0) {
            return true;
        }

        return false;
    }

    /**
     * True when the company row or any product row uses motivo as its exemption code. Every
     * product is scanned even after a match, and a null column value makes equals throw.
     */
    public static boolean verificaUtilizacaoIsent(String motivo, MyApplication myApplication) {
        boolean emUso = false;
        Cursor c1 = new EmpresaTabela(myApplication.getDb()).getDados();
        if (c1.getCount() > 0) {
            c1.moveToNext();
            if (c1.getString(c1.getColumnIndexOrThrow("CODMOTIVO")).equals(motivo)) {
                emUso = true;
            }
        }
        Cursor c2 = new ProdutosTabela(myApplication.getDb()).getAllProds();
        if (c2.getCount() > 0) {
            while (c2.moveToNext()) {
                if (c2.getString(c2.getColumnIndexOrThrow("codmotivo")).equals(motivo)) {
                    emUso = true;
                }
            }
        }
        return emUso;
    }

    /**
     * dvenda and drecibo get translated descriptions; any other table name is shown capitalised,
     * so "produtos" becomes "Produtos".
     */
    private static String getDescricaoTabela(Tabela tabela, Context context) {
        if (tabela.getNomeTabela().equals("dvenda")) {
            return context.getString(R.string.descricao_dvenda);
        } else if (tabela.getNomeTabela().equals("drecibo")) {
            return context.getString(R.string.descricao_drecibos);
        } else {
            return StringUtils.capitalize(tabela.getNomeTabela());
        }
    }


    /**
     * Whether this key is present in the activation preferences decides whether isAtivo checks
     * anything at all; without it the app counts as not activated.
     */
    private static final String CHAVE_ATIVACAO = "chave_ativacao";

    /**
     * Stored as milliseconds. A missing value gives 0, which is the epoch and therefore already in
     * the past.
     */
    public static Date getDataExpiracao(Context context) {
        SharedPreferences sharedPreferences = AtivacaoUtils.getAtivacaoPrefrences(context);
        return new Date(sharedPreferences.getLong("data_expiracao", 0));
    }

    public static void iniciaAtividadeAtivacao(Context context) {
        iniciaAtividadeAtivacao(context, false);
    }

    /**
     * Opens the activation screen with request code 1; context must be an Activity because of the
     * cast. Only an update passes "renovar" and "hideActionBar", while "dataVersao" always carries
     * the activation module's build time in milliseconds.
     */
    public static void iniciaAtividadeAtivacao(Context context, boolean update) {
        Intent intent = new Intent(context, AtivacaoActivity.class);
        if (update) {
            intent.putExtra("renovar", update);
            intent.putExtra("hideActionBar", update);
        }
        intent.putExtra("dataVersao", pt.bridalin.ativacao.BuildConfig.buildTime.getTime());

        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * A random UUID without dashes has 32 hex characters, so length may be 0 to 32, and larger
     * values throw.
     */
    public static String generateUniqueString(int length) {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        return uuid.substring(0, length);
    }

    public static Date getDate(String date) {
        return getDate(date, DadosApp.FORMATO_DATA_SQLITE);
    }

    /**
     * A null string gives null, and so does a parse failure. SimpleDateFormat.parse reads from the
     * start and ignores trailing text, so a date-time string still parses with a date-only
     * pattern.
     */
    public static Date getDate(String date, SimpleDateFormat format) {
        Date data = null;
        if (date != null) {
            try {
                data = format.parse(date);
            } catch (ParseException e) {
                return null;
            }
        }

        return data;
    }

    /**
     * Adds one to a Produtos unit index in place; other objects are left untouched. Applying it
     * twice moves the index by two.
     */
    public static void setObjectExport(Object object) {
        if (object instanceof Produtos) {
            Produtos produtos = (Produtos) object;
            produtos.setUnidade(produtos.getUnidade() + 1);
        }
    }

    /**
     * Gives 0 for null, empty or non-numeric input, since Integer.parseInt throws
     * NumberFormatException for all three; 0 is also a valid parsed value, so callers cannot tell
     * them apart.
     */
    public static int getInt(String value) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return intValue;
    }

    /**
     * Tries yyyy-MM-dd first, then dd/MM/yyyy, and gives null when neither parses.
     */
    public static Date tryParseDate(String value) {
        Date date = getDate(value);
        if (date != null) {
            return date;
        }

        return getDate(value, FORMATO_DATA);
    }

    /**
     * 0 gives the external storage root, and 1 and 2 both give "/storage". Any other id shows an
     * error dialog, whose message is placed in the confirm button text, and returns "".
     */
    public static String getPathArmazenamentos(Context context, int id) {
        if (id == 0) {
            return Environment.getExternalStorageDirectory().toString();
        } else if (id == 1) {
            return "/storage";
        } else if (id == 2) {
            return "/storage";
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setConfirmText("Ocorreu um erro ao gerar o directório")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
        }

        return "";

    }

    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Free and total sizes are block size times block count, formatted by formatSize.
     */
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return formatSize(availableBlocks * blockSize);
    }

    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Returns "" when external storage is not mounted.
     */
    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return formatSize(availableBlocks * blockSize);
        } else {
            return "";
        }

    }

    /**
     * Last day of a month. February follows the Gregorian leap rule, so 1900 gives 28 while 2000
     * and 2024 give 29. Months 1, 3, 5, 7, 8, 10 and 12 give 31, and every other value, including
     * out-of-range months, gives 30.
     */
    public static int retornaDiaFinalMes(int mes, int ano) {
        int diaFinal = 30;

        if (mes == 2) {
            boolean isBissexto = false;

            if (ano % 400 == 0) {
                isBissexto = true;
            } else {
                if (ano % 4 == 0) {
                    if (ano % 100 != 0) {
                        isBissexto = true;
                    } else {
                        isBissexto = false;
                    }
                } else {
                    isBissexto = false;
                }
            }

            if (isBissexto) {
                diaFinal = 29;
            } else {
                diaFinal = 28;
            }
        } else if (mes == 1 || mes == 3 || mes == 5 || mes == 7 || mes == 8 || mes == 10 || mes == 12) {
            diaFinal = 31;
        } else {
            diaFinal = 30;
        }

        return diaFinal;
    }

    /**
     * Scales by densityDpi / 160, the DENSITY_DEFAULT baseline, using system resources rather than
     * a Context: 10 dp at 480 dpi gives 30 px.
     */
    public static int convertDpToPixel(float dp) {
        float px = dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Resolves the URI to a file path with getPath and returns that filesystem's free bytes; a URI
     * that cannot be resolved gives 0.
     */
    public static long getFreeSpace(Context context, Uri uri) {
        File file = null;
        try {
            final String selectedPath = getPath(context, uri);

            if (selectedPath != null) {
                file = new File(selectedPath);
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return file != null ? file.getFreeSpace() : 0;
    }

    /**
     * Divides by 1024 at most twice, choosing KB and then MB, and inserts a comma every three
     * digits from the right. 5,000,000,000 bytes gives 4882812 KB, then 4768 MB, printed
     * "4,768MB"; 500 gives "500" with no unit. Anything larger still stays in MB.
     */
    public static String formatSize(long v) {
        String[] suffix = {
                "KB", "MB"
        };

        String unidade = null;
        long valor = v;
        for (int i = 0; valor >= 1024 && i < suffix.length; i++) {
            valor = valor >= 1024 ? valor / 1024 : valor;
            unidade = i < suffix.length ? suffix[i] : null;

        }
        StringBuilder string = new StringBuilder(Long.toString(valor));
        for (int i = string.length() - 3; i > 0; i -= 3) {
            string.insert(i, ',');
        }
        if (unidade != null) {
            string.append(unidade);
        }
        return string.toString();
    }

    /**
     * Reads the DATA column for the URI. A null cursor raises NullPointerException, which falls
     * back to the URI's own path; a missing column throws IllegalArgumentException, which is not
     * caught here.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        String path = null;
        try {

            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            path = cursor.getString(column_index);

            cursor.close();
        } catch (NullPointerException e) {

            path = contentUri.getPath();

        }

        return path;
    }

    /**
     * Turns each "%20" into a space and drops the first six characters.
     */
    public static String getDataFromBDGeral(String value) {
        value = value.replaceAll("%20", " ");
        return value.substring(6);
    }

    /**
     * Reads characters 4 to 13 as a date and 15 to 22 as a time, normalises the date to yyyy-MM-dd
     * through tryParseDate, and joins the two with a space. The input must be at least 23
     * characters long.
     */
    public static String getDataFromBD(String value) {

        String data = value.substring(4, 14);
        String hora = value.substring(15, 23);

        return DadosApp.FORMATO_DATA_SQLITE.format(tryParseDate(data)) + " " + hora;
    }

    /**
     * Resolves a content or file URI to a filesystem path. External-storage documents map straight
     * to the storage root plus the part after ':', without checking which volume the prefix names.
     * Downloads documents are rewritten to a public downloads URI by numeric id, and media
     * documents to the image, video or audio collection with an _id selection. Content URIs are
     * then resolved through the DATA column, file URIs return their path, and anything else gives
     * null.
     */
    public static String getPath(final Context context, Uri uri) throws URISyntaxException {

        String selection = null;
        String[] selectionArgs = null;

        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException for a non-numeric id, and this method
                // does not catch it.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // For a media type other than image, video or audio, the URI is left as it is, but
                // this selection still applies to the query.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };

            try {

                Cursor cursor = null;
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);

                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                // An empty cursor gives null, and query errors are logged and also give null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Decrypts with jasypt's BasicTextEncryptor using CHAVE as the password. The input must have
     * been produced by the same kind of encryptor with the same password.
     */
    public static String decryptText(String encrypted) {
        BasicTextEncryptor encryptor = new BasicTextEncryptor();
        encryptor.setPassword(DadosApp.CHAVE);
        return encryptor.decrypt(encrypted);
    }

    /**
     * Returns {username, password}: the stored user name, or "" when missing, and the decrypted
     * password.
     */
    public static String[] getAutenticacao(SharedPreferences preferences) {
        String pass = null;
        pass = decryptText(preferences.getString("PASSWORD", null));

        String username = preferences.getString("USER", "");

        return new String[]{username, pass};
    }

    /**
     * Rounds through Math.round on the scaled value. round(1.23456, 2) gives 1.23, round(0.125, 2)
     * gives 0.13, and round(-0.125, 2) gives -0.12, because Math.round rounds ties toward positive
     * infinity. A negative number of places throws IllegalArgumentException.
     */
    public static double round(double valor, int casasDecimais) {
        if (casasDecimais < 0)
            throw new IllegalArgumentException();
        // The cast through long makes the factor an exact whole power of ten for small place
        // counts.
        double fatorDeEscala = (long) Math.pow(10, casasDecimais);
        return Math.round(valor * fatorDeEscala) / fatorDeEscala;
    }

    /**
     * Formats as yyyy-MM-dd, falls back to dd/MM/yyyy if that throws, and gives null when both
     * throw, for instance for a null date.
     */
    public static String tryFormatDate(Date data) {
        try {
            return DadosApp.FORMATO_DATA_SQLITE.format(data);
        } catch (Exception e) {
            try {
                return FORMATO_DATA.format(data);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * A null date, or one at or before the epoch, gives an empty string.
     */
    public static String  getFormattedDate(Date data, SimpleDateFormat format) {
        if ( data != null && data.getTime()>0) {
            return format.format(data);
        }
        return "";
    }

    /**
     * Builds the list of table helpers to sync or export from flags in the
     * "preferencias_sincronizacao" file, each key being a table name plus suffix, such as
     * "produtos_export". Most flags default to true; zonas_impressao, caixas and moradas_cliente
     * default to false. dvendar is considered only for the "_export" suffix, and IvaDataTabela is
     * appended last only for "_export" when iva is included. The order of additions is fixed
     * whatever the flags are.
     */
    public static Tabela[] getTabelas(Context context, SQLiteDatabase db, String suffix) {
        List<Tabela> tabelas = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferencias_sincronizacao", Context.MODE_PRIVATE);
        boolean includeUtilizadores = sharedPreferences.getBoolean("utilizadores" + suffix, true);

        if (includeUtilizadores) {
            tabelas.add(new UtilizadoresTabela(db));
        }

        boolean includeZonasImpressao = sharedPreferences.getBoolean("zonas_impressao" + suffix, false);

        if (includeZonasImpressao) {
            tabelas.add(new ZonasImpressaoTabela(db));
        }

        boolean includeSeries = sharedPreferences.getBoolean("series" + suffix, true);

        if (includeSeries) {
            tabelas.add(new SeriesDocumentosTabela(db));
        }

        boolean includeLojas = sharedPreferences.getBoolean("lojas" + suffix, true);

        if (includeLojas) {
            tabelas.add(new LojasTabela(db));
        }

        boolean includeIva = sharedPreferences.getBoolean("iva" + suffix, true);

        if (includeIva) {
            tabelas.add(new IvaTabela(db));
        }

        boolean includeProdutos = sharedPreferences.getBoolean("produtos" + suffix, true);

        if (includeProdutos) {
            tabelas.add(new ProdutosTabela(db));
        }

        boolean includeCaixas = sharedPreferences.getBoolean("caixas" + suffix, false);

        if (includeCaixas) {
            tabelas.add(new CaixasTabela(db));
        }

        boolean includeClientes = sharedPreferences.getBoolean("clientes" + suffix, true);

        if (includeClientes) {
            tabelas.add(new ClientesTabela(db));
        }

        boolean includeFornecedores = sharedPreferences.getBoolean("fornecedores" + suffix, true);

        if (includeFornecedores) {
            tabelas.add(new FornecedorTabela(db));
        }

        boolean includeTipoMov = sharedPreferences.getBoolean("tipo_mov" + suffix, true);

        if (includeTipoMov) {
            tabelas.add(new TipoMovStoTabela(db));
        }

        boolean includeMovStock = sharedPreferences.getBoolean("mov_stock" + suffix, true);

        if (includeMovStock) {
            tabelas.add(new MovStockTabela(db));
        }

        boolean includeDVenda = sharedPreferences.getBoolean("dvenda" + suffix, true);

        if (includeDVenda) {
            tabelas.add(new DvendaTabela(db));
        }

        if (suffix.equals("_export")) {
            boolean includeDVendar = sharedPreferences.getBoolean("dvendar" + suffix, true);
            if (includeDVendar) {
                tabelas.add(new DvendarTabela(db));
            }
        }

        boolean includeRecibos = sharedPreferences.getBoolean("recibos" + suffix, true);

        if (includeRecibos) {
            tabelas.add(new RecibosTabela(db));
        }

        boolean includeBancos = sharedPreferences.getBoolean("bancos" + suffix, true);

        if (includeBancos) {
            tabelas.add(new BancosTabela(db));
        }

        boolean includeEmpresa = sharedPreferences.getBoolean("empresa" + suffix, true);

        if (includeEmpresa) {
            tabelas.add(new EmpresaTabela(db));
        }

        boolean includePaises = sharedPreferences.getBoolean("paises" + suffix, true);

        if (includePaises) {
            tabelas.add(new PaisesTabela(db));
        }

        boolean includePropri = sharedPreferences.getBoolean("propri" + suffix, true);

        if (includePropri) {
            tabelas.add(new PropriTabela(db));
        }

        boolean includeContac = sharedPreferences.getBoolean("contac" + suffix, true);

        if (includeContac) {
            tabelas.add(new ContaCTabela(db));
        }
        
        boolean includeClienteMorada = sharedPreferences.getBoolean("moradas_cliente" + suffix, false);
        if (includeClienteMorada) {
            tabelas.add(new ClimoradaTabela(db));
        }

        if (suffix.equals("_export") && includeIva) {
            tabelas.add(new IvaDataTabela(db));
        }
        return tabelas.toArray(new Tabela[0]);
    }

    /**
     * Locks to the current orientation family while still letting the sensor flip it upside down;
     * unlockScreenOrientation below hands control back to the sensor.
     */
    public static void lockScreenOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void unlockScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Index-to-flag lookup with the same indexes as getTipoDoc. Indexes 3 and 4 both read the GT
     * flag, and indexes outside 0 to 11 give true.
     */
    public static boolean iva_incluido(int os_vendas, MyApplication myApplication) {

        return os_vendas == 0 ? myApplication.isIva_fs() : os_vendas == 1 ? myApplication.isIva_ft() : os_vendas == 2 ? myApplication.isIva_fr() : os_vendas == 3 ? myApplication.isIva_gt() : os_vendas == 4 ? myApplication.isIva_gt() : os_vendas == 5 ? myApplication.isIva_gr() : os_vendas == 6 ? myApplication.isIva_enc() : os_vendas == 7 ? myApplication.isIva_nc() : os_vendas == 8 ? myApplication.isIva_nd() : os_vendas == 9 ? myApplication.isIva_gd() : os_vendas == 10 ? myApplication.isIva_orc() : os_vendas == 11 ? myApplication.isIva_ga() : true;
    }

    //PARA LIGAR AO SERVICO DA AT
    public static java.sql.Date retornaSqlDate(String data) {
        // Parses dd-MM-yyyy and wraps the result as a java.sql.Date; a parse failure is logged and
        // gives null.
        try {
            Date date = FORMATO_DATA2.parse(data);
            java.sql.Date dataSQL = new java.sql.Date(date.getTime());
            return dataSQL;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the company from the first row of EmpresaTabela.getDados, or gives null when there is
     * none. Column names must match exactly, because getColumnIndexOrThrow throws otherwise.
     * Contribuinte is read as an int, so any leading zero is lost.
     */
    public static Empresa getEmpresa(MyApplication myApplication) {
        Empresa empresa = null;
        Cursor c = new EmpresaTabela(myApplication.getDb()).getDados();
        if (c.getCount() > 0) {
            c.moveToNext();
            empresa = new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")),
                    c.getString(c.getColumnIndexOrThrow("nome")),
                    c.getString(c.getColumnIndexOrThrow("Atividade")),
                    c.getString(c.getColumnIndexOrThrow("Morada")),
                    c.getString(c.getColumnIndexOrThrow("Localizacao")),
                    c.getString(c.getColumnIndexOrThrow("CP")),
                    c.getString(c.getColumnIndexOrThrow("EMAIL")),
                    c.getString(c.getColumnIndexOrThrow("PWEB")),
                    c.getString(c.getColumnIndexOrThrow("REG_COM")),
                    c.getString(c.getColumnIndexOrThrow("CONSERV")),
                    c.getString(c.getColumnIndexOrThrow("CAE")),
                    c.getString(c.getColumnIndexOrThrow("Logo")),
                    c.getString(c.getColumnIndexOrThrow("Tipo")),
                    c.getString(c.getColumnIndexOrThrow("Telefone")),
                    c.getString(c.getColumnIndexOrThrow("telemovel")),
                    c.getString(c.getColumnIndexOrThrow("FAX")),
                    c.getInt(c.getColumnIndexOrThrow("Contribuinte")),
                    c.getString(c.getColumnIndexOrThrow("Banco")),
                    c.getString(c.getColumnIndexOrThrow("CODMOTIVO")),
                    c.getDouble(c.getColumnIndexOrThrow("CAPITAL")),
                    c.getInt(c.getColumnIndexOrThrow("IVACAIXA")),
                    c.getString(c.getColumnIndexOrThrow("userat")),
                    c.getString(c.getColumnIndexOrThrow("passat")),
                    c.getString(c.getColumnIndexOrThrow("iban")),
                    c.getString(c.getColumnIndexOrThrow("swift")), false);
        }

        c.close();

        return empresa;
    }

    /**
     * Same mapping as the MyApplication overload, but the row comes from EmpresaTabela.getEmpresa
     * on the given database.
     */
    public static Empresa getEmpresa(SQLiteDatabase db) {
        Empresa empresa = null;
        Cursor c = new EmpresaTabela(db).getEmpresa();

        if (c.getCount() > 0) {
            c.moveToNext();
            empresa = new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")),
                    c.getString(c.getColumnIndexOrThrow("nome")),
                    c.getString(c.getColumnIndexOrThrow("Atividade")),
                    c.getString(c.getColumnIndexOrThrow("Morada")),
                    c.getString(c.getColumnIndexOrThrow("Localizacao")),
                    c.getString(c.getColumnIndexOrThrow("CP")),
                    c.getString(c.getColumnIndexOrThrow("EMAIL")),
                    c.getString(c.getColumnIndexOrThrow("PWEB")),
                    c.getString(c.getColumnIndexOrThrow("REG_COM")),
                    c.getString(c.getColumnIndexOrThrow("CONSERV")),
                    c.getString(c.getColumnIndexOrThrow("CAE")),
                    c.getString(c.getColumnIndexOrThrow("Logo")),
                    c.getString(c.getColumnIndexOrThrow("Tipo")),
                    c.getString(c.getColumnIndexOrThrow("Telefone")),
                    c.getString(c.getColumnIndexOrThrow("telemovel")),
                    c.getString(c.getColumnIndexOrThrow("FAX")),
                    c.getInt(c.getColumnIndexOrThrow("Contribuinte")),
                    c.getString(c.getColumnIndexOrThrow("Banco")),
                    c.getString(c.getColumnIndexOrThrow("CODMOTIVO")),
                    c.getDouble(c.getColumnIndexOrThrow("CAPITAL")),
                    c.getInt(c.getColumnIndexOrThrow("IVACAIXA")),
                    c.getString(c.getColumnIndexOrThrow("userat")),
                    c.getString(c.getColumnIndexOrThrow("passat")),
                    c.getString(c.getColumnIndexOrThrow("iban")),
                    c.getString(c.getColumnIndexOrThrow("swift")), false);
        }

        c.close();

        return empresa;
    }

    /**
     * Activation check; without the activation key stored, the result is false. The device serial
     * comes from AtivacaoActivity.geraChaveRegisto on Android 10 (Q) and later, from
     * Build.getSerial on 8 and 9, and from Build.SERIAL before that. Below Q, a missing
     * READ_PHONE_STATE permission returns false at once. From Q on only the expiry date is tested;
     * below Q, the key recalculated from serial, version date, version, modules, nif and expiry
     * must also equal the stored one.
     */
    public static Boolean isAtivo(Activity activity) {
        boolean ativo = false;
        SharedPreferences sharedPreferences = AtivacaoUtils.getAtivacaoPrefrences(activity);
        if (sharedPreferences.contains(CHAVE_ATIVACAO)) {
            MyApplication myApplication = (MyApplication) activity.getApplication();
            final SharedPreferences.Editor e = sharedPreferences.edit();
            final String _chaveAtivacao = AtivacaoUtils.getChaveAtivacao(sharedPreferences);
            Date dataExpiracao = new Date(sharedPreferences.getLong("data_expiracao", 0));
            final SharedPreferences _preferences = sharedPreferences;
            final String _nif = sharedPreferences.getString("nif", "");
            String numeroSerie;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                numeroSerie = String.valueOf(AtivacaoActivity.geraChaveRegisto()).trim();
                System.out.println("Length REGISTO: " + numeroSerie.length());
            } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ativo;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                numeroSerie = Build.getSerial();
            } else {
                numeroSerie = Build.SERIAL;
            }

            final long registo = AtivacaoUtils.getRegisto(numeroSerie);
            final Date _data = new Date(_preferences.getLong("data_versao", 0));
            final long _versaoLong = _preferences.getLong("versao", 0);
            final long _modulos = _preferences.getLong("modulo", 0);
            String chave = AtivacaoUtils.calculateChaveAtivacao(registo, _data, _versaoLong, _modulos, _nif, dataExpiracao);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ativo = new Date().before(dataExpiracao);
            } else {
                ativo = chave.equals(_chaveAtivacao) && new Date().before(dataExpiracao);
            }
        }
        return ativo;
    }

    /**
     * Starts an upload of the file at localizacao_copia_string through the helper and shows a
     * dialog when it completes. The listeners run when the upload finishes, so the value returned
     * does not wait for this upload; before any upload has finished it is false. A null helper
     * uploads nothing.
     */
    public static boolean backupDbGoogleDrive(DriveServiceHelper mDriveServiceHelper, Context context) {
        if (mDriveServiceHelper != null) {
            mDriveServiceHelper.saveFile(localizacao_copia_string).addOnSuccessListener(result -> {
                        save = true;
                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Cópia de Segurança criada no Google Drive")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();

                    })
                    .addOnFailureListener(e -> {
                        save = false;
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao enviar ficheiro para a Google Drive")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                        Toast.makeText(context, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    });
        }

        return save;
    }

    /**
     * Converts a hexadecimal string from "0" to "7f", in any letter case, to its decimal value as
     * a string: "1A" gives "26" and "7f" gives "127". Only the listed spellings match, so a
     * leading zero such as "0a", values above 7f, null and empty all give "".
     */
    public static String retornaDecimalAsciiCode(String numeroHexa) {
        if (numeroHexa != null && !numeroHexa.isEmpty()) {

            switch (numeroHexa.toLowerCase()) {
                case "0": {
                    return "0";
                }
                case "1": {
                    return "1";
                }
                case "2": {
                    return "2";
                }
                case "3": {
                    return "3";
                }
                case "4": {
                    return "4";
                }
                case "5": {
                    return "5";
                }
                case "6": {
                    return "6";
                }
                case "7": {
                    return "7";
                }
                case "8": {
                    return "8";
                }
                case "9": {
                    return "9";
                }
                case "a": {
                    return "10";
                }
                case "b": {
                    return "11";
                }
                case "c": {
                    return "12";
                }
                case "d": {
                    return "13";
                }
                case "e": {
                    return "14";
                }
                case "f": {
                    return "15";
                }
                case "10": {
                    return "16";
                }
                case "11": {
                    return "17";
                }
                case "12": {
                    return "18";
                }
                case "13": {
                    return "19";
                }
                case "14": {
                    return "20";
                }
                case "15": {
                    return "21";
                }
                case "16": {
                    return "22";
                }
                case "17": {
                    return "23";
                }
                case "18": {
                    return "24";
                }
                case "19": {
                    return "25";
                }
                case "20": {
                    return "32";
                }
                case "21": {
                    return "33";
                }
                case "22": {
                    return "34";
                }
                case "23": {
                    return "35";
                }
                case "24": {
                    return "36";
                }
                case "25": {
                    return "37";
                }
                case "26": {
                    return "38";
                }
                case "27": {
                    return "39";
                }
                case "28": {
                    return "40";
                }
                case "29": {
                    return "41";
                }
                case "1a": {
                    return "26";
                }
                case "1b": {
                    return "27";
                }
                case "1c": {
                    return "28";
                }
                case "1d": {
                    return "29";
                }
                case "1e": {
                    return "30";
                }
                case "1f": {
                    return "31";
                }
                case "30": {
                    return "48";
                }
                case "31": {
                    return "49";
                }
                case "32": {
                    return "50";
                }
                case "33": {
                    return "51";
                }
                case "34": {
                    return "52";
                }
                case "35": {
                    return "53";
                }
                case "36": {
                    return "54";
                }
                case "37": {
                    return "55";
                }
                case "38": {
                    return "56";
                }
                case "39": {
                    return "57";
                }
                case "2a": {
                    return "42";
                }
                case "2b": {
                    return "43";
                }
                case "2c": {
                    return "44";
                }
                case "2d": {
                    return "45";
                }
                case "2e": {
                    return "46";
                }
                case "2f": {
                    return "47";
                }
                case "40": {
                    return "64";
                }
                case "41": {
                    return "65";
                }
                case "42": {
                    return "66";
                }
                case "43": {
                    return "67";
                }
                case "44": {
                    return "68";
                }
                case "45": {
                    return "69";
                }
                case "46": {
                    return "70";
                }
                case "47": {
                    return "71";
                }
                case "48": {
                    return "72";
                }
                case "49": {
                    return "73";
                }
                case "3a": {
                    return "58";
                }
                case "3b": {
                    return "59";
                }
                case "3c": {
                    return "60";
                }
                case "3d": {
                    return "61";
                }
                case "3e": {
                    return "62";
                }
                case "3f": {
                    return "63";
                }
                case "50": {
                    return "80";
                }
                case "51": {
                    return "81";
                }
                case "52": {
                    return "82";
                }
                case "53": {
                    return "83";
                }
                case "54": {
                    return "84";
                }
                case "55": {
                    return "85";
                }
                case "56": {
                    return "86";
                }
                case "57": {
                    return "87";
                }
                case "58": {
                    return "88";
                }
                case "59": {
                    return "89";
                }
                case "4a": {
                    return "74";
                }
                case "4b": {
                    return "75";
                }
                case "4c": {
                    return "76";
                }
                case "4d": {
                    return "77";
                }
                case "4e": {
                    return "78";
                }
                case "4f": {
                    return "79";
                }
                case "60": {
                    return "96";
                }
                case "61": {
                    return "97";
                }
                case "62": {
                    return "98";
                }
                case "63": {
                    return "99";
                }
                case "64": {
                    return "100";
                }
                case "65": {
                    return "101";
                }
                case "66": {
                    return "102";
                }
                case "67": {
                    return "103";
                }
                case "68": {
                    return "104";
                }
                case "69": {
                    return "105";
                }
                case "5a": {
                    return "90";
                }
                case "5b": {
                    return "91";
                }
                case "5c": {
                    return "92";
                }
                case "5d": {
                    return "93";
                }
                case "5e": {
                    return "94";
                }
                case "5f": {
                    return "95";
                }
                case "70": {
                    return "112";
                }
                case "71": {
                    return "113";
                }
                case "72": {
                    return "114";
                }
                case "73": {
                    return "115";
                }
                case "74": {
                    return "116";
                }
                case "75": {
                    return "117";
                }
                case "76": {
                    return "118";
                }
                case "77": {
                    return "119";
                }
                case "78": {
                    return "120";
                }
                case "79": {
                    return "121";
                }
                case "6a": {
                    return "106";
                }
                case "6b": {
                    return "107";
                }
                case "6c": {
                    return "108";
                }
                case "6d": {
                    return "109";
                }
                case "6e": {
                    return "110";
                }
                case "6f": {
                    return "111";
                }
                case "7a": {
                    return "122";
                }
                case "7b": {
                    return "123";
                }
                case "7c": {
                    return "124";
                }
                case "7d": {
                    return "125";
                }
                case "7e": {
                    return "126";
                }
                case "7f": {
                    return "127";
                }
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Signs the text with SignatureUtils and checks the result with the same class. It returns the
     * signature only when the check succeeds, otherwise "", and exceptions from signing propagate.
     */
    public static String assinaDoc(String strig) throws Exception {
        final String chave = SignatureUtils.genSignature(strig);
        if (SignatureUtils.checkSignature(chave, strig))
            return chave;
        return "";
    }

    /**
     * Fetches the previous document's hash for the series: receipts from RecibosTabela, every
     * other type from DvendaTabela by type and series. The value is logged at verbose level.
     */
    public static String getChaveAnterior(Activity activity, MyApplication myApplication, String tipoOrigem, int serie) {
        String chaveAnterior = "";
        if(tipoOrigem.equals("REC")){
            chaveAnterior = new RecibosTabela(myApplication.getDb()).getHashAnterior(serie);
        } else {
            chaveAnterior = new DvendaTabela(myApplication.getDb()).getHashAnterior(tipoOrigem, serie);
        }
        Log.v("ChaveAnterior", chaveAnterior);
        return chaveAnterior;
    }

    /**
     * Builds the text to sign and signs it through assinaDoc. data_emiss needs at least 16
     * characters laid out as yyyyMMdd followed by HH:mm:ss. The signed text is: date; date, 'T',
     * time; type, space, series, '/', number; total with two decimals; then the trimmed previous
     * hash or nothing. Type FAC, series 3, number 15, total 24.6 and no previous hash end in "FAC
     * 3/15;24.60;".
     */
    public static String assinaturaDoc(String chaveAnterior, String data_emiss, String nrDoc, int serie, int nrFinal, double total) throws Exception {
        //SIMBOLOS DECIMAIS
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Forcing '.' keeps the total identical in every locale, unlike the shared DecimalFormat
        // fields.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);

        String ano = data_emiss.substring(0,4);
        String mes = data_emiss.substring(4,6);
        String dia = data_emiss.substring(6,8);

        String dataatribuida = ano+"-"+mes+"-"+dia+"T"+data_emiss.substring(8,16);
        String regista = ano+"-"+mes+"-"+dia;

        //FORMATACAO DADOS DA ASSINATURA
        String chaveAssin = regista+";"+dataatribuida+";"+nrDoc.trim()+" "+String.valueOf(serie).trim()+"/"+String.valueOf(nrFinal)+";"+formatter.format(total)+";"+(StringUtils.isEmpty(chaveAnterior) ? "" : chaveAnterior.trim());

        //GERAR ASSINATURA
        final String chave = assinaDoc(chaveAssin);

        return chave;
    }

    /**
     * Serialises reference, time stamp and NIF to JSON with Gson, then Base64-encodes the bytes
     * without line breaks; the bytes use the platform charset.
     */
    private static String generateBase64Message(String reference, String timeStamp, String NIF) {
        MessageToSend toSend = new MessageToSend(reference, timeStamp, NIF);
        Gson gson = new Gson();

        String message = gson.toJson(toSend);
        return Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Builds an explicit intent for the component named by PACKAGE_NAME and ACTIVITY_NAME but does
     * not start it. The extras travel as one Bundle under DATA_MPOS: this app's package,
     * REQUEST_RESPONSE true, BYPASS_INSERT_VALUE, EDITABLE_REFERENCE and CALL_IN_APP_FECHO false,
     * the two stored tokens (empty if unset), the Base64 reference message, and
     * REQUEST_PAGAMENTO_SIBS as request key.
     */
    public static Intent startSmartPOSPayment(Context context, String reference, String timeStamp, String NIF) {
        Intent callIntent = new Intent();
        callIntent.setClassName(PACKAGE_NAME, ACTIVITY_NAME);

        Bundle extras = new Bundle();
        extras.putString(PACKAGE_ID, context.getPackageName());
        extras.putBoolean(REQUEST_RESPONSE, true);
        extras.putBoolean(BYPASS_INSERT_VALUE, false);
        extras.putBoolean(EDITABLE_REFERENCE, false);
        extras.putBoolean(DadosApp.CALL_IN_APP_FECHO, false);
        extras.putString(API_TOKEN, context.getSharedPreferences(DadosApp.SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(TOKEN_SIBS, ""));
        extras.putString(API_TOKEN_ID, context.getSharedPreferences(DadosApp.SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(TOKEN_ID_SIBS, ""));
        extras.putString(BASE64REFERENCE, generateBase64Message(reference, timeStamp, NIF));
        extras.putInt(REQUEST_KEY, REQUEST_PAGAMENTO_SIBS);

        // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is already on top instead of
        // stacking a new one.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        callIntent.putExtra(DATA_MPOS, extras);

        return callIntent;
    }

    /**
     * Converts an amount to whole cents as text: rounded half up to two decimals, then multiplied
     * by 100. 12.345 gives 12.35 and then "1235"; BigDecimal.valueOf uses the double's shortest
     * decimal form, so that tie does round up. intValue keeps only the low 32 bits, so amounts
     * beyond about 21 million wrap.
     */
    public static String converteTotalSIBS(double total) {
        BigDecimal amountMento = BigDecimal.valueOf(total);
        amountMento = amountMento.setScale(2, RoundingMode.HALF_UP);
        BigDecimal hundred = BigDecimal.valueOf(100);
        amountMento = amountMento.multiply(hundred);
        String amount = String.valueOf(amountMento.intValue());
        return amount;
    }

    /**
     * Discount amount for a line: qt 3, unit price 10 and 15% give 4.5.
     */
    public static double retornaValorDesconto(double qt, double precoSiva, double desconto) {
        return qt * precoSiva * (desconto / 100.0);
    }

    /**
     * Queries the series through PedidoSeries for the stored company, keeps only the listed
     * external type codes, converts them to internal codes and checks their type. A failed query
     * is logged and treated as an empty list. If any series has type F, a warning is shown and
     * VERIFICA_SERIE_FORMACAO is left unset; otherwise the flag is set to true. An empty list
     * shows an error instead.
     */
    public static class ConsultaSeriesAT extends AsyncTask<Void, Boolean, List<XMLClasse>> {

        Context context;
        ConsultaSerie consultaSerie;
        MyApplication myApplication;
        SweetAlertDialog sweetDialog;

        public ConsultaSeriesAT(ConsultaSerie consultaSerie, Context context, MyApplication myApplication) {
            this.context = context;
            this.consultaSerie = consultaSerie;
            this.myApplication = myApplication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The cancel button only closes the dialog. The task keeps running, and onPostExecute
            // dismisses the dialog again.
            sweetDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("A comunicar")
                    .setContentText("A consultar Séries...")
                    .setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });

            sweetDialog.setCancelable(false);
            sweetDialog.show();
        }

        @Override
        protected List<XMLClasse> doInBackground(Void... voids) {
            List<XMLClasse> series = new ArrayList<>();

            try {
                series = new PedidoSeries().consultaSerie(context, DadosApp.getEmpresa(myApplication), consultaSerie);

            } catch (Exception e) {
                e.printStackTrace();
            }

            List<XMLClasse> seriesSelect = new ArrayList<>();

            for (XMLClasse serie : series) {
                if (serie.getTipo_doc().equals("NE")
                        || serie.getTipo_doc().equals("FT")
                        || serie.getTipo_doc().equals("FR")
                        || serie.getTipo_doc().equals("FS")
                        || serie.getTipo_doc().equals("GD")
                        || serie.getTipo_doc().equals("GR")
                        || serie.getTipo_doc().equals("GT")
                        || serie.getTipo_doc().equals("NC")
                        || serie.getTipo_doc().equals("ND")
                        || serie.getTipo_doc().equals("OR")
                        || serie.getTipo_doc().equals("RC")
                        || serie.getTipo_doc().equals("RG")) {
                    // RG passes the filter, but retornaTipoDocInterno leaves it as RG, while NE,
                    // FT, OR and RC become ENC, FAC, ORC and REC.
                    serie.setTipo_doc(DadosApp.retornaTipoDocInterno(serie.getTipo_doc()));
                    seriesSelect.add(serie);
                }
            }

            return seriesSelect;
        }

        @Override
        protected void onPostExecute(List<XMLClasse> seriesSelect) {
            super.onPostExecute(seriesSelect);
            sweetDialog.dismissWithAnimation();

            if (seriesSelect.size() > 0) {

                for (XMLClasse serie : seriesSelect) {
                    if (serie.getTipo_serie().equals("F")) {
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ATENÇAO")
                                .setContentText("Foi detetado que a serie a ser utilizada está em modo de formação!\nDeve alterar a serie existente na caixa por uma serie valida até ao dia 31/12/2024")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();

                        return;
                    }
                }

                context.getSharedPreferences(DadosApp.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(VERIFICA_SERIE_FORMACAO, true).apply();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foram encontrados registos de séries")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        }
    }

    /**
     * Reads the store page for this package with Jsoup and takes the own text of the eighth
     * element matching the selector as the published version, so it depends on that page's markup.
     * Any failure, including too few matches, gives null and no dialog. A higher version, compared
     * through getVersionNameDouble, shows a dialog on the caller's builder that opens the store
     * app, or the store web page when no activity handles the market URI.
     */
    public static class GetVersionCode extends AsyncTask<Void, String, String> {
        String currentVersion;
        AlertDialog.Builder builder;
        Context context;

        public GetVersionCode(AlertDialog.Builder builder, Context context, String currentVersion) {
            this.builder = builder;
            this.context = context;
            this.currentVersion = currentVersion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // The request uses a 30-second timeout and sends a fixed user agent and referrer.
                newVersion = String.valueOf(Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText());


                return newVersion;
            } catch (Exception e) {
                return newVersion;
            }

        }

        @Override
        protected void onPostExecute(String onlineVersion) {

            if (onlineVersion != null && !onlineVersion.isEmpty()) {

                if (DadosApp.getVersionNameDouble(onlineVersion) > DadosApp.getVersionNameDouble(currentVersion)) {
                    builder.setTitle("Atualização");
                    builder.setMessage("Existe uma nova versão da aplicação na loja.\nDeseja Atualizar?");
                    builder.setIcon(context.getResources().getDrawable(R.drawable.logo));
                    builder.setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pt.bridalin.pos")));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pt.bridalin.pos")));
                            }
                        }
                    });

                    builder.setNegativeButton("Mais Tarde", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            }

        }
    }
}
