/*
 * Builds a Trim from one element. Its name, urlPart, series, style and msrp children are read as
 * text, with msrp kept as a string. Each priceEstimate child is parsed by PriceEstimateParser and
 * appended to the trim's list. ModelParser calls this once per trim child, and the loop ends at
 * the element's end tag.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Trim;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrimParser extends AbstractParser<Trim>
{
   private static final TrimParser INSTANCE = new TrimParser();

   public static TrimParser getInstance()
   {
      return INSTANCE;
   }

   private TrimParser()
   {
   }

   @Override
   protected Trim parseInner(final XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException
   {
      parser.require(XmlPullParser.START_TAG, null, null);
      final Trim trim = new Trim();
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         String name = parser.getName();
         if ("name".equals(name))
         {
            trim.setName(parser.nextText());
         }
         else if ("urlPart".equals(name))
         {
            trim.setUrlPart(parser.nextText());
         }
         else if ("series".equals(name))
         {
            trim.setSeries(parser.nextText());
         }
         else if ("style".equals(name))
         {
            trim.setStyle(parser.nextText());
         }
         else if ("msrp".equals(name))
         {
            trim.setMsrp(parser.nextText());
         }
         else if ("priceEstimate".equals(name))
         {
            // Several priceEstimate children all survive in document order, whereas a repeated
            // name or style keeps only the last text.
            trim.getPriceEstimates().add(PriceEstimateParser.getInstance().parse(parser));
         }
         else
         {
            skipSubTree(parser);
         }
      }
      return trim;
   }

}
