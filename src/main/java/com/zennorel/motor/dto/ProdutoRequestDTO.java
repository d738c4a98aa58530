/*
 * Carries a product as JSON, built through the Lombok builder or either constructor.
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
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProdutoRequestDTO {
    /**
     * Field names start with capitals, so Lombok's accessors read getIdentificador, getNome and so
     * on.
     */
    private String Identificador;
    private String Nome;
    private BigDecimal Preco;
    private String Imagem;
}
