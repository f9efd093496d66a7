/*
 * Holds merchant and terminal details as eight strings that the constructor fills in one call and
 * that getters and setters access one field at a time. Values are stored exactly as given, with no
 * validation, trimming or formatting.
 */
package pt.bridalin.pos.Utilitarios.SibsClasses;

public class MerchantData
{
    /**
     * The fields have package access, so classes in this package can change them without going
     * through the setters.
     */
    String acceptorAddress;
    String acceptorLocation;
    String acceptName;
    String additionalText;
    String merchantFiscalNumber;
    String merchantName;
    /**
     * terminal and terminalName are separate fields, and each has its own constructor argument and
     * accessor pair.
     */
    String terminal;
    String terminalName;

    /**
     * The eight string arguments are assigned by position in the same order as the fields are
     * declared, so the caller must follow that exact order; swapped arguments compile without
     * error.
     */
    public MerchantData(String acceptorAddress, String acceptorLocation, String acceptName, String additionalText, String merchantFiscalNumber, String merchantName, String terminal, String terminalName) {
        this.acceptorAddress = acceptorAddress;
        this.acceptorLocation = acceptorLocation;
        this.acceptName = acceptName;
        this.additionalText = additionalText;
        this.merchantFiscalNumber = merchantFiscalNumber;
        this.merchantName = merchantName;
        this.terminal = terminal;
        this.terminalName = terminalName;
    }

    public String getAcceptorAddress() {
        return acceptorAddress;
    }

    public void setAcceptorAddress(String acceptorAddress) {
        this.acceptorAddress = acceptorAddress;
    }

    public String getAcceptorLocation() {
        return acceptorLocation;
    }

    public void setAcceptorLocation(String acceptorLocation) {
        this.acceptorLocation = acceptorLocation;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public String getMerchantFiscalNumber() {
        return merchantFiscalNumber;
    }

    public void setMerchantFiscalNumber(String merchantFiscalNumber) {
        this.merchantFiscalNumber = merchantFiscalNumber;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * These one-line accessors behave the same as the longer ones above.
     */
    public String getTerminalName() { return terminalName; }

    public void setTerminalName(String terminalName) { this.terminalName = terminalName; }
}
