package pt.bridalin.pos.Utilitarios.SibsClasses;

/**
 * Holds the information about the payment
 */
public class PaymentCallInAppData
{
    /**
     * A digital signature related with the transaction
     */
    String authId;
    /**
     * Code associated to the transaction.
     */
    String blikCode;
    String blikRef;
    /**
     *  Class containing information about the payment card
     */
    CardData cardData;
    /**
     * The class has no constructor, so any field not set stays null, including cardData,
     * merchantData and transactionData.
     */
    String errorMessage;
    /**
     * True if an error occurred on the transaction
     */
    String isError;
    /**
     * Class containing information about the business and the POS
     */
    MerchantData merchantData;
    /**
     * The reference given with the request call in order to make a unique identification of a request in the merchant application
     */
    String reference;
    /**
     * Class containing information about the transaction data
     */
    TransactionData transactionData;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getBlikCode() {
        return blikCode;
    }

    public void setBlikCode(String blikCode) {
        this.blikCode = blikCode;
    }

    public String getBlikRef() {
        return blikRef;
    }

    public void setBlikRef(String blikRef) {
        this.blikRef = blikRef;
    }

    public CardData getCardData() {
        return cardData;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * isError is text, not a boolean, so it has to be compared as a string rather than tested as a
     * flag.
     */
    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    /**
     * May return null when no merchant data was set; callers should check before reading its
     * fields.
     */
    public MerchantData getMerchantData() {
        return merchantData;
    }

    public void setMerchantData(MerchantData merchantData) {
        this.merchantData = merchantData;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }
}
