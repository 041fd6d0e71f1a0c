package com.obraro.networks.common;

/**
 * A code with its display name for a Spinner; the Spinner shows toString(), the name.
 */
public class CommonSpinner {
    private String code;
    private String name;

    public CommonSpinner(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changing this changes what every Spinner row shows; the value to send comes from getCode().
     */
    @Override
    public String toString() {
        return name;
    }
}
