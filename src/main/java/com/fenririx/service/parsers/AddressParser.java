/*
 * Fills a new Address from the child elements of the element the parser currently sits on. Each
 * known child is read as plain text, and anything else is handed to skipSubTree. The constructor
 * is private, so the single shared instance comes from getInstance.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Address;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddressParser extends AbstractParser<Address> {

    private static final AddressParser INSTANCE = new AddressParser();

    public static AddressParser getInstance() {
        return INSTANCE;
    }

    private AddressParser() {
    }

    @Override
    protected Address parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        // XmlPullParser.require throws XmlPullParserException unless the current event is a start
        // tag; the null namespace and name accept any element.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Address location = new Address();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("latitude".equals(name)) {
                // nextText leaves the parser on the child's end tag, so the following nextTag call
                // moves to the next sibling.
                location.setLatitude(parser.nextText());
            } else if ("longitude".equals(name)) {
                location.setLongitude(parser.nextText());
            } else if ("street".equals(name)) {
                location.setStreet(parser.nextText());
            } else if ("city".equals(name)) {
                location.setCity(parser.nextText());
            } else if ("state".equals(name)) {
                location.setState(parser.nextText());
            } else if ("zip".equals(name)) {
                location.setZip(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return location;
    }

}
