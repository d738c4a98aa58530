/*
 * Holds a pre-sale read from JSON. Lombok generates its accessors, equals and toString, and
 * payload properties with no matching field are skipped instead of failing deserialization.
 */
package com.zennorel.motor.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreVendaResponseDTO {

    private Long id;
    private String identificador;
    private String descricao;
    private BigDecimal valor;
    private Integer parcelas;
    private UsuarioDTO cadastradoPor;
    private UsuarioDTO atualizadoPor;
    /**
     * Numeric payment type, kept next to the key-value form in pagamentoTipo.
     */
    private Integer tipoPagamento;
    private KeyValueDTO pagamentoTipo;
    private KeyValueDTO status;
    private KeyValueDTO situacao;
    private List<GrupoDTO> grupos;
    private List<ProdutoDTO> produtos;
    private List<VendaDTO> vendas;
    private DispositivoDTO dispositivo;
}
