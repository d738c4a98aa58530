/*
 * User data carrier that can be created by builder, all-args or no-args constructor; JSON reading
 * ignores unknown properties.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@AllArgsConstructor
@NoArgsConstructor
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
public class UsuarioDTO {
  private Integer id;
  private String nome;
  /**
   * Local time with no zone or offset.
   */
  private LocalDateTime dataHora;

}
