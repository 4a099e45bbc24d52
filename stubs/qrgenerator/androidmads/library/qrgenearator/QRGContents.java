// Stand-in for the androidmads QRGenerator library, which can't be had here: only the content
// type this app passes to QRGEncoder.
package androidmads.library.qrgenearator;

public final class QRGContents {

    private QRGContents() {
    }

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
