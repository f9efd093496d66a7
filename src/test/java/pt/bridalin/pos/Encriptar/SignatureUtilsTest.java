/*
 * Signs one document line with genSignature and checks the signature against that same text and
 * against a copy with one amount changed.
 */
package pt.bridalin.pos.Encriptar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Document signatures (DadosApp.assinaDoc, Verificador) with the app's key pair in utils.Chaves. */
@RunWith(RobolectricTestRunner.class)
public class SignatureUtilsTest {

    @Test
    public void signsWithThePrivateKeyAndVerifiesWithThePublicOne() throws Exception {
        String doc = "2024-07-01;2024-07-01T10:15:00;FS 1/12;12.30;";
        String assinatura = SignatureUtils.genSignature(doc);

        assertTrue(SignatureUtils.checkSignature(assinatura, doc));
        // Changing 12.30 to 12.31 alters a single character, and that alone must make the check
        // fail.
        assertFalse(SignatureUtils.checkSignature(assinatura, doc.replace("12.30", "12.31")));
    }
}
