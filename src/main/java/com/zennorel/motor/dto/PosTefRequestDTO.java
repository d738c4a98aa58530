/*
 * Payment request holder: code builds it with the Lombok builder, while Jackson uses the no-args
 * constructor and setters, ignoring unknown fields.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class PosTefRequestDTO {
    private Long zennoRelId;
    private String identificador;
    private BigDecimal valor;
    private String descricao;
    /**
     * Boxed types stay null when absent instead of defaulting to zero.
     */
    private Integer tipoPagamento;
    private Integer parcelas;
}
