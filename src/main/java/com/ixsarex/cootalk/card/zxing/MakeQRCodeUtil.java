package com.ixsarex.cootalk.card.zxing;

/**
 * The card screens' name for the QR code maker; the one in widget.zxing does the work.
 */
public class MakeQRCodeUtil extends com.ixsarex.cootalk.widget.zxing.MakeQRCodeUtil {
}
