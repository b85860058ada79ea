/*
 * Builds a Carfax model from the children of the current XML element. Most children are stored
 * verbatim as strings, while the three count-like children (records, owners and carfaxLevel)
 * become Integer only when StringUtils.isNumber accepts their text. Children with unknown names go
 * to skipSubTree, and the loop ends when nextTag reports the element's closing tag. Each branch
 * calls a setter rather than appending, so a repeated child overwrites the earlier value. Access
 * goes through the shared getInstance object.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Carfax;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CarfaxParser extends AbstractParser<Carfax> {

    private static final CarfaxParser INSTANCE = new CarfaxParser();

    public static CarfaxParser getInstance() {
        return INSTANCE;
    }

    private CarfaxParser() {
    }

    @Override
    protected Carfax parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        // The parser must already be on the Carfax element's start tag; otherwise require throws
        // XmlPullParserException before any model is created.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Carfax carfax = new Carfax();
        
        // nextTag returns START_TAG for each child and END_TAG once the element closes;
        // non-whitespace text between children makes it throw XmlPullParserException.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("vin".equals(name)) {
                carfax.setVin(parser.nextText());
            } else if ("year".equals(name)) {
                carfax.setYear(parser.nextText());
            } else if ("make".equals(name)) {
                carfax.setMake(parser.nextText());
            } else if ("model".equals(name)) {
                carfax.setModel(parser.nextText());
            } else if ("records".equals(name)) {
                // The text is consumed before the check so the parser always moves past the child.
                // When StringUtils.isNumber rejects the text, setRecords is simply not called.
                // Accepted text such as "12" becomes the Integer 12 through Integer.valueOf.
                String records = parser.nextText();
                if (StringUtils.isNumber(records)) {
                    carfax.setRecords(Integer.valueOf(records));
                }
            } else if ("bodyStyle".equals(name)) {
                carfax.setBodyStyle(parser.nextText());
            } else if ("engineType".equals(name)) {
                carfax.setEngineType(parser.nextText());
            } else if ("manufacturedIn".equals(name)) {
                carfax.setManufacturedIn(parser.nextText());
            } else if ("carfaxImage".equals(name)) {
                carfax.setCarfaxImage(parser.nextText());
            } else if ("oneOwnerBBGImage".equals(name)) {
                carfax.setOneOwnerBBGImage(parser.nextText());
            } else if ("summaryImage".equals(name)) {
                carfax.setSummaryImage(parser.nextText());
            } else if ("ownerImage".equals(name)) {
                carfax.setOwnerImage(parser.nextText());
            } else if ("owners".equals(name)) {
                // This follows the same pattern as records: the owner count is set only for text
                // that StringUtils.isNumber accepts, and otherwise the value is dropped without an
                // error.
                String owners = parser.nextText();
                if (StringUtils.isNumber(owners)) {
                    carfax.setOwners(Integer.valueOf(owners));
                }
            } else if ("bbgImage".equals(name)) {
                carfax.setBbgImage(parser.nextText());
            } else if ("bbg".equals(name)) {
                carfax.setBbg(parser.nextText());
            } else if ("totalLossImage".equals(name)) {
                carfax.setTotalLossImage(parser.nextText());
            } else if ("totalLoss".equals(name)) {
                carfax.setTotalLoss(parser.nextText());
            } else if ("frameDamageImage".equals(name)) {
                carfax.setFrameDamageImage(parser.nextText());
            } else if ("frameDamage".equals(name)) {
                carfax.setFrameDamage(parser.nextText());
            } else if ("airBagDeploymentImage".equals(name)) {
                carfax.setAirBagDeploymentImage(parser.nextText());
            } else if ("airBagDeployment".equals(name)) {
                carfax.setAirBagDeployment(parser.nextText());
            } else if ("odometerRollbackImage".equals(name)) {
                carfax.setOdometerRollbackImage(parser.nextText());
            } else if ("odometerRollback".equals(name)) {
                carfax.setOdometerRollback(parser.nextText());
            } else if ("accidentIndicatorsImage".equals(name)) {
                carfax.setAccidentIndicatorsImage(parser.nextText());
            } else if ("accidentIndicators".equals(name)) {
                carfax.setAccidentIndicators(parser.nextText());
            } else if ("recallImage".equals(name)) {
                carfax.setRecallImage(parser.nextText());
            } else if ("recall".equals(name)) {
                carfax.setRecall(parser.nextText());
            } else if ("upsellImage".equals(name)) {
                carfax.setUpsellImage(parser.nextText());
            } else if ("disclaimer".equals(name)) {
                carfax.setDisclaimer(parser.nextText());
            } else if ("timestamp".equals(name)) {
                carfax.setTimestamp(parser.nextText());
            } else if ("carfaxUrl".equals(name)) {
                carfax.setCarfaxUrl(parser.nextText());
            } else if ("carfaxLevel".equals(name)) {
                // carfaxLevel gets the same guarded conversion, and InventoryParser applies the
                // identical check to its own carfaxLevel child.
                String carfaxLevel = parser.nextText();
                if (StringUtils.isNumber(carfaxLevel)) {
                    carfax.setCarfaxLevel(Integer.valueOf(carfaxLevel));
                }
            } else {
                // Unrecognised children are passed to skipSubTree rather than nextText, which
                // would throw XmlPullParserException if the child held nested elements.
                skipSubTree(parser);
            }
        }
        
        return carfax;
    }

}
