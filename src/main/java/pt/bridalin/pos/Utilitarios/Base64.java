package pt.bridalin.pos.Utilitarios;

/**
 * Base64 padrão (RFC 4648) numa só linha, sem quebras, como o pedem os envelopes SOAP da AT.
 */
public class Base64 {

    private Base64() {}

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
