/*
 * Holds a JSON response whose nested fields are key-value, user, sale-list and device objects;
 * Jackson skips any property not declared here, and Lombok generates accessors, equals, hashCode,
 * toString, both constructors and a builder.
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
public class PosTefResponseDTO {

    private Long id;
    private String identificador;
    private String descricao;
    private BigDecimal valor;
    private Integer parcelas;
    /**
     * Kept as a raw String, so no date parsing or validation happens here.
     */
    private String expiraEm;
    private Integer tipoPagamento;
    private KeyValueDTO pagamentoTipo;
    private KeyValueDTO status;
    private KeyValueDTO situacao;
    private UsuarioDTO cadastradoPor;
    private UsuarioDTO atualizadoPor;
    private List<VendaDTO> vendas;
    private DispositivoDTO dispositivo;
}
