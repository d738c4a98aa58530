/*
 * Product identifier, name, quantity and a BigDecimal price that keeps its decimal digits exactly,
 * with unknown JSON fields ignored.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.math.BigDecimal;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProdutoDTO {
    private String identificador;
    private String nome;
    private BigDecimal preco;
    private Integer quantidade;
}
