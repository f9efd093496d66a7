/*
 * Defines two number formats and a constructor that runs metodo1. metodo1 picks "ola mundo" when
 * text1 is empty and text2 otherwise, passes the result to the empty setA, and prints it.
 */
package pt.bridalin.pos;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class Teste {

    /**
     * Uses the default locale's separators, so in Locale.US 1234.5 prints as 1,234.5.
     */
    static DecimalFormat formatoQuantidade = new DecimalFormat("#,##0.##");

    /**
     * Locale.US symbols fix the decimal point as a dot, so 3.5 formats as 3.50€ on any device.
     */
    public static DecimalFormat formatoPreco = new DecimalFormat("0.00€",
            new DecimalFormatSymbols(Locale.US));
    public Teste(){
        metodo1();
    }

    public static void main(String[] args) throws ParseException {
    }

    private void metodo1() {
        String text1 = "";
        String text2 = "-12";
        setA (text1.isEmpty()?"ola mundo":text2);
        System.out.println(text1.isEmpty()?"ola mundo":text2);


    }

    private static void escreveC(String s) {

    }

    public void setA(String s) {

    }
}
