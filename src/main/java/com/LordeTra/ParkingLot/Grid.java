/*
 * Holds a board of cars as a width-by-height array indexed [x][y], plus a list of the cars on it.
 * addCar and removeCar walk along a car's length from its stored location, filling or clearing
 * cells. canCarMove checks a single-step move against these cells, and hasWon checks whether the
 * player's car reaches the far edge of its axis.
 */
package com.LordeTra.ParkingLot;

import java.util.ArrayList;

public class Grid {
	private final int width;
	private final int height;
	private final Car[][] grid;
	private final ArrayList<Car> cars;

    public Grid(int width, int height)
    {
        this.width = width;
        this.height = height;
        // The first index is x (column) and the second is y (row), so the array is width by
        // height.
        this.grid = new Car[width][height];
        this.cars = new ArrayList<Car>();
    }

    public int getWidth()  { return width;  }
    public int getHeight() { return height; }

    public boolean locationOnGrid(int x, int y)
    {
        return x >= 0 && y >= 0 && x < width && y < height;
    }
    
    public Car getCar (int x, int y) {
    	return locationOnGrid(x, y) ? grid[x][y] : null;
    }
    
    public ArrayList<Car> getCars () {
    	return cars;
    }
    
    public boolean hasWon() {
    	boolean won = false;
		for (Car car : cars) {
			if (car.isPlayer()) {
				int x = car.getX();
				int y = car.getY();
				// For a horizontal car of length 2 at x 4 on a width of 6, 2 + 4 = 6 reaches the
				// edge and counts as a win. Only the first player car in the list is checked.
				won = ((car.getDirection() == Car.Direction.HORIZONTAL) && (car.getLength() + x >= this.width) )
					|| ((car.getDirection() ==  Car.Direction.VERTICAL) && (car.getLength() + y >= this.height));
				break;
			}
		}
		return won;
    }
    
    public void addCar(Car car)
    {
    	// The car is put in the list before its cells are checked.
    	cars.add(car);
    	
        int x = car.getX();
        int y = car.getY();
        for (int i = 0; i < car.getLength(); i++)
        {
            if (locationOnGrid(x, y))
            {
                if (grid[x][y] != null)
                {
                    throw new IllegalArgumentException("A car already exists in that location");
                }
                grid[x][y] = car;
            }
            else if (!car.isPlayer())
            {
                throw new IllegalArgumentException("Car does not fit on grid");
            }

            if (car.getDirection() == Car.Direction.HORIZONTAL) {
                x++;
            }
            else {
                y++;
            }
        }
    }
    
    public void removeCar(Car car)
    {
    	cars.remove(car);

        int x = car.getX();
        int y = car.getY();
        for (int i = 0; i < car.getLength(); i++) {
            // Off-grid cells are skipped here too, matching how addCar places the player car.
            if (locationOnGrid(x, y)) {
                if (grid[x][y] != car) {
                    throw new IllegalArgumentException("The car does not exist in that location");
                }
                grid[x][y] = null;
            }

            if (car.getDirection() == Car.Direction.HORIZONTAL) {
                x++;
            }
            else {
                y++;
            }
        }
    }

    /** Determines whether the car can move one square in the given direction.
     * 
     */
    public boolean canCarMove(Car car, int x, int y)
    {
        // A horizontal car accepts only x of plus or minus one with y of zero, and a vertical car
        // only the reverse; all other steps are refused.
        if (car.getDirection() == Car.Direction.HORIZONTAL && (y != 0 || Math.abs(x) != 1)) return false;
        if (car.getDirection() == Car.Direction.VERTICAL && (Math.abs(y) != 1 || x != 0)) return false;

        x += car.getX();
        y += car.getY();
        for (int i = 0; i < car.getLength(); i++)
        {
            if (locationOnGrid(x, y))
            {
                Car existing = grid[x][y];
                // Cells the car already occupies count as free, so a length-2 car at x 3 moving +1
                // checks cells 4 and 5, and cell 4 passes because it holds the same car.
                if (existing != null && existing != car) return false;
            }
            else return false;
            if (car.getDirection() == Car.Direction.HORIZONTAL) x++;
            else y++;
        }
        return true;
    }
}
