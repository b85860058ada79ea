/*
 * Fills a PriceEstimate from one element by reading its type, extraClean, clean, average and rough
 * children as raw text, with no numeric check. Any other child goes to skipSubTree, and the loop
 * ends at the element's end tag. TrimParser calls this once for each priceEstimate child.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.PriceEstimate;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PriceEstimateParser extends AbstractParser<PriceEstimate>
{
   private static final PriceEstimateParser INSTANCE = new PriceEstimateParser();

   public static PriceEstimateParser getInstance()
   {
      return INSTANCE;
   }

   private PriceEstimateParser()
   {
   }

   @Override
   protected PriceEstimate parseInner(final XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException
   {
      // The parser must already be on the element's start tag, or require throws
      // XmlPullParserException.
      parser.require(XmlPullParser.START_TAG, null, null);
      final PriceEstimate priceEstimate = new PriceEstimate();
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         String name = parser.getName();
         if ("type".equals(name))
         {
            // Repeated children overwrite one another: with two type elements, the later text is
            // kept.
            priceEstimate.setType(parser.nextText());
         }
         else if ("extraClean".equals(name))
         {
            priceEstimate.setExtraClean(parser.nextText());
         }
         else if ("clean".equals(name))
         {
            priceEstimate.setClean(parser.nextText());
         }
         else if ("average".equals(name))
         {
            priceEstimate.setAverage(parser.nextText());
         }
         else if ("rough".equals(name))
         {
            priceEstimate.setRough(parser.nextText());
         }
         else
         {
            skipSubTree(parser);
         }
      }
      return priceEstimate;
   }
}
