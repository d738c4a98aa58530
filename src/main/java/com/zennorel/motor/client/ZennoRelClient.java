/*
 * Wraps a REST API in one method per endpoint, and each method is a blocking OkHttp call. Every
 * public method builds its URL from the base address with url, adds query parameters where needed,
 * and passes that URL to enviar together with the HTTP method, an optional body and an optional
 * TypeReference. enviar serialises the body with Jackson and runs the call. It then either parses
 * the answer or hands a failure status and its text to erro, which builds the exception. Each
 * instance builds one OkHttpClient and one ObjectMapper, and all of its calls share them.
 */
package com.zennorel.motor.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.zennorel.motor.dto.DispositivoPageResponseDTO;
import com.zennorel.motor.dto.EmpresaResponseDTO;
import com.zennorel.motor.dto.PosTefRequestDTO;
import com.zennorel.motor.dto.PosTefResponseDTO;
import com.zennorel.motor.dto.PreVendaRequestDTO;
import com.zennorel.motor.dto.PreVendaResponseDTO;
import com.zennorel.motor.dto.ProdutoRequestDTO;
import com.zennorel.motor.dto.TokenAPIDTO;
import com.zennorel.motor.dto.VendaResponse;
import com.zennorel.motor.exception.ZennoRelApiException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One plain REST request a call, authenticated with the token as a Bearer header. Any answer that
 * is not 2xx becomes a ZennoRelApiException built from the API's problem body.
 */
public class ZennoRelClient {

