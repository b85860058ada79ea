package com.LordeTra.Bingo;

import android.view.View;

/**
 * One square of the bingo board: its icon index, its state and the view that shows it.
 */
public class BingoTile
{
	public enum State
	{
		NORMAL, SELECTED, WON
	}

	private int index;
	private State state = State.NORMAL;
	private View view;

	public BingoTile(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public State getState()
	{
		return state;
	}

	public void setState(State state)
	{
		this.state = state;
	}

	public boolean isSelected()
	{
		return state != State.NORMAL;
	}

	public View getView()
	{
		return view;
	}

	public void setView(View view)
	{
		this.view = view;
	}
}
