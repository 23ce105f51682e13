package unnamed;

/**
 * getAppKey returns Sdk.vendorId and getAppSecret returns Sdk.vendorKey, both read at call time.
 */
class DefaultCredentials implements ShareCredentials {

    final DefaultSdkConfig owner;

    DefaultCredentials(DefaultSdkConfig o) {
        owner = o;
    }

    public String getAppKey() {
        return Sdk.vendorId;
    }

    public String getAppSecret() {
        return Sdk.vendorKey;
    }
}
