/*
 * Sale record deserialized from JSON, nesting its transactions and a ZennoRel block; unknown
 * properties are ignored.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class VendaDTO {
  private String identificador;
  private String preVendaIdentificador;
  private BigDecimal valor;
  private String comprovante;
  private KeyValueDTO status;
  /**
   * Each element maps to a TransacaoDTO; null when absent from the input.
   */
  private List<TransacaoDTO> transacoes;
  private ZennoRelDTO zennoRel;
}
