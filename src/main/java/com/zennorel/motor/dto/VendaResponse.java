/*
 * Compact sale reply with identifier, description, amount and timestamp; Lombok generates the
 * builder and both constructors.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
public class VendaResponse {
  private String identificador;
  private String descricao;
  /**
   * Boxed Double, so it may be null.
   */
  private Double valor;
  /**
   * Timestamp kept as plain text, not parsed.
   */
  private String dataHora;
}
