/*
 * Turns raw touch input into a drag direction and a shuffle mode for the player sprite.
 * touchDragged compares the touch point with the last saved point and sets xDir/yDir to -1, 0 or 1
 * along the dominant axis once the movement passes sensitivity, and touchUp clears both. touchDown
 * scales screen coordinates into viewport units and tests them against rectangles placed around
 * the viewport centre. A quick second tap on the centre rectangle while no drag direction is set
 * turns shuffle mode on. While it is on, the side rectangles set a starting direction and a tap
 * outside all three turns it off.
 */
package com.pelvira.repton3.gestures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.OverlapTester;

public class DirectionGestureListener implements InputProcessor {

	/**
	 * -1 means no reference point yet, so the next drag event seeds it before any movement is
	 * measured.
	 */
	private float lastx = -1, lasty = -1;
	public float sensitivity = 5;
	public int xDir, yDir;
	float xTouched, yTouched;
	public OrthographicCamera camera;
	
	public int reptonShuffleStatus = Constants3.SHUFFLE_NO_SHUFFLE;
	public int reptonShuffleInitialDir = 0;
	
	public long lastTapTime = System.currentTimeMillis();
	
	// bounding
	public Rectangle reptonRectangle = new Rectangle( 0, 0, 64, 64 );
	public Rectangle leftShuffleRectangle = new Rectangle( 0, 0, 64, 64 );
	public Rectangle rightShuffleRectangle = new Rectangle( 0, 0, 64, 64 );

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// Converts device pixels to viewport units, e.g. a 960-wide viewport on a 1920-wide device
		// turns screenX 800 into 400.
		xTouched = screenX*(camera.viewportWidth/Constants3.WIDTH_DEVICE);
		yTouched = screenY*(camera.viewportHeight/Constants3.HEIGHT_DEVICE);
		
		// Centres the 64x64 rectangle on the viewport by offsetting half its size.
		reptonRectangle.x = (camera.viewportWidth/2)-32 ;
		reptonRectangle.y = (camera.viewportHeight/2)-32 ;
		
		if ( reptonShuffleStatus == Constants3.SHUFFLE_MODE_ACTIVE) {
			
			System.out.println("Testing overlap: Left x/y: " + leftShuffleRectangle.x + " /" + leftShuffleRectangle.y + " Right x/y: " + rightShuffleRectangle.x + " /" + rightShuffleRectangle.y );
			System.out.println("   screen x/y: " + screenX + "/" + screenY + "  viewport width: " + camera.viewportWidth + "  X/Y Touched: " + xTouched + "/" + yTouched );
			
			// The side rectangles are placed again on every touch, so a changed viewport size
			// takes effect at once; the left one starts 224 units left of centre and the right one
			// 160 units right of it, both vertically centred.
			leftShuffleRectangle.x = (camera.viewportWidth/2) - 96 - 128;
			rightShuffleRectangle.x = (camera.viewportWidth/2) + 64 + 96;
			
			leftShuffleRectangle.y = (camera.viewportHeight/2) - 32; 
			rightShuffleRectangle.y = (camera.viewportHeight/2) - 32; 


			
			if( OverlapTester.pointInRectangle( leftShuffleRectangle, xTouched, yTouched )) {

				reptonShuffleInitialDir = -1;
				
			} else if( OverlapTester.pointInRectangle( rightShuffleRectangle, xTouched, yTouched )) {
				
				reptonShuffleInitialDir = 1;
				
			} else if( !OverlapTester.pointInRectangle( reptonRectangle, xTouched, yTouched )) {
				reptonShuffleInitialDir = 0;
				reptonShuffleStatus = Constants3.SHUFFLE_NO_SHUFFLE;
				Gdx.app.log( Constants3.TAG, "DGL 107 - Removing Shuffle" );
			}

		} else {
			
			// A double tap is a touch within 250 ms of the previous one while no drag direction is
			// held.
			if ( (System.currentTimeMillis()-lastTapTime < 250 ) && (xDir == 0 && yDir == 0) ) {
			
				if( OverlapTester.pointInRectangle( reptonRectangle, xTouched, yTouched )) {
			
					reptonShuffleStatus = Constants3.SHUFFLE_MODE_ACTIVE;
					reptonShuffleInitialDir = 0;
					Gdx.app.log( Constants3.TAG, "REPTON SHUFFLE ACITVATED > > > " + reptonShuffleInitialDir  );
				
				}
		
			}
			
			// The time is recorded on every touch outside shuffle mode, so any two touches in
			// quick succession count, wherever the first one landed.
			lastTapTime = System.currentTimeMillis();
			// Outside shuffle mode the touch is not consumed, so later input processors still get
			// it; in shuffle mode the true below consumes it.
			return false;
		
		}
		
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		lastx = -1;
		lasty = -1;
		xDir = 0;
		yDir = 0;
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// While the shuffle is moving, drags are ignored and the last direction stays set.
		if( reptonShuffleStatus == Constants3.SHUFFLE_MOVING_1 || reptonShuffleStatus == Constants3.SHUFFLE_MOVING_2 ) {
			return false;
		}
		
		if (lastx == -1 || lasty == -1) {
			lastx = screenX;
			lasty = screenY;
		}
		float xmoved = Math.abs(lastx - screenX);
		float ymoved = Math.abs(lasty - screenY);
		// Ties go to the horizontal axis, e.g. 6 units on both axes with sensitivity 5 gives a
		// horizontal direction.
		if (xmoved >= ymoved && xmoved > sensitivity) {
			if (screenX > lastx) {
				xDir = 1;
				yDir = 0;
				// The reference point only moves when a direction is registered, so small moves
				// add up until one passes the sensitivity.
				lastx = screenX;
				lasty = screenY;
			} else if (screenX < lastx) {
				xDir = -1;
				yDir = 0;
				lastx = screenX;
				lasty = screenY;
			}
		} else if (ymoved > xmoved && ymoved > sensitivity) {
			// Screen y grows downward in libGDX, so yDir 1 means a downward drag.
			if (screenY > lasty) {
				yDir = 1;
				xDir = 0;
				lastx = screenX;
				lasty = screenY;
			} else {
				yDir = -1;
				xDir = 0;
				lastx = screenX;
				lasty = screenY;
			}
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
