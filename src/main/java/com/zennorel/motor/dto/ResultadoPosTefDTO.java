/*
 * Reports a POS/TEF payment run: completion, whether a sale resulted, and approved versus
 * unauthorized transactions.
 */
package com.zennorel.motor.dto;

import lombok.Data;

import java.util.List;

@Data
public class ResultadoPosTefDTO {
    private boolean concluido;
    private boolean vendaRealizada;
    private boolean todasTransacoesAprovadas;
    private List<TransacaoInfoDTO> transacoesAprovadas;
    private List<TransacaoInfoDTO> transacoesNaoAutorizadas;
}
