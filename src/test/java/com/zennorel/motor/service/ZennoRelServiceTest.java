/*
 * Tests ZennoRelService through a real ZennoRelClient against a MockWebServer, so each test runs
 * the full HTTP round trip. A test queues canned responses with responder, calls one service
 * method, and then checks the captured request with recebida and, where there is one, the parsed
 * answer. The server serves queued responses and hands back recorded requests in arrival order. A
 * fresh server is started before every test and closed after it.
 */
package com.zennorel.motor.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennorel.motor.client.ZennoRelClient;
import com.zennorel.motor.dto.PosTefRequestDTO;
import com.zennorel.motor.dto.PreVendaRequestDTO;
import com.zennorel.motor.dto.ProdutoRequestDTO;
import com.zennorel.motor.dto.TokenAPIDTO;
import com.zennorel.motor.exception.ZennoRelApiException;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ZennoRelServiceTest {

    /**
     * Expected body for cafe(): the explicit null imagem means the request DTO writes its null
     * fields, and because bodies are compared as trees, key order and spacing carry no weight.
     */
    private static final String PRODUTO = "{\"identificador\":\"P1\",\"nome\":\"Café\",\"preco\":5.50,\"imagem\":null}";

    /**
     * A plain mapper is enough here, since it only parses bodies into trees for comparison.
     */
    private final ObjectMapper mapper = new ObjectMapper();
    private final MockWebServer server = new MockWebServer();
    private ZennoRelService service;

    @BeforeEach
    void iniciar() throws Exception {
        server.start();
        // The base path ends in a slash, and the expected paths below show the client producing
        // /api/empresas rather than a double slash.
        service = new ZennoRelService(new ZennoRelClient(server.url("/api/").toString()), new TokenAPIDTO("tk-1"));
    }

    @AfterEach
    void parar() {
        server.close();
    }

    private void responder(int code, String corpo) {
        // No headers are set, and the client parses the body without looking at its content type.
        server.enqueue(new MockResponse(code, Headers.of(), corpo));
    }

    /** Checks method, path, token and (when given) the JSON body of the next request. */
    private RecordedRequest recebida(String metodo, String caminho, String corpo) throws Exception {
        // The service call is synchronous, so the request is already recorded when this runs and
        // takeRequest does not wait.
        RecordedRequest request = server.takeRequest();
        // encodedPath keeps the percent-escapes, so tests can check how identifiers are encoded.
        assertEquals(metodo + " " + caminho, request.getMethod() + " " + request.getUrl().encodedPath());
        assertEquals("Bearer tk-1", request.getHeaders().get("Authorization"));
        if (corpo != null) assertEquals(mapper.readTree(corpo), mapper.readTree(request.getBody().utf8()));
        return request;
    }

    private ProdutoRequestDTO cafe() {
        return ProdutoRequestDTO.builder().Identificador("P1").Nome("Café").Preco(new BigDecimal("5.50")).build();
    }

    @Test
    void listaEmpresas() throws Exception {
        // The first company carries an unknown field, novo, which must be ignored; the second has
        // only an id, so its other fields stay null.
        responder(200, "[{\"id\":2,\"cnpj\":\"22\",\"novo\":1},{\"id\":1}]");
        var empresas = service.listarEmpresas();
        var url = recebida("GET", "/api/empresas", null).getUrl();
        // The service asks for ordering by Id, descending, even though the caller passes neither
        // value.
        assertEquals(List.of("Id", "DESC"), List.of(url.queryParameter("ordenarPor"), url.queryParameter("direcao")));
        assertEquals("22", empresas.get(0).getCnpj());
        assertEquals(1L, empresas.get(1).getId());
    }

    @Test
    void cadastraProdutos() throws Exception {
        // A 201 with an empty body passes, because void calls never parse the answer.
        responder(201, "");
        service.cadastrarProdutos(List.of(cafe()));
        recebida("POST", "/api/produtos", "[" + PRODUTO + "]");
    }

    @Test
    void atualizaProduto() throws Exception {
        responder(200, "{}");
        service.atualizarProduto(cafe());
        recebida("PUT", "/api/produtos", PRODUTO);
    }

    @Test
    void desativaEAtivaProduto() throws Exception {
        responder(204, "");
        responder(204, "");
        // Both answers are queued before either call, and the requests are then checked in the
        // order they were sent.
        service.desativarProduto("P 1");
        service.ativarProduto("P 1");
        // The space in the identifier reaches the server as %20 inside a single path segment.
        recebida("PUT", "/api/produtos/P%201/desativar", null);
        recebida("PUT", "/api/produtos/P%201/ativar", null);
    }

    @Test
    void deletaProduto() throws Exception {
        responder(204, "");
        service.deletarProduto("P1");
        recebida("DELETE", "/api/produtos/P1", null);
    }

    @Test
    void criaPreVenda() throws Exception {
        responder(201, "{}");
        service.criarPreVenda(PreVendaRequestDTO.builder().identificador("PV1").valor(BigDecimal.TEN).zennoRelId(1L)
                .produtos(List.of(new PreVendaRequestDTO.PreVendaProduto("P1", 2))).build());
        // Unset fields are expected as explicit nulls, and the product list as objects holding
        // identificador and quantidade.
        recebida("POST", "/api/pre-vendas", """
                {"identificador":"PV1","valor":10,"descricao":null,"parcelas":null,"tipoPagamento":null,"zennoRelId":1,
                 "produtos":[{"identificador":"P1","quantidade":2}]}""");
    }

    @Test
    void consultaPreVenda() throws Exception {
        // The nested dataHora can only be read as a LocalDateTime because the client's mapper
        // registers JavaTimeModule.
        responder(200, """
                {"identificador":"PV1","status":{"key":1,"value":"Pendente"},
                 "cadastradoPor":{"nome":"API","dataHora":"2026-12-17T10:15:30"},"produtos":[{"quantidade":2}]}""");
        var preVenda = service.consultarPreVenda("PV1");
        recebida("GET", "/api/pre-vendas/PV1", null);
        assertEquals("Pendente", preVenda.getStatus().getValue());
        assertEquals(LocalDateTime.of(2026, 12, 17, 10, 15, 30), preVenda.getCadastradoPor().getDataHora());
        assertEquals(2, preVenda.getProdutos().get(0).getQuantidade());
    }

    @Test
    void cancelaPreVenda() throws Exception {
        responder(200, "{}");
        service.cancelarPreVenda("PV1");
        recebida("POST", "/api/pre-vendas/PV1/cancelar", null);
    }

    @Test
    void consultaVendasEntreDuasDatas() throws Exception {
        responder(200, "[{\"identificador\":\"PV1-V1\",\"valor\":11.0,\"dataHora\":\"2026-12-17T10:20:00\"}]");
        var vendas = service.consultarVendas(LocalDateTime.of(2026, 12, 1, 0, 0), LocalDateTime.of(2026, 12, 31, 23, 59, 30), "PV1");
        var url = recebida("GET", "/api/vendas", null).getUrl();
        // The start is expected with its zero seconds written out, which LocalDateTime.toString
        // would leave off, so a plain toString would not pass.
        assertEquals(List.of("2026-12-01T00:00:00", "2026-12-31T23:59:30", "PV1"),
                List.of(url.queryParameter("inicio"), url.queryParameter("fim"), url.queryParameter("filtro")));
        assertEquals(11.0, vendas.get(0).getValor());
    }

    @Test
    void criaPosTef() throws Exception {
        responder(201, "{\"id\":5,\"expiraEm\":\"2026-12-17T10:45:00\"}");
        var posTef = service.criarPosTef(PosTefRequestDTO.builder().identificador("T1").valor(BigDecimal.TEN)
                .tipoPagamento(1).parcelas(2).build());
        recebida("POST", "/api/pos-tef", "{\"zennoRelId\":null,\"identificador\":\"T1\",\"valor\":10,"
                + "\"descricao\":null,\"tipoPagamento\":1,\"parcelas\":2}");
        // expiraEm is compared as text, so this response field is read as a String, not as a date
        // type.
        assertEquals("2026-12-17T10:45:00", posTef.getExpiraEm());
    }

    @Test
    void consultaPosTef() throws Exception {
        // Only the deepest fields are present, so every missing level of the response must parse
        // without error.
        responder(200, "{\"dispositivo\":{\"numeroSerie\":\"S3\"},\"vendas\":[{\"transacoes\":[{\"dados\":{\"nsu\":\"77\"}}]}]}");
        var posTef = service.consultarPosTef("T1");
        recebida("GET", "/api/pos-tef/T1", null);
        assertEquals("S3", posTef.getDispositivo().getNumeroSerie());
        assertEquals("77", posTef.getVendas().get(0).getTransacoes().get(0).getDados().getNsu());
    }

    @Test
    void cancelaPosTef() throws Exception {
        responder(200, "{}");
        service.cancelarPosTef("T1");
        recebida("POST", "/api/pos-tef/T1/cancelar", null);
    }

    @Test
    void listaDispositivos() throws Exception {
        // A paged answer holds a total count plus the items under data, and the first device here
        // has only an id.
        responder(200, "{\"quantidadeTotalDeItens\":2,\"data\":[{\"id\":1},{\"id\":2,\"nome\":\"Caixa 2\"}]}");
        var pagina = service.listarDispositivos();
        recebida("GET", "/api/dispositivos", null);
        assertEquals(2, pagina.getQuantidadeTotalDeItens());
        assertEquals("Caixa 2", pagina.getData().get(1).getNome());
    }

    @Test
    void erroDaApiChegaComoZennoRelApiException() {
        responder(400, "{\"title\":\"Inválido\",\"detail\":\"Sem nome\",\"errors\":{\"nome\":[\"obrigatório\"]}}");
        // An empty product list still sends a request, and the 400 problem body fills the title,
        // the detail and an errors map from each field to its messages.
        var erro = assertThrows(ZennoRelApiException.class, () -> service.cadastrarProdutos(List.of()));
        assertEquals(List.of(400, "Inválido", "Sem nome"), List.of(erro.getStatusCode(), erro.getTitle(), erro.getDetail()));
        assertEquals(Map.of("nome", List.of("obrigatório")), erro.getErrors());

        // A plain-text body cannot be parsed as JSON, so it becomes the detail and the title stays
        // null.
        responder(502, "Bad Gateway");
        erro = assertThrows(ZennoRelApiException.class, () -> service.consultarPosTef("T1"));
        assertEquals(List.of(502, "Bad Gateway"), List.of(erro.getStatusCode(), erro.getDetail()));
        assertNull(erro.getTitle());
    }
}
