/*
 * Turns a POS-TEF or pre-sale query response into a ResultadoValidacaoDTO. Both public entry
 * points pull the status, the sales list and the identifier, treating a null response as empty.
 * They then hand these to one builder, which walks every sale and transaction. The builder sorts
 * each transaction into an approved list or a not-authorized list and sets flags for completion,
 * realized sale and all-approved. Status checks go through a single case-insensitive comparison.
 */
package com.zennorel.motor.util;

import com.zennorel.motor.dto.DadosTransacaoDTO;
import com.zennorel.motor.dto.KeyValueDTO;
import com.zennorel.motor.dto.PosTefResponseDTO;
import com.zennorel.motor.dto.PreVendaResponseDTO;
import com.zennorel.motor.dto.ResultadoValidacaoDTO;
import com.zennorel.motor.dto.TransacaoDTO;
import com.zennorel.motor.dto.TransacaoInfoDTO;
import com.zennorel.motor.dto.VendaDTO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PosTefValidator {

    private static final Logger log = LoggerFactory.getLogger(PosTefValidator.class);

    /**
     * The expected status texts are compared ignoring case by valor, so a status of "CONCLUIDO"
     * still counts as completed.
     */
    private static final String STATUS_CONCLUIDO = "Concluido";
    private static final String STATUS_REALIZADA = "Realizada";
    private static final String STATUS_APROVADA  = "Aprovada";

    public static ResultadoValidacaoDTO analisar(PosTefResponseDTO response) {
        // A null response gives concluido false and no sales, so the result has every flag false
        // and both lists empty.
        boolean concluido = response != null && valor(response.getStatus(), STATUS_CONCLUIDO);
        List<VendaDTO> vendas = response != null ? response.getVendas() : null;
        String id = response != null ? response.getIdentificador() : null;
        return montar("POS-TEF", id, concluido, vendas);
    }

    public static ResultadoValidacaoDTO analisarPreVenda(PreVendaResponseDTO response) {
        boolean concluido = response != null && valor(response.getStatus(), STATUS_CONCLUIDO);
        List<VendaDTO> vendas = response != null ? response.getVendas() : null;
        String id = response != null ? response.getIdentificador() : null;
        return montar("PRÉ-VENDA", id, concluido, vendas);
    }

    /**
     * origem is only a label for the log lines. It does not change how the result is built.
     */
    private static ResultadoValidacaoDTO montar(String origem, String identificador,
                                                boolean concluido, List<VendaDTO> vendas) {
        log.info("Analisando {} identificador={}, concluido={}", origem, identificador, concluido);

        ResultadoValidacaoDTO resultado = new ResultadoValidacaoDTO();
        resultado.setConcluido(concluido);
        // Defaults are set before the early return, so callers always get non-null lists even when
        // there are no sales.
        resultado.setVendaRealizada(false);
        resultado.setTodasTransacoesAprovadas(false);
        resultado.setTransacoesAprovadas(new ArrayList<>());
        resultado.setTransacoesNaoAutorizadas(new ArrayList<>());

        if (vendas == null || vendas.isEmpty()) {
            log.warn("Nenhuma venda encontrada em {}.", origem);
            return resultado;
        }

        // Starts true, but it reaches the result only after a sale that has transactions. A single
        // sale with no transactions therefore leaves todasTransacoesAprovadas false, although
        // nothing was rejected.
        boolean todasAprovadas = true;
        for (VendaDTO venda : vendas) {
            if (venda == null) continue;

            // Any realized non-null sale makes vendaRealizada true.
            resultado.setVendaRealizada(resultado.isVendaRealizada() || valor(venda.getStatus(), STATUS_REALIZADA));

            List<TransacaoDTO> transacoes = venda.getTransacoes();
            // A sale without transactions still updates vendaRealizada but leaves
            // todasTransacoesAprovadas from the earlier sales.
            if (transacoes == null || transacoes.isEmpty()) {
                log.warn("Nenhuma transação na venda {}.", venda.getIdentificador());
                continue;
            }

            for (TransacaoDTO transacao : transacoes) {
                // A null transaction counts as not approved, yet it is added to neither list.
                if (transacao == null) { todasAprovadas = false; continue; }

                boolean aprovada = valor(transacao.getStatus(), STATUS_APROVADA);
                TransacaoInfoDTO info = new TransacaoInfoDTO();

                // The amount is converted to double, and fields that are null are left unset on
                // the info object.
                if (transacao.getValor() != null) info.setValor(transacao.getValor().doubleValue());
                if (transacao.getParcelas() != null) info.setParcelas(transacao.getParcelas());
                if (transacao.getTipoPagamento() != null) info.setTipoPagamento(transacao.getTipoPagamento());
                // The status text is copied for every transaction, whether or not it was approved.
                info.setStatus(transacao.getStatus() != null ? transacao.getStatus().getValue() : null);

                // NSU, authorization, card brand, acquirer and timestamp are copied only for
                // approved transactions that carry data. Rejected entries hold only amount,
                // installments, payment type and status.
                if (aprovada && transacao.getDados() != null) {
                    DadosTransacaoDTO dados = transacao.getDados();
                    info.setNsu(dados.getNsu());
                    info.setAutorizacao(dados.getAutorizacao());
                    info.setBandeira(dados.getBandeira());
                    info.setAdquirente(dados.getAdquirente());
                    info.setDataHora(dados.getDataHora());
                }

                if (aprovada) {
                    resultado.getTransacoesAprovadas().add(info);
                } else {
                    resultado.getTransacoesNaoAutorizadas().add(info);
                    todasAprovadas = false;
                    log.warn("Transação NÃO aprovada: {}", info);
                }
            }
            // Covers every sale so far, so a rejected transaction in an earlier sale keeps it false.
            resultado.setTodasTransacoesAprovadas(todasAprovadas);
        }

        log.info("Resultado {}: concluido={}, vendaRealizada={}, todasAprovadas={}",
                origem, resultado.isConcluido(), resultado.isVendaRealizada(), resultado.isTodasTransacoesAprovadas());

        return resultado;
    }

    private static boolean valor(KeyValueDTO kv, String esperado) {
        // A null KeyValueDTO or a null value gives false, since equalsIgnoreCase returns false for
        // null. For example, "APROVADA" matches STATUS_APROVADA.
        return kv != null && esperado.equalsIgnoreCase(kv.getValue());
    }
}
