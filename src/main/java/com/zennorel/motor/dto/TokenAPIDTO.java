package com.zennorel.motor.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The API token, sent by the client on every call as {@code Authorization: Bearer <token>}.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TokenAPIDTO {
    private String token;
}
