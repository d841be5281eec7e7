/*
 * Picks a heading image resource id at random. A draw from 0 to 24 is mapped to images, so an
 * image reached by more values appears more often.
 */
package com.lanvilor.reltips;

import java.util.Random;

public class RandomImageUtils
{
	/**
	 * Delegates to getRandomHeadingImage.
	 */
	public static int getRandomImage()
	{
		return getRandomHeadingImage();
	}
	
	public static int getRandomHeadingImage()
	{
		// The branches below cover every value 0 to 24, so this initial rose is only a default and
		// is always overwritten.
		int nImgResId = R.drawable.rose;
		final Random random = new Random();
		
		// Yields 0 to 24 inclusive. Rose takes 3 of the 25 values (12%), and sunflower, lily,
		// daisy, bouquet and balloons take 2 each (8%). Balloons gets 21 and 24. Every other image
		// gets 1 (4%).
		final int nRandomImg = random.nextInt(25);
		if (nRandomImg == 0 || nRandomImg == 1 || nRandomImg == 2)
		{
			nImgResId = R.drawable.rose;
		}
		else if (nRandomImg == 3 || nRandomImg == 4)
		{
			nImgResId = R.drawable.sunflower;
		}
		else if (nRandomImg == 5 || nRandomImg == 6)
		{
			nImgResId = R.drawable.lily;
		}
		else if (nRandomImg == 7)
		{
			nImgResId = R.drawable.teddy1;
		}
		else if (nRandomImg == 8)
		{
			nImgResId = R.drawable.teddy2;
		}
		else if (nRandomImg == 9)
		{
			nImgResId = R.drawable.heart1;
		}
		else if (nRandomImg == 10)
		{
			nImgResId = R.drawable.heart2;
		}
		else if (nRandomImg == 11)
		{
			nImgResId = R.drawable.heart3;
		}
		else if (nRandomImg == 12)
		{
			nImgResId = R.drawable.heart4;
		}
		else if (nRandomImg == 13)
		{
			nImgResId = R.drawable.heart5;
		}
		else if (nRandomImg == 14)
		{
			nImgResId = R.drawable.heart6;
		}
		else if (nRandomImg == 15)
		{
			nImgResId = R.drawable.flower;
		}
		else if (nRandomImg == 16 || nRandomImg == 17)
		{
			nImgResId = R.drawable.daisy;
		}
		else if (nRandomImg == 18 || nRandomImg == 19)
		{
			nImgResId = R.drawable.bouquet;
		}
		else if (nRandomImg == 20)
		{
			nImgResId = R.drawable.catalog;
		}
		else if (nRandomImg == 21 || nRandomImg == 24)
		{
			nImgResId = R.drawable.balloons;
		}
		else if (nRandomImg == 22)
		{
			nImgResId = R.drawable.heart7;
		}
		else if (nRandomImg == 23)
		{
			nImgResId = R.drawable.heart8;
		}
		return nImgResId;
	}

}
