/*
 * Walks the children of the current element and returns a newly constructed Map model, sending
 * children other than model, name and urlPart to skipSubTree. The constructor is private, so the
 * shared instance comes from getInstance.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Map;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Map is the model class from com.fenririx.service.model. The import shadows java.util.Map within this
 * file.
 */
public class MapParser extends AbstractParser<Map> {

    private static final MapParser INSTANCE = new MapParser();

    public static MapParser getInstance() {
        return INSTANCE;
    }

    private MapParser() {
    }

    @Override
    protected Map parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        // require throws XmlPullParserException unless the parser is on a start tag, so a call on
        // any other event fails before a Map is created.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Map map = new Map();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("model".equals(name)) {
            } else if ("name".equals(name)) {
            } else if ("urlPart".equals(name)) {
            } else {
                skipSubTree(parser);
            }
        }
        
        return map;
    }

}
