/*
 * Tracks a three-level run of a sliding-car puzzle and builds each level's board from a raw XML
 * resource. Construction picks three distinct random levels and sets the first as current;
 * setupNextLevel moves through them and starts a new run after the third. loadLevel must run after
 * a level is chosen: it creates a new 6x6 Grid and a SAX handler turns each entity element into a
 * Car placed on that grid. The score for a round starts at 5000 and drops by 100 for each move
 * added, and getShieldIndex grades the move count against a table of optimal moves per level.
 */
package com.LordeTra.ParkingLot;

import android.content.res.Resources;

import com.LordeTra.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GameState {

	public static class CarStyle {
		public final String type;
		public final boolean flip;

		public CarStyle(String type, boolean flip) {
			this.type = type;
			this.flip = flip;
		}
		
	}
	
	/**
	 * Filled from the level element's name and boardType attributes when loadLevel parses a file.
	 */
	private int levelName;
	private int levelType;

	private Grid grid;
	private static final int gridRows = 6;
	private static final int gridCols = 6;
	
	/**
	 * Counts down from 5000 as moves are added and never goes below zero; finishLevel adds it to
	 * totalScore.
	 */
	private int roundScore;
	private int totalScore;
	/**
	 * Position within the current run, 1 to 3 once constructed; also used as a 1-based index into
	 * usedLevels.
	 */
	private int nextLvl;
	private int numMoves;
	private boolean roundOver;

    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_HERO = "hero";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SPORTSCAR = "sportsCar";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_RACECAR = "raceCar";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_REDCOUPE = "redCoupe";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BROWNCOUPE = "brownCoupe";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BROWNTRUCK = "brownTruck";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_GREENTRUCK = "greenTruck";
    public static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_REDTRUCK = "redTruck";

    /**
     * This array links an integer (1,2,3,...) representing the level to its resource ID saved in R.java
     */
    private static final int[] LEVEL_RESOURCE_IDS = {R.raw.level1, R.raw.level2, R.raw.level3, R.raw.level4,
        R.raw.level5, R.raw.level6, R.raw.level7, R.raw.level8,
        R.raw.level9, R.raw.level10, R.raw.level11, R.raw.level12};
    
    /**
     * Keys are level numbers 1 to 12, matching the values stored in usedLevels, not positions
     * within a run.
     */
    private static final HashMap<Integer, Integer> LEVEL_OPTIMAL_MOVES = new HashMap<Integer, Integer>() {
		private static final long serialVersionUID = 7059669020202158355L;
		{
			put(1, 9);
			put(2, 8);
			put(3, 13);
			put(4, 8);
			put(5, 8);
			put(6, 9);
			put(7, 8);
			put(8, 13);
			put(9, 10);
			put(10, 10);
			put(11, 17);
			put(12, 22);
		}
	};
    
    /**
     * Holds the three distinct level numbers (1 to 12) chosen for the current run, in play order.
     */
    private final ArrayList<Integer> usedLevels = new ArrayList<Integer>();
	/**
	 * nextLvl starts at 0 so the setupNextLevel call below moves it to 1, the first of the freshly
	 * chosen levels.
	 */
	public GameState() {
	    nextLvl = 0;
	    roundOver = false;
	    getRandomLevels();
	    setupNextLevel();
	}
	
	
	public int getLevelName() { return levelName; }
	public int getLevelType() { return levelType; }
	
	public Grid getGrid() { return grid; }
	public int getRoundScore() { return roundScore; }
	public int getTotalScore() { return totalScore; }
	public int getNumMoves() { return numMoves; }
	public int getLevel() { return nextLvl; }
	
	public boolean isRoundOver () { return roundOver; }
	public void setRoundOver(boolean value) { roundOver = value; }
	
	/**
	 * Advances to the next level of the run. After 3 levels the run starts over:
	 * the total score is reset and a new set of random levels is chosen.
	 */
	public void setupNextLevel() {
		if (nextLvl < 3)
			nextLvl++;
		else {
			totalScore = 0;
			nextLvl = 1;
			getRandomLevels();
		}
		resetLevel();
	}
	
	
	public void resetLevel() {
		roundOver = false;
		roundScore = 5000;
		numMoves = 0;
	}
	
	public void addMoves(int count) { 
		numMoves += count; 
		// The deduction is taken from the current roundScore, so count should be only the new
		// moves: from 5000, addMoves(3) gives 4700, and then addMoves(2) gives 4500.
		roundScore = getRoundScore(count);
	}
	
	public int getRoundScore(int moves) { return Math.max(0, roundScore - moves * 100); }
	public void finishLevel() { totalScore += roundScore; }


	/** Returns index into the shield bitmap array according to performance on the level
	 *  1: finished within 2 moves after optimal
	 *  2: finished within 4 moves after optimal
	 *  3: finished with more moves than that
	 */
	public int getShieldIndex() {
		int optMoves;
		// With optimal moves of 9, a move count of 11 gives 1, 13 gives 2, and 14 or more gives 3.
		optMoves = LEVEL_OPTIMAL_MOVES.get(usedLevels.get(nextLvl-1));
		if (numMoves <= optMoves+2)
			return 1;
		else if ((numMoves > optMoves+2) && (numMoves <= optMoves+4))
			return 2;
		else if (numMoves >= optMoves+5)
			return 3;
		else
			return 0;
	}
	
	
	/** Randomly assigns 3 levels to be played out of the possible 12
	 * 
	 */
	public void getRandomLevels() {
		boolean uniqueLvl;
		
		usedLevels.clear();
		while (usedLevels.size() < 3) {
			uniqueLvl = true;
			// Math.random returns a value in [0, 1), so this yields an integer from 1 to 12; any
			// repeat is thrown away and the loop draws again until three distinct levels are
			// stored.
			int rnd = (int) (12. * Math.random())+1;
			for (int i = 0; i < usedLevels.size(); i++) {
				int usedLvl = usedLevels.get(i);
				if (rnd == usedLvl)
					uniqueLvl = false;	// randomly generated level equals already saved level
			}
			if (uniqueLvl)
				usedLevels.add(rnd);
		}
	}
	
	
	public void loadLevel(Resources resources) throws IOException {
		final DefaultHandler levelXmlHandler = new DefaultHandler() {
			@Override
			// Avoid loading DTD file from the network
			public InputSource resolveEntity (String publicId, String systemId) {
				if (systemId != null && systemId.endsWith(".dtd"))
					return new InputSource(new ByteArrayInputStream(new byte[0]));
				else
					return null;
			}

			@Override
			public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
				// Some SAX parsers leave qName empty when namespace prefixes are not reported, so
				// the local name is used instead.
				if (qName == null || qName.length() == 0)
					qName = localName;

				if ("level".equals(qName)) {
					levelName = getIntAttributeOrThrow(attributes, "name");
					levelType = getIntAttributeOrThrow(attributes, "boardType");
				} else if ("entity".equals(qName)) {
					// Rows in the file are 1-based and are shifted down to 0-based grid
					// coordinates; col is used as given.
					int row = getIntAttributeOrThrow(attributes, "row") - 1;
					int col = getIntAttributeOrThrow(attributes, "col");
					String type = getAttributeOrThrow(attributes, "type");
					boolean flip = "true".equals(getAttributeOrThrow(attributes, "flip"));


                    CarStyle style = new CarStyle(type, flip);
					
					int lenY = 1;
					int lenX = 1;
			        boolean isHero = false;
			        // The string constants are declared as Object, but equals still compares text
			        // because the check runs on the String type value.
			        if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_HERO)) {
			            isHero = true;
			            lenX = 2;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_REDCOUPE)) {
			            lenY = 2;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BROWNCOUPE)) {
			            lenY = 2;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SPORTSCAR)) {
			            lenX = 2;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_RACECAR)) {
			            lenX = 2;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_GREENTRUCK)) {
			            lenY = 3;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BROWNTRUCK)) {
			            lenX = 3;
                    } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_REDTRUCK)) {
			            lenX = 3;
                    }
			        
			        Car.Direction dir;
			        // The longer side gives length and orientation: a greenTruck (lenY 3) becomes
			        // a vertical car of length 3, while an unlisted type stays 1x1 and ends up
			        // vertical because lenX does not exceed lenY.
			        int len = Math.max(lenX, lenY);
			        if (lenX > lenY)
			        	dir = Car.Direction.HORIZONTAL;
			        else
			        	dir = Car.Direction.VERTICAL;
			        
			        Car carDef = new Car(len, dir, isHero);
			        carDef.setLocation(col, row);
			        carDef.setView(style);

					grid.addCar(carDef);
				}
			}
		};
		// A new grid is created before parsing starts, because the handler adds every parsed car
		// to this field.
		grid = new Grid(gridCols, gridRows);
		int lvl = usedLevels.get(nextLvl-1);
		// Level numbers are 1-based while the resource array is 0-based, so level 5 maps to index
		// 4.
		int lvlRes = LEVEL_RESOURCE_IDS[lvl-1];
		InputStream levelInputStream = resources.openRawResource(lvlRes);
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(levelInputStream, levelXmlHandler);
		} catch (Exception ex) {
			// Other failures, including IllegalArgumentException from a missing attribute or an
			// overlapping car, are wrapped so callers only need to handle IOException.
			if (ex instanceof IOException)
				throw (IOException) ex;

			IOException newEx = new IOException("SAX parsing error");
			newEx.initCause(ex);
			throw newEx;
		} finally {
			levelInputStream.close();
		}
	}
	
	
	private static int getIntAttributeOrThrow(Attributes attributes, String attributeName) {
		return Integer.parseInt(getAttributeOrThrow(attributes, attributeName));
	}
	
	/**
	 * Gets the value of the given attribute or throws an Exception.
	 */
	public static String getAttributeOrThrow(Attributes attributes, String attributeName) {
		// The lookup uses an empty namespace URI with the bare attribute name.
		String value = attributes.getValue("", attributeName);
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + attributeName + "'");
		}
		else {
			return value;
		}
	}
}
