/*
 * Holds a 5×5 grid of tiles in row-major order and deals each tile an icon index from a shuffled
 * pool. The constructor builds the pool once and then calls regenerate, which reshuffles the pool,
 * re-deals it and clears all states; reset only clears states. checkForWin scans every row, every
 * column and both diagonals, and marks each fully selected line WON so the caller can recolor it.
 */
package com.LordeTra.Bingo;

import java.util.ArrayList;
import java.util.Collections;

public class BingoBoard
{
	private BingoTile[] board = new BingoTile[5 * 5];
	
	private ArrayList<Integer> sourceIndices;
	
	public BingoBoard(int numTileTypes)
	{
		// numTileTypes must be positive, because i % 0 throws ArithmeticException. The pool holds
		// at least 25 entries: with 52 types one deal shows 25 distinct icons, while with 10 types
		// each index appears two or three times.
		int rectIndexCount = Math.max(numTileTypes, 25);
		sourceIndices = new ArrayList<Integer>(rectIndexCount);
		for (int i = 0; i < rectIndexCount; i++)
			sourceIndices.add(i % numTileTypes);
		
		for (int i = 0; i < 5 * 5; i++)
			board[i] = new BingoTile(0);
		
		regenerate();
	}
	
	public int getWidth()
	{
		return 5;
	}
	
	public int getHeight()
	{
		return 5;
	}
	
	public BingoTile getTile(int x, int y)
	{
		// Row-major layout: (x=1, y=2) maps to slot 11.
		return board[y * getWidth() + x];
	}
	
	public void reset()
	{
		for (int i = 0; i < 5 * 5; i++)
			board[i].setState(BingoTile.State.NORMAL);
	}
	
	public void regenerate()
	{
		// Only the first 25 entries of the shuffled pool are dealt, so the rest of a larger pool
		// goes unused until the next shuffle.
		Collections.shuffle(sourceIndices);
		for (int i = 0; i < 5 * 5; i++)
		{
			board[i].setIndex(sourceIndices.get(i));
			board[i].setState(BingoTile.State.NORMAL);
		}
	}
	
	public boolean checkForWin()
	{
		ArrayList<BingoTile> checking = new ArrayList<BingoTile>(5);
		boolean hasWon = false;
		for (int y = 0; y < 5; y++)
		{
			for (int x = 0; x < 5; x++)
			{
				BingoTile tile = getTile(x, y);
				// The break stops at the first unselected tile, so checking reaches size 5 only
				// for a complete line.
				if (!tile.isSelected())
					break;
				else
					checking.add(tile);
			}
			
			if (checking.size() == 5)
			{
				for (int i = 0; i < 5; i++)
					checking.get(i).setState(BingoTile.State.WON);
				
				// Scanning goes on after a win so that every completed line, including lines that
				// cross, gets marked WON.
				hasWon = true;
			}
			
			checking.clear();
		}
		
		for (int x = 0; x < 5; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				BingoTile tile = getTile(x, y);
				if (!tile.isSelected())
					break;
				else
					checking.add(tile);
			}
			
			if (checking.size() == 5)
			{
				for (int i = 0; i < 5; i++)
					checking.get(i).setState(BingoTile.State.WON);
				
				hasWon = true;
			}
			
			checking.clear();
		}
		
		for (int x = 0; x < 5; x++)
		{
			BingoTile tile = getTile(x, x);
			if (!tile.isSelected())
				break;
			else
				checking.add(tile);
		}

		if (checking.size() == 5)
		{
			for (int i = 0; i < 5; i++)
				checking.get(i).setState(BingoTile.State.WON);
			
			hasWon = true;
		}
		
		checking.clear();
		
		for (int x = 0; x < 5; x++)
		{
			// Anti-diagonal: x=0 reads (4,0) and x=4 reads (0,4).
			BingoTile tile = getTile(5 - x - 1, x);
			if (!tile.isSelected())
				break;
			else
				checking.add(tile);
		}

		if (checking.size() == 5)
		{
			for (int i = 0; i < 5; i++)
				checking.get(i).setState(BingoTile.State.WON);

			hasWon = true;
		}
		
		checking.clear();
		
		return hasWon;
	}
}
