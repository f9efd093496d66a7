package pt.bridalin.pos.Utilitarios.SibsClasses;

/**
 * Holds information about the transaction
 */
public class TransactionData
{
    /**
     * Amount to be charged to the card ( if gratuity, includes the value )
     */
    double amount;
    /**
     * Number associated with successful or unsuccessful identity verification over an electronic transaction with a chip card ( might be blank )
     */
    String apc;
    /**
     * Sequential number incremented by the card for each transaction carried out with it ( might be blank )
     */
    String atc;
    /**
     * The date when the transaction happened ( reader date )
     */
    String date;
    /**
     * Whether the " authentication with pin " was performed or not.
     */
    boolean isAutenticationByPin;
    /**
     * Whether the " authentication with signature " was performed or not.
     */
    boolean isAutenticationBySignature;
    /**
     * The mid ( might be blank )
     */
    String mid;
    /**
     * Indicates the type of transaction ( type of payment )
     */
    String paymentType;
    /**
     * The time when the transaction happened ( reader time )
     */
    String time;
    /**
     * The trn ( might be blank )
     */
    String trn;
    /**
     * Cryptogram that was the response in the last transaction involving the card
     */
    String tsi;
}
