/*
 * An Integer key paired with a text value, which Jackson fills through the no-args constructor and
 * the setters.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValueDTO {
    private Integer key;
    private String value;
}
