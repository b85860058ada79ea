package com.LordeTra.ParkingLot;

/**
 * A car on the grid: its length, axis, top/left cell (x column, y row) and the view that draws it.
 */
public class Car {

	public enum Direction { HORIZONTAL, VERTICAL }

	private final int length;
	private final Direction direction;
	private final boolean isPlayer;
	private int x;
	private int y;
	private Object view;

	public Car(int length, Direction direction, boolean isPlayer) {
		this.length = length;
		this.direction = direction;
		this.isPlayer = isPlayer;
	}

	public int getLength() { return length; }
	public Direction getDirection() { return direction; }
	public boolean isPlayer() { return isPlayer; }

	public int getX() { return x; }
	public int getY() { return y; }

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Object getView() { return view; }
	public void setView(Object view) { this.view = view; }
}
