/*
 * Declares one private String field, vol, and no methods.
 */
package com.obraro.networks.bean;

public class ProductPriceInfo {
    private String vol;
}
