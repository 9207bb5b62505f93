/*
 * Reads and toggles FLAG_SECURE on the window of the Activity last given to setActivity; both
 * public operations throw NoActivityException while it is null.
 */
package app.secure;

import android.app.Activity;
import android.view.WindowManager;

public final class SecureWindowController {
    private Activity activity;

    private boolean isSecureFlagSet() {
        // FLAG_SECURE is one bit of the flags word, so a non-zero AND means it is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    public Messages.SecureStatus getSecure() throws NoActivityException {
        if (activity == null) {
            throw new NoActivityException();
        }
        Messages.SecureStatus res = new Messages.SecureStatus();
        res.setEnabled(isSecureFlagSet());
        return res;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void applySecure(Messages.SecureRequest message) throws NoActivityException {
        if (activity == null) {
            throw new NoActivityException();
        }
        boolean currentSecureFlagSet = isSecureFlagSet();
        Boolean secure = message.getEnabled();
        // The window is changed only when the requested state differs from the current one;
        // repeating a request does nothing.
        if (secure) {
            if (!currentSecureFlagSet) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else {
            if (currentSecureFlagSet) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }
}
