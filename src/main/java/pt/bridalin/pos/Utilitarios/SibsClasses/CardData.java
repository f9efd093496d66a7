/*
 * Holds the card details of a payment result as seven strings that the constructor sets together
 * and that getters and setters read or replace one at a time, with no checks or formatting.
 */
package pt.bridalin.pos.Utilitarios.SibsClasses;

/**
 * Holds information about the card
 */
public class CardData
{
    /**
     * The fields are package-private, so other classes in this package can read or write them
     * directly without the accessors.
     */
    String appId;
    String appLabel;
    String bin;
    String cardholderName;
    String expirityDate;
    String issuerName;
    String maskedPAN;

    /**
     * All seven parameters are strings given by position, so passing two of them in swapped order
     * still compiles and stores the wrong values.
     */
    public CardData(String appId, String appLabel, String bin, String cardholderName, String expirityDate, String issuerName, String maskedPAN)
    {
        this.appId = appId;
        this.appLabel = appLabel;
        this.bin = bin;
        this.cardholderName = cardholderName;
        this.expirityDate = expirityDate;
        this.issuerName = issuerName;
        this.maskedPAN = maskedPAN;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getExpirityDate() {
        return expirityDate;
    }

    /**
     * The parameter name differs from the field, but the value is written to expirityDate.
     */
    public void setExpirityDate(String expirity_date) {
        this.expirityDate = expirity_date;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }
}
