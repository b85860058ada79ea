/*
 * Builds a Make from the current element. name and urlPart are stored as text, while every model
 * child is parsed by the shared ModelParser and appended to the make's model list, so several
 * models accumulate in document order. Other children go to skipSubTree.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Make;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MakeParser extends AbstractParser<Make> {

    private static final MakeParser INSTANCE = new MakeParser();

    public static MakeParser getInstance() {
        return INSTANCE;
    }

    private MakeParser() {
    }

    @Override
    protected Make parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        // The parser must be on the make element's start tag, or require throws
        // XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Make make = new Make();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("model".equals(name)) {
                make.getModel().add(ModelParser.getInstance().parse(parser));
            } else if ("name".equals(name)) {
                make.setName(parser.nextText());
            } else if ("urlPart".equals(name)) {
                make.setUrlPart(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return make;
    }

}
