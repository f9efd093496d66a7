package pt.bridalin.pos.Utilitarios.ConversorExtenco;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Escreve um valor em euros por extenso (português europeu), para recibos. Ex.: 123,45 dá
 * "cento e vinte e três euros e quarenta e cinco cêntimos". O valor é arredondado ao cêntimo.
 */
public class CurrencyWriter {

    private static final String[] UNIDADES = {"zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove",
            "dez", "onze", "doze", "treze", "catorze", "quinze", "dezasseis", "dezassete", "dezoito", "dezanove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
            "setecentos", "oitocentos", "novecentos"};

    public String write(BigDecimal valor) {
        long centimosTotal = valor.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        long euros = centimosTotal / 100;
        int centimos = (int) (centimosTotal % 100);

        String texto = "";
        if (euros > 0 || centimos == 0) {
            texto = inteiro(euros);
            // "um milhão de euros", mas "um milhão e cem euros"
            texto += (euros >= 1000000 && euros % 1000000 == 0 ? " de" : "") + (euros == 1 ? " euro" : " euros");
        }
        if (centimos > 0) {
            texto += (texto.isEmpty() ? "" : " e ") + ate999(centimos) + (centimos == 1 ? " cêntimo" : " cêntimos");
        }
        return texto;
    }

    /**
     * Grupos de três algarismos (milhões, milhares, unidades). O "e" entra só antes do último
     * grupo e quando este é menor que cem ou uma centena redonda ("mil e vinte", "mil e
     * trezentos", mas "mil duzentos e cinco").
     */
    private static String inteiro(long n) {
        if (n == 0) {
            return UNIDADES[0];
        }
        int milhoes = (int) (n / 1000000);
        int milhares = (int) (n / 1000 % 1000);
        int unidades = (int) (n % 1000);

        String[] partes = {
                milhoes == 0 ? null : milhoes == 1 ? "um milhão" : ate999(milhoes) + " milhões",
                milhares == 0 ? null : milhares == 1 ? "mil" : ate999(milhares) + " mil",
                unidades == 0 ? null : ate999(unidades)};
        int[] valores = {milhoes, milhares, unidades};

        int ultimo = -1;
        for (int i = 0; i < partes.length; i++) {
            if (partes[i] != null) {
                ultimo = i;
            }
        }
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < partes.length; i++) {
            if (partes[i] == null) {
                continue;
            }
            if (texto.length() > 0) {
                texto.append(i == ultimo && (valores[i] < 100 || valores[i] % 100 == 0) ? " e " : " ");
            }
            texto.append(partes[i]);
        }
        return texto.toString();
    }

    /** 1 a 999: "cem", "cento e um", "vinte e três", ... */
    private static String ate999(int n) {
        if (n == 100) {
            return "cem";
        }
        int c = n / 100;
        int resto = n % 100;
        String texto = CENTENAS[c];
        if (resto == 0) {
            return texto;
        }
        String dezenas = resto < 20 ? UNIDADES[resto]
                : DEZENAS[resto / 10] + (resto % 10 == 0 ? "" : " e " + UNIDADES[resto % 10]);
        return texto.isEmpty() ? dezenas : texto + " e " + dezenas;
    }
}