    /**
     * Content type of every request body, including the empty ones that enviar sends.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Parsed once in the constructor, where HttpUrl.get throws IllegalArgumentException for a
     * string that is not a valid http or https URL, so a bad address fails at construction.
     */
    private final HttpUrl baseUrl;
    private final OkHttpClient http = new OkHttpClient();
    /**
     * JavaTimeModule lets Jackson read java.time fields, such as LocalDateTime, in the response
     * DTOs.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

    public ZennoRelClient(String baseUrl) {
        this.baseUrl = HttpUrl.get(baseUrl);
    }

    public List<EmpresaResponseDTO> listarEmpresas(TokenAPIDTO token, String ordenarPor, String direcao)
            throws IOException, ZennoRelApiException {
        HttpUrl url = url("empresas").newBuilder().addQueryParameter("ordenarPor", ordenarPor)
                .addQueryParameter("direcao", direcao).build();
        return enviar(token, "GET", url, null, new TypeReference<List<EmpresaResponseDTO>>() {});
    }

    // ── Produtos
    public void cadastrarProdutos(TokenAPIDTO token, List<ProdutoRequestDTO> produtos)
            throws IOException, ZennoRelApiException {
        // The list goes out as a JSON array, and the answer body is read but not parsed.
        enviar(token, "POST", url("produtos"), produtos, null);
    }

    public void atualizarProduto(TokenAPIDTO token, ProdutoRequestDTO produto) throws IOException, ZennoRelApiException {
        enviar(token, "PUT", url("produtos"), produto, null);
    }

    public void desativarProduto(TokenAPIDTO token, String identificador) throws IOException, ZennoRelApiException {
        // The identificador becomes one percent-encoded path segment, so a space is sent as %20
        // and a slash inside it cannot add another segment.
        enviar(token, "PUT", url("produtos", identificador, "desativar"), null, null);
    }

    public void ativarProduto(TokenAPIDTO token, String identificador) throws IOException, ZennoRelApiException {
        enviar(token, "PUT", url("produtos", identificador, "ativar"), null, null);
    }

    public void deletarProduto(TokenAPIDTO token, String identificador) throws IOException, ZennoRelApiException {
        enviar(token, "DELETE", url("produtos", identificador), null, null);
    }

    // ── Pré-venda
    public void criarPreVenda(TokenAPIDTO token, PreVendaRequestDTO request) throws IOException, ZennoRelApiException {
        enviar(token, "POST", url("pre-vendas"), request, null);
    }

    public PreVendaResponseDTO consultarPreVenda(TokenAPIDTO token, String identificador)
            throws IOException, ZennoRelApiException {
        return enviar(token, "GET", url("pre-vendas", identificador), null,
                new TypeReference<PreVendaResponseDTO>() {});
    }

    public void cancelarPreVenda(TokenAPIDTO token, String identificador) throws IOException, ZennoRelApiException {
        // Cancelling is a POST with no payload, so enviar supplies an empty JSON body.
        enviar(token, "POST", url("pre-vendas", identificador, "cancelar"), null, null);
    }

    // ── Vendas
    public List<VendaResponse> consultarVendas(TokenAPIDTO token, String inicio, String fim, String filtro)
            throws IOException, ZennoRelApiException {
        HttpUrl url = url("vendas").newBuilder().addQueryParameter("inicio", inicio).addQueryParameter("fim", fim)
                .addQueryParameter("filtro", filtro).build();
        return enviar(token, "GET", url, null, new TypeReference<List<VendaResponse>>() {});
    }

    // ── POS-TEF
    public PosTefResponseDTO criarPosTef(TokenAPIDTO token, PosTefRequestDTO request)
            throws IOException, ZennoRelApiException {
        return enviar(token, "POST", url("pos-tef"), request, new TypeReference<PosTefResponseDTO>() {});
    }

    public PosTefResponseDTO consultarPosTef(TokenAPIDTO token, String identificador)
            throws IOException, ZennoRelApiException {
        return enviar(token, "GET", url("pos-tef", identificador), null,
                new TypeReference<PosTefResponseDTO>() {});
    }

    public void cancelarPosTef(TokenAPIDTO token, String identificador) throws IOException, ZennoRelApiException {
        enviar(token, "POST", url("pos-tef", identificador, "cancelar"), null, null);
    }

    // ── Dispositivos
    public DispositivoPageResponseDTO listarDispositivos(TokenAPIDTO token) throws IOException, ZennoRelApiException {
        return enviar(token, "GET", url("dispositivos"), null,
                new TypeReference<DispositivoPageResponseDTO>() {});
    }

    private HttpUrl url(String... segmentos) {
        HttpUrl.Builder builder = baseUrl.newBuilder();
        // addPathSegment percent-encodes each segment, and when the base path ends in a slash the
        // first segment fills that empty last segment, so a base ending in /api/ plus produtos
        // gives /api/produtos.
        for (String segmento : segmentos) builder.addPathSegment(segmento);
        return builder.build();
    }

    /**
     * Sends corpo as JSON (an empty body for POST and PUT without one) and reads the answer into
     * tipo; a null tipo ignores the answer's body.
     */
    private <T> T enviar(TokenAPIDTO token, String metodo, HttpUrl url, Object corpo, TypeReference<T> tipo)
            throws IOException, ZennoRelApiException {
        // OkHttp rejects a POST or PUT built without a body and a GET built with one, so POST and
        // PUT get an empty body when corpo is null, while GET and DELETE get none.
        RequestBody body = corpo != null ? RequestBody.create(mapper.writeValueAsBytes(corpo), JSON)
                : metodo.equals("POST") || metodo.equals("PUT") ? RequestBody.create(new byte[0], JSON) : null;
        Request request = new Request.Builder().url(url)
                .header("Authorization", "Bearer " + token.getToken())
                .method(metodo, body)
                .build();
        // try-with-resources closes the response and its connection on every path, including the
        // exception thrown for an error status.
        try (Response response = http.newCall(request).execute()) {
            // The whole body is read as text before the status check, so the same text can feed
            // either the parser or erro.
            String texto = response.body().string();
            if (!response.isSuccessful()) throw erro(response.code(), texto);
            // A null tipo returns null without parsing, so an empty 2xx body suits the void
            // methods; with a tipo, the text must hold JSON that matches that type.
            return tipo == null ? null : mapper.readValue(texto, tipo);
        }
    }

    /**
     * Reads the problem body {"title","detail","errors"}; a body that isn't JSON becomes the detail.
     */
    @SuppressWarnings("unchecked")
    private ZennoRelApiException erro(int status, String texto) {
        JsonNode problema;
        try {
            problema = mapper.readTree(texto);
        } catch (JsonProcessingException e) {
            return new ZennoRelApiException(status, null, texto, null);
        }
        // path followed by asText(null) yields null for a title or detail that is missing or JSON
        // null, and get returns null for a missing errors field, which convertValue passes through
        // as null.
        return new ZennoRelApiException(status, problema.path("title").asText(null),
                problema.path("detail").asText(null), mapper.convertValue(problema.get("errors"), Map.class));
    }
}
