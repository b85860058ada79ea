/*
 * Reads a Color model from an element whose value and base children are both stored as text,
 * passing any other child to skipSubTree. The single shared instance comes from getInstance.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Color;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ColorParser extends AbstractParser<Color> {

    private static final ColorParser INSTANCE = new ColorParser();

    public static ColorParser getInstance() {
        return INSTANCE;
    }

    private ColorParser() {
    }

    @Override
    protected Color parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Color color = new Color();
        
        // Children are read in document order, so a repeated value or base child replaces the
        // earlier one. The loop ends at the enclosing element's end tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("value".equals(name)) {
                color.setValue(parser.nextText());
            } else if ("base".equals(name)) {
                color.setBase(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return color;
    }

}
