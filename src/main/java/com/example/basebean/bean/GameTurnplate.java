/*
 * Holds one int turnplate value, read and written through plain accessors.
 */
package com.example.basebean.bean;

public class GameTurnplate
{
	private int turnplate;

	public int getTurnplate()
	{
		return turnplate;
	}

	public void setTurnplate(int turnplate)
	{
		this.turnplate = turnplate;
	}
	
	
}
