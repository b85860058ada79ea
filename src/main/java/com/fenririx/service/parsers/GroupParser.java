/*
 * Parses a list element by handing every child start tag, whatever its name, to the sub-parser
 * given to the constructor, collecting the results in document order. An element with no children
 * yields an empty list. Unlike the other parsers here, it is constructed per use rather than
 * shared through getInstance.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupParser extends AbstractParser<ArrayList> {

    private Parser<? extends Object> mSubParser;

    public GroupParser(Parser<? extends Object> subParser) {
        mSubParser = subParser;
    }
    

    @Override
    protected ArrayList<Object> parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        ArrayList<Object> group = new ArrayList<Object>();

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            Object item = mSubParser.parse(parser);
            group.add(item);
        }
        
        return group;
    }

}
