/*
 * Carries a pre-sale request body with an optional product list; Lombok supplies accessors,
 * constructors and a builder, and Jackson ignores unknown top-level properties when reading it.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreVendaRequestDTO {

    private String identificador;
    private BigDecimal valor;
    private String descricao;
    private Integer parcelas;
    private Integer tipoPagamento;
    private Long zennoRelId;
    private List<PreVendaProduto> produtos;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class PreVendaProduto {
        private String identificador;
        private Integer quantidade;
    }
}
