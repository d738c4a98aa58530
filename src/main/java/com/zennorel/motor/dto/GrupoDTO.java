/*
 * Group id and name with Lombok accessors, ignoring any extra JSON fields.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoDTO {
    private Long id;
    private String nome;
}
