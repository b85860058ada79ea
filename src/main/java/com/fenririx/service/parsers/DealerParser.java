/*
 * Builds a Dealer from the current element. Text fields are copied directly, address and contact
 * children are delegated to the shared AddressParser and ContactParser, and each make child is
 * collected into the dealer's list of make names. The nested parsers read from the same
 * XmlPullParser as this loop.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Dealer;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DealerParser extends AbstractParser<Dealer> {

    private static final DealerParser INSTANCE = new DealerParser();

    public static DealerParser getInstance() {
        return INSTANCE;
    }

    private DealerParser() {
    }

    @Override
    protected Dealer parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Dealer dealer = new Dealer();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("id".equals(name)) {
                // The id text goes straight to Integer.valueOf with no check, so a non-numeric id
                // throws NumberFormatException out of parseInner.
                dealer.setId(Integer.valueOf(parser.nextText()));
            } else if ("name".equals(name)) {
                dealer.setName(parser.nextText());
            } else if ("badge".equals(name)) {
                dealer.setBadge(parser.nextText());
            } else if ("address".equals(name)) {
                dealer.setAddress(AddressParser.getInstance().parse(parser));
            } else if ("contact".equals(name)) {
                dealer.setContact(ContactParser.getInstance().parse(parser));
            } else if ("make".equals(name)) {
                // make children can repeat, so each one is appended in document order instead of
                // replacing earlier values.
                dealer.getMakeNames().add(parser.nextText());
            } else {
                skipSubTree(parser);
            }
        }
        
        return dealer;
    }

}
