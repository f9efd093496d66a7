package pt.bridalin.pos.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the cash-handling machine "Caixeiros" that Emite drives through
 * CaixeirosAsyncTask/CaixeirosRepository: GET /ICASH?PAY={"posto":..,"operador":..,"valor":..}
 * (a payment: the customer pays valor, in cents, into the machine) or ?SAI={...} (a payout of valor
 * from the machine). It keeps the cash it holds: a payment adds to it, a payout takes from it and is
 * refused when the machine holds less. Each operation gets the next IDOPERACAO and is answered as
 * Operacao reads it: STATUS 0 done (1 refused), ENTREGUE the amount taken in or paid out, TROCO,
 * CANCEL 1 when refused, MENSAGEM. The customer here pays the exact amount (TROCO 0).
 * The app reaches it at http://{SERVIDOR_CAIXEIROS}:8080/, so a run sets SERVIDOR_CAIXEIROS of
 * "mysettings" to 127.0.0.1 (with USA_CAIXEIROS on) and starts it on PORTA.
 */
public class MaquinaCaixeiros extends ServidorHttp {

    public static final int PORTA = 8080;

    private long saldo;
    private long ultimaOperacao;

    public MaquinaCaixeiros(int porta) throws IOException {
        super(porta);
    }

    public synchronized long getSaldo() {
        return saldo;
    }

    @Override
    protected synchronized void trata(HttpExchange troca) throws Exception {
        Map<String, String> parametros = parametros(troca);
        String operacao = parametros.containsKey("PAY") ? "PAY" : parametros.containsKey("SAI") ? "SAI" : null;
        if (!troca.getRequestURI().getPath().endsWith("/ICASH") || operacao == null) {
            responde(troca, 404, null, new byte[0]);
            return;
        }
        JsonObject pedido = JsonParser.parseString(parametros.get(operacao)).getAsJsonObject();
        long valor = Math.round(pedido.get("valor").getAsDouble());
        String quem = " (posto " + pedido.get("posto").getAsString() + ", operador " + pedido.get("operador").getAsString() + ")";

        JsonObject resposta = new JsonObject();
        resposta.addProperty("IDOPERACAO", ++ultimaOperacao);
        resposta.addProperty("TROCO", 0);
        if (operacao.equals("SAI") && valor > saldo) {
            resposta.addProperty("STATUS", 1);
            resposta.addProperty("CANCEL", 1);
            resposta.addProperty("ENTREGUE", 0);
            resposta.addProperty("MENSAGEM", "Saldo insuficiente para a saída de " + valor + " cêntimos" + quem);
        } else {
            saldo += operacao.equals("PAY") ? valor : -valor;
            resposta.addProperty("STATUS", 0);
            resposta.addProperty("CANCEL", 0);
            resposta.addProperty("ENTREGUE", valor);
            resposta.addProperty("MENSAGEM", (operacao.equals("PAY") ? "Pagamento de " + valor + " cêntimos concluído" : "Saída de " + valor + " cêntimos concluída") + quem);
        }
        respondeJson(troca, 200, resposta.toString());
    }
}
