/*
 * Supplies Sdk's vendor id and key as app key and secret, reading the static fields on each call
 * so later Sdk.setVendorCredentials values are seen.
 */
package unnamed;

class DefaultCredentials implements ShareCredentials {

    public String getAppKey() {
        return Sdk.vendorId;
    }

    public String getAppSecret() {
        return Sdk.vendorKey;
    }
}
