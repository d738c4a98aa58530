/*
 * Checked exception that carries an API error reply: the status code, a title, a detail text and a
 * map of further errors. All four are set once in the constructor and read back through getters.
 */
package com.zennorel.motor.exception;

import java.util.Map;

public class ZennoRelApiException extends Exception {

    private final int statusCode;
    private final String title;
    private final String detail;
    private final Map<String, Object> errors;

    public ZennoRelApiException(int statusCode, String title, String detail,
                              Map<String, Object> errors) {
        // The message joins the first three values, so status 404 gives "Erro API (404): "
        // followed by the title, " - " and the detail.
        super(String.format("Erro API (%d): %s - %s", statusCode, title, detail));
        this.statusCode = statusCode;
        this.title = title;
        this.detail = detail;
        this.errors = errors;
    }

    public int getStatusCode() { return statusCode; }

    public String getTitle() { return title; }

    public String getDetail() { return detail; }

    public Map<String, Object> getErrors() { return errors; }
}
