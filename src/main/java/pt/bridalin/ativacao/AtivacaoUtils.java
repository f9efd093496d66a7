package pt.bridalin.ativacao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.jasypt.util.text.BasicTextEncryptor;

public class AtivacaoUtils {

    //FICHEIRO DE PREFERENCIAS :
    /**
     * Define o nome do ficheiro de preferencias a utilizar
     */
    public static final String PREF_FILENAME="ativacao";

    //CHAVES:
    /**
     * Chave na qual se guardara o modulo activado
     */
    public static final String MODULO = "modulo";
    /**
     * Chave na qual sera necessario guardar o numero fiscal de contribuinte
     */
    public static final String NIF = "nif";
    /**
     * Chave na qual se guardara a data de expiracao
     */
    public static final String DATA_EXPIRACAO = "data_expiracao";
    /**
     * Chave na qual se guardara a data da versao
     */
    public static final String DATA_VERSAO = "data_versao";
    /**
     * Chave na qual se guardara o codigo de ativacao
     */
    public static final String CHAVE_ATIVACAO = "chave_ativacao";
    /**
     * Chave na qual se guardara a versao
     */
    public static final String VERSAO = "versao";
    /**
     * Chave na qual se guardara o nome
     */
    public static final String NOME = "nome";
    /**
     * Chave na qual se guardara o email
     */
    public static final String EMAIL = "email";
    /**
     * Chave na qual se guardara o registo
     */
    public static final String REGISTO = "registo";

    //PASSWORDS:
    /**
     * Define a password do utilizador
     */
    public static final String USERPASSWORD = "userpassword";

    public static String encrypt(String toEncrypt){
        String encryptedString = Base64.encodeToString(toEncrypt.getBytes(), Base64.DEFAULT);
        return encryptedString;
    }

    public static String decrypt(String toEncrypt){
        return new String(Base64.decode(toEncrypt, Base64.DEFAULT));
    }

    static String getDigitosChave(String chave, boolean ultimaParcela){
        return (ultimaParcela ? "" : StringUtils.leftPad("", 20)) + StringUtils.substring(chave, 22, 25) + StringUtils.substring(chave, 28, 30)  + (ultimaParcela ? "." : "") +
                StringUtils.substring(chave, 23, 25) + StringUtils.substring(chave,35,38) + (ultimaParcela ? "." : "") +
                StringUtils.substring(chave, 30, 32) + StringUtils.substring(chave,20,23 )  + (ultimaParcela ? "." : "") +
                StringUtils.substring(chave, 38, 40) + StringUtils.substring(chave,25,28);
    }

