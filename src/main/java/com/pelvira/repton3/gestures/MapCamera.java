/*
 * Orthographic camera that keeps panning inside a box of allowed centre positions, and the box
 * grows as zoom drops below the starting zoom. setInitialWorldBounds stores the starting geometry
 * that setWorldBounds later uses, so it must run first. translate saves the previous position so
 * that translateSafe can undo a move that leaves the box. adjustCameraZoom instead clamps the
 * position to the nearest edge.
 */
package com.pelvira.repton3.gestures;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class MapCamera extends OrthographicCamera {
	
	float leftBound, rightBound, upperBound, lowerBound, origZoom;
	float origWidth, origHeight, origLeftBound, origRightBound, origUpperBound, origLowerBound, origViewPortWidth;
	Vector3 lastPosition = new Vector3();
	
	public void setInitialWorldBounds( int left, int bottom, int width, int height, float initialZoom ) {
		
		origLeftBound = left;
		origRightBound = left+width;
		origLowerBound = bottom;
		origUpperBound = bottom+height;
		origWidth = width;
		origHeight = height;
		origZoom = initialZoom;
		// Viewport width at the starting zoom, e.g. width 1920 at zoom 2 gives 960.
		origViewPortWidth = width/initialZoom;
		
		setWorldBounds(initialZoom);
		
	}
	
	public void setWorldBounds( float zoom ) {
		// The range is symmetric around the original lower and left edges and scales with how far
		// zoom is below origZoom, e.g. origZoom 2 and zoom 1.5 give bottom-120 to bottom+120; at
		// zoom equal to origZoom it shrinks to a single value.
		lowerBound = origLowerBound - (origZoom - zoom)*240;
		upperBound = origLowerBound + (origZoom - zoom)*240;
		
		leftBound = origLeftBound - (origViewPortWidth/2)*(origZoom - zoom);
		rightBound = origLeftBound + (origViewPortWidth/2)*(origZoom - zoom);
		
	}
	

	public void translate (float x, float y) {

		lastPosition.set(position.x, position.y, 0);
		
		super.translate(x, y);

	}
	
	public void translateSafe( float x, float y ) {
		
		translate(x,y);
		// update runs again after ensureBounds, so the matrices match the position even when the
		// move was undone.
		update();
		ensureBounds();
		update();
	
	}
	
	public void ensureBounds() {
		
		if ( position.y < lowerBound || position.y > upperBound || position.x < leftBound || position.x > rightBound ) {
			
			// The whole move is undone rather than clamped, so a diagonal pan that leaves on one
			// axis also loses its motion on the other.
			position.set(lastPosition);
			
		}
		
	}
	
	public void adjustCameraZoom() {
			
			// Subtracts the overshoot to snap onto the bound, e.g. x 50 with leftBound 80 gives an
			// adjustment of -30 and x becomes 80.
			if ( position.x <= leftBound  ) {
			
				float cameraAdjustX = position.x - leftBound;
				
				position.x -= cameraAdjustX;
				
				
			} else if ( position.x >= rightBound  ) {
			
				float cameraAdjustX = position.x - rightBound;
				
				position.x -= cameraAdjustX;
				
				
			}
			
			if ( position.y >= upperBound  ) {
			
				float cameraAdjustY = position.y - upperBound;
				
				position.y -= cameraAdjustY;
				
				
			} else if ( position.y <= lowerBound  ) {
			
			
				float cameraAdjustY = position.y - lowerBound;
				
				position.y -= cameraAdjustY;
				
				
			}		
			
	}

}
