package features

/**
 * Build-time feature switches.
 */
object FeatureFlags {
    private const val ZIP_CODE_PREFILL = true

    /** Whether the TV ZIP-code input starts with the stored code. */
    @JvmStatic
    fun isZipCodePrefillEnabled(): Boolean = ZIP_CODE_PREFILL
}