    public static String calculateChaveAtivacao(long registo, Date dataVersao, long maximoModulos, long modulo, String NIF, Date dataExpiracao){
        SimpleDateFormat formatoData = new SimpleDateFormat("yyyy0MM0dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataVersao);
        String data = formatoData.format(dataVersao);
        System.out.println("Data:" + data);
        //inicio do primeiro ponto:
        BigInteger chave1 = BigInteger.valueOf(registo).add(new BigInteger(data)).multiply(
                BigInteger.valueOf(calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + 1 + calendar.get(Calendar.DATE)));
        //final da formula do primeiro ponto

        //inicio do segundo ponto:
        //(ano+mês+dia)*maximoModulos + modulo
        Calendar calendarExpira = DateUtils.toCalendar(dataExpiracao);
        System.out.println("Data expira: " + dataExpiracao.toString());
        long ano = calendarExpira.get(Calendar.YEAR);
        long mes = calendarExpira.get(Calendar.MONTH) + 1;
        long dia = calendarExpira.get(Calendar.DATE);
        BigInteger chave2 = BigInteger.valueOf((ano+mes+dia) * maximoModulos + modulo);
        //final da formula do segundo ponto

        //calculo da chave completa
        BigInteger chaveValor = chave1.add(chave2);
        String chave = StringUtils.leftPad(chaveValor.toString(), 40, '0');

        if (!TextUtils.isEmpty(NIF)){
            NIF = StringUtils.rightPad(NIF.replaceAll(" ", ""), 15, ' ').trim();
            chave = chave.substring(0, 20) + NIF + StringUtils.substring(chave, 19 + NIF.length(), NIF.length() + 39);
        }

        String p1p2 = getDigitosChave(chave, false);
        chave = getDigitosChave(p1p2, true);

        return chave;
    }
    public static int daysBetween(Date d1, Date d2){
        return (int)((d2.getTime() - d1.getTime()) / (1000L * 60L * 60L * 24L));
    }

    public static long getRegisto(String key) {
        for (int n = 0; n < key.length(); n++) {
            if (Character.isLetter(key.charAt(n))) {
                key = StringUtils.replace(key, String.valueOf(key.charAt(n)),
                        String.valueOf((int)key.charAt(n)));
            }
        }
        return Long.parseLong(StringUtils.rightPad(StringUtils.substring(key,0,10), 10, '0'));
    }

    /**
     * Decrypts a text based on the password
     * @param message text to be decrypted
     * @return string containing the decrypted text
     */
    public static String decryptText(String message){
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(USERPASSWORD);
        return textEncryptor.decrypt(message);
    }

    /**
     * Encrypts the string based on the password
     * @param message text to be cryptographed
     * @return string containing the encrypted text
     */
    public static String encryptText(String message){
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(USERPASSWORD);
        return textEncryptor.encrypt(message);
    }

    /**
     * Verifies if an activation key is stored
     * @param securePreferences object containing the secure preferences of the user
     * @return true if the activation key is stored, false if not
     */
    public static boolean containsChaveAtivacao(SharedPreferences securePreferences){
        if (securePreferences.contains(CHAVE_ATIVACAO)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the date of the activation key expiration
     * @param securePreferences Settings of shared preferences
     * @return Date containing the expiration date
     */
    public static Date getDataExpiracao(SharedPreferences securePreferences){
        return new Date(securePreferences.getLong(DATA_EXPIRACAO, 0));
    }

    /**
     * Returns the stored version date
     * @param securePreferences Settings of shared preferences
     * @return Date containing the version date
     */
    public static Date getDataVersao(SharedPreferences securePreferences){
        return new Date(securePreferences.getLong(DATA_VERSAO, 0));
    }

    /**
     * Returns the stored modulo
     * @param securePreferences Settings of shared preferences
     * @return long representing the stored modulo
     */
    public static long getModulo(SharedPreferences securePreferences){
        return securePreferences.getLong(MODULO, 0);
    }

    /**
     * Returns the configurations/settings of the preferences
     * @param context object containing the environment/context of the application
     * @return SharedPreferences including the settings of the application
     */
    public static SharedPreferences getAtivacaoPrefrences(Context context){
        return context.getSharedPreferences(PREF_FILENAME, context.MODE_PRIVATE);
    }

    /**
     * Returns the portuguese fiscal number associated to the activation
     * @param securePreferences the configurations/settings of the preferences
     * @return string containing the fiscal number
     */
    public static String getNif(SharedPreferences securePreferences){
        return securePreferences.getString(NIF, "");
    }

    /**
     * Returns the decyphered activation key string in plain text
     * @param securePreferences the configurations/settings of the preferences
     * @return string containing the activation key in plain text
     */
    public static String getChaveAtivacao(SharedPreferences securePreferences){
        return decryptText(securePreferences.getString(CHAVE_ATIVACAO, ""));
    }

    /**
     * Saves the encrypted key in the preferences of the user device
     * @param key The activation key to encrypt
     * @param editor The editor variable from the configurations of the user
     */
    public static void putChaveAtivacao(String key, SharedPreferences.Editor editor){
        String encryptedKey = encryptText(key);
        editor.putString(CHAVE_ATIVACAO, encryptedKey);
    }
}
