/*
 * Ring buffer of timestamped integer positions, holding Size readings (10 by default). add appends
 * a reading and drops the oldest once the buffer is full. compute averages the velocities between
 * neighbouring readings and stores the result for getVelocityX/Y; the factor of 1000 gives units
 * per second when t is in milliseconds. compute must be called after adding readings before the
 * getters reflect them. clear resets the indices and velocities but leaves the arrays as they are.
 */
package com.pelvira.repton3.gestures;

public class VelocityTracker {

	private int HeadIndex = 0; // Eldest reading index
	private int TailIndex = 0; // Most recent reading
	private int CurrentSize = 0;
	private int MaximumSize; // Maximum number of readings stored

	private float CurrentVelocityX;
	private float CurrentVelocityY;

	private int[] ValuesX;
	private int[] ValuesY;
	private long[] ValuesT;

	public VelocityTracker () {
		this ( 10 );
	}

	public VelocityTracker ( int Size ) {
		MaximumSize = Size;
		CurrentVelocityX = 0;
		CurrentVelocityY = 0;
		ValuesX = new int[MaximumSize];
		ValuesY = new int[MaximumSize];
		ValuesT = new long[MaximumSize];
	}

	public void add (final int x, final int y, final long t) {
		if ( CurrentSize < MaximumSize ) {
			CurrentSize++;
			// The tail advances before the write, so the first reading lands in index 1; compute
			// starts at HeadIndex + 1 to match this.
			TailIndex = (TailIndex + 1) % MaximumSize;
		} else { // The buffer is full and we need to pop off the first reading
			HeadIndex = (HeadIndex + 1) % MaximumSize;
			TailIndex = (TailIndex + 1) % MaximumSize;
		}

		ValuesX[TailIndex] = x;
		ValuesY[TailIndex] = y;
		ValuesT[TailIndex] = t;
	}

	public void clear () {
		HeadIndex = 0;
		TailIndex = 0;
		CurrentSize = 0;
		CurrentVelocityX = 0;
		CurrentVelocityY = 0;
	}

	public void compute () {
		float VelocityX = 0;
		float VelocityY = 0;
		for (int i = 0, j = CurrentSize; i < j; i++) {
			int ThisIndex = (HeadIndex + 1 + i) % (MaximumSize);
			// Wraps the predecessor of index 0 by adding CurrentSize, which equals MaximumSize
			// once the buffer is full.
			int LastIndex = ThisIndex - 1;
			if ( LastIndex < 0 ) LastIndex += CurrentSize;

			// Skips the first reading, which has no predecessor, and pairs with equal timestamps,
			// which would divide by zero.
			if ( i > 0 && ValuesT[ThisIndex] - ValuesT[LastIndex] != 0 ) {
				float ThisVelocityX = ((float)(ValuesX[ThisIndex] - ValuesX[LastIndex])
					/ (ValuesT[ThisIndex] - ValuesT[LastIndex]))
					* 1000.0f;
				float ThisVelocityY = ((float)(ValuesY[ThisIndex] - ValuesY[LastIndex])
					/ (ValuesT[ThisIndex] - ValuesT[LastIndex]))
					* 1000.0f;

				// Each new pair gets half the weight, e.g. 100, 300 and 400 give 200 and then 300;
				// a result of exactly 0 counts as unset, so the next pair replaces it.
				if( VelocityX == 0 ) {
					VelocityX = ThisVelocityX;
				} else {
					VelocityX = ((VelocityX + ThisVelocityX)*0.5f);
				}

				if( VelocityY == 0 ) {
					VelocityY = ThisVelocityY;
				} else {
					VelocityY = ((VelocityY + ThisVelocityY)*0.5f);
				}
			}
		}

		CurrentVelocityX = VelocityX;
		CurrentVelocityY = VelocityY;
	}

	public float getVelocityX () {
		return CurrentVelocityX;
	}

	public float getVelocityY () {
		return CurrentVelocityY;
	}

}
