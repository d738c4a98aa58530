/*
 * Flat transaction record; Lombok generates accessors, equals, hashCode and toString.
 */
package com.zennorel.motor.dto;

import lombok.Data;

@Data
public class TransacaoInfoDTO {
    /**
     * Primitive, so an unset value reads as 0.0, not null.
     */
    private double valor;
    private int parcelas;
    private int tipoPagamento;
    private String status;
    private String nsu;
    private String autorizacao;
    private String bandeira;
    private String adquirente;
    private String dataHora;
}
