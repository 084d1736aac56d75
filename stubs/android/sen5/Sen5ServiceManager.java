package android.sen5;

import android.os.Build;

/**
 * Stand-in for the TV box's platform service ("sen5_service"), which only the box's firmware
 * registers; here it reports the build's product name.
 */
public class Sen5ServiceManager {

    public String getProductName() {
        return Build.PRODUCT;
    }
}
