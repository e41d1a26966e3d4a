// Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes bodyOut (a
// SoapObject: the method element and its parameters) and reads the answer's body into SoapObject /
// SoapPrimitive trees. With dotNet the method element declares its namespace as the default one, so
// the parameters are qualified in it, as ASP.NET services expect.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    MarshalBase64 base64;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first child of the answer's body element (the method's result); throws the server's fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        SoapObject method = (SoapObject) bodyOut;
        if (dotNet) xw.setPrefix("", method.getNamespace());
        xw.startTag(method.getNamespace(), method.getName());
        writeProperties(xw, method);
        xw.endTag(method.getNamespace(), method.getName());
    }

    private void writeProperties(XmlSerializer xw, SoapObject o) throws IOException {
        String ns = dotNet ? o.getNamespace() : "";
        for (int i = 0; i < o.getPropertyCount(); i++) {
            Object value = o.getProperty(i);
            xw.startTag(ns, o.getPropertyName(i));
            if (value == null) {
                xw.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(xw, (SoapObject) value);
            } else if (value instanceof byte[] && base64 != null) {
                xw.attribute(XSI, "type", "d:base64Binary");
                xw.text(base64.encode((byte[]) value));
            } else {
                xw.text(value.toString());
            }
            xw.endTag(ns, o.getPropertyName(i));
        }
    }

    @Override
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        if ("true".equals(p.getAttributeValue(XSI, "nil"))) {
            p.nextText();
            return null;
        }
        String type = p.getAttributeValue(XSI, "type");
        type = type == null ? "anyType" : type.substring(type.indexOf(':') + 1);
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                if (object == null) object = new SoapObject(ns, type);
                String child = p.getName();
                object.addProperty(child, parseBody(p));
            } else if (e == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (e == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (object != null) return object;
        return text.length() == 0 ? new SoapObject(ns, type) : new SoapPrimitive(ns, name, text.toString());
    }
}
