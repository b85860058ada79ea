/*
 * Reads the phone, email and website children of the current element into a new Contact, each as
 * raw text with no format checks. DealerParser calls it for a dealer's contact child.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Contact;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContactParser extends AbstractParser<Contact> {

    private static final ContactParser INSTANCE = new ContactParser();

    public static ContactParser getInstance() {
        return INSTANCE;
    }

    private ContactParser() {
    }

    @Override
    protected Contact parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        // require stops early with XmlPullParserException when the parser is not on a start tag,
        // before any Contact is created.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Contact contact = new Contact();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("phone".equals(name)) {
                contact.setPhone(parser.nextText());
            } else if ("email".equals(name)) {
                contact.setEmail(parser.nextText());
            } else if ("website".equals(name)) {
                contact.setWebsite(parser.nextText());
            } else {
                // Any other child goes to skipSubTree, since nextText would throw on a child that
                // contains elements.
                skipSubTree(parser);
            }
        }
        
        return contact;
    }

}
