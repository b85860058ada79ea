/*
 * Reads the key and message children of the current element into a new Error model, both as plain
 * text, and passes any other child to skipSubTree. Error here is the model class imported from
 * com.fenririx.service.model, and that single-type import shadows java.lang.Error in this file.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Error;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorParser extends AbstractParser<Error> {

    private static final ErrorParser INSTANCE = new ErrorParser();

    public static ErrorParser getInstance() {
        return INSTANCE;
    }

    private ErrorParser() {
    }

    @Override
    protected Error parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        // Fails fast with XmlPullParserException if the parser is not on a start tag.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Error error = new Error();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("key".equals(name)) {
                error.setKey(parser.nextText());
            } else if ("message".equals(name)) {
                error.setMessage(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return error;
    }

}
