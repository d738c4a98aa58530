/*
 * Reports a validation run with the same completion, sale and approved-versus-unauthorized
 * transaction fields.
 */
package com.zennorel.motor.dto;

import lombok.Data;

import java.util.List;

@Data
public class ResultadoValidacaoDTO {
    private boolean concluido;
    private boolean vendaRealizada;
    private boolean todasTransacoesAprovadas;
    private List<TransacaoInfoDTO> transacoesAprovadas;
    private List<TransacaoInfoDTO> transacoesNaoAutorizadas;
}
