/*
 * Built once when the class loads; a switch over the enum reads the entry at a token's ordinal to
 * choose its case.
 */
package unnamed;

/**
 * Switch map from {@link XmlTokenType} ordinals to case indices.
 */
class TokenTypeSwitchMap {

    /**
     * Sized to the number of enum constants; an ordinal with no assignment keeps 0, which matches
     * no case.
     */
    static final int[] $SwitchMap$unnamed$XmlTokenType = new int[XmlTokenType.values().length];

    static {
        // Each assignment is guarded separately, so a constant missing at run time leaves its slot
        // at 0 instead of failing class loading.
        try {
            $SwitchMap$unnamed$XmlTokenType[XmlTokenType.EMPTY_DOCUMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$XmlTokenType[XmlTokenType.EMPTY_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$XmlTokenType[XmlTokenType.NONEMPTY_ARRAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$XmlTokenType[XmlTokenType.DANGLING_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$XmlTokenType[XmlTokenType.NONEMPTY_DOCUMENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
