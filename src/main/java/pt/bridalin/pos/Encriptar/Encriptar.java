/*
 * Turns PEM-style key text into RSA key objects. The strip methods drop the BEGIN/END marker lines
 * and blank lines and join what is left. That text is Base64-decoded and given to the JCA RSA
 * KeyFactory. Public keys are read only as X.509 SubjectPublicKeyInfo. Private keys are tried
 * first as PKCS#8 and, if that throws, handed to convertPkcs1ToPkcs8, which parses the same bytes
 * with Bouncy Castle. The decoded private-key buffer is zero-filled on every path once a key is
 * built or the attempt fails.
 */
package pt.bridalin.pos.Encriptar;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;

import pt.bridalin.pos.utils.Strings;

public class Encriptar {
    public static PublicKey getRSAPublicKeyFromString(String key) throws Exception {

        // Text without armour lines also works, because stripping removes only marker and blank
        // lines. Bad Base64 or a body that is not X.509 reaches the caller as an exception.
        byte[] bytes = Base64.decode(stripPublicKeyHeaders(key).getBytes(Charset.forName("UTF-8")));
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));

    }

    /**
     * Accepts both "PRIVATE KEY" and "RSA PRIVATE KEY" armour, since stripPrivateKeyHeaders
     * removes either set of marker lines before decoding.
     */
    public static PrivateKey getRSAPrivateKeyFromString(String key) throws Exception {

        byte[] bytes = Base64.decode(stripPrivateKeyHeaders(key).getBytes(Charset.forName("UTF-8")));

        // Tenta primeiro como PKCS#8
        try {
            PrivateKey pk = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
            // The wipe runs after generatePrivate, so the key object is built before the decoded
            // material is zeroed.
            Arrays.fill(bytes, (byte) 0);
            return pk;
        } catch (Exception e) {
            // Se falhar, tenta como PKCS#1
            try {
                // The finally block wipes the buffer whether the conversion returns or throws. If
                // it throws, that exception reaches the caller, not the earlier PKCS#8 one.
                return convertPkcs1ToPkcs8(bytes);
            } finally {
                Arrays.fill(bytes, (byte) 0);
            }
        }
    }

    /**
     * Builds a PrivateKey from bytes that failed as PKCS#8. It first reads them as a bare PKCS#1
     * RSAPrivateKey sequence, keeping only the modulus and private exponent. If that throws,
     * Bouncy Castle's PrivateKeyFactory decodes them and the CRT parameters are re-encoded as
     * PrivateKeyInfo.
     */
    private static PrivateKey convertPkcs1ToPkcs8(byte[] pkcs1Bytes) throws Exception {
        try {
            // Tenta parsear como RSAPrivateKey do PKCS#1
            RSAPrivateKey pk = RSAPrivateKey.getInstance(pkcs1Bytes);

            BigInteger modulus = pk.getModulus();
            BigInteger privateExponent = pk.getPrivateExponent();
            // A key built from this spec carries only n and d, with no CRT fields.
            RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, privateExponent);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            return factory.generatePrivate(privateKeySpec);
        } catch (Exception e) {
            // Se falhar como PKCS#1, tenta usar PrivateKeyInfo
            org.bouncycastle.crypto.params.AsymmetricKeyParameter keyParams =
                PrivateKeyFactory.createKey(pkcs1Bytes);

            // Only RSA CRT parameters can be re-encoded below; any other key type from the factory
            // is rejected with IllegalArgumentException.
            if (!(keyParams instanceof org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters)) {
                throw new IllegalArgumentException("Key is not an instance of RSAPrivateCrtKeyParameters");
            }

            org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters rsaParams =
                (org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters) keyParams;

            // Converte para PKCS#8
            PrivateKeyInfo pki = PrivateKeyInfoFactory.createPrivateKeyInfo(rsaParams);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            // Re-encoding as PKCS#8 lets the standard KeyFactory build a key that keeps the full
            // CRT parameters.
            return factory.generatePrivate(new PKCS8EncodedKeySpec(pki.getEncoded()));
        }
    }

    public static String stripPublicKeyHeaders(String key) {
        StringBuilder strippedKey = new StringBuilder();
        // Splitting on "\n" leaves a trailing "\r" on each line of CRLF text; the trim calls below
        // remove it.
        String lines[] = key.split("\n");
        for (String line : lines) {
            // A line is dropped when it merely contains the marker words, so the surrounding
            // dashes do not matter; blank lines are skipped too.
            if (!line.contains("BEGIN PUBLIC KEY") && !line.contains("END PUBLIC KEY") && !Strings.isNullOrEmpty(line.trim()))  {
                strippedKey.append(line.trim());
            }
        }

        // The result is one unbroken Base64 string, e.g. body lines "AAA", "BBB", "CC==" become
        // "AAABBBCC==".
        return strippedKey.toString().trim();
    }

    public static String stripPrivateKeyHeaders(String key) {
        StringBuilder strippedKey = new StringBuilder();
        String lines[] = key.split("\n");
        for (String line : lines) {
            // Both the PKCS#8 ("PRIVATE KEY") and the PKCS#1 ("RSA PRIVATE KEY") marker lines are
            // removed here.
            if (!line.contains("BEGIN PRIVATE KEY") && !line.contains("END PRIVATE KEY") &&
                !line.contains("BEGIN RSA PRIVATE KEY") && !line.contains("END RSA PRIVATE KEY") &&
                !Strings.isNullOrEmpty(line.trim()))  {
                strippedKey.append(line.trim());
            }
        }

        return strippedKey.toString().trim();
    }
}
