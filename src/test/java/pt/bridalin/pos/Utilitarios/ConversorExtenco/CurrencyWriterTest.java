/*
 * Checks that CurrencyWriter spells a BigDecimal amount in European Portuguese words, with euros
 * and cêntimos each named only when they are non-zero. It also checks when "e" joins thousands and
 * millions to the rest, and that the amount is rounded to the cent first.
 */
package pt.bridalin.pos.Utilitarios.ConversorExtenco;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** The amount in words on receipts (CriaPDF, PreVisualizarDoc). */
public class CurrencyWriterTest {

    /**
     * Uses a new writer on each call, so no state can carry over from one assertion to the next.
     */
    private static String w(String valor) {
        return new CurrencyWriter().write(new BigDecimal(valor));
    }

    @Test
    public void unitsTensHundredsAndCents() {
        assertEquals("cento e vinte e três euros e quarenta e cinco cêntimos", w("123.45"));
        assertEquals("um euro e um cêntimo", w("1.01"));
        assertEquals("cem euros", w("100"));
        assertEquals("dezassete euros", w("17"));
        assertEquals("noventa cêntimos", w("0.90"));
        // A zero amount still gives the euro part instead of an empty string.
        assertEquals("zero euros", w("0"));
    }

    @Test
    public void thousandsAndMillionsJoinWithERules() {
        assertEquals("mil euros", w("1000"));
        // "e" follows "mil" when the remainder is below one hundred or a round hundred (1020,
        // 1300), but not when it is 1205.
        assertEquals("mil e vinte euros", w("1020"));
        assertEquals("mil e trezentos euros", w("1300"));
        assertEquals("mil duzentos e cinco euros", w("1205"));
        assertEquals("dois mil trezentos e quarenta e cinco euros e sessenta e sete cêntimos", w("2345.67"));
        assertEquals("um milhão de euros", w("1000000"));
        assertEquals("dois milhões e cem mil euros", w("2100000"));
    }

    @Test
    public void roundsToTheCentLikeTheDoubleCallers() {
        // CriaPDF passes new BigDecimal(double), which carries the binary error of the double.
        assertEquals("dez euros e dez cêntimos", new CurrencyWriter().write(new BigDecimal(10.1)));
    }
}
