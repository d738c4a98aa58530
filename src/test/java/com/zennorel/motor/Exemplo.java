/*
 * Runs one end-to-end session against a live API. It lists companies, registers a product and
 * creates a POS-TEF order. It then pays that order on the terminal twice, refused and then
 * approved, and prints the validator's reading after each payment. Finally it lists the sales
 * around the current time and tries to cancel the paid order, printing the API's error if the
 * cancellation is refused. The URL and token come from the environment and fall back to local
 * defaults.
 */
package com.zennorel.motor;

import com.zennorel.motor.client.ZennoRelClient;
import com.zennorel.motor.dto.PosTefRequestDTO;
import com.zennorel.motor.dto.ProdutoRequestDTO;
import com.zennorel.motor.dto.TokenAPIDTO;
import com.zennorel.motor.exception.ZennoRelApiException;
import com.zennorel.motor.service.ZennoRelService;
import com.zennorel.motor.util.PosTefValidator;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs a few jobs against the API at ZENNOREL_URL with ZENNOREL_TOKEN (defaults: the stand-in in stubs/).
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        String url = System.getenv().getOrDefault("ZENNOREL_URL", "http://localhost:8089/");
        String token = System.getenv().getOrDefault("ZENNOREL_TOKEN", "token-local");
        ZennoRelService service = new ZennoRelService(new ZennoRelClient(url), new TokenAPIDTO(token));
        // A millisecond suffix gives each run a fresh order identifier, so a rerun never reuses an
        // order from an earlier run.
        String id = "MESA4-" + System.currentTimeMillis();

        System.out.println("Empresas: " + service.listarEmpresas());
        service.cadastrarProdutos(List.of(ProdutoRequestDTO.builder().Identificador("CAFE").Nome("Café")
                .Preco(new BigDecimal("5.50")).build()));
        System.out.println("Criado: " + service.criarPosTef(PosTefRequestDTO.builder().zennoRelId(1L)
                .identificador(id).valor(new BigDecimal("11.00")).descricao("Mesa 4").tipoPagamento(1).parcelas(2).build()));
        // The refused payment comes first and the approved one second, so both validator outcomes
        // show for the same order.
        for (boolean aprovado : new boolean[] {false, true}) {
            pagarNoTerminal(url, token, id, aprovado);
            System.out.println("Pago=" + aprovado + ": " + PosTefValidator.analisar(service.consultarPosTef(id)));
        }
        // A two-hour window centred on the current time, filtered by this order's identifier.
        System.out.println("Vendas: " + service.consultarVendas(LocalDateTime.now().minusHours(1),
                LocalDateTime.now().plusHours(1), id));
        try {
            service.cancelarPosTef(id);
        } catch (ZennoRelApiException e) {
            System.out.println("Cancelar um pedido pago: " + e.getMessage() + " " + e.getErrors());
        }
    }

    /** The payment terminal is a device; the stand-in pays the order through an endpoint of its own. */
    private static void pagarNoTerminal(String url, String token, String id, boolean aprovado) throws Exception {
        // resolve follows URL resolution rules: when the base path ends in a slash the relative
        // path is appended, and without that slash it would replace the last segment.
        Request request = new Request.Builder().url(HttpUrl.get(url).resolve("terminal/pos-tef/" + id + "/pagar"))
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create("{\"aprovado\":" + aprovado + "}", MediaType.get("application/json"))).build();
        // Only the status code is printed, so an error status does not stop the run.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            System.out.println("Terminal: HTTP " + response.code());
        }
    }
}
