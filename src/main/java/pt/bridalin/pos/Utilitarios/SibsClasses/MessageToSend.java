/*
 * Request payload whose three string fields Gson writes under the names given in SerializedName,
 * so the JSON keys stay fixed if the fields are renamed.
 */
package pt.bridalin.pos.Utilitarios.SibsClasses;

import com.google.gson.annotations.SerializedName;

public class MessageToSend
{
    public MessageToSend(String reference, String ammount, String gratuityAmount){
        this.reference = reference;
        this.ammount = ammount;
        this.gratuityAmount = gratuityAmount;
    }

    @SerializedName("reference")
    private String reference;
    /**
     * Amounts are kept as strings, so the caller decides their text format, such as "10.50".
     */
    @SerializedName("ammount")
    private String ammount;
    @SerializedName("gratuityAmount")
    private String gratuityAmount;

    public void setReference(String value){ this.reference = value;}
    public void setAmmount(String value){ this.ammount = value;}
    public void setGratuityAmount(String value){ this.gratuityAmount = value;}

}
