/*
 * Builds an Inventory car record from the current element. Most children are stored as text; id
 * and lid become Integer, superDeal becomes a Boolean, and carfaxLevel becomes an Integer only
 * when StringUtils.isNumber accepts it. Colors come from the child's base attribute plus its text.
 * Features, photos and dealer children are handed to their own shared parsers, which read from the
 * same XmlPullParser. Unknown children go to skipSubTree.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Color;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InventoryParser extends AbstractParser<Inventory> {

    private static final InventoryParser INSTANCE = new InventoryParser();

    public static InventoryParser getInstance() {
        return INSTANCE;
    }

    private InventoryParser() {
    }

    @Override
    protected Inventory parseInner(XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException {
        parser.require(XmlPullParser.START_TAG, null, null);
        
        Inventory car = new Inventory();
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if ("id".equals(name)) {
                // id and lid are converted with no prior check, so non-numeric text throws
                // NumberFormatException out of parseInner, unlike carfaxLevel below.
                car.setId(Integer.valueOf(parser.nextText()));
            } else if ("lid".equals(name)) {
                car.setLid(Integer.valueOf(parser.nextText()));
            } else if ("vin".equals(name)) {
                car.setVin(parser.nextText());
            } else if ("condition".equals(name)) {
                car.setCondition(parser.nextText());
            } else if ("make".equals(name)) {
                car.setMakeName(parser.nextText());
            } else if ("model".equals(name)) {
                car.setModelName(parser.nextText());
            } else if ("trim".equals(name)) {
                car.setTrimName(parser.nextText());
            } else if ("superDeal".equals(name)) {
                // Boolean.valueOf yields true only for "true" in any letter case; every other
                // text, such as "yes" or "1", yields false.
                car.setSuperDeal(Boolean.valueOf(parser.nextText()));
            } else if ("fuelType".equals(name)) {
                car.setFuelType(parser.nextText());
            } else if ("bodyType".equals(name)) {
                car.setBodyType(parser.nextText());
            } else if ("year".equals(name)) {
                car.setYear(parser.nextText());
            } else if ("mileage".equals(name)) {
                car.setMileage(parser.nextText());
            } else if ("cityEconomy".equals(name)) {
                car.setCityEconomy(parser.nextText());
            } else if ("highwayEconomy".equals(name)) {
                car.setHighwayEconomy(parser.nextText());
            } else if ("price".equals(name)) {
                car.setPrice(parser.nextText());
            } else if ("interiorColor".equals(name)) {
                // The base attribute must be read while the parser is still on the start tag,
                // because nextText moves it to the end tag. An absent attribute gives a null base.
                // For example, <interiorColor base="Black">Ebony</interiorColor> gives base Black
                // and value Ebony.
                Color color = new Color();
                color.setBase(parser.getAttributeValue(null, "base"));
                color.setValue(parser.nextText());
                car.setInteriorColor(color);
            } else if ("exteriorColor".equals(name)) {
                // This uses the same attribute-then-text order as interiorColor. ColorParser reads
                // base from a child element, so it would not pick up this attribute.
                Color color = new Color();
                color.setBase(parser.getAttributeValue(null, "base"));
                color.setValue(parser.nextText());
                car.setExteriorColor(color);
            } else if ("csg".equals(name)) {
                car.setCsg(parser.nextText());
            } else if ("stockNumber".equals(name)) {
                car.setStockNumber(parser.nextText());
            } else if ("stockType".equals(name)) {
                car.setStockType(parser.nextText());
            } else if ("cylinders".equals(name)) {
                car.setCylinders(parser.nextText());
            } else if ("transmission".equals(name)) {
                car.setTransmission(parser.nextText());
            } else if ("engine".equals(name)) {
                car.setEngine(parser.nextText());
            } else if ("thumbnail".equals(name)) {
                car.setThumbnail(parser.nextText());
            } else if ("videoId".equals(name)) {
                car.setVideoId(parser.nextText());
            } else if ("tagline".equals(name)) {
                car.setTagline(parser.nextText());
            } else if ("features".equals(name)) {
                car.setFeatures(FeaturesParser.getInstance().parse(parser));
            } else if ("photos".equals(name)) {
                car.setPhotos(PhotosParser.getInstance().parse(parser));
            } else if ("dealer".equals(name)) {
                car.setDealer(DealerParser.getInstance().parse(parser));
            } else if ("carfaxLevel".equals(name)) {
                // As in CarfaxParser, text rejected by StringUtils.isNumber is dropped and
                // setCarfaxLevel is not called, so a malformed level never aborts parsing the car.
                String carfaxLevel = parser.nextText();
                if (StringUtils.isNumber(carfaxLevel)) {
                    car.setCarfaxLevel(Integer.valueOf(carfaxLevel));
                }
            } else if ("eclWebsiteURL".equals(name)) {
                car.setEclWebsiteURL(parser.nextText());
            } else {
                // Unknown children are passed to skipSubTree rather than nextText, which throws on
                // nested elements.
                skipSubTree(parser);
            }
        }
        
        return car;
    }

}
