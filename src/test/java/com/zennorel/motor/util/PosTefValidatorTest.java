/*
 * Tests PosTefValidator by reading hand-written JSON into PosTefResponseDTO or PreVendaResponseDTO
 * and checking the ResultadoValidacaoDTO it returns. The checks cover the concluded and
 * sale-realized flags and whether all transactions were approved. They also cover how transactions
 * are split into an approved list and a not-authorized list.
 */
package com.zennorel.motor.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennorel.motor.dto.PosTefResponseDTO;
import com.zennorel.motor.dto.PreVendaResponseDTO;
import com.zennorel.motor.dto.ResultadoValidacaoDTO;
import com.zennorel.motor.dto.TransacaoInfoDTO;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PosTefValidatorTest {

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Builds a response with a single sale; the three arguments are pasted into the JSON
     * unescaped, so they must not contain quotes, and transacoes must be a JSON array or null.
     */
    private PosTefResponseDTO posTef(String status, String venda, String transacoes) throws Exception {
        return mapper.readValue("{\"identificador\":\"T1\",\"status\":{\"value\":\"" + status + "\"},"
                + "\"vendas\":[{\"status\":{\"value\":\"" + venda + "\"},\"transacoes\":" + transacoes + "}]}",
                PosTefResponseDTO.class);
    }

    @Test
    void pagamentoAprovadoCopiaDadosDaAdquirente() throws Exception {
        // The status casing differs between tests, CONCLUIDO and realizada here, and both still
        // count, so the validator's status match ignores case.
        ResultadoValidacaoDTO resultado = PosTefValidator.analisar(posTef("CONCLUIDO", "realizada", """
                [{"valor":20.5,"parcelas":2,"tipoPagamento":1,"status":{"value":"Aprovada"},
                  "dados":{"nsu":"77","autorizacao":"A1","bandeira":"Visa","adquirente":"Rede","dataHora":"2026-12-17T10:00:00"}}]"""));
        assertTrue(resultado.isConcluido());
        assertTrue(resultado.isVendaRealizada());
        assertTrue(resultado.isTodasTransacoesAprovadas());
        assertTrue(resultado.getTransacoesNaoAutorizadas().isEmpty());
        TransacaoInfoDTO info = resultado.getTransacoesAprovadas().get(0);
        // Each approved transaction is flattened into a TransacaoInfoDTO that copies the amount,
        // installments, payment type and status, plus the acquirer fields from dados.
        assertEquals(List.of(20.5, 2, 1, "Aprovada", "77", "A1", "Visa", "Rede"), List.of(info.getValor(),
                info.getParcelas(), info.getTipoPagamento(), info.getStatus(), info.getNsu(), info.getAutorizacao(),
                info.getBandeira(), info.getAdquirente()));
    }

    @Test
    void transacaoNegadaOuNulaNaoEhAprovada() throws Exception {
        // The null array entry is skipped rather than counted, leaving exactly one non-authorized
        // transaction.
        ResultadoValidacaoDTO resultado = PosTefValidator.analisar(posTef("Pendente", "Nao Realizada", """
                [{"valor":20,"parcelas":1,"tipoPagamento":2,"status":{"value":"Negada"},"dados":{"nsu":"78"}}, null]"""));
        assertFalse(resultado.isConcluido());
        assertFalse(resultado.isVendaRealizada());
        assertFalse(resultado.isTodasTransacoesAprovadas());
        assertTrue(resultado.getTransacoesAprovadas().isEmpty());
        TransacaoInfoDTO negada = resultado.getTransacoesNaoAutorizadas().get(0);
        assertEquals(1, resultado.getTransacoesNaoAutorizadas().size());
        assertEquals("Negada", negada.getStatus());
        // The denied transaction's dados carries an nsu, yet the expected info leaves it null, so
        // acquirer fields are copied only for approvals.
        assertNull(negada.getNsu());
    }

    @Test
    void negadaSemParcelasNumaVendaAnteriorMantemTodasAprovadasFalso() throws Exception {
        // The first sale has no status and a denial without parcelas; the second is realized and
        // approved, which is enough for vendaRealizada but not for all-approved.
        ResultadoValidacaoDTO resultado = PosTefValidator.analisar(mapper.readValue("""
                {"vendas":[{"transacoes":[{"status":{"value":"Negada"}}]},
                  {"status":{"value":"Realizada"},"transacoes":[{"status":{"value":"Aprovada"}}]}]}""",
                PosTefResponseDTO.class));
        assertTrue(resultado.isVendaRealizada());
        assertFalse(resultado.isTodasTransacoesAprovadas());
        // A missing parcelas value comes out as 0, not null.
        assertEquals(0, resultado.getTransacoesNaoAutorizadas().get(0).getParcelas());
    }

    @Test
    void semRespostaOuSemVendasNadaFoiPago() throws Exception {
        // A null response yields an empty result instead of an exception.
        ResultadoValidacaoDTO vazio = PosTefValidator.analisar(null);
        assertFalse(vazio.isConcluido());
        assertTrue(vazio.getTransacoesAprovadas().isEmpty() && vazio.getTransacoesNaoAutorizadas().isEmpty());

        // A concluded pre-sale with an empty sales list is neither realized nor all-approved, so
        // having no transactions does not count as all approved.
        ResultadoValidacaoDTO preVenda = PosTefValidator.analisarPreVenda(
                mapper.readValue("{\"status\":{\"value\":\"Concluido\"},\"vendas\":[]}", PreVendaResponseDTO.class));
        assertTrue(preVenda.isConcluido());
        assertFalse(preVenda.isVendaRealizada());
        assertFalse(preVenda.isTodasTransacoesAprovadas());
    }
}
