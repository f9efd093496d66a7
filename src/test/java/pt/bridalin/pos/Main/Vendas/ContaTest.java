package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** #10: Conta1 reviews the account (quantity, discount, delete) and "Pagar" takes it to Emite. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rPT", shadows = {SeparadoresReais.class, SeparadoresReais.Separador.class})
public class ContaTest {

    @Test
    public void quantidadeEDescontoAlteradosEPagarAbreOEmite() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        TesteVendas.responde(conta.findViewById(R.id.btnQt), "3");
        TesteVendas.responde(conta.findViewById(R.id.btnDesc), "10");

        assertEquals("3.0|10.0", TesteVendas.valor(vendas.myApplication.getDb(), "select qt || '|' || desc from pro_faturar"));
        Emite emite = TesteVendas.paga(conta);
        assertEquals(3.24, emite.getIntent().getDoubleExtra("total", 0), 0.001);
    }

    @Test
    public void apagarRetiraTodasAsLinhas() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.toca(vendas, "Agua 33cl");
        TesteVendas.toca(vendas, "Sumo laranja");
        Conta1 conta = TesteVendas.conta(vendas);
        conta.findViewById(R.id.btnDel).performLongClick();
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));

        assertEquals("0", TesteVendas.valor(vendas.myApplication.getDb(), "select count(*) from pro_faturar"));
    }

    /** Over 1000 EUR before VAT an FS is refused; with SERVICOS on, already over 100 EUR. */
    @Test
    public void faturaSimplificadaAcimaDoLimiteRecusada() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteVendas.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        TesteVendas.responde(conta.findViewById(R.id.btnQt), "1100");
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        assertTrue(TesteVendas.mensagem().contains("Fatura Simplificada (€1000.00)"));

        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putBoolean("SERVICOS", true).commit();
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        assertTrue(TesteVendas.mensagem().contains("Serviços em Fatura Simplificada (€100.00)"));
    }
}
