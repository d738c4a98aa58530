/*
 * Plain data holder for one transaction's details, with Lombok accessors; Jackson skips any JSON
 * fields not declared here.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DadosTransacaoDTO {
    /**
     * Kept as raw text; no date format is enforced here.
     */
    private String dataHora;
    private String nsu;
    private String autorizacao;
    private String bandeira;
    private String adquirente;
}
