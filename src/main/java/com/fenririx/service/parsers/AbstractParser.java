package com.fenririx.service.parsers;

import android.util.Xml;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the response parsers. parseInner reads the element the parser is on and returns with the
 * parser on that element's END_TAG.
 */
public abstract class AbstractParser<T> implements Parser<T> {

    /**
     * A parser over the stream, positioned on the root element's START_TAG.
     */
    public static final XmlPullParser createXmlPullParser(InputStream is) throws ECLParseException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, null);
            parser.nextTag();
            return parser;
        } catch (XmlPullParserException e) {
            throw new ECLParseException(e.getMessage());
        } catch (IOException e) {
            throw new ECLParseException(e.getMessage());
        }
    }

    /**
     * Skips the current element and everything inside it, ending on its END_TAG.
     */
    public static void skipSubTree(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, null);
        int level = 1;
        while (level > 0) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                level--;
            } else if (eventType == XmlPullParser.START_TAG) {
                level++;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }

    @Override
    public final T parse(XmlPullParser parser) throws ECLError, ECLParseException {
        try {
            return parseInner(parser);
        } catch (XmlPullParserException e) {
            throw new ECLParseException(e.getMessage());
        } catch (IOException e) {
            throw new ECLParseException(e.getMessage());
        }
    }

    protected abstract T parseInner(XmlPullParser parser) throws IOException, XmlPullParserException,
            ECLError, ECLParseException;
}
