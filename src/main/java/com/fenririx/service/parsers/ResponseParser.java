/*
 * Parses the top-level response element into a Response by handing each known child to its own
 * parser. Navigation, location, map and carfax become single objects, status is read as text, and
 * the locations, directions, makes, cars and dealers sections go through GroupParser wrappers. An
 * error child ends parsing at once by throwing an ECLError built from ErrorParser's result.
 * Unknown children go to skipSubTree.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Response;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseParser extends AbstractParser<Response>
{
   private static final ResponseParser INSTANCE = new ResponseParser();

   public static ResponseParser getInstance()
   {
      return INSTANCE;
   }

   private ResponseParser()
   {
   }

   @Override
   protected Response parseInner(final XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException
   {
      parser.require(XmlPullParser.START_TAG, null, null);
      final Response response = new Response();
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         // Each branch must leave the parser on its child's end tag, since the next nextTag call
         // expects to reach the following sibling or the response's end tag.
         String name = parser.getName();
         if ("error".equals(name))
         {
            // The method exits here, so the partly filled Response and any later children are
            // discarded and the caller receives only the error.
            throw new ECLError(ErrorParser.getInstance().parse(parser));
         }
         else if ("navigation".equals(name))
         {
            response.setNavigation(NavigationParser.getInstance().parse(parser));
         }
         else if ("status".equals(name))
         {
            response.setStatus(parser.nextText());
         }
         else if ("location".equals(name))
         {
            // The singular location child fills the address field, while the plural locations
            // child fills the address list.
            response.setAddress(AddressParser.getInstance().parse(parser));
         }
         else if ("map".equals(name))
         {
            response.setMap(MapParser.getInstance().parse(parser));
         }
         else if ("locations".equals(name))
         {
            // A new GroupParser wraps the item parser for each list section.
            response.setAddresses(new GroupParser(AddressParser.getInstance()).parse(parser));
         }
         else if ("directions".equals(name))
         {
            response.setDirections(new GroupParser(DirectionParser.getInstance()).parse(parser));
         }
         else if ("makes".equals(name))
         {
            response.setMakes(new GroupParser(MakeParser.getInstance()).parse(parser));
         }
         else if ("cars".equals(name))
         {
            response.setCars(new GroupParser(InventoryParser.getInstance()).parse(parser));
         }
         else if ("dealers".equals(name))
         {
            response.setDealers(new GroupParser(DealerParser.getInstance()).parse(parser));
         }
         else if ("carfax".equals(name))
         {
            response.setCarfax(CarfaxParser.getInstance().parse(parser));
         }
         else
         {
            skipSubTree(parser);
         }
      }
      return response;
   }
}
