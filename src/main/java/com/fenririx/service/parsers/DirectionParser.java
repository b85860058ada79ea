/*
 * Turns one XML element into a Direction by copying six text children (start, finish, actionText,
 * actionShort, mapLink and distance) into setters. distance is kept as a string and is not
 * converted to a number. Unknown children go to skipSubTree, and a repeated child overwrites the
 * earlier value. The shared instance is fetched through getInstance.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Direction;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DirectionParser extends AbstractParser<Direction> {

    private static final DirectionParser INSTANCE = new DirectionParser();

    public static DirectionParser getInstance() {
        return INSTANCE;
    }

    private DirectionParser() {
    }

    @Override
    protected Direction parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Direction direction = new Direction();
        
        // The loop runs once per child start tag and stops when nextTag returns the end tag of the
        // element being parsed. Non-whitespace text between children makes nextTag throw.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("start".equals(name)) {
                direction.setStart(parser.nextText());
            } else if ("finish".equals(name)) {
                direction.setFinish(parser.nextText());
            } else if ("actionText".equals(name)) {
                direction.setActionText(parser.nextText());
            } else if ("actionShort".equals(name)) {
                direction.setActionShort(parser.nextText());
            } else if ("mapLink".equals(name)) {
                direction.setMapLink(parser.nextText());
            } else if ("distance".equals(name)) {
                direction.setDistance(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return direction;
    }

}
