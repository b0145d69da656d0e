package cn.bingoogolapple.qrcode.utils;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *
 * @see Writer#encode(String, BarcodeFormat, int, int, java.util.Map)
 */
public enum EncodeHintType {

    /**
     * Level of error correction.
     */
    ERROR_CORRECTION,

    /**
     * Specifies what character encoding to use where applicable.
     */
    CHARACTER_SET,

    /**
     * Specifies whether to use compact mode for Data Matrix.
     */
    DATA_MATRIX_SHAPE,

    /**
     * Specifies minimum margin (in pixels) to use around barcode.
     * @deprecated use MARGIN
     */
    @Deprecated
    MIN_SIZE,

    /**
     * Specifies maximum margin (in pixels) to use around barcode.
     * @deprecated use MARGIN
     */
    @Deprecated
    MAX_SIZE,

    /**
     * Specifies margin, in pixels, to use when generating the barcode. The meaning can vary
     * by format; for example it controls margin before and after the barcode horizontally for
     * most 1D formats. (String, or Object convertable to integer)
     */
    MARGIN,

    /**
     * Specifies whether to use compact mode for PDF417.
     */
    PDF417_COMPACT,

    /**
     * Specifies what compaction mode to use for PDF417 (PDF417Compaction value, or unsupported)
     */
    PDF417_COMPACTION,

    /**
     * Specifies the minimum and maximum number of rows and columns for PDF417 (PDF417Dimensions value, or
     * unsupported)
     */
    PDF417_DIMENSIONS,

    /**
     * Specifies the required number of layers for an Aztec code.
     * A negative number (-1, -2, -3, -4) specifies a compact Aztec code.
     * 0 indicates to use the minimum number of layers (the default).
     * A positive number (1, 2, .. 32) specifies a normal (non-compact) Aztec code.
     */
    AZTEC_LAYERS,

    /**
     * Specifies the exact version of QR code to be encoded. (Integer or String)
     */
    QR_VERSION
}
