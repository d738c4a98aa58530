/*
 * The same three device fields read from the API, with Lombok accessors and unknown JSON fields
 * ignored.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispositivoResponseDTO {
    private Long id;
    private String nome;
    private String numeroSerie;
}
