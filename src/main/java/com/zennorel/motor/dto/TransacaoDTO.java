/*
 * Holds one transaction read from JSON; unknown properties are skipped instead of failing
 * deserialization.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class TransacaoDTO {
  private BigDecimal valor;
  private Integer parcelas;
  private KeyValueDTO status;
  private Integer tipoPagamento;

  /**
   * Nested details object; null when absent from the input.
   */
  private DadosTransacaoDTO dados;
}
