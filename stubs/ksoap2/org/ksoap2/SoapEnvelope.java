// Stands in for ksoap2's org.ksoap2.SoapEnvelope: writes a SOAP 1.1 envelope (header elements from
// kxml2's kdom, then the body) and reads the Body of the answer, a Fault becoming a SoapFault.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Object bodyOut;
    public Object bodyIn;
    public Element[] headerOut;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("i", XSI);
        xw.setPrefix("d", XSD);
        xw.setPrefix("c", ENC);
        xw.setPrefix("v", ENV);
        xw.startTag(ENV, "Envelope");
        if (headerOut != null) {
            xw.startTag(ENV, "Header");
            for (Element e : headerOut) e.write(xw);
            xw.endTag(ENV, "Header");
        }
        xw.startTag(ENV, "Body");
        writeBody(xw);
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
    }

    /** Reads an envelope; the parser must process namespaces. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) skip(p);
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (p.nextTag() == XmlPullParser.START_TAG) {
            bodyIn = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName()) ? SoapFault.read(p) : parseBody(p);
        }
    }

    protected abstract void writeBody(XmlSerializer xw) throws IOException;

    /** Reads the element the parser stands on, up to its end tag. */
    protected abstract Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException;

    static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int e = p.next();
            if (e == XmlPullParser.START_TAG) depth++;
            else if (e == XmlPullParser.END_TAG) depth--;
            else if (e == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
        }
    }
}
