// Stands in for ksoap2's org.ksoap2.serialization.MarshalBase64: once registered, byte[] properties
// are written as base64Binary text.
package org.ksoap2.serialization;

import android.util.Base64;

public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = this;
    }

    String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
