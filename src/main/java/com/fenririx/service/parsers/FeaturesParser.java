/*
 * Collects feature strings from the current element into four lists of a new Features object. Each
 * exterior, interior, mechanical or safety child adds its text to the matching list, so repeated
 * children accumulate in document order. InventoryParser calls it for a car's features child.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Features;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeaturesParser extends AbstractParser<Features> {

    private static final FeaturesParser INSTANCE = new FeaturesParser();

    public static FeaturesParser getInstance() {
        return INSTANCE;
    }

    private FeaturesParser() {
    }

    @Override
    protected Features parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Features features = new Features();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("exterior".equals(name)) {
                // nextText returns the child's text and leaves the parser on its end tag; a child
                // with nested elements makes it throw XmlPullParserException instead.
                features.getExteriors().add(parser.nextText());
            } else if ("interior".equals(name)) {
                features.getInteriors().add(parser.nextText());
            } else if ("mechanical".equals(name)) {
                features.getMechanicals().add(parser.nextText());
            } else if ("safety".equals(name)) {
                features.getSafetys().add(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return features;
    }

}
