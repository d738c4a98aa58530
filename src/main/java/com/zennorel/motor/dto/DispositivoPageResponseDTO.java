/*
 * Jackson-bound page of device results: the counters and flags describe the paging window, and the
 * list holds that page's items.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.util.List;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispositivoPageResponseDTO {
    private int paginaAtual;
    private int itensPorPagina;
    private int quantidadeDePaginas;
    private int quantidadeTotalDeItens;
    private int primeiroRegistro;
    private int ultimoRegistro;
    /**
     * These flags tell whether a previous or next page exists.
     */
    private boolean paginaAnterior;
    private boolean paginaProxima;
    /**
     * Null if the JSON omits it.
     */
    private List<DispositivoResponseDTO> data;
}
