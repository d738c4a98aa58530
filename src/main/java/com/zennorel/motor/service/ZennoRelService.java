/*
 * Thin facade over ZennoRelClient for companies, products, pre-sales, sales, POS-TEF orders and
 * devices. Each method logs the operation and forwards its arguments to the matching client call,
 * together with the token held since construction. Results come back from the client unchanged.
 * Only the sales query reshapes its input, formatting its date range as text first.
 */
package com.zennorel.motor.service;

import com.zennorel.motor.client.ZennoRelClient;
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZennoRelService {

    private static final Logger log = LoggerFactory.getLogger(ZennoRelService.class);

    private final ZennoRelClient client;
    /**
     * Passed on every client call. It is fixed for the life of this service and is never renewed
     * or checked here.
     */
    private final TokenAPIDTO token;

    /**
     * Neither argument is checked, so a null client fails only when a method is first called.
     */
    public ZennoRelService(ZennoRelClient client, TokenAPIDTO token) {
        this.client = client;
        this.token  = token;
    }

    public List<EmpresaResponseDTO> listarEmpresas() throws Exception {
        log.info("[ZENNOREL] Buscando empresas...");
        // The sort is fixed to the "Id" field, descending, so callers cannot choose another order.
        return client.listarEmpresas(token, "Id", "DESC");
    }

    // ── Produtos
    public void cadastrarProdutos(List<ProdutoRequestDTO> produtos) throws Exception {
        // The whole list is written into the log through its toString, so the log holds every
        // product's printed fields.
        log.info("[ZENNOREL] Cadastrando produtos: " + produtos);
        client.cadastrarProdutos(token, produtos);
    }

    public void atualizarProduto(ProdutoRequestDTO produto) throws Exception {
        log.info("[ZENNOREL] Atualizando produto: " + produto);
        client.atualizarProduto(token, produto);
    }
    /**
     * Deactivation, activation and deletion all address a product by its identifier string alone,
     * rather than by a DTO.
     */
    public void desativarProduto(String identificador) throws Exception {
        log.info("[ZENNOREL] Desativando produto " + identificador);
        client.desativarProduto(token, identificador);
    }

    public void ativarProduto(String identificador) throws Exception {
        log.info("[ZENNOREL] Ativando produto " + identificador);
        client.ativarProduto(token, identificador);
    }
    public void deletarProduto(String identificador) throws Exception {
        log.info("[ZENNOREL] Deletando produto " + identificador);
        client.deletarProduto(token, identificador);
    }

    // ── Pré-venda
    public void criarPreVenda(PreVendaRequestDTO request) throws Exception {
        log.info("[ZENNOREL] Criando pré-venda: " + request);
        // Nothing is returned, so the new pre-sale's state is only seen by later calling
        // consultarPreVenda with its identifier.
        client.criarPreVenda(token, request);
    }

    public PreVendaResponseDTO consultarPreVenda(String identificador) throws Exception {
        log.info("[ZENNOREL] Consultando pré-venda " + identificador);
        // The returned DTO is what PosTefValidator.analisarPreVenda reads to decide completion and
        // approval.
        return client.consultarPreVenda(token, identificador);
    }

    public void cancelarPreVenda(String identificador) throws Exception {
        log.info("[ZENNOREL] Cancelando pré-venda " + identificador);
        client.cancelarPreVenda(token, identificador);
    }

    // ── Vendas
    public List<VendaResponse> consultarVendas(LocalDateTime inicio, LocalDateTime fim, String filtro) throws Exception {
        // ISO_LOCAL_DATE_TIME gives date and time joined by 'T', with no zone or offset. Seconds
        // always appear, and fractions only when present. A null inicio or fim throws
        // here, before any request is sent.
        String dtInicio = inicio.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        String dtFim    = fim.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        log.info("[ZENNOREL] Consultando vendas de " + dtInicio + " até " + dtFim);
        // filtro is passed through untouched, and the two dates go as formatted strings, not as
        // date objects.
        return client.consultarVendas(token, dtInicio, dtFim, filtro);
    }

    // ── POS-TEF
    public PosTefResponseDTO criarPosTef(PosTefRequestDTO request) throws Exception {
        log.info("[ZENNOREL] Criando POS-TEF: " + request);
        // Unlike pre-sale creation, this call returns the response, which can go straight to
        // PosTefValidator.analisar.
        return client.criarPosTef(token, request);
    }

    public PosTefResponseDTO consultarPosTef(String identificador) throws Exception {
        log.info("[ZENNOREL] Consultando POS-TEF " + identificador);
        return client.consultarPosTef(token, identificador);
    }

    public void cancelarPosTef(String identificador) throws Exception {
        log.info("[ZENNOREL] Cancelando POS-TEF " + identificador);
        client.cancelarPosTef(token, identificador);
    }

    // ── Dispositivos
    public DispositivoPageResponseDTO listarDispositivos() throws IOException, ZennoRelApiException {
        return client.listarDispositivos(token);
    }
}
