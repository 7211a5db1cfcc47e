/*
 * Holds an integer rectangle and tests whether a point lies strictly inside it, logging each test
 * when debugging is on.
 */
package com.pelvovel.speedalert.dataLayer;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

public class Rectangle {

	public final int iLeft;
	public final int iRight;
	public final int iTop;
	public final int iBottom;

	public Rectangle(int pLeft, int pRight, int pTop, int pBottom)
	{
		iLeft     = pLeft;
		iRight    = pRight;
		iTop      = pTop;
		iBottom   = pBottom;
	}

	public boolean isInside(int pX, int pY)
	{
		// Edges are exclusive and top must exceed bottom, e.g. bottom 0, top 10 accepts y 1 to 9.
		boolean isInside = pX > iLeft && pX < iRight && pY > iBottom && pY < iTop;
		if(LoggingSettings.DEBUG){
			Log.d("Rectangle", "x,y=" + pX + "," + pY + "; l,r,b,t=" + iLeft + "," + iRight + "," + iBottom + "," + iTop + "; isInside=" + isInside);
		}
		return isInside;
	}
}
