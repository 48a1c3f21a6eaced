package unnamed;

import java.io.IOException;

/**
 * This computer as the licence knows it: LicenseDataProvider gives getMajorVersion() as the machine
 * id, so it is a number drawn from the disk serial that LicenseVerifier binds the key to.
 */
final class compdev {

    /** the disk serial as a non-negative number; 0 when it cannot be read */
    static int getMajorVersion() {
        try {
            String serial = LicenseVerifier.getDiskSerial();
            return serial == null ? 0 : serial.hashCode() & Integer.MAX_VALUE;
        } catch (IOException e) {
            AppLogger.error("compdev", e);
            return 0;
        }
    }
}
