// Stand-in for the obfuscated Nordic DFU library (not available under this name): turns a DFU
// error code into readable text by handing on to no.nordicsemi.android.error.GattError.
package a.a.a.b;

import no.nordicsemi.android.error.GattError;

public class a_2 {

    public static String a(int error) {
        return GattError.parse(error);
    }
}
