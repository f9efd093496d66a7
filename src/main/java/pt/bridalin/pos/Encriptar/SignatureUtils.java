/*
 * Signs and verifies UTF-8 text with SHA1withRSA and exchanges signatures as Base64 text. Each
 * call loads the private or public key from the Chaves constants through Encriptar. The static
 * block registers the Bouncy Castle provider once, when the class is first loaded, before any
 * Signature lookup here.
 */
package pt.bridalin.pos.Encriptar;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import pt.bridalin.pos.utils.Chaves;

public class SignatureUtils
{
    static
    {
        Security.addProvider(new BouncyCastleProvider());
    }

    private static Signature getInstance() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException
    {
        Signature signature = Signature.getInstance("SHA1withRSA/PSS");
        // PSS with SHA-1 for both the digest and MGF1, a zero-byte salt and trailer field 1.
        signature.setParameter(new PSSParameterSpec("SHA-1", "MGF1", new MGF1ParameterSpec("SHA-1"), 0, 1));
        return signature;
    }

    public static String genSignature(String messageToSign) throws Exception
    {
        // The key text is parsed again on every call; nothing is cached between signatures.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(Encriptar.getRSAPrivateKeyFromString(Chaves.PRIVATE_KEY));
        signature.update(messageToSign.getBytes(Charset.forName("UTF-8")));
        byte[] signed = signature.sign();
        // Base64.DEFAULT puts line breaks into long output; checkSignature decodes with DEFAULT,
        // which accepts them.
        return new String(Base64.encode(signed, Base64.DEFAULT));
    }

    public static boolean checkSignature(String encodedSignature, String contentSigned) throws Exception
    {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(Encriptar.getRSAPublicKeyFromString(Chaves.PUBLIC_KEY));
        signature.update(contentSigned.getBytes(Charset.forName("UTF-8")));
        // Malformed Base64 makes decode throw instead of this method returning false.
        return signature.verify(android.util.Base64.decode(encodedSignature.getBytes(Charset.forName("UTF-8")), android.util.Base64.DEFAULT));
    }
}
