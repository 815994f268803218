// Stand-in for the obfuscated Nordic DFU library (not available under this name): the DFU service
// base class. It hands on to no.nordicsemi.android.dfu.DfuBaseService; the subclass names the
// activity opened from the progress notification through a().
package a.a.a.a;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public abstract class a_2 extends DfuBaseService {

    /** The activity opened from the DFU notification. */
    protected abstract Class a();

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return a();
    }
}
