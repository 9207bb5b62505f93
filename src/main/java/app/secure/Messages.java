/*
 * Hand-built map codec for the secure-window channel: SecureStatus becomes a map with key enabled,
 * SecureRequest is read back from a map, and wrapError turns an exception into a message, code and
 * details map. SecureApi is the contract the plugin implements.
 */
package app.secure;

import java.util.HashMap;

public class Messages {

    // Builds the error payload sent back over the channel
    static HashMap wrapError(Exception exception) {
        HashMap errorMap = new HashMap();
        // toString() prefixes the class name, e.g. 'java.lang.IllegalStateException: closed',
        // while code holds just 'IllegalStateException'.
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }

    public static class SecureStatus {
        private Boolean enabled;

        public void setEnabled(Boolean setterArg) {
            this.enabled = setterArg;
        }


        HashMap toMap() {
            HashMap toMapResult = new HashMap();
            toMapResult.put("enabled", enabled);
            return toMapResult;
        }
    }

    public static class SecureRequest {
        private Boolean enabled;

        public Boolean getEnabled() {
            return enabled;
        }


        static SecureRequest fromMap(HashMap map) {
            SecureRequest fromMapResult = new SecureRequest();
            // A missing key leaves enabled null; a non-Boolean value makes the cast throw
            // ClassCastException.
            Object enabled = map.get("enable");
            fromMapResult.enabled = (Boolean) enabled;
            return fromMapResult;
        }
    }

    public interface SecureApi {
        void applySecure(SecureRequest arg) throws NoActivityException;

        SecureStatus getSecure() throws NoActivityException;
    }
}
