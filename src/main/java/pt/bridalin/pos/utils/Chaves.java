package pt.bridalin.pos.utils;

/**
 * Par de chaves RSA (1024 bits) com que a aplicação assina os documentos (SHA1withRSA, ver
 * Encriptar.SignatureUtils): a privada em PEM PKCS#8, a pública em PEM X.509.
 */
public class Chaves {

    private Chaves() {}

    public static final String PRIVATE_KEY =
            "-----BEGIN PRIVATE KEY-----\n" +
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANGjfGKuLSew2TSI\n" +
            "dCGFZl1aEKWqadaQVNNsAEy6JZaNlbLPgUsuk8wS6RfSCN7OetlCYJDe2zGrT726\n" +
            "RX2JH2NA0yj3mJ2rW56wR5j6ChWt2ksZVS3X8kiXbRboFZ0zVHut7lsZKYXwMZ/K\n" +
            "IPcVZCbC0P2Mjt2WFcQDVHBU2mG1AgMBAAECgYEAyZCclzELX59NqJIOvvBJtTZU\n" +
            "zUTmEJSjysiMHTnZzEEED3Iuyb/WAaCpF+st9jSnr99/g6uTK9WgjTbde89tKb39\n" +
            "rNrjpiKKZ1TB1x/0GwHigbAO/aPaCeMGBVFf00Atzjp/j66CMfjtLpEkH+oqtXLX\n" +
            "FgmiVxGi8WVnnRZvph0CQQD3riJxVDKckC93EJDNvFnOTla3vZkqYeb4J37F/snM\n" +
            "Wvp/kkoxSeifyweiHJFvIoMmn7UEmUENWhHnm9u5v8bfAkEA2K440FPPveSSFJXb\n" +
            "2rqLSbnjgsLL49zXb078WV5+FiTSsm7slM8ZDcr9GH/Ed26JfCsjFCCoD1ljM7cK\n" +
            "9XqN6wJBAK5mlGQeeIDb2kBJjtz/anElolRBEg/Q3jUQgmjijq/xw/9+P/XS6BVU\n" +
            "fix9Vz7dG2JgBLOXQkInkQH4MlDqJBsCQAVixzy+aJKCxPLICs/0BRRPD42ng+Pl\n" +
            "EGHO58zc4WtxfN88jJriTvAd1I6wVlTVpYs1k0ijyymegi295gLWCgMCQHUSQZcJ\n" +
            "FP4pdM8m31nrCvkPlyr03pk5BCKhNaOx/hJWpylFBex8PQlcW0/QTsoTZw8DWonI\n" +
            "OIApkMmPG9ouYAU=\n" +
            "-----END PRIVATE KEY-----\n";

    public static final String PUBLIC_KEY =
            "-----BEGIN PUBLIC KEY-----\n" +
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDRo3xiri0nsNk0iHQhhWZdWhCl\n" +
            "qmnWkFTTbABMuiWWjZWyz4FLLpPMEukX0gjeznrZQmCQ3tsxq0+9ukV9iR9jQNMo\n" +
            "95idq1uesEeY+goVrdpLGVUt1/JIl20W6BWdM1R7re5bGSmF8DGfyiD3FWQmwtD9\n" +
            "jI7dlhXEA1RwVNphtQIDAQAB\n" +
            "-----END PUBLIC KEY-----\n";
}
